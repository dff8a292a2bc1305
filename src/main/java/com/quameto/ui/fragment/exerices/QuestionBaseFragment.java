/*
 * Shows one exam question in the header of a pull-to-load list. The header holds the question
 * text, an optional asset image and a looping video, up to four answer items, and an expandable
 * explanation block with paged analysis rows fetched from the network below it. Host code passes a
 * Question through onReceiveData and the selected state through onQuestionSelected. Both only set
 * flags and call setQuestion or setSelected, which wait until the header view and a question both
 * exist, so these calls may come before or after initViews. A click on an answer item goes through
 * addAnswer into the question's extra info, then checkQuestion and showResult colour the items and
 * notify the QuestionObserver list. The night-mode and text-size controllers call back to restyle
 * and rescale the views.
 */
package com.quameto.ui.fragment.exerices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.bean.ExamAnalysisList;
import com.quameto.bean.Question;
import com.quameto.bean.api.ApiExamAnalysis;
import com.quameto.bean.api.ApiEvaluate;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SettingsStore;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.data.TextSizeController;
import com.quameto.common.data.ToggleController;
import com.quameto.common.provider.HomeLoaderProvider;
import com.quameto.common.provider.ToggleControllerProvider;
import com.quameto.common.provider.SettingsStoreProvider;
import com.quameto.common.provider.TextSizeControllerProvider;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.BaseNetActivity.ListViewBaseFragment;
import com.quameto.ui.activitys.exercise.ExericesImageActivity;
import com.quameto.ui.views.AnswerItem;
import com.quameto.ui.views.DataReceiver;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.ui.views.pullableview.PullableListView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base fragment for one question page. The list's adapter shows analysis rows and the inflated
 * header holds the question itself; subclasses can hook onSetQuestion and onSelectedQuestion.
 */
public abstract class QuestionBaseFragment extends ListViewBaseFragment implements
		View.OnClickListener, TextSizeController.SizeChangeListener, ToggleController.ChangeListener,
		DataReceiver<Question>, PullToRefreshLayout.OnRefreshListener {
	
	/**
	 * The question shown now. onReceiveData replaces it only when the id differs.
	 */
	protected Question mQuestion;
	private View mRootView;
	private LinearLayout mllContainer;
	private RelativeLayout mRlytVideoContainerIn;
	private RelativeLayout mRlytVideoContainerOut;
	private Button mBtnCommit;
	private SimpleDraweeView mImageView;
	private RatingBar mRatingBar;
	private View mLlytAnswerBg;
	private View mLlytBg;
	protected SettingsStore mSettingModel;
	private ViewStub mRlytExplainContainer;
	private RelativeLayout mRlytDiffDegreeContainer;
	private TextView mTvBestAnswer;
	private TextView mTvQuestionBody;
	private TextView mTvQuestionType;
	private VideoView mVideoView;
	/**
	 * Text sizes read once from the layout in initHeader. The size controller scales these base
	 * values, so repeated size changes never compound.
	 */
	private float questionBodySize; //题目
	private float commitSize; 		//确定 按钮
	private View mExplainDividerBottom;
	
	private TextView mPerTitle;
	private RelativeLayout mErrorPerContainer;
	
	private TextView mSayTitle;
	private TextView mSayContent;
	private View mPanelSay;
	private View bgZuijiajieshi;
	private View bgPanelHeader;
	private TextView titleZuijiajieshi;
	private TextView mtvRating;
	private float bestAnswerSize;
	
	private CheckBox cbShowAnalysis;
	
	public QuestionBaseFragment(){
	}
	
	/**
	 * Delay in milliseconds before onGoNextScreen notifies observers.
	 */
	private final int AUTO_NEXT_DURTION = 250;
	/**
	 * Last selected state passed to onQuestionSelected. setQuestion applies it again, and the
	 * delayed video start checks it again.
	 */
	private boolean bSelected = false;
	/**
	 * 是否需要设置选项
	 */
	boolean bNeedSetSelect = false;
	/**
	 * 是不是可以设置题目了
	 */
	boolean bNeedSetQuestion = false;
	/**
	 * Every colour and drawable id goes through this controller's scaleValue, which picks the
	 * resource for the current mode.
	 */
	protected ToggleController mGetNightModel(){
		return ToggleControllerProvider.get(mContext);
	}
	/**
	 * Filled in initHeader in layout order. Item i gets the tag "i+1", so answer digits "1" to "4"
	 * map to indexes 0 to 3.
	 */
	private List<AnswerItem> mAnswerItems = new ArrayList<AnswerItem>(); //包含题目的四个选项
	private List<QuestionObserver> mObservers = new ArrayList<QuestionObserver>();  //监听器数组
	/**
	 * Callbacks for the host. A null bestAnswerId in onVisibleAnalysis means the analysis input
	 * should be hidden.
	 */
	public static interface QuestionObserver {
		void onShowExplain(boolean shown);
		void onCheckQuestion(Question question);
		void onGoNextScreen();
		void onVisibleAnalysis(String bestAnswerId);
	}
	/**
	 * Page index last returned by the server. Each request asks for pageindex + 1, so 0 fetches
	 * page 1.
	 */
	private int pageindex = 0;
	private int PAGE_SIZE = 10;
	/**
	 * The list handed to AnalysisAdapter, which later setData calls also pass in. Clearing it
	 * empties what the adapter shows.
	 */
	private List<ExamAnalysisInfo> examAnalysisInfos = new ArrayList<ExamAnalysisInfo>();// 详解数据
	
    @Override
    public void initViews() {
        // getHeader must already have set mRootView here, or the post below would fail on null.
        super.initViews();
        setAdapter(new com.quameto.ui.adatpers.analysis.AnalysisAdapter(
                mContext, examAnalysisInfos));
        
		// Applies the question on a later message, after the list and its header have finished
		// setup.
		mRootView.post(new Runnable() {
			
			@Override
			public void run() {
				setQuestion();
			}
		});
    }
    
    @Override
    protected View getHeader() {
        // The header is inflated once. initHeader then finds all its views and registers the mode
        // and size listeners.
        mRootView = View.inflate(mContext, R.layout.question_view_header, null);
        initHeader();
		return mRootView;
    }
    
	/**
	 * Stops a second analysis request while one is running. Only the callbacks that run while the
	 * fragment is still added clear it.
	 */
	private boolean bLoading = false;
	/**
	 * Loads one page of analysis for the question's best-answer id from "exam/analysis", with the
	 * page size PAGE_SIZE (10). handleResult merges the page into examAnalysisInfos.
	 */
	private void loadData() {
		if (!bLoading) {
			bLoading = true;
			// The settings store's isNightMode flag is the one the analysis checkbox sets. The
			// footer shows only while that flag is on.
			if (mSettingModel.isNightMode()) {
				getFooterView().setVisibility(View.VISIBLE);
			} 
			getFooterView().setText("数据加载中...");
			// getModelClass names ApiExamAnalysis, while finishUpdate below casts the result to
			// ExamAnalysisList.
			SimpleNetworkModel<ExamAnalysisList, BaseRequest> mModel = new SimpleNetworkModel<ExamAnalysisList, BaseRequest>(
					mContext) {
				@Override
				protected Class getModelClass() {
					return ApiExamAnalysis.class;
				}
			};
			BaseRequest ops = new BaseRequest() {
				@Override
				protected Map<String, String> buildParams() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", mQuestion.getBestAnswerId() + "");
					map.put("pageindex", (pageindex + 1) + "");
					map.put("pagesize", PAGE_SIZE + "");
					return map;
				}
			};
			ops.setTailUrl("exam/analysis");
			mModel.load(ops, new DataLoader.ResultCallback() {

				@Override
				public void finishUpdate(Object data) {
					handleResult((ExamAnalysisList) data);
				}

				@Override
				public void onError(String error) {
					// On failure the list is told loading ended, and the footer turns into a retry
					// button through setFailInfo.
					if (QuestionBaseFragment.this.isAdded()) {
						setData(null, true);
						setFailInfo();
						bLoading = false;
					}
				}

				@Override
				public void onError(VolleyError error) {
					if (QuestionBaseFragment.this.isAdded()) {
						setData(null, true);
						setFailInfo();
						bLoading = false;
					}
				}


				// Both parts of the result are optional. The "others" part toggles the error
				// statistics row and the say panel, and the "list" part supplies the rows.
				public void handleResult(ExamAnalysisList result) {
					if (QuestionBaseFragment.this.isAdded()) {
						if (result != null && result.getOthers() != null) {
							if (TextUtils.isEmpty(result.getOthers().getErrdesc())) {
								mErrorPerContainer.setVisibility(View.GONE);
							} else {
								mErrorPerContainer.setVisibility(View.VISIBLE);
								mPerTitle.setText( "统计： " + result.getOthers().getErrdesc());
							}
							if (TextUtils.isEmpty(result.getOthers().getPmintro())) {
								mPanelSay.setVisibility(View.GONE);
							} else {
								mPanelSay.setVisibility(View.VISIBLE);
								mSayContent.setText(result.getOthers().getPmintro());
							}
						}
						boolean lastpage = false;
						if (result != null && result.getList() != null) {
							// Uses the server's page index. Page 1 or lower clears the old rows,
							// so a fresh load replaces them instead of adding to them.
							pageindex = result.getList().getPageindex();
							if (pageindex <= 1) {
								examAnalysisInfos.clear();
							}
							// The page is final when the server says so or when the page index
							// equals the total count, e.g. page 3 with a total count of 3.
							lastpage = result.getList().isLastpage()
									|| result.getList().getPageindex() == result.getList()
											.getTotalcount();
							if (result.getList().getInfolist() != null) {
								examAnalysisInfos.addAll(result.getList().getInfolist());
							}
						}

						// With the flag off the adapter gets an empty list, so the rows stay
						// hidden while still being kept in examAnalysisInfos.
						if (!mSettingModel.isNightMode()) {
							setData(Collections.EMPTY_LIST, lastpage);
						} else {
							// The first page shows at most two rows. If that page is the last one
							// but holds more than two rows, lastpage is passed as false so
							// load-more stays possible. If it holds two or fewer, true is passed.
							// Later pages show every row collected so far.
							if (pageindex == 1 || examAnalysisInfos.size() <= 0) {
								setData(
										examAnalysisInfos.size() > 2 ? examAnalysisInfos.subList(0,
												2) : examAnalysisInfos,
										lastpage ? (examAnalysisInfos.size() > 2 ? false : true)
												: lastpage);
							} else {
								setData(examAnalysisInfos, lastpage);
							}
						}

						// No rows at all: the footer invites the user to post the first analysis.
						if (examAnalysisInfos.size() <= 0) {
							getFooterView().setText("还没人分析此题，快发表你的高见吧！");
						}
						bLoading = false;
					}
				}

			});
		}
	}
	
	
	/**
	 * Resizes the footer on a later message, once the list is laid out. While the explanation
	 * shows, it adds height so the list can scroll the header away. When hidden, it resets the
	 * footer to the title bar height.
	 */
	private void setFooterHeightForScrollDown() {
		mRootView.post(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					if (explainShow) {
						// The value is a list position despite its name. The adjustment runs only
						// when position 1 is the last one visible.
						int height = ((PullableListView)lvCircleContainer.getPullableView()).getLastVisiblePosition();
						if (height == 1) {
							int currItemBottom = ((PullableListView) lvCircleContainer
									.getPullableView()).getChildAt(height).getBottom();
							int realHeight = com.frame.lib.common.ui.AppVersionHelper.getScreenHeight(mContext)
									- getResources().getDimensionPixelSize(R.dimen.title_height);
							// realHeight is the value from AppVersionHelper.getScreenHeight minus title_height. A
							// non-positive abs means the row ends above it.
							int abs = currItemBottom - realHeight;
							if (abs <= 0) {
								ViewGroup.LayoutParams lp = getFooterView().getLayoutParams();
								lp.height = lp.height + Math.abs(abs);
							}
						}
					} else {
						getFooterView().getLayoutParams().height = getResources()
								.getDimensionPixelSize(R.dimen.title_height);
					}
					// The height was changed on the existing layout params, so a new layout pass
					// is needed before it takes effect.
					getFooterView().requestLayout();
				}
			}
		});
	}
	
	/**
	 * Hides the say panel and makes the footer a retry button. refreshAnalysis clears this click
	 * listener before a fresh load.
	 */
	private void setFailInfo() {
		mPanelSay.setVisibility(View.GONE);
		getFooterView().setText("加载失败，请稍后点击重试");
		getFooterView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

   /**
    * The list's state text view serves as the footer for the loading, failure and empty messages.
    */
   private TextView getFooterView() {
		return lvCircleContainer.getPullableView().getStateTextView();
	}
   
   /**
    * Forwards to every observer. bestAnswerId is null when the analysis input should go away.
    */
   public void onVisibleAnalysis(String bestAnswerId) {
			for (QuestionObserver mObserver : mObservers) {
				mObserver.onVisibleAnalysis(bestAnswerId);
			}
	}
   
    /**
     * Scroll threshold for the analysis input. 0 means not computed yet, and setSelected resets it
     * to 0 so each new selection measures again.
     */
    private int inputSwitchOffsetY = 0;
    /**
     * Remembers which side of the threshold the header is on, so observers hear only when it is
     * crossed.
     */
    private boolean bShowInput = false;

	public void initHeader() {
		lvCircleContainer.setOnRefreshListener(this);
		lvCircleContainer.getPullableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The check runs on a later message with fresh measured heights, and is skipped if
				// the fragment has been detached by then.
				view.post(new Runnable() {

					@Override
					public void run() {
						if (QuestionBaseFragment.this.isAdded()) {
							if (explainShow) {
								if (inputSwitchOffsetY == 0) {
									// List height minus header height plus 80dp, e.g. 1600 - 2000
									// + 240 = -160. Once the header's top scrolls above -160 the
									// input shows, and it hides when scrolled back. A positive
									// result is replaced by -1, so any upward scroll past 1px
									// counts.
									inputSwitchOffsetY = view.getMeasuredHeight()
											- mRootView.getMeasuredHeight()
											+ CommonUtils2.dpToPx(mContext, 80);
									if (inputSwitchOffsetY > 0) {
										inputSwitchOffsetY = -1;
									}
								}
								if (firstVisibleItem == 0
										&& view.getChildAt(0) != null
										&& inputSwitchOffsetY > view.getChildAt(0).getTop()
										&& !bShowInput) {
									bShowInput = true;
									onVisibleAnalysis(mQuestion.getBestAnswerId());
								} else if (firstVisibleItem == 0
										&& view.getChildAt(0) != null
										&& inputSwitchOffsetY < view.getChildAt(0).getTop()
										&& bShowInput) {
									bShowInput = false;
									onVisibleAnalysis(null);
								}
							}
						}
					}
				});
			}
		});

		lvCircleContainer.setSetPullDownMode(false);

		// loadData and the analysis checkbox read this store, so they need initHeader to have run
		// first.
		mSettingModel = SettingsStoreProvider.get(mContext);
		mLlytBg = mRootView.findViewById(R.id.llyt_question_bg);
		mLlytAnswerBg = mRootView.findViewById(R.id.llyt_answer_container);
		mTvQuestionBody = (TextView) mRootView.findViewById(R.id.tv_question_body);
		mImageView = (SimpleDraweeView) mRootView.findViewById(R.id.iv_question);
		mImageView.setOnClickListener(QuestionBaseFragment.this);
		mRlytVideoContainerOut = (RelativeLayout) mRootView.findViewById(R.id.rlyt_video_out);
		mRlytVideoContainerIn = (RelativeLayout) mRootView.findViewById(R.id.rlyt_video_in);
		mAnswerItems.add((AnswerItem) mRootView.findViewById(R.id.rlyt_answer_item1));
		mAnswerItems.add((AnswerItem) mRootView.findViewById(R.id.rlyt_answer_item2));
		mAnswerItems.add((AnswerItem) mRootView.findViewById(R.id.rlyt_answer_item3));
		mAnswerItems.add((AnswerItem) mRootView.findViewById(R.id.rlyt_answer_item4));
		mllContainer = (LinearLayout) mRootView.findViewById(R.id.ll_items);
		mBtnCommit = (Button) mRootView.findViewById(R.id.btn_commit);
		mBtnCommit.setOnClickListener(QuestionBaseFragment.this);
		mTvQuestionType = (TextView) mRootView.findViewById(R.id.tv_question_type);
		// The tags are the answer codes used by addAnswer, showResult and setChoiceView.
		for (int i = 0; i < mAnswerItems.size(); i++) {
			mAnswerItems.get(i).setOnClickListener(mItemClickListener);
			mAnswerItems.get(i).setTag(i + 1 + "");
		}
		
		questionBodySize = mTvQuestionBody.getTextSize();
		commitSize = mBtnCommit.getTextSize();
		
		updateUI();
		updateTextSize();
		// This fragment receives mode changes through onChange and size changes through
		// onSizeChange.
		mGetNightModel().addChangeListener(this); //添加了日夜间模式切换的监听
		TextSizeControllerProvider.get(mContext).addSizeChangeListener(this);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout refreshView) {

	}

	
	/**
	 * Pulling up fetches the next analysis page.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout refreshView) {

		loadData();
	}

	/**
	 * Inflates the explanation stub on first use. A non-null mRlytExplainContainer then serves as
	 * the "explain views exist" check in updateExpainUI, updateExplainTextSize and
	 * setExplainInVisible.
	 */
	private void initExplainViews() {
		mRlytExplainContainer = (ViewStub) mRootView.findViewById(R.id.rlyt_explain_container);
		View view = mRlytExplainContainer.inflate();
		mErrorPerContainer = (RelativeLayout) view.findViewById(R.id.rlyt_per_title);
		mPerTitle = (TextView) view.findViewById(R.id.tv_per_title);
		mTvBestAnswer = (TextView) view.findViewById(R.id.tv_bestanswer);

		mRlytDiffDegreeContainer = (RelativeLayout) view.findViewById(R.id.rlyt_diff_degree);
		mExplainDividerBottom = view.findViewById(R.id.explain_divider_bottom);
		mRatingBar = (RatingBar) view.findViewById(R.id.rb_diff);
		mtvRating = (TextView) view.findViewById(R.id.tv_diffd);

		bgZuijiajieshi = view.findViewById(R.id.llyt_best_answer);
		bgPanelHeader = view.findViewById(R.id.PanelHeader);
		titleZuijiajieshi = (TextView) view.findViewById(R.id.tv_explain_title);
		bestAnswerSize = mTvBestAnswer.getTextSize();
		cbShowAnalysis = (CheckBox) view.findViewById(R.id.cbShowAnalysis);
		// The checkbox expands or folds the analysis rows. It stores its state in the settings
		// store, shows or hides the footer, swaps the adapter data, allows or blocks load-more and
		// relabels itself. Folding also tells observers to hide the input.
		cbShowAnalysis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettingModel.setNightMode(isChecked);
				getFooterView().setVisibility(isChecked ? View.VISIBLE : View.GONE);
				getAdapter().setData(isChecked ? examAnalysisInfos : Collections.EMPTY_LIST);
				((PullableListView)lvCircleContainer.getPullableView()).setCanLoad(isChecked);
				buttonView.setText(isChecked ? "收起" : "展开"); 
				if (!isChecked) {
					for (QuestionObserver mObserver : mObservers) {
						mObserver.onVisibleAnalysis(null);
					}
				}
			}
		});

		mPanelSay = view.findViewById(R.id.panel_say);
		mSayTitle = (TextView) view.findViewById(R.id.tv_saytitle);
		mSayContent = (TextView) view.findViewById(R.id.tv_saycontent);

		updateExpainUI();
		updateExplainTextSize();
	}

	/**
	 * Does nothing before the explanation views are inflated, because mTvBestAnswer and
	 * bestAnswerSize come from them.
	 */
	private void updateExplainTextSize(){
		if (mRlytExplainContainer != null) {
			mTvBestAnswer.setTextSize(TextSizeControllerProvider.get(mContext).computeSizeLevel(bestAnswerSize));
		}
	}
	
	/**
	 * Builds a Fresco request with a postprocessor that resizes the view to fit the decoded
	 * bitmap. The old controller is passed in so the view can reuse it.
	 */
	private void showImage(final SimpleDraweeView imageView, String uri) {
		ImageSizePostprocessor imagePostProcessor = new ImageSizePostprocessor();
		imagePostProcessor.setImageView(imageView);
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
				Uri.parse(uri))
				.setPostprocessor(imagePostProcessor)
				.build();
		PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)
				.setOldController(imageView.getController())
				.build();
		imageView.setController(controller);
	}

	/**
	 * Fresco calls process after decoding. The view's size is derived from the bitmap and the
	 * screen, and the new layout params are posted to the view rather than set directly.
	 */
	private class ImageSizePostprocessor extends BasePostprocessor {
		private SimpleDraweeView imageView;
		public void setImageView(SimpleDraweeView imageView) {
			this.imageView = imageView;
		}

		@Override
		public String getName() {
			return "Postprocessor";
		}

		@Override
		public void process(Bitmap bitmap) {
			// setHasAlpha exists only from API 12.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				bitmap.setHasAlpha(true);
			}
			int margin = getResources().getDimensionPixelSize(
					R.dimen.question_img_margin_screen_left);
			int imgWidth = bitmap.getWidth();
			int imgHeight = bitmap.getHeight();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			int screenWidth = com.frame.lib.common.ui.AppVersionHelper.getScreenWidth(mContext);
			int screenHeight = com.frame.lib.common.ui.AppVersionHelper.getScreenHeight(mContext);
			int imageViewWidth = screenWidth - 2 * margin;
			int imageViewHeight = screenHeight / 3;
			// The bitmap fixes the view size. For example, a 200x150 image where the width from
			// AppVersionHelper.getScreenWidth is 1080 falls in the second branch and becomes 400x300. In the first
			// branch the height is 1.5 times imageViewHeight, so the cap below always rescales it
			// back to imageViewHeight with the same aspect ratio.
			if (imgHeight > imageViewHeight && screenWidth > (imgWidth * 15 / 10)) {
				int scaledHeight = (imageViewHeight * 15 / 10);
				lp.width = scaledHeight * imgWidth / imgHeight;
				lp.height = scaledHeight;
			} else if (imgWidth < 300 && screenWidth > (imgWidth * 2)) {
				lp.width = imgWidth * 2;
				lp.height = imgWidth * 2 * imgHeight / imgWidth;
			} else {
				lp.width = imageViewWidth;
				lp.height = imageViewWidth * imgHeight / imgWidth;
			}
			if (lp.height > imageViewHeight) {
				lp.width = lp.width * imageViewHeight / lp.height;
				lp.height = imageViewHeight;
			}
			imageView.post(new Runnable() {
				@Override
				public void run() {
					imageView.setLayoutParams(lp);
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		// The commit button submits the multi-choice answer, and the image opens full screen.
		switch (v.getId()) {
		case R.id.btn_commit://确认
			checkQuestion();
			break;
		case R.id.iv_question: //点击图片放大查看图片
			goLookBigImg();
		}
	}

	/**
	 * Returns 1 or 2. It is 2 when carType is 3 or the subject is 4, or when carType is 5, 6 or 8
	 * and ch is "3". E.g. carType 5 with ch "3" gives 2. ch must not be null when carType is above
	 * 3.
	 */
	private int getExamItemSorce(String ch) { // 1 是扣1分的理论题 2是扣2分理论题
		int carType = UserPrefs.getCarType(mContext);
		int kemu = UserPrefs.getDefaultKemuType(mContext);
		int score1 = 1;
		if (carType == 3 || kemu == 4) {
			score1 = 2;
		}
		if (carType > 3 && ch.equals("3")) {
			if (carType == 5 || carType == 6 || carType == 8) {
				score1 = 2;
			}
		}
		return score1;
	}

	protected void setQuestionText(){   // 题目
		// The leading ideographic space and spaces indent the first line. Types other than 1 to 3
		// leave the type label as it was.
		mTvQuestionBody.setText("\u3000    "+ mQuestion.getQuestion()); //获取问题信息
		switch (mQuestion.getType()) {
		case 1:
			mTvQuestionType.setText("判断");
			break;
		case 2:
			mTvQuestionType.setText("单选");
			break;
		case 3:
			mTvQuestionType.setText("多选");
			break;
		}
	}

    /**
     * multiChoiceanswer holds the choice still in progress as a string of digits. If it is empty
     * or null, which it is after each check, it is seeded from my_answer (and my_answer is
     * cleared) or set to "". That keeps the contains call below away from null.
     */
    private void addAnswer(String answer) {   // 选择答案
        if (TextUtils.isEmpty(mQuestion.getExtraInfo().getMultiChoiceanswer())) { // 多选题保持答案用的,单选随意
            if (!TextUtils.isEmpty(mQuestion.getMy_answer())) {
                mQuestion.getExtraInfo().setMultiChoiceanswer(mQuestion.getMy_answer());
                mQuestion.setMy_answer("");
            } else {
                mQuestion.getExtraInfo().setMultiChoiceanswer("");
            }
        }
        if (mQuestion.getType() == 3) {
            // Multi choice toggles a digit. E.g. "13" plus "2" becomes "132", which
            // AnswerUtils.sort then reorders, while tapping "3" on "123" leaves "12".
            if (!mQuestion.getExtraInfo().getMultiChoiceanswer().contains(answer)) { // 没有包含
                mQuestion.getExtraInfo().setMultiChoiceanswer(
                        mQuestion.getExtraInfo().getMultiChoiceanswer() + answer);
                mQuestion.getExtraInfo().setMultiChoiceanswer(com.quameto.common.AnswerUtils.sort(mQuestion.getExtraInfo()
                        .getMultiChoiceanswer()));
            } else {
                mQuestion.getExtraInfo().setMultiChoiceanswer(
                        mQuestion.getExtraInfo().getMultiChoiceanswer().replace(answer, ""));
            }
            setAnswerSelected();
        } else {// 单判题只设置一个答案
            // Single-choice and true/false questions keep only the last digit tapped.
            mQuestion.getExtraInfo().setMultiChoiceanswer(answer);
        }

    }

    @Override
    public void onReceiveData(Question mQuestion) {
		// A question with the same id is ignored, so a repeated delivery does not reset a page
		// already answered.
		if (this.mQuestion == null || mQuestion.getId() != this.mQuestion.getId()) {
			this.mQuestion = mQuestion;
			bNeedSetQuestion = true;
			setQuestion();
		}
    }
    
    private boolean explainShow = false;
    
    /**
     * 设置解释界面可见
     */
    public void setExplainVisible(){
    	explainShow = true;
    	if (mRlytExplainContainer == null) {
    		initExplainViews();
		}
    	mRlytExplainContainer.setVisibility(View.VISIBLE);
    	ApiEvaluate.ResultEntity.ExamexplainEntity.DataEntity data= HomeLoaderProvider.getAppService(mContext).getExamExplainData();

    	if(data!=null && !TextUtils.isEmpty(data.getPrefix())){
    		titleZuijiajieshi.setText(data.getPrefix());
    	}
		String bestAnswer = mQuestion.getExplain();
		if (mQuestion.getExplain() == null || TextUtils.isEmpty(mQuestion.getExplain())) {
			bestAnswer = getString(R.string.noexplain);
		} else {
			bestAnswer = mQuestion.getExplain();
			// The regex matches a literal backslash followed by n, so stored "\n" text becomes a
			// real line break.
			bestAnswer = bestAnswer.replaceAll("\\\\n", "\n");
		}
		mTvBestAnswer.setText("答案："  + getAnswerTrue() + "\n"  + bestAnswer);

        setDiffDegree();
        setFooterHeightForScrollDown();
        refreshAnalysis();
    }
    
    /**
     * Runs only while the explanation shows. Checking the box sets the analysis flag through its
     * listener, if the box was unchecked. Setting pageindex to 0 makes loadData ask for page 1,
     * which clears the old rows.
     */
    public void refreshAnalysis() {
		if (explainShow) {
			cbShowAnalysis.setChecked(true);
			getFooterView().setOnClickListener(null);
			pageindex = 0;
			loadData();
		}
	}
    
    /**
     * 设置解释界面不可见 包括手动点击收起解析
     */
    public void setExplainInVisible() {
		// Resets the analysis state: the input is hidden for observers, the rows are cleared and
		// the checkbox, which is null until the stub is inflated, is unchecked.
		explainShow = false;
		bShowInput = false;
		setFooterHeightForScrollDown();
		onVisibleAnalysis(null);
    	examAnalysisInfos.clear();
    	getAdapter().setData(examAnalysisInfos);
    	if (cbShowAnalysis != null) {
			cbShowAnalysis.setChecked(false);
		}
		getFooterView().setVisibility(View.GONE);

        // The say panel sits inside the stub, so it is touched only once the stub exists.
        if (mRlytExplainContainer != null) {
            mRlytExplainContainer.setVisibility(View.GONE);
            mPanelSay.setVisibility(View.GONE);
        }
    }

    private String getAnswerTrue() {  // 把 '1234' 加 16 转成 'ABCD'
        StringBuilder sb = new StringBuilder();
        if (mQuestion.getType() == 1) {
            // For type 1, "1" gives the "correct" label and any other value the "wrong" label.
            sb.append(mQuestion.getAnswerTrue().equals("1") ? "正确" : "错误");
        } else {
            for (int c : mQuestion.getAnswerTrue().toCharArray()) {
                // E.g. "24" gives "BD", because '2' (0x32) + 0x10 is 'B' (0x42).
                sb.append((char) (c + 0x10));
            }
        }
        return sb.toString();
    }

    protected void setChoces(){  // 直接读题目信息了
		// Type 1 gets fixed true/false labels and blanks choices 3 and 4, which setChoiceView then
		// hides. Type 3 shows a disabled commit button, and any other type hides it.
		switch (mQuestion.getType()) {
		case 1:
            mQuestion.setAn1("正确");
            mQuestion.setAn2("错误");
            mQuestion.setAn3(null);
            mQuestion.setAn4(null);
			mBtnCommit.setVisibility(View.GONE);
			break;
		default:
			mBtnCommit.setVisibility(View.GONE);
			break;
		case 3:
			mBtnCommit.setVisibility(View.VISIBLE);
			mBtnCommit.setEnabled(false);
			break;
		}
		setChoiceView();
    }
    
    /**
     * Stores the submitted answer and clears the in-progress one to null, so addAnswer reseeds it
     * on the next tap.
     */
    protected void onCheckQuestion(String answer) {
    	mQuestion.setMy_answer(answer);
        mQuestion.getExtraInfo().setMultiChoiceanswer(null);
        showResult(answer);
    }
    
    /**
     * Observers hear about the check only after the items are coloured.
     */
    private void checkQuestion(){
		onCheckQuestion(mQuestion.getExtraInfo().getMultiChoiceanswer());
		for (QuestionObserver mObserver : mObservers) {
			mObserver.onCheckQuestion(mQuestion);
		}
    }

    protected void showResult(String answer){
        // An empty answer means unanswered: the items stay clickable and uncoloured.
        if (TextUtils.isEmpty(answer)) { 
            return;
        }
        // Every correct digit is marked. For multi choice, a correct one left out gets
        // NOT_SELECT_TRUE. E.g. correct "13" with answer "12" marks 1 SELECT_TRUE, 3
        // NOT_SELECT_TRUE and 2 SELECT_FALSE. Digits must be 1 to 4, or the index lookup fails.
        for (int i = 0; i < mQuestion.getAnswerTrue().length(); i++) {
            String str = String.valueOf(mQuestion.getAnswerTrue().charAt(i));
            if (mQuestion.getType() == 3 && !answer.contains(str)) { // 多选漏选的正确选项
                mAnswerItems.get(Integer.parseInt(str) - 1).setState(AnswerItem.State.NOT_SELECT_TRUE, mGetNightModel());
            } else {
                mAnswerItems.get(Integer.parseInt(str) - 1).setState(AnswerItem.State.SELECT_TRUE, mGetNightModel());
            }
        }
        for (int j = 0; j < answer.length(); j++) {
            String str = String.valueOf(answer.charAt(j));
            if (!mQuestion.getAnswerTrue().contains(str)) {  // 错误选项
                mAnswerItems.get(Integer.parseInt(str) - 1).setState(AnswerItem.State.SELECT_FALSE, mGetNightModel());
            }
        }
        mBtnCommit.setEnabled(false);
        // After a result every item is locked, and only the chosen ones stay selected.
        for (int k = 0; k < mAnswerItems.size(); k++) {
            mAnswerItems.get(k).setEnabled(false);
            if (!TextUtils.isEmpty(answer) && (answer.contains(String.valueOf(k + 1)))) { // 用户所选选项 点了就不能再点
                mAnswerItems.get(k).setSelected(true);
            } else {
                mAnswerItems.get(k).setSelected(false);
            }
        }
    }
    
	/**
	 * Enabling also shows the commit button, and disabling hides it.
	 */
	protected void setAllAnswerEnable(boolean enable) {
		for (int i = 0; i < mAnswerItems.size(); i++) {
			mAnswerItems.get(i).setEnabled(enable);
		}
		mBtnCommit.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

    /**
     * Sets each item's background and text from an1 to an4, and hides items with empty text. It
     * restores the in-progress selection, enabling commit only when more than one digit is chosen.
     */
    private void setChoiceView() {
        for (int i = 0; i < mAnswerItems.size(); i++) {
            AnswerItem answerItem = mAnswerItems.get(i);
            updateAnswrItemBg(answerItem);
            String str = null;
            if (i == 0 && !TextUtils.isEmpty(mQuestion.getAn1())) {
                str = mQuestion.getAn1();
            } else if (i == 1 && !TextUtils.isEmpty(mQuestion.getAn2())) {
                str = mQuestion.getAn2();
            } else if (i == 2 && !TextUtils.isEmpty(mQuestion.getAn3())) {
                str = mQuestion.getAn3();
            } else if (i == 3 && !TextUtils.isEmpty(mQuestion.getAn4())) {
                str = mQuestion.getAn4();
            }
            if (str != null) {
                answerItem.resetState(mGetNightModel());
                answerItem.setTitle(str);
                answerItem.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mQuestion.getExtraInfo().getMultiChoiceanswer())
                        && mQuestion.getExtraInfo().getMultiChoiceanswer().contains((i + 1) + "")) {
                    answerItem.setSelected(true);
                    mBtnCommit.setEnabled(mQuestion.getExtraInfo().getMultiChoiceanswer()
                            .length() > 1);
                }
            } else {
                answerItem.setVisibility(View.GONE);
            }
        }
    }
	
	protected void setImg() {
        if (!TextUtils.isEmpty(mQuestion.getSinaImg())){
    		mImageView.setVisibility(View.VISIBLE);
			showImage(mImageView, "asset:///" + mQuestion.getSinaImg());
		}else{
			mImageView.setVisibility(View.GONE);
		}
	}
	
    private void showMain() {  // 显示布局
        mLlytBg.setVisibility(View.VISIBLE);
        mLlytAnswerBg.setVisibility(View.VISIBLE);
    }
    
    protected void setQuestion() { // 设置一道题的信息
    	// Runs once per new question, and only after the header exists. setChoces resets the item
    	// states before showResult colours a stored answer. It then sets bNeedSetSelect so the
    	// saved selected state applies now that the question is ready.
    	if (mRootView != null &&  mQuestion != null && bNeedSetQuestion) {  
    		setQuestionText();
    		setImg();
    		setVideo();
    		setChoces();
            showMain();
            showResult(mQuestion.getMy_answer());
    		onSetQuestion();
            bNeedSetQuestion = false;
            bNeedSetSelect = true;
            setSelected(bSelected);
    	}
    }
    
    /**
     * 设置好了这道题
     */
    protected void onSetQuestion() {
    	
    }
    
    /**
     * 这道题被选中了
     */
    protected void onSelectedQuestion() {
    	
    }
    
    private void setSelected(boolean bSelected) {
    	// Acts only when a change is pending. A selected page starts the video. An unselected one
    	// resets the list, folds the explanation and stops the video.
    	if (mRootView != null &&  mQuestion != null && bNeedSetSelect) {
    		if (bSelected) {
                playVideoInUI();
				onSelectedQuestion();
    		}else {
    			lvCircleContainer.getPullableView().reset();
    			setExplainInVisible();
    			stopPlayVideo();
			}
        	inputSwitchOffsetY = 0;
    		bNeedSetSelect = false;
    	}
    }

    private void setAnswerSelected() {
        // Mirrors the in-progress multi-choice digits onto the items' selected state.
        for (int i = 0; i < mAnswerItems.size(); i++) {
            if (!TextUtils.isEmpty(mQuestion.getExtraInfo().getMultiChoiceanswer())
                    && mQuestion.getExtraInfo().getMultiChoiceanswer().contains((i + 1) + "")) {
                mAnswerItems.get(i).setSelected(true);
            } else {
                mAnswerItems.get(i).setSelected(false);
            }
        }
    }

	protected void setVideo() {
			// The outer container holds the video area. Its height is 4/9 of the width inside its
			// padding, e.g. (1080 - 2*20) * 4/9 gives 462.
			mRlytVideoContainerOut.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mQuestion.getVideoUrl())){
            mRlytVideoContainerOut.setVisibility(View.VISIBLE);
			int padding = mRlytVideoContainerOut.getPaddingLeft();
			int realWidth = com.frame.lib.common.ui.AppVersionHelper.getScreenWidth(mContext) - padding * 2;
			ViewGroup.LayoutParams lp = mRlytVideoContainerOut.getLayoutParams();
			lp.height = (int) (realWidth * 4 / 9f);
			mRlytVideoContainerOut.setLayoutParams(lp);
		}
    }

    private void playVideoInUI() {
        // Starts after 500ms and checks again that the page is still added and selected. The asset
        // is copied to the files directory first, and the clip plays from there under the same
        // name. The VideoView is created once and loops when prepared.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && bSelected && !TextUtils.isEmpty(mQuestion.getVideoUrl()) && FileUtils.copyAssetToFile(
                        mQuestion.getVideoUrl(), mContext)) {
                    if (mVideoView == null) {
                        mVideoView = new VideoView(mContext);
                        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setLooping(true);
                                mp.start();
                            }
                        });
                        mRlytVideoContainerIn.addView(mVideoView);
                    }
                    String url = mContext.getFilesDir().getAbsolutePath() + "/" + mQuestion.getVideoUrl();
                    mRlytVideoContainerIn.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.VISIBLE);
					mVideoView.setVideoPath(url);
                }
            }
        }, 500);
    }
    
    private void stopPlayVideo(){
		// Only acts once a VideoView exists. The outer container stays visible when the question
		// has a video.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView.setVisibility(View.GONE);
			mRlytVideoContainerIn.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mQuestion.getVideoUrl())) {
				mRlytVideoContainerOut.setVisibility(View.VISIBLE);
			}
		}
    }
    
	@Override
	public void onChange(boolean isN) {
        if (getActivity() != null && isAdded()) {
			updateUI();
			updateExpainUI();
        }
	}
	
	protected void setDiffDegree() {
		// A difficulty of 0 or less hides the rating row.
		if (mQuestion.getDiff_degree() > 0 ) {
			mRatingBar.setRating(mQuestion.getDiff_degree());
			mRlytDiffDegreeContainer.setVisibility(View.VISIBLE);
		} else {
			mRlytDiffDegreeContainer.setVisibility(View.GONE);
		}
	}
	
	protected void onShowExplain(boolean show){
		for (QuestionObserver mObserver : mObservers) {
			mObserver.onShowExplain(show);
		}
	}
	
	protected void onGoNextScreen() {
		// Observers are notified after AUTO_NEXT_DURTION, and only if the fragment is still added
		// then.
		mRootView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (isAdded()) {
					for (QuestionObserver mObserver : mObservers) {
						mObserver.onGoNextScreen();
					}
				}
			}
		}, AUTO_NEXT_DURTION);
	}

    /**
     * The tag gives the answer digit. Multi choice needs at least two digits before commit is
     * enabled, while the other types submit on the first tap.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String answer = (String) v.getTag(); // 单选判断 单击一次就提交
            addAnswer(answer);
            if (mQuestion.getType() == 3) {
                mBtnCommit.setEnabled(mQuestion.getExtraInfo().getMultiChoiceanswer().length() > 1);
            } else {
                checkQuestion(); //单选和判断自动提交
            }
        }
    };
	
	/**
	 * Saves the explain state on the question's extra info before showing, then reports that
	 * stored value to observers.
	 */
	public void showExplain() {
		if (mQuestion != null) {
			mQuestion.getExtraInfo().setExplainshow(true);
			setExplainVisible();
			onShowExplain(mQuestion.getExtraInfo().isExplainshow());
		}
	}
	
	public void hideExplain() {
		if (mQuestion != null) {
			mQuestion.getExtraInfo().setExplainshow(false);
			setExplainInVisible();
			onShowExplain(mQuestion.getExtraInfo().isExplainshow());
		}
	}

	

	/**
	 * Always marks a change as pending. If the question is not set yet, setQuestion applies the
	 * saved state later.
	 */
	public void onQuestionSelected(boolean selected) {
		this.bSelected = selected;
		bNeedSetSelect = true;
		setSelected(bSelected);
	}

	/**
	 * Opens the image full screen with a fade. mContext must be an Activity for the transition
	 * call.
	 */
	private void goLookBigImg() {
		Intent intent = new Intent(mContext, ExericesImageActivity.class);
		intent.putExtra("imguri", "asset:///" + mQuestion.getSinaImg());
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Restyles the explanation views for the current mode, only after they are inflated. The
	 * rating bar's star drawables are rebuilt from the mode's bitmaps each time.
	 */
	void updateExpainUI() {
		if (isAdded() && mRlytExplainContainer != null ) {
			getFooterView().setTextColor(getResources()
					.getColor(mGetNightModel().scaleValue(R.color.exercise_model_text_content)));
			lvCircleContainer.getPullableView().setStateBackgroundRes(
					mGetNightModel().scaleValue(R.color.white));
			mPerTitle.setTextColor(getResources()
					.getColor(mGetNightModel().scaleValue(R.color.rating_text_color)));
			bgZuijiajieshi.setBackgroundResource(mGetNightModel().scaleValue(R.color.white));
			bgPanelHeader.setBackgroundResource(mGetNightModel().scaleValue(R.color.white));
			titleZuijiajieshi.setTextColor(getResources()
					.getColor(mGetNightModel().scaleValue(R.color.base_green)));
			mExplainDividerBottom.setBackgroundColor(getResources()
					.getColor(mGetNightModel().scaleValue(R.color.choice_qustion_divider_color)));
			mtvRating.setTextColor(getResources()
					.getColor(mGetNightModel().scaleValue(R.color.rating_text_color)));
			mTvBestAnswer.setTextColor(getResources().getColor(
					mGetNightModel().scaleValue(R.color.exercise_model_text_content)));
			cbShowAnalysis.setTextColor(getResources()
					.getColor(mGetNightModel().scaleValue(R.color.base_green)));
			((TextView)mRootView.findViewById(R.id.txvAlaTips)).setTextColor(getResources().getColor(
					mGetNightModel().scaleValue(R.color.exercise_model_text_content)));
			mRootView.findViewById(R.id.analysis_divider_top).setBackgroundColor(
					getResources().getColor(
							mGetNightModel().scaleValue(R.color.choice_qustion_divider_color)));
			mRootView.findViewById(R.id.analysis_divider_bottom).setBackgroundColor(
					getResources().getColor(
							mGetNightModel().scaleValue(R.color.choice_qustion_divider_color)));

			mSayTitle.setTextColor(getResources().getColor(
					mGetNightModel().scaleValue(R.color.exercise_model_text_content)));
			mSayContent.setTextColor(getResources().getColor(
					mGetNightModel().scaleValue(R.color.exercise_model_text_content)));
			mRootView.findViewById(R.id.say_divider_top).setBackgroundColor(
					getResources().getColor(
							mGetNightModel().scaleValue(R.color.choice_qustion_divider_color)));
			mRootView.findViewById(R.id.say_divider_bottom).setBackgroundColor(
					getResources().getColor(
							mGetNightModel().scaleValue(R.color.choice_qustion_divider_color)));

			// Index 0 is the off star for the background layer. Indexes 1 and 2 are the on star
			// for the secondary and main progress layers.
			Bitmap[] bitmaps = new Bitmap[3];
			for (int i = 0; i < bitmaps.length; i++) {
				if (i == 0) {
					bitmaps[i] = BitmapFactory.decodeResource(getResources(),
							mGetNightModel().scaleValue(R.drawable.star_off));
				} else {
					bitmaps[i] = BitmapFactory.decodeResource(getResources(),
							mGetNightModel().scaleValue(R.drawable.star_on));
				}
			}
			mRatingBar.setProgressDrawable(buildRatingBarDrawables(bitmaps));
			ViewGroup.LayoutParams layoutParams = mRatingBar.getLayoutParams();
			if (layoutParams != null) {
				// The width is five star widths, so the bar fits five stars exactly.
				layoutParams.width = bitmaps[0].getWidth() * 5;
				layoutParams.height = bitmaps[0].getHeight();
				mRatingBar.setLayoutParams(layoutParams);
			}
		}
	}

	private void updateAnswrItemBg(AnswerItem answerItem) {
		// Only multi-choice items get the selectable background. The other types stay transparent.
		if (mQuestion.getType() == 3) {
			answerItem.setBackgroundResource(mGetNightModel().scaleValue(R.drawable.answeritem_bg_selector));
		}else {
			answerItem.setBackgroundResource(R.color.transparent);
		}
	}
	public void updateUI() {
        if (isAdded()) {
			lvCircleContainer.setBackgroundResource(mGetNightModel().scaleValue(R.color.exercise_even_bg));
			// The items are restyled only once a question exists, since their background depends
			// on its type.
			if (mQuestion != null) {
				for (int i = 0; i < mAnswerItems.size(); i++) {
					updateAnswrItemBg(mAnswerItems.get(i));
					mAnswerItems.get(i).updateNightMode(mGetNightModel());
				}
			}
			mBtnCommit.setBackgroundResource(mGetNightModel().scaleValue(R.drawable.ic_question_sure_selector));
			mBtnCommit.setTextColor(getResources().getColor(mGetNightModel().scaleValue(R.color.answer_btn_sure_select)));
			mTvQuestionBody.setTextColor(getResources().getColor(mGetNightModel().scaleValue(R.color.exercise_model_text_content)));
			mTvQuestionType.setBackgroundResource(mGetNightModel().scaleValue(R.drawable.question_type_bg));
			mTvQuestionType.setTextColor(getResources().getColor(mGetNightModel().scaleValue(R.color.base_green)));
			// setDividerDrawable exists only from API 11.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				mllContainer.setDividerDrawable(getResources().getDrawable(mGetNightModel().scaleValue(R.drawable.item_divider)));
			}
		}
	}

	/**
	 * Each size is the controller's level applied to the base size captured in initHeader.
	 */
	public void updateTextSize() {
			mTvQuestionBody.setTextSize(TextSizeControllerProvider.get(mContext).computeSizeLevel(questionBodySize));
			mBtnCommit.setTextSize(TextSizeControllerProvider.get(mContext).computeSizeLevel(commitSize));
	}

	/**
	 * Builds a three-layer progress drawable with the background, secondaryProgress and progress
	 * ids. Each layer tiles its star bitmap across and clamps it vertically, with corners of
	 * radius 5. Layers after the first are clipped from the left so the rating level shows part of
	 * them. bitmaps must hold no more than three entries.
	 */
	private Drawable buildRatingBarDrawables(Bitmap[] bitmaps) {
		int len = bitmaps.length;
		int[] progressIds = new int[] { android.R.id.background, android.R.id.secondaryProgress,
				android.R.id.progress };
		float[] outR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		Drawable[] drawables = new Drawable[len];
		for (int i = 0; i < len; i++) {
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outR, null, null));
			BitmapShader bitmapShader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT,
					Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(bitmapShader);
			ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);
			if (i == 0) {
				drawables[i] = shapeDrawable;
			} else {
				drawables[i] = clipDrawable;
			}
		}
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		for (int i = 0; i < len; i++) {
			layerDrawable.setId(i, progressIds[i]);
		}
		return layerDrawable;
	}

	@Override
	public void onSizeChange() {
		// Rescales only while attached to an activity.
		if (getActivity() != null) {
			updateTextSize();
			updateExplainTextSize();
		}
	}
	
	@Override
	public void onResume() {
        	// The delayed start inside checks bSelected, so resuming an unselected page plays
        	// nothing.
        	playVideoInUI();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		stopPlayVideo();
		super.onPause();
	}

	/**
	 * Removes an observer that is already listed and adds it again, so it appears once and is
	 * notified last. The result is the list's add result.
	 */
	public boolean addUniqueObserver(QuestionObserver mObserver) {
		if (mObservers.contains(mObserver)) {
			removeObserver(mObserver);
		}
		return	mObservers.add(mObserver);
		
	}
	
	public boolean removeObserver(QuestionObserver mObserver) {
		return	mObservers.remove(mObserver);
	}

}
