package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of "jkq/articlegroups" (GroupRepository): the circles a post can be filed under.
 */
public class ApiGroup extends ApiBase<GroupDriven> {
}
