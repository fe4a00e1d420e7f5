/*
 * Renders one editable text cell of a graph layout (an entry, title or footnote) and keeps it in
 * step with the DOM syntax element it was built from. Font, size, style and colour live in the
 * text pane's input attribute set. The setters write the matching "TextAttrs" bundle attributes
 * through the graph context, re-render the text and notify AttrListeners. Mouse handlers select
 * the cell, open popups, forward clicks to overlapping sibling entries and start inline editing in
 * the layout's layered pane; ending the edit commits the text or deletes the cell. Static helpers
 * normalise and register dyn(...) scalar references and write the cell back out as a GTL
 * statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.RotatedJTextPane;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextStyleElementInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.SGTextPane;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.ParagraphView;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import org.w3c.dom.NodeList;

/**
 * A text cell whose visible state sits in textPane and whose saved state sits in elem. The graph
 * context must be set before setType runs, and elem must be set before any setter that writes
 * bundle attributes.
 */
public class EntryComponent extends EntryComposite implements RichTextInterface,
	SelectableCellInterface, GTLElementInterface, TextStyleElementInterface, DefaultTextInterface {

	// Constants for type
	public static final int ENTRY 		= 0;
	/**
	 * Type codes compared with the type field; any value other than TITLE or FOOTNOTE is handled
	 * as ENTRY.
	 */
	public static final int TITLE 		= 1;
	public static final int FOOTNOTE 	= 2;

	// Type of entry component: entry, title, footnote
	protected int type = ENTRY;

	// The StatGraphContext that this belongs to
	public StatGraphContext graph;

	// The internal component used for rendering the text
	protected RotatedJTextPane textPane;

	// The syntax element that this is created from
	protected org.w3c.dom.Element elem;

	// Whether this component is selectable
	protected boolean selectable = true;

	// Whether this component is selected
	protected boolean selected = false;

	// The context attribute of this component
	// "GraphValueText", "GraphTitleText", or "GraphFootnoteText"
	protected String context = null;

	// The element name of this component
	String elemName;

	// List of CellListener
	private ArrayList cellListeners;

	// List of AttrListener
	private ArrayList attrListeners;

	// The inline editor while the text is being edited
	SGTextPane editor;

	/**
	 * Reads the key object from a static field of SwingUtilities2 by reflection and stores the
	 * flag under that key. Any Throwable, including a missing class or field, is swallowed, so on
	 * such a runtime the call quietly does nothing.
	 */
	public static void setAntialiased(JComponent comp, boolean antialiased) {
		try {
			Class cls = Class.forName("com.sun.java.swing.SwingUtilities2");
			Field fld = cls.getDeclaredField("AA_TEXT_PROPERTY_KEY");
			comp.putClientProperty(fld.get(null), new Boolean (antialiased));
		}
		catch (Throwable e) {}
	}

	/*
	 * Utility methods
	 */
	private MutableAttributeSet getAttrSet() {
		// With a text pane this returns the pane's live input attributes, so StyleConstants writes
		// change the text inserted next. Without a pane each call returns a new empty set, so
		// attribute writes are not kept.
		MutableAttributeSet attrSet;
		if (textPane != null) {
			attrSet = textPane.getInputAttributes();
		}
		else {
			attrSet = new SimpleAttributeSet();
		}
		return attrSet;
	}

	private void updateText() {
		updateText(getText());
	}

	/**
	 * Re-renders the whole text. It first sets paragraph alignment from the pane's hAlign, then
	 * replaces the document contents so every run takes the current input attributes, then fixes
	 * sizing and marks an overlay parent dirty.
	 */
	private void updateText(String text) {
		DefaultStyledDocument doc = getDocument();
		if (textPane != null) {
			// update text position
			SimpleAttributeSet set = new SimpleAttributeSet();
			// hAlign 0 maps to left and 1 to right; any other value, such as 0.5, centres the
			// paragraph.
			double hAlign = textPane.getHAlign();
			if (hAlign == 0) {
				StyleConstants.setAlignment(set, StyleConstants.ALIGN_LEFT);
			}
			else if (hAlign == 1) {
				StyleConstants.setAlignment(set, StyleConstants.ALIGN_RIGHT);
			}
			else {
				StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
			}
			textPane.setParagraphAttributes(set, false);
		}
		try {
			// Clearing and reinserting applies the current font attributes to all of the text, not
			// only to new typing.
			doc.remove(0, doc.getLength());
			doc.insertString(doc.getLength(), text, getAttrSet());
		}
		catch (BadLocationException ex) {
			System.out.println(ex.getMessage());
		}
		if (textPane == null) {
			return;
		}
		// Entries get a no-wrap editor kit once; everything else is sized to this component
		if (type != ENTRY || textPane.getEditorKit() instanceof NoWrapEditorKit) {
			// Titles, footnotes and entries that already have the no-wrap kit are pinned to this
			// component's size by setting size, minimum and maximum to the same value.
			Dimension size = getSize();
			textPane.setSize(size);
			textPane.setMaximumSize(size);
			textPane.setMinimumSize(size);
		}
		else {
			// setEditorKit installs a fresh default document, so the styled document is kept and
			// put back afterwards; without this the text just inserted would be lost.
			textPane.setShortenPolicy(4);
			StyledDocument styledDoc = textPane.getStyledDocument();
			textPane.setEditorKit(new NoWrapEditorKit());
			textPane.setDocument(styledDoc);
		}

		// Clearing the preferred size makes the pane compute it again from the new text.
		textPane.setPreferredSize(null);
		if (getParent() instanceof OverlayComponent) {
			((OverlayComponent) getParent()).setDirty();
		}
	}

	/**
	 * Without a text pane, callers receive a new empty document on each call, so edits to it go
	 * nowhere.
	 */
	private DefaultStyledDocument getDocument() {
		if (textPane != null) {
			return (DefaultStyledDocument) textPane.getDocument();
		}
		else {
			return new DefaultStyledDocument();
		}
	}

	/**
	 * Builds a Font from the input attributes. The stored size is scaled by the graph, so
	 * inverseFontSize turns it back into the user-facing size. Without a graph the inherited font
	 * is returned.
	 */
	public Font getFont() {
		if (graph == null) {
			return super.getFont();
		}
		String family = StyleConstants.getFontFamily(getAttrSet());
		int style = Font.PLAIN;
		if (StyleConstants.isBold(getAttrSet())) {
			style |= Font.BOLD;
		}
		if (StyleConstants.isItalic(getAttrSet())) {
			style |= Font.ITALIC;
		}
		int size = graph.inverseFontSize(StyleConstants.getFontSize(getAttrSet()));
		return new Font(family, style, size);
	}

	/**
	 * Family and size are written as given. The style int maps to bold and italic flags, so for
	 * example Font.BOLD|Font.ITALIC sets both flags, and any unknown value clears both.
	 */
	public void setFont(Font font) {
		StyleConstants.setFontFamily(getAttrSet(), font.getFamily());
		StyleConstants.setFontSize(getAttrSet(), font.getSize());
		int style = font.getStyle();
		if (style == Font.BOLD) {
			setBold(true);
			setItalic(false);
		}
		else if (style == Font.ITALIC) {
			setBold(false);
			setItalic(true);
		}
		else if (style == (Font.BOLD | Font.ITALIC)) {
			setBold(true);
			setItalic(true);
		}
		else {
			setBold(false);
			setItalic(false);
		}
	}

	// Return true if there is an attribute "attr" in an option element wrapped inside an option element
	// specified by the bundle name ("bundle") in the syntax element ("elem")
	private boolean hasBundleAttribute(String bundle, String attr) {
		org.w3c.dom.Element e = StatGraph.getOptionAttrsElement(elem, bundle);
		if (e == null) {
			return false;
		}
		return e.hasAttribute(attr);
	}

	/**
	 * Null means no explicit family is saved in the bundle. While inline editing is active the
	 * current family is reported instead, so the editor sees real values.
	 */
	public String getFontFamily() {
		if (!editing && !hasBundleAttribute("TextAttrs", "family")) {
			return null;
		}
		return StyleConstants.getFontFamily(getAttrSet());
	}

	/**
	 * A null or empty family removes the saved attribute and falls back to the style default. The
	 * DOM is updated before the early return, so a change to the saved value is kept even when the
	 * rendered family is already the same.
	 */
	public void setFontFamily(String family) {
		if (family == null || family.length() == 0) {
			graph.removeBundleAttribute(elem, "TextAttrs", "family");
			family = getDefaultFontFamily();
		}
		else {
			graph.setBundleAttribute(elem, "TextAttrs", "family", family);
		}
		if (getFont().getFamily().equals(family)) {
			return;
		}
		StyleConstants.setFontFamily(getAttrSet(), family);
		updateText();
		fireAttrEvent("TextAttrs");
	}

	/**
	 * -1 signals no explicit size. The returned value is unscaled, so it can be compared with user
	 * input.
	 */
	public int getFontSize() {
		if (!editing && !hasBundleAttribute("TextAttrs", "size")) {
			return -1;
		}
		return graph.inverseFontSize(StyleConstants.getFontSize(getAttrSet()));
	}

	/**
	 * -1 removes the saved size and uses the default. The comparison runs in unscaled units
	 * through getFont, while the attribute stores graph.scaleFontSize(size).
	 */
	public void setFontSize(int size) {
		if (size == -1) {
			graph.removeBundleAttribute(elem, "TextAttrs", "size");
			size = getDefaultFontSize();
		}
		else {
			graph.setBundleAttribute(elem, "TextAttrs", "size", String.valueOf(size));
		}
		if (getFont().getSize() == size) {
			return;
		}
		StyleConstants.setFontSize(getAttrSet(), graph.scaleFontSize(size));
		updateText();
		fireAttrEvent("TextAttrs");
	}

	public int getFontStyle() {
		// Either a style or a weight attribute counts as an explicit style; without both and
		// outside editing, -1 is returned.
		if (!editing && !hasBundleAttribute("TextAttrs", "style") && !hasBundleAttribute("TextAttrs", "weight")) {
			return -1;
		}
		if (isBold() && isItalic()) {
			return Font.BOLD | Font.ITALIC;
		}
		else if (isBold()) {
			return Font.BOLD;
		}
		else if (isItalic()) {
			return Font.ITALIC;
		}
		else {
			return Font.PLAIN;
		}
	}

	/**
	 * Maps a Font style to a GTL style/weight pair. For example BOLD|ITALIC writes style=italic
	 * and weight=bold, and -1 removes both attributes. A value that matches no case writes nothing
	 * and renders as plain.
	 */
	public void setFontStyle(int style) {
		if (style == -1) {
			graph.removeBundleAttribute(elem, "TextAttrs", "style");
			graph.removeBundleAttribute(elem, "TextAttrs", "weight");
			style = getDefaultFontStyle();
		}
		else {
			switch (style) {
				case Font.PLAIN:
					graph.setBundleAttribute(elem, "TextAttrs", "style", "normal");
					graph.setBundleAttribute(elem, "TextAttrs", "weight", "normal");
					break;
				case Font.BOLD:
					graph.setBundleAttribute(elem, "TextAttrs", "style", "normal");
					graph.setBundleAttribute(elem, "TextAttrs", "weight", "bold");
					break;
				case Font.ITALIC:
					graph.setBundleAttribute(elem, "TextAttrs", "style", "italic");
					graph.setBundleAttribute(elem, "TextAttrs", "weight", "normal");
					break;
				case Font.BOLD | Font.ITALIC:
					graph.setBundleAttribute(elem, "TextAttrs", "style", "italic");
					graph.setBundleAttribute(elem, "TextAttrs", "weight", "bold");
					break;
			}
		}
		// The saved attributes are written before this check, so the check only skips the
		// re-render and the event.
		if (getFont().getStyle() == style) {
			return;
		}
		if (style == Font.BOLD) {
			setBold(true);
			setItalic(false);
		}
		else if (style == Font.ITALIC) {
			setBold(false);
			setItalic(true);
		}
		else if (style == (Font.BOLD | Font.ITALIC)) {
			setBold(true);
			setItalic(true);
		}
		else {
			setBold(false);
			setItalic(false);
		}
		updateText();
		fireAttrEvent("TextAttrs");
	}

	public boolean isBold() {
		return StyleConstants.isBold(getAttrSet());
	}

	public void setBold(boolean bold) {
		StyleConstants.setBold(getAttrSet(), bold);
	}

	public boolean isItalic() {
		return StyleConstants.isItalic(getAttrSet());
	}

	public void setItalic(boolean italic) {
		StyleConstants.setItalic(getAttrSet(), italic);
	}

	public Color getFontColor() {
		if (!editing && !hasBundleAttribute("TextAttrs", "color")) {
			return null;
		}
		return StyleConstants.getForeground(getAttrSet());
	}

	/**
	 * Null removes the saved colour and uses the style default. There is no equality check here,
	 * so each call re-renders and fires an event.
	 */
	public void setFontColor(Color color) {
		if (color == null) {
			graph.removeBundleAttribute(elem, "TextAttrs", "color");
			color = getDefaultFontColor();
		}
		else {
			graph.setBundleAttribute(elem, "TextAttrs", "color", StatGraphContext.toSASColor(color));
		}
		StyleConstants.setForeground(getAttrSet(), color);
		updateText();
		fireAttrEvent("TextAttrs");
	}

	public int getType() {
		return type;
	}

	/**
	 * Chooses the context name and the default text style for the type and copies that style's
	 * colour, family, bold, italic and size into the input attributes. The constructor runs it
	 * after adding the pane, so in interactive mode these defaults reach the pane.
	 */
	public void setType(int newType) {
		type = newType;
		TextStyle textAttrs = new TextStyle();
		if (type == TITLE) {
			context = "GraphTitleText";
			GraphStyle.setDefaultTextStyle(graph, "TitleText", textAttrs, "ValueText");
		}
		else if (type == FOOTNOTE) {
			context = "GraphFootnoteText";
			GraphStyle.setDefaultTextStyle(graph, "FootnoteText", textAttrs, "ValueText");
		}
		else {
			context = "GraphValueText";
			GraphStyle.setDefaultTextStyle(graph, "ValueText", textAttrs, "ValueText");
		}
		Font textFont = textAttrs.getFont();
		MutableAttributeSet set = getAttrSet();
		StyleConstants.setForeground(set, textAttrs.getColor());
		StyleConstants.setFontFamily(set, textFont.getFamily());
		StyleConstants.setBold(set, textFont.isBold());
		StyleConstants.setItalic(set, textFont.isItalic());
		StyleConstants.setFontSize(set, textFont.getSize());
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean value) {
		selectable = value;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Ignored for non-selectable cells. Deselecting during an inline edit commits the edit through
	 * endTextEditing.
	 */
	public void setSelected(boolean value) {
		if (!selectable) {
			return;
		}
		selected = value;
		if (!value && editor != null) {
			endTextEditing();
		}
	}

	public String getElementName() {
		return elemName;
	}

	public void setElementName(String name) {
		elemName = name;
	}

	// Constructor
	public EntryComponent(StatGraphContext graph) {
		this(graph, false);
	}

	// Constructor:
	//   graph - the StatGraphContext that this belongs to
	//   interactive - whether to add a RotatedJTextPane to this
	public EntryComponent(StatGraphContext graph, boolean interactive) {
		super();
		this.graph = graph;
		if (interactive) {
			addTextPane();
			setAntialiased(textPane, Boolean.TRUE);
			setAlignmentX(CENTER_ALIGNMENT);
			setAlignmentY(CENTER_ALIGNMENT);
		}
		setType(ENTRY);
		addMouseListener(new MouseAdapter() {

			//added so right clicking anywhere over an overlay component will bring up a popup menu
			public void mouseReleased(MouseEvent e) {
				Container parent = getParent();
				if (SGDesigner.isPopupTrigger(e)) {
					if (parent instanceof OverlayComponent) {
						OverlayComponent oc = (OverlayComponent) parent;
						EntryComponent.this.graph.designer.lastSelectedCell = oc;
						oc.bringUpPopupMenu(e);
						return;
					}
					else {
						if (parent instanceof PanelComponent) {
							PanelComponent pc = (PanelComponent) parent;
							pc.createPopupMenu(e.getX(), e.getY()).show((Component) e.getSource(), e.getX(), e.getY());
						}
					}
				}
				else {
					// Entries in an OverlayContainer can overlap. The event goes to the first
					// other add-on entry whose first child contains the point, converted into that
					// child's coordinates.
					if (parent instanceof OverlayContainer) {
						OverlayContainer oc = (OverlayContainer) parent;
						EntryComponent ec = getThis();

						ArrayList list = ((OverlayLayout)oc.getLayout()).getAddOnsArray();
						for (int i=0;i<list.size();i++) {
							Object o = list.get(i);
							if ( o!=ec && o instanceof EntryComponent ) {
								// Child 0 is the text pane that add() installed.
								JComponent cc = (JComponent)(((EntryComponent)o).getComponent(0));
								java.awt.Point p = SwingUtilities.convertPoint(ec, e.getX(), e.getY(), cc);
								if (cc.contains(p.x, p.y)) {
									// found a component
									MouseListener ml[] = cc.getMouseListeners();
									for (int j=0; j<ml.length; j++) ml[j].mouseReleased(SwingUtilities.convertMouseEvent(ec,e,cc));
									break;
								}
							}
						}

					}
				}
			}

			// A click inside another entry's pane is forwarded and nothing else happens. Otherwise
			// the selection flag is cleared and a cell event goes out, through the overlay parent
			// when there is one.
			public void mouseClicked(MouseEvent e) {
				EntryComponent ec = getThis();
				Container parent = getParent();
				if ( parent instanceof OverlayContainer ) {

					OverlayContainer oc = (OverlayContainer)parent;
					ArrayList list = ((OverlayLayout)oc.getLayout()).getAddOnsArray();
					for (int i=0;i<list.size();i++) {
						Object o = list.get(i);
						if ( o!=ec && o instanceof EntryComponent ) {
							JComponent cc = (JComponent)(((EntryComponent)o).getComponent(0));
							java.awt.Point p = SwingUtilities.convertPoint(ec, e.getX(), e.getY(), cc);
							if (cc.contains(p.x, p.y)) {
								// found a component
								MouseListener ml[] = cc.getMouseListeners();
								for (int j=0; j<ml.length; j++) ml[j].mouseClicked(SwingUtilities.convertMouseEvent(ec,e,cc));
								return;
							}
						}
					}
				}
				selected = false;
				ec = getThis();
				Container container = ec.getParent();
				if (container instanceof OverlayComponent) {
					((OverlayComponent) container).fireCellEvent(new CellEvent(ec));
					container.repaint();
				}
				else {
					fireCellEvent(new CellEvent(ec));
					repaint();
				}
			}

			// Presses are forwarded the same way as releases, but a popup trigger is handled only
			// for an OverlayComponent parent.
			public void mousePressed(MouseEvent e) {
				Container parent = getParent();
				if (SGDesigner.isPopupTrigger(e) && parent instanceof OverlayComponent) {
					OverlayComponent oc = (OverlayComponent) parent;
					EntryComponent.this.graph.designer.lastSelectedCell = oc;
					oc.bringUpPopupMenu(e);
					return;
				}
				else if ( parent instanceof OverlayContainer ) {
					OverlayContainer oc = (OverlayContainer)parent;
					ArrayList list = ((OverlayLayout)oc.getLayout()).getAddOnsArray();
					EntryComponent ec = getThis();
					for (int i=0;i<list.size();i++) {
						Object o = list.get(i);
						if ( o!=ec && o instanceof EntryComponent ) {
							JComponent cc = (JComponent)(((EntryComponent)o).getComponent(0));
							java.awt.Point p = SwingUtilities.convertPoint(ec, e.getX(), e.getY(), cc);
							if (cc.contains(p.x, p.y)) {
								// found a component
								MouseListener ml[] = cc.getMouseListeners();
								for (int j=0; j<ml.length; j++) ml[j].mousePressed(SwingUtilities.convertMouseEvent(ec,e,cc));
								break;
							}
						}
					}
				}
			}
		});
	}

	/*
	 * CellListener methods
	 */
	// Add a CellEvent listener
	public void addCellListener(CellListener listener) {
		if (cellListeners == null) {
			cellListeners = new ArrayList();
		}
		if (listener != null && !cellListeners.contains(listener)) {
			cellListeners.add(listener);
		}
	}

	// Remove a CellEvent listener
	public void removeCellListener(AttrListener listener) {
		if (cellListeners == null) {
			return;
		}
		if (listener != null && cellListeners.contains(listener)) {
			cellListeners.remove(listener);
		}
	}

	// Notify CellListeners about a CellEvent
	public void fireCellEvent(CellEvent e) {
		if (cellListeners == null) {
			Container container;
			if ((container = getParent()) instanceof OverlayComponent) {
				((OverlayComponent) container).fireCellEvent();
			}
			return;
		}
		for (int i = 0; i < cellListeners.size(); i++) {
			((CellListener) cellListeners.get(i)).cellChanged(e);
		}
	}

	/*
	 * AttrListener methods
	 */
	// Add an AttrListener
	public void addAttrListener(AttrListener listener) {
		if (attrListeners == null) {
			attrListeners = new ArrayList();
		}
		if (listener != null && !attrListeners.contains(listener)) {
			attrListeners.add(listener);
		}
	}

	// Remove an AttrListener
	public void removeAttrListener(AttrListener listener) {
		if (attrListeners == null) {
			return;
		}
		if (listener != null && attrListeners.contains(listener)) {
			attrListeners.remove(listener);
		}
	}

	// Notify AttrListeners about an AttrEvent
	private void fireAttrEvent(AttrEvent e) {
		if (attrListeners == null) {
			return;
		}
		for (int i = 0; i < attrListeners.size(); i++) {
			((AttrListener) attrListeners.get(i)).attrChanged(e);
		}
	}

	// Notify AttrListeners that the attribute attr has changed
	public void fireAttrEvent(String attr) {
		fireAttrEvent(new AttrEvent(this, elem, attr, 2));
	}

	/*
	 * Custom methods
	 */

	// Return the syntax element of this component
	public org.w3c.dom.Element getSyntaxElement() {
		return elem;
	}

	// Set the syntax element of this component
	public void setSyntaxElement(org.w3c.dom.Element elem) {
		this.elem = elem;
	}

	// Return whether this component is a dropsite
	// Those components have an "_id" attribute starting with "dropsite"
	public boolean isDropsite() {
		// A missing "_id" attribute returns an empty string from getAttribute, so such elements
		// are not dropsites.
		return elem != null && elem.getAttribute("_id").startsWith("dropsite");
	}

	// Update the DOM with a new attribute
	public void updateAttr(String attr, String value) {
		if (elem != null) {
			elem.setAttribute(attr, value);
			fireAttrEvent(new AttrEvent(this, elem, attr, 2));
		}
	}

	// Add a RotatedJTextPane to this component
	private void addTextPane() {
		textPane = new RotatedJTextPane();
		textPane.setBorder(new EmptyBorder(0, 3, 0, 3));
		textPane.setDropTarget(null);
		textPane.setOpaque(false);
		add(textPane);
	}

	// Pop up component menu to either edit properties or remove the component
	public void doPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		popup.setBorderPainted(true);
		String editLabel, removeLabel;
		if (type == ENTRY) {
			if (isInside()) {
				editLabel = RB.getStringResource("EntryPropertiesEllipsis.txt");
				removeLabel = RB.getStringResource("RemoveEntry.txt");
			}
			else {
				editLabel = RB.getStringResource("CellHeaderPropertiesEllipsis.txt");
				removeLabel = RB.getStringResource("RemoveCellHeader.txt");
			}
		}
		else {
			if (type == TITLE) {
				editLabel = RB.getStringResource("TitlePropertiesEllipsis.txt");
				removeLabel = RB.getStringResource("RemoveTitle.txt");
			}
			else {
				editLabel = RB.getStringResource("FootnotePropertiesEllipsis.txt");
				removeLabel = RB.getStringResource("RemoveFootnote.txt");
			}
		}
		JMenuItem mi = popup.add(new JMenuItem(editLabel));
		mi.setActionCommand("Component Properties");
		JTextPane tp = (JTextPane)e.getSource();
		EntryComponent entry = (EntryComponent)tp.getParent();
		ComponentActionListener cal = new ComponentActionListener(entry, graph);
		mi.addActionListener(cal);
		mi = popup.add(new JMenuItem(removeLabel));
		mi.setActionCommand("Remove Component");
		mi.addActionListener(cal);
		popup.addSeparator();
	    mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
	    mi.setActionCommand("Graph Properties");
	    mi.addActionListener(new ActionListener() {
			// The designer state is marked first. If the dialog returns 0, discardUpdates(false)
			// is called; any other result calls discardUpdates(true).
			public void actionPerformed(ActionEvent e) {
				GraphDialog sd;
				JInternalFrame frame = graph.designer.getCurrentLayout();
				if ( frame instanceof LayoutFrame ) {
					graph.designer.getCurrentDnD();

					graph.designer.markCurrentState();
					sd = new GraphDialog(graph.designer, (LayoutFrame)frame);
					if (DesignerDialog.showInputDialog(
						graph.designer,
						RB.getStringResource("GraphProperties.txt"), sd) == 0) {
						graph.designer.discardUpdates(false);
					} else {
						graph.designer.discardUpdates(true);
					}
				}
			}
		});
		popup.show(entry, tp.getX() + e.getX(), tp.getY() + e.getY());
	}

	/**
	 * Each added component becomes the text pane, so only RotatedJTextPane children fit here. The
	 * listener opens popups, selects the cell on its first press and starts inline editing on a
	 * double click.
	 */
	public Component add(Component c) {
		super.add(c);
		textPane = (RotatedJTextPane) c;
		textPane.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (SGDesigner.isPopupTrigger(e)) {
					doPopup(e);
				}
			}
			public void mousePressed(MouseEvent e) {
				if (SGDesigner.isPopupTrigger(e)) {
					doPopup(e);
					return;
				}
				else {
					// Selection happens once: a press on an already selected cell fires no second
					// cell event.
					if (selectable && !selected) {
						EntryComponent ec = getThis();
						selected = true;
						Container container = ec.getParent();
						if (container instanceof OverlayComponent) {
							((OverlayComponent) container).fireCellEvent(new CellEvent(ec));
							container.repaint();
						}
						else {
							fireCellEvent(new CellEvent(EntryComponent.this));
							repaint();
						}
					}
				}
				// Repeated clicks start one editor only. All text is preselected while the text
				// still starts with the "type in your" placeholder, so typing replaces it.
				if (e.getClickCount() > 1) {
					if (editor == null) {
						startTextEditing(
							getText().startsWith(
								RB.getStringResource("Typeinyour.txt")));
					}
				}
			}
		});
		return c;
	}

	/**
	 * Inside the anonymous adapters, this refers to the adapter, so this method returns the
	 * enclosing component.
	 */
	private EntryComponent getThis() {
		return this;
	}

	/**
	 * Subscript, superscript and format are not supported: the getters report false or null and
	 * the setters ignore their argument.
	 */
	public boolean isSubscript() {
		return false;
	}

	public boolean isSuperscript() {
		return false;
	}

	public void setSuperscript(boolean value) {
	}

	public void setSubscript(boolean value) {
	}

	public String getFormat() {
		return null;
	}

	public void setFormat(String format) {
	}

	/**
	 * Null when the component has no text pane.
	 */
	public String getText() {
		if (textPane != null) {
			return textPane.getText();
		}
		return null;
	}

	/**
	 * Reuses the EntryItem option element or creates one and appends it, so setText has a node to
	 * write into. Needs elem and graph.gdd.
	 */
	private org.w3c.dom.Element getEntryItem() {
		if (StatGraph.getOptionAttrsElement(elem, "EntryItem") != null) {
			return StatGraph.getOptionAttrsElement(elem, "EntryItem");
		}
		else {
			org.w3c.dom.Element e=graph.gdd.getDOM().createElement("EntryItem");
			elem.appendChild(e);
			return e;
		}
	}

	/**
	 * Order: dyn casing is normalised, the text is rendered, scalars are registered, then the DOM
	 * and listeners are updated only if elem exists. For example "Mean DYN(avg)" becomes "Mean
	 * dyn(avg)" and registers AVG.
	 */
	public void setText(String str) {
		str=fixDynCases(str);
		updateText(str);
		parseDynamicScalars(graph.gdd, str);
		if (elem == null) {
			return;
		}
		getEntryItem().setTextContent(str);
		fireAttrEvent(new AttrEvent(this, elem, "text", 2));
	}

	// Return true if this entry component has an OverlayComponent as parent
	// and if it is "inside"
	public boolean isInside() {
		if (!(getParent() instanceof OverlayComponent)) {
			return false;
		}
		OverlayComponent oc = (OverlayComponent) getParent();
		for (int i = 0; i < oc.getCompCount(); i++) {
			if (oc.getComp(i) == this) {
				return true;
			}
		}
		return false;
	}

	// Set the entry location to inside or outside
	public void setInside(boolean inside) {
		// The entry must have an OverlayComponent as parent
		if (!(getParent() instanceof OverlayComponent)) {
			return;
		}
		// No change made
		if (inside == isInside()) {
			return;
		}
		OverlayComponent oc = (OverlayComponent) getParent();
		if (inside) {
			oc.removeSidebar(this);
			oc.add(this, 0);
			updateAttr("location", "inside");
		}
		else {
			oc.remove(this);
			oc.addSidebar(this);
			updateAttr("location", "outside");
		}
	}

	/*
	 * Various properties of text panes
	 */
	public float getEntryItemAlignmentX() {
		// Falls back to the component's own alignment when there is no pane.
		if (textPane != null) {
			return textPane.getAlignmentX();
		}
		return super.getAlignmentX();
	}

	/**
	 * LEFT_ALIGNMENT (0.0) maps to hAlign 0 and "left", RIGHT_ALIGNMENT (1.0) to 1 and "right",
	 * and anything else to 0.5 and "center". The DOM is written only if an EntryItem already
	 * exists. The change shows on the next updateText, which reads hAlign; the inherited dirty
	 * flag is set.
	 */
	public void setEntryItemAlignmentX(float ax) {
		if (textPane == null) return;
		textPane.setAlignmentX(ax);
		org.w3c.dom.Element item = (elem==null) ? null : StatGraph.getOptionAttrsElement(elem, "EntryItem");
		if (ax == LEFT_ALIGNMENT) {
			if (item!=null) item.setAttribute("hAlign", "left");
			textPane.setHAlign(0);
		}
		else if (ax == RIGHT_ALIGNMENT) {
			if (item!=null) item.setAttribute("hAlign", "right");
			textPane.setHAlign(1);
		}
		else {
			if (item!=null) item.setAttribute("hAlign", "center");
			textPane.setHAlign(0.5);
		}
		dirty = true;
	}

	/**
	 * Only entries record vAlign. In the constructor this runs before elem is set, so updateAttr
	 * does nothing then.
	 */
	public void setAlignmentY(float ay) {
		super.setAlignmentY(ay);
		if (type != ENTRY) {
			return;
		}
		if (ay == TOP_ALIGNMENT) {
			updateAttr("vAlign", "top");
		}
		else if (ay == BOTTOM_ALIGNMENT) {
			updateAttr("vAlign", "bottom");
		}
		else {
			updateAttr("vAlign", "center");
		}
	}

	/**
	 * The outline is drawn only when the cell is selectable and selected and the shared
	 * outlineActiveCell flag is on.
	 */
	boolean isOutline() {
		getParent();
		boolean outline = selectable && selected && PlotComponent.outlineActiveCell;
		return outline;
	}

	private boolean mouseListenerAdded = false;

	/**
	 * Drawn after the children so the border sits on top of the text. It is left out during inline
	 * editing, where the editor draws its own border.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Selection border around the text pane
		if (isOutline() && editor == null) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.translate(textPane.getX(), textPane.getY());
			Util.drawSelectionBorder((Graphics2D) g, 1, textPane.getWidth(), textPane.getHeight());
		}
	}

	// Convert c's location to absolute location in the layered pane
	// Assuming that all intermediate parent components have
	// a consistent coordinate system
	private java.awt.Point getAbsLocation(Component c) {
		// Adds parent offsets up to, but not including, the layered pane. Example: pane at (3,0)
		// in an entry at (10,20) in a panel at (100,50) gives (113,70).
		java.awt.Point location = c.getLocation();
		Container parent = c.getParent();
		while (parent != null  && !(parent instanceof JLayeredPane)) {
			location.x += parent.getX();
			location.y += parent.getY();
			parent = parent.getParent();
		}
		return location;
	}

	/*
	 * Methods for making a component editable
	 */
	public void startTextEditing(boolean select) {
		editing = true;
		ComponentListener hideListener = new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				endTextEditing();
			}
		};

		graph.designer.getCurrentGDD();

		graph.designer.saveCurrentState();

		int fontSize = getFontSize();
		// Sizes of 12 or less use a factor of 1.3; larger sizes use the bigger factor.
		double scale = (fontSize<=12) ? 1.3 : 1.3888888888888888;

		double hAlign=textPane.getHAlign();
		int alignment=0;
		// Alignment codes 2 (left), 4 (right) and 0 (centre) match those read by
		// InlineTextEditor.setAlign and caretUpdate.
		if (hAlign==0) {
			alignment=2;
		} else if (hAlign==1) {
			alignment=4;
		}
		editor = new InlineTextEditor(hideListener, new RichTextInterface[]
			{ this }, alignment, scale);
		editor.setOpaque(true);

		editor.addFocusListener(
			new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					if (editor!=null) editor.setVisible(false);
				}
			});

		java.awt.Point loc = getAbsLocation(textPane);
		Dimension s = textPane.getSize();
		// Padding is added on both sides, hence twice MINOR_PADDING.
		s.height += 2 * SGTextField.MINOR_PADDING;
		s.width += 2 * SGTextField.MINOR_PADDING;
		editor.setSize(s);
		editor.setMinimumSize(s);
		editor.setBorder(null);

		Dimension ms = getSize();
		ms.height += 2 * SGTextField.MINOR_PADDING;
		ms.width += 2 * SGTextField.MINOR_PADDING;

		//as the editor shrinks its maximum size of the pane
		//the maximum size of the cell (fixed) is only accurate
		//in center alignment so must be adjusted if not centered
		int offset;
		switch (alignment) {
			case 2:
			case 4:
				break;
			default:
				// Example: pane width 200 and cell width 120 give an offset of max(0, 100-60) =
				// 40, so the centred editor's maximum width becomes 80.
				offset=Math.max(0, s.width/2-ms.width/2);
				ms.width -=offset;
				break;
		}
		if ( type == ENTRY ) {
			editor.setMaximumSize(getMaximumSize());
		}
		else {
			editor.setMaximumSize(ms);
		}

		LineAttrs lineStyle = new LineAttrs();
		// The caret takes the colour of the default border line style.
		GraphStyle.setDefaultLineStyle(graph, null, lineStyle, "BorderLines");
		boolean fillDone=false;

		//if it is in a cell with a fill, then use the cell color
		if ( isInside() && getParent() instanceof OverlayComponent ) {
			OverlayComponent oc = (OverlayComponent)getParent();
			Simple2DOverlayComposite composite = oc.getComposite();
			if (composite.getWall().isFillOn()) {
				Color c = composite.getWall().getFillStyle().getColor();
				editor.setBackground(c);
				editor.setSelectedTextColor(c);
				fillDone=true;
			}
		}

		// Without a cell fill, the nearest opaque ancestor's background is used. The style's
		// Backfill colour applies only when no ancestor is opaque.
		if (!fillDone) {
			FillAttrs fill = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, null, fill, "Backfill");
			Color color = fill.getColor();

			Component cc = this;
			while (cc != null && !cc.isOpaque()) {
				cc = cc.getParent();
			}

			if (cc != null) {
				color = cc.getBackground();
			}
			editor.setBackground(color);
			editor.setSelectedTextColor(color);
		}

		editor.setCaretColor(lineStyle.getColor());
		// The selected text takes the background colour and the selection takes the font colour,
		// so selected text shows inverted.
		editor.setSelectionColor(getFontColor());

		((InlineTextEditor) editor).setAlign(alignment);

		editor.setBorder(Util.getSelectionBorder(1f));

		JLayeredPane layeredPane =
			graph.designer.getCurrentLayout().getGraphContainer();
		layeredPane.add(editor,
			new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));
		layeredPane.moveToFront(editor);

		Dimension pps = editor.getPreferredSize();

		// Centres a preferred size larger than the pane. Example: preferred width 240 and pane
		// width 200 move the editor left by 20 plus the padding; a smaller preferred size moves it
		// 0.
		loc.x-=Math.max(0,(pps.width-s.width)/2+SGTextField.MINOR_PADDING);
		loc.y-=Math.max(0,(pps.height-s.height)/2);
		editor.setLocation(loc);

		editor.requestFocus();
		if (select) {
			editor.selectAll();
		}
		layeredPane.repaint();
	}

	/**
	 * The text and bounds are read before the editor is removed, and editor is cleared before the
	 * model changes, so any call made meanwhile stops at the null check. Empty text deletes the
	 * cell and its syntax element; any other text is committed through setText.
	 */
	void endTextEditing() {
		if (editor != null) {
			String text = editor.getText();
			JLayeredPane layeredPane = (JLayeredPane) editor.getParent();
			Rectangle r = editor.getBounds();
			layeredPane.remove(editor);
			editor = null;
			if (text == null || text.length() == 0) {
				// Remove this and all associated elements
				
				if (getParent() instanceof TrellisPlot) {
					TrellisPlot trellis = (TrellisPlot) getParent();
					// Mark the Cell location.
					JPanel tp = (JPanel)trellis.getParent();
					// The area the editor covered, plus a 2-pixel margin, is repainted after the
					// title or footnote is removed.
					RepaintManager.currentManager(tp).addDirtyRegion(tp,
						r.x-2, 
						r.y-2,
						r.width+4, 
						r.height+4 );

					// Any type other than TITLE is removed as a footnote.
					if (getType() == TITLE) {
						trellis.removeTitle(this);
					}
					else { // FOOTNOTE
						trellis.removeFootnote(this);
					}
					// reset cell size after removing title or footnote
					trellis.invalidate();
					trellis.validate();
					
				}
				else if (getParent() instanceof OverlayContainer) {
					OverlayContainer oc = (OverlayContainer) getParent();
					// entry component might not belong to container.
					if (!isInside()) oc.removeSidebar(this);
					oc.remove(this);
					oc.invalidate();
					oc.validate();
				}

				// The syntax element must exist and have a parent node. The template code is then
				// rebuilt without it.
				getSyntaxElement().getParentNode().removeChild(getSyntaxElement());
				graph.designer.updateTemplateCode();
			}
			else {
				setText(text);
				fireCellEvent(new CellEvent(EntryComponent.this));
				layeredPane.repaint();
			}
			editing = false;
		}
	}

	/**
	 * True from startTextEditing until the edit is committed; while true, the font getters report
	 * live attributes instead of "not set" values.
	 */
	private boolean editing = false;

	/**
	 * Inline editor with content-driven sizing. It starts from the entry's attributes, and caret
	 * changes grow it and move it to keep the alignment edge fixed.
	 */
	class InlineTextEditor extends SGTextPane {

		RichTextInterface rti;

		/**
		 * Smallest x the centred editor may be moved to.
		 */
		int minLocX=2*GapSpecs.MARGIN;

		InlineTextEditor(
			ComponentListener listener,
			RichTextInterface[] text,
			int align,
			double fontScale) {

			// Entries get the no-wrap kit; the document is kept and put back because setEditorKit
			// replaces it.
			super(listener, text, align, null, fontScale);

			if (EntryComponent.this.type==ENTRY) {
				Document doc = getDocument();
				setEditorKit(new NoWrapEditorKit());
				setDocument(doc);
			}

			rti = text[0];
			// Resets curAttrs to hold only the editor's input attributes. Paragraphs start centred
			// until setAlign is called.
			curAttrs.clear();
			curAttrs.add(getInputAttributes());
			SimpleAttributeSet as = new SimpleAttributeSet();
			StyleConstants.ParagraphConstants.setAlignment(as,
				StyleConstants.ALIGN_CENTER);
			StyleConstants.ParagraphConstants.setFirstLineIndent(as, 0f);
			setParagraphAttributes(as, false);
			EntryComponent.setAntialiased(this,true);
			addCaretListener(this);
		}

		public void paste()
		{
			// Pasting is only done when a security manager is installed
			if (System.getSecurityManager() == null) return;

			super.paste();
		}

		/**
		 * Recomputes the size after each caret change. If it is wider than the maximum, the size
		 * is set to maximum width by 1000 so the text reflows at that width. The height never
		 * shrinks and is halved when the text contains a newline.
		 */
		public void caretUpdate(CaretEvent e) {
			StyledDocument doc = getStyledDocument();
			Rectangle b = getBounds(); //dynamic bounds
			Dimension s = getPreferredSize();
			getMinimumSize();
			int maxX = getMaximumSize().width;
			if (s.width > maxX) {
				// force reformat
				setSize(maxX, 1000);
				setPreferredSize(null);
				s = getPreferredSize();
			}
			//keep it from shrinking in height
			s.height=Math.max(s.height,b.height);
			//trick to maintain a fixed height for simple text
			try {
				if (doc.getText(0, doc.getLength()).indexOf("\n") != -1) {
					s.height/=2;
				}
			} catch (BadLocationException be) {
				//ok if something has happened such that there is no text at 0.length
			}
			// Bounds change only when the width differs or the text grows taller. Centred example:
			// x 100, width 80, new width 120 gives x 80, clamped between minLocX and maxX minus
			// the width. Right alignment keeps the right edge and left alignment keeps x.
			if (s.width != b.width || s.height > b.height) {
				int x;
				int y = b.y;
				if (align==0) {
					x = b.x+(b.width-s.width)/2;
					x=Math.max(minLocX,Math.min(x,maxX-s.width)); //final clipping
					setBounds(x, y, s.width, s.height);
				}
				else if (align==4) {
					x = b.x+b.width-s.width;
					setBounds(x, y, s.width, s.height);
				}
				else {
					setBounds(b.x, y, s.width, s.height);
				}
			}
		}

		/**
		 * The line height comes from the first character of the entry's own pane, with min height
		 * minus insets as the fallback. A width over the maximum is turned into wrapped lines:
		 * width 500, max 220 and maxFontSize 20 give ceil(500/200)=3 lines, so the height is 3
		 * lines plus insets plus 8.
		 */
		public Dimension getPreferredSize() {
			Dimension ps = super.getPreferredSize();
			Dimension ms = super.getMaximumSize();
			Dimension mn = super.getMinimumSize();
			ps.width = Math.max(ps.width, mn.width);
			Insets insets = getInsets();
			int offset = insets.top+insets.bottom;
			int ht = mn.height - offset;
			try {
				Rectangle r = EntryComponent.this.textPane.modelToView(0);
				ht = r.height;
			} catch (BadLocationException be) {
				//this can be ok during late initialisation
			} catch (NullPointerException ne) {
			}
			if (ps.width > ms.width) {
				int num = (int) Math.ceil(ps.getWidth() / (ms.getWidth()-maxFontSize));
				ps = new Dimension(ms.width,num*(ht)+offset+8); //fudge
			}
			else {
				ps = new Dimension(ps.width,ht+offset);
			}
			return ps;
		}

		public int getAlign() {
			return align;
		}

		/**
		 * 2 sets left and 4 sets right; any other code centres the paragraph.
		 */
		public void setAlign(int align) {
			this.align = align;
			SimpleAttributeSet set = new SimpleAttributeSet();
			if (align == 2) {
				StyleConstants.setAlignment(set, StyleConstants.ALIGN_LEFT);
			}
			else if (align == 4) {
				StyleConstants.setAlignment(set, StyleConstants.ALIGN_RIGHT);
			}
			else {
				StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
			}
			setParagraphAttributes(set, false);
		}
	}

	/**
	 * True for a title or footnote; false for entries and non-entry components.
	 */
	public static boolean isTitleFootnote(Component c) {
		if (!(c instanceof EntryComponent)) {
			return false;
		}
		EntryComponent ec = (EntryComponent) c;
		return ec.getType() != ENTRY;
	}

	/*
	 * Methods implementing TextStyleElementInterface
	 */
	private void setDefaultContext() {
		if (type == TITLE) {
			context = "GraphTitleText";
		}
		else if (type == FOOTNOTE) {
			context = "GraphFootnoteText";
		}
		else {
			context = "GraphValueText";
		}
	}

	/**
	 * Uses the element name if PlotComponent recognises it; otherwise uses the context, which is
	 * filled from the type first if it is unset.
	 */
	private String toContextName(String elemName) {
		String str;
		// If element name is legal
		if ((str = PlotComponent.toContextName(elemName)) != null) {
			return str;
		}
		// Return the context for title/footnote
		if (context == null) {
			setDefaultContext();
		}
		return PlotComponent.toContextName(context);
	}

	/**
	 * Looks the resolved name up in the graph's style to get the default text style. Each
	 * getDefault* method goes through here.
	 */
	TextStyleElement getTSElement() {
		String styleRef = toContextName(getTextStyleElement());
		return graph.style.getGraphStyle().getStyleElement(styleRef).getAsTextStyle();
	}

	/**
	 * A textAttrs value that matches a known style element, ignoring case, returns the list's own
	 * spelling. Any other value, including an absent attribute, falls back to the type's context.
	 * Needs elem.
	 */
	public String getTextStyleElement() {
		String textAttrsString =
			elem.getAttribute("textAttrs");
		String styleRefName = textAttrsString;
		for (int i = 0; i < DesignerTextStyle.STYLE_GTL_ELEMENTS.length; i++) {
			if (styleRefName.equalsIgnoreCase(DesignerTextStyle.STYLE_GTL_ELEMENTS[i])) {
				return DesignerTextStyle.STYLE_GTL_ELEMENTS[i];
			}
		}
		if (context == null) {
			setDefaultContext();
		}
		return context;
	}

	/**
	 * The attribute is written first because the getDefault* calls below read it through
	 * getTSElement. Only fields that differ from the current font are replaced, and the default
	 * size is scaled before it is stored.
	 */
	public void setTextStyleElement(String element) {
		//syntax DOM element now only has new textStyleElement String, so
		//put it in
		elem.setAttribute("textAttrs", element);

		//apply the defaults of the new style element where they
		//differ from the current font and color

		Font font = getFont();
		String family = getDefaultFontFamily();
		if (!family.equalsIgnoreCase(font.getFamily())) {
			StyleConstants.setFontFamily(getAttrSet(), family);
		}
		int size = graph.scaleFontSize(getDefaultFontSize());
		if (size != font.getSize()) {
			StyleConstants.setFontSize(getAttrSet(), size);
		}
		boolean italic =
			(getDefaultFontStyle() & Font.ITALIC) != 0;
		if (italic != font.isItalic()) {
			StyleConstants.setItalic(getAttrSet(), italic);
		}
		boolean bold =
			(getDefaultFontStyle() & Font.BOLD) != 0;
		if (bold != font.isBold()) {
			StyleConstants.setBold(getAttrSet(), bold);
		}
		Color defaultColor = getDefaultFontColor();
		Color currentColor = StyleConstants.getForeground(getAttrSet());
		// Colours are compared by packed RGB value.
		if (defaultColor.getRGB() != currentColor.getRGB()) {
			StyleConstants.setForeground(getAttrSet(), getDefaultFontColor());
		}

		// Listeners are told before the text is re-rendered.
		fireAttrEvent("textAttrs");
		updateText();
	}

	public String[] getAllTextStyleElements() {
		return DesignerTextStyle.STYLE_GTL_ELEMENTS;
	}

	public Font getDefaultFont() {
		return getTSElement().getFont();
	}

	public String getDefaultFontFamily() {
		return getDefaultFont().getFamily();
	}

	public int getDefaultFontSize() {
		return getDefaultFont().getSize();
	}

	public int getDefaultFontStyle() {
		return getDefaultFont().getStyle();
	}

	public Color getDefaultFontColor() {
		return getTSElement().getTextColor();
	}

	/**
	 * These overrides ignore their arguments, so setBounds(Rectangle) and setBackground calls on
	 * this component have no effect.
	 */
	public void setRange(byte dim, int index, DataRange range) {
	}

	public void setInnerMargin(Insets margin) {
	}

	public void setOuterMargin(Insets margin) {
	}

	public void setBounds(Rectangle r) {
	}
	public void setBackground(Color c) {
	}

	/**
	 * Tells if <code>str</code> contains any dynamic scalars.
	 */
	public static boolean hasDynamicScalars(String str) {
		// Case-insensitive. True when "dyn(" is followed anywhere later by ")". For example "x
		// DYN(n" gives false and "dyn()" gives true, since the name is not checked.
		if (str==null || str.trim().length()==0) return false;
		// Matching is case-insensitive, thus str will now be all lower-case
		// no other processing will be done on str
		str=str.toLowerCase();
		int idx = str.indexOf("dyn(");
		if (idx < 0) return false;
		int iend;
		do {
			iend=str.indexOf(")",idx);
			if (iend < 0) return false;
		} while (false);
		return true;
	}

	public static boolean isValidDynScalarName(String val) {
		// Accepts non-empty names that start with neither a digit nor an underscore and contain
		// only letters, digits and underscores. "n_obs" passes; "_x", "2x" and "a-b" fail.
		if (val.length()==0) return false;
		if (val.startsWith("_")) return false;
		if (Character.isDigit(val.charAt(0))) return false;
		for (int i = 0; i < val.length(); i++) {
			Character c=val.charAt(i);
			if (!Character.isLetterOrDigit(c.charValue())
					&& c.charValue()!='_') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds all of the dynamic scalar references within the entry text
	 * string and grabs the names listed. adds them to the
	 * GDD - if any.
	 * @param gdd
	 */
	public static void parseDynamicScalars(GraphDefinitionDocument gdd,String str) {
		// Matching is case-sensitive, which is why setText first lowercases the "dyn" prefix. Each
		// valid name is trimmed and added in upper case: "a dyn( n ) dyn()" adds N, and the empty
		// reference is skipped. Scanning stops at the first "dyn(" with no closing parenthesis.
		if (str==null || str.trim().length()==0) return;
		int idx = str.indexOf("dyn(");
		if (idx < 0) return;
		int iend;
		do {
			iend=str.indexOf(")",idx);
			if (iend < 0) return;
			if (iend>(idx+4)) {
				String val=str.substring(idx+4,iend).trim();
				if (isValidDynScalarName(val)) {
					gdd.addDynamicScalar(val.toUpperCase());
				}
			} else {
				iend=idx+4;
			}
			idx=str.indexOf("dyn(",iend);
		} while (idx>=0);
	}

	/**
	 * Finds usage of dyn( with varied case and corrects the
	 * typo (or prefered style change).
	 */
	public static String fixDynCases(String str) {
		// Finds matches in a lowercased copy, then writes "dyn" over the first three characters of
		// each match in the original, keeping the rest. "DYN(total)" becomes "dyn(total)";
		// "Dyn(1x)" stays as it is because the name is invalid.
		String newStr=new String(str);
		str=str.toLowerCase(); // Don't do anything else with this
		int idx = str.indexOf("dyn(");
		if (idx < 0) return newStr;
		int iend;
		do {
			iend=str.indexOf(")",idx);
			if (iend < 0) return newStr;
			if (iend>(idx+4)) {
				String val=str.substring(idx+4,iend).trim();
				if (isValidDynScalarName(val)) {
					// Fix it
					newStr = newStr.substring(0,idx)+"dyn"+newStr.substring(idx+3);
				}
			} else {
				iend=idx+4;
			}
			idx=str.indexOf("dyn(",iend);
		} while (idx>=0);
		return newStr;
	}

	/**
	 * Drops all mouse listeners on the component and the pane, removes the children and
	 * unregisters from the graph. The designer's last-selected cell is cleared if it is this
	 * component, which needs graph to be set.
	 */
	public void dispose() {
		MouseListener ml[] = getMouseListeners();
		for (int i = 0; i < ml.length; i++) {
			removeMouseListener(ml[i]);
		}
		if (textPane != null) {
			ml = textPane.getMouseListeners();
			for (int i = 0; i < ml.length; i++) {
				textPane.removeMouseListener(ml[i]);
			}
			textPane = null;
		}
		removeAll();

		if (graph != null && graph.getAllSGElements() != null) {
			graph.removeObjectFromElement(this);
		}

	    if ( graph.designer.lastSelectedCell == this ) {
			graph.designer.lastSelectedCell = null;
	    }
	}

	/**
	 * Gives entries the shortening policy and the no-wrap kit, keeping the current styled
	 * document.
	 */
	public void setTextShortenPolicy() {
		if (type==ENTRY && textPane!=null) {
			textPane.setShortenPolicy(4);
			StyledDocument doc = textPane.getStyledDocument();
			textPane.setEditorKit(new NoWrapEditorKit());
			textPane.setDocument(doc);
		}
	}

	/**
	 * Entries use the inherited size. Titles and footnotes aim for the parent's width, capped at
	 * the graph width; panes wider than that are resized to reflow and the height grows to fit.
	 * Example: parent 400 wide with preferred 250 gives width 400, unless a multi-column trellis
	 * keeps 250.
	 */
	public Dimension getPreferredSize() {
		if (type == ENTRY) {
			return super.getPreferredSize();
		}
		int curWidth = getWidth();
		Dimension d = super.getPreferredSize();
		Container parent = getParent();
		if (parent == null) {
			return d;
		}
		curWidth = parent.getWidth();
		if (graph != null) {
			curWidth = Math.min(curWidth, graph.size.width);
		}
		String str = elem.getAttribute("textFitPolicy");
		// Entries have already returned, so wrap is true here whatever textFitPolicy says.
		boolean wrap = (str.length() > 0 && str.equalsIgnoreCase("WRAP")) || (type!=ENTRY);

		if (wrap && (curWidth != 0) && (curWidth < d.width)) {
			//re-work the sizes to accomodate any wrapping
			//the current underlying dynamic bounds are not effected
			Component[] c = this.getComponents();
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof RotatedJTextPane) {
					Rectangle r = c[i].getBounds();
					boolean invalid = false;
					//reset using previous component size to force new size request
					Dimension cp = c[i].getPreferredSize();
					// Setting the pane's width before asking again makes its preferred height
					// reflect the wrapped text.
					if (cp.width > curWidth) {
						((RotatedJTextPane) c[i]).setSize(curWidth, d.height);
						cp = c[i].getPreferredSize();
						invalid = true;
					}
					d.height=Math.max(d.height,cp.height);
					if (r.height < cp.height) {
						((RotatedJTextPane) c[i]).setSize(curWidth,d.height);
						invalid = true;
					}

					if (invalid) {
						c[i].invalidate();
					}

				}
			}
		}

		int ht = (int) d.getHeight();
		//a trellis parent with several grid columns keeps the preferred width
		if (parent instanceof TrellisPlot &&
			((TrellisLayout) ((TrellisPlot) parent).getLayout()).getGridColumns()
			> 1) {
			return new Dimension(d.width, ht);
		}

		Rectangle r = parent.getBounds();
		if (r.width > d.width) {
			return new Dimension(r.width, ht);
		}
		else {
			return new Dimension(d.width, ht);
		}

	}

	/**
	 * A StyledEditorKit whose view factory builds no-wrap paragraphs.
	 */
	class NoWrapEditorKit extends StyledEditorKit {
		ViewFactory defaultFactory = new StyledViewFactory();
		public ViewFactory getViewFactory() {
			return defaultFactory;
		}
	}

	/**
	 * Maps element kinds to the usual styled views, except that paragraphs use
	 * NoWrapParagraphView; unknown kinds are shown as plain text.
	 */
	class StyledViewFactory implements ViewFactory {
		public View create(javax.swing.text.Element elem) {
			String kind = elem.getName();
			if (kind != null) {
				if (kind.equals(AbstractDocument.ContentElementName)) {
					return new LabelView(elem);
				}
				else if (kind.equals(AbstractDocument.ParagraphElementName)) {
					return new NoWrapParagraphView(elem);
				}
				else if (kind.equals(AbstractDocument.SectionElementName)) {
					return new BoxView(elem, View.Y_AXIS);
				}
				else if (kind.equals(StyleConstants.ComponentElementName)) {
					return new ComponentView(elem);
				}
				else if (kind.equals(StyleConstants.IconElementName)) {
					return new IconView(elem);
				}
			}

			// default to text display
			return new LabelView(elem);
		}
	}

	/**
	 * Making the minimum span equal the preferred span stops layout from squeezing a paragraph
	 * below its one-line width, so it does not wrap.
	 */
	class NoWrapParagraphView extends ParagraphView {
		public NoWrapParagraphView(javax.swing.text.Element elem) {
			super(elem);
		}

		public float getMinimumSpan(int axis) {
			return super.getPreferredSpan(axis);
		}
	}
	/**
	 * Writes the GTL statement for the entry element e into sb and
	 * returns a list holding it as a "code" entry.
	 */
	public static ArrayList toGTLCode(org.w3c.dom.Element e, StringBuffer sb) {
		// Needs at least one EntryItem descendant. Options are written in a fixed order: _id,
		// halign, the text, a slash, vAlign, location, then textattrs. The single returned entry
		// holds all of sb, including anything it contained before.
		ArrayList list = new ArrayList();

		/*
		in GTL, create a statement like this ...
		note strange format for text attributes ...
		note the string attributes have no quotes ...
		{title halign=right title="this is the title" textattrs=(family=cursive size=14 style=italic color=red)}
		*/

		GTMLDocument.beginStatement(e.getTagName().toLowerCase(),sb);
		// Get text (might be formatted)
		NodeList nl = e.getElementsByTagName( "EntryItem" );
		org.w3c.dom.Element item = (org.w3c.dom.Element)nl.item(0);
		String str = item.getTextContent();

		//get the ID, needs to go first
		GTMLDocument.addTemplateOption(e,"_id",sb,true);

		if (item.hasAttribute("hAlign")) {
			GTMLDocument.addTemplateOption("halign",item.getAttribute("hAlign"),sb);
		}
		GTMLDocument.addTemplateEmptyOption(GTMLDocument.getTextWithDynamics(str),sb);
		GTMLDocument.addSlash(sb);

		GTMLDocument.addTemplateOption(e,"vAlign",sb);
		GTMLDocument.addTemplateOption(e,"location",sb);

		//get the textAttrs into a GTL compatible form.
		String textAttrs=GTMLDocument.getTextAttrs(e,"textAttrs","TextAttrs");
		GTMLDocument.addTemplateOption("textattrs",textAttrs,sb);

		GTMLDocument.endStatement(sb);
		list.add(new String[] { "code", sb.toString() });

		return list;
	}
	
}
