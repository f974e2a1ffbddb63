/*
 * Robolectric checks of how the launched game quits or restarts. Each test starts the app with
 * Start.launch, drives it by a BACK press, a direct call to the account-change listener that
 * BDGameSDK kept, or a pause and resume, and then reads the result from shadows: the newest
 * dialog, the next started intent, the latest toast and whether the own process was killed.
 */
package com.MELROTEC.DSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Sends a whole BACK press, down then up; the newest dialog must then show while DSH keeps
	 * running, so BACK only asks.
	 */
	private static AlertDialog pressBack(DSH dsh) {
		dsh.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dsh.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(dsh.isFinishing());
		return dialog;
	}

	@Test
	public void backAsksBeforeQuitting() {
		DSH dsh = Start.launch().get();
		AlertDialog dialog = pressBack(dsh);
		assertEquals("确认", shadowOf(dialog).getTitle());
		assertEquals("您还未取得真经,是否退出游戏", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs what the click posted to the main looper before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(dsh.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

		pressBack(dsh).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WelcomeActivity.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void accountSwitchRestartsFromWelcomeIntent() {
		DSH dsh = Start.launch().get();
		Activity welcome = WelcomeActivity.activity;
		// Calls the listener DSH registered through setSuspendWindowChangeAccountListener
		// directly, with code -20.
		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		Intent restart = shadowOf(dsh).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
		// Equality, not a mask: FLAG_ACTIVITY_CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
		assertTrue(welcome.isFinishing() && dsh.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void adPageClosingAfterPauseToastsContinue() {
		// ActivityAdPage calls onClose only on a resume that follows a pause, so this pair drives
		// the close path.
		Start.launch().pause().resume();
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
	}
}
