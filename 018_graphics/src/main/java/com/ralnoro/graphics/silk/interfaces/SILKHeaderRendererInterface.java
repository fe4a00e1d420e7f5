/*
 * Declares a Swing table header cell renderer that also accepts a sort state and link strings per
 * column, and a TableStyle.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.util.table.TableStyle;

import javax.swing.table.TableCellRenderer;

public interface SILKHeaderRendererInterface extends TableCellRenderer {
	
	/**
	 * Header states 0 to 2, passed as nState to setState along with the column they apply to.
	 */
	public static final int HEADER_NULL        = 0;	
	public static final int HEADER_ASCENDING   = 1;	
	public static final int HEADER_DESCENDING  = 2;	
	
	public void setState(int nState, int nColumn);
	
	public void setLinks(String[] rgLinks, int nColumn);
	
	public void setStyle(TableStyle style);
}
