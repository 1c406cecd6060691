/*
 * Drives the image loader end to end under Robolectric with the app's configuration. One PNG is
 * written to the cache directory and another is served by a loopback HTTP server, and both are
 * displayed into ImageViews. The test checks the decoded sizes, that the download landed in the
 * disk cache under its MD5 name, and that a repeat request returns the very same Bitmap from
 * memory.
 */
package cn.evnofen.framework.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.evnofen.framework.imageloader.cache.disc.impl.UnlimitedDiscCache;
import cn.evnofen.framework.imageloader.cache.disc.naming.Md5FileNameGenerator;
import cn.evnofen.framework.imageloader.cache.memory.impl.WeakMemoryCache;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.ImageLoaderConfiguration;
import cn.evnofen.framework.imageloader.core.assist.ImageScaleType;
import cn.evnofen.framework.imageloader.core.assist.QueueProcessingType;
import cn.evnofen.framework.imageloader.core.display.FadeInBitmapDisplayer;
import cn.evnofen.framework.imageloader.core.download.BaseImageDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void showsFileAndHttpImagesInImageViews() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Different sizes, 40x30 served and 60x20 on disk, let the size checks tell the two views
		// apart.
		final byte[] served = png(40, 30);
		File local = new File(ctx.getCacheDir(), "local.png");
		OutputStream os = new FileOutputStream(local);
		os.write(png(60, 20));
		os.close();
		// Port 0 picks a free port and the loopback address keeps the server local; the URL below
		// reads the port back.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/img.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, served.length);
				exchange.getResponseBody().write(served);
				exchange.close();
			}
		});
		server.start();
		try {
			// As HiGoApplication.initImageLoader sets it up.
			File cacheDir = new File(ctx.getCacheDir(), "images");
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			DisplayImageOptions options = new DisplayImageOptions.Builder().delayBeforeLoading(300)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.displayer(new FadeInBitmapDisplayer(400)).build();
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(ctx)
					.memoryCacheExtraOptions(dm.widthPixels * 2 / 3, dm.heightPixels * 2 / 3)
					.threadPoolSize(4).threadPriority(1).tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
					.memoryCacheSizePercentage(13).diskCache(new UnlimitedDiscCache(cacheDir))
					.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(1000)
					.imageDownloader(new BaseImageDownloader(ctx))
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.defaultDisplayImageOptions(options).build());

			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
			ImageView fileView = new ImageView(ctx);
			ImageView httpView = new ImageView(ctx);
			// The options delay loading by 300 ms and the result is posted to the main looper, so
			// the views stay empty until awaitBitmap runs it.
			ImageLoader.getInstance().displayImage("file:///" + local.getPath(), fileView);
			ImageLoader.getInstance().displayImage(url, httpView);
			Bitmap fromFile = awaitBitmap(fileView);
			Bitmap fromHttp = awaitBitmap(httpView);
			// Both images are far below the configured size limits, so each is expected at its
			// original size.
			assertEquals(60, fromFile.getWidth());
			assertEquals(20, fromFile.getHeight());
			assertEquals(40, fromHttp.getWidth());
			assertEquals(30, fromHttp.getHeight());
			// The downloaded bytes must be in the disk cache under the name Md5FileNameGenerator
			// derives from the URL.
			assertTrue(new File(cacheDir, new Md5FileNameGenerator().generate(url)).isFile());

			// A second view of the same size is served from the memory cache at once.
			ImageView again = new ImageView(ctx);
			ImageLoader.getInstance().displayImage(url, again);
			// No looper runs between the call and this check, so displayImage itself must set the
			// drawable from the memory cache; assertSame demands the identical object, not a new
			// decode.
			assertSame(fromHttp, ((BitmapDrawable) again.getDrawable()).getBitmap());
		} finally {
			// Stopped in finally so that a failed assert doesn't leave the port bound.
			server.stop(0);
		}
	}

	private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds, each idling the main looper so posted
		// display work can run; if time runs out the line below throws.
		for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static byte[] png(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// One opaque fill; only the dimensions matter to the test.
		bitmap.eraseColor(0xff336699);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}
}
