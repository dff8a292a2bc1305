/*
 * Holds one page of news articles from a list response: a last-page flag and the articles. Each
 * article has counters, an image list, a channel, a time and an Action typed with CollectItem. The
 * nested classes implement Serializable, as Java serialization requires of every object in the
 * graph.
 */
package com.quameto.bean;

import com.quameto.common.data.CollectItem;

import java.io.Serializable;
import java.util.List;

public class DriverNewsContent implements Serializable {

    private ListEntity list;

    public void setList(ListEntity list) {
        this.list = list;
    }

    public ListEntity getList() {
        return list;
    }

    public static class ListEntity implements Serializable {

        /**
         * isLastPage is an int flag, not a boolean. Its value comes from the response and is not
         * checked here.
         */
        private int isLastPage;
        private List<ArticlesEntity> articles;

        public void setIsLastPage(int isLastPage) {
            this.isLastPage = isLastPage;
        }

        public void setArticles(List<ArticlesEntity> articles) {
            this.articles = articles;
        }

        public int getIsLastPage() {
            return isLastPage;
        }

        public List<ArticlesEntity> getArticles() {
            return articles;
        }

        public static class ArticlesEntity implements Serializable {
            public String articleId;
            public String title;
            public int pv;
            public int cmmtNum;
            public String imgNum;
            public int likenum;
            public List<String> imgages;
            public String channelId;
            public String ctime;
            public Action<CollectItem> useraction;
        }
    }
}
