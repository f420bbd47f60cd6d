package com.landatro.javase.file;

import java.io.File;

/*
 * 文件处理器接口
 */
public interface FileHandler {

    /**
     * 处理一个文件.
     *
     * @param file 要处理的文件
     * @return 处理成功返回true, 否则返回false
     */
    boolean handle(File file);
}
