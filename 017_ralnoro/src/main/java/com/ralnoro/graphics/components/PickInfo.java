/*
 * Carries the result of a pick: the pointer position, the mouse event that caused it, label/value
 * vectors, the index of the picked observation and the model it came from. The constructor and
 * setters store the given references as they are, without copying arrays or checking values, so
 * callers share them with the holder.
 */
package com.ralnoro.graphics.components;

import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Class for holding information about marks that have been picked.
 */
public class PickInfo
{

    public static final String RB_KEY = "PickInfo.";

    /**
     * These labels are looked up once from the package resource bundle, when the class
     * initializes, using the application default locale.
     */
    public static final String ID = RB.getStringResource("id.txt");
    public static final String VALUE = RB.getStringResource("value.txt");
    public static final String LABEL = RB.getStringResource("label.txt");

    public int getX()
    {
        return this.x;
    }


    public void setX(int x)
    {
        this.x = x;
    }


    public int getY()
    {
        return this.y;
    }


    public void setY(int y)
    {
        this.y = y;
    }


    public PickInfo(Vector[] labelValuePairs, int obsIdx, Object model, int x,
                    int y, MouseEvent event)
    {
        // Any argument may be null; nothing here checks them.
        this.mouseEvent = event;
        this.labelValuePairs = labelValuePairs;
        this.observationIndex = obsIdx;
        this.model = model;
        this.x = x;
        this.y = y;
    }


    public MouseEvent getMouseEvent()
    {
        return this.mouseEvent;
    }


    public void setMouseEvent(MouseEvent mouseEvent)
    {
        this.mouseEvent = mouseEvent;
    }


    public Vector[] getLabelValueCollection()
    {
        return this.labelValuePairs;
    }


    public void setLabelValueCollection(Vector[] labelValuePairs)
    {
        this.labelValuePairs = labelValuePairs;
    }


    public int getObservationIndex()
    {
        return this.observationIndex;
    }


    public void setObservationIndex(int observationIndex)
    {
        this.observationIndex = observationIndex;
    }


    public Object getModel()
    {
        return this.model;
    }


    public void setModel(Object model)
    {
        this.model = model;
    }


    private transient MouseEvent mouseEvent;
    private transient Vector[] labelValuePairs;
    private transient int observationIndex;
    private transient int x;
    private transient int y;
    private transient Object model;
}
