/*
 * Shows one tip in a text view and reloads it each time the page becomes visible. The page's
 * tipType is kept in the fragment arguments and is passed to the presenter as the kemuType, along
 * with the stored car type and the advanced-level flag. When an activity returns with request code
 * 1 or 2, the page asks for a result tip instead. It then skips the next visibility reload so that
 * this tip stays on screen. Tapping the text only logs a click event.
 */
package com.quameto.mvp.activitys.home.exam.toptip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.zgz.R;

public class TipItemPage extends BaseHomeFragment implements View.OnClickListener, TipContract.TipView {

    /**
     * Comes from the int constructor. It is also the kemuType given to the presenter and the key
     * that reportRemind switches on, where 1 to 5 have events.
     */
    private int tipType;

    /**
     * Built during field initialisation with this page as its view; setPresenter can replace it
     * later.
     */
    private TipContract.TipPresenter presenter = new TipPresenterImpl(this);
    private TextView tipView;
    // set after a result tip was loaded, so the next onVisiable keeps it once
    private boolean skipLoad;

    /**
     * For the system, which recreates the page with the arguments that TipItemPage(int) set.
     */
    public TipItemPage() {
    }

    /**
     * Also stores tipType in the arguments, so onCreate can read it back after the system rebuilds
     * the page through the empty constructor.
     */
    public TipItemPage(final int tipType) {
        super();
        this.tipType = tipType;
        Bundle args = new Bundle();
        args.putInt("tipType", tipType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set as the int constructor does. A missing key reads as 0, and 0
        // matches no case in reportRemind or in the kemuType switch of showTip.
        this.tipType = getArguments().getInt("tipType");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setTipText and onInVisiable both use tipView, so this view must exist before any tip is
        // delivered.
        View view = inflater.inflate(R.layout.basepage_tip, container);
        tipView = (TextView) view.findViewById(R.id.basepage_tip_tip_tv);
        tipView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onVisiable() {
        super.onVisiable();
        // A result tip set by onActivityResult is kept once: the flag blocks this reload, then is
        // cleared so the following visibility loads normally.
        if (!skipLoad) {
            presenter.loadTips(UserPrefs.getCarType(getContext()), tipType, CommonUtils2.isAdvancedLevel(getContext()));
        }
        skipLoad = false;
    }

    @Override
    public void onInVisiable() {
        // Clears the old tip while the page is hidden, so it is not shown again before the next
        // onVisiable loads a new one.
        this.tipView.setText("");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 1 asks for an exercise result tip and request 2 for an exam result tip; other
        // request codes, resultCode and data are ignored. skipLoad is set first so the next
        // onVisiable does not replace the result tip.
        switch (requestCode) {
            case 1:
                skipLoad = true;
                presenter.onExerciseResult(UserPrefs.getCarType(getContext()), tipType, CommonUtils2.isAdvancedLevel(getContext()));
                break;
            case 2:
                skipLoad = true;
                presenter.onExamResult(UserPrefs.getCarType(getContext()), tipType, CommonUtils2.isAdvancedLevel(getContext()));
                break;
        }
    }

    @Override
    public void setTipText(final String tip) {
        this.tipView.setText(tip);
    }

    @Override
    public void setPresenter(final TipContract.TipPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.basepage_tip_tip_tv:
                reportRemind(tipType);
                break;
        }
    }

    private void reportRemind(final int type) {
        // At the advanced level one event is logged for every type; otherwise types 1 to 5 each
        // log their own key and any other type logs nothing.
        if (CommonUtils2.isAdvancedLevel(getContext())) {
            StatisticsLogger.logClickEvent("ZiGeZheng", "Remind");
        } else {
            switch (type) {
                case 1:
                    StatisticsLogger.logClickEvent("OneAdapter", "Remind");
                    break;
                case 2:
                    StatisticsLogger.logClickEvent("TwoAdapter", "Remind");
                    break;
                case 3:
                    StatisticsLogger.logClickEvent("ThreeAdapter", "Remind");
                    break;
                case 4:
                    StatisticsLogger.logClickEvent("FourAdapter", "Remind");
                    break;
                case 5:
                    StatisticsLogger.logClickEvent("Licence", "Remind");
                    break;
            }
        }
    }

}
