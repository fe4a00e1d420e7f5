/*
 * Every query takes both a value index and the asking layout, so one manager can serve several
 * layouts; position and alignment are asked per axis through the isVertical flag.
 */
package com.ralnoro.graphics.util.gtk.labeling;

import java.awt.Color;

/**
 * Places the labels of its layouts so that they do not collide, and answers, per layout and
 * value index, where and how each label is drawn.
 */
public interface LabelLayoutManagerInterface
{
	int getAlignValue(int index, LabelLayoutInterface layout, boolean isVertical);

	String getLabelValue(int index, LabelLayoutInterface layout);

	double getPositionValue(int index, LabelLayoutInterface layout, boolean isVertical);

	Color getColorValue(int index, LabelLayoutInterface layout);

	double getAngleValue(int index, LabelLayoutInterface layout);
}
