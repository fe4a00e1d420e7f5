package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener {

   /**
    * These labels are read once, when the class loads.
    */
   public static String RB_TOP = RB.getStringResource("Top.txt");
   public static String RB_BOTTOM = RB.getStringResource("Bottom.txt");;
   public static String RB_CENTER = RB.getStringResource("Center.txt");
   public static String RB_X = RB.getStringResource("X.txt");
   public static String RB_X2 = RB.getStringResource("X2.txt");
   public static String RB_Y = RB.getStringResource("Y.txt");
   public static String RB_Y2 = RB.getStringResource("Y2.txt");


   /**
    * The search starts at the parent and returns the nearest JFrame ancestor, or null if there is
    * none.
    */
   static JFrame getFrame(Container container) {
      for (Container p = container.getParent(); p != null; p = p.getParent()) {
         if (p instanceof JFrame)
            return (JFrame) p;
      }
      return null;
   }
   
   public boolean isChanged() {
      
      // A cancel, by button or by closing the window, always counts as unchanged. With no plot
      // panel to ask, the dialog counts as changed.
      if (lastAction != null && lastAction.equals("Cancel"))
         return false;
      
      PlotVarSelectorPanel p = getVariableSelectorPanel();
      if (p == null)
         return true;
      
      if (!getVariableSelectorPanel().isChanged())
         return false;
      else
         return true;
   
   }

   public boolean isInvalidDataSet() {
      return dataPanel.invalidDataSet;
   }

   public PlotComponent getPlot() {
      return varPanel.getPlot();
   }

   /**
    * Every plot panel in an overlay receives the map. The class panel then resets to defaults for
    * the new document.
    */
   public void setDataLatticeMap(HashMap map, GraphDefinitionDocument gdd) {
      if (varPanel != null)
         varPanel.setDataLatticeMap(map, gdd);
      
      if (overlayVarPanel != null && overlayVarPanel.overlayPanels != null) {
         for (int i = 0; i < overlayVarPanel.overlayPanels.length; i++) {
            if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel)
               ((PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i]).setDataLatticeMap(map, gdd);
         }
      }
      
      if (classPanel != null) {
         classPanel.gdd = gdd;
         classPanel.setDefaultValues();
      }
      
   }

   public void setDiscreteX(boolean disX, boolean disX2) {
      if (varPanel != null)
         varPanel.setDiscreteX(disX, disX2);
   }

   public void setInnerMarginAllowed(boolean allow){
   	if (varPanel != null){
   		varPanel.setInnerMarginAllowed(allow);
   	}
   }
   
   public void disablePlotVariables() {
      // Tab 1 is the plot-variables tab, because initialize adds the panel-variables tab first.
      // This needs initialize to have run.
      jt.setEnabledAt(1, false);
      jt.setSelectedIndex(0);
      plotVariablesEnabled = false;
   }

   public void setPlotName(String plotName, GraphDefinitionDocument gdd, SGDesigner designer) {
      
      // A linked document leaves the panel tab as it is. Otherwise the tab is enabled only for a
      // panelable plot added to an empty document that is not yet a panel plot.
      if (!gdd.isLinked()) {
         if (DraggablePrimitivesPanel.isPanelablePlot(plotName) && gdd.isEmpty() && !gdd.isPanelPlot()) {
            if (designer != null)
               jt.setEnabledAt(0, gdd.isPanelable(designer));
            else
               jt.setEnabledAt(0, true);
         } else
            jt.setEnabledAt(0, false);
      }
   
      if (varPanel != null)
         varPanel.setPlotName(plotName, gdd);
   
      if (classPanel != null) {
         classPanel.gdd = gdd;
         classPanel.setDefaultValues();
      }
   }

   public String getDataSetList() {
      // Names are joined with a leading space each, and nulls and repeats are skipped. For
      // example, {"LIB.A", null, "LIB.A"} gives " LIB.A".
      String datasets = "";
      String[] ds = getDataSets();
      for (int i = 0; i < ds.length; i++)
         if (ds[i] != null && datasets.indexOf(ds[i]) < 0)
            datasets += (" " + ds[i]);
      return datasets;
   }

   /**
    * The overlay result lines up with overlayPanels by index and holds null for non-plot panels.
    * Null is returned when neither panel exists.
    */
   public String[] getDataSets() {
      if (varPanel != null)
         return new String[] { varPanel.getDataSet() };
   
      if (overlayVarPanel != null && overlayVarPanel.overlayPanels != null) {
         int len = overlayVarPanel.overlayPanels.length;
         String dataSets[] = new String[len];
         for (int i = 0; i < len; i++) {
            if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel)
               dataSets[i] = ((PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i]).getDataSet();
         }
         return dataSets;
      }
      return null;
   
   }

   public DataSelectionPanel getDataPanel() {
      return this.dataPanel;
   }

   

   /**
    * dataPanel and classPanel must be set before this runs. At least one of varPanel or
    * overlayVarPanel must also be set, or selecting tab 1 has no tab to select.
    */
   public void initialize() {
      
      addWindowListener(new WindowAdapter() {
         // Closing the window is recorded as a cancel, so isChanged reports false.
         public void windowClosing(WindowEvent e) {
            lastAction = "Cancel";
            super.windowClosing(e);
         }
      });
      
      //Create the buttons
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(Box.createHorizontalGlue());
      JButton okButton = new JButton(RB.getStringResource("OK.txt"));
      okButton.setActionCommand("OK");
      okButton.addActionListener(this);
      buttonPanel.add(okButton);
      // Pressing Enter activates OK.
      getRootPane().setDefaultButton(okButton);
   
      buttonPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
      JButton cancelButton = new JButton(RB.getStringResource("Cancel.txt"));
      cancelButton.setActionCommand("Cancel");
      cancelButton.addActionListener(this);
      buttonPanel.add(cancelButton);
   
      buttonPanel.setBorder(new EmptyBorder(GapSpecs.MARGIN, 0, 0, 0));
      // OK takes Cancel's preferred size so both buttons are the same width.
      okButton.setPreferredSize(cancelButton.getPreferredSize());
      
   
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      ((JComponent) contentPane).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), GapSpecs.emptyBorder));
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.add(dataPanel);
      contentPane.add(Box.createVerticalStrut(GapSpecs.MARGIN));
   
      jt = new JTabbedPane();
      
      // On every tab switch, plot axes are hidden while the class (panel) variables are valid and
      // shown otherwise.
      jt.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            if (varPanel != null) {
               if (classPanel != null && classPanel.areClassVarsValid())
                  varPanel.hideAxes(true);
               else
                  varPanel.hideAxes(false);
            } else if (overlayVarPanel != null) {
               if (classPanel != null && classPanel.areClassVarsValid()){
                  if (overlayVarPanel.overlayPanels != null) {
                     for (int i = 0; i < overlayVarPanel.overlayPanels.length; i++) {
                        if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel)
                           ((PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i]).hideAxes(true);
                     }
                  }
               } else {
                  if (overlayVarPanel.overlayPanels != null) {
                     for (int i = 0; i < overlayVarPanel.overlayPanels.length; i++) {
                        if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel)
                           ((PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i]).hideAxes(false);
                     }
                  }
               }
            }
         }
      });
      jt.addTab(RB.getStringResource("PanelVariables.txt"), classPanel);
   
      GraphDefinitionDocument gdd = null;
      
      // The buttons are given to the data panel before updateButtons runs at the end of this
      // method.
      dataPanel.ok = okButton;
      dataPanel.cancel = cancelButton;
      
      if (varPanel != null) {
         jt.addTab(RB.getStringResource("PlotVariables.txt"), varPanel);
         gdd = varPanel.gdd;
      }
   
      if (overlayVarPanel != null) {
         blankPlot = false;
         jt.addTab(RB.getStringResource("PlotVariables.txt"), overlayVarPanel);
         // The panel tab is enabled only when the overlay can be paneled or is already a panel
         // plot.
         jt.setEnabledAt(0, overlayVarPanel.oc.isPanelable() || overlayVarPanel.oc.graph.gdd.isPanelPlot());
         classPanel.oc = overlayVarPanel.oc;
         gdd = overlayVarPanel.oc.graph.gdd;
      }
   
      // Panel plots open on the panel-variables tab; all other plots open on the plot-variables
      // tab.
      if (gdd != null && gdd.isPanelPlot())
         jt.setSelectedIndex(0);
      else
         jt.setSelectedIndex(1);
      
      // blankPlot becomes false only when an overlay panel exists, so the single-plot constructor
      // starts with OK disabled here.
      okButton.setEnabled(!blankPlot && !dataPanel.invalidDataSet);

      contentPane.add(jt);
      contentPane.add(buttonPanel);
      
      dataPanel.updateButtons();
      
   }

   public String lastAction = null;

   public VariableSelectorDialog getDialog() {
      return this;
   }

   protected boolean checkAssignment() {
      if (plotVariablesEnabled && (varPanel != null && !varPanel.requiredFilled() || overlayVarPanel != null && !overlayVarPanel.requiredFilled())) {
         String message = RB.getStringResource("RequiredvariablesdisplayedinredMSG.txt");
         String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
         Object[] options = { 
               RB.getStringResource("Continue.txt"), 
               RB.getStringResource("Cancel.txt")
         };
         // Continue is option 0, which equals OK_OPTION. Choosing Cancel or closing the box
         // returns something else, and both count as rejecting.
         int returnVal = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
         if (returnVal != JOptionPane.OK_OPTION) {
            return false;
         }
      } else if (plotVariablesEnabled && overlayVarPanel != null && !overlayVarPanel.checkInvalidTextField()) {
         return false;
      }
      
      return true;
   }
   

   public void actionPerformed(ActionEvent e) {
      // Kept so isChanged can tell a cancel from an OK after the dialog closes.
      lastAction = e.getActionCommand();
      if (lastAction.equalsIgnoreCase("OK")) {
         
         if (!checkAssignment())
            return;
         
         // Hiding ends the modal wait before the checks below finish. Any later rejection sets
         // lastAction back to "Cancel", so isChanged then reports false even though OK was
         // pressed.
         setVisible(false);
         
         String axis = "";
         boolean allow = true;
         OverlayComponent oc = overlayVarPanel != null ? overlayVarPanel.oc : null;
         
         if (oc != null) {
            boolean[] discrete = oc.getDiscreteAxes();
            boolean[] discrete2 = discreteAxesRequired(getVariableSelectorPanels(), oc);
            
            
            // Index order is X, X2, Y, Y2. Byte 1 is the X family and byte 2 the Y family; true
            // means the primary axis. Only the first refused axis is named, and nothing is changed
            // when any axis is refused.
            if (discrete2[0] && !oc.isDiscreteAxisAllowed((byte) 1, true)) {
               axis = "X";
               allow = false;
            } else if (discrete2[1] && !oc.isDiscreteAxisAllowed((byte) 1, false)) {
               axis = "X2";
               allow = false;
            } else if (discrete2[2] && !oc.isDiscreteAxisAllowed((byte) 2, true)) {
               axis = "Y";
               allow = false;
            } else if (discrete2[3] && !oc.isDiscreteAxisAllowed((byte) 2, false)) {
               axis = "Y2";
               allow = false;
            }
            
            if (!allow) {
               String message = Message.format(RB.getStringResource("Axiscannotbechangedtodiscrete.fmt.txt"), axis);
               String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
               JOptionPane.showMessageDialog(getFrame(this), message, title, JOptionPane.WARNING_MESSAGE, null);
               lastAction = "Cancel";
               return;
            }
            
            // Axes that are already discrete are dropped, so only axes that would actually change
            // type remain.
            for (int i = 0; i < discrete2.length; i++)
               if (discrete2[i] && discrete[i]) //leave the axis type as it is.
                  discrete2[i] = false;
            
            axis = "";
            if (discrete2[0]) {
               axis = "X";
            } else if (discrete2[1]) {
               axis = "X2";
            } else if (discrete2[2]) {
               axis = "Y";
            } else if (discrete2[3]) {
               axis = "Y2";
            }
            
            if (discrete2[0] || discrete2[1] || discrete2[2] || discrete2[3]) {
               String message = RB.getStringResource("AxeswillbechangedMSG.txt");
               String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
               Object[] options = { 
                     RB.getStringResource("Continue.txt"), 
                     RB.getStringResource("Cancel.txt"),
               };
               int returnVal = JOptionPane.showOptionDialog(getFrame(this), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
               if (returnVal != JOptionPane.OK_OPTION) {
                  lastAction = "Cancel";
                  return;
               }
               // Paneled graphs switch the shared external axis, by "Column" for X or "Row" for Y,
               // instead of the overlay's own axis.
               if (discrete2[0]) {
                  discrete[0] = true;
                  if (oc.graph.gdd.isPanelPlot())
                     ((ExternalAxis) oc.getCommonXAxis()).updateAxisOpts("Column","type","discrete");
                  else
                     oc.updateAxisOpts("X", "type", "discrete");
               }
               if (discrete2[1]) {
                  discrete[1] = true;
                  if (oc.graph.gdd.isPanelPlot())
                     ((ExternalAxis) oc.getCommonX2Axis()).updateAxisOpts("Column","type","discrete");
                  else
                     oc.updateAxisOpts("X2", "type", "discrete");
               }
               if (discrete2[2]) {
                  discrete[2] = true;
                  if (oc.graph.gdd.isPanelPlot())
                  	((ExternalAxis) oc.getCommonYAxis()).updateAxisOpts("Row","type","discrete");
                  else
                     oc.updateAxisOpts("Y", "type", "discrete");
               }
               if (discrete2[3]) {
                  discrete[3] = true;
                  if (oc.graph.gdd.isPanelPlot())
                  	((ExternalAxis) oc.getCommonY2Axis()).updateAxisOpts("Row","type","discrete");
                  else
                     oc.updateAxisOpts("Y2", "type", "discrete");
               }
		         // This holds the old discrete flags plus the newly switched ones. For example,
		         // old {true,false,false,false} and new X2 give {true,true,false,false}.
		         oc.setDiscreteAxes(discrete);
            }
         }
         
         
         if (oc != null && oc.isCommonAxes()) {
            boolean[] ok = areVariableTypesCompatible(getVariableSelectorPanels(), oc);
            
            if (!ok[0] || !ok[1] || !ok[2] || !ok[3]) {
               String message = RB.getStringResource("DataassignmentMSG.txt");
               String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
               Object[] options = { 
                   RB.getStringResource("Continue.txt"),
                   RB.getStringResource("Cancel.txt"),
               };
               int returnVal = JOptionPane.showOptionDialog(getFrame(this), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
               if (returnVal != JOptionPane.OK_OPTION) {
                  lastAction = "Cancel";
                  return;
               }
   		      // When axes are common, the overlay's parent is expected to be a TrellisComponent.
   		      TrellisComponent tc = (TrellisComponent) oc.getParent();
               // Only one axis family is internalized per OK. A Y mismatch is handled only when
               // both X and X2 match.
               if (!ok[0] || !ok[1]) { //X, X2 not match
                  tc.internalizeAxes(oc.graph, (byte) 1);
               } else {
                  if (!ok[2] || !ok[3])
                     tc.internalizeAxes(oc.graph, (byte) 2);
               }
            }
         }
   
         
   
         
         if (classPanel != null && classPanel.requiredFilled()) {
            
            if (overlayVarPanel != null) {
               
               boolean marginOverlay = false;
               
               for(int i = 0; i < overlayVarPanel.overlayPanels.length; i++){
                  if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel) {
                     PlotVarSelectorPanel pvsp = (PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i];
                     // Block plots in a paneled graph are forced to the center position. The user
                     // is warned once after the loop, not once per plot.
                     if (pvsp.requiredFilled() && (pvsp.plotName.equalsIgnoreCase("BLOCK") || pvsp.plotName.equalsIgnoreCase("GROUP_BLOCK")) && !((String)pvsp.position.getSelectedItem()).equals(RB_CENTER)){
                        marginOverlay = true;
                        pvsp.position.setSelectedItem("CENTER");
                     }
                  }
               }
               
               if (marginOverlay) {
                  String message = RB.getStringResource("TopandbottomblockplotisnotsupportedinpaneledplotMSG.txt");
                  String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
                  JOptionPane.showMessageDialog(getFrame(this), message, title, JOptionPane.WARNING_MESSAGE, null);
               }
            }
         }
         
         
         //setProperties only if validation is passed
         if (varPanel != null)
            varPanel.setPlotProperties(null);
         else if (overlayVarPanel != null) {
            
            if (overlayVarPanel.overlayPanels != null) {
               for (int i = 0; i < overlayVarPanel.overlayPanels.length; i++) {
                  if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel)
                     ((PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i]).setPlotProperties(null);
                  else 
                     ((ParmInputDialog.ParmInputPanel) overlayVarPanel.overlayPanels[i]).okAction();
               }
            }
         }
            
      } else if (lastAction.equals("Cancel")) {
         setVisible(false);
      }
   }

   /**
    * No panels are created here. A subclass must set dataPanel and classPanel before calling
    * initialize.
    */
   protected VariableSelectorDialog(String plotName, JFrame frame) {
      super(frame, plotName, true);
   }

   /**
    * The limit is set only after the dataset has been initialized and the dialog packed, so it
    * does not affect the first dataset load.
    */
   public VariableSelectorDialog(String plotName, JFrame frame, Workspace workspace, boolean limitDatasetSize) {
      this(plotName, frame, workspace);
      dataPanel.limitDatasetSize = limitDatasetSize;
   }

   public VariableSelectorDialog(String plotName, JFrame frame, Workspace workspace) {
      super(frame, plotName, true);
      setResizable(false);
      setWorkspace(workspace);
      // The owner frame must be an SGDesigner. The workspace must be set just above, because it is
      // read here.
      dataPanel = new DataSelectionPanel((SGDesigner) frame, this.workspace);
      dataPanel.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN*2, 0, 0));
      // The dataset is chosen before the variable and class panels are built from the data panel.
      dataPanel.initDataset();
      varPanel = new PlotVarSelectorPanel(dataPanel);
      classPanel = new ClassSelectorPanel(dataPanel);
      classPanel.initialize();
      varPanel.initialize();
      initialize();
      pack();
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
         }
      });
   }

   public VariableSelectorDialog(String title, JFrame frame, Workspace workspace, OverlayComponent oc, int styleIndex) {
      super(frame, title, true);
      setResizable(false);
      setWorkspace(workspace);
      dataPanel = new DataSelectionPanel((SGDesigner) frame, this.workspace);
      dataPanel.setGDD(oc.graph.gdd);
      dataPanel.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN*2, 0, 0));
   
      dataPanel.limitDatasetSize = oc.hasNonComputedPlots();
      
      Object plots[] = oc.getPlots();
      // Only the first plot picks the starting dataset. If it has none, the document's first
      // dataset is used; otherwise the data panel chooses its default.
      PlotComponent plot = (plots == null || plots[0] == null ? null : (PlotComponent) plots[0]); //first plot component
      
      if (plot == null) {
         dataPanel.initDataset();
      } else {
         
         if (plot.dataset == null) {
            if (plot.graph.gdd != null && plot.graph.gdd.getFirstDataset() != null) {
               String str = plot.graph.gdd.getFirstDataset();
               dataPanel.selectDataset(GraphDefinitionDocument.getLibraryName(str), GraphDefinitionDocument.getDatasetName(str));
            } else {
               dataPanel.initDataset();
            }
         } else
            dataPanel.selectDataset(GraphDefinitionDocument.getLibraryName(plot.dataset), GraphDefinitionDocument.getDatasetName(plot.dataset));
      }
      overlayVarPanel = new OverlayVariableSelectorPanel(this, true, oc, styleIndex);
      classPanel = new ClassSelectorPanel(dataPanel);
      if (oc != null)
         classPanel.gdd = oc.graph.gdd;
      classPanel.initialize();
      initialize();
      pack();
      
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
         }
      });
   }

   protected void setWorkspace(Workspace workspace) {
      this.workspace = workspace;
   }

   public PlotVarSelectorPanel getVariableSelectorPanelInstance(PlotComponent plot) {
      return new PlotVarSelectorPanel(dataPanel, plot);
   }

   protected Workspace workspace;

   public JTabbedPane jt;

   public ClassSelectorPanel classPanel;
   public PlotVarSelectorPanel varPanel;
   public OverlayVariableSelectorPanel overlayVarPanel;
   
   public DataSelectionPanel dataPanel;

   boolean blankPlot = true;

   String initialPlotName;
   public HashMap varCountMap = null;

   private boolean plotVariablesEnabled = true;

   protected int panelTabIndex = 0;

   /**
    * For overlays this is the panel on the current tab, curIndex. It is null when that tab holds a
    * parameter panel.
    */
   public PlotVarSelectorPanel getVariableSelectorPanel() {
      
      if (varPanel != null)
         return varPanel;
      
      if (overlayVarPanel != null && overlayVarPanel.overlayPanels != null && overlayVarPanel.overlayPanels[overlayVarPanel.curIndex] instanceof PlotVarSelectorPanel)
         return (PlotVarSelectorPanel) overlayVarPanel.overlayPanels[overlayVarPanel.curIndex];
      
      return null;
   }
} // end of VariableSelectorDialog
