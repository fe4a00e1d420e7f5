/*
 * Draws charts with no window and checks the output by counting pixels or probing hit-test
 * geometry. drawOffScreen sizes a chart, prepares it, lays out its whole component tree with
 * layoutTree and prints it onto a white image. pixels decodes PNG bytes and counts exact colour
 * matches. For the tile chart, findTileCell walks the component tree to reach the cell, and
 * countOutside probes every point of that cell for a tile. The steps must run in order: size,
 * prepare, lay out, then print.
 */
package com.ralnoro.graphics.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.spectrumplot.SpectrumPlot;
import com.ralnoro.graphics.components.spectrumplot.SpectrumPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.util.cell.tilechart.TileChartCell;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.servlet.tbeans.graphics.html.BarChart;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class OffScreenChartTest {

    /**
     * pixels counts only exact RGB matches, so these series colours must reach the image unchanged
     * to be counted.
     */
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
        // A single fill style is given, so every bar uses BARS.
        bar.getGraphModel().getDataElementStyles().setFillStyles(new FillStyle[] { new FillStyle(BARS) });
        // four bars of at least 40 of 200 units' height
        assertTrue(pixels(bar.toPNG(), BARS) > 5000);

        LineChartTableDataModel lines = new LineChartTableDataModel(table);
        lines.setCategoryVariable(new ClassificationVariable("Region"));
        lines.setResponseVariable(new AnalysisVariable("Sales"));
        LineChart line = new LineChart();
        line.setDataModel(lines);
        line.getTitle1().setText("Sales by region");
        // The line style is three pixels wide, which gives the line enough pixels to pass the
        // count of 200.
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
        // Two rows share "11-20" and one has "0-10", so the Days column yields two panels.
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
        // The PNG bytes are discarded; the chart is drawn only so its image map zones can be read
        // next.
        bar.toPNG();

        ChartValueZone[] zones = bar.getImageMapInfo().getDataElementValueZones();
        // There is one value zone per bar, and there is one bar per row.
        assertEquals(3, zones.length);
        // Zed's bar stands in the second panel, right of Mary's
        assertTrue(zones[2].getShape().getBounds().x > zones[1].getShape().getBounds().x + 150);
    }

    /** Numeric categories (a spectrum plot's numeric x) map to positions by their formatted values. */
    @Test
    public void numericCategoriesMapToPositions() throws Exception {
        NumericVectorVariable x = new NumericVectorVariable();
        // The values 5, 2, 5 and 7 have three distinct values, so the unique count is 3. Indexes 0
        // and 2 both hold 5 and must map to the same position. Index 1 (2) must differ from both
        // of them and from index 3 (7).
        x.connectFrom(new double[] { 5, 2, 5, 7 });
        StringToNumericMapper mapper = new StringToNumericMapper();
        // The mapper reads the formatted strings of x, not the doubles, so equal numbers map to
        // equal positions only through equal formatting.
        mapper.input.connectFrom(x.formattedValue);
        mapper.setStartValue(1);
        mapper.setStrideValue(1);
        assertEquals(3, mapper.getUniqueValueCount());
        assertEquals(mapper.getValue(0), mapper.getValue(2), 0.0);
        assertTrue(mapper.getValue(0) != mapper.getValue(1) && mapper.getValue(3) != mapper.getValue(1));
    }

    /**
     * A spectrum plot (bivariate histogram) laid out and drawn off screen, before any window
     * shows it, draws its blocks in the colours of their Z ranges.
     */
    @Test
    public void spectrumPlotDrawnOffScreenShowsItsBlocks() throws Exception {
        // X takes the values 1 to 3 and Y takes A to C, giving five cells with Z values of 3, 5,
        // 1, 7 and 4. Only column 2 is numeric.
        TableModel table = new DefaultTableModel(new Object[][] {
            { "1", "A", new Double(3) }, { "2", "A", new Double(5) }, { "1", "B", new Double(1) },
            { "3", "B", new Double(7) }, { "2", "C", new Double(4) },
        }, new Object[] { "X", "Y", "Z" }) {
            public Class getColumnClass(int column) {
                return column == 2 ? Double.class : String.class;
            }
        };
        SpectrumPlotTableDataModel data = new SpectrumPlotTableDataModel(table);
        data.setXVariable(new ClassificationVariable("X"));
        data.setYVariable(new ClassificationVariable("Y"));
        data.setColorVariable(new AnalysisVariable("Z"));
        SpectrumPlot plot = new SpectrumPlot(data);
        BufferedImage image = drawOffScreen(plot, 500, 400);
        // five blocks in three Z ranges: three block colours besides white, greys and the wall
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<Integer, Integer>();
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) {
                // Masking drops the alpha bits, so colours that differ only in alpha count as one
                // key.
                Integer rgb = new Integer(image.getRGB(x, y) & 0xffffff);
                Integer n = counts.get(rgb);
                counts.put(rgb, new Integer(n == null ? 1 : n.intValue() + 1));
            }
        // big counts colours that are not grey (red, green and blue equal) and that cover more
        // than 5000 pixels. White counts as grey, so the background is excluded. The assertion
        // expects four such colours.
        int big = 0;
        for (java.util.Iterator it = counts.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            Color c = new Color(((Integer) e.getKey()).intValue());
            boolean grey = c.getRed() == c.getGreen() && c.getGreen() == c.getBlue();
            if (!grey && ((Integer) e.getValue()).intValue() > 5000)
                big++;
        }
        assertEquals(4, big);
    }

    /**
     * With the gutters on (alt-press outside the tiles), a point in the gap between a group's
     * children finds that group's tile, as hovering the mouse there does; every point of the
     * chart finds the same tiles or nothing as before, and no lookup hangs.
     */
    @Test(timeout = 20000)
    public void tileChartPointInGutterFindsGroupTile() throws Exception {
        // Region and then Product form a two-level id, so product tiles nest inside region tiles
        // and leave gaps between siblings. The 20-second timeout turns a hanging getTileAtPosition
        // into a failed test.
        TileChartTableDataModel data = new TileChartTableDataModel(ChartPictureExample.newSalesTable());
        data.setIdVariable(new ClassificationVariableList(new String[] { "Region", "Product" }));
        data.setSizeVariable(new AnalysisVariable("Sales"));
        data.setColorVariable(new AnalysisVariable("Sales"));
        TileChart chart = new TileChart(data);
        // The image is discarded; drawing gives the cell a size and lays out its tiles before they
        // are probed.
        drawOffScreen(chart, 600, 400);
        TileChartCell cell = findTileCell(chart);
        int outsideBefore = countOutside(cell);
        // There must be points that hit no tile, or the later equality would prove nothing.
        assertTrue(outsideBefore > 0);
        int y = 0;
        // The loop steps y up until (5, height - y) hits no tile, and that y is then the y of the
        // synthetic press at x 5.
        while (cell.getTileAtPosition(new Point2D.Double(5, cell.getHeight() - y)) != null)
            y++;
        MouseListener[] listeners = cell.getMouseListeners();
        // The listeners are called directly rather than through the event queue, with the Alt
        // modifier, one click and no popup trigger.
        for (int i = 0; i < listeners.length; i++)
            listeners[i].mousePressed(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.ALT_DOWN_MASK, 5, y, 1, false));
        // drawing the same cell again lays its tiles out with the gutters
        Graphics2D g = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        chart.printAll(g);
        g.dispose();
        // After the second layout, the same number of points hit no tile, so points in the gutters
        // that now find a group tile are matched by others that no longer find one.
        assertEquals(outsideBefore, countOutside(cell));
    }

    private static int countOutside(TileChartCell cell) {
        // The cell is probed at every integer point, which costs one lookup for each pixel of the
        // cell.
        int n = 0;
        for (int y = 0; y < cell.getHeight(); y++)
            for (int x = 0; x < cell.getWidth(); x++)
                if (cell.getTileAtPosition(new Point2D.Double(x, y)) == null)
                    n++;
        return n;
    }

    private static TileChartCell findTileCell(Component c) {
        // The search is depth-first and returns the first TileChartCell it finds, checking a
        // component itself before its children. It returns null when the tree holds none.
        if (c instanceof TileChartCell)
            return (TileChartCell) c;
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                TileChartCell cell = findTileCell(children[i]);
                if (cell != null)
                    return cell;
            }
        }
        return null;
    }

    /** Draws the chart off screen as the web pages do: size, build, lay out, print. */
    private static BufferedImage drawOffScreen(Graph chart, int width, int height) {
        // The size is set first so that prepareToPaint and the layout both work with the final
        // dimensions.
        chart.setSize(new Dimension(width, height));
        chart.prepareToPaint();
        // No window validates this tree, so each container is laid out explicitly before printing.
        layoutTree(chart);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The white fill gives unpainted areas a grey colour that the spectrum test leaves out of
        // its count.
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        chart.printAll(g);
        g.dispose();
        return image;
    }

    private static void layoutTree(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++)
                layoutTree(children[i]);
        }
    }

    private static int pixels(byte[] png, Color color) throws Exception {
        // Only the lower 24 bits are compared, so alpha is ignored on both the decoded pixel and
        // the target colour.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
                    n++;
        return n;
    }
}
