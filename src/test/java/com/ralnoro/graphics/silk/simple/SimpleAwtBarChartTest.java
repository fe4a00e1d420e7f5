/*
 * Paints a two-bar SimpleAwtBarChart with no fill colour column into a white image and checks that
 * both bars take the colour already set on the Graphics.
 */
package com.ralnoro.graphics.silk.simple;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SimpleAwtBarChartTest {

    @Test
    public void barsWithoutFillColumnTakeTheGraphicsColour() {
        SimpleDataModel model = new SimpleDataModel();
        model.setValues(SimpleAwtBarChart.HEIGHT, new double[] { 10, 10 });
        SimpleAwtBarChart chart = new SimpleAwtBarChart();
        chart.setModel(model);
        chart.setBounds(new Rectangle(0, 0, 101, 101));

        BufferedImage img = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 101, 101);
        // Set just before paint, so a blue pixel can only come from the bars, since the background
        // is white.
        g.setColor(Color.blue);
        chart.paint(g);
        g.dispose();

        // Each bar fills the middle of its 50-pixel cell up to the top.
        assertEquals(Color.blue.getRGB(), img.getRGB(25, 50));
        assertEquals(Color.blue.getRGB(), img.getRGB(75, 50));
    }
}
