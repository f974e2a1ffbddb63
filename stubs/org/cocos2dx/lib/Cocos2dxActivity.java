// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not in this repository):
// it only makes the game view through onCreateView() and shows it, with focus for key presses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView view = onCreateView();
		setContentView(view);
		view.requestFocus();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
