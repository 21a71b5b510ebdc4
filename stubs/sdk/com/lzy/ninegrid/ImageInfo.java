// Stand-in for NineGridView's ImageInfo: the thumbnail and full-size address of one grid image.
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String url) { thumbnailUrl = url; }
    public String getBigImageUrl() { return bigImageUrl; }
    public void setBigImageUrl(String url) { bigImageUrl = url; }
}
