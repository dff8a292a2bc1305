/*
 * Builds the screen for writing a community post (text, emoji faces, up to a grid of photos or one
 * recorded video, and a target group) and sends it to the server. Setup happens in afterOnCreate,
 * which reads the intent to decide whether the group is fixed or chosen from a list of cached
 * groups, and later, once the photo panel is measured, fills the grid from intent extras. Picker
 * activities return through onActivityResult, which edits the shared items list and redraws the
 * grid through refreshImageView. Publishing starts PhotoUploadTask on a new thread to compress
 * photos, which hands the file list to ImageHandler, whose doPostComment sends the request and
 * deletes the temp files once it ends. finish is overridden to ask before throwing away unsent
 * input.
 */
package com.quameto.ui.activitys.examgroup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.AdDownloadShequParent;
import com.quameto.bean.PhotoItem;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.examgroup.ApiPostArticleResult;
import com.quameto.bean.examgroup.CircleItemInfoWrapper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.IconResolver;
import com.quameto.common.GridLayoutUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.ListRequest;
import com.quameto.volley.UploadParams;
import com.quameto.volley.VolleyUtil;
import com.quameto.mvp.model.GroupRepository;
import com.quameto.ui.activitys.examgroup.gif.GifRecodActivity;
import com.quameto.ui.activitys.examgroup.photo.PhotoBrowseActivity;
import com.quameto.ui.activitys.examgroup.photo.PhotoSelectActivity;
import com.quameto.ui.views.FlowRadioGroup;
import com.quameto.ui.views.KeybordLayout;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.ui.views.dialog.FeelingPickerDialog;
import com.quameto.ui.views.examgroup.FaceKeyboardView;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPostActivity extends BaseActivity {
    /**
     * Photo cells of the grid, one view per slot; replaced with the real cells once the panel has
     * been laid out, so it is empty until then.
     */
    private List<SimpleDraweeView> mPhotos = new ArrayList<SimpleDraweeView>();
    /**
     * Selected photos and videos in display order; its index i is shown in mPhotos cell i and
     * extra entries are dropped by refreshImageView.
     */
    private ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
    protected EditText edtComment;
    private CheckBox btnSwitchFaceKeybord;
    protected CheckBox cbSelectGroup;
    private FaceKeyboardView mFaceView;
    private KeybordLayout kbLayout;
    private FlowRadioGroup mGroupLayout;

    private String cateID;

    private String mCateType;
    private String mTopicId;

    private String textHint;
    /**
     * Upper text limit, enforced by the length filter and the face keyboard; reaching it shows a
     * toast.
     */
    private int MAX_INPUT_LENGTH = 280;
    /**
     * Minimum text length; the publish button stays disabled and publishing is refused below it.
     */
    private int MIN_INPUT_LENGHT = 4;
    /**
     * Debate side read from the intent; -1 means the post is not a debate opinion and no topic
     * fields are sent.
     */
    private int mTopicType = -1;
    private String mFrom_Argue;

    /**
     * Gives access to the shared photo list itself, not a copy, so callers see and change the same
     * entries.
     */
    protected ArrayList<PhotoItem> getPhotoItems() {
        return items;
    }

    @Override
    protected String getSubTitle() {
        return "创建帖子";
    }

    /**
     * Wires the text box, toolbar buttons, face keyboard and group picker, then applies intent
     * extras; the publish button starts disabled until the text watcher sees enough characters.
     */
    @Override
    protected void afterOnCreate() {

        edtComment = (EditText) findViewById(R.id.edtPubContent);

        // The touch listener only requests focus and the watcher drives the publish button and
        // strips newlines.
        edtComment.setOnTouchListener(mContentTouchListener);
        edtComment.addTextChangedListener(mContentWatcher);

        // Opening the soft keyboard is delayed so the text box is attached and focusable when the
        // request is made.
        edtComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils2.toggleSoftInput(edtComment, 1);
            }
        }, 100);
        edtComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.btn_picture).setOnClickListener(this);

        cbSelectGroup = (CheckBox) findViewById(R.id.cbSelectGroup);
        cbSelectGroup.setOnClickListener(this);

        // Disabled and grey at first; mContentWatcher and a prefilled text hint are the only
        // places that enable it.
        getBtnRight().setEnabled(false);
        getBtnRight().setText("发布");
        getBtnRight().setTextColor(Color.GRAY);
        setRightOnClick(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getBtnRight().getLayoutParams();
        layoutParams.rightMargin = CommonUtils2.dpToPx(this, 10);
        getBtnRight().setLayoutParams(layoutParams);
        showRight();
        // The grid is built in a posted runnable, so the cells and any photos from the intent
        // appear after this method returns.
        CreateImageContainer(); // 创建照片的容器

        cateID = getIntent().getStringExtra("cateid");
        String cateName = getIntent().getStringExtra("catename");
        mCateType = getIntent().getStringExtra("catetype");
        textHint = getIntent().getStringExtra("textHint");
        mFrom_Argue = getIntent().getStringExtra("is_form_argue");
        // Only a debate entry reads the topic side and id; without it mTopicType stays -1 and no
        // side label is added.
        if ("from_argue".equals(mFrom_Argue)) {
            mTopicType = getIntent().getIntExtra("topictype", -1);
            mTopicId = getIntent().getStringExtra("topicid");
            // A side label is added left of the publish button; topic type 0 and 1 get their own
            // text, any other value leaves the label empty.
            if (mTopicType != -1) {
                TextView rightTv = new TextView(mContext);
                rightTv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                rightTv.setTextSize(13);
                // Example: topictype 1 shows the second label text and renames the button to the
                // opinion wording.
                switch (mTopicType) {
                    case 0:
                        rightTv.setTextColor(Color.WHITE);
                        rightTv.setText("反方   ");
                        break;
                    case 1:
                        rightTv.setTextColor(Color.WHITE);
                        rightTv.setText("正方   ");
                        break;
                }
                addRightView(rightTv, 0);

                getBtnRight().setText("发表观点");
            }
        }

        // The face keyboard types into edtComment and is capped at the same length as the text
        // filter.
        mFaceView = new FaceKeyboardView(this);
        mFaceView.setEditText(edtComment);
        mFaceView.setInputMax(MAX_INPUT_LENGTH);
        btnSwitchFaceKeybord = (CheckBox) findViewById(R.id.btnSwitchFaceKeybord);
        btnSwitchFaceKeybord.setOnClickListener(this);
        kbLayout = (KeybordLayout) findViewById(R.id.kbLayout);
        // Keeps the switch button in step with which keyboard is open: visible for the soft
        // keyboard or face view, hidden for any other custom keyboard or when both are closed.
        kbLayout.setOnSoftKeyboardListener(new KeybordLayout.OnSoftKeyboardListener() {

            @Override
            public void onKeyboardShow(View keyboardView) {
                if (keyboardView == null || keyboardView.equals(mFaceView)) {
                    btnSwitchFaceKeybord.setVisibility(View.VISIBLE);
                    // Checked means the system keyboard is showing (keyboardView null), unchecked
                    // means the face view is.
                    btnSwitchFaceKeybord.setChecked(keyboardView == null);
                } else {
                    btnSwitchFaceKeybord.setVisibility(View.GONE);
                }
            }


            @Override
            public void onKeyboardHide(View keyboardView) {
                if (!kbLayout.isSoftKeyboardShown()
                        && !kbLayout.isCustomKeyboardShown()) {
                    btnSwitchFaceKeybord.setVisibility(View.GONE);
                }
            }
        });

        // A debate post, a missing category, category "1" or category type "1"/"2" lets the user
        // pick any cached group; any other category fixes the group to cateID.
        if ("from_argue".equals(mFrom_Argue) || cateID == null || cateID.compareTo("1") == 0 || "2".equals(mCateType)
                || "1".equals(mCateType)) {
            CreateGroups(null);
        } else {
            // The fixed group is stored as the checkbox tag, which is what doPostComment sends and
            // what publishing checks for.
            cbSelectGroup.setTag(cateID);
            cbSelectGroup.setChecked(true);
            cbSelectGroup.setText(cateName);
            cbSelectGroup.setEnabled(false);
            // A fixed group whose name equals the user's saved city stays changeable: the list is
            // built with that name preselected and shown at once.
            if (UserPrefs.getCityName(mContext).equals(cateName)) {
                cbSelectGroup.setEnabled(true);
                CreateGroups(cateName);
                mGroupLayout.setVisibility(View.VISIBLE);
            }
        }

        // The layout needs both the text box and the face view registered before switchKeyboard
        // can toggle between them.
        kbLayout.setText(edtComment);
        kbLayout.addKeyboard(mFaceView);
        // Category "5" hides group selection, matching its own publish endpoint in getTailUrl.
        if (cateID != null && cateID.equals("5")) {
            cbSelectGroup.setVisibility(View.GONE);
        }
        // For category "5" the passed text is only a hint; otherwise it becomes editable starting
        // text with the cursor at its end and the publish button enabled.
        if (textHint != null) {
            if ("5".equals(cateID)) {
                edtComment.setHint(textHint);
            } else {
                edtComment.setText(textHint);
                edtComment.setSelection(edtComment.getText().length());
                getBtnRight().setEnabled(true);
            }
        }
    }

    /**
     * Puts media handed in by the caller at the front of the list, ahead of anything already
     * added, and redraws the grid.
     */
    private void getGifFromIntent() {
        ArrayList<PhotoItem> paths = null;
        if (getIntent() != null) {
            paths = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("img_paths");
        }
        if (paths != null) {
            items.addAll(0, paths);
            refreshImageView();
        }
    }

    /**
     * Turns a chosen feeling into a post: its icon becomes the first media item and its text
     * replaces the typed content.
     */
    private void handlerChoice(FeelingPickerDialog.FeelingItem feelingItem) {
        PhotoItem item = new PhotoItem();
        item.path = feelingItem.ficon;
        try {
            InputStream is = getAssets().open(feelingItem.ficon.replace("asset:///", ""));
            // The last path segment names the temp file, so the same icon reuses one temp file
            // across posts.
            File tmpfile = new File(CommonUtils2.getTempImagePath(item.path.replaceAll(".*/", "")) + "8");
            // An existing temp copy is kept and not rewritten; only the item path is pointed at
            // it.
            if (!tmpfile.exists()) {
                byte[] bf = new byte[is.available()];
                FileOutputStream fos = new FileOutputStream(tmpfile);
                is.read(bf);
                fos.write(bf);
                fos.close();
            }
            is.close();
            item.path = "file:///" + tmpfile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If copying throws, the item keeps its asset URI and is still added.
        edtComment.setText(feelingItem.fcontent);
        items.add(item);
        refreshImageView();
    }

    /**
     * Builds the photo grid once the panel has a size, then loads media from intent extras into
     * it.
     */
    private void CreateImageContainer() {
        final FrameLayout panel = (FrameLayout) findViewById(R.id.PanelShowPhoto);
        // Posting waits for layout so the grid can size its cells from the panel width.
        panel.post(new Runnable() {

            @Override
            public void run() {
                // The grid utility returns the created cells, which replace the empty mPhotos list
                // used by refreshImageView.
                mPhotos = GridLayoutUtils.layoutGridByWidthRatio(9, 5,
                        AppVersionHelper.dipToPx(mContext, 6), 1, panel, new GridLayoutUtils.ViewFactory<SimpleDraweeView>() {

                            @Override
                            public SimpleDraweeView createView(int index) {
                                return createPhotoView(index);
                            }

                            // Each cell shows an add placeholder until a photo is bound and opens
                            // the browser only for cells that hold an item.
                            public SimpleDraweeView createPhotoView(int index) {
                                final SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
                                simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(AppVersionHelper.dipToPx(mContext, 5)));
                                simpleDraweeView.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.drawable.group_post_tianjia), ScalingUtils.ScaleType.FIT_CENTER);
                                simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                simpleDraweeView.setImageURI("");
                                // The view id equals the cell index, which the click handler
                                // compares with items.size() to tell filled cells from empty ones.
                                simpleDraweeView.setId(index);
                                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        kbLayout.hideKeyboard();
                                        // Example: with 2 items, cells 0 and 1 open the browser at
                                        // that position and cell 2 does nothing.
                                        if (items != null && items.size() > 0 && view.getId() < items.size()) {
                                            Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                                            intent.putExtra("key_photo_uri", (Serializable) items);
                                            intent.putExtra("current_positon", view.getId());
                                            startActivityForResult(intent, 102);
                                        }
                                    }
                                });
                                return simpleDraweeView;
                            }
                        });
                // Intent media is applied only here, after the grid exists, because
                // refreshImageView needs mPhotos filled.
                Serializable exBean = getIntent().getSerializableExtra("choiceIcon");
                if (exBean != null) /*
                                     * 选中表情传入
									 */handlerChoice((FeelingPickerDialog.FeelingItem) exBean);
                // Runs after handlerChoice, so intent media ends up ahead of a feeling icon.
                getGifFromIntent();
            }
        });
    }

    /**
     * Passes the current count so the picker can limit further picks; the result returns with
     * SELECT_RESULT_CODE.
     */
    private void goPhotoSelectActivity() {
        StatisticsLogger.logObjectEvent(this, "Community_add_pic", false);
        Intent intent = new Intent(mContext, PhotoSelectActivity.class);
        intent.putExtra("selected_num", items != null && items.size() > 0 ? items.size() : 0);
        startActivityForResult(intent, 101);
    }

    /**
     * Handles the toolbar, group toggle, keyboard switch and publish buttons, all routed here by
     * setOnClickListener(this).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_record:    //小视频
                kbLayout.hideKeyboard();
                // Only one video is allowed; a second record attempt is refused while any item has
                // a gifPath.
                if (bFindGif()) {
                    TipUtils.showToast(mContext, "只支持上传一段小视频哦～");
                    break;
                }
                // The camera is probed by opening it, so recording is refused when the camera
                // cannot be opened.
                if (!isCameraCanUse()) {
                    TipUtils.showToast(mContext, "该应用已被禁止使用摄像头，请先到设置中打开");
                    break;
                }
                Intent manager = new Intent(this, GifRecodActivity.class);
                startActivityForResult(manager, 10022);
                break;
            // Hides the keyboard first so the picker opens without it covering the screen.
            case R.id.btn_picture:
                kbLayout.hideKeyboard();
                goPhotoSelectActivity();
                break;
            // The group checkbox only opens and closes the group list; it is not meant to be
            // ticked by tapping.
            case R.id.cbSelectGroup:
                // Undoes the checkbox's own click toggle so its checked state changes only when a
                // group is picked or cleared.
                cbSelectGroup.setChecked(!cbSelectGroup.isChecked());
                if (mGroupLayout.getVisibility() == View.GONE) {
                    mGroupLayout.setVisibility(View.VISIBLE);
                    kbLayout.hideKeyboard();
                } else {
                    mGroupLayout.setVisibility(View.GONE);
                }
                break;
            // Toggles between the face view and the system keyboard; the listener above updates
            // the switch button.
            case R.id.btnSwitchFaceKeybord:
                kbLayout.switchKeyboard(mFaceView, true);
                break;
            // Publishing checks in order: minimum text length, a photo for category "224",
            // network, then a chosen group; any failed check stops with a toast or dialog.
            case R.id.iv_btn_share:
                /** 分组224需判断是否上传了图片*/
                if (edtComment.getText().length() < MIN_INPUT_LENGHT) {
                    TipUtils.showToast(mContext, "请至少输入四个字！");
                    break;
                } else if (!CommonUtils.isEmpty(cateID) && cateID.equals("224")) {
                    // A photo counts only if its local URL is non-empty.
                    boolean isHasPic = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(items.get(i).getLocalUrl())) {
                            isHasPic = true;
                            break;
                        }
                    }
                    if (!isHasPic) {
                        TipUtils.showToast(mContext, "必须添加图片呦！");
                        break;
                    } else if (CommonUtils.isEmpty(cateID)) {
                        TipUtils.showToast(mContext, "请选择分组！");
                        break;
                    } else if (edtComment.getText().length() >= MAX_INPUT_LENGTH) {
                        TipUtils.showToast(mContext, "文字长度最多到" + MAX_INPUT_LENGTH + "字");
                    }
                }
                // With no network a dialog is shown and the screen stays open with its input.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ConfirmDialog alert = new ConfirmDialog(mContext, true);
                    alert.setTitle(R.string.alart_title);
                    alert.setMessage("您当前网络不可用，请连接网络后再试！");
                    alert.setPositiveButton(android.R.string.ok);
                    alert.show();
                } else {
                    // The group comes from the checkbox tag, set either from a fixed cateID or by
                    // tapping a group button.
                    if (cbSelectGroup.getTag() == null) {
                        TipUtils.showToast(mContext, "请先选择分组哦~");
                        break;
                    }
                    StatisticsLogger.logObjectEvent(this, "Community_add_post", false);
                    TipUtils.showToast(mContext, "正在发布，请稍后");
                    // Compression and upload run off the main thread; the result comes back
                    // through ImageHandler.
                    new Thread(new PhotoUploadTask(items)).start();
                    // Calls the base finish directly so the unsaved-draft prompt in finish is
                    // skipped after publishing.
                    super.finish();
                }
                break;
        }
    }

    /**
     * Opens camera 0 and releases it; any exception while opening or setting orientation means the
     * camera is treated as unusable.
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        android.hardware.Camera mCamera = null;
        try {
            mCamera = android.hardware.Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        // Only an opened camera is released, since a failed open leaves mCamera unusable.
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    /** 方法描述 判断在录制视频时是否已放入视频 */
    private boolean bFindGif() {
        // Scans all items and returns true on the first non-empty gifPath.
        boolean isFindGif = false;
        for (PhotoItem photoItem : items) {
            String str = photoItem.gifPath;
            if (!TextUtils.isEmpty(str)) {
                isFindGif = true;
                break;
            }
        }
        return isFindGif;
    }

    /**
     * Layout used by the base activity for this screen.
     */
    @Override
    protected int getContentResId() {
        return R.layout.activitycirclepost;
    }

    /**
     * Trims items to the number of grid cells, then binds each cell to its item or clears it.
     */
    private void refreshImageView() {
        // imageCount is taken before trimming, but the loop stops at mPhotos.size(), so only kept
        // items are bound.
        int imageCount = items != null && items.size() > 0 ? items.size() : 0;
        // Example: 10 items and 9 cells drops the tenth item.
        while (items.size() > mPhotos.size()) {
            items.remove(items.size() - 1);
        }
        // Cells past the last item lose their tag and image, so a removed photo no longer shows.
        for (int i = 0; i < mPhotos.size(); i++) {
            if (i < imageCount) {
                setImageView(mPhotos.get(i), items.get(i));
            } else {
                // Clearing the tag makes setImageView rebind this cell when it is filled again.
                mPhotos.get(i).setTag(null);
                mPhotos.get(i).setImageURI("");// mPhotos.get(i)图片中有多余的图片
            }
        }
        findViewById(R.id.PanelShowPhoto).invalidate();
    }

    /**
     * Rebinds a cell only when it has no item yet or its item's local URL differs, ignoring case,
     * from the new one, which avoids reloading an unchanged image.
     */
    private void setImageView(SimpleDraweeView view, PhotoItem item) {
        PhotoItem photoItem = (PhotoItem) view.getTag();
        // Example: a cell tagged with ".../a.jpg" given ".../A.JPG" is left as is; given
        // ".../b.jpg" it is rebound.
        if (photoItem == null || (photoItem != null && !TextUtils.isEmpty(photoItem.getLocalUrl()) && photoItem.getLocalUrl().compareToIgnoreCase(item.getLocalUrl()) != 0)) {
            view.setTag(item);
            bind(view, item.path);
        }
    }

    /**
     * Loads an image URI into a cell with Fresco, resized to the cell's size and with animations
     * playing, such as a video's GIF.
     */
    public void bind(final SimpleDraweeView view, final String url) {
        if (url != null) {
            // Posting waits until the view is measured so its width and height can be used as
            // resize targets.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(view.getWidth(), view.getHeight()))
                            .build();
                    // Reusing the old controller lets Fresco swap the image in the same view.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(view.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    view.setController(controller);
                }
            });
        }
    }

    /**
     * Branches on the result code set by the returning activity; request codes 101, 102 and 10022
     * are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled branch reads the same "img_paths" extra as the new or replacement list.
        ArrayList<PhotoItem> pics = null;
        if (data != null) {
            pics = (ArrayList<PhotoItem>) data.getSerializableExtra("img_paths");
        }
        // A photo-select result appends new picks. A photo-browse result replaces the whole list
        // with the browser's, which reflects deletions. A GIF result adds a recorded video.
        if (resultCode == PhotoSelectActivity.SELECT_RESULT_CODE) { // 选择照片的回调函数
            items.addAll(pics);
            refreshImageView();
        } else if (resultCode == PhotoBrowseActivity.BROWSE_RESULT_CODE) { // 图片浏览返回后的回调函数，返回的是当前照片集
            items = pics;
            refreshImageView();
        } else if (resultCode == GifRecodActivity.RESULT_GIF) {
            // A recorded video is placed first, ahead of any photos.
            items.addAll(0, pics);
            refreshImageView();
        }
    }

    /**
     * Adds a radio button for each entry of type 0 in the group list; other types are skipped and
     * any exception while building stops adding buttons.
     */
    private void createGroups(List<AdDownloadShequParent.GrouplistEntity> gourpList, String selectName) {
        try {
            for (int i = 0; i < gourpList.size(); i++) {
                // The list index, not a running count, becomes the button id, so ids can skip
                // numbers.
                if (gourpList.get(i).getType() == 0) {
                    addItemView(mGroupLayout, gourpList.get(i), i, selectName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds mGroupLayout and fills it from the repository's cached groups; with no cache the list
     * stays empty.
     */
    private void CreateGroups(String selectName) {
        mGroupLayout = (FlowRadioGroup) findViewById(R.id.PanelGroups);
        // Nothing is fetched here, so groups appear only if the cache was filled beforehand.
        if (GroupRepository.getInstance().getCachedGroups() != null) {
            createGroups(GroupRepository.getInstance().getCachedGroups(), selectName);
        }
    }

    /**
     * Creates one group chip: title as text, group info id as tag, checked when its title matches
     * gname ignoring case.
     */
    private void addItemView(ViewGroup containerPanel, final AdDownloadShequParent.GrouplistEntity group, int nID, String gname) {
        int padding = AppVersionHelper.dipToPx(mContext, 5);
        String title = group.getClickaction().getTitle();
        RadioButton rbGroup = new RadioButton(mContext);
        rbGroup.setGravity(Gravity.CENTER);
        rbGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rbGroup.setText(title);
        rbGroup.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        rbGroup.setBackgroundResource(R.drawable.circle_groupbg_style);
        // An empty title is never preselected.
        rbGroup.setChecked(TextUtils.isEmpty(title) ? false : title.equalsIgnoreCase(gname));
        rbGroup.setId(nID);
        rbGroup.setTextColor(getResources().getColorStateList(R.color.circle_groupbg_text_style));
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, padding, padding, padding);
        containerPanel.addView(rbGroup, lp);
        // The info id tag is what gets copied to cbSelectGroup and sent as the post's group.
        rbGroup.setTag(group.getClickaction().getExtparam().getInfoid());
        rbGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the already chosen group clears the selection; tapping another group
                // selects it and shows its title on the checkbox.
                if (cbSelectGroup.isChecked() && ((String) view.getTag()).compareTo((String) cbSelectGroup.getTag()) == 0) {
                    cbSelectGroup.setTag(null);
                    cbSelectGroup.setChecked(false);
                    cbSelectGroup.setText("请选择分组");
                    mGroupLayout.clearCheck();
                } else {/* 在发帖时的分组统计*/
                    StatisticsLogger.logObjectEvent(this, "Community_add_tag", false);
                    cbSelectGroup.setTag(view.getTag());
                    cbSelectGroup.setChecked(true);
                    cbSelectGroup.setText(((RadioButton) view).getText().toString());
                }
            }
        });
    }

    /**
     * Prepares upload files on a worker thread and posts them to ImageHandler on the main thread.
     */
    class PhotoUploadTask implements Runnable {
        private List<PhotoItem> photoItems;

        public PhotoUploadTask(List<PhotoItem> photoItems) {
            this.photoItems = photoItems;
        }

        @Override
        public void run() {
            // Videos add two parts, the GIF and its head image; photos add one compressed file
            // each.
            List<UploadParams.FileParam> files = new ArrayList<UploadParams.FileParam>(0);
            for (int i = 0; i < photoItems.size(); i++) {
                PhotoItem item = photoItems.get(i);
                // A "file:" or "FILE:" prefix is stripped so the path works with File.
                if (!TextUtils.isEmpty(item.gifPath)) {
                    files.add(new UploadParams.FileParam("gif", new File(item.gifPath.replace("file:", "").replace("FILE:", ""))));
                    files.add(new UploadParams.FileParam("gifhead", new File(item.getLocalUrl())));
                } else {
                    // Each photo is compressed into a temp file named after its index and last path
                    // segment, e.g. a first ".../DCIM/a.jpg" becomes the temp path for "0_a.jpg". A
                    // photo whose compression returns false is left out without notice.
                    String path = CommonUtils2.getTempImagePath(i + "_" + item.getLocalUrl().substring(item.getLocalUrl().lastIndexOf('/') + 1));
                    if (IconResolver.compressImage(item.getLocalUrl(), path)) {
                        files.add(new UploadParams.FileParam("files", new File(path)));
                    }
                }
            }
            // obtainMessage targets ImageHandler, so doPostComment runs on the thread that owns
            // that handler.
            Message message = ImageHandler.obtainMessage();
            message.obj = files;
            message.sendToTarget();
        }

    }

    /**
     * Created with the activity, so it is bound to the main thread's looper and can touch views.
     */
    Handler ImageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The text is read when the message arrives, trimmed of outer spaces.
            doPostComment((List<UploadParams.FileParam>) msg.obj, edtComment.getText().toString().trim());
        }
    };

    /**
     * Builds the signed post form and sends it with the prepared files; the temp files are deleted
     * whether the request succeeds or fails.
     */
    protected void doPostComment(final List<UploadParams.FileParam> files, String content) {
        BaseRequest request = new ListRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(CommonUtils2.getTimestampParams(this));
        params.put("userid", AccountManager.getInstance(mContext).getToken());
        params.put("content", content);
        params.put("imei", AppVersionHelper.getImei(this));
        // A missing group is sent as "0".
        params.put("group", cbSelectGroup.getTag() == null ? "0" : (String) cbSelectGroup.getTag());
        params.put("cityid", UserPrefs.getCityId(mContext));
        params.put("phonenum", UserPrefs.getMobile(mContext));
        String schoolId = UserPrefs.getSchoolId(this);
        if (!TextUtils.isEmpty(schoolId)) {
            params.put("jxid", schoolId);
        }
        params.put("catetype", mCateType);

        //辩论
        if (mTopicType != -1 && !TextUtils.isEmpty(mTopicId)) {
            // Debate fields are sent only when both a side and a topic id came from the intent.
            params.put("topictype", String.valueOf(mTopicType));
            params.put("topicid", mTopicId);
        }

        // Signature parameters are derived from the content and added last, after all other
        // fields.
        params.putAll(CommonUtils2.buildSignedParams(content));
        // Method 1 is Volley's POST constant, matching the use of post parameters here.
        request.setMethod(1);
        request.setTailUrl(getTailUrl());
        request.setPostParams(params);
        // The endpoint depends on cateID through getTailUrl.
        VolleyUtil.getInstance(mContext).requestList(request, files, ApiPostArticleResult.class, new VolleyUtil.ResultCallback<ApiPostArticleResult>() {
            @Override
            public void onSuccess(ApiPostArticleResult result) {
                handlerResult(result);
                cleanTempFile(files);
            }

            @Override
            public void onFail(VolleyError error) {
                TipUtils.showToast(mContext, "发布失败！ ");
                cleanTempFile(files);
            }
        });
    }

    /**
     * Marks the user's task in the task service once a post succeeds.
     */
    protected void doFinishTask() {
        TaskModelProvider.getService().setTaskStatus(3);
    }

    /**
     * Result code 0 means success; two other codes each get their own toast and any remaining code
     * gets a generic failure toast.
     */
    private void handlerResult(ApiBase<CircleItemInfoWrapper> result) {
        if (result.getCode() == 0) {
            TipUtils.showToast(mContext, "话题发布成功！");
            doFinishTask();
            CircleItemInfoWrapper circleItemWrapper = null;
            // When isDriveGodNess returns true an empty wrapper is used instead of the server
            // result.
            if (isDriveGodNess()) {
                circleItemWrapper = new CircleItemInfoWrapper();/** 创建一个空的对象*/
            } else {
                circleItemWrapper = result.getResult();
            }
            circleItemWrapper.setResultCode(result.getCode());
            circleItemWrapper.setDriveGodNess(isDriveGodNess());
            if (circleItemWrapper.getAriticle() != null) {
                // The article is flagged VIP when the account has any points, and not VIP when it
                // has zero.
                if (AccountManager.getInstance(mContext).getPoints() == 0) {
                    circleItemWrapper.getAriticle().setIsvip(false);
                } else {
                    circleItemWrapper.getAriticle().setIsvip(true);
                }
            }
            // 未指定分组或发布到当前分组时才通知刷新
            if (CommonUtils.isEmpty(cateID) || cbSelectGroup.getTag().equals(cateID)) {
                // Listeners on the event bus receive the new post only in the case above.
                EventBus.getDefault().post(circleItemWrapper);
            }
        } else if (result.getCode() == -2004) {
            TipUtils.showToast(mContext, "您已被管理员禁言！");
        } else if (result.getCode() == -2200) {
            TipUtils.showToast(mContext, "已报名学车女神，不能重复报名！");
        } else
            TipUtils.showToast(mContext, "发布失败！");
    }

    /** 删除已上传的文件*/
    private void cleanTempFile(List<UploadParams.FileParam> tmpFiles) {
        // Removes each upload file that still exists, including temp compressions and any GIF
        // parts listed.
        for (UploadParams.FileParam file : tmpFiles) {
            if (file.file.exists()) {
                file.file.delete();
            }
        }
    }

    /**
     * True when there is text, any media, or a group the user could change; a fixed, disabled
     * group alone does not count.
     */
    private boolean checkEdited() {
        return edtComment.getText().length() > 0 || items.size() > 0 || (cbSelectGroup.isEnabled() && cbSelectGroup.getTag() != null);
    }

    /**
     * Asks before leaving when input would be lost; only the dialog's OK button really finishes.
     */
    @Override
    public void finish() {
        if (checkEdited()) {
            final ConfirmDialog dialog = new ConfirmDialog(mContext, true);
            dialog.setPositiveButton(android.R.string.ok);
            dialog.setNegativeButton(android.R.string.cancel);
            dialog.setMessage("退出后我们将不会为您保存草稿，确定退出吗？");
            dialog.setOnPositiveClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the base finish so this override is not re-entered and the dialog is
                    // not shown again.
                    GroupPostActivity.super.finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // The watcher is removed first so its toasts and button updates stop once the screen
            // closes.
            edtComment.removeTextChangedListener(mContentWatcher);
            super.finish();
        }
    }

    /**
     * Category "5" posts to the ask endpoint; all other categories, including none, post a topic.
     */
    protected String getTailUrl() {
        return cateID != null && cateID.equals("5") ? "learncarask/publish/ask" : "post/info/topic";
    }

    /**
     * Returns false here; when true, handlerResult sends an empty wrapper instead of the server's
     * article.
     */
    protected boolean isDriveGodNess() {
        return false;
    }

    /**
     * Keeps the publish button in step with the text length and keeps the post to one line.
     */
    TextWatcher mContentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Example: "abc" leaves the button grey and disabled; "abcd" enables it in white.
            if (charSequence.length() >= MIN_INPUT_LENGHT) {
                getBtnRight().setEnabled(true);
                getBtnRight().setTextColor(Color.WHITE);
            } else {
                getBtnRight().setEnabled(false);
                getBtnRight().setTextColor(Color.GRAY);
            }
            // With the length filter the text cannot pass the limit, so the toast shows when it is
            // reached.
            if (charSequence.length() >= MAX_INPUT_LENGTH) {
                TipUtils.showToast(GroupPostActivity.this.mContext, "文字长度最多到" + MAX_INPUT_LENGTH + "字");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Removes the first newline found; deleting it changes the text again, which runs this
            // method again and removes the next one until none remain.
            if (editable.length() > 0) {
                int pos = editable.toString().indexOf('\n');
                if (pos >= 0) {
                    editable.delete(pos, pos + 1);
                }
            }
        }
    };

    /**
     * Requesting focus on touch down lets a tap bring the text box back to input when a custom
     * keyboard is showing.
     */
    View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                edtComment.requestFocusFromTouch();
            }
            // Returning false lets the text box handle the touch as usual, such as placing the
            // cursor.
            return false;
        }
    };


}
