/*
 * Declares the contract a chart component must meet: four inherited interfaces, binding of data
 * sources and roles, view styling, picking and selection, and loading. Data access comes in two
 * forms, one keyed by an int type passed with the data or variable and one on plain Objects with
 * no type argument. The interface itself fixes no order of calls.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * Implementors must also supply every method of GraphBackgroundInterface, GraphInterface,
 * PrintInterface and TransformInterface.
 */
public interface ConstChartInterface extends GraphBackgroundInterface, GraphInterface, PrintInterface, TransformInterface
{

    // applet parms
    
    void setXMLFile(String url);   // set xml filename
    void setXMLData(String data);   // set xml data string
    // Data interface
    boolean setDataSource(DataFilterReadInterface data, DataFilterReadInterface prototype);
    boolean setDataSource(int type, DataFilterReadInterface data);
    boolean setRole(int type, String role, String var);
    Object  getDataSource(int type);
    Object getVariable(int type, String var);
    Object getRole(int type, String variable);

    boolean setModelMode(int type);
    int getModelMode();

    // Manager interface
    
    Object getDataSource();
    /**
     * These Object-keyed forms mirror setDataSource, getVariable, getRole and setRole above
     * without the int type argument.
     */
    boolean setDataSource(Object dataSrc);
    Object getVariable(Object role);
    Object getRole(Object variable); 
    boolean setRole(Object role, Object variable);
    boolean isDiscrete(Object var);
    boolean setDiscrete(Object var, boolean b);
    
    // View interface

    String getNodeBorderType();
    java.awt.Color getNodeColor();
    String getTextBorderType();

    /**
     * The colour and image setters below take Object, while getNodeColor above returns
     * java.awt.Color.
     */
    void setLens(boolean state);
    void setFan(boolean state);
    void setSpreadFactor(double factor);
    void setLensFactor(double factor);
    void setTooltips(boolean state);
    void setCutoffFactor(double factor);
    void setLabels(boolean state);
    void setTooltipsMode(String name);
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

    Object pick(int x, int y);         // x,y intcoordinates to delimiter separated list of ids
    Object pickID(int x, int y);     // x,y intcoordinates to delimiter separated list of ids
    void resetView(boolean state);     // resets the view of the chart

    void setAppletStub(AppletStub stub);
    void setImageURL(String name);
    void setSelected(Object id,boolean state);
    Object getSelectedNodesIds();
    Object getSelectedNodesLabels();
    Object getSelectedNodesURLs();
    void setSelectIdFunction(String name);
    void setSelectLabelFunction(String name);
    void setSelectURLFunction(String name);
    
    void setNodeSeparator(String str);
    String getNodeSeparator();

    void load();
    void reset();
    void showDirectionArrow(boolean b);
    void setNodeShape(String shape);

    /**
     * setSupport takes an int, or a level with a boolean, while getSupport returns a double.
     */
    public void setSupport(int support);
    public void setSupport(int level,boolean o);
    public double getSupport();

    void setLayout(String layout); // set the layout that will be used
    JPopupMenu getDefaultPopupMenu();

    /**
     * Adds a third boolean flag to the two-argument setSelected above.
     */
    void setSelected(Object id,boolean state,boolean all);
}
