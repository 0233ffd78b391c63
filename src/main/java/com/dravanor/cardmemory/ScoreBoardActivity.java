/*
 * Shows the saved results of one game type and lets the player add a name for the game just
 * played. onCreate reads the PLAY_MESSAGE extra as that type, opens ResultsDataSource, fills the
 * grid from getAllResults and sets up the name field, whose Done action calls enterLeaderBoard.
 * Saving writes CardMemoryMainActivity.last_score under the entered name, then redraws the grid
 * and reruns showEntry, which hides the field once last_score is zero. The Exit button, Up
 * navigation and destruction all end with the data source closed.
 */
package com.dravanor.cardmemory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardActivity extends Activity {

	 private static final String TAG = "ScoreBoardActivity";	
	 
	 String[] leaderboard = new String[]{" "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "};
	 String nline = "\n";	
	 ArrayList<String> results = new ArrayList<String>();
	 String datax ="";	
	 
	 private ResultsDataSource datasource;
	
	 int resultwrite=1;


	static ArrayAdapter<String> adapter;
	
	 GridView gridView;
	
	String play_type;
	String movesmessage,timemessage;
	
	String linestring;
	
	EditText et;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        movesmessage = intent.getStringExtra("MOVES_MESSAGE");
        play_type=intent.getStringExtra("PLAY_MESSAGE");
       
        setContentView(R.layout.scoreboardactivity);
        
     // Read Display detail
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		
		int height = outMetrics.heightPixels;
		int width = outMetrics.widthPixels;
		Log.i(TAG,": width,height : "+width+height);
		
		// A quarter of the screen width; for example, 1080 px gives a 270 px Exit button.
		int buttonwidth = width/4;
		
		Button myButtonexit = findViewById(R.id.button_exit);
		myButtonexit.setWidth(buttonwidth);
        
       
        // Opened here; exitProgram and onDestroy close it. The list is filtered by play_type.
        datasource = new ResultsDataSource(this);
		    datasource.open();	
		 List<String> values = datasource.getAllResults(play_type);
        
		 // Float division gives a size in sp of about one twentieth of the screen height: 1920 px
		 // at scaledDensity 3 gives 32.
		 float textSize = CardMemoryMainActivity.outMetrics.heightPixels/20f/CardMemoryMainActivity.outMetrics.scaledDensity;
		 
		 TextView newText2 = findViewById(R.id.titleResult);
		 newText2.setTextSize(textSize);
		 // play_type must be non-null here. "E" picks the easy title and any other value picks the
		 // medium one.
		 if(play_type.equals("E"))newText2.setText(R.string.easy_title);
	     else newText2.setText(R.string.medium_title);
		    		 
		 newText2 = findViewById(R.id.textViewResult);
		 newText2.setTextSize(textSize);
		 
		 	View backgnd = findViewById(R.id.backgroundscore);
			backgnd.setBackgroundColor(Color.parseColor("#008000"));  	    
			
	        gridView = findViewById(R.id.gridview);	      

	        adapter = new ArrayAdapter<String>(this, R.layout.mk_list_item, values);
	    	gridView.setAdapter(adapter);

	        // Done in the name field saves the result.
	        et = findViewById(R.id.edit_message);
	        et.setOnEditorActionListener((v, actionId, event) -> {
	        	if (actionId != EditorInfo.IME_ACTION_DONE) return false;
	        	enterLeaderBoard();
	        	return true;
	        });
	        // Decides at once whether the name field appears for the score carried in from the
	        // last game.
	        showEntry();
    	    	        	
		  getActionBar().setDisplayHomeAsUpEnabled(true);
	   
    }
   
   
    @Override
    protected void onDestroy() {
    	// Back and Up leave without exitProgram, so the database is closed here as well.
    	datasource.close();
    	super.onDestroy();
    }

    public void buttonAction(View view){
    	 exitProgram();
    }
    
    
    public void exitProgram(){
    	  datasource.close();
    	   // An empty intent with RESULT_CANCELED tells the caller that no data comes back.
    	   Intent returnIntent = new Intent();
  	        setResult(RESULT_CANCELED,returnIntent);

  	        finish();
    	  
    }
    
    public void enterLeaderBoard(){
    	et = findViewById(R.id.edit_message);
    	// Acts only on non-empty text, since matches("") is true just for the empty string.
    	// A full board drops its worst result first. last_score is cleared before the list reloads,
    	// so one game saves once.
    	if(!et.getText().toString().matches("")){
    	     // getlowResult is non-null only when nine or more rows exist, so deleting before the
    	     // insert keeps a board of nine at nine.
    	     Result lowresult = datasource.getlowResult(play_type);
    	     if (lowresult != null) datasource.deleteResult(lowresult);
    	     datasource.createResult(et.getText().toString(), play_type, CardMemoryMainActivity.last_score);
    	     CardMemoryMainActivity.last_score = 0;
    	     showLeaderBoard();
    	     showEntry();
    	}
    }

    /** The name field and its prompt show only when a game was just finished in a time that makes the board. */
    public void showEntry(){
    	int lowscore = datasource.getlowScore(play_type);
    	// Example: a full board whose highest entry is 40 points shows the field for a last_score
    	// of 35 but not for 40. A board of fewer than nine rows yields a lowscore of 0 and shows
    	// the field for any positive last_score.
    	boolean show = CardMemoryMainActivity.last_score > 0
    			&& (lowscore == 0 || lowscore > CardMemoryMainActivity.last_score);
    	findViewById(R.id.textViewResult).setVisibility(show ? View.VISIBLE : View.GONE);
    	findViewById(R.id.edit_message).setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    public void showLeaderBoard(){
    	
    	List<String> values = datasource.getAllResults(play_type);
        // A fresh adapter over the reread list replaces the old one, so the grid shows the new
        // entry in its sorted place.
        adapter = new ArrayAdapter<String>(this, R.layout.mk_list_item, values);
    	gridView.setAdapter(adapter);
    	
    }
    
    
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up navigates to the parent activity declared for this screen.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
  
}
