/*
 * Binds a DarenItemInfo entry into one list row. The row can show a category title with a head
 * count, the license date, the nickname, the avatar, up to two clickable group links, a subject
 * and an ask button. Tapping the row calls the root listener and routes the user's action. Tapping
 * the ask button logs an event, then either opens login or starts a private chat from the
 * "userid|nickname|face" tag that bindItem stores on the button. Every field is set on each bind,
 * in both its shown and its hidden branch.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.DarenItemInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.ClickableTextSpan;
import com.quameto.common.FileUtils;
import com.quameto.common.data.CollectItem;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.activitys.rongyun.RongYunHelper;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.List;

/**
 * 达人适配器
 */
public class DarenAdapter extends BaseArgueAdapter<DarenAdapter.DarenHolder> {

    private CircleItemView.RootClickListener rootListener;
    /**
     * Head counts for the category title; sameCity decides which one is printed.
     */
    private int allCount, sameCityCount; // 达人列表数量
    /**
     * Public, so a caller may change them and they apply on the next bind. showDaren decides
     * whether the title and divider appear at all.
     */
    public boolean sameCity, showDaren;

    public DarenAdapter(Context context, DarenItemInfo itemBean, boolean isSameCity, boolean showDaren,
                        int sameCityCount, int allCount, CircleItemView.RootClickListener listener) {
        super(context, itemBean);
        this.rootListener = listener;
        this.sameCity = isSameCity;
        this.showDaren = showDaren;
        this.sameCityCount = sameCityCount;
        this.allCount = allCount;
    }

    @Override
    protected DarenHolder createHolder(View inflatedView) {
        return new DarenHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.daren_item;
    }

    @Override
    public void bindItem(DarenHolder holder, int position) {
        // With showDaren on, the title reads 同城达人（12人） for sameCityCount 12, or 全部达人（30人） for
        // allCount 30. The divider is hidden only at position 0.
        if (showDaren) {
            if (sameCity) {
                holder.categoryTitle.setText(new StringBuffer("同城达人").append("（").append(sameCityCount).append("人")
                        .append("）").toString());
                holder.categoryTitle.setVisibility(View.VISIBLE);
            } else {
                holder.categoryTitle.setText(new StringBuffer("全部达人").append("（").append(allCount).append("人").append
                        ("）").toString());
                holder.categoryTitle.setVisibility(View.VISIBLE);
            }
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } else {
            holder.categoryTitle.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        // 拿本时间信息
        if (!TextUtils.isEmpty(((DarenItemInfo) item).getGetlicensedate())) {
            holder.dateView.setText(new StringBuffer("拿本时间:").append(((DarenItemInfo) item).getGetlicensedate()));
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.INVISIBLE);
        }

        // 昵称信息
        if (!TextUtils.isEmpty(((DarenItemInfo) item).getNickname())) {
            holder.nicknameView.setText(((DarenItemInfo) item).getNickname());
            holder.nicknameView.setVisibility(View.VISIBLE);
        } else {
            holder.nicknameView.setVisibility(View.INVISIBLE);
        }

        // 达人区域跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The root listener is called with two nulls before routing, so it must be
                // non-null when a row is tapped. The user action's extparam then gets the nickname
                // as its title before ActionRouter opens it.
                rootListener.onRootClick(null, null);
                Action<CollectItem> action = ((DarenItemInfo) item).getUseraction();
                action.getExtparam().setTitle(((DarenItemInfo) item).getNickname());
                ActionRouter.route(context, action);
            }
        });

        // 如果是自己发表的问题,则不显示咨询
        String token = AccountManager.getInstance(context).getToken();
        // A logged-out user has an empty token and always sees the ask button. The button is
        // hidden only when the token string equals this item's user id.
        if (!TextUtils.isEmpty(token) && token.equals(((DarenItemInfo) item).getUserid())) {
            holder.questionView.setVisibility(View.GONE);
        } else {
            holder.questionView.setVisibility(View.VISIBLE);
        }

        // 咨询参数信息
        holder.questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsLogger.logObjectEvent(context, "Tiwen_all_click", false);
                if (!AccountManager.getInstance(context).isLoggedIn()) {
                    AccountManager.getInstance(context).openLoginActivity();
                    return;
                } else if (TextUtils.isEmpty((String) view.getTag())) {
                    return;
                } else {
                    String str = (String) view.getTag();
                    // 保留空字段，昵称与头像都为空时也能取到第二段
                    String[] strArr = str.split("\\|", -1);
                    // For a tag like u7|nick| the split gives u7, nick and an empty third part,
                    // and only the first two go to the chat. A null nickname arrives as the text
                    // null, because string concatenation writes null that way.
                    String userId = strArr[0];
                    String nickname = strArr[1];
                    RongYunHelper.startPrivateChat2(view.getContext(), userId, nickname);
                }
            }
        });

        // 头像信息
        if (FileUtils.getType(((DarenItemInfo) item).getFace()) != FileUtils.UNKNOWN) {
            holder.faceView.setImageURI(Uri.parse(((DarenItemInfo) item).getFace()));
        } else {
            holder.faceView.setImageURI((Uri) null);
        }

        SpannableStringBuilder builder = null;
        int start = 0;
        // 圈子信息，最多显示两个
        List<Action<HashMap<String, String>>> groups = ((DarenItemInfo) item).getGroups();
        // A null or empty group list leaves the address view INVISIBLE, so it keeps its space.
        if (groups != null && !groups.isEmpty()) {
            builder = new SpannableStringBuilder();
            // The bound is min(size, 2). With three groups A, B and C, the text becomes A · B, and
            // A and B each route their own action when tapped.
            for (int i = 0; i < (groups.size() > 2 ? 2 : groups.size()); i++) {
                final Action action = groups.get(i);
                builder.append(action.title);
                builder.setSpan(new ClickableTextSpan(0xffa9a9a9, new ClickableTextSpan.OnSpanClickListener() {
                    @Override
                    public void onClick(View widget, ClickableTextSpan span) {
                        ActionRouter.route(context, action);
                    }
                }), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The separator is appended after the span is set, so it is outside the clickable
                // range. It is skipped after the last group shown.
                if (i < (groups.size() > 2 ? 2 : groups.size()) - 1) {
                    builder.append(" · ");
                }
                start += builder.length();
            }
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(builder);
            // LinkMovementMethod lets the ClickableTextSpan receive taps inside the TextView.
            holder.addressView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.addressView.setVisibility(View.INVISIBLE);
        }
        // Set after the click listener, which reads the tag only when tapped, so a tap sees the
        // value from the latest bind.
        holder.questionView.setTag(((DarenItemInfo) item).getUserid() + "|" + ((DarenItemInfo) item).getNickname() + "|" + ((DarenItemInfo) item).getFace());


        int goodatcourse = ((DarenItemInfo) item).getGoodatcourse();

        // Only values 1 to 4 show the subject row; for example, 3 becomes 科目三. Zero, negative
        // values and values above 4 hide the row with GONE.
        if (goodatcourse > 0 && goodatcourse < 5) {
            String course = "所有科目";
            switch (goodatcourse) {

                case 1:
                    course = "科目一";
                    break;
                case 2:
                    course = "科目二";
                    break;
                case 3:
                    course = "科目三";
                    break;
                case 4:
                    course = "科目四";
                    break;

            }
            holder.subjectView.setText(course);
            holder.subjectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subjectLayout.setVisibility(View.GONE);
        }
    }

    public static class DarenHolder extends BaseItemHolder {
        public SimpleDraweeView faceView; // 头像
        public TextView nicknameView, addressView, dateView, subjectView, questionView, categoryTitle;
        public View divider;
        public LinearLayout subjectLayout;

        public DarenHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.daren_line);
            subjectLayout = (LinearLayout) itemView.findViewById(R.id.ll_subject);
            categoryTitle = (TextView) itemView.findViewById(R.id.daren_category_title_tv);
            nicknameView = (TextView) itemView.findViewById(R.id.daren_nickname_tv);
            addressView = (TextView) itemView.findViewById(R.id.daren_address_tv);
            dateView = (TextView) itemView.findViewById(R.id.daren_date_tv);
            subjectView = (TextView) itemView.findViewById(R.id.daren_subject_tv);

            questionView = (TextView) itemView.findViewById(R.id.daren_question_tv);
            questionView.getPaint().setFakeBoldText(true);

            faceView = (SimpleDraweeView) itemView.findViewById(R.id.daren_face_sdv);
        }
    }
}
