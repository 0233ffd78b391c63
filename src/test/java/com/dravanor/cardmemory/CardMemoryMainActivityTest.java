/*
 * Robolectric tests of the main screen. They check that it shows its buttons and records the
 * display metrics, and that the sound box stores its choice and stops playback. They also check
 * that the level, help and score buttons send the expected intents and extras. Each test builds a
 * fresh main activity behind a stub media provider.
 */
package com.dravanor.cardmemory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CardMemoryMainActivityTest {

	CardMemoryMainActivity main;

	@Before
	public void startApp() {
		// Gives every data source an empty MediaInfo, so the shadow MediaPlayer can prepare any
		// sound the app opens instead of failing.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		main = Robolectric.buildActivity(CardMemoryMainActivity.class).setup().get();
	}

	@Test
	public void startShowsMainScreenAndMetrics() {
		assertTrue(main.findViewById(R.id.button_easy).isShown());
		assertTrue(CardMemoryMainActivity.outMetrics.widthPixels > 0);
		assertTrue(CardMemoryMainActivity.outMetrics.heightPixels > 0);
	}

	@Test
	public void soundBoxStoresChoiceAndStopsSound() {
		CheckBox sound = main.findViewById(R.id.checkbox_sound);
		// Assumes that sound starts stored as on, or not stored at all.
		assertTrue(sound.isChecked());
		GameSetup.sound_open();
		assertNotNull(GameSetup.mp);

		// Unchecking calls soundAction, which stops and releases the player before it writes
		// "off".
		sound.performClick();
		assertFalse(GameSetup.soundon());
		assertNull(GameSetup.mp);
		assertEquals("off", main.getSharedPreferences(main.getString(R.string.preference_file), Context.MODE_PRIVATE)
				.getString(main.getString(R.string.profile_soundon), null));

		sound.performClick();
		assertTrue(GameSetup.soundon());
		// A brand-new main screen reads the stored "on" back, so the choice outlives the activity
		// that made it.
		assertTrue(Robolectric.buildActivity(CardMemoryMainActivity.class).setup().get()
				.<CheckBox>findViewById(R.id.checkbox_sound).isChecked());
	}

	@Test
	public void easyButtonStartsGameWithChosenSpeed() {
		// Position 2 of the speed spinner is the item whose text is "fast".
		main.<Spinner>findViewById(R.id.spinner_speed).setSelection(2);
		main.findViewById(R.id.button_easy).performClick();
		Intent easy = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), easy.getComponent().getClassName());
		assertEquals("E", easy.getStringExtra("PLAY_MESSAGE"));
		assertEquals("E", easy.getStringExtra("LEVEL_MESSAGE"));
		assertEquals("fast", easy.getStringExtra("SPEED_MESSAGE"));
	}

	@Test
	public void helpShowsInstructionsAndNextReturns() {
		main.findViewById(R.id.button_help).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		assertEquals(main.getString(R.string.navodila), help.<TextView>findViewById(R.id.HelpView).getText().toString());

		help.findViewById(R.id.button_next).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void scoreButtonsOpenTheLevelsBoardWithoutAScore() {
		// Leftover time from an earlier game, which the score button must clear.
		CardMemoryMainActivity.last_score = 30;
		main.findViewById(R.id.button_medium_scores).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ScoreBoardActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("M", intent.getStringExtra("PLAY_MESSAGE"));
		assertEquals(0, CardMemoryMainActivity.last_score);
	}
}
