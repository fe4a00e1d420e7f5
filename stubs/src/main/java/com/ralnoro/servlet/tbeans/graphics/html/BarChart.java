// Stand-in for the maker's servlet transformation beans: a bar chart component for web pages. It is
// the bar chart of the graphics library, drawn off screen to a PNG that write() puts inline into the
// page as an <img> (data: URL), followed by one link per bar when an action provider offers an
// action on the data values (the bar's values fill the action's URL).
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.TableModel;

public class BarChart extends com.ralnoro.graphics.components.barchart.BarChart {

    private transient HttpServletRequest request;
    private transient HttpServletResponse response;
    private HttpActionProvider actionProvider;
    private boolean allActionsVisible;

    public BarChart(BarChartDataModel dataModel) {
        super(dataModel);
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void setActionProvider(HttpActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    public void setAllActionsVisible(boolean allActionsVisible) {
        this.allActionsVisible = allActionsVisible;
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

    /** Writes the chart as an inline image, then the bars' links. */
    public void write(Writer out) throws IOException {
        Dimension d = isMaximumSizeSet() ? getMaximumSize() : new Dimension(600, 400);
        out.write("<img width=\"" + d.width + "\" height=\"" + d.height + "\" alt=\"\" src=\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(toPNG()) + "\"/>");
        HttpAction action = actionProvider == null || !allActionsVisible ? null
                : actionProvider.getAction(this, new Area("DATA_VALUE_AREA"));
        if (action == null || !(getDataModel() instanceof BarChartTableDataModel))
            return;
        BarChartTableDataModel model = (BarChartTableDataModel) getDataModel();
        TableModel table = model.getModel();
        String category = model.getCategoryVariable().getColumnName();
        out.write("<ul class=\"bars\">");
        for (int row = 0; row < table.getRowCount(); row++) {
            Map values = new HashMap();
            for (int col = 0; col < table.getColumnCount(); col++)
                values.put(table.getColumnName(col), table.getValueAt(row, col));
            values.put("areaValue", values.get(category));
            out.write("<li><a href=\"" + escape(action.getURL(values)) + "\">" + escape(String.valueOf(values.get(category)))
                    + "</a></li>");
        }
        out.write("</ul>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
