package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's message: its payload (content), notification title and
 * description, and whether it is a pass-through message (1) or a notification (0).
 */
public class MiPushMessage {

    private final String content;
    private final String title;
    private final String description;
    private final int passThrough;

    public MiPushMessage(String content, String title, String description, int passThrough) {
        this.content = content;
        this.title = title;
        this.description = description;
        this.passThrough = passThrough;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPassThrough() {
        return passThrough;
    }
}
