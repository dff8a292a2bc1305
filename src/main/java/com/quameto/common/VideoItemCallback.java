/*
 * Callback that delivers a course id, a video id and a HomeVideoItem.
 */
package com.quameto.common;

import com.quameto.bean.video.HomeVideoItem;

public interface VideoItemCallback {
    void onVideoItem(int courseId, int videoId, HomeVideoItem item);
}
