/*
 * Declares the callbacks for a file's creation, deletion, writing and modification, plus failures
 * tied to a file.
 */
package com.landatro.javase.file;

import java.io.File;
import java.util.EventListener;

/*
 * 文件事件接收接口
 */
public interface FileListener extends EventListener {

    void onFileCreated(File file);

    void onFileDeleted(File file);

    void onFileWrited(File file);

    void onFileModified(File file);

    void onFileException(File file, Exception e);
}
