/*
 * Builds a one-dimensional table of text values that lines up with the categories or values of one
 * chart axis. On an X axis each value sits at its mapped horizontal position and the classes form
 * stacked rows; on a Y axis each value sits at its mapped vertical position and the classes form
 * side-by-side columns. setModel connects the CRD roles into Variables and a VariableProcessor.
 * getPreferredValueSize, reached through the layout queries, measures and splits the text and
 * fills the sizing fields that the builders read. draw then calls connectNetwork lazily once both
 * position encoders are set. connectNetwork maps positions through varMapper and fills two
 * NetworkRoots with RasterLabels from connectValues, or from connectClassValues when a class
 * variable is present.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.PipedFormat;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Fields such as model, overlayBase, overlayJustification, displayGridLabel, uniformPlotSize,
 * needConnect and the gridLabelEntry objects are not declared here, so they come from Overlay or
 * one of its supertypes.
 */
public class AxisTable extends Overlay{

    /**
     * Values for axis. X_AXIS and X2_AXIS take the same branch in every switch and test in this
     * class, as do Y_AXIS and Y2_AXIS. isDataOnHorizontalSide is true only for the first pair.
     */
    public static final int X_AXIS = 1;
    public static final int X2_AXIS = 2;
    public static final int Y_AXIS = 3;
    public static final int Y2_AXIS = 4;

    /**
     * Label placement at the lower or upper end of the axis. getLabelPositionInUse swaps the two
     * when the encoder of the table's axis is reversed, so code that places labels calls it
     * instead of reading labelPosition directly.
     */
    public static final int LABEL_POSITION_MIN = 1;
    public static final int LABEL_POSITION_MAX = 2;

    // Ranges of the grouping/classification variables.
    protected DataRange varRange = null;
    /**
     * Built in connectVars from a second connection to the GROUP role, and returned by
     * getDataRange for dimension 17.
     */
    protected DataRange groupRange = null;

    // Position and color encoders of this AxisTable.
    protected PositionEncoder xEncoder, yEncoder;
    /**
     * Set through setEncoder. Its color list maps a formatted GROUP value to a Color, and only
     * when groupVar is also set.
     */
    protected ColorEncoder groupColorEncoder;

    // Cache the mappers to access to formatted values and mapped internal values.
    protected NumericMapper varMapper;

    /**
     * Holds the raw numeric pipe for a continuous axis and a category variable otherwise.
     * discreteVar decides which cast (StringVariable or NumericVariable) the builders use on it.
     */
    private Variable var;              // value categories, defined by discreteVar
    /**
     * The text printed per observation. It is a raw connection carrying a format when the column
     * is numeric or valueFormat is set, and a category variable otherwise.
     */
    private Variable column;           // actual values or their formatted values
    /**
     * Category connection whose per-observation value is the class text. Whenever it is non-null,
     * connectNetwork takes the class path through connectClassValues.
     */
    private Variable classVar;
    /**
     * Raw connection to the CATEGORY role. Its unique-value sort follows classOrder, and its
     * category pipe gives each observation's class index.
     */
    private Variable rawClassVar;
    private Variable groupVar;
    private Variable textGroupVar;
    /**
     * Connected only for a numeric INDENTWEIGHT role. Each value times indentPixels shifts that
     * observation's text on a Y-axis table.
     */
    private NumericVariable indentWeightVar;

    private int axis = X_AXIS;
    private TextAttrs valueAttrs = new TextAttrs();
    private TextAttrs labelAttrs = new TextAttrs();
    private TextAttrs headerLabelAttrs = new TextAttrs();
    private LineAttrs gridAttrs = new LineAttrs();
    private boolean labelAttrsOverride = false; // to override the text color with data variable GROUP
    private boolean valueAttrsOverride = false; // to override the text color with data variable GROUP
  
    /**
     * The channel used by both roots.
     */
    private Channel channel;
    /**
     * root holds the value labels, the X-axis header and the grid lines. It is replaced whenever
     * setChannel runs.
     */
    private NetworkRoot root;
    /**
     * Created from root's channel by connectNetwork. It holds the axis labels and the Y-axis
     * header, and only drawNoneClipped draws it.
     */
    private  NetworkRoot  root2;

    /**
     * Single label element used when there is no class variable. Its string, position, color and
     * font pipes are connected to per-observation vectors in connectValues.
     */
    private RasterLabel values;        // untransformed values, positions

    private RasterLabel label;         // label

 // Class categories translated to text position and text label.
    private RasterLabel[] classValues;
    /**
     * One label per class index, both arrays of length numClasses, rebuilt by each
     * connectClassValues call.
     */
    private RasterLabel[] classLabels;
    private int numClasses;

    private RasterLabel header;

    /**
     * headerLabel, possibly with '\n' breaks added by getPreferredValueSize so that it fits the
     * width of a Y-axis table. A null value hides the header.
     */
    private String fittedHeaderLabel = null;
    private String headerLabel = null;
    private boolean showHeader = true;
    private boolean showLabel = true;

    private boolean numericClass = false;
    /**
     * True only for a VAR column of class Double on a continuous axis. connectVars clears it when
     * the numeric variable sits on a discrete axis.
     */
    private boolean numericVar = false;
    private boolean discreteVar;
    /**
     * Extra space per text line in the X-axis size computation. Nothing in this class assigns it
     * after the initializer.
     */
    private int vGap = 0;

 // a size factor for *width, *height and gaps.
    private int gap = (int)(4.0*StatGraph.getGapScaleFactor());

    private int labelPosition = LABEL_POSITION_MIN;

    private boolean numericColumn;
    /**
     * Per-observation value text with '\n' breaks, kept only when some X-axis value had to be
     * split to fit its category width. When it is null the builders fall back to column's
     * formatted text.
     */
    private StringVector valueText = null;

    /**
     * Value font size used for drawing. A non-zero size that differs from the value font's size
     * makes the builders derive a resized font, unless the size override is set.
     */
    private int scaledValueFontSize;
    private boolean showGridLines = false;
    private LineSegment gridLines;

    /**
     * NaN means the table is placed from overlayBase and overlayJustification. A fraction places
     * it that far along the span of the data-less axis, but inner-margin overlays always use the
     * overlayBase placement.
     */
    private double offsetPosition = Double.NaN;
    /**
     * Passed to every GROUP and TEXTGROUP connectCategory call, so it decides whether missing
     * group values form a category of their own.
     */
    private boolean includeMissingGroup = true;

    private boolean valueAttrsColorOverride = false;
    private boolean valueAttrsWeightOverride = false;
    private boolean valueAttrsStyleOverride = false;
    private boolean valueAttrsFontFamilyOverride = false;
    private boolean valueAttrsSizeOverride = false;

    /**
     * Number of lines in the tallest split value, set at the end of getPreferredValueSize.
     * Together with numLabelTextLines it chooses the text baseline in connectValues.
     */
    private int numValueTextLines = 1;
    private int numHeaderTextLines = 1;

    private String columnLabel = null;
    private int  numLabelTextLines = 1;

    /**
     * Formatted class labels in the unique-value order of rawClassVar, with missing values
     * replaced and long labels split with '\n'. connectClassValues reads it by class position, so
     * getPreferredValueSize must have run first.
     */
    private Vector<String> classVals = null;

    /**
     * Widest label line from the last size computation. It is compared with the value width to
     * center narrower values under a wider label.
     */
    private int maxLabelTextWidth = 0;
    private int maxValueTextWidth = 0;
    /**
     * Height on an X axis, or width on a Y axis, of a single class row or column, before it is
     * multiplied by the class count.
     */
    private int oneClassValueSize = 0;

    /**
     * Cached result of the where-expression scan in getPreferredValueSize. -1 means not computed
     * yet; once it is set, later calls reuse it without rescanning.
     */
    private int maxValueTextWidthN = -1;
    private boolean headerSplit = false;
    private int indentPixels = 0;
    /**
     * Truncated maximum of INDENTWEIGHT. Multiplied by indentPixels it gives the widest indent
     * that the column width has to allow for.
     */
    private int maxIndentWeight = 0;

    /**
     * Created on the first connectVars call and emptied of variables on each later call, so
     * repeated setModel calls do not pile up variables.
     */
    private VariableProcessor vp = null;

    /**
     * With a numeric column and stat left at STAT_AUTO, connectVars passes 6 as the column
     * statistic; any other stat is passed unchanged. Character columns always use 12.
     */
    public static final int STAT_AUTO = -1;
    private int stat = STAT_AUTO;

    /**
     * Distance between an axis end and its label. Tables on an X axis place labels horizontally
     * with the Y and Y2 offsets, and tables on a Y axis place them vertically with the X and X2
     * offsets.
     */
    private double alignmentOffsetX = gap;
    private double alignmentOffsetX2 = gap;
    private double alignmentOffsetY = gap;
    private double alignmentOffsetY2 = gap;

    /**
     * getGTKJustification turns these into the 0, 1 or 2 codes written to horizontalJustification.
     * ALIGN_H_AUTO is resolved from the axis and from numericColumn.
     */
    public static int ALIGN_H_AUTO = 0;
    public static int ALIGN_H_LEFT = 1;
    public static int ALIGN_H_CENTER = 2;
    public static int ALIGN_H_RIGHT = 3;

    private int headerHAlign = ALIGN_H_AUTO;
    private int labelHAlign = ALIGN_H_AUTO;
    private int valueHAlign = ALIGN_H_AUTO;

    /**
     * The justify fields choose which edge of the text sits at the anchor point. The HAlign fields
     * choose where in the available slot that anchor goes.
     */
    private int headerJustify = ALIGN_H_LEFT;
    private int labelJustify = ALIGN_H_CENTER;
    private int valueJustify = ALIGN_H_AUTO;

    private boolean showMissing = true; 	  // default is true;
 /**
  * -1 asks connectVars to pick a gap between class columns: two gaps on Y axes and 0 on X axes.
  * Once it is set, later connectVars calls keep it.
  */
 private int classGutter = -1;

    private Variable rawColumnVar;

    private String labelString = null;

    /**
     * Space around the table. left and right start at gap in the constructor. X tables add top and
     * bottom to their height, Y tables add left and right to their width, and getXPosition adds
     * left (or subtracts right) for every anchor.
     */
    private Insets pad = new Insets(0,0,0,0);

    /**
     * Class order. ASCENDING and DESCENDING make the raw class values use unique sort 1 or 2.
     * REVERSEDATA keeps the data order but flips each class index when its offset is computed.
     */
    public static final int DATA = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;
    public static final int REVERSEDATA = 3;

    private int classOrder = DATA;


    public static final byte STACK = 0;
    public static final byte CLUSTER = 1;

    private int classDisplay = STACK;

    // clusterWidth is a percentage of the distance between adjacent categories in
    // a cluster.  classDisplay has to be CLUSTER.
    private double clusterWidth = .85;
    private boolean includeMissingClass = true;
    /**
     * True only when a class variable exists, classDisplay is CLUSTER and VAR is not a continuous
     * number. It switches building from stacked rows or columns to offsets inside each category's
     * slot.
     */
    private boolean clustering = false;


    /**
     * For clustering: the class count of each category, in the order the categories appear in the
     * grouped data.
     */
    private int classPerCategory[];

    /**
     * Key into the source model's shared maxGroupsPerCategory map, built from the VAR and CATEGORY
     * column names plus a suffix when missing classes are included.
     */
    private String overlayID;
    /**
     * For each category index, the distinct class indices found in it, in display order. A class's
     * place in its list picks its slot inside the cluster.
     */
    private ArrayList[] classCategoryLists;


    private SASFormat valueFormat = null;
    /**
     * A positive value replaces the measured widest value text in getPreferredValueSize.
     */
    private int userValueTextWidth = -1;


    public void setUserValueTextWidth(int uw) {
        this.userValueTextWidth = uw;
    }

    public int getUserValueTextWidth() {
        return this.userValueTextWidth;
    }

    public void setValueFormat(SASFormat fmt) {
        this.valueFormat = fmt;
    }

    public SASFormat getValueFormat() {
        return this.valueFormat;
    }

    public void setMissingClassOn(boolean b) {
        this.includeMissingClass = b;
    }

    public boolean isMissingClassOn() {
        return this.includeMissingClass;
    }

    public void setClassDisplay(int dm) {
        this.classDisplay = dm;
    }

    public int getClassDisplay() {
        return this.classDisplay;
    }



    public void setClassOrder(int co) {
        this.classOrder = co;
    }

    public int getClassOrder() {
        return this.classOrder;
    }

    public void setClusterWidth(double w) {
        this.clusterWidth = w;
    }

    public double getClusterWidth() {
        return this.clusterWidth;
    }


    /**
     * A negative argument leaves that side unchanged, so setPad(-1, 3, -1, -1) changes only the
     * left pad.
     */
    public void setPad(int pt, int pl, int pb, int pr) {
        if (pt >= 0)
            this.pad.top = pt;

        if (pl >= 0)
            this.pad.left = pl;

        if (pb >= 0)
            this.pad.bottom = pb;

        if (pr >= 0)
            this.pad.right = pr;
    }

    public Insets getPad() {
        return this.pad;
    }

    public void setHeaderHAlign(int ha) {
        this.headerHAlign = ha;
    }

    public int getHeaderHAlign() {
        return this.headerHAlign;
    }

    public void setLabelHAlign(int ha) {
        this.labelHAlign = ha;
    }

    public int getLabelHAlign() {
        return this.labelHAlign;
    }

    public void setValueHAlign(int ha) {
        this.valueHAlign = ha;
    }

    public int getValueHAlign() {
        return this.valueHAlign;
    }

    public void setHeaderJustify(int j) {
        this.headerJustify = j;
    }

    public int getHeaderJustify() {
        return this.headerJustify;
    }

    public void setLabelJustify(int j) {
        this.labelJustify = j;
    }

    public int getLabelJustify() {
        return this.labelJustify;
    }

    public void setValueJustify(int j) {
        this.valueJustify = j;
    }

    public int getValueJustify() {
        return this.valueJustify;
    }

    public void setShowMissing(boolean show) {
        this.showMissing = show;
    }

    public boolean isShowMissing() {
        return this.showMissing;
    }

    public void setClassGutter(int gv) {
        this.classGutter = gv;
    }

    public int getClassGutter() {
        return this.classGutter;
    }

    public void setLabel(String lab) {
        this.labelString = lab;
    }

    public String getLabel() {
        return this.labelString;
    }


    /**
     * Recomputes gap with rounding and sets the left and right pads to it. The alignment offsets
     * were already set from the truncated initializer value.
     */
    public AxisTable() {
        this.gap = (int)Math.round( 4.0*StatGraph.getGapScaleFactor() );
        pad.top = 0;
        pad.left = gap;
        pad.bottom = 0;
        pad.right = gap;
    }

    public void setShowHeader(boolean aValue) {
        this.showHeader = aValue;
    }

    public void setShowLabel(boolean aValue) {
        this.showLabel = aValue;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public int getAxis() {
        return this.axis;
    }

    public void  setAxis(int axis) {
        this.axis = axis;
    }


    // Set the CRD object. Model will establish the connection for both categoricals and counts.
    public void setModel(CRD aModel) {
        // The order matters: super.setModel must store model before connectVars reads it, and
        // updateNumberOfClassPerCategory needs the clustering flag and the variables that
        // connectVars sets.
        super.setModel(aModel);
        connectVars();

        updateNumberOfClassPerCategory();

    }


    /**
     * Rebuilds every Variable connection and the shared processor from the CRD roles, then
     * recomputes the axis range and fires a range event. The builders rely on all variables added
     * to vp sharing one row order.
     */
    protected void connectVars() {
        CRD crd = model;
        numericVar = false;

        if(vp == null) {
            vp = new VariableProcessor();
        }
        else {
            vp.removeAllVariables();
        }

        boolean unionPages;

        byte dim;

        // Takes the discreteness and page-union flags of the table's own axis, and the range
        // dimension used in the event: 1 for X and any unknown axis, 2 for Y.
        switch(axis) {
        case Y_AXIS:
        case Y2_AXIS:
        {
            discreteVar = discreteY;
            unionPages =  yUnionAllPages;
            dim = 2;
        }
        break;

        case X_AXIS:
        case X2_AXIS:
        default:
        {
            discreteVar = discreteX;
            unionPages = xUnionAllPages;
            dim = 1;
        }
        break;
        }

        NumericVariable varRaw = null;

        // Category variable
        if (crd.isAvailable(Roles.VAR))  {
            // A VAR column of class Double on a discrete axis is treated as ordinal. The raw pipe
            // is kept in varRaw for the ordinal range, and numericVar is cleared so the table
            // works with the category text.
            numericVar = crd.getColumnClass(Roles.VAR) == Double.class;
            if(!discreteVar)
                var = connectRaw(Roles.VAR);
            else {
                var = connectCategory(Roles.VAR, StatGraph.includeMissingDiscrete);
            }

            if(discreteVar && numericVar) {
                varRaw = (NumericVariable) connectRaw(Roles.VAR);
                numericVar = false;
            }
            // A character VAR forces discreteVar to true even when the axis flag said continuous,
            // so the builders cast var as a StringVariable.
            if(!numericVar)
                discreteVar = true;
        }
        else
            var = null;

        varMapper = null;

        // Value variable
        numericColumn = false;
        if (crd.isAvailable(Roles.COLUMN))  {

            // Only a column of class Double counts as numeric. Numeric columns are right-aligned
            // by AUTO justification and take the numeric branches of the Y-axis placement.
            numericColumn = crd.getColumnClass(Roles.COLUMN) == Double.class;

            // A numeric column, or any column with valueFormat set, is read raw and formatted.
            // rawColumnVar then shares that same connection, so missing-value tests read the raw
            // values.
            if(numericColumn || valueFormat != null) {
                column = connectRaw(Roles.COLUMN);
                rawColumnVar = column;
                // Apply valueFormat only when its type matches the column type.
                if(valueFormat != null) {
                    // valueFormat is applied only when its character-ness matches the column, so a
                    // numeric format on a character column is dropped silently and the column's
                    // own format stays.
                    if(numericColumn && !valueFormat.isCharacterFormat()
                            || !numericColumn && valueFormat.isCharacterFormat()) {
                        column.setFormat(new GTKFormat(valueFormat));
                    }
                }
                else {
                    // Without valueFormat, a format that supports decimals is rebuilt at its
                    // maximum width with the same decimal count and with blank insertion off. For
                    // example, base name X, maximum width 12 and 2 decimals give the name X12.2.
                    SASFormat fmt = getFormat(Roles.COLUMN);
                    if(fmt != null && fmt.getFormatDescription().isDecimalWidthSupported()) {
                        int  w  = fmt.getFormatDescription().getMaxWidth();
                        int d = fmt.getDecimalWidth();

                        fmt = SASFormat.getInstance(fmt.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
                        fmt.setInsertBlanks(false);

                        column.setFormat(new GTKFormat(fmt));
                    }
                }
            }
            else {
                // A character column without valueFormat gets a category connection for its text.
                // A separate raw connection is kept so that missing values can still be detected
                // per observation.
                column = connectCategory(Roles.COLUMN, true);
                rawColumnVar = connectRaw(Roles.COLUMN);
            }
        }
        else{
            column = null;
            rawColumnVar = null;
        }

        // GROUP var
        StringVectorVariable unsortedGroupVar = null;

        if (crd.isAvailable(Roles.GROUP)) {
            // GROUP is connected twice. groupVar supplies each observation's group text, and the
            // second connection, cast to StringVectorVariable, is used only to build groupRange
            // from its unique-value count.
            groupVar = connectCategory(Roles.GROUP, includeMissingGroup);
            unsortedGroupVar = (StringVectorVariable) connectCategory(Roles.GROUP, includeMissingGroup);
            groupRange = makeDiscreteRange(unsortedGroupVar, unsortedGroupVar.getUniqueValueCount());
        }
        else {
            groupVar = null;
        }

        // TextGROUP var
        if (crd.isAvailable(Roles.TEXTGROUP)) {
            // When TEXTGROUP is present, groupVar is cleared, so the group color list is never
            // used and colors come from the TEXTGROUP attribute map instead.
            textGroupVar = connectCategory(Roles.TEXTGROUP, includeMissingGroup);
            groupVar = null;
        }
        else {
            textGroupVar = null;
        }

        //X_INDENTWEIGHT Variable
        if (crd.isAvailable(Roles.INDENTWEIGHT) && crd.getColumnClass(Roles.INDENTWEIGHT) == Double.class) {
            indentWeightVar = (NumericVariable) connectRaw(Roles.INDENTWEIGHT);
            maxIndentWeight = (int) indentWeightVar.getMax();
        }
        else {
            indentWeightVar = null;
            maxIndentWeight = 0;
        }


        // Class variable
        if (crd.isAvailable(Roles.CATEGORY))  {
            numericClass = crd.getColumnClass(Roles.CATEGORY) == Double.class;
            // Use connectCategory to get the category pipe indicating the index
            // of each class value in the unique formatted class values.
            classVar = connectCategory(Roles.CATEGORY, includeMissingClass);

            // Use connectRaw to get the unique raw values of the class variable
            // for sorting by classOrder.
            rawClassVar = connectRaw(Roles.CATEGORY);

            // Formatted missing values must not throw.
            rawClassVar.setFormattedValueMissingValueExceptionsEnabled( false );
        }
        else {
            classVar = null;
        }


        // Connect the variables for GTK rendering.
        vp.addGroupVariable(var);
        if (classVar != null){
            vp.addVariable(classVar, 0);
            vp.addGroupVariable(rawClassVar);

            // Unique sort 1 and 2 follow ASCENDING and DESCENDING. DATA and REVERSEDATA leave the
            // raw class values in data order.
            if(classOrder == ASCENDING) {
                rawClassVar.setUniqueValueSort(1);
            }
            else if(classOrder == DESCENDING) {
                rawClassVar.setUniqueValueSort(2);
            }


            // Character classes sort by their formatted text and numeric classes by their raw
            // numbers, so a numeric class of 10 follows 9 instead of coming before 2.
            rawClassVar.setSortByFormattedValues(!numericClass);

            if(!includeMissingClass) {
                // Drops rows whose raw class is missing, and records CATEGORY in whereRoles.
                vp.setWhereExpression("^(" + (rawClassVar.getName()) +" IS MISSING)");
                whereRoles = new int [] {Roles.CATEGORY};
            }
        }

        int columnStat =  numericColumn ? ((stat == STAT_AUTO) ? 6 : stat) : 12;
        vp.addVariable(column,columnStat);

        // The builders call rawColumnVar.isMissing(i) with column's row index i, so the raw pipe
        // of a character column goes into the same processor with the same statistic.
        if(rawColumnVar != null && !numericColumn) {
            vp.addVariable(rawColumnVar, columnStat);
        }

        if(groupVar != null) {
            vp.addVariable(groupVar, 12);
        }

        if(textGroupVar != null) {
            vp.addVariable(textGroupVar, 12);
        }


        if(indentWeightVar != null) {
            vp.addVariable(indentWeightVar, 12);
        }

        // The CRD's own filter is added only after every variable is in the processor.
        addCRDWhereClause(vp);

        DataRange oldRange = varRange;
        // The union flag is inverted into computeRange's subset argument. Because computeRange
        // returns oldRange itself when the ranges are equal, the event carries the same object
        // when nothing changed.
        varRange = computeRange(var, varRaw, numericVar, discreteVar, Roles.VAR, !unionPages, varRange, dim);
        fireRangeEvent( dim, oldRange, varRange );

        // Missing values in the column's formatted pipe then yield text instead of throwing, which
        // keeps the text loops from skipping those rows.
        if(column != null && column.formattedValue instanceof PipedFormat) {
            ((PipedFormat) column.formattedValue).setMissingValueExceptionsEnabled(false);
        }

        // With the default of -1 and a gap of 4, a Y-axis table gets an 8-pixel gutter between
        // class columns and an X-axis table gets none.
        if(classGutter < 0) {
            if(axis == Y_AXIS || axis == Y2_AXIS)
                classGutter = gap * 2;
            else
                classGutter = 0;
        }

        // No clustering for classDisplay STACK or numericVar - only for CATEGORICAL character/ordinal
        clustering = (classVar != null && classDisplay == CLUSTER && !numericVar);

    }


    /**
     * Builds the range for one variable. A character VAR has rawVar null and gets a discrete
     * range. A numeric VAR on a discrete axis arrives with numericVar false and rawVar set, so it
     * gets an ordinal range. Only a continuous numeric VAR reaches makeContinuousRange.
     */
    private DataRange computeRange(Variable var, NumericVariable rawVar, boolean numericVar, boolean discrete, short role, boolean subset, DataRange oldRange, byte dim) {
        DataRange newRange = null;

        if(var != null) {

            // A continuous variable counts rows and a categorical one counts unique values. A
            // count of zero yields a null range, which setFormat also receives.
            int num = numericVar ? var.getValueCount()	: var.getUniqueValueCount();

            if(num> 0) {
                if(!numericVar && rawVar == null)
                    newRange = makeDiscreteRange((StringVariable) var,num);
                else {
                    if(discrete) {
                        var.init();	// reset the category pipe
                        newRange = makeOrdinalRange((StringVariable) var,num,rawVar,role,subset);
                    }
                    else
                        newRange = makeContinuousRange((NumericVariable) var,role,subset);
                }

                newRange.setLabel(var.getLabel());

            }
            else
                newRange = null;

        }

        setFormat(newRange, role);

        // Returning the previous object for an equal range keeps its identity across repeated
        // connects.
        if(newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        return newRange;
    }

    /**
     * The table reports a range only for its own axis: dimension 1 on X tables, dimension 2 on Y
     * tables. Dimension 17 gives groupRange whatever the axis is.
     */
    public DataRange getDataRange(byte dimension) {
        DataRange xRange = null;
        DataRange yRange = null;
        switch(axis) {
        case X_AXIS:
        case X2_AXIS:
            xRange = varRange;
            yRange = null;
            break;
        case Y_AXIS:
        case Y2_AXIS:
            xRange = null;
            yRange = varRange;
            break;
        default:
        }
        switch(dimension) {
        case 1:
            return xRange;
        case 2:
            return yRange;
        case 17:
            return groupRange;
        default:
            return null;
        }
    }

    /**
     * Each call makes a fresh root, so elements added to the previous root are no longer drawn.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
        this.root = new NetworkRoot(channel);
    }

    /**
     * When connectNetwork fails because an encoder is missing, nothing is drawn and needConnect
     * stays true, so the next draw tries again.
     */
    public void draw(Graphics g) {
        if (needConnect) {
            if (!connectNetwork()) {
                return;
            }
        }

        root.draw();
    }

    /**
     * Returns before connecting while root2 is still null. root2 is created inside connectNetwork,
     * so the first connect normally comes from draw.
     */
    public void drawNoneClipped(Graphics g) {
        if(root2 == null)
            return;

        Channel channel= root2.getChannel();

        if (needConnect) {
            if (!connectNetwork()) {
                return;
            }
        }

        root2.draw(channel,false);
    }

    /**
     * Clears both roots and rebuilds every element from the current encoders and sizing fields.
     * Both position encoders are required, because the values use one axis and the row or column
     * placement uses the other.
     */
    protected boolean connectNetwork() {
        if((xEncoder == null) || (yEncoder == null))
            return false;

        if(root != null)
            root.removeAllElements();

        if(root2 != null)
            root2.removeAllElements();

        // The encoder of the table's own axis maps VAR values to positions. For an unknown axis no
        // mapper is set, and the builders then return early.
        switch(axis) {
        case X_AXIS:
        case X2_AXIS:
        {
            connectVarMapper(xEncoder);
        }
        break;
        case Y_AXIS:
        case Y2_AXIS:
        {
            connectVarMapper(yEncoder);
        }
        break;
        default:
        }

        if(classVar != null) {

            // Built before the loop so that numClasses and both arrays describe the current data.
            connectClassValues();

            // Labels (if present) are displayed in a second NetworkRoot
            if(root2 == null)
                root2 = new NetworkRoot(root.getChannel());

            // Every class gets its value label. With clustering all class labels carry the same
            // columnLabel, so only the first is added, which avoids drawing the same text on top
            // of itself.
            for(int i = 0;i< numClasses;i++) {

                root.addElement(classValues[i]);

                if(!displayGridLabel && showLabel) {
                    if(!clustering || i==0) // add labels once if clustering is enabled
                        root2.addElement(classLabels[i]);
                }
            }
        }
        else {
            connectValues();

            if(values != null)
                root.addElement(values);

            // Labels are drawn through root2 unless grid labels are on, in which case
            // connectValues hands them to a grid-label entry instead.
            if(!displayGridLabel && label != null && showLabel) {
                root2 = new NetworkRoot(root.getChannel());
                root2.addElement(label);
            }

        }

        if(showHeader && fittedHeaderLabel != null) {

            header = new RasterLabel();
            header.color.setValue(headerLabelAttrs.getColor());
            header.setFont(headerLabelAttrs.getFont());
            header.string.setValue(fittedHeaderLabel);

            // Also refreshes the sizing fields. prefSize is the full height or width of the table
            // and puts the header just beyond it.
            int prefSize = getPreferredValueSize();

            double headerWidth = getTextWidth(StatGraph.getFontMetrics(headerLabelAttrs.getFont()), fittedHeaderLabel);

            switch(axis) {
            case X_AXIS:
            case X2_AXIS:
            {
                // AUTO behaves like LEFT. The X position uses half a gap of inset from the axis
                // ends, or the axis midpoint when centered.
                if(headerHAlign == ALIGN_H_LEFT || headerHAlign == ALIGN_H_AUTO) {

                    header.coordX.setValue(getXPosition(headerWidth,headerJustify,
                            xEncoder.getLowerLimit()+ gap/2, ALIGN_H_LEFT));
                }
                else if(headerHAlign == ALIGN_H_CENTER) {
                    header.coordX.setValue(getXPosition(headerWidth,headerJustify,
                            (xEncoder.getLowerLimit() + xEncoder.getUpperLimit())/2, ALIGN_H_CENTER));
                }
                else {
                    header.coordX.setValue(getXPosition(headerWidth,headerJustify ,
                            xEncoder.getUpperLimit()- gap/2 , ALIGN_H_RIGHT ));
                }

                // With overlayJustification 2 the header sits above the rows, measured up from the
                // lower limit. With lower limit 0, pad.bottom 0, overlayBase 10, prefSize 30 and
                // gap 4 that gives 0+0+10+30+2 = 42. Otherwise it hangs below the upper limit by
                // the header height.
                if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)){
                    if(overlayJustification == 2) {
                        header.coordY.setValue(yEncoder.getLowerLimit()+ pad.bottom + overlayBase
                                + prefSize + gap/2);
                    }
                    else
                        header.coordY.setValue(yEncoder.getUpperLimit()- pad.top - overlayBase
                                - getPreferredHeaderLabelHeight() + gap/2);
                }
                else
                {
                    // With an explicit offsetPosition, the header goes just above a table that
                    // starts that fraction of the way up the Y span.
                    header.coordY.setValue(yEncoder.getLowerLimit()+pad.bottom + offsetPosition*(
                            yEncoder.getUpperLimit()-yEncoder.getLowerLimit())+prefSize + gap/2);
                }

                header.horizontalJustification.setValue(getGTKJustification(headerJustify));

                // Always use vertical baseline
                header.verticalJustification.setValue(3);

                root.addElement(header);

            }
            break;
            case Y_AXIS:
            case Y2_AXIS:
            {
                if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)){

                    // A Y-axis header is centered over the table's width. overlayJustification 4
                    // measures that width back from the upper limit.
                    header.coordX.setValue(getXPosition(headerWidth,headerJustify,
                            xEncoder.getLowerLimit()+ overlayBase + prefSize/2, prefSize, headerHAlign));
                    if(overlayJustification == 4) {
                        header.coordX.setValue(getXPosition(headerWidth,headerJustify,
                                xEncoder.getUpperLimit()- overlayBase - prefSize/2, prefSize, headerHAlign));
                    }
                }
                else  {

                    header.coordX.setValue(getXPosition(headerWidth,headerJustify,
                            xEncoder.getLowerLimit()+offsetPosition * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()), prefSize, headerHAlign));

                }

                header.horizontalJustification.setValue(getGTKJustification(headerJustify));

                // Always use vertical baseline
                header.verticalJustification.setValue(3);

                // When labels sit at the upper end, the header is pushed above them by their line
                // height plus two gaps. With one 14-pixel line and a gap of 4, the header sits 22
                // pixels above the upper limit.
                if(getLabelPositionInUse() != LABEL_POSITION_MIN && showLabel) {
                    FontMetrics lfm = StatGraph.getFontMetrics( labelAttrs.getFont());
                    int h = lfm.getHeight() * numLabelTextLines + 2 * gap;
                    if(displayGridLabel) {

                        header.coordY.setValue(yEncoder.getUpperLimit() + h + gridLabelTopOffset);
                    }
                    else
                        header.coordY.setValue(yEncoder.getUpperLimit() + h);
                }
                else {
                    if(displayGridLabel) {

                        header.coordY.setValue(yEncoder.getUpperLimit() + gap + gridLabelTopOffset);
                    }
                    else{
                        header.coordY.setValue(yEncoder.getUpperLimit() + gap);
                    }
                }

                // For grid labels the translation cancels the plot origin, and the header is
                // registered as a title with the top entry instead of being drawn through root2.
                if(displayGridLabel && gridLabelEntryT != null) {
                    header.transform.translateX.setValue(-xEncoder.getLowerLimit());
                    header.transform.translateY.setValue(-yEncoder.getUpperLimit() - gridLabelTopOffset);
                    gridLabelEntryT.addTitle(new RasterLabel[]{header}, this.getID());
                }

                if(root2 == null)
                    root2 = new NetworkRoot(root.getChannel());

                if(!displayGridLabel)
                    root2.addElement(header);
            }
            break;
            }
        }

        if(showGridLines) {
            connectGridLines();
            root.addElement(gridLines);
        }

        // Cleared only after a full build, so setEncoder or a failed connect triggers the next
        // rebuild.
        needConnect = false;

        return true;
    }

    private void connectGridLines() {

    }

    /**
     * Builds one value label and one axis label per class. Every observation's text, position,
     * color and font are routed into the vectors of its class index. The position along the axis
     * comes from varMapper, and the cross position comes from the class offset and the table's
     * placement.
     */
    private void connectClassValues() {

        // Nothing is built without a column, without rows (unless grid labels are on) or without a
        // mapper. The arrays from the previous build are then left as they were.
        if(column == null || (column.getValueCount()== 0 && !displayGridLabel) || varMapper == null )
            return;
        HashMap cm = null;
        if(groupVar != null && groupColorEncoder != null) {
            cm = groupColorEncoder.getColorList();
        }

        DiscreteAttrMapper cgDAM = null;
        DiscreteAttributeMap cgAttrMap = null;
        // Transparency is set on each mapper before its map is read, so the colors taken from the
        // map already include it.
        if(hasAttrVar("GROUP")) {
            cgDAM = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

            cgDAM.setTextTransparency(dataTransparency);
            cgAttrMap = cgDAM.getAttrMap();
        }

        DiscreteAttrMapper tgDAM = null;
        DiscreteAttributeMap tgAttrMap = null;

        if(hasAttrVar("TEXTGROUP")) {


            tgDAM = (DiscreteAttrMapper)getAttrVarMapper("TEXTGROUP");
            tgDAM.setTextTransparency(dataTransparency);

            tgAttrMap = tgDAM.getAttrMap();
        }


        Color labelColor[] = null;
        Hashtable<String, Integer> classIndexMap = new Hashtable<String, Integer>();

        // Under uniformPlotSize, class indices come from new connections. Unlike
        // createClassIndexMap, this processor gets no addCRDWhereClause call. The local vp hides
        // the field of the same name, which stays untouched.
        if(uniformPlotSize && !clustering) {
            Variable classVar_global = connectCategory(Roles.CATEGORY, includeMissingClass);
            Variable rawClassVar_global = connectRaw(Roles.CATEGORY);
            rawClassVar_global.setSortByFormattedValues(!numericClass);

            // A processor is only needed to sort or filter. For DATA or REVERSEDATA with missing
            // classes included, the new connections are read in their own order.
            if(!includeMissingClass || classOrder == ASCENDING || classOrder == DESCENDING){

                VariableProcessor vp = new VariableProcessor();
                vp.addVariable(classVar_global);
                vp.addVariable(rawClassVar_global);

                if(classOrder == ASCENDING) {
                    vp.setSort(rawClassVar_global, 1);
                }
                else if(classOrder == DESCENDING) {
                    vp.setSort(rawClassVar_global, 2);
                }

                if(!includeMissingClass) {
                    vp.setWhereExpression("^(" + (rawClassVar_global.getName()) +" IS MISSING)");
                }
            }

            // Maps each formatted class value to its position. A value whose formatted text throws
            // is skipped, so later lookups for it fall back to the class category pipe.
            numClasses = classVar_global.getUniqueValueCount();
            for(int i = 0;i< numClasses;i++) {
                try {
                    String cv = classVar_global.formattedUniqueValue.getValue(i);
                    classIndexMap.put(cv, i);
                }
                catch(MissingValueException e) {
                }

            }
            // When GROUP and CATEGORY share a label, each class label takes its group's color: the
            // encoder color first, overridden by a GROUP attribute-map text color. A missing class
            // value gets the plain label color.
            if(groupVar != null && groupVar.getLabel() == classVar.getLabel() &&
                    !labelAttrsOverride) {

                labelColor = new Color[numClasses];
                for (int i = 0; i < numClasses; i++) {

                    try {
                        String cv = classVar_global.formattedUniqueValue.getValue(i);

                        Color c = valueAttrs.getAltColor();

                        if(cm != null) {
                            c = (Color)cm.get(cv);

                        }

                        if(cgAttrMap != null && cgAttrMap.get(cv) != null) {
                            TextAttrs ta = cgAttrMap.get(cv).getTextAttrs();
                            if(ta != null && ta.getColor() != null) {
                                c = ta.getColor();
                            }
                        }
                        labelColor[i] = c;

                    }
                    catch(MissingValueException e) {
                        labelColor[i] = labelAttrs.getColor();
                    }



                }
            }
        }
        else {
            numClasses = classVar.getUniqueValueCount();
            // With clustering, the map starts empty and is filled from the raw class category pipe
            // inside the observation loop.
            if(!clustering)
                createClassIndexMap(classIndexMap);

        }

        classValues = new RasterLabel[numClasses];
        classLabels = new RasterLabel[numClasses];
        StringVector vals[] = new StringVector[numClasses];

        ColorVector gvc[] = new ColorVector[numClasses];
        NumericVector tgFontStyle[] = new NumericVector[numClasses];
        StringVector tgFontName[] = new StringVector[numClasses];

        NumericVector xnv[] = new NumericVector[numClasses];
        NumericVector ynv[] = new NumericVector[numClasses];

        for(int i = 0; i < numClasses; i++) {
            xnv[i] = new NumericVector();
            ynv[i] = new NumericVector();
            vals[i] = new StringVector();
            // Per-class color vectors exist only when colors can vary by observation, and font
            // vectors only when a TEXTGROUP attribute map can change fonts.
            if (groupVar != null || tgAttrMap != null) {
                gvc[i] = new ColorVector();
            }
            if(tgAttrMap != null) {
                tgFontStyle[i] = new NumericVector();
                tgFontName[i] = new StringVector();
            }
        }

        Font valueFont = valueAttrs.getFont();

        int width =  (int) (xEncoder.getOutputMax() - xEncoder.getOutputMin());

        boolean splitAlways = (dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS);

        FontMetrics vfm = StatGraph.getFontMetrics(valueAttrs.getFont());

        int textBaseLine = getTextBaseLine();

        Font vf = null;

        // Builds a resized font only when the scaled size is set, differs from the value font's
        // size, and size override is off.
        if(!valueAttrsSizeOverride && scaledValueFontSize != 0
            && scaledValueFontSize != valueFont.getSize()) {
            vf = new Font(valueFont.getFamily(),valueFont.getStyle(),scaledValueFontSize);
        }
        else
            vf = valueFont;


        // Half of the amount by which the label is wider than the values plus indent centers the
        // values under the label. With a label of 80, values of 50 and an indent of 10, the shift
        // is (80-60)/2 = 10.
        double maxIndentPixels = maxIndentWeight*indentPixels;
        int centeringOffset  = 0;

        if(maxLabelTextWidth > maxValueTextWidth + maxIndentPixels)
            centeringOffset = (maxLabelTextWidth - (maxValueTextWidth + (int)maxIndentPixels))/2;


        // A table placed by offsetPosition aligns at that point instead of centering under its
        // label.
        if(!Double.isNaN(offsetPosition) && !isInnerMarginOverlay())
            centeringOffset = 0;

        double oneValueSize;

        if(clustering) {// for clustering, clusterWidth is divided among the classes of a category

            // maxGroups is the largest class count of any category, shared through the source
            // model under overlayID so that every table with the same key uses equal slot widths.
            int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();


            double stride = ((StringToNumericMapper)varMapper).getStrideValue();
            oneValueSize = Math.round(stride * clusterWidth / maxGroups);

        } else {
            int maxGroups = 1;
            double stride = 0;
            oneValueSize = 0;
        }


        int numCategories = rawClassVar.getUniqueValueCount();
        // Gives each observation's index among the sorted raw class values. It is used for classes
        // that the index map does not contain yet.
        IntegerPipe classCategory = numericClass ? ((NumericVariable)rawClassVar).category
                : ((StringVariable)rawClassVar).category;

        int classIndex = 0;


        // One pass over the column's rows. Any MissingValueException from a read in the try block
        // drops that row entirely, because the catch at the bottom does nothing.
        for(int i = 0; i < column.getValueCount(); i++) {
            String str = "";
            String cv = "";
            String grp = "";
            String textGrp = null;
            double value = Double.NaN;
            double mappedValue = Double.NaN;
            String sval = "";
            try {
                str = column.formattedValue.getValue(i).trim();

                cv = classVar.formattedValue.getValue(i);
                // A numeric missing value formats as "." and is shown with the configured missing
                // text, unless showMissing is off, in which case the empty text drops the row
                // below.
                if(numericColumn && str.equals(".")) {
                    str = StatGraph.missingOption;
                }
                if(rawColumnVar.isMissing(i) && !showMissing) {
                    str = "";
                }

                if(!classIndexMap.containsKey(cv)) {

                    classIndex = classCategory.getValue(i);

                    classIndexMap.put(cv, classIndex);

                }

                if(discreteVar) {
                    sval = ((StringVariable) var).value.getValue(i);
                }
                else
                    value = ((NumericVariable) var).value.getValue(i);


                if(groupVar != null) {
                    grp = groupVar.formattedValue.getValue(i);
                }


                if(textGroupVar != null) {
                    textGrp = textGroupVar.formattedValue.getValue(i);
                }

                // A discrete row needs non-empty category text unless missingCategoryOn is set,
                // and a continuous row needs a non-NaN value. Rows with empty text are always
                // skipped.
                boolean validValue  = discreteVar ? (sval.length()>0 || missingCategoryOn) : !Double.isNaN(value);
                if(validValue && str.length() >0) {

                    int ci = (classIndexMap.get(cv)).intValue();

                    mappedValue = varMapper.getValue(i);

                    // varMapper gives the category center. The shift moves it to the first slot,
                    // and the class's place in the category list picks its slot. With 3 classes
                    // and 28-pixel slots: (int)((1.5-0.5)*28) = 28 to the left, and list index 2
                    // adds 56, which ends at center+28.
                    if(clustering) {
                        //Note: There are two cases - discrete (string var or integer numeric var), and numeric var case.  Pipe 'category' in below
                        //rounds the first by using integer index, so there is similar logic as to the case of using double values.

                        //If clustering here, mappedValue is the center that must be adjusted to represent the stat.  E.g., the center position
                        //represents the first stat.

                        if(var instanceof NumericVariable) {
                            // skips observations with a missing value
                            ((NumericVariable)var).value.getValue(i);
                        }
                        int category = (var instanceof StringVariable) ?
                                ((StringVariable)var).category.getValue(i) : ((NumericVariable)var).category.getValue(i);

                        mappedValue -= (int)((classPerCategory[category]/2.0 - 0.5)*oneValueSize);

                        mappedValue += oneValueSize*classCategoryLists[category].indexOf(ci);
                    }

                    // Each class takes one size plus one gutter. overlayJustification 1 or 3, or 0
                    // on a Y axis, counts from the first class; other cases count from the last.
                    // With 3 classes, size 40 and gutter 8, index 2 gives 96 in the first case and
                    // 0 in the second.
                    int classOffset = 0;
                    if(!clustering){
                        int ci_adj = (classOrder == REVERSEDATA) ?
                                numClasses - 1 - ci: ci ;

                        if((overlayJustification == 1 || overlayJustification == 3) ||
                                (overlayJustification == 0 && (axis == Y_AXIS || axis == Y2_AXIS))) {
                            classOffset =  ci_adj * ( oneClassValueSize + classGutter);
                        }
                        else {
                            classOffset =  (numClasses-ci_adj-1) * ( oneClassValueSize + classGutter);
                        }
                    }


                    // Indent is applied only on Y-axis tables. A NaN weight gives no indent.
                    int indent = 0;
                    double position = 0;
                    if(indentWeightVar != null && !isDataOnHorizontalSide()) {

                        double iw = indentWeightVar.value.getValue(i);

                        indent = Double.isNaN(iw) ? 0 : (int) (iw*indentPixels);

                    }

                    // Numeric text is anchored at the far edge of its class column and character
                    // text at the near edge, then both move half the value-plus-indent width
                    // toward the middle. With lower limit 0, base 10, size 60, offset 0 and width
                    // 40: numeric 70-20 = 50, character 10+20 = 30. On X axes position stays 0,
                    // and ynv is not read there.
                    if(axis == Y_AXIS || axis == Y2_AXIS) {

                        if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)) {
                            if (overlayJustification == 4) {

                                if(numericColumn) {
                                    position  = indent + xEncoder.getUpperLimit() - overlayBase - classOffset
                                            - centeringOffset - maxIndentPixels;
                                }
                                else {
                                    position  = indent + xEncoder.getUpperLimit() - overlayBase - oneClassValueSize
                                            - classOffset + centeringOffset;
                                }
                            }
                            else {

                                if(numericColumn) {
                                    position  = indent + xEncoder.getLowerLimit() + overlayBase + oneClassValueSize
                                            + classOffset - centeringOffset - maxIndentPixels;
                                }
                                else {

                                    position  = indent + xEncoder.getLowerLimit() + overlayBase
                                            + classOffset + centeringOffset;

                                }
                            }

                            position += numericColumn ?
                                    - (maxValueTextWidth+maxIndentPixels)/2 :
                                    (maxValueTextWidth+maxIndentPixels)/2;
                        }
                        else {

                            position  = xEncoder.getLowerLimit()
                                    + offsetPosition*(xEncoder.getUpperLimit()
                                    - xEncoder.getLowerLimit()) + classOffset;
                        }
                    }

                    // Measured with the font that is actually drawn, and with the split text when
                    // valueText exists, so justification shifts use the real width.
                    double textWidth = getTextWidth(StatGraph.getFontMetrics(vf), (valueText != null)
                            ?  valueText.getValue(i) : str);

                    // xnv holds the position along the data axis, and on X axes it is shifted for
                    // valueJustify around the mapped center. ynv holds the cross position inside
                    // the class column and is only read on Y axes.
                    xnv[ci].addValue(getXPosition(textWidth, valueJustify, mappedValue, ALIGN_H_CENTER));
                    ynv[ci].addValue(getXPosition(maxValueTextWidth + maxIndentPixels, valueJustify,position, oneClassValueSize, valueHAlign));

                    // The color starts at the alternate value color, takes the GROUP encoder
                    // color, and is then overridden by a TEXTGROUP map color or a GROUP map color.
                    // A missing encoder entry gives null, and the row then adds no color.
                    Color c = valueAttrs.getAltColor();
                    if(cm != null) {
                        c = (Color)cm.get(grp);
                        // determine color from AttrMap and from textGroup if set
                    }

                    String fontName  = valueAttrs.getFont().getFamily();
                    int style = valueAttrs.getFont().getStyle();

                    String textGroup = null;
                    if(textGroupVar != null) {
                        textGroup = textGroupVar.formattedValue.getValue(i);
                    }
                    if(tgAttrMap != null) {
                        if(tgAttrMap.get(textGrp) != null) {
                            TextAttrs ta = tgAttrMap.get(textGroup).getTextAttrs();
                            if(ta != null) {
                                if(ta.getFont() != null) {
                                    fontName = ta.getFont().getFamily();
                                    style = ta.getFont().getStyle();
                                }

                                if(ta.getColor() != null) {

                                    c = ta.getColor();
                                }


                            }
                        }
                    }
                    else {
                        if(cgAttrMap != null && cgAttrMap.get(grp) != null) {
                            TextAttrs ta = cgAttrMap.get(grp).getTextAttrs();
                            if(ta != null && ta.getColor() != null) {

                                c = applyDataTransparency(ta.getColor());

                            }
                        }
                    }


                    // Rows without a color add nothing to gvc, so that vector can hold fewer
                    // entries than the text vector.
                    if(c != null && gvc != null && gvc[ci] != null)
                        gvc[ci].addValue(c);

                    // Font vectors grow one entry per kept row, so they stay parallel to vals.
                    if(tgAttrMap != null) {
                        tgFontName[ci].addValue(fontName);
                        tgFontStyle[ci].addValue(style);
                    }

                    if(valueText != null) {
                        vals[ci].addValue(valueText.getValue(i));
                    }
                    else
                        vals[ci].addValue(str);

                }

            }
            catch(MissingValueException mve) {
            }
        }


        // Second pass: one label and one value element per class. labStr is the shared column
        // label when clustering, and otherwise the class's prepared text from classVals.
        for(int j = 0; j < numClasses; j++) {
            String labStr = showLabel ? (clustering ? columnLabel : classVals.get(j))
                    : "";

            int i = j;
            // In plain DATA or REVERSEDATA order, position j among classVar's unique values is
            // turned into the index used by the observation pass, so each label meets its own
            // values.
            if(uniformPlotSize || clustering || (classOrder != DATA && classOrder != REVERSEDATA)) {
                i = j;
            } else {
                try {
                    String cv = classVar.formattedUniqueValue.getValue(j);
                    i = classIndexMap.get(cv).intValue();
                }
                catch(MissingValueException e) {
                }

            }

            double labelWidth = showLabel ? getTextWidth(StatGraph.getFontMetrics(labelAttrs.getFont()),labStr) : 0.0;

            classLabels[i] = new RasterLabel();
            classLabels[i].string.setValue(showLabel ? labStr : "");
            classLabels[i].setFont(labelAttrs.getFont());


            // When group and class share a label, the label takes the precomputed group color
            // under uniformPlotSize, and otherwise the first value color of its class. When
            // getFirstValue throws MissingValueException, the plain label color is used.
            if(groupVar != null && groupVar.getLabel() == classVar.getLabel()
                    && !clustering && !labelAttrsOverride) {
                if(uniformPlotSize){
                    classLabels[i].color.setValue(labelColor[i]);
                }
                else {
                    try {
                        classLabels[i].color.setValue(gvc[i].getFirstValue());
                    }
                    catch(MissingValueException mve) {


                        classLabels[i].color.setValue(labelAttrs.getColor());
                    }
                }
            }
            else {

                classLabels[i].color.setValue(labelAttrs.getColor());
            }

            classValues[i] = new RasterLabel();

            // Text, font and color pipes are connected to the per-class vectors, so one
            // RasterLabel draws all of that class's rows.
            classValues[i].string.connectFrom(vals[i]);

            if(tgAttrMap != null && !valueAttrsOverride){
                classValues[i].fontName.connectFrom(tgFontName[i]);
                classValues[i].fontStyle.connectFrom(tgFontStyle[i]);
                classValues[i].fontSize.setValue(vf.getSize());
            }
            else
                classValues[i].setFont(vf);

            // Per-row colors apply only when colors can vary and neither override is set.
            // Otherwise every row uses the value color.
            if(!valueAttrsOverride && !valueAttrsColorOverride &&(cm != null || tgAttrMap != null)) {
                classValues[i].color.connectFrom(gvc[i]);
            }
            else {
                classValues[i].color.setValue(valueAttrs.getColor());
            }
            classValues[i].verticalJustification.setValue(1);

            // Recomputed with the same rule as in the observation pass, so labels line up with
            // their values.
            int classOffset = 0;
            if(!clustering){
                int i_adj = (classOrder == REVERSEDATA) ?
                        numClasses - 1 - i : i ;

                if((overlayJustification == 1 || overlayJustification == 3) ||
                        (overlayJustification == 0 && (axis == Y_AXIS || axis == Y2_AXIS)))
                    classOffset =  (i_adj)  * ( oneClassValueSize + classGutter);
                else
                    classOffset =  (numClasses-i_adj-1)  * ( oneClassValueSize + classGutter);
            }

            // On an X axis, values take their positions from xnv, and each class is a row.
            // Justification 1 stacks rows down from below the header: with upper limit 200, base
            // 10, header 20, size 16 and offset 16, the row center is 200-10-20-8-16 = 146. Other
            // justifications stack rows up from the bottom.
            switch(axis) {
            case X_AXIS:
            case X2_AXIS:
            {
                classValues[i].horizontalJustification.setValue(getGTKJustification(valueJustify));
                classValues[i].coordX.connectFrom(xnv[i]);

                if(isInnerMarginOverlay() || Double.isNaN(offsetPosition))  {
                    if(overlayJustification == 1){
                        classValues[i].coordY.setValue(yEncoder.getUpperLimit()
                                - pad.top  - overlayBase - getPreferredHeaderLabelHeight() - oneClassValueSize/2 - classOffset);
                        classLabels[i].coordY.setValue(yEncoder.getUpperLimit()
                                - pad.top  - overlayBase - getPreferredHeaderLabelHeight() - oneClassValueSize/2 - classOffset);
                    }
                    else {
                        classValues[i].coordY.setValue(yEncoder.getLowerLimit()
                                + pad.bottom  + overlayBase + oneClassValueSize/2 + classOffset);
                        classLabels[i].coordY.setValue(yEncoder.getLowerLimit()
                                + pad.bottom  + overlayBase + oneClassValueSize/2 + classOffset);
                    }

                }
                else {
                    classValues[i].coordY.setValue(yEncoder.getLowerLimit() +pad.bottom +
                            offsetPosition * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) + classOffset);
                    classLabels[i].coordY.setValue(yEncoder.getLowerLimit() +pad.bottom +
                            offsetPosition * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit())+ classOffset);
                }

                classLabels[i].verticalJustification.setValue(1);

                // align to the left bottom corner
                if(getLabelPositionInUse() == LABEL_POSITION_MIN) {
                    if(labelJustify == ALIGN_H_AUTO) {
                        classLabels[i].horizontalJustification.setValue(2);
                    }
                    else
                        classLabels[i].horizontalJustification.setValue(getGTKJustification(labelJustify));
                    classLabels[i].coordX.setValue(getXPosition(labelWidth,labelJustify ,
                            xEncoder.getLowerLimit() - alignmentOffsetY, ALIGN_H_RIGHT));
                }
                else { // align to the right top corner
                    if(labelJustify == ALIGN_H_AUTO) {
                        classLabels[i].horizontalJustification.setValue(0);
                    }
                    else
                        classLabels[i].horizontalJustification.setValue(getGTKJustification(labelJustify));
                    classLabels[i].coordX.setValue(getXPosition(labelWidth,labelJustify ,
                            xEncoder.getUpperLimit() + alignmentOffsetY2, ALIGN_H_LEFT));
                }


            }
            break;
            case  Y_AXIS:
            case Y2_AXIS:
            {
                // On a Y axis the data axis is vertical, so the mapped positions go to coordY and
                // the class column positions go to coordX.
                classValues[i].coordY.connectFrom(xnv[i]);

                classValues[i].coordX.connectFrom(ynv[i]);
                if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)) {
                    if(overlayJustification == 4) {

                        classLabels[i].coordX.setValue(getXPosition(labelWidth, labelJustify,
                                xEncoder.getUpperLimit() - overlayBase - oneClassValueSize/2 - classOffset,
                                oneClassValueSize,
                                labelHAlign));
                    }
                    else
                        classLabels[i].coordX.setValue(getXPosition(labelWidth, labelJustify,
                                xEncoder.getLowerLimit()+ overlayBase + oneClassValueSize/2 + classOffset,
                                oneClassValueSize,
                                labelHAlign));
                }
                else  {

                    classLabels[i].coordX.setValue(getXPosition(labelWidth, labelJustify,
                            xEncoder.getLowerLimit()+offsetPosition * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) + classOffset,
                            oneClassValueSize,
                            labelHAlign));
                }


                classValues[i].horizontalJustification.setValue(getGTKJustification(valueJustify));
                classLabels[i].horizontalJustification.setValue(getGTKJustification(labelJustify));


                //	align to the left bottom corner
                if(getLabelPositionInUse() == LABEL_POSITION_MIN) {
                    classLabels[i].verticalJustification.setValue(0);
                    classLabels[i].coordY.setValue(yEncoder.getLowerLimit() - alignmentOffsetX);
                }
                else { // align to the right top corner
                    classLabels[i].verticalJustification.setValue(3);
                    if(displayGridLabel)
                        classLabels[i].coordY.setValue(yEncoder.getUpperLimit() + alignmentOffsetX2 + gridLabelTopOffset);
                    else
                        classLabels[i].coordY.setValue(yEncoder.getUpperLimit() + alignmentOffsetX2);
                }

            }
            break;
            }


        }




        // For grid labels, the translations move each label from plot coordinates to the entry's
        // own origin and size, and the labels are registered with the entry for the label side in
        // use. With clustering only the first label is registered, because all of them carry the
        // same text.
        if(displayGridLabel) {

            if(axis == X_AXIS || axis == X2_AXIS) {
                if(getLabelPositionInUse() == LABEL_POSITION_MIN){
                    if(gridLabelEntryL != null) {
                        for(int l = 0; l < classLabels.length; l++) {

                            classLabels[l].transform.translateX.setValue(
                                    gridLabelEntryL.getWidth() - xEncoder.getLowerLimit());
                            if(overlayJustification == 1)
                                classLabels[l].transform.translateY.setValue(
                                        gridLabelEntryL.getHeight() - yEncoder.getUpperLimit());
                            else
                                classLabels[l].transform.translateY.setValue(-yEncoder.getLowerLimit());
                        }
                        if(clustering)
                            gridLabelEntryL.addLabel(new RasterLabel[] {classLabels[0]}, this.getID());
                        else
                            gridLabelEntryL.addLabel(classLabels, this.getID());
                    }

                }
                else {
                    if(gridLabelEntryR != null) {
                        for(int r = 0; r < classLabels.length; r++) {

                            classLabels[r].transform.translateX.setValue( -xEncoder.getUpperLimit());


                            if(overlayJustification == 1)
                                classLabels[r].transform.translateY.setValue(
                                        gridLabelEntryR.getHeight() - yEncoder.getUpperLimit());
                            else
                                classLabels[r].transform.translateY.setValue(-yEncoder.getLowerLimit());
                        }
                        if(clustering)
                            gridLabelEntryR.addLabel(new RasterLabel[] {classLabels[0]}, this.getID());
                        else
                            gridLabelEntryR.addLabel(classLabels, this.getID());
                    }
                }
            }
            else {
                if(getLabelPositionInUse() == LABEL_POSITION_MIN) {
                    if(gridLabelEntryB != null) {
                        for(int b = 0; b < classLabels.length; b++) {

                            if(overlayJustification == 3 ) {
                                classLabels[b].transform.translateX.setValue(-xEncoder.getLowerLimit());
                            }
                            else
                                classLabels[b].transform.translateX.setValue(
                                        gridLabelEntryB.getWidth() - xEncoder.getUpperLimit());
                            classLabels[b].transform.translateY.setValue(
                                    gridLabelEntryB.getHeight() - yEncoder.getLowerLimit());
                        }
                        if(clustering)
                            gridLabelEntryB.addLabel(new RasterLabel[] {classLabels[0]}, this.getID());
                        else
                            gridLabelEntryB.addLabel(classLabels, this.getID());
                    }
                }
                else {
                    if(gridLabelEntryT != null) {
                        for(int t = 0; t < classLabels.length; t++) {
                            if(overlayJustification == 3 )
                                classLabels[t].transform.translateX.setValue(-xEncoder.getLowerLimit());
                            else
                                classLabels[t].transform.translateX.setValue(
                                        gridLabelEntryT.getWidth() - xEncoder.getUpperLimit());
                            classLabels[t].transform.translateY.setValue(-yEncoder.getUpperLimit() - gridLabelTopOffset);
                        }
                        if(clustering)
                            gridLabelEntryT.addLabel(new RasterLabel[] {classLabels[0]}, this.getID());
                        else
                            gridLabelEntryT.addLabel(classLabels, this.getID());
                    }
                }
            }
        }
    }

    /**
     * Fills the map from formatted class value to position among the sorted unique values, read
     * through new connections that carry the same sort, missing-class filter and CRD filter as the
     * drawing data. The local vp hides the field of the same name.
     */
    private void createClassIndexMap(Hashtable<String, Integer> classIndexMap

    )
    {

        Variable classVar = connectCategory(Roles.CATEGORY, includeMissingClass);
        Variable rawClassVar = connectRaw(Roles.CATEGORY);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(classVar);

        vp.addVariable(rawClassVar);

        if(classOrder == ASCENDING) {
            vp.setSort(rawClassVar, 1);
        }
        else if(classOrder == DESCENDING) {
            vp.setSort(rawClassVar, 2);
        }

        if(!includeMissingClass) {
            vp.setWhereExpression("^(" + (rawClassVar.getName()) +" IS MISSING)");
        }

        addCRDWhereClause(vp);

        int n = classVar.getUniqueValueCount();
        for(int i = 0;i< n;i++) {
            try {
                String cv = classVar.formattedUniqueValue.getValue(i);
                classIndexMap.put(cv, i);
            }
            catch(MissingValueException e) {
            }
        }
    }

    /**
     * Places text inside a slot oneClassValueSize wide centered on xpos. The slot side is chosen
     * by hAlign (or by hj when AUTO), and the anchor is moved so that text drawn with
     * justification hj starts at that edge. With xpos 100, pad.left 4, slot 60, text 40, LEFT
     * align and RIGHT justify: 104-30 = 74, plus 40 = 114, so the text spans 74 to 114.
     */
    private double getXPosition(double textWidth, int hj, double xpos, double oneClassValueSize, int hAlign) {
        double x = xpos;
        if(isInnerMarginOverlay() && overlayJustification  ==  4) {
            x -= pad.right;
        }
        else
            x += pad.left;

        int align = hAlign;

        if (hAlign == ALIGN_H_AUTO)
            align = hj;

        // AUTO resolves to the left edge for character columns and to the right edge for numeric
        // ones, which matches getGTKJustification's AUTO choice on Y axes.
        if(align == ALIGN_H_LEFT || (align == ALIGN_H_AUTO && !numericColumn)){
            x =  x-oneClassValueSize*0.5;

            if(hj ==  ALIGN_H_RIGHT || (hj == ALIGN_H_AUTO && numericColumn))
                x += textWidth;
            else if(hj ==  ALIGN_H_CENTER)
                x += textWidth * 0.5;
        }
        else if(align == ALIGN_H_RIGHT || (align == ALIGN_H_AUTO && numericColumn)){
            x =  x+oneClassValueSize*0.5;
            if(hj ==  ALIGN_H_LEFT|| (hj == ALIGN_H_AUTO && !numericColumn))
                x -= textWidth;
            else if(hj ==  ALIGN_H_CENTER)
                x -= textWidth*0.5;
        }
        else { // (align == ALIGN_H_CENTER)
            if(hj ==  ALIGN_H_LEFT || (hj == ALIGN_H_AUTO && !numericColumn))
                x -= textWidth * 0.5;
            else if(hj ==  ALIGN_H_RIGHT || (hj == ALIGN_H_AUTO && numericColumn))
                x += textWidth * 0.5;
        }
        return x;
    }

    /**
     * For X axes only. xpos is the point named by hAlign, and the anchor is moved so that text
     * drawn with justification hj meets it. With LEFT, CENTER, width 40 and xpos 10, the result is
     * 30, so the text spans 10 to 50. AUTO returns xpos unchanged.
     */
    private double getXPosition(double textWidth, int hj, double xpos, int hAlign) {

        if(axis == Y_AXIS || axis == Y2_AXIS) {
            return xpos;

        }

        double x = xpos;

        if(hAlign == ALIGN_H_CENTER) {
            if(hj ==  ALIGN_H_LEFT)
                x -= textWidth * 0.5;
            else if(hj ==  ALIGN_H_RIGHT)
                x += textWidth * 0.5;
        }
        else if(hAlign == ALIGN_H_LEFT) {
            if(hj ==  ALIGN_H_RIGHT)
                x += textWidth;
            else if(hj ==  ALIGN_H_CENTER)
                x += textWidth * 0.5;
        }
        else if(hAlign == ALIGN_H_RIGHT) {
            if(hj ==  ALIGN_H_LEFT)
                x -= textWidth;
            else if(hj ==  ALIGN_H_CENTER)
                x -= textWidth * 0.5;
        }

        return x;
    }


    /**
     * Returns 0, 1 or 2 for left, center or right. AUTO becomes right for numeric and left for
     * character text on Y axes, and center on X axes. Unknown values become center.
     */
    public int getGTKJustification(int hAlign) {

        if(hAlign == ALIGN_H_LEFT)
            return 0;
        else if(hAlign == ALIGN_H_CENTER)
            return 1;
        else if(hAlign == ALIGN_H_RIGHT)
            return 2;
        else if(hAlign == ALIGN_H_AUTO) {
            if(axis == Y_AXIS || axis == Y2_AXIS) {
                if(numericColumn)
                    return 2;
                else
                    return 0;
            }
            else
                return 1;
        }
        else
            return 1;
    }


    /**
     * Builds the single value label and the single axis label when there is no class variable.
     * Each VAR row adds its text, its mapped position, its cross position, and optionally a color
     * and font to parallel vectors.
     */
    private void connectValues() {
        if(column == null || (column.getValueCount()== 0 && !displayGridLabel) || varMapper == null )
            return;

        label = new RasterLabel();
        label.setFont(labelAttrs.getFont());
        label.color.setValue(labelAttrs.getColor());

        values = new RasterLabel();
        StringVector vals = new StringVector();
        NumericVector positions = new NumericVector();
        NumericVector xPositions = new NumericVector();

        Font valueFont = valueAttrs.getFont();

        DiscreteAttrMapper cgDAM = null;
        DiscreteAttributeMap cgAttrMap = null;
        if(hasAttrVar("GROUP")) {
            cgDAM = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

            cgDAM.setTextTransparency(dataTransparency);
            cgAttrMap = cgDAM.getAttrMap();
        }

        DiscreteAttrMapper tgDAM = null;
        DiscreteAttributeMap tgAttrMap = null;

        if(hasAttrVar("TEXTGROUP")) {


            tgDAM = (DiscreteAttrMapper)getAttrVarMapper("TEXTGROUP");
            tgDAM.setTextTransparency(dataTransparency);

            tgAttrMap = tgDAM.getAttrMap();
        }

        StringVector fontName = new StringVector();

        NumericVector fontStyle = new NumericVector();
        HashMap cm = null;
        if(groupVar != null && groupColorEncoder != null) {
            cm = groupColorEncoder.getColorList();
        }
        // Per-row colors are collected only when a group color list or a TEXTGROUP mapper exists.
        ColorVector gvc  =   (cm == null && tgDAM == null) ? null : new ColorVector();

        int vaStyle = valueAttrs.getFont().getStyle();

        double maxIndentPixels = maxIndentWeight*indentPixels;

        int centeringOffset  = 0;

        if(maxLabelTextWidth > maxValueTextWidth + maxIndentPixels)
            centeringOffset = (maxLabelTextWidth - (maxValueTextWidth + (int)maxIndentPixels))/2;


        if(!Double.isNaN(offsetPosition) && !isInnerMarginOverlay())
            centeringOffset = 0;


        // Also recomputes every sizing field, such as maxValueTextWidth, valueText and
        // columnLabel, before they are read below.
        int valueSize = getPreferredValueSize();

        int textAscent = getTextBaseLine();

        int textBaseLine = (numLabelTextLines == 1 && numValueTextLines == 1) ?
                valueSize - textAscent : valueSize/2;

        Font vf = null;

        if(!valueAttrsSizeOverride && scaledValueFontSize != 0
            && scaledValueFontSize != valueFont.getSize()) {
            vf = new Font(valueFont.getFamily(),valueFont.getStyle(),scaledValueFontSize);
        }
        else
            vf = valueFont;

        // Walks VAR's rows. A failed VAR read leaves value NaN or sval empty, which makes the row
        // invalid below instead of dropping it at once.
        for(int i = 0; i < var.getValueCount();i++) {

            double value = Double.NaN;
            String sval = "";

            String text = "";

            double mappedValue = Double.NaN;

            double xpos = 0.0;

            Color c = valueAttrs.getAltColor();
            String fn = valueAttrs.getFont().getFamily();
            int fs = valueAttrs.getFont().getStyle();

            int indent = 0;
            try {
                if(discreteVar) {
                    sval = ((StringVariable) var).value.getValue(i);
                }
                else {
                    value = ((NumericVariable) var).value.getValue(i);
                }
                mappedValue = varMapper.getValue(i);
            }
            catch(MissingValueException e) {
            }

            try {
                if(valueText != null && i < var.getValueCount())
                    text = valueText.getValue(i);
                else
                    text = column.formattedValue.getValue(i).trim();
            }
            catch(MissingValueException e) {

                // Missing column text becomes "." for numeric columns, which the next step turns
                // into the configured missing text.
                if(numericColumn)
                    text = ".";
                else
                    text = "";
            }
            if(numericColumn && text.equals(".")) {
                text = StatGraph.missingOption;
            }
            if(rawColumnVar.isMissing(i) && !showMissing) {
                text = "";
            }

            try{

                if(indentWeightVar != null && !isDataOnHorizontalSide()) {

                    double iw = indentWeightVar.value.getValue(i);

                    if(!Double.isNaN(iw))
                        indent = (int)(iw * indentPixels);

                }

            }
            catch(MissingValueException mve) {
            }



            try {
                xpos = 0.0;
                if(axis == Y_AXIS || axis == Y2_AXIS) {

                    // Same Y-axis placement rule as for class columns, using the whole table width
                    // valueSize in place of one class size.
                    if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)){
                        if (overlayJustification == 4) {


                            if(numericColumn) {
                                xpos  = indent + xEncoder.getUpperLimit() - overlayBase
                                        - centeringOffset - maxIndentPixels;
                            }
                            else
                                xpos  = indent + xEncoder.getUpperLimit() - overlayBase - valueSize
                                        + centeringOffset;
                        }
                        else {

                            if(numericColumn) {
                                xpos  = indent + xEncoder.getLowerLimit() + overlayBase + valueSize
                                        - centeringOffset - maxIndentPixels;
                            }
                            else {

                                xpos  = indent + xEncoder.getLowerLimit() + overlayBase + centeringOffset;

                            }
                        }
                        xpos += numericColumn ?
                                - (maxValueTextWidth+maxIndentPixels)/2 :
                                (maxValueTextWidth+maxIndentPixels)/2;
                    }
                    else {

                        xpos  = xEncoder.getLowerLimit()
                                + offsetPosition*(xEncoder.getUpperLimit()
                                - xEncoder.getLowerLimit());
                    }
                }

                c = valueAttrs.getAltColor();

                String textGroup = null;
                if(textGroupVar != null) {
                    textGroup = textGroupVar.formattedValue.getValue(i);
                }

                fn = valueAttrs.getFont().getFamily();
                fs = valueAttrs.getFont().getStyle();

                String grp = null;

                // With TEXTGROUP present, groupVar is null, so colors then come only from the
                // TEXTGROUP map.
                if(groupVar != null && cm != null) {
                    grp = groupVar.formattedValue.getValue(i);

                    c = (Color)cm.get(grp);
                    // determine color from AttrMap and from textGroup if set
                }

                if(tgAttrMap != null) {
                    if(tgAttrMap.get(textGroup) != null) {
                        TextAttrs ta = tgAttrMap.get(textGroup).getTextAttrs();
                        if(ta != null) {
                            if(ta.getFont() != null) {
                                fn = ta.getFont().getFamily();
                                fs = ta.getFont().getStyle();
                                // Bold and italic each come from the value font when their
                                // override is set, and from the TEXTGROUP font otherwise. A bold
                                // TEXTGROUP font with an italic value font and only the style
                                // override set gives BOLD|ITALIC.
                                boolean bold = valueAttrsWeightOverride ? ((vaStyle & Font.BOLD)>0)
                                        : ((fs & Font.BOLD)>0);

                                boolean italic = valueAttrsStyleOverride? ((vaStyle & Font.ITALIC)>0)
                                        : ((fs & Font.ITALIC)>0);

                                fs = Font.PLAIN | (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
                            }

                            if(ta.getColor() != null) {

                                c = ta.getColor();

                            }

                        }
                    }

                }
                else {
                    if(cgAttrMap != null && cgAttrMap.get(grp) != null) {
                        TextAttrs ta = cgAttrMap.get(grp).getTextAttrs();
                        if(ta != null && ta.getColor() != null) {

                            c = ta.getColor();

                        }
                    }
                }


            }
            catch(MissingValueException mve) {
            }

            // A discrete row with empty category text is kept only when missing discrete values
            // are included globally.
            boolean validValue  = discreteVar ?

                        (StatGraph.includeMissingDiscrete || sval.length()>0) : !Double.isNaN(value);
            if(validValue && text.length() >0) {


                double textWidth = getTextWidth(StatGraph.getFontMetrics(vf), text);

                vals.addValue(text);


                positions.addValue(getXPosition(textWidth, valueJustify, mappedValue, ALIGN_H_CENTER));
                xPositions.addValue(getXPosition(maxValueTextWidth+maxIndentPixels, valueJustify,xpos , valueSize, valueHAlign));


                if(gvc != null && c != null)
                    gvc.addValue(c);


                fontName.addValue(fn);
                fontStyle.addValue(fs);
            }

        }

        values.string.connectFrom(vals);


        // Per-row font names and styles are used only with a TEXTGROUP map and no full override. A
        // family override pins the name but keeps the per-row styles.
        if(tgAttrMap != null && !valueAttrsOverride){
            if(valueAttrsFontFamilyOverride)
                values.fontName.setValue(valueFont.getName());
            else
                values.fontName.connectFrom(fontName);
            values.fontStyle.connectFrom(fontStyle);
            values.fontSize.setValue(vf.getSize());
        }
        else {

            values.setFont(vf);
        }

        if(gvc !=null && !valueAttrsColorOverride){

            values.color.connectFrom(gvc);
        }
        else {


            values.color.setValue(valueAttrs.getColor());
        }

        // columnLabel was set, and possibly split, by getPreferredValueSize.
        label.string.setValue(columnLabel);
        values.verticalJustification.setValue(1);

        double labelWidth = getTextWidth(StatGraph.getFontMetrics( labelAttrs.getFont()), columnLabel);

        switch(axis) {
        case  X_AXIS:
        case X2_AXIS:
        {
            values.horizontalJustification.setValue(getGTKJustification(valueJustify));
            values.coordX.connectFrom(positions);

            if(getLabelPositionInUse() == LABEL_POSITION_MIN) {
                if(labelJustify == ALIGN_H_AUTO) {
                    label.horizontalJustification.setValue(2);
                }
                else
                    label.horizontalJustification.setValue(getGTKJustification(labelJustify));
                label.coordX.setValue(getXPosition(labelWidth, labelJustify,
                        xEncoder.getLowerLimit() - alignmentOffsetY, ALIGN_H_RIGHT));
            }
            else {
                if(labelJustify == ALIGN_H_AUTO) {
                    label.horizontalJustification.setValue(0);
                }
                else
                    label.horizontalJustification.setValue(getGTKJustification(labelJustify));
                label.coordX.setValue(getXPosition(labelWidth , labelJustify,
                        xEncoder.getUpperLimit() + alignmentOffsetY2, ALIGN_H_LEFT));
            }
            label.verticalJustification.setValue(1);

            // Justification 1 hangs the row below the upper limit and the header. Other
            // justifications place it above the lower limit. Values and label share the row
            // center.
            if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)) {
                if(overlayJustification == 1){

                    int headerHeight = getPreferredHeaderLabelHeight();
                    values.coordY.setValue(yEncoder.getUpperLimit()
                            - pad.top
                            - overlayBase
                            - valueSize/2
                            - headerHeight);

                    label.coordY.setValue(yEncoder.getUpperLimit()
                            - pad.top
                            - overlayBase
                            - valueSize/2
                            - headerHeight);
                }
                else {
                    values.coordY.setValue(yEncoder.getLowerLimit()
                            + pad.bottom + overlayBase + valueSize/2);
                    label.coordY.setValue(yEncoder.getLowerLimit()
                            + pad.bottom + overlayBase + valueSize/2);
                }

            }
            else {
                values.coordY.setValue(yEncoder.getLowerLimit() + pad.bottom+
                        offsetPosition * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()));
                label.coordY.setValue(yEncoder.getLowerLimit() +pad.bottom+
                        offsetPosition * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()));
            }


        }
        break;
        case Y_AXIS:
        case Y2_AXIS:
        {
            values.coordY.connectFrom(positions);

            values.coordX.connectFrom(xPositions);

            // The label is centered over the table. Justification 4 then replaces that with a
            // position measured from the upper limit.
            if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)){

                label.coordX.setValue(getXPosition(labelWidth, labelJustify,	xEncoder.getLowerLimit()
                        + overlayBase + valueSize/2, valueSize, labelHAlign));
            }
            else {

                label.coordX.setValue(getXPosition(labelWidth, labelJustify,
                        xEncoder.getLowerLimit()+offsetPosition * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()),
                        valueSize, labelHAlign));

            }

            if(isInnerMarginOverlay() || Double.isNaN(offsetPosition)){

                if(overlayJustification == 4) {

                    label.coordX.setValue(getXPosition(labelWidth, labelJustify,	xEncoder.getUpperLimit()
                            - overlayBase - valueSize/2, valueSize, labelHAlign));
                }
            }
            values.horizontalJustification.setValue(getGTKJustification(valueJustify));
            label.horizontalJustification.setValue(getGTKJustification(labelJustify));

            if(getLabelPositionInUse()  == LABEL_POSITION_MIN) {
                label.verticalJustification.setValue(0);
                label.coordY.setValue(yEncoder.getLowerLimit() - alignmentOffsetX);
            }
            else {
                label.verticalJustification.setValue(3);

                if(displayGridLabel)
                    label.coordY.setValue(yEncoder.getUpperLimit() + alignmentOffsetX2 + gridLabelTopOffset);
                else
                    label.coordY.setValue(yEncoder.getUpperLimit() + alignmentOffsetX2);
            }

        }
        break;
        default:
        break;
        }

        // The same grid-label hand-off as for class labels, applied to the single label.
        if(displayGridLabel) {

            if(axis == X_AXIS || axis == X2_AXIS) {
                if(getLabelPositionInUse() == LABEL_POSITION_MIN){
                    if(gridLabelEntryL != null) {
                        label.transform.translateX.setValue(gridLabelEntryL.getWidth() - xEncoder.getLowerLimit());
                        if(overlayJustification == 1)
                            label.transform.translateY.setValue(gridLabelEntryL.getHeight() - yEncoder.getUpperLimit());
                        else
                            label.transform.translateY.setValue(-yEncoder.getLowerLimit());
                        gridLabelEntryL.addLabel(new RasterLabel[] {label}, this.getID());
                    }

                }
                else {
                    if(gridLabelEntryR != null) {
                        label.transform.translateX.setValue( -xEncoder.getUpperLimit());
                        if(overlayJustification == 1)
                            label.transform.translateY.setValue(gridLabelEntryR.getHeight() - yEncoder.getUpperLimit());
                        else
                            label.transform.translateY.setValue(-yEncoder.getLowerLimit());
                        gridLabelEntryR.addLabel(new RasterLabel[] {label}, this.getID());
                    }
                }
            }
            else {
                if(getLabelPositionInUse() == LABEL_POSITION_MIN) {
                    if(gridLabelEntryB != null) {

                        if(overlayJustification == 3 )
                            label.transform.translateX.setValue(-xEncoder.getLowerLimit());
                        else
                            label.transform.translateX.setValue(gridLabelEntryB.getWidth() - xEncoder.getUpperLimit());
                        label.transform.translateY.setValue(gridLabelEntryB.getHeight() - yEncoder.getLowerLimit());
                        gridLabelEntryB.addLabel(new RasterLabel[] {label}, this.getID());
                    }
                }
                else {
                    if(gridLabelEntryT != null) {

                        if(overlayJustification == 3 )
                            label.transform.translateX.setValue(-xEncoder.getLowerLimit());
                        else
                            label.transform.translateX.setValue(gridLabelEntryT.getWidth() - xEncoder.getUpperLimit());
                        label.transform.translateY.setValue(-yEncoder.getUpperLimit() - gridLabelTopOffset);
                        gridLabelEntryT.addLabel(new RasterLabel[] {label}, this.getID());
                    }
                }
            }

        }

    }


    /**
     * Feeds var into a mapper that matches the encoder's map, reusing the existing mapper when it
     * has the right type. String maps take the formatted text, and a continuous map takes the raw
     * numbers. Returns false, leaving varMapper unchanged, when no pairing fits.
     */
    private boolean connectVarMapper(PositionEncoder encoder) {

        NumericMap map = (NumericMap) encoder.getValueMap();
        if(map == null)
            return false;

        if((Object) map instanceof StringToNumericMap) {

            if(varMapper == null || !(varMapper instanceof StringToNumericMapper)) {
                varMapper = new StringToNumericMapper();
            }
            StringToNumericMapper stnmapper = (StringToNumericMapper) varMapper;
            // Disconnecting first keeps a reused mapper from keeping its input from an earlier
            // var.
            stnmapper.input.disconnect();

            stnmapper.input.connectFrom(var.formattedValue);

            stnmapper.setMap((StringToNumericMap) (Object) map);

            stnmapper.init(new AInitAction(null));


        }
        else if(map instanceof StringToNumberMap ) {

            if(varMapper == null || !(varMapper instanceof StringToNumberMapper)) {
                varMapper = new StringToNumberMapper();
            }
            StringToNumberMapper stnmapper = (StringToNumberMapper) varMapper;

            stnmapper.input.disconnect();
            stnmapper.input.connectFrom(var.formattedValue);

            stnmapper.setMap((StringToNumberMap)map);

            stnmapper.init(new AInitAction(null));

        }
        else if(map instanceof ContinuousRangeToNumericMap &&  var instanceof  NumericVariable) {

            if(varMapper == null || !(varMapper instanceof ContinuousRangeToNumericMapper)) {
                varMapper = new ContinuousRangeToNumericMapper();
            }

            ContinuousRangeToNumericMapper crtnMapper = (ContinuousRangeToNumericMapper)varMapper;

            crtnMapper.input.disconnect();
            crtnMapper.input.connectFrom( ((NumericVariable)var).value);

            // A broken axis supplies its own broken map, so values beyond a break land on the
            // correct side.
            if(encoder instanceof BrokenPositionEncoder) {

                crtnMapper.setMap(((BrokenPositionEncoder)encoder).getBrokenValueMap());
            }
            else {
                crtnMapper.setMap( (ContinuousRangeToNumericMap) map);
            }

            crtnMapper.init(new AInitAction(null));


        }
        else
            return false;

        return true;
    }



    /**
     * Dimension 1 or 2 needs a PositionEncoder and dimension 17 needs a ColorEncoder. A mismatched
     * or equal encoder returns early without marking a rebuild. Any other dimension stores nothing
     * but still sets needConnect.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1 ){
            if(!(encoder instanceof PositionEncoder))
                return;

            if(encoder != null &&  encoder.equals(xEncoder))
                return;

            this.xEncoder = (PositionEncoder) encoder;
        }
        else if(dimension == 2 ){
            if(!(encoder instanceof PositionEncoder))
                return;

            if(encoder != null &&  encoder.equals(yEncoder))
                return;

            this.yEncoder = (PositionEncoder) encoder;
        }

        else if(dimension == 17){
            if(!(encoder instanceof ColorEncoder))
                return;

            if(encoder != null &&  encoder.equals(groupColorEncoder))
                return;

            this.groupColorEncoder = (ColorEncoder)encoder;
        }

        needConnect = true;
    }

    /**
     * Room needed beyond the axis ends. With clustering, dist is the distance from a category
     * center to its outermost slot. With a span of 400, 4 categories, clusterWidth 0.85 and 3
     * classes: stride 100, slot 28, dist (1.5-0.5)*28 = 28.
     */
    public double getPreferredOffset(byte dimension) {
        // Called first because it refreshes valueText and maxValueTextWidth, which are read below.
        int valueSize = getPreferredValueSize();
        double dist = 0.0;

        if(clustering) {
            double stride;
            int n;
            if (isDataOnHorizontalSide()) {
               ValueMap vm = xEncoder.getValueMap();
                n = ((StringToNumericMap) vm).getUniqueValueCount();
                stride = (xEncoder.getUpperLimit()-xEncoder.getLowerLimit())/n;
            } else {
               ValueMap vm = yEncoder.getValueMap();
                n = ((StringToNumericMap) vm).getUniqueValueCount();
                stride = (yEncoder.getUpperLimit()-yEncoder.getLowerLimit())/n;
            }
            // A single category would otherwise get a stride of the whole span, so it is cut to a
            // quarter.
            if (n == 1) {       // single category
               stride *= .25;
            }

            int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
            double oneValueSize = Math.round(stride * clusterWidth / maxGroups);

            dist = (maxGroups/2.0 - 0.5)*oneValueSize;

        }

        switch(dimension) {
        case 1:

        {
            switch(axis) {
            case X_AXIS:
            case X2_AXIS:
            {

                // Split value text already has its widest line in maxValueTextWidth. Otherwise the
                // raw formatted texts are measured again.
                if(valueText != null)
                    return maxValueTextWidth +dist*2 + gap;

                FontMetrics vfm = StatGraph.getFontMetrics(valueAttrs.getFont());
                int textWidth = 0;
                for(int i = 0; i < column.getValueCount();i++) {
                    String str = "";
                    try {
                        str = column.formattedValue.getValue(i);
                    }
                    catch(MissingValueException mve) {
                    }
                    if(numericColumn && str.equals(".")) {
                        str = StatGraph.missingOption;
                    }

                    if(rawColumnVar.isMissing(i) && !showMissing) {
                        str = "";
                    }

                    textWidth = Math.max(textWidth, vfm.stringWidth(str));

                }

                return textWidth +dist*2 + gap;

            }
            default:
                return super.getPreferredOffset(dimension);
            }
        }
        case 2:
        {


            switch(axis) {
            case Y_AXIS:
            case Y2_AXIS:
            {
                // A Y-axis table needs one line of value text plus the cluster spread above and
                // below its end categories.
                FontMetrics vfm = StatGraph.getFontMetrics(valueAttrs.getFont());

                return vfm.getHeight() +dist*2+ gap;
            }


            default:
                return super.getPreferredOffset(dimension);

            }
        }

        }

        return super.getPreferredOffset(dimension);
    }

    /**
     * Label space goes either into the grid-label margin or into the outer margin, never both. The
     * other one falls back to the inherited or zero value.
     */
    public Insets getGridLabelMargin() {

        if(displayGridLabel)
            return getLabelMargin();
        else
            return super.getGridLabelMargin();
    }

    public Insets getPreferredOuterMargin() {

        if(displayGridLabel)
            return new Insets(0,0,0,0);
        else
            return getLabelMargin();


    }

    /**
     * Reserves label space outside the plot. It starts from a copy of the inherited margin so that
     * the inherited Insets is not changed. Only the side that holds the labels is replaced, and a
     * hidden label reserves 0.
     */
    private Insets getLabelMargin() {
        if (column == null)
            return super.getPreferredOuterMargin();


        FontMetrics lfm = StatGraph.getFontMetrics( labelAttrs.getFont());

        int w = 0;
        int h = 0;
        if(showLabel) {
            // Prefers the prepared classVals. Before they exist, the raw unique class values are
            // measured; missing ones throw and are skipped.
            if(classVar != null  && !clustering) {
                if(classVals != null && classVals.size()>0) {
                    for(int i = 0;i < classVals.size();i++) {
                        String lab = classVals.get(i);
                        w =  Math.max(w, getTextWidth(lfm, lab));
                    }
                }
                else {
                    int n = classVar.getUniqueValueCount();
                    for(int i = 0;i< n ;i++) {
                        try {
                            String v = ((StringVariable) classVar).uniqueValue.getValue(i);
                            w = Math.max(w, lfm.stringWidth(v));
                        }
                        catch(MissingValueException e) {
                            continue;
                        }
                    }
                }
            }
            else {

                if(columnLabel != null) {

                    w =  getTextWidth(lfm,columnLabel);

                }
                else {
                    String colLabel =  labelString == null ? column.getLabel() : labelString;
                    w =  lfm.stringWidth(colLabel);
                }
            }
            h = lfm.getHeight()  * numLabelTextLines;
        }
        Insets prefOM = (Insets) super.getPreferredOuterMargin().clone();

        int top = 0;


        switch(axis) {
        case Y_AXIS:
        case Y2_AXIS:
        {
            // On Y axes labels take height below or above the plot, and the header always adds to
            // the top. Two 14-pixel lines with alignmentOffsetX2 and gap 4 give a top of 36 before
            // the header.
            if(getLabelPositionInUse()  == LABEL_POSITION_MIN) {

                prefOM.bottom = h == 0 ? 0 : h + (int)alignmentOffsetX + gap;
            }
            else {
                top = h == 0 ? 0 : h + (int)alignmentOffsetX2 + gap;
            }
            if(showHeader)
                top += getPreferredHeaderLabelHeight();

            prefOM.top = top;
        }
        break;

        default:
        {
            // On X axes labels take width to the left or right. A 60-pixel label with an offset of
            // 4 and a gap of 4 reserves 68.
            if(getLabelPositionInUse()  == LABEL_POSITION_MIN) {
                prefOM.left = w == 0 ? 0 : w + (int)alignmentOffsetY + gap;
            }
            else {
                prefOM.right = w == 0 ? 0 : w + (int)alignmentOffsetY2 + gap;
            }
        }
        break;
        }

        return prefOM;
    }

    public boolean isOneDimensional() {
        return true;
    }

    public boolean isDataOnHorizontalSide() {
        return (axis == X_AXIS || axis == X2_AXIS);
    }

    public int getOverlayMargin() {
        return getPreferredSizeOnDataLessSide();
    }

    public int getPreferredSizeOnDataLessSide() {
        // No space without a variable or column. Empty data also gives 0 unless uniformPlotSize
        // asks every panel to reserve the same size.
        if (var == null || ((var.getValueCount() == 0) && !uniformPlotSize)
                || column == null || ((column.getValueCount() == 0) && !uniformPlotSize)
        )
            return 0;

        return getPreferredSize();
    }

    /**
     * Adds the pads across the table, plus the header height on X axes only. The Y-axis header is
     * reserved in the top margin by getLabelMargin instead.
     */
    private int getPreferredSize() {
        int size = getPreferredValueSize();

        if(isDataOnHorizontalSide())
            size += pad.top + pad.bottom;
        else
            size += pad.left + pad.right;

        if(axis == X_AXIS || axis == X2_AXIS)
            size += getPreferredHeaderLabelHeight();

        return size;
    }

    private int getPreferredHeaderLabelHeight() {
        // uniformPlotSize keeps the header height even when the header is hidden. No header text
        // gives 0. Two lines of 14 pixels on an X axis with a gap of 4 give 28+2 = 30.
        if( ((!showHeader && !uniformPlotSize) || fittedHeaderLabel ==  null))
        {
            return 0;
        }
        else {
            FontMetrics fm = StatGraph.getFontMetrics(headerLabelAttrs.getFont());

            int g = isDataOnHorizontalSide() ? gap/2 : gap;

            return numHeaderTextLines*fm.getHeight() + g;
        }

    }

    /**
     * Metrics of the font a row will be drawn in. The TEXTGROUP font family is combined with the
     * same bold and italic merge used in connectValues, at the value font's size. The given
     * metrics are returned when there is no map, no group text or no font.
     */
    private FontMetrics getValueFontMetrics(Variable textGroupVar, FontMetrics vfmFromStyle, int obs)
    {
        DiscreteAttrMapper tgDAM = null;
        DiscreteAttributeMap tgAttrMap = null;

        if(hasAttrVar("TEXTGROUP")) {


            tgDAM = (DiscreteAttrMapper)getAttrVarMapper("TEXTGROUP");
            tgDAM.setTextTransparency(dataTransparency);

            tgAttrMap = tgDAM.getAttrMap();
        }


        String textGroup = null;
        if(textGroupVar != null) {
           try {
             textGroup = textGroupVar.formattedValue.getValue(obs);
           } catch(MissingValueException e) {
              // continue with the override defaults
           }
        }
        FontMetrics vfm = vfmFromStyle;

        if(tgAttrMap != null  && textGroup != null) {
            if(tgAttrMap.get(textGroup) != null) {
                TextAttrs ta = tgAttrMap.get(textGroup).getTextAttrs();
                if(ta != null) {
                    if(ta.getFont() != null) {
                        String fn = ta.getFont().getFamily();
                        int fs = ta.getFont().getStyle();
                        int vaStyle = valueAttrs.getFont().getStyle();
                        boolean bold = valueAttrsWeightOverride ? ((vaStyle & Font.BOLD)>0)
                                : ((fs & Font.BOLD)>0);

                        boolean italic = valueAttrsStyleOverride? ((vaStyle & Font.ITALIC)>0)
                                : ((fs & Font.ITALIC)>0);

                        fs = Font.PLAIN | (bold ? Font.BOLD : 0) |
                                (italic ? Font.ITALIC : 0);

                        vfm = StatGraph.getFontMetrics(fn, fs, valueAttrs.getFont().getSize());

                    }
                }
            }
        }
        return vfm;
    }


    /**
     * Measures the table and returns its size across the axis: height for X tables, width for Y
     * tables. Along the way it rewrites the label texts, line counts, widths, split value text and
     * fitted header that the builders read, so it must run before connectNetwork builds.
     */
    private int getPreferredValueSize() {

         Font valueFont = valueAttrs.getFont();
        Font labelFont = labelAttrs.getFont();

        FontMetrics vfm = StatGraph.getFontMetrics(valueFont);
        FontMetrics lfm = StatGraph.getFontMetrics(labelFont);
        FontMetrics hfm = StatGraph.getFontMetrics(headerLabelAttrs.getFont());

        boolean splitAlways = (dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS);

        // Locals start as the fields, so the uniformPlotSize branch can measure through new
        // connections without replacing the variables used for drawing.
        Variable var = this.var;
        Variable classVar = this.classVar;
        Variable rawClassVar = this.rawClassVar;
        Variable column = this.column;
        Variable rawColumnVar = this.rawColumnVar;

        Variable textGroupVar = this.textGroupVar;

        if(uniformPlotSize){

            if(!discreteVar)
                var = connectRaw(Roles.VAR);
            else {
                var = connectCategory(Roles.VAR, StatGraph.includeMissingDiscrete);
            }

            if(numericColumn || valueFormat != null) {
                column = connectRaw(Roles.COLUMN);
                rawColumnVar = column;
                // Apply valueFormat only when its type matches the column type.
                if(valueFormat != null) {
                    if(numericColumn && !valueFormat.isCharacterFormat()
                            || !numericColumn && valueFormat.isCharacterFormat()) {
                        column.setFormat(new GTKFormat(valueFormat));
                    }
                }
                else {
                    SASFormat fmt = getFormat(Roles.COLUMN);
                    if(fmt != null && fmt.getFormatDescription().isDecimalWidthSupported()) {
                        int  w  = fmt.getFormatDescription().getMaxWidth();
                        int d = fmt.getDecimalWidth();

                        fmt = SASFormat.getInstance(fmt.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
                        fmt.setInsertBlanks(false);

                        column.setFormat(new GTKFormat(fmt));
                    }
                }
            }
            else {
                column = connectCategory(Roles.COLUMN, true);
                rawColumnVar = connectRaw(Roles.COLUMN);
            }

            if(textGroupVar != null)
                textGroupVar = connectCategory(Roles.TEXTGROUP, includeMissingGroup);

            if(classVar != null) {
                classVar = connectCategory(Roles.CATEGORY, includeMissingClass);
                rawClassVar = connectRaw(Roles.CATEGORY);

                if(classOrder == ASCENDING) {
                    rawClassVar.setUniqueValueSort(1);
                }
                else if(classOrder == DESCENDING) {
                    rawClassVar.setUniqueValueSort(2);
                }

                rawClassVar.setSortByFormattedValues(!numericClass);

                if(!includeMissingClass) {

                    VariableProcessor vp = new VariableProcessor();
                    vp.addVariable(column);
                    vp.addVariable(rawColumnVar);
                    vp.addVariable(classVar);
                    vp.addVariable(rawClassVar);

                    if(textGroupVar != null) {
                        vp.addVariable(textGroupVar);
                    }
                    vp.setWhereExpression("^(" + (rawClassVar.getName()) +" IS MISSING)");
                }
            }

        }

        int textWidth = 0;

        // Splits at split characters only, with no width limit, and keeps the widest piece. An
        // unsplit column label is also stored as columnLabel.
        if(showLabel || labelToGridLabel) {
            if(classVar != null && !clustering) {

                int n = classVar.getUniqueValueCount();
                for(int cv = 0; cv < n;cv++) {
                    try {
                        String lab = classVar.formattedUniqueValue.getValue(cv);

                        String[] sl = splitLabel(lab,true, Integer.MAX_VALUE, dataLabelSplitCharDrop, dataLabelSplitChar, lfm);


                        if(sl.length<2 && sl[0].equals(lab))
                            textWidth = Math.max(lfm.stringWidth(lab), textWidth);
                        else {
                            for(int i = 0; i < sl.length; i++)
                                textWidth = Math.max(lfm.stringWidth(sl[i]), textWidth);
                        }
                    }
                    catch(MissingValueException e) {
                        continue;
                    }

                }
            }
            else {

                String colLabel = labelString == null ? column.getLabel() : labelString;

                String[] sl = splitLabel(colLabel, true, Integer.MAX_VALUE, dataLabelSplitCharDrop, dataLabelSplitChar, lfm);

                if(sl.length<2 && sl[0].equals(colLabel)) {

                    textWidth = lfm.stringWidth(colLabel);

                    columnLabel = colLabel;
                    numLabelTextLines = 1;
                }
                else {
                    for(int i = 0; i < sl.length; i++)
                        textWidth = Math.max(lfm.stringWidth(sl[i]), textWidth);
                }

            }
        }

        maxLabelTextWidth = textWidth;

        int numTextLines = 1;

        // The space one category has on an X axis, shared among its classes when clustering. Y
        // axes and continuous VAR keep Double.MAX_VALUE, so values are never split there.
        double stride= Double.MAX_VALUE;
        if(!numericVar) {
            switch(axis) {
            case Y_AXIS:
            case Y2_AXIS:
                break;
            default:
            {
                if(xEncoder != null) {

                    stride = ((StringToNumericMap)xEncoder.getValueMap()).
                            getStrideValue();

                    if(clustering) {
                        int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                        stride = Math.round(stride * clusterWidth / maxGroups);
                    }

                }

                if(valueText != null) {
                    valueText.removeAllValues();
                }
            }
            break;
            }

        }

        scaledValueFontSize = valueFont.getSize();
        maxValueTextWidth = 0;

        boolean splitTextRequired = false;

        FontMetrics vfmFromStyle = vfm;

        // Three ways to get the widest value: the user width; a scan of the current rows; or, for
        // a numeric Y-axis table under uniformPlotSize with where expressions, the widest value
        // across every expression.
        if(userValueTextWidth > 0)
            maxValueTextWidth = userValueTextWidth;
        else if(!uniformPlotSize || !numericColumn  || isDataOnHorizontalSide() ||
                model.allWhereExpressions == null) {

            for(int i = 0; i < column.getValueCount();i++) {

                if(textGroupVar != null) {
                    vfm = getValueFontMetrics(textGroupVar,vfmFromStyle, i);
                }

                String str = "";

                try {
                    str = column.formattedValue.getValue(i).trim();
                }
                catch(MissingValueException mve) {
                }

                if(numericColumn && str.equals(".")) {
                    str = StatGraph.missingOption;
                }
                if(rawColumnVar.isMissing(i) && !showMissing) {
                    str = "";
                }


                // These cases skip splitting. Y-axis tables still record the width, but X-axis
                // tables in these cases leave maxValueTextWidth unchanged.
                if(uniformPlotSize || numericColumn ||  numericVar  ||
                        (dataLabelFitPolicy != DATALABEL_FIT_AUTO
                            && dataLabelFitPolicy != DATALABEL_FIT_SPLIT
                            && !splitAlways) || !isDataOnHorizontalSide()) {

                    if(!isDataOnHorizontalSide())
                        maxValueTextWidth = Math.max(maxValueTextWidth, vfm.stringWidth(str));

                    continue;
                }

                if(valueText == null) {
                    valueText = new StringVector();
                }
                String[] labs = null;

                // Text wider than its category is split. With a stride of 50, an 80-pixel value is
                // broken into lines joined by '\n', and the widest line becomes the width.
                if(vfm.stringWidth(str) > stride)
                    labs = splitLabel(str,splitAlways, stride, dataLabelSplitCharDrop, dataLabelSplitChar, vfm);

                if(labs != null && (labs.length> 1 ||  !labs[0].equals(str))) {

                    numTextLines = Math.max(numTextLines, labs.length);

                    StringBuffer sb = new StringBuffer();

                    for(int j = 0; j < labs.length; j++) {
                        if(j > 0)
                            sb.append('\n');


                        sb.append(labs[j]);

                        maxValueTextWidth = Math.max(maxValueTextWidth, vfm.stringWidth(labs[j]));
                    }

                    valueText.addValue(sb.toString());

                    splitTextRequired = true;
                }
                else {
                    // Unsplit rows are still added, so valueText stays indexed like column.
                    valueText.addValue(str);
                    maxValueTextWidth = Math.max(maxValueTextWidth, vfm.stringWidth(str));
                }

            }
        }
        else {

            maxValueTextWidth = 0;

            if(maxValueTextWidthN != -1) {

                maxValueTextWidth = maxValueTextWidthN;

            }
            else {

                // One processor per where expression, each combining the missing-class filter with
                // that expression. The widest text across all of them is cached in
                // maxValueTextWidthN, so every panel gets the same column width.
                for(int i = 0; i < model.allWhereExpressions.length; i++) {
                    if(model.allWhereExpressions[i] == null)
                        continue;

                    VariableProcessor vp = new VariableProcessor();
                    vp.addGroupVariable(var);

                    if(classVar != null){
                        vp.addVariable(classVar, 0);
                        vp.addGroupVariable(rawClassVar);

                        if(!includeMissingClass) {
                            vp.setWhereExpression("^(" + (rawClassVar.getName()) +" IS MISSING)");
                            whereRoles = new int [] {Roles.CATEGORY};
                        }
                    }

                    int columnStat =  numericColumn ? ((stat == STAT_AUTO) ? 6 : stat) : 12;
                    vp.addVariable(column,columnStat);

                    if(textGroupVar != null) {
                        vp.addVariable(textGroupVar, 0);
                    }


                    for(int j = 0; j < model.whereVars.length; j++) {
                        if( model.whereVars[j] != null) {

                            StringVariable sv = model.whereVarsOnSeparateModel?
                                    new StringVectorVariable() : new StringVariable();

                            if(model.whereVarsOnSeparateModel) {
                                DataModel dm = model.getSrcModel();
                                int wcol = dm.getColumn(model.whereVars[j].getName());
                                sv.setName(model.whereVars[j].getName());
                                ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol,model.whereIncludeMissingClass));

                            }
                            else {

                                sv.connectFrom( model.whereVars[j]);
                            }
                            vp.addVariable(sv);
                        }
                    }
                    String curWhere = vp.getWhereExpression();

                    if(curWhere != null) {
                        vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
                    }
                    else {
                        vp.setWhereExpression(model.allWhereExpressions[i]);
                    }

                    // An invalid expression is only reported through the debug output, and the
                    // scan goes on with it.
                    if(!vp.isWhereExpressionValid())
                        StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());

                    for(int j = 0; j < column.getValueCount();j++) {

                        if(textGroupVar != null) {
                            vfm = getValueFontMetrics(textGroupVar,vfmFromStyle, j);
                        }

                        String str = "";
                        try {
                            str = column.formattedValue.getValue(j).trim();
                        }
                        catch(MissingValueException mve) {
                        }

                        if(numericColumn && str.equals(".")) {
                            str = StatGraph.missingOption;
                        }

                        if(rawColumnVar.isMissing(j) && !showMissing) {
                            str = "";
                        }

                        maxValueTextWidth = Math.max(maxValueTextWidth, vfm.stringWidth(str));

                    }

                }

                maxValueTextWidthN = maxValueTextWidth;
            }


        }

        // When nothing was split the vector is dropped, so the builders fall back to column's own
        // text.
        if(!splitTextRequired)
            valueText = null;


        // A Y-axis column is as wide as its label or its widest value plus the largest indent,
        // whichever is greater.
        if(!isDataOnHorizontalSide() )
            textWidth = Math.max(textWidth, maxValueTextWidth + maxIndentWeight*indentPixels);

        // The header may span every class column and gutter. Three 50-pixel columns with 8-pixel
        // gutters give 166 pixels to split into.
        if(!isDataOnHorizontalSide() && headerLabel != null ) {

            double splitWidth = textWidth;
            if(classVar != null && !clustering )
                splitWidth = textWidth * classVar.getUniqueValueCount()
                        + classGutter*(classVar.getUniqueValueCount() - 1);

            String[] labs = splitLabel(headerLabel, false, splitWidth, dataLabelSplitCharDrop, dataLabelSplitChar, hfm);

            if(labs.length<2 && labs[0].equals(headerLabel))
                fittedHeaderLabel = headerLabel;
            else {

                numHeaderTextLines = labs.length;
                StringBuffer sb = new StringBuffer();

                for(int j = 0; j < labs.length; j++) {
                    if(j > 0)
                        sb.append('\n');

                    sb.append(labs[j]);

                }
                fittedHeaderLabel = sb.toString();

                headerSplit = true;
            }
        }

        numLabelTextLines = 1;

        String lab;

        if(showLabel || labelToGridLabel) {
            if(classVar != null && !clustering) {

                // Missing class values show the missing-option text for numeric classes and the
                // missing-character text otherwise. Labels are split to labelMaxWidth on X axes
                // and to the column width on Y axes, and the tallest split sets numLabelTextLines.
                classVals = new Vector<String>();
                for(int cv = 0; cv < rawClassVar.getUniqueValueCount();cv++) {
                    try {
                        lab = rawClassVar.formattedUniqueValue.getValue(cv);
                        lab = lab.trim();

                        if(numericClass) {
                            if(lab == null || lab.equals("."))
                                lab = StatGraph.missingOption;

                        }
                        else
                        {
                            if(lab == null || lab.length()==0)
                                lab = StatGraph.missingCharacter;
                        }
                    }
                    catch(MissingValueException e) {

                        lab = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
                    }

                    String [] sl = splitLabel(lab,false, isDataOnHorizontalSide() ? labelMaxWidth : textWidth, dataLabelSplitCharDrop, dataLabelSplitChar, lfm);

                    if(sl.length<2  && sl[0].equals(lab))
                        classVals.add(lab);
                    else {
                        String classVal = "";
                        for(int i = 0; i < sl.length; i++) {
                            if(i > 0)
                                classVal += "\n";
                            classVal += sl[i];
                        }
                        classVals.add(classVal);
                        numLabelTextLines = Math.max(numLabelTextLines, sl.length);
                    }
                }
            }
            else {

                // The column label is always rebuilt here, joined with '\n' when it was split.
                String colLabel = labelString == null ? column.getLabel() : labelString;

                String[] sl = splitLabel(colLabel, false, isDataOnHorizontalSide() ? labelMaxWidth : textWidth, dataLabelSplitCharDrop, dataLabelSplitChar, lfm);
                columnLabel = "";
                for(int i = 0; i < sl.length; i++) {
                    if(i > 0)
                        columnLabel += "\n";
                    columnLabel += sl[i];

                }
                numLabelTextLines = sl.length;

            }
        }
        int prefSize = 0;

        // An X table is as tall as its taller text block plus vGap per line. A Y table is as wide
        // as its column.
        if(isDataOnHorizontalSide() ) {

            int prefLabelSize = (showLabel || labelToGridLabel) ? numLabelTextLines*lfm.getHeight() : 0;
            int prefValueSize = numTextLines*vfm.getHeight() ;

            prefSize = Math.max(prefValueSize, prefLabelSize) + (numTextLines + 1)*vGap;
        }
        else {
            prefSize = textWidth;
        }

        // The one-class size is stored first, then stacked classes multiply it. Three 60-pixel
        // columns with an 8-pixel gutter give 196; clustered classes share one size.
        if(classVar != null) {
            oneClassValueSize = prefSize;
            if(!clustering)
                prefSize = prefSize * classVar.getUniqueValueCount() +
                        classGutter * (classVar.getUniqueValueCount() - 1);
        }

        numValueTextLines = numTextLines;

        return prefSize;
    }

    /**
     * Highest ascent of the value font and, when labels are in use, the label font.
     */
    private int getTextBaseLine() {
        FontMetrics vfm = StatGraph.getFontMetrics(valueAttrs.getFont());
        FontMetrics lfm = StatGraph.getFontMetrics( labelAttrs.getFont());
        return Math.max(vfm.getAscent(),
                (showLabel || labelToGridLabel)? lfm.getAscent() : 0);
    }

    public TextAttrs getValueAttrs() {
        return valueAttrs;
    }

    /**
     * Keeps the caller's object and rewrites its color with data transparency, so the passed
     * TextAttrs is changed too.
     */
    public void setValueAttrs(TextAttrs valueAttrs) {
        this.valueAttrs = valueAttrs;
        this.valueAttrs.setColor(applyDataTransparency(this.valueAttrs));
    }

    public TextAttrs getLabelAttrs() {
        return labelAttrs;

    }

    public void setLabelAttrs(TextAttrs labelAttrs) {

        this.labelAttrs = labelAttrs;
        this.labelAttrs.setColor(applyDataTransparency(this.labelAttrs));
    }

    public LineAttrs getGridAttrs() {
        return gridAttrs;
    }

    public void setGridAttrs(LineAttrs gridAttrs) {
        this.gridAttrs = gridAttrs;
    }

    public double getOffsetPosition() {
        return offsetPosition;
    }

    /*  This is simply a position where the info will be drawn from
	 * 0 at the left/lower corner to 1 at the right/higher corner.
	 * NaN and values outside [0, 1] are ignored.
	 */
    public void setOffsetPosition(double position) {
        // Because NaN is rejected here, a table placed by offsetPosition cannot be returned to
        // automatic placement through this setter.
        if(Double.isNaN(position) || position < 0 || position > 1)
            return;

        this.offsetPosition = position;
    }

    public TextAttrs getHeaderLabelAttrs() {
        return headerLabelAttrs;
    }

    public void setHeaderLabelAttrs(TextAttrs headerLabelAttrs) {
        this.headerLabelAttrs = headerLabelAttrs;
        this.headerLabelAttrs.setColor(applyDataTransparency(this.headerLabelAttrs));
    }

    public String getHeaderLabel() {
        return headerLabel;
    }

    /**
     * Resets the fitted text to the raw text. The next size computation of a Y-axis table may
     * split it again.
     */
    public void setHeaderLabel(String headerLabel) {
        this.headerLabel = headerLabel;
        this.fittedHeaderLabel = headerLabel;

    }

    public int getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(int labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void setValueAttrsOverride(boolean valueAttrsOverride) {
        this.valueAttrsOverride = valueAttrsOverride;
    }


    public void setValueAttrsColorOverride(boolean valueAttrsColorOverride) {
        this.valueAttrsColorOverride = valueAttrsColorOverride;
    }

    public void setValueAttrsWeightOverride(boolean valueAttrsWeightOverride) {
        this.valueAttrsWeightOverride = valueAttrsWeightOverride;
    }

    public void setValueAttrsStyleOverride(boolean valueAttrsStyleOverride) {
        this.valueAttrsStyleOverride = valueAttrsStyleOverride;

    }


    public void setValueAttrsFontFamilyOverride(boolean valueAttrsFontFamilyOverride) {
        this.valueAttrsFontFamilyOverride = valueAttrsFontFamilyOverride;

    }

    public void setValueAttrsSizeOverride(boolean valueAttrsSizeOverride) {

        this.valueAttrsSizeOverride = valueAttrsSizeOverride;

    }

    public int getIndentPixels() {
        return indentPixels;
    }

    public void setIndentPixels(int indentPixels) {
        this.indentPixels = indentPixels;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    /**
     * An empty mode changes nothing, and "all" or "standard" show labels. Any other mode hides
     * labels unless one of its space-separated tokens is "Label", so "Label Values" shows them and
     * "Values" hides them.
     */
    public void setDisplayMode(String mode) {
        if(mode.length() == 0)
            return;

        if(mode.equalsIgnoreCase("all")) {
            showLabel = true;
        }
        else if(mode.equalsIgnoreCase("standard")) {
            showLabel = true;
        }
        else {
            showLabel = false;

            StringTokenizer st = new StringTokenizer(mode);
            while(st.hasMoreTokens()) {
                String token = st.nextToken();

                if("Label".equalsIgnoreCase(token)) {
                    showLabel = true;
                }
            }
        }
    }


    /**
     * Non-positive offsets and unknown axis names are ignored, so the gap-based defaults stay.
     */
    public void setAlignmentOffset(double offset, String axis) {
        if(offset <= 0)
            return;

        if(axis.equalsIgnoreCase("X"))
            alignmentOffsetX = offset;
        else if(axis.equalsIgnoreCase("X2"))
            alignmentOffsetX2 = offset;
        else if(axis.equalsIgnoreCase("Y"))
            alignmentOffsetY = offset;
        else if(axis.equalsIgnoreCase("Y2"))
            alignmentOffsetY2 = offset;
    }

    /**
     * Without GROUP or TEXTGROUP there is nothing to list, whatever the inherited answer would be.
     */
    public boolean hasLegend(int attrType) {
        if (groupVar == null && textGroupVar == null) {
            return false;
        }
        return super.hasLegend(attrType);
    }

    /**
     * Attribute type 0 is replaced by 12 before attribute-map legend entries are built.
     */
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0)
            return attrType;
        return 12;
    }

    /**
     * Each item's symbol attributes are replaced by new FillAttrs that carry only the
     * transparency-adjusted color, so any other symbol settings are dropped.
     */
    protected void applyTextTransparency(LegendItem[] items) {

        if(!useDataTransparency)
            return;

        for (int i = 0; i < items.length; i++) {
            FillAttrs fa =  new FillAttrs();
            fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor()));
            items[i].setSymbolAttrs(fa);
        }
    }



    public LegendItem[] getLegendItems(int attrType) {
        // TEXTGROUP takes priority, matching connectVars, which clears groupVar when TEXTGROUP
        // exists.
        String attrVarName = (textGroupVar != null) ? "TEXTGROUP" : "GROUP";
        if (isLegendEntryFromAttrMap(attrVarName))
            return getLegendItemsWithAttrMap(attrVarName, fixDefaultAttrType(attrType));
        else
            return super.getLegendItems(attrType);
    }

    /**
     * One entry per attribute-map value. Colors, patterns and widths cycle with the modulo, so 5
     * values over 2 fill colors use colors 0, 1, 0, 1, 0. Line attributes are added only when all
     * three line arrays are non-empty.
     */
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
            return null;

        if (skinType != 0)
            checkDataSkin();

        String values[] = getGroupValues();  // group var categories

        String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
        int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

        Color fcolor[] = getFillColors();
        if (isMargeAttrMapRequired(12))
            fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor,
                    13, valueAttrs.getColor(), dataTransparency, useDataTransparency);

        Color lcolor[] = getLineColors();
        int pattern[] = getLinePatterns();
        int width[] = getLineWidths();

        Image legendSkin = loadLegendSkinImage();
        Image[] legendPixelBender = loadLegendPixelBenderImages();

        int n = attrMapValues.length;
        LegendItem entries[] = new LegendItem[n];
        for (int i = 0; i < n; i++) {
            FillAttrs attr = new FillAttrs();
            attr.setColor(fcolor[i % fcolor.length]);
            LineAttrs attr2 = null;
            if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                attr2 = new LineAttrs();
                attr2.setColor(lcolor[i % lcolor.length]);
                attr2.setLinePattern(pattern[i % pattern.length]);
                attr2.setWidth(width[i % width.length]);
            }

            if (skinType == 0) {
                entries[i] =  new LegendItem(attr, attr2, attrMapValues[i], null);
            } else {
                entries[i] =  new LegendItem(attr, attr2, attrMapValues[i], null, legendSkin, skinType, legendPixelBender);
            }
        }
        return entries;
    }

    /**
     * Only text type 12 merges attribute-map colors, and only when a group variable exists and the
     * color override is off.
     */
    protected boolean isMargeAttrMapRequired(int type) {
        switch (type) {
            case 3:
            case 4:
            case 11:
                return false;
            case 12:
                return ((groupVar != null || textGroupVar != null) && !valueAttrsColorOverride);
        }
        return false;
    }

    protected FillAttrs getAttrMapDefaultFillAttrs() {
        FillAttrs fs  = new FillAttrs();
        fs.setColor(valueAttrs.getAltColor());
        fs.setTransparency(dataTransparency);
        return fs;
    }


    /**
     * groupOrder 1 and 2 pass the same codes as the sort argument. Any other order passes 0.
     */
    public String[] getGroupValues() {
        String[] values = new String[0];
        int sort = 0;
        if (groupOrder == 1)
            sort = 1;
        else if (groupOrder == 2)
            sort = 2;

        if (textGroupVar != null)
            values = getUniqueValues(Roles.TEXTGROUP, sort);
        else if (groupVar != null)
            values = getUniqueValues(Roles.GROUP, sort);

        return values;
    }

    /**
     * Colors in group-value order. A color override gives a single color. TEXTGROUP colors come
     * only from its attribute map. GROUP colors come from the encoder and are then overridden by
     * the GROUP map. Unmatched values keep the alternate value color.
     */
    public Color[] getFillColors() {
        if (groupVar == null && textGroupVar == null)
            return new Color[0];

        if(valueAttrsColorOverride)
            return new Color[] {applyDataTransparency(valueAttrs.getColor())};

        String values[] = getGroupValues();
        Color[] colors = new Color[values.length];

        if (textGroupVar != null) {
            DiscreteAttrMapper tgDAM = null;
            DiscreteAttributeMap tgAttrMap = null;

            if (hasAttrVar("TEXTGROUP")) {
                tgDAM = (DiscreteAttrMapper)getAttrVarMapper("TEXTGROUP");

                tgDAM.setTextTransparency(dataTransparency);
                tgAttrMap = tgDAM.getAttrMap();
            }

            for (int i = 0; i < values.length; i++) {
                colors[i] = valueAttrs.getAltColor();

                if (tgAttrMap == null || tgAttrMap.get(values[i]) == null)
                    continue;

                TextAttrs ta = tgAttrMap.get(values[i]).getTextAttrs();
                if (ta == null || ta.getColor() == null)
                    continue;
                colors[i] = applyDataTransparency(ta.getColor());
            }
        } else {
            DiscreteAttrMapper cgDAM = null;
            DiscreteAttributeMap cgAttrMap = null;

            if (hasAttrVar("GROUP")) {
                cgDAM = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                cgDAM.setTextTransparency(dataTransparency);
                cgAttrMap = cgDAM.getAttrMap();
            }
            HashMap cm = groupColorEncoder.getColorList();

            for (int i = 0; i < values.length; i++) {
                colors[i] = valueAttrs.getAltColor();
                if (cm != null) {
                    colors[i] = (Color)cm.get(values[i]);
                }
                if (cgAttrMap != null && cgAttrMap.get(values[i]) != null) {
                    TextAttrs ta = cgAttrMap.get(values[i]).getTextAttrs();
                    if (ta != null && ta.getColor() != null)
                        colors[i] = applyDataTransparency(ta.getColor());
                }
            }
        }

        return colors;
    }

    /**
     * X tables check the X encoder and all others check the Y encoder. When that encoder is
     * reversed, MIN and MAX swap so that labels stay at the same visual end.
     */
    public int getLabelPositionInUse() {
        if((axis == X_AXIS || axis == X2_AXIS) ) {

            if(xEncoder != null && xEncoder.isReversed()) {
                if(labelPosition == LABEL_POSITION_MIN)
                    return LABEL_POSITION_MAX;
                else
                    return LABEL_POSITION_MIN;
            }
        }
        else if (yEncoder !=  null  && yEncoder.isReversed()) {
            if(labelPosition == LABEL_POSITION_MIN)
                return LABEL_POSITION_MAX;
            else
                return LABEL_POSITION_MIN;
        }


        return labelPosition;
    }


    //  Compute number of classes per category (for dodging)

    private void updateNumberOfClassPerCategory() {
        // Counts how many classes each category holds, by walking a copy of VAR and CLASS grouped
        // by category then class, so each category's rows arrive together. A category sequence of
        // A, A, B, C, C, C gives [2, 1, 3] and a maximum of 3.
        if (!clustering)
            return;

        Variable catvar;
        if (var instanceof NumericVariable) {
            catvar = new NumericVariable();
            ((NumericVariable)catvar).connectFrom((NumericVariable)var);
            ((NumericVariable)catvar).setFormat(((NumericVariable)var).getFormat());
        } else {
            catvar = new StringVariable();
            ((StringVariable)catvar).connectFrom((StringVariable)var);
            ((StringVariable)catvar).setFormat(((StringVariable)var).getFormat());
        }
        StringVariable gvar = new StringVariable();
        gvar.connectFrom((StringVariable)classVar);

        VariableProcessor vp = new VariableProcessor();
        addVarToVP(vp, catvar);
        vp.addVariable(gvar, 0);
        vp.addGroupVariable(catvar);
        vp.addGroupVariable(gvar);

        if (model.getSrcModel().maxGroupsPerCategory == null) {
            model.getSrcModel().maxGroupsPerCategory = new HashMap();
        }

        short role = Roles.VAR;
        // The key ties the shared maximum to the VAR and CATEGORY column names, so tables on the
        // same columns share slot widths.
        overlayID = model.getColumnName(role) + "." + model.getColumnName(Roles.CATEGORY);
        if (includeMissingClass)
            overlayID += ".MissingClass";
        int maxGroups = -1;  // max group sizes per category

        // The loop starts from the stored maximum, so the shared value can only grow across the
        // tables that use this key.
        if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null)
            maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();


        int numCats = catvar.getUniqueValueCount();

        // With no categories, classPerCategory and classCategoryLists keep their earlier values.
        if (numCats == 0)
        	return;

        classPerCategory = new int[numCats];

        int gCount = 1;
        int gIdx = 0;
        String catV = null;
        for (int i = 0; i < catvar.getValueCount(); i++) {
            try {
                String xv = (catvar instanceof StringVariable) ?
                        ((StringVariable)catvar).value.getValue(i) :
                        ((NumericVariable)catvar).formattedValue.getValue(i);
                if (catV == null) {
                    catV=xv;
                } else if (xv.equals(catV)) {
                    gCount++;
                } else {
                    classPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups)
                        maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = xv;
                }
            }
            catch( MissingValueException e) {
                if (catV != null) { // reset
                    classPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups)
                        maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = null;
                }
            }
        }
        classPerCategory[gIdx] = gCount;
        if (gCount > maxGroups)
            maxGroups = gCount;

        model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));

        classCategoryLists = getClassCategoryLists();

    }


    /**
     * For each VAR category index, lists the distinct raw class indices in the order they first
     * appear. Category 0 seeing classes 2, 0, 2, 1 gives [2, 0, 1]: sorted [0, 1, 2] for ASCENDING
     * or DESCENDING, and reversed [1, 0, 2] for REVERSEDATA.
     */
    private ArrayList[] getClassCategoryLists() {
        int nCat = var.getUniqueValueCount();

        ArrayList[] list = new ArrayList[nCat];
        for (int i = 0; i < nCat; i++) {
            list[i] = new ArrayList();
        }

        int numLevels= rawClassVar.getUniqueValueCount();

        IntegerPipe classCategory = numericClass ? ((NumericVariable)rawClassVar).category
                : ((StringVariable)rawClassVar).category;

        IntegerPipe category = (var instanceof StringVariable) ?
                ((StringVariable)var).category : ((NumericVariable)var).category;

        int n = var.getValueCount();

        for (int i = 0 ; i < n; i++) {
            try {
                // Reading the value first makes a missing numeric value throw, so that row is
                // skipped.
                if (var instanceof NumericVariable) {
                    // skips observations with a missing value
                    ((NumericVariable)var).value.getValue(i);
                }
                int cat = category.getValue(i);

                int g = classCategory.getValue(i);
                Integer IG = new Integer(g);

                if (!list[cat].contains(IG)) {
                    list[cat].add(IG);

                }

            } catch (MissingValueException e) {
            }
        }

        // Sorting by index is enough for ASCENDING and DESCENDING, because rawClassVar's unique
        // values, and so the indices, already follow that order.
        if (classOrder == ASCENDING || classOrder == DESCENDING ) {
            for (int i = 0; i < nCat; i++) {
                Collections.sort(list[i]);
            }
        } else if (classOrder == REVERSEDATA ) {
            for (int i = 0; i < nCat; i++) {
                ArrayList ll = new ArrayList();
                for (int j = list[i].size() -1 ; j >=0; j--) {
                    ll.add(list[i].get(j));
                }
                list[i] = ll;
            }

        }
        return list;
    }


    public boolean isComputedOverlay() {
        return true;
    }
}
