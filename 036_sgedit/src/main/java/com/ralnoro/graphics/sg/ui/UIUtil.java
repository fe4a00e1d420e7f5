package com.ralnoro.graphics.sg.ui;


public class UIUtil {
    public static final int DEFAULT_LABEL_HEIGHT = 0;
    public static final int DEFAULT_LABEL_WIDTH = 0;
    public static final int DEFAULT_WIDGET_HEIGHT = 0;
    public static final int DEFAULT_WIDGET_WIDTH = 0;
    public static final int DLU = 0;
    public static final int colorChooser = 0;
    public static final int emptyBorder = 0;
    public static final int emptyItemBorder = 0;
    public static Object getColors() {return null;}
    public static int getLineThickness() {return 0;}
    public static Object getLines() {return null;}
    public static Object listToSwing(int p0) {return null;}
    public static int swingToList(int p0) {return 0;}
}
