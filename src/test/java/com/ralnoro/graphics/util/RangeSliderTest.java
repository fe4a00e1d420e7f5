/*
 * Checks three things: the link between an axis's reference range and its RangeSlider, the range
 * band a bar chart draws on its response axis, and pixel-to-value reading on an inverted slider.
 * SILKParser.parse builds charts from an embedded data document and a view document, and getCharts
 * returns them as components. Axes, transforms and range models are then read from those
 * components. Slider changes and painting run on the Swing event thread through invokeAndWait, so
 * their effects are complete when the call returns.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralnoro.graphics.silk.SILKXYComponent;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.xml.SILKParser;

public class RangeSliderTest {

    /**
     * Three numeric values of X, 1, 4 and 9, for the histogram.
     */
    static final String DATA = "<Data><IQData name=\"pts\"><EmbeddedData><Variables>"
        + "<Variable name=\"X\" type=\"Numeric\"/></Variables><Rows>"
        + "<Row>\"1\"</Row><Row>\"4\"</Row><Row>\"9\"</Row></Rows></EmbeddedData></IQData></Data>";

    /**
     * A reference range 3..6 on the histogram's X axis; the first test expects it to read 4..7
     * after the slider moves.
     */
    static final String VIEW = "<StatGraph silkCompat=\"true\"><ReferenceValues name=\"r\"><Range lowValue=\"3\""
        + " highValue=\"6\"/></ReferenceValues><HistogramClassic name=\"h\" data=\"pts\">"
        + "<Role type=\"ROLE_X\" variable=\"X\"/><XAxis referenceValues=\"r\"/></HistogramClassic></StatGraph>";

    /** An axis range from SILK XML gets a slider (on JDK 17 too); moving the slider moves the range. */
    @Test
    public void axisRangeFromXmlMovesWithItsSlider() throws Exception {
        Hashtable context = SILKParser.parse(DATA, VIEW);
        // The first chart is the histogram; its X axis is cast to Axes to reach the slider.
        Axes axis = (Axes) ((GraphInterface) SILKParser.getCharts(context)[0]).getAxis("X");
        RangeSlider slider = axis.getRangeSlider();
        // Shifts range 0 by 100 slider units and keeps its extent; the assertions below expect
        // both bounds to move by exactly 1, from 3..6 to 4..7.
        SwingUtilities.invokeAndWait(() -> slider.setRange(0, slider.getValue(0) + 100, slider.getExtent(0)));
        // The first range of the axis's range model is the one behind slider range 0.
        ReferenceRange range = ((RangeModel) axis.getRangeModel(false)).getRangeAt(0);
        assertEquals(4.0, ((Number) range.getLowValue()).doubleValue(), 0);
        assertEquals(7.0, ((Number) range.getHighValue()).doubleValue(), 0);
    }

    /** A bar chart draws the range on its response axis: the range's colour fills the rows between its bounds. */
    @Test
    public void barChartDrawsItsAxisRange() throws Exception {
        // Two bars, a at 3 and b at 8, with a reference range 3..6 on the Y (response) axis.
        Component chart = (Component) SILKParser.getCharts(SILKParser.parse(
            "<Data><IQData name=\"f\"><EmbeddedData><Variables><Variable name=\"K\" type=\"String\"/><Variable name=\"W\""
                + " type=\"Numeric\"/></Variables><Rows><Row>\"a\" \"3\"</Row><Row>\"b\" \"8\"</Row></Rows></EmbeddedData></IQData></Data>",
            "<StatGraph silkCompat=\"true\"><BarChart name=\"b\" data=\"f\"><Role type=\"ROLE_CATEGORY\" variable=\"K\"/>"
                + "<Role type=\"ROLE_RESPONSE\" variable=\"W\"/><YAxis><ReferenceRange low=\"3\" high=\"6\"/></YAxis></BarChart></StatGraph>"))[0];
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // The size is set before painting, so the transform read afterwards maps into the same
            // 300 x 200 frame.
            chart.setSize(300, 200);
            chart.paint(image.getGraphics());
        });
        TransformInterface y = ((SILKXYComponent) chart).getTransform(null, "Y");
        double[] low = new double[3], high = new double[3];
        // project writes device coordinates into the array, and element 1 is the device y. The
        // upper bound 6 gives the band's top row, and the lower bound 3 gives its bottom row,
        // because device y grows downward.
        y.project(0, 3, 0, low);
        y.project(0, 6, 0, high);
        Color fill = ((RangeModel) ((GraphInterface) chart).getAxis("Y").getRangeModel(false)).getRangeAt(0).getFillColor();
        // above the range the wall shows; within it, the wall under the range's colour
        int x = image.getWidth() / 2, top = (int) high[1], bottom = (int) low[1], wall = image.getRGB(x, top - 2);
        // Builds the expected band colour by painting the fill over the wall colour on a one-pixel
        // image, so any alpha in the fill composites the same way as on the chart.
        BufferedImage band = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics g = band.getGraphics();
        g.setColor(new Color(wall));
        g.fillRect(0, 0, 1, 1);
        g.setColor(fill);
        g.fillRect(0, 0, 1, 1);
        // If the fill matched the wall, the two checks below would pass even with no band drawn.
        assertNotEquals(wall, band.getRGB(0, 0));
        // One row inside each bound avoids the rounding at the exact edge rows.
        assertEquals(band.getRGB(0, 0), image.getRGB(x, top + 1));
        assertEquals(band.getRGB(0, 0), image.getRGB(x, bottom - 1));
    }

    /** On an inverted slider with an explicit mapping, the value under a pixel is the one drawn there. */
    @Test
    public void invertedSliderReadsBackTheValueDrawnAtAPixel() throws Exception {
        RangeSlider slider = new RangeSlider();
        BasicRangeSliderUI ui = new BasicRangeSliderUI(slider);
        // The UI is installed on the event thread before the inversion and the mapping are set.
        SwingUtilities.invokeAndWait(() -> slider.setUI(ui));
        slider.setInverted(true);
        ui.setCalculation(100, 0, 2);
        // Value 10 is drawn at 100 - 2 * 10 = 80.
        assertEquals(10, ui.valueForXPosition(80));
    }
}
