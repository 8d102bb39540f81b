package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.fragment.FragmentAgendaDetail;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelSchedule;
import com.ixrino.baseeventapp.model.ModelSubEvent;
import com.ixrino.baseeventapp.utility.UtilityCommon;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class is used as custom adapter for displaying list of {@link ModelSchedule} in list view.
 */

public class AdapterSchedule extends BaseAdapter
{
    //container activity context
    private ActivityMain context;
    //list containing event agenda instances
    private ArrayList<ModelSchedule> arrayListModelSchedule;
    //android query object
    private AQuery aQuery;
    //model instance of current event
    private ModelEvent modelEvent;
    /**
     * Construct a new instance of {@link AdapterSchedule}.
     */
    public AdapterSchedule(ActivityMain context, ArrayList<ModelSchedule> arrayListModelSchedule,ModelEvent modelEvent)
    {
        // This is typed as ActivityMain because sub-event clicks call its pushAndLoadFragment.
        this.context=context;
        this.arrayListModelSchedule=arrayListModelSchedule;
        this.modelEvent = modelEvent;
        // Loads the event logo into every sub-event row, with the memory cache and the file cache
        // both enabled.
        aQuery=new AQuery(context);
    }

    /**
     * Returns {@link #arrayListModelSchedule} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelSchedule.size();
    }

    /**
     * Returns {@link #arrayListModelSchedule} instance at given position.
     */
    @Override
    public ModelSchedule getItem(int position)
    {
        // Throws for a position outside 0 to getCount()-1, as ArrayList.get does.
        return arrayListModelSchedule.get(position);
    }

    /**
     * Gets the ModelSchedule with the given id, or null if none matches.
     */
    public ModelSchedule getModelSchedule(String id)
    {
        ModelSchedule returnData=null;
        for(ModelSchedule item:arrayListModelSchedule)
        {
            // Ids are compared by their string form, so the argument must match
            // getId().toString(). getId must not be null, and the first match wins.
            if(item.getId().toString().equals(id))
            {
                returnData=item;
                break;
            }
        }
        return returnData;
    }

    /**
     * Gets the list position of the ModelSchedule with the given id, or -1 if none matches.
     */
    public int getModelSchedulePosition(String id)
    {
        // The index of the first match is returned, or -1 when no schedule has the id.
        int returnData=-1;
        int currentIndex=0;
        for(ModelSchedule item:arrayListModelSchedule)
        {
            if(item.getId().toString().equals(id))
            {
                returnData=currentIndex;
                break;
            }
            currentIndex++;
        }
        return returnData;
    }
    
    /**
     * Returns {@link #arrayListModelSchedule} instance id.
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * Returns the view post set binding on it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //preparing row view
        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No holder is used. The lookups below run on every bind, and the sub-event container
            // is rebuilt each time.
            convertView = layoutInflater.inflate(R.layout.layout_row_view_schedule, null);
        }

        //holds instance of current item at given position
        final ModelSchedule modelSchedule = arrayListModelSchedule.get(position);

        //preparing row view
        TextView textViewDate = (TextView) convertView.findViewById(R.id.layout_row_view_schedule_text_view_date);
        // The date color comes from the event passed in, not from the context.
        textViewDate.setTextColor(UtilityCommon.getDefaultColorTheme(modelEvent));
        textViewDate.setText(UtilityCommon.getDateForHeader(modelSchedule.getDateStart()));

        //Hotel Detail
        TextView textViewDateVenueName = (TextView) convertView.findViewById(R.id.layout_row_view_schedule_text_view_venue_name);
        // A hotel named "Grand" is shown as "@Grand".
        textViewDateVenueName.setText("@"+modelSchedule.getHotelName());

        //sub event view
        LinearLayout linearLayoutContainer = (LinearLayout) convertView.findViewById(R.id.layout_row_view_schedule_linear_layout_container);
        // A recycled row still holds the previous schedule's sub-event views. Without this they
        // would pile up under the new ones.
        linearLayoutContainer.removeAllViews();
        addSubEvents(linearLayoutContainer, modelSchedule);
        return convertView;
    }

    /**
     * Updates the sub event container inside event agenda row view.
     *
     * @param linearLayoutContainer sub event container view
     * @param modelSchedule event agenda containing sub events
     */
    private void addSubEvents(LinearLayout linearLayoutContainer, ModelSchedule modelSchedule)
    {
        //preparing row view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Used as an ordered set of formatted start times whose values are never read. A header is
        // added only the first time a time string appears. Starts of 9:00, 9:00 and 10:00 give a
        // 9:00 header with two rows, then a 10:00 header with one row. A time seen earlier but out
        // of order gets no new header.
        LinkedHashMap<String,String> dateHeader = new LinkedHashMap<>();

        //loop to add sub event views inside container
        for (final ModelSubEvent modelSubEvent : modelSchedule.getArrayListModelSubEvent())
        {
            if(!dateHeader.containsKey(UtilityCommon.getTime(modelSubEvent.getDateStart())))
            {
                // The key is the formatted time, so any two start times that format to the same
                // string share one header.
                dateHeader.put(UtilityCommon.getTime(modelSubEvent.getDateStart()),"");
                //preparing header view
                View sub_event_header = layoutInflater.inflate(R.layout.layout_sub_event_header, null, false);
                //set title
                TextView layoutSubEventHeaderTextViewName = (TextView)sub_event_header.findViewById(R.id.layout_sub_event_header_text_view_title);
                layoutSubEventHeaderTextViewName.setText(UtilityCommon.getTime(modelSubEvent.getDateStart()) + " " +
                        UtilityCommon.getTimeZone());
                // The header goes into the container before the first sub-event row of its time.
                linearLayoutContainer.addView(sub_event_header);
            }

            //preparing row view
            View sub_event = layoutInflater.inflate(R.layout.layout_sub_event, null, false);

            //On selection of sub event open agenda detail
            sub_event.setOnClickListener(new View.OnClickListener()
            {
                // The listener captures this iteration's final modelSubEvent, so each row opens
                // its own sub-event's details.
                @Override
                public void onClick(View v)
                {
                    //loads fragment containing sub event details
                    Fragment fragment=FragmentAgendaDetail.newInstance(modelSubEvent);
                    // The detail fragment is pushed onto the activity's fragment stack.
                    context.pushAndLoadFragment(fragment);
                }
            });

            //initializing views on row view
            ImageView imageViewPicture = (ImageView) sub_event.findViewById(R.id.layout_sub_event_image_view_picture);
            
            //binding values on views
            aQuery.id(imageViewPicture).image(modelEvent.getLogoImageUrl(), true, true);

            TextView textViewTitle = (TextView) sub_event.findViewById(R.id.layout_sub_event_text_view_title);
            textViewTitle.setText(modelSubEvent.getEventName());

            TextView textViewHallName = (TextView) sub_event.findViewById(R.id.layout_sub_event_text_view_hall_name);
            textViewHallName.setText(modelSubEvent.getHallName());

            TextView textViewTime = (TextView) sub_event.findViewById(R.id.layout_sub_event_text_view_time);
            // Shows start and end times followed by the time zone, using the same time format as
            // the headers.
            textViewTime.setText(
                    UtilityCommon.getTime(modelSubEvent.getDateStart()) + " - " +
                    UtilityCommon.getTime(modelSubEvent.getDateEnd()) +" "+
                    UtilityCommon.getTimeZone());
            // Rows are appended in the sub-event list order, each after any header it triggered.
            linearLayoutContainer.addView(sub_event);
        }
    }
}
