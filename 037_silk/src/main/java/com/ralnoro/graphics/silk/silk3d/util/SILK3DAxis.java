package com.ralnoro.graphics.silk.silk3d.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.AxisDefaults;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Axis wrapping a RectangularAxis and its NumericMapper.
 */
public class SILK3DAxis implements AxisInterface, PropertyInterface, RenderInterface, TextListenerInterface {

    private static final int DEFAULT_MAJOR_TICKS = 6;
    private RectangularAxis axis = null;
    private LineAttrib axisLineStyle = null;
    private LineAttrib gridLineStyle = null;
    private LineAttrib majorTicksStyle = null;
    private LineAttrib minorTicksStyle = null;
    private TextAttrib labelTextStyle = null;
    private TextAttrib valuesTextStyle = null;
    private NumericMapper mapper = null;
    /**
     * Set when the discrete range has no values. The axis then hides its title, labels and tick
     * marks.
     */
    private boolean constantMapper = false;
    private ContinuousTickSpacer tickSpacer = null;
    protected Vector redrawListeners;
    /**
     * Padding is kept at both ends and uses the same units as axisSize, the length the mapper
     * output is spread over.
     */
    private double padding = 0;
    private double axisSize = 1;
    /**
     * True until a build succeeds. Setters that change mapping inputs set it again.
     */
    private boolean rebuildRequired = true;
    private boolean fireEvents = true;
    private Object low = null;
    private Object high = null;
    private int nMajor = -1;
    private int nMinor = -1;
    private Object[] values = null;
    private boolean autoCalculate = true;
    private boolean forceInteger = false;
    private int maxTicks = DEFAULT_MAJOR_TICKS;
    protected PropertyList pending = null;
    private SILK3DAxisSet axisSet = null;
    private boolean visible = true;
    /**
     * Selects which text style keys 9001 and 9002 address: tick values when true, the title when
     * false.
     */
    private boolean isValues = true;
    /**
     * Computed in setDefaultFontSize from the unclipped font size, and ignored once the user sets
     * a font.
     */
    private boolean labelTooSmall = false;
    private boolean valueTooSmall = false;
    private Font labelFont = null;
    private Font valueFont = null;
    private AxisDefaults axisDefaults = null;
    private ContinuousRange numericRange = null;
    private DiscreteRange discreteRange = null;
    protected RangeModel rangeModel = null;

    /**
     * Constructor
     */
    public SILK3DAxis(SILK3DAxisSet axisSet, RectangularAxis inAxis, NumericMapper inMapper) {
        // The axis and mapper are adopted only as a pair. A half-given pair leaves both null until
        // setRectangularAxis is called.
        if ((inAxis != null) && (inMapper != null)) {
            this.setRectangularAxis(inAxis, inMapper);
        }
        this.axisSet = axisSet;
        this.axisDefaults = new AxisDefaults();
        this.axisLineStyle = new LineAttrib();
        // Title and tick label fonts start at 16 and 12. The cached copies below give
        // setDefaultFontSize the font name and style to resize.
        this.labelTextStyle = new TextAttrib(null, FontManager.getFont(this.axisDefaults.labelFontName, this.axisDefaults.labelFontType, 16));
        this.labelTextStyle.setFormatSupported(false);
        this.labelTextStyle.setEffectsSupported(false);
        this.labelTextStyle.setJustifySupported(false);
        // Both text styles report changes through textUpdated, which marks a rebuild and redraws.
        this.labelTextStyle.addTextListener(this);
        this.valuesTextStyle = new TextAttrib(null, FontManager.getFont(this.axisDefaults.valueFontName, this.axisDefaults.valueFontType, 12));
        this.valuesTextStyle.setFormatSupported(false);
        this.valuesTextStyle.setEffectsSupported(false);
        this.valuesTextStyle.setJustifySupported(false);
        this.valuesTextStyle.addTextListener(this);
        this.majorTicksStyle = new LineAttrib();
        this.minorTicksStyle = new LineAttrib();
        this.gridLineStyle = new LineAttrib();
        this.labelFont = this.labelTextStyle.getFont();
        this.valueFont = this.valuesTextStyle.getFont();
        this.tickSpacer = new ContinuousTickSpacer();
        this.redrawListeners = new Vector();
        this.pending = new PropertyList();
    }

    /**
     * Constructor
     */
    public SILK3DAxis(SILK3DAxisSet axisSet) {
        this(axisSet, null, null);
    }

    /**
     * Save the memory.
     */
    public void dispose() {
        // After dispose the object must not be used, because the setters and fireRedrawEvent
        // dereference the fields cleared here.
        this.axis = null;
        this.axisLineStyle = null;
        this.gridLineStyle = null;
        this.majorTicksStyle = null;
        this.minorTicksStyle = null;
        this.labelTextStyle = null;
        this.valuesTextStyle = null;
        this.mapper = null;
        this.tickSpacer = null;
        if (this.redrawListeners != null) {
            this.redrawListeners.removeAllElements();
            this.redrawListeners = null;
        }
        this.low = null;
        this.high = null;
        this.values = null;
        this.pending = null;
        this.axisSet = null;
        this.labelFont = null;
        this.valueFont = null;
        this.axisDefaults = null;
    }

    /**
     * Set the new RectangularAxis.
     * 
     * @param inAxis
     *            - the underlying RectangularAxis to wrap.
     * @param inMapper
     *            the NumericMapper to use
     */
    public void setRectangularAxis(RectangularAxis inAxis, NumericMapper inMapper) {
        // A null axis or mapper leaves the current pair unchanged.
        if ((inAxis == null) || (inMapper == null)) {
            return;
        }
        this.axis = inAxis;
        this.mapper = inMapper;
        this.rebuildRequired = true;
    }

    /**
     * Clear the RectangularAxis.
     */
    public void resetAxis() {
        // The value format is dropped with the mapper, so a character or numeric format chosen for
        // the old mapper is not applied to a new one.
        this.axis = null;
        this.mapper = null;
        this.valuesTextStyle.setFormat(null);
        // axisSize goes back to 1 without calling setRectangularAxisSize, and the next axis's
        // length is left as it was.
        this.axisSize = 1;
        this.rebuildRequired = true;
    }

    /**
     * Get the RectangularAxis
     * 
     * @return axis - the underlying RectangularAxis.
     */
    public RectangularAxis getAxis() {
        return this.axis;
    }

    /**
     * Get the current style for the axis line.
     * 
     * @return LineAttrib the site for the axis line attributes
     */
    public LineStyleInterface getLine() {
        return this.axisLineStyle;
    }

    /**
     * Set the current style for the axis line.
     * 
     * @param line
     *            - the boolean, color, or LineStyle
     * @return boolean - successful?
     */
    public boolean setLine(Object line) {
        if (line == null) {
            return false;
        }
        // A style argument replaces the held LineAttrib with a new one built from it. The other
        // types change the current one in place.
        if (line instanceof LineStyleInterface) {
            this.axisLineStyle = new LineAttrib((LineStyleInterface) line);
        } else if (line instanceof Boolean) {
            this.axisLineStyle.setVisible(((Boolean) line).booleanValue());
        } else if (line instanceof Color) {
            this.axisLineStyle.setColor((Color) line);
        } else if (line instanceof Number) {
            this.axisLineStyle.setWidth(((Number) line).intValue());
        } else {
            return false;
        }
        // Without an axis the change is only stored in the style, and setAxisAttributes applies it
        // at the next build or applyStyle.
        if (this.axis != null) {
            this.setLineAttributes();
            this.fireRedrawEvent(1);
        }
        return true;
    }

    /**
     * Get the current style for the axis label
     * 
     * @return TextStyleInterface - the site for the axis label
     */
    public TextStyleInterface getLabel() {
        return this.labelTextStyle;
    }

    /**
     * Set the current style for the axis label
     * 
     * @param labelIn
     *            - the boolean, color, or TextStyleInterface
     * @return boolean - successful?
     */
    @Override
    public boolean setLabel(Object labelIn) {
        if (labelIn == null) {
            return false;
        }
        if (labelIn instanceof TextStyleInterface) {
            this.labelTextStyle = new TextAttrib((TextStyleInterface) labelIn);
        } else if (labelIn instanceof String) {
            this.labelTextStyle.setText(labelIn);
        } else if (labelIn instanceof Boolean) {
            this.labelTextStyle.setVisible(((Boolean) labelIn).booleanValue());
        } else if (labelIn instanceof Color) {
            this.labelTextStyle.setColor((Color) labelIn);
        } else if (labelIn instanceof Font) {
            this.labelTextStyle.setFont(labelIn);
        } else if (labelIn instanceof SASFormat) {
            this.labelTextStyle.setFormat(labelIn);
        } else {
            return false;
        }
        if (this.axis != null) {
            this.setLabelAttributes();
            this.fireRedrawEvent(1);
        }
        return true;

    }

    /**
     * Get the string for the axis label
     * 
     * @return string
     */
    public String getLabelString() {
        return this.labelTextStyle.getTextString();
    }

    /**
     * Get the current style for the tick labels
     * 
     * @return TextStyleInterface - the site for the tick labels
     */
    @Override
    public TextStyleInterface getValues() {
        return this.valuesTextStyle;
    }

    /**
     * Set the current style for the tick labels
     * 
     * @param valuesIn
     *            - the boolean, color, or TextStyleInterface
     * @return boolean - successful?
     */
    @Override
    public boolean setValues(Object valuesIn) {
        if (valuesIn == null) {
            return false;
        }
        if (valuesIn instanceof TextStyleInterface) {
            this.valuesTextStyle = new TextAttrib((TextStyleInterface) valuesIn);
        } else if (valuesIn instanceof String) {
            this.valuesTextStyle.setText(valuesIn);
        } else if (valuesIn instanceof Boolean) {
            this.valuesTextStyle.setVisible(((Boolean) valuesIn).booleanValue());
        } else if (valuesIn instanceof Color) {
            this.valuesTextStyle.setColor((Color) valuesIn);
        } else if (valuesIn instanceof Font) {
            this.valuesTextStyle.setFont(valuesIn);
        } else if (valuesIn instanceof SASFormat) {
            // With a mapper present, a string mapper accepts only character formats and numeric
            // mappers accept only non-character formats. Before a mapper is set, any format is
            // accepted.
            if (this.mapper != null) {
                if (this.mapper instanceof StringToNumericMapper) {
                    if (!((SASFormat) valuesIn).isCharacterFormat()) {
                        return false;
                    }
                } else {
                    if (((SASFormat) valuesIn).isCharacterFormat()) {
                        return false;
                    }
                }
            }
            this.valuesTextStyle.setFormat(valuesIn);
        } else {
            return false;
        }
        if (this.axis != null) {
            this.setValueAttributes();
            this.fireRedrawEvent(1);
        }
        return true;
    }

    /**
     * Get the current style for the major tick marks
     * 
     * @return LineStyleInterface - the site for the major tick marks
     */
    public LineStyleInterface getMajorTicks() {
        return this.majorTicksStyle;
    }

    /**
     * Set the current style for the major tick marks
     * 
     * @param ticks
     *            - the boolean, color, or LineStyleInterface
     * @return boolean - successful?
     */
    public boolean setMajorTicks(Object ticks) {
        if (ticks == null) {
            return false;
        }
        if (ticks instanceof LineStyleInterface) {
            this.majorTicksStyle = new LineAttrib((LineStyleInterface) ticks);
        } else if (ticks instanceof Boolean) {
            this.majorTicksStyle.setVisible(((Boolean) ticks).booleanValue());
        } else if (ticks instanceof Color) {
            this.majorTicksStyle.setColor((Color) ticks);
        } else if (ticks instanceof Number) {
            this.majorTicksStyle.setWidth(((Number) ticks).intValue());
        } else {
            return false;
        }

        if (this.axis != null) {
            this.setMajorTickAttributes();
            this.fireRedrawEvent(1);
        }
        return true;
    }

    /**
     * Get the current style for the minor tick marks
     * 
     * @return null
     */
    public LineStyleInterface getMinorTicks() {
        return null;
    }

    /**
     * Set the current style for the minor tick marks
     * 
     * @param ticks
     *            - the boolean, color, or LineStyleInterface
     * @return boolean - successful?
     */
    public boolean setMinorTicks(Object ticks) {
        if (ticks == null) {
            return false;
        }
        if (ticks instanceof LineStyleInterface) {
            this.minorTicksStyle = new LineAttrib((LineStyleInterface) ticks);
        } else if (ticks instanceof Boolean) {
            this.minorTicksStyle.setVisible(((Boolean) ticks).booleanValue());
        } else if (ticks instanceof Color) {
            this.minorTicksStyle.setColor((Color) ticks);
        } else if (ticks instanceof Number) {
            this.minorTicksStyle.setWidth(((Number) ticks).intValue());
        } else {
            return false;
        }

        if (this.axis != null) {
            this.setMinorTickAttributes();
            this.fireRedrawEvent(1);
        }
        return true;
    }

    /**
     * Get the current style for the grid lines
     * 
     * @return LineStyleInterface - the site for the grid lines
     */
    public LineStyleInterface getGridLines() {
        return this.gridLineStyle;
    }

    /**
     * Set the current style for the grid lines
     * 
     * @param lines
     *            - the boolean, color, or LineStyleInterface
     * @return boolean - successful?
     */
    public boolean setGridLines(Object lines) {
        if ((this.gridLineStyle == null) || (lines == null)) {
            return false;
        }
        if (lines instanceof LineStyleInterface) {
            this.gridLineStyle = new LineAttrib((LineStyleInterface) lines);
        } else if (lines instanceof Boolean) {
            this.gridLineStyle.setVisible(((Boolean) lines).booleanValue());
        } else if (lines instanceof Color) {
            this.gridLineStyle.setColor(lines);
        } else if (lines instanceof Number) {
            this.gridLineStyle.setWidth(((Number) lines).intValue());
        }
        // Grid lines are drawn through the axis set, and a redraw fires only when the axis set
        // reports that it applied the style.
        if (this.axisSet != null) {
            if (this.axisSet.setGridLines(this, this.gridLineStyle)) {
                this.fireRedrawEvent(1);
            }
        }
        return true;
    }

    /**
     * Set the axis parameters. <br/>
     * (min, max) - specify the range for interval axes<br/>
     * (nMajor, nMinor) - number of tick intervals<br/>
     * values - exact values for tick marks<br/>
     * A negative number for either nMajor or nMinor implies non-use of that factor<br/>
     * Non-existant values should be specified as null<br/>
     * 
     * @param low
     *            - low data value (type: Number),
     * @param high
     *            - high data value (type: Number)
     * @param nMajor
     *            - desired number of major ticks
     * @param nMinor
     *            - number of minor divisions per major division
     * @param values
     *            - array of suggested tick values
     * @param autoCalculate
     *            - should the axis be shopped to "nice" values?
     * @param equallySpacedDiscrete
     *            ignored
     * @return boolean - return true if successful
     */
    public boolean setAxis(Object low, Object high, int nMajor, int nMinor, Object[] values, Boolean autoCalculate, Boolean equallySpacedDiscrete) {
        // An end that is not a finite Number is ignored, and the previous low or high is kept.
        if ((low != null) && (low instanceof Number) && !Double.isInfinite(((Number) low).doubleValue()) && !Double.isNaN(((Number) low).doubleValue())) {
            this.low = low;
        }
        if ((high != null) && (high instanceof Number) && !Double.isInfinite(((Number) high).doubleValue()) && !Double.isNaN(((Number) high).doubleValue())) {
            this.high = high;
        }
        this.nMajor = nMajor;
        this.nMinor = nMinor;
        // A null array keeps the previous values. The tick counts, on the other hand, are always
        // overwritten.
        if (values != null) {
            this.values = values;
        }
        // A null autoCalculate means auto-scaling is on.
        if (autoCalculate == null) {
            this.autoCalculate = true;
        } else {
            this.autoCalculate = autoCalculate.booleanValue();
        }
        this.rebuildRequired = true;
        this.fireRedrawEvent(1);
        return true;

    }

    /**
     * Return if the axis is processed to have "nice" or "auto" values.
     * 
     * @return autoCalculate
     */
    public boolean isAxisAutoCalculated() {
        return this.autoCalculate;
    }

    /**
     * The returned data values are (min, max) for the limits of the specified axis or null if they can't be determined.
     * 
     * @param high
     * @param screen
     * @return double[]
     */
    public double[] getEndPoint(boolean high, boolean screen) {
        // Screen coordinates are never reported, and null is returned.
        if (screen) {
            return null;
        }
        if (this.mapper instanceof ContinuousRangeToNumericMapper) {
            ContinuousRangeToNumericMapper crtnm = (ContinuousRangeToNumericMapper) this.mapper;
            return new double[] { crtnm.getInputMin(), crtnm.getInputMax() };
        } else if ((Object) this.mapper instanceof NumericToNumericMapper) {
            // For discrete numbers the ends are the first and last stored values. They match the
            // min and max only when values are in ascending order.
            if ((this.values != null) && (this.values.length >= 2)) {
                double[] endValues = new double[2];
                endValues[0] = ((Number) this.values[0]).doubleValue();
                endValues[1] = ((Number) this.values[this.values.length - 1]).doubleValue();
                return endValues;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The data values of the tick marks in the axis, not supported.
     * 
     * @param formatted
     * @return a null
     */
    public Object[] getTickMarkValues(boolean formatted) {
        return null;
    }

    /**
     * The number of major tick marks of a continuous axis, 0 otherwise
     * 
     * @return number of labels
     */
    public int getNumberMajorTicks() {
        int count = 0;
        if (this.mapper instanceof ContinuousRangeToNumericMapper) {
            count = ((ContinuousRangeToNumericMapper) this.mapper).getLabelCount();
        }
        return count;
    }

    /**
     * The number of minor tick marks
     * 
     * @return number of minor ticks
     */
    public int getNumberMinorTicks() {
        // This needs an axis, because there is no null check here.
        return this.axis.getStyle().getMinorTickStyle().getMinorTickCount();
    }

    /**
     * Ignored
     * 
     * @param multi
     */
    public void setMultiRole(boolean multi) {
    }

    /**
     * Ignored
     * 
     * @param value
     * @param label
     * @return null
     */
    @Override
    public ReferenceLineInterface addReferenceLine(Object value, String label) {
        return null;
    }

    /**
     * Ignored
     * 
     * @param id
     * @param nearest
     * @return false
     */
    public boolean removeReferenceLine(Object id, boolean nearest) {
        return false;
    }

    /**
     * Ignored
     * 
     * @return false
     */
    public boolean removeAllReferenceLines() {
        return false;
    }

    /**
     * Ignored
     * 
     * @param value
     * @param nearest
     * @return null
     */
    public ReferenceLineInterface getReferenceLineByValue(Object value, boolean nearest) {
        return null;
    }

    /**
     * Ignored
     * 
     * @param index
     * @return null
     */
    public ReferenceLineInterface getReferenceLine(int index) {
        return null;
    }

    /**
     * Ignored
     * 
     * @return zero
     */
    public int getNumberReferenceLines() {
        return 0;
    }

    /**
     * Set the rangeModel Object.
     * 
     * @param rm
     *            RangeModel to use.
     * @return boolean true if successful.
     */
    public boolean setRangeModel(Object rm) {
        if (rm == null) {
            // The axis set is the listener on the range model. Replacing or clearing the model
            // must first unregister it from the old one.
            if (this.rangeModel != null) {
                this.rangeModel.removePropertyChangeListener(this.axisSet);
            }
            this.rangeModel = null;
            return true;
        } else if (rm instanceof RangeModel) {
            if (this.rangeModel != null) {
                this.rangeModel.removePropertyChangeListener(this.axisSet);
            }
            this.rangeModel = (RangeModel) rm;
            this.rangeModel.addPropertyChangeListener(this.axisSet);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the rangeModel Object for this Axis.
     * 
     * @param createFlag
     *            true to create a RangeModel if one doesn't exist, false to return null if none is defined
     * @return a RangeModel if one has been defined or createFlag is true, null otherwise.
     */
    public Object getRangeModel(boolean createFlag) {
        // The model is created lazily. getPropertyValue(256) passes true, so reading that property
        // creates a model.
        if (createFlag && (this.rangeModel == null)) {
            this.rangeModel = new RangeModel();
            this.rangeModel.addPropertyChangeListener(this.axisSet);
        }
        return this.rangeModel;
    }

    /**
     * Gets the time splitting policy used by this axis.
     * 
     * @return always 0
     */
    public int getTimeSplittingPolicy() {
        return 0;

    }

    /**
     * Ignored
     * 
     * @param policy
     */
    public void setTimeSplittingPolicy(int policy) {
    }

    /**
     * Is the axis a "fixed" axis (not interactively rotated/translated)
     * 
     * @return false -- not supported yet.
     */
    public boolean isFixedFormat() {
        return false;
    }

    /**
     * Ingored.
     * 
     * @param fix
     *            Fix/unfix the axis to rotating/translating.
     */
    public void setFixedFormat(boolean fix) {
    }

    /**
     * Ignored.
     * 
     * @param thresholdVal
     *            threshold value
     */
    public void setThreshold(double thresholdVal) {
    }

    /**
     * Return null.
     * 
     * @return null
     * @param transformType
     *            type of transformation whose data is requested.
     */
    public Object getTransformInfo(int transformType) {
        return null;
    }

    /**
     * Always returns 1.
     * 
     * @return Indicates current transformation of axis
     */
    public int getTransformType() {
        return 1;
    }

    /**
     * Nothing is done
     * 
     * @param type
     *            Type of transformation desired
     * @param transInfo
     *            Optional value needed for some transforms
     */
    public void setTransformType(int type, Object transInfo) {
    }

    /**
     * Notify the redrawListeners of specified type
     * 
     * @param type
     *            - 1 (redraw), 2 (bounding box changed), or 3 (outer margin changed)
     */
    protected void fireRedrawEvent(int type) {
        // While events are off, every redraw request is dropped, not queued.
        if (!this.fireEvents) {
            return;
        }
        final RedrawEvent event = new RedrawEvent(this);
        event.type = type;
        for (int i = 0; i < this.redrawListeners.size(); i++) {
            final RedrawListener redrawListener = (RedrawListener) this.redrawListeners.elementAt(i);
            // Any type other than 1, 2 or 3 notifies no listener.
            switch (type) {
            case 1:
                redrawListener.redraw(event);
                break;
            case 2:
                redrawListener.boundingBoxChanged(event);
                break;
            case 3:
                redrawListener.outerMarginChanged(event);
                break;
            }
        }
    }

    /**
     * Add a redrawListener to the vector
     */
    public void addRedrawListener(RedrawListener listener) {
        // A listener is added at most once.
        if (!this.redrawListeners.contains(listener)) {
            this.redrawListeners.addElement(listener);
        }
    }

    /**
     * Remove a redrawListener from the vector
     */
    public void removeRedrawListener(RedrawListener listener) {
        if (this.redrawListeners.contains(listener)) {
            this.redrawListeners.removeElement(listener);
        }
    }

    /**
     * Remove all redrawListeners from the vector
     */
    public void removeAllRedrawListeners() {
        this.redrawListeners.removeAllElements();
    }

    /**
     * Set the axis attributes
     */
    private void setAxisAttributes() {

        if (this.axis == null) {
            return;
        }

        this.axis.setIgnoreFudge(true);
        this.axis.setLabelMargin(0);

        /** Set the overlap option **/
        final String[] fit = { "thin" };
        this.axis.setFitAlgorithm(fit);

        /** Set the manual style attributes **/
        this.setLineAttributes();
        this.setLabelAttributes();
        this.setValueAttributes();
        this.setMajorTickAttributes();
        this.setMinorTickAttributes();

    }

    /**
     * Set the line attributes
     */
    private void setLineAttributes() {

        if (this.axis == null) {
            return;
        }

        final AxisStyle style = this.axis.getStyle();

        // The axis line is shown only when the axis is visible and the value font is either large
        // enough or set by the user. Unlike the title, labels and ticks, it ignores
        // constantMapper.
        if (this.visible && (!this.valueTooSmall || this.valuesTextStyle.hasUserSetValue(9002))) {
            style.setAxisLineOn(this.axisLineStyle.isVisible());
        } else {
            style.setAxisLineOn(false);
        }
        style.setAxisLineColor(this.axisLineStyle.getColor());
        style.setLineWidth(this.axisLineStyle.getWidth());

    }

    /**
     * Set the label attributes
     */
    private void setLabelAttributes() {

        if (this.axis == null) {
            return;
        }

        final TextStyle titleStyle = this.axis.getStyle().getTitleStyle();

        // The title needs a non-constant mapper and a visible axis. It also needs a label font
        // that was not judged too small, unless the user set the font under key 9002, the key
        // setDefaultFontSize records.
        if (!this.constantMapper && this.visible && (!this.labelTooSmall || this.labelTextStyle.hasUserSetValue(9002))) {
            this.axis.getStyle().setTitleOn(this.labelTextStyle.isVisible());
        } else {
            this.axis.getStyle().setTitleOn(false);
        }
        this.axis.title.setValue(this.labelTextStyle.getTextString());
        titleStyle.setColor(this.labelTextStyle.getColor());
        titleStyle.setFont(this.labelTextStyle.getFont());

    }

    /**
     * Set the value attributes
     */
    private void setValueAttributes() {

        if (this.axis == null) {
            return;
        }
        final TextStyle labelStyle = this.axis.getStyle().getLabelStyle();

        if (!this.constantMapper && this.visible && (!this.valueTooSmall || this.valuesTextStyle.hasUserSetValue(9002))) {
            this.axis.getStyle().setLabelsOn(this.valuesTextStyle.isVisible());
        } else {
            this.axis.getStyle().setLabelsOn(false);
        }
        this.axis.labelColor.setValue(this.valuesTextStyle.getColor());
        labelStyle.setFont(this.valuesTextStyle.getFont());

        // A null SASFormat clears the mapper format, and any other format reaches the mapper
        // wrapped in a GTKFormat.
        if (this.mapper != null) {
            final SASFormat format = (SASFormat) this.valuesTextStyle.getFormat();
            if (format == null) {
                this.mapper.setFormat(null);
            } else {
                this.mapper.setFormat(new GTKFormat(format));
            }
        }

    }

    /**
     * Set the major tick attributes
     */
    private void setMajorTickAttributes() {
        if (this.axis == null) {
            return;
        }
        final TickMarkStyle majorStyle = this.axis.getStyle().getMajorTickStyle();

        // The tick marks follow the same rule as the tick labels, including the value font size
        // check.
        if (!this.constantMapper && this.visible && (!this.valueTooSmall || this.valuesTextStyle.hasUserSetValue(9002))) {
            this.axis.getStyle().setMajorTickMarksOn(this.majorTicksStyle.isVisible());
        } else {
            this.axis.getStyle().setMajorTickMarksOn(false);
        }
        majorStyle.setColor(this.majorTicksStyle.getColor());
        majorStyle.setLineWidth(this.majorTicksStyle.getWidth());

    }

    /**
     * Set the minor tick attributes
     */
    private void setMinorTickAttributes() {
        if (this.axis == null) {
            return;
        }
        final TickMarkStyle minorStyle = this.axis.getStyle().getMinorTickStyle();

        if (!this.constantMapper && this.visible && (!this.valueTooSmall || this.valuesTextStyle.hasUserSetValue(9002))) {
            this.axis.getStyle().setMinorTickMarksOn(this.minorTicksStyle.isVisible());
        } else {
            this.axis.getStyle().setMinorTickMarksOn(false);
        }
        minorStyle.setColor(this.minorTicksStyle.getColor());
        minorStyle.setLineWidth(this.minorTicksStyle.getWidth());

    }

    /**
     * Ignored
     * 
     * @return false
     */
    public boolean create(Object createData) {
        return false;
    }

    /**
     * Is a rebuild required when build is called?
     * 
     * @return rebuildRequired
     */
    public boolean isRebuildRequired() {
        return this.rebuildRequired;
    }

    /**
     * If rebuildRequired is true or data is true, true is returned.
     * 
     * @param buildData
     */
    protected boolean isRebuildRequired(Object buildData) {

        // Check instance variable
        if (this.rebuildRequired) {
            return true;
        }

        // Check data
        if (buildData instanceof Boolean) {
            final Boolean b = (Boolean) buildData;
            if (b.booleanValue() == true) {
                return true;
            }
        }

        // Not rebuildRequired
        return false;

    }

    /**
     * Rebuild the Axis if it's not clean or it is forced (data is true)
     * 
     * @param buildData
     * @return boolean - successful?
     */
    public boolean build(Object buildData) {
        // A Boolean.TRUE argument forces a rebuild even when nothing is marked dirty.
        if (!this.isRebuildRequired(buildData)) {
            return true;
        }
        // Without both an axis and a mapper nothing can be built. This returns false and
        // rebuildRequired stays set.
        if ((this.axis == null) || (this.mapper == null)) {
            return false;
        }
        // The attributes are pushed first, which sets the mapper's format. After that the mapper
        // is reconnected to the data.
        this.setAxisAttributes();
        final boolean success = this.setupAxisMapper();
        // rebuildRequired is cleared only on success, so a failed build is retried on the next
        // call even without forcing.
        this.rebuildRequired = !success;
        if (success) {
            this.fireRedrawEvent(1);
        }
        return success;
    }

    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        return this.build(buildData);
    }

    /**
     * Returns true if this axis represents a discrete data range (as opposed to a continuous one) for example, this would return true for a string axis
     */
    private boolean isDiscrete() {
        // Any mapper that is not a continuous range mapper, including no mapper at all, counts as
        // discrete.
        if (this.mapper instanceof ContinuousRangeToNumericMapper) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the data range. For a continuous axis, the range corresponds to the min and max of the axis. For a discrete axis, the range corresponds to the allowed values.
     * 
     * @param range
     *            The range of values represented by the axis
     * @return true if the range was set successfully
     */
    public boolean setRange(DataRange range) {
        if (range == null) {
            this.numericRange = null;
            this.discreteRange = null;
            return false;
        }
        // The range is stored before the mapper check. getDataRange therefore reports it even when
        // this method returns false because no mapper is set yet.
        if (range instanceof ContinuousRange) {
            this.numericRange = (ContinuousRange) range;
            this.discreteRange = null;
        } else if (range instanceof DiscreteRange) {
            this.numericRange = null;
            this.discreteRange = (DiscreteRange) range;
        }

        // Get the data range values from the discreteRange and use low,high for numericRange
        if (this.mapper == null) {
            return false;
        }

        // The constant flag is cleared on every call that gets past the mapper check, so only the
        // latest range decides it.
        this.constantMapper = false;
        if ((this.mapper instanceof StringToNumericMapper) || ((Object) this.mapper instanceof NumericToNumericMapper)) {
            if (!(range instanceof DiscreteRange)) {
                return false;
            }
            final Vector rangeValues = ((DiscreteRange) range).getValues();
            // An empty or missing value list marks the axis as constant. setLabelAttributes,
            // setValueAttributes and the tick setters then switch the title, labels and tick marks
            // off, while the axis line is left to its own style.
            if ((rangeValues == null) || rangeValues.isEmpty()) {
                this.constantMapper = true;
                this.values = new Object[] { "CONSTANT" };
            } else {
                this.values = rangeValues.toArray();
            }
        } else if (this.mapper instanceof ContinuousRangeToNumericMapper) {
            if (!(range instanceof ContinuousRange)) {
                return false;
            }

            // A continuous range replaces low and high and clears any tick counts and explicit
            // values from setAxis, so the tick spacer picks the ticks.
            this.low = new Double(((ContinuousRange) range).getMin());
            this.high = new Double(((ContinuousRange) range).getMax());
            this.nMajor = -1;
            this.nMinor = -1;
            this.values = null;
        } else {
            return false;
        }

        this.rebuildRequired = true;

        // build fires its own redraw on success. The redraw below fires whether or not the build
        // worked.
        this.build(null);
        this.fireRedrawEvent(1);
        return true;

    }

    /**
     * Returns the range of data this axis represents.
     */
    public DataRange getDataRange() {
        if (this.numericRange != null) {
            return this.numericRange;
        }
        return this.discreteRange;
    }

    public DataRange getOutputRange() {
        // For a continuous axis this reports the mapper's input ends, which are the tick-rounded
        // ends after a build, rather than the data range. It falls back to the stored range when
        // no end points exist.
        if (this.numericRange != null) {
            double[] range = this.getEndPoint(false, false);
            if (range != null) {
                ContinuousRange outputRange = new ContinuousRange(range[0], range[1]);
                return outputRange;
            }
            return this.numericRange;
        }
        return this.discreteRange;
    }

    /**
     * Set up the mapper based on the attributes.
     * 
     * @return boolean - true if successful
     */
    private boolean setupAxisMapper() {

        final NumericMapper mapper = this.mapper;

        if (mapper == null) {
            return false;
        }

        boolean success = true;

        if (mapper instanceof StringToNumericMapper) {

            success = false;

            // Expect string values passed in
            if ((this.values == null) || (this.values.length == 0)) {
                return success;
            }
            final String[] list = new String[this.values.length];
            for (int i = 0; i < this.values.length; i++) {
                if (!(this.values[i] instanceof String)) {
                    return success;
                }
                list[i] = (String) this.values[i];
            }
            success = true;

            // Connect mapper in
            final StringVectorVariable svv = new StringVectorVariable();
            svv.connectFrom(list);
            ((StringToNumericMapper) mapper).input.connectFrom(svv.value);

            // Determine tick position adjacent to axis end points based on the size of a tick
            final int tickCount = ((StringToNumericMapper) mapper).getUniqueValueCount();
            // Each unique value gets an equal slot of the padded length and sits at the slot
            // centre. With axisSize 1, padding 0.1 and 4 unique values, totalSpace is 0.8 and
            // tickSpace is 0.2. The start is then 0.1 + 0.1 = 0.2, so the values land at 0.2, 0.4,
            // 0.6 and 0.8. The count comes from the mapper after it is connected, so duplicate
            // strings share one slot.
            final double totalSpace = this.axisSize - (this.padding * 2);
            final double tickSpace = totalSpace / tickCount;
            ((StringToNumericMapper) mapper).setStartValue(this.padding + (.5 * tickSpace));
            ((StringToNumericMapper) mapper).setStrideValue(tickSpace);

        } else if ((Object) mapper instanceof NumericToNumericMapper) {

            success = false;

            // Expect numeric values passed in
            if ((this.values == null) || (this.values.length == 0)) {
                return success;
            }
            final double[] list = new double[this.values.length];
            for (int i = 0; i < this.values.length; i++) {
                if (!(this.values[i] instanceof Number)) {
                    return success;
                }
                list[i] = ((Number) this.values[i]).doubleValue();
            }
            success = true;

            // Connect mapper in
            final NumericVectorVariable nvv = new NumericVectorVariable();
            nvv.connectFrom(list);
            ((NumericToNumericMapper) (Object) mapper).input.connectFrom(nvv.value);

            // Determine tick position adjacent to axis end points based on the size of a tick
            final int tickCount = ((NumericToNumericMapper) (Object) mapper).getUniqueValueCount();
            // This uses the same slot layout as the string branch, so each unique number is
            // centred in an equal share of axisSize minus both paddings. The values are placed by
            // order, not by their numeric distance.
            final double totalSpace = this.axisSize - (this.padding * 2);
            final double tickSpace = totalSpace / tickCount;
            ((NumericToNumericMapper) (Object) mapper).setStartValue(this.padding + (.5 * tickSpace));
            ((NumericToNumericMapper) (Object) mapper).setStrideValue(tickSpace);

        } else if (mapper instanceof ContinuousRangeToNumericMapper) {

            success = false;

            final ContinuousRangeToNumericMapper crtnm = (ContinuousRangeToNumericMapper) mapper;

            // Expect numbers as min and max values passed in
            if ((this.low == null) || !(this.low instanceof Number)) {
                return success;
            }

            final double dataMin = ((Number) this.low).doubleValue();
            if ((this.high == null) || !(this.high instanceof Number)) {
                return success;
            }

            final double dataMax = ((Number) this.high).doubleValue();
            if (Double.isNaN(dataMin) || Double.isNaN(dataMax)) {
                return success;
            }
            success = true;

            // Do the number of ticks by either passed in or by default
            if (this.nMajor > 0) {
                crtnm.setLabelCount(this.nMajor);
            }

            if (this.nMinor > 0) {
                this.axis.getStyle().getMinorTickStyle().setMinorTickCount(this.nMinor);
            }

            // Determine min and max tick positions based on the data min and max
            if (this.forceInteger) {
                // Widening to whole numbers happens before tick spacing, so 0.3..9.7 is spaced as
                // 0..10.
                this.tickSpacer.setDataMin(Math.floor(dataMin));
                this.tickSpacer.setDataMax(Math.ceil(dataMax));
            } else {
                this.tickSpacer.setDataMin(dataMin);
                this.tickSpacer.setDataMax(dataMax);
            }

            // Maybe set "nice" min and max values for ends (axis auto scaling)
            if (this.autoCalculate) {
                this.tickSpacer.getPreference().setMaxCalc(0);
                this.tickSpacer.getPreference().setMinCalc(0);
            } else {
                this.tickSpacer.getPreference().setMaxCalc(2);
                this.tickSpacer.getPreference().setMinCalc(2);
            }

            this.tickSpacer.getTickSpacingInfo().setInteger(this.forceInteger);
            this.tickSpacer.getTickSpacingInfo().setMaxTicks(this.maxTicks);
            this.tickSpacer.doTickSpacing();
            final double[] tmv = this.tickSpacer.getTickValues();
            // The first and last tick values become the mapper input range, so the axis ends sit
            // on tick values and not on the raw data min and max.
            final double tickMin = tmv[0];
            final double tickMax = tmv[tmv.length - 1];
            crtnm.setLabelCount(tmv.length);

            // If all tick values are the same, use a single label
            if (tickMin == tickMax) {
                crtnm.setZeroRangeOutput(2);
                crtnm.setLabelCount(1);
            }
            crtnm.setInputMin(tickMin);
            crtnm.setInputMax(tickMax);

            // Set output min and max based on the size of the axis
            crtnm.setOutputMin(this.padding);
            crtnm.setOutputMax(this.axisSize - this.padding);

        } else {
            success = false;
        }

        return success;
    }

    /**
     * Set the max and min to be integer values
     * 
     * @param forceInt
     */
    public void setForceIntegerValues(boolean forceInt) {
        // Changing this marks a rebuild, and floor and ceil are applied to the data ends in
        // setupAxisMapper.
        if (this.forceInteger == forceInt) {
            return;
        }
        this.forceInteger = forceInt;
        this.rebuildRequired = true;
        this.fireRedrawEvent(1);
    }

    /**
     * Get the value of the force integer values
     * 
     * @return forceInteger
     */
    public boolean getForceIntegerValues() {
        return this.forceInteger;
    }

    /**
     * Set the maximum total possible number of ticks.
     * 
     * @param numTicks
     */
    public void setMaxTicks(int numTicks) {
        // Counts below 1 and unchanged counts are ignored.
        if ((this.maxTicks == numTicks) || (numTicks < 1)) {
            return;
        }
        this.maxTicks = numTicks;
        this.rebuildRequired = true;
        this.fireRedrawEvent(1);
    }

    /**
     * Return the maximum total possible number of ticks.
     * 
     * @return maximum total possible number of ticks for this axis
     */
    public int getMaxTicks() {
        return this.maxTicks;
    }

    /**
     * Enable/disable event firing -- this is primarily used to turn off events when applying properties
     * 
     * @param b
     */
    public void setFireEvents(boolean b) {
        this.fireEvents = b;
    }

    /**
     * Get the state of event firing -- if off, fireRedrawEvent() calls will be ignored
     * 
     * @return boolean
     */
    public boolean getFireEvents() {
        return this.fireEvents;
    }

    /**
     * Set the padding distance for both ends of the axis
     * 
     * @param pad
     */
    protected void setPadding(double pad) {
        // Equal values return early without marking a rebuild. No redraw is fired, and the next
        // build picks up the change.
        if (pad == this.padding) {
            return;
        }
        this.padding = pad;
        this.rebuildRequired = true;
    }

    /**
     * Get the padding distance for both ends of the axis
     * 
     * @return distance
     */
    protected double getPadding() {
        return this.padding;
    }

    /**
     * Set the size of the axis.
     * 
     * @param size
     */
    protected void setSize(double size) {
        if (size == this.axisSize) {
            return;
        }
        this.axisSize = size;
        // The wrapped axis length follows the size here, while padding only affects the mapper
        // output on the next build.
        this.setRectangularAxisSize(size);
        this.rebuildRequired = true;
    }

    /**
     * Set the size of the axis on the backing RectangularAxis.
     * 
     * @param size
     */
    private void setRectangularAxisSize(double size) {
        if (this.axis != null) {
            this.axis.setLength(size);
        }
    }

    /**
     * Sets the default label and value font sizes from the given height, unless the user set the fonts.
     * 
     * @param height
     *            the height in pixels
     */
    public void setDefaultFontSize(int height) {

        int size = 0;

        this.labelTooSmall = false;
        if (!this.labelTextStyle.hasUserSetValue(9002)) {

            // Set label font size
            size = (int) (0.5D * Math.sqrt(height) * this.axisDefaults.fontSizeAdjust * this.axisDefaults.labelFraction / this.axisDefaults.valueFraction);
            // The too-small test uses the size before clipping. A font raised to the minimum can
            // still hide the title.
            if (size < this.axisDefaults.adjustedLabelSuppressionSize) {
                this.labelTooSmall = true;
            }

            // Clip it to min & max
            size = Math.max(this.axisDefaults.minAdjustedLabelFontSize, Math.min(this.axisDefaults.maxAdjustedLabelFontSize, size));

            // The cached font keeps the name and style from the constructor or the previous call,
            // and only the size changes.
            final Font f = FontManager.getFont(this.labelFont.getName(), this.labelFont.getStyle(), size);
            this.labelFont = f;
            this.labelTextStyle.setFont(f);

            // Set new default value
            this.labelTextStyle.setCurrentValueAsDefault(9002);

        }

        this.valueTooSmall = false;
        if (!this.valuesTextStyle.hasUserSetValue(9002)) {

            // Set default size tick label font
            size = (int) (0.5D * Math.sqrt(height) * this.axisDefaults.fontSizeAdjust);
            // For the tick labels the too-small test likewise comes before clipping. A true result
            // also hides the axis line and the tick marks.
            if (size < this.axisDefaults.adjustedValueSuppressionSize) {
                this.valueTooSmall = true;
            }

            // Clip it to min & max
            size = Math.max(this.axisDefaults.minAdjustedValueFontSize, Math.min(this.axisDefaults.maxAdjustedValueFontSize, size));

            final Font f = FontManager.getFont(this.valueFont.getName(), this.valueFont.getStyle(), size);
            this.valueFont = f;
            this.valuesTextStyle.setFont(f);

            // Set new default value
            this.valuesTextStyle.setCurrentValueAsDefault(9002);

        }
        this.rebuildRequired = true;
    }

    /**
     * Apply the specified style.
     * 
     * @param style
     *            - style from which to take elements
     * @return boolean - true if successful
     */
    public boolean applyStyle(Style style) {

        if (style == null) {
            return false;
        }

        // Style colors become the defaults of each element under keys 9001 and 9502. No redraw is
        // fired here.
        final Color labelColor = style.getTextStyleElement("LabelText").getTextColor();
        final Color valueColor = style.getTextStyleElement("ValueText").getTextColor();
        final Color axisColor = style.getLineStyleElement("AxisLines").getLineColor();
        final Color gridColor = style.getLineStyleElement("GridLines").getLineColor();

        this.labelTextStyle.setColor(labelColor);
        this.labelTextStyle.setCurrentValueAsDefault(9001);
        this.valuesTextStyle.setColor(valueColor);
        this.valuesTextStyle.setCurrentValueAsDefault(9001);
        this.axisLineStyle.setColor(axisColor);
        this.axisLineStyle.setCurrentValueAsDefault(9502);
        this.majorTicksStyle.setColor(axisColor);
        this.majorTicksStyle.setCurrentValueAsDefault(9502);
        this.minorTicksStyle.setColor(axisColor);
        this.minorTicksStyle.setCurrentValueAsDefault(9502);
        this.gridLineStyle.setColor(gridColor);
        this.gridLineStyle.setCurrentValueAsDefault(9502);

        // The grid style goes to the axis set even while the axis is hidden.
        if (this.axisSet != null) {
            this.axisSet.setGridLines(this, this.gridLineStyle);
        }

        this.setAxisAttributes();
        return true;
    }

    /**
     * applyPropertyChanges
     */
    @Override
    public boolean applyPropertyChanges() {
        return this.applyPropertyChanges(null);
    }

    /**
     * Helper method for property changes
     * 
     * @param key
     *            integer key
     * @param value
     *            value Object to apply
     */
    protected void applyChange(int key, Object value) {
        switch (key) {
        case 200:
        case 201:
        case 202:
            this.setLine(value);
            break;
        // Key 204 also selects the title text style as the target of later 9001 and 9002 changes,
        // and key 214 selects the value text style. The order of pending changes therefore decides
        // which style a 9001 or 9002 value reaches.
        case 204:
            if (value instanceof String) {
                this.setLabel(value);
            }
            this.isValues = false;
            break;
        case 203:
        case 205:
        case 206:
        case 212:
            this.setLabel(value);
            break;
        case 213:
        case 215:
        case 216:
        case 222:
            this.setValues(value);
            break;
        case 214:
            this.isValues = true;
            break;
        case 223:
        case 224:
        case 225:
            this.setMajorTicks(value);
            break;
        case 226:
        case 227:
        case 228:
            this.setMinorTicks(value);
            break;
        case 229:
        case 230:
        case 231:
            this.setGridLines(value);
            break;
        case 237:
            if (value instanceof Boolean) {
                this.setVisible(((Boolean) value).booleanValue());
            }
            break;
        // This goes to the value or title style depending on the last 204 or 214 change. Tick
        // values are the target until 204 is seen.
        case 9001:
            if (this.isValues) {
                this.setValues(value);
            } else {
                this.setLabel(value);
            }
            break;
        case 9002:
            if (this.isValues) {
                this.setValues(value);
            } else {
                this.setLabel(value);
            }
            break;
        case 256:
            this.setRangeModel(value);
            break;
        }
    }

    /**
     * Apply the changes as per the API.
     * 
     * @return boolean - true
     */
    public boolean applyPropertyChanges(Object source) {

        // Get Vector of PropertyEvent items
        final Vector changes = this.pending.getChangesBySource(source);

        // Set key/value pairs
        this.fireEvents = false;
        for (int i = 0; i < changes.size(); i++) {
            final PropertyEvent event = (PropertyEvent) changes.elementAt(i);
            final int key = event.id;
            final Object value = event.value;
            this.applyChange(key, value);
        }

        // Rebuild the axis
        this.fireEvents = true;
        if (changes.size() > 0) {
            this.fireRedrawEvent(1);
        }

        // Clear out pending changes
        this.pending.removeChangesBySource(source);

        return true;
    }

    /**
     * Cancel pending property changes
     */
    public void cancelPropertyChanges() {
        this.cancelPropertyChanges(null);
    }

    /**
     * Cancel pending property changes
     */
    public void cancelPropertyChanges(Object source) {
        this.pending.removeChangesBySource(source);
    }

    /**
     * Get number of pending properties
     */
    public int getNumberPendingProperties() {
        return this.pending.getNumberPending(null);
    }

    /**
     * Get pending property changes
     */
    public int[] getPendingChanges() {
        return this.getPendingChanges(null);
    }

    /**
     * Get pending property changes
     */
    public int[] getPendingChanges(Object source) {
        return this.pending.getPending(source);
    }

    /**
     * Get the value in the PropertyEvent store
     */
    @Override
    public Object getPropertyValue(int id) {

        // Check the pending list first
        if (this.pending.isPending(id)) {
            return this.pending.getValueById(id);
        }

        Object value = null;
        double[] endPoint;

        switch (id) {
        case 200:
            // axis line
            value = new Boolean(this.axisLineStyle.isVisible());
            break;
        case 201:
            value = this.axisLineStyle.getColor();
            break;
        case 202:
            value = new Integer(this.axisLineStyle.getWidth());
            break;

        case 203:
            value = new Boolean(this.labelTextStyle.isVisible());
            break;
        case 204:
            value = this.labelTextStyle.getTextString();
            break;
        case 205:
            value = this.labelTextStyle.getColor();
            break;
        case 206:
            value = this.labelTextStyle.getFont();
            break;
        case 207:
            value = new Boolean(this.labelTextStyle.areShadowsOn());
            break;
        case 208:
            value = new Double(this.labelTextStyle.getShadowSoftness());
            break;
        case 209:
            value = this.labelTextStyle.getShadowColor();
            break;
        case 210:
            value = new Integer(this.labelTextStyle.getHorizontalJustification());
            break;
        case 211:
            value = new Integer(this.labelTextStyle.getVerticalJustification());
            break;
        case 212:
            value = this.labelTextStyle.getFormat();
            break;

        case 213:
            value = new Boolean(this.valuesTextStyle.isVisible());
            break;
        case 214:
            value = this.valuesTextStyle.getTextString();
            break;
        case 215:
            value = this.valuesTextStyle.getColor();
            break;
        case 216:
            value = this.valuesTextStyle.getFont();
            break;
        case 217:
            value = new Boolean(this.valuesTextStyle.areShadowsOn());
            break;
        case 218:
            value = new Double(this.valuesTextStyle.getShadowSoftness());
            break;
        case 219:
            value = this.valuesTextStyle.getShadowColor();
            break;
        case 220:
            value = new Integer(this.valuesTextStyle.getHorizontalJustification());
            break;
        case 221:
            value = new Integer(this.valuesTextStyle.getVerticalJustification());
            break;
        case 222:
            value = this.valuesTextStyle.getFormat();
            break;

        case 223:
            value = new Boolean(this.majorTicksStyle.isVisible());
            break;
        case 224:
            value = this.majorTicksStyle.getColor();
            break;
        case 225:
            value = new Integer(this.majorTicksStyle.getWidth());
            break;

        case 226:
            value = new Boolean(this.minorTicksStyle.isVisible());
            break;
        case 227:
            value = this.minorTicksStyle.getColor();
            break;
        case 228:
            value = new Integer(this.minorTicksStyle.getWidth());
            break;

        case 229:
            value = new Boolean(this.gridLineStyle.isVisible());
            break;
        case 230:
            value = this.gridLineStyle.getColor();
            break;
        case 231:
            value = new Integer(this.gridLineStyle.getWidth());
            break;

        case 232:
            endPoint = this.getEndPoint(false, false);
            if (endPoint != null) {
                value = new Double(endPoint[0]);
            } else {
                value = null;
            }
            break;

        case 233:
            endPoint = this.getEndPoint(false, false);
            if (endPoint != null) {
                value = new Double(endPoint[1]);
            } else {
                value = null;
            }
            break;

        case 234:
            value = null;
            break;

        case 235:
            value = null;
            break;

        case 236:
            value = null;
            break;

        case 237:
            value = new Boolean(this.visible);
            break;

        case 238:
            value = null;
            break;

        case 239:
            value = null;
            break;

        case 241:
            value = new Boolean(this.isDiscrete());
            break;

        case 242:
            value = null;
            break;

        case 243:
            value = null;
            break;

        case 249:
            value = this.labelTextStyle;
            break;

        case 250:
            value = this.valuesTextStyle;
            break;

        case 256:
            value = this.getRangeModel(true);
            break;

        case 257:
            value = Boolean.FALSE;
            break;

        case 265:
            value = Boolean.FALSE;
            break;

        // This reports the color of the value or title style, whichever the last 204 or 214 change
        // selected.
        case 9001:
            if (this.isValues) {
                value = this.valuesTextStyle.getColor();
            } else {
                value = this.labelTextStyle.getColor();
            }
            break;

        case 9002:
            if (this.isValues) {
                value = this.valuesTextStyle.getFont();
            } else {
                value = this.labelTextStyle.getFont();
            }
            break;

        case 9014:
            value = new Boolean(true);
            break;

        default:
            value = null;
        }

        return value;
    }

    /**
     * Is the property pending?
     */
    public boolean isPropertyPending(int id) {
        return this.pending.isPending(id);
    }

    /**
     * Is this property supported?
     * 
     * @param idx
     *            - identifier of property
     */
    public boolean isPropertySupported(int idx) {
        switch (idx) {
        case 200:
        case 201:
        case 202:

        case 203:
        case 204:
        case 205:
        case 206:
        case 207:
        case 208:
        case 209:
        case 210:
        case 211:
        case 212:

        case 213:
        case 214:
        case 215:
        case 216:
        case 217:
        case 218:
        case 219:
        case 220:
        case 221:
        case 222:

        case 223:
        case 224:
        case 225:

        case 226:
        case 227:
        case 228:

        case 229:
        case 230:
        case 231:

        case 232:
        case 233:

        case 237:

        case 241:

        case 249:
        case 250:

        case 256:

        case 257:

        case 9001:
        case 9002:

        case 9014:
            return true;

        default:
            return false;
        }

    }

    /**
     * Set the value of the property in its pending property buffer.
     * 
     * @param id
     *            id of property being changed.
     * @param value
     *            value of the new property.
     */
    @Override
    public boolean setPropertyValue(int id, Object value) {
        // Values only go into the pending list. Nothing changes on the axis until
        // applyPropertyChanges.
        final boolean rc = this.pending.store(id, value);
        return rc;
    }

    /**
     * Does this item have a user set value?
     */
    @Override
    public boolean hasUserSetValue(int id) {
        // Only key 237 can report a user value, and only while the axis is hidden.
        boolean rc = false;
        if ((id == 237) && (this.visible == false)) {
            rc = true;
        }
        return rc;
    }

    public void draw(Object p, boolean callHighlightDraw) {
    }

    public void drawHighlight(Object p) {
    }

    public long getMasks() {
        return 0;
    }

    public Object getOpacityValue() {
        return null;
    }

    public long setMasks(long mask, long bits) {
        return 0;
    }

    public boolean setOpacityValue(Object newOpacity) {
        return false;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean vis) {
        if (this.visible == vis) {
            return;
        }
        this.visible = vis;
        this.setAxisAttributes();
        // When the axis is shown again, the stored grid style goes back to the axis set only if it
        // is visible.
        if (this.visible && this.gridLineStyle.isVisible()) {
            if (this.axisSet != null) {
                this.axisSet.setGridLines(this, this.gridLineStyle);
            }
        } else if (!this.visible && this.gridLineStyle.isVisible()) {
            // Hide the grid lines without changing the stored grid style
            final LineStyleInterface tempGridStyle = new LineAttrib(this.gridLineStyle);
            tempGridStyle.setVisible(this.visible);
            if (this.axisSet != null) {
                this.axisSet.setGridLines(this, tempGridStyle);
            }
        }
        this.fireRedrawEvent(1);
    }

    /**
     * Receives events from TextAttribs indicating value changes.
     */
    public void textUpdated(DvrTextEvent evt) {
        this.rebuildRequired = true;
        this.fireRedrawEvent(1);
    }

}
