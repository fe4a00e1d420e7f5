package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.ui.AdvancedCustomizerPanel;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.HashMap;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class VariableSelectorDialog extends JDialog  implements ElementNames,
ActionListener {

	public PlotVarSelectorPanel varPanel;
	public OverlayVariableSelectorPanel overlayVarPanel;
	public DataSelectionPanel dataPanel;

	/***************************************************************************
	 * A nested class for the variable selector panel for a (single) plot.
	 */
	public class PlotVarSelectorPanel extends VariableSelectionPanel implements
	ActionListener {

		protected PlotComponent plot;

		DefaultComboBoxModel stat1 = new DefaultComboBoxModel(
				new String[] { RB.getStringResource("Frequency.txt"),
				RB.getStringResource("Percent.txt") });

		DefaultComboBoxModel stat2 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Sum.txt"),
				RB.getStringResource("Mean.txt") });


		DefaultComboBoxModel gd2 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Cluster.txt"),
				RB.getStringResource("Overlay.txt") });

		/**
		 * Shows only Frequency until variableChanged installs stat1 or stat2.
		 */
		public JComboBox stat = new JComboBox(new String[] { RB
				.getStringResource("Frequency.txt") });

		public JComboBox groupDisplay = new JComboBox(gd1);

		/** Name of the plot. */
		protected String plotName;

		JCheckBox useModel;
		JPanel modelNamePanel;
		JComboBox modelNames;
	
		boolean varChanged = false;
    boolean initVars = false;
    
    AdvancedCustomizerPanel.Advanced adv = null;

    /**
     * If gdd is set, the data set counts as the same only when gdd is empty. Otherwise all overlay
     * plot panels must report equal "library.dataset" strings. With no such panels the result is
     * true.
     */
    protected boolean isSameDataSet() {
      if (varPanel != null && varPanel.gdd != null) {
        return (varPanel.gdd.isEmpty());
      }
      if (overlayVarPanel != null) {
        String dataset=null;
        for (int i=0; i< overlayVarPanel.overlayPanels.length; i++) {
          if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel) {
           if (dataset == null)
              dataset = ((PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).getDataSet();
           else {
              // String concatenation never yields null, so equals cannot throw here even if
              // library or dataset is null.
              String dataset2 = ((PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).getDataSet();
              if ( !dataset2.equals(dataset) ) 
                 return (false);
          }
         }   
        }
      }  
      return true;
    }
		@Override
		protected void variableChanged() {

			// plotName must be set before this runs, because a null name throws. A bar plot with
			// Response offers Sum and Mean, and one without offers Frequency and Percent.
			if (plotName.equals("BAR") || plotName.equals("BAR_H")) {

				if (isRoleDefined("Response")) {
					stat.setModel(stat2);
				} else {
					stat.setModel(stat1);
				}

			} else if (plotName.equals("SCATTER") || plotName.equals("NEEDLE") || plotName.equals("STEP") || plotName.equals("SERIES")) {

			} else if (plotName.equals("BOX") || plotName.equals("BOX_H")) {
				groupDisplay.setModel(gd2);
			}

			if (overlayVarPanel != null)
				overlayVarPanel.repaint();
			
			// Changes made while initVars is true, during setup, are not marked as user changes.
			if (!initVars)
			 varChanged = true;
		}

		public boolean isVarChanged() {
			// A change in either variable set counts.
			return (varChanged || dualVarChanged);
		}
		
		public String getLibraryName() {
			return dataPanel.library;
		}

		public void selectDataset(String lib, String ds) {
			dataPanel.selectDataset(lib, ds);
		}

		public String getDataSet() {
			return dataPanel.library + "." + dataPanel.dataset;
		}

		public String getDatasetName() {
			return dataPanel.dataset;
		}

		@Override
		protected void initAllRoles(ResultSet rs) {
			//Table design is different than normal roles
			if (plotName!= null && plotName.equals("Table"))
				return;
			super.initAllRoles(rs);
			
			boolean enable = true;
			double offset = getDiscreteOffset();
			
			// With a nonzero discrete offset, the first group display entry and the Group role
			// exclude each other. Selecting the first entry disables the Group chooser, and a
			// defined Group disables groupDisplay. With offset 0, groupDisplay stays enabled. When
			// groupDisplay is hidden, enable stays true.
			if (groupDisplay.isVisible()) {
				if (offset != 0) {
					if (groupDisplay.getSelectedIndex() == 0)
						enable = false;

					if (isRoleDefined("Group")) {
						groupDisplay.setEnabled(false);
					} else {
						groupDisplay.setEnabled(true);
					}
				} else {
					groupDisplay.setEnabled(true);
				}
			}
			
			VI vi = (VI) hm.get("Group");
			
			if (vi != null) 
				vi.getVarChooser().setEnabled(enable);

		}
		
		double getDiscreteOffset() {
			
			double offset = 0;

			// A non-null adv takes precedence over the plot. With neither, or with a plot name not
			// listed here, the offset is 0.
			if (adv == null) {
				if (plot != null) {
						// Each cast assumes plot is the component class that matches plotName. A
						// mismatch throws ClassCastException.
						if (plotName.equals("SERIES")) {
						if (((SeriesComponent)plot).isDiscreteOffsetSupported()) {
						  offset =((SeriesComponent)plot).getDiscreteOffset();
							}
						} else if (plotName.equals("STEP")) {
								offset = ((StepComponent)plot).getDiscreteOffset();
							
				      
						} else if (plotName.equals("NEEDLE")) {
								offset = ((NeedleComponent)plot).getDiscreteOffset();
							
							
						}
						else if (plotName.equals("SCATTER")) {
								offset = ((ScatterComponent)plot).getDiscreteOffset();
							
							
						}
						else if (plotName.equals("BAR") || plotName.equals("BAR_H")) {
								offset = ((BarComponent)plot).getDiscreteOffset();
							
							
						}
						else if (plotName.equals("BOX") || plotName.equals("BOX_H")) {
								offset = ((BoxComponent)plot).getDiscreteOffset();
							
							
						}

					
				}
				
			}
			else {
				offset = adv.getDiscreteOffset();
			}
			
			return offset;
		}

		/**
		 * Check if all required roles are specified in this role panel. Each
		 * plot type has one or more required variable roles.
		 * 
		 * @return true if all required roles are defined
		 */
		@Override
		boolean requiredFilled() {

			int type;
			if (plotName == null) {
				// Return true for null because null means no plot is defined;
				return true;
			}

			boolean filled = false;
			// Panel and DataLattice are checked before modelNamePanel is read, so they never
			// depend on it.
			if (plotName.equals("Panel")) {

				filled = isRoleDefined("Class 1") || isRoleDefined("Class 2") || isRoleDefined("Column") || isRoleDefined("Row");
				return filled;
			} else if (plotName.equals("DataLattice")) {
				filled = isRoleDefined("Column") || isRoleDefined("Row");
				return filled;				
			}											
			
			// modelNamePanel must be non-null here. When a model is chosen, the role checks are
			// skipped and the roles count as filled.
			if (modelNamePanel.isVisible() && modelNames != null && useModel != null && useModel.isSelected())
			return true;

			type = GraphDefinitionDocument.getPlotEnum(plotName);

			// Type codes with no case leave filled false. These cases must stay in step with the
			// required roles that createVarPanel builds.
			switch (type) {

			case 0:
			case 1:
			case 2:
			case 21:
			case 22:
			case 8:
			case 3:
			case 20:
			case 24:
				filled = isRoleDefined("X") && isRoleDefined("Y");
				break;
			case 6:
			case 29:
				filled = isRoleDefined("Y");
				break;
			case 4:
				filled = isRoleDefined("X") && isRoleDefined("Y")
				&& isRoleDefined("XOrigin")
				&& isRoleDefined("YOrigin");
				break;
			case 5:
				filled = isRoleDefined("X") && isRoleDefined("Limit Upper")
				&& isRoleDefined("Limit Lower");
				break;
			case 7:
			case 11:
			case 30:
			case 31:
				filled = isRoleDefined("X");
				break;
			case 9:
			case 12:
			case 14:
				filled = isRoleDefined("X") && isRoleDefined("Y")
				&& isRoleDefined("Z");
				break;

			case 10:
			case 28:
				// For BAR and BAR_H only Category is required, because Response is added as
				// optional there. Other plots in this group need both roles.
				if (plotName.equals("BAR") || plotName.equals("BAR_H")) {
					filled = isRoleDefined("Category");
				} else {
					filled = isRoleDefined("Category")
					&& isRoleDefined("Response");
				}
				break;

			case 18:
				filled = isRoleDefined("Category") && isRoleDefined("Response");
				break;
			case 23:
				filled = isRoleDefined("X") && isRoleDefined("Block");
				break;
			case 25:
				filled = isRoleDefined("Y") && isRoleDefined("Statistic");
				break;
			case 32:
				filled = isRoleDefined("X") && isRoleDefined("Block") && isRoleDefined("Group");
				break;
			}

			return filled;
		}

		@Override
		boolean hasValidVariableRoles() {
			if (plotName == null) {
				// Cannot return true right away. The role panel must be there
				return false;
			}
			
			if (plotName.equals("Panel") || plotName.equals("DataLattice")) return true;
			
			// A selected model makes the variable roles invalid, the reverse of requiredFilled.
			if (modelNamePanel.isVisible() && modelNames != null && useModel != null && useModel.isSelected())
			return false;

			// Types 13, 15, 16 and 17 are never valid. Every other code, including unknown ones,
			// is valid.
			int type = GraphDefinitionDocument.getPlotEnum(plotName);
			switch (type) {
			case 15:
			case 16:
			case 17:
			case 13:
				return(false);
			default:
				return (true);

			}
			
		}

		@Override
		protected JPanel createVarPanel() {

			JPanel panel = new VerticalPanel();

			// A null plot name gives an empty panel with no More panel.
			if (plotName == null)
				return panel;

			CRD crd = null;
			boolean groupWarning = false;
			if (plot != null) {
				crd = plot.getCRD();
				groupWarning = plot.isResetRequired("Group");
			}

			int type = GraphDefinitionDocument.getPlotEnum(plotName);
			switch (type) {
			case 0:
				panel.add(createRole("X", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Y", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Data Label", false));
				break;

			case 4:
				panel.add(createRole("X", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Y", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("XOrigin", true, 1, true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("YOrigin", true, 1, true));

				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));
				break;

			case 10:
			case 28:
				panel.add(createRole("Category", true, !(plotName.equals("BAR") || plotName.equals("BAR_H"))));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				if (plotName.equals("BAR") || plotName.equals("BAR_H")) {
					panel.add(createRole("Response", false, 1));
					panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
					panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));
					panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
					panel.add(createRole("URL", false, 2));
				} else {
					panel.add(createRole("Response", true, 1));
					panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
					panel.add(createRole("Error Upper", false, 1));
					panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
					panel.add(createRole("Error Lower", false, 1));
				}

				break;

			case 6:
			case 29:
				panel.add(createRole("X", false));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				panel.add(createRole("Y", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));
				
				break;

			case 5:
				panel.add(createRole("X", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				panel.add(createRole("Limit Upper", true, 1, true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				panel.add(createRole("Limit Lower", true, 1, true));

				break;

			case 8:
			case 20:
			case 21:
			case 22:
			case 24:
				panel.add(createRole("X", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				panel.add(createRole("Y", true, 1));

				break;

			case 9:
			case 12:
			case 14:
				panel.add(createRole("X", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				panel.add(createRole("Y", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

				panel.add(createRole("Z", true, 1));

				break;

			case 1:
				panel.add(createRole("X", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Y", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));

				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Curve Label", false, 0, false));

				// Links the Group and Curve Label choosers.
				connectComboBoxes((VI) hm.get("Group"), (VI) hm.get("Curve Label"));
				break;

			case 2:
				panel.add(createRole("X", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Y", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Curve Label", false, 0, false));

				connectComboBoxes((VI) hm.get("Group"), (VI) hm.get("Curve Label"));
				break;

			case 3:
				panel.add(createRole("X", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Y", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", false, 0, false, SGDesigner.maxGroupLevels, groupWarning));
				
				break;

			case 7:
			case 11:
			case 30:
			case 31:
				panel.add(createRole("X", true, 1));
				break;

			case 18:
				panel.add(createRole("Category", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Response", true, 1));

				break;
			case 23:
				panel.add(createRole("X", true, true, false));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Block", true));
				break;

			case 32:
				panel.add(createRole("X", true, true, false));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Block", true));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Group", true, true, false));
				break;

			case 25:
				panel.add(createRole("Y", true, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Statistic", true, 2));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("X", false));
				break;

			}
			
	    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

			// Every plot type, including unlisted codes, gets the More panel.
			panel.add(createMorePanel());
			
			VI vi = (VI) hm.get("Group");
			
			if (vi != null) {
			vi.getVarChooser().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// This listener acts only while groupDisplay is hidden. It applies the same
					// offset rule as initAllRoles, but only to groupDisplay.
					if (groupDisplay != null && !groupDisplay.isVisible()) {
						boolean enable = true;
						double offset = getDiscreteOffset();
  					if (offset != 0) {
							if (groupDisplay.getSelectedIndex() == 0)
								enable = false;

							if (isRoleDefined("Group")) {
								groupDisplay.setEnabled(false);

							} else {
								groupDisplay.setEnabled(true);
							}
						} else {
							groupDisplay.setEnabled(true);
						}
					}
				}
			});
	}

			return panel;
		}
		
		protected JPanel createMoreVarsPanel() {
			JPanel panel = new VerticalPanel();

			if (plotName == null)
				return panel;

			CRD crd = null;
			if (plot != null) {
				crd = plot.getCRD();
			}

			int lw = labelSize.width;
			int lh = labelSize.height;
			int ww = widgetSize.width;
			int wh = widgetSize.height;
			int ls = labels.size();
			int ws = widgets.size();
			int type = GraphDefinitionDocument.getPlotEnum(plotName);
			switch (type) {
			case 0:
				panel.add(createRole("Y Error Upper", false, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Y Error Lower", false, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("X Error Upper", false, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("X Error Lower", false, 1));
				break;
			case 2:
				panel.add(createRole("Error Upper", false, 1));
				panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
				panel.add(createRole("Error Lower", false, 1));
				break;

			}

			// Size the newly added labels and widgets, then restore the shared sizes
			if (labels.size() > ls) {
				// Every label added here gets the same fixed preferred and maximum size. The
				// shared labelSize and widgetSize are then put back to their saved values, so
				// these extra roles leave the main panel's sizing unchanged.
				Dimension ps = new Dimension(labelSize.width, labelSize.height);
				JComponent c;
				// Walking down from the end lets labels.remove(i) drop each new entry without
				// shifting the ones still to visit. With ls = 4 and two roles added, indices 5 and
				// then 4 are sized and removed, so the list is back to 4 entries.
				for (int i = labels.size() - 1; i >= ls; i--) {
					c = (JComponent) labels.get(i);
					c.setPreferredSize(ps);
					c.setMaximumSize(ps);
					labels.remove(i);
				}
				labelSize.width = lw;
				labelSize.height = lh;
				ps = new Dimension(widgetSize.width, widgetSize.height);
				// Widgets are trimmed only inside the labels check, so they are resized only when
				// labels also grew.
				for (int i = widgets.size() - 1; i >= ws; i--) {
					c = (JComponent) widgets.get(i);
					c.setPreferredSize(ps);
					c.setMaximumSize(ps);
					widgets.remove(i);
				}
				widgetSize.width = ww;
				widgetSize.height = wh;
			}

			// Pads only the top and left edges.
			panel.setBorder(new EmptyBorder(GapSpecs.COMP_GAP,
					GapSpecs.COMP_GAP, 0, 0));

			return panel;
		}

		private String getRoleState(String roleName) {
			
			String str = getRoleVar(roleName);
			// An unset role is stored as OPTIONAL rather than null.
			if (str == null) {
				str = OPTIONAL;
			}
			return str;
		}

		
		/**
		 * Stores the state of the additional variable roles in the given map.
		 */
		private void saveMoreVarsState(HashMap values) {
			int type = GraphDefinitionDocument.getPlotEnum(plotName);
			switch (type) {
				case 0:
					values.put("Y Error Upper", getRoleState("Y Error Upper"));
					values.put("Y Error Lower", getRoleState("Y Error Lower"));
					values.put("X Error Upper", getRoleState("X Error Upper"));
					values.put("X Error Lower", getRoleState("X Error Lower"));
					break;
				case 2:
					values.put("Error Upper", getRoleState("Error Upper"));
					values.put("Error Lower", getRoleState("Error Lower"));
					break;
			}
		}

	}
			
}
