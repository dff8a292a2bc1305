package com.quameto.mvp.model.bean;

import com.quameto.bean.buycar.CarSeriesBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of car news of the discovery tab. lastInfoId is the paging cursor for the next page;
 * isLastPage is 1 on the last page. The first page is cached in the file car_news.
 */
public class CarNewsBean implements Serializable {
    private List<CarNews> carInfoList;
    private int isLastPage;
    private long lastInfoId;

    public List<CarNews> getCarInfoList() {
        return carInfoList;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public long getLastInfoId() {
        return lastInfoId;
    }

    /**
     * A news item: picture, title, time and read count as text, the related series (tagContent is
     * its HTML label) and the article page.
     */
    public static class CarNews implements Serializable {
        private String headpic;
        private String title;
        private String time;
        private String readCount;
        private String tagContent;
        private CarSeriesBean carSeriesBean;
        private String targetUrl;

        public String getHeadpic() {
            return headpic;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getReadCount() {
            return readCount;
        }

        public String getTagContent() {
            return tagContent;
        }

        public CarSeriesBean getCarSeriesBean() {
            return carSeriesBean;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }
}
