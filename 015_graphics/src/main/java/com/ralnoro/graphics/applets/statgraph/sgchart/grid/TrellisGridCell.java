/*
 * Holds the state of one trellis cell, which TrellisLayout reads and writes: the bounds it
 * assigns, the item component, and header slots stacked from the top down. Slots are indexed from
 * 0 and may be empty. The layout adds up the visible headers' heights and places the item below
 * them.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * One cell of a trellis grid: its bounds, its item and its headers (top down).
 */
public class TrellisGridCell {
	protected Rectangle bounds = new Rectangle();
	protected Component item;
	protected ArrayList headers = new ArrayList();

	public Rectangle getBounds() {
		// Returns a copy, so changing the result does not move the cell; TrellisLayout reads and
		// writes the field directly.
		return new Rectangle(bounds);
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
	}

	public Component getItem() {
		return item;
	}

	public void setItem(Component item) {
		this.item = item;
	}

	/** Whether the item takes part in range and margin alignment. */
	public boolean isCellItem() {
		return item instanceof CellItemInterface;
	}

	public int getNumHeaders() {
		return headers.size();
	}

	public Component getHeader(int i) {
		return (i >= 0 && i < headers.size()) ? (Component) headers.get(i) : null;
	}

	/** Sets header i, growing the list with empty slots as needed. */
	public void setHeader(int i, Component header) {
		while (headers.size() <= i) headers.add(null);
		headers.set(i, header);
	}

	public void removeHeader(int i) {
		// Clears slot i, then trims empty slots from the end. For example, slots {A, null, B}
		// become {A} when B is removed.
		if (i >= 0 && i < headers.size()) headers.set(i, null);
		while (headers.size() > 0 && headers.get(headers.size() - 1) == null) headers.remove(headers.size() - 1);
	}

	/** The headers' height: the sum of the visible headers' preferred heights. */
	public int getHeadersHeight() {
		int h = 0;
		for (int i = 0; i < headers.size(); i++) {
			Component c = (Component) headers.get(i);
			if (c != null && c.isVisible()) h += c.getPreferredSize().height;
		}
		return h;
	}

	public boolean isEmpty() {
		return item == null && getNumHeaders() == 0;
	}
}
