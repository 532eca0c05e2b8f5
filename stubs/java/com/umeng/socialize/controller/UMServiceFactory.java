/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): hands out the share service.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
