/*
 * Draws a pie chart from a data source. setDataSource wraps the data filter and roles in a
 * PieDataModel, and a SliceRenderer measures, paints, hit-tests and lists that model's slices as
 * legend entries. build is the central refresh path: it can rebuild the model, then resets the
 * renderer, refreshes the legend and layout, and calls setCenters to fit the pie's center and
 * radius into the layout's chart area. When back buffering is on, it also renders the chart into a
 * cached image that paintComponent copies to the screen. Property edits wait in a pending list
 * until applyPropertyChanges applies them and reruns layout and build. Mouse presses select slices
 * or fire drilldown events, and selection events from the data filter are mirrored back onto the
 * slices.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PiePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.pie.PieDataModel;
import com.ralnoro.graphics.silk.pie.PieDefaults;
import com.ralnoro.graphics.silk.pie.Slice;
import com.ralnoro.graphics.silk.pie.SliceRenderer;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.PieOptionsPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPopupMenu;

//======================================================================
/**
* This is the class for a Component that displays a graphic that is in the 
* form of a pie chart.  
*/
//=======================================================================

public class PieComponent extends SILKComponent implements PropertyInterface,
		PropertyChangeListener, TextListenerInterface, URLSourceInterface {

	private static final long serialVersionUID = -7309595436476122840L;

	// The data model for the pie.
	PieDataModel model = null;
	// Resource bundle
	ResourceBundle rb = null;
	// The popup menu
	javax.swing.JPopupMenu menu = null;
	/**
	 * Property changes staged by setPropertyValue and tagged by source. getPropertyValue returns a
	 * pending value ahead of the applied one, and applyPropertyChanges consumes the entries for
	 * one source. dispose sets it to null, and setPropertyValue recreates it when it finds null.
	 */
	private PropertyList pending = null;

	// The [@link SliceRenderer].
	private SliceRenderer sliceRenderer = null;

	// Legend
	private LegendObjectJ2D legend = null;

	/**
	 * Flag to determine if the whole layout is invalid. It is cleared after
	 * the layout has been computed in paintComponent.
	 */
	private boolean invalid = true;

	/**
	 * BufferedImage that holds the contents of the chart.
	 */
	private BufferedImage backBuffer = null;

	/**
	 * Role handles fetched from roleIndex by name in the constructor and registered with roles.
	 * getRoleValue compares against these same objects with equals, and getSupportedRoles returns
	 * them, so they must stay the instances that were registered.
	 */
	private SILKNumber categoryRole;
	private SILKNumber responseRole;
	private SILKNumber colorIndexRole;
	private SILKNumber opacityRole;
	private SILKNumber transparencyRole;
	private SILKNumber urlRole;
	private SILKNumber groupRole;
	private SILKNumber groupIndexRole;

	// Flag to make sure addNotify is only called once.
	private boolean addNotifyCalled = false;

	// Pie properties that are not in the data model or Slice renderer.
	private PieDefaults pieDefaults = null;

	// Slice being moused over.
	private Slice mouseOverSlice = null;

	/**
	 * Property ids this component reports as supported on top of the superclass's ids.
	 * isPropertySupported scans the array linearly, and the constructor appends it to
	 * userSetProperties. Because the array is static, every instance shares it.
	 */
	public static int[] supportedPieComponentProperties = {
			GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND, GraphPropertyInterface.GRAPH_STYLES_SUPPORTED, GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, PiePropertyInterface.PIE_NAME_LABEL_POSITION, PiePropertyInterface.PIE_DATA_LABEL_POSITION, PiePropertyInterface.PIE_PERCENT_LABEL_POSITION, PiePropertyInterface.PIE_LABELS, PiePropertyInterface.PIE_OUTLINE_VISIBLE, PiePropertyInterface.PIE_OUTLINE_THICKNESS, PiePropertyInterface.PIE_OTHER_VISIBLE,
			PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE, PiePropertyInterface.PIE_OTHER_THRESHOLD_PCT, PiePropertyInterface.PIE_OTHER_THRESHOLD_NUM, PiePropertyInterface.PIE_OTHER_COLOR, PiePropertyInterface.PIE_OTHER_LABEL, PiePropertyInterface.PIE_DIRECTION, PiePropertyInterface.PIE_START_ANGLE, PiePropertyInterface.PIE_CATEGORIZE_BY_FORMATTED_VALUE, PiePropertyInterface.PIE_DRAW_GROUP_LABELS, PiePropertyInterface.PIE_LABEL_SCHEME,
			PiePropertyInterface.PIE_LABEL_POSITION, PiePropertyInterface.PIE_LABEL_COMPONENTS, PiePropertyInterface.PIE_LABEL_SEPARATOR, TitlePropertyInterface.TITLE, TitlePropertyInterface.SUBTITLE, TitlePropertyInterface.FOOTNOTE, LegendPropertyInterface.LEGEND_INSIDE_LABEL };

	//==============================================================
	/** Constructor that associates input data to the pie chart.
	 * @param dataIn database to associate with the pie chart.
	 */
	//===============================================================
	public PieComponent(Object dataIn) {
		// The no-argument constructor runs first, so the roles, legend, menu and pending list
		// exist before setDataSource builds the model and renderer on top of them.
		this();
		setDataSource(dataIn);
	}

	//===============================================================
	/**
	 * Constructor for the Pie Chart.
	 */
	//===============================================================
	public PieComponent() {
		// Dialog titles, tab names and fixed labels are looked up in this bundle, with an English
		// fallback given at each call.
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
		// Create our defaults objects.
		pieDefaults = new PieDefaults();

		// Initialize roles
		categoryRole = roleIndex
				.getRoleObject("ROLE_CATEGORY");
		// Each role object is fetched from roleIndex by name and then registered with roles under
		// a short name. The fields keep the fetched objects, so later comparisons use the same
		// instances.
		roles.newRole(categoryRole,
				"CATEGORY", 1);
		responseRole = roleIndex
				.getRoleObject("ROLE_RESPONSE");
		roles.newRole(responseRole,
				"RESPONSE", 1);
		// The response role accepts the sort values 1, 0 and -1, and so do the group and
		// group-index roles below. The other roles get no sort list.
		roles.setSortsSupported(responseRole, new int[] { 1, 0, -1 });

		colorIndexRole = roleIndex
				.getRoleObject("ROLE_COLOR_INDEX");
		roles.newRole(colorIndexRole,
				"COLORINDEX", 1);
		opacityRole = roleIndex
				.getRoleObject("ROLE_OPACITY");
		roles.newRole(opacityRole,
				"OPACITY", 1);

		transparencyRole = roleIndex
				.getRoleObject("ROLE_TRANSPARENCY");
		roles.newRole(transparencyRole,
				"TRANSPARENCY", 1);
		urlRole = roleIndex.getRoleObject("ROLE_URL");
		roles.newRole(urlRole, "URL", 1);
		groupRole = roleIndex.getRoleObject("ROLE_GROUP");
		roles.newRole(groupRole, "GROUP", 1);
		roles.setSortsSupported(groupRole, new int[] { 1, 0, -1 });
		groupIndexRole = roleIndex
				.getRoleObject("ROLE_GROUP_INDEX");
		roles.newRole(groupIndexRole, "GROUP_INDEX", 1);
		roles.setSortsSupported(groupIndexRole, new int[] { 1, 0, -1 });

		// Create the Legend for the Pie.
		legend = new LegendObjectJ2D();
		// The color scheme comes from the global defaults, so every new pie starts with the
		// application-wide scheme until a GRAPH_COLOR_SCHEME change is applied.
		setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

		// Build the popup menu
		menu = MenuUtilities.getPopupMenu(getClass()
				.getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/PieMenu.xml"),
				new ActionListener() {
					// Menu items built from the PieMenu.xml resource report their action command
					// here, and it is passed on unchanged to handleMenuCommand.
					public void actionPerformed(ActionEvent e) {
						String actionCommand = e.getActionCommand();
						handleMenuCommand(actionCommand);
					}
				});

		// initialize our pending
		pending = new PropertyList();

		// No toolbar for this component
		noToolBar = true;

		// add the legend
		legend.setPosition(2);
		// The legend listens to mouse events on this component itself. It starts hidden and is
		// placed in the layout here; buildLegend later removes it or adds it back, depending on
		// whether the model has groups.
		addMouseListener(legend);
		addMouseMotionListener(legend);
		// set the legend to not visible
		legend.setVisible(false);

		graphLayout.addLegend(legend);

		// Registers the pie-specific ids with userSetProperties. applyPropertyChanges later calls
		// set(id) there when a user change actually takes effect.
		userSetProperties.appendProperties(supportedPieComponentProperties);

	}

	//===============================================================
	/** 
	 * addNotify callback to indicate that the SILKComponent has been
	 * added to a Frame from the user program. Things that require positioning
	 * on the GraphicsObject are done here.
	 */
	//===============================================================
	public void addNotify() {
		// The superclass addNotify always runs. The first build happens only on the first call, so
		// adding the component to a container again does not rebuild the model each time.
		super.addNotify();

		if (addNotifyCalled) {
			return;
		}

		addNotifyCalled = true;

		// Boolean.TRUE makes build rebuild the data model as well. At this point the component has
		// a peer, so getGraphics can supply a context for measuring labels.
		build(Boolean.TRUE);
	}

	//=====================================================================
	/**
	 * This creates the Properties dialog.
	 */
	//=====================================================================
	protected void buildPropertiesDialog(Object listner) {
		// The superclass creates propertiesDialog. Only after that can its title be set and the
		// pie pages be added for every category.
		super.buildPropertiesDialog(listner);

		propertiesDialog.setTitle(ResourceLoader.getResourceString(rb,
				"PieComponent.Pie_Properties.txt", "Pie Properties"));

		addTabs("Properties", propertiesDialog, BaseComponentInterface.TAB_CATEGORY_ALL,
				listner);

	}

	// ======================================================================
	/**
	 * This method adds one or more tabs to a Properties dialog box depending on
	 * the category. The tabs are filled with the properties that are set up for
	 * the component.
	 * 
	 * @param id
	 *            an object that identifies the page to be added
	 * @param dialogIn
	 *            dialog into which the properties are being placed
	 * @param category
	 *            category of the dialog
	 * @param listener
	 *            PropertyInterface implementation that the dialog will use to
	 *            forward user changes
	 * @return always false
	 */
	// ========================================================================
	public boolean addTabs(Object id, Dialog dialogIn, int category,
			Object listener) {
		GraphPropertiesDialog.PropertiesTreeNode node;
		TabPanelInterface tp;

		if (id == null || dialogIn == null) {
			return false;
		}
		// Only the id "Properties" is handled; any other id adds nothing. A TabbedPropertiesDialog
		// gets flat tabs and a GraphPropertiesDialog gets tree nodes, and in both cases the
		// category number chooses which pages are added.
		if (id.equals("Properties")) {
			// tabbed click
			PropertyInterface pi = this;
			// Changes made in the panels go to the given listener when it is a PropertyInterface,
			// and to this component otherwise.
			if (listener instanceof PropertyInterface) {
				pi = (PropertyInterface) listener;
			}
			if (dialogIn instanceof TabbedPropertiesDialog) {
				boolean graph = false;
				boolean chart = false;
				boolean legend = false;
				boolean titles = false;
				// Category 0 selects the graph page, 1 the pie options, 3 the legend, 4 the
				// titles, and TAB_CATEGORY_ALL selects all four. Any other value, including 2,
				// adds no tab to a tabbed dialog.
				switch (category) {
				case 0:
					graph = true;
					break;

				case 1:
					chart = true;
					break;

				case 3:
					legend = true;
					break;

				case BaseComponentInterface.TAB_CATEGORY_ALL:
					graph = true;
					chart = true;
					legend = true;
					titles = true;
					break;

				case 4:
					titles = true;
					break;
				}

				TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) dialogIn;
				// GraphPanel tab
				if (graph) {
					// A Graph tab is added only when none exists. Unlike the other tabs, an
					// existing Graph tab is not given the listener.
					if ((tp = tpd.getTab(GraphPanel.class)) == null) {
						tpd.addTab(ResourceLoader.getResourceString(rb,
								"PieComponent.Graph.txt", "Graph"),
								new GraphPanel(pi, pi));
					}
				}
				// Pie Options Tab
				if (chart) {
					// An existing panel is reused and given pi as an extra listener, so repeated
					// calls do not create duplicate Pie, Legend or Title tabs.
					if ((tp = tpd.getTab(PieOptionsPanel.class)) != null) {
						tp.addPropertyListener(pi);
					} else {
						tpd.addTab(ResourceLoader.getResourceString(rb,
								"PieComponent.Pie.txt", "Pie"),
								new PieOptionsPanel(pi));
					}
				}

				// Legend Tab
				if (legend) {
					if ((tp = tpd.getTab(LegendPanel.class)) != null) {
						tp.addPropertyListener(pi);
					} else {
						tpd.addTab(ResourceLoader.getResourceString(rb,
								"PieComponent.Legend.txt", "Legend"),
								new LegendPanel(pi));
					}
				}

				// Title/footnote Tab
				if (titles) {
					if ((tp = tpd.getTab(TitlePanel.class)) != null) {
						tp.addPropertyListener(pi);
					} else {
						tpd.addTab(ResourceLoader.getResourceString(rb,
								"PieComponent.Title_Footnote.txt",
								"Title/Footnote"), new TitlePanel(pi, this));
					}
				}
			} else if (dialogIn instanceof GraphPropertiesDialog) {
				boolean graph = false;
				boolean chart = false;
				boolean legend = false;
				boolean axes = false;
				boolean titles = false;

				// For the tree dialog, category 2 selects the axes page. The graph, axes and
				// titles pages are all delegated to the superclass with their fixed category
				// numbers; only the Chart and Legend nodes are filled here.
				switch (category) {
				case 0:
					graph = true;
					break;

				case 1:
					chart = true;
					break;

				case 2:
					axes = true;
					break;

				case 3:
					legend = true;
					break;

				case 4:
					titles = true;
					break;

				case BaseComponentInterface.TAB_CATEGORY_ALL:
					graph = true;
					chart = true;
					legend = true;
					axes = true;
					titles = true;
					break;
				}
				GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialogIn;
				// Graph properties
				if (graph) {
					super.addTabs(id, dialogIn, 0, listener);
				}
				// Chart options
				if (chart) {
					// The Chart node is fetched with a true flag and renamed to the localized Pie
					// label. An existing PieOptionsPanel is kept and given the listener; any other
					// panel is replaced by a new PieOptionsPanel.
					node = gpd.getRootNode("Chart", true);
					node.setDisplayName(ResourceLoader.getResourceString(rb,
							"PieComponent.Pie.txt", "Pie"));
					Component c = node.getPanel();
					if (c instanceof PieOptionsPanel) {
						((PieOptionsPanel) c).addPropertyListener(pi);
					} else {
						node.setPanel(new PieOptionsPanel(pi));
					}
				}

				// Axis Options
				if (axes) {
					super.addTabs(id, dialogIn, 2, listener);

				}

				// Legend properties
				if (legend) {
					node = gpd.getRootNode("Legend", true);
					node.setDisplayName(ResourceLoader.getResourceString(rb,
							"PieComponent.Legend.txt", "Legend"));
					// Unlike the Chart node, a Legend node that already holds some other panel
					// type is left untouched. A new LegendPanel is set only when the node has no
					// panel at all.
					Component panel = node.getPanel();
					if (panel instanceof LegendPanel) {
						((LegendPanel) panel).addPropertyListener(pi);
					} else if (panel == null) {
						LegendPanel p = new LegendPanel(pi);
						node.setPanel(p);
					}
				}
				// Title/footnote properties
				if (titles) {
					super.addTabs(id, dialogIn, 4, listener);

				} // titles
			} // graph properties dialog
		}
		// Returns false on every path, including after tabs were added.
		return false;
	} // addTabs

	//===============================================================
	/**
	 * buildLegend builds the Legend for the Pie or Overlay.
	 */
	//=============================================================== 
	private void buildLegend() {

		// With no model or no groups, the legend is removed from the layout and nothing else is
		// done. A later call, made once groups exist, adds it back through the containsLegend
		// check.
		if (model == null || model.getNumGroups() <= 0) {
			if (legend != null) {
				graphLayout.removeLegend(legend);
			}
			return;
		}

		if (!graphLayout.containsLegend(legend)) {
			graphLayout.addLegend(legend);
		}

		if (legend != null) {
			// The entries come from the slice renderer, so sliceRenderer must exist whenever the
			// model does; setDataSource always creates the two together.
			LegendEntryInterface[] legEntries = sliceRenderer
					.getLegendEntries();
			if (legEntries != null) {
				legend.setValues(legEntries, false);
			}
		}

		// The layout is recomputed right after the legend values change, so the chart area and the
		// data region set from it reflect the legend that was just updated.
		if (graphLayout != null) {
			// Update the layout.
			graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
					compHeight));
			// Set the data region.
			graphLayout.setDataRegion(graphLayout
					.getChartArea());
		}
	} // build Legend

	//=================================================================
	/**
	 * paints the Pie onto the graphics object.
	 */
	//=================================================================
	public void paintComponent(Graphics g) {

		// A zero-sized component paints nothing and leaves the invalid flag set, so the layout is
		// computed on the first paint that has a real size.
		if (compWidth <= 0 || compHeight <= 0) {
			return;
		}
		super.paintComponent(g);
		// When the layout is invalid or the legend asks for an update, the layout, data region and
		// pie geometry are recomputed. The cached image is then dropped so it is redrawn with the
		// new geometry. Clearing invalid afterwards keeps later paints from repeating this work.
		Graphics2D g2 = (Graphics2D) g;
		// Calculate all of the coordinates for the plot.
		if (invalid || (legend != null && legend.isUpdateRequired())) {
			// Update the layout.
			graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
					compHeight));
			// Set the data region.
			graphLayout.setDataRegion(graphLayout
					.getChartArea());
			// Reset all of the arcs for the pie chart if it currently exists.

			setCenters(g2);

			// Delete backing.
			if (backBuffer != null) {
				// flush releases the image's cached resources before the reference is dropped.
				backBuffer.flush();
			}
			backBuffer = null;
			invalid = false;
		}

		// If we are using internal buffering, draw the image now.
		if (isUsingBackBuffer()) {
			// The back buffer is rebuilt lazily here after a relayout or resize discarded it, then
			// drawn at the origin. Without back buffering, the whole chart is redrawn on every
			// paint.
			if (backBuffer == null) {
				buildBackBuffer();
			}
			g.drawImage(backBuffer, 0, 0, null);
		} else {
			drawChart(g2);
		}

		// Draw the selections.
		if (sliceRenderer != null) {
			// Selections are painted on top on every paint, outside the cached image, so a change
			// in selection needs only a repaint and not a rebuild of the buffer.
			sliceRenderer.paintSelections(g2);
		}

	} // paintComponent

	/**
	 * Renders the chart into an offscreen translucent image the size of the component. The image
	 * is created only when none is held, so an existing buffer is drawn over rather than
	 * reallocated. Nothing happens when either size is zero or back buffering is off.
	 */
	private void buildBackBuffer() {
		Graphics2D g;

		if (compWidth <= 0 || compHeight <= 0 || !isUsingBackBuffer()) {
			return;
		}

		if (backBuffer == null) {
			backBuffer = SILKUtilities.createCompatibleImage(compWidth,
					compHeight, Transparency.TRANSLUCENT);
		}

		g = (Graphics2D) backBuffer.getGraphics();

		drawChart(g);
	}

	/**
	 * The drawing order matters: the background goes first, then the slices within the chart area,
	 * then the layout's titles, footnotes and legend on top of the slices.
	 */
	private void drawChart(Graphics2D g) {
		Rectangle rectangle = new Rectangle(0, 0, compWidth, compHeight);

		// Fill in the background.
		background.drawBackground(g, this, rectangle);

		// Draw the slices associated with the pie.
		if (sliceRenderer != null) {
			sliceRenderer.paint(g, graphLayout
					.getChartArea());
		}

		// Draw the layout.
		graphLayout.draw(g);

	}

	//============================================================================
	/**
	 * Calculates the tooltip data to be displayed. Determines a pie slice at the
	 * indicated location and gets the category ID and value to use as the
	 * tooltip text.
	 * 
	 * @param me
	 *            the event whose coordinates are used to determine the pie slice
	 *            in the pie chart
	 * @return a string representing the category and response values for the
	 *         pie slice under the cursor
	 */
	//============================================================================
	public String getToolTipText(java.awt.event.MouseEvent me) {
		Object obj;
		String str;
		double value;

		// The slice under the pointer is kept in mouseOverSlice, so a later getRoleValue call with
		// SELECTED_VALUE reports the same slice the tip describes.
		mouseOverSlice = sliceRenderer.getSliceAtPoint(me.getPoint());

		if (mouseOverSlice == null) {
			return null;
		}

		// Generate tip
		Object category = roles.getVariable(RoleInterface.ROLE_CATEGORY, 0);
		// No tip is shown unless a category variable is assigned and has a description. Each line
		// is a name, a tab, an equals sign, a tab and a value, and lines are joined by newlines.
		// For example, category Region over slice West with response Sales gives the line Region,
		// tab, =, tab, West, followed by a Sales line ending in the formatted response.
		if (category == null) {
			return null;
		}
		obj = dataFilter.getVariableDescription(category);
		if (obj == null) {
			return null;
		}
		String rc = obj.toString();
		if (rc == null) {
			rc = dataFilter.getVariableId(
					dataFilter.getVariableIndex(category))
					.toString();
		}
		// The full name is used here even where the drawn slice label is truncated to fit.
		rc = rc + "\t = \t"
				+ mouseOverSlice.getNonTruncatedDisplayName();
		Object response = roles
				.getVariable(RoleInterface.ROLE_RESPONSE, 0);
		// Use category name and response value when possible
		if (response != null) {
			obj = dataFilter.getVariableDescription(response);
			if (obj == null) {
				// A response variable with no description makes the whole tip null rather than
				// partial. The opacity and transparency lines below follow the same rule, while a
				// group without a description just leaves its line out.
				return null;
			}
			rc = rc + "\n" + obj.toString();
			if (rc == null) {
				rc = dataFilter
						.getVariableId(dataFilter.getVariableIndex(response))
						.toString();
			}
			rc = rc + "\t = \t";

			value = mouseOverSlice.getResponseValue();
			// A NaN value is shown as the localized Missing text instead of being formatted.
			if (Double.isNaN(value)) {
				rc = rc
						+ ResourceLoader.getResourceString(
								"com.ralnoro.graphics.silk.pie.silk_pie_NLS",
								"Slice.Missing.txt", "Missing");
			} else {
				rc = rc + formatValue(value, response);
			}
		} else {
			// Use category name and frequency
			rc = rc
					+ "\n"
					+ ResourceLoader.getResourceString(
							"com.ralnoro.graphics.silk.pie.silk_pie_NLS",
							"PieComponent.StatisticsType.txt", "Frequency");
			// Without a response variable the tip reports frequency instead, using the slice's
			// observation count as the value.
			rc = rc + "\t = \t" + mouseOverSlice.getObservationCount();
		}

		// add opacity if role is assigned
		Object opacity = roles.getVariable(
				RoleInterface.ROLE_OPACITY, 0);
		if (opacity != null) {
			obj = dataFilter.getVariableDescription(opacity);
			if (obj == null) {
				return null;
			}

			rc = rc + "\n" + obj.toString();
			if (rc == null) {
				rc = dataFilter
						.getVariableId(
								dataFilter.getVariableIndex(opacity))
						.toString();
			}

			rc = rc + "\t = \t";

			value = mouseOverSlice.getTransparencyValue();
			if (Double.isNaN(value)) {
				rc = rc
						+ ResourceLoader.getResourceString(
								"com.ralnoro.graphics.silk.pie.silk_pie_NLS",
								"Slice.Missing.txt", "Missing");
			} else {
				rc = rc + formatValue(value, opacity);
			}
		}

		// add transparency if role is assigned
		Object transparency = roles.getVariable(
				RoleInterface.ROLE_TRANSPARENCY, 0);
		if (transparency != null) {
			obj = dataFilter.getVariableDescription(transparency);
			if (obj == null) {
				return null;
			}
			rc = rc + "\n" + obj.toString();
			if (rc == null) {
				rc = dataFilter
						.getVariableId(
								dataFilter.getVariableIndex(transparency))
						.toString();
			}
			rc = rc + "\t = \t";
			// Use the transparency value for slice.
			value = mouseOverSlice.getTransparencyValue();
			if (Double.isNaN(value)) {
				rc = rc
						+ ResourceLoader.getResourceString(
								"com.ralnoro.graphics.silk.pie.silk_pie_NLS",
								"Slice.Missing.txt", "Missing");
			} else {
				rc = rc + formatValue(value, transparency);
			}
		}

		// add group if role is assigned
		Object group = roles.getVariable(
				RoleInterface.ROLE_GROUP, 0);
		if (group != null) {
			obj = dataFilter.getVariableDescription(group);
			if (obj != null) {
				str = obj.toString();
				if (str == null) {
					str = dataFilter.getVariableId(
							dataFilter.getVariableIndex(group)).toString();
				}
				// Group ids can be any object. Numeric ids are formatted with the group variable's
				// format and NaN shows as Missing; any other object is appended through string
				// conversion.
				Object value2 = mouseOverSlice.getGroupId();
				if ((value2 instanceof Number
						&& Double.isNaN(((Number) value2).doubleValue()))) {
					value2 = ResourceLoader.getResourceString(
									"com.ralnoro.graphics.silk.pie.silk_pie_NLS",
									"Slice.Missing.txt", "Missing");
				} else if (value2 instanceof Number) {
					value2 = formatValue(((Number) value2).doubleValue(), group);
				}
				rc = rc + "\n" + str + "\t = \t" + value2;
			}
		}
		return rc;
	}

	/**
	 * Formats a number with the format the model's data filter holds for the variable. It falls
	 * back to the BEST8. format when var is null or no format is found. model must be non-null
	 * here, which holds once a data source was accepted.
	 */
	private String formatValue(double val, Object var) {

		SASFormat fmt = SASFormat.getInstance("BEST8.");
		if (var != null && model.getDataFilter()
				.getFormat(var,SASFormat.class) != null) {
			fmt = (SASFormat) model.getDataFilter()
					.getFormat(var, SASFormat.class);
		}
		return fmt.format(new Double(val));

	}

	//=================================================================
	/**
	 * Calculates and sets the center of the Pie based on the size of the
	 * rendering area and the size of the labels. This calculates a bounding box
	 * for the graph that allows room for all of the labels.
	 * <p>
	 * 
	 * 
	 * @param g
	 *            the graphics context used to measure the labels
	 */
	//=================================================================
	private void setCenters(Graphics2D g) {

		// rad starts at 100, but every branch below overwrites it before it is used.
		double rad = 100;
		double minWidth;

		// Multiplying the sizes catches a zero width or a zero height in one test; in either case
		// there is nothing to fit.
		if (compWidth * compHeight == 0) {
			return;
		}
		if (sliceRenderer == null) {
			return;
		}

		// Minimum fraction of the chart area width used by the pie.
		double minPieWidthPercent = pieDefaults.minimumPiePercentage;
		// Figure out how much space is available to draw the pie.
		Rectangle pieArea = graphLayout
				.getChartArea();

		// minWidth is the share of the chart width reserved for the pie itself. Each side gets
		// half of what remains, and labels may use half of one side. With a 400-pixel chart area
		// and a minimum fraction of 0.5, minWidth is 200, each side gets 100, and labels are
		// limited to 50.
		minWidth = pieArea.getWidth() * minPieWidthPercent;

		int width = ((int) (pieArea.getWidth() - (int) minWidth)) / 2;

		sliceRenderer.setMaxLabelWidth(width / 2);

		// Set the center to the center of the component drawing area.
		int maxWidth = (pieArea.width - 2 * sliceRenderer
				.getOuterLabelWidth(g)) / 2;
		// maxWidth and maxHeight are the largest radii that fit across and down once outer label
		// space is reserved on both sides. With outer labels 40 wide and 20 high in a 400 by 300
		// area, they are 160 and 130. Without groups the radius becomes the smaller of the two,
		// 130, centered at the middle of the area.
		int maxHeight = (pieArea.height - 2 * sliceRenderer
				.getOuterLabelHeight(g)) / 2;

		Point centerPoint;
		centerPoint = new Point(pieArea.x + (pieArea.width / 2), pieArea.y
				+ (pieArea.height / 2));

		// If we are drawing group labels, change the center point of the circle
		// to be at the center of the area bounded by the group labels.
		if (roles.getNumVariablesAssigned(groupRole) > 0
				&& sliceRenderer != null
				&& sliceRenderer.isDrawGroupLabels()) {

			// When group labels are drawn beside the pie, wi is the width they need, and the
			// vertical room loses 3 pixels per group.
			double wi = sliceRenderer
					.calculateGroupLabelWidth(g);
			maxHeight = maxHeight - model.getNumGroups() * 3;

			// If there is not enough room beside the pie for the group
			// labels, do not reserve a group label area.
			if ((pieArea.getWidth() - wi < minWidth)
					|| Math.min(maxWidth, maxHeight) < model.getNumGroups() * 6) {
				// A side area is reserved only if the pie still keeps minWidth after wi is taken,
				// and the smaller radius limit is at least 6 pixels per group. Otherwise no label
				// area is reserved and the width loses 3 pixels per group. For example, with 4
				// groups a limit below 24 rejects the side area.
				maxWidth = maxWidth - model.getNumGroups() * 3;
				sliceRenderer.setGroupLabelAreaWidth(0);
				rad = Math.min(maxWidth, maxHeight);
				sliceRenderer.setGroupLabelAreaWidth(0);
			} else {
				// With a side area, the center moves to the middle of the width left after wi.
				// maxWidth is first raised to at least 15 pixels per group, then the radius
				// subtracts wi and keeps an 8-pixel vertical margin. With maxWidth 160, 4 groups,
				// wi 90 and maxHeight 118, the radius is min(70, 110) = 70.
				maxWidth = Math.max(maxWidth,
						model.getNumGroups() * 15);
				sliceRenderer.setGroupLabelAreaWidth((int) wi);
				centerPoint = new Point(pieArea.x
						+ ((pieArea.width - (int) wi) / 2), pieArea.y
						+ (pieArea.height / 2));
				rad = Math.min(maxWidth - (int) wi, maxHeight - 8);
			}
		}
		// add room for group labels in pie.
		else if (roles.getNumVariablesAssigned(groupRole) > 0) {
			// Groups with no side labels cost 5 pixels of radius each, and the radius never drops
			// below 5. A limit of 130 with 4 groups gives 110, and with 30 groups the result of
			// 130 - 150 is raised to 5.
			rad = Math.min(maxWidth, maxHeight) - model.getNumGroups() * 5;
			rad = Math.max(rad, 5);
		}
		// No group role, so there is no extra room needed for group labels.
		else {
			rad = Math.min(maxWidth, maxHeight);
		}
		// Set the bounds of the Pie Chart area.
		if (sliceRenderer != null) {
			// The renderer gets the whole chart area as its bounds, in addition to the center and
			// radius set below.
			sliceRenderer.setComponentBounds(graphLayout.getChartArea());
		}

		// Center the pie.
		sliceRenderer.setCenter(centerPoint);

		// Set the overall radius of the Pie.
		sliceRenderer.setRadius(rad);
	} // setCenters

	//===========================================================================
	/**
	 * Returns the type of action that the mouse will perform when hovering over
	 * the plot area.
	 * 
	 * @return the query action mode, since pie slices will reselect data
	 */
	//==========================================================================
	public int getActionMode() {
		// Returns a fixed value whatever the actionMode field holds; mousePressed checks
		// actionMode on its own.
		return 6;
	} // getActionMode

	//==================================================================
	/**
	 * sets the style associated with the pie chart.
	 */
	//=================================================================
	public boolean setStyle(Object newStyle) {

		// A null style is rejected, and a style equal to the current one returns true without a
		// rebuild. Otherwise the superclass stores the new style, which is then passed to the
		// legend and renderer before the rebuild and repaint.
		if (newStyle == null) {
			return false;
		}

		// no need to build if style is unchanged
		if (newStyle.equals(style)) {
			return true;
		}

		super.setStyle(newStyle);

		if (legend != null) {
			legend.applyStyle(style);
		}
		if (sliceRenderer != null) {
			sliceRenderer.setStyle(style);
		}

		// Null build data means the model is not rebuilt; only the renderer, legend, layout and
		// geometry are refreshed.
		return buildAndDraw(null, null, null);

	} // setStyle

	//=========================================================================
	/**
	 * Returns the reference to the legend associated with the pie chart.
	 * 
	 * @param which an identifier for which legend to return; it is ignored
	 * @return legend currently associated with the pie chart
	 * 
	 * @see com.ralnoro.graphics.silk.interfaces.LegendInterface
	 */
	//===========================================================================
	public LegendInterface getLegend(Object which) {
		return legend;
	}

	//=====================================================================
	/**
	 * This gets the position associated with the legend.
	 * 
	 * @param which an identifier for which legend to return; it is ignored
	 * @return the position of the legend as given by the legend's
	 *         getLegendNumber
	 * @see com.ralnoro.graphics.silk.interfaces.LegendInterface
	 */
	//======================================================================
	public Object getLegendPosition(Object which) {
		// The stored integer position is converted through the legend's getLegendNumber. legend is
		// non-null until dispose.
		return legend.getLegendNumber(legend.getPosition());
	}

	//===================================================================
	/**
	 * This sets the position of where the legend should be displayed.
	 * 
	 * @param which an identifier for which legend to return; it is ignored
	 * @param positionIn
	 *            the position that the legend should be placed at.
	 * @return true if the position is set correctly
	 * @see com.ralnoro.graphics.silk.interfaces.LegendInterface
	 */
	//=====================================================================
	public boolean setLegendPosition(Object which, Object positionIn) {

		// Only Number values are accepted, truncated with intValue. No layout or repaint is
		// started here.
		if (positionIn instanceof Number) {
			legend.setPosition(((Number) positionIn).intValue());
			return true;
		}
		return false;
	}

	//==========================================================================
	/**
	 * The legend bounds are not available for this component.
	 * 
	 * @return always null
	 */
	//===========================================================================
	public Rectangle getLegendBounds() {

		return null;
	}

	//========================================================================
	/**
	 * This method attempts to set the legend bounds. Currently no definition is
	 * defined for the legend, so it is currently not possible to do this.
	 * 
	 * @param rect
	 *            the Rectangle boundary of the Legend, relative to the Pie
	 *            component.
	 * @return always false
	 */
	//========================================================================
	public boolean setLegendBounds(Rectangle rect) {
		return false;

	}

	//===============================================================
	/**
	 * Disposes of the various resources and frees references to the data. This
	 * method is intended to be called when the SILK component is no longer needed,
	 * or is being shut down.
	 */
	//===============================================================
	public void dispose() {
		// Resources are released after the superclass has disposed. The model and renderer are
		// disposed before their references are dropped, and legend, menu and pending are set to
		// null, so most methods of this component cannot be used afterwards.
		super.dispose();

		if (backBuffer != null) {
			backBuffer.flush();
		}

		backBuffer = null;
		if (model != null) {
			model.dispose();
		}
		dataDlg = null;
		menu = null;
		pending = null;
		if (sliceRenderer != null) {
			sliceRenderer.dispose();
		}
		sliceRenderer = null;
		legend = null;
	}

	//======================================================================
	/**
	 * This method is used to retrieve the popup menu for this Pie chart.
	 * 
	 * @return the popup menu associated with this Pie chart.
	 */
	//==========================================================================
	public JPopupMenu getPopupMenu() {
		return menu;
	}

	//==================================================================
	/**
	 * This method sets the data source for the pie chart and builds the
	 * pie data model from it.
	 * 
	 * @param source
	 *            the data source
	 * @return true if the data source was accepted.
	 */
	//=================================================================
	public boolean setDataSource(Object source) {

		// A new model and renderer are created only when the superclass accepts the source; a
		// rejected source keeps the previous model and renderer.
		boolean rc = super.setDataSource(source);
		if (rc) {
			model = new PieDataModel(dataFilter, roles);
			sliceRenderer = new SliceRenderer(model);

			// Intercept text change events sent by Text objects so we can
			// rebuild when the labels change
			sliceRenderer.labels.addTextListener(this);
			// Registering on the labels object routes label text changes to textUpdated. The full
			// build with true then computes slices for the new data, and an open data dialog is
			// recreated against it.
			build(new Boolean(true));
			if (dataDlg != null)
				createDataDialog(this);
		}

		return rc;
	}

	//==================================================================
	/**
	 * This method is invoked whenever a role-level event occurs.
	 * 
	 * @param re
	 *            the role event.
	 */
	//==================================================================
	public void roleChanged(RoleEvent re) {

		Object variableId;
		Object format;

		// Nothing happens before a data source exists. Otherwise the cached slice geometry is
		// reset, the legend is retitled and reformatted from the category variable, and a full
		// rebuild of the model follows.
		if (dataFilter == null) {
			return;
		}

		if (sliceRenderer != null) {
			sliceRenderer.reset();
		}

		// come up with the needed format information to be used for
		// legends.
		if (legend != null) {
			if (dataFilter != null) {
				// The legend always follows the category variable, and currentLegend records that
				// role for GRAPH_LEGEND_NAMES.
				legend.setTitle(dataFilter.getVariableDescription(roles
						.getVariable(categoryRole, 0)));
				currentLegend = categoryRole;
			}
			// The old format is cleared first, so a category variable with no format does not
			// inherit the previous variable's format.
			legend.getLabel().setFormat(null);
		}

		if (legend != null) {
			// for the pie chart, just use the category variable
			variableId = roles
					.getVariable(RoleInterface.ROLE_CATEGORY, 0);
			if (variableId != null) {
				format = dataFilter.getFormat(variableId,
						SASFormat.class);
				if (legend != null && format != null && legend.getLabel()!=null) {
					legend.getLabel().setFormat(format);
				}
				legend.setData(dataFilter, variableId
						.toString());
			}
		}

		// Opacity and transparency roles exclude each other.
		if (re.type == RoleEvent.ADD_ROLE
				|| re.type == RoleEvent.SET_ROLE) {
			// When role number 52 is added or set, the variable holding the opacity role is
			// removed and the renderer treats opacity values as transparency. For 11, the
			// transparency variable is removed and that flag is cleared. Removals and other role
			// events leave both roles alone.
			if (re.role == 52) {
				roles.removeRole(
						roles.getVariable(RoleInterface.ROLE_OPACITY, 0),
						opacityRole);
				sliceRenderer.setTreatOpacityValueAsTransparency(true);
			} else if (re.role == 11) {
				roles.removeRole(
						roles
								.getVariable(
										RoleInterface.ROLE_TRANSPARENCY, 0),
						transparencyRole);
				sliceRenderer.setTreatOpacityValueAsTransparency(false);
			}
		}

		// Boolean true rebuilds the model, because role assignments decide the categories,
		// responses and groups that make up the slices.
		buildAndDraw(new Boolean(true), null, null);
	}

	//==================================================================
	/**
	 * This method returns true if the variable is the category variable.
	 * 
	 * @param variableId
	 *            an object representing the variable id. This is
	 *            dependent on the data source being used for this SILKComponent.
	 * @return true if the corresponding variable is discrete
	 **/
	//================================================================
	public boolean isDiscrete(Object variableId) {
		// The comparison is identity with ==, not equals, so the argument must be the very object
		// the category role holds. Only the category variable counts as discrete.
		if (variableId == roles.getVariable(categoryRole,0)) {
			return true;
		}
		return false;
	}

	//=============================================================
	/**
	 * This method currently always returns false.
	 * 
	 * @param variableId
	 *            an object representing the variable id. This is
	 *            dependent on the data source being used for this SILKComponent.
	 * @param discrete
	 *            this is ignored
	 * @return false always
	 */
	//=============================================================
	public boolean setDiscrete(Object variableId, boolean discrete) {
		  // Requests are never honored; only isDiscrete decides, from the category role.
		  return false;
	}

	//===========================================================
	/**
	 * returns the list of roles supported by this component.
	 * 
	 * @param id
	 *            an object identifier. this value is ignored since this
	 *            component does not have subcomponents.
	 * @param b
	 *            if false, only the response, color index, group index,
	 *            opacity and transparency roles are returned
	 * @return an array of SILKNumber objects representing the roles that this
	 *         object fills.
	 */
	//==========================================================
	public Object[] getSupportedRoles(Object id, boolean b) {
		// With b false, the category, URL and group roles are left out. The group-index role sits
		// at a different position in each of the two arrays.
		if (b == false) {
			return new Object[] { responseRole,
					colorIndexRole, groupIndexRole, opacityRole,
					transparencyRole };
		}
		return new Object[] { categoryRole,
				responseRole, colorIndexRole, opacityRole, transparencyRole,
				urlRole, groupRole, groupIndexRole };

	}

	//========================================================================
	/**
	 * This method returns the value for the specified role at the index
	 * indicated associated with this pie chart. The index in this case relates to
	 * the tooltip value being queried.
	 * 
	 * @param role
	 *            an object representing the role being queried.
	 * @param which
	 *            the indexed value that the user wants to query; only the
	 *            mouse-over value is supported.
	 * @return an object representing the value for the specified index. If null is
	 *         returned, the role is either not supported, or no value exists at
	 *         that index.
	 */
	//========================================================================
	public Object getRoleValue(Object role, int which) {
		// Only SELECTED_VALUE is answered, using the slice that getToolTipText last found under
		// the pointer. Any other index, an unmatched role, or no hovered slice returns null.
		Object rc = null;
		if (role == null) {
			return null;
		}

		switch (which) {
		// Tool tip values.
		case RoleInterface.SELECTED_VALUE:
			if (mouseOverSlice != null) {
				if (role.equals(categoryRole)) {
					rc = mouseOverSlice.getDisplayName();
				} else if (role.equals(colorIndexRole)) {
					rc = new Integer(mouseOverSlice.getColorIndex());
				} else if (role.equals(opacityRole)
						|| role.equals(transparencyRole)) {
					rc = new Double(mouseOverSlice.getTransparencyValue());
				} else if (role.equals(responseRole)) {
					rc = new Double(mouseOverSlice.getResponseValue());
				} else if (role.equals(urlRole)) {
					rc = mouseOverSlice.getSliceURL();
				}
			}
			break;
		}
		return rc;
	}

	//================================================================
	/**
	 * This method is invoked whenever a data filter event occurs.
	 * 
	 * @param evt
	 *            the data filter event.
	 */
	//================================================================
	public void dataFilterChanged(DvrDataFilterEvent evt) {

		// A DATA_SELECTION event carries the selected observation indices in oldValue and,
		// optionally, their count in newValue; null means nothing is selected. Any other event
		// rebuilds the model unless the filter is still adjusting, and every event ends in a
		// repaint.
		if (evt.type == DvrDataFilterEvent.DATA_SELECTION) {
			if (model == null) {
				return;
			}

			// oldValue is cast without a check, so a DATA_SELECTION event must carry an int array
			// or null there.
			int[] arr = (int[]) evt.oldValue;
			Slice[] s;

			if (arr == null) {

				// select none
				Enumeration e = model.getGroups();
				while (e.hasMoreElements()) {
					Slice[] slices = model.getSlices(e.nextElement());
					for (int i = 0; i < slices.length; i++) {
						// -999 is the argument used to clear a slice, the same value mousePressed
						// passes when it clears all selections.
						slices[i].updateSelection(-999,
								dataFilter);
					}
				}
			} else {
				// Only the first numInList indices are applied, capped at the array length. With
				// 10 entries and newValue 3, indices 0 to 2 are applied; with newValue 20 the
				// count falls back to 10.
				int numInList = arr.length;

				if (evt.newValue != null && evt.newValue instanceof Number) {
					numInList = ((Number) evt.newValue).intValue();
				}
				if (numInList > arr.length) {
					numInList = arr.length;
				}

				for (int i = 0; i < numInList; i++) {
					// Every slice in every group that holds the observation is updated with its
					// index.
					s = getSlicesWithObsIndex(arr[i]);
					if (s != null) {
						for (int j = 0; j < s.length; j++) {
							s[j].updateSelection(arr[i], dataFilter);
						}
					}
				}
			}

		} else if (!evt.isAdjusting) {
			// rebuild the whole thing
			build(new Boolean(true));
		}
		repaint();
	}

	//===========================================================================
	/**
	 * This returns the slices associated with the specified observation.
	 * 
	 * @param ob
	 *            the observation ID.
	 * @return the slices associated with the specified observation.
	 */
	//===========================================================================
	private Slice[] getSlicesWithObsIndex(int ob) {

		// Scans every slice of every group, so each call costs the total slice count, and
		// dataFilterChanged calls it once per selected observation. It returns an empty array, not
		// null, when a model exists but no slice holds the observation.
		if (model == null) {
			return null;
		}

		Vector v = new Vector();

		Enumeration e = model.getGroups();
		while (e.hasMoreElements()) {
			Slice[] slices = model.getSlices(e.nextElement());
			for (int i = 0; i < slices.length; i++) {
				if (slices[i].containsObservation(ob)) {
					v.addElement(slices[i]);
				}
			}
		}
		Slice[] rc = new Slice[v.size()];
		v.copyInto(rc);
		return rc;
	}

	//===============================================================
	/**
	 * This method is invoked whenever a component resize event occurs.
	 * 
	 * @param w
	 *            the new width.
	 * @param h
	 *            the new height.
	 */
	//===============================================================
	protected void doResize(int w, int h) {

		// After the superclass records the new size, the legend and layout are redone and the pie
		// is refitted. The cached image is discarded because it has the old size, and buildAndDraw
		// then rebuilds and repaints.
		super.doResize(w, h);

		// rebuild the legend for the new size
		buildLegend();

		// Component.getGraphics returns null while the component is not displayable; setCenters
		// uses the context only to measure labels.
		Graphics2D g = (Graphics2D) getGraphics();

		setCenters(g);

		// a build is necessary since positions may have changed

		// if using backbuffer, delete it.
		if (backBuffer != null) {
			backBuffer.flush();
		}
		backBuffer = null;

		if (sliceRenderer != null) {
			sliceRenderer.setComponentBounds(graphLayout
					.getChartArea());
		}

		buildAndDraw(null, null, null);

	} // doResize

	//===================================================================
	/**
	 * This gets called to notify the class that a mouse pressed event has occurred
	 * when this component has the focus.
	 * 
	 * @param me
	 *            the MouseEvent.
	 */
	//===================================================================
	public void mousePressed(java.awt.event.MouseEvent me) {

		// determine if it is a popup event
		int flags = me.getModifiers();
		// A right-button press with popups allowed shows the menu at the pointer and skips slice
		// selection. Both paths still reach the superclass handler at the end.
		if (menu != null && ((flags & InputEvent.BUTTON3_MASK) != 0)
				&& allowPopup) {
			int x = me.getX(), y = me.getY();
			menu.show(this, x, y);
		} else {
			Slice s;

			// Slice clicks act only when a model exists. In action mode 8, a drilldown event for
			// the clicked slice is fired first, and selection continues only if selectOnDrilldown
			// is set.
			if (model != null) {
				// If the actionmode is drilldown, we should send the event.
				if (actionMode == 8) {

					// If the Slice is clicked on, send the drilldown event with
					// the specified key.
					s = sliceRenderer.getSliceAtPoint(me
							.getPoint());
					if (s != null) {
						Hashtable drillData = new Hashtable();

						// The URL key falls back to the display name when the slice has no URL, so
						// listeners always get a value. The group key is added only for slices
						// with a group id.
						drillData
								.put(DrilldownEvent.DRILLDOWN_KEY_URL,
										s.getSliceURL() == null ? s
												.getDisplayName() : s
												.getSliceURL());
						drillData.put(DrilldownEvent.DRILLDOWN_KEY_CATEGORY,
								s.getDisplayName());
						if (s.getGroupId() != null) {
							drillData.put(DrilldownEvent.DRILLDOWN_KEY_GROUP,
									s.getGroupId());
						}
						fireDrillDownEvent(drillData);
					}
					// If we shouldn't select with drilldown, return.
					if (!selectOnDrilldown) {
						// The early return still calls the superclass handler, just as the normal
						// path does.
						super.mousePressed(me);
						return;
					}
				}

				// if no CTRL key, unselect everything
				if (!me.isControlDown()) {
					// A plain click clears every slice and the filter's selection before
					// selecting. A Ctrl click keeps the current selection and toggles the clicked
					// slice's observations instead.
					Enumeration e = model.getGroups();
					while (e.hasMoreElements()) {
						Slice[] slices = model.getSlices(e.nextElement());
						for (int i = 0; i < slices.length; i++) {
							slices[i].updateSelection(-999,
									dataFilter);
						}
					}

					dataFilter.unselectAll();
				}

				// Select the slice that was clicked on and each observation for
				// that slice.
				s = sliceRenderer.getSliceAtPoint(me.getPoint());
				// A plain click on empty space therefore leaves nothing selected.
				if (s != null) {
					if (me.isControlDown()) {
						s.toggleAll(dataFilter);
					} else {
						s.selectAll(dataFilter);
					}
				}

			}
		}
		super.mousePressed(me);

	} // mousePressed

	//===================================================================
	/**
	 * This method returns true/false based on whether a property is supported or
	 * not.
	 * 
	 * @param id
	 *            an identifier for the property
	 * @return true if the property is supported
	 */
	//=======================================================================
	public boolean isPropertySupported(int id) {

		// Pie ids are checked first, so they count as supported even if the superclass does not
		// know them.
		for (int i = 0; i < supportedPieComponentProperties.length; i++) {
			if (id == supportedPieComponentProperties[i]) {
				return true;
			}

		}

		return super.isPropertySupported(id);
	}

	//===================================================================
	/**
	 * Tests if a property is pending. In other words, have you been set, but not
	 * applied yet?
	 * 
	 * @param id
	 *            the identifier corresponding to the property in question.
	 * @return true if the property was set, but not applied
	 */
	//===================================================================
	public boolean isPropertyPending(int id) {
		return pending.isPending(id);
	}

	//===========================================================================
	/**
	 * This method retrieves the corresponding property by id. The
	 * value object returned will depend on the property type.
	 * 
	 * @param id
	 *            an identifier for the property value being queried
	 * @return an Object representing the value of the property.
	 */
	//===========================================================================
	public Object getPropertyValue(int id) {
		Object rc = null;

		// Values are looked up in this order: the pending value, then the legend for ids it
		// supports, then this component's own state. A value that was set but not yet applied is
		// therefore read back as set.
		if (pending != null && pending.isPending(id)) {
			return pending.getValueById(id);
		}
		// check to see if its a legend property
		if (legend != null && legend.isPropertySupported(id)) {
			return legend.getPropertyValue(id);
		}
		// Unknown ids fall through to null. Several cases read model or sliceRenderer without a
		// check, so a data source must have been set before they are queried.
		switch (id) {

		// help tips
		case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
			rc = new Boolean(tipsOn);
			break;
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			rc = getColorScheme();
			break;
		case GraphPropertyInterface.GRAPH_BACKGROUND:
		case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
		case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
		case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
			rc = background.getPropertyValue(id);
			break;
		case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
			// Styles count as supported exactly when an image list is present.
			rc = new Boolean(imageList != null);
			break;
		// image list property
		case GraphPropertyInterface.GRAPH_IMAGE_LIST:
			rc = imageList;
			break;
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			rc = legend;
			break;
		case GraphPropertyInterface.GRAPH_ID:
			rc = getId();
			break;
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			if (legend != null) {
				rc = currentLegend;
			}
			break;
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
			if (legend != null) {
				TextStyleInterface txt = legend.getTitle();
				if (txt != null) {
					rc = txt.toString();
				}
			}
			break;
		case PiePropertyInterface.PIE_OUTLINE_VISIBLE:
			rc = new Boolean(sliceRenderer.areOutlinesVisible());
			break;
		case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
			rc = Boolean.TRUE;
			break;
		// Title/Footnote
		case TitlePropertyInterface.TITLE:
			rc = graphLayout.getTitle()
					.getTitle(0);
			break;
		case TitlePropertyInterface.SUBTITLE:
			rc = graphLayout.getTitle()
					.getTitle(1);
			break;
		case TitlePropertyInterface.FOOTNOTE:
			rc = graphLayout.getFootnote()
					.getFootnote(0);
			break;
		// Pie
		case LegendPropertyInterface.LEGEND_ENTRIES:
			rc = sliceRenderer.getLegendEntries();
			break;
		case LegendPropertyInterface.LEGEND_VARIABLE:
			rc = roles
					.getVariable(RoleInterface.ROLE_CATEGORY, 0);
			break;
		case PiePropertyInterface.PIE_OUTLINE_THICKNESS:
			rc = new Integer(sliceRenderer.getOutlineThickness());
			break;
		case PiePropertyInterface.PIE_DIRECTION:
			rc = new Integer(sliceRenderer.getPieDirection());
			break;
		case PiePropertyInterface.PIE_START_ANGLE:
			rc = new Integer(sliceRenderer.getStartAngle());
			break;
		case PiePropertyInterface.PIE_LABELS:
			rc = sliceRenderer.getLabels();
			break;
		case PiePropertyInterface.PIE_NAME_LABEL_POSITION:
			rc = sliceRenderer.getNameLabelPosition();
			break;
		case PiePropertyInterface.PIE_DATA_LABEL_POSITION:
			rc = sliceRenderer.getDataLabelPosition();
			break;
		case PiePropertyInterface.PIE_PERCENT_LABEL_POSITION:
			rc = sliceRenderer.getPercentLabelPosition();
			break;
		case PiePropertyInterface.PIE_CATEGORIZE_BY_FORMATTED_VALUE:
			rc = new Boolean(model.categoryByFormattedValue);
			break;
		case PiePropertyInterface.PIE_DRAW_GROUP_LABELS:
			rc = new Boolean(sliceRenderer.isDrawGroupLabels());
			break;
		case PiePropertyInterface.PIE_LABEL_SCHEME:
			rc = new Integer(sliceRenderer.getLabelScheme());
			break;
		// A pie counts as grouped when a variable is assigned to the group role; with no model the
		// answer is false.
		case PiePropertyInterface.PIE_GROUPED_PIE:
			if (model == null) {
				rc = Boolean.FALSE;
				break;
			}
			rc = roles.getVariable(
					groupRole, 0) != null ? Boolean.TRUE
					: Boolean.FALSE;
			break;
		case PiePropertyInterface.PIE_OTHER_LABEL:
			rc = model.getOtherLabel();
			break;
		case PiePropertyInterface.PIE_OTHER_COLOR:
			rc = model.getOtherColor();
			break;
		case PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE:
			rc = new Integer(model.getOtherThresholdType());
			break;
		case PiePropertyInterface.PIE_OTHER_THRESHOLD_PCT:
			rc = new Double(model.getOtherThresholdPct());
			break;
		case PiePropertyInterface.PIE_OTHER_THRESHOLD_NUM:
			rc = new Integer(model.getOtherThresholdMaxSlices());
			break;
		case PiePropertyInterface.PIE_OTHER_VISIBLE:
			rc = new Boolean(model.isOtherVisible());
			break;
		case PiePropertyInterface.PIE_LABEL_POSITION:
			rc = sliceRenderer.getLabelPosition();
			break;
		case PiePropertyInterface.PIE_LABEL_COMPONENTS:
			rc = new Integer(sliceRenderer.getLabelCompMask());
			break;
		case PiePropertyInterface.PIE_LABEL_SEPARATOR:
			rc = sliceRenderer.getLabelSeparator();
			break;
		// The inside-legend label is always the localized Overlay string.
		case LegendPropertyInterface.LEGEND_INSIDE_LABEL:
			rc = ResourceLoader.getResourceString(rb,
					"PieComponent.Overlay.txt", "Overlay");
			break;
		}

		return rc;
	}

	//=========================================================================
	/**
	 * This method sets the value associated with the property based on the
	 * property type. The property does not take effect until applied.
	 * <p>
	 * 
	 * @param id
	 *            an identifier for the property value being set
	 * @param value
	 *            an object representing the value being set.
	 * @return always true
	 */
	//=========================================================================
	public boolean setPropertyValue(int id, Object value) {

		// Background and legend properties are passed to those objects at once and also stored in
		// pending. Everything else waits in pending until applyPropertyChanges is called on this
		// component.
		if (background != null && background.isPropertySupported(id)) {
			background.setPropertyValue(id, value);
		}
		if (legend != null && legend.isPropertySupported(id)) {
			legend.setPropertyValue(id, value);
		}
		if (pending == null) {
			pending = new PropertyList();
		}
		pending.store(id, value);

		return true;
	}

	//=============================================================================
	/**
	 * This method returns the number of properties that have yet to be applied to
	 * the component.
	 * 
	 * @return the number of properties that have yet to be applied.
	 */
	//=============================================================================
	public int getNumberPendingProperties() {
		return pending.getNumberPending(null);
	}

	//=====================================================================
	/**
	 * Apply the changes associated with the input object. This is used to
	 * determine if a certain source is attempting to clear their events. This
	 * value must match the source that is in the events. This can be null, some
	 * source name (i.e. tabbed dialog, classname, etc) or can be the
	 * PropertyEvent object itself.
	 * 
	 * @param source
	 *            the object signifying the source of the events being applied
	 * @return always true
	 */
	//======================================================================
	public boolean applyPropertyChanges(Object source) {
		int id = 0;
		Object value = null;

		// apply to background
		if (background != null) {
			// The background and legend are applied and the layout redone before the pie's own
			// changes. Layout, legend and geometry are redone again afterwards, since the applied
			// pie changes can alter labels and group labels that setCenters measures.
			background.applyPropertyChanges(source);
		}
		// apply to legend
		if (legend != null) {
			legend.applyPropertyChanges();
		}
		graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
				compHeight));

		graphLayout.setDataRegion(graphLayout
				.getChartArea());

		// rebuild the legend
		buildLegend();

		// Only the changes recorded for this source are applied, and only those are removed at the
		// end.
		Vector changes = pending.getChangesBySource(source);
		PropertyEvent event;
		for (int i = 0; i < changes.size(); i++) {
			event = (PropertyEvent) changes.elementAt(i);
			id = event.id;
			value = event.value;
			switch (id) {
			case PiePropertyInterface.PIE_OUTLINE_VISIBLE:
				// Most cases apply a value only when it has the expected type and differs from the
				// current one, and only then flag the id in userSetProperties. A value of the
				// wrong type is ignored without notice.
				if (value instanceof Boolean
						&& ((Boolean) value).booleanValue() != sliceRenderer
								.areOutlinesVisible()) {
					sliceRenderer.setOutlinesVisible((Boolean) value);
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_OUTLINE_THICKNESS:
				if (value instanceof Number
						&& ((Number) value).intValue() != sliceRenderer
								.getOutlineThickness()) {
					sliceRenderer.setOutlineThickness((((Number) value)
							.intValue()));
					userSetProperties.set(id);
				}
				break;

			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
				setColorScheme(value);
				break;

			case PiePropertyInterface.PIE_LABEL_SCHEME:
				// The label scheme takes a number or a case-insensitive name: Default is 0, Radial
				// 1 and Margin 2. An unknown name gives -1, which is still passed to the renderer
				// when it differs from the current scheme.
				int scheme = -1;
				if (value instanceof Number) {
					scheme = ((Number) value).intValue();
				} else {
					String str = value.toString();
					if (str.equalsIgnoreCase("Default")) {
						scheme = 0;
					} else if (str.equalsIgnoreCase("Margin")) {
						scheme = 2;
					} else if (str.equalsIgnoreCase("Radial")) {
						scheme = 1;
					}
				}
				if (scheme != sliceRenderer.getLabelScheme()) {
					sliceRenderer.setLabelScheme(scheme);
					userSetProperties.set(id);
				}
				break;
			case GraphPropertyInterface.GRAPH_IMAGE_LIST:
				if (value instanceof ImageListInterface) {
					setImageList((ImageListInterface) value);
				}
				break;
			case GraphPropertyInterface.GRAPH_ID:
				setId(value);
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
				if (value instanceof Boolean) {
					tipsOn = (Boolean) value;
				}
				break;
			case PiePropertyInterface.PIE_START_ANGLE:
				if (value instanceof Number) {
					sliceRenderer
							.setStartAngle(((Number) value).intValue());
				}
				userSetProperties.set(id);
				break;
			case PiePropertyInterface.PIE_DIRECTION:
				// Direction names map Clockwise to 0 and CounterClockwise to 1. Any other string
				// becomes -1 and is handled the same way as an unknown label scheme.
				int dir = -1;
				if (value instanceof Number) {
					dir = ((Number) value).intValue();
				} else {
					String str = value.toString();
					if (str.equalsIgnoreCase("Clockwise")) {
						dir = 0;
					} else if (str.equalsIgnoreCase("CounterClockwise")) {
						dir = 1;
					}
				}
				if (dir != sliceRenderer.getPieDirection()) {
					sliceRenderer.setPieDirection(dir);
					userSetProperties.set(id);
				}
				break;
			case GraphPropertyInterface.GRAPH_STYLE:
				setStyle(value);
				break;
			case PiePropertyInterface.PIE_NAME_LABEL_POSITION:
				if (value instanceof String
						&& !sliceRenderer.getNameLabelPosition()
								.equalsIgnoreCase((String) value)) {
					// Changing a label position also resets the renderer, so the label geometry is
					// recomputed on the next build.
					sliceRenderer.setNameLabelPosition((String) value);
					userSetProperties.set(id);
					sliceRenderer.reset();
				}
				break;
			case PiePropertyInterface.PIE_DATA_LABEL_POSITION:
				if (value instanceof String
						&& !sliceRenderer.getDataLabelPosition()
								.equalsIgnoreCase((String) value)) {
					sliceRenderer.setDataLabelPosition((String) value);
					userSetProperties.set(id);
					sliceRenderer.reset();
				}
				break;
			case PiePropertyInterface.PIE_PERCENT_LABEL_POSITION:
				if (value instanceof String
						&& !sliceRenderer.getPercentLabelPosition()
								.equalsIgnoreCase((String) value)) {
					sliceRenderer.setPercentLabelPosition((String) value);
					userSetProperties.set(id);
					sliceRenderer.reset();
				}
				break;
			case PiePropertyInterface.PIE_LABELS:
				if (value instanceof Text) {
					sliceRenderer.labels = (Text) value;
				}
				break;
			case PiePropertyInterface.PIE_CATEGORIZE_BY_FORMATTED_VALUE:
				if (value instanceof Boolean) {
					model.categoryByFormattedValue = ((Boolean) value)
							.booleanValue();
				}
				break;
			case PiePropertyInterface.PIE_OTHER_LABEL:
				// Changes to the Other settings rebuild the model with a null argument and reset
				// the renderer, because they alter the slices themselves, not just how the slices
				// are drawn.
				if (value instanceof String) {
					model.setOtherLabel((String) value);
					sliceRenderer.setOtherLabel((String) value);
					model.build(null);
					sliceRenderer.reset();
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_OTHER_COLOR:
				if (value instanceof Color) {
					model.setOtherColor((Color) value);
					model.build(null);
					sliceRenderer.reset();
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE:
				// The threshold type takes a number, or Percent for 0 and MaxSlices for 1, with
				// unknown names giving -1. Unlike the neighboring cases, the model is rebuilt and
				// the id flagged whatever the value.
				int tt = -1;
				if (value instanceof Number) {
					tt = ((Number) value).intValue();
				} else {
					String str = value.toString();
					if (str.equalsIgnoreCase("Percent")) {
						tt = 0;
					} else if (str.equalsIgnoreCase("MaxSlices")) {
						tt = 1;
					}
				}
				model.setOtherThresholdType(tt);
				model.build(null);
				sliceRenderer.reset();
				userSetProperties.set(id);
				break;
			case PiePropertyInterface.PIE_OTHER_THRESHOLD_PCT:
				if (value instanceof Number) {
					model.setOtherThresholdPct(((Number) value)
							.doubleValue());
					model.build(null);
					sliceRenderer.reset();
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_OTHER_THRESHOLD_NUM:
				if (value instanceof Number) {
					model.setOtherThresholdMaxSlices(((Number) value)
							.intValue());
					model.build(null);
					sliceRenderer.reset();
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_OTHER_VISIBLE:
				if (value instanceof Boolean) {
					model.setOtherVisible(((Boolean) value)
							.booleanValue());
					model.build(null);
					sliceRenderer.reset();
				}
				userSetProperties.set(id);
				break;
			case PiePropertyInterface.PIE_LABEL_POSITION:
				if (value instanceof String) {
					sliceRenderer.setLabelPosition((String) value);
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_LABEL_COMPONENTS:
				if (value instanceof Number) {
					sliceRenderer.setLabelCompMask(((Number) value)
							.intValue());
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_LABEL_SEPARATOR:
				if (value instanceof String) {
					sliceRenderer.setLabelSeparator((String) value);
					userSetProperties.set(id);
				}
				break;
			case PiePropertyInterface.PIE_DRAW_GROUP_LABELS:
				if (value instanceof Boolean
						&& (((Boolean) value).booleanValue() != sliceRenderer
								.isDrawGroupLabels())) {
					sliceRenderer.setDrawGroupLabels((Boolean) value);
					userSetProperties.set(id);
				}
				break;
			}
		}

		graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
				compHeight));

		graphLayout.setDataRegion(graphLayout
				.getChartArea());
		// rebuild the legend
		buildLegend();
		Graphics2D g = (Graphics2D) getGraphics();
		setCenters(g);
		buildAndDraw(null, null, null);
		// The applied entries are removed last, so getPropertyValue keeps returning them while
		// they are being applied.
		pending.removeChangesBySource(source);
		return true;
	}

	//========================================================================
	/**
	 * This method clears property changes based on the source being passed in. If
	 * the input value is null, all property changes are removed from the pending
	 * list.
	 * 
	 * @param source
	 *            the object identifying the source of the events being cleared.
	 */
	//=======================================================================
	public void cancelPropertyChanges(Object source) {
		// Discarding pending entries does not undo background and legend values that
		// setPropertyValue already passed on.
		pending.removeChangesBySource(source);
	}

	//=============================================================================
	/**
	 * Return the pending events specified by the source. These represent all of
	 * the properties that are in a pending state, ready to be applied.
	 * 
	 * @return the array of pending events
	 */
	//============================================================================
	public int[] getPendingChanges(Object source) {
		return pending.getPending(source);
	}

	//===========================================================================
	/**
	 * Get pending changes. These are the property changes that are sitting in the
	 * pending array, presumably waiting to be applied.
	 * 
	 * @return the array of pending changes
	 */
	//===========================================================================
	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	//===========================================================================
	/** 
	 * This method attempts to remove all of the pending changes on this component.
	 * This usually occurs when the user hits 'cancel' on some dialog box attached
	 * to the SILKComponent.
	 */
	//===========================================================================
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	//=====================================================================
	/**
	 * Applies property changes to the component. This method applies the changes
	 * immediately to the component.
	 * 
	 * @return always true
	 */
	//====================================================================
	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	//=============================================================
	/**
	 * Rebuilds the Pie when a bound property changes.
	 * 
	 * @param e
	 *            the PropertyChangeEvent.
	 */
	//============================================================
	public void propertyChange(PropertyChangeEvent e) {
		// Any bound property change triggers a full refresh short of rebuilding the model: slice
		// geometry is reset, the legend rebuilt, the pie refitted, and then build and repaint run.
		sliceRenderer.reset();
		buildLegend();
		Graphics2D g = (Graphics2D) getGraphics();
		setCenters(g);
		buildAndDraw(null, null, null);
	}

	//=====================================================================
	// TextListenerInterface interface
	//=====================================================================

	//=============================================================
	/** 
	 * Called when the label text changes; resets the slice renderer and
	 * rebuilds the Pie.
	 * 
	 * @param evt
	 *            the DvrTextEvent to inform about the text change.
	 */
	//=================================================================
	public void textUpdated(DvrTextEvent evt) {
		// Label text changes alter label sizes, so the renderer is reset and the pie refitted
		// before the rebuild and repaint.
		if (sliceRenderer != null) {
			sliceRenderer.reset();
		}
		Graphics2D g = (Graphics2D) getGraphics();
		setCenters(g);
		buildAndDraw(null, null, null);
	}

	//=============================================================================
	/** 
	 * Asks a component to rebuild an internal description of its current state.
	 * This message will be sent whenever there is a change to the
	 * underlying property set that requires shapes to be recomputed.
	 * 
	 * @param obj
	 *            if Boolean.TRUE, the data model is rebuilt as well
	 * @return always true
	 */
	//===============================================================================
	public boolean build(Object obj) {
		// Only Boolean true with a model present rebuilds the model; null or false keep the
		// current slices. The order matters: the model is rebuilt before the renderer reset and
		// the legend entries that read it, and the layout is done before setCenters reads the
		// chart area.
		background.rebuildBackground();
		if (obj instanceof Boolean && ((Boolean) obj).booleanValue()
				&& model != null) {
			model.build(obj);
		}
		if (sliceRenderer != null) {
			sliceRenderer.reset();
		}
		// rebuild the legend
		buildLegend();
		graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth,
				compHeight));

		graphLayout.setDataRegion(graphLayout
				.getChartArea());

		// The back buffer is redrawn last, from the geometry just computed; resizes discard the
		// old image first, so its size matches the component.
		Graphics2D g = (Graphics2D) getGraphics();
		setCenters(g);

		if (isUsingBackBuffer()) {
			buildBackBuffer();
		}
		return true;

	}

	//=============================================================================
	/**
	 * Rebuilds the component and schedules a repaint.
	 * 
	 * @return always true
	 */
	//=============================================================================
	public boolean buildAndDraw(Object buildData, Object drawContext,
			Object drawData) {
		// build runs at once, while repaint only schedules paintComponent on the event thread.
		build(buildData);
		repaint();
		return true;
	}

	//===========================================================================
	/**
	 * This method gets the text properties for the labels displayed next to the
	 * Pie slices.
	 * 
	 * @return a TextStyleInterface object representing the text style for the
	 *         labels displayed next to the Pie slices.
	 */
	//============================================================================
	public TextStyleInterface getLabels() {
		if (sliceRenderer == null) {
			return null;
		}

		return sliceRenderer.getLabels();
	}

	//===============================================================
	/**
	 * returns the value indicating whether group labels will be drawn.
	 * 
	 * @return the value indicating whether group labels will be drawn.
	 */
	//===============================================================
	public boolean getDrawGroupLabels() {
		if (sliceRenderer == null) {
			return false;
		}
		return sliceRenderer.isDrawGroupLabels();
	}

	//=================================================================
	/**
	 * This method sets the value indicating whether to draw group labels for every
	 * slice.
	 * 
	 * @param draw
	 *            the value indicating whether to draw group labels.
	 */
	//========================================================================
	public void setDrawGroupLabels(boolean draw) {
		// Only the flag is set; no rebuild or repaint follows, so setCenters first uses the new
		// flag on the next build.
		if (sliceRenderer != null) {
			sliceRenderer.setDrawGroupLabels(draw);
		}
	}

	//======================================================================
	/**
	 * This method adds a URLConsumerInterface. The URLConsumerInterface will be
	 * notified every time a URL is chosen.
	 * 
	 * @param context
	 *            the context object for this URL consumer
	 * @param consumer
	 *            the URLConsumerInterface that will be forwarded events when they
	 *            occur
	 */
	//====================================================================
	public void addURLConsumer(Object context, URLConsumerInterface consumer) {
		// Consumers are kept in the renderer's list without duplicates, and the context argument
		// is not used.
		if (consumer != null
				&& !sliceRenderer.getURLConsumers().contains(consumer)) {
			sliceRenderer.getURLConsumers().addElement(consumer);
		}
	}

	//======================================================================
	/**
	 * This method removes a URLConsumerInterface.
	 * 
	 * @param consumer
	 *            the URLConsumerInterface to remove
	 */
	//====================================================================
	public void removeURLConsumer(URLConsumerInterface consumer) {
		sliceRenderer.getURLConsumers().remove(consumer);
	}

	//==========================================================================
	/**
	 * This method enables or disables a named action. Disabling the graph
	 * properties, data options, action menu or copy action also removes the
	 * corresponding popup menu item.
	 */
	//==========================================================================
	public boolean setActionEnabled(String action, boolean enable) {

		boolean doSuper = true;

		// Disabling one of the four named actions records false in actions and removes its popup
		// item, without calling the superclass. Enabling them, or any other action, goes to the
		// superclass, which does not put back a popup item removed here.
		if (action != null && !enable) {

			if ("GRAPH_PROPERTIES".equalsIgnoreCase(action)
					|| "DATA_OPTIONS".equalsIgnoreCase(action)
					|| "ACTION_MENU".equalsIgnoreCase(action)
					|| "COPY".equalsIgnoreCase(action)) {
				actions.put(action, Boolean.FALSE);
				MenuUtilities.removeMenuItem(menu, action);
				doSuper = false;
			}
		}
		if (doSuper) {
			return super.setActionEnabled(action, enable);
		}

		return true;
	}
}
