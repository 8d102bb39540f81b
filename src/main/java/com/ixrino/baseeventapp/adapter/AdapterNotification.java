package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.holder.ViewHolderNotifications;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.utility.UtilityCommon;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelNotification} in list view.
 */

public class AdapterNotification extends BaseAdapter implements Filterable
{
    //view holder of the most recently bound row view
    private ViewHolderNotifications holder=null;
    //container activity context
    private Context mContext;
    //list containing notifications instances
    private ArrayList<ModelNotification> mAllData;
    //inflates layout in getView() method
    private LayoutInflater mInflater;
    //stores theme color for current event
    private int themeColor;

    /**
     * Construct a new instance of {@link AdapterNotification}.
     */
    public AdapterNotification(Context context, ArrayList<ModelNotification> allData)
    {
        // The list is kept by reference and may be null. getCount then reports zero rows.
        mAllData=allData;
        mContext=context;
        // The inflater is set only when a context is given.
        if (mContext!=null)
        {
            mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        themeColor=UtilityCommon.getDefaultColorTheme(context);
    }

    /**
     * Returns {@link #mAllData} instance count.
     */
    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are drawn for it.
        int size=0;
        if(mAllData!=null)
        {
            size=mAllData.size();
        }
        return size;
    }

    /**
     * Sets the given list to the {@link #mAllData}.
     */
    public void setData(ArrayList<ModelNotification> modelNotifications)
    {
        // Only the reference is replaced. The list on screen changes after notifyDataSetChanged is
        // called.
        mAllData=modelNotifications;
    }

    /**
     * Returns instance at given position.
     */
    @Override
    public Object getItem(int position)
    {
        // Always null here, and getItemId always returns 0. Rows are reached through the list, not
        // through these methods.
        return null;
    }

    /**
     * Returns instance id.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Returns the view post set binding on it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //preparing row view
        if(convertView==null)
        {
            convertView=mInflater.inflate(R.layout.layout_row_view_notifications, null);
            // The holder finds its own views in the row and is stored as the tag for reuse.
            holder=new ViewHolderNotifications(mContext, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolderNotifications)convertView.getTag();
        }

        //binding values on views
        ModelNotification modelNotification=mAllData.get(position);
        // The position and the theme color read at construction are handed to the holder for
        // binding.
        holder.updateDataInView(modelNotification,position,themeColor);
        return convertView;
    }

    /**
     * Returns filter for this adapter.
     */
    @Override
    public Filter getFilter()
    {
        return null;
    }

}
