/*
 * Loads a JSON list of content entries, from a bundled asset or a URL depending on Constant's HTML
 * type, and shows it in a RecyclerView. fetchData clears every list and starts LoadContentTask,
 * whose onPostExecute parses each entry into a ContentEntity with a cycling icon, collects
 * distinct categories and calls setAdapterToListview. That method shows one row per category when
 * there are several, otherwise the entries, and may interleave NativeExpressAdView objects that
 * are sized after layout and loaded one after another. Taps go through
 * MainActivity.actionItemClicked and open either a content view or a category sublist, each given
 * the full parsed entry list.
 */
package com.elbevik.fnafsongs12345;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elbevik.fnafsongs12345.adapter.RecyclerViewAdapterVer1;
import com.elbevik.fnafsongs12345.adapter.RecyclerViewAdapterVer2;
import com.elbevik.fnafsongs12345.entity.ContentEntity;
import com.elbevik.fnafsongs12345.util.AlertDialogManager;
import com.elbevik.fnafsongs12345.util.Constant;
import com.elbevik.fnafsongs12345.util.FilterActionVer2;
import com.elbevik.fnafsongs12345.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContentFragment extends Fragment implements
		FilterActionVer2, View.OnClickListener {

	private RecyclerView mRecyclerView;
	private RecyclerViewAdapterVer1 adapterVer1;
	private RecyclerViewAdapterVer2 adapterVer2;
	/**
	 * Parsed entries; when several categories exist, setAdapterToListview refills it with category
	 * rows instead.
	 */
	private ArrayList<ContentEntity> arrayOfAllContent;
	private ArrayList<Object> backUpArrayOfContent;
	private int columnWidth;
	private SwipeRefreshLayout swipeContainer;
	private MainActivity mainActivity;
	/**
	 * Last mode given to doFilter; onClick reads it to decide whether a tapped row is an entry or
	 * a category.
	 */
	private int modeFilter;
	/**
	 * Assigned in turn by resIdPosition, which wraps after index 3, so the fifth entry gets the
	 * first icon again.
	 */
	private int[] resContentIcon = new int[] { R.drawable.arrow1,
			R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4 };

	private int[] resCategoryIcon = new int[] { R.drawable.menu1,
			R.drawable.menu2, R.drawable.menu3, R.drawable.menu4 };

	/**
	 * Parsing does not reset this index, so a reload continues the icon cycle from where the
	 * previous pass stopped.
	 */
	private int resIdPosition;
	private AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Rows the RecyclerView shows: ContentEntity objects and possibly NativeExpressAdView objects;
	 * onClick indexes it by layout position, ads included.
	 */
	private List<Object> mRecyclerViewItems = new ArrayList<Object>();
	/**
	 * Same entries as backUpArrayOfContent, typed as ContentEntity so it can be passed as a
	 * parcelable list to the opened activities.
	 */
	private ArrayList<ContentEntity> backUpArrayOfContentV1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_listcontent,
				container, false);
		setHasOptionsMenu(true);
		// The host must be a MainActivity or this cast throws; it is used later for ad placement
		// and tap routing.
		mainActivity = (MainActivity) getActivity();

		swipeContainer = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeContainer);
		// Pull-to-refresh reloads the whole list from scratch.
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				fetchData();
			}
		});

		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// These lists must exist before fetchData, because refreshList clears them first.
		arrayOfAllContent = new ArrayList<ContentEntity>();

		allListName = new ArrayList<String>();
		allListCategory = new ArrayList<String>();
		allListFile = new ArrayList<String>();
		allListResId = new ArrayList<String>();

		fetchData();

		return rootView;
	}

	@Override
	public void onClick(View view) {
		// Layout position of the tapped row, which is also its index in mRecyclerViewItems.
		int itemPosition = mRecyclerView.getChildLayoutPosition(view);

		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.actionItemClicked(new ActionClickItem() {

			@Override
			public void runClick() {
				// With one category the rows are entries, and under the any-query filter they are
				// entries too, so the tap opens the entry; otherwise the row is a category whose
				// name opens the sublist.
				if (allListCategory.size() == 1) {
					showViewContentActivity(itemPosition);
				} else if (modeFilter == Constant.INSTANCE.getMODE_FILTER_ANYQUERY()) {
					showViewContentActivity(itemPosition);
				} else {
					ContentEntity selectedCategory = (ContentEntity) mRecyclerViewItems
							.get(itemPosition);
					String titleCategory = selectedCategory.getName();
					Intent intent = new Intent(getActivity(),
							SubListContentActivity.class);
					intent.putExtra(Constant.INSTANCE.getKEY_TITLE_CATEGORY(),
							titleCategory);
					intent.putParcelableArrayListExtra(
							Constant.INSTANCE.getKEY_LIST_ALLCONTENT(),
							backUpArrayOfContentV1);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Passes the tapped row and backUpArrayOfContentV1, the full parsed list rather than the shown
	 * rows.
	 */
	private void showViewContentActivity(int selectedPosition) {
		ContentEntity tempContent = (ContentEntity) mRecyclerViewItems
				.get(selectedPosition);
		Intent intent = new Intent(getActivity(), ViewContentActivity.class);
		intent.putExtra(Constant.INSTANCE.getKEY_CONTENT_TITLE(), tempContent);
		intent.putParcelableArrayListExtra(
				Constant.INSTANCE.getKEY_LIST_ALLCONTENT(),
				backUpArrayOfContentV1);
		startActivity(intent);
	}

	/**
	 * Clears rows, entries and the four name lists; addCategoryList relies on allListCategory
	 * starting empty to find distinct categories.
	 */
	private void refreshList() {
		mRecyclerViewItems.clear();
		arrayOfAllContent.clear();

		allListName.clear();
		allListCategory.clear();
		allListFile.clear();
		allListResId.clear();
		// The list shown is cleared too, so no old row can be tapped while nothing is loaded.
		if (mRecyclerView.getAdapter() != null) {
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	private void fetchData() {
		refreshList();
		// Online mode without a network only shows a toast and leaves the list empty; the offline
		// branch also passes the online URL, but doInBackground reads the asset in that mode and
		// ignores it.
		if (Constant.INSTANCE.getHTML_TYPE() == Constant.INSTANCE.getHTML_ONLINE()) {
			if (!JsonUtils.isNetworkAvailable(getActivity())) {
				showToast("No Network Connection!!!");
			} else {
				new LoadContentTask().execute(Constant.INSTANCE.getHTML_URL_ONLINE());
			}
		} else {
			new LoadContentTask().execute(Constant.INSTANCE.getHTML_URL_ONLINE());
		}
		// The spinner stops at once; the task's own progress dialog covers the load.
		swipeContainer.setRefreshing(false);
	}

	/**
	 * Gets JSON text off the main thread and builds the list on it, with a non-cancelable dialog
	 * shown meanwhile.
	 */
	private class LoadContentTask extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonValue;
			if (Constant.INSTANCE.getHTML_TYPE() == Constant.INSTANCE.getHTML_OFFLINE()) {
				String json = null;
				try {

					InputStream is = getActivity()
							.getAssets()
							.open(Constant.INSTANCE.getFILE_JSON_NAME());

					// Read until the end, since available() and one read() need not cover the file.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int read; (read = is.read(buffer)) != -1; ) {
						bytes.write(buffer, 0, read);
					}

					is.close();

					// Bytes are decoded as UTF-8 once the whole asset is read.
					json = bytes.toString("UTF-8");

				} catch (IOException ex) {
					ex.printStackTrace();
					// A read failure yields null, which onPostExecute treats as a connection
					// error.
					json = null;
				}
				jsonValue = json;
			} else {
				// Online mode downloads from the URL handed to execute.
				jsonValue = JsonUtils.getJSONString(params[0]);
			}
			return jsonValue;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// A fragment that left its screen, as on a turn of the device, drops the result; the
			// new one loads its own.
			if (!isAdded()) {
				return;
			}
			if ((pDialog != null) && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Null or empty text shows the error toast and dialog and builds no list.
			if ((result != null) && (result.length() != 0)) {
				try {

					JSONObject jsonobject = new JSONObject(result);
					JSONArray jsonArray = jsonobject
							.getJSONArray(Constant.INSTANCE.getJSONARRAY_NAME());

					arrayOfAllContent = new ArrayList<ContentEntity>();

					for (int i = 0; i < jsonArray.length(); i++) {
						if (resIdPosition > 3) {
							resIdPosition = 0;
						}

						jsonobject = jsonArray.getJSONObject(i);
						String contentName = jsonobject
								.getString(Constant.INSTANCE.getJSONARRAY_CONTENTNAME());
						String contentPath = jsonobject
								.getString(Constant.INSTANCE.getJSONARRAY_CONTENTPATH());
						String contentCategory = jsonobject
								.getString(Constant.INSTANCE.getJSONARRAY_CONTENTCATEGORY());
						String contentType = "";
						String contentPathMp3 = "";
						// An entry without a type, or with a null one, counts as an article and
						// keeps an empty mp3 path; a typed entry must also carry the mp3 path key,
						// or getString throws.
						if (jsonobject.isNull(Constant.INSTANCE.getJSONARRAY_CONTENTTYPE())) {
							contentType = Constant.INSTANCE.getCONTENTTYPE_ARTICLE();
						} else {
							contentType = jsonobject
									.getString(Constant.INSTANCE.getJSONARRAY_CONTENTTYPE());
							contentPathMp3 = jsonobject
									.getString(Constant.INSTANCE.getJSONARRAY_CONTENTPATHMP3());
						}
						ContentEntity tempContent = new ContentEntity();
						tempContent.setName(contentName);
						tempContent.setPath(contentPath);
						tempContent.setCategory(contentCategory);
						tempContent.setResIcon(resContentIcon[resIdPosition]);
						tempContent.setType(contentType);
						tempContent.setPathMp3(contentPathMp3);
						resIdPosition++;
						// Collects each distinct category in first-seen order.
						addCategoryList(tempContent.getCategory());
						arrayOfAllContent.add(tempContent);
					}
				} catch (JSONException e) {
					// A JSON error ends the loop early, yet entries parsed so far are still shown,
					// since setAdapterToListview runs after the catch.
					e.printStackTrace();
				}
				setAdapterToListview();

			} else {

				showToast("Server Connection Error");
				alert.showAlertDialog(getActivity(),
						"Server Connection Error",
						"May Server Under Maintaines Or Low Network", false);
				return;
			}

		}
	}

	private ArrayList<String> allListCategory;
	private ArrayList<String> allListFile;
	private ArrayList<String> allListResId;
	private ArrayList<String> allListName;

	public void setAdapterToListview() {
		// Copies are taken before arrayOfAllContent may be replaced by category rows, so taps can
		// still pass every entry.
		backUpArrayOfContent = new ArrayList<Object>(arrayOfAllContent);
		backUpArrayOfContentV1 = new ArrayList<ContentEntity>(arrayOfAllContent);

		// Several categories become one row each, in first-seen order, named by the category;
		// entries in A, B, A give rows A and B.
		if (allListCategory.size() > 1) {
			arrayOfAllContent.clear();
			resIdPosition = 0;
			for (int i = 0; i < allListCategory.size(); i++) {
				if (resIdPosition > 3) {
					resIdPosition = 0;
				}

				String categoryName = allListCategory.get(i);
				ContentEntity tempCategory = new ContentEntity();
				tempCategory.setName(categoryName);
				tempCategory.setPath("");
				tempCategory.setCategory(getString(R.string.app_name));
				tempCategory.setResIcon(resCategoryIcon[resIdPosition]);
				resIdPosition++;
				arrayOfAllContent.add(tempCategory);
				mRecyclerViewItems.add(tempCategory);
			}
		} else {
			// A single category shows the entries themselves.
			for (int t = 0; t < arrayOfAllContent.size(); t++) {
				ContentEntity temp = arrayOfAllContent.get(t);
				mRecyclerViewItems.add(temp);
			}
		}
		if (Constant.INSTANCE.getADS_TYPE() == Constant.INSTANCE.getADS_NATIVE()) {
			// The count tested is of arrayOfAllContent, which now holds either the category rows
			// or the entries.
			if (arrayOfAllContent.size() > Constant.INSTANCE.getMAX_ITEM_SHOW_LISTNATIVE()) {
				// Each insert lengthens the list and the bound is rechecked; with a step of 3 and
				// six rows, ads land at 0, 3, 6 and 9, two rows apart, the last appended at the
				// end.
				for (int i = 0; i <= mRecyclerViewItems.size(); i += Constant.INSTANCE
						.getITEMS_PER_AD()) {
					NativeExpressAdView adView = new NativeExpressAdView(
							mainActivity);
					mRecyclerViewItems.add(i, adView);
				}
				// Inline ads replace the bottom ad.
				mainActivity.hideAdsBottom();
				setUpAndLoadNativeExpressAds();
			} else {
				mainActivity.showAdsBottom();
				mainActivity.showNativeOnBottom();
			}
		} else {
			mainActivity.showBannerOnBottom();
		}

		// Same test as above, so the adapter given the ad-laden list is always
		// RecyclerViewAdapterVer1.
		if (Constant.INSTANCE.getADS_TYPE() == Constant.INSTANCE.getADS_NATIVE()
				&& arrayOfAllContent.size() > Constant.INSTANCE.getMAX_ITEM_SHOW_LISTNATIVE()) {
			// Set the adapter for the RecyclerView.
			adapterVer1 = new RecyclerViewAdapterVer1(mainActivity,
					mRecyclerViewItems, this);
			mRecyclerView.setAdapter(adapterVer1);
		} else {
			// Set the adapter for the RecyclerView.
			adapterVer2 = new RecyclerViewAdapterVer2(mainActivity,
					mRecyclerViewItems, this);
			mRecyclerView.setAdapter(adapterVer2);
		}
	}

	/**
	 * Sets up and loads the Native Express ads.
	 */
	private void setUpAndLoadNativeExpressAds() {
		// Posted so it runs after layout, when the ad card's width is known.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				// Set the ad size and ad unit ID for each Native Express ad in
				// the items list.
				final float scale = mainActivity.getResources()
						.getDisplayMetrics().density;
				// Walks the same indexes the insertion loop filled, so each one holds an ad view.
				for (int i = 0; i <= mRecyclerViewItems.size(); i += Constant.INSTANCE
						.getITEMS_PER_AD()) {
					final NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems
							.get(i);
					final CardView cardView = (CardView) mainActivity
							.findViewById(R.id.ad_card_view);
					final int adWidth = cardView.getWidth()
							- cardView.getPaddingLeft()
							- cardView.getPaddingRight();
					// Pixels are turned into dp by dividing by density; a 720 px wide card at
					// density 2.0 gives 360.
					AdSize adSize = new AdSize((int) (adWidth / scale), Constant.INSTANCE.getNATIVE_EXPRESS_AD_HEIGHT());
					adView.setAdSize(adSize);
					adView.setAdUnitId(getString(R.string.admob_native_mainmenu));
				}

				// Load the first Native Express ad in the items list.
				loadNativeExpressAd(0);
			}
		});
	}

	/**
	 * Loads the Native Express ads in the items list.
	 */
	private void loadNativeExpressAd(final int index) {

		// The chain ends once the index passes the last row.
		if (index >= mRecyclerViewItems.size()) {
			return;
		}

		Object item = mRecyclerViewItems.get(index);
		if (!(item instanceof NativeExpressAdView)) {
			throw new ClassCastException("Expected item at index " + index
					+ " to be a Native Express ad.");
		}

		final NativeExpressAdView adView = (NativeExpressAdView) item;

		// Set an AdListener on the NativeExpressAdView to wait for the previous
		// Native Express ad
		// to finish loading before loading the next ad in the items list.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The previous Native Express ad loaded successfully, call this
				// method again to
				// load the next ad in the items list.
				loadNativeExpressAd(index + Constant.INSTANCE.getITEMS_PER_AD());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The previous Native Express ad failed to load. Call this
				// method again to load
				// the next ad in the items list.
				Log.e("MainActivity",
						"The previous Native Express ad failed to load. Attempting to"
								+ " load the next Native Express ad in the items list.");
				loadNativeExpressAd(index + Constant.INSTANCE.getITEMS_PER_AD());
			}
		});

		// Load the Native Express ad.
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Walks the asset tree depth-first; a path with children is a folder, and a leaf containing
	 * .html becomes an entry whose name is the path without slashes or .html, so dir/song.html
	 * gives dirsong. The first IOException returns false and stops the whole walk.
	 */
	private boolean listAssetFiles(String path) {

		String[] list;
		try {
			list = getActivity().getAssets().list(path);
			if (list.length > 0) {
				// This is a folder
				for (String file : list) {
					if (!listAssetFiles(path + "/" + file))
						return false;
				}
			} else {
				if (path.contains(".html")) {
					if (resIdPosition > 3) {
						resIdPosition = 0;
					}
					ContentEntity tempContent = new ContentEntity();
					tempContent.setPath(path);
					String fileName = path.replace("/", "");
					fileName = fileName.replace(".html", "");
					tempContent.setName(fileName);
					tempContent.setResIcon(resContentIcon[resIdPosition]);
					tempContent.setCategory(getString(R.string.app_name));
					resIdPosition++;
					arrayOfAllContent.add(tempContent);
				}
			}
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Appends the category only when no equal string is already present, keeping first-seen order.
	 */
	private void addCategoryList(String category) {
		if (allListCategory.size() != 0) {
			boolean exist = false;
			for (int i = 0; i < allListCategory.size(); i++) {
				String addedCategory = allListCategory.get(i);
				if (addedCategory.equals(category)) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				allListCategory.add(category);
			}
		} else {
			allListCategory.add(category);
		}
	}

	@Override
	public void doFilter(int modeFilter) {
		this.modeFilter = modeFilter;
	}

	@Override
	public void setCurrentListContent(
			List<Object> currentListContent) {
		// Keeps a copy of the given rows as the list that onClick and showViewContentActivity
		// index into.
		mRecyclerViewItems = new ArrayList<Object>(currentListContent);
	}

}
