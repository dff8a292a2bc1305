package com.quameto.bean.api;

import com.quameto.bean.MessageCount;

/**
 * Reply of the bbs msgbox/unreadnum call.
 */
public class ApiMessageCount extends ApiBase<MessageCount> {
}
