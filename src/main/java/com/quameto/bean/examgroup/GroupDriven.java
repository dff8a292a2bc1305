package com.quameto.bean.examgroup;

import com.quameto.bean.AdDownloadShequParent;

import java.util.List;

/**
 * The circles a post can be filed under ("jkq/articlegroups"). GroupRepository caches the list in
 * the file "group_list_json"; GroupPostActivity offers the shown ones (type 0) as choices.
 */
public class GroupDriven {

    private List<AdDownloadShequParent.GrouplistEntity> groups;

    public List<AdDownloadShequParent.GrouplistEntity> getGroups() {
        return groups;
    }
}
