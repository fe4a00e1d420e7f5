/*
 * Holds one straight line in data coordinates with a colour and a group number. It draws the line
 * through a transform and can shade the area between the line and a horizontal baseline.
 */
package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.TransformInterface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

public class Line {
	protected int group;
	protected double x1, y1, x2, y2;
	protected Color color;

	/**
	 * These buffers are static, so every Line shares them and each draw call overwrites them.
	 */
	protected static double[] temp = new double[3];
	protected static int[] xPoints = new int[4];
	protected static int[] yPoints = new int[4];

	public Line(double x1, double y1, double x2, double y2, Color color, int grp) {
		init(x1, y1, x2, y2, color, grp);
	}

	public void init(double x1, double y1, double x2, double y2, Color color, int grp) {
		group = grp;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.color = color;
	}

	public int getGroupIndex() {
		return group;
	}

	public Color getColor() {
		return color;
	}
	
	public void projectEndPoint(TransformInterface transObj, boolean low, double[] out) {
		if (low)
			transObj.project(x1, y1, 0d, out);
		else
			transObj.project(x2, y2, 0d, out);
	}

	public void draw(Graphics2D g, TransformInterface transObj, boolean fillArea, Color fillColor, double baseLine){
		//Project start point
		projectEndPoint(transObj, true, temp);
		int ix1 = (int)temp[0];
		int iy1 = (int)temp[1];

		//Project end point
		projectEndPoint(transObj, false, temp);
		int ix2 = (int)temp[0];
		int iy2 = (int)temp[1];

		if (fillArea && Line.xPoints != null && Line.yPoints != null) {
			// Get transformed y location of base line
			transObj.project(x1, baseLine, 0d, temp);
			int baseY = (int)temp[1];

			Paint save = g.getPaint();
			if (fillColor != null)
				g.setColor(fillColor);
			else 
				g.setColor(color);

			// Draw polygon connecting corners of the line with the baseline
			xPoints[3] = xPoints[0] = ix1;
			xPoints[2] = xPoints[1] = ix2;
			yPoints[0] = yPoints[1] = baseY;
			yPoints[3] = iy1;
			yPoints[2] = iy2;
			g.drawPolygon(xPoints, yPoints, 4);
			g.fillPolygon(xPoints, yPoints, 4);
			
			if (save != null)
				g.setPaint(save);
		}
		
		// The line is drawn over the fill; with a null colour it uses whatever paint the graphics
		// holds at this point.
		if (color != null)
			g.setColor(color);
		
		// Draw the line		
		g.drawLine(ix1, iy1, ix2, iy2);
	}
}
