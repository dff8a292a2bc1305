/*
 * A single contract shared by all tip strategies: one integer goes in and a list of tip strings
 * comes out.
 */
package com.quameto.mvp.activitys.home.exam.toptip.strategy;

import java.util.List;

public interface TipStrategy {

    /**
     * 提醒策略
     *
     * @param maxCount 分数、练习进度或题目数目
     */
    List<String> getTips(int maxCount);
}
