package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Overlay that draws box plots from rows of precomputed statistics. Each row carries a statistic
 * name, such as Q1 or OUTLIER, and its value, and rows are gathered into boxes by x category and,
 * when present, by group.
 */
public class BoxOverlay extends Overlay {
    private boolean numericX = true;
    private boolean numericL = true;

    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable labelVar;
    private Variable groupVar;
    private Variable urlVar;

    private Variable tukeyYVar;
    private Variable tukeyXVar;
    private Variable outlierYVar; // Used to draw outliers
    private Variable outlierXVar;
    private Variable outlierGVar;

    private double[] tukeyY;

    /**
     * Whether each Tukey value is drawn:
     * since there are 7 values per box, its length is 7*numberOfBoxes
     */
    private boolean[] graphed;

    /**
     * The smallest outlier value of each box
     */
    private double[] extremeMin;

    /**
     * The largest outlier value of each box
     */
    private double[] extremeMax;

    /**
     * Box width scale of each box; values taken from the data lie in (0, 1]
     */
    private double[] boxWidthScale;

    private double[] dataMin;

    private double[] dataMax;

    /**
     * sum of weight
     */
    private double[] sumWgt;

    private StringVector labels;

    /**
     * labels of all outliers
     */
    private StringVector allLabels;

    /**
     * Q1 value of the box of each labelled outlier
     */
    private NumericVector refValues;

    /**
     * This is the box width scale given to every box when x is absent or not numeric.
     */
    private double boxScale = 0.4;

    private boolean boxWidthFromData = false;

    NumericVector minWhisker = new NumericVector();
    NumericVector quartile1 = new NumericVector();
    NumericVector median = new NumericVector();
    NumericVector quartile3 = new NumericVector();
    NumericVector maxWhisker = new NumericVector();
    NumericVector mean = new NumericVector();
    StringVector nob = new StringVector();
    NumericVector std = new NumericVector();
    NumericVector sumWgtPipe = new NumericVector();
    NumericVector dataMinPipe = new NumericVector();
    NumericVector dataMaxPipe = new NumericVector();
    StringVector tukeyURL = null; // URL of each box, taken from its Q1 row
    StringVector outlierURL = null;

    // x value of each box when boxes are grouped
    StringVector xPipe = new StringVector();

    // group value of each box
    StringVectorVariable tukeyGroupVar = new StringVectorVariable();

    private boolean labelFar = false;

    /**
     * used to indicate whether a boxplot is to turn off
     */
    private boolean[] hide;

    private boolean spread = false;

    private HashMap[] outliersMap; // count of equal outlier values per box

    /**
     * groupCategoryLists[i] holds the group categories of x category i, and a row's position in
     * that list picks its box within the category.
     */
    private int[] groupsPerCategory;
    private java.util.ArrayList[] groupCategoryLists;

    /**
     * This maps each group value to the group category of the first row that carried it.
     */
    private HashMap groupValue2Category;

    /**
     * label has already been split into labels[] and allLabels[]
     */
    private boolean dataLabelHasBeenSplit = false;

    public static int ORDER_AUTO = 0;
    public static int ORDER_MEAN = 1;
    public static int ORDER_MEDIAN = 2;

    /**
     * The statistic against which the categories are ordered.
     */
    private int categoryOrderRole = ORDER_AUTO;

    /**
     * The internal variable holding the values the categories are ordered by.
     */
    private NumericVariable orderVar;

    /**
     * Builds the Tukey values, outliers, labels and group data of the boxes
     * from the model's columns.
     */
    private void createInternalVariable() {
        // These are reset before the rebuild; every path below recreates them.
        tukeyYVar = null;
        tukeyXVar = null;

        outlierYVar = null;
        outlierXVar = null;
        int numX = 1; // # categories of x
        CRD crd = model;
        if (xvalueVar != null)
            numX = getSubsettedUniqueValueCount(xvalueVar, (short) 10,
                    numericX
                    || numericDiscreteX);

        int num = getSubsettedValueCount(yvalueVar, (short) 11, true);

        // vals, stats and the other per-row columns are indexed by row, from 0 to num - 1.
        double[] vals = getSubsettedDoubleColumn((short) 11);

        String[] stats = getSubsettedStringColumn((short) 47);

        String[] labs = null;
        if (labelVar != null) {
            allLabels = new StringVector();
            labels = new StringVector();
            refValues = new NumericVector();
            if (numericL)
                labs = getSubsettedDoubleAsClassColumn((short) 5);
            else
                labs = getSubsettedStringAsClassColumn((short) 5);
        }

        String[] groups = null;
        if (groupVar != null) {
            updateNumberOfGroupPerCategory();
            if (groupVar instanceof NumericVariable)
                groups = getSubsettedDoubleAsClassColumn((short) 3);
            else
                groups = getSubsettedStringAsClassColumn((short) 3);
        }

        String[] urls = null;
        if (urlVar != null) {
            urls = getSubsettedStringColumn((short) 52);
        }

        // totalTukey: #box plots that need all tukey statistics to plot
        int totalTukey = numX;
        // With groups, x category i holds groupsPerCategory[i] boxes, so the box count is their
        // sum.
        if (groupVar != null) {
            totalTukey = 0;
            for (int i = 0; i < numX; i++) {
                totalTukey += groupsPerCategory[i];
            }
        }

        Vector outliersY = new Vector();
        Vector outliersX = new Vector();
        Vector outliersG = new Vector();

        if (urlVar != null)
            outlierURL = new StringVector();

        // tukeyY: used for Y-axis
        tukeyY = new double[totalTukey * 7];
        graphed = new boolean[totalTukey * 7];
        // Each box has seven slots, in order MIN, Q1, MEDIAN, Q3, MAX, MEAN, N. For example, box
        // 2's median sits at 2*7+2 = 16. Every slot starts as NaN, so a statistic with no row
        // stays missing.
        for (int i = 0; i < totalTukey; i++)
            for (int j = 0; j < 7; j++) {
                tukeyY[i * 7 + j] = Double.NaN;
                graphed[i * 7 + j] = true;
            }

        extremeMin = new double[totalTukey];
        extremeMax = new double[totalTukey];
        boxWidthScale = new double[totalTukey];
        double[] stdValues = new double[totalTukey];
        dataMin = new double[totalTukey];
        dataMax = new double[totalTukey];
        sumWgt = new double[totalTukey];
        String[] q1URL = new String[totalTukey];
        for (int i = 0; i < totalTukey; i++) {
            // With numeric x, -1 marks a box that takes no width from the data; otherwise each box
            // starts at boxScale.
            if ((xvalueVar != null) && numericX)
                boxWidthScale[i] = -1; // x process for default boxWidth
            else
                boxWidthScale[i] = boxScale;

            stdValues[i] = Double.NaN;
            // These sentinels let the first outlier replace both bounds; a box without outliers
            // keeps MAX_VALUE and -MAX_VALUE.
            extremeMin[i] = Double.MAX_VALUE;
            extremeMax[i] = -Double.MAX_VALUE;
            dataMin[i] = Double.NaN;
            dataMax[i] = Double.NaN;
            sumWgt[i] = Double.NaN;
            q1URL[i] = ".";
        }

        String[] gStr = null;
        String[] xStr = null;
        if (groupVar != null) {
            // group and x value of each box
            gStr = new String[totalTukey];
            xStr = new String[totalTukey];
            groupValue2Category = new HashMap();
        }

        if ((xvalueVar != null) && numericX) {
            // Get x variable. Plug values into tukeyX.
            double[] xvals = getSubsettedDoubleColumn((short) 10);
            double[] tukeyX = new double[totalTukey * 7];
            for (int i = 0; i < num; i++)
                if (missingCategoryOn || (!Double.isNaN(xvals[i]))) {
                    int xIdx = getValueIndex(xvals[i]); // 0~ numCategories
                    if (xIdx < 0)
                        continue;

                    int gcat;
                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        gcat = 0;
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            // A missing group value throws before this line, which leaves gIdx and
                            // gcat at 0, so the row counts under the first group of its category.
                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        // This is the flattened box index, with the boxes of earlier x categories
                        // placed first. With groupsPerCategory {3, 2, 4}, category 2 and group
                        // position 1 give 3 + 2 + 1 = 6.
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups

                        // The group and formatted x of a box come from the last row mapped to it.
                        gStr[xIdx] = groups[i];
                        try {
                            // A missing x value is caught below and leaves xStr for this box null.
                            if (((NumericVariable) xvalueVar).getFormat() == null)
                                xStr[xIdx] = DataModel.defaultFormat.format(
                                        new Double(((NumericVariable) xvalueVar).value.getValue(i)));
                            else
                                xStr[xIdx] = ((NumericVariable) xvalueVar).formattedValue.getValue(i);
                        } catch (MissingValueException me) {
                        }
                        // Only the group category of the first row seen for each group value is
                        // kept.
                        if (!groupValue2Category.containsKey(groups[i]))
                            groupValue2Category.put(groups[i], new Integer(gcat));
                    }

                    boolean blank = false;
                    // All seven x slots of a box take this row's x; when several rows map to one
                    // box, the last row wins.
                    for (int j = 0; j < 7; j++)
                        tukeyX[xIdx * 7 + j] = xvals[i];
                    if (stats[i] != null) {
                        stats[i] = stats[i].trim();
                        int tIdx;
                        if (stats[i].equalsIgnoreCase("MIN"))
                            tIdx = xIdx * 7 + 0;
                        else if (stats[i].equalsIgnoreCase("Q1"))
                            tIdx = xIdx * 7 + 1;
                        else if (stats[i].equalsIgnoreCase("MEDIAN"))
                            tIdx = xIdx * 7 + 2;
                        else if (stats[i].equalsIgnoreCase("Q3"))
                            tIdx = xIdx * 7 + 3;
                        else if (stats[i].equalsIgnoreCase("MAX"))
                            tIdx = xIdx * 7 + 4;
                        else if (stats[i].equalsIgnoreCase("MEAN"))
                            tIdx = xIdx * 7 + 5;
                        else if (stats[i].equalsIgnoreCase("N")) {
                            tIdx = xIdx * 7 + 6;
                            blank = true;
                        } else if (stats[i].equalsIgnoreCase("STD")) {
                            stdValues[xIdx] = vals[i];
                            // STD and the statistics after it are stored per box and skip the
                            // write into tukeyY. Names not listed here are ignored.
                            continue;
                        } else if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
                            if (!Double.isNaN(vals[i])) {
                                // Only widths in (0, 1] replace the default; NaN, zero, negative
                                // and larger values are ignored.
                                if ((vals[i] > 0) && (vals[i] <= 1))
                                    boxWidthScale[xIdx] = vals[i];
                            }
                            continue;
                        } else if (stats[i].equalsIgnoreCase("SUMWGT")) {
                            sumWgt[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMIN")) {
                            dataMin[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMAX")) {
                            dataMax[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            extremeMin[xIdx] = Math.min(vals[i], extremeMin[xIdx]);
                            extremeMax[xIdx] = Math.max(vals[i], extremeMax[xIdx]);
                            continue;
                        } else
                            continue;
                        // Only the Q1 row of a box supplies its URL; boxes without one keep ".".
                        tukeyY[tIdx] = vals[i]; // update tukey
                        // set URL
                        if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                            q1URL[xIdx] = urls[i];
                    }
                }

            // hide holds one entry per box and must exist before the outlier pass, which reads it.
            hide = validateTukeyBoxData(totalTukey, stdValues);

            outliersMap = new HashMap[totalTukey];

            // This second pass runs only after every statistic row has been stored, for two
            // reasons: hide needs each box's values and std, and each labelled outlier records its
            // box's Q1, which may come from a later row.
            for (int i = 0; i < num; i++)
                if (missingCategoryOn || (!Double.isNaN(xvals[i]))) {
                    int xIdx = getValueIndex(xvals[i]); // 0~numCategories

                    if (xIdx < 0)
                        continue;

                    // Statistic names were trimmed in place during the first pass, so the
                    // comparisons below see trimmed names.
                    if (stats[i] == null)
                        continue;

                    int gcat = 0;
                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups
                    }

                    // Outliers of hidden boxes are dropped, along with their labels, URLs and
                    // duplicate counts.
                    if (!hide[xIdx]) {
                        if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            outliersY.add(new Double(vals[i]));
                            outliersX.add(new Double(xvals[i]));
                            if (groupVar != null)
                                outliersG.add(groups[i]);
                            if (urlVar != null)
                                outlierURL.addValue(urls[i]);
                            // labels, allLabels and refValues each gain exactly one entry per
                            // drawn outlier, so they stay index-aligned with outliersY and
                            // outliersX.
                            if (labelVar != null) {
                                if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                    // With labelFar set, plain outliers get an empty entry in
                                    // labels, so only far outliers show a label there, while
                                    // allLabels keeps every label. A "." from a numeric label
                                    // column counts as missing.
                                    if (labelFar
                                            || (labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                // This is the Q1 of the outlier's box; it stays NaN if the box had
                                // no Q1 row.
                                refValues.addValue(tukeyY[xIdx * 7 + 1]);
                                if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                        stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        allLabels.addValue("");
                                    else
                                        allLabels.addValue(labs[i]);
                                }
                            }
                            // Repeats of the same value within a box are counted here, keyed by
                            // Double equality. A map exists only for boxes that have drawn
                            // outliers.
                            if (spread) {
                                if (outliersMap[xIdx] == null)
                                    outliersMap[xIdx] = new HashMap();

                                Object obj = new Double(vals[i]);
                                int n = 1;
                                if (outliersMap[xIdx].containsKey(obj)) {
                                    n = ((Integer) outliersMap[xIdx].get(obj)).intValue();
                                    n++;
                                }
                                outliersMap[xIdx].put(obj, new Integer(n));
                            }
                        }
                    }
                }

            outlierXVar = new NumericVectorVariable();
            ((NumericVectorVariable) outlierXVar).connectFrom(outliersX);
            tukeyXVar = new NumericVectorVariable();
            ((NumericVectorVariable) tukeyXVar).connectFrom(tukeyX);

            // Set one boxWidthFromData value for model
            boxWidthFromData = false;
            // This becomes true as soon as one box has a non-negative scale, which with numeric x
            // means at least one BOXWIDTH row in (0, 1] replaced the -1 default.
            for (int i = 0; i < boxWidthScale.length; i++)
                if (boxWidthScale[i] >= 0) {
                    boxWidthFromData = true;
                    break;
                }

        } else { // Use "categoryValues" classification.
            String[] xvals = null;
            if (xvalueVar != null) {
                if (numericDiscreteX)
                    xvals = getSubsettedDoubleAsClassColumn((short) 10);
                else
                    xvals = getSubsettedStringAsClassColumn((short) 10);
            }

            String[] tukeyX = new String[totalTukey * 7];
            for (int i = 0; i < num; i++) {
                if ((xvals == null) || (xvals[i] != null)) { // skip missing x values
                    // Without an x variable, every row maps to category 0 and uses the placeholder
                    // x "a".
                    int xIdx = (xvalueVar == null) ? 0 : getValueIndex(xvals[i]); // 0~NUMCATEGORIES

                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        int gcat = 0;
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups

                        gStr[xIdx] = groups[i];
                        if (xvalueVar != null)
                            xStr[xIdx] = xvals[i];
                        if (!groupValue2Category.containsKey(groups[i]))
                            groupValue2Category.put(groups[i], new Integer(gcat));
                    }

                    boolean blank = false;
                    String X = xvalueVar == null ? "a" : xvals[i];
                    for (int j = 0; j < 7; j++)
                        tukeyX[xIdx * 7 + j] = X;
                    if (stats[i] != null) {
                        stats[i] = stats[i].trim();
                        int tIdx;
                        if (stats[i].equalsIgnoreCase("MIN"))
                            tIdx = xIdx * 7 + 0;
                        else if (stats[i].equalsIgnoreCase("Q1"))
                            tIdx = xIdx * 7 + 1;
                        else if (stats[i].equalsIgnoreCase("MEDIAN"))
                            tIdx = xIdx * 7 + 2;
                        else if (stats[i].equalsIgnoreCase("Q3"))
                            tIdx = xIdx * 7 + 3;
                        else if (stats[i].equalsIgnoreCase("MAX"))
                            tIdx = xIdx * 7 + 4;
                        else if (stats[i].equalsIgnoreCase("MEAN"))
                            tIdx = xIdx * 7 + 5;
                        else if (stats[i].equalsIgnoreCase("N")) {
                            tIdx = xIdx * 7 + 6;
                            blank = true;
                        } else if (stats[i].equalsIgnoreCase("STD")) {
                            stdValues[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
                            if (!Double.isNaN(vals[i])) {
                                if ((vals[i] > 0) && (vals[i] <= 1))
                                    boxWidthScale[xIdx] = vals[i];
                            }
                            continue;
                        } else if (stats[i].equalsIgnoreCase("SUMWGT")) {
                            sumWgt[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMIN")) {
                            dataMin[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMAX")) {
                            dataMax[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            extremeMin[xIdx] = Math.min(vals[i], extremeMin[xIdx]);
                            extremeMax[xIdx] = Math.max(vals[i], extremeMax[xIdx]);
                            continue;
                        } else
                            continue;
                        tukeyY[tIdx] = vals[i]; // update tukey
                        // set URL
                        if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                            q1URL[xIdx] = urls[i];
                    }
                }
            }

            hide = validateTukeyBoxData(totalTukey, stdValues);

            outliersMap = new HashMap[totalTukey];

            for (int i = 0; i < num; i++)
                if ((xvals == null) || (xvals[i] != null)) {
                    int xIdx = (xvalueVar == null) ? 0 : getValueIndex(xvals[i]); // 0~NUMCATEGORIES

                    if (stats[i] == null)
                        continue;

                    String X = xvalueVar == null ? "a" : xvals[i];
                    int gcat = 0;
                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups
                    }

                    if (!hide[xIdx]) {
                        if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            outliersY.add(new Double(vals[i]));
                            outliersX.add(X);
                            if (groupVar != null)
                                outliersG.add(groups[i]);
                            if (urlVar != null)
                                outlierURL.addValue(urls[i]);
                            if (labelVar != null) {
                                if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                    if (labelFar
                                            || (labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                refValues.addValue(tukeyY[xIdx * 7 + 1]);
                                if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                        stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        allLabels.addValue("");
                                    else
                                        allLabels.addValue(labs[i]);
                                }
                            }
                            if (spread) {
                                if (outliersMap[xIdx] == null)
                                    outliersMap[xIdx] = new HashMap();

                                Object obj = new Double(vals[i]);
                                int n = 1;
                                if (outliersMap[xIdx].containsKey(obj)) {
                                    n = ((Integer) outliersMap[xIdx].get(obj)).intValue();
                                    n++;
                                }
                                outliersMap[xIdx].put(obj, new Integer(n));
                            }
                        }
                    }
                }

            outlierXVar = new StringVectorVariable();
            ((StringVectorVariable) outlierXVar).connectFrom(outliersX);
            ((StringVectorVariable) outlierXVar).setBlankMissing(false);
            tukeyXVar = new StringVectorVariable();
            ((StringVectorVariable) tukeyXVar).connectFrom(tukeyX);
            ((StringVectorVariable) tukeyXVar).setBlankMissing(false);
        }

        // CATEGORYORDER support
        if (categoryOrderRole != ORDER_AUTO) {
            // This uses the same seven-slot layout as tukeyY, so every slot of a box carries that
            // box's median or mean. Boxes whose value is not graphed get -Double.MAX_VALUE, the
            // lowest finite double.
            double[] value4sort = new double[totalTukey * 7];
            for (int i = 0; i < totalTukey; i++) {
                for (int j = 0; j < 7; j++)
                    if (categoryOrderRole == ORDER_MEDIAN)
                        if (graphed[i * 7 + 2])
                            value4sort[i * 7 + j] = tukeyY[i * 7 + 2];
                        else
                            value4sort[i * 7 + j] = -Double.MAX_VALUE;
                    else if (categoryOrderRole == ORDER_MEAN)
                        if (graphed[i * 7 + 5])
                            value4sort[i * 7 + j] = tukeyY[i * 7 + 5];
                        else
                            value4sort[i * 7 + j] = -Double.MAX_VALUE;
            }
            orderVar = new NumericVectorVariable();
            ((NumericVectorVariable) orderVar).connectFrom(value4sort);
        }

        // Connect Outliers and TukeyValue to variables so as to look like CRD
        outlierYVar = new NumericVectorVariable();
        ((NumericVectorVariable) outlierYVar).connectFrom(outliersY);
        tukeyYVar = new NumericVectorVariable();
        ((NumericVectorVariable) tukeyYVar).connectFrom(tukeyY);
        if (groupVar != null) {
            outlierGVar = new StringVectorVariable();
            ((StringVectorVariable) outlierGVar).connectFrom(outliersG);
            ((StringVectorVariable) outlierGVar).setBlankMissing(false);

            tukeyGroupVar.connectFrom(gStr);
            tukeyGroupVar.setBlankMissing(false);
        }
        // Extract the per-box statistics for plotting
        minWhisker.removeAllValues();
        quartile1.removeAllValues();
        median.removeAllValues();
        quartile3.removeAllValues();
        maxWhisker.removeAllValues();
        mean.removeAllValues();
        nob.removeAllValues();
        std.removeAllValues();
        sumWgtPipe.removeAllValues();
        dataMinPipe.removeAllValues();
        dataMaxPipe.removeAllValues();
        xPipe.removeAllValues();
        // tukeyURL is rebuilt only when a URL variable is set and then gets one entry per box, "."
        // where no Q1 URL was found.
        if (urlVar != null)
            tukeyURL = new StringVector();
        for (int i = 0; i < tukeyY.length; i += 7) {
            // i steps by 7, so no is the box index; for example, i = 14 gives box 2.
            int no = (int) ((1.0 * i) / 7);
            // A slot that is not graphed, and every slot of a hidden box, is emitted as NaN, so
            // each output vector keeps one entry per box.
            if (graphed[i] && !hide[no])
                minWhisker.addValue(tukeyY[i]);
            else
                minWhisker.addValue(Double.NaN);
            if (graphed[i + 1] && !hide[no])
                quartile1.addValue(tukeyY[i + 1]);
            else
                quartile1.addValue(Double.NaN);
            if (graphed[i + 2] && !hide[no])
                median.addValue(tukeyY[i + 2]);
            else
                median.addValue(Double.NaN);
            if (graphed[i + 3] && !hide[no])
                quartile3.addValue(tukeyY[i + 3]);
            else
                quartile3.addValue(Double.NaN);
            if (graphed[i + 4] && !hide[no])
                maxWhisker.addValue(tukeyY[i + 4]);
            else
                maxWhisker.addValue(Double.NaN);
            if (graphed[i + 5] && !hide[no])
                mean.addValue(tukeyY[i + 5]);
            else
                mean.addValue(Double.NaN);
            // Std, sum of weights and data range are emitted even for hidden boxes.
            std.addValue(stdValues[no]); // force to set std data

            sumWgtPipe.addValue(sumWgt[no]);
            dataMinPipe.addValue(dataMin[no]);
            dataMaxPipe.addValue(dataMax[no]);

            // The count is truncated to an int, and a NaN count becomes "0"; an ungraphed or
            // hidden count becomes ".".
            if (graphed[i + 6] && !hide[no])
                nob.addValue(Integer.toString(new Double(tukeyY[i + 6]).intValue()));
            else
                nob.addValue(".");
            // xPipe is filled only when both a group and an x variable exist; otherwise it stays
            // empty.
            if (groupVar != null && xvalueVar != null)
                xPipe.addValue(xStr[no]);
            if (urlVar != null)
                tukeyURL.addValue(q1URL[no]);
        }

        // Labels were rebuilt above, so they must be split again before use.
        dataLabelHasBeenSplit = false;
    }

}
