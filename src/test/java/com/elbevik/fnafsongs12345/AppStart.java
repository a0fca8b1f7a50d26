package com.elbevik.fnafsongs12345;

import com.elbevik.fnafsongs12345.host.SongsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): MainActivity launched in Robolectric, the app's host here, with the
 * songs host stand-in serving the assets; prints the rows that the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Serves the app's assets folder; stopping in finally frees the port for the next test.
		SongsHost.start();
		try {
			MainActivity activity = App.launchMain();
			System.out.println("Main screen rows:");
			for (String row : App.rows(activity)) {
				System.out.println("  " + row);
			}
		} finally {
			SongsHost.stop();
		}
	}
}
