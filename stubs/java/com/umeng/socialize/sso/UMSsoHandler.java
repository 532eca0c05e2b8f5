/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): a platform's sign-in answer handler; the stand-in signs nobody in.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
