/*
 * Fans one lifecycle event out to a list of listeners in the order they were added; Lifecycle
 * switches to it when a second listener is registered.
 */
package com.landatro.javase.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * LifecycleListener多路接收器.
 */
public class LifecycleListeners implements LifecycleListener
{
    /**
     * Allows duplicates, so a listener added twice receives each event twice; removeListener drops
     * only the first match.
     */
    private List<LifecycleListener> list = new ArrayList<LifecycleListener>(2);

    /**
     * 默认构造函数.
     */
    public LifecycleListeners() {}

    /**
     * 构造函数.
     *
     * @param listener LifecycleListener实例，用于被当作构造的第一个LifecycleListener.
     */
    public LifecycleListeners(LifecycleListener listener) {
        list.add(listener);
    }

    /**
     * 增加一个LifecycleListener.
     *
     * @param listener 要增加的LifecycleListener
     */
     public void addListener(LifecycleListener listener) {
        list.add(listener);
     }

    /**
     * 删除一个LifecycleListener.
     *
     * @param listener 要删除的LifecycleListener
     */
     public void removeListener(LifecycleListener listener) {
         list.remove(listener);
     }

     /**
      * 得到所有的LifecycleListener数组.
      *
      * @return Return 所有的LifecycleListener数组.
      */
     public LifecycleListener [] getListeners() {
         return list.toArray(new LifecycleListener[list.size()]);
     }

     /**
      * 得到LifecycleListener个数.
      *
      * @return Return LifecycleListener个数.
      */
     public int getLisitenerCount() {  return list.size();  }
     
     /**
      * 把生命周期事件派发至所有注册过的LifecycleListener们.
      *
      * @param e 要派发的生命周期事件
      */
     public void handleEvent(LifecycleEvent e) {
        // Iterates over an array copy, so a listener that adds or removes listeners during
        // dispatch does not change this round.
        LifecycleListener[] listeners = getListeners();
        int len = listeners.length;
        for(int i = 0; i < len; i++)
            listeners[i].handleEvent(e);
     }
}
