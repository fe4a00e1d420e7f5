package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerContourCustomizerPanel;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for choosing the variables and options of a plot. It also serves as the ActionListener
 * for the option combos built in the inner panel.
 */
public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener {

	public static String RB_TOP = RB.getStringResource("Top.txt");
	public static String RB_BOTTOM = RB.getStringResource("Bottom.txt");
	public static String RB_CENTER = RB.getStringResource("Center.txt");

	public ClassSelectorPanel classPanel;
	public DataSelectionPanel dataPanel;
	String initialPlotName;

	/**
	 * Panel that lists the role variables and per-plot options of one plot type. initialize() must
	 * run before setPlotName(), because setPlotName() uses advanced, modelNames and
	 * groupDisplayLabel without null checks.
	 */
	public class PlotVarSelectorPanel extends VariableSelectionPanel implements ActionListener {

		protected PlotComponent plot;

		DefaultComboBoxModel stat1 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Frequency.txt"),
				RB.getStringResource("Percent.txt")
		});
		DefaultComboBoxModel stat2 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Sum.txt"),
				RB.getStringResource("Mean.txt")
		});
		
		/**
		 * Used for bar plots.
		 */
		DefaultComboBoxModel gd1 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Cluster.txt"),
				RB.getStringResource("Stack.txt")
		});
		/**
		 * Used for box plots and scatter-style plots.
		 */
		DefaultComboBoxModel gd2 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Cluster.txt"),
				RB.getStringResource("Overlay.txt")
		});		
		
		public JPanel statPanel; 
		public JPanel groupDisplayPanel;
		/**
		 * Starts with only the Frequency entry. stat1 and stat2 are separate models.
		 */
		public JComboBox stat = new JComboBox(new String[] {
			RB.getStringResource("Frequency.txt")				
		});
		public JComboBox groupDisplay = new JComboBox(gd1);
		public JLabel statLabel; 
		public JLabel groupDisplayLabel;

		// gen model band elements
		public JPanel modelBandPanel;
		public JLabel modelBandLabel; 
		public JPanel modelBandButtonPanel;
		public JCheckBox clm;
		public JCheckBox cli;
		public JPanel contourTypePanel;
		public JLabel contourTypeLabel; 
		public JComboBox contourType = new JComboBox(DesignerContourCustomizerPanel.RB_cTypes);

		
    	public JPanel namePanel;
    	public JLabel nameTextLabel;
    	public DesignerTextField nameText;
    	
    	public JComboBox xAxis;
    	public JComboBox yAxis;
    	public JPanel axesPanel;
    	
    	// advanced options elements
    	public JPanel advancedPanel;    	
    	public JButton advanced;

    	// more vars panel
    	public JPanel morePanel; 
    	public JPanel moreVarsPanel;
    	public JButton more;
        
        public JPanel positionPanel;
        public JComboBox position;
        public JLabel positionLabel;
        
        protected String plotName;
        
        JCheckBox useModel;
        JPanel modelNamePanel;
        JComboBox modelNames;

        public HashMap linkedRoleMap = new HashMap();
        
        boolean discreteX = false;
        boolean discreteX2 = false;
        boolean innermarginAllowed = false;
        /**
         * Set only by the model checkbox listener, and only outside initialize().
         */
        boolean varChanged = false;
		boolean initVars = false;
        
        Object[] models;
        
		public PlotComponent getPlot() {
            return plot;
        }
        
        /**
         * Showing the model row counts as a change. Otherwise the result follows the data panel's
         * cancel button, and is false when that button doesn't exist.
         */
        public boolean isChanged() {
        	if(modelNamePanel!=null && modelNamePanel.isVisible() && useModel!=null && useModel.isVisible()) return true;
        	return (dataPanel.cancel!=null)?dataPanel.cancel.isEnabled(): false;
        }
        
 
        /**
         * The map argument is ignored. Only the graph's document is taken, and the class panel is
         * reset against it.
         */
        public void setPlotMap(PlotComponent plot, HashMap map) {
            this.plot = plot;
            gdd = plot.graph.gdd;
            if(VariableSelectorDialog.this.classPanel!=null) {
                VariableSelectorDialog.this.classPanel.gdd = gdd;
                VariableSelectorDialog.this.classPanel.setDefaultValues();
            }
        }
        
		public void setDataLatticeMap(HashMap map, GraphDefinitionDocument gdd) {
			this.gdd = gdd;
            if(VariableSelectorDialog.this.classPanel!=null) {
                VariableSelectorDialog.this.classPanel.gdd = gdd;
                VariableSelectorDialog.this.classPanel.setDefaultValues();
            }
		}
        
        /**
         * A null list clears the models. Otherwise the names are copied into an array, so later
         * edits to the list are not seen.
         */
        public void setModelNames(ArrayList names) {
        	if(names==null) models = null;
        	else models = names.toArray();
        }
        
        /**
         * Null when there are no models or when the "fit existing plot" box is unchecked.
         */
        public String getSelectedModelName() {
        	if(models==null) return null;
        	if(useModel!=null && useModel.isSelected()) return (String)modelNames.getSelectedItem();
        	return null;
        }
        
        public void setDiscreteX(boolean disX, boolean disX2) {
        	discreteX = disX;
        	discreteX2 = disX2;
        }
        
        public void setInnerMarginAllowed(boolean allow) {
        	innermarginAllowed  = allow;
        }
    	
        
        /**
         * Rebuilds the panel for a new plot type. Old role rows are cleared before the new var
         * panel is added, so choosers from the previous type don't survive.
         */
        public void setPlotName(String name, GraphDefinitionDocument gdd) {
        	
        	plotName = name;             	
        	this.gdd = gdd;
    		
    		// The name field starts with the document's unique name for this plot type, not the
    		// raw type name.
    		VariableSelectorDialog.this.initialPlotName = gdd.getUniquePlotName(plotName);
        	
    		nameText.setValue(VariableSelectorDialog.this.initialPlotName);
    		
            hm.clear();
            rolesPanel.removeAll();
            
            hideAxes(isPanel());
            // The name row is hidden only when the plot itself is "Panel". A plot added to an
            // existing panel keeps its name field, but its axes are disabled.
            hideName(isPanel() && plotName.equals("Panel"));

            hideOverlayPosition(!plotName.equals("BLOCK") && !plotName.equals("GROUP_BLOCK"));
            hideStats(!plotName.equals("BAR") && !plotName.equals("BAR_H"));
            hideModelBand(!plotName.equals("REGRESSION") && !plotName.equals("LOESS") && !plotName.equals("PBSPLINE") );
            hideContourType(!plotName.equals("CONTOUR"));    
            
            setDefaultGroupDisplay(plotName);
            
            // Recomputed on every call, so the button's state always matches the current plot
            // type.
            advanced.setEnabled(plotName.equals("LOESS") || plotName.equals("REGRESSION") || plotName.equals("PBSPLINE") 
            		|| plotName.equals("ELLIPSE")  || plotName.equals("SCATTER") || plotName.equals("NEEDLE") || plotName.equals("SERIES")             		
            		|| plotName.equals("STEP") || plotName.equals("BAND") || plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H")
            		|| plotName.equals("BAR") || plotName.equals("BAR_H")
            		|| plotName.equals("BARERROR") || plotName.equals("BARERROR_H")
            		|| plotName.equals("BOX") || plotName.equals("BOX_H")
            );
          
            rolesPanel.add(createVarPanel());
            setDefaultValues();
        
            // The model row appears only for fit or density plots that have a model list. A
            // non-null but empty list still shows the row, with an empty combo. The listener then
            // keeps the role choosers enabled.
            if((PlotComponent.isFitPlot(name) || PlotComponent.isDensityPlot(name)) && models!=null) {
               modelNames.setModel(new DefaultComboBoxModel(models));
               modelNames.setEnabled(true);
               modelNamePanel.setVisible(true);
            }
            else {
            	modelNames.setModel(new DefaultComboBoxModel());
            	modelNamePanel.setVisible(false);
            }
            
            // Setting false and then true makes sure the change listener sees at least one change,
            // even if the box was already selected. That re-runs the enable/disable pass over the
            // rebuilt role choosers. Because initVars is false here, this also sets varChanged.
            if(useModel!=null) {
            	useModel.setSelected(false);
            	useModel.setSelected(true);
            }
        
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);    
        }

        /**
         * initVars stays true for the whole setup, so listener activity here does not mark the
         * panel as changed.
         */
        public void initialize() {
        	
        	initVars = true;

            dataPanel.addVarPanel(this);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            modelNamePanel = new VerticalPanel();
            JPanel px = new JPanel();
			useModel = new JCheckBox(RB.getStringResource("Fitanexistingplot.txt"));
            useModel.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent e) {
            		JCheckBox jc = (JCheckBox)e.getSource();
            		// Role choosers are locked only while fitting an existing plot and there is at
            		// least one model to pick. Otherwise they are re-enabled and the model combo
            		// is disabled.
            		if(jc.isSelected()  && (modelNames.getModel()).getSize()>0) {
	            		Object[] values = hm.values().toArray();
	                    int i;
	                    for (i = 0; i < values.length; i++) {
	                    	VI vi = (VI) values[i];
		                    JComboBox role = vi.getVarChooser();
		                    role.setEnabled(false);
		                }
	                    modelNames.setEnabled(true);
            		}
            		else {
	            		Object[] values = hm.values().toArray();
	                    int i;
	                    for (i = 0; i < values.length; i++) {
	                    	VI vi = (VI) values[i];
		                    JComboBox role = vi.getVarChooser();
		                    role.setEnabled(true);
		                }
	                    modelNames.setEnabled(false);
	            	}
            		dataPanel.updateButtons();
            		// Changes fired during initialize() are not counted as user edits.
            		if(!initVars) varChanged = true;
            	}
            });
            // Capping the checkbox at its preferred size makes BoxLayout give the spare width to
            // the glue instead of stretching the checkbox.
            Dimension ps = useModel.getPreferredSize();
            px.setLayout(new BoxLayout(px, BoxLayout.X_AXIS));
            px.add(useModel);
            useModel.setBorder(null);
            useModel.setMaximumSize(ps);
            px.add(Box.createHorizontalGlue());
            modelNamePanel.add(px);
            
            modelNamePanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
            
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            JLabel plotLabel = new JLabel(RB.getStringResource("PlotColon.txt"));
            labels.add(plotLabel);        
            ps = plotLabel.getPreferredSize();
            // labelSize grows to the largest label, so all label columns can be given one width.
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
	           	 
            modelNames = new JComboBox();
            // The prototype fixes the combo's preferred width to about 16 characters, whatever the
            // model names are.
            modelNames.setPrototypeDisplayValue("ABCDEFGHIJKLMNOP");
            ps = modelNames.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(modelNames);
            p.add(plotLabel);
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            p.add(modelNames);
            p.add(Box.createHorizontalGlue());
            modelNamePanel.add(p);
            
            modelNamePanel.setBorder(BorderFactory.createEmptyBorder(0, 2*GapSpecs.MARGIN, GapSpecs.COMP_GAP, 0));
            add(modelNamePanel);
            // Hidden until setPlotName() finds a fit or density plot with models.
            modelNamePanel.setVisible(false);
        	
        	
            rolesPanel = new VerticalPanel();
            rolesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("Variables.txt")), GapSpecs.tabBorder));
            rolesPanel.add(createVarPanel());
            add(rolesPanel);

            
            JPanel panel = new VerticalPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP, 2*GapSpecs.MARGIN, GapSpecs.MARGIN, 0));
            panel.add(createPositionPanel());
            panel.add(createStatPanel());
            panel.add(createGroupDisplayPanel());
            panel.add(createModelBandPanel());
            panel.add(createContourTypePanel());
            panel.add(createNamePanel());
            panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
            panel.add(createAxesPanel());
            panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));            
            panel.add(createAdvancedPanel());
            add(panel);
            
            // With no plot type yet, every option row stays visible. setPlotName() applies its own
            // hiding later.
            if(plotName!=null) {
                if(!plotName.equals("BLOCK") && !plotName.equals("GROUP_BLOCK"))
             	   hideOverlayPosition(true);
                if(!plotName.equals("BAR") && !plotName.equals("BAR_H"))
              	   hideStats(true);
                if(!plotName.equals("LOESS") && !plotName.equals("REGRESSION") && !plotName.equals("PBSPLINE"))
                	hideModelBand(true);
                if(!plotName.equals("CONTOUR"))
                	hideContourType(true);
                if(!plotName.equals("BAR") && !plotName.equals("BAR_H") && !plotName.equals("SCATTER") && !plotName.equals("SERIES") && !plotName.equals("BOX") && !plotName.equals("BOX_H") && !plotName.equals("NEEDLE") && !plotName.equals("STEP") && !plotName.equals("DROPLINE"))
                	hideGroupDisplay(true);
                                      
                if(!plotName.equals("LOESS") && !plotName.equals("REGRESSION") && !plotName.equals("PBSPLINE") && !plotName.equals("ELLIPSE") && !plotName.equals("SERIES") && !plotName.equals("STEP") && !plotName.equals("BAND") && !plotName.equals("HISTOGRAM") && !plotName.equals("HISTOGRAM_H") && !plotName.equals("BAR") && !plotName.equals("BAR_H") && !plotName.equals("BARERROR") && !plotName.equals("BARERROR_H") && !plotName.equals("SCATTER") && !plotName.equals("NEEDLE") && !plotName.equals("BOX") && !plotName.equals("BOX_H") && !plotName.equals("HREF") && !plotName.equals("VREF") && !plotName.equals("DROPLINE"))
                	advanced.setEnabled(false);                            
                
            }

            setBorder(new EmptyBorder(GapSpecs.MARGIN, GapSpecs.MARGIN, 0, GapSpecs.MARGIN));

            // Label and widget sizes are merged with the data panel's: each takes the max of both,
            // and the data panel gets the result. This makes the two panels' columns line up.
            ps = dataPanel.getLabelPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
        	dataPanel.setLabelPreferredSize(labelSize);
        	setLabelPreferredSize(null);
        	
            ps = dataPanel.getWidgetPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
        	dataPanel.setWidgetPreferredSize(widgetSize);
            setWidgetPreferredSize(null);
            
            setDefaultValues();
            
            // Both flags are reset, so building the panel does not count as a user change.
            initVars = false;
            varChanged = false;
        }
        
        boolean isPanel() { // panel if selected plot is panel or preselected panel (when adding to existing panel)
        	if(plotName!=null && plotName.equals("Panel")) return true;
        	else if(gdd!=null) return gdd.isPanelPlot();
        	return false;
        }
        
        
        /**
         * A null label means the row was never created. In that case the call does nothing.
         */
        void hideStats(boolean hide) {
        	if(statLabel!=null) {
        		stat.setVisible(!hide);
        		statLabel.setVisible(!hide);
        		statPanel.setVisible(!hide);
        	}
        }

        void hideGroupDisplay(boolean hide) {
        	if(groupDisplayLabel!=null) {
        		groupDisplay.setVisible(!hide);
        		groupDisplayLabel.setVisible(!hide);
        		groupDisplayPanel.setVisible(!hide);
        	}  
        }
 
        /**
         * Bar plots use Cluster/Stack with Cluster selected. Box plots use Cluster/Overlay with
         * Cluster selected. Scatter, step, needle and series use Cluster/Overlay with Overlay
         * selected. All other plot types hide the row.
         */
        void setDefaultGroupDisplay(String plotName) {
        	if (plotName.equals("BAR") || plotName.equals("BAR_H")) {
              groupDisplay.setModel(gd1);
              groupDisplay.setSelectedIndex(0);  
              groupDisplay.setVisible(true);
              groupDisplayLabel.setVisible(true);
              groupDisplayPanel.setVisible(true);
        	}
        	else if (plotName.equals("BOX") || plotName.equals("BOX_H")) {
              groupDisplay.setModel(gd2);
              groupDisplay.setSelectedIndex(0);  
              groupDisplay.setVisible(true);
              groupDisplayLabel.setVisible(true);
              groupDisplayPanel.setVisible(true);
        	}
        	else if (plotName.equals("SCATTER") || plotName.equals("STEP") || plotName.equals("NEEDLE") || plotName.equals("SERIES")) {
              groupDisplay.setModel(gd2);
              groupDisplay.setSelectedIndex(1);  
              groupDisplay.setVisible(true);
              groupDisplayLabel.setVisible(true);
              groupDisplayPanel.setVisible(true);
        	}
        	else {        		 
        		groupDisplay.setVisible(false);
        		groupDisplayLabel.setVisible(false);
        		groupDisplayPanel.setVisible(false);
        	}        	
        }

        
        /**
         * Needs plotName set. LOESS never shows the cli box, even when the band row is shown.
         */
        void hideModelBand(boolean hide) {
        	if(modelBandLabel!=null) {
        		modelBandLabel.setVisible(!hide);
    			clm.setVisible(!hide);
    			if(plotName.equalsIgnoreCase("LOESS"))
    				cli.setVisible(false);
    			else cli.setVisible(!hide);
        		modelBandPanel.setVisible(!hide);                	
        	}
        }
        
        
        void hideContourType(boolean hide) {
        	if(contourTypeLabel!=null) {
    			contourTypeLabel.setVisible(!hide);
    			contourType.setVisible(!hide);
    			contourTypePanel.setVisible(!hide);                	
        	}
        }        
        
        void hideOverlayPosition(boolean hide) {
        	if(positionLabel!=null) {
        		positionLabel.setVisible(!hide);
        		position.setVisible(!hide);
        		positionPanel.setVisible(!hide);
        	}
        }
        
        void hideName(boolean hide) {
        	if(nameText!=null) {
            	nameTextLabel.setVisible(!hide);
            	nameText.setVisible(!hide);
            	namePanel.setVisible(!hide);
        	}
        }
    
        /**
         * BLOCK, GROUP_BLOCK and FRINGE always get a disabled Y axis, whatever hide says.
         */
        void hideAxes(boolean hide) {
        	if(xAxis!=null) xAxis.setEnabled(!hide);
        	if(yAxis!=null) {
        		if(plotName!=null && (plotName.equals("BLOCK") || plotName.equals("GROUP_BLOCK") || plotName.equals("FRINGE")))
        			yAxis.setEnabled(false);
        		else 
        			yAxis.setEnabled(!hide);
        	}
        }
      

        
        /**
         * Each create*Panel method adds its label and combo to the shared labels/widgets lists and
         * grows labelSize/widgetSize. Sizes computed later therefore cover these rows too.
         */
        JPanel createGroupDisplayPanel() {
        	groupDisplayPanel = new JPanel();
        	groupDisplayPanel.setLayout(new BoxLayout(groupDisplayPanel, BoxLayout.X_AXIS));
        	groupDisplayPanel.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));
           
			groupDisplayLabel = new JLabel(RB.getStringResource("GroupDisplayColon.txt"));
			
			groupDisplayPanel.add(groupDisplayLabel);
			groupDisplayPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
			groupDisplayPanel.add(groupDisplay);
			groupDisplayPanel.add(Box.createHorizontalGlue());
			groupDisplay.addActionListener(this);

			Dimension ps = groupDisplayLabel.getPreferredSize();
			labelSize.width = Math.max(ps.width, labelSize.width);
	        labelSize.height = Math.max(ps.height, labelSize.height);
	        labels.add(groupDisplayLabel);
	           	
            ps = groupDisplay.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(groupDisplay);
	        
			return groupDisplayPanel;
        }

        
        JPanel createStatPanel() {
        	statPanel = new JPanel();
        	statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.X_AXIS));
        	statPanel.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));
           
			statLabel = new JLabel(RB.getStringResource("StatisticColon.txt"));
			
			statPanel.add(statLabel);
			statPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
			statPanel.add(stat);
			statPanel.add(Box.createHorizontalGlue());
			stat.addActionListener(this);

			Dimension ps = statLabel.getPreferredSize();
			labelSize.width = Math.max(ps.width, labelSize.width);
	        labelSize.height = Math.max(ps.height, labelSize.height);
	        labels.add(statLabel);
	           	
            ps = stat.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(stat);
	        
			return statPanel;
        }

        JPanel createPositionPanel() {
        	positionPanel = new JPanel();
        	positionPanel.setLayout(new BoxLayout(positionPanel, BoxLayout.X_AXIS));
        	positionPanel.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));
           
			positionLabel = new JLabel(RB.getStringResource("PositionColon.txt"));
			// Center comes first, so it is the default selection.
			position = new JComboBox(new String [] {VariableSelectorDialog.RB_CENTER, VariableSelectorDialog.RB_TOP, VariableSelectorDialog.RB_BOTTOM});
			position.setRenderer(new PositionListCellRenderer());
									
			positionPanel.add(positionLabel);
			positionPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
			positionPanel.add(position);
			positionPanel.add(Box.createHorizontalGlue());

	        position.addActionListener(this);
			Dimension ps = positionLabel.getPreferredSize();
			labelSize.width = Math.max(ps.width, labelSize.width);
	        labelSize.height = Math.max(ps.height, labelSize.height);
	        labels.add(positionLabel);
	           	
            ps = position.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(position);
	        
			return positionPanel;
        }
        
    }
}
