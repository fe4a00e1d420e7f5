package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/** A vertical brightness slider for the current hue and saturation. */
class BrightnessPanel extends Panel implements MouseMotionListener,
		MouseListener {

	protected Image offscreen = null;

	protected Image backgroundImage = null;

	protected float currentHue = .5f;

	protected float currentSat = .5f;

	protected float currentBrightness = .5f;

	protected ColorEditDialog dialog;

	/**
	 * Creates a new BrightnessPanel object.
	 */
	public BrightnessPanel() {
		super();
		addMouseMotionListener(this);
		addMouseListener(this);
	}

	/**
	 * Creates a new BrightnessPanel object.
	 * 
	 * @param d
	 *            ColorEditDialog
	 */
	public BrightnessPanel(ColorEditDialog d) {
		super();
		dialog = d;
		addMouseMotionListener(this);
		addMouseListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#addNotify()
	 */
	public void addNotify() {
		super.addNotify();
		Dimension d = getSize();
		// The buffers are created only when the panel already has a nonzero size; otherwise mypaint
		// creates them once it has one.
		if (d.width > 0 && d.height > 0) {
			backgroundImage = createImage(d.width, d.height);
			offscreen = createImage(d.width, d.height);
			Graphics g = backgroundImage.getGraphics();
			recalcImage(g);
		}
	}

	/**
	 * Renders the brightness gradient for the current hue and saturation.
	 * 
	 * @param g
	 */
	protected void recalcImage(Graphics g) {
		Rectangle r = getBounds();
		for (int i = 0; i < r.height; i++) {
			// The top row is brightest: with a height of 100, row 0 gives 1.0 and row 99 gives
			// 0.01.
			float value = 1 - i / (float) r.height;
			g.setColor(Color.getHSBColor(currentHue, currentSat, value));
			// The gradient fills the left 80% of the width, for example x 0 to 40 of 50, leaving
			// the right strip for the marker.
			g.drawLine(0, i, (int) (0.8 * r.width), i);
		}
		g.setColor(getBackground());
		g.fillRect((int) (.8 * r.width), 0,
				r.width - (int) (.8 * r.width), r.height);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		mypaint();
	}

	/**
	 * Sets hue and saturation and rebuilds the gradient.
	 * 
	 * @param h
	 * @param s
	 */
	public void setHueSat(float h, float s) {
		currentHue = h;
		currentSat = s;
		if (backgroundImage != null) {
			// The cached gradient depends on hue and saturation, so it is redrawn here;
			// setBrightness only moves the marker and does not need this.
			backgroundImage.flush();
			Graphics g = backgroundImage.getGraphics();
			recalcImage(g);
		}
		repaint();
	}

	/**
	 * Sets the brightness marker position.
	 * 
	 * @param b
	 */
	public void setBrightness(float b) {
		currentBrightness = b;
		repaint();
	}

	/**
	 * Sets hue, saturation and brightness and rebuilds the gradient.
	 * 
	 * @param h
	 * @param s
	 * @param b
	 */
	public void setHueSatBrightness(float h, float s, float b) {
		currentHue = h;
		currentSat = s;
		currentBrightness = b;
		if (backgroundImage != null) {
			backgroundImage.flush();
			Graphics g = backgroundImage.getGraphics();
			recalcImage(g);
		}
		repaint();
	}

	public void mouseDragged(MouseEvent evt) {
		// This is the inverse of the row mapping in recalcImage. It is clamped because a drag can
		// leave the panel, giving a y below 0 or past the height.
		currentBrightness = 1 - evt.getPoint().y
				/ (float) getBounds().height;
		currentBrightness = Math.max(Math.min(currentBrightness, 1.0f), 0.0f);
		// This requires a panel built with a dialog, since the no-argument constructor leaves
		// dialog null.
		dialog.setBrightness(currentBrightness);
		mypaint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#update(java.awt.Graphics)
	 */
	public void update(Graphics g) {
		// Overridden so the default background clear does not run before painting, which avoids
		// flicker.
		mypaint();
	}

	/**
	 * Draws the gradient and the brightness marker through the offscreen
	 * buffer.
	 */
	protected void mypaint() {
		Graphics g = getGraphics();
		if (offscreen == null) {
			Dimension d = getSize();
			if (d.width <= 0 || d.height <= 0) {
				return;
			}
			backgroundImage = createImage(d.width, d.height);
			offscreen = createImage(d.width, d.height);
			recalcImage(backgroundImage.getGraphics());
		}
		Graphics og = offscreen.getGraphics();
		int[] xpoints = new int[3];
		int[] ypoints = new int[3];
		// The marker is a triangle with its tip at the gradient edge and a 10 px base on the right
		// edge. For brightness 0.25 and height 100, the tip is at y 75 and the base spans y 70 to
		// 80.
		xpoints[0] = (int) (.8 * getBounds().width);
		ypoints[0] = (int) ((1 - currentBrightness)
				* getBounds().height);
		xpoints[1] = getBounds().width;
		ypoints[1] = (int) ((1 - currentBrightness)
				* getBounds().height) - 5;
		xpoints[2] = getBounds().width;
		ypoints[2] = (int) ((1 - currentBrightness)
				* getBounds().height) + 5;
		// The gradient and marker are composed offscreen and copied in one draw, so a half-drawn
		// frame is never shown.
		og.drawImage(backgroundImage, 0, 0, this);
		og.setColor(Color.black);
		og.fillPolygon(xpoints, ypoints, 3);
		g.drawImage(offscreen, 0, 0, this);
	}

	public void mouseMoved(MouseEvent evt) {
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
		currentBrightness = 1 - evt.getPoint().y
				/ (float) getBounds().height;
		currentBrightness = Math.max(Math.min(currentBrightness, 1.0f), 0.0f);
		dialog.setBrightness(currentBrightness);
		mypaint();
	}

	public void mouseReleased(MouseEvent evt) {
	}

}
