package com.ralnoro.graphics.sgdesigner;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Offers automatically chosen graphs for the rows of dataTable. Each graph is stored in
 * currentGraphs under a key built from the data set name, a graph-type tag and the variable names.
 * The count methods must build exactly the same keys as the matching add methods so that their
 * totals agree.
 */
public class AutoGraphsPanel extends JPanel implements ActionListener
{

    /**
     * Above this many observations, or when uvc is absent, only plain histograms are offered and
     * class variables are not looked at.
     */
    public static int UVC_CUTOFF = 10000;

    final static Object[] identifiers = {"0", "1", "2", "3", "4"}; // represents each column in dataTable
    AutoDataPanel dataPanel;
    JTable dataTable;
    HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>(); //Keep a map of current graphs
    /**
     * Keys already counted by the get...Count methods, so that a graph counted in one pass is not
     * counted again in a later one.
     */
    private HashSet<String> newKeys = new HashSet<String>();

    /**
     * Starts true, so addUnivariateHistogram produces nothing until this is cleared.
     */
    boolean stopGeneratingGraphs = true;
    int[] uvc;
    double[] minvalues;
    double[] maxvalues;

    private int numOfObs = 0;

    int[] contVars = null;

    /**
     * Counts the missing graphs that addHistogramPanel can produce, in the same order, without
     * drawing them. Repeated calls keep adding to newKeys.
     */
    private int getHistogramPanelCount(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        String dataset = dataPanel.getDataSet();
        // Looks the column up by identifier and converts it to a model index, so the name column
        // is found even if the columns have been reordered on screen. Row indices in contVars and
        // discVars are used directly as model rows.
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        int count = 0;
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            for (int x = 0; x < numCV; x++) {
                String xName = ((JLabel) tableModel.getValueAt(contVars[x], name)).getText();
                String key = dataset + "GRAPH_HISTOGRAM_" + xName;
                if (!currentGraphs.containsKey(key) && !newKeys.contains(key))
                {
                    newKeys.add(key);
                    count++;
                }
            }
            return count;
        }

        // Class variables are discrete variables with fewer than five unique values. There can
        // never be more of them than there are rows, so the array is sized by the row count.
        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        for (int x = 0; x < numDV; x++)
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];

        // clIndex moves round the class variables modulo classCount, so each panel takes the next
        // one and the sequence wraps. For example, with two class variables the panels use 0, 1,
        // 0, ...
        int clIndex = 0;
        for (int y = 0; y < numCV; y++) { //list of relatives
            // Only the first variable that starts a group of relatives is used; the break below
            // stops the search after the first such group.
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    String key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }

                    String rowVar = null;
                    String key1 = key;
                    if (classCount > 0) {
                        rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
                        key += "_" + rowVar;
                        clIndex++;
                    }
                    if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                        newKeys.add(key);
                        count++;
                    }
                    // The same group without a class variable is counted as well, because the add
                    // method offers it once the classed version exists.
                    if (!currentGraphs.containsKey(key1) && !newKeys.contains(key1)) {
                        newKeys.add(key1);
                        count++;
                    }
                    break;
                }
            }
        }
        int cIndex = 0;
        // Assumes at least one continuous variable.
        String cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++], name)).getText();
        String key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName;
        boolean rowgroup = false, colgroup = false;
        String rowVar = null, colVar = null;
        if (classCount > 0) {
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + colVar;
            clIndex++;
        } else {
            rowgroup = true;
            colgroup = true;
        }
        if (classCount > 1) {
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + rowVar;
            clIndex++;
        } else
            colgroup = true;
        if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
            newKeys.add(key);
            count++;
        }

        // Reached only when classCount is at least 2, and the row branch only when it is at least
        // 1, so the modulo never divides by zero. cIndex wraps over numCV, so a single continuous
        // variable is reused.
        if (!colgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + colVar;
            clIndex++;
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }
            colgroup = true;
        }
        if (!rowgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + rowVar;
            clIndex++;
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }
        }

        for (int y = 0; y < numCV; y++) { //list of relatives
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }
                    if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                        newKeys.add(key);
                        count++;
                    }
                    break;
                }
            }
        }


        // Only the first continuous variable is checked; the loop always breaks after one pass.
        for (int y = 0; y < numCV; y++) {
            String yName = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + yName;
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }
            break;
        }
        return count;
    }

    /**
     * Adds at most one missing graph and returns addIcon's result for it. Returns false when every
     * candidate already exists.
     */
    private boolean addHistogramPanel(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        String dataset = dataPanel.getDataSet();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            for (int x = 0; x < numCV; x++) {
                String xName = ((JLabel) tableModel.getValueAt(contVars[x], name)).getText();
                String key = dataset + "GRAPH_HISTOGRAM_" + xName;
                if (!currentGraphs.containsKey(key)) {
                    return addIcon(getHistogramPlot(xName, null, null, false, false, key), key);
                }
            }
            return false;
        }

        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        for (int x = 0; x < numDV; x++)
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];

        int clIndex = 0;
        for (int y = 0; y < numCV; y++) { //list of relatives
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    String key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }
                    double min = minvalues[contVars[y]];
                    double max = maxvalues[contVars[y]];
                    for (int i = 0; i < relatives.size(); i++) {
                        int val = contVars[relatives.get(i)];
                        min = Math.min(min, minvalues[val]);
                        max = Math.max(max, maxvalues[val]);
                    }
                    double range = Math.abs(max - min);
                    double start = 0d;
                    if (range > 0) {
                        // choose a rounded bin width of about a twentieth of the combined range
                        double delta = range / 20d;
                        // Rounds the width by its magnitude. For example, a range of 3000 gives
                        // delta 150 and digits 2, which rounds to 200. A range of 500 gives delta
                        // 25, factor 5 and width 25. A range of 1000 gives delta 50, factor 10 and
                        // width 50. Widths below 1 are not rounded.
                        int digits = (int) Math.floor(Math.log10(delta));
                        if (digits > 1) {
                            double factor = Math.pow(10d, digits);
                            delta = Math.round(delta / factor) * factor;
                        } else if (digits >= 0) {
                            int factor = (int) Math.round(delta / 5d);
                            if (factor == 1 || factor == 5)
                                delta = factor * 5;
                            else if (factor == 0)
                                delta = 1;
                            else
                                delta = Math.round(delta / 10d) * 10;
                        }

                        // halve the bin width until every variable spans at least four bins
                        for (range = delta; (maxvalues[contVars[y]] - minvalues[contVars[y]]) / range < 4d; range /= 2d) ;
                        for (int i = 0; i < relatives.size(); i++) {
                            int val = contVars[relatives.get(i)];
                            for (; (maxvalues[val] - minvalues[val]) / range < 4d; range /= 2d) ;
                        }

                        // Aligns the first bin to a multiple of the width at or below the overall
                        // minimum. For example, min -37 with width 25 gives start -50.
                        start = range * Math.floor(min / range);
                    }
                    String rowVar = null;
                    String key1 = key;
                    if (classCount > 0) {
                        rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
                        key += "_" + rowVar;
                        clIndex++;
                    }
                    if (!currentGraphs.containsKey(key)) {
                        return addIcon(getHistogramPlot(yNames, start, range, rowVar, null, false, true, key), key);
                    } else if (!currentGraphs.containsKey(key1)) {
                        return addIcon(getHistogramPlot(yNames, start, range, null, null, false, true, key1), key1);
                    }
                    break;
                }
            }
        }
        int cIndex = 0;
        String cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++], name)).getText();
        String key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName;
        boolean rowgroup = false, colgroup = false;
        String rowVar = null, colVar = null;
        if (classCount > 0) {
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + colVar;
            clIndex++;
        } else {
            rowgroup = true;
            colgroup = true;
        }
        if (classCount > 1) {
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + rowVar;
            clIndex++;
        } else
            colgroup = true;
        if (!currentGraphs.containsKey(key))
            return addIcon(getHistogramPlot(cName, rowVar, colVar, true, true, key), key);

        if (!colgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + colVar;
            clIndex++;
            if (!currentGraphs.containsKey(key))
                return addIcon(getHistogramPlot(cName, null, colVar, true, true, key), key);
            colgroup = true;
        }

        if (!rowgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + rowVar;
            clIndex++;
            if (!currentGraphs.containsKey(key))
                return addIcon(getHistogramPlot(cName, rowVar, null, true, true, key), key);
        }

        for (int y = 0; y < numCV; y++) { //list of relatives
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }
                    if (!currentGraphs.containsKey(key)) {
                        // Passes the same zero start and width as a group whose combined range is
                        // zero.
                        return addIcon(getHistogramPlot(yNames, 0, 0, null, null, false, true, key), key);
                    }
                    break;
                }
            }
        }


        for (int y = 0; y < numCV; y++) {
            String yName = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + yName;
            if (!currentGraphs.containsKey(key)) {
                return addIcon(getHistogramPlot(yName, null, null, true, true, key), key);
            }
            break;
        }
        return false;
    }

    /**
     * Uses the same GRAPH_HISTOGRAM_ key as the large-data branch of the panel methods, so a
     * histogram made by either path counts as present for both.
     */
    private int getUnivariateHistogramCount(int[] contVars, int numCV)
    {
        String dataset = dataPanel.getDataSet();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        int count = 0;
        for (int y = 0; y < numCV; y++) {
            String yNames[] = {((JLabel) tableModel.getValueAt(contVars[y], name)).getText()};
            String key = dataset + "GRAPH_HISTOGRAM_" + yNames[0];
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }

        }
        return count;
    }

    private void addUnivariateHistogram(int[] contVars, int numCV)
    {
        String dataset = dataPanel.getDataSet();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        // stopGeneratingGraphs is checked before each variable, so a stop request ends the run
        // between graphs.
        for (int y = 0; y < numCV && !stopGeneratingGraphs; y++) {
            String yName = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
            String key = dataset + "GRAPH_HISTOGRAM_" + yName;
            if (!currentGraphs.containsKey(key)) {
                addIcon(getHistogramPlot(yName, null, null, false, true, key), key);
            }

        }
    }

}
