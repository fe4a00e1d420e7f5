/*
 * Turns the rules of a model's RPF context into a per-observation highlight mask for a chart.
 * applyConditionalHiliting first has addCHVariables resolve every variable each rule names into a
 * numeric variable, either an OLAP measure or a model column, and optionally registers it with a
 * VariableProcessor. One of two applyExceptionHighlighting overloads then feeds each observation's
 * values to every rule and sets a bit wherever a rule returns true. The OLAP overload also
 * attaches the drill levels of the cell's tuples, which addLevels and findHierarchyForDimension
 * parse from unique level names. Small helpers build tag images and report a fixed callout tag
 * size.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.CHTagLoader;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.rpf.Context;
import com.ralnoro.rpf.ContextInterface;
import com.ralnoro.rpf.RuleInterface;
import com.ralnoro.rpf.data.DataVector;
import com.ralnoro.rpf.data.MissingValue;
import com.ralnoro.rpf.data.NumericValue;
import com.ralnoro.rpf.data.ValueInterface;
import com.ralnoro.rpf.data.Variable;
import com.ralnoro.rpf.expr.EvaluateException;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.ChainedException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RPFUtil {

    /**
     * Callout tag size in pixels. It is only read through the getters at the end of the class, and
     * nothing in this class changes it.
     */
    private static int calloutTagWidth = 24;
    private static int calloutTagHeight = 24;

    /**
     * Returns null rather than an all-false mask when there is no model, no rule or no usable
     * variable, so callers must treat null as no highlighting. statistic is passed on to the
     * VariableProcessor with each registered variable.
     */
    public static BooleanVector applyConditionalHiliting(DataModel model,
            VariableProcessor vp, int statistic) {
        if (model == null) {
            return null;
        }

        Context rulesContext = model.getRPFContext();
        if (rulesContext == null || rulesContext.isEmpty()) {
            return null;
        }

        // Resolving variables can remove an invalid rule from the context and yield null, so this
        // must run before any rule is evaluated.
        List chVars = addCHVariables(model, vp, statistic);
        if (chVars == null || chVars.isEmpty()) {
            return null;
        }

        BooleanVector bv = new BooleanVector();

        // OLAP models get the overload that also supplies drill levels and indexes the mask by
        // cell.
        if (model.isOLAP()) {
            applyExceptionHighlighting(model.getOLAPData(), chVars, rulesContext,
                    bv);
        } else {
            applyExceptionHighlighting(chVars, rulesContext, bv);
        }

        return bv;
    }

    /**
     * Bits are only ever set, never cleared, so the mask is the OR of all rules: an observation is
     * highlighted if any rule returns true for it. The observation count comes from the first
     * variable, so every other variable is read at that many positions.
     */
    private static void applyExceptionHighlighting(List vars,
            ContextInterface rulesContext, BooleanVector bv) {
        Collection rules = rulesContext.getRules();
        Iterator ruleIt = rules.iterator();
        while (ruleIt.hasNext()) {
            RuleInterface curRule = (RuleInterface) ruleIt.next();
            if (curRule == null) {
                continue;
            }

            // vars is non-empty here because the caller rejects an empty list. The size set is the
            // same for every rule, so resizing inside the loop keeps earlier bits.
            int obs = ((NumericVariable) vars.get(0)).getValueCount();
            bv.setSize(obs);
            int numVars = vars.size();
            for (int i = 0; i < obs; i++) {
                // A fresh vector per observation holds every resolved variable by name. A missing
                // value becomes MissingValue, so the rule sees it and the loop does not stop.
                DataVector dataVec = new DataVector();
                for (int j = 0; j < numVars; j++) {
                    NumericVariable nv = (NumericVariable) vars.get(j);
                    String name = nv.getName();
                    ValueInterface value = null;
                    try {
                        value = new NumericValue(nv.value.getValue(i));
                    } catch (MissingValueException e) {
                        value = new MissingValue();
                    }
                    dataVec.setValue(name, value);
                }
                try {
                    if (curRule.execute(dataVec)) {
                        bv.setValueAt(true, i);
                    }
                } catch (ChainedException e) {
                    // ignore as we are simply not colouring points that cannot be executed
                }
            }
        }
    }

    /**
     * Unlike the row-based overload, this runs the rule once per variable per observation and sets
     * the bit at that variable's cell index, not the observation index. dataVec is reused across
     * the inner loop, so drill levels added for earlier variables stay in it.
     */
    private static void applyExceptionHighlighting(OLAPDataSetInterface data,
            List vars, ContextInterface rulesContext, BooleanVector bv) {
        Collection rules = rulesContext.getRules();
        Iterator ruleIt = rules.iterator();
        while (ruleIt.hasNext()) {
            RuleInterface curRule = (RuleInterface) ruleIt.next();

            Set ruleVars = null;
            try {
                ruleVars = curRule.extractVariables();
            } catch (EvaluateException e) {
                e.printStackTrace();
            }

            int obs = ((NumericVariable) vars.get(0)).getValueCount();
            bv.setSize(obs);
            int numVars = vars.size();
            for (int i = 0; i < obs; i++) {
                DataVector dataVec = new DataVector();
                for (int j = 0; j < numVars; j++) {
                    NumericVariable nv = (NumericVariable) vars.get(j);
                    String name = nv.getName();
                    ValueInterface value = null;
                    try {
                        value = new NumericValue(nv.value.getValue(i));
                    } catch (MissingValueException e) {
                        value = new MissingValue();
                    }
                    dataVec.setValue(name, value);
                }

                for (int j = 0; j < numVars; j++) {
                    OLAPMeasureVariable nv = (OLAPMeasureVariable) vars.get(j);
                    // The cell index locates this value in the OLAP result, and its tuple
                    // coordinates give one tuple position per axis.
                    int cellIndex = nv.getCellIndex(i);

                    try {
                        ResultSetMetadataInterface rsMeta = data.getResultSetMetadata();
                        int[] tupleCoords = OLAPUtil.calculateTupleCoordinates(
                                rsMeta, cellIndex);
                        AxisInterface[] axes = rsMeta.getAxes(0, -1);

                        // Each axis adds the drill levels of its tuple at this cell, so dataVec
                        // carries dimension levels alongside the measure values.
                        for (int axisIndex = 0; axisIndex < tupleCoords.length; axisIndex++) {
                            AxisInterface axis = axes[axisIndex];
                            TupleInterface t = axis.getTuple(tupleCoords[axisIndex]);
                            TupleElementInterface[] tes = t.getElements(0, -1);
                            addLevels(dataVec, tes);
                        } // collect drill levels
                    } catch (OLAPException e) {
                        // If this OLAP lookup fails, the drill levels are skipped but the rule
                        // still runs on the measure values alone.
                        e.printStackTrace();
                    }

                    try {
                        if (curRule.execute(dataVec)) {
                            bv.setValueAt(true, cellIndex);
                        }
                    } catch (ChainedException e) {
                        // ignore as we are simply not colouring points that cannot be executed
                    }
                }
            }
        }
    }

    /**
     * Measure elements are skipped, and every other element's unique level name is split into
     * dimension, hierarchy and level. For [Time].[Calendar].[Year], index1=5 gives dim Time. The
     * +3 skips "].[", so hierarchy is substring(8,16)=Calendar, and index3=23 gives level Year.
     */
    private static void addLevels(DataVector dataVector,
            TupleElementInterface[] tuples) throws OLAPException {
        for (int i = 0; i < tuples.length; i++) {
            TupleElementInterface tuple = tuples[i];
            if (tuple.getType() != TupleElementType.MEASURE) {
                // [dim_name].[hier_name].[level_name].[mbr_name]
                String uLevelName = tuple.getUniqueLevelName();
                int index1 = uLevelName.indexOf(']', 1);
                String dim = uLevelName.substring(1, index1);

                int index2 = uLevelName.indexOf(']', index1 + 1);
                String hierarchy = uLevelName.substring(index1 + 3, index2);

                int index3 = uLevelName.indexOf(']', index2 + 1);
                String level = null;
                // If there is no level in the unique level name then
                // it will be the hierarchy. (i.e. [dim].[level]
                // instead of the usual [dim].[hierarchy].[level].
                // In this case search the hierarchies for the dimension
                // and take the first one.
                if (index3 < 0) {
                    // For [Geo].[Country], index3 is -1, so Country becomes the level and the
                    // hierarchy is looked up with startingDim [Geo], which keeps its closing
                    // bracket.
                    level = hierarchy;
                    hierarchy = "*";

                    String startingDim = uLevelName.substring(0, index1 + 1);
                    hierarchy = findHierarchyForDimension(tuple, startingDim);

                }
                else {
                    level = uLevelName.substring(index2 + 3, index3);
                }

                // hierarchy is null here when no hierarchy on the axis belongs to the dimension.
                dataVector.setDrillLevel(dim, hierarchy, level);
            }
        }
    }

    /**
     * Returns the bare name of the first hierarchy on the element's axis whose name starts with
     * startingDim, or null if none does. Because startingDim includes its ']', [Geo] does not
     * match [Geography]. For [Geo].[Region], the +2 skips ".[" and length-1 drops the final ']',
     * giving Region.
     */
    private static String findHierarchyForDimension(TupleElementInterface tuple,
            String startingDim) throws OLAPException {
        String[] hiers = tuple.getTuple().getAxis().getHierarchyNames();

        String hier;
        for (int j = 0; j < hiers.length; j++) {
            hier = hiers[j];
            if (hier.startsWith(startingDim)) {
                return hier.substring(startingDim.length() + 2,
                        hier.length() - 1);
            }
        }

        return null;
    }

    /**
     * Collects one numeric variable for each variable named by each non-null rule, in rule order,
     * so a name used by two rules is added twice. Any failure aborts the whole collection with
     * null. That covers an extraction error, or a name with no OLAP measure or column, in which
     * case the offending rule is first removed from the context.
     */
    private static List addCHVariables(DataModel model, VariableProcessor vp,
            int statistic) {
        if (model.getRPFContext() == null) {
            return null;
        }

        List vars = new ArrayList();
        Context rulesContext = model.getRPFContext();
        Collection rules = rulesContext.getRules();
        Iterator ruleIt = rules.iterator();
        while (ruleIt.hasNext()) {
            RuleInterface curRule = (RuleInterface) ruleIt.next();
            if (curRule == null) {
                continue;
            }

            Set ruleVars = null;
            try {
                ruleVars = curRule.extractVariables();
            } catch (EvaluateException e) {
                e.printStackTrace();
                return null;
            }

            Iterator varIt = ruleVars.iterator();
            while (varIt.hasNext()) {
                Variable curRPFVar = (Variable) varIt.next();
                NumericVariable gtkVar = null;
                String varName = curRPFVar.getName();

                if (model.isOLAP()) {
                    // The measure variable is renamed to the rule's variable name so the
                    // DataVector keys match the names the rule uses.
                    gtkVar = StatGraph.getOLAPMeasureVar(model, varName);
                    if (gtkVar == null) { // remove rules with invalid
                                            // variables
                        rulesContext.remove(curRule);
                        return null;
                    }
                    gtkVar.setName(varName);
                }
                else {
                    // Non-OLAP variables are connected to the model's double column of the same
                    // name.
                    gtkVar = new NumericVectorVariable();
                    gtkVar.setName(varName);
                    if (model.hasColumn(varName)) {
                        ((NumericVectorVariable) gtkVar).connectFrom(
                                model.getDoubleColumn(model.getColumn(varName)));
                    } else { // remove rules with invalid variables
                        rulesContext.remove(curRule);
                        return null;
                    }
                }
                vars.add(gtkVar);
                // When vp is given, each variable is also registered with it under the caller's
                // statistic code.
                if (vp != null) {
                    vp.addVariable(gtkVar, statistic);
                }
            }
        }

        // An empty list becomes null, so the caller's single null check also covers rules that
        // name no variables.
        return vars.isEmpty() ? null : vars;
    }

    /**
     * Creates a tag
     */
    public static com.ralnoro.graphics.util.gtk.gl.Image newTagElement(int idx,
            boolean callout, Component c) {
        // The loader is asked for idx + 1. The element is sized to the image's pixel dimensions as
        // reported with c as the observer, and java.awt.Image reports -1 for a dimension not yet
        // known.
        com.ralnoro.graphics.util.gtk.gl.Image tag = new com.ralnoro.graphics.util.gtk.gl.Image();

        java.awt.Image tagImg = CHTagLoader.get(idx + 1, callout, c);
        tag.addImage(tagImg);
        tag.height.setValue(tagImg.getHeight(c));
        tag.width.setValue(tagImg.getWidth(c));
        return tag;
    }

    public static int getCalloutTagWidth() {
        return calloutTagWidth;
    }

    public static int getCalloutTagHeight() {
        return calloutTagHeight;
    }
}
