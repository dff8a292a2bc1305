package com.quameto.bean;

import com.quameto.common.data.CollectItem;

import java.util.List;

/**
 * A page of the user's own questions or answers ("learncarask/userasks"), listed in
 * MyQuestionAndAnswerActivity.
 */
public class MyQuestionBean {

    private int pageindex;
    private boolean lastpage;
    private List<AsksEntity> asks;

    public int getPageindex() {
        return pageindex;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public List<AsksEntity> getAsks() {
        return asks;
    }

    /**
     * One question (or the question an answer belongs to): type 0 is unsolved, anything else
     * solved; a GIF (gifheadurl cover, gifurl animation) is shown instead of the images.
     * detailaction opens the question's detail page.
     */
    public static class AsksEntity {
        private String content;
        private String asktime;
        private int type;
        private List<ImageurlEntity> imageurl;
        private String gifheadurl;
        private String gifurl;
        private int commenttip;
        private int liketip;
        private Action<CollectItem> detailaction;

        public String getContent() {
            return content;
        }

        public String getAsktime() {
            return asktime;
        }

        public int getType() {
            return type;
        }

        public List<ImageurlEntity> getImageurl() {
            return imageurl;
        }

        public String getGifheadurl() {
            return gifheadurl;
        }

        public String getGifurl() {
            return gifurl;
        }

        public int getCommenttip() {
            return commenttip;
        }

        public int getLiketip() {
            return liketip;
        }

        public Action<CollectItem> getDetailaction() {
            return detailaction;
        }
    }

    public static class ImageurlEntity {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
