package com.cyvatix.sdk.inner.core;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The one minute-check timer (real-name and login-timeout checks) that the SDK keeps.
 */
public class CheckTimers {
	public static Timer timer;
	public static TimerTask timerTask;

	/**
	 * Cancels and forgets the timer and its task.
	 */
	public static void stop() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timer = null;
		timerTask = null;
	}
}
