package com.ralnoro.graphics.sg.interfaces;

import com.ralnoro.graphics.applets.statgraph.sgchart.appearance.LineStyle;
import java.awt.Color;

public interface LineInterface {
     String[] stipNames = LineStyle.stipNames;
    Color getLineColor();
    int getLinePattern();
    default int getLineWidth() {return 0;}
    void setLineColor(Color c);
    void setLinePattern(int lineStyle);
    void setLineWidth(int width);
}
