/*
 * Stand-in for XPush's XPushCommand (com.xuexiang.xpush, not served): the outcome of a push command
 * such as registering. No push service answers commands here, so none is ever made.
 */
package com.xuexiang.xpush.entity;

public class XPushCommand {

    private String description;

    public String getDescription() {
        return description;
    }
}
