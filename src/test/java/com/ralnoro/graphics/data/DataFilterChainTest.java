/*
 * Tests a data chain that starts from a Swing table model. A JTableDataFilter reads the table, a
 * FilterFilter narrows its rows by an index subset or a where clause, and a variable and a
 * Filter2TableModel read through the FilterFilter. Shared sort contexts give sorted row positions
 * over a source. NaN in a numeric column is treated as missing: reading it as a value throws, and
 * sorting places it after the other rows. The where-clause test changes a cell in the source table
 * and checks that the subset is recomputed.
 */
package com.ralnoro.graphics.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.graphics.data.sort.MutableSortContext;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.sort.SortContextFactory;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Job: a data filter chain. A table model is read by a source filter, a FilterFilter is bound to
 * it, a GTKNumericDataFilterVariable reads one of its variables and a Filter2TableModel shows it
 * as a TableModel.
 */
public class DataFilterChainTest {

    /**
     * Three rows whose last height is NaN, so one row holds a missing value.
     */
    private static JTableDataFilter source() {
        DefaultTableModel tm = new DefaultTableModel(new Object[][] {
                { "Ann", Double.valueOf(1.5) }, { "Bob", Double.valueOf(2.5) }, { "Cy", Double.valueOf(Double.NaN) } },
                new Object[] { "Name", "Height" }) {
            // Without this override DefaultTableModel reports Object for every column, and Height
            // would not be typed as Double.
            public Class getColumnClass(int c) {
                return c == 1 ? Double.class : String.class;
            }
        };
        return new JTableDataFilter(tm, null);
    }

    @Test
    public void variableAndTableModelReadThroughTheFilter() throws Exception {
        FilterFilter filter = new FilterFilter(source());

        GTKNumericDataFilterVariable height = new GTKNumericDataFilterVariable();
        // Binds the variable to the filter's column by name, and the variable takes that name.
        height.connectFrom(filter, "Height");
        // The value is initialised before any getValue call below.
        height.value.init(new AInitAction());
        assertEquals("Height", height.getName());
        // The count includes Cy's row, even though its value is missing.
        assertEquals(3, height.getValueCount());
        assertEquals(1.5, height.value.getValue(0), 0.0);
        assertEquals(2.5, height.value.getValue(1), 0.0);
        try {
            height.value.getValue(2);
            fail("NaN is a missing value");
        } catch (MissingValueException e) {
            // expected
        }

        // The table sees the filter's two columns in source order, Name then Height.
        Filter2TableModel table = new Filter2TableModel(filter);
        assertEquals(3, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals("Height", table.getColumnName(1));
        assertEquals("Bob", table.getValueAt(1, 0));

        // a subset of the filter is what the table and the variable see
        filter.setSubsetList(new int[] { 0, 2 });
        assertEquals(2, table.getRowCount());
        assertEquals("Cy", table.getValueAt(1, 0));
        assertEquals(2, filter.getNumberObservations(-1));
        // Reads Cy's NaN height through the subset. At this level it comes back as a plain NaN
        // double and is not raised as a MissingValueException.
        assertTrue(Double.isNaN(filter.getNumericValue(1, 1L)));
    }

    @Test
    public void sharedSortContextOrdersTheRows() {
        JTableDataFilter src = source();
        // Descending by Name puts Cy, Bob, Ann in order, so sorted position 0 maps to data row 2.
        SortContext down = SortContextFactory.getSortContext(src, "Name", SortContext.SORT_DESCENDING);
        // Cy, Bob, Ann
        assertEquals(2, down.getSortedIndex(0, null));
        assertEquals(1, down.getSortedIndex(1, null));
        assertEquals(0, down.getSortedIndex(2, null));
        // Given the context, getValue reads by sorted position: position 0 is Cy.
        assertEquals("Cy", src.getValue(0, 0L, down));
        // one context per source, variables and direction
        assertTrue(down == SortContextFactory.getSortContext(src, "Name", SortContext.SORT_DESCENDING));
    }

    @Test
    public void sortGoesBackToDataOrderAndSortsAgain() {
        MutableSortContext sc = SortContextFactory.getMutableSortContext(source(), "Name", SortContext.SORT_DESCENDING);
        // Returning to data order makes each sorted position equal its data row.
        assertTrue(sc.setSortOrder(SortContext.SORT_DATA));
        assertEquals(0, sc.getSortedIndex(0, null));
        // Ann, Bob, Cy again after data order
        assertTrue(sc.setSort(SortContext.SORT_ASCENDING, "Name"));
        assertEquals(0, sc.getSortedIndex(0, null));
        assertEquals(1, sc.getSortedIndex(1, null));
        assertEquals(2, sc.getSortedIndex(2, null));
        // Ann at 1.5 and Bob at 2.5 sort normally.
        assertTrue(sc.setSort(SortContext.SORT_DESCENDING, "Height"));
        // Bob 2.5, Ann 1.5, then Cy's missing height
        assertEquals(1, sc.getSortedIndex(0, null));
        assertEquals(0, sc.getSortedIndex(1, null));
        assertEquals(2, sc.getSortedIndex(2, null));
    }

    @Test
    public void whereClauseSubsetFollowsSourceChanges() {
        DefaultTableModel tm = new DefaultTableModel(new Object[][] {
                { "Ann", Double.valueOf(1.5) }, { "Bob", Double.valueOf(2.5) }, { "Cy", Double.valueOf(3.5) } },
                new Object[] { "Name", "Height" }) {
            public Class getColumnClass(int c) {
                return c == 1 ? Double.class : String.class;
            }
        };
        FilterFilter filter = new FilterFilter(new JTableDataFilter(tm, null));
        // The clause keeps Bob at 2.5 and Cy at 3.5, so the table shows two rows.
        assertTrue(filter.applyWhereClause("Height > 2", true));
        Filter2TableModel table = new Filter2TableModel(filter);
        assertEquals(2, table.getRowCount());
        final java.util.List<TableModelEvent> seen = new java.util.ArrayList<TableModelEvent>();
        table.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                seen.add(e);
            }
        });

        // Bob drops below the clause: the subset is computed again from the source
        tm.setValueAt(Double.valueOf(0.5), 1, 1);
        // Bob's new height of 0.5 fails the clause, so only Cy is left.
        assertEquals(1, filter.getNumberObservations(-1));
        assertEquals(1, table.getRowCount());
        assertEquals("Cy", table.getValueAt(0, 0));
        // The clause is given back wrapped in parentheses.
        assertEquals("(Height > 2)", filter.getWhereClause());

        // a source change still reaches the table as a whole-table change
        seen.clear();
        filter.dataFilterChanged(new DvrDataFilterEvent(DvrDataFilterEvent.SOURCE_CHANGE));
        // A TableModelEvent for a whole-table change uses Integer.MAX_VALUE as its last row, so
        // this shows the table was told to reread everything.
        assertEquals(Integer.MAX_VALUE, seen.get(seen.size() - 1).getLastRow());
    }

    @Test
    public void filterVariableFormatsAMissingValueAsNull() {
        FilterDataVariable height = new FilterDataVariable(source(), "Height");
        // A value is formatted as its text, and a null value, the missing case, gives null instead
        // of a string.
        assertEquals("2.5", height.GetFormattedValue(Double.valueOf(2.5)));
        assertNull(height.GetFormattedValue(null));
    }
}
