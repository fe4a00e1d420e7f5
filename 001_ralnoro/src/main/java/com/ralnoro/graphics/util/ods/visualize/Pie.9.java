package com.ralnoro.graphics.util.ods.visualize;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Pie extends Visualization implements Serializable {

    protected IndependentVariable sectorVariable;
    protected DiscreteColorLegendStyle sectorLegendStyle;
    protected transient DiscreteColorMapper sectorMapper;
    protected DependentVariable weightVariable;
    protected transient ContinuousMapper weightMapper;
    protected boolean clockwise;
    private int otherMode;
    private String otherLabel;
    private double otherThreshold;
    private int sliceLabelType;
    private int weightLabelType;
    private int percentLabelType;
    private transient double totalWeight;
    private transient int index[];
    private transient boolean invisible[];
    private transient boolean explode[];
    private transient String idValues[];
    private transient String[] formattedIds;
    private transient String outsideValues[];
    private transient String insideValues[];
    private transient Color[] outsideColors;
    private transient double weightValues[];
    private transient String[] weightString;
    private transient boolean makeOther[];
    private transient int numValidRows;
    private transient boolean validRows[];
    private int numGroups = 1;
    private double otherVal[];
    private boolean detail = false;
    private transient int detailIndex[];

    /**
     * Builds the per-slice ids, labels, colours and angular widths for a single-group pie; grouped
     * data goes to computeValuesGrouped instead. Throws VisualizationException, after ending the
     * open display list, when more than one slice has a zero weight sum.
     */
    private void computeValues(Channel ch) {

        if (numGroups > 1) {
            computeValuesGrouped(ch);
            return;
        }


        int statistic = weightVariable.getStatistic();
        // statistics whose values are already percentages
        boolean percent = (statistic == 4 || statistic == 6 || statistic == 8
                || statistic == 10);

        int rowCount = data.getRowCount();
        int num = numValidRows;

        otherVal = new double[numGroups];

        int N, numby2;
        // Counter-clockwise drawing reverses the row order. In other mode 1 every row index is
        // reversed, not only the valid ones.
        if (!clockwise) {
            N = num;
            if (makeOther[0] && otherMode == 1) N = rowCount;
            int swap;
            numby2 = N / 2;
            for (int i = 0; i < numby2; i++) {
                swap = index[i];
                index[i] = index[N - 1 - i];
                index[N - 1 - i] = swap;
            }
            int i = 0;
            N = num;
            // In other mode 1 the flag arrays are reversed over slots 1..num, so slot 0 stays with
            // the Other slice that is placed first below.
            if (makeOther[0] && otherMode == 1) {
                i = 1;
                N = num + 1;
            }
            boolean bswap;
            numby2 = N / 2;
            for ( ; i < numby2; i++) {
                bswap = invisible[i];
                invisible[i] = invisible[N - 1 - i];
                invisible[N - 1 - i] = bswap;
                bswap = explode[i];
                explode[i] = explode[N - 1 - i];
                explode[N - 1 - i] = bswap;
            }

            // Detail indices are reversed as well, so they follow the reversed slice order.
            if (detail) {
                N = detailIndex.length;
                numby2 = N / 2;
                for (i = 0; i < numby2; i++) {
                    swap = detailIndex[i];
                    detailIndex[i] = detailIndex[N - 1 - i];
                    detailIndex[N - 1 - i] = swap;
                }
            }
        }
 
        weightString = new String[num];
        double weightSum = 0.0;
        idValues = new String[num];
        formattedIds = new String[num];
        insideValues = new String[num];
        outsideValues = new String[num];
        // Holds num+1 entries. Entry 0 is the mapped angle of a zero weight, and entry i+1 is
        // slice i's width measured from that baseline. For example, a baseline of 0.5 and a mapped
        // row value of 2.0 give a width of 1.5.
        weightValues = new double[num+1];
        outsideColors = new Color[num];
        double angle1, angle2;
        angle1 = angle2 = weightMapper.getMappedValue("0");
        weightValues[0] = angle1;
        String slice = null, plab = null, str;
        int maxChars = sectorLegendStyle.valueStyle.getMaxChars();
        String label;
        DecimalFormat format = new DecimalFormat("##0.00");

        double value;
        boolean fit = true;

        int i = 0;
        // Slot 0 is left free for the Other slice, which is written after the loop.
        if (makeOther[0] && otherMode == 1 && !clockwise && num > 1) {
            i = 1;
        }

        NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
        pf.setMaximumFractionDigits(2);

        for (int curIndex = 0; curIndex < rowCount; curIndex++) {

            if (validRows[index[curIndex]]) {

                data.setRow(index[curIndex]);

                if (isNoneVariable(sectorVariable)) {
                    idValues[i] = DoubleData.toString(curIndex);
                } else if (makeOther[0] && otherMode == 1) {
                    if (num == 1) break;
                    // Rows whose weight is not above this share of the total are left out. With a
                    // threshold of 0.05 and a total of 200, rows of 10 or less are skipped.
                    double threshold = otherThreshold * totalWeight;
                    if (!(DoubleData.valueOf(data.getString(weightVariable)) > threshold))
                        continue;
                    if (data.isValueMissing(sectorVariable)) idValues[i] = missingSymbol;
                    else idValues[i] = data.getString(sectorVariable);
                } else {
                    if (data.isValueMissing(sectorVariable)) idValues[i] = missingSymbol;
                    else idValues[i] = data.getString(sectorVariable);
                }

                // Other and missing ids keep their raw text, since the next line falls back to the
                // id when no formatted value was set.
                if (!idValues[i].equals(otherLabel) && !idValues[i].equals(missingSymbol))
                    formattedIds[i] = dataUser.format(sectorVariable, idValues[i]);
                if (formattedIds[i] == null) formattedIds[i] = idValues[i];
                weightString[i] = data.getString(weightVariable).trim();
                // Percentage statistics are shown as-is with two decimals, so 12.5 becomes
                // "12.50%".
                if (percent) {
                    value = DoubleData.valueOf(weightString[i]);
                    str = format.format(value);
                    label = str + "%";
                } else {
                    // force the label format to recompute for each row.
                    Data d = (Data) dataUser.getRectangularData();
                    DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                    if (!formatSpecified || formatSetByChart) dvar.SetFormat(calculateFormat(DoubleData.valueOf(weightString[i])));
                    label = dataUser.format(weightVariable, weightString[i]).trim();
                }

                // Subtracting the baseline keeps the width independent of where the mapper puts a
                // zero weight.
                weightValues[i+1] = weightMapper.getMappedValue(weightString[i]) - weightValues[0];
                angle2 += weightValues[i+1];
                outsideColors[i] = sectorMapper.getMappedRGBColor(idValues[i]);

                insideValues[i] = null;
                outsideValues[i] = null;

                if (!invisible[i]) {
                    // The slice name is trimmed and cut to the legend's maximum character count.
                    slice = formattedIds[i].trim().substring(0, Math.min(maxChars, formattedIds[i].trim().length()));
                    // The width is shown as a fraction of a full turn, so a width of π/2 prints as
                    // 25%.
                    plab = pf.format(weightValues[i+1] / (2.0 * Math.PI));

                    insideValues[i] = "";

                    // Label type 2 puts the text inside the slice when it fits, type 3 hides it,
                    // and any other value puts it outside.
                    if (fit) {
                        if (sliceLabelType == 2) insideValues[i] = slice;
                        if (weightLabelType == 2) {
                            if (!insideValues[i].equals("")) insideValues[i] += "\n";
                            insideValues[i] += label;
                        }
                        if (percentLabelType == 2) {
                            if (insideValues[i].equals("")) insideValues[i] = plab;
                            else insideValues[i] += "\n" + plab;
                        }
                    }

                    outsideValues[i] = "";
                    if (sliceLabelType != 3 &&
                        !(sliceLabelType == 2 && fit)) {
                        outsideValues[i] = slice;
                    }

                    if (weightLabelType != 3 &&
                        !(weightLabelType == 2 && fit)) {
                        if (!outsideValues[i].equals("")) outsideValues[i] += "\n";
                        outsideValues[i] += label;
                    }

                    if (percentLabelType != 3 &&
                        !(percentLabelType == 2 && fit)) {
                        if (outsideValues[i].equals("")) outsideValues[i] = plab;
                        else outsideValues[i] += "\n" + plab;
                    }
                }
                weightSum += DoubleData.valueOf(weightString[i]);

                i++;
                // Stops after num slices, even when rows remain.
                if (i == num) break;
            }
        }

        // The display list is ended before throwing, so the channel is not left inside an open
        // list.
        if (weightSum == 0.0 && num > 1) {
            ch.glEndList();
            String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.missingColumn.ex.txt", "The values of an entire column are missing.");
            throw new VisualizationException(estr);
        }

        if (makeOther[0]) {
            if (clockwise) {
                idValues[num-1] = otherLabel;
                formattedIds[num-1] = idValues[num-1];

                // Outside mode 1, the current row's slot is reused for Other, so its weight is
                // taken out of the listed sum. Other then gets the rest of the total.
                if (otherMode != 1) weightSum -= DoubleData.valueOf(data.getString(weightVariable));
                double weight = totalWeight - weightSum;
                // Other receives the part of the full turn (2π from the baseline) not used by the
                // listed slices.
                weightValues[num] += Math.PI * 2 + weightValues[0] - angle2;
                outsideColors[num-1] = sectorMapper.getMappedRGBColor(idValues[num-1]);

                if (percent) {
                    str = DoubleData.toString(weight);
                    // A percentage total for Other is cut to a whole number before it is labelled.
                    int j = (int) DoubleData.valueOf(str);
                    weightString[num-1] = DoubleData.toString(j).trim();
                    label = weightString[num-1] + "%";
                } else {
                    weightString[num-1] = DoubleData.toString(weight).trim();
                    // force the label format to recompute for each row.
                    Data d = (Data) dataUser.getRectangularData();
                    DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                    if (!formatSpecified || formatSetByChart) dvar.SetFormat(calculateFormat(DoubleData.valueOf(weightString[num-1])));
                    label = dataUser.format(weightVariable, weightString[num-1]).trim();
                    plab = pf.format(weightValues[num] / (2.0 * Math.PI));
                }

                insideValues[num-1] = "";
                if (fit) {
                    if (sliceLabelType == 2) insideValues[num-1] = otherLabel;
                    if (weightLabelType == 2) {
                        if (!insideValues[num-1].equals("")) insideValues[num-1] += "\n";
                        insideValues[num-1] += label;
                    }
                    // When the values are already percentages, the Other label shows no extra
                    // percent line.
                    if (!percent && percentLabelType == 2) {
                        insideValues[num-1] += "\n" + plab;
                    }
                }

                outsideValues[num-1] = "";
                if (sliceLabelType != 3 &&
                    !(sliceLabelType == 2 && fit)) {
                    outsideValues[num-1] = otherLabel;
                }

                if (weightLabelType != 3 &&
                    !(weightLabelType == 2 && fit)) {
                    if (!outsideValues[num-1].equals("")) outsideValues[num-1] += "\n";
                    outsideValues[num-1] += label;
                }

                if (!percent && percentLabelType != 3 &&
                    !(percentLabelType == 2 && fit)) {
                    if (outsideValues[num-1].equals("")) outsideValues[num-1] = plab;
                    else outsideValues[num-1] += "\n" + plab;
                }

            } else {
                // make other element be first in the dataSet.
                idValues[0] = otherLabel;
                formattedIds[0] = idValues[0];

                // Positions the data on the row whose slot Other takes, so its weight can be taken
                // out below.
                data.setRow(index[0]);
                if (otherMode != 1) weightSum -= DoubleData.valueOf(data.getString(weightVariable));
                double weight = totalWeight - weightSum;
                // Same remainder rule as the clockwise case, written to the first slice instead.
                weightValues[1] += Math.PI * 2 + weightValues[0] - angle2;
                outsideColors[0] = sectorMapper.getMappedRGBColor(idValues[0]);
                if (percent) {
                    str = DoubleData.toString(weight);
                    int j = (int) DoubleData.valueOf(str);
                    weightString[0] = DoubleData.toString(j).trim();
                    label = weightString[0] + "%";
                } else {
                    weightString[0] = DoubleData.toString(weight).trim();
                    // force the label format to recompute for each row.
                    Data d = (Data) dataUser.getRectangularData();
                    DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                    if (!formatSpecified || formatSetByChart) dvar.SetFormat(calculateFormat(DoubleData.valueOf(weightString[0])));
                    label = dataUser.format(weightVariable, weightString[0]).trim();
                    plab = pf.format(weightValues[1] / (2.0 * Math.PI));
                }

                insideValues[0] = "";
                if (fit) {
                    if (sliceLabelType == 2) insideValues[0] = otherLabel;
                    if (weightLabelType == 2) {
                        if (!insideValues[0].equals("")) insideValues[0] += "\n";
                        insideValues[0] += label;
                    }
                    if (!percent && percentLabelType == 2) {
                        insideValues[0] += "\n" + plab;
                    }
                }

                outsideValues[0] = "";
                if (sliceLabelType != 3 &&
                    !(sliceLabelType == 2 && fit)) {
                    outsideValues[0] = otherLabel;
                }

                if (weightLabelType != 3 &&
                    !(weightLabelType == 2 && fit)) {
                    if (!outsideValues[0].equals("")) outsideValues[0] += "\n";
                    outsideValues[0] += label;
                }

                if (!percent && percentLabelType != 3 &&
                    !(percentLabelType == 2 && fit)) {
                    if (outsideValues[0].equals("")) outsideValues[0] = plab;
                    else outsideValues[0] += "\n" + plab;
                }
            }
        }

        if (detail) computeValuesDetail(ch);
    }

}
