package com.ralnoro.graphics.util.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Point;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class CellJobsTest {

    /**
     * A Gantt reference line whose date does not parse is drawn at today, as the model's fallback
     * says, instead of failing.
     */
    @Test
    public void unparseableReferenceDateFallsBackToToday() {
        GanttChartModel model = new GanttChartModel();
        double today = SASDateTimeFormat.javaDateToSASDate(System.currentTimeMillis());
        assertEquals(today, model.getInformatValue("next week", "DATE9."), 1.0);
        assertEquals(0.0, model.getInformatValue("01JAN1960", "DATE9."), 0.0);
    }

    /** A date read in a zone east of GMT, or before 1970 west of it, keeps its calendar day. */
    @Test
    public void dateInformatKeepsTheCalendarDayInAnyZone() throws Exception {
        SASDateInformat informat = new SASDateInformat();
        informat.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        assertEquals(3654.0, informat.informat("02JAN1970"), 0.0);
        informat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        assertEquals(0.0, informat.informat("01JAN1960"), 0.0);
    }

    /**
     * A selection made on the graph side (as a chart joins its table's selection model) is handed
     * to the table's model: an interval given top-down selects its rows, and listeners get a final,
     * non-adjusting change.
     */
    @Test
    public void graphSelectionReachesTheTableSelection() {
        DefaultTableModel table = new DefaultTableModel(new Object[][] {
            { "a", new Double(1) }, { "b", new Double(2) }, { "c", new Double(3) }, { "d", new Double(4) },
        }, new Object[] { "Name", "Value" });
        DataSource source = new DataSource(new TableModelVariableFactory(table, Locale.US));
        source.setVariableDefinition("category", Util.newVariableDefinition(new ClassificationVariable("Name")));
        DefaultListSelectionModel tableSelection = new DefaultListSelectionModel();
        source.setSelectionModel(tableSelection, false);
        assertEquals(4, source.getVariable("category", 0).getValueCount());

        ListSelectionModel graphSelection = source.getDataSourceSelectionModel();
        graphSelection.setSelectionInterval(2, 0);

        assertTrue(tableSelection.isSelectedIndex(0) && tableSelection.isSelectedIndex(1) && tableSelection.isSelectedIndex(2));
        assertFalse(tableSelection.isSelectedIndex(3));
        assertFalse(tableSelection.getValueIsAdjusting());
    }

    /** An axis shared by numeric and character data whose formats differ gets the character format. */
    @Test
    public void axisWithCharacterDataGetsCharacterFormat() {
        NumericVectorVariable amount = new NumericVectorVariable();
        amount.connectFrom(new double[] { 1, 2 });
        amount.setFormat(new GTKFormat(SASFormat.getInstance("8.2")));
        StringVectorVariable region = new StringVectorVariable();
        region.connectFrom(new String[] { "East", "West" });
        region.setFormat(new GTKFormat(SASFormat.getInstance("$8.")));

        GTKFormat format = GTKUtil.getAxisFormat(new Variable[] { amount, region });
        assertEquals("$32767", ((SASFormat) format.getFormats()[0]).getName());
    }

    /** An analysis definition whose next definition is a plain one clones its whole chain. */
    @Test
    public void analysisDefinitionClonesAPlainNextDefinition() {
        VariableDefinition next = new VariableDefinition("Region", null, null, 0);
        VariableDefinition copy = (VariableDefinition) new AnalysisVariableDefinition("Sales", null, next, 0).clone();
        assertEquals("Region", copy.getNext().getColumnName());
        assertTrue(copy.getNext() != next);
    }

    /** With only vertical scrolling enabled, scrollTo moves the content up and leaves x alone. */
    @Test
    public void paneScrollsVerticallyWhenOnlyHorizontalScrollingIsOff() {
        HierarchicalPane pane = new HierarchicalPane(null) { };
        pane.setBounds(0, 0, 100, 100);
        pane.setContentPanelBounds(0, 0, 200, 200);
        pane.setScrollXEnabled(false);
        assertTrue(pane.scrollTo(-50, -60));
        assertEquals(new Point(0, -60), pane.contentPanel.getLocation());
    }
}
