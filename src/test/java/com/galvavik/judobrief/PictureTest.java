/*
 * Robolectric tests of the picture browser FullImageActivity against a local HTTP server that
 * serves stubs/pictures. They check how the counter wraps, clamps and jumps, that buttons do
 * nothing while keyLock is set, saving to the Martial Arts album, setting the wallpaper,
 * connection errors, and the interstitial on the ninth load.
 */
package com.galvavik.judobrief;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pictureserver.PictureServer;

public class PictureTest extends ScreenTestBase {

	static final File PICTURES = new File("stubs/pictures");
	static HttpServer server;

	static {
		// Starts the server on port 0 so a free port is picked, and points the judobrief.image_dir
		// property at it before any test here runs; a failure aborts loading the class.
		try {
			server = PictureServer.start(PICTURES, 0);
			System.setProperty("judobrief.image_dir", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Opens the browser and waits for its first picture. */
	static FullImageActivity openBrowser() throws InterruptedException {
		FullImageActivity browser = Robolectric.buildActivity(FullImageActivity.class).setup().get();
		waitForPicture(browser);
		return browser;
	}

	static void waitForPicture(FullImageActivity browser) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about five seconds, running main-looper tasks
		// so the load's results reach the screen; keyLock going false marks the end of the load.
		for (int i = 0; i < 500 && browser.keyLock; i++) {
			Thread.sleep(10);
			idle(0);
		}
		assertFalse(browser.keyLock);
	}

	static void press(FullImageActivity browser, int id) throws InterruptedException {
		browser.findViewById(id).performClick();
		waitForPicture(browser);
	}

	@Test
	public void opensOnPictureOneAndWrapsClampsAndJumps() throws InterruptedException {
		FullImageActivity browser = openBrowser();
		assertEquals("1 of 94", text(browser, R.id.txt_number));
		assertNotNull(browser.mainBitmap);
		assertEquals(View.INVISIBLE, browser.findViewById(R.id.lot_waiting).getVisibility());
		// Traced from 1 of 94: left wraps to 94, right wraps to 1, back stays at 1, forward steps
		// ten to 11 and then 21, last gives 94, back gives 84, first gives 1 and right gives 2.
		int[] buttons = {R.id.img_left_arrow, R.id.img_right_arrow, R.id.img_back, R.id.img_forward, R.id.img_forward,
				R.id.img_last, R.id.img_back, R.id.img_first, R.id.img_right_arrow};
		int[] numbers = {94, 1, 1, 11, 21, 94, 84, 1, 2};
		for (int i = 0; i < buttons.length; i++) {
			press(browser, buttons[i]);
			assertEquals(numbers[i] + " of 94", text(browser, R.id.txt_number));
		}
		// From 90, forward would pass 94, so it stops at 94.
		MyConfig.curr_number = 90;
		press(browser, R.id.img_forward);
		assertEquals(94, MyConfig.curr_number);
	}

	@Test
	public void buttonsAreIgnoredWhileAPictureLoads() throws InterruptedException {
		FullImageActivity browser = openBrowser();
		// The second arrow and the save click land while the first load still holds keyLock, so
		// only one step is taken and no dialog opens.
		browser.findViewById(R.id.img_right_arrow).performClick();
		browser.findViewById(R.id.img_right_arrow).performClick();
		browser.findViewById(R.id.img_save).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		waitForPicture(browser);
		assertEquals("2 of 94", text(browser, R.id.txt_number));
	}

	@Test
	public void saveWritesAJpegAndWallpaperIsSet() throws Exception {
		FullImageActivity browser = openBrowser();
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Martial Arts");
		// A plain file at the album's path makes the save fail with a toast and no dialog.
		album.getParentFile().mkdirs();
		assertTrue(album.createNewFile());
		press(browser, R.id.img_save);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Picture was not saved.", ShadowToast.getTextOfLatestToast());
		album.delete();

		// With the blocking file deleted, the save writes exactly one decodable picture and opens
		// the Success dialog.
		press(browser, R.id.img_save);
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Success", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		press(browser, R.id.img_like);
		assertSame(browser.mainBitmap, shadowOf(WallpaperManager.getInstance(browser)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aPictureTheServerLacksShowsConnectionErrorWhoseBackCloses() throws InterruptedException {
		// Number 0 is a picture the server does not have, so the first load fails.
		MyConfig.curr_number = 0;
		FullImageActivity browser = openBrowser();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection error", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void noServerShowsConnectionError() throws Exception {
		int port = server.getAddress().getPort();
		// Restarts on the same port afterwards because the image_dir property already names that
		// port.
		server.stop(0);
		try {
			openBrowser();
			assertEquals("Connection error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		} finally {
			server = PictureServer.start(PICTURES, port);
		}
	}

	@Test
	public void moreAppsOpensItsScreenAndTheNinthLoadShowsTheInterstitial() throws InterruptedException {
		FullImageActivity browser = openBrowser();
		assertEquals(p10_more_app.class.getName(), click(browser, R.id.img_more_app).getComponent().getClassName());
		// At adCount 8 the next load is the ninth, which shows lot_loadAd; 800 ms later the count
		// is 0 and the layout is hidden again.
		MyConfig.adCount = 8;
		press(browser, R.id.img_right_arrow);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.lot_loadAd).getVisibility());
		idle(800);
		assertEquals(0, MyConfig.adCount);
		assertEquals(View.INVISIBLE, browser.findViewById(R.id.lot_loadAd).getVisibility());
	}
}
