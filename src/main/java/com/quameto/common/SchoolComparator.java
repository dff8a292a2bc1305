/*
 * Orders School objects by pinyin, ignoring case, with '#' entries first.
 */
package com.quameto.common;

import com.quameto.bean.School;

import java.util.Comparator;

/**
 * 按照拼音排序，同时将#放在前面
 */
public class SchoolComparator implements Comparator {

    /**
     * This is a raw Comparator, so non-School arguments throw ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        School first = (School) lhs;
        School second = (School) rhs;

        return comparePinyin(first, second);
    }

    /**
     * 按照拼音排序，同时将#放在前面
     */
    public int comparePinyin(final School first, final School second) {
        // Two "#" values tie. Other values compare lower-cased, so
        // "B" and "b" tie.
        if (first.getPinyin().equals("#") && second.getPinyin().equals("#")) {
            return 0;
        }
        // For example, 'a' versus '#' returns 1 here and '#' versus 'a' returns -1 below, so '#'
        // sorts before any letter.
        if (second.getPinyin().equals("#")) {
            return 1;
        }
        if (first.getPinyin().equals("#")) {
            return -1;
        }
        return first
                .getPinyin().toLowerCase().compareTo(second.getPinyin().toLowerCase());
    }

}
