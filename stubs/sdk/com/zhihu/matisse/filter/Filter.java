// Stand-in for Matisse's Filter: decides for each item whether it may be picked; the picker leaves
// out every item for which filter() answers a non-null IncapableCause.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public abstract class Filter {
    public static final int K = 1024;

    public abstract IncapableCause filter(Context context, Item item);
}
