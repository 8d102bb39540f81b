/*
 * Receives an event tagged with a listener category, a change event and a data Bundle.
 */
package com.ixrino.baseeventapp.listener;

import android.os.Bundle;

public interface EventObserver {
	public void broadCastEvent(ListenerCategory category, ChangeEvents eventId, Bundle dataBundle);
}
