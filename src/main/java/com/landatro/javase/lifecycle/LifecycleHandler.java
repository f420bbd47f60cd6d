package com.landatro.javase.lifecycle;

/**
 * 处理Lifecycle错误事件的Hanlder. 
 */
public interface LifecycleHandler
{
    /**
     * 处理异常事件.
     *
     * @param e  异常
     *
     * @return Return true, 如果对异常事件应该内部处理完，不需要外部消化； </br>
     * false, 如果对异常要外部消化 
     */
    boolean handleException(Exception e);

    /**
     * 处理错误事件.
     *
     * @param t  错误异常
     *
     * @return Return true, 如果对错误事件应该内部处理完，不需要外部消化； </br>
     * false, 如果对错误要外部消化 
     */
    boolean handleError(Throwable t);
}
