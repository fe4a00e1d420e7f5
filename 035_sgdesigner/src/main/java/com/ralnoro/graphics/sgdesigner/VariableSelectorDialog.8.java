package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.ui.AdvancedCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerContourCustomizerPanel;
import com.ralnoro.text.Message;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * Dialog which allows the user to choose variables and basic options for a plot.
 */
public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener
{
	//================================================//
	//  F I E L D S                                   //
	//================================================//
	/** Labels for the block plot positions. */
	public static String RB_TOP = RB.getStringResource("Top.txt");
	public static String RB_BOTTOM = RB.getStringResource("Bottom.txt");
	/**
	 * The panel for input
	 */
	public DataSelectionPanel dataPanel;

	/**
	 * Written by every PlotVarSelectorPanel constructor, so it holds the element name of the panel
	 * built last.
	 */
	String initialPlotName;

	//================================================//
	//  N O N - S T A T I C   I N N E R   C L A S S E S //
	//================================================//
	public class PlotVarSelectorPanel extends VariableSelectionPanel implements ActionListener {
		protected PlotComponent plot;
		public JComboBox stat = new JComboBox(new String[] {
						RB.getStringResource("Frequency.txt")
				});

		public JComboBox groupDisplay = new JComboBox(gd1);
		public JCheckBox clm;
		public JCheckBox cli;
		public JComboBox contourType = new JComboBox(DesignerContourCustomizerPanel.RB_cTypes);
		public DesignerTextField nameText;
		public JComboBox xAxis;
		public JComboBox yAxis;
		public JPanel moreVarsPanel;
		public JComboBox position;
		protected String plotName;
		JCheckBox useModel;
		JPanel modelNamePanel;
		JComboBox modelNames;
		/**
		 * Maps a role chooser of another plot's panel to the role name ("X" or "Y") in this panel
		 * that should mirror it.
		 */
		public HashMap linkedRoleMap = new HashMap();
		boolean discreteX = false, discreteX2 = false;
		boolean innermarginAllowed = false;
		boolean varChanged = false;
		boolean initVars = false;
		Object[] models;


		public PlotVarSelectorPanel(final DataSelectionPanel dataPanel, PlotComponent plot) {
			this.dataPanel = dataPanel;
			plotName = GraphDefinitionDocument.getPlotName(plot);
			this.plot = plot;
			this.gdd = this.plot.graph.gdd;
			if (plot instanceof BlockComponent) {
				OverlayComponent oc = plot.getOverlayContainer();
				// A justified block always allows an inner margin. A block with justification 0
				// allows one only when the overlay has more than one independent plot and the
				// graph is not a panel plot.
				if (((BlockComponent) plot).getJustification() != 0) {
					innermarginAllowed = true;
				}
				else {
					innermarginAllowed = (oc.getIndependentPlotCount() > 1 && !gdd.isPanelPlot());
				}
				// A missing axis counts as not discrete.
				discreteX = (oc.getXAxis() != null && oc.getXAxis().getType()== 6);
				discreteX2 = (oc.getX2Axis() != null && oc.getX2Axis().getType()== 6);
			}
			initialize();
			VariableSelectorDialog.this.initialPlotName = plot.getElementName();
			// Relies on initialize() having created nameText and modelNamePanel, because both are
			// dereferenced right after it.
			nameText.setValue(VariableSelectorDialog.this.initialPlotName);
			if(!PlotComponent.isFitPlot(plotName) && !PlotComponent.isDensityPlot(plotName)){
				modelNamePanel.setVisible(false);
			}
			else
			{
				OverlayComponent oc = plot.getOverlayContainer();
				ArrayList m = new ArrayList();
				String mn = plot.getModelPlotName();
				// search for model plots in current overlay
				for (int i = 0; i < oc.getPlotCount(); i++) {
					// Fit plots accept any scatter plot in the same overlay as a model. Density
					// plots accept only computed histograms.
					if (PlotComponent.isFitPlot(plotName) && oc.getPlot(i) instanceof ScatterComponent) {
						ScatterComponent scatter = (ScatterComponent) oc.getPlot(i);
						m.add(scatter.getElementName());
					}
					else if (PlotComponent.isDensityPlot(plotName)  && oc.getPlot(i) instanceof HistogramComponent) {
						HistogramComponent histogram = (HistogramComponent) oc.getPlot(i);
						if (histogram.isComputed()) {
              m.add(histogram.getElementName());
            }
					}
				}
        if(m.size() > 0){
					this.setModelNames(m);
					this.modelNames.setModel(new DefaultComboBoxModel(models));
					if (mn != null) {
						// select the model plot and disable the data roles
						useModel.setSelected(true);
						// With a model plot named, every data role chooser of this panel is
						// disabled, because the roles come from the model plot.
						Object[] values = hm.values().toArray();
						for (int i = 0; i < values.length; i++) {
							VI vi = (VI) values[i];
							JComboBox role = vi.getVarChooser();
							role.setEnabled(false);
						}
						this.modelNames.setEnabled(true);
						this.modelNames.setSelectedItem(mn);
					}
					else {
						useModel.setSelected(false);
						this.modelNames.setEnabled(false);
					}
					modelNamePanel.setVisible(true);
					// listen to the role choosers of the model plots
					if (PlotComponent.isDensityPlot(plotName)) {
						// Hooks the X chooser of each computed histogram's panel so that a change
						// there is copied into this panel's X role (see the "Role" branch). Only
						// panels already in dataPanel.varPanels when this constructor runs get a
						// listener.
						for (int i = 0; i < m.size(); i++) {
							for (int j = 0; j < dataPanel.varPanels.size(); j++) {
								Object panel = dataPanel.varPanels.get(j);
								if (panel instanceof PlotVarSelectorPanel) {
									PlotVarSelectorPanel pv = (PlotVarSelectorPanel) panel;
									if (pv.plotName.equals(m.get(i))) {
										VI vi = (VI) pv.hm.get("X");
										JComboBox jc = vi.getVarChooser();
										// add action to the histogram variable
                      linkedRoleMap.put(jc, "X");
                      jc.addActionListener(this);
										break;
									}
								}
							}
						}
					}
          else {
            // Fit plots link both X and Y of each scatter model plot. The inner loop stops at the
            // first panel whose plot name matches.
            for (int i = 0; i < m.size(); i++) {
              for (int j = 0; j < dataPanel.varPanels.size(); j++) {
                Object panel = dataPanel.varPanels.get(j);
                if (panel instanceof PlotVarSelectorPanel) {
                  PlotVarSelectorPanel pv = (PlotVarSelectorPanel) panel;
                  if (pv.plotName.equals(m.get(i))) {
                    VI vi = (VI) pv.hm.get("X");
                    JComboBox jc = vi.getVarChooser();
                      linkedRoleMap.put(jc, "X");
                      jc.addActionListener(this);
                    vi = (VI) pv.hm.get("Y");
                    jc = vi.getVarChooser();
                      linkedRoleMap.put(jc, "Y");
                      jc.addActionListener(this);
                    break;
                  }
                }
              }
            }
          }

        } else {
          modelNamePanel.setVisible(false);
        }
			}
			// Cleared last so that changes fired while the constructor filled in the controls do
			// not count as user edits.
			varChanged = false;
		}

		/**
		 * Copies the dialog choices onto newPlot, or onto this panel's plot when newPlot is null.
		 * Does nothing when both are null.
		 */
		public void setPlotProperties(PlotComponent newPlot) {
			PlotComponent thePlot;
			if (newPlot != null) {
				thePlot = newPlot;
			}
			else {
				thePlot = plot;
			}
			if (thePlot == null) {
				return;
			}
			if (thePlot instanceof BarComponent) {
				if (((BarComponent) thePlot).isComputed()) {
					BarComponent bar = (BarComponent) thePlot;
					if (isRoleDefined("Response")) {
						// Selected index 1 picks the alternate statistic. Any other index,
						// including -1 for no selection, falls to the default.
						switch (stat.getSelectedIndex()) {
							case 1:
								bar.setStatistic(1);
								break;
							default:
								bar.setStatistic(6);
						}

					}
					else {
						switch (stat.getSelectedIndex()) {
							case 1:
								bar.setStatistic(3);
								break;
							default:
								bar.setStatistic(2);
						}

					}
					int type = groupDisplay.getSelectedIndex();

					// The combo index is narrowed to a byte, so -1 becomes (byte) -1.
					bar.setGroupDisplayType((byte)type);

					// A narrower cluster width is used only for the clustered display (index 0)
					// with a Group role. Every other case uses the full width 1.
					if (isRoleDefined("Group") == true && type == 0) { //Cluster
						bar.setClusterWidth(0.85);
					} else {
						bar.setClusterWidth(1);
					}
				}
			}


			if (thePlot instanceof SeriesComponent) {
        SeriesComponent series = (SeriesComponent) thePlot;
        if (series.getType().equalsIgnoreCase("DensityPlot")) {
          // update type for density plot
          Element elem = thePlot.getSyntaxElement();
          if (series.getDensityType().equals("KERNEL")) {
            elem.setAttribute("type", "kernel");
          }
          else {
            elem.setAttribute("type", "normal");
          }
        }
        // A hidden checkbox leaves any existing CLM band and name untouched.
        if (clm.isVisible()) {
					if (clm.isSelected()) {
						// The CLM name is generated only once and reused on later calls.
						if (series.getCLMName() == null) {
              String n = series.graph.gdd.nameGen.get(RB.getStringResource("CLM.txt"));
              series.setCLMName(n);
              series.getSyntaxElement().setAttribute("clm", n);
						}
						if (series.getCLMModelBand() == null) {
							// create the model band
							ModelBandComponent mb = new ModelBandComponent(series.graph);
							mb.setModelBandType(0);
							series.setCLMModelBand(mb);
							mb.setSyntaxElement(gdd.createGTLModelBand(0, series));
              // insert the model band before the first plot of the overlay
							OverlayComponent oc = series.getOverlayContainer();
							// Inserted ahead of the overlay's first plot, so the band precedes
							// every plot in the overlay's syntax. The series itself is in the
							// overlay, so getPlot(0) exists.
							oc.getSyntaxElement().insertBefore(mb.getSyntaxElement(), oc.getPlot(0).getSyntaxElement());
						}
					}
					else {
						//since it's unchecked, need to get rid of the modelname and modelband
						ModelBandComponent mb = series.getCLMModelBand();
						// Band, name and "clm" attribute are removed together, and only when a
						// band exists.
						if (mb != null) {
							OverlayComponent oc = series.getOverlayContainer();
							oc.removePlot(mb);
							series.setCLMModelBand(null);
							series.setCLMName(null);
              series.getSyntaxElement().removeAttribute("clm");
						}
					}
				}
				if (cli.isVisible()) {
					if (cli.isSelected()) {
						if (series.getCLIName() == null) {
              String n = series.graph.gdd.nameGen.get(RB.getStringResource("CLI.txt"));
              series.setCLIName(n);
              series.getSyntaxElement().setAttribute("cli", n);
            }
            if (series.getCLIModelBand() == null) {
              // create the model band
              ModelBandComponent mb = new ModelBandComponent(series.graph);
              mb.setModelBandType(1);
              series.setCLIModelBand(mb);
              mb.setSyntaxElement(gdd.createGTLModelBand(1, series));
              // insert the model band before the first plot of the overlay
              OverlayComponent oc = series.getOverlayContainer();
              oc.getSyntaxElement().insertBefore(mb.getSyntaxElement(), oc.getPlot(0).getSyntaxElement());
            }

					}

					else {
						//since it's unchecked, need to get rid of the modelname and modelband
						ModelBandComponent mb = series.getCLIModelBand();
						if (mb != null) {
							OverlayComponent oc = series.getOverlayContainer();
							oc.removePlot(mb);
							series.setCLIModelBand(null);
							series.setCLIName(null);
              series.getSyntaxElement().removeAttribute("cli");
            }
          }
        }

				if (!series.isComputed()) { // group display applies only to non-computed series
					int type = groupDisplay.getSelectedIndex();
					series.setGroupDisplayType((byte)type);
				}
			}

			if (thePlot instanceof ScatterComponent) {
				int type = groupDisplay.getSelectedIndex();
				((ScatterComponent) thePlot).setGroupDisplayType((byte)type);
			}

			if (thePlot instanceof StepComponent) {
				int type = groupDisplay.getSelectedIndex();
				((StepComponent) thePlot).setGroupDisplayType((byte)type);
			}
			if (thePlot instanceof NeedleComponent) {
				int type = groupDisplay.getSelectedIndex();
				((NeedleComponent) thePlot).setGroupDisplayType((byte)type);
			}
			if (thePlot instanceof BoxComponent) {
				int type = groupDisplay.getSelectedIndex();
				((BoxComponent) thePlot).setGroupDisplayType((byte)type);
				if (isRoleDefined("Group") == true && type == 0) { //Cluster
						((BoxComponent) thePlot).setClusterWidth(0.85);
				} else {
						((BoxComponent) thePlot).setClusterWidth(1);
				}
				// The default width applies only when no boxWidth attribute was set explicitly.
				if( (thePlot.getSyntaxElement() == null) || (!thePlot.getSyntaxElement().hasAttribute("boxWidth")) ){
					((BoxComponent) thePlot).setBoxWidth(0.4); //set default boxwidth
				}
			}

			if (thePlot instanceof ContourComponent) {
				ContourComponent contour = (ContourComponent) thePlot;
				int index = contourType.getSelectedIndex();
				// The combo index is used directly into cTypes, so the combo's entries must stay
				// in the same order as cTypes. Setting the type only when it differs avoids a
				// redundant update.
				String type = DesignerContourCustomizerPanel.cTypes[index];
				if (!type.equalsIgnoreCase(contour.getContourType())) {
					contour.setContourType(type);
				}
			}

			if (thePlot instanceof BlockComponent) {
				BlockComponent block = (BlockComponent) thePlot;
				// Matches against the localized labels. Any other selection gives justification 0.
				if ( ((String) position.getSelectedItem()).equals(VariableSelectorDialog.RB_TOP) ){
						block.setJustification(1);
				}
				else if ( ((String) position.getSelectedItem()).equals(VariableSelectorDialog.RB_BOTTOM) ){
						block.setJustification(2);
				}
				else{
					block.setJustification(0);
				}
			}
			boolean relayout = false;
			if (xAxis != null) {
				String s;
				// Index 0 selects the primary axis, and any other index selects the secondary
				// axis.
				if (xAxis.getSelectedIndex() == 0) {
					s = "X";
        }
				else {
          s = "X2";
        }
				// The layout is refreshed only when the chosen axis name differs, ignoring case,
				// from the overlay's current one.
				relayout = !s.equalsIgnoreCase(thePlot.getOverlay().getXAxis() );
				thePlot.setXAxis(s);
				//Check for model band
				if (thePlot instanceof SeriesComponent) {
					if (((SeriesComponent) thePlot).getCLIModelBand() != null) {
						ModelBandComponent mb = ((SeriesComponent) thePlot).getCLIModelBand();
						// Model bands follow the series onto the same axes.
						mb.setXAxis(s);
					}
					if (((SeriesComponent) thePlot).getCLMModelBand() != null) {
						ModelBandComponent mb = ((SeriesComponent) thePlot).getCLMModelBand();
						mb.setXAxis(s);
					}
				}
			}

			if (yAxis != null) {
				String s;
				if (yAxis.getSelectedIndex() == 0) {
					s = "Y";
        }
				else {
          s = "Y2";
        }
				// Uses |= so that a change on either axis triggers the refresh.
				relayout |= !s.equalsIgnoreCase(thePlot.getOverlay().getYAxis() );
				thePlot.setYAxis(s);
				//Check for model band
				if (thePlot instanceof SeriesComponent) {
					if (((SeriesComponent) thePlot).getCLIModelBand() != null) {
						ModelBandComponent mb = ((SeriesComponent) thePlot).getCLIModelBand();
						mb.setYAxis(s);
					}
					if (((SeriesComponent) thePlot).getCLMModelBand() != null) {
						ModelBandComponent mb = ((SeriesComponent) thePlot).getCLMModelBand();
						mb.setYAxis(s);
					}
				}

			}

			// refresh the layout when an axis assignment changed
			if (relayout) {
				LayoutFrame f = thePlot.graph.designer.getCurrentLayout();
				// Hiding and then showing the layout frame makes it redisplay with the new axis
				// assignment.
				f.setVisible(false);
				f.setVisible(true);
			}

			// An empty or null name keeps the plot's current element name.
			if (nameText != null && nameText.getText() != null && nameText.getText().length() > 0) {
        thePlot.setElementName(nameText.getText());
      }
			// Advanced settings are applied only if the Advanced dialog was opened at least once.
			if (adv != null) {
        adv.setPlotProperties(thePlot);
      }
		}

		/**
		 * Created lazily on the first "Advanced" action and then reused for the life of the panel.
		 */
		AdvancedCustomizerPanel.Advanced adv = null;
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Advanced")) {
				if (adv == null) {
					if (plotName.equals("ELLIPSE")) {
						adv = AdvancedCustomizerPanel.createEllipsePanel(plot);
          }
					else if (plotName.equals("LOESS")) {
            adv = AdvancedCustomizerPanel.createLoessPanel(plot);
          }
					else if (plotName.equals("REGRESSION")) {
            adv = AdvancedCustomizerPanel.createRegressionPanel(plot);
          }
					else if (plotName.equals("PBSPLINE")) {
            adv = AdvancedCustomizerPanel.createPBSplinePanel(plot);
          }
					else if (plotName.equals("BAND")) {
            adv = AdvancedCustomizerPanel.createConnectPanel(plot);
          }
					else if (plotName.equals("SERIES") || plotName.equals("STEP")) {
            adv = AdvancedCustomizerPanel.createConnectAndOffsetPanel(plot);
          }
					else if (plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H")) {
            adv = AdvancedCustomizerPanel.createHistogramPanel(plot);
          }
					else if (plotName.equals("BAR") || plotName.equals("BAR_H")) {
            adv = AdvancedCustomizerPanel.createBarPanel(plot, true);
          }
					else if (plotName.equals("BARERROR") || plotName.equals("BARERROR_H")) {
            adv = AdvancedCustomizerPanel.createBarPanel(plot, false);
          }
					else if (plotName.equals("BOX") || plotName.equals("BOX_H")) {
            adv = AdvancedCustomizerPanel.createBoxPanel(plot, false);
          }
					else if (plotName.equals("SCATTER") || plotName.equals("NEEDLE")
									 || plotName.equals("HREF") || plotName.equals("VREF") || plotName.equals("DROPLINE")) {
            adv = AdvancedCustomizerPanel.createDiscreteOffsetPanel(plot);
          }
				}
				else {
          // On later openings the current values are saved first, and a non-zero dialog result
          // calls reset() below.
          adv.save();
        }

				// the discrete offset is disabled for clustered groups
				boolean enabled = true;
				if(groupDisplay.isVisible() && groupDisplay.getSelectedIndex() == 0 && isRoleDefined("Group"))
					enabled = false;

				adv.setDiscreteOffsetEnabled(enabled);

				String title = Message.format(RB.getStringResource("AdvancedOptionsMSGTITLEHyphen.fmt.txt"), PlotComponent.getPlotDisplayName(plotName));
				int result = DesignerDialog.showInputDialog(VariableSelectorDialog.getFrame(this), /*title=*/title, /*mainComponent=*/adv);

				// Shows the dialog again at most once: the static flag is set back to true after
				// the repeat, which ends the loop. The second result replaces the first.
				while( !AdvancedCustomizerPanel.okayToLooseFocus )
				{
					result = DesignerDialog.showInputDialog(VariableSelectorDialog.getFrame(this), /*title=*/title, /*mainComponent=*/adv);
					AdvancedCustomizerPanel.okayToLooseFocus = true;
				}

				// Result 0 accepts the dialog. Any other result reverts the advanced panel.
				if (result != 0) {
          adv.reset();
        }
				if (groupDisplay.isVisible()) {
					double offset = adv.getDiscreteOffset();
					boolean enable = true;
					// A non-zero offset together with the clustered display disables the Group
					// chooser. While a Group role is defined, the display type is locked.
					if (offset != 0) {
						if (groupDisplay.getSelectedIndex() == 0) {
              enable = false;
            }
						if(isRoleDefined("Group"))
							groupDisplay.setEnabled(false);
						else
							groupDisplay.setEnabled(true);
					}
					else {
						groupDisplay.setEnabled(true);
					}
					VI vi = (VI) hm.get("Group");
					if (vi != null) {
						JComboBox jc = vi.getVarChooser();
						jc.setEnabled(enable);
					}
				}
				return;
			}
			else if (e.getActionCommand().equals("More")) {
				// Snapshot of the extra variables, restored if the dialog is not accepted with
				// result 0.
				HashMap m = new HashMap();
				saveMoreVarsState(m);
				String title = RB.getStringResource("MoreVariablesMSGTITLE.txt");
				int result = DesignerDialog.showInputDialog(VariableSelectorDialog.getFrame(this), title, moreVarsPanel);
				if (result != 0) {
          // restore the saved values
					restoreMoreVarsState(m);
				}
				return;
			}

			else if (e.getActionCommand().equals("Role")) {
				if (modelNamePanel.isVisible() && useModel.isSelected()) {
					// copy the selection to the linked role
					Object src = e.getSource();
					// Choosers not registered in linkedRoleMap are ignored.
					String role = (String) linkedRoleMap.get(src);
					if (role != null) {
						VI vi = (VI) hm.get(role);
						JComboBox jc = vi.getVarChooser();
						jc.setSelectedItem(((JComboBox) src).getSelectedItem());
					}

				}
			}
			else if (e.getSource() == groupDisplay) {
				//if cluster disable group
				double offset = getDiscreteOffset();
				boolean enable = true;
				if (offset != 0 && groupDisplay.getSelectedIndex() == 0) {
          enable = false;
        }
				VI vi = (VI) hm.get("Group");
				if (vi != null) {
					JComboBox jc = vi.getVarChooser();
					jc.setEnabled(enable);
				}
			}

			else if ( (e.getSource() == clm || e.getSource() == cli) && !initVars) {
				varChanged = true;
			}
			// Also runs after the "Role", group display and checkbox branches, since only
			// "Advanced" and "More" return early.
			if ( (plot instanceof BarComponent)
							|| (plot instanceof BoxComponent)
							|| (plot instanceof ScatterComponent)
							|| (plot instanceof SeriesComponent)
							|| (plot instanceof StepComponent)
							|| (plot instanceof NeedleComponent)) {
				if (dataPanel.cancel != null) {
          dataPanel.cancel.setEnabled(true);
        }
				if (!initVars) {
          varChanged = true;
        }
			}
		}

		@Override
		public void updateVarPanels()
		{
			// Does nothing when groupDisplay is null or hidden. Otherwise it applies the same
			// offset and cluster rules as the Advanced handler.
			if(groupDisplay != null)
			if(groupDisplay.isVisible()) {
				// if cluster disable group
				double offset = getDiscreteOffset();
				boolean enable = true;
				if (offset != 0) {
					if (groupDisplay.getSelectedIndex() == 0) {
						enable = false;
					}
					if (isRoleDefined("Group")) {
						groupDisplay.setEnabled(false);
					}
					else {
						groupDisplay.setEnabled(true);
					}
				}
				else {
					groupDisplay.setEnabled(true);
				}
				VI vi = (VI) hm.get("Group");
				if (vi != null) {
					JComboBox jc = vi.getVarChooser();
					jc.setEnabled(enable);
				}
			}
		}

	}


}
