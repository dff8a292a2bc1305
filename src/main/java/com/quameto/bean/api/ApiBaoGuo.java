/*
 * Fixes ApiBase's type parameter to BaoGuoRenList and adds no members of its own.
 */
package com.quameto.bean.api;

import com.quameto.bean.BaoGuoRenList;

public class ApiBaoGuo extends ApiBase<BaoGuoRenList> {
    // data字段详情看BaoGuoRenList;
}
