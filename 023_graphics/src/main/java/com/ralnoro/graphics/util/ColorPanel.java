package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * A class that represents a single color (RGB) channel in a color ramp table
 */
public class ColorPanel extends InteractivePalettePanel {

	/**
	 * Creates a new ColorPanel object.
	 */
	public ColorPanel() {
		// colorRampDialog and mask are set only by the two-argument constructor, and these
		// listeners rely on both.
		PanelMouseAdapter mouseAdapter = new PanelMouseAdapter(this);
		PanelMouseMotionAdapter mouseMotionAdapter = 
			new PanelMouseMotionAdapter(this);
		addKeyListener(new PanelKeyAdapter(this));
		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseMotionAdapter);

	}

	/**
	 * Creates a new ColorPanel object.
	 * 
	 * @param d
	 *            ColorRampDialog
	 * @param m
	 *            channel mask (1 red, 2 green, 4 blue)
	 */
	public ColorPanel(ColorRampDialog d, int m) {
		this();
		colorRampDialog = d;
		mask = m;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		// This requires the panel to be inside a container, since it reads the parent's size: one
		// third of its width and its full height.
		return new Dimension(
			(int) ((double) getParent().getSize().width / 3),
			getParent().getSize().height);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.gray);
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(Color.black);
		g.drawRect(0, 0, getSize().width, getSize().height);
		if (continuous) {
			drawContinuous(g);
		} else {
			drawDiscrete(g);
		}
	}

	/**
	 * Draws the channel as a polyline with a marker at each vertex.
	 * 
	 * @param g
	 */
	protected void drawContinuous(Graphics g) {
		int x1, y1;
		int x2, y2;
		g.setColor(Color.white);
		// Each vertex is joined to the previous one. x is the channel value and y is inverted so
		// value 1 is at the top: value 0.25 at height 200 gives y 150.
		for (int i = palette.size() - 1; i > 0;
				i--) {
			ColorVertex p1 = palette.getEntry(i);
			ColorVertex p2 = palette.getEntry(i - 1);
			y1 = (int) ((1 - p1.value) * getSize().height);
			y2 = (int) ((1 - p2.value) * getSize().height);
			x1 = (int) (getColorValue(p1.color) * getSize().width);
			x2 = 
			(int) (getColorValue(p2.color) * getSize().width);
			g.drawLine(x1, y1, x2, y2);
		}
		g.setColor(Color.red);
		for (int i = palette.size() - 1; i >= 0; i--) {
			// Only the selected vertex is blue; the colour is reset right after it so later
			// markers stay red.
			if (i == selectedPoint) {
				g.setColor(Color.blue);
			}
			ColorVertex p = palette.getEntry(i);
			g.
			fillOval(
				( (int) (getColorValue(p.color) * getSize().width)) - 5,
				( (int) ( (1 - p.value) * getSize().height)) - 5,
				10, 10);
			if (i == selectedPoint) {
				g.setColor(Color.red);
			}
		}
	}

	/**
	 * Returns the component of the color selected by the mask, scaled to [0, 1].
	 * 
	 * @param c the color
	 * @return the channel value, or 0 for an unknown mask
	 */
	protected double getColorValue(Color c) {
		// The mask is compared with ==, so a combined mask such as 3 yields 0.
		if (mask == 1) {
			return c.getRed() / 255.0;
		} else if (mask == 2) {
			return c.getGreen() / 255.0;
		} else if (mask == 4) {
			return c.getBlue() / 255.0;
		} else {
			return 0.0;
		}
	}

	/**
	 * Draws the channel as vertical segments, one per palette interval.
	 * 
	 * @param g
	 */
	protected void drawDiscrete(Graphics g) {
		int x1, y1;
		int x2, y2;
		// This draws a step: each interval is a vertical line at its first vertex's channel value,
		// running to the next vertex's height. The interval starting at selectedPoint is drawn
		// blue.
		for (int i = 0; i < palette.size() - 1; i++) {
			ColorVertex p1 = palette.getEntry(i);
			ColorVertex p2 = palette.getEntry(i + 1);
			y1 = (int) ((1 - p1.value) * getSize().height);
			y2 = (int) ((1 - p2.value) * getSize().height);
			x1 = (int) (getColorValue(p1.color) * getSize().width);
			if (i == selectedPoint) {
				g.setColor(Color.blue);
			} else {
				g.setColor(Color.white);
			}
			g.drawLine(x1, y1, x1, y2);
		}
	}

	/**
	 * Deletes the selected point when the Delete key is pressed.
	 * 
	 * @param evt
	 */
	void ColorPanel_KeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
			// The point is deleted and the panels are repainted before the dialog is told to
			// deselect. Setting selectedPoint to -1 then leaves no point selected here.
			colorRampDialog.deleteSelectedPoint(selectedPoint);
			colorRampDialog.repaintPanels();
			colorRampDialog.deselectPoint(selectedPoint);
			selectedPoint = -1;
		}
	}

	/**
	 * A class that describes panel key adapter
	 */
	static class PanelKeyAdapter extends KeyAdapter {

		private final ColorPanel colorPanel;

		PanelKeyAdapter(ColorPanel adaptee) {
			colorPanel = adaptee;
		}

		public void keyPressed(KeyEvent evt) {
			// Only key events from this panel are handled.
			if (evt.getSource() == colorPanel) {
				colorPanel.ColorPanel_KeyPressed(evt);
			}
		}
	}

	/**
	 * A class that describes panel mouse motion adapter
	 */
	static class PanelMouseMotionAdapter extends MouseMotionAdapter {

		private final ColorPanel colorPanel;

		PanelMouseMotionAdapter(ColorPanel adaptee) {
			colorPanel = adaptee;
		}

		/**
		 * Moves the selected point to the drag position.
		 * 
		 * @param evt
		 */
		public void mouseDragged(MouseEvent evt) {
			int x = evt.getX();
			int y = evt.getY();
			// A right-button drag (the button that adds points) moves nothing. A left-button drag
			// moves whichever point was selected on the last press, in this panel's channel.
			if ((evt.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
				return;
			colorPanel.
				colorRampDialog.
				movePoint(
					colorPanel.
						selectedPoint,
					colorPanel.
						getNormalizedValue(
						new Point(x, y)),
					colorPanel.
						mask);
			colorPanel.
				colorRampDialog.
				repaintPanels();
		}
	}

	/**
	 * A class that describes panel mouse adapter
	 */
	static class PanelMouseAdapter extends MouseAdapter {

		private final ColorPanel colorPanel;

		PanelMouseAdapter(ColorPanel adaptee) {
			colorPanel = adaptee;
		}

		/**
		 * Right button adds a point; otherwise selects the closest point,
		 * opening the editor on a double click.
		 * 
		 * @param evt
		 */
		public void mousePressed(MouseEvent evt) {
			int x = evt.getX();
			int y = evt.getY();
			// A right button press adds a point instead of selecting one.
			if ((evt.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
				colorPanel.
					colorRampDialog.
					addPoint(
						colorPanel.
							getNormalizedValue(
							new Point(x, y)),
						colorPanel.
							mask);
				colorPanel.
					colorRampDialog.
					repaintPanels();
			} else {

				// The selection is recomputed on every non-right press, so a following drag moves
				// the point nearest to the press.
				colorPanel.selectedPoint =
					colorPanel.
					getClosestPoint(
						colorPanel.
							getNormalizedValue(
							new Point(x, y)));
				// A double click opens the point editor instead of only selecting the point.
				if (evt.getClickCount() == 2) {
					colorPanel.
						colorRampDialog.
						editPoint(
							colorPanel.
								selectedPoint,
							colorPanel.
								mask);
				} else {

					colorPanel.
						colorRampDialog.
						selectPoint(
							colorPanel.
								selectedPoint,
							colorPanel.
								mask);
				}
				colorPanel.
					colorRampDialog.
					repaintPanels();
			}
		}

		public void mouseReleased(MouseEvent evt) {
		}
	}
}
