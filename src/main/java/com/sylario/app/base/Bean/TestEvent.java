/*
 * Each longer constructor calls the next shorter one and then sets one more field, and there are
 * no setters, so an event cannot change once it is built. For example, new TestEvent("a", x, y)
 * sets mMsg, mObj1 and mObj2, and leaves mObj3 and mObj4 null.
 */
package com.sylario.app.base.Bean;

/**
 * EventBus事件，也用作模型回调的结果
 * mMsg为事件名（或第一个文本结果），mObj1~mObj4为附带的数据。
 */
public class TestEvent {

    private String mMsg;
    private String mMsg2;
    private Object mObj1;
    private Object mObj2;
    private Object mObj3;
    private Object mObj4;

    public TestEvent(String msg) {
        this.mMsg = msg;
    }

    public TestEvent(String msg, Object obj1) {
        this(msg);
        this.mObj1 = obj1;
    }

    public TestEvent(String msg, Object obj1, Object obj2) {
        this(msg, obj1);
        this.mObj2 = obj2;
    }

    public TestEvent(String msg, Object obj1, Object obj2, Object obj3) {
        this(msg, obj1, obj2);
        this.mObj3 = obj3;
    }

    public TestEvent(String msg, Object obj1, Object obj2, Object obj3, Object obj4) {
        this(msg, obj1, obj2, obj3);
        this.mObj4 = obj4;
    }

    /**
     * 两段文本加四个数据
     */
    public TestEvent(String msg, String msg2, Object obj1, Object obj2, Object obj3, Object obj4) {
        // Goes through the five-argument form and then sets mMsg2, the one field that no other
        // constructor sets.
        this(msg, obj1, obj2, obj3, obj4);
        this.mMsg2 = msg2;
    }

    public String getmMsg() {
        return mMsg;
    }

    public String getmMsg2() {
        return mMsg2;
    }

    public Object getmObj1() {
        return mObj1;
    }

    public Object getmObj2() {
        return mObj2;
    }

    public Object getmObj3() {
        return mObj3;
    }

    public Object getmObj4() {
        return mObj4;
    }
}
