package com.ralnoro.graphics.silk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import org.junit.Test;

/**
 * Job: the SILK data filters read, select and append observations through a subset
 * (setSubsetList), as the selection filter and where clauses set it.
 */
public class SilkDataFilterSubsetTest {

    private static JavaDpdDataFilter table(double[] xs) {
        JavaDpdDataFilter t = new JavaDpdDataFilter();
        t.defineVariable("X", "", null);
        for (int i = 0; i < xs.length; i++)
            t.setValue("X", -1L, Double.valueOf(xs[i]));
        return t;
    }

    /** A DpdDataFilter over a one-based table reads the subset's observations, the last one included. */
    @Test
    public void dpdFilterReadsTheSubsetRowsOfItsTable() throws Exception {
        DpdDataFilter f = new DpdDataFilter(table(new double[] { 10, 20, 30 }), null);
        assertEquals(3, f.getNumberObservations(0));
        assertEquals(20.0, f.getNumericValue(0, 1), 0.0);

        f.setSubsetList(new int[] { 0, 2 });
        assertEquals(2, f.getNumberObservations(0));
        assertEquals(10.0, f.getNumericValue(0, 0), 0.0);
        assertEquals(30.0, f.getNumericValue(0, 1), 0.0);
        assertEquals(Double.valueOf(30), f.getCell(2, 1));
    }

    /** With a subset, getRowValues gives the subset row and a value can still be appended. */
    @Test
    public void javaFilterRowValuesAndAppendUnderSubset() {
        JavaDataFilter f = new JavaDataFilter();
        f.defineVariable("A", "", null);
        f.defineVariable("B", "", null);
        for (int i = 0; i < 3; i++) {
            f.setValue("A", -1L, Double.valueOf(10 * (i + 1)));
            f.setValue("B", -1L, "r" + i);
        }
        f.setSubsetList(new int[] { 2 });

        Object[] row = new Object[2];
        assertEquals(2, f.getRowValues(0L, row));
        assertEquals(Double.valueOf(30), row[0]);
        assertEquals("r2", row[1]);

        assertTrue(f.setValue("A", -1L, Double.valueOf(40)));
        f.setSubsetList(null);
        assertEquals(4, f.getNumberObservations(0));
        assertEquals(40.0, f.getNumericValue(0, 3), 0.0);
    }

    /** An SGDataFilter with a subset selects the model row behind a filter position. */
    @Test
    public void sgFilterSelectsTheSubsetRow() {
        SgDataModel dm = new SgDataModel();
        dm.addVars(0, 1, "Numeric Variable");
        dm.setVarName(0, "X");
        for (int i = 0; i < 3; i++) {
            dm.addObs(i, 1);
            dm.setValue(0, i, 1.0 + i);
        }
        SGDataFilter f = new SGDataFilter(dm, null);
        f.setSubsetList(new int[] { 2 });
        assertEquals(3.0, f.getNumericValue(0, 0), 0.0);

        f.setSelected(0L, true);
        assertTrue(f.isSelected(0L));
        assertEquals(Boolean.TRUE, dm.getObsPropertyModel("Obs Selection").getValue(2));
        assertEquals(Boolean.FALSE, dm.getObsPropertyModel("Obs Selection").getValue(0));

        f.setValue(0, 0L, Double.valueOf(9));
        assertEquals(9.0, dm.getDoubleValue(0, 2), 0.0);
        assertEquals(1.0, dm.getDoubleValue(0, 0), 0.0);
    }

    /** Unique values cached on the shared model cover every model row, whichever filter asked first. */
    @Test
    public void sgUniqueValuesDoNotFollowTheCreatingFiltersView() {
        SgDataModel dm = new SgDataModel();
        dm.addVars(0, 1, "Charater Variable");
        dm.setVarName(0, "C");
        String[] cs = { "a", "b", "c" };
        for (int i = 0; i < 3; i++) {
            dm.addObs(i, 1);
            dm.setValue(0, i, cs[i]);
        }
        SGDataFilter first = new SGDataFilter(dm, null);
        SGDataFilter second = new SGDataFilter(dm, null);
        first.setSubsetList(new int[] { 2 });
        assertEquals(1, first.getUniqueValues("C", true, 100).length);
        assertEquals(3, first.getUniqueValues("C", false, 100).length);
        assertEquals(3, second.getUniqueValues("C", false, 100).length);

        first.removeSource();
        second.setSubsetList(new int[] { 0, 1 });
        Object[] sub = second.getUniqueValues("C", true, 100);
        assertEquals(2, sub.length);
        assertEquals("a", sub[0]);
        assertEquals("b", sub[1]);
    }

    /** A model without an observation selection property is taken as a source with nothing selected. */
    @Test
    public void sgFilterTakesAModelWithoutSelectionProperty() {
        SgDataModel dm = new SgDataModel() {
            public ObsPropertyModel getObsPropertyModel(String name) {
                return "Obs Selection".equals(name) ? null : super.getObsPropertyModel(name);
            }
        };
        dm.addVars(0, 1, "Numeric Variable");
        dm.setVarName(0, "X");
        dm.addObs(0, 1);
        dm.setValue(0, 0, 5.0);
        SGDataFilter f = new SGDataFilter();
        assertTrue(f.setSource(dm));
        assertEquals(5.0, f.getNumericValue(0, 0), 0.0);
        assertFalse(f.isSelected(0L));
        assertEquals(0, f.getSelections().cardinality());
    }
}
