/*
 * Declares how a layout reads all nodes and links, creates sized dummy nodes, and gets or sets a
 * flow direction.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.util.Vector;

public interface NodeLinkDiagramLayoutInterface {
	
  NodeLayoutInterface createDummyNode(int w, int h);

  java.util.Vector getAllLinks();

  java.util.Vector getAllNodes();

  String getFlowDirection();

  void setFlowDirection(String dir);

}
