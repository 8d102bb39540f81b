/*
 * Shows the detail of one agenda sub-event: its title, hall, time range, description and the event
 * logo. newInstance formats the sub-event into plain strings in the fragment arguments, and
 * onCreate reads them back into fields. onCreateView then loads the event from local storage for
 * the logo before initUIComponents fills in the text views.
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
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelSubEvent;
import com.ixrino.baseeventapp.parse.ParseActivity;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityImageLoader;

public class FragmentAgendaDetail extends FragmentBase implements
        InterfaceHeaderSetting {

    /* Global Declaration */
    private String subEventTitle = null, subEventHallName = null, subEventTime = null,
            subEventDescription = null;
    /**
     * Loaded in onCreateView and used only by setImages for the logo URL.
     */
    private ModelEvent modelEvent;

    /* Factory method for this Fragment */
    public static Fragment newInstance(ModelSubEvent modelSubEvent) {

        Fragment fragmentAgendaDetail = new FragmentAgendaDetail();
        // Values go into the arguments Bundle as strings, which the fragment framework keeps when
        // it recreates the fragment.
        Bundle arguments = new Bundle();
        arguments.putString(ConstantBundle.ARG_SUB_EVENT_TITLE, modelSubEvent.getEventName());
        // The hall name is stored under ARG_SUB_EVENT_HALL_NAME, and onCreate reads it back from
        // that same key into subEventHallName.
        arguments.putString(ConstantBundle.ARG_SUB_EVENT_HALL_NAME, modelSubEvent.getHallName());

        String startTime = UtilityCommon.getTime(modelSubEvent.getDateStart());
        String endTime = UtilityCommon.getTime(modelSubEvent.getDateEnd());
        // Example: a start of 10:00 and an end of 11:30 give "10:00 - 11:30", while an empty end
        // time gives just "10:00".
        String time = startTime +
                (!endTime.equalsIgnoreCase("") ?
                        (" - " + endTime) : "");

        arguments.putString(ConstantBundle.ARG_SUB_EVENT_TIME, time);
        arguments.putString(ConstantBundle.ARG_SUB_EVENT_DESCRIPTION, modelSubEvent.getDescription());
        fragmentAgendaDetail.setArguments(arguments);

        return fragmentAgendaDetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subEventTitle = getArguments() != null ?
                getArguments().getString(ConstantBundle.ARG_SUB_EVENT_TITLE) : null;
        subEventHallName = getArguments() != null ?
                getArguments().getString(ConstantBundle.ARG_SUB_EVENT_HALL_NAME) : null;
        subEventTime = getArguments() != null ?
                getArguments().getString(ConstantBundle.ARG_SUB_EVENT_TIME) : null;
        subEventDescription = getArguments() != null ?
                getArguments().getString(ConstantBundle.ARG_SUB_EVENT_DESCRIPTION) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_agenda_detail,
                null);

        ihrSetTitle(root);
        // Must come before setImages, which reads the logo URL from modelEvent.
        modelEvent = new ParseEvent().getEventFromLocalStorage(getActivity());
        setImages(root);
        initUIComponents();
        return root;
    }

    private void setImages(View view) {

        UtilityImageLoader.loadImage(getContext(), ((ImageView) view.findViewById(R.id
                .layout_sub_event_large_image_view_picture)), modelEvent.getLogoImageUrl());
    }

    @Override
    public void ihrSetTitle(View rootView) {

        TextView textViewMainHeader = (TextView) rootView.findViewById(R.id
                .layout_header_text_view_title);
        textViewMainHeader.setText(
                "Agenda");
    }

    @Override
    public void initUIComponents() {

        imageViewDrawer =
                (ImageView) root.findViewById(R.id
                        .layout_header_image_view_drawer);
        imageViewBack = (ImageView)
                root.findViewById(R.id.layout_header_image_view_back);
        inbSetBackButton();

        TextView textViewActivityDetail = (TextView) root.findViewById(R.id
                .layout_fragment_agenda_detail_text_view_activity_detail);
        // The description section header takes the event's theme color.
        textViewActivityDetail.setTextColor(UtilityCommon.getDefaultColorTheme(getActivity()));

        ((TextView) root.findViewById(R.id.layout_sub_event_large_text_view_title))
                .setText(subEventTitle);

        ((TextView) root.findViewById(R.id.layout_sub_event_large_text_view_hall_name))
                .setText(subEventHallName);

        ((TextView) root.findViewById(R.id.layout_sub_event_large_text_view_time))
                .setText(subEventTime + " " + UtilityCommon.getTimeZone());

        ((TextView) root.findViewById(R.id.layout_fragment_agenda_detail_text_view_sub_event_description))
                .setText(subEventDescription);

        // The description header is hidden when the description is null, empty or only whitespace;
        // for example, "   " trims to length 0 and gives GONE. The time text set above has the
        // time zone appended after a space.
        root.findViewById(R.id.layout_fragment_agenda_detail_text_view_activity_detail).setVisibility
                (subEventDescription != null && subEventDescription.trim().length() != 0 ?
                        View.VISIBLE : View.GONE);

    }

    @Override
    public void defineParseNetworkInstance() {

        parseNetworkInstance = new ParseActivity();
    }

    @Override
    public void addListeners() {

    }
}
