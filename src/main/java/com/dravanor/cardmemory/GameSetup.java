/*
 * Shared helpers for sound playback tied to the user's sound preference and for dealing a level's
 * starting board. Each sound method rereads the on/off value from the app's SharedPreferences. The
 * ones that play a clip first release the previous one through stopPlaying, so mp holds at most
 * one MediaPlayer at a time. cardsinit builds the unshuffled 54-slot array that GameActivity uses
 * as its board.
 */
package com.dravanor.cardmemory;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class GameSetup {
	final static private String TAG = "GameSetup";
	public static MediaPlayer mp;
	static int position1x;
	static int position2x;
	static int position3x;
	static int position4x;
	static int positiony;
	static float positionleftx = 0.1f;
	static float positionrightx = -0.5f;
	static boolean showPut = true;
	static float shelfheigt = 1.2f;
	static boolean renderScreen = true;
	static int object_selected = -1;
	static String profile_introon = "on";
	static String profile_soundon;
	static String sound_on = "on";
	static boolean mediaplayer_init;
	static int active_object = -2;

	public GameSetup(int i) {
	}

	/**
	 * Plays only when the stored preference equals "on"; otherwise it neither stops nor starts
	 * anything.
	 */
	public static void applause() {
		SharedPreferences sharedPref = MyApplication.getAppContext()
				.getSharedPreferences(
						MyApplication.getAppContext().getResources()
								.getString(R.string.preference_file),
						Context.MODE_PRIVATE);

		String profile_soundon_default = MyApplication.getAppContext()
				.getResources()
				.getString(R.string.profile_soundon_default);
		// Key and default value both come from string resources, so the default applies until a
		// sound setting has been saved; the result is cached in profile_soundon.
		profile_soundon = sharedPref
				.getString(
						MyApplication.getAppContext().getResources()
								.getString(R.string.profile_soundon),
						profile_soundon_default);
		if (profile_soundon.equals(sound_on)) {
			stopPlaying();
			mp = MediaPlayer.create(MyApplication.getAppContext(),
					R.raw.applause);
			mediaplayer_init = true;
			mp.start();

		}

	}

	/**
	 * Releases the current clip through stopPlaying, but only while the preference reads "on".
	 */
	public static void sound_off() {
		SharedPreferences sharedPref = MyApplication.getAppContext()
				.getSharedPreferences(
						MyApplication.getAppContext().getResources()
								.getString(R.string.preference_file),
						Context.MODE_PRIVATE);
		String profile_soundon_default = MyApplication.getAppContext()
				.getResources()
				.getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref
				.getString(
						MyApplication.getAppContext().getResources()
								.getString(R.string.profile_soundon),
						profile_soundon_default);
		if (profile_soundon.equals(sound_on)) {
			stopPlaying();
		}

	}

	/**
	 * Resets then releases the player and clears mp and the flag, so a repeat call, or one made
	 * before any clip exists, does nothing.
	 */
	static private void stopPlaying() {
		if (mp != null && mediaplayer_init) {
			mp.reset();
			mp.release();

			mp = null;
			mediaplayer_init = false;
		}
	}

	/**
	 * Same preference read as the other sound methods, returned as a flag.
	 */
	public static boolean soundon() {
		SharedPreferences sharedPref = MyApplication.getAppContext()
				.getSharedPreferences(
						MyApplication.getAppContext().getResources()
								.getString(R.string.preference_file),
						Context.MODE_PRIVATE);
		String profile_soundon_default = MyApplication.getAppContext()
				.getResources()
				.getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref
				.getString(
						MyApplication.getAppContext().getResources()
								.getString(R.string.profile_soundon),
						profile_soundon_default);

		return profile_soundon.equals(sound_on);
	}

	public static void sound_shuffle() {
		SharedPreferences sharedPref = MyApplication.getAppContext()
				.getSharedPreferences(
						MyApplication.getAppContext().getResources()
								.getString(R.string.preference_file),
						Context.MODE_PRIVATE);
		String profile_soundon_default = MyApplication.getAppContext()
				.getResources()
				.getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref
				.getString(
						MyApplication.getAppContext().getResources()
								.getString(R.string.profile_soundon),
						profile_soundon_default);
		if (profile_soundon.equals(sound_on)) {
			stopPlaying();
			mp = MediaPlayer.create(MyApplication.getAppContext(),
					R.raw.shufflingcards);
			mediaplayer_init = true;
			mp.start();

		}

	}

	public static void sound_open() {
		SharedPreferences sharedPref = MyApplication.getAppContext()
				.getSharedPreferences(
						MyApplication.getAppContext().getResources()
								.getString(R.string.preference_file),
						Context.MODE_PRIVATE);
		String profile_soundon_default = MyApplication.getAppContext()
				.getResources()
				.getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref
				.getString(
						MyApplication.getAppContext().getResources()
								.getString(R.string.profile_soundon),
						profile_soundon_default);
		if (profile_soundon.equals(sound_on)) {
			stopPlaying();
			mp = MediaPlayer.create(MyApplication.getAppContext(), R.raw.open);
			mediaplayer_init = true;
			mp.start();

		}

	}

	/**
	 * Fills slots from 0 with values taken equally from the four blocks 0-12, 13-25, 26-38 and
	 * 39-51. Level 1 uses offsets 8 to 12 (20 cards), level 2 offsets 5 to 12 (32 cards), and
	 * level 3 every value plus 52 and 53 (54 cards); any other level leaves all slots at -1. Every
	 * dealt value's partner in cardspairs is dealt too, e.g. on level 1 slot 0 holds 8 and slot 15
	 * holds 47.
	 */
	public static int[] cardsinit(int cu_level) {
		int cardsarr[] = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		// clear cards
		for (int i = 0; i < 54; i++) {
			cardsarr[i] = -1;
		}
		// easy
		if (cu_level == 1) {
			for (int i = 0; i < 5; i++) {

				cardsarr[i] = i + 8;
				cardsarr[i + 5] = i + 8 + 13;

				cardsarr[i + 10] = i + 8 + 26;
				cardsarr[i + 15] = i + 8 + 39;
			}
		}
		// Medium
		if (cu_level == 2) {

			for (int i = 0; i < 8; i++) {

				cardsarr[i] = i + 5;
				cardsarr[i + 8] = i + 5 + 13;

				cardsarr[i + 16] = i + 5 + 26;
				cardsarr[i + 24] = i + 5 + 39;
			}

		}
		// High
		if (cu_level == 3) {
			for (int i = 0; i < 13; i++) {
				cardsarr[i] = i;
				cardsarr[i + 13] = i + 13;

				cardsarr[i + 26] = i + 26;
				cardsarr[i + 39] = i + 39;
			}
			// 52 and 53 lie outside the four blocks and are each other's partner.
			cardsarr[52] = 52;
			cardsarr[53] = 53;

		}

		return cardsarr;
	}

}
