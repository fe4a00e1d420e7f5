package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import com.ralnoro.graphics.util.SortedVector;

import java.awt.Color;
import java.awt.Image;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Base class for scatter plots. build turns the data filter's observations into grouped markers
 * and axis ranges.
 */
public abstract class ScatterObject implements GeometryInterface, PropertyInterface, RenderInterface, RoleInterface,
        ScatterInterface, UpdateInterface {

    protected boolean singleUse;

    protected boolean maxGroupsExceeded;

    protected boolean invertOpacity;

    protected boolean honorGraphed;

    protected boolean redrawRequired;

    protected boolean ourDataChanged;

    protected boolean visible;

    protected boolean rebuildRequired;

    protected boolean updateTangents;

    protected boolean categoryIsCharacter;

    protected boolean responseIsCharacter;

    protected boolean catIsExternal;

    protected boolean respIsExternal;

    protected boolean noRegression;

    protected boolean allCatMissing;

    protected boolean allRespMissing;

    protected boolean isBubblePlot;

    protected int catSorted;

    protected int sizeSorted;

    protected int nRespVarsTotal;

    protected int nRespVarsToShow;

    protected int nConstBands;

    protected int nPoints;

    protected int largestMarkerDrawn;

    protected double sumX;

    protected double sumY;

    protected double sumXX;

    protected double sumXY;

    protected double opacity1;

    protected double opacity2;

    protected double coalesceDistance;

    protected Object markerOpacity;

    protected Object categoryVariable;

    protected Vector responseVariables;

    protected Object groupVariable;

    protected Object labelVariable;

    protected Object groupIndexVariable;

    protected Object markerSize;

    protected Object markerShape;

    protected Object respErrorLow;

    protected Object respErrorHigh;

    protected Object groupMin;

    protected Object groupMax;

    protected LineStyleInterface regressionLine;

    protected int[] respIdx;

    protected double[] dataMin;

    protected double[] dataMax;

    protected DataFilterReadInterface dataFilter;

    protected ColorInterface clrRamp;

    protected AlphaInterface alphaRamp;

    protected SortedVector typMapper;

    protected SortedVector catDiscrete;

    protected ScatterDefaults scatterDefaults;

    protected LinkedHashMap groupMap;

    protected Collection groups;

    protected Vector grpVals;

    protected double[] cbArea;

    protected double[][] constOnlyBands;

    protected Object[] catMinMax;

    protected Object[] respMinMax;

    protected Object[] catValues;

    protected Object[] respValues;

    /**
     * Collects every observation into markers, groups, axis ranges and regression sums. Returns
     * false without a data filter, when the category variable is not found, or when setup or
     * cleanup fails.
     */
    @Override
    public boolean build(Object bldPtr) {
        boolean mappedMarker = isMappedMarker(markerShape);
        boolean invert = invertOpacity;
        boolean doRegress = regressionLine != null && regressionLine.isVisible();

        int grpVarIdx = -1;
        int mkrSizeIdx = -1;
        int lblVarIdx = -1;
        int mkrOpacityIdx = -1;
        int shapeVarIdx = -1;
        int grpIdxVarIdx = -1;
        int isSorted = catSorted;
        int curMkrIdx = 0;
        int errLowIdx = -1;
        int errHighIdx = -1;
        int nGroupsFound = 0;
        int nRespVarsToProcess = 0;

        double opacity = 1;
        double opacityDataValue = Double.NaN;
        double numericLevel = Double.NaN;
        double dataSize = Double.NaN;
        double errLow = Double.NaN;
        double errHigh = Double.NaN;
        double alphaLow = Double.NaN;
        double alphaHigh = Double.NaN;

        String labelValue = null;
        Object catValue;
        Object respValue;
        Object grpValue = null;
        Object typValue = null;

        Color c = null;
        Image img = null;
        GroupData grpData = null;
        UniqueValueMapper catMapper = null;
        UniqueValueMapper respMapper = null;

        // These are reset before any early return, so a failed build reports all values as
        // missing.
        allRespMissing = allCatMissing = true;
        if (dataFilter == null)
            return false;

        // A fresh mapper is built on every call. External categories are seeded first so they keep
        // their given order.
        if (categoryIsCharacter) {
            catMapper = new UniqueValueMapper();
            if (catMapper == null)
                return false;
            if (catIsExternal && catValues != null) {
                // set the category mapper with our external categories
                for (int i = 0; i < catValues.length; i++)
                    catMapper.addValue(catValues[i]);
            }
        }// categoryIsCharacter
        else {
            // If the category variable is not character, we should get
            // rid of any external categories.
            if (!catIsExternal)
                catValues = null;
        }// !categoryIsCharacter
        if (responseIsCharacter) {
            respMapper = new UniqueValueMapper();
            if (respMapper == null)
                return false;
            if (respIsExternal && respValues != null) {
                // set the user's response levels into the response mapper
                for (int i = 0; i < respValues.length; i++)
                    respMapper.addValue(respValues[i]);
            }
        }// responseIsCharacter
        else {
            // If the response variable is not character, we should get
            // rid of any external responses.
            if (!respIsExternal)
                respValues = null;
        }// !responseIsCharacter

        boolean dataChanged;
        // A Boolean argument decides whether the data changed. Otherwise a change is assumed when
        // ourDataChanged is set or when the category or response minimum is still NaN.
        if (bldPtr != null && bldPtr instanceof Boolean)
            dataChanged = ((Boolean) bldPtr).booleanValue();
        else {
            if (ourDataChanged)
                dataChanged = true;
            else
                dataChanged = Double.isNaN(dataMin[0]) || Double.isNaN(dataMin[1]);
        }
        if (dataChanged) {
            // Minimum values
            this.dataMin[1] = this.dataMin[2] = this.dataMin[0] = Double.NaN;
            // Maximum Values
            this.dataMax[1] = this.dataMax[2] = this.dataMax[0] = Double.NaN;
        }// dataChanged
        // The error-bar ranges in slots 5 and 6 are cleared on every build, even when dataChanged
        // is false. Slots 0 to 2 (category, response, size) keep their old ranges unless the data
        // changed.
        this.dataMin[6] = this.dataMin[5] = Double.NaN;
        this.dataMax[5] = Double.NaN;
        int catIdx = dataFilter.getVariableIndex(categoryVariable);
        if (catIdx < 0)
            return false;
        if (respErrorLow != null)
            errLowIdx = dataFilter.getVariableIndex(respErrorLow);
        if (respErrorHigh != null)
            errHighIdx = dataFilter.getVariableIndex(respErrorHigh);

        // Only the first min(nRespVarsTotal, nRespVarsToShow) responses are looked up;
        // nRespVarsToProcess counts those found in the filter.
        for (int i = 0; i < nRespVarsTotal && i < nRespVarsToShow; i++) {
            // process the response variables
            // get by index in case their names change
            respValue = getResponse(i);
            respIdx[i] = dataFilter.getVariableIndex(respValue);
            if (respIdx[i] >= 0)
                nRespVarsToProcess++;
        }// response variables

        maxGroupsExceeded = false;
        if (groupMap != null)
            groupMap.clear();
        groupMax = groupMin = null;

        // With several responses shown, every response variable, or every non-null band edge,
        // becomes its own group. A numeric band edge is keyed by null. Band type 3 is a numeric
        // constant level, 2 is a band with one edge only, 0 is the upper and 1 the lower edge of a
        // two-edged band.
        if (nRespVarsToShow > 1 && groupMap != null) {
            for (int i = 0; i < responseVariables.size(); i++) {
                Object item = responseVariables.elementAt(i);
                Object itemLabel;
                if (item instanceof BandData) {
                    BandData band = (BandData) item;
                    if (band.upper != null) {
                        item = band.upper;
                        if (item instanceof Number) {
                            item = null;
                            numericLevel = ((Number) band.upper).doubleValue();
                        }// Number
                        else {
                            numericLevel = Double.NaN;
                        }// !Number
                        if (scatterDefaults.multipleResponseUseLabels)
                            itemLabel = dataFilter.getVariableDescription(band.upper);
                        else
                            itemLabel = null;
                        int bandType;
                        if (!Double.isNaN(numericLevel))
                            bandType = 3;
                        else {
                            if (band.lower == null)
                                bandType = 2;
                            else
                                bandType = 0;
                        }// upper only
                        groupMap.put(item, new GroupData(true, bandType,
                                i,
                                numericLevel, item, itemLabel, null));
                        updateMinMax(item, 7);
                    }// upper
                    if (band.lower != null) {
                        item = band.lower;
                        if (item instanceof Number) {
                            item = null;
                            numericLevel = ((Number) band.lower).doubleValue();
                        }// Number
                        else {
                            numericLevel = Double.NaN;
                        }// !Number
                        if (scatterDefaults.multipleResponseUseLabels)
                            itemLabel = dataFilter.getVariableDescription(band.lower);
                        else
                            itemLabel = null;
                        int bandType;
                        if (!Double.isNaN(numericLevel))
                            bandType = 3;
                        else {
                            if (band.upper == null)
                                bandType = 2;
                            else
                                bandType = 1;
                        }// lower only
                        groupMap.put(item, new GroupData(true, bandType, i,
                                numericLevel, item, itemLabel, null));
                        updateMinMax(item, 7);
                    }// lower
                }// BandData
                else {
                    // the response variable itself identifies the "group"
                    if (scatterDefaults.multipleResponseUseLabels)
                        itemLabel = dataFilter.getVariableDescription(item);
                    else
                        itemLabel = null;
                    groupMap.put(item, new GroupData(false, -1, i,
                            Double.NaN, item, itemLabel, null));
                    updateMinMax(item, 7);
                }
            }
        }// nRespVarsToShow > 1 && groupMap != null
        else if (hasGroups(true)) {
            grpVarIdx = dataFilter.getVariableIndex(groupVariable);
            if (groupIndexVariable != null)
                grpIdxVarIdx = dataFilter.getVariableIndex(groupIndexVariable);
        }// hasGroups
        else if (groupMap != null) {
            // single group
            if (isBandVariable(0))
                groupMap.put(null, grpData = new GroupData(true,
                        2, -1, Double.NaN, null, null,
                        null));
            else
                // otherwise, we have a single plain group !
                groupMap.put(null, grpData = new GroupData(null,
                        null));
        }// one group
        // Mapped marker values are gathered anew on each build.
        if (mappedMarker) {
            if (typMapper == null)
                typMapper = new SortedVector();
            if (typMapper != null) {
                shapeVarIdx = dataFilter.getVariableIndex(markerShape);
                typMapper.removeAllElements();
            }// mapped marker
        }

        // A failed setup or cleanup calls buildError before returning false.
        if (buildSetup() == false) {
            // normally returns 'true'
            buildError();
            return false;
        }

        // The regression sums and the point count restart for each build.
        noRegression = true;
        nPoints = 0;
        this.sumXY = this.sumXX = this.sumY = this.sumX = 0;
        if (markerSize != null) {
            if (markerSize instanceof String)
                mkrSizeIdx = dataFilter.getVariableIndex(markerSize);
        }// markerSize
        if (markerOpacity instanceof String)
            mkrOpacityIdx = dataFilter.getVariableIndex(markerOpacity);
        // Inversion is honoured only when both ends of the alpha ramp are set. If either end is
        // NaN, the opacities are used as queried.
        if (mkrOpacityIdx >= 0 && alphaRamp != null) {
            // Check if the opacities in the alpha ramp
            // have been set. If they have not, the opacity
            // is not inverted.
            alphaLow = alphaRamp.getMinAlpha();
            alphaHigh = alphaRamp.getMaxAlpha();
            if (invert) {
                if (Double.isNaN(alphaLow) || Double.isNaN(alphaHigh))
                    invert = false;
            }// invert
        }// mkrOpacityIdx >= 0 && alphaRamp
        if (labelVariable != null)
            lblVarIdx = dataFilter.getVariableIndex(labelVariable);
        if (isMarkerShapeAGlyph())
            img = (Image) markerShape;
        int count = dataFilter.getNumberObservations(categoryVariable);
        if (!singleUse)
            initializeObsLookup(count);
        // Seeded external categories are kept; otherwise the mapper starts empty when the data
        // changed.
        if (categoryIsCharacter && dataChanged && !catIsExternal)
            catMapper.removeAllValues();// [char]
        else {
            if (catDiscrete != null && dataChanged)
                catDiscrete.removeAllElements();
        }
        if (responseIsCharacter && dataChanged && !respIsExternal)
            respMapper.removeAllValues();// [char]

        for (int i = 0; i < count; i++) {
            // Skipped observations get no marker and no lookup entry.
            if (honorGraphed && dataFilter.isGraphed(i) == false)
                continue; // not graphed
            catValue = dataFilter.getValue(catIdx, i);
            double x;
            // A numeric x is needed only for bubble plots, where the range is widened by the
            // bubble radius.
            if (isBubblePlot && catValue != null && catValue instanceof Number)
                x = ((Number) catValue).doubleValue();
            else
                x = Double.NaN;
            if (mkrSizeIdx >= 0) {
                // for bubble plots, the diameter is twice the center to edge offset
                dataSize = getNumericValue(mkrSizeIdx, i);
                // With coalescing on, the size range is not collected here; it is set from the
                // coalesced markers after the loop.
                if (dataChanged && !scatterDefaults.coalesceOn)
                    updateMinMax(dataSize, 2);// [size]
            }// bubble plot
            // After the group count passes scatterDefaults.maxGroups, no further group values are
            // read. The group that crossed the limit is still in the map, so it can hold maxGroups
            // + 1 entries.
            if (grpVarIdx >= 0 && !maxGroupsExceeded) {
                // there is a grouping variable
                if ((grpValue = dataFilter.getValue(grpVarIdx, i)) != null) {
                    grpData = getGroupData(grpValue);
                    // A group index variable supplies the color only for a group that has none
                    // yet. In the other branch, c is cleared.
                    if (grpIdxVarIdx >= 0 && (grpData == null || grpData.getColor() == null)) {
                        // no current group found, see if there
                        // is a grpIdxVar that we can use for
                        // coloring this group
                        int j;
                        if ((j = getGroupIndexValue(grpIdxVarIdx, i)) >= 0)
                            c = clrRamp.query(j, true, null);
                    }// grpIdxVarIdx >= 0
                    else
                        c = null;
                    if (grpData == null) {
                        // A new group's ordinal is the number of groups found before it.
                        groupMap.put(grpValue, grpData = new GroupData(false,
                                -1, nGroupsFound, Double.NaN, grpValue, null, c));
                        updateMinMax(grpValue, 7);
                    }// new group
                    nGroupsFound = groupMap.size();
                    if (nGroupsFound > scatterDefaults.maxGroups)
                        maxGroupsExceeded = true;
                }// grpValue not null
            }// grouping variable
            if (errHighIdx >= 0) {
                errHigh = getNumericValue(errHighIdx, i);
                updateMinMax(errHigh, 6);// [err. high]
            }// errHighIdx >= 0
            if (errLowIdx >= 0) {
                errLow = getNumericValue(errLowIdx, i);
                updateMinMax(errLow, 5);// [err. low]
            }// errLowIdx >= 0
            if (mkrOpacityIdx >= 0 && alphaRamp != null) {
                opacityDataValue = getNumericValue(mkrOpacityIdx, i);
                opacity = alphaRamp.queryDouble(opacityDataValue, false);
                if (invert)
                    opacity = alphaHigh - opacity + alphaLow;
            }// mkrOpacityIdx >= 0 && alphaRamp != null

            if (lblVarIdx >= 0) { // text label
                Object labelObj;
                if ((labelObj = dataFilter.getValue(lblVarIdx, i)) != null)
                    labelValue = dataFilter.getFormattedValue(labelVariable, labelObj, null);
                else
                    labelValue = null;
            }// lblVarIdx
            if (shapeVarIdx >= 0) { // mapped marker type
                if ((typValue = dataFilter.getValue(shapeVarIdx, i)) != null)
                    typMapper.addElement(typValue);
            }// shapeVarIdx >= 0
            boolean catIsMissing = dataFilter.isMissing(catIdx, catValue);
            if (categoryIsCharacter && !catIsMissing && !catIsExternal) // [char]
                catMapper.addValue((String) catValue);
            else if (catDiscrete != null && !catIsMissing)
                // [num] use this if categoryOrder or numeric ranks are specified
                catDiscrete.addElement(catValue);
            // With several responses and a color ramp, each response switches grpData to that
            // response's own group.
            for (int j = 0; j < nRespVarsToProcess; j++) {
                if (nRespVarsToShow > 1
                        && clrRamp != null) {
                    // get by index in case their names change
                    respValue = getResponse(j);
                    grpData = getGroupData(respValue);
                }// multiple responses
                respValue = dataFilter.getValue(respIdx[j], i);
                double y;
                if (isBubblePlot && respValue != null && respValue instanceof Number)
                    y = ((Number) respValue).doubleValue();
                else
                    y = Double.NaN;
                if (responseIsCharacter) { // [char]
                    if (!respIsExternal)
                        respMapper.addValue((String) respValue);
                }// responseIsCharacter
                // allCatMissing and allRespMissing stay true only while every visited observation
                // is missing. Observations with no processable response leave them unchanged.
                if (allCatMissing)
                    allCatMissing = catIsMissing;
                boolean respIsMissing = dataFilter.isMissing(respIdx[j], respValue);
                // Axis ranges grow only from observations whose response is not missing. For
                // bubble plots, the range is widened by the marker radius, half of dataSize.
                if (dataChanged && !respIsMissing) {
                    if (isBubblePlot)
                        updateMinMax(x, dataSize / 2, 0); // [bubble]
                    else
                        updateMinMax(catValue, 0); // [category]
                }// !respIsMissing
                if (allRespMissing)
                    allRespMissing = respIsMissing;
                int idx = onMarker(grpData, img, catValue, respValue,
                        null, i, dataSize, opacityDataValue, opacity,
                        labelValue, errLow, errHigh);
                if (doRegress)
                    updateRegressionValues(catValue, respValue);
                // The marker of the first response is the one recorded for this observation's
                // lookup.
                if (j == 0)
                    curMkrIdx = idx;
                if (dataChanged) {
                    if (isBubblePlot)
                        updateMinMax(y, dataSize / 2, 1); // [bubble]
                    else
                        updateMinMax(respValue, 1); // [response]
                }// dataChanged
            }// nRespVarsToProcess
            if (!singleUse)
                setMarkerObsIndex(curMkrIdx, i);
        }// observations
        // Update min/max
        for (int i = 0; i < nConstBands; i++) {
            updateMinMax(constOnlyBands[i][0], 1);
            updateMinMax(constOnlyBands[i][1], 1);
        }

        // compute largest marker drawn if it is known beforehand
        if (areMarkersConstantSize())
            largestMarkerDrawn = ((Number) markerSize).intValue();
        else
            largestMarkerDrawn = mapMarkerSize(this.dataMax[2]);

        // This is a view of groupMap in insertion order. Colors are assigned below by the order in
        // which groups were first put into the map.
        groups = groupMap.values();
        Iterator itr;
        // Build the group information.
        if ((hasGroups(true) || nRespVarsToShow > 1) && (itr = groups.iterator()) != null) {
            int j = 0;
            if (grpVals == null)
                grpVals = new Vector();
            else
                grpVals.removeAllElements();
            while (itr.hasNext()) {
                grpData = (GroupData) itr.next();
                if (grpData == null)
                    continue;
                // Colors are assigned by position only when there is no group index variable.
                // Otherwise the ramp color chosen when the group was found is kept.
                if (grpIdxVarIdx < 0) {
                    // if there is no grpIdxVar
                    // then we assign colors in the order in which groups are sorted
                    // *note that we assign colors PRIOR to value sorting below
                    grpData.color = getGroupColor(j++);
                }
                if (grpVals != null)
                    grpVals.addElement(grpData.value);
            }// for all groups
        }// hasGroups(true) * groupMap not null
        else if (grpVals != null)
            grpVals.removeAllElements();

        if (doRegress)
            setupLinearRegression();

        // while we are here, get the MIN/MAX values of our category axis
        if (categoryIsCharacter) {
            this.dataMin[0] = 0; // just in case
            if (catIsExternal && catValues != null)
                this.dataMax[0] = catValues.length - 1;
            else if (catMapper != null)
                this.dataMax[0] = catMapper.getNumberValues() - 1;
        }// categoryIsCharacter
        else if (catDiscrete != null) {
            Object item;
            if ((item = catDiscrete.firstElement()) != null && item instanceof Number)
                this.dataMin[0] = ((Number) item).doubleValue();
            else
                this.dataMin[0] = 0;
            if ((item = catDiscrete.lastElement()) != null && item instanceof Number)
                this.dataMax[0] = ((Number) item).doubleValue();
            else
                this.dataMax[0] = catDiscrete.size() - 1;
        }// has sortedVector
        // while we are here, get the MIN/MAX values of our response axis
        if (responseIsCharacter) {
            this.dataMin[1] = 0; // just in case
            if (respIsExternal && respValues != null)
                this.dataMax[1] = respValues.length - 1;
            else if (respMapper != null)
                this.dataMax[1] = respMapper.getNumberValues() - 1;
        }// responseIsCharacter

        if (Double.isNaN(coalesceDistance))
            setCoalesceDistance(coalesceDistance);

        if (scatterDefaults.coalesceOn) {
            // re-do the min and max using our new markers.
            setMinimumMarkerDataValue(this.dataMin[2]);
            setMaximumMarkerDataValue(this.dataMax[2]);
        }
        // The catSorted value is mapped to -1 or 1, and any other value to 0. The mapper is then
        // re-indexed so its indices follow the sorted order; finalizeMarkers depends on this.
        if (catMapper != null && !catIsExternal) {
            int isort;
            // Sort the index value array:
            switch (isSorted) {
            case -1:
                isort = -1;
                break;
            case 1:
                isort = 1;
                break;
            default:
                isort = 0;
                break;
            }
            // The result is the sorted list of the categories that were seen.
            catValues = catMapper.getValues(isort);
            // re-index the mapper after sorting
            catMapper.reindexValues(catValues);
        }// categoryIsCharacter
        if (categoryIsCharacter) {
            if (catMinMax == null)
                catMinMax = new Object[2];
            if (catMinMax != null && catValues != null) {
                catMinMax[0] = catValues[0];
                catMinMax[1] = catValues[catValues.length - 1];
            }// catMinMax != null && catValues != null
        }// categoryIsCharacter
        // Response levels are always fetched with order 0, whatever catSorted is.
        if (respMapper != null && !respIsExternal) {
            respValues = respMapper.getValues(0);
            if (respMinMax == null)
                respMinMax = new Object[2];
            if (respMinMax != null && respValues != null) {
                respMinMax[0] = respValues[0];
                respMinMax[1] = respValues[respValues.length - 1];
            }// respMinMax != null && respValues != null
        }// respMapper != null
        if (responseIsCharacter) {
            if (respMinMax == null)
                respMinMax = new Object[2];
            if (respMinMax != null && respValues != null) {
                respMinMax[0] = respValues[0];
                respMinMax[1] = respValues[respValues.length - 1];
            }// respMinMax != null && respValues != null
        }// responseIsCharacter
        // This must run before the mappers are purged, because the markers are finalized against
        // their indices.
        finalizeMarkers(catMapper, respMapper);
        if (catMapper != null) {
            // purge all values
            catMapper.removeAllValues();
            catMapper = null;
        }// catMapper != null
        if (respMapper != null) {
            // purge all values
            respMapper.removeAllValues();
            respMapper = null;
        }// respMapper != null
        // Bubble plots order markers by the size sort setting instead of the category sort.
        if (isBubblePlot)
            isSorted = sizeSorted;

        // Only -1 and 1 sort each group's markers; any other value leaves them in observation
        // order.
        switch (isSorted) {
        case -1:
        case 1:
            Iterator iter;
            if ((iter = groups.iterator()) == null) {
                isSorted = 0;
                break;
            }
            while (iter.hasNext()) {
                int[] indicies;
                if ((grpData = (GroupData) iter.next()) == null)
                    continue;
                if ((indicies = grpData.createSortIndicies()) == null)
                    continue;
                sortMarkers(grpData.getMarkers(), indicies, indicies.length, isSorted);
            }// for all groups
        default:
        }// switch

        // Only the cbArea entries that are still NaN are filled: 0 and 2 from the category range,
        // 1 and 3 from the response range. The error-bar extents in slots 5 and 6 then always
        // widen entries 1 and 3, even when those were set beforehand.
        if (Double.isNaN(cbArea[0]))
            cbArea[0] = this.dataMin[0];
        if (Double.isNaN(cbArea[2]))
            cbArea[2] = this.dataMax[0];
        if (Double.isNaN(cbArea[1]))
            cbArea[1] = this.dataMin[1];
        if (!Double.isNaN(this.dataMin[5]))
            cbArea[1] = Math.min(cbArea[1], this.dataMin[5]);
        if (!Double.isNaN(this.dataMin[6]))
            cbArea[1] = Math.min(cbArea[1], this.dataMin[6]);
        if (Double.isNaN(cbArea[3]))
            cbArea[3] = this.dataMax[1];
        if (!Double.isNaN(this.dataMax[5]))
            cbArea[3] = Math.max(cbArea[3], this.dataMax[5]);
        if (!Double.isNaN(this.dataMax[6]))
            cbArea[3] = Math.max(cbArea[3], this.dataMax[6]);

        if (!buildCleanup()) {
            buildError();
            return false;
        }// bad exit

        // After a successful build, the next draw must redraw and recompute tangents.
        rebuildRequired = false;
        redrawRequired = updateTangents = true;
        return true;
    }

    @Override
    public long getMasks() {
        // No mask bits are kept; this always returns 0.
        return 0;
    }

    @Override
    public long setMasks(long mask, long bits) {
        // Masks cannot be set; this always returns 0.
        return 0;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean viz) {
        visible = viz;
    }

    /**
     * Returns a single Double when opacity2 is NaN, otherwise a two-element array {opacity1,
     * opacity2}.
     */
    @Override
    public Object getOpacityValue() {
        double[] array = null;
        if (Double.isNaN(opacity2))
            return new Double(opacity1);
        if ((array = new double[2]) == null)
            return new Double(opacity1);
        array[0] = opacity1;
        array[1] = opacity2;
        return array;
    }

    /**
     * Holds the two edges of a response band. Either edge may be null, and a Number edge is a
     * constant level.
     */
    class BandData {
        public Object upper;

        public Object lower;

        public BandData(Object upper, Object lower) {
            this.upper = upper;
            this.lower = lower;
        }// constructor
    }// class BandData
}
