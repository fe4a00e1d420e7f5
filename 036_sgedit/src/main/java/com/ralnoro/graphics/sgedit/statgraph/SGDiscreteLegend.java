/*
 * Edits one discrete legend of a statistical graph and keeps its DOM element in step with the
 * Swing component that draws it. Most setters first send the listener a small snapshot element
 * holding the values about to change, then apply the change through a private underscore helper
 * that updates both the element's attributes and the component, and finally call _update, which
 * rebuilds the legend through the graph context and lays out its container again. undo takes such
 * a snapshot, or a full clone from getState, and picks a helper from the snapshot's tag name. It
 * returns a snapshot of the values it replaced, so the same call can also redo. The default*
 * fields, captured lazily by createDefaultAttrs, supply the values used whenever a setter receives
 * null or -1. Placement is cached as inside and outside position codes from 0 to 8, which map to
 * hAlign/vAlign attributes and to alignment X/Y.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.GridPanelParser;
import com.ralnoro.graphics.applets.statgraph.LegendParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SGDiscreteLegend extends Legend implements SGEELegend, TextPropertyListener, CopyDefaultInterface, DefaultTextInterface, DefaultBackInterface {
    /**
     * Three-state flag for the position field: it starts UNINTIALIZED and isPositionEnabled
     * settles it once to ENABLED or DISABLED, based on the parent it sees on that first call.
     */
    private final int UNINTIALIZED = -1;
    private final int DISABLED = 0;
    private final int ENABLED = 1;


	/**
	 * elem is the live element behind this legend. borderAttrs and titleAttrs are its
	 * BorderAttrs/TitleAttrs child option elements, or null when absent. The default* elements are
	 * attribute-only snapshots taken by createDefaultAttrs and used for every reset to default.
	 */
	private Element elem, borderAttrs, titleAttrs, defaultTitleAttrs, defaultBorderAttrs;
	/**
	 * The three context strings name style elements passed to GraphStyle when building default
	 * fill, line and text styles. The border and background contexts become "" when their
	 * attribute is absent. defaultBackgroundColor is the raw backgroundColor attribute as first
	 * captured, or null.
	 */
	String borderContext, backgroundContext, titleContext, defaultBackgroundColor;
	private String name, defaultTitle; 
	private StatGraphContext graph;
	private boolean selected = false;
	private String auto;
	/**
	 * inpos and outpos cache the last inside and outside position codes and start at 3 (right,
	 * vertically centered). inValid and outValid say whether a cache still matches the current
	 * alignment; re-parenting clears them so the next getter recomputes the code from
	 * getAlignmentX/Y.
	 */
	int position = UNINTIALIZED, inpos = 3, outpos = 3;
	boolean inValid = false, outValid = false;
	private String title = null;
	private SGActionListener listener;
	private boolean titleOnLeft = false;
	/**
	 * okayToHide is ORed in by clear when the legend was hidden and is carried over by
	 * copyDefaultAttrs. nestedDeep tells resolveReferences to zero the grandparent's size while
	 * the superclass lays out.
	 */
	boolean okayToHide = false;
	boolean nestedDeep = false;

	/**
	 * Reads naming, title, border, background and alignment hints from the element. It does not
	 * build the visible entries; resolveReferences and the superclass do that later.
	 */
	public SGDiscreteLegend(StatGraphContext graph, Element elem) {
		super();

		this.elem = elem;

        // An explicit name is registered with the graph's name generator so it is not handed out
        // again. Otherwise a fresh name is generated from the tag name. This uses the graph
        // parameter because the field is assigned only afterwards.
        name = elem.getAttribute("name");
        if (name != null && !name.equals("")) {
            graph.nameGenerator.add(name);
        } else {
            name = graph.nameGenerator.get(elem.getTagName());
        }

		this.graph = graph;

		// The autoAlign value is kept as given, or "AUTO" when the attribute is missing. It is
		// written back as the autoalign attribute whenever a position code falls into a switch's
		// default branch.
		auto = elem.hasAttribute("autoAlign") ? elem.getAttribute("autoAlign") : "AUTO";
		
        borderAttrs = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");

		titleAttrs = StatGraph.getOptionAttrsElement(elem, "TitleAttrs");
		titleContext = elem.getAttribute("titleAttrs");

		if (elem.hasAttribute("title")) title = elem.getAttribute("title");

		if (elem.hasAttribute("backgroundAttrs")) {
			backgroundContext = elem.getAttribute("backgroundAttrs");
		} else {
			backgroundContext = "";
		}
		if (elem.hasAttribute("borderAttrs")) {
            borderContext = elem.getAttribute("borderAttrs");
        }else{
        	borderContext = "";
        }

		String halign = elem.getAttribute("hAlign");
		String valign = elem.getAttribute("vAlign");
		// Column-major order is wanted only for a side legend: hAlign left or right, vAlign empty
		// or center, and no explicit order, across or down. For example, hAlign="right" with no
		// vAlign gives true, while vAlign="top" gives false. resolveReferences consumes this flag
		// once.
		setToVertical = halign.equalsIgnoreCase("left") || halign.equalsIgnoreCase("right");
		setToVertical &= valign.length() == 0 || valign.equalsIgnoreCase("center");
		setToVertical &= (!elem.hasAttribute("order") && !elem.hasAttribute("across") && !elem.hasAttribute("down"));

		// Walks up from the element itself and counts ancestors (and the element) whose tag starts
		// with "Layout", stopping at two. Two or more means the legend sits in a nested layout.
		int count = 0;
		for (Node node = elem; node != null && count < 2; node = node.getParentNode()) {
			if (node instanceof Element) {
				if (((Element) node).getTagName().startsWith("Layout")) {
					count++;
				}
			}
		}
		nestedDeep = count >= 2;
	}

	/**
	 * The field initializer runs before the constructor body, so this false is the starting value
	 * and the constructor's own assignment above is what stays.
	 */
	private boolean setToVertical = false;

	/**
	 * Only an explicit location of "inside", in any case, counts as inside. A missing attribute or
	 * any other value means outside.
	 */
	public boolean isInside() {
		boolean inside = false;
		if (elem.hasAttribute("location")) {
			String loc = elem.getAttribute("location");
			inside = loc.equalsIgnoreCase("inside");
		}
		return inside;
	}

	/**
	 * Does nothing unless positioning is enabled, or when the requested side already matches the
	 * element. The Location snapshot records the old location (outside when absent) and the
	 * current alignment, because undo's Location branch needs alignx/aligny to rebuild the
	 * position code.
	 */
	public void setInside(boolean inside) {
		if (!isPositionEnabled()) return;
		if (inside == isInside()) return;

		String loc = inside ? "inside" : "outside";
		String oldloc = elem.getAttribute("location");
		if (loc.equalsIgnoreCase(oldloc)) return;

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Location");
			if (elem.hasAttribute("location")) {
				savedElem.setAttribute("location", elem.getAttribute("location"));
			} else {
				savedElem.setAttribute("location", "outside");
			}

			float alignx = getAlignmentX();
			float aligny = getAlignmentY();

			savedElem.setAttribute("alignx", Float.toString(alignx));
			savedElem.setAttribute("aligny", Float.toString(aligny));

			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		elem.setAttribute("location", loc);

		_setInside(inside);

		_update();
	}

	/**
	 * Applies the cached code for the side being entered: inpos when moving inside, outpos when
	 * moving outside. Code 0 behaves differently by side. Inside it drops hAlign/vAlign and
	 * centers both ways; outside it means center-bottom. Any code outside 0 to 8, such as -1, only
	 * writes the autoalign attribute and leaves alignment untouched.
	 */
	private void _setInside(boolean inside) {
		int curpos = inside ? inpos : outpos;
		
		switch (curpos) {
			case 0:
				if (inside) {
					if (elem.hasAttribute("hAlign")) elem.removeAttribute("hAlign");
					if (elem.hasAttribute("vAlign")) {
						elem.removeAttribute("vAlign");
					}
					setAlignmentY(0.5f);
				} else {
					elem.setAttribute("hAlign", "center");
					elem.setAttribute("vAlign", "bottom");
					setAlignmentY(1f);	
				}
				setAlignmentX(0.5f);
				break;

			case 1:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(0.5f);
				setAlignmentY(0f);
				break;

			case 2:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(1f);
				setAlignmentY(0f);
				break;

			case 3:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(1f);
				setAlignmentY(0.5f);
				break;

			case 4:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(1f);
				setAlignmentY(1f);
				break;
			case 5:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(0.5f);
				setAlignmentY(1f);
				break;

			case 6:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(0f);
				setAlignmentY(1f);
				break;
			case 7:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(0f);
				setAlignmentY(0.5f);
				break;
			case 8:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(0f);
				setAlignmentY(0f);
				break;
			default:
				elem.setAttribute("autoalign", auto);
		}
		
		// Moving the legend between the plot area and the legend slot changes the space the plots
		// get. So every plot is reconnected first, and heat maps are reconnected again and flagged
		// to reconnect later.
		Container parent = getParent();
		if(parent instanceof SGGraphOverlay) {
			SGGraphOverlay oc = (SGGraphOverlay) parent;

			ArrayList plots  = oc.getAllPlots();
			for (int i=0;i<plots.size();i++) {
				((Overlay) plots.get(i)).reconnect();
				if (plots.get(i) instanceof SGHeatMapOverlay){
					SGHeatMapOverlay heatmap = (SGHeatMapOverlay)plots.get(i);
					heatmap.reconnect();
					heatmap.setReconnectRequired(true);
				}
			}

	 		oc.remove(this);

			// With no opaque attribute, the legend is opaque only when outside, so an inset legend
			// lets the plot show through. Any explicit value other than "false" makes it opaque.
			String opaque = elem.getAttribute("opaque");
			if (opaque.length() == 0)
				setOpaque(!inside);
			else if ("false".equalsIgnoreCase(opaque))
				setOpaque(false);
			else
				setOpaque(true);
				
			// Inside legends go in at index 0 so they sit above the plots, and outside ones go
			// through addLegend. Clearing the matching valid flag makes the next position getter
			// recompute from the new alignment.
			if (inside) {
				oc.add(this,0);
				inValid = false;
			} else {
		 		oc.addLegend(this);
				outValid = false;
		 	}
		 	oc.setDirty();
		} else if(parent instanceof RegionContainer){
			// A region container holds inset legends under the "Inset" constraint and outside ones
			// in a separate legend list, so the legend is removed from both before being added to
			// one of them.
			RegionContainer oc = (RegionContainer) parent;
	 		oc.remove(this, "Inset");
			oc.removeLegend(this);
			if (inside) {
				oc.add(this,0,"Inset");
				inValid = false;
			} else {
		 		oc.addLegend(this);
				outValid = false;
		 	}
		 	oc.invalidate();
			oc.validate();
		}
	}

	/**
	 * Positioning is allowed only when the parent implements OverlayLayoutInterface. The answer is
	 * cached on the first call, so a call made before the legend has a parent fixes the result at
	 * DISABLED from then on.
	 */
	public boolean isPositionEnabled() {
		Container parent = getParent();

		if (position == UNINTIALIZED) {
			position = (parent instanceof OverlayLayoutInterface) ? ENABLED : DISABLED;
		}

		return position == ENABLED;
	}

	/**
	 * Maps the alignment to a 3x3 grid code. Values below .25 count as left or top, values above
	 * .75 as right or bottom, and anything else as center. The codes are 8, 1 and 2 across the top
	 * row, 7, 0 and 3 across the middle row, and 6, 5 and 4 across the bottom row. For example,
	 * alignx 1.0 with aligny 0.0 gives 2.
	 */
	public int getInsidePosition() {
		if (inValid) return inpos;

		float alignx = getAlignmentX();
		float aligny = getAlignmentY();

		inpos = -1;

		if (alignx < .25f) {
			if (aligny < .25f) inpos = 8;
			else if (aligny > .75f) inpos = 6;
			else inpos = 7;
		} else if (alignx > .75f) {
			if (aligny < .25f) inpos = 2;
			else if (aligny > .75f) inpos = 4;
			else inpos = 3;
		} else {
			if (aligny < .25f) inpos = 1;
			else if (aligny > .75f) inpos = 5;
			else inpos = 0;
		}

		inValid = true;
		return inpos;
	}

	/**
	 * Requires positioning to be enabled and a parent that is an OverlayContainer or a
	 * RegionContainer. Otherwise it returns before recording any undo snapshot.
	 */
	public void setInsidePosition(int position) {
		if (!isPositionEnabled()) return;

		Container parent = getParent();
		if (!(parent instanceof OverlayContainer)
		  && !(parent instanceof RegionContainer)) return;

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Location");
			if (elem.hasAttribute("location")) {
				savedElem.setAttribute("location", elem.getAttribute("location"));
			} else {
				savedElem.setAttribute("location", "outside");
			}
			
			float alignx = getAlignmentX();
			float aligny = getAlignmentY();
			
			savedElem.setAttribute("alignx", Float.toString(alignx));
			savedElem.setAttribute("aligny", Float.toString(aligny));
			
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		
		// The code is trusted as given and cached as valid before the switch, so getInsidePosition
		// returns it even if the code falls into the default branch and the alignment does not
		// change.
		inpos = position;
		inValid = true;

		// An explicit position overrides auto-alignment. The autoAlign attribute is dropped and
		// the legend falls back to the overlay's preferred locations with strategy 0.
		if (elem.hasAttribute("autoAlign")) {
			elem.removeAttribute("autoAlign");
			setPreferredLocations(SGGraphOverlay.PREFERRED_LOCTIONS);
			this.setAutoAlignStrategy(0);
		}

		switch (position) {
			case 0:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(0.5f);
				setAlignmentY(0.5f);
				break;

			case 1:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(0.5f);
				setAlignmentY(0f);
				break;

			case 2:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(1f);
				setAlignmentY(0f);
				break;

			case 3:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(1f);
				setAlignmentY(0.5f);
				break;

			case 4:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(1f);
				setAlignmentY(1f);
				break;
			case 5:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(0.5f);
				setAlignmentY(1f);
				break;

			case 6:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(0f);
				setAlignmentY(1f);
				break;
			case 7:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(0f);
				setAlignmentY(0.5f);
				break;
			case 8:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(0f);
				setAlignmentY(0f);
				break;
			default:
				elem.setAttribute("autoalign", auto);
		}


		// Removing and re-adding at index 0 keeps the inset legend above the plots. The dirty
		// mark, invalidate and validate then make the overlay recompute its layout right away.
		if (parent instanceof OverlayContainer) {
			OverlayContainer oc = (OverlayContainer) parent;

		 	oc.remove(this);
		 	oc.add(this,0);

		 	oc.setDirty();
			oc.invalidate();
			oc.validate();
		} else if (parent instanceof RegionContainer) {
			RegionContainer oc = (RegionContainer) parent;

		 	oc.remove(this, "Inset");
			oc.removeLegend(this);
		 	oc.add(this,0,"Inset");

		 	oc.invalidate();
			oc.validate();
		}

		_update();
	}

	/**
	 * Outside legends have only four slots, and the horizontal side is tested first. alignx below
	 * .25 gives 7 (left) and above .75 gives 3 (right); otherwise aligny below .25 gives 1 (top)
	 * and anything else gives 5 (bottom). For example, alignx 0.5 with aligny 0.5 gives 5.
	 */
	public int getOutsidePosition() {
		if (outValid) return outpos;

		float alignx = getAlignmentX();
		float aligny = getAlignmentY();

		outpos = -1;

		if (alignx < .25f) outpos = 7;
		else if (alignx > .75f) outpos = 3;
		else if (aligny < .25f) outpos = 1;
		else outpos = 5;
	
		outValid = true;
		return outpos;
	}

	/**
	 * Same guards and Location snapshot as setInsidePosition. The code is cached as valid even
	 * when it falls into the default branch.
	 */
	public void setOutsidePosition(int position) {
		if (!isPositionEnabled()) return;

		Container parent = getParent();
		if (!(parent instanceof OverlayContainer)
		  && !(parent instanceof RegionContainer)) return;

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Location");
			if (elem.hasAttribute("location")) {
				savedElem.setAttribute("location", elem.getAttribute("location"));
			} else {
				savedElem.setAttribute("location", "outside");
			}
			
			float alignx = getAlignmentX();
			float aligny = getAlignmentY();
			
			savedElem.setAttribute("alignx", Float.toString(alignx));
			savedElem.setAttribute("aligny", Float.toString(aligny));
			
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		
		outpos = position;
		outValid = true;

		if (elem.hasAttribute("autoAlign")) {
			elem.removeAttribute("autoAlign");
			setPreferredLocations(SGGraphOverlay.PREFERRED_LOCTIONS);
			this.setAutoAlignStrategy(0);
		}

		// Codes 0 and 5 both mean center-bottom. Codes 2, 4, 6 and 8 have no outside slot and
		// reach the default branch, which only writes autoalign.
		switch (position) {
			case 0:
			case 5:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "bottom");
				setAlignmentX(0.5f);
				setAlignmentY(1f);
				break;
			case 1:
				elem.setAttribute("hAlign", "center");
				elem.setAttribute("vAlign", "top");
				setAlignmentX(0.5f);
				setAlignmentY(0f);
				break;
			case 3:
				elem.setAttribute("hAlign", "right");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(1f);
				setAlignmentY(0.5f);
				break;
			case 7:
				elem.setAttribute("hAlign", "left");
				elem.setAttribute("vAlign", "center");
				setAlignmentX(0f);
				setAlignmentY(0.5f);
				break;
			default:
				elem.setAttribute("autoalign", auto);
		}
			
		if(parent instanceof SGGraphOverlay) {
			SGGraphOverlay oc = (SGGraphOverlay) parent;
			ArrayList plots  = oc.getAllPlots();
			for (int i=0;i<plots.size();i++) {
				((Overlay) plots.get(i)).reconnect();
				if (plots.get(i) instanceof SGHeatMapOverlay){
					SGHeatMapOverlay heatmap = (SGHeatMapOverlay)plots.get(i);
					heatmap.reconnect();
					heatmap.setReconnectRequired(true);
				}
			}

		 	oc.remove(this);

			// Without pad settings, a leftover OuterPadAttrs child is removed before the border is
			// rebuilt. The border is then cleared and rebuilt in order: legend spacer, default
			// outer pad, then border options parsed from the element, so no padding from the inset
			// placement carries over.
			Element outerPadAttrs = StatGraph.getOptionAttrsElement(elem, "OuterPadAttrs");
			if (!pad && outerPadAttrs != null) {
				elem.removeChild(outerPadAttrs);
			}

			setBorder(null);
			LegendParser.addLegendSpacer(elem);
			StatGraph.addDefaultOuterPad(elem, this);
			StatGraph.parseBorderOpts(graph, this, elem, null);
			oc.addLegend(this);

			oc.setDirty();
			oc.invalidate();
			oc.validate();
		} else if(parent instanceof RegionContainer) {
			RegionContainer oc = (RegionContainer) parent;

			oc.remove(this, "Inset");
			oc.removeLegend(this);

			Element outerPadAttrs = StatGraph.getOptionAttrsElement(elem, "OuterPadAttrs");
			if (!pad && outerPadAttrs != null) {
				elem.removeChild(outerPadAttrs);
			}

			setBorder(null);
			LegendParser.addLegendSpacer(elem);
			StatGraph.addDefaultOuterPad(elem, this);
			StatGraph.parseBorderOpts(graph, this, elem, null);

			oc.addLegend(this);

			oc.invalidate();
			oc.validate();
		}
		_update();
	}

	@Override
    public Object getElementID() {
		return name;
	}

	@Override
    public boolean isSelected() {
		return selected;
	}

	static final Border selectionBorder = BorderFactory.createEtchedBorder();

	/**
	 * Marks an overlay parent dirty only when the selection really changes, so repeated calls with
	 * the same value do not force a relayout.
	 */
	@Override
    public void setSelected(boolean selected) {
		if (this.selected != selected) {
			Container c = getParent();
			if(c instanceof SGGraphOverlay){
				((SGGraphOverlay)c).setDirty();
			}
			this.selected = selected;
			repaint();
		}
	}

	/**
	 * Takes the display text of a choice. Text equal to the off.txt resource, ignoring case,
	 * stores "false", and any other non-null text stores "true". null stores "", which removes the
	 * attribute, and a missing attribute counts as a border that is on.
	 */
	public  void setBorderOn(String onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Border");
			if (elem.hasAttribute("border")) {
				savedElem.setAttribute("border", elem.getAttribute("border"));
			}
	
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		if (onOrOff != null) {
			if (onOrOff.equalsIgnoreCase(RB.getStringResource("off.txt")))
				onOrOff = "false";
			else
				onOrOff = "true";
		} else {
			onOrOff = "";
		}

		_setBorderOn(onOrOff);

		_update();
	}

	/**
	 * Boolean form of the border toggle. It records the same Border snapshot, so undo treats both
	 * forms the same way.
	 */
	public  void setBorderOn(boolean onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Border");
			if (elem.hasAttribute("border")) {
				savedElem.setAttribute("border", elem.getAttribute("border"));
			}
	
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		String value = onOrOff ? "true" : "false";

		_setBorderOn(value);

		_update();
	}

	/**
	 * A missing or empty value removes the border attribute and draws the border; otherwise only
	 * "true", ignoring case, draws it. Drawing rebuilds the line from the current border style,
	 * and turning it off passes null so _setBorder strips only the line part.
	 */
	private void _setBorderOn(String onOrOff) {
		boolean borderOn;

		if (onOrOff == null || onOrOff.length() == 0) {
			elem.removeAttribute("border");
			borderOn = true;
		} else {
			elem.setAttribute("border", onOrOff);
			borderOn = onOrOff.equalsIgnoreCase("true");
		}

		if (borderOn) {
			_setBorder(_getBorderStyle());
		} else {
			_setBorder(null);
		}
	}

	/**
	 * Any border value other than "false", including none at all, reports the on.txt resource
	 * text, matching isBorderOn.
	 */
	public String getBorderOn() {
		String borderValue = elem.hasAttribute("border")
				? elem.getAttribute("border") : "";

		if (!"false".equalsIgnoreCase(borderValue))
			return RB.getStringResource("on.txt");

		return RB.getStringResource("off.txt");
	}

	public boolean isBorderOn() {
		String borderValue = elem.hasAttribute("border")
				? elem.getAttribute("border") : "";

		if ("false".equalsIgnoreCase(borderValue)) return false;
		return true;
	}

	/**
	 * Reports from the component's opaque state, whereas isBackgroundOn reads the backgroundOn
	 * field that the setOpaque override keeps equal to it.
	 */
	public String getBackgroundOn() {
		boolean on = isOpaque();

		if (on) return RB.getStringResource("on.txt");
		return RB.getStringResource("off.txt");
	}

    public boolean isBackgroundOn() {
    	return backgroundOn;
    }

	/**
	 * Text starting with the automatic.txt resource, or null, stores "", which _setBackgroundOn
	 * treats as on. Text equal to on.txt stores "true", and anything else stores "false". A
	 * background change needs no relayout, so it only asks the property listener, or else the
	 * graph container, to repaint.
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
			if (onOrOff.startsWith(RB.getStringResource("automatic.txt"))) {
				onOrOff = "";
			} else if (onOrOff.equalsIgnoreCase(RB.getStringResource("on.txt"))) {
				onOrOff = "true";
			} else {
				onOrOff = "false";
			}
		} else {
			onOrOff = "";
		}

		_setBackgroundOn(onOrOff);

		if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		else graph.getGraphContainer().repaint();
	}

    private boolean backgroundOn = false;
    /**
     * Overridden so every opacity change, including those made during re-parenting, is mirrored
     * into backgroundOn.
     */
    public void setOpaque(boolean opaque) {
    	backgroundOn = opaque;
        super.setOpaque(opaque);
    }

	/**
	 * The snapshot records the current opaque state rather than the attribute, so undo restores
	 * what was actually visible even when the attribute was absent.
	 */
	public void setBackgroundOn(boolean onOrOff) {
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Opaque");
			String value = isOpaque() ? "true" : "false";
			savedElem.setAttribute("opaque", value);

			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		String value = onOrOff ? "true" : "false";

		_setBackgroundOn(value);

		if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		else graph.getGraphContainer().repaint();
	}

	/**
	 * An empty value or "true" turns the fill on and writes opaque="true". The fill color comes
	 * from the element's backgroundColor attribute, falling back to the style's LegendFill color.
	 * The overlay is marked dirty either way.
	 */
	private void _setBackgroundOn(String value) {
		boolean on = false;

		if (value.length() == 0 ||
			value.equalsIgnoreCase("true")) on = true;

		if (on) {
			setOpaque(true);
			elem.setAttribute("opaque", "true");

			FillAttrs fs = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, backgroundContext, fs, "LegendFill");

			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
			if (bgColor == null) bgColor = fs.getColor();
			_setBackgroundColor(bgColor);
		} else {
			setOpaque(false);
			elem.setAttribute("opaque", "false");
		}
		Container c = getParent();
		if(c instanceof SGGraphOverlay){
			((SGGraphOverlay)c).setDirty();
		}
	}

	/**
	 * Starts from the LegendFill style. A captured backgroundColor containing ":" is split into a
	 * style element name and attribute name and looked up in the graph style; any other value is
	 * read as a color name in upper case. If nothing resolves, the style color stays.
	 */
	private FillAttrs _getDefaultBackground() {
		FillAttrs fs = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, backgroundContext, fs, "LegendFill");

		if (defaultBackgroundColor != null) {
			Color color = null;

			if (defaultBackgroundColor.indexOf(":") >= 0) {
				String en = GraphStyle.parseStyleElementName(defaultBackgroundColor);
				String an = GraphStyle.parseStyleAttributeName(defaultBackgroundColor);

				if (en != null) {
					color = GraphStyle.SAS2JavaColor(graph.style.getStyleAttribute(en, an));
				}
			} else {
				color = GraphStyle.SAS2JavaColor(defaultBackgroundColor.toUpperCase());
			}

			if (color != null) fs.setColor(color);
		}

		return fs;
	}

    private boolean markClipping, isLegClippingAllowed;
    /**
     * Remembers an SGGraphOverlay parent on first paint, so the legend can be put back into it
     * after it has been removed from its parent.
     */
    public void paint(Graphics g){
    	super.paint(g);
		if(container==null&&getParent() instanceof SGGraphOverlay){
			container = (SGGraphOverlay)getParent();
		}
    	if(markClipping){
    		setClippingAllowed(isLegClippingAllowed);
    		markClipping = false;
    	}
    }

	/**
	 * Whether the element has pad settings, captured by createDefaultAttrs. It decides where
	 * _setBorder nests the line border and whether setOutsidePosition drops OuterPadAttrs.
	 */
	boolean pad = false;

	/**
	 * Takes the defaults used by every reset. The shallow clones copy the option elements'
	 * attributes but not their children. Setters call this lazily before their first change, so
	 * the defaults reflect the element as it was when it was first edited.
	 */
	protected void createDefaultAttrs() {
		defaultBackgroundColor = elem.hasAttribute("backgroundColor") ? elem.getAttribute("backgroundColor") : null;

		if (borderAttrs != null)
			defaultBorderAttrs = (Element) borderAttrs.cloneNode(false);
		else
			defaultBorderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");

		if (elem.hasAttribute("backgroundAttrs")) {
			defaultBorderAttrs.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
		}

		if (titleAttrs != null)
			defaultTitleAttrs = (Element) titleAttrs.cloneNode(false);
		else
			defaultTitleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");

		if (elem.hasAttribute("titleAttrs")) {
			defaultTitleAttrs.setAttribute("titleAttrs", elem.getAttribute("titleAttrs"));
		}

		// An absent title attribute gives an empty default title instead of null.
		defaultTitle = elem.hasAttribute("title") ? elem.getAttribute("title") : "";

		pad =  StatGraphContext.hasPads(elem);
	}

	/**
	 * Carries defaults over from the legend this one replaces, so a rebuilt legend still resets to
	 * the original values. The default elements are shared by reference, not cloned.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (oldDefaults instanceof SGDiscreteLegend) {
        	SGDiscreteLegend oldLegend = (SGDiscreteLegend) oldDefaults;
        	defaultBackgroundColor = oldLegend.defaultBackgroundColor;
        	defaultBorderAttrs = oldLegend.defaultBorderAttrs;
        	defaultTitleAttrs = oldLegend.defaultTitleAttrs;
        	defaultTitle = oldLegend.defaultTitle;
        	okayToHide = oldLegend.okayToHide;
        	pad = oldLegend.pad;
        }
    }

	/**
	 * null means reset to default. It is ignored when no defaults have been captured yet, because
	 * that case has nothing to reset to.
	 */
	public void setBackgroundColor(Color color) {
		if (color == null && defaultBorderAttrs == null) return;

		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("BackgroundAttrs");
			if (elem.hasAttribute("backgroundColor")) {
				savedElem.setAttribute("backgroundColor", elem.getAttribute("backgroundColor"));
			}
	
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		_setBackgroundColor(color);

		_update();
	}

	/**
	 * A null color restores the captured backgroundColor attribute, or removes it, and paints the
	 * default fill color. A given color is stored as "CX" plus the hex of getRGB with the first
	 * two digits, the alpha, dropped. For example, opaque red gives "ffff0000", which is stored as
	 * "CXff0000".
	 */
	private void _setBackgroundColor(Color color) {
		String clr;
		Container c;

		if (defaultBorderAttrs == null) createDefaultAttrs();

		if (color == null) {
			FillAttrs fs = _getDefaultBackground();
			color = fs.getColor();

			if (defaultBackgroundColor != null)
				elem.setAttribute("backgroundColor", defaultBackgroundColor);
			else
				elem.removeAttribute("backgroundColor");
		} else {
			clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			elem.setAttribute("backgroundColor", clr);
		}
		c = getParent();

		if (c instanceof SGGraphOverlay) {
			((SGGraphOverlay) c).setDirty();
		}

		setBackground(color);
	}

	/**
	 * Uses the painted background when opaque; otherwise it resolves the color the fill would
	 * have. It returns null when the color equals the default RGB, so callers can tell "unchanged"
	 * from an explicit choice.
	 */
	public Color getBackgroundColor() {
		Color color;

		if (isOpaque()) {
			color = getBackground();
		} else {
			FillAttrs fs = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, backgroundContext, fs, "LegendFill");
			color = StatGraph.parseAttrColor("backgroundColor", graph, elem);
			if (color == null) color = fs.getColor();
		}

		if (color.getRGB() == getDefaultBackgroundColor().getRGB()) return null;
		return color;
	}

	/**
	 * A negative pattern means reset to default, but that is ignored until defaults exist. The
	 * snapshot is a shallow clone of BorderAttrs plus the borderAttrs context, which undo's
	 * BorderAttrs branch expects. A pattern change asks the listener to revalidate rather than
	 * running a full _update.
	 */
	public void setBorderPattern(int patternName) {
		if (defaultBorderAttrs == null && patternName < 0) return;

		if (listener != null) {
			Element savedElem = borderAttrs == null
				? elem.getOwnerDocument().createElement("BorderAttrs")
				: (Element) borderAttrs.cloneNode(false);

			if (elem.hasAttribute("borderAttrs")) {
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			}
	
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		_setBorderPattern(patternName);

		if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "revalidate", null, null));
		else graph.getGraphContainer().repaint();
	}

	/**
	 * Makes sure a BorderAttrs child exists so the value has somewhere to live. On reset it copies
	 * the default pattern attribute back, or removes the attribute when the default had none.
	 */
	private void _setBorderPattern(int pattern) {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		if (borderAttrs == null) {
			borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(borderAttrs);
		}

		if (pattern < 0) {
			LineAttrs ls = _getDefaultBorder();
			pattern = ls.getLinePattern();
			if (defaultBorderAttrs.hasAttribute("pattern")) {
				borderAttrs.setAttribute("pattern", defaultBorderAttrs.getAttribute("pattern"));
			} else if (borderAttrs.hasAttribute("pattern")) {
				borderAttrs.removeAttribute("pattern");
			}
		} else {
			borderAttrs.setAttribute("pattern", Integer.toString(pattern));
		}

		 _setBorder(_getBorderStyle());
	}

	/**
	 * Builds the effective border line: the BorderLines style from the border context, overridden
	 * by any attributes on BorderAttrs. A missing BorderAttrs therefore yields the pure style
	 * defaults.
	 */
	private LineAttrs _getBorderStyle() {
		LineAttrs borderStyle = null;

		borderStyle = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, borderContext, borderStyle, "BorderLines");

		if (borderAttrs != null) {
			StatGraph.parseLineAttrs(graph, borderAttrs, borderStyle);
		}
	
		return borderStyle;
	}

	/**
	 * Returns null until createDefaultAttrs has run, so every caller makes sure the defaults exist
	 * first.
	 */
	private LineAttrs _getDefaultBorder() {
		if (defaultBorderAttrs == null) return null;

		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, borderContext, ls, "BorderLines");

		StatGraph.parseLineAttrs(graph, defaultBorderAttrs, ls);
		return ls;
	}

	/**
	 * Does nothing when the legend has no title; adding a title goes through _addTitle. Component
	 * 0 is the title entry whenever a title exists, and its width change can require new left
	 * padding for the entries.
	 */
	private void _updateTitle(String text) {
		if (title != null) {
			title = text;
			elem.setAttribute("title", text);
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				titleEntry.setText(title);
				titleEntry.repaint();
				_realignTitle(titleEntry);
			}
		}
	}

	/**
	 * Recentres entries under a title placed on top. The widest entry row (rows from 1 on,
	 * skipping the title's row 0) plus the sum of all column gutters gives the entry width, and
	 * column-0 entries get a left inset of half the excess. For example, title 200, widest row 120
	 * and gutters 20 give (200 - 140) / 2 = 30.
	 */
	private void _realignTitle(Entry titleEntry) {
		int componentCount=0;
		Component[] c = getComponents();
		Component[] cc = getComponents();

		// Only the leading run of AbstractSGComponent children counts; the row and column arrays
		// line up with those children by index.
		for (int i=0;i<cc.length&&cc[i] instanceof AbstractSGComponent;i++) componentCount++;
		int[] oldRow = getRow(); 
		int[] oldColumn = getColumn(); 
		int[] rowWidth = new int[oldRow.length];
		for (int i=0;i<componentCount;i++) {
			rowWidth[oldRow[i]] += c[i].getPreferredSize().width;
		}
		int entryWidth = 0;
		for (int i=1;i<rowWidth.length;i++) {
			if (rowWidth[i] > entryWidth) entryWidth = rowWidth[i];
		}
		int[] gutter = getColumnGutter();
		if (gutter != null) {
			for (int i=0;i<gutter.length;i++) {
				entryWidth += gutter[i];
			}
		}
		int titleWidth = titleEntry.getPreferredSize().width;
		int extraPad = Math.max(0, (titleWidth - entryWidth)/2);

		GridBagLayout l = (GridBagLayout) getLayout();
        GridBagConstraints[] constraints = new GridBagConstraints[oldColumn.length];

		// The title's fill records where it sits: a horizontal fill means it is on top, and any
		// other fill means it is on the left.
		constraints[0] = l.getConstraints(c[0]);
		titleOnLeft = constraints[0].fill != GridBagConstraints.HORIZONTAL;

		for (int i=1;i<componentCount;i++) {
			constraints[i] = l.getConstraints(c[i]);
			if (oldColumn[i] == 0) {
				constraints[i].insets = new Insets(0, extraPad, 0, 0);
			}
		}

		// GridBagLayout reads constraints only when components are added, so the changed insets
		// take effect by removing and re-adding every child in the same order.
		removeAll();
		for (int i=0;i<componentCount;i++) {
			add(c[i], constraints[i]);
		}
	}

	/**
	 * Returns null until defaults exist. Otherwise it resolves the LabelText style through the
	 * title context with the default TitleAttrs applied.
	 */
	private TextStyleElement _getDefaultTitleStyle() {
		if (defaultTitleAttrs==null) return null;

		TextStyleElement textElem = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, defaultTitleAttrs);

		return textElem;
	}

	
	/**
	 * Returns -1 when the effective pattern equals the default, the same sentinel that
	 * setBorderPattern accepts as reset.
	 */
	public int getBorderPattern() {
		int borderStyle = _getBorderStyle().getLinePattern();
		if (borderStyle == getDefaultBorderPattern()) return -1;
		return borderStyle;
	}

	/**
	 * A negative thickness means reset, but it is ignored until defaults exist. It triggers a full
	 * _update because a thickness change alters the legend's size.
	 */
	public void setBorderWidth(int thickness) {
		if (thickness < 0 && defaultBorderAttrs == null) return;

		if (listener != null) {
			Element savedElem = borderAttrs == null
					? elem.getOwnerDocument().createElement("BorderAttrs")
					: (Element) borderAttrs.cloneNode(false);

			if (elem.hasAttribute("borderAttrs")) {
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			}
	
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		_setBorderWidth(thickness);

		_update();
	}

	private void _setBorderWidth(int size) {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		if (borderAttrs == null) {
			borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(borderAttrs);
		}

		// Only exactly -1 restores the default thickness; other values are stored with
		// Double.toString, so 2 becomes "2.0".
		if (size == -1) {
			LineAttrs ls = _getDefaultBorder();
			size = ls.getWidth();
			if (defaultBorderAttrs.hasAttribute("thickness")) {
				borderAttrs.setAttribute("thickness", defaultBorderAttrs.getAttribute("thickness"));
			} else if (borderAttrs.hasAttribute("thickness")) {
				borderAttrs.removeAttribute("thickness");
			}
		} else {
			borderAttrs.setAttribute("thickness", Double.toString(size));
		}

		 _setBorder(_getBorderStyle());
	}

	/**
	 * Replaces only the line part of the border and keeps the padding borders around it. With pad,
	 * the line sits between the outer pad and the inner border, so an old line is found as the
	 * inner half of the outside border or the outer half of the inside border and replaced in that
	 * slot. Without pad, the line becomes the inner half and the old inner border is dropped.
	 */
	private void _setBorder(LineAttrs borderStyle) {
		Container c = getParent();

		if (c instanceof SGGraphOverlay) {
			((SGGraphOverlay) c).setDirty();
		}
		Border border = getBorder();

		if (borderStyle != null) {
			Color bc = borderStyle.getColor();
			int bp = borderStyle.getLinePattern();
			int bt = borderStyle.getWidth();

			StyledLineBorder lineBorder = new StyledLineBorder(bc, bp, bt);
	
			if (border instanceof CompoundBorder) {
				CompoundBorder cb = (CompoundBorder) border;
				Border outb = cb.getOutsideBorder();
				Border inb = cb.getInsideBorder();

				if (pad) {
					if (outb instanceof CompoundBorder) {
						setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createCompoundBorder(
								((CompoundBorder) outb).getOutsideBorder(),lineBorder),inb));
					} else if (inb instanceof CompoundBorder) {
						setBorder(BorderFactory.createCompoundBorder(
							outb,BorderFactory.createCompoundBorder(lineBorder, ((CompoundBorder) inb).getInsideBorder())));
					} else {
						setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createCompoundBorder(outb,lineBorder),inb));
					}
				} else {
					setBorder(BorderFactory.createCompoundBorder(outb,lineBorder));
				}
			} else {
				// For a plain or null border, pad puts the line outside the existing border, and
				// no pad puts it inside.
				if (pad) {
					setBorder(BorderFactory.createCompoundBorder(lineBorder, border));
				} else {
					setBorder(BorderFactory.createCompoundBorder(border, lineBorder));
				}
			}
		} else {
			// Removing the line: with pad, the nested compound is collapsed by dropping its line
			// half. Otherwise only EmptyBorder or MatteBorder pieces, which are treated as
			// padding, are kept, and everything else is discarded.
			boolean doubleCompound = false;
			if (border instanceof CompoundBorder) {
				CompoundBorder cb = (CompoundBorder) border;
				Border outb = cb.getOutsideBorder();
				Border inb = cb.getInsideBorder();
				if (pad) {
					if (outb instanceof CompoundBorder) {
						doubleCompound = true;
						setBorder(BorderFactory.createCompoundBorder(((CompoundBorder) outb).getOutsideBorder(), inb));
					} else if (inb instanceof CompoundBorder) {
						doubleCompound = true;
						setBorder(BorderFactory.createCompoundBorder(outb, ((CompoundBorder) inb).getInsideBorder()));
					}
				} 
				if (!doubleCompound) {
					if ((inb instanceof EmptyBorder
						|| inb instanceof MatteBorder)
						&&
						(outb instanceof EmptyBorder
						|| outb instanceof MatteBorder)) {
						setBorder(BorderFactory.createCompoundBorder(outb, inb));
					} else if (outb instanceof EmptyBorder
						|| outb instanceof MatteBorder) {
						setBorder(outb);
					} else if (inb instanceof EmptyBorder
						|| inb instanceof MatteBorder) {
						setBorder(inb);
					} else {
						setBorder(null);
					}
				}
			} else if (
				border instanceof EmptyBorder
				|| border instanceof MatteBorder) {
				setBorder(border);
			} else {
				setBorder(null);
			}
		}
	}

	/**
	 * Returns -1 when the width equals the default, the same value that setBorderWidth accepts as
	 * reset.
	 */
	public int getBorderWidth() {
		int width = _getBorderStyle().getWidth();
		if (width == getDefaultBorderWidth()) return -1;
		return width;
	}

	/**
	 * Returns null when the color's RGB equals the default, the same value that setBorderColor
	 * accepts as reset.
	 */
	public Color getBorderColor() {
		Color color = _getBorderStyle().getColor();
		if (color.getRGB() == getDefaultBorderColor().getRGB()) return null;
		return color;
	}

	/**
	 * null resets to the default color but is ignored until defaults exist. Like a pattern change,
	 * a color change only repaints.
	 */
	public void setBorderColor(Color color) {
		if (defaultBorderAttrs == null && color == null) return;

		if (listener != null) {
			Element savedElem = borderAttrs == null
					? elem.getOwnerDocument().createElement("BorderAttrs")
					: (Element) borderAttrs.cloneNode(false);

			if (elem.hasAttribute("borderAttrs")) {
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			}
	
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		_setBorderColor(color);

		if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
		else graph.getGraphContainer().repaint();
	}

	private void _setBorderColor(Color color) {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		if (borderAttrs == null) {
			borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			elem.appendChild(borderAttrs);
		}

		// Reset copies the default color attribute back, or removes it. An explicit color is
		// stored in the same "CX" plus six hex digit form as the background color.
		if (color == null) {
			LineAttrs ls = _getDefaultBorder();
			color = ls.getColor();
			if (defaultBorderAttrs.hasAttribute("color")) {
				borderAttrs.setAttribute("color", defaultBorderAttrs.getAttribute("color"));
			} else if (borderAttrs.hasAttribute("color")) {
				borderAttrs.removeAttribute("color");
			}
		} else {
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			borderAttrs.setAttribute("color", clr);
		}

		_setBorder(_getBorderStyle());
	}

	/**
	 * Applies color, then width, then pattern from one line description under a single undo
	 * snapshot and one _update. Each helper rebuilds the border, so the last call sees all three
	 * values.
	 */
	public void setBorderStyle(LineInterface mi) {
		if (listener != null) {
			Element savedElem = borderAttrs == null
					? elem.getOwnerDocument().createElement("BorderAttrs")
					: (Element) borderAttrs.cloneNode(false);

			if (elem.hasAttribute("borderAttrs")) {
				savedElem.setAttribute("borderAttrs", elem.getAttribute("borderAttrs"));
			}

			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		_setBorderColor(mi.getLineColor());
		_setBorderWidth(mi.getLineWidth());
		_setBorderPattern(mi.getLinePattern());

		_update();
	}

	/**
	 * Only an explicit visible="false" hides the legend; it never makes a hidden legend visible.
	 */
	public void loadVisibleFlag(){
		if(elem.hasAttribute("visible")){
			if("false".equalsIgnoreCase(elem.getAttribute("visible")))
				super.setVisible(false);
		}
	}

	/**
	 * Returns null when the snapshot matches the current element under Util.isSame, so nothing is
	 * recorded. A legend that has been hidden but still has a remembered container is first put
	 * back (inside at index 0, outside through addLegend) so the restored state can be laid out.
	 */
	public Object undo(Object state) {

		if (state instanceof Element) {
			Element oldElem = (Element) state;
			if (Util.isSame(oldElem, elem)) return null;
			
			if(!isVisible()&&container!=null){
				setVisible(true);
				if(container instanceof SGGraphOverlay){
					SGGraphOverlay go = (SGGraphOverlay) container;
					if (isInside()) {
						go.add(this,0);
						inValid = false;
					} else {
						go.addLegend(this);
						outValid = false;
					}
					go.setDirty();
				} else if(container instanceof SGGraphRegion){
					SGGraphRegion go = (SGGraphRegion) container;
					if (isInside()) {
						go.add(this,0,"Inset");
						inValid = false;
					} else {
						go.addLegend(this);
						outValid = false;
					}
				}
			}
			
			String tag = oldElem.getTagName();

			// Border: applies the saved value, then turns the same element into the redo snapshot
			// by storing the value it replaced. An empty old value removes the attribute, which
			// means "on by default".
			if ("Border".equals(tag)) {
				String oldValue = elem.getAttribute("border");
				String newValue = oldElem.getAttribute("border");

				_setBorderOn(newValue);

				_update();

				if (oldValue.length() > 0)
					oldElem.setAttribute("border", oldValue);
				else
					oldElem.removeAttribute("border");
				return oldElem;
			} else if ("BorderAttrs".equals(tag)) {
				Node node = borderAttrs != null
					? borderAttrs.cloneNode(false)
					: elem.getOwnerDocument().createElement("BorderAttrs");

				_setBorderProperties(oldElem);
				_update();
				return node;
			} else if ("Location".equals(tag)) {
				String value = elem.hasAttribute("location")
					? elem.getAttribute("location") : null;

				float alignx = getAlignmentX();
				float aligny = getAlignmentY();

				_setLocationProperties(oldElem);

				if (value == null)
					oldElem.removeAttribute("location");
				else
					oldElem.setAttribute("location", value);

				oldElem.setAttribute("alignx", Float.toString(alignx));
				oldElem.setAttribute("aligny", Float.toString(aligny));

				_update();

				return oldElem;
			} else if ("BackgroundAttrs".equals(tag)) {
				Element ba = elem.getOwnerDocument().createElement("BackgroundAttrs");
				if (elem.hasAttribute("backgroundColor")) {
					ba.setAttribute("backgroundColor", elem.getAttribute("backgroundColor"));
				}

				_setBackgroundProperties(oldElem);
				_update();
				return ba;
			} else if ("Opaque".equals(tag)) {
				Element savedElem = elem.getOwnerDocument().createElement("Opaque");
				savedElem.setAttribute("opaque", elem.getAttribute("opaque"));
				String newValue = oldElem.getAttribute("opaque");
				_setBackgroundOn(newValue);
				_update();
				return savedElem;
			} else if ("Title".equals(tag)) {
				String text = elem.getAttribute("title");
				_setTitleText(oldElem);
				oldElem.setAttribute("title", text);
				_update();
				return oldElem;
			} else if (tag.equals("TitleAttrs")) {
				Element sla = titleAttrs != null ? (Element) titleAttrs.cloneNode(false)
											: elem.getOwnerDocument().createElement("TitleAttrs");

				if (elem.hasAttribute("title")) {
					sla.setAttribute("title", elem.getAttribute("title"));
				}
				if (elem.hasAttribute("titleAttrs")) {
					sla.setAttribute("titleAttrs", elem.getAttribute("titleAttrs"));
				}

				_setTitleProperties(oldElem);
				
				_update();

				return sla;
			} 

			// No known tag means a full snapshot from getState. Every property group is applied in
			// turn, and the current full state is returned for redo.
			Element savedElem = getState();

			_setLocationProperties(oldElem);
			_setTitleText(oldElem);
			_setTitleProperties(oldElem);
			_setBackgroundProperties(oldElem);

	        // In a full snapshot the border attribute is kept only when it is "true". Anything
	        // else, including "false", removes it.
	        String borderText = oldElem.getAttribute("border");
			boolean borderOn = false;
			if (borderText.length() > 0) {
				borderOn = borderText.equalsIgnoreCase("true");
			}
			if (borderOn) {
				elem.setAttribute("border", "true");
			} else {
				elem.removeAttribute("border");
			}

			_setBorderProperties(oldElem);
			_setPositionProperties(oldElem);

			_setAutoProperties(oldElem);

			_update();

			boolean updateAcross, updateDown;

			// across and down are compared as strings and applied only on change; a missing
			// attribute sets the count back to 0.
			String across = oldElem.getAttribute("across");
			String across2 = elem.getAttribute("across");
			updateAcross = !across.equalsIgnoreCase(across2);

			if (updateAcross) {
				if (oldElem.hasAttribute("across")) {
					elem.setAttribute("across", across);
					setAcross(Integer.parseInt(across));
				} else {
					elem.removeAttribute("across");
					setAcross(0);
				}
			}

			String down = oldElem.getAttribute("down");
			String down2 = elem.getAttribute("down");
			updateDown = !down.equalsIgnoreCase(down2);

			if (updateDown) {
				if (oldElem.hasAttribute("down")) {
					elem.setAttribute("down", down);
					setDown(Integer.parseInt(down));
				} else {
					elem.removeAttribute("down");
					setDown(0);
				}
			}

			repaint();

			return savedElem;
		} else if (state instanceof String) {
			String command = (String) state;
			if (command.startsWith("border")) {
				String value = command.substring(command.indexOf(':') + 1);
				String oldValue = elem.getAttribute("border");
				setBorderOn(value);
				return "border:" + oldValue;
			}
		}
		return null;
	}

	/**
	 * newElem must carry alignx and aligny, since Float.parseFloat throws NumberFormatException on
	 * the empty string a missing attribute yields. The saved alignment is turned back into a
	 * position code for the target side, and the legend is moved only if that code, its validity
	 * or the side changed.
	 */
	private void _setLocationProperties(Element newElem) {
		boolean updatePosition;
		int savedPos;

		boolean curInside = isInside();

		boolean inside = false;
		if (newElem.hasAttribute("location")) {
			String loc = newElem.getAttribute("location");
			inside = loc.equalsIgnoreCase("inside");
		}

		float alignx = Float.parseFloat(newElem.getAttribute("alignx"));
		float aligny = Float.parseFloat(newElem.getAttribute("aligny"));
		updatePosition = false;
		if (inside) {
			savedPos = inpos;
			inpos = -1;
			if (alignx < .25f) {
				if (aligny < .25f) inpos = 8;
				else if (aligny > .75f) inpos = 6;
				else inpos = 7;
			} else if (alignx > .75f) {
				if (aligny < .25f) inpos = 2;
				else if (aligny > .75f) inpos = 4;
				else inpos = 3;
			} else {
				if (aligny < .25f) inpos = 1;
				else if (aligny > .75f) inpos = 5;
				else inpos = 0;
			}
			updatePosition = !inValid || (inpos != savedPos);
		} else {
			savedPos = outpos;

			outpos = -1;
			if (alignx < .25f) {
				if (aligny < .25f) outpos = 8;
				else if (aligny > .75) outpos = 6;
				else outpos = 7;
			} else if (alignx > .75f) {
				if (aligny < .25f) outpos = 2;
				else if (aligny > .75) outpos = 4;
				else outpos = 3;
			} else {
				if (aligny < .25f) outpos = 1;
				else if (aligny < .75f) outpos = 5;
				else outpos = 0;
			}
			updatePosition = !outValid || (outpos != savedPos);
		}

		// Outside is stored by removing the location attribute, since absence already reads as
		// outside.
		if (curInside != inside) {
			if (inside)
				elem.setAttribute("location", "inside");
			else
				elem.removeAttribute("location");
			updatePosition = true;
		}

		if (updatePosition) {
			_setInside(inside);
			Container c = getParent();

			if (c instanceof SGGraphOverlay) {
				((SGGraphOverlay) c).setDirty();
			}
		}
	}

	/**
	 * Restores title styling from a TitleAttrs element or from a full snapshot's TitleAttrs child.
	 * A TitleAttrs whose only attribute is title carries no styling and counts as absent, which
	 * removes the current TitleAttrs.
	 */
	private void _setTitleProperties(Element newElem) {
		boolean update = false;

		Element oe = newElem.getTagName().equals("TitleAttrs") ? newElem
						: StatGraph.getOptionAttrsElement(newElem, "TitleAttrs");

		int num = 0;
		if (oe != null) {
			num = oe.getAttributes().getLength();
			if (oe.hasAttribute("title")) {
				num--;
			}
			if (num == 0) {
				oe = null;
			}
		}
		
		if (num > 0) {
			if (titleAttrs == null) {
				elem.appendChild(oe);
				update = true;
			} else if (!Util.isSame(oe, titleAttrs)) {
				elem.replaceChild(oe, titleAttrs);
				update = true;
			}
		} else if (titleAttrs != null) {
			elem.removeChild(titleAttrs);
			update = true;
		}
		// The title text rides along on the TitleAttrs snapshot. It is applied first if it differs
		// and then removed from newElem, so the element now used as titleAttrs does not keep a
		// stray title attribute. Font and color are then rebuilt from the LabelText style plus the
		// new attributes.
		if (update) {
			titleAttrs = oe;
				String text = getTitle();
				if (newElem!=null&&newElem.hasAttribute("title")) {
					String newTitle = newElem.getAttribute("title");
					if (!newTitle.equals(text)) {
						_setTitleText(newElem);
						text = newTitle;
					}
					newElem.removeAttribute("title");
				}
				if (text != null && text.length() > 0) {
					TextStyle ts = new TextStyle();
					GraphStyle.setDefaultTextStyle(graph, titleContext, ts, "LabelText");

					if (oe != null) {
						StatGraph.parseTextAttrs(graph, oe, ts);
					}

					setTitleColor(ts.getColor());
					setTitleFont(ts.getFont());
					Component[] c = getComponents();
					if (c != null && c.length > 0 && c[0] instanceof Entry) {
						Entry titleEntry = (Entry) c[0];
						if (text != null && text.length() > 0) {
							titleEntry.setFont(ts.getFont());
							titleEntry.setForeground(ts.getColor());
							titleEntry.repaint();
						}
						_realignTitle(titleEntry);
					}
				}
		}
	}

	/**
	 * Copies autoAlign from the snapshot when it differs, ignoring case; a missing attribute in
	 * the snapshot removes it here.
	 */
	private void _setAutoProperties(Element newElem) {
		String align = newElem.getAttribute("autoAlign");
		String align2 = elem.getAttribute("autoAlign");

		if (!align.equalsIgnoreCase(align2)) {
			if (newElem.hasAttribute("autoAlign")) {
				elem.setAttribute("autoAlign", align);
			} else {
				elem.removeAttribute("autoAlign");
			}
		}
	}
	

	/**
	 * A missing or empty title in the snapshot removes the title. Otherwise it is updated in place
	 * when one exists, or added.
	 */
	private void _setTitleText(Element newElem) {
		String text = newElem.getAttribute("title");
		String text2 = elem.getAttribute("title");

		if (!text.equals(text2)) {
			if (newElem.hasAttribute("title") && text.length() > 0) {
				if (elem.hasAttribute("title"))
					_updateTitle(text);
				else
					_addTitle(text);
			} else {
				elem.removeAttribute("title");
				_removeTitle();
			}	
		}
	}

	/**
	 * Copies hAlign and vAlign from the snapshot, removing them when absent, and derives
	 * orientation and alignment only for values that changed. An empty or center hAlign lays the
	 * legend out horizontally unless vAlign is center; left or right gives a vertical layout.
	 */
	private void _setPositionProperties(Element newElem) {

		String halign, halign2, valign, valign2;
		boolean curInside = isInside();

		if (newElem.hasAttribute("hAlign")) {
			halign = newElem.getAttribute("hAlign");
			halign2 = elem.getAttribute("hAlign");
			if (!halign.equalsIgnoreCase(halign2)) {
				elem.setAttribute("hAlign", halign);
			}
		} else {
			halign = "";
			halign2 = elem.getAttribute("hAlign");
			elem.removeAttribute("hAlign");
		}

		if (newElem.hasAttribute("vAlign")) {
			valign = newElem.getAttribute("vAlign");
			valign2 = elem.getAttribute("vAlign");
			if (!valign.equalsIgnoreCase(valign2)) {
				elem.setAttribute("vAlign", valign);
			}
		} else {
			valign = "";
			valign2 = elem.getAttribute("vAlign");
			elem.removeAttribute("vAlign");
		}

		if (!halign.equalsIgnoreCase(halign2)) {
			if (halign.equals("") || halign.equalsIgnoreCase("center")) {
				if (valign.equalsIgnoreCase("center")) {
					setHorizontal(false);
					setAlignmentX(0.5f);
				} else {
					setHorizontal(true);
					setAlignmentX(0.5f);
				}
			} else {
				setHorizontal(false);
				if (halign.equalsIgnoreCase("left")) {
					setAlignmentX(0f);
				} else {
					setAlignmentX(1);
				}
			}			
		}

		boolean inside = curInside;
		if (newElem.hasAttribute("location")) {
			String loc = newElem.getAttribute("location");
			inside = loc.equalsIgnoreCase("inside");
		}
		
		// top aligns to 0. bottom, or any outside legend without top, aligns to 1. Only an inside
		// legend with another vAlign gets 0.5.
		if (!valign.equalsIgnoreCase(valign2)) {
			if (valign.equalsIgnoreCase("top")) {
				setAlignmentY(0);
			} else if (valign.equalsIgnoreCase("bottom") || !inside) {
				setAlignmentY( 1);
			} else {
				setAlignmentY(0.5f);
			}
		}

		// The cached code for the target side is marked stale and recomputed at once from the
		// alignment just set.
		if (inside) {
			inValid = false;
			inpos = getInsidePosition();
		} else {
			outValid = false;	
			outpos = getOutsidePosition();
		}

		if (curInside != inside) {
			_setInside(inside);
			String loc = inside ? "inside" : "outside";
			elem.setAttribute("location", loc);
		}
	}

	/**
	 * Takes the snapshot's BorderAttrs, or its child of that name, as the element's own
	 * BorderAttrs, replacing or removing the current one. The border is then rebuilt from the
	 * element's attributes.
	 */
	private void _setBorderProperties(Element newElem) {
		Element be = newElem.getTagName().equals("BorderAttrs") ? newElem
						: StatGraph.getOptionAttrsElement(newElem, "BorderAttrs");

		if (be != null) {
			if (borderAttrs == null) {
				elem.appendChild(be);
				borderAttrs = be;
			} else if (!Util.isSame(borderAttrs, be)) {
				elem.replaceChild(be, borderAttrs);
				borderAttrs = be;
			}
		} else if (borderAttrs != null) {
			elem.removeChild(borderAttrs);
			borderAttrs = null;
		}

		StatGraph.parseBorderOpts(graph, this, elem, null);
	}

	/**
	 * Only a change in backgroundColor, ignoring case, repaints. An empty value removes the
	 * attribute and falls back to the fill of the style named by the backgroundAttrs attribute.
	 */
	private void _setBackgroundProperties(Element bg) {
		boolean updateBg = false;

		String curValue = elem.hasAttribute("backgroundColor") ? elem.getAttribute("backgroundColor") : "";
		String newValue = bg.hasAttribute("backgroundColor") ? bg.getAttribute("backgroundColor") : "";

		if (!newValue.equalsIgnoreCase(curValue)) {
			if (newValue.length() > 0)
				elem.setAttribute("backgroundColor", newValue);
			else
				elem.removeAttribute("backgroundColor");
			updateBg = true;
		}

		if (updateBg) {
			FillAttrs fillStyle = new FillAttrs();
			GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fillStyle, "LegendFill");

			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
			if (bgColor == null) bgColor = fillStyle.getColor();

			Container c = getParent();

			if (c instanceof SGGraphOverlay) {
				((SGGraphOverlay) c).setDirty();
			}

			setBackground(bgColor);
		}
	}

	/**
	 * A deep clone of the element plus the live alignment as alignx/aligny. That is the full form
	 * undo expects, since the alignment is not otherwise kept in the element.
	 */
	public Element getState() {
		Element clone = (Element) elem.cloneNode(true);

		float alignx = getAlignmentX();
		float aligny = getAlignmentY();

		clone.setAttribute("alignx", Float.toString(alignx));
		clone.setAttribute("aligny", Float.toString(aligny));

		return clone;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns an empty rectangle when there is no visible title or component 0 is not an entry.
	 * The box is 2 px wider than the text on each side. A title on top is centred in the preferred
	 * width: width 200 with text width 80 gives x plus 58 and width 84.
	 */
	public Rectangle getTitleArea() {
		if (title == null || title.length() == 0 || !isVisible()) {
			return new Rectangle();
		}
		Component c = getComponent(0);
		Rectangle r;

		if (c instanceof Entry) {
			Entry titleEntry = (Entry) c;
			FontMetrics fm = titleEntry.getGraphics().getFontMetrics(titleEntry.getFont());
			int twidth = fm.stringWidth(titleEntry.getText());

			GridBagLayout lm = (GridBagLayout) getLayout();
			int width = (int) getPreferredSize().getWidth();

			if (lm.getConstraints(c).fill == GridBagConstraints.HORIZONTAL) {
				r = new Rectangle(
					titleEntry.getX() + ((width - twidth) / 2) - 2, titleEntry.getY() + 1
					, twidth + 4, titleEntry.getHeight());
			} else {
				r = new Rectangle(
					titleEntry.getX() - 2, titleEntry.getY() + 1
					, twidth + 4, titleEntry.getHeight());
			}
		} else {
			r = new Rectangle();
		}

		return r;
	}

	/**
	 * container remembers the overlay or region the legend belongs to, so it can be put back after
	 * removal. pcl is the single property listener; when it is null, refreshes fall back to
	 * repainting the graph container.
	 */
	OverlayLayoutInterface container=null;
	PropertyChangeListener pcl;

	/**
	 * The change test runs before "" is turned into null. So clearing a title with "" removes it,
	 * and null to "" ends in _removeTitle, which returns at once because no title exists.
	 */
	public void setTitle(String label) {
		boolean update = (title != null && !title.equals(label))
					|| (title == null && label != null);

		if ("".equals(label)) label = null;

		if (update) {
			if (listener != null) {
				Element savedElem = elem.getOwnerDocument().createElement("Title");
				if (elem.hasAttribute("title")) {
					savedElem.setAttribute("title", title);
				}
	
				listener.actionPerformed(new SGActionEvent(this, savedElem));
			}

			// The superclass is told first. The helper chosen next depends on the field's value
			// before the change, because _addTitle and _updateTitle both assign the field
			// themselves.
			super.setTitle(label);

			if (title == null && label != null) {
				_addTitle(label);
			} else if (label == null) {
				_removeTitle();
			} else {
				_updateTitle(label);
			}

			_update();
		}
	}

	/**
	 * Expects component 0 to be the title. Each entry moves back one row when the title was on
	 * top, or one column when it was on the left, and all insets are cleared.
	 */
	private void _removeTitle() {
		if (title == null) return;

		title = null;
		elem.removeAttribute("title");

		int componentCount=0;
		Component[] cc = getComponents();

		for (int i=0;i<cc.length&&cc[i] instanceof AbstractSGComponent;i++) componentCount++;
		int[] oldRow = getRow(); 
		int[] oldColumn = getColumn(); 
		int[] oldRowSpan = getRowSpan(); 
		int[] oldColumnSpan = getColumnSpan(); 

		int[] newRow = new int[componentCount-1];
		int[] newColumn = new int[componentCount-1];
		int[] newRowSpan = new int[componentCount-1];
		int[] newColumnSpan = new int[componentCount-1];

		GridBagLayout l = (GridBagLayout) getLayout();

        GridBagConstraints c = l.getConstraints(cc[0]);
		GridBagConstraints[] constraints = new GridBagConstraints[componentCount-1];

		boolean titleOnLeft = c.fill != GridBagConstraints.HORIZONTAL;
		for (int i=0;i<componentCount-1;i++) {
			newRow[i] = oldRow[i+1] - (titleOnLeft ? 0 : 1);
			newColumn[i] = oldColumn[i+1] - (titleOnLeft ? 1 : 0);
			newRowSpan[i] = oldRowSpan[i+1];
			newColumnSpan[i] = oldColumnSpan[i+1];
			constraints[i] = l.getConstraints(cc[i+1]);

			constraints[i].insets = new Insets(0, 0, 0, 0);
		}

		setRow(newRow);
		setColumn(newColumn);
		setRowSpan(newRowSpan);
		setColumnSpan(newColumnSpan);

		removeAll();
		for (int i=0;i<componentCount-1;i++) {
			add(cc[i+1], constraints[i]);
		}

		// A left title owns gutter index 1, the gap after its column, so that gap is dropped and
		// index 0 kept. For example, [5,15,5] becomes [5,5], and a two-element gutter is cleared
		// completely.
		if (titleOnLeft) {
			int[] old = getColumnGutter();
			if (old.length == 2) {
				setColumnGutter(null);
			} else {
				int[] gutter = new int[old.length-1];
				gutter[0] = old[0];
				for (int i=1;i<gutter.length;i++) {
					gutter[i] = old[i+1];
				}
				setColumnGutter(gutter);
			}
		}
	}

	/**
	 * Places a new title either left of the entries or on top. Left is tried only when the legend
	 * sits directly in the graph container, repositionTitle allows it, the layout is short (at
	 * most two rows of getAcross entries, or fewer than two rows), and the entries' preferred
	 * widths plus the title width plus getPad times getNPad fit within getContainerWidth.
	 */
	private void _addTitle(String label) {
		title = label;
		elem.setAttribute("title", label);
		titleOnLeft = false;

		Entry titleEntry;
		titleEntry = new Entry(title);
		titleEntry.setDoubleBuffered(false);

		titleEntry.setFont(getTitleFont());
		titleEntry.setForeground(getTitleColor());

		titleEntry.setTextAntiAliased(graph.axisAntialiased);		

		int componentCount = 0;
		Component[] cc=getComponents();
		for(int i=0;i<cc.length&&cc[i] instanceof AbstractSGComponent;i++) componentCount++; 

		if (getParent() == graph.getGraphContainer()) { 
			if (getOrder() == 0) { //row major order
				if (getAcross() > 0) {
					if (repositionTitle && componentCount <= getAcross() * 2) { 
						int ww = 0;
						for (int i=0;i<cc.length;i++) {
							if (cc[i] instanceof AbstractSGComponent) {
								ww += cc[i].getPreferredSize().width;
							}
						}

						if (ww + titleEntry.getPreferredSize().width + getPad() * getNPad() <= getContainerWidth()) {
							titleOnLeft = true;
							setColumns(getColumns()+1);
							int[] gutter;
							int[] oldgutter = getColumnGutter();
							// The title column needs a gutter of its own. With no gutter the
							// result is [pad, pad * nPad], so pad 5 and nPad 3 give [5, 15]. An
							// existing gutter has its first value repeated at the front, so [4, 6]
							// becomes [4, 4, 6].
							if (oldgutter == null) {
								gutter = new int[2];
								gutter[0] = getPad();
								gutter[1] = getPad() * getNPad();
							} else {
								gutter = new int[oldgutter.length + 1];		
								gutter[0] = oldgutter[0];
								gutter[1] = oldgutter[0];
								for (int i=2;i<gutter.length;i++) {
									gutter[i] = oldgutter[i-1];
								}			
							}
							setColumnGutter(gutter);
						}
					}
				} else if (repositionTitle && getRows()<2) {
					int across = componentCount + 0;
					int ww = 0;
					for (int i=0;i<cc.length;i++) {
						if (cc[i] instanceof AbstractSGComponent) {
							ww += cc[i].getPreferredSize().width;
						}
					}

					if (ww + titleEntry.getPreferredSize().width + getPad() * getNPad() <= getContainerWidth()) {
						titleOnLeft = true;
						across++;
						setColumns(across);
						int[] gutter;
						int[] oldgutter = getColumnGutter();
						if (oldgutter == null) {
							gutter = new int[2];
							gutter[0] = getPad();
							gutter[1] = getPad() * getNPad();
						} else {
							gutter = new int[oldgutter.length + 1];		
							gutter[0] = oldgutter[0];
							gutter[1] = oldgutter[0];
							for (int i=2;i<gutter.length;i++) {
								gutter[i] = oldgutter[i-1];
							}			
						}
						setColumnGutter(gutter);
					}
				}
			} else {
				if (getRows() < 2 && repositionTitle) {
					int ww = 0;
					for (int i=0;i<cc.length;i++) {
						if (cc[i] instanceof AbstractSGComponent) {
							ww += cc[i].getPreferredSize().width;
						}
					}

					if (ww + titleEntry.getPreferredSize().width + getPad() * getNPad() <= getContainerWidth()) {
						 titleOnLeft = true;
						int[] gutter = new int[2];
						gutter[0] = getPad();
						gutter[1] = getPad() * getNPad();
						setColumnGutter(gutter);
					}
				}
			}
		}
		if (label != null && label.length() > 0) {
        	Component[] components = getComponents();
			int[] oldRow = getRow(); 
			int[] oldColumn = getColumn(); 
			int[] oldRowSpan = getRowSpan(); 
			int[] oldColumnSpan = getColumnSpan(); 

			int[] newRow = new int[componentCount+1];
			int[] newColumn = new int[componentCount+1];
			int[] newRowSpan = new int[componentCount+1];
			int[] newColumnSpan = new int[componentCount+1];

			GridBagLayout l = (GridBagLayout) getLayout();
			GridBagConstraints[] constraints = new GridBagConstraints[componentCount];

			// Index 0 of the new arrays is the title. Every entry moves one column right for a
			// left title, or one row down for a top title.
			for (int i=1;i<componentCount+1;i++) {
				newRow[i] = oldRow[i-1]	+ (titleOnLeft ? 0 : 1);
				newColumn[i] = oldColumn[i-1] + (titleOnLeft ? 1 : 0);
				newRowSpan[i] = oldRowSpan[i-1];
				newColumnSpan[i] = oldColumnSpan[i-1];
				constraints[i-1] = l.getConstraints(components[i-1]);
			}

			if (titleOnLeft) {
				newRow[0] = 0;
				newColumn[0] = 0;
				newRowSpan[0] = 1;
				newColumnSpan[0] = 1;
			} else {
				// A title on top spans all columns. When it is wider than the widest entry row
				// plus the gutters, column-0 entries get half the excess as left inset, as in
				// _realignTitle.
				newRow[0] = 0;
				newColumn[0] = 0;
				newRowSpan[0] = 1;
				newColumnSpan[0] = getColumns();

				int[] rowWidth = new int[oldRow.length];
				for (int i=0;i<componentCount;i++) {
					rowWidth[oldRow[i]] += components[i].getPreferredSize().width;
				}
				int entryWidth = 0;
				for (int i=0;i<rowWidth.length;i++) {
					if (rowWidth[i] > entryWidth) entryWidth = rowWidth[i];
				}
				int[] gutter = getColumnGutter();
				if (gutter != null) {
					for (int i=0;i<gutter.length;i++) {
						entryWidth += gutter[i];
					}
				}
				int titleWidth = titleEntry.getPreferredSize().width;
				if (titleWidth > entryWidth) {
					int extraPad = (titleWidth - entryWidth) / 2;
					for (int i=0;i<oldRow.length;i++) {
						if (oldColumn[i] == 0) {
							constraints[i].insets = new Insets(0, extraPad, 0, 0);
						}
					}
				}
			}

			setRow(newRow);
			setColumn(newColumn);
			setRowSpan(newRowSpan);
			setColumnSpan(newColumnSpan);

			removeAll();
			// Fill is the marker the other title methods read: a horizontal fill means the title
			// is on top. The title is added before the entries so it is component 0.
			GridBagConstraints c = new GridBagConstraints();
			if (!titleOnLeft)
				c.fill = GridBagConstraints.HORIZONTAL;
			add(titleEntry, c);
			for (int i=0;i<componentCount;i++) {
				add(components[i], constraints[i]);
			}
			if (isTitleBorder() && getBorder() != null && getBorder() instanceof CompoundBorder) {
				if (titleOnLeft) {
					setColumnGrid(1,1);
				}  else {
					setRowGrid(1,1);
				}  
			} 
		}
	}

    /**
     * Returns false when the legend has neither a remembered container nor a parent. Otherwise it
     * puts a hidden legend back into its container, rebuilds it and returns true.
     */
    public boolean reset() {
    	if (container==null&&getParent()==null) return false;
    	if(!isVisible()&&container!=null){
            setVisible(true);
            if(container instanceof SGGraphOverlay){
				SGGraphOverlay go = (SGGraphOverlay) container;
            	if (isInside()) {
            		go.add(this,0);
            		inValid = false;
            	} else {
            		go.addLegend(this);
            		outValid = false;
            	}
				go.setDirty();
			} else if(container instanceof SGGraphRegion){
				SGGraphRegion go = (SGGraphRegion) container;
				if (isInside()) {
            		go.add(this,0,"Inset");
            		inValid = false;
            	} else {
            		go.addLegend(this);
            		outValid = false;
            	}
			}
        }
    	_update();
    	return true;
    }

	/**
	 * Returns early when the graph does not accept this legend as a valid discrete legend.
	 * Otherwise the parent type picks the strategy: overlay containers, region containers, and
	 * anything else such as a grid panel.
	 */
	private void _update() {
		if (!graph.isValidDiscreteLegend(this)) return;

		doLayout();
		Container parent = null, cc = getParent();

		if (!(cc instanceof JComponent)) return;

		if (cc instanceof BaseOverlayContainer) {
			_resetOrder();
			BaseOverlayContainer boc = (BaseOverlayContainer) cc;
			boc.setDirty();
			CompositeComponent composite = boc.getBaseComponent();

			if (composite != null) {
				composite.forceResize();
				composite.getComposite().resetMargins();
			}

			// Every legend in the graph is emptied and loses its row and column arrays, because
			// graph.load rebuilds them from the elements. Legend components have their current
			// bounds set again. reinit makes resolveReferences recompute across and down.
			ArrayList ll = graph.getSGLegends(), dl = new ArrayList();
			for (int i = 0; i < ll.size(); i++) {
				Object c = ll.get(i);
				if (c instanceof Legend) {
					Legend dd = (Legend) c;
					dd = (Legend) c;
					dd.removeAll();
					dd.setColumn(null);
					dd.setRow(null);
					dl.add(dd);
				} else {
					if (c instanceof LegendComponent) {
						LegendComponent lc = (LegendComponent) c;
						Rectangle lbounds = lc.getBounds();
						lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
					}
				}
			}
			reinit = true;
			graph.load(elem);

			// If rebuilding leaves the legend hidden and the listener can discard, the edit is
			// rolled back: the legend is put back, shown, and the last action is undone and
			// discarded.
			if (!isVisible() && container != null && listener != null && listener.isDiscardable()) {
				if (container instanceof SGGraphOverlay) {
					SGGraphOverlay go = (SGGraphOverlay) container;
					if (isInside()) {
						go.add(this, 0);
					} else {
						go.addLegend(this);
					}
					go.setDirty();
				} else if(container instanceof SGGraphRegion){
					SGGraphRegion go = (SGGraphRegion) container;
					if (isInside()) {
						go.add(this, 0, "Inset");
					} else {
						go.addLegend(this);
					}
				}
				setVisible(true);
				listener.undoAndDiscardLastAction();
				return;
			}
			cc.invalidate();
			// The nearest TrellisPlot or GridPanel ancestor is laid out when one exists, since its
			// cells depend on this legend's size. Otherwise only the immediate container's layout
			// manager runs.
			for (Container c = cc.getParent(); c != null; c = c.getParent()) {
				if (c instanceof TrellisPlot
				 || c instanceof GridPanel) {
					parent = c;
					break;
				}
			}
			if (parent != null) {
				parent.doLayout();
			} else {
				cc.getLayout().layoutContainer(cc);
			}

			for (int i = 0; i < dl.size(); i++) {
				Legend dd = (Legend) dl.get(i);
				if (dd.getParent() != null) dd.getParent().repaint();
			}

			if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "revalidate", null, null));
			else graph.getGraphContainer().repaint();
		} else if(cc instanceof RegionContainer) { 
			_resetOrder();
			RegionContainer boc = (RegionContainer) cc;
			Rectangle r = boc.getBounds();
			boc.setBounds(r.x, r.y, r.width, r.height);
			ArrayList ll = graph.getSGLegends(), dl = new ArrayList();
			for (int i = 0; i < ll.size(); i++) {
				Object c = ll.get(i);
				if (c instanceof Legend) {
					Legend dd = (Legend) c;
					dd = (Legend) c;
					dd.removeAll();
					dd.setColumn(null);
					dd.setRow(null);
					dl.add(dd);
				} else {
					if (c instanceof LegendComponent) {
						LegendComponent lc = (LegendComponent) c;
						Rectangle lbounds = lc.getBounds();
						lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
					}
				}
			}

			reinit = true;
			graph.load(elem);

			if (!isVisible() && container != null && listener != null && listener.isDiscardable()) {
				if (container instanceof SGGraphOverlay) {
					SGGraphOverlay go = (SGGraphOverlay) container;
					if (isInside()) {
						go.add(this, 0);
					} else {
						go.addLegend(this);
					}
					go.setDirty();
				} else if(container instanceof SGGraphRegion){
					SGGraphRegion go = (SGGraphRegion) container;
					if (isInside()) {
						go.add(this, 0, "Inset");
					} else {
						go.addLegend(this);
					}
				}
				setVisible(true);
				listener.undoAndDiscardLastAction();
				return;
			}
			cc.invalidate();
			for (Container c = cc.getParent(); c != null; c = c.getParent()) {
				if (c instanceof TrellisPlot
				 || c instanceof GridPanel) {
					parent = c;
					break;
				}
			}
			if (parent != null) {
				parent.doLayout();
			} else {
				cc.getLayout().layoutContainer(cc);
			}

			for (int i = 0; i < dl.size(); i++) {
				Legend dd = (Legend) dl.get(i);
				if (dd.getParent() != null) dd.getParent().repaint();
			}

			if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "revalidate", null, null));
			else graph.getGraphContainer().repaint();
		} else {
			// For other parents, the legend's index is recorded so it can be put back in the same
			// place if the rebuild hides it.
			Container lp = getParent(); 
			Component[] allcomps = lp == null ? null : lp.getComponents();
			int index = 0;
			for (int i = 0; i < allcomps.length; i++) {
				if (allcomps[i] == this) {
					index = i;
					break;
				}
			}
			Container prevp = cc;
			Container c = cc;
			// Walks up to the nearest TrellisPlot. If none exists, c ends null and prevp holds the
			// top ancestor, which is then laid out.
			for (; c != null; prevp = c, c = prevp.getParent()) {
				if (c instanceof TrellisPlot) {
					break;
				}		
			}
			if (c instanceof SGTrellisPlot) {
				if (cc instanceof GridPanel) {
					cc.invalidate();
				}
				((SGTrellisPlot) c).reloadLabelAlignment();
				c.invalidate();
				c.validate();
			} else if (prevp != null) {
				prevp.doLayout();
			} else {
				cc.doLayout();
			}
			
			if (!isVisible() && lp != null && listener != null && listener.isDiscardable()) {
				lp.add(this, index);
				setVisible(true);
				listener.undoAndDiscardLastAction();
				return;
			}
			if (pcl != null) pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			else {
				cc.invalidate();
				cc.validate();
				cc.repaint();
			}
		}

		// After layout, a title on the left that got less width than it prefers is moved on top
		// and the graph reloaded. _moveTitleToTop clears titleOnLeft before its own _update, so
		// this happens at most once.
		if (title != null && title.length() > 0 && titleOnLeft) {
			Component c = getComponent(0);
			if (c instanceof Entry) {
				Dimension ps = c.getPreferredSize();
				doLayout();
				if (ps.width > c.getWidth()) {
					_moveTitleToTop();
					graph.load(elem);
				}
			}
		}
	}

	/**
	 * Re-derives order with the constructor's side-legend rule, but only when the element fixes
	 * none of order, across or down. Without across and down both counts are zeroed so layout
	 * picks them again.
	 */
	private void _resetOrder() {
		if (!elem.hasAttribute("order") && !elem.hasAttribute("across") && !elem.hasAttribute("down")) {
			String halign = elem.getAttribute("hAlign");
			String valign = elem.getAttribute("vAlign");
			boolean setToVertical = (halign.equalsIgnoreCase("left") || halign.equalsIgnoreCase("right"));
			setToVertical &= (valign.length() == 0 || valign.equalsIgnoreCase("center"));

			if (setToVertical) {
				setOrder(1);
			} else {
				setOrder(0);
			}
		}
		if (!elem.hasAttribute("down") && !elem.hasAttribute("across")) {
			setDown(0);
			setAcross(0);
		}
	}

	/**
	 * Shifts each entry one row down and one column left, clears their insets and gives the title
	 * a horizontal fill, which marks it as being on top.
	 */
	private void _moveTitleToTop() {
		int componentCount=0;
		Component[] cc = getComponents();

		for (int i=0;i<cc.length&&cc[i] instanceof AbstractSGComponent;i++) componentCount++;
		int[] oldRow = getRow(); 
		int[] oldColumn = getColumn(); 
		int[] oldRowSpan = getRowSpan(); 
		int[] oldColumnSpan = getColumnSpan(); 

		int[] newRow = new int[componentCount];
		int[] newColumn = new int[componentCount];
		int[] newRowSpan = new int[componentCount];
		int[] newColumnSpan = new int[componentCount];

		GridBagLayout l = (GridBagLayout) getLayout();
        GridBagConstraints[] constraints = new GridBagConstraints[componentCount];

		constraints[0] = l.getConstraints(cc[0]);
		constraints[0].fill = GridBagConstraints.HORIZONTAL;

		for (int i=1;i<componentCount;i++) {
			newRow[i] = oldRow[i]+1;
			newColumn[i] = oldColumn[i] - 1;
			newRowSpan[i] = oldRowSpan[i];
			newColumnSpan[i] = oldColumnSpan[i];
			constraints[i] = l.getConstraints(cc[i]);
			constraints[i].insets = new Insets(0, 0, 0, 0);
		}

		setRow(newRow);
		setColumn(newColumn);
		setRowSpan(newRowSpan);
		setColumnSpan(newColumnSpan);

		 removeAll();
		for (int i=0;i<componentCount;i++) {
			add(cc[i], constraints[i]);
		}		

		titleOnLeft = false;
		_update();
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcl = pcl;
	}

	/**
	 * Returns a text converter for the legend title text.
 	 */
	public TextInterface getTitleTextStyle() {
		// The converter is tagged "titlestyle", so its edits come back through propertyChange,
		// which sends each sub-property to the matching title setter.
		TextStyleElement textElem;

		textElem = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, titleAttrs);

		SGTextConverter tc = new SGTextConverter(graph, textElem,
		"titlestyle", this);

		return tc;
	}
				
	/**
	 * Sets the legend title text style.
	 */
	public void setTitleTextStyle(TextInterface ts) {
		// null resets color and font to the defaults, but only once defaults exist or can be
		// captured. Colors are compared with alpha masked off (& 0xFFFFFF), so a change in alpha
		// alone is ignored.
		if (ts == null && defaultTitleAttrs == null) return;

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}

		saveCurrentTitleAttrs();

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		
		TextStyleElement te = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, titleAttrs);

		Font oldFont = te.getFont();
		TextStyleElement ts2 = _getDefaultTitleStyle(); 
		Font df = ts2.getFont();
		Font newFont = ts == null ? null : ts.getFont();

		boolean update = false;

		if (ts == null || ts.getFontColor() == null) {
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (ts != null) ts.setFontColor(ts2.getTextColor());
			if (defaultTitleAttrs.hasAttribute("color")) {
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			} else if (titleAttrs.hasAttribute("color")) {
				titleAttrs.removeAttribute("color");
			}
			update = true;
		} else {
			if ((ts.getFontColor().getRGB() & 0xFFFFFF)
			 != (textstyle.getColor().getRGB() & 0xFFFFFF)) {
				titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
				textstyle.setColor(ts.getFontColor());
				update = true;
			}
		}

		// The attributes hold the unscaled size, while the displayed font uses
		// graph.scaleFontSize. A reset copies each default family, size, weight and style
		// attribute back, or removes it.
		if (newFont == null) {
			if (ts != null) ts.setFont(df);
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
			if (newFont.getSize() == df.getSize()) {
				if (defaultTitleAttrs.hasAttribute("size")) {
					titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
				} else {
					titleAttrs.removeAttribute("size");
				}
			} else {
				titleAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
			}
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
			int sz = graph.scaleFontSize(newFont.getSize());
			textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));

			update = true;
		}

		if (update) {		
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(textstyle.getFont());
					titleEntry.setForeground(ts != null ? ts.getFontColor() : ts2.getTextColor());
					titleEntry.repaint();
				}
			}
			_update();
		}
	}

	/**
	 * A null font means reset, and it returns early when the current title font already equals the
	 * default. A changed size is stored as "Npt" and scaled for display, for example 12 becomes
	 * "12pt".
	 */
	public void _setTitleFont(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		
		boolean update = false;		
		Font font = ts.getFont();
		
        TextStyleElement te = SGTextConverter.getTextElement(graph,
                "LabelText", titleContext, titleAttrs);
        Font df = _getDefaultTitleStyle().getFont();
		
		//setting font to default font
		if (font == null) {
			if (SGTextConverter.isFontSame(df, te.getFont())) {
				return; //nothing changed
			}
			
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
		} else if (!SGTextConverter.isFontSame(font, te.getFont())) {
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
				titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size);
				font = new Font(
					font.getFamily(), font.getStyle(), size);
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
			textstyle.setFont(font);
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(font);
					titleEntry.repaint();
				}
				_realignTitle(titleEntry);
			}
			_update();
		}
	}

	/**
	 * A null color resets to the default title color. Otherwise the color is stored only when its
	 * RGB, with alpha masked off, differs from the current title color.
	 */
	private void _setTitleColor(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();

		boolean update = false;		
		Color color = ts.getFontColor();

		if (color == null) {
			color = _getDefaultTitleStyle().getTextColor();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("color")) {
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			} else if (titleAttrs.hasAttribute("color")) {
				titleAttrs.removeAttribute("color");
			}
			update = true;
		} else {
			if ((ts.getFontColor().getRGB() & 0xFFFFFF)
			 != (textstyle.getColor().getRGB() & 0xFFFFFF)) {
				titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
				update = true;
			}
		}

		if (update) {		
			textstyle.setColor(color);
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setForeground(color);
					titleEntry.repaint();
				}
			}
			_update();
		}
	}

	/**
	 * A null or empty family resets to the default family. Family names are compared ignoring
	 * case; style and size are kept from the current font.
	 */
	private void _setTitleFamily(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		String family = ts.getFontFamily();

		if (family == null || family.length() == 0) {
			family = _getDefaultTitleStyle().getFont().getFamily();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			update = true;
		} else {
			if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
				titleAttrs.setAttribute("family", family);
				update = true;
			}
		}

		if (update) {
			Font oldfont = textstyle.getFont();
			textstyle.setFont(new Font(family,
			oldfont.getStyle(), oldfont.getSize()));
			
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(textstyle.getFont());
					titleEntry.repaint();
				}
				_realignTitle(titleEntry);
			}
			_update();
		}
	}

	/**
	 * -1 resets to the default size, scaled for display. Any other size is stored as "Npt" and
	 * then parsed back through parseAttrFontSize, so the displayed size follows the graph's usual
	 * scaling. A size always counts as a change.
	 */
	private void _setTitleSize(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		int size = ts.getFontSize();

		if (size == -1) {
			size = _getDefaultTitleStyle().getFont().getSize();
			size = graph.scaleFontSize(size);
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			update = true;
		} else {
			titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
			size = StatGraph.parseAttrFontSize("size", graph, titleAttrs);
			update = true;
		}

		if (update) {
			Font oldfont = textstyle.getFont();
			textstyle.setFont(new Font(oldfont.getFamily(),
			oldfont.getStyle(), size));
			
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(textstyle.getFont());
					titleEntry.repaint();
				}
				_realignTitle(titleEntry);
			}
			_update();
		}
	}

	/**
	 * -1 takes the bold and italic bits from the default font and restores the default weight and
	 * style attributes. Any other value writes both attributes from the converter's flags.
	 */
	private void _setTitleStyle(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		int style = ts.getFontStyle();

		if (style == -1) {
			Font ts2 = _getDefaultTitleStyle().getFont();
			style = 0;
			if (ts2.isBold()) style |= Font.BOLD;
			if (ts2.isItalic()) style |= Font.ITALIC;
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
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
		} else {
			titleAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
			titleAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
			update = true;
		}

		if (update) {
			Font oldfont = textstyle.getFont();
			textstyle.setFont(new Font(oldfont.getFamily(),
			style, oldfont.getSize()));
			
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(textstyle.getFont());
					titleEntry.repaint();
				}
				_realignTitle(titleEntry);
			}
			_update();
		}
	}

	/**
	 * Changes only the italic bit; the bold bit is kept from the current font when the new style
	 * is built.
	 */
	private void _setTitleItalic(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		boolean style = ts.isItalic();

		if (style != textstyle.getFont().isItalic()) {
			titleAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");

			update = true;
		}
		if (update) {
			Font oldfont = textstyle.getFont();
			int ss = 0;
			if (oldfont.isBold()) ss |= Font.BOLD;
			if (style) ss |= Font.ITALIC;

			textstyle.setFont(new Font(oldfont.getFamily(),
			ss, oldfont.getSize()));
			
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(textstyle.getFont());
					titleEntry.repaint();
				}
				_realignTitle(titleEntry);
			}
			_update();
		}
	}

	/**
	 * Records the title styling before any title change: a shallow clone of TitleAttrs plus the
	 * title text and titleAttrs context, which undo's TitleAttrs branch restores.
	 */
	private void saveCurrentTitleAttrs() {
		if (listener != null) {
			Element savedElem = titleAttrs == null
					? elem.getOwnerDocument().createElement("TitleAttrs")
					: (Element) titleAttrs.cloneNode(false);
	
			if (elem.hasAttribute("titleAttrs")) {
				savedElem.setAttribute("titleAttrs", elem.getAttribute("titleAttrs"));
			}

			if (elem.hasAttribute("title")) {
				savedElem.setAttribute("title", elem.getAttribute("title"));
			}

			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

	/**
	 * Changes only the bold bit; the italic bit is kept from the current font.
	 */
	private void _setTitleBold(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null) return;

		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
			elem.appendChild(titleAttrs);
		}
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		boolean style = ts.isBold();

		if (style != textstyle.getFont().isBold()) {
			titleAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");

			update = true;
		}
		if (update) {
			Font oldfont = textstyle.getFont();
			int ss = 0;
			if (style) ss |= Font.BOLD;
			if (oldfont.isItalic()) ss |= Font.ITALIC;

			textstyle.setFont(new Font(oldfont.getFamily(),
			ss, oldfont.getSize()));
			
			Component[] c = getComponents();
			if (c != null && c.length > 0 && c[0] instanceof Entry) {
				Entry titleEntry = (Entry) c[0];
				String text = titleEntry.getText();
				if (text != null && text.length() > 0) {
					titleEntry.setFont(textstyle.getFont());
					titleEntry.repaint();
				}
				_realignTitle(titleEntry);
			}
			_update();
		}
	}

	public boolean isDiscrete() {
		return true;
	}

	/**
	 * Fixes the row count in row-major order. It returns at once when the count is unchanged. The
	 * 640x480 bounds give the layout a working area before _update rebuilds the legend.
	 */
	public void setNumberOfRows(int count) {
		if(getDown()==count) return;
		elem.setAttribute("down", Integer.toString(count));
		elem.setAttribute("order","rowMajor");
		setOrder(0);
		setDown(count);
		setBounds(0,0,640,480);
		doLayout();
		_update();
	}

	/**
	 * Column-major with a fixed across count. The grid gets twice as many columns, matching
	 * resolveReferences, which takes across as columns / 2. The down and row counts are zeroed so
	 * they are derived again.
	 */
	public void setNumberOfColumns(int count) {
		if(getAcross()==count) return;
		elem.setAttribute("across", Integer.toString(count));
		elem.setAttribute("order", "columnMajor");
		setOrder(1);
		setAcross(count);
		setColumns(2*count);
		setDown(0);
		setRows(0);
		setBounds(0,0,640,480);
		doLayout();
		_update();
	}
	public int getNumberOfRows() {
		return getDown();
	}

	public int getNumberOfColumns() {
		return getAcross();
	}
	
    /**
     * Legends report a fixed transparency of 100 and ignore attempts to change it.
     */
    public int getTransparency() {
        return 100;
    }

    public void setTransparency(int value) {
    }

    /**
     * Prefers the remembered container. Otherwise it climbs from the container the graph holds for
     * this legend until it reaches an SGOverlayContainer, or returns null.
     */
    public SGOverlayContainer getContainer() {
    	if (container != null)
    		return container;

    	Container cc = graph.getContainerFromSGElement(this);

		while (cc != null && !(cc instanceof SGOverlayContainer)) {
			cc = cc.getParent();
		}

		if (cc instanceof SGOverlayContainer){
			return (SGOverlayContainer) cc;
		}

		return null;
    }

	public void addActionListener(SGActionListener aListener) {
		listener = aListener;
	}

	/**
	 * Only "titlestyle" events are handled. Sub-properties 0 to 6 select color, font, family,
	 * style, size, bold and italic; any other value applies the whole text style.
	 */
	public void propertyChange(TextPropertyEvent evt) {
		SGTextConverter src = evt.getSource();

		if (evt.getPropertyName().equalsIgnoreCase("titlestyle")) {
			switch (evt.getSubProperty()) {
				case 0:
					_setTitleColor(src);
					break;
				case 1:
					_setTitleFont(src);
					break;
				case 2:
					_setTitleFamily(src);
					break;
				case 3:
					_setTitleStyle(src);
					break;
				case 4:
					_setTitleSize(src);
					break;
				case 5:
					_setTitleBold(src);
					break;
				case 6:
					_setTitleItalic(src);
					break;
				default:
					setTitleTextStyle(src);
					break;
			}
		}
	}

	/**
	 * The default getters capture defaults on first use, so they work before any setter has run.
	 */
	public Color getDefaultFontColor() {
		if (defaultTitleAttrs==null) {
			createDefaultAttrs();
		}
		TextStyleElement ts = _getDefaultTitleStyle();
		return ts.getTextColor();
	}

	public Font getDefaultFont() {
		if (defaultTitleAttrs==null) {
			createDefaultAttrs();
		}
		TextStyleElement ts = _getDefaultTitleStyle();
		return ts.getFont();
	}

	public String getDefaultFontFamily() {
		if (defaultTitleAttrs==null) {
			createDefaultAttrs();
		}
		TextStyleElement ts = _getDefaultTitleStyle();
		return ts.getFont().getFamily();
	}

	public int getDefaultFontSize() {
		if (defaultTitleAttrs==null) {
			createDefaultAttrs();
		}
		TextStyleElement ts = _getDefaultTitleStyle();
		return ts.getFont().getSize();
	}

	public int getDefaultFontStyle() {
		if (defaultTitleAttrs==null) {
			createDefaultAttrs();
		}
		Font f = _getDefaultTitleStyle().getFont();

		int style = 0;
		if (f.isBold()) style |= Font.BOLD;
		if (f.isItalic()) style |= Font.ITALIC;

		return style;
	}

    public Color getDefaultTextColor() {
		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}
		TextStyleElement ts = _getDefaultTitleStyle();
		return ts.getTextColor();			

    }

    /**
     * Clears the grid arrays and gutters before the superclass rebuilds the entries. A legend that
     * has a parent remembers it as its container when the parent is an overlay layout. A legend
     * without a parent but with a remembered container is put back into it first.
     */
    public void resolveReferences(HashMap graphNamesRefs,HashMap graphNamesTable) {
    	removeAll();
    	setColumnSpan(null);
    	setColumn(null);
    	setRowSpan(null);
    	setRow(null);
    	setColumnGutter(null);
    	setRowGutter(null);
    	
		if(elem!=null&& elem.getTagName().equalsIgnoreCase("MergedLegend"))
			setMergedLegend(true);

		Container parent = getParent();

		if (parent!= null) {
			if(parent instanceof OverlayLayoutInterface){
				container = (OverlayLayoutInterface)parent;
			}
		} else if (container != null) {
       		setVisible(true);
            if(container instanceof SGGraphOverlay){
				SGGraphOverlay go = (SGGraphOverlay) container;
            	if (isInside()) {
            		go.add(this,0);
            		inValid = false;
            	} else {
            		go.addLegend(this);
            		outValid = false;
            	}
				go.setDirty();
				parent = go;
			} else if(container instanceof SGGraphRegion){
				SGGraphRegion go = (SGGraphRegion) container;
            	if (isInside()) {
            		go.add(this,0,"Inset");
            		inValid = false;
            	} else {
            		go.addLegend(this);
            		outValid = false;
            	}
				parent = go;
			}
        }

		// The side-legend rule from the constructor is applied once, and only after a container is
		// known.
		if(container!=null&&setToVertical){
			setOrder(1);
			setToVertical = false;
		}
		
		Dimension ppsize;
		Dimension size = parent != null ? parent.getSize() : null;
		ppsize = size;

		// In a nested layout, the grandparent is shrunk to 0x0 while the superclass lays out, then
		// restored. This uses the parent, so it expects one to exist.
		if (nestedDeep) {
			ppsize = parent.getParent().getSize();
			parent.getParent().setSize(new Dimension(0, 0));
		}

		super.resolveReferences(graphNamesRefs, graphNamesTable);

		if (nestedDeep) {
			parent.getParent().setSize(ppsize);
		}
		if (parent instanceof RegionContainer) {
			return;
		} else if (parent instanceof GridPanel) {
	        GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.NONE;
			c.weighty = 0.0;
			c.weightx = 0.0;
			c.anchor = GridPanelParser.getAnchor(this);

			int index = 0;
			while (parent.getComponent(index) != this) index++;

			boolean isValid = parent.isValid();
			parent.remove(this);
			parent.add(this, c, index);

			if (isValid) parent.validate();
		}

		// Runs when the parent had zero width, or when reinit is set; && binds before ||. Unless
		// across or down is fixed, across is columns / 2, at least 1. A title on top takes a row
		// of its own, and an even column count means it is on top: 6 columns and 3 rows give
		// across 3 and down 2.
		if (size != null && size.width == 0 || reinit) {
			if (!elem.hasAttribute("down") && !elem.hasAttribute("across")) {
				int cols = getColumns();
				setAcross(Math.max(1, cols / 2));
				if (title == null || title.length() == 0 || (cols % 2) != 0) setDown(Math.max(getRows(), 1));
				else setDown(Math.max(1, getRows() - 1));
			}
			reinit = false;
		}
    }
    
    boolean reinit = false;

	/**
	 * Default getters for border and background capture defaults on first use.
	 */
	public Color getDefaultBackgroundColor() {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		FillAttrs fs = _getDefaultBackground();
		return fs.getColor();
	}

	public int getDefaultBorderPattern() {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		LineAttrs ls = _getDefaultBorder();
		return ls.getLinePattern();
	}

	public int getDefaultBorderWidth() {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		LineAttrs ls = _getDefaultBorder();
		return ls.getWidth();
	}

	public Color getDefaultBorderColor() {
		if (defaultBorderAttrs == null) {
			createDefaultAttrs();
		}
		LineAttrs ls = _getDefaultBorder();
		return ls.getColor();
	}

    public boolean isDefaultBorderOn() {
    	return true;
    }
    
    public boolean isDefaultBackgroundOn() {
    	return true;
    }
    
	boolean retry = false;

	/**
	 * Ignored while the legend has no parent. A hidden or still zero-sized legend takes the bounds
	 * directly.
	 */
	public void setBounds(int x, int y, int w, int h){
		if(getParent()==null) return;
	
		if(!isVisible()||getWidth()==0||getHeight()==0) {
			super.setBounds(x, y, w, h);
			return;
		}
		Container lp = getParent();
		int index = 0;
		for (int i = 0; i < lp.getComponentCount(); i++) {
			if (lp.getComponent(i) == this) {
				index = i;
				break;
			}
		}
		super.setBounds(x, y, w, h);

		if (!isVisible() && lp != null && listener != null && listener.isDiscardable()) {
			if (lp instanceof OverlayContainer) {
				if (isInside()) {
					lp.add(this, 0);
				} else {
					((OverlayContainer) lp).addLegend(this);
				}
			} else if (lp instanceof RegionContainer) {
				if (isInside()) {
					lp.add(this, 0);
				} else {
					((RegionContainer) lp).addLegend(this);
				}
			}
			lp.add(this, index);

			setVisible(true);

			// The first time the legend is found hidden after resizing, it re-resolves its
			// references and refreshes. The next consecutive time, the last action is undone and
			// discarded instead. Any resize that leaves it visible clears the retry flag.
			if (!retry) {
				retry = true;
				resolveReferences(graph.getGraphNamesRefs(), graph.getLegendNamesTable(this));
				invalidate();
				if (pcl != null)
					pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
				else
					graph.getGraphContainer().repaint();
			} else {
				retry = false;
				listener.undoAndDiscardLastAction();
			}
		} else {
			retry = false;
		}
	}

	public int getOrientation() {
		return 0;
	}

	void markLegClippingAllowed(){
	}

	/**
	 * Records whether the legend was hidden, empties the grid and zeroes across and down unless
	 * the element fixes them. reinit lets the next resolveReferences derive them again. An overlay
	 * parent is forced to resize around the emptied legend.
	 */
	public void clear() {
		okayToHide |= !isVisible();
		removeAll();
		setColumn(null);
		setRow(null);

		if (!elem.hasAttribute("across")) setAcross(0);
		if (!elem.hasAttribute("down")) setDown(0);
		setBounds(0,0,0,0);
		reinit = true;
		Container lp = getParent(); 
		if(lp instanceof SGGraphOverlay){
			((SGGraphOverlay)lp).getBaseComponent().forceResize();
		}
	}
}
