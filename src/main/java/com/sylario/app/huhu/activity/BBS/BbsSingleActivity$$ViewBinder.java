/*
 * Connects the three view fields of the post screen to the views in its layout by id, and clears
 * them again on unbind. bind finds each required view and casts it to the field's type. unbind
 * sets each field back to null so the activity stops holding the views.
 */
package com.sylario.app.huhu.activity.BBS;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylario.app.huhu.R;

public class BbsSingleActivity$$ViewBinder<T extends BbsSingleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder,final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.bbs_single_text1 ,"field 'bbs_single_text1'");
        target.bbs_single_text1 = (TextView) finder.castView(view, R.id.bbs_single_text1 ,"field 'bbs_single_text1'");

        view = (View) finder.findRequiredView(source, R.id.bbs_single_text2 ,"field 'bbs_single_text2'");
        target.bbs_single_text2 = (TextView) finder.castView(view, R.id.bbs_single_text2 ,"field 'bbs_single_text2'");

        // The WebView field is filled from the post_webview id, so here the field name and the
        // layout id differ.
        view = (View) finder.findRequiredView(source, R.id.post_webview ,"field 'activity_bbs_webview'");
        target.activity_bbs_webview = (WebView) finder.castView(view, R.id.post_webview ,"field 'activity_bbs_webview'");

    }

    @Override
    public void unbind(T target) {
        target.bbs_single_text1 = null;
        target.bbs_single_text2 = null;
        target.activity_bbs_webview = null;

    }
}
