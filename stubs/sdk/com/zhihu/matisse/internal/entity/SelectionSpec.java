// Stand-in for Matisse's SelectionSpec: the settings of the current pick, shared by SelectionCreator
// and MatisseActivity.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public int themeId;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public int gridExpectedSize;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return current;
    }

    public static SelectionSpec reset() {
        // Swaps in a new object, unlike Matisse, which clears its one instance.
        current = new SelectionSpec();
        return current;
    }
}
