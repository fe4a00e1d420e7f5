/*
 * Parses two-variable data, where the second row's Y is ".", a missing number. The view holds a
 * ParallelAxisPlot with skipMiss="true", and the test checks that the parser sets the plot's flag
 * to skip missing values.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.graphics.silk.ParallelAxisPlot;
import com.ralnoro.graphics.silk.xml.SILKParser;

public class ParallelAxisParserTest {

    static final String DATA = "<Data><IQData name=\"pts\"><EmbeddedData><Variables>"
        + "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/></Variables><Rows>"
        + "<Row>\"1\" \"2\"</Row><Row>\"3\" \".\"</Row></Rows></EmbeddedData></IQData></Data>";

    /** The skipMiss attribute that the writer puts out is read back into the plot. */
    @Test
    public void readsSkipMiss() {
        String view = "<StatGraph silkCompat=\"true\"><ParallelAxisPlot name=\"p\" data=\"pts\" skipMiss=\"true\"/></StatGraph>";
        // The plot is the only chart in the view.
        ParallelAxisPlot plot = (ParallelAxisPlot) SILKParser.getCharts(SILKParser.parse(DATA, view))[0];
        assertTrue(plot.areMissingValuesSkipped());
    }
}
