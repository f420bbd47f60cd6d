/*
 * Robolectric tests of the Utils helpers, each against the application and a plain Activity. Image
 * loading is checked in three stages: an icon bundled in the assets, a repeat call served from the
 * cache, and a real download from a JDK HttpServer that is displayed and saved under the app's
 * image folder. The other tests cover Base64 JPEG output, preferences, phone numbers, size text,
 * meta-data, asset copying, intents, storage sizes and network checks.
 */
package org.veltelix.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landatro.android.util.AndroidUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Throws ClassCastException if the view holds anything but a BitmapDrawable.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void showImageTakesBundledIconCachedElseDownloadsAndSaves() throws Exception {
		FrameLayout frame = new FrameLayout(activity);
		ImageView view = new ImageView(activity);
		// showImage finds its target by this id, whether it searches from the activity or from the
		// frame.
		view.setId(7);
		frame.addView(view);
		activity.setContentView(frame);
		// "/icon.png" is bundled as assets/icons/_icon.png (3x2), so nothing is fetched from port 9
		Utils.showImage("http://127.0.0.1:9/icon.png", activity, 7);
		Bitmap bundled = shown(view);
		assertEquals(3, bundled.getWidth());
		Utils.showImage("http://127.0.0.1:9/icon.png", frame, 7);
		// The same Bitmap instance comes back through the frame overload, so both overloads share
		// one cache.
		assertSame(bundled, shown(view));

		ImageView other = new ImageView(app);
		// An ftp URL is not loaded, and the view is left without a drawable.
		Utils.showImage("ftp://127.0.0.1:9/icon.png", other);
		assertNull(other.getDrawable());

		byte[] png;
		try (InputStream in = app.getAssets().open("icons/_icon.png")) {
			png = in.readAllBytes();
		}
		// Port 0 picks a free port; the handler answers any path under /pics/ with the bundled
		// icon's bytes.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pics/", ex -> {
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		server.start();
		try {
			Utils.showImage("http://127.0.0.1:" + server.getAddress().getPort() + "/pics/remote.png", other);
			// The download finishes off the main thread. The loop waits up to 200 rounds of 50 ms,
			// about 10 s, and idles the main looper each round so the posted display step can run.
			for (int i = 0; i < 200 && other.getDrawable() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(3, shown(other).getWidth());
			// The saved name is the URL path with slashes turned into underscores:
			// /pics/remote.png becomes _pics_remote.png, just as /icon.png maps to the asset
			// _icon.png.
			File saved = new File(AndroidUtil.getApplicationImageDir(app), "_pics_remote.png");
			assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void imgToBase64GivesJpegOfBitmapOrOfFileThumbnail() throws Exception {
		Bitmap big = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
		// The Bitmap overload keeps full size, 1000 pixels wide; a null bitmap gives null.
		byte[] jpeg = Base64.decode(Utils.imgToBase64(big), Base64.DEFAULT);
		assertEquals(1000, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		assertNull(Utils.imgToBase64((Bitmap) null));

		File file = new File(app.getFilesDir(), "big.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			big.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The path overload returns a thumbnail: 1000x600 comes back as 250x150, a quarter each
		// way with the aspect ratio kept.
		jpeg = Base64.decode(Utils.imgToBase64(file.getPath()), Base64.DEFAULT);
		Bitmap thumb = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(250, thumb.getWidth());
		assertEquals(150, thumb.getHeight());
	}

	@Test
	public void preferencesDefaultToNo() {
		// A key never written reads as "no".
		assertEquals("no", Utils.SharedPreferencesRead(app, "pay"));
		Utils.SharedPreferencesWrite(app, "pay", "yes");
		assertEquals("yes", Utils.SharedPreferencesRead(app, "pay"));
	}

	@Test
	public void phoneNumberRules() {
		// Eleven digits with an accepted prefix pass: 130, 189 and 147 do, while 154 and 148 do
		// not. Ten digits and null both fail.
		assertTrue(Utils.isPhoneNumber("13012345678"));
		assertTrue(Utils.isPhoneNumber("18912345678"));
		assertTrue(Utils.isPhoneNumber("14712345678"));
		assertFalse(Utils.isPhoneNumber("15412345678"));
		assertFalse(Utils.isPhoneNumber("14812345678"));
		assertFalse(Utils.isPhoneNumber("1301234567"));
		assertFalse(Utils.isPhoneNumber(null));
	}

	@Test
	public void fileSizeText() {
		// Below 1024 the count stays in bytes. 1536 bytes is 1.5 K and shows as 2K, so the value
		// is rounded rather than cut.
		assertEquals("1023B", Utils.showFileSize(1023));
		assertEquals("1K", Utils.showFileSize(1024));
		assertEquals("2K", Utils.showFileSize(1536));
		assertEquals("5M", Utils.showFileSize(5L << 20));
		assertEquals("3G", Utils.showFileSize(3L << 30));
	}

	@Test
	public void metaValueFromManifest() {
		// The expected value comes from the manifest the tests run with; a missing key and a null
		// context both give null.
		assertEquals("http://127.0.0.1:8080/", Utils.getMetaValue(app, "SERVER_URL"));
		assertNull(Utils.getMetaValue(app, "NO_SUCH_KEY"));
		assertNull(Utils.getMetaValue(null, "SERVER_URL"));
	}

	@Test
	public void copyAssetsFileToSDCard() throws Exception {
		// The destination path is built with the FileUtils full-path rule. A missing asset makes
		// the copy return false.
		File dest = new File(new FileUtils().makeFullFilePath("channel.xml"));
		assertTrue(Utils.copyAssetsFileToSDCard("ChannelInfo.xml", "channel.xml", app));
		try (InputStream in = app.getAssets().open("ChannelInfo.xml")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(dest.toPath()));
		}
		assertFalse(Utils.copyAssetsFileToSDCard("none.xml", "none.xml", app));
	}

	@Test
	public void intentHelpers() {
		File photo = new File(app.getFilesDir(), "photo.jpg");
		// takePicture needs mounted storage. It asks the camera to write to the photo's file URI
		// and uses REQUEST_CODE_CAMERA.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Utils.takePicture(activity, photo);
		IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		assertEquals(Uri.fromFile(photo), r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(Utils.REQUEST_CODE_CAMERA, r.requestCode);

		Utils.selectPicture(activity);
		r = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, r.intent.getAction());
		assertEquals("image/*", r.intent.getType());
		assertEquals(Utils.REQUEST_CODE_IMAGE, r.requestCode);

		File out = new File(app.getFilesDir(), "crop.jpg");
		// The 120 passed in reaches the crop intent as outputY.
		Utils.startPhotoCrop(activity, Uri.fromFile(photo), 120, out);
		r = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", r.intent.getAction());
		assertEquals(120, r.intent.getIntExtra("outputY", 0));
		assertEquals(Uri.fromFile(out), r.intent.getParcelableExtra("output"));
		assertEquals(Utils.REQUEST_CODE_CROP, r.requestCode);

		Utils.startWebView(activity, "www.example.com");
		assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
		Utils.startWebView(activity, "https://example.com/a");
		assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noSdcardOrNoBrowserToasts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Utils.takePicture(activity, new File(app.getFilesDir(), "photo.jpg"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("SD卡不存在，不能拍照", ShadowToast.getTextOfLatestToast());

		// With checkActivities on, an intent that no activity handles throws
		// ActivityNotFoundException, which startWebView answers with a toast.
		shadowOf(app).checkActivities(true);
		Utils.startWebView(activity, "www.example.com");
		assertEquals("您的手机(平板)上没有安装浏览器，无法打开此链接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storageSizesBeyondIntRange() {
		// The counts are total, free and available blocks. A million blocks times the shadow block
		// size is past int range, so the sizes must be computed as long. sizes[0] is the available
		// space and sizes[1] the total.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 800_000, 600_000);
		long[] sizes = Utils.showFileAvailable();
		assertEquals(600_000L * ShadowStatFs.BLOCK_SIZE, sizes[0]);
		assertEquals(1_000_000L * ShadowStatFs.BLOCK_SIZE, sizes[1]);
	}

	@Test
	public void networkChecks() {
		// Robolectric starts with a connected active network; a null context counts as not
		// connected.
		assertTrue(Utils.isNetWorkConnected(app));
		assertTrue(Utils.CheckInternet(app));
		assertFalse(Utils.isNetWorkConnected(null));

		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		// A Wi-Fi network that is still CONNECTING counts as connected, but it is not ready, and
		// CheckInternet fails with it.
		assertTrue(Utils.isNetWorkConnected(app));
		assertFalse(Utils.CheckNetWorkReady(app));
		assertFalse(Utils.CheckInternet(app));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Utils.isNetWorkConnected(app));
	}
}
