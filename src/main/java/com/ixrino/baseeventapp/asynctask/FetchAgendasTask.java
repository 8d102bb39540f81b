/*
 * Builds the event's schedule from stored agenda items. It loads the agendas through
 * parseNetworkInstance and the event through ParseEvent, then replaces the event's schedule list.
 * The agendas are grouped by calendar date into one ModelSchedule per date, each holding a
 * ModelSubEvent per agenda. The filled event is the result that BaseAsyncTask passes to the
 * response callback.
 */
package com.ixrino.baseeventapp.asynctask;

import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.model.ModelActivity;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelSchedule;
import com.ixrino.baseeventapp.model.ModelSubEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.parse.ParseNetwork;
import com.ixrino.baseeventapp.utility.UtilityCommon;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FetchAgendasTask extends BaseAsyncTask {

    public FetchAgendasTask(InterfaceAsyncResponse response,
                            ParseNetwork parseNetworkInstance) {
        super(response, parseNetworkInstance);
    }

    @Override
    protected Object doInBackground(Object... params) {
        ArrayList<ModelActivity> arrayListAgendas = (ArrayList<ModelActivity>) parseNetworkInstance.getDataFromLocalStorage();
        ModelEvent modelEvent = new ParseEvent().getEventFromLocalStorage(ApplicationEventApp.getAppContext());
        // Any schedule already on the stored event is dropped, and the list is rebuilt from the
        // agendas alone.
        modelEvent.setArrayListSchedule(new ArrayList<ModelSchedule>());
        // Keyed by date string and insertion-ordered, so schedules follow the order in which each
        // date first appears among the agendas.
        LinkedHashMap<String, ModelSchedule> linkedHashMapSchedule = new LinkedHashMap<>();
        for (int i = 0; i < arrayListAgendas.size(); i++) {
            String date = UtilityCommon.getDateComplete(arrayListAgendas.get(i).getStartTime());

            // The first agenda seen for a date fixes that schedule's hotel name, start and end.
            // For example, agendas A (10:00-11:00) and B (14:00-15:00) on the same day give one
            // schedule spanning 10:00-11:00, with both as sub-events.
            if (!linkedHashMapSchedule.containsKey(date)) {
                String scheduleId = "SCHEDULE-" + date;
                ModelSchedule modelSchedule = new ModelSchedule();
                // The schedule's eventId field holds the date string, not the event id.
                modelSchedule.setEventId(date);
                modelSchedule.setId(scheduleId);
                modelSchedule.setHotelName(arrayListAgendas.get(i).getHotelName());
                modelSchedule.setDateStart(arrayListAgendas.get(i).getStartTime());
                modelSchedule.setDateEnd(arrayListAgendas.get(i).getEndTime());
                modelSchedule.setArrayListModelSubEvent(new ArrayList<ModelSubEvent>());
                linkedHashMapSchedule.put(date, modelSchedule);
                modelEvent.getArrayListSchedule().add(modelSchedule);
            }

            String subEventId = "SUBEVENT-" + arrayListAgendas.get(i).getObjectId();
            ModelSubEvent modelSubEvent = new ModelSubEvent();
            modelSubEvent.setId(subEventId);
            // Links each sub-event to its date's schedule through the "SCHEDULE-" id.
            modelSubEvent.setScheduleId(linkedHashMapSchedule.get(date).getId());
            modelSubEvent.setEventName(arrayListAgendas.get(i).getName());
            modelSubEvent.setHallName(arrayListAgendas.get(i).getHallName());
            modelSubEvent.setDescription(arrayListAgendas.get(i).getDescription());
            modelSubEvent.setDateStart(arrayListAgendas.get(i).getStartTime());
            modelSubEvent.setDateEnd(arrayListAgendas.get(i).getEndTime());
            linkedHashMapSchedule.get(date).getArrayListModelSubEvent().add(modelSubEvent);
        }
        return modelEvent;
    }

}
