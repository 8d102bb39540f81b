package com.ixrino.baseeventapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.model.ModelNavigationDrawerItem;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import java.util.ArrayList;

/**
 * This class is used as custom adapter for displaying list of {@link ModelNavigationDrawerItem} for navigation drawer.
 */

public class AdapterNavigationDrawer extends BaseAdapter
{
    //container activity context
    private Context context;
    //list containing menu items instances
    private ArrayList<ModelNavigationDrawerItem> arrayListModelNavigationDrawerItem;
    //stores theme color for current event
    private int themeColor;

    /**
     * Construct a new instance of {@link AdapterNavigationDrawer}.
     */
    public AdapterNavigationDrawer(Context context, ArrayList<ModelNavigationDrawerItem> arrayListModelNavigationDrawerItem)
    {
        this.context=context;
        this.arrayListModelNavigationDrawerItem=arrayListModelNavigationDrawerItem;
        // The theme color is read once here and applied to the selection line on every bind.
        this.themeColor= UtilityCommon.getDefaultColorTheme(context);
    }

    /**
     * Returns {@link #arrayListModelNavigationDrawerItem} instance count.
     */
    @Override
    public int getCount()
    {
        return arrayListModelNavigationDrawerItem.size();
    }

    /**
     * Returns {@link #arrayListModelNavigationDrawerItem} instance at given position.
     */
    @Override
    public ModelNavigationDrawerItem getItem (int position)
    {
        return arrayListModelNavigationDrawerItem.get(position);
    }

    /**
     * Returns {@link #arrayListModelNavigationDrawerItem} instance id.
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * Sets the selected item for menu list and changes the item view accordingly.
     *
     * @param position which item to mark as selected.
     */
    public void setSelection(int position)
    {
        // Exactly the item at the given position is marked selected and every other item is
        // cleared. A position outside 0 to size-1 leaves no item selected.
        int size=arrayListModelNavigationDrawerItem.size();
        for(int index=0; index<size; index++)
        {
            boolean isSelected=index==position;
            arrayListModelNavigationDrawerItem.get(index).setSelected(isSelected);
        }
        // Redraws the rows so background, icon and line follow the new selection.
        notifyDataSetChanged();
    }

    /**
     * Gets the selected item type.
     */
    public String getSelectionType()
    {
        // Returns the type of the first selected item, or null when no item is selected.
        int size=arrayListModelNavigationDrawerItem.size();
        for(int i=0;i<size;i++)
        {
            if(arrayListModelNavigationDrawerItem.get(i).isSelected())
            {
                return arrayListModelNavigationDrawerItem.get(i).getType();
            }
        }
        return null;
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
            LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No holder is used, so the view lookups below run on every bind.
            convertView=layoutInflater.inflate(R.layout.layout_row_view_navigation_drawer, null);
        }

        //initializing views on row view
        View viewVerticalLine=convertView.findViewById(R.id.layout_row_view_navigation_drawer_view_vertical_line);
        viewVerticalLine.setBackgroundColor(themeColor);
        ImageView imageViewIcon=(ImageView)convertView.findViewById(R.id.layout_row_view_navigation_drawer_image_view_icon);
        TextView textViewTitle=(TextView)convertView.findViewById(R.id.layout_row_view_navigation_drawer_text_view_title);
        TextView textViewNotification = (TextView) convertView.findViewById(R.id.layout_row_view_navigation_drawer_text_view_notification);
        
        //holds instance of current item at given position
        ModelNavigationDrawerItem modelNavigationDrawerItem=arrayListModelNavigationDrawerItem.get(position);

        //binding values on views
        textViewTitle.setText(modelNavigationDrawerItem.getTitle());

        //selected/unselected and icon display check then binding
        if(modelNavigationDrawerItem.isSelected())
        {
            // Both branches set the line, background and icon, so a recycled row never keeps the
            // previous item's selection look.
            viewVerticalLine.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.black));
            imageViewIcon.setImageResource(modelNavigationDrawerItem.getSelectedIcon());
        }
        else
        {
            // INVISIBLE rather than GONE keeps the line's space, so the icon and title stay in the
            // same place whether or not the row is selected.
            viewVerticalLine.setVisibility(View.INVISIBLE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_menu_background));
            imageViewIcon.setImageResource(modelNavigationDrawerItem.getUnselectedIcon());
        }

        //message view notification check then binding
        if(modelNavigationDrawerItem.getType().equals(ConstantFragment.TYPE_MESSAGES) &&
                UtilityPreference.getBooleanValue(context,ConstantPreference.PREF_KEY_SHOW_NOTIFICATION_ICON))
        {
            // The badge shows only on the TYPE_MESSAGES item while the preference is true. The
            // preference is read on every bind, so a change appears on the next redraw. getType
            // must not return null.
            textViewNotification.setVisibility(View.VISIBLE);
        }
        else
        {
            textViewNotification.setVisibility(View.GONE);
        }
        return convertView;
    }
}
