/*
 * Serializable holders for the message list reply: the outer object wraps one MessagePage, which
 * carries paging state, an unread count and the MessageInfo entries that MessageUserAdapter binds
 * to rows. No field here has a setter except type, so callers only read what the reply filled in.
 */
package com.quameto.ui.activitys.examgroup.message;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse implements Serializable {
    private MessagePage list;

    public MessagePage getList() {
        return list;
    }

    public static class MessagePage implements Serializable {
        /**
         * Paging state from the reply; pagesize has no getter, so only lastpage and pageindex
         * reach callers.
         */
        private boolean lastpage;
        private int unreadcount;//未读的提示条数
        private List<MessageInfo> infolist;
        private int pageindex;
        private int pagesize;

        public List<MessageInfo> getInfoList() {
            return infolist;
        }

        public int getPageIndex() {
            return pageindex;
        }

        public boolean isLastPage() {
            return lastpage;
        }

        public int getUnreadCount() {
            return unreadcount;
        }

        public static class MessageInfo implements Serializable {
            private String content;
            private String face;
            private String linkUrl;
            private String msgtime;    //消息时间
            private String nickname;
            private String title;
            /**
             * MessageUserAdapter shows the unread badge only when type is 1, so setType is how a
             * caller can change that badge state locally.
             */
            private int type;
            private int viewType;

            /**
             * The adapter reads useraction's extparam info id and its title when the avatar is
             * tapped and passes them to the study note screen.
             */
            private Action<CollectItem> useraction;
            private Action<CollectItem> detailaction;

            public String getFace() {
                return face;
            }

            public String getTitle() {
                return title;
            }

            public String getMsgTime() {
                return msgtime;
            }

            public String getContent() {
                return content;
            }

            public Action<CollectItem> getUserAction() {
                return useraction;
            }

            public Action<CollectItem> getDetailAction() {
                return detailaction;
            }

            public String getNickname() {
                return nickname;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

}
