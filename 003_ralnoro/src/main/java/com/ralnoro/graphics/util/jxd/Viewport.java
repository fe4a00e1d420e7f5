/*
 * Stores a channel's window rectangle and depth range, together with the derived half sizes.
 */
package com.ralnoro.graphics.util.jxd;

/**
 * Window rectangle and depth range of a channel. wby2 and hby2 are the half sizes used to map
 * normalized device coordinates (-1..1) to pixels; zo and depth give the near plane and the
 * distance from near to far.
 */
final class Viewport {
	int xo, yo, width, height;
	double wby2, hby2;
	double zo, depth;

	Viewport(int x, int y, int w, int h) {
		reset(x, y, w, h);
		setDepth(0.0, 1.0);
	}

	void reset(int x, int y, int w, int h) {
		xo = x;
		yo = y;
		width = w;
		height = h;
		// Example: w = 640 gives wby2 = 320.0; dividing by 2.0 keeps the half pixel of odd sizes.
		wby2 = w / 2.0;
		hby2 = h / 2.0;
	}

	void setDepth(double near, double far) {
		zo = near;
		// The constructor's range of 0 to 1 gives zo = 0 and depth = 1.
		depth = far - near;
	}
}
