/*
 * Public-field group of ImageItem entries with a name, a separately stored count and a selected
 * flag.
 */
package com.sylario.app.huhu.bean;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImageItem> imageList;
}
