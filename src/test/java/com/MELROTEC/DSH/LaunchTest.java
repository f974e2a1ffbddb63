/*
 * Robolectric checks of start-up: with BDGameSDK's init answering success, the launch must reach
 * DSH with its game view and SDK listeners in place; with init failing, only a failure toast
 * follows.
 */
package com.MELROTEC.DSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		// BDGameSDK keeps these statically and an earlier test may have set them, so they are
		// cleared for the checks below.
		BDGameSDK.changeAccountListener = null;
		BDGameSDK.sessionInvalidListener = null;
	}

	@After
	public void tearDown() {
		// Puts back BDGameSDK's starting codes so a failing init does not reach later tests.
		BDGameSDK.setResultCodes(0, 0, -31);
	}

	@Test
	public void launcherStartsGameWithSdkReady() {
		DSH dsh = Start.launch().get();
		assertEquals(DSH.class.getName(),
				shadowOf(WelcomeActivity.activity).peekNextStartedActivity().getComponent().getClassName());
		assertTrue((dsh.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = dsh.findViewById(android.R.id.content);
		// The first content child must be DSH's own LuaGLSurfaceView, not the default
		// Cocos2dxGLSurfaceView.
		assertTrue(content.getChildAt(0) instanceof DSH.LuaGLSurfaceView);
		assertNotNull(BDGameSDK.changeAccountListener);
		assertNotNull(BDGameSDK.sessionInvalidListener);
	}

	@Test
	public void failedSdkInitToastsAndSkipsBdInit() {
		BDGameSDK.setResultCodes(-1, 0, -31);
		Start.launch();
		assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
		assertNull(BDGameSDK.changeAccountListener);
	}
}
