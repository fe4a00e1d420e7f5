/*
 * Adds to the marker attributes a cap string, on/off switches keyed by an int part type, and an
 * editing state naming the current part.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A box plot: its parts can be switched on and off, its caps chosen, and one part at a time is edited.
 */
public interface BoxInterface extends MarkerInterface {
    String getCap();
    int getEditingState();
    boolean isOn(int type);
    void setCap(String type);
    void setEditingState(int curState);
    void setOn(int type, boolean onOrOff);
}
