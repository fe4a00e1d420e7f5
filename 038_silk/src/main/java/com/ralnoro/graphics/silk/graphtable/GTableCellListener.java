/*
 * Mouse handler for a GTable that makes linked cells act as links. Moving over a cell with a link
 * shows a hand cursor and puts the link in the applet status bar. Clicking such a cell selects it
 * and asks the applet context to open the link, resolved against docBase, in the frame set for
 * that column. Pressed or released events that are popup triggers set a flag, and the next click
 * is then ignored.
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

public class GTableCellListener implements MouseListener, MouseMotionListener
{
	/**
	 * Last hovered row and model column, kept so mouseMoved only updates the cursor when the
	 * pointer enters another cell; they are static, so every instance shares them.
	 */
	static int prevColumn = -1;
	static int prevRow = -1;
	static int prevClickColumn = -1;
	static int prevClickRow = -1;
	JTable jTableView;
	GTable gTableView;	
	TableColumnModel columnModel;

	Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	AppletContext context = null;
	String docTarget;	
	URL docBase = null;
	boolean popUp = false;
	/**
	 * Maps column name to target frame name; every column starts with the constructor's target,
	 * and setTarget can override one column.
	 */
	private Hashtable columnTargets = null;
	
	public GTableCellListener(GTable table, URL docBase, AppletContext context, String target)
	{
		gTableView = table;
		jTableView = table;		
		columnModel = jTableView.getColumnModel();
		this.docTarget = target;
		
		columnTargets = new Hashtable();
		for (int i=0; i<table.getColumnCount(); i++)
		{
			columnTargets.put(table.getColumnName(i), target);
		}		
		
		this.docBase = docBase;
		this.context = context;
	}
	
	public void isPopupEvent(boolean pop)
	{
		popUp = pop;
	}

	public void mouseClicked(MouseEvent e)
	{
		int clickColumn = jTableView.columnAtPoint(e.getPoint());				
		int clickRow = jTableView.rowAtPoint(e.getPoint());
		// A click that follows a popup trigger is used up here so the popup gesture doesn't also
		// open a link; clearing the flag lets the next click through.
		if (popUp) {
			popUp = false;
			return;				
		}

		// The cell is selected by view column, but links are looked up by model column, so links
		// stay with their data when columns are reordered.
		int modelColumnIndex = jTableView.convertColumnIndexToModel(clickColumn);
		if (clickRow != -1 && clickColumn != -1) {				
			Point cell = new Point(clickColumn, clickRow);
			gTableView.setSelectedCell(cell);	
			gTableView.repaint();
			
			String link = gTableView.getLink(clickRow, modelColumnIndex);										
			if (link != null) {
				try {
					URL url = new URL(docBase, link);	
					String columnN = gTableView.getColumnName(clickColumn);					
					Object targ = columnTargets.get(columnN);
					// A column with no entry, such as one added after construction, falls back to
					// the constructor's target.
					if (targ==null)
						targ = docTarget;
					
					if (context != null) {
						context.showDocument(url, targ.toString());	
					}
				} catch (MalformedURLException ex) {
				}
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
			isPopupEvent(true);
		}
	}
	
    public void mouseReleased(MouseEvent e) {
    	if (e.isPopupTrigger()) {
			isPopupEvent(true);
		}
	}
    
	public void mouseDragged(MouseEvent e) {
	}
	
	public void mouseMoved(MouseEvent e) {
		int viewColumn = jTableView.columnAtPoint(e.getPoint());				
		int viewRow = jTableView.rowAtPoint(e.getPoint());							
		int modelColumnIndex = jTableView.convertColumnIndexToModel(viewColumn);	
		
		// setCursor stores the model column, so the comparison is made on the model column too.
		if (modelColumnIndex != prevColumn || viewRow != prevRow) {
			setCursor(viewRow, modelColumnIndex);
		}
	}
	
	private void setCursor(int row, int column) {
		if (row >= 0 && column >= 0) {
			String link = gTableView.getLink(row, column);

			if (link != null) {
				gTableView.setCursor(handCursor);
				if (context != null) {
					context.showStatus(link);
				}
			}
			else {
				gTableView.setCursor(defaultCursor);
				if (context != null) {
					context.showStatus(" ");
				}
			}				
		}
		else
		{
			gTableView.setCursor(defaultCursor);
		}
		prevRow = row;
		prevColumn = column;
	}	
	
	public void setTarget(String columnName, String target)
	{
		// Hashtable rejects null keys and values, so a null name or target is ignored rather than
		// stored.
		if ( target != null && columnName != null)
		{
			columnTargets.remove(columnName);
			columnTargets.put(columnName, target);
		}
	}
	
	public String getTarget(String colName)
	{
		Object o = columnTargets.get(colName);
		if (o != null)
			return o.toString();
		return null;
	}
}
