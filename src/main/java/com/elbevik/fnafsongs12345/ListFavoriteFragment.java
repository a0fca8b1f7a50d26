/*
 * Shows the favorites stored by DatabaseHandler in a ListView, or a message when there are none.
 * The data is read and the adapter rebuilt in onCreateView and again in onResume, each time after
 * giving the entries cycling icons. Taps go through MainActivity.actionItemClicked and open
 * ViewContentActivity with the tapped entry and the whole favorites list. The shared
 * DatabaseManager is initialised on create and closed on pause and on view destruction if still
 * open.
 */
package com.elbevik.fnafsongs12345;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.fnafsongs12345.adapter.ListContentAdapter;
import com.elbevik.fnafsongs12345.entity.ContentEntity;
import com.elbevik.fnafsongs12345.util.Constant;
import com.elbevik.fnafsongs12345.util.DatabaseHandler;
import com.elbevik.fnafsongs12345.util.FilterAction;

import java.util.ArrayList;

public class ListFavoriteFragment extends Fragment implements FilterAction {
	private ListView lvFavorite;
	private ArrayList<ContentEntity> allContents;
	private ListContentAdapter adapter;
	private int columnWidth;
	private TextView txt_no;
	private LinearLayout li;
	private DatabaseHandler db;
	private DatabaseHandler.DatabaseManager dbManager;
	private int textlength = 0;

	private int[] resContentIcon = new int[] { R.drawable.arrow1,
			R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4 };
	private ContentEntity selectedContent;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_favorite, container,
				false);
		setHasOptionsMenu(true);

		lvFavorite = (ListView) rootView.findViewById(R.id.lsv_fav);
		txt_no = (TextView) rootView.findViewById(R.id.textView1);
		li = (LinearLayout) rootView.findViewById(R.id.linear);
		db = new DatabaseHandler(getActivity());

		dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
		dbManager.init(getActivity());

		allContents = db.getAllData();
		setResIconContent();
		adapter = new ListContentAdapter(getActivity(),
				R.layout.listcontent_item, allContents, columnWidth,
				true, allContents, this);
		lvFavorite.setAdapter(adapter);
		// No favorites shows the message and hides the list container; otherwise the reverse.
		if (allContents.size() == 0) {
			txt_no.setVisibility(View.VISIBLE);
			li.setVisibility(View.INVISIBLE);
		} else {
			txt_no.setVisibility(View.INVISIBLE);
			li.setVisibility(View.VISIBLE);
		}
		lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.actionItemClicked(new ActionClickItem() {

					@Override
					public void runClick() {
						// position indexes allContents as it stands when the tap runs; onResume
						// replaces the list and adapter together, so they stay matched.
						selectedContent = allContents.get(position);
						Intent intent = new Intent(getActivity(),
								ViewContentActivity.class);
						intent.putExtra(
								Constant.INSTANCE.getKEY_CONTENT_TITLE(),
								selectedContent);
						intent.putParcelableArrayListExtra(
								Constant.INSTANCE.getKEY_LIST_ALLCONTENT(),
								allContents);
						startActivity(intent);
					}
				});
			}
		});
		return rootView;
	}

	/**
	 * Cycles four icons over the entries in order, so the first, fifth and ninth get arrow1.
	 */
	private void setResIconContent() {
		int resIdPosition = 0;
		for (ContentEntity temp : allContents) {
			if (resIdPosition > 3) {
				resIdPosition = 0;
			}
			temp.setResIcon(resContentIcon[resIdPosition]);
			resIdPosition++;
		}

	}

	/**
	 * Filtering does not apply to favorites; both callbacks do nothing.
	 */
	@Override
	public void doFilter(int modeFilter) {

	}

	@Override
	public void setCurrentListContent(
			ArrayList<ContentEntity> currentListContent) {

	}

	@Override
	public void onDestroyView() {
		// Closes only if still open, so a pause followed by view destruction does not close twice.
		if (dbManager.isDatabaseClosed() == false) {
			dbManager.closeDatabase();
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dbManager.isDatabaseClosed() == false) {
			dbManager.closeDatabase();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reread so favorites changed on another screen appear on return.
		allContents = db.getAllData();
		setResIconContent();
		adapter = new ListContentAdapter(getActivity(),
				R.layout.listcontent_item, allContents, columnWidth,
				true, allContents, this);
		lvFavorite.setAdapter(adapter);
		if (allContents.size() == 0) {
			txt_no.setVisibility(View.VISIBLE);
			li.setVisibility(View.INVISIBLE);
		} else {
			txt_no.setVisibility(View.INVISIBLE);
			li.setVisibility(View.VISIBLE);
		}
	}
}
