/*
 * Draws separator lines between table rows where an ordered list of zone definitions says that
 * neighbouring rows differ. The rows are checked as TreeTableRow objects under a TreeTableModel,
 * or otherwise as arrays of cell values. The earlier the first definition that differs, the
 * heavier the line, up to a solid line when it is the first.
 */
package com.ralnoro.graphics.components.treetable;

public class Zones {

	/**
	 * Zone definitions in order of significance; diff stops at the first one that differs.
	 */
	java.util.ArrayList zonedefs;
	TreeTable tt;
	java.awt.Color lineColor;
	java.awt.BasicStroke[] styles;
	boolean enabled;

	public Zones(TreeTable tt) {
		clear();
		lineColor = java.awt.Color.black;
		this.tt = tt;
		enabled = true;
	}

	public void clear() {
		zonedefs = new java.util.ArrayList();
	}

	public void add(ZoneDefinition zone) {
		zonedefs.add(zone);
	}

	public void addDataZone(int column) {
		zonedefs.add(new ZoneByData(column));
	}

	public void addTreeZone(int depth) {
		zonedefs.add(new ZoneByTree(depth));
	}

	public void addDataZone(Object column) {
		addDataZone(tt.getColumnIndex(column));
	}

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setLineColor(java.awt.Color color) {
		lineColor = color;
	}

	public java.awt.Color getLineColor() {
		return lineColor;
	}

	/**
	 * Returns one less than the index of the first definition that does not contain row l, or the
	 * definition count if all of them contain it.
	 */
	protected int depth(int l) {
		int ct;
		int zl = zonedefs.size();
		javax.swing.table.TableModel tm = tt.getModel();

		if (tm instanceof com.ralnoro.graphics.components.treetable.TreeTableModel) {
			com.ralnoro.graphics.components.treetable.TreeTableRow r = ((com.ralnoro.graphics.components.treetable.TreeTableModel) tm).getRowAt(l);

			for (ct = 0; ct < zl; ct++) {
				ZoneDefinition z = (ZoneDefinition) zonedefs.get(ct);

				if (!z.contains(r)) {
					return ct - 1;
				}
			}
		} else {
			Object[] r = getRowAt(tm, l);

			for (ct = 0; ct < zl; ct++) {
				ZoneDefinition z = (ZoneDefinition) zonedefs.get(ct);

				if (!z.contains(r)) {
					return ct - 1;
				}
			}
		}

		return zl;
	}

	/**
	 * Counts the definitions from the first one where rows l and l+1 differ through to the end;
	 * with three, it returns 1 if only the third differs, 3 if the first differs, and 0 if none
	 * do.
	 */
	protected int diff(int l) {
		int zl = zonedefs.size();

		if(zl == 0) {
			return 0;
		}

		ZoneDefinition z1st = (ZoneDefinition) zonedefs.get(0);
		javax.swing.table.TableModel tm = tt.getModel();
		int ct;

		if (tm instanceof com.ralnoro.graphics.components.treetable.TreeTableModel) {
			com.ralnoro.graphics.components.treetable.TreeTableModel ttm = (com.ralnoro.graphics.components.treetable.TreeTableModel) tm;
			com.ralnoro.graphics.components.treetable.TreeTableRow r1 = ttm.getRowAt(l);
			com.ralnoro.graphics.components.treetable.TreeTableRow r2 = ttm.getRowAt(l + 1);

			// No line is drawn when neither row falls in the first zone.
			if (!z1st.contains(r1) && !z1st.contains(r2)) {
				return 0;
			}

			for (ct = 0; ct < zonedefs.size(); ct++) {
				ZoneDefinition z = (ZoneDefinition) zonedefs.get(ct);

				if (!z.equal(r1, r2)) {
					break;
				}
			}
		} else {
			Object[] r1 = getRowAt(tm, l);
			Object[] r2 = getRowAt(tm, l + 1);

			if (!z1st.contains(r1) && !z1st.contains(r2)) {
				return 0;
			}

			for (ct = 0; ct < zonedefs.size(); ct++) {
				ZoneDefinition z = (ZoneDefinition) zonedefs.get(ct);

				if (!z.equal(r1, r2)) {
					break;
				}
			}
		}
		return zonedefs.size() - ct;
	}

	public void paint(java.awt.Graphics2D g2d, java.awt.Component comp) {
		float y;
		int rh, rs, rl;

		if (!enabled)
			return;

		javax.swing.table.TableModel tm = tt.getModel();

		paintInit();

		rh = tt.getRowHeight();
		rs = 0;
		// Ends at the second-to-last row because diff also reads row l+1; each line sits at the
		// bottom edge of row l.
		rl = tm.getRowCount() - 2;
		y = rh;
		int x1 = 0;
		int x2 = comp.getWidth();

		for (int l = rs; l <= rl; l++) {
			int d = diff(l);
			if (d > 0) {
				g2d.setColor(lineColor);
				g2d.setStroke(styles[d - 1]);
				g2d.drawLine(x1, (int) y, x2, (int) y);
			}
			y += rh;
		}
	}

	/**
	 * Makes one stroke per definition and rebuilds only when the count changes; for three
	 * definitions the dash and gap pairs are [2,8], [10,8] and [18,0], the last being solid.
	 */
	protected void paintInit() {
		float d = (float) (8 * zonedefs.size() - 6);
		float s = 0;

		if (styles != null && styles.length == zonedefs.size())
			return;

		styles = new java.awt.BasicStroke[zonedefs.size()];

		for (int ct = zonedefs.size() - 1; ct >= 0; ct--) {
			float[] dashes = { d, s };

			styles[ct] = new java.awt.BasicStroke(1, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_BEVEL, 2,
					dashes, 0);

			d -= 8;
			s = 8;
		}
	}

	/**
	 * Copies every column value of the row into a new array for the Object[] forms of the zone
	 * checks.
	 */
	private Object[] getRowAt(javax.swing.table.TableModel tm, int row) {
		Object[] newRow = new Object[tm.getColumnCount()];

		for (int i = 0; i < newRow.length; i++) {
			newRow[i] = tm.getValueAt(row, i);
		}

		return (newRow);
	}

}
