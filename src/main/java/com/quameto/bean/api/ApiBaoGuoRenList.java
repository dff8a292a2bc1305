package com.quameto.bean.api;

import com.quameto.bean.BaoGuoRenList;

/**
 * Reply of the pass-guarantee step requests (/baoguo/setsharestate, /baoguo/savesurepass,
 * /baoguo/updatesurepassstatus): the new state of the user.
 */
public class ApiBaoGuoRenList extends ApiBase<BaoGuoRenList> {
}
