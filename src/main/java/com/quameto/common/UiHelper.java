/*
 * Two UI shortcuts that read colors from the App singleton's resources rather than from the
 * caller's Context. One wraps a string in a SpannableString whose range is colored; the other
 * builds a BadgeView with a fixed text color, an 8dp size cap, zero margin and empty text.
 */
package com.quameto.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quameto.App;
import com.quameto.ui.activitys.examgroup.message.BadgeView;
import com.quameto.zgz.R;

/**
 * 界面帮助类。<br/>
 * 提供常用界面操作的封装。
 */
public class UiHelper {

    /**
     * 创建标注（某个字符串）颜色的富文本<br/>
     * 例如：
     * <pre>UiHelper.colorText("求租50次", 2, 4, R.color.green)<pre/>
     * 返回的富文本："<font color="green">50</font>"。
     *
     * @param str        需要标注的字符串
     * @param start      开始位置
     * @param end        结束位置
     * @param colorResId 颜色ID
     * @return 返回需要标注颜色的富文本
     */
    public static SpannableString colorText(String str, int start, int end, int colorResId) {

        SpannableString span = new SpannableString(str);
        // start is inclusive and end is exclusive; SPAN_EXCLUSIVE_EXCLUSIVE leaves text later
        // inserted at either edge uncolored, and setSpan throws on indices outside the string.
        span.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(colorResId)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * 创建华丽的红点
     */
    public static BadgeView createRedBadge(Context context, View view) {
        BadgeView badge = new BadgeView(context, view);
        badge.setTextColor(App.getInstance().getResources().getColor(R.color.color_ff5959));
        badge.setMaxWidth(CommonUtils2.dpToPx(context, 8));
        badge.setMaxHeight(CommonUtils2.dpToPx(context, 8));
        badge.setBadgePosition(2);
        badge.setBadgeMargin(0);
        badge.setText("");
        return badge;
    }
}
