package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.model.ModelRestaurant;
import com.ixrino.baseeventapp.utility.UtilityCommon;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelRestaurant} in list view.
 */

public class AdapterEventRestaurant extends BaseAdapter
{
    //container activity context
    private Context context;
    //list containing event restaurant details instances
    private ArrayList<ModelRestaurant> arrayListModelRestaurant;
    //stores theme color for current event
    private int themeColor;

    /**
     * Construct a new instance of {@link AdapterEventRestaurant}.
     */
    public AdapterEventRestaurant(Context context, ArrayList<ModelRestaurant> arrayListModelRestaurant)
    {
        // The list is kept by reference, not copied, so changes the caller makes to it are what
        // getCount and getView see.
        this.context=context;
        this.arrayListModelRestaurant=arrayListModelRestaurant;
        // The theme color is read once here. Rows built by this adapter keep that color even if
        // the theme changes later.
        this.themeColor= UtilityCommon.getDefaultColorTheme(context);
    }

    /**
     * Returns {@link #arrayListModelRestaurant} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelRestaurant.size();
    }

    /**
     * Returns {@link #arrayListModelRestaurant} instance at given position.
     */
    @Override
    public ModelRestaurant getItem(int position)
    {
        return arrayListModelRestaurant.get(position);
    }

    /**
     * Returns {@link #arrayListModelRestaurant} instance id.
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
        ModelRestaurant modelRestaurant=arrayListModelRestaurant.get(position);

        //preparing row view
        if(convertView==null)
        {
            LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation and the lookups below run only for new rows. Recycled rows reuse the
            // holder from the tag.
            convertView=layoutInflater.inflate(R.layout.layout_row_view_restaurant_detail, null);
            viewHolder=new ViewHolder();

            //initializing views on row view
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.layout_row_view_restaurant_detail_text_view_name);
            viewHolder.textViewCuisineAndDistance = (TextView) convertView.findViewById(R.id.layout_row_view_restaurant_detail_text_view_cuisine_and_distance);
            // Every row inflated here carries its holder as the tag, which is what the cast in the
            // else branch relies on.
            convertView.setTag(viewHolder);
        }
        else
        {
            //fetching and using already present view
            viewHolder=(ViewHolder)convertView.getTag();
        }

        //binding values on views
        viewHolder.textViewName.setText(modelRestaurant.getName());

        //part 1 of data to be set indicating Cuisine title
        String firstCuisinePart = modelRestaurant.getCuisine() + ": ";

        //part 2 of data to be set indicating Distance from venue
        String dynamicCuisinePart = firstCuisinePart + modelRestaurant.getDistance();

        //changing color of part 2
        Spannable wordToSpan = new SpannableString(dynamicCuisinePart);
        // Only the distance is colored: the span runs from the end of "cuisine: " to the end of
        // the text. For cuisine "Thai" and distance "2 km" the text is "Thai: 2 km", and the span
        // covers characters 6 to 10, which is "2 km". An empty distance gives a zero-length span.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        wordToSpan.setSpan(new ForegroundColorSpan(themeColor), firstCuisinePart.length(), dynamicCuisinePart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.textViewCuisineAndDistance.setText(wordToSpan);
        return convertView;
    }

    /**
     * Used to hold views for row view to save CPU cycles.
     */
    public static class ViewHolder
    {
        public TextView textViewName;
        public TextView textViewCuisineAndDistance;
    }
}
