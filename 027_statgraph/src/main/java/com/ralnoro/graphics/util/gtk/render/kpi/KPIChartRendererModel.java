/*
 * Holds the settings that KPIChartRenderer reads each time it draws. The fields are plain and
 * mutable, with defaults of dial type, no skin, horizontal orientation, both texts shown, no
 * magnitude shortening and scale factors of 1. Nothing is validated. The renderer only compares
 * orientation with VERTICAL, treats a null skin like NONE, and uses its gray fallback range when
 * no colour model with segments is set.
 */
package com.ralnoro.graphics.util.gtk.render.kpi;

import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;

import java.awt.Color;
import java.awt.Font;

/**
 * What a KPI chart shows: the actual and target values (first value of each variable), the
 * segmented range they are shown against, the chart type and its display settings.
 * Orientation 0 is horizontal, 1 vertical (bullet and slider charts).
 */
public class KPIChartRendererModel {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private RendererUtil.KPIChartType type = RendererUtil.KPIChartType.DIAL;
	private RendererUtil.Skin skin = RendererUtil.Skin.NONE;
	private int orientation = HORIZONTAL;
	private boolean rangeValueVisible = true;
	private boolean actualValueVisible = true;
	private boolean adjustMagnitudeValue = false;
	private KPIChartSegmentedRangeColorModel colorModel;
	private NumericVariable actualVariable;
	private NumericVariable targetVariable;
	/**
	 * The text styles have getters only, so callers change them by editing the returned objects in
	 * place.
	 */
	private TextStyle actualValueTextStyle = new TextStyle();
	private TextStyle rangeValueTextStyle = new TextStyle();
	/**
	 * The renderer scales fonts and line widths by this factor, with line widths never below 1.
	 */
	private double dataDPIScaleFactor = 1;
	private double dataSizeScaleFactor = 1;
	/**
	 * The renderer multiplies its 4-pixel padding by this factor.
	 */
	private double gapScaleFactor = 1;

	public KPIChartRendererModel() {
		actualValueTextStyle.setFont(new Font("SansSerif", Font.BOLD, 14));
		actualValueTextStyle.setColor(Color.black);
		rangeValueTextStyle.setFont(new Font("SansSerif", Font.PLAIN, 10));
		rangeValueTextStyle.setColor(Color.darkGray);
	}

	public RendererUtil.KPIChartType getKPIChartType() {
		return type;
	}

	public void setKPIChartType(RendererUtil.KPIChartType type) {
		this.type = type;
	}

	public RendererUtil.Skin getSkin() {
		return skin;
	}

	public void setSkin(RendererUtil.Skin skin) {
		this.skin = skin;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		// Any value other than VERTICAL is drawn horizontally.
		this.orientation = orientation;
	}

	public boolean isRangeValueVisiblityEnabled() {
		return rangeValueVisible;
	}

	public void setRangeValueVisiblityEnabled(boolean b) {
		rangeValueVisible = b;
	}

	public boolean isActualValueVisiblityEnabled() {
		return actualValueVisible;
	}

	public void setActualValueVisiblityEnabled(boolean b) {
		actualValueVisible = b;
	}

	/** Whether values are shown shortened by their magnitude (12.3K, 4.5M). */
	public boolean isAdjustMagnitudeValueEnabled() {
		return adjustMagnitudeValue;
	}

	public void setAdjustMagnitudeValueEnabled(boolean b) {
		adjustMagnitudeValue = b;
	}

	public KPIChartSegmentedRangeColorModel getSegmentedRangeColorModel() {
		return colorModel;
	}

	public void setSegmentedRangeColorModel(KPIChartSegmentedRangeColorModel m) {
		// Null, or a model with no segments, makes the renderer build its one-segment gray range.
		colorModel = m;
	}

	public NumericVariable getActualVariable() {
		return actualVariable;
	}

	public void setActualVariable(NumericVariable v) {
		// The renderer reads only the first value of this variable.
		actualVariable = v;
	}

	public NumericVariable getTargetVariable() {
		return targetVariable;
	}

	public void setTargetVariable(NumericVariable v) {
		targetVariable = v;
	}

	public TextStyle getActualValueTextStyle() {
		return actualValueTextStyle;
	}

	public TextStyle getRangeValueTextStyle() {
		return rangeValueTextStyle;
	}

	public double getDataDPIScaleFactor() {
		return dataDPIScaleFactor;
	}

	public void setDataDPIScaleFactor(double f) {
		dataDPIScaleFactor = f;
	}

	public double getDataSizeScaleFactor() {
		return dataSizeScaleFactor;
	}

	public void setDataSizeScaleFactor(double f) {
		dataSizeScaleFactor = f;
	}

	public double getGapScaleFactor() {
		return gapScaleFactor;
	}

	public void setGapScaleFactor(double f) {
		gapScaleFactor = f;
	}
}
