/*
 * Draws a card-memory game on a SurfaceView: a scaled background, a grid of face-down cards with
 * up to two selected cards shown face up, and a right-hand column of control cards that carry the
 * elapsed seconds and the move count. onSizeChanged derives cell sizes from the view size and
 * GameActivity.current_play_level, scales the background, then calls resizeRect to place the
 * control cards and publish button bounds back to GameActivity. Game state is shared through
 * static fields of GameActivity (cards, activeobject1/2, yourturns, startTime, gamerun), which
 * onDraw and drawgrid read on every frame. surfaceCreated resets that state, deals cards through
 * GameSetup and starts a GameThread, and surfaceDestroyed stops and joins it.
 */
package com.dravanor.cardmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers itself as its own SurfaceHolder callback in the constructor, so the thread's lifetime
 * follows the surface.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = GameView.class.getSimpleName();

	/**
	 * A new thread is built in each surfaceCreated and joined in surfaceDestroyed, so one surface
	 * never has two live threads from this view.
	 */
	GameThread thread;

	/**
	 * Time of the current frame, set in onDraw and compared with framesTimer for the frame count.
	 */
	long now;
	/**
	 * Each from rect is the source area inside a bitmap and each to rect is where it lands on
	 * screen; the to rects are rebuilt by resizeRect.
	 */
	Rect fromCancelRect;
	Rect toCancelRect;
	Rect fromMoveRect;
	Rect toMoveRect;
	Rect fromRestartRect;
	Rect toRestartRect;
	Rect fromTimeRect;
	Rect toTimeRect;

	/**
	 * Pixel size of one grid cell, set per level in onSizeChanged; any other level keeps the old
	 * values.
	 */
	int fieldw;
	int fieldh;
	/**
	 * Width of the background after onSizeChanged scales it to the view; the control column sits
	 * in its right tenth.
	 */
	int bgrW;
	int orientation;
	long timeDelta;
	long timeNow;
	/**
	 * framesCount counts frames since framesTimer, and framesCountAvg keeps the count of the last
	 * window longer than one second.
	 */
	int framesCount;
	int framesCountAvg;
	long framesTimer;
	long timePrev;
	long timePrevFrame;
	int screenW, screenH;
	Bitmap bgr;

	/**
	 * Whole-background source and destination, equal because the background is scaled to the view
	 * size first.
	 */
	Rect fromRect1;
	Rect toRect1;
	/**
	 * Static, so the value last set by any instance is the one every instance reads.
	 */
	static int bgrH;

	Bitmap cardback;
	Bitmap cardcancel;
	Bitmap cardtime;
	Bitmap cardrestart;
	Bitmap cardmove;
	/**
	 * Decoded faces of the two selected cards; the static _loaded ids record which card each
	 * holds, so drawgrid decodes only when a selection changes, with -1 meaning nothing decoded
	 * yet.
	 */
	Bitmap activecard1;
	Bitmap activecard2;
	static int activecard1_loaded = -1;
	static int activecard2_loaded = -1;
	/**
	 * One slot per grid position, indexed as row * cols + column; the largest grid, 9 by 6, fills
	 * all 54.
	 */
	Rect[] toCardRect;
	/**
	 * Source area used for every card bitmap, so each card image is read from its top-left 255 by
	 * 399 pixels.
	 */
	Rect fromCardRect;
	Paint textPaint;
	Paint fillPaint;
	int inSampleSize = 1;
	int board_size=2;
	/**
	 * Picks a power-of-two sampling factor of 1, 2 or 4 that grows as the requested size shrinks;
	 * for 480 by 320, s=1 passes (800>=320, 1280>=480) to 2, s=2 passes (400>=320, 640>=480) to 4,
	 * and the cap stops there; for 1280 by 720 it stops at 2 because 400<720.
	 */
	public static int calculateInSampleSize(int reqWidth, int reqHeight) {
		Log.i(TAG, ": inSampleSize reqWidth :" + reqWidth+","+reqHeight);
		int inSampleSize = 1;

		// The loop is skipped only when the height exceeds 1600 and the width exceeds 2560
		// together, leaving 1.
		if ((1600 >= reqHeight) || (2560 >= reqWidth))
			while ((800 / inSampleSize >= reqHeight)
					&& (1280 / inSampleSize >= reqWidth) && inSampleSize < 4) {
				// The bound of 4 means at most two doublings.
				inSampleSize *= 2;
			}
		Log.i(TAG, ": inSampleSize :" + inSampleSize);
		return inSampleSize;

	}

	//orientation defines
	int portrait = 1;
	int landscape = 2;
	int density = 0;
	float xdpi = 0;
	float ydpi = 0;

	/**
	 * Fills screenW and screenH from CardMemoryMainActivity.outMetrics before layout, so the
	 * constructor can choose inSampleSize; onSizeChanged later replaces them with the view's real
	 * size.
	 */
	public void setup() {
		screenW = CardMemoryMainActivity.outMetrics.widthPixels;
		screenH = CardMemoryMainActivity.outMetrics.heightPixels;
		orientation = portrait;
	}

	/**
	 * Splits the right tenth of the background into four equal stacked cards, time, move, restart
	 * and cancel from top down, and stores touch bounds in GameActivity; for 1280 by 720 the
	 * column spans x 1151 to 1279, and the cards span y 0-179, 179-359, 359-539 and 539-719.
	 */
	public void resizeRect() {
		GameActivity.buttonleft = bgrW * 9 / 10;
		GameActivity.buttonright = bgrW;
		GameActivity.buttontop = screenH * 2 / 4;
		GameActivity.buttonup = screenH * 3 / 4;
		GameActivity.buttondown = screenH;
		// top right
		toTimeRect = new Rect(bgrW * 9 / 10 - 1, 0 * bgrH, bgrW - 1, 0
				* bgrH + bgrH * 1 / 4 - 1);

		toMoveRect = new Rect(bgrW * 9 / 10 - 1,
				1 * bgrH / 4 - 1, bgrW - 1, 0 * bgrH + bgrH * 2 / 4 - 1);

		toRestartRect = new Rect(bgrW * 9 / 10 - 1,
				2 * bgrH / 4 - 1, bgrW - 1, 0 * bgrH + bgrH * 3 / 4 - 1);

		toCancelRect = new Rect(bgrW * 9 / 10 - 1,
				3 * bgrH / 4 - 1, bgrW - 1, 0 * bgrH + bgrH * 4 / 4 - 1);

		fromRect1 = new Rect(0, 0, bgrW, bgrH);
		toRect1 = new Rect(0, 0, bgrW, bgrH);

		// onDraw sets the size again to screenH / 12 before drawing the counters.
		textPaint.setTextSize(screenH / 16);

		fillPaint.setColor(Color.BLUE);

		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(screenH  / 16);

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Keeps the View's own size bookkeeping before this class replaces its fields.
		super.onSizeChanged(w, h, oldw, oldh);

		screenW = w;
		screenH = h;
		// The cell size depends on the level read here, so current_play_level must be set before
		// the view is laid out. Levels 1 and 2 use a tenth of the width by a quarter of the
		// height, and level 3 a tenth by a sixth, so its nine columns stay left of the control
		// cards. Any other level keeps the previous sizes.
		board_size=GameActivity.current_play_level;
		// For level 2 on 1280 by 720, cells are 128 by 180, so eight columns cover 1024 pixels and
		// four rows fill the height.
		switch(board_size)
		{
			case 1:
				fieldw = screenW / 10;
				fieldh = screenH / 4;
				break;
			case 2:
				fieldw = screenW / 10;
				fieldh = screenH / 4;
				break;
			case 3:
				fieldw = screenW / 10;
				fieldh = screenH / 6;
				break;
		}

		Log.i(TAG," set fieldw,fieldh : " + fieldw+","+fieldh);

		density=GameActivity.density;
		xdpi=GameActivity.xdpi;
		ydpi=GameActivity.ydpi;

		// Resizes to exactly the view size, replacing the sampled decode; each later size change
		// rescales the bitmap already held, not the resource.
		bgr = Bitmap.createScaledBitmap(bgr, w, h, true);
		bgrW = bgr.getWidth();
		bgrH = bgr.getHeight();

		// Must follow the bgrW and bgrH updates, since every control rect and button bound is
		// derived from them.
		resizeRect();
		textPaint.setTextSize(screenH  / 16);


	}

	/**
	 * Runs before layout, so sizes come from setup and the real geometry waits for onSizeChanged.
	 */
	public GameView(Context context) {
		super(context);

		Log.i(TAG, "GameView(Context context)");

		setup();
		//create Arrays
		toCardRect = new Rect[54];
		for (int i = 0; i < 54; i++) {
			toCardRect[i] = new Rect();
		}
		// All source rects share the 255 by 399 area used for card bitmaps.
		fromCardRect = new Rect(0, 0, 255, 399);
		fromCancelRect = new Rect(0, 0, 255, 399);
		fromMoveRect = new Rect(0, 0, 255, 399);
		fromRestartRect = new Rect(0, 0, 255, 399);
		fromTimeRect = new Rect(0, 0, 255, 399);
		textPaint = new Paint();
		fillPaint = new Paint();

		// screenW and screenH still hold the display metrics here, since the view has no size yet.
		inSampleSize = calculateInSampleSize(screenW, screenH);

		// Only the background is decoded with this sampling; the card bitmaps below are decoded at
		// full size.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = inSampleSize;
		op.inJustDecodeBounds = false;

		bgr = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje, op);

		cardback = BitmapFactory.decodeResource(getResources(), R.drawable.back_blue);
		cardcancel = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_card);
		cardtime = BitmapFactory.decodeResource(getResources(), R.drawable.time_card);
		cardrestart = BitmapFactory.decodeResource(getResources(), R.drawable.restart_card);
		cardmove = BitmapFactory.decodeResource(getResources(), R.drawable.move_card);
		// A new view has no face decoded yet, whatever the last view loaded.
		activecard1_loaded = -1;
		activecard2_loaded = -1;

		// bgrW is still 0 here, so the control rects have no width until onSizeChanged calls
		// resizeRect again with the scaled background. This needs textPaint and fillPaint, which
		// is why it runs after they are created.
		resizeRect();

		MyApplication.getAppContext();
		SurfaceHolder holder = getHolder();
		// Without this the surface callbacks never run and no game thread is started.
		holder.addCallback(this);

		setFocusable(true);

	}

	/**
	 * Paints each remaining card at its grid cell, face down unless its index equals one of the
	 * two selections; entries of -1 in GameActivity.cards are skipped, so matched cards leave a
	 * gap showing the background.
	 */
	public void drawgrid(Canvas canvas,Paint paint){
		int rows,cols;
		int cardid1, cardid2;
		int activeobject1 = GameActivity.activeobject1;
		int activeobject2 = GameActivity.activeobject2;
		// A selection of -1 means none, and cardid 0 then matches no case below, leaving the
		// previous face in place.
		if ( activeobject1 >-1) cardid1 = GameActivity.cards[activeobject1];
		else cardid1 = 0;
		if ( activeobject2 >-1) cardid2 = GameActivity.cards[activeobject2];
		else cardid2 = 0;

		board_size=GameActivity.current_play_level;
		switch(board_size)
		{
			case 1:
				cols=5;
				rows=4;
				break;
			case 2: cols=8;
				rows=4;
				break;
			case 3: cols=9; rows=6;
				break;
			// An unknown level gives a 0 by 0 grid, so no cards are drawn.
			default: cols=0; rows=0;
				break;
		}

		// Decodes a placeholder on first use so isRecycled can be called without a null check.
		if (activecard1==null) activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_7);
		// Re-decodes when the selected card id changed or the bitmap was recycled; an id without a
		// case changes neither the bitmap nor activecard1_loaded, so the test repeats on the next
		// frame.
		if ( (activecard1_loaded != cardid1 ) | activecard1.isRecycled() ) {
				switch (cardid1) {
					case 5:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_7);
						activecard1_loaded = 5;
						break;
					case 6:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_8);
						activecard1_loaded = 6;
						break;
					case 7:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_9);
						activecard1_loaded = 7;
						break;
					case 8:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_10);
						activecard1_loaded = 8;
						break;
					case 9:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_jack);
						activecard1_loaded = 9;
						break;
					case 10:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_queen);
						activecard1_loaded = 10;
						break;
					case 11:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_king);
						activecard1_loaded = 11;
						break;
					case 12:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.club_ace);
						activecard1_loaded = 12;
						break;
					case 18:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_7);
						activecard1_loaded = 18;
						break;
					case 19:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_8);
						activecard1_loaded = 19;
						break;
					case 20:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_9);
						activecard1_loaded = 20;
						break;
					case 21:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_10);
						activecard1_loaded = 21;
						break;
					case 22:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_jack);
						activecard1_loaded = 22;
						break;
					case 23:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_queen);
						activecard1_loaded = 23;
						break;
					case 24:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_king);
						activecard1_loaded = 24;
						break;
					case 25:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_ace);
						activecard1_loaded = 25;
						break;
					case 31:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_7);
						activecard1_loaded = 31;
						break;
					case 32:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_8);
						activecard1_loaded = 32;
						break;
					case 33:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_9);
						activecard1_loaded = 33;
						break;
					case 34:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_10);
						activecard1_loaded = 34;
						break;
					case 35:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_jack);
						activecard1_loaded = 35;
						break;
					case 36:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_queen);
						activecard1_loaded = 36;
						break;
					case 37:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_king);
						activecard1_loaded = 37;
						break;
					case 38:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_ace);
						activecard1_loaded = 38;
						break;
					case 44:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_7);
						activecard1_loaded = 44;
						break;
					case 45:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_8);
						activecard1_loaded = 45;
						break;
					case 46:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_9);
						activecard1_loaded = 46;
						break;
					case 47:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_10);
						activecard1_loaded = 47;
						break;
					case 48:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_jack);
						activecard1_loaded = 48;
						break;
					case 49:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_queen);
						activecard1_loaded = 49;
						break;
					case 50:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_king);
						activecard1_loaded = 50;
						break;
					case 51:
						activecard1 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_ace);
						activecard1_loaded = 51;
						break;
				}
		}

		// Same placeholder and lookup as the first selection, kept separately so both faces can be
		// shown at once.
		if (activecard2==null) activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_7);

		if ((activecard2_loaded != cardid2) | activecard2.isRecycled() ){
			switch (cardid2) {
				case 5:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_7);
					activecard2_loaded = 5;
					break;
				case 6:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_8);
					activecard2_loaded = 6;
					break;
				case 7:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_9);
					activecard2_loaded = 7;
					break;
				case 8:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_10);
					activecard2_loaded = 8;
					break;
				case 9:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_jack);
					activecard2_loaded = 9;
					break;
				case 10:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_queen);
					activecard2_loaded = 10;
					break;
				case 11:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_king);
					activecard2_loaded = 11;
					break;
				case 12:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.club_ace);
					activecard2_loaded = 12;
					break;
				case 18:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_7);
					activecard2_loaded = 18;
					break;
				case 19:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_8);
					activecard2_loaded = 19;
					break;
				case 20:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_9);
					activecard2_loaded = 20;
					break;
				case 21:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_10);
					activecard2_loaded = 21;
					break;
				case 22:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_jack);
					activecard2_loaded = 22;
					break;
				case 23:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_queen);
					activecard2_loaded = 23;
					break;
				case 24:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_king);
					activecard2_loaded = 24;
					break;
				case 25:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_ace);
					activecard2_loaded = 25;
					break;
				case 31:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_7);
					activecard2_loaded = 31;
					break;
				case 32:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_8);
					activecard2_loaded = 32;
					break;
				case 33:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_9);
					activecard2_loaded = 33;
					break;
				case 34:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_10);
					activecard2_loaded = 34;
					break;
				case 35:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_jack);
					activecard2_loaded = 35;
					break;
				case 36:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_queen);
					activecard2_loaded = 36;
					break;
				case 37:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_king);
					activecard2_loaded = 37;
					break;
				case 38:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_ace);
					activecard2_loaded = 38;
					break;
				case 44:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_7);
					activecard2_loaded = 44;
					break;
				case 45:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_8);
					activecard2_loaded = 45;
					break;
				case 46:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_9);
					activecard2_loaded = 46;
					break;
				case 47:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_10);
					activecard2_loaded = 47;
					break;
				case 48:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_jack);
					activecard2_loaded = 48;
					break;
				case 49:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_queen);
					activecard2_loaded = 49;
					break;
				case 50:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_king);
					activecard2_loaded = 50;
					break;
				case 51:
					activecard2 = BitmapFactory.decodeResource(getResources(), R.drawable.spade_ace);
					activecard2_loaded = 51;
					break;
			}
		}


		int j,i;

		for (j = 0; j < rows; j++)
			for (i = 0; i < cols; i++) {
				// On level 2, row 1, column 3 is index 11 and draws into (3*fieldw, fieldh,
				// 4*fieldw, 2*fieldh).
				if (GameActivity.cards[j * cols + i] > -1) {

				if (activeobject1!=j * cols + i & activeobject2!=j * cols + i) {

					toCardRect[j * cols + i].set(0 + i * fieldw, 0 + j * fieldh,
							0 + (i + 1) * fieldw, 0 + (j + 1) * fieldh);


					// A white fill goes under each card, so any transparent part of the card image
					// shows white rather than the background.
					fillPaint.setStyle(Paint.Style.FILL);
					fillPaint.setColor(Color.WHITE);

					canvas.drawRect(toCardRect[j * cols + i], fillPaint);
					canvas.drawBitmap(cardback, fromCardRect, toCardRect[j * cols + i], null);
				}

				else 	{
					toCardRect[j * cols + i].set(0 + i * fieldw, 0 + j * fieldh,
							0 + (i + 1) * fieldw, 0 + (j + 1) * fieldh);

					fillPaint.setStyle(Paint.Style.FILL);
					fillPaint.setColor(Color.WHITE);

					canvas.drawRect(toCardRect[j * cols + i], fillPaint);

					// A cell that reaches this branch matches one selection, so the else draws the
					// second face.
					if (activeobject1==j * cols + i) {
						canvas.drawBitmap(activecard1, fromCardRect, toCardRect[j * cols + i], null);

					}
					else {
						canvas.drawBitmap(activecard2, fromCardRect, toCardRect[j * cols + i], null);

					}
				}
				}

			}

	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(bgr, fromRect1, toRect1, null);

		drawgrid(canvas,textPaint);
		now =  System.currentTimeMillis();

		canvas.drawBitmap(cardcancel , fromCancelRect, toCancelRect, null);
		// While gamerun is false the restart slot shows a card back instead of the restart card.
		if (GameActivity.gamerun) {
				canvas.drawBitmap(cardrestart, fromRestartRect, toRestartRect, null);
		} else {
				canvas.drawBitmap(cardback, fromRestartRect, toRestartRect, null);
		}

		canvas.drawBitmap(cardtime , fromTimeRect, toTimeRect, null);
		canvas.drawBitmap(cardmove , fromMoveRect, toMoveRect, null);

		String movestext,timetext;
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(screenH  / 12);
		timetext="0";

		movestext =  String.valueOf(GameActivity.yourturns);
		// A startTime of 0 means the clock has not started, so the counter shows 0; otherwise
		// elapsed milliseconds become whole seconds, e.g. 65400 ms gives 65.
		if (GameActivity.startTime!=0) {
			timetext = String.valueOf((System.currentTimeMillis()-GameActivity.startTime)/1000);
		}

		if (timetext != "")
			canvas.drawText(timetext,bgrW*92/100,screenH*22/100, textPaint);
		if (movestext != "")
			canvas.drawText(movestext,bgrW*92/100,screenH*47/100, textPaint);

		textPaint.setTextSize(screenH  / 12);

		framesCount++;
		// framesTimer starts at 0, so the first frame opens the window; after that framesCountAvg
		// takes the count once more than 1000 ms pass.
		if (now - framesTimer > 1000) {
			framesTimer = now;
			framesCountAvg = framesCount;
			framesCount = 0;
		}

	}

	/**
	 * Geometry changes are handled in onSizeChanged, so nothing is done here.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	/**
	 * Resets moves, clock and selections, deals a new set with GameSetup.cardsinit for the current
	 * level, passes it to GameActivity.shuffle_cards, and only then starts the thread, so its
	 * first frame sees the new deal.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		thread = new GameThread(getHolder(), this);
		thread.setRunning(true);
		GameSetup.sound_shuffle();
		GameActivity.player= 0;
		GameActivity.yourturns = 0;
		GameActivity.startTime=0;
		GameActivity.activeobject1=-1;
		GameActivity.activeobject2=-1;
		CardMemoryMainActivity.last_score=0;
		GameActivity.cards= GameSetup.cardsinit(GameActivity.current_play_level);
		GameActivity.shuffle_cards();
		thread.start();


	}

	/**
	 * Clears the running flag, then blocks until the thread ends, retrying the join after each
	 * interrupt, so no drawing continues once this callback returns and the surface is gone.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {

		boolean retry = true;
		thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}


	}

}
