/*
 * Runs a subclass's doRun in a loop on its own thread and ties that thread to the lifecycle: init
 * builds the thread, start launches it, stop clears the running flag and interrupts it, and
 * destroy interrupts it if still running. The running flag is the only stop signal the loop
 * checks, and the error handler decides whether a failed doRun ends the loop.
 */
package com.landatro.javase.lifecycle;

import com.landatro.javase.lang.ThreadUtil;

/**
 * 封装生命周期的线程. 
 *
 */
public abstract class LifecycleThread extends Lifecycle implements Runnable {
   private Thread thread;
   private boolean daemon;
   /**
    * Written by the controlling thread and read by the loop thread; run() also clears it when the
    * loop ends.
    */
   protected boolean running;
   /**
    * Milliseconds slept after each doRun(), whether it returned or threw.
    */
   private int interval = 10;      // 运行周期间隔，一个doRun()与下一个doRun()之间的间隔.

   protected LifecycleHandler handler = null;

   //--------------------------------------------------------------------------

   public int getInterval() { return interval;  }
   public void setInterval(int interval) { this.interval = interval;  }

   public boolean isDaemon() {  return this.daemon; }
   public void setDaemon(boolean daemon) {  this.daemon = daemon;  }

   //--------------------------------------------------------------------------

   protected void doInit() {
      thread = this.createThread();
      // The daemon flag is copied when the thread is built, so setDaemon takes effect only at the
      // next init or restart.
      thread.setDaemon(daemon);
   }

   protected Thread createThread() {
      String name = getName();
      Thread thread;
      // Without a name, the thread's generated name is adopted as the lifecycle name, so threads
      // made by a later restart reuse it.
      if (name == null) {
         thread = new Thread(this);
         setName(thread.getName());
      } else {
         thread = new Thread(this,name);
      }
      return thread;
   }

   protected void doStart() {
      // A thread that has already run (start after stop) cannot be started again; make a new one.
      if (thread.getState() != Thread.State.NEW) doInit();
      running = true;
      thread.start();
   }

   /**
    * notify() needs this object's monitor, hence synchronized; it wakes any thread waiting on this
    * object.
    */
   protected synchronized void doStop() {
      running = false;
      notify();
      // 当由外部线程调用stop方法的时候，中断掉当前线程，以及不用等待超时后再结束运行;
      // 当由线程自身调用stop方法时，就不需要中断，正常结束run方法即可.
      if(thread != Thread.currentThread()){
         // From another thread, waits 100 ms so the loop can exit on its own, then interrupts it
         // to cut short a sleep or blocking call.
         try {
            Thread.sleep(100);
            thread.interrupt();	
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }

   protected void doDestroy() {
      if (running) {
         thread.interrupt();
         Thread.yield();
         thread = null;
      }
   }

   /**
    * 主循环线程
    */
   public void run() {
      while(running) {
         try {
            doRun();
         } catch (Exception ex) {
            // A handler returning true ends the loop; with no handler, or a false result, the
            // failure is swallowed and the loop goes on after the interval.
            if (handleException(ex)) break;
         } catch (Throwable t) {
            if (handleError(t)) break;
         } 
         ThreadUtil.sleep(interval);
      }
      running = false;
   }

   /**
    * 业务服务功能 由子类实现
    *
    * @exception Exception 业务异常
    */
   protected abstract void doRun() throws Exception;

   //--------------------------------------------------------------------------

   /**
    * 设置生命周期异常、错误的处理器.
    *
    * @param handler 生命周期异常、错误处理器
    */
   public void setErrorHandler(LifecycleHandler handler) {
      this.handler = handler;
   }

   /**
    * 得到生命周期异常、错误的处理器.
    *
    * @return Return 生命周期异常、错误的处理器
    */
   public LifecycleHandler getErrorHandler() {
      return handler;
   }

   /**
    * 处理业务异常.
    *
    * @param e 业务异常
    * @return 返回true,异常已经处理过不需要处理了; 返回false，异常未处理过需要外部处理
    */
   protected boolean handleException(Exception e) {
      return handler != null && handler.handleException(e);
   }

   /**
    * 处理业务错误.
    *
    * @param t 业务错误
    * @return 返回true,错误已经处理过不需要处理了; 返回false，错误未处理过需要外部处理
    */
   protected boolean handleError(Throwable t) {
      return handler != null && handler.handleError(t);
   }

   /**
    * 得到运行该LifecycleThread的线程.
    *
    * @return Return 运行该的线程
    */
   public Thread getThread(){
      return this.thread;
   }
}
