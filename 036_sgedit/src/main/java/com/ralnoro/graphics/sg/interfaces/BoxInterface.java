package com.ralnoro.graphics.sg.interfaces;


public interface BoxInterface {
    int getEditingState();
    boolean isOn(int type);
    void setEditingState(int curState);
    void setOn(int type, boolean onOrOff);
}
