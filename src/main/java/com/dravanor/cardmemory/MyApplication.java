/*
 * Captures the application context once at start-up in a static field; until onCreate runs,
 * getAppContext returns null.
 */
package com.dravanor.cardmemory;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the classes that have none of their own: GameSetup,
 * ResultsDataSource and GameView.
 */
public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
