/*
 * VerticalBar draws each observation that has no missing values as one bar shape in a Channel.
 * addObservations first sizes the layout from the mapper interval counts and marks the usable
 * rows. It then picks a shape precision from the geometry type and, for each usable row, pushes a
 * pick record, sets a colour and adds a shape chosen by depth and type. The polygon mode read at
 * the start is restored at the end. validateVariables may derive the column variable from the row
 * variable, then sets the row variable to none before the superclass checks run.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.io.Serializable;

/**
 * This class creates a three-dimensional vertical bar chart.
 */
public class VerticalBar extends ColorBar implements Serializable {

	static final long serialVersionUID = -9100493065476998463L;

	/**
	 * Creates a VerticalBar object with default attributes.
	 */
	public VerticalBar() {
		this((String)null);
	}

	/**
	 * Creates a VerticalBar object with the same attributes as the ColorBar parameter.
	 * @param bar ColorBar object to copy
	 */
	public VerticalBar(ColorBar bar) {
		super(bar);
		// When the source is a HorizontalBar, the column legend style is built from the source's
		// row legend style, and the row legend grid is then hidden.
		if (bar instanceof HorizontalBar) {
			columnLegendStyle = new AxisStyle(bar.rowLegendStyle);
			rowLegendStyle.grid.setVisible(false);
			rowLegendStyle.axisType = 1;
		}
	}

	/**
	 * Creates a VerticalBar object, passing the given value to the ColorBar constructor.
	 * @param color value passed to the ColorBar constructor
	 */
	public VerticalBar(String color) {
		super(color);
	}

	/**
	 * Adds a bar to the Channel for each observation that has no missing values.
	 * @param channel GL rendering context for the chart
	 */
	protected void addObservations(Channel channel) {
		int ngroups = groupMapper.getIntervalCount();
		int ncolumns = columnMapper.getIntervalCount();

		calcSlots(ngroups, ncolumns);

		// Group spacer slots fall only between groups; with 3 columns, 2 groups and 1 spacer slot
		// the width is (3+1)*2-1 = 7.
		xSize = numColumns = (ncolumns + groupSpaceSlots) * ngroups - groupSpaceSlots;
		ySize = xSize * aspect;
		zSize = numRows = rowMapper.getIntervalCount();

		double y0 = 0;
		// Bars are measured from the mapped height-axis origin; a constant height mapper keeps the
		// baseline at 0.
		if (heightMapper instanceof ConstantMapper == false)
			y0 = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.origin));

		Vec3d v = new Vec3d();
		double h1;
		int i;

		int obsPartial = data.getRowCount();

		double zMin = 0.0;
		// The 0.25 x offset applies only to non-riser charts with depth 1 and a nonzero geometry
		// type.
		if (isRiserChart() || depth != 1 || geometryType == 0)
			zMin = 0;
		else
			zMin = 0.25;

		int obsRows = 0;
		boolean[] obsValid = new boolean[obsPartial];
		// The first pass counts the drawable rows, so the simple-geometry threshold compares
		// against that count rather than against all rows.
		for (i = 0; i < obsPartial; i++) {
			data.setRow(i);
			if (data.isValueMissing(rowVariable) || data.isValueMissing(columnVariable) || data.isValueMissing(groupVariable) || data.isValueMissing(colorVariable)
					|| data.isValueMissing(heightVariable))
				obsValid[i] = false;
			else {
				obsValid[i] = true;
				obsRows++;
			}
		}

		int precision = 4;
		int mode = channel.getPolygonMode();
		int localType = geometryType;
		// too many observations: fall back to the simple geometry type
		if (forceSimpleGeometry && obsRows > thresholdSize) {
			simpleGeometry = true;
			localType = 8;
			channel.glPolygonMode(5);
		} else
			simpleGeometry = false;
		switch (localType) {
		case 1:
		case 2:
			if (depth != 0)
				channel.glPolygonMode(3);
			// Example: 600 pixels, 10 rows and resolution 1 give 600/(10*4) = 15; the result never
			// drops below 12.
			precision = Math.max(12, xSizePixels / (Math.max(1, obsPartial) * (int)Math.pow(4, resolution)));
			break;
		case 3:
			precision = 3;
			break;
		case 4:
			precision = 5;
			break;
		case 5:
			precision = 6;
			break;
		case 6:
			precision = 8;
			break;
		}
		Shapes.setPrecision(precision);

		for (i = 0; i < obsPartial; i++) {
			data.setRow(i);
			if (obsValid[i] == false)
				continue;
			String[] picks = new String[9];
			picks[0] = data.getString(rowVariable);
			picks[1] = data.getString(columnVariable);
			picks[2] = data.getString(heightVariable);
			picks[3] = data.getString(colorVariable);
			picks[4] = data.getString(groupVariable);

			// A value below the origin gives a negative h1, so every shape takes its absolute
			// value while v.y still centres the bar halfway between y0 and y0+h1.
			h1 = heightMapper.getMappedValue(data.getString(heightVariable)) - y0;
			// The group stride (ncolumns+groupSpaceSlots) matches the width formula above.
			v.x = zMin + columnMapper.getMappedValue(data.getString(columnVariable)) + groupMapper.getMappedValue(data.getString(groupVariable)) * (ncolumns + groupSpaceSlots);
			v.y = h1 / 2.0 + y0;
			v.z = -0.5;

			picks[5] = "CTAG";
			picks[6] = DoubleData.toString(v.x);
			picks[7] = DoubleData.toString(v.y);
			// The picked z is moved forward by half the geometry size.
			picks[8] = DoubleData.toString(v.z + 0.5 * geometrySize);
			channel.glPushName(picks);

			channel.glColor(colorMapper.getMappedRGBColor(data.getString(colorVariable)));

			if (depth == 0) {
				if (localType == 2)
					Shapes.addTriangle(channel, true, v.x, v.y, v.z, geometrySize, Math.abs(h1));
				else
					Shapes.addRectangle(channel, v.x, v.y, v.z, geometrySize, Math.abs(h1));
				// Flat type 8 bars get an extra line through their vertical centre.
				if (localType == 8)
					Shapes.addLine(channel, v.x, v.y + (h1 / 2.0), v.z, v.x, v.y - (h1 / 2.0), v.z);
			} else {
				switch (localType) {
				case 1:
				case 3:
				case 4:
				case 5:
				case 6:
					Shapes.addVCylinder(channel, v.x, v.y, v.z, geometrySize / 2.0, Math.abs(h1));
					break;
				case 2:
					Shapes.addVCone(channel, v.x, v.y, v.z, geometrySize / 2.0, Math.abs(h1));
					break;
				case 7:
					Shapes.addVStar(channel, v.x, v.y, v.z, geometrySize / 2.0, Math.abs(h1));
					break;
				case 8:
					Shapes.addRectangle(channel, v.x, v.y, v.z, geometrySize, Math.abs(h1));
					Shapes.addLine(channel, v.x, v.y + (h1 / 2.0), v.z, v.x, v.y - (h1 / 2.0), v.z);
					break;
				default:
					Shapes.addBox(channel, v.x, v.y, v.z, geometrySize, Math.abs(h1), geometrySize);
					break;
				}
			}
			channel.glPopName();
		}
		channel.glPolygonMode(mode);
	}

	/**
	 * Validates the VerticalBar object's data for correctness.
	 */
	protected void validateVariables() {
		if (isNoneVariable(columnVariable) == true && isNoneVariable(rowVariable) == false)
			columnVariable = new IndependentVariable(rowVariable);
		// The row variable is set to none even after it has been copied into the column variable.
		rowVariable.setIndex(-1);
		super.validateVariables();
		if (isNoneVariable(columnVariable) == true)
			throw new VisualizationException();
		defaultResponseVariable(columnVariable, heightVariable);
	}

}
