// Stand-in for Matisse's picker screen: lists the image files (of the chosen MIME types, newest
// first) under the device's pictures folder, leaving out those a Filter refuses; the user ticks up to
// maxSelectable of them and 确定 returns them (Matisse.obtainResult / obtainPathResult read them).
// 取消 or back returns RESULT_CANCELED.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatisseActivity extends Activity {
    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Item> selected = new ArrayList<>();
    private Button apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) setRequestedOrientation(spec.orientation);
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("图片");
        title.setGravity(Gravity.CENTER);
        apply = new Button(this);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(apply);
        root.addView(bar);

        // A one-column list replaces Matisse's album grid, with no preview or album switcher.
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The thumbnail side is gridExpectedSize times thumbnailScale, or 72 dp; Matisse derives
        // it from its grid's column width.
        int thumb = spec.gridExpectedSize > 0 ? (int) (spec.gridExpectedSize * spec.thumbnailScale) : 72 * dp;
        List<Item> items = loadItems();
        for (final Item item : items) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(thumb, thumb));
            if (spec.imageEngine != null) spec.imageEngine.loadThumbnail(this, thumb, image, item.uri);
            final CheckBox box = new CheckBox(this);
            box.setText(new File(item.path).getName());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked) {
                        selected.remove(item);
                    } else if (selected.size() >= spec.maxSelectable) {
                        button.setChecked(false);
                        Toast.makeText(MatisseActivity.this, "最多只能选择" + spec.maxSelectable + "张", Toast.LENGTH_SHORT).show();
                    } else {
                        selected.add(item);
                    }
                    updateApply();
                }
            });
            row.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    box.toggle();
                }
            });
            list.addView(row);
        }
        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, 48 * dp, 0, 0);
            list.addView(empty);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateApply();
    }

    private void updateApply() {
        apply.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        apply.setEnabled(!selected.isEmpty());
    }

    private void returnSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.uri);
            paths.add(item.path);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Image files of the chosen types under the pictures folder, newest first, filters applied. */
    private List<Item> loadItems() {
        List<File> files = new ArrayList<>();
        // Scans files under the public Pictures folder, five levels deep, instead of querying
        // MediaStore albums as Matisse does.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 0);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<Item> items = new ArrayList<>();
        next:
        for (File file : files) {
            MimeType type = MimeType.ofFileName(file.getName());
            if (type == null || !spec.mimeTypes.contains(type)) continue;
            Item item = new Item(Uri.fromFile(file), file.getAbsolutePath(), file.length(), type.toString());
            for (Filter filter : spec.filters) {
                IncapableCause cause = filter.filter(this, item);
                // A refused item is hidden and logged here; Matisse lists it and shows the
                // IncapableCause when the user tries to select it.
                if (cause != null) {
                    Log.i("Matisse", file.getName() + " left out: " + cause.message);
                    continue next;
                }
            }
            items.add(item);
        }
        return items;
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || depth > 4) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, out, depth + 1);
            else if (!child.getName().startsWith(".")) out.add(child);
        }
    }
}
