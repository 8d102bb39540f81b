package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.model.ModelContact;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelContact} in list view.
 */

public class AdapterContact extends BaseAdapter
{
    //container activity context
    private Context context;
    //list containing contact instances
    private ArrayList<ModelContact> arrayListModelContact;

    /**
     * Construct a new instance of {@link AdapterContact}.
     */
    public AdapterContact(Context context, ArrayList<ModelContact> arrayListModelContact)
    {
        // The list is kept by reference, not copied, so changes the caller makes to it are what
        // getCount and getView see.
        this.context=context;
        this.arrayListModelContact=arrayListModelContact;
    }

    /**
     * Returns {@link #arrayListModelContact} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelContact.size();
    }

    /**
     * Returns {@link #arrayListModelContact} instance at given position.
     */
    @Override
    public ModelContact getItem(int position)
    {
        return arrayListModelContact.get(position);
    }

    /**
     * Returns {@link #arrayListModelContact} instance id.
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
        ModelContact modelContact=arrayListModelContact.get(position);

        //preparing row view
        if(convertView==null)
        {
            LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation and the view lookups below run only for new rows. Recycled rows skip
            // straight to binding.
            convertView=layoutInflater.inflate(R.layout.layout_row_view_contact, null);
            viewHolder=new ViewHolder();

            //initializing views on row view
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.layout_row_view_contact_text_view_name);
            viewHolder.textViewDesignation = (TextView) convertView.findViewById(R.id.layout_row_view_contact_text_view_designation);
            viewHolder.textViewPhone = (TextView) convertView.findViewById(R.id.layout_row_view_contact_text_view_phone);
            // Every row inflated here carries its holder as the tag, which is what the cast in the
            // else branch relies on.
            convertView.setTag(viewHolder);
        }
        else
        {
            //fetching and using already present view
            viewHolder=(ViewHolder) convertView.getTag();
        }

        //binding values on views
        viewHolder.textViewName.setText(modelContact.getName());
        // All three fields are set on every bind, so a recycled row never keeps the previous
        // contact's text.
        viewHolder.textViewDesignation.setText(modelContact.getDesignation());
        // A phone of "123" is shown as "Phone: 123".
        viewHolder.textViewPhone.setText("Phone: "+modelContact.getPhone());
        return convertView;
    }

    /**
     * Used to hold views for row view to save CPU cycles.
     */
    public static class ViewHolder
    {
        public TextView textViewName;
        public TextView textViewDesignation;
        public TextView textViewPhone;
    }
}
