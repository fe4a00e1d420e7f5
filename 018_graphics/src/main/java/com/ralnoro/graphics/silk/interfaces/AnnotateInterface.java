/*
 * Declares an annotation layer bound to a Swing component: it keeps a transform and data bounding
 * box per graph id, tracks the current graph id and action mode, draws into a Graphics2D, supplies
 * its own toolbar, and writes itself to or reads itself from an XML element.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.styles.Style;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.w3c.dom.Element;

public interface AnnotateInterface {

	public void dispose();
	
	public void setComponent(JComponent graph);
	
	public void setStyle(Style style);

	public TransformInterface getTransform(String graphid);
	
	public void setTransform(TransformInterface trans, String graphid);
	
	public void setDataBoundingBox(Rectangle box, String graphid);
	
	public void setActionMode(int mode);
	
	public int getActionMode();
	
	public void setAnnotationEnabled(boolean enabled);
	
	public void setCurrentGraphID(String id);
	
	public String getCurrentGraphID();
	
	public void draw(Graphics2D g2d);
	
	public JToolBar getAnnotationToolBar();
	
	public Element getAnnotationElement();
	
	public void readFromXML(Element node);
}
