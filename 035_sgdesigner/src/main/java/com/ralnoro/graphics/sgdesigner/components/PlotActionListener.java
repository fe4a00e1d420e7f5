/*
 * Handles the popup-menu commands and element-picker clicks for one cell, plot or panel of the
 * graph designer. actionPerformed sends picker clicks to addElement and menu commands to plot
 * removal or to one of four dialogs: element picker, data assignment, plot properties and cell
 * contents. The picker is rebuilt each time it opens; namedButtons maps element names to its
 * buttons so disableButtons can grey out elements the cell cannot take. mouseLocation must be set
 * before the picker opens or an element is added, because it anchors the dialog and is the drop
 * point. Most editing paths first call designer.markCurrentState or saveCurrentState, and the
 * dialog paths end with discardUpdates, passing true to revert and false to keep.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.HoveredButton;
import com.ralnoro.graphics.sgdesigner.LayoutFactory;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.LinkedVariableSelectorDialog;
import com.ralnoro.graphics.sgdesigner.OverlaysDialog;
import com.ralnoro.graphics.sgdesigner.Resources;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.ScatterMatrixVariableSelectorDialog;
import com.ralnoro.graphics.sgdesigner.VariableSelectorDialog;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerPlotCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.OverlayCustomizerPanel;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;

/**
 * Made with either a cell (oc, plus an optional plot and contents dialog) or a whole panel; the
 * panel constructor leaves oc, plot and od null.
 */
public class PlotActionListener implements ActionListener, ElementNames {
	/**
	 * Contents dialog whose lists are refreshed after "Remove Plot"; null when none was passed in.
	 */
	OverlaysDialog od;
	SGDesigner designer;
	/**
	 * Cell the commands act on. disableButtons treats a null cell like an empty one.
	 */
	OverlayComponent oc;
	/**
	 * Plot the menu was opened on. When null, data assignment passes index -1 and the properties
	 * dialog starts at overlay 0.
	 */
	PlotComponent plot;
	String propertiesDialogTitle = RB.getStringResource("CellProperties.txt");
	/**
	 * Keyed by element name, which is also each button's action command. It is filled by addButton
	 * and cleared when the picker opens and again when it closes.
	 */
	HashMap namedButtons = new HashMap();
	/**
	 * Modal element picker, created anew by each invokeAddDialog call and disposed once an element
	 * is chosen.
	 */
	JDialog elemDialog;
	/**
	 * Point in graph-pane coordinates. It is offset to screen position for the picker and passed
	 * as the drop point to the DnDAdapter methods.
	 */
	Point mouseLocation = null;
	/**
	 * When non-null, plot elements are dropped onto this panel instead of a component of the cell.
	 */
	PanelComponent panel = null;

	public PlotActionListener(SGDesigner designer, OverlayComponent oc, PlotComponent plot) {
		this(designer, oc, plot, null);
	}

	public PlotActionListener(SGDesigner designer, OverlayComponent oc, PlotComponent plot, OverlaysDialog od) {
		this.designer = designer;
		this.oc = oc;
		this.plot = plot;
		this.od = od;
	}

	public PlotActionListener(SGDesigner designer, PanelComponent panel) {
		this.designer = designer;
		this.panel = panel;
		this.oc = null;
		this.plot = null;
		this.od = null;
	}

	public void setPlot(PlotComponent plot) {
		this.plot = plot;
	}

	public void setPropertiesDialogTitle(String title) {
		this.propertiesDialogTitle = title;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Picker buttons are HoveredButtons whose action command is the element name set in
		// addButton.
		Object src = e.getSource();
		if (src instanceof HoveredButton) {
			final String name = e.getActionCommand();
			addElement(name);
			if (oc != null) {
				oc.cleanupPopups();
			}
			// Disposing fires the windowClosed listener from invokeAddDialog, which empties
			// namedButtons and the content pane.
			elemDialog.dispose();
			return;
		}
		else {
			// Any other source is assumed to be a menu item; a different type would throw
			// ClassCastException. Commands are matched by exact string.
			JMenuItem mi = (JMenuItem)src;
			if (mi.getActionCommand().equals("Remove Plot")) {
				// Saved before deleting so the removal can be undone.
				designer.saveCurrentState();
				// Margins are read before deletePlot so that checkAndUpdate can compare the old
				// values with the layout left after the plot is gone.
				Insets outer = oc.getOuterMargin();
				Insets inner = oc.getInnerMargin();
				oc.deletePlot(plot);
				if (od != null) {
					od.updateListsData();
				}
				// With common axes the parent is cast to TrellisComponent; its external axis
				// titles can depend on the remaining plots, so they are reset and redrawn.
				if (oc.isCommonAxes()) {
					((TrellisComponent)oc.getParent()).resetExternalAxesTitle();
					((TrellisComponent)oc.getParent()).redraw();
				}
				// Panel plots skip the margin check.
				if (!oc.graph.gdd.isPanelPlot()) {
					oc.checkAndUpdate(outer, inner);
				}
			}
			else if (mi.getActionCommand().equals("Add an Element")) {
				invokeAddDialog();
			}
			else if (mi.getActionCommand().equals("Assign Data")) {
				invokeDataAssignmentDialog();
			}
			else if (mi.getActionCommand().equals("Plot Properties")) {
				invokePlotPropertiesDialog();
			}
			else if (mi.getActionCommand().equals("Cell Contents")) {
				invokeContentListDialog();
			}

			// Runs after every menu command, including one that matches no branch.
			if (oc != null) {
				oc.cleanupPopups();
			}
		}
	}

	/**
	 * Adds a picker button with no shared size.
	 */
	private void addButton(JToolBar toolBar, String elemName, String iconName) {
		addButton(toolBar, elemName, iconName, null);
	}

	/**
	 * Builds one picker button and registers it under elemName, replacing any earlier button with
	 * that name. If prefSize is given it grows to the largest width and height seen so far. For
	 * example, buttons of 80x40 and 100x30 leave it at 100x40, so one size can later be forced on
	 * the whole group.
	 */
	private void addButton(JToolBar toolBar,
			String elemName, String iconName, Dimension prefSize) {
		String displayName = PlotComponent.getPlotDisplayName(elemName);
		HoveredButton b = new HoveredButton(displayName,
				new ImageIcon(Resources.getImage(iconName)));
		b.useSkin = SGDesigner.useSkin;
		// ELLIPSE uses its own tooltip format resource; every other element shares the second one.
		String message = elemName.equals("ELLIPSE")
				? Message.format(RB.getStringResource("AddanelemName.fmt.txt"), displayName) :
				Message.format(RB.getStringResource("AddaelemName.fmt.txt"), displayName);
		b.setToolTipText(message);
		b.setContentAreaFilled(false);
		// The action command carries the raw element name, not the display name, because
		// addElement and disableButton match on the raw name.
		b.setActionCommand(elemName);
		namedButtons.put(elemName, b);
		toolBar.add(b);
		b.addActionListener(this);
		if (prefSize != null) {
			Dimension d = b.getPreferredSize();
			prefSize.width = Math.max(prefSize.width, d.width);
			prefSize.height = Math.max(prefSize.height, d.height);
		}
	}
	/**
	 * Builds the modal picker, greys out elements the cell cannot take and shows it beside the
	 * click point.
	 */
	private void invokeAddDialog() {
		// Drops buttons left from any earlier picker so disableButton only reaches the current
		// ones.
		namedButtons.clear();

		// Show the dialog
		elemDialog = new JDialog(designer, true);
		elemDialog.setTitle(RB.getStringResource("Elements.txt"));
		elemDialog.setResizable(false);
		// Disposing on close fires windowClosed, whose listener releases the buttons and content.
		elemDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		elemDialog.addWindowListener(
				new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						namedButtons.clear();
						elemDialog.getContentPane().removeAll();
					}
				});

		/*
		 * Populate the add element dialog with components:
		 * 1. plots,
		 * 2. inside legends, cell header and entry
		 * 3. title, footnote and global legend
		 */
		JToolBar plots = new JToolBar();
		plots.setFloatable(false);
		// Five rows of six hold the 30 plot buttons added below with no empty cells.
		plots.setLayout(new GridLayout(5, 6));
		this.addButton(plots, "SCATTER", "Scatter");
		this.addButton(plots, "SERIES", "Series");
		this.addButton(plots, "NEEDLE", "Needle");
		this.addButton(plots, "STEP", "Step");
		this.addButton(plots, "HISTOGRAM", "Histogram");
		this.addButton(plots, "HISTOGRAM_H", "HHistogram");
		this.addButton(plots, "BOX", "Box");
		this.addButton(plots, "BOX_H", "HBox");
		this.addButton(plots, "BAR", "Bar");
		this.addButton(plots, "BAR_H", "HBar");
		this.addButton(plots, "BARERROR", "VBarError");
		this.addButton(plots, "BARERROR_H", "HBarError");
		this.addButton(plots, "BAND", "Band");
		this.addButton(plots, "VECTOR", "Vector");
		this.addButton(plots, "CONTOUR", "Contour");
		this.addButton(plots, "FRINGE", "Fringe");
		this.addButton(plots, "NORMAL", "Normal");
		this.addButton(plots, "NORMAL_H", "HNormal");
		this.addButton(plots, "KERNEL", "Kernel");
		this.addButton(plots, "KERNEL_H", "HKernel");
		this.addButton(plots, "LOESS", "Loess");
		this.addButton(plots, "REGRESSION", "Regression");
		this.addButton(plots, "PBSPLINE", "PBSpline");
		this.addButton(plots, "ELLIPSE", "Confidence Ellipse");
		this.addButton(plots, "HREF", "ReferenceLine");
		this.addButton(plots, "VREF", "VReferenceLine");
		this.addButton(plots, "DROPLINE", "DropLine");
		this.addButton(plots, "LINE", "LineParm");

		this.addButton(plots, "BLOCK", "Block");
		this.addButton(plots, "GROUP_BLOCK", "StackBlock");

		JToolBar insets = new JToolBar();
		insets.setFloatable(false);
		insets.setLayout(new BoxLayout(insets, BoxLayout.X_AXIS));
		// One Dimension is shared by the legend/header row and the global row, so all seven
		// buttons end up the size of the largest.
		Dimension prefSize = new Dimension();
		this.addButton(insets, "DLEGEND", "Discrete Legend", prefSize);
		this.addButton(insets, "CHEADER", "Cell Header", prefSize);
		this.addButton(insets, "ENTRY", "Entry", prefSize);
		this.addButton(insets, "GLEGEND", "Continuous Legend", prefSize);
		insets.add(Box.createHorizontalGlue());

		JToolBar globals = new JToolBar();
		globals.setFloatable(false);
		globals.setLayout(new BoxLayout(globals, BoxLayout.X_AXIS));
		this.addButton(globals, "TITLE", "Title", prefSize);
		this.addButton(globals, "FOOTNOTE", "Footnote", prefSize);
		this.addButton(globals, "GLOBAL_LEGEND", "Global Legend", prefSize);
		globals.add(Box.createHorizontalGlue());

		// Setting preferred, minimum and maximum to the same size keeps BoxLayout from stretching
		// the buttons; the trailing glue takes the spare width.
		for (int i = 0; i < insets.getComponentCount(); i++) {
			if (insets.getComponent(i) instanceof HoveredButton) {
				HoveredButton b = (HoveredButton)insets.getComponent(i);
				b.setPreferredSize(prefSize);
				b.setMinimumSize(prefSize);
				b.setMaximumSize(prefSize);
			}
		}

		for (int i = 0; i < globals.getComponentCount(); i++) {
			if (globals.getComponent(i) instanceof HoveredButton) {
				HoveredButton b = (HoveredButton)globals.getComponent(i);
				b.setPreferredSize(prefSize);
				b.setMinimumSize(prefSize);
				b.setMaximumSize(prefSize);
			}
		}

		// The layout of plots and plot elements
		elemDialog.getContentPane().setLayout(
				new BoxLayout(elemDialog.getContentPane(), BoxLayout.Y_AXIS));
		// Space on the north, west, east & south
		Border border = new CompoundBorder(
				BorderFactory.createEtchedBorder(),
				new EmptyBorder(GapSpecs.COMP_GAP, GapSpecs.COMP_GAP,
						GapSpecs.COMP_GAP, GapSpecs.COMP_GAP));
		((JComponent)elemDialog.getContentPane()).setBorder(border);
		elemDialog.add(plots);
		elemDialog.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		elemDialog.add(separator);
		elemDialog.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		elemDialog.add(insets);
		elemDialog.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		elemDialog.add(new JSeparator(SwingConstants.HORIZONTAL));
		elemDialog.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		elemDialog.add(globals);

		// Packed before placing so the dialog has its final size.
		elemDialog.pack();
		// Locate the dialog
		int locx = mouseLocation.x;
		int locy = mouseLocation.y;
		Container parent = designer.getCurrentLayout().getGraphPane();
		while (parent != designer) {
			locx += parent.getBounds().x;
			locy += parent.getBounds().y;
			parent = parent.getParent();
		}
		elemDialog.setLocation(locx + designer.getLocation().x,
				locy + designer.getLocation().y);

		// Must come before setVisible, which blocks because the dialog is modal.
		disableButtons();

		elemDialog.setVisible(true);
	}

	/**
	 * Only disables buttons; every picker is built with fresh, enabled buttons, so nothing needs
	 * re-enabling. A button turned off by any check below stays off.
	 */
	private void disableButtons()  {
		// Disable the buttons for plots that cann't plot on the given cell
		// Also disable the buttons that is invalid to the graph
		if (oc == null || oc.getPlotCount() == 0) {
			// if panel or cell has no plots, disable the insets, the global
			// legend and the plots that need an existing plot
			disableButton("DLEGEND");
			disableButton("CHEADER");
			disableButton("ENTRY");
			disableButton("GLEGEND");
			disableButton("GLOBAL_LEGEND");

			// Reference, drop and parameter lines are also unavailable when the cell has no plots
			// yet.
			disableButton("HREF");
			disableButton("VREF");
			disableButton("DROPLINE");
			disableButton("LINE");
		}
		else {
			// Panel plots never get in-cell legends, headers, entries or ellipses.
			if (oc.graph.gdd.isPanelPlot()) {
				disableButton("DLEGEND");
				disableButton("CHEADER");
				disableButton("ENTRY");
				disableButton("GLEGEND");
				disableButton("ELLIPSE");
			}
			else {
				// ramp is set if any plot is a contour with a ramp; noRamp is set if any plot is
				// anything else. The loop stops once both are seen. A cell of ramp contours alone
				// loses the discrete legend; every other cell, including a ramp contour plus a
				// scatter, loses the continuous legend.
				boolean ramp = false;
				boolean noRamp = false;
				for (int i = 0; i < oc.getPlotCount(); i++) {
					if ((oc.getPlot(i) instanceof ContourComponent)
							&& ((ContourComponent)oc.getPlot(i)).hasRamp()) {
						ramp = true;
						if (noRamp) {
							break;
						}
					}
					else {
						noRamp = true;
					}
				}
				if (ramp && !noRamp) {
					disableButton("DLEGEND");
				}
				else {
					disableButton("GLEGEND");
				}
			}

			// The axis checks look at the first plots and use codes 1 and 2. Non-discrete results
			// disable the vertical and horizontal bar and box variants; non-numeric results
			// disable the plots listed in each block.
			Overlay[] firstPlots = oc.getFirstPlots();
			if (oc.isNonDiscreteAxes((byte) 1, firstPlots)) {
				disableButton("BAR");
				disableButton("BARERROR");
				disableButton("BOX");
			}
			if (oc.isNonDiscreteAxes((byte) 2, firstPlots)) {
				disableButton("BAR_H");
				disableButton("BARERROR_H");
				disableButton("BOX_H");
			}
			if (oc.isNonNumericAxes((byte) 1, firstPlots)) {
				disableButton("BAR_H");
				disableButton("BARERROR_H");
				disableButton("BOX_H");
				disableButton("HISTOGRAM");
				disableButton("HISTOGRAM_H");
				disableButton("VECTOR");
				disableButton("CONTOUR");
				disableButton("FRINGE");
				disableButton("NORMAL");
				disableButton("NORMAL_H");
				disableButton("KERNEL");
				disableButton("KERNEL_H");
				disableButton("LOESS");
				disableButton("REGRESSION");
				disableButton("PBSPLINE");
				disableButton("ELLIPSE");
				disableButton("VREF");
				disableButton("DROPLINE");
				disableButton("LINE");
			}
			if (oc.isNonNumericAxes((byte) 2, firstPlots)) {
				disableButton("NEEDLE");
				disableButton("STEP");
				disableButton("BAR");
				disableButton("BARERROR");
				disableButton("BOX");
				disableButton("HISTOGRAM");
				disableButton("HISTOGRAM_H");
				disableButton("BAND");
				disableButton("VECTOR");
				disableButton("CONTOUR");
				disableButton("NORMAL");
				disableButton("NORMAL_H");
				disableButton("KERNEL");
				disableButton("KERNEL_H");
				disableButton("LOESS");
				disableButton("REGRESSION");
				disableButton("PBSPLINE");
				disableButton("ELLIPSE");
				disableButton("HREF");
				disableButton("DROPLINE");
				disableButton("LINE");
			}
		}
	}

	/**
	 * Names not in namedButtons are ignored, so a check can name an element the current picker
	 * lacks.
	 */
	private void disableButton(String name)  {
		JButton button = (JButton)namedButtons.get(name);
		if (button != null) {
			button.setEnabled(false);
		}
	}

	/**
	 * Opens the data dialog for the cell, applies the chosen variables, then refreshes the cell.
	 * It rebuilds the whole graph for linked or computed plots and updates it in place otherwise.
	 * The state is marked first so cancelling can revert it through discardUpdates(true).
	 */
	private void invokeDataAssignmentDialog() {
		GraphDefinitionDocument gdd = oc.graph.gdd;
		designer.markCurrentState();

		boolean computed = false;
		// Built before any selector dialog is created.
		gdd.createDynamicVarsList(designer, oc);

		// Set when changing class variables has rebuilt the cell, so the in-place update at the
		// end must skip oc.
		boolean oc_disposed = false; // whether it has been disposed

		// Stays true on the scatter-matrix path, which always updates with changed set.
		boolean changed = true;
		// Invoke the selection dialog
		if (!gdd.isSPM()) {
			PanelComponent trellis = null;
			if (gdd.isPanelPlot()) {
				// For panel plots the cell's parent is the PanelComponent whose class variables
				// may change.
				trellis = (PanelComponent)oc.getParent();
			}
			int index = (plot == null) ? -1 : oc.getPlotIndex(plot);
			VariableSelectorDialog vsd;
			if (gdd.isLinked()) {
				vsd = new LinkedVariableSelectorDialog(
						RB.getStringResource("AssignData.txt"),
						designer, designer.workspace, oc, index);
			}
			else {
				vsd = new VariableSelectorDialog(
						RB.getStringResource("AssignData.txt"),
				designer, designer.workspace, oc, index);
			}
			vsd.setLocationRelativeTo(designer);

			designer.variableSelector = vsd.getVariableSelectorPanel();
			// Default category values for current class var plots.
			// For new class cell, the default values are specified by oc.
			if (trellis != null) {
				vsd.classPanel.trellis = trellis;
				vsd.classPanel.setDefaultValues();
			}

			// Dataset names are captured before the dialog opens so they can be compared
			// afterwards.
			String[] oldDatasets = vsd.getDataSets();
			vsd.setVisible(true);

			// This is to ensure plot is not selected
			oc.setSelectedPlot(null);
			// Nothing was changed: the dialog is disposed and the marked state restored.
			if (!vsd.isChanged()) {
				designer.disposeVariableSelectorDialog(vsd);
				designer.discardUpdates(true);
				return;
			}

			String[] newDatasets = vsd.getDataSets();
			computed = (oc.hasComputedPlots() || oc.hasContourPlots()
					|| oc.hasBarPlots());

			changed = false;
			// Only slots that had a dataset before are compared, and the loop stops at the first
			// difference. For example, old {"A", null} and new {"A", "B"} count as unchanged here.
			for (int i = 0; i < oldDatasets.length && !changed; i++) {
				if (oldDatasets[i] != null) {
					changed |= (!newDatasets[i].equals(oldDatasets[i]));
				}
			}
			// Any plot variable panel that reports a change also sets changed.
			JPanel[] variableSelectors = vsd.getVariableSelectorPanels();
			for (int i = 0; i < variableSelectors.length; i++) {
				if (variableSelectors[i] instanceof VariableSelectorDialog.PlotVarSelectorPanel) {
					VariableSelectorDialog.PlotVarSelectorPanel variableSelector =
						(VariableSelectorDialog.PlotVarSelectorPanel)variableSelectors[i];
					if (variableSelector.isVarChanged()) {
						changed |= true;
						break;
					}
				}
			}
			changed |= vsd.classPanel.isChanged();
			if (changed) {
				// Axis options are reset only when data or variables really changed.
				oc.resetAxisOpts();
			}
			oc.graph.style.resetCounters();
			// Reset cell models
			if (gdd.isPanelPlot() && vsd.classPanel.isChanged()) {
				trellis.resetCellModels();
			}
			vsd.updatePlotData(changed, vsd.getVariableSelectorPanels(), oc, designer);
			// Runs after the plot data update so that plots left without valid data are dropped.
			gdd.removeInvalidPlots(designer);
			// An emptied cell is never treated as computed. Otherwise a user-defined function in
			// any dataset makes it computed.
			if (oc.getPlotCount() == 0) {
				computed = false;
			}
			else if (!computed) {
				if (designer.workspace.hasUDF(oc.graph.gdd.getAllDatasets()))
					computed = true;
			}
			// A class-variable change rebuilds cells. Linked graphs, and cells with computed
			// plots, use the computed variant. A panel always counts as rebuilt; another cell
			// counts only when the new class variables are valid.
			if (vsd.classPanel.isChanged()) {
				// Linked graph always uses computed plot.
				if (gdd.isPanelPlot()) {
					if (!computed && !gdd.isLinked()) {
						PanelComponent.changeClassVars2(
								oc.graph, trellis, vsd.classPanel);
					}
					else {
						PanelComponent.changeClassVars2ComputedPlot(
								oc.graph, trellis, vsd.classPanel);
					}
					oc_disposed = true;
				}
				else {
					if (!computed && !gdd.isLinked()) {
						PanelComponent.addClassVars2(
								oc.graph, oc, vsd.classPanel);
					}
					else {
						PanelComponent.addClassVars2ComputedPlot(oc.graph, oc,
								vsd.classPanel, oc.getPlotCount() > 0);
					}
					if (vsd.classPanel.areClassVarsValid()) {
						oc_disposed = true;
					}
				}
				// The layout is revalidated because rebuilt cells change the component tree.
				designer.getCurrentLayout().invalidate();
				designer.getCurrentLayout().validate();
			}
			designer.setOutputViewEnabled(true);
			designer.updateTemplateCode();
			// Update the current dataset list.
			vsd.getDataSetList();
			designer.disposeVariableSelectorDialog(vsd);
		}
		else {
			ScatterPlotMatrixComponent sm = (ScatterPlotMatrixComponent)oc.getParent();
			VariableSelectorDialog vsd = new ScatterMatrixVariableSelectorDialog(
					RB.getStringResource("AssignData.txt"),
					designer, designer.workspace, sm);
			vsd.setLocationRelativeTo(designer);

			designer.variableSelector = vsd.getVariableSelectorPanel();
			vsd.setVisible(true);
			// No action or Cancel: an invalid dataset closes the whole layout frame, ignoring any
			// exception from closing; otherwise the marked state is restored.
			if (vsd.lastAction == null || vsd.lastAction.equals("Cancel")) {
				if (vsd.isInvalidDataSet()) {
					try {
						designer.getCurrentLayout().setClosed(true);
					}
					catch (Exception e) {
					}
				}
				else {
					designer.discardUpdates(true);
				}
				designer.disposeVariableSelectorDialog(vsd);
				return;
			}
			vsd.updatePlotData(true, vsd.getVariableSelectorPanels(), oc, designer);
			computed = sm.isComputed();
			oc_disposed = true;
			designer.updateTemplateCode();
			// Update the current dataset list.
			vsd.getDataSetList();
			designer.disposeVariableSelectorDialog(vsd);
		}
		// Linked graphs are always rebuilt from the graph definition after the variable types are
		// synchronized.
		if (gdd.isLinked()) {
			gdd.synchronizeDynamicVarTypes(designer, oc);
			// If every plot of a linked panel was removed, the panel is reset and the changes are
			// kept.
			if (gdd.isPanelPlot() && gdd.isEmpty()) {
				// Graph definition document is empty, all the plots are removed
				designer.getCurrentLayout().resetPanel();
				designer.getCurrentLayout().invalidate();
				designer.getCurrentLayout().validate();
				designer.updateTemplateCode();
				designer.discardUpdates(false);
				return;
			}
			// Cannot build from graph definition document directory, because
			// graph might contain computed plots. Build from gdd ccontains all
			// dynamic dataset name substituted by user selected data
			designer.workspace.submitComputedPlot(gdd);
			// The old trellis is disposed and the layout reset before parsing, so the parsed graph
			// replaces it instead of joining it.
			designer.getCurrentLayout().disposeTrellisPlot();
			designer.getCurrentLayout().reset();
			Component c = StatGraphRootParser.parseStatGraph(designer,
					designer.getCurrentLayout().getGraphPane(), gdd, true);
			// After parsing, each cell with no plots that is not a blank cell gets an InsertLabel
			// placeholder and a matching entry in the graph definition. Its mouse listeners are
			// removed so its margins can change. If there are no cells, a fresh lattice layout is
			// added.
			if (!gdd.isPanelPlot()) {
				// Add missing InsertLabel elements.
				ArrayList cells = designer.getCurrentLayout().getAllCells();
				if (cells != null) {
					for (int i = 0; i < cells.size(); i++) {
						OverlayComponent comp = (OverlayComponent)cells.get(i);
						if (comp.getPlotCount() == 0 && !comp.isBlankCell()) {
							comp.setMarginsAligned(false);
							comp.setIMPadVisible(false);
							InsertLabel il = InsertLabel.newInstance(
									comp.graph);
							il.setPreferredSize(new Dimension(1000, 1000));
							comp.addComponent(il);

							// need to remove these in order to change margins
							MouseListener[] ml = comp.getMouseListeners();
							for (int j = 0; j < ml.length; j++) {
								comp.removeMouseListener(ml[j]);
							}
							Element e = comp.getSyntaxElement();
							Element elem = gdd.addGTLEntry(e, il);
							il.setSyntaxElement(elem);
							comp.fullUpdate();
						}
					}
				}
				else {
					LayoutFrame frame = designer.getCurrentLayout();
					JComponent trellis = LayoutFactory.newLatticeLayout(
							designer, frame);
					frame.getGraphPane().add(trellis);
					designer.updateTemplateCode();
				}
			}
			if (c instanceof SelectableCellInterface) {
				designer.updateCellContents((SelectableCellInterface)c);
			}
			designer.getCurrentLayout().invalidate();
			designer.getCurrentLayout().validate();
		}
		else if (computed) {
			// Read before the rebuild so that the customized-layout flag of an old PanelComponent
			// can be copied onto the new one.
			TrellisComponent oldTrellis =
				(TrellisComponent)LayoutFrame.getTrellisPlot(
					designer.getCurrentLayout());
			// Cannot build from graph definition document directory, because
			// graph might contain computed plots. Build from gdd ccontains all
			// dynamic dataset name substituted by user selected data
			designer.workspace.submitComputedPlot(gdd);
			designer.getCurrentLayout().disposeTrellisPlot();
			designer.getCurrentLayout().reset();
			Component c = StatGraphRootParser.parseStatGraph(designer,
					designer.getCurrentLayout().getGraphPane(), gdd, true);
			if (c instanceof SelectableCellInterface) {
				((SelectableCellInterface)c).setSelected(true);
				designer.updateCellContents((SelectableCellInterface)c);
			}
			designer.getCurrentLayout().invalidate();
			designer.getCurrentLayout().validate();
			if (oldTrellis instanceof PanelComponent) {
				TrellisPlot trellis = LayoutFrame.getTrellisPlot(
					designer.getCurrentLayout());
				if (!(trellis instanceof PanelComponent)) {
					return;
				}
				PanelComponent newTrellis = (PanelComponent)trellis;
				// A new PanelComponent object is created, need to preserve
				// the customized panel layout attribute of the old one
				newTrellis.setCustomizedPanelLayout(
						((PanelComponent)oldTrellis).isCustomizedPanelLayout());
			}
		}
		else {
			// In-place update for plain cells. The margins are read before fullUpdate so
			// checkAndUpdate can compare them.
			if (!oc_disposed) {
				Insets inner = oc.getInnerMargin();
				Insets outer = oc.getOuterMargin();
				oc.fullUpdate(changed);
				if (oc.isCommonAxes()) {
					if (gdd.isPanelPlot()) {
						((PanelComponent)oc.getParent()).setRowColumnAxisTypes(oc);
						((PanelComponent)oc.getParent()).build();
					}
					else {
						// if axes are common, reduce layout update / layout listeners
						// registrations
						TrellisComponent parent = (TrellisComponent)oc.getParent();
						// Layout is held off while range listeners are swapped, then turned back
						// on. Column listeners are reinstalled when an X or X2 axis is common or a
						// column range is set; row listeners likewise for Y, Y2 or a row range.
						parent.disableLayout();
						if (oc.isCommonXAxis() || oc.isCommonX2Axis() ||
								parent.columnRange != 0) {
							parent.uninstallColumnRangeListeners();
							parent.installColumnRangeListeners(true, true, true);
						}
						if (oc.isCommonYAxis() || oc.isCommonY2Axis() ||
								parent.rowRange != 0) {
							parent.uninstallRowRangeListeners();
							parent.installRowRangeListeners(true, true, true);
						}
						parent.enableLayout();
					}
					oc.getParent().repaint();
				}
				else {
					oc.checkAndUpdate(outer, inner);
				}
			}
		}
		// Keeps all changes made on the paths that reach this point.
		designer.discardUpdates(false);
	}

  /**
   * Shows the overlay customizer for the chosen plot, or from overlay 0 when none was chosen. OK
   * keeps the edits after dropping invalid values; any other result reverts to the state marked
   * just before the dialog.
   */
  private void invokePlotPropertiesDialog() {


    OverlayCustomizerPanel pacp;
    if (plot != null) {
    	pacp = new OverlayCustomizerPanel(oc, plot,
    			new DesignerPlotCustomizerPanel(oc.getAllOverlays(),
    					oc.getPlotIndex(plot)));
    }
    else {
    	pacp = new OverlayCustomizerPanel(oc, null,
    			new DesignerPlotCustomizerPanel(oc.getAllOverlays(), 0));

    }

    designer.markCurrentState();
    int result = DesignerDialog.showInputDialog(designer, propertiesDialogTitle, pacp);

    boolean discard = true;
    if (result == JOptionPane.OK_OPTION) {
    	discard = false;
    	pacp.discardInvalidValues();
    }
    designer.discardUpdates(discard);
    // The selection is cleared after OK, or after a cancel that left a plot selected.
    if (discard == false || oc.getSelectedPlot() != null) {
    	oc.setSelectedPlot(null);
    }
  }

  /**
   * The local od is a new dialog for this cell and is separate from the field. After OK, when the
   * dialog asks for a resubmit, the graph is rebuilt from the current definition, as in data
   * assignment. Otherwise only the plot selection is cleared.
   */
  private void invokeContentListDialog() {
	  OverlaysDialog od = new OverlaysDialog(oc);
	  designer.markCurrentState();
	  
	  int result = DesignerDialog.showInputDialog(designer, RB.getStringResource("CellContents.txt"), od);
	  
	  boolean discard = result != JOptionPane.OK_OPTION;
      designer.discardUpdates(discard);
      if (!discard) //ok button is hit
      {
		if (od.need2Submit) {
			GraphDefinitionDocument gdd = designer.getCurrentGDD();
			TrellisComponent oldTrellis = (TrellisComponent)LayoutFrame.getTrellisPlot(
					designer.getCurrentLayout());
			// Cannot build from graph definition document directory, because
			// graph might contain computed plots. Build from gdd ccontains all
			// dynamic dataset name substituted by user selected data

			designer.workspace.submitComputedPlot(gdd);
			designer.getCurrentLayout().disposeTrellisPlot();
			designer.getCurrentLayout().reset();
			Component c = StatGraphRootParser.parseStatGraph(designer,
					designer.getCurrentLayout().getGraphPane(), gdd, true);

			if (c instanceof SelectableCellInterface) {
				((SelectableCellInterface)c).setSelected(true);
				designer.updateCellContents((SelectableCellInterface)c);
			}
			designer.getCurrentLayout().invalidate();
			designer.getCurrentLayout().validate();

			// preserve custom panel layout
			if (oldTrellis instanceof PanelComponent) {
				TrellisPlot trellis = LayoutFrame.getTrellisPlot(designer.getCurrentLayout());
				if (!(trellis instanceof PanelComponent)) {
					return;
				}
				PanelComponent newTrellis = (PanelComponent)trellis;
				newTrellis.setCustomizedPanelLayout(
						((PanelComponent)oldTrellis).isCustomizedPanelLayout());
			}
		 }
		 else oc.setSelectedPlot(null);
      }
  }

  /**
   * Title, footnote and global legend go straight to the designer. Every other element saves state
   * first and is dropped at mouseLocation through the current DnDAdapter.
   */
  private void addElement(String name) {
  	if (name.equals("TITLE")) {
  		designer.addTitle();
  	}
	else if (name.equals("FOOTNOTE")) {
  		designer.addFootnote();
		}
 		else if (name.equals("GLOBAL_LEGEND")) {
  		   // The picker is hidden before the legend is added so it is not left showing while
  		   // designer.addLegend runs.
  		   elemDialog.setVisible(false);
       designer.addLegend();
  		}
  		else {
  			designer.saveCurrentState();
  			DnDAdapter dnd = designer.getCurrentDnD();
  			if (name.equals("ENTRY")) {
  				// A new entry or cell header is selected and opened for text editing at once, and
  				// the cell-contents view is refreshed to include it.
  				EntryComponent entry = dnd.entryDropped(mouseLocation);
  				entry.setSelected(true);
  				entry.startTextEditing(true);
  				designer.updateCellContents(entry);
  			}
  			else if (name.equals("CHEADER")) {
  				EntryComponent header = dnd.cellHeaderDropped(mouseLocation);
  				header.setSelected(true);
  				header.startTextEditing(true);
  				designer.updateCellContents(header);
  			}
  			else if (name.equals("DLEGEND")) {
  				dnd.discreteLegendDropped(mouseLocation);
  			}
  			else if (name.equals("GLEGEND")) {
  				dnd.continuousLegendDropped(mouseLocation);
  			}
  			else {
  				elemDialog.setVisible(false);
  				JComponent panel;
  				// For a plot element the drop target is the constructor's panel if set, else the
  				// cell's base component when it has plots, else its first child.
  				if (this.panel != null) {
  					panel = this.panel;
  				}
  				else {
  					if (oc.getPlotCount() > 0) {
  						panel = (JComponent)oc.getBaseComponent();
  					}
  					else {
  						panel = (JComponent)oc.getComp(0);
  					}
  				}
  				dnd.plotComponentDropped(name, mouseLocation, panel);
  				
  				// The graph pane is revalidated so the new plot is laid out before the frame is
  				// refreshed.
  				Container contentPane = designer.getCurrentLayout().getGraphPane();
  				contentPane.invalidate();
  				contentPane.validate();
  				dnd.disposeVariableSelectorDialog();
  				JInternalFrame frame = DnDAdapter.getFrame(contentPane);
  				// Deselects and then reselects the internal frame. JInternalFrame.setSelected can
  				// throw PropertyVetoException, whose message is only printed here.
  				try {
  					frame.setSelected(false);
  					frame.setSelected(true);
  				}
  				catch (Exception ex) {
  					System.out.println(ex.getMessage());
  				}
  			}
  		}
  }
}
