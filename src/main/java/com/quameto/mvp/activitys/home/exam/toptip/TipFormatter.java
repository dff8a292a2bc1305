package com.quameto.mvp.activitys.home.exam.toptip;

import java.util.ArrayList;
import java.util.List;

public class TipFormatter {

    // replaces the "**" placeholder in every tip with the given number
    public static List<String> formatTips(final String[] src, final int arg) {
        // Keeps order and count, and every "**" is replaced. For example, "best **" with 95 gives
        // "best 95".
        List<String> ret = new ArrayList<>();
        for (String tip : src) {
            ret.add(tip.replace("**", "" + arg));
        }
        return ret;
    }
}
