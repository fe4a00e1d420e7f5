/*
 * Tests SgDataModel through the DataModel interface. Variables and observations are added by
 * position, values are set and read back, and derived views such as the sort permutation and the
 * selection property are checked after edits. Several tests delete an observation and then read by
 * position, because a delete shifts every later observation down by one. One test fills exactly
 * getBlockSize observations, so the adds that follow a delete must make the model grow.
 */
package com.ralnoro.sg.datamodel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // addVars takes a start position, a count and a type string as written: Numeric Variable
        // makes variable 0 numeric and Charater Variable makes variable 1 character, as
        // isVarNumeric and isVarCharacter confirm.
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
        // The lookup by name ignores case, so NAME is found as name at index 1.
        assertEquals(1, dm.findVarIndex("name"));
        assertTrue(dm.isVarNumeric(0) && dm.isVarCharacter(1));
        assertEquals(1.65, dm.getDoubleValue(0, 1), 0.0);
        assertEquals("Cid", dm.getStringValue(1, 2));
        // The minimum and maximum over HEIGHT are 1.65 (Bob) and 1.80 (Ann).
        assertEquals(1.65, dm.getMinValue(0), 0.0);
        assertEquals(1.80, dm.getMaxValue(0), 0.0);

        // Sorting on HEIGHT through the cached permutation gives Bob, Cid, Ann.
        ObsPermutationModel sorted = sg.getObsPermutation(new SgObsSortPolicy(dm, 0, true, "by height"));
        // findIndex maps a sorted position to an observation: ascending heights of 1.65, 1.72 and
        // 1.80 put Bob (observation 1) first and Ann (observation 0) last.
        assertEquals("Bob", dm.getStringValue(1, sorted.findIndex(0)));
        assertEquals("Ann", dm.getStringValue(1, sorted.findIndex(2)));

        // A selection follows its observation when an earlier one is deleted.
        ObsPropertyModel selection = dm.getObsPropertyModel("Obs Selection");
        ((SgObsSelection) selection).select(2);
        // Deleting observation 0 (Ann) shifts Cid from position 2 to 1, and the selection made on
        // 2 moves along with it.
        dm.deleteObs(0, 0);
        assertEquals(2, dm.getNumObs());
        assertEquals("Cid", dm.getStringValue(1, 1));
        assertEquals(Boolean.TRUE, selection.getValue(1));
        assertEquals(Boolean.FALSE, selection.getValue(0));
    }

    /** Growing the handle arrays after a delete must keep every live observation's value. */
    @Test
    public void growAfterDeleteKeepsValues() {
        SgDataModel dm = new SgDataModel();
        dm.addVars(0, 1, "Numeric Variable");
        // Filling getBlockSize observations uses up the first block; after the first one is
        // deleted, adding two at n - 1 needs more room than one block holds.
        int n = dm.getBlockSize();
        for (int i = 0; i < n; i++) {
            dm.addObs(i, 1);
            dm.setValue(0, i, (double) i);
        }
        dm.deleteObs(0, 0);
        // The values 1 to n - 1 shift to positions 0 to n - 2, and the two new observations at n -
        // 1 and n are missing and read back as NaN.
        dm.addObs(n - 1, 2);
        assertEquals(n + 1, dm.getNumObs());
        for (int i = 0; i < n - 1; i++)
            assertEquals(i + 1.0, dm.getDoubleValue(0, i), 0.0);
        assertTrue(Double.isNaN(dm.getDoubleValue(0, n - 1)));
        assertTrue(Double.isNaN(dm.getDoubleValue(0, n)));
    }

    /** A SQL NULL string (as the JDBC readers pass it) is stored as missing, not a crash. */
    @Test
    public void nullStringIsStoredAsMissing() {
        DataModel dm = new SgDataModel();
        dm.addVars(0, 1, "Charater Variable");
        dm.addObs(0, 2);
        dm.setValue(0, 0, "Ann");
        // The cast selects the Object overload of setValue; the null reads back as null and counts
        // as missing.
        dm.setValue(0, 1, (Object) null);
        assertNull(dm.getValue(0, 1));
        assertTrue(dm.isValueMissing(0, 1));
        assertEquals("Ann", dm.getStringValue(0, 0));
    }

    /** Moving one variable to the last position keeps the others in order. */
    @Test
    public void moveVarsToTheEnd() {
        SgDataModel dm = new SgDataModel();
        dm.addVars(0, 3, "Numeric Variable");
        dm.setVarName(0, "A");
        dm.setVarName(1, "B");
        dm.setVarName(2, "C");
        // With these arguments A moves to position 2, and B and C shift down to 0 and 1.
        dm.moveVars(0, 2, 1);
        assertEquals(0, dm.findVarIndex("B"));
        assertEquals(1, dm.findVarIndex("C"));
        assertEquals(2, dm.findVarIndex("A"));
    }

    /** isValueMissing answers for the observation at the position, also after a delete. */
    @Test
    public void missingFollowsPositionAfterDelete() {
        DataModel dm = new SgDataModel();
        dm.addVars(0, 1, "Numeric Variable");
        // All three observations start out missing and only 1 and 2 get values; after deleting 0,
        // the two filled ones sit at 0 and 1, so neither position reads as missing.
        dm.addObs(0, 3);
        dm.setValue(0, 1, 2.0);
        dm.setValue(0, 2, 3.0);
        dm.deleteObs(0, 0);
        assertFalse(dm.isValueMissing(0, 0));
        assertFalse(dm.isValueMissing(0, 1));
    }
}
