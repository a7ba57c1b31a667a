/*
 * Carries the code from a successful WeChat login through the event bus.
 */
package com.zenlatra.fishing0.event;

public class WeChatLoginEvent {

    public final String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }
}
