/*
 * Stand-in for the Youzan shop SDK's YouzanUser (com.youzan.sdk, not served): the app user handed to
 * the shop when registering. Registering never succeeds here, so only the user id, which the app
 * reads back, is kept.
 */
package com.youzan.sdk;

public class YouzanUser {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
    }

    public void setGender(int gender) {
    }

    public void setNickName(String nickName) {
    }

    public void setTelephone(String telephone) {
    }

    public void setUserName(String userName) {
    }
}
