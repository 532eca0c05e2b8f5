/*
 * Click handler that closes the shared static VersionDialog dialog when its view is tapped.
 */
package com.sylario.app.huhu.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    DismissClickListener() {
    }

    @Override
    public void onClick(View v) {
        VersionDialog.dialog.dismiss();
    }
}
