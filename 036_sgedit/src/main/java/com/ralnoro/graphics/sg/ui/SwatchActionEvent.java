package com.ralnoro.graphics.sg.ui;


public class SwatchActionEvent extends java.awt.event.ActionEvent {
    public Object getValue() {return null;}
}
