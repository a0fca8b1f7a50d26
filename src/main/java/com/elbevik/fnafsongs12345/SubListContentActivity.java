/*
 * Receives a category title and the full song list in the starting Intent, keeps the songs of that
 * category in currentListContent and shows them through ListContentAdapter. Each keystroke in the
 * search box passes the whole text to the adapter's filter. The adapter also gets the full list
 * and this activity as its FilterAction, whose setCurrentListContent replaces the list that taps
 * read. A tap opens ViewContentActivity with the tapped entry and the current list.
 */
package com.elbevik.fnafsongs12345;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elbevik.fnafsongs12345.adapter.ListContentAdapter;
import com.elbevik.fnafsongs12345.entity.ContentEntity;
import com.elbevik.fnafsongs12345.util.Constant;
import com.elbevik.fnafsongs12345.util.FilterAction;

import java.util.ArrayList;

/**
 * Lists the songs of one category, with a search over all songs.
 */
public class SubListContentActivity extends AppCompatActivity implements FilterAction {
	private ArrayList<ContentEntity> currentListContent = new ArrayList<ContentEntity>();
	/**
	 * Starts in the no-query filter mode, and doFilter replaces it.
	 */
	private int modeFilter = Constant.INSTANCE.getMODE_FILTER_NOQUERY();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sublist);

		String titleCategory = getIntent().getStringExtra(
				Constant.INSTANCE.getKEY_TITLE_CATEGORY());
		// The entries are rebuilt through ContentEntity.CREATOR; if the extra is missing this
		// returns null and the loop below throws a NullPointerException.
		ArrayList<ContentEntity> allContents = getIntent()
				.getParcelableArrayListExtra(Constant.INSTANCE.getKEY_LIST_ALLCONTENT());
		setTitle(titleCategory);

		for (ContentEntity content : allContents) {
			// This is an exact, case-sensitive match, and an entry whose category is null throws
			// here.
			if (content.getCategory().equals(titleCategory)) {
				currentListContent.add(content);
			}
		}
		// The adapter gets allContents as well as this category's list, so a search can reach
		// songs of other categories.
		final ListContentAdapter adapter = new ListContentAdapter(this,
				R.layout.listcontent_item, currentListContent, 0,
				true, allContents, this);
		ListView listView = (ListView) findViewById(R.id.listContent);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SubListContentActivity.this,
						ViewContentActivity.class);
				// position must index the same list the adapter is showing; after a search has
				// swapped the list in through setCurrentListContent, row 0 is the first match.
				intent.putExtra(Constant.INSTANCE.getKEY_CONTENT_TITLE(),
						currentListContent.get(position));
				intent.putParcelableArrayListExtra(
						Constant.INSTANCE.getKEY_LIST_ALLCONTENT(),
						currentListContent);
				startActivity(intent);
			}
		});

		EditText findContent = (EditText) findViewById(R.id.findContent);
		findContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole text is passed on every change, so clearing the box filters with ""
				// (the tests expect the category's list back).
				adapter.filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void doFilter(int modeFilter) {
		this.modeFilter = modeFilter;
	}

	@Override
	public void setCurrentListContent(ArrayList<ContentEntity> currentListContent) {
		// The click listener reads this field through the activity and does not keep a captured
		// copy, so taps after this call use the new list.
		this.currentListContent = currentListContent;
	}
}
