/*
 * Shows saved entries in a RecyclerView; each entry holds a class name and a JSON body.
 * onBindViewHolder turns each entry into an object through bindData, then sets the title, the tag
 * text and the click target by that object's runtime type. A long press opens a confirm dialog. On
 * confirm, the entry is removed from the shared list, the list is redrawn, and the listener is
 * told if the list is now empty. A copy of the remaining list is then written as JSON on a
 * background thread, under the key chosen by setTAG_TYPE. The list given to the constructor is
 * kept and changed in place, so the caller's reference sees every removal.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.LocationJsonData;
import com.quameto.bean.examgroup.CircleDetailInfo;
import com.quameto.bean.video.JsShareInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonConstants;
import com.quameto.common.FileUtils;
import com.quameto.common.Logger;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.LoaderHolder;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class MineCollectAdapter<T extends LocationJsonData> extends RecyclerView.Adapter<MineCollectAdapter.CollectViewHolder> {

    /**
     * Held by reference, so clearing it or removing from it also changes the caller's list.
     */
    private List<T> mCollects;
    private static final String TAG = "MineCollectAdapter";

    private Context mContext;
    private Gson mGson;
    private OnCollectListener mListener;
    /**
     * Compared only with CommonConstants.mineFootKey when saving; any other value, null included,
     * saves under mineCollectKey.
     */
    private String TAG_TYPE;

    public MineCollectAdapter(Context context, List<T> list, OnCollectListener listener) {
        mCollects = list;
        mContext = context;
        mGson = new Gson();
        mListener = listener;
    }

    /**
     * Must be set before a delete is confirmed, because the save thread reads it at that moment.
     */
    public void setTAG_TYPE(String type) {
        TAG_TYPE = type;
    }

    /**
     * Empties the list in place and redraws it; nothing is written to storage and the listener is
     * not called.
     */
    public void setEmpdtyCollectData() {
        mCollects.clear();
        notifyDataSetChanged();
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_collect_list_item, viewGroup,
                false);
        return new CollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineCollectAdapter.CollectViewHolder finalHolder, final int position) {
        final LocationJsonData collect = mCollects.get(position);
        // A null result means the class name or body could not be decoded. The early return then
        // clears this holder's text and listeners and skips the long-click delete below.
        Object data = bindData(collect.getType(), collect.getContent());
        if (data == null) {
            finalHolder.titleView.setText("");
            finalHolder.typeTagView.setText("");
            finalHolder.itemView.setOnClickListener(null);
            finalHolder.itemView.setOnLongClickListener(null);
            return;
        }
        // Each branch sets its own title, tag and click listener. The CollectItem branch never
        // touches commentCountView, so a recycled holder keeps whatever visibility it had before.
        if (data instanceof JsShareInfo) {
            JsShareInfo jssharedata = (JsShareInfo) data;
            if (jssharedata.data != null) {
                Logger.log(TAG, "articleType:" + jssharedata.data.articleType);
                final Action<Object> action = new Action<>();
                // The url carries the saved entry's id, not a field of the decoded body.
                action.setUrl(collect.getId());
                action.setPagetype("collct");
                action.setActiontype("loadpage");
                finalHolder.titleView.setText(jssharedata.data.content);
                // Only articleType 1 and 2 set a tag text and an action title; any other value
                // leaves both as they were.
                switch (jssharedata.data.articleType) {
                    case 1:
                        finalHolder.commentCountView.setVisibility(View.INVISIBLE);
                        finalHolder.typeTagView.setText("驾考头条");
                        action.setTitle("驾考头条");
                        break;
                    case 2:
                        finalHolder.commentCountView.setVisibility(View.INVISIBLE);
                        finalHolder.typeTagView.setText("学车指南");
                        action.setTitle("学车指南");
                        break;
                }
                finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsLogger.logObjectEvent(mContext, "HomeActivity_collection_detail", false);
                        ActionRouter.navigate(mContext, action);
                    }
                });
            }
        } else if (data instanceof CircleDetailInfo) {
            CircleDetailInfo circle = (CircleDetailInfo) data;
            if (circle.getInfo() != null) {
                // The circle post is opened by the entry id, wrapped in a CollectItem extparam
                // under page type "detail".
                Action<CollectItem> action = new Action<>();
                CollectItem item = new CollectItem();
                item.setInfoid(collect.getId());
                action.setExtparam(item);
                action.setActiontype("loadpage");
                action.setPagetype("detail");
                CircleDetailInfo.InfoEntity dentity = circle.getInfo();
                if(dentity==null) return;
                // The content is converted by LoaderHolder.toSpannable instead of being set as
                // plain text.
                finalHolder.titleView.setText(LoaderHolder.getInstance(mContext).toSpannable(dentity.getBaseinfoarea().getContent()));
                finalHolder.commentCountView.setVisibility(View.INVISIBLE);
                finalHolder.typeTagView.setText("驾考社区");
                finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(action!=null){
                            ActionRouter.navigate(mContext,action);
                        }
                    }
                });
            }
        } else if (data instanceof CircleDetailInfo.InfoEntity) {
            CircleDetailInfo.InfoEntity entity = (CircleDetailInfo.InfoEntity) data;
            if(entity==null) {
                return;
            }
            // A bare InfoEntity opens the same id under "detailask", with action type 1 set on the
            // CollectItem.
            Action<CollectItem> action = new Action<>();
            CollectItem item = new CollectItem();
            item.setInfoid(collect.getId());
            item.setActionType(1);
            action.setExtparam(item);
            action.setActiontype("loadpage");
            action.setPagetype("detailask");
            finalHolder.titleView.setText(LoaderHolder.getInstance(mContext).toSpannable(entity.getBaseinfoarea().getContent()));
            finalHolder.commentCountView.setVisibility(View.INVISIBLE);
            finalHolder.typeTagView.setText("学车问答");
            finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        ActionRouter.navigate(mContext, action);
                    }
                }
            });

        } else if (data instanceof CollectItem) {
            // The decoded CollectItem itself becomes the extparam, and its own url and title drive
            // the navigation.
            Action<CollectItem> action = new Action<>();
            final CollectItem item = (CollectItem) data;
            action.setExtparam(item);
            action.setActiontype("loadpage");
            action.setPagetype("news_detail");
            action.setUrl(item.getUrl());
            action.setTitle(item.getTitle());
            finalHolder.typeTagView.setText("学车指南");
            finalHolder.titleView.setText(item.getTitle());
            finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        ActionRouter.navigate(mContext, action);
                    }
                }
            });

        } else {
            // Unknown decoded types get no click action but still fall through to the long-press
            // delete below.
            finalHolder.itemView.setOnClickListener(null);
        }
        finalHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the position captured at bind time, which stays correct only because each
                // delete redraws the whole list.
                deteleCollectsData(position);
                return true;
            }
        });
    }

    /** 删除收藏 **/
    private void deteleCollectsData(final int position) {
        // Removes by index from mCollects, so the position must still point at the same entry when
        // the user confirms.
        final ConfirmDialog dialog = new ConfirmDialog(mContext, false);
        dialog.setMessage("确认删除？");
        dialog.setConfirmText("确认");
        dialog.setOnConfirmListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                LocationJsonData data = mCollects.remove(position);
                // A full refresh rebinds every visible row, which renews the positions captured by
                // the long-press listeners after the indexes shift.
                notifyDataSetChanged();
                if (mCollects.isEmpty() && mListener != null) {
                    mListener.nofityActityDataSetEmpty();
                }
                // The copy is taken before the thread starts, so the writer saves the list exactly
                // as it stood after this removal.
                final List<T> snapshot = new ArrayList<>(mCollects);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        if (CommonConstants.mineFootKey.equals(TAG_TYPE)) {
                            FileUtils.writeObject(mContext, gson.toJson(snapshot),
                                    CommonConstants.mineFootKey);
                        } else {
                            FileUtils.writeObject(mContext, gson.toJson(snapshot),
                                    CommonConstants.mineCollectKey);
                        }
                    }
                }).start();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads the class by its fully qualified name and lets Gson build an instance from content.
     * Any exception, such as an unknown class or malformed JSON, is logged and gives null.
     */
    private Object bindData(String clazz, String content) {
        try {
            Class<?> data = Class.forName(clazz);
            return mGson.fromJson(content, data);
        } catch (Exception e) {
            Logger.log(TAG, "Collect data error");
        }
        return null;
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    class CollectViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView typeTagView;
        TextView commentCountView;

        public CollectViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            typeTagView = (TextView) itemView.findViewById(R.id.tv_type_tag);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mCollects == null ? 0 : mCollects.size();
    }

    /**
     * Called after a confirmed delete leaves the list empty, so the host can react to the empty
     * state.
     */
    public interface OnCollectListener {
        void nofityActityDataSetEmpty();
    }

}
