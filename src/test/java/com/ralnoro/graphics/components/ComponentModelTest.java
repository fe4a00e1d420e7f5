package com.ralnoro.graphics.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.components.treetable.TreeTableModel;
import com.ralnoro.graphics.components.treetable.TreeTableRow;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ComponentModelTest {

    /**
     * A pie chart with no data model and the null-model message option on shows that message
     * in place of the chart, instead of an empty picture.
     */
    @Test
    public void pieChartWithoutDataShowsTheNullModelMessage() throws Exception {
        PieChart pie = new PieChart();
        pie.getGraphModel().setCustomOptions(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED);
        pie.setLocale(Locale.FRANCE); // rebuilds the data source for the new locale
        BufferedImage image = ChartPictureExample.paint(pie, 400, 300);
        int white = Color.white.getRGB(), drawn = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) != white)
                    drawn++;
        assertTrue("message drawn: " + drawn, drawn > 50);
    }

    /** Adding one child to a row of a tree table tells the tree of one inserted node, not two. */
    @Test
    public void addingARowReportsOneInsertion() {
        TreeTableRow root = new TreeTableRow(new Object[] { "All", new Integer(3) });
        TreeTableModel model = new TreeTableModel(root, new String[] { "Name", "Count" });
        final int[] inserted = new int[1];
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) { inserted[0] += e.getChildIndices().length; }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { }
        });
        root.add(new TreeTableRow(new Object[] { "East", new Integer(1) }));
        assertEquals(1, inserted[0]);
        assertEquals(2, model.getRowCount(false));
    }

    /**
     * Sorting a plain table whose last column is hidden from the view moves the hidden cells
     * with their rows.
     */
    @Test
    public void sortingKeepsHiddenColumnsWithTheirRows() {
        DefaultTableModel data = new DefaultTableModel(new Object[][] {
            { "West", new Integer(3), "w" },
            { "East", new Integer(1), "e" },
            { "North", new Integer(2), "n" },
        }, new Object[] { "Region", "Sales", "Code" });
        TreeTable table = new TreeTable(data);
        table.removeColumn(table.getColumnModel().getColumn(2));
        table.addSortField(0, true);
        table.sort();
        assertEquals("East", data.getValueAt(0, 0));
        assertEquals("e", data.getValueAt(0, 2));
        assertEquals("North", data.getValueAt(1, 0));
        assertEquals("n", data.getValueAt(1, 2));
        assertEquals("w", data.getValueAt(2, 2));
    }

    /**
     * The tile chart properties dialog keeps a copy made with apply and applies it back on
     * Cancel: edits made in between, in place on an edge style or through the setters, are undone.
     */
    @Test
    public void tileChartCopyRestoresEdgeStylesAndDetailLevel() {
        TileChartModel live = new TileChartModel();
        live.setDetailLevel(4);
        TileChartModel saved = new TileChartModel();
        saved.apply(live);
        assertEquals(4, saved.getDetailLevel());

        live.getTileEdgeStyle(1).setColor(Color.red);
        live.setDetailLevel(7);
        live.apply(saved);
        assertEquals(Color.black, live.getTileEdgeStyle(1).getColor());
        assertEquals(4, live.getDetailLevel());
    }

    /**
     * An axis model filled by apply keeps its own line styles, and a matrix axis model reports a
     * new background visibility policy under that property's name.
     */
    @Test
    public void axisModelsCopyLineStylesAndNameTheirEvents() {
        CompoundTimeAxisModel source = new CompoundTimeAxisModel();
        CompoundTimeAxisModel copy = new CompoundTimeAxisModel();
        copy.apply(source);
        source.getGridLineStyle().setColor(Color.red);
        source.getAxisLineStyle().setColor(Color.blue);
        assertEquals(new StrokeLineStyle().getColor(), copy.getGridLineStyle().getColor());
        assertEquals(new StrokeLineStyle().getColor(), copy.getAxisLineStyle().getColor());

        GraphMatrixAxisModel matrix = new GraphMatrixAxisModel();
        final String[] name = new String[1];
        matrix.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) { name[0] = e.getPropertyName(); }
        });
        matrix.setBackgroundVisibilityPolicy(GraphConstants.TRUE);
        assertEquals("backgroundVisibilityPolicy", name[0]);
    }
}
