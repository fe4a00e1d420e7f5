/*
 * Feeds HistogramModel two rows of one X category that carry frequency and response roles. It
 * finds the output cell by its Frequency value and checks the Sum and Mean columns of that cell.
 */
package com.ralnoro.graphics.silk.histogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.silk.data.JavaDataFilter;

import org.junit.Test;

/**
 * Job: a histogram binned with a frequency (weight) variable and a response whose value is
 * missing on some rows.
 */
public class HistogramModelWeightsTest {

    /** Weights 2 and 3, responses 4 and missing: Sum 8 over weight 2, so the Mean is 4. */
    @Test
    public void meanDividesByTheWeightOfNonMissingResponses() {
        JavaDataFilter in = new JavaDataFilter();
        in.defineVariable("X", "", null);
        in.defineVariable("W", "", null);
        in.defineVariable("R", "", null);
        in.setValue("X", -1L, "a"); in.setValue("W", -1L, Double.valueOf(2)); in.setValue("R", -1L, Double.valueOf(4));
        // NaN marks the second response as missing, but its weight of 3 still counts toward the
        // cell's Frequency.
        in.setValue("X", -1L, "a"); in.setValue("W", -1L, Double.valueOf(3)); in.setValue("R", -1L, Double.valueOf(Double.NaN));

        HistogramModel m = new HistogramModel(in);
        // setRole takes the variable name and then the role name, and each call must report
        // success.
        assertTrue(m.setRole("X", "X"));
        assertTrue(m.setRole("W", "Freq"));
        assertTrue(m.setRole("R", "Response"));
        // The model's data source is the binned output table, with one observation per cell.
        JavaDataFilter out = (JavaDataFilter) m.getDataSource();

        int cell = -1;
        // The cell is found by its Frequency of 5, the sum of weights 2 and 3, so the test does
        // not rely on the order of output rows.
        for (int i = 0; i < out.getNumberObservations(-1); i++)
            if (out.getNumericValue(out.getVariableIndex("Frequency"), i) == 5.0)
                cell = i;
        assertTrue("a cell holds both rows", cell >= 0);
        // Sum counts only the response that is present: 4 times weight 2 is 8.
        assertEquals(8.0, out.getNumericValue(out.getVariableIndex("Sum"), cell), 0.0);
        assertEquals(4.0, out.getNumericValue(out.getVariableIndex("Mean"), cell), 1e-9);
    }
}
