/*
 * Drives the album and the camera screen on a Robolectric runtime, with photos served by
 * MediaStoreHost. Each step that starts a screen is followed by nextStarted and open. The shadow
 * runtime does not pass results between screens, so each result is handed back with receiveResult,
 * innermost screen first. The first test picks photos in the album for the address form's two
 * ID-card images. The second captures and crops through intents whose output files the test writes
 * itself.
 */
package cn.mivabex.higo.address;

import static cn.mivabex.higo.address.AddressTest.advance;
import static cn.mivabex.higo.address.AddressTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.album.AlbumCameraActivity;
import cn.mivabex.higo.app.album.AlbumGridActivity;
import cn.mivabex.higo.app.album.AlbumListActivity;
import cn.mivabex.higo.app.album.AlbumShowActivity;
import cn.mivabex.higo.app.main.AddressNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Album and camera: photos come from the device's media store (MediaStoreHost); the camera and
 * the cropper are the device's own apps, whose results the tests supply.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTest {

	@Test
	public void albumPicksUpToTheLimitAcrossBucketsPreviewsAndReturnsThePaths() throws Exception {
		// Four photos in two buckets, Camera with three and Screenshots with one, so the grid and
		// the bucket list have known counts.
		MediaStoreHost store = MediaStoreHost.install();
		File a = photo("a"), b = photo("b"), c = photo("c"), shot = photo("shot");
		store.add("Camera", a, "image/png");
		store.add("Camera", b, "image/png");
		store.add("Camera", c, "image/png");
		store.add("Screenshots", shot, "image/jpeg");
		// The form's left ID-card image opens the camera chooser; cameraIntent is kept so the
		// chooser's final result can go back to the form.
		final AddressNewActivity form = (AddressNewActivity) open(new Intent("cn.mivabex.ACTION_ADDRESS_NEW")).get();
		form.findViewById(R.id.addressnew_idcard_leftimg).performClick();
		Intent cameraIntent = nextStarted();
		final AlbumCameraActivity camera = (AlbumCameraActivity) open(cameraIntent).get();
		advance(300);
		clickText(camera.getWindow().getDecorView(), "从相册选择");
		Intent gridIntent = nextStarted();
		final AlbumGridActivity grid = (AlbumGridActivity) open(gridIntent).get();
		final GridView cells = (GridView) grid.findViewById(R.id.gridview);
		// The grid opens on the Camera bucket, so its three cells must be shown before any tap.
		waitForCells(cells, 3);
		assertTrue(AddressTest.visibleTexts(grid).contains("Camera"));
		// Two taps reach the limit of 2, which the count shows; a third tap is refused with the
		// limit toast.
		tapCell(cells, 0);
		tapCell(cells, 1);
		assertEquals("2", text(grid, R.id.albumlist_right_count));
		tapCell(cells, 2);
		assertEquals("最多只能选择2张图片", toast());

		// The title's back opens the buckets; the chosen bucket fills the grid.
		clickBack(grid);
		Intent listIntent = nextStarted();
		AlbumListActivity buckets = (AlbumListActivity) open(listIntent).get();
		advance(300);
		ListView rows = (ListView) buckets.findViewById(R.id.listview);
		// Each bucket row shows its name and photo count: Camera 3, Screenshots 1.
		assertEquals(2, rows.getCount());
		assertTrue(AddressTest.visibleTexts(buckets).containsAll(Arrays.asList("Camera", "3", "Screenshots", "1")));
		// Row 1 is Screenshots; its result is handed back to the grid, which reloads with that
		// bucket's single cell.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		shadowOf(grid).receiveResult(listIntent, shadowOf(buckets).getResultCode(), shadowOf(buckets).getResultIntent());
		waitForCells(cells, 1);
		assertTrue(AddressTest.visibleTexts(grid).contains("Screenshots"));

		// Preview shows the chosen photos one a page; its finish returns them through the album.
		clickText(grid.getWindow().getDecorView(), "预览");
		Intent showIntent = nextStarted();
		AlbumShowActivity show = (AlbumShowActivity) open(showIntent).get();
		// "1/2" shows that both photos picked in Camera are still chosen after switching to
		// Screenshots.
		assertTrue(AddressTest.visibleTexts(show).contains("1/2"));
		clickText(show.getWindow().getDecorView(), "完成");
		// The preview's finish makes the grid finish too; the grid's result then goes to the
		// camera screen, which finishes with the paths under ALBUM_DATA.
		shadowOf(grid).receiveResult(showIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		assertTrue(grid.isFinishing());
		shadowOf(camera).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		assertTrue(camera.isFinishing());
		ArrayList<String> paths = shadowOf(camera).getResultIntent().getStringArrayListExtra("ALBUM_DATA");
		// The paths come back as c then b; the form gives the first to the left image's tag and
		// the second to the right image's.
		assertEquals(Arrays.asList(c.getAbsolutePath(), b.getAbsolutePath()), paths);
		shadowOf(form).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		assertEquals(c.getAbsolutePath(), form.findViewById(R.id.addressnew_idcard_leftimg).getTag());
		assertEquals(b.getAbsolutePath(), form.findViewById(R.id.addressnew_idcard_rightimg).getTag());
	}

	@Test
	public void cameraCaptureGoesToTheCropperAndReturnsTheCroppedFile() throws Exception {
		MediaStoreHost.install();
		// The bundle asks for a result with request code 207 and switches cropping on through
		// ALBUM_CROPPER.
		Bundle b = new Bundle();
		b.putBoolean("startActity_for_result", true);
		b.putInt("requestCode", 207);
		b.putInt("ALBUM_MODE", 0);
		b.putBoolean("ALBUM_CROPPER", true);
		ProtocolUtil.jumpOperate(AddressTest.host(), "actAlbumCamera", b, 34);
		AlbumCameraActivity camera = (AlbumCameraActivity) open(nextStarted()).get();
		clickText(camera.getWindow().getDecorView(), "拍照");
		Intent capture = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera app writes the photo where the media store row points.
		Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output uri names a row that MediaStoreHost.insert made, whose _data is
		// DCIM/Camera/IMG_<id>.jpg; reading it gives the path of the shot.
		Cursor cursor = camera.getContentResolver().query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File shot = new File(cursor.getString(0));
		cursor.close();
		// Moving a test photo to that path does the camera app's part; the result carries no data,
		// so the screen has to use the path it already knows.
		photo("shot").renameTo(shot);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropper is handed the captured file itself.
		assertEquals(Uri.fromFile(shot), crop.getData());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The cropped photo is written to the cropper's output path, and that path, not the
		// shot's, is what the camera screen returns.
		photo("cropped").renameTo(new File(output.getPath()));
		shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertEquals(Arrays.asList(output.getPath()), shadowOf(camera).getResultIntent().getStringArrayListExtra("ALBUM_DATA"));
		assertTrue(new File(output.getPath()).exists());
	}

	private static void waitForCells(final GridView cells, final int count) throws Exception {
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both counts are checked because the adapter can hold the rows before the grid
				// has laid them out, and tapCell reads cells by child position.
				return cells.getAdapter().getCount() == count && cells.getChildCount() == count;
			}
		}));
	}

	private static void tapCell(GridView cells, int position) {
		((ImageView) cells.getChildAt(position).findViewById(R.id.ui_img)).performClick();
		advance(50);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickBack(AlbumGridActivity grid) {
		// Here the title bar's left button opens the bucket list.
		grid.findViewById(R.id.ui_titlebar_left).performClick();
	}
}
