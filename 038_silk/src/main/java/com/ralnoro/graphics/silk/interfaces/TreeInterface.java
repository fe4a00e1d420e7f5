/*
 * Declares the contract for a tree plot component, adding to the background, print and transform
 * interfaces it extends. Data arrives as an XML file path or XML text, or through
 * DataFilterReadInterface sources. Those sources are keyed either by an int model or by Object
 * roles. The remaining members set display properties, pick nodes at an x, y position, and manage
 * selection, subtree visibility and view reset.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Point;

import javax.swing.JPopupMenu;

public interface TreeInterface extends GraphBackgroundInterface, 
																			 PrintInterface,
																			 TransformInterface
{   
  public void setXMLFile(String filePath);
  public void setXMLData(String data);
  
  /** 
    *  Pass the data to the tree applet
    *  @param values  A valid DataFilterReadInterface object.
    */
  public void setDataSource(DataFilterReadInterface values,
                               DataFilterReadInterface graphData);

  /**
   * Model-indexed variants take an int model alongside the data source, role name or parameter,
   * and the setters return a boolean result.
   */
  public boolean setDataSource(int model, DataFilterReadInterface values);

  public boolean setRole(int model, String name, String param);

  public Object getDataSource(int model);

  public Object getVariable(int model, String param);

  public Object getRole(int model, String param);

  public void setModelMode(int mode);

  public int getModelMode();     

  /**
   * Model-free variants, keyed by Object rather than by an int model and a String parameter.
   */
  public Object getDataSource();

  public boolean setDataSource(Object data);

  public Object getVariable(Object role);

  public Object getRole(Object id);

  public boolean setRole(Object id, Object value);

  public boolean isDiscrete(Object role);

  public boolean setDiscrete(Object role, boolean isDiscrete);

  //
  // Tree plot properties
  //
  public String getNodeBorderType();

  public Color getNodeColor();

  public String getTextBorderType();

  public void setLens( boolean lens);

  public void setFan( boolean fan);

  public void setSpreadFactor(double fac);

  public void setLensFactor(double fac);

  public void setTooltips( boolean on);

  public void setCutoffFactor(double fac);

  public void setLabels(boolean value);

  public void setTooltipsMode(String value);

  /**
   * Colour and image setters accept Object, so the value types they take are left to each
   * implementation, while getNodeColor returns a Color.
   */
  public void setTextColor(Object value);

  public void setSelectColor(Object value);

  public void setBackColor(Object value);

  public void setHandleColor(Object value);

  public void setURLTarget(String value);

  public void setUserLayout(boolean value);

  public void setBackImage(Object value);

  public void setDrawImage(String value);

  public String getDrawImage();

  public void setImagePosition(Point value);

  public void setHeight(int value);

  public void setWidth(int value);

  public void setNodeColor(Object value);

  public void setLinkColor(Object value);

  public void setNodeBorderType(String value);

  public void setTextBorderType(String value);

  public void setFontName(String value);

  public void setFontSize(int value);

  public void setFontStyle(int value);

  public void setColorMapping(boolean value);

  public void setRBSizing(boolean value);

  public void setHelpLocation(String value);

  public void setDuplicateCheck(boolean value);

  /**
   * Both pick methods take an integer x, y position and return Object, so callers must cast the
   * result.
   */
  public Object pick(int x, int y);

  public Object pickID(int x, int y);

  public void resetView(boolean b);

  public void setAppletStub(AppletStub stub);

  public void setImageURL(String value);
  
  public void setSelected(Object id, boolean selected);
  
  public Object getSelectedNodesIds();

  public Object getSelectedNodesLabels();

  public Object getSelectedNodesURLs();
  
  public void setSelectIdFunction(String value);
    
  public void setSelectLabelFunction(String value);

  public void setSelectURLFunction(String value);
    
  public void setNodeSeparator(String value);
    
  public String getNodeSeparator();
  
  public JPopupMenu getDefaultPopupMenu();

  public void hideSubtree(Object id, boolean visible);  
  
  public boolean isRootDefault();

  public boolean isSubtreeSelected(Object id);

  public void load();

  public void reset();

  /**
   * Extended overload of setSelected, adding recurse and additive flags to the id and selected
   * state.
   */
  public void setSelected(Object id, 
                         boolean recurse, 
                         boolean additive,
                         boolean selected);
  
  public void setStartAngle(double x);
  
  public void showAll();
  
}
