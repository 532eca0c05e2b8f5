package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

/**
 * Dialog put together by its Builder: a layout, a width in pixels, cancelability and click
 * handlers on views of the layout.
 */
public class BaseDialog extends Dialog {

    private BaseDialog(Context context) {
        super(context, R.style.MyDialog1);
    }

    /**
     * Dismisses only while showing; a finished window is ignored.
     */
    public void dismissDialog() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public static class Builder {
        private Context context;
        private View view;
        private int widthPx = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Inflates the layout at once, so getView() can reach its views before and after build().
         */
        public Builder setView(int layoutId) {
            this.view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public View getView() {
            return view;
        }

        public Builder setWidthPx(int widthPx) {
            this.widthPx = widthPx;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Call after setView; the id is looked up in that layout.
         */
        public Builder addViewOnClick(int viewId, View.OnClickListener listener) {
            View target = view.findViewById(viewId);
            if (target != null) {
                target.setOnClickListener(listener);
            }
            return this;
        }

        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = widthPx;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }
    }
}
