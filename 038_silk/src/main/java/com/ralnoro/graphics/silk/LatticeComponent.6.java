package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LatticePanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.PropertyMulticaster;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import org.w3c.dom.Element;

public class LatticeComponent extends SILKComponent
		implements GraphInterface, DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface, RoleInterface, MouseListener, ActionListener {
	/**
	 * Matches ACTION_MODE_BRUSH in actionPerformed, which maps brush to 1, select to 6 and
	 * viewport to 2.
	 */
	private static int DEFAULT_ACTION_MODE = 1;
	private ArrayList externalXAxes = null;
	private ArrayList externalYAxes = null;
	private int currentAxis = 0;
	private boolean canViewport = false;
	private boolean chartSupportsZoom = false;
	private boolean isViewportScrollEnabled = false;
	private int componentType = 0;
	private JComponent[] components = null;
	private JPopupMenu popup = null;
	private Dialog graphDialog = null, dataDialog = null;
	private Component toolbar = null;
	private int actionMode = DEFAULT_ACTION_MODE;
	private Frame parentFrame = null;
	private GraphInterface selectedChart = null;
	private ResourceBundle rb = null;
	private JMenuItem viewPortActionModeMI = null;
	private JMenuItem defaultActionModeMI = null;
	private JMenu viewMenu = null;
	private JMenuItem viewFitToPageMI = null;
	private String latticeWhereClause = null;

	private JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem graphOptions = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.GraphProperties.txt", "Graph Properties..."));
		graphOptions.setActionCommand("graph");
		graphOptions.addActionListener(this);
		popup.add(graphOptions);

		// Types 17 and 18 get no action menu. For them viewPortActionModeMI and
		// defaultActionModeMI stay null.
		if ((componentType != 17)
			&& (componentType != 18)) {
			JMenu actionMenu = MenuUtilities.getMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/LatticeComponentActionMenu.xml"), this);
			popup.add(actionMenu);

			viewPortActionModeMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_VIEWPORT");

			switch (componentType) {
			// Types 9 and 10 start in select mode and hide the brush item.
			case 9:
			case 10:
				// These chart types use selection instead of brushing
				defaultActionModeMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_SELECT");
				JMenuItem brushMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_BRUSH");
				brushMI.setVisible(false);
				defaultActionModeMI.setSelected(true);
				break;
			default:
				defaultActionModeMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_BRUSH");
				break;
			}

			// The viewport item shows only if some chart supports viewporting, and is enabled only
			// while a chart is focused.
			viewPortActionModeMI.setEnabled(chartFocussed);
			viewPortActionModeMI.setVisible(canViewport);
		}

		popup.addSeparator();

		JMenuItem dataOptions = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.DataOptions.txt", "Data Options..."));
		dataOptions.setActionCommand("data");
		dataOptions.addActionListener(this);
		popup.add(dataOptions);
		popup.addSeparator();

		JMenuItem copyToClipboard = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.Copy.txt", "Copy"));
		copyToClipboard.setActionCommand("copyToClipboard");
		copyToClipboard.addActionListener(this);
		popup.add(copyToClipboard);
		popup.addSeparator();

		// Only type 18 gets the zoom menu, usable only while a chart is focused.
		if (componentType == 18) {
			viewMenu = MenuUtilities.getMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/LatticeComponentViewMenu.xml"), this);
			viewFitToPageMI = MenuUtilities.getMenuItem(viewMenu, "VIEW_FIT_TO_PAGE");
			popup.add(viewMenu);
			viewMenu.setEnabled(chartFocussed);
			popup.addSeparator();
		}

		JMenuItem focusOnChart = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.FocusOnChart.txt", "Focus on Chart"));
		focusOnChart.setActionCommand("focusOnChart");
		focusOnChart.addActionListener(this);
		if (chartFocussed) {
			focusOnChart.setEnabled(false);
		}
		popup.add(focusOnChart);
		// Indexes are read after each add so setFocusChartEnabled can find the items later.
		focusChartItemIndex = popup.getComponentIndex(focusOnChart);

		JMenuItem resetLattice = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.ResetFocus.txt", "Reset Focus"));
		resetLattice.setActionCommand("resetLattice");
		resetLattice.addActionListener(this);
		resetLattice.setEnabled(chartFocussed);
		popup.add(resetLattice);
		resetFocusIndex = popup.getComponentIndex(resetLattice);

		if (SILKGlobal.isTestMode()) {
			// This local bundle shadows the field and is used only for the test-mode item.
			ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
			JMenuItem saveAsXML = new JMenuItem(ResourceLoader.getResourceString(rb, "Popup.Save_As_XML.txt", "Save As XML..."));
			saveAsXML.setActionCommand("DEBUG__SAVE_AS_XML");
			saveAsXML.addActionListener(this);
			popup.addSeparator();
			popup.add(saveAsXML);
		}

		return popup;
	}

	/**
	 * Placeholder positions only. createPopupMenu overwrites both with the real indexes, because
	 * the action menu and view menu shift the items depending on componentType.
	 */
	private int focusChartItemIndex = 7, resetFocusIndex = 8;
	private boolean chartFocussed = false;

	/**
	 * actionPerformed - this method handles the action events that occur in the lattice.
	 * 
	 * @param evt ActionEvent - holds the action event that fired this method
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source instanceof JMenuItem) {
			String command = ((JMenuItem)source).getActionCommand();
			if (command.equalsIgnoreCase("graph")) {
				if (graphDialog == null) {
					graphDialog = createGraphDialog();
				}
				if (graphDialog != null) {
					graphDialog.setVisible(true);
				} else {
					System.out.println(
						ResourceLoader.getResourceString(rb, "LatticeComponent.Error.NoGraphDialog.txt", "No graph dialog to show!"));
				}
			} else if (command.equalsIgnoreCase("data")) {
				if (dataDialog == null) {
					dataDialog = new DataOptionsDialog(this, this, parentFrame);
				}
				if (dataDialog != null) {
					dataDialog.setVisible(true);
				} else {
					System.out.println(
						ResourceLoader.getResourceString(rb, "LatticeComponent.Error.NoDataDialog.txt", "No data dialog to show!"));
				}
			} else if (command.equalsIgnoreCase("toolbar")) {
				// The toolbar is built on first request and reused afterwards.
				if (toolbar == null) {
					toolbar = createToolbar();
				}
				toolbar.setVisible(true);
			} else if (command.equalsIgnoreCase("resetView")) {
				resetView();
			} else if (command.equalsIgnoreCase("focusOnChart")) {
				mouseEventSource = null;
				focusOnChart();
			} else if (command.equalsIgnoreCase("resetLattice")) {
				mouseEventSource = null;
				// Reset only acts while a chart is focused. It reapplies the saved lattice clause,
				// which may be null.
				if (selectedChart != null) {
					applyWhereClause(latticeWhereClause, true);
					selectedChart = null;
					setFocusChartEnabled(true);
					doEqualization();
				}
			} else if (command.equalsIgnoreCase("equalizeAxes")) {
				doEqualization();
				repaint();
			} else if (command.equalsIgnoreCase("copyToClipboard")) {
				CopyToClipboard.toClipboard(this);
			} else if (command.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
				setActionMode(1);
			} else if (command.equalsIgnoreCase("ACTION_MODE_SELECT")) {
				setActionMode(6);
			} else if (command.equalsIgnoreCase("ACTION_MODE_VIEWPORT")) {
				setActionMode(2);
			} else if (command.equalsIgnoreCase("VIEW_100_PERCENT")) {
				// 5031 holds the zoom percentage
				setPropertyValue(5031, 100);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_75_PERCENT")) {
				setPropertyValue(5031, 75);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_50_PERCENT")) {
				setPropertyValue(5031, 50);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_25_PERCENT")) {
				setPropertyValue(5031, 25);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_FIT_TO_PAGE")) {
				// -999 stands for fit to page
				setPropertyValue(5031, -999);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("DEBUG__SAVE_AS_XML")) {
				SILKParser.saveAsXML(this, null, true);
			}
		}
	}

	private void focusOnChart() {
		// Nothing happens when no chart is selected or the lattice itself is the selection.
		if ((selectedChart != null) && (selectedChart != this)) {
			Hashtable context = new Hashtable();
			// Axis XML for X (0) and Y (1) is captured with one shared context before the where
			// clause changes, then replayed after it.
			Element xAxesXML = getAxisStatgraphXML(0, context);
			Element yAxesXML = getAxisStatgraphXML(1, context);

			// The lattice's own clause is saved before the selected chart's clause replaces it, so
			// "Reset Focus" can restore it. A blank clause is kept as null.
			String wc = getWhereClause();
			applyWhereClause(selectedChart.getWhereClause(), true);
			latticeWhereClause = wc;
			if ((latticeWhereClause != null) && (latticeWhereClause.trim().length() == 0)) {
				latticeWhereClause = null;
			}

			setFocusChartEnabled(false);

			initInternalAxesFromXML(0, context, xAxesXML);
			initInternalAxesFromXML(1, context, yAxesXML);

			setupExternalAxes(false);
			setupOtherbarOption(false);
		}
	}

	private void setFocusChartEnabled(boolean enable) {
		if (popup != null) {
			// These indexes must point at the items in the current popup; a stale index would
			// toggle the wrong component.
			popup.getComponent(focusChartItemIndex).setEnabled(enable);
			popup.getComponent(resetFocusIndex).setEnabled(!enable);
		}
		// The flag is the inverse of the argument: enabling "Focus on Chart" means no chart is
		// focused.
		chartFocussed = !enable;
		if (chartSupportsZoom) {
			updateZoomOptions(!enable);
		} else {
			updateViewport();
		}
	}

	private void updateZoomOptions(boolean enable) {
		if (viewMenu != null) {
			viewMenu.setEnabled(enable);
		}
		// When zooming is not allowed, zoom property 5031 is forced back to fit-to-page (-999). It
		// is applied only if it holds some other value.
		if (enable == false) {
			// Return to fit-to-page zoom when zooming is not allowed
			Object o = getPropertyValue(5031);
			if (!((o instanceof Integer) && (((Integer)o).intValue() == -999))) {
				setPropertyValue(5031, -999);
				applyPropertyChanges();
			}
			if (viewFitToPageMI != null) {
				viewFitToPageMI.setSelected(true);
			}
		}
	}

	private void updateViewport() {
		if (!canViewport) {
			return;
		}

		// Viewport scrolling is on only while exactly one chart is shown. Each transition is
		// applied once, tracked by isViewportScrollEnabled.
		boolean singleChart = (components != null) && (components.length == 1);
		if (singleChart && !isViewportScrollEnabled) {
			isViewportScrollEnabled = true;
			applyViewportProperty(isViewportScrollEnabled);
		} else if (!singleChart && isViewportScrollEnabled) {
			isViewportScrollEnabled = false;
			// The view is reset before scrolling is switched off. An active viewport mode (2)
			// falls back to the default mode, and its menu item is reselected.
			resetView();
			applyViewportProperty(isViewportScrollEnabled);
			if (actionMode == 2) {
				setActionMode(DEFAULT_ACTION_MODE);
				defaultActionModeMI.setSelected(true);
			}
		}
		if (viewPortActionModeMI != null) {
			viewPortActionModeMI.setEnabled(singleChart);
		}
	}

	private boolean applyViewportProperty(boolean isVisible) {
		if (components == null) {
			return false;
		}

		boolean retVal = true;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof PropertyInterface) {
				PropertyInterface p = (PropertyInterface)components[i];
				p.setPropertyValue(34, new Boolean(isVisible));
				// The call comes before && so every component is still updated after one reports
				// failure. The result is true only if all succeed.
				retVal = p.applyPropertyChanges() && retVal;
			}
		}

		return retVal;
	}

	private void resetView() {
		if (components == null) {
			return;
		}

		for (int i = 0; i < components.length; i++) {
			// Every graph gets action mode 5, then the axes are equalized again.
			if ((components[i] instanceof GraphInterface) && (components[i] != null)) {
				((GraphInterface)components[i]).setActionMode(5);
			}
		}
		doEqualization();
	}

	private Dialog createGraphDialog() {
		// Only these component types get a graph dialog. For any other type, actionPerformed
		// prints a message instead.
		switch (componentType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 19:
		case 20:
			return getGraphDialog();
		default:
			return null;
		}
	}

	private ComponentInterface tempCI = null;

	private Dialog getGraphDialog() {
		Dialog graphDlg = null;

		// A component of this lattice's type is built once and kept only to supply the properties
		// dialog.
		if (tempCI == null) {
			Component ci = createComponent(componentType, null, null);
			if (ci instanceof ComponentInterface) {
				tempCI = (ComponentInterface)ci;
			}
		}

		if (tempCI != null) {
			Dialog d = tempCI.getDialog("Properties", this);
			graphDlg = d;
			if ((d != null) && (d instanceof TabbedPropertiesDialog)) {
				TabbedPropertiesDialog tpd = (TabbedPropertiesDialog)d;
				JTabbedPane tabPanel = tpd.getTabbedPane();
				if (tabPanel != null) {
					// The Lattice tab is inserted at position 1.
					tpd.insertTab(
						ResourceLoader.getResourceString(rb, "LatticeComponent.GraphDialog.Lattice.txt", "Lattice"),
						new LatticePanel(this),
						1);
				}
			} else if (d instanceof GraphPropertiesDialog) {
				GraphPropertiesDialog gpd = (GraphPropertiesDialog)d;
				gpd.addPropertyListener(this);
				// The root "Chart" node is reused for the Lattice panel. Its former panel moves to
				// a child node under its old display name.
				GraphPropertiesDialog.PropertiesTreeNode node = gpd.getRootNode("Chart", true);
				String displayName = node.getDisplayName();
				Component panel = node.getPanel();
				node.setDisplayName(
					ResourceLoader.getResourceString(rb, "LatticeComponent.GraphDialog.Lattice.txt", "Lattice"));
				node.setPanel(new LatticePanel(this));
				if ((displayName != null) && (panel != null)) {
					GraphPropertiesDialog.PropertiesTreeNode child = node.createChild(displayName);
					child.setPanel(panel);
				}

				gpd.updateAxesPanels(this, this);
				gpd.updateLegendPanels(this, this);

				// The Axis root node keeps its entry but loses its panel.
				GraphPropertiesDialog.PropertiesTreeNode ptn = gpd.getRootNode("Axis", false);
				if (ptn != null) {
					ptn.setPanel(null);
				}
			}
		}

		return graphDlg;
	}

	/**
	 * True as soon as any chart of any component reports one of these six properties as true.
	 * False when there are no components or no such flag.
	 */
	private boolean canViewport() {
		if (components == null) {
			return false;
		}

		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof BaseElementComponent) {
				BaseElement[] arr = ((BaseElementComponent)components[i]).getCharts();
				if (arr != null) {
					for (int j = 0; j < arr.length; j++) {
						if (arr[j] instanceof PropertyInterface) {
							PropertyInterface pi = (PropertyInterface)arr[j];
							// Ask each axis of the chart whether it can viewport
							Object obj = pi.getPropertyValue(19058);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(19059);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(19062);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(19060);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(19063);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(19061);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
						}
					}
				}
			}
		}
		return false;
	}

	private ArrayList getCurrentAxes() {
		ArrayList axes = null;
		// currentAxis 0 selects the X axes and 1 the Y axes. Any other value yields null, so the
		// axis helpers report false or null.
		switch (currentAxis) {
		case 0:
			axes = externalXAxes;
			break;
		case 1:
			axes = externalYAxes;
			break;
		}

		return axes;
	}

	private boolean isAxisPropertyPending(int id) {
		ArrayList axes = getCurrentAxes();
		// Pending state is taken from the first axis of the current direction only.
		if ((axes != null) && (axes.size() != 0)) {
			Object o = null;
			if ((o = axes.get(0)) != null) {
				if (o instanceof PropertyInterface) {
					PropertyInterface p = (PropertyInterface)o;
					return p.isPropertyPending(id);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private boolean isAxisPropertySupported(int id) {
		ArrayList axes = getCurrentAxes();
		if ((axes != null) && (axes.size() != 0)) {
			Object o = null;
			if ((o = axes.get(0)) != null) {
				if (o instanceof PropertyInterface) {
					PropertyInterface p = (PropertyInterface)o;
					return p.isPropertySupported(id);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private Object getAxisPropertyValue(int id) {
		ArrayList axes = getCurrentAxes();

		if ((axes != null) && (axes.size() != 0)) {
			Object o = null;
			switch (id) {
			// These two ids are gathered from every axis of the current direction into one
			// multicaster, skipping null values.
			case 249:
			case 250:
				// Collect the value from every axis
				Vector v = new Vector();
				for (int i = 0; i < axes.size(); i++) {
					o = axes.get(i);
					if (o instanceof PropertyInterface) {
						Object o2 = ((PropertyInterface)o).getPropertyValue(id);
						if (o2 != null) {
							v.add(o2);
						}
					}
				}
				return new PropertyMulticaster(v);
			default:
				// All other ids are read from the first axis only.
				if ((o = axes.get(0)) != null) {
					if (o instanceof PropertyInterface) {
						PropertyInterface p = (PropertyInterface)o;
						return p.getPropertyValue(id);
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		} else {
			// With no axes, 237 answers false instead of null.
			if (id == 237) {
				return new Boolean(false);
			} else {
				return null;
			}
		}
	}

	private boolean setAxisPropertyValue(int id, Object value) {
		ArrayList axes = getCurrentAxes();

		// Every axis of the current direction receives the value. An empty or null list returns
		// false.
		if ((axes != null) && (axes.size() != 0)) {
			boolean return_flag = true;
			Object o = null;

			int numAxes = axes.size();
			for (int i = 0; i < numAxes; i++) {
				if (((o = axes.get(i)) != null) && (o instanceof PropertyInterface)) {
					PropertyInterface p = (PropertyInterface)o;
					return_flag = p.setPropertyValue(id, value) && return_flag;
				}
			}

			return return_flag;
		} else {
			return false;
		}
	}

	private boolean applyAxisPropertyChanges(int key, Object value) {
		boolean returnValue = true;
		Object o = null;

		if ((externalXAxes != null) && (externalXAxes.size() > 0)) {
			for (int i = 0, size = externalXAxes.size(); i < size; i++) {
				o = externalXAxes.get(i);
				// Validate/setup certain properties
				// Do we need to update the selected axes as well?
				switch (key) {
				case 271:
					if (o instanceof PropertyInterface) {
						PropertyInterface p = (PropertyInterface)o;
						p.setPropertyValue(271, value);
						// Key 271 is set and applied right away on every axis. A single failure
						// makes the overall result false without skipping the others.
						returnValue = p.applyPropertyChanges() && returnValue;
					}
					break;
				case 805:
				case 333664:
					if (o instanceof AxisComponent) {
						if (value instanceof Number) {
							// n bins are bounded by n + 1 major tick marks, e.g. 4 bins give 5
							// ticks. Zero, negative or non-numeric values leave the axis
							// unchanged. Auto calculation is switched off before the count is set.
							int numBins = ((Number)value).intValue();
							if (numBins > 0) {
								((AxisComponent)o).setAutoCalculate(false);
								((AxisComponent)o).setNumMajorTickMarks(numBins + 1);
							}
						}
					}
					break;
				}
			}
		}
		// Update the X axes first then the Y axes.
		if ((externalYAxes != null) && (externalYAxes.size() > 0)) {
			for (int i = 0, size = externalYAxes.size(); i < size; i++) {
				o = externalYAxes.get(i);
				// Validate/setup certain properties
				// Do we need to update the selected axes as well?
				switch (key) {
				case 271:
					if (o instanceof PropertyInterface) {
						PropertyInterface p = (PropertyInterface)o;
						p.setPropertyValue(271, value);
						returnValue = p.applyPropertyChanges() && returnValue;
					}
					break;
				case 806:
				case 333665:
					if (o instanceof AxisComponent) {
						if (value instanceof Number) {
							int numBins = ((Number)value).intValue();
							if (numBins > 0) {
								((AxisComponent)o).setAutoCalculate(false);
								((AxisComponent)o).setNumMajorTickMarks(numBins + 1);
							}
						}
					}
					break;
				}
			}
		}

		return returnValue;
	}

	private void cancelAxisPropertyChanges() {
		Object o = null;
		// Update the X axes first then the Y axes.
		if ((externalXAxes != null) && (externalXAxes.size() > 0)) {
			for (int i = 0, size = externalXAxes.size(); i < size; i++) {
				o = externalXAxes.get(i);
				if ((o != null) && (o instanceof PropertyInterface)) {
					PropertyInterface p = (PropertyInterface)o;

					p.cancelPropertyChanges();
				}
			}
		}
		if ((externalYAxes != null) && (externalYAxes.size() > 0)) {
			for (int i = 0, size = externalYAxes.size(); i < size; i++) {
				o = externalYAxes.get(i);
				if ((o != null) && (o instanceof PropertyInterface)) {
					PropertyInterface p = (PropertyInterface)o;

					p.cancelPropertyChanges();
				}
			}
		}
	}

	/**
	 * Returns 0 when both lattice roles are assigned, 1 when the lattice X role is unassigned, and
	 * 2 when only the X role is assigned.
	 */
	private int getDivisionType() {
		Object roleObj = null;
		int type = 2;

		roleObj = getVariable(RoleInterface.ROLE_LATTICE_X);

		if (roleObj != null) {
			roleObj = getVariable(RoleInterface.ROLE_LATTICE_Y);
			if (roleObj != null) {
				type = 0;
			}
		} else {
			type = 1;
		}

		return type;
	}
}
