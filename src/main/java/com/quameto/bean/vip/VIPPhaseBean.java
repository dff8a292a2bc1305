package com.quameto.bean.vip;

/**
 * One chapter of an expert-course stage, as listed on the stage screen.
 */
public class VIPPhaseBean {
}
