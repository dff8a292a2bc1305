package com.quameto.bean.banner;

import java.io.Serializable;

/**
 * The feed ad slot of the community (jkqad). No screen reads it yet, so it carries no fields.
 */
public class FeedDataList implements Serializable {
}
