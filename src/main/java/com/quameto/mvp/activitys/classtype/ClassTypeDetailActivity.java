/*
 * Shows one class type's detail: it loads the data through DetailPresenter, renders price, tags
 * and an optional activity countdown, and hosts two pages (basic info and fees) in a ViewPager
 * with clickable indicators. afterOnCreate wires the views, then builds a request from the
 * launching intent and starts the load. onSuccess later stores the result in detail, fills both
 * fragments and adds to detailParams. The phone, share and apply actions read detail and
 * detailParams. Before the load completes, share does nothing, the phone button shows the
 * no-number toast, and apply forwards the request parameters as parsed from the intent.
 */
package com.quameto.mvp.activitys.classtype;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils;
import com.quameto.common.PhoneUtils;
import com.quameto.common.ShareHelper;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.DetailRequest;
import com.quameto.mvp.activitys.BaseMvpFragment;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.mvp.model.bean.TimeShow;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.views.ExamViewPager;
import com.quameto.ui.views.KemuIndicator;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ClassTypeDetailBinding;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassTypeDetailActivity extends BaseNetActivity implements
        ViewPager.OnPageChangeListener, BaseMvpFragment.OnFragmentInteractionListener, DetailContract.View2 {
    private ExamViewPager mViewPager;
    private Fragment mFragment1, mFragment2;
    /**
     * Indicator i selects page i; initView adds them in page order.
     */
    private List<KemuIndicator> mIndicators = new ArrayList();
    /**
     * Pages served by MyPagerAdapter: index 0 is basic info and index 1 is fees.
     */
    private List<Fragment> mFragmentContainer = new ArrayList();
    private FragmentStatePagerAdapter mPagerAdapter;

    ClassTypeDetailBinding binding;
    /**
     * Created only for a type 1 activity with a positive end time; cancelled in onDestroy.
     */
    CountDownTimer timer;
    /**
     * Countdown fields handed to the binding; onTick and onFinish rewrite them in place.
     */
    TimeShow show;
    /**
     * Null until the load succeeds; the click handlers and share check for that.
     */
    ApiClassTypeDetail.ClassTypeDetail detail;
    /**
     * Parsed from the launching intent, then filled in by onSuccess and passed on to the apply
     * screen.
     */
    DetailRequest detailParams;

    /**
     * Millisecond spans used to split the countdown into days, hours, minutes and seconds.
     */
    public static final long MILDAY = 24 * 60 * 60 * 1000;
    public static final long MILHOUR = 60 * 60 * 1000;
    public static final long MILMINUTE = 60 * 1000;

    private DetailPresenter presenter;

    @Override
    protected View getChildView(int layoutResID) {
        View childView = super.getChildView(layoutResID);
        // The binding is created here because initView and every later UI update go through it.
        binding = ClassTypeDetailBinding.bind(childView);
        return childView;
    }

    @Override
    protected void afterOnCreate() {
        // initView must run before the presenter loads, since onSuccess casts and fills the
        // fragments it creates.
        rightButton();
        initView();
        // Constructor order is view, base state view, context; this activity serves as both view
        // and context.
        presenter = new DetailPresenter(this, getStateView(), this);
        presenter.loadDetail(getDetailParams());
    }


    private BaseRequest getDetailParams() {
        // Assumes the intent parses to a DetailRequest; the result is kept for onSuccess and the
        // apply button.
        detailParams = (DetailRequest) ActionRouter.parseIntent(getIntent());
        final String type = detailParams.detailType;
        final String classid = detailParams.infoid;
        final String jxid = detailParams.jxid;
        // Only type and classid go into the query parameters, while jxid becomes part of the path:
        // jxid 12 gives the tail URL detail/12.
        BaseRequest baseRequest = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("classid", classid);
                return params;
            }
        };
        baseRequest.setTailUrl("detail/" + jxid);
        return baseRequest;
    }

    private void rightButton() {
        setRightImage(R.drawable.selector_car_model_share);
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void initView() {
        binding.btnApply.setOnClickListener(this);
        binding.rlPhoneConsult.setOnClickListener(this);
        // Strikes through the normal price that is shown beside a discounted activity price.
        binding.tvNormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mFragment1 = new BasicInfoFragment();
        mFragment2 = new FeeDetailFragment();
        // Clearing keeps the list at the two pages added here even if initView runs again.
        mFragmentContainer.clear();
        mFragmentContainer.add(mFragment1);
        mFragmentContainer.add(mFragment2);
        mViewPager = (ExamViewPager) findViewById(R.id.content_viewpager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        mIndicators.add((KemuIndicator) findViewById(R.id.indicator_1));
        mIndicators.add((KemuIndicator) findViewById(R.id.indicator_2));
        for (View view : mIndicators) {
            view.setOnClickListener(this);
        }

        // Marks indicator 0 as selected for the initial page.
        int selectIndex = mViewPager.getCurrentItem();
        updateIndicator(this.mIndicators, selectIndex);
    }


    /**
     * 指示器更新
     */
    private void updateIndicator(List<KemuIndicator> views, int select) {
        // Any page other than 0 is logged as a fee-tab view; select must be a valid index into
        // views.
        if (select != 0) {
            StatisticsLogger.logClickEvent("BanXingDetail", "FeiYong");
        }
        // Deselecting all first leaves exactly one indicator marked.
        for (KemuIndicator view : views) {
            view.setSelect(false);
        }
        views.get(select).setSelect(true);
    }

    /**
     * Serves pages straight from mFragmentContainer.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentContainer.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it rebuilds them from getItem.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragmentContainer.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indicator_1:
                // Indicator taps only move the pager; the highlight updates through
                // onPageSelected.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.indicator_2:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.rl_phone_consult:
                StatisticsLogger.logClickEvent("BanXingDetail", "Phone");
                // The number must be non-empty and all digits; a value such as 400-123 fails
                // TextUtils.isDigitsOnly and shows the no-number toast.
                if (detail == null || TextUtils.isEmpty(detail.info.jxinfo.phone) || !TextUtils.isDigitsOnly(detail.info.jxinfo.phone)) {
                    TipUtils.showToast(mContext, "暂无咨询电话");
                } else {
                    PhoneUtils.callPhone(mContext, detail.info.jxinfo.phone);
                }
                break;
            case R.id.btn_apply:
                StatisticsLogger.logClickEvent("BanXingDetail", "BaoMing");
                // A missing activity or activity type 0 logs no activity event.
                if (detail != null && detail.info.activity != null && detail.info.activity.type != 0) {
                    buriedPoint(detail.info.activity.type);
                }
                // detailParams carries whatever onSuccess added, so after a successful load the
                // apply screen sees the activity type, prize name and price difference.
                if (detailParams != null) {
                    Intent intent = new Intent(this, ClassTypeApplyActivity.class);
                    intent.putExtra("extparam", detailParams);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Maps activity types 1 to 3 to their statistics keys; other types log nothing.
     */
    private void buriedPoint(int type) {
        switch (type) {
            case 1:
                StatisticsLogger.logEventByKey("SchoolActivity_Tehui");
                break;
            case 2:
                StatisticsLogger.logEventByKey("SchoolActivity_Tuangou");
                break;
            case 3:
                StatisticsLogger.logEventByKey("SchoolActivity_Prize");
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item rather than the position argument; the guard skips
        // updates before initView has added the indicators.
        int selectIndex = mViewPager.getCurrentItem();
        if (mIndicators == null || mIndicators.size() == 0) {
            return;
        }
        updateIndicator(this.mIndicators, selectIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onSuccess(ApiClassTypeDetail.ClassTypeDetail detail) {
        // A null result leaves the screen and detail unchanged.
        if (detail != null) {
            this.detail = detail;
            showRight();
            // Clears any compound drawables on the tags view before its text is set.
            binding.tvTags.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            binding.tvTags.setText(CommonUtils.fullWidthCommas(detail.info.tags));
            // handleTypeShow reads this.detail, so the assignment above must come first.
            handleTypeShow(detail.info.activity);
            ((BasicInfoFragment) mFragment1).setData(detail.info);
            ((FeeDetailFragment) mFragment2).setData(detail.info);
            binding.setDetail(detail);
            if (detailParams != null) {
                // An activity with a type other than 0 passes its type, prize name and price
                // difference on to the apply screen.
                if (detail.info.activity != null && detail.info.activity.type != 0) {
                    detailParams.type = detail.info.activity.type;
                    detailParams.prizename = detail.info.activity.prizename;
                    detailParams.diffprice = detail.info.activity.diffprice;
                } else {
                    // Without an activity, an entry from a banner posts a ModeJoin event and
                    // disables applying.
                    if (detailParams.isFromBanner) {
                        EventBus.getDefault().post(new ModelFlags.ModeJoin());
                        binding.btnApply.setEnabled(false);
                    }
                }
                // Summary fields are copied only when the caller left classType empty, so values
                // supplied in the intent take precedence.
                if (TextUtils.isEmpty(detailParams.classType)) {
                    detailParams.classType = detail.info.name;
                    detailParams.isyouhui = detail.info.isyouhui;
                    detailParams.carType = detail.info.licensetype;
                    detailParams.nomalprice = detail.info.normalprice;
                    detailParams.yhuiprice = detail.info.youhuiprice;
                    detailParams.jxname = detail.info.jxinfo.name;
                }
            }
        }
    }

    /**
     * Chooses the price display by activity type. No activity or type 0 shows only the normal
     * price, 1 adds a countdown, 2 gates applying on remaining places, and 3 shows a prize icon.
     * Other types leave the views untouched.
     */
    private void handleTypeShow(ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity activityInfo) {
        if (activityInfo == null || activityInfo.type == 0) {
            // Each price string is shown in two sizes: every character but the last at 18dp and
            // the last at 13dp. For example, a string of length 5 gets indices 0 to 3 large and
            // index 4 small. The string must be non-empty.
            SpannableString priceSpan = new SpannableString(detail.info.normalprice);
            priceSpan.setSpan(new AbsoluteSizeSpan(18, true), 0, detail.info.normalprice.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new AbsoluteSizeSpan(13, true), detail.info.normalprice.length() - 1, detail.info.normalprice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvActivityPrice.setText(priceSpan);
            binding.tvNormalPrice.setVisibility(View.GONE);
            return;
        }
        switch (activityInfo.type) {
            case 1://限时特惠
                binding.tvPriceIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_restrict, 0);
                // showtime is treated as the seconds left, parsed and counted down in
                // startTimeShow.
                startTimeShow(activityInfo.showtime);
                SpannableString priceSpan1 = new SpannableString(activityInfo.activityprice);
                priceSpan1.setSpan(new AbsoluteSizeSpan(18, true), 0, activityInfo.activityprice.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpan1.setSpan(new AbsoluteSizeSpan(13, true), activityInfo.activityprice.length() - 1, activityInfo.activityprice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.tvActivityPrice.setText(priceSpan1);
                binding.tvNormalPrice.setText("门店价：" + activityInfo.normalprice);
                binding.tvNormalPrice.setVisibility(View.VISIBLE);
                break;
            case 2://团购
                binding.tvPriceIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_group_buy, 0);
                // Applying stays enabled until the current count equals the total; 20 of 20
                // disables it.
                binding.btnApply.setEnabled(activityInfo.totalcount != activityInfo.currentcount);
                SpannableString priceSpan2 = new SpannableString(activityInfo.activityprice);
                priceSpan2.setSpan(new AbsoluteSizeSpan(18, true), 0, activityInfo.activityprice.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpan2.setSpan(new AbsoluteSizeSpan(13, true), activityInfo.activityprice.length() - 1, activityInfo.activityprice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.tvActivityPrice.setText(priceSpan2);
                binding.tvNormalPrice.setText("门店价：" + activityInfo.normalprice);
                binding.tvNormalPrice.setVisibility(View.VISIBLE);
                break;
            case 3://有奖
                // Type 3 shows the activity's normal price rather than an activity price, with no
                // struck-through price.
                SpannableString priceSpan3 = new SpannableString(activityInfo.normalprice);
                priceSpan3.setSpan(new AbsoluteSizeSpan(18, true), 0, activityInfo.normalprice.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpan3.setSpan(new AbsoluteSizeSpan(13, true), activityInfo.normalprice.length() - 1, activityInfo.normalprice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.tvActivityPrice.setText(priceSpan3);
                binding.tvNormalPrice.setVisibility(View.GONE);
                binding.tvPriceIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_prize, 0);
                break;
            default:
                break;
        }
    }


    private void startTimeShow(String content) {
        // A missing or non-numeric value leaves endTime at 0, which disables applying instead of
        // starting a timer.
        long endTime = 0;
        try {
            endTime = Long.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every field shows 00 until the first tick.
        show = new TimeShow();
        show.setDay("00");
        show.setHour("00");
        show.setMinute("00");
        show.setSecond("00");
        binding.setTimeShow(show);
        if (endTime <= 0) {
            binding.btnApply.setEnabled(false);
        } else {
            // Seconds become milliseconds, ticking once a second.
            timer = new CountDownTimer(endTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Days at 99 or more show 99 so the field stays two digits; smaller values are
                    // zero-padded to two digits.
                    long day = millisUntilFinished / MILDAY;
                    if (day >= 99) {
                        show.setDay("99");
                    } else if (day > 9 && day <= 99) {
                        show.setDay(String.valueOf(day));
                    } else if (day <= 9) {
                        show.setDay("0" + String.valueOf(day));
                    }
                    // Each unit is the remainder after the larger units: 90,061,000 ms gives 1
                    // day, 1 hour, 1 minute and 1 second, shown as 01, 01, 01, 01.
                    long hour = (millisUntilFinished - day * MILDAY) / MILHOUR;
                    if (hour > 9) {
                        show.setHour(String.valueOf(hour));
                    } else {
                        show.setHour("0" + String.valueOf(hour));
                    }
                    long minute = (millisUntilFinished - day * MILDAY - hour * MILHOUR) / MILMINUTE;
                    if (minute > 9) {
                        show.setMinute(String.valueOf(minute));
                    } else {
                        show.setMinute("0" + String.valueOf(minute));
                    }
                    long second = (millisUntilFinished - day * MILDAY - hour * MILHOUR - minute * MILMINUTE) / 1000;
                    if (second > 9) {
                        show.setSecond(String.valueOf(second));
                    } else {
                        show.setSecond("0" + String.valueOf(second));
                    }
                }

                @Override
                public void onFinish() {
                    show.setDay("00");
                    show.setHour("00");
                    show.setMinute("00");
                    show.setSecond("00");
                    binding.btnApply.setEnabled(false);
                }
            };
            timer.start();
        }
    }


    private void share() {
        // Nothing happens until the detail has loaded, since the share title, text and URL come
        // from it.
        if (detail != null) {
            StatisticsLogger.logClickEvent("BanXingDetail", "Share");
            ShareHelper.showShareDialog(this, detail.info.shareinfo.sharetitle, (String) null,
                    detail.info.shareinfo.sharetxt, detail.info.shareinfo.shareurl);
        }
    }

    @Override
    protected String getSubTitle() {
        return "班型详情";
    }


    @Override
    protected int getContentResId() {
        return R.layout.activity_class_type_detail;
    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch the binding after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
