/*
 * Draws a palette as a vertical color ramp, blended or in flat bands depending on the inherited
 * continuous flag, and turns mouse input into calls on a color ramp dialog. An entry's value maps
 * to row (1 - value) * height, so 1 is the top edge and 0 the bottom. A press with any button but
 * the right stores the nearest point in selectedPoint, and later drags move that same point, so a
 * press must come before a drag.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class RepresentationPanel extends InteractivePalettePanel {
	public RepresentationPanel() {
		PanelMouseAdapter mouseAdapter = new PanelMouseAdapter(this);
		PanelMouseMotionAdapter mouseMotionAdapter = new PanelMouseMotionAdapter(this);

		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseMotionAdapter);
	}

	public RepresentationPanel(ColorRampDialog dialog) {
		this();
		colorRampDialog = dialog;
	}

	protected void drawContinuousRamp(Graphics g) {
		for (int i = palette.size() - 1; i > 0; i--) {
			// get the consecutive points
			ColorVertex v1 = palette.getEntry(i);
			ColorVertex v2 = palette.getEntry(i - 1);
			// get the pixel lengths
			int y1 = (int) ((1.0 - v1.value) * getSize().height);
			int y2 = (int) ((1.0 - v2.value) * getSize().height);
			// draw to fill that rectangle
			drawShadedRect(g, 0, y1, getSize().width, y2 - y1, v1.color, v2.color);
		}
	}

	protected void drawDiscreteRamp(Graphics g) {
		int width = getSize().width;
		int height = getSize().height;
		for (int i = 0; i < palette.size() - 1; i++) {
			// get the consecutive points
			ColorVertex v1 = palette.getEntry(i + 1);
			ColorVertex v2 = palette.getEntry(i);
			// get the pixel lengths
			int y1 = (int) ((1.0 - v1.value) * height);
			int y2 = (int) ((1.0 - v2.value) * height);
			// draw to fill that rectangle
			g.setColor(v2.color);
			g.fillRect(0, y1, width, y2 - y1);
		}
	}

	protected void drawShadedRect(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		Color topColor,
		Color bottomColor) {

		int topRed = topColor.getRed();
		int bottomRed = bottomColor.getRed();
		int topGreen = topColor.getGreen();
		int bottomGreen = bottomColor.getGreen();
		int topBlue = topColor.getBlue();
		int bottomBlue = bottomColor.getBlue();
		// get the integer color changes along the rectangle
		double colorIntervalRed = (double)(topRed - bottomRed) / (height);
		double colorIntervalGreen = (double)(topGreen - bottomGreen) / (height);
		double colorIntervalBlue = (double)(topBlue - bottomBlue) / (height);
		// for each line along the y-axis...
		for (int yLine = y; yLine <= y + height; yLine++) {
			// set the drawing color
			g.setColor(
				new Color(
					(int)(topRed - colorIntervalRed * (yLine - y)),
					(int)(topGreen - colorIntervalGreen * (yLine - y)),
					(int)(topBlue - colorIntervalBlue * (yLine - y))));
			// draw the horizontal line
			g.drawLine(0, yLine, width, yLine);
		}
	}

	public void paint(Graphics g) {
		if (palette == null) { return; }

		if (continuous) {
			drawContinuousRamp(g);
		} else {
			drawDiscreteRamp(g);
		}
	}

	static class PanelMouseAdapter extends MouseAdapter {
		private final RepresentationPanel panel;

		PanelMouseAdapter(RepresentationPanel panel) {
			this.panel = panel;
		}

		public void mouseReleased(MouseEvent mouseEvent) {}

		public void mousePressed(MouseEvent mouseEvent) {
			int xPos = mouseEvent.getX();
			int yPos = mouseEvent.getY();
			int modifiers = mouseEvent.getModifiers();
			final boolean RIGHT_MOUSE_BUTTON_PRESSED = ((modifiers & InputEvent.BUTTON3_MASK) != 0);

			// ignore right button presses
			if (!RIGHT_MOUSE_BUTTON_PRESSED) {
				// pick a point
				panel.selectedPoint = panel.getClosestPoint(panel.getNormalizedValue(new Point(xPos, yPos)));

				// call back to the main gui
				if (mouseEvent.getClickCount() == 2) {
					panel.colorRampDialog.editPoint(panel.selectedPoint, panel.mask);
				} else {
					panel.colorRampDialog.selectPoint(panel.selectedPoint, panel.mask);
				}
				panel.colorRampDialog.repaintPanels();
			}
		}
	}
	
	static class PanelMouseMotionAdapter extends MouseMotionAdapter {
		private final RepresentationPanel panel;

		PanelMouseMotionAdapter(RepresentationPanel panel) {
			this.panel = panel;
		}

		public void mouseDragged(MouseEvent mouseEvent) {
			int xPos = mouseEvent.getX();
			int yPos = mouseEvent.getY();
			mouseEvent.getModifiers();

			// scootch the selected point to the new location
			panel.colorRampDialog.movePoint(panel.selectedPoint, panel.getNormalizedValue(new Point(xPos, yPos)), panel.mask);
			// tell the gui to redraw
			panel.colorRampDialog.repaintPanels();
		}
	}
}
