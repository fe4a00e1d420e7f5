/*
 * Extends ComponentInterface with named axes, including externally supplied ones, and named
 * legends with positions and bounds. It also adds a replaceable toolbar Component, a selection
 * behavior paired with an Object value, switches for honoring model attributes, and viewport
 * listeners typed as plain Object.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Component;
import java.awt.Rectangle;

public interface GraphInterface
extends ComponentInterface {
    /**
     * Each int code has an Integer twin with the same value (0, 1, 2). The twins are built with
     * new Integer, so each is a distinct object and must be compared with equals, not ==.
     */
    public static final int MODEL_SELECTIONS_INT = 0;
    public static final int MODEL_GRAPHED_INT = 1;
    public static final int MODEL_COLOR_INT = 2;
    public static final Integer MODEL_SELECTIONS = new Integer(0);
    public static final Integer MODEL_GRAPHED = new Integer(1);
    public static final Integer MODEL_COLOR = new Integer(2);
    /**
     * Selection behaviors are 0 select, 1 color and 2 crop; setSelectionBehavior pairs one with an
     * Object value, and getSelectionBehaviorValue returns an Object.
     */
    public static final int SELECTION_BEHAVIOR_SELECT = 0;
    public static final int SELECTION_BEHAVIOR_COLOR = 1;
    public static final int SELECTION_BEHAVIOR_CROP = 2;

    public AxisInterface getAxis(Object axisName);

    public boolean setExternalAxis(Object axisName, AxisInterface axis);

    public LegendInterface getLegend(Object legendName);

    public Component getToolBar();

    public boolean setToolBar(Component toolBar);

    public int getSelectionBehavior();

    public Object getSelectionBehaviorValue();

    public boolean setSelectionBehavior(int behavior, Object value);

    public Object getLegendPosition(Object legendName);

    public boolean setLegendPosition(Object legendName, Object position);

    public Rectangle getLegendBounds();

    public boolean setLegendBounds(Rectangle bounds);

    public boolean isModelAttributeHonored(Object attribute);

    public boolean setHonorModelAttribute(Object attribute, boolean honor);

    public void addViewportListener(Object listener);

    public void removeViewportListener(Object listener);
}
