/*
 * Loads the stored notifications in the background and returns them in their original order,
 * leaving out duplicates and any the user deleted for the current event.
 */
package com.ixrino.baseeventapp.asynctask;

import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.parse.ParseNetwork;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import java.util.ArrayList;

public class FetchMessagesTask extends BaseAsyncTask {

    public FetchMessagesTask(InterfaceAsyncResponse response,
                             ParseNetwork parseNetworkInstance) {
        super(response, parseNetworkInstance);
    }

    @Override
    protected Object doInBackground(Object... params) {
        ArrayList<ModelNotification> arraylistMessages = new ArrayList<>();
        ArrayList<ModelNotification> arraylistNotifications = (ArrayList<ModelNotification>) parseNetworkInstance.getDataFromLocalStorage();
        // The deleted-message list is stored per event, under a key built from the prefix plus the
        // current event id.
        String PREF_KEY_DELETED_MESSAGE_LIST = ConstantPreference.PREF_KEY_DELETED_MESSAGE_ + ModelEvent.getEventId(ApplicationEventApp.getAppContext());
        String deletedMessageList = UtilityPreference.getStringValue(ApplicationEventApp.getAppContext(), PREF_KEY_DELETED_MESSAGE_LIST);
        for (ModelNotification notification : arraylistNotifications) {
            // A notification is dropped when its object id occurs anywhere in the stored string,
            // so the check matches substrings; an empty string drops nothing. Duplicates are found
            // with contains, which relies on the model's equals.
            if (!(!deletedMessageList.isEmpty() && deletedMessageList.contains(notification.getObjectId())) && !arraylistMessages.contains(notification)) {
                arraylistMessages.add(notification);
            }
        }
        return arraylistMessages;
    }

}
