/*
 * Submits a report on an item. submit checks that the "other" reason comes with text, then passes
 * the id, the reason and the trimmed content to TipOffModel. It reports success through the view
 * and shows errors as a toast, using the context taken from the view.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.TipOffModel;
import com.sylario.app.huhu.mvp.view.ActTipOffView;

public class ActTipOffPresenter extends BasePresenter<ActTipOffView> {

    private final ActTipOffView mView;
    private final TipOffModel mModel;

    private Context mContext;

    /**
     * These reason constants reach the model unchanged, since parseReason returns its argument as
     * it is.
     */
    public static final String REASON_R18 = "REASON_R18";
    public static final String REASON_REACTIONARY = "REASON_REACTIONARY";
    public static final String REASON_TORT = "REASON_TORT";
    public static final String REASON_JUNK_AD = "REASON_JUNK_AD";
    public static final String REASON_OTHER = "REASON_OTHER";

    /**
     * Reason has no members and no meta-annotations here.
     */
    public @interface Reason {
    }

    public ActTipOffPresenter(ActTipOffView mView) {
        this.mView = mView;
        this.mContext = this.mView.getContext();
        this.mModel = new TipOffModel();
    }

    public void submit(String id, String reasonId, String content) {
        // REASON_OTHER needs non-blank text, so null, "" or "  " shows a toast and nothing is
        // sent; other reasons accept any content.
        if (REASON_OTHER.equals(reasonId) && (content == null || TextUtils.isEmpty(content.trim()))) {
            T.showLong(mContext, "请输入举报理由");
            return;
        }
        // Content is sent, trimmed, only with REASON_OTHER; any other reason sends "", so
        // REASON_TORT with "abc" sends "".
        mModel.submit(id, parseReason(reasonId),
                (REASON_OTHER.equals(reasonId) ? content : "").trim(),
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        mView.submitSuccess();
                    }

                    @Override
                    public void onException(String error) {
                        T.showLong(mContext, error);
                    }
                });
    }

    private String parseReason(String reasonId) {
        return reasonId;
    }

}
