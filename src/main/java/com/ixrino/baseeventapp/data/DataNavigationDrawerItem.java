/*
 * Builds the navigation drawer's item list from app constant flags and finds an item's index in
 * that list. getNavigationDrawerItem checks one SHOW_TYPE_ flag per screen in a fixed order: home,
 * agenda, speakers, local info, messages, QR scanner, sign out. For each enabled flag it appends
 * an item with its type, its localized label and two icon resources. getPosition rebuilds that
 * list on every call and walks it, so an item's position moves whenever an earlier flag is turned
 * off.
 */
package com.ixrino.baseeventapp.data;

import android.content.Context;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.model.ModelNavigationDrawerItem;
import com.ixrino.baseeventapp.utility.UtilityConstantReader;

import java.util.ArrayList;

public class DataNavigationDrawerItem {

    /**
     * Builds the drawer items that are enabled in the app constants.
     */
    public static ArrayList<ModelNavigationDrawerItem> getNavigationDrawerItem(Context context) {

        // A new list is created on each call, so a caller that changes the returned list does not
        // affect later calls.
        ArrayList<ModelNavigationDrawerItem> objArrayListDrawerItem = new ArrayList<>();

        // The order of these blocks sets the drawer order, and a disabled flag leaves no gap, so
        // every later item moves up one index.
        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_HOME")) {
            // The type string here must match the type passed to getPosition, or that lookup
            // falls through to the item count.
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_HOME,
                    context.getResources().getString(R.string.home),
                            R.drawable.black_home_icon,
                            R.drawable.white_home_icon));
        }

        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_AGENDA")) {
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_AGENDA,
                    context.getResources().getString(R.string.agenda),
                            R.drawable.black_agenda_icon,
                    R.drawable.white_agenda_icon));
        }

        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_SPEAKERS")) {
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_SPEAKERS,
                    context.getResources().getString(R.string.speakers),
                            R.drawable.black_speakers_icon,
                            R.drawable.white_speakers_icon));
        }

        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_LOCAL_INFO")) {
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_LOCAL_INFO,
                    context.getResources().getString(R.string.local_info),
                            R.drawable.black_local_info_icon,
                    R.drawable.white_local_info_icon));
        }

        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_MESSAGES")) {
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_MESSAGES,
                    context.getResources().getString(R.string.messages),
                            R.drawable.black_messages_icon,
                    R.drawable.white_messages_icon));
        }

        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_QR_SCANNER")) {
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_QR_SCANNER,
                    context.getResources().getString(R.string.qr_scanner),
                            R.drawable.black_qr_icon,
                    R.drawable.white_qr_icon));
        }

        if(UtilityConstantReader.getInstance().getConstantBooleanValue("SHOW_TYPE_SIGNOUT")) {
            objArrayListDrawerItem.add(
                    new ModelNavigationDrawerItem(ConstantFragment.TYPE_SIGNOUT,
                    context.getResources().getString(R.string.sign_out),
                            R.drawable.black_signout_icon,
                    R.drawable.white_signout_icon));
        }

        return objArrayListDrawerItem;
    }

    /**
     * Returns the index of the drawer item of the given type, or the item count if none matches.
     */
    public static int getPosition(Context context,
                                  String type) {

        // Example: with home disabled and agenda and speakers enabled, TYPE_SPEAKERS breaks at
        // index 1. A type that is not in the list, or whose flag is off, lets the loop finish, and
        // the list size is returned, which is not a valid index.
        int intIndex = 0;
        // The list is rebuilt here, so the constant flags are read again and the labels are
        // resolved through context on every lookup.
        for (ModelNavigationDrawerItem objItem : DataNavigationDrawerItem.getNavigationDrawerItem(context)) {
            if (objItem.getType().equals(type))
                break;

            intIndex++;
        }

        return intIndex;
    }
}
