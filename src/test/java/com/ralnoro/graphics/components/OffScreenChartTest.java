package com.ralnoro.graphics.components;

import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.servlet.tbeans.graphics.html.BarChart;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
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
