/*
 * Computes positions, text and justification codes for labels on data points, keeping the labels
 * from overlapping along the value axis. Rows are grouped by distinct x value into boxes. init
 * must run after the mappers, font metrics and flags are set: it builds, per box, sorted unique y
 * values, frequency counts, label extents, reference values and jitter ranges, then calls
 * doLayout. doLayout maps each distinct y and stacks labels upward above the box's reference value
 * and downward below it, on two alternating sides. It then walks the rows in order and writes x,
 * y, label and justification into the output vectors, appending on the first layout and
 * overwriting by position afterwards.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVector;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * This class is used to calculate outlier label positions
 *
 */

public final class OutlierLabelLayout extends PropertyContainer {

    // inputs
    public final StringProperty labelIn = new StringProperty(this, true);
    // Reference value
    public final NumericProperty referenceValue = new NumericProperty(this, true);

    /**
     * Backing vectors for the outputs; the public pipes below refer to these same objects, so
     * whatever doLayout writes here is what consumers read, one entry per emitted label in row
     * order.
     */
    private NumericVector xPos = new NumericVector();
    private NumericVector yPos = new NumericVector();
    private StringVector outLab = new StringVector();
    private IntegerVector justify = new IntegerVector();

    // outputs
    public final NumericPipe x = xPos;
    public final NumericPipe y = yPos;
    public final StringPipe label = outLab;
    public final IntegerPipe justification = justify;

    // limits
    private double xLowerLimit, xUpperLimit, yLowerLimit, yUpperLimit;
    // font metrics
    private FontMetrics fm;
    // Mappers
    private NumericMapper xMapper;
    /**
     * Called both with a raw y value, to place the stacks, and with a row index, for the limit
     * test in the row walk.
     */
    private ContinuousRangeToNumericMapper yMapper;

    /**
     * vertical and rotateLabels together choose the label extent used for stacking: widths only
     * when both are false, heights otherwise.
     */
    private boolean vertical = true; // orientation
    private boolean rotateLabels = false;
    /**
     * When true, xMapper must be one of the jittered mapper types, since init and doLayout cast to
     * them without checking.
     */
    private boolean jitter = false;  // use jittered mapper
    /**
     * Half of this, plus a scaled 4-pixel gap, is the x offset of each label from its point.
     */
    private int outlierSize = 10; // outlier size

    /**
     * False until the first init finishes; doLayout appends to the outputs while false and
     * overwrites by index afterwards, so later layouts must emit the same number of labels.
     */
    private boolean initialized = false; // used for incremental update

    private int valueCount; // number of data points
    private int nBox; // number of boxes
    /**
     * Row index to box index, filled once in init and read again in doLayout.
     */
    private int [] look_up; // "value count index" --> "box index" lookup table

    /**
     * Per box, the distinct y values of labelled rows in ascending order, one entry per value
     * however many rows share it.
     */
    private ArrayList[] sortedOutliers; // sorted by y values
    /**
     * Per box, how many labelled rows share each y; doLayout counts these down while placing
     * repeated labels and restores them at the end.
     */
    private HashMap[] outliersMap; // <y, freq> table
    /**
     * Per box and y, label widths in row order; allocated only when vertical and rotateLabels are
     * both false.
     */
    private HashMap[] labelWidthMap; // <y value, list of label widths>
    /**
     * Per box and y, label heights in row order, one per labelled row, so each list's size equals
     * the matching frequency.
     */
    private HashMap[] labelHeightMap; // <y value, list of label heights>

    /**
     * Per box value that splits labels into the upward and downward stacks; the last non-missing
     * value read from a row with a y value wins, and a box with none keeps 0.
     */
    private double[] refVals; // reference value
    /**
     * Both start at 0, so each box's jitter range always includes 0; allocated only when jitter is
     * on.
     */
    private double[] minJitter, maxJitter; // max and min jitter

    /**
     * Limits bound mapped coordinates: labels failing the open y range get a NaN y, and, with a
     * continuous x mapper, labels whose mapped x is outside the open x range get a NaN x.
     */
    public OutlierLabelLayout(double xLowerLimit, double xUpperLimit,
              double yLowerLimit, double yUpperLimit) {
        // limits
        this.xLowerLimit = xLowerLimit;
        this.xUpperLimit = xUpperLimit;
        this.yLowerLimit = yLowerLimit;
        this.yUpperLimit = yUpperLimit;
    }

    /**
     * init
     *
     * @param initAction the action
     */
    public void init(AInitAction initAction) {
        // Returns early when this action has already initialized this layout, so a shared action
        // touches it once.
        if (initAction.beenInitialized(this))
            return;

        // The row count must be read after all three inputs are initialized and before
        // popValueCount.
        initAction.pushValueCount();
        labelIn.init(initAction);
        // Only the two mapper families are handled; any other NumericMapper fails the cast.
        if (xMapper instanceof StringToNumericMapper)
            ((StringToNumericMapper)xMapper).input.init(initAction);
        else
            ((ContinuousRangeToNumericMapper)xMapper).input.init(initAction);
        yMapper.input.init(initAction);
        valueCount = initAction.getValueCount();
        initAction.popValueCount();

        // Distinct x values in order of first appearance; a value's position becomes its box
        // index, and continuous values are boxed as Double so indexOf compares them by value.
        ArrayList uniqueX = new ArrayList();
        // look up table
        look_up = new int[valueCount];
        for (int i=0; i < valueCount; i++) {
            try {
                Object obj;
                if (xMapper instanceof StringToNumericMapper)
                    obj = ((StringToNumericMapper)xMapper).input.getValue(i);
                else
                    obj = new Double(((ContinuousRangeToNumericMapper)xMapper).input.getValue(i));

                // Example: x values A, B, A, C give look_up entries 0, 1, 0, 2 and three boxes.
                int idx = uniqueX.indexOf(obj);
                if (idx < 0) {
                    idx = uniqueX.size();
                    uniqueX.add(obj);
                }
                look_up[i] = idx;
            } catch(MissingValueException mve) {
                // skip missing data
            }
        }

        // number of boxes
        nBox = uniqueX.size();
        // outliers data structures
        sortedOutliers = new ArrayList[nBox];
        outliersMap = new HashMap[nBox];
        // jitters
        if (jitter) {
            // The jitter arrays exist only when jitter is on; every later access checks the same
            // flag.
            minJitter = new double[nBox];
            maxJitter = new double[nBox];
        }
        for(int i=0; i < nBox; i++) {
            sortedOutliers[i] = new ArrayList();
            outliersMap[i] = new HashMap();
        }

        // now scan data and populate the data structures
        if (!vertical && !rotateLabels) {
            // Width lists are needed only when labels stack by width, the same condition tested
            // wherever labelWidthMap is read.
            labelWidthMap = new HashMap[nBox];
            for(int i=0; i < nBox; i++)
                labelWidthMap[i] = new HashMap();
        }
        labelHeightMap = new HashMap[nBox];
        for(int i=0; i < nBox; i++)
            labelHeightMap[i] = new HashMap();

        ArrayList al;
        // Indexed by box, so the rows of one box overwrite each other's reference value.
        refVals = new double[nBox];

        // A missing y or label skips the rest of the row, including its jitter; a missing
        // reference value only skips the reference update.
        for (int i=0; i < valueCount; i++) {
            try {
                double y = yMapper.input.getValue(i);
                int xIdx = look_up[i];

                // ref values
                try {
                    refVals[xIdx] = referenceValue.getValue(i);
                } catch (MissingValueException mve) {
                    // keep the box's current reference value
                }

                // skip if label is empty
                if (labelIn.getValue(i).trim().length() > 0) {
                    // Get position
                    binarySearch(sortedOutliers[xIdx], y);

                    // Update <y, freqency> table
                    Object obj = new Double(y);
                    // The count starts at 1 for a new y and otherwise increments the stored count;
                    // three labelled rows with y 7.5 in one box leave 3.
                    int n = 1;
                    if (outliersMap[xIdx].containsKey(obj)) {
                        n = ( (Integer) outliersMap[xIdx].get(obj)).intValue();
                        n++;
                    }
                    outliersMap[xIdx].put(obj, new Integer(n));

                    // Get Label Length
                    String str = labelIn.getValue(i).trim();
                    // Heights are appended in row order for every labelled row, whatever the
                    // orientation, so the k-th row with a given y finds its own extent at index
                    // k-1 in doLayout.
                    int h = Overlay.getTextHeight(fm, str);
                    if (labelHeightMap[xIdx].containsKey(obj))
                        al  = (ArrayList) labelHeightMap[xIdx].get(obj);
                    else
                        al = new ArrayList();
                    al.add(new Integer(h));
                    // Update Map
                    labelHeightMap[xIdx].put(obj, al);

                    if (!vertical && !rotateLabels) {
                        int w = Overlay.getTextWidth(fm,str);
                        if (str.length() > 0) {
                            // add the width of an extra " "
                            w += fm.stringWidth(" ");
                        }
                        if (labelWidthMap[xIdx].containsKey(obj))
                            al  = (ArrayList) labelWidthMap[xIdx].get(obj);
                        else
                            al = new ArrayList();
                        al.add(new Integer(w));
                        // Update Map
                        labelWidthMap[xIdx].put(obj, al);
                    }
                }

                // find jitter range if need to jitter
                if (jitter) {
                    // Jitter comes from the jittered mapper's own jitter input, for every row with
                    // a y value and a readable label, including rows whose label is empty.
                    double j;
                    if (xMapper instanceof JitteredStringToNumericMapper)
                        j = ((JitteredStringToNumericMapper)xMapper).jitter.getValue(i);
                    else
                        j = ((JitteredContinuousRangeToNumericMapper)xMapper).jitter.getValue(i);
                    // Because both bounds start at 0, jitters 0.2 and 0.5 in one box give the
                    // range 0 to 0.5.
                    if (j < minJitter[xIdx]) minJitter[xIdx] = j;
                    if (j > maxJitter[xIdx]) maxJitter[xIdx] = j;
                }
            }
            catch (MissingValueException mve) {
                // skip missing data
            }
        }
        // finally
        doLayout();
        // Set only after the first layout has appended its outputs, so later doLayout calls
        // overwrite instead.
        initialized = true;
    }

    /**
     * Works in two stages: per box, it gives each distinct y a mapped position and a side (0 or
     * 1); then it walks the rows, offsetting repeated y values within their stack. It reads the
     * structures built by init, so init must have run first.
     */
    public void doLayout() {
        // make sure all mappers have been initialized before doLayout
        xMapper.init(new AInitAction());
        yMapper.init(new AInitAction());

        double y, half1stLabel;
        ArrayList al;

        // prev_pos of outlier labels
        double [] prev_pos = new double[2]; // 2 sides

        // labels start from center => divider for positive and negative direction
        int[] divider = new int[nBox];

        // mapped y values ==> y
        double[][] mapped_y = new double[nBox][];
        // look up table for the position
        int[][] labelPos = new int[nBox][];

        // mapped_y and looup_up Initialize
        int size;
        // divider starts at size, meaning nothing lies above the reference; both side cursors
        // start at NaN, meaning nothing has been placed on that side yet.
        for (int j=0; j < nBox; j++) {
            size = sortedOutliers[j].size();
            mapped_y[j] = new double[size];
            labelPos[j] = new int[size];
            divider[j] = size;
            prev_pos[0] = Double.NaN;
            prev_pos[1] = Double.NaN;

            // pos -- up, i.e. right
            for (int i=0; i < size; i++) {
                // The upward pass visits values in ascending order, so each label stacks on those
                // placed before it on its side.
                Object obj = sortedOutliers[j].get(i);
                y = ((Number)obj).doubleValue();

                // Values at or below the reference are left to the downward pass; since the list
                // ascends, the first value that passes sets divider. Values 1, 4, 6, 9 with
                // reference 5 give divider 2.
                if (y <= refVals[j]) continue;
                // divider marks the first value above the reference value
                if (divider[j] > i) divider[j] = i;

                // mapping
                mapped_y[j][i] = yMapper.getValue(y);

                // need check limit
                if (!((mapped_y[j][i] > yLowerLimit) && (mapped_y[j][i] < yUpperLimit)))
                    continue;

                // Sides alternate by index parity unless the overlap check below moves the label;
                // out-of-range values skip placement, keeping side 0 and leaving the cursors
                // unchanged.
                labelPos[j][i] = (i % 2);

                // Horizontal unrotated layouts stack by label width and others by height; the two
                // branches are otherwise the same.
                if (!vertical && !rotateLabels) {
                    al  = (ArrayList) labelWidthMap[j].get(obj);
                    // Only the first label's half extent is used for the overlap test; the rest of
                    // this value's stack is added to prev_pos below.
                    half1stLabel = ((Integer) al.get(0)).intValue() * 0.5;

                    // If the centre is closer than this half extent to its own side's stack end,
                    // the label switches sides when the other side has more room, and is pushed
                    // out there only if it still overlaps. Otherwise it is pushed clear on its own
                    // side. A NaN other cursor makes dist2 > dist false. Example: own cursor 100,
                    // other NaN, centre 105, half 6: the centre becomes 106.
                    if ((!Double.isNaN(prev_pos[(i % 2)])) && (mapped_y[j][i]-prev_pos[(i % 2)] < half1stLabel)) {
                        // adjust position
                        double dist = mapped_y[j][i]-prev_pos[i % 2];
                        double dist2 = mapped_y[j][i]-prev_pos[(i+1) % 2];

                        if (dist2 > dist) {
                            labelPos[j][i] = ((i+1) % 2);
                            if (dist2 < half1stLabel)
                                mapped_y[j][i] = prev_pos[(i+1) % 2] + half1stLabel;
                        } else {
                            mapped_y[j][i] = prev_pos[i % 2] + half1stLabel;
                        }
                    }

                    // caculate prev_pos = middle_position + all_label_height
                    double w = half1stLabel;
                    // prev_pos becomes the far end of the whole stack for this y: the centre plus
                    // half the first label plus each further label's full extent. Centre 106 with
                    // widths 12, 10, 8 gives 106 + 6 + 10 + 8 = 130.
                    for (int m=1; m < al.size(); m++)
                        w += ((Integer) al.get(m)).intValue();
                    prev_pos[(labelPos[j][i])] = mapped_y[j][i] + w;
                } else {
                    // Same rule as the width branch, measured with heights.
                    al  = (ArrayList) labelHeightMap[j].get(obj);
                    half1stLabel = ((Integer) al.get(0)).intValue() * 0.5;

                    if ((!Double.isNaN(prev_pos[(i % 2)])) && (mapped_y[j][i]-prev_pos[(i % 2)] < half1stLabel)) {
                        // adjust position
                        double dist = mapped_y[j][i]-prev_pos[i % 2];
                        double dist2 = mapped_y[j][i]-prev_pos[(i+1) % 2];

                        if (dist2 > dist) {
                            labelPos[j][i] = ((i+1) % 2);
                            if (dist2 < half1stLabel)
                                mapped_y[j][i] = prev_pos[(i+1) % 2] + half1stLabel;
                        } else {
                            mapped_y[j][i] = prev_pos[i % 2] + half1stLabel;
                        }
                    }

                    // caculate prev_pos = middle_position + all_label_height
                    double h = half1stLabel;
                    for (int m=1; m < al.size(); m++)
                        h += ((Integer) al.get(m)).intValue();
                    prev_pos[(labelPos[j][i])] = mapped_y[j][i] + h;
                }
            }
            // neg -- down, i.e. left
            if (divider[j] <= 0) continue;
            // prev_pos of outlier labels
            prev_pos[0] = Double.NaN;
            prev_pos[1] = Double.NaN;
            // The downward pass mirrors the upward one with fresh cursors, walking from just below
            // divider to the smallest value and subtracting, so stacks grow toward lower mapped
            // values; with divider 0 nothing lies at or below the reference and it was skipped.
            for (int i=divider[j]-1; i >= 0; i--) {
                Object obj = sortedOutliers[j].get(i);
                y = ((Number)obj).doubleValue();
                // mapping ==> position
                mapped_y[j][i] = yMapper.getValue(y);

                // need check limit
                if (!((mapped_y[j][i] > yLowerLimit) && (mapped_y[j][i] < yUpperLimit)))
                    continue;

                labelPos[j][i] = (i % 2);

                if (!vertical && !rotateLabels) {
                    al  = (ArrayList) labelWidthMap[j].get(obj);
                    half1stLabel = ((Integer) al.get(0)).intValue() * 0.5;

                    // The gap is measured from the cursor down to the centre.
                    if ((!Double.isNaN(prev_pos[(i % 2)])) && (prev_pos[(i % 2)]-mapped_y[j][i] < half1stLabel)) {
                        // adjust position
                        double dist = prev_pos[i % 2]-mapped_y[j][i];
                        double dist2 = prev_pos[(i+1) % 2]-mapped_y[j][i];

                        if (dist2 > dist) {
                            labelPos[j][i] = ((i+1) % 2);
                            if (dist2 < half1stLabel)
                                mapped_y[j][i] = prev_pos[(i+1) % 2] - half1stLabel;
                        } else {
                            mapped_y[j][i] = prev_pos[i % 2] - half1stLabel;
                        }
                    }

                    // caculate prev_pos = middle_position + all_label_height
                    double w = half1stLabel;
                    for (int m=1; m < al.size(); m++)
                        w += ((Integer) al.get(m)).intValue();
                    // The cursor moves to the lower end of the stack.
                    prev_pos[(labelPos[j][i])] = mapped_y[j][i] - w;
                } else {
                    al  = (ArrayList) labelHeightMap[j].get(obj);
                    half1stLabel = ((Integer) al.get(0)).intValue() * 0.5;

                    if ((!Double.isNaN(prev_pos[(i % 2)])) && (prev_pos[(i % 2)]-mapped_y[j][i] < half1stLabel)) {
                        // adjust position
                        double dist = prev_pos[i % 2]-mapped_y[j][i];
                        double dist2 = prev_pos[(i+1) % 2]-mapped_y[j][i];

                        if (dist2 > dist) {
                            labelPos[j][i] = ((i+1) % 2);
                            if (dist2 < half1stLabel)
                                mapped_y[j][i] = prev_pos[(i+1) % 2] - half1stLabel;
                        } else {
                            mapped_y[j][i] = prev_pos[i % 2] - half1stLabel;
                        }
                    }

                    // caculate prev_pos = middle_position + all_label_height
                    double h = half1stLabel;
                    for (int m=1; m < al.size(); m++)
                        h += ((Integer) al.get(m)).intValue();
                    prev_pos[(labelPos[j][i])] = mapped_y[j][i] - h;
                }
            }
        }

        // Keeps the original frequency of each y whose count gets decremented, so the counts can
        // be restored after the row walk.
        HashMap [] backup = new HashMap[nBox];
        for(int i=0; i < nBox; i++)
            backup[i] = new HashMap();

        double x_pos, y_pos;
        Object obj;
        // Output index; it advances only for rows that reach the end of the loop body, giving one
        // output per labelled row in row order.
        int count = 0;

        // Will process labels in sequential order
        for (int i=0; i < valueCount; i++) {
            // Rows with a missing label or y produce no output at all.
            try {
                // Skip empty labels
                if (labelIn.getValue(i).trim().length() <= 0) continue;

                y = yMapper.input.getValue(i);
                obj = new Double(y);
                // Look up table index
                int xIdx = look_up[i];
                // position in the list
                int yIdx = sortedOutliers[xIdx].indexOf(obj);
                // frequency
                int n = ((Number)outliersMap[xIdx].get(obj)).intValue();
                // reset position (i.e. y position of label)
                y_pos = Double.NaN;
                // limit check
                if ((yMapper.getValue(i) > yLowerLimit) && (yMapper.getValue(i) < yUpperLimit)) {
                    // mapped_y already includes any overlap shift from the first stage; rows
                    // failing the limit test keep y_pos NaN.
                    y_pos = mapped_y[xIdx][yIdx];

                    if (!vertical && !rotateLabels) {
                        // Adjust y pos based on skipped val length
                        // + or -
                        al  = (ArrayList) labelWidthMap[xIdx].get(obj);
                        // numSkippedLabels is how many rows with this y were already placed, since
                        // n counts those still to come; offset runs from the first label's centre
                        // to the current one's. Widths 10, 12, 14 and the third row (n 1, skipped
                        // 2) give 5 + 12 + 7 = 24.
                        double offset = 0.0;
                        // Get number of skipped labels
                        int numSkippedLabels = (al.size()) - n;

                        // In case there are replicated labels
                        if (numSkippedLabels > 0) {
                            // mid point
                            offset += ((Integer) al.get(0)).intValue() * 0.5;
                            // next label height
                            for (int m=1; m < numSkippedLabels; m++)
                                offset += ((Integer) al.get(m)).intValue();
                            // mid point of last label
                            offset += ((Integer) al.get(numSkippedLabels)).intValue() * 0.5;
                        }
                        // From divider up, labels move upward and are clamped so half the current
                        // label stays below the upper limit; below divider they move down and are
                        // clamped against the lower limit.
                        if (yIdx >= divider[xIdx]) {
                            y_pos += offset;
                            y_pos = Math.min(y_pos, yUpperLimit - 0.5 * ((Integer) al.get(numSkippedLabels)).intValue());
                        } else {
                            y_pos -= offset;
                            y_pos = Math.max(y_pos, yLowerLimit + 0.5 * ((Integer) al.get(numSkippedLabels)).intValue());
                        }
                    } else {
                        // Adjust y pos based on skipped val length
                        // + or -
                        al  = (ArrayList) labelHeightMap[xIdx].get(obj);
                        // Same offset and clamp, computed from heights.
                        double offset = 0.0;
                        // Get number of skipped labels
                        int numSkippedLabels = (al.size()) - n;

                        // In case there are replicated labels
                        if (numSkippedLabels > 0) {
                            // mid point
                            offset += ((Integer) al.get(0)).intValue() * 0.5;
                            // next label height
                            for (int m=1; m < numSkippedLabels; m++)
                                offset += ((Integer) al.get(m)).intValue();
                            // mid point of last label
                            offset += ((Integer) al.get(numSkippedLabels)).intValue() * 0.5;
                        }
                        if (yIdx >= divider[xIdx]) {
                            y_pos += offset;
                            y_pos = Math.min(y_pos, yUpperLimit - 0.5 * ((Integer) al.get(numSkippedLabels)).intValue());
                        } else {
                            y_pos -= offset;
                            y_pos = Math.max(y_pos, yLowerLimit + 0.5 * ((Integer) al.get(numSkippedLabels)).intValue());
                        }
                    }
                }
                // Writing to slot count on later layouts assumes the same rows are emitted as on
                // the first.
                if (!initialized) yPos.addValue(y_pos);
                else yPos.setValueAt(y_pos, count);

                // Lowering the remaining count makes the next row with this y stack one label
                // further; the original is saved in backup on the first change, and when n reaches
                // 0 the map is left at 1, so restoring backup undoes every change.
                --n;
                if (n > 0) {
                    if (!backup[xIdx].containsKey(obj))
                        backup[xIdx].put(obj, outliersMap[xIdx].get(obj));
                    // Update Map
                    outliersMap[xIdx].put(obj, new Integer(n));
                }

                // Normalizes side parity against divider so the first label above the reference is
                // even and the first below odd, unless an overlap moved them. Divider 3: index 3
                // has side 1 and gives true, index 2 has side 0 and gives false.
                boolean even;
                if (divider[xIdx] % 2 == 0) even = (labelPos[xIdx][yIdx] == 0);
                else even = (labelPos[xIdx][yIdx] != 0);
                // x_pos stays NaN when the x value is missing or, for a continuous mapper, when
                // its mapped x is outside the open x limits.
                x_pos = Double.NaN;
                // x position of the label
                if (xMapper instanceof StringToNumericMapper) {
                    try {
                        // With jitter, even labels use the box's largest jitter and odd labels the
                        // smallest, so labels on one side line up instead of following each
                        // point's own jitter.
                        if (jitter) {
                            if (even) x_pos = ((JitteredStringToNumericMapper)xMapper).getValue(i,   maxJitter[xIdx]);
                            else x_pos = ((JitteredStringToNumericMapper)xMapper).getValue(i, minJitter[xIdx]);
                        } else {
                            x_pos = ((StringToNumericMapper)xMapper).getValue(i);
                        }
                    } catch (MissingValueException mve) {
                        // skip missing data
                    }
                } else {
                    try {
                        if ((xMapper.getValue(i) > xLowerLimit) && (xMapper.getValue(i) < xUpperLimit)) {
                            if (jitter) {
                                if (even) x_pos = ((JitteredContinuousRangeToNumericMapper) xMapper).getValue(i, maxJitter[xIdx]);
                                else x_pos = ((JitteredContinuousRangeToNumericMapper) xMapper).getValue(i, minJitter[xIdx]);
                            } else {
                                x_pos = ((ContinuousRangeToNumericMapper) xMapper).getValue(i);
                            }
                        }
                    } catch (MissingValueException mve) {
                        // skip missing data
                    }
                }
                // adjust extra 4 pixels (h  or v)
                if (!Double.isNaN(x_pos)) {
                    // Even labels move toward larger x and odd ones toward smaller x by half the
                    // outlier size plus 4 pixels scaled by the StatGraph factors and rounded; size
                    // 10 with both factors 1 gives 5 + 4 = 9.
                    if (even)
                        x_pos += outlierSize*0.5 + (int) Math.round(4 * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
                    else
                        x_pos -= outlierSize*0.5 + (int) Math.round(4 * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
                }
                if (!initialized) xPos.addValue(x_pos);
                else xPos.setValueAt(x_pos, count);

                // label
                String str = labelIn.getValue(i);
                // The label is written as read, untrimmed; trimming only decided whether it was
                // empty.
                if (!initialized) outLab.addValue(str);
                else outLab.setValueAt(str, count);

                // justification (h)
                if (even) {
                    // The code depends only on side and orientation; 0 serves both even vertical
                    // and odd horizontal labels.
                    if (vertical) {
                        if (!initialized) justify.addValue(0);
                        else justify.setValueAt(0, count);
                    } else {
                        if (!initialized) justify.addValue(3);
                        else justify.setValueAt(3, count);
                    }
                } else {
                    if (vertical) {
                        if (!initialized) justify.addValue(2);
                        else justify.setValueAt(2, count);
                    } else {
                        if (!initialized) justify.addValue(0);
                        else justify.setValueAt(0, count);
                    }
                }

                // Reached only after all four outputs were written for this row.
                count++;
            }
            catch (MissingValueException mve) {
                // skip missing data
            }
        }

        // restore the outliers hashmap:
        // the <y, frequency> counts were decremented above
        for (int i=0; i < nBox; i++)
            outliersMap[i].putAll(backup[i]);
    }

    /**
     * setter for x mapper
     *
     * @param aMapper the mapper
     */
    public void setXMapper(NumericMapper aMapper) {
        // Set before init; it must be a StringToNumericMapper or ContinuousRangeToNumericMapper,
        // and a jittered one when jitter is on.
        xMapper = aMapper;
    }

    /**
     * setter for y mapper
     *
     * @param aMapper the mapper
     */
    public void setYMapper(ContinuousRangeToNumericMapper aMapper) {
        // Set before init, which initializes its input and reads raw y values from it.
        yMapper = aMapper;
    }

    /**
     * setter for font metrics
     *
     * @param fontMetrics the metrics
     */
    public void setFontMetrics(FontMetrics fontMetrics) {
        // Needed before init, which measures every label with it.
        fm = fontMetrics;
    }

    /**
     * setter / getter for orientation
     *
     * @param b vertical if true, otherwise horizontal
     */
    public void setVertical(boolean b) {
        // Read by both init and doLayout, so change it only before init; a doLayout alone after
        // switching to horizontal would read width lists init did not build.
        vertical = b;
    }

    /**
     * Figure out if the orientation is vertical
     *
     * @return true if orientation is vertical
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * jitter setting
     *
     * @param b jitter requested if true
     */
    public void setJitter(boolean b) {
        // Set before init, which allocates the jitter ranges only when this is true.
        jitter = b;
    }

    /**
     * figure out if jitter
     *
     * @return whether applying jitter
     */
    public boolean isJitter() {
        return jitter;
    }

    /**
     * size setting
     *
     * @param s size
     */
    public void setOutlierSize(int s) {
        // Read on each doLayout, where half of it offsets labels from their points.
        outlierSize = s;
    }

    /**
     * getter for outlier size
     *
     * @return returns outlier size
     */
    public int getOutlierSize() {
        return outlierSize;
    }

    /**
     * Getter for label count
     *
     * @return no of labels
     */
    public int getLabelCount() {
        // One per labelled row emitted by the layouts.
        return outLab.getValueCount();
    }

    /**
     * binary search: to find proper position for each value
     *
     * @param values sorted values
     * @param v value
     */
    private void binarySearch(ArrayList values, double v) {
        // convert to object
        Object obj = new Double(v);
        // Inserts v into the ascending list unless an equal value is already there, keeping it
        // sorted and without duplicates.
        int size = values.size();
        // An empty list takes the value directly, since the loop below needs at least one element.
        if (size == 0) {
            values.add(obj);
            return;
        }
        int low_idx = 0;
        int high_idx = size - 1;
        int i;
        double mid_v;

        // Halves the range until v is found or the range is empty; without a match, low_idx ends
        // one past high_idx and marks the insertion point.
        do {
            i = (low_idx + high_idx) / 2;
            mid_v = ((Number) values.get(i)).doubleValue();

            if (v < mid_v)
                high_idx = i - 1;
            else
                low_idx = i + 1;
        }
        while ( (v != mid_v) && (low_idx <= high_idx));

        // v was not found, found an index at which we need to insert v
        if (v != mid_v) {
            // Values 1, 3, 5 with v 4 end at low 2 and high 1, so 4 goes in at index 2, giving 1,
            // 3, 4, 5; v 6 ends at low 3 and is appended.
            i = Math.max(low_idx, high_idx);
            values.add(i, obj);
        }
    }
}
