package com.quameto.bean;

import com.quameto.common.data.CollectItem;

/**
 * Community header data. Only its circle entries are used: GrouplistEntity, one circle a post can
 * be filed under (see GroupDriven, "jkq/articlegroups").
 */
public class AdDownloadShequParent {

    /**
     * One circle: type 0 is offered in the post screen; clickaction's title is the circle's name
     * and its extparam's infoid the id sent as "group" with a post.
     */
    public static class GrouplistEntity {
        private int type;
        private Action<CollectItem> clickaction;

        public int getType() {
            return type;
        }

        public Action<CollectItem> getClickaction() {
            return clickaction;
        }
    }
}
