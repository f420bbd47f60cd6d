/*
 * Static shortcuts that log through the Logger wrapper under the fixed name log, plus factory
 * methods that pass straight through to Logger.getLogger.
 */
package com.landatro.javase.log;

public class LogUtil
{
   /**
    * Each call builds a new Logger wrapper, but java.util.logging returns the same logger for the
    * same name, so levels and handlers set on it apply to every call.
    */
   private static Logger getLogger() { return Logger.getLogger("log"); }
   private static Logger getLogger(String name) { return Logger.getLogger(name); }
   private static Logger getLogger(Class clazz) { return Logger.getLogger(clazz); }

   /**
    * The checks map to JDK levels: debug is FINEST, info INFO, warn WARNING, error SEVERE; under
    * the default JDK configuration FINEST is not logged, so isDebug() is false.
    */
   public static boolean isDebug() { return getLogger().isDebug(); }
   public static void debug(String msg, Object... values) { getLogger().debug(msg,values); }
   /**
    * Uses the throwable's message, which may be null, as the log message and attaches the
    * throwable to the record.
    */
   public static void debug(Throwable e) { getLogger().debug(e.getMessage(), e); }
   public static void debug(String msg, Throwable e) { getLogger().debug(msg, e); }

   public static boolean isError() { return getLogger().isError(); }
   /**
    * key is passed as the message text and values as its format parameters.
    */
   public static void error(String key, Object... values) { getLogger().error(key,values); }
   public static void error(String key, Throwable e) { getLogger().error(key, e); }

   public static boolean isInfo() { return getLogger().isInfo(); }
   public static void info(String msg , Object... values){ getLogger().info(msg,values); }

   public static boolean isWarn() { return getLogger().isWarn(); }
   public static void warn(String key, Object... values) { getLogger().warn(key,values); }
   public static void warn(String key, Throwable e) { getLogger().warn(key, e); }

   /**
    * 得到一个默认的Logger.
    *
    * @param object 日志属于的实例对象
    *
    * @return Return 默认的Logger
    */
   public static Logger getLogger(Object object) {
      return Logger.getLogger(object);
   }

   /**
    * 得到一个指定resource bundle名字的Logger.
    *
    * @param clazz 日志属于的类
    * @param resourceBundle 日志所使用的国际化字符串镜象包的名字
    *
    * @return Return 指定resource bundle名字的Logger
    */
   public static Logger getLogger(Class clazz, String resourceBundle) {
      return Logger.getLogger(clazz,resourceBundle);
   }

   /**
    * 得到一个指定resource bundle名字的Logger.
    *
    * @param object 日志属于的实例对象
    * @param resourceBundle 日志所使用的国际化字符串镜象包的名字
    *
    * @return Return 指定resource bundle名字的Logger
    */
   public static Logger getLogger(Object object, String resourceBundle) {
      return Logger.getLogger(object,resourceBundle);
   }

   /**
    * 得到一个指定resource bundle名字的Logger.
    *
    * @param name 日志的逻辑名字
    * @param resourceBundle 日志所使用的国际化字符串镜象包的名字
    *
    * @return Return 指定resource bundle名字的Logger
    */
   public static Logger getLogger(String name, String resourceBundle) {
      return Logger.getLogger(name,resourceBundle);
   }

}
