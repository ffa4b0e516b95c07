/*
 * Runs one Robolectric test from a plain main method, prints each failure's trace and exits with 0
 * on success and 1 otherwise. The test registers an app on a local SdkStubServer and points the
 * cyvatix.api.url property at it. It then grants READ_PHONE_STATE, creates GameActivity and pumps
 * the main looper until a dialog is showing or the tries run out. Last, it prints that dialog's
 * class name.
 */
package com.cyvatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import com.cyvatix.stub.SdkStubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs GameActivity under Robolectric as the host, against the stand-in server in this process,
 * until the SDK's phone-login dialog shows.
 */
public class ExampleMain {

	public static void main(String[] args) {
		// Set before the run starts, so it is already in place when the Robolectric runner reads
		// its settings.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			SdkStubServer server = SdkStubServer.start();
			// The app id and key must match GameActivity's constants, since the activity
			// initialises with those.
			server.addApp(GameActivity.APP_ID, GameActivity.APP_KEY, "6001", "cp-key-6001");
			System.setProperty("cyvatix.api.url", server.url());
			// Granted before the activity starts, so a check for this permission finds it already
			// held.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			Robolectric.buildActivity(GameActivity.class).setup();
			Dialog dialog = null;
			// At most 400 rounds of at least 25 ms each, so about ten seconds or more before
			// giving up.
			for (int i = 0; i < 400 && (dialog == null || !dialog.isShowing()); i++) {
				// Idling runs the work that other threads have posted to the main looper since the
				// last round.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
				dialog = ShadowDialog.getLatestDialog();
			}
			System.out.println("showing: " + (dialog == null ? "nothing" : dialog.getClass().getSimpleName()));
			server.stop();
		}
	}
}
