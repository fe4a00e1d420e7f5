/*
 * Lays out a date-time axis whose labels sit in up to three stacked rows.
 * computeParameters(Channel) picks a SAS date-time format and widens the mapper's input range to
 * cover every row's ticks. It then labels, measures and maps each row and stores the results as
 * properties. The other computeParameters overloads and setVisibleLength later stretch the
 * mapper's output range and call _setSizesAndScales to remap those stored ticks and shrink text
 * scales. They therefore rely on that first pass and on the inherited tick spacer and range fields
 * it sets. Without a continuous range mapper or a SAS date-time format, computeParameters hands
 * layout to the superclass.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Cell model for a time axis with up to three nested time period rows.
 */
public class CompoundTimeAxisCellModel extends TimeAxisCellModel {
    
    /**
     * Only its runtime class is used: the array getters pass it to the property bag as the
     * expected type of the stored value.
     */
    private static final double [] doubleArray = new double[]{0.0,1.0};
    
    /** The resource bundle key for the strings in this class. */
    public static final String RB_KEY = "CompoundTimeAxisCellModel.";

    
    /**
     * The first label row's properties. Rows 2 and 3 repeat the same set of keys. VALUES_1 holds
     * tick positions already mapped to output coordinates, while VALUES_1_ARRAY holds the
     * input-space tick values they were mapped from.
     */
    public static final Object VALUES_1 = "values1";
    public void setValues1(NumericPipe p) {
        properties.set(VALUES_1, p);
    }
    public NumericPipe getValues1() {
        // The expected Class is looked up by name on the first call and cached in a static field,
        // so later calls skip classForName.
        return (NumericPipe) SimplePropertyBag.Util.getObject(properties, VALUES_1, propertyDefaults, numericPipeClass == null ? (numericPipeClass = classForName("com.ralnoro.graphics.util.gtk.NumericPipe")) : numericPipeClass);
    }
    
    public static final Object VALUES_1_ARRAY = "values1Array";
    public void setValues1Array(double[] values) {
        properties.set(VALUES_1_ARRAY, values);
    }
    /**
     * Input-space tick values for row 1. The array holds one more entry than the labelled tick
     * count, because each label covers the span between two neighbouring ticks.
     */
    public double[] getValues1Array() {
        return (double[]) SimplePropertyBag.Util.getObject(properties, VALUES_1_ARRAY, propertyDefaults, doubleArray.getClass());
    }
    
    public static final Object VALUE_1_LABELS = "value1Labels";
    public void setValue1Labels(StringPipe p) {
        properties.set(VALUE_1_LABELS, p);
    }
    public StringPipe getValue1Labels() {
        return (StringPipe) SimplePropertyBag.Util.getObject(properties, VALUE_1_LABELS, propertyDefaults, stringPipeClass == null ? (stringPipeClass = classForName("com.ralnoro.graphics.util.gtk.StringPipe")) : stringPipeClass);
    }
    
    public static final Object SIZE_1 = "size1";
    /**
     * Space actually allotted to each row-1 label. computeParameters(Channel) stores an empty
     * Dimension here, and _setSizesAndScales writes width and height into the Dimension the getter
     * returns.
     */
    private void setSize1(Dimension d) {
        properties.set(SIZE_1, d);
    }
    public Dimension getSize1() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, SIZE_1, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }
    
    public static final Object PREFERRED_SIZE_1 = "preferredSize1";
    /**
     * Measured extent of the widest and tallest row-1 label, with 4 pixels added to each.
     */
    private void setPreferredSize1(Dimension d) {
        properties.set(PREFERRED_SIZE_1, d);
    }
    public Dimension getPreferredSize1() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, PREFERRED_SIZE_1, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }
    
    public static final Object VALUE_1_COUNT = "value1Count";
    /**
     * Number of labelled row-1 ticks, which is one fewer than the number of tick values.
     */
    public void setValue1Count(Integer count) {
        properties.set(VALUE_1_COUNT, count);
    }
    public Integer getValue1Count() {
        return SimplePropertyBag.Util.getInteger(properties, VALUE_1_COUNT, propertyDefaults);
    }
    
    public static final Object TEXT_1_SCALE = "text1Scale";
    /**
     * Shrink factor for row-1 label text, at most 1.0. It is set to 1.0 by the main pass and
     * lowered by _setSizesAndScales when labels are squeezed.
     */
    public void setText1Scale(Double scale) {
        properties.set(TEXT_1_SCALE, scale);
    }
    public Double getText1Scale() {
        return SimplePropertyBag.Util.getDouble(properties, TEXT_1_SCALE, propertyDefaults);
    }
    
    public static final Object VALUES_2 = "values2";
    public void setValues2(NumericPipe p) {
        properties.set(VALUES_2, p);
    }
    public NumericPipe getValues2() {
        return (NumericPipe) SimplePropertyBag.Util.getObject(properties, VALUES_2, propertyDefaults, numericPipeClass == null ? (numericPipeClass = classForName("com.ralnoro.graphics.util.gtk.NumericPipe")) : numericPipeClass);
    }
    
    public static final Object VALUES_2_ARRAY = "values2Array";
    public void setValues2Array(double[] values) {
        properties.set(VALUES_2_ARRAY, values);
    }
    public double[] getValues2Array() {
        return (double[]) SimplePropertyBag.Util.getObject(properties, VALUES_2_ARRAY, propertyDefaults, doubleArray.getClass());
    }
    
    public static final Object VALUE_2_LABELS = "value2Labels";
    public void setValue2Labels(StringPipe p) {
        properties.set(VALUE_2_LABELS, p);
    }
    public StringPipe getValue2Labels() {
        return (StringPipe) SimplePropertyBag.Util.getObject(properties, VALUE_2_LABELS, propertyDefaults, stringPipeClass == null ? (stringPipeClass = classForName("com.ralnoro.graphics.util.gtk.StringPipe")) : stringPipeClass);
    }
    
    public static final Object SIZE_2 = "size2";
    private void setSize2(Dimension d) {
        properties.set(SIZE_2, d);
    }
    public Dimension getSize2() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, SIZE_2, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }
    
    public static final Object PREFERRED_SIZE_2 = "preferredSize2";
    private void setPreferredSize2(Dimension d) {
        properties.set(PREFERRED_SIZE_2, d);
    }
    public Dimension getPreferredSize2() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, PREFERRED_SIZE_2, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }
    
    public static final Object VALUE_2_COUNT = "value2Count";
    public void setValue2Count(Integer count) {
        properties.set(VALUE_2_COUNT, count);
    }
    public Integer getValue2Count() {
        return SimplePropertyBag.Util.getInteger(properties, VALUE_2_COUNT, propertyDefaults);
    }
    
    public static final Object TEXT_2_SCALE = "text2Scale";
    public void setText2Scale(Double scale) {
        properties.set(TEXT_2_SCALE, scale);
    }
    public Double getText2Scale() {
        return SimplePropertyBag.Util.getDouble(properties, TEXT_2_SCALE, propertyDefaults);
    }
    
    public static final Object VALUES_3 = "values3";
    public void setValues3(NumericPipe p) {
        properties.set(VALUES_3, p);
    }
    public NumericPipe getValues3() {
        return (NumericPipe) SimplePropertyBag.Util.getObject(properties, VALUES_3, propertyDefaults, numericPipeClass == null ? (numericPipeClass = classForName("com.ralnoro.graphics.util.gtk.NumericPipe")) : numericPipeClass);
    }
    
    public static final Object VALUES_3_ARRAY = "values3Array";
    public void setValues3Array(double[] values) {
        properties.set(VALUES_3_ARRAY, values);
    }
    public double[] getValues3Array() {
        return (double[]) SimplePropertyBag.Util.getObject(properties, VALUES_3_ARRAY, propertyDefaults, doubleArray.getClass());
    }
    
    public static final Object VALUE_3_LABELS = "value3Labels";
    public void setValue3Labels(StringPipe p) {
        properties.set(VALUE_3_LABELS, p);
    }
    public StringPipe getValue3Labels() {
        return (StringPipe) SimplePropertyBag.Util.getObject(properties, VALUE_3_LABELS, propertyDefaults, stringPipeClass == null ? (stringPipeClass = classForName("com.ralnoro.graphics.util.gtk.StringPipe")) : stringPipeClass);
    }
    
    public static final Object SIZE_3 = "size3";
    private void setSize3(Dimension d) {
        properties.set(SIZE_3, d);
    }
    public Dimension getSize3() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, SIZE_3, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }
    
    public static final Object PREFERRED_SIZE_3 = "preferredSize3";
    private void setPreferredSize3(Dimension d) {
        properties.set(PREFERRED_SIZE_3, d);
    }
    public Dimension getPreferredSize3() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, PREFERRED_SIZE_3, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }
    
    public static final Object VALUE_3_COUNT = "value3Count";
    public void setValue3Count(Integer count) {
        properties.set(VALUE_3_COUNT, count);
    }
    public Integer getValue3Count() {
        return SimplePropertyBag.Util.getInteger(properties, VALUE_3_COUNT, propertyDefaults);
    }
    
    public static final Object TEXT_3_SCALE = "text3Scale";
    public void setText3Scale(Double scale) {
        properties.set(TEXT_3_SCALE, scale);
    }
    public Double getText3Scale() {
        return SimplePropertyBag.Util.getDouble(properties, TEXT_3_SCALE, propertyDefaults);
    }
    
    public static final Object BACKGROUND_COLOR = "backgroundColor";
    public void setBackgroundColor(Color c) {
        properties.set(BACKGROUND_COLOR, c);
    }
    public Color getBackgroundColor() {
        return SimplePropertyBag.Util.getColor(properties, BACKGROUND_COLOR, propertyDefaults);
    }
    
    /**
     * Supplies the three TimePeriodModel rows, the grid and reference line settings, the zoom
     * factor and the preferred visible time length.
     */
    public static final Object TIME_AXIS_MODEL = "timeAxisModel";
    public void setTimeAxisModel(CompoundTimeAxisModel m) {
        properties.set(TIME_AXIS_MODEL, m);
    }
    public CompoundTimeAxisModel getTimeAxisModel() {
        return (CompoundTimeAxisModel) SimplePropertyBag.Util.getObject(properties, TIME_AXIS_MODEL, propertyDefaults, compoundTimeAxisModelClass == null ? (compoundTimeAxisModelClass = classForName("com.ralnoro.graphics.components.CompoundTimeAxisModel")) : compoundTimeAxisModelClass);
    }
    
    public CompoundTimeAxisCellModel () {
        super();
    }

    public CompoundTimeAxisCellModel (SimplePropertyBagInterface bag, SimpleModel model) {
        super(bag, model);
    }

    /**
     * Ratio of the full axis length to its visible window. It is 1.0 when no preferred visible
     * time length applies, and it is rewritten by setVisibleLength and computeParameters(Channel).
     */
    double viewFactor = 1.0;
    public double getViewFactor() {
        return viewFactor;
    }
    
    /**
     * Builds a plain axis model from the compound model, used when the
     * mapper or format does not support the compound time layout.
     */
    private AxisModel createAxisModel(CompoundTimeAxisModel m) {
        AxisModel axisModel = new AxisModel();
        // Only row 1's text style and frame line style are copied into the plain model; rows 2 and
        // 3 have no counterpart there.
        TimePeriodModel t1 = m.getTimePeriodModel1();
        axisModel.setValueTextStyle(t1.getTextStyle());
        axisModel.getAxisLineStyle().apply(t1.getFrameLineStyle());
        axisModel.setMinimum(axisModel.getMinimum());
        axisModel.setMaximum(axisModel.getMaximum());
        axisModel.setGridInFront(m.isGridInFront());
        axisModel.setGridLineStyle(m.getGridLineStyle());
        axisModel.setReferenceLineModels(m.getReferenceLineModels());
        axisModel.setVisible(m.isVisible());
        return axisModel;
    }
    
    /**
     * Passes the given length along the axis direction and an unbounded
     * length across it.
     */
    public void computeParameters (Channel r, double initialEntryPreferredLength) {
        String orientation = getAxisOrientation();
        // For East or West, a call with 400 becomes computeParameters(r, 400, +infinity). Other
        // orientations swap the two values.
        if (orientation == "East" || orientation == "West") { 
            computeParameters(r, initialEntryPreferredLength, Double.POSITIVE_INFINITY);
        } else { 
            computeParameters(r, Double.POSITIVE_INFINITY, initialEntryPreferredLength);
        }
    }
    
    /**
     * Fits the axis to a given length. It returns early on a zero length or depth or a missing
     * mapper. It defers to the superclass unless the mapper is a continuous range mapper whose
     * first format is a SAS date-time format. For East or West it stretches the mapper output
     * range and remaps the stored row ticks. Other orientations change nothing after these checks.
     */
    public void computeParameters (Channel r, double availableLength, double availableDepth) {
        if (availableLength == 0.0 || availableDepth == 0.0) {
            return;
        }
        NumericMapper mapper = getMapper();
        if (mapper == null) {
            return;
        }
        if (!(mapper instanceof ContinuousRangeToNumericMapper)) {
            super.computeParameters(r, availableLength, availableDepth);
            return;
        }
        ContinuousRangeToNumericMapper m1 = (ContinuousRangeToNumericMapper) mapper;
        GTKFormat format = m1.getFormat();
        // Only the first of the format's formats decides whether the compound date-time layout
        // applies.
        if (format == null || !(format.getFormats()[0] instanceof SASDateTimeFormat)) {
            super.computeParameters(r, availableLength, availableDepth);
            return;
        }
        String orientation = getAxisOrientation();
        Dimension margin = getMargin();
        CompoundTimeAxisModel m = getTimeAxisModel();
        if (orientation == "East" || orientation == "West") { 
            // Both margins come off the length. For example, 500 with a margin width of 10 gives
            // 480, so outputMax becomes outputMin + 480.
            double existingLength = availableLength - 2*margin.width;
            m1.setOutputMax(m1.getOutputMin() + existingLength);
            setLength(new Double(existingLength));
            // Re-maps the row ticks stored by computeParameters(Channel) against the new output
            // range and recomputes label widths and text scales.
            _setSizesAndScales(m, m1);
        }
    }
    
    /**
     * Sets the visible window length and stretches the full axis to a longer preferred length
     * where the zoom factor or the preferred visible time length asks for it. Zero is ignored, and
     * so is any mapper other than a continuous range mapper. It uses the ideal preferred length
     * and tick spacer left by computeParameters(Channel), and only East or West orientations are
     * handled.
     */
    public void setVisibleLength (int availableLength) {
        if (availableLength == 0) {
            return;
        }
        CompoundTimeAxisModel m = getTimeAxisModel();
        NumericMapper mapper = getMapper();
        if (mapper == null || !(mapper instanceof ContinuousRangeToNumericMapper)) {
            return;
        }
        double fixedRangeLength = getIdealPreferredLength();
        String orientation = getAxisOrientation();
        ContinuousRangeToNumericMapper m1 = (ContinuousRangeToNumericMapper) mapper;
        GTKFormat format = m1.getFormat();
        // Stays null unless the first format is a SAS date-time format. The spacer is then given a
        // null format below.
        SASFormat inputFormat = null; 
        if (format != null && format.getFormats()[0] instanceof SASDateTimeFormat) {
            inputFormat = (SASFormat)format.getFormats()[0];
        }
        if (orientation == "East" || orientation == "West") { 
            TimeLength tl1 = m.getPreferredVisibleTimeLength();
            // A missing preferred length becomes -1 so it can be compared against
            // TIME_INTERVAL_NONE.
            int visibleLengthUnit = (tl1 == null ? -1 : tl1.getUnit());
            double an = availableLength;
            if (visibleLengthUnit == GraphConstants.TIME_INTERVAL_NONE) {
                viewFactor = 1.0;
            } else if (tl1 == null) {
                // With no preferred length, the zoom factor stretches the axis. For example, ideal
                // 1000, available 600 and zoom 10 gives max(600, 1000 + 1000*(10-5)/5) = 2000.
                // With zoom 0 to 5 and available 600, it gives 600 + zoom*400/5, which is 600 at
                // zoom 0 and 1000 at zoom 5.
                double zoomFactor = m.getZoomFactor();
                if (zoomFactor > 5.0) {
                    an = Math.max(availableLength, fixedRangeLength + 1.0*fixedRangeLength * ((zoomFactor - 5.0)/5.0) );
                } else {
                    if (availableLength > fixedRangeLength) {
                        an = availableLength;
                    } else {
                        an = availableLength + zoomFactor * (fixedRangeLength - availableLength) / 5.0;
                    }
                }
                viewFactor = 1.0;
            } else {
                double intervalSize = _determineInterval(tl1);
                // When one preferred interval covers the whole tick extent, the axis keeps the
                // available length, and the view factor records how much shorter that is than the
                // ideal length.
                if (intervalSize >= adjustedMax - adjustedMin) {
                    viewFactor = fixedRangeLength / availableLength;
                } else {
                    TimeLength tl = tl1;
                    ZxAxis.Interval interval = computeInterval(tl1.getUnit());            
                    interval.intper = (short) tl.getMagnitude();
                    // Fixed tick spacing at the preferred unit and magnitude. The first two tick
                    // values give the width of one visible interval, so the spacer is assumed to
                    // yield at least two.
                    tickSpacer.getPreference().setAutoInterval(false);
                    tickSpacer.getTickSpacingInfo().setInterval(interval);
                    tickSpacer.getTickSpacingInfo().setFormat(inputFormat);
                    tickSpacer.doTickSpacing();
                    double [] tickValues = tickSpacer.getTickValues();
                    double tm = tickValues[1] - tickValues[0];
                    // For example, an input range of 30 days and a tick spacing of 7 days gives a
                    // view factor of about 4.29. An available length of 600 then grows to about
                    // 2571.
                    viewFactor = Math.max(1.0, (m1.getInputMax() - m1.getInputMin()) / tm);
                    an *= viewFactor;
                }
            }
            // The mapper spans the full stretched length, while the cell length stays at the
            // visible length.
            m1.setOutputMax(m1.getOutputMin() + an);
            setPreferredLength(new Double(an));
            setLength(new Double(availableLength));
            _setSizesAndScales(m, m1);
        }
    }
    
    /**
     * Returns true exactly when ZxAxis.zintfmx reports 1 for the format's name. Callers store the
     * result in the inherited day flag, which steers the main pass's labelling and
     * _getInnerInterval.
     */
    private boolean _isDateDatetimeTimeFormat(SASFormat format) {
        String formatName = format.getName();
        if (ZxAxis.zintfmx(formatName) == 1) {
            return true;
        }
        return false;
    }
    
    /**
     * Configures the tick spacer for one row and returns the fixed interval size, or 0.0 when
     * spacing is automatic. A 0.0 return makes checks such as max - min < intervalSize false for
     * any non-negative range, so callers take the tick-spacer path. With setInner, auto spacing
     * steps down to the next finer interval, and fixed spacing lifts the tick cap.
     */
    private double _setInterval(TimeLength tl, int autoockGranularity, boolean setInner) {
        double ret = 0.0;
        if (tl == null || tl.getUnit() == GraphConstants.TIME_INTERVAL_NONE) {
            tickSpacer.getPreference().setAutoInterval(true);
            tickSpacer.getTickSpacingInfo().setMaxTicks(autoockGranularity);
            // With no interval chosen yet there is nothing to refine, so only the auto settings
            // and tick cap apply.
            if (tickSpacer.getInterval() == null) {
                // Nothing to do at present.
            } else if (setInner) {
                ZxAxis.Interval inner = _getInnerInterval(tickSpacer.getInterval());
                tickSpacer.getTickSpacingInfo().setInterval(inner);
            }
        } else {
            tickSpacer.getPreference().setAutoInterval(false);
            ZxAxis.Interval interval = computeInterval(tl.getUnit());            
            // The magnitude is narrowed to a short to fit the interval's period field.
            interval.intper = (short) tl.getMagnitude();
            tickSpacer.getTickSpacingInfo().setInterval(interval);
            if (setInner) {
                tickSpacer.getTickSpacingInfo().setMaxTicks(Integer.MAX_VALUE);
            }
            ret = _determineInterval(tl);
        }
        return ret;
    }
    /**
     * Measures one interval in days for date values, or in seconds otherwise. For example, 2 weeks
     * gives 14 days or 1209600 seconds.
     */
    private double _determineInterval(TimeLength tl) {
        double size = 0.0;
        if (isDateValue()) {
            size = _convertToDays(tl);
        } else {
            size = _convertToSeconds(tl);
        }
        return size;
    }
    /**
     * Starts with inverted extremes so that the first Math.min and Math.max calls take the tick
     * spacer's values outright.
     */
    private static class DataInfo {
        double adjustedMax = -Double.MAX_VALUE;
        double adjustedMin = Double.MAX_VALUE;
    }
    /**
     * A trial run of the three rows' tick spacing over the raw min and max. It returns the union
     * of every row's tick extent, which the main pass then uses as its data range. It overwrites
     * the tick spacer's settings and the day flag, which the main pass then sets again.
     */
    private DataInfo _determineMinMax(TimePeriodModel t1, TimePeriodModel t2, TimePeriodModel t3, 
            GTKFormat format, SASFormat inputFormat) {
        DataInfo info = new DataInfo();
        TimeLength tl = t1.getTimeLength();
        double intervalSize = _setInterval(tl, 6, false);
        int numTicks;
        // When the data span is shorter than one requested row-1 interval, auto spacing with at
        // most 6 ticks chooses the extent. The tick count then comes from the interval: an extent
        // of 10 days with a 7-day interval gives max(2, ceil(10/7)) = 2.
        if (max - min < intervalSize) {
            tickSpacer.getTickSpacingInfo().setMaxTicks(6);
            tickSpacer.getPreference().setAutoInterval(true);
            tickSpacer.doTickSpacing();
            info.adjustedMin = Math.min(info.adjustedMin, tickSpacer.getTickMin());
            info.adjustedMax = Math.max(info.adjustedMax, tickSpacer.getTickMax());
            numTicks = Math.max(2, (int) Math.ceil((info.adjustedMax - info.adjustedMin)/intervalSize));
        } else {
            tickSpacer.doTickSpacing();
            numTicks = tickSpacer.getNumTicks();
            info.adjustedMin = Math.min(info.adjustedMin, tickSpacer.getTickMin());
            info.adjustedMax = Math.max(info.adjustedMax, tickSpacer.getTickMax());
        }
        // The count now covers labelled spans, one fewer than tick values.
        numTicks--;
        StringVector valueLabels1 = null;
        int numTicks2 = 0;
        StringVector valueLabels2 = null;
        if (t2.isVisible()) {
            String f = t2.getFormat();
            GTKFormat barFormat = (f == null ? format : newGTKFormat(f));
            SASFormat barInputFormat = (barFormat != null && barFormat.getFormats()[0] instanceof SASDateTimeFormat ? (SASFormat)barFormat.getFormats()[0] : inputFormat);
            day = _isDateDatetimeTimeFormat(barInputFormat);
            tl = t2.getTimeLength();
            // Row 2 may have ten times as many ticks as row 1, and never fewer than 10. For
            // example, 5 row-1 ticks give a cap of 50.
            double autoockGranularity = Math.max(10*numTicks, 10);
            double barSize = _setInterval(tl, (int) autoockGranularity, true);
            // A row is only spaced when the data covers at least one of its intervals. Otherwise
            // it adds nothing to the extent.
            if (max - min >= barSize) {
                tickSpacer.getTickSpacingInfo().setFormat(barInputFormat);
                tickSpacer.setDataMax(max);
                tickSpacer.setDataMin(min);
                tickSpacer.doTickSpacing();
                info.adjustedMin = Math.min(info.adjustedMin, tickSpacer.getTickMin());
                info.adjustedMax = Math.max(info.adjustedMax, tickSpacer.getTickMax());
                numTicks2 = tickSpacer.getTickValues().length - 1;
            }
        }
        StringVector valueLabels3 = new StringVector(); 
        if (t3.isVisible()) {
            String f = t3.getFormat();
            GTKFormat barFormat = (f == null ? format : newGTKFormat(f));
            SASFormat barInputFormat = (barFormat != null && barFormat.getFormats()[0] instanceof SASDateTimeFormat ? (SASFormat)barFormat.getFormats()[0] : inputFormat);
            day = _isDateDatetimeTimeFormat(barInputFormat);
            tl = t3.getTimeLength();
            // Row 3's cap is ten times the larger of the row-1 and row-2 counts, and never below
            // 100.
            double barSize = _setInterval(tl, Math.max(100, 10*Math.max(numTicks, numTicks2)), true);
            if (max - min >= barSize) {
                tickSpacer.getTickSpacingInfo().setFormat(barInputFormat);
                tickSpacer.setDataMax(max);
                tickSpacer.setDataMin(min);
                tickSpacer.doTickSpacing();
                info.adjustedMin = Math.min(info.adjustedMin, tickSpacer.getTickMin());
                info.adjustedMax = Math.max(info.adjustedMax, tickSpacer.getTickMax());
            }
        }
        return info;
    }
    
    /**
     * Re-maps each visible row's stored input tick values through the mapper and writes them into
     * that row's stored NumericVector at positions 0 to n-1. This relies on
     * computeParameters(Channel) having stored vectors of that length. The allotted width is the
     * gap between the first two mapped ticks. For example, ticks at 100 and 160 with a preferred
     * width of 80 give width 60 and text scale 0.75.
     */
    private void _setSizesAndScales(CompoundTimeAxisModel m, ContinuousRangeToNumericMapper m1) {
        double ms = 0.0, ms1 = 0.0;
        TimePeriodModel t1 = m.getTimePeriodModel1();
        if (t1.isVisible()) {
            {
                NumericVector ticks1 = (NumericVector) getValues1();
                double[] mappedValues = getValues1Array();
                int numTicks = mappedValues.length - 1;
                for (int i=0; i<numTicks; i++) {
                    double mapped = m1.getValue(mappedValues[i]);
                    ticks1.setValueAt(mapped, i);
                    if (i < 2) {
                        if (i == 0) {
                            ms = mapped;
                        } else {
                            ms1 = mapped;
                        }
                    }
                }
                
                Dimension size1 = getPreferredSize1();
                Dimension realSize1 = getSize1();
                // With a single labelled tick there is no gap to measure, so the preferred width
                // is kept and the scale stays 1.0.
                realSize1.width = (numTicks > 1 ? (int) (ms1 - ms) : size1.width);
                realSize1.height = size1.height;
                double textScale1 = Math.min(1.0, (double) realSize1.width / size1.width);
                setText1Scale(new Double(textScale1));
            }
        }
        TimePeriodModel t2 = m.getTimePeriodModel2();
        if (t2.isVisible()) {
            {
                NumericVector ticks1 = (NumericVector) getValues2();
                double[] mappedValues = getValues2Array();
                int numTicks = mappedValues.length - 1;
                for (int i=0; i<numTicks; i++) {
                    double mapped = m1.getValue(mappedValues[i]);
                    ticks1.setValueAt(mapped, i);
                    if (i < 2) {
                        if (i == 0) {
                            ms = mapped;
                        } else {
                            ms1 = mapped;
                        }
                    }
                }
                Dimension size1 = getPreferredSize2();
                Dimension realSize1 = getSize2();
                realSize1.width = (numTicks > 1 ? (int) (ms1 - ms) : size1.width);
                realSize1.height = size1.height;
                double textScale1 = Math.min(1.0, (double) realSize1.width / size1.width);
                setText2Scale(new Double(textScale1));
            }
        }
        TimePeriodModel t3 = m.getTimePeriodModel3();
        if (t3.isVisible()) {
            {
                NumericVector ticks1 = (NumericVector) getValues3();
                double[] mappedValues = getValues3Array();
                int numTicks = mappedValues.length - 1;
                for (int i=0; i<numTicks; i++) {
                    double mapped = m1.getValue(mappedValues[i]);
                    ticks1.setValueAt(mapped, i);
                    if (i < 2) {
                        if (i == 0) {
                            ms = mapped;
                        } else {
                            ms1 = mapped;
                        }
                    }
                }
                Dimension size1 = getPreferredSize3();
                Dimension realSize1 = getSize3();
                realSize1.width = (numTicks > 1 ? (int) (ms1 - ms) : size1.width);
                realSize1.height = size1.height;
                double textScale1 = Math.min(1.0, (double) realSize1.width / size1.width);
                setText3Scale(new Double(textScale1));
            }
        }
        return;
    }

    /**
     * Main layout pass. It chooses the format, builds a fresh tick spacer, widens the range to all
     * rows' ticks, then builds each row's tick values, labels, label size and count. Only for East
     * or West orientation does it go on to size the axis, set the view factor and store the mapped
     * tick positions. Every result is stored as a property for the resizing methods to reuse.
     */
    public void computeParameters (Channel r) {
        CompoundTimeAxisModel m = getTimeAxisModel();
        NumericMapper mapper = getMapper();
        if (mapper == null) {
            return;
        }
        if (!(mapper instanceof ContinuousRangeToNumericMapper)) {
            // Without a continuous range mapper, a plain axis model built from the compound
            // settings is handed to the superclass, with the title turned off.
            setAxisModel(createAxisModel(m));
            setTitleOn(Boolean.FALSE);    
            super.computeParameters(r);
            return;
        }
        final TimePeriodModel t1 = m.getTimePeriodModel1();
        final TimePeriodModel t2 = m.getTimePeriodModel2();
        final TimePeriodModel t3 = m.getTimePeriodModel3();
        boolean t2Visible = t2.isVisible();
        boolean t3Visible = t3.isVisible();
        final ContinuousRangeToNumericMapper m1 = (ContinuousRangeToNumericMapper) mapper;
        // A format set on row 1 takes precedence over the mapper's own format.
        String f = t1.getFormat();
        GTKFormat format = null;
        if (f != null) {
            format = newGTKFormat(f);
        } else {
            format = m1.getFormat();
        }

        SASFormat inputFormat = null;
        // When the row-1 format is not a SAS date-time format, the mapper's format is tried. If
        // neither qualifies, the plain superclass layout is used.
        if (format == null || !(format.getFormats()[0] instanceof SASDateTimeFormat)) {
            if (m1.getFormat() == null || !(m1.getFormat().getFormats()[0] instanceof SASDateTimeFormat)) {
                setAxisModel(createAxisModel(m));
                setTitleOn(Boolean.FALSE);    
                super.computeParameters(r);
                return;
            }
            inputFormat = (SASFormat)(m1.getFormat().getFormats()[0]);
        } else {
            inputFormat = (SASFormat)format.getFormats()[0];
        }
        day = _isDateDatetimeTimeFormat(inputFormat);
        min = m1.getInputMin();
        max = m1.getInputMax();
        // True only when the input format is not one for which zintfmx reports 1 and the data
        // reaches past 86400 seconds. For example, day false with max 90000 gives true.
        boolean earliestDate1OrLater = true;
        if (day ||  max <= 86400.0) {
            earliestDate1OrLater = false;
        }

        // A fresh spacer on every call, seeded with the raw input range and no tick cap.
        tickSpacer = new DateTimeTickSpacer();
        tickSpacer.getTickSpacingInfo().setFormat(inputFormat);
        tickSpacer.setDataMin(min);
        tickSpacer.setDataMax(max);
        tickSpacer.getTickSpacingInfo().setMaxTicks(Integer.MAX_VALUE);
        
        // The trial pass widens the range to cover every row's ticks. The spacer is then re-seeded
        // with that union before row 1 is spaced for real.
        DataInfo info = _determineMinMax(t1, t2, t3, format, inputFormat);
        tickSpacer.setDataMin(info.adjustedMin);
        tickSpacer.setDataMax(info.adjustedMax);
        TimeLength tl = t1.getTimeLength();
        double intervalSize = _setInterval(tl, 6, false);
        int numTicks;
        double [] mappedValues;
        // For a short span, tick values are laid out by hand from the extent's start. For example,
        // adjustedMin 0, interval 7 and extent 10 give values 0 and 7, which leaves one labelled
        // span after the decrement.
        if (max - min < intervalSize) {
            tickSpacer.getTickSpacingInfo().setMaxTicks(6);
            tickSpacer.getPreference().setAutoInterval(true);
            tickSpacer.doTickSpacing();
            adjustedMin = tickSpacer.getTickMin();
            adjustedMax = tickSpacer.getTickMax();
            numTicks = Math.max(2, (int) Math.ceil((adjustedMax - adjustedMin)/intervalSize));
            mappedValues = new double[numTicks];
            for (int i = 0; i < numTicks; i++) {
                mappedValues[i] = adjustedMin + i * intervalSize;
            }
        } else {
            tickSpacer.doTickSpacing();
            numTicks = tickSpacer.getNumTicks();
            adjustedMin = tickSpacer.getTickMin();
            adjustedMax = tickSpacer.getTickMax();
            mappedValues = tickSpacer.getTickValues();
        }
        numTicks--;
        
        // The mapper's input range is snapped to the row-1 tick extent, so every later getValue
        // call maps against it.
        m1.setInputMin(adjustedMin);
        m1.setInputMax(adjustedMax);
        
        StringVector valueLabels1 = null;
        valueLabels1 = new StringVector();
        // Datetime values beyond the first day with a non-date format are labelled by time of day.
        if (earliestDate1OrLater && inputFormat != null && !inputFormat.getBaseFormatName().startsWith("D")) {
            for (int i=0; i<numTicks; i++) {
                valueLabels1.addValue(format.format(new Double(mappedValues[i] % 86400)));
            }
        } else {
            for (int i=0; i<numTicks; i++) {
                // Without any format, values are labelled with Double.toString.
                if (format != null) {
                    valueLabels1.addValue(format.format(new Double(mappedValues[i])));
                } else {
                    valueLabels1.addValue(new Double(mappedValues[i]).toString());
                }
            }
        }

        double length2 = 0.0;
        // Labels are measured with row 1's font even when the row is hidden. Only visible rows add
        // their label height to the depth accumulated in length2.
        Point2D p2 = RasterLabel.getMaxWidthAndHeight(r, t1.getTextStyle().getFont(), valueLabels1);
        Dimension size1 = new Dimension((int)p2.getX()+4, (int)p2.getY()+4);
        if (t1.isVisible()) {
            length2 = size1.height;
        }
        
        setValue1Count(new Integer(numTicks));
        setValue1Labels(valueLabels1);
        setPreferredSize1(size1);
        setValues1Array(mappedValues);
        // An empty allotted size and full text scale stand until _setSizesAndScales measures the
        // real gaps.
        setSize1(new Dimension());
        setText1Scale(new Double(1.0));
        
        double [] mappedValues2 = null;
        int numTicks2 = 0;
        Dimension size2 = null;
        StringVector valueLabels2 = null;
        if (t2Visible) {
            String f2 = t2.getFormat();
            GTKFormat barFormat = (f2 == null ? format : newGTKFormat(f2));
            SASFormat barInputFormat = (barFormat != null && barFormat.getFormats()[0] instanceof SASDateTimeFormat ? (SASFormat)barFormat.getFormats()[0] : inputFormat);
            day = _isDateDatetimeTimeFormat(barInputFormat);
            tl = t2.getTimeLength();
            double autoockGranularity = Math.max(10*numTicks, 10);
            double barSize = _setInterval(tl, (int) autoockGranularity, true);
            // When the extent is shorter than one bar, a single bar spans from adjustedMin to
            // adjustedMax. Without its own row format, it is labelled with the mapper's format.
            if (adjustedMax - adjustedMin < barSize) {
                numTicks2 = 1;
                mappedValues2 = new double[2]; 
                mappedValues2[0] = adjustedMin;
                mappedValues2[1] = adjustedMax;
                if (f2 == null) {
                    barFormat = m1.getFormat();
                }
            } else {
                tickSpacer.getTickSpacingInfo().setFormat(barInputFormat);
                tickSpacer.setDataMax(adjustedMax);
                tickSpacer.setDataMin(adjustedMin);
                tickSpacer.doTickSpacing();
                mappedValues2 = tickSpacer.getTickValues();
                StringVector vec = new StringVector(); 
                numTicks2 = mappedValues2.length - 1;
                if (f2 == null) {
                    // Without its own row format, the row uses the format name the spacer suggests
                    // for its ticks.
                    barFormat = newGTKFormat(tickSpacer.getFormatName(true));
                }
            }
            // Shifts the row's ticks so the first lines up with adjustedMin. For example,
            // adjustedMin 100 with a first tick of 90 adds 10 to each shifted value.
            double fixupFactor = adjustedMin - mappedValues2[0];
            valueLabels2 = new StringVector();
            // Follows the same time-of-day labelling rule as row 1, judged on this row's own input
            // format.
            if (earliestDate1OrLater && barInputFormat != null && !barInputFormat.getBaseFormatName().startsWith("D")) {
                for (int i=0; i<numTicks2; i++) {
                    mappedValues2[i] += fixupFactor;
                    valueLabels2.addValue(barFormat.format(new Double(mappedValues2[i] % 86400)));
                }
            } else {
                for (int i=0; i<numTicks2; i++) {
                    mappedValues2[i] += fixupFactor;
                    if (barFormat != null) {
                        valueLabels2.addValue(barFormat.format(new Double(mappedValues2[i])));
                    } else {
                        valueLabels2.addValue(new Double(mappedValues2[i]).toString());
                    }
                }
            }
            p2 = RasterLabel.getMaxWidthAndHeight(r, t2.getTextStyle().getFont(), valueLabels2);
            size2 = new Dimension((int)p2.getX()+4, (int)p2.getY()+4);
            length2 += size2.height;
            setValue2Labels(valueLabels2);
            setPreferredSize2(size2);
            setSize2(new Dimension());
            setText2Scale(new Double(1.0));
            setValues2Array(mappedValues2);
        }
        // Stored even for a hidden row, in which case the count is 0.
        setValue2Count(new Integer(numTicks2));
                
        double [] mappedValues3 = null;
        int numTicks3 = 0;
        Dimension size3 = null;
        StringVector valueLabels3 = new StringVector();
        if (t3Visible) {
            String f3 = t3.getFormat();
            GTKFormat barFormat = (f3 == null ? format : newGTKFormat(f3));
            SASFormat barInputFormat = (barFormat != null && barFormat.getFormats()[0] instanceof SASDateTimeFormat ? (SASFormat)barFormat.getFormats()[0] : inputFormat);
            day = _isDateDatetimeTimeFormat(barInputFormat);
            tl = t3.getTimeLength();
            // Spaced like row 2, but with a tick cap of at least 100 and the spacer's second
            // suggested format name.
            double barSize = _setInterval(tl, Math.max(100, 10*Math.max(numTicks, numTicks2)), true);
            if (adjustedMax - adjustedMin < barSize) {
                numTicks3 = 1;
                mappedValues3 = new double[2];
                mappedValues3[0] = adjustedMin;
                mappedValues3[1] = adjustedMax;
                if (f3 == null) {
                    barFormat = m1.getFormat();
                }
            } else {
                tickSpacer.getTickSpacingInfo().setFormat(barInputFormat);
                tickSpacer.setDataMax(adjustedMax);
                tickSpacer.setDataMin(adjustedMin);
                tickSpacer.doTickSpacing();
                mappedValues3 = tickSpacer.getTickValues();
                numTicks3 = mappedValues3.length - 1;
                if (f3 == null) {
                    barFormat = newGTKFormat(tickSpacer.getFormatName(false));
                }
            }
            
            double fixupFactor = adjustedMin - mappedValues3[0];
            if (earliestDate1OrLater && barInputFormat != null && !barInputFormat.getBaseFormatName().startsWith("D")) {
                for (int i=0; i<numTicks3; i++) {
                    mappedValues3[i] += fixupFactor;
                    valueLabels3.addValue(barFormat.format(new Double(mappedValues3[i] % 86400)));
                }
            } else {
                for (int i=0; i<numTicks3; i++) {
                    mappedValues3[i] += fixupFactor;
                    if (barFormat != null) {
                        valueLabels3.addValue(barFormat.format(new Double(mappedValues3[i])));
                    } else {
                        valueLabels3.addValue(new Double(mappedValues3[i]).toString());
                    }
                }
            }
            p2 = RasterLabel.getMaxWidthAndHeight(r, t3.getTextStyle().getFont(), valueLabels3);
            size3 = new Dimension((int)p2.getX()+4, (int)p2.getY()+4);
            length2 += size3.height;
            setValue3Labels(valueLabels3);
            setPreferredSize3(size3);
            setSize3(new Dimension());
            setText3Scale(new Double(1.0));
            setValues3Array(mappedValues3);
        }
        setValue3Count(new Integer(numTicks3));
        // Supplies a zero depth only when none has been set.
        if (getDepth() == null) {
            setDepth(new Dimension(0, 0));
        }
        String orientation = getAxisOrientation();
        double availableLength = 0.0;
        double availableDepth = 0.0;
        // Length, view factor and mapped tick vectors are computed only for East or West
        // orientations.
        if (orientation == "East" || orientation == "West") { 
            // The preferred length is the widest of the three label rows.
            double preferredLength = numTicks * size1.width;
            // For example, 5 row-1 labels of width 80 give 400, and 20 row-2 labels of width 30
            // give 600, so the preferred length is 600.
            if (size2 != null) {
                preferredLength = Math.max(preferredLength, numTicks2 * size2.width);
            }
            if (size3 != null) {
                preferredLength = Math.max(preferredLength, numTicks3 * size3.width);
            }
            TimeLength tl1 = m.getPreferredVisibleTimeLength();
            int visibleLengthUnit = (tl1 == null ? -1 : tl1.getUnit());
            double an = preferredLength;
            // Without a preferred visible time length, the whole axis is visible at its preferred
            // length.
            if (tl1 == null || visibleLengthUnit == GraphConstants.TIME_INTERVAL_NONE) {
                an = preferredLength;
                viewFactor = 1.0;
            } else {
                double intervalSize1 = _determineInterval(tl1);
                // When one preferred interval exceeds the tick extent, the whole axis is shown.
                if (intervalSize1 > adjustedMax - adjustedMin) {
                    an = preferredLength;
                    viewFactor = 1.0;
                } else {
                    TimeLength tl2 = tl1;
                    ZxAxis.Interval interval = computeInterval(tl1.getUnit());            
                    interval.intper = (short) tl2.getMagnitude();
                    tickSpacer.getTickSpacingInfo().setInterval(interval);
                    tickSpacer.getPreference().setAutoInterval(false);
                    tickSpacer.getTickSpacingInfo().setFormat(inputFormat);
                    tickSpacer.doTickSpacing();
                    double [] tickValues = tickSpacer.getTickValues();
                    double tm = tickValues[1] - tickValues[0];
                    // For example, an extent of 365 days with 30-day ticks gives a view factor of
                    // about 12.17, so a preferred length of 1200 shows about 98.6 at a time.
                    viewFactor = Math.max(1.0, (adjustedMax - adjustedMin) / tm);
                    an = preferredLength / viewFactor;
                }
            }
            // The mapper spans the full preferred length. The visible window length goes to
            // setLength below.
            m1.setOutputMax(m1.getOutputMin() + preferredLength);
            
            {
                // Map the tick values of each row to output coordinates.
                NumericVector ticks1 = new NumericVector();
                for (int i=0; i<numTicks; i++) {
                    double t = mappedValues[i];
                    double mapped = m1.getValue(t);
                    ticks1.addValue(mapped);
                }
                setValues1(ticks1);
                
                NumericVector ticks2 = new NumericVector();
                for (int i=0; i<numTicks2; i++) {
                    double t = mappedValues2[i];
                    double mapped = m1.getValue(t);
                    ticks2.addValue(mapped);
                }
                setValues2(ticks2);
                
                NumericVector ticks3 = new NumericVector();
                for (int i=0; i<numTicks3; i++) {
                    double t = mappedValues3[i];
                    double mapped = m1.getValue(t);
                    ticks3.addValue(mapped);
                }
                setValues3(ticks3);
            }

            setPreferredLength(new Double(preferredLength));
            // setVisibleLength reads this ideal length back as the base it stretches from.
            setIdealPreferredLength(new Double(preferredLength));
            setLength(new Double(an));
            // The summed heights of the visible label rows are passed on as the category-axis
            // adjustment.
            setCatAxisAdj(new Double(length2));
            setResAxisAdj(new Double(0.0));
        }
    }
    
    /**
     * Returns the next finer interval for the given one, used for the
     * nested time period rows.
     */
    private ZxAxis.Interval _getInnerInterval(ZxAxis.Interval interval) {
        // Copies units and period, then replaces the code by table. Codes 10 and any code not
        // listed keep their code but reset the period to 1.
        ZxAxis.Interval ret = new ZxAxis.Interval();
        ret.units = interval.units;
        ret.intper = interval.intper;
        switch (interval.intcode) {
        case 10:
            ret.intcode = interval.intcode;
            ret.intper = 1;
            break;
        case 15:
            ret.intcode = 10;
            break;
        case 20:
            ret.intcode = 15;
            break;
        case 25:
            // For code 25 the result depends on the day flag, which the caller sets from the row's
            // format just before spacing.
            if (day) {
                ret.intcode = 25;
                break;
            } else {
                ret.intcode = 20;
                break;
            }
        case 27:
        case 30:
        case 35:
        case 40:
            ret.intcode = 25;
            break;
        case 29:
        case 38:
            ret.intcode = 28;
            break;
        case 43:
            ret.intcode = 29;
            break;
        case 45:
            ret.intcode = 30;
            break;
        case 48:
        case 53:
            ret.intcode = 43;
            break;
        case 50:
            ret.intcode = 45;
            break;
        case 58:
            ret.intcode = 48;
            break;
        case 60:
            ret.intcode = 50;
            break;
        default:
            ret.intcode = interval.intcode;
            ret.intper = 1;
            break;
        }
        return ret;
    }
    
    static Class numericPipeClass;
    static Class stringPipeClass;
    static Class dimensionClass;
    static Class compoundTimeAxisModelClass;
    
    
    /**
     * Converts a time length to days. NONE gives NaN, so comparisons such as max - min < size come
     * out false. Day and any unlisted unit return the magnitude unchanged. A month counts as 30
     * days, a quarter as 365/4, and a year as 365, so 3 quarters give 273.75.
     */
    static final double _convertToDays(TimeLength intenv) {
        double tmp = (double) intenv.getMagnitude();
        switch(intenv.getUnit()) {
        case GraphConstants.TIME_INTERVAL_NONE:
            tmp = Double.NaN;
            break;
        case GraphConstants.TIME_INTERVAL_SECOND:
            tmp /= (24 * 60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_MINUTE:
            tmp /= (24 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_HOUR:
            tmp /= (24);
            break;
        case GraphConstants.TIME_INTERVAL_WEEK:
            tmp *= (7);
            break;
        case GraphConstants.TIME_INTERVAL_TENDAY:
            tmp *= (10);
            break;
        case GraphConstants.TIME_INTERVAL_MONTH:
            tmp *= (30);
            break;
        case GraphConstants.TIME_INTERVAL_QUARTER:
            tmp *= (365.0/4);
            break;
        case GraphConstants.TIME_INTERVAL_YEAR:
            tmp *= (365);
            break;
        default:
            break;
        }
        return tmp;
    }

    /**
     * Converts a time length to seconds. NONE gives NaN, while seconds and any unlisted unit
     * return the magnitude unchanged. For example, 2 hours give 7200, and a quarter gives 7884000.
     */
    static final double _convertToSeconds(TimeLength intenv) {
        double tmp = (double) intenv.getMagnitude();
        switch(intenv.getUnit()) {
        case GraphConstants.TIME_INTERVAL_NONE:
            tmp = Double.NaN;
            break;
        case GraphConstants.TIME_INTERVAL_MINUTE:
            tmp *= (60);
            break;
        case GraphConstants.TIME_INTERVAL_HOUR:
            tmp *= (60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_DAY:
            tmp *= (24 * 60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_WEEK:
            tmp *= (7 * 24 * 60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_TENDAY:
            tmp *= (10 * 24 * 60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_MONTH:
            tmp *= (30 * 24 * 60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_QUARTER:
            tmp *= (365.0 / 4 * 24 * 60 * 60);
            break;
        case GraphConstants.TIME_INTERVAL_YEAR:
            tmp *= (365 * 24 * 60 * 60);
            break;
        default:
            break;
        }
        return tmp;
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the getters that call
     * this need no throws clause.
     */
    static Class classForName(String name) {
        Class clz = null;
        try {
            clz = Class.forName(name);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
        return clz;
    }
}
