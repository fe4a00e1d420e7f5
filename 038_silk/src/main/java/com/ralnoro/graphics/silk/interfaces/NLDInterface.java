package com.ralnoro.graphics.silk.interfaces;

import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Point;

/**
 * Shares many methods with ConstChartInterface, but neither type extends the other, so an
 * NLDInterface reference cannot be used where a ConstChartInterface is expected.
 */
public interface NLDInterface
{

    // applet parms
    
    void setXMLFile(String url);   // set xml filename
    void setXMLData(String data);   // set xml data string



    // View interface

    String getNodeBorderType();
    java.awt.Color getNodeColor();
    String getTextBorderType();

    void setLens(boolean state);
    void setFan(boolean state);
    void setSpreadFactor(double factor);
    void setLensFactor(double factor);
    void setTooltips(boolean state);
    void setCutoffFactor(double factor);
    void setLabels(boolean state);
    void setTooltipsMode(String name);
    /**
     * Color setters take Object, while getNodeColor returns java.awt.Color.
     */
    void setTextColor(Object color);
    void setSelectColor(Object color);
    void setBackColor(Object color);
    void setHandleColor(Object color);
    void setURLTarget(String name);
    void setUserLayout(boolean state);
    void setBackImage(Object image);
    void setDrawImage(String name);
    String getDrawImage();
    void setImagePosition(java.awt.Point point);
    void setHeight(int height);
    void setWidth(int width);

    void setNodeColor(Object color);
    void setLinkColor(Object color);
    void setNodeBorderType(String nbt);
    void setTextBorderType(String tbt);
    void setFontName(String name);
    void setFontSize(int size);
    void setFontStyle(int style);

    void setColorMapping(boolean state);
    void setRBSizing(boolean state);
    void setHelpLocation(String url);
    void setDuplicateCheck(boolean state);


// Application interface

    Object pick(int x, int y);

// pickID(x,y) returns a delimiter seperated list of the ids of the picked items 
    Object pickID(int x, int y);

// resetView() resets the view of the chart.
    void resetView(boolean b);
	
    void setAppletStub(AppletStub stub);

    void setImageURL(String name);

    /**
     * Multiple selected ids, labels or URLs come back joined by the node separator.
     */
    void setSelected(Object id,boolean state);
    Object getSelectedNodesIds();
    Object getSelectedNodesLabels();
    Object getSelectedNodesURLs();

    void setSelectIdFunction(String idFunction);
    void setSelectLabelFunction(String idFunction);
    void setSelectURLFunction(String idFunction);

    void setNodeSeparator(String sep);  //separator for returning multiple idx or labels
    String getNodeSeparator();          //separator for returning multiple idx or labels
}
