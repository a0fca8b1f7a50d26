/*
 * Drives ViewContentActivity under Robolectric: songs are opened from the main list through App,
 * then the player buttons, seek bar, favourites menu and the page's AudioInterface are exercised.
 * A ShadowMediaPlayer create listener puts every MediaPlayer into players in creation order, so a
 * test can reach the track player and the page's player by index. Time moves only when play idles
 * the main looper for a given span, which is how track ends and the seek bar timer are driven.
 * App.launch makes every track three seconds long, and some tests swap the media info provider to
 * add a preparation delay or make one source fail.
 */
package com.elbevik.fnafsongs12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elbevik.fnafsongs12345.host.SongsHost;
import com.elbevik.fnafsongs12345.util.AudioInterface;
import com.elbevik.fnafsongs12345.util.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {
	/**
	 * Filled in creation order by the listener set in startHost; each test gets a fresh instance,
	 * so the list starts empty.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private MainActivity main;
	private ViewContentActivity song;

	@Before
	public void startHost() throws Exception {
		SongsHost.start();
		// Registered before any activity starts, so no player created during launch is missed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void stopHost() {
		SongsHost.stop();
	}

	/** Opens a song of "Morning Tunes" (Sunrise Song, Rainy Waltz, Window Seat): its player is players[0]. */
	private void openMorningSong(int position) {
		main = App.launchMain();
		song = App.openSong(main, 1, position);
	}

	/** Taps a button and lets the main thread run what it posted, such as a prepared track's start. */
	private void tap(int id) {
		song.findViewById(id).performClick();
		// Idling for zero runs only messages already due, not those posted for later.
		play(Duration.ZERO);
	}

	private int icon(int id) {
		return shadowOf(((ImageView) song.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) song.findViewById(id)).getText().toString();
	}

	private static void play(Duration time) {
		// idleFor also advances the clock, so idling three seconds lets a 3000 ms track reach its
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void anArticleShowsItsTitlePageAndBannerWithoutAPlayer() {
		main = App.launchMain();
		song = App.openSong(main, 0, 2);
		assertEquals("Notes on the Night Shift", App.title(song));
		assertEquals("http://songs-host.example/pages/notes.html",
				App.pageUrl(song));
		assertEquals(View.VISIBLE, song.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, song.findViewById(R.id.adNative).getVisibility());
		assertEquals(View.GONE, song.findViewById(R.id.linear_musicplayer).getVisibility());
	}

	@Test
	public void anMp3PlaysAtOncePausesResumesAndSeeks() {
		openMorningSong(0);
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		// After 1050 ms of a 3000 ms track the label shows whole seconds, 0:01, and 1050 * 100 /
		// 3000 = 35 percent; the range 33 to 35 allows for when the timer last ticked.
		play(Duration.ofMillis(1050));
		assertEquals("0:01", text(R.id.musicCurrDurationLabel));
		assertEquals("0:03", text(R.id.musicTotalDurationLabel));
		SeekBar seekBar = (SeekBar) song.findViewById(R.id.playerProgressBar);
		assertTrue(seekBar.getProgress() >= 33 && seekBar.getProgress() <= 35);

		tap(R.id.btPlay);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.bt_playmusic, icon(R.id.btPlay));
		tap(R.id.btPlay);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.bt_pausemusic, icon(R.id.btPlay));

		song.onStartTrackingTouch(seekBar);
		// 50 percent of 3000 ms is the 1500 ms checked below.
		seekBar.setProgress(50);
		song.onStopTrackingTouch(seekBar);
		play(Duration.ZERO);
		assertEquals(1500, player.getCurrentPosition());
	}

	@Test
	public void prevAndNextStopAtTheEndsAndNextWrapsToTheFirst() {
		openMorningSong(0);
		// On the first track, prev only shows a toast and stays put.
		tap(R.id.btPrev);
		assertEquals(song.getString(R.string.msgplayer_noprev), ShadowToast.getTextOfLatestToast());
		tap(R.id.btNext);
		tap(R.id.btNext);
		assertEquals("Window Seat", App.title(song));
		assertEquals("http://songs-host.example/pages/window.html",
				App.pageUrl(song));
		// On the last track, next shows the no-next toast but still wraps to the first track and
		// keeps playing.
		tap(R.id.btNext);
		assertEquals(song.getString(R.string.msgplayer_nonext), ShadowToast.getTextOfLatestToast());
		assertEquals("Sunrise Song", App.title(song));
		assertTrue(players.get(0).isPlaying());
		tap(R.id.btNext);
		assertEquals("Rainy Waltz", App.title(song));
		tap(R.id.btPrev);
		assertEquals("Sunrise Song", App.title(song));
	}

	@Test
	public void repeatAndShuffleTurnEachOtherOffAndDecideWhatPlaysAtATracksEnd() {
		// Starts on the last track, "Window Seat"; with repeat and shuffle off, its end moves
		// playback to the first track.
		openMorningSong(2);
		play(Duration.ofSeconds(3));
		assertEquals("Sunrise Song", App.title(song));

		tap(R.id.btRepeat);
		assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bt_repeatmusic_focused, icon(R.id.btRepeat));
		// With repeat on, the end replays the same track instead of moving on.
		play(Duration.ofSeconds(3));
		assertEquals("Sunrise Song", App.title(song));
		assertTrue(players.get(0).isPlaying());

		tap(R.id.btShuffle);
		assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bt_shufflemusic_focused, icon(R.id.btShuffle));
		// Turning shuffle on also turns repeat off, as its icon shows.
		assertEquals(R.drawable.bt_repeatmusic, icon(R.id.btRepeat));
		play(Duration.ofSeconds(3));
		assertTrue(players.get(0).isPlaying());
		// Next goes on from the track that shuffle drew, and wraps to the first after the last.
		List<String> morning = Arrays.asList("Sunrise Song", "Rainy Waltz", "Window Seat");
		// The shuffled track is random, so the expected next title is worked out from whichever
		// one was drawn.
		int drawn = morning.indexOf(App.title(song));
		tap(R.id.btNext);
		assertEquals(morning.get((drawn + 1) % 3), App.title(song));

		// Turning repeat on turns shuffle off, and the second tap turns repeat off again.
		tap(R.id.btRepeat);
		assertEquals(R.drawable.bt_shufflemusic, icon(R.id.btShuffle));
		tap(R.id.btRepeat);
		assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
		tap(R.id.btShuffle);
		tap(R.id.btShuffle);
		assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
		String before = App.title(song);
		// With both modes off, a track's end must move to another title.
		play(Duration.ofSeconds(3));
		assertFalse(before.equals(App.title(song)));
	}

	@Test
	public void tracksBufferWithoutHoldingTheScreenAndPlayWorksAgainAfterOneCouldNotBeLoaded() {
		openMorningSong(0);
		// Preparation now takes 2000 ms; the tap must return in less than that much uptime, so
		// preparing must not block the main thread, and idling 2 s finishes it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 2000));
		long tapped = SystemClock.uptimeMillis();
		tap(R.id.btNext);
		assertTrue(SystemClock.uptimeMillis() - tapped < 2000);
		play(Duration.ofSeconds(2));
		assertTrue(players.get(0).isPlaying());
		assertEquals("Rainy Waltz", App.title(song));

		DataSource window = DataSource.toDataSource("http://songs-host.example/music/window.mp3");
		// A null media info for "window.mp3" makes that one source fail to load, while every other
		// source stays a playable three-second track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(window)
				? null : new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap(R.id.btNext);
		play(Duration.ofSeconds(1));
		assertFalse(players.get(0).isPlaying());
		// Releasing the seek bar while no track is loaded must leave no seek bar timer queued.
		song.onStopTrackingTouch((SeekBar) song.findViewById(R.id.playerProgressBar));
		assertEquals(0, timers());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Play must work again once the provider gives valid media.
		tap(R.id.btPlay);
		assertTrue(players.get(0).isPlaying());
	}

	/** The seek bar timers that wait in the main thread's queue. */
	private static int timers() {
		// Reads the main queue through the private fields mMessages and next, and counts callbacks
		// whose class name contains "jobTimerTask"; this depends on those framework field names.
		int timers = 0;
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
				m = ReflectionHelpers.getField(m, "next")) {
			if (m.getCallback() != null && m.getCallback().getClass().getName().contains("jobTimerTask")) {
				timers++;
			}
		}
		return timers;
	}

	@Test
	public void oneSeekBarTimerRunsWhateverTheTrackChanges() {
		openMorningSong(0);
		tap(R.id.btNext);
		tap(R.id.btNext);
		// Two track changes must still leave a single timer, not one per track.
		assertEquals(1, timers());
	}

	@Test
	public void aSongScreenDestroyedWithoutBackReleasesItsPlayersAndTimer() {
		openMorningSong(0);
		MediaPlayer player = players.get(0);
		// The second player created, which belongs to the page rather than to the track.
		MediaPlayer pagePlayer = players.get(1);
		// recreate destroys the screen without a back press; both old players must reach END, and
		// only one timer may remain afterwards.
		song.recreate();
		play(Duration.ZERO);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(pagePlayer).getState());
		assertEquals(1, timers());
	}

	@Test
	public void theStarAddsAndRemovesTheSongShownAndIsRememberedOnReopening() {
		openMorningSong(0);
		shadowOf(song).clickMenuItem(R.id.menu_fav);
		assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav_hover, favIcon());
		// Reopening the same song below must show the star lit again, so the choice is kept
		// outside the screen.
		song.onBackPressed();

		song = App.openSong(main, 1, 0);
		assertEquals(R.drawable.fav_hover, favIcon());
		tap(R.id.btNext);
		// The next song is not starred, so the star goes plain; two taps then add and remove it.
		assertEquals(R.drawable.fav, favIcon());
		shadowOf(song).clickMenuItem(R.id.menu_fav);
		shadowOf(song).clickMenuItem(R.id.menu_fav);
		assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav, favIcon());
		// Only "Sunrise Song" stays stored: "Rainy Waltz" was added and then removed.
		assertEquals(1, new DatabaseHandler(song).getAllData().size());
	}

	private int favIcon() {
		return shadowOf(shadowOf(song).getOptionsMenu().findItem(R.id.menu_fav).getIcon()).getCreatedFromResId();
	}

	@Test
	public void theFavouritesPageListsStarredSongsWhenShownAgain() {
		// The controller lets the main screen be stopped while the song screen is open and
		// restarted afterwards; textView1 is visible while there are no favourites.
		ActivityController<MainActivity> controller = App.launch();
		main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.textView1).getVisibility());

		song = App.openSong(main, 1, 1);
		controller.pause().stop();
		shadowOf(song).clickMenuItem(R.id.menu_fav);
		song.onBackPressed();
		// Returning to the main screen must rebuild the favourites page, hiding textView1 and
		// listing the starred song.
		controller.restart().start().resume();

		ListView favourites = (ListView) main.findViewById(R.id.lsv_fav);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.textView1).getVisibility());
		View row = favourites.getAdapter().getView(0, null, favourites);
		assertEquals("Rainy Waltz", ((TextView) row.findViewById(R.id.tvContenName)).getText().toString());
		assertEquals("Morning Tunes", ((TextView) row.findViewById(R.id.tvContenName_category)).getText().toString());
		favourites.performItemClick(row, 0, 0);
		assertEquals("Rainy Waltz", App.title(App.next(main, ViewContentActivity.class)));
	}

	@Test
	public void thePageScriptPlaysPausesResumesAndStopsThroughAudioInterface() {
		main = App.launchMain();
		// Opens the article, category 0 row 2, whose page exposes AudioInterface to its script.
		song = App.openSong(main, 0, 2);
		AudioInterface audio = (AudioInterface) shadowOf((WebView) song.findViewById(R.id.webViewContent))
				.getJavascriptInterface("AudioInterface");
		// The test expects the most recently created player to be the one the page's interface
		// drives.
		MediaPlayer player = players.get(players.size() - 1);
		audio.play("music/lantern.mp3");
		assertTrue(player.isPlaying());
		play(Duration.ofSeconds(1));
		audio.pause();
		assertFalse(player.isPlaying());
		audio.play("music/lantern.mp3");
		assertTrue(player.isPlaying());
		// Play after pause resumes at 1000 ms instead of starting over.
		assertEquals(1000, player.getCurrentPosition());
		audio.stop();
		// stop leaves the player STOPPED, not released.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}
}
