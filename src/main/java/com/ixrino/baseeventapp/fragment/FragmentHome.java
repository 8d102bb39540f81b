/*
 * Home screen built from the event kept in local storage, read once through ParseEvent in
 * onCreateView. It shows the event's name, date range and location, loads its background and logo
 * images, and tints four tiles with the event's theme colour. setImages, setColorTheme and the
 * setText calls all read modelEvent, so they must run after it is loaded. initUIComponents must
 * also run before the text views are filled. Tapping a tile asks ActivityMain.selectItem to switch
 * to the matching section.
 */
package com.ixrino.baseeventapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityImageLoader;

public class FragmentHome extends FragmentBase implements InterfaceHeaderSetting, View.OnClickListener {

    private TextView textViewEventName;
    private TextView textViewEventDuration;
    private TextView textViewEventLocation;

    private ModelEvent modelEvent;

    public static Fragment newInstance(Context context) {
        return new FragmentHome();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root must be assigned first, because initUIComponents and addListeners look views up
        // through this.root.
        this.root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_home, null);

        this.ihrSetTitle(root);

        // Loaded before setImages, setColorTheme and the text setters, all of which dereference
        // modelEvent.
        this.modelEvent = new ParseEvent().getEventFromLocalStorage(getActivity());

        this.setImages(root);
        this.setColorTheme(root);

        this.initUIComponents();
        this.textViewEventName.setText(modelEvent.getName());
        // The title-style date text is built from both the start and end times by
        // UtilityCommon.getDateForTitle.
        this.textViewEventDuration.setText(UtilityCommon.getDateForTitle(
                this.modelEvent.getStartTime(),
                this.modelEvent.getEndTime()));
        this.textViewEventLocation.setText(this.modelEvent.getLocation());

        this.addListeners();

        return root;
    }

    /**
     * Left empty because this screen reads only local storage and makes no network request.
     */
    @Override
    public void defineParseNetworkInstance() {

    }

    @Override
    public void ihrSetTitle(View rootView) {
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.layout_header_text_view_title);
        // The title is a fixed string rather than a string resource.
        textViewTitle.setText("Home");
    }

    private void setImages(View rootView) {
        UtilityImageLoader.loadImage(getActivity(),
                (ImageView) rootView.findViewById(R.id.layout_fragment_home_image_view_background),
                this.modelEvent.getBackgroundImageUrl());
        UtilityImageLoader.loadImage(getActivity(),
                (ImageView) rootView.findViewById(R.id.layout_fragment_home_image_view_event_logo),
                this.modelEvent.getLogoImageUrl());
    }

    private void setColorTheme(View rootView) {
        // Prefixing "#CC" gives Color.parseColor an #AARRGGBB value with alpha 0xCC (204 of 255,
        // about 80% opaque). Example: stored "1E88E5" becomes "#CC1E88E5". A stored value that is
        // not six hex digits makes parseColor throw IllegalArgumentException.
        int themeColor = Color.parseColor("#CC" + modelEvent.getThemeColor());
        rootView.findViewById(R.id.layout_fragment_home_image_view_agenda).
                setBackgroundColor(themeColor);
        rootView.findViewById(R.id.layout_fragment_home_image_view_speakers).
                setBackgroundColor(themeColor);
        rootView.findViewById(R.id.layout_fragment_home_image_view_localinfo).
                setBackgroundColor(themeColor);
        rootView.findViewById(R.id.layout_fragment_home_image_view_messages).
                setBackgroundColor(themeColor);
    }

    @Override
    public void initUIComponents() {
        this.textViewEventName = (TextView) this.root
                .findViewById(R.id.layout_fragment_home_text_view_event_name);
        this.textViewEventDuration = (TextView) this.root
                .findViewById(R.id.layout_fragment_home_text_view_event_duration);
        this.textViewEventLocation = (TextView) this.root
                .findViewById(R.id.layout_fragment_home_text_view_event_location);
    }

    @Override
    public void addListeners() {
        // All four tiles share this fragment as their listener, and onClick tells them apart by
        // view id.
        this.root.findViewById(R.id.layout_fragment_home_linear_layout_agenda).setOnClickListener(this);
        this.root.findViewById(R.id.layout_fragment_home_linear_layout_speakers).setOnClickListener(this);
        this.root.findViewById(R.id.layout_fragment_home_linear_layout_local_info).setOnClickListener(this);
        this.root.findViewById(R.id.layout_fragment_home_linear_layout_messages).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id outside these four does nothing. The host activity must be an ActivityMain, or the
        // cast throws ClassCastException.
        if (id == R.id.layout_fragment_home_linear_layout_agenda) {
            ((ActivityMain) getActivity()).selectItem(ConstantFragment.TYPE_AGENDA);
        } else if (id == R.id.layout_fragment_home_linear_layout_speakers) {
            ((ActivityMain) getActivity()).selectItem(ConstantFragment.TYPE_SPEAKERS);
        } else if (id == R.id.layout_fragment_home_linear_layout_local_info) {
            ((ActivityMain) getActivity()).selectItem(ConstantFragment.TYPE_LOCAL_INFO);
        } else if (id == R.id.layout_fragment_home_linear_layout_messages) {
            ((ActivityMain) getActivity()).selectItem(ConstantFragment.TYPE_MESSAGES);
        }
    }
}
