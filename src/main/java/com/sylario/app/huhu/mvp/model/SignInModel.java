package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.sylario.app.huhu.mvp.AppPostListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily sign-in with points, the new-user seven-day sign-in, and the new-user VIP rewards (gender
 * set, mobile bound, invitation). Each response has status and msg; a "false" status goes to
 * onException with msg, otherwise the parsed msg reaches the listener as getmObj1.
 */
public class SignInModel {

    private Context context;

    public SignInModel(Context context) {
        this.context = context;
    }

    /**
     * Points sign-in state. msg: score, check_in ("1" signed in today), check_day (streak).
     */
    public void loadSignInData(final AppPostListener listener) {
        ModelPost.postForMap("loadSignInData", null, "huhuapi/Sign/index.html", listener);
    }

    /**
     * Signs in for today. msg: score, check_in, check_day, give_score, extra_score.
     */
    public void updateSignIn(final AppPostListener listener) {
        ModelPost.postForMap("updateSignIn", null, "huhuapi/Sign/signIn.html", listener);
    }

    /**
     * New-user sign-in and reward state. msg: is_today_sign, sign_count, is_show_vip,
     * is_get_newcomerinvite_vip, is_set_newcomerinvite, newcomerinvite_tip, sex_tip, mobile_tip,
     * is_get_sex_vip, is_set_sex, is_get_mobile_vip, is_set_mobile ("true"/"false" flags).
     */
    public void loadNewUserSignInData(final AppPostListener listener) {
        ModelPost.postForMap("loadNewUserSignInData", null, "huhuapi/Sign/newcomerInfo.html", listener);
    }

    /**
     * New-user sign-in for today. msg: is_get_vip ("true" when a VIP day was given), vip_day.
     */
    public void sign(final AppPostListener listener) {
        ModelPost.postForMap("sign", null, "huhuapi/Sign/newcomerSign.html", listener);
    }

    /**
     * Claims the VIP reward for having set the gender.
     */
    public void getSexVip(final AppPostListener listener) {
        ModelPost.postForMap("getSexVip", null, "huhuapi/Sign/getSexVip.html", listener);
    }

    /**
     * Claims the VIP reward for having bound a mobile number.
     */
    public void getMobileVip(final AppPostListener listener) {
        ModelPost.postForMap("getMobileVip", null, "huhuapi/Sign/getMobileVip.html", listener);
    }

    /**
     * Claims the VIP reward of the new-user invitation.
     */
    public void getNewcomergiftVip(final AppPostListener listener) {
        ModelPost.postForMap("getNewcomergiftVip", null, "huhuapi/Sign/getNewcomergiftVip.html", listener);
    }

    /**
     * One page of the points record. msg: list of content, score, update_time.
     */
    public void loadSignInDetailList(int page, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ModelPost.postForList("loadSignInDetailList", params, "huhuapi/Sign/scoreList.html", listener);
    }
}
