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

	/**
	 * The second argument is stored as game_type and the third as points.
	 */
	public void setResult(String player, String percent, int melita) {
		this.player = player;
		this.points = melita;
		this.game_type = percent;
	}

	@Override
	public String toString() {
		return player;
	}
}
