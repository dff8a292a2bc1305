package com.quameto.bean.detail;

import java.util.List;

/**
 * The comment block of a detail page: the number of comments, the average score and the first
 * few comments. The whole list opens with route detailmoredianping.
 */
public class DetailCommentarea {

    private int commentcount;
    private float score;
    private List<DetailCommentinfo> commentlist;

    public int getCommentcount() {
        return commentcount;
    }

    public float getScore() {
        return score;
    }

    public List<DetailCommentinfo> getCommentlist() {
        return commentlist;
    }
}
