/*
 * Shows the list of local restaurants and opens a map fragment for the tapped row. After the
 * activity is created, requestForData either asks the ParseRestaurant instance for cloud data or,
 * when offline, starts FetchRestrauntsTask straight away. The success and failure callbacks also
 * start that task, and onPostExecute binds whatever list it receives. The inherited isRefreshing
 * flag is set when a request starts and cleared in onPostExecute, so pull-to-refresh is ignored
 * while a load is pending. Swipe refresh is only enabled while the list is scrolled to its very
 * top.
 */
package com.ixrino.baseeventapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.adapter.AdapterEventRestaurant;
import com.ixrino.baseeventapp.asynctask.FetchRestrauntsTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelRestaurant;
import com.ixrino.baseeventapp.parse.ParseRestaurant;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import java.util.ArrayList;

/**
 * Fragment is used to show list of restaurant.
 * 
 */
public class FragmentRestaurant extends FragmentBase
		implements
			InterfaceHeaderSetting,
			InterfaceNavigationBack,
			InterfaceParseResponse,
			SwipeRefreshLayout.OnRefreshListener,
			AbsListView.OnScrollListener,
			InterfaceAsyncResponse {

	private ListView listViewRestaurant;
	/**
	 * The list last delivered to onPostExecute and handed to the adapter; item clicks index into
	 * it by row position.
	 */
	private ArrayList<ModelRestaurant> arrayListRestaurant;

	/**
	 * This method creates new instance of FragmentRestaurant.
	 * 
	 * @return It returns instance of FragmentRestaurant.
	 */
	public static Fragment newInstance() {
		return new FragmentRestaurant();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_restaurant, null);
		ihrSetTitle(root);
		// initUIComponents must run before addListeners, which uses the swipe layout and list view
		// looked up there.
		initUIComponents();
		addListeners();

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		requestForData();
	}

	/**
	 * This method is used to get restaurant data from Parse Cloud Code method.
	 */
	public void requestForData() {
		// Set before either branch, so onRefresh ignores pulls until onPostExecute clears the
		// flag.
		isRefreshing = true;
		if (UtilityNetwork.isOnline(getActivity())) {
			parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
		} else {
			// When offline, the cloud call is skipped and the fetch task starts at once, the same
			// path the success and failure callbacks take.
			new FetchRestrauntsTask(this, parseNetworkInstance).execute();
		}
	}

	@Override
	public void defineParseNetworkInstance() {
		// The ParseRestaurant instance is what both the cloud request and the fetch task in this
		// fragment work with.
		parseNetworkInstance = new ParseRestaurant();
	}

	@Override
	public void ihrSetTitle(View root) {
		((TextView) root.findViewById(R.id.layout_header_text_view_title))
				.setText(getActivity().getString(R.string.local_restaurants));
	}

	@Override
	public void iprOnSuccess() {
		// The task starts on success and on failure alike, so the list is still filled when the
		// cloud call fails.
		new FetchRestrauntsTask(this, parseNetworkInstance).execute();
	}

	@Override
	public void iprOnFailure() {
		new FetchRestrauntsTask(this, parseNetworkInstance).execute();
	}

	@Override
	public void onRefresh() {
		if (!isRefreshing) {
			// A pull only starts a cloud request while online; when offline, the spinner is
			// stopped at once.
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
		swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_fragment_restaurant_swipe_refresh_layout);
		// Takes color resource IDs, which the refresh spinner cycles through.
		swipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.red);
		linearLayoutLoader = (LinearLayout) root.findViewById(R.id.layout_fragment_restaurant_linear_layout_loader);
		imageViewDrawer = (ImageView) root.findViewById(R.id.layout_header_image_view_drawer);
		imageViewBack = (ImageView) root.findViewById(R.id.layout_header_image_view_back);
		// Called once both header image views have been assigned.
		inbSetBackButton();

		listViewRestaurant = (ListView) root.findViewById(R.id.layout_fragment_restaurant_list_view);
	}

	@Override
	public void addListeners() {
		swipeRefreshLayout.setOnRefreshListener(this);
		listViewRestaurant.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean enable = false;
		// With no child views, getChildAt(0) would be null, so an empty list leaves refresh
		// disabled.
		if (listViewRestaurant != null && listViewRestaurant.getChildCount() > 0) {
			// check if the first item of the list is visible
			boolean firstItemVisible = listViewRestaurant.getFirstVisiblePosition() == 0;
			// check if the top of the first item is visible
			boolean topOfFirstItemVisible = listViewRestaurant.getChildAt(0).getTop() == 0;
			// For example, first visible position 0 with the first row's top at 0 enables refresh,
			// while a row top of -12 disables it, so pulling down scrolls the list instead.
			enable = firstItemVisible && topOfFirstItemVisible;
		}
		swipeRefreshLayout.setEnabled(enable);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object object) {
		try {
			// Unchecked cast, so the fetch task must deliver an ArrayList of ModelRestaurant.
			arrayListRestaurant = (ArrayList<ModelRestaurant>) object;
			listViewRestaurant.setAdapter(new AdapterEventRestaurant(getActivity(), arrayListRestaurant));
			listViewRestaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// The list field is read at click time, so the tapped position maps to the
					// latest delivered list.
					Fragment fragment = FragmentRestaurantMap.newInstance(arrayListRestaurant.get(position).getObjectId());
					interfaceStackHandler.pushAndLoadFragment(fragment);
				}
			});
			// The loader is only hidden when binding finishes without a NullPointerException.
			linearLayoutLoader.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			DebugHelper.trackException(e);
		}
		// Runs outside the try, so the flag and spinner are reset even when binding failed.
		isRefreshing = false;
		swipeRefreshLayout.setRefreshing(false);
	}
}
