package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.TextStyle;

/**
 * An axis along one of the model axes: orientation 1 runs along x, 2 along y and 3 along z,
 * starting at the origin (shifted along the axis by the axis origin) and running for the axis
 * length. Labels go below an x axis and to the left of a y or z axis.
 */
public class RectangularAxis extends Axis
{
	public RectangularAxis()
	{
		super();
	}

	/**
	 * An x axis of the given length whose labels and tick positions come from the mapper.
	 */
	public static RectangularAxis getXAxis(NumericMapper mapper, double length)
	{
		return newAxis(1, mapper, length);
	}

	public static RectangularAxis getYAxis(NumericMapper mapper, double length)
	{
		return newAxis(2, mapper, length);
	}

	public static RectangularAxis getZAxis(NumericMapper mapper, double length)
	{
		return newAxis(3, mapper, length);
	}

	private static RectangularAxis newAxis(int orientation, NumericMapper mapper, double length)
	{
		RectangularAxis axis = new RectangularAxis();
		axis.setOrientation(orientation);
		axis.setLength(length);
		if (mapper != null) {
			axis.labels.connectFrom(mapper.label);
			axis.labelOffset.connectFrom(mapper.uniqueValue);
		}
		return axis;
	}

	/**
	 * Maps a point given along the axis (tx), across it (ty; labels lie on the negative side) and
	 * in depth (tz) into model coordinates for the given orientation: across runs along y for an
	 * x axis and along x for a y or z axis.
	 */
	protected void orient(Vec3d pt, double tx, double ty, double tz, int orientation)
	{
		switch (orientation) {
			case 2:
				pt.set(ty, tx, tz);
				break;
			case 3:
				pt.set(ty, tz, tx);
				break;
			default:
				pt.set(tx, ty, tz);
				break;
		}
	}

	/**
	 * Labels of an x axis are centered under their ticks; labels of a y or z axis end at their
	 * ticks and are centered on them vertically.
	 */
	protected void setJustificationStyles()
	{
		if (orientation == 1) {
			justifyLabelH = 1;
			justifyLabelV = 0;
		} else {
			justifyLabelH = 2;
			justifyLabelV = 1;
		}
		// The label style is what the labels are justified by when drawn.
		TextStyle labelStyle = getStyle().getLabelStyle();
		labelStyle.setHorizontalJustification(justifyLabelH);
		labelStyle.setVerticalJustification(justifyLabelV);
	}

	/**
	 * Moves the drawing origin to the start of the axis.
	 */
	protected void move2Origin()
	{
		switch (orientation) {
			case 2:
				channel.glTranslate(0, origin, 0);
				break;
			case 3:
				channel.glTranslate(0, 0, origin);
				break;
			default:
				channel.glTranslate(origin, 0, 0);
				break;
		}
	}

	/**
	 * The axis runs for its set length whatever the observation.
	 */
	protected double getDistance(int observation)
	{
		return getLength();
	}

	private double lineOffset = 0;

	/**
	 * Moves the lines of the axis (axis line, ticks) by the offset across the axis.
	 */
	public void setLineOffset(double lineOffset)
	{
		this.lineOffset = lineOffset;
		setModified();
	}

	public double getLineOffset()
	{
		return lineOffset;
	}
}
