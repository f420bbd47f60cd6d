package com.landatro.javase.log;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.LogManager;

/**
 * JDK日志接口代理包装类.
 */
public class Logger
{
   java.util.logging.Logger log=null;

   private Logger(String name) {
      // Each wrapper is new, but the JDK returns the same underlying logger for the same name.
      log= java.util.logging.Logger.getLogger(name);
   }

   private Logger(String name,String resourceBundle) {
      log= java.util.logging.Logger.getLogger(name,resourceBundle);
   }

   /**
    * 得到一个默认的Logger.
    *
    * @param clazz 日志属于的类
    *
    * @return Return 默认的Logger
    */
   public static Logger getLogger(Class clazz) {
      // A null class or object throws NullPointerException before any logger is made.
      return new Logger(clazz.getName());
   }

   /**
    * 得到一个默认的Logger.
    *
    * @param object 日志属于的实例对象
    *
    * @return Return 默认的Logger
    */
   public static Logger getLogger(Object object) {
      return new Logger(object.toString());
   }

   /**
    * 得到一个默认的Logger.
    *
    * @param name 日志的逻辑名字
    *
    * @return Return 默认的Logger
    */
   public static Logger getLogger(String name) {
      return new Logger(name);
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
      return new Logger(clazz.getName(),resourceBundle);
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
      return new Logger(object.toString(),resourceBundle);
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
      return new Logger(name,resourceBundle);
   }

   /**
    * 得到消息的格式模式，目前直接返回msg.
    *
    * @param msg message bundle的key
    *
    * @return Return msg
    */
   private static String getMessage(String msg) {
      // Returns the key unchanged; message lookup and formatting are left to java.util.logging
      // with the resource bundle given at creation.
      return msg;
   }

   /**
    * 测试FINEST等级是否可记录到日志文件中.
    *
    * @return 如果应记录到日志中，返回true
    */
   public boolean isDebug() {
      // Debug maps to FINEST, the lowest level, so it is usually off under the default
      // configuration.
      return log.isLoggable(Level.FINEST);
   }

   /**
    * 使用FINEST等级记录调试日志. msg作为国际化资源文件的key，找到对应的国际化字符串msg以后,
    * 并作为messageFormat的模式，使用MessageFormat进行格式化输出.
    *
    * @param msg message bundle的key
    * @param values 字符串饮值
    */
   public void debug(String msg,Object... values) {
      msg = getMessage(msg);
      // The varargs array becomes the record parameters, filled into {0}, {1} placeholders when
      // formatted.
      log.log(Level.FINEST, msg, values);
   }

   /**
    * 使用FINEST等级记录异常错误的日志.
    *
    * @param msg message bundle的key
    * @param e 异常或错误
    */
   public void debug(String msg, Throwable e) {
      msg = getMessage(msg);
      // With a Throwable the message is not formatted with parameters; the throwable is attached
      // to the record.
      log.log(Level.FINEST, msg,e);
   }

   /**
    * 测试INFO等级是否可记录到日志文件中.
    *
    * @return 如果应记录到日志中，返回true
    */
   public boolean isInfo() {
      return log.isLoggable(Level.INFO);
   }

   /**
    * 使用INFO等级记录信息日志. msg作为国际化资源文件的key，找到对应的国际化字符串msg以后,
    * 并作为messageFormat的模式，使用MessageFormat进行格式化输出.
    *
    * @param msg message bundle的key
    * @param values 字符串饮值
    */
   public void info(String msg,Object... values) {
      msg = getMessage(msg);
      log.log(Level.INFO, msg, values);
   }

   /**
    * 测试SEVERE等级是否可记录到日志文件中.
    *
    * @return 如果应记录到日志中，返回true
    */
   public boolean isError() {
      return log.isLoggable(Level.SEVERE);
   }

   /**
    * 使用SEVERE等级记录错误日志. msg作为国际化资源文件的key，找到对应的国际化字符串msg以后,
    * 并作为messageFormat的模式，使用MessageFormat进行格式化输出.
    *
    * @param msg message bundle的key
    * @param values 字符串饮值
    */
   public void error(String msg, Object... values) {
      msg = getMessage(msg);
      log.log(Level.SEVERE,msg,values);
   }

   /**
    * 使用SEVERE等级记录异常错误的日志.
    *
    * @param msg message bundle的key
    * @param e 异常或错误
    */
   public void error(String msg, Throwable e) {
      msg = getMessage(msg);
      log.log(Level.SEVERE,msg,e);
   }

   /**
    * 测试WARNING等级是否可记录到日志文件中.
    *
    * @return 如果应记录到日志中，返回true
    */
   public boolean isWarn() {
      return log.isLoggable(Level.WARNING);
   }

   /**
    * 使用WARNING等级记录警告日志. msg作为国际化资源文件的key，找到对应的国际化字符串msg以后,
    * 并作为messageFormat的模式，使用MessageFormat进行格式化输出.
    *
    * @param msg message bundle的key
    * @param values 字符串饮值
    */
   public void warn(String msg,Object... values) {
      msg = getMessage(msg);
      log.log(Level.WARNING,msg,values);
   }

   /**
    * 使用WARNING等级记录异常错误的日志.
    *
    * @param msg message bundle的key
    * @param e 异常或错误
    */
   public void warn(String msg, Throwable e) {
      msg = getMessage(msg);
      log.log(Level.WARNING, msg, e);
   }

    public static void main(String[] args) throws IOException
    {
        InputStream in = Logger.class.getClassLoader().getResourceAsStream("logging1.properties");
		Logger logger = getLogger("test1");
		// The configuration is read after the logger is made, and the logger takes its level from
		// the new configuration.
		LogManager.getLogManager().readConfiguration(in);
		// This goes to warn(String, Throwable), so "{0}" stays unformatted and the exception is
		// attached.
		logger.warn("this is test {0}", new Exception());
		try {
			// The wait gives background handlers, such as the upload thread, time to run before
			// main returns.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}	
}
