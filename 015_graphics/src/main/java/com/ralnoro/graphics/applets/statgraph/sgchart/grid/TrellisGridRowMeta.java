/*
 * Holds one grid row's extras: left and right axis components and a scrollbar with its position
 * and margin flag. Positions use codes 2 for left and 4 for right; any other code is ignored on
 * add and remove, and getAxis returns null for it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;

public class TrellisGridRowMeta extends TrellisGridRowColumnMeta {
	
	protected Component lAxis = null;
	protected Component rAxis = null;
	protected Component scrollBar = null;
	
	protected int sbPosition; // 2 = left, 4 = right
	protected boolean cellMarginIgnored;

	public TrellisGridRowMeta() {
		super();
	}
	
	public Component getAxis(int position) {	
		switch (position) {
			case 2: // left
				return lAxis;
			case 4: // right
				return rAxis;
			default:
				return null;
		}
	}

	public void addAxis(int position, Component axis) {
		switch (position) {
			case 2: // left
				lAxis = axis;
				break;
			case 4: // right
				rAxis = axis;
				break;
			default:
				break;
		}
	}

	public void removeAxis(int position) {
		switch (position) {
			case 2: // left
				lAxis = null;
				break;
			case 4: // right
				rAxis = null;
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
			case 2: // left
			case 4: // right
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
