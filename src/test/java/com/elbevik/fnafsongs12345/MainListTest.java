package com.elbevik.fnafsongs12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbevik.fnafsongs12345.entity.ContentEntity;
import com.elbevik.fnafsongs12345.host.SongsHost;
import com.elbevik.fnafsongs12345.util.Constant;
import com.elbevik.fnafsongs12345.util.JsonAssetsHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
	/**
	 * The two categories the default assets give, in list order; several tests compare rows with
	 * this.
	 */
	private final List<String> categories = Arrays.asList("Night Shift", "Morning Tunes");

	@Before
	public void startHost() throws Exception {
		SongsHost.start();
	}

	@After
	public void resetModes() {
		// This also stops hosts that a test started through serveOneCategory, because start always
		// stops any running host first.
		SongsHost.stop();
		// Restores the global modes so the next test starts online with banner ads, whatever this
		// one set.
		Constant.INSTANCE.setHTML_TYPE(Constant.INSTANCE.getHTML_ONLINE());
		Constant.INSTANCE.setADS_TYPE(Constant.INSTANCE.getADS_BANNER());
	}

	/**
	 * Returns the drawable resource id the row's icon was created from.
	 */
	private static int icon(MainActivity main, int row) {
		ImageView icon = (ImageView) App.row(main, row).findViewById(R.id.ivIconContent);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsOneRowPerCategoryOverTheBanner() {
		MainActivity main = App.launchMain();
		assertEquals(categories, App.rows(main));
		assertEquals(R.drawable.menu1, icon(main, 0));
		assertEquals(R.drawable.menu2, icon(main, 1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adNative).getVisibility());
	}

	@Test
	public void aSingleCategoryListsItsSongs() throws Exception {
		// The host now serves one category, and with one category the main list shows the songs
		// themselves instead of category rows.
		App.serveOneCategory(3);
		assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3"), App.rows(App.launchMain()));
	}

	/**
	 * Simulates a finger pressing at y=10, dragging 890 pixels down within 200 ms and lifting at
	 * 300 ms on the swipe-refresh container.
	 */
	private static void pullDown(MainActivity main) {
		View swipe = main.findViewById(R.id.swipeContainer);
		long now = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 10, 900, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	@Test
	public void pullDownRefreshReloadsWithoutDoubledRows() throws Exception {
		MainActivity main = App.launchMain();
		// The served list changes after launch, so the refreshed list must hold only the three
		// songs and not those songs appended to the two old category rows.
		App.serveOneCategory(3);
		pullDown(main);
		App.finishLoading();
		assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3"), App.rows(main));
	}

	@Test
	public void aListStillLoadingWhenTheScreenTurnsShowsOnTheNewScreen() {
		// launch returns the controller, so the activity can be recreated while the load that
		// pullDown started is still queued; finishLoading runs it only after recreation.
		ActivityController<MainActivity> controller = App.launch();
		pullDown(controller.get());
		controller.recreate();
		App.finishLoading();
		assertEquals(categories, App.rows(controller.get()));
	}

	@Test
	public void aRefreshWithoutNetworkGivesItsToastAndLeavesNoOldRows() {
		MainActivity main = App.launchMain();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pullDown(main);
		assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the rows from before the refresh must be gone.
		assertEquals(0, App.rows(main).size());
	}

	@Test
	public void aHostThatDoesNotAnswerOrFailsGivesTheServerAlert() throws Exception {
		// Two failures: first nothing listens on the port, then the host serves an empty folder so
		// the list request gets a 404.
		SongsHost.stop();
		assertServerError();
		SongsHost.start(Files.createTempDirectory("empty"));
		assertServerError();
	}

	private static void assertServerError() {
		// Clears earlier toasts so the toast checked below is the one from this launch.
		ShadowToast.reset();
		App.launchMain();
		assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Server Connection Error", alert.getTitle().toString());
		assertEquals(R.drawable.fail, alert.getIconId());
	}

	@Test
	public void offlineModeReadsTheListPagesAndSongsFromTheAssets() {
		// With the host stopped, any network request would fail, so the rows, the page and the
		// song must all come from the assets.
		SongsHost.stop();
		Constant.INSTANCE.setHTML_TYPE(Constant.INSTANCE.getHTML_OFFLINE());
		MainActivity main = App.launchMain();
		assertEquals(categories, App.rows(main));
		ViewContentActivity song = App.openSong(main, 1, 0);
		assertEquals("file:///android_asset/pages/sunrise.html",
				App.pageUrl(song));
		// The play button shows the pause icon, meaning the song started playing.
		assertEquals(R.drawable.pause, shadowOf(((ImageView) song.findViewById(R.id.btPlay)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aCategoryOpensItsSongsAndFindContentSearchesAllSongs() {
		MainActivity main = App.launchMain();
		App.row(main, 0).performClick();
		SubListContentActivity sub = App.next(main, SubListContentActivity.class);
		assertEquals("Night Shift", sub.getTitle().toString());
		List<String> nightShift = Arrays.asList("Lantern Lullaby", "Midnight March", "Notes on the Night Shift");
		assertEquals(nightShift, names(sub));

		EditText find = (EditText) sub.findViewById(R.id.findContent);
		// Upper-case "IN" matches the "in" in "Rainy" and "Window", so matching ignores case and
		// reaches songs outside "Night Shift".
		find.setText("IN");
		assertEquals(Arrays.asList("Rainy Waltz", "Window Seat"), names(sub));
		find.setText("");
		assertEquals(nightShift, names(sub));

		// After the search "seat" the only row is "Window Seat", so tapping row 0 must open that
		// song and not the category's first one.
		find.setText("seat");
		ListView list = (ListView) sub.findViewById(R.id.listContent);
		list.performItemClick(null, 0, 0);
		assertEquals("Window Seat", App.title(App.next(sub, ViewContentActivity.class)));
	}

	private static List<String> names(SubListContentActivity sub) {
		ListView list = (ListView) sub.findViewById(R.id.listContent);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ContentEntity) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void nativeModeInterleavesAdsInLongListsAndShowsOneBelowShortOnes() throws Exception {
		Constant.INSTANCE.setADS_TYPE(Constant.INSTANCE.getADS_NATIVE());
		MainActivity main = App.launchMain();
		assertEquals(categories, App.rows(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adNative).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

		// Ten songs in native mode give twelve rows: an ad at 0, Songs 1 to 7 at 1 to 7, an ad at
		// 8, then Songs 8 to 10 at 9 to 11.
		App.serveOneCategory(10);
		main = App.launchMain();
		List<String> rows = App.rows(main);
		assertEquals(12, rows.size());
		assertEquals("Ad", rows.get(0));
		assertEquals("Ad", rows.get(8));
		assertEquals("Song 8", rows.get(9));
		// When ads sit inside the list, the bottom ad strip is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.adsBottom).getVisibility());
		for (int row : new int[] { 0, 8 }) {
			// Each ad row's first child must hold exactly one view.
			assertEquals(1, ((ViewGroup) ((ViewGroup) App.row(main, row)).getChildAt(0)).getChildCount());
		}
		// Row 9 comes after two ad rows, so it maps to song index 9 - 2 = 7, which is "Song 8".
		App.row(main, 9).performClick();
		assertEquals("Song 8", App.title(App.next(main, ViewContentActivity.class)));
	}

	@Test
	public void getAllMenuLoadsTheWholeListFromTheAssetsOrTheHost() {
		Context context = RuntimeEnvironment.getApplication();
		// The first call runs in online mode and reads from the host; the second runs in offline
		// mode and reads from the assets, and both must give the same six entries.
		List<ContentEntity> online = JsonAssetsHelpers.GetAllMenu(context);
		Constant.INSTANCE.setHTML_TYPE(Constant.INSTANCE.getHTML_OFFLINE());
		for (List<ContentEntity> list : Arrays.asList(online, JsonAssetsHelpers.GetAllMenu(context))) {
			assertEquals(6, list.size());
			ContentEntity notes = list.get(2);
			assertEquals("Notes on the Night Shift", notes.getName());
			assertEquals("Night Shift", notes.getCategory());
			assertEquals("article", notes.getType());
			assertEquals("pages/notes.html", notes.getPath());
			// The icon is set by the loader, not read from the JSON fields checked above; the
			// article at 2 and the entry at 4 get different arrows.
			assertEquals(R.drawable.arrow3, notes.getResIcon());
			assertEquals(R.drawable.arrow1, list.get(4).getResIcon());
		}
		Constant.INSTANCE.setHTML_TYPE(Constant.INSTANCE.getHTML_ONLINE());
		SongsHost.stop();
		// Online with no host, the loader returns null rather than an empty list.
		assertNull(JsonAssetsHelpers.GetAllMenu(context));
	}
}
