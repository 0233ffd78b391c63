/*
 * Tests the score board. Results stored through ResultsDataSource are listed per level, best time
 * first, under a two-cell header. A name entry appears only when last_score earns a place and is
 * saved only once. openBoard sets last_score before building the intent, as a finished game would.
 * Nine stored easy results fill the board to test its limit, and the exit and up actions are
 * checked to leave it.
 */
package com.dravanor.cardmemory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

	CardMemoryMainActivity main;

	@Before
	public void startApp() {
		main = Robolectric.buildActivity(CardMemoryMainActivity.class).setup().get();
	}

	/**
	 * Each result is named "p" plus its seconds, so 12 becomes "p12" and lists can be checked by
	 * name.
	 */
	void store(String play_type, int... points) {
		ResultsDataSource datasource = new ResultsDataSource(main);
		datasource.open();
		for (int i = 0; i < points.length; i++) datasource.createResult("p" + points[i], play_type, points[i]);
		datasource.close();
	}

	/** Opens the board as the main screen does after a game that took last_score seconds. */
	ScoreBoardActivity openBoard(String play_type, int last_score) {
		CardMemoryMainActivity.last_score = last_score;
		main.showScores(play_type);
		return Robolectric.buildActivity(ScoreBoardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static List<String> shown(ScoreBoardActivity board) {
		ListAdapter adapter = board.<GridView>findViewById(R.id.gridview).getAdapter();
		List<String> items = new ArrayList<String>();
		// The grid's items are flat text cells, two per row: the name, then the seconds.
		for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
		return items;
	}

	static void enterName(ScoreBoardActivity board, String name) {
		EditText edit = board.findViewById(R.id.edit_message);
		edit.setText(name);
		// Sends IME_ACTION_DONE, the editor action the board acts on to save the name.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void listsTheLevelsResultsBestFirst() {
		store("E", 40, 12, 25);
		store("M", 5);
		ScoreBoardActivity board = openBoard("E", 0);
		assertEquals(main.getString(R.string.easy_title), board.<TextView>findViewById(R.id.titleResult).getText().toString());
		// Rows run from fewest seconds to most and list only easy results; with no score, the
		// entry field and its label stay hidden.
		assertEquals(Arrays.asList("Player", "Seconds", "p12", "12", "p25", "25", "p40", "40"), shown(board));
		assertEquals(View.GONE, board.findViewById(R.id.edit_message).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.textViewResult).getVisibility());

		ScoreBoardActivity medium = openBoard("M", 0);
		assertEquals(main.getString(R.string.medium_title), medium.<TextView>findViewById(R.id.titleResult).getText().toString());
		assertEquals(Arrays.asList("Player", "Seconds", "p5", "5"), shown(medium));
	}

	@Test
	public void nameEnteredWithDoneIsSavedOnce() {
		ScoreBoardActivity board = openBoard("M", 42);
		assertEquals(View.VISIBLE, board.findViewById(R.id.textViewResult).getVisibility());
		// An empty name saves nothing and keeps the entry open.
		enterName(board, "");
		assertEquals(Arrays.asList("Player", "Seconds"), shown(board));

		enterName(board, "Ana");
		assertEquals(Arrays.asList("Player", "Seconds", "Ana", "42"), shown(board));
		// Saving clears last_score, so the same time cannot be entered twice.
		assertEquals(0, CardMemoryMainActivity.last_score);
		assertEquals(View.GONE, board.findViewById(R.id.edit_message).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.textViewResult).getVisibility());
	}

	@Test
	public void fullBoardDropsItsWorstForABetterTimeAndOffersNoneForAWorse() {
		store("E", 10, 20, 30, 40, 50, 60, 70, 80, 90);
		// Nine results fill the board, and a time of 90 only ties the worst, so no entry is
		// offered.
		assertEquals(View.GONE, openBoard("E", 90).findViewById(R.id.edit_message).getVisibility());

		ScoreBoardActivity board = openBoard("E", 55);
		enterName(board, "Ana");
		List<String> shown = shown(board);
		// The header plus nine rows makes 20 cells: Ana at 55 has replaced p90.
		assertEquals(20, shown.size());
		assertTrue(shown.contains("Ana"));
		assertFalse(shown.contains("p90"));
	}

	@Test
	public void exitButtonFinishes() {
		ScoreBoardActivity board = openBoard("E", 0);
		board.findViewById(R.id.button_exit).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void upGoesToTheMainScreen() {
		ScoreBoardActivity board = openBoard("E", 0);
		assertTrue((board.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// NavUtils throws where the manifest names no parent; Robolectric records no up navigation
		assertTrue(board.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// The up target is the main screen.
		assertEquals(CardMemoryMainActivity.class.getName(), board.getParentActivityIntent().getComponent().getClassName());
	}
}
