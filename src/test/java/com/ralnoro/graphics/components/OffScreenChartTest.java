package com.ralnoro.graphics.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.servlet.tbeans.graphics.html.BarChart;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class OffScreenChartTest {

    private static final Color BARS = new Color(0, 150, 0);
    private static final Color LINE = new Color(200, 0, 0);

    /**
     * A bar chart and a line chart drawn to PNG without a window, as the web pages draw them,
     * show their bars and line in the series colour, not only their titles.
     */
    @Test
    public void chartsDrawnOffScreenShowTheirData() throws Exception {
        TableModel table = ChartPictureExample.newSalesTable();

        BarChartTableDataModel bars = new BarChartTableDataModel(table);
        bars.setCategoryVariable(new ClassificationVariable("Region"));
        bars.setResponseVariable(new AnalysisVariable("Sales"));
        BarChart bar = new BarChart(bars);
        bar.getTitle1().setText("Sales by region");
        bar.getGraphModel().getDataElementStyles().setFillStyles(new FillStyle[] { new FillStyle(BARS) });
        // four bars of at least 40 of 200 units' height
        assertTrue(pixels(bar.toPNG(), BARS) > 5000);

        LineChartTableDataModel lines = new LineChartTableDataModel(table);
        lines.setCategoryVariable(new ClassificationVariable("Region"));
        lines.setResponseVariable(new AnalysisVariable("Sales"));
        LineChart line = new LineChart();
        line.setDataModel(lines);
        line.getTitle1().setText("Sales by region");
        line.getGraphModel().getDataElementStyles().setLineStyles(new StrokeLineStyle[] {
            new StrokeLineStyle(StrokeLineStyle.SASGRAPH_LINE01, LINE, new BaseLength(3.0, "px")) });
        // a line through four regions across the plot
        assertTrue(pixels(line.toPNG(), LINE) > 200);
    }

    /**
     * With a column variable each panel shows only its own rows (the panels select them by
     * observation number), also when all panels share one category axis.
     */
    @Test
    public void columnPanelsShowOnlyTheirRows() throws Exception {
        TableModel table = new DefaultTableModel(new Object[][] {
            { "Adam", new Double(1), "11-20" },
            { "Mary", new Double(2), "11-20" },
            { "Zed", new Double(3), "0-10" },
        }, new Object[] { "User", "Count", "Days" });
        BarChartTableDataModel data = new BarChartTableDataModel(table);
        data.setCategoryVariable(new ClassificationVariable("User"));
        data.setResponseVariable(new AnalysisVariable("Count"));
        data.setColumnVariable(new ClassificationVariable("Days"));
        BarChart bar = new BarChart(data);
        bar.getGraphModel().setUniformPolicy(10201);
        bar.toPNG();

        ChartValueZone[] zones = bar.getImageMapInfo().getDataElementValueZones();
        assertEquals(3, zones.length);
        // Zed's bar stands in the second panel, right of Mary's
        assertTrue(zones[2].getShape().getBounds().x > zones[1].getShape().getBounds().x + 150);
    }

    /** Numeric categories (a spectrum plot's numeric x) map to positions by their formatted values. */
    @Test
    public void numericCategoriesMapToPositions() throws Exception {
        NumericVectorVariable x = new NumericVectorVariable();
        x.connectFrom(new double[] { 5, 2, 5, 7 });
        StringToNumericMapper mapper = new StringToNumericMapper();
        mapper.input.connectFrom(x.formattedValue);
        mapper.setStartValue(1);
        mapper.setStrideValue(1);
        assertEquals(3, mapper.getUniqueValueCount());
        assertEquals(mapper.getValue(0), mapper.getValue(2), 0.0);
        assertTrue(mapper.getValue(0) != mapper.getValue(1) && mapper.getValue(3) != mapper.getValue(1));
    }

    private static int pixels(byte[] png, Color color) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
                    n++;
        return n;
    }
}
