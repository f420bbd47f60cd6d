/*
 * Java logging handler that serializes each accepted LogRecord into its own .log file under a
 * local directory, while a background thread posts those files to an HTTP server and deletes each
 * one once its post succeeds. The directory, server URL and level come from LogManager properties
 * keyed by this class's name plus .tmp, .url and .level. publish() and the upload pass share the
 * instance monitor, so files are never written and uploaded at the same time; publish() also
 * signals the uploader so new records need not wait out the full pause.
 */
package com.landatro.javase.log;

import com.landatro.javase.file.FileUtil;
import com.landatro.javase.http.HttpClient;
import com.landatro.javase.http.HttpJavaClient;
import com.landatro.javase.lang.ObjectUtil;
import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.StreamUtil;
import com.landatro.javase.util.SystemUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * 把log record先写入临时目录，再post到一个http服务器上，通过网络搜集日志.
 */

public class LogHttpHandler extends StreamHandler implements Runnable
{
    HttpClient httpClient= new HttpJavaClient();
    URL url = null;
    String filePath = null;

    boolean running = false;

    public LogHttpHandler(){
        LogManager manager = LogManager.getLogManager(); 
        String cname = getClass().getName();
        filePath = manager.getProperty(cname+ ".tmp");
        // Without a .tmp property the files go to a .log directory under the user home.
        if(StringUtil.isInvalid(filePath)){
          filePath = (new File(SystemUtil.getUserHome(), ".log")).getAbsolutePath();
        }
        try{
            // A missing or malformed .url property is only printed; url stays null and the handler
            // is still built.
            url = new URL(manager.getProperty(cname+ ".url"));
            httpClient.setHost(url);
        } catch(MalformedURLException e) {
            e.printStackTrace();
        }

        // Without a ".level" property the level StreamHandler set (INFO) stays; an unknown one
        // throws, and the upload thread is then never started.
        if(manager.getProperty(cname + ".level") != null) setLevel(Level.parse(manager.getProperty(cname + ".level")));
        running = true;
        // The constructor starts a daemon upload thread, so it does not keep the process alive;
        // close() ends it.
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void close() {
        running = false;
        ObjectUtil.notifyAll(this);
        super.close();
    }

    public void run() {
       while(running) {
          try{doRun();} catch(Exception e){ e.printStackTrace(); }
          // Pauses up to 60000 ms between passes; publish() and close() call ObjectUtil.notifyAll
          // on this same object.
          ObjectUtil.wait(this, 60000L);
       }
    }

    protected synchronized void doRun() throws Exception {
        File file = new File(filePath);
        File[] logs = file.listFiles(new FilenameFilter(){
                public boolean accept(File dir, String name) {
                    return name.endsWith(".log");
                }
            }
        );
        // listFiles returns null when the directory does not exist or is not a directory, and then
        // nothing is sent.
        if(logs != null) {
            for(File logFile:logs) {
                try{
                    httpClient.postGetText(url.getPath(), null, null, logFile);
                    // Deleted only after the post returns; a failed post leaves the file for the
                    // next pass.
                    logFile.delete();
                } catch(Exception e) {
                    e.printStackTrace();
                }                
            }
        }
    }

    public synchronized void publish(LogRecord record) {
        int levelValue = getLevel().intValue();
        if (record.getLevel().intValue() < levelValue) {
            return;
        }
        OutputStream out=null;
        try {
            // 忽略http包自身产生的日志
            if(String.valueOf(record.getLoggerName()).startsWith("com.landatro.javase.http")) return;

            File dir = FileUtil.getDir(filePath);
            // One new file per record, named from the current millisecond plus a unique suffix, so
            // two records in the same millisecond keep their own files.
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".log", dir);

            out = new BufferedOutputStream(new FileOutputStream(file));
            ObjectOutputStream objectOut = new ObjectOutputStream(out);

            // Each file holds exactly one Java-serialized LogRecord.
            objectOut.writeObject(record);
         
            ObjectUtil.notifyAll(this);  
        }catch(IOException ex){
            ex.printStackTrace();
        }finally{
            StreamUtil.close(out);
        }
    }
      
}
