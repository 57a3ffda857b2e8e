package com.open.parentmanager.business.baseandcommon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Base of the screens that post a text with pictures or a video: the text field
 * (edit_speak_content), a grid of the picked media with an add tile (recyclerView) and the
 * "完成" menu, which runs menuClick. Subclasses give the layout and handle the grid's clicks
 * (position -1 is the add tile) and deletions.
 */
public abstract class ImgPickWithTxtActivity<P extends Presenter> extends BaseActivity<P> {
    protected int maxImgCount = 9;
    protected EditText edit_speak_content;
    protected ImagePickerAdapter adapter;
    protected Action1<MenuItem> menuClick;

    protected abstract int getCotentViewId();

    /** A tap on the media grid; position -1 is the add tile. */
    public abstract void onItemClick(View v, int position);

    /** The picked item at position was deleted from the grid. */
    public abstract void onDeleteClick(View v, int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getCotentViewId());
        edit_speak_content = (EditText) findViewById(R.id.edit_speak_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImagePickerAdapter(this, maxImgCount, new OnPickItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                ImgPickWithTxtActivity.this.onItemClick(v, position);
            }

            @Override
            public void onDeleteClick(View v, int position) {
                ImgPickWithTxtActivity.this.onDeleteClick(v, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tv_complete && menuClick != null) {
            menuClick.call(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Clicks on the media grid. */
    public interface OnPickItemListener {
        void onItemClick(View v, int position);

        void onDeleteClick(View v, int position);
    }

    /** The picked media, each with a delete mark, followed by an add tile while there is room. */
    public static class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Holder> {
        private final LayoutInflater inflater;
        private final int maxCount;
        private final OnPickItemListener listener;
        private List<ImageItem> images = new ArrayList<>();
        private boolean showAdd = true;

        public ImagePickerAdapter(Context context, int maxCount, OnPickItemListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.maxCount = maxCount;
            this.listener = listener;
        }

        public void setImages(List<ImageItem> images) {
            this.images = new ArrayList<>(images);
            showAdd = true;
            notifyDataSetChanged();
        }

        public List<ImageItem> getImages() {
            return images;
        }

        public void showAddBotton(boolean show) {
            showAdd = show;
            notifyDataSetChanged();
        }

        private boolean hasAddTile() {
            return showAdd && images.size() < maxCount;
        }

        @Override
        public int getItemCount() {
            return images.size() + (hasAddTile() ? 1 : 0);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(inflater.inflate(R.layout.item_pick_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final boolean add = position >= images.size();
            if (add) {
                holder.image.setImageResource(R.drawable.app_pick_add);
                holder.delete.setVisibility(View.GONE);
            } else {
                ImageItem item = images.get(position);
                String path = item.mediaType == 2 && item.keyFramePath != null ? item.keyFramePath : item.path;
                ImageLoader.getInstance().displayImage(path != null && path.startsWith("http") ? path : "file://" + path, holder.image);
                holder.delete.setVisibility(View.VISIBLE);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, add ? -1 : holder.getAdapterPosition());
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (index < 0 || index >= images.size()) return;
                    images.remove(index);
                    if (images.isEmpty()) showAdd = true;
                    notifyDataSetChanged();
                    listener.onDeleteClick(v, index);
                }
            });
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView delete;

            Holder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv_img);
                delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }
}
