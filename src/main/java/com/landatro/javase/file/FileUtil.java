package com.landatro.javase.file;

import com.landatro.javase.util.crypto.MD5;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/*
 * 文件的一些操作
 */
public class FileUtil {

    /**
     * 文件改名，目标文件已存在时先删除.
     *
     * @param from 原文件
     * @param to 目标文件
     * @return 改名成功返回true
     */
    public static boolean renameTo(File from, File to) {
        // Deleting first makes the rename behave the same on platforms where File.renameTo fails
        // onto an existing file.
        if (to.exists()) to.delete();
        return from.renameTo(to);
    }

    /**
     * 以指定编码读出整个文件的文本.
     *
     * @param file 文件
     * @param encoding 编码
     * @return 文件的文本, 读取出错时返回null
     */
    public static String readFileText(File file, String encoding) {
        try {
            // The whole file is read into memory at once. An unknown encoding throws
            // UnsupportedEncodingException, which is an IOException, so it also gives null.
            return new String(Files.readAllBytes(file.toPath()), encoding);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 得到目录, 不存在时创建.
     *
     * @param path 目录路径
     * @return 目录
     */
    public static File getDir(String path) {
        File dir = new File(path);
        // The mkdirs result is not checked, so the returned directory may still not exist.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * 由URL得到缓存文件名: URL的MD5十六进制串.
     *
     * @param url URL
     * @return 缓存文件名
     */
    public static String getCacheName(String url) {
        // UTF-8 bytes make the name the same on every platform; one URL always maps to one name.
        return MD5.getMD5HexString(url.getBytes(StandardCharsets.UTF_8));
    }
}
