/*
 * Stand-in for Huawei HMS's SignInHuaweiId (com.huawei.hms.support.api, not served): a signed-in
 * Huawei account. Sign-in always answers "not signed in" here, so none is ever made.
 */
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    private String openId;
    private String displayName;
    private String photoUrl;

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
