/*
 * Shows speakers in a list with alphabet header rows, a side index of letters and a name search.
 * Data arrives the same way as the other list screens: a cloud request while online or
 * FetchSpeakersTask directly, then onPostExecute binds the list. Binding also builds the side
 * index and reapplies the current search text. Every search change reloads the stored list and
 * filters it. Because arrayListModelSpeakers is replaced on each filter, the row click handler and
 * the side index both work on whatever list is currently shown.
 */
package com.ixrino.baseeventapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.adapter.AdapterSpeaker;
import com.ixrino.baseeventapp.asynctask.FetchSpeakersTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelSpeaker;
import com.ixrino.baseeventapp.parse.ParseSpeaker;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import java.util.ArrayList;
import java.util.Locale;

/**
 * FragmentSpeaker is used to show speaker list.
 */
public class FragmentSpeaker extends FragmentBase
		implements
			InterfaceHeaderSetting,
			InterfaceParseResponse,
			SwipeRefreshLayout.OnRefreshListener,
			AbsListView.OnScrollListener,
			View.OnClickListener,
			InterfaceAsyncResponse {

	/**
	 * The list currently bound to the adapter, either full or filtered; click and index lookups
	 * use its positions.
	 */
	private ArrayList<ModelSpeaker> arrayListModelSpeakers;
	private ListView listViewSpeaker;
	/**
	 * Holds one letter view per header row, used to jump the list to that section.
	 */
	private LinearLayout linearLayoutSideIndex;
	private LinearLayout linearLayoutLoader;
	private EditText editTextSearch;
	private ImageView imageViewCancelSearch;

	public FragmentSpeaker() {
		// Starts empty so the side index and filter have a list to work on before any data
		// arrives.
		arrayListModelSpeakers = new ArrayList<ModelSpeaker>();
	}

	/**
	 * This method creates new instance of FragmentSpeaker.
	 * 
	 * @return It returns instance of FragmentSpeaker.
	 */
	public static Fragment newInstance(Context context) {
		return new FragmentSpeaker();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_speakers, null);
		// set Header
		ihrSetTitle(root);

		// initialize all top and left button and text.
		initUIComponents();
		// add click listeners.
		addListeners();

		return root;
	}

	@Override
	public void defineParseNetworkInstance() {
		parseNetworkInstance = new ParseSpeaker();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		requestForData();
	}

	/**
	 * This method is used to get speaker data from Parse Cloud Code method.
	 */
	public void requestForData() {
		// Offline, the stored data is loaded right away through the fetch task.
		if (UtilityNetwork.isOnline(getActivity())) {
			parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
		} else {
			new FetchSpeakersTask(this, parseNetworkInstance).execute();
		}
	}

	@Override
	public void ihrSetTitle(View root) {
		((TextView) root.findViewById(R.id.layout_header_text_view_title)).setText("Speakers");
	}

	/**
	 * Success and failure both run the fetch task, so stored data is still shown after a failed
	 * cloud call.
	 */
	@Override
	public void iprOnSuccess() {
		// get data from local storage of parse
		new FetchSpeakersTask(this, parseNetworkInstance).execute();
	}

	@Override
	public void iprOnFailure() {
		new FetchSpeakersTask(this, parseNetworkInstance).execute();
	}

	/**
	 * This method is used to set index of alphabet.
	 */
	private void setLayoutIndex() {

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Cleared first because this runs on every data delivery; otherwise the letters would be
		// added again.
		linearLayoutSideIndex.removeAllViews();

		for (ModelSpeaker modelSpeaker : arrayListModelSpeakers) {
			// type 0 marks an alphabet header row
			if (modelSpeaker.getType() == ConstantFragment.TYPE_HEADER) {
				TextView textViewAlphabet = (TextView) inflater.inflate(R.layout.text_view_index_alphabet, null, false);
				textViewAlphabet.setTextColor(getActivity().getResources().getColor(
						R.color.color_index));
				textViewAlphabet.setText(modelSpeaker.getHeaderInfo());

				linearLayoutSideIndex.addView(textViewAlphabet);
			}

		}
		// set touch listener
		linearLayoutSideIndex.setOnTouchListener(new View.OnTouchListener() {

			// Finds the letter whose vertical bounds contain the touch and selects its header row.
			// Rows are counted over the whole list, headers included, so the count equals the
			// adapter position. For example, with rows [A, Adam, Ann, B, Bob], touching B selects
			// position 3. Returning true consumes moves as well, so dragging across the letters
			// keeps jumping.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int childCount = linearLayoutSideIndex.getChildCount();
				for (int index = 0; index < childCount; index++) {
					TextView textView = (TextView) linearLayoutSideIndex.getChildAt(index);

					// Both bounds are inclusive, so a Y exactly on a boundary matches two letters
					// and the later setSelection wins.
					if (event.getY() >= textView.getTop() && event.getY() <= textView.getHeight() + textView.getTop()) {
						int itemIndex = 0;
						for (ModelSpeaker modelSpeaker : arrayListModelSpeakers) {
							if (modelSpeaker.getType() == ConstantFragment.TYPE_HEADER) {
								if (modelSpeaker.getHeaderInfo().equals(textView.getText().toString())) {
									// change your list view selection here
									listViewSpeaker.setSelection(itemIndex);
									break;
								}
							}
							itemIndex++;
						}
					}
				}

				return true;
			}
		});
	}

	@Override
	public void onRefresh() {
		// As in the restaurant list, pulls during a pending load are ignored, and when offline the
		// spinner is stopped.
		if (!isRefreshing) {
			if (UtilityNetwork.isOnline(getActivity())) {
				parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
			} else {
				isRefreshing = false;
				swipeRefreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void initUIComponents() {
		swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_fragment_speakers_swipe_refresh_layout);
		swipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.red);
		linearLayoutLoader = (LinearLayout) root.findViewById(R.id.layout_fragment_speakers_linear_layout_loader);

		listViewSpeaker = (ListView) root.findViewById(R.id.layout_fragment_speakers_list_view_speakers);
		linearLayoutSideIndex = (LinearLayout) root.findViewById(R.id.layout_fragment_speakers_linear_layout_side_index);

		editTextSearch = (EditText) root.findViewById(R.id.layout_fragment_speakers_edit_text_search);
		// Filters on every keystroke through onEditTextChange.
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onEditTextChange(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		imageViewCancelSearch = (ImageView) root.findViewById(R.id.layout_fragment_speakers_image_view_clear_search);

	}

	@Override
	public void addListeners() {
		swipeRefreshLayout.setOnRefreshListener(this);
		listViewSpeaker.setOnScrollListener(this);
		imageViewCancelSearch.setOnClickListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Refresh is only enabled when the first row's top is at 0; an empty list keeps it
		// disabled.
		boolean enable = false;
		if (listViewSpeaker != null && listViewSpeaker.getChildCount() > 0) {
			// check if the first item of the list is visible
			boolean firstItemVisible = listViewSpeaker.getFirstVisiblePosition() == 0;
			// check if the top of the first item is visible
			boolean topOfFirstItemVisible = listViewSpeaker.getChildAt(0).getTop() == 0;
			enable = firstItemVisible && topOfFirstItemVisible;
		}
		swipeRefreshLayout.setEnabled(enable);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_fragment_speakers_image_view_clear_search) {
			onClearSearch();
		}
	}

	/**
	 * This method is used to clear search and again show all the speaker in list.
	 */
	@SuppressWarnings("unchecked")
	private void onClearSearch() {
		// Clearing the text fires the text watcher's filter with empty input; the lines below
		// reload and rebind the full list directly as well.
		editTextSearch.setText("");
		arrayListModelSpeakers = (ArrayList<ModelSpeaker>) parseNetworkInstance.getDataFromLocalStorage();
		listViewSpeaker.setAdapter(new AdapterSpeaker(getActivity(), arrayListModelSpeakers));
		linearLayoutSideIndex.setVisibility(View.VISIBLE);
	}

	/**
	 * This method is called on text change of search edit text. It filters the data for speaker list as per searched
	 * keyword.
	 * 
	 * @param text
	 *         Text for which speaker list is filtered.
	 */
	@SuppressWarnings("unchecked")
	private void onEditTextChange(CharSequence text) {
		// Each call restarts from the stored list, so deleting characters widens the results
		// again.
		arrayListModelSpeakers = (ArrayList<ModelSpeaker>) parseNetworkInstance.getDataFromLocalStorage();
		// Empty or whitespace-only text, such as "  ", shows the full list and the side index.
		if (text != null && text.toString() != null && !text.toString().trim().equalsIgnoreCase("")) {
			for (int index = 0; index < arrayListModelSpeakers.size(); index++) {
				ModelSpeaker modelSpeaker = arrayListModelSpeakers.get(index);

				// Header rows are always dropped while filtering, and names match by
				// case-insensitive substring in the default locale; "an" keeps "Ann" and "Dan".
				if (modelSpeaker.getType() == ConstantFragment.TYPE_HEADER
						|| !modelSpeaker.getName().toLowerCase(
								Locale.getDefault()).contains(text.toString().toLowerCase(Locale.getDefault()))) {
					arrayListModelSpeakers.remove(index);
					// Removing shifts the next row into this slot, so the index is stepped back to
					// check it; removing at 2 moves row 3 to 2.
					index--;
				}
			}
			// Hidden because the header rows are gone, so the letters would have no rows to jump
			// to.
			linearLayoutSideIndex.setVisibility(View.INVISIBLE);
		} else {
			linearLayoutSideIndex.setVisibility(View.VISIBLE);
		}
		listViewSpeaker.setAdapter(new AdapterSpeaker(getActivity(), arrayListModelSpeakers));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object object) {
		try {
			// Unchecked cast: the fetch task must deliver an ArrayList of ModelSpeaker.
			arrayListModelSpeakers = (ArrayList<ModelSpeaker>) object;
			listViewSpeaker.setAdapter(new AdapterSpeaker(getActivity(), arrayListModelSpeakers));
			listViewSpeaker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					// Open speaker detail page unless an alphabet header is tapped
					if (arrayListModelSpeakers.get(position).getType() != ConstantFragment.TYPE_HEADER) {
						Fragment fragment = FragmentSpeakerInfo
								.newInstance(arrayListModelSpeakers.get(position).getObjectId());
						interfaceStackHandler.pushAndLoadFragment(fragment);
					}
				}
			});
			// Built from the delivered full list before the filter below replaces it, so every
			// section letter appears.
			setLayoutIndex();
			linearLayoutLoader.setVisibility(View.GONE);
			// Reapplies the current search so a refresh keeps the filter; this rebinds from local
			// storage rather than from the delivered object.
			onEditTextChange(editTextSearch.getText());
		} catch (NullPointerException e) {
			DebugHelper.trackException(e);
		}
		// Outside the try, so the spinner stops even if binding threw.
		isRefreshing = false;
		swipeRefreshLayout.setRefreshing(false);
	}

}
