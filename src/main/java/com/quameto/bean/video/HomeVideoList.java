package com.quameto.bean.video;

import java.util.List;

/**
 * A bundled video list file: {data: [video, ...]}.
 */
public class HomeVideoList {

    private List<HomeVideoItem> data;

    public List<HomeVideoItem> getData() {
        return data;
    }
}
