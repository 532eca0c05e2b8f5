/*
 * Shared string keys for image position, image list, bucket name and addable image count, so
 * senders and readers match.
 */
package com.sylario.app.huhu.constant;

public class IntentConstants {

    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    public static final String EXTRA_IMAGE_LIST = "image_list";

    public static final String EXTRA_BUCKET_NAME = "buck_name";

    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";


}
