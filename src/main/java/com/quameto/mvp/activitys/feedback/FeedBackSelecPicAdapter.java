package com.quameto.mvp.activitys.feedback;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.PhotoItem;
import com.quameto.common.CommonUtils2;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a feedback, at most four, followed by an "add" tile while there is room.
 * The add tile is an item without a path.
 */
public class FeedBackSelecPicAdapter extends BaseAdapter {

    /** Most pictures a feedback can carry. */
    public static final int MAX_PHOTOS = 4;

    private final Context context;
    private final ArrayList<PhotoItem> photos = new ArrayList<>();

    public FeedBackSelecPicAdapter(Context context) {
        this.context = context;
    }

    /** Adds picked pictures (PhotoItems, or plain paths) after the ones already attached. */
    public void addPhotos(List<?> items) {
        if (items != null) {
            for (Object item : items) {
                if (photos.size() >= MAX_PHOTOS) {
                    break;
                }
                PhotoItem photo = toPhoto(item);
                if (photo != null) {
                    photos.add(photo);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Replaces the attached pictures, e.g. after some were deleted in the browser. */
    public void setPhotos(List<?> items) {
        if (items != null) {
            photos.clear();
        }
        addPhotos(items);
    }

    private static PhotoItem toPhoto(Object item) {
        if (item instanceof PhotoItem) {
            return (PhotoItem) item;
        }
        if (item instanceof String) {
            PhotoItem photo = new PhotoItem();
            photo.path = (String) item;
            return photo;
        }
        return null;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return new ArrayList<>(photos);
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /** The picture at position, or an item without a path for the add tile. */
    public PhotoItem getPhoto(int position) {
        return position < photos.size() ? photos.get(position) : new PhotoItem();
    }

    @Override
    public int getCount() {
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView view = (SimpleDraweeView) convertView;
        if (view == null) {
            view = new SimpleDraweeView(context);
            int side = CommonUtils2.dpToPx(context, 70);
            view.setLayoutParams(new AbsListView.LayoutParams(side, side));
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (position < photos.size()) {
            view.setImageURI(Uri.parse(photos.get(position).path));
        } else {
            view.setImageURI(CommonUtils2.buildResUri(context, R.drawable.group_post_tianjia));
        }
        return view;
    }
}
