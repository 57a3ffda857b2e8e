package com.open.parentmanager.business.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片adapter
 */
public class NetImagePickerAdapter extends RecyclerView.Adapter<NetImagePickerAdapter.SelectedPicViewHolder> {

    private  Context mContext;
    private  LayoutInflater mInflater;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Must be set before setImages runs, because setImages compares the item count against it; the
     * constructor keeps that order.
     */
    private int maxImgCount=0;
    /**
     * True when the last item of mData is the add placeholder rather than a real image.
     */
    private boolean isAdded;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化数据，未达到上限时末尾追加一个添加按钮
     */
    public void setImages(List<ImageItem> images) {
        // Copies the input, so adding the placeholder never changes the caller's list.
        mData = new ArrayList<>(images);
        // For example, with a maximum of 9, three images become four items (three plus add), while
        // nine images get no add cell.
        if(getItemCount()<maxImgCount){
            mData.add(new ImageItem());
            isAdded = true;
        }else{
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        if(isAdded){
            // Returns a new list without the trailing placeholder.
            return new ArrayList<>(mData.subList(0, mData.size()-1));
        }else{
            // With no placeholder, the internal list itself is returned, not a copy.
            return mData;
        }
    }

    public NetImagePickerAdapter(Context context,List<ImageItem> data,int maxImgCount){
        this.mContext=context;
        this.maxImgCount=maxImgCount;
        mInflater =LayoutInflater.from(context);
        setImages(data);
    }


    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_imagelist, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        private ImageView iv_img;
        private int clickPosition;
        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }


        public void bind( int position) {
            itemView.setOnClickListener(this);
            ImageItem imgItem=  mData.get(position);

            // The last position is the add cell only when a placeholder was appended.
            if(isAdded&&position==getItemCount()-1){
                iv_img.setImageResource(R.mipmap.selector_image_add);
                // -1 tells the listener the add cell was tapped rather than an image.
                clickPosition=-1;
            }else{
                // Any path containing "http" is loaded as a URL; anything else is treated as a
                // local file path.
                if(imgItem.path.contains("http")){
                    ImageLoader.getInstance().displayImage(imgItem.path, iv_img);
                }else{
                    ImageLoader.getInstance().displayImage("file://"+imgItem.path, iv_img);
                }
                clickPosition=position;
            }
        }


        @Override
        public void onClick(View view) {
            if(listener!=null){
                listener.onItemClick(view, clickPosition);
            }
        }
    }

    /**
     * 条目点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
