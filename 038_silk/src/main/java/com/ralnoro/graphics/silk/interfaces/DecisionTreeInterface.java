package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;
import java.awt.Image;

public interface DecisionTreeInterface extends GraphInterface {
  // Constants used by DTree
  static final int LINK_STYLE_MANHATTAN = 0;
  /**
   * Valid link styles are 0 through NUM_LINK_STYLES - 1; adding a style means raising
   * NUM_LINK_STYLES.
   */
  static final int LINK_STYLE_STRAIT = 1;
  static final int LINK_STYLE_TRIANGLE = 2;
  static final int NUM_LINK_STYLES = 3;

  /**
   * Both are negative, so neither equals a zero or positive width.
   */
  static final int LINK_WIDTH_VAR = -1;         // -1 indicates width with role size
  static final int LINK_WIDTH_PROPORTIONAL = -2;// -2 indicates transaction with role size

  static final int ZOOM_TO_WINDOW = -999;      

  /**
   * HORIZONTAL 0 and VERTICAL 1.
   */
  static final int HORIZONTAL = 0;
  static final int VERTICAL = 1;
  static final int MODE_FLAG = 16;

  TreeModelInterface getTreeModel();

  boolean setTreeModel(TreeModelInterface dtm);

  int getOrientation();

  void setOrientation(int dir);

  boolean isNodesEmpty();

  void setNodesEmpty(boolean empty);

  // Per view properties

  // getter and setter for legend visibility
  boolean getLegendVisible();
  void setLegendVisible(boolean state);

  // getter and setter for the color ramp used for link coloring
  ColorInterface getLinkColorRamp();
  void setLinkColorRamp(ColorInterface ramp);

  // getter and setter for the link width
  int getLinkWidth();
  void setLinkWidth(int width);

  // getter and setter for the link style
  int getLinkStyle();
  void setLinkStyle(int style);

  // getter and setter for the link text visibility
  boolean isLinkTextVisible();
  void setLinkTextVisible(boolean state);

  // getter and setter for the link width min and max limits
  double[] getLinkWidthRange();
  /**
   * The range is set as ints but read back as a double array.
   */
  void setLinkWidthRange(int min, int max);

  // getter and setter for the node color ramp
  ColorInterface getNodeColorRamp();
  void setNodeColorRamp(ColorInterface ramp);

  // getter and setter for the node outline width
  int getNodeOutlineWidth();

  void setNodeOutlineWidth(int width);

  // getter and setter for the node width min and max limits
  double[] getNodeSizeRange();

  /**
   * Unlike the link width range, the node size range is set and read as doubles.
   */
  void setNodeSizeRange(double min, double max);

  // getter and setter for the flagged node color
  Color getFlaggedNodeColor();

  void setFlaggedNodeColor(Color color);

  // getter and setter for the flagged node outline width
  int getFlaggedNodeOutlineWidth();

  void setFlaggedNodeOutlineWidth(int width);

  // removes all flagged nodes
  void clearAllFlaggedNodes();

  void scrollToNode(Object id);

  Image getImage(int width, int height);

  void printTree(boolean showPrintDialog);

  Object getBackgroundObject();
  void setBackgroundObject(Object crp);

  Object getFocusNodeId();
}
