/*
 * Binds six views of the ClassifyFragment layout to the fragment's fields and later releases them.
 * bind finds each id under source through the finder, requires it to be present, casts it to the
 * field's type and assigns it. unbind sets the same six fields back to null, so bind has to run
 * before the fragment touches these fields.
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sylario.app.huhu.R;

public class ClassifyFragment$$ViewBinder<T extends com.sylario.app.huhu.fragment.ClassifyFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the layout has no view
		// with this id, so a layout missing any of the six ids stops binding at that view.
		view = finder.findRequiredView(source, R.id.classify_rv1, "field 'classify_rv1'");
		target.classify_rv1 = finder.castView(view, R.id.classify_rv1, "field 'classify_rv1'");
		view = finder.findRequiredView(source, R.id.img_age_0_0, "field 'img_age_0_0'");
		target.img_age_0_0 = finder.castView(view, R.id.img_age_0_0, "field 'img_age_0_0'");
		view = finder.findRequiredView(source, R.id.img_age_0_1, "field 'img_age_0_1'");
		target.img_age_0_1 = finder.castView(view, R.id.img_age_0_1, "field 'img_age_0_1'");
		view = finder.findRequiredView(source, R.id.img_age_1_3, "field 'img_age_1_3'");
		target.img_age_1_3 = finder.castView(view, R.id.img_age_1_3, "field 'img_age_1_3'");
		view = finder.findRequiredView(source, R.id.img_age_3_6, "field 'img_age_3_6'");
		target.img_age_3_6 = finder.castView(view, R.id.img_age_3_6, "field 'img_age_3_6'");
		view = finder.findRequiredView(source, R.id.img_age_6, "field 'img_age_6'");
		target.img_age_6 = finder.castView(view, R.id.img_age_6, "field 'img_age_6'");
	}

	@Override
	public void unbind(T target) {
		// The fields cleared here match those assigned in bind one for one, so the fragment no
		// longer holds the views after unbinding.
		target.classify_rv1 = null;
		target.img_age_0_0 = null;
		target.img_age_0_1 = null;
		target.img_age_1_3 = null;
		target.img_age_3_6 = null;
		target.img_age_6 = null;
	}

}
