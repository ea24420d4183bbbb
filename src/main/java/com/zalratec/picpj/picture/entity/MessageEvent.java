/*
 * Event object whose only factory builds a refresh-user event, so flag is never null and
 * isRefreshUser returns true for every instance made here.
 */
package com.zalratec.picpj.picture.entity;

public class MessageEvent {
    private final String flag;
    private static final String flagRefreshUser = "refreshUser";

    private MessageEvent(String flag) {
        this.flag = flag;
    }

    public static MessageEvent refreshUserEvent() {
        return new MessageEvent(flagRefreshUser);
    }

    public boolean isRefreshUser() {
        return flag.equals(flagRefreshUser);
    }
}
