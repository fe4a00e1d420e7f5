/*
 * Runs a fixed sequence: a six-row sales table feeds a bar chart and a pie chart, and each chart
 * is shown in an undecorated frame, painted into an image and saved as PNG. The bar chart's data
 * zones then become an HTML image map beside its picture. paint has to run before getImageMapInfo
 * is read, because the zones come from the layout the chart keeps after painting.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Example: draws a bar chart and a pie of sales by region from a small table to PNG files, and
 * writes the bar chart's image map (an HTML map with one area per bar) beside it.
 * <p>
 * <code>java com.ralnoro.graphics.components.ChartPictureExample [outputDirectory]</code>
 * writes bar.png, bar.html and pie.png.
 */
public class ChartPictureExample
{
    /** Region, Product, Sales. */
    public static TableModel newSalesTable()
    {
        return new DefaultTableModel(new Object[][] {
            { "North", "Pens", new Double(120) },
            { "North", "Desks", new Double(80) },
            { "South", "Pens", new Double(60) },
            { "South", "Desks", new Double(140) },
            { "East", "Pens", new Double(90) },
            { "West", "Desks", new Double(40) },
        }, new Object[] { "Region", "Product", "Sales" })
        {
            // Column classes are fixed per index: Sales (index 2) reports Double, and Region and
            // Product report String, where DefaultTableModel alone would report Object.
            public Class getColumnClass(int column)
            {
                return column == 2 ? Double.class : String.class;
            }
        };
    }

    /** A bar chart of the sum of Sales by Region, stacked by Product. */
    public static BarChart newBarChart(TableModel table)
    {
        BarChartTableDataModel data = new BarChartTableDataModel(table);
        // With this data, North stacks Pens 120 and Desks 80 into a bar of 200.
        data.setCategoryVariable(new ClassificationVariable("Region"));
        data.setSubgroupVariable(new ClassificationVariable("Product"));
        data.setResponseVariable(new AnalysisVariable("Sales"));
        return new BarChart(data, new GraphStyle(GraphStyle.STYLE_ANALYSIS));
    }

    /** A pie of the sum of Sales by Region. */
    public static PieChart newPieChart(TableModel table)
    {
        PieChartTableDataModel data = new PieChartTableDataModel(table);
        data.setCategoryVariable(new ClassificationVariable("Region"));
        // With no subgroup, each slice is one region's total, e.g. South 60 + 140 = 200 and West
        // 40.
        data.setResponseVariable(new AnalysisVariable("Sales"));
        return new PieChart(data, new GraphStyle(GraphStyle.STYLE_ANALYSIS));
    }

    /**
     * Lays the chart out at the given size in an undecorated frame, paints it into an image and
     * returns the image. The chart keeps its layout, so its image map can be read afterwards.
     */
    public static BufferedImage paint(final Graph chart, final int width, final int height) throws Exception
    {
        // TYPE_INT_RGB has no alpha channel, so the saved PNG is opaque.
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final JFrame frame = new JFrame();
        // invokeAndWait runs the frame setup on the event dispatch thread and blocks the caller
        // until it finishes; it throws when called from that thread itself.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame.setUndecorated(true);
                chart.setPreferredSize(new Dimension(width, height));
                frame.getContentPane().add(chart);
                // pack sizes the frame to the preferred size set above, so the chart is laid out
                // at width by height.
                frame.pack();
                frame.setVisible(true);
                frame.validate();
            }
        });
        // let the chart build its cells
        Thread.sleep(1500);
        // printAll paints the chart and its children into the image, and the frame is disposed
        // only after that, within the same event-thread task.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                Graphics2D g = image.createGraphics();
                chart.printAll(g);
                g.dispose();
                frame.dispose();
            }
        });
        return image;
    }

    /** The HTML map of the chart's data element zones: one rectangle area per zone. */
    public static String toHTMLMap(ChartImageMapInfo info, String name)
    {
        StringBuffer sb = new StringBuffer("<map name=\"" + name + "\">\n");
        // A null info or a null zone array gives an empty map element.
        ChartValueZone[] zones = (info == null) ? null : info.getDataElementValueZones();
        for (int i = 0; zones != null && i < zones.length; i++)
        {
            Shape s = zones[i].getShape();
            // Zones without a shape are left out.
            if (s == null)
                continue;
            // Each area uses the shape's bounding rectangle, with coords left, top, right, bottom:
            // x=10, y=20 at 30x40 gives 10,20,40,60.
            java.awt.Rectangle r = s.getBounds();
            String title = text(zones[i].getCategoryValue()) + " " + text(zones[i].getSubgroupValue())
                + ": " + text(zones[i].getResponseValue());
            // The title is trimmed, and its double quotes become &quot; so they cannot close the
            // attribute.
            sb.append("<area shape=\"rect\" coords=\"").append(r.x).append(',').append(r.y).append(',')
              .append(r.x + r.width).append(',').append(r.y + r.height).append("\" title=\"")
              .append(title.trim().replace("\"", "&quot;")).append("\">\n");
        }
        return sb.append("</map>\n").toString();
    }

    private static String text(ValueList list)
    {
        return (list == null) ? "" : list.toString();
    }

    public static void main(String[] args) throws Exception
    {
        // The output directory defaults to the current one and is created, with any missing
        // parents, when absent.
        File dir = new File(args.length > 0 ? args[0] : ".");
        dir.mkdirs();
        TableModel table = newSalesTable();

        BarChart bar = newBarChart(table);
        // The bar chart is painted before its image map is read, because paint leaves it laid out.
        ImageIO.write(paint(bar, 500, 350), "png", new File(dir, "bar.png"));
        // bar.html refers to the image by the relative name bar.png and to the map as #bar, so
        // both files must stay in one directory and the map name must match.
        write(new File(dir, "bar.html"), "<img src=\"bar.png\" usemap=\"#bar\">\n"
            + toHTMLMap(bar.getImageMapInfo(), "bar"));

        PieChart pie = newPieChart(table);
        ImageIO.write(paint(pie, 400, 350), "png", new File(dir, "pie.png"));
        System.out.println("wrote bar.png, bar.html and pie.png in " + dir.getAbsolutePath());
        System.exit(0);
    }

    private static void write(File f, String s) throws IOException
    {
        // FileWriter writes with the platform's default charset.
        PrintWriter w = new PrintWriter(new FileWriter(f));
        w.print(s);
        w.close();
    }
}
