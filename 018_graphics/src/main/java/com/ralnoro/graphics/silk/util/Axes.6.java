package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.TickSpacer;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * An axis of a chart. It builds tick mark values, sizes its fonts and
 * measures the space that its labels need.
 */
public class Axes implements AxisInterface, PropertyInterface, GeometryInterface, RenderInterface, RoleInterface, UpdateInterface, PropertyChangeListener, TextListenerInterface {
    protected int GAP;
    protected AxisDefaults axisDefaults;
    protected double[] startPoint;
    protected double[] endPoint;
    protected boolean isXAxis;
    protected Object[] tickMarkValues;
    protected double minValue;
    protected double maxValue;
    protected LineAttrib majorTickLineStyle;
    protected LineAttrib minorTickLineStyle;
    protected TextAttrib labelStyle;
    protected TextAttrib valueLabelStyle;
    protected Vector displayList;
    protected boolean rebuildRequired;
    protected Object axisFormat;
    protected ContinuousTickSpacer tickSpacer;
    protected Dimension chartAreaDimension;
    protected boolean fontTooSmall;
    protected boolean labelTooSmall;
    protected boolean hidingValueLabelsIsRequired;
    protected boolean resolutionPolicyForValueLabelsIsRequired;
    protected int valueLabelFontSizeInUse;
    protected Rectangle bBox;
    protected boolean defaultLabelPosition;
    boolean primary;
    protected RangeSlider rangeSlider;
    protected boolean suppressRangeSlider = true;
    protected DateTimeTickSpacer timeTickSpacer;
    protected int timeSplittingPolicy;
    protected boolean splittingTime;
    protected boolean dateTime;
    private boolean useUserSetMinMax = false;
    private boolean gGood = false;
    private boolean honorThresh = false;
    /**
     * A value of 2 selects logarithmic ticks from logObject in outputTickmarks.
     */
    protected int axisType = 1;
    protected ZxAxis.LogarithmTicks logObject = null;
    protected double userMin = Double.NaN;
    protected double userMax = Double.NaN;
    /**
     * Held while tickMarkValues is replaced or filled.
     */
    private Object tickMarkValuesLock = new Object();

    private boolean stupidChartUsedStupidSetAxisLengthMethod = false;

    /**
     * One entry of displayList; every measuring method casts list elements to this type.
     */
    public class AxisElement {
        /**
         * The actual value to be displayed
         */
        public double value;
        /**
         * Line object to be drawn for a tick
         */
        public Line2D tick = null;
        /**
         * The color the tickmark will be
         */
        public Color tickColor = null;
        /**
         * The value as it was entered for charting
         */
        public Object unfmtValue;
        /**
         * The value as a character string to output
         */
        public String label;
        /**
         * The color the label for the tickmark will be
         */
        public Color labelColor = null;
        /**
         * Optional description for the tick
         */
        public String description = null;
    }

    private void outputTickmarks(){
        // This flag is cleared first so that only the more-than-three-ticks branch below can leave
        // it set.
        honorThresh = false;
        int num = 0;
        double[] tmvs = null;
        // Logarithmic axes take their ticks from the log object.
        if(axisType == 2 && logObject != null){
            num = logObject.tickValues.length;
            tmvs = logObject.tickValues;
            // gGood is false for log ticks and true for ticks taken from a spacer.
            gGood = false;
        } else {
            //Check if regular tickspacer or time tickspacer should be used
            TickSpacer currentTicks =  tickSpacer;
            if (axisFormat != null && axisFormat instanceof SASDateTimeFormat) {
                // The regular tickSpacer is still used if there is no time spacer, or if its data
                // range is not a valid date-time for the format.
                if (timeTickSpacer != null) {
                    if (!(axisFormat instanceof SASDateTimeFormat) ||
                        ZxAxis.isValidDateTime(new double[] {
                        timeTickSpacer.getDataMin(), timeTickSpacer.getDataMax()}, (SASFormat) axisFormat)) {
                        currentTicks = timeTickSpacer;
                    }
                }

            }
            num = currentTicks.getTickValues().length;
            tmvs = currentTicks.getTickValues();
            gGood = true;
        }

        // first and last tick values are equal: keep a single tick
        if(num > 1 && tmvs[0] == tmvs[num-1])num = 1;

        int start = 0;
        int end = num - 1;
        // The range is trimmed only when both bounds are set with userMax >= userMin; the NaN
        // defaults fail that test, so no trimming happens. For example, ticks 0,10,20,30,40 with
        // userMin 5 and userMax 35 give start 1 and end 3, keeping 10,20,30.
        if(useUserSetMinMax && userMax >= userMin) {
            for (int i = 0; i < num - 1; i++) {
                if(tmvs[i] < userMin) start = i + 1;
                if(tmvs[i+1] > userMax) end = i;
            }
        }
        num = end - start + 1;
        // tickMarkValues is replaced and filled under tickMarkValuesLock, the same lock that
        // outputFixedTickMarks holds.
        synchronized(tickMarkValuesLock){
            tickMarkValues = new Object[num];
            if (tickMarkValues == null)
                return;
            int cnt = 0;
            for (int i = start; i <= end; i++) {
                tickMarkValues[cnt] = new Double(tmvs[i]);
                cnt++;
            }

            // only one tickmark value
            if (num == 1 || (num > 1 && ((Double)tickMarkValues[0]).doubleValue() == ((Double)tickMarkValues[num-1]).doubleValue())) {
                if (isXAxis) {
                    minValue = startPoint[0] = tmvs[0]-1;
                    maxValue = endPoint[0] = tmvs[0]+1;
                } else {
                    minValue = startPoint[1] = tmvs[0]-1;
                    maxValue = endPoint[1] = tmvs[0]+1;
                }
                setDefaultFormat(maxValue-minValue);
            } else {
                // Logarithmic axes take their range from the log object's min and max, not from
                // the first and last ticks.
                if(axisType == 2) {
                    minValue = startPoint[getAxisIndex()] = logObject.min;
                    maxValue = endPoint[getAxisIndex()] = logObject.max;
                }
                else if(num <= 3) {
                    minValue = startPoint[getAxisIndex()] = tmvs[0];
                    maxValue = endPoint[getAxisIndex()] = tmvs[num-1];
                } else {
                	// With more than three ticks and a user range, minValue and maxValue keep
                	// their current values, and only the axis end points are updated. Without a
                	// user range, applyThreshold sets the range instead.
                	if(useUserSetMinMax && userMax >= userMin){
                		// keep the user-set range
                		startPoint[getAxisIndex()] = minValue;
                		endPoint[getAxisIndex()] = maxValue;
                	} else {
                		applyThreshold();
                	}
                    // This is the only path that sets honorThresh; every call clears it first.
                    honorThresh = true;
                }
                // The format step is measured between the first two untrimmed ticks, not the kept
                // ones.
                setDefaultFormat(tmvs[1]-tmvs[0]);
            }
        }
        // The next measuring call sees this flag and rebuilds the display list before it measures.
        rebuildRequired = true;
    }

    /**
     * This fills tickMarkValues with n evenly spaced values from min to max inclusive and sets the
     * axis end points to min and max.
     */
    private void outputFixedTickMarks(double min, double max, int num) {
        synchronized(tickMarkValuesLock) {
            // If "num" is negative, keep the current number of tickmarks
            // or use a default of 6
            int n = 0;
            if(num < 0) {
                // When an array already exists, it is reused and overwritten in place, so the tick
                // count stays the same.
                if(tickMarkValues != null) n = tickMarkValues.length;
                else {
                    tickMarkValues = new Object[6];
                    n = 6;
                }
            }
            else {
                n = num;
                tickMarkValues = new Object[num];
            }

            // Equal bounds always give a single tick, whatever num asks for. That tick lies at
            // min, and the axis is then widened by 1 on each side.
            if(min == max) {
                tickMarkValues = new Object[1];
                n = 1;
            }
            if (tickMarkValues == null)
                return;
            gGood = true;
            // because tickMarkValues - Object[] means that we need to auto-box the double.
            if (n > 1) {
                double interval = (max-min)/(n-1);
                // Both end ticks are stored directly so that the last tick is exactly max, not min
                // plus (n-1) times interval with rounding error. For example, min 0, max 10 and
                // num 6 give interval 2 and ticks 0,2,4,6,8,10.
                tickMarkValues[0] = new Double(min);
                tickMarkValues[n-1] = new Double(max);
                for (int i = 1; i < n-1; i++)
                    tickMarkValues[i] = new Double(min+i*interval);
                setDefaultFormat(interval);
            } else if (n == 1) {
                tickMarkValues[0] = new Double(min);
                setDefaultFormat(0.0);
            }

            startPoint[getAxisIndex()] = min;
            endPoint[getAxisIndex()] = max;
            // A zero-length axis is widened to one unit on each side of the value.
            if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
                startPoint[getAxisIndex()] -= 1.0;
                endPoint[getAxisIndex()] += 1.0;
            }
        }

        rebuildRequired = true;
    }

    /**
     * Set the dimensions of the entire chart component area.
     *
     * @param dimension the dimensions of the entire chart component area
     */
    public void setChartAreaDimension(Dimension dimension) {
        setChartAreaDimension(dimension, false);
    }

    /**
     * Set the dimensions of the entire chart component area.
     *
     * @param dimension the dimensions of the entire chart component area
     * @param same      true to size the label font like the value font
     */
    public void setChartAreaDimension(Dimension dimension, boolean same) {
        // dimension must not be null, because its height is read straight away.
        chartAreaDimension = dimension;

        setDefaultFontSize(dimension.height, same);
        // suppressRangeSlider is true for heights of 100 or more. That same value is passed as the
        // slider's visibility.
        suppressRangeSlider = (dimension.height >= 100);
        if (rangeSlider != null)
            rangeSlider.setVisible(suppressRangeSlider);
        setDefaultRangeSliderThumbSize(dimension.height);
        if (timeSplittingPolicy == 0 && splittingTime)
            rebuildRequired = true;
        // Date time axes with minor ticks recompute their tick marks
        // for the new size and force a rebuild.
        if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null) {
            createTickMarkValues(timeTickSpacer.getDataMin(), timeTickSpacer.getDataMax());
            rebuildRequired = true;
        }
        // Once this flag is set, getTickMarkValueHeight lays out the value labels before it
        // measures them.
        stupidChartUsedStupidSetAxisLengthMethod = true;
    }

    /**
     * Set the default font size.
     *
     * @param height the height of chart area
     */
    public void setDefaultFontSize(int height) {
        setDefaultFontSize(height, false);
    }

    private int componentHeight = 0;

    /**
     * Set the default font size.
     *
     * @param height the height of chart area
     * @param same true to size the label font like the value font
     */
    public void setDefaultFontSize(int height, boolean same) {
        int size = 0;

        labelTooSmall = false;
        componentHeight = height;
        // 9002 is the font attribute
        if (!labelStyle.hasUserSetValue(9002)) {
            // When style font sizes are in use, the style's own size is kept and labelTooSmall
            // stays false.
            if (UIUtilities.useStyleFontSizes())
                size = labelStyle.getFont().getSize();
            else {
                if (same) {
                    // The size grows with the square root of the height. For example, a height of
                    // 400 gives 0.5 * 20 = 10 before clamping.
                    size = (int) (0.5 * Math.sqrt(height));
                    // The too-small test uses the unclamped size, so the flag stays set even when
                    // clamping raises the font to the minimum.
                    if (size < axisDefaults.adjustedValueSuppressionSize)
                        labelTooSmall = true;
                    size = (int) Math.max(axisDefaults.minAdjustedValueFontSize,
                            Math.min(axisDefaults.maxAdjustedValueFontSize, size));
                } else {
                    // The axis label is scaled by labelFraction / valueFraction relative to the
                    // value font size.
                    size = (int) (0.5 * Math.sqrt(height) * axisDefaults.labelFraction / axisDefaults.valueFraction);
                    if (size < axisDefaults.adjustedLabelSuppressionSize)
                        labelTooSmall = true;
                    size = (int) Math.max(axisDefaults.minAdjustedLabelFontSize,
                            Math.min(axisDefaults.maxAdjustedLabelFontSize, size));
                }
            }

            Font labelFont = labelStyle.getFont();
            Font f = FontManager.getFont(labelFont.getName(), labelFont.getStyle(), size);
            labelStyle.setFont(f);
            labelStyle.setCurrentValueAsDefault(9002);
        }

        // The flag is cleared before the test, so a user-set value font never counts as too small.
        fontTooSmall = false;
        if (!valueLabelStyle.hasUserSetValue(9002)) {
            if (UIUtilities.useStyleFontSizes())
                size = valueLabelStyle.getFont().getSize();
            else {
                size = (int) (0.5 * Math.sqrt(height));
                if (size < axisDefaults.adjustedValueSuppressionSize)
                    fontTooSmall = true;
                size = (int) Math.max(axisDefaults.minAdjustedValueFontSize,
                        Math.min(axisDefaults.maxAdjustedValueFontSize, size));
            }

            Font valueFont = valueLabelStyle.getFont();
            Font f = FontManager.getFont(valueFont.getName(), valueFont.getStyle(), size);
            valueLabelStyle.setFont(f);
            valueLabelStyle.setCurrentValueAsDefault(9002);
        }
    }

    public boolean isLabelFontTooSmall() {
        return labelTooSmall;
    }

    public boolean isValueFontTooSmall() {
        return fontTooSmall;
    }

    /**
     * Get the maximum width of a tick mark value.
     *
     * @param g the graphics context
     */
    public int getTickMarkValueWidth(Graphics2D g) {
        if (!isVisible()) return 0;
        if (fontTooSmall) return 0;
        // When value labels are hidden but major ticks are shown, 6 pixels are reserved for the
        // ticks alone.
        if (!valueLabelStyle.isVisible()) return majorTickLineStyle.isVisible() ? 6 : 0;
        if (rebuildRequired) {
            // If the build fails, the reported width is 0.
            if (!build(null))
                return 0;
        }

        if (displayList.size() == 0) return 0;
        int resolutionMethod = getCollisionResolution();
        double width = 0.0;
        FontRenderContext frc = null;
        // Without a graphics context, text is measured with an identity transform, antialiasing
        // and fractional metrics.
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);

        Font font = getCurrentValueLabelFont();
        AxisElement e;
        String tklab;
        int size = displayList.size();
        for (int i = 0; i < size; i++) {
            e = (AxisElement) displayList.elementAt(i);
            if (e.label == null || e.label.trim().equals("")) continue;
            tklab = e.label;
            // shorten long labels to their first and last two characters
            if ((resolutionMethod == 6 || resolutionMethod == 7) && tklab.length() >= 9) {
                tklab = e.label.substring(0, 2);
                tklab = tklab.concat("...");
                tklab = tklab.concat(e.label.substring(e.label.length() - 2, e.label.length()));
            }
            TextLayout textString = new TextLayout(tklab, font, frc);
            if (textString.getVisibleAdvance() > width) width = textString.getVisibleAdvance();
        }
        // GAP and the 6-pixel tick are added, and the result is rounded to the nearest pixel.
        width =  width + GAP;
        if (majorTickLineStyle.isVisible())
            width += 6d;

        return (int) (width + 0.5);
    }

    /**
     * Get the width in pixels required on the left (vertical) axes.
     * For the primary vertical axis this includes the tick mark values,
     * the tickmarks, the axis label and the gap.
     * For the horizontal axes, this will be half of the widest tick mark value on that axis.
     *
     * @param g the graphics context
     */
    public int getLeftWidth(Graphics2D g) {
        if (!isVisible())
            return 0;
        double width = 0.0;

        if (isXAxis)
            return (int)(0.5 * getValueWidth(g));

        // Only a primary vertical axis takes space on the left; a secondary vertical axis returns
        // 0 here.
        if (primary)
            width = getTickValueLabelWidth(g);

        return (int)width;
    }

    /**
     * Get the width in pixels required on the right (vertical) axes.
     * This includes the reference line label (for primary right axis)
     * or the tick mark values (for secondary right axis),
     * the axis label,
     * the tickmarks, and the gap.
     * For the horizontal axes, this will be half of the widest tick mark value on that axis.
     *
     * @param g the graphics context
     */
    public int getRightWidth(Graphics2D g) {
        if (!isVisible())
            return 0;
        double width = 0;

        if (isXAxis)
            return (int)(0.5 * getValueWidth(g));

        // On the right, a secondary vertical axis reserves room for its values, and a primary one
        // reserves room for its reference line labels.
        if (!primary)
            width = getTickValueLabelWidth(g);
        else
            width = getReferenceLineLabelWidth(g);

        return (int)width;
    }

    // shared by getLeftWidth() and getRightWidth()
    private int getTickValueLabelWidth(Graphics2D g) {
        if (!isVisible())
            return 0;
        int numInside = 0;              // number of tick mark values inside the axis range
        double width = 0.0d;

        if (!fontTooSmall && displayList !=null) {
            if (valueLabelStyle.isVisible()) {
                Font font = getCurrentValueLabelFont();
                FontRenderContext frc = null;

                if (g != null)
                    frc = g.getFontRenderContext();
                else
                    frc = new FontRenderContext(null, true, true);
                AxisElement e;
                synchronized(displayList) {
                    TextLayout textString;
                    String tklab;
                    int size = displayList.size();
                    for (int i = 0; i < size; i++) {
                        e = (AxisElement) displayList.elementAt(i);
                        if (e.label == null || e.label.trim().equals("")) continue;

                        if (!isXAxis && (e.value >= startPoint[1] && e.value <= endPoint[1] ||
                            e.value <= startPoint[1] && e.value >= endPoint[1]))
                            numInside++;

                        tklab = e.label;
                        textString = new TextLayout(tklab, font, frc);
                        if (textString.getVisibleAdvance() > width)
                            width = textString.getVisibleAdvance();
                    }
                }
            }

            if (majorTickLineStyle.isVisible()) {
                int ts = 6;
                // The 6-pixel tick length is scaled for high DPI. The compound assignment
                // truncates, so a factor of 1.5 gives 9.
                if (SILKUtilities.isScaledUp()) ts *= SILKUtilities.getDPIScaleFactor();
                // GAP separates labels from ticks only when there is label width to separate.
                width += (width != 0d) ? GAP + ts : ts;
            }
        }

        // Hiding value labels also drops the tick width, but the edge GAP and the axis label are
        // still counted below.
        if (hidingValueLabelsIsRequired)
            width = 0.0d;

        // let some space on the left edge of the axis
        width = width + GAP;
        if (labelStyle.isVisible() && !labelTooSmall) {
            double ht = getLabelHeight(g);
            // When global flag 4 is set, the gap beside the axis label is 10 instead of GAP.
            int gap = SILKGlobal.isFlagSet(4) ? 10 : GAP;
            // A zero-height label adds no gap.
            if (ht != 0.0d) {
            	width += ht + (double)gap;
            }
        }

        return (int) (width + 0.5);
    }

    /**
     * Get the width of the widest tick mark value, drawn in the font size in use.
     *
     * @param g the graphics context
     * @return widest tick value width, or 0 if there are too many values for the axis length
     */
    public int getValueWidth(Graphics2D g) {
        if (!isVisible() || !valueLabelStyle.isVisible() || fontTooSmall || displayList.size() == 0)
            return 0;

        int axisLen = isXAxis ? bBox.width : bBox.height;
        int numberOfValuesToDraw = displayList.size();
        // The method gives up when there is more than one value per 5 pixels of axis length. For
        // example, a 200-pixel axis allows 40 values. bBox must be set before this is called.
        if (numberOfValuesToDraw > axisLen / 5)
            return 0;

        // Values are measured at the font size in use, not the style's font size.
        Font font = FontManager.getFont(valueLabelStyle.getFont().getName(), valueLabelStyle.getFont().getStyle(), valueLabelFontSizeInUse);
        int width = 0;
        FontRenderContext frc = null;
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);

        TextLayout textLayout = null;
        for (int i = 0; i < numberOfValuesToDraw; i++) {
            AxisElement e = (AxisElement)displayList.elementAt(i);
            // Measuring stops at the first fake string, so labels after it are not counted.
            if (SILKUtilities.isFakeString(e.label)) break;
            if (e.label == null || e.label.trim().equals("")) continue;
            textLayout = new TextLayout(e.label, font, frc);
            width = Math.max((int)(textLayout.getVisibleAdvance() + 0.5), width);
        }
        return width;
    }

    /**
     * Get the width of a tick mark value.
     *
     * @param g the graphics context
     * @param index index of the value to measure. -1 for last item of the axis.
     * @param fontSize use sized (shrunk) font size
     * @return tick value width
     */
    public int getTickMarkValueWidth(Graphics2D g, int index, boolean fontSize) {
        if (!isVisible() || !valueLabelStyle.isVisible() || fontTooSmall)
            return 0;

        // Unlike the one-argument overload, this overload measures even when the build fails.
        if (rebuildRequired)
            build(null);

        if (displayList.size() == 0)
            return 0;
        Font font;

        if (!fontSize)
            font = valueLabelStyle.getFont();
        else
            font = FontManager.getFont(valueLabelStyle.getFont().getName(), valueLabelStyle.getFont().getStyle(), valueLabelFontSizeInUse);
        // Any negative index selects the last element; a non-negative index must be less than the
        // list size.
        int idx = (index < 0) ? displayList.size() - 1 : index;
        AxisElement e = (AxisElement)displayList.elementAt(idx);

        if (e.label == null || e.label.trim().equals("")) return 0;
        String tklab = e.label;
        int resolutionMethod = getCollisionResolution();
        if ((resolutionMethod == 6 || resolutionMethod == 7) && tklab.length() >= 9) {
            tklab = e.label.substring(0, 2);
            tklab = tklab.concat("...");
            tklab = tklab.concat(e.label.substring(e.label.length() - 2, e.label.length()));
        }

        FontRenderContext frc = null;
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);
        TextLayout textString = new TextLayout(tklab, font, frc);
        return (int)(textString.getVisibleAdvance() + 0.5);
    }

    /**
     * Get the width of a tick mark value in the unsized value label font.
     *
     * @param g the graphics context
     * @param index index of tick mark value to measure
     */
    public int getValueWidth(Graphics2D g, int index) {
        return getTickMarkValueWidth(g, index, false);
    }

    /**
     * Get the height in pixels required on the top (horizontal) axes.
     * This includes the reference line label (for primary top axis)
     * or the tick mark values (for secondary top axis),
     * the axis label,
     * the tickmarks, and the gap.
     * For the vertical axes, this will be zero.
     *
     * @param g the graphics context
     */
    public int getTopHeight(Graphics2D g) {
        if (!isVisible()) return 0;
        int height = 0;

        if (isXAxis) {
            // On a horizontal axis, only a secondary axis puts its values on top; a primary one
            // needs only its reference line label height.
            if (!primary) {
                height = getTickMarkValueHeight(g);
                if (labelStyle.isVisible()) {
                    double ht = getLabelHeight(g);
                    // In the default position, the label is stacked beside the values with GAP
                    // between them. Otherwise it overlaps the values, so only the taller of the
                    // two counts.
                    if (defaultLabelPosition)
                        height = (int) (height + (height != 0 ? GAP + ht : ht));
                    else
                        height = (int) Math.max(height, ht);
                }
            } else {
                height = getReferenceLineLabelHeight(g);
            }
        }

        return (height);
    }

    /**
     * Get the height in pixels required on the bottom axes.
     * For a primary axis this includes the tick mark values,
     * the axis label, the tickmarks, and the gap; otherwise it is zero.
     *
     * @param g the graphics context
     */
    public int getBottomHeight(Graphics2D g) {
        if (!isVisible()) return 0;
        int height = 0;
        if (primary) {
            height = getTickMarkValueHeight(g);
            if (labelStyle.isVisible() && !labelTooSmall) {
                double ht = getLabelHeight(g);
                // In the default position, the axis label adds its height plus two GAPs below the
                // values.
                if (defaultLabelPosition)
                    height = (int) (height + (ht + 2*GAP));
                else
                    height = (int) Math.max(height, ht);

                // When global flag 4 is set, one more GAP is added.
                if (SILKGlobal.isFlagSet(4))
                	height += GAP;
            }
        }

        return (height);
    }

    private int getTickMarkValueHeight_default(FontRenderContext frc) {
        double height = 0.0;
        int size = displayList.size();
        Font font = valueLabelStyle.getFont();
        // The font is resized to the size in use before measuring.
        font = font.deriveFont((float)valueLabelFontSizeInUse);
        double textHeight = 0;

        if (!hidingValueLabelsIsRequired) {
            for (int i = 0; i < size; i++) {
                AxisElement e = (AxisElement)displayList.elementAt(i);

                if (e.label == null || e.label.trim().equals("")) continue;
                TextLayout textString = new TextLayout(e.label, font, frc);

                // The height of the tallest label is used, from ascent plus descent.
                textHeight = textString.getAscent() + textString.getDescent();
                if(textHeight > height) height = textHeight;
            }
        }

        return  (int)(height + 0.5);
    }

    private int getTickMarkValueHeight_stagger(FontRenderContext frc) {
        int size_no_stagger = getTickMarkValueHeight_default(frc);
        // Staggered discrete labels and split time labels take two rows, so the height is doubled.
        if ((isDiscrete() && resolutionPolicyForValueLabelsIsRequired) || splittingTime)
            return 2 * size_no_stagger;
        else
            return size_no_stagger;
    }

    private int getTickMarkValueHeight_rotate(FontRenderContext frc) {
        int size;
        Font font = getCurrentValueLabelFont();
        AxisElement e;

        double height = 0;
        size = displayList.size();

        for (int i = 0; i < size; i++) {
            e = (AxisElement) displayList.elementAt(i);
            if (e.label == null || e.label.trim().equals("")) continue;
            if (SILKUtilities.isFakeString(e.label)) continue;
            TextLayout textLayout = new TextLayout(e.label, font, frc);
            // Rotated labels need vertical room equal to the widest label's advance.
            if (height < textLayout.getVisibleAdvance())
                height = textLayout.getVisibleAdvance();
        }

        // Resolution methods 4 and 5 add half the font size.
        if (resolutionPolicyForValueLabelsIsRequired && (getCollisionResolution() == 4 || getCollisionResolution() == 5))
            height += font.getSize() / 2;

        // The height is rounded and one extra pixel is added; for example, 20.3 gives 21.
        return  (int)(height + 1.5);
    }

    /**
     * Get the height required for the tick mark values on the horizontal axes.
     *
     * @param g the graphics context
     */
    public int getTickMarkValueHeight(Graphics2D g) {
        if (!isVisible() || fontTooSmall) return 0;
        // When value labels are hidden, 6 pixels are reserved for visible major ticks; otherwise
        // GAP is reserved.
        if (!valueLabelStyle.isVisible()) return majorTickLineStyle.isVisible() ? 6 : GAP;
        if (rebuildRequired)
            build(null);

        FontRenderContext frc = null;
        if (g != null)
            frc = g.getFontRenderContext();
        else
            frc = new FontRenderContext(null, true, true);

        // Labels are laid out before the empty and hidden checks that follow.
        if (stupidChartUsedStupidSetAxisLengthMethod)
            layoutValueLabels(g);
        if (displayList.size() == 0 || hidingValueLabelsIsRequired)
            return 0;

        int height = 0;

        if (resolutionPolicyForValueLabelsIsRequired) {
            switch (getCollisionResolution()) {
                case 0:
                case 2:
                case 6:
                case 7:
                case 8:
                    height = getTickMarkValueHeight_default(frc);
                    if (splittingTime)
                        height = 2 * height;
                    break;
                case 1:
                case 3:
                    height = getTickMarkValueHeight_stagger(frc);
                    break;
                case 4:
                case 5:
                    height = getTickMarkValueHeight_rotate(frc);
                    break;
                // An unlisted method adds no label height, leaving only GAP and the tick.
                default:
                    break;
            }
        } else {
            height = getTickMarkValueHeight_default(frc);
            if (splittingTime)
                height = 2 * height;
        }

        if (hidingValueLabelsIsRequired)
            return 0;
        // GAP and the 6-pixel major tick are added below the values.
        height += GAP;
        if (majorTickLineStyle.isVisible())
            height += 6;

        return height;
    }
}
