/*
 * Holds one fill colour, white by default; drawing code such as the handles checks it for null
 * before filling.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Color;

/**
 * Fill settings of a primitive. A null colour leaves the primitive unfilled.
 */
public class PFDBrush {
	private Color color = Color.white;

	public PFDBrush() {
	}

	public PFDBrush(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
