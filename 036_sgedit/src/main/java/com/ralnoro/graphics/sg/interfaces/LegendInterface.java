package com.ralnoro.graphics.sg.interfaces;


public interface LegendInterface {
    int getInsidePosition();
    int getOutsidePosition();
    String getTitle();
    TextInterface getTitleTextStyle();
    boolean isDiscrete();
    void setInsidePosition(int position);
    void setOutsidePosition(int position);
    void setTitle(String title);
}
