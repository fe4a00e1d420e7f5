/*
 * Draws a one-dimensional band of adjacent rectangles along the x axis, one band per group, where
 * each rectangle covers a run of observations sharing the same padded block (LABEL role) value,
 * with optional value text inside and a label outside. setModel calls connectVars, which binds the
 * role variables, optionally filters and sorts them through a VariableProcessor, and partitions
 * observation indices by formatted group value; updateXRange then builds the x DataRange. On the
 * first draw with needConnect set, connectNetwork wires x values into a mapper, makeBlocks
 * computes each group's block starts, lengths, display strings and a shared font size, and
 * connectNetworkPerGroup turns them into Rectangle and RasterLabel elements in two NetworkRoots.
 * The blockStart, blockLength and related fields are a cursor that is re-pointed at each group's
 * vectors before any per-group method runs. Legend methods rebuild a separate color map from the
 * LABEL column, so they do not disturb drawing state.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.Rectangle;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class BlockOverlay extends Overlay {

    /** Resource key root */
    public static final String RB_KEY = "BlockOverlay.";
    
    /** Stores the range over the x axis */
    protected DataRange xRange = null;

    /**
     * Set through setEncoder for dimensions 1 and 2; the x encoder's value map converts x values
     * to pixel positions and its limits bound the blocks, while the y encoder's limits anchor each
     * band vertically.
     */
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;

    // x data
    private Variable xvalueVar;
    
    /**
     * Category LABEL variable whose padded values decide where one block ends and the next begins;
     * connectVars leaves it null when LABEL is absent, but loadBlockPlotGroups and makeBlocks read
     * its label, so the LABEL role is required.
     */
    private Variable blockVar;
    /**
     * Raw LABEL variable; its missing flags are what continueMissingBlock(int) checks.
     */
    private Variable blockRawVar;
    /**
     * GROUPINDEX column; when present, each block's fill comes from colorList at this 1-based
     * index instead of by order of first appearance.
     */
    private Variable indexVar;
    /**
     * Raw GROUP variable; when non-null, observations are split into one band per formatted group
     * value.
     */
    private Variable groupVar;
    /**
     * SEGMENT variable; when present, its value rather than the block value is the text shown
     * inside a block and piped to the probe.
     */
    private StringVariable blockLabelVar;
    /**
     * Numeric copy of the x column, built only when x is numeric and discreteX is on, and handed
     * to makeOrdinalRange.
     */
    private NumericVariable numericXVar;
    
    /**
     * Holds the block rectangles and value text drawn by draw and select; networkRoot2 holds the
     * outside labels and label borders drawn by drawNoneClipped, and is created lazily in
     * connectNetworkPerGroup on the first root's channel.
     */
    private NetworkRoot networkRoot;
    private NetworkRoot networkRoot2;
    /**
     * Reused across connects; its concrete type is replaced when needed so it matches the x value
     * map, ContinuousRangeToNumericMapper for numeric x and StringToNumericMapper for discrete x.
     */
    private NumericMapper xvalueMapper;
    /**
     * Elements last built by connectNetworkPerGroup; connectNetwork reads outsideLabel right after
     * each group to collect the labels for the grid label entries.
     */
    private Rectangle blocks;
    private RasterLabel values;
    private RasterLabel outsideLabel;

    // block positions and values
    private NumericVector blockStart;
    /**
     * These vectors alias the current BlockPlotPerGroup's vectors and are reassigned before each
     * group is built or connected, so their contents only make sense inside one pass over
     * blockPlotGroups.
     */
    private NumericVector valuePosition;
    private NumericVector blockLength;
    private NumericVector colorIndex;
    private StringVector displayValue;
    private StringVector blockValue;
    private StringVector blockProbePipe;
    private StringVector blockLabelProbePipe;
    /**
     * Group ID of the group being processed, used as the outside label text; getLabelMargin also
     * overwrites it while measuring.
     */
    private String blockLabel;
    /**
     * Maps a padded block value to its fill color; connectNetwork clears and refills it on every
     * connect, and colorCnt advances only for non-missing values, so missing blocks never use up a
     * colorList slot.
     */
    private HashMap colorMap = new HashMap();
    private int colorCnt;

    /**
     * When both fillOn and edgeOn are false no block rectangles are created; valueOn and labelOn
     * independently turn the inner text and the outside label on or off.
     */
    private boolean fillOn = true;
    private boolean edgeOn = true;
    private boolean valueOn = true;
    private boolean labelOn = true;

    /**
     * Values of labelPosition; TOP and BOTTOM stack a label row and a value row inside the block
     * height, while LEFT and RIGHT put the label beside the band, so the block height is the
     * larger of the two.
     */
    public static final int LABEL_TOP = 0;
    public static final int LABEL_BOTTOM = 1;
    public static final int LABEL_LEFT = 2;
    public static final int LABEL_RIGHT = 3;

    /**
     * LEFT is the default, so labels are measured into the left margin by getLabelMargin.
     */
    private int labelPosition = LABEL_LEFT;

    /**
     * valueStyle supplies the font and color for the text inside blocks and is the font SHRINK
     * scales; labelStyle supplies them for the outside label.
     */
    private TextStyle valueStyle = new TextStyle();
    private TextStyle labelStyle = new TextStyle();
    /**
     * valueHAlign value outside the 0 to 2 range; it anchors each value at its block start like
     * repeatValue, is drawn with horizontal justification 1, keeps values unpadded and
     * untruncated, and turns off SPLIT though not SPLITALWAYS.
     */
    public static final int JUSTIFICATION_START = 10;

    /**
     * 0, 1 and 2 place value text at the block start, centre or end, as the switches in
     * makeBlocksPerGroup and makeDiscreteBlocks show; getPaddedValue pads the matching side with a
     * space.
     */
    private int valueHAlign = 0;
    
    /** MIDDLE is default*/
    private int valueVAlign = 1;

    /**
     * Supplies edge color, width and pattern for blocks and label borders, and the fill color too
     * when fillOn is false.
     */
    private LineAttrs lineStyle = new LineAttrs();
    /**
     * Cycled by modulo when coloring blocks, so it must hold at least one color before a connect
     * or a legend request.
     */
    public Color[] colorList;
    /**
     * Fill for block values that LayoutOverlayParser.isMissing reports as missing.
     */
    public Color missingColor=null;

    /**
     * COLOR_BY_BLOCK colors each block by its value; COLOR_BY_ALT alternates fillStyle and
     * altFillStyle over non-missing blocks and removes this overlay from the fill legend.
     */
    public static final int COLOR_BY_BLOCK = 0;
    public static final int COLOR_BY_ALT = 1;
    private int fillType = COLOR_BY_BLOCK;

    /**
     * fillStyle's transparency is applied to every block fill; its color is the first alternating
     * color under COLOR_BY_ALT.
     */
    private FillAttrs fillStyle = new FillAttrs();
    private FillAttrs altFillStyle = new FillAttrs();

    /**
     * When true, every in-range observation starts a new block even if its value repeats, and each
     * value is placed at its own data position.
     */
    private boolean repeatValue = false;

    /**
     * Values of valueFitStrategy: SHRINK lowers one font size for the whole overlay, TRUNCATE
     * shortens each string to its block, SPLIT wraps only strings wider than their block,
     * SPLITALWAYS wraps every string, and NONE leaves text unchanged because no fit branch matches
     * it.
     */
    public static final int TRUNCATE = 0;
    public static final int SHRINK = 1;
    public static final int SPLIT = 2;
    public static final int SPLITALWAYS = 3;
    public static final int NONE = 4;
    private int valueFitStrategy = SHRINK;


    /**
     * -1 means the value font's own size is used; makeBlocks sets a smaller size under SHRINK.
     */
    private int scaledValueFontSize = -1;
    /**
     * Track, across every group, the block whose text width divided by its length is largest; for
     * example 120 pixels of text over an 80-pixel block gives 1.5, and makeBlocks shrinks the font
     * until that text takes under 95% of that length.
     */
    private double maxDensity = 0;
    private String theValue = null;
    private double theLength = 0.0;

    /**
     * Set by setLabel, which also renames every group.
     */
    private String label = null;

    /**
     * numericX is true for a Double XVALUE column unless discreteX is on, in which case
     * connectVars moves it into numericDiscreteX and clears it.
     */
    private boolean numericX;
    /**
     * A numeric LABEL column sorts by raw value, truncates to "*" and is never split.
     */
    private boolean numericLabel;
    private boolean numericGroup;
    private boolean numericBlockLabel;
    /**
     * Set by updateNetworkElements; once true, the numeric path no longer aborts on a negative
     * block length.
     */
    private boolean dynamic = false;


    /**
     * LinkedHashMap keeps groups in insertion order, which is the order bands are stacked and grid
     * labels are listed.
     */
    private HashMap blockPlotGroups = new LinkedHashMap();

    /**
     * When true, a missing block value is kept like any other value; when false,
     * continueMissingBlock lets the current block run on through observations whose block value is
     * missing.
     */
    private boolean missingBreak = true;

    /**
     * Once set, makeDiscreteBlocks skips the uniqueness check, so the non-unique block warning is
     * printed at most once per overlay.
     */
    private boolean dataWarning = false;
    /**
     * Reset by makeBlocks and set when a numeric value is truncated to "*", so the note prints
     * once per build.
     */
    private boolean valueTruncationWarning = false;

    /**
     * Passed to splitLabel together with valueSplitCharDrop whenever values are wrapped.
     */
    private char[] valueSplitChar = {' '};

    private boolean valueSplitCharDrop = true;

    /**
     * maxValueHeight is the tallest display text of the group being built and is copied into that
     * group; totalValueHeight and totalBlockHeight sum the per-group value and block heights in
     * makeBlocks.
     */
    private int maxValueHeight;
    private int totalValueHeight;
    private int totalBlockHeight;

    /**
     * Part of the reserved height that the blocks leave unused,
     * added to the block height so the blocks fill the plotting area.
     */
    private int blockHeightADJ = 0;

    /**
     * Ordering values for classOrder and blockOrder; only ASCENDING and DESCENDING cause a sort,
     * passed on as 1 and 2, and the others leave data order.
     */
    public static final int DATA = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;
    public static final int REVERSEDATA = 3;

    /**
     * classOrder sorts the groups; blockOrder sorts block values before colors are assigned and
     * legend entries listed.
     */
    private int classOrder = DATA;
    private int blockOrder = DATA;

    /**
     * When true and x is numeric, connectVars sorts observations by ascending raw x before blocks
     * are built.
     */
    private boolean sortXValues = false;

    /**
     * Read by connectVars and loadBlockPlotGroups, so it applies at the next setModel.
     */
    public void setClassOrder(int order){
        classOrder = order;
    }

    public int getClassOrder(){
        return classOrder;
    }

    /**
     * Read during connect and legend building, so it applies at the next connect or legend
     * request.
     */
    public void setBlockOrder(int order){
        blockOrder = order;
    }

    public int getBlockOrder(int order){
        return blockOrder;
    }

    /**
     * Read by connectVars and applies only to numeric x.
     */
    public void setSortXValues(boolean b){
        sortXValues = b;
    }

    public boolean isSortXValues(){
        return sortXValues;
    }

    public void setValueSplitChar(char[] schars){
        valueSplitChar = schars;
    }

    public char[] getValueSplitChar(){
        return valueSplitChar;
    }

    public void setValueSplitCharDrop(boolean b){
        valueSplitCharDrop = b;
    }

    public boolean isValueSplitCharDrop(){
        return valueSplitCharDrop;
    }

    public boolean isMissingBreak(){
        return missingBreak;
    }

    public void setMissingBreak(boolean b){
        missingBreak = b;
    }

    /**
     * Builds a continuous range for numeric x, an ordinal range for discrete x from a numeric
     * column and a discrete range otherwise, then fires a dimension-1 range event with the old and
     * new ranges; with no x variable the range becomes null.
     */
    protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        if (xvalueVar != null) {
            if (numericX) {
                newRange = makeContinuousRange((NumericVariable)xvalueVar, Roles.XVALUE, !xUnionAllPages);
            }
            else {
                if (numericDiscreteX)
                    newRange = makeOrdinalRange( (StringVariable) xvalueVar, xvalueVar.getUniqueValueCount(), numericXVar,
                                                Roles.XVALUE, !xUnionAllPages);
                else
                    newRange = makeDiscreteRange( (StringVariable) xvalueVar, xvalueVar.getUniqueValueCount(),
                                                 Roles.XVALUE, !xUnionAllPages);
            }
            newRange.setLabel(xvalueVar.getLabel());
        }
        // Keeps the previous object when the ranges are equal, so the event carries the same
        // instance as both old and new.
        if ((newRange != null) && newRange.equals(oldRange))
            newRange = oldRange;

        setFormat(newRange, Roles.XVALUE);
        xRange = newRange;
        fireRangeEvent((byte)1, oldRange, newRange);
    }

    /**
     * Only dimension 1 has a range; the y side is placed from encoder limits alone.
     */
    public DataRange getDataRange(byte dimension) {
        switch (dimension) {
            case 1:
                return xRange;
            default:
                return null;
        }
    }

    /**
     * A new root discards any elements built on the previous one; networkRoot2 is later created on
     * this same channel.
     */
    public void setChannel(Channel channel) {
        networkRoot = new NetworkRoot(channel);
    }


    /**
     * Builds the network lazily; if connectNetwork fails nothing is drawn and needConnect stays
     * set, so the next draw retries.
     */
    public void draw(Graphics g) {
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();

        if (needConnect)
            if (!connectNetwork())
                return;
        networkRoot.draw(channel, false);
    }

    /**
     * Also connects when needed, so whichever of draw and drawNoneClipped runs first builds both
     * roots.
     */
    public void drawNoneClipped(Graphics g) {
        if (networkRoot2 == null)
            return;
        Channel channel = networkRoot2.getChannel();

        if (needConnect)
            if (!connectNetwork())
                return;
        networkRoot2.draw(channel, false);
    }

    /**
     * Draws with the selection flag set but never connects, so selecting before the first
     * successful connect draws nothing.
     */
    public void select() {
        if (networkRoot == null)
            return;
        if (needConnect)
            return;
        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }

    /**
     * A null or non-position encoder fails the instanceof test and is ignored; an equal encoder
     * causes no rebuild, and any other dimension still marks the network for reconnecting.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1) {
            if ( !(encoder instanceof PositionEncoder) )
                return;
            if (encoder!=null && encoder.equals(xEncoder))
                return;
            xEncoder = (PositionEncoder)encoder;
        }
        else if (dimension == 2) {
            if ( !(encoder instanceof PositionEncoder) )
                return;
            if (encoder!=null && encoder.equals(yEncoder))
                return;
            yEncoder = (PositionEncoder)encoder;
        }
        needConnect = true;
    }

    /**
     * connectVars must run before updateXRange, because the range is built from the x variable it
     * binds.
     */
    public void setModel(CRD aModel) {
        super.setModel(aModel);

        connectVars();
        updateXRange();
    }


    /**
     * Returns false, leaving needConnect set, when there is no x variable, range or encoder, when
     * the encoder's value map does not match the x kind, or when block building fails.
     */
    protected boolean connectNetwork() {
        if ( (xvalueVar==null) || (xRange==null) )
            return false;
        if (xEncoder == null)
            return false;

        // With repeatValue, value text is forced to the block start for numeric x and the centre
        // for discrete x unless JUSTIFICATION_START was chosen; the change persists in
        // valueHAlign.
        if ( repeatValue && numericX && (valueHAlign != JUSTIFICATION_START) ) {
            valueHAlign = 0;
        }

        if ( repeatValue && !numericX && (valueHAlign != JUSTIFICATION_START)) {
            valueHAlign = 1;
        }

        // The mapper type must match the value map type, since makeBlocksPerGroup and
        // makeDiscreteBlocks cast xvalueMapper to the concrete class.
        ValueMap map = null;
        if ( (xvalueVar != null) && (xEncoder != null) ) {
            map = xEncoder.getValueMap();
            if (numericX) {
                if (!(map instanceof ContinuousRangeToNumericMap) )
                    return false;
                if ( !(xvalueMapper instanceof ContinuousRangeToNumericMapper) )
                    xvalueMapper = new ContinuousRangeToNumericMapper();
                ((ContinuousRangeToNumericMapper)xvalueMapper).setMap( (ContinuousRangeToNumericMap)map );
            }
            else {
                if (!(map instanceof StringToNumericMap) )
                    return false;
                if ( !(xvalueMapper instanceof StringToNumericMapper) )
                    xvalueMapper = new StringToNumericMapper();
                ((StringToNumericMapper)xvalueMapper).setMap( (StringToNumericMap)map );
            }
        }
        else {
            xvalueMapper = null;
        }

        // Gives the x variable the x range's format, so the formatted values
        // getFirstIndexInXVarible compares with the map's labels use the same format.
        SASFormat format = xEncoder.getInput().getFormat();
        if ( format != null && xvalueVar != null)
            xvalueVar.setFormat(new GTKFormat(format));

        // Feeds raw x values into the mapper, whose output is what blocks are positioned with.
        if (numericX)
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
        else
            ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);

        // All groups' block vectors are computed before any element is removed, so a failed build
        // such as unsorted x leaves the previous elements in place.
        if( makeBlocks() != 0 )
            return false;

        // Both roots are emptied because every element is rebuilt for each group below.
        networkRoot.removeAllElements();

        if (networkRoot2!=null){
            networkRoot2.removeAllElements();
        }

        // Assigns colors by first appearance over all observations; for example block values B, A,
        // B, missing give B colorList[0], A colorList[1], and the missing value missingColor
        // without advancing colorCnt.
        colorMap.clear();
        colorCnt = 0;
        StringVariable colVar = (StringVariable)connectCategory(Roles.LABEL, true);
        Variable xVar = connectRaw(Roles.XVALUE);
        Variable rawBVar = connectRaw(Roles.LABEL);
        // Sets a sort on the raw variable for numeric labels and on the category variable
        // otherwise, with 1 for ascending and 2 for descending.
        if ( blockOrder == ASCENDING || blockOrder == DESCENDING){
            int sort = blockOrder == ASCENDING ? 1 : 2;
            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(colVar);
            vp.addVariable(xVar);
            vp.addVariable(rawBVar);
            if (numericLabel){
                vp.setSort(rawBVar, sort);
            }else{
                vp.setSort(colVar, sort);
            }
        }

        // An observation counts when its x is present or x is discrete with missing categories
        // shown, and its block value is present or missingBreak is on.
        for( int i = 0; i < colVar.getValueCount(); i++) {
            if(!xVar.isMissing(i) || (!numericX && missingCategoryOn) ) {
                if(!rawBVar.isMissing(i) || (!continueMissingBlock(i, rawBVar)) ) {
                    try {
                        // Padded keys match the padded strings stored in blockValue, which
                        // connectNetworkPerGroup looks up.
                        String val = getPaddedValue(colVar.value.getValue(i));
                        if( !colorMap.containsKey(val) ) {
                            if(!LayoutOverlayParser.isMissing(val.trim(), numericLabel)) {
                                Color c = applyDataTransparency(colorList[colorCnt % colorList.length], fillStyle.getTransparency());
                                colorMap.put(val, c);
                                ++colorCnt;
                            }else{
                                Color c = applyDataTransparency(missingColor, fillStyle.getTransparency());
                                colorMap.put(val, c);
                            }
                        }
                    } catch(MissingValueException e){}
                }
            }
        }

        // One slot per group, filled with each group's outsideLabel for the grid label entries.
        RasterLabel[] blockLabels = new RasterLabel[blockPlotGroups.size()];

        // For overlayJustification 1 each group is placed at the current base and the base then
        // grows; otherwise the base starts past the whole overlay and shrinks before each group,
        // so in both schemes the first group lies nearest the y encoder's upper limit. With a
        // 300-pixel overlay, bottomReservedSpace 10 and three 100-pixel groups, bases are 210, 110
        // and 10.
        if (xvalueMapper != null){
            Iterator iter = blockPlotGroups.values().iterator();
            int overlayBase_sav = overlayBase;
            if (overlayJustification != 1)
                overlayBase += getTheOverlayHeight();
            if (overlayJustification == 0)
                overlayBase += bottomReservedSpace;
            int rn = 0;
            while(iter.hasNext()){
                BlockPlotPerGroup currentGroup = (BlockPlotPerGroup)iter.next();

                blockStart = currentGroup.blockStart;
                blockLength = currentGroup.blockLength;
                valuePosition = currentGroup.valuePosition;
                displayValue = currentGroup.displayValue;
                blockValue = currentGroup.blockValue;
                blockProbePipe = currentGroup.blockProbePipe;
                blockLabelProbePipe = currentGroup.blockLabelProbePipe;
                colorIndex = currentGroup.colorIndex;

                blockLabel = currentGroup.groupID;

                // The inherited probe is pointed at this group's probe so blocks.setUserData hands
                // it on.
                probe = currentGroup.probe;

                // Restores this group's own text height, which getValueHeight returns for
                // inner-margin split values.
                maxValueHeight = currentGroup.maxValueHeight;

                if (overlayJustification == 1)
                    connectNetworkPerGroup();

                if (overlayJustification == 1)
                    overlayBase += getBlockHeight();
                else
                     overlayBase -= getBlockHeight();


                if (overlayJustification != 1)
                    connectNetworkPerGroup();

                 blockHeightADJ = 0;

                 blockLabels[rn++] = outsideLabel;
            }
            overlayBase = overlayBase_sav;
        }

        // Only left and right positions feed the grid label entries; top and bottom labels stay in
        // networkRoot2.
        if (displayGridLabel) {
            if (labelPosition == LABEL_LEFT && gridLabelEntryL != null) {
                gridLabelEntryL.addLabel(blockLabels, getID());
            }else if (labelPosition == LABEL_RIGHT && gridLabelEntryR != null) {
                gridLabelEntryR.addLabel(blockLabels, getID());
            }
        }
        // Cleared only after a complete build, so any earlier return makes the next draw try
        // again.
        needConnect = false;
        return true;
    }


    /**
     * Builds the current group's color mapping and its Rectangle, value RasterLabel, outside label
     * and label border; it reads only the cursor fields, so connectNetwork must point them at the
     * group first.
     */
    private void connectNetworkPerGroup() {

        // Under COLOR_BY_ALT each block's key is its position as a string, so every block gets its
        // own color entry even when values repeat.
        StringVector altValue = new StringVector();
        StringToColorMapper colorMapper = new StringToColorMapper();
        if (fillType == COLOR_BY_ALT)
            colorMapper.input.connectFrom(altValue);
        else
            colorMapper.input.connectFrom(blockValue);

        StringToColorMap cmap = new StringToColorMap();
        ArrayList mappedValue = new ArrayList();
        // Counts only blocks whose start can be read, so the alternation under COLOR_BY_ALT skips
        // blocks whose start throws MissingValueException.
        int blockNo = -1;

        for (int j = 0; j < blockValue.getValueCount(); j++) {
            boolean validBlock;
            try {
                blockStart.getValue(j);
                validBlock = true;
                blockNo++;
            } catch(MissingValueException e){
                validBlock = false;
            }

            int i = xEncoder.isReversed()?blockValue.getValueCount() - 1 - j:j; // if xEncoder is reversed, mimic its behavior so the indexes of the color
                                                                                // matches the ones just drawn.
            try {
                String val;

                if (fillType == COLOR_BY_ALT) {
                    // Walking backward, inserting at the front keeps altValue in the same order as
                    // the drawn blocks.
                    val = Integer.toString(j);
                    if (xEncoder.isReversed()){
                        altValue.insertValueAt(val, 0); // since we're walking the list backward.
                    }
                    else
                        altValue.addValue(val);
                }else {
                    val = blockValue.getValue(i);
                }

                // Each key enters cmap once, so a value repeated in later blocks keeps its first
                // color.
                if (!mappedValue.contains(val)) {

                    Color c;
                    // For non-missing blocks 0, 1 and 2 the fills are fillStyle, altFillStyle,
                    // fillStyle.
                    if (fillType == COLOR_BY_ALT) {
                        if (blockNo%2 == 0)
                            c = applyDataTransparency(fillStyle);
                        else
                            c = applyDataTransparency(altFillStyle);
                    }else {
                        // Without an index variable the connect-wide colorMap keeps colors
                        // consistent across groups; a value not yet seen takes the next colorList
                        // color and is remembered for later groups.
                        if (colorIndex == null){
                            if(colorMap.containsKey(val))
                                c = (Color)colorMap.get(val);
                            else{
                                c = applyDataTransparency(colorList[colorCnt%colorList.length], fillStyle.getTransparency());
                                colorMap.put(val, c);
                                ++colorCnt;
                            }
                        }else{
                            // The index is 1-based: with four colors, index 1 gives colorList[0]
                            // and index 5 gives (5 - 1) % 4 = 0, colorList[0] again.
                            c = applyDataTransparency(colorList[(int)(colorIndex.getValue(i) - 1)%colorList.length],
                                    fillStyle.getTransparency());
                        }
                    }


                    cmap.add(val, c);
                    mappedValue.add(val);
                }
            } catch (MissingValueException mve) {
            }
        }

        colorMapper.setMap(cmap);

        // Dropping the BLOCK attribute map under COLOR_BY_ALT keeps attribute colors from
        // replacing the alternation.
        if (fillType == COLOR_BY_ALT)
            removeAttrVar("BLOCK");

        // When a BLOCK attribute map exists it receives this group's block values and the color
        // mapper, and its fillColor output supplies the block colors below.
        DiscreteAttrMapper blockAttrMapper =
                hasAttrVar("BLOCK")? (DiscreteAttrMapper)getAttrVarMapper("BLOCK") :null;

        if (blockAttrMapper != null) {
            blockAttrMapper.setTrimOn(true);
            blockAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
            blockAttrMapper.setUseFillTransparency(useFillTransparency);
            blockAttrMapper.variable = blockValue;
            blockAttrMapper.fillColorMapper = colorMapper;
        }


        if (xvalueMapper != null) {
            if (fillOn || edgeOn) {

                // Positions and widths come straight from blockStart and blockLength, already in
                // pixel units from the x mapper.
                blocks = new Rectangle();
                blocks.set2D(true);

                blocks.origin.setValue(5);
                blocks.coordX.connectFrom(blockStart);
                blocks.sizeX.connectFrom(blockLength);

                // Overlay justification 1 measures down from the y encoder's upper limit and the
                // other values up from its lower limit; for LABEL_BOTTOM the y moves by the label
                // height from the lower limit, or by the value height instead of the block height
                // from the upper limit.
                if( overlayJustification == 2 ) {
                    if(labelPosition == LABEL_BOTTOM) {
                        blocks.coordY.setValue((yEncoder.getLowerLimit() + overlayBase + getLabelHeight()));
                    }
                    else {
                      blocks.coordY.setValue((yEncoder.getLowerLimit() + overlayBase));
                    }
                } else if( overlayJustification == 1 ) {
                    if(labelPosition == LABEL_BOTTOM) {
                            blocks.coordY.setValue((yEncoder.getUpperLimit() - overlayBase - getValueHeight()));
                    }
                    else {
                        blocks.coordY.setValue((yEncoder.getUpperLimit() - overlayBase - getBlockHeight()));
                    }
                } else {
                    if(labelPosition == LABEL_BOTTOM) {
                        blocks.coordY.setValue((yEncoder.getLowerLimit() + overlayBase + getLabelHeight()));
                    }
                    else {
                      blocks.coordY.setValue((yEncoder.getLowerLimit() + overlayBase));
                    }
                }


                // With a label row above or below, the rectangle covers only the value row; with a
                // side label it covers the whole block height.
                if ((labelPosition == LABEL_TOP || labelPosition == LABEL_BOTTOM))
                    blocks.sizeY.setValue(getValueHeight());
                else
                    blocks.sizeY.setValue(getBlockHeight());


                // The attribute map's colors are copied into a ColorVector, one per block value.
                if (fillOn) {
                    if (blockAttrMapper != null) {
                        ColorVector cv = new ColorVector();
                        for (int i = 0; i < blockValue.size(); i++) {
                            try {
                                cv.addValue( blockAttrMapper.fillColor.getValue(i) );
                            } catch (MissingValueException mve) {}
                        }
                        blocks.color.connectFrom(cv);
                    }
                    else
                        blocks.color.connectFrom(colorMapper);
                    blocks.edgeColor.setValue(applyDataTransparency(lineStyle.getColor()));
                }
                else {
                    // With fill off, the line color is also used as the fill color, so only edges
                    // show.
                    blocks.color.setValue(applyDataTransparency(lineStyle.getColor()));
                    blocks.edgeColor.setValue(applyDataTransparency(lineStyle.getColor()));
                }
                blocks.fillOn.setValue(fillOn);
                blocks.edgeOn.setValue(edgeOn);
                blocks.edgeWidth.setValue(lineStyle.getWidth());
                blocks.edgePattern.setValue(lineStyle.getLinePattern());
                blocks.setUserData(probe); // this will allow the polygon marker to pass it's probe to the FCrect in the chart
                networkRoot.addElement(blocks);
            }

            // Value text is anchored at valuePosition; its y is set from the vertical alignment,
            // justification and label position. For example, with lower limit 0, base 100, block
            // height 40 and a side label, the middle alignment gives y = 120.
            if (valueOn) {
                values = new RasterLabel();
                values.transform.translateX.connectFrom(valuePosition);
                // JUSTIFICATION_START is drawn with justification 1 while its anchor is the block
                // start computed in makeBlocksPerGroup.
                if (valueHAlign == JUSTIFICATION_START)
                    values.horizontalJustification.setValue(1);
                else
                    values.horizontalJustification.setValue(valueHAlign);

                switch (valueVAlign) {
                    case 0:
                        if (overlayJustification == 0) {
                            if (labelPosition == LABEL_TOP)
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()));
                            else
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()));
                        }
                        break;
                    case 1:
                        if (overlayJustification == 2) {
                            if (labelPosition == LABEL_TOP)
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()*0.5));
                            else if (labelPosition == LABEL_BOTTOM)
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getLabelHeight() + getValueHeight()*0.5));
                            else
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()*0.5));
                        }else if (overlayJustification == 1){
                            if (labelPosition == LABEL_TOP)
                                values.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase -getLabelHeight() - getValueHeight()*0.5));
                            else if (labelPosition == LABEL_BOTTOM)
                                values.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase -getValueHeight()*0.5));
                            else
                                values.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase -getBlockHeight()*0.5));

                        }else{
                            if (labelPosition == LABEL_TOP)
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()*0.5));
                            else if (labelPosition == LABEL_BOTTOM)
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getLabelHeight() + getValueHeight()*0.5));
                            else
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()*0.5));
                        }
                        break;
                    case 3:
                        if (overlayJustification == 0) {
                            if (labelPosition == LABEL_BOTTOM)
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase+ getLabelHeight()));
                            else
                                values.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase  ));

                        }
                        break;
                    default:
                        break;
                }
                values.verticalJustification.setValue(valueVAlign);
                values.string.connectFrom(displayValue);
                values.color.setValue(valueStyle.getColor());
                Font fnt = valueStyle.getFont();
                values.fontName.setValue(fnt.getFamily());
                values.fontStyle.setValue(fnt.getStyle());
                // A positive size from SHRINK replaces the style's size, so all value text in the
                // overlay uses one size.
                if (scaledValueFontSize > 0)
                    values.fontSize.setValue(scaledValueFontSize);
                else
                    values.fontSize.setValue(fnt.getSize());
                networkRoot.addElement(values);
            }

            // A fresh label is created per group; it is added to networkRoot2 only when not going
            // to the grid label entries, which connectNetwork handles.
            if (labelOn) {
                outsideLabel = new RasterLabel();
                if (networkRoot2 == null)
                    networkRoot2 = new NetworkRoot(networkRoot.getChannel());
                if (!displayGridLabel)
                    networkRoot2.addElement(outsideLabel);
                // Top and bottom labels start at the plot's left edge after leftReservedSpace;
                // side labels sit at the x encoder's lower or upper limit, or, in grid label mode,
                // at the grid entry's width or 0 with y measured within the entry's height.
                switch (labelPosition) {
                    case LABEL_TOP:
                        outsideLabel.transform.translateX.setValue((xEncoder.getLowerLimit() + leftReservedSpace));
                         if (overlayJustification == 2) {
                            outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()));
                        }else if (overlayJustification == 1){
                             outsideLabel.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase - getLabelHeight()));
                        }else
                             outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()));

                        outsideLabel.horizontalJustification.setValue(0);
                        outsideLabel.verticalJustification.setValue(3);
                        break;
                    case LABEL_BOTTOM:
                        outsideLabel.transform.translateX.setValue((xEncoder.getLowerLimit() + leftReservedSpace));
                         if (overlayJustification == 2) {
                            outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getLabelHeight()));
                        }else if (overlayJustification == 1){
                             outsideLabel.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase - getValueHeight()));
                        }   else
                             outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getLabelHeight()));

                        outsideLabel.horizontalJustification.setValue(0);
                        outsideLabel.verticalJustification.setValue(0);
                        break;
                    case LABEL_LEFT:
                        if (displayGridLabel && gridLabelEntryL != null) {
                            outsideLabel.transform.translateX.setValue(gridLabelEntryL.getWidth());

                            if (overlayJustification == 2) {
                                outsideLabel.transform.translateY.setValue(overlayBase + getBlockHeight()*0.5);
                            }
                            else if (overlayJustification == 1 ){
                                 outsideLabel.transform.translateY.setValue(gridLabelEntryL.getHeight()-overlayBase - getBlockHeight()*0.5);
                            }   else {
                                outsideLabel.transform.translateY.setValue(overlayBase + getBlockHeight()*0.5);
                            }

                        }
                        else {
                            outsideLabel.transform.translateX.setValue((xEncoder.getLowerLimit()));

                            if (overlayJustification == 2) {
                                outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()*0.5));
                            }
                            else if (overlayJustification == 1 ){
                                 outsideLabel.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase -getBlockHeight()*0.5));
                            }   else {
                                outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()*0.5));
                            }

                        }

                        outsideLabel.horizontalJustification.setValue(2);
                        outsideLabel.verticalJustification.setValue(1);
                        break;
                    case LABEL_RIGHT:

                        if (displayGridLabel && gridLabelEntryR != null) {
                            outsideLabel.transform.translateX.setValue(0.0);

                            if (overlayJustification == 2) {
                                outsideLabel.transform.translateY.setValue(overlayBase + getBlockHeight()*0.5);
                            }
                            else if (overlayJustification == 1 ){
                                outsideLabel.transform.translateY.setValue(gridLabelEntryR.getHeight() -overlayBase - getBlockHeight()*0.5);
                            } else{
                                outsideLabel.transform.translateY.setValue(overlayBase + getBlockHeight()*0.5);
                            }

                        }
                        else {
                            outsideLabel.transform.translateX.setValue((xEncoder.getUpperLimit()));

                            if (overlayJustification == 2) {
                                outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()*0.5));
                            }
                            else if (overlayJustification == 1 ){
                                outsideLabel.transform.translateY.setValue((yEncoder.getUpperLimit()-overlayBase -getBlockHeight()*0.5));
                            }   else {
                                outsideLabel.transform.translateY.setValue((yEncoder.getLowerLimit()+overlayBase + getBlockHeight()*0.5));
                            }

                        }
                        outsideLabel.horizontalJustification.setValue(0);
                        outsideLabel.verticalJustification.setValue(1);
                        break;
                    default:
                        break;
                }
                // One space on each side, matching the width getLabelMargin measures.
                outsideLabel.string.setValue(" " + blockLabel.trim() + " ");
                outsideLabel.color.setValue(labelStyle.getColor());
                Font fnt = labelStyle.getFont();
                outsideLabel.fontName.setValue(fnt.getFamily());
                outsideLabel.fontStyle.setValue(fnt.getStyle());
                outsideLabel.fontSize.setValue(fnt.getSize());
                // A border outlines the label row across the plot; for a lower limit of 0, upper
                // limit 500 and reserved spaces 10 and 20 it starts at x 10 and is 470 wide.
                // Without groups it is one label font line high, otherwise getLabelHeight high.
                if (labelPosition == LABEL_TOP || labelPosition == LABEL_BOTTOM) {
                    Rectangle labelBorder = new Rectangle();
                    labelBorder.set2D(true);
                    networkRoot2.addElement(labelBorder);

                    FontMetrics fm = StatGraph.getFontMetrics(fnt);
                    int borderheight = groupVar==null?fm.getHeight():getLabelHeight();
                    int offset = groupVar==null?fm.getHeight():0;

                    labelBorder.origin.setValue(5);
                    labelBorder.coordX.setValue((xEncoder.getLowerLimit() + leftReservedSpace));
                    if (labelPosition == LABEL_TOP){
                        if (overlayJustification == 2) {
                            labelBorder.coordY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()));
                        }else if (overlayJustification == 1){
                            labelBorder.coordY.setValue((yEncoder.getUpperLimit()-overlayBase - getLabelHeight()));
                        }else
                             labelBorder.coordY.setValue((yEncoder.getLowerLimit()+overlayBase + getValueHeight()));

                    }else{
                        if (overlayJustification == 2){
                            labelBorder.coordY.setValue((yEncoder.getLowerLimit()+overlayBase));
                        }else if (overlayJustification == 1){
                            labelBorder.coordY.setValue((yEncoder.getUpperLimit()-overlayBase - getBlockHeight()));
                        }
                        else
                            labelBorder.coordY.setValue((yEncoder.getLowerLimit()+overlayBase) - offset);
                    }
                    labelBorder.sizeX.setValue(xEncoder.getUpperLimit() - xEncoder.getLowerLimit() - leftReservedSpace - rightReservedSpace);
                    labelBorder.sizeY.setValue(borderheight);

                    labelBorder.color.setValue(applyDataTransparency(lineStyle.getColor()));
                    labelBorder.edgeColor.setValue(applyDataTransparency(lineStyle.getColor()));

                    labelBorder.fillOn.setValue(false);
                    labelBorder.edgeOn.setValue(true);
                    labelBorder.edgeWidth.setValue(lineStyle.getWidth());
                    labelBorder.edgePattern.setValue(lineStyle.getLinePattern());

                }
            }
        }
    }


    /**
     * Trims, then pads the side facing the block edge: "  Ab " gives " Ab" for 0, "Ab " for 2 and
     * " Ab " for 1; these padded strings are the keys used for block comparisons and colors.
     */
    private String getPaddedValue(String value) {
        if (valueHAlign == JUSTIFICATION_START)
            return value.trim();
        else if (valueHAlign == 0)
            return " " + value.trim();
        else if (valueHAlign == 2)
            return value.trim() + " ";
        else
            return " " + value.trim() + " ";
    }

    /**
     * Fits text into len pixels: numeric labels become "*" and flag the note; when even "X..."
     * does not fit, the first two or one characters that fit are kept, or nothing; otherwise
     * characters are dropped and "..." appended until it fits, so "Monday" becomes "Mon...", then
     * "Mo...", then "M...".
     */
    private String getTruncatedValue(String value, FontMetrics fm, double len) {
        if (valueHAlign == JUSTIFICATION_START)
            return value;

        String str = value;
        if (fm.stringWidth(value) > len) {
            if (numericLabel) {
                valueTruncationWarning = true;
                return "*";
            }

            if (len < fm.stringWidth("X...")) {
                if (str.length() > 1 && fm.stringWidth(str.substring(0, 2)) < len) {
                    return str.substring(0, 2);
                } else if (str.length() > 0 && fm.stringWidth(str.substring(0, 1)) < len) {
                    return str.substring(0, 1);
                } else {
                    return str.substring(0, 0);
                }
            }

            for (int i = str.length()-1; fm.stringWidth(str) > len && i >= 0; --i) {
                str = value.substring(0, i-2) + "...";
            }

        }
        return str;
    }

    /**
     * Wraps through splitLabel and makeMultiLineLabel when SPLITALWAYS is set or the trimmed text
     * is wider than splitWidth; a splitWidth of -1 makes every value wrap.
     */
    private String getSplitValue(String value, FontMetrics fm, double splitWidth) {
        String str = value;
        boolean splitAlways = valueFitStrategy == SPLITALWAYS;
        if (splitAlways || fm.stringWidth(value.trim()) > splitWidth) {
            // split
            str = makeMultiLineLabel(
                splitLabel(value.trim(), splitAlways,
                           splitWidth, valueSplitCharDrop,
                           valueSplitChar, fm), true);
        }
        return str;
    }

    /**
     * Resets the shared accumulators, builds every group's blocks, sums their heights, works out
     * the height adjustment and the SHRINK font size, then gives every group a fresh probe; it
     * returns -1 as soon as one group fails.
     */
    private int makeBlocks(){

        maxDensity = 0;
        theValue = null;
        theLength = 0.0;
        totalValueHeight = 0;
        totalBlockHeight = 0;
        valueTruncationWarning = false;

        Iterator iter = blockPlotGroups.values().iterator();
        while(iter.hasNext()){
            BlockPlotPerGroup currentGroup = (BlockPlotPerGroup)iter.next();
            blockStart = currentGroup.blockStart;
            blockLength = currentGroup.blockLength;
            valuePosition = currentGroup.valuePosition;
            displayValue = currentGroup.displayValue;
            blockValue = currentGroup.blockValue;
            blockProbePipe = currentGroup.blockProbePipe;
            blockLabelProbePipe = currentGroup.blockLabelProbePipe;
            colorIndex = currentGroup.colorIndex;

            // The group's Integer indices are copied to an int array for the per-group builders.
            int n = currentGroup.valueIndices.size();
            int[] indices = new int[n];
            for (int i=0;i<indices.length;i++)
                indices[i] = ((Integer)currentGroup.valueIndices.get(i)).intValue();

            if (makeBlocksPerGroup(indices) != 0)
                return -1;
            currentGroup.maxValueHeight = maxValueHeight;
            totalValueHeight += maxValueHeight;
            totalBlockHeight += getBlockHeight();
        }

        // Leftover pixels from rounding per-group heights; for example a 301-pixel area with three
        // 100-pixel groups leaves 1.
        if (overlayJustification == 0){
            blockHeightADJ = (int)(yEncoder.getUpperLimit()-yEncoder.getLowerLimit()-topReservedSpace-bottomReservedSpace)
                - totalBlockHeight;
        }else{
            blockHeightADJ = 0;
        }

        // Width pass: when the densest text overflows its block, sizes from one below the font
        // size downward are tried until text width over length falls under 0.95; if size 6 still
        // fails, size 5 is used untested. For size 12 and 120 pixels of text in a 100-pixel block,
        // the first size under 95 pixels wins.
        if (valueFitStrategy == SHRINK) {
            // calculate new font size
            Font fn = valueStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(fn);

            String family = fn.getFamily();
            int style = fn.getStyle();
            if (maxDensity > 1.0) {
                int size = fn.getSize()-1;
                for (; size > 5; --size) {
                    fm = StatGraph.getFontMetrics(family, style, size);
                    if (fm.stringWidth(theValue)/theLength < 0.95) {
                        break;
                    }
                }
                scaledValueFontSize = size;
            } else {
                scaledValueFontSize = -1;
            }
            // fit height
            if (!isInnerMarginOverlay()) {
                int size = (scaledValueFontSize>0) ? scaledValueFontSize:fn.getSize();
                fm = StatGraph.getFontMetrics(family, style, size);
                if (fm.getHeight() > getValueHeight()) {
                    for (size = size-1; size > 5; --size) {
                        fm = StatGraph.getFontMetrics(family, style, size);
                        if (fm.getHeight()/(double)getValueHeight() < 0.95) {
                            break;
                        }
                    }
                    scaledValueFontSize = size;
                }
            }
        } else {
            scaledValueFontSize = -1;
        }

        // Fresh probes replace any set by loadBlockPlotGroups, piping the group ID when grouped,
        // the block values and, when present, the block labels.
        iter = blockPlotGroups.values().iterator();
        while(iter.hasNext()){
            BlockPlotPerGroup currentGroup = (BlockPlotPerGroup)iter.next();

            currentGroup.probe = new Probe();
            currentGroup.probe.setTrimOn(true);

            if(groupVar != null){
                StringProperty sp = new StringProperty();
                sp.setValue(currentGroup.groupID);
                currentGroup.probe.addPipe(groupVar.getLabel(), sp);
            }

            currentGroup.probe.addPipe(blockVar.getLabel(), currentGroup.blockProbePipe);
            if (blockLabelVar != null)
                currentGroup.probe.addPipe(blockLabelVar.getLabel(), currentGroup.blockLabelProbePipe);
        }

        // The truncation note matters only when value text is shown.
        if (valueOn && valueTruncationWarning){
            StatGraph.printNote(RB.getStringResource(RB_KEY, "valuenotfit.txt"));
        }

        return 0;
    }

    // continuing blocks over missing values can be turned off
    private boolean continueMissingBlock(int idx) {
        // True only when missingBreak is off, the index is valid and the raw block value is
        // missing; callers then skip that observation so the previous block runs on.
        if (idx<0 || missingBreak) return false;      // safety check
        return blockRawVar.isMissing(idx);
    }

    /**
     * Same rule for an explicitly given variable, used by the color map passes over all
     * observations.
     */
    private boolean continueMissingBlock(int idx, Variable var) {
        if (idx<0 || missingBreak) return false;      // safety check
        return var.isMissing(idx);
    }

    /**
     * Clears the current group's vectors; discrete x goes to makeDiscreteBlocks. For numeric x,
     * in-range observations are walked and each change of padded block value closes the previous
     * block at the new value's mapped x, with the first block starting at the left edge and the
     * last ending at the right. For x 1 to 4 mapped to 10, 20, 30, 40, values A, A, B, B and edges
     * 0 and 50, A covers 0 to 30 and B 30 to 50.
     */
    private int makeBlocksPerGroup(int[] indices) {

        blockStart.removeAllValues();
        blockLength.removeAllValues();
        valuePosition.removeAllValues();
        displayValue.removeAllValues();
        blockValue.removeAllValues();
        blockProbePipe.removeAllValues();
        blockLabelProbePipe.removeAllValues();

        if (colorIndex != null) {
            colorIndex.removeAllValues();
        }

        maxValueHeight = 0;

        if (!numericX) {
            return makeDiscreteBlocks(indices);
        }

        StringVariable lvar = (StringVariable) blockVar;
        ContinuousRangeToNumericMapper ctnm = (ContinuousRangeToNumericMapper) xvalueMapper;

        String lastValue = "";
        String lastLabelValue = "";
        String lastDisplayValue = "";
        double lastStart = 0.0;
        FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
        int bkno = 0;
        double firstNonMissingXValue = 0.0;
        double lastxv = 0.0;
        ((NumericVariable)xvalueVar).getValueCount();
        for( int j = 0; j < indices.length; j++ ) {
            // With a reversed encoder the group is walked backward, so blocks still come out in
            // increasing pixel order.
            int i = xEncoder.isReversed()?indices.length - 1 - j:j;
            try {
                double xv = ((NumericVariable)xvalueVar).value.getValue(indices[i]);

                ContinuousRange cr;
                // A binned range is compared through its continuous dual, since the bounds test
                // needs a ContinuousRange.
                if((Object)xEncoder.getInput() instanceof SimpleBinnedRange){
                    cr = (ContinuousRange)xEncoder.getInput().getDual();
                }else
                    cr = (ContinuousRange)xEncoder.getInput();

                // Out-of-range observations are skipped without updating lastxv, so they never
                // form or close blocks.
                if ( xv < cr.getMin() || xv > cr.getMax())
                    continue;   // out of range

                // bkno counts in-range observations; the first starts a block at the left edge
                // after leftReservedSpace.
                if (++bkno == 1) {      // first block
                    lastValue = getPaddedValue(lvar.value.getValue(indices[i]));
                    lastLabelValue = (blockLabelVar != null) ? getPaddedValue(blockLabelVar.value.getValue(indices[i])) : lastValue;
                    lastDisplayValue = lastLabelValue;
                    lastStart = xEncoder.getLowerLimit() + leftReservedSpace;
                    blockStart.addValue(lastStart);
                    if (colorIndex != null) {
                        double idx = ((NumericVariable)indexVar).value.getValue( indices[i] );
                        colorIndex.addValue(idx);
                    }
                    firstNonMissingXValue = xv;
                }else {
                    if (continueMissingBlock(indices[i])) continue;
                    String lv = getPaddedValue(lvar.value.getValue(indices[i]));
                    String blv = (blockLabelVar==null) ?"" : getPaddedValue(blockLabelVar.value.getValue(indices[i]));
                    if( repeatValue || !lv.equals(lastValue) ) {
                        // Walking backward, the boundary is the previous observation's x, which is
                        // the larger one.
                        double start = xEncoder.isReversed() ? ctnm.getValue(lastxv) : ctnm.getValue(xv);
                        blockStart.addValue(start);
                        double len = start - lastStart;
                        // A negative length whose start is inside the mapper's output range means
                        // x is not increasing; the warning is printed and the build fails, except
                        // after updateNetworkElements has set dynamic.
                        if(  !dynamic && (len < 0) && ( start>=ctnm.getOutputMin() && start<=ctnm.getOutputMax() ) ) {
                            // check if sorted
                            StatGraph.printWarning(RB.getStringResource(RB_KEY, "sort.txt"));
                            return -1;
                        }
                        // The block being closed carries the previous run's value, not the current
                        // one.
                        blockLength.addValue(len);
                        blockValue.addValue(lastValue);
                        // Only the closed block's length is known here, so the fit strategy is
                        // applied to the previous run's label now.
                        if (valueFitStrategy == SHRINK) {
                            double strLen = fm.stringWidth(lastLabelValue);
                            if (strLen/len > maxDensity) {
                                maxDensity = strLen/len;
                                theValue = lastLabelValue;
                                theLength = start - lastStart;
                            }
                            lastDisplayValue = lastLabelValue;
                        } else if (valueFitStrategy == TRUNCATE) {
                            lastDisplayValue = getTruncatedValue(lastLabelValue, fm, len);
                        } else if (isSplitValue()) {
                            lastDisplayValue = getSplitValue(lastLabelValue, fm, len);
                        }
                        maxValueHeight = Math.max(maxValueHeight, getTextHeight(fm, lastDisplayValue));

                        lastStart = start;
                        if (colorIndex != null) {
                            double idx = ((NumericVariable)indexVar).value.getValue( indices[i] );
                            colorIndex.addValue(idx);
                        }
                        displayValue.addValue(lastDisplayValue);
                        lastValue = lv;
                        lastLabelValue = (blockLabelVar!=null) ? blv : lv;
                        lastDisplayValue = lastLabelValue;
                    }
                }
                lastxv = xv;
            } catch (MissingValueException mve) {}
        }
        // A group with no in-range observations stays empty and counts as success.
        if (bkno == 0) return 0;  // no valid points
        // The last block always reaches the right edge minus rightReservedSpace.
        double len = xEncoder.getUpperLimit() - rightReservedSpace - lastStart;
        blockLength.addValue(len);
        blockValue.addValue(lastValue);
        if (valueFitStrategy == SHRINK) {
            double strLen = fm.stringWidth(lastLabelValue);
            if(strLen/len > maxDensity) {
                maxDensity = strLen/len;
                theValue = lastLabelValue;
                theLength = xEncoder.getUpperLimit() - rightReservedSpace - lastStart ;
            }
            lastDisplayValue = lastLabelValue;
        } else if (valueFitStrategy == TRUNCATE) {
            lastDisplayValue = getTruncatedValue(lastLabelValue, fm, len);
        } else if (isSplitValue()) {
            lastDisplayValue = getSplitValue(lastLabelValue, fm, len);
        }
        maxValueHeight = Math.max(maxValueHeight, getTextHeight(fm, lastDisplayValue));

        displayValue.addValue(lastDisplayValue);


        // Value anchors: with repeatValue or JUSTIFICATION_START, the first value sits at the
        // first in-range observation's mapped x and the others at their block starts; otherwise
        // valueHAlign picks block start, end or centre.
        for (int i = 0; i < blockValue.getValueCount(); ++i) {
            try {
                if (repeatValue) {
                    if (i==0)       // repeat first value at the lower margin
                        valuePosition.addValue( ctnm.getValue(firstNonMissingXValue) );
                    else// other values at the beginning of the block
                        valuePosition.addValue(blockStart.getValue(i));
                }
                else {
                    switch (valueHAlign) {
                        case 0:
                            valuePosition.addValue(blockStart.getValue(i));
                            break;
                        case 2:
                            valuePosition.addValue(blockStart.getValue(i) + blockLength.getValue(i));
                            break;
                        case 1:
                            valuePosition.addValue(blockStart.getValue(i) + blockLength.getValue(i)/2.0);
                            break;
                        case JUSTIFICATION_START:
                            if (i==0)   // repeat first value at the lower margin
                                valuePosition.addValue( ctnm.getValue(firstNonMissingXValue) );
                            else// other values at the beginning of the block
                                valuePosition.addValue(blockStart.getValue(i));
                            break;
                        default:
                            break;
                    }
                }
            } catch (MissingValueException mve) {}
        }

        // One probe entry per block: its block value and its display text.
        try {
            for (int i = 0; i< blockValue.getValueCount(); i++){
                blockProbePipe.addValue(blockValue.getValue(i));
                blockLabelProbePipe.addValue(displayValue.getValue(i));
            }
        }catch(MissingValueException e){
        }

        return 0;
    }


    /**
     * Walks the map's categories in axis order rather than the observations; each category's block
     * value comes from the group's first observation with that formatted x, and boundaries fall
     * half a stride before each category centre. With stride 40, centres 20, 60, 100, values A, A,
     * B and left edge 0, A covers 0 to 80 and B from 80 to the right edge.
     */
    private int makeDiscreteBlocks(int[] indices) {

        StringVariable lvar = (StringVariable) blockVar;
        StringToNumericMapper stnm = (StringToNumericMapper) xvalueMapper;
        String lastValue = "";
        String lastLabelValue = "";
        String lastDisplayValue = "";
        double lastStart = 0.0;
        double lastPosition = 0.0;
        FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());

        double stride = stnm.getStrideValue();
        try {
            for (int i = 0; i < stnm.getUniqueValueCount(); ++i) {
                String uv;
                try {
                    // A null label stands for the missing category, which getFirstIndexInXVarible
                    // matches to a missing x.
                    uv = stnm.label.getValue(i);
                } catch (MissingValueException e) {
                    uv = null;
                }
                // check if block value unique for each category value
                if (!dataWarning)
                    isBlockValueUnique(uv, indices);

                    int obs = getFirstIndexInXVarible(uv, indices);
                    // A category with no observation in this group gets an empty block value and a
                    // NaN block start.
                    String lv = (obs<0) ? "" // missing
                            :getPaddedValue(lvar.value.getValue(obs));
                    String blv = "";
                    if (obs>=0 && blockLabelVar!=null)
                        blv = getPaddedValue(blockLabelVar.value.getValue(obs));
                    double lp = stnm.uniqueValue.getValue(i);
                    if (i == 0) {
                        lastValue = lv;
                        lastLabelValue = (blockLabelVar!=null) ? blv : lv;
                        lastDisplayValue = lastLabelValue;
                        lastPosition = lp;
                        lastStart = xEncoder.getLowerLimit() + leftReservedSpace;
                        if (obs<0)
                            blockStart.addValue(Double.NaN);
                        else
                            blockStart.addValue(lastStart);

                        if (colorIndex != null) {
                            double idx = getDiscreteColorIndex(obs);
                            colorIndex.addValue(idx);
                        }
                    } else {
                        // With no observation, obs is -1, which continueMissingBlock treats as not
                        // missing.
                        if (continueMissingBlock(obs)) continue;


                        if (repeatValue || !lv.equals(lastValue)) {
                            double start = stnm.uniqueValue.getValue(i) - stride*0.5;

                            if (obs<0)
                                blockStart.addValue(Double.NaN);
                            else
                                blockStart.addValue(start);

                            if (colorIndex != null) {
                                double idx = getDiscreteColorIndex(obs);
                                colorIndex.addValue(idx);
                            }

                            double len = start - lastStart;

                            // With repeatValue each value is centred on its category, so its text
                            // room is twice the smaller of half a stride and the length past it:
                            // stride 40 and length 120 give min(20, 100) * 2 = 40, and length 30
                            // gives 20.
                            double usableLen = repeatValue ?
                                                     Math.min(stride*0.5, len-stride*0.5)*2.0
                                                     : len;

                            // A negative length means categories were not increasing; the warning
                            // is printed and the build fails.
                            if (len < 0) {
                                // check if sorted
                                StatGraph.printWarning(RB.getStringResource(RB_KEY, "sort.txt"));
                                return -1;
                            }
                            blockLength.addValue(len);
                            if (valueFitStrategy == SHRINK) {
                                double strLen = fm.stringWidth(lastLabelValue);
                                if (strLen/usableLen > maxDensity) {
                                    maxDensity = strLen/usableLen;
                                    theValue = lastLabelValue;
                                    theLength = usableLen;
                                }
                                lastDisplayValue = lastLabelValue;
                            } else if (valueFitStrategy == TRUNCATE) {
                                lastDisplayValue = getTruncatedValue(lastLabelValue, fm, usableLen);
                            } else if (isSplitValue()) {
                                lastDisplayValue = getSplitValue(lastLabelValue, fm, usableLen);
                            }
                            maxValueHeight = Math.max(maxValueHeight, getTextHeight(fm, lastDisplayValue));
                            blockValue.addValue(lastValue);

                            displayValue.addValue(lastDisplayValue);
                            // lastPosition is the centre of the closing block's first category,
                            // the anchor for repeatValue and JUSTIFICATION_START.
                            if (repeatValue)
                                valuePosition.addValue(lastPosition);
                            else {
                                switch (valueHAlign) {
                                    case 0:
                                        valuePosition.addValue(lastStart);
                                        break;
                                    case 2:
                                        valuePosition.addValue(lastStart + len);
                                        break;
                                    case 1:
                                        valuePosition.addValue(lastStart + len/2.0);
                                        break;
                                    case JUSTIFICATION_START:
                                        valuePosition.addValue(lastPosition);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            lastStart = start;
                            lastValue = lv;
                            lastLabelValue = (blockLabelVar!=null) ? blv : lv;
                            lastDisplayValue = lastLabelValue;
                            lastPosition = lp;
                        }
                    }
            }
            // Closes the last block at the right edge minus rightReservedSpace, as in the numeric
            // path.
            double len = xEncoder.getUpperLimit() - rightReservedSpace - lastStart;
            double usableLen = repeatValue ?
                                     Math.min(stride*0.5, len-stride*0.5)*2.0
                                     : len;

            blockLength.addValue(len);
            if (valueFitStrategy == SHRINK) {
                double strLen = fm.stringWidth(lastLabelValue);
                if(strLen/usableLen > maxDensity) {
                    maxDensity = strLen/usableLen;
                    theValue = lastLabelValue;
                    theLength = usableLen;
                }
                lastDisplayValue = lastLabelValue;
            } else if (valueFitStrategy == TRUNCATE) {
                lastDisplayValue = getTruncatedValue(lastLabelValue, fm, usableLen);
            } else if (isSplitValue()) {
                lastDisplayValue = getSplitValue(lastLabelValue, fm, usableLen);
            }
            maxValueHeight = Math.max(maxValueHeight, getTextHeight(fm, lastDisplayValue));
            blockValue.addValue(lastValue);
            displayValue.addValue(lastDisplayValue);
            if (repeatValue)
                valuePosition.addValue(lastPosition);
            else {
                switch (valueHAlign) {
                    case 0:
                        valuePosition.addValue(lastStart);
                        break;
                    case 2:
                        valuePosition.addValue(lastStart + len);
                        break;
                    case 1:
                        valuePosition.addValue(lastStart + len/2.0);
                        break;
                    case JUSTIFICATION_START:
                        valuePosition.addValue(lastPosition);
                        break;
                    default:
                        break;
                }
            }
        } catch (MissingValueException mve) {}

        for (int i = 0; i< blockValue.getValueCount(); i++){
            try{
                blockProbePipe.addValue(blockValue.getValue(i));
                blockLabelProbePipe.addValue(displayValue.getValue(i));
            }catch(MissingValueException e){}
        }
        return 0;
    }


    /**
     * Missing observations and missing indices fall back to 1, which selects colorList[0].
     */
    private double getDiscreteColorIndex(int obs) {
        if (obs < 0)
            return 1.0;
        try {
            return ((NumericVariable)indexVar).value.getValue(obs);
        } catch (MissingValueException e) {
            return 1.0;
        }
    }

    /**
     * Returns the first group observation whose trimmed formatted x equals the category label, the
     * first one with missing x when the label is null, or -1 when none matches.
     */
    private int getFirstIndexInXVarible(String uv, int[] indices) {
        StringVariable xvar = (StringVariable) xvalueVar;
        for( int i = 0; i < indices.length; i++ ) {
            try {
                String str = StringToNumericMap.trimTrailing( xvar.formattedValue.getValue(indices[i]) );
                if (!str.equals(uv)) continue;
                return indices[i] ;
            }catch (MissingValueException e) {
                //missing; return first missing index if any
                if (uv==null)
                    return indices[i];
            }
        }
        return -1;
    }


    /**
     * Among the group's observations in category uv, compares block values with the first one
     * found; the first conflict sets dataWarning and prints the warning once.
     */
    private boolean isBlockValueUnique(String uv, int[] indices) {
        StringVariable xvar = (StringVariable) xvalueVar;
        StringVariable bvar = (StringVariable) blockVar;
        int num= 0;
        String lastBStr = "";
        for( int i = 0; i < indices.length; i++ ) {
            try {
                String str = xvar.formattedValue.getValue(indices[i]);
                String bStr = bvar.value.getValue(indices[i]);
                if (!str.equals(uv)) continue;
                if (num==0) {
                    ++num;
                    lastBStr = bStr;
                }else {
                     //more than one
                    if (bStr.equals(lastBStr)) continue;

                    dataWarning = true;
                    // write warning
                    StatGraph.printWarning(RB.getStringResource(RB_KEY, "nonuniqueblock.txt"));
                    return false;
                }
            }catch (MissingValueException e) {}
        }
        return true;
    }


   /**
     * Get maximum width for split values
     * @return maximum width for split values
     */
    private int getMaxSplitValueWidth() {
        StringVariable lvar = (StringVariable)blockVar;
        FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
        int width = 0;
        for( int i = 0; i < lvar.getUniqueValueCount(); i++ ) {
            try {
                String v = lvar.uniqueValue.getValue( i );
                // Passing -1 makes getSplitValue wrap every value, so the width reflects the split
                // form whatever the strategy.
                String sv = getSplitValue(v, fm, -1);
                width = Math.max(width, getTextWidth(fm, sv));
            } catch(MissingValueException e) {}

        }

        return width;
    }


    /**
     * Only the x dimension asks for an offset. For numeric x it is nonzero only under
     * JUSTIFICATION_START, where the first value hangs past the lower margin; for discrete x it is
     * one category's width, the usable width divided by the larger of StatGraph.MPC and the
     * category count, so 400 pixels over 8 categories gives 50 when MPC is at most 8.
     */
    public double getPreferredOffset(byte dimension) {
        if (dimension == 1)
            if( numericX ) {
                if( valueHAlign==BlockOverlay.JUSTIFICATION_START ) {
                    if (isSplitValue())
                        return getMaxSplitValueWidth();

                    int nchars = ScatterOverlay.getMaxStringLength(model, Roles.LABEL, null);
                    FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
                    StringBuffer sb = new StringBuffer(nchars);
                    // Longest label length in "W" characters estimates the widest text; 3
                    // characters measure "WWW".
                    for (int i = 0; i < nchars; ++i) sb = sb.append("W");
                    return fm.stringWidth(sb.toString());
                }
                return 0.0;
            } else {
                ValueMap vm = xEncoder.getValueMap();
                if( !(vm instanceof StringToNumericMap) ) return 0.0;
                int n = Math.max(StatGraph.MPC, ((StringToNumericMap)vm).getUniqueValueCount());
                double scale;
                if( n > 1 ) {
                    scale = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit() - leftReservedSpace - rightReservedSpace)/n;
                    scale += discreteOffsetPadding ? (2*StatGraph.getExtraPadding()) : 0;
                } else {
                    // A single category gets a quarter of the usable width.
                    scale = 0.25*(xEncoder.getUpperLimit() - xEncoder.getLowerLimit() - leftReservedSpace - rightReservedSpace);
                }
                if( valueHAlign==BlockOverlay.JUSTIFICATION_START ) {
                    // Split values
                    if (isSplitValue())
                        return getMaxSplitValueWidth();

                    int nchars = ScatterOverlay.getMaxStringLength(model, Roles.LABEL, null);
                    FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
                    StringBuffer sb = new StringBuffer(nchars);
                    for (int i = 0; i < nchars; ++i) sb = sb.append("W");
                    return Math.max(scale, fm.stringWidth(sb.toString()));
                }
                return scale;
            }
        return 0.0;
    }


    /**
     * Grid label mode moves the label margin here instead of into the outer margin.
     */
    public Insets getGridLabelMargin() {
        if (displayGridLabel)
            return getLabelMargin();
        else
            return super.getGridLabelMargin();
    }


    // if displayGridLabel return zero margin
    public Insets getPreferredOuterMargin() {
        // In grid label mode the labels live in the grid entries, so no outer margin is needed.
        if (displayGridLabel )
            return new Insets(0, 0, 0, 0);
        return getLabelMargin();
    }

    /**
     * Top and bottom labels need one label font line, but only outside inner margins and without
     * groups; side labels need the widest padded group ID. An unrecognised position returns null.
     */
    public Insets getLabelMargin(){
        if (!labelOn || blockVar==null) return zeroInsets;
        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
        int h = fm.getHeight();

        Iterator iter = blockPlotGroups.values().iterator();
        int w = 0;
        while(iter.hasNext()) {
            BlockPlotPerGroup currentGroup = (BlockPlotPerGroup) iter.next();
            blockLabel = currentGroup.groupID;
            w = Math.max(fm.stringWidth(" " + blockLabel.trim() + " "), w);
        }
        Insets in = null;
        switch (labelPosition) {
            case LABEL_TOP:
                if (isInnerMarginOverlay() || groupVar!=null)
                    in = new Insets(0, 0, 0, 0);
                else
                    in = new Insets(h, 0, 0, 0);
                break;
            case LABEL_BOTTOM:
                if (isInnerMarginOverlay() || groupVar!=null)
                    in = new Insets(0, 0, 0, 0);
                else
                    in = new Insets(0, 0, h, 0);
                break;
            case LABEL_LEFT:
                in = new Insets(0, w, 0, 0);
                break;
            case LABEL_RIGHT:
                in = new Insets(0, 0, 0, w);
                break;
            default:
                break;
        }
        return in;
    }

    /**
     * Split values need the real block texts to know heights, so that path builds blocks;
     * otherwise every group has the same height.
     */
    public int getOverlayMargin() {
        if (isSplitValue())
            return getOverlayMarginWithSplitValues();
        return getBlockHeight() * blockPlotGroups.size();
    }

    /**
     * For overlay justification 0, the available height is shared among groups, in proportion to
     * each group's text height when split values have been measured: 300 pixels with value heights
     * 40 and 20 gives the first group 300 / 60 * 40 = 200. Otherwise it is a value row plus a top
     * or bottom label row, or the taller of the two for a side label.
     */
    public int getBlockHeight() {
        if( overlayJustification == 0 ) {
            if (isSplitValue() && (totalValueHeight!=0))
                return (int)(((yEncoder.getUpperLimit() - yEncoder.getLowerLimit()-topReservedSpace-bottomReservedSpace)
                              /(double)totalValueHeight) * maxValueHeight + 0.5) + blockHeightADJ;
            return (int)((yEncoder.getUpperLimit() - yEncoder.getLowerLimit()-topReservedSpace-bottomReservedSpace)/ (double)blockPlotGroups.size() + 0.5) + blockHeightADJ;
        }else{
            int height = 0;
            if (valueOn || blockVar !=null)
                height = getValueHeight();
            if (labelOn||labelToGridLabel){
                int h = getLabelHeight();
                switch (labelPosition) {
                    case LABEL_TOP:
                    case LABEL_BOTTOM:
                        height += h;
                        break;
                    case LABEL_LEFT:
                    case LABEL_RIGHT:
                        height = Math.max(h, height);
                        break;
                    default:
                        break;
                }
            }
        return height;
        }
    }

    // get overlay height
    private int getTheOverlayHeight() {
        if( overlayJustification == 0) {
            return (int)(yEncoder.getUpperLimit() - yEncoder.getLowerLimit() - topReservedSpace - bottomReservedSpace);
        } else {
            return totalBlockHeight;
        }
    }

    /**
     * Inside an inner margin the label row is one label font line; otherwise it is whatever the
     * value row leaves of the block.
     */
    private int getLabelHeight() {
        if (isInnerMarginOverlay()) {
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            return fm.getHeight();
        }
        return getBlockHeight()- getValueHeight();
    }

    /**
     * Inside an inner margin the value row is the current group's tallest split text or one value
     * font line; otherwise it is half the block when grouped with a top or bottom label, else the
     * whole block.
     */
    private int getValueHeight() {
        if (isInnerMarginOverlay()) {
            if (isSplitValue())
                return maxValueHeight;
            else {
                FontMetrics fm = StatGraph.getFontMetrics(valueStyle.getFont());
                return fm.getHeight();
            }
        }
        if(groupVar!=null && (labelPosition != LABEL_LEFT && labelPosition != LABEL_RIGHT))
            return (int)(getBlockHeight()*0.5);
        else
            return getBlockHeight();
    }

    /**
     * Numeric labels never split, and SPLIT is turned off by JUSTIFICATION_START while SPLITALWAYS
     * is not.
     */
    private boolean isSplitValue() {
        return !numericLabel
                && ((valueFitStrategy == SPLIT && valueHAlign!=JUSTIFICATION_START) ||
                     valueFitStrategy == SPLITALWAYS);
    }


    /**
     * Sets up the x mapper as connectNetwork does, because heights depend on the actual wrapped
     * text; it then builds every group and sums their heights, which getValueHeight derives from
     * each group's maxValueHeight. Returns 0 when setup or a build fails.
     */
    private int getOverlayMarginWithSplitValues() {

        if (xvalueVar == null || xEncoder == null)
            return 0;

        ValueMap map = xEncoder.getValueMap();
        if (numericX) {
            if (!(map instanceof ContinuousRangeToNumericMap) )
                return 0;
            if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper ))
                xvalueMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper)xvalueMapper).setMap( (ContinuousRangeToNumericMap)map );
        }
        else {
            if (!(map instanceof StringToNumericMap) )
                return 0;
            if ( !(xvalueMapper instanceof StringToNumericMapper) )
                xvalueMapper = new StringToNumericMapper();
            ((StringToNumericMapper)xvalueMapper).setMap( (StringToNumericMap)map );
        }

        SASFormat format = xEncoder.getInput().getFormat();
        if ( format != null && xvalueVar != null)
            xvalueVar.setFormat(new GTKFormat(format));

        if (numericX)
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
        else
            ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);


        totalBlockHeight = 0;

        Iterator iter = blockPlotGroups.values().iterator();
        while(iter.hasNext()) {

            BlockPlotPerGroup currentGroup = (BlockPlotPerGroup)iter.next();

            blockStart = currentGroup.blockStart;
            blockLength = currentGroup.blockLength;
            valuePosition = currentGroup.valuePosition;
            displayValue = currentGroup.displayValue;
            blockValue = currentGroup.blockValue;
            blockProbePipe = currentGroup.blockProbePipe;
            blockLabelProbePipe = currentGroup.blockLabelProbePipe;
            colorIndex = currentGroup.colorIndex;

            int n = currentGroup.valueIndices.size();
            int[] indices = new int[n];
            for (int i=0;i<indices.length;i++)
                indices[i] = ((Integer)currentGroup.valueIndices.get(i)).intValue();

            if (currentGroup.splitValueMap == null)
                currentGroup.splitValueMap = new HashMap();
            if (makeBlocksPerGroup(indices) != 0)
                return 0;

            totalBlockHeight += getBlockHeight();
        }

        return totalBlockHeight;
    }


    /**
     * Binds each role's variable, leaving optional roles null; when a where expression, a numeric
     * x sort or a group sort applies, all variables are registered with one VariableProcessor;
     * finally observations are grouped.
     */
    protected void connectVars() {
        CRD crd = model;

        if (crd.isAvailable(Roles.XVALUE)) {
            // A Double column is numeric; other column classes are handled as strings.
            numericX = crd.getColumnClass(Roles.XVALUE) == Double.class;

            if (!discreteX)
                xvalueVar = connectRaw(Roles.XVALUE);
            else
                xvalueVar = connectCategory(Roles.XVALUE, missingCategoryOn);

            // For numeric x shown as categories, a numeric copy is kept with the column's format,
            // or DataModel.defaultFormat when it has none.
            if (numericX && discreteX) {
                numericXVar = new NumericVectorVariable();
                ((NumericVectorVariable)numericXVar).connectFrom(crd.getDoubleColumn(Roles.XVALUE));
                SASFormat fmt = ((ColumnMetadata)crd.getColumnLabel(Roles.XVALUE)).getFormat();

                if(fmt == null)
                    fmt = DataModel.defaultFormat;
                numericXVar.setFormat(new GTKFormat(fmt));
            }

            // Discrete x is always handled through the string path; numericDiscreteX records that
            // its column was numeric, for the ordinal range.
            if (discreteX) {
                numericDiscreteX = numericX;
                numericX = false;
            }



        } else
            xvalueVar = null;


        // Category values with missing kept decide the blocks; the raw variable gives the missing
        // flags.
        if (crd.isAvailable(Roles.LABEL)) {
            numericLabel = crd.getColumnClass(Roles.LABEL) == Double.class;
            blockVar = connectCategory(Roles.LABEL, true);
            blockRawVar = connectRaw(Roles.LABEL);
        } else
            blockVar = null;

        if (crd.isAvailable(Roles.GROUPINDEX)) {
            indexVar = connectRaw(Roles.GROUPINDEX);
        } else {
            indexVar = null;
        }
        if (crd.isAvailable(Roles.GROUP)){
            groupVar = connectRaw(Roles.GROUP);
            numericGroup = crd.getColumnClass(Roles.GROUP) == Double.class;
        } else
            groupVar = null;

        //
        // Add get block label
        //
        if (crd.isAvailable(Roles.SEGMENT)){
            numericBlockLabel = crd.getColumnClass(Roles.SEGMENT) == Double.class;
            blockLabelVar = (StringVariable)connectCategory(Roles.SEGMENT, true);
        } else
            blockLabelVar = null;

        // Registered with the processor so URL values stay in step with the other variables.
        Variable urlVar = connectCategory(Roles.URL, false);

        // vp should contain the minimum required variables for all the networks
        // check if a reordering is needed.
        VariableProcessor vp = null;
        if ( (crd.whereExpression != null) || ((numericX && sortXValues) ||
              ((groupVar != null) && ( classOrder == ASCENDING || classOrder == DESCENDING))) ) {

            vp = new VariableProcessor();
            // Chained sorting applies only when numeric x sorting and a group sort are both
            // requested; every variable then goes through addVarToVP with a separate x sort
            // variable.
            boolean chainedSort = numericX && sortXValues && (groupVar != null) &&
             ( classOrder == ASCENDING || classOrder == DESCENDING );

            if (chainedSort) {
                Variable sortVar = ((numericXVar != null) || (xvalueVar instanceof NumericVariable)) ?
                                   connectRaw(Roles.XVALUE) :
                                   connectCategory(Roles.XVALUE, missingCategoryOn);
                xvalueVar = addVarToVP(vp, xvalueVar, sortVar, 1);
                if (numericXVar != null)
                    numericXVar = (NumericVariable) addVarToVP(vp, numericXVar, sortVar, 1);
                blockVar = addVarToVP(vp, blockVar, sortVar, 1);
                blockRawVar = addVarToVP(vp, blockRawVar, sortVar, 1);
                if (indexVar != null)
                    indexVar = addVarToVP(vp, indexVar, sortVar, 1);

                if (groupVar != null) {
                    groupVar = addVarToVP(vp, groupVar, sortVar, 1);
                    if ( classOrder == ASCENDING || classOrder == DESCENDING )  {
                        int sort = classOrder == ASCENDING ? 1 : 2;
                        vp.setSort(groupVar, sort);
                        groupVar.setSortByFormattedValues(!numericGroup);
                    }
                }
                if (blockLabelVar != null)
                    blockLabelVar = (StringVariable)addVarToVP(vp, blockLabelVar, sortVar, 1);

                if (urlVar != null)
                    urlVar = addVarToVP(vp, urlVar, sortVar, 1);


                addCRDWhereClause(vp, sortVar, 1);

            } else {
                vp.addVariable(xvalueVar);
                if (numericXVar != null)
                    vp.addVariable(numericXVar);
                vp.addVariable(blockVar);
                vp.addVariable(blockRawVar);
                if (indexVar != null)
                    vp.addVariable(indexVar);
                if (groupVar != null) {
                    vp.addVariable(groupVar);
                    if ( classOrder == ASCENDING || classOrder == DESCENDING ){
                        int sort = classOrder == ASCENDING ? 1 : 2;
                        vp.setSort(groupVar, sort);
                        groupVar.setSortByFormattedValues(!numericGroup);
                    }
                }
                if (blockLabelVar != null)
                    vp.addVariable(blockLabelVar);
                if (urlVar != null) vp.addVariable(urlVar);
                // Without group sorting, numeric x is sorted ascending by raw value rather than
                // formatted value.
                if (numericX && sortXValues) {
                    vp.setSort(xvalueVar, 1);
                    xvalueVar.setSortByFormattedValues(false);
                }
                addCRDWhereClause(vp);
            }
        }

        // Runs last so grouping reads the variables after the processor setup.
        loadBlockPlotGroups();

    }

    public Encoder getEncoder(byte dimension) {
        switch (dimension) {
            case 1:
                return xEncoder;
            case 2:
                return yEncoder;
            default:
                return null;
        }
    }


    /**
     * Repeats connectNetwork's first-appearance pass with local state and unpadded keys, so
     * building a legend leaves the drawing color map untouched.
     */
    private HashMap getGlobalColorMap() {
        //
        // Construct color map, consistent with LegendItem if FILL = BLOCK
        //
        HashMap colorMap = new HashMap();

        int colorCnt = 0;
        StringVariable colVar = (StringVariable)connectCategory(Roles.LABEL, true);
        Variable xVar = connectRaw(Roles.XVALUE);
        Variable rawBVar = connectRaw(Roles.LABEL);
        if ( blockOrder == ASCENDING || blockOrder == DESCENDING){
            int sort = blockOrder == ASCENDING ? 1 : 2;
            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(colVar);
            vp.addVariable(xVar);
            vp.addVariable(rawBVar);
            if (numericLabel){
                vp.setSort(rawBVar, sort);
            }else{
                vp.setSort(colVar, sort);
            }
        }

        for( int i = 0; i < colVar.getValueCount(); i++) {
            if(!xVar.isMissing(i) || (!numericX && missingCategoryOn) ) {
                if(!rawBVar.isMissing(i) || (!continueMissingBlock(i, rawBVar)) ) {
                    try {
                        String val = colVar.value.getValue(i);
                        if( !colorMap.containsKey(val) ) {
                            if(!LayoutOverlayParser.isMissing(val, numericLabel)){
                                Color c = applyDataTransparency(colorList[colorCnt % colorList.length], fillStyle.getTransparency());
                                colorMap.put(val, c);
                                ++colorCnt;
                            }else{
                                Color c = applyDataTransparency(missingColor, fillStyle.getTransparency());
                                colorMap.put(val,c);
                            }
                        }
                    }catch(MissingValueException e){}
                }
            }
        }

        return colorMap;
    }

    //----------------------------------------
    // Legend interfaces
    //----------------------------------------

    public String[] getGroupValues() {
        // Fills are listed only when shown and not alternating, matching hasLegend.
        if (fillType != COLOR_BY_ALT && fillOn)
            return getUniqueGroupValues( Roles.LABEL );
        else
            return (new String[0]);
    }


    /**
     * Keeps the unique block values present in the map, in unique-value order, sorted first when
     * blockOrder asks; entries line up with getFillColors(colorMap).
     */
    public String[] getGroupValues(HashMap colorMap) {
        // block name for each color
        if (fillType != COLOR_BY_ALT && fillOn) {
            String[] gv = new String[colorMap.size()];
            StringVariable blockVar = (StringVariable)connectCategory(Roles.LABEL, true);
            if ( blockOrder == ASCENDING || blockOrder == DESCENDING){
                int sort = blockOrder == ASCENDING ? 1 : 2;
                Variable rawBlockVar = connectRaw(Roles.LABEL);
                VariableProcessor vp = new VariableProcessor();
                vp.addVariable(blockVar);
                vp.addVariable(rawBlockVar);
                if (numericLabel){
                    vp.setSort(rawBlockVar, sort);
                }else
                    vp.setSort(blockVar, sort);
            }
            int ii = 0;
            for( int i = 0; i < blockVar.getUniqueValueCount(); i++) {
                try {
                    if (colorMap.containsKey(blockVar.uniqueValue.getValue(i))) {
                        gv[ii] = blockVar.uniqueValue.getValue(i);
                        ii++;
                    }
                }catch(MissingValueException mve){}
            }
            return gv;
        } else {
            return (new String[0]);
        }
    }

    /**
     * Colors by unique-value position rather than first appearance; a BLOCK attribute map color
     * takes precedence when it has one, and with an index variable the first occurrence's 1-based
     * index picks the color.
     */
    public Color[] getFillColors() {
        if (fillType != COLOR_BY_ALT && fillOn) {
            StringVariable blockVar = (StringVariable)connectCategory(Roles.LABEL, true);

            HashMap colorMap = new HashMap();

            for( int i = 0; i < blockVar.getUniqueValueCount(); i++) {
                try {
                    String val = blockVar.uniqueValue.getValue(i);
                    Color c = applyDataTransparency(colorList[i % colorList.length], getAttrTransparency(fillStyle));
                    colorMap.put(val, c);
                }catch(MissingValueException e){}
            }

            NumericVariable indexVar = (model.isAvailable(Roles.GROUPINDEX))?(NumericVariable)connectRaw(Roles.GROUPINDEX):null;

            Color[] fc = new Color[blockVar.getUniqueValueCount()];
            for( int i = 0; i < fc.length; i++) {
                try {
                    if (indexVar == null) {
                        if (hasAttrVar("BLOCK")) {
                            DiscreteAttrMapper blockAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("BLOCK");
                            Color c = blockAttrMapper.getFillColor(blockVar.uniqueValue.getValue(i));
                            if (c!=null) {
                                if (useFillTransparency)
                                    fc[i] = applyDataTransparency(c, getAttrTransparency(fillStyle));
                                else
                                    fc[i] = applyTransparency(c, blockAttrMapper.getFillTransparency(blockVar.uniqueValue.getValue(i)));
                            }else {
                                fc[i] = (Color)colorMap.get(blockVar.uniqueValue.getValue(i));
                            }
                        }else {
                            fc[i] = (Color)colorMap.get(blockVar.uniqueValue.getValue(i));
                        }
                    } else {
                        int obs = blockVar.getFirstOccurringValueIndex( i );
                        int idx = (int)indexVar.value.getValue(obs) - 1;
                        fc[i] = applyDataTransparency(colorList[idx % colorList.length], getAttrTransparency(fillStyle));
                    }
                }catch(MissingValueException mve){}
            }
            return fc;
        } else {
            return (new Color[0]);
        }
    }


    public Color[] getFillColors(HashMap colorMap) {
        // block name for each color
        if (fillType != COLOR_BY_ALT && fillOn) {
            // Follows getGroupValues(colorMap)'s filtering and order, so fc[ii] belongs to gv[ii].
            Color[] fc = new Color[colorMap.size()];
            StringVariable blockVar = (StringVariable)connectCategory(Roles.LABEL, true);
            NumericVariable indexVar = model.isAvailable(Roles.GROUPINDEX) ?
                    (NumericVariable)connectRaw(Roles.GROUPINDEX) : null;

            if ( blockOrder == ASCENDING || blockOrder == DESCENDING){
                int sort = blockOrder == ASCENDING ? 1 : 2;
                Variable rawBlockVar = connectRaw(Roles.LABEL);
                VariableProcessor vp = new VariableProcessor();
                vp.addVariable(blockVar);
                vp.addVariable(rawBlockVar);
                if (indexVar != null)
                    vp.addVariable(indexVar);
                if (numericLabel){
                    vp.setSort(rawBlockVar, sort);
                }else
                    vp.setSort(blockVar, sort);
            }

            int ii = 0;
            for( int i = 0; i < blockVar.getUniqueValueCount(); i++) {
                try {
                    if (colorMap.containsKey(blockVar.uniqueValue.getValue(i))) {
                        if (indexVar == null) {
                            if (hasAttrVar("BLOCK")) {
                                DiscreteAttrMapper blockAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("BLOCK");
                                Color c = blockAttrMapper.getFillColor(blockVar.uniqueValue.getValue(i));
                                if (c!=null) {
                                    if (useFillTransparency)
                                        fc[ii] = applyDataTransparency(c, getAttrTransparency(fillStyle));
                                    else
                                        fc[ii] = applyTransparency(c, blockAttrMapper.getFillTransparency(blockVar.uniqueValue.getValue(i)));
                                }else {
                                    fc[ii] = (Color)colorMap.get(blockVar.uniqueValue.getValue(i));
                                }
                            }else {
                                fc[ii] = (Color)colorMap.get(blockVar.uniqueValue.getValue(i));
                            }
                        } else {
                            int obs=blockVar.getFirstOccurringValueIndex(i);
                            // 1-based index, as in connectNetworkPerGroup: index 1 gives
                            // colorList[0].
                            int idx = (int)indexVar.value.getValue( obs ) - 1;
                            fc[ii] = applyDataTransparency(colorList[idx % colorList.length], getAttrTransparency(fillStyle));
                        }
                        ii++;
                    }
                }catch(MissingValueException mve){}
            }
            return fc;
        } else {
            return (new Color[0]);
        }
    }


    public int[] getLinePatterns() {
        // Every block shares one line style, so each legend list has a single entry reused by
        // modulo.
        return new int[] {lineStyle.getLinePattern()};
    }

    public int[] getLineWidths() {
        return new int[] {lineStyle.getWidth()};
    }

    public Color[] getLineColors() {
        // An empty array with edges off lets getLegendItems build legend items without line
        // attributes.
        return (isEdgeOn())?new Color[] {applyDataTransparency(lineStyle.getColor())}:new Color[]{};
    }

    public boolean isEdgeOn() {
        return edgeOn;
    }

    public void setEdgeOn(boolean edgeOn) {
        this.edgeOn = edgeOn;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setFillOn(boolean fillOn) {
        this.fillOn = fillOn;
    }


    public boolean isLabelOn() {
        return labelOn;
    }

    public void setLabelOn(boolean labelOn) {
        this.labelOn = labelOn;
    }

    public boolean isValueOn() {
        return valueOn;
    }

    public void setValueOn(boolean valueOn) {
        this.valueOn = valueOn;
    }


    public int getValueHAlign() {
        return valueHAlign;
    }

    public void setValueHAlign(int valueHAlign) {
        this.valueHAlign = valueHAlign;
    }

    public TextStyle getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(TextStyle labelStyle) {
        this.labelStyle = labelStyle;
    }

    public TextStyle getValueStyle() {
        return valueStyle;
    }

    public void setValueStyle(TextStyle valueStyle) {
        this.valueStyle = valueStyle;
    }


    public int getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(int labelPosition) {
        this.labelPosition = labelPosition;
    }

    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineAttrs lineStyle) {
        this.lineStyle = lineStyle;
    }


    public int getFillType() {
        return fillType;
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    public int getValueVAlign() {
        return valueVAlign;
    }

    public void setValueVAlign(int valueVAlign) {
        this.valueVAlign = valueVAlign;
    }

    public FillAttrs getAltFillStyle() {
        return altFillStyle;
    }

    public void setAltFillStyle(FillAttrs altFillStyle) {
        this.altFillStyle = altFillStyle;
    }

    public FillAttrs getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(FillAttrs fillStyle) {
        this.fillStyle = fillStyle;
    }

    public boolean isRepeatValue() {
        return repeatValue;
    }

    public void setRepeatValue(boolean repeatValue) {
        this.repeatValue = repeatValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;

        Iterator iter = blockPlotGroups.values().iterator();
        while( iter.hasNext() )
            ((BlockPlotPerGroup)iter.next()).setGroupID(label);

    }
    public int getValueFitStrategy() {
        return valueFitStrategy;
    }

    public void setValueFitStrategy(int valueFitStrategy) {
        this.valueFitStrategy = valueFitStrategy;
    }

    /**
     * Recomputes block geometry, text and font size without rebuilding elements, and sets dynamic
     * so unsorted x no longer fails the build.
     */
    public void updateNetworkElements() {
        dynamic = true;
        makeBlocks();
    }

    public boolean hasLegend(int attrType) {
        // No legend at all for alternating fills or with fill off; otherwise attrType 0 always
        // counts and the others follow edgeOn or fillOn.
        if (fillType == COLOR_BY_ALT || !fillOn) return false;
        switch(attrType) {
            case 0: return true;

            case 4:
            case 5:
            case 6:
            case 10:
                return edgeOn;

            case 7:
            case 11:
                return fillOn;

            default: return false;
        }
    }

    protected int fixDefaultAttrType(int attrType) {
        // Only attrType 0 is replaced: by 10 with fill off and by 7 otherwise.
        if (attrType != 0) return attrType;
        if (!fillOn) {
            return 10;
        }else
            return 7;
    }

    //--- custom methods for fill appearance
    protected void applyFillTransparency(LegendItem[] items) {
        // Replaces each item's symbol attributes with a fill of the same color at fillStyle's
        // transparency.
        if (!fillOn || !useFillTransparency) return;

        for (int i=0;i<items.length;i++) {
            FillAttrs fa = new FillAttrs();
            fa.setColor(applyDataTransparency( items[i].getSymbolAttrs().getColor(), fillStyle.getTransparency() ) );
            items[i].setSymbolAttrs(fa);
        }
    }

    //--- custom methods for line appearance
    protected void applyLineTransparency(LegendItem[] items) {
        // Applies only to edge-only legends, copying pattern and width and applying data
        // transparency to the color.
        if (edgeOn && !fillOn && useDataTransparency) {
            for (int i=0;i<items.length;i++) {
                LineAttrs old = (LineAttrs)items[i].getSymbolAttrs();
                LineAttrs la = new LineAttrs();
                la.setColor( applyDataTransparency( old.getColor() ) );
                la.setLinePattern(old.getLinePattern());
                la.setWidth(old.getWidth());

                items[i].setSymbolAttrs(la);

            }
        }
    }


    /**
     * Labels and fill colors come from one global color map so they line up; without fill colors,
     * line-only items are built, otherwise fill items with optional edge attributes, and entries
     * from a BLOCK attribute map are merged in either case.
     */
    public LegendItem[] getLegendItems(int attrType) {

        HashMap colorMap = getGlobalColorMap();
        String[] values = getGroupValues(colorMap);
        Color[] fcolor = getFillColors(colorMap);
        if (fcolor.length == 0) {
            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();

            LegendItem entries[] = new LegendItem[values.length];
            for( int i = 0; i < entries.length; i++) {
                LineAttrs attr = new LineAttrs();
                if( lcolor.length > 0 ) attr.setColor(lcolor[i % lcolor.length]);
                if( pattern.length > 0 ) attr.setLinePattern(pattern[i % pattern.length]);
                if( width.length > 0 ) attr.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, null, values[i], null);
            }

            if (fillType == COLOR_BY_BLOCK && isLegendEntryFromAttrMap("BLOCK")) {
                entries = margeAttrMapWithPlotLegendItems(
                        (DiscreteAttrMapper)getAttrVarMapper("BLOCK"),
                        entries,
                        fillStyle, lineStyle,
                        fillOn, useFillTransparency,
                        true, true, true,
                        dataTransparency, useDataTransparency);
            }

            return entries;
        } else {
            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();

            LegendItem entries[] = new LegendItem[values.length];
            for( int i = 0; i < entries.length; i++) {
                FillAttrs attr = new FillAttrs();
                if( fcolor.length > 0 ) attr.setColor(fcolor[i % fcolor.length]);
                else attr.setColor(null);
                LineAttrs attr2 = null;
                if( lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                    attr2 = new LineAttrs();
                    attr2.setColor(lcolor[i % lcolor.length]);
                    attr2.setLinePattern(pattern[i % pattern.length]);
                    attr2.setWidth(width[i % width.length]);
                }
                entries[i] = new LegendItem(attr, attr2, values[i], null);
            }

            if (fillType == COLOR_BY_BLOCK && isLegendEntryFromAttrMap("BLOCK")) {
                entries = margeAttrMapWithPlotLegendItems(
                        (DiscreteAttrMapper)getAttrVarMapper("BLOCK"),
                        entries,
                        fillStyle, lineStyle,
                        !fillOn, useFillTransparency,
                        true, true, true,
                        dataTransparency, useDataTransparency);
            }

            return entries;
        }
    }


    //--------- header for the connections
    private String getMissingKey(){
        String key;
        // recover the key used for missing values
        if (groupVar.getFormat()!=null){
            if (numericGroup){
                key = groupVar.getFormat().format(new Double(Double.NaN)).trim();
                if (key==null || key.equals("."))
                    key = StatGraph.missingOption;
            }else {
                key = groupVar.getFormat().format(" ").trim();
                if (key==null || key.length()==0)
                    key = StatGraph.missingCharacter;
            }
        }else
            key = numericGroup?StatGraph.missingOption:StatGraph.missingCharacter;
        return key;
    }



    /**
     * Groups the observation indices by the formatted group value.
     */
    private void loadBlockPlotGroups(){
        blockPlotGroups.clear();

        if(groupVar==null) {

            String useLabel = blockVar.getLabel();
            BlockPlotPerGroup group = new BlockPlotPerGroup(useLabel);
            blockPlotGroups.put(useLabel, group);

            for (int i = 0; i < blockVar.getValueCount();i++){
                group.addValueIndex(i);
            }

        } else {

            if (uniformPlotSize) {
                Variable groupVar_global=  connectRaw(Roles.GROUP);
                if (classOrder == ASCENDING || classOrder == DESCENDING) {
                    int sort = classOrder == ASCENDING ? 1 : 2;
                    groupVar_global.setUniqueValueSort(sort);
                    groupVar_global.setSortByFormattedValues(!numericGroup);
                }
                StringPipe uv = numericGroup?((NumericVariable) groupVar_global).formattedUniqueValue:((StringVariable) groupVar_global).formattedUniqueValue;

                int num =groupVar_global.getUniqueValueCount();
                for( int i = 0; i < num; i++)
                 try {
                     String key = uv.getValue(i) ;
                     blockPlotGroups.put(key,new BlockPlotPerGroup(key));
                 }catch(MissingValueException e){ // missing
                     if (missingGroupOn) {
                         String key = getMissingKey();
                         blockPlotGroups.put(key,new BlockPlotPerGroup(key));
                     }

                 }
             }

            StringPipe uselabel = numericGroup ? ((NumericVariable)groupVar).formattedValue :((StringVariable)groupVar).formattedValue;

            for (int i=0;i<groupVar.getValueCount(); i++){

                try{

                    String key = uselabel.getValue( i );
                    BlockPlotPerGroup group = (BlockPlotPerGroup) blockPlotGroups.get(key);
                    if(group==null){
                        group = new BlockPlotPerGroup(key);
                        blockPlotGroups.put(key, group);
                    }
                    group.addValueIndex(i);

                }catch(MissingValueException mve){    // missing
                   if (missingGroupOn) {
                        String key = getMissingKey();
                        BlockPlotPerGroup group = (BlockPlotPerGroup) blockPlotGroups.get(key);
                        if(group==null){
                            group = new BlockPlotPerGroup(key);
                            blockPlotGroups.put(key,group);
                        }
                        group.addValueIndex(i);
                    }
                }
            }
        }

        // An inherited probe is shared by every group; otherwise each group gets its own probe,
        // which makeBlocks later replaces.
        Iterator iter = blockPlotGroups.values().iterator();
        while(iter.hasNext()){  // reuse an existing probe if there is one
            BlockPlotPerGroup currentGroup = (BlockPlotPerGroup)iter.next();
            if (probe != null) {
                currentGroup.setProbe(probe);
            }else{
                currentGroup.probe = new Probe();
                currentGroup.probe.setTrimOn(true);

                if(groupVar != null){
                    StringProperty sp = new StringProperty();
                    sp.setValue(currentGroup.groupID);
                    currentGroup.probe.addPipe(groupVar.getLabel(), sp);
                }

                currentGroup.probe.addPipe(blockVar.getLabel(), currentGroup.blockProbePipe);
                if (blockLabelVar != null)
                    currentGroup.probe.addPipe(blockLabelVar.getLabel(), currentGroup.blockLabelProbePipe);
            }
        }
    }
    //--------------

    /**
     * the class connect groups of the network and knows how to draw the
     * objects for groups.
     */
    class BlockPlotPerGroup {

        // block positions and values
        NumericVector blockStart = new NumericVector();
        NumericVector valuePosition = new NumericVector();
        NumericVector blockLength = new NumericVector();
        /**
         * Allocated only when indexVar is set at construction, matching the null checks in
         * makeBlocksPerGroup.
         */
        NumericVector colorIndex = null;
        StringVector displayValue = new StringVector();
        StringVector blockValue = new StringVector();
        StringVector blockProbePipe = new StringVector();
        StringVector blockLabelProbePipe = new StringVector();

        /**
         * Observation indices in data order, as Integers.
         */
        ArrayList valueIndices = new ArrayList();
        String groupID;
        Probe probe;
        int maxValueHeight; // max value height for a group
        HashMap splitValueMap; // map:original - split values

        BlockPlotPerGroup(String groupID){
            this.groupID = groupID;
            if(indexVar != null)
                colorIndex = new NumericVector();
        }

        void addValueIndex(int i){
            valueIndices.add(new Integer(i));
        }

        void setGroupID(String ID){
            this.groupID = ID;
        }

        void setProbe(Probe probe){
            this.probe = probe;
        }

    }

    public boolean isOneDimensional(){
        return true;
    }

    public boolean isDataOnHorizontalSide(){
        return true;
    }

    /**
     * Measures with overlayJustification temporarily set to 2, then restores it, so the block
     * height comes from text and label rows rather than dividing the plot height.
     */
    public int getPreferredSizeOnDataLessSide(){
        int savedJustification = overlayJustification;
        overlayJustification = 2;
        int bh = getOverlayMargin();
        overlayJustification = savedJustification;
        return bh;
    }

    public boolean isDegeneratedLegendContributor(){
        // Alternating fills carry no per-value meaning, so they are treated as a degenerate legend
        // contributor.
        return (fillType == COLOR_BY_ALT);
    }

    public String getDefaultLegendTitle(){
        if (isDegeneratedLegendContributor()) return null;
        // Uses the LABEL column's trimmed label, or its name when there is no label.
        ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.LABEL);
        return (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
    }


}
