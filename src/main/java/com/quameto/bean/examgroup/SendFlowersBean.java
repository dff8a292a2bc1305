package com.quameto.bean.examgroup;

/**
 * Result of sending flowers (SendFlowersModelImpl via ApiSendFlower). Nothing in the code base
 * reads a member of it, so it names none.
 */
public class SendFlowersBean {
}
