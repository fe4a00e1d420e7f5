package com.ralnoro.graphics.silk.event;

import java.util.EventListener;

/**
  * What listeners of this event must adhere to
  * @see java.util.EventListener
 */
public interface DrilldownListenerInterface extends EventListener {
    /**
     * Method used by a class that implements DrilldownListener in order 
     * to facilitate movement between one layer/web page and another
     * @param event The event from a specific component that is requesting drilldown
     * functionality.
     */
    public void drilldown(DrilldownEvent event);
}
