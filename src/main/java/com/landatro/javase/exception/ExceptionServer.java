package com.landatro.javase.exception;

import com.landatro.javase.file.FileHandler;
import com.landatro.javase.file.FileUtil;
import com.landatro.javase.lang.ExceptionUtil;
import com.landatro.javase.lifecycle.LifecycleThread;
import com.landatro.javase.util.StreamUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 异常处理服务类,默认每1分钟检测一次日志文件并交给处理器
 */
public class ExceptionServer extends LifecycleThread implements Thread.UncaughtExceptionHandler{
    /**
     * SimpleDateFormat is not thread-safe; uncaughtException is synchronized, so crashing threads
     * use this shared instance one at a time.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private String                  logDir = null;
    private List<FileHandler> handlers = new ArrayList<FileHandler>();
    /**
     * 是否保留日志文件
     */
    private boolean localSave = true;

    public boolean isLocalSave() {
        return localSave;
    }

    public void setLocalSave(boolean localSave) {
        this.localSave = localSave;
    }

    public String getLogDir() {
        return logDir;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.landatro.javase.lifecycle.LifecycleThread#doInit()
     */
    @Override
    protected void doInit() {
        super.doInit();
        // The interval is 60000 ms, one scan per minute.
        this.setInterval(60000); //每分钟检测一次
        // Registering as the process-wide default handler means only threads without their own
        // handler are reported here.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Hook for subclasses to add extra lines between the thread name and the stack trace; it does
     * nothing by default.
     */
    public void writeLog(BufferedWriter out) throws IOException {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread,
     * java.lang.Throwable)
     */
    @Override
    public synchronized void uncaughtException(Thread t, Throwable e) {
        if (e == null) {
            return;
        }
        e.printStackTrace();

        //写入文件
        String fileName = "crash_" + format.format(new Date());
        // A second crash in the same second gets a numbered name instead of replacing the first.
        String baseName = fileName;
        for (int i = 1; new File(logDir, fileName + ".log").exists(); i++) fileName = baseName + "_" + i;
        BufferedWriter out = null;
        // The report is written under a .tmp name and only renamed to .log once the writer is
        // closed, so doRun never picks up a half-written file.
        File file = new File(logDir, fileName + ".tmp");
        try {
            out = new BufferedWriter(new FileWriter(file));
            out.append(t.getName());
            out.newLine();
            writeLog(out);
            out.newLine();
            out.write(ExceptionUtil.getExceptionStackTrace(e));
            out.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            StreamUtil.close(out);
            // The rename runs even after a write failure, so a partial report still reaches the
            // handlers.
            FileUtil.renameTo(file, new File(logDir, fileName + ".log"));
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.landatro.javase.lifecycle.LifecycleThread#doRun()
     */
    @Override
    public void doRun() throws Exception {
        File dir = new File(logDir);
        File[] logs = dir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }

        });
        // listFiles returns null when logDir is missing or unreadable; there is nothing to scan.
        if (logs == null) return;
        for (File log : logs) {
            boolean handled = handleLogFile(log);
            //已处理的日志改名保留或删除
            if(localSave) {
                // Renaming to .log.up takes the file out of the .log filter, so it is not handled
                // again on the next scan.
                log.renameTo(new File(logDir, log.getName() + ".up"));
            }else if (handled) {
                // A log that a handler failed on stays for the next scan rather than being lost.
                log.delete();
            }
        }

    }
    
    public void addFileHandler(FileHandler handler){
        this.handlers.add(handler);
    }
    
    public void removeFileHandler(FileHandler handler){
        this.handlers.remove(handler);
    }
    
    /**
     * Every handler gets the file; true only when every handler succeeded.
     */
    public boolean handleLogFile(File file){
        boolean handled = true;
        for(FileHandler handler : handlers){
            handled &= handler.handle(file);
        }
        return handled;
    }

}
