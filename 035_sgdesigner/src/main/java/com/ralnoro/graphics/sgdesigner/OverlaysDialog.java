/*
 * Builds a Swing panel that lets the user reorder and delete the plots and inset components of one
 * OverlayComponent. Three plot lists, one per tab for the center, top-margin and bottom-margin
 * plots, plus one inset component list, are filled from the overlay by the update methods. Each
 * plot list shows its plots in the reverse of the overlay's order. Selection listeners enable the
 * up, down and remove buttons, and actionPerformed handles the action commands of all of them. A
 * move or delete changes the list model, the overlay's plots or Swing children, and the overlay's
 * DOM syntax element together, so their orders stay matched.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OverlaysDialog extends JPanel implements ActionListener {

	OverlaysDialog thisDialog;
	/**
	 * Overlay being edited, read by every listener and update method; actionPerformed replaces it
	 * when a plot deletion leaves another overlay as the designer's last selected cell.
	 */
	OverlayComponent cell;

	JList plotsList;
	JList uiPlotsList;
	JList liPlotsList;
	JList componentsList;

	JTabbedPane jt;

	/**
	 * Index of the selected tab: 0 is center, 1 is top margin, 2 is bottom margin. actionPerformed
	 * uses it to choose the plot list and the overlay index mapping.
	 */
	int tabIndex = 0;

	/**
	 * Set to true, and never reset in this class, when a move swaps a plot with a neighbour that
	 * it names as its model plot, or that names it.
	 */
	public boolean need2Submit = false;

	JButton up;
	JButton up2;
	JButton down;
	JButton down2;
	JButton remove;
	JButton remove2;

	private void updateButtons(JList list) {

	}

	/**
	 * Tells whether a child of the overlay appears in componentsList; composites, title or
	 * footnote entries, entries not inside the overlay and insert labels are left out. It must
	 * keep the same filter as updateComponentListsData, because the component move handlers use it
	 * to find the neighbour that a list row moves past.
	 */
	private static boolean isListedComponent(Component com) {
		if (((Object) com instanceof CompositeComponent)
				|| (EntryComponent.isTitleFootnote(com)))
			return false;
		if (com instanceof EntryComponent) {
			EntryComponent en = (EntryComponent) com;
			if (!en.isInside() || en instanceof InsertLabel)
				return false;
		}
		return true;
	}

	/**
	 * Builds the three plot lists. Each listener sets the shared up, down and remove buttons from
	 * its own list's selection and the matching plot count on the overlay. Up needs a row above,
	 * down a row below, so with 4 center plots row 3 cannot move down and row 0 cannot move up.
	 */
	void createPlotsList() {
		plotsList = new JList();
		plotsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = plotsList.getSelectedIndex();
				up.setEnabled(index > 0);
				down.setEnabled(index >= 0
						&& index < cell.getOverlayPlotCount() - 1);
				// Remove needs a selection and at least one independent plot. The selected row's
				// value is an Object[] whose first element is the plot name, which is looked up on
				// the overlay.
				boolean enable = index >= 0
						&& cell.getIndependentPlotCount() > 0;
				// the last independent plot cannot be removed while margin plots exist
				if (enable
						&& (cell.getIndependentPlotCount() == 1 && cell
								.isIndependentPlot(cell.getNamedPlot((String) ((Object[]) plotsList
										.getSelectedValue())[0]))
						|| cell.isOnlyIndependentPlot(cell
								.getNamedPlot((String) ((Object[]) plotsList
										.getSelectedValue())[0])))
						&& (cell.getTopMarginPlotCount() > 0 || cell
								.getBottomMarginPlotCount() > 0))
					enable = false;
				remove.setEnabled(enable);
			}
		});

		plotsList.setBackground(Color.white);
		plotsList.setBorder(null);
		plotsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// One renderer, 95 pixels wide, is shared by all three plot lists so their rows look the
		// same.
		NameAndPictureListCellRenderer renderer = new NameAndPictureListCellRenderer(
				false);
		renderer.setPreferredSize(new Dimension(95, renderer
				.getPreferredSize().height));
		plotsList.setCellRenderer(renderer);

		uiPlotsList = new JList();

		uiPlotsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = uiPlotsList.getSelectedIndex();
				up.setEnabled(index > 0);
				down.setEnabled(index >= 0
						&& index < cell.getTopMarginPlotCount() - 1);
				remove.setEnabled(index >= 0
						&& cell.getTopMarginPlotCount() > 0);
				// Keeps the Top tab enabled only while top-margin plots exist; the bottom list
				// does the same for tab 2.
				jt.setEnabledAt(1, (cell.getTopMarginPlotCount() > 0));
			}
		});
		uiPlotsList.setCellRenderer(renderer);

		liPlotsList = new JList();

		liPlotsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = liPlotsList.getSelectedIndex();
				up.setEnabled(index > 0);
				down.setEnabled(index >= 0
						&& index < cell.getBottomMarginPlotCount() - 1);
				remove.setEnabled(index >= 0
						&& cell.getBottomMarginPlotCount() > 0);
				jt.setEnabledAt(2, (cell.getBottomMarginPlotCount() > 0));
			}
		});
		liPlotsList.setCellRenderer(renderer);

	}

	void createComponentsList() {
		componentsList = new JList();
		componentsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = componentsList.getSelectedIndex();
				up2.setEnabled(index > 0);
				// The list holds legends and other inset components together, so its row count is
				// the sum of both counts on the overlay.
				int cnt = cell.getCompCount() + cell.getLegendCount();
				down2.setEnabled(index >= 0 && index < cnt - 1);
				remove2.setEnabled(index >= 0 && cnt > 0);
			}
		});
		componentsList.setBackground(Color.white);
		componentsList.setBorder(null);

		NameAndPictureListCellRenderer renderer = new NameAndPictureListCellRenderer(
				false);
		renderer.setPreferredSize(new Dimension(95, renderer
				.getPreferredSize().height));
		componentsList.setCellRenderer(renderer);

	}

	/**
	 * Lays out the plots box with its tabbed lists and button column, then the insets box with its
	 * list and buttons, and fills all four lists. It reads cell throughout, so cell must be set
	 * before this is called.
	 */
	public void initialize() {
		setLayout(new BorderLayout());
		createPlotsList();
		createComponentsList();
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel p1 = new JPanel(new BorderLayout());
		p1.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(RB.getStringResource("Plots.txt")),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		jt = new JTabbedPane();
		JScrollPane jsp = new JScrollPane(plotsList);
		jt.addTab(RB.getStringResource("Center.txt"), jsp);

		jsp = new JScrollPane(uiPlotsList);
		jt.addTab(RB.getStringResource("Top.txt"), jsp);

		jsp = new JScrollPane(liPlotsList);
		jt.addTab(RB.getStringResource("Bottom.txt"), jsp);

		// Changing tabs records the new index for actionPerformed, disables the shared buttons and
		// clears every list's selection, so a button does not act on a row in a hidden tab.
		jt.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
				up.setEnabled(false);
				down.setEnabled(false);
				remove.setEnabled(false);
				plotsList.clearSelection();
				uiPlotsList.clearSelection();
				liPlotsList.clearSelection();
			}
		});

		// Margin tabs start disabled when the overlay has no plots for them.
		jt.setEnabledAt(1, (cell.getTopMarginPlotCount() > 0));
		jt.setEnabledAt(2, (cell.getBottomMarginPlotCount() > 0));

		p1.add(jt);

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));

		// A strut as tall as the first tab's header pushes the buttons down, so they line up with
		// the list below the tabs and not with the tab strip.
		buttons.add(Box.createVerticalStrut((int) jt.getBoundsAt(0).getHeight()));

		up = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Up")));
		up.setToolTipText(RB.getStringResource("MoveUp.txt"));
		down = new HoveredButton(new ImageIcon(
				Resources.getSmallImage("Move Down")));
		down.setToolTipText(RB.getStringResource("MoveDown.txt"));
		remove = new HoveredButton(new ImageIcon(
				Resources.getSmallImage("Remove")));
		remove.setToolTipText(RB.getStringResource("Delete.txt"));
		buttons.add(up);
		buttons.add(down);
		buttons.add(remove);
		// These action commands are the strings actionPerformed compares against; renaming one
		// here needs the same change there.
		up.setActionCommand("Plot Up");
		down.setActionCommand("Plot Down");
		remove.setActionCommand("Plot Removal");
		up.addActionListener(this);
		down.addActionListener(this);
		remove.addActionListener(this);
		// The buttons stay disabled until a list selection enables them.
		up.setEnabled(false);
		down.setEnabled(false);
		remove.setEnabled(false);
		buttons.add(Box.createVerticalGlue());
		buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		p1.add(buttons, BorderLayout.EAST);

		panel.add(p1);
		panel.add(Box.createVerticalStrut(5));

		JPanel p2 = new JPanel(new BorderLayout());
		p2.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(RB.getStringResource("Insets.txt")),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));

		jsp = new JScrollPane(componentsList);
		jsp.setBorder(BorderFactory.createLineBorder(Color.black));
		p2.add(jsp);

		buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
		up2 = new HoveredButton(
				new ImageIcon(Resources.getSmallImage("Move Up")));
		up2.setToolTipText(RB.getStringResource("MoveUp.txt"));
		down2 = new HoveredButton(new ImageIcon(
				Resources.getSmallImage("Move Down")));
		down2.setToolTipText(RB.getStringResource("MoveDown.txt"));
		remove2 = new HoveredButton(new ImageIcon(
				Resources.getSmallImage("Remove")));
		remove2.setToolTipText(RB.getStringResource("Delete.txt"));
		buttons.add(up2);
		buttons.add(down2);
		buttons.add(remove2);
		up2.setEnabled(false);
		down2.setEnabled(false);
		remove2.setEnabled(false);
		up2.setActionCommand("Component Up");
		down2.setActionCommand("Component Down");
		remove2.setActionCommand("Component Removal");
		up2.addActionListener(this);
		down2.addActionListener(this);
		remove2.addActionListener(this);
		buttons.add(Box.createVerticalGlue());
		buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		p2.add(buttons, BorderLayout.EAST);

		panel.add(p2);
		add(panel);

		// We update the lists with their content
		updateListsData();// We update the plots
		updateTopListsData();
		updateBottomListsData();
		updateComponentListsData();
	}

	/**
	 * Rebuilds the top-margin list with rows in the reverse of the overlay's order: with top plots
	 * A, B, C the rows read C, B, A, so row r is margin index cnt - 1 - r. A row is then selected
	 * based on the overlay's selected plot.
	 */
	public void updateTopListsData() {
		// We get an array of plots
		Object[] topPlots = cell.getTopMarginPlots().toArray();
		int cnt = topPlots.length;
		String[] names = new String[cnt];
		ImageIcon[] icons = new ImageIcon[cnt];
		Image image;
		// We retrieve them and put them into our arrays with the icons
		for (int i = 0; i < cnt; i++) {
			image = Resources.getPlotIcon((PlotComponent) topPlots[i]);
			icons[cnt - 1 - i] = new ImageIcon(image);
			String gname = ((PlotComponent) topPlots[i]).getElementName();
			names[cnt - 1 - i] = gname;
		}
		NameAndPictureListModel m = new NameAndPictureListModel(names, icons);
		m.setOverlayContainer(cell);
		uiPlotsList.setModel(m);
		int idx = -1;
		if (cell.getSelectedPlot() != null
				&& ((idx = cell.getTopMarginPlotIndex(cell.getSelectedPlot())) >= 0))
			uiPlotsList.setSelectedIndex(idx);
		else
			uiPlotsList.setSelectedIndex(plotsList.getLastVisibleIndex());

	}

	/**
	 * Same steps as updateTopListsData, applied to the bottom-margin plots and liPlotsList.
	 */
	public void updateBottomListsData() {
		// We get an array of plots
		Object[] BottomPlots = cell.getBottomMarginPlots().toArray();
		int cnt = BottomPlots.length;
		String[] names = new String[cnt];
		ImageIcon[] icons = new ImageIcon[cnt];
		Image image;
		// We retrieve them and put them into our arrays with the icons
		for (int i = 0; i < cnt; i++) {
			image = Resources.getPlotIcon((PlotComponent) BottomPlots[i]);
			icons[cnt - 1 - i] = new ImageIcon(image);
			String gname = ((PlotComponent) BottomPlots[i]).getElementName();
			names[cnt - 1 - i] = gname;
		}
		NameAndPictureListModel m = new NameAndPictureListModel(names, icons);
		m.setOverlayContainer(cell);
		liPlotsList.setModel(m);
		int idx = -1;
		if (cell.getSelectedPlot() != null
				&& ((idx = cell.getBottomMarginPlotIndex(cell.getSelectedPlot())) >= 0))
			liPlotsList.setSelectedIndex(idx);
		else
			liPlotsList.setSelectedIndex(plotsList.getLastVisibleIndex());

	}

	/**
	 * Rebuilds the center list from the overlay plots, reversed as in updateTopListsData, so the
	 * last overlay plot is the first row. setOverlayContainer ties the model to the overlay.
	 */
	public void updateListsData() {
		// We get an array of plots
		Object[] centerPlots = cell.getOverlayPlots().toArray();
		int cnt = centerPlots.length;
		String[] names = new String[cnt];
		ImageIcon[] icons = new ImageIcon[cnt];
		Image image;
		// We retrieve them and put them into our arrays with the icons
		for (int i = 0; i < cnt; i++) {
			image = Resources.getPlotIcon((PlotComponent) centerPlots[i]);
			icons[cnt - 1 - i] = new ImageIcon(image);
			String gname = ((PlotComponent) centerPlots[i]).getElementName();
			names[cnt - 1 - i] = gname;
		}

		NameAndPictureListModel m = new NameAndPictureListModel(names, icons);
		m.setOverlayContainer(cell);
		plotsList.setModel(m);
		int o_idx = -1;
		if (cell.getSelectedPlot() != null
				&& (o_idx = cell.getOverlayPlotIndex(cell.getSelectedPlot())) >= 0)
			plotsList.setSelectedIndex(o_idx);
		else
			plotsList.setSelectedIndex(plotsList.getLastVisibleIndex());
	}
	
	/**
	 * Rebuilds the inset list in container order, not reversed, so row order follows the overlay's
	 * child index, which is also its Swing z-order. The arrays are sized from the legend and
	 * component counts. They are filled only for children that pass the same filter as
	 * isListedComponent.
	 */
	public void updateComponentListsData() {
		// We get the number of inset components
		int cnt = cell.getLegendCount() + cell.getCompCount();
		String[] names = new String[cnt];
		ImageIcon[] icons = new ImageIcon[cnt];
		Image image;
		int idx = 0;
		// We retrieve them and put them into our arrays with the icons
		for (int i = 0; i < cell.getComponentCount(); i++) {
			Component com = cell.getComponent(i);
			if (((Object) com instanceof CompositeComponent)
					|| (EntryComponent.isTitleFootnote(com)))
				continue;
			if (com instanceof EntryComponent) {
				EntryComponent en = (EntryComponent) com;
				if (!en.isInside() || en instanceof InsertLabel)
					continue;
			}
			image = Resources.getCompIcon(cell.getComponent(i));
			icons[idx] = new ImageIcon(image);
			String gname = ((GTLElementInterface) cell.getComponent(i))
					.getElementName();
			names[idx] = gname;
			idx++;
		}

		// When nothing is listed, the model gets zero-length arrays, which gives an empty list.
		if (idx == 0) {
			names = new String[0];
			icons = new ImageIcon[0];
		}
		NameAndPictureListModel m2 = new NameAndPictureListModel(names, icons);
		m2.setOverlayContainer(cell);
		componentsList.setModel(m2);
	}

	/**
	 * 
	 * Implemented the handler of actionEvents.
	 * 
	 */
	public void actionPerformed(ActionEvent e) {

		// Dispatches the button action commands. Every handler reads the selected row of a list,
		// and the list listeners require a selection before they enable a button. Plot commands
		// read from the list of the current tab.
		SGDesigner designer = cell.graph.designer;

		OverlayComponent oc = cell;

		String cmd = e.getActionCommand();

		if (cmd.equals("Close"))
			setVisible(false);
		else if (cmd.equals("Plot Removal")) {

			String plotName;
			if (tabIndex == 0)
				plotName = (String) ((Object[]) plotsList.getSelectedValue())[0];
			else if (tabIndex == 1)
				plotName = (String) ((Object[]) uiPlotsList.getSelectedValue())[0];
			else
				plotName = (String) ((Object[]) liPlotsList.getSelectedValue())[0];
			PlotComponent plot = oc.getNamedPlot(plotName);

			// Dependents and the outer margin are captured before deletion, so they describe the
			// overlay as it was.
			ArrayList dep = oc.getDependentPlots(plot);

			Insets old_insets = oc.getOuterMargin();

			// First delete plot
			oc.deletePlot(plot);

			// When the deleted plot is computed or had dependents, and the designer's last
			// selected cell is an overlay, the dialog switches its target to that overlay.
			if ((PlotComponent.isComputedPlot(plot) || (dep != null && dep
					.size() > 0))
					&& designer.lastSelectedCell instanceof OverlayComponent)
				oc = cell = (OverlayComponent) designer.lastSelectedCell;

			// update the content of the list
			if (tabIndex == 0) {
				// Only the current tab's list is rebuilt. Its selection is then cleared, so no
				// button stays enabled for a row that is gone.
				updateListsData();
				plotsList.clearSelection();
			} else if (tabIndex == 1) {
				updateTopListsData();
				uiPlotsList.clearSelection();
			} else if (tabIndex == 2) {
				updateBottomListsData();
				liPlotsList.clearSelection();
			}

			if (oc.isCommonAxes()) {
				((TrellisComponent) oc.getParent()).resetExternalAxesTitle();
				((TrellisComponent) oc.getParent()).redraw();
			} else if (oc.getParent() != null) {
				// Without common axes, the trellis is laid out again only when the margin change
				// could misalign neighbouring cells. With more than one column, the top or bottom
				// must shift by more than 2 pixels; with more than one row, the left or right
				// must. For example, a top margin going from 10 to 13 differs by 3 and marks the
				// trellis dirty, while 10 to 12 does not.
				Insets new_insets = oc.getOuterMargin();
				TrellisComponent trellis = (TrellisComponent) oc.getParent();
				TrellisLayout tl = (TrellisLayout) trellis.getLayout();
				boolean dirty = false;
				if (tl.getGridColumns() > 1)
					dirty = Math.abs(old_insets.top - new_insets.top) > 2
							|| Math.abs(old_insets.bottom - new_insets.bottom) > 2;
				if (!dirty && tl.getGridRows() > 1)
					dirty = Math.abs(old_insets.left - new_insets.left) > 2
							|| Math.abs(old_insets.right - new_insets.right) > 2;
				if (dirty) {
					trellis.setDirty();
					trellis.invalidate();
					trellis.validate();
					trellis.redraw();
				}
			}

			// The inset list is rebuilt as well, because the target overlay may have changed
			// above.
			updateComponentListsData();
		} else if (cmd.equals("Component Removal")) {

			// Removes the component from both the Swing container and the overlay's syntax
			// element, when one exists. The designer's template code is then updated and the
			// overlay is revalidated and repainted.
			String cmpName = (String) ((Object[]) componentsList.getSelectedValue())[0];
			JComponent component = (JComponent) oc.getNamedComponent(cmpName);
			oc.remove(component);
			if (oc.getSyntaxElement() != null)
				oc.getSyntaxElement().removeChild(
						((GTLElementInterface) component).getSyntaxElement());
			designer.updateTemplateCode();
			oc.invalidate();
			oc.validate();
			oc.setDirty();
			oc.repaint();
			updateComponentListsData();
			componentsList.clearSelection();
		} else if (cmd.equals("Plot Down")) {
			String plotName;
			if (tabIndex == 0)
				plotName = (String) ((Object[]) plotsList.getSelectedValue())[0];
			else if (tabIndex == 1)
				plotName = (String) ((Object[]) uiPlotsList.getSelectedValue())[0];
			else
				plotName = (String) ((Object[]) liPlotsList.getSelectedValue())[0];
			PlotComponent plot = oc.getNamedPlot(plotName);
			// For a panel, moves apply to the panel's prototype overlay. The plot is replaced by
			// the prototype's plot with the same name, compared ignoring case; if none matches,
			// the original plot object is kept.
			boolean panelPlot = (oc.getParent() instanceof PanelComponent);
			if (panelPlot) {
				OverlayComponent oc1 = ((PanelComponent) oc.getParent()).getPrototypeComponent();
				for (int i = 0; i < oc1.getPlotCount(); i++)
					if (oc1.getPlot(i).getElementName().equalsIgnoreCase(
							plot.getElementName())) {
						plot = oc1.getPlot(i);
						break;
					}
				oc = oc1;
			}

			// We retrieve the node inside our overlay and its corresponding
			// place in our plot list
			// We retrieve the index inside our list
			// We retrieve the corresponding diagramIndex of the plot
			// We remove the plot from the overlay
			// We re-add it with a higher value
			int rIndex, index, plotIndex, plotIndex2;
			NodeList nl;
			Element layout, node1, refNode1;
			NameAndPictureListModel listModel;
			Object obj;
			switch (tabIndex) {
			case 0:
				// Down moves the row one step toward the end of the list, which is one step
				// earlier in overlay order because the list is reversed. Example with 3 center
				// plots: row 0 gives index 2, and the neighbour is overlay plot 1.
				rIndex = plotsList.getSelectedIndex();
				index = plotsList.getModel().getSize() - 1 - rIndex;
				// we get the element inside the syntax tree
				layout = oc.getSyntaxElement();
				node1 = plot.getSyntaxElement();
				refNode1 = oc.getOverlayPlot(index - 1).getSyntaxElement();
				// In the syntax tree, the plot's element is moved in front of the neighbour's
				// element, which matches its new place before that plot.
				layout.removeChild(node1);
				layout.insertBefore(node1, refNode1);
				listModel = (NameAndPictureListModel) plotsList.getModel();

				obj = listModel.elementAt(rIndex);

				// Both plot indexes are mapped before anything is removed, so they refer to the
				// old order. The plot is then removed from its place and re-added at the
				// neighbour's old plot index, and the list row is moved to match.
				plotIndex = oc.overlayPlotIndex2PlotIndex(index);
				plotIndex2 = oc.overlayPlotIndex2PlotIndex(index - 1);
				listModel.remove(rIndex);
				oc.removePlot(plotIndex, false, false);
				listModel.add(rIndex + 1, obj);
				oc.addPlot(plot, plotIndex2);
				plotsList.setSelectedIndex(rIndex + 1);
				
				// After the swap, the neighbour sits at the moving plot's former plot index. A
				// model plot link between the two, in either direction, sets need2Submit.
				PlotComponent plot2 = oc.getPlot(plotIndex);
				if (plot.getElementName().equals(plot2.getModelPlotName())
						|| plot2.getElementName().equals(plot.getModelPlotName())) {
					need2Submit = true;
				}

				oc.redraw();
				break;
			case 1:
				rIndex = uiPlotsList.getSelectedIndex();
				index = uiPlotsList.getModel().getSize() - 1 - rIndex;
				// we get the element inside the syntax tree
				layout = oc.getSyntaxElement();
				// Top-margin plots sit under the InnerMargin element whose align attribute is top,
				// compared ignoring case. If none is found, the overlay's own element is used.
				nl = layout.getElementsByTagName("InnerMargin");
				for (int i = 0; i < nl.getLength(); i++)
					if (((Element) nl.item(i)).getAttribute("align")
							.equalsIgnoreCase("top")) {
						layout = (Element) nl.item(i);
						break;
					}
				node1 = plot.getSyntaxElement();
				refNode1 = oc.getTopMarginPlot(index - 1).getSyntaxElement();
				layout.removeChild(node1);
				layout.insertBefore(node1, refNode1);
				listModel = (NameAndPictureListModel) uiPlotsList.getModel();

				obj = listModel.elementAt(rIndex);

				plotIndex = oc.topMarginPlotIndex2PlotIndex(index);
				plotIndex2 = oc.topMarginPlotIndex2PlotIndex(index - 1);
				listModel.remove(rIndex);
				oc.removePlot(plotIndex, false, false);
				listModel.add(rIndex + 1, obj);
				oc.addPlot(plot, plotIndex2);
				uiPlotsList.setSelectedIndex(rIndex + 1);
				// Margin moves call fullUpdate, while center moves only redraw.
				oc.fullUpdate();
				break;
			case 2:
				rIndex = liPlotsList.getSelectedIndex();
				index = liPlotsList.getModel().getSize() - 1 - rIndex;
				// we get the element inside the syntax tree
				layout = oc.getSyntaxElement();
				nl = layout.getElementsByTagName("InnerMargin");
				for (int i = 0; i < nl.getLength(); i++)
					if (((Element) nl.item(i)).getAttribute("align")
							.equalsIgnoreCase("bottom")) {
						layout = (Element) nl.item(i);
						break;
					}
				node1 = plot.getSyntaxElement();
				// Same steps as the top margin, using the bottom InnerMargin element and
				// bottom-margin indexes.
				refNode1 = oc.getBottomMarginPlot(index - 1).getSyntaxElement();
				layout.removeChild(node1);
				layout.insertBefore(node1, refNode1);
				listModel = (NameAndPictureListModel) liPlotsList.getModel();

				obj = listModel.elementAt(rIndex);

				plotIndex = oc.bottomMarginPlotIndex2PlotIndex(index);
				plotIndex2 = oc.bottomMarginPlotIndex2PlotIndex(index - 1);
				listModel.remove(rIndex);
				oc.removePlot(plotIndex, false, false);
				listModel.add(rIndex + 1, obj);
				oc.addPlot(plot, plotIndex2);
				liPlotsList.setSelectedIndex(rIndex + 1);
				oc.fullUpdate();
				break;
			}
			// Orders are refreshed after any plot move. With common axes, the trellis's external
			// axis titles are also reset.
			oc.updateOrders(true);

			if (oc.isCommonAxes())
				((TrellisComponent) oc.getParent()).resetExternalAxesTitle();
		} else if (cmd.equals("Plot Up")) {

			String plotName;
			if (tabIndex == 0)
				plotName = (String) ((Object[]) plotsList.getSelectedValue())[0];
			else if (tabIndex == 1)
				plotName = (String) ((Object[]) uiPlotsList.getSelectedValue())[0];
			else
				plotName = (String) ((Object[]) liPlotsList.getSelectedValue())[0];
			PlotComponent plot = oc.getNamedPlot(plotName);
			boolean panelPlot = (oc.getParent() instanceof PanelComponent);
			if (panelPlot) {
				OverlayComponent oc1 = ((PanelComponent) oc.getParent()).getPrototypeComponent();
				for (int i = 0; i < oc1.getPlotCount(); i++)
					if (oc1.getPlot(i).getElementName().equalsIgnoreCase(
							plot.getElementName())) {
						plot = oc1.getPlot(i);
						break;
					}
				oc = oc1;
			}

			// We retrieve the node inside our overlay and its corresponding
			// place in our plot list
			// We retrieve the index inside our list
			// We retrieve the corresponding diagram Index of the plot
			NodeList nl;
			int rIndex, index, plotIndex, plotIndex2;
			Element layout, node1, refNode1;
			NameAndPictureListModel listModel;
			Object obj;
			switch (tabIndex) {
			case 0:
				rIndex = plotsList.getSelectedIndex();
				// Up moves the row one step toward the start of the list, which is one step later
				// in overlay order. With 3 plots, row 2 gives index 0, and the neighbour is
				// overlay plot 1.
				index = plotsList.getModel().getSize() - 1 - rIndex;
				// we get the element inside the syntax tree
				layout = oc.getSyntaxElement();
				node1 = plot.getSyntaxElement();

				refNode1 = oc.getOverlayPlot(index + 1).getSyntaxElement();
				// Here the neighbour's element is moved in front of the plot's element, which
				// gives the same swap as moving the plot after it.
				layout.removeChild(refNode1);
				layout.insertBefore(refNode1, node1);
				listModel = (NameAndPictureListModel) plotsList.getModel();

				obj = listModel.elementAt(rIndex);
				// As for Down, the indexes are taken before removal, and the plot is re-added at
				// the neighbour's plot index.
				plotIndex = oc.overlayPlotIndex2PlotIndex(index);
				plotIndex2 = oc.overlayPlotIndex2PlotIndex(index + 1);
				listModel.remove(rIndex);
				oc.removePlot(plotIndex, false, false);
				listModel.add(rIndex - 1, obj);
				oc.addPlot(plot, plotIndex2);
				plotsList.setSelectedIndex(rIndex - 1);
				
				PlotComponent plot2 = oc.getPlot(plotIndex);
				if (plot.getElementName().equals(plot2.getModelPlotName())
						|| plot2.getElementName().equals(plot.getModelPlotName())) {
					need2Submit = true;
				}
				
				oc.redraw();
				break;
			case 1:
				rIndex = uiPlotsList.getSelectedIndex();
				index = uiPlotsList.getModel().getSize() - 1 - rIndex;
				// we get the element inside the syntax tree
				layout = oc.getSyntaxElement();
				nl = layout.getElementsByTagName("InnerMargin");
				for (int i = 0; i < nl.getLength(); i++)
					if (((Element) nl.item(i)).getAttribute("align")
							.equalsIgnoreCase("top")) {
						layout = (Element) nl.item(i);
						break;
					}
				node1 = plot.getSyntaxElement();
				// Top-margin case: the neighbour is the top-margin plot at index + 1, inside the
				// top InnerMargin element.
				refNode1 = oc.getTopMarginPlot(index + 1).getSyntaxElement();
				layout.removeChild(refNode1);
				layout.insertBefore(refNode1, node1);
				listModel = (NameAndPictureListModel) uiPlotsList.getModel();
				obj = listModel.elementAt(rIndex);
				plotIndex = oc.topMarginPlotIndex2PlotIndex(index);
				plotIndex2 = oc.topMarginPlotIndex2PlotIndex(index + 1);
				listModel.remove(rIndex);
				oc.removePlot(plotIndex, false, false);
				listModel.add(rIndex - 1, obj);
				oc.addPlot(plot, plotIndex2);
				uiPlotsList.setSelectedIndex(rIndex - 1);
				oc.fullUpdate();
				break;
			case 2:
				rIndex = liPlotsList.getSelectedIndex();
				index = liPlotsList.getModel().getSize() - 1 - rIndex;
				// we get the element inside the syntax tree
				layout = oc.getSyntaxElement();
				nl = layout.getElementsByTagName("InnerMargin");
				for (int i = 0; i < nl.getLength(); i++)
					if (((Element) nl.item(i)).getAttribute("align")
							.equalsIgnoreCase("bottom")) {
						layout = (Element) nl.item(i);
						break;
					}
				node1 = plot.getSyntaxElement();
				// Bottom-margin case: the neighbour is the bottom-margin plot at index + 1, inside
				// the bottom InnerMargin element.
				refNode1 = oc.getBottomMarginPlot(index + 1).getSyntaxElement();
				layout.removeChild(refNode1);
				layout.insertBefore(refNode1, node1);
				listModel = (NameAndPictureListModel) liPlotsList.getModel();

				obj = listModel.elementAt(rIndex);
				plotIndex = oc.bottomMarginPlotIndex2PlotIndex(index);
				plotIndex2 = oc.bottomMarginPlotIndex2PlotIndex(index + 1);
				listModel.remove(rIndex);
				oc.removePlot(plotIndex, false, false);
				listModel.add(rIndex - 1, obj);
				oc.addPlot(plot, plotIndex2);
				liPlotsList.setSelectedIndex(rIndex - 1);
				oc.fullUpdate();
				break;
			}
			oc.updateOrders(true);

			if (oc.isCommonAxes())
				((TrellisComponent) oc.getParent()).resetExternalAxesTitle();
		} else if (cmd.equals("Component Down")) {
			String comName = (String) ((Object[]) componentsList.getSelectedValue())[0];
			GTLElementInterface com = oc.getNamedComponent(comName);

			// List rows and container z-orders differ because some components are skipped in the
			// list. The neighbour is therefore the next listed component by z-order.
			int zOrder = oc.getComponentZOrder((Component) com);
			Element layout = oc.getSyntaxElement();
			Element comElem = com.getSyntaxElement();
			int next = zOrder + 1;
			// Walks forward past children the list hides, such as titles or insert labels, until a
			// listed neighbour is reached.
			while (!isListedComponent(oc.getComponent(next)))
				next++;
			Element refElem = ((GTLElementInterface) oc.getComponent(next))
					.getSyntaxElement();
			layout.removeChild(comElem);
			layout.insertBefore(comElem, refElem);

			// The list row is swapped with the next row by removing its entry and re-adding it one
			// place later.
			int rIndex = componentsList.getSelectedIndex();

			NameAndPictureListModel listModel = (NameAndPictureListModel) (componentsList
					.getModel());

			Object obj = listModel.elementAt(rIndex);
			listModel.remove(rIndex);
			listModel.add(rIndex + 1, obj);

			// The Swing z-order, the syntax tree and the list row are all moved past the
			// neighbour, so the three orders stay in step.
			oc.setComponentZOrder((Component) com, next);
			componentsList.setSelectedIndex(rIndex + 1);
			oc.redraw();
			oc.updateOrders(false);

		} else if (cmd.equals("Component Up")) {
			String comName = (String) ((Object[]) componentsList.getSelectedValue())[0];
			GTLElementInterface com = oc.getNamedComponent(comName);

			// Up mirrors Down. It walks backward past hidden children to the previous listed one
			// and moves that neighbour's element in front of the component's element. It then
			// moves the row and the z-order one place earlier.
			int zOrder = oc.getComponentZOrder((Component) com);
			Element layout = oc.getSyntaxElement();
			Element comElem = com.getSyntaxElement();
			int prev = zOrder - 1;
			while (!isListedComponent(oc.getComponent(prev)))
				prev--;
			Element refElem = ((GTLElementInterface) oc.getComponent(prev))
					.getSyntaxElement();
			layout.removeChild(refElem);
			layout.insertBefore(refElem, comElem);

			int rIndex = componentsList.getSelectedIndex();

			NameAndPictureListModel listModel = (NameAndPictureListModel) (componentsList
					.getModel());

			Object obj = listModel.elementAt(rIndex);
			listModel.remove(rIndex);
			listModel.add(rIndex - 1, obj);

			oc.setComponentZOrder((Component) com, prev);
			componentsList.setSelectedIndex(rIndex - 1);
			oc.redraw();
			oc.updateOrders(false);

		}
	}

	/**
	 * Takes the overlay to edit and clears its selected plot, so the update methods use their
	 * fallback selection. It then builds the panel and sets a preferred size of 240 by 360.
	 */
	public OverlaysDialog(OverlayComponent oc)
	{
		super();
		thisDialog = this;
		cell = oc;
		cell.setSelectedPlot(null);
		initialize();
		setPreferredSize(new Dimension(240, 360));
	}

}
