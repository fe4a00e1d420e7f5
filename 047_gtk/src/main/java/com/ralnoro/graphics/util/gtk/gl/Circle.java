/*
 * Draws a circle as a ring of evenly spaced vertices in the z=0 plane, in up to two passes on the
 * build action's channel. The filled pass uses color, and the outline pass uses edgeColor and
 * lineWidth. Its bounding box is the square from -|radius| to |radius| in x and y. The constructor
 * sets defaults of radius 1, precision 72, both passes on and width 1.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.BoundingBox;

/**
 * A circle about the origin (moved by its transform) in the x-y plane, drawn as a polygon of
 * precision vertices: filled with color when fillOn, outlined with edgeColor when edgeOn.
 */
public class Circle extends Element {

	public final NumericProperty radius = new NumericProperty(this, true);
	public final IntegerProperty precision = new IntegerProperty(this, true);
	public final ColorProperty color = new ColorProperty(this, true);
	public final ColorProperty edgeColor = new ColorProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final NumericProperty lineWidth = new NumericProperty(this, true);

	public Circle() {
		super(new Transform());
		radius.setValue(1.0);
		precision.setValue(72);
		fillOn.setValue(true);
		edgeOn.setValue(true);
		lineWidth.setValue(1.0);
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		int index = action.getValueIndex();
		// The absolute value keeps the box valid for a negative radius, whose vertices are only
		// mirrored through the origin.
		double r = Math.abs(radius.getValue(index));
		BoundingBox bbox = action.getElementBoundingBox();
		action.pt1.set(-r, -r, 0);
		bbox.union(action.pt1);
		action.pt1.set(r, r, 0);
		bbox.union(action.pt1);
	}

	protected void render(ABuildAction action) throws MissingValueException {
		BuildAction buildAction = BuildAction.castBuildAction(action);
		Channel channel = buildAction.getChannel();
		int index = buildAction.getValueIndex();
		double r = radius.getValue(index);
		// A precision below 3 is raised to 3, so 0 or a negative value still draws a triangle. At
		// 72, each step is 5 degrees.
		int n = Math.max(3, precision.getValue(index));
		if (fillOn.getValue(index)) {
			channel.glColor(color.getValue(index));
			channel.glBegin(2);
			for (int i = 0; i < n; i++) {
				double a = 2 * Math.PI * i / n;
				channel.glVertex(r * Math.cos(a), r * Math.sin(a), 0.0);
			}
			channel.glEnd();
		}
		if (edgeOn.getValue(index)) {
			channel.glLineWidth((float) lineWidth.getValue(index));
			channel.glColor(edgeColor.getValue(index));
			channel.glBegin(1);
			// Running to i == n repeats the first vertex at angle 2π, which closes the outline.
			// The fill pass stops at n-1.
			for (int i = 0; i <= n; i++) {
				double a = 2 * Math.PI * i / n;
				channel.glVertex(r * Math.cos(a), r * Math.sin(a), 0.0);
			}
			channel.glEnd();
			// The width goes back to 1 so later elements do not inherit this element's line width.
			channel.glLineWidth(1.0f);
		}
	}
}
