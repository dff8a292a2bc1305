package com.quameto.common;

import java.util.Arrays;

/**
 * Helpers for answers written as option digits ("1".."4").
 */
public class AnswerUtils {

    /**
     * The same digits in ascending order, so a multiple-choice answer ticked as "31" compares
     * equal to the stored right answer "13". Null stays null.
     */
    public static String sort(String answer) {
        if (answer == null) {
            return null;
        }
        char[] chars = answer.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
