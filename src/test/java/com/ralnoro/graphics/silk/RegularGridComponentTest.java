/*
 * Fills a 2 by 2 table model with panels, attaches it to a grid, adds a header to cell 0,0, then
 * changes another cell and reads the headers back. All grid work runs on the event dispatch
 * thread.
 */
package com.ralnoro.graphics.silk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Job: a grid component keeps the cell headers the caller set.
 */
public class RegularGridComponentTest {

    /** A cell header added to the grid survives a later change of a cell value. */
    @Test
    public void gridCellHeaderSurvivesCellUpdate() throws Exception {
        // The headers are carried out of the invokeAndWait lambda through this array, because the
        // lambda cannot assign a local variable.
        final Vector<?>[] got = new Vector<?>[1];
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(2, 2);
            for (int i = 0; i < 2; i++)
                for (int j = 0; j < 2; j++)
                    model.setValueAt(new JPanel(), i, j);
            RegularGridComponent grid = new RegularGridComponent();
            grid.setModel(model);
            assertTrue(grid.addCellHeader(0, 0, "Header"));
            // Setting a value in DefaultTableModel fires a table change event. The header on 0,0
            // must survive the grid's handling of that event.
            model.setValueAt(new JPanel(), 1, 1);
            got[0] = grid.getCellHeaders(0, 0);
        });
        // getCellHeaders must return a vector holding exactly the one header that was added.
        assertNotNull(got[0]);
        assertEquals(1, got[0].size());
        assertEquals("Header", got[0].elementAt(0));
    }
}
