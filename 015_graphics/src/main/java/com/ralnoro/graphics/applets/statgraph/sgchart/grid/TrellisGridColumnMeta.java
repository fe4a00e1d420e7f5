/*
 * Holds one grid column's extras: top and bottom axis components and a scrollbar with its position
 * and margin flag. Positions use codes 1 for top and 3 for bottom; any other code is ignored on
 * add and remove, and getAxis returns null for it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;

public class TrellisGridColumnMeta extends TrellisGridRowColumnMeta {
	
	protected Component tAxis = null;
	protected Component bAxis = null;
	protected Component scrollBar = null;

	protected int sbPosition; // 1 = top, 3 = bottom
	protected boolean cellMarginIgnored;

	public TrellisGridColumnMeta() {
		super();
	}
	
	public Component getAxis(int position) {	
		switch (position) {
			case 1: // top
				return tAxis;
			case 3: // bottom
				return bAxis;
			default:
				return null;
		}
	}

	public void addAxis(int position, Component axis) {
		switch (position) {
			case 1: // top
				tAxis = axis;
				break;
			case 3: // bottom
				bAxis = axis;
				break;
			default:
				break;
		}
	}
	
	public void removeAxis(int position) {
		switch (position) {
			case 1: // top
				tAxis = null;
				break;
			case 3: // bottom
				bAxis = null;
				break;
			default:
				break;
		}
	}

	public Component getScrollBar() {
		return scrollBar;
	}
	
	/**
	 * Any other position leaves scrollbar, position and flag unchanged.
	 */
	public void addScrollBar(int pos, Component sbar, boolean cellMarginIgnored) {
		switch (pos) {
			case 1: // top
			case 3: // bottom
				sbPosition = pos; 
				scrollBar = sbar;  
				this.cellMarginIgnored = cellMarginIgnored;
			 	break;
			default:
				break;
		}
	}
	
	/**
	 * Only the component is cleared; getScrollBarPosition and isCellMarginIgnored keep their last
	 * values.
	 */
	public void removeScrollBar() {
		scrollBar = null;
	}
	
	public int getScrollBarPosition() {
		return sbPosition;
	}
	
	public boolean isCellMarginIgnored() {
		return cellMarginIgnored;
	}
	
}
