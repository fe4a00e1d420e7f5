package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * Outline settings of a primitive: colour, line width and line style.
 * Styles: 1 = solid, 2 = dash, 3 = dot.
 */
public class PFDPen {
	public static final int SOLID = 1;
	public static final int DASH = 2;
	public static final int DOT = 3;

	private Color color = Color.black;
	private float lineWidth = 1.0f;
	private int style = SOLID;

	public PFDPen() {
	}

	public PFDPen(Color color, float lineWidth) {
		this.color = color;
		this.lineWidth = lineWidth;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * The stroke this pen draws with; dashes scale with the line width.
	 */
	public Stroke getStroke() {
		float w = Math.max(lineWidth, 0.1f);
		switch (style) {
		case DASH:
			return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] { 6 * w, 4 * w }, 0f);
		case DOT:
			return new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f,
					new float[] { 0.5f, 3 * w }, 0f);
		default:
			return new BasicStroke(w);
		}
	}
}
