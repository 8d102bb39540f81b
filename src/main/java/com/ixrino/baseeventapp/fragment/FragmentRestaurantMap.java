/*
 * Shows one restaurant on a map, chosen by the object id passed in the fragment arguments.
 * onCreate reads the id, and onCreateView searches the locally stored restaurant list for it; on a
 * match it sets the header title and prepares the map container. onActivityCreated then places a
 * marker at the restaurant's location. If the id is missing or not found, modelRestaurant stays
 * null, so no title, map or marker is set up.
 */
package com.ixrino.baseeventapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.model.ModelRestaurant;
import com.ixrino.baseeventapp.parse.ParseRestaurant;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Fragment is used to show map for particular restaurant.
 */
public class FragmentRestaurantMap extends FragmentBase
		implements
			InterfaceHeaderSetting,
			InterfaceNavigationBack {

	private ModelRestaurant modelRestaurant;
	private String objectIdRestaurant;
	private String title;

	/**
	 * A title of "" is what the header shows until a matching restaurant supplies its name.
	 */
	public FragmentRestaurantMap() {
		modelRestaurant = null;
		objectIdRestaurant = null;
		title = "";
	}

	/**
	 * This method creates new instance of FragmentRestaurantMap.
	 * 
	 * @param objectId
	 *         Object id of the restaurant whose detail you want.
	 * @return It returns instance of FragmentRestaurantMap.
	 */
	public static Fragment newInstance(final String objectId) {
		Fragment fragment = new FragmentRestaurantMap();

		Bundle bundle = new Bundle();
		// Stored in the arguments bundle, which the fragment framework keeps when it recreates the
		// fragment.
		bundle.putString(ConstantBundle.ARG_RESTAURANT_OBJECT_ID, objectId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing arguments leave the id null, and onCreateView then skips every lookup.
		objectIdRestaurant = getArguments() != null ? getArguments().getString(ConstantBundle.ARG_RESTAURANT_OBJECT_ID) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_restaurant_map, null);
		if (objectIdRestaurant != null) {
			initUIComponents();
			inbSetBackButton();

			// Unchecked cast: local storage is expected to hold an ArrayList of ModelRestaurant.
			@SuppressWarnings("unchecked")
			ArrayList<ModelRestaurant> arrayListRestaurants = (ArrayList<ModelRestaurant>) parseNetworkInstance
					.getDataFromLocalStorage();

			// Reset before searching so a rebuilt view does not keep a match from an earlier pass.
			modelRestaurant = null;
			for (ModelRestaurant cachedModelRestaurant : arrayListRestaurants) {
				// Linear search where the first restaurant with this id wins; any duplicates are
				// ignored.
				if (cachedModelRestaurant.getObjectId().equals(objectIdRestaurant)) {
					modelRestaurant = cachedModelRestaurant;
					break;
				}
			}
			if (modelRestaurant != null) {
				// set title
				title = modelRestaurant.getName();
				ihrSetTitle(root);
				// The map container is only set up when the restaurant was found.
				initGoogleMap(R.id.layout_fragment_restaurant_map_linear_layout_container);
			}
		}

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Add marker to the google map
		if (modelRestaurant != null) {
			// Runs after onCreateView has set modelRestaurant, and uses the restaurant name as the
			// marker title.
			showLocationOnGoolgeMap(new LatLng(modelRestaurant.getLocation().getLatitude(), modelRestaurant.getLocation().getLongitude()), title);
		}
	}

	@Override
	public void defineParseNetworkInstance() {
		parseNetworkInstance = new ParseRestaurant();
	}

	@Override
	public void ihrSetTitle(View root) {
		((TextView) root.findViewById(R.id.layout_header_text_view_title)).setText(title);
	}

	@Override
	public void initUIComponents() {
		imageViewDrawer = (ImageView) root.findViewById(R.id.layout_header_image_view_drawer);
		imageViewBack = (ImageView) root.findViewById(R.id.layout_header_image_view_back);
	}

	/**
	 * The header back button is the only control, set up in onCreateView, so no listeners are
	 * needed.
	 */
	@Override
	public void addListeners() {

	}
}
