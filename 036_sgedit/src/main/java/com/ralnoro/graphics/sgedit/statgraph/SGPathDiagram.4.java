package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDText;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Editable path diagram region. Node title settings are kept as attributes of a NodeTitleAttrs
 * child of elem and applied to every node label, both here and in each registered copy.
 */
public class SGPathDiagram extends PathDiagramRegion implements PathDiagramInterface,
Stampable, TextPropertyListener, DefaultTextInterface, SGOverlay,
CopyDefaultInterface, DefaultAreaInterface, DefaultLineInterface 
{

	/**
	 * Supplies font scaling through scaleFontSize and the context for building text elements from
	 * attributes.
	 */
	StatGraphContext            graph;
	Element elem; // PathDiagram element of XML tree
	/**
	 * Element whose attributes give the default title values. Missing attributes mean "no
	 * override". It is created by createDefaultAttrs when first needed.
	 */
	Element defaultTitleAttrs;

	Element titleAttrs; // element with current title "attributes"
	private SGActionListener        listener;


	/**
	 * Other SGPathDiagram instances that receive the same title changes. Only the first
	 * numOfCopies entries are used.
	 */
	private ArrayList	clones;

	/**
	 * number of copies of this type of planner component
	 */
	private int numOfCopies = 0;
	
	/**
	 * Sets the current Node Title text style using a TextInterface
	 * @param ts The text interface to use for style information
	 */
	public void setNodeTitleTextStyle(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// The attribute element is created lazily and attached to the diagram element, so later
		// attribute writes persist in the XML tree.
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		/*
		 * Save our current state for any pending undo needs.
		 */
		if (listener != null) {
			// Builds an undo snapshot before anything is changed. The snapshot holds the parent's
			// nodeTitleAttrs reference and a shallow clone of titleAttrs. cloneNode(false) copies
			// the attributes but not the child nodes.
			Element e = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			if (elem.hasAttribute("nodeTitleAttrs")) {
				e.setAttribute("nodeTitleAttrs", elem.getAttribute("nodeTitleAttrs"));
			}
			e.appendChild(titleAttrs.cloneNode(false));
			listener.actionPerformed(new SGActionEvent(this, e));
		}

		// The defaults must exist before defaultTitleAttrs and _getDefaultTitleStyle are read
		// below.
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		// Default Style is the original defaults, not the previous attrs.
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultTitleStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;

		// A null colour means revert. The TextInterface gets the default colour, and the default's
		// colour attribute is copied or the override is removed.
		if (ts.getFontColor() == null) {
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultTitleAttrs.hasAttribute("color")) {
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			} else if (titleAttrs.hasAttribute("color")) {
				titleAttrs.removeAttribute("color");
			}
			update = true;
		}
		else if ( (ts.getFontColor().getRGB() & 0x00FFFFFF) != 
			(textstyle.getColor().getRGB() & 0x00FFFFFF) ) 
		{
			// The colour is written as "CX" plus six hex digits. getRGB() packs alpha into the top
			// byte, and substring(2) drops the first two hex characters. For opaque red, getRGB()
			// is 0xFFFF0000, toHexString gives "ffff0000", and the attribute becomes "CXff0000".
			titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			textstyle.setColor(ts.getFontColor());
			update = true;
		}

		// A null font means revert. The TextInterface gets the default font, the display style
		// gets that font at the graph's scaled size, and each font attribute is copied from the
		// defaults or removed.
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize());
			textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			if (defaultTitleAttrs.hasAttribute("weight")) {
				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
			} else if (titleAttrs.hasAttribute("weight")) {
				titleAttrs.removeAttribute("weight");
			}
			if (defaultTitleAttrs.hasAttribute("style")) {
				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
			} else if (titleAttrs.hasAttribute("style")) {
				titleAttrs.removeAttribute("style");
			}
			update = true;
		} else if (!SGTextConverter.isFontSame(newFont, oldFont)) {
			textstyle.setFont(newFont);
			if (newFont.getFamily().equals(df.getFamily())) {
				if (defaultTitleAttrs.hasAttribute("family")) {
					titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
				} else {
					titleAttrs.removeAttribute("family");
				}
			} else {
				titleAttrs.setAttribute("family", newFont.getFamily());
			}

			// A value equal to the default is not written as an override. The default's own
			// attribute is copied, or the override is removed, so only real differences stay in
			// the XML.
			if (newFont.getSize() == df.getSize()) {
				if (defaultTitleAttrs.hasAttribute("size")) {
					titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
				} else {
					titleAttrs.removeAttribute("size");
				}
			} else {
				titleAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
			}

			// When the style matches the default, weight and style both go back to the default's
			// attributes. Otherwise both are written explicitly from isBold and isItalic.
			if (newFont.getStyle() == df.getStyle()) {
				if (defaultTitleAttrs.hasAttribute("weight")) {
					titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
				} else {
					titleAttrs.removeAttribute("weight");
				}
				if (defaultTitleAttrs.hasAttribute("style")) {
					titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
				} else {
					titleAttrs.removeAttribute("style");
				}
			} else {
				if (newFont.isBold()) {
					titleAttrs.setAttribute("weight", "BOLD");
				} else {
					titleAttrs.setAttribute("weight", "NORMAL");
				}
				if (newFont.isItalic()) {
					titleAttrs.setAttribute("style", "ITALIC");
				} else {
					titleAttrs.setAttribute("style", "NORMAL");
				}
			}
			// Only the display style uses the scaled size. The attributes above hold the unscaled
			// values.
			int sz = graph.scaleFontSize(newFont.getSize());
			textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
			update = true;
		}

		if (update) {
			// Only PathDiagramNode primitives in the default layer with a non-null label are
			// restyled. Other primitives are skipped.
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					label.setForeground(textstyle.getColor());
					label.setFont(textstyle.getFont());
				}
			}
			// Copies are kept in step with this diagram. The first numOfCopies entries of clones
			// are read, so the count must not exceed the list size.
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(textstyle.getFont());
					}
				}
			}

			// Redraws once, after every label here and in the copies has been changed.
			_update();
		}
	}

	/**
	 * Sets the font of the current node title
	 */
	public void _setTitleFont(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();

		boolean update = false;
		Font font = ts.getFont();
		// Default Style is the original defaults, not the previous attrs.
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		Font df = _getDefaultTitleStyle().getFont();
		// Changes typically pass in a TableTextStyle dialog "inheriting"
		// and not explicitly set by user, i.e., null.
		if (font == null) {
			// With no font given and the current font already matching the default, there is
			// nothing to revert. The undo snapshot has already been saved by this point.
			if ( SGTextConverter.isFontSame(df, textElem.getFont()) ) return;
			// Set the font to the "Factory" default vs. original defaults.
			int sz = graph.scaleFontSize(df.getSize());
			font = new Font(df.getFamily(), df.getStyle(), sz);
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			if (defaultTitleAttrs.hasAttribute("weight")) {
				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
			} else if (titleAttrs.hasAttribute("weight")) {
				titleAttrs.removeAttribute("weight");
			}
			if (defaultTitleAttrs.hasAttribute("style")) {
				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
			} else if (titleAttrs.hasAttribute("style")) {
				titleAttrs.removeAttribute("style");
			}
			update = true;
		} else if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily())) {
				if (defaultTitleAttrs.hasAttribute("family")) {
					titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
				} else {
					titleAttrs.removeAttribute("family");
				}
			} else {
				titleAttrs.setAttribute("family", font.getFamily());
			}

			if (font.getSize() == df.getSize()) {
				if (defaultTitleAttrs.hasAttribute("size")) {
					titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
				} else {
					titleAttrs.removeAttribute("size");
				}
			} else {
				int size = font.getSize();

				// Labels are always in points; write the size
				// attribute as such
				titleAttrs.setAttribute("size", Integer.toString(size) + "pt"); // Always in points

				// scale the size if we are scaling up
				size = graph.scaleFontSize(size);
				// The attribute keeps the unscaled point size, while the font used for drawing is
				// rebuilt at the scaled size.
				font = new Font(font.getFamily(), font.getStyle(), size);

			}

			if (font.getStyle() == df.getStyle()) {
				if (defaultTitleAttrs.hasAttribute("weight")) {
					titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
				} else {
					titleAttrs.removeAttribute("weight");
				}
				if (defaultTitleAttrs.hasAttribute("style")) {
					titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
				} else {
					titleAttrs.removeAttribute("style");
				}
			} else {
				if (font.isBold()) {
					titleAttrs.setAttribute("weight", "BOLD");
				} else {
					titleAttrs.setAttribute("weight", "NORMAL");
				}
				if (font.isItalic()) {
					titleAttrs.setAttribute("style", "ITALIC");
				} else {
					titleAttrs.setAttribute("style", "NORMAL");
				}
			}
			update = true;
		}

		if (update) {
			// Scale current font size to new size in case there is no font.
			double oldSize = textstyle.getFont().getSize();
			double newSize = font.getSize();
			Font newFont = null;

			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					// This method sets all nodes to the same style.
					if (newFont == null) {
						// The size is worked out once, from the first node label found, and that
						// one font is reused for every label here and in the copies.
						Font curr = label.getFont();
						newFont = new Font(font.getFamily(),
								font.getStyle(),
								(int)Math.round(newSize * curr.getSize() / oldSize));
					}
					label.setForeground(textstyle.getColor());
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the node title color.
	 */
	private void _setTitleColor(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;

		// A null colour falls back to the default title colour.
		Color color = ts.getFontColor();
		if (color == null) {
			color = _getDefaultTitleStyle().getTextColor();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("color")) {
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			} else if (titleAttrs.hasAttribute("color")) {
				titleAttrs.removeAttribute("color");
			}
			update = true;
		}
		else if ( (ts.getFontColor().getRGB() & 0x00FFFFFF) != 
			(textstyle.getColor().getRGB() & 0x00FFFFFF) ) 
		{
			titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			update = true;
		}
		if (update) {
			// The style colour is set before the loops because each label reads its colour from
			// the style.
			textstyle.setColor(color);
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					label.setForeground(textstyle.getColor());
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setForeground(textstyle.getColor());
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the family for the node title.
	 */
	private void _setTitleFamily(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		String family = ts.getFontFamily();
		// A null or empty family means inherit, so the default family is used and the override is
		// copied from the defaults or removed.
		if (family == null || family.length() == 0) {
			family = _getDefaultTitleStyle().getFont().getFamily();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			update = true;
		} else {
			// Family names are compared ignoring case, so a change only in case does not update
			// anything.
			if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
				titleAttrs.setAttribute("family", family);
				update = true;
			}
		}

		if (update) {
			Font newFont = null;
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					// This method sets all nodes to the same style.
					if (newFont == null) {
						Font curr = label.getFont();
						// Only the family changes. The style and size come from the first node
						// label found.
						newFont = new Font(family,
								curr.getStyle(),
								curr.getSize());
					}
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the size of the node title.
	 */
	private void _setTitleSize(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();

		boolean update = false;
		int size = ts.getFontSize();
		// A size of -1 means the dialog inherits the size. The title returns to the default size,
		// scaled for display, and the default's size attribute is used or the override is removed.
		if (size == -1) {
			size = _getDefaultTitleStyle().getFont().getSize();
			// scale the size if we are scaling up
			size = graph.scaleFontSize(size);
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			update = true;
		} else {

			// Labels are always in points; write the size
			// attribute as such

			titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
			// Parses the value just written back through StatGraph.parseAttrFontSize. The size
			// applied to labels then comes from the same attribute parsing used for the stored
			// document, not from the raw dialog number.
			size = StatGraph.parseAttrFontSize("size", graph, titleAttrs);
			update = true;
		}

		if (update) {
			Font newFont = null;
			Font oldfont = textstyle.getFont();
			double oldSize = oldfont.getSize();

			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					// This method sets all nodes to the same style.
					if (newFont == null) {
						Font curr = label.getFont();
						newFont = new Font(curr.getFamily(),
								curr.getStyle(),
								(int)Math.round((double) curr.getSize() * size / oldSize));
					}
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	
}
