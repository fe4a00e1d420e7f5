package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.sort.SortContextFactory;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.FillPattern;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Histogram layer that splits each x-axis bin by a discrete group variable. The x role gives the
 * bins and the response role gives each bin's height directly, so bin heights are not counts.
 */
public class HistogramParmGroupedElement extends HistogramParmElement {


    //                      Instance Variables


    protected SILKNumber groupRole = null;
    protected LinkedHashMap groupIndexMap = null;
    protected int groupDisplayStyle = 2; // 0 = fill first, outline rest; 1 = fill all; 2 = outline all

    /** Bins, one per group, for the observations whose x value is missing. */
    protected Bin[] missingXBins = null;
    /**
     * Holds the group value of each selected observation whose x is missing. It is refilled by
     * buildBinSelectionCountMap and may hold the same group more than once.
     */
    protected Vector selectedMissingBins = new Vector();

    /** Passed to the tip worker as its multi-tip setting. */
    protected boolean allTips = true;


    // Constants


    /** An array of property ids supported by this layer. Other ids are handled in superclass. */
    protected static final int[] supportedGroupHistProps = { HistogramPropertyInterface.GROUP_DISPLAY_STYLE };


    //                      Constructor


    public HistogramParmGroupedElement() {
        // The y role is not used. The x role gives the bins, the group
        // role splits them, and the response role supplies the bin heights.
        // See method buildUniVariateBins.

        tipTextWorker.setMultiTip(allTips);

        // The y role is removed so that building never waits on a y variable.
        roles.deleteRole(yRole);
        removeBuildRole(yRole);
        
        groupRole = role.getRoleObject("ROLE_GROUP");
        roles.newRole(groupRole, "Group", 1);
        roles.setRoleType(groupRole, RoleManager.ROLE_TYPE_ANY);
        roles.setDiscrete(groupRole, true);
        addBuildRole(groupRole);
        
        // Registering 823 here routes it through applyChange and getPropertyValue below.
        setSupportedProperties(supportedGroupHistProps);
        userSetProperties.appendProperties(supportedGroupHistProps);
    }
    

    //                      Techniques


    public boolean build(Object buildData) {
        // The legend name is refreshed only after a successful build, so a failed build keeps the
        // previous legend.
        boolean rc = super.build(buildData);
        if (rc) {
            currentLegend = getLegendName();
            fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED);
        }
        return rc;
    }


    //                      Building Bins


    // Grouped bins are always built as univariate bins.
    protected boolean buildBiVariateBins() {
        return buildUniVariateBins();
    }


    /**
     * Grouped bins are keyed i * nBins + j, for group i and x bin j. With 4 x bins and 3 groups
     * there are 12 keys, and group 2 at x bin 1 is key 9. A bin's height is the response value of
     * the last observation that lands in it; values are not summed.
     */
    protected boolean buildUniVariateBins() {

        if (filter == null || filter.getNumberObservations(-1) < 1)
            return false;

        if (!(filter instanceof DataFilterInfoInterface))
            return false;

        Object xVar = roles.getVariable(xRole, 0);
        Object responseVar = roles.getVariable(responseRole, 0);
        Object groupVar = roles.getVariable(groupRole, 0);

        if (xVar == null || responseVar == null || groupVar == null)
            return false;

        int xVarIndex = filter.getVariableIndex(xVar);
        int responseVarIndex = filter.getVariableIndex(responseVar);
        int groupVarIndex = filter.getVariableIndex(groupVar);

        if (xVarIndex < 0 || responseVarIndex < 0 || groupVarIndex < 0)
            return false;

        // allGroups covers every observation and fixes the group indices, so colors and
        // missing-bin slots stay stable when a subset hides groups. groupValues covers only the
        // subset and decides which groups get bins.
        Object[] allGroups = fetchUniqueValues(groupVarIndex, false);
        Object[] groupValues = fetchUniqueValues(groupVarIndex, true);
        if (groupValues == null || groupValues.length < 1)
            return false;

        SortContext xSortContext = SortContextFactory.getSortContext(filter, xVar.toString(), 1);
        double[] temp = new double[3];
        xBins = createBins(xVar, xValues, xBins, xBinIndices, xBinNames, xSortContext, temp);
        // createBins returns the start, end and width through temp, in that order.
        xBinStart = temp[0];
        xBinEnd = temp[1];
        xBinWidth = temp[2];
        // This is the ungrouped bin count, taken before buildGroupedBins multiplies the map.
        numberOfBins_X = xBins.size();

        // Fill in the bin group and group indices for the unique x-axis portion
        // that is the first set of bins
        buildGroupIndexMap(allGroups);
        // The group index map must exist first, because buildGroupedBins looks up each group's
        // index.
        xBins = buildGroupedBins(xBins, groupVar, groupValues);
        if (xBins == null) return false;

        // Sized after grouping, so these arrays are indexed by the grouped bin key.
        univariateBinValues = new double[xBins.size()];
        univariateBinIndex = new int[xBins.size()];

        missingValues = 0;
        missingIndex = -1;

        // A separate bin array for the groups at the missing X point
        // Each group gets a bin in the array
        missingXBinValues = new double[allGroups.length];
        missingXValuesIndex = new int[allGroups.length];
        missingXBins = new Bin[allGroups.length];

        // Fill in the bin values from the filter.
        // The bin order is based on the nest structure of the x-axis:
        // for each group, for each unique x-axis value.
        for (int i=0; i<filter.getNumberObservations(-1); i++) {
            double xValue = filter.getNumericValue(xVarIndex, i);
            double binValue = filter.getNumericValue(responseVarIndex, i); // Returns NaN if missing value
            Object group = filter.getFormattedValue(groupVar, i, null);
            int gIndex = getGroupIndex(group);
            if (Double.isNaN(xValue)) {
                // Null, unknown and blank groups get a negative index, so they get no missing bin.
                if (gIndex >= 0 && !Double.isNaN(gIndex)) {
                    missingXBinValues[gIndex] = binValue;
                    missingXValuesIndex[gIndex] = i;
                    Bin b = new Bin();
                    b.setMax(Double.NaN);
                    b.setMin(Double.NaN);
                    b.setGroup(group.toString());
                    b.setGroupIndex(gIndex);
                    missingXBins[gIndex] = b;
                }
                // Records the last missing-x observation, whatever its group.
                missingIndex = i;
            }
            else {
                int xBin = getBinIndex(xBins, xBinStart, xBinEnd, xValue, group);
                Bin b = (Bin) xBins.get(new Integer(xBin));
                // Negative keys from getBinIndex find no bin, so those observations are dropped
                // here.
                if (b != null) {
                    b.setCount(binValue);
                    univariateBinValues[xBin] = binValue;
                    univariateBinIndex[xBin] = i;
                }
            }
        }

        for (int i=0; i<missingXBinValues.length; i++) {
            // missingValues ends up as the tallest missing-x bin across all groups.
            missingValues = Math.max(missingValues, missingXBinValues[i]);
        }

        return true;
    }


    /**
     * Returns the key of the bin that holds both the value and the group. It returns -3 for a
     * missing x or a null group, and -1 below the start or when there are no bins. An in-range
     * value that matches no bin goes to the last key. A value above the end gives -2.
     */
    protected int getBinIndex(LinkedHashMap bins, double binStart, double binEnd, double value, Object group) {
        if (Double.isNaN(value) || group == null) {
            return -3; // represents the missing bin
        }
        if (bins == null)
            return -1;
        if (value < binStart)
            return -1;
        for (int i=0; i<bins.size(); i++) {
            Bin b = (Bin) bins.get(new Integer(i));
            // Keys are assumed to run 0..size-1 without gaps, which buildGroupedBins ensures. The
            // group is matched with equals against the bin's group string.
            if (b.contains(value, xBoundary) && group.equals(b.getGroup())) {
                return i;
            }
        }
        if (value <= binEnd)
            return bins.size() - 1;
        return -2;
    }


    /**
     * Changes the passed map in place. Keys 0..nBins-1 become the first group's bins, and each
     * later group gets copies with the same bounds. Callers pass a non-empty groupValues, because
     * element 0 is read unconditionally.
     */
    protected LinkedHashMap buildGroupedBins(LinkedHashMap bins, Object groupVar, Object[] groupValues) {
        if (bins == null || bins.size() == 0
            || groupValues == null || groupValues.length < 0) {
            return null;
        }

        int nBins = bins.size();

        // In the passed-in bins map, the first set of nBins is for
        // the unique x-axis values. Assign the group and group index
        // values for this first set of xBins.
        for (int i=0; i<nBins; i++) {
            Bin b = (Bin) bins.get(new Integer(i));
            b.setGroup(groupValues[0].toString());
            b.setGroupIndex(getGroupIndex(groupValues[0]));
        }

        // Create the other group bins
        for (int i=1; i<groupValues.length; i++) {
            Object group = groupValues[i];
            for (int j=0; j<nBins; j++) {
                Object xBinId = new Integer(j);
                Bin b = (Bin) bins.get(xBinId);
                // With nBins = 5, group 2 and x bin 3 give key 13.
                int binIndex = i * nBins + j;
                Bin gBin = new Bin();
                gBin.setMin(b.getMin());
                gBin.setMax(b.getMax());
                gBin.setGroup(group.toString());
                gBin.setGroupIndex(getGroupIndex(group));
                gBin.setIndex(binIndex);
                bins.put(new Integer(binIndex), gBin);
            }
        }
        return bins;
    }


    /**
     * A group's position in the array becomes its index. Null or blank values get the negated
     * position, so they fail the >= 0 checks elsewhere. A blank value at position 0 still maps to
     * 0, since -0 is 0.
     */
    protected void buildGroupIndexMap(Object[] groupValues) {

        if (groupIndexMap == null) groupIndexMap = new LinkedHashMap();
        else groupIndexMap.clear();

        if (groupValues == null || groupValues.length < 1)
            return;

        for (int i=0; i<groupValues.length; i++) {
            if (groupValues[i] != null && groupValues[i].toString().trim().length() != 0)
                groupIndexMap.put(groupValues[i], new Integer(i));
            else
                // This branch should handle the problem of null or blank group names
                groupIndexMap.put(groupValues[i], new Integer(-i));
        }
    }


    /**
        Returns the index for the key that is passed in, using the mapping
        of group names to indices.

        @param group the group name. This is used as the key in the Map.
     */
    protected int getGroupIndex(Object group) {
        // Returns -1 for a null or unknown group. A blank group can return another negative value.
        if (groupIndexMap == null || groupIndexMap.size() == 0 || group == null)
            return -1;
        if (!groupIndexMap.containsKey(group))
            return -1;
        else {
            return ((Integer)groupIndexMap.get(group)).intValue();
        }
    }


    protected void checkHistogramType() {
        // This isn't a bivariate histogram, even though there are
        // two data variables.
        bivariate = false;
    }


    //                      Selections


    protected LinkedHashMap buildBinSelectionCountMap(SelectionIterator selections) {

        // Maps each selected grouped bin key, or -3 for missing x, to that bin's value. Several
        // selections in one bin write the same entry.
        LinkedHashMap binSelectionCount = new LinkedHashMap();
        if (selections == null || !selections.hasMoreSelections() || univariateBinValues == null)
            return binSelectionCount;

        // IMPORTANT NOTE: In this layer, the bin id means the index into
        // the array of counts, and not the (i,j) of the bin. Even though there
        // will be multiple bin heights at a given x-axis location, this method
        // handles that "under the hood."

        // -3 represents the missing bin
        Integer missingBinId = new Integer(-3);

        // Missing-bin selections are rebuilt from scratch on every call.
        if (selectedMissingBins != null)
            selectedMissingBins.clear();

        int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
        Object groupVar = roles.getVariable(groupRole, 0);

        while (selections.hasMoreSelections()) {
            int index = selections.nextSelectedIndex();
            double value = filter.getNumericValue(xVarIndex, index);
            Object group = filter.getFormattedValue(groupVar, index, null);
            int binIndex = getBinIndex(xBins, xBinStart, xBinEnd, value, group);
            if (binIndex < 0 && binIndex != -3)
                continue;
            Integer binId = new Integer(binIndex);
            double binValue = 0;
            if (missingBinId.equals(binId)) {
                if (missingXBinValues != null) {
                    int gIndex = getGroupIndex(group);
                    if (gIndex >= 0) {
                        binValue = missingXBinValues[gIndex];
                    }
                    // The group is recorded even when its index is negative.
                    selectedMissingBins.add(group);
                }
            } else {
                binValue = univariateBinValues[binIndex];
            }
            binSelectionCount.put(binId, new Double(binValue));
        }

        return binSelectionCount;
    }


    //                      Tips


    protected String getAdditionalTipText(Bin xBin, Bin yBin, double value) {
        // Puts a "description \t=\t group" line ahead of the superclass tip text.
        if (xBin == null) return null;
        StringBuffer sb = new StringBuffer();
        Object groupVar = roles.getVariable(groupRole, 0);
        Object desc = filter.getVariableDescription(groupVar);
        sb.append(desc);
        sb.append(" \t=\t");
        sb.append(xBin.getGroup());
        sb.append("\n");
        sb.append(super.getAdditionalTipText(xBin, yBin, value));
        return sb.toString();
    }


    //                      Legends


    protected SILKNumber getLegendName() {
        if (roles.getVariable(groupRole, 0) != null)
            return groupRole;
        else return null;
    }


    protected Object[] getLegendDisplayNames() {
        if (roles.getVariable(groupRole, 0) != null)
            return new Object[]{ groupRole };
        else return null;
    }


    protected Object getLegendTitleText() {
        return filter.getVariableDescription(roles.getVariable(groupRole, 0));
    }


    /**
        Returns a list of LegendEntries with one filled marker per group, colored
        to match the histogram bins of that group.
     */
    protected Vector getLegendEntries() {
        if (currentLegend == null) return null;
        if (filter == null) return null;
        Object groupVar = roles.getVariable(groupRole, 0);
        int groupVarIndex = filter.getVariableIndex(groupVar);
        Object[] subsetGroupValues = fetchUniqueValues(groupVarIndex, true);
        if (groupVar == null || groupVarIndex < 0 || subsetGroupValues == null || subsetGroupValues.length < 1)
            return null;
        // Rebuild the group index map from all group values.
        buildGroupIndexMap(fetchUniqueValues(groupVarIndex, false));
        // Assign a different color marker for each group to match the histogram bin colors
        Vector legendEntries = new Vector(subsetGroupValues.length);
        for (int i=0; i<subsetGroupValues.length; i++) {
            Color color = style.getDataStyleElement(fillAttrs.getReference()).getFillColor();
            Color lineColor = style.getLineStyleElement("Outlines").getLineColor();
            int groupIndex = getGroupIndex(subsetGroupValues[i]);
            if (groupIndex >= 0) {
                // Get the fill color, which is what matters here since
                // the markers for the legend entries are filled
                String groupValue = subsetGroupValues[i].toString();
                DataStyleElement dse = SILKUtilities.getStyleElement(groupValue, groupIndex,
                    2, style, fillAttrs.getReference(),
                    fillAttrs.getOverrides(false)).getAsDataStyle();
                color = dse.getFillColor();
            }
            else { // just in case
                // Groups with a negative index take the fill color of the "Missing" marker style.
                color = style.getMarkerStyleElement("Missing").getAsDataStyle().getFillColor();
            }
            MarkerStyleInterface ms = new MarkerAttrib(true, color);
            ms.setShape(new Integer(19));
            ms.setFilled(true);
            ms.setOutline(new Boolean(areOutlinesOn()));
            ms.setOutline(lineColor);
            legendEntries.add(new LegendEntry(subsetGroupValues[i], ms, null));
        }
        return legendEntries;
    }


    // Returns the unique values of the variable, for the subset or for all observations.
    protected Object[] fetchUniqueValues(int varIndex, boolean useSubset) {
        Object[] uniqueValues = null;
        // Returns null when the index is negative or infoFilter is null. Callers treat null as
        // having no groups.
        if (varIndex >= 0 && infoFilter != null) {
            uniqueValues = infoFilter.getUniqueValues(filter.getVariableId(varIndex), useSubset);
        }
        return uniqueValues;
    }


    //                      Property Processing


    protected void applyChange(int key, Object value) {
        switch (key) {
            case HistogramPropertyInterface.GROUP_DISPLAY_STYLE:
                // Numbers are stored without a range check. A string goes through the name parser,
                // which ignores names it does not know.
                if (value instanceof Number)
                    setGroupDisplayStyle(((Number)value).intValue());
                else if (value != null)
                    setGroupDisplayStyle(value.toString());
                break;
            default:
                super.applyChange(key, value);
                break;
        }
    }


    public Object getPropertyValue(int id) {

        Object rc = null;

        switch (id) {

            case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
                rc = null;
                break;

            // The group variable is the only value here that is not fixed.
            case LegendPropertyInterface.LEGEND_VARIABLE:
                rc = roles.getVariable(groupRole, 0);
                break;

            case LegendPropertyInterface.LEGEND_CONTINUOUS:
                rc = Boolean.FALSE;
                break;

            case HistogramPropertyInterface.GROUP_DISPLAY_STYLE:
                rc = new Integer(groupDisplayStyle);
                break;

            case HistogramPropertyInterface.SHOW_STYLE_ELEMENT_SELECTOR:
                rc = Boolean.FALSE;
                break;

            case HistogramPropertyInterface.SHOW_COLOR_RAMP_SELECTOR:
                rc = Boolean.FALSE;
                break;

            default:
                rc = super.getPropertyValue(id);
                break;
        }
        return rc;
    }


    //                      Bin Drawing


    protected Rectangle getMissingBinScreenRectangle(
        double missingValue, Rectangle r, double[] pt1, double[] pt2) {

        // r is reused and returned unchanged when there is no data range or the count is not
        // valid.
        if (r == null) r = new Rectangle();
        if (xDataRange == null) return r;

        if (isValidCount(missingValue)) {
            Bin firstXBin = (Bin) xBins.get(new Integer(0));
            if (firstXBin != null) {
                // Get the screen values for the width of the missing bins
                pt1 = transformObject.project(firstXBin.getMin(), missingValue, 0, pt1);
                pt2 = transformObject.project(((ContinuousRange)xDataRange).getMin(), 0, 0, pt2);
                
                if (isSingleValue((ContinuousRange)xDataRange)) {
                    // If there's one value for X, use bounds, not data range
                    if (transformObject.isReverse(0))
                        r.x = bounds.x+bounds.width-10-MISSING_BIN_WIDTH;
                    else
                        r.x = bounds.x+10;
                }
                else {
                    // Otherwise draw the missing bin beside the start of the data range
                    if (transformObject.isReverse(0)) {
                        r.x = (int)pt2[0] + 10;
                    }
                    else {
                        r.x = (int)pt2[0] - MISSING_BIN_WIDTH - 10;
                    }
                }
                
                if (transformObject.isReverse(1)) {
                    r.y = (int)pt2[1];
                }
                else {
                    r.y = (int)pt1[1];
                }
                r.width = MISSING_BIN_WIDTH;
                // If pt1 y is 40 and pt2 y is 200, the height is 160 and r.y is 40.
                r.height = (int) Math.abs(pt2[1] - (int)pt1[1]);
            }
        }

        return r;
    }


    // Draws the selections, including each selected missing bin
    protected void drawSelected(Graphics g) {
        // Clearing before drawing stops an earlier selection's missing bins from being repainted
        // once nothing is selected.
        if (selections == null || !selections.hasMoreSelections()) {
            selectedMissingBins.clear();
        }
        super.drawSelected(g);

        if (selectedMissingBins == null || selectedMissingBins.size() == 0) return;

        Rectangle r = new Rectangle();
        double[] pt1 = new double[3];
        double[] pt2 = new double[3];

        Color selectionColor = style.getFillStyleElement("Selection").getFillColor();

        TexturePaint tp = null;
        FillPattern fillPattern = new FillPattern();
        tp = fillPattern.getHatch45(selectionColor);

        Paint prevPaint = null;
        Graphics2D g2 = null;
        // Graphics2D gets a 45-degree hatch fill, and plain Graphics a solid fill. The previous
        // paint is restored afterward.
        if (g instanceof Graphics2D) {
            g2 = (Graphics2D) g;
            prevPaint = g2.getPaint();
        }

        for (int i=0; i<selectedMissingBins.size(); i++) {
            Object group = selectedMissingBins.get(i);
            int gIndex = getGroupIndex(group);
            if (gIndex >= 0 && isValidCount(missingXBinValues[gIndex])) {
                r = getMissingBinScreenRectangle(missingXBinValues[gIndex], r, pt1, pt2);
            }
            if (g2 == null) g.setColor(selectionColor);
            else g2.setPaint(tp);
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(selectionColor);
            g.drawRect(r.x, r.y, r.width, r.height);
        }

        if (g2 != null) {
            g2.setPaint(prevPaint);
        }
    }


    /**
     * Each group with a valid missing-x value gets its own bar. Position depends only on height,
     * so all groups' missing bars share one x location. The walk returns early as soon as the
     * worker reports it is done.
     */
    protected Object doTheWorkForMissingBins(Worker worker) {

        if (!missingBinOn) return null;

        double[] pt1 = new double[3];
        double[] pt2 = new double[3];
        Rectangle r = new Rectangle();

        if (missingXBinValues != null) {
            for (int i=0; i<missingXBinValues.length; i++) {
                if (isValidCount(missingXBinValues[i])) {

                    r = getMissingBinScreenRectangle(missingXBinValues[i], r, pt1, pt2);

                    worker.doWorkInLoop(r, missingXBinValues[i], missingXBins[i], null);
                    if (worker.isWorkDone()) {
                        return worker.getResult();
                    }
                }
            }
            worker.doWorkAtLoopEnd();
            if (worker.isWorkDone()) {
                return worker.getResult();
            }
        }

        return null;
    }


    /**
     * Style 1 fills every group and style 2 none. Any other value fills only group index 0.
     */
    protected boolean isGroupDrawnFilled(int gIndex) {
        switch (groupDisplayStyle) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                if (gIndex == 0)
                    return true;
                else return false;
        }
    }


    protected void drawBin(Graphics g, Color fillColor, Color fillColor2, Color lineColor, Stroke lineStroke,
                           Rectangle r, double value, Bin xBin, Bin xyBin) {

        Paint oldPaint = null;
        Graphics2D g2 = null;
        Stroke s = null;

        if (g instanceof Graphics2D) {
            g2 = (Graphics2D) g;
        }

        boolean drawFilledRect = true;

        if (xBin != null) {
            drawFilledRect = isGroupDrawnFilled(xBin.getGroupIndex());
            DataStyleElement dse = null;
            // A blank, non-null group name uses the "Missing" style. Otherwise the group's style
            // overrides the colors passed in.
            if (xBin.getGroup() != null && xBin.getGroup().trim().length() <= 0) {
                dse = style.getDataStyleElement("Missing");
            }
            else {
                dse = SILKUtilities.getStyleElement(xBin.getGroup(), xBin.getGroupIndex(),
                    2, style, fillAttrs.getReference(),
                    fillAttrs.getOverrides(false)).getAsDataStyle();
            }
            fillColor = dse.getFillColor();
            // The gradient runs from this 20%-brighter color at the top left to the base color at
            // the bottom right.
            fillColor2 = ColorUtilities.brighter(fillColor, 0.2);
        }

        if (gradientOn && g2 != null) {
            oldPaint = g2.getPaint();
            g2.setPaint(new GradientPaint(r.x, r.y, fillColor2, r.x + r.width, r.y + r.height, fillColor));
        }
        else {
            g.setColor(fillColor);
            oldPaint = null;
        }

        if (drawFilledRect) {
            g.fillRect(r.x, r.y, r.width, r.height);
            if (oldPaint != null)
                g2.setPaint(oldPaint);
        }

        if (areOutlinesOn() || !drawFilledRect) {

            g.setColor(lineColor);

            // Outline-only bins are drawn in their group color with a 2-pixel stroke so that
            // groups stay distinct. Filled bins get the line color and lineStroke only when
            // outlines are on.
            if (!drawFilledRect) {
                g.setColor(fillColor);
                if (g2 != null) {
                    s = g2.getStroke();
                    g2.setStroke(new BasicStroke(2.f));
                }
            }
            else if (g2 != null && lineStroke != null) {
                s = g2.getStroke();
                g2.setStroke(lineStroke);
            }

            g.drawRect(r.x, r.y, r.width, r.height);
            if (g2 != null && s != null) {
                g2.setStroke(s);
            }
        }
    }


    //                      Property Set / Get


    /**
       Returns the property indicating how the bins of the group should be drawn: filled, outlined, etc.
     */
    public int getGroupDisplayStyle() {
        return groupDisplayStyle;
    }


    /**
       Sets the property indicating how the bins of the group should be drawn: filled, outlined, etc.
     */
    public void setGroupDisplayStyle(int groupDisplayStyle) {
        this.groupDisplayStyle = groupDisplayStyle;
        // The value is marked as user-set even when it is outside 0..2.
        userSetProperties.set(HistogramPropertyInterface.GROUP_DISPLAY_STYLE);
    }


    /**
       Sets the property indicating how the bins of the group should be drawn: filled, outlined, etc.
     */
    protected void setGroupDisplayStyle(String groupDisplayStyle) {
        if (groupDisplayStyle == null) return;
        int gds = this.groupDisplayStyle;
        // Names match case-insensitively. An unknown name leaves both the style and the user-set
        // flag untouched.
        if ("FillFirstOutlineRest".equalsIgnoreCase(groupDisplayStyle))
            gds = 0;
        else if ("FillAll".equalsIgnoreCase(groupDisplayStyle))
            gds = 1;
        else if ("OutlineAll".equalsIgnoreCase(groupDisplayStyle))
            gds = 2;
        else
            return;
        setGroupDisplayStyle(gds);
    }
}
