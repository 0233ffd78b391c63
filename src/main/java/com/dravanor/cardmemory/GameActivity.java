/*
 * Runs one memory match: it reads play type, level and animation speed from the launching Intent,
 * deals the board through GameSetup.cardsinit and keeps board, timing and selection state in
 * static fields shared with GameView and GameThread. Each touch-down first tests the exit and
 * reset button rectangles, then maps the point to a board slot, filling activeobject1 and then
 * activeobject2. Once both are set, player becomes 1 and GameThread judges the pair. Card taps are
 * ignored until GameThread sets player back to 0.
 */
package com.dravanor.cardmemory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import java.util.Random;

public class GameActivity extends Activity {
	GameView gameview;
	final static private String TAG = "GameActivity";
	// constants and variables

	static boolean gamerun = true;
	static boolean onmove = true;
	public static int gamestate;
	public static int gameplayed;
	public static boolean matchfinished;
	static int density;
	public static String profile_animation_speed;
	public static int player;
	public static int yourturns;
	/**
	 * Board slots in row order; each holds a card value from 0 to 53, or -1 when the slot is empty
	 * or its card was removed.
	 */
	public static int[] cards = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Partner of each card value: two cards match when cardspairs of the first equals the second.
	 * The table is symmetric, e.g. 8 pairs with 47, 13 with 26, and 52 with 53.
	 */
	public static int[] cardspairs = { 39, 40, 41, 42, 43, 44, 45, 46, 47, 48,
			49, 50, 51, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 0, 1, 2, 3, 4, 5,
			6, 7, 8, 9, 10, 11, 12, 53, 52 };
	public static int gameart;
	public static int fullscreenH;
	static int screenW;
	static int screenH;
	static int fieldw;
	static int current_play_level;
	static float xdpi, ydpi;
	static int Xnew;
	static int Ynew;
	static int activeobject = -1;

	static int activeobject1 = -1;
	static int activeobject2 = -1;

	/**
	 * Set on the first valid card tap; 0 means the clock has not started yet.
	 */
	static long startTime = 0;
	static long gameTime = 0;

	public static int buttonleft;
	public static int buttonright;
	public static int buttonup;
	public static int buttondown;
	public static int buttontop;
	String play_level;
	static String play_type;

	/**
	 * Makes 1000 random swaps among indices 0 to limit1 - 1. Level 1 uses 20, level 3 uses 54 and
	 * every other level uses 32, so every dealt card can move.
	 */
	public static void shuffle_cards() {
		Random ranGen = new Random();
		int limit1 = 32;
		Log.i(TAG, "shuffle 2");
		if (current_play_level == 1) {
			limit1 = 20;
		}
		if (current_play_level == 3) {
			limit1 = 54;
		}
		for (int i = 1; i <= 1000; ++i) {
			int j = ranGen.nextInt(limit1);
			int k = ranGen.nextInt(limit1);
			int l = cards[j];
			cards[j] = cards[k];
			cards[k] = l;

		}

	}

	protected void onCreate(Bundle savedInstanceState) {

		Intent intent = getIntent();
		play_type = intent.getStringExtra("PLAY_MESSAGE");
		play_level = intent
				.getStringExtra("LEVEL_MESSAGE");
		profile_animation_speed = intent
				.getStringExtra("SPEED_MESSAGE");
		current_play_level = 1;
		startTime = 0;
		if (play_level.equals("M")) {
			current_play_level = 2;
		}
		if (play_level.equals("H")) {
			current_play_level = 3;
		}

		cards = GameSetup.cardsinit(current_play_level);
		super.onCreate(savedInstanceState);
		gameview = new GameView(this);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int H = outMetrics.heightPixels;
		int W = outMetrics.widthPixels;
		screenW = W;
		screenH = H;
		fullscreenH = H;
		density = outMetrics.densityDpi;
		xdpi = outMetrics.xdpi;
		ydpi = outMetrics.ydpi;
		fieldw = screenW / 10;
		// Static state outlives a finished match, so every counter and flag is reset here before
		// the view is shown.
		yourturns = 0;
		gameTime = 0;
		gameplayed = 0;
		onmove = true;
		matchfinished = false;
		gamestate = 1;
		gamerun = true;
		setContentView(gameview);

	}

	/**
	 * Divides the touch point by the view's cell size and applies the level's board width, e.g. on
	 * level 2 (8 by 4) column 3, row 2 gives 3 + 2 * 8 = 19. Returns -1 outside the board or on a
	 * removed card, and clicks only for a valid slot.
	 */
	public int findactiveobject(int X, int Y) {
		// determine which object is selected:
		int obj = -1;
		int Yt = Y / gameview.fieldh;
		int Xt = X / gameview.fieldw;
		Log.i(TAG, ": active object : " + Yt + "," + Xt);

		int board_width = 0;
		int board_height = 0;

		switch (current_play_level) {
		// Easy
		case 1:
			board_width = 5;
			board_height = 4;
			break;
		// Medium
		case 2:
			board_height = 4;
			board_width = 8;
			break;
		// High
		case 3:
			board_height = 6;
			board_width = 9;
			break;
		default:
			board_width = -1;
			board_height = -1;

		}
		if (Xt < board_width && Yt < board_height) {
			obj = Xt + Yt * board_width;
		}
		if (obj <= -1 || obj >= 54 || cards[obj] == -1) {
			obj = -1;

		}

		Log.i(TAG, ": active object : " + obj + "." + Yt + "," + Xt);
		if (obj > -1) {
			gameview.playSoundEffect(SoundEffectConstants.CLICK);
		}
		return obj;

	}

	public void resetgame() {
		gameview.playSoundEffect(SoundEffectConstants.CLICK);
		Log.i(TAG, ": resetgame  ");
		if (gamerun) {
			setContentView(gameview);
		}
	}

	public void exitGame() {
		Log.i(TAG, ": exitgame  ");
		gameview.playSoundEffect(SoundEffectConstants.CLICK);
		gamerun = false;
		if (!gamerun) {
			CardMemoryMainActivity.last_score = (int) gameTime / 1000;
		}
		setResult(RESULT_CANCELED, new Intent());
		finish();

	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent e) {

		// Shifts Y by fullscreenH minus GameView.bgrH before hit-testing, e.g. 1920 minus 1800
		// moves a touch at y 620 to 500.
		int Ydisp = fullscreenH - GameView.bgrH;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {

			Xnew = (int) e.getX();
			Ynew = (int) e.getY() - Ydisp;

			/* exit game with button */
			if (gamerun == false && Xnew > buttonleft && Xnew < buttonright
					&& Ynew > buttonup && Ynew < buttondown) {
				exitGame();
			}
			if (gamerun && Xnew > buttonleft && Xnew < buttonright
					&& Ynew > buttonup && Ynew < buttondown) {
				exitGame();
			}
			if (gamerun == false && Xnew > buttonleft && Xnew < buttonright
					&& Ynew > buttontop && Ynew < buttonup) {
				resetgame();
			}

			/* reset game with button */
			if (gamerun && Xnew > buttonleft && Xnew < buttonright
					&& Ynew > buttontop && Ynew < buttonup) {
				resetgame();
			}

			/* active object handling */

			if (player == 0) {
				if (activeobject1 == -1) {
					activeobject1 = findactiveobject(Xnew, Ynew);
				} else {
					if (activeobject2 == -1) {
						activeobject2 = findactiveobject(Xnew, Ynew);
					}
					if (activeobject2 == activeobject1) {
						activeobject2 = -1;
					}
				}
			}

			Log.i(TAG, ": activeobjects  " + activeobject1 + ","
					+ activeobject2);
			if (activeobject1 > -1 && activeobject2 > -1) {
				player = 1;
			}
			if (startTime == 0 && activeobject1 > -1) {
				startTime = System.currentTimeMillis();
			}
			GameSetup.renderScreen = true;
		}

		return true;
	}
}
