/*
 * Wraps the platform AlertDialog.Builder. Each setter passes its value straight on and returns the
 * same Builder, so calls can be chained. create() hands back the built dialog without showing it.
 */
package com.sylario.app.huhu.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The oldest version's question dialog: a title, a message and two buttons, built with Builder.
 */
public class TipsDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * A null listener still shows the button, and a click on an AlertDialog button closes the
         * dialog whether or not a listener is set.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
