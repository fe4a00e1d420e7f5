/*
 * Checks that a Gantt chart built over a user's table model passes edits back to that table and
 * follows later column settings. schedule() builds the user's table, and chart() binds each chart
 * role to one of its columns by name before handing the data model to a new GanttChart. shown()
 * reaches through the chart's graph to the table the chart actually displays. The tests edit that
 * table and read the user's table to see the effect. One test drives a TableAxisModel on its own,
 * with no chart, to check which columns still report changes after settings are applied.
 */
package com.ralnoro.graphics.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.cell.Matrix;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class GanttChartComponentTest {

    /** A schedule of the user's own whose top-level row has no parent (null), as such tables often do. */
    private static DefaultTableModel schedule() {
        // Four rows form a two-level tree through PARENT: row 0 has a null parent, rows 1 and 3
        // name row 0, and row 2 names row 1. Row 1's DUR is null, and the empty-cell test relies
        // on that.
        return new DefaultTableModel(new Object[][] {
            { "Project", null, 23803.0, 23828.0, 26.0 },
            { "Design", "Project", 23803.0, 23814.0, null },
            { "Specify", "Design", 23803.0, 23807.0, 5.0 },
            { "Build", "Project", 23817.0, 23828.0, 12.0 } },
            new Object[] { "TASK", "PARENT", "ES", "EF", "DUR" }) {
            public Class getColumnClass(int c) {
                // Columns 0 and 1 are String and columns 2 to 4 are Double. Any column added
                // later, such as NOTE at index 5, falls under c > 4 and so is reported as String.
                return c < 2 || c > 4 ? String.class : Double.class;
            }
        };
    }

    private static GanttChart chart(TableModel user) {
        // All five roles are bound before setDataModel, so the chart receives a fully configured
        // model. ES and EF also carry the format "DATE9." and two null arguments.
        GanttChartTableDataModel data = new GanttChartTableDataModel(user);
        data.setTaskVariable(new Variable("TASK"));
        data.setParentVariable(new Variable("PARENT"));
        data.setEarlyStartVariable(new Variable("ES", "DATE9.", null, null));
        data.setEarlyFinishVariable(new Variable("EF", "DATE9.", null, null));
        data.setDurationVariable(new Variable("DUR"));
        GanttChart chart = new GanttChart();
        chart.setDataModel(data);
        return chart;
    }

    /** The table the chart shows (rebuilt after each edit that reaches the user's table). */
    private static TableModel shown(GanttChart chart) {
        // The cast assumes the chart's graph is a Matrix, and it throws ClassCastException
        // otherwise. Callers fetch the table again after a change rather than keeping an old
        // reference.
        return (TableModel) ((Matrix) chart.getGraph()).getDataSource().getModel();
    }

    private static int column(TableModel model, String name) {
        // Columns are found by name because the shown table's column order need not match the
        // user's. A missing name throws AssertionError naming the column, instead of passing -1 on
        // to getValueAt.
        for (int c = 0; c < model.getColumnCount(); c++)
            if (name.equals(model.getColumnName(c)))
                return c;
        throw new AssertionError("no column " + name);
    }

    /**
     * Renaming a task in the chart's table renames it in the user's table and moves its children
     * along, also when the top-level row's parent cell is empty (null).
     */
    @Test
    public void renamingATaskKeepsItsChildrenAttached() {
        DefaultTableModel user = schedule();
        GanttChart chart = chart(user);
        TableModel shown = shown(chart);
        // This confirms that shown row 1 is the same task as user row 1 before the edit relies on
        // that pairing.
        assertEquals("Design", shown.getValueAt(1, column(shown, "TASK")));

        shown.setValueAt("Plan", 1, column(shown, "TASK"));

        assertEquals("Plan", user.getValueAt(1, 0));
        // Row 2 (Specify) now names the new task as its parent, while row 3 keeps its parent
        // because it was under the top-level row, not the renamed one.
        assertEquals("Plan", user.getValueAt(2, 1)); // Specify stays under the renamed task
        assertEquals("Project", user.getValueAt(3, 1));
    }

    /** A value typed into a cell that is empty (null) in the user's table is written back to it. */
    @Test
    public void editOfAnEmptyCellReachesTheUsersTable() {
        DefaultTableModel user = schedule();
        GanttChart chart = chart(user);
        TableModel shown = shown(chart);
        assertEquals("Design", shown.getValueAt(1, column(shown, "TASK")));

        // Row 1's DUR was null in the user's table, so this write starts from an empty cell.
        shown.setValueAt(Double.valueOf(12), 1, column(shown, "DUR"));

        assertEquals(Double.valueOf(12), user.getValueAt(1, 4));
    }

    /**
     * Applying table axis settings with fewer columns (as the Columns tab does on Cancel) leaves
     * the dropped columns behind: a later change to one of them is no change of the model.
     */
    @Test
    public void droppedColumnsNoLongerReportChanges() {
        // dur is kept as a reference so it can still be changed after apply has dropped it from
        // live.
        TableAxisColumn dur = new TableAxisColumn(new Variable("DUR"));
        TableAxisModel live = new TableAxisModel();
        live.setColumns(new TableAxisColumn[] { new TableAxisColumn(new Variable("TASK")),
            new TableAxisColumn(new Variable("ES")), dur });
        TableAxisModel saved = new TableAxisModel();
        saved.setColumns(new TableAxisColumn[] { new TableAxisColumn(new Variable("TASK")),
            new TableAxisColumn(new Variable("ES")) });
        // saved lists only TASK and ES, so after apply live also has two columns and DUR is no
        // longer among them.
        live.apply(saved);
        final List<String> changes = new ArrayList<String>();
        // The listener is added after apply, so only events from later changes are recorded.
        live.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));

        dur.setVisible(false);

        assertEquals(2, live.getColumns().length);
        assertTrue("changes reported: " + changes, changes.isEmpty());
    }

    /** Table axis columns given after the data are shown, as they are when given before it. */
    @Test
    public void columnsAddedAfterTheDataAreShown() {
        DefaultTableModel user = schedule();
        // NOTE becomes column 5, and "b" is its value in row 1.
        user.addColumn("NOTE", new Object[] { "a", "b", "c", "d" });
        GanttChart chart = chart(user);
        // No chart role binds NOTE, so the shown table starts without it.
        assertEquals(-1, indexOf(shown(chart), "NOTE"));

        chart.getGraphModel().getTableAxisModel().setColumns(new TableAxisColumn[] {
            new TableAxisColumn(new Variable("TASK")), new TableAxisColumn(new Variable("NOTE")) });

        // The shown table is fetched again because setting the columns may have rebuilt it.
        TableModel shown = shown(chart);
        assertEquals("b", shown.getValueAt(1, column(shown, "NOTE")));
    }

    private static int indexOf(TableModel model, String name) {
        // Same search as column(), but a missing name gives -1, so a test can assert that a column
        // is absent.
        for (int c = 0; c < model.getColumnCount(); c++)
            if (name.equals(model.getColumnName(c)))
                return c;
        return -1;
    }
}
