/*
 * Application start-up that fills static fields of Request before any activity runs: a
 * phone-or-tablet flag, a device id, a model and release string, the app version name, and channel
 * settings read from the ChannelInfo.xml asset. Push setup runs first in onCreate, and the helpers
 * share no state beyond the Request fields they write. onLowMemory only asks the VM for a garbage
 * collection.
 */
package org.veltelix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;

import cn.jpush.android.api.JPushInterface;

import com.landatro.android.util.PackageUtil;
import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.CollectionUtil;
import com.landatro.javase.util.MapUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.veltelix.util.Request;
import org.xmlpull.v1.XmlPullParser;

public class MyApplication extends Application{
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		JPushInterface.init(this);     		// 初始化 JPush
		
		isPhone();
		setDeviceId();
		setDeviceInfo();
		Request.appversion_value = PackageUtil.getPackageVersionName(this);
		List<Map> list =this.readAssetsXML(this, "ChannelInfo.xml");
		// When the read gives a usable list, only the first map counts: its "enable" attribute
		// feeds isChannelEnable and its "id" feeds channelid_value; a null list from a failed read
		// leaves both unchanged.
		if(CollectionUtil.isValid(list)){
			Request.isChannelEnable = MapUtil.getBoolean(list.get(0), "enable");
			Request.channelid_value = MapUtil.getInt(list.get(0), "id");
		}
	}
	
	private void isPhone(){
		// Masks out the screen-size bits of screenLayout; LARGE and above count as tablet, so
		// small and normal screens set isPhone true.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean tabletSize = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        Request.isPhone = !tabletSize;
	}
	
	private void setDeviceId(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // When StringUtil judges the telephony id invalid, the secure ANDROID_ID setting is used
        // instead.
        Request.udid_value = tm.getDeviceId();
        if (StringUtil.isInvalid(Request.udid_value))
            Request.udid_value = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	private void setDeviceInfo(){
		Request.uadetail_value = android.os.Build.MODEL + android.os.Build.VERSION.RELEASE;  //手机型号
	}
	
	/**
	 * Each element becomes a map of attribute names to values, added at its end tag; a child's
	 * start tag replaces the pending map, so an element with children is dropped and only the
	 * innermost is kept. For example, a root wrapping one empty element with enable and id
	 * attributes yields a one-map list. Any parse or I/O error returns null.
	 */
	private List<Map> readAssetsXML(Context context, String fileName) {
    	XmlPullParser parser = Xml.newPullParser();
		List<Map> list = null;
		try {
			InputStream inStream = context.getAssets().open(fileName);
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
        	Map map = null;
        	while (eventType != XmlPullParser.END_DOCUMENT) {
        		switch (eventType) {
        		case XmlPullParser.START_DOCUMENT:
        			list = new ArrayList<Map>();
        			break;
        		case XmlPullParser.START_TAG:
        			map = new HashMap();
        			final int attrCount = parser.getAttributeCount();
        			for (int i = 0; i < attrCount; i++)
        				map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        			break;
        		case XmlPullParser.END_TAG:
        			if (map != null) {
        				list.add(map);
        				map = null;
        			}
        			break;
        		}
        		eventType = parser.next();
        	}
        	inStream.close();
        } catch (Exception e) {
        	list = null;
        	e.printStackTrace();
        }
        return list;
    }
}
