/*
 * Lets one JTree act as the renderer and editor of a table column, so that each cell shows one row
 * of the tree. The table's renderer call records the row and selection state, and copies the
 * table's colors on first use. paint then picks colors and icons for that row, selects the
 * matching tree row, and shifts the graphics so that this row lines up with the cell. Tree
 * expansion listeners can be parked in a saved array and attached again later, and while that
 * array exists, add, remove and get work on it instead of the JTree list.
 */
package com.ralnoro.graphics.components.treetable;

import javax.swing.Icon;

public class TreeTableRowRE extends javax.swing.JTree implements
		javax.swing.table.TableCellRenderer, javax.swing.table.TableCellEditor {

	/**
	 * Table row last handed to the renderer; paint reads it and then resets it to -1.
	 */
	int row = -1;
	javax.swing.JTable table;
	boolean selected;
	java.awt.Color background;
	java.awt.Color selectionBackground;
	java.awt.Color foreground;
	java.awt.Color selectionForeground;
	javax.swing.tree.DefaultTreeCellRenderer defaultRenderer;
	/**
	 * Non-null only while listeners are disconnected; it then holds the parked listeners, with
	 * null slots where listeners were left attached.
	 */
	javax.swing.event.TreeExpansionListener[] treeExpansionListeners;

	public TreeTableRowRE() {
		init();
	}

	public TreeTableRowRE(com.ralnoro.graphics.components.treetable.TreeTableModel newModel) {
		super(newModel);
		init();
	}

	private void init() {
		// The renderer reports a fixed width of 9999 rather than its own laid-out width.
		setCellRenderer(new javax.swing.tree.DefaultTreeCellRenderer() {
			public int getWidth() {
				return 9999;
			}
		});
	}

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, java.lang.Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		this.row = row;
		this.selected = isSelected;

		// Colors are bound from the first table seen only; later calls with another table leave
		// the binding unchanged.
		if (this.table == null)
			setTable(table);

		return this;
	}

	/**
	 * Returns the tree itself, but isCellEditable below always returns false.
	 */
	public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, java.lang.Object value,
			boolean isSelected, int row, int column) {
		return this;
	}

	/**
	 * defaultRenderer is captured before the colors are set, so the overridden setters below also
	 * push the colors into the renderer.
	 */
	public void setTable(javax.swing.JTable table) {
		this.table = table;
		javax.swing.tree.TreeCellRenderer cr = getCellRenderer();
		if (cr instanceof javax.swing.tree.DefaultTreeCellRenderer)
			defaultRenderer = (javax.swing.tree.DefaultTreeCellRenderer) cr;

		setBackground(table.getBackground());
		setForeground(table.getForeground());
		setSelectionBackground(table.getSelectionBackground());
		setSelectionForeground(table.getSelectionForeground());
	}

	public void paint(java.awt.Graphics graphics) {
		int row = this.row;
		boolean selected = this.selected;

		// With the field reset, a later paint that has no fresh renderer call sees -1 as the row.
		this.row = -1;

		com.ralnoro.graphics.components.treetable.TreeTable t = null;
		java.awt.Color fg = null;
		java.awt.Color bg = null;
		com.ralnoro.graphics.components.treetable.TreeTableRow r = null;

		// Per-row icons apply only when the table is a TreeTable, its model is a TreeTableModel
		// and the row object is a TreeTableRow.
		if (table instanceof com.ralnoro.graphics.components.treetable.TreeTable) {
			t = (com.ralnoro.graphics.components.treetable.TreeTable) table;
			if (t.getModel() instanceof com.ralnoro.graphics.components.treetable.TreeTableModel) {
				TreeTableModel ttm = (com.ralnoro.graphics.components.treetable.TreeTableModel) t.getModel();
				if (ttm.getRowAt(row) instanceof com.ralnoro.graphics.components.treetable.TreeTableRow)
					r = ttm.getRowAt(row);
			}
		}

		bg = background;
		fg = foreground;

		if (t != null) {
			java.awt.Color[] alternateBackground = t.getBackgroundArray();
			if (alternateBackground != null)
				bg = alternateBackground[row % alternateBackground.length];
		}

		if (t != null) {
			java.awt.Color[] alternateForeground = t.getForegroundArray();
			if (alternateForeground != null)
				fg = alternateForeground[row % alternateForeground.length];
		}

		// Selection colors override the alternating ones, and the tree's own selection follows the
		// table row.
		if (selected) {
			if (selectionBackground != null)
				bg = selectionBackground;

			if (selectionForeground != null)
				fg = selectionForeground;

			super.setSelectionRow(row);
		} else {
			super.clearSelection();
		}

		super.setBackground(bg);
		super.setForeground(fg);

		javax.swing.Icon openIcon = null;
		javax.swing.Icon closedIcon = null;
		javax.swing.Icon leafIcon = null;

		if (defaultRenderer != null) {
			defaultRenderer.setBackground(bg);
			defaultRenderer.setTextNonSelectionColor(fg);
			if (r != null) {
				// Save the previous values so that they can be restored later.
				openIcon = defaultRenderer.getOpenIcon();
				closedIcon = defaultRenderer.getClosedIcon();
				leafIcon = defaultRenderer.getLeafIcon();

				Icon rowOpenIcon = r.getOpenIcon();
				if (rowOpenIcon != null)
					defaultRenderer.setOpenIcon(rowOpenIcon);

				Icon rowClosedIcon = r.getClosedIcon();
				if (rowClosedIcon != null)
					defaultRenderer.setClosedIcon(rowClosedIcon);

				Icon rowLeafIcon = r.getLeafIcon();
				if (rowLeafIcon != null)
					defaultRenderer.setLeafIcon(rowLeafIcon);
			}
		}

		// Moves the origin up past the rows above; with a row height of 16 and row 3, it moves up
		// 48 pixels, so tree row 3 lands at the top of the cell.
		graphics.translate(0, -row * getRowHeight());

		super.paint(graphics);

		// Writes back the icon values held in the locals, which were read from the renderer only
		// when r was not null.
		if (defaultRenderer != null) {
			defaultRenderer.setOpenIcon(openIcon);
			defaultRenderer.setClosedIcon(closedIcon);
			defaultRenderer.setLeafIcon(leafIcon);
		}

		return;
	}

	/**
	 * Ignores the given y and height, so the tree always spans the table's full height from 0 and
	 * the translate in paint can reach any row.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, 0, width, table.getHeight());
	}

	/**
	 * Skips the JTree setter; the color is stored and applied in paint through
	 * super.setBackground, and the renderer's unselected background is made fully transparent.
	 */
	public void setBackground(java.awt.Color bg) {
		if (defaultRenderer != null)
			defaultRenderer.setBackgroundNonSelectionColor(new java.awt.Color(0, 0, 0, 0));

		background = bg;
	}

	public void setForeground(java.awt.Color fg) {
		if (defaultRenderer != null)
			defaultRenderer.setTextNonSelectionColor(fg);

		foreground = fg;
	}

	public void setSelectionBackground(java.awt.Color color) {
		if (defaultRenderer != null)
			defaultRenderer.setBackgroundSelectionColor(color);

		selectionBackground = color;
	}

	public void setSelectionForeground(java.awt.Color color) {
		if (defaultRenderer != null)
			defaultRenderer.setTextSelectionColor(color);

		selectionForeground = color;
	}

	public boolean isCellEditable(java.util.EventObject event) {
		return false;
	}

	public Object getCellEditorValue() {
		return null;
	}

	public boolean shouldSelectCell(java.util.EventObject event) {
		return false;
	}

	public boolean stopCellEditing() {
		return true;
	}

	public void cancelCellEditing() {
	}

	// Don't pay attention to any editor listeners
	public void addCellEditorListener(javax.swing.event.CellEditorListener listener) {
	}

	public void removeCellEditorListener(javax.swing.event.CellEditorListener listener) {
	}

	/**
	 * Detaches and parks each listener whose class name does not start with "java"; listeners with
	 * such names stay attached and their slot is nulled. A repeat call while disconnected does
	 * nothing. The remove call here reaches the JTree list because the saved array is still null.
	 */
	synchronized void disconnectTreeExpansionListeners() {
		// if disconnected, just return so we don't lose the pointer to treeExpansionListeners
		if (treeExpansionListeners != null)
			return;
		javax.swing.event.TreeExpansionListener[] tels = getTreeExpansionListeners();
		if (tels != null) {
			for (int i = 0; i < tels.length; i++) {
				if (!tels[i].getClass().getName().startsWith("java")) {
					removeTreeExpansionListener(tels[i]);
				} else {
					tels[i] = null;
				}
			}
		} else {
			tels = new javax.swing.event.TreeExpansionListener[0];
		}

		treeExpansionListeners = tels;
	}

	/**
	 * The saved array is cleared before re-adding, so addTreeExpansionListener goes to the JTree
	 * list; null slots are skipped.
	 */
	synchronized void reconnectTreeExpansionListeners() {
		if (treeExpansionListeners == null)
			return;

		javax.swing.event.TreeExpansionListener[] tels = treeExpansionListeners;
		treeExpansionListeners = null;

		for (int i = 0; i < tels.length; i++) {
			if (tels[i] != null) {
				addTreeExpansionListener(tels[i]);
				tels[i] = null;
			}
		}
	}

	/**
	 * While disconnected, a listener is appended to the saved array, unless the same object is
	 * already there.
	 */
	public synchronized void addTreeExpansionListener(javax.swing.event.TreeExpansionListener tel) {
		if (treeExpansionListeners != null) {
			// don't add a listener that is already saved for later
			if (findTreeExpansionListeners(tel) >= 0)
				return;

			int length = treeExpansionListeners.length;
			javax.swing.event.TreeExpansionListener newListeners[] = treeExpansionListeners;
			treeExpansionListeners = new javax.swing.event.TreeExpansionListener[length + 1];

			for (int i = 0; i < length; i++)
				treeExpansionListeners[i] = newListeners[i];

			treeExpansionListeners[length - 1 + 1] = tel;
		} else {
			super.addTreeExpansionListener(tel);
		}
	}

	/**
	 * While disconnected, the entry is removed by shifting later entries left; removing b from [a,
	 * b, c] gives [a, c].
	 */
	public synchronized void removeTreeExpansionListener(javax.swing.event.TreeExpansionListener tel) {
		if (treeExpansionListeners != null) {
			if (findTreeExpansionListeners(tel) < 0)
				return;

			int length = treeExpansionListeners.length;
			javax.swing.event.TreeExpansionListener newListeners[] = treeExpansionListeners;
			treeExpansionListeners = new javax.swing.event.TreeExpansionListener[length - 1];

			int offset = 0;
			for (int i = 0; i < length - 1; i++) {
				if (newListeners[i] == tel)
					offset = 1;

				treeExpansionListeners[i] = newListeners[i + offset];
			}
		} else {
			super.removeTreeExpansionListener(tel);
		}
	}

	/**
	 * While disconnected, this returns the saved array itself, null slots included.
	 */
	public synchronized javax.swing.event.TreeExpansionListener[] getTreeExpansionListeners() {
		return treeExpansionListeners != null ? treeExpansionListeners : super.getTreeExpansionListeners();
	}

	private int findTreeExpansionListeners(javax.swing.event.TreeExpansionListener tel) {
		if (treeExpansionListeners == null)
			return -1;

		for (int i = 0; i < treeExpansionListeners.length; i++) {
			if (treeExpansionListeners[i] == tel)
				return i;
		}
		return -1;
	}
}
