package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.activity.login.WXLoginActivity;

/** The step the purchase, VIP, coupon and gift tests share: the phone login from a login gate. */
final class LoginGateSteps {

    private LoginGateSteps() {
    }

    /**
     * Signs in as a user does from a login gate: the phone login, the SMS code the server stand-in
     * sent, then back to the screen beneath.
     */
    static Activity signIn(AppHost host, String mobile) {
        int beneath = host.activities.size();
        host.open(new Intent(host.app(), WXLoginActivity.class));
        host.phoneLogin(mobile);
        for (int i = beneath; i < host.activities.size(); i++) host.activities.get(i).get().finish();
        return host.back();
    }
}
