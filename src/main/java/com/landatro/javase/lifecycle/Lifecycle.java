/*
 * Drives a subclass through init, start, stop and destroy, guarding each step with the shared
 * status field and delegating the real work to the abstract doInit, doStart, doStop and doDestroy
 * hooks. Each transition first sets a transient status (INITING, STARTING, STOPPING), fires an
 * event, runs the hook, then sets the settled status and fires again, so a listener sees two
 * events per step. The public transitions are synchronized on the instance, and start() calls
 * init() and destroy() calls stop() when needed, so callers may skip earlier steps. Listeners live
 * in one field, which becomes a LifecycleListeners fan-out once a second one is added.
 */
package com.landatro.javase.lifecycle;

/**
 * 通用的Lifecycle接口定义. <br>
 */
public abstract class Lifecycle 
{
    public static final int STATUS_INACTIVE = 0;
    public static final int STATUS_INITED = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_DESTROYED = 4;
    public static final int STATUS_INITING = 5;
    public static final int STATUS_STARTING = 6;
    public static final int STATUS_STOPPING = 7;

    private String name;
    private int status = STATUS_INACTIVE;
    private LifecycleListener listener;

    public Lifecycle() {}
	 
    /**
     * 得到生命周期的名字.
     *
     * @return 生命周期的名字
     */
    public String getName() { return name; }

    /**
     * 设置生命周期的名字.
     *
     * @param name 生命周期的名字
     */
    public void setName(String name) { this.name = name; }

    /**
     * 初始化. 调用doInit完成初始化，然后把状态设置为<code>STATUS_INITED</code>
     */
    public synchronized void init() {
        // Re-entry guard: a call made while doInit is running, or from any settled state from
        // INITED upward, does nothing.
        if (!isInited() && status != STATUS_INITING) {
            status = STATUS_INITING;
            fireEvent();
            this.doInit();
            // Moves to INITED only if doInit left the status at INITING; if the hook changed the
            // status, that value is kept and fired instead.
            if (status == STATUS_INITING)  status = STATUS_INITED;
            fireEvent();
        }
    }

    /**
     * 是否已经初始化，<code> (status > 0)  && (status != STATUS_INITING)</code>
     *
     * @return Return <code> (status > 0)  && (status != STATUS_INITING)</code>
     */ 
    public boolean isInited() { return status >= STATUS_INITED && status != STATUS_INITING; }

    /**
     * 是否Start,<code>(status == STATUS_STARTED)</code>
     *
     * @return Return <code>(status == STATUS_STARTED)</code>
     */ 
    public boolean isStarted() { return status == STATUS_STARTED; }
    
     /**
     * 是否Stopped,<code>(status == STATUS_STOPPED)</code>
     *
     * @return Return <code>(status == STATUS_STOPPED)</code>
     */ 
    public boolean isStopped() { return status == STATUS_STOPPED; }

    /**
     * 是否Destroyed,<code>(status == STATUS_DESTROYED)</code>
     *
     * @return Return <code>(status == STATUS_DESTROYED)</code>
     */ 
    public boolean isDestroyed() { return status == STATUS_DESTROYED; }

    /**
     * 异步调用start.
     */
    public void asyncStart() {
        // Each call starts a new non-daemon thread; because start() is synchronized, overlapping
        // calls run one after another and the later ones return early.
        Thread thread = new Thread() {
            public void run() { Lifecycle.this.start(); }
        };
        thread.start();
    }
    
    /**
     * 开始运行，如果没有调用过init(),则先init(). 
     */
    public synchronized void start() {
        // isInited() is also true for STARTED, STOPPED and DESTROYED, so after a stop this goes
        // straight to STARTING without a second init.
        if (!isInited()) init();
        if (isStarted() || status == STATUS_STARTING)
            return;
        status = STATUS_STARTING;
        fireEvent();
        doStart();
        status = STATUS_STARTED;
        fireEvent();
    }

    /**
     * 异步调用stop.  
     */
    public void asyncStop() {
        Thread thread = new Thread() {
            public void run() {
                Lifecycle.this.stop();
            }
        };
        thread.start();
    }

    /**
     * 停止运行，如果还没有调用start，则什么也不做.
     */
    public synchronized void stop() {
        if (!isStarted())  return;
        if (status == STATUS_STOPPING)  return;
        status = STATUS_STOPPING;
        fireEvent();
        doStop();
        status = STATUS_STOPPED;
        fireEvent();
    }

    /**
     * 完全销毁程序，如果还没有调用stop,先stop,再destroy，释放所有资源.
     */
    public synchronized void destroy() {
        // Example: from STARTED this runs stop(), giving STOPPING and STOPPED events, then
        // doDestroy; from INITED stop() returns at once and only doDestroy runs.
        if (!isStopped()) stop();
        doDestroy();
        status = STATUS_DESTROYED;
        fireEvent();
        // After the DESTROYED event the status falls back to INACTIVE, so isDestroyed() is true
        // only for listeners during that event, and a later start() runs init() again.
        status = STATUS_INACTIVE;
    }

    /**
     * 得到当前的生命周期状态.
     *
     * @return 当前的生命周期状态.
     *
     * @see #STATUS_INACTIVE
     * @see #STATUS_INITED
     * @see #STATUS_STARTED
     * @see #STATUS_STOPPED
     * @see #STATUS_DESTROYED
     */
    public int getStatus() {  return status;  }

    //--------------------------------------------------------------------------

    /**
     * 根据自身status,构造一个lifecycleEvent，并派发给注册过的eventListener.
     */
    protected void fireEvent() {
        fireEvent(status);
    }

    /**
     * 构造一个lifecycleEvent，并派发给注册过的eventListener.
     *
     * @param status 特定的LifecycleEvent状态
     */
    protected void fireEvent(int status) {
        // With no listener registered no event is built or dispatched.
        if (listener != null)
            new LifecycleEvent(this, status).dispatch(listener);
    }

    //--------------------------------------------------------------------------

    /**
     * 得到注册的eventListener.
     *
     * @return Return 注册的eventListener.
     */
    public LifecycleListener getLifecycleListener() {
        return listener;
    }

    /**
     * 注册一个eventListener来接收lifecycle event事件.
     *
     * @param listener 要注册的事件lisitener
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (listener == null)  return;
        // The first listener is stored as is; a second one replaces the field with a
        // LifecycleListeners holding both, and later ones are added to it. If the stored listener
        // already is a LifecycleListeners, new ones go into that instance.
        if (this.listener == null) {
            this.listener = listener;
        } else {
            LifecycleListeners listeners;
            if (this.listener instanceof LifecycleListeners) {
                listeners = (LifecycleListeners) (this.listener);
                listeners.addListener(listener);             
            } else {
                listeners = new LifecycleListeners(this.listener);
                listeners.addListener(listener);
                this.listener = listeners;
            }
        }
    }

    /**
     * 反注册一个eventListener，不再接收lifecycle event事件.
     *
     * @param listener 要反注册的事件lisitener
     */
    public void removeLifecycleListener(LifecycleListener listener) {
        if (listener == null || this.listener == null)  return;
        // A listener held directly is dropped; otherwise it is removed from the fan-out, which is
        // cleared once empty. A fan-out left with one listener stays a fan-out.
        if (this.listener == listener) {
            this.listener = null;
        } else if (this.listener instanceof LifecycleListeners) {
            LifecycleListeners listeners = (LifecycleListeners) (this.listener);
            listeners.removeListener(listener);
            if (listeners.getLisitenerCount() == 0)
                this.listener = null;
        }
    }

    //--------------------------------------------------------------------------

    /**
     * 子类应该实现这个方法，以实现自己的初始化.
     */
    protected abstract void doInit();

    /**
     * 子类应该实现这个方法，以实现自己的启动.
     */
    protected abstract void doStart();

    /**
     * 子类应该实现这个方法，以实现自己的停止.
     */
    protected abstract void doStop();

    /**
     * 子类应该实现这个方法，以实现自己的销毁，释放所有资源.
     */
    protected abstract void doDestroy();
}
