package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.util.ods.ODSAppletComponent;

/**
 * This sample applet can be used for display of a sas/graph chart.<BR>
 * The chart itself is handled by a GraphAppletComponent.
 */

public class GraphApplet extends ODSApplet
{
    public GraphApplet() {
        super();
    }

    /**
     * Each call returns a new GraphAppletComponent, which holds the chart for this applet.
     */
    public ODSAppletComponent createAppletComponent() {
        return new GraphAppletComponent();
    }
}
