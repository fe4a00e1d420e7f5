package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;

/**
 * CellEvent is an event whose source is a selectable cell.
 */


public class CellEvent {

    /**
     * Set only by the constructor and without a setter, so the source is fixed for the event's
     * lifetime.
     */
    private SelectableCellInterface source;
    
    /**
     *
     * Construcotr.
     */
    public CellEvent(SelectableCellInterface source) {
        this.source = source;
    }
    
    /**
     * Get the source of the event.
     * @return SelectableCellInterface
     */
    public SelectableCellInterface getSource() {
        return source;
    }
    
   
}
