package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.model.ModelSpeaker;
import com.ixrino.baseeventapp.utility.UtilityImageLoader;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelSpeaker} in list view.
 */

public class AdapterSpeaker extends BaseAdapter
{
    //container activity context
    private Context context;
    //list containing speaker instances
    private ArrayList<ModelSpeaker> arrayListModelSpeaker;
    //android query object
    private AQuery aQuery;

    /**
     * Construct a new instance of {@link AdapterSpeaker}.
     */
    public AdapterSpeaker(Context context,ArrayList<ModelSpeaker> arrayListModelSpeaker)
    {
        // The list is kept by reference, not copied, so changes the caller makes to it are what
        // getCount and getView see.
        this.context=context;
        this.arrayListModelSpeaker=arrayListModelSpeaker;
        aQuery = new AQuery(context);
    }

    /**
     * Returns {@link #arrayListModelSpeaker} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelSpeaker.size();
    }

    /**
     * Returns {@link #arrayListModelSpeaker} instance at given position.
     */
    @Override
    public ModelSpeaker getItem(int position)
    {
        return arrayListModelSpeaker.get(position);
    }

    /**
     * Returns {@link #arrayListModelSpeaker} instance id.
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
        ModelSpeaker modelSpeaker=arrayListModelSpeaker.get(position);
        //current view type
        int rowType= getItemViewType(position);

        //preparing row view
        if (convertView == null)
        {
            // The holder is filled only with the fields for its row type. The other fields stay
            // null.
            viewHolder=new ViewHolder();
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reusing convertView by type is sound because getViewTypeCount reports 2, so the list
            // passes back only rows of the same type.
            switch (rowType)
            {
                //header section
                case ConstantFragment.TYPE_HEADER:
                    convertView= layoutInflater.inflate(R.layout.layout_row_view_speaker_header, null);
                    viewHolder.textViewHeader=(TextView)convertView.findViewById(R.id.layout_row_view_speaker_header_text_view_name);
                    break;

                //speaker detail
                case ConstantFragment.TYPE_SPEAKER:
                    convertView= layoutInflater.inflate(R.layout.layout_row_view_speaker_detail, null);
                    //initializing views on row view
                    viewHolder.imageViewPicture=(ImageView)convertView.findViewById(R.id.layout_row_view_speaker_detail_image_view_picture);
                    viewHolder.textViewName=(TextView)convertView.findViewById(R.id.layout_row_view_speaker_detail_text_view_name);
                    break;
            }
            // getItemViewType only ever returns 0 or 1, so one of the two cases above always
            // inflates a row.
            convertView.setTag(viewHolder);
        }
        else
        {
            //fetching and using already present view
            viewHolder=(ViewHolder)convertView.getTag();
        }

        //binding values on views
        switch (rowType)
        {
            // The cases must match the inflation switch, since each one uses only the holder
            // fields its layout set.
            case ConstantFragment.TYPE_HEADER:
                viewHolder.textViewHeader.setText(modelSpeaker.getHeaderInfo());
                break;

            case ConstantFragment.TYPE_SPEAKER:
                // The image is loaded on every bind, so a recycled row gets the new speaker's
                // picture.
                UtilityImageLoader.loadImage(context,viewHolder.imageViewPicture,modelSpeaker.getProfileImage());
                viewHolder.textViewName.setText(modelSpeaker.getName());
                break;
        }
        return convertView;
    }

    /**
     * Returns response view type given position: 0 when the item type is not -1, otherwise 1.
     */
    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        // Any type other than -1 makes a header row, so types 0 or 3 give a header and -1 gives a
        // speaker row.
        if(arrayListModelSpeaker.get(position).getType()!=-1)
        {
            viewType=ConstantFragment.TYPE_HEADER;
        }
        else
        {
            viewType=ConstantFragment.TYPE_SPEAKER;
        }
        return viewType;
    }

    /**
     * Returns supported view types count.
     */
    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType returns, and those values must
        // lie in 0 to count-1.
        return 2;
    }

    /**
     * Used to hold views for row view to save CPU cycles.
     */
    public static class ViewHolder
    {
        public ImageView imageViewPicture;
        public TextView textViewName;
        public TextView textViewHeader;
    }
}
