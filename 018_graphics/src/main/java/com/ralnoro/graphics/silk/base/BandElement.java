/*
 * Draws a filled band between an upper and a lower edge across an x variable; each edge comes
 * either from a band variable or from a fixed constant. The constructor registers the X, Upper
 * Band and Lower Band roles. roleChanged keeps a character-value mapper for non-numeric x and a
 * sort context keyed on the x variable, and drawChart and the tooltip code both read them.
 * drawChart and getTipObservationIndex walk the observations the same way, projecting and clamping
 * each point through transformObject. Properties set through applyChange or the setters mark
 * themselves in userSetProperties, and the constant getters fall back to the y output range when
 * no constant was given.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.sort.SortContextFactory;
import com.ralnoro.graphics.silk.interfaces.BandPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Stack;

public class BandElement extends BaseElement {
    /**
     * Role handles are looked up by name in the constructor; each role holds one variable, read
     * back as roles.getVariable(role, 0).
     */
    protected SILKNumber xRole = null;

    protected SILKNumber upperRole = null;

    protected SILKNumber lowerRole = null;

    /**
     * Rebuilt in roleChanged on the x variable and passed to the reads whenever x is numeric, so
     * observations are walked in that order; for character x it is not used.
     */
    protected SortContext sort = null;
    
    /**
     * Non-null only while the x role holds a non-numeric variable; it maps each formatted x value
     * to a numeric index that serves as the x coordinate.
     */
    protected CharacterVariableMapper xCharMapper = null;

    /**
     * Reusable output buffer for transformObject.project: index 0 is the screen x and index 1 the
     * screen y.
     */
    protected double[] projectValues = new double[3];
    
    /**
     * Outline drawn along both edges; hidden by default and switched by BAND_SHOW_OUTLINE.
     */
    LineAttrib outlineAttrib = null;

    /**
     * NaN means no constant was given; getUpperConstant then fills it from the y output range
     * maximum.
     */
    protected double upperConstant = Double.NaN;

    /**
     * When true, the top edge is the horizontal line at upperConstant instead of the upper
     * variable.
     */
    protected boolean useUpperConstant = false;

    protected double lowerConstant = Double.NaN;

    protected boolean useLowerConstant = false;

    /**
     * When true, the fill of a constant edge spans from screen x 0 to bounds.x + bounds.width
     * instead of the data's x extent.
     */
    protected boolean extendBand = false;
    private String lowerLimitLabel;
    private String upperLimitLabel;

    /**
     * Registered as supported and as user-settable in the constructor; property ids outside this
     * list go to the superclass.
     */
    public static final int[] supportedBandProperties = { BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE, BandPropertyInterface.BAND_LOWER_USE_CONSTANT, BandPropertyInterface.BAND_LOWER_VARIABLE, BandPropertyInterface.BAND_TRANSPARENCY, BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE, BandPropertyInterface.BAND_UPPER_USE_CONSTANT, BandPropertyInterface.BAND_UPPER_VARIABLE, BandPropertyInterface.BAND_Y_DATA_RANGE, BandPropertyInterface.BAND_SHOW_OUTLINE,
            BandPropertyInterface.BAND_OUTLINE };

    public BandElement() {

        Roles r = Roles.getInstance(null);

        xRole = r.getRoleObject("ROLE_X");
        // Each role accepts one variable; x may be numeric or character, while both band edges
        // must be continuous.
        roles.newRole(xRole, "X", 1);
        roles.setRoleType(xRole, RoleManager.ROLE_TYPE_ANY);

        upperRole = r.getRoleObject("ROLE_UPPER_BAND");
        roles.newRole(upperRole, "Upper Band", 1);
        roles.setRoleType(upperRole, RoleManager.ROLE_TYPE_CONTINUOUS);

        lowerRole = r.getRoleObject("ROLE_LOWER_BAND");
        roles.newRole(lowerRole, "Lower Band", 1);
        roles.setRoleType(lowerRole, RoleManager.ROLE_TYPE_CONTINUOUS);
        
        // Opaque fill (1.0) when global flag 4 is set, otherwise half alpha; drawChart multiplies
        // this by 255, so 0.5 gives alpha 127.
        dataTransparency = (SILKGlobal.isFlagSet(4) ? 1.0 : 0.5);

        outlineAttrib = new LineAttrib();
        outlineAttrib.setVisible(false);
        
        setSupportedProperties(supportedBandProperties);

        userSetProperties.appendProperties(supportedBandProperties);
        
        addChartTabInfo("com.ralnoro.graphics.silk.ui.BandPanel", ResourceLoader
                .getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "BandElement.Band.txt", "Band"));
        
        // getTipText shows these labels in place of a variable description when a constant edge is
        // active.
        lowerLimitLabel = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", 
                "BandElement.lowerLimit.label.txt", "Limit Lower");
        
        upperLimitLabel = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
                "BandElement.upperLimit.label.txt", "Limit Upper");
    }

    /**
     * Only the X role needs work here. A numeric x clears and drops the mapper; a character x
     * either creates the mapper or points the existing one at the new variable. Nothing happens
     * while no filter is attached.
     */
    protected void setRole(RoleEvent e) {
        switch (e.role) {
        case RoleInterface.ROLE_X_ENUM:
            if (filter != null) {
                if (filter.isNumericVariable(roles.getVariable(xRole, 0))) {
                    if (xCharMapper != null)
                        xCharMapper.removeAllValues();

                    xCharMapper = null;
                } else if (xCharMapper == null)
                    xCharMapper = new CharacterVariableMapper(filter, roles.getVariable(xRole, 0));
                else
                    xCharMapper.setVariable(roles.getVariable(xRole, 0));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Builds the band in two passes. The loop collects the upper and lower edges as paths and also
     * pushes each lower point on a stack. Then one closed polygon is formed from the top edge and
     * the lower edge walked back, filled in the band color and outlined. The stroke and antialias
     * hint are saved first because drawLine changes both.
     */
    @Override
    protected void drawChart(Graphics g) {
        Object aaHint = null;
        Stroke oldStroke = null;
        
        if (g instanceof Graphics2D) {
            aaHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            oldStroke = ((Graphics2D) g).getStroke();
        }
        
        // A missing lower or upper role gives a negative index. Only a missing x stops drawing; a
        // missing edge is later replaced by its constant or by an axis limit.
        int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
        int lowerVarIndex = filter.getVariableIndex(roles.getVariable(lowerRole, 0));
        int upperVarIndex = filter.getVariableIndex(roles.getVariable(upperRole, 0));

        if (xVarIndex < 0)// must have at least one
            return;

        // projected coordinates are clamped to this range
        int maxValue = (int) Math.pow(2, 15) - 100;
        // 2^15 - 100 is 32668, so a projected 50000 becomes 32668 and -80000 becomes -32668.
        int minValue = -maxValue;
        GeneralPath upperPath = new GeneralPath();
        GeneralPath lowerPath = new GeneralPath();

        double lastX = 0;
        double lastUpper = 0;
        double lastLower = 0;
        double x = 0;
        double upper = 0;
        double lower = 0;
        boolean xIsNum = filter.isNumericVariable(xVarIndex);

        // Holds the lower edge points in drawing order, so popping them later walks the lower edge
        // backward.
        Stack lowerPointStack = new Stack();
        double minX = Double.MAX_VALUE;
        double maxX = Double.MIN_VALUE;

        // True until the first point is drawn; if it is still true after the loop, no observation
        // produced a point.
        boolean moveTo = true;
        for (int j = 0; j < filter.getNumberObservations(-1); j++) {
            double xValue = Double.NaN;
            if (xIsNum)
                xValue = filter.getNumericValue(xVarIndex, j, sort);
            else
                xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), j, null));

            // An observation is skipped when x has no usable value or when any of the three
            // variables is missing there. For character x the reads are unsorted, matching the
            // unsorted numeric reads below.
            if (Double.isNaN(xValue) || filter.isMissing(xVarIndex, filter.getValue(xVarIndex, j, xIsNum ? sort : null))
                    || filter.isMissing(upperVarIndex, filter.getValue(upperVarIndex, j, xIsNum ? sort : null))
                    || filter.isMissing(lowerVarIndex, filter.getValue(lowerVarIndex, j, xIsNum ? sort : null)))
                continue;
            
            double lowerValue = Double.NaN;
            if (xIsNum)
                lowerValue = filter.getNumericValue(lowerVarIndex, j, sort);
            else
                lowerValue = filter.getNumericValue(lowerVarIndex, j);

            double upperValue = Double.NaN;
            if (xIsNum)
                upperValue = filter.getNumericValue(upperVarIndex, j, sort);
            else
                upperValue = filter.getNumericValue(upperVarIndex, j);

            // The previous projected point is kept before the new one overwrites x, upper and
            // lower.
            lastX = x;
            lastUpper = upper;
            lastLower = lower;

            projectValues = transformObject.project(xValue, upperValue, 0, projectValues);
            // Math.max and Math.min pass NaN through, so a NaN projection stays NaN after clamping
            // and is caught by the checks below.
            x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);

            upper = Math.max(minValue, Math.min(maxValue, projectValues[1]));

            projectValues = transformObject.project(xValue, lowerValue, 0, projectValues);
            lower = Math.max(minValue, Math.min(maxValue, projectValues[1]));

            if (!Double.isNaN(x)) {
                double x0 = lastX;
                double upper0 = lastUpper;
                double lower0 = lastLower;
                double x1 = x;
                double upper1 = upper;
                double lower1 = lower;

                // If the previous point was NaN, this point is only added once both paths already
                // have a current point.
                if (Double.isNaN(x0) || Double.isNaN(upper0) || Double.isNaN(lower0)) {
                    if (upperPath.getCurrentPoint() == null || lowerPath.getCurrentPoint() == null)
                        continue;

                    x0 = upperPath.getCurrentPoint().getX();
                    upper0 = upperPath.getCurrentPoint().getY();
                    lower0 = lowerPath.getCurrentPoint().getY();
                }

                // The first point starts both paths with moveTo and later points extend them with
                // lineTo; every point is pushed on the stack either way.
                if (!moveTo) {
                    upperPath.lineTo((float) x1, (float) upper1);
                    lowerPath.lineTo((float) x1, (float) lower1);
                    lowerPointStack.push(new double[] { x1, lower1 });
                }
                else {
                    upperPath.moveTo((float) x1, (float) upper1);
                    lowerPath.moveTo((float) x1, (float) lower1);
                    lowerPointStack.push(new double[] { x1, lower1 });
                    moveTo = false;
                }

            }
        }

        // Axis limits stand in for an edge that has neither data nor a constant; they keep these
        // initial values when the y output range is not continuous.
        double yMin = Double.MAX_VALUE;
        double yMax = Double.MIN_VALUE;

        if (yOutputRange instanceof ContinuousRange) {
            yMin = ((ContinuousRange) yOutputRange).getMin();
            yMax = ((ContinuousRange) yOutputRange).getMax();
        }
        DataStyleElement dse = SILKUtilities.getStyleElement(null, -1, 2, style, fillAttrs.getReference(),
                fillAttrs.getOverrides(false)).getAsDataStyle();
        Color c = dse.getFillColor();

        // dataTransparency acts as alpha: 0.5 gives (int) 127.5 = 127, and 1.0 gives 255.
        int trans = (int) (dataTransparency * 255);
        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), trans);
        GeneralPath p = new GeneralPath();
        GeneralPath upperConstantPath = null;
        GeneralPath lowerConstantPath = null;
        
        // On a reversed x axis the screen extremes are swapped, so minX holds the screen x of the
        // axis minimum and the constant edges run in axis order.
        if (transformObject.isReverse(0)) {
            double temp = minX;
            minX = maxX;
            
            maxX = temp;
        }
        
        // The top edge becomes a horizontal line when no point was drawn, when the constant is in
        // use, or when there is no upper variable. It sits at the upper constant if one is set,
        // else at the top of the y range.
        if (moveTo || useUpperConstant || upperVarIndex < 0) {
            if (!Double.isNaN(upperConstant)) {
                projectValues = transformObject.project(Double.NaN, upperConstant, Double.NaN, projectValues);
                
                // With extendBand the fill spans the whole width, but the outline path built below
                // still covers only minX to maxX.
                if (extendBand) {
                    p.moveTo(0, (float) projectValues[1]);
                    p.lineTo(bounds.width + bounds.x, (float) projectValues[1]);
                }
                else {
                    p.moveTo((float) minX, (float) projectValues[1]);
                    p.lineTo((float) maxX, (float) projectValues[1]);
                }
                
                upperConstantPath = new GeneralPath();
                upperConstantPath.moveTo((float) minX, (float) projectValues[1]);
                upperConstantPath.lineTo((float) maxX, (float) projectValues[1]);
            } else {
                projectValues = transformObject.project(Double.NaN, yMax, Double.NaN, projectValues);
                p.moveTo((float) minX, (float) projectValues[1]);
                p.lineTo((float) maxX, (float) projectValues[1]);
            }
        } else {
            // p is still empty here, so append simply begins the polygon with the upper data edge.
            p.append(upperPath.getPathIterator(null), true);
        }

        // The bottom edge runs from maxX back to minX, the reverse of the top edge, so the outline
        // goes round the band once.
        if (useLowerConstant || lowerVarIndex < 0) {
            if (!Double.isNaN(lowerConstant)) {
            	lowerConstantPath = new GeneralPath();
            	
                projectValues = transformObject.project(Double.NaN, lowerConstant, Double.NaN, projectValues);
                if (extendBand) {
                    p.lineTo(bounds.width + bounds.x, (float) projectValues[1]);
                    p.lineTo(0, (float) projectValues[1]);
                }
                else {
                    p.lineTo((float) maxX, (float) projectValues[1]);
                    p.lineTo((float) minX, (float) projectValues[1]);
                }
                
                lowerConstantPath.moveTo((float) maxX, (float) projectValues[1]);
                lowerConstantPath.lineTo((float) minX, (float) projectValues[1]);
            }
            else {
                projectValues = transformObject.project(Double.NaN, yMin, Double.NaN, projectValues);
                p.lineTo((float) maxX, (float) projectValues[1]);
                p.lineTo((float) minX, (float) projectValues[1]);
            }
        } else {
            // From the end of the top edge the polygon steps to the last lower point, then walks
            // the stacked lower points back to the first one.
            Point2D currentPoint = lowerPath.getCurrentPoint();
            
            if (currentPoint != null) 
                p.lineTo((float) currentPoint.getX(), (float) currentPoint.getY());
            
            // walk the lower edge back in reverse order to close the band
            while (!lowerPointStack.isEmpty()) {
                double[] d = (double[]) lowerPointStack.pop();
                p.lineTo((float) d[0], (float) d[1]);
            }
        }
        // closePath joins the last point added back to the first point of the top edge.
        p.closePath();
        g.setColor(c);

        if (g instanceof Graphics2D)
            ((Graphics2D) g).fill(p);

        // Each outline follows the data edge unless its constant is in use. A constant edge is
        // outlined only when its value is set, because only then is its path built.
        if (!useUpperConstant)
            drawLine(g, upperPath, outlineAttrib);
        else if (upperConstantPath != null)
            drawLine(g, upperConstantPath, outlineAttrib);
        
        if (!useLowerConstant)
            drawLine(g, lowerPath, outlineAttrib);
        else if (lowerConstantPath != null)
            drawLine(g, lowerConstantPath, outlineAttrib);
        
        upperPath.reset();
        lowerPath.reset();
        
        // Antialiasing is switched off and then set back to the saved hint, so g ends with its
        // original hint and stroke.
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            ((Graphics2D) g).setStroke(oldStroke);
        }
        
        if (g instanceof Graphics2D) 
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaHint);
    }

    /**
     * Nothing is drawn for a null or hidden attribute. A pattern above 1 gets a patterned stroke
     * from SASLinePatterns at the line width; any other pattern gets a solid round-capped stroke.
     * The method changes the color, stroke and antialiasing of g, which drawChart restores, and
     * only a Graphics2D is drawn on.
     */
    private void drawLine(Graphics g, GeneralPath line, LineAttrib lineAttrib) {
        if (lineAttrib == null || !lineAttrib.isVisible())
            return;

        g.setColor(lineAttrib.getColor());

        //do pattern
        if (lineAttrib.getPattern() > 1 && g instanceof Graphics2D)
            ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lineAttrib.getPattern(), lineAttrib.getWidth()));
        else if (g instanceof Graphics2D)
            ((Graphics2D) g).setStroke(new BasicStroke(lineAttrib.getWidth(), BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));

        if (g instanceof Graphics2D)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (g instanceof Graphics2D)
            ((Graphics2D) g).draw(line);
    }

    /**
     * Role changes go to the superclass first, then set and add events update the x mapper. Once a
     * filter exists, the sort context is rebuilt after every event, keyed on the string form of
     * the current x variable.
     */
    @Override
    public void roleChanged(RoleEvent e) {
        super.roleChanged(e);
        switch (e.type) {
        case RoleEvent.SET_ROLE:
        case RoleEvent.ADD_ROLE:
            setRole(e);
            break;
        case RoleEvent.REMOVE_ROLE:
            removeRole(e);
            break;
        default:
            break;
        }
        if (filter != null)
            sort = SortContextFactory.getSortContext(filter.getSource(), new String[] { roles.getVariable(xRole, 0)
                    + "" }, 1);
    }

    /**
     * Called for REMOVE_ROLE events and does nothing here, so the mapper stays in place until the
     * x role is set again or the element is disposed.
     */
    protected void removeRole(RoleEvent e) {}

    /**
     * The band draws nothing as selected, and selectInLayer reports false for every region.
     */
    @Override
    protected void drawSelected(Graphics g) {}

    @Override
    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
        return false;
    }

    /**
     * Returns null when the cursor is over no band segment. Otherwise it builds three lines, x
     * then lower then upper. Each line holds a description or limit label, a tab-separated equals
     * sign and the formatted value at the chosen observation. A constant edge shows the constant
     * instead of the variable's value.
     */
    @Override
    public String getTipText(int screenX, int screenY) {
    	int tipIdx = -1;

        tipIdx = getTipObservationIndex(screenX, screenY);
    	
        if (tipIdx == -1) {
            return null;
        } else {
        	
            int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
            int lowerVarIndex = filter.getVariableIndex(roles.getVariable(lowerRole, 0));
            int upperVarIndex = filter.getVariableIndex(roles.getVariable(upperRole, 0));
            boolean xIsNum = filter.isNumericVariable(xVarIndex);
            StringBuffer sb = new StringBuffer();
            
            /*X*/
            Object xVar = roles.getVariable(xRole, 0);
            sb.append(filter.getVariableDescription(xVar));
    		sb.append(" \t= \t ");
    		// The sort context is used only for numeric x, so tipIdx is read in the same order
    		// that getTipObservationIndex walked.
    		Object xValue = filter.getFormattedValue(filter.getVariableId(xVarIndex), tipIdx, xIsNum ? sort : null);
    		sb.append(xValue);
    		sb.append("\n");
            
    		/*Lower*/
    		Object lowerValue;
            // The constant is shown only when it is both in use and set; a NaN constant falls back
            // to the lower variable.
            if (useLowerConstant && !Double.isNaN(lowerConstant)) {
                sb.append(lowerLimitLabel); 
                sb.append(" \t= \t ");
                lowerValue = lowerConstant;
            } else {
            	Object lowerVar = roles.getVariable(lowerRole, 0);
            	sb.append(filter.getVariableDescription(lowerVar));
            	sb.append(" \t= \t ");
                lowerValue = filter.getFormattedValue(filter.getVariableId(lowerVarIndex), tipIdx, xIsNum ? sort : null);
            }
            sb.append(lowerValue);
            sb.append("\n");

            /*Upper*/
            Object upperValue;
            if (useUpperConstant && !Double.isNaN(upperConstant)) {
            	sb.append(upperLimitLabel);
            	sb.append(" \t= \t ");
                upperValue = upperConstant;
            } else {
            	Object upperVar = roles.getVariable(upperRole, 0);
            	sb.append(filter.getVariableDescription(upperVar));
            	sb.append(" \t= \t ");
                upperValue = filter.getFormattedValue(filter.getVariableId(upperVarIndex), tipIdx, xIsNum ? sort : null);
            }
            
            sb.append(upperValue);

            return sb.toString();
        }
    }

    /**
     * Repeats the drawChart walk and builds a quadrilateral for each pair of consecutive points.
     * Its left side spans the previous point's lower to upper y at the previous x, and its right
     * side does the same at the current x. Returns the observation whose x end lies nearer the
     * cursor, or -1 when x has no variable or no quadrilateral contains the cursor.
     */
    private int getTipObservationIndex(int screenX, int screenY) {
        
        int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
        int lowerVarIndex = filter.getVariableIndex(roles.getVariable(lowerRole, 0));
        int upperVarIndex = filter.getVariableIndex(roles.getVariable(upperRole, 0));
        boolean xIsNum = filter.isNumericVariable(xVarIndex);
        
        if (xVarIndex < 0)// must have at least one
            return -1;
        
        boolean initializedFromData = false;
        
        // projected coordinates are clamped to this range
        int maxValue = (int) Math.pow(2, 15) - 100;
        int minValue = -maxValue;
        
        double lastX = 0;
        double lastUpper = 0;
        double lastLower = 0;
        double x = 0;
        double upper = 0;
        double lower = 0;
        double minX = Double.MAX_VALUE;
        double maxX = Double.MIN_VALUE;
        
        for (int j = 0; j < filter.getNumberObservations(-1); j++) {
            double xValue = Double.NaN;
            if (xIsNum)
                xValue = filter.getNumericValue(xVarIndex, j, sort);
            else
                xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), j, null));
            
            if (Double.isNaN(xValue) || filter.isMissing(xVarIndex, filter.getValue(xVarIndex, j, xIsNum ? sort : null))
                    || filter.isMissing(upperVarIndex, filter.getValue(upperVarIndex, j, xIsNum ? sort : null))
                    || filter.isMissing(lowerVarIndex, filter.getValue(lowerVarIndex, j, xIsNum ? sort : null)))
                continue;
            
            double lowerValue = Double.NaN;
            if (xIsNum)
                lowerValue = filter.getNumericValue(lowerVarIndex, j, sort);
            else
                lowerValue = filter.getNumericValue(lowerVarIndex, j);
            
            double upperValue = Double.NaN;
            if (xIsNum)
                upperValue = filter.getNumericValue(upperVarIndex, j, sort);
            else
                upperValue = filter.getNumericValue(upperVarIndex, j);
            
            /* Update Store */
            lastX = x;
            lastUpper = upper;
            lastLower = lower;
            
            projectValues = transformObject.project(xValue, upperValue, 0, projectValues);
            
            x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            
            upper = Math.max(minValue, Math.min(maxValue, projectValues[1]));
            
            projectValues = transformObject.project(xValue, lowerValue, 0, projectValues);
            lower = Math.max(minValue, Math.min(maxValue, projectValues[1]));
            
            // the first valid observation starts a zero-width segment
            if(!initializedFromData){
            	lastX = x;
            	lastUpper = upper;
            	lastLower = lower;
            	initializedFromData = true;
            }
            
            // Observation 0 never closes a segment because it has no predecessor; j counts
            // observations, not valid points.
            if (Double.isNaN(x) || j<1) continue;
            int xPoints[] = { (int)lastX , (int)lastX,  (int)x,  (int)x } ;
            
            // A constant edge replaces both ends of the segment with the constant's projected y,
            // so the quadrilateral's top or bottom is flat.
            if (useUpperConstant && !Double.isNaN(upperConstant)){
            	projectValues = transformObject.project(Double.NaN, upperConstant, Double.NaN, projectValues);
            	lastUpper = upper = projectValues[1];
            }
            if (useLowerConstant && !Double.isNaN(lowerConstant)){
            	projectValues = transformObject.project(Double.NaN, lowerConstant, Double.NaN, projectValues);
            	lastLower = lower = projectValues[1];
            }
                            
            // The corners go lower-left, upper-left, upper-right, lower-right, which traces the
            // quadrilateral in order.
            int yPoints[] = { (int)lastLower,  (int)lastUpper,  (int)upper, (int)lower } ;
            	Polygon poly = new Polygon();
                poly.npoints = 4;
                poly.xpoints = xPoints;
                poly.ypoints = yPoints;             
            
            // pick the observation nearest to the cursor along x
            if (poly.contains(screenX, screenY))
            	{
            	  double prev = screenX - lastX;
            	  double next = x - screenX;
            	  int idx;
            	  // With lastX 100, x 140 and screenX 110, prev is 10 and next is 30, so j-1 is
            	  // returned; a tie returns j.
            	  if(prev<next)
            		  idx = j-1;
            	  else
            		  idx = j;
            	  return idx;
            	}
        }
        
        return -1;
    }

   /**
    * Starts from the superclass range; if there is none but which names either band role, a new
    * continuous range is used. For a band role whose constant is in use and set, the range widens
    * to include the constant. With a range of 10 to 50, an upper constant of 80 raises the maximum
    * to 80, while 40 leaves it at 50.
    */
   @Override
   public DataRange getPreferredRange(Object which) {
        DataRange rc = super.getPreferredRange(which);
        boolean hasBandRole = false;
        Enumeration en = Extract.elements(which);
        while (en.hasMoreElements()) {
            Object o = en.nextElement();
            if (RoleInterface.ROLE_UPPER_BAND.equals(o)) {
                hasBandRole = true;
                continue;            
            }
            else if (RoleInterface.ROLE_LOWER_BAND.equals(o)) {
                hasBandRole = true;
                continue;
            }       
        }
        if (rc == null && hasBandRole) {
                rc = new ContinuousRange();
        }
            
        if (rc instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) rc;
            Enumeration e = Extract.elements(which);
            while (e.hasMoreElements()) {
                Object role = e.nextElement();
                if (RoleInterface.ROLE_UPPER_BAND.equals(role)) {
                    if (useUpperConstant && !Double.isNaN(upperConstant)) {
                        range.setMax(Math.max(upperConstant, range.getMax()));
                        continue;
                    }
                } else if (RoleInterface.ROLE_LOWER_BAND.equals(role)) {
                    if (useLowerConstant && !Double.isNaN(lowerConstant)) {
                        range.setMin(Math.min(lowerConstant, range.getMin()));
                        continue;
                    }
                }
            }
        }
        return rc;
    }

    /**
     * A pending value for the id wins over the current state. Unknown ids go to the superclass,
     * and Y_AXIS_ROLES reports both band roles.
     */
    @Override
    public Object getPropertyValue(int id) {
        if (null!=pendingProperties&&pendingProperties.isPending(id))
            return pendingProperties.getValueById(id);
            
        Object rc = null;
        switch (id) {
        case LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY:
            rc = getOverlayLegendEntry();
            break;
        case BandPropertyInterface.BAND_UPPER_USE_CONSTANT:
            rc = new Boolean(isUseUpperConstant());
            break;
        case BandPropertyInterface.BAND_UPPER_VARIABLE:
            rc = roles.getVariable(upperRole, 0);
            break;
        case BandPropertyInterface.BAND_Y_DATA_RANGE:
            rc = yOutputRange;
            break;
        // This goes through the getter, so reading the property while no constant is set stores
        // the y range maximum as the constant.
        case BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE:
            rc = new Double(getUpperConstant());
            break;
        case BandPropertyInterface.BAND_LOWER_USE_CONSTANT:
            rc = new Boolean(isUseLowerConstant());
            break;
        case BandPropertyInterface.BAND_LOWER_VARIABLE:
            rc = roles.getVariable(lowerRole, 0);
            break;
        case BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE:
            rc = new Double(getLowerConstant());
            break;
        case BandPropertyInterface.BAND_TRANSPARENCY:
            rc = new Double(dataTransparency);
            break;
        case BandPropertyInterface.BAND_SHOW_OUTLINE:
            rc = new Boolean(outlineAttrib.isVisible());
            break;
        case BandPropertyInterface.BAND_OUTLINE:
            rc = outlineAttrib;
            break;
        case BaseElementPropertyInterface.Y_AXIS_ROLES:
        	rc = new Object[] { RoleInterface.ROLE_UPPER_BAND, RoleInterface.ROLE_LOWER_BAND };
        	break;
        default:
            rc = super.getPropertyValue(id);
            break;
        }
        return rc;
    }

    /**
     * Values of the wrong type are ignored without error. Each setter marks its own property as
     * user-set; outline visibility has no setter, so it is marked here.
     */
    @Override
    protected void applyChange(int key, Object value) {
        switch (key) {
        case BandPropertyInterface.BAND_UPPER_USE_CONSTANT:
            if (value instanceof Boolean)
                setUseUpperConstant(((Boolean) value).booleanValue());
            break;
        case BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE:
            if (value instanceof Number)
                setUpperConstant(((Number) value).doubleValue());
            break;
        case BandPropertyInterface.BAND_LOWER_USE_CONSTANT:
            if (value instanceof Boolean)
                setUseLowerConstant(((Boolean) value).booleanValue());
            break;
        case BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE:
            if (value instanceof Number)
                setLowerConstant(((Number) value).doubleValue());
            break;
        case BandPropertyInterface.BAND_TRANSPARENCY:
            if (value instanceof Number)
                setTransparency(((Number) value).doubleValue());
            break;
         case BandPropertyInterface.BAND_SHOW_OUTLINE:
            if (value instanceof Boolean) {
                outlineAttrib.setVisible(((Boolean) value).booleanValue());
                userSetProperties.set(BandPropertyInterface.BAND_SHOW_OUTLINE);
            }
            break;
        default:
            super.applyChange(key, value);
            break;
        }
    }

    /**
     * Marks the value as user-set. NaN is stored as given and makes the getter fall back to the
     * range again.
     */
    public void setUpperConstant(double d) {
    	upperConstant = d;
    	userSetProperties.set(BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE);
 	}

    /**
     * When no constant is set and the y output range is continuous, the range maximum is stored
     * and returned, so later calls keep that value even if the range changes. With any other range
     * the result is NaN.
     */
    public double getUpperConstant() {
        if (Double.isNaN(upperConstant)) {
            if (null!=yOutputRange&&yOutputRange instanceof ContinuousRange)
                upperConstant = ((ContinuousRange)yOutputRange).getMax();
        }
        return upperConstant;
    }

    public void setLowerConstant(double d) {
        lowerConstant = d;
        userSetProperties.set(BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE);
    }

    /**
     * Fills lazily from the range minimum, in the same way getUpperConstant uses the maximum.
     */
    public double getLowerConstant() {
        if (Double.isNaN(lowerConstant)) {
            if (null!=yOutputRange&&yOutputRange instanceof ContinuousRange)
            	lowerConstant = ((ContinuousRange)yOutputRange).getMin();
        }
        return lowerConstant;
    }
    public boolean isUseLowerConstant() {
        return useLowerConstant;
    }

    /**
     * Marks both the flag and the lower constant value as user-set.
     */
    public void setUseLowerConstant(boolean useLowerConstant) {
        this.useLowerConstant = useLowerConstant;
        userSetProperties.set(BandPropertyInterface.BAND_LOWER_USE_CONSTANT);
        userSetProperties.set(BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE);
    }

    public boolean isUseUpperConstant() {
        return useUpperConstant;
    }

    /**
     * Marks both the flag and the upper constant value as user-set.
     */
    public void setUseUpperConstant(boolean useUpperConstant) {
        this.useUpperConstant = useUpperConstant;
        userSetProperties.set(BandPropertyInterface.BAND_UPPER_USE_CONSTANT);
        userSetProperties.set(BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE);
    }

    public double getTransparency() {
        return dataTransparency;
    }

    /**
     * Clamped to 0..1: 1.4 is stored as 1.0 and -0.2 as 0.0.
     */
    public void setTransparency(double transparency) {
        dataTransparency = Math.max(0.0, Math.min(1.0, transparency));
        userSetProperties.set(BandPropertyInterface.BAND_TRANSPARENCY);
    }

    /**
     * Writes the color as an HTML color string into the fill overrides, fetched here with true
     * while the readers pass false. drawChart and the legend read the fill color back through the
     * style lookup.
     */
    public void setBandColor(Color c) {
        fillAttrs.getOverrides(true).setAttribute("color", HTMLColors.getColorString(c));
    }
    
    /**
     * The legend label is overlayLegendLabel when set, otherwise the element id. The marker uses
     * the band fill color without the transparency applied, a black outline and a fixed marker
     * shape.
     */
    protected LegendEntry getOverlayLegendEntry() {
        Object id = getId();
        if (null!=overlayLegendLabel)
            id = overlayLegendLabel;
        DataStyleElement dse = SILKUtilities.getStyleElement(null, -1, 2, style, fillAttrs.getReference(),
                fillAttrs.getOverrides(false)).getAsDataStyle();
        Color c = dse.getFillColor();
        
        MarkerAttrib marker= null;
          
          marker = new MarkerAttrib();
          marker.setColor(c);
          
              marker.setOutline(Color.black);
              marker.setOutline(Boolean.TRUE);         
              
                marker.setShape(19);
        
          LegendEntry entry = new LegendEntry(id, marker, null);
        return entry;
      }
    public boolean isBandExtended() {
        return extendBand;
    }

    /**
     * drawChart reads this only when drawing a constant edge; no user-set flag is recorded.
     */
    public void setExtendBand(boolean extendBand) {
        this.extendBand = extendBand;
    }
    
    /**
     * Disposes the mapper before the superclass and clears the field, so a later character x role
     * would create a new mapper.
     */
    @Override
    public void dispose() {
        if (xCharMapper != null) {
            xCharMapper.dispose();
            xCharMapper = null;
        }    
        super.dispose();
    }
}
