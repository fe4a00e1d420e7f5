package com.ralnoro.sg.datamodel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

import org.junit.Test;

public class SgDataModelTest {

    /** Builds a table the way the JDBC readers do and reads it back through the DataModel API. */
    @Test
    public void buildAndReadBack() {
        SgDataModel sg = new SgDataModel();
        DataModel dm = sg;
        dm.addVars(0, 1, "Numeric Variable");
        dm.addVars(1, 1, "Charater Variable");
        dm.setVarName(0, "HEIGHT");
        dm.setVarName(1, "NAME");
        double[] heights = { 1.80, 1.65, 1.72 };
        String[] names = { "Ann", "Bob", "Cid" };
        for (int i = 0; i < 3; i++) {
            dm.addObs(i, 1);
            dm.setValue(0, i, heights[i]);
            dm.setValue(1, i, names[i]);
        }

        assertEquals(2, dm.getNumVars());
        assertEquals(3, dm.getNumObs());
        assertEquals(1, dm.findVarIndex("name"));
        assertTrue(dm.isVarNumeric(0) && dm.isVarCharacter(1));
        assertEquals(1.65, dm.getDoubleValue(0, 1), 0.0);
        assertEquals("Cid", dm.getStringValue(1, 2));
        assertEquals(1.65, dm.getMinValue(0), 0.0);
        assertEquals(1.80, dm.getMaxValue(0), 0.0);

        // Sorting on HEIGHT through the cached permutation gives Bob, Cid, Ann.
        ObsPermutationModel sorted = sg.getObsPermutation(new SgObsSortPolicy(dm, 0, true, "by height"));
        assertEquals("Bob", dm.getStringValue(1, sorted.findIndex(0)));
        assertEquals("Ann", dm.getStringValue(1, sorted.findIndex(2)));

        // A selection follows its observation when an earlier one is deleted.
        ObsPropertyModel selection = dm.getObsPropertyModel("Obs Selection");
        ((SgObsSelection) selection).select(2);
        dm.deleteObs(0, 0);
        assertEquals(2, dm.getNumObs());
        assertEquals("Cid", dm.getStringValue(1, 1));
        assertEquals(Boolean.TRUE, selection.getValue(1));
        assertEquals(Boolean.FALSE, selection.getValue(0));
    }
}
