/*
 * Event reporting a boolean observation property change of kind SET, TOGGLED or CLEARED, with the
 * affected observations; the constructors pass everything to ObsPropertyEvent, and one of them
 * also gives how many list entries are used.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

public class SgObsBooleanPropEvent extends ObsPropertyEvent {
    
    public static final int SET = 1;
    public static final int TOGGLED = 2;
    public static final int CLEARED = 3;

    public SgObsBooleanPropEvent(ObsPropertyModel source, int type, int[] obsList, int length) {
        super(source, type, obsList, length);
   }

    public SgObsBooleanPropEvent(ObsPropertyModel source, int type, int[] obsList) {
        super(source, type, obsList);
   }


}
