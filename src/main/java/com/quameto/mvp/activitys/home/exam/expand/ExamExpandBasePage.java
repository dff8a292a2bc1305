/*
 * Shows four image cards on the exam page that each open another screen: membership, a per-subject
 * pass card, special practice and exam sprint. The view is built and sized once in onViewCreated.
 * onResume then picks each card's background from the account's points value and a per-subject
 * flag in user prefs. Clicks log an event, tagged by app variant and subject, before the activity
 * starts. kemuType travels through the fragment arguments so a recreated page keeps it.
 */
package com.quameto.mvp.activitys.home.exam.expand;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.ui.activitys.BaoGuoBaseActivity;
import com.quameto.ui.activitys.examsprint.ExamSprintActivity;
import com.quameto.ui.activitys.exercise.SpecialActivity;
import com.quameto.ui.activitys.vip.VIPActivity;
import com.quameto.ui.activitys.vip.VIPExeedLimitActivity;
import com.quameto.ui.activitys.vip.VIPNotOpenActivity;
import com.quameto.zgz.R;

//考试页面：展开区域
public class ExamExpandBasePage extends BaseHomeFragment implements View.OnClickListener {

    /**
     * The four card views are looked up in onViewCreated and used by onResume and onClick, so both
     * run only after the view exists.
     */
    private TextView vipView = null;
    private TextView baoguoView = null;
    private TextView specialView = null;
    private TextView chongciView = null;
    /**
     * Subject number, -1 until the int constructor or onCreate sets it; it is the key index for
     * the pass-card flag and an extra for that card's activity.
     */
    private int kemuType = -1;

    /**
     * For the system, which recreates the page with the arguments that ExamExpandBasePage(int) set.
     */
    public ExamExpandBasePage() {
    }

    /**
     * Stores kemuType in the arguments as well as the field, since only the arguments survive when
     * the system rebuilds the page through the empty constructor.
     */
    public ExamExpandBasePage(int kemuType) {
        this.kemuType = kemuType;
        Bundle args = new Bundle();
        args.putInt("kemuType", kemuType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by the int constructor; getInt returns 0 when the key is absent.
        this.kemuType = getArguments().getInt("kemuType");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, the two-argument inflate attaches the layout to it and
        // returns the container, not the layout's own root.
        return LayoutInflater.from(getContext()).inflate(R.layout.basepage_exam_expand, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vipView = (TextView) view.findViewById(R.id.exam_expand_vip);
        baoguoView = (TextView) view.findViewById(R.id.exam_expand_baoguo);
        specialView = (TextView) view.findViewById(R.id.exam_expand_special);
        chongciView = (TextView) view.findViewById(R.id.exam_expand_chongci);
        // The params are changed in place here, before the cards are first laid out.
        resizeCard(vipView);
        resizeCard(baoguoView);
        resizeCard(specialView);
        resizeCard(chongciView);
        vipView.setOnClickListener(this);
        baoguoView.setOnClickListener(this);
        specialView.setOnClickListener(this);
        chongciView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any nonzero points value gets the open icon, so 1 and 3 both show it, while onClick
        // treats 1 and 3 differently.
        if(AccountManager.getInstance(getContext()).getPoints() != 0) {
            vipView.setBackgroundResource(R.drawable.exam_expand_vip_open_icon);
        }else {
            vipView.setBackgroundResource(R.drawable.exam_expand_vip_close_icon);
        }
        // The flag is stored per login token and subject; it counts only while the account is
        // logged in, so a stale flag after logout still shows the not-got icon.
        boolean baoguoGot = UserPrefs.getBooleanByKeyIndex(getContext(), AccountManager.getInstance(getContext()).getToken(), kemuType);
        if(AccountManager.getInstance(getContext()).isLoggedIn() && baoguoGot) {
            baoguoView.setBackgroundResource(R.drawable.exam_expand_baoguo_get_icon);
        }else {
            baoguoView.setBackgroundResource(R.drawable.exam_expand_baoguo_not_get_icon);
        }
    }


    @Override
    public void onClick(View v) {
        Intent it = null;
        switch(v.getId()) {
            case R.id.exam_expand_vip:
                StatisticsLogger.logClickEvent(getTypeTag(kemuType), "VIP");
                // Only 0, 1 and 3 open a screen; any other value, 2 for example, logs the click
                // and does nothing more.
                switch(AccountManager.getInstance(getContext()).getPoints()) {
                    case 0: // 未开通
                        it = new Intent(getContext(), VIPNotOpenActivity.class);
                        getContext().startActivity(it);
                        break;
                    case 1: // 开通中
                        it = new Intent(getContext(), VIPActivity.class);
                        getContext().startActivity(it);
                        break;
                    case 3: // 已到期
                        it = new Intent(getContext(), VIPExeedLimitActivity.class);
                        getContext().startActivity(it);
                        break;
                    default:
                        break;
                }
                // Ends the method just as break would, since nothing follows the switch.
                return;
            case R.id.exam_expand_special:
                StatisticsLogger.logClickEvent(getTypeTag(kemuType), "Special");
                UserPrefs.setTitleValue(getContext(), getContext().getResources().getString(R.string.action_title_spacial));
                it = new Intent(getContext(), SpecialActivity.class);
                getContext().startActivity(it);
                break;
            case R.id.exam_expand_chongci:
                StatisticsLogger.logClickEvent(getTypeTag(kemuType), "ChongCi");

                it = new Intent(getContext(), ExamSprintActivity.class);
                getContext().startActivity(it);
                break;
            case R.id.exam_expand_baoguo:
                StatisticsLogger.logClickEvent(getTypeTag(kemuType), "BaoGuoKa");
                it = new Intent(getContext(), BaoGuoBaseActivity.class);
                it.putExtra("kemuType", kemuType);
                getContext().startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Example: outside the ZiGeZheng variant, kemuType 4 gives "FourAdapter"; a kemuType other
     * than 1 or 4 gives an empty tag.
     */
    private String getTypeTag(int kemuType) {
        String tag = "";
        // The variant check comes first, so in that variant every subject logs under the same tag.
        if(CommonUtils2.isZiGeZheng(getContext())){
            tag = "ZiGeZheng";
        }else {
            switch (kemuType) {
                case 1:
                    tag = "OneAdapter";
                    break;
                case 4:
                    tag = "FourAdapter";
                    break;
                default:
                    break;
            }
        }
        return tag;
    }

    /**
     * Splits the value from AppVersionHelper.getScreenWidth into four cards, after two horizontal margins and three dp_3 gaps,
     * then keeps a 168:220 width to height ratio. Example: 1000 px left after margins and gaps
     * gives width 250 and height (int)(250 * 220 / 168f) = 327.
     */
    private void resizeCard(View view) {
        int width = (int)((AppVersionHelper.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2 - getContext().getResources().getDimensionPixelSize(R.dimen.dp_3) * 3) / 4f);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = (int)(width * 220 / 168f);
    }
}
