/*
 * Shows one exam analysis entry with its author, time, text and like count, and lets the user like
 * or unlike it. Data comes in through onReceiveData or bindData, and bindData ends with
 * refreshZanState, which marks the like button from a list of liked ids stored under the file key
 * "exam_analysis_zan_ids". A click calls sendZanRequest, which sends a LikeRequest and at once
 * calls updateZan to change the shown count and add or remove the id in that same stored list.
 * initViews registers the view with the shared ToggleController, so onChange reapplies the colors
 * whenever the mode switches.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.FileUtils;
import com.quameto.common.data.AdUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.data.ToggleController;
import com.quameto.common.provider.ToggleControllerProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.LikeRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.zgz.R;

import java.util.ArrayList;

/**
 * Row for one exam analysis entry. It shows author, time, text and a like ("zan") count, and
 * restyles itself whenever ToggleControllerProvider reports a mode change.
 */
public class ExamAnalysisItemView extends InflatedFrameLayout implements View.OnClickListener, ToggleController.ChangeListener ,DataReceiver{
    private RingDraweeView avatar;
    private TextView nickText;
    private TextView timeText;
    private TextView zanText;
    private TextView contentText;
    private View divider;
    private View rootView;
    /**
     * Shared controller taken from ToggleControllerProvider; it sends mode changes to onChange and
     * maps resource ids in resolveColor.
     */
    private ToggleController presenter;
    private ImageView vipFlag;
    private final String TAG = "ExamAnalysisItemView";
    private Context context;
    /**
     * Last item given to bindData; onClick passes it on to sendZanRequest. Only a non-null
     * argument replaces it.
     */
    private ExamAnalysisInfo info;

    @Override
    public void onReceiveData(Object obj) {
        // The cast throws ClassCastException when obj is not an ExamAnalysisInfo.
        ExamAnalysisInfo info = (ExamAnalysisInfo) obj;
        bindData(info);
    }

    public ExamAnalysisItemView(Context context) {
        super(context);
        // Kept for the AccountManager and FileUtils calls made later.
        this.context = context;
    }

    public ExamAnalysisItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_exam_alalysis_item;
    }

    @Override
    protected void initViews() {
        divider = findViewById(R.id.vDivider);
        rootView = findViewById(R.id.RootView);
        avatar = (RingDraweeView) findViewById(R.id.icon);
        // This only sets the ring's starting state; bindData sets or clears the ring again for
        // each item.
        AdUtils.applyVipRing(avatar);
        vipFlag = (ImageView) findViewById(R.id.flag_jing);
        nickText = (TextView) findViewById(R.id.nick);
        timeText = (TextView) findViewById(R.id.time);
        zanText = (TextView) findViewById(R.id.zan);
        contentText = (TextView) findViewById(R.id.analysis_content);
        zanText.setOnClickListener(this);
        // After this registration the controller calls onChange on every mode switch.
        presenter = ToggleControllerProvider.get(getContext());
        presenter.addChangeListener(this);
        // Applied once here so the first frame already uses the current mode's colors.
        applyTheme();
    }

    private int resolveColor(int resId){
        // The result is a resource id, not a color: callers pass it to getColor or
        // setBackgroundResource.
        return presenter.scaleValue(resId);
    }

    public void bindData(ExamAnalysisInfo info) {
        // A null item is ignored and the previous content stays on screen.
        if (info != null) {
            this.info = info;
            if (info.isHot()) {
                vipFlag.setVisibility(View.VISIBLE);
            } else {
                vipFlag.setVisibility(View.GONE);
            }
            nickText.setText(info.getUsername());
            timeText.setText(info.getTime());
            // A negative count shows as "0". refreshZanState may replace this text a few lines
            // later.
            zanText.setText(info.getCount() < 0 ? "0" : info.getCount()+"");
            contentText.setText(info.getContent());
            // The ring is shown only when the logged-in token equals the item's uid. Otherwise the
            // ring and the VIP flag are both cleared, so a ring set for an earlier item does not
            // carry over when the view is bound again.
            if (AccountManager.getInstance(context).isLoggedIn()&&AccountManager.getInstance(context).getToken().equals(info.getUid())){
                AdUtils.applyVipRing(avatar);
            }else{
                avatar.setShowRing(false);
                avatar.setIsVip(false);
            }
            avatar.setImageURI(info.getFace());
            // This must come last because it can overwrite zanText's text and selected state.
            refreshZanState(info);
        }
    }

    @Override
    public void onChange(boolean nightMode) {
        applyTheme();
    }

    void applyTheme(){
        // The background resource is resolved for the current mode, like the colors below it.
        rootView.setBackgroundResource(resolveColor(R.color.white));
        int h2color = getResources().getColor(resolveColor(R.color.base_gray));
        // The nick color is a fixed hex value, so it stays the same in every mode.
        nickText.setTextColor(Color.parseColor("#a9a9a9"));
        timeText.setTextColor(h2color);
        zanText.setTextColor(h2color);
        contentText.setTextColor(getResources().getColor(resolveColor(R.color.exercise_model_text_content)));
        divider.setBackgroundColor(getResources().getColor(resolveColor(R.color.choice_qustion_divider_color)));
        zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_dianzan,0,0,0);
    }

    @Override
    public void onClick(View v) {
        // The selected state of zanText records whether this device has liked the item. An
        // unselected button sends +1. A selected one sends -1 unless the text reads "0", so a zero
        // count cannot be unliked.
        switch (v.getId()) {
            case R.id.zan:
                TextView tv = (TextView) v;
                if (!tv.isSelected()) {
                    sendZanRequest(1, info);
                    tv.setSelected(true);
                } else {
                    if (!tv.getText().equals("0")) {
                        sendZanRequest(-1, info);
                        tv.setSelected(false);
                    }
                }
                break;
        }
    }

    public void refreshZanState(ExamAnalysisInfo info) {
        // The stored count leaves out this device's like, so a stored id adds one to the display.
        // For example, count 7 with the id stored shows "8" selected. If the file or the id is
        // missing, the button is unselected and keeps the text that bindData set.
        ZanIdStore idStore = FileUtils.readObject(context, "exam_analysis_zan_ids", ZanIdStore.class);
        if (idStore != null) {
            if (idStore.ids.contains(info.getId())) {
                zanText.setSelected(true);
                zanText.setText(info.getCount() + 1 + "");
            } else {
                zanText.setSelected(false);
            }
        } else {
            zanText.setSelected(false);
        }
    }

    /**
     * num is +1 or -1. The item's count is not changed; only the text and the stored id list
     * change.
     */
    private void updateZan(int num, ExamAnalysisInfo item) {
        // The item keeps the server's count, which leaves out this device's like: 7 shows 8 on a
        // like and 7 on an unlike.
        long zanCount = item.getCount() + (num == 1 ? 1 : 0);
        zanText.setText(zanCount + "");
        //保存赞操作的id，防止一个点赞示例重复加
        ZanIdStore idStore = FileUtils.readObject(context, "exam_analysis_zan_ids", ZanIdStore.class);
        // The list is read again on each call, so ids saved by other rows are kept. A missing file
        // starts an empty store.
        if (idStore == null) {
            idStore = new ZanIdStore();
        }
        if (num == 1) {
            // add does not check for duplicates. ArrayList.remove(Object) drops only the first
            // matching entry.
            idStore.ids.add(new Long(item.getId()));
        } else {
            idStore.ids.remove(new Long(item.getId()));
        }
        FileUtils.writeObject(context, "exam_analysis_zan_ids", idStore);
    }

    /**
     * Holder that FileUtils reads and writes as the stored list of liked item ids.
     */
    private class ZanIdStore {
        ArrayList<Long> ids = new ArrayList<>();
    }

    /*
      发送赞的请求
       */
    private void sendZanRequest(int num, ExamAnalysisInfo item) {
        // One-off model for a single request; its model class is ApiBase and its result type is
        // Void.
        SimpleNetworkModel getDetailModel = new SimpleNetworkModel<Void, LikeRequest>(context) {
            @Override
            protected Class getModelClass() {
                return ApiBase.class;
            }
        };
        // -1 maps to "reduce" and any other value maps to "add".
        String sign = num == -1 ? "reduce" : "add";
        // All three callbacks are empty, so the response and any error have no effect on the view.
        getDetailModel.load(RequestFactory.createLikeRequest(item.getId(), sign),

                new DataLoader.ResultCallback() {
                    @Override
                    public void finishUpdate(Object result) {
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onError(String err) {

                    }
                });
        // This runs right after the request is issued, without waiting for a response. The count
        // and stored ids change even if the request later fails.
        updateZan(num, item);
    }
}
