package com.ralnoro.graphics.sgdesigner.components;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import org.w3c.dom.Element;

/**
 * Designer view of an overlay or prototype layout. It keeps up to two axes per direction plus a z
 * axis, handles in-place axis label editing, and emits GTL code.
 */
public class OverlayComponent extends OverlayContainer implements OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface {

	/**
	 * A list of plots contained within the overlay.
	 */
	ArrayList plots = new ArrayList(10);

	/**
	 * The x-axis for the overlay - maybe the bottom axis or the top axis.
	 */
	InternalAxis ixa = null;

	/**
	 * The top x axis if both top and bottom are present.
	 */
	InternalAxis ixa2 = null;

	/**
	 * The y-axis for the overlay - maybe the left axis or the right axis.
	 */
	InternalAxis iya = null;

	/**
	 * The right y axis if both left and right are present.
	 */
	InternalAxis iya2 = null;

	/**
	 * The z-axis for the overlay.
	 */
	InternalAxis iza = null;

	/**
	 * The currently selected axis.
	 */
	InternalAxis selectedAxis = null;

	/**
	 * The graph context associated with this overlay.
	 */
	public StatGraphContext graph = null;
	
	/**
	 * The currently selected plot.
	 */
	PlotComponent selectedPlot = null;

	/**
	 * A right-click popup menu for a plot;
	 */
	JPopupMenu popup = null;

	/**
	 * Action listeners for a plot;
	 */
	PlotActionListener pal = null;

	/**
	 * A right-click popup menu for an axis;
	 */
	JPopupMenu axisPopup = null;

	/**
	 * Action listeners for an axis;
	 */
	AxisActionListener aal = null;

	/**
	 * Used for editing axis labels.
	 */
	SGTextField editor = null;

	/**
	 * The axis currently being edited.
	 */
	AxisInterface curAxis = null;

	/**
	 * Used for editing axis labels.
	 */
	private void startTextEditing(AxisInterface ai, Rectangle rect) {
		ComponentListener cl = new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				endTextEditing();
			}
		};
		TextInterface ts = ai.getLabelTextStyle();
		ts.getFontSize();
		int type = ai.getAxisType();
		// Axis types 2 and 3 get a label rotated 90 degrees. Every other type is edited
		// horizontally.
		boolean isRotated = (type == 2 || type == 3);
		String label = ai.getLabel();
		editor = new TextField(cl, label, ts);
		editor.setCaretAtEnd();
		editor.addKeyListener(this);
		Point loc = getAbsLocation(this);
		if (isRotated) {
			editor.setTheta(90d);
			editor.setAnchorLocation(2);
			int xx = loc.x + rect.x - SGTextField.MINOR_PADDING;
			int yy = loc.y + rect.y - SGTextField.MINOR_PADDING;
			if (yy < 0)
				yy = (int)(yy*2.);
			editor.setMinimumOrigin(new Point(xx, yy));
			editor.setBounds(xx, yy, rect.width + 2*SGTextField.MINOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
	    } else {
			if (type == 0) {
				editor.setAnchorLocation(3);
			} else {
				editor.setAnchorLocation(1);
			}
			// Only the horizontal editor has its x clamped at 0, so it never starts left of the
			// pane.
			int xx = Math.max(0, loc.x + rect.x - SGTextField.MINOR_PADDING);
			editor.setMinimumOrigin(new Point(xx, loc.y + rect.y - SGTextField.MINOR_PADDING));
			editor.setBounds(xx, loc.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2*SGTextField.MINOR_PADDING, rect.height + 2*SGTextField.MINOR_PADDING);
	    }
		// Hiding the editor on focus loss fires the componentHidden listener above, which commits
		// the label through endTextEditing. The null check covers focus events arriving after
		// editing has already ended.
		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (editor == null)
					return;
				editor.setVisible(false);
			}
		});
		FillAttrs fill = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, null, fill, "Backfill");
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, null, ls, "BorderLines");
		editor.setBackground(getBackground());
		editor.setCaretColor(ls.getColor());
		editor.setBorder(BorderFactory.createCompoundBorder(Util.getSelectionBorder(1.0F),
                BorderFactory.createEmptyBorder(SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING, SGTextField.MINOR_PADDING/2, SGTextField.MINOR_PADDING)));
		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		// One layer above the default so the editor draws over the graph components.
		layeredPane.add(editor, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()+1));
		layeredPane.moveToFront(editor);
		editor.requestFocus();
		layeredPane.repaint();
	}

	/**
	 * Get the overlay component object.
	 */
	public OverlayComponent getThis() {
		return this;
	}

	static int count = 0;

	/**
	 * Location of the component relative to the enclosing layered pane.
	 */
	private Point getAbsLocation(Component c) {
		// Sums offsets up to, but not including, the enclosing JLayeredPane, since the editor is
		// placed in that pane's coordinates. For example, a component at (5,5) inside a parent at
		// (10,20) gives (15,25).
		Point location = c.getLocation();
		for (Container parent = c.getParent(); parent != null &&
		!(parent instanceof JLayeredPane); parent = parent.getParent()) {
			location.x += parent.getX();
			location.y += parent.getY();
		}
		return location;
	}

	/**
	 * End text editing.
	 */
	void endTextEditing() {
		if (editor != null) {
            graph.designer.markCurrentState();
			// curAxis must be set whenever editor is non-null.
			curAxis.setLabel(editor.getText());
            graph.designer.discardUpdates(false);

	        Container parent = getParent();
	        // The editor's mouse motion listeners are removed from every sibling of this overlay,
	        // not only from this one.
	        MouseMotionListener[] ml = editor.getMouseMotionListeners();
	        for (int i=0; i<parent.getComponentCount(); i++) {
	        	Component ci = parent.getComponent(i);
	        	for (int j=0; j<ml.length; j++) {
	        		ci.removeMouseMotionListener(ml[j]);
	        	}
	        }
			JLayeredPane layeredPane = (JLayeredPane)editor.getParent();
			layeredPane.remove(editor);
			// Clearing editor makes any later call a no-op, so focus loss and hiding cannot commit
			// twice.
			editor = null;
			curAxis = null;
			layeredPane.repaint();
		}
	}

	/**
	 * Get the margin insets.
	 */
	Insets getMarginInsets() {
		return getMargin();
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout() {
		super.doLayout();
		// Every layout pass marks the overlay dirty after the superclass has laid it out.
		dirty = true;
	}

	/**
	 * Cleanup any previously registered popups.
	 */
	public void cleanupPopups() {
		selectedPlot = null;
		if (pal != null)
			pal.setPlot(null);
		if (aal != null)
			aal.setAxis(null);
		if (popup != null) {
			// Action listeners are stripped from each menu item before removeAll, so the discarded
			// items no longer reference them.
			for (int i=0; i<popup.getComponentCount(); i++) {
				if (popup.getComponent(i) instanceof JMenuItem) {
					JMenuItem m = (JMenuItem)popup.getComponent(i);
					ActionListener[] al = m.getActionListeners();
					for (int j=0; j<al.length; j++) {
						m.removeActionListener(al[j]);
					}
				}
			}
			popup.removeAll();
		}
		if (axisPopup != null) {
			for (int i=0; i<axisPopup.getComponentCount(); i++) {
				if (axisPopup.getComponent(i) instanceof JMenuItem) {
					JMenuItem m = (JMenuItem)axisPopup.getComponent(i);
					ActionListener[] al = m.getActionListeners();
					for (int j=0; j<al.length; j++) {
						m.removeActionListener(al[j]);
					}
				}
			}
			axisPopup.removeAll();
		}
	}

	/**
	 * Cleanup when an overlay is deleted.
	 */
	public void dispose() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeKeyListener(this);
		removeAll();
		ixa = null;
		ixa2 = null;
		iya = null;
		iya2 = null;
		iza = null;
		selectedAxis = null;
		selectedPlot = null;
		if (plots != null)
			plots.clear();
		// Components are copied out first, because removing while indexing would shift later
		// components down and skip some.
		int n = getCompCount();
		Component[] comp = new Component[n];
		for (int i=0; i<n; i++) {
			comp[i] = getComp(i);
		}
		for (int i=0; i<n; i++) {
			removeComponent(comp[i]);
		}
		cleanupPopups();
		popup = null;
		axisPopup = null;
		if (cc != null) {
			cc.removeMouseMotionListener(this);
			cc.removeMouseListener(this);
	        if (getComposite() != null)
	            getComposite().removeMarginListener(this);
		}
		if (mlList != null) {
	        MarginListener[] ml = mlList.getListeners();
	        for (int i=0; i<ml.length; i++)
	            mlList.remove(ml[i]);
		}
		if ((graph != null) && (graph.getAllSGElements() != null))
		    graph.removeObjectFromElement(this);
		if ((graph != null) && (graph.designer.lastSelectedCell == this))
			graph.designer.lastSelectedCell = null;
	}

	/**
	 * Check if the innerElement needs to be resized and call update appropriately.
	 */
	public void checkAndUpdate(Insets old_outer, Insets old_inner) {
		// Only overlays placed directly in a trellis adjust the layout.
		if (!(getParent() instanceof TrellisPlot))
			return;
		TrellisComponent trellis = (TrellisComponent)getParent();
		Insets new_outer = getOuterMargin();
		Insets new_inner = getInnerMargin();
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		boolean dirty = false;

		// With more than one column, a change of more than 2 in any top or bottom margin counts.
		// For example, top going from 10 to 13 is dirty, while 10 to 12 is not.
		if (tl.getGridColumns() > 1)
			dirty = Math.abs(old_outer.top - new_outer.top) > 2 ||
				Math.abs(old_outer.bottom - new_outer.bottom) > 2 ||
				Math.abs(old_inner.top - new_inner.top) > 2 ||
                Math.abs(old_inner.bottom - new_inner.bottom) > 2;

		// With more than one row, the left and right margins are compared the same way, unless
		// already dirty.
		if (!dirty && tl.getGridRows() > 1)
			dirty = Math.abs(old_outer.left - new_outer.left) > 2 ||
				Math.abs(old_outer.right - new_outer.right) > 2 ||
				Math.abs(old_inner.left - new_inner.left) > 2 ||
                Math.abs(old_inner.right - new_inner.right) > 2;

		// A nonzero row or column range always reinstalls its listeners with layout disabled, and
		// always forces a relayout.
		if (trellis.columnRange != 0 || trellis.rowRange != 0) {
			trellis.disableLayout();
			if (trellis.columnRange != 0) {
				trellis.uninstallColumnRangeListeners();
				trellis.installColumnRangeListeners(true, true, true);
			}
			if (trellis.rowRange != 0) {
				trellis.uninstallRowRangeListeners();
				trellis.installRowRangeListeners(true, true, true);
			}
			trellis.enableLayout();
			dirty = true;
		}

		if (dirty) {
			trellis.setDirty();
			trellis.invalidate();
			trellis.validate();
			trellis.repaint();
		}
	}

	/**
	 * Provide GTL equivalent inner margin.
	 */
	public static ArrayList toInnerMarginCode(Element e, StringBuffer sb) {
		// An element with no children produces no code at all, and null is returned.
		if (!e.hasChildNodes())
			return null;
		// pad keeps the incoming contents of sb, so the closing line starts from the same prefix
		// rather than after the opening statement.
		StringBuffer pad = new StringBuffer(sb);
	    ArrayList list = new ArrayList();
	    GTMLDocument.beginBlock("innermargin", sb);
	    GTMLDocument.addSlash(sb);
		GTMLDocument.addTemplateOption(e, "align", sb);
	    GTMLDocument.endStatement(sb);
	    // Each entry is a {"code", text} pair. The child elements' code goes between the opening
	    // and closing entries.
	    list.add(new String[] { "code", sb.toString() });
		GTMLDocument.dumpChildElements(e, list, true);
		sb = pad;
		GTMLDocument.endBlock("innermargin", sb);
	    list.add(new String[] { "code", sb.toString() });
		return list;
	}

	/**
	 * Provide GTL code for the element.
	 */
	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
		// InnerMargin elements are written as an innermargin block instead of a layout.
		if (e.getTagName().equals("InnerMargin"))
			return toInnerMarginCode(e, sb);
		StringBuffer pad = new StringBuffer(sb);
	    ArrayList list = new ArrayList();
		// Any tag other than LayoutOverlay is written as a prototype layout.
		if (e.getTagName().equals("LayoutOverlay"))
			GTMLDocument.beginLayout("overlay", sb);
		else
			GTMLDocument.beginLayout("prototype", sb);
	    GTMLDocument.addTemplateOption(e, "_id", sb, true);
	    GTMLDocument.addSlash(sb);
		if (e.getTagName().equals("LayoutPrototype"))
			GTMLDocument.addTemplateEmptyOption("__sgproc", sb);
		GTMLDocument.addTemplateColorOption(e, "wallColor", sb);
		String str = e.getAttribute("wallDisplay");
		// NONE is matched ignoring case and written as lowercase none. Other non-empty values are
		// passed through, and an empty attribute writes nothing.
		if (str.equalsIgnoreCase("NONE")) {
			GTMLDocument.addTemplateOption("walldisplay", "none", sb);
		} else if (str.length() > 0) {
			GTMLDocument.addTemplateOption("walldisplay", str, sb, true);
		}
		// Axis options are appended in X, X2, Y, Y2 order.
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "XAxisOpts")));
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "X2AxisOpts")));
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "YAxisOpts")));
		sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "Y2AxisOpts")));
		GTMLDocument.endStatement(sb);
	    list.add(new String[] { "code", sb.toString() });
		GTMLDocument.dumpChildElements(e, list, true);
		sb = pad;
		GTMLDocument.endLayout(sb);
	    list.add(new String[] { "code", sb.toString() });
		return list;
	}
}
