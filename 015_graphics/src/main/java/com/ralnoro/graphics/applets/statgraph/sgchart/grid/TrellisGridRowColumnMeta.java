/*
 * Holds what rows and columns share: two header slots and outer and inner margins, with axis
 * access left to subclasses by position code.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;
import java.awt.Insets;

abstract public class TrellisGridRowColumnMeta implements TrellisConstants {
	
	protected Component header;
	protected Component header2;
	
	protected Insets oM = new Insets(0, 0, 0, 0);
	protected Insets iM = new Insets(0, 0, 0, 0);
	
	public Component getHeader() {
		return header;
	}
	
	public void addHeader(Component header) {
		this.header = header;
	}
	
	public void removeHeader() {
		this.header = null;
	}
	
	public Component getHeader2() {
		return header2;
	}
	
	public void addHeader2(Component header2) {
		this.header2 = header2;
	}
	
	public void removeHeader2() {
		this.header2 = null;
	}
	
	/**
	 * Returns the stored Insets itself, so changes to it alter this margin until resetMargins
	 * replaces both objects.
	 */
	public Insets getOuterMargin() {
		return oM;
	}
	
	public Insets getInnerMargin() {
		return iM;
	}
	
	public void resetMargins() {
		oM = new Insets(0, 0, 0, 0);
		iM = new Insets(0, 0, 0, 0);
	}
	
	abstract public Component getAxis(int position);

	abstract public void addAxis(int position, Component axis);

	abstract public void removeAxis(int position);
	
}
