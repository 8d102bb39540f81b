package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.model.ModelFloor;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelFloor} in list view.
 */

public class AdapterFloor extends BaseAdapter
{
    //container activity context
    private Context context;
    //list containing Floor instances
    private ArrayList<ModelFloor> arrayListModelFloor;

    /**
     * Construct a new instance of {@link AdapterFloor}.
     */
    public AdapterFloor(Context context, ArrayList<ModelFloor> arrayListModelFloor)
    {
        // The list is kept by reference, not copied, so changes the caller makes to it are what
        // getCount and getView see.
        this.context=context;
        this.arrayListModelFloor=arrayListModelFloor;
    }

    /**
     * Returns {@link #arrayListModelFloor} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelFloor.size();
    }

    /**
     * Returns {@link #arrayListModelFloor} instance at given position.
     */
    @Override
    public ModelFloor getItem(int position)
    {
        return arrayListModelFloor.get(position);
    }

    /**
     * Returns {@link #arrayListModelFloor} instance id.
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
        ModelFloor modelFloor=arrayListModelFloor.get(position);

        //preparing row view
        if(convertView==null)
        {
            LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Floors use the shared child row layout, so its name view id comes from that layout.
            convertView=layoutInflater.inflate(R.layout.layout_row_view_child, null);
            viewHolder=new ViewHolder();

            //initializing views on row view
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.layout_row_view_child_text_view_name);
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
        viewHolder.textViewName.setText(modelFloor.getName());
        // The name is set on every bind, so a recycled row never keeps the previous floor's text.
        return convertView;
    }

    /**
     * Used to hold views for row view to save CPU cycles.
     */
    public static class ViewHolder
    {
        public TextView textViewName;
    }
}
