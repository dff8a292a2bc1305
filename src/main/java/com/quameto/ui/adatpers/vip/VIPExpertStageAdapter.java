/*
 * Feeds a ViewPager one inflated card per VIPPhaseLockInfoBean. addAll replaces the list and
 * notifies the pager. Because getItemPosition reports every page as gone, the pager then rebuilds
 * all cards from the new beans. Each card's click handler keeps the bean it was built from and
 * either shows the locked toast or starts VIPPhaseActivity with that bean and the subject type.
 */
package com.quameto.ui.adatpers.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.vip.VIPPhaseLockInfoBean;
import com.quameto.common.CommonConstants;
import com.quameto.ui.activitys.vip.VIPPhaseActivity;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stage cards of the expert course, one page per stage. A card shows the stage name, how far
 * the user got in it and whether it is still locked; tapping an open stage opens its chapter
 * list, tapping a locked one only says so.
 */
public class VIPExpertStageAdapter extends PagerAdapter {

    private final Context context;
    private final int kemuType;
    /**
     * The adapter owns this list. addAll copies entries in, so changes to the caller's list do not
     * reach the pager until the next addAll.
     */
    private final List<VIPPhaseLockInfoBean> stages = new ArrayList<>();

    public VIPExpertStageAdapter(Context context, int kemuType) {
        this.context = context;
        this.kemuType = kemuType;
    }

    /**
     * Replaces the stages shown.
     */
    public void addAll(List<VIPPhaseLockInfoBean> list) {
        // Clearing first makes addAll a replace, not an append. A null list leaves the pager
        // empty.
        stages.clear();
        if (list != null) {
            stages.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every change so their lock state and progress stay current.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final VIPPhaseLockInfoBean stage = stages.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.item_vip_expert_stage, container, false);
        TextView title = (TextView) page.findViewById(R.id.tv_stage_title);
        TextView progress = (TextView) page.findViewById(R.id.tv_stage_progress);
        TextView lock = (TextView) page.findViewById(R.id.tv_stage_lock);
        // Clamps the stage index into the numeral table so an out-of-range index cannot throw.
        // With a table of 10 names, -1 maps to 0 and 12 maps to 9.
        int index = Math.max(0, Math.min(stage.getPhaseIndex(), CommonConstants.ChineseNumerals.numeralNames.length - 1));
        title.setText(context.getString(R.string.vip_stage_name, CommonConstants.ChineseNumerals.numeralNames[index]));
        progress.setText(context.getString(R.string.vip_stage_progress,
                Math.min(stage.getCurrentChapter(), stage.getTotalChapter()), stage.getTotalChapter()));
        lock.setVisibility(stage.isLocked() ? View.VISIBLE : View.GONE);
        page.setSelected(!stage.isLocked());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is read from the bean captured when the card was built. Because every
                // addAll rebuilds all pages, that bean matches the card on screen.
                if (stage.isLocked()) {
                    TipUtils.showToastRes(context, R.string.vip_stage_locked);
                    return;
                }
                Intent intent = new Intent(context, VIPPhaseActivity.class);
                intent.putExtra("vip_phase_info", stage);
                intent.putExtra("kemuType", kemuType);
                context.startActivity(intent);
            }
        });
        // The view must be attached by hand because inflation above did not attach it. destroyItem
        // removes this same view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
