package com.ralnoro.graphics.silk.dendrogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.graphics.silk.data.JavaDataFilter;
import com.ralnoro.graphics.silk.util.Axes;

/**
 * Job: a dendrogram whose heights fall from the root to the leaves, with a collapsed branch.
 */
public class DendrogramChartTest {

    /**
     * Root 1 at height 10 has node 2 (height 5, collapsed) and leaf 3; node 2 has leaves 4 and 5.
     * The collapsed branch runs to the low end of the height range, where the leaves are.
     */
    @Test
    public void collapsedBranchOfReversedTreeEndsAtLowEnd() {
        JavaDataFilter f = new JavaDataFilter();
        f.defineVariable("N", "", null);
        f.defineVariable("P", "", null);
        f.defineVariable("H", "", null);
        double[][] rows = { { 1, Double.NaN, 10 }, { 2, 1, 5 }, { 3, 1, 0 }, { 4, 2, 0 }, { 5, 2, 0 } };
        for (double[] r : rows) {
            f.setValue("N", -1L, Double.valueOf(r[0]));
            f.setValue("P", -1L, Double.valueOf(r[1]));
            f.setValue("H", -1L, Double.valueOf(r[2]));
        }
        DendrogramChart chart = new DendrogramChart(f);
        chart.setHeightAxis(new Axes());
        assertTrue(chart.setRole("N", "Name") && chart.setRole("P", "Parent") && chart.setRole("H", "Height"));
        assertTrue(chart.treeModel.buildUpTree());
        DendrogramModel.Node two = (DendrogramModel.Node) chart.treeModel.root.children.get(0);
        chart.treeModel.setCollapse(two, true);

        assertTrue(chart.build(null));
        DendrogramChart.Branch branch = null;
        for (Object b : chart.branchList)
            if (((DendrogramChart.Branch) b).node == two)
                branch = (DendrogramChart.Branch) b;
        assertEquals(chart.xMin, branch.kidEnd.getX(), 0.0);
    }
}
