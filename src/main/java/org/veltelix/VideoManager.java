/*
 * Tracks per-course download state in DBRecord rows, kept both in a DBManager store and in a
 * DBRecordList loaded once at construction. queryInfo finds or creates a course's record and
 * checks that a downloaded file still exists; queryDelete removes the files. queryDownload marks
 * the record as downloading on the UI thread, gets a URL either from a test meta-data prefix or
 * from a server request through ThreadListTask, and hands it to onGotFileURL on a worker thread.
 * Callers share one instance through getInstance.
 */
package org.veltelix;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.MapUtil;

import java.io.File;
import java.util.Map;

import javax.ws.rs.WebApplicationException;

import org.veltelix.util.AppManager;
import org.veltelix.util.BaseAsyncTask;
import org.veltelix.util.DBManager;
import org.veltelix.util.DBRecord;
import org.veltelix.util.FileDownloadInterface;
import org.veltelix.util.FileUtils;
import org.veltelix.util.Request;
import org.veltelix.util.Utils;

// record status: 0 = not downloaded, 1 = downloaded, 2 = downloading
public class VideoManager
{

	private static VideoManager m_instance = null;
	private DBManager m_dbManager = null;
	DBRecordList m_dataList = null;
	Context m_context;
	
	public VideoManager(Context context)
	{
		m_context = context;
		m_dbManager = new DBManager(context);
		m_dataList = new DBRecordList();
		m_dataList.setData(m_dbManager.find());
	}
	
	/**
	 * Double-checked creation: the first caller's context is kept for the instance's lifetime and
	 * contexts passed later are ignored.
	 */
	public static VideoManager getInstance(Context context)
	{
		if (m_instance != null) return m_instance;

		synchronized (VideoManager.class)
		{
			if (m_instance == null)
			{
				m_instance = new VideoManager(context);
			}
		}
		
		return m_instance;
	}
	
	public DBRecord queryInfo(final String courseName)
	{
		// On a name miss a new status-0 record is built from the course name and stored in both
		// the database and the cached list, so later lookups find it.
		DBRecord dbRecord = m_dataList.findItemByName(courseName);
		
		if(dbRecord==null)
			{				
				dbRecord = new DBRecord(courseName, 0, "", "",courseName);
				m_dbManager.add(dbRecord);
				m_dataList.getData().add(dbRecord);
			}
		else if(dbRecord.getStatus()==1)
		{
			//检查file是否存在
			File file = new File(dbRecord.getZipPath());
			try{
				if (!file.exists())
					dbRecord.setStatus(0);
				m_dbManager.update(dbRecord);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return dbRecord;
	}
	
	public boolean queryDelete(final String courseName)
	{
		// Because queryInfo has already reset records whose file vanished, only a record still at
		// status 1 reaches the delete and every other status returns false; errors while deleting
		// are printed and still return true.
		DBRecord dbRecord = queryInfo(courseName);
		if( dbRecord!=null && dbRecord.getStatus()==1)
		{
			//delete file
			File file = new File(dbRecord.getZipPath());
			try{
			if (file.exists())
				FileUtils.RecursionDeleteFile(file);

			dbRecord.setStatus(0);
			m_dbManager.update(dbRecord);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else
			return false;
		
		return true;//删除操作完成
	}
	
	public boolean queryDownload(final String courseName, final GameActivityBase activity)
	{
		final DBRecord dbRecord = queryInfo(courseName);
		if(dbRecord == null)return false;
		
		AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{

				// The previous status is kept so a failed download can restore it.
				dbRecord.previousStatus = dbRecord.getStatus();
				dbRecord.setStatus(2);
				dbRecord.downloadProgress = 0;
				// to replace url from server with test url
				String testFlag = Utils.getMetaValue(m_context, "SELF_TEST_URL");
				// A non-empty SELF_TEST_URL meta-data value is used as a prefix for the record's
				// path, skipping the server lookup.
				if(testFlag!=null && testFlag.length()>0)
				{
					final String fileURL = testFlag+dbRecord.getPath();
					{
						//add to debug
						Log.e("Local URL TEST:", fileURL);
						new Thread()
						{public void run(){onGotFileURL(dbRecord, fileURL,activity);}}.start();
					}					
					return;
				}

				if(Utils.CheckInternet(m_context))
				{
					// The record's course id string must parse as an int here, or parseInt throws.
					int course_id = Integer.parseInt(dbRecord.getCourseID());
					ThreadListTask taskTd = new ThreadListTask(m_context, course_id, null , dbRecord,activity);
					taskTd.execute();	
				}
				else
					onGotFileURL(dbRecord, null,activity);

			} 
		});
		// True only means the work was posted to the UI thread, not that the download succeeded.
		return true;
	}
	/**
	 * Runs the blocking download, so callers start it on a worker thread; result 0 marks status 1,
	 * any failure restores the previous status saved on the record.
	 */
	private void onGotFileURL(final DBRecord dbRecord, String fileURL,GameActivityBase activity) 
	{
		int result;
		int statusBackup = dbRecord.previousStatus ;
		// 网络下载
		String fileName =  dbRecord.getName();
		FileUtils fileUtils = new FileUtils();
		if(fileURL == null)
			result = -10;
		else
			result = fileUtils.downloadRemoteFileToSD(fileURL, fileName, 
				new FileDownloadInterface()
				{public void downloadProgressChange(long progress) 
					{synchronized(dbRecord){dbRecord.downloadProgress=progress;}}}, 
				false
				); 

		// Only the success case writes to the database, storing the full path built for fileName
		// as the zip path; each failure code picks its own toast and changes the status in memory
		// alone.
		switch (result)
		{
			case 0:		
					// download is ok
					String unZipDir = fileUtils.makeFullFilePath(fileName);
					dbRecord.setZipPath(unZipDir);
					dbRecord.setStatus(1);
					m_dbManager.update(dbRecord);
					return;
			case -1:
					activity.showToast("网络错误,下载失败");
					dbRecord.setStatus(statusBackup);
					return;
			case -2:
					activity.showToast("解压失败");
					dbRecord.setStatus(statusBackup);
					return;
			case -10:
					activity.showToast("网络错误,无法取得下载地址");
					dbRecord.setStatus(statusBackup);
					return;
			default:
					activity.showToast("IO错误");
					dbRecord.setStatus(statusBackup);
		}
	}
	
	final class ThreadListTask extends BaseAsyncTask<Integer, Map>
	{
		private int course_id;
		private DBRecord record;
		private GameActivityBase activity;

        ThreadListTask(Context context, int id, LinearLayout loading, DBRecord _record, GameActivityBase activity)
        {
            // Posts to the "download/standalone/hs_pp" request method with the course id;
            // queryDownload passes no loading view.
            super(context, "download/standalone/hs_pp", loading);
            course_id = id;
            this.record = _record;
            this.activity = activity;
        }

        @Override
        protected Map doInBackground(Integer... params)
        {
        	Map data;
            try
            {
                // A WebApplicationException is turned into an error map by Request.getErrorJSON,
                // so a failed call still yields a result for onPostExecute to check.
                Map map = Request.getRequestMap(requestMethod);
                map.put("id", course_id);
                data = Request.getClient().post(requestMethod, map);
            }
            catch (WebApplicationException e)
            {
                data = Request.getErrorJSON(e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(Map result)
        {
            super.onPostExecute(result);

            // A response that fails Request.isOK, or an OK one with an empty download_url, goes
            // through the -10 path, which restores the status.
            if (Request.isOK(context, result))
            {
            	final String download_url = MapUtil.getString(result, "download_url");
            	if(StringUtil.isValid(download_url))
            	{
            		// The blocking download runs on a new thread.
            		new Thread(){public void run(){onGotFileURL(record, download_url,activity);}}.start();
            	}
            	else onGotFileURL(record, null,activity);
            }
            else
            {
                onGotFileURL(record, null,activity);
            }
        }
    }

}
