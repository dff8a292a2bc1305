package com.quameto.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.account.coach.CoachInfoEditorActivity;
import com.quameto.ui.fragment.login.ResetFaceAndNameFragment;
import com.quameto.ui.views.dialog.FacePickerDialog;
import com.quameto.zgz.R;

import java.util.HashMap;

public class AvatarLoader {
    /**
     * Shows the face stored in UserPrefs by the same rules as loadImageSource, so a remote or file
     * face is swapped for the fixed resource when nobody is logged in.
     */
    public static void loadAvatar(Context context, SimpleDraweeView leftImageView) {
        loadImageSource(context, leftImageView, UserPrefs.getUserFace(context));
    }


    /**
     * 加载头像，并在第二个视图上显示高斯模糊后的头像
     */
    public static void loadAvatarAndBlur(Context context, SimpleDraweeView leftImageView, SimpleDraweeView userface, String face) {
        // resId stays 0 unless the drawable-name branch runs, and only that branch reads it.
        int resId = 0;
        Uri uri;
        if (!TextUtils.isEmpty(face) && (CommonUtils2.isHttpUrl(face) || face.startsWith("file"))) {
            if (!AccountManager.getInstance(context).isLoggedIn()) {
                // A logged-out user gets this fixed packaged resource instead of their own URL, in
                // both the sharp and the blurred view.
                uri = Uri.parse("res://" + context.getPackageName() + "/2130838424");
                leftImageView.setImageURI(uri);
                applyBlurController(uri, userface);
            } else {
                leftImageView.setImageURI(Uri.parse(face));
                applyBlurController(Uri.parse(face), userface);
            }
        } else {
            // getIdentifier returns 0 when the package has no drawable with that name, and the
            // next check turns 0 into the default head.
            resId = context.getResources().getIdentifier(face, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = R.drawable.home_left_default_head;
            }
            uri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
            leftImageView.setImageURI(uri);
            applyBlurController(uri, userface);
        }


    }

    /**
     * 加载当前用户头像，并在第二个视图上显示高斯模糊后的头像
     */
    public static void loadCurrentAvatarAndBlur(Context context, SimpleDraweeView leftImageView, SimpleDraweeView userface) {
        int resId = 0;
        Uri uri;
        // Same resolution and view updates as loadAvatarAndBlur, except that the source is the
        // face saved in UserPrefs rather than a caller-supplied string.
        String source = UserPrefs.getUserFace(context);

        if (!TextUtils.isEmpty(source) && (CommonUtils2.isHttpUrl(source) || source.startsWith("file"))) {
            if (!AccountManager.getInstance(context).isLoggedIn()) {
                uri = Uri.parse("res://" + context.getPackageName() + "/2130838424");
                leftImageView.setImageURI(uri);
                applyBlurController(uri, userface);
            } else {
                leftImageView.setImageURI(Uri.parse(source));
                applyBlurController(Uri.parse(source), userface);
            }
        } else {
            resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = R.drawable.home_left_default_head;
            }
            uri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
            leftImageView.setImageURI(uri);
            applyBlurController(uri, userface);
        }


    }

    /**
     * Builds a request whose postprocessor blurs the decoded image before the view displays it.
     * Passing the view's current controller as the old one lets Fresco reuse it instead of
     * building a fresh controller on each call.
     */
    private static void applyBlurController(Uri drawee, SimpleDraweeView view) {
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(drawee)
                        .setPostprocessor(new BlurPostprocessor())
                        .build();

        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(view.getController())
                        .build();
        view.setController(controller);
    }

    /**
     * 高斯模糊
     */
    private static class BlurPostprocessor extends BasePostprocessor {
        @Override
        public String getName() {
            return "ProcessorFlur";
        }

        @Override
        public void process(android.graphics.Bitmap bitmap) {
            // BasePostprocessor hands this single-argument method a copy of the decoded bitmap, so
            // blurring in place does not touch the source bitmap it was copied from. The 25 is
            // passed unchanged to CommonUtils2.blurBitmap.
            CommonUtils2.blurBitmap(bitmap, 25);
        }
    }

    /**
     * 显示网络资源或者本地资源
     */
    public static void loadImageSource(Context context, SimpleDraweeView view, String source) {
        int resId = 0;

        Uri uri;
        // Same URL-or-drawable split as loadAvatarAndBlur, but only one view is updated and no
        // blur controller is attached.
        if (!TextUtils.isEmpty(source) && (CommonUtils2.isHttpUrl(source) || source.startsWith("file"))) {
            if (!AccountManager.getInstance(context).isLoggedIn()) {
                // 未登录时使用固定的本地资源
                uri = Uri.parse("res://" + context.getPackageName() + "/2130838424");
            } else {
                uri = Uri.parse(source);
            }
            view.setImageURI(uri);
        } else {
            // For a name with no matching drawable, getIdentifier gives 0, and the default head is
            // shown instead.
            resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = R.drawable.home_left_default_head;
            }
            uri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
            if (uri != null) {
                view.setImageURI(uri);
            }
        }
    }

    /**
     * The click handler decodes and uploads the chosen resource through uploadUserField, so the
     * listener hears back only when the server reports code 1. The view is updated right away,
     * whatever the upload result.
     */
    public static void pickAvatarWithListener(final Activity activity, final SimpleDraweeView view, final ResetFaceAndNameFragment.AvatarPickListener listener) {
        final FacePickerDialog dialog = new FacePickerDialog(activity);
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // The cast needs each adapter item to be an Integer resource id: any other type
                // throws ClassCastException, and null throws NullPointerException.
                int resId = (int) parent.getItemAtPosition(position);
                uploadResourceWithListener(activity, resId, listener);
                Uri uri = Uri.parse("res://" + activity.getPackageName() + "/" + resId);
                view.setImageURI(uri);
                dialog.dismiss();
            }
        });
        // Skips show() when the activity is already finishing, because adding a dialog window to
        // an activity that is going away can fail.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same dialog flow as pickAvatarWithListener, but uploads through uploadUserInfo, which also
     * sends the stored sex value and reports back only a toast on code 3.
     */
    public static void pickAvatar(final Activity activity, final DraweeView view) {

        final FacePickerDialog dialog = new FacePickerDialog(activity);
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                int resId = (int) parent.getItemAtPosition(position);
                uploadResourceAvatar(activity, resId);
                Uri uri = Uri.parse("res://" + activity.getPackageName() + "/" + resId);
                view.setImageURI(uri);
                dialog.dismiss();
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Nothing is uploaded here: the chosen resource is only Base64-encoded and passed to the
     * listener after the dialog closes, so the caller decides when to send it.
     */
    public static void pickAvatarWithInfoListener(final Activity activity, final DraweeView view, final CoachInfoEditorActivity.InfoPickListener listener) {
        final FacePickerDialog dialog = new FacePickerDialog(activity);
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                int resId = (int) parent.getItemAtPosition(position);
                // encodeResource returns null for resource id 0, so the listener can receive null.
                String info = encodeResource(activity, resId);
                Uri uri = Uri.parse("res://" + activity.getPackageName() + "/" + resId);
                view.setImageURI(uri);
                dialog.dismiss();
                if(listener != null){
                    listener.onInfoPicked(info);
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Passes noUpload as false, so a drawable-name source is uploaded, and a file source is
     * uploaded from its postprocessor.
     */
    public static void loadImage(Context context, SimpleDraweeView view, String source) {
        loadImageAndUpload(context, view, source, false);
    }

    /**
     * A null or empty source returns with the view untouched. A drawable name is decoded and
     * Base64-encoded but not displayed, and is uploaded unless noUpload is true. A "file" source
     * is displayed and uploaded by UploadPostprocessor whatever noUpload says, and an http URL
     * matches neither branch.
     */
    public static void loadImageAndUpload(Context context, SimpleDraweeView view, String source, boolean noUpload) {
        int resId = 0;
        if(source == null || TextUtils.isEmpty(source)) {
            return;
        }
        if (!CommonUtils2.isHttpUrl(source) && !source.startsWith("file")) {
            resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            String base64 = CommonUtils2.bitmapToBase64(bitmap);
            if (!noUpload) {
                uploadUserInfo(context, "img", base64);
            }
        } else if (source.startsWith("file")) {
            // The upload is tied to image decoding: UploadPostprocessor runs when Fresco processes
            // this request, off the calling thread, and the view then shows the bitmap unchanged.
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(source))
                    .setPostprocessor(new UploadPostprocessor(context))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(view.getController())
                            .build();
            view.setController(controller);
        }
    }

    /**
     * 上传用户填入的信息，目前用于更改头像
     */
    private static void uploadUserField(final Context context, String key, String value,final ResetFaceAndNameFragment.AvatarPickListener listener) {
        if (AccountManager.getInstance(context).isLoggedIn()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            map.put("usercode", UserPrefs.getUserCode(context));
            AccountManager.getInstance(context).updateAccount(map, new BaseLoginManager.LoginCallback() {
                @Override
                public void loginCompleted(int code, String reason) {
                    switch (code) {
                        case 1:
                            listener.onAvatarPicked();
                            break;
                        case 3:
                            TipUtils.showToast(context, reason);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 上传用户填入的信息，目前用于更改头像
     */
    private static void uploadUserInfo(final Context context, String key, String value) {
        if (AccountManager.getInstance(context).isLoggedIn()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            if(!key.equals("sex")){
                map.put("sex", UserPrefs.getUserSex(context) + "");
            }

            map.put("usercode", UserPrefs.getUserCode(context));
            AccountManager.getInstance(context).updateAccount(map, new BaseLoginManager.LoginCallback() {
                @Override
                public void loginCompleted(int code, String reason) {
                    switch (code) {
                        case 3:
                            TipUtils.showToast(context, reason);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * A resource id of 0 leaves nothing to decode, so the call does nothing.
     */
    public static void uploadResourceAvatar(Context context, int resId) {
        if (resId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            String base64 = CommonUtils2.bitmapToBase64(bitmap);
            uploadUserInfo(context, "img", base64);
        }

    }

    public static void uploadResourceWithListener(Context context, int resId,ResetFaceAndNameFragment.AvatarPickListener listener) {
        if (resId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            String base64 = CommonUtils2.bitmapToBase64(bitmap);
            // Only the Base64 string is needed from here on, so the bitmap's pixel memory is
            // released right after encoding.
            bitmap.recycle();
            uploadUserField(context, "img", base64,listener);
        }

    }

    /**
     * Returns the Base64 form of the drawable, or null when resId is 0.
     */
    public static String encodeResource(Context context, int resId){
        if(resId != 0){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            String base64 = CommonUtils2.bitmapToBase64(bitmap);
            return base64;

        }
        return null;
    }


    /**
     * A postprocessor that uploads the decoded image instead of changing it.
     */
    private static class UploadPostprocessor extends BasePostprocessor {
        private Context appContext;

        public UploadPostprocessor(Context context) {
            // Keeps the application context rather than the caller's, so a request that is still
            // running after an activity closes does not hold on to that activity.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public String getName() {
            return "ProcessorUpdload";
        }

        @Override
        public void process(Bitmap bitmap) {
            // Each time Fresco runs this postprocessor for the request, the decoded image is
            // encoded and sent as "img" through uploadUserInfo.
            String base64 = CommonUtils2.bitmapToBase64(bitmap);
            uploadUserInfo(appContext, "img", base64);

        }
    }
}
