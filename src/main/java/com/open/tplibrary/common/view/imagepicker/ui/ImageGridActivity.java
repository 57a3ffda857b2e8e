/*
 * Builds its screen in code: a green bar with back, title and done sits over a three-column grid
 * of square cells. On API 23 and above, loading waits for the storage read permission; if it is
 * refused, the screen shows a toast and closes. mImages (the grid) and mChecked (the marks) are
 * shared by the adapter, the click handling and the done button, and every change to mChecked is
 * followed by updateDone and a grid refresh. finishWith is the only place a result is set: it
 * replaces ImagePicker's shared selection and returns the items.
 */
package com.open.tplibrary.common.view.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's images (MediaStore), newest first. In single mode a tap picks;
 * in multiple mode taps mark up to the picker's limit and "完成" picks them. The picked items go
 * to ImagePicker's selection and back in the result (code 1004, extra "extra_result_items",
 * an ArrayList of ImageItem).
 */
public class ImageGridActivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 1;

    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * Marked items in tap order. ImageItem does not override equals, so contains and remove match
     * by object identity, against the items of the current mImages.
     */
    private final ArrayList<ImageItem> mChecked = new ArrayList<>();
    private ImagePicker mPicker;
    private TextView mDone;
    private BaseAdapter mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker = ImagePicker.getInstance();
        float density = getResources().getDisplayMetrics().density;
        // Three columns across the full width make each cell a third of the screen width. For
        // example, 1080px gives 360px cells and 90px check marks.
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF2BB573);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mDone = barText("完成");
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChecked.isEmpty()) return;
                finishWith(mChecked);
            }
        });
        // INVISIBLE keeps the button's width, so the title stays centred in single mode.
        mDone.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.INVISIBLE);
        bar.addView(mDone);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImages.get(position));
            }
        });
        // A height of 0 with weight 1 lets the grid fill everything below the 48dp bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Shows the starting label, for example "完成(0/9)" with the default limit, and leaves the
        // button disabled.
        updateDone();

        // Runtime permission requests apply from API 23; earlier versions grant the permission at
        // install time.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) return;
        // An empty result, as from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadImages() {
        mImages.clear();
        // This column order fixes the indexes read below: 0 is the path, 1 the width, 2 the
        // height.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose file no longer exists, are skipped so the grid
                    // never shows a missing file.
                    if (path == null || !new File(path).exists()) continue;
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.width = cursor.getInt(1);
                    item.height = cursor.getInt(2);
                    // mediaType 1 marks these items as pictures.
                    item.mediaType = 1;
                    mImages.add(item);
                }
            } finally {
                // The cursor is closed in finally, even if reading a row throws.
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(ImageItem item) {
        // In single mode the first tap returns just that picture.
        if (!mPicker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            finishWith(one);
            return;
        }
        // Tapping a marked item unmarks it. At the limit, a new mark is refused with a toast, and
        // the return skips the refresh because nothing changed.
        if (mChecked.contains(item)) {
            mChecked.remove(item);
        } else if (mChecked.size() >= mPicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + mPicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mChecked.add(item);
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        // Example: 2 marked with a limit of 9 gives "完成(2/9)". The button is disabled while
        // nothing is marked.
        mDone.setText("完成(" + mChecked.size() + "/" + mPicker.getSelectLimit() + ")");
        mDone.setEnabled(!mChecked.isEmpty());
    }

    private void finishWith(ArrayList<ImageItem> items) {
        // Clearing before addAll leaves ImagePicker holding exactly this pick, with nothing kept
        // from earlier ones.
        mPicker.clearSelectedImages();
        mPicker.getSelectedImages().addAll(items);
        Intent data = new Intent();
        // The extra gets a new ArrayList, separate from both mChecked and the picker's list.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(items));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are built once and then reused. Child 0 is the image and child 1 the check
            // mark, and the binding below relies on that order.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                // A GridView child needs AbsListView.LayoutParams, and a height of mCellSize keeps
                // the cells square.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                SimpleDraweeView image = new SimpleDraweeView(ImageGridActivity.this);
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                image.setPadding(2, 2, 2, 2);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0xFF2BB573);
                // The check mark is a quarter of the cell's side.
                int size = mCellSize / 4;
                cell.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            ImageItem item = mImages.get(position);
            ((SimpleDraweeView) cell.getChildAt(0)).setImageURI(Uri.fromFile(new File(item.path)));
            // The mark is set on every bind, because a reused cell may still carry the previous
            // item's state.
            cell.getChildAt(1).setVisibility(mChecked.contains(item) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
