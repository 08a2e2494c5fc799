/*
 * Robolectric tests that follow taps from screen to screen. Each click's started intent is built
 * into the next activity with follow, and then that activity's title, text, list rows or next
 * intent are checked. They cover the starting entries, the plain text screens, a kata, both term
 * orders, the more-apps screen, a technique group and search.
 */
package com.galvavik.judobrief;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends ScreenTestBase {

	@Test
	public void startingEntriesOpenTheirTextScreens() throws Exception {
		p01_starting starting = open(p01_starting.class);
		// ini_greet opens FlexibleActivity, which shows the string its key names, while
		// ini_elements opens its own screen class.
		Activity greeting = follow(click(starting, R.id.ini_greet));
		assertTrue(greeting instanceof FlexibleActivity);
		assertEquals("Greeting", greeting.getTitle());
		assertEquals(greeting.getString(R.string.ini_greet), text(greeting, R.id.txt_content));

		Activity elements = follow(click(starting, R.id.ini_elements));
		assertTrue(elements instanceof ini_elements);
		assertEquals(elements.getString(R.string.ini_elements), text(elements, R.id.txt_content));
	}

	@Test
	public void fallingReferenceAndInfoTilesShowTheirTexts() throws Exception {
		MainActivity home = open(MainActivity.class);
		// Each tile's screen is checked by a word its text must contain, not by the whole text.
		assertTrue(text(follow(click(home, R.id.item_falling)), R.id.txt_content).contains("Ushiro-ukemi"));
		assertTrue(text(follow(click(home, R.id.item_reference)), R.id.txt_content).contains("Kodokan"));
		assertTrue(text(follow(click(home, R.id.item_info)), R.id.txt_content).contains("Judo Brief"));
	}

	@Test
	public void kataOpensFormActivityWithItsTextsPictureAndVideo() throws Exception {
		Activity form = follow(click(open(p04_form.class), R.id.katame_no_kata));
		assertEquals("Katame-no-kata", text(form, R.id.txt_title));
		assertEquals("Forms of grappling", text(form, R.id.txt_title_1));
		assertTrue(text(form, R.id.txt_content).contains("shime-waza"));
		assertNotNull(((ImageView) form.findViewById(R.id.img_header)).getDrawable());
		// The video button opens the link string named after the kata's key, katame_no_kata_link.
		assertEquals(form.getString(R.string.katame_no_kata_link), click(form, R.id.img_show_video).getDataString());
		click(form, R.id.dlg_close);
		assertTrue(form.isFinishing());
	}

	@Test
	public void termsListJapaneseFirstOrEnglishFirst() throws Exception {
		MainActivity home = open(MainActivity.class);
		Activity je = follow(click(home, R.id.item_term_JE));
		Activity ej = follow(click(home, R.id.item_term_EJ));
		// Japanese-first puts Dojo in txtTechnique and its meaning in txtWaza; English-first swaps
		// the two views.
		assertEquals("Dojo", firstRow(je, R.id.txtTechnique));
		assertEquals("Practice hall", firstRow(je, R.id.txtWaza));
		assertEquals("Practice hall", firstRow(ej, R.id.txtTechnique));
		assertEquals("Dojo", firstRow(ej, R.id.txtWaza));
	}

	@Test
	public void moreAppsOpensThePublishersAppsAndCloses() throws Exception {
		// p10_more_app starts the store intent and finishes inside onCreate, so both are already
		// true once follow returns.
		Activity more = follow(click(open(MainActivity.class), R.id.item_more));
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(MyConfig.MY_APPS, store.getDataString());
		assertTrue(more.isFinishing());
	}

	@Test
	public void groupListsOnlyItsTechniquesAndARowOpensOne() throws Exception {
		// waza_ko opens waza_all titled Koshi waza, the second group, so each of its ten rows must
		// carry waza 2.
		Activity group = follow(click(open(p03_technique.class), R.id.waza_ko));
		assertEquals("Koshi waza", group.getTitle());
		ListView list = (ListView) group.findViewById(R.id.list);
		assertEquals(10, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			assertEquals(2, ((Technique) list.getItemAtPosition(i)).getWaza());
		}
		Technique first = (Technique) list.getItemAtPosition(0);
		shadowOf(list).performItemClick(0);
		Activity technique = follow(shadowOf(group).getNextStartedActivity());
		// The tapped row's id becomes the key, for example id 4 gives id_004, and
		// TechniqueActivity then shows that technique's name.
		assertEquals(String.format("id_%03d", first.getID()), MyConfig.txtData);
		assertEquals(first.getName(), text(technique, R.id.dialog_title_upper));
	}

	@Test
	public void searchEntryOpensSearchWithItsOwnTitle() throws Exception {
		Activity search = follow(click(open(p03_technique.class), R.id.item_search));
		assertTrue(search instanceof SearchActivity);
		assertEquals("Search technique", search.getTitle());
	}

	/**
	 * Asks the adapter for row 0's view directly and reads the given TextView from it.
	 */
	private static String firstRow(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}
}
