/*
 * Serializable holder of a title, a JSON file name and a page type that exposes only getters; no
 * code in this class assigns the fields.
 */
package com.quameto.common.request;

import java.io.Serializable;

/**
 * 标志页面对应的参数
 *
 */
public class BiaozhiActionParams implements Serializable{
    private static final long serialVersionUID = -3433445171418688647L;
    private String title;
    private String jsonName;/*标志页面的json文件名称*/
    private int pageType;  /*标识页面类型*/

    public String getTitle() {
        return title;
    }

    public String getJsonName() {
        return jsonName;
    }

    public int getPageType() {
        return pageType;
    }

    @Override
    public String toString() {
        // Prints jsonName and pageType only; the title is left out.
        return "BiaozhiActionParams{" + "jsonName='" + jsonName + '\'' + ", pageType='" + pageType + '\''
                + '}';
    }
}
