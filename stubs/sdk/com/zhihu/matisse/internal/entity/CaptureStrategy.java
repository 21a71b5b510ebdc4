// Stand-in for Matisse's CaptureStrategy: where a captured photo would be stored (the stand-in
// picker has no camera, so it is only kept).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
