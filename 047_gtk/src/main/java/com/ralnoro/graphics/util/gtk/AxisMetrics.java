/*
 * Records the measured layout of an axis in plain fields, filled by the code that lays the axis
 * out and read back by the code that positions it. It also notes how the labels and title were
 * fitted. drawMetrics outlines the recorded box so the measurements can be checked against what is
 * drawn.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.Axis;

import java.awt.Color;

/**
 * The space an axis takes, in window units: the extent of the axis line, how far ticks, labels and
 * title reach outside (away from the data) and inside, and how far labels stick out past each
 * end of the line (the low and high extenders). Width and height are the whole box.
 */
public class AxisMetrics
{
	/**
	 * Width and height are stored as set and are not derived from the lengths below.
	 */
	private double width;
	private double height;
	/**
	 * Measured along the axis from the start of the line. The extenders reach before 0 and beyond
	 * lineLength.
	 */
	private double lineLength;
	private double insideLength;
	/**
	 * Measured across the axis: outside on the negative side and inside on the positive side, as
	 * drawMetrics draws them.
	 */
	private double outsideLength;
	private double lowExtender;
	private double highExtender;

	public AxisMetrics()
	{
	}

	public double getWidth() { return width; }
	public void setWidth(double width) { this.width = width; }

	public double getHeight() { return height; }
	public void setHeight(double height) { this.height = height; }

	public double getLineLength() { return lineLength; }
	public void setLineLength(double lineLength) { this.lineLength = lineLength; }

	public double getInsideLength() { return insideLength; }
	public void setInsideLength(double insideLength) { this.insideLength = insideLength; }

	public double getOutsideLength() { return outsideLength; }
	public void setOutsideLength(double outsideLength) { this.outsideLength = outsideLength; }

	public double getLowExtender() { return lowExtender; }
	public void setLowExtender(double lowExtender) { this.lowExtender = lowExtender; }

	public double getHighExtender() { return highExtender; }
	public void setHighExtender(double highExtender) { this.highExtender = highExtender; }

	/**
	 * The fitting notes are independent of the lengths above and stay until they are set again.
	 */
	private String fittingAlgorithm;
	private boolean titleTruncated;
	private boolean titleSplit;

	/** The label fitting algorithm the axis used last ("thin", "angle45"...), null for none. */
	public String getFittingAlgorithm() { return fittingAlgorithm; }
	public void setFittingAlgorithm(String fittingAlgorithm) { this.fittingAlgorithm = fittingAlgorithm; }

	/** Whether the title had to be shortened to fit. */
	public boolean isTitleTruncated() { return titleTruncated; }
	public void setTitleTruncated(boolean titleTruncated) { this.titleTruncated = titleTruncated; }

	/** Whether the title did not fit on one line and is to be split at its split characters. */
	public boolean isTitleSplit() { return titleSplit; }
	public void setTitleSplit(boolean titleSplit) { this.titleSplit = titleSplit; }

	/**
	 * Outlines the metrics of an axis for debugging: the box from (-lowExtender, -outsideLength)
	 * to (lineLength + highExtender, insideLength) along the axis, in the axis's own frame.
	 */
	public static void drawMetrics(Channel channel, AxisMetrics m, Axis axis)
	{
		channel.glPushAttrib(0);
		channel.glColor(Color.red);
		channel.glBegin(1);
		// Example: lowExtender 5, lineLength 100, highExtender 8, outsideLength 20 and
		// insideLength 3 give corners from (-5, -20) to (108, 3).
		double x0 = -m.lowExtender, x1 = m.lineLength + m.highExtender;
		double y0 = -m.outsideLength, y1 = m.insideLength;
		channel.glVertex(x0, y0, 0);
		channel.glVertex(x1, y0, 0);
		channel.glVertex(x1, y1, 0);
		channel.glVertex(x0, y1, 0);
		// Repeating the first corner closes the outline.
		channel.glVertex(x0, y0, 0);
		channel.glEnd();
		channel.glPopAttrib();
	}
}
