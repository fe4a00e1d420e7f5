package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.TickSpacer;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Locale;

public class AxisCellModel extends CellModel {
    /**
     * Prefix passed with a message key to RB.getStringResource when a warning about the range or
     * about user-defined ticks is printed to standard error.
     */
    public static final String RB_KEY = "AxisCellModel.";

    /**
     * Keys under which each setting is stored in the property bag. Each getter reads its key
     * through SimplePropertyBag.Util together with propertyDefaults, so a new setting needs a
     * setter and a getter that use the same constant.
     */
    public static final Object MIN_VALUE = "minValue";
    public static final Object MAX_VALUE = "maxValue";
    public static final Object ORIGIN = "origin";
    public static final Object LENGTH = "length";
    public static final Object VISIBLE = "visible";
    public static final Object AXIS_COLOR = "axisColor";
    public static final Object AXIS_ORIENTATION = "axisOrientation";
    public static final Object MAJOR_TICK_INTERVAL = "majorTickInterval";
    public static final Object MINOR_TICK_COUNT = "minorTickCount";
    public static final Object VALUE_COUNT = "valueCount";
    public static final Object MAX_VALUE_COUNT = "maxValueCount";
    public static final Object VALUE_COLOR = "valueColor";
    public static final Object VALUES = "values";
    public static final Object VALUE_LABELS = "valueLabels";
    public static final Object TITLE_COLOR = "titleColor";
    public static final Object REFERENCE_LINES_VISIBLE = "referenceLinesVisible";
    public static final Object MAJOR_TICK_VISIBLE = "majorTickVisible";
    public static final Object MINOR_TICK_VISIBLE = "minorTickVisible";
    public static final Object MAPPER = "mapper";
    public static final Object CAT_AXIS_ADJ = "catAxisAdj";
    public static final Object RES_AXIS_ADJ = "resAxisAdj";
    public static final Object MARGIN = "margin";
    public static final Object PREFERRED_MARGIN = "prefMargin";
    public static final Object PREFERRED_LENGTH = "prefLength";
    public static final Object IDEAL_PREFERRED_LENGTH = "minPrefLength";
    public static final Object MINIMUM_MARGIN = "minMargin";
    public static final Object TITLE_ON = "titleOn";
    public static final Object TITLE_ANGLE = "titleAngle";
    public static final Object TITLE = "title";
    public static final Object PRIMARY = "primary";
    public static final Object EXTEND_TO_MARGIN = "extendToMargin";
    public static final Object EXTEND_TO_END_MARGIN = "extendToEndMargin";
    public static final Object EXTEND_TO_START_MARGIN = "extendToStartMargin";
    public static final Object MAXIMIZE_SPACE = "maximizeSpace";
    public static final Object FIT_ALGORITHM = "fitAlgorithm";
    public static final Object DEPTH = "depth";
    public static final Object TITLE_WIDTH = "titleWdith";
    public static final Object TITLE_HEIGHT = "titleHeight";
    public static final Object TITLE_BREAK = "titleBreak";
    public static final Object REUSE_PREFERRED_SIZE = "reusePrefSize";
    /**
     * Title placement chosen by the measuring passes. setStyleProperties lets the axis draw the
     * title itself only when this is PLACEMENT_CENTER, and the fitting pass measures the title
     * separately only when it is not.
     */
    private int titlePlacement = GraphConstants.PLACEMENT_CENTER;
    /**
     * Cleared by computeSecondaryParameters (the height for vertical axes, the width for
     * horizontal ones) so that the three-argument computeParameters keeps the stored title size
     * instead of measuring it again. Only the setters turn these flags back on.
     */
    private boolean computeTitleHeight = true;
    private boolean computeTitleWidth = true;
    /**
     * Space for the tick-label overhang at the high end. It is folded into the stored axis length
     * when that end neither extends into the margin nor has an end offset. Both the measuring and
     * the fitting passes write it, and the fitting pass subtracts it again when it works out the
     * line length.
     */
    private double embeddedEndMargin = 0;
    /**
     * Set when the range cannot be laid out: a user minimum above the maximum, or an interval tick
     * policy whose interval is Double.MAX_VALUE. The fitting pass then stores only a length and
     * leaves the mapper output as the measuring pass set it.
     */
    private boolean invalidRange = false;
    /**
     * Maps each mapper to the RectangularAxis built for it. getGTKAxis and later fitting passes
     * look the axis up here instead of building it again.
     */
    private HashMap axes = new HashMap();

    public static final Object DRILLDOWN_MARKER = "drilldownMarker";
    public static final Object MAXIMUM_SIZE = "maximumSIze";
    public static final Object FORMAT_COMPUTE_POLICY = "formatComputePolicy";
    public static final Object CELL_COUNT = "cellCount";
    public static final Object LOCALE = "locale";
    public static final Object REVERSE = "reverse";
    public static final Object AXIS_MODEL = "axisModel";
    /**
     * Orientation values. Every layout method treats EAST and WEST as horizontal axes laid out
     * along x, and any other orientation as vertical.
     */
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String EAST = "East";
    public static final String WEST = "West";

    /**
     * Bounds that _isInteger requires of the minimum, the maximum and their difference before it
     * allows integer tick spacing.
     */
    private static final long MAXLongForIntergerTicks = 922337203685477580L;
    private static final long MINLongForIntergerTicks = -922337203685477580L;

    /**
     * Carries the change events fired by setCatAxisAdj and setResAxisAdj. Listeners join through
     * addPropertyChangeListener.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
            this);

    /**
     * Class objects that the getters resolve through classForName on first use. They are cached
     * here so later calls skip the lookup.
     */
    static Class numericPipeClass;
    static Class stringPipeClass;
    static Class numericMapperClass;
    static Class dimensionClass;
    static Class stringArrayClass;
    static Class axisModelClass;
    static Class drilldownMarkerClass;
    static Class vec3dClass;
    static Class localeClass;
    
    /**
     * Wraps a given bag and has no parent. Only the no-argument constructor uses it, to write
     * defaults into its new bag through the ordinary setters.
     */
    private AxisCellModel(SimplePropertyBagInterface properties) {
        super(properties);
    }

    public AxisCellModel() {
        // Builds the defaults bag. A temporary model over propertyDefaults sets every base value
        // through the normal setters, and the getters of this instance then fall back on that bag.
        this.propertyDefaults = new SimplePropertyBag();
        AxisCellModel acm = new AxisCellModel(propertyDefaults);

        acm.setAxisVisible(Boolean.TRUE);
        acm.setAxisColor(Color.black);
        acm.setAxisOrientation(NORTH);
        acm.setReferenceLinesVisible(Boolean.TRUE);
        acm.setValueColor(Color.black);
        acm.setTitleColor(Color.black);
        // These two go through the change-firing setters. They fire on the temporary model's own
        // support, which has no listeners, so no listener added to this instance ever sees them.
        acm.setCatAxisAdj(new Double(0));
        acm.setResAxisAdj(new Double(0));
        acm.setMargin(new Dimension(5, 8));
        acm.setMinimumMargin(new Dimension(1, 1));
        acm.setPreferredMargin(new Dimension(5, 8));
        acm.setReusePreferredSize(Boolean.FALSE);
        acm.setPreferredLength(new Double(0));
        acm.setIdealPreferredLength(new Double(0));
        acm.setMajorTickInterval(new Double(0));
        acm.setMinorTickCount(new Integer(0));
        acm.setTitleOn(Boolean.FALSE);
        acm.setTitleAngle(new Double(0));
        acm.setValueCount(new Integer(0));
        acm.setLength(new Double(0));
        acm.setOrigin(new Double(0));
        acm.setPrimary(Boolean.TRUE);
        acm.setExtendToMargin(Boolean.TRUE);
        acm.setExtendToEndMargin(Boolean.FALSE);
        acm.setExtendToStartMargin(Boolean.FALSE);
        acm.setMaximizeSpace(Boolean.TRUE);
        acm.setTitleWidth(new Double(0));
        acm.setTitleHeight(new Double(0));
        acm.setMaximumSize(new Vec3d(1, 1, 0));
        // The default locale is the JVM's current one. It decides how newSASFormat and
        // newGTKFormat format values.
        acm.setLocale(java.util.Locale.getDefault());
        Object unused = null;
    }

    /**
     * Child model that shares its parent's defaults bag, so defaults set up once by the
     * no-argument constructor serve every derived model.
     */
    public AxisCellModel(SimplePropertyBagInterface parentProperties,
            SimpleModel parent) {
        super(parentProperties, parent);
        this.propertyDefaults = parent.propertyDefaults;
    }

    public void setReverse(Boolean b) {
        properties.set(REVERSE, b);
    }

    public Boolean getReverse() {
        return SimplePropertyBag.Util.getBoolean(properties, REVERSE,
                propertyDefaults);
    }

    /**
     * Effective direction. The REVERSE property (null counts as false) flips the axis model's own
     * direction, so the two cancel when both are set. For example, REVERSE true with a model that
     * is already reversed gives false. Requires a non-null axis model.
     */
    private boolean isReverse() {
        Boolean rev = getReverse();
        boolean x = rev != null ? rev.booleanValue() : false;
        return x != getAxisModel().isReverseDirection();
    }

    public void setAxisVisible(Boolean b) {
        properties.set(VISIBLE, b);
    }

    public Boolean getAxisVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, VISIBLE, propertyDefaults);
    }

    public void setAxisColor(Color c) {
        properties.set(AXIS_COLOR, c);
    }

    public Color getAxisColor() {
        return SimplePropertyBag.Util.getColor(properties, AXIS_COLOR, propertyDefaults);
    }

    public void setAxisOrientation(String s) {
        properties.set(AXIS_ORIENTATION, s);
    }

    public String getAxisOrientation() {
        return SimplePropertyBag.Util.getString(properties, AXIS_ORIENTATION, propertyDefaults);
    }

    public void setReferenceLinesVisible(Boolean b) {
        properties.set(REFERENCE_LINES_VISIBLE, b);
    }

    public Boolean getReferenceLinesVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, REFERENCE_LINES_VISIBLE, propertyDefaults);
    }

    public void setMajorTickVisible(Boolean b) {
        properties.set(MAJOR_TICK_VISIBLE, b);
    }

    public Boolean getMajorTickVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, MAJOR_TICK_VISIBLE, propertyDefaults);
    }

    public void setMinorTickVisible(Boolean b) {
        properties.set(MINOR_TICK_VISIBLE, b);
    }

    public Boolean getMinorTickVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, MINOR_TICK_VISIBLE, propertyDefaults);
    }

    /**
     * Output coordinate at which the axis line starts. Every mapper output range is laid out from
     * this value.
     */
    public void setOrigin(Double d) {
        properties.set(ORIGIN, d);
    }

    public Double getOrigin() {
        return SimplePropertyBag.Util.getDouble(properties, ORIGIN, propertyDefaults);
    }

    /**
     * Axis length in output units. Every layout pass writes it, and the next pass reads it back.
     */
    public void setLength(Double d) {
        properties.set(LENGTH, d);
    }

    public Double getLength() {
        return SimplePropertyBag.Util.getDouble(properties, LENGTH, propertyDefaults);
    }

    public void setMinimumValue(Double d) {
        properties.set(MIN_VALUE, d);
    }

    public Double getMinimumValue() {
        return SimplePropertyBag.Util.getDouble(properties, MIN_VALUE, propertyDefaults);
    }

    public void setMaximumValue(Double d) {
        properties.set(MAX_VALUE, d);
    }

    public Double getMaximumValue() {
        return SimplePropertyBag.Util.getDouble(properties, MAX_VALUE, propertyDefaults);
    }

    public void setMajorTickInterval(Double d) {
        properties.set(MAJOR_TICK_INTERVAL, d);
    }

    public Double getMajorTickInterval() {
        return SimplePropertyBag.Util.getDouble(properties, MAJOR_TICK_INTERVAL, propertyDefaults);
    }

    public void setMinorTickCount(Integer i) {
        properties.set(MINOR_TICK_COUNT, i);
    }

    public Integer getMinorTickCount() {
        return SimplePropertyBag.Util.getInteger(properties, MINOR_TICK_COUNT, propertyDefaults);
    }

    /**
     * Number of labels found by the last measuring pass. The fitting pass reads it to spread
     * category values, size margins and decide between its early-return cases.
     */
    public void setValueCount(Integer i) {
        properties.set(VALUE_COUNT, i);
    }

    public Integer getValueCount() {
        return SimplePropertyBag.Util.getInteger(properties, VALUE_COUNT, propertyDefaults);
    }

    /**
     * Caps the number of segments that computeParameters(Channel) counts into the length. When
     * unset the cap is Integer.MAX_VALUE, so it never applies.
     */
    public void setMaximumValueCount(Integer i) {
        properties.set(MAX_VALUE_COUNT, i);
    }

    public Integer getMaximumValueCount() {
        return SimplePropertyBag.Util.getInteger(properties, MAX_VALUE_COUNT, propertyDefaults);
    }

    public void setValueColor(Color c) {
        properties.set(VALUE_COLOR, c);
    }

    public Color getValueColor() {
        return SimplePropertyBag.Util.getColor(properties, VALUE_COLOR, propertyDefaults);
    }

    /**
     * Tick positions in output units that feed the axis label offsets. The user-defined tick path
     * and setUserTickValues write them.
     */
    public void setValues(NumericPipe p) {
        properties.set(VALUES, p);
    }

    public NumericPipe getValues() {
        // The Class is resolved on the first call and kept in numericPipeClass. The same lazy
        // pattern is used by every typed getter below.
        return (NumericPipe) SimplePropertyBag.Util.getObject(properties, VALUES, propertyDefaults,
                numericPipeClass != null ? numericPipeClass : (numericPipeClass = classForName("com.ralnoro.graphics.util.gtk.NumericPipe")));
    }

    /**
     * Label strings that go with VALUES, or the formatted date/time tick values. They are
     * connected to the axis labels when the axis is wired up.
     */
    public void setValueLabels(StringPipe p) {
        properties.set(VALUE_LABELS, p);
    }

    public StringPipe getValueLabels() {
        return (StringPipe) SimplePropertyBag.Util.getObject(properties, VALUE_LABELS, propertyDefaults,
                stringPipeClass != null ? stringPipeClass : (stringPipeClass = classForName("com.ralnoro.graphics.util.gtk.StringPipe")));
    }

    public void setTitleColor(Color c) {
        properties.set(TITLE_COLOR, c);
    }

    public Color getTitleColor() {
        return SimplePropertyBag.Util.getColor(properties, TITLE_COLOR, propertyDefaults);
    }

    /**
     * Either a ContinuousRangeToNumericMapper for a continuous axis or a StringToNumericMapper for
     * categories. The layout methods cast any other non-null mapper to StringToNumericMapper.
     */
    public void setMapper(NumericMapper m) {
        properties.set(MAPPER, m);
    }

    public NumericMapper getMapper() {
        return (NumericMapper) SimplePropertyBag.Util.getObject(properties, MAPPER, propertyDefaults,
                numericMapperClass != null ? numericMapperClass : (numericMapperClass = classForName("com.ralnoro.graphics.util.gtk.NumericMapper")));
    }

    /**
     * Space a vertical axis takes across the plot. The three-argument computeParameters subtracts
     * it as resAttr from a horizontal axis's width. The value is stored and an event fired only
     * when it is non-null and differs from the locally stored value. That comparison ignores
     * propertyDefaults, so the first local set fires with old value null. Passing null leaves the
     * previous value in place.
     */
    public void setResAxisAdj(Double d) {
        Double old = (Double) properties.get(RES_AXIS_ADJ);
        if (d != null && !d.equals(old)) {
            this.properties.set(RES_AXIS_ADJ, d);
            this.propertyChangeSupport.firePropertyChange("ResAxisAdj", old, d);
        }
    }

    public Double getResAxisAdj() {
        return SimplePropertyBag.Util.getDouble(properties, RES_AXIS_ADJ, propertyDefaults);
    }

    /**
     * Space a horizontal axis takes below or above the plot. The three-argument computeParameters
     * subtracts it as catAttr from a vertical axis's height. It is stored and fired under the same
     * non-null and changed-value rule as setResAxisAdj.
     */
    public void setCatAxisAdj(Double d) {
        Double old = (Double) properties.get(CAT_AXIS_ADJ);
        if (d != null && !d.equals(old)) {
            this.properties.set(CAT_AXIS_ADJ, d);
            this.propertyChangeSupport.firePropertyChange("CatAxisAdj", old, d);
        }
    }

    public Double getCatAxisAdj() {
        return SimplePropertyBag.Util.getDouble(properties, CAT_AXIS_ADJ, propertyDefaults);
    }

    /**
     * Margin actually used at each extended end: the width for horizontal axes, the height for
     * vertical ones. The layout methods assign its fields directly.
     */
    public void setMargin(Dimension d) {
        properties.set(MARGIN, d);
    }

    public Dimension getMargin() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, MARGIN, propertyDefaults,
                dimensionClass != null ? dimensionClass : (dimensionClass = classForName("java.awt.Dimension")));
    }

    /**
     * Margin the layout aims for. It is a lower bound in the measuring pass and an upper cap in
     * the fitting pass when MAXIMIZE_SPACE is on.
     */
    public void setPreferredMargin(Dimension margin) {
        properties.set(PREFERRED_MARGIN, margin);
    }

    public Dimension getPreferredMargin() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, PREFERRED_MARGIN, propertyDefaults,
                dimensionClass != null ? dimensionClass : (dimensionClass = classForName("java.awt.Dimension")));
    }

    /**
     * Lower bound for both margins. It is also the value the margins drop to when the axis is
     * hidden or is given no space.
     */
    public void setMinimumMargin(Dimension margin) {
        properties.set(MINIMUM_MARGIN, margin);
    }

    public Dimension getMinimumMargin() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, MINIMUM_MARGIN, propertyDefaults,
                dimensionClass != null ? dimensionClass : (dimensionClass = classForName("java.awt.Dimension")));
    }

    /**
     * Requested title. The layout passes clear it when the axis or the label text style is hidden,
     * so it stays off for every later pass.
     */
    public void setTitleOn(Boolean b) {
        properties.set(TITLE_ON, b);
    }

    public Boolean getTitleOn() {
        return SimplePropertyBag.Util.getBoolean(properties, TITLE_ON, propertyDefaults);
    }

    /**
     * Set to 90 by the measuring passes for a vertical axis whose title is centred.
     * setStyleProperties applies it to the axis title style.
     */
    public void setTitleAngle(Double d) {
        properties.set(TITLE_ANGLE, d);
    }

    public Double getTitleAngle() {
        return SimplePropertyBag.Util.getDouble(properties, TITLE_ANGLE, propertyDefaults);
    }

    public void setTitle(String s) {
        properties.set(TITLE, s);
    }

    public String getTitle() {
        return SimplePropertyBag.Util.getString(properties, TITLE, propertyDefaults);
    }

    public void setPrimary(Boolean b) {
        properties.set(PRIMARY, b);
    }

    public Boolean getPrimary() {
        return SimplePropertyBag.Util.getBoolean(properties, PRIMARY, propertyDefaults);
    }

    /**
     * When true, both ends extend into the margins unless that end has an offset. The per-end
     * flags below turn on one end each.
     */
    public void setExtendToMargin(Boolean b) {
        properties.set(EXTEND_TO_MARGIN, b);
    }

    public Boolean getExtendToMargin() {
        return SimplePropertyBag.Util.getBoolean(properties, EXTEND_TO_MARGIN, propertyDefaults);
    }

    public void setExtendToEndMargin(Boolean b) {
        properties.set(EXTEND_TO_END_MARGIN, b);
    }

    public Boolean getExtendToEndMargin() {
        return SimplePropertyBag.Util.getBoolean(properties, EXTEND_TO_END_MARGIN, propertyDefaults);
    }

    public void setExtendToStartMargin(Boolean b) {
        properties.set(EXTEND_TO_START_MARGIN, b);
    }

    public Boolean getExtendToStartMargin() {
        return SimplePropertyBag.Util.getBoolean(properties, EXTEND_TO_START_MARGIN, propertyDefaults);
    }

    /**
     * When true, the fitting pass caps each end margin at the preferred margin so that the line
     * keeps the rest of the space.
     */
    public void setMaximizeSpace(Boolean b) {
        properties.set(MAXIMIZE_SPACE, b);
    }

    public Boolean getMaximizeSpace() {
        return SimplePropertyBag.Util.getBoolean(properties, MAXIMIZE_SPACE, propertyDefaults);
    }

    /**
     * Lists of fit algorithm names handed to RectangularAxis.setFitAlgorithm. resetFitAlgorithm
     * picks one by fit policy, by continuity and by orientation. The fitting pass switches
     * continuous axes between the CONT and CONT2 lists depending on whether the line reached its
     * preferred length.
     */
    static final String[] HORZ_FIT_BEST_ALG = {"Split", "Stagger", "Angle90TruncateShrink", "NoLabels"};
    static final String[] HORZ_FIT_FAST_ALG = {"Stagger", "NoLabels"};
    static final String[] HORZ_FIT_BEST_NO_THIN_ALG = {"Split", "Stagger", "Angle90TruncateShrink", "NoLabels"};
    static final String[] VERT_FIT_BEST_ALG = {"ShrinkTruncateThin"};
    static final String[] VERT_FIT_FAST_ALG = {"Shrink", "NoLabels"};
    static final String[] VERT_FIT_BEST_NO_THIN_ALG = {"ShrinkTruncate"};
    static final String[] CONT_FIT_BEST_ALG = {"ThinkeependShrink"};
    static final String[] CONT_FIT_FAST_ALG = {"Thinkeepend", "NoLabels"};
    /**
     * For continuous axes the no-thin policy uses the same lists as the best policy.
     */
    static final String[] CONT_FIT_BEST_NO_THIN_ALG = CONT_FIT_BEST_ALG;
    static final String[] CONT2_FIT_BEST_ALG = {"ShrinkThinkeepend"};
    static final String[] CONT2_FIT_FAST_ALG = {"Shrink", "NoLabels"};
    static final String[] CONT2_FIT_BEST_NO_THIN_ALG = CONT2_FIT_BEST_ALG;

    /**
     * resetFitAlgorithm and the fitting pass overwrite this, so a list set here lasts only until
     * the next layout call.
     */
    public void setFitAlgorithm(String[] a) {
        properties.set(FIT_ALGORITHM, a);
    }

    public String[] getFitAlgorithm() {
        return (String[]) SimplePropertyBag.Util.getObject(properties, FIT_ALGORITHM, propertyDefaults,
                stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")));
    }

    /**
     * Depth subtracted from the available length and from the label overhang: the width for
     * horizontal axes, the height for vertical ones. The measuring pass stores a 0 by 0 depth when
     * none is set.
     */
    public void setDepth(Dimension d) {
        properties.set(DEPTH, d);
    }

    public Dimension getDepth() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, DEPTH, propertyDefaults,
                dimensionClass != null ? dimensionClass : (dimensionClass = classForName("java.awt.Dimension")));
    }

    /**
     * Preferred length from the measuring pass. The fitting pass compares the fitted line with it
     * to choose between the CONT2 and CONT fit lists.
     */
    public void setPreferredLength(Double d) {
        properties.set(PREFERRED_LENGTH, d);
    }

    public Double getPreferredLength() {
        return SimplePropertyBag.Util.getDouble(properties, PREFERRED_LENGTH, propertyDefaults);
    }

    /**
     * Length the measuring pass would like, including any embedded end margin.
     */
    public void setIdealPreferredLength(Double d) {
        properties.set(IDEAL_PREFERRED_LENGTH, d);
    }

    public Double getIdealPreferredLength() {
        return SimplePropertyBag.Util.getDouble(properties, IDEAL_PREFERRED_LENGTH, propertyDefaults);
    }

    /**
     * The cell count divides the length of a hidden axis and scales the category step once more
     * than two cells share the space.
     */
    public void setCellCount(Integer i) {
        properties.set(CELL_COUNT, i);
    }

    //number of horizontal cells or vertical cells
    public Integer getCellCount() {
        return SimplePropertyBag.Util.getInteger(properties, CELL_COUNT, propertyDefaults);
    }

    /**
     * Source of the range, tick policy, categories, offsets and styles. The layout methods
     * dereference it without a null check; only resetFitAlgorithm tolerates null.
     */
    public void setAxisModel(AxisModel m) {
        properties.set(AXIS_MODEL, m);
    }

    public AxisModel getAxisModel() {
        return (AxisModel) SimplePropertyBag.Util.getObject(properties, AXIS_MODEL, propertyDefaults,
                axisModelClass != null ? axisModelClass : (axisModelClass = classForName("com.ralnoro.graphics.components.AxisModel")));
    }

    /**
     * Measured title width. A horizontal axis subtracts it from its available length, and a
     * vertical axis reserves at least this much across.
     */
    public void setTitleWidth(Double d) {
        properties.set(TITLE_WIDTH, d);
    }

    public Double getTitleWidth() {
        return SimplePropertyBag.Util.getDouble(properties, TITLE_WIDTH, propertyDefaults);
    }

    /**
     * Measured title height. A vertical axis subtracts it from its available length, and a
     * horizontal axis reserves at least this much across.
     */
    public void setTitleHeight(Double d) {
        properties.set(TITLE_HEIGHT, d);
    }

    public Double getTitleHeight() {
        return SimplePropertyBag.Util.getDouble(properties, TITLE_HEIGHT, propertyDefaults);
    }

    public void setReusePreferredSize(Boolean b) {
        properties.set(REUSE_PREFERRED_SIZE, b);
    }

    public Boolean getReusePreferredSize() {
        return SimplePropertyBag.Util.getBoolean(properties, REUSE_PREFERRED_SIZE, propertyDefaults);
    }
    // Marker through which the axis title can be picked for drilldown.
    public void setTitleMarker(DrilldownMarker marker) {
        properties.set(DRILLDOWN_MARKER, marker);
    }

    public DrilldownMarker getTitleMarker() {
        return (DrilldownMarker) SimplePropertyBag.Util.getObject(properties, DRILLDOWN_MARKER, propertyDefaults,
                drilldownMarkerClass != null ? drilldownMarkerClass : (drilldownMarkerClass = classForName("com.ralnoro.graphics.util.cell.DrilldownMarker")));
    }

    /**
     * The fitting pass writes this with the width and height it was given, and passes the same
     * vector to the axis.
     */
    public void setMaximumSize(Vec3d value) {
        properties.set(MAXIMUM_SIZE, value);

    }

    public Vec3d getMaximumSize() {
        return (Vec3d) SimplePropertyBag.Util.getObject(properties, MAXIMUM_SIZE, propertyDefaults,
                vec3dClass != null ? vec3dClass : (vec3dClass = classForName("com.ralnoro.graphics.util.Vec3d")));
    }

    /**
     * Character index at which the title is broken to fit the reserved width, or null when the
     * title fits on one line.
     */
    public void setTitleBreak(Integer position) {
        properties.set(TITLE_BREAK, position);

    }

    public Integer getTitleBreak() {
        return SimplePropertyBag.Util.getInteger(properties, TITLE_BREAK, propertyDefaults);
    }

    /**
     * Controls how a format is derived when the mapper has none. The computeParameters methods
     * treat a missing value as 0 and a negative value as keeping no format. The value 2 asks for a
     * name taken from the tick values instead of the "Best" default.
     */
    public void setFormatComputePolicy(Integer formatComputePolicy) {
        properties.set(FORMAT_COMPUTE_POLICY, formatComputePolicy);
    }

    public Integer getFormatComputePolicy() {
        return SimplePropertyBag.Util.getInteger(properties, FORMAT_COMPUTE_POLICY, propertyDefaults);
    }

    public void setLocale(Locale locale) {
        properties.set(LOCALE, locale);
    }

    public Locale getLocale() {
        return (Locale) SimplePropertyBag.Util.getObject(properties, LOCALE, propertyDefaults,
                localeClass != null ? localeClass : (localeClass = classForName("java.util.Locale")));
    }

    /**
     * Both factories use the axis locale. The layout methods call newGTKFormat when a continuous
     * mapper has no format yet.
     */
    public SASFormat newSASFormat(String name) {
        return Util.newSASFormat(name, getLocale());
    }

    public GTKFormat newGTKFormat(String name) {
        return GTKUtil.newGTKFormat(name, getLocale());
    }

    public int getTitlePlacementType() {
        return titlePlacement;
    }
    
    public void setTitlePlacementType(int type) {
        titlePlacement = type;
    }
    
    /**
     * Lets callers turn title measuring back on after computeSecondaryParameters has cleared it.
     */
    public void setComputeTitleHeightEnabled(boolean enable) {
        computeTitleHeight = enable;
    }

    public void setComputeTitleWidthEnabled(boolean enable) {
        computeTitleWidth = enable;
    }

    /**
     * True when max is a whole number below 10 and min is either non-negative or a whole number
     * above -10, so a tick at every unit stays small. For example, min 0.5 and max 7 give true.
     * Min -2.5 and max 3 give false because -2.5 is not whole. Max 7.5 fails at once.
     */
    private static boolean _isDigit(double min, double max) {
        int imax = (int) max;
        return (max < 10 && max == imax && ((min >= 0) || (min > -10 && min == (int) min)));
    }

    /**
     * True when the span exceeds 5, min is non-negative or whole, and min, max and span stay
     * inside the long bounds. For example, 0 to 100 passes, 0 to 4 fails on the span, and -0.5 to
     * 20 fails because min is negative and fractional. Callers then round data-derived bounds
     * outward and ask the spacer for integer steps.
     */
    private static boolean _isInteger(double min, double max) {
        boolean flag = max - min > 5 && (min >= 0 || min == (int) min);
        if (flag) {
            double d_diff = max - min;
            flag = max < MAXLongForIntergerTicks && min > MINLongForIntergerTicks
                    && d_diff < MAXLongForIntergerTicks && d_diff > -MAXLongForIntergerTicks;
        }
        return flag;
    }

    /**
     * Computes the tick values, the mapper output, the margins and the
     * preferred length of the axis, using the graphics context for the
     * text metrics.
     *
     * @param channel - Graphics context
     */
    public void computeParameters(Channel channel)     {
        // The axis model must be set: it is read before any null check in this method.
        AxisModel procAnno = getAxisModel();
        NumericMapper mapper = getMapper();
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        // With no mapper there are no ticks. A horizontal axis only reserves cross space from the
        // font sizes. For example, a value font of size 12 with the title off gives a title height
        // of 6, so CatAxisAdj becomes 6 + 30 + 12 = 48.
        if (mapper == null) {
            Font vf = procAnno.getValueTextStyle().getFont();
            if (vf == null) {
                String name = com.ralnoro.graphics.components.RB.getStringResource("fontHelvetica.lcl");
                int size = 12;
                vf = new Font(name, Font.PLAIN, size);
            }
            int valWidth = vf.getSize();
            int valHeight = vf.getSize();
            Font lf = procAnno.getLabelTextStyle().getFont();
            int titleHeight = getTitleOn().booleanValue() ? lf.getSize() + valHeight / 2 : valHeight / 2;
            if (horizontal) {
                // Set up an empty axis
                setCatAxisAdj(new Double(titleHeight + valHeight * 2.5 + valWidth)/*height*/);
            }
            return;
        }
        // Fraction of the value font size added to the label depth when the horizontal cross
        // reserve is set at the end.
        final double volatileRatio = 0.2;
        final int defMinCount = 5;
        final int defMaxCount = 4;
        // An unset maximum value count imposes no cap, and an unset cell count counts as one cell.
        int maxCount = getMaximumValueCount() == null ? Integer.MAX_VALUE : getMaximumValueCount().intValue();
        int cellCount = getCellCount() == null ? 1 : getCellCount().intValue();
        ContinuousRangeToNumericMapper rangeMapper = null;
        StringToNumericMapper stringMapper = null;
        boolean continuous = mapper instanceof ContinuousRangeToNumericMapper;
        int valueCount = 0;
        int segments = 1;
        boolean axisVisible = procAnno.isVisible();
        double origin = getOrigin().doubleValue();
        // The margin objects read here are changed through their fields further down. newMargin
        // grows to hold the labels, and oldMargin then receives its final value.
        Dimension newMargin = getPreferredMargin();
        Dimension oldMargin = getMargin();
        Dimension minMargin = getMinimumMargin();
        RectangularAxis axis;
        // Continuous axis: work out the input range and tick values, then write them into the
        // range mapper before the axis is built.
        if (continuous) {
            rangeMapper = (ContinuousRangeToNumericMapper) mapper;
            //The following block is for the case of min (or max) 
            //greater than the max (or min) for the axis.
            double minval = procAnno.getMinimum();
            double maxval = procAnno.getMaximum();
            boolean userMin = true;
            boolean userMax = true;
            boolean period = false;
            // NaN in the axis model means the user gave no bound. The mapper's data bound is used
            // instead and counts as data-derived, so it may be rounded outward later.
            if (Double.isNaN(minval)) {
                minval = rangeMapper.getInputMin();
                userMin = false;
            }
            if (Double.isNaN(maxval)) {
                maxval = rangeMapper.getInputMax();
                userMax = false;
            }
            int tickPositionPolicy = procAnno.getContinuousMajorTickPositionPolicy();
            // Both bounds given with min above max marks the range invalid. So does a single user
            // bound lying past the data's other bound, which also prints a warning. The later
            // data-only branch is reached only when no user bound caused a conflict.
            if (userMax && userMin) {
                if (minval > maxval) {
                    invalidRange = true;
                }

            } else if (userMax && minval > maxval) {
                invalidRange = true;
                System.err.println(RB.getStringResource(RB_KEY, "maxLowerThanValues.ex.txt"));
                minval = maxval;
            } else if (userMin && minval > maxval) {
                invalidRange = true;
                //set min to max
                System.err.println(RB.getStringResource(RB_KEY, "minHigherThanValues.ex.txt"));
                minval = maxval;
            } else if (minval > maxval) {
                valueCount = 0;
                segments = 1;
                maxval = minval = 0.0;
                period = true;
            } else if (tickPositionPolicy == GraphConstants.TICK_POSITION_ANCHORED_INTERVAL || tickPositionPolicy == GraphConstants.TICK_POSITION_INTERVAL) {
                if (Double.MAX_VALUE == procAnno.getContinuousMajorTickInterval()) {
                    invalidRange = true;
                }
            }
            // Invalid range: the mapper gets an infinite input range, NaN output and no labels, so
            // the measuring steps below still run on a mapper that places nothing.
            if (invalidRange) {
                valueCount = 0;
                segments = 1;
                rangeMapper.setInputMin(Double.NEGATIVE_INFINITY);
                rangeMapper.setInputMax(Double.POSITIVE_INFINITY);
                rangeMapper.setOutputMin(Double.NaN);
                rangeMapper.setOutputMax(Double.NaN);
                rangeMapper.setLabelCount(valueCount);
            } else {
                TickSpacer spacer = new ContinuousTickSpacer();
                // Zero is marked on the continuous spacer only when the range starts at or below
                // zero.
                boolean zeroSet = minval <= 0;
                GTKFormat format = rangeMapper.getFormat();
                SASFormat timeFormat = null;

                boolean timeTickFlag = false;

                // A date/time first format under the default tick policy switches to date/time
                // spacing with at most 12 automatic ticks. Otherwise continuous spacing is used
                // with at most 9 ticks. The casts to ContinuousTickSpacer in the switch below rely
                // on the date/time spacer being chosen only under TICK_POSITION_DEFAULT. The
                // format must hold at least one entry.
                if (tickPositionPolicy == GraphConstants.TICK_POSITION_DEFAULT && format != null && ((Object) format.getFormats()[0] instanceof SASDateTimeFormat)) {
                    timeTickFlag = true;
                    timeFormat = (SASFormat) format.getFormats()[0];
                    spacer = new DateTimeTickSpacer();
                    ((DateTimeTickSpacer) spacer).getTickSpacingInfo().setFormat(timeFormat);
                    ((DateTimeTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(12);
                    spacer.getPreference().setAutoInterval(true);
                } else {
                    spacer = new ContinuousTickSpacer();
                    ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setZeroMark(zeroSet);
                    ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(9);
                }
                double anchor = 0;

                boolean constrained = false;
                // COUNT asks the spacer for a fixed number of ticks. ANCHORED_INTERVAL shifts the
                // range, marks zero and falls through to INTERVAL, which fixes the interval at the
                // absolute value the model gives. USER_DEFINED leaves the spacer alone, and any
                // other policy keeps automatic spacing.
                switch (tickPositionPolicy) {
                    case GraphConstants.TICK_POSITION_COUNT:
                        ((ContinuousTickSpacer) spacer).setTickCount(procAnno.getContinuousMajorTickCount());
                        spacer.getPreference().setAutoInterval(false);
                        break;
                    case GraphConstants.TICK_POSITION_ANCHORED_INTERVAL:
                        anchor = procAnno.getContinuousMajorTickAnchor();
                        // The range is moved down by the anchor's magnitude; for example, anchor
                        // 2.5 turns 0..100 into -2.5..97.5. The shift is undone on the bounds and
                        // tick values once spacing is done.
                        if (anchor > 0.0) {
                            minval -= anchor;
                            maxval -= anchor;
                        } else {
                            minval += anchor;
                            maxval += anchor;
                        }

                        ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setZeroMark(true);
                    //no break.
                    case GraphConstants.TICK_POSITION_INTERVAL:
                        spacer.getPreference().setAutoInterval(false);
                        ((ContinuousTickSpacer) spacer).setInterval(Math.abs(procAnno.getContinuousMajorTickInterval()));
                        break;
                    case GraphConstants.TICK_POSITION_USER_DEFINED:
                        break;
                    default:
                        constrained = true;
                        break;
                }
                // Integer-like ranges get integer steps, and only data-derived bounds are rounded
                // outward. For example, data from 0.3 to 8.6 passes _isInteger and becomes 0 to 9,
                // while user bounds reach the spacer unchanged.
                boolean digits = _isDigit(minval, maxval);
                boolean integers = _isInteger(minval, maxval);
                if (spacer instanceof ContinuousTickSpacer) {
                    ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setInteger(integers || digits);
                }
                if (userMin) {
                    spacer.getPreference().setMinCalc(1);
                    spacer.setUserMin(minval);
                } else {
                    if (integers || digits) {
                        minval = Math.floor(minval);
                    }
                    spacer.setDataMin(minval);
                }
                if (userMax) {
                    spacer.getPreference().setMaxCalc(1);
                    spacer.setUserMax(maxval);
                } else {
                    if (integers || digits) {
                        maxval = Math.ceil(maxval);
                    }
                    spacer.setDataMax(maxval);
                }
                // Hidden axis: the margins drop to the minimum, and the mapper spans the larger of
                // 400 / cellCount and the stored length from the origin. With two cells and no
                // length yet that is 200. The method returns with the default count of 5 before
                // any axis is built or cached.
                if (!axisVisible) {
                    newMargin.width = minMargin.width;
                    newMargin.height = minMargin.height;
                    oldMargin.width = minMargin.width;
                    oldMargin.height = minMargin.height;
                    setMapperOutput(procAnno, rangeMapper, null, origin, Math.max(400 / cellCount, getLength().doubleValue()));
                    rangeMapper.setInputMin(minval);
                    rangeMapper.setInputMax(maxval);
                    setValueCount(new Integer(defMinCount));
                    return;
                }

                double[] tickValues;
                // User-defined ticks: only values inside the range are kept. Each is mapped
                // through the mapper's current output into VALUES and formatted into VALUE_LABELS.
                // A warning is printed when no value remains.
                if (tickPositionPolicy == GraphConstants.TICK_POSITION_USER_DEFINED) {
                    NumericVector positions = new NumericVector();
                    StringVector labels = new StringVector();
                    tickValues = procAnno.getContinuousMajorTickValues();

                    //Create formatter.
                    if (format == null) {
                        String fmtName = "Best";
                        Integer policy = getFormatComputePolicy();
                        if (policy != null && policy.intValue() == 2)
                        {
                            fmtName = NumericFormat.getFormatName(tickValues, -1, true);
                        }
                        rangeMapper.setFormat(newGTKFormat(fmtName));
                        format = rangeMapper.getFormat();
                    }

                    int valLength = tickValues == null ? 0 : tickValues.length;
                    int inside = 0;
                    for (int i = 0; i < valLength; i++) {
                        if (tickValues[i] >= minval && tickValues[i] <= maxval) {
                            // Positions come from the mapper's output as it stands now. The
                            // fitting pass recomputes them through setUserTickValues once the
                            // output is final.
                            positions.addValue(rangeMapper.getValue(tickValues[i]));
                            labels.addValue(format.format(new Double(tickValues[i])));
                            inside++;
                        }
                    }
                    valueCount = inside;
                    segments = valueCount > 1 ? valueCount - 1 : 1;
                    setValues(positions);
                    setValueLabels(labels);
                    if (valueCount == 0) {
                        System.err.println(RB.getStringResource(RB_KEY, "noUserDefinedValues.ex.txt"));
                    }
                } else {
                    if (timeTickFlag == false) {
                        // Integer ranges below ten ask for one tick per unit; for example, 0 to 7
                        // asks for 8 ticks.
                        if (digits) {
                            int ticks = (int) Math.ceil(maxval) - (int) Math.floor(minval) + 1;
                            ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(ticks);
                        } else {
                            ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(9);
                        }
                    }
                    // The spacer may widen the range to whole tick values, so min and max are read
                    // back from it rather than kept.
                    spacer.doTickSpacing();
                    tickValues = spacer.getTickValues();
                    minval = spacer.getTickMin();
                    maxval = spacer.getTickMax();
                    // The anchor shift is undone on both bounds and on every tick value, in the
                    // opposite direction to the shift before spacing.
                    if (tickPositionPolicy == GraphConstants.TICK_POSITION_ANCHORED_INTERVAL) {
                        anchor = procAnno.getContinuousMajorTickAnchor();
                        if (anchor > 0.0) {
                            minval += anchor;
                            maxval += anchor;
                            for (int i = 0; i < tickValues.length; i++) {
                                tickValues[i] += anchor;
                            }
                        } else {
                            minval -= anchor;
                            maxval -= anchor;
                            for (int i = 0; i < tickValues.length; i++) {
                                tickValues[i] -= anchor;
                            }
                        }
                    }

                    valueCount = spacer.getNumTicks();
                    segments = Math.max(valueCount - 1, 1);
                }

                // A degenerate range gets a single value and one segment.
                if (minval == maxval) {
                    valueCount = 1;
                    segments = 1;
                }

                // Date/time ticks inside the range become formatted labels here. Their count
                // replaces the spacer's count, and minor ticks are turned off.
                if (timeTickFlag) {
                    StringVector vector = new StringVector();
                    int count = 0;
                    for (int i = 0; i < tickValues.length; i++) {
                        if (tickValues[i] >= minval && tickValues[i] <= maxval) {
                            if (timeFormat != null) {
                                vector.addValue(timeFormat.format(new Double(tickValues[i])));
                            } else {
                                vector.addValue(new Double(tickValues[i]).toString());
                            }
                            count++;
                        }
                    }
                    valueCount = count;
                    setValueCount(new Integer(valueCount)); //auto interval time ticks.
                    setValueLabels(vector);
                    setMinorTickVisible(Boolean.FALSE);
                }

                // A missing compute policy counts as 0, and a negative one leaves the mapper
                // without a format. Otherwise a name is derived from the tick values, with true as
                // the last argument only for a positive policy.
                Integer format1Flag = getFormatComputePolicy();
                int format1value = format1Flag == null ? 0 : format1Flag.intValue();
                if (format1value >= 0 && format == null) {
                    rangeMapper.setFormat(newGTKFormat(NumericFormat.getFormatName(tickValues, -1, format1value > 0)));
                    format = rangeMapper.getFormat();
                }

                // The collapsed empty range from the period branch ends with no labels.
                if (period) {
                    valueCount = 0;
                }
                rangeMapper.setInputMin(minval);
                rangeMapper.setInputMax(maxval);
                rangeMapper.setLabelCount(valueCount);
            }
            // Both the continuous and the category path reset the fit algorithm and build an axis
            // of zero length; the fitting pass sets its real length later.
            resetFitAlgorithm(horizontal, true);
            axis = horizontal ? RectangularAxis.getXAxis(mapper, 0) : RectangularAxis.getYAxis(mapper, 0);
        } else {   // discrete
            StringToNumericMapper mapper1 = (StringToNumericMapper) mapper;
            String[] vals = procAnno.getCategories();
            stringMapper = (StringToNumericMapper) mapper;
            boolean formatted1 = stringMapper.getFormat() != null;
            // Categories from the axis model, when present, replace the mapper's map. The value
            // count is then the number of unique values in that map, and the segments are one
            // fewer, with at least one.
            if (vals != null) {
                StringVectorVariable vec = new StringVectorVariable();
                vec.connectFrom(vals);
                StringToNumericMap map = new StringToNumericMap();
                map.addStringPipe(vec.value);
                stringMapper.setMap(map);
            }

            valueCount = stringMapper.getUniqueValueCount();
            segments = valueCount < 2 ? 1 : valueCount - 1;

            // Hidden category axis: the margins collapse and the mapper spans at least 50
            // (defMinCount times 10) before the method returns without building an axis.
            if (!axisVisible) {
                newMargin.width = minMargin.width;
                newMargin.height = minMargin.height;
                oldMargin.width = minMargin.width;
                oldMargin.height = minMargin.height;
                setMapperOutput(procAnno, null, stringMapper, origin, Math.max(defMinCount * 10, getLength().doubleValue()));
                setValueCount(new Integer(valueCount));
                return;
            }
            resetFitAlgorithm(horizontal, false);
            axis = horizontal ? RectangularAxis.getXAxis(mapper, 0) : RectangularAxis.getYAxis(mapper, 0);
        }

        // The title is kept only while both the axis and the label text style are visible.
        // Otherwise TITLE_ON is cleared, and the later passes see it off too.
        boolean titleOn = getTitleOn();
        if (titleOn) {
            titleOn = getAxisVisible() &&
                    procAnno.getLabelTextStyle().isVisible();
            if (!titleOn) {
                setTitleOn(Boolean.FALSE);
            }
        }

        // The axis gets the fit list, truncation and stagger settings and the value and label
        // pipes. It is cached under its mapper for the fitting pass.
        boolean primary = getPrimary();
        axis.setFitAlgorithm(getFitAlgorithm());
        axis.setTruncateStartCount(10);
        axis.setTruncateEndCount(10);
        axis.setStaggerThreshold(20);
        axis.setPrimary(primary);
        axes.put(mapper, axis);

        NumericPipe values = getValues();
        if (values != null) {
            axis.labelOffset.connectFrom(values);
        }
        StringPipe labels = getValueLabels();
        if (labels != null) {
            axis.labels.connectFrom(labels);
        }

        Font lf = procAnno.getLabelTextStyle().getFont();
        channel.glSelect2DFont(lf);
        double titleWidth = 0;
        double titleHeight = 0;
        String title = getTitle();
        // Automatic placement puts the title of a titled vertical axis ACROSS and uses CENTER
        // everywhere else. Titles that are not centred are measured with 4 units of padding, and a
        // horizontal INSIDE title takes no height.
        if (titleOn) {
            int placementPolicy = procAnno.getLabelPlacementPolicy();
            if (placementPolicy == GraphConstants.PLACEMENT_AUTOMATIC) {
                titlePlacement = !horizontal && title != null ? GraphConstants.PLACEMENT_ACROSS : GraphConstants.PLACEMENT_CENTER;
            } else {
                titlePlacement = placementPolicy;
            }

            // A centred title is drawn by the axis itself, turned to 90 degrees on a vertical
            // axis, so no separate space is measured for it.
            if (titlePlacement == GraphConstants.PLACEMENT_CENTER) //Initial angle is 90
            {
                if (!horizontal) {
                    setTitleAngle(new Double(90));
                }
            } else {
                titleHeight = channel.glGetTextHeight(title) + 4;
                if (horizontal) {
                    if (titlePlacement == GraphConstants.PLACEMENT_INSIDE) {
                        titleHeight = 0;
                    }
                    titleWidth = channel.glGetTextWidth(title) + 4;
                } else {
                    // A break placement is only kept while the title fits on one line.
                    if (titlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                        if (titleHeight > channel.glGetTextHeight() + 4) {
                            titlePlacement = GraphConstants.PLACEMENT_OUTSIDE;
                        }
                    }
                    // An OUTSIDE title reserves its full width beside a vertical axis, while
                    // ACROSS and INSIDE titles reserve none here.
                    if (titlePlacement == GraphConstants.PLACEMENT_OUTSIDE) {
                        titleWidth = channel.glGetTextWidth(title) + 4;
                    } else {
                        titleWidth = 0;
                    }
                }
            }
            setTitleHeight(new Double(titleHeight));
            setTitleWidth(new Double(titleWidth));

            if (titlePlacement == GraphConstants.PLACEMENT_CENTER) {
                axis.title.setValue(title);
            }
        }

        // Styles are applied before measuring so that the preferred metrics use the model's fonts
        // and visibility settings.
        setStyleProperties(axis.getStyle());
        // Preferred metrics give the natural line length and how far the tick labels hang past the
        // low and high ends of the line.
        AxisMetrics met = axis.getPreferredMetrics(channel);
        double oldLength = met.getLineLength();
        double preferredLength = oldLength;
        double ext = met.getHighExtender();
        double extStart = met.getLowExtender();
        Dimension depth = getDepth();
        if (depth == null) {
            depth = new Dimension(0, 0);
            setDepth(depth);
        }
        // Offsets are read in pixels. An offset on an end stops that end from extending into the
        // margin, whatever the extend flags say.
        BaseLength startOffset = procAnno.getStartOffset();
        boolean hasStartOffset = startOffset != null;
        double startOffsetValue = hasStartOffset ? startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = procAnno.getEndOffset();
        boolean hasEndOffset = endOffset != null;
        double endOffsetValue = hasEndOffset ? endOffset.getMagnitude("px") : 0;
        boolean extend = getExtendToMargin();
        boolean extendToStartMargin = !hasStartOffset && (extend || getExtendToStartMargin().booleanValue());
        boolean extendToEndMargin = !hasEndOffset && (extend || getExtendToEndMargin().booleanValue());
        double hangEnd = Math.max(extStart, ext) + 0.5;//+0.5 is trying to round it to up.        
        // A single value needs at least 10, or the sum of the offsets if larger. No values gives a
        // length of zero.
        if (valueCount == 1) {
            oldLength = Math.max(10, startOffsetValue + endOffsetValue);
            preferredLength = oldLength;
        } else if (valueCount == 0) {
            oldLength = 0;
            preferredLength = 0;
        }

        double labelSpace = 0;
        double stepSize;
        Font vf = procAnno.getValueTextStyle().getFont();
        // Horizontal: each segment gets its share of the preferred length plus the width of two
        // spaces, rounded up. For example, 300 over 4 segments with 8-wide spaces gives steps of
        // 83, so a continuous axis asks for 4 * 83 = 332.
        if (horizontal) {
            labelSpace = ext - depth.width;
            //Get length of text.
            channel.glSelect2DFont(vf);
            double textWidth = channel.glGetTextWidth("  ");
            stepSize = Math.ceil(preferredLength / segments + textWidth);
            if (continuous) {
                // The maximum value count caps how many segments count towards the length. When
                // unset it never applies.
                oldLength = Math.min(segments, maxCount - 1) * stepSize;
            } else {
                // More than two cells shrink category steps by (7 - cellCount) / 5, never below
                // one half. Four cells give 0.6, and six cells give 0.5.
                if (cellCount > 2) {
                    stepSize *= Math.max(0.5, (7.0 - cellCount) / defMinCount);
                    oldLength = segments * stepSize;
                } else {
                    // With one or two cells, a category step is at least the preferred margin
                    // width.
                    if (stepSize < newMargin.width) {
                        stepSize = newMargin.width;
                    }
                    oldLength = segments * stepSize;
                }
            }
            // The end margin must hold the larger label overhang and half a step. It never drops
            // below the current preferred margin or the minimum margin.
            double dtemp = Math.max(Math.max(hangEnd, stepSize / 2),
                    newMargin.width);
            int itemp = (int) Math.max(minMargin.width, dtemp);
            newMargin.width = itemp;
            // The preferred length never exceeds the computed length.
            if (preferredLength > oldLength) {
                preferredLength = oldLength;
            }
        } else {
            // Vertical: each step is twice the preferred length per segment, rounded up, with the
            // same category scaling and caps as the horizontal case. For example, 100 over 4
            // segments gives steps of 50 and a length of 200.
            labelSpace = ext - depth.height;
            stepSize = Math.ceil(2.0 * preferredLength / segments);
            if (rangeMapper != null) {
                oldLength = Math.min(segments, maxCount - 1) * stepSize;
            } else {
                if (cellCount > 2) {
                    stepSize *= Math.max(0.5, (7.0 - cellCount) / defMinCount);
                    oldLength = segments * stepSize;
                } else {
                    if (stepSize < newMargin.height) {
                        stepSize = newMargin.height;
                    }
                    oldLength = segments * stepSize;
                }
            }
            if (preferredLength > oldLength) {
                preferredLength = oldLength;
            }
            double dtemp = Math.max(Math.max(hangEnd, stepSize / 2),
                    newMargin.height);
            int itemp = (int) Math.max(minMargin.height, dtemp);
            newMargin.height = itemp;
        }
        // A negative step would come from a negative preferred length; it is treated as an empty
        // axis.
        if (stepSize < 0) {
            stepSize = 0;
            oldLength = 0;
        }

        // Horizontal: the mapper output runs from the origin over the computed length, or from the
        // origin by step for categories. CatAxisAdj reserves the label depth plus a fifth of the
        // value font size, or the title height if that is larger.
        if (horizontal) {
            if (continuous) {
                rangeMapper.setOutputMin(origin);
                rangeMapper.setOutputMax(origin + oldLength);
            } else {
                stringMapper.setStartValue(origin);
                stringMapper.setStrideValue(stepSize);
            }
            double val = Math.max(met.getOutsideLength() + vf.getSize() * volatileRatio, titleHeight);
            setCatAxisAdj(new Double(val));
            oldMargin.width = newMargin.width;
        } else {
            // Vertical: the reserve across is the label depth plus 7, or the title width if that
            // is larger.
            double val = Math.max(met.getOutsideLength() + 6 + 1, titleWidth);
            oldMargin.height = newMargin.height;
            if (continuous) {
                // A reversed continuous axis maps its minimum to the far end. Otherwise only the
                // maximum is moved, and the output minimum keeps its earlier value.
                if (isReverse()) {
                    rangeMapper.setOutputMin(origin + oldLength);
                    rangeMapper.setOutputMax(origin);
                } else {
                    rangeMapper.setOutputMax(origin + oldLength);
                }
                rangeMapper.setLabelCount(valueCount);
                // Visible reference lines whose labels sit outside widen the reserve to their
                // widest label plus half the value font size. A line without a label shows its
                // position formatted with the mapper format, or its plain number when there is
                // none.
                ReferenceLineModel rlms[] = procAnno.getReferenceLineModels();
                if (rlms != null) {
                    int rlmslength = rlms == null ? 0 : rlms.length;
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    GTKFormat formatter = rangeMapper.getFormat();
                    TextStyle global = procAnno.getValueTextStyle();
                    int textMargin = global.getFont().getSize() / 2;
                    for (int n = 0; n < rlmslength; n++) {
                        if (!rlms[n].isVisible()) {
                            continue;
                        }
                        if (rlms[n].getLabelPlacement() == GraphConstants.PLACEMENT_OUTSIDE) {
                            TextStyle ts = rlms[n].getTextStyle();
                            if (ts == null) {
                                ts = global;
                            }
                            String lbl = rlms[n].getLabel();
                            if (lbl == null) {
                                double value = rlms[n].getPosition();
                                lbl = formatter == null ? Double.toString(value) : formatter.format(new Double(value)).trim();
                            }
                            channel.glSelect2DFont(ts.getFont());
                            val = Math.max(val, channel.glGetTextWidth(lbl) + textMargin);
                        }
                    }
                }
            } else {
                // A reversed category axis starts at the far end and steps backwards by the same
                // stride.
                if (isReverse()) {
                    stringMapper.setStrideValue(-stepSize);
                    stringMapper.setStartValue(origin + oldLength);
                } else {
                    stringMapper.setStrideValue(stepSize);
                }
            }
            setResAxisAdj(new Double(val));
            // An ACROSS title may need a line break to fit within the reserved width.
            if (titlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                computeTitleBreak(channel, title, lf, val, primary);
            }
        }
        // When the high end neither extends into the margin nor has an offset, the label overhang
        // is added to the length and kept in embeddedEndMargin, so that the fitting pass can take
        // it out again.
        boolean embedExtendersMargin = hasEndOffset || extendToEndMargin;
        if (!embedExtendersMargin) {
            embeddedEndMargin = labelSpace;
            oldLength += embeddedEndMargin;
        }
        // These values are what the fitting passes read back: length, value count and the two
        // preferred lengths.
        setLength(new Double(oldLength));
        setValueCount(new Integer(valueCount));
        setPreferredLength(new Double(preferredLength));
        setIdealPreferredLength(new Double(oldLength));
    }

    /**
     * Estimates the same layout without a channel. Text sizes come from font point sizes times
     * character counts instead of measured widths, and no axis is built or cached. It writes the
     * same properties and fields as computeParameters(Channel).
     */
    private void computeParameters()
    {
        AxisModel procAnno = getAxisModel();
        NumericMapper mapper = getMapper();
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        if (mapper == null) {
            Font vf = procAnno.getValueTextStyle().getFont();
            if (vf == null) {
                String name = com.ralnoro.graphics.components.RB.getStringResource("fontHelvetica.lcl");
                int size = 12;
                vf = new Font(name, Font.PLAIN, size);
            }
            int valWidth = vf.getSize();
            int valHeight = vf.getSize();
            Font lf = procAnno.getLabelTextStyle().getFont();
            int titleHeight = getTitleOn().booleanValue() ? lf.getSize() + valHeight / 2 : valHeight / 2;
            if (horizontal) {
                // Set up an empty axis
                setCatAxisAdj(new Double(titleHeight + valHeight * 2.5 + valWidth)/*height*/);
            }
            return;
        }
        final int defMinCount = 5;
        final int defMaxCount = 4;
        ContinuousRangeToNumericMapper rangeMapper = null;
        StringToNumericMapper stringMapper = null;
        boolean continuous = mapper instanceof ContinuousRangeToNumericMapper;
        int valueCount = 0;
        int segments = 1;
        if (continuous) {
            rangeMapper = (ContinuousRangeToNumericMapper) mapper;

            double minval = procAnno.getMinimum();
            double maxval = procAnno.getMaximum();
            boolean userMin = true;
            boolean userMax = true;
            if (Double.isNaN(minval)) {
                minval = rangeMapper.getInputMin();
                userMin = false;
            }
            if (Double.isNaN(maxval)) {
                maxval = rangeMapper.getInputMax();
                userMax = false;
            }
            int tickPositionPolicy = procAnno.getContinuousMajorTickPositionPolicy();
            if (userMax && userMin) {
                if (minval > maxval) {
                    invalidRange = true;
                }

            } else if (userMax && minval > maxval) {
                invalidRange = true;
                System.err.println(RB.getStringResource(RB_KEY, "maxLowerThanValues.ex.txt"));
                minval = maxval;
            } else if (userMin && minval > maxval) {
                invalidRange = true;
                //set min to max
                System.err.println(RB.getStringResource(RB_KEY, "minHigherThanValues.ex.txt"));
                minval = maxval;
            } else if (tickPositionPolicy == GraphConstants.TICK_POSITION_ANCHORED_INTERVAL || tickPositionPolicy == GraphConstants.TICK_POSITION_INTERVAL) {
                if (Double.MAX_VALUE == procAnno.getContinuousMajorTickInterval()) {
                    invalidRange = true;
                }
            }
            if (invalidRange) {
                valueCount = 0;
                segments = 1;
                rangeMapper.setInputMin(Double.NEGATIVE_INFINITY);
                rangeMapper.setInputMax(Double.POSITIVE_INFINITY);
                rangeMapper.setOutputMin(Double.NaN);
                rangeMapper.setOutputMax(Double.NaN);
                rangeMapper.setLabelCount(valueCount);
            } else {
                TickSpacer spacer = new ContinuousTickSpacer();
                boolean zeroSet = minval <= 0;
                GTKFormat format = rangeMapper.getFormat();
                SASFormat timeFormat = null;
                boolean timeTickFlag = false;

                if (tickPositionPolicy == GraphConstants.TICK_POSITION_DEFAULT && format != null && ((Object) format.getFormats()[0] instanceof SASDateTimeFormat)) {
                    timeTickFlag = true;
                    timeFormat = (SASFormat) format.getFormats()[0];
                    spacer = new DateTimeTickSpacer();
                    ((DateTimeTickSpacer) spacer).getTickSpacingInfo().setFormat(timeFormat);
                    ((DateTimeTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(12);
                    spacer.getPreference().setAutoInterval(true);
                } else {
                    spacer = new ContinuousTickSpacer();
                    ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setZeroMark(zeroSet);
                    ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(9);
                }
                double anchor = 0;

                boolean constrained = false;
                switch (tickPositionPolicy) {
                    case GraphConstants.TICK_POSITION_COUNT:
                        ((ContinuousTickSpacer) spacer).setTickCount(procAnno.getContinuousMajorTickCount());
                        spacer.getPreference().setAutoInterval(false);
                        break;
                    case GraphConstants.TICK_POSITION_ANCHORED_INTERVAL:
                        anchor = procAnno.getContinuousMajorTickAnchor();
                        if (anchor > 0.0) {
                            minval -= anchor;
                            maxval -= anchor;
                        } else {
                            minval += anchor;
                            maxval += anchor;
                        }

                        ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setZeroMark(true);
                    //no break.
                    case GraphConstants.TICK_POSITION_INTERVAL:
                        spacer.getPreference().setAutoInterval(false);
                        ((ContinuousTickSpacer) spacer).setInterval(Math.abs(procAnno.getContinuousMajorTickInterval()));
                        break;
                    case GraphConstants.TICK_POSITION_USER_DEFINED:
                        break;
                    default:
                        constrained = true;
                        break;
                }
                boolean digits = _isDigit(minval, maxval);
                boolean integers = _isInteger(minval, maxval);
                if (spacer instanceof ContinuousTickSpacer) {
                    ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setInteger(integers || digits);
                }
                if (userMin) {
                    spacer.getPreference().setMinCalc(1);
                    spacer.setUserMin(minval);
                } else {
                    if (integers || digits) {
                        minval = Math.floor(minval);
                    }
                    spacer.setDataMin(minval);
                }
                if (userMax) {
                    spacer.getPreference().setMaxCalc(1);
                    spacer.setUserMax(maxval);
                } else {
                    if (integers || digits) {
                        maxval = Math.ceil(maxval);
                    }
                    spacer.setDataMax(maxval);
                }

                if (tickPositionPolicy == GraphConstants.TICK_POSITION_USER_DEFINED) {
                    NumericVector positions = new NumericVector();
                    StringVector labels = new StringVector();
                    double values[] = procAnno.getContinuousMajorTickValues();
                    int valLength = values == null ? 0 : values.length;
                    int inside = 0;
                    for (int i = 0; i < valLength; i++) {
                        if (values[i] >= minval && values[i] <= maxval) {
                            positions.addValue(rangeMapper.getValue(values[i]));
                            labels.addValue(format.format(new Double(values[i])));
                            inside++;
                        }
                    }
                    valueCount = inside;
                    segments = valueCount > 1 ? valueCount - 1 : 1;
                    setValues(positions);
                    setValueLabels(labels);
                    if (valueCount == 0) {
                        System.err.println(RB.getStringResource(RB_KEY, "noUserDefinedValues.ex.txt"));
                    }
                } else {
                    if (timeTickFlag == false) {
                        if (digits) {
                            int ticks = (int) Math.ceil(maxval) - (int) Math.floor(minval) + 1;
                            ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(ticks);
                        } else {
                            ((ContinuousTickSpacer) spacer).getTickSpacingInfo().setMaxTicks(9);
                        }
                    }
                    spacer.doTickSpacing();

                    minval = spacer.getTickMin();
                    maxval = spacer.getTickMax();
                    if (tickPositionPolicy == GraphConstants.TICK_POSITION_ANCHORED_INTERVAL) {
                        anchor = procAnno.getContinuousMajorTickAnchor();
                        if (anchor > 0.0) {
                            minval += anchor;
                            maxval += anchor;
                        } else {
                            minval -= anchor;
                            maxval -= anchor;
                        }
                    }

                    valueCount = spacer.getNumTicks();
                    segments = Math.max(valueCount - 1, 1);
                }

                if (minval == maxval) {
                    valueCount = 1;
                    segments = 1;
                }

                if (timeTickFlag) {
                    double[] tickValues = spacer.getTickValues();
                    StringVector vector = new StringVector();
                    int count = 0;
                    for (int i = 0; i < tickValues.length; i++) {
                        if (tickValues[i] >= minval && tickValues[i] <= maxval) {
                            if (timeFormat != null) {
                                vector.addValue(timeFormat.format(new Double(tickValues[i])));
                            } else {
                                vector.addValue(new Double(tickValues[i]).toString());
                            }
                            count++;
                        }
                    }
                    valueCount = count;
                    setValueCount(new Integer(valueCount)); //auto interval time ticks.
                    setValueLabels(vector);
                    setMinorTickVisible(Boolean.FALSE);
                }

                rangeMapper.setInputMin(minval);
                rangeMapper.setInputMax(maxval);
                rangeMapper.setLabelCount(valueCount);
            }
            resetFitAlgorithm(horizontal, true);
        } else {  // discrete
            StringToNumericMapper mapper1 = (StringToNumericMapper) mapper;
            String[] vals = procAnno.getCategories();
            stringMapper = (StringToNumericMapper) mapper;
            boolean formatted = stringMapper.getFormat() != null;
            if (vals != null) {
                StringVectorVariable vec = new StringVectorVariable();
                vec.connectFrom(vals);
                StringToNumericMap map = new StringToNumericMap();
                map.addStringPipe(vec.value);
                stringMapper.setMap(map);
            }

            valueCount = stringMapper.getUniqueValueCount();
            segments = valueCount < 2 ? 1 : valueCount - 1;
            resetFitAlgorithm(horizontal, false);
        }

        boolean titleOn = getTitleOn();
        if (titleOn) {
            titleOn = getAxisVisible() &&
                    procAnno.getLabelTextStyle().isVisible();
            if (!titleOn) {
                setTitleOn(Boolean.FALSE);
            }
        }

        boolean primary = getPrimary();

        Font lf = procAnno.getLabelTextStyle().getFont();

        double titleWidth = 0;
        double titleHeight = 0;
        String title = getTitle();
        if (titleOn) {
            int placementPolicy = procAnno.getLabelPlacementPolicy();
            if (placementPolicy == GraphConstants.PLACEMENT_AUTOMATIC) {
                titlePlacement = !horizontal && title != null ? GraphConstants.PLACEMENT_ACROSS : GraphConstants.PLACEMENT_CENTER;
            } else {
                titlePlacement = placementPolicy;
            }

            if (titlePlacement == GraphConstants.PLACEMENT_CENTER) //Initial angle is 90
            {
                if (!horizontal) {
                    setTitleAngle(new Double(90));
                }
            } else {
                int lineCount = 1;
                // Lines are counted by newline characters. For example, "a\nb" counts 2, so a
                // 12-point title needs 2 * 12 + 4 = 28.
                for (int pos = 0; (pos = title.indexOf('\n', pos)) != -1; pos++) {
                    lineCount++;
                }
                titleHeight = lf.getSize() * lineCount + 4;
                if (horizontal) {
                    if (titlePlacement == GraphConstants.PLACEMENT_INSIDE) {
                        titleHeight = 0;
                    }
                    // The width is estimated as characters times the font size plus 4. For
                    // example, 10 characters at size 12 give 124.
                    titleWidth = title.length() * lf.getSize() + 4;
                } else {
                    // A break placement is only kept for a single line title.
                    if (titlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                        if (lineCount > 1) {
                            titlePlacement = GraphConstants.PLACEMENT_OUTSIDE;
                        }
                    }
                    if (titlePlacement == GraphConstants.PLACEMENT_OUTSIDE) {
                        titleWidth = title.length() * lf.getSize() + 4;
                    } else {
                        titleWidth = 0;
                    }
                }
            }
            setTitleHeight(new Double(titleHeight));
            setTitleWidth(new Double(titleWidth));
        }

        double ext = 0;
        double extStart = 0;
        Font vf = procAnno.getValueTextStyle().getFont();
        int longestWidth = 0;
        int largestHeight = vf.getSize();
        StringPipe labels = getValueLabels();
        // Label width estimate: an unlabelled continuous axis uses its formatted input bounds, so
        // "1000" at size 12 gives 48. Otherwise the stored or mapper labels are scanned up to the
        // value count, and missing ones are skipped.
        if (rangeMapper != null && labels == null) {
            Double doubleValue = new Double(rangeMapper.getInputMin());
            Double doubleValue1 = new Double(rangeMapper.getInputMax());
            String val1 = rangeMapper.getFormatter().format(doubleValue).trim();
            String val2 = rangeMapper.getFormatter().format(doubleValue1).trim();
            longestWidth = vf.getSize() * Math.max(val1.length(), val2.length());
        } else {
            if (labels == null) {
                labels = mapper.label;
            }
            for (int ii = 0; ii < valueCount; ii++) {
                try {
                    longestWidth = Math.max(longestWidth, labels.getValue(ii).length() * vf.getSize());
                } catch (MissingValueException ex) {
                }
            }
        }
        double val = 0;
        double preferredLength = 0;
        // The horizontal length leaves 25% room between labels: 5 labels 48 wide give 48 * 4 *
        // 1.25 = 240. The vertical length allows two font heights per gap: size 12 with 5 values
        // gives 96.
        if (horizontal) {
            preferredLength = longestWidth * (valueCount - 1) * 1.25;
            val = longestWidth / 2;
        } else {
            preferredLength = (valueCount - 1) * largestHeight * 2;
            val = largestHeight;
        }
        double labelSpace = val;

        double oldLength = preferredLength;

        Dimension depth = getDepth();
        if (depth == null) {
            depth = new Dimension(0, 0);
            setDepth(depth);
        }
        BaseLength startOffset = procAnno.getStartOffset();
        boolean hasStartOffset = startOffset != null;
        double startOffsetValue = hasStartOffset ? startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = procAnno.getEndOffset();
        boolean hasEndOffset = endOffset != null;
        double endOffsetValue = hasEndOffset ? endOffset.getMagnitude("px") : 0;
        boolean extend = getExtendToMargin();
        boolean extendToStartMargin = !hasStartOffset && (extend || getExtendToStartMargin().booleanValue());
        boolean extendToEndMargin = !hasEndOffset && (extend || getExtendToEndMargin().booleanValue());
        if (valueCount == 1) {
            preferredLength = Math.max(10, startOffsetValue + endOffsetValue);
            oldLength = preferredLength;
        }

        //compute length and end margin.
        double dval;
        double endMargin;
        // The end margin is the larger of the label overhang beyond the depth and half a step.
        if (horizontal) {
            double labelSizeVal = labelSpace - depth.width;
            double val1 = oldLength / segments;
            dval = segments * val1;
            endMargin = Math.max(labelSizeVal, val1 / 2);
        } else {
            double labelSizeVal = labelSpace - depth.height;
            double val1 = Math.ceil(oldLength / segments);
            dval = segments * val1;
            endMargin = Math.max(labelSizeVal, val1 / 2);
        }

        double origin = getOrigin().doubleValue();
        Dimension newMargin = getPreferredMargin();
        Dimension oldMargin = getMargin();
        Dimension minMargin = getMinimumMargin();
        if (horizontal) {
            newMargin.width = (int) Math.max(minMargin.width, endMargin);
            if (dval < 0) {
                dval = 0;
            }
            setMapperOutput(procAnno, rangeMapper, stringMapper, origin, dval);

            // Reserves the title font size plus two value font sizes below the axis, or the title
            // height if that is larger.
            double valeAtrr = Math.max(lf.getSize() + vf.getSize() * 2, titleHeight);
            setCatAxisAdj(new Double(valeAtrr));
            oldMargin.width = newMargin.width;
        } else {
            newMargin.height = (int) Math.max(minMargin.height, endMargin);
            // The vertical reserve is the widest label plus the title font size plus 7, or the
            // title width if that is larger.
            val = Math.max(longestWidth + lf.getSize() + 6 + 1, titleWidth);
            oldMargin.height = newMargin.height;
            setMapperOutput(procAnno, rangeMapper, stringMapper, origin, dval);
            if (continuous) {
                ReferenceLineModel rlms[] = procAnno.getReferenceLineModels();
                if (rlms != null) {
                    int rlmslength = rlms == null ? 0 : rlms.length;
                    GTKFormat formatter = rangeMapper.getFormat();
                    TextStyle global = procAnno.getValueTextStyle();
                    int textMargin = global.getFont().getSize() / 2;
                    for (int n = 0; n < rlmslength; n++) {
                        if (!rlms[n].isVisible()) {
                            continue;
                        }
                        if (rlms[n].getLabelPlacement() == GraphConstants.PLACEMENT_OUTSIDE) {
                            TextStyle ts = rlms[n].getTextStyle();
                            if (ts == null) {
                                ts = global;
                            }
                            String lbl = rlms[n].getLabel();
                            if (lbl == null) {
                                double value = rlms[n].getPosition();
                                lbl = formatter == null ? Double.toString(value) : formatter.format(new Double(value)).trim();
                            }

                            // Reference-line label widths are estimated from font size times
                            // characters, plus half the value font size.
                            val = Math.max(val, ts.getFont().getSize() * lbl.length() + textMargin);
                        }
                    }
                }
            }

            setResAxisAdj(new Double(val));
            if (titlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                computeTitleBreak(title, lf, val, primary);
            }
        }

        // The end-margin embedding follows the same rule as in the channel pass.
        boolean embedExtendersMargin = hasEndOffset || extendToEndMargin;
        if (!embedExtendersMargin) {
            embeddedEndMargin = endMargin;
            dval += embeddedEndMargin;
        }
        setLength(new Double(dval));
        setValueCount(new Integer(valueCount));
        setPreferredLength(new Double(preferredLength));
        setIdealPreferredLength(new Double(dval));
    }

    /**
     * Recomputes the axis parameters. For automatic continuous ticks the
     * value count found before is reused and the available length is
     * handed to computeParameters(Channel, double).
     */
    public void computeSecondaryParameters(Channel channel)
    {
        AxisModel procAnno = getAxisModel();
        NumericMapper mapper = getMapper();
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        if (mapper == null) {
            return;
        } else if (procAnno.getContinuousMajorTickPositionPolicy() != GraphConstants.TICK_POSITION_DEFAULT || mapper instanceof StringToNumericMapper) {
            computeParameters(channel);
            if (horizontal) {
                computeTitleWidth = false;
            } else {
                computeTitleHeight = false;
            }
            return;
        }

        boolean titleOn = getTitleOn();
        if (titleOn) {
            titleOn = getAxisVisible() &&
                    procAnno.getLabelTextStyle().isVisible();
            if (!titleOn) {
                setTitleOn(Boolean.FALSE);
            }
        }

        //Compute legal major tick count.
        double oldLength = getLength();
        Dimension oldMargin = getMargin();
        int valueCount = getValueCount();
        ContinuousRangeToNumericMapper rangeMapper = (ContinuousRangeToNumericMapper) mapper;
        // The range is worked out as in the measuring pass: NaN stands for the mapper's data
        // bound, and data bounds are rounded outward when the range is integer-like.
        double minval = procAnno.getMinimum();
        double maxval = procAnno.getMaximum();
        boolean userMin = true;
        boolean userMax = true;
        if (Double.isNaN(minval)) {
            minval = rangeMapper.getInputMin();
            userMin = false;
        }
        if (Double.isNaN(maxval)) {
            maxval = rangeMapper.getInputMax();
            userMax = false;
        }
        boolean zeroSet = minval <= 0;
        boolean digits = _isDigit(minval, maxval);
        boolean integers = _isInteger(minval, maxval);

        ContinuousTickSpacer spacer = new ContinuousTickSpacer();
        spacer.getTickSpacingInfo().setZeroMark(zeroSet);
        spacer.getTickSpacingInfo().setInteger(integers || digits);
        if (userMin) {
            spacer.getPreference().setMinCalc(1);
            spacer.setUserMin(minval);
        } else {
            if (integers || digits) {
                minval = Math.floor(minval);
            }
            spacer.setDataMin(minval);
        }
        if (userMax) {
            spacer.getPreference().setMaxCalc(1);
            spacer.setUserMax(maxval);
        } else {
            if (integers || digits) {
                maxval = Math.ceil(maxval);
            }
            spacer.setDataMax(maxval);
        }


        // The spacer is first limited to the earlier count. If it produces a different count, the
        // count is forced. For example, 6 wanted and 5 produced reruns the spacer with a tick
        // count of 6.
        if (valueCount > 0) {
            spacer.getTickSpacingInfo().setMaxTicks(valueCount);
            spacer.doTickSpacing();
            if (valueCount != spacer.getNumTicks()) {
                spacer.getPreference().setAutoInterval(false);
                spacer.setTickCount(valueCount);
                spacer.doTickSpacing();
            }
        }
        minval = spacer.getTickMin();
        maxval = spacer.getTickMax();
        rangeMapper.setInputMin(minval);
        rangeMapper.setInputMax(maxval);
        rangeMapper.setLabelCount(valueCount);
        resetFitAlgorithm(horizontal, true);

        // The stored length is reset so that the fitting pass below does not compare against the
        // length just read.
        setLength(new Double(0));
        // From here on the title size along the axis is kept by later fitting passes.
        if (horizontal) {
            computeTitleWidth = false;
        } else {
            computeTitleHeight = false;
        }

        Font lf = procAnno.getLabelTextStyle().getFont();
        channel.glSelect2DFont(lf);
        // The stored title sizes are the starting point. They are replaced only for titles that
        // are not centred.
        double titleWidth = getTitleWidth().intValue();
        double titleHeight = getTitleHeight().intValue();
        String title = getTitle();
        if (titleOn) {

            int placementPolicy = procAnno.getLabelPlacementPolicy();
            if (placementPolicy == GraphConstants.PLACEMENT_AUTOMATIC) {
                titlePlacement = !horizontal && title != null ? GraphConstants.PLACEMENT_ACROSS : GraphConstants.PLACEMENT_CENTER;
            } else {
                titlePlacement = placementPolicy;
            }

            if (titlePlacement == GraphConstants.PLACEMENT_CENTER) //Initial angle is 90
            {
                if (!horizontal) {
                    setTitleAngle(new Double(90));
                }
            } else {
                titleHeight = channel.glGetTextHeight(title) + 4;
                if (horizontal) {
                    if (titlePlacement == GraphConstants.PLACEMENT_INSIDE && computeTitleHeight) {
                        titleHeight = 0;
                    }
                    titleWidth = channel.glGetTextWidth(title) + 4;
                } else {
                    // A break placement is only kept while the title fits on one line.
                    if (titlePlacement == GraphConstants.PLACEMENT_ACROSS && titleHeight > channel.glGetTextHeight() + 4) {
                        titlePlacement = GraphConstants.PLACEMENT_OUTSIDE;
                    }
                    // An ACROSS title reserves the width of its second half, as if it were broken
                    // in the middle. For example, "Sales" is measured as "les" plus 4.
                    if (titlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                        titleWidth = channel.glGetTextWidth(title.substring(title.length() / 2)) + 4;
                    } else if (titlePlacement == GraphConstants.PLACEMENT_INSIDE) {
                        titleWidth = 0;
                    } else {
                        titleWidth = channel.glGetTextWidth(title) + 4;
                    }
                }
                setTitleHeight(new Double(titleHeight));
                setTitleWidth(new Double(titleWidth));
            }
        } else {
            // With no title, the placement is reset to CENTER so that the fitting pass measures
            // nothing for it.
            titlePlacement = GraphConstants.PLACEMENT_CENTER;
        }

        int extCount = 0;
        BaseLength startOffset = procAnno.getStartOffset();
        boolean hasStartOffset = startOffset != null;
        double startOffsetValue = hasStartOffset ? startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = procAnno.getEndOffset();
        boolean hasEndOffset = endOffset != null;
        double endOffsetValue = hasEndOffset ? endOffset.getMagnitude("px") : 0;
        boolean extend = getExtendToMargin();
        boolean extendToStartMargin = !hasStartOffset && (extend || getExtendToStartMargin().booleanValue());
        boolean extendToEndMargin = !hasEndOffset && (extend || getExtendToEndMargin().booleanValue());
        // Each extended end reserves one margin outside the line.
        if (extendToStartMargin) /*Low value tick mark extends*/ {
            extCount++;
        }
        if (extendToEndMargin) /*High value tick mark extends*/ {
            extCount++;
        }
        //Set format list.
        if (rangeMapper.getFormat() == null) {
            // The format is the one named "Best" unless the compute policy is 2, in which case the
            // name is derived from the new tick values.
            String fmtName = "Best";
            Integer policy = getFormatComputePolicy();
            if (policy != null && policy.intValue() == 2)
            {
                fmtName = NumericFormat.getFormatName(spacer.getTickValues(), -1, true);
            }
            rangeMapper.setFormat(newGTKFormat(fmtName));
            rangeMapper.getFormat();
        }

        // The span passed on is the old length plus the extended margins, offsets, cross reserve
        // of the other axis and title size. These mirror most of what the three-argument overload
        // subtracts again. For example, a horizontal axis gives 400 + 2 * 8 + 0 + 60 + 0 = 476.
        if (horizontal) {
            computeParameters(channel, oldLength + extCount * oldMargin.width + startOffsetValue + endOffsetValue + getResAxisAdj().doubleValue() + titleWidth);
        } else {
            double wheight = oldLength + extCount * oldMargin.height + startOffsetValue + endOffsetValue + getCatAxisAdj().doubleValue() + titleHeight;
            computeParameters(channel, wheight);
        }
    }

    /**
     * Lays the axis out along its own direction only. The other size is infinite, so only the
     * axis's own direction limits the result.
     */
    public void computeParameters(Channel channel, double length) {
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        if (horizontal) {
            computeParameters(channel, length, Double.POSITIVE_INFINITY);
        } else {
            computeParameters(channel, Double.POSITIVE_INFINITY, length);
        }
    }

    /**
     * Writes the mapper output for a line of the given length starting at the origin. Continuous:
     * origin to origin + length, swapped when reversed. Category: a single value sits in the
     * middle with zero stride. Otherwise values are spread evenly, so 300 over 4 values gives
     * stride 100 from the origin, or stride -100 from origin + 300 when reversed.
     */
    private void setMapperOutput(AxisModel procAnno, ContinuousRangeToNumericMapper rangeMapper, StringToNumericMapper stringMapper, double origin, double length) {
        if (rangeMapper != null) {
            if (isReverse()) {
                rangeMapper.setOutputMin(origin + length);
                rangeMapper.setOutputMax(origin);
            } else {
                rangeMapper.setOutputMin(origin);
                rangeMapper.setOutputMax(origin + length);
            }
        } else {
            int maxCount = stringMapper.getUniqueValueCount();
            if (maxCount == 1) {
                stringMapper.setStrideValue(0.0);
                stringMapper.setStartValue(origin + length / 2.0);
            } else {
                double delta = length / (maxCount - 1);
                if (isReverse()) {
                    stringMapper.setStrideValue(-delta);
                    stringMapper.setStartValue(origin + length);
                } else {
                    stringMapper.setStrideValue(delta);
                    stringMapper.setStartValue(origin);
                }
            }
        }
    }

    /**
     * Fits the axis into the given width and height: the margin at each extended end, the line
     * length, the mapper output, the cross reserve and the title break, ending with the stored
     * length. It reads the value count, length, margins, reserves and title sizes left by the
     * measuring passes, and reuses the axis cached for the mapper.
     */
    public void computeParameters(Channel channel, double width, double height) {
        final double volatileRatio = 0.2;
        AxisModel procAnno = getAxisModel();
        NumericMapper mapper = getMapper();
        Dimension minMargin = getMinimumMargin();
        Dimension oldMargin = getMargin();
        ContinuousRangeToNumericMapper rangeMapper = mapper instanceof ContinuousRangeToNumericMapper ? (ContinuousRangeToNumericMapper) mapper : null;
        StringToNumericMapper stringMapper = mapper instanceof StringToNumericMapper ? (StringToNumericMapper) mapper : null;
        // With no mapper or no space, the margins drop to their minimum and nothing else is
        // changed.
        if (mapper == null || width == 0 || height == 0) {
            oldMargin.width = minMargin.width;
            oldMargin.height = minMargin.height;
            return;
        }
        double oldLength = getLength();
        double origin = getOrigin().doubleValue();
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        Dimension newMargin = getPreferredMargin();
        int catAttr = getCatAxisAdj().intValue();
        int resAttr = getResAxisAdj().intValue();
        Dimension depth = getDepth();
        BaseLength startOffset = procAnno.getStartOffset();
        boolean hasStartOffset = startOffset != null;
        double startOffsetValue = hasStartOffset ? startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = procAnno.getEndOffset();
        boolean hasEndOffset = endOffset != null;
        double endOffsetValue = hasEndOffset ? endOffset.getMagnitude("px") : 0;
        boolean extend = getExtendToMargin();
        boolean extendToStartMargin = !hasStartOffset && (extend || getExtendToStartMargin().booleanValue());
        boolean extendToEndMargin = !hasEndOffset && (extend || getExtendToEndMargin().booleanValue());
        int extCount = 0;
        // extCount is the number of ends whose margin lies outside the line: 0, 1 or 2.
        if (extendToEndMargin) /*High value tick mark extends*/ {
            extCount++;
        }
        if (extendToStartMargin) /*Low value tick mark extends*/ {
            extCount++;
        }
        int valueCount = getValueCount();
        //Compute the length.
        if (valueCount == 0) {
            if (horizontal) {
                oldLength = (int) (width - resAttr - depth.width - startOffsetValue - endOffsetValue);
            } else {
                oldLength = (int) (height - catAttr - depth.height - startOffsetValue - endOffsetValue);
            }
            setLength(new Double(oldLength));
            setMapperOutput(procAnno, rangeMapper, stringMapper, origin, oldLength);
            return;
        }

        // Hidden axis: the cross reserve drops to 1 and the line takes the span left over.
        // Continuous axes use minimum margins, and category axes use half a category slot. For
        // example, 300 over 5 categories gives margins of 30, taken once per extended end.
        if (!procAnno.isVisible()) {
            if (horizontal) {
                setCatAxisAdj(new Double(1));
                oldLength = (int) (width - resAttr - depth.width - startOffsetValue - endOffsetValue);
            } else {
                setResAxisAdj(new Double(1));
                oldLength = (int) (height - catAttr - depth.height - startOffsetValue - endOffsetValue);
            }
            if (rangeMapper != null) {
                oldMargin.width = minMargin.width;
                oldMargin.height = minMargin.height;
            } else {
                double count = oldLength / stringMapper.getUniqueValueCount();
                if (horizontal) {
                    oldMargin.width = (int) count / 2;
                } else {
                    oldMargin.height = (int) count / 2;
                }
            }
            if (horizontal) {
                oldLength -= extCount * oldMargin.width;
            } else {
                oldLength -= extCount * oldMargin.height;
            }
            setLength(new Double(oldLength));
            setMapperOutput(procAnno, rangeMapper, stringMapper, origin, oldLength);

            return;
        }
        Font lf = procAnno.getLabelTextStyle().getFont();
        channel.glSelect2DFont(lf);
        double titleWidth = getTitleWidth().intValue();
        double titleHeight = getTitleHeight().intValue();
        String title = getTitle();
        boolean titleOn = getTitleOn();
        Bbox bbox = new Bbox();
        // A title that is not centred is measured as a text box, shadow offset included, unless
        // computeSecondaryParameters fixed its size. The width reserve applies only to OUTSIDE
        // titles on vertical axes and to all such titles on horizontal ones.
        if (titleOn && titlePlacement != GraphConstants.PLACEMENT_CENTER) {
            if (computeTitleHeight) {
                ShadowStyle ss = procAnno.getLabelTextStyle().getShadowStyle();
                if (ss.isVisible()) {
                    double x = ss.getOffsetX().getMagnitude("px");
                    double y = ss.getOffsetY().getMagnitude("px");
                    channel.glEnable(11);
                    channel.setShadowOffset((int) x, (int) y);
                }
                channel.glGetText2DBbox(title, 0, 0, 0, 0, bbox);
                titleHeight = (int) bbox.getSizeY();
            }
            if (horizontal) {
                if (titlePlacement == GraphConstants.PLACEMENT_INSIDE && computeTitleHeight) {
                    titleHeight = 0;
                }
                if (computeTitleWidth) {
                    titleWidth = (int) channel.glGetTextWidth(title) + 4;
                }
            } else {
                if (computeTitleWidth) {
                    if (titlePlacement == GraphConstants.PLACEMENT_ACROSS) {
                        titleWidth = 0;
                    } else if (titlePlacement == GraphConstants.PLACEMENT_INSIDE) {
                        titleWidth = 0;
                    } else {
                        titleWidth = (int) channel.glGetTextWidth(title) + 4;
                    }
                }
            }
            setTitleHeight(new Double(titleHeight));
            setTitleWidth(new Double(titleWidth));
        }
        double length = 0;
        if (horizontal) {
            length = width;
        } else {
            length = height;
        }
        // Invalid range: only a length is stored, with the reserves, title, extended margins and
        // offsets taken off.
        if (invalidRange) {
            if (horizontal) {
                oldLength = (int) (length - resAttr - depth.width - titleWidth - extCount * oldMargin.width - startOffsetValue - endOffsetValue);
            } else {
                oldLength = (int) (length - catAttr - depth.height - titleHeight - extCount * oldMargin.height - startOffsetValue - endOffsetValue);
            }
            setLength(new Double(oldLength));
            return;
        }
        // The cached axis is reused. createGTKAxis builds and caches one when the measuring pass
        // did not.
        RectangularAxis axis = (RectangularAxis) axes.get(mapper);
        if (axis == null) {
            axis = createGTKAxis(channel);
        }
        // available: space left for the axis and its margins,
        // val1: margin at each extended end, val2: length of the axis line
        int available;
        int val1;
        int val2;
        if (horizontal) {
            available = (int) (length - resAttr - depth.width - titleWidth);
            // The stored length already equals what this span gives with the current margin, so
            // the earlier fit is kept unchanged.
            if (oldMargin.width != 0 && (int) oldLength == (available - extCount * oldMargin.width - startOffsetValue - endOffsetValue - embeddedEndMargin)) {
                return;
            }
            // Margin per extended end: with fewer than two values, half the space up to the
            // preferred margin. Otherwise half a category slot for category axes, or a quarter of
            // the space for continuous ones. This is capped by the preferred margin under
            // MAXIMIZE_SPACE, by an equal share with the line, and by the space left after 2 per
            // value, and is never below 2. For example, 401 continuous gives 200 / 2.0 = 100.
            if (valueCount < 2) {
                val1 = Math.min(available / 2, newMargin.width);
            } else {
                int size;
                if (stringMapper != null) {
                    size = (int) Math.max(minMargin.width, Math.ceil((available / valueCount) / 2.0));
                } else {
                    size = (int) Math.max(minMargin.width, Math.ceil((available / 2) / 2.0));
                }
                if (getMaximizeSpace()) {
                    size = Math.min(newMargin.width, size);
                }
                if (size > available / (extCount + 1)) {
                    size = available / (extCount + 1);
                }
                val1 = Math.max(2, Math.min(size, available - 2 * valueCount));
            }
            // The margin never shrinks below the one stored earlier.
            if (val1 < oldMargin.width) {
                val1 = oldMargin.width;
            }
            // The line is what remains after the embedded end margin, the offsets and the extended
            // margins. For example, 500 with two margins of 8 gives 484.
            val2 = (int) (available - embeddedEndMargin - startOffsetValue - endOffsetValue - extCount * val1);
            // The cached axis is resized when the line did not grow. A longer line gets a new
            // axis, which replaces the cache entry.
            if (axis != null && !(val2 > oldLength)) {
                axis.setLength(val2);
                axis.setLineOffset(0);
            } else {
                axis = RectangularAxis.getXAxis(mapper, val2);
                axes.put(mapper, axis);
            }
        } else {
            // Vertical: the height is reduced by the category reserve, depth and title height.
            // Here the equal-share cap is applied after the floor of 2.
            available = (int) (length - catAttr - depth.height - titleHeight);
            if (oldMargin.height != 0 && (int) oldLength == (available - extCount * oldMargin.height - startOffsetValue - endOffsetValue - embeddedEndMargin)) {
                return;
            }
            if (valueCount < 2) {
                val1 = Math.min(available / 2, newMargin.height);
            } else {
                int size;
                if (stringMapper != null) {
                    size = (int) Math.max(minMargin.height, (available / valueCount) / 2.0);
                } else {
                    size = (int) Math.max(minMargin.height, (available / 2) / 2.0);
                }
                val1 = Math.max(2, Math.min(getMaximizeSpace().booleanValue() ? Math.min(newMargin.height, size) : size, available - 2 * valueCount));

                if (val1 > (available / (extCount + 1))) {
                    val1 = available / (extCount + 1);
                }
            }
            if (val1 < oldMargin.height) {
                val1 = oldMargin.height;
            }
            val2 = (int) (available - embeddedEndMargin - startOffsetValue - endOffsetValue - extCount * val1);
            if (axis != null && !(val2 > oldLength)) {
                axis.setLength(val2);
                axis.setLineOffset(0);
            } else {
                axis = RectangularAxis.getYAxis(mapper, val2);
                axes.put(mapper, axis);
            }
        }
        // Clamped to zero after the axis has already received its length.
        if (val2 < 0) {
            val2 = 0;
        }
        // A continuous axis uses the CONT2 lists once its line reaches the preferred length from
        // the measuring pass, and the CONT lists below it.
        if (mapper instanceof ContinuousRangeToNumericMapper) {
            if (val2 >= getPreferredLength().intValue()) {
                setFitAlgorithm(procAnno.getValueFitPolicy() == GraphConstants.FIT_FAST ? CONT2_FIT_FAST_ALG : CONT2_FIT_BEST_ALG);
            } else {
                setFitAlgorithm(procAnno.getValueFitPolicy() == GraphConstants.FIT_FAST ? CONT_FIT_FAST_ALG : CONT_FIT_BEST_ALG);
            }

            // A reversed axis maps its minimum to the far end. Otherwise only the output maximum
            // is moved.
            if (isReverse()) {
                rangeMapper.setOutputMin(origin + val2);
                rangeMapper.setOutputMax(origin);
            } else {
                rangeMapper.setOutputMax(origin + val2);
            }

            // User-defined tick positions depend on the mapper output, so they are recomputed
            // after every change to it.
            if (procAnno.getContinuousMajorTickPositionPolicy() == GraphConstants.TICK_POSITION_USER_DEFINED) {
                setUserTickValues(procAnno, rangeMapper);
            }
        } else {
            // Categories are spread evenly over the line. For example, 300 over 4 values puts them
            // 100 apart, and fewer than two values get zero stride.
            double delta = (valueCount < 2) ? 0 : (double) val2 / (valueCount - 1);
            if (isReverse()) {
                stringMapper.setStrideValue(-delta);
                stringMapper.setStartValue(origin + val2);
            } else {
                stringMapper.setStartValue(origin);
                stringMapper.setStrideValue(delta);
            }
        }
        Vec3d maxSize = new Vec3d(width, height, 0);
        setMaximumSize(maxSize);
        axis.setMaximumSize(maxSize);
        AxisStyle ats = axis.getStyle();
        setStyleProperties(ats);
        boolean primary = getPrimary();
        axis.setPrimary(primary);
        // The axis shows the title text itself only for CENTER placement with its title style on.
        if (ats.isTitleOn() && titlePlacement == GraphConstants.PLACEMENT_CENTER) {
            axis.title.setValue(title);
        }
        axis.setFitAlgorithm(getFitAlgorithm());
        axis.setTruncateStartCount(10);
        axis.setTruncateEndCount(10);
        axis.setStaggerThreshold(20);
        axis.labelColor.setValue(ats.getLabelStyle().getColor());

        NumericPipe values = getValues();
        if (values != null) {
            axis.labelOffset.connectFrom(values);
        }
        StringPipe labels = getValueLabels();
        if (labels != null) {
            axis.labels.connectFrom(labels);
        }

        // Metrics are taken after resizing. When the high end is not extended and has no offset,
        // its label overhang becomes embeddedEndMargin and is taken out of the final length.
        AxisMetrics met = axis.getMetrics(channel);
        double lineLength = (int) met.getLineLength();
        embeddedEndMargin = ((!extendToEndMargin && !hasEndOffset) ? met.getHighExtender() : 0);
        if (extendToEndMargin || extendToStartMargin) {
            // Widen the end margins until the tick label extenders fit into them.
            double ext = Math.max(met.getHighExtender(), met.getLowExtender());
            int csize = val1;
            for (int itTry = 0, tryCount = 3; itTry < tryCount && (csize - ext < 0);) {
                double size = csize + ext;
                csize = (int) Math.max(csize + 2, Math.min(size / 2, available / 3));
                lineLength += (double) (extCount * (val1 - csize));
                if (mapper instanceof ContinuousRangeToNumericMapper) {
                    if (isReverse()) {
                        rangeMapper.setOutputMin(origin + lineLength);
                    } else {
                        rangeMapper.setOutputMax(origin + lineLength);
                    }
                    if (procAnno.getContinuousMajorTickPositionPolicy() == GraphConstants.TICK_POSITION_USER_DEFINED) {
                        setUserTickValues(procAnno, rangeMapper);
                    }
                } else {
                    double delta = lineLength / (valueCount - 1);
                    if (isReverse()) {
                        stringMapper.setStrideValue(-delta);
                        stringMapper.setStartValue(origin + lineLength);
                    } else {
                        stringMapper.setStrideValue(delta);
                    }
                }
                axis.setLength(lineLength);
                met = axis.getMetrics(channel);
                ext = Math.max(met.getHighExtender(), met.getLowExtender());
                embeddedEndMargin = ((!extendToEndMargin && !hasEndOffset) ? met.getHighExtender() : 0);
                itTry++;
            }
            // The widened margin replaces the computed one when it is larger.
            val1 = Math.max(val1, csize);
        }
        if (valueCount == 0) {
            int zeroLength;
            if (horizontal) {
                oldMargin.width = val1;
                zeroLength = (int) (length - resAttr - depth.width - titleWidth - oldMargin.width * extCount - startOffsetValue - endOffsetValue - embeddedEndMargin);
                int titleVal = (int) Math.max(met.getOutsideLength() + (int) (lf.getSize() * volatileRatio), titleHeight);
                setCatAxisAdj(new Double(titleVal));
                if (zeroLength < 0) {
                    zeroLength = 0;
                    if (length < resAttr + depth.width + titleWidth + startOffsetValue) {
                        origin = Double.NaN;
                    }
                }
            } else {
                oldMargin.height = val1;
                zeroLength = (int) Math.max(0, length - catAttr - depth.height - titleHeight - oldMargin.height * extCount - startOffsetValue - endOffsetValue - embeddedEndMargin);
                int titleVal = (int) Math.ceil(Math.max(met.getOutsideLength() + 6, titleWidth));
                setResAxisAdj(new Double(titleVal));
                computeTitleBreak(channel, title, lf, titleVal, primary);
                if (zeroLength < 0) {
                    zeroLength = 0;
                    if (length < catAttr + depth.height + titleHeight + startOffsetValue) {
                        origin = Double.NaN;
                    }
                }
            }
            if (mapper instanceof ContinuousRangeToNumericMapper) {
                rangeMapper.setOutputMin(origin);
                rangeMapper.setOutputMax(zeroLength);
            } else {
                stringMapper.setStartValue(origin + zeroLength / 2);
            }
            setLength(new Double(zeroLength));
            return;
        }
        double newLength;
        // Final margin: the computed one, capped by the preferred margin under MAXIMIZE_SPACE, but
        // never below the stored margin. The line takes the remaining space.
        if (horizontal) {
            int size = getMaximizeSpace().booleanValue() ? Math.min(newMargin.width, val1) : val1;
            oldMargin.width = Math.max(oldMargin.width, size);
            newLength = available - extCount * oldMargin.width - embeddedEndMargin - startOffsetValue - endOffsetValue;
            // The horizontal reserve is the label depth plus a fifth of the title font size,
            // truncated, or the title height if that is larger.
            int titleVal = (int) Math.max(met.getOutsideLength() + (int) (lf.getSize() * volatileRatio), titleHeight);
            setCatAxisAdj(new Double(titleVal));
        } else {
            int size = getMaximizeSpace().booleanValue() ? Math.min(newMargin.height, val1) : val1;
            oldMargin.height = Math.max(oldMargin.height, size);
            // The vertical reserve is the label depth plus 6, rounded up, or the title width if
            // that is larger. Visible outside reference-line labels widen it, and the title break
            // is then computed against this width.
            int titleVal = (int) Math.ceil(Math.max(met.getOutsideLength() + 6, titleWidth));
            if (mapper instanceof ContinuousRangeToNumericMapper) {
                ReferenceLineModel rlms[] = procAnno.getReferenceLineModels();
                if (rlms != null) {
                    int rlmslength = rlms.length;
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    GTKFormat formatter = rangeMapper.getFormat();
                    TextStyle global = procAnno.getValueTextStyle();
                    int textMargin = global.getFont().getSize() / 2;
                    for (int n = 0; n < rlmslength; n++) {
                        if (!rlms[n].isVisible()) {
                            continue;
                        }
                        if (rlms[n].getLabelPlacement() == GraphConstants.PLACEMENT_OUTSIDE) {
                            TextStyle ts = rlms[n].getTextStyle();
                            if (ts == null) {
                                ts = global;
                            }
                            String lbl = rlms[n].getLabel();
                            if (lbl == null) {
                                double value = rlms[n].getPosition();
                                lbl = formatter == null ? Double.toString(value) : formatter.format(new Double(value)).trim();
                            }
                            channel.glSelect2DFont(ts.getFont());
                            titleVal = Math.max(titleVal, (int) channel.glGetTextWidth(lbl) + textMargin);
                        }
                    }
                }
            }
            setResAxisAdj(new Double(titleVal));
            computeTitleBreak(channel, title, lf, titleVal, primary);
            newLength = available - extCount * oldMargin.height - embeddedEndMargin - startOffsetValue - endOffsetValue;
        }
        // With no room, the length becomes 0. When the space does not even cover the start offset,
        // the origin becomes NaN, which setMapperOutput then writes into the mapper.
        if (newLength < 0) {
            newLength = 0;
            if (available < startOffsetValue) {
                origin = Double.NaN;
            }
        }
        setMapperOutput(procAnno, rangeMapper, stringMapper, origin, newLength);
        // After the final output is set, user-defined tick positions are mapped again.
        if (rangeMapper != null && procAnno.getContinuousMajorTickPositionPolicy() == GraphConstants.TICK_POSITION_USER_DEFINED) {
            setUserTickValues(procAnno, rangeMapper);
        }

        // The stored length includes the embedded end margin again, unless the line is empty.
        if (!extendToEndMargin && !hasEndOffset) {
            if (newLength != 0) {
                newLength += embeddedEndMargin;
            }
        }
        setLength(new Double(newLength));
    }

    /**
     * Resets the fitting algorithm based on whether the axis
     * is continuous or not, and the policy used to fit
     * the values.
     */
    private void resetFitAlgorithm(boolean horizontal, boolean continuous) {
        AxisModel procAnno = getAxisModel();
        // Without an axis model the best-fit lists are used.
        int fitAttr = GraphConstants.FIT_BEST;
        if (procAnno != null) {
            fitAttr = procAnno.getValueFitPolicy();
        }

        switch (fitAttr) {
            case GraphConstants.FIT_FAST:
                if (continuous) {
                    setFitAlgorithm(CONT_FIT_FAST_ALG);
                } else if (horizontal) {
                    setFitAlgorithm(HORZ_FIT_FAST_ALG);
                } else {
                    setFitAlgorithm(VERT_FIT_FAST_ALG);
                }
                break;
            case GraphConstants.FIT_BEST_NO_THIN:
                if (continuous) {
                    setFitAlgorithm(CONT_FIT_BEST_NO_THIN_ALG);
                } else if (horizontal) {
                    setFitAlgorithm(HORZ_FIT_BEST_NO_THIN_ALG);
                } else {
                    setFitAlgorithm(VERT_FIT_BEST_NO_THIN_ALG);
                }
                break;
            default:
                if (continuous) {
                    setFitAlgorithm(CONT_FIT_BEST_ALG);
                } else if (horizontal) {
                    setFitAlgorithm(HORZ_FIT_BEST_ALG);
                } else {
                    setFitAlgorithm(VERT_FIT_BEST_ALG);
                }
                break;
        }
    }

    /**
     * Sets the positions of the user defined tick values that lie inside
     * the input range of the mapper.
     */
    private void setUserTickValues(AxisModel procAnno, ContinuousRangeToNumericMapper rangeMapper) {
        NumericVector positions = new NumericVector();
        double values[] = procAnno.getContinuousMajorTickValues();
        // Null tick values leave VALUES as they were. Otherwise only values inside the mapper's
        // current input range are mapped through its current output.
        if (values == null) {
            return;
        }
        int valLength = values.length;
        double min = rangeMapper.getInputMin();
        double max = rangeMapper.getInputMax();
        for (int i = 0; i < valLength; ++i) {
            if (values[i] >= min && values[i] <= max) {
                positions.addValue(rangeMapper.getValue(values[i]));
            }
        }
        setValues(positions);
    }

    /**
     * Returns the axis built for this mapper by a measuring or fitting pass or by createGTKAxis,
     * or null when none has been built for it.
     */
    public RectangularAxis getGTKAxis(Object mapper) {
        return (RectangularAxis) axes.get(mapper);
    }

    /**
     * Sets the styles of the RectangularAxis
     */
    public void setStyleProperties(AxisStyle ats) {
        AxisModel procAnno = getAxisModel();
        // Base styles come from the axis model first. The rest of this method overrides the title
        // visibility, title and label justification, and tick-mark visibility.
        setStyleProperties(procAnno, ats);
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        com.ralnoro.graphics.util.gtk.TextStyle title = ats.getTitleStyle();
        // The axis shows the title itself only when TITLE_ON is set and the placement is CENTER.
        if (!getTitleOn() || titlePlacement != GraphConstants.PLACEMENT_CENTER) {
            ats.setTitleOn(false);
        } else {
            title.setAngle(getTitleAngle());
            boolean primary = getPrimary();
            // Justification is passed as numeric codes. A horizontal title gets 1 across and 0 or
            // 3 vertically by primary. A vertical title gets 1 vertically and 2 or 0 horizontally
            // by primary, plus a title space of 1.5.
            if (horizontal) {
                title.setHorizontalJustification(1);
                if (primary) {
                    title.setVerticalJustification(0);
                } else {
                    title.setVerticalJustification(3);
                }
            } else {
                title.setVerticalJustification(1);
                if (primary) {
                    title.setHorizontalJustification(2);
                } else {
                    title.setHorizontalJustification(0);
                }

                ats.setTitleSpace(1.5);
            }
        }

        TextStyle tss = getAxisModel().getValueTextStyle();
        com.ralnoro.graphics.util.gtk.TextStyle labels = ats.getLabelStyle();
        // Value labels are staggered on horizontal axes. The model's justification codes 2 and 4
        // become 0 and 2 horizontally, 1 and 3 become 0 and 3 vertically, and every other code
        // becomes 1.
        if (horizontal) {
            ats.getLabelStyle().setStagger(true);
            switch (tss.getJustification()) {
                case 2:
                    labels.setHorizontalJustification(0);
                    break;
                case 4:
                    labels.setHorizontalJustification(2);
                    break;
                default:
                    labels.setHorizontalJustification(1);
                    break;
            }
        } else {
            switch (tss.getJustification()) {
                case 1:
                    labels.setVerticalJustification(0);
                    break;
                case 3:
                    labels.setVerticalJustification(3);
                    break;
                default:
                    labels.setVerticalJustification(1);
                    break;
            }
        }
        if (tss instanceof AdvancedTextStyle) {
            labels.setAngle(((AdvancedTextStyle) tss).getBaselineAngle());
        }
        labels.setFit(true);
        // Category axes: an explicit MAJOR_TICK_VISIBLE or MINOR_TICK_VISIBLE wins; otherwise tick
        // marks show only when the model's visibility policy is TRUE. Continuous axes instead stop
        // showing thinned ticks.
        if (getMapper() instanceof StringToNumericMapper) {
            boolean tickVisible = procAnno.getMajorTickStyle().getLineStyle().getVisibilityPolicy() == GraphConstants.TRUE;
            ats.setMajorTickMarksOn(getMajorTickVisible() == null ? tickVisible : (getMajorTickVisible() == Boolean.TRUE));
            boolean minorVisible = procAnno.getMinorTickStyle().getLineStyle().getVisibilityPolicy() == GraphConstants.TRUE;
            ats.setMinorTickMarksOn(getMinorTickVisible() == null ? minorVisible : (getMinorTickVisible() == Boolean.TRUE));
        } else {
            ats.setShowThinnedTicks(false);
        }
    }

    private void setStyleProperties(AxisModel procAnno, AxisStyle ats) {
        // The model's label text style drives the axis title, and its value text style drives the
        // tick labels. Each has its font, colour, shadow and angle copied onto the axis style.
        TextStyle ts = procAnno.getLabelTextStyle();
        com.ralnoro.graphics.util.gtk.TextStyle title = ats.getTitleStyle();
        ats.setTitleOn(ts.isVisible());
        title.setFont(ts.getFont());
        title.setColor(ts.getColor());
        if (ts.getShadowStyle().isVisible()) {
            title.setShadowOn(true);
            title.setShadowColor(ts.getShadowStyle().getColor());
            title.setShadowOffsetX((int) ts.getShadowStyle().getOffsetX().getMagnitude("px"));
            title.setShadowOffsetY((int) ts.getShadowStyle().getOffsetY().getMagnitude("px"));
            title.setShadowSoftness((float) ts.getShadowStyle().getSoftness());
        }
        // Title justification codes 2 and 4 become 0 and 2, and any other code becomes 1.
        switch (ts.getJustification()) {
            case 2:
                title.setHorizontalJustification(0);
                break;
            case 4:
                title.setHorizontalJustification(2);
                break;
            default:
                title.setHorizontalJustification(1);
                break;
        }
        title.setBackgroundColor(null);


        TextStyle tss = procAnno.getValueTextStyle();
        com.ralnoro.graphics.util.gtk.TextStyle labels = ats.getLabelStyle();
        ats.setLabelsOn(tss.isVisible());
        labels.setFont(tss.getFont());
        labels.setColor(tss.getColor());
        if (tss.getShadowStyle().isVisible()) {
            labels.setShadowOn(true);
            labels.setShadowColor(tss.getShadowStyle().getColor());
            labels.setShadowOffsetX((int) tss.getShadowStyle().getOffsetX().getMagnitude("px"));
            labels.setShadowOffsetY((int) tss.getShadowStyle().getOffsetY().getMagnitude("px"));
            labels.setShadowSoftness((float) tss.getShadowStyle().getSoftness());
        }
        if (tss instanceof AdvancedTextStyle) {
            labels.setAngle(((AdvancedTextStyle) tss).getBaselineAngle());
        }
        labels.setFit(true);
        labels.setBackgroundColor(null);

        StrokeLineStyle as = procAnno.getAxisLineStyle();
        ats.setAxisLineColor(as.getColor());
        // The axis line shows unless its visibility policy is FALSE. Its width comes from
        // GTKUtil.getLineAttributes, and a stipple is applied only for a nonzero pattern.
        ats.setAxisLineOn(procAnno.getAxisLineStyle().getVisibilityPolicy() != GraphConstants.FALSE);
        GTKUtil.LineAttributes la = GTKUtil.getLineAttributes(as);
        ats.setLineWidth(la.lineWidth);
        if (la.stipplePattern != 0) {
            ats.setLineStipple(la.stipplePattern, la.stippleFactor);
        }

        TickMarkStyle majorTS = ats.getMajorTickStyle();
        TickStyle ts1 = procAnno.getMajorTickStyle();
        // An explicit MAJOR_TICK_VISIBLE wins; otherwise the marks show unless the model policy is
        // FALSE. Thickness is read in "py" units and truncated. Inside and across placements map
        // to 0 and 2, and any other placement to 1.
        ats.setMajorTickMarksOn(getMajorTickVisible() == null ? !(ts1.getLineStyle().getVisibilityPolicy() == GraphConstants.FALSE) : getMajorTickVisible() != Boolean.FALSE);
        majorTS.setColor(ts1.getLineStyle().getColor());
        majorTS.setLineWidth((int) ts1.getLineStyle().getThickness().getMagnitude("py"));
        switch (ts1.getPlacement()) {
            case TickStyle.PLACEMENT_INSIDE:
                majorTS.setTickMarkJustification(0);
                break;
            case TickStyle.PLACEMENT_ACROSS:
                majorTS.setTickMarkJustification(2);
                break;
            default:
                majorTS.setTickMarkJustification(1);
                break;
        }

        TickMarkStyle minorTS = ats.getMinorTickStyle();
        ts1 = procAnno.getMinorTickStyle();
        // Minor ticks follow the same rules as major ticks and also take the model's continuous
        // minor tick count.
        ats.setMinorTickMarksOn(getMinorTickVisible() == null ? !(ts1.getLineStyle().getVisibilityPolicy() == GraphConstants.FALSE) : getMinorTickVisible() != Boolean.FALSE);
        minorTS.setColor(ts1.getLineStyle().getColor());
        minorTS.setLineWidth((int) ts1.getLineStyle().getThickness().getMagnitude("py"));
        minorTS.setMinorTickCount(procAnno.getContinuousMinorTickCount());
        switch (ts1.getPlacement()) {
            case TickStyle.PLACEMENT_INSIDE:
                minorTS.setTickMarkJustification(0);
                break;
            case TickStyle.PLACEMENT_ACROSS:
                minorTS.setTickMarkJustification(2);
                break;
            default:
                minorTS.setTickMarkJustification(1);
                break;
        }
    }

    /**
     * Checks a continuous axis setting against its data before layout. It prints a message naming
     * the axis to standard error and returns true at the first problem: user min above user max,
     * all data above the user max, a user min above all data, or an interval policy whose interval
     * is Double.MAX_VALUE. Every entry of v must be a NumericVariable or null.
     */
    public static boolean isInvalidState(AxisModel am, Variable[] v, String name) {
        double minval = am.getMinimum();
        double maxval = am.getMaximum();
        boolean userMin = true;
        boolean userMax = true;
        if (Double.isNaN(minval)) {
            userMin = false;
        }
        if (Double.isNaN(maxval)) {
            userMax = false;
        }
        if (userMax && userMin) {
            if (minval > maxval) {
                System.err.println(Message.format(RB.getStringResource(RB_KEY, "minHigherThanMax.ex.fmt.txt"), name));
                return true;
            }
        }
        double datamin = Double.NaN;
        double datamax = Double.NaN;
        if (v != null) {
            // The data range is the union over all variables, skipping nulls. With no variables it
            // stays NaN and the data checks are skipped. For example, variables spanning 12..20
            // and 15..30 with a user max of 10 return true.
            for (int i = 0; i < v.length; i++) {
                NumericVariable nv = (NumericVariable) v[i];
                if (nv == null) {
                    continue;
                }
                if (Double.isNaN(datamin)) {
                    datamin = nv.getMin();
                } else {
                    datamin = Math.min(datamin, nv.getMin());
                }
                if (Double.isNaN(datamax)) {
                    datamax = nv.getMax();
                } else {
                    datamax = Math.max(datamax, nv.getMax());
                }
            }
        }
        if (!Double.isNaN(datamin) && userMax && datamin > maxval) {
            System.err.println(Message.format(RB.getStringResource(RB_KEY, "allValuesHigherThanMax.ex.fmt.txt"), name));
            return true;
        }
        if (!Double.isNaN(datamax) && userMin && minval > datamax) {
            System.err.println(Message.format(RB.getStringResource(RB_KEY, "minHigherThanAllValues.ex.fmt.txt"), name));
            return true;
        }
        int tickPositionPolicy = am.getContinuousMajorTickPositionPolicy();
        if (tickPositionPolicy == GraphConstants.TICK_POSITION_ANCHORED_INTERVAL || tickPositionPolicy == GraphConstants.TICK_POSITION_INTERVAL) {
            if (Double.MAX_VALUE == am.getContinuousMajorTickInterval()) {
                System.err.println(Message.format(RB.getStringResource(RB_KEY, "invalidInterval.ex.fmt.txt"), name));
                return true;
            }
        }
        return false;
    }

    /**
     * Finds where to break a title that is wider than the reserved width. Widths are measured in
     * the label font with 4 units of padding. A title that fits clears TITLE_BREAK and returns 1;
     * otherwise the break index is stored and returned.
     */
    private int computeTitleBreak(Channel channel, String title, Font labelFont, double width, boolean primary) {
        channel.glSelect2DFont(labelFont);
        double valWidth = channel.glGetTextWidth(title) + 4;
        int titleBreak = -1;
        if (title == null || valWidth <= width) {
            setTitleBreak(null);
        } else {
            int len = title.length();
            // The first guess is proportional. For example, width 100 and a 30-character title
            // measuring 150 give 20.
            int splitPos = (int) (width * len / valWidth);
            // A primary axis starts two characters later, at most one before the end, and steps
            // back until the first part fits.
            if (primary) {
                splitPos = Math.min(splitPos + 2, len - 1);
                while (splitPos > 0 &&
                        channel.glGetTextWidth(title.substring(0, splitPos)) + 4 > width) {
                    splitPos--;
                }
            } else {
                splitPos = Math.min(splitPos - 2, 1);
                while (splitPos > 0 &&
                        channel.glGetTextWidth(title.substring(splitPos)) + 4 > width) {

                    splitPos++;
                }
            }
            setTitleBreak(new Integer(splitPos));
            titleBreak = splitPos;
        }
        if (titleBreak < 0) {
            titleBreak = 1;
            setTitleBreak(null);
        }
        return titleBreak;
    }

    /**
     * Computes the same break from estimated widths, characters times font size plus 4, for the
     * measuring pass that has no channel. It returns -1 when no break is needed. For example,
     * width 100 and 20 characters at size 10 estimate 204, which breaks at 9 for a primary axis
     * and at 11 for a secondary one.
     */
    private int computeTitleBreak(String title, Font labelFont, double width, boolean primary) {
        int size = labelFont.getSize();
        // A null title gets an estimate no wider than the width, so it never reaches the split
        // below.
        double valWidth = title == null ? Math.min(width, 4.0) : title.length() * size + 4;
        int titleBreak = -1;
        if (valWidth <= width) {
            setTitleBreak(null);
        } else {
            int len = title.length();
            int splitPos = (int) (width * len / valWidth);
            if (!primary) {
                splitPos = len - splitPos;
            }
            setTitleBreak(new Integer(splitPos));
            titleBreak = splitPos;
        }
        return titleBreak;
    }

    /**
     * Builds and caches a RectangularAxis for the current mapper without measuring anything. It
     * sets the fit list, truncation and stagger settings, the value and label pipes, a centred
     * title and the styles. With no mapper it only reserves cross space for a horizontal axis and
     * returns null. The three-argument computeParameters calls it when no axis is cached.
     */
    public RectangularAxis createGTKAxis(Channel channel) {
        AxisModel procAnno = getAxisModel();
        NumericMapper mapper = getMapper();
        String orient = getAxisOrientation();
        boolean horizontal = orient == EAST || orient == WEST;
        if (mapper == null) {
            Font vf = procAnno.getValueTextStyle().getFont();
            if (vf == null) {
                String name = com.ralnoro.graphics.components.RB.getStringResource("fontHelvetica.lcl");
                int size = 12;
                vf = new Font(name, Font.PLAIN, size);
            }
            int valWidth = vf.getSize();
            int valHeight = vf.getSize();
            Font lf = procAnno.getLabelTextStyle().getFont();
            int titleHeight = getTitleOn().booleanValue() ? lf.getSize() + valHeight / 2 : valHeight / 2;
            if (horizontal) {
                // Set up an empty axis
                setCatAxisAdj(new Double(titleHeight + valHeight * 2.5 + valWidth)/*height*/);
            }
            return null;
        }
        int cellCount = getCellCount() == null ? 1 : getCellCount().intValue();
        ContinuousRangeToNumericMapper rangeMapper = null;
        StringToNumericMapper stringMapper = null;
        boolean continuous = mapper instanceof ContinuousRangeToNumericMapper;
        boolean axisVisible = procAnno.isVisible();
        double origin = getOrigin().doubleValue();
        Dimension newMargin = getPreferredMargin();
        Dimension oldMargin = getMargin();
        Dimension minMargin = getMinimumMargin();
        RectangularAxis axis;
        if (continuous) {
            rangeMapper = (ContinuousRangeToNumericMapper) mapper;
            resetFitAlgorithm(horizontal, true);
            axis = horizontal ? RectangularAxis.getXAxis(mapper, 0) : RectangularAxis.getYAxis(mapper, 0);
        } else {   // discrete
            stringMapper = (StringToNumericMapper) mapper;
            resetFitAlgorithm(horizontal, false);
            axis = horizontal ? RectangularAxis.getXAxis(mapper, 0) : RectangularAxis.getYAxis(mapper, 0);
        }

        boolean titleOn = getTitleOn();
        if (titleOn) {
            titleOn = getAxisVisible() &&
                    procAnno.getLabelTextStyle().isVisible();
            if (!titleOn) {
                setTitleOn(Boolean.FALSE);
            }
        }

        boolean primary = getPrimary();
        axis.setFitAlgorithm(getFitAlgorithm());
        axis.setTruncateStartCount(10);
        axis.setTruncateEndCount(10);
        axis.setStaggerThreshold(20);
        axis.setPrimary(primary);
        axes.put(mapper, axis);
        NumericPipe values = getValues();
        if (values != null) {
            axis.labelOffset.connectFrom(values);
        }
        StringPipe labels = getValueLabels();
        if (labels != null) {
            axis.labels.connectFrom(labels);
        }

        Font lf = procAnno.getLabelTextStyle().getFont();
        channel.glSelect2DFont(lf);
        double titleWidth = 0;
        double titleHeight = 0;
        String title = getTitle();
        // The title text goes on the axis only for CENTER placement, as in the measuring pass.
        if (titleOn && titlePlacement == GraphConstants.PLACEMENT_CENTER) {
            axis.title.setValue(title);
        }

        setStyleProperties(axis.getStyle());

        axes.put(mapper, axis);
        return axis;
    }

    /**
     * Registers a PropertyChangeListener unless it is already registered.
     *
     * @param listener the listener to register
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Listeners are compared by identity, so this method registers the same object at most
        // once.
        PropertyChangeListener[] cl = this.propertyChangeSupport.getPropertyChangeListeners();
        int i = 0;
        for (i = 0; i < cl.length; i++) {
            if (cl[i] == listener) {
                break;
            }

        }

        if (i == cl.length) {
            this.propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Removes a PropertyChangeListener.
     *
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }


    /**
     * Loads the named class.
     * @param name the class name
     * @return the named Class
     */
    static Class classForName(String name) {
        // A missing class surfaces as NoClassDefFoundError. Because that error is unchecked, the
        // getters can resolve classes inline without declaring exceptions.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
