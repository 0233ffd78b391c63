/*
 * Drives the match on its own thread. Each pass waits out the rest of a 32 ms frame, locks the
 * canvas, ends the match once every board slot is empty, and judges the selected pair when
 * GameActivity.player is 1. A matching pair is removed in the same pass; a mismatch stays drawn
 * for the chosen delay, counted down in 100 ms sleeps, before both cards are deselected.
 * GameView.onDraw is called directly under the holder's lock, and a locked canvas is posted in a
 * finally block.
 */
package com.dravanor.cardmemory;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Random;

class GameThread extends Thread {

	// ref to surface
	private SurfaceHolder surfaceHolder;
	long timePrev = 0;
	long timePrevFrame = 0;
	long timeNow;
	long timeDelta;
	// ref to view
	private GameView gameView;
	private static final String TAG = "GameThread";

	/**
	 * volatile so a value set through setRunning from another thread is seen by the loop.
	 */
	volatile boolean run = false;

	public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
	}

	// update state while running
	public void setRunning(boolean run) {
		this.run = run;
	}

	// called by surfaceview == represents surface
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	/**
	 * Finished once all 54 slots are -1.
	 */
	public boolean GameFinished() {
		boolean gamefinished = true;
		for (int i = 0; i < 54; i++) {
			if (GameActivity.cards[i] != -1) {
				gamefinished = false;
			}

		}

		return gamefinished;
	}

	/**
	 * Compares the second card with the first card's partner in cardspairs, e.g. 8 and 47 match.
	 * run calls it only once player is 1, so both slots are set.
	 */
	public boolean check_if_pair() {

		int card1 = 0;
		int card2 = 0;
		if (GameActivity.activeobject1 > -1) {
			card1 = GameActivity.cards[GameActivity.activeobject1];
		}

		if (GameActivity.activeobject2 > -1) {
			card2 = GameActivity.cards[GameActivity.activeobject2];
		}
		if (card1 > -1 && GameActivity.cardspairs[card1] == card2) {
			return true;
		}
		return false;
	}

	/**
	 * Slots set to -1 can no longer be picked in findactiveobject and count as empty in
	 * GameFinished.
	 */
	public void remove_cards() {
		GameActivity.cards[GameActivity.activeobject1] = -1;
		GameActivity.cards[GameActivity.activeobject2] = -1;
		GameActivity.activeobject1 = -1;
		GameActivity.activeobject2 = -1;
		GameView.activecard1_loaded = -1;
		GameView.activecard2_loaded = -1;
	}

	public void unselect_cards() {
		GameActivity.activeobject1 = -1;
		GameActivity.activeobject2 = -1;
		GameView.activecard1_loaded = -1;
		GameView.activecard2_loaded = -1;
	}

	public int randomnumber(int range) {
		Random rgenerator = new Random();
		return rgenerator.nextInt(range);
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {

		Canvas c;

		// time in ms a not matching pair stays visible
		int viewspeed = 2000;

		// Any other setting keeps 2000 ms. All three delays are multiples of 100, which the
		// countdown needs in order to land on exactly 0.
		if (GameActivity.profile_animation_speed.equals("slow")) {
			// slow
			viewspeed = 2000;
		}
		if (GameActivity.profile_animation_speed.equals("medium")) {
			// medium
			viewspeed = 1000;
		}
		if (GameActivity.profile_animation_speed.equals("fast")) {
			// fast
			viewspeed = 500;
		}
		int viewwaittime = 0;
		boolean is_pair = false;
		boolean is_pair_set_wait = false;
		while (run && (GameActivity.gamerun)) {

			// lock canvas to be drawn
			c = null;
			timeNow = System.currentTimeMillis();
			timeDelta = timeNow - timePrevFrame;
			if (timeDelta < 32) {
				try {
					Thread.sleep(32 - timeDelta);
				} catch (InterruptedException e) {
				}

			}

			timePrevFrame = System.currentTimeMillis();

			// try locking the canvas for pixel editing
			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					// check if finished
					if (GameFinished()) {
						// gamerun false ends the loop after this pass; time since the first tap
						// becomes the score in seconds.
						GameSetup.applause();
						GameActivity.gameTime = System.currentTimeMillis()
								- GameActivity.startTime;
						CardMemoryMainActivity.last_score = (int) GameActivity.gameTime / 1000;
						GameActivity.gamerun = false;

					}

					if (GameActivity.player == 1) {
						// player selected pair
						if (viewwaittime == 0) {
							// viewwaittime is 0 here only before a pair is judged or after its
							// result is applied, so each pair is judged and counted in yourturns
							// once.
							is_pair = check_if_pair();
							Log.i(TAG, "is_pair" + is_pair);
							if (!is_pair) {
								viewwaittime = viewspeed;
							}
							// sound
							if (is_pair) {
								GameSetup.sound_open();
							}
							GameActivity.yourturns++;
							is_pair_set_wait = true;
						}
					}

					// draw canvas
					if (c != null) {
						gameView.onDraw(c);
					}
					// wait
					if (viewwaittime > 0) {
						// Sleeps inside the lock with the canvas held. With the 1000 ms setting, a
						// mismatch stays up for 10 such passes.
						try {
							Thread.sleep(100);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						viewwaittime -= 100;
					}

					// removecards
					if (is_pair_set_wait == true && viewwaittime == 0) {
						if (is_pair) {

							remove_cards();
							GameActivity.player = 0;

						} else {
							unselect_cards();
							GameActivity.player = 0;
						}
						is_pair_set_wait = false;
					}
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}

	}

	// dummy function
	public boolean checkfinished(int d) {
		return false;
	}
}
