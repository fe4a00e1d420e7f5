package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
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
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Font;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Editable path diagram region of the statistical graph editor. Handles
 * the bold state of node detail text and the font, color and attributes
 * of node labels.
 */
public class SGPathDiagram extends PathDiagramRegion implements PathDiagramInterface, Stampable, TextPropertyListener, DefaultTextInterface, SGOverlay, CopyDefaultInterface, DefaultAreaInterface, DefaultLineInterface
{
	StatGraphContext graph;
 	Element elem;

 	Element defaultDetailAttrs;
	Element defaultLabelAttrs;
	Element detailAttrs;
	Element labelAttrs;

 	private SGActionListener listener;
 	private int currentTextState = 0;
 	private ArrayList clones;

 	private int numOfCopies = 0;

	private void _setDetailsBold(TextInterface ts) {
		if (ts == null && defaultDetailAttrs == null)
			return;
		// The current details attributes are saved before any of them are modified below.
		saveCurrentDetailsAttrs();

		if (detailAttrs == null) {
			detailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild(detailAttrs);
		}
		if (defaultDetailAttrs == null) {
			createDefaultAttrs();
		}
		TextStyle textstyle = getDetailsStyle();
		boolean update = false;
		boolean style = ts.isBold();
		// The weight attribute is written only when the requested bold state differs from the
		// current details font.
		if (style != textstyle.getFont().isBold()) {
			detailAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
			update = true;
		}
		if (update) {
			Font oldfont = textstyle.getFont();
			// Only bold changes. Italic is carried over from the details font and the remaining
			// flags start plain.
			int ss = Font.PLAIN;
			if (style)
				ss |= Font.BOLD;
			if (oldfont.isItalic())
				ss |= Font.ITALIC;
			Font newFont = null;

			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				// Details use the node's own label, while the label setters below use the outside
				// label.
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getLabel();
				}
				if (label != null) {
					// Every label gets the first label's family and size with the new style.
					if (newFont == null) {
						Font current = label.getFont();
						newFont = new Font(current.getFamily(), ss, current.getSize());
					}
					label.setFont(newFont);
				}
			}
			// Clones are updated with the same font, so they stay in step with this diagram. Only
			// the first numOfCopies entries of clones are used.
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getLabel();
					}
					if (label != null) {
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	private void _setLabelProperties(Element newElem) {
		TextStyle oldStyle = getLabelStyle();
		boolean update = false;

		// This accepts either a NodeLabelAttrs element itself or an element holding one.
		Element oe = newElem.getTagName().equals("NodeLabelAttrs") ? newElem : StatGraph.getOptionAttrsElement(newElem, "NodeLabelAttrs");
		int num = 0;
		if (oe != null) {
			num = oe.getAttributes().getLength();
		}
		if (num > 0) {
			// An attached labelAttrs is replaced in place only when its content differs, and a
			// detached or absent one causes oe to be appended.
			if (labelAttrs != null && labelAttrs.getParentNode() != null) {
				if (!Util.isSame(oe, labelAttrs)) {
					elem.replaceChild(oe, labelAttrs);
					update = true;
				}
			}
			else {
				elem.appendChild(oe);
				update = true;
			}
		} else {
			// An element with no attributes clears the label attributes, and labelAttrs becomes
			// null at line 136.
			if (labelAttrs != null) {
				elem.removeChild(labelAttrs);
				update = true;
			}
		}
		if (update) {
			labelAttrs = oe;
			TextStyle ts = new TextStyle();
			// The style is rebuilt from the graph's "LabelText" defaults plus oe only, without the
			// nodeLabelAttrs attribute or defaultLabelAttrs.
			GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");
			if (oe != null)
				StatGraph.parseTextAttrs(graph, oe, ts);

			Font newFont = null;
			double oldSize = oldStyle.getFont().getSize();
			num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getOutsideLabel();
				}
				if (label != null) {
					if (newFont == null) {
						Font curr = label.getFont();
						Font font = ts.getFont();
						// The new size keeps the label's ratio to the style size. For example, a
						// label drawn at 12 with an old style size of 10 and a new size of 15
						// becomes round(12 * 15 / 10) = 18. Every label then gets the size derived
						// from the first label.
						newFont = new Font( font.getFamily(),
	   									   font.getStyle(),
	   									   (int) Math.round((double) curr.getSize() * font.getSize() / oldSize));
					}
					label.setForeground(ts.getColor());
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getOutsideLabel();
					}
					if (label != null) {
						label.setForeground(ts.getColor());
						label.setFont(newFont);
					}
				}
			}
		}
	}

	/**
	 * The layers are applied in order: graph "LabelText" style, then the nodeLabelAttrs attribute,
	 * then defaultLabelAttrs. getLabelStyle applies labelAttrs last.
	 */
	public TextStyle getDefaultLabelStyle() {
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeLabelAttrs"), ts, "LabelText");
		if (defaultLabelAttrs != null)
			StatGraph.parseTextAttrs(graph, defaultLabelAttrs, ts);
		return ts;
	}
	public TextStyle getLabelStyle() {
		TextStyle ts = getDefaultLabelStyle();
		if (labelAttrs != null)
			StatGraph.parseTextAttrs(graph, labelAttrs, ts);
		return ts;
	}

	/**
	 * This returns null when there are no default attributes, so callers run createDefaultAttrs
	 * first.
	 */
	private TextStyleElement _getDefaultLabelStyle() {
		if (defaultLabelAttrs == null)
			return null;
		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), defaultLabelAttrs);
		return textElem;
	}
	public TextInterface getNodeLabelTextStyle() {

		// Requesting the label style resets the text state to 0.
		currentTextState = 0;

		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), labelAttrs);
		SGTextConverter tc = new SGTextConverter(graph, textElem, "labelstyle", this);
		return tc;

	}
	public void setNodeLabelTextStyle(TextInterface ts) {
		if (ts == null && defaultLabelAttrs == null)
			return;
		if (labelAttrs == null) {
			labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
			elem.appendChild(labelAttrs);
		}
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("NodeLabelAttrs");
			if (elem.hasAttribute("nodeLabelAttrs"))
				savedElem.setAttribute("nodeLabelAttrs", elem.getAttribute("nodeLabelAttrs"));
			// A shallow clone of an element still copies its attributes, so the listener receives
			// the label attributes as they were before this call changes them.
			savedElem.appendChild(labelAttrs.cloneNode(false));
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		if (defaultLabelAttrs == null) {
			createDefaultAttrs();
		}
		TextStyle textstyle = getLabelStyle();

		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), labelAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultLabelStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;
		// A null color means reset. The default's color attribute is copied, or the explicit color
		// is removed so the default applies.
		if (ts.getFontColor() == null) {
			if (labelAttrs == null) {
				labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
				elem.appendChild(labelAttrs);
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultLabelAttrs.hasAttribute("color"))
				labelAttrs.setAttribute("color", defaultLabelAttrs.getAttribute("color"));
			else {
				if (labelAttrs.hasAttribute("color"))
					labelAttrs.removeAttribute("color");
			}
			update = true;
		} else if ((ts.getFontColor().getRGB() & 0xFFFFFF) != (textstyle.getColor().getRGB() & 0xFFFFFF)) {
			// getRGB is ARGB, so for an opaque color dropping the first two hex digits removes the
			// alpha. For example, 0xFFFF0000 gives "ffff0000", which is stored as "CXff0000".
			labelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			textstyle.setColor(ts.getFontColor());
			update = true;
		}
		// A null font means reset. Each of family, size, weight and style takes the default
		// attribute if it has one, otherwise it is removed. The displayed font uses the scaled
		// default size.
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize());
			textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
			if (defaultLabelAttrs.hasAttribute("family"))
				labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
			else {
				if (labelAttrs.hasAttribute("family"))
					labelAttrs.removeAttribute("family");
			}
			if (defaultLabelAttrs.hasAttribute("size"))
				labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
			else {
				if (labelAttrs.hasAttribute("size"))
					labelAttrs.removeAttribute("size");
			}
			if (defaultLabelAttrs.hasAttribute("weight"))
				labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
			else {
				if (labelAttrs.hasAttribute("weight"))
					labelAttrs.removeAttribute("weight");
			}
			if (defaultLabelAttrs.hasAttribute("style"))
				labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
			else {
				if (labelAttrs.hasAttribute("style"))
					labelAttrs.removeAttribute("style");
			}
			update = true;
		} else {
			if (!SGTextConverter.isFontSame(newFont, oldFont)) {
				textstyle.setFont(newFont);
				// An attribute is written only when it differs from the default. A value equal to
				// the default copies or drops the default attribute instead.
				if (newFont.getFamily().equals(df.getFamily()))
					if (defaultLabelAttrs.hasAttribute("family"))
						labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
					else labelAttrs.removeAttribute("family");
				else
					labelAttrs.setAttribute("family", newFont.getFamily());
				if (newFont.getSize() == df.getSize())
					if (defaultLabelAttrs.hasAttribute("size"))
						labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
					else labelAttrs.removeAttribute("size");
				else
					labelAttrs.setAttribute("size",		Integer.toString(newFont.getSize()));
				// Weight and style are decided together from the combined Font style. A match with
				// the default restores both, and any difference writes both explicitly.
				if (newFont.getStyle() == df.getStyle()) {
					if (defaultLabelAttrs.hasAttribute("weight"))
						labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
					else labelAttrs.removeAttribute("weight");
					if (defaultLabelAttrs.hasAttribute("style"))
						labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
					else labelAttrs.removeAttribute("style");
				} else {
					if (newFont.isBold())
						labelAttrs.setAttribute("weight", "BOLD");
					else
						labelAttrs.setAttribute("weight", "NORMAL");
					if (newFont.isItalic())
						labelAttrs.setAttribute("style", "ITALIC");
					else
						labelAttrs.setAttribute("style", "NORMAL");
				}
				int sz = graph.scaleFontSize(newFont.getSize());
				textstyle.setFont(new Font(newFont.getFamily(),
										   newFont.getStyle(),
										   sz));

				update = true;
			}
	    }
		// Here labels take the style font directly, with no per-label size ratio as in the other
		// setters.
		if (update) {
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getOutsideLabel();
				}
				if (label != null) {
					label.setForeground(textstyle.getColor());
					label.setFont(textstyle.getFont());
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getOutsideLabel();
					}
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(textstyle.getFont());
					}
				}
			}

			_update();
		}

	}
	public void _setLabelFont(TextInterface ts) {
		if (ts == null && defaultLabelAttrs == null)
			return;
		// The current label attributes are saved before any are modified, matching
		// _setDetailsBold.
		saveCurrentLabelAttrs();

		if (labelAttrs == null) {
			labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
			elem.appendChild(labelAttrs);
		}
		if (defaultLabelAttrs == null) {
			createDefaultAttrs();
		}
		TextStyle textstyle = getLabelStyle();
		boolean update = false;
		Font font = ts.getFont();
		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), labelAttrs);
		Font df = _getDefaultLabelStyle().getFont();
		if (font == null) {
			// Resetting a font that already equals the default returns without touching color or
			// labels.
			if (SGTextConverter.isFontSame(df, textElem.getFont())) {
				return;
			} else {
				// get the correct default font
				int sz = graph.scaleFontSize(df.getSize());
				font = new Font(df.getFamily(), df.getStyle(), sz);
				if (labelAttrs == null) {
					labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
					elem.appendChild(labelAttrs);
				}
				if (defaultLabelAttrs.hasAttribute("family"))
					labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
				else {
					if (labelAttrs.hasAttribute("family"))
						labelAttrs.removeAttribute("family");
				}
				if (defaultLabelAttrs.hasAttribute("size"))
					labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
				else {
					if (labelAttrs.hasAttribute("size"))
						labelAttrs.removeAttribute("size");
				}
				if (defaultLabelAttrs.hasAttribute("weight"))
					labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
				else {
					if (labelAttrs.hasAttribute("weight"))
						labelAttrs.removeAttribute("weight");
				}
				if (defaultLabelAttrs.hasAttribute("style"))
					labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
				else {
					if (labelAttrs.hasAttribute("style"))
						labelAttrs.removeAttribute("style");
				}
				update = true;
			}
		}
		else if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily()))
				if (defaultLabelAttrs.hasAttribute("family"))
					labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
				else labelAttrs.removeAttribute("family");
			else
				labelAttrs.setAttribute("family", font.getFamily());
			if (font.getSize() == df.getSize())
				if (defaultLabelAttrs.hasAttribute("size"))
					labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
				else labelAttrs.removeAttribute("size");
			else{
				// The attribute keeps the unscaled size with a "pt" suffix, while the displayed
				// font is rebuilt with the scaled size.
				int size = font.getSize();
				labelAttrs.setAttribute("size",
						Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size);
				// the displayed font uses the scaled size
				font = new Font(font.getFamily(), font.getStyle(), size);
			}
			if (font.getStyle() == df.getStyle()) {
				if (defaultLabelAttrs.hasAttribute("weight"))
					labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
				else labelAttrs.removeAttribute("weight");
				if (defaultLabelAttrs.hasAttribute("style"))
					labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
				else labelAttrs.removeAttribute("style");
			} else {
				if (font.isBold())
					labelAttrs.setAttribute("weight", "BOLD");
				else
					labelAttrs.setAttribute("weight", "NORMAL");
				if (font.isItalic())
					labelAttrs.setAttribute("style", "ITALIC");
				else
					labelAttrs.setAttribute("style", "NORMAL");
			}
			update = true;
		}
		if (update) {
			Font newFont = null;
			double oldSize = textstyle.getFont().getSize();
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getOutsideLabel();
				}
				if (label != null) {
					if (newFont == null) {
						Font curr = label.getFont();
						// Same ratio as in _setLabelProperties. oldSize comes from the style read
						// before the attributes were edited, so it is the pre-change size.
						newFont = new Font( font.getFamily(),
	    				          font.getStyle(),
	    				          (int) Math.round((double) curr.getSize() * font.getSize() / oldSize));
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
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getOutsideLabel();
					}
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(newFont);
					}
				}
			}
			_update();
		}
	}

}
