/*
 * Adapts one style element to a two-column table model: column 0 holds attribute names and column
 * 1 their values, read live from the element on each call. setElement must run before any row is
 * read. It first copies fill, marker or line colors into color and altColor when those are absent.
 * It then keeps only the supported attributes the element actually has. setValueAt writes edits
 * back into the element as text, marks the model modified and notifies the registered listeners.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;

import java.awt.Color;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class StyleElementTableModel implements TableModel {

	/**
	 * Null until setElement is called; a null element clears the rows, so the table shows nothing.
	 */
	private StyleElement element = null;

	/**
	 * Created by the first addTableModelListener call with a non-null listener.
	 */
	private EventListenerList listeners = null;

	// The names of the attributes in element at row i
	private Vector attributes = new Vector();

	// Whether the table model has changed since it was read from an element.
	private boolean changed = false;

	/**
	 * The attributes shown for an element unless its context narrows the list.
	 */

	private String[] supportedAttributes = { "color", "altColor",
			"markerSymbol", "markerSize", "lineStyle", "lineThickness",
			"transparency",
			"textColor", "displayOpts",
			"fontFamily",
			"fontSize", "fontStyle",
			"fontWeight",
			"fillGradientStartColor", "fillGradientNeutralColor",
			"fillGradientEndColor",
			};

	public void setElement(StyleElement se) {
		changed = false;
		element = se;
		if (element == null) {
			attributes.clear();
			return;
		}

		// These fallbacks write into the element itself, yet changed stays false afterwards, so
		// isModified does not report them. markerColor is tried before lineColor, so an element
		// with both gets altColor from markerColor.
		if (!se.hasAttribute("color")
				&& se.hasAttribute("fillColor")) {
			se.setAttribute("color", se
					.getAttribute("fillColor"));
		}

		if (!se.hasAttribute("altColor")
				&& se.hasAttribute("markerColor")) {
			se.setAttribute("altColor", se
					.getAttribute("markerColor"));
		}

		if (!se.hasAttribute("altColor")
				&& se.hasAttribute("lineColor")) {
			se.setAttribute("altColor", se
					.getAttribute("lineColor"));
		}

		// Rows follow the order of the supported list, not the element's own attribute order.
		attributes.clear();
		String[] supportedAttrib = getSupportedAttributes();

		for (int i = 0; i < supportedAttrib.length; i++) {
			if (element.hasAttribute(supportedAttrib[i])) {
				attributes.addElement(supportedAttrib[i]);
			}
		}
	}

	public void addTableModelListener(TableModelListener l) {
		if (l == null) {
			return;
		}

		if (listeners == null) {
			listeners = new EventListenerList();
		}

		listeners.add(TableModelListener.class, l);

	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return String.class;
		}

		if (columnIndex == 1) {
			return Object.class;
		}

		return null;
	}

	public int getColumnCount() {
		return 2;
	}

	/**
	 * Column 0 is headed by key 35 and column 1 by key 34; the editor panel looks up its columns
	 * by these same header strings.
	 */
	public String getColumnName(int columnIndex) {
		if (columnIndex == 0) {
			return Messages.getString("EditorPanel.35.txt");
		}

		if (columnIndex == 1) {
			return Messages.getString("EditorPanel.34.txt");
		}

		return "";
	}

	public int getRowCount() {
		return attributes.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		if (columnIndex == 0)
		{
			return attributes.elementAt(rowIndex);
		}

		if (columnIndex == 1) {
			return element.getAttribute(attributes.elementAt(rowIndex)
					.toString());
		}

		return null;
	}

	/**
	 * Names in column 0 are never editable, and a read-only element locks every value too.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (element.isReadOnly()) {// read-only
			return false;
		}

		if (columnIndex == 1) {
			return true;
		}

		return false;
	}

	public void removeTableModelListener(TableModelListener l) {
		if (l == null || listeners == null) {
			return;
		}

		listeners.remove(TableModelListener.class, l);

	}

	/**
	 * @param value
	 * @param rowIndex
	 * @param columnIndex
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {

		String text = null;

		if (value == null) {
			return;
		}

		if (value instanceof java.awt.Color) {
			Color c = (Color) value;

			// Hex ARGB value with the alpha digits dropped
			text = Integer.toHexString(c.getRGB());

			// Example: opaque Color(255,128,0) gives getRGB 0xFFFF8000, hex "ffff8000", substring
			// "ff8000", stored as "#FF8000".
			text = "#" + text.substring(2, text.length()).toUpperCase();
		} else {
			text = value.toString();
		}

		String attribute = getValueAt(rowIndex, 0).toString();
		// For Data styles, need to set the text color property to be the same
		// as alt color
		if ("altColor".equalsIgnoreCase(attribute)) {
			// For data styles, textColor mirrors the new altColor, but only when the element
			// already has a textColor attribute.
			if (element instanceof DataStyleElement) {
				if (element.hasAttribute("textColor")) {
					element.setAttribute("textColor", text);
				}
			}

		}
		element.setAttribute(attribute, text);

		changed = true;

		// Each listener gets its own whole-table event; the editor panel relays it as a MODIFIED
		// property change.
		EventListener[] list = listeners.getListeners(TableModelListener.class);

		for (int i = 0; i < list.length; i++) {
			((TableModelListener) list[i])
					.tableChanged(new TableModelEvent(this));
		}

	}

	public boolean isModified() {
		return changed;
	}

	// This method is used to choose a list of supported attributes for certain styles
	private String[] getSupportedAttributes() {
		// The default list is handed back as is; setElement only reads it.
		String[] supportedAttrib = supportedAttributes;

		// Hide certain attribute for certain style types 
		if (element.getContextName().startsWith("GraphDataStyle")
				|| element.getContextName().equalsIgnoreCase("BoxMedian")
				|| element.getContextName().equalsIgnoreCase("BoxMean")
				|| element.getContextName().equalsIgnoreCase("BoxWhisker")
				|| element.getContextName().equalsIgnoreCase("AnnoLine")
				|| element.getContextName().equalsIgnoreCase("Fit")
				|| element.getContextName().equalsIgnoreCase("Fit2")
				|| element.getContextName().equalsIgnoreCase("AnnoShape")
				|| element.getContextName().equalsIgnoreCase("Confidence")
				|| element.getContextName().equalsIgnoreCase("Confidence2")
				|| element.getContextName().equalsIgnoreCase("ControlLimits")
				|| element.getContextName().equalsIgnoreCase("Error")
				|| element.getContextName().equalsIgnoreCase("Missing")
				|| element.getContextName().equalsIgnoreCase("Outlier")
				|| element.getContextName().equalsIgnoreCase("PredictionLimits")
				|| element.getContextName().equalsIgnoreCase("RunTest")
				|| element.getContextName().equalsIgnoreCase("Selection")
				|| element.getContextName().equalsIgnoreCase("Reference")) {
			// "GraphDataStyle" is matched as a case-sensitive prefix, so "GraphDataStyle3"
			// qualifies, while the other context names must match whole, ignoring case. These
			// contexts lose the text, font, transparency and gradient rows.
			supportedAttrib = new String[]{
					"color",
					"altColor",
					"markerSymbol",
					"markerSize",
					"lineStyle",
					"lineThickness",
			};
		}

		// Only allow editing of start and end color for the two color ramps
		if (element.getContextName().equalsIgnoreCase("TwoColorAltRamp")
				|| element.getContextName().equalsIgnoreCase("TwoColorRamp")) {
			// Two-color ramps show only the start and end gradient colors, hiding the neutral
			// color.
			supportedAttrib = new String[]{
					"fillGradientStartColor",
					"fillGradientEndColor"
			};
		}

		return supportedAttrib;
	}
}
