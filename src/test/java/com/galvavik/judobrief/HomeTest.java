/*
 * Robolectric tests of MainActivity: its banner and tiles, where each tile leads, the rate and
 * share dialogs, the double back press that leaves, and the interstitial counted in
 * MyConfig.adCount. A last test opens every sub screen and checks that the menu's back item
 * finishes it. Each test starts from ScreenTestBase's reset of the shared MyConfig state.
 */
package com.galvavik.judobrief;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ScreenTestBase {

	@Test
	public void homeShowsBackgroundBannerAndWordedTiles() {
		MainActivity home = open(MainActivity.class);
		assertNotNull(((ImageView) home.findViewById(R.id.img_bgr)).getDrawable());
		LinearLayout banner = (LinearLayout) home.findViewById(R.id.adPlaceholder);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Techniques", text(home, R.id.item_technique));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.lot_waiting).getVisibility());
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainActivity home = open(MainActivity.class);
		int[] tiles = {R.id.item_starting, R.id.item_falling, R.id.item_technique, R.id.item_form, R.id.item_favorite,
				R.id.item_test, R.id.item_reference, R.id.item_info, R.id.item_picture, R.id.item_more};
		Class<?>[] screens = {p01_starting.class, p02_falling.class, p03_technique.class, p04_form.class,
				p05_favourite.class, p06_quiz.class, p08_reference.class, p09_info.class, FullImageActivity.class,
				p10_more_app.class};
		for (int i = 0; i < tiles.length; i++) {
			// Resets the counter before each click, so no tile reaches the interstitial and each
			// click returns its intent at once.
			MyConfig.adCount = 0;
			assertEquals(screens[i].getName(), click(home, tiles[i]).getComponent().getClassName());
		}
		// The two term tiles both open p07_term and differ only in the formType they set, 1 for
		// Japanese-English and 2 for English-Japanese.
		assertEquals(p07_term.class.getName(), click(home, R.id.item_term_JE).getComponent().getClassName());
		assertEquals(1, MyConfig.formType);
		click(home, R.id.item_term_EJ);
		assertEquals(2, MyConfig.formType);
		Intent policy = click(home, R.id.item_policy);
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertTrue(policy.getDataString().endsWith("privacy-policy.html"));
	}

	@Test
	public void rateNowOpensStoreCancelClosesAndShareUsesChooser() {
		MainActivity home = open(MainActivity.class);
		click(home, R.id.img_rate);
		AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper tasks so the button's effect has happened before the next
		// assert.
		idle(0);
		assertEquals(MyConfig.MY_URL, shadowOf(home).getNextStartedActivity().getDataString());
		click(home, R.id.img_rate);
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(rate.isShowing());

		Intent chooser = click(home, R.id.img_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity home = open(MainActivity.class);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
		// After the first press only toasts, 2100 ms passes, beyond the two-second window. The
		// next press again only toasts, and a press right after it finishes the screen with the
		// thanks toast.
		idle(2100);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertEquals(home.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ninthOnlineClickShowsInterstitialAndOfflineClicksAreNotCounted() {
		MainActivity home = open(MainActivity.class);
		// The first eight online clicks start the screen at once. The ninth starts nothing and
		// shows the waiting layout until ADS_WAITING_TIME has passed, and then the screen starts
		// and adCount is back to 0.
		for (int i = 0; i < 8; i++) {
			assertNotNull(click(home, R.id.item_info));
		}
		assertNull(click(home, R.id.item_info));
		assertEquals(View.VISIBLE, home.findViewById(R.id.lot_waiting).getVisibility());
		idle(MyConfig.ADS_WAITING_TIME);
		assertNotNull(shadowOf(home).getNextStartedActivity());
		assertEquals(0, MyConfig.adCount);

		// With no active network, the click leaves adCount at 0.
		offline();
		click(home, R.id.item_info);
		assertEquals(0, MyConfig.adCount);
	}

	@Test
	public void menuBackClosesEverySubScreen() {
		// Sets the keys that FlexibleActivity and waza_all read in onCreate, so both can be opened
		// straight from this test.
		MyConfig.txtData = "ini_greet";
		MyConfig.txtTitle = "Te waza";
		Class<?>[] screens = {p01_starting.class, p02_falling.class, p03_technique.class, p04_form.class,
				p05_favourite.class, p06_quiz.class, p07_term.class, p08_reference.class, p09_info.class,
				FlexibleActivity.class, ini_elements.class, waza_all.class, SearchActivity.class};
		for (Class<?> screen : screens) {
			Activity activity = open(screen.asSubclass(Activity.class));
			RoboMenu menu = new RoboMenu(activity);
			// Inflates the sub menu into a RoboMenu so the back item can be found by id and
			// selected.
			activity.onCreateOptionsMenu(menu);
			activity.onOptionsItemSelected(menu.findItem(R.id.mnu_back));
			assertTrue(screen.getName(), activity.isFinishing());
		}
	}
}
