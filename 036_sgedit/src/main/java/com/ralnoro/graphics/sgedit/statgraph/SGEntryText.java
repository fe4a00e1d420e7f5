/*
 * Swing component that shows one title, footnote or value-text entry of a statistical graph and
 * edits the DOM element behind it. The element's EntryItem, Sup and Sub children are sorted by
 * hAlign into three lists (left, center, right), and EntryConcatParser.load turns the loaded lists
 * into RotatedJTextPane children, one per alignment. Most editors (border, background, alignment,
 * visibility, rich text) hand the single SGActionListener an element or string describing the
 * prior state, rewrite the DOM, and rebuild panes through _update or _update(int); setRichText
 * notifies after rewriting. undo accepts those same states, applies them and returns the reverse
 * state, so undo and redo alternate through one method. Default border, background and text
 * settings are captured lazily by createDefaultAttrs, and a null color, a negative pattern or a -1
 * width passed to the border and background setters restores them.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.EntryConcatParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.RotatedJTextPane;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.Document;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Only panes currently added as children are drawn; a hidden pane keeps its DOM items, flagged
 * visible="false", in entryElems so it can be shown again.
 */
public class SGEntryText extends EntryComposite implements SGEETitleFootnote, CopyDefaultInterface, DefaultBackInterface {
	/**
	 * type is one of TITLE, FOOTNOTE or TEXT and indexes SGTYPES and CONTEXTS; MY_NONE (-1) marks
	 * no selected pane.
	 */
	public static final int MY_NONE = -1;
	public static final int TITLE = 0;
	public static final int FOOTNOTE = 1;
	public static final int TEXT = 2;

	/**
	 * These values index entryElems, removedEntries and getTextPane; the public alignment codes
	 * used by getAlignment, setAlignment and canAlignment are different: 0 center, 2 left, 4
	 * right.
	 */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	
	private boolean paintEnabled = true;
	
	/**
	 * Indexed by type and passed to EntryConcatParser.load as its last argument: TITLE gives 1,
	 * FOOTNOTE 2, TEXT 0.
	 */
	private static final int[] SGTYPES = {
		1,
		2,
		0
	};
	/**
	 * Style context names indexed by type, used to look up the base font and color for each kind
	 * of entry.
	 */
	private static final String[] CONTEXTS = {
		"TitleText", "FootnoteText", "ValueText",
	};
	private int type;
	/**
	 * Backing DOM element; a full-replacement undo swaps in a new node, so any reference cached
	 * elsewhere goes stale after it.
	 */
	private Element elem;
	/**
	 * Deep copy of the element's TextAttrs (or a fresh empty TextAttrs) carrying the element's
	 * textAttrs context name; setRichText clones it into new items and getRichTextFromElement uses
	 * it as the base style.
	 */
	private Element titleAttrs;
	/**
	 * A detached Text element holding copies of the entry's TextAttrs, BackgroundAttrs and
	 * BorderAttrs but no items; _undoText clones it shallowly, so only its attributes carry over
	 * into the reverse state.
	 */
	private Element stripedTitle;
	String borderContext;			// name of attribute context for border opts
	String backgroundContext;	// name of attribute context for background opts
	String defaultBackgroundColor;
	private boolean defaultFill; // default fill status based on context
	private boolean defaultLine; // default line status based on context
	/**
	 * Unique name within the graph; returned by getElementID.
	 */
	private String name;
	/**
	 * Border value written by _setBorderOn when the border returns to automatic mode; a non-empty
	 * value also makes _getDefaultBorder skip the overlay and graph fallbacks.
	 */
	private String defaultBorder;
	/**
	 * Items per pane, indexed LEFT, CENTER, RIGHT; these are the same Element objects that are
	 * children of elem, so removing or appending them changes the document directly.
	 */
	private ArrayList[] entryElems = {
		new ArrayList(), new ArrayList(), new ArrayList(),
	};

	/**
	 * Item lists set aside by remove() and an undo "delete:N", put back by an undo "insert:N";
	 * each slot stays null until that pane is first deleted.
	 */
	private ArrayList[] removedEntries = new ArrayList[3];
	/**
	 * Items collected from a ShortText option in the constructor; copyDefaultAttrs shares this
	 * list between entries.
	 */
	private ArrayList shortElem = null;
	/**
	 * Rich text captured by createDefaultAttrs when the short fit policy is active; text edits
	 * compare against it to choose between short and TRUNCATE.
	 */
	private RichTextInterface[] defaultText = null;
	/**
	 * Fit policy: 0 wraps (see getPreferredSize), 1 short, 2 truncate; TEXT entries start at 3.
	 * SHORT in the element becomes 1 only when a ShortText option exists.
	 */
	private int defaultTextFitPolicy;
	/**
	 * Null until createDefaultAttrs runs; every revert path captures the defaults first when it is
	 * null, and several public setters ignore a revert request while it is still null.
	 */
	private Element defaultBorderAttrs;
	private Element borderAttrs;
	/**
	 * Owning graph context: name registry, style, root panel and the component lookups used during
	 * reloads.
	 */
	private StatGraphContext graph;
	/**
	 * Index of the selected pane or -1; most text, visibility and alignment edits act only on this
	 * pane.
	 */
	private int selectedPane = -1;
	/**
	 * Last point passed to setCurrentPosition, hit-tested again when setSelected(true) is called
	 * without coordinates.
	 */
	private int posx, posy;

	/**
	 * Single undo listener; addActionListener replaces any earlier one.
	 */
	private SGActionListener listener;
	/**
	 * True when items occupy more than one alignment list; this changes pane lookup, sizing and
	 * the source used by getRichText.
	 */
	private boolean composite = false;
	/**
	 * Builds the entry from its element: registers or generates the name, records the background
	 * and border context names, prepares titleAttrs and stripedTitle, sorts items into panes and
	 * derives the fit policy.
	 */
	public SGEntryText(StatGraphContext graph, Element elem, int type) {
		

		setOpaque(false);
		this.elem = elem;
		name = elem.getAttribute("name");
		// getAttribute returns an empty string for a missing attribute, so an unnamed element gets
		// a generated name written back into the document; an existing name is only registered
		// with the generator.
		if (name == null || name.equals("")) {
			name = graph.nameGenerator.get(elem.getTagName());
			elem.setAttribute("name", name);
		}
		else
			graph.nameGenerator.add(name);
		this.type = type;
		this.graph = graph;
        // An empty context name means no named style context; _getBorderStyle applies overlay or
        // graph fallbacks only when borderContext is empty.
        if (elem.hasAttribute("backgroundAttrs"))
        	backgroundContext = elem.getAttribute("backgroundAttrs");
        else
        	backgroundContext = "";
        
        if (elem.hasAttribute("borderAttrs"))
        	borderContext = elem.getAttribute("borderAttrs");
        else
        	borderContext = "";
        
        borderAttrs = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
        
        stripedTitle = elem.getOwnerDocument().createElement("Text");
        stripedTitle.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
        Element tae = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
        if (tae != null) {
        	// titleAttrs and stripedTitle each receive their own clone, so edits to one never
        	// reach the other.
        	titleAttrs = (Element) tae.cloneNode(true);
        	stripedTitle.appendChild((Element) tae.cloneNode(true));
        }
        else
        	titleAttrs = elem.getOwnerDocument().createElement("TextAttrs");
        
        // The element-level textAttrs context is carried on titleAttrs so style lookups that start
        // from titleAttrs still see it.
        if (elem.hasAttribute("textAttrs"))
        	titleAttrs.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
        // Background and border option copies go only into stripedTitle, not into titleAttrs.
        tae = StatGraph.getOptionAttrsElement(elem, "BackgroundAttrs");
        if (tae != null) {
        	stripedTitle.appendChild((Element) tae.cloneNode(true));
        }
        
        tae = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
        if (tae != null) {
        	stripedTitle.appendChild((Element) tae.cloneNode(true));
        }
        // Besides filling entryElems, this appends a TextAttrs clone to every item lacking one, so
        // it changes the document.
        _setElemsList(elem);
        Element ste = StatGraph.getOptionAttrsElement(elem, "ShortText");
        if (ste != null)
		shortElem = _setShortElem(ste,shortElem);
        String fitPolicy = elem.getAttribute("textFitPolicy");
        // Example: a TEXT entry with textFitPolicy="truncate" ends at 2; a TITLE with "short" but
        // no ShortText option stays at 0.
        defaultTextFitPolicy = type == TEXT ? 3 : 0;
        if (fitPolicy.equalsIgnoreCase("SHORT")) {
        	if (ste != null)
        		defaultTextFitPolicy = 1;
        }
        else if (fitPolicy.equalsIgnoreCase("TRUNCATE"))
        	defaultTextFitPolicy = 2;
	}
	
	/**
	 * Scans the characters of the first rich-text run of the first non-empty pane (left, then
	 * center, then right) with that run's font. A character that maps to a single glyph with code
	 * 0 or 0xFFFF counts as unrenderable; the first item's TextAttrs, created if absent, then gets
	 * the font family of the UnicodeText style context. Only the document changes here; panes pick
	 * up the family on their next reload.
	 */
	public void setUnicodeIfNeeded(Graphics2D g2) {
		int index = 0;
		for (int i = 0; i < 3; i++) {
			if (entryElems[i].size() > 0) {
				index = i;
				break;
			}
		}
		RichTextInterface[] rti = getRichTextFromElement(index);
		Font vf = rti[0].getFont();
		String t = rti[0].getText();
		boolean needUnicode=false;
		g2.setFont(vf);
		FontRenderContext frc = g2.getFontRenderContext();
		for (int i=0;i < t.length(); i++) {
			GlyphVector gv = vf.createGlyphVector(frc, new char [] {t.charAt(i)});
			if (gv.getNumGlyphs()==1 && (gv.getGlyphCode(0) == 0 || gv.getGlyphCode(0) == 0xFFFF)) {
				needUnicode=true;
				break;
			}
		}
		if (needUnicode) {
			Element aelem = (Element) entryElems[index].get(0);
			Element tae = StatGraph.getOptionAttrsElement(aelem, "TextAttrs");
			if (tae == null) {
				tae = aelem.getOwnerDocument().createElement("TextAttrs");
                aelem.appendChild(tae);
			}
			TextStyleElement ts = 
				SGTextConverter.getTextElement(graph,"UnicodeText",elem.getAttribute("textAttrs"), titleAttrs,null);
			tae.setAttribute("family",ts.getFontFamily());
		}
	}

        /**
         * Sorts items into panes. Style and alignment both carry forward: an item without
         * TextAttrs gets a clone of the most recent TextAttrs seen (starting from the entry's
         * own), and an item without hAlign joins the previous item's pane. Example: items with
         * hAlign left, none, right land in LEFT, LEFT, RIGHT. Any hAlign other than left or right
         * means center.
         */
        private void _setElemsList(Element elem)
	{
		String elemTag = "";
        Element ae = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
        if (ae == null)  ae = elem.getOwnerDocument().createElement("TextAttrs");
        int align = CENTER;
       
        for (Node node = elem.getFirstChild(); node != null
                    ;node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element aelem = (Element) node;
				elemTag = aelem.getTagName();
				if (elemTag.equals("EntryItem")||elemTag.equals("Sup") ||elemTag.equals("Sub")) {
                    Element eiElem = (Element) node;
                    if (StatGraph.getOptionAttrsElement(eiElem, "TextAttrs") != null)
                       ae = (Element) StatGraph.getOptionAttrsElement(eiElem, "TextAttrs").cloneNode(true);
                    else
                       eiElem.appendChild((Element) ae.cloneNode(true));
                    // validate hAlign attribute
                    if (eiElem.hasAttribute("hAlign")) {
                        String halign = eiElem.getAttribute("hAlign");
                        if (halign.equalsIgnoreCase("left"))
                                align = LEFT;
                        else if (halign.equalsIgnoreCase("right"))
                                align = RIGHT;
                        else
                                align = CENTER;
					}
                    // setting the abstract element list
                    entryElems[align].add(eiElem);
                }
            }
        }
        // Two or three non-empty lists make the entry composite.
        int count = 0;
        if (entryElems[LEFT].size()>0) count++;
        if (entryElems[CENTER].size()>0) count++;
        if (entryElems[RIGHT].size()>0) count++;
        composite = count > 1 ? true : false;
	}

	/**
	 * Collects the ShortText items in document order into sl, creating it when null, with the same
	 * TextAttrs carry-forward as _setElemsList, starting from the entry's own TextAttrs; hAlign is
	 * ignored here.
	 */
	private ArrayList _setShortElem(Element ee, ArrayList sl) {
		if (sl == null) sl = new ArrayList();
		String elemTag = "";
		Element ae = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
		if (ae == null) 
			ae = ee.getOwnerDocument().createElement("TextAttrs");
        for (Node node = ee.getFirstChild(); node != null
                    ;node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element aelem = (Element) node;
				elemTag = aelem.getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") ||elemTag.equals("Sub")) {
                    Element eiElem = (Element) node;
                    if (StatGraph.getOptionAttrsElement(eiElem, "TextAttrs") != null)
						ae = (Element) StatGraph.getOptionAttrsElement(eiElem, "TextAttrs").cloneNode(true);
					else
						eiElem.appendChild((Element) ae.cloneNode(true));
					// setting the abstract element list
					sl.add(eiElem);
				}
			}
		}
		return sl;
	}
	/**
	 * Offscreen image for the forced paint pass in _update; replaced only when the component grows
	 * past it, never shrunk.
	 */
	private BufferedImage bi = null;
	/**
	 * Sole receiver of the "invalidate" and "repaint" events fired by this class.
	 */
	PropertyChangeListener pcl;

	/**
	 * Relays out after a DOM or pane change and does nothing while detached. Every ancestor is
	 * walked and each TrellisPlot or GridPanel among them invalidated; doLayout then runs on the
	 * outermost such ancestor, or on the direct parent when there is none. When the graph's
	 * container is a GridPanel the whole graph is revalidated. Finally the listener is told to
	 * invalidate and, for a positive size, the component is rendered once into the offscreen
	 * image.
	 */
	private void _update() {
		if(this.getParent() == null)
			return;
		dirty = true;
		invalidate();
		Container c = getParent();
		Container parent = c;
		for(;c != null; c = c.getParent()) {
			if (c instanceof TrellisPlot) {
				parent = c;
				parent.invalidate();
			}
			else if (c instanceof GridPanel) {
				parent = c;
				parent.invalidate();
			}
		}
		parent.doLayout();
		if(graph.graph.graphContainer instanceof GridPanel) {
			graph.graph.invalidate();
			graph.graph.validate();
		}
		if (pcl != null)
			pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
		Dimension newSize = getSize();
		if (newSize.width > 0 && newSize.height > 0) {

			// Example: a 300x40 component reuses an existing 400x50 image, while a 450x40 one
			// allocates a new 450x40 image.
			if(bi == null || newSize.width > bi.getWidth() ||
			   newSize.height > bi.getHeight())
				bi = new BufferedImage((int)newSize.getWidth(), (int) newSize.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.createGraphics();
			update(g);
		}
	}

	
    /**
     * Does not call the superclass, so the listener receives only the events this class fires
     * itself, and a second call replaces the first listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
    	this.pcl = pcl;
    }
	/**
	 * Finds the pane for an alignment by comparing each RotatedJTextPane's hAlign with the AWT
	 * alignment constant (left 0.0, center 0.5, right 1.0). If none matches and the entry is not
	 * composite, the first pane found is used, so a single-pane entry answers for every id; a
	 * composite entry gets null for a side with no pane.
	 */
	private RotatedJTextPane getTextPane(int loc) {
		float alignmentX = Component.CENTER_ALIGNMENT;

		switch (loc) {
		case LEFT:
			alignmentX = Component.LEFT_ALIGNMENT;
			break;
		case RIGHT:
			alignmentX = Component.RIGHT_ALIGNMENT;
			break;
		default:
			alignmentX = Component.CENTER_ALIGNMENT;
			break;
		}
		RotatedJTextPane textPane = null;
		
		Component[] comps = getComponents();
		
		ArrayList list = new ArrayList();
		if (comps != null) {
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof RotatedJTextPane) {
					if (((RotatedJTextPane) comps[i]).getHAlign() == alignmentX) {
						textPane = (RotatedJTextPane) comps[i];
						break;
					}
					list.add(comps[i]);
				}
			}
		}
		if (textPane == null && list.size() > 0 && !composite) {
			textPane = (RotatedJTextPane) list.get(0);
		}
		return textPane;
	}

	/**
	 * Reloads only one pane; MY_NONE falls through to a full relayout. The other panes' items are
	 * detached from elem during the load so EntryConcatParser.load sees only this pane's items,
	 * then appended back, which moves them after this pane's items in document order. The other
	 * panes' components stay in place.
	 */
	private void _update(int paneID) {
		if (paneID == MY_NONE) {
			_update();
			return;
		}
        dirty = true;
        RotatedJTextPane textPane = getTextPane(paneID);
        if (textPane != null)
                remove(textPane);

        // detach the other panes so only this pane gets reloaded
        for (int i = 0; i < 3; i++) {
                if (i != paneID) {
                        for (int j = 0; j < entryElems[i].size(); j++)
                                elem.removeChild((Element) entryElems[i].get(j));
                }
        }
        // alignY is captured once, on the first single-pane reload, and reapplied after each such
        // load of a TEXT entry.
        if (alignY == -1.0f)
				alignY = getAlignmentY();
        // The JVM default locale is switched to the session locale only while the entry is parsed
        // and reset to the system locale right after.
        Locale.setDefault(graph.getSasSessionLocale());
        graph.resetStaticFields();
        setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        EntryConcatParser.load(graph, elem, this,
                        graph.getContainerFromSGElement(this),SGTYPES[type]);
			StatGraph.addDefaultOuterPad(elem,this);
        Locale.setDefault(StatGraph.systemLocale);
        if (type == TEXT)
		setAlignmentY(alignY);
        // Each of this component's mouse listeners is added to the rebuilt pane, and the stored
        // paintEnabled flag is applied to it.
        textPane = getTextPane(paneID);
        if (textPane != null) {
                MouseListener[] mi = getMouseListeners();
                for (int j = 0; j < mi.length; j++)
                        textPane.addMouseListener(mi[j]);
                textPane.setPaintEnabled(paintEnabled);
       }
        // Reattaching the detached items here restores the document before the full relayout.
        for (int i = 0; i < 3; i++) {
                if (i != paneID) {
                	for (int j = 0; j < entryElems[i].size(); j++)
                		elem.appendChild((Element) entryElems[i].get(j));
                }
        }
        _update();
	}


	/**
	 * True while the border follows the default; an explicit on or off from the setters or undo
	 * clears it.
	 */
	private boolean automaticBorder = true;
	/**
	 * Takes a display string: one starting with the automatic label selects automatic mode, one
	 * equal (ignoring case) to the on label turns the border on, anything else turns it off, and
	 * null also means automatic. The listener first receives a Border element holding the previous
	 * border attribute, absent if there was none.
	 */
	public void setBorderOn(String onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Border");
			if (elem.hasAttribute("border"))
				savedElem.setAttribute("border",elem.getAttribute("border"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		if (onOrOff != null) {
			if (onOrOff.startsWith(RB.getStringResource("automatic.txt"))) 
				onOrOff = "";
			else
				onOrOff = 
	(onOrOff.equalsIgnoreCase(RB.getStringResource("on.txt"))) ? "true" : "false";
		}
		else
			onOrOff = "";
		_setBorderOn(onOrOff);
		_update();
	}
	public void setBorderOn(boolean onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Border");
			if (elem.hasAttribute("border"))
				savedElem.setAttribute("border",elem.getAttribute("border"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		String value = onOrOff ? "true" : "false";
		_setBorderOn(value);
		_update();
	}

	/**
	 * Only the exact strings "true" and "false" are explicit; any other value, including "" and
	 * "auto", writes defaultBorder and returns to automatic mode. The border is then re-parsed
	 * into every pane.
	 */
	private void _setBorderOn(String onOrOff) {
		if (onOrOff.equals("true")) {
			onOrOff = "true";
			automaticBorder = false;
		}
		else if (onOrOff.equals("false")) {
			onOrOff = "false";
			automaticBorder = false;
		}
		else {
			onOrOff = defaultBorder;
			automaticBorder = true;
		}
		elem.setAttribute("border", onOrOff);
		_setBorder();
	}

	/**
	 * In automatic mode the label is the automatic format filled with on or off according to
	 * defaultLine; otherwise only a border attribute of exactly "true" reads as on.
	 */
	public String getBorderOn() {
		if (automaticBorder) {
			String value = defaultLine ? 
				RB.getStringResource("on.txt") :
				RB.getStringResource("off.txt");
			return Message.format(RB.getStringResource("automatic.fmt.txt"), value);
		}
		else {
			String borderOn = elem.getAttribute("border");
			if ("true".equals(borderOn))
				return RB.getStringResource("on.txt");
			else
				return RB.getStringResource("off.txt");
		}
	}

	public boolean isBorderOn() {
		if (automaticBorder)
			return defaultLine;
		String borderOn = elem.getAttribute("border");
		if ("true".equals(borderOn))
			return true;
		else
			return false;
	}
	/**
	 * True while background visibility follows defaultFill; set by _setBackgroundOn.
	 */
	private boolean automaticBackground = true;

	/**
	 * The opaque attribute is compared ignoring case, unlike the border attribute.
	 */
	public String getBackgroundOn() {
		if (automaticBackground) {
			String value = defaultFill ?
				RB.getStringResource("on.txt") :
				RB.getStringResource("off.txt");
			return Message.format(RB.getStringResource("automatic.fmt.txt"), value);
		}
		else if (elem.hasAttribute("opaque") && elem.getAttribute("opaque").equalsIgnoreCase("true"))
			return RB.getStringResource("on.txt");
		else
			return RB.getStringResource("off.txt");
	}

	public boolean isBackgroundOn() {
		if (automaticBackground) {
			return defaultFill;
		}
		else if (elem.hasAttribute("opaque") && elem.getAttribute("opaque").equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	/**
	 * Unlike setBorderOn(String), null maps to "", which _setBackgroundOn treats as off; only a
	 * string starting with the automatic label selects "auto". Repaints without a relayout.
	 */
	public void setBackgroundOn(String onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Opaque");
			if (elem.hasAttribute("opaque")) {
				savedElem.setAttribute("opaque", elem.getAttribute("opaque"));
			}

            listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		if (onOrOff != null) {
			if (onOrOff.startsWith(RB.getStringResource("automatic.txt"))) 
				onOrOff = "auto";
			else
				onOrOff = 
					(onOrOff.equalsIgnoreCase(RB.getStringResource("on.txt"))) ? "true" : "false";
		}
		else
			onOrOff = "";
		_setBackgroundOn(onOrOff);
		repaint();
	}

	public void setBackgroundOn(boolean onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Opaque");
			if (elem.hasAttribute("opaque")) {
				savedElem.setAttribute("opaque", elem.getAttribute("opaque"));
			}

            listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		String value = onOrOff ? "true" : "false";

		_setBackgroundOn(value);
		repaint();
	}

	/**
	 * "auto" takes defaultFill, "true" ignoring case is on, anything else off. Turning on sets
	 * opacity, writes opaque="true" even in automatic mode, and takes the color from the
	 * backgroundColor attribute, falling back to the Backfill fill of the background context;
	 * turning off clears opacity and the attribute.
	 */
	private void _setBackgroundOn(String value) {
		boolean on;

		if (value.equals("auto")) {
			on = defaultFill;
			automaticBackground = true;
		}
		else if (value.equalsIgnoreCase("true")) {
			on = true;
			automaticBackground = false;
		}
		else {
			on = false;
			automaticBackground = false;
		}

		if (on) {
			setOpaque(true);
			elem.setAttribute("opaque", "true");
			FillAttrs fillStyle = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fillStyle, "Backfill");
			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
			if (bgColor == null)
				bgColor = fillStyle.getColor();
			_setBackgroundColor(bgColor);
		}
		else {
			setOpaque(false);
			if (elem.hasAttribute("opaque"))
				elem.removeAttribute("opaque");
		}
	}

	/**
	 * Default fill: starts from the Backfill style of the background context, then uses the
	 * captured backgroundColor when there is one. A captured value containing ':' is split into a
	 * style element and attribute name and looked up in the graph style; otherwise it is read as
	 * an upper-cased color name. Without a captured value, a TEXT entry inside an SGGraphOverlay
	 * takes the overlay's default fill color and anything else the graph's default background.
	 */
	private FillAttrs _getDefaultBackground() {
		if (defaultBorderAttrs == null)
			createDefaultAttrs();
		FillAttrs fillStyle = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fillStyle, "Backfill");
		if (defaultBackgroundColor != null && defaultBackgroundColor.length() > 0) {

			Color color = null;

			if (defaultBackgroundColor.indexOf(":") >= 0) {

				String elementName = GraphStyle.parseStyleElementName(defaultBackgroundColor);
				String attrName = GraphStyle.parseStyleAttributeName(defaultBackgroundColor);

				if (elementName != null)
					color = GraphStyle.SAS2JavaColor(graph.style.getStyleAttribute(elementName, attrName));
			}
			else
				color = GraphStyle.SAS2JavaColor(defaultBackgroundColor.toUpperCase());
			if (color != null)
				fillStyle.setColor(color);
		}
		else {
			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)
				fillStyle.setColor((((SGGraphOverlay)getParent()).getDefaultFillColor()));
			else
				fillStyle.setColor(graph.graph.getDefaultBackgroundColor());
		}
		return fillStyle;

	}

	/**
	 * Null means revert to the default and is ignored until defaults have been captured. The
	 * listener first gets a BackgroundAttrs element with the old backgroundColor attribute, if
	 * any.
	 */
	public void setBackgroundColor(Color color) {
        if (color == null && defaultBorderAttrs == null) return;
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("BackgroundAttrs");
			if (elem.hasAttribute("backgroundColor"))
				savedElem.setAttribute("backgroundColor",
					elem.getAttribute("backgroundColor"));

            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		_setBackgroundColor(color);
		_update();
	}

	private void _setBackgroundColor(Color color) {
		if (defaultBorderAttrs == null)
			createDefaultAttrs();
		
		// Revert shows the color resolved by _getDefaultBackground and restores or removes the
		// attribute to match the captured value.
		if (color == null) {
			color = _getDefaultBackground().getColor();
			// Reverting writes the captured default color back; with no captured color the
			// attribute is removed.
			if (defaultBackgroundColor != null && defaultBackgroundColor.length() > 0) 
				elem.setAttribute("backgroundColor", defaultBackgroundColor);
			else
				elem.removeAttribute("backgroundColor");
		}
		else {
			// Example: Color(255,128,0) has getRGB 0xFFFF8000, whose hex string "ffff8000" loses
			// its two alpha digits to give "ff8000", stored as "CXff8000".
			String clr = "CX" +
				Integer.toHexString(color.getRGB()).substring(2);
			elem.setAttribute("backgroundColor", clr);
		}
		if (titleAttrs == null) return;
		// For a non-composite entry getTextPane returns the same pane for every index, so that
		// pane is updated up to three times. With a property listener the repaint is left to it;
		// otherwise validation and repaint happen here.
		for (int i = 0; i < 3; i++) {
		JTextPane textPane = getTextPane(i);
		if (textPane != null) {
			textPane.setBackground(color);
			invalidate();
			if (pcl != null)
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			else {
				validate();
				repaint();
				textPane.repaint();
			}
		}
		} 
	}

	/**
	 * Returns null when the resolved color equals the default, so callers can tell a default from
	 * an explicit choice. Transparent entries resolve from the backgroundColor attribute, then the
	 * background context fill, then the overlay's fill or background for TEXT in an
	 * SGGraphOverlay, then the graph background; those last two return directly without the
	 * default comparison.
	 */
	public Color getBackgroundColor() {
		Color color;
		if (this.isOpaque())
			color = getBackground();
		else {
			FillAttrs fillStyle = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fillStyle, "Backfill");
			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
			if (bgColor != null)
				color = bgColor;
			else if (elem.hasAttribute("backgroundAttrs"))
				color = fillStyle.getColor();
			else {
				if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay) {
					if (((SGGraphOverlay)getParent()).isFillOn())
						return ((SGGraphOverlay)getParent()).getFillColor();
					else
						return ((SGGraphOverlay)getParent()).getBackground();
				}
				return graph.graph.getBackgroundColor();
			}
		}
		if (color.getRGB() == this.getDefaultBackgroundColor().getRGB())
			return null;
		return color;
	}
	/**
	 * A negative pattern means revert and is ignored before defaults exist. The listener state
	 * holds the borderAttrs context name and a shallow clone of BorderAttrs, so only its
	 * attributes are saved.
	 */
	public void setBorderPattern(int patternName) {

        if (defaultBorderAttrs == null && patternName < 0) return; 

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("BorderAttrs");
			if (elem.hasAttribute("borderAttrs"))
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			if (borderAttrs != null)
				savedElem.appendChild((Element) borderAttrs.cloneNode(false));

            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		_setBorderPattern(patternName);
		repaint();
	}

	/**
	 * Creates a BorderAttrs child on demand. Revert copies the captured pattern or, when none was
	 * captured, removes the current one so the style default applies; the border is then re-parsed
	 * into every pane.
	 */
	private void _setBorderPattern(int pattern) {
		if (defaultBorderAttrs == null)
			createDefaultAttrs();
		if (borderAttrs == null) {
			borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(borderAttrs);
		}
		if (pattern < 0) {
			pattern = _getDefaultBorder().getLinePattern();
			if (defaultBorderAttrs.hasAttribute("pattern"))
				borderAttrs.setAttribute("pattern", defaultBorderAttrs.getAttribute("pattern"));
			else if (borderAttrs.hasAttribute("pattern"))
				borderAttrs.removeAttribute("pattern");
		}
		else
			borderAttrs.setAttribute("pattern", Integer.toString(pattern));
		_setBorder();
	}

	/**
	 * Effective border: the BorderLines style of the border context, overridden by BorderAttrs
	 * attributes. With a named border context that result is final; otherwise each of color,
	 * pattern and thickness missing from BorderAttrs comes from the parent SGGraphOverlay for TEXT
	 * entries, or from the graph.
	 */
	private LineAttrs _getBorderStyle() {

		LineAttrs borderStyle = null;
		borderStyle = new LineAttrs();

		GraphStyle.setDefaultLineStyle(graph, borderContext, borderStyle,
                                "BorderLines");
		if (borderAttrs != null)
			StatGraph.parseLineAttrs(graph, borderAttrs, borderStyle);

		if (borderContext != null && borderContext.length() > 0)
		{
			return borderStyle;
		}

		if (borderAttrs == null || !borderAttrs.hasAttribute("color")) {

			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)
				borderStyle.setColor((((SGGraphOverlay)getParent()).getLineColor()));
			else
				borderStyle.setColor(graph.graph.getBorderColor());
		}

		if (borderAttrs == null || !borderAttrs.hasAttribute("pattern")) {

			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)
				borderStyle.setLinePattern((((SGGraphOverlay)getParent()).getLinePattern()));
			else
				borderStyle.setLinePattern(graph.graph.getBorderPattern());
		}

		if (borderAttrs == null || !borderAttrs.hasAttribute("thickness")) {

			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)
		
				borderStyle.setWidth((((SGGraphOverlay)getParent()).getLineWidth()));
			else 
				borderStyle.setWidth(graph.graph.getBorderWidth());
		}

		return borderStyle;
	}
	/**
	 * Same resolution as _getBorderStyle but from the captured defaults and the overlay's or
	 * graph's default line settings; a non-empty defaultBorder returns the style result without
	 * those fallbacks.
	 */
	private LineAttrs _getDefaultBorder() {
		if (defaultBorderAttrs == null)
			createDefaultAttrs();

		LineAttrs ls = new LineAttrs();


		GraphStyle.setDefaultLineStyle(graph, borderContext, ls,
                                "BorderLines");
		StatGraph.parseLineAttrs(graph, defaultBorderAttrs, ls);
		if (defaultBorder != null && defaultBorder.length() > 0)
			return ls;

		if (!defaultBorderAttrs.hasAttribute("color")) {

			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)
				ls.setColor((((SGGraphOverlay)getParent()).getDefaultLineColor()));
			else
				ls.setColor(graph.graph.getDefaultBorderColor());
		}

		if (!defaultBorderAttrs.hasAttribute("pattern")) {

			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)

				ls.setLinePattern((((SGGraphOverlay)getParent()).getDefaultLinePattern()));
			else
				ls.setLinePattern(graph.graph.getDefaultBorderPattern());
		}


		if (!defaultBorderAttrs.hasAttribute("thickness")) {

			if (type == SGEntryText.TEXT && getParent() instanceof SGGraphOverlay)
				ls.setWidth(((SGGraphOverlay)getParent()).getDefaultLineWidth());
			else
				ls.setWidth(graph.graph.getDefaultBorderWidth());
		}
		return ls;
	}
	/**
	 * Returns -1 when the pattern equals the default from _getDefaultBorderStyle, which applies
	 * the captured attributes over the style context only.
	 */
	public int getBorderPattern() {
		int borderStyle = _getBorderStyle().getLinePattern();
		if (borderStyle == this.getDefaultBorderPattern()) return -1;
		return borderStyle;
	}
	/**
	 * Any negative width is ignored before defaults exist; _setBorderWidth treats only -1 as
	 * revert.
	 */
	public void setBorderWidth(int thickness) {

        if (thickness < 0 && defaultBorderAttrs == null) return;

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("BorderAttrs");
			if (elem.hasAttribute("borderAttrs"))
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			if (borderAttrs != null)
				savedElem.appendChild((Element) borderAttrs.cloneNode(false));

            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		_setBorderWidth(thickness);
		_update();
	}

	private void _setBorderWidth(int size) {
		if (defaultBorderAttrs == null)
			createDefaultAttrs();
		if (borderAttrs == null) {
			borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(borderAttrs);
		}
		// Revert copies the captured thickness or removes the attribute; an explicit width is
		// written with Double.toString, so 2 becomes "2.0".
		if (size == -1) {
			size = _getDefaultBorder().getWidth();
			if (defaultBorderAttrs.hasAttribute("thickness"))
				borderAttrs.setAttribute("thickness", defaultBorderAttrs.getAttribute("thickness"));
			else if (borderAttrs.hasAttribute("thickness"))
				borderAttrs.removeAttribute("thickness");
		}
		else
			borderAttrs.setAttribute("thickness", Double.toString(size));
		_setBorder();
	}

	/**
	 * Re-parses border options from the element for each of the three pane indexes; a composite
	 * side without a pane yields null, and a single-pane entry yields the same pane each time.
	 */
	private void _setBorder() {
		for (int i = 0; i <= 2; i++) {
			JTextPane textPane = getTextPane(i);
			StatGraph.parseBorderOpts(graph, textPane, elem, null);
		} 
	}

	/**
	 * -1 means the width matches the default.
	 */
	public int getBorderWidth() {
		int width = _getBorderStyle().getWidth();
		if (width == this.getDefaultBorderWidth()) return -1;
		return width;

	}
	/**
	 * Null means no color or the default color.
	 */
	public Color getBorderColor() {
		Color color = _getBorderStyle().getColor();

		if (color == null || color.equals(this.getDefaultBorderColor()))

			return null;
		return color;
	}
	/**
	 * Null means revert and is ignored before defaults exist; the listener gets the same
	 * BorderAttrs snapshot as setBorderPattern.
	 */
	public void setBorderColor(Color color) {
        if ((defaultBorderAttrs == null && color == null)) return;

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("BorderAttrs");
			if (elem.hasAttribute("borderAttrs"))
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			if (borderAttrs != null)
				savedElem.appendChild((Element) borderAttrs.cloneNode(false));

            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		_setBorderColor(color);
		repaint();
	}

	/**
	 * Revert copies the captured color or removes the attribute; an explicit color is stored as CX
	 * plus six hex digits, as in _setBackgroundColor.
	 */
	private void _setBorderColor(Color color) {
		if (defaultBorderAttrs == null)
			createDefaultAttrs();
		if (borderAttrs == null) {
			borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(borderAttrs);
		}
		if (color == null) {
			color = _getDefaultBorder().getColor();
			if (defaultBorderAttrs.hasAttribute("color"))
				borderAttrs.setAttribute("color", defaultBorderAttrs.getAttribute("color"));
			else if (borderAttrs.hasAttribute("color"))
				borderAttrs.removeAttribute("color");
		}
		else {
			String clr = "CX" +
				Integer.toHexString(color.getRGB()).substring(2);
			borderAttrs.setAttribute("color", clr);
		}
		_setBorder();
	}

	/**
	 * Applies color, width and pattern in that order, each re-parsing the border, then relays out
	 * once. The values come straight from mi, so a null color, a -1 width or a negative pattern
	 * reverts that part. The snapshot uses the BorderAttrs child looked up fresh from the element.
	 */
	public void setBorderStyle(LineInterface mi) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("BorderAttrs");
			if (elem.hasAttribute("borderAttrs"))
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			Element ba = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
			if (ba != null)
				savedElem.appendChild((Element) ba.cloneNode(false));

            listener.actionPerformed(new SGActionEvent(this, savedElem));
         }       
			
		_setBorderColor(mi.getLineColor());
		_setBorderWidth(mi.getLineWidth());
		_setBorderPattern(mi.getLinePattern());
		_update();
	}

	/**
	 * While showing, the selected pane's bounds are returned relative to this component with width
	 * trimmed to the pane's preferred width. Without a selection, the trimmed bounds of all text
	 * panes are united (or this component's own bounds used if none) and shifted by this
	 * component's location and each ancestor's location up to and including graph.rootPanel, which
	 * must be an ancestor for the loop to end.
	 */
	public Rectangle getBounds() {
		// get my current bounds, since the graph might
		// have been resized, because of change in panel layout, etc.
		if (isShowing()) {
			if (selectedPane != -1) {
				JTextPane textPane = getTextPane(selectedPane);
				if (textPane != null) {
					Rectangle b = textPane.getBounds();
					Dimension ps = textPane.getPreferredSize();
					if (ps.width < b.width)
						b.width = ps.width;
					return b;
				}
			}
			Rectangle b = null;

			int x = 0;
			int y = 0;

            // we don't want preferred size bounds
            // for component, we only need the width for JTextPane
            // for the real scenario.
			Component[] c = getComponents();
			
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof JTextPane) {
					Rectangle cb = c[i].getBounds();
					Dimension ps = c[i].getPreferredSize();
					if (ps.width < cb.width)
						cb.width = ps.width;
					if (b == null) b = cb;
					else b = b.union(cb);
				}
			}
			if (b == null)
				b = super.getBounds();
			// Example: pane union at x 5, this component at x 10, its parent at x 100 and
			// rootPanel at x 0 give x = 5 + 10 + 100 + 0 = 115.
			Point p = this.getLocation();
			x = b.x + p.x;
			y = b.y + p.y;

			Container parent = this;
			do {

				parent = parent.getParent();
				p = parent.getLocation();
				x += p.x;
				y += p.y;
			} while (parent != graph.rootPanel);
			

			return new Rectangle(x, y, b.width, b.height);
		}
		return super.getBounds();
	}

	/**
	 * Insets of the selected pane while showing, otherwise this component's own insets.
	 */
	public Insets getBorderInsets() {

            if (isShowing() && selectedPane != -1)
            {
                JTextPane textPane = getTextPane(selectedPane);
                if (textPane != null)
                    return textPane.getInsets();
            }
            return super.getInsets();
	}
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
	}
	
	public void setSize(int w, int h) {
		super.setSize(w,h);
	}
	
	/**
	 * Wrapping entries (policy 0) are shrunk to zero size with their text panes, and resetting
	 * makes the next getPreferredSize measure against the parent's width; other policies rebuild
	 * all panes.
	 */
	public void reset() {
		if (defaultTextFitPolicy != 0)
             resetComp();
        else {
        	setSize(0,0);
        	Component[] c = getComponents();
        	for (int i=0;i < c.length; i++) {
        		if (c[i] instanceof JTextPane) {
        			c[i].setSize(0,0);
        			c[i].invalidate();
        		}
        	}
        	resetting = true;
        	invalidate();
        }
	}

	public Object getElementID() {
		return name;
	}
	/**
	 * One-shot flag consumed by getPreferredSize.
	 */
	private boolean resetting = false;
	/**
	 * Full rebuild: drops every child, reloads all panes under the session locale, gives each new
	 * child this component's mouse listeners and marks resetting.
	 */
	private void resetComp() {

        removeAll();
        setSize(0,0);

        graph.resetStaticFields();
        Locale.setDefault(graph.getSasSessionLocale());
        EntryConcatParser.load(graph, elem, this, graph.getContainerFromSGElement(this),SGTYPES[type]);
			StatGraph.addDefaultOuterPad(elem,this);
        Locale.setDefault(StatGraph.systemLocale);
        MouseListener[] mi = getMouseListeners();
        Component[] c = getComponents();
        for (int i=0;i < c.length;i++) {
        	for (int j = 0; j < mi.length; j++)                                 
        		c[i].addMouseListener(mi[j]); 
        }
        resetting = true;
        invalidate();
	}

	/**
	 * Vertical scale of the transform used in the last paint; getRichText passes it to
	 * Util.getRichText.
	 */
	private double fontScale=1.0;
        public void paint(Graphics g) {
		super.paint(g);
    	    fontScale = ((Graphics2D) g).getTransform().getScaleY();
	}
	/**
	 * Custom sizing applies only to titles and footnotes, and only while graph.paintChildren is
	 * false; otherwise the superclass answer is used. The available width is this component's
	 * width, or the parent's while resetting or still unsized, capped at graph.size.width.
	 */
	public Dimension getPreferredSize() {
		if (type != SGEntryText.TEXT && 
				!graph.paintChildren) {
         int curWidth = getWidth();
         Dimension d = super.getPreferredSize();
         Container cc = getParent();
         
         // resetting is cleared here, so the parent's width is used only once after a reset.
         if (cc != null && (resetting || curWidth == 0) ) {
          curWidth = cc.getWidth();
          resetting = false;
         }
         if (graph != null) {
        	 curWidth = Math.min(curWidth,graph.size.width);
         }
			 boolean wrap = defaultTextFitPolicy == 0; 

			// Wrapping: when the available width is below the preferred width, each text pane
			// wider than it is resized to that width so its preferred height reflects wrapped
			// lines, and the entry's height grows to the tallest pane. Example: available 300 and
			// a pane preferring 500 gives setSize(300, h) and a new, taller preferred height.
			if (wrap &&
					curWidth != 0 && curWidth < d.width) {
        	 
				Component[] c = getComponents();
				for (int i=0;i < c.length; i++) {
					if (c[i] instanceof RotatedJTextPane) {
						Rectangle r = c[i].getBounds();
						boolean invalid = false;
						Dimension cp = c[i].getPreferredSize();
						if (cp.width > curWidth) {
							((RotatedJTextPane)c[i]).setSize(curWidth,d.height);
							cp = c[i].getPreferredSize();
							invalid = true;
						}
						d.height = Math.max(d.height,cp.height);
						if (r.height < cp.height) {
							((RotatedJTextPane)c[i]).setSize(curWidth,d.height);
							invalid = true;
						}
						if(invalid)
							c[i].invalidate();
					}
				}
			}
			// For non-wrapping policies, a carriage return in any pane's text halves the height
			// once, e.g. 40 becomes 20; text read failures are ignored.
			int ht = (int) d.getHeight();
        	 for (int i=0; i<3;i++) {
        		 if (entryElems[i].size() != 0) {
        		 	JTextPane textPane = getTextPane(i);
        		 	if (textPane != null && !wrap) {
        		 		Document doc = textPane.getDocument();
        		 		try {
        		 			if (doc.getText(0,doc.getLength()).indexOf('\r') != -1) {
        		 				ht = ht / 2;
        		 				break;
        		 			}
        		 		}
        		 		catch (Exception e) {}	
                    }
				}
			}
			// Width: in a trellis with more than one column the natural width is kept; with a
			// selection, a composite entry keeps its natural width and a single-pane entry spans
			// the nearest GridPanel or BaseStatGraphPanel ancestor, or 1000 if none; otherwise the
			// parent's width is used when wider and the entry is not composite.
			Container parent = getParent();
			if (parent != null && parent instanceof SGTrellisPlot &&
				(((TrellisLayout)((SGTrellisPlot) parent).getLayout()).getGridColumns() > 1)) {
				return new Dimension(d.width, ht);
			}
   			if (selectedPane != -1) {
                JTextPane textPane = getTextPane(selectedPane);
                if (textPane == null)
                    return super.getPreferredSize();
				// for a composite entry, always return the actual preferred size.
				if (composite) return new Dimension(d.width,ht);
				Container c = parent;
				while (c != null && !(c instanceof GridPanel) &&
					!(c instanceof BaseStatGraphPanel) )
					c = c.getParent();
				if (c != null)
					return new Dimension(c.getWidth(), ht);
                return new Dimension(1000, ht);
			}
   			if (parent != null) {
				Rectangle r = parent.getBounds();
				if (r.width > d.width && !composite) {
					return new Dimension(r.width, ht);
				}
			}
			return new Dimension(d.width, ht);
		}
		return super.getPreferredSize();
	}

    /**
     * Composite non-wrapping entries may stretch to 1000 wide. Inside a GridPanel the width is the
     * sum of the grid columns this component spans; example gridx 1, gridwidth 2 and column widths
     * 50, 80, 120 give 200. Elsewhere the parent's width is used. A width of 0 falls back to the
     * superclass; otherwise the height limit is 1000.
     */
    public Dimension getMaximumSize() {
		if (composite && (defaultTextFitPolicy != 0)) {
			Dimension d = getPreferredSize();
			return new Dimension(1000,d.height);
		}
        Container parent = getParent();
        int width = 0;
        if (parent instanceof GridPanel) {
            GridPanel gp = (GridPanel) parent;
            GridBagLayout layout = (GridBagLayout) gp.getLayout();
            int[][] dd = layout.getLayoutDimensions();
            GridBagConstraints gbc = layout.getConstraints(this);
            width = dd[0][gbc.gridx];
            for (int i = 1; i < gbc.gridwidth; i++)
                width += dd[0][gbc.gridx + i];
        }
        else
            width = getParent().getSize().width;
        if (width == 0) return super.getMaximumSize();
        return new Dimension(width, 1000);

    }

        /**
         * Hits only text panes; a point on empty space, where getComponentAt answers with this
         * container itself or null, is not a hit.
         */
        public boolean contains(Point p) {
                Component comp = getComponentAt(p.x, p.y);
                return comp instanceof RotatedJTextPane;
        }

        public boolean isSelected() {
		return selectedPane != -1;
        }

        /**
         * Maps the pane under the point to its index by hAlign: 0.0 left, 1.0 right, anything else
         * center. Selecting replaces the selection; deselecting clears it only when that pane was
         * selected. Nothing happens, not even a repaint, when the point misses every pane.
         */
        public void setSelected(int x, int y, boolean selected) {
		int index = -1;
                Component comp = getComponentAt(x, y);
                if (comp instanceof RotatedJTextPane) {
                	double align = ((RotatedJTextPane)comp).getHAlign();
                	if (align == 0.0)  index = 0;
                	else if (align == 1.0) index = 2;
                	else index = 1;
                	if (selected)
				selectedPane = index;
                	else if (!selected && selectedPane == index)
				selectedPane = -1;
			if (pcl != null)
				pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
                	else
                		repaint();
        }
        }
	
        /**
         * Deselecting clears the selection. Selecting hit-tests the last known position and, if
         * that misses, picks the first non-empty pane in the order center, left, right. The
         * listener is told to repaint either way, with no direct repaint when there is no
         * listener.
         */
        public void setSelected(boolean selected) {
		if (!selected && selectedPane != -1) 
			selectedPane = -1;
		else if (selected)  {
			setSelected(posx,posy,selected);
			if (selectedPane == -1){
				if (entryElems[CENTER].size() > 0)
					selectedPane = CENTER;
				else if (entryElems[LEFT].size() > 0)
					selectedPane = LEFT;
				else if (entryElems[RIGHT].size() > 0)
					selectedPane = RIGHT;
			}
		}
        if (pcl != null)
        	pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
	}
    /**
     * Returns 0 for center or no selection, 2 for left, 4 for right, and -1 for a non-composite
     * TEXT entry in a multi-column trellis whose preferred width reaches its current width.
     */
    public int getAlignment() {
		if (!composite) {
			Container parent = getParent();
			if (type == SGEntryText.TEXT && parent instanceof SGTrellisPlot &&
				(((TrellisLayout)((SGTrellisPlot) parent).getLayout()).getGridColumns() > 1) && getPreferredSize().width >= this.getWidth()) {
				return -1; // no alignment constraints if dimension meets or exceeds width of panels.
			}
		}
		// 0 = center, 2 = left, 4 = right
		if (selectedPane == MY_NONE || selectedPane == CENTER) return 0;
		if (selectedPane == LEFT) return 2;
		return 4;
	}

    /**
     * With no selection, first picks a pane: the one at the requested alignment if it has items,
     * else center, else the remaining side. Example: setAlignment(2) on an entry with only center
     * items selects CENTER, then tries to move it left. Codes other than 0, 2 and 4 leave nothing
     * selected and change nothing.
     */
    public void setAlignment(int align) {
		if (selectedPane == MY_NONE) {
			switch(align) {
				case 0: 
					if (entryElems[CENTER].size() > 0)
						selectedPane = CENTER;
					else if (entryElems[LEFT].size() > 0)
						selectedPane = LEFT;
					else
						selectedPane = RIGHT;
					break;
				case 2: 
					if (entryElems[LEFT].size() > 0)
						selectedPane = LEFT;
					else if (entryElems[CENTER].size() > 0)
						selectedPane = CENTER;
					else
						selectedPane = RIGHT;
					break;
				case 4: 
					if (entryElems[RIGHT].size() > 0)
						selectedPane = RIGHT;
					else if (entryElems[CENTER].size() > 0)
						selectedPane = CENTER;
					else
						selectedPane = LEFT;
					break;
			}
		}
		setAlignment(align, selectedPane);
    }
    /**
     * Moves a pane's items to another alignment slot. Nothing happens when the slot is the same or
     * already has items, or the pane has no component. The listener gets an Align element with
     * paneID set to the target and hAlign to the source, the layout _undoAlignment reads. Each
     * item's hAlign is rewritten, the selection follows the moved pane, and only the target pane
     * is rebuilt.
     */
    public void setAlignment(int align, int paneID) {
       if (paneID == MY_NONE) return;
       if (defaultBorderAttrs == null)
			createDefaultAttrs();
       RotatedJTextPane textPane = getTextPane(paneID);
       if (textPane == null) return;
       // get new alignment for paneID
       int newIndex;
       if (align == 2)
		newIndex = LEFT;
       else if (align == 4)
		newIndex = RIGHT;
       else
	   newIndex = CENTER;

       if ((newIndex == paneID) || (entryElems[newIndex].size() > 0)) return;
       if (listener != null) {
			Element ae = elem.getOwnerDocument().createElement("Align");
			ae.setAttribute("paneID",Integer.toString(newIndex));
			ae.setAttribute("hAlign",Integer.toString(paneID));
            listener.actionPerformed(new SGActionEvent(this, ae));
      }       
			
	   entryElems[newIndex] = entryElems[paneID];
	   String halign;
	   switch(newIndex) {
	      case LEFT: halign = "left"; break;
	      case RIGHT: halign = "right"; break;
	      default: halign = "center"; break;
		}
	   for (int i=0; i < entryElems[newIndex].size();i++) {
			Element ei = (Element) entryElems[newIndex].get(i);
			ei.setAttribute("hAlign", halign);
		}
	   entryElems[paneID] = new ArrayList();
	   if (selectedPane == paneID)
	   		selectedPane = newIndex;
	   
       remove(textPane);
       _update(newIndex);

    }       
    /**
     * With a selection, re-hit-tests so the selection moves to the pane under the new point; a
     * point over no pane leaves it unchanged.
     */
    public void setCurrentPosition(int x, int y) {
			posx = x;
			posy = y;
			if (selectedPane != -1)
				setSelected(x,y,true);
	}
    /**
     * Used by undo's show and hide. The listener state records the inverse flag, visible="false"
     * when showing. With a selection only that pane's items are flagged; showing rebuilds it,
     * hiding clears the selection. Without one, every item is flagged, all panes are rebuilt, and
     * panes whose first item carries a visible value other than "true" are removed again.
     */
    private void _setVisible(boolean show) {
		
		if (listener != null) {
			Element clone = elem.getOwnerDocument().createElement("Visible");
			clone.setAttribute("paneID",Integer.toString(selectedPane));
			clone.setAttribute("visible", show ? "false":"true" );
            listener.actionPerformed(new SGActionEvent(this, clone));
         }       
			
		if (selectedPane != -1) {
			JTextPane textPane = getTextPane(selectedPane);
			if (textPane != null)
				remove(textPane);
			if (entryElems[selectedPane].size() != 0) {
				for (int i = 0; i < entryElems[selectedPane].size();i++) {
					if (show) 
						((Element)entryElems[selectedPane].get(i)).removeAttribute("visible");
					else
						((Element)entryElems[selectedPane].get(i)).setAttribute("visible", "false");
				}
			}
				
			if (show) {
				_update(selectedPane);
			}
			else {
				selectedPane = -1;
				_update();
			}
			return;
		}
		for (int i=0; i<=2;i++) {
			if (entryElems[i].size() != 0) {
				for (int j = 0; j < entryElems[i].size();j++) {
					if (show) 
						((Element)entryElems[i].get(j)).removeAttribute("visible");
					else
						((Element)entryElems[i].get(j)).setAttribute("visible", "false");
				}
			}
		}
		removeAll();
		graph.resetStaticFields();
		EntryConcatParser.load(graph, elem, this, graph.getContainerFromSGElement(this),SGTYPES[type]);
		StatGraph.addDefaultOuterPad(elem,this);
		MouseListener[] mi = getMouseListeners();
		Component[] cc = getComponents();
		for (int i=0;i < cc.length;i++) {
			for (int j = 0; j < mi.length; j++)
				cc[i].addMouseListener(mi[j]);
		}
		for (int i=0; i<=2;i++) {
			if (entryElems[i].size() != 0  && 
				((Element)entryElems[i].get(0)).hasAttribute("visible") && 
				!"true".equalsIgnoreCase (((Element)entryElems[i].get(0)).getAttribute("visible"))) {
			        JTextPane textPane = getTextPane(i);
			        if (textPane != null)
					remove(textPane);
			}
		}
		_update();

	}
    /**
     * A pane counts as visible when its first item has no visible attribute or exactly "true";
     * empty panes report false.
     */
    public boolean[] areVisible() {
	// returns visibility flags for three panes of entry.
	boolean[] visible = {false, false, false};
	Element ei;
	for (int i=0; i<=2;i++) {
		if (entryElems[i].size() != 0) {
			ei = ((Element)entryElems[i].get(0));
			if (!ei.hasAttribute("visible") || "true".equals(ei.getAttribute("visible")))
				visible[i] = true;
		}
	}
	return visible;
    }
    /**
     * Shows or hides one pane without notifying the listener. Showing rebuilds that pane; hiding
     * relays out only when the hidden pane was selected, which also clears the selection.
     */
    public void setVisible(int paneID, boolean show) {
		if (entryElems[paneID].size() == 0) return;
		JTextPane textPane = getTextPane(paneID);
		if (textPane != null)
			remove(textPane);
		if (entryElems[paneID].size() != 0) {
			for (int i = 0; i < entryElems[paneID].size();i++) {
				if (show) 
					((Element)entryElems[paneID].get(i)).removeAttribute("visible");
				else
					((Element)entryElems[paneID].get(i)).setAttribute("visible", "false");
			}
		}
				
		if (show) {
			_update(paneID);
		}
		else if (selectedPane == paneID) {	
			selectedPane = -1;
			_update();
		}

	}
    /**
     * Detached elements are ignored. Clears the selection, gives the listener a deep copy of the
     * whole element, flags every item and removes every pane; when showing, all panes are reloaded
     * and given the mouse listeners.
     */
    public void setAllVisible(boolean show)
	{
			
		if (elem.getParentNode() == null)
			return;
		selectedPane = -1;
		if (listener != null)
            listener.actionPerformed(new SGActionEvent(this, getState()));
		for (int i=0; i<=2;i++) {
			if (entryElems[i].size() != 0) {
				for (int j = 0; j < entryElems[i].size();j++) {
					if (show) 
						((Element)entryElems[i].get(j)).removeAttribute("visible");
					else
						((Element)entryElems[i].get(j)).setAttribute("visible", "false");
				}
				JTextPane textPane = getTextPane(i);
				if (textPane != null)
					remove(textPane);
			}
		}

		if (show) {
			for (int i=0; i<3;i++) { // remove components (RichTextPane)
				JTextPane textPane = getTextPane(i);
				if (textPane != null)
					remove(textPane);
			}
			graph.resetStaticFields();
			EntryConcatParser.load(graph, elem, this, graph.getContainerFromSGElement(this),SGTYPES[type]);
			StatGraph.addDefaultOuterPad(elem,this);
			MouseListener[] mi = getMouseListeners();
			Component[] c = getComponents();
			for (int i=0;i < c.length;i++) {
				for (int j = 0; j < mi.length; j++)
					c[i].addMouseListener(mi[j]);
			}
		}
		_update();
	}
	/**
	 * Removes the panes whose first item is flagged exactly "false".
	 */
	public void loadVisibleFlag() {
		Element ei;
		for (int i=0; i<=2;i++) {
			if (entryElems[i].size() != 0) {
				ei = ((Element)entryElems[i].get(0));
		
				if (ei.hasAttribute("visible") && 
						"false".equals(ei.getAttribute("visible"))) {
					JTextPane textPane = getTextPane(i);
					if (textPane != null)
						remove(textPane);
				}
			}
		}
	}

    /**
     * Visibility also depends on the document: detached or hidden components report false. With a
     * selection, the selected pane decides (an empty one counts as visible); otherwise at least
     * one non-empty pane must be unflagged or flagged "true".
     */
    public boolean isVisible()
	{
		if (getParent() == null) return false;
		if (!super.isVisible()) return false;
		if (selectedPane != -1) {
			if (entryElems[selectedPane].size() > 0) {
				Element ei = ((Element)entryElems[selectedPane].get(0));
				if (ei.hasAttribute("visible") && 
					"false".equals(ei.getAttribute("visible"))) { // => not visible
					return false;
				}
			}
			return true;
		}
		for (int i=0; i<=2;i++) {
			if (entryElems[i].size() != 0) {
				Element ei = ((Element)entryElems[i].get(0));
				if (!ei.hasAttribute("visible") ||
						"true".equals(ei.getAttribute("visible")))
					return true; // at least one component is visible
			}
		}
		return false;
	}
	/**
	 * False as soon as a non-empty pane's first item is flagged exactly "false".
	 */
	public boolean isAllComponentVisible() {
		for (int i=0; i<=2;i++) {
			if (entryElems[i].size() != 0) {
				Element ei = (Element)entryElems[i].get(0);
				if (ei.hasAttribute("visible") &&
					"false".equals(ei.getAttribute("visible")))
					return false; // at least one component is not visible
			}
		}
		return true;
	}
    
    /**
     * Applies an undo state and returns its reverse, which can be passed back to redo. Element
     * states are dispatched by tag; string states are the commands "delete:N", "insert:N", "show"
     * and "hide", where N is the pane digit. Any other state returns null.
     */
    public Object undo(Object state)
	{
		Element elem, savedElem;
		String command, tag, revcmd = "";
		if (state instanceof Element) {
			elem = (Element) state;
			savedElem = null;
			tag = elem.getTagName();
			if (tag.equals("Visible")) {
				savedElem = (Element) _undoVisible(elem);
			}
			else if (tag.equals("Text")) return _undoText(elem);
			else if (tag.equals("Position")) savedElem = _undoPosition(elem);
			else if (tag.equals("Align")) savedElem = _undoAlignment(elem);
		    else if("Border".equals(tag)) {
			// Applies only when the current element has a border attribute. The saved element then
			// carries "auto" when the border was automatic, which _setBorderOn maps back to
			// automatic; a Border state without a border attribute reads as "" and also restores
			// automatic mode.
			String oldValue = automaticBorder ? "auto": this.elem.getAttribute("border");
			if (this.elem.hasAttribute("border")) {
				String newValue = elem.getAttribute("border");
				_setBorderOn(newValue);
				elem.setAttribute("border", oldValue);
				savedElem = elem;
			}
		    }
		    else if("BorderAttrs".equals(tag)) {
			// The reverse state is captured before the incoming BorderAttrs replaces the current
			// one.
			savedElem = this.elem.getOwnerDocument().createElement("BorderAttrs");
			if (this.elem.hasAttribute("borderAttrs")) {
				savedElem.setAttribute("borderAttrs",this.elem.getAttribute("borderAttrs"));
			}
			if (borderAttrs != null) {
				savedElem.appendChild(borderAttrs.cloneNode(false));
			}
			_setBorderProperties(elem);
		    }
            else if ("BackgroundAttrs".equals(tag)) {
    			// The reverse state holds the current backgroundAttrs context name and a shallow
    			// BackgroundAttrs clone; only backgroundColor is applied from the incoming state.
    			savedElem = this.elem.getOwnerDocument().createElement("BackgroundAttrs");
   			
    			if (elem.hasAttribute("backgroundAttrs")) 
    				savedElem.setAttribute("backgroundAttrs", this.elem.getAttribute("backgroundAttrs"));
                Element ba = StatGraph.getOptionAttrsElement(this.elem, "BackgroundAttrs");
                if (ba != null)
 	               savedElem.appendChild(ba.cloneNode(false));
	
				_setBackgroundProperties(elem);
            }
            else if ("Opaque".equals(tag)) {
	   		// The state's opaque value is applied; an absent value reads as "" and turns the
	   		// background off. Automatic mode is recorded in the reverse state as
	   		// background="auto".
	   		savedElem = this.elem.getOwnerDocument().createElement("Opaque");
	   		
        	if (this.automaticBackground)
				savedElem.setAttribute("background", "auto");
			if (elem.hasAttribute("opaque")) {
				savedElem.setAttribute("opaque", elem.getAttribute("opaque"));
			}

			String newValue = elem.getAttribute("opaque");
			_setBackgroundOn(newValue);
            }
			else { // fullblown text change
				// Full replacement: the incoming element takes this element's place in the
				// document and in the graph's lookup maps, items are re-sorted and all panes
				// rebuilt. The current element must have a parent.
				savedElem = getState();
				this.elem.getParentNode().replaceChild(elem, this.elem);
				graph.addElementObjectPair(elem, this);
				graph.addSGElementElementPair(this, elem);
				this.elem = elem;
				entryElems[0].clear();
				entryElems[1].clear();
				entryElems[2].clear();
				_setElemsList(elem);

				removeAll();
				graph.resetStaticFields();
				EntryConcatParser.load(graph, elem, this, graph.getContainerFromSGElement(this),SGTYPES[type]);
				StatGraph.addDefaultOuterPad(elem,this);
				MouseListener[] mi = getMouseListeners();
				Component[] c = getComponents();
				for (int i=0;i < c.length;i++) {
					for (int j = 0; j < mi.length; j++)
						c[i].addMouseListener(mi[j]);
				}
			}
				
			// Text states returned earlier with their own rebuild; a null reverse state skips the
			// relayout.
			if (savedElem != null) _update();
			return(savedElem);
        }
		if (state instanceof String) {
			command = (String) state;
			JTextPane pane;
			// charAt(7) is the digit after "delete:" or "insert:"; 0 and 2 select left and right,
			// any other character center.
			if (command.startsWith("delete")) {
				int align;
				if (command.charAt(7) == '0') {
					align = 0;
					revcmd = "insert:0";
				}
				else if (command.charAt(7) == '2') {
					align = 2;
					revcmd = "insert:2";
				}
				else {
					align = 1;
					revcmd = "insert:1";
				}

				// Deleting detaches the pane's items from the document and sets them aside in
				// removedEntries for the matching insert.
				for (int i = 0; i < entryElems[align].size();i++)
					this.elem.removeChild((Element) entryElems[align].get(i));
				removedEntries[align] = entryElems[align];
				entryElems[align] = new ArrayList();
				pane = getTextPane(align);
				if (pane != null)
					remove(pane);
			}
			else if (command.startsWith("insert")) {
				int align;
				if (command.charAt(7) == '0') {
					align = 0;
					revcmd = "delete:0";
				}
				else if (command.charAt(7) == '2') {
					align = 2;
					revcmd = "delete:2";
				}
				else {
					align = 1;
					revcmd = "delete:1";
				}

				// Insert restores the set-aside list if any, appends its items to the end of the
				// element and rebuilds that pane.
				if (removedEntries[align] != null) 
					entryElems[align] = removedEntries[align];
				for (int i = 0; i < entryElems[align].size();i++)
					this.elem.appendChild((Element) entryElems[align].get(i));

				_update(align);
			}
			else if (command.startsWith("show")) {
				revcmd = "hide";
				_setVisible(true);
			}
			else if (command.startsWith("hide")) {
				revcmd = "show";
				_setVisible(false);
			}
			// Every string command ends with a full relayout and returns revcmd, which stays empty
			// for an unknown command.
			_update();
			return revcmd; 
		}
		return null;
	}

        /**
         * Reads paneID as the pane's current slot and hAlign as the slot to move it to, then swaps
         * the two attributes so the returned element moves it back. Example: paneID 0, hAlign 1
         * moves the left items to center and returns paneID 1, hAlign 0.
         */
        private Element _undoAlignment(Element ee) {
		int paneID = Integer.parseInt(ee.getAttribute("paneID"));
		if (entryElems[paneID] == null) return null;
		int newalign = Integer.parseInt(ee.getAttribute("hAlign"));

		ee.setAttribute("hAlign", Integer.toString(paneID));
		ee.setAttribute("paneID", Integer.toString(newalign));
		Element ei;
		RotatedJTextPane textPane = getTextPane(paneID);
		entryElems[newalign] = entryElems[paneID];
		entryElems[paneID] = new ArrayList();
	   	String halign;
	   	switch(newalign) {
	      case LEFT: halign = "left"; break;
	      case RIGHT: halign = "right"; break;
	      default: halign = "center"; break;
		}
	    for (int i=0; i < entryElems[newalign].size();i++) {
			ei = (Element) entryElems[newalign].get(i);
			ei.setAttribute("hAlign", halign);
		}
		
		remove(textPane);
		_update(newalign);

		return ee;
                                        
	}
        /**
         * Swaps the stored cursor position with the one in the state, so the returned element
         * restores the current position.
         */
        private Element _undoPosition(Element ta) {
		int newx = Integer.parseInt(ta.getAttribute("posx"));
		int newy = Integer.parseInt(ta.getAttribute("posy"));
		ta.setAttribute("posx", Integer.toString(posx));
		ta.setAttribute("posy", Integer.toString(posy));
		posx = newx;
		posy = newy;
		return ta;
	}

        /**
         * Replaces one pane's items with the element children of the state; because appendChild
         * moves nodes, those children leave the state and join the entry. The reverse state is a
         * shallow clone of stripedTitle carrying the old items and the hAlign taken from the state
         * or its first item that has one.
         */
        private Element _undoText(Element ta) {
		ArrayList list = new ArrayList();
		for (Node node = ta.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) list.add(node);
		}
		ArrayList oldlist = _setAElemList(list);
		// create the stripped title for undo
		Element savedElem = (Element) stripedTitle.cloneNode(false);
		for (int i = 0; i < oldlist.size();i++) savedElem.appendChild((Element) oldlist.get(i));
		String align = null;
		int paneID = -1;
		if (!ta.hasAttribute("hAlign")) {
			for (int i=0; i< list.size();i++) {
				Element ee = (Element) list.get(i);
				if (ee.hasAttribute("hAlign")) {
					align = ee.getAttribute("hAlign").toLowerCase();
					break;
				}
			}
		}
		else
			align = ta.getAttribute("hAlign").toLowerCase();
		savedElem.setAttribute("hAlign", align);
		// Any hAlign other than left or right selects center; with no hAlign at all paneID stays
		// -1 and _update(-1) does a full relayout.
		if (align != null) {
			if (align.equals("left")) paneID = LEFT;
			else if (align.equals("right")) paneID = RIGHT;
			else paneID = CENTER;
		}
        // keep the short fit policy if the resulting text is the same
        // as the original text, otherwise switch to truncate
        if (defaultTextFitPolicy == 1 && !composite) {

        	// With the short fit policy on a single pane, text matching the captured default keeps
        	// short; any other text switches to TRUNCATE.
        	RichTextInterface[] rti = getRichTextFromElement(paneID);
        	boolean shorten = isSame(rti, defaultText);
        	if (shorten)
        		elem.setAttribute("textFitPolicy", "short");
        	else
        		elem.setAttribute("textFitPolicy", "TRUNCATE");

        }
		_update(paneID);
		return savedElem;
	 }

        /**
         * The first entry-type item's hAlign (center if absent) picks the slot. Entry items are
         * appended to the element, moving them from any previous parent; the slot's old items are
         * then detached, the new list stored and the old list returned. With no entry item nothing
         * changes and an empty list comes back.
         */
        private ArrayList _setAElemList(ArrayList newlist) {
		int align = -1;
		String elemTag = "";
		for (int i = 0; i < newlist.size();i++) {
                    Element eiElem = (Element) newlist.get(i);
                    elemTag = eiElem.getTagName();
                    if (elemTag.equals("EntryItem") || elemTag.equals("Sup") ||elemTag.equals("Sub")) {
			if (align == -1) {
				if (eiElem.hasAttribute("hAlign")) {
					String halign = eiElem.getAttribute("hAlign");
					if (halign.equalsIgnoreCase("left"))
						align = LEFT;
					else if (halign.equalsIgnoreCase("right"))
						align = RIGHT;
					else
						align = CENTER;
				}
				else
					align = CENTER;
			}
		    	elem.appendChild(eiElem);
                    }
		}
		if (align >= 0) {
			ArrayList oldlist = entryElems[align];
			for (int i = 0; i < oldlist.size();i++) 
				elem.removeChild((Element) oldlist.get(i));

			entryElems[align] = newlist;
			return oldlist;
		}
		else
			return new ArrayList();
	}

      /**
       * Applies a Visible state: paneID -1 targets all panes, otherwise one; a missing visible
       * attribute means show, and the state's flag is inverted for the reverse. All panes are
       * rebuilt, hidden ones removed again, listeners reattached, and the selection moved to the
       * shown pane or cleared when its pane is hidden. Without paneID nothing happens and null is
       * returned.
       */
      private Node _undoVisible(Element ta) {
		Node savedElem = null;
		if (ta.hasAttribute("paneID")) { // the target is container
			int paneID = Integer.parseInt(ta.getAttribute("paneID"));

                Element ei;
				boolean show = ta.hasAttribute("visible") ?
						ta.getAttribute("visible").equalsIgnoreCase("true"):
							true;
			savedElem = ta;
				ta.setAttribute("visible", Boolean.toString(!show));
			for (int i=0; i<=2;i++) {
				if (paneID == -1 || paneID == i) {
					for (int j = 0; j < entryElems[i].size();j++) {
						ei = (Element)entryElems[i].get(j);
						if (show)
							ei.removeAttribute("visible");
						else
							ei.setAttribute("visible", "false");
					}
				}
			}
			removeAll();
			graph.resetStaticFields();
			EntryConcatParser.load(graph, elem, this, graph.getContainerFromSGElement(this),SGTYPES[type]);
			StatGraph.addDefaultOuterPad(elem,this);
			for (int i=0; i<=2;i++) {
				if (entryElems[i].size() != 0  && 
				((Element)entryElems[i].get(0)).hasAttribute("visible") && 
				!"true".equalsIgnoreCase (((Element)entryElems[i].get(0)).getAttribute("visible"))) {
			        JTextPane textPane = getTextPane(i);
			        if (textPane != null)
					remove(textPane);
				}
			}


			MouseListener[] mi = getMouseListeners();
			Component[] c = getComponents();
			for (int i=0;i < c.length;i++) {
				for (int j = 0; j < mi.length; j++)
					c[i].addMouseListener(mi[j]);
			}
			if (show) 
				selectedPane = paneID;
			else if (selectedPane == paneID)
				selectedPane = -1;
		}
		return savedElem;
	 }
    /**
     * Accepts either a BorderAttrs element or one containing it. A new BorderAttrs is added,
     * replaces a differing one, or is left out when equal; without one the current child is
     * removed. Border options are then parsed onto this component rather than its panes.
     */
    private void _setBorderProperties(Element newElem) {
		
		Element be = newElem.getTagName().equals("BorderAttrs") ? newElem :
			StatGraph.getOptionAttrsElement(newElem,"BorderAttrs");
		if (be != null) {
			if (borderAttrs == null) {
                elem.appendChild(be);
				borderAttrs = be;
			}
            else if (!Util.isSame(borderAttrs, be))
			{
                elem.replaceChild(be, borderAttrs);
				borderAttrs = be;
			}
            // else the borderAttributes are the same
		}
		else if (borderAttrs != null){
			elem.removeChild(borderAttrs);
			borderAttrs = null;
		}
		StatGraph.parseBorderOpts(graph,this, elem, null);
	}
    /**
     * Only backgroundColor is compared, ignoring case, and written or removed; when it changed,
     * this component's background is set from it or from the Backfill style of the background
     * context.
     */
    private void _setBackgroundProperties(Element bg) {
		boolean updateBg = false;
		String curValue = elem.hasAttribute("backgroundColor") ?
			elem.getAttribute("backgroundColor") : "";
		String newValue = bg.hasAttribute("backgroundColor") ?
			bg.getAttribute("backgroundColor") : "";

		if (!newValue.equalsIgnoreCase(curValue)) 
		{
			if (newValue.length() > 0)
				elem.setAttribute("backgroundColor", newValue);
			else
				elem.removeAttribute("backgroundColor");
			updateBg = true;
		}

		if (updateBg) {
			FillAttrs fillStyle = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fillStyle, "Backfill");
			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
			if (bgColor == null)
				bgColor = fillStyle.getColor();
			setBackground(bgColor);
		}
    }
    
    public boolean isDefaultBorderOn() { return defaultLine; }
    public boolean isDefaultBackgroundOn() { return defaultFill; }

    /**
     * Deep copy used as a full-replacement undo state, so later edits to the entry do not reach
     * it.
     */
    public Element getState() {
		return (Element) this.elem.cloneNode(true);
    }
    /**
     * Get the transparency of the plot fill.
     * @return the transparency percentage, expressed as an 
     * integer between 0 and 100.
     */
    
    public int getTransparency() {
    	// Always reports 100; setTransparency below has no effect.
    	return 100;
    }
    /**
     * Set the transparency of the plot fill.
     * @param t the percent transparency
     */
    public void setTransparency(int t) {
    }
    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void addActionListener(SGActionListener aListener) {
        listener = aListener;
    }

	/**
	 * Null when the graph's container for this entry is not an SGOverlayContainer.
	 */
	public SGOverlayContainer getContainer() { 
        
		JComponent container = graph.getContainerFromSGElement(this);
		if (container instanceof SGOverlayContainer)
			return (SGOverlayContainer) container;
		return null;
	}
	/**
	 * Copy default attributes from another instance; used in applying global
	 * changes to an object of the same type.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults)
	{
		// Non-SGEntryText arguments are ignored. The captured fields are assigned by reference, so
		// both entries share the same defaultBorderAttrs element, shortElem list and defaultText
		// array.
		if (oldDefaults instanceof SGEntryText) { 
			SGEntryText old = (SGEntryText) oldDefaults;
			defaultBackgroundColor = old.defaultBackgroundColor;
			defaultBorderAttrs = old.defaultBorderAttrs;
			shortElem = old.shortElem;
			defaultText = old.defaultText;
			defaultTextFitPolicy = old.defaultTextFitPolicy;
		}
	}
	/**
	 * Snapshots the current element as the defaults for every revert: backgroundColor if present,
	 * a shallow BorderAttrs clone (attributes only, or a new empty element), and, for a
	 * single-pane short-policy entry, the rich text of the first non-empty pane. Callers run it
	 * only while defaultBorderAttrs is null, from edit paths and default getters alike, so the
	 * snapshot reflects the element at that first call.
	 */
	protected void createDefaultAttrs() {

		if (elem.hasAttribute("backgroundColor"))
			defaultBackgroundColor = elem.getAttribute("backgroundColor");
		Element borderAttrs = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
		if (borderAttrs != null)
			defaultBorderAttrs = (Element) borderAttrs.cloneNode(false);
		else
			defaultBorderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
		if (elem.hasAttribute("backgroundAttrs"))
			defaultBorderAttrs.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
		if (!composite && defaultTextFitPolicy == 1) {
			int paneID = 0;
			for (int i = 0; i < 3; i++) {
				if (entryElems[i].size() > 0) {
					paneID = i;
					break;
				}
			}
			defaultText = getRichTextFromElement(paneID);
		}
    }
    
    /**
     * Default style for the getDefaultBorder getters: the BorderLines style of the context named
     * in the captured borderAttrs attribute, overridden by the captured attributes, with no
     * overlay or graph fallbacks.
     */
    private LineAttrs _getDefaultBorderStyle() {

	if (defaultBorderAttrs == null)
		createDefaultAttrs();
        LineAttrs borderStyle = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, defaultBorderAttrs.getAttribute(
                        "borderAttrs"), borderStyle, "BorderLines");
		StatGraph.parseLineAttrs(graph, defaultBorderAttrs, borderStyle);
        return borderStyle;
    }
	
	public void setLineColor(Color color) {
	}
	/**
	 * Null without a selection. A composite entry reads the selected pane's document; a
	 * single-pane entry with the short policy reads the last text pane among the children;
	 * otherwise runs are rebuilt from the document items. Pane text is converted with the last
	 * paint's font scale.
	 */
	public RichTextInterface[] getRichText() {
		if (selectedPane == -1) return null;
		JTextPane pane = null;
		if (composite) {
			pane = getTextPane(selectedPane);
		}
		else if ("short".equalsIgnoreCase(elem.getAttribute("textFitPolicy"))) {
			for(int i=0; i < getComponentCount();i++) {
				Component c = getComponent(i);
				if (c instanceof JTextPane)
					pane = (JTextPane) c;
			}
		}
		else 
			return getRichTextFromElement(selectedPane);
		if (pane != null)
			return Util.getRichText(pane, graph.graph,fontScale);
		return(null);
    }
    /**
     * Builds runs for one pane from its items. The style starts from the type's context, the
     * entry's textAttrs and titleAttrs; each item with its own textAttrs or TextAttrs replaces it
     * with one derived from those and the previous style. An EntryItem yields one run from its
     * first child's value; a Sup or Sub yields one flagged run per nested EntryItem in the
     * wrapper's font and color. An empty pane gives a single empty run in the base style, so the
     * array is never empty.
     */
    private RichTextInterface[] getRichTextFromElement(int paneID) {
		int size = entryElems[paneID].size();
		ArrayList rti = new ArrayList();

        TextStyleElement ts = SGTextConverter.getTextElement(graph,CONTEXTS[type], elem.getAttribute("textAttrs"),
										titleAttrs, null);

		for (int i = 0; i < size; i++) {
			Element aelem = (Element) entryElems[paneID].get(i);
			
            Element tae = StatGraph.getOptionAttrsElement(aelem, "TextAttrs");
            if (aelem.hasAttribute("textAttrs") || tae != null)
				ts = SGTextConverter.getTextElement(graph,"",aelem.getAttribute("textAttrs"), tae,ts);
            SGText text = new SGText(ts.getFont(), ts.getTextColor());
			String maintag = aelem.getTagName();
            if (maintag.equalsIgnoreCase("EntryItem")) {
				Node child = aelem.getFirstChild();
				if (child != null) {
					text.setText(child.getNodeValue());
					text.setFormat(aelem.getAttribute("format"));
				}
				rti.add(text);
			}
			else {
				String elemTag = "";
				for (Node node = aelem.getFirstChild(); node != null; node = node.getNextSibling()) {

					if (node instanceof Element) {
						Element te = (Element) node;
						elemTag = te.getTagName();
						SGText atext = new SGText(text.getFont(), text.getFontColor());
						if (elemTag.equals("EntryItem")) {
							Node child = node.getFirstChild();
							if (child != null) {
								atext.setText(child.getNodeValue());
								if (te.hasAttribute("format"))
									atext.setFormat(te.getAttribute("format"));
							}
							if (maintag.equalsIgnoreCase("Sub"))
								atext.setSubscript(true);
							else if (maintag.equalsIgnoreCase("Sup")) 
								atext.setSuperscript(true);
							rti.add(atext);
						}
					}
				}
			}
		}
		RichTextInterface[] text = new RichTextInterface[Math.max(1,rti.size())];
		if (rti.size() == 0) text[0] = new SGText(ts.getFont(), ts.getTextColor());
		else {
			for (int i = 0; i < text.length; i++) 
				text[i] = (RichTextInterface) (rti.get(i));
		}
		return text;
    }

    /**
     * Appends the run's text as a text node and records a non-empty format attribute.
     */
    private void _setTextAndFormat(Element elem, RichTextInterface text) {
		Node node = elem.getOwnerDocument().createTextNode(text.getText());
		elem.appendChild(node);
		String format = text.getFormat();
		if (format != null && format.length() > 0)
			elem.setAttribute("format",format);
	}
	/**
	 * Insert position used when setRichText re-adds a detached entry to the root panel.
	 */
	private int lastpos = -1;
	private float alignY = -1.0f; // -1 until first captured
	/**
	 * Replaces the selected pane's items with one item per non-empty run; ignored without a
	 * selection or when the text equals the current rich text. Each run becomes an EntryItem, or a
	 * Sub or Sup wrapping one, with the pane's hAlign and the textAttrs context of titleAttrs or
	 * the type.
	 */
	public void setRichText(RichTextInterface[] text) {
		if (selectedPane == -1) return;
        if (isSame(getRichText(), text)) return;

		if (defaultBorderAttrs == null)
			createDefaultAttrs();

        // keep the short fit policy if the resulting text is the same
        // as the original text, otherwise switch to truncate.

		if (defaultTextFitPolicy == 1){
			// Same short-versus-TRUNCATE rule as _undoText, applied here whether or not the entry
			// is composite.
			boolean shorten = isSame(text, defaultText);

        	if (shorten)
        		elem.setAttribute("textFitPolicy", "short");
        	else
        		elem.setAttribute("textFitPolicy", "TRUNCATE");

        }
		// A detached entry is added back to the root panel both before and after its pane is
		// removed.
		if (this.getParent() == null)
			((StatGraphComponent) graph.rootPanel).add((SGEETitleFootnote) this, lastpos);
		JTextPane pane = getTextPane(selectedPane);
		if (pane != null)
			remove(pane);
		if (this.getParent() == null)
			((StatGraphComponent) graph.rootPanel).add((SGEETitleFootnote) this, lastpos);


		String align;
		if (selectedPane == LEFT) align = "left";
		else if (selectedPane == RIGHT) align = "right";
		else align = "center";
		Element aelem, newtitle = elem.getOwnerDocument().createElement("Text");
		newtitle.setAttribute("hAlign", align);
		Element tae = titleAttrs;
		Element entry;
		ArrayList list = new ArrayList();
		for (int i = 0; i < text.length; i++) {
			if  (text[i].getText() ==  null || text[i].getText().length() == 0) continue;
			if (text[i].isSubscript()) {
				aelem = elem.getOwnerDocument().createElement("Sub");
				entry = aelem.getOwnerDocument().createElement("EntryItem");
				aelem.appendChild(entry);
				_setTextAndFormat(entry, text[i]);
			}
			else if (text[i].isSuperscript()) {
				aelem = elem.getOwnerDocument().createElement("Sup");
				entry = aelem.getOwnerDocument().createElement("EntryItem");
				aelem.appendChild(entry);
				_setTextAndFormat(entry, text[i]);
			}
			else {
				aelem = elem.getOwnerDocument().createElement("EntryItem");
				_setTextAndFormat(aelem, text[i]);
			}
			aelem.setAttribute("hAlign", align);	
   			Color c = text[i].getFontColor();
   			Font f = text[i].getFont();
            
			if (titleAttrs.hasAttribute("textAttrs"))
				aelem.setAttribute("textAttrs", titleAttrs.getAttribute("textAttrs"));
			else
				aelem.setAttribute("textAttrs", CONTEXTS[type]);

			TextStyleElement ts = 
				SGTextConverter.getTextElement(graph,CONTEXTS[type], 
                                aelem.getAttribute("textAttrs"),titleAttrs);
   			// Runs matching the context style by Font.toString and RGB get a plain copy of
   			// titleAttrs; others get a copy with only the differing color, family, size, weight
   			// and style written, e.g. a 14-point font over a 12-point style writes size="14pt".
   			if (ts.getFont().toString().equals(f.toString()) && 
				ts.getTextColor().getRGB() == c.getRGB()) {
   					aelem.appendChild((Element) titleAttrs.cloneNode(true));
   			}
   			else {
				tae = (Element) titleAttrs.cloneNode(true);
                                if (!titleAttrs.hasAttribute("textAttrs"))
                                    tae.setAttribute("textAttrs", CONTEXTS[type]);
                                ts = SGTextConverter.getTextElement(graph,CONTEXTS[type], titleAttrs.getAttribute("textAttrs"),
										tae, ts);
    			if (ts.getTextColor().getRGB() != c.getRGB()) {
                    tae.setAttribute("color", "CX" + Integer.toHexString(c.getRGB()).substring(2));
                    ts.setTextColor(c);
                }
                if (!ts.getFontFamily().equals(f.getFamily())) {
                    tae.setAttribute("family", f.getFamily());
                    ts.setFontFamily((f.getFamily()));
                }
                if (ts.getFont().getSize() != f.getSize()) {
                    tae.setAttribute("size", Integer.toString(f.getSize()) + "pt");
                    ts.setFontSize(new Size(f.getSize(), 0));
                }
                // When the AWT style bits differ, both weight and style are written, NORMAL for
                // whichever the font lacks.
                if (ts.getFont().getStyle() != f.getStyle()) {
                    if (f.isBold()) {
                        tae.setAttribute("weight", "BOLD");
                        ts.setFontWeight(Font.BOLD);
                    }
                    else {
                        tae.setAttribute("weight", "NORMAL");
                        ts.setFontWeight(Font.PLAIN); 
                    }
                    if (f.isItalic()) {
                        tae.setAttribute("style", "ITALIC");
                        ts.setFontStyle(Font.ITALIC); 
                    }
                    else {
                        tae.setAttribute("style", "NORMAL");
                        ts.setFontStyle(Font.PLAIN); 
                    }
				}
				aelem.appendChild(tae);
			}
			newtitle.appendChild(aelem);
			list.add(aelem);
		}
		// When every run is empty, one empty EntryItem keeps the pane's slot in the document.
		if (list.size() == 0) {
			aelem = elem.getOwnerDocument().createElement("EntryItem");
			aelem.setAttribute("hAlign", align);
			newtitle.appendChild(aelem);
			list.add(aelem);
		}
		// Because appendChild moves nodes, _setAElemList takes the new items out of newtitle;
		// appending the old items afterwards turns newtitle into the reverse Text state that
		// _undoText applies.
		ArrayList oldTitle = _setAElemList(list);
		if (listener != null) {
			for (int i = 0; i < oldTitle.size();i++) newtitle.appendChild((Element) oldTitle.get(i));
            listener.actionPerformed(new SGActionEvent(this, newtitle));
        }       
		_update(selectedPane);
	}
    /**
     * Equal only when both arrays are non-null, the same length, and every run matches in text
     * (two nulls match), family ignoring case, RGB color, size, style and sub/superscript flags.
     */
    private boolean isSame(RichTextInterface[] text1, RichTextInterface[] text2) {
		if (text1 == null || text2 == null || text1.length != text2.length) return false;
		for (int i = 0; i < text1.length; i++) {
			String t1 = text1[i].getText(), t2 = text2[i].getText();
			if ((t1 != null && !t1.equals(t2)) || (t1==null && t2 != null))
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
	int getType() {
		return type;
	}
	
	/**
	 * The default getters resolve from the captured defaults and capture them on first use.
	 */
	public Color getDefaultBackgroundColor()
	{
		return _getDefaultBackground().getColor();
	}
	public int getDefaultBorderPattern() {
		
		return _getDefaultBorderStyle().getLinePattern();
	}
	public int getDefaultBorderWidth() {

		return _getDefaultBorderStyle().getWidth();
	}
	public Color getDefaultBorderColor() {

		return _getDefaultBorderStyle().getColor();
	}
	/**
	 * Text defaults come from the type's context and the entry's textAttrs name only, without
	 * titleAttrs.
	 */
	public Color getDefaultTextColor() {
		TextStyleElement style = SGTextConverter.getTextElement(
				graph,CONTEXTS[type],elem.getAttribute("textAttrs"),null);
		return style.getTextColor();
	}
	public Font getDefaultFont() {
		TextStyleElement style = SGTextConverter.getTextElement(
				graph,CONTEXTS[type],elem.getAttribute("textAttrs"),null);
		return style.getFont();
	}
	/**
	 * Removes the selected pane and its items, sets the items aside in removedEntries and clears
	 * the selection; the listener receives "insert:N", which undo uses to put the pane back.
	 */
	public void remove() {
		// remove the selected pane and keep the others
		int removedPane = selectedPane;
        if (selectedPane != -1) {

		JTextPane pane = getTextPane(selectedPane);
		if (pane != null)
			remove(pane);
            for (int i = 0; i < entryElems[selectedPane].size(); i++)
				elem.removeChild((Element) entryElems[selectedPane].get(i));
        	removedEntries[selectedPane] = entryElems[selectedPane];
			entryElems[selectedPane] = new ArrayList();
		}	
		selectedPane = -1;
		if (listener != null)
                    listener.actionPerformed(new SGActionEvent(this, "insert:" + removedPane));
		_update();
         }       

		/**
		 * An entry with no panes reports centered alignment.
		 */
		public float getAlignmentX()
		{
			if (this.getComponentCount() == 0)
				return 0.5f;
			return super.getAlignmentX();
		}
		/**
		 * Same for vertical alignment, except that TEXT entries always use the superclass value.
		 */
		public float getAlignmentY()
		{
			if (this.getComponentCount() == 0 && this.type != SGEntryText.TEXT)
				return 0.5f;
			return super.getAlignmentY();
		}
		/**
		 * An entry with no panes never reports showing, which also sends getBounds and
		 * getBorderInsets to the superclass answers.
		 */
		public boolean isShowing()
		{
			if (super.isShowing()) {
				if (this.getComponentCount() != 0)
					return true;
			}
			return false;
		}
		public boolean isTitle () {
			return (type == TITLE);
		}
		public boolean isFootnote () {
			return (type == FOOTNOTE);
		}
		public boolean isValue () {
			return (type == TEXT);
		}
		
		Element getElement() {
                    return elem;
        }
        /**
         * True when the target slot (2 left, 4 right, otherwise center) has no items, one of the
         * conditions setAlignment(int, int) needs to move a pane.
         */
        public boolean canAlignment(int align) {
			int index;

			if (align == 2) index = LEFT;
			else if (align == 4) index = RIGHT;
			else index = CENTER;
			return (entryElems[index].size() == 0);
		}
		/**
		 * Reports the short policy (1) as truncate (2); every other value is returned as is.
		 */
		public int getTextFitPolicy() {
			if (defaultTextFitPolicy != 1)
				return defaultTextFitPolicy;
			return 2;
		}
		
		/**
		 * Drops each child from the OverlayLayout's add-ons list before removing it, so the layout
		 * keeps no entries for removed panes; the layout must be an OverlayLayout.
		 */
		public void removeAll() {
			ArrayList al = ((OverlayLayout)(getLayout())).getAddOnsArray();
			for(int i=0;i < getComponentCount(); i++) {
				Component c = getComponent(i);
				al.remove(c);
			}
			super.removeAll();
		}
	/**
	 * The flag is kept for panes rebuilt later by _update(int). Only the selected pane changes
	 * now: enabling relays out, disabling just repaints it.
	 */
	public void setPaintEnabled(boolean enable) {
		paintEnabled = enable;
		if (selectedPane != -1) {
            RotatedJTextPane pane = getTextPane(selectedPane);
            if (pane != null) {
            	if (enable) {
            		pane.setPaintEnabled(true);
            		_update();
            	}
            	else {
            		pane.setPaintEnabled(false);
            		pane.invalidate();
            		pane.repaint();
            	}
            }
           
            
		}
    }
	public void setBorder(Border border) {
		super.setBorder(border);
	}
}
