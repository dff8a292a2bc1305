/*
 * Maps emoji codes such as "[:哈哈]" to drawables named emoji_<index> and renders them inside text.
 * The constructor builds a text-to-resource map and one alternation regex from emojiTexts, and
 * toSpannable uses both to cover each match with an EmojiSpan. Array order is the contract: entry
 * i pairs with drawable emoji_i, for lookups by index and by text alike.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.quameto.ui.views.examgroup.EmojiSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji帮助类
 */
public class EmojiHelper {

    private Context context;

    /**
     * The last entry, "删除", has no "[:" prefix, so it gets an index and a drawable but is left out
     * of the pattern and is never matched in text.
     */
    private String[] emojiTexts = new String[]{"[:哈哈]", "[:偷笑]", "[:疑惑]", "[:擦汗]", "[:呕吐]", "[:挖鼻]", "[:敲打]", "[:傲慢]", "[:鄙视]", "[:发呆]",
            "[:害羞]", "[:鼻血]", "[:亲亲]", "[:鬼脸]", "[:大哭]", "[:噢耶]", "[:大笑]", "[:倒霉]", "[:生气]", "[:害怕]",
            "[:微笑]", "[:尴尬]", "[:耍酷]", "[:头晕]", "[:可怜]", "[:不屑]", "[:出糗]", "[:便便]", "[:玫瑰]", "[:阳光]",
            "[:汽车]", "删除"
    };
    private HashMap<String, Integer> emojiIdMap;
    private Pattern emojiPattern;

    public EmojiHelper(Context context) {
        this.context = context;
        emojiIdMap = buildIdMap();
        emojiPattern = buildPattern();
    }

    /**
     * 表情数量
     *
     * @return 数量
     */
    public int getEmojiCount() {
        return emojiTexts.length;
    }

    /**
     * 获取表情对象
     *
     * @param index 索引
     */
    public EmojiEntry getEmoji(int index) {
        // Resolved by name on each call; getIdentifier returns 0 when no such drawable exists, and
        // an index outside the array throws.
        String name = String.format("emoji_%d", index);

        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

        return new EmojiEntry(resId, emojiTexts[index]);
    }

    /**
     * 构建表情匹配的模式
     */
    private Pattern buildPattern() {
        StringBuilder builder = new StringBuilder();

        builder.append('(');
        for (String text : emojiTexts) {
            if (!text.startsWith("[:")) {
                continue;
            }
            builder.append(Pattern.quote(text));
            builder.append('|');
        }
        // Swaps the trailing '|' for ')', giving for example (\Q[:哈哈]\E|\Q[:偷笑]\E|...).
        builder.replace(builder.length() - 1, builder.length(), ")");

        return Pattern.compile(builder.toString());
    }

    /**
     * 构建Emoji文本和资源id的映射表
     */
    private HashMap<String, Integer> buildIdMap() {
        HashMap<String, Integer> idMap = new HashMap<>(emojiTexts.length);

        for (int i = 0; i < emojiTexts.length; i++) {
            int resId = context.getResources().getIdentifier(String.format("emoji_%d", i),
                    "drawable",
                    context.getPackageName());

            idMap.put(emojiTexts[i], resId);
        }

        return idMap;
    }

    /**
     * 转换文本到可渲染的表情的SpannableStringBuilder
     */
    public SpannableStringBuilder toSpannable(CharSequence input) {
        SpannableStringBuilder builder = new SpannableStringBuilder(input);

        Matcher m = emojiPattern.matcher(input);
        while (m.find()) {
            // Each match comes from the same array the map was built from, so this lookup finds an
            // entry.
            int resId = emojiIdMap.get(m.group());
            EmojiSpan span = new EmojiSpan(context, resId);
            builder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 剪切文本尾部，保证不会在Emoji中间断掉
     *
     * @param src   文本
     * @param limit 上限
     */
    public static String trimToEmoji(String src, int limit) {
        // limit must lie within 0..src.length(), or substring throws.
        String tmp = src.substring(0, limit);

        // Only a "[:" starting after tmp.length() - 5 is an unfinished emoji, and one found at
        // index 0 is kept. E.g. "abcd[:哈哈" (8 chars) matches at 4 and gives "abcd".
        int i = tmp.lastIndexOf("[:");
        if (i > 0 && i > tmp.length() - 5) {
            return tmp.substring(0, i);
        } else {
            return tmp;
        }
    }

    /**
     * 表情对象
     */
    public static class EmojiEntry {
        public int resId;
        public String text;

        public EmojiEntry(int resId, String text) {
            this.resId = resId;
            this.text = text;
        }
    }
}
