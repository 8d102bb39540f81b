/*
 * Reuses ModelHotel's fields and behaviour but maps to the EventLocation table under
 * ActiveAndroid.
 */
package com.ixrino.baseeventapp.model;

import com.activeandroid.annotation.Table;

@Table(name = "EventLocation")
public class ModelEventLocation extends ModelHotel {

    public static final String ENTITY_NAME = "ModelEventLocation";
}
