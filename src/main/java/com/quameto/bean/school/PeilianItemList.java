package com.quameto.bean.school;

/**
 * One page of sparring partners.
 */
public class PeilianItemList extends BaseSchlPageList<PeilianItem> {
}
