package com.elbevik.fnafsongs12345;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevik.fnafsongs12345.host.SongsHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as its host does: launches activities and lets their loading tasks finish. */
final class App {
	/**
	 * Loading tasks wait here until finishLoading runs them, so each test decides when a load
	 * completes.
	 */
	private static final PausedExecutorService TASKS = new PausedExecutorService();

	private App() {
	}

	static ActivityController<MainActivity> launch() {
		// Must be set before the activity is built, so the tasks it starts in setup land in TASKS.
		ShadowPausedAsyncTask.overrideExecutor(TASKS);
		// The device's part: every song is a playable track of three seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// setup only queues the list load; this runs it and delivers its results.
		finishLoading();
		return main;
	}

	static MainActivity launchMain() {
		return launch().get();
	}

	/** Taps a category row of the main list, then a song of that category. */
	static ViewContentActivity openSong(MainActivity main, int categoryRow, int song) {
		row(main, categoryRow).performClick();
		// The row click starts the sub list by Intent; next builds it from that Intent.
		SubListContentActivity sub = next(main, SubListContentActivity.class);
		((ListView) sub.findViewById(R.id.listContent)).performItemClick(null, song, song);
		return next(sub, ViewContentActivity.class);
	}

	/** Has the songs host serve a list of the given number of mp3 songs, all in one category. */
	static void serveOneCategory(int songs) throws IOException {
		StringBuilder json = new StringBuilder("{\"alllistcontent\": [");
		for (int i = 1; i <= songs; i++) {
			// Every song is an mp3 in the category "Only"; a comma goes before each entry after
			// the first to keep the JSON valid.
			json.append(i > 1 ? "," : "").append("{\"content_title\": \"Song ").append(i)
					.append("\", \"content_category\": \"Only\", \"content_type\": \"mp3\",")
					.append(" \"content_url\": \"p.html\", \"content_pathmp3\": \"s.mp3\"}");
		}
		// Each call serves a fresh temp folder; SongsHost.start stops a host that is already
		// running.
		Path folder = Files.createTempDirectory("songs");
		Files.write(folder.resolve("yourwebview.json"), json.append("]}").toString().getBytes("UTF-8"));
		SongsHost.start(folder);
	}

	static void finishLoading() {
		// Tasks first, then the main looper, because the tasks post their results to the main
		// thread.
		TASKS.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows that the song list shows: each row's name, or "Ad" for an ad row. */
	static List<String> rows(Activity activity) {
		ViewGroup list = rowList(activity);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvContenName);
			// Ad rows have no tvContenName view, which is how they are told apart.
			names.add(name == null ? "Ad" : name.getText().toString());
		}
		return names;
	}

	static View row(Activity activity, int position) {
		return rowList(activity).getChildAt(position);
	}

	private static ViewGroup rowList(Activity activity) {
		// The rows are children of the RecyclerView's first child, and only rows that are laid out
		// are counted.
		return (ViewGroup) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
	}

	/** The URL that the song screen's page loaded last. */
	static String pageUrl(Activity song) {
		return shadowOf((WebView) song.findViewById(R.id.webViewContent)).getLastLoadedUrl();
	}

	/** The title that the song screen's toolbar shows. */
	static String title(Activity song) {
		return ((Toolbar) song.findViewById(R.id.toolbar)).getTitle().toString();
	}

	/** The activity that the given one started last, launched and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Each started Intent can be taken only once, so a second call gets the next start
		// instead.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
