/*
 * Carries out the menu commands for a designer component (an entry, legend or axis) that sits
 * either inside an overlay or directly on a trellis plot. actionPerformed chooses its path by the
 * command text. Any command containing "Properties" opens a customizer dialog, and "Manage Legend"
 * edits which plots a discrete legend covers. "Row" and "Column" move axes inside the trellis, and
 * any other command deletes the component. Each edit records designer state first, then changes
 * both the Swing component and its DOM syntax element, and regenerates the template code.
 * setComponent retargets the listener, so one instance can serve whichever component is current.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GlobalLegendDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerAxisCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerLegendCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.EntryCustomizerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.w3c.dom.Element;

public class ComponentActionListener implements ActionListener {

	/**
	 * The component every command acts on; whether its parent is an overlay or a trellis decides
	 * which path is taken.
	 */
	JComponent component;
	StatGraphContext graph;

	public ComponentActionListener(JComponent component, StatGraphContext graph) {

		this.component = component;
		this.graph = graph;

	}

	/**
	 * Replaces the target; later commands act on the new component.
	 */
	public void setComponent(JComponent component) {

		this.component = component;
	}

	public void actionPerformed(ActionEvent e) {

		// oc is null when the component does not sit inside an overlay, for example when it sits
		// directly on a trellis; several branches below depend on this.
		OverlayComponent oc = (component.getParent() instanceof OverlayComponent) ? (OverlayComponent) component.getParent() : null;

		// Uses indexOf, so any command text that contains "Properties" opens a dialog.
		if (e.getActionCommand().indexOf("Properties") >= 0) { //$NON-NLS-1$
			invokeComponentPropertiesDialog(oc, component);
		} else if (e.getActionCommand().equals("Manage Legend")) { //$NON-NLS-1$
			DiscreteLegendComponent legend = (DiscreteLegendComponent) component;
			TrellisPlot trellis = null;
			ArrayList plots;
			// Inside an overlay, only that overlay's plots that support discrete legends are
			// offered; otherwise every plot of the current layout's trellis is offered.
			if (oc != null) {
				plots = new ArrayList();
				for (int i = 0; i < oc.getPlotCount(); i++)
					if (oc.getPlot(i).isDiscreteLegendSupported()) {
						plots.add(oc.getPlot(i));
					}
			} else {
				LayoutFrame frame = graph.designer.getCurrentLayout();
				trellis = LayoutFrame.getTrellisPlot(frame);
				plots = DiscreteLegendComponent.getAllPlots(trellis);
			}
			GlobalLegendDialog gld = new GlobalLegendDialog(graph.designer, plots, legend);
			// Marks state so that discardUpdates below can roll back; a dialog result of 0 means
			// the user accepted.
			graph.designer.markCurrentState();
			int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("LegendContents.txt"), gld); //$NON-NLS-1$
			if (result == 0) {
				// Null selected overlays means nothing is kept in the legend, so the legend is
				// deleted instead of rebuilt.
				if (gld.getSelectedOverlays() != null) {
					gld.endEditing();
					// Clears the old entries, rebuilds them from the chosen plots, then writes the
					// chosen graph names as a name list into the legend's syntax element.
					legend.removeAll();
					legend.resolveReferences(gld.getSelectedPlots());
					Element elem = legend.getSyntaxElement();
					String[] graphs = gld.getSelectedGraphNames();
					GTMLDocument.addNameListElement(graph.gdd.getDOM(), elem, "GraphNames", "Value", graphs); //$NON-NLS-1$
					if (oc != null)
						oc.fullUpdate();
				} else {
					Element elem = legend.getSyntaxElement();
					Element parent = (Element) elem.getParentNode();
					parent.removeChild(elem);
					if (oc != null) {
						oc.removeComponent(component);
						oc.setDirty();
					} else {
						// Outside an overlay, the element that held the legend is detached from
						// its own parent as well.
						parent.getParentNode().removeChild(parent);
						// map the legend's outside position to a grid border side
						int pos;
						switch (legend.getOutsidePosition()) {
						case 1:
							pos = 1;
							break;
						case 3:
							pos = 4;
							break;
						case 7:
							pos = 2;
							break;
						default:
							pos = 3;
							break;
						}
						// The mapped side selects the border annotation list holding the legend;
						// outside position 3 gives side 4, 7 gives 2, 1 gives 1, and any other
						// value gives 3.
						ArrayList sidebars = trellis.getGridBorderAnnotation(pos);
						sidebars.remove(component);
						trellis.remove(component);
					}
				}
				graph.designer.getCurrentLayout().updateLayout();
				if (trellis != null)
					trellis.repaint();

				graph.designer.updateTemplateCode();
			}
			// Passes true when the dialog was not accepted, reverting to the state marked before
			// it opened.
			graph.designer.discardUpdates(result != 0);
		} else {
			// The component sits directly on a trellis; each case here ends with the return below,
			// so the overlay code further down is never reached.
			if ((oc == null) && component.getParent() instanceof TrellisPlot) {
				TrellisPlot trellis = (TrellisPlot) component.getParent();
				// "Row" passes 2 and "Column" passes 1; both return early, skipping the
				// revalidation at the end of this block.
				if (e.getActionCommand().equalsIgnoreCase("Row")) { //$NON-NLS-1$
					graph.designer.saveCurrentState();
					((TrellisComponent) trellis).internalizeAxes(graph, (byte) 2);
					return;
				} else if (e.getActionCommand().equalsIgnoreCase("Column")) {
					graph.designer.saveCurrentState();
					((TrellisComponent) trellis).internalizeAxes(graph, (byte) 1);
					return;
				} else if (component instanceof EntryComponent) {
					graph.designer.saveCurrentState();
					EntryComponent entry = (EntryComponent) component;
					// Marks the whole trellis dirty so the area left by the removed entry is
					// repainted.
					RepaintManager.currentManager(trellis).markCompletelyDirty(trellis);
					entry.dispose();
					// Type 1 entries are removed as titles and every other type as footnotes; the
					// syntax element is then detached from the DOM.
					if (entry.getType() == 1) {
						trellis.removeTitle(entry);
					} else {
						trellis.removeFootnote(entry);
					}
					entry.getSyntaxElement().getParentNode().removeChild(entry.getSyntaxElement());
					entry.graph.designer.updateTemplateCode();
				} else if (component instanceof DiscreteLegendComponent) {
					graph.designer.saveCurrentState();
					Element elem = ((DiscreteLegendComponent) component).getSyntaxElement();
					Element sidebar = (Element) elem.getParentNode();
					sidebar.removeChild(elem);
					sidebar.getParentNode().removeChild(sidebar);
					// Uses the same position-to-side mapping as the Manage Legend path, e.g.
					// position 7 maps to side 2.
					int pos;
					switch (((DiscreteLegendComponent) component).getOutsidePosition()) {
					case 1:
						pos = 1;
						break;
					case 3:
						pos = 4;
						break;
					case 7:
						pos = 2;
						break;
					default:
						pos = 3;
						break;
					}
					ArrayList sidebars = trellis.getGridBorderAnnotation(pos);
					sidebars.remove(component);
					trellis.remove(component);
					((DiscreteLegendComponent) component).graph.designer.updateTemplateCode();
					((DiscreteLegendComponent) component).dispose();
				} else if (component instanceof ContinuousLegendComponent) {
					graph.designer.saveCurrentState();
					// Same removal as for discrete legends, except the legend is not disposed
					// afterwards.
					Element elem = ((ContinuousLegendComponent) component).getSyntaxElement();
					Element sidebar = (Element) elem.getParentNode();
					sidebar.removeChild(elem);
					sidebar.getParentNode().removeChild(sidebar);
					int pos;
					switch (((ContinuousLegendComponent) component).getOutsidePosition()) {
					case 1:
						pos = 1;
						break;
					case 3:
						pos = 4;
						break;
					case 7:
						pos = 2;
						break;
					default:
						pos = 3;
						break;
					}
					ArrayList sidebars = trellis.getGridBorderAnnotation(pos);
					sidebars.remove(component);
					trellis.remove(component);
					((ContinuousLegendComponent) component).graph.designer.updateTemplateCode();
				}
				// Relays out the trellis after the child was removed.
				trellis.invalidate();
				trellis.validate();

				return;
			}

			// Set when an outside entry was removed from the sidebars; the enclosing trellis then
			// relays out instead of the overlay only being repainted.
			boolean trellisUpdate = false;

			// From here on the code uses oc, the overlay holding the component. Inside legends are
			// removed as plain components, and outside ones through removeLegend.
			if (component instanceof DiscreteLegendComponent) {
				graph.designer.saveCurrentState();
				DiscreteLegendComponent dlc = (DiscreteLegendComponent) component;
				if (dlc.isInside())
					oc.removeComponent(component);
				else
					oc.removeLegend(component);

			} else if (component instanceof ContinuousLegendComponent) {
				graph.designer.saveCurrentState();
				ContinuousLegendComponent clc = (ContinuousLegendComponent) component;
				if (clc.isInside())
					oc.removeComponent(component);
				else
					oc.removeLegend(component);
			} else {
				graph.designer.saveCurrentState();
				if (component instanceof EntryComponent && !((EntryComponent) component).isInside()) {
					oc.removeSidebar(component);
					((EntryComponent) component).dispose();
					trellisUpdate = true;
				}
				oc.remove(component);
			}

			// When the overlay has a syntax element, the component's own element is detached from
			// it so the template no longer contains it.
			if (oc.getSyntaxElement() != null) {
				graph.designer.saveCurrentState();
				oc.getSyntaxElement().removeChild(((GTLElementInterface) component).getSyntaxElement());
			}
			oc.graph.designer.updateTemplateCode();

			oc.invalidate();
			oc.validate();
			oc.setDirty();
			if (trellisUpdate) {
				// The overlay's parent is treated as a TrellisComponent; its layout is enabled and
				// it is redrawn to account for the removed sidebar.
				TrellisComponent tc = (TrellisComponent) oc.getParent();
				tc.enableLayout();
				tc.redraw();
			} else
				oc.repaint();
		}
	}

	/**
	 * Chooses the dialog by runtime type; a component of any other type gets no dialog.
	 */
	private void invokeComponentPropertiesDialog(OverlayComponent oc, JComponent component) {
		if (component instanceof EntryComponent)
			invokeEntryPropertiesDialog(oc, (EntryComponent) component);
		else if (component instanceof DiscreteLegendComponent)
			invokeDiscreteLegendPropertiesDialog(oc, (DiscreteLegendComponent) component);
		else if (component instanceof ContinuousLegendComponent)
			invokeContinuousLegendPropertiesDialog(oc, (ContinuousLegendComponent) component);
		else if (component instanceof ExternalAxis) {
			invokeExternalAxisPropertiesDialog((ExternalAxis) component);
		}
	}

	private void invokeDiscreteLegendPropertiesDialog(OverlayComponent oc, DiscreteLegendComponent legend) {
		legend.graph.designer.markCurrentState();
		int result = DesignerDialog.showInputDialog(legend.graph.designer, RB.getStringResource("LegendProperties.txt"), //$NON-NLS-1$
				new DesignerLegendCustomizerPanel(legend, legend.getParent() != oc));
		legend.graph.designer.discardUpdates(result != 0);

	}

	private void invokeContinuousLegendPropertiesDialog(OverlayComponent oc, ContinuousLegendComponent legend) {
		legend.graph.designer.markCurrentState();
		int result = DesignerDialog.showInputDialog(legend.graph.designer, RB.getStringResource("LegendProperties.txt"), //$NON-NLS-1$
				new DesignerLegendCustomizerPanel(legend, true));
		legend.graph.designer.discardUpdates(result != 0);
	}

	private void invokeEntryPropertiesDialog(OverlayComponent oc, EntryComponent entry) {
		// When the entry sits on a trellis, the trellis layout is disabled while the dialog is
		// open and enabled again once it closes.
		if (entry.getParent() instanceof TrellisPlot) {
			((TrellisPlot) entry.getParent()).disableLayout();
		}
		entry.graph.designer.markCurrentState();
		int result = DesignerDialog.showInputDialog(entry.graph.designer, RB.getStringResource("TextProperties.txt"), //$NON-NLS-1$
				new EntryCustomizerPanel(entry));
		entry.graph.designer.discardUpdates(result != 0);
		if (entry.getParent() instanceof TrellisPlot) {
			((TrellisPlot) entry.getParent()).enableLayout();
		}
	}

	private void invokeExternalAxisPropertiesDialog(ExternalAxis axis) {
		axis.graph.designer.markCurrentState();
		DesignerAxisCustomizerPanel axisPanel = new DesignerAxisCustomizerPanel(axis);
		int result = DesignerDialog.showInputDialog(axis.graph.designer, RB.getStringResource("AxisProperties.txt"), axisPanel); //$NON-NLS-1$
		// Changes are discarded unless the dialog was accepted; when it is accepted, the panel's
		// invalid values are dropped before the updates are kept.
		boolean discard = true;
		if (result == 0) {
			discard = false;
			axisPanel.discardInvalidValues();
		}
		axis.graph.designer.discardUpdates(discard);
	}
}
