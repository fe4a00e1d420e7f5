// Stand-in for the maker's servlet transformation beans: a line chart component for web pages.
// It is the chart component of the graphics library, drawn off screen to a PNG that write()
// puts inline into the page as an <img> (data: URL).
package com.ralnoro.servlet.tbeans.graphics.html;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LineChart extends com.ralnoro.graphics.components.linechart.LineChart {

    private transient HttpServletRequest request;
    private transient HttpServletResponse response;

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    /** Draws the chart at its maximum size (600 by 400 when none is set) as PNG bytes. */
    public byte[] toPNG() throws IOException {
        Dimension d = isMaximumSizeSet() ? getMaximumSize() : new Dimension(600, 400);
        setSize(d);
        // build the cells first, then lay them out: off screen nothing validates the new cells
        prepareToPaint();
        layoutTree(this);
        BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, d.width, d.height);
        printAll(g);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Lays out the chart and its parts, as showing it in a window would. */
    private static void layoutTree(java.awt.Component c) {
        if (c instanceof java.awt.Container) {
            java.awt.Container container = (java.awt.Container) c;
            container.doLayout();
            for (int i = 0; i < container.getComponentCount(); i++)
                layoutTree(container.getComponent(i));
        }
    }

    /** Writes the chart as an inline image. */
    public void write(Writer out) throws IOException {
        Dimension d = isMaximumSizeSet() ? getMaximumSize() : new Dimension(600, 400);
        out.write("<img width=\"" + d.width + "\" height=\"" + d.height + "\" alt=\"\" src=\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(toPNG()) + "\"/>");
    }
}
