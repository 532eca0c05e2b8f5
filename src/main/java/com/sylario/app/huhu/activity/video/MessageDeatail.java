/*
 * Mutable holder pairing a text string with an untyped payload object.
 */
package com.sylario.app.huhu.activity.video;

public class MessageDeatail {
    public String text;
    public Object obj;
}
