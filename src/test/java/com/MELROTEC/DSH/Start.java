package com.MELROTEC.DSH;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Starts the app under Robolectric as a phone's launcher does: WelcomeActivity from the
// launcher's intent, then the DSH that it starts. `mvn test -Dtest=Start` runs it; the tests use it too.
@RunWith(RobolectricTestRunner.class)
public class Start {

	static ActivityController<DSH> launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		// DSH is built from the intent WelcomeActivity itself started, so the extras and flags it
		// set reach DSH.
		return Robolectric.buildActivity(DSH.class, shadowOf(welcome).peekNextStartedActivity()).setup();
	}

	@Test
	public void main() {
		launch();
	}
}
