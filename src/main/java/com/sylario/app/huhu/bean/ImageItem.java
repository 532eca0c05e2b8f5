/*
 * Serializable public-field record of one image's id, thumbnail and source paths, with a selection
 * flag starting false.
 */
package com.sylario.app.huhu.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = -7188270558443739436L;
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected=false;
}
