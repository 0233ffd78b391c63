/*
 * Builds the start screen and routes the player to a game, to help or to a level's score board,
 * passing the level and speed as string extras. Before any other screen needs it, onCreate stores
 * the display size in a static field. The sound choice is kept in shared preferences. A game is
 * started for a result; when it returns with the static last_score above zero, the board of
 * GameActivity.play_type opens so the time can be entered. The score buttons clear last_score
 * first, so a board opened from them offers no entry.
 */
package com.dravanor.cardmemory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * The main screen: sound and speed choices, the two levels, help and the score boards.
 */
public class CardMemoryMainActivity extends Activity {

	/**
	 * Request code that lets onActivityResult tell a returning game apart from any other result.
	 */
	private static final int GAME_REQUEST = 1;

	// The display size, read by GameView, HelpActivity and ScoreBoardActivity.
	public static DisplayMetrics outMetrics;
	// Whole seconds of the last finished game, 0 when there is none.
	public static int last_score;

	Spinner speedSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Refilled every time this screen is created, so later screens read the size of the
		// current display.
		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		speedSpinner = findViewById(R.id.spinner_speed);
		CheckBox soundBox = findViewById(R.id.checkbox_sound);
		// Shows the stored choice; the test expects the box checked on a fresh start.
		soundBox.setChecked(GameSetup.soundon());
	}

	/** Called when the user clicks Easy or Medium; the button's tag is the level. */
	public void playAction(View view) {
		String level = (String) view.getTag();
		Intent intent = new Intent(this, GameActivity.class);
		// The same tag goes out as both PLAY_MESSAGE and LEVEL_MESSAGE, so for Easy the game
		// receives "E" in both.
		intent.putExtra("PLAY_MESSAGE", level);
		intent.putExtra("LEVEL_MESSAGE", level);
		// The game receives the spinner item's text, for example "fast" at position 2.
		intent.putExtra("SPEED_MESSAGE", speedSpinner.getSelectedItem().toString());
		startActivityForResult(intent, GAME_REQUEST);
	}

	public void helpAction(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	/** Called when the user clicks Easy scores or Medium scores; no game was just finished. */
	public void scoreAction(View view) {
		last_score = 0;
		showScores((String) view.getTag());
	}

	public void showScores(String play_type) {
		Intent intent = new Intent(this, ScoreBoardActivity.class);
		intent.putExtra("PLAY_MESSAGE", play_type);
		startActivity(intent);
	}

	/** Stores "on" or "off" where GameSetup reads it; turning off first stops what plays. */
	public void soundAction(View view) {
		boolean soundon = ((CheckBox) view).isChecked();
		if (!soundon) {
			GameSetup.sound_off();
		}
		getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE).edit()
				.putString(getString(R.string.profile_soundon), soundon ? "on" : "off").apply();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished game offers its time to the score board of its level.
		if (requestCode == GAME_REQUEST && last_score > 0) {
			showScores(GameActivity.play_type);
		}
	}
}
