/*
 * Turns mouse activity over a GTable into hyperlink behaviour for an applet page. Hovering over a
 * linked cell shows a hand cursor and the link in the status bar; clicking selects the cell and
 * opens the link, resolved against docBase, in the frame set for that column's name. A popup
 * trigger on press or release makes the next click do nothing.
 */
package com.ralnoro.graphics.silk.graphtable;

import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class GTableCellListener implements MouseListener, MouseMotionListener {

	/**
	 * Static, so the last hovered cell is shared by every instance; mouseMoved updates the cursor
	 * only when the pointer reaches a different cell.
	 */
	static int prevColumn = -1;
	static int prevRow = -1;
	static int prevClickColumn = -1;
	static int prevClickRow = -1;

	JTable jTableView;
	GTable gTableView;
	TableColumnModel columnModel;
	Cursor handCursor	= new Cursor(Cursor.HAND_CURSOR);
	Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	AppletContext context = null;
	
	String docTarget;
	URL docBase = null;
	
	boolean popUp = false;
	
	private Hashtable columnTargets = null;
	
	/**
	 * Each column starts with docTarget as its frame, so docTarget must be non-null when the table
	 * has columns, because Hashtable rejects null values.
	 */
	public GTableCellListener(GTable table, URL docBase, AppletContext context, String docTarget) {
		this.gTableView = table;
		this.jTableView = gTableView;
		columnModel = jTableView.getColumnModel();
		this.docTarget = docTarget;
		columnTargets = new Hashtable();
		for (int i=0; i< table.getColumnCount(); i++)
			columnTargets.put(table.getColumnName(i), docTarget);
		
		this.docBase = docBase;
		this.context = context;
	}
	
	// used to allow popup menus to work
	public void isPopupEvent(boolean trigger) {
		popUp = trigger;
	}

	public void mouseClicked(MouseEvent e) {
		int column = jTableView.columnAtPoint(e.getPoint());
		int row = jTableView.rowAtPoint(e.getPoint());
		
		// Swallows only the click that follows a popup trigger, so opening a popup neither selects
		// a cell nor follows a link.
		if (popUp) {
			popUp = false;
			return;
		}
		
		// The selection and the column name use the view column, but links are looked up in model
		// order, so moved columns still resolve correctly.
		int actualColumn = jTableView.convertColumnIndexToModel(column) ;

		if ( (row!=-1) && column != -1) {
			Point p = new Point(column, row);
			gTableView.setSelectedCell(p);
			gTableView.repaint();

			String targ = gTableView.getLink(row, actualColumn);
			if (targ != null) {
				try {
					// A link that forms no valid URL is dropped silently, after the cell has
					// already been selected.
					URL mousedUrl = new URL(docBase, targ);
					// get the target information for this column
					String cName = gTableView.getColumnName(column);
					// Keyed by name, so column order does not matter; unknown names fall back to
					// docTarget.
					Object assocTarget = columnTargets.get(cName);
					if (assocTarget == null)
						assocTarget = docTarget;
					if (context != null)
						context.showDocument(mousedUrl, assocTarget.toString());
				}
				catch (MalformedURLException murl) {}
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		gTableView.setCursor(defaultCursor);
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			this.isPopupEvent(true);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger())
			this.isPopupEvent(true);
	}

	public void mouseDragged(MouseEvent e) {
	}
	
	public void mouseMoved(MouseEvent e) {
		int column = jTableView.columnAtPoint(e.getPoint());
		int row = jTableView.rowAtPoint(e.getPoint());
		
		// Model order, matching how mouseClicked looks up links.
		column = jTableView.convertColumnIndexToModel(column) ;
		if (column != prevColumn || row != prevRow)
			setCursor(row, column);
	}

	private void setCursor(int row, int column) {
		if (row < 0 || column < 0)
			gTableView.setCursor(defaultCursor);
		else {
			String targ = gTableView.getLink(row, column);
			if (targ != null) {
				gTableView.setCursor(handCursor);
				if (context != null)
					context.showStatus(targ);
			}
			else {
				gTableView.setCursor(defaultCursor);
				if (context != null)
					context.showStatus(" ");
			}
		}
		prevRow = row;
		prevColumn = column;
	}
	
	/**
	 * Null names or values are ignored, leaving the current target.
	 */
	public void setTarget(String colName, String value) {
		if (value == null || colName == null)
			return;
		columnTargets.remove(colName);
		columnTargets.put(colName, value);
	}
	
	public String getTarget(String colName) {
		Object value = columnTargets.get(colName);
		if (value != null)
			return value.toString();
		return null;
	}
}
