/*
 * Specializes Axis for axes parallel to a model axis. orient maps axis-relative points into model
 * coordinates, move2Origin translates to the axis start, and drawAxisLine shifts the line by
 * lineOffset. Static factories build an axis of one orientation and length whose labels and label
 * offsets are connected from a NumericMapper or NumericMap. The remaining members hold layout
 * options, whose setters mostly call setModified. getMetrics zeroes the extenders of compressed
 * ends, and getMetricsTitleOnly briefly forces the NoLabels fit algorithm to measure the title
 * alone.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringPipe;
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
		// Orientation 1 selects the x axis in orient and move2Origin.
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

	/**
	 * An x axis of the given length whose labels and tick positions come from the value map
	 * (for instance the output map of a position encoder).
	 */
	public static RectangularAxis getXAxis(NumericMap map, double length)
	{
		// Labels come from map.label and offsets from map.uniqueValue. The map is dereferenced
		// here, so a null map throws NullPointerException.
		return newAxis(1, map.label, map.uniqueValue, length);
	}

	public static RectangularAxis getYAxis(NumericMap map, double length)
	{
		return newAxis(2, map.label, map.uniqueValue, length);
	}

	public static RectangularAxis getZAxis(NumericMap map, double length)
	{
		return newAxis(3, map.label, map.uniqueValue, length);
	}

	/**
	 * Connects both pipes without a null check; only the mapper overload accepts null.
	 */
	private static RectangularAxis newAxis(int orientation, StringPipe labels, NumericPipe offsets,
		double length)
	{
		RectangularAxis axis = new RectangularAxis();
		axis.setOrientation(orientation);
		axis.setLength(length);
		axis.labels.connectFrom(labels);
		axis.labelOffset.connectFrom(offsets);
		return axis;
	}

	private static RectangularAxis newAxis(int orientation, NumericMapper mapper, double length)
	{
		RectangularAxis axis = new RectangularAxis();
		axis.setOrientation(orientation);
		axis.setLength(length);
		// A null mapper leaves the labels and offsets unconnected.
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
		// For example, tx = 5, ty = -1, tz = 0 gives (-1, 5, 0) for orientation 2 and (-1, 0, 5)
		// for orientation 3. Orientation 1 and any other value keep the point as given.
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
		// Written to the label style on every call, so the style's justification follows the
		// orientation rather than any earlier setting.
		labelStyle.setHorizontalJustification(justifyLabelH);
		labelStyle.setVerticalJustification(justifyLabelV);
	}

	/**
	 * Moves the drawing origin to the start of the axis.
	 */
	protected void move2Origin()
	{
		// Orientations other than 2 and 3 translate along x, matching orient's default.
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
	 * The axis line starts at the line offset along the axis (before the first data position
	 * when there is a start offset) and runs for the axis length from there.
	 */
	protected void drawAxisLine(double x1, double y1, double z1, double x2, double y2, double z2,
		java.awt.Color color, int lineSize)
	{
		Vec3d d = new Vec3d();
		// d is lineOffset along the axis. For example, a y axis with lineOffset -0.5 gives d = (0,
		// -0.5, 0), which moves both endpoints 0.5 down.
		orient(d, lineOffset, 0, 0, orientation);
		super.drawAxisLine(x1 + d.x, y1 + d.y, z1 + d.z, x2 + d.x, y2 + d.y, z2 + d.z, color, lineSize);
	}

	/**
	 * The axis runs for its set length whatever the observation.
	 */
	protected double getDistance(int observation)
	{
		// The observation is ignored.
		return getLength();
	}

	/**
	 * The default 0 starts the line at the data origin.
	 */
	private double lineOffset = 0;

	/**
	 * Where the axis line starts along the axis, relative to the origin of the data positions.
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

	/**
	 * Offsets of the major ticks when they are not at the labels (for instance ticks between
	 * categories); unconnected, the ticks follow the label offsets.
	 */
	public final NumericProperty majorTickOffset = new NumericProperty(this, false);

	protected NumericPipe getExplicitMajorTickOffsets()
	{
		// Returning null tells the caller there are no explicit tick offsets.
		return majorTickOffset.isConnected() ? majorTickOffset : null;
	}

	/**
	 * NaN makes getDataLength fall back to getLength.
	 */
	private double dataLength = Double.NaN;
	private double axisLineOffsetCoverage = 1.0;
	private boolean compressLowExtender, compressHighExtender;
	private boolean hotelText, autoAlignTitle, brokenAxis, invokePostFitDuringMetrics;
	private String[] titleList;
	private int titleTruncateEndCount = 0;
	private int titleFitPolicy = 0;
	private char[] titleSplitChar = { ' ' };
	private boolean titleSplitCharDrop = true;
	private int multilineTitleJustification = 1;
	private char[] labelSplitChar = { ' ' };
	private boolean labelSplitCharDrop = true;
	private int multilineLabelJustification = 1;
	private double maximumAllocatedSize = Double.NaN;
	private int labelAlignment = 0;
	private double fixedLabelSplitWidth = Double.NaN;
	private double titleSplitWidth = Double.NaN;
	/**
	 * Stored as given, without copying.
	 */
	private ContinuousRangeToNumericMap[] segmentMaps;
	private String forcedFitAlgorithm;

	/**
	 * Uses only the given label fitting algorithm ("thin", "angle45nolabels"...); null goes back
	 * to the algorithms the label style gives.
	 */
	public void setForceFitAlgorithm(String algorithm)
	{
		// The field is remembered so getMetricsTitleOnly can reinstate it afterwards.
		forcedFitAlgorithm = algorithm;
		if (algorithm == null)
			clearFitAlgorithm();
		else
			setFitAlgorithm(new String[] { algorithm });
		setModified();
	}

	public String getForceFitAlgorithm() { return forcedFitAlgorithm; }

	/**
	 * The metrics of the title alone (labels dropped). The title flags tell whether it was
	 * shortened, or for a split policy whether it needs to be split; the split width is then the
	 * room the title has.
	 */
	public AxisMetrics getMetricsTitleOnly(Channel channel)
	{
		// Saved before the temporary override. The finally reinstates it, or clears the override,
		// even when getMetrics throws.
		String forced = forcedFitAlgorithm;
		setFitAlgorithm(new String[] { "NoLabels" });
		AxisMetrics m;
		try {
			m = getMetrics(channel);
		} finally {
			if (forced == null)
				clearFitAlgorithm();
			else
				setFitAlgorithm(new String[] { forced });
		}
		// Only a split policy turns a truncated title into a split request. The split width is
		// filled in once, from the y size for orientation 2 and the x size otherwise, and later
		// calls keep it.
		if (titleFitPolicy != 0 && m.isTitleTruncated()) {
			m.setTitleSplit(true);
			if (Double.isNaN(titleSplitWidth) && getMaximumTitleSize() != null)
				titleSplitWidth = orientation == 2 ? getMaximumTitleSize().y : getMaximumTitleSize().x;
		}
		return m;
	}

	/** Whether the title, as the last metrics left it, fits its maximum size. */
	public boolean isDisplayTitleFit()
	{
		// With no channel there are no metrics yet, so the title counts as fitting.
		return channel == null || isDisplayTitleFitting();
	}

	/** The length of the data part of the axis (the axis length less the offsets). */
	public void setDataLength(double length) { dataLength = length; setModified(); }
	/**
	 * For example, with no data length set and length 10, this returns 10.
	 */
	public double getDataLength() { return Double.isNaN(dataLength) ? getLength() : dataLength; }

	/** The share (0..1) of the axis offsets the axis line covers. */
	public void setAxisLineOffsetCoverage(double coverage) { axisLineOffsetCoverage = coverage; setModified(); }
	public double getAxisLineOffsetCoverage() { return axisLineOffsetCoverage; }

	/** A compressed extender does not count the labels' overhang past that end of the axis. */
	public void setCompressLowExtender(boolean b) { compressLowExtender = b; setModified(); }
	public void setCompressHighExtender(boolean b) { compressHighExtender = b; setModified(); }
	public boolean isCompressLowExtender() { return compressLowExtender; }
	public boolean isCompressHighExtender() { return compressHighExtender; }

	public AxisMetrics getMetrics(Channel channel)
	{
		// The extenders are zeroed only after the base metrics are computed.
		AxisMetrics m = super.getMetrics(channel);
		if (compressLowExtender)
			m.setLowExtender(0);
		if (compressHighExtender)
			m.setHighExtender(0);
		return m;
	}

	/** Text drawn one character per line (stacked). */
	public void setHotelText(boolean b) { hotelText = b; setModified(); }
	public boolean isHotelText() { return hotelText; }

	public void setAutoAlignTitle(boolean b) { autoAlignTitle = b; setModified(); }
	public boolean isAutoAlignTitle() { return autoAlignTitle; }

	/** Titles stacked along the axis (one per overlaid variable). */
	public void setTitleList(String[] titles) { titleList = titles; setModified(); }
	public String[] getTitleList() { return titleList; }

	/** How many characters at the end of the title are kept when it is truncated. */
	public void setTitleTruncateEndCount(int count) { titleTruncateEndCount = count; setModified(); }
	public int getTitleTruncateEndCount() { return titleTruncateEndCount; }

	/** 0 truncates a long title, 1 and 2 split it at the split characters. */
	public void setTitleFitPolicy(int policy) { titleFitPolicy = policy; setModified(); }
	public int getTitleFitPolicy() { return titleFitPolicy; }

	public void setTitleSplitChar(char[] c) { titleSplitChar = c; setModified(); }
	public char[] getTitleSplitChar() { return titleSplitChar; }
	public void setTitleSplitCharDrop(boolean b) { titleSplitCharDrop = b; setModified(); }
	public boolean isTitleSplitCharDrop() { return titleSplitCharDrop; }
	public void setMultilineTitleJustification(int j) { multilineTitleJustification = j; setModified(); }
	public int getMultilineTitleJustification() { return multilineTitleJustification; }

	public void setLabelSplitChar(char[] c) { labelSplitChar = c; setModified(); }
	public char[] getLabelSplitChar() { return labelSplitChar; }
	public void setLabelSplitCharDrop(boolean b) { labelSplitCharDrop = b; setModified(); }
	public boolean isLabelSplitCharDrop() { return labelSplitCharDrop; }
	public void setMultilineLabelJustification(int j) { multilineLabelJustification = j; setModified(); }
	public int getMultilineLabelJustification() { return multilineLabelJustification; }

	/** The room the layout gives the axis across its line (NaN: not limited). */
	public void setMaximumAllocatedSize(double size) { maximumAllocatedSize = size; setModified(); }
	public double getMaximumAllocatedSize() { return maximumAllocatedSize; }

	/** How tick values line up with their ticks. */
	public void setLabelAlignment(int alignment) { labelAlignment = alignment; setModified(); }
	public int getLabelAlignment() { return labelAlignment; }

	/** The width at which labels are split (NaN: worked out by the split algorithm). */
	public void setFixedLabelSplitWidth(double width) { fixedLabelSplitWidth = width; setModified(); }
	public double getLabelSplitWidth() { return fixedLabelSplitWidth; }

	/** The width at which the title is split (NaN: worked out from the title room). */
	public void setTitleSplitWidth(double width) { titleSplitWidth = width; setModified(); }
	public double getTitleSplitWidth() { return titleSplitWidth; }

	/**
	 * Unlike the other setters, this one does not call setModified.
	 */
	public void setInvokePostFitProcessorDuringGetMetrics(boolean b) { invokePostFitDuringMetrics = b; }
	protected boolean isInvokePostFitProcessorDuringGetMetrics() { return invokePostFitDuringMetrics; }

	/** A broken axis shows several ranges, one segment map per range. */
	public void setBrokenAxis(boolean b) { brokenAxis = b; setModified(); }
	public boolean isBrokenAxis() { return brokenAxis; }
	public void setSegmentMaps(ContinuousRangeToNumericMap[] maps) { segmentMaps = maps; setModified(); }
	public ContinuousRangeToNumericMap[] getSegmentMaps() { return segmentMaps; }
}
