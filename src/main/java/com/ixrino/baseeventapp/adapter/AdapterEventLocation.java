package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.model.ModelEventLocation;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelEventLocation} in list view.
 */

public class AdapterEventLocation extends BaseAdapter
{
    //container activity context
    private Context context;
    //list containing event location instances
    private ArrayList<ModelEventLocation> arrayListModelEventLocation;

    /**
     * Construct a new instance of {@link AdapterEventLocation}.
     */
    public AdapterEventLocation(Context context, ArrayList<ModelEventLocation> arrayListModelEventLocation)
    {
        // The list is kept by reference, not copied, so changes the caller makes to it are what
        // getCount and getView see.
        this.context=context;
        this.arrayListModelEventLocation=arrayListModelEventLocation;
    }

    /**
     * Returns {@link #arrayListModelEventLocation} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelEventLocation.size();
    }

    /**
     * Returns {@link #arrayListModelEventLocation} instance at given position.
     */
    @Override
    public ModelEventLocation getItem(int position)
    {
        return arrayListModelEventLocation.get(position);
    }

    /**
     * Returns {@link #arrayListModelEventLocation} instance id.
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
        //view holder object for row view
        ViewHolder viewHolder;
        //holds instance of current item at given position
        ModelEventLocation modelEventLocation=arrayListModelEventLocation.get(position);

        //preparing row view
        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation and the five lookups below run only for new rows. Recycled rows reuse the
            // holder from the tag.
            convertView = layoutInflater.inflate(R.layout.layout_row_view_event_location, null);
            viewHolder = new ViewHolder();

            //initializing views on row view
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.layout_row_view_event_location_text_view_name);
            viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.layout_row_view_event_location_text_view_title);
            viewHolder.textViewAddress = (TextView) convertView.findViewById(R.id.layout_row_view_event_location_text_view_address);
            viewHolder.textViewPhone = (TextView) convertView.findViewById(R.id.layout_row_view_event_location_text_view_phone);
            viewHolder.textViewWebUrl = (TextView) convertView.findViewById(R.id.layout_row_view_event_location_text_view_web_url);
            // Every row inflated here carries its holder as the tag, which is what the cast in the
            // else branch relies on.
            convertView.setTag(viewHolder);
        }
        else
        {
            //fetching and using already present view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //binding values on views
        //title value check then binding
        String title=modelEventLocation.getTitle();
        // Each field is shown only when its string is non-empty, and the getters must return
        // non-null strings because isEmpty is called on them. Visibility is set in both branches
        // because a recycled row may have had this view hidden by an earlier item.
        if(!title.isEmpty())
        {
            viewHolder.textViewTitle.setVisibility(View.VISIBLE);
            viewHolder.textViewTitle.setText(title);
        }
        else
        {
            // GONE rather than INVISIBLE, so an empty field takes no space and the row collapses
            // around it.
            viewHolder.textViewTitle.setVisibility(View.GONE);
        }

        //name value check then binding
        String name=modelEventLocation.getName();
        if(!name.isEmpty())
        {
            viewHolder.textViewName.setVisibility(View.VISIBLE);
            viewHolder.textViewName.setText(name);
        }
        else
        {
            viewHolder.textViewName.setVisibility(View.GONE);
        }

        //address value check then binding
        String address=modelEventLocation.getAddress();
        if(!address.isEmpty())
        {
            viewHolder.textViewAddress.setVisibility(View.VISIBLE);
            // An address of "Main St" is shown as "Address: Main St".
            viewHolder.textViewAddress.setText("Address: "+address);
        }
        else
        {
            viewHolder.textViewAddress.setVisibility(View.GONE);
        }

        //phone value check then binding
        String phone=modelEventLocation.getPhone();
        if(!phone.isEmpty())
        {
            viewHolder.textViewPhone.setVisibility(View.VISIBLE);
            // A phone of "123" is shown as "Phone: 123".
            viewHolder.textViewPhone.setText("Phone: "+phone);
        }
        else
        {
            viewHolder.textViewPhone.setVisibility(View.GONE);
        }

        //web url value check then binding
        String webUrl=modelEventLocation.getWebUrl();
        if(!webUrl.isEmpty())
        {
            viewHolder.textViewWebUrl.setVisibility(View.VISIBLE);
            // The prefix is "Weblink: ", so a value of "example.org" is shown as "Weblink:
            // example.org".
            viewHolder.textViewWebUrl.setText("Weblink: "+webUrl);
        }
        else
        {
            viewHolder.textViewWebUrl.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Used to hold views for row view to save CPU cycles.
     */
    public static class ViewHolder
    {
        public TextView textViewName;
        public TextView textViewTitle;
        public TextView textViewAddress;
        public TextView textViewPhone;
        public TextView textViewWebUrl;
    }
}
