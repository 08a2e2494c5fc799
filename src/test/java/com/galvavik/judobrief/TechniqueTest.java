/*
 * Robolectric tests of the screens built on DBTechnique. They cover search by button or keyboard;
 * a technique's names, picture, video link and favourite toggle; the favourites list read again on
 * resume; the quiz's tick and cross with their delay; and the interstitial on the ninth question
 * or entry. Favourites are stored in the database, so a test reads them back through a new
 * DBTechnique.
 */
package com.galvavik.judobrief;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class TechniqueTest extends ScreenTestBase {

	@Test
	public void searchByButtonOrKeyboardListsMatchesAndARowOpensOne() throws Exception {
		SearchActivity search = open(SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		// The empty box lists all 100 techniques; "soto-gari" then matches two, with Ko-soto-gari
		// in the first row.
		assertEquals(100, list.getCount());
		EditText name = (EditText) search.findViewById(R.id.edt_search);
		name.setText("soto-gari");
		search.searchOnClick(null);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ko-soto-gari", ((TextView) row.findViewById(R.id.txtTechnique)).getText().toString());
		assertEquals("Ashi waza", ((TextView) row.findViewById(R.id.txtWaza)).getText().toString());
		shadowOf(list).performItemClick(0);
		assertEquals(TechniqueActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// Ko-soto-gari's id is 32, stored zero-padded as id_032.
		assertEquals("id_032", MyConfig.txtData);

		name.setText("no such throw");
		// The keyboard's search action runs the same search; no match empties the list and shows
		// txtEmtyList.
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.txtEmtyList).getVisibility());
	}

	@Test
	public void techniqueShowsNamesPictureVideoAndKeepsItsFavourite() {
		// TechniqueActivity opens the technique this key names, so id_004 gives Tai-otoshi.
		MyConfig.txtData = "id_004";
		TechniqueActivity technique = open(TechniqueActivity.class);
		assertEquals("Tai-otoshi", text(technique, R.id.dialog_title_upper));
		assertEquals("Body drop", text(technique, R.id.dialog_title_lower));
		assertNotNull(((ImageView) technique.findViewById(R.id.dlg_image)).getDrawable());
		assertTrue(click(technique, R.id.img_show_video).getDataString().endsWith("judo+Tai-otoshi"));

		ImageView favourite = (ImageView) technique.findViewById(R.id.img_favourite);
		click(technique, R.id.img_favourite);
		assertEquals(R.drawable.ic_favourite_1, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		assertEquals(4, new DBTechnique(technique).getAllFavourites().get(0).getID());
		// A second instance reads the favourite back from the database and shows the filled icon;
		// a click there clears it and the list of favourites becomes empty.
		ActivityController<TechniqueActivity> reopened = Robolectric.buildActivity(TechniqueActivity.class).setup();
		technique = reopened.get();
		favourite = (ImageView) technique.findViewById(R.id.img_favourite);
		assertEquals(R.drawable.ic_favourite_1, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		click(technique, R.id.img_favourite);
		assertEquals(R.drawable.ic_favourite_0, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		assertTrue(new DBTechnique(technique).getAllFavourites().isEmpty());
		click(technique, R.id.dlg_close);
		assertTrue(technique.isFinishing());
		// Destroying the screen releases both of its sound players, which leaves them in END.
		reopened.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(technique.tick).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(technique.ding).getState());
	}

	@Test
	public void favouritesAreReadAgainOnEachReturnAndARowOpensOne() {
		ActivityController<p05_favourite> controller = Robolectric.buildActivity(p05_favourite.class).setup();
		p05_favourite favourites = controller.get();
		ListView list = (ListView) favourites.findViewById(R.id.list);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.txtEmtyList).getVisibility());

		// Adds a favourite behind the open list; pause and resume read the list again, so it grows
		// from 0 to 1 rows without recreating the screen.
		new DBTechnique(favourites).favouriteOn(57);
		controller.pause().resume();
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("id_057", MyConfig.txtData);
		assertEquals(TechniqueActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quizRightAnswerTicksAndMovesOnWrongAnswerCrossesAndStays() {
		p06_quiz quiz = open(p06_quiz.class);
		Set<String> names = new HashSet<String>();
		for (TextView answer : quiz.answerArr) {
			names.add(answer.getText().toString());
		}
		assertEquals(3, names.size());
		assertNotNull(((ImageView) quiz.findViewById(R.id.img_main)).getDrawable());
		int[] ids = {R.id.an_1, R.id.an_2, R.id.an_3};
		int right = quiz.answerNumber;
		// Picks another of the three answers: right 1 gives 2, 2 gives 3 and 3 gives 1.
		int wrong = right % 3 + 1;

		quiz.findViewById(ids[wrong - 1]).performClick();
		ImageView check = (ImageView) quiz.findViewById(R.id.img_check);
		assertEquals(R.drawable.ic_cross, shadowOf(check.getDrawable()).getCreatedFromResId());
		// A click while the cross is shown has no effect: the cross stays, and after SHOW_DELAY
		// the question and answerNumber are unchanged.
		quiz.findViewById(ids[right - 1]).performClick();
		assertEquals(R.drawable.ic_cross, shadowOf(check.getDrawable()).getCreatedFromResId());
		idle(p06_quiz.SHOW_DELAY);
		assertEquals(View.INVISIBLE, check.getVisibility());
		assertEquals(right, quiz.answerNumber);

		String before = quiz.answerArr[0].getText().toString();
		// The right answer shows the tick and, after SHOW_DELAY, moves to a new question whose
		// first answer text differs.
		quiz.findViewById(ids[right - 1]).performClick();
		assertEquals(R.drawable.ic_tick, shadowOf(check.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, check.getVisibility());
		idle(p06_quiz.SHOW_DELAY);
		assertEquals(View.INVISIBLE, check.getVisibility());
		assertNotEquals(before, quiz.answerArr[0].getText().toString());
	}

	@Test
	public void ninthQuestionShowsInterstitialThenTheQuizAgain() {
		// At adCount 8, opening the quiz is the ninth question, so lot_loadAd shows at once and is
		// hidden again, with the count back at 0, after 800 ms.
		MyConfig.adCount = 8;
		p06_quiz quiz = open(p06_quiz.class);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.lot_loadAd).getVisibility());
		idle(800);
		assertEquals(0, MyConfig.adCount);
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.lot_loadAd).getVisibility());
	}

	@Test
	public void ninthClickOnListsAndEntriesShowsInterstitialAfterTheScreen() {
		MyConfig.txtData = "id_001";
		// Marks technique 1 as a favourite so p05_favourite has a row to click.
		new DBTechnique(open(TechniqueActivity.class)).favouriteOn(1);
		Activity[] screens = {open(p01_starting.class), open(p03_technique.class), open(SearchActivity.class),
				open(p05_favourite.class)};
		for (Activity screen : screens) {
			MyConfig.adCount = 8;
			// p01_starting has ini_greet and p03_technique has waza_te; the search and favourites
			// screens have neither, so their first list row is clicked.
			View entry = screen.findViewById(R.id.ini_greet) != null ? screen.findViewById(R.id.ini_greet)
					: screen.findViewById(R.id.waza_te);
			if (entry != null) {
				entry.performClick();
			} else {
				shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(0);
			}
			// At adCount 8 the click starts nothing at once and shows lot_waiting; 800 ms later
			// the screen starts and the count is 0.
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.lot_waiting).getVisibility());
			idle(800);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertNotNull(screen.getClass().getName(), next);
			assertEquals(0, MyConfig.adCount);
		}
	}
}
