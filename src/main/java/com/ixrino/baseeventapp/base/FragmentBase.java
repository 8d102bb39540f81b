/*
 * Abstract fragment base for screens that need a header notification badge, back navigation
 * through the host activity and an optional embedded Google map. onAttach casts the host to
 * InterfaceStackHandler. onCreate registers with EventsListeners under NOTIFICATION and asks the
 * subclass to set up its network helper, and onDetach undoes that registration. The badge is
 * refreshed in onStart and whenever a NOTIFICATION_UPDATED event arrives, using the root view the
 * subclass assigns. initGoogleMap must run before showLocationOnGoolgeMap, which does nothing
 * until a map fragment exists.
 */
package com.ixrino.baseeventapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.interfaces.InterfaceStackHandler;
import com.ixrino.baseeventapp.listener.ChangeEvents;
import com.ixrino.baseeventapp.listener.EventObserver;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.listener.ListenerCategory;
import com.ixrino.baseeventapp.parse.ParseNetwork;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityPreference;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public abstract class FragmentBase extends Fragment implements InterfaceNavigationBack,EventObserver {
    protected boolean isRefreshing = false;
    /**
     * Assigned by subclasses; while it is null the badge is never updated, because
     * setTextViewNotificationIfRequired returns without searching for views.
     */
    protected ViewGroup root;
    
    protected ImageView imageViewDrawer;
    protected ImageView imageViewBack;
    /**
     * Host activity, set in onAttach; the back button's click handler calls popAndLoadFragment on
     * it.
     */
    protected InterfaceStackHandler interfaceStackHandler;
    protected ParseNetwork parseNetworkInstance;
    protected LinearLayout linearLayoutLoader;
    protected SwipeRefreshLayout swipeRefreshLayout;

    public abstract void initUIComponents();

    public abstract void addListeners();

    public abstract void defineParseNetworkInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterListener in onDetach, so the NOTIFICATION registration lasts from
        // creation until detachment.
        EventsListeners.getInstance().replaceRegister(this, ListenerCategory.NOTIFICATION);
        // Runs after registration and before onCreateView, so subclasses cannot use their views
        // here.
        defineParseNetworkInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored flag may have changed while the fragment was stopped, so the badge is read
        // again each time the fragment starts.
        setTextViewNotificationIfRequired();
    }

    @Override
    public void broadCastEvent(ListenerCategory listenerCategory, ChangeEvents updateAction, Bundle bundle) {
        // Only the NOTIFICATION category with NOTIFICATION_UPDATED triggers a refresh; every other
        // pair is ignored, and so is the bundle.
        if (listenerCategory == ListenerCategory.NOTIFICATION && updateAction == ChangeEvents.NOTIFICATION_UPDATED) {
            setTextViewNotificationIfRequired();
        }
    }

    /**
     * Touches the text badge only when the header message icon exists and is VISIBLE, then sets
     * VISIBLE or GONE from the stored PREF_KEY_SHOW_NOTIFICATION_ICON flag. Example: a visible
     * icon with the flag true shows the badge, while an icon that is GONE leaves the badge as it
     * was, whatever the flag says.
     */
    protected void setTextViewNotificationIfRequired(){
        if (root != null) {
            ImageView imageViewNotification = (ImageView) root.findViewById(R.id.layout_header_image_view_message);
            if (imageViewNotification != null && imageViewNotification.getVisibility() == View.VISIBLE) {
                TextView textViewNotificationAlert = (TextView) root.findViewById(R.id.layout_header_text_view_notification);
                if (textViewNotificationAlert != null) {
                    if (UtilityPreference.getBooleanValue(getActivity(), ConstantPreference.PREF_KEY_SHOW_NOTIFICATION_ICON)) {
                        textViewNotificationAlert.setVisibility(View.VISIBLE);
                    } else {
                        textViewNotificationAlert.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement InterfaceStackHandler fails here at attach time, with the
        // activity named in the message, rather than later when back is pressed.
        try {
            interfaceStackHandler = (InterfaceStackHandler) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement InterfaceStackHandler");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the onCreate registration for the same NOTIFICATION category.
        EventsListeners.getInstance().unRegisterListener(this, ListenerCategory.NOTIFICATION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* Hide Keyboard if open */
        InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the fragment's view for its window token, so onCreateView must have returned a
        // view by this point.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void inbSetBackButton() {
        // Swaps the drawer icon for the back icon; either icon may be null, and then that half of
        // the swap is skipped.
        if (imageViewDrawer != null) {
            imageViewDrawer.setVisibility(View.GONE);
        }
        if (imageViewBack != null) {
            imageViewBack.setVisibility(View.VISIBLE);
            imageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaceStackHandler.popAndLoadFragment();
                }
            });
        }
    }

    /**
     * Zoom level passed to CameraUpdateFactory.newLatLngZoom when a location is shown.
     */
    public static final int ZOOM_VALUE = 20;
    /**
     * Stays null until initGoogleMap finds Play services available; showLocationOnGoolgeMap checks
     * it before using the map.
     */
    private SupportMapFragment supportMapFragment = null;

    protected void initGoogleMap(int containerViewId) {
        // When Play services are missing, only a toast is shown and no map fragment is created, so
        // if no map was set up earlier, later location calls do nothing.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            GoogleMapOptions googleMapOptions=new GoogleMapOptions();
            googleMapOptions.mapType(GoogleMap.MAP_TYPE_NORMAL);
            supportMapFragment= SupportMapFragment.newInstance(googleMapOptions);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerViewId, supportMapFragment);
            // commit schedules the child transaction instead of running it at once, so the map
            // fragment is attached later.
            transaction.commit();

        } else {
            UtilityCommon.showToastMessage(getActivity(),getString(R.string.msg_update_play_services));
        }
    }

    /**
     * show location on google map
     *
     * @param latLng
     * @param title
     */
    protected void showLocationOnGoolgeMap(final LatLng latLng, final String title) {
        if(supportMapFragment!=null) {
            // The camera move and the marker happen in the callback once the map is ready; each
            // call adds another marker without removing earlier ones.
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if(googleMap!=null) {
                        googleMap.getUiSettings().setAllGesturesEnabled(true);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_VALUE));
                        googleMap.addMarker(new MarkerOptions().position(latLng).title(title)).showInfoWindow();
                    }
                }
            });
        }
    }
}
