/*
 * Each test exists twice with the same meaning, once for tree rows and once for plain row arrays,
 * so an implementation must keep both forms consistent.
 */
package com.ralnoro.graphics.components.treetable;

/**
 * A zone of a tree table: which rows are inside it, and whether two rows fall in the same zone.
 * The tree table draws a separator where neighbouring rows stop being equal. Each test comes in a
 * tree form (for a TreeTableModel) and a table form (for the rows of a plain TableModel).
 */
public interface ZoneDefinition
{
    boolean equal(TreeTableRow r1, TreeTableRow r2);

    boolean equal(Object[] r1, Object[] r2);

    boolean contains(TreeTableRow row);

    boolean contains(Object[] row);
}
