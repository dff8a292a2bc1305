package com.quameto.bean.examgroup;

import java.io.Serializable;

/**
 * Circle groups. Only GroupInfo is used: the category block ("cateinfo") of a circle feed page
 * (NewCircleInfo), which nothing in the app reads a member of.
 */
public class CircleGroupInfo {

    public static class GroupInfo implements Serializable {
    }
}
