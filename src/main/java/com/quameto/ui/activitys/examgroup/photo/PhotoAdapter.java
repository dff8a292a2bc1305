/*
 * Backs a photo picker grid whose first cell is a take-photo tile, stored as a null entry at index
 * 0, followed by the photos. Checkbox changes go through PhotoCheckListener, which updates each
 * item's isChecked and selectTime, the shared selected count and the shadow overlay, and reports
 * the count to OnSelectedChangeListener; insertItem adds a new photo after the tile in the same
 * way. The mode set by setCheckModel decides whether checkboxes show and whether one photo or up
 * to MAX_SELECT_NUM photos can be picked. getSelectItems returns the checked photos in the order
 * they were picked.
 */
package com.quameto.ui.activitys.examgroup.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quameto.bean.PhotoItem;
import com.quameto.common.Logger;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private static final String TAG = "PhotoAdapter";
    private List<PhotoItem> mItems = new ArrayList<>();
    private Context mContext;
    private SelectModel mModel;
    /**
     * The number of picks still allowed, allNum minus selectNum from the constructor; for example,
     * allNum 9 with selectNum 3 gives 6.
     */
    public  int        MAX_SELECT_NUM            = 0;
    /**
     * The current number of picks, compared against MAX_SELECT_NUM and reported to the selection
     * listener after each change.
     */
    private int        mCurrentSelectedNum       = 0;
    /**
     * The index of the current pick in single mode, or -1 when there is none; insertItem shifts it
     * when it places a photo before it.
     */
    private int        mSinglePosition           = -1;
    private OnSelectedChangeListener  mSelectedChangeListener;
    private OnPhotoItemClickListener mItemClickListener;
    protected LayoutInflater mInflater;

    public enum SelectModel {
        MODEL_NOMAL,    //正常选择模式
        MODEL_UNDEED,   //阅览模式
        MODEL_SINGLE    //单选模式
    }

    public PhotoAdapter(Context context, ArrayList<PhotoItem> items, int selectNum, int allNum) {
        // The null at index 0 is the take-photo tile; every position-based lookup counts it, so
        // the first photo sits at index 1.
        mItems.add(null);
        mItems.addAll(items);
        mContext = context;
        MAX_SELECT_NUM = allNum - selectNum;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = View.inflate(mContext, R.layout.photo_item, null);
        // The inflated view's id is set to the view type, 0 for the tile and 1 for a photo.
        view.setId(viewType);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        holder.mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder, position);
                }
            }
        });
        String path;
        if (itemType == 0) {
            // Keeping the tile's holder out of recycling means its hidden checkbox and fixed image
            // are never reused for a photo row.
            holder.setIsRecyclable(false);
            holder.mShadow.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mPhotoView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.icon_photo_takephoto));
        } else {
            path = mItems.get(position).path;
            // The listener for this position is attached before setChecked, so any callback that
            // setChecked fires goes to this item and not to the holder's previous one. In normal
            // mode the listener only changes the count when isChecked differs from the item's
            // state, so rebinding leaves the count unchanged.
            holder.mCheckBox.setOnCheckedChangeListener(new PhotoCheckListener(position));
            holder.mCheckBox.clearFocus();
            // Both branches leave the checkbox equal to the item's isChecked.
            if ((mItems.get(position).isChecked) && (!holder.mCheckBox.isChecked())) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(mItems.get(position).isChecked);
            }
            if (holder.mCheckBox.isChecked()) {
                holder.mShadow.setVisibility(View.VISIBLE);
            }
            // In MODEL_UNDEED the checkbox is hidden; every other mode, including a null model,
            // syncs the shadow with isChecked.
            if (mModel == SelectModel.MODEL_UNDEED) {
                holder.mCheckBox.setVisibility(View.GONE);
            } else {
                holder.mShadow.setVisibility(mItems.get(position).isChecked ? View.VISIBLE : View.GONE);
            }
            Uri uri = Uri.parse(path);
            try {
                // Decoding is resized to 100x100 for the grid thumbnail, and the old controller is
                // passed so Fresco can reuse it for the recycled view. An OutOfMemoryError while
                // building the request is printed, and the cell is left as it was.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setAutoRotateEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setProgressiveRenderingEnabled(true)
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(holder.mPhotoView.getController())
                        .build();
                holder.mPhotoView.setController(controller);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count includes the take-photo tile, so an empty photo list still gives 1.
        return mItems.size();
    }

    public void insertItem(PhotoItem item) {
        // A new photo is checked unless the limit is reached. In that case it is added unchecked
        // and the decrement cancels the later increment: with a limit of 6 and 6 picked, the count
        // stays at 6.
        item.isChecked = true;
        if (mCurrentSelectedNum >= MAX_SELECT_NUM) {
            TipUtils.showToast(mContext, "最多选择" + MAX_SELECT_NUM + "张照片");
            item.isChecked = false;
            mCurrentSelectedNum--;
        }
        // Index 1 puts the new photo right after the tile and moves every later photo down one,
        // which is why a stored single pick is shifted.
        mItems.add(1, item);
        mCurrentSelectedNum++;
        if (item.isChecked) {
            mSinglePosition = 1;
        } else if (mSinglePosition != -1) {
            mSinglePosition++;
        }
        // The selection listener is called without a null check, so it must be set before
        // insertItem runs.
        mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
        notifyDataSetChanged();
        Logger.debug(TAG, "----------------------notifyDataSetChanged--------------------");
    }

    public void setCheckModel(SelectModel model) {
        mModel = model;
    }

    public void setSelectedChangeListener(OnSelectedChangeListener listener) {
        mSelectedChangeListener = listener;
    }
    public void setOnItemClickListener(OnPhotoItemClickListener listener) {
        mItemClickListener = listener;
    }

    public ArrayList<PhotoItem> getSelectItems() {
        // Returns null, not an empty list, when nothing is selected; the loop skips the null tile.
        if (mCurrentSelectedNum == 0) return null;
        ArrayList<PhotoItem> newItems = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems != null && mItems.get(i) != null && mItems.get(i).isChecked) {
                newItems.add(mItems.get(i));
            }
        }
        // Sorting by ascending selectTime puts the earliest pick first.
        Collections.sort(newItems, new Comparator<PhotoItem>() {
            @Override
            public int compare(PhotoItem lhs, PhotoItem rhs) {
                return lhs.selectTime < rhs.selectTime ? -1 : (lhs.selectTime == rhs.selectTime ? 0 : 1);
            }
        });
        return newItems;
    }

    public int getCurrentSelectedNum() {
        return mCurrentSelectedNum;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mPhotoView;
        public CheckBox mCheckBox;
        public View     mShadow;

        public PhotoViewHolder(View view) {
            super(view);
            mPhotoView = (SimpleDraweeView) view.findViewById(R.id.pv_item_content);
            mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mCheckBox = (CheckBox) view.findViewById(R.id.cb_item_check);
            mShadow = view.findViewById(R.id.v_photo_itme_shadow);
        }
    }

    public class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public PhotoCheckListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PhotoViewHolder holder = null;
            // The checkbox's parent's parent is taken to be the RecyclerView, which the item
            // layout must keep true; the holder found for this position is used to update its
            // shadow.
            RecyclerView view = (RecyclerView)buttonView.getParent().getParent();
            if (view != null) {
                holder = (PhotoViewHolder)view.findViewHolderForPosition(position);
                // In single mode every other photo is unchecked, starting past the null tile, and
                // the visible checkbox of the previous pick is cleared. The count then becomes 1
                // or 0, and this position becomes the single pick.
                if (mModel == SelectModel.MODEL_SINGLE) {
                    int begin = mItems.get(0) == null ? 1 : 0;
                    for (int i = begin;i < mItems.size();i++) {
                        if (mItems.get(i).isChecked && i != position) {
                            mItems.get(i).isChecked = false;
                        }
                    }
                    if (mSinglePosition != position && mSinglePosition != -1) {
                        if (buttonView.getParent().getParent() instanceof RecyclerView) {
                            RecyclerView.ViewHolder viewHolder = (view).findViewHolderForPosition(mSinglePosition);
                            if (viewHolder != null) {
                                ((PhotoViewHolder)viewHolder).mCheckBox.setChecked(false);
                                ((PhotoViewHolder)viewHolder).mShadow.setVisibility(View.GONE);
                            }
                        }
                    }

                    mItems.get(position).isChecked = isChecked;
                    mItems.get(position).selectTime = System.currentTimeMillis();
                    holder.mShadow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    mCurrentSelectedNum = mItems.get(position).isChecked ? 1 : 0;
                    mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
                    mSinglePosition = position;
                    return;
                }
                // At the limit, a new check is undone. The setChecked(false) call re-enters this
                // listener, which returns through this same guard, so the count is unchanged.
                if (mCurrentSelectedNum == MAX_SELECT_NUM && !mItems.get(position).isChecked) {
                    buttonView.setChecked(false);
                    TipUtils.showToast(mContext, "最多选择" + MAX_SELECT_NUM + "张照片");
                    return;
                }
                // A check below the limit adds one and stamps selectTime, which getSelectItems
                // sorts by.
                if (isChecked && mCurrentSelectedNum < MAX_SELECT_NUM && !mItems.get(position).isChecked) {
                    mCurrentSelectedNum++;
                    mItems.get(position).selectTime = System.currentTimeMillis();
                    mItems.get(position).isChecked = true;
                    holder.mShadow.setVisibility(View.VISIBLE);
                    mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
                    return;
                }
                // Unchecking a checked item removes one, and the count check keeps the total from
                // going below 0.
                if (!isChecked && mCurrentSelectedNum > 0 && mItems.get(position).isChecked) {
                    mCurrentSelectedNum--;
                    mItems.get(position).isChecked = false;
                    holder.mShadow.setVisibility(View.GONE);
                    mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
                    return;
                }
            }
        }
    }

    /**
     * Receives the selected count after each change.
     */
    public interface OnSelectedChangeListener {
        public void onSelectedChange(int selectedNum);
    }

    /**
     * The position counts the take-photo tile, so position 0 is that tile.
     */
    public interface OnPhotoItemClickListener {
        public void onItemClick(PhotoViewHolder holder, int position);
    }
}
