/*
 * Shows a list of Photo items in a RecyclerView and lets the user pick one. Tapping a row stores
 * that photo as the selection, reports it and its position to the listener, then rebinds every row
 * so that only the row equal to the selection shows its shadow overlay. setPhotos swaps in a new
 * list and refreshes, and getItemCount reports zero until a list is set. onCreateViewHolder and
 * onBindViewHolder pass their work to the public create and bind methods.
 */
package com.solbevio.btcontrol.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageHelper;
import com.xiaopo.flying.poiphoto.datatype.Photo;
import com.xiaopo.flying.poiphoto.ui.custom.SquareImageView;

import java.util.List;

public class PhotoPickAdapter extends RecyclerView.Adapter {
    /**
     * Simple name of PoiPhoto's photo adapter, used only as a tag string.
     */
    private final String tag = "PhotoAdapter";
    /**
     * Stored as the caller's own list reference, not a copy, and null until setPhotos is called.
     */
    private List<Photo> photos;
    /**
     * Compared with equals, so the shadow follows any Photo equal to this one rather than a fixed
     * position; null means no row is shaded.
     */
    private Photo selectedPhoto;
    private int maxCount = 10;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder in this adapter comes from createPhotoViewHolder.
        bindPhotoViewHolder((PhotoViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder{
        SquareImageView photoView;
        View shadow;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            shadow = itemView.findViewById(R.id.shadow);
        }
    }

    //创建photo
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout's params are resolved.
        View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poiphoto_item_photo, parent, false);
        return new PhotoViewHolder(photoView);
    }

    //photo点击事件
    private OnPhotoClickListener listener;
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.listener = onPhotoClickListener;
    }

    //绑定photo
    public void bindPhotoViewHolder(PhotoViewHolder viewHolder, final int position){
        //是否为被选中
        if(selectedPhoto != null && photos.get(position).equals(selectedPhoto)){
            viewHolder.shadow.setVisibility(View.VISIBLE);
        }else{
            viewHolder.shadow.setVisibility(View.GONE);
        }

        //加载图像
        String url = photos.get(position).a();
        ImageHelper.loadIconSimple(viewHolder.photoView, url, R.mipmap.push_default);

        // The click handler is set again on every bind because holders are recycled, and each
        // handler captures the position of this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPhoto = photos.get(position);
                if (listener != null) {
                    listener.onPhotoClick(selectedPhoto,position);
                }
                // A full refresh is needed so the previously selected row is rebound and hides its
                // shadow.
                notifyDataSetChanged();//刷新adapter
            }
        });
    }

    /**
     * 设置照片列表
     */
    public void setPhotos(List<Photo> photos){
        this.photos = photos;
        notifyDataSetChanged();//刷新adapter
    }

    //声明接口返回照片和所在列表位置
    public interface OnPhotoClickListener{
        public void onPhotoClick(Photo photo, int position);
    }

    /**
     * 返回列表数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setPhotos.
        return photos == null ? 0:photos.size();
    }
}
