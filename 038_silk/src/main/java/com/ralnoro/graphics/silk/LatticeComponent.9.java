package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import com.ralnoro.graphics.silk.xml.parsers.LegendParser;
import com.ralnoro.graphics.util.PropertyMulticaster;
import com.ralnoro.graphics.util.StringCompare;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;

public class LatticeComponent extends SILKComponent
implements GraphInterface, DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface, RoleInterface, MouseListener, ActionListener {
	/**
	 * Upper bound on lattice cells. With one by variable it caps that variable's unique values;
	 * with two it caps the product of both counts.
	 */
	private static int BY_VARIABLE_VALUE_LIMIT = 100;
	private int componentType = 0;
	private JComponent[] components = null;
	private Object dataSource;
	private DataFilterReadInterface filter = null;
	private String row = null;
	private String col = null;
	private int type = 1;
	private String primaryByVariable = null;
	private String secondaryByVariable = null;
	private String variables[] = null;
	private TrellisPlot lattice = null;
	private TrellisLayout layout = null;
	private Color cellHeaderColor1 = null;
	private Color cellHeaderColor2 = null;
	private Color cellHeaderColor3 = null;
	private boolean internalCellHeaders = true;
	private boolean showNumObs = false;
	private Color borderColor = null;
	private Color labelColor = null;
	private Color backgroundColor = null;
	private JPopupMenu popup = null;
	private Component toolbar = null;
	/**
	 * Only modes 1, 2 and 6 are accepted by setActionMode, so this field holds one of those or the
	 * default.
	 */
	private int actionMode = DEFAULT_ACTION_MODE;
	private boolean secondCall = false;
	private Frame parentFrame = null;
	private ResourceBundle rb = null;
	private boolean externalAxes = false;
	private boolean showExternalAxes = false;
	private ArrayList externalXAxes = null;
	private ArrayList externalYAxes = null;
	private Border border = null;
	private Hashtable propertyMulticasters = null;
	protected LegendBuilder legendBuilder = null;
	private boolean rebuilding = false;
	private boolean canViewport = false;
	private boolean chartSupportsZoom = false;

	private JMenuItem toolbarMI = null;
	private JMenuItem viewPortActionModeMI = null;

	/**
	 * Positions of items in the popup menu. rebuildLattice disables these two items when the
	 * lattice holds a single chart.
	 */
	private int focusChartItemIndex = 7;
	private int resetFocusIndex = 8;

	private Hashtable multicasters = new Hashtable();

	@Override
	public int[] getSupportedSortDirections(Object role) {
		int iRole = getRoleIntValue(role);
		if (getDivisionType() == 2 && iRole == 37) {
			return null;
		} else if (getDivisionType() == 1 && iRole == 36) {
			return null;
		} else if (iRole == 36 || iRole == 37) {
			return new int[] { 1, -1, 0 };
		} else {
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof RoleInterface) {
					return (((RoleInterface) components[i]).getSupportedSortDirections(role));
				}
			}
		}
		return null;
	}

	/**
	 * variables[0] feeds the column and variables[1] the row. (roleIndex + 1) % 2 is the other
	 * slot. Returns false without changing anything when roleIndex is negative, when both slots
	 * would end up empty, or when the new combination has too many values.
	 */
	private boolean setByVariable(Object variableId, Object role, int roleIndex) {
		if (roleIndex < 0)
			return false;

		// Clearing this role while the other slot is empty would leave no by variable at all, so
		// the request is refused.
		if (variableId == null && variables[(roleIndex + 1) % 2] == null) {
			return false;
		} else if (variableId != null && variables[(roleIndex + 1) % 2] != null
				&& StringCompare.equals(variables[(roleIndex + 1) % 2], variableId.toString())) {
			// A variable may occupy only one slot. Assigning it here takes it out of the other
			// slot.
			variables[(roleIndex + 1) % 2] = null;
		}

		//Add the variable for the appropriate role
		String temp = variables[roleIndex];
		variables[roleIndex] = (String) variableId;

		//Too many by variable values must be taken care of first
		if (tooManyByVariableValues(variables)) {
			// Restore the previous variable so a rejected role leaves the lattice as it was.
			variables[roleIndex] = temp;
			System.out.println(ResourceLoader.getResourceString(rb,
					"LatticeComponent.Error.TooManyByVariableValues.txt", "Role Rejected - Too Many Unique By Variable Values"));
			return false;
		}

		// Only a column variable gives type 1, and only a row variable gives type 2. With both set
		// the row variable is primary, the column variable is secondary, and type keeps its
		// earlier value.
		if (variables[1] == null) {
			primaryByVariable = col = variables[0];
			secondaryByVariable = null;
			row = null;
			type = 1;
		} else if (variables[0] == null) {
			primaryByVariable = row = variables[1];
			secondaryByVariable = null;
			col = null;
			type = 2;
		} else {
			primaryByVariable = row = variables[1];
			secondaryByVariable = col = variables[0];
		}

		rebuildLattice();

		RoleEvent re = new RoleEvent();
		re.source = this;
		re.dataSource = dataSource;
		re.isAdjusting = false;
		re.newValue = variableId;
		re.oldValue = null;
		re.type = 1;
		re.role = getRoleIntValue(role);

		//Fire role Changed event
		fireRoleChangedEvent(re);

		return true;

	}

	/**
	 * Removal is refused when the other slot is empty, because a one-way lattice must keep its
	 * single by variable. After removal the remaining variable becomes primary and there is no
	 * secondary.
	 */
	private boolean removeByVariable(Object variableId, Object role, int roleIndex) {
		if (roleIndex < 0)
			return false;

		if (variables[(roleIndex + 1) % 2] == null)
			//one-way lattice so lattice cannot be reduced
			return false;

		variables[roleIndex] = null;
		if (variables[1] == null) {
			primaryByVariable = col = variables[0];
			row = null;
			type = 1;
		} else if (variables[0] == null) {
			primaryByVariable = row = variables[1];
			col = null;
			type = 2;
		}
		secondaryByVariable = null;

		rebuildLattice();

		RoleEvent re = new RoleEvent();
		re.source = this;
		re.dataSource = dataSource;
		re.isAdjusting = false;
		re.newValue = null;
		re.oldValue = variableId;
		re.type = 3;
		re.role = getRoleIntValue(role);

		//Fire role Changed event
		fireRoleChangedEvent(re);

		return true;
	}

	/**
	 * Rebuilds every cell and restores their settings. Component, axis and legend XML must be
	 * captured before removeAll and disposeComponents discard the old components. That XML is then
	 * applied to the new ones.
	 */
	public void rebuildLattice() {
		//we lose interactions if the mouse was over an individual chart and the by variables change
		//(which triggers a rebuildLattice) -- we must reset the source to prevent the disappearance
		mouseEventSource = null;

		//create local IDREF
		Hashtable context = new Hashtable();

		//store individual lattice components xml
		Element compXML = getComponentStatgraphXML(context);

		// store external axes xml (if they are being used)
		Element xAxesXML = getAxisStatgraphXML(0, context);
		Element yAxesXML = getAxisStatgraphXML(1, context);

		//store legend XML for those legends that exist
		ArrayList legXML = new ArrayList();
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				Element legendXML = getLegendStatgraphXML(legend, context);
				if (legendXML != null) {
					// Legends are matched back by their English name, without regard to case, once
					// the new legend builder has recreated them.
					legendXML.setAttribute("name", names[i].getEnglishName());
					legXML.add(legendXML);
				}
			}
		}

		//Remove all components from the GraphPanel.
		removeAll();
		// dispose of the old components (multicasters, filters, listeners).
		disposeComponents();

		//reconfigure the lattice
		createTrellis();
		add(lattice);
		disableLayout();
		computeNumberOfCharts();

		//populate the lattice

		secondCall = true;
		// rebuilding stays true until the saved legend settings have been reapplied.
		rebuilding = true;
		createByVariableLattice();

		initComponentsFromXML(compXML, context);
		initAxesFromXML(0, context, xAxesXML);
		initAxesFromXML(1, context, yAxesXML);

		//insure that the legends are reestablished
		updateLegends(true);
		setComponentLegendsVisible(false);
		setValueCounts();
		setupOtherbarOption();
		if (componentType == 18) {
			chartSupportsZoom = true;
		} else {
			canViewport = canViewport();
		}

		//now that we know if we can viewport, make the popup menu visible or not.
		if (viewPortActionModeMI != null) {
			viewPortActionModeMI.setVisible(canViewport);
		}
		updateViewport();

		if (externalAxes) {
			setupExternalAxes(false);
		}
		doEqualization();

		// A single chart leaves nothing to focus among, so both focus items are disabled.
		if (components != null && components.length == 1 && popup != null) {
			popup.getComponent(focusChartItemIndex).setEnabled(false);
			popup.getComponent(resetFocusIndex).setEnabled(false);
		} else {
			setFocusChartEnabled(true);
		}

		for (int j = 0; j < legXML.size(); j++) {
			Element legendXML = (Element) legXML.get(j);
			String name = legendXML.getAttribute("name");
			if (name != null && name.length() > 0) {
				LegendObjectJ2D legend = null;
				SILKNumber[] legNames = legendBuilder.getLegendNames();
				if (legNames != null) {
					for (int i = 0; i < legNames.length; i++) {
						if (legNames[i].getEnglishName().equalsIgnoreCase(name)) {
							legend = legendBuilder.getLegend(legNames[i]);
							break;
						}
					}
				}
				LegendParser.parseLegend(legendXML, legend);
			}
		}
		rebuilding = false;

		// The layout is computed while disabled, then the lattice is sized to the chart area
		// before layout is turned back on.
		graphLayout.doLayout(this);

		Rectangle r = graphLayout.getChartArea();
		if (lattice != null && r != null) {
			lattice.setBounds(r);
		}

		enableLayout();

		invalidate();
		validate();
		repaint();
		System.runFinalization();
		System.gc();
	}

	/**
	 * Releases everything a rebuild replaces: external axes, range and margin listeners,
	 * multicasters, and each component's filter and source. Afterwards lattice, layout and
	 * components are null.
	 */
	public void disposeComponents() {
		if (externalXAxes != null && externalXAxes.size() > 0) {
			removeExternalAxes(0);
		}
		if (externalYAxes != null && externalYAxes.size() > 0) {
			removeExternalAxes(1);
		}

		if (lattice != null) {
			lattice.uninstallMarginListeners();
			lattice.uninstallRangeListeners();
		}
		if (multicasters != null) {
			Enumeration e = multicasters.elements();
			while (e != null && e.hasMoreElements()) {
				PropertyMulticaster pm = (PropertyMulticaster) e.nextElement();
				pm.removeAllListeners();
			}
			multicasters.clear();
		}
		lattice = null;
		layout = null;
		if (components != null) {
			for (int i = 0; i < components.length; i++) {
				DataFilterReadInterface dfri;
				if ((Object) components[i] instanceof BaseElementComponent) {
					BaseElement arr[] = ((BaseElementComponent) (Object) components[i]).getCharts();
					if (arr != null) {
						for (int i1 = 0; i1 < arr.length; i1++) {
							dfri = arr[i1].getFilter();
							FilterFactory.detachFilter(dfri);
							if (dfri != null) {
								dfri.removeSource();
							}
						}
					}
				} else if (components[i] instanceof ConstChartInterface) {
					dfri = ((ConstChartInterface) components[i]).getFilter();
					((ConstChartInterface) components[i]).dispose();
					FilterFactory.detachFilter(dfri);
					if (dfri != null) {
						dfri.removeSource();
					}
					dfri = null;
				} else if (components[i] != null) {
					dfri = ((BaseComponentInterface) components[i]).getFilter();
					FilterFactory.detachFilter(dfri);
					if (dfri != null) {
						dfri.removeSource();
					}
				}
				if (components[i] != null && components[i] instanceof GraphInterface) {
					((GraphInterface) components[i]).setToolBar(null);
					((GraphInterface) components[i]).dispose();
				}
				components[i] = null;
			}
		}

		components = null;
		// The toolbar is kept, but every listener except this component is dropped, so it no
		// longer reports to the disposed charts.
		if (toolbar != null && toolbar instanceof GraphToolbarInterface) {
			((GraphToolbarInterface) toolbar).removeAllListeners();
			((GraphToolbarInterface) toolbar).addListener(this);
		}
		propertyMulticasters.clear();
	}

	public Component createToolbar() {
		SILKToolbar toolBar = new SILKToolbar(parentFrame);
		toolBar.setTitle(ResourceLoader.getResourceString(rb, "LatticeComponent.GraphToolbar.txt", "Graph Toolbar"));

		toolBar.setButtonEnabled(3, false);
		toolBar.setButtonEnabled(4, false);
		toolBar.setButtonEnabled(2, false);
		toolBar.setButtonEnabled(5, false);
		toolBar.addListener(this);

		return toolBar;
	}

	/**
	 * Works on a two-slot array. Each set slot multiplies by its index + 2, so the product tells
	 * which slots are set: 1 means none, 2 only slot 0, 3 only slot 1, 6 both. For example, 12
	 * column values and 9 row values give 108 cells, which exceeds the limit of 100 and is
	 * rejected.
	 */
	private boolean tooManyByVariableValues(Object[] vars) {
		if (vars != null) {
			// product of (index + 2) over the set variables identifies which ones are present
			int numByVars = 1;
			for (int i = 0; i < vars.length; i++) {
				if (vars[i] != null) {
					numByVars *= (i + 2);
				}
			}

			switch (numByVars) {
				case 1:
					break;
				case 2:
					if (getNumberUniqueValues(vars[0]) > BY_VARIABLE_VALUE_LIMIT) {
						return true;
					}
					break;
				case 3:
					if (getNumberUniqueValues(vars[1]) > BY_VARIABLE_VALUE_LIMIT) {
						return true;
					}
					break;
				case 6:
					if (getNumberUniqueValues(vars[0]) * getNumberUniqueValues(vars[1]) > BY_VARIABLE_VALUE_LIMIT) {
						return true;
					}
					break;
			}
		}
		return false;
	}

	/**
	 * Scans every observation on each call. Returns 0 when there is no filter or the variable is
	 * not in it, so an unknown variable never trips the limit.
	 */
	private int getNumberUniqueValues(Object var) {
		if (var == null) {
			return 0;
		}
		int varIdx;
		if (filter != null && (varIdx = filter.getVariableIndex(var)) >= 0) {
			UniqueValueMapper uvm = new UniqueValueMapper();
			for (int i = 0; i < filter.getNumberObservations(-1); i++) {
				uvm.addValue(filter.getValue(varIdx, i));
			}
			return uvm.getNumberValues();
		}
		return 0;
	}

	public void addDrilldownListener(DrilldownListenerInterface dli) {
	}

	public void removeDrilldownListener(DrilldownListenerInterface dli) {
	}

	@Override
	public AxisInterface getAxis(Object which) {
		return null;
	}

	@Override
	public boolean setExternalAxis(Object which, AxisInterface axis) {
		return false;
	}

	@Override
	public LegendInterface getLegend(Object which) {
		return null;
	}

	@Override
	public Component getToolBar() {
		// A toolbar is created lazily only if setToolBar was never called. After setToolBar(null)
		// this keeps returning null.
		if (!toolbarSet && toolbar == null) {
			toolbar = createToolbar();
		}
		return toolbar;
	}

	private boolean toolbarSet = false;

	@Override
	public boolean setToolBar(Component toolBarIn) {
		toolbarSet = true;
		toolbar = toolBarIn;
		if (toolBarIn != null && toolbar instanceof GraphToolbarInterface) {
			((GraphToolbarInterface) toolbar).addListener(this);
		}
		// Without a toolbar, the popup item that would show it is removed.
		if (toolbar == null && popup != null) {
			popup.remove(toolbarMI);
		}
		return true;
	}

	@Override
	public int getActionMode() {
		return actionMode;
	}

	@Override
	public boolean setActionMode(int mode) {
		switch (mode) {
			case 1:
			case 6:
				actionMode = mode;
				if (components == null) {
					return true;
				}
				for (int i = 0; i < components.length; i++) {
					if (components[i] != null && components[i] instanceof GraphInterface) {
						((GraphInterface) components[i]).setActionMode(actionMode);
					}
				}
				return true;
			case 2:
				actionMode = mode;
				// Mode 2 refreshes the viewport before the mode is passed to the charts.
				updateViewport();
				if (components == null) {
					return true;
				}
				for (int i = 0; i < components.length; i++) {
					if (components[i] != null && components[i] instanceof GraphInterface) {
						((GraphInterface) components[i]).setActionMode(actionMode);
					}
				}
				return true;
		}
		// Any other mode is rejected and actionMode is left unchanged.
		return false;
	}

	@Override
	public boolean setStyle(Object newStyle) {
		super.setStyle(newStyle);
		return applyColorScheme();
	}

	public boolean applyColorScheme() {
		// The lattice must already exist when a style is applied, because its background is set
		// unconditionally below.
		if (style == null) {
			return false;
		}

		backgroundColor = style.getFillStyleElement("Backfill").getFillColor();

		borderColor = backgroundColor.darker();

		labelColor = style.getTextStyleElement("LabelText").getTextColor();
		Font font = style.getTextStyleElement("LabelText").getFont();

		lattice.setBackground(backgroundColor);

		border = new LineBorder(borderColor, 1);

		// Header highlight colors are derived from the backfill: 10% darker, 30% darker, and
		// unchanged.
		cellHeaderColor1 = ColorUtilities.darker(backgroundColor, 0.1d);
		cellHeaderColor2 = ColorUtilities.darker(backgroundColor, 0.3d);
		cellHeaderColor3 = backgroundColor;

		if (components == null) {
			return true;
		}

		for (int i = 0; i < layout.getGridRows(); i++) {
			for (int j = 0; j < layout.getGridColumns(); j++) {

				Component c = lattice.getCellItem(i, j);
				if (c != null && c instanceof JComponent) {
					// Label cells get a border only in a two-way lattice.
					if (!(c instanceof JLabel) || secondaryByVariable != null) {
						((JComponent) c).setBorder(border);
					}
					if (c instanceof GraphInterface) {
						((GraphInterface) c).setStyle(style);
					} else if (c instanceof JLabel) {
						JLabel label = (JLabel) c;
						label.setBackground(backgroundColor);
						label.setForeground(labelColor);
					}
				}
				if (internalCellHeaders) {
					if (layout.getCell(i, j).getNumHeaders() > 0) {
						// header in slot 0
						// header in slot 1
						// number of observations in slot 2
						Component comp = lattice.getCellHeader(i, j, 0);
						StripLabel stripLabel = null;

						if (comp != null && comp instanceof StripLabel) {
							stripLabel = (StripLabel) comp;
							stripLabel.setFont(font.deriveFont(computeStripLabelFontSize(stripLabel)));
							stripLabel.setHilite(cellHeaderColor1);
							stripLabel.setBorder(border);
							stripLabel.setForeground(labelColor);
						}

						// Slot 1 is styled only when a secondary by variable exists.
						if (secondaryByVariable != null) {
							comp = lattice.getCellHeader(i, j, 1);
						} else {
							comp = null;
						}

						if (comp != null && comp instanceof StripLabel) {
							stripLabel = (StripLabel) comp;
							stripLabel.setFont(font.deriveFont(computeStripLabelFontSize(stripLabel)));
							stripLabel.setHilite(cellHeaderColor1);
							stripLabel.setBorder(border);
							stripLabel.setForeground(labelColor);
						}

						// Slot 2 holds the observation count and is styled only when showNumObs is
						// set.
						if (showNumObs) {
							comp = lattice.getCellHeader(i, j, 2);
						} else {
							comp = null;
						}

						if (comp != null && comp instanceof StripLabel) {
							stripLabel = (StripLabel) comp;
							stripLabel.setFont(font.deriveFont(computeStripLabelFontSize(stripLabel)));
							stripLabel.setHilite(cellHeaderColor1);
							stripLabel.setBorder(border);
							stripLabel.setForeground(labelColor);
						}
					}

				}
			}
		}

		// With external headers, the labels sit on the row and column headers instead of inside
		// each cell.
		if (!internalCellHeaders) {
			for (int i = 0; i < layout.getGridRows(); i++) {
				Component c = lattice.getRowHeader(i);
				if (c instanceof JLabel) {
					JLabel jl = (JLabel) c;
					jl.setFont(font.deriveFont(computeStripLabelFontSize(jl)));
					jl.setForeground(labelColor);
				}
			}

			for (int j = 0; j < layout.getGridColumns(); j++) {
				Component c = lattice.getColumnHeader(j);
				if (c instanceof JLabel) {
					JLabel jl = (JLabel) c;
					jl.setFont(font.deriveFont(computeStripLabelFontSize(jl)));
					c.setForeground(labelColor);
				}
			}
		}

		if (showExternalAxes) {
			if (externalXAxes != null && externalXAxes.size() > 0) {
				int size = externalXAxes.size();
				for (int i = 0; i < size; i++) {
					Object o = externalXAxes.get(i);
					if (o instanceof AxisComponent) {
						((AxisComponent) o).setStyle(style);
					}
				}
			}

			if (externalYAxes != null && externalYAxes.size() > 0) {
				int size = externalYAxes.size();
				for (int i = 0; i < size; i++) {
					Object o = externalYAxes.get(i);
					if (o instanceof AxisComponent) {
						((AxisComponent) o).setStyle(style);
					}
				}
			}

		}

		if (legendBuilder != null) {
			legendBuilder.setStyle(style);
			updateLegends(false);
		}

		return true;
	}

	@Override
	public DataFilterReadInterface getFilter() {
		return filter;
	}

	@Override
	public boolean setDataListening(boolean listen) {
		return false;
	}

	@Override
	public boolean isDataListening() {
		return true;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean setEditable(boolean editable) {
		return false;
	}

	private boolean aggressiveMonitoring = true;
	private boolean byVarWhereClauseSet = false;
	private String currentWhereClause = null;
	private String latticeWhereClause = null;
}
