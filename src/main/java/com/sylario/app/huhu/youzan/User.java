package com.sylario.app.huhu.youzan;

/**
 * The app user as the Youzan shop knows it: which user is logged in to the shop, if any.
 */
public class User {

    private static User instance;

    private String userId = "";
    private boolean isLogin = false;

    private User() {
    }

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * The shop forgets the user.
     */
    public void logout() {
        userId = "";
        isLogin = false;
    }
}
