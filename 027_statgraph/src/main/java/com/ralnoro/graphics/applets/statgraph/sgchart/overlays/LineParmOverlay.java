package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Draws one FitLineOverlay per data row that has both x and y, or one line when there is no model.
 * Most setters fan out over lines[0..numLines), and several methods read the first line, so they
 * need setModel to have built at least one line.
 */
public class LineParmOverlay extends Overlay {

    protected boolean xInterceptBased = false;
    private int nGroups = 1;
    private int numLines = 1;
    protected FitLineOverlay[] lines;

    //lineattr contains the line colors and attrs from line colors and attrs lists in graph description
    protected int cCnt;//index of the first color in lColors used by this overlay
    protected Color[] lColors;//list of line colors, which is a merge of lineattr list and graph linecolors
    protected int lCnt;//index of the first line pattern in list used by this overlay
    protected LineAttrs[] lStyles;//list line pattern, which is a merge of lineattr list and graph linepattern
    public double[] colorIndex = null;//array of color indices, one color index per set of attributes in the data set
    public double[] styleIndex = null;//array of style indices, one style index per set of attributes in the data set

    //values provided as constant parms
    public double constantSlope = Double.NaN;
    public double constantX = Double.NaN;
    public double constantY = Double.NaN;

    private int curveLabelLocation = 0; //curve label location; 1 places the labels outside the axes
    private IntegerVector curveLabelClosestAxis = null; //array of closest axes, one for each line to help layout.
    private CurveLabelLayout clLayout;
    private NetworkRoot networkRoot2;
    private boolean rotateXCurveLabels = false;
    private boolean rotateX2CurveLabels = false;

    private boolean preserveInsideLabelSpace = false; //Whether to add space for inside labels to inner margins.
    //attributes from group variable if present or all default attrs if not
    protected Color[] groupLineColors;
    protected LineAttrs[] groupLineStyles;
    private boolean labelProtected = false;
    private boolean fixedLineColor = false;
    private boolean fixedLinePattern = false;
    private LineAttrs missingLineAttrs = new LineAttrs();
    private boolean colorPriority = false;
    private int styleColorCount = 1; //number of colors defined in lineattrs. Value > 0 only applies when colorPriority = true

    private int defaultLineThickness = 1; // Default thickness of the attributes in the map.

    public boolean isFixedLineColor() {
        return fixedLineColor;
    }

    public void setFixedLineColor(boolean fixedLineColor) {
        this.fixedLineColor = fixedLineColor;
    }

    public boolean isFixedLinePattern() {
        return fixedLinePattern;
    }

    public void setFixedLinePattern(boolean fixedLinePattern) {
        this.fixedLinePattern = fixedLinePattern;
    }

    public boolean isProtectedLine() {
        return labelProtected;
    }

    public void setProtectedLine(boolean b) {
        labelProtected = b;
    }

    /** Get the layout object used by curve labels attached to points. */
    public CurveLabelLayout getCurveLabelLayout() {
        return clLayout;
    }

    /** Set the layout object used for curve labels attached to points. */
    public void setCurveLabelLayout(CurveLabelLayout l) {
        // Must be called after setModel has built the lines, because the extended flag is read
        // from the first line.
        clLayout = l;
        // The layout needs to know whether the lines use the extended bounds.
        clLayout.setExtended(lines[0].isExtreme());
    }

    public int getCurveLabelLocation() {
        return curveLabelLocation;
    }

    /** Set the location where the curve label should be displayed.
     * @param curveLabelLocation The location as defined in CurveGraph class.
     */
    public void setCurveLabelLocation(int curveLabelLocation) {
        this.curveLabelLocation = curveLabelLocation;
        // Each line is marked for reconnection so its label is laid out again.
        for (int i = 0; i < numLines; i++) {
            lines[i].setCurveLabelLocation(curveLabelLocation);
            lines[i].needConnect = true;
        }
    }

    /** Determine if this label is drawn at the beginning or end of the line. */
    public int getCurveLabelPosition() {
        // Any position other than 1 on the first line is reported as 0.
        if (lines[0].getLabelPosition() == 1) {
            return 1;
        }
        return 0;
    }

    /** Set the justification for a split curve label string. */
    public void setCurveLabelSplitJustify(int justify) {
        super.setCurveLabelSplitJustify(justify);
        for (int i = 0; i < numLines; i++) {
            lines[i].setCurveLabelSplitJustify(justify);
        }
    }

    public boolean isCurveLabeled() {
        // Only outside labels (location 1) count as curve labels here.
        if (curveLabelLocation != 1) {
            return false;
        }
        for (int i = 0; i < numLines; i++) {
            if (lines[i].getCurveLabelString() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a color from lColors, starting at cCnt and wrapping around. A per-row colorIndex
     * entry, which is 1-based, replaces the group position gi. For example, colorIndex[i] = 3 with
     * cCnt = 2 and four colors gives (2 + 2) % 4 = 0.
     */
    private java.awt.Color getIndexedColor(int i, int gi) {
        if(colorIndex != null) gi = (int) colorIndex[i] - 1;

        return lColors[(cCnt + gi)%lColors.length];
    }

    /**
     * Picks a line style in the same way, starting at lStyles[lCnt]. With colorPriority the style
     * moves on only once every styleColorCount groups, so colors cycle within each style. With
     * styleColorCount = 3 and lCnt = 0, groups 0-2 get style 0 and groups 3-5 get style 1. A count
     * of 0 falls back to one style per group and avoids dividing by zero.
     */
    private LineAttrs getIndexedStyle(int i, int gi) {
        if(styleIndex != null) gi = (int) styleIndex[i] - 1;

        if(colorPriority)
            return styleColorCount == 0 ? lStyles[(lCnt + gi) % lStyles.length]
                                        : lStyles[(lCnt + gi / styleColorCount) % lStyles.length];
        else
            return lStyles[(lCnt + gi) % lStyles.length];
    }

    public void setClipRect(Rectangle r) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setClipRect(r);
        }
    }

    public void setLabelInsideHAutomatic(boolean b) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLabelInsideHAutomatic(b);
            lines[i].needConnect = true;
        }
    }

    public void setLabelInsideVAutomatic(boolean b) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLabelInsideVAutomatic(b);
            lines[i].needConnect = true;
        }
    }

    /** Forces all line widths to be of the given width.
     * @param width The line width to set.
     */
    public void setLineWidths(int width) {
        // Stored so that groups built by a later setModel use this width when useLineThickness is
        // set or the map gives no thickness.
        defaultLineThickness = width;
        if (lines != null) {
            for (int i = 0; i < numLines; i++) {
                lines[i].getLineStyle().setWidth(width);
                lines[i].needConnect = true;
            }
        }
        if (groupLineStyles != null) {
            for (int i = 0; i < nGroups; i++) {
                groupLineStyles[i].setWidth(width);
            }
        }
    }
    
    public int[] getLineWidths() {
        int[] lw = new int[nGroups];
        for (int i = 0; i < nGroups; i++) {
            lw[i] = groupLineStyles[i].getWidth();
        }
        return lw;
    }

    /** Set the line colors.
     * @param cnt The index of the starting color.
     * @param colors The array of all possible colors to choose from.
     */
    public void setLineColors(int cnt, Color[] colors) {
        cCnt = cnt;
        lColors = colors;
        // Before setModel there are no lines. The stored values are used when setModel builds
        // them.
        if (lines == null) {
            return;
        }
        for (int i = 0; i < numLines; i++) {
            lines[i].needConnect = true;
        }
    }

    /** Set the line styles.
     * @param cnt The index of the starting style.
     * @param styles The array of all possible styles to choose from.
     */
    public void setLineStyles(int cnt, LineAttrs[] styles) {
        lCnt = cnt;
        lStyles = styles;
        if (lines == null) {
            return;
        }
        for (int i = 0; i < numLines; i++) {
            lines[i].needConnect = true;
        }
    }

    /** Returns the line colors for each line
     * @return list of line colors
     */
    public Color[] getLineColors() {
        if ((groupLineColors != null) && (groupLineColors.length > 0)) {
            Color[] cls = new Color [groupLineColors.length];
            for (int i = 0; i < cls.length; i++) {
                // Slots with no color or no style, such as the one left after a skipped missing
                // group, stay null.
                if ((groupLineColors[i] != null) && (groupLineStyles[i] != null)) {
                    cls[i] = applyDataTransparency(groupLineColors[i], groupLineStyles[i].getTransparency());
                }
            }
            return cls;
        }
        return null;
    }

    /** Returns the line patterns for each line
     * @return list of line patterns
     */
    public int[] getLinePatterns() {
        int[] lp = new int[nGroups];
        for (int i = 0; i < nGroups; i++) {
            lp[i] = groupLineStyles[i].getLinePattern();
        }
        return lp;
    }

    /** Gets just the labels which represent which group the style is applied to. */
    public String[] getGroupValues() {
         if(model!=null && model.getSrcMap().getColumn(Roles.GROUP) >= 0){
            if((groupOrder == 1) || (groupOrder == 2))
                return getUniqueGroupValues(Roles.GROUP,
                (groupOrder == 1) ? 1 : 2);
            else
                return getUniqueGroupValues(Roles.GROUP);
        }
        return new String[]{getLegendLabel()};
    }

    public String[] getLineColorValues() {
        return getGroupValues();
    }

    public String[] getLinePatternValues() {
        return getGroupValues();
    }

    /** Set whether to calc the curve label position from the coordinate bounds or from the display rectangle.
     *
     * @param b True to use the coordinate bounds.  False to use the display rectangle.
     */
    public void setExtreme(boolean b) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setExtreme(b);
            lines[i].needConnect = true;
        }
    }

    public void setTopReservedSpace(int s) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setTopReservedSpace(s);
            lines[i].needConnect = true;
        }
    }

    public void setBottomReservedSpace(int s) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setBottomReservedSpace(s);
            lines[i].needConnect = true;
        }
    }

    public void setLeftReservedSpace(int s) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLeftReservedSpace(s);
            lines[i].needConnect = true;
        }
    }

    public void setRightReservedSpace(int s) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setRightReservedSpace(s);
            lines[i].needConnect = true;
        }
    }

    public void setClipping(boolean b) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setClipping(b);
        }
    }

    public void setXInterceptBased(boolean b) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setXInterceptBased(b);
        }
    }

    public void setLabelPosition(double position) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLabelPosition(position);
            lines[i].needConnect = true;
        }
    }

    public void setUseLabelColor(boolean b) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setUseLabelColor(b);
            lines[i].needConnect = true;
        }
    }

    public void setLineStyle(LineAttrs style) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLineStyle(style);
            lines[i].needConnect = true;
        }
    }

    public TextStyle getLabelStyle() {
        return lines[0].getLabelStyle();
    }

    public void setLabelStyle(TextStyle aLabelStyle) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLabelStyle(aLabelStyle);
            lines[i].needConnect = true;
        }
    }

    public void setDefaultSlope(double aDefaultSlope) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setDefaultSlope(aDefaultSlope);
        }
    }

    public void setXValue(double x) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setXValue(x);
        }
    }

    public void setYValue(double y) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setYValue(y);
        }
    }

    public void setDefaultIntercept(double aDefaultIntercept) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setDefaultIntercept(aDefaultIntercept);
        }
    }

    public void setCurveLabelString(String aCurveLabel) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setCurveLabelString(aCurveLabel);
            lines[i].needConnect = true;
        }
    }

    public void setDataTransparency(double d){
        super.setDataTransparency(d);
        if(lines == null) return;
        for (int i = 0; i < numLines; i++) {
            lines[i].setDataTransparency(d);
        }
    }

    public void setLabelFormat(SASFormat fmt) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setLabelFormat(fmt);
            lines[i].needConnect = true;
        }
    }

    public void reconnect() {
        super.reconnect();
        for (int i = 0; i < numLines; i++) {
            lines[i].reconnect();
        }
    }

    public void addRangeChangeListener(RangeChangeListener l){
           for (int i = 0; i < numLines; i++) {
            lines[i].addRangeChangeListener(l);
        }
    }

    public DataRange getDataRange(byte dimension){
        // With several lines, the axis range is the merge of every line's range.
        if(numLines == 1){ //short cut
            return lines[0].getDataRange(dimension);
        }else{
            RangeMerger rm = new RangeMerger();
            for (int i = 0; i < numLines; i++) {
                rm.addInputRange(lines[i].getDataRange(dimension));
            }

            return rm.getOutputRange();
        }
    }

    public void setChannel(Channel channel){
        for (int i = 0; i < numLines; i++) {
            lines[i].setChannel(channel);
        }
    }

    public void select(){
        for (int i = 0; i < numLines; i++) {
            lines[i].select();
        }
    }

    public void draw(java.awt.Graphics g) {
        for (int i = 0; i < numLines; i++) {
            lines[i].draw(g);
        }
        // Outside labels are laid out only once per change. needConnect is cleared both here and
        // in drawNoneClipped.
        if (isCurveLabeled() && needConnect) {
            connectOutsideLabel();
            needConnect = false;
        }
    }

    public void drawNoneClipped(Graphics g){
        if(!isCurveLabeled()){
            return;
        }
        if (needConnect) {
            connectOutsideLabel();
            needConnect = false;
        }
        // networkRoot2 exists only after connectOutsideLabel has run.
        Channel channel = networkRoot2.getChannel();
        networkRoot2.draw(channel, false);
    }

    public void setEncoder(byte dimension, Encoder encoder) {
        for (int i = 0; i < numLines; i++) {
            lines[i].setEncoder(dimension, encoder);
        }
        if (isCurveLabeled()) {
            needConnect = true;
        }

        // Split labels are rebuilt with the first line's font whenever an encoder changes. A line
        // without a label gets a null split string.
        if (curveLabelSplit) {
            FontMetrics fm = StatGraph.getFontMetrics(lines[0].getLabelStyle().getFont());
            for (int i = 0; i < numLines; i++) {
                String label = lines[i].getCurveLabelString();
                if (label != null) {
                    label = makeMultiLineLabel(splitLabel(label, true, -1.0, curveLabelSplitCharDrop, curveLabelSplitChar, fm), true);
                }
                lines[i].setSplitCurveLabelString(label);
            }
        }
    }

    /** Set the data model.  The data model slope column will be used to set each lines slope.
     * If intercept or label columns are present they will be used to set the line intercepts and label strings.
     * @param aModel The data model to use.
     */
    public void setModel(CRD aModel) {
        // setLineColors and setLineStyles must be called before this, because every branch below
        // reads lColors or lStyles. A null model yields one default line. Otherwise there is one
        // line per data row that has both x and y.
        super.setModel(aModel);
        nGroups = 1;
        if(aModel != null){
            CRD crd = aModel;
            DataModel srcModel = crd.getSrcModel();
            RoleColumnMap map = crd.getSrcMap();
            int scol = map.getColumn(Roles.SLOPE);
            int xcol = map.getColumn(Roles.XVALUE);
            int ycol = map.getColumn(Roles.YVALUE);
            int gcol = map.getColumn(Roles.GROUP);
            int lcol = map.getColumn(Roles.CURVELABEL);

            //now process group, handle the attr map and order by
            Variable gVar = null;
            StringVectorVariable gcVar = null;
            String idLabel = null;
            int missingGroupIndex = -1;
            VariableProcessor vp = null;
            if(gcol >= 0){
                boolean numeric = (crd.getColumnClass(Roles.GROUP) == Double.class);
                gVar = connectRaw(Roles.GROUP);
                gcVar = (StringVectorVariable) connectCategory(Roles.GROUP, true);
                // Orders 1 and 2 sort the unique values, on the raw values for numeric groups and
                // on the category strings otherwise, so slot order follows the sort.
                if ((groupOrder == 1) || (groupOrder == 2)) {
                    //need to initialize the sort pattern here
                    vp = new VariableProcessor();
                    vp.addVariable(gVar);
                    vp.addVariable(gcVar);
                    int sort = (groupOrder == 1) ? 1 : 2;
                    if(gVar instanceof NumericVariable){
                        vp.setSort(gVar, sort);
                    }else{
                        vp.setSort(gcVar, sort);
                    }
                }

                gcVar.getUniqueValueCount();
                // nGroups still includes a missing value here. It is decremented after the loop
                // when that value is left out.
                nGroups = gVar.getUniqueValueCount();
                ColumnMetadata gcmd = (ColumnMetadata) srcModel.getColumnLabel(gcol);
                idLabel = gcmd.getLabel();

                //Now check to see if a style map is applied and check it
                DiscreteAttrMapper groupAttrMapper = null;
                if(hasAttrVar("GROUP"))groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");

                //Now initilize the lines atributes
                groupLineColors = new Color[nGroups];
                groupLineStyles = new LineAttrs[nGroups];
                int n2 = 0; //index of the next group slot to fill
                int gIdx = 0;
                //now initialize the group specific line colors and styles
                for (int i = 0; i < nGroups; i++) {
                    String gVal = null;
                    boolean missing = false;
                    try {
                        gVal = gcVar.uniqueValue.getValue(i);
                        // The raw value looked up here is discarded. Only whether the lookup
                        // throws MissingValueException matters, in the same way as the category
                        // lookup above.
                        if(gVar instanceof StringVariable){
                            ((StringVariable) gVar).uniqueValue.getValue(i);
                        }else{
                            ((NumericVariable) gVar).uniqueValue.getValue(i);
                        }
                    } catch (MissingValueException mve) {
                        if (!missingGroupOn) {
                            missingGroupIndex = i;
                            // Without missingGroupOn the missing value gets no slot. n2 is not
                            // advanced and gIdx is untouched, so the following groups take the
                            // colors and styles it would have used.
                            continue; //continue with the next one
                        }else{
                            missing = true;
                        }
                    }
                    // idx is a row index. It is used only by the per-row colorIndex and styleIndex
                    // tables.
                    int idx = getFirstOccurringValueIndex(gVar, i);
                    if(groupAttrMapper != null){
                        if(fixedLineColor){
                            // A fixed color always takes the first listed color, ignoring cCnt and
                            // the attribute map.
                            groupLineColors[n2] = lColors[0];
                        }else{
                            // The attribute map wins over the cycled color. A missing group with
                            // no map entry gets the color from missingLineAttrs.
                            Color c = groupAttrMapper.getLineColor(gVal);
                            if(c != null){
                                groupLineColors[n2] = c;
                            }else{
                                if (missing) {
                                    groupLineColors[n2] = missingLineAttrs.getColor();
                                } else {
                                    groupLineColors[n2] = getIndexedColor(idx, gIdx);
                                }
                            }
                        }
                        LineAttrs la = getIndexedStyle(idx, gIdx);
                        int p;
                        if (fixedLinePattern) {
                            p = lStyles[0].getLinePattern();
                        }//end if fixed line pattern
                        else {
                            // A negative pattern from the map means the map has no entry for this
                            // value.
                            p = groupAttrMapper.getLinePattern(gVal);
                            if (p < 0) {
                                if (missing) {
                                    p = missingLineAttrs.getLinePattern();
                                } else {
                                    p = la.getLinePattern();
                                }
                            }
                        }//end else
                        int lt;
                        // useLineThickness forces the default thickness over any map value. A
                        // negative map value also falls back to the default.
                        if (useLineThickness) {
                            lt = defaultLineThickness;
                        } else {
                            lt = groupAttrMapper.getLineThickness(gVal);
                            if (lt < 0) {
                                lt = defaultLineThickness;
                            }
                        }
                        groupLineStyles[n2] = new LineAttrs();
                        groupLineStyles[n2].setColor(groupLineColors[n2]);
                        groupLineStyles[n2].setLinePattern(p);
                        groupLineStyles[n2].setWidth(lt);
                        // gIdx counts only non-missing groups, so a missing group drawn with
                        // missingLineAttrs does not use up a position in the color and style
                        // cycles.
                        if (!missing) gIdx++;
                    }else{
                        // Without a map, a missing group takes the color, pattern and width from
                        // missingLineAttrs, unless the fixed flags or useLineThickness override
                        // them.
                        if (LayoutOverlayParser.isMissing(gVal, gVar instanceof NumericVariable)) {
                            if(fixedLineColor){
                                groupLineColors[n2] = lColors[0];
                            }else{
                                groupLineColors[n2] = missingLineAttrs.getColor();
                            }
                            groupLineStyles[n2] = new LineAttrs();
                            groupLineStyles[n2].setColor(groupLineColors[n2]);
                            if (fixedLinePattern) {
                                groupLineStyles[n2].setLinePattern(lStyles[0].getLinePattern());
                            } else {
                                groupLineStyles[n2].setLinePattern(missingLineAttrs.getLinePattern());
                            }
                            if (useLineThickness) {
                                groupLineStyles[n2].setWidth(defaultLineThickness);
                            } else {
                                groupLineStyles[n2].setWidth(missingLineAttrs.getWidth());
                            }
                            
                        }//end if missing
                        else {
                            if (fixedLineColor) {
                                groupLineColors[n2] = lColors[0];
                            }else{
                                groupLineColors[n2] = getIndexedColor(idx, gIdx);
                            }
                            LineAttrs la = getIndexedStyle(idx, gIdx);
                            groupLineStyles[n2] = new LineAttrs();
                            groupLineStyles[n2].setColor(groupLineColors[n2]);
                            groupLineStyles[n2].setLinePattern(la.getLinePattern());
                            groupLineStyles[n2].setWidth(la.getWidth());
                            if (fixedLinePattern) {
                                groupLineStyles[n2].setLinePattern(lStyles[0].getLinePattern());
                            }
                            if (useLineThickness) {
                                groupLineStyles[n2].setWidth(defaultLineThickness);
                            }
                            gIdx++;
                        }//end else
                    }
                    n2++;
                }
                // Only the count shrinks. The arrays keep their original length, and their last
                // slot stays null because no slot was filled for the skipped value.
                // getLinePatterns and getLineWidths walk nGroups and never reach that slot.
                // getLineColors walks the full array and leaves it null.
                if(missingGroupIndex >= 0) nGroups--; //missing group not in the group list nor group var if missing
            }else{ //group var not present
                //set all to first default color and line style
                groupLineColors = new Color[]{getIndexedColor(0, 0)};
                groupLineStyles = new LineAttrs[]{getIndexedStyle(0, 0)};
            }//end else line colors and styles

            boolean numericLabel = false;
            if(lcol >= 0){
                numericLabel = (crd.getColumnClass(Roles.CURVELABEL) == Double.class);
            }
            boolean numericGroup = false;
            int sortOrder = -1;
            short sortRole = -1;
            // The data columns are subsetted with the same group sort as the unique values, so row
            // i of each array refers to the same observation.
            if((gVar != null) && ((groupOrder == 1) || (groupOrder == 2))){
                sortRole = Roles.GROUP;
                sortOrder = (groupOrder == 1) ? 1 : 2;
                numericGroup = gVar instanceof NumericVariable;
            }

            //connect to the data
            double[] slopes = scol >= 0 ? getSubsettedDoubleColumn(Roles.SLOPE, sortRole, numericGroup, sortOrder) : null;
            double[] xints = xcol >= 0 ? getSubsettedDoubleColumn(Roles.XVALUE, sortRole, numericGroup, sortOrder) : null;
            double[] yints = ycol >= 0 ? getSubsettedDoubleColumn(Roles.YVALUE, sortRole, numericGroup, sortOrder) : null;
            String[] labels = lcol >= 0 ? getSubsettedColumnAsClassColumn(Roles.CURVELABEL, numericLabel, sortRole, numericGroup, sortOrder) : null;
            String[] sgs = (gcol >= 0) && (gVar instanceof StringVariable) ? getSubsettedStringColumn(Roles.GROUP, sortRole, numericGroup, sortOrder) : null;
            double[] ngs = (gcol >= 0) && (gVar instanceof NumericVariable) ? getSubsettedDoubleColumn(Roles.GROUP, sortRole, numericGroup, sortOrder) : null;

            //between group and either xints or yints must be able to calc min length of data cols
            int num = xints != null ? xints.length 
                                    : yints != null ? yints.length : slopes.length;
            ArrayList al = new ArrayList(num);

            // One-slot seed that only gives toArray the element type; see the conversion after the
            // loop.
            lines = new FitLineOverlay[1];
            int i;
            Object g = null;
            numLines = 0; //number of lines may not be equal to num, for example when x or y value is missing.
            for (i = 0; i < num; i++) {
                if (gVar != null) {
                    if(gVar instanceof StringVariable){
                        g = sgs[i];
                    }else{
                        g = Double.isNaN(ngs[i]) ? null: new Double(ngs[i]);
                    }
                    // Rows with a missing group value are dropped unless missing groups are shown.
                    if ((g == null) && (!missingGroupOn)) //skip it
                    {
                        continue;
                    }//end if skip in draw
                }//end if
                double s = scol >= 0 ? slopes[i] : constantSlope;
                double x = xcol >= 0 ? xints[i] : constantX;
                double y = ycol >= 0 ? yints[i] : constantY;
                String cl = lcol >= 0 ? labels[i] : null;

                //skip missing x or y value in the data column since we cannot place a line
                //without them.
                if(Double.isNaN(x) || Double.isNaN(y)) continue;

                // numLines counts only rows that produce a line, so it can be smaller than num and
                // always equals the list size.
                numLines ++;            
                FitLineOverlay fit = new FitLineOverlay();
                fit.setXInterceptBased(false); //not using x or y intercept for fixed point now

                fit.setXValue(x);
                fit.setYValue(y);
                // A missing slope turns the row into a vertical line. The slope becomes
                // Double.MAX_VALUE and y is cleared, so the branches below use x as an x
                // intercept. Rows that reach this point always have non-missing x and y, so when a
                // slope is present the first branch is always taken.
                if (Double.isNaN(s)) {
                    s = Double.MAX_VALUE;
                    y = Double.NaN;
                }
                fit.setDefaultSlope(s);
                if(!Double.isNaN(x) && !Double.isNaN(y)){
                    // Converts the point (x, y) into a y intercept, b = y - s*x. For example, x =
                    // 2, y = 5 and s = 3 give an intercept of -1.
                    y -= s * x;
                    fit.setDefaultIntercept(y);
                }else if(!Double.isNaN(y)){
                    fit.setDefaultIntercept(y);
                }else if(!Double.isNaN(x)){ // Vertical line: used x intercept
                    fit.setXInterceptBased(true);
                    fit.setDefaultIntercept(x);
                }
                fit.setCurveLabelString(cl);
                fit.setExtreme(false);
                if (idLabel != null) {
                    fit.setProbeIDLabel(idLabel);
                    fit.setProbeID(getGroupLabel(g));
                    fit.setLegendLabel(getGroupLabel(g));
                }
                // getGroupIndex returns 0 when there is no group variable, so every line then
                // takes the single default slot.
                int gidx = getGroupIndex(gVar, g);
                // A skipped missing group has no slot in groupLineColors or groupLineStyles, so
                // unique-value positions after it move down by one. For example, unique values
                // (missing, A, B) with missing at position 0 put A in slot 0 and B in slot 1.
                if(missingGroupIndex >= 0 && missingGroupIndex < gidx) gidx--;
                fit.getLineStyle().setColor(groupLineColors[gidx]);
                fit.getLineStyle().setLinePattern(groupLineStyles[gidx].getLinePattern());
                fit.getLineStyle().setWidth(groupLineStyles[gidx].getWidth());
                al.add(fit);
            }//end for each row, build fit lines
            // toArray reuses the one-slot seed when the list fits in it, and when the list is
            // empty it sets that slot to null. So with no drawable rows, lines is {null} and
            // numLines is 0. That is why the transparency loop below skips null entries.
            lines = (FitLineOverlay[]) al.toArray(lines);
        } //overlay model not null
        else {
            //all lines drawn as one overlay
            groupLineColors = new Color[]{lColors[cCnt % lColors.length]};
            groupLineStyles = new LineAttrs[]{lStyles[lCnt % lStyles.length]};
            // With no model, a single line stands for the whole overlay, colored and patterned
            // from the cCnt and lCnt starting points.
            lines = new FitLineOverlay[1];
            FitLineOverlay fit = new FitLineOverlay();
            fit.setLegendLabel(legendLabel);
            fit.setXInterceptBased(false);
            fit.setExtreme(false);
            fit.getLineStyle().setColor(lColors[cCnt % lColors.length]);
            LineAttrs lstyle = lStyles[lCnt % lStyles.length];
            fit.getLineStyle().setLinePattern(lstyle.getLinePattern());
            lines[0] = fit;
        }//end if no data column

        if (getDataTransparency() != 0) {
            for (int i = 0; i < lines.length; i++) {
                if (lines[i] == null) continue;
                lines[i].setDataTransparency(getDataTransparency());
            }
        }
    }

    public void setConstantSlope(double s) {
        constantSlope = s;
    }

    public void setConstantX(double x) {
        constantX = x;
    }

    public void setConstantY(double y) {
        constantY = y;
    }

    public double getPreferredOffset(byte dimension) {
        double offset = 0;
        for (int i = 0; i < numLines; i++) {
            offset = Math.max(offset, lines[i].getPreferredOffset(dimension));
        }
        return offset;
    }

    /** Set whether the curve labels on the bottom x axis should be rotated. */
    public void setRotateXCurveLabels(boolean b) {
        rotateXCurveLabels = b;
    }

    /**  Set whether the curve labels on the top x axis should be rotated. */
    public void setRotateX2CurveLabels(boolean b) {
        rotateX2CurveLabels = b;
    }

    /**
     * Adds a box for each nonempty outside curve label to the bottom (axis 0) or top (axis 1)
     * x-axis list. Only the x position and the width carry meaning; y is 0 and the height is 3.
     * This also clips every line to the plot bounds and fills the closest-axis cache.
     */
    public void addXBBoxes(java.util.ArrayList xb, java.util.ArrayList x2b){
        int xl, xu;
        int yl, yu;
        PositionEncoder xEncoder = (PositionEncoder) lines[0].getEncoder((byte) 1);
        PositionEncoder yEncoder = (PositionEncoder) lines[0].getEncoder((byte) 2);
        // Extended bounds use the encoder limits; otherwise the output range is used. The choice
        // follows the first line's setting.
        if(lines[0].isExtreme()){ //extended bounds
            xl = (int) xEncoder.getLowerLimit(); //ext min
            xu = (int) xEncoder.getUpperLimit(); //ext max
            yl = (int) yEncoder.getLowerLimit(); //ext min
            yu = (int) yEncoder.getUpperLimit(); //ext max
        }else{
            xl = (int) xEncoder.getOutputMin();
            xu = (int) xEncoder.getOutputMax();
            yl = (int) yEncoder.getOutputMin();
            yu = (int) yEncoder.getOutputMax();
        }
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();
        CurveGraph.getPartitions(bounds, px, px2, py, py2);
        FontMetrics fm = StatGraph.getFontMetrics(lines[0].getLabelStyle().getFont());
        setClipRect(bounds); //clip all the lines and labels to the reserved margins.

        // The first call, made before the cache exists, computes and appends an axis for every
        // line. Later calls reuse cached entries and recompute only those that were reset to -1 or
        // cannot be read.
        boolean required = true;
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }
        for (int i = 0; i < numLines; i++) {
            if (needConnect) {
                lines[i].connectNetwork();
                lines[i].needConnect = true; // allow drawNoneClipped to connect after being drawn
            }
            String cLabel;
            if (curveLabelSplit) {
                cLabel = lines[i].getSplitCurveLabelString();
            } else {
                cLabel = lines[i].getCurveLabelString();
            }
            if (cLabel == null) {
                cLabel = "";
            }
            double xend, yend;
            if (lines[i].getLabelPosition() == 1) {
                xend = lines[i].line.endX.getValue();
                yend = lines[i].line.endY.getValue();
            } else {
                xend = lines[i].line.beginX.getValue();
                yend = lines[i].line.beginY.getValue();
            }
            int axis;
            if (required) {
                axis = CurveGraph.closestAxis((int) xend, (int) yend, px, px2, py, py2);
                curveLabelClosestAxis.addValue(axis);
            } else {
                int prev_axis = -1;
                try {
                    prev_axis = curveLabelClosestAxis.getValue(i);
                } catch (MissingValueException mve) {
                }
                if (prev_axis >= 0) {
                    axis = prev_axis;
                } else {
                    axis = CurveGraph.closestAxis((int) xend, (int) yend, px, px2, py, py2);
                    curveLabelClosestAxis.setValueAt(axis, i);
                }
            }//end else
            if(cLabel.length() > 0){
                if(axis == 0){
                    if(curveLabelSplit){
                        xb.add(new Rectangle((int) xend, 0, getTextWidth(fm, cLabel), 3));
                    }else{
                        // A non-split label is measured with a space of padding on each side.
                        xb.add(new Rectangle((int) xend, 0, fm.stringWidth(" " + cLabel + " "), 3));
                    }
                }else if(axis == 1){
                    if(curveLabelSplit){
                        x2b.add(new Rectangle((int) xend, 0, getTextWidth(fm, cLabel), 3));
                    }else{
                        x2b.add(new Rectangle((int) xend, 0, fm.stringWidth(" " + cLabel + " "), 3));
                    }
                }
            }//end then label not empty string
        }//end for
    }

    /** Get the space between the plot outline and the axes needed to display any curve labels.
     * Look at all our label positions to work this out since we don't know which axes are present yet.
     */
    private Insets getLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);
        int xl, xu;
        int yl, yu;
        PositionEncoder xEncoder = (PositionEncoder) lines[0].getEncoder((byte) 1);
        PositionEncoder yEncoder = (PositionEncoder) lines[0].getEncoder((byte) 2);
        if (lines[0].isExtreme()) { //extended bounds
            xl = (int) xEncoder.getLowerLimit(); //ext min
            xu = (int) xEncoder.getUpperLimit(); //ext max
            yl = (int) yEncoder.getLowerLimit(); //ext min
            yu = (int) yEncoder.getUpperLimit(); //ext max
        } else {
            xl = (int) xEncoder.getOutputMin();
            xu = (int) xEncoder.getOutputMax();
            yl = (int) yEncoder.getOutputMin();
            yu = (int) yEncoder.getOutputMax();
        }
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();
        CurveGraph.getPartitions(bounds, px, px2, py, py2);
        FontMetrics fm = StatGraph.getFontMetrics(lines[0].getLabelStyle().getFont());
        setClipRect(bounds); //clip all the lines and labels to the reserved margins.
        double ra = Math.toRadians(CurveGraph.rotationAngle);
        boolean required = true;
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }
        for (int i = 0; i < numLines; i++) {
            if (needConnect) {
                lines[i].connectNetwork();
                lines[i].needConnect = true; // allow drawNoneClipped to connect after being drawn
            }
            String cLabel;
            if (curveLabelSplit) {
                cLabel = lines[i].getSplitCurveLabelString();
            } else {
                cLabel = lines[i].getCurveLabelString();
            }
            if (cLabel == null) {
                cLabel = "";
            }
            double xend, yend;
            // When the x encoder is reversed, begin and end are swapped, so position 1 reads the
            // begin point and any other position reads the end point.
            if (lines[i].getLabelPosition() == 1) {
                if (xEncoder.isReversed()) {
                    xend = lines[i].line.beginX.getValue();
                    yend = lines[i].line.beginY.getValue();
                } else {
                    xend = lines[i].line.endX.getValue();
                    yend = lines[i].line.endY.getValue();
                }
            } else {
                if (xEncoder.isReversed()) {
                    xend = lines[i].line.endX.getValue();
                    yend = lines[i].line.endY.getValue();
                } else {
                    xend = lines[i].line.beginX.getValue();
                    yend = lines[i].line.beginY.getValue();
                }
            }
            int axis;
            if (required) {
                axis = CurveGraph.closestAxis((int) xend, (int) yend, px, px2, py, py2);
                curveLabelClosestAxis.addValue(axis);
            } else {
                int prev_axis = -1;
                try {
                    prev_axis = curveLabelClosestAxis.getValue(i);
                } catch (MissingValueException mve) {
                }
                if (prev_axis >= 0) {
                    axis = prev_axis;
                } else {
                    axis = CurveGraph.closestAxis((int) xend, (int) yend, px, px2, py, py2);
                    curveLabelClosestAxis.setValueAt(axis, i);
                }
            }

            // An empty label reserves nothing beyond the 3-pixel gap added below.
            int tw = cLabel.length() == 0 ? 0 : getTextWidth(fm, " " + cLabel + " ");
            int th = cLabel.length() == 0 ? 0 : getTextHeight(fm, " " + cLabel + " ");
            // Axis codes: 0 is bottom, 1 is top, 2 is left and 3 is right. The left and right
            // margins need the label width; the top and bottom margins need its height.
            switch (axis) {
                case 0:
                    if (rotateXCurveLabels) {
                        // A rotated label needs its projected height. For example, tw = 40 and th
                        // = 12 at a 45 degree angle give 28.3 + 4.2, so 32 plus the 3-pixel gap
                        // makes 35.
                        labelMargin.bottom = Math.max(labelMargin.bottom, (int) (tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + 3);
                    } else {
                        labelMargin.bottom = Math.max(labelMargin.bottom, th + 3);
                    }
                    break;
                case 1:
                    if (rotateX2CurveLabels) {
                        labelMargin.top = Math.max(labelMargin.top, (int) (tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + 3);
                    } else {
                        labelMargin.top = Math.max(labelMargin.top, th + 3);
                    }
                    break;
                case 2:
                    labelMargin.left = Math.max(labelMargin.left, tw + 3);
                    break;
                case 3:
                    labelMargin.right = Math.max(labelMargin.right, tw + 3);
                    break;
            }//end switch
        }//end for
        return labelMargin;
    }

    public Insets getPreferredInnerMargin() {
        Insets pim = super.getPreferredInnerMargin();
        // Only inside labels (location other than 1) with preserveInsideLabelSpace widen the inner
        // margin, and only when some line has a label. Each side keeps the larger of the two
        // values.
        if (preserveInsideLabelSpace && curveLabelLocation != 1) {
            //Make sure we are labeled.
            boolean labeled = false;
            for (int i = 0; i < numLines; i++) {
                if (lines[i].getCurveLabelString() != null) {
                    labeled = true;
                    break;
                }
            }
            if (!labeled) {
                return pim;
            }
            Insets lm = getLabelMargin();
            pim.left   = Math.max(pim.left,   lm.left);
            pim.right  = Math.max(pim.right,  lm.right);
            pim.top    = Math.max(pim.top,    lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
            return pim;
        }
        return pim;
    }

    /** Get the space between the plot outline and the axes needed to display any curve labels. */
    public Insets getPreferredOuterMargin() {
        // Outside labels reserve their space in the outer margin, not the inner one.
        if (!isCurveLabeled()) {
            return zeroInsets;
        } else {
            return getLabelMargin();
        }
    }

    public int getNumberOfGroups() {
        return nGroups;
    }

    /** Returns the index of the value of the groupVar given the value in the model **/
    private int getGroupIndex(Variable gvar, Object value) {
        // Returns the position of the unique value that matches a row value, or -1 when none
        // matches. When the group column has a format, both sides are compared in formatted form,
        // so raw values that format alike match the first of them.
        if (gvar == null) {
            return 0;
        }
        SASFormat format = getFormat(Roles.GROUP);
        int num = gvar.getUniqueValueCount();
        int index = -1;
        for (int i = 0; i < num; i++) {
            try {
                Object obj;
                if(gvar instanceof StringVariable){
                    obj = ((StringVariable) gvar).uniqueValue.getValue(i);
                }else{
                    obj = new Double( ((NumericVariable) gvar).uniqueValue.getValue(i) );
                }
                Object fmtObj;
                Object fmtValue;
                if (format != null) {
                    fmtObj = format.format(obj);
                    fmtValue = value == null ? null : format.format(value);
                } else {
                    fmtObj = obj;
                    fmtValue = value;
                }
                if (fmtObj.equals(fmtValue)) {
                    index = i;
                    break;
                }
            } catch (MissingValueException mve) {
                // A missing unique value matches a null row value or one that is blank after
                // trimming.
                if(value == null || (value instanceof String && ((String)value).trim().equals(""))){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /** Returns the index of the first occurrence of this value in the variable var
     * or 0 if var is null.
     */
    private int getFirstOccurringValueIndex(Variable var, int uniqueValueIndex){
        if(var == null) return 0;

        int index;
        if(var instanceof StringVariable){
            index = ((StringVariable) var).getFirstOccurringValueIndex(uniqueValueIndex);
        }else{
            index = ((NumericVariable) var).getFirstOccurringValueIndex(uniqueValueIndex);
        }

        return index;
    }

    /** Returns the string representation of value */
    private String getGroupLabel(Object value) {
        // A missing group is labeled with the missing text for its column type.
        if (value == null) {
            return model.getColumnClass(Roles.GROUP) == Double.class ? StatGraph.missingOption : StatGraph.missingCharacter;
        }

        SASFormat format = getFormat(Roles.GROUP);
        return format == null ? value.toString()
                : format.format(value);
    }

    /** Update the location and color of anything in the overlay network that has
     * an identifier.
     */
    public void updateNetworkElements() {
        for (int i = 0; i < numLines; i++) {
            lines[i].updateNetworkElements();
        }
    }

    /** Update the location, color, alignment and fontstyle of the curve label.
     * This call will reset the curve labels and partition assignments in order
     * to allow the curve labels to be updated.
     */
    @Override
    public void updateCurveLabelElements() {
        if (isCurveLabeled()) {
            //Reset the partition assignments.
            int n = this.curveLabelClosestAxis.getValueCount();
            for (int i = 0; i < n; i++) {
                this.curveLabelClosestAxis.setValueAt(-1, i);
            }
            updateNetworkElements();
            connectOutsideLabel();
        }
    }

    public boolean connectNetwork() {
        for (int i = 0; i < numLines; i++) {
            lines[i].connectNetwork();
        }

        if (isCurveLabeled()) {
            connectOutsideLabel();
            needConnect = false;
        }
        return true;
    }

    /** Layout the fit line labels using a CurveLabelLayout connected to the points at the ends of the lines. */
    private void connectOutsideLabel() {
        String[] cLabels = new String [numLines];
        double[] xEnds = new double [numLines];
        double[] yEnds = new double [numLines];
        ColorVector cv = new ColorVector();
        PositionEncoder xEncoder = (PositionEncoder) lines[0].getEncoder((byte) 1);
        for (int i = 0; i < numLines; i++) {
            cLabels[i] = lines[i].getCurveLabelString();
            // The label color comes from the label style when useLabelColor is set, else from the
            // line color.
            if (lines[i].isUseLabelColor()) {
                cv.addValue(lines[i].getLabelStyle().getColor());
            } else {
                cv.addValue(lines[i].getLineStyle().getColor());
            }
            // The same begin/end swap for a reversed x encoder as in getLabelMargin, so the
            // reserved margin and the placed label use the same end point.
            if (lines[i].getLabelPosition() == 1) {
                if (xEncoder.isReversed()) {
                    xEnds[i] = lines[i].line.beginX.getValue();
                    yEnds[i] = lines[i].line.beginY.getValue();
                } else {
                    xEnds[i] = lines[i].line.endX.getValue();
                    yEnds[i] = lines[i].line.endY.getValue();
                }
            } else {
                if (xEncoder.isReversed()) {
                    xEnds[i] = lines[i].line.endX.getValue();
                    yEnds[i] = lines[i].line.endY.getValue();
                } else {
                    xEnds[i] = lines[i].line.beginX.getValue();
                    yEnds[i] = lines[i].line.beginY.getValue();
                }
            }
        }
        if (curveLabelSplit) {
            //process label string
            cLabels = splitCurveLabels(cLabels, StatGraph.getFontMetrics(lines[0].getLabelStyle().getFont()), true);
        }
        StringVectorVariable clVar = new StringVectorVariable();
        clVar.connectFrom(cLabels);
        NumericVectorVariable xEndVar = new NumericVectorVariable();
        xEndVar.connectFrom(xEnds);
        NumericVectorVariable yEndVar = new NumericVectorVariable();
        yEndVar.connectFrom(yEnds);
        RasterLabel boundaryLabel = new RasterLabel();
        networkRoot2 = new NetworkRoot(lines[0].getNetworkRoot().getChannel());
        networkRoot2.addElement(boundaryLabel);
        clLayout.x.connectFrom(xEndVar.value);
        clLayout.y.connectFrom(yEndVar.value);
        clLayout.label.connectFrom(clVar.value);
        clLayout.color.connectFrom(cv);
        clLayout.closestAxis.connectFrom(curveLabelClosestAxis);
        boundaryLabel.transform.translateX.connectFrom( makeCurveLabelXOffset( clLayout.xout , clLayout.hAlign , cLabels.length ) );
        boundaryLabel.transform.translateY.connectFrom(clLayout.yout);
        boundaryLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(clLayout.hAlign));
        boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);
        boundaryLabel.string.connectFrom(clLayout.labelOut);
        boundaryLabel.color.connectFrom(clLayout.labelColor);
        Font fnt = lines[0].getLabelStyle().getFont();
        boundaryLabel.fontName.setValue(fnt.getFamily());
        boundaryLabel.fontStyle.setValue(fnt.getStyle());
        boundaryLabel.fontSize.setValue(fnt.getSize());
        boundaryLabel.angle.connectFrom(clLayout.angle);
    }

    public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange){
        if (!labelProtected) {
            return;
        }
        for (int i = 0; i < numLines; i++) {
            lines[i].addObstacles(lp, l, yOutputRange);
        }
    }

    /** Does this overlay contribute an entry to the legend. */
    public boolean hasLegend(int attrType) {
        switch (attrType) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 10:
                return true;
            default: //all other cases
                return false;
        }//end switch
    }

    protected int fixDefaultAttrType(int attrType){
        switch (attrType) {
            // Attribute-map legends treat the default type 0 as type 10.
            case 0: //default;
                attrType = 10;
                break;
        }//end switch
        return attrType;
    }

    protected void applyLineTransparency(LegendItem [] items){
        // Legend symbols get new attribute objects, so the stored line attributes are not changed.
        if(!useDataTransparency) return;
        //need to convert line attrs to opaque or semi-transparent
        for (int i = 0; i < items.length; i++) {
            LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
            LineAttrs la = new LineAttrs();
            la.setColor(applyDataTransparency(old.getColor()));
            la.setLinePattern(old.getLinePattern());
            la.setWidth(old.getWidth());
            items[i].setSymbolAttrs(la);
        }
    }

    /** Return the legend items for this overlay that matches the supplied attrType.
     * This should only be called if hasLegend() first returns true.
     * The attrType possible values can be
     * {@link LegendItem#MARKER_COLOR},
     * {@link LegendItem#MARKER_SHAPE},
     * {@link LegendItem#MARKER_SIZE},
     * {@link LegendItem#LINE_COLOR},
     * {@link LegendItem#LINE_PATTERN},
     * {@link LegendItem#LINE_COLOR_PATTERN},
     * {@link LegendItem#AREA},
     * {@link LegendItem#FIXED},
     *
     * @param attrType The attribute type including marker color, shape, line color, etc.
     * @return An array of LegendItems.
     */
    public LegendItem[] getLegendItems(int attrType) {
       if(isLegendEntryFromAttrMap("GROUP")){
            return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
        }else{
            return super.getLegendItems(attrType);
        }
    }

    /** Returns whether to marge the attr map odf the given type with the one from the support map(if present).
     */
    protected boolean isMargeAttrMapRequired(int type){
        // Merging is skipped for any attribute forced by fixedLineColor, fixedLinePattern or
        // useLineThickness. Type 11 also needs the group colors built by setModel.
        switch(type){
            case 11:
                return (groupLineColors != null) && (groupLineColors.length > 0) && (!isFixedLineColor());
            case 3:
                return !isFixedLinePattern();
            case 4:
                return !useLineThickness;
            default:
                return false;
        }
    }//end isMargeAttrMapRequired

    /** Returns the line attrs to apply to the line in case attrmap entry has no
   * direct mapping. (e.g. null attr value, no settting for missing value exist in attrmap)
   * This line attrs will be used as default line attrs, use its settings directly,
   * and overide it with the line attrs in the attrmap entry for line type, line pattern
   * and line thickness
   */
    protected LineAttrs getAttrMapDefaultLineAttrs(){
        // Uses the first entries of lColors and lStyles, not the cCnt and lCnt starting points.
        LineAttrs ls = new LineAttrs(lStyles[0]);
        ls.setColor(lColors[0]);
        return ls;
    }//end getAttrMapDefaultLineAttrs

    public LineAttrs getMissingLineAttrs() {
        return missingLineAttrs;
    }

    public void setMissingLineAttrs(LineAttrs missingLineAttrs) {
        this.missingLineAttrs = missingLineAttrs;
    }
        
    public boolean isDegeneratedLegendContributor(){
        return (model == null) || (model.getSrcMap().getColumn(Roles.GROUP) < 0);
    }//end isDegeneratedLegendContributor

    public String getDefaultLegendTitle() {
        if (isDegeneratedLegendContributor()) {
            return null;
        }
        int col = model.getSrcMap().getColumn(Roles.GROUP);
        ColumnMetadata cmd = (ColumnMetadata) model.getSrcModel().getColumnLabel(col);
        // Falls back to the column name when the column has no label.
        return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
    }//end getDefaultLegendTitle

    public boolean isColorPriority() {
        return colorPriority;
    }

    public void setColorPriority(boolean colorPriority) {
        this.colorPriority = colorPriority;
    }

    public int getStyleColorCount() {
        return styleColorCount;
    }

    public void setStyleColorCount(int styleColorCount) {
        this.styleColorCount = styleColorCount;
    }

}
