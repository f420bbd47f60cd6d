package com.landatro.javase.lifecycle;

import java.util.EventObject;

/**
 * 生命周期事件, 带有事件源Lifecycle和事件发生时的状态.
 */
public class LifecycleEvent extends EventObject
{
    private int status;

    /**
     * 构造函数.
     *
     * @param source 事件源
     * @param status 生命周期状态
     */
    public LifecycleEvent(Lifecycle source, int status) {
        // EventObject rejects a null source with IllegalArgumentException, so a source must be
        // given.
        super(source);
        this.status = status;
    }

    /**
     * 得到事件发生时的生命周期状态.
     *
     * @return Return 生命周期状态
     */
    public int getStatus() {  return status;  }

    /**
     * 把本事件派发给listener.
     *
     * @param listener 接收事件的listener
     */
    public void dispatch(LifecycleListener listener) {
        // Dispatch is synchronous: the listener runs on the caller's thread before this returns.
        listener.handleEvent(this);
    }
}
