/*
 * Checks the parent links of the table model by building objects directly and asserting on their
 * getters. Moving a Columns object between tables, and replacing a Row's label, must leave each
 * child with one owner and detach what was replaced.
 */
package com.ralnoro.graphics.parser.report.models.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TableTest {

    /** Columns moved to a second table and then replaced on the first leave both tables sane. */
    @Test
    public void replacingColumnsThatMovedToAnotherTable() {
        Table first = new Table();
        Table second = new Table();
        Columns columns = new Columns();
        first.setColumns(columns);
        // The same Columns object is handed to second, so it no longer belongs only to first.
        second.setColumns(columns);

        Columns replacement = new Columns();
        first.setColumns(replacement);
        assertSame(first, replacement.getParent());
        assertNull(second.getColumns());
    }

    /** A second label set on a row replaces the first one, which is detached. */
    @Test
    public void settingARowLabelReplacesTheOldOne() {
        Row row = new Row();
        Label first = new Label();
        Label second = new Label();
        row.setLabel(first);
        row.setLabel(second);
        assertEquals(1, row.getLabels().size());
        assertSame(second, row.getLabels().get(0));
        // The replaced label's parent is cleared, and the row's label list still holds exactly one
        // entry.
        assertNull(first.getParent());
    }
}
