package com.ralnoro.graphics.sg.interfaces;


public interface BoxInterface extends MarkerInterface {
    String getCap();
    int getEditingState();
    boolean isOn(int type);
    void setCap(String type);
    void setEditingState(int curState);
    void setOn(int type, boolean onOrOff);
}
