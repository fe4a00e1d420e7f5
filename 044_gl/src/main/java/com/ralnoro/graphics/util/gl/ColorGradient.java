/*
 * Plain holder of two colors with their alphas and a direction code for a gradient fill. It has no
 * behaviour of its own.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;

/**
 * Two-color gradient for rectangle fills. direction: 0 horizontal, 1 vertical, 2 diagonal from
 * bottom left to top right, 3 diagonal from top left to bottom right.
 */
class ColorGradient {
	Color color1;
	/**
	 * Both alphas stay fully opaque when the no-argument constructor is used.
	 */
	float alpha1 = 1.0f;
	Color color2;
	float alpha2 = 1.0f;
	int direction;

	ColorGradient() {
	}

	ColorGradient(Color color1, float alpha1, Color color2, float alpha2, int direction) {
		this.color1 = color1;
		this.alpha1 = alpha1;
		this.color2 = color2;
		this.alpha2 = alpha2;
		this.direction = direction;
	}
}
