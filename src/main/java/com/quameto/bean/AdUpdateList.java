/*
 * Groups update data for a screen. It holds a DataEntity with three update slots, a topic list and
 * a topic action, along with expert and top-article lists and a discoverv1code string. expert and
 * toparticle are public fields that also have getters and setters, so both paths read and replace
 * the same list.
 */
package com.quameto.bean;

import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.bean.examgroup.TopicInfo;

import java.util.List;

public class AdUpdateList {
    private DataEntity data;
    /**
     * Uses AdDownloadItem.Daren, the same expert type that an AdDownloadItem carries.
     */
    public List<AdDownloadItem.Daren> expert;
    public List<CircleItemInfo> toparticle;
    private String discoverv1code;

    public String getDiscoverv1code() {
        return discoverv1code;
    }

    public void setDiscoverv1code(String discoverv1code) {
        this.discoverv1code = discoverv1code;
    }

    /**
     * Returns null until setData runs, so callers should check it before reading the slots.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public List<AdDownloadItem.Daren> getExpert() {
        return expert;
    }

    public void setExpert(List<AdDownloadItem.Daren> expert) {
        this.expert = expert;
    }

    public List<CircleItemInfo> getToparticle() {
        return toparticle;
    }

    public void setToparticle(List<CircleItemInfo> toparticle) {
        this.toparticle = toparticle;
    }

    public static class DataEntity {
        /**
         * bbs, head and record share the UpdateEntity shape: each is a description plus Tips.
         */
        private UpdateEntity bbs;
        private UpdateEntity head;
        private UpdateEntity record;
        private List<TopicInfo.Topic> topics;

        /**
         * This topic is an Action, unlike AdDownloadItem's topic, which is a TopicInfo.Topic. It
         * is also separate from the topics list.
         */
        private Action topic;

        public Action getTopic() {
            return topic;
        }

        public void setTopic(Action topic) {
            this.topic = topic;
        }

        public void setBbs(UpdateEntity bbs) {
            this.bbs = bbs;
        }

        public void setHead(UpdateEntity head) {
            this.head = head;
        }

        public void setRecord(UpdateEntity record) {
            this.record = record;
        }

        public List<TopicInfo.Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicInfo.Topic> topics) {
            this.topics = topics;
        }

        public UpdateEntity getBbs() {
            return bbs;
        }

        public UpdateEntity getHead() {
            return head;
        }

        public UpdateEntity getRecord() {
            return record;
        }

        public static class UpdateEntity {
            /**
             * desc and tips stay null until their setters run.
             */
            private String desc;
            private Tips tips;

            public void setTips(Tips tips) {
                this.tips = tips;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public Tips getTips() {
                return tips;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
