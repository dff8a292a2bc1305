/*
 * Shows a full-screen sign-in reward dialog and routes the page's sign-in, notice and rule clicks.
 * Callers set the display gift, the submit-result gift and a listener, then call show(). show()
 * builds a reward sentence and a list of image URLs from the submit result, and lays the images
 * out in rows of four once their container has been measured. A sign click goes to the presenter's
 * submitSign, and dismissing the dialog releases the star animation and asks the listener to
 * refresh.
 */
package com.quameto.mvp.activitys.welfare;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.model.bean.ApiGiftList;
import com.quameto.mvp.model.bean.ApiGiftReqList;
import com.quameto.ui.views.StarView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignDialog {
    private Context context;
    private WelfarePresenterImpl presenter;
    private Dialog dialog;
    /**
     * Display data from the sign-status request; only the notice click reads it, through its
     * inform action.
     */
    private ApiGiftList.Gift gift;
    /**
     * Result of a sign submission; show() reads its fragment list to build the reward text and the
     * images.
     */
    private ApiGiftReqList.Gift reqGift;
    /**
     * Refilled by each show() and read later by fillGiftImages, so the two share it as a field.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Measured width of the image container; show() resets it to 0 so the pre-draw listener
     * measures again for the new dialog.
     */
    private int imageWidth;
    private SignDialogListener listener;

    interface SignDialogListener {
        void stopMarquee();
        void onRefresh();
    }

    public SignDialog(Context ctx, WelfarePresenterImpl presenter) {
        context = ctx;
        this.presenter = presenter;
    }

    public void setListener(SignDialogListener mListener) {
        listener = mListener;
    }

    public void setGift(ApiGiftList.Gift mGift) {
        gift = mGift;
    }

    public void setReqGift(ApiGiftReqList.Gift mGift) {
        reqGift = mGift;
    }


    /**
     * The marquee is stopped before any branch, even for ids that match no case. Signing and the
     * rule page send a logged-out user to login instead. The notice branch has no login check and
     * reads gift, so setGift must have been called first.
     */
    public void onClick2(View view) {
        if (listener != null) listener.stopMarquee();
        switch (view.getId()) {
            case R.id.sign_start:
                if (!AccountManager.getInstance(context).isLoggedIn()) {
                    AccountManager.getInstance(context).openLoginActivity();
                    return;
                }
                StatisticsLogger.logEventByKey("Tab_ClickDaKa");
                presenter.submitSign();
                break;
            case R.id.sign_notice:
                StatisticsLogger.logEventByKey("Tab_ClickNotice");
                ActionRouter.handleAction(context, gift.getInform().getAction());
                break;
            case R.id.gign_rule:
                if (!AccountManager.getInstance(context).isLoggedIn()) {
                    AccountManager.getInstance(context).openLoginActivity();
                } else {
                    Action action = new Action();
                    action.actiontype = "loadpage";
                    action.pagetype = "link";
                    action.url = CommonUtils2.getOpUrlWithParams("signop/signdetails", new HashMap<String, String>());
                    ActionRouter.handleAction(context, action);
                }
                break;
        }
    }

    /**
     * Each call creates a new Dialog and replaces the field, so the close handlers dismiss the
     * latest one.
     */
    public void show() {
        imageWidth = 0;
        dialog = new Dialog(context, R.style.dialogFullscreen);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_welfare_sign, null);
        dialog.setContentView(v);
        TextView fullDialogGelist = (TextView) v.findViewById(R.id.gift_click);
        final LinearLayout imgsLayout = (LinearLayout) v.findViewById(R.id.gift_imgs);
        final StarView starView = (StarView) v.findViewById(R.id.gift_star);
        TextView giftText = (TextView) v.findViewById(R.id.gift_txt);

        // Example: fragments (type 1, count 2, name A) and (type 3, count 5, name B) give the
        // prefix, then "2" plus the unit, "A" and the fragment suffix, then "5B", joined by the
        // separator; the trailing separator is cut below. Types other than 1 to 4 add no text, but
        // their picture still goes into imageUrls. With no reqGift only the prefix is shown.
        StringBuffer buffer = new StringBuffer();
        buffer.append("获得");
        imageUrls.clear();
        if (reqGift != null) {
            for (ApiGiftReqList.FragListEntity entity : reqGift.getFragList()) {
                if (!TextUtils.isEmpty(entity.getPic())) {
                    imageUrls.add(entity.getPic());
                }
                switch (entity.getType()) {
                    case 1:
                    case 2:
                        buffer.append(entity.getCount() + "个" + entity.getName() + "碎片").append("、");
                        break;
                    case 3:
                    case 4:
                        buffer.append(entity.getCount() + entity.getName()).append("、");
                        break;
                }
            }
        }
        giftText.setText(buffer.toString().endsWith("、") ? buffer.substring(0, buffer.length() - 1) : buffer.toString());

        // The width is unknown until layout, so images are placed on the first pre-draw with a
        // positive measured width. A zero width leaves imageWidth at 0, and the next pre-draw
        // tries again. Returning true lets drawing go ahead every time.
        imgsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (imageWidth <= 0) {
                    imageWidth = imgsLayout.getMeasuredWidth();
                    fillGiftImages(imgsLayout);
                }
                return true;
            }
        });

        fullDialogGelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        v.findViewById(R.id.gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        // Runs for every way of dismissing: the two close views, the back key and a touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                starView.release();
                if (listener != null) listener.onRefresh();
            }
        });

        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        l.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(l);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The star view is started after the dialog is shown and released in onDismiss, so each
        // show and dismiss pair starts and releases it once.
        starView.start();
    }

    /**
     * Rebuilds the container as rows of up to four square images. Example: if imageWidth is 1000
     * px and 10 dp is 30 px, each side is (1000 - 90) / 4 - 8 = 219 px with integer division. Six
     * URLs then give one row of four and one row of two. Each row is imageWidth wide, centres its
     * images and sits one margin below the row before it.
     */
    private void fillGiftImages(LinearLayout layout) {
        layout.removeAllViews();

        int widthOfMargin = CommonUtils2.dpToPx(context, 10);
        int widthOfImage = (imageWidth - 3 * widthOfMargin) / 4 - 8;
        LinearLayout linearLayout = null;

        for (int i = 0; i < imageUrls.size(); i++){
            String url = imageUrls.get(i);
            // four images per row
            if (i % 4 == 0){
                linearLayout = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, widthOfImage);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = widthOfMargin;
                linearLayout.setLayoutParams(lp);
                layout.addView(linearLayout);
            }
            SimpleDraweeView view = new SimpleDraweeView(context);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(widthOfImage, widthOfImage);
            p.gravity = Gravity.CENTER;
            // Only images after the first in a row get a left margin. That leaves three gaps
            // between four images, matching the 3 * widthOfMargin subtracted above.
            if (i % 4 != 0) {
                p.leftMargin = widthOfMargin;
            }
            view.setLayoutParams(p);
            view.setPadding(10, 10, 10, 10);
            view.setBackgroundResource(R.drawable.welfare_gift_green);
            view.setImageURI(Uri.parse(url));
            linearLayout.addView(view);
        }
    }
}
