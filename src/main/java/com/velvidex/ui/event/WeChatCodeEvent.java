package com.velvidex.ui.event;

/**
 * Posted by WXEntryActivity with the authorization code WeChat handed back after the user agreed
 * to sign in.
 */
public class WeChatCodeEvent {
    /**
     * Set once in the constructor; no setter exists.
     */
    private String code;

    public WeChatCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
