/*
 * Holds one category entry: a title, a count kept as text, four icon urls, and an Action whose
 * parameters are typed as BiaozhiActionParams. The getters and setters pass values through
 * unchanged.
 */
package com.quameto.bean;

import com.quameto.common.request.BiaozhiActionParams;

public class BiaozhiCategoryItem {

    private String title;
    /**
     * count is a String, so the caller must parse it before doing any arithmetic.
     */
    private String count;
    /**
     * The four icon urls are separate fields rather than a list, and each one may be null.
     */
    private String iconurl1;
    private String iconurl2;
    private String iconurl3;
    private String iconurl4;

    /**
     * The type parameter ties the action's parameter object to BiaozhiActionParams, unlike the raw
     * Action used in AdDownloadItem.
     */
    private Action<BiaozhiActionParams> action;

    /**
     * This explicit no-argument constructor sets nothing, so every field starts null.
     */
    public BiaozhiCategoryItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIconurl1() {
        return iconurl1;
    }

    public void setIconurl1(String iconurl1) {
        this.iconurl1 = iconurl1;
    }

    public String getIconurl2() {
        return iconurl2;
    }

    public void setIconurl2(String iconurl2) {
        this.iconurl2 = iconurl2;
    }

    public String getIconurl3() {
        return iconurl3;
    }

    public void setIconurl3(String iconurl3) {
        this.iconurl3 = iconurl3;
    }

    public String getIconurl4() {
        return iconurl4;
    }

    public void setIconurl4(String iconurl4) {
        this.iconurl4 = iconurl4;
    }

    public Action<BiaozhiActionParams> getAction() {
        return action;
    }

    public void setAction(Action<BiaozhiActionParams> action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // The action is not included in this string.
        return "BiaozhiCategoryItem{" +
                "title='" + title + '\'' +
                ", count='" + count + '\'' +
                ", iconurl1='" + iconurl1 + '\'' +
                ", iconurl2='" + iconurl2 + '\'' +
                ", iconurl3='" + iconurl3 + '\'' +
                ", iconurl4='" + iconurl4 + '\'' +
                '}';
    }
}
