/*
 * Files each crash log as an issue in a tracker over HTTP. handle logs in with the stored username
 * and password. Only when the reply body matches the ok login text, ignoring case, does it send
 * the project, the file name as summary and the file's UTF-8 text as description. It returns true
 * when the issue request completes or reports status 201. It returns false on a failed login, a
 * bad URL or any other HTTP error, so ExceptionServer keeps the log for a later scan when
 * localSave is off.
 */
package com.landatro.javase.exception;

import com.landatro.javase.file.FileHandler;
import com.landatro.javase.file.FileUtil;
import com.landatro.javase.http.HttpException;
import com.landatro.javase.http.HttpJavaClient;
import com.landatro.javase.http.HttpParams;
import com.landatro.javase.lang.ThreadUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class PostTrackHandler implements FileHandler {
    /**
     * One client serves every call, and its host is reset from url at the start of each handle, so
     * setUrl takes effect on the next file.
     */
    HttpJavaClient httpClient = new HttpJavaClient();
    private String username;
    private String password;
    private String url;
    private String project;

    public PostTrackHandler(String username, String password, String url, String project) {
        this.username = username;
        this.password = password;
        this.url = url;
        this.project = project;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public boolean handle(File file) {
        boolean success = true;
        try {
            this.httpClient.setHost(new URL(url));
            HttpParams params = new HttpParams();
            params.put("login", username);
            params.put("password", password);
            String text = httpClient.postGetText("/youtrack/rest/user/login", params);
            if ("<login>ok</login>".equalsIgnoreCase(text)) {
                HttpParams issueParam = new HttpParams();
                issueParam.put("project", project);
                issueParam.put("summary", file.getName());
                // The whole file is read into the description and sent as a form body, so a large
                // log does not make an over-long URL.
                issueParam.put("description", FileUtil.readFileText(file,"UTF-8"));
                this.httpClient.putGetText("/youtrack/rest/issue", issueParam);
                return success;
            }else{
                return false;
            }
        } catch (HttpException e) {
            // A 201 Created status reaches this point as an exception and is counted as success.
            if(e.getStatusCode()==201){
                return success;
            }
            e.printStackTrace();
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Posts one log file directly with fixed credentials and project, then sleeps 100000 ms so the
     * process stays alive.
     */
    public static void main(String[] args) {
        new ExceptionServer();
        PostTrackHandler tracker = new PostTrackHandler("USERNAME","PASSWORD","http://tracker.example/","M1");
        tracker.handle(new File("D://crash/test.log"));
        ThreadUtil.sleep(100000);
    }

}
