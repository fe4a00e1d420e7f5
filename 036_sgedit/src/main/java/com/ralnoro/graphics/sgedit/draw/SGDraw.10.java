package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.OvalAnno;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.RectangleAnno;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.AttributedString;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Editable drawn item backed by the DOM element elem, with every anno in annoList rendering that
 * one element. Edits are written into elem first and then pushed to the annos.
 */
public class SGDraw implements DrawInterface,
		CopyDefaultInterface, TextPropertyListener,
		DefaultAreaInterface, DefaultTextInterface, DefaultMarkerInterface,
		FocusListener, KeyListener, AlignInterface, CompositeTextInterface {

	/**
	 * An empty format stands for "no format". Readers test length() > 0, so never put null in the
	 * formats list.
	 */
	private static String emptyString = new String();

	public ArrayList<AbstractAnno> annoList;
	public AbstractAnno             anno;
	protected Element               elem;
	protected String                name;
	protected int                   type;
	Element                         textAttrsElement;
	DrawContext                     dc;
	StatGraphContext                graph;

	private RichTextInterface[] textList = null;

	private SGActionListener listener;

	protected PropertyChangeListener pcl = null;
    private Component c;

	/**
	 * Builds one run per EntryItem, Sup or Sub child. Returns null when there is no compound text,
	 * and a single empty run when no child yields any text.
	 */
	private RichTextInterface[] getRichTextFromElement() {

		if (!hasCompoundText())
			return null;

		TextStyle textAttrs = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), textAttrs, "AnnoText");
		Element tae = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
		if (tae != null)
			StatGraph.parseTextAttrs(graph, tae, textAttrs);
		// Element-level style, used as the base for any child that carries its own TextAttrs.
		TextStyle defaultTextAttrs  = new TextStyle(textAttrs);

		// These lists are read back by the same index, so each handled child must add exactly one
		// entry to every list.
		ArrayList<String>  textList  = new ArrayList<String>();
		ArrayList<Font>	   fonts     = new ArrayList<Font>();
		ArrayList<Color>   colors    = new ArrayList<Color>();
		ArrayList<Integer> superscripts = new ArrayList<Integer>();
		ArrayList<String>  formats      = new ArrayList<String>();

		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element) node).getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub")) {
					Element eiElem = (Element) node;

					// A child with its own TextAttrs starts from the element default. Otherwise it
					// inherits the style of the previous run, because textAttrs carries over
					// between iterations.
					tae = StatGraph.getOptionAttrsElement(eiElem, "TextAttrs");
					if (tae != null)
						textAttrs = AnnotateParser.getTextandStyle(graph, eiElem, defaultTextAttrs, elemTag, textList);
					else
						textAttrs = AnnotateParser.getTextandStyle(graph, eiElem, textAttrs, elemTag, textList);

					boolean superscript = elemTag.equals("Sup");
					boolean subscript   = elemTag.equals("Sub");

					fonts.add(textAttrs.getFont());
					colors.add(textAttrs.getColor());

					// 0 marks a plain run and is matched by neither branch of the check below.
					if (superscript)
						superscripts.add(TextAttribute.SUPERSCRIPT_SUPER);

					else if (subscript)
						superscripts.add(TextAttribute.SUPERSCRIPT_SUB);
					else
						superscripts.add(new Integer(0));

					if (eiElem.hasAttribute("format"))
						formats.add(eiElem.getAttribute("format"));
					else
						formats.add(emptyString);


				}
			}
		}

		// Callers always get at least one run. It is styled with the last style in effect.
		if (textList.size() == 0) {

			RichTextInterface[] rtl = new SGText[1];
			rtl[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
			rtl[0].setText(emptyString);
			return rtl;
		}
		RichTextInterface rtl[] = new RichTextInterface[textList.size()];
		for (int i = 0; i < textList.size() ; i++) {
			rtl[i] = new SGText(fonts.get(i), colors.get(i));
			rtl[i].setText(textList.get(i));
            Integer ss = superscripts.get(i);
            if (ss.intValue() == TextAttribute.SUPERSCRIPT_SUPER.intValue())
                rtl[i].setSuperscript(true);
            else if (ss.intValue() == TextAttribute.SUPERSCRIPT_SUB.intValue())
                rtl[i].setSubscript(true);
            if (formats.get(i).length() > 0)
                rtl[i].setFormat(formats.get(i));
		}

		return rtl;
	}


	/**
	 * Writes the format attribute only when it is non-empty, which matches the reader's treatment
	 * of an empty format as absent.
	 */
	private void _setTextAndFormat(Element elem, RichTextInterface text) {

		Node node               = elem.getOwnerDocument().createTextNode(text.getText());
		elem.appendChild(node);
		String format 			= text.getFormat();
		if (format != null && format.length() > 0)
			elem.setAttribute("format", format);
	}

	/**
	 * Does nothing when the text is unchanged. Otherwise the listener receives a clone of the text
	 * as it was before the change, built before _setRichText rewrites the children.
	 */
	@Override
	public void setRichText(RichTextInterface[] text) {

		RichTextInterface[] curText = getRichText();
		if (isSame(curText, text))
			return;

		Element e      				= dc.document.createElement("Text");
		e.setAttribute("property", "text");

		// Copy the current text into the element passed to the listener
		Element copy 				= dc.document.createElement("DrawText");
		copy.setAttribute("item", name);
		if (elem.hasAttribute("textAttrs"))
				copy.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
		if (textAttrsElement != null )
			copy.appendChild(textAttrsElement.cloneNode(true));

		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element) node).getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub")) {
					copy.appendChild(node.cloneNode(true));
				}
			}
		}

		// Add outer elements
		e.appendChild(copy);

		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, e));

		_setRichText(text);

		if (pcl != null) {
 			PropertyChangeEvent pce = new
				PropertyChangeEvent(this, "repaint", null, null);
 			pcl.propertyChange(pce);
		}
	}

	/**
	 * Replaces all EntryItem, Sup and Sub children of elem with the given runs, then reloads every
	 * anno from elem.
	 */
	private void _setRichText(RichTextInterface[] text) {

		// Delete existing text elements

		ArrayList<Node> list = new ArrayList<Node>();
		// Matching nodes are collected first. Removing them during the sibling walk would cut the
		// getNextSibling chain.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element) node).getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub")) {
					list.add(node);
				}
			}
		}

		for (Node n: list) {
			elem.removeChild(n);
		}
		list.clear();

		// Put in the new text
		for (int i = 0; i < text.length; i++) {

			// Create necessary outer elements
			Element aelem;
			// Sub and Sup runs wrap an inner EntryItem, which is the layout getRichTextFromElement
			// reads back.
			if (text[i].isSubscript()) {
					aelem 		= elem.getOwnerDocument().createElement("Sub");
					Element entry   = aelem.getOwnerDocument().createElement("EntryItem");
					aelem.appendChild(entry);
					_setTextAndFormat(entry, text[i]);
			}
			else if (text[i].isSuperscript()) {
					aelem 		= elem.getOwnerDocument().createElement("Sup");
					Element entry   = aelem.getOwnerDocument().createElement("EntryItem");
					aelem.appendChild(entry);
					_setTextAndFormat(entry, text[i]);
			}
			else {
					aelem 	= elem.getOwnerDocument().createElement("EntryItem");
					_setTextAndFormat(aelem, text[i]);
			}

			// Only add textAttrs if they are different than the default

			// Unscale the font size
			Color c    = text[i].getFontColor();
			// Run fonts hold display-scaled sizes, so the size is unscaled before it is stored in
			// the document.
			Font  f    = text[i].getFont();
			f    = new Font(f.getFamily(), f.getStyle(),
					    dc.graph.unscaleFontSize(f.getSize()));

			if (elem.hasAttribute("textAttrs"))
					aelem.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
			else
					aelem.setAttribute("textAttrs", "AnnoText");

			TextStyle ts = new TextStyle();

			GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), ts, "AnnoText");
            // A run matching the default style gets only the shared TextAttrs clone. Otherwise a
            // TextAttrs element is written that overrides just the differing attributes.
            if (ts.getFont().toString().equals(f.toString()) &&
			    ts.getColor().getRGB() == c.getRGB()) {
				if (textAttrsElement != null)
					aelem.appendChild(textAttrsElement.cloneNode(true));
			}

			else {
				// Add textAttrs element
				Element tae = (textAttrsElement == null) ?
					aelem.getOwnerDocument().createElement("TextAttrs") :
					(Element) textAttrsElement.cloneNode(true);

				if (!tae.hasAttribute("textAttrs"))
					tae.setAttribute("textAttrs", "AnnoText");

				StatGraph.parseTextAttrs(graph, tae, ts);

				if (ts.getColor().getRGB() != c.getRGB()) {
					// getRGB packs alpha in the top byte, and substring(2) drops it. For example,
					// opaque red 0xFFFF0000 gives "ffff0000", then "ff0000", stored as "CXff0000".
					tae.setAttribute("color",
						"CX".concat(Integer.toHexString(c.getRGB()).substring(2))); //$NON-NLS-1$
					ts.setColor(c);
				}

                Font tf = ts.getFont();

				if (!tf.getFamily().equals(f.getFamily())) {
						tae.setAttribute("family", f.getFamily()); //$NON-NLS-1$
						ts.setFont(new Font(f.getFamily(), tf.getStyle(), tf.getSize()));
                }

				if (tf.getSize() != f.getSize()) {
						// Size is stored in points, for example 12 becomes "12pt".
						tae.setAttribute("size", Integer.toString(f.getSize()).concat("pt")); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle(), f.getSize()));
                }

				// When the style differs, weight and style are both written explicitly so neither
				// is left to inherit.
				if (tf.getStyle() != f.getStyle()) {

					if (f.isBold()) {
						tae.setAttribute("weight", "BOLD"); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() | Font.BOLD, tf.getSize()));
                    }

					else {
						tae.setAttribute("weight", "NORMAL"); //$NON-NLS-1$
						// Masking with ITALIC keeps only the italic bit, which clears bold.
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() & Font.ITALIC, tf.getSize()));
						}

					if (f.isItalic()) {
						tae.setAttribute("style", "ITALIC"); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() | Font.ITALIC, tf.getSize()));
                    }
					else {
						tae.setAttribute("style", "NORMAL"); //$NON-NLS-1$
						// Masking with BOLD keeps only the bold bit, which clears italic.
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() & Font.BOLD, tf.getSize()));

					}
				}

				aelem.appendChild(tae);
			}

			// Append outer element
			elem.appendChild(aelem);
		}

		// Reload the annos with the new text
		textList = text;
		// Every anno is cast to TextAnno, so this path assumes a text item.
		AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
		for (AbstractAnno aa : annoList)
				((TextAnno) aa).setText(at);

		if (pcl != null) {
 			PropertyChangeEvent pce = new
				PropertyChangeEvent(this, "repaint", null, null);
 			pcl.propertyChange(pce);
		}
	}

	/**
	 * Two null arrays compare as different, so setRichText goes ahead when either side is missing.
	 * Font family is compared case-insensitively.
	 */
	private boolean isSame(RichTextInterface[] text1, RichTextInterface[] text2) {

		if (text1 == null || text2 == null|| text1.length != text2.length)
			return false;

		for (int i=0; i < text1.length ; i++) {

			String t1 = text1[i].getText();
 			String t2 = text2[i].getText();
			if ((t1 != null && !t1.equals(t2)) || (t1 == null && t2 != null))
				return false;
			if (!text1[i].getFontFamily().equalsIgnoreCase(text2[i].getFontFamily()))
				return false;
			if (text1[i].getFontColor().getRGB() != text2[i].getFontColor().getRGB())
				return false;
			if (text1[i].getFontSize() != text2[i].getFontSize())
				return false;
			if (text1[i].getFontStyle() != text2[i].getFontStyle())
				return false;
			if (text1[i].isSubscript() != text2[i].isSubscript())
				return false;
			if (text1[i].isSuperscript() != text2[i].isSuperscript())
				return false;

		}
		return true;
	}

	public void removeGroup() {

		elem.removeAttribute("group");
		for (AbstractAnno aa : annoList)
			aa.setGroup(null);

	}

	public void setGroup(String group) {

		elem.setAttribute("group", group);
		for (AbstractAnno aa : annoList)
			aa.setGroup(group);
	}

	/**
	 * Type 0 is the text item, loaded by loadText in reloadAll.
	 */
	@Override
	public boolean canAlignment(int  align) {

		// Text items can always be aligned, others only when they have a label
		if (type == 0)
			return true;

		return (elem.hasAttribute("label") &&
				elem.getAttribute("label").length() > 0);
			}

	@Override
	public int getAlignment() {

		// Index 1 is used when justify is missing or matches no entry of Constants.JUSTIFY.
		int justify = 1;
		if (elem.hasAttribute("justify")) {
			String str = elem.getAttribute("justify");
			for (int i = 0; i < Constants.JUSTIFY.length; i++)
				if (Constants.JUSTIFY[i].equalsIgnoreCase(str)) {
					justify = i;
					break;
				}
		}

		// Index 2 maps to code 4 and index 0 to code 0, the same codes setAlignment reads as RIGHT
		// and CENTER. Every other index gives 2.
		if (justify == 2)
			return 4;

		if (justify == 0)
			return 0;

		return 2;
	}

	public void setAlignment(int align) {

		String justify;
		switch (align) {
		case 0:
			justify = "CENTER"; //$NON-NLS-1$
			break;
		case 4:
			justify = "RIGHT"; //$NON-NLS-1$
			break;
		default:
			justify = "LEFT"; //$NON-NLS-1$
		}
		setJustify(justify);
	}

	/**
	 * Skips anno, the one already changed. type selects both the loader and the cast, so every
	 * anno in the list must match it. Types outside 0 to 8 reload nothing.
	 */
	public void reloadAll() {

		// Ask each anno to reload except the changed one
		for (AbstractAnno aa : annoList) {
			if (aa == anno)
				continue;
			switch (type) {

			case 0:
				AnnotateParser.loadText(graph, elem, (TextAnno) aa, aa.getContainer());
				break;
			case 1:
				AnnotateParser.loadLine(graph, elem, (LineAnno) aa, aa.getContainer());
				break;
			case 2:
				AnnotateParser.loadArrow(graph, elem, (LineAnno) aa, aa.getContainer());
				break;
			case 3:
				AnnotateParser.loadRect(graph, elem, (RectangleAnno) aa, aa.getContainer());
				break;
			case 4:
				AnnotateParser.loadOval(graph, elem, (OvalAnno) aa, aa.getContainer());
				break;
			case 5:
				AnnotateParser.loadImage(graph, elem, (ImageAnno) aa, aa.getContainer());
				break;
			case 6:
				AnnotateParser.loadMarker(graph, elem, (MarkerAnno) aa, aa.getContainer());
				break;
			case 7:
				AnnotateParser.loadPolyline(graph, elem, (PolylineAnno) aa, aa.getContainer());
				break;
			case 8:
				AnnotateParser.loadPolygon(graph, elem, (PolygonAnno) aa, aa.getContainer());
				break;
			}
		}

	}



}
