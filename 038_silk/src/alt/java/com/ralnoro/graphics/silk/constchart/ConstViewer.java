/*
 * Extends NLDViewer into an interactive node-link chart that places, colours, sizes, culls and
 * selects the nodes and links of an NLDModel, with separate placement for the "arcs" and "assoc"
 * dataset types and a radial hierarchy for any other type. load() fills an empty model, drops
 * links with a missing end, applies attributes and placement, consumes any pending subset and, for
 * automatic non-hierarchical layouts, calls model.arrange() before building. A mouse press sets
 * mode flags (select, extsel, movenode, pan, zoom, brush) that mouseDragged and, on release,
 * processMouseEvt act on. Selected and redrawn indices are shared between the selection helpers. A
 * popup menu is built once, re-enabled on each showing by setPopupLabels, and its commands go to
 * actionPerformed and itemStateChanged.
 */
package com.ralnoro.graphics.silk.constchart;

import com.ralnoro.graphics.silk.ui.AnimationStopIcon;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDMouseFrame;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorLinkModel;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Chart viewer whose state is split between this object (layout mode, support threshold, selection
 * vectors, menu items) and the inherited viewer and model. The constructors and setInitialValues
 * dereference model immediately, so the no-argument constructor relies on super() leaving a usable
 * model in place.
 */
public class ConstViewer extends NLDViewer {

	private static final long serialVersionUID = 2781905292115179573L;
	/**
	 * Popup checkboxes created by getDefaultPopupMenu; they stay null until the popup is first
	 * built. itemStateChanged copies a new state onto them when the same command arrives from a
	 * different checkbox.
	 */
	private JCheckBoxMenuItem intoCB = null;
	private JCheckBoxMenuItem outofCB = null;
	private JCheckBoxMenuItem amongCB = null;
	private JCheckBoxMenuItem allCB = null;
	private JCheckBoxMenuItem animCB = null;

	/**
	 * Assigned in getDefaultPopupMenu; open and resetModel are created only when an applet is
	 * present, which is why setPopupLabels tests them for null before use.
	 */
	private JMenuItem open = null;
	private JMenuItem arrange = null;
	private JMenuItem resetModel = null;
	protected AnimationStopIcon animStopIcon = null;

	/**
	 * Node-option items are not created here; setMenuItems assigns them by matching their action
	 * command against nodeOptActionStrArray, and setPopupLabels enables them.
	 */
	private JMenuItem subSet = null;
	private JMenuItem superSet = null;

	private JMenuItem selectAll = null;

	/**
	 * Supplied from outside through setNodeOptMenu and setActionMenu; setPopupLabels disables them
	 * while an animation or the model's layout thread runs.
	 */
	private JMenu nodeOptMenu = null;
	private JMenu actionMenu = null;

	private JMenuItem selConNode = null;
	private JMenuItem selAllConNode = null;
	private JPopupMenu popup = null;
	private JCheckBoxMenuItem selectLinksCB = null;

	/**
	 * Chooses the placement used by load: "arcs", "assoc", or the hierarchy for any other value.
	 * Comparisons check both the English token and its localized name.
	 */
	protected String dstype = "arcs";
	/**
	 * Support threshold. With scaleSupport on it is a percentage from 0 to 100 of the link value
	 * span; with it off it is used directly as the minimum link value that stays visible.
	 */
	private double support = 20;
	protected String layout = "auto";

	/**
	 * maxcnt holds the link value span and minval the smallest link value, both set by
	 * placeAssocNodes. mincnt is the cut-off derived from them and support; links whose value is
	 * below it are culled.
	 */
	private double maxcnt = 1;
	protected double mincnt = 1;
	private double minval = 0;

	/**
	 * Value ranges computed from the model by initNodeMinMaxValueColorSize and
	 * initLinkMinMaxValueColorWidth. They drive colour, size and width scaling, and copy()
	 * transfers them between charts.
	 */
	protected double minNodeVal = 0;
	protected double maxNodeVal = 0;
	protected double minLinkVal = 0;
	protected double maxLinkVal = 0;

	/**
	 * Gates only the popup shown on mouse release; postMousePressed shows the popup on a press
	 * trigger whatever this flag holds.
	 */
	private boolean handlePopup = true;
	private boolean scaleSupport = true;
	private boolean scaleLinkWidth = true;
	private boolean scaleNodeSize = true;

	/**
	 * Passed to AboutFrame when the about box is first created; setBuildDate ignores null.
	 */
	private String buildDate = "0000.0000";

	/**
	 * Node IDs of a pending subset, applied on the next load.
	 */
	private Vector subSetNodeIds = null;
	/**
	 * Boolean value indicating visibility of the Sub-Set nodes.
	 */
	private boolean subSetNodesVisibility = false;
	/**
	 * Selection options in Node Options Menu.
	 */
	private String[] nodeOptActionStrArray = {
			 "NLD_SEL_CON_NODES", 
			 "NLD_SEL_ALL_CON_NODES",
			 "NLD_SUBSET",
			 "NLD_RESET" 
			};

	/**
	 * Constructor.
	 */
	public ConstViewer() {
		// super() must run first so the inherited fields exist before setInitialValues configures
		// them and the model.
		super();
		setCenterSelected(false);
		setInitialValues();
	}

	/**
	 * Constructor.
	 * 
	 * @param mod Node Link Diagram Model
	 */
	public ConstViewer(NLDModel mod) {
		super();
		setCenterSelected(false);
		// The passed model replaces the inherited one before setInitialValues runs, so chart type,
		// action text and link hiding are applied to the caller's model.
		model = mod;
		model.setNodeShape(DEFAULT_SHAPE_STRING);
		setInitialValues();
	}

	/**
	 * Free up resources .
	 */
	public void dispose() {
		// Pauses layout, then polls every 100 ms until the model's layout thread has ended, so
		// super.dispose() only runs once layout has stopped. An interrupted sleep is swallowed and
		// polling continues.
		setPauseLayout(true);
		while (model.isLayoutThreadAlive()) {
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}
		this.animStopIcon = null;
		super.dispose();
		if (subSetNodeIds != null) {
			subSetNodeIds = null;
		}
	}

	private void setInitialValues() {
		// Sets the inherited defaults: rebuild-as-unselected, no link picking, no lens or fan, and
		// a text border type of 0.
		buildAsNonSelected = true;
		pickLinks = false;
		lens = false;
		fan = false;

		textBorderType = 0;  // Set to 0 for nice drop shadow text background drawing

		model.setChartType(1);
		setFontSize(10);
		// A missing bundle, or one of the wrong type, leaves appRB null instead of failing
		// construction. Every GRS call here still passes its own default text.
		rbstr = "com.ralnoro.graphics.silk.constchart.constchart";
		try {
			appRB = ResourceBundle.getBundle(rbstr);
		} catch (MissingResourceException mre) {
			appRB = null;
		} catch (java.lang.ClassCastException pe) {
			appRB = null;
		}

		model.setAction(GRS("PopupMenu.CS.OpenURL.txt", "Open URL"));

		setTextValign(0); // Set to MIDDLE for nice drop shadow text background
							// drawing
		setTextHalign(1); // Set to CENTER for nice drop shadow text background
							// drawing

		if (model != null) {
			model.setHideLinks(false);
		}
		// Default size and colours. Ramp entries 0 to 2 are overwritten with red, green and blue
		// tones for the inherited colour ramp.
		setSize(600, 650);
		nodeColor = new Color(97, 115, 169);
		linkColor = Color.black;
		selectColor = new Color(253, 200, 97);
		rampColors[0] = new Color(228, 26, 28);
		rampColors[1] = new Color(77, 175, 74);
		rampColors[2] = new Color(80, 80, 204);

		// The tip text contains a newline, so parseStopIconTipText later splits it into two rows
		// of the stop-icon tooltip.
		String stopIconTipText = GRS("Animation.Stop.Tip.txt", "Animation in Progress. \nClick here to stop animation.");
		String stopText = GRS("Animation.Stop.txt", "Stop layout");
		AnimationStopIcon icon = new AnimationStopIcon(this, stopText,
				stopIconTipText);
		this.setAnimationIcon(icon);
	}

	/**
	 * Copy from the specified chart C onto this one.
	 * 
	 * @param C - chart to be copied.
	 */
	public void copy(NLDViewer C) {
		// super.copy runs first for the inherited state. Fields of this class are copied only when
		// the source is a ConstViewer, so copying from a plain NLDViewer keeps this chart's
		// dataset type, support, layout and value ranges.
		ConstViewer chart;
		super.copy(C);

		if (C instanceof com.ralnoro.graphics.silk.constchart.ConstViewer) {
			chart = (com.ralnoro.graphics.silk.constchart.ConstViewer) C;

			dstype = chart.dstype;
			support = chart.support;
			layout = chart.layout;
			mincnt = chart.mincnt;
			maxcnt = chart.maxcnt;
			minNodeVal = chart.minNodeVal;
			maxNodeVal = chart.maxNodeVal;
			minLinkVal = chart.minLinkVal;
			maxLinkVal = chart.maxLinkVal;

		}
	}

	/**
	 * Set support scaling flag.
	 * 
	 * @param flag flag "true" for support scaling on, and "false" for support
	 * scaling off.
	 */
	public void setScaleSupport(boolean flag) {
		scaleSupport = flag;
	}

	/**
	 * Set link width scaling flag.
	 * 
	 * @param flag flag <b>true</b> for link width scaling on, and <b>false</b>
	 * for link width scaling off.
	 */
	public void setScaleLinkWidth(boolean flag) {
		scaleLinkWidth = flag;
	}

	/**
	 * Set node size scaling flag.
	 * 
	 * @param flag flag <b>true</b> for node size scaling on, and <b>false</b>
	 * for node size scaling off.
	 */
	public void setScaleNodeSize(boolean flag) {
		scaleNodeSize = flag;
	}

	/**
	 * Determines support scaling flag.
	 * 
	 * @return flag "true" for support scaling on, and "false" for support
	 * scaling off.
	 */
	public boolean isScaleSupport() {
		return scaleSupport;
	}

	/**
	 * Determines link width scaling flag.
	 * 
	 * @return flag <b>true</b> for link width scaling on, and <b>false</b> for
	 * link width scaling off.
	 */
	public boolean isScaleLinkWidth() {
		return scaleLinkWidth;
	}

	/**
	 * Determines node size scaling flag.
	 * 
	 * @return flag <b>true</b> for node size scaling on, and <b>false</b> for
	 * node size scaling off.
	 */
	public boolean isScaleNodeSize() {
		return scaleNodeSize;
	}

	/**
	 * Set support.
	 * 
	 * @param val support
	 */
	public void setSupport(double val) {
		setSupport(val, false);
	}

	/**
	 * Set support and optionally rebuild.
	 * 
	 * @param val support
	 * @param update boolean indicating whether to rebuild or not rebuild
	 */
	public void setSupport(double val, boolean update) {
		// With scaleSupport on, val is clamped to 0..100, so 150 becomes 100 and -5 becomes 0;
		// with it off the raw value is stored. Nothing else changes unless update is true.
		if (scaleSupport) {
			support = Math.min(Math.max(0, val), 100);
		} else {
			support = val;
		}
		if (update) {
			// ready is false for the whole rebuild, so mouse handlers that test it return early;
			// the wait cursor shows in the meantime.
			ready = false;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (scaleSupport) {
				// Turns the percentage into a value cut-off. For example, minval 2, maxcnt 8 and
				// support 25 give mincnt 2 + 25*8/100 = 4.
				mincnt = minval + support * maxcnt / 100;
			} else {
				mincnt = support;
			}
			VectorLinkModel links = model.links;
			// Each of the first numLinks links, a count set by the last load, is culled when its
			// value read with index 6 is below mincnt and un-culled otherwise. Lowering support
			// therefore brings hidden links back.
			for (int i = 0; i < numLinks; i++) {
				if (links.getNumValue(6, i) >= mincnt) {
					links.setCulled(i, false);
				} else {
					links.setCulled(i, true);
				}
			}

			// Forces projectAndBuild to rebuild geometry, since culling changed which links are
			// drawn.
			rebuildRequired = true;
			projectAndBuild(true);
			setCursor(Cursor.getDefaultCursor());
			ready = true;
		}
	}

	/**
	 * get Support.
	 * 
	 * @return support value
	 */
	public double getSupport() {
		return support;
	}

	/**
	 * English tokens for the dataset and layout types. Code compares against both these and the
	 * localized forms, so either spelling is accepted.
	 */
	String hierEng = "hier";
	String arcEng = "arcs";
	String assocEng = "assoc";

	// Localized names of the dataset types
	String hierNLS;
	/**
	 * The localized names stay null until setDataTypeNames runs; until then, comparisons against
	 * them are simply false.
	 */
	String arcNLS;
	String assocNLS;

	/**
	 * Initializes the NLS strings for the three datasettypes.
	 */
	public void setDataTypeNames() {
		arcNLS = GRS("AppletInfo.arcs.txt", arcEng);
		hierNLS = GRS("AppletInfo.hier.txt", hierEng);
		assocNLS = GRS("AppletInfo.assoc.txt", assocEng);
	}

	/**
	 * Get data set type.
	 * 
	 * @return data type
	 */
	public String getDatasetType() {
		return dstype;
	}

	/**
	 * Set data type.
	 * 
	 * @param type data type
	 */
	public void setDatasetType(String type) {
		// Only "arcs" (case-insensitive, English only) turns node colour mapping off; every other
		// type turns it on. type must not be null.
		dstype = type;

		if (dstype.equalsIgnoreCase("arcs")) {
			colmapNodes = false;
		} else {
			colmapNodes = true;
		}
	}

	/**
	 * Set show arrows flag.
	 * 
	 * @param flag arrow flag
	 */
	public void showArrows(boolean flag) {
		model.setDirected(flag);
	}

	/**
	 * determine if arrows are shown.
	 * 
	 * @return are arrows shown
	 */
	public boolean areArrowsShown() {
		return model.getDirected();
	}

	String autoEng = "auto";
	String userEng = "user";

	// Localized names of the layout types
	String autoNLS = null;
	String userNLS = null;

	/**
	 * set Layout to auto or user.
	 * 
	 * @param type layout setting, either "auto" or "user"
	 */
	public void setLayout(String type) {
		// The localized names are looked up on each call. Any value other than the English or
		// localized user name selects the automatic layout.
		autoNLS = GRS("AppletInfo.auto.txt", autoEng);
		userNLS = GRS("AppletInfo.user.txt", userEng);

		if (type.equalsIgnoreCase(userEng) || type.equalsIgnoreCase(userNLS)) {
			// Switching to user layout pauses the layout and waits, polling every 100 ms, for the
			// model's layout thread to end, so automatic placement cannot move nodes the user is
			// positioning.
			setUserLayout(true);
			setPauseLayout(true);
			while (model.isLayoutThreadAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
			}
		} else {
			setUserLayout(false);
			if (applet != null) {
				// The layout strategy is reset only when running inside an applet.
				setLayoutStrategy(0);
			}
		}
	}

	/**
	 * Set user layout settings.
	 * 
	 * @param flag user layout flag
	 * 
	 */
	public void setUserLayout(boolean flag) {
		// Keeps the layout field in step with the inherited flag. The field always holds the
		// English tokens, never the localized names.
		super.setUserLayout(flag);
		if (flag) {
			layout = "user";
		} else {
			layout = "auto";
		}
	}

	/**
	 * get chart layout.
	 * 
	 * @return layout setting
	 */
	public String getChartLayout() {
		return layout;
	}

	/**
	 * Enables the superset menu item. It is set after a subset is applied, by actionPerformed or
	 * setSubsetNodes, and cleared when the full set is restored.
	 */
	private boolean doSuperSetEnable = false;

	/**
	 * Create default popup menu.
	 * 
	 * @param il ItemListener
	 * @return JPopupMenu menu
	 */
	public JPopupMenu getDefaultPopupMenu(ItemListener il) {
		// Builds a fresh menu and overwrites the item fields (resetModel, selectAll, arrange,
		// animCB, open, checkboxes, selectLinksCB) that setPopupLabels later enables. Callers
		// build it only while the popup field is null. The local popup hides that field, so the
		// caller must store the result.
		JMenuItem mi;
		JMenu m;

		JPopupMenu popup;

		popup = new JPopupMenu();

		String[] menlabs = {
				GRS("PopupMenu.DWG.ResetView.txt", "Reset View"),
				GRS("PopupMenu.DWG.ResetModel.txt", "Reset Model"),
				GRS("PopupMenu.DWG.Select.txt", "Select..."),
				GRS("PopupMenu.DWG.SelectAll.txt", "Select All"),
				GRS("PopupMenu.DWG.Redo.txt", "Redo Layout") };
		// Action commands parallel to menlabs; actionPerformed dispatches on these strings.
		String[] commands = { "resetV", "resetM", "filter", "selAll", "arrange" };

		mi = AddToMenu(popup, menlabs[0], commands[0], this);

		if (applet != null) {
			mi = resetModel = AddToMenu(popup, menlabs[1], commands[1], this);
		}

		mi = AddToMenu(popup, menlabs[2], commands[2], this);

		mi = selectAll = AddToMenu(popup, menlabs[3], commands[3], this);

		mi = arrange = AddToMenu(popup, menlabs[4], commands[4], this);

		// Animation and re-layout are offered only for strategies 0 and 2, and only when no
		// animation, user layout or layout thread is active.
		int layoutType = getLayoutStrategy();
		boolean animCBEnable = ((layoutType == 0) || (layoutType == 2))
				&& (!isAnimating())
				&& (!userLayout)
				&& (!model.isLayoutThreadAlive());

		animCB = AddOnOffToMenu(popup,
				GRS("PopupMenu.CS.Animate.txt", "Animate Layout"), "animCB",
				getAnimationFlag(), il, animCBEnable);

		arrange.setEnabled(animCBEnable);

		// resetModel is non-null here because it is created under the same applet test.
		if (applet != null)
			resetModel.setEnabled(animCBEnable);

		popup.addSeparator();

		if (applet != null) {
			open = AddToMenu(popup,
					GRS("PopupMenu.CS.OpenURL.txt", "Open URL"), "open", this,
					false);
		}

		// "Show all links" starts as the inverse of the model's hide-links flag. The into, out-of
		// and among items start checked but disabled; setPopupLabels enables them once links are
		// hidden.
		allCB = AddOnOffToMenu(popup, GRS("PopupMenu.CS.all.txt",
				"Show all links"), "allCB", !model.isHideLinks(), il, true);
		intoCB = AddOnOffToMenu(popup, GRS("PopupMenu.CS.into.txt",
				"Show links into selection"), "intoCB", true, il, false);
		outofCB = AddOnOffToMenu(popup, GRS("PopupMenu.CS.outof.txt",
				"Show links out of selection"), "outofCB", true, il, false);
		amongCB = AddOnOffToMenu(popup, GRS("PopupMenu.CS.among.txt",
				"Show links among selection"), "amongCB", true, il, false);

		// Help submenu. The null tests around each new item always succeed, since new never yields
		// null.
		if ((m = new JMenu(GRS("PopupMenu.Help.txt", "Help"))) != null) {
			popup.add(m);
			m.setName("Help");

			if (applet != null) {
				if ((mi = new JMenuItem(GRS(
						"PopupMenu.Help.Applet.txt",
						"Constellation Chart Applet Help"))) != null) {
					mi.setActionCommand("hp_Help");
					mi.addActionListener(this);
					m.add(mi);
				}
			}

			if ((mi = new JMenuItem(GRS("PopupMenu.Help.Mouse.txt",
					"Mouse Help"))) != null) {
				mi.setActionCommand("hp_Mouse");
				mi.addActionListener(this);
				m.add(mi);
			}

			m.addSeparator();

			if (applet != null) {
				if ((mi = new JMenuItem(
						GRS("PopupMenu.Help.AboutSASInstitute.txt",
								"Acme Corp on the Web"))) != null) {
					mi.setActionCommand("hp_SAS");
					mi.addActionListener(this);
					m.add(mi);
				}
			}

			if ((mi = new JMenuItem(GRS("PopupMenu.Help.AboutApplet.txt",
					"About Constellation Chart Applet"))) != null) {
				mi.setActionCommand("hp_Applet");
				mi.addActionListener(this);
				m.add(mi);
			}
		}

		if (applet != null) {
			// Present only with an applet. Unlike the other checkboxes it listens through this
			// viewer rather than il, and itemStateChanged handles its "SelectLinks" command.
			if ((selectLinksCB = new JCheckBoxMenuItem(GRS(
					"PopupMenu.SelectLinks.txt", "Select Links"))) != null) {
				selectLinksCB.setActionCommand("SelectLinks");
				selectLinksCB.setSelected(getPickLinks());
				selectLinksCB.addItemListener(this);
				popup.addSeparator();
				popup.add(selectLinksCB);
			}
		}

		return popup;
	}
	
	// Draws the selection rectangle unless Shift is held;
	// returns whether it was drawn
	protected boolean isSelRectDrawn(MouseEvent e) {
		// Used by mouseDragged in move-node mode. A plain drag draws the selection rectangle
		// instead of moving nodes; only a drag with Shift held lets the selected nodes move.
		int mods = e.getModifiers();
		
		if( (mods & MouseEvent.SHIFT_MASK) == 0 )
		{
			drawSelectionRect(e.getX(),e.getY());
			return true;
		}
		return false;
	}

	protected boolean isNodeSelReq() {
		// True unless Shift was held on the press. processMouseEvt then picks nodes in the dragged
		// rectangle instead of treating the gesture as a move.
		return !shiftPressedWithMousePressed;
	}

	// ----------------------------
	// Handle drags of the mouse
	// ----------------------------
	public synchronized void mouseDragged(MouseEvent e) {
		int x, y, xd, yd;

		// Nothing happens before load has finished or on an empty plot. Past this point the
		// tooltip timer always restarts and the tip position follows the pointer.
		if (!ready || emptyPlot) {
			return;
		}

		tooltipTimer.restart();
		tipText = null;
		if (tipLocation == null) {
			tipLocation = new Point();
		}
		tipLocation.x = e.getX();
		tipLocation.y = e.getY();

		// While an animation or the layout thread runs, the tooltip is updated but the drag has no
		// effect.
		if (isAnimating() || model.isLayoutThreadAlive()) {
			return;
		}
		x = e.getX();
		y = e.getY();
		// Deltas are previous minus current, so dragging 10 px right gives xd = -10 and dragging
		// 10 px up gives yd = 10.
		xd = prevx - x;
		yd = prevy - y;

		drag = true;

		// Only the first mode flag that is set, in this order, acts: move node, viewport, zoom,
		// pan, selection rectangle, brush, change view.
		if (movenode) {
			mouseDraggedCalled = true;
			
			if(isSelRectDrawn(e)) {
				return;
			}
			
			double[] win1 = new double[3];
			double[] obj1 = new double[3];
			double[] win2 = new double[3];
			double[] obj2 = new double[3];
			double[] delta = new double[2];
			int i;

			win1[0] = x;
			win1[1] = y;
			win2[0] = prevx;
			win2[1] = prevy;

			// Both pointer positions are unprojected into object coordinates, and their difference
			// moves every selected node. This keeps the move correct at any zoom.
			channel.gluUnProject(win1, obj1);
			channel.gluUnProject(win2, obj2);
			delta[0] = obj1[0] - obj2[0];
			delta[1] = obj1[1] - obj2[1];
			for (i = 0; i < numNodes; i++) {
				NLDNode n = (NLDNode) model.nodes.elementAt(i);
				if (model.nodes.isSelected(i)) {
					n.setCurPosition(n.getCurXPosition() + delta[0],
							n.getCurYPosition() + delta[1]);
				}
				// In user layout every node, moved or not, has its current position projected back
				// to window coordinates and stored as its original X/Y.
				if (isUserLayout()) {
					double[] win3 = new double[3];
					double[] obj3 = new double[3];
					obj3[0] = n.getCurXPosition();
					obj3[1] = n.getCurYPosition();
					channel.gluProject(obj3, win3);
					n.setOrgXPosition(win3[0]);
					n.setOrgYPosition(win3[1]);
				}
			}

			// plot links too
			build();
			buildSelected();
			repaint();
			// The next drag event measures its delta from here, so node movement is incremental.
			prevx = x;
			prevy = y;
		} else if (viewport) {
			viewportActive = true;
			// Normalises the rectangle whatever the drag direction. prevx/prevy become its
			// top-left corner and diffx/diffy its size, which processMouseEvt reads on release.
			dragMinX = Math.min(x, pressX);
			dragMinY = Math.min(y, pressY);
			dragMaxX = Math.max(x, pressX);
			dragMaxY = Math.max(y, pressY);
			prevx = dragMinX;
			prevy = dragMinY;
			diffx = Math.abs(x - pressX);
			diffy = Math.abs(y - pressY);
			repaint();
		} else if (zoom) {
			if (lens) {
				double minfac = 0.1;
				// Lens zoom is scaled by the fraction of component height dragged. Changes under
				// 1% return before prevx/prevy update, so small moves add up until they cross the
				// threshold.
				double percent = 1.0 * yd / compHeight;
				double thresh = .01;

				if (Math.abs(percent) < thresh) {
					return;
				}
				// Below 1 the step is scaled by the square root, giving finer control. For
				// example, lensFactor 0.25 with percent 0.05 becomes 0.25 + 0.5*0.05 = 0.275,
				// while lensFactor 2 becomes 2.1. The result is floored at 0.1.
				if (lensFactor < 1.0) {
					double sqrtlen = Math.sqrt(lensFactor);
					lensFactor += sqrtlen * percent;
				} else {
					lensFactor *= (1 + percent);
				}
				if (lensFactor <= minfac) {
					lensFactor = minfac;
				}

				channel.setLensFactor(lensFactor);
			} else {
				// Moves under 5 px are ignored without updating prevy, so they accumulate.
				if (Math.abs(yd) < 5) {
					return;
				}

				// Example: with compHeight 600, dragging up 60 px (yd 60) multiplies zoomval by 1
				// - 1.5*60/600 = 0.85, and dragging down 60 px multiplies it by 1.15.
				zoomval *= (1 - 1.5 * yd / compHeight);

				setNodeImages();
				checkImages();
				proj();
				build();
				buildSelected();
			}
			prevx = x;
			prevy = y;
			repaint();

			if (applet != null) {
				applet.getAppletContext().showStatus("");
			}
		} else if (pan) {
			// Pans only once the pointer has moved 5 px on at least one axis since the last
			// applied step.
			if (Math.abs(xd) < 5 && Math.abs(yd) < 5) {
				return;
			}
			double wxd = 0;
			double wyd = 0;

			// With the lens, world distances are measured by unprojecting both points. wyd is
			// negated to match the sign of the plain branch, where wyd = pixsize*yd.
			if (lens) {
				double[] ps = { prevx, prevy, 0 };
				double[] pw = new double[3];
				channel.gluUnProject(ps, pw);
				double[] cs = { x, y, 0 };
				double[] cw = new double[3];
				channel.gluUnProject(cs, cw);
				wxd = pw[0] - cw[0];
				wyd = pw[1] - cw[1];
				wyd = -wyd;
			} else {
				// Example: pixsize 0.01 and a 20 px drag to the right (xd -20) give wxd = -0.2, so
				// centerx drops by 0.2.
				wxd = pixsize * xd;
				wyd = pixsize * yd;
			}

			centerx += wxd;
			centery -= wyd;

			channel.gluLookAt(centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);

			prevx = x;
			prevy = y;
			projectAndBuild(true);
		} else if (select || extsel) {
			Graphics gc = getGraphics();
			gc.setColor(Color.white);
			// XOR drawing lets the old rectangle be erased by drawing it again before the new one
			// is drawn. The dragMin/dragMax bounds only ever grow, so dragging back does not
			// shrink the box.
			gc.setXORMode(Color.black);

			gc.drawRect(prevx, prevy, diffx, diffy);
			dragMinX = Math.min(dragMinX, Math.min(x, prevx));
			dragMinY = Math.min(dragMinY, Math.min(y, prevy));
			dragMaxX = Math.max(dragMaxX, Math.max(x, prevx));
			dragMaxY = Math.max(dragMaxY, Math.max(y, prevy));
			prevx = dragMinX;
			prevy = dragMinY;
			diffx = dragMaxX - dragMinX;
			diffy = dragMaxY - dragMinY;
			gc.drawRect(prevx, prevy, diffx, diffy);
			gc.dispose();
		} else if (brush) {
			doBrushing(x, y, xd, yd);
		} else if (chgview) {
			Graphics gc;

			// Change view draws an XOR rectangle with a centre cross whose arms are a quarter of
			// the smaller side.
			repaint();

			gc = getGraphics();
			gc.setColor(Color.white);
			gc.setXORMode(Color.black);
			int xp = Math.min(x, prevx);
			int yp = Math.min(y, prevy);
			int w = Math.abs(xd);
			int h = Math.abs(yd);
			gc.drawRect(xp, yp, w, h);
			int ch = Math.min(h / 4, w / 4);
			gc.drawLine(xp + w / 2, yp + h / 2 - ch, xp + w / 2, yp + h / 2
					+ ch);
			gc.drawLine(xp + w / 2 - ch, yp + h / 2, xp + w / 2 + ch, yp + h
					/ 2);
			gc.dispose();
		}

		if (isAnimating() || model.isLayoutThreadAlive()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * Last pointer position recorded by mouseMoved; paint uses it to decide whether the stop-icon
	 * tip is shown.
	 */
	protected int animTipX = -1;
	protected int animTipY = -1;

	public synchronized void mouseMoved(MouseEvent e) {
		if (emptyPlot) {
			return;
		}

		super.mouseMoved(e);

		// Over the stop icon the normal cursor is shown so it reads as clickable; elsewhere the
		// wait cursor marks a running animation or layout.
		if ((animStopIcon != null)
				&& animStopIcon.isMouseOverIcon(e.getX(), e.getY())) {
			setCursor(Cursor.getDefaultCursor());
		} else {
			if (isAnimating() || model.isLayoutThreadAlive()) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}

		int x = e.getX(), y = e.getY();
		this.animTipX = x;
		this.animTipY = y;

		return;
	}// mouseMoved

	private boolean isOnNode(Object context) {
		if (context == null) {
			return false;
		}
		return (context instanceof NLDNode);
	}

	/**
	 * Goes through pick, which also stores the result in context for the popup and double-click
	 * handling.
	 */
	private Object getContext(int x, int y) {
		return pick(x, y);
	}

	private boolean isNodeSelected(Object context) {
		if (context == null) {
			return false;
		}

		if (context instanceof NLDNode) {
			return ((NLDNode) context).isSelected();
		} else {
			return false;
		}
	}

	/**
	 * Integer indices kept by this viewer. The selected vectors mirror what mouse handling has
	 * selected, and the build vectors collect every index whose highlight must be redrawn. A plain
	 * click outside a node replaces them with empty vectors.
	 */
	private Vector buildNodesIndices = new Vector();
	private Vector selectedNodesIndices = new Vector();

	private Vector buildLinksIndices = new Vector();
	private Vector selectedLinksIndices = new Vector();

	/**
	 * Each hit name is a letter followed by an index, such as "N12" for node 12; only entries
	 * starting with 'N' are used. Selecting adds the hit to selectedNodesIndices and then selects
	 * every index held there. Deselecting removes only the hit indices.
	 */
	private void selectSingleNode(Stack hit, boolean doSelect) {
		int[] indices;
		boolean update = false;
		int index, cntr = 0;
		Integer idx;
		indices = new int[hit.size()];
		String name;

		while (!hit.empty()) {
			name = (String) hit.pop();
			index = -1;
			if (!name.equals("")) {
				index = (new Integer(name.substring(1))).intValue();
			}

			if (name.charAt(0) == 'N') {
				idx = new Integer(index);
				if (doSelect) {
					if (!selectedNodesIndices.contains(idx)) {
						selectedNodesIndices.add(idx);
					}
				} else {
					indices[cntr++] = index;
					if (selectedNodesIndices.contains(idx)) {
						selectedNodesIndices.remove(idx);
					}
				}
				// Every touched index is kept for rebuilding, so both old and new highlight states
				// are redrawn.
				if (!buildNodesIndices.contains(idx)) {
					buildNodesIndices.add(idx);
				}
				update = true;
			}
		}

		if (update) {
			// The model selection calls run with myMouseAction set; it is cleared right after, so
			// the flag is true only during those calls.
			myMouseAction = true;
			if (!doSelect) {
				model.nodes.setSelected(indices, doSelect, cntr, handleEvents);
			} else // select
			{
				cntr = 0;
				int nSelNodes = selectedNodesIndices.size();
				int[] select_indices = new int[nSelNodes];
				for (int i = 0; i < nSelNodes; i++) {
					Object value = selectedNodesIndices.elementAt(i);
					if (value == null) {
						i--;
					} else {
						select_indices[i] = ((Number) value).intValue();
						cntr++;
					}
				}
				model.nodes.setSelected(select_indices, doSelect, cntr,
						handleEvents);
			}
			myMouseAction = false;
			model.updateLinks();
		}

		// Redraws highlights for every index gathered so far. It runs when events are handled, or
		// when no node was hit.
		if (handleEvents || !update) {
			int nodeCount = buildNodesIndices.size();
			int[] nodeIdxArray = new int[nodeCount];
			for (int i = 0; i < nodeCount; i++) {
				Object value = buildNodesIndices.elementAt(i);
				if (value == null) {
					i--;
				} else {
					nodeIdxArray[i] = ((Number) value).intValue();
				}
			}
			buildSelected(nodeIdxArray, nodeCount, null, 0);
			repaint();
		}
	}

	/**
	 * Returns a new stack holding each distinct entry once, compared with equals. Popping reverses
	 * the order, and a null input yields an empty stack. The cost is quadratic in the number of
	 * hits.
	 */
	private Stack removeDuplicateHits(Stack hit) {
		if (hit == null) {
			return new Stack();
		}

		Stack uniqueHits = new Stack();
		Object elem;
		while (!hit.empty()) {
			elem = hit.pop();
			if (uniqueHits.contains(elem))
			{
				continue;
			}
			uniqueHits.push(elem);
		}
		return uniqueHits;
	}

	/**
	 * Resolves a rectangle pick in move-node mode. Without Ctrl the hits replace the model
	 * selection; with Ctrl each hit toggles against selectedNodesIndices. Links are considered
	 * only when pickLinks is on.
	 */
	private void selectMultipleNodesAndLinks(Stack nodeHit, Stack linkHit,
			boolean cntrlPressed) {
		int[] nodeIndices = null, linkIndices = null;
		boolean nodeUpdate = false;
		boolean linkUpdate = false;
		int index, nodeCntr = 0, linkCntr = 0;
		Integer idx;
		String name;

		Vector nodeIndicesToUnselect = null;
		Vector linkIndicesToUnselect = null;
		Stack uniqueHits = removeDuplicateHits(nodeHit);
		nodeHit = uniqueHits;

		if(pickLinks) {
			uniqueHits = removeDuplicateHits(linkHit);
			linkHit = uniqueHits;
		}
		else { 
			linkHit = new Stack(); 
		}
		
		// Without Ctrl the hit indices go into arrays sized by hit count. With Ctrl, vectors
		// collect the indices that must be deselected instead.
		if (!cntrlPressed) {
			nodeIndices = new int[nodeHit.size()];
			if(pickLinks)
				linkIndices = new int[linkHit.size()];
		} else {
			nodeIndicesToUnselect = new Vector();
			if(pickLinks)
				linkIndicesToUnselect = new Vector();
		}

		// handle node hits
		while (!nodeHit.empty()) {
			name = (String) nodeHit.pop();
			index = -1;

			if (!name.equals("")) {
				index = (new Integer(name.substring(1))).intValue();
			}

			// Node hits carry an 'N' prefix and link hits an 'A' prefix; entries of the other kind
			// in each stack are skipped.
			if (name.charAt(0) == 'N') {
				idx = new Integer(index);
				if (!cntrlPressed) {
					nodeIndices[nodeCntr++] = index;
					if (!selectedNodesIndices.contains(idx)) {
						selectedNodesIndices.add(idx);
					}

					if (!buildNodesIndices.contains(idx)) {
						buildNodesIndices.add(idx);
					}
				} else {
					if (selectedNodesIndices.contains(idx))
					// unselect this node if it is earlier selected
					{
						nodeIndicesToUnselect.add(idx);
						selectedNodesIndices.removeElement(idx);
						if (!buildNodesIndices.contains(idx)) {
							buildNodesIndices.add(idx);
						}
					} else {
						selectedNodesIndices.add(idx);
						if (!buildNodesIndices.contains(idx)) {
							buildNodesIndices.add(idx);
						}
					}
				}
				nodeUpdate = true;
			}
		}

		// handle link hits
		while (!linkHit.empty()) {
			name = (String) linkHit.pop();
			index = -1;

			if (!name.equals("")) {
				index = (new Integer(name.substring(1))).intValue();
			}

			if (name.charAt(0) == 'A') {
				idx = new Integer(index);
				if (!cntrlPressed) {
					linkIndices[linkCntr++] = index;
					if (!selectedLinksIndices.contains(idx)) {
						selectedLinksIndices.add(idx);
					}

					if (!buildLinksIndices.contains(idx)) {
						buildLinksIndices.add(idx);
					}
				} else {
					if (selectedLinksIndices.contains(idx))
					// unselect this link if it is earlier selected
					{
						linkIndicesToUnselect.add(idx);
						selectedLinksIndices.removeElement(idx);
						if (!buildLinksIndices.contains(idx)) {
							buildLinksIndices.add(idx);
						}
					} else {
						selectedLinksIndices.add(idx);
						if (!buildLinksIndices.contains(idx)) {
							buildLinksIndices.add(idx);
						}
					}
				}
				linkUpdate = true;
			}
		}

		if (nodeUpdate) {
			myMouseAction = true;
			// The model is cleared first and then given exactly the rectangle's hits.
			if (!cntrlPressed) {
				model.nodes.unselectAll(handleEvents);
				model.nodes.setSelected(nodeIndices, true, nodeCntr,
						handleEvents);
			} else // ctrl pressed
			{
				// Every index still listed as selected is selected, then the toggled-off indices
				// are deselected. The two sets are disjoint because toggled-off indices were
				// removed from the list.
				int nSelect, nUnSelect;

				int cntrSelected = selectedNodesIndices.size();
				int[] indices_to_select = new int[cntrSelected];

				int cntrUnSelected = nodeIndicesToUnselect.size();
				int[] indices_to_unselect = new int[cntrUnSelected];

				nSelect = 0;
				for (int i = 0; i < cntrSelected; i++) {
					Object value = selectedNodesIndices.elementAt(i);
					if (value == null) {
						i--;
					} else {
						nSelect++;
						indices_to_select[i] = ((Number) value).intValue();
					}
				}

				nUnSelect = 0;
				for (int i = 0; i < cntrUnSelected; i++) {
					Object value = nodeIndicesToUnselect.elementAt(i);
					if (value == null) {
						i--;
					} else {
						nUnSelect++;
						indices_to_unselect[i] = ((Number) value).intValue();
					}
				}

				if (nSelect > 0) {
					model.nodes.setSelected(indices_to_select, true, nSelect,
							handleEvents);
				}
				if (nUnSelect > 0) {
					model.nodes.setSelected(indices_to_unselect, false,
							nUnSelect, handleEvents);
				}
			}
			myMouseAction = false;
			model.updateLinks();

		}

		if (linkUpdate) {
			myMouseAction = true;
			if (!cntrlPressed) {
				model.links.unselectAll(handleEvents);
				model.links
						.setSelected(linkIndices, true, linkCntr, handleEvents);
			} else // ctrl pressed
			{
				int nSelect, nUnSelect;

				int cntrSelected = selectedLinksIndices.size();
				int[] indices_to_select = new int[cntrSelected];

				int cntrUnSelected = linkIndicesToUnselect.size();
				int[] indices_to_unselect = new int[cntrUnSelected];

				nSelect = 0;
				for (int i = 0; i < cntrSelected; i++) {
					Object value = selectedLinksIndices.elementAt(i);
					if (value == null) {
						i--;
					} else {
						nSelect++;
						indices_to_select[i] = ((Number) value).intValue();
					}
				}

				nUnSelect = 0;
				for (int i = 0; i < cntrUnSelected; i++) {
					Object value = linkIndicesToUnselect.elementAt(i);
					if (value == null) {
						i--;
					} else {
						nUnSelect++;
						indices_to_unselect[i] = ((Number) value).intValue();
					}
				}

				if (nSelect > 0) {
					model.links.setSelected(indices_to_select, true, nSelect,
							handleEvents);
				}
				if (nUnSelect > 0) {
					model.links.setSelected(indices_to_unselect, false,
							nUnSelect, handleEvents);
				}
			}
			myMouseAction = false;
			model.updateLinks();
		}

		// Highlights are rebuilt when events are handled, or when either the node or the link pass
		// found nothing. Link indices are passed only with pickLinks.
		if (handleEvents || !nodeUpdate || !linkUpdate) {
			// build nodes
			int nodeCount = buildNodesIndices.size();
			int[] nodeIdxArray = new int[nodeCount];
			for (int i = 0; i < nodeCount; i++) {
				Object value = buildNodesIndices.elementAt(i);
				if (value == null) {
					i--;
				} else {
					nodeIdxArray[i] = ((Number) value).intValue();
				}
			}

			// build links
			int linkCount = 0;
			int[] linkIdxArray = null;
			if(pickLinks) {
				linkCount = buildLinksIndices.size();
				linkIdxArray = new int[linkCount];
				for (int i = 0; i < linkCount; i++) {
					Object value = buildLinksIndices.elementAt(i);
					if (value == null) {
						i--;
					} else {
						linkIdxArray[i] = ((Number) value).intValue();
					}
				}
			}
			buildSelected(nodeIdxArray, nodeCount, linkIdxArray, linkCount);
			repaint();
		}
	}

	/**
	 * Press-time facts that the release handling in processMouseEvt reads to tell a click from a
	 * drag and a plain press from a modified one.
	 */
	private boolean clickOnSelectedNode = false;
	private boolean clickOnSelectedLink = false;
	private boolean ctrlPressedWithMousePressed = false;
	private boolean shiftPressedWithMousePressed = false;
	private boolean mouseDraggedCalled = false;

	/**
	 * Treats a link in either direction, found through model.getLink with a result >= 0, as a
	 * connection. It assumes a node's getIndex equals its position in model.nodes and skips hidden
	 * nodes. With update false only the vectors change, so callers can batch several expansions.
	 */
	private synchronized void selectConnectedNodes(int idx, boolean update) {
		int nNodes = model.nodes.size();
		NLDNode nT;
		int linkIdT, linkIdF;

		for (int i = 0; i < nNodes; i++) {
			if (!((NLDNode) model.nodes.elementAt(i)).isVisible()) {
				continue;
			}

			int toIdx = ((NLDNode) model.nodes.elementAt(i)).getIndex();
			linkIdT = model.getLink(idx, toIdx);
			linkIdF = model.getLink(toIdx, idx);

			if (linkIdT >= 0 || linkIdF >= 0) {
				nT = (NLDNode) model.nodes.elementAt(toIdx);

				if (!nT.isSelected()) {
					if (!selectedNodesIndices.contains(new Integer(toIdx))) {
						selectedNodesIndices.add(new Integer(toIdx));
					}

					if (!buildNodesIndices.contains(new Integer(toIdx))) {
						buildNodesIndices.add(new Integer(toIdx));
					}
				}
			}
		}

		// Applies the grown selection list to the model and, when events are handled, redraws
		// every collected index.
		if (update) {

			myMouseAction = true;
			int cntr = 0;
			int nSelNodes = selectedNodesIndices.size();
			int[] select_indices = new int[nSelNodes];

			for (int i = 0; i < nSelNodes; i++) {
				Object value = selectedNodesIndices.elementAt(i);
				if (value == null) {
					i--;
				} else {
					select_indices[i] = ((Number) value).intValue();
					cntr++;
				}
			}

			model.nodes.setSelected(select_indices, true, cntr, handleEvents);
			myMouseAction = false;
			model.updateLinks();

			cntr = 0;
			if (handleEvents) {
				int nodeCount = buildNodesIndices.size();
				int[] nodeIdxArray = new int[nodeCount];
				for (int i = 0; i < nodeCount; i++) {
					Object value = buildNodesIndices.elementAt(i);
					if (value == null) {
						i--;
					} else {
						nodeIdxArray[i] = ((Number) value).intValue();
						cntr++;
					}
				}
				buildSelected(nodeIdxArray, cntr, null, 0);
				repaint();
			}
		}
	}

	private synchronized void selectAllConnectedNodes() {
		// The count is read before the loop, so nodes added during this call are not expanded
		// themselves: each call adds one ring. For example, with {1} selected and links 1-2 and
		// 2-3, one call gives {1,2} and a second gives {1,2,3}.
		int nSelNode = selectedNodesIndices.size();

		for (int i = 0; i < nSelNode; i++) {
			int nodeIdx = ((Integer) selectedNodesIndices.elementAt(i))
					.intValue();

			if (!buildNodesIndices.contains(new Integer(nodeIdx))) {
				buildNodesIndices.add(new Integer(nodeIdx));
			}
			selectConnectedNodes(nodeIdx, false);
		}

		myMouseAction = true;
		int cntrSelected = selectedNodesIndices.size();
		int[] indices_to_select = new int[cntrSelected];
		int nSelect;

		nSelect = 0;
		for (int i = 0; i < cntrSelected; i++) {
			Object value = selectedNodesIndices.elementAt(i);
			if (value == null) {
				i--;
			} else {
				nSelect++;
				indices_to_select[i] = ((Number) value).intValue();
			}
		}

		if (nSelect > 0) {
			model.nodes.setSelected(indices_to_select, true, nSelect,
					handleEvents);
		}
		myMouseAction = false;
		model.updateLinks();

		// build
		if (handleEvents) {
			int nodeCount = buildNodesIndices.size();
			int[] nodeIdxArray = new int[nodeCount];
			for (int i = 0; i < nodeCount; i++) {
				Object value = buildNodesIndices.elementAt(i);
				if (value == null) {
					i--;
				} else {
					nodeIdxArray[i] = ((Number) value).intValue();
				}
			}
			buildSelected(nodeIdxArray, nodeCount, null, 0);
			repaint();
		}
	}

	/**
	 * Press handling in move-node mode. A press outside any node records the press point and,
	 * unless Ctrl is held, clears all selection. A press on an unselected node selects it,
	 * replacing the selection unless Ctrl is held. A Ctrl press on a selected node deselects it.
	 */
	private synchronized void selectNLDObject(MouseEvent e) {
		if (movenode) {
			int x = e.getX();
			int y = e.getY();
			boolean isClickOnNode;
			Object cntxt = getContext(x, y);

			isClickOnNode = isOnNode(cntxt);

			int mods = e.getModifiers();
			ctrlPressedWithMousePressed = ((mods & MouseEvent.CTRL_MASK) != 0);
			mouseDraggedCalled = false;

			if (!isClickOnNode) // click outside the node
			{
				prevx = x;
				pressX = x;
				prevy = y;
				pressY = y;
				diffx = 0;
				diffy = 0;

				if (ctrlPressedWithMousePressed) {
					return;
				}

				myMouseAction = true;
				// unselectAll runs with ignoreBuild set; the flag is cleared right after the two
				// calls.
				ignoreBuild = true;
				model.nodes.unselectAll(handleEvents);
				model.links.unselectAll(handleEvents);
				ignoreBuild = false;
				myMouseAction = false;
				buildNodesIndices = new Vector();
				selectedNodesIndices = new Vector();
				buildLinksIndices = new Vector();
				selectedLinksIndices = new Vector();
				return;
			}

			clickOnSelectedNode = isNodeSelected(cntxt);

			if (!this.clickOnSelectedNode) // the node is not already selected
			{
				if (!ctrlPressedWithMousePressed) {
					myMouseAction = true;
					ignoreBuild = true;
					model.nodes.unselectAll(handleEvents);
					model.links.unselectAll(handleEvents);
					ignoreBuild = false;
					myMouseAction = false;
					buildNodesIndices = new Vector();
					selectedNodesIndices = new Vector();
				}

				// Picks a 3 by 3 pixel area around the press point.
				Stack hit = PickObjects(x, y, 3, 3, true, nodelist);
				selectSingleNode(hit, true);
			} else {
				if (ctrlPressedWithMousePressed) {
					Stack hit = PickObjects(x, y, 3, 3, true, nodelist);
					selectSingleNode(hit, false);
				}
			}
		} else {
			myMouseAction = true;
			ignoreBuild = true;
			model.nodes.unselectAll(handleEvents);
			model.links.unselectAll(handleEvents);
			ignoreBuild = false;
			myMouseAction = false;
			buildNodesIndices = new Vector();
			buildLinksIndices = new Vector();
		}
	}

	// --------------------------
	// Handle pressing of the mouse
	// --------------------------
	public synchronized void mousePressed(MouseEvent e) {
		// A press on the stop icon pauses layout, clears the model's first-arrange flag and
		// restores the action cursor. It does nothing if layout is already interrupted.
		if (this.animStopIcon != null) {
			if (this.animStopIcon.isMouseOverIcon(e.getX(), e.getY())) {
				if (isLayoutInterrupted()) {
					return; // Already interrupted, so ignore
				}
				this.setPauseLayout(true);
				model.setArrangeFirstTime(false);
				this.setCursor(actionMode);
				return;
			}
		}
		// The tooltip restarts on every press that is not on the stop icon.
		tipLocation = e.getPoint();
		tipText = null;
		tooltipTimer.restart();

		// postMousePressed runs when preMousePressed accepts the press, or to show the popup
		// menu, after which it returns for any button but the left one.
		if (preMousePressed(e) || e.isPopupTrigger()) {
			postMousePressed(e);
		}

		if (isAnimating() || model.isLayoutThreadAlive()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * Returns true only when an ordinary gesture begins, with the press point recorded in
	 * prevx/prevy and pressX/pressY. It returns false when the chart is not ready, when a brush
	 * resize or move starts, or on a popup press outside the brush.
	 */
	public synchronized boolean preMousePressed(MouseEvent e) {
		// Extreme starting values make the first Math.min/Math.max in mouseDragged take the
		// pointer's own coordinates.
		dragMinX = dragMinY = Integer.MAX_VALUE;
		dragMaxX = dragMaxY = Integer.MIN_VALUE;
		int x, y;

		if (!ready || emptyPlot) {
			return false;
		}

		x = e.getX();
		y = e.getY();

		// Any action mode other than 1 clears leftover brush state before the gesture starts.
		if (actionMode != 1)
		{
			resetBrushInformation();
			repaint();
		}

		if (brushActive) {
			// Check to see if the mouse is directly over a handle. If so,
			// resize the
			// brush.
			if (!brushResize) {
				// A handle ID above 0 starts a resize measured from this point; any other result
				// is normalised to -1.
				handleID = onHandle(x, y);
				if (handleID > 0) {
					brushResize = true;
					startStretchX = x;
					startStretchY = y;
					brush = true;
					brushPress = false;
					brushDrag = false;
					return false;
				} else {
					handleID = -1;
				}
			}

			// If the mouse is inside the brush boundary, the brush is moved.
			// Check to
			// see if the mouse is inside of the brush boundary.
			if (isInside(x, y)) {
				// Display the "closed hand" cursor.
				if (moveCloseCursor != null) {
					setCursor(moveCloseCursor);
				} else {
					System.out
							.println(GRS(
									"ConstViewer.Custom_Cursor_Error.txt",
									"Custom cursor not found. Using predefined cursor."));
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}

				// Set up the brush to move.
				brush = true;
				brushPress = true;
				brushPressX = e.getX();
				brushPressY = e.getY();
				return false;
			} else { // outside the brush boundary, so unselect the brush
				brushActive = false;
				brushPress = false;
				brushDrag = false;

				// Clear out the selection.
				diffx = 0;
				diffy = 0;

				// If the popup trigger or right mouse button was pressed, then leave.
				if (e.isPopupTrigger() || ((e.getModifiers() & 4) != 0)) {
					return false;
				}
			}
		}
		drag = false;
		prevx = x;
		pressX = x;
		prevy = y;
		pressY = y;

		return true;
	}

	/**
	 * The stop icon is painted only while animating. The tip check runs on every paint using the
	 * last pointer position.
	 */
	public synchronized void paint(Graphics g) {
		super.paint(g);

		if (isAnimating() && animStopIcon != null) {
			animStopIcon.draw(g);
		}
		showStopIconTip(g, animTipX, animTipY);
	}

	/**
	 * Pixel padding between columns and rows of the stop-icon tooltip box.
	 */
	protected static int columnSpacing = 5;
	protected static int rowSpacing = 3;

	/**
	 * Returns column i of a ragged array. Rows too short for it give "", and other cells are
	 * trimmed.
	 */
	private static String[] getCol(int i, String[][] arr) {
		String[] rc = new String[arr.length];
		for (int j = 0; j < arr.length; j++) {
			if (arr[j].length > i)
				rc[j] = arr[j][i].trim();
			else
				rc[j] = new String("");
		}
		return rc;
	}

	/**
	 * Splits on newlines into rows and on tabs into cells, then transposes so the result is
	 * indexed [column][row]. For example, "a\tb\nc" gives rows [[a,b],[c]] and columns
	 * [[a,c],[b,""]].
	 */
	private static String[][] parseStopIconTipText(String text) {
		if (text == null)
			return (String[][]) null;
		StringTokenizer lineParser = new StringTokenizer(text, "\n");
		StringTokenizer colParser;
		String[][] rc = new String[lineParser.countTokens()][];
		int maxCols = 0;
		for (int i = 0; lineParser.hasMoreTokens(); i++) {
			colParser = new StringTokenizer(lineParser.nextToken(), "\t");
			rc[i] = new String[colParser.countTokens()];
			if (colParser.countTokens() > maxCols)
				maxCols = colParser.countTokens();
			for (int j = 0; colParser.hasMoreTokens(); j++)
				rc[i][j] = colParser.nextToken();
		}

		String[][] temp = rc;
		rc = new String[maxCols][];
		for (int i = 0; i < maxCols; i++)
			rc[i] = getCol(i, temp);

		return rc;
	}

	/**
	 * Widest rendered width in the given font; 0 for an empty array.
	 */
	protected int getMaxStringWidth(String[] strs, Font style, Graphics2D g,
			FontRenderContext frc) {
		int rc = 0;
		for (int i = 0; i < strs.length; i++) {
			int width = (int) (style.getStringBounds(strs[i], frc).getWidth());
			if (rc < width)
				rc = width;
		}
		return rc;
	}

	protected Font getStopIconToolTipFont() {
		return new Font("Arial", Font.PLAIN, 10);
	}

	/**
	 * Sizes a box from the parsed columns, puts it above and to the left of origin, and draws each
	 * column right-aligned. Because text is non-null here, parsedText is never null in practice.
	 */
	private void paintStopIconTip(JComponent component,
			Graphics2D g, Point origin, Object text) {
		if (g == null || origin == null || text == null)
			return;

		Font font = getStopIconToolTipFont();

		String[][] parsedText = (String[][]) null;
		if (text instanceof String[][]) {
			parsedText = (String[][]) text;
		} else {
			parsedText = parseStopIconTipText(text.toString());
		}

		Dimension size = null;
		if (parsedText == null) size = new Dimension(50, 50);
		else size = new Dimension((parsedText.length + 1) * columnSpacing, 2 * rowSpacing);

		FontRenderContext frc = g.getFontRenderContext();
		int textHeight = (int) (font.getStringBounds("T",
				frc)).getHeight();

		// Height uses the row count of the first column. For the default two-line tip it is
		// 2*textHeight + 3*(2+2) = 2*textHeight + 12.
		size.height = (parsedText == null) || (parsedText.length == 0) ? 0
				: textHeight * parsedText[0].length + rowSpacing
						* (2 + parsedText[0].length);
		// Width starts at (columns+1)*5 and adds 5*(4+columns) plus each column's widest string.
		// For one column that is 10 + 25 + width = width + 35.
		size.width += (columnSpacing * (4 + parsedText.length));
		for (int i = 0; i < parsedText.length; i++) {
			size.width += getMaxStringWidth(parsedText[i], font, g, frc);
		}
		// The box sits above and to the left of the tip point, clamped so it never starts off the
		// top-left edge.
		origin.x -= (size.width + columnSpacing);
		origin.y -= (size.height + rowSpacing);
		if (origin.x < 0)
			origin.x = 0;
		if (origin.y < 0)
			origin.y = 0;

		Graphics2D g2 = (Graphics2D) g;
		Composite composite = g2.getComposite();
		// SRC_OVER at full alpha makes the box opaque whatever composite is in force; the saved
		// composite is restored at the end.
		g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 1.0f));

		g.setColor(new Color(245, 245, 220));
		g.fillRect(origin.x, origin.y, size.width, size.height);

		g.setStroke(new BasicStroke(1.0f));
		g.setColor(Color.black);
		g.drawRect(origin.x, origin.y, size.width - 1, size.height - 1);

		g.setColor(Color.black);

		if (text == null)
			text = "";

		int xPos = origin.x + columnSpacing;
		int yPos = origin.y + rowSpacing + textHeight;

		for (int i = 0; i < parsedText.length; i++) {
			yPos = origin.y + rowSpacing + textHeight;
			// xPos advances to the right edge of each column, and each string is drawn ending
			// there, which right-aligns the column.
			xPos += getMaxStringWidth(parsedText[i], font, g2, frc);
			for (int j = 0; j < parsedText[i].length; j++) {
				if ((parsedText[i][j] != null) && (parsedText[i][j].length() > 0)) {
					g.drawString(
							parsedText[i][j],
							xPos - (int) (font.getStringBounds(
									parsedText[i][j], frc).getWidth()), yPos);
				}
				yPos += textHeight + rowSpacing;
			}
			xPos += columnSpacing;
		}
		g2.setComposite(composite);
	}

	/**
	 * Draws the tip only when a Graphics2D is available, the pointer is over the icon and the icon
	 * supplies tip text.
	 */
	private void showStopIconTip(Graphics g, int x, int y) {
		if (animStopIcon == null)
			return;

		Point tipPos;
		String s = null;

		if ((g == null) || !(g instanceof Graphics2D)) {
			return;
		}

		if ((this.animStopIcon != null)
				&& this.animStopIcon.isMouseOverIcon(x, y)) {
			s = animStopIcon.getTooltipText();
		}

		if (s == null) {
			return;
		}

		tipPos = animStopIcon.getTipPos();

		paintStopIconTip(this, (Graphics2D) g, tipPos, s);

	}

	/**
	 * Shows the popup on a press trigger, then continues only for the left button on a non-empty
	 * plot. The pressed node is remembered, and the previous one is kept as lastPressNLDNode.
	 */
	public synchronized void postMousePressed(MouseEvent e) {
		Object o = null;
		int x, y, mods;
		boolean doubleClick;

		mods = e.getModifiers();
		doubleClick = e.getClickCount() > 1;
		x = e.getX();
		y = e.getY();

		if (e.isPopupTrigger()) {
			if (popup == null) {
				popup = getDefaultPopupMenu(this);
			}
			setPopupLabels();
			popup.show(e.getComponent(), x, y);
		}

		if (emptyPlot) {
			return;
		}

		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		// A double-click skips picking, so pressNLDNode becomes null.
		if (!doubleClick) {
			o = pick(x, y);
		}

		this.lastPressNLDNode = this.pressNLDNode;
		this.pressNLDNode = null;
		if (o instanceof NLDNode) {
			this.pressNLDNode = ((NLDNode) o);
		}

		// In move-node mode selection happens at press time and the mode flags are left unchanged;
		// nothing happens while animating.
		if (movenode) {
			if (!isAnimating()) {
				selectNLDObject(e);
			}
			return;
		}

		shiftPressedWithMousePressed = false;
		ctrlPressedWithMousePressed = false;
		// Shift+Ctrl moves nodes with extended selection, and Shift alone gives extended
		// selection. Without Shift, the BUTTON2_MASK bit pans, Ctrl zooms, and anything else is a
		// plain select.
		if ((mods & MouseEvent.SHIFT_MASK) != 0) {
			shiftPressedWithMousePressed = true;

			extsel = true;
			if ((mods & MouseEvent.CTRL_MASK) != 0) {
				movenode = true;
				nodeMoved = true;
				ctrlPressedWithMousePressed = true;
			} else {
				select = true;
				ctrlPressedWithMousePressed = false;
			}
		} else {
			shiftPressedWithMousePressed = false;
			ctrlPressedWithMousePressed = false;
			
			if ((mods & MouseEvent.BUTTON2_MASK) != 0) {
				pan = true;
			} else if ((mods & MouseEvent.CTRL_MASK) != 0) {
				zoom = true;
				ctrlPressedWithMousePressed = true;
			} else {
				select = true;
			}
		}
	}

	/**
	 * A release over the stop icon pauses layout and clears the model's first-arrange flag,
	 * ignoring the release if layout is already interrupted. Otherwise it updates the tooltip and
	 * cursor, finishes brush work and dispatches.
	 */
	public synchronized void mouseReleased(MouseEvent e) {
		if ((animStopIcon != null)
				&& animStopIcon.isMouseOverIcon(e.getX(), e.getY())) {
			if (isLayoutInterrupted()) {
				return; // Already interrupted, so ignore
			}
			this.setPauseLayout(true);
			model.setArrangeFirstTime(false);
			return;
		}

		tooltipTimer.restart();
		tipText = null;
		if (tipLocation == null) {
			tipLocation = new Point();
		}
		tipLocation.x = e.getX();
		tipLocation.y = e.getY();

		if (brushActive) {
			if (isInside(e.getX(), e.getY())) {
				setCursor(moveOpenCursor);
			} else {
				setCursor(Cursor.getDefaultCursor());
			}
		} else {
			setCursor(actionMode);
		}

		// Folds the stretch of a finished handle drag into the brush rectangle and zeroes the
		// stretch state.
		if (brushResize) {
			diffx += stretchX;
			diffy += stretchY;
			prevx = stretchPrevX;
			prevy = stretchPrevY;
			startStretchX = 0;
			startStretchY = 0;
			stretchX = 0;
			stretchY = 0;

			updateHandles();
		} else {
			// A brush press that did not drag is a click and ends here, keeping the current
			// selection.
			if (brushPress) {
				if (!brushDrag) // click
				{
					return;
				}

				updateHandles();
			}
		}

		boolean doubleClick = e.getClickCount() > 1;

		// A double-click opens the URL of the object picked last, then stops.
		if (doubleClick) {
			openURL();
			return;
		}

		// mouse click on background open image URL
		if ( 	!drag && 
				!extsel && 
				!brush && 
				!pan && 
				!zoom &&
				!movenode) {
			showBackgroundURL(e.getX(), e.getY());
		}

		// The mode flags are reset after a popup, so the gesture that opened it selects nothing.
		if (e.isPopupTrigger()) {
			if (handlePopup) {
				if (popup == null) {
					popup = getDefaultPopupMenu(this);
				}
				setPopupLabels();

				popup.show(e.getComponent(), e.getX(), e.getY());
			}

			resetFlags();
			return;
		}

		if (emptyPlot) {
			return;
		}

		// The event is kept so processMouseEvt can read the release position.
		lastEvent = e;
		processMouseEvt();
	}

	MouseEvent lastEvent = null;

	/**
	 * Turns the finished gesture into its effect according to the mode flags set on press. Each
	 * branch ends by resetting the flags, except the early return for a tiny viewport rectangle.
	 */
	public void processMouseEvt() {
		int x, y, xd, yd;

		if (lastEvent == null) {
			return;
		}

		x = lastEvent.getX();
		y = lastEvent.getY();
		xd = prevx - x;
		yd = prevy - y;

		boolean build = false;

		if (movenode) {
			// No selection changes while an animation or the layout thread runs; only the flags
			// are reset.
			if (isAnimating() || model.isLayoutThreadAlive()) {
				resetFlags();
				return;
			}

			// Without Shift, nodes and links in the dragged rectangle are picked. With Shift and
			// no drag, a press on a selected node without Ctrl collapses the selection to that
			// node.
			if (isNodeSelReq())
		 	{
				boolean ctrlPressed = ctrlPressedWithMousePressed;
				Stack nodeHit = PickObjects(prevx, prevy, diffx, diffy, true, nodelist);
				Stack linkHit = null;
				if(pickLinks)
					linkHit = PickObjects( prevx, prevy, diffx, diffy, true, linklist); 

				selectMultipleNodesAndLinks(nodeHit, linkHit, ctrlPressed);
			} else if (!mouseDraggedCalled) {
				if ((clickOnSelectedNode || clickOnSelectedLink) && !ctrlPressedWithMousePressed) {
					myMouseAction = true;
					ignoreBuild = true;
					model.nodes.unselectAll(handleEvents);
					model.links.unselectAll(handleEvents);
					ignoreBuild = false;
					myMouseAction = false;
					
					buildNodesIndices = new Vector();
					selectedNodesIndices = new Vector();
					buildLinksIndices = new Vector();
					selectedLinksIndices = new Vector();

					Stack hit = PickObjects(x, y, 3, 3, true, nodelist);
					selectSingleNode(hit, true);
				}
			}

			resetFlags();
			return;
		}

		if (brush) {
			if (isAnimating() || model.isLayoutThreadAlive()) {
				resetFlags();
				return;
			}
			// Brushing always starts from an empty model selection.
			myMouseAction = true;
			ignoreBuild = true;
			model.nodes.unselectAll(handleEvents);
			model.links.unselectAll(handleEvents);

			ignoreBuild = false;
			myMouseAction = false;

			boolean update = false;
			int[] indices, indices2;
			int cntr, index, x1 = 0, dx = 0, y1 = 0, dy = 0, cntr2;
			boolean dragOp = false;
			String name;

			// A brush drag or resize picks inside the brush rectangle, and a plain drag picks
			// inside the accumulated drag bounds. Otherwise the else branch picks a 3 by 3 area at
			// the pointer.
			if (brushDrag || brushResize) {
				x1 = prevx;
				y1 = prevy;
				dx = diffx;
				dy = diffy;
				dragOp = true;
			} else if (drag) {
				x1 = Math.min(x, prevx);
				dx = diffx = dragMaxX - dragMinX;
				y1 = Math.min(y, prevy);
				dy = diffy = dragMaxY - dragMinY;
				dragOp = true;
			}
			if (dragOp) {
				selectedNodesIndices.clear();
				buildNodesIndices.clear();
				Stack hit = PickObjects(x1, y1, dx, dy, true, nodelist);
				indices = new int[hit.size()];
				cntr = 0;

				while (!hit.empty()) {
					name = (String) hit.pop();
					if (name.equals("")) {
						continue;
					}
					index = (new Integer(name.substring(1))).intValue();

					if (name.charAt(0) == 'N') {
						indices[cntr++] = index;
						if (!selectedNodesIndices.contains(new Integer(index))) {
							selectedNodesIndices.add(new Integer(index));
						}
						if (!buildNodesIndices.contains(new Integer(index))) {
							buildNodesIndices.add(new Integer(index));
						}
						update = true;
					}
				}

				// Without pickLinks the stack is emptied, so no link indices are collected.
				if(pickLinks)
					hit = PickObjects(x1, y1, dx, dy, true, linklist);
				else
					hit.removeAllElements();
				indices2 = new int[hit.size()];
				cntr2 = 0;

				while (!hit.empty()) {
					name = (String) hit.pop();
					if (name.equals("")) {
						continue;
					}
					index = (new Integer(name.substring(1))).intValue();

					if (name.charAt(0) == 'A') {
						indices2[cntr2++] = index;
						update = true;
					}
				}

				if (update) {
					myMouseAction = true;
					model.nodes.setSelected(indices, true, cntr, handleEvents);
					model.links
							.setSelected(indices2, true, cntr2, handleEvents);
					myMouseAction = false;
					model.updateLinks();
				}
			} else {
				selectedNodesIndices.clear();
				buildNodesIndices.clear();
				Stack hit = PickObjects(x, y, 3, 3, true, nodelist);
				indices = new int[hit.size()];
				cntr = 0;
				while (!hit.empty()) {
					name = (String) hit.pop();
					index = -1;

					if (!name.equals("")) {
						index = (new Integer(name.substring(1))).intValue();
					}

					if (!name.equals("") && name.charAt(0) == 'N') {
						indices[cntr++] = index;
						if (!selectedNodesIndices.contains(new Integer(index))) {
							selectedNodesIndices.add(new Integer(index));
						}
						if (!buildNodesIndices.contains(new Integer(index))) {
							buildNodesIndices.add(new Integer(index));
						}
						update = true;
					}
				}

				if(pickLinks)
					hit = PickObjects(x, y, 3, 3, true, linklist);
				else
					hit.removeAllElements();
				indices2 = new int[hit.size()];
				cntr2 = 0;

				while (!hit.empty()) {
					name = (String) hit.pop();
					if (name.equals("")) {
						continue;
					}
					index = (new Integer(name.substring(1))).intValue();

					if (name.charAt(0) == 'A') {
						indices2[cntr2++] = index;
						update = true;
					}
				}

				if (update) {
					myMouseAction = true;
					model.nodes.setSelected(indices, true, cntr, handleEvents);
					model.links
							.setSelected(indices2, true, cntr2, handleEvents);
					myMouseAction = false;
					model.updateLinks();
				}
			}

			// Highlights are rebuilt when events are handled, or when the pick found nothing.
			if (handleEvents || !update) {
				buildSelected(indices, cntr, indices2, cntr2);
				repaint();
			}

			resetFlags();
			return;
		}

		if (viewport) {
			viewportActive = false;

			int x1 = prevx, dx = diffx, y1 = prevy, dy = diffy;

			// Rectangles under 5 px on either side only repaint, to erase the outline.
			if ((dx < 5) || (dy < 5)) {
				repaint();
				return;
			}

			double xm = compWidth / 2;
			double ym = compHeight / 2;

			// Moves the view centre to the rectangle's centre. For example, compWidth 600 (xm 300)
			// and a rectangle from x 100 with width 200 (centre 200) shift centerx by
			// -100*pixsize. The y term has the opposite sign because screen y grows downward.
			centerx -= (pixsize * (xm - (x1 + 0.5 * dx)));
			centery += (pixsize * (ym - (y1 + 0.5 * dy)));

			channel.gluLookAt(centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);

			// The larger ratio wins, so the whole rectangle fits. For example, a 150 by 130
			// rectangle on 600 by 650 gives max(0.2, 0.25) = 0.25, and zoomval is multiplied by
			// 0.25.
			float zoomFactor1 = (float) dy / (float) compHeight;
			float zoomFactor2 = (float) dx / (float) compWidth;
			float zoomFactor = (float) Math.max(zoomFactor1, zoomFactor2);

			zoomval *= zoomFactor;

			setNodeImages();
			checkImages();
			proj();

			// The current model selection is rebuilt after reprojection so highlights match the
			// new view.
			Vector selNodeIdx = model.nodes.getSelected();
			Vector selLinkIdx = model.links.getSelected();
			int i, nSelNodes = selNodeIdx.size(), nSelLinks = selLinkIdx.size();

			if ((nSelNodes > 0) || (nSelLinks > 0)) {
				model.updateLinks();
				i = 0;
				int[] indices = new int[nSelNodes];
				while (i < nSelNodes) {
					indices[i] = ((Integer) selNodeIdx.elementAt(i++)).intValue();
				}

				int[] indices2 = new int[nSelLinks];
				i = 0;
				while (i < nSelLinks) {
					indices2[i] = ((Integer) selLinkIdx.elementAt(i++)).intValue();
				}

				buildSelected(indices, nSelNodes, indices2, nSelLinks);
			}

			build();
			repaint();
			diffx = diffy = 0;
		} else if (select || extsel) {
			int x1 = 0, dx = 0, y1 = 0, dy = 0;

			// A plain select clears the old selection first; extended selection keeps it and
			// toggles.
			if (select && !extsel) {
				myMouseAction = true;
				ignoreBuild = true;
				model.nodes.unselectAll(handleEvents);
				model.links.unselectAll(handleEvents);
				model.updateLinks();
				ignoreBuild = false;
				myMouseAction = false;
			}

			boolean update = false;
			int cntr, index;
			String name;

			// After a drag the box is the accumulated bounds; a click uses a 3 by 3 area at the
			// pointer.
			if (drag) {
				x1 = Math.min(x, prevx);
				dx = diffx = dragMaxX - dragMinX;
				y1 = Math.min(y, prevy);
				dy = diffy = dragMaxY - dragMinY;
			} else {
				x1 = x;
				y1 = y;
				dy = 3;
				dx = 3;
			}

			Stack hit = PickObjects(x1, y1, dx, dy, true, nodelist);
			int[] indices = new int[hit.size()];
			cntr = 0;

			while (!hit.empty()) {
				name = (String) hit.pop();
				if (name.equals("")) {
					continue;
				}
				index = (new Integer(name.substring(1))).intValue();

				if (name.charAt(0) == 'N') {
					indices[cntr++] = index;

					update = true;
				}
			}

			if(pickLinks) 
				hit = PickObjects(x1, y1, dx, dy, true, linklist);
			else
				hit.removeAllElements();

			int[] indices2 = new int[hit.size()];
			int cntr2 = 0;

			while (!hit.empty()) {
				name = (String) hit.pop();
				if (name.equals("")) {
					continue;
				}

				index = (new Integer(name.substring(1))).intValue();
				if (name.charAt(0) == 'A') {
					indices2[cntr2++] = index;
					update = true;
				}
			}

			if (update) {
				if (extsel) {
					// Extended selection flips each hit node and link rather than forcing it on.
					toggleSelected(indices, cntr);
					toggleSelectedLinks(indices2, cntr2);
				} else {
					myMouseAction = true;
					model.nodes.setSelected(indices, true, cntr, handleEvents);
					model.links
							.setSelected(indices2, true, cntr2, handleEvents);
					myMouseAction = false;
				}
				model.updateLinks();
			}

			if (select && !extsel && handleEvents) {
				buildSelected(indices, cntr, indices2, cntr2);
				repaint();
			} else if (extsel && handleEvents) { // draw selected nodes with
													// extsel selection
				Hashtable h1 = new Hashtable();
				Hashtable h2 = new Hashtable();
				Integer idx;
				int j;

				for (j = 0; j < lastNumSelectedNodes; j++) {
					idx = new Integer(lastSelectedNodes[j]);
					h1.put(idx, idx);
				}

				for (j = 0; j < cntr; j++) {
					idx = new Integer(indices[j]);
					h1.put(idx, idx);
				}

				for (j = 0; j < lastNumSelectedLinks; j++) {
					idx = new Integer(lastSelectedLinks[j]);
					h2.put(idx, idx);
				}

				for (j = 0; j < cntr2; j++) {
					idx = new Integer(indices2[j]);
					h2.put(idx, idx);
				}

				j = 0;
				int[] idx1 = new int[h1.size()];
				Enumeration e = h1.elements();
				while ((e != null) && e.hasMoreElements()) {
					idx1[j++] = ((Integer) e.nextElement()).intValue();
				}

				j = 0;
				int[] idx2 = new int[h2.size()];
				e = h2.elements();
				while ((e != null) && e.hasMoreElements()) {
					idx2[j++] = ((Integer) e.nextElement()).intValue();
				}

				buildSelected(idx1, idx1.length, idx2, idx2.length);

				repaint();
			}

			diffx = diffy = 0;
		} // select || extsel
		else if (chgview) {
			double xm = compWidth / 2;
			double ym = compHeight / 2;

			// Centres the view on the dragged box and scales zoomval by the larger of its width
			// and height ratios to the component.
			centerx -= (pixsize * (xm - (x + 0.5 * xd)));
			centery += (pixsize * (ym - (y + 0.5 * yd)));

			channel.gluLookAt(centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);

			double xrat = 1.0 * Math.abs(xd) / compWidth;
			double yrat = 1.0 * Math.abs(yd) / compHeight;
			double zrat = Math.max(xrat, yrat);

			zoomval *= zrat;
			proj();

			if (!build) {
				repaint();
			}
		} // chgview

		if (build) {
			build();
			repaint();
		}

		resetFlags();
	}

	/**
	 * Result of the last pick. It supplies the popup's node and the URL to open, and is cleared
	 * after each menu action or item change.
	 */
	private Object context = null;

	/**
	 * Reset view and rebuild.
	 */
	public void reset() {
		// Restores the view and the nodes. User layouts then reload the stored positions, while
		// other non-hierarchical layouts are re-arranged. The selection is cleared once, and the
		// view is reset again after positions change.
		resetView(true);
		model.nodes.resetAll();

		boolean user = layout.equalsIgnoreCase(userEng)
				|| layout.equalsIgnoreCase(userNLS);
		if (user) {
			read_X_Y_Positions();
			unprojectNodes();
		} else if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)) {
			model.arrange();
		}

		if (!isDeselectAll()) {
			model.deselectAll();
			setDeselectAll(true);
		}

		nodeMoved = false;
		resetView(true);
	}

	/**
	 * Splits the indices by their current state, then selects the unselected ones and deselects
	 * the selected ones. For example, {2,5} with only 2 selected ends with 5 selected and 2 not.
	 */
	public void toggleSelected(int[] indices, int cntr) {
		int index;
		int[] indxTrue = new int[cntr];
		int[] indxFalse = new int[cntr];
		int numFalse = 0, numTrue = 0;
		NLDNode n;

		for (int i = 0; i < cntr; i++) {
			index = indices[i];
			n = (NLDNode) model.nodes.elementAt(index);
			if (n.isSelected() == false) {
				indxTrue[numTrue++] = indices[i];
			} else {
				indxFalse[numFalse++] = indices[i];
			}
		}

		boolean update = false;

		if (numTrue > 0) {
			update = true;
			myMouseAction = true;
			model.nodes.setSelected(indxTrue, true, numTrue, handleEvents);
			myMouseAction = false;
		}

		if (numFalse > 0) {
			update = true;
			myMouseAction = true;
			model.nodes.setSelected(indxFalse, false, numFalse, handleEvents);
			myMouseAction = false;
		}

		if (handleEvents && update) {
		}
	}

	/**
	 * Same split as toggleSelected for links, followed by a rebuild and repaint when events are
	 * handled.
	 */
	public void toggleSelectedLinks(int[] indices, int cntr) {
		int index;
		int[] indxTrue = new int[cntr];
		int[] indxFalse = new int[cntr];
		int numFalse = 0, numTrue = 0;
		NLDLink l;

		for (int i = 0; i < cntr; i++) {
			index = indices[i];
			l = (NLDLink) model.links.elementAt(index);
			if (l.isSelected() == false) {
				indxTrue[numTrue++] = indices[i];
			} else {
				indxFalse[numFalse++] = indices[i];
			}
		}

		boolean update = false;

		if (numTrue > 0) {
			update = true;
			myMouseAction = true;
			model.links.setSelected(indxTrue, true, numTrue, handleEvents);
			myMouseAction = false;
		}

		// use inverse selection

		if (numFalse > 0) {
			update = true;
			myMouseAction = true;
			model.links.setSelected(indxFalse, false, numFalse, handleEvents);
			myMouseAction = false;
		}

		if (handleEvents && update) {
			build();
			repaint();
		}
	}

	/**
	 * A non-node argument is looked up with getNode; if nothing is found the call does nothing.
	 */
	public void setSelected(Object o, boolean state, boolean update) {
		NLDNode n = null;

		if (o instanceof NLDNode) {
			n = (NLDNode) o;
		} else {
			n = model.nodes.getNode(o);
		}

		if (n == null) {
			return;
		}

		setSelected(n, state, update);
	}

	/**
	 * Stores the picked object in context for later popup and open-URL handling.
	 */
	public Object pick(int x, int y) {
		context = super.pick(x, y);
		return context;
	}

	private void setSelected(NLDNode n, boolean state, boolean update) {
		setSelected(n, state);

		// Selecting anything means the chart is no longer in the deselect-all state.
		if (state) {
			setDeselectAll(false);
		}

		if (update) {
			build();
			repaint();
		}
	}

	/**
	 * Rebuild.
	 * 
	 * @param doAllNodes flag specifying that all nodes must be rebuilt
	 */
	public void rebuild(boolean doAllNodes) {
		// Marks a full rebuild as needed before the inherited rebuild runs.
		rebuildRequired = true;
		super.rebuild(doAllNodes);
	}

	/**
	 * Rebuild.
	 */
	public void rebuild() {
		rebuild(true);
	}

	/**
	 * Load the model and build the chart.
	 */
	public void load() {
		load(true);
	}

	/**
	 * Load the model and build the chart, optionally repainting.
	 * 
	 * @param paint flag specifying whether to repaint
	 */
	public void load(boolean paint) {
		// numNodes and numLinks are refreshed from the model first; the model is asked to load
		// only when both are 0.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		numNodes = model.getNumNodes();
		numLinks = model.getNumLinks();

		if ((numNodes == 0) && (numLinks == 0)) {
			boolean ok = model.loadModel(this);
			// A failed load leaves an empty plot. It pauses layout and waits, polling every 100
			// ms, for the layout thread to stop, then returns with ready unchanged.
			if (!ok) {
				numLinks = 0;
				numNodes = 0;
				emptyPlot = true;

				setPauseLayout(true);
				while (model.isLayoutThreadAlive()) {
					try {
						Thread.sleep(100);
					} catch (Exception ex) {
					}
				}

				setCursor(Cursor.getDefaultCursor());

				if (applet != null) {
					applet.getAppletContext().showStatus("");
				}

				return;
			}

			numNodes = model.getNumNodes();
			numLinks = model.getNumLinks();
		}

		// With no nodes the plot is marked empty and layout is stopped the same way.
		if (numNodes <= 0) {
			emptyPlot = true;

			setPauseLayout(true);
			while (model.isLayoutThreadAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
			}

			setCursor(Cursor.getDefaultCursor());

			return;
		}

		emptyPlot = false;

		if (emptyPlot) {
			return;
		}

		// analyze must run before the attribute passes, because it removes dangling links and
		// lowers numLinks, which sizes their arrays.
		analyze();

		setNodeAttr();
		setArcAttr();

		model.updateLinks();

		// The dataset type picks the placement. The hierarchy adds a centre node and links, so the
		// counts are re-read afterwards.
		if (dstype.equals(arcEng) || dstype.equals(arcNLS)) {
			placeArcNodes();
		} else if (dstype.equals(assocEng) || dstype.equals(assocNLS)) {
			placeAssocNodes();
		} else {
			placeHierNodes();
			model.resetSizes();
			numNodes = model.getNumNodes();
			numLinks = model.getNumLinks();
		}

		// Apply the pending subset: if subSetNodesVisibility is set only the
		// listed nodes stay visible, otherwise the listed nodes are hidden.
		if ((subSetNodeIds != null) && (subSetNodeIds.size() > 0)) {
			int nNodes = model.nodes.size();
			NLDNode n = null;
			for (int i = 0; i < nNodes; i++) {
				n = (NLDNode) model.nodes.elementAt(i);
				if (subSetNodesVisibility) {
					n.setVisible(subSetNodeIds.contains(n.getID()));
				} else {
					n.setVisible(!subSetNodeIds.contains(n.getID()));
				}
			}

			subSetNodeIds.clear();
			subSetNodeIds = null;
			subSetNodesVisibility = false;
		}

		// Only automatic, non-hierarchical layouts are arranged by the model.
		if (!layout.equalsIgnoreCase(userEng)
				&& !layout.equalsIgnoreCase(userNLS)
				&& !dstype.equals(hierEng) && !dstype.equals(hierNLS)) {
			model.arrange();
		}

		if (applet != null) {
			applet.getAppletContext().showStatus(
					GRS("StatusText.Processing.txt", "Processing diagram..."));
		}

		// User and hierarchical layouts are built immediately. Automatic layouts are built here
		// only for strategies 1 to 3, and never while animating.
		if (layout.equalsIgnoreCase(userEng)
				|| layout.equalsIgnoreCase(userNLS)
				|| dstype.equals(hierEng) || dstype.equals(hierNLS)) {
			build();
			buildSelected();

			if (paint) {
				repaint();
			}
		} else {
			if (!isAnimating()) {
				if (getLayoutStrategy() == 3
						|| getLayoutStrategy() == 1
						|| getLayoutStrategy() == 2) {
					build();
					buildSelected();
				}
				if (paint) {
					repaint();
				}
			}
		}

		if (applet != null) {
			applet.getAppletContext().showStatus("");
		}

		if (DEBUG) {
			System.out.println(GRS("StatusText.NumberOfNodes.txt",
					"number of nodes=")
					+ numNodes);
		}

		setCursor(Cursor.getDefaultCursor());

		// Mouse handling is enabled only once load has completed.
		ready = true;
	}

	/**
	 * In user layout, node positions are unprojected again after each reprojection.
	 */
	protected void reProjection() {
		super.reProjection();

		if (userLayout) {
			unprojectNodes();
		}
	}

	/**
	 * Opens the URL for the object from the last pick and clears it, so a later double-click needs
	 * a fresh pick.
	 */
	private void openURL() {
		openURL(context);
		context = null;
	}

	/**
	 * True when some visible node missing from selectedNodesIndices is linked, in either
	 * direction, to a listed one. It returns false at once when every visible node is listed. The
	 * check runs over every unlisted-listed pair.
	 */
	private boolean isAnyMoreSelectionPossible() {
		int nNode = model.nodes.size();
		Vector unSelectedNodeIdx = new Vector();
		NLDNode n;

		int visibleNodeCount = 0;
		for (int i = 0; i < nNode; i++) {
			n = (NLDNode) model.nodes.elementAt(i);

			if (!n.isVisible()) {
				continue;
			}

			int idx = n.getIndex();
			if (!selectedNodesIndices.contains(new Integer(idx))) {
				unSelectedNodeIdx.addElement(new Integer(idx));
			}
			visibleNodeCount++;
		}

		// if all visible nodes are selected,
		// then no more expansion is possible,
		// therefore return false
		if (unSelectedNodeIdx.size() == 0) {
			return false;
		}

		int nSelNode, selIdx, unSelIdx, nUnSelNode;
		int linkIdT, linkIdF;
		nUnSelNode = unSelectedNodeIdx.size();
		for (int i = 0; i < nUnSelNode; i++) {
			unSelIdx = ((Integer) unSelectedNodeIdx.elementAt(i)).intValue();
			nSelNode = selectedNodesIndices.size();
			for (int j = 0; j < nSelNode; j++) {
				selIdx = ((Integer) selectedNodesIndices.elementAt(j))
						.intValue();
				linkIdT = model.getLink(selIdx, unSelIdx);
				linkIdF = model.getLink(unSelIdx, selIdx);
				if (linkIdT >= 0 || linkIdF >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares the visible count with the listed count. For example, 10 visible nodes with 4
	 * listed gives true, and 10 with 10 listed gives false.
	 */
	private boolean isSubsetPossible() {
		int nNode = model.nodes.size();
		NLDNode n;

		int visibleNodeCount = 0;
		for (int i = 0; i < nNode; i++) {
			n = (NLDNode) model.nodes.elementAt(i);

			if (!n.isVisible()) {
				continue;
			}
			visibleNodeCount++;
		}

		// a subset is possible only if not every visible node is selected
		if (visibleNodeCount != selectedNodesIndices.size()) {
			return true;
		}
		return false;
	}

	public void setPopupLabels() {
		boolean isFreeNode = false;
		boolean nextLevelSelected = false;

		// On a node, the open item shows its URL and is enabled only when one exists. The
		// connected-node items require the node to be selected and move-node mode; the single-step
		// item also needs the node not free and its next level not yet selected.
		if (context instanceof NLDNode) {
			NLDNode n = (NLDNode) context;
			String urlStr = getUrlString(n);

			if (open != null) {
				if (urlStr == null || urlStr.equals("")) {
					open.setText(getAction(n));
					open.setEnabled(false);
				} else {
					open.setText(urlStr);
					open.setEnabled(true);
				}
			}

			isFreeNode = model.isFreeNode((NLDNode) context);
			nextLevelSelected = model.isNextLevelSelected((NLDNode) context);

			if (selConNode != null) {
				selConNode.removeActionListener(this);
				selConNode
						.setEnabled(((NLDNode) context).isSelected()
								&& movenode && !isFreeNode
								&& !nextLevelSelected);
				selConNode.addActionListener(this);
			}
			if (selAllConNode != null) {
				selAllConNode.removeActionListener(this);
				selAllConNode.setEnabled(((NLDNode) context).isSelected()
						&& movenode);
				selAllConNode.addActionListener(this);
			}
		} else { // disable menu
			// Off a node, the open item shows the model's action text and is disabled.
			if (open != null) {
				String action;

				action = model.getAction();

				if (action != null) {
					open.setText(action);
				}
				open.setEnabled(false);
			}
			if (selConNode != null) {
				selConNode.removeActionListener(this);
				selConNode.setEnabled(false);
				selConNode.addActionListener(this);
			}
			if (selAllConNode != null) {
				selAllConNode.removeActionListener(this);
				selAllConNode.setEnabled(false);
				selAllConNode.addActionListener(this);
			}
		}

		// Layout items start disabled. Strategies 0 and 2 re-enable both when nothing is running
		// and layout is automatic; strategies 1 and 3 always allow re-arranging.
		int layoutType = getLayoutStrategy();
		animCB.setEnabled(false);
		arrange.setEnabled(false);

		if ((layoutType == 0)
				|| (layoutType == 2))
		{
			if (!isAnimating() && !userLayout
					&& !model.isLayoutThreadAlive())
			{
				animCB.setEnabled(true);
				arrange.setEnabled(true);
			}
		} else if ((layoutType == 1)
				|| (layoutType == 3)) {
			arrange.setEnabled(true);
		}

		if (applet != null && resetModel != null) {
			resetModel.setEnabled(!isAnimating()
					&& !model.isLayoutThreadAlive());
		}

		// Without an applet, a user layout can always be re-arranged, which reloads the stored
		// positions.
		if (applet == null && resetModel == null && userLayout) {
			arrange.setEnabled(true);
		}

		if (actionMenu != null) {
			actionMenu.setEnabled(!isAnimating()
					&& !model.isLayoutThreadAlive());
		}

		if (subSet != null) {
			subSet.removeActionListener(this);
			subSet.setEnabled(false);
			subSet.addActionListener(this);
		}

		// Subset and expand-all depend on the tracked selection list, so they stay disabled while
		// it is empty.
		if (selectedNodesIndices.size() > 0) {
			if (selAllConNode != null) {
				selAllConNode.removeActionListener(this);
				selAllConNode.setEnabled(movenode
						&& isAnyMoreSelectionPossible());
				selAllConNode.addActionListener(this);
			}
			if (subSet != null) {
				subSet.removeActionListener(this);
				subSet.setEnabled(isAnimating() == false && isSubsetPossible());
				subSet.addActionListener(this);
			}
		}
		if (superSet != null) {

			superSet.removeActionListener(this);
			superSet.setEnabled(doSuperSetEnable && isAnimating() == false);
			superSet.addActionListener(this);
		}

		// The node-options menu is enabled only when one of its items is. All four items must have
		// been set through setMenuItems once the menu is set.
		if (nodeOptMenu != null) {
			if (selAllConNode.isEnabled() || selConNode.isEnabled()
					|| subSet.isEnabled() || superSet.isEnabled()) {
				nodeOptMenu.setEnabled(isAnimating() == false);
			} else {
				nodeOptMenu.setEnabled(false);
			}
		}

		// The into and out-of items follow the select-all state only when links are hidden; with
		// all links shown all three are disabled.
		boolean hideLinks = model.isHideLinks();
		boolean state = !isSelectAll();

		selectAll.setEnabled(state);

		if (hideLinks) {
			intoCB.setEnabled(state);
			outofCB.setEnabled(state);
			amongCB.setEnabled(true);
		} else {
			intoCB.setEnabled(false);
			outofCB.setEnabled(false);
			amongCB.setEnabled(false);
		}
		
		// Link picking is turned off and locked while links are hidden.
		if (selectLinksCB != null) {
			if( model.isHideLinks() )
			{
				selectLinksCB.setSelected(false);
				selectLinksCB.setEnabled(false);
			} else {
				selectLinksCB.setEnabled(true);
				selectLinksCB.setSelected(getPickLinks());
			}
		}
	}

	private void setAnimationIcon(AnimationStopIcon icon) {
		this.animStopIcon = icon;
	}

	/**
	 * The event source is cast to a checkbox item, and the command picks a link-mask bit: into 1,
	 * out-of 2, among 4. For example, mask 3 with out-of unchecked becomes 3 & ~2 = 1.
	 */
	public synchronized void itemStateChanged(ItemEvent evt) {
		String cmd;
		JCheckBoxMenuItem obj = (JCheckBoxMenuItem) evt.getSource();
		int mask;

		if (obj == null) {
			return;
		}

		cmd = obj.getActionCommand();
		if (cmd.equals("intoCB")) {
			mask = model.getLinksMask();
			if (obj.getState()) {
				mask |= 1;
			} else {
				mask &= ~1;
			}
			model.setLinksMask(mask);

			model.updateLinks();
			buildSelected();
			repaint();

			if (obj != this.intoCB) {
				this.intoCB.setState(obj.getState());
			}
		} else if (cmd.equals("outofCB")) {
			mask = model.getLinksMask();
			if (obj.getState()) {
				mask |= 2;
			} else {
				mask &= ~2;
			}
			model.setLinksMask(mask);

			model.updateLinks();
			buildSelected();
			repaint();

			if (obj != this.outofCB) {
				this.outofCB.setState(obj.getState());
			}
		} else if (cmd.equals("amongCB")) {
			mask = model.getLinksMask();
			if (obj.getState()) {
				mask |= 4;
			} else {
				mask &= ~4;
			}
			model.setLinksMask(mask);

			model.updateLinks();
			buildSelected();
			repaint();

			if (obj != this.amongCB) {
				this.amongCB.setState(obj.getState());
			}
		} else if (cmd.equals("allCB")) {
			// "Show all links" flips the model's hide flag and forces a full rebuild, since the
			// set of drawn links changes.
			model.setHideLinks( !obj.getState() );
			model.updateLinks();
			rebuildRequired = true;
			build();
			buildSelected();
			repaint();

			if (obj != this.allCB) {
				this.allCB.setState(obj.getState());
			}
		} else if( cmd.equals( "SelectLinks" ) )
		{ 	setPickLinks(obj.isSelected());
		} else if( cmd.equals( "animCB" ) )
		{ 	setAnimationFlag( obj.isSelected() );
		}
		
		context = null;
	}

	/**
	 * Help commands return early. The other commands fall through to a final step that clears
	 * context, so each action uses the pick that opened the popup exactly once.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if(command.equalsIgnoreCase("hp_Applet"))
		{
			String title = GRS("AboutDialog.TitleText.txt","AcmeGraph\u00ae 9.2 Constellation Applet");
			String version = null;
			
			// The about frame and its icon are created on first use and reused; without
			// resource-bundle sizing the frame is set to 350 by 500.
			if (this.aboutFrame == null)
			{
				if (this.sasIcon == null)
					this.sasIcon = new SASIcon( this);
				this.aboutFrame = new AboutFrame(appRB,sasIcon,title,version,buildDate, useRBsizing);
			 
			}
			if(!useRBsizing) {
				aboutFrame.setSize(350,500);
			}
			aboutFrame.show();
			aboutFrame.toFront();
			return;
		}
		if (command.equalsIgnoreCase("hp_Help")) { // help
			URL url;

			// The help page is resolved against the applet's code base; a malformed URL is
			// silently ignored.
			try {
				url = new URL(applet.getCodeBase(), helpUrlString);
				applet.getAppletContext().showDocument(url, urlTarget);
			} catch (MalformedURLException mue) {
			}
			return;
		}

		if (command.equalsIgnoreCase("hp_Mouse")) // mouse help
		{
			String title = GRS("MouseDialog.Title.txt","Mouse Help");
			
			String[] mouseActions = new String[10];
			mouseActions[0] = GRS("MouseDialog.Key0.txt","MOVE = Probe");
			mouseActions[1] = GRS("MouseDialog.Key1","CLICK (a node) = Select/Unselect the node");
			mouseActions[2] = GRS("MouseDialog.Key2.txt","CLICK (outside a node) = Unselect all nodes");
			mouseActions[3] = GRS("MouseDialog.Key3.txt","Shift + CLICK (a node) = Extended Sel/Unsel the node");
			mouseActions[4] = GRS("MouseDialog.Key4.txt","DRAG = Select all nodes inside the region");
			mouseActions[5] = GRS("MouseDialog.Key6.txt","Shift + DRAG = Extended Selection");
			mouseActions[6] = GRS("MouseDialog.Key5.txt","Shift + CTRL + DRAG = Move selected node(s)");
			mouseActions[7] = GRS("MouseDialog.Key7.txt","CTRL + DRAG = Zoom");
			mouseActions[8] = GRS("MouseDialog.Key8.txt","CTRL + ALT + DRAG = Change view");
			mouseActions[9] = GRS("MouseDialog.Key9.txt","RIGHT = Popup Menu");

			// The mouse-help frame is created once and reused; the ten lines describe the gestures
			// handled in postMousePressed.
			if( mouseFrame == null ) 
				mouseFrame = new NLDMouseFrame(appRB, title, mouseActions, useRBsizing);
			if(!useRBsizing) { 
				mouseFrame.setSize(350,250); 
			}
			mouseFrame.show();
			mouseFrame.toFront();
			 		
			return;
		}

		if(command.equalsIgnoreCase("hp_SAS")) // vendor on the web
		{
			URL url;
			
			try 
			{
				url = new URL(applet.getDocumentBase(), "http://www.acme.example");
				applet.getAppletContext().showDocument(url, urlTarget);
			} catch( MalformedURLException mue) { }
			
			return;
		}
		
		if (command.equals("resetM")) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			reset();
			setCursor(Cursor.getDefaultCursor());
		} else if (command.equals("resetV")) {
			resetView(true);
		} else if (command.equals("selAll")) {
			selectAll();
		} else if (command.equals("deselAll")) {
			model.deselectAll();
			deselAll = true;
			build();
			repaint();
		} else if (command.equals("arrange")) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// User layouts reload stored positions, reset the view without repainting and
			// unproject. Other non-hierarchical layouts are re-arranged with the first-arrange
			// flag cleared.
			if (layout.equalsIgnoreCase(userEng)
					|| layout.equalsIgnoreCase(userNLS)) {
				read_X_Y_Positions();
				resetView(false);
				unprojectNodes();
			} else if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)) {

				model.setArrangeFirstTime(false);
				model.arrange();
			}

			setCursor(Cursor.getDefaultCursor());

			build();
			buildSelected();
			repaint();
		}
		else if (command.equals("filter")) {
			filter();
		} else if (command.equals("open")) // open selected node's URL
		{
			openURL();
		} else if (command.equals(this.nodeOptActionStrArray[0])) {
			if (getActionMode() == 7) {
				if (isNodeSelected(context)) {
					selectConnectedNodes(
							((NLDNode) context).getIndex(),
							true);
				}
			}
		} else if(command.equals(this.nodeOptActionStrArray[1])) {
			selectAllConnectedNodes();
		} 
		else if (command.equals(this.nodeOptActionStrArray[2])) {
			// Hides every unselected node, marks the superset item available, and re-arranges
			// automatic non-hierarchical layouts from scratch.
			if (selectedNodesIndices.size() > 0) {
				doSuperSetEnable = true;
				int nSubsetNodes = selectedNodesIndices.size();
				toggleVisibliltyOfUnselectedNodes(false);
				if ((model.nodes.size() - this.toggledNodeList.size()) > 1) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)
							&& !isUserLayout()) {
						if (nSubsetNodes > 0) {
							model.setArrangeFirstTime(true);
							model.arrange();
						}
					}
					setCursor(Cursor.getDefaultCursor());

					build();
					buildSelected();
					repaint();
				}
			}
		} else if( command.equals(this.nodeOptActionStrArray[3])){
			// Restores all nodes to visible and re-arranges automatic non-hierarchical layouts
			// from scratch.
			doSuperSetEnable = false;
			toggleVisibliltyOfUnselectedNodes(true);

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)
					&& !isUserLayout()) {
				model.setArrangeFirstTime(true);
				model.arrange();
			}
			setCursor(Cursor.getDefaultCursor());

			build();
			buildSelected();
			repaint();
		}
		context = null;
	}

	private void read_X_Y_Positions() {
		model.loadNodePositions();
	}

	/**
	 * Indices hidden by the last subset, used to rebuild their highlights; the vector is replaced
	 * with a new empty one after each toggle.
	 */
	private Vector toggledNodeList = new Vector();
	protected double minSize;
	protected double maxSize;
	protected double minNColVal;
	protected double maxNColVal;
	protected double minWidth;
	protected double maxWidth;
	protected double minLColVal;
	protected double maxLColVal;

	/**
	 * With flag false only selected nodes stay visible and the hidden indices are recorded; with
	 * flag true every node becomes visible. Either way every tracked selection is cleared from the
	 * model and the list.
	 */
	private void toggleVisibliltyOfUnselectedNodes(boolean flag) {
		NLDNode n;
		if (!flag) {
			int nNodes = model.nodes.size();
			for (int i = 0; i < nNodes; i++) {
				n = (NLDNode) model.nodes.elementAt(i);
				n.setVisible(n.isSelected());
				if (!n.isSelected()) {
					toggledNodeList.addElement(new Integer(i));
				}
			}
		} else {
			int nNodes = model.nodes.size();
			for (int i = 0; i < nNodes; i++) {
				((NLDNode) model.nodes.elementAt(i)).setVisible(true);
			}
			toggledNodeList.clear();
		}

		// unselect the previously selected nodes
		myMouseAction = true;

		int cntr = 0;
		int nSelNodes = selectedNodesIndices.size();
		int[] select_indices = new int[nSelNodes];
		for (int i = 0; i < nSelNodes; i++) {
			Object value = selectedNodesIndices.elementAt(i);
			if (value == null) {
				i--;
			} else {
				select_indices[i] = ((Number) value).intValue();
				cntr++;
			}
		}
		model.nodes.setSelected(select_indices, false, cntr, handleEvents);
		selectedNodesIndices.clear();

		myMouseAction = false;
		model.updateLinks();

		if (handleEvents) {
		    // The centroid is recomputed only for automatic layouts.
		    if( !isUserLayout() )
					calculateCentroid();
			
			int nodeCount = toggledNodeList.size();
			int[] nodeIdxArray = new int[nodeCount];
			cntr = 0;
			
			for (int i = 0; i < nodeCount; i++) {
				Object value = toggledNodeList.elementAt(i);
				if (value == null) {
					i--;
				} else {
					nodeIdxArray[i] = ((Number) value).intValue();
					cntr++;
				}
			}
			
			buildSelected(nodeIdxArray, cntr, null, 0);
		}
		build();
		repaint();

		toggledNodeList = new Vector();

	}

	/**
	 * Removes links whose from or to index is -1. Stepping i and numLinks back makes the loop
	 * re-check the link that shifted into the freed slot: for links A, B (bad), C, removing B at 1
	 * moves C to 1, and i returns to 1.
	 */
	private void analyze() {
		int i;
		NLDLink a;

		// get both ids from the arc, if an id is -1 delete the arc
		VectorLinkModel links = model.links;
		numLinks = links.size();

		for (i = 0; i < numLinks; i++) {
			a = (NLDLink) links.elementAt(i);
			// not contained in nodes or already deleted
			if ((a.getFromIndex() == -1) || (a.getToIndex() == -1))
			{
				links.dynamicRemove(i);
				i--;
				numLinks--;
			}
		}

	}

	/**
	 * Resets every link's direction to the model default, then refreshes the model's links.
	 */
	public void updateLinkHeads() {
		VectorLinkModel links = model.links;
		NLDLink alink;

		for (int i = 0; i < numLinks; i++) {
			alink = (NLDLink) links.elementAt(i);
			alink.setDirected(model.getDefaultDirected());
		}

		model.updateLinks();
	}

	// *****************************************************************************
	// --------------------------------------
	// Place nodes in the proper spot
	// --------------------------------------
	private void placeArcNodes() {
		if (applet != null) {
			applet.getAppletContext().showStatus(
					GRS("StatusText.arranging.txt", "Arranging diagram..."));
		}

		// default arrangement
		VectorNodeModel nodes = model.nodes;
		// User layouts keep stored positions. Otherwise nodes start on a circle of radius 0.8 at
		// angle 2*pi*ind/deno, where deno is numNodes-2, or 2 for two nodes or fewer. For 6 nodes
		// deno is 4, so node 1 starts at (0, 0.8).
		if (this.layout.equalsIgnoreCase(this.userEng)
				|| this.layout.equalsIgnoreCase(this.userNLS)) {
			proj();
			unprojectNodes();
		} else {
			double rad = .8;

			int deno = (numNodes > 2) ? (numNodes - 2) : 2;

			for (int ind = 0; ind < numNodes; ind++) {
				double x = rad * Math.cos(2 * Math.PI * ind / deno);
				double y = rad * Math.sin(2 * Math.PI * ind / deno);
				nodes.setInitX(ind, x);
				nodes.setInitY(ind, y);
			}
		}

		// arc color
		VectorLinkModel arcs = model.links;

		// Link values are normalised to 0..1 before colour mapping; values 2, 5 and 8 give 0, 0.5
		// and 1. If all values are equal, every link gets the middle colour at 0.5.
		if (colmapLinks) {
			double[] values = new double[ numLinks ];
			double min = Double.MAX_VALUE;
			double max = -min;

			for (int r = 0; r < numLinks; r++) {
				values[r] = arcs.getNumValue(6, r);
				min = Math.min(min, values[r]);
				max = Math.max(max, values[r]);
			}

			if (max == min) {
				Color c = colmap(.5);
				for (int i = 0; i < numLinks; i++) {
					arcs.setColor(i, c);
					linkColors[i] = c;
				}
			} else {
				for (int r = 0; r < numLinks; r++) {
					double value = (values[r] - min) / (max - min);
					Color c = colmap(value);
					arcs.setColor(r, c);
					linkColors[r] = c;
				}
			}
		}

		if (applet != null) {
			applet.getAppletContext().showStatus("");
		}

	}

	/**
	 * Records three ranges over all links, read with indices 6, 5 and 10. Each is seeded from link
	 * 0, so re-reading link 0 in the loop has no effect.
	 */
	private void initLinkMinMaxValueColorWidth() {
		VectorLinkModel links = model.links;
		numLinks = links.size();

		if (numLinks <= 0) {
			return;
		}

		double numValue = links.getNumValue(6, 0);
		double minValue = numValue;
		double maxValue = numValue;
		double value = numValue;

		numValue = links.getNumValue(5, 0);
		double minWidthValVal = numValue;
		double maxWidthValVal = numValue;
		double linkWidth = numValue;

		numValue = links.getNumValue(10, 0);
		double minColVal = numValue;
		double maxColVal = numValue;
		double colval = numValue;

		for (int i = 0; i < numLinks; i++) {
			value = links.getNumValue(6, i);

			minValue = Math.min(minValue, value);
			maxValue = Math.max(maxValue, value);

			linkWidth = links.getNumValue(5, i);
			minWidthValVal = Math.min(minWidthValVal, linkWidth);
			maxWidthValVal = Math.max(maxWidthValVal, linkWidth);

			colval = links.getNumValue(10, i);
			minColVal = Math.min(minColVal, colval);
			maxColVal = Math.max(maxColVal, colval);
		}

		if ((minColVal == Double.MAX_VALUE) && (maxColVal == Double.MIN_VALUE)) {
			maxColVal = minColVal;
		}

		if ((minValue == Double.MAX_VALUE) && (maxValue == Double.MIN_VALUE)) {
			maxValue = minValue;
		}

		if ((minWidthValVal == Double.MAX_VALUE)
				&& (maxWidthValVal == Double.MIN_VALUE)) {
			minWidthValVal = maxWidthValVal;
		}

		minLinkVal = minValue;
		maxLinkVal = maxValue;
		minLColVal = minColVal;
		maxLColVal = maxColVal;
		minWidth = minWidthValVal;
		maxWidth = maxWidthValVal;
	}

	/**
	 * Records node ranges read with indices 7, 16 and 5, seeded from node 0 and scanned from node
	 * 1; nothing changes when there are no nodes.
	 */
	protected void initNodeMinMaxValueColorSize() {
		VectorNodeModel nodes = model.nodes;
		if (numNodes <= 0) {
			return;
		}

		double maxNSize;
		double minNSize;

		double maxVal;
		double minVal;
		double nodeval;
		double maxColVal;
		double minColVal;
		double colval;

		maxVal = minVal = nodes.getNumValue(7, 0);
		maxColVal = minColVal = nodes.getNumValue(16, 0);
		maxNSize = minNSize = nodes.getNumValue(5, 0);

		for (int i = 1; i < numNodes; i++) {
			nodeval = nodes.getNumValue(7, i);
			minVal = Math.min(minVal, nodeval);
			maxVal = Math.max(maxVal, nodeval);

			colval = nodes.getNumValue(16, i);
			minColVal = Math.min(minColVal, colval);
			maxColVal = Math.max(maxColVal, colval);

			double size = nodes.getNumValue(5, i);
			minNSize = Math.min(minNSize, size);
			maxNSize = Math.max(maxNSize, size);
		}

		if ((minColVal == Double.MAX_VALUE) && (maxColVal == Double.MIN_VALUE)) {
			maxColVal = minColVal;
		}

		if ((minVal == Double.MAX_VALUE) && (maxVal == Double.MIN_VALUE)) {
			maxVal = minVal;
		}

		if ((minNSize == Double.MAX_VALUE) && (maxNSize == Double.MIN_VALUE)) {
			minNSize = maxNSize;
		}

		minNColVal = minColVal;
		maxNColVal = maxColVal;
		minNodeVal = minVal;
		maxNodeVal = maxVal;
		minSize = minNSize;
		maxSize = maxNSize;
	}

	private void setArcAttr() {
		// Default arrow size is 15 in user layout and 0.05 otherwise.
		if (this.layout.equalsIgnoreCase(this.userEng)
				|| this.layout.equalsIgnoreCase(this.userNLS)) {
			// set default sizes
			double[] wl = new double[2];
			double[] wr = new double[2];

			wl = unProject(0, 0, wl);
			wr = unProject(1, 0, wr);

			double pixsz = wr[0] - wl[0];

			pixsz = 1.0;
			setDefaultArrowSize(15 * pixsz);
		} else {
			setDefaultArrowSize(0.05);
		}

		// native attributes for arcs
		VectorLinkModel links = model.links;
		numLinks = links.size();

		if (numLinks <= 0) {
			return;
		}

		// Per-link colour and width arrays are reallocated with the current link count.
		linkColors = new Color[numLinks];
		linkWidths = new double[numLinks];

		for (int i = 0; i < numLinks; i++) {
			NLDLink alink = (NLDLink) links.elementAt(i);
			alink.setSelectColor(selectColor);

			// Outside "assoc", links without a colour get linkColor. In "assoc", colour mapping is
			// switched off when both mapped values are missing.
			if (!dstype.equalsIgnoreCase("assoc")) {
				if (alink.getColor() == null) {
					links.setColor(i, linkColor);
					linkColors[i] = linkColor;
				} else if (links.getValue(10, i) == null) {
					setColorMappingLinks(false);
				}
			} else {
				if ((links.getValue(10, i) == null)
						&& (links.getValue(6, i) == null)) {
					setColorMappingLinks(false);
				}
			}

			alink.setDirected(model.getDefaultDirected());
		}
	}

	// *****************************************************************************
	protected void setNodeAttr() {

		VectorNodeModel nodes = model.nodes;
		numNodes = nodes.size();

		// Arrays are reallocated per node. Text alignment and border follow the shape mode:
		// centred with border 3 for the fixed none shape, and aligned 0/1 with border 0 otherwise.
		boolean user = layout.equalsIgnoreCase(userEng)
				|| layout.equalsIgnoreCase(userNLS);

		if (numNodes <= 0) {
			return;
		}

		setPixelSize(1.0);
		nodeColors = new Color[numNodes];
		nodeSizes = new double[numNodes];
		nodeShapes = new int[numNodes];

		if (shapeMapNodes) {
			setTextValign(0);
			setTextHalign(1);
			channel.setTextBorderType(0);
		} else if (fixedShapeNoneSelected) {
			setTextValign(1);
			setTextHalign(1);
			channel.setTextBorderType(3);
		} else {
			setTextValign(0);
			setTextHalign(1);
			channel.setTextBorderType(0);
		}

		for (int i = 0; i < numNodes; i++) {
			NLDNode n = (NLDNode) model.nodes.elementAt(i);

			if (!dstype.equalsIgnoreCase("assoc")) {
				if (n.getColor() == null) {
					nodes.setColor(i, nodeColor);
					nodeColors[i] = nodeColor;
				} else if (nodes.getValue(16, i) == null) {
					setColorMappingNodes(false);
				}
			} else {
				if ((nodes.getValue(16, i) == null)
						&& (nodes.getValue(7, i) == null)) {
					setColorMappingNodes(false);
				}
			}

			n.setShowLabel(showLabels);
			n.setTextColor(textColor);
			n.setSelectColor(selectColor);

			// Outside "assoc", nodes without a size, marked by a negative value, get the user or
			// automatic default.
			if (!dstype.equalsIgnoreCase("assoc") && n.getSize() < 0) {
				if (user) {
					nodes.setSize(i, nodeSizes[i]);
					nodes.setSize(i, this.defaultUserNodeSize);
				} else {
					nodeSizes[i] = this.defaultNodeSize;
					nodes.setSize(i, this.defaultNodeSize);
				}
			}

			nodeShapes[i] = n.getType();
		}
	}

	/**
	 * Computes a node's size from the mode flags and stores it in nodeSizes and the model. With
	 * scaleNodeSize, for example, sizes ranging 2 to 10 map size 6 to 0.5, giving
	 * defaultNodeSize*1.5. Without size mapping, a nodeSize of 50 also gives defaultNodeSize*1.5.
	 */
	protected void setNodeSize(double scaledValue, int ind, boolean doSizeMap) {
		double scaledSize;

		VectorNodeModel nodes = model.nodes;
		double size = nodes.getNumValue(5, ind);
		boolean user = layout.equalsIgnoreCase(userEng)
				|| layout.equalsIgnoreCase(userNLS);

		// figure out node size
		if (!user) {
			if (sizeMapNodes) {
				if (doSizeMap) {
					if (applet != null && (minSize == maxSize)) {
						if (minNodeVal == maxNodeVal) {
							scaledSize = defaultNodeSize;
						} else {
							scaledSize = (size - minNodeVal)/ (maxNodeVal - minNodeVal);
							scaledSize = defaultNodeSize	+ (scaledValue * defaultNodeSizeIncrease);
						}
					} else if (minSize == maxSize) {
						scaledSize = defaultNodeSize;
					} else {
						if (scaleNodeSize) {
							if (size < 0) {
								scaledSize = defaultNodeSize;
							} else {
								scaledSize = (size - minSize)
										/ (maxSize - minSize);
								scaledSize = defaultNodeSize * (1 + scaledSize);
							}
						} else {
							if (size < 0) {
								scaledSize = defaultNodeSize;
							} else {
								scaledSize = size;
							}
						}
					}
				} else {
					if (minNodeVal == maxNodeVal) {
						scaledSize = defaultNodeSize;
					} else {
						scaledSize = scaledValue;
						scaledSize = defaultNodeSize * (1 + scaledSize);
					}
				}
			} else {
				if (nodeSize < 0) {
					scaledSize = defaultNodeSize;
				} else {
					scaledSize = defaultNodeSize * (1 + (nodeSize / 100));
				}
			}
		} else {
			if (sizeMapNodes) {
				if (doSizeMap) {
					if (applet != null && (minSize == maxSize)) {
						if (minNodeVal == maxNodeVal) {
							scaledSize = defaultUserNodeSize	+ (0.5 * defaultUserNodeSize);
						} else {
							scaledSize = defaultUserNodeSize	+ (scaledValue * defaultUserNodeSize);
						}
					} else if (minSize == maxSize) {
						scaledSize = defaultUserNodeSize;
					} else {
						if (size < 0) {
							scaledSize = defaultUserNodeSize;
						} else {
							scaledSize = size;
						}
					}
				} else {
					// use user set value
					if (minNodeVal == maxNodeVal) {
						scaledSize = defaultUserNodeSize;
					} else {
						double nValue = nodes.getNumValue(7, ind);
						scaledSize = nValue;
					}
				}
			} else {
				if (nodeSize < 0) {
					scaledSize = defaultUserNodeSize;
				} else {
					scaledSize = defaultUserNodeSize * (1 + (nodeSize / 100));
				}
			}
		}// else

		nodeSizes[ind] = scaledSize;
		nodes.setSize(ind, nodeSizes[ind]);
	}

	/**
	 * Maps a link width to defaultLinkWidth plus a fraction of defaultLinkWidthIncrease. For
	 * example, widths ranging 1 to 9 map width 5 to 0.5 of the increase. Equal widths or values
	 * give 3, and without width mapping the inherited linkWidth is used.
	 */
	protected void setLinkWidth(double scaledValue, int ind, boolean doWidthMap) {
		double width, scaledWidth;

		VectorLinkModel links = model.links;
		width = links.getNumValue(5, ind);

		if (widthMapLinks) {
			if (doWidthMap) {
				if (minWidth == maxWidth) {
					scaledWidth = 3;
				} else {
					if (scaleLinkWidth) {
						scaledWidth = 1.0 * (width - minWidth)
								/ (maxWidth - minWidth);
						scaledWidth = defaultLinkWidth	+ (scaledWidth * defaultLinkWidthIncrease);
					} else {
						scaledWidth = width;
					}
				}
			} else {
				if (minLinkVal == maxLinkVal) {
					scaledWidth = 3;
				} else {
					scaledWidth = scaledValue;
					scaledWidth = defaultLinkWidth	+ (scaledWidth * defaultLinkWidthIncrease);
				}
			}
		} else {
			scaledWidth = linkWidth;
		}

		linkWidths[ind] = scaledWidth;
		links.setWidth(ind, linkWidths[ind]);
	}

	/**
	 * The mapped shape number is taken modulo 4, so 6 becomes 2, and -1 means the default shape.
	 * Without shape mapping every node gets the model's shape.
	 */
	protected void setNodeShape(int ind, boolean doShapemap) {
		int shapeType, shapeVal;
		VectorNodeModel nodes = model.nodes;
		shapeVal = (int) nodes.getNumValue(6, ind);
		shapeType = DEFAULT_SHAPE_TYPE;

		if (shapeMapNodes) {
			if (doShapemap) {
				if (shapeVal == -1) {
					shapeType = DEFAULT_SHAPE_TYPE;
				} else {
					shapeType = shapeVal % 4;
				}
			} else {
				shapeType = shapeToType(model.getNodeShape());
			}
			nodeShapes[ind] = shapeType;
			nodes.setShape(ind, shapeTypeToString(shapeType));
			nodes.setType(ind, nodeShapes[ind]);
		} else {
			nodeShapes[ind] = shapeToType(model.getNodeShape());
			nodes.setShape(ind, model.getNodeShape());
			nodes.setType(ind, nodeShapes[ind]);
		}
	}

	/**
	 * Picks a 0..1 value for colour mapping. When running as an applet with constant colour
	 * values, the node value read with index 7 is used; equal ranges give 0.5 or 1.0. A colour
	 * already on the node always wins over the mapped one.
	 */
	protected void setNodeColor(double scaledValue, int ind, boolean doColmap) {
		VectorNodeModel nodes = model.nodes;
		NLDNode n = (NLDNode) nodes.elementAt(ind);
		double colval = nodes.getNumValue(16, ind);
		double scaledColVal = 0;

		if (colmapNodes) {
			if (doColmap) {
				if (applet != null && (maxNColVal == minNColVal)) {
					if (minNodeVal == maxNodeVal) {
						scaledColVal = 0.5;
					} else {
						double value = model.nodes.getNumValue(7, ind);
						scaledColVal = 1.0 * (value - minNodeVal)
								/ (maxNodeVal - minNodeVal);
					}
				} else {
					if (maxNColVal == minNColVal) {
						scaledColVal = 1.0;
					} else {
						scaledColVal = 1.0 * (colval - minNColVal)
								/ (maxNColVal - minNColVal);
					}
				}
			} else {
				if (minNodeVal == maxNodeVal) {
					scaledColVal = 1.0;
				} else {
					scaledColVal = scaledValue;
				}
			}

			Color nColor = n.getColor();

			if (nColor == null) {
				nodeColors[ind] = colmap(scaledColVal);
			} else {
				nodeColors[ind] = nColor;
			}
			nodes.setColor(ind, nodeColors[ind]);
		} else {
			nodeColors[ind] = nodeColor;
			nodes.setColor(ind, nodeColor);
		}
	}

	/**
	 * Same scheme as setNodeColor for links. A colour already on the link wins, and with mapping
	 * off every link gets linkColor.
	 */
	protected void setLinkColor(double scaledValue, int ind, boolean doColmap) {
		// Set up link color
		VectorLinkModel links = model.links;
		NLDLink l = (NLDLink) links.elementAt(ind);
		double colval = links.getNumValue(10, ind);
		double scaledColVal = 0;

		if (colmapLinks) {
			if (doColmap) {
				if (applet != null && (maxLColVal == minLColVal)) {
					if (minLinkVal == maxLinkVal) {
						links.setColor(ind, linkColor);
					} else {
						scaledColVal = scaledValue;
					}
				} else {
					if (maxLColVal == minLColVal) {
						scaledColVal = 1.0;
					} else {
						scaledColVal = 1.0 * (colval - minLColVal)
								/ (maxLColVal - minLColVal);
					}
				}
			} else {
				if (minLinkVal == maxLinkVal) {
					scaledColVal = 1.0;
				} else {
					scaledColVal = scaledValue;
				}
			}

			Color lColor = l.getColor();

			if (lColor == null) {
				linkColors[ind] = colmap(scaledColVal);
			} else {
				linkColors[ind] = lColor;
			}
			links.setColor(ind, linkColors[ind]);
		} else {
			linkColors[ind] = linkColor;
			links.setColor(ind, linkColor);
		}
	}

	public void setNodeLabelTextColor() {
		for (int ind = 0; ind < numNodes; ind++) {
			setNodeLabelTextColor(ind);
		}
	}

	/**
	 * Chooses label colour from node brightness only for the fixed none shape with colour mapping.
	 */
	protected void setNodeLabelTextColor(int ind) {
		NLDNode n = (NLDNode) model.nodes.elementAt(ind);
		if (!shapeMapNodes && fixedShapeNoneSelected && colmapNodes) {
			Color nColor = nodeColors[ind];

			if (nColor == null) {
				n.setTextColor( textColor );
			} else {
				// Calculate luminance
				// L = 0.299R + 0.587G + 0.114B
				float vals[] = new float[4];
				nColor.getComponents(vals);
				// Example: the default node colour (97,115,169) gives 0.299*0.380 + 0.587*0.451 +
				// 0.114*0.663 = 0.454, which is below the threshold, so labels are white; pure
				// white would give black labels.
				float luminance = ((0.299f * vals[0]) + (0.587f * vals[1]) + (0.114f * vals[2]));
				if (luminance > 0.5686f) {
					n.setTextColor(Color.black);
				} else {
					n.setTextColor(Color.white);
				}
			}
		} else {
			n.setTextColor(textColor);
		}
	}

	/**
	 * Colours, sizes and shapes nodes from their value ranges, then sets link colours, widths and
	 * culling from the support cut-off.
	 */
	private void placeAssocNodes() {
		double value, scaledValue;
		int type;

		if( applet != null )
			applet.getAppletContext().showStatus(GRS("StatusText.arranging.txt", "Arranging diagram...") );
    
		VectorNodeModel nodes = model.nodes;
		initNodeMinMaxValueColorSize();
		
		// use default arrangement
		boolean user = layout.equalsIgnoreCase(userEng) || layout.equalsIgnoreCase(userNLS);
		boolean doColmap = true;
		boolean doSizeMap = true;
		boolean doShapemap = true;

		if (!user) {
			proj();

			for (int ind = 0; ind < numNodes; ind++) {
				NLDNode n = (NLDNode)model.nodes.elementAt( ind );
				value = nodes.getNumValue(7, ind);

				if (minNodeVal == maxNodeVal) {
					scaledValue = 1.0;
				} else {
					scaledValue = 1.0 * (value - minNodeVal) / (maxNodeVal - minNodeVal);
				}

				setNodeColor(scaledValue, ind, doColmap);
				setNodeSize(scaledValue, ind, doSizeMap);
				setNodeShape(ind, doShapemap );
				setNodeLabelTextColor(ind);
			}// for
		} else {// user
			proj(); // conversion from Object to Win coordinates
			unprojectNodes();// conversion from Win to Object coordinates

			for (int ind = 0; ind < numNodes; ind++) {
				NLDNode n = (NLDNode) model.nodes.elementAt(ind);
				scaledValue = 1.0;

				// In user layout, a constant negative node value only fills in missing sizes.
				// Otherwise nodes are coloured and sized from their value, and the shape type is
				// taken from the value read with index 6, or 0 when it is not a number.
				if ((minNodeVal == maxNodeVal) && (minNodeVal < 0)) {
					if (n.getSize() < 0) {
						nodeSizes[ind] = this.defaultUserNodeSize;
						nodes.setSize(ind, nodeSizes[ind]);
					}
				} else {
					if (minNodeVal == maxNodeVal) {
						scaledValue = 1.0;
					} else {
						value = nodes.getNumValue(7, ind);
						scaledValue = 1.0 * (value - minNodeVal)
								/ (maxNodeVal - minNodeVal);
					}

					setNodeColor(scaledValue, ind, doColmap);
					setNodeSize(scaledValue, ind, doSizeMap);
					setNodeLabelTextColor(ind);
					Object o = nodes.getValue(6, ind);
					type = 0;
					if( o != null && o instanceof Number )
					{ 	type =((Number)o).intValue();
					}
					nodeShapes[ind] = type;
					nodes.setType(ind, type);
				}

			}
		}

		VectorLinkModel links = model.links;
		initLinkMinMaxValueColorWidth();

		// For example, link values ranging 2 to 10 give maxcnt 8 and minval 2; with support 25 and
		// scaling on, mincnt is 4.
		this.maxcnt = maxLinkVal - minLinkVal;
		this.minval = minLinkVal;
		this.mincnt = support;
		if (scaleSupport) {
			this.mincnt = this.minval + (support * this.maxcnt / 100);
		}
		
		doColmap = true;
		boolean doWidthMap = false;
		
		// When all link values are equal nothing is culled, and every link uses scaled value 1.0.
		if (minLinkVal == maxLinkVal) {
			scaledValue = 1.0;
			boolean cull = false;

			for (int i = 0; i < numLinks; i++) {
				if (!user) {
					setLinkWidth(scaledValue, i, doWidthMap);
				} else {
					double linkWidth = links.getNumValue(5, i);
					if (linkWidth < 0) {
						double scaledWidth = defaultLinkWidth;
						linkWidths[i] = scaledWidth;
						links.setWidth(i, scaledWidth);
					}
				}

				setLinkColor(scaledValue, i, doColmap);
				links.setCulled( i, cull );
			}// for
		} else {
			for (int i = 0; i < numLinks; i++) {
				value = links.getNumValue(6, i);
				// Example: with values ranging 2 to 10, a link at 6 scales to 0.5, and with mincnt
				// 4 a link at 3 is culled.
				scaledValue = 1.0 * (value - minLinkVal)/ (maxLinkVal - minLinkVal);
				
				// links below the support threshold are culled
				links.setCulled( i, value < mincnt );

				setLinkColor(scaledValue, i, doColmap);

				if (!user) {
					setLinkWidth(scaledValue, i, doWidthMap);
				} else {
					double linkWidth = links.getNumValue(5, i);
					if (linkWidth < 0) {
						double scaledWidth = this.defaultLinkWidth	+ this.defaultLinkWidthIncrease * scaledValue;
						linkWidths[i] = scaledWidth;
						links.setWidth(i, scaledWidth);
					}
				}
			}
		}
	}

	// *****************************************************************************

	// --------------------------------------
	// Place nodes in the proper spot
	// --------------------------------------
	private void placeHierNodes() {
		int i, r, index, idx, sid;
		int[] subcnt;
		double[] subtot, submin, submax, subang;
		int num;
		NLDLink a;
		NLDNode n;
		double bigsub, smallsub;
		NLDNode center;

		if (applet != null) {
			applet.getAppletContext().showStatus(	GRS("StatusText.analyzing.txt", "Analyzing diagram..."));
		}

		int numsubs = 0;

		// The center node is placed at the origin, the parent nodes on a
		// circle of radius 0.4 (0.2 with lens) and their children on a
		// circle of radius 0.8.

		// collect the parent nodes of all links
		VectorLinkModel links = model.links;
		VectorNodeModel nodes = model.nodes;
		num = links.size();
		Hashtable subsTable = new Hashtable();

		// Parents are the distinct from-nodes of all links, keyed by ID. Hashtable enumeration
		// order decides their sid numbering, so it need not follow link order.
		for (r = 0; r < num; r++) {
			a = (NLDLink) links.elementAt(r);
			i = a.getFromIndex();
			n = (NLDNode) nodes.elementAt(i);
			Object currsub = n.getID();

			if (!subsTable.containsKey(currsub))
			{
				numsubs++;
				subsTable.put(currsub, n);
			}
		}

		Vector subs = new Vector();
		Enumeration elems = subsTable.elements();

		while (elems.hasMoreElements()) {
			subs.addElement(elems.nextElement());
		}

		subcnt = new int[numsubs];
		subtot = new double[numsubs];
		submin = new double[numsubs];
		submax = new double[numsubs];
		double filemin = 0;
		double filemax = 0;
		double size;

		// numrows counts the non-parent nodes. For example, 6 nodes with 2 parents give numrows 4,
		// so each child gets 360/4 = 90 degrees of the circle.
		int numNodes = nodes.numNodes() + 1;
		int numrows = numNodes - 1 - numsubs;

		for (r = 0; r < numsubs; r++) {
			subcnt[r] = 0;
		}

		// sum up subset sizes and collect the children of each parent node
		Vector[] kids = new Vector[numsubs];

		// Only visible links count toward a parent's child total, sum and range; each child is
		// collected under its parent's sid.
		for (r = 0; r < num; r++) {
			a = (NLDLink) links.elementAt(r);
			if (a.isVisible()) {
				index = a.getFromIndex();

				n = nodes.getNode(index);
				sid = subs.indexOf(n);
				size = a.getValue();
				if (size == 0) {
					System.out.println(GRS("StatusText.wrongSize.txt", "wrong size"));
				} else {
					a.setValue(size);
				}

				if (r == 0) {
					filemin = size;
					filemax = size;
				} else {
					filemin = Math.min(filemin, size);
					filemax = Math.max(filemax, size);
				}

				if (subcnt[sid] == 0) {
					subcnt[sid] = 1;
					subtot[sid] = size;
					submin[sid] = size;
					submax[sid] = size;
					kids[sid] = new Vector();
				} 
				else {
					subcnt[sid]++;
					subtot[sid] += size;

					submin[sid] = Math.min(submin[sid], size);
					submax[sid] = Math.max(submax[sid], size);
				}

				n = nodes.getNode(a.getToIndex());

				a.setValue(size);
				kids[sid].addElement(n);
			}
		}

		if (applet != null) {
			applet.getAppletContext().showStatus(GRS("StatusText.assembling.txt", "Assembling diagram"));
		}

		subang = new double[numsubs];
		bigsub = 0;
		smallsub = 0;

		// Each parent's sector starts where the previous one ended. For example, parents with 3
		// and 1 children and numrows 4 start at 0 and 270 degrees.
		for (sid = 0; sid < numsubs; sid++) {
			if (sid == 0) {
				subang[0] = 0;
				bigsub = subtot[0];
				smallsub = subtot[0];

			} else {
				subang[sid] = subang[sid - 1] + 360.0 * subcnt[sid - 1] / numrows;
				bigsub = Math.max(bigsub, subtot[sid]);
				smallsub = Math.min(smallsub, subtot[sid]);
			}
		}// for

		// A synthetic centre node is added to the model, followed by one link from it to each
		// parent.
		center = new NLDNode(0.0, 0.0);
		center.setID("Center");
		nodes.addObservation(center);

		int centerInd = nodes.indexOf(center);
		center.setIndex(centerInd);
		center.setVisible(true);
		center.setType(4);
		center.setShowLabel(false);

		double angle;

		double rad1 = 0.4;

		if (lens) {
			rad1 = 0.2;
		}

		for (sid = 0; sid < numsubs; sid++) {
			// The parent sits mid-sector; angles run clockwise from +y, since x uses sin and y
			// uses cos. Continuing the example, the parents sit at 135 and 315 degrees on radius
			// 0.4.
			angle = subang[sid] + 180.0 * subcnt[sid] / numrows;
			double rang = (angle * Math.PI) / 180.0;

			double x = 0 + (rad1 * Math.sin(rang));
			double y = 0 + (rad1 * Math.cos(rang));
			n = (NLDNode) subs.elementAt(sid);
			n.setType(model.getNodeType());
			n.setSize(0.02);

			if (colmapNodes) {
				double colval = (bigsub == smallsub) ? 0.5 : (subtot[sid] - smallsub)/ (bigsub - smallsub);
				Color col = colmap(colval);

				n.setColor(col);
				nodeColors[sid] = col;
			}

			n.setShowLabel(showLabels);
			n.setPosition(x, y);

			a = new NLDLink(centerInd, n.getIndex());

			a.setWidth(1.0);

			idx = links.indexOf(a);

			if (idx >= 0 && idx < linkWidths.length) {
				linkWidths[idx] = 1.0;
			}

			links.addObservation(a);
			a.setIndex(links.indexOf(a));

			a.setIndex(links.indexOf(a));
		}// end of for --------------------------------------------------

		double rad2 = 0.8;

		for (sid = 0; sid < numsubs; sid++) {
			int numkids = (kids[sid] == null) ? 0 : kids[sid].size();

			// Build X and Y locations
			double midang = subang[sid] + 180.0 * subcnt[sid] / numrows;

			for (i = 0; i < numkids; i++) {
				n = (NLDNode) kids[sid].elementAt(i);
				n.getID();
				size = n.getValue();

				// Children alternate to either side of the mid-angle with shrinking offsets. For 3
				// children at mid 135 and numrows 4, child 0 sits at 0, child 1 at 225 and child 2
				// at 90 degrees.
				angle = midang + (-1 + 2 * (i % 2)) * 180.0 * (subcnt[sid] - i) / numrows;

				double rang = (angle * Math.PI) / 180.0;

				double x = 0 + (rad2 * Math.sin(rang));
				double y = 0 + (rad2 * Math.cos(rang));

				n.setPosition(x, y);

				if (this.colmapNodes) {
					double colval;
					if (submax[sid] == submin[sid]) {
						colval = 0.5;
					} else {
						colval = 1.0 * (size - submin[sid])/ (submax[sid] - submin[sid]);
					}
					Color col = colmap(colval);

					n.setColor(col);
					nodeColors[sid] = col;
				}

				n.setType( model.getNodeType() );

				n.setSize(0.01);
				nodeSizes[sid] = 0.01;

				n.setShowLabel(showLabels);
			}// end of for---------------------------------------------------

		}// for

		// set linkcolor to nodecolor
		num = links.size();

		// Every link takes the colour of its target node.
		for (i = 0; i < num; i++) {
			a = (NLDLink) links.elementAt(i);
			n = (NLDNode) nodes.elementAt(a.getToIndex());
			links.setColor(i, n.getColor());
		}
		
		if (applet != null) {
			applet.getAppletContext().showStatus("");
		}

	}

	// *****************************************************************************
	public void setNodeSizes() {
		VectorNodeModel nodes = model.nodes;

		initNodeMinMaxValueColorSize();

		// use default arrangement
		boolean user = layout.equalsIgnoreCase(userEng)	|| layout.equalsIgnoreCase(userNLS);
		
		boolean doSizeMap = true;

		if (!user) {
			for (int ind = 0; ind < numNodes && ind < nodeSizes.length; ind++) {
				NLDNode n = (NLDNode) model.nodes.elementAt(ind);
				n.setSize(nodeSizes[ind]);
			}// for
		} else {// user
			proj(); // conversion from Object to Win coordinates
			unprojectNodes();// conversion from Win to Object coordinates

			for (int ind = 0; ind < numNodes; ind++) {
				NLDNode n = (NLDNode) model.nodes.elementAt(ind);
				double scaledValue = 1.0;

				if ((minNodeVal == maxNodeVal) && (minNodeVal < 0)) {
					if (n.getSize() < 0) {
						nodes.setSize(ind, this.defaultUserNodeSize);
					}
				} else {
					if (minNodeVal == maxNodeVal) {
						scaledValue = 1.0;
					} else {
						double value = nodes.getNumValue(7, ind);
						scaledValue = (value - minNodeVal)/ (maxNodeVal - minNodeVal);
					}
					setNodeSize(scaledValue, ind, doSizeMap);
				}

			}
		}

	}

	// *****************************************************************************
	public void setLinkWidths() {

		// Reapplies cached widths, so linkWidths must hold at least one entry per link.
		VectorLinkModel links = model.links;
		int numLinks = links.size();
		for (int i = 0; i < numLinks; i++) {
			links.setWidth(i, linkWidths[i]);
		}
	}

	// *****************************************************************************
	public void setNodeShapes() {
		// Resets text alignment to the shaped-node style and reapplies the cached shape types.
		VectorNodeModel nodes = model.nodes;
		int numNodes = nodes.size();

		textBorderType = 0;
		setTextValign(0);
		setTextHalign(1);
		channel.setTextBorderType(textBorderType);

		for (int i = 0; i < numNodes; i++) {
			NLDNode n = (NLDNode)nodes.elementAt(i);
			n.setType(nodeShapes[i]);
		}
	}

	// *****************************************************************************
	public void setNodeShape(String shape) {
		// The "none" shape switches labels to border type 3 with alignment 1/1; every other shape
		// uses border 0 with alignment 0/1.
		super.setNodeShape(shape);
		if (shape.equalsIgnoreCase(noneEng) || shape.equalsIgnoreCase(noneNLS)) {
			textBorderType = 3;
			setTextValign(1);
			setTextHalign(1);
			channel.setTextBorderType(textBorderType);
		} else {
			textBorderType = 0;
			setTextValign(0);
			setTextHalign(1);
			channel.setTextBorderType(textBorderType);
		}
	}

	/**
	 * A null shape is ignored. With changeNodeShape, every node takes the model's current node
	 * type.
	 */
	public void setNodeShape(String shape, boolean changeNodeShape) {
		if (shape == null) {
			return;
		}

		setNodeShape(shape);
		if (changeNodeShape) {
			int type = model.getNodeType();
			VectorNodeModel nodes = model.nodes;
			int numNodes = nodes.size();
			for (int i = 0; i < numNodes; i++) {
				NLDNode n = (NLDNode) nodes.elementAt(i);
				n.setType(type);
			}
		}
	}

	public void setHandlePopup(boolean val) {
		handlePopup = val;
	}

	public void setDefaultNodeSize(double size) {
		this.defaultNodeSize = size;
	}

	public void setBuildDate(String bldDate) {
		if (bldDate != null) {
			this.buildDate = bldDate;
		}
	}

	/**
	 * Re-arranges any non-hierarchical dataset regardless of layout mode, then rebuilds and
	 * repaints.
	 */
	public void layoutChart() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)) {
			model.arrange();
		}

		setCursor(Cursor.getDefaultCursor());

		build();
		repaint();
	}

	/**
	 * Matches the item's command case-insensitively against the four node-option commands; an item
	 * matching none is ignored.
	 */
	public void setMenuItems(JMenuItem mi) {
		if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[0])) {
			this.selConNode = mi;
		} else if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[1])) {
			this.selAllConNode = mi;
		} else if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[2])) {
			this.subSet = mi;
		} else if (mi.getActionCommand().equalsIgnoreCase(nodeOptActionStrArray[3])) {
			this.superSet = mi;
		}
	}

	public void setNodeOptMenu(JMenu m) {
		this.nodeOptMenu = m;
	}

	public void setActionMenu(JMenu m) {
		this.actionMenu = m;
	}

	/**
	 * Overwrites the command strings in place, so at most four entries may be passed; later
	 * matching in actionPerformed and setMenuItems uses the new strings.
	 */
	public void setNodeOptionActionArray(String[] actionCmd) {
		for (int i = 0; i < actionCmd.length; i++) {
			this.nodeOptActionStrArray[i] = actionCmd[i];
		}
	}

	/**
	 * Returns the smaller of the visible and hidden ID lists, with ties going to visible, under
	 * key 1 for visible and 0 for hidden. For example, 3 visible and 7 hidden give {1: visible
	 * IDs}. It returns null when the chosen list is empty.
	 */
	public Hashtable getSubsetNodes() {
		int nNodes = model.nodes.size();
		NLDNode n = null;
		Vector visNodes = new Vector();
		Vector invisNodes = new Vector();
		for (int i = 0; i < nNodes; i++) {
			n = (NLDNode) model.nodes.elementAt(i);
			if (n.isVisible()) {
				visNodes.addElement(n.getID());
			} else {
				invisNodes.addElement(n.getID());
			}
		}

		if (visNodes.size() <= invisNodes.size()) {
			if (visNodes.size() > 0) {
				Hashtable retHashTable = new Hashtable();
				retHashTable.put(new Integer(1), visNodes);
				return retHashTable;
			}
		} else {
			if (invisNodes.size() > 0) {
				Hashtable retHashTable = new Hashtable();
				retHashTable.put(new Integer(0), invisNodes);
				return retHashTable;
			}
		}
		return null;
	}

	/**
	 * Sets the subset of nodes which will be visible in the Constellation chart.
	 * 
	 * @param nodeIds Vector of node ids to be marked as in-visible/visible.
	 * @param areNodesVisible boolean value of visiblity of these nodes. 
	 */
	public void setSubsetNodes(Vector nodeIds, boolean areNodesVisible) {
		// Empty or null lists are ignored. The vector is kept by reference until the next load,
		// which applies it and then clears it, emptying the caller's vector too.
		if ((nodeIds == null) || (nodeIds.size() == 0)) {
			return;
		}
		this.subSetNodeIds = nodeIds;
		this.subSetNodesVisibility = areNodesVisible;
		this.doSuperSetEnable = true;
	}//setSubsetNodes

	/**
	 * The inherited id defaults to "Constellation" on first request.
	 */
	public Object getId() {
		if (id == null) {
			id =  "Constellation";
		} 
		return id;
	}
}
