/*
 * Holds partner, seller and RSA key strings as public static constants, with no logic.
 */
package com.sylario.app.huhu.aliapi;

public class AlipayConfig {
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

    public static final String RSA_PRIVATE = "";

    public static final String RSA_PUBLIC ="";

    public static final String SELLER = "seller@mail.example";
}
