import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;

import java.awt.Frame;

import org.junit.Test;

public class GraphAppletFrameTest {

    /**
     * java GraphApplet w=500 h=400: the "Java Charting Application" frame of that size holds the
     * applet with its built-in bar chart of y = x * x for x from -5 to 5.
     */
    @Test
    public void mainOpensChartingApplication() throws Exception {
        GraphApplet.main(new String[] { "w=500", "h=400" });
        GraphAppletFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof GraphAppletFrame && f.isVisible()) frame = (GraphAppletFrame) f;
        }
        assertNotNull(frame);
        try {
            assertEquals("Java Charting Application", frame.getTitle());
            assertEquals(500, frame.getWidth());
            assertEquals(400, frame.getHeight());
            assertTrue(frame.applet.asApplication);

            assertTrue(frame.applet.GetChartByID(0) instanceof BarChart);
            DataVariable y = (DataVariable) ((Data) frame.applet.GetData(0)).GetVariableByIndex(1);
            assertEquals("Y", y.GetName());
            assertEquals(11, y.GetSizeUsed());
            assertEquals(25.0, ((Number) y.GetMaximumValue()).doubleValue(), 0.0);
        } finally {
            frame.dispose();
        }
    }
}
