package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 * ReferenceLineModel is used to create a horizontal or vertical reference line
 * at the value defined by position. You can add a text label to the line. If no
 * position is specified, the line is not drawn or considered in the graph scaling.
 */
public class ReferenceLineModel extends ModelBase
{

    /**
     * Constructs a default reference line model.
     */
    public ReferenceLineModel() {
        // lineStyle is still null from its initializer, so the key is registered with no model.
        // apply re-registers it once a style is copied in.
        this.setContainedModel(LINE_STYLE_ATTRIBUTE, this.lineStyle);
    }

    /**
     * Constructs a reference line at the specified position with no label.
     *
     * @param pos the reference line position.
     */
    public ReferenceLineModel(double pos) {
        // Chaining to this() keeps the contained-model registration in every constructor.
        this();
        this.position = pos;
    }

    /**
     * Constructs a reference line with a specified position and label.
     *
     * @param label label of the reference line
     * @param pos  the reference line position
     */
    public ReferenceLineModel(String label, double pos) {
        this(pos);
        this.label = label;
    }

    /**
     * Copies the attributes from parameterized reference line model
     *
     * @param referenceLineModel the model to copy into this one
     */
    final public void apply(ReferenceLineModel referenceLineModel) {
        // A null source is ignored and fires no event.
        if( referenceLineModel == null ) {
            return;
        }
        // Change events stay off until every attribute is copied.
        this.disablePropertyChange();
        // Unlike ReferenceBandModel.apply, the styles are always replaced by new instances before
        // copying. A StrokeLineStyle obtained earlier from getLineStyle no longer belongs to this
        // line afterwards.
        this.lineStyle = referenceLineModel.lineStyle == null ? null : new StrokeLineStyle();
        // Re-registered right after the replacement, so the contained-model entry names the new
        // instance, or null when the source has none.
        this.setContainedModel(LINE_STYLE_ATTRIBUTE, this.lineStyle);
        if( this.lineStyle != null ) {
            this.lineStyle.apply(referenceLineModel.lineStyle);
        }
        this.textStyle = referenceLineModel.textStyle == null ? null : new AdvancedTextStyle();
        this.setContainedModel(TEXT_STYLE_ATTRIBUTE, this.textStyle);
        if( this.textStyle != null ) {
            this.textStyle.apply(referenceLineModel.textStyle);
        }
        this.position = referenceLineModel.position;
        this.inFront = referenceLineModel.inFront;
        this.label = referenceLineModel.label;
        // Copied without validation. The source holds either the default or a value that passed
        // setLabelPlacement.
        this.labelPlacement = referenceLineModel.labelPlacement;
        this.visible = referenceLineModel.visible;

        this.enablePropertyChange();
        // A single event with an empty property name and a null old value reports the whole copy.
        this.firePropertyChange("", null, this);
    }

    /**
     * Sets the line style property for this reference line.
     *
     * @param lineStyle a StrokeLineStyle object
     */
    final public void setLineStyle(StrokeLineStyle lineStyle) {
        StrokeLineStyle oldValue = this.lineStyle;
        this.lineStyle = lineStyle;
        this.firePropertyChange(LINE_STYLE_ATTRIBUTE, oldValue, lineStyle);
    }

    /**
     * Returns the StrokeLineStyle object specifying the stroke line style
     * properties of this reference line.
     *
     * @return a StrokeLineStyle reference
     */
    final public StrokeLineStyle getLineStyle() {
        return this.lineStyle;
    }

    /**
     * Sets the AdvancedTextStyle object specifying the text options for a
     * reference line label.
     *
     * @param textStyle an AdvancedTextStyle reference
     */
    final public void setTextStyle(AdvancedTextStyle textStyle) {
        AdvancedTextStyle oldValue = this.textStyle;
        this.textStyle = textStyle;
        this.firePropertyChange(TEXT_STYLE_ATTRIBUTE, oldValue, textStyle);
    }

    /**
     * Returns the AdvancedTextStyle object specifying the text options for a
     * reference line label.
     *
     * @return an AdvancedTextStyle reference
     */
    final public AdvancedTextStyle getTextStyle() {
        return this.textStyle;
    }

    /**
     * Sets the {@code label} property for this reference line.
     *
     * @param label the label to be associated with this reference line.
     */
    final public void setLabel(String label) {
        String oldValue = this.label;
        this.label = label;
        this.firePropertyChange(LABEL_ATTRIBUTE, oldValue, label);
    }

    /**
     * Returns the {@code label} property associated with this reference line.
     *
     * @return the label.
     */
    final public String getLabel() {
        return this.label;
    }

    /**
     * Sets the position (axis location) for horizontal and vertical reference
     * lines.
     *
     * @param position the reference line position
     */
    final public void setPosition(double position) {
        double oldValue = this.position;
        this.position = position;
        this.firePropertyChange(POSITION_ATTRIBUTE, oldValue, position);
    }

    /**
     * Returns the base-axis position of this reference line.
     *
     * @return the position value.
     */
    final public double getPosition() {
        return this.position;
    }

    /**
     * Sets the {@code inFront} value for this reference line. When {@code true}
     * the data marks are rendered in front of this reference line. When
     * {@code false}, the data marks are rendered behind this reference line.
     *
     * @param inFront the {@code inFront} value.
     */
    final public void setInFront(boolean inFront) {
        boolean oldValue = this.inFront;
        this.inFront = inFront;
        this.firePropertyChange(IN_FRONT_ATTRIBUTE, oldValue, inFront);
    }

    /**
     * Returns the {@code inFront} value of this reference line. When
     * {@code true} data marks are rendered in front of this reference line.
     * When {@code false}, the data marks are rendered behind this reference
     * line.
     *
     * @return the {@code inFront} value.
     */
    final public boolean isInFront() {
        return this.inFront;
    }

    /**
     * Sets the justification/location of the labels. Accepted values are
     * 11301, 11302, 11320, and 11321; any other value is rejected.
     *
     * @param labelPlacement the label placement
     */
    final public void setLabelPlacement(int labelPlacement) throws IllegalArgumentException {
        // Only these four codes are accepted. An unknown code throws before any field changes, so
        // the stored placement stays as it was and no event fires.
        switch( labelPlacement ) {
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_INSIDE_LOW:
            case GraphConstants.PLACEMENT_INSIDE_HIGH:
            {
                int oldValue = this.labelPlacement;
                this.labelPlacement = labelPlacement;
                this.firePropertyChange(LABEL_PLACEMENT_ATTRIBUTE, oldValue, labelPlacement);
            }
            break;
            default:
                throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));

        }
    }

    /**
     * Returns the justification/location of the labels.
     *
     * @return the label placement
     */
    final public int getLabelPlacement() {
        return this.labelPlacement;
    }

    /**
     * Sets the {@code visible} property for this reference line model. When true
     * (which is the default), the reference line will be displayed.
     *
     * @param visible value of the {@code visible} property.
     */
    final public void setVisible(boolean visible) {
        boolean oldValue = this.visible;
        this.visible = visible;
        this.firePropertyChange(VISIBLE_ATTRIBUTE, oldValue, this.visible);
    }

    /**
     * Returns the value of the {@code visible} property. When the {@code visible}
     * property is true (which is the default), the reference line will be drawn.
     *
     * @return the {@code visible} property.
     */
    final public boolean isVisible() {
        return this.visible;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean equals(Object o) {
        if( this == o ) {
            return true;
        }
        if( o != null && this.getClass().equals(o.getClass()) ) {
            ReferenceLineModel other = (ReferenceLineModel) o;
            // position is compared with ==, so a NaN position never equals anything, itself
            // included, while 0.0 and -0.0 compare equal.
            return this.position == other.position
                    && this.visible == other.visible
                    && this.labelPlacement == other.labelPlacement
                    && this.inFront == other.inFront
                    && Util.equal(this.label, other.label)
                    && Util.equal(this.lineStyle, other.lineStyle)
                    && Util.equal(this.textStyle, other.textStyle)
                    && super.equals(other);
        }
        return false;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int hashCode() {
        // Uses the class name only, which stays consistent with equals as fields change, because
        // equals demands the same class.
        return this.getClass().getName().hashCode();
    }

    // DATA
    private static final String LINE_STYLE_ATTRIBUTE = "lineStyle";
    private static final String TEXT_STYLE_ATTRIBUTE = "textStyle";
    private static final String POSITION_ATTRIBUTE = "position";
    private static final String LABEL_ATTRIBUTE = "label";
    private static final String LABEL_PLACEMENT_ATTRIBUTE = "labelPlacement";
    private static final String IN_FRONT_ATTRIBUTE = "inFront";
    private static final String VISIBLE_ATTRIBUTE = "visible";
    /**
     * Both styles start null; only apply or the setters give them a value.
     */
    private AdvancedTextStyle textStyle = null;
    private StrokeLineStyle lineStyle = null;
    /**
     * Defaults to 0, with no separate marker for a position that was never set.
     */
    private double position = 0;
    private String label;
    private boolean inFront = true;
    /**
     * The default is one of the four codes setLabelPlacement accepts.
     */
    private int labelPlacement = GraphConstants.PLACEMENT_OUTSIDE;
    private boolean visible = true;

    private Object positionAsObject = null;

    /**
     * The position as an object (for a time-now line, the java.util.Date it stands for); null when only the numeric position is set.
     */
    public final void setPositionAsObject(Object positionAsObject)
    {
        Object old = this.positionAsObject;
        this.positionAsObject = positionAsObject;
        firePropertyChange("positionAsObject", old, positionAsObject);
    }

    public final Object getPositionAsObject()
    {
        return positionAsObject;
    }

    /** At most this many lines are made for one range. */
    private static final int MAX_RANGE_LINES = 10000;

    /**
     * Lines from begin to end (inclusive), increment apart.
     * @throws IllegalArgumentException when the increment is not positive or begin is after end
     */
    public static ReferenceLineModel[] rangeToArray(double begin, double end, int increment) {
        if (increment <= 0 || !(begin <= end))
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        java.util.ArrayList lines = new java.util.ArrayList();
        for (double p = begin; p <= end && lines.size() < MAX_RANGE_LINES; p += increment)
            lines.add(new ReferenceLineModel(p));
        return (ReferenceLineModel[]) lines.toArray(new ReferenceLineModel[lines.size()]);
    }

    /**
     * Lines from begin to end (SAS time or datetime values, in seconds), every multiplier seconds
     * (10830), minutes (10835) or hours (10840).
     * @throws IllegalArgumentException for another interval or a bad range
     */
    public static ReferenceLineModel[] rangeToArrayByTime(double begin, double end, int interval, int multiplier) {
        int seconds;
        switch (interval) {
            case GraphConstants.TIME_INTERVAL_SECOND: seconds = 1; break;
            case GraphConstants.TIME_INTERVAL_MINUTE: seconds = 60; break;
            case GraphConstants.TIME_INTERVAL_HOUR: seconds = 3600; break;
            default: throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
        return rangeToArray(begin, end, seconds * Math.max(1, multiplier));
    }

    /**
     * Lines from begin to end (SAS date values, in days since 1 January 1960), every multiplier
     * days (10855), weeks (10860), ten-day periods (10865), months (10875), quarters (10880) or
     * years (10890). Calendar intervals step by calendar months from the begin date.
     * @throws IllegalArgumentException for another interval or a bad range
     */
    public static ReferenceLineModel[] rangeToArrayByDate(double begin, double end, int interval, int multiplier) {
        int m = Math.max(1, multiplier);
        switch (interval) {
            case GraphConstants.TIME_INTERVAL_DAY: return rangeToArray(begin, end, m);
            case GraphConstants.TIME_INTERVAL_WEEK: return rangeToArray(begin, end, 7 * m);
            case GraphConstants.TIME_INTERVAL_TENDAY: return rangeToArray(begin, end, 10 * m);
            case GraphConstants.TIME_INTERVAL_MONTH: return byMonths(begin, end, m);
            case GraphConstants.TIME_INTERVAL_QUARTER: return byMonths(begin, end, 3 * m);
            case GraphConstants.TIME_INTERVAL_YEAR: return byMonths(begin, end, 12 * m);
            default: throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
    }

    private static ReferenceLineModel[] byMonths(double begin, double end, int months) {
        if (!(begin <= end))
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        java.time.LocalDate epoch = java.time.LocalDate.of(1960, 1, 1);
        java.time.LocalDate start = epoch.plusDays((long) Math.floor(begin));
        java.time.LocalDate d = start;
        java.util.ArrayList lines = new java.util.ArrayList();
        double p;
        while ((p = java.time.temporal.ChronoUnit.DAYS.between(epoch, d)) <= end && lines.size() < MAX_RANGE_LINES) {
            lines.add(new ReferenceLineModel(p));
            d = start.plusMonths((long) months * lines.size());
        }
        return (ReferenceLineModel[]) lines.toArray(new ReferenceLineModel[lines.size()]);
    }
}
