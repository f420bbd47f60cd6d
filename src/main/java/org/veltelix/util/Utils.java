/*
 * Static Android helpers for input checks, storage and network queries, image handling,
 * preferences and asset copying. Image display first looks for a bundled copy under the assets
 * folder "icons/" and keeps decoded bitmaps in a shared, size-bounded map; if no bundled copy
 * exists, it falls back to a download task. The camera, pick and crop helpers start activities for
 * result with the REQUEST_CODE constants, so the caller's result handler must check for those
 * codes. The internet check runs a host-name lookup on a separate thread and waits for it with a
 * timed join.
 */
package org.veltelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.landatro.android.task.RemoteImageTask;
import com.landatro.android.util.AndroidUtil;
import com.landatro.android.util.BitmapUtil;
import com.landatro.android.util.ImageViewUtil;
import com.landatro.android.util.ToastUtil;
import com.landatro.javase.file.FileUtil;
import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.StreamUtil;
import com.landatro.javase.util.crypto.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	
	/**
	 * Upper bound used by bitmapCache; eviction triggers at size() >= 20, so the cache holds at
	 * most 19 entries after any put.
	 */
	public final static int CACHE_SIZE = 20;
	
	/**
	 * Distinct request codes passed to startActivityForResult so a result handler can tell these
	 * requests apart.
	 */
	public final static int REQUEST_CODE_CAMERA = 257;
	public final static int REQUEST_CODE_IMAGE = 258;
	public final static int REQUEST_CODE_CROP = 259;
	public final static int REQUEST_CODE_COMMENT_LOGIN = 260;
	
	private final static String TAG = "Utils";
	
	/**
	 * KB
	 */
	private static final double KB = 1024;
	/**
	 * MB
	 */
	private static final double MB = 1024 * 1024;
	/**
	 * GB
	 */
	private static final double GB = 1024 * 1024 * 1024;
	
	public static boolean isValid(String str){
		// Treats null, the empty string and the literal text "null" as invalid; whitespace-only
		// strings still count as valid.
		return str != null && str.length() > 0 && !"null".equals(str);
	}
	
	/**
	 * 正则表达式匹配手机号
	 * @param phone 手机号
	 * @return 
	 */
	public static boolean isPhoneNumber(String phone) {
		/*
		^表示行的开头
		(13[0-9])|(15[^4,\\D])|(18[^4,\\D]) 分别表示第二位为3,5,8，第三位可变的字符串
		\\d表示一位数字
		{8}表示有前面的\\d重复8次
		$表示行的结尾
		^((13[0-9])|(15[^4,\\D])|(18[^4,\\D])|(147))\\d{8}$
		*/
		
		if(StringUtil.isInvalid(phone)){
			return false;
		}
		
		// Requires exactly 11 digits: a 3-digit prefix (13x, 15x or 18x with x not 4, or 147)
		// followed by 8 digits. For example, "13812345678" matches, while "15412345678" and
		// "1381234567" do not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D])|(147))\\d{8}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Formats a byte count as B, K, M or G.
	 */
	public static String showFileSize(long size) {
		String fileSize;
		// Thresholds are binary: 1023 gives "1023B", while 1536 / 1024 = 1.5 is rounded by %.0f to
		// "2K".
		if (size < KB) {
			fileSize = size + "B";
		} else if (size < MB) {
			fileSize = String.format("%.0f", size / KB) + "K";
		} else if (size < GB) {
			fileSize = String.format("%.0f", size / MB) + "M";
		} else {
			fileSize = String.format("%.0f", size / GB) + "G";
		}

		return fileSize;
	}
	
	
	public static long[] showFileAvailable() {
		long[] sizes = new long[2];
		
		StatFs sf = AndroidUtil.getExternalStorageStatFs();
		
		  long blockSize = sf.getBlockSize(); // 获得SDCard上每个block的size
		  long blockCount = sf.getBlockCount(); // 获取sdcard上block的总数
		  long availCount = sf.getAvailableBlocks(); // 获取可供程序使用的Block的数量
		  
		  
		  // The products are computed as long, so both results are byte counts; index 0 holds
		  // available bytes and index 1 holds total bytes.
		  long available = availCount * blockSize; // 计算标准大小使用：1024，当然使用1000也可以
		  long total = blockCount * blockSize;
		  
		  sizes[0] = available;
		  sizes[1]  = total;
		
		return sizes;
	}
	
	
	/**
	 * MD5
	 * 
	 * @param s
	 * @return
	 */
	public static String MD5(String s) {
		// Encodes the string with the platform default charset before hashing, so a null argument
		// throws NullPointerException.
		return MD5.getMD5HexString(s.getBytes());
	}

	/**
	 * 判断是否连网
	 * 
	 * @return
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context or no active network yields false; unlike CheckNetWorkReady, this tests
		// isAvailable rather than isConnected.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * SD卡是否存在
	 * 
	 * @return
	 */
	public static boolean isExitsSdcard() {
		// Only the fully mounted state counts; read-only or unmounted media return false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}

	}

	
	
	
	/**
	 * Finds the ImageView inside the given container by id and delegates to showImage(String,
	 * ImageView).
	 */
	public static void showImage(String imageURL,Object containerView,int imageViewId){
		ImageView imageView = (ImageView) ImageViewUtil.findViewById(containerView, imageViewId);
		showImage(imageURL, imageView);
	}

	/**
	 * Uses insertion order because no access-order flag is passed, so the oldest inserted bitmap
	 * is dropped first however recently it was read. Only bitmaps decoded from bundled assets in
	 * showImage are stored here.
	 */
	private static final LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>(CACHE_SIZE, 0.75f) {
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			boolean isRemove = size() >= CACHE_SIZE;
			if (isRemove) {
				System.out.println("remove " + eldest.getKey());
			}
			return isRemove;
		};
	};

	public static Bitmap getBitmap(InputStream inputStream) {
		try {
			// Catching Throwable means any decode failure, including OutOfMemoryError, ends in a
			// null return instead of propagating.
			return BitmapFactory.decodeStream(inputStream);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 从服务器上下载远程图片
	 * 
	 * @param imgUrl
	 * @param imageView
	 */
	public static void showImage(String imgUrl,ImageView imageView) {
		try {
			// Invalid strings, URLs not starting with "http" and a null view are only logged.
			if (isValid(imgUrl) && imgUrl.startsWith("http") && imageView != null) {
				RemoteImageTask task = new RemoteImageTask(Request.getHttpClient(imgUrl), imageView);

				URL url = new URL(imgUrl);
				String fileName = url.getPath();

				InputStream inputReader = null;

				try {
					
					fileName = StringUtil.replace(fileName, "/", "_");
					
					inputReader = imageView.getResources().getAssets()
										.open("icons/"+fileName );
					
					
				} catch (Throwable e) {
					// not bundled in assets, fall back to download
				}
				
				Log.i(TAG, "load image " + fileName);
				
				// No bundled copy: the URL and the flattened save name go to the download task.
				if (inputReader == null) {
					task.setSaveName(fileName);
					task.download(imgUrl);
				} else {
					// The cache key is the flattened path, so the same path reached through
					// different hosts shares one entry; a hit skips decoding the opened stream.
					Bitmap bitmap = bitmapCache.get(fileName);
					
					if (bitmap == null) {
						Log.i(TAG, "load bitmap " + inputReader);

						Bitmap bitmap1 = getBitmap(inputReader);

						Log.i(TAG, "load bitmap1 " + bitmap1);
						
						bitmapCache.put(fileName, bitmap1);
						imageView.setImageDrawable(new BitmapDrawable(bitmap1));
						imageView.postInvalidate();
					} else{
						imageView.setImageDrawable(new BitmapDrawable(bitmap));
						imageView.postInvalidate();
					}
					// The asset stream is closed on both the cache-hit and cache-miss paths.
					inputReader.close();
				}

			}else{
				Log.i(TAG, "load image error " + imgUrl);
			}
		} catch (Throwable e) {
			// Any failure, including a malformed URL, is printed and swallowed, so callers get no
			// error signal.
			e.printStackTrace();
		}
	}
	
	
	
	public static String getImagePathOfUrl(Context context,String imageURL ){
			
		// The file name is derived from the URL by FileUtil.getCacheName and placed under the
		// directory from AndroidUtil.getApplicationImageDir.
		return AndroidUtil.getApplicationImageDir(context).getAbsolutePath()+File.separator + FileUtil.getCacheName(imageURL);
	}

	
	 /** 
     * 拍照 
     */
	public static void takePicture(final Activity activity,final File file){
        // Without mounted external storage, this shows a toast and starts nothing.
        if (!Utils.isExitsSdcard()) { 
        	ToastUtil.show(activity, "SD卡不存在，不能拍照");
            return; 
        } 
 
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
        
        // EXTRA_OUTPUT makes the camera app write the full-size picture to the given file; the
        // result comes back under REQUEST_CODE_CAMERA.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA); 
        
        
    }
	
	
    
	 /** 
     * 选择图片 
     */
    public static void selectPicture(final Activity activity) { 
    	Intent intent = new Intent(Intent.ACTION_PICK, null); 
        // Restricts the picker to external image media of any image type; the chosen item comes
        // back under REQUEST_CODE_IMAGE.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                                "image/*"); 
 
        activity.startActivityForResult(intent, REQUEST_CODE_IMAGE); 
    }
    
    
	 /** 
     * 裁剪图片方法实现 
     * @param uri 
     */ 
    public static void startPhotoCrop(final Activity activity,final Uri uri,final int size,final File outPutFile) { 
    	// If no activity answers this crop action, startActivityForResult throws
    	// ActivityNotFoundException, which this method does not catch.
    	Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/*"); 
        // crop为true是设置在开启的intent中设置显示的view可以剪裁 
        intent.putExtra("crop", "true"); 
         
        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX", 1); 
        // A 1:1 aspect ratio together with equal outputX and outputY values yields a square image
        // of size by size pixels.
        intent.putExtra("aspectY", 1); 
 
        // outputX,outputY 是剪裁图片的宽高 
        intent.putExtra("outputX", size); 
        intent.putExtra("outputY", size); 
        intent.putExtra("noFaceDetection", true); 
        intent.putExtra("outputFormat", "JPEG"); // 图像输出格式 
 
        // The cropped JPEG is written to outPutFile, and completion is reported under
        // REQUEST_CODE_CROP.
        intent.putExtra("output", Uri.fromFile(outPutFile)); 
        activity.startActivityForResult(intent, REQUEST_CODE_CROP); 
    } 
    
	/* 
	 * 描述：图片转成base64格式 
	 * @param bitMap 图片的bitmap文件流 
	 * @results 返回base64格式的图片 
	 */  
	public static String imgToBase64(Bitmap bitMap) {  
		String _result = null;  
		ByteArrayOutputStream _out = null;  
		  
		try {  
			_out = new ByteArrayOutputStream();  
			// Quality 100 is the maximum JPEG quality, and Base64.DEFAULT inserts line breaks into
			// the output. A null bitmap throws NullPointerException, which the catch turns into a
			// null result.
			bitMap.compress(Bitmap.CompressFormat.JPEG, 100, _out);  
			byte[] _arr = _out.toByteArray();  
			_result = Base64.encodeToString(_arr,Base64.DEFAULT);  
		} catch (Exception e) {  
			return null;  
		} finally {  
			if (_out != null) {  
				try {  
					// Closing a ByteArrayOutputStream has no effect, so this finally block cannot
					// lose the already encoded result.
					_out.close(); 
					_out = null;  
				} catch (IOException e) {  
					e.printStackTrace();  
				}  
			}  
		}  
		return _result;  
	} 
	
	
	/* 
	 * 描述：图片转成base64格式 
	 * @param imgPath 图片的路径 
	 * @results 返回base64格式的图片 
	 */
	public static String imgToBase64(String imgPath) {
		Bitmap thumbnail = null;
		String _result = null;
		ByteArrayOutputStream _out = null;
		try {
			// Encodes a thumbnail from BitmapUtil.getThumbnails rather than the full image; a null
			// thumbnail returns null.
			thumbnail = BitmapUtil.getThumbnails(imgPath);
			if (thumbnail != null) {
				_out = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, _out);
				byte[] _arr = _out.toByteArray();
				_result = Base64.encodeToString(_arr,Base64.DEFAULT);
			} else {
				return null;
			} 
		} catch (Exception e) { 
			return null;
		} finally { 
			if (_out != null) {
				try {
					_out.close();
					_out = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return _result;
	}
	
	
	public static void startWebView(Context context, String url) {
		if (isValid(url)) {
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}
			try {
				// A missing browser throws ActivityNotFoundException, which the catch turns into a
				// toast.
				context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
			} catch (Exception exception) {
				ToastUtil.show(context, "您的手机(平板)上没有安装浏览器，无法打开此链接");
			}
		}
		// Logs the URL even when it was invalid; a null URL is logged as "null".
		Log.e("startWebView", String.valueOf(url));
	}
	
	/**
	 * 取得AndroidManifest.xml里的MATE-DATA
	 * 
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String metaValue = null;
		// Returns null for null arguments, a failed package lookup, missing metadata, or a key
		// with no string value.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			// Without GET_META_DATA, the returned ApplicationInfo carries no metaData bundle.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				metaValue = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// own package not found, leave the value null
		}
		return metaValue;
	}
	
	public static boolean CheckNetWorkReady(final Context mContext)
	  {
	    // Unlike isNetWorkConnected, a null context throws here, and the test uses isConnected.
	    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetInfo != null && activeNetInfo.isConnected();
	  }
	
	/**
	 * Checks internet access by resolving a host name, waiting at most 2 seconds.
	 */
	public static final boolean CheckInternet(final Context mContext)
	  {
	   
	    boolean flg=false;
	    // The DNS lookup runs only when a network is active; otherwise the method returns false
	    // without touching the network.
	    if(CheckNetWorkReady(mContext)){
		    DNSLookupThread MDNSLookup = new DNSLookupThread("www.appvendor.example");
		      try
		      {
		        MDNSLookup.start();
		        // Waits at most 2000 ms. If resolution is slower, the flag is read before the
		        // lookup sets it, so the method returns false while the thread finishes on its
		        // own.
		        MDNSLookup.join(2000);
		      }
		      catch (final InterruptedException e1)
		      {
		        e1.printStackTrace();
		      }
		    if(MDNSLookup.isReachAble()){
		    	flg=true;
		    }  
	    }else {
	    	flg=false;
	    }
	    return flg;
	  }
	
	
	 /**
	  * Resolves one host name on its own thread and records whether resolution succeeded; callers
	  * read the outcome after join.
	  */
	 public static class DNSLookupThread extends Thread
	 {
	    private String hostname = null;
	    private boolean reachAble = false;

	    public DNSLookupThread(String hostname)
	    {
	      this.hostname = hostname;
	    }
	    
	    @Override
	    public void run()
	    {
	      try
	      {
	        @SuppressWarnings("unused")
	        InetAddress addr = InetAddress.getByName(hostname);
	        // Set only when getByName returns normally; an UnknownHostException leaves it false.
	        reachAble = true;

	        } catch (UnknownHostException e){
	            // Server not reachAble , do nothing
	        }
	      }

	    public synchronized boolean isReachAble()
	    {
	      return reachAble;
	    }
	  }
	 
	 /*
	  * Description,Shared Datas operation
	  */
	 public static void SharedPreferencesWrite(Context content,String key,String value){
	    
	     // Write and read use the same private preferences file, so values written here are
	     // visible to SharedPreferencesRead. commit() writes synchronously, and its boolean result
	     // is ignored.
	     SharedPreferences share = content.getSharedPreferences("KidsMathSave",Context.MODE_PRIVATE);
	       
	     SharedPreferences.Editor edit =share.edit();
	     edit.putString(key,value);
	     edit.commit();
	 }
	 
	 public static String SharedPreferencesRead(Context content,String key){
		    
	     SharedPreferences share = content.getSharedPreferences("KidsMathSave",Context.MODE_PRIVATE);
	     // A missing key returns the string "no", not null.
	     return (share.getString(key, "no"));
	 }
	 
	/*
	 * Description: Looking the expansion fileinfo in the App assets,we will copy it into sdcard 
	 */
	 
	 public static boolean isAssetsExist (String fileName,Context ctx) 
	 {
	    InputStream iStream = null;
	    try {
			// Only whether the stream opened matters; it is closed at once.
			iStream = ctx.getAssets().open(fileName);
			iStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // True exactly when open succeeded, because iStream stays null only if open throws; a
	    // failure in close after a successful open still reports true.
	    return (iStream!=null);
	 }
	 
	 public static boolean copyAssetsFileToSDCard (String fileName,String destFileName,Context ctx) throws IOException 
	 {
	    boolean Result = false;
	    InputStream iStream = null;
	    try {
			iStream = ctx.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // If the asset cannot be opened, the method returns false without creating the
	    // destination.
	    if (iStream!=null)
	    {
            // FileUtils.createSDFile supplies the destination file; a null result also ends with
            // false.
            File _outPutFile = new FileUtils().createSDFile(destFileName); 
            if (_outPutFile!=null)
            {
               FileOutputStream _outPutStream = new FileOutputStream(_outPutFile);
               if (_outPutStream!=null)
               {
                  // Copies in chunks of up to 1024000 bytes; read returns -1 at end of stream,
                  // which ends the loop.
                  byte[] _Buffer = new byte[1024000];

                  try {
                  int iSize = iStream.read(_Buffer);
                  while (iSize>0)
                  {
                       _outPutStream.write(_Buffer,0,iSize);
                       iSize = iStream.read(_Buffer);
                  }
                  _outPutStream.flush();
                  } finally {
                  // Both streams are closed whether or not the copy throws; a write IOException
                  // still propagates to the caller.
                  StreamUtil.close(_outPutStream, iStream);
                  }
                  // Reached only after the copy completes without an exception.
                  Result = true;
               }            	
            }
	    }
	
	    return Result;
	 }
}
