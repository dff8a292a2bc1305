package com.quameto.bean.api;

import com.quameto.bean.AdDownToolList;

/**
 * Reply of the richman layout/v1 call with type=busybox: the tool grids.
 */
public class ApiToolDownload extends ApiBase<AdDownToolList> {
}
