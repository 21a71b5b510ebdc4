// Stand-in for Matisse's SelectionCreator: collects the picker's settings into SelectionSpec and
// starts MatisseActivity for a result. Counting, capture and its strategy are accepted and unused
// (the stand-in picker has no camera).
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        spec = SelectionSpec.reset();
        spec.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) { spec.themeId = themeId; return this; }
    /**
     * countable, capture and captureStrategy are dropped here; Matisse stores them in its spec.
     */
    public SelectionCreator countable(boolean countable) { return this; }
    public SelectionCreator capture(boolean enable) { return this; }
    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }
    /**
     * There is no check that max is at least one, unlike Matisse, which throws.
     */
    public SelectionCreator maxSelectable(int max) { spec.maxSelectable = max; return this; }
    public SelectionCreator addFilter(Filter filter) { spec.filters.add(filter); return this; }
    public SelectionCreator gridExpectedSize(int size) { spec.gridExpectedSize = size; return this; }
    public SelectionCreator restrictOrientation(int orientation) { spec.orientation = orientation; return this; }
    public SelectionCreator thumbnailScale(float scale) { spec.thumbnailScale = scale; return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { spec.imageEngine = engine; return this; }

    public void forResult(int requestCode) {
        matisse.activity.startActivityForResult(new Intent(matisse.activity, MatisseActivity.class), requestCode);
    }
}
