/*
 * Holds one stored game result. ResultsDataSource fills it and reads player, game_type and points
 * directly, and toString yields only the player name.
 */
package com.dravanor.cardmemory;

public class Result {

	private static final String TAG = "Result";

	private long id;
	String player;
	String  game_type;
	int points;

	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	
	public Result getResult() {
		return this;
	}

	public void setResult(String player, String game_type, int points) {
		this.player = player;
		this.points = points;
		this.game_type = game_type;
	}

	@Override
	public String toString() {
		return player;
	}
}
