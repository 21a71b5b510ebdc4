// Stand-in for Matisse's Item: one picture file the picker offers (file Uri, path, size, MIME type).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final String path;
    public final long size;
    public final String mimeType;

    public Item(Uri uri, String path, long size, String mimeType) {
        this.uri = uri;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
    }
}
