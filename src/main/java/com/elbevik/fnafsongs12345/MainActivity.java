/*
 * Shows a two-page swipe screen whose pages a FragmentPagerAdapter creates, over a bottom strip
 * that holds either a banner ad or a native ad. onCreate inflates the layout and caches the three
 * ad views. The public methods read those cached fields, so they only work after onCreate; before
 * it the fields are null. showBannerOnBottom and showNativeOnBottom each show one ad view, hide
 * the other and ask for a fresh ad, while actionItemClicked just runs the click it is given.
 */
package com.elbevik.fnafsongs12345;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Shows the song list and the favourites as two pages, over an ad area at the bottom.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * The number of titles is also the page count, so a title added here adds a page.
	 */
	private static final String[] PAGE_TITLES = { "Songs", "Favourites" };
	/**
	 * Parent of both ad views; hiding it hides whichever ad is showing without changing the
	 * children's own visibility.
	 */
	private View adsBottom;
	private AdView adBanner;
	private NativeExpressAdView adNative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adsBottom = findViewById(R.id.adsBottom);
		adBanner = (AdView) findViewById(R.id.adView);
		adNative = (NativeExpressAdView) findViewById(R.id.adNative);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Only position 0 gives the content list; every other position gives a favourites
				// fragment.
				return position == 0 ? new ListContentFragment()
						: new ListFavoriteFragment();
			}

			@Override
			public int getCount() {
				return PAGE_TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return PAGE_TITLES[position];
			}
		});
	}

	public void hideAdsBottom() {
		adsBottom.setVisibility(View.GONE);
	}

	public void showAdsBottom() {
		adsBottom.setVisibility(View.VISIBLE);
	}

	public void showBannerOnBottom() {
		adsBottom.setVisibility(View.VISIBLE);
		adNative.setVisibility(View.GONE);
		adBanner.setVisibility(View.VISIBLE);
		// Each call builds a new request, so calling it twice loads two ads.
		adBanner.loadAd(new AdRequest.Builder().build());
	}

	public void showNativeOnBottom() {
		adsBottom.setVisibility(View.VISIBLE);
		adBanner.setVisibility(View.GONE);
		adNative.setVisibility(View.VISIBLE);
		adNative.loadAd(new AdRequest.Builder().build());
	}

	public void actionItemClicked(ActionClickItem actionClickItem) {
		// Runs on the calling thread, straight away.
		actionClickItem.runClick();
	}
}
