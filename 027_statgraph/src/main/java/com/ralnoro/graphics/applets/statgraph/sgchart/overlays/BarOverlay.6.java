package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.Categorizer;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StatisticByCategory;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

/**
 * Bar overlay. Computes the dependent-axis range across every by-group where expression and the
 * preferred category-axis offset that sizes the bars.
 */
public class BarOverlay extends Overlay {

    protected boolean edgeOn = true;
    protected LineAttrs edgeStyle = new LineAttrs();
    protected byte orientation = 0;

    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;

    private NumericVariable responseVar;
    private Variable groupVar;
    private NumericVariable[] multiResponseVars = null;
    private int responseCount = 0;
    /**
     * A negative value means the interval width is derived from the data instead of fixed.
     */
    private double intervalBarWidth = -1;


    private boolean subset;
    private int[] subsetObs;
    private int subsetObsCount;

    // The statistic to compute per category, or -1 for no grouping
    private int statistic = -1;

    // Force rangeing to at least baseline so 'y=0' or 'x=0' shows up in range
    private double baseline = 0;

    /**
     * When true, getPreferredOffset adds no padding and no edge space.
     */
    private boolean weightedByCategories = false;

    // True if values of category are string-like
    // 'false' indicates a numeric category
    private boolean discreteCategory = true;
    /**
     * Only consulted for numeric categories; binned ones receive just padding as their offset.
     */
    private boolean binCategory = false;


    /**
     * Returns the union range of the response and target values over all by-group subsets, and
     * stores the bounds on the source model.
     */
    protected DataRange getUnionAllDepRange() {
        DataRange range = null;
        boolean Y2 = !getYAxis().equalsIgnoreCase("Y");

        // The range is cached on the shared source model, not on this overlay. It is reused only
        // when minMaxComputed is set and both bounds for this axis are numbers. Any axis name
        // other than "Y" counts as Y2.
        if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && !Double.isNaN(model.getSrcModel().computedYMax) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
            range.setLabel(responseVar.getLabel());
            return range;
        } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && !Double.isNaN(model.getSrcModel().computedY2Max) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedY2Min, model.getSrcModel().computedY2Max);
            range.setLabel(responseVar.getLabel());
            return range;
        }

        //
        // Create vars
        //

        Variable tempCategoryVar = null;
        NumericVariable tempResponseVar = null;
        NumericVariable tempTargetVar = null;
        Variable tempGroupVar = null;

        if (StatGraph.isOLAP()) {
            tempCategoryVar = StatGraph.getOLAPLevelVar(model, Short.valueOf((short) 1));
            if (model.isAvailable(2)) {
                tempResponseVar = StatGraph.getOLAPMeasureVar(model, (short) 2);
            } else {
                // With no response column, each observation counts as 1, giving one value per
                // category observation.
                int n = tempCategoryVar.getValueCount();
                double[] count = new double[n];
                for(int i = 0; i < n; i++) {
                    count[i] = 1;
                }
                tempResponseVar = new NumericVectorVariable();
                ((NumericVectorVariable)tempResponseVar).connectFrom(count);
            }
            if (groupVar != null) {
                tempGroupVar = StatGraph.getOLAPLevelVar(model, Short.valueOf((short) 3));
            }
        } else {
            // Category var
            if (discreteCategory) {
                tempCategoryVar = connectCategory((short) 1, true);
            } else {
                tempCategoryVar = new NumericVectorVariable();
                ((NumericVectorVariable)tempCategoryVar).connectFrom(model.getDoubleColumn(1));
                tempCategoryVar.setLabel(getLabel((short) 1));
            }

            // Response var
            tempResponseVar = new NumericVectorVariable();
            if (model.isAvailable(2)) {
                ((NumericVectorVariable)tempResponseVar).connectFrom(model.getDoubleColumn(2));
            } else {
                int n = tempCategoryVar.getValueCount();
                double[] count = new double[n];
                for(int i = 0; i < n; i++) {
                    count[i] = 1;
                }
                ((NumericVectorVariable)tempResponseVar).connectFrom(count);
            }

            // Target var
            if (model.isAvailable(55)) {
                tempTargetVar = new NumericVectorVariable();
                ((NumericVectorVariable)tempTargetVar).connectFrom(model.getDoubleColumn(55));
            }

            // Group var
            if (groupVar != null) {
                tempGroupVar = connectCategory((short) 3, true);
            }
        }


        //
        // Compute ranges
        //
        double baseLine = baseline;
        // Starting at the baseline keeps it inside the range. For example, a baseline of 0 with
        // responses from 5 to 20 gives 0..20.
        double min = baseLine;
        double max = baseLine;

        // Bounds already stored on the source model are folded in, so overlays that share that
        // model widen one common range instead of replacing it.
        if (Y2) {
            if (!Double.isNaN(model.getSrcModel().computedY2Min)) {
                min = Math.min(min, model.getSrcModel().computedY2Min);
            }
            if (!Double.isNaN(model.getSrcModel().computedY2Max)) {
                max = Math.max(max, model.getSrcModel().computedY2Max);
            }
        } else {
            if (!Double.isNaN(model.getSrcModel().computedYMin)) {
                min = Math.min(min, model.getSrcModel().computedYMin);
            }
            if (!Double.isNaN(model.getSrcModel().computedYMax)) {
                max = Math.max(max, model.getSrcModel().computedYMax);
            }
        }


        // Only non-null by-group expressions add data. If every entry is null, the range is just
        // the baseline plus any stored bounds.
        for(int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] != null) {

                //
                // Connect vars
                //
                VariableProcessor vp = new VariableProcessor();
                if (subset) {
                    vp.setSubsetByObservation(subsetObs, subsetObsCount);
                }

                if (statistic != -1) {
                    vp.addGroupVariable(tempCategoryVar);
                    if (tempGroupVar != null) {
                        vp.addGroupVariable(tempGroupVar);
                    }
                    // With a statistic, values are summarized per category and group rather than
                    // used row by row.
                    vp.addVariable(tempResponseVar, statistic);
                    if (tempTargetVar != null) {
                        vp.addVariable(tempTargetVar, statistic);
                    }
                } else {
                    vp.addVariable(tempCategoryVar);
                    if (tempGroupVar != null) {
                        vp.addVariable(tempGroupVar);
                    }
                    vp.addVariable(tempResponseVar);
                    if (tempTargetVar != null) {
                        vp.addVariable(tempTargetVar);
                    }
                }

                // Add the where variables
                for(int j = 0 ; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] != null) {
                        // Where variables on a separate model are looked up by name in the source
                        // model's class columns.
                        StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                        if (model.whereVarsOnSeparateModel) {
                            DataModel dm = model.getSrcModel();
                            int wcol = dm.getColumn(model.whereVars[j].getName());
                            sv.setName(model.whereVars[j].getName());

                            ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol,model.whereIncludeMissingClass));
                        } else {
                            sv.connectFrom(model.whereVars[j]);
                        }
                        vp.addVariable(sv);
                    }
                }

                // Apply any by group where clauses
                String curWhere = vp.getWhereExpression();
                // The by-group clause is ANDed onto any existing where expression, and each side
                // is put in parentheses so neither one's operators regroup with the other. For
                // example, "a=1" and "b=2" become "(a=1) & (b=2)".
                if (curWhere != null) {
                    vp.setWhereExpression("("+curWhere+") & ("+model.allWhereExpressions[i]+")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                // An invalid clause is only logged. The range is still accumulated from the
                // variables.
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: "+vp.getWhereExpression());
                }


                // Without a group variable the raw extremes of the response and target decide the
                // range. Grouped bars need per-cell statistics or stacked totals instead.
                if (tempGroupVar == null) {
                    min = Math.min(min, tempResponseVar.getMin());
                    max = Math.max(max, tempResponseVar.getMax());
                    if (tempTargetVar != null) {
                        min = Math.min(min, tempTargetVar.getMin());
                        max = Math.max(max, tempTargetVar.getMax());
                    }
                } else {
                    // Group display 0 takes statistic 6 over each category-and-group cell. Any
                    // other display accumulates values per category in both directions, and the
                    // group variable is not used there.
                    if (getGroupDisplay() == 0) {
                        StatisticByCategory stat = new StatisticByCategory();
                        stat.setStatistic(6);

                        Categorizer cat = new Categorizer();
                        cat.addVariable(tempCategoryVar);
                        cat.addVariable(tempGroupVar);

                        stat.category.connectFrom(cat.category);
                        stat.input.connectFrom(tempResponseVar.value);
                        min = Math.min(min, stat.getMin());
                        max = Math.max(max, stat.getMax());
                        if (tempTargetVar != null) {
                            StatisticByCategory stat2 = new StatisticByCategory();
                            stat2.setStatistic(6);
                            stat2.category.connectFrom(cat.category);
                            stat2.input.connectFrom(tempTargetVar.value);
                            min = Math.min(min, stat2.getMin());
                            max = Math.max(max, stat2.getMax());
                        }
                    } else {
                        // Bidirectional accumulation
                        BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();

                        if (discreteCategory) {
                            accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
                        } else {
                            accumEnd.category.connectFrom(((NumericVariable)tempCategoryVar).category);
                        }
                        accumEnd.input.connectFrom(tempResponseVar.value);
                        accumEnd.setPostAccumulate(false);

                        // Index 0 holds the accumulated minimum and index 1 the maximum.
                        double[] minMax = accumEnd.getAccumulation();
                        min = Math.min(min, minMax[0]);
                        max = Math.max(max, minMax[1]);
                    }
                }
            }
        }

        // The result is written back so later calls, and other overlays on the same source model,
        // see the widened bounds.
        if (Y2) {
            model.getSrcModel().computedY2Min = min;
            model.getSrcModel().computedY2Max = max;
        } else {
            model.getSrcModel().computedYMin = min;
            model.getSrcModel().computedYMax = max;
        }

        range = new ContinuousRange(min, max);
        range.setLabel(responseVar.getLabel());
        return range;
    }

    /**
     * Same as getUnionAllDepRange, but for several response columns that are reshaped into
     * category and group rows before the range is taken.
     */
    private DataRange getMultiResponseRange() {
        DataRange range = null;
        boolean Y2 = !getYAxis().equalsIgnoreCase("Y");

        if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && !Double.isNaN(model.getSrcModel().computedYMax) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
            range.setLabel(responseVar.getLabel());
            return range;
        } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && !Double.isNaN(model.getSrcModel().computedY2Max) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedY2Min, model.getSrcModel().computedY2Max);
            range.setLabel(responseVar.getLabel());
            return range;
        }

        //
        // Create vars
        //

        boolean numeric = (model.getColumnClass(1) == Double.class);
        Variable tempCategoryVar_sav = connectCategory((short) 1, true);
        NumericVariable[] tempMultiResponseVars = new NumericVariable[responseCount];
        for(int i = 0; i < responseCount; i++) {
            tempMultiResponseVars[i] = new NumericVectorVariable();
            if (StatGraph.isOLAP()) {
                // Under OLAP the measure variable replaces the vector variable created just above.
                tempMultiResponseVars[i] = StatGraph.getOLAPMeasureVar(model, (short)(610+i));
            } else {
                ((NumericVectorVariable)tempMultiResponseVars[i]).connectFrom(model.getDoubleColumn(610+i));
            }
        }

		double min, max;

        //
        // Compute ranges
        //
        double baseLine = baseline;
        min = baseLine;
        max = baseLine;

        if (Y2) {
            if (!Double.isNaN(model.getSrcModel().computedY2Min)) {
                min = Math.min(min, model.getSrcModel().computedY2Min);
            }
            if (!Double.isNaN(model.getSrcModel().computedY2Max)) {
                max = Math.max(max, model.getSrcModel().computedY2Max);
            }
        } else {
            if (!Double.isNaN(model.getSrcModel().computedYMin)) {
                min = Math.min(min, model.getSrcModel().computedYMin);
            }
            if (!Double.isNaN(model.getSrcModel().computedYMax)) {
                max = Math.max(max, model.getSrcModel().computedYMax);
            }
        }


        for(int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] != null) {

                //
                // Connect vars
                //
                VariableProcessor vp = new VariableProcessor();
                if (subset) {
                    vp.setSubsetByObservation(subsetObs, subsetObsCount);
                }

                if (statistic != -1) {
                    vp.addGroupVariable(tempCategoryVar_sav);
                    for(int r = 0; r < responseCount; r++) {
                        vp.addVariable(tempMultiResponseVars[r], statistic);
                    }
                } else {
                    vp.addVariable(tempCategoryVar_sav);
                    for(int r = 0; r < responseCount; r++) {
                        vp.addVariable(tempMultiResponseVars[r]);
                    }
                }

                // Add the where variables
                for(int j = 0 ; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] != null) {
                        StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                        if (model.whereVarsOnSeparateModel) {
                            DataModel dm = model.getSrcModel();
                            int wcol = dm.getColumn(model.whereVars[j].getName());
                            sv.setName(model.whereVars[j].getName());

                            ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol,model.whereIncludeMissingClass));
                        } else {
                            sv.connectFrom(model.whereVars[j]);
                        }
                        vp.addVariable(sv);
                    }
                }

                // Apply any by group where clauses
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    vp.setWhereExpression("("+curWhere+") & ("+model.allWhereExpressions[i]+")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: "+vp.getWhereExpression());
                }

                int n = ((StringVariable)tempCategoryVar_sav).getValueCount();
                int nResp = multiResponseVars.length;
                // multiResponseVars must hold no more than responseCount entries, because each
                // index r is also used to read tempMultiResponseVars, which has exactly
                // responseCount slots.
                int rows = n * nResp;

                String[] cats = new String[rows];
                double[] resps = new double[rows];
                String[] grps = new String[rows];

                // The wide layout is turned into long rows: response r fills rows r*n to r*n+n-1,
                // and each row's group is that response's label. For example, 3 categories and 2
                // responses give 6 rows, with the second response in rows 3 to 5.
                for(int r = 0; r < nResp; r++) {
                    int offset = r * n;
                    for(int j = 0; j < n; j++) {
                        try {
                            cats[offset+j] = ((StringVariable)tempCategoryVar_sav).value.getValue(j);
                        } catch (MissingValueException e) {
                            // A missing value becomes null for the category or NaN for the
                            // response, so every row is still filled and the row count stays at n
                            // * nResp.
                            cats[offset+j] = null;
                        }
                        try {
                            resps[offset+j] = tempMultiResponseVars[r].value.getValue(j);
                        } catch (MissingValueException e) {
                            resps[offset+j] = Double.NaN;
                        }
                        grps[offset+j] = multiResponseVars[r].getLabel();
                    }
                }

                StringVectorVariable tempCategoryVar = new StringVectorVariable();
                tempCategoryVar.connectFrom(cats);

                NumericVectorVariable tempResponseVar = new NumericVectorVariable();
                tempResponseVar.connectFrom(resps);

                StringVectorVariable tempGroupVar = new StringVectorVariable();
                tempGroupVar.connectFrom(grps);

                if (getGroupDisplay() == 0) {
                    StatisticByCategory stat = new StatisticByCategory();
                    stat.setStatistic(6);

                    Categorizer cat = new Categorizer();
                    cat.addVariable(tempCategoryVar);
                    cat.addVariable(tempGroupVar);

                    stat.category.connectFrom(cat.category);
                    stat.input.connectFrom(tempResponseVar.value);
                    min = Math.min(min, stat.getMin());
                    max = Math.max(max, stat.getMax());
                } else {
                    // Bidirectional accumulation
                    BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();

                    accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
                    accumEnd.input.connectFrom(tempResponseVar.value);
                    accumEnd.setPostAccumulate(false);

                    double[] minMax = accumEnd.getAccumulation();
                    min = Math.min(min, minMax[0]);
                    max = Math.max(max, minMax[1]);
                }
            }
        }

        if (Y2) {
            model.getSrcModel().computedY2Min = min;
            model.getSrcModel().computedY2Max = max;
        } else {
            model.getSrcModel().computedYMin = min;
            model.getSrcModel().computedYMax = max;
        }

        range = new ContinuousRange(min, max);
        range.setLabel(responseVar.getLabel());
        return range;
    }

    private int getExtraSpace() {
        if (edgeOn && edgeStyle.getWidth() > 1) {
            // Half the edge width, rounded up. For example, a width of 3 gives 2. Edges that are
            // off or 1 wide add nothing.
            return (int) Math.ceil(edgeStyle.getWidth() * 0.5);
        } else {
            return 0;
        }
    }

    /**
     * Offset reserved along the category dimension so bars fit inside the axis, including padding
     * and edge-line overhang.
     */
    @Override
    public double getPreferredOffset(byte dimension) {
        double offset = 0.0;

        // Orientation 0 puts categories on dimension 1 (x). Any other value puts them on dimension
        // 2 (y), and the value axis then gets no offset.
        if (orientation == 0) {
            if (dimension == 1) {
                ValueMap vm = xEncoder.getValueMap();
                // A discrete axis gets one slot per category. The count is at least the larger of
                // the global and encoder MPC values. For example, a span of 400 with 8 slots gives
                // a slot of 50.
                if (vm instanceof StringToNumericMap) {
                    int mpc = Math.max(StatGraph.MPC, ((PositionEncoder)getEncoder(dimension)).getMPC());
                    int n = Math.max(mpc, ((StringToNumericMap)vm).getUniqueValueCount());
                    // Zero only when both the MPC floor and the unique count are zero. Returning
                    // here also skips the edge space.
                    if (n == 0) {
                        return 0;
                    } else if (n > 1) {
                        offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
                        if (!weightedByCategories) {
                            offset += discreteOffsetPadding ? (2*StatGraph.getExtraPadding()) : 0;
                        }

                    } else {
                        if (!weightedByCategories) {
                            // A single category gets a quarter of the axis span.
                            offset = (0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()))/n;
                        } else {
                            offset = 0;
                        }
                    }
                } else if (!discreteCategory) {
                    // Binned numeric categories get only padding. Otherwise the bar width comes
                    // from the smallest data interval, or from intervalBarWidth when that is set.
                    if (binCategory) {
                        offset = 2 * StatGraph.getExtraPadding();
                    } else if (intervalBarWidth < 0) {
                        // Compute min value to scale each interval
                        double intvl = getMinimumInterval((short) 1);
                        offset = getMaximumIntervalSize(intvl, xEncoder, true) + 2 * StatGraph.getExtraPadding();
                    } else {
                        offset = intervalBarWidth + 2 * StatGraph.getExtraPadding();
                    }

                }
            } else if (dimension == 2) {
                offset = 0.0;
            }
        } else {
            if (dimension == 1) {
                offset = 0.0;
            } else if (dimension == 2) {
                ValueMap vm = yEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    int mpc = Math.max(StatGraph.MPC, ((PositionEncoder)getEncoder(dimension)).getMPC());
                    int n = Math.max(mpc, ((StringToNumericMap)vm).getUniqueValueCount());
                    if (n == 0) {
                        return 0;
                    } else if (n > 1) {
                        offset = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit())/n;
                        if (!weightedByCategories) {
                            offset += discreteOffsetPadding ? (2 * StatGraph.getExtraPadding()) : 0;
                        }
                    } else {
                        offset = (0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()))/n;
                    }
                } else if (!discreteCategory) {
                    if (binCategory) {
                        offset = 2 * StatGraph.getExtraPadding();
                    } else if (intervalBarWidth < 0) {
                        // Compute min value to scale each interval
                        double intvl = getMinimumInterval((short) 1);
                        offset = getMaximumIntervalSize(intvl, yEncoder, true) + 2 * StatGraph.getExtraPadding();
                    } else {
                        offset = intervalBarWidth + 2 * StatGraph.getExtraPadding();
                    }
                }
            }
        }
        // Edge space is added once for each side of the bar. Weighted categories get neither this
        // nor the padding.
        return (weightedByCategories) ? offset : offset + 2 * getExtraSpace();
    }
}
