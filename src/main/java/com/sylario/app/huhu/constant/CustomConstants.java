/*
 * Compile-time constants for a preference key, an application name and a maximum image count.
 */
package com.sylario.app.huhu.constant;

public class CustomConstants {

    public static final String PREF_TEMP_IMAGES = "pref_temp_images";

    public static final String APPLICATION_NAME = "myApp";

    public static final int MAX_IMAGE_SIZE = 9;
}
