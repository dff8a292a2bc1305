package com.quameto.bean.school;

/**
 * One page of driving schools.
 */
public class SchoolItemList extends BaseSchlPageList<SchoolItem> {
}
