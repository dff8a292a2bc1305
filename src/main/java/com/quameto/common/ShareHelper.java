/*
 * Sends a text, title, link and image to four targets, SHARE_MEDIA WEIXIN, WEIXIN_CIRCLE, QQ and
 * QZONE, by building one ShareAction per share. The show* methods open a ShareDialogHelper whose
 * four callbacks each route to the matching per-target method. There are three families, which
 * differ in where the image comes from and what happens afterwards. Bitmap methods, fed by
 * shareScreenshot, fall back to the share_logo drawable. Resource-id methods decode a drawable and
 * send local broadcasts by type, while URL methods load an image URL and run an optional
 * ShareCallback; both of these report task stats on success. Every share casts its Context to
 * Activity, so callers must pass an Activity.
 */
package com.quameto.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.ui.views.ShareDialogHelper;
import com.quameto.zgz.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享到微信、朋友圈、QQ、QQ空间的工具类。
 */
public class ShareHelper {

    /**
     * shareLogo is set only by shareScreenshot and read only by shareWeixin. screenshot holds
     * shareScreenshot's latest capture and is also overwritten by shareQzoneWithResId.
     */
    static Bitmap shareLogo, screenshot;

    /**
     * Called by the *WithCallback methods after a successful share, after the success toast and
     * before the task stat is reported.
     */
    public interface ShareCallback {
        void onShared();
    }

    /**
     * 分享截屏。
     *
     * @param isShareScreenshot 是否分享截屏
     * @param hasStatusBar      是否带有系统状态栏
     * @param shareText         分享的文字内容
     * @param shareUrl          分享跳转的url
     * @param shareTitle        分享的标题
     * @param shareLogoLoaded   是否装载分享logo
     */
    public static void shareScreenshot(Context context, boolean isShareScreenshot,
                                       boolean hasStatusBar, String shareText, String shareUrl,
                                       String shareTitle, boolean shareLogoLoaded) {

        // shareWeixin falls back to this field. If it was never loaded, shareWeixin uses the
        // R.drawable.share_logo resource instead.
        if (shareLogoLoaded) {
            shareLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
        }

        // When isShareScreenshot is false, at most the logo is loaded and no dialog appears.
        if (isShareScreenshot) {
            View view = ((Activity) context).getWindow().getDecorView();
            // Dropping the old cache first makes getDrawingCache build a fresh image of the
            // current window instead of returning an earlier frame.
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            screenshot = view.getDrawingCache();
            // The decor view includes the status bar area, so cropping removes that height from
            // the top of the capture.
            if (hasStatusBar) {
                screenshot = ShareHelper.cropStatusBar(screenshot, context);
            }
            ShareHelper.showShareDialogWithBitmap(context, shareTitle, screenshot, shareText, shareUrl);
        }

    }

    public static void shareWeixin(Context context, String shareText, String shareUrl,
                                   String shareTitle, Bitmap screenshot) {
        // A null screenshot falls back to the decoded shareLogo field here, or, when it was not
        // loaded, to the R.drawable.share_logo resource that the other three platforms use.
        UMImage image = null;
        if (screenshot != null) {
            image = new UMImage(context, screenshot);
        } else if (shareLogo != null) {
            image = new UMImage(context, shareLogo);
        } else {
            image = new UMImage(context, R.drawable.share_logo);
        }
        // ShareListener only shows toasts here; none of the bitmap methods report task stats or
        // send broadcasts.
        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.WEIXIN).setCallback(new ShareListener(context))
                .withText(shareText)
                .withTitle(shareTitle).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareWeixinCircle(Context context, String shareText, String shareUrl,
                                         String shareTitle, Bitmap screenshot) {

        UMImage image = null;
        // Unlike shareWeixin, a null screenshot goes straight to the drawable and ignores
        // shareLogo.
        if (screenshot != null) {
            image = new UMImage(context, screenshot);
        } else {
            image = new UMImage(context, R.drawable.share_logo);
        }

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new ShareListener(context))
                .withText(shareText)
                .withTitle(shareTitle).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareQq(Context context, String shareText, String shareUrl,
                               String shareTitle, Bitmap screenshot) {

        UMImage image = null;
        if (screenshot != null) {
            image = new UMImage(context, screenshot);
        } else {
            image = new UMImage(context, R.drawable.share_logo);
        }

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.QQ).setCallback(new ShareListener(context))
                .withTitle(shareTitle).withText(shareText).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareQzone(Context context, String shareText, String shareUrl,
                                  String shareTitle, Bitmap screenshot) {

        UMImage image = null;
        if (screenshot != null) {
            image = new UMImage(context, screenshot);
        } else {
            image = new UMImage(context, R.drawable.share_logo);
        }

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.QZONE).setCallback(new ShareListener(context))
                .withText(shareText).withTitle(shareTitle).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    /**
     * The cast to Context selects the Context/int overload below instead of calling this method
     * again.
     */
    public static void showShareDialog(Activity context, String shareTitle,
                                       int shareImageId, String shareText, String shareUrl) {
        showShareDialog((Context) context, shareTitle, shareImageId,
                shareText, shareUrl);
    }

    /**
     * Behaves exactly like showDefaultShareDialog: both show the dialog with a null callback.
     */
    public static void showShareDialog(Context context, String shareTitle,
                                       String shareImageUrl, String shareText, String shareUrl) {
        showShareDialogWithCallback(context, shareTitle, shareImageUrl,
                shareText, shareUrl, null);
    }

    public static void showDefaultShareDialog(Context context, String shareTitle,
                                              final String shareImageUrl, final String shareText, final String shareUrl) {
        showShareDialogWithCallback(context, shareTitle, shareImageUrl,
                shareText, shareUrl, null);
    }


    public static void showShareDialog(final Context context, final String shareTitle,
                                       final int shareImageId, final String shareText, final String shareUrl) {
        // Each choice uses the matching five-argument *WithResId overload, which passes type 0.
        new ShareDialogHelper(context, new ShareDialogHelper.OnShareListener() {
            @Override
            public void onQqShare() {
                ShareHelper.shareQqWithResId(context, shareText, shareUrl,
                        shareTitle, shareImageId);
            }

            @Override
            public void onQqZoneShare() {
                ShareHelper.shareQzoneWithResId(context, shareText, shareUrl,
                        shareTitle, shareImageId);
            }

            @Override
            public void onWeixinShare() {
                ShareHelper.shareWeixinWithResId(context, shareText, shareUrl,
                        shareTitle, shareImageId);
            }

            @Override
            public void onMomentsShare() {
                ShareHelper.shareWeixinCircleWithResId(context, shareText, shareUrl,
                        shareTitle, shareImageId);
            }
        }).show();
    }

    public static void showShareDialogWithCallback(final Context context, final String shareTitle,
                                                   final String shareImageUrl, final String shareText, final String shareUrl,
                                                   final ShareCallback callback) {
        // Argument order differs between the target methods. QQ and WEIXIN take text, title, url;
        // QZONE takes text, url, title; WEIXIN_CIRCLE takes title then text. Each call matches its
        // own signature, so check the order when changing any of them.
        new ShareDialogHelper(context, new ShareDialogHelper.OnShareListener() {
            @Override
            public void onQqShare() {
                ShareHelper.shareQqWithCallback(context, shareText, shareTitle,
                        shareUrl, shareImageUrl, callback);
            }

            @Override
            public void onQqZoneShare() {
                ShareHelper.shareQzoneWithCallback(context, shareText, shareUrl,
                        shareTitle, shareImageUrl, callback);
            }

            @Override
            public void onWeixinShare() {
                ShareHelper.shareWeixinWithCallback(context, shareText,
                        shareTitle, shareUrl, shareImageUrl, callback);
            }

            @Override
            public void onMomentsShare() {
                ShareHelper.shareWeixinCircleWithCallback(context,
                        shareTitle, shareText, shareUrl, shareImageUrl, callback);
            }
        }).show();
    }

    public static void showShareDialogWithBitmap(Context context, final String shareTitle,
                                                 final Bitmap screenshot, final String shareText, final String shareUrl) {
        // screenshot may be null; each target then falls back to an image of its own, as its share
        // method defines.
        new ShareDialogHelper(context, new ShareDialogHelper.OnShareListener() {
            @Override
            public void onQqShare() {
                ShareHelper.shareQq(context, shareText, shareUrl,
                        shareTitle, screenshot);
            }

            @Override
            public void onQqZoneShare() {
                ShareHelper.shareQzone(context, shareText, shareUrl,
                        shareTitle, screenshot);
            }

            @Override
            public void onWeixinShare() {
                ShareHelper.shareWeixin(context, shareText, shareUrl,
                        shareTitle, screenshot);
            }

            @Override
            public void onMomentsShare() {
                ShareHelper.shareWeixinCircle(context, shareText, shareUrl,
                        shareTitle, screenshot);
            }
        }).show();
    }

    public static void shareArticle(final Context context, final String shareImgUrl,
                                    final String shareText, final String shareUrl) {
        // There is no title parameter, so every article share uses this fixed title.
        showDefaultShareDialog(context, "我分享了一篇驾考交流帖子给你",
                shareImgUrl, shareText, shareUrl);
    }

    public static void shareApp(Context context) {
        // The empty image URL makes each callback method use R.drawable.baoguo_share. This URL is
        // the one reportShareStat matches exactly to set task status 106.
        ShareHelper.showShareDialogWithCallback(context, context.getResources().getString(R.string.share_app_title),
                "", context.getResources().getString(R.string.share_app_content),
                "https://api.app.example/d/appshow/239/",
                null);
    }


    /**
     * Base listener: it shows a toast on success and on error and does nothing on cancel. The
     * anonymous subclasses call super first, so these toasts appear before their extra work.
     */
    public static class ShareListener implements UMShareListener {
        private Context context = null;

        public ShareListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            TipUtils.showToast(this.context, "分享成功");
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            TipUtils.showToast(this.context, "分享失败");
        }
    }

    public static void shareQzoneWithResId(final Context context, final String shareText, final String shareUrl,
                                           final String shareTitle, final int shareImageId) {
        // Passing type 0 means a successful QZONE share sends no broadcast.
        shareQzoneWithResId(context, shareText, shareUrl, shareTitle, shareImageId, 0);

    }


    public static void shareQzoneWithResId(final Context context, final String shareText, final String shareUrl,
                                           final String shareTitle, final int shareImageId, final int type) {
        // Decodes into the static screenshot field, whereas the other three resource-id methods
        // use a local variable.
        screenshot = BitmapFactory.decodeResource(context.getResources(), shareImageId);
        UMImage image = new UMImage(context, screenshot);

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.QZONE).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                reportShareStat(shareUrl);

                // With type 1, the homeshare result action is broadcast with value 0 under a key
                // read from string resources. LocalBroadcastManager delivers it only to receivers
                // inside this app.
                if (type == 1) {
                    Intent shareIntent = new Intent("com.quameto.action.notify.homeshare.share.result");
                    shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
                }

            }
        }).withText(shareText).withTitle(shareTitle).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareQqWithResId(final Context context, final String shareText, final String shareUrl,
                                        final String shareTitle, final int shareImageId) {
        // Type 0, as with QZONE, means no broadcast on a successful QQ share.
        shareQqWithResId(context, shareText, shareUrl, shareTitle, shareImageId, 0);
    }


    public static void shareQqWithResId(final Context context, final String shareText, final String shareUrl,
                                        final String shareTitle, final int shareImageId, final int type) {
        Bitmap screenshot;
        screenshot = BitmapFactory.decodeResource(context.getResources(), shareImageId);
        UMImage image = new UMImage(context, screenshot);

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.QQ).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                reportShareStat(shareUrl);

                if (type == 1) {
                    Intent shareIntent = new Intent("com.quameto.action.notify.homeshare.share.result");
                    shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
                }
            }
        }).withTitle(shareTitle).withText(shareText).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }


    public static void shareWeixinWithResId(final Context context, final String shareText, final String shareUrl,
                                            final String shareTitle, final int shareImageId) {
        // Unlike QQ and QZONE, type 0 here does send a broadcast: the baoguo result action.
        shareWeixinWithResId(context, shareText, shareUrl, shareTitle, shareImageId, 0);
    }

    public static void shareWeixinWithResId(final Context context, final String shareText, final String shareUrl,
                                            final String shareTitle, final int shareImageId, final int type) {
        Bitmap screenshot;
        screenshot = BitmapFactory.decodeResource(context.getResources(), shareImageId);
        UMImage image = new UMImage(context, screenshot);

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.WEIXIN).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                reportShareStat(shareUrl);
                //是否来自宝过
                if (type == 0) {
                    // Types 0 and 1 send different actions with the same key and value 0; any
                    // other type sends nothing on success.
                    Intent shareIntent = new Intent("com.quameto.action.notify.baoguo.share.result");
                    shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
                }
                if (type == 1) {
                    Intent shareIntent = new Intent("com.quameto.action.notify.homeshare.share.result");
                    shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                super.onError(share_media, throwable);
                // A failure always broadcasts the baoguo action with -3, whatever the type, after
                // the error toast.
                Intent shareIntent = new Intent("com.quameto.action.notify.baoguo.share.result");
                shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), -3);
                LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
            }
        }).withText(shareText)
                .withTitle(shareTitle).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareWeixinCircleWithResId(final Context context, final String shareText, final String shareUrl,
                                                  final String shareTitle, final int shareImageId) {
        shareWeixinCircleWithResId(context, shareText, shareUrl, shareTitle, shareImageId, 0);
    }

    public static void shareWeixinCircleWithResId(final Context context, final String shareText, final String shareUrl,
                                                  final String shareTitle, final int shareImageId, final int type) {
        Bitmap screenshot;
        screenshot = BitmapFactory.decodeResource(context.getResources(), shareImageId);
        UMImage image = new UMImage(context, screenshot);

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                reportShareStat(shareUrl);

                // Same success and error broadcasts as shareWeixinWithResId.
                if (type == 0) {
                    Intent shareIntent = new Intent("com.quameto.action.notify.baoguo.share.result");
                    shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
                }
                if (type == 1) {
                    Intent shareIntent = new Intent("com.quameto.action.notify.homeshare.share.result");
                    shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                super.onError(share_media, throwable);
                Intent shareIntent = new Intent("com.quameto.action.notify.baoguo.share.result");
                shareIntent.putExtra(context.getResources().getString(R.string.baoguo_share_to_frient_group_intent), -3);
                LocalBroadcastManager.getInstance(context).sendBroadcast(shareIntent);
            }
        }).withText(shareText).withTitle(shareTitle).withMedia(image).withTargetUrl(shareUrl).share();
    }


    public static void shareWeixinCircleWithCallback(Context context, String shareTitle, String shareText,
                                                     String shareUrl, String shareImageUrl, final ShareCallback callback) {
        // A non-empty URL becomes a remote UMImage; an empty or null URL falls back to
        // R.drawable.baoguo_share, not the share_logo drawable used by the bitmap methods.
        UMImage image = !TextUtils.isEmpty(shareImageUrl) ? new UMImage(
                context, shareImageUrl) : new UMImage(context,
                R.drawable.baoguo_share);
        // Both the text and the title are sent as title, comma, text; for example, title A and
        // text B give "A,B".
        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                // callback is optional; when present it runs after the success toast and before
                // reportShareStat.
                if (callback != null) {
                    callback.onShared();
                }
                reportShareStat(shareUrl);
            }
        }).withText(shareTitle + "," + shareText)
                .withTitle(shareTitle + "," + shareText).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareWeixinWithCallback(Context context, String shareText, String shareTitle,
                                               String shareUrl, String shareImageUrl, final ShareCallback callback) {
        UMImage image = !TextUtils.isEmpty(shareImageUrl) ? new UMImage(
                context, shareImageUrl) : new UMImage(context,
                R.drawable.baoguo_share);
        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.WEIXIN).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                if (callback != null) {
                    callback.onShared();
                }
                reportShareStat(shareUrl);
            }
        }).withText(shareText)
                .withTitle(shareTitle).withMedia(image)
                .withTargetUrl(shareUrl).share();
    }

    public static void shareQzoneWithCallback(final Context context, final String shareText,
                                              final String shareUrl, final String shareTitle, final String shareImageUrl, final ShareCallback callback) {

        UMImage image = !TextUtils.isEmpty(shareImageUrl) ? new UMImage(
                context, shareImageUrl) : new UMImage(context,
                R.drawable.baoguo_share);

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.QZONE).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                if (callback != null) {
                    callback.onShared();
                }
                reportShareStat(shareUrl);
            }
        }).withText(shareText).withTitle(shareTitle)
                .withMedia(image).withTargetUrl(shareUrl).share();
    }

    public static void shareQqWithCallback(final Context context, final String shareText,
                                           final String shareTitle, final String shareUrl, final String shareImageUrl, final ShareCallback callback) {

        UMImage image = !TextUtils.isEmpty(shareImageUrl) ? new UMImage(
                context, shareImageUrl) : new UMImage(context,
                R.drawable.baoguo_share);

        new ShareAction((Activity) context).setPlatform(
                SHARE_MEDIA.QQ).setCallback(new ShareListener(context) {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                super.onResult(arg0);
                if (callback != null) {
                    callback.onShared();
                }
                reportShareStat(shareUrl);
            }
        }).withText(shareText).withTitle(shareTitle)
                .withMedia(image).withTargetUrl(shareUrl).share();
    }

    /**
     * Reached only from successful resource-id and URL shares. The contains test runs first and
     * sets 111 for a URL holding the news share path; only an exact match with the shareApp URL
     * sets 106, and any other URL changes nothing.
     */
    private static void reportShareStat(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("/news/h5/share/101")) {
            TaskModelProvider.getService().setTaskStatus(111);
        } else if ("https://api.app.example/d/appshow/239/".equals(url)) {
            TaskModelProvider.getService().setTaskStatus(106);
        }

    }


    /***
     * 裁掉截图顶部系统状态栏的高度
     *
     * @param map 截图bitmap
     */
    public static Bitmap cropStatusBar(Bitmap map, Context context) {
        int startY = 0;
        if (map != null) {
            // A 1920-pixel-tall capture with a 72-pixel status bar yields a full-width bitmap 1848
            // pixels tall, taken from y = 72. A null bitmap is returned unchanged.
            startY = AppVersionHelper.getStatusBarHeight((Activity) context);
            int height = map.getHeight() - startY;
            map = Bitmap.createBitmap(map, 0, startY, map.getWidth(), height);
        }
        return map;
    }
}
