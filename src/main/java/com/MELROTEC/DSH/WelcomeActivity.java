/*
 * Launch step that saves itself in a static field, which DSH.restartGame and the back-key dialog
 * finish later, and then starts DSH.
 */
package com.MELROTEC.DSH;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WelcomeActivity extends Activity {

	public static Activity activity = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Intent i = new Intent();
		i.setClass(this, DSH.class);
		startActivity(i);
		Log.i("SDK", "WelcomeActivity.this.finish();");
	}

}
