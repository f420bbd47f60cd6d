package com.landatro.javase.lifecycle;

import java.util.EventListener;

/**
 * 生命周期事件接收接口.
 *
 */
public interface LifecycleListener extends EventListener
{
    /**
     * 事件处理函数.
     *
     * @param e 要处理的生命周期事件
     */
    void handleEvent(LifecycleEvent e);
}
