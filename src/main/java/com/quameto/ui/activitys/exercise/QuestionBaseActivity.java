/*
 * Loads a list of questions from an Observable that the subclass supplies. It shows them in a
 * ViewPager whose adapter reuses three fragments for every position, and keeps a question-number
 * panel (ModelView), a bottom bar and a slide-in analysis button in step with the selected page.
 * Control runs afterOnCreate → initViews → loadData → onLoadDataFinish →
 * setSlidingView/setAdapter, then onFragmentSelected on each page change. The shared questions
 * list is read by the adapter, the panel and touch handling. Answer checks come back through
 * onCheckQuestion, theme resources resolve through getRes, and finish releases sound and uploads
 * results.
 */
package com.quameto.ui.activitys.exercise;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Question;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.common.NotificationReminder;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SettingsStore;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.data.ToggleController;
import com.quameto.common.provider.AvailabilityProvider;
import com.quameto.common.provider.ToggleControllerProvider;
import com.quameto.common.provider.SettingsStoreProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.ExamScoreSync;
import com.quameto.sync.QuestionSync;
import com.quameto.sync.SyncCallback;
import com.quameto.ui.fragment.exerices.QuestionBaseFragment;
import com.quameto.ui.views.dialog.AddToWrongDialog;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 做题基类，用于处理共同属性及方法
 * 这里包括UI展示部分，信息加载部分，上一题下一题配置。具体内容由继承后的类自行处理
 */
public abstract class QuestionBaseActivity extends BaseActivity implements ToggleController.ChangeListener, ModelView.ModelListener, QuestionBaseFragment.QuestionObserver {
    /**
     * Request code checked in onActivityResult; an OK result with this code jumps to the "index"
     * extra, defaulting to 0 when the extra is absent.
     */
    public static final int MODEL_PAGE_RESULT = 10000;

    /**
     * Created on the first successful load and kept; later loads only call notifyDataSetChanged on
     * it.
     */
    private QuestionPagerAdapter mAdapter;
    /**
     * Held by reference, not copied; the adapter, the model panel and removeItem all read or
     * mutate this same list.
     */
    private List<Question> questions;

    /**
     * Holds the R.id.bottombar view, made visible only after a non-empty list has loaded;
     * getBottomPanel returns this container.
     */
    private FrameLayout mUpPanelContainer;  //底部栏
    private FrameLayout titleContainer;       //顶部
    /**
     * The rl_buttom row inside the bottom bar; onVisibleAnalysis slides it one screen width left
     * while the analysis button slides in.
     */
    private LinearLayout mBottomPanel;      //底部

    /*data*/
    private ViewPager mQuestionPager;
    /**
     * Rebuilt on every analysis-button click, so postAnalysis always dismisses the most recently
     * built dialog.
     */
    private Dialog mDialog;
    /**
     * Shown when loadData starts and hidden by onLoadDataFinish whether or not data arrived.
     */
    private SimpleDraweeView mLoading;

    /*model*/
    protected ModelView mModel;

    /*setting*/
    protected SettingsStore mSettingModel;
    /**
     * Rebuilt by each goToSet call; skin clicks restyle it through updateSettingNightUI, which
     * does nothing once it is no longer showing.
     */
    private Dialog mSettingDialog;

    /*changemode*/
    private ToggleController mNightModeModel;
    /**
     * Its tag carries the current question id set by onVisibleAnalysis, and postAnalysis reads
     * that tag as the id to post against.
     */
    private TextView txvTuCao;

    //setting
    private ImageView mSettingAutoNext;
    /**
     * These widgets are looked up again in each initSetData call, so they always refer to the
     * latest settings dialog.
     */
    private ImageView mSettingAutoHasExplain;
    private ImageView mSettingSound;
    private TextView mSettingTextsizeNormal;
    private TextView mSettingTextsizeBig;
    private TextView mSettingTextSizeSmall;
    /**
     * updateSettingNightUI and updateSettingSkin index children 0 to 5 directly, so this row needs
     * at least six children, and the first six must be TextViews.
     */
    private LinearLayout mRgSelectSkin;

    /**
     * X position recorded on ACTION_DOWN and compared on ACTION_UP to detect a leftward swipe past
     * the last question.
     */
    private float posx = 0;
    /**
     * True only between a down and the next up, so an up without a recorded down never triggers
     * the last-question check.
     */
    private boolean bTouchDown = false;

    /**
     * Fragment currently marked selected; onFragmentSelected deselects it before replacing it.
     */
    private QuestionBaseFragment mQuestionFragment;

    /**
     * Only page selection matters here; it forwards the adapter's fragment for the new position to
     * onFragmentSelected.
     */
    ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // getItem wraps by modulo three, so positions 1, 4 and 7 all hand over the same
            // fragment object.
            onFragmentSelected(mAdapter.getItem(position), position);
        }
    };

    /**
     * Wires the analysis button: logged-out users are sent to login, others get a bottom dialog
     * whose OK posts the text. The button starts one screen width to the right, off-screen.
     */
    protected void initBottomPanel(View view) {
        txvTuCao = (TextView) findViewById(R.id.txvTuCao);
        txvTuCao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on every click, so a user who logs in later gets the dialog
                // on the next tap.
                if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                    AccountManager.getInstance(mContext).openLoginActivity();
                } else {
                    mDialog = new Dialog(mContext, R.style.dialogFullscreen);
                    mDialog.setCanceledOnTouchOutside(true);
                    final Window window = mDialog.getWindow();
                    // requestFeature has to come before setContentView, or Android throws when the
                    // content is already set.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.setContentView(R.layout.layout_analysis_input_dialog);
                    window.setGravity(Gravity.BOTTOM);

                    final EditText input = (EditText) mDialog.findViewById(R.id.edtInput);

                    TextView ok = (TextView) mDialog.findViewById(R.id.btnOk);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the question id stored in the button tag by onVisibleAnalysis,
                            // then closes the dialog right away without waiting for the request.
                            postAnalysis((String) txvTuCao.getTag(), input);
                            mDialog.dismiss();
                        }
                    });

                    TextView cancel = (TextView) mDialog.findViewById(R.id.btnCancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    // The keyboard is requested only once the dialog is shown, so the input
                    // already has a window to attach to.
                    mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            CommonUtils2.toggleSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                    mDialog.show();

                    // Clearing the decor padding and forcing MATCH_PARENT width makes the
                    // bottom-gravity dialog span the screen, with height wrapping its content.
                    final Window dialogWindow = mDialog.getWindow();
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);

                    // Restyles the freshly built dialog so it matches the current theme from its
                    // first display.
                    updateDialogUI(mDialog);
                }
            }
        });
        ViewHelper.setTranslationX(txvTuCao, AppVersionHelper.getScreenWidth(this));
    }

    /**
     * Each resource id goes through getRes, so the same code paints both day and night variants.
     */
    private void updateDialogUI(Dialog dialog) {
        dialog.findViewById(R.id.rl_input_container).setBackgroundResource(getRes(R.color.exercise_even_bg));
        ((TextView) dialog.findViewById(R.id.btnCancel)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
        ((TextView) dialog.findViewById(R.id.btnOk)).setTextColor(getResources().getColor(getRes(R.color.base_green)));
        ((EditText) dialog.findViewById(R.id.edtInput)).setBackgroundResource(getRes(R.drawable.bg_analysis_input2));
        ((EditText) dialog.findViewById(R.id.edtInput)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
        ((EditText) dialog.findViewById(R.id.edtInput)).setHintTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
    }

    /**
     * A non-null qid slides the button to 0 and the bottom row to minus the screen width; null
     * reverses both. On a 1080 px screen the button moves 1080→0 and the row 0→-1080 over 250 ms.
     */
    @Override
    public void onVisibleAnalysis(String qid) {
        txvTuCao.setTag(qid);

        AnimatorSet animatorSet = new AnimatorSet();
        // With a single target value, ObjectAnimator starts from the view's current translation,
        // so repeated calls animate smoothly from wherever the view is.
        ObjectAnimator xTxvTuCaoAnim = ObjectAnimator.ofFloat(txvTuCao, "translationX", new float[]{qid != null ? 0 : AppVersionHelper.getScreenWidth(this)});
        ObjectAnimator xBottomPanelAnim = ObjectAnimator.ofFloat(mBottomPanel, "translationX", new float[]{qid != null ? -AppVersionHelper.getScreenWidth(this) : 0});
        animatorSet.playTogether(xTxvTuCaoAnim, xBottomPanelAnim);
        animatorSet.setDuration(250).start();
    }

    /**
     * Validates the text and then posts the id, content, device and user fields to
     * exam/addanalysis. Length is checked after trimming: 101 characters are rejected with a toast
     * and no request, while 100 are sent.
     */
    public void postAnalysis(String questionId, final EditText input) {
        String str = input.getText().toString().trim();
        if (str.length() > 100) {
            TipUtils.showToast(this, "评论字数不能超过100");
        } else {
            writeToStatistical("OneChoiceQuestion_fabiaofenxi", true);
            Map<String, String> map = new HashMap<>();
            // String concatenation turns a null id into the text "null" instead of throwing.
            map.put("id", "" + questionId);
            map.put("content", str);
            map.put("os", "android");
            map.put("pincode", UserPrefs.getPincode());
            map.put("userid", AccountManager.getInstance(this).getToken());
            map.put("version", AppVersionHelper.getVersionName(mContext));
            map.put("nickname", UserPrefs.getName(this));
            // The anonymous request contributes no params of its own; everything travels in the
            // post-param map set below.
            BaseRequest request = new BaseRequest() {
                @Override
                protected Map<String, String> buildParams() {
                    return Collections.emptyMap();
                }
            };

            request.setTailUrl("exam/addanalysis");
            request.setMethod(1);
            request.setPostParams(map);

            // The anonymous model only names ApiBase as the class the response is parsed into.
            new SimpleNetworkModel<ApiBase, BaseRequest>(mContext) {
                @Override
                protected Class<ApiBase> getModelClass() {
                    return ApiBase.class;
                }
            }.load(request, new DataLoader.ResultCallback<ApiBase>() {
                @Override
                public void finishUpdate(ApiBase data) {
                    TipUtils.showToast(mContext, "评论成功");
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    input.setText("");
                    CommonUtils2.toggleSoftInput(input, 0);
                    getCurQuestionFragment().refreshAnalysis();
                }

                @Override
                public void onError(String msg) {
                    TipUtils.showToast(mContext, TextUtils.isEmpty(msg) ? "评论失败" : msg);
                }

                @Override
                public void onError(VolleyError requestError) {
                    // Only one specific error message produces the network-unavailable toast; any
                    // other Volley error stays silent.
                    if (requestError != null && requestError.getMessage() != null && "0x01".equals(requestError.getMessage())) {
                        TipUtils.showToast(mContext, "当前网络不可用，请您设置网络连接");
                    }
                }
            });
        }
    }

    /**
     * Empty hook called once from initViews with the title bar container, for subclasses to fill.
     */
    protected void initUpPanel(FrameLayout titleContainer) {

    }

    /**
     * Empty hook called by onFragmentSelected on every page selection, before setBottomPanel.
     */
    protected void setUpPanel() {

    }

    /**
     * Empty hook run from updateUI, so it fires at start-up and on every theme change.
     */
    protected void updateUpPanel() {

    }

    protected void setBottomPanel() {

    }

    /**
     * Runs from updateUI; recolors the analysis button for the current theme.
     */
    protected void updateBottomPanel() {
        txvTuCao.setBackgroundResource(getRes(R.drawable.bg_analysis_input2));
        txvTuCao.setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public FrameLayout getBottomPanel() {
        return mUpPanelContainer;
    }

    /**
     * 用于初始化view
     */
    protected void initViews() {
        // If the intent has no kemuType extra, the current value of the field is kept.
        if (getIntent() != null) {
            kemuType = getIntent().getIntExtra("kemuType", kemuType);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must be set before updateUI runs, because getRes dereferences this controller;
        // registering as a listener routes theme changes to onChange.
        mNightModeModel = ToggleControllerProvider.get(this);
        mNightModeModel.addChangeListener(this);
        mSettingModel = SettingsStoreProvider.get(this);

        mLoading = (SimpleDraweeView) findViewById(R.id.vLoading);
        AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(CommonUtils2.buildResUri(mContext, R.drawable.loading)).build();
        mLoading.setController(ctrl);

        // 1.初始化ViewPager数据
        mQuestionPager = (ViewPager) findViewById(R.id.viewpager);
        // Page changes drive onFragmentSelected through mListener.
        mQuestionPager.setOnPageChangeListener(mListener);
        mUpPanelContainer = (FrameLayout) findViewById(R.id.bottombar);
        titleContainer = (FrameLayout) findViewById(R.id.titlebar);
        mBottomPanel = (LinearLayout) mUpPanelContainer.findViewById(R.id.rl_buttom);

        // Order matters: initBottomPanel must find txvTuCao before updateUI calls
        // updateBottomPanel, and loadData comes last so the views it touches exist.
        initMusic();
        initBottomPanel(mBottomPanel);
        initUpPanel(titleContainer);
        updateUI();
        loadData();
    }

    /**
     * 加载题目数据
     */
    protected void loadData() {
        // 2.调用加载数据的任务
        mLoading.setVisibility(View.VISIBLE);
        // The result is handled on the main thread. On error the trace is printed and the no-data
        // view is shown.
        getQuestionObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Question>>() {
            // Only logs; the list itself arrives through onNext.
            @Override
            public void onCompleted() {
                // debug
                Logger.debug("com.quameto", ">>>>>>onCompleted>>>>>>");
            }

            @Override
            public void onError(Throwable e) {
                // Passing null makes onLoadDataFinish show the no-data view.
                e.printStackTrace();
                onLoadDataFinish(null);
            }

            // Each emission calls onLoadDataFinish, so an Observable that emits more than once
            // re-applies the list each time.
            @Override
            public void onNext(List<Question> list) {
                // 3.数据加载完后显示后续操作
                onLoadDataFinish(list);
            }
        });
    }


    /**
     * A null or empty list shows the no-data view and calls hideRight. Otherwise it stores the
     * list, builds the panel and adapter, jumps to getIndex, shows the bar and runs post-load
     * hooks.
     */
    protected void onLoadDataFinish(List<Question> list) {
        mLoading.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            setQuestions(list);
            // setSlidingView must precede setAdapter: page selection calls
            // mModel.refreshModelList, so mModel has to exist first.
            setSlidingView();
            setAdapter();

            // 如果需要跳转，触发
            mQuestionPager.post(new Runnable() {
                @Override
                public void run() {
                    // Runs from the pager's message queue, after the adapter set above has been
                    // installed.
                    mQuestionPager.setCurrentItem(getIndex(), false);
                    // ViewPager fires no onPageSelected when the item does not change, so index 0
                    // needs a manual selection.
                    if (getIndex() == 0) {
                        onFragmentSelected(mAdapter.getItem(getIndex()), getIndex());
                    }
                    // Plays the tips animation when the stored flag is set; otherwise the
                    // saveIsShowExerciseTips hook runs, which is empty in this class.
                    if (isShowExerciseTips()) {
                        findViewById(R.id.tv_tips).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_exam_tips));
                    } else {
                        saveIsShowExerciseTips();
                    }
                }
            });
            // The bar is revealed only on this success path; initFeature and the night-mode prompt
            // also run after each successful load.
            mUpPanelContainer.setVisibility(View.VISIBLE);
            initFeature();
            checkNightModeDialog();
        } else {
            // Empty or failed loads end here and never create the adapter.
            findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
            hideRight();
        }
    }

    /**
     * 获取questions的viewpageadapter
     */
    public QuestionPagerAdapter getViewPagerAdapter() {
        return mAdapter;
    }

    /**
     * 当fragment显示出来的时候，也方便子类重写此方法添加自己的操作，
     *
     * @param fragment
     */
    public void onFragmentSelected(QuestionBaseFragment fragment, int indext) {
        // Because fragments are reused modulo three, the deselect/select pair can target the same
        // object, and the deselect always runs first.
        if (mQuestionFragment != null) {
            mQuestionFragment.onQuestionSelected(false);
        }
        mQuestionFragment = fragment;
        mQuestionFragment.onQuestionSelected(true);
        // The observer is attached on every selection, so answer callbacks from whichever fragment
        // is current reach this activity.
        mQuestionFragment.addUniqueObserver(this);
        // The panel is refreshed and both panel hooks run on every selection, including manual
        // ones from setCurrentItem.
        mModel.refreshModelList();
        setUpPanel();
        setBottomPanel();
    }


    /**
     * Empty hook, called when isShowExerciseTips returns false.
     */
    protected void saveIsShowExerciseTips() {
    }

    /**
     * The flag is read per carType and kemuType pair.
     */
    protected boolean isShowExerciseTips() {
        return UserPrefs.isTipShown(mContext, carType, kemuType);
    }

    /**
     * The first call installs the adapter. Later calls only notify, and since getItemPosition
     * returns POSITION_NONE, every page is rebuilt and rebinds its question.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
            mQuestionPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 解析完数据后就可以设置对应的题号了
     */
    private void setSlidingView() {
        // The panel view is looked up and configured once; later calls just refresh its list.
        if (mModel == null) {
            mModel = (ModelView) findViewById(R.id.vPanelModel);
            mModel.setmCurModelType(getModelType());
            mModel.setModelListener(this);
        }
        mModel.refreshModelList();
    }

    /**
     * Negative positions from the panel are ignored.
     */
    @Override
    public void onModelSelected(int position) {
        if (position >= 0) {
            setCurrentItem(position);
        }
    }

    @Override
    public List<Question> getModelQuestions() {
        return this.getQuestions();
    }

    @Override
    public int getModelIndex() {
        return this.getCurrentItem();
    }

    /**
     * Entry point for this class's setup: all view wiring starts here.
     */
    @Override
    protected void afterOnCreate() {
        initViews();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_base_choice_question;
    }

    /**
     * 获取显示题目的viewpager，用于子类操作跳转等
     */
    public ViewPager getmQuestionPager() {
        return mQuestionPager;
    }

    /**
     * 用于获取当前点击的question
     */
    protected Question getCurQuestion() {
        // The current question is the list entry at the pager's index; this throws if the list is
        // null or the index is outside it.
        return getQuestions().get(getCurrentItem());
    }

    /**
     * 获取即将显示的下标
     */
    protected int getIndex() {
        // Starting page after a load; subclasses override it to open on a question other than the
        // first.
        return 0;
    }

    /**
     * Shrinks the shared list in place and rebuilds every page through the adapter.
     */
    public void removeItem(int position) {
        getQuestions().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化答题音效
     */
    public void initMusic() {
        // 加载对应的响声音频
        if (mgr == null) {
            // mgr doubles as the run-once guard, so only the first call builds the pool. The pool
            // allows one stream at a time.
            try {
                mgr = (AudioManager) App.getInstance().getSystemService(
                        Context.AUDIO_SERVICE);
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
                soundPool
                        .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            // Each load triggers playback as soon as decoding finishes, so
                            // playMusic only needs to call load.
                            @Override
                            public void onLoadComplete(SoundPool soundPool,
                                                       int sampleId, int status) {
                                // 避免周期性的播放, 添加声音播放完全后unload
                                soundPool.play(sampleId, volume, volume, 1, 0,
                                        1.0f);
                                // The sample is unloaded right after play starts, so every answer
                                // loads its sound afresh instead of keeping it.
                                soundPool.unload(sampleId);
                            }
                        });
                // The system stream volume is read once here and reused for every later play.
                volume = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放对应声音
     *
     * @param isRight 答案是否正确，否则为false
     */
    public void playMusic(boolean isRight) {
        // 正确表示播放对应声音
        if (mSettingModel.isVoiceEnabled() && soundPool != null) {
            // Does nothing when voice is disabled or the pool has been released. Otherwise it
            // loads the right or wrong clip, and the load listener plays it.
            int soundRes = isRight ? R.raw.right : R.raw.wrong;
            soundPool.load(mContext, soundRes, 1);
        }
    }

    @Override
    public void onGoNextScreen() {
        if (getCurrentItem() < getQuestions().size() - 1) {
            mQuestionPager.setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public QuestionBaseFragment getCurQuestionFragment() {
        return mQuestionFragment;
    }

    public int getCurrentItem() {
        return getmQuestionPager().getCurrentItem();
    }

    /**
     * Calls onFragmentSelected directly because jumping to the current item fires no page
     * callback; when the item does change, the listener runs the selection logic as well.
     */
    public void setCurrentItem(int item) {
        mQuestionPager.setCurrentItem(item, false);
        onFragmentSelected(mAdapter.getItem(item), item);
    }

    /**
     * Marks the current question excluded (true), removes it and rebuilds the pages, then finishes
     * the activity when none remain or reselects the fragment at the current index.
     */
    protected void doPaichu() {
        // 更新前套题状态
        ServiceProvider.getService().setExcluded(getCurQuestion().getId(), true, carType, kemuType);
        TipUtils.showCollectToast(mContext, R.string.remore_success);
        removeItem(getCurrentItem());

        // When the last remaining question is removed, the activity closes instead of showing an
        // empty pager.
        if (getQuestions().size() <= 0) {
            finish();
        } else {
            onFragmentSelected(getCurQuestionFragment(), getCurrentItem());
            writeToStatistical("OneChoiceQuestion_remove", false);
        }
    }

    /**
     * Same flow as doPaichu, but it passes false to setExcluded and shows the recover toast.
     */
    protected void doDelete() {
        // 更新前套题状态
        ServiceProvider.getService().setExcluded(getCurQuestion().getId(), false, carType, kemuType);
        TipUtils.showCollectToast(mContext, R.string.recover_success);
        removeItem(getCurrentItem());

        if (getQuestions().size() <= 0) {
            finish();
        } else {
            onFragmentSelected(getCurQuestionFragment(), getCurrentItem());
            writeToStatistical("OneChoiceQuestion_remove", false);
        }
    }

    /**
     * Logs the panel-open event under the subclass page name, then slides the panel in only if it
     * is hidden.
     */
    protected void openBoard() {
        StatisticsLogger.logEvent(this, getPageName(), "model");
        if (!mModel.isPanelShown()) {
            mModel.animatePanel(true);
        }
    }

    protected void closeBoard() {
        if (mModel.isPanelShown()) {
            mModel.animatePanel(false);
        }
    }

    protected boolean isBoardShow() {
        return mModel.isPanelShown();
    }

    /**
     * The requested index goes through setCurrentItem, so the matching fragment is also selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MODEL_PAGE_RESULT && resultCode == Activity.RESULT_OK) {
            setCurrentItem(data.getIntExtra("index", 0));
        }
    }

    // 更新收藏状态
    protected void doCollection() {
        // The stored collected flag and the in-memory flag are flipped together, so the next call
        // toggles back.
        if (getCurQuestion().iscollect()) {
            ServiceProvider.getService().setCollected(getCurQuestion().getId(), false, carType, kemuType);
            getCurQuestion().setIscollect(false);
            TipUtils.showCollectToast(mContext, R.string.collect_cancel_success);
        } else {
            ServiceProvider.getService().setCollected(getCurQuestion().getId(), true, carType, kemuType);
            getCurQuestion().setIscollect(true);
            TipUtils.showCollectToast(mContext, R.string.collect_success);
        }
        writeToStatistical("OneChoiceQuestion_collect", false);
    }

    /**
     * Empty observer callback here; subclasses may react to the explanation toggle.
     */
    @Override
    public void onShowExplain(boolean show) {

    }

    /**
     * super is not called, so neither view state nor fragment state goes into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Builds the full-width bottom settings dialog and binds its controls.
     */
    protected void goToSet() {
        mSettingDialog = new Dialog(mContext, R.style.dialogFullscreen);
        mSettingDialog.setCanceledOnTouchOutside(true);
        final Window window = mSettingDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.dialog_content_question_setting);
        window.setGravity(Gravity.BOTTOM);

        TextView cancel = (TextView) mSettingDialog.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingDialog.dismiss();
            }
        });
        mSettingDialog.show();

        // Must run after show(): updateSettingNightUI restyles only a dialog that is already
        // showing.
        initSetData(mSettingDialog);

        final Window dialogWindow = mSettingDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Empty hook that receives the shown settings dialog.
        onShowSettingDialog(mSettingDialog);
    }

    protected void onShowSettingDialog(Dialog mSettingDialog) {
    }

    /**
     * Binds every toggle and text-size view to the shared mSettingOnClick handler, then paints the
     * current values and theme.
     */
    private void initSetData(final Dialog settingDialog) {

        mSettingAutoNext = (ImageView) settingDialog.findViewById(R.id.ImageViewNext);
        mSettingAutoHasExplain = (ImageView) settingDialog.findViewById(R.id.ImageViewExplain);
        mSettingSound = (ImageView) settingDialog.findViewById(R.id.ImageViewSound);

        mSettingTextSizeSmall = (TextView) settingDialog.findViewById(R.id.set_text_size_small);
        mSettingTextsizeNormal = (TextView) settingDialog.findViewById(R.id.set_text_size_normal);
        mSettingTextsizeBig = (TextView) settingDialog.findViewById(R.id.set_text_size_big);

        mRgSelectSkin = (LinearLayout) settingDialog.findViewById(R.id.rgSkinSelect);

        mSettingAutoNext.setOnClickListener(mSettingOnClick);
        mSettingAutoHasExplain.setOnClickListener(mSettingOnClick);
        mSettingSound.setOnClickListener(mSettingOnClick);
        mSettingTextSizeSmall.setOnClickListener(mSettingOnClick);
        mSettingTextsizeBig.setOnClickListener(mSettingOnClick);
        mSettingTextsizeNormal.setOnClickListener(mSettingOnClick);
        mSettingTextsizeNormal.setOnClickListener(mSettingOnClick);

        updateSettingUIs();
        updateSettingNightUI(settingDialog);
    }

    /**
     * Skips null or hidden dialogs. Otherwise it recolors each label and gives the six skin
     * children their border drawables, in the order select1, 6, 2, 4, 3, 5.
     */
    private void updateSettingNightUI(Dialog settingDialog) {
        if (settingDialog != null && settingDialog.isShowing()) {
            ((LinearLayout) settingDialog.findViewById(R.id.ll_dialog_set)).setDividerDrawable(getResources().getDrawable(getRes(R.drawable.drawer_item_divider)));

            settingDialog.findViewById(R.id.rl_input_container).setBackgroundResource(getRes(R.color.exercise_even_bg));
            ((TextView) settingDialog.findViewById(R.id.btnCancel)).setTextColor(getResources().getColor(getRes(R.color.base_green)));
            ((TextView) settingDialog.findViewById(R.id.txvSet)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            ((TextView) settingDialog.findViewById(R.id.txvNext)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            ((TextView) settingDialog.findViewById(R.id.txvBeiti)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            ((TextView) settingDialog.findViewById(R.id.textViewSound)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            ((TextView) settingDialog.findViewById(R.id.txvFont)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            ((TextView) settingDialog.findViewById(R.id.textviewskin)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            mSettingTextsizeBig.setTextColor(getResources().getColorStateList(getRes(R.color.font_size_selector)));
            mSettingTextSizeSmall.setTextColor(getResources().getColorStateList(getRes(R.color.font_size_selector)));
            mSettingTextsizeNormal.setTextColor(getResources().getColorStateList(getRes(R.color.font_size_selector)));

            // Every skin child gets the content text color before the per-child drawables are
            // assigned.
            for (int i = 0; i < mRgSelectSkin.getChildCount(); i++) {
                ((TextView) mRgSelectSkin.getChildAt(i)).setTextColor(getResources().getColor(getRes(R.color.exercise_model_text_content)));
            }

            ((TextView) mRgSelectSkin.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.skinsetting_select1_border)), null, null);
            ((TextView) mRgSelectSkin.getChildAt(1)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.skinsetting_select6_border)), null, null);
            ((TextView) mRgSelectSkin.getChildAt(2)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.skinsetting_select2_border)), null, null);
            ((TextView) mRgSelectSkin.getChildAt(3)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.skinsetting_select4_border)), null, null);
            ((TextView) mRgSelectSkin.getChildAt(4)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.skinsetting_select3_border)), null, null);
            ((TextView) mRgSelectSkin.getChildAt(5)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.skinsetting_select5_border)), null, null);
        }

    }

    /**
     * Redraws every control from SettingsStore; it runs after each settings click, so the icons
     * always reflect the stored values.
     */
    private void updateSettingUIs() {
        updateSettingUI(mSettingAutoNext, mSettingModel.isAutoNext());
        updateSettingUI(mSettingAutoHasExplain, mSettingModel.isShowAnswer());
        updateSettingUI(mSettingSound, mSettingModel.isVoiceEnabled());
        updateSettingTextUI(mSettingTextsizeBig, mSettingModel.isFontLarge());

        updateSettingTextUI(mSettingTextsizeNormal, mSettingModel.isFontNormal());
        updateSettingTextUI(mSettingTextSizeSmall, mSettingModel.isFontSmall());
        updateSettingSkin();
    }

    private void clearSkineSelected() {
        for (int i = 0; i < mRgSelectSkin.getChildCount(); i++) {
            mRgSelectSkin.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Marks the active skin, then attaches a click listener to every skin child. Night mode marks
     * child 5; otherwise skins 1 to 4 mark children 0 to 3 and any other value marks child 4, so
     * skin 3 selects child 2.
     */
    private void updateSettingSkin() {
        if (mNightModeModel.isEnabled()) {
            mRgSelectSkin.getChildAt(5).setSelected(true);
        } else {
            switch (UserPrefs.getExercisesSkin()) {
                case 1:
                    mRgSelectSkin.getChildAt(0).setSelected(true);
                    break;
                case 2:
                    mRgSelectSkin.getChildAt(1).setSelected(true);
                    break;
                case 3:
                    mRgSelectSkin.getChildAt(2).setSelected(true);
                    break;
                case 4:
                    mRgSelectSkin.getChildAt(3).setSelected(true);
                    break;
                default:
                    mRgSelectSkin.getChildAt(4).setSelected(true);
                    break;
            }
        }

        // On click, the listener clears all selections, selects the tapped child and passes its
        // value to the toggle controller.
        for (int i = 0; i < mRgSelectSkin.getChildCount(); i++) {
            mRgSelectSkin.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsLogger.logEventByKey("ExerciseSet_Theme");
                    clearSkineSelected();
                    v.setSelected(true);
                    // Ids map to controller values: blue 4, green 0, red 3, Safeeye 2, White 1;
                    // any other child calls setEnabled(true).
                    switch (v.getId()) {
                        case R.id.rbblue:
                            mNightModeModel.setValue(4);
                            break;
                        case R.id.rbgreen:
                            mNightModeModel.setValue(0);
                            break;
                        case R.id.rbred:
                            mNightModeModel.setValue(3);
                            break;
                        case R.id.rbSafeeye:
                            mNightModeModel.setValue(2);
                            break;
                        case R.id.rbWhite:
                            mNightModeModel.setValue(1);
                            break;
                        default:
                            mNightModeModel.setEnabled(true);
                            break;
                    }
                    // Restyles the open settings dialog for the newly chosen theme.
                    updateSettingNightUI(mSettingDialog);
                }
            });
        }

    }

    /**
     * Handles every toggle and size option in the settings dialog; every click, whatever the
     * kemuType, also logs OneChoiceQuestion_set and then redraws the controls.
     */
    View.OnClickListener mSettingOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ImageViewNext:
                    StatisticsLogger.logEventByKey("ExerciseSet_Next");
                    mSettingModel.setAutoNext(!mSettingModel.isAutoNext());
                    break;
                case R.id.ImageViewExplain:
                    StatisticsLogger.logEventByKey("ExerciseSet_BeiTi");
                    mSettingModel.setShowAnswer(!mSettingModel.isShowAnswer());
                    // The index is captured before the reload so setCurrentItem can restore it
                    // after the fragments are replaced.
                    final int currentItem = mQuestionPager.getCurrentItem();
                    // Toggling the answer display rebuilds all three fragments, so each page
                    // redraws under the new setting.
                    mAdapter.reloadViewpager();
                    setCurrentItem(currentItem);
                    break;
                case R.id.ImageViewSound:
                    StatisticsLogger.logEventByKey("ExerciseSet_Sound");
                    mSettingModel.setVoiceEnabled(!mSettingModel.isVoiceEnabled());
                    break;
                case R.id.set_text_size_small:
                    StatisticsLogger.logEventByKey("ExerciseSet_Size");
                    // kemuType 1 logs under the One prefix; any other value logs under the Four
                    // prefix.
                    if (kemuType == 1)
                        writeToStatistical("OneChoiceQuestion_set_xiaozi", false);
                    else
                        writeToStatistical("FourChoiceQuestion_set_xiaozi", false);

                    // Text-size modes are 0 for small, 1 for normal and 2 for big, matching the
                    // three cases here.
                    mSettingModel.setMode(0);
                    break;
                case R.id.set_text_size_normal:
                    StatisticsLogger.logEventByKey("ExerciseSet_Size");
                    if (kemuType == 1)
                        writeToStatistical("OneChoiceQuestion_set_biaozhunzi", false);
                    else
                        writeToStatistical("FourChoiceQuestion_set_biaozhunzi", false);

                    mSettingModel.setMode(1);
                    break;
                case R.id.set_text_size_big:
                    StatisticsLogger.logEventByKey("ExerciseSet_Size");
                    if (kemuType == 1)
                        writeToStatistical("OneChoiceQuestion_set_dazi", false);
                    else
                        writeToStatistical("FourChoiceQuestion_set_dazi", false);

                    mSettingModel.setMode(2);
                    break;
            }
            writeToStatistical("OneChoiceQuestion_set", false);
            updateSettingUIs();

        }
    };

    /**
     * Shows the on drawable when the flag is true and the off drawable otherwise.
     */
    private void updateSettingUI(ImageView mSettingAutonext, boolean autoNext) {
        mSettingAutonext.setBackgroundResource(autoNext ? R.drawable.table_on : R.drawable.table_off);
    }

    private void updateSettingTextUI(TextView mSettingTextsize, boolean fontLarge) {
        // 处于选择中
        mSettingTextsize.setSelected(fontLarge);
    }

    /**
     * Back pressed while the number panel is open only closes the panel and consumes the event;
     * otherwise normal back handling runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && mModel != null
                && mModel.isPanelShown()) {
            closeBoard();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A leftward swipe on the last question wider than a fifth of the screen calls
     * onCheckLastQuestion(false) and consumes the up event. On a 1080 px screen the threshold is
     * 216, so down at 900 and up at 600 (300 px) triggers.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                posx = ev.getX();
                bTouchDown = true;
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (bTouchDown) {
                    if (getQuestions() != null && getCurrentItem() == getQuestions().size() - 1) {
                        // widthPixels / 5 is integer division, then compared against the float
                        // distance travelled.
                        if (posx - ev.getX() > getResources().getDisplayMetrics().widthPixels / 5) {
                            this.onCheckLastQuestion(false);
                            bTouchDown = false;
                            return true;
                        }
                    }
                }
                bTouchDown = false;
            }
            break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 子类覆盖，最后一题报提示用的
     */
    protected void onCheckLastQuestion(boolean isOnCreat) {
        // Default last-question tip; the argument is true when it comes from onCheckQuestion and
        // false when it comes from a swipe.
        TipUtils.showToast(mContext, this.mContext.getString(R.string.last_question));
    }

    /**
     * Returns a single space as the subtitle.
     */
    @Override
    protected String getSubTitle() {
        return " ";
    }

    /**
     * Hands the whole current list to DatabaseManager for result upload; it runs from finish.
     */
    protected void uploadDoDetail() {
        DatabaseManager.getInstance(mContext).uploadExamResult(getQuestions());
    }

    /**
     * The listener is cleared before release, and the field is nulled so playMusic skips and
     * repeat calls do nothing.
     */
    private void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseSoundPool();
        super.onDestroy();
    }

    /**
     * Releases sound and logs an exit event for kemuType 1 or 4, then uploads results and restores
     * reminders. The null check in releaseSoundPool makes the second call from onDestroy harmless.
     */
    @Override
    public void finish() {
        super.finish();
        releaseSoundPool();
        // Each exit turns the answer-display setting back off.
        mSettingModel.setShowAnswer(false);
        if (kemuType == 1) {
            StatisticsLogger.logClickEvent("OneAdapter", "dati", new String[0]);
        } else if (kemuType == 4) {
            StatisticsLogger.logClickEvent("FourAdapter", "all", new String[0]);
        }
        uploadDoDetail();
        NotificationReminder.restoreReminders();
    }

    /**
     * Starts question sync with the account token; the callback only logs the resulting state.
     */
    public void SyncExercise() {
        QuestionSync.syncQuestions(AccountManager.getInstance(this).getToken(), true, new SyncCallback() {
            @Override
            public void onSyncState(int state) {
                Logger.info("com.quameto", ">>>>>Sync exercise finished" + state);
            }
        });
    }

    /**
     * Starts exam-score sync with the account token; the callback only logs the resulting state.
     */
    public void SyncExam() {
        ExamScoreSync.syncExamScores(AccountManager.getInstance(this).getToken(), true, new SyncCallback() {
            @Override
            public void onSyncState(int state) {
                Logger.info("com.quameto", ">>>>>Sync exam finished" + state);
            }
        });
    }

    /**
     * Computes the flag passed to recordFavorite. It starts as isWrong, and a right answer still
     * flagged to show in the wrong list stays true when isExerciseMove is false.
     */
    protected void updateQuestion(Question question) {
        boolean flag = question.isWrong();
        // For example, a right answer with is_show_in_wrong true and isExerciseMove false records
        // true.
        if (question.isRight() && question.is_show_in_wrong() && !UserPrefs.isExerciseMove(this))
            flag = true;
        ServiceProvider.getService().recordFavorite(carType, kemuType, question.getId(), flag, question.getMy_answer());
    }

    /**
     * Records the answer, plays the sound, may show the add-to-wrong dialog and refreshes the
     * panel. The sound follows the question at the pager's current index, not the question passed
     * in.
     */
    @Override
    public void onCheckQuestion(Question question) {
        // 设置正确与否显示
        updateQuestion(question);
        // 添加声音播放
        playMusic(getCurQuestion().isRight());
        showAddToMyWrong();
        mModel.refreshModelList();
        // With 10 questions, answering index 9 gives 10 >= 10, so the last-question tip shows.
        if (getCurrentItem() + 1 >= getQuestions().size()) { // 点击是否是最后一道题
            onCheckLastQuestion(true);
        }
    }

    /**
     * Shows the dialog only on the first wrong answer; the preference is cleared before showing,
     * so it never appears again.
     */
    private void showAddToMyWrong() {
        if (getCurQuestion().isWrong() && UserPrefs.isFirstDoWrongQuestion()) {
            UserPrefs.setFirstDoWrongQuestion(mContext, false);
            new AddToWrongDialog(mContext).showDialog();
        }
    }

    /**
     * Passed once to the model panel in setSlidingView.
     */
    protected abstract int getModelType();

    /**
     * Stream volume captured in initMusic and used for both channels on every play.
     */
    private int volume;
    private AudioManager mgr;
    private SoundPool soundPool;

    /**
     * Used as the page name when logging the panel-open event.
     */
    protected abstract String getPageName();

    /**
     * Data source for loadData; its results are observed on the main thread.
     */
    protected abstract Observable<List<Question>> getQuestionObservable();

    /**
     * Called three times per initFragment, and each result fills one of the adapter's three slots.
     */
    protected abstract QuestionBaseFragment getQuestionFragment();


    /**
     * Repaints the bars, title and backgrounds through getRes; it runs from initViews and on every
     * theme change.
     */
    protected void updateUI() {
        mUpPanelContainer.setBackgroundResource(getRes(R.color.white));
        getIvBtnBack().setImageResource(getRes(R.drawable.icon_top_back));
        getTitleTextView().setTextColor(getResources().getColor(getRes(R.color.title_text)));
        setActionBarBackgroundColor(getRes(R.color.title_bg_color));
        findViewById(R.id.title_divider).setBackgroundColor(getResources().getColor(getRes(R.color.choice_qustion_divider_color)));
        findViewById(R.id.choice_question_rootview).setBackgroundColor(getResources().getColor(getRes(R.color.exercise_even_bg)));
        findViewById(R.id.header_dividr).setBackgroundColor(getResources().getColor(getRes(R.color.choice_qustion_divider_color)));
        updateBottomPanel();
        updateUpPanel();
    }

    /**
     * The boolean is ignored; any change repaints everything.
     */
    @Override
    public void onChange(boolean isNightMode) {
        updateUI();
    }

    /**
     * Maps a default resource id to its variant for the current theme through the toggle
     * controller.
     */
    protected int getRes(int defRes) {
        return mNightModeModel.scaleValue(defRes);
    }

    /**
     * Runs after each successful load and shows the prompt only when the availability provider
     * allows it.
     */
    private void checkNightModeDialog() {
        if (AvailabilityProvider.get(mContext).isAvailable()) {
            showNightModeDialog();
        }
    }

    /**
     * The message depends on isVibrateEnabled. Confirm flips that flag, and cancel does nothing.
     */
    private void showNightModeDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        if (!mSettingModel.isVibrateEnabled()) {
            dialog.setMessage(getString(R.string.go_to_night_mode));
        } else {
            dialog.setMessage(getString(R.string.go_to_day_mode));
        }
        dialog.setCancelText(getString(R.string.night_mode_auto_cancel));
        dialog.setConfirmText(R.string.night_mode_auto_ok);
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setConfirmListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                mSettingModel.setVibrateEnabled(!mSettingModel.isVibrateEnabled());
            }
        });
        dialog.showDialog();
    }

    /**
     * Empty hook run after each successful load.
     */
    protected void initFeature() {

    }


    /**
     * Serves any number of questions with three fragments: position p uses slot p % 3 and rebinds
     * the question at p on instantiation. destroyItem is a no-op, and POSITION_NONE makes every
     * notify rebuild the pages.
     */
    public class QuestionPagerAdapter extends FragmentPagerAdapter {
        private List<QuestionBaseFragment> mCurFragments;
        /**
         * Three slots mean any three consecutive positions land in different slots, for example
         * positions 4, 5 and 6 use slots 1, 2 and 0.
         */
        public final int CACHE_NUM = 3;

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
            mCurFragments = new ArrayList<>();
            initFragment();
        }

        private void initFragment() {
            mCurFragments.clear();
            for (int i = 0; i < CACHE_NUM; i++) {
                mCurFragments.add(getQuestionFragment());
            }
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by item id, so positions 2 and 5 both reuse the
            // fragment with id 2.
            return position % mCurFragments.size();
        }

        @Override
        public QuestionBaseFragment getItem(int position) {
            return mCurFragments.get(position % mCurFragments.size());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment for the slot id; the question at the real
            // position is then bound into it.
            QuestionBaseFragment fragment = (QuestionBaseFragment) super.instantiateItem(container, position);
            fragment.onReceiveData(getQuestions().get(position));
            return fragment;
        }

        /**
         * Left empty, so fragments scrolled away stay attached and are rebound on reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 就给它个假的
        }

        /**
         * The position is reduced modulo the slot count before the superclass sees it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (mCurFragments != null) {
                super.setPrimaryItem(container, position % mCurFragments.size(), object);
            }
        }

        /**
         * commitNowAllowingStateLoss runs the removal synchronously, so new fragments can take the
         * same ids right after, and it does not throw once state has been saved.
         */
        public void destroyAllItem() {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mCurFragments.size(); i++) {
                transaction.remove(mCurFragments.get(i));
            }
            transaction.commitNowAllowingStateLoss();
        }

        /**
         * A null list counts as zero pages.
         */
        @Override
        public int getCount() {
            return getQuestions() == null ? 0 : getQuestions().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page stale, so each notify re-instantiates and rebinds
            // them all.
            return POSITION_NONE;
        }

        /**
         * Removes the three fragments, creates fresh ones through getQuestionFragment and notifies
         * through mAdapter, the activity's installed adapter.
         */
        public void reloadViewpager() {
            destroyAllItem();
            initFragment();
            mAdapter.notifyDataSetChanged();
        }
    }
}
