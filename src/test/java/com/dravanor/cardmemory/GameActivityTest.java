/*
 * Plays whole games through GameActivity under Robolectric with native graphics. The tests check
 * each level's deal and touch card slots by their pixel centres. They read drawn colours to tell
 * faces from backs, and wait on the game thread for pairs to vanish and games to end. A fake
 * surface holder receives create and destroy callbacks as the view attaches and detaches, and
 * stopGame destroys the surface after every test. Slots map to the screen row by row with cols()
 * columns, and results reach the main screen through receiveResult.
 */
package com.dravanor.cardmemory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	/**
	 * The sorted card ids each level must deal; the hard deck is every id from 0 to 53.
	 */
	static final int[] EASY_DECK = { 8, 9, 10, 11, 12, 21, 22, 23, 24, 25, 34, 35, 36, 37, 38, 47, 48, 49, 50, 51 };
	static final int[] MEDIUM_DECK = { 5, 6, 7, 8, 9, 10, 11, 12, 18, 19, 20, 21, 22, 23, 24, 25, 31, 32, 33, 34,
			35, 36, 37, 38, 44, 45, 46, 47, 48, 49, 50, 51 };
	static final int[] HARD_DECK = IntStream.range(0, 54).toArray();

	CardMemoryMainActivity main;
	Intent gameIntent;
	GameActivity game;
	ShadowSurfaceView.FakeSurfaceHolder holder;

	@Before
	public void startApp() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		main = Robolectric.buildActivity(CardMemoryMainActivity.class).setup().get();
	}

	@After
	public void stopGame() {
		// Tells the listeners the surface is gone, as it would be on leaving the screen, whenever
		// a test started a game.
		if (game != null) surface(false);
	}

	/**
	 * Calls every callback registered on the fake holder, so GameView and any other listener see
	 * the same surface event.
	 */
	void surface(boolean created) {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if (created) callback.surfaceCreated(holder);
			else callback.surfaceDestroyed(holder);
		}
	}

	/**
	 * Starts a game from the main screen. Robolectric's surface never comes and goes by itself, so it
	 * follows the view in and out of the window, as a real surface does.
	 */
	void startGame(int button, int speed) {
		main.<Spinner>findViewById(R.id.spinner_speed).setSelection(speed);
		main.findViewById(button).performClick();
		gameIntent = shadowOf(main).getNextStartedActivity();
		// Only create runs here, so the attach listener is in place before visible() puts the view
		// into the window.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, gameIntent).create();
		game = controller.get();
		holder = ((ShadowSurfaceView) Shadow.extract(game.gameview)).getFakeSurfaceHolder();
		game.gameview.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				surface(true);
			}

			public void onViewDetachedFromWindow(View v) {
				surface(false);
			}
		});
		// visible() attaches the view, which fires surfaceCreated through the listener; a positive
		// field width shows the slots have been sized.
		controller.start().postCreate(null).resume().visible();
		assertTrue(game.gameview.fieldw > 0);
	}

	void touch(int x, int y) {
		// Maps a point in the drawn field to the coordinates onTouchEvent expects by subtracting
		// GameView.bgrH and adding GameActivity.fullscreenH; x passes unchanged.
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y - GameView.bgrH + GameActivity.fullscreenH, 0));
	}

	int cols() {
		// Columns per row: 5 for level 1 (20 cards in 4 rows), 8 for level 2, and 9 otherwise.
		return GameActivity.current_play_level == 1 ? 5 : GameActivity.current_play_level == 2 ? 8 : 9;
	}

	void pick(int slot) {
		GameView view = game.gameview;
		// Touches a slot's centre; with 5 columns, slot 7 is column 2 of row 1.
		touch(slot % cols() * view.fieldw + view.fieldw / 2, slot / cols() * view.fieldh + view.fieldh / 2);
	}

	/** The colour drawn at the centre of a slot. */
	int centre(int slot) {
		GameView view = game.gameview;
		// Renders one frame into an off-screen bitmap the size of the background and samples it,
		// so faces and backs can be told apart by colour.
		Bitmap screen = Bitmap.createBitmap(view.bgrW, GameView.bgrH, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(screen));
		return screen.getPixel(slot % cols() * view.fieldw + view.fieldw / 2, slot / cols() * view.fieldh + view.fieldh / 2);
	}

	int partner(int slot) {
		for (int i = 0; i < 54; i++) {
			// Finds the slot holding the card that cardspairs names as the partner of the card in
			// slot, or -1 if none is left.
			if (GameActivity.cards[i] == GameActivity.cardspairs[GameActivity.cards[slot]]) return i;
		}
		return -1;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 5 ms and fails after 5 seconds, because the game thread, not the test
		// thread, removes pairs and ends games.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	void assertDeal(int[] deck) {
		// The first deck.length slots must hold exactly the level's cards in some order, and every
		// later slot must be empty (-1).
		int[] dealt = Arrays.copyOf(GameActivity.cards, deck.length);
		Arrays.sort(dealt);
		assertArrayEquals(deck, dealt);
		for (int i = deck.length; i < 54; i++) assertEquals(-1, GameActivity.cards[i]);
		// every slot gets another card in some deal
		int[] first = GameSetup.cardsinit(GameActivity.current_play_level);
		boolean[] moved = new boolean[deck.length];
		// Thirty fresh deals are compared with one unshuffled deal; a slot whose card never
		// differs would mean shuffle_cards leaves it fixed.
		for (int deal = 0; deal < 30; deal++) {
			GameActivity.cards = GameSetup.cardsinit(GameActivity.current_play_level);
			GameActivity.shuffle_cards();
			for (int i = 0; i < deck.length; i++) moved[i] |= GameActivity.cards[i] != first[i];
		}
		for (int i = 0; i < deck.length; i++) assertTrue("slot " + i + " never moves", moved[i]);
	}

	@Test
	public void easyDealsTwentyShuffledCards() {
		startGame(R.id.button_easy, 0);
		assertDeal(EASY_DECK);
	}

	@Test
	public void mediumDealsThirtyTwoShuffledCards() {
		startGame(R.id.button_medium, 0);
		assertDeal(MEDIUM_DECK);
	}

	@Test
	public void hardDealsFiftyFourCardsLeftOfTheControlsAndEndsWhenAllAreGone() throws InterruptedException {
		// the main screen offers no hard level, so its Easy button is made to ask for one
		main.findViewById(R.id.button_easy).setTag("H");
		startGame(R.id.button_easy, 2);
		// All nine columns of slots must end left of the control buttons.
		assertTrue(9 * game.gameview.fieldw <= GameActivity.buttonleft);
		assertDeal(HARD_DECK);
		// unshuffled, slots 0 to 31 are empty before the pair in slots 52 and 53 is taken
		GameActivity.cards = GameSetup.cardsinit(3);
		for (int slot = 0; slot < 54; slot++) {
			if (GameActivity.cards[slot] == -1) continue;
			// some frames, in which a game taken as finished would stop
			if (slot == 52) Thread.sleep(200);
			assertTrue("finished before slot " + slot, GameActivity.gamerun);
			int first = slot;
			pick(first);
			pick(partner(first));
			// A pair counts as taken once its first card is -1 and player is back to 0; a game
			// that has finished also ends the wait.
			await(() -> GameActivity.cards[first] == -1 && GameActivity.player == 0 || !GameActivity.gamerun);
		}
		await(() -> !GameActivity.gamerun);
		// 54 cards make 27 pairs, one turn each, because no pick missed.
		assertEquals(27, GameActivity.yourturns);
	}

	@Test
	public void newGameShowsTheFaceOfACardPickedInTheGameBefore() {
		startGame(R.id.button_easy, 2);
		// The card in slot 0 is remembered so the slot holding it in the next deal can be found.
		int card = GameActivity.cards[0];
		pick(0);
		int face = centre(0);
		// Just inside the bottom-left of the controls is the exit card, which leaves the game.
		touch(GameActivity.buttonleft + 5, GameActivity.buttondown - 5);
		stopGame();
		startGame(R.id.button_easy, 2);
		int slot = 0;
		while (GameActivity.cards[slot] != card) slot++;
		pick(slot);
		// The same card must draw with the same centre colour in the second game as in the first.
		assertEquals(face, centre(slot));
	}

	@Test
	public void pairIsRemovedAndCountsAMove() throws InterruptedException {
		startGame(R.id.button_easy, 2);
		// The clock starts at the first pick, not when the game opens.
		assertEquals(0, GameActivity.startTime);
		pick(0);
		assertTrue(GameActivity.startTime > 0);
		int other = partner(0);
		pick(other);
		await(() -> GameActivity.cards[0] == -1 && GameActivity.player == 0);
		assertEquals(-1, GameActivity.cards[other]);
		assertEquals(1, GameActivity.yourturns);
		// A matched pair plays R.raw.open through the shared player.
		assertEquals(R.raw.open, shadowOf(GameSetup.mp).getSourceResId());
	}

	@Test
	public void wrongPairShowsBothFacesThenTurnsBackAfterTheSpeedDelay() throws InterruptedException {
		int[] delays = { 2000, 1000, 500 };
		for (int speed = 0; speed < 3; speed++) {
			startGame(R.id.button_easy, speed);
			// Chooses a slot that does not hold slot 0's partner, so the pair is wrong.
			int second = partner(0) == 1 ? 2 : 1;
			pick(0);
			long picked = System.currentTimeMillis();
			pick(second);
			// Only checked at the slowest speed, where two seconds leave time to draw before the
			// cards turn back.
			if (speed == 0) {
				GameView view = game.gameview;
				Bitmap screen = Bitmap.createBitmap(view.bgrW, GameView.bgrH, Bitmap.Config.ARGB_8888);
				view.onDraw(new Canvas(screen));
				// Slot 3 is never picked, so its centre shows a card back.
				int back = screen.getPixel(view.fieldw * 3 + view.fieldw / 2, view.fieldh / 2);
				int face1 = screen.getPixel(view.fieldw / 2, view.fieldh / 2);
				int face2 = screen.getPixel(view.fieldw * second + view.fieldw / 2, view.fieldh / 2);
				assertNotEquals(back, face1);
				assertNotEquals(back, face2);
				assertNotEquals(face1, face2);
			}
			await(() -> GameActivity.activeobject1 == -1);
			long shown = System.currentTimeMillis() - picked;
			// The delays per speed are 2000, 1000 and 500 ms, with up to 400 ms more allowed for
			// polling and frame timing.
			assertTrue("shown " + shown, shown >= delays[speed] && shown < delays[speed] + 400);
			assertEquals(1, GameActivity.yourturns);
			// A wrong pair removes nothing, so all 20 cards stay.
			assertEquals(EASY_DECK.length, Arrays.stream(GameActivity.cards).filter(card -> card > -1).count());
			stopGame();
		}
	}

	@Test
	public void lastPairFinishesTheGameAndOffersTheScore() throws InterruptedException {
		startGame(R.id.button_easy, 2);
		long started = System.currentTimeMillis();
		for (int slot = 0; slot < EASY_DECK.length; slot++) {
			if (GameActivity.cards[slot] == -1) continue;
			// Pauses before the tenth pair, so the game lasts over a second and last_score is at
			// least 1.
			if (GameActivity.yourturns == 9) Thread.sleep(1200);
			int first = slot;
			int second = partner(slot);
			pick(first);
			pick(second);
			await(() -> GameActivity.cards[first] == -1 && GameActivity.player == 0 || !GameActivity.gamerun);
		}
		await(() -> !GameActivity.gamerun);
		long played = System.currentTimeMillis() - started;
		assertEquals(10, GameActivity.yourturns);
		// last_score is whole seconds, so it cannot exceed the measured time in seconds.
		assertTrue(CardMemoryMainActivity.last_score >= 1 && CardMemoryMainActivity.last_score <= played / 1000);
		assertEquals(R.raw.applause, shadowOf(GameSetup.mp).getSourceResId());
		// The game thread must end by itself once the last pair is gone.
		game.gameview.thread.join(1000);
		assertFalse(game.gameview.thread.isAlive());

		int score = CardMemoryMainActivity.last_score;
		touch(GameActivity.buttonleft + 5, GameActivity.buttondown - 5);
		assertTrue(game.isFinishing());
		// Leaving a finished game keeps its score for the board.
		assertEquals(score, CardMemoryMainActivity.last_score);
		// Hands the game's result to the main screen, which opens the easy board because
		// last_score is above zero.
		shadowOf(main).receiveResult(gameIntent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		Intent board = shadowOf(main).getNextStartedActivity();
		assertEquals(ScoreBoardActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("E", board.getStringExtra("PLAY_MESSAGE"));
	}

	@Test
	public void restartCardDealsANewGame() throws InterruptedException {
		startGame(R.id.button_medium, 2);
		pick(0);
		int other = partner(0);
		pick(other);
		await(() -> GameActivity.cards[0] == -1 && GameActivity.player == 0);
		// A wrong first pick leaves one card open, so the restart must also clear activeobject1.
		pick(other == 1 ? 2 : 1);
		GameThread before = game.gameview.thread;

		// Just inside the top of the controls is the restart card, which must start a new thread
		// and reset the turns, the clock and the open pick.
		touch(GameActivity.buttonleft + 5, GameActivity.buttontop + 5);
		assertNotSame(before, game.gameview.thread);
		assertTrue(game.gameview.thread.isAlive());
		assertEquals(0, GameActivity.yourturns);
		assertEquals(0, GameActivity.startTime);
		assertEquals(-1, GameActivity.activeobject1);
		int[] dealt = Arrays.copyOf(GameActivity.cards, MEDIUM_DECK.length);
		Arrays.sort(dealt);
		assertArrayEquals(MEDIUM_DECK, dealt);
	}

	@Test
	public void exitCardLeavesAnUnfinishedGameWithoutScore() {
		// the time of an earlier finished game
		GameActivity.gameTime = 5000;
		startGame(R.id.button_easy, 2);
		pick(0);
		touch(GameActivity.buttonleft + 5, GameActivity.buttondown - 5);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
		// Leaving unfinished must not turn an older gameTime into a score.
		assertEquals(0, CardMemoryMainActivity.last_score);
		shadowOf(main).receiveResult(gameIntent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		// With last_score at 0, the main screen opens no board.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
