/*
 * Shows the help text with a Next button sized to a quarter of the screen width, and sizes the
 * text from the screen metrics that CardMemoryMainActivity holds. Next sends RESULT_CANCELED back
 * to the caller and closes the screen.
 */
package com.dravanor.cardmemory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HelpActivity extends Activity {
	
	 private static final String TAG = "HelpActivity";	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.activity_help);
	        
	        DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			
			int height = outMetrics.heightPixels;
			int width = outMetrics.widthPixels;
			Log.i(TAG,": width,height : "+width+height);
			
			int buttonwidth = width/4;
			Button buttonnext = findViewById(R.id.button_next);
			buttonnext.setWidth(buttonwidth);
			
			// The integer division runs first, then dividing by scaledDensity turns pixels into
			// sp. For example, a 1000 px tall screen gives 50, and 50 / 2.625 truncates to 19.
			int textSize =(int) (CardMemoryMainActivity.outMetrics.heightPixels/20/CardMemoryMainActivity.outMetrics.scaledDensity);
			 
			TextView newText = findViewById(R.id.HelpView);
			newText.setTextSize(textSize);		    
			newText.setText(getString(R.string.navodila));
	 }
	 
	
	    /** Called when the user clicks the Next button */
	    public void nextAction(View view) {
	    	Intent returnIntent = new Intent();
	        setResult(RESULT_CANCELED,returnIntent);        
	        finish();
	    }


}
