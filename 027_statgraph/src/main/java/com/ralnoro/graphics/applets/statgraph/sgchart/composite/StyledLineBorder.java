/*
 * Draws a rectangular border whose line pattern, color and width are held in a LineAttrs, using a
 * stroke obtained from StatGraph once at construction. The border reserves its width on every
 * side, paints the rectangle inside that space and restores the graphics color and stroke
 * afterwards.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class StyledLineBorder extends AbstractBorder {

	 private LineAttrs lineStyle;
	 private BasicStroke stroke;
	 /**
	  * Shared black border, created on the first request and returned on every later call.
	  */
	 private static Border blackLine;
	 
	 public static Border createBlackLineBorder() {
		if (blackLine == null) {
			blackLine = new StyledLineBorder(Color.black);
		}
		return blackLine;
	 }
	 
     public StyledLineBorder(Color color) {
         // Uses pattern 1 and width 1.
         this(color, 1, 1) ;
     }

     public StyledLineBorder(Color color, int thickness) {
        this(color, 1, thickness);
     }

     public StyledLineBorder(Color color, int style, int thickness) {
    	 lineStyle = new LineAttrs(style);
    	 lineStyle.setColor(color);
    	 lineStyle.setWidth(thickness);
    	 // The stroke is built once here; a later change to the lineStyle width alters the insets
    	 // and drawing offset but not the stroke.
    	 stroke = StatGraph.getStroke(style, thickness);     
    }
     
     public StyledLineBorder(LineAttrs aStyle) {
    		lineStyle = aStyle;
    		stroke = StatGraph.getStroke(lineStyle.getLinePattern(), lineStyle.getWidth()); 
     }
       
     public void paintBorder(
         Component c, Graphics g, int x, int y, int width, int height) {
    	// A width of 0 paints nothing, and getBorderInsets then reports 0 on every side.
    	if (lineStyle.getWidth()== 0) {
    		return;
    	} 
        Graphics2D g2d = (Graphics2D) g;
        Color oldColor = g2d.getColor();
        Stroke oldStroke = g2d.getStroke();
        g2d.setColor(lineStyle.getColor());
        g2d.setStroke(stroke);
        int thickness = lineStyle.getWidth();
    	// The rectangle is inset by half the thickness because the stroke is centred on its path,
    	// keeping the line inside the border area: thickness 3 gives offset 1 and size width-3.
    	g2d.drawRect(x + thickness/2, y+ thickness/2 , width-thickness, height-thickness);
        g2d.setColor(oldColor);
        g2d.setStroke(oldStroke);
     }
       
     public Insets getBorderInsets(Component c) {
		int thickness = lineStyle.getWidth();
		return new Insets(thickness, thickness, thickness, thickness);
	}
	public LineAttrs getLineStyle() {
		return lineStyle;
	}
}
