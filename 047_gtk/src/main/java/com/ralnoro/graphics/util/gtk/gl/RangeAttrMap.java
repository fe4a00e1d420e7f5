/*
 * Draws one band per value index. getBand gives two opposite corners as r[0],r[1] and r[2],r[3].
 * The rectangle between them is filled when fill is on. Its lower and upper boundary lines are
 * then stroked along the map's direction.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ARangeAttrMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;

/**
 * Draws the bands of a range attribute map through the channel (see ARangeAttrMap).
 */
public class RangeAttrMap extends ARangeAttrMap {

	public RangeAttrMap() {
		super(new Transform());
	}

	public void render(ABuildAction action) throws MissingValueException {
		BuildAction b = BuildAction.castBuildAction(action);
		Channel c = b.getChannel();
		int i = b.getValueIndex();
		double[] r = getBand(i);
		// A NaN in any corner skips the band before any state is pushed.
		if (Double.isNaN(r[0]) || Double.isNaN(r[1]) || Double.isNaN(r[2]) || Double.isNaN(r[3]))
			return;
		// The push/pop pair restores the attributes even when a getValue call throws
		// MissingValueException.
		c.glPushAttrib(0);
		try {
			c.glDisable(3);
			if (fillOn.getValue(i)) {
				c.glPolygonMode(3);
				c.glColor(color.getValue(i));
				c.glBegin(2);
				c.glVertex(r[0], r[1], 0.0);
				c.glVertex(r[2], r[1], 0.0);
				c.glVertex(r[2], r[3], 0.0);
				c.glVertex(r[0], r[3], 0.0);
				c.glEnd();
			}
			boolean lower = lineLowerOn.getValue(i), upper = lineUpperOn.getValue(i);
			if (lower || upper) {
				int pattern = linePattern.getValue(i);
				int factor = SASLinePatterns.getStippleFactor(pattern);
				if (factor > 0) {
					c.glEnable(6);
					c.glLineStipple(factor, (short) SASLinePatterns.getStipplePattern(pattern));
				}
				c.glLineWidth((float) lineWidth.getValue(i));
				c.glColor(lineColor.getValue(i));
				// Any direction other than VERTICAL or HORIZONTAL sets both flags and can draw all
				// four sides. HORIZONTAL alone gives lines at y = r[1] and y = r[3].
				boolean horizontal = getDirection() != Direction.VERTICAL;
				boolean vertical = getDirection() != Direction.HORIZONTAL;
				if (horizontal) {
					if (lower)
						line(c, r[0], r[1], r[2], r[1]);
					if (upper)
						line(c, r[0], r[3], r[2], r[3]);
				}
				if (vertical) {
					if (lower)
						line(c, r[0], r[1], r[0], r[3]);
					if (upper)
						line(c, r[2], r[1], r[2], r[3]);
				}
				c.glLineWidth(1f);
				if (factor > 0)
					c.glDisable(6);
			}
		} finally {
			c.glPopAttrib();
		}
	}

	/**
	 * Each segment is its own begin/end pair, so separate sides are never joined.
	 */
	private static void line(Channel c, double x1, double y1, double x2, double y2) {
		c.glBegin(1);
		c.glVertex(x1, y1, 0.0);
		c.glVertex(x2, y2, 0.0);
		c.glEnd();
	}
}
