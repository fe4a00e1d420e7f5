package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The AAxis class is the base class used for 2D axes.
 * This class contains all the common behavior for axes.
 */
public abstract class AAxis extends Element {
    /**
     * The labels property.
     */
    public final StringProperty labels = new StringProperty(this, false);

    /**
     * The secondary labels property.
     */
    public final StringProperty secondaryLabels = new StringProperty(this, false);

    /**
     * The label offset property.
     */
    public final NumericProperty labelOffset = new NumericProperty(this, false);

    /**
     * The minor tick offset property.
     */
    public final NumericProperty minorTickOffset = new NumericProperty(this, false);

    /**
     * The labelColor property.
     */
    public final ColorProperty labelColor = new ColorProperty(this, false);

    /**
     * The title property.
     */
    public final StringProperty title = new StringProperty(this, true);

    /**
     * The shorttitle property.
     */
    public final StringProperty shortTitle = new StringProperty(this, true);

    /**
     * The orientation of the axis.
     */
    protected int orientation;

    /**
     * The AxisStyle for this axis.
     */
    protected AxisStyle style;
    
    /** 
     * The total number of original (unprocessed label) values that this axis can support.
     */
    protected int rawLabelCount;

    /**
     * The vector of LabelAlignment instances where the content is based
     * on the unprocessed original labels.
     */
    protected Vector originalProcessedLabels = new Vector();

    /**
     * The origin direction of the axis (value where the axis
     * crosses the neighboring axis).
     */
    protected double origin;

    /**
     * If this is the primary axis
     */
    protected boolean primary;

    /**
     * The orientation of the labels.
     */
    protected int labelOrientation;

    /**
     * The position of the title.
     */
    protected int titlePosition;
    
    /**
     * The title position at the beginning of the axis.
     */
    public static final int TITLE_POSITION_BEGINNING = 0;

    /**
     * The title position at the center of the axis.
     */
    public static final int TITLE_POSITION_CENTER    = 1;

    /**
     * The title position at the end of the axis.
     */
    public static final int TITLE_POSITION_END       = 2;

    /**
     * The margin representing the gap between the label and the axis.
     */
    protected int labelMargin = 2;

    /**
     * The flag to indicate that labels are to be dropped if they
     * overlap.
     */
    protected boolean dropOn;

    /**
     * The mod value that the drop flag is based on.
     */
    protected int dropModValue;

    /**
     * The size of the axis.
     */
    protected double axisSize;

    /**
     * Stays null until setMaximumSize is called. The setter stores the given reference, so later
     * changes to that Vec3d show through getMaximumSize.
     */
    private Vec3d maximumSize = null;
    
    /**
     * Null until setMaximumTitleSize is called, and stored by reference like maximumSize.
     */
    private Vec3d maximumTitleSize = null;

    /**
     * When there are too many labels on an axis, they
     * may not fit. These modes provide different ways to
     * handle this.
     */
    public static final String NOLABELS     = "nolabels";
    public static final String REVERTSIZE   = "revertsize";
    public static final String STAGGER      = "stagger";
    public static final String SPLIT        = "split";
    public static final String TRUNCATE     = "truncate";
    public static final String SHRINK       = "shrink";
    public static final String THIN         = "thin";
    public static final String THINKEEPEND  = "thinkeepend";

    public static final String ANGLE45      = "angle45";
    public static final String ANGLE90      = "angle90";
    public static final String ANGLE270     = "angle270";
    public static final String ANGLE315     = "angle315";
    
    /**
     * Comparator used to sort LabelAlignment data.
     */
    private Comparator labelAlignmentComparator;

    /**
     * The number of offset values available for minor tick marks.
     */
    private int minorTickOffsetCount;

    /**
     * The number of secondary label values available.
     */
    private int secondaryLabelCount;
    
    /**
     * If true, checks for and if available uses a label color defined in the TextStyle
     */
    private boolean useLabelColorFromStyle = false;
    
    /**
     * Null by default, which getPostFitProcessor reports as no post-fit hook being installed.
     */
    private PostFitProcessor postFitProcessor;

    /**
     * Constructs an AAxis instance.
     */
    protected AAxis(ATransform parent) {
        super(parent);

        // setStyle ignores null, so through the public API style always holds an AxisStyle.
        style = new AxisStyle();

        rawLabelCount = 0;
        origin = 0;
        // This default falls inside the 1..3 range that setLabelOrientation accepts. orientation
        // itself stays 0 until setOrientation succeeds, and setJustificationStyles is not run
        // before then.
        labelOrientation = 2;
        primary = true;
        titlePosition = TITLE_POSITION_CENTER; 

        // Orders labels by ascending offset, and equal offsets compare as 0. Collections.sort is
        // stable and sortLabelsByOffset fills the list in index order, so labels with the same
        // offset keep their observation order.
        labelAlignmentComparator = new Comparator() {
                public int compare(Object o1, Object o2) {
                    LabelAlignment l1 = (LabelAlignment)o1;
                    LabelAlignment l2 = (LabelAlignment)o2;

                    if (l1.offset == l2.offset) {
                        return 0;
                    } else if (l1.offset < l2.offset) {
                        return -1;
                    } else {
                        return 1;
                    }

                }
            };

    }

    /**
     * Initialize for tree traversal.
     * @param action traversal action 
     */
    public void init(AInitAction action) {

        super.init(action);

        // Each push/pop pair gives one value count. Labels, offsets and label colors share this
        // first scope, so rawLabelCount covers all three. Minor tick offsets and secondary labels
        // are counted in their own scopes below.
        action.pushValueCount();
        labels.init(action);
        labelOffset.init(action);
        labelColor.init(action);
        rawLabelCount = action.getValueCount();
        action.popValueCount();

        // minor tick offsets
        action.pushValueCount();
        minorTickOffset.init(action);
        minorTickOffsetCount = action.getValueCount();
        action.popValueCount();

        // secondary labels
        action.pushValueCount();
        secondaryLabels.init(action);
        secondaryLabelCount = action.getValueCount();
        action.popValueCount();

        // secondary labels, when given, must match the label count
        if (secondaryLabelCount > 0 && secondaryLabelCount != rawLabelCount) {
            // For example, 5 labels with 3 secondary labels throws here. Zero secondary labels is
            // accepted with any label count.
            throw new IllegalStateException("secondaryLabels count ("+
                                            secondaryLabelCount +
                                            ") != label count ("+
                                            rawLabelCount+")");

        }        

    }

    /**
     * Sets the length of the axis.
     * @param length the length of the axis.
     */
    public void setLength(double length) {
        // A NaN length is ignored and the previous length is kept. No other range check is made,
        // so negative or infinite lengths are stored.
        if (!Double.isNaN(length)) {
            axisSize = length;
        }
    }

    /**
     * Sets whether associated labels of this axis should be colored based on the first defined labelcolor in the TextStyle values
     * @param useLabelFromStyle - if true, uses label color from style
     */
    public void setUseLabelFromStyle(boolean useLabelFromStyle) {
    	useLabelColorFromStyle = useLabelFromStyle;
    }
    
    /**
     * Returns whether associated labels of this axis will be colored based on the first defined labelcolor in the TextStyle values
     * @return boolean - if true, labels will be rendered within a defined TextStyle color.
     */
    public boolean isUseLabelFromStyle() {
    	return useLabelColorFromStyle;
    }
    
    /**
     * Gets the length of the axis.
     * @return the length of the axis.
     */
    public double getLength() {
        return axisSize;
    }

    /**
     * Uses the label offset information to appropriately orient
     * a point for drawing a label for this axis.
     */
    protected void orient(Vec3d pt,
                          double tx, double ty, double tz) {

        orient(pt, tx, ty, tz, orientation);
    }

    /**
     * Uses the label offset information to appropriately orient
     * a point for drawing a label for an axis that is orientated
     * in the specified direction.
     */
    protected abstract void orient(Vec3d pt,
                                   double tx, double ty, double tz,
                                   int orientation);
    

    /**
     * Draws a specified label for this axis.
     * @param la the label to be drawn.
     * @param labelLocation the location of the label.
     */
    protected void drawLabel(LabelAlignment la, 
                             Vec3d labelLocation,
                             TextStyle ts,
                             int angle,
                             boolean offsetLabels,
                             boolean useLabelFromStyle) {

        double len;
        double dist;

        // Any orientation other than 2 takes this branch, including the unset value 0. Here the
        // axis space is the length and the label height is the distance. The y-axis branch below
        // swaps the roles, using width as length and space as distance.
        if (orientation != 2) {
            // An axis where the value is on the x-axis
            len = la.space;
            dist = la.height;
        } else {
            // An axis where the value is on the y-axis
            len = la.width;
            dist = la.space;
        }

        // A MissingValueException from the color lookup or from the draw call skips this label
        // without any error.
        try{
            // The useLabelFromStyle argument decides here, not the useLabelColorFromStyle field.
            // When the style color is used, labelColor is not read for this observation.
            Color color = useLabelFromStyle ? ts.getColor(): labelColor.getValue(la.observation);
            drawLabel(
                      la.observation,
                      la.theLabel,
                      labelLocation.x,
                      labelLocation.y,
                      labelLocation.z,
                      ts,
                      color,
                      len,
                      dist,
                      angle,
                      offsetLabels);
        } catch (MissingValueException ex) {

        }
    }

    /**
     * drawTitle
     *
     * @param theTitle the title to be drawn.
     * @param x the x location of the title.
     * @param y the y location of the title.
     * @param z the z location of the title.
     * @param ts the text style of the title.
     */
    protected void drawTitle(String theTitle, double x, double y, double z,
                             TextStyle ts) {

        // Observation -1 marks a title rather than a data label. Length and distance are 0, and
        // the angle and color come from the text style.
        drawLabel(
                  -1, theTitle, x, y, z, ts, ts.getColor(), 0, 0, 
                  ts.getAngle(), false);
    }

    protected abstract void drawLabel(int observation, String theLabel, double x, double y, 
                                      double z,
                                      TextStyle ts,
                                      Color color,
                                      double len, double dist, double angle,
                                      boolean offsetLabels);
    
    /**
     * Draws a major tick on the primary axis.
     */
    protected abstract void drawMajorTickMark(double px, double py,
                                              double pz,
                                              double dx, double dy, 
                                              double dz,
                                              Color color,
                                              int tickLength);

    /**
     * Draws a minor tick on the primary axis.
     */
    protected abstract void drawMinorTickMark(double px, double py,
                                              double pz,
                                              double dx, double dy, 
                                              double dz,
                                              Color color,
                                              int tickLength);

    
    /**
     * Sets the label style.
     * @param fontStyle the new label style.
     */
    protected abstract void setLabelStyle(TextStyle fontStyle);


    /**
     * Sets the appropriate justification style needed for this
     * axis.
     * -- Must have an orientation set for this to work properly.
     */
    protected abstract void setJustificationStyles();

    /** 
     * Sets the title position (one of TITLE_POSITION_BEGINNING,
     * TITLE_POSITION_CENTER, TITLE_POSITION_END).
     * @param p the title position.
     */
    public void setTitlePosition(int p) {
        // Out-of-range values fall back to center instead of keeping the previous position.
        if (p >= TITLE_POSITION_BEGINNING &&
            p <= TITLE_POSITION_END) {

            titlePosition = p;
        } else {
            titlePosition = TITLE_POSITION_CENTER;
        }
    }

    /**
     * Sets the orientation.
     * @param loc the new orientation.
     */
    public void setOrientation(int loc) {
        // Out-of-range values are ignored, which keeps the old orientation and skips the
        // justification update.
        if (loc >= 1 &&
            loc <= 3) {

            orientation = loc;
            // Runs after orientation is stored, because setJustificationStyles needs the
            // orientation already set.
            setJustificationStyles();
        }
    }

    /**
     * Sets the label orientation.
     * @param loc the new label orientation.
     */
    public void setLabelOrientation(int loc) {
        // Values outside 1..3 are ignored and the current label orientation is kept.
        if (loc >= 1 &&
            loc <= 3) {

            labelOrientation = loc;
        }
    }

    /**
     * Sets whether or not this is the primary axis for the
     * linked pair of axes.
     * @param flag if true, this is the primary axis.
     */
    public void setPrimary(boolean flag) {

        primary = flag;
    }

     /**
     * Sets the origin direction of the axis.
     * @param origin the origin direction of the axis.
     */
    public void setOrigin(double origin) {
        this.origin = origin;
    }

    /**
     * Gets the label orientation.
     */
    public int getLabelOrientation() {
        return labelOrientation;
    }

    /**
     * Gets whether or not this is the primary axis
     * for the linked pair of axes.
     * @return if true, this is the primary axis.
     */
    public boolean isPrimary() {

        return primary;
    }

    /**
     * Gets the origin direction of the axis.
     * @return the origin direction.
     */
    public double getOrigin() {
        return origin;
    }

    /**
     * Gets the title position.
     * @return the title position.
     */
    public int getTitlePosition() {
        return titlePosition;
    }

    /**
     * Sets the value of the dropOn flag. If true,
     * then labels will be dropped if they overlap.
     * The dropOn flag is used to drop lables when
     * overlapping amongst labels is occurring.
     * @param flag a boolean value.
     */
    public void setDropOn(boolean flag) {
        dropOn = flag;
    }

    /**
     * Gets the value of the dropOn flag.
     * The dropOn flag is used to drop lables when
     * overlapping amongst labels is occurring.
     * @return a boolean value.
     */
    public boolean isDropOn() {
        return dropOn;
    }

    /**
     * Sets the mod value to use which can act as
     * a multiplier, or dropping every other value.
     * It is used to determine which labels are
     * to be drawn when the dropOn flag is on.
     * @param value an int value.
     */
    public void setDropModValue(int value) {
        // Zero and negative values are ignored. dropModValue stays 0 until a positive value is
        // set.
        if (value > 0) {
            dropModValue = value;
        }
    }

    /**
     * Gets the dropModValue.
     * @return the dropModValue.
     */
    public int getDropModValue() {
        return dropModValue;
    }

    /**
     * Sorts the labels by offset.
     */
    protected void sortLabelsByOffset() {

        // Grows the list with nulls or cuts it to exactly rawLabelCount entries. Instances already
        // in the list are reused across passes.
        originalProcessedLabels.setSize(rawLabelCount);
        originalProcessedLabels.trimToSize();

        double off;

        for (int i=0; i<rawLabelCount; i++) {
            String s;
            try {
                // Every index below rawLabelCount must have both a label and an offset. A gap in
                // either becomes an IllegalStateException, and the list is left partly rebuilt and
                // unsorted.
                s = labels.getValue(i);
                off = labelOffset.getValue(i);
            } catch (MissingValueException ex) {
                throw new IllegalStateException("Axis labels and offsets are not " +
                                                "allowed to be missing.");
            }

            // After an earlier sort, the instance at position i may have belonged to another
            // observation. init overwrites observation and offset, so that history does not
            // matter.
            LabelAlignment la = (LabelAlignment)originalProcessedLabels.get(i);
            if (la == null) {
                la = new LabelAlignment(i, s, off);
                originalProcessedLabels.set(i, la);
            } else { 
                // init does not touch theLabel. A new instance has null there, while a reused one
                // keeps the text from its previous use.
                la.init(i, s, off);
            }
            
                                                        
        }

        // Sorting runs only after every entry holds the current offset. Positions in the list then
        // no longer match observation numbers.
        Collections.sort(originalProcessedLabels, labelAlignmentComparator);
    }

    /**
     * reset
     *
     * @param action an AResetAction.
     */
    public void reset(AResetAction action) {
        // Beyond super.reset, only labels and labelOffset are reset here. The color, minor tick,
        // secondary label and title properties are not touched.
        super.reset(action);

        labels.reset(action);
        labelOffset.reset(action);

    }

    /**
     * Sets the labels.
     * @param values the labels' values.
     */
    protected void setLabels(StringPipe values) {

        labels.connectFrom(values);

    }

    /**
     * Sets the label offsets.
     * @param values the offsets of the labels.
     */
    protected void setLabelOffset(NumericPipe values) {
        labelOffset.connectFrom(values);
    }

    /**
     * Sets the style.
     * @param style the new AxisStyle.
     */
    public void setStyle(AxisStyle style) {

        
        // Null is ignored and the current style is kept.
        if (style != null) {
            this.style = style;
        }
    }

    /**
     * setLabelMargin
     *
     */
    public void setLabelMargin(int labelMargin) {
        // Stored as given, with no range check.
        this.labelMargin = labelMargin;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Gets the AxisStyle.
     * @return the AxisStyle.
     */
    public AxisStyle getStyle() {
        return style;
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    public Vec3d getMaximumSize() {
        return maximumSize;
    }

    public void setMaximumSize(Vec3d maximumSize) {
        this.maximumSize = maximumSize;
    }

    public void setMaximumTitleSize(Vec3d maximumTitleSize) {
        this.maximumTitleSize = maximumTitleSize;
    }

    public Vec3d getMaximumTitleSize() {
        return maximumTitleSize;
    }
    
    protected int getMinorTickOffsetCount() {
        return minorTickOffsetCount;
    }

    protected int getSecondaryLabelCount() {
        return secondaryLabelCount;
    }
    
    /**
     * A LabelAlignment instance represents a label and the
     * corresponding data from the information class.
     * This class is used by the AAxis class to track and
     * manipulate labels between rendering requests.
     */
    protected class LabelAlignment {
        // The original user-defined group value
        // for this label alignment.
        public int observation;
        
        // The original user-defined offset value
        // for this label alignment.
        public double offset;

        // The amount of space on the axis that is
        // available to render the label.
        public double space;

        // The width of the label
        public double width;

        // The height of the label
        public double height;

        // The raw, untruncated string as it exists in
        // the data.
        public String rawLabel;
        
        // The processed version of the label that includes
        // any truncation, perturbations, subsitutions, etc.
        public String theLabel;

        // Indicates if the label is to be rendered immediately adjacent to the
        // axis line. This is to be the default case.
        public boolean adjacentToAxis;

        // This is false to start with
        // but if a label ends up on top of another label
        // during the fitting labels algorithm phase, then
        // one of the labels can get flagged to be dropped.
        public boolean drop;

        // adjustment to label position if labels are angled and we want
        // to account for the length of the label
        public double angleOffset;

        public LabelAlignment(int observation, String label,
                              double offset) {
            init(observation, label, offset);
        }

        public LabelAlignment(int observation, double offset) {
            init(observation, "", offset);
        }

        /**
         * Copies through set, which skips angleOffset, so the copy starts with angleOffset 0.
         */
        public LabelAlignment(LabelAlignment la) {
            set(la);
        }
        
        public void init(int observation,
                         double offset) {
            init(observation, "", offset);
        }
        
        public void init(int observation, String label,
                         double offset) {
            // Trimmed text is stored, so a label of only blanks becomes the empty string.
            this.rawLabel = label.trim();
            this.observation = observation;
            this.offset = offset;
            space = 0;
            width = 0;
            height = 0;
            angleOffset = 0;
            // Every initialisation sets adjacentToAxis back to true and clears drop, so flags from
            // an earlier fitting pass do not carry over.
            adjacentToAxis = true;
            drop = false;
        }

        /**
         * angleOffset is not copied and keeps this instance's own value. The Strings are shared by
         * reference.
         */
        public void set(LabelAlignment la) {
            observation = la.observation;
            offset = la.offset;
            space = la.space;
            width = la.width;
            height = la.height;
            rawLabel = la.rawLabel;
            theLabel = la.theLabel;
            drop = la.drop;
            adjacentToAxis = la.adjacentToAxis;
        }

    }
    
    /**
     * Set a post fit "hook" if required.
     * @param pfp an implementation of the PostFitProcessor interface.
     */
    public void setPostFitProcessor(PostFitProcessor pfp) {
    	postFitProcessor = pfp;
    }
    
    /**
     * Get the current PostFitProcessor reference.
     * @return the PFP instance where null indicates that there is no processor.
     */
    public PostFitProcessor getPostFitProcessor() {
    	return postFitProcessor;
    }
    
    /**
     * Implementations of this interface are called after a label fitting 
     * cycle has occurred in painting the labels. This gives renderer's
     * an opportunity to insert "fit rendering" logic that is separate
     * from the logic for dealing with non-fitted labels.  
     */
    public interface PostFitProcessor {
    	/**
    	 * Called after the label fitting 
    	 * algorithms have completed.  
    	 * @param context an instance of the PostFitContext that holds
    	 * state information from the rendering pass that occurred.
    	 */
    	public void postFitUpdate(PostFitContext context);
    }
    
    /**
     * Interface defined for allowing implementations of rendering
     * algorithms to access state about the rendering cycle  
     * and exercise some control over other parts of the rendering. 
     * process.
     * 
     */
    public interface PostFitContext {
    	/**
    	 * Determine if the object is rendering versus determining its bounds.
    	 * @return true if rendering.
    	 */
    	public boolean isRendering();
    	
    	/**
    	 * Gets the name of the label fitting algorithm that was last
    	 * successful.  This may be the requested algorithm or an implied
    	 * algorithm depending on the labelFitting() method implied by the
    	 * implementation.  Since calls can be made to the interface before
    	 * the algorithms are tried, this value 
    	 * may be null if called too early in the rendering cycle. 
    	 * @return String representing the algorithm name or null. 
    	 */
    	public String getFittingAlgorithm();
    	
    	/**
    	 * Test the label fitting algorithm that was used.
    	 * @return true if the labels have been thinned.
    	 */
    	public boolean labelsHaveBeenThinned();
    	
    	/**
    	 * Gets the indices of the data observations that are
    	 * currently visible based on the fitting algorithm that was
    	 * last successful. These indices map to the original data
    	 * and not those after label adjustments.  This data is available
    	 * to implementations even if no fitting is used. However, if
    	 * called too early in the rendering cycle, this data may not
    	 * yet be available.  
    	 * @return int[] representing the list of "visible" indices.
    	 */
    	public int[] getVisibleLabelIndices();
    	
    	/**
    	 * Replaces the current set of labels (based on label style property)
    	 * with the ones provided.  The number of elements in the two arrays
    	 * should be the same. Also, since these calls are occurring in the
    	 * middle of the rendering process, the caller is expected to adhere
    	 * to the label style property for the axis.
    	 * @param labels the array of labels strings.
    	 * @param labelOffsets the array of offsets (in data units).
    	 */
    	public void setDisplayLabels(String[] labels, double[] labelOffsets);
    	
    	/**
    	 * Replaces the current axis title and short title values
    	 * to be displayed.  The short title is an optional placeholder
    	 * in case there isn't room to show the title using the primary
    	 * title property. These titles may be null.
    	 * @param title the String to replace the primary title string.
    	 * @param shortTitle the String to replace the secondary title string.
    	 */
    	public void setDisplayTitles(String title, String shortTitle);
    }
}
