package com.sylario.app.huhu.activity.video;

/**
 * Receives the casting events of LelinkHelper on the main thread: what is the event code (1 search
 * found devices, 2 search failed, 3 search found none, 10 connected, 20 playing, 21 paused, 22
 * completed, 23 stopped, 25 position), detail its text or data.
 */
public interface IUIUpdateListener {
    void onUpdate(int what, MessageDeatail detail);
}
