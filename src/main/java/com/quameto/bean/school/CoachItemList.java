package com.quameto.bean.school;

/**
 * One page of coaches.
 */
public class CoachItemList extends BaseSchlPageList<CoachItem> {
}
