/*
 * Uploads each log file as the multipart field "file" to one configured URL, using a new client
 * for each call. It returns true when the post completes and false on a malformed URL or an HTTP
 * error, printing the stack trace in both cases.
 */
package com.landatro.javase.exception;

import com.landatro.javase.file.FileHandler;
import com.landatro.javase.http.HttpClient;
import com.landatro.javase.http.HttpException;
import com.landatro.javase.http.HttpJavaClient;
import com.landatro.javase.http.HttpParams;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * 默认的文件上传处理器
 */
public class UploadHandler implements FileHandler{
    private String urlString;
    
    /*
     * urlString上传路径
     */
    public UploadHandler(String urlString){
        this.urlString = urlString;
    }

    @Override
    public boolean handle(File file) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        HttpClient httpClient = new HttpJavaClient();
        httpClient.setHost(url); 
        HttpParams params = new HttpParams();
        params.put("file", file);
        try {
            // The full URL string is passed as the path, while the host is also set from it.
            httpClient.multipartPostGetText(urlString, params);
            return true;
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return false;
    }

}
