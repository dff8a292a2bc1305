/*
 * View helpers for loading images into a Fresco SimpleDraweeView and for coloring the digit range
 * inside a TextView's text. setHighlightText asks matchesPattern whether to highlight, then calls
 * getDigitIndex to find the span's start and end.
 */
package com.quameto.widget;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {
    public static void loadImage(SimpleDraweeView imageView, String url) {
        // A null view or an empty url returns without touching the view, so any previous image
        // stays in place.
        if (imageView == null || TextUtils.isEmpty(url)) return;
        imageView.setImageURI(Uri.parse(url));
    }

    // unlike loadImage, a null or empty uri is set too, which blanks the view
    public static void setImageUri(SimpleDraweeView imageView, String uri) {
        imageView.setImageURI(uri);
    }

    public static void setHighlightText(TextView textView, String s, int color) {
        if (matchesPattern(s)) {
            // color the range from the first digit to the last digit
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            ForegroundColorSpan span1 = new ForegroundColorSpan(color);
            // The end index is one past the last digit because span ends are exclusive.
            // SPAN_EXCLUSIVE_INCLUSIVE also colors text inserted right after the range.
            builder.setSpan(span1, getDigitIndex(s, false), getDigitIndex(s, true) + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(s);
        }
    }

    public static boolean matchesPattern(String s) {
        if (TextUtils.isEmpty(s)) return false;
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    public static int getDigitIndex(String s, boolean isLast) {
        if (TextUtils.isEmpty(s)) return 0;
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        // Removing non-digits leaves the first and last digit characters, which indexOf or
        // lastIndexOf then locate in the original text. For example, "ab12c3" gives "123": the
        // first index is 2 (for '1') and the last index is 5 (for '3').
        String digitStr = matcher.replaceAll("");
        int digitIndex = 0;
        if (!TextUtils.isEmpty(digitStr)) {
            if (isLast) {//最后一个数字
                String c = digitStr.substring(digitStr.length() - 1, digitStr.length());
                digitIndex = s.lastIndexOf(c);
            } else {
                String c = digitStr.substring(0, 1);
                digitIndex = s.indexOf(c);
            }
            return digitIndex;
        }
        // When s is empty or has no digits, the result is 0, the start of the text.
        return digitIndex;
    }
}
