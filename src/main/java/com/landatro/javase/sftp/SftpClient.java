/*
 * Opens a password-authenticated SFTP channel through JSch, then runs upload, download, delete and
 * list operations on a channel the caller passes in. connect must come first. Each file operation
 * first changes the channel's remote working directory, and none of them closes the connection.
 * Upload, download and delete report failure by printing the stack trace and returning false. The
 * caller ends the session when done, as main does.
 */
package com.landatro.javase.sftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.landatro.javase.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

public class SftpClient
{
    public ChannelSftp connect(String host, int port, String username, String password)
    {
        ChannelSftp sftp = null;
        Session sshSession = null;
        try
        {
            JSch jsch = new JSch();
            // Host keys are read from the user's known_hosts file; because StrictHostKeyChecking
            // is set to yes below, a host missing from it or with a changed key makes the session
            // connect fail.
            jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
            sshSession = jsch.getSession(username, host, port);
            System.out.println("Session created.");
            sshSession.setPassword(password);
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "yes");
            sshSession.setConfig(sshConfig);
            sshSession.connect();
            System.out.println("Session connected.");
            System.out.println("Opening Channel.");
            Channel channel = sshSession.openChannel("sftp");
            // The session must already be connected to open the channel, and the channel is only
            // usable as ChannelSftp after its own connect.
            channel.connect();
            sftp = (ChannelSftp) channel;
            System.out.println("Connected to " + host + ".");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A session left connected when the channel fails would stay open.
            if (sshSession != null) sshSession.disconnect();
        }
        // Null when any step failed; passing that null to upload, download or delete makes them
        // fail with NullPointerException, which they catch and turn into false.
        return sftp;
    }

    /**
     * 上传文件
     * 
     * @param directory 上传到该目录
     * @param uploadFile 要上传的文件
     * @param sftp
     */
    public boolean upload(String directory, String uploadFile, ChannelSftp sftp)
    {
        InputStream input = null;
        try
        {
            // cd changes the channel's working directory, and that change persists for later calls
            // on the same channel.
            sftp.cd(directory);
            File file = new File(uploadFile);
            input = new FileInputStream(file);
            // Stored under the local file's base name only, inside the directory just entered.
            sftp.put(input, file.getName());

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            StreamUtil.close(input);
        }

        return true;
    }

    /**
     * 下载文件
     * 
     * @param directory 下载文件所在目录
     * @param downloadFile 下载的文件
     * @param saveFile 存在本地的路径
     * @param sftp
     */
    public boolean download(String directory, String downloadFile, String saveFile, ChannelSftp sftp)
    {
        OutputStream output = null;
        try
        {
            sftp.cd(directory);
            File file = new File(saveFile);
            // Creates or truncates the local file before the transfer starts, so a failed get can
            // leave an empty or partial file behind.
            output = new FileOutputStream(file);
            // downloadFile is resolved relative to the directory entered above.
            sftp.get(downloadFile, output);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            StreamUtil.close(output);
        }

        return true;
    }

    /**
     * Delete文件
     * 
     * @param directory 要删除的文件所在目录
     * @param deleteFile 要删除的文件
     * @param sftp
     */
    public boolean delete(String directory, String deleteFile, ChannelSftp sftp)
    {
        try
        {
            sftp.cd(directory);
            // The file name is resolved relative to the directory entered above.
            sftp.rm(deleteFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 列出目录下的文件
     * 
     * @param directory 要列出的目录
     * @param sftp
     * @return
     * @throws SftpException
     */
    @SuppressWarnings("unchecked")
    public Vector listFiles(String directory, ChannelSftp sftp) throws SftpException
    {
        // Unlike the other operations, errors here propagate as SftpException instead of becoming
        // a return value.
        return sftp.ls(directory);
    }

    public static void main(String[] args)
    {
        SftpClient sf = new SftpClient();
        String host = "203.0.113.10";
        int port = 22;
        String username = "sftpuser";
        String password = "PASSWORD_PLACEHOLDER";
        String directory = "/home/sftpuser";
        String uploadFile ="/sdcard/gfanmobile.apk";

        // upload's boolean result is ignored here.
        ChannelSftp sftp = sf.connect(host, port, username, password);
        sf.upload(directory, uploadFile, sftp);

        try
        {
            System.out.println("finished");
            // Disconnecting the session also ends the channel opened on it; the null check covers
            // a connect that failed.
            if (sftp != null) sftp.getSession().disconnect();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

    }
}
