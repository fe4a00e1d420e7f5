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
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;
import java.util.ArrayList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import java.util.Iterator;
import org.w3c.dom.Element;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerContourCustomizerPanel;
import java.awt.Dimension;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.ui.AdvancedCustomizerPanel;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import java.sql.ResultSet;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.WindowListener;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener {

   /**
    * Display texts for block positions and axis choices. The position and axis combo boxes are
    * filled with these strings, and later code compares the selected items against them with
    * equals, so the items and the comparisons must use the same texts.
    */
   public static String RB_TOP = RB.getStringResource("Top.txt");
   public static String RB_BOTTOM = RB.getStringResource("Bottom.txt");;
   public static String RB_CENTER = RB.getStringResource("Center.txt");
   public static String RB_X = RB.getStringResource("X.txt");
   public static String RB_X2 = RB.getStringResource("X2.txt");
   public static String RB_Y = RB.getStringResource("Y.txt");
   public static String RB_Y2 = RB.getStringResource("Y2.txt");

   /**
    * The cap shapes a cap role may take instead of a variable, by their graph language names. In
    * the role lists they are shown by the texts of the keys "Cap" plus the name plus ".txt".
    */
   static final String[] CAP_VALUES = {"none", "serif", "arrow", "filledarrow", "barbedarrow"};

   /** The text a cap shape is shown by. */
   static String getRBCapText(String cap) {
      // For the cap "serif" the key is "Capserif.txt". When the lookup gives null or just returns
      // the key unchanged, the raw cap name itself is shown, so a missing text never shows a key.
      String key = "Cap" + cap + ".txt";
      String s = RB.getStringResource(key);
      return s == null || s.equals(key) ? cap : s;
   }

   /** True when the text of a cap role is one of the cap shapes rather than a variable. */
   public static boolean isCapValueKeyword(String roleVar) {
      // Delegates to convertValueToRBCapVar, so a cap role counts as a keyword whether it holds
      // the graph language name or its display text.
      return convertValueToRBCapVar(roleVar) != null;
   }

   /** The cap shape (graph language name) shown by the text of a cap role, or null. */
   public static String convertValueToRBCapVar(String roleVar) {
      if (roleVar == null)
         return null;
      // A value matches either a cap name while ignoring case, so "Arrow" gives "arrow", or the
      // exact display text of that cap. The first match in CAP_VALUES order wins, and any other
      // text, such as a variable name, gives null.
      for (int i = 0; i < CAP_VALUES.length; i++)
         if (roleVar.equalsIgnoreCase(CAP_VALUES[i]) || roleVar.equals(getRBCapText(CAP_VALUES[i])))
            return CAP_VALUES[i];
      return null;
   }


   /**
    * The walk starts at the container's parent, so the container itself is never returned even
    * when it is a JFrame. The result is null when no ancestor is a JFrame, and the JOptionPane
    * calls that receive it then use their default frame.
    */
   static JFrame getFrame(Container container) {
      for (Container p = container.getParent(); p != null; p = p.getParent()) {
         if (p instanceof JFrame)
            return (JFrame) p;
      }
      return null;
   }
   
   /**
    * A Cancel, whether from the button or from closing the window, always reports no change. When
    * no single-plot panel can be asked, for example when the overlay's current entry is a
    * parameter panel, the dialog counts as changed. Otherwise the selector panel's own isChanged
    * decides.
    */
   public boolean isChanged() {
      
      if (lastAction != null && lastAction.equals("Cancel"))
         return false;
      
      // In overlay mode this is the panel of the plot shown at overlayVarPanel.curIndex.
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
    * Hands the graph document to every plot selector: the single one, or each PlotVarSelectorPanel
    * of the overlay while skipping parameter panels. The class panel then takes the same document.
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
      
      // The class panel must hold the new document before setDefaultValues runs, so that its
      // defaults are read from that document.
      if (classPanel != null) {
         classPanel.gdd = gdd;
         classPanel.setDefaultValues();
      }
      
   }

   /**
    * Only the single-plot selector stores these flags. In overlay mode the call has no effect.
    */
   public void setDiscreteX(boolean disX, boolean disX2) {
      if (varPanel != null)
         varPanel.setDiscreteX(disX, disX2);
   }

   /**
    * The flag decides whether the Top and Bottom entries of the position list are drawn as enabled
    * (see PositionListCellRenderer). It is stored in single-plot mode only.
    */
   public void setInnerMarginAllowed(boolean allow){
   	if (varPanel != null){
   		varPanel.setInnerMarginAllowed(allow);
   	}
   }
   
   /**
    * Tab 1 is the plot-variables tab added by initialize, so this must run after initialize.
    * Clearing plotVariablesEnabled makes checkAssignment skip every role check, and the panel tab
    * is selected so the user is not left on a disabled tab.
    */
   public void disablePlotVariables() {
      jt.setEnabledAt(1, false);
      jt.setSelectedIndex(0);
      plotVariablesEnabled = false;
   }

   /**
    * Decides whether the panel-variables tab (index 0) may be used, then rebuilds the single-plot
    * role panel for the new plot type and re-seeds the class panel from the document.
    */
   public void setPlotName(String plotName, GraphDefinitionDocument gdd, SGDesigner designer) {
      
      // For a linked document the tab state is left as it is. Otherwise the tab opens only when a
      // plot type that can be paneled is placed in an empty document that is not yet a panel plot.
      // When a designer is given, gdd.isPanelable has the final word.
      if (!gdd.isLinked()) {
         if (DraggablePrimitivesPanel.isPanelablePlot(plotName) && gdd.isEmpty() && !gdd.isPanelPlot()) {
            if (designer != null)
               jt.setEnabledAt(0, gdd.isPanelable(designer));
            else
               jt.setEnabledAt(0, true);
         } else
            jt.setEnabledAt(0, false);
      }
   
      // setPlotName on the panel recreates the role choosers, so it must run before the class
      // panel defaults are reset.
      if (varPanel != null)
         varPanel.setPlotName(plotName, gdd);
   
      if (classPanel != null) {
         classPanel.gdd = gdd;
         classPanel.setDefaultValues();
      }
   }

   /**
    * Joins the distinct non-null dataset names, each with a leading space. For example {"LIB.A",
    * null, "LIB.A", "LIB.B"} gives " LIB.A LIB.B". A repeat is detected with indexOf on the string
    * built so far.
    */
   public String getDataSetList() {
      String datasets = "";
      String[] ds = getDataSets();
      for (int i = 0; i < ds.length; i++)
         if (ds[i] != null && datasets.indexOf(ds[i]) < 0)
            datasets += (" " + ds[i]);
      return datasets;
   }

   /**
    * Single-plot mode gives a one-element array. Overlay mode gives one slot per overlay panel,
    * and the slots of parameter panels stay null, which getDataSetList skips. The result is null
    * when neither selector exists.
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
    * Builds the content pane from top to bottom: the data panel, a tab pane, and an OK/Cancel row.
    * The tab pane holds the panel variables at index 0 and the plot variables at index 1.
    * Constructors call this after the data, class and plot selector panels exist, because it adds
    * them as tabs and reads their documents.
    */
   public void initialize() {
      
      // Closing the window counts as Cancel, so isChanged reports false afterwards.
      addWindowListener(new WindowAdapter() {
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
      // Pressing Enter in the dialog triggers OK, which goes through actionPerformed like a click.
      getRootPane().setDefaultButton(okButton);
   
      buttonPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
      JButton cancelButton = new JButton(RB.getStringResource("Cancel.txt"));
      cancelButton.setActionCommand("Cancel");
      cancelButton.addActionListener(this);
      buttonPanel.add(cancelButton);
   
      buttonPanel.setBorder(new EmptyBorder(GapSpecs.MARGIN, 0, 0, 0));
      // Gives OK the preferred size of Cancel, so the two buttons have the same width whatever
      // their texts.
      okButton.setPreferredSize(cancelButton.getPreferredSize());
      
   
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      ((JComponent) contentPane).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), GapSpecs.emptyBorder));
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.add(dataPanel);
      contentPane.add(Box.createVerticalStrut(GapSpecs.MARGIN));
   
      // Whenever the selected tab changes, the axis choosers of the plot panels are disabled if
      // the class panel holds valid class variables, and enabled again otherwise. hideAxes keeps
      // the Y chooser disabled for BLOCK, GROUP_BLOCK and FRINGE in either case.
      jt = new JTabbedPane();
      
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
      // The class panel is always tab 0 and the plot tab added below is tab 1.
      // disablePlotVariables, setPlotName and the axis chooser listeners rely on these indices.
      jt.addTab(RB.getStringResource("PanelVariables.txt"), classPanel);
   
      GraphDefinitionDocument gdd = null;
      
      // The data panel keeps both buttons so that updateButtons can enable them, and so that the
      // name field and PlotVarSelectorPanel.isChanged can read their state.
      dataPanel.ok = okButton;
      dataPanel.cancel = cancelButton;
      
      if (varPanel != null) {
         jt.addTab(RB.getStringResource("PlotVariables.txt"), varPanel);
         gdd = varPanel.gdd;
      }
   
      // Overlay mode always has real plots, so OK is no longer blocked as a blank plot. The class
      // panel is tied to the overlay, and the overlay's document decides which tab opens first.
      if (overlayVarPanel != null) {
         blankPlot = false;
         jt.addTab(RB.getStringResource("PlotVariables.txt"), overlayVarPanel);
         // The panel tab opens when the overlay can be paneled, or when its graph is already a
         // panel plot.
         jt.setEnabledAt(0, overlayVarPanel.oc.isPanelable() || overlayVarPanel.oc.graph.gdd.isPanelPlot());
         classPanel.oc = overlayVarPanel.oc;
         gdd = overlayVarPanel.oc.graph.gdd;
      }
   
      // A panel plot opens on the panel-variables tab, and every other plot opens on the
      // plot-variables tab.
      if (gdd != null && gdd.isPanelPlot())
         jt.setSelectedIndex(0);
      else
         jt.setSelectedIndex(1);
      
      // blankPlot is cleared only for an overlay, so in single-plot mode OK is disabled at this
      // point, and an invalid dataset disables it in either mode. The updateButtons call below may
      // change the button states again.
      okButton.setEnabled(!blankPlot && !dataPanel.invalidDataSet);

      contentPane.add(jt);
      contentPane.add(buttonPanel);
      
      dataPanel.updateButtons();
      
   }

   /**
    * Command of the last OK or Cancel. It is also set to "Cancel" when the window is closed and
    * after each warning that stops an OK, so a caller can tell, once the modal dialog returns,
    * whether the changes were accepted.
    */
   public String lastAction = null;

   /**
    * Lets the anonymous name field reach the dialog when Enter should trigger OK.
    */
   public VariableSelectorDialog getDialog() {
      return this;
   }

   /**
    * Runs its checks only while plot variables are enabled. When required roles are missing, a
    * Continue/Cancel warning appears, and only Continue (option 0, equal to OK_OPTION) lets OK go
    * on; closing the warning counts as Cancel. When the roles are filled in overlay mode, a
    * failing text-field check stops OK without a message from here.
    */
   protected boolean checkAssignment() {
      // && binds tighter than ||, so the warning appears when either the single selector or the
      // overlay selector has unfilled required roles.
      if (plotVariablesEnabled && (varPanel != null && !varPanel.requiredFilled() || overlayVarPanel != null && !overlayVarPanel.requiredFilled())) {
         String message = RB.getStringResource("RequiredvariablesdisplayedinredMSG.txt");
         String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
         Object[] options = { 
               RB.getStringResource("Continue.txt"), 
               RB.getStringResource("Cancel.txt")
         };
         int returnVal = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
         if (returnVal != JOptionPane.OK_OPTION) {
            return false;
         }
      } else if (plotVariablesEnabled && overlayVarPanel != null && !overlayVarPanel.checkInvalidTextField()) {
         // No prompt is shown here; checkInvalidTextField is relied on to report its own failure.
         return false;
      }
      
      return true;
   }
   

   /**
    * On OK the steps are: check the roles, hide the dialog, force overlay axes to discrete where
    * needed, check variable types against common axes, move paneled block plots to Center, and
    * then write each panel's settings into its plot. Each warning's Cancel sets lastAction to
    * "Cancel" and returns before any plot property is written, even though the dialog is already
    * hidden.
    */
   public void actionPerformed(ActionEvent e) {
      lastAction = e.getActionCommand();
      if (lastAction.equalsIgnoreCase("OK")) {
         
         if (!checkAssignment())
            return;
         
         // Hidden before the later warnings, which use the owning frame as their parent rather
         // than this dialog.
         setVisible(false);
         
         String axis = "";
         boolean allow = true;
         // Everything up to the property writes needs an overlay. In single-plot mode oc is null
         // and only the block and property steps run.
         OverlayComponent oc = overlayVarPanel != null ? overlayVarPanel.oc : null;
         
         // discrete holds the overlay's current flags in X, X2, Y, Y2 order. discrete2 holds the
         // axes that the selected character variables would force to discrete.
         if (oc != null) {
            boolean[] discrete = oc.getDiscreteAxes();
            boolean[] discrete2 = discreteAxesRequired(getVariableSelectorPanels(), oc);
            
            
            // OK is refused if any axis that needs forcing cannot become discrete. Only the first
            // such axis in X, X2, Y, Y2 order is named in the message. The byte and flag pairs
            // pass X as (1, true), X2 as (1, false), Y as (2, true) and Y2 as (2, false), matching
            // the labels set here.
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
            
            // Drops axes that are already discrete, so that only real changes prompt the user. For
            // example, discrete {true, false, false, false} and discrete2 {true, false, true,
            // false} leave only Y to change.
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
            
            // After Continue, each flagged axis is made discrete. In a panel plot this goes
            // through the shared column or row axis of the trellis, and otherwise through the
            // overlay's own axis of that name.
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
		         // The merged flags are stored back, so later readers of getDiscreteAxes, such as
		         // updatePlotData, see the new axis types.
		         oc.setDiscreteAxes(discrete);
            }
         }
         
         
         // Only for an overlay that shares axes with others. If the new variable types clash with
         // a shared axis and the user continues, the trellis parent takes the shared axes back
         // into this overlay: it calls internalizeAxes with 1 when X or X2 clashes, and with 2
         // only when just Y or Y2 clashes.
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
   		      // The parent is cast without a check, since common axes are taken to come from a
   		      // trellis parent.
   		      TrellisComponent tc = (TrellisComponent) oc.getParent();
               if (!ok[0] || !ok[1]) { //X, X2 not match
                  tc.internalizeAxes(oc.graph, (byte) 1);
               } else {
                  if (!ok[2] || !ok[3])
                     tc.internalizeAxes(oc.graph, (byte) 2);
               }
            }
         }
   
         
   
         
         // Filled class variables mean a paneled graph. Any block plot set to Top or Bottom there
         // is moved to Center, and one warning is shown however many blocks were moved.
         if (classPanel != null && classPanel.requiredFilled()) {
            
            if (overlayVarPanel != null) {
               
               boolean marginOverlay = false;
               
               for(int i = 0; i < overlayVarPanel.overlayPanels.length; i++){
                  if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel) {
                     PlotVarSelectorPanel pvsp = (PlotVarSelectorPanel) overlayVarPanel.overlayPanels[i];
                     // Only blocks whose required roles are filled are moved. The position is
                     // compared with the shared RB_CENTER text.
                     if (pvsp.requiredFilled() && (pvsp.plotName.equalsIgnoreCase("BLOCK") || pvsp.plotName.equalsIgnoreCase("GROUP_BLOCK")) && !((String)pvsp.position.getSelectedItem()).equals(RB_CENTER)){
                        marginOverlay = true;
                        pvsp.position.setSelectedItem(RB_CENTER);
                     }
                  }
               }
               
               // The message comes after the loop, so several moved blocks produce one dialog.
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
            
            // Parameter panels apply their values through their own okAction. Plot panels write
            // into their own plot, because null tells setPlotProperties to use the panel's plot.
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
         // Cancel only hides the dialog; the caller reads lastAction to learn that nothing was
         // applied.
         setVisible(false);
      }
   }

   /**
    * Leaves every panel null. initialize reads dataPanel and the selector panels, so code using
    * this constructor must create them before calling it.
    */
   protected VariableSelectorDialog(String plotName, JFrame frame) {
      super(frame, plotName, true);
   }

   /**
    * Same as the three-argument form, then records on the data panel whether dataset size is
    * limited.
    */
   public VariableSelectorDialog(String plotName, JFrame frame, Workspace workspace, boolean limitDatasetSize) {
      this(plotName, frame, workspace);
      dataPanel.limitDatasetSize = limitDatasetSize;
   }

   /**
    * Single-plot form. The frame is cast to SGDesigner for the data panel, so it must be one. The
    * order matters: the workspace is stored before the data panel uses it, the dataset is set up
    * before the selectors read it, and the selectors are initialized before initialize() adds them
    * as tabs.
    */
   public VariableSelectorDialog(String plotName, JFrame frame, Workspace workspace) {
      super(frame, plotName, true);
      setResizable(false);
      setWorkspace(workspace);
      dataPanel = new DataSelectionPanel((SGDesigner) frame, this.workspace);
      dataPanel.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN*2, 0, 0));
      // Default dataset, since no plot exists yet to suggest one.
      dataPanel.initDataset();
      varPanel = new PlotVarSelectorPanel(dataPanel);
      classPanel = new ClassSelectorPanel(dataPanel);
      classPanel.initialize();
      varPanel.initialize();
      // pack runs after initialize so that the window is sized to the finished tabs and buttons.
      initialize();
      pack();
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
         }
      });
   }

   /**
    * Overlay form. The data panel takes the overlay's document. Dataset size is limited only when
    * the overlay has non-computed plots.
    */
   public VariableSelectorDialog(String title, JFrame frame, Workspace workspace, OverlayComponent oc, int styleIndex) {
      super(frame, title, true);
      setResizable(false);
      setWorkspace(workspace);
      dataPanel = new DataSelectionPanel((SGDesigner) frame, this.workspace);
      dataPanel.setGDD(oc.graph.gdd);
      dataPanel.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN*2, 0, 0));
   
      dataPanel.limitDatasetSize = oc.hasNonComputedPlots();
      
      Object plots[] = oc.getPlots();
      // The first plot decides which dataset is preselected. With no plot, the data panel uses its
      // default dataset; with a plot but no dataset of its own, it uses the document's first
      // dataset when there is one.
      PlotComponent plot = (plots == null || plots[0] == null ? null : (PlotComponent) plots[0]); //first plot component
      
      if (plot == null) {
         dataPanel.initDataset();
      } else {
         
         if (plot.dataset == null) {
            if (plot.graph.gdd != null && plot.graph.gdd.getFirstDataset() != null) {
               String str = plot.graph.gdd.getFirstDataset();
               // A dataset string is split by the document's helpers into its library name and its
               // dataset name before it is selected.
               dataPanel.selectDataset(GraphDefinitionDocument.getLibraryName(str), GraphDefinitionDocument.getDatasetName(str));
            } else {
               dataPanel.initDataset();
            }
         } else
            dataPanel.selectDataset(GraphDefinitionDocument.getLibraryName(plot.dataset), GraphDefinitionDocument.getDatasetName(plot.dataset));
      }
      // Created before initialize, which reads it to add the plot tab and to tie the class panel
      // to oc.
      overlayVarPanel = new OverlayVariableSelectorPanel(this, true, oc, styleIndex);
      classPanel = new ClassSelectorPanel(dataPanel);
      if (oc != null)
         classPanel.gdd = oc.graph.gdd;
      // The class panel is given the document before initialize so that its defaults come from it.
      classPanel.initialize();
      initialize();
      pack();
      
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
         }
      });
   }

   /**
    * Must run before the data panel is built, because the constructors pass this.workspace to it.
    */
   protected void setWorkspace(Workspace workspace) {
      this.workspace = workspace;
   }

   /**
    * Builds a selector bound to an existing plot. It shares this dialog's dataPanel and, as an
    * inner class, writes this dialog's initialPlotName.
    */
   public PlotVarSelectorPanel getVariableSelectorPanelInstance(PlotComponent plot) {
      return new PlotVarSelectorPanel(dataPanel, plot);
   }

   /**
    * Source of data models in the designer; cleared by dispose.
    */
   protected Workspace workspace;

   /**
    * Tab pane created by initialize: index 0 holds the panel (class) variables and index 1 the
    * plot variables.
    */
   public JTabbedPane jt;

   /**
    * The three-argument constructor sets varPanel and the overlay constructor sets
    * overlayVarPanel, never both, and most methods branch on which one is non-null.
    */
   public ClassSelectorPanel classPanel;
   public PlotVarSelectorPanel varPanel;
   public OverlayVariableSelectorPanel overlayVarPanel;
   
   /**
    * Shared by every selector panel. It holds the chosen library and dataset and, after
    * initialize, the OK and Cancel buttons.
    */
   public DataSelectionPanel dataPanel;

   /**
    * Stays true in single-plot mode, where it disables OK in initialize, and is cleared when an
    * overlay is edited.
    */
   boolean blankPlot = true;

   /**
    * Name the current plot had before editing. It is written by PlotVarSelectorPanel and used by
    * the name field to validate names and to move the name generator's reservation.
    */
   String initialPlotName;
   public HashMap varCountMap = null;

   /**
    * Cleared only by disablePlotVariables; while false, checkAssignment skips its role checks.
    */
   private boolean plotVariablesEnabled = true;

   /**
    * Tab that the axis chooser listeners enable or disable by overlayVarPanel.isPanelable. It is 0
    * here, which matches the panel tab added first in initialize.
    */
   protected int panelTabIndex = 0;

   public PlotVarSelectorPanel getVariableSelectorPanel() {
      
      if (varPanel != null)
         return varPanel;
      
      // In overlay mode this is the panel of the plot currently shown. The result is null when
      // that entry is a parameter panel rather than a plot selector.
      if (overlayVarPanel != null && overlayVarPanel.overlayPanels != null && overlayVarPanel.overlayPanels[overlayVarPanel.curIndex] instanceof PlotVarSelectorPanel)
         return (PlotVarSelectorPanel) overlayVarPanel.overlayPanels[overlayVarPanel.curIndex];
      
      return null;
   }




	/**
	 * In overlay mode the array mixes plot and parameter panels, so callers such as
	 * areVariableTypesCompatible and discreteAxesRequired test each entry's type before casting.
	 */
	public JPanel[] getVariableSelectorPanels(){
		//if there is just a single panel, return that panel
		if (varPanel!=null) return new PlotVarSelectorPanel[]{varPanel};

        //otherwise, if there are several panels in an overlay, return those panels
		if (overlayVarPanel!=null && overlayVarPanel.overlayPanels!=null)
			return overlayVarPanel.overlayPanels;

        return null;
	}



	//builds a plot component of the named type from the selected role variables
	public static PlotComponent getNamedPlot(SGDesigner designer, OverlayComponent oc,
	                                         String currentDataset, String plotName,
	                                         //used to determine if X,Y are discrete
	                                         boolean disXaxis, boolean disXaxis2,
	                                         boolean disYaxis, boolean disYaxis2) {
		// Reads every choice from designer.variableSelector, not from this dialog. It builds a
		// data model limited to the selected variable names, creates the component type that
		// plotName names, and sets its discrete flags, data model and role variables. It calls
		// build for the types that have a build step and finally registers designer as attribute
		// and cell listener. Unknown names give null.
		PlotComponent plot = null;
		ArrayList varList = designer.variableSelector.getSelectedVariableNames(null);
		String varNames="";
		// Names are joined with commas, so [Height, Weight] gives "Height,Weight". An empty
		// selection asks the workspace for all variables with "*".
		if (varList.size() == 0) {
			varNames = "*";
		} else {
			varNames = (String)varList.get(0);
			for (int i=1;i<varList.size();i++) {
				varNames += ","+(String)varList.get(i);
			}
		}
		String where = "";
		//computed plots only need a single observation
		if (DraggablePrimitivesPanel.isComputedPlot(plotName)) {
		    where = "(obs=1)";
		}

		// A null model means no plot is created at all, whatever the plot name.
		DataModel model = designer.workspace.createDataModel(currentDataset,varNames,where);
		        if (model == null)
		            return null;

		// Scatter and series follow both axis choosers. Index 1 selects the secondary axis, and
		// its discrete flag then replaces the primary one passed in.
		if (plotName.equals("SCATTER")) {
			ScatterComponent scatter = new ScatterComponent(designer.getCurrentGraph());
			plot = scatter;
			
			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;
			if (designer.variableSelector.yAxis.getSelectedIndex()==1)
				disYaxis = disYaxis2;
						         
			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
			boolean charY = isCharType(designer.variableSelector.getRoleVarType("Y"));
			// | on booleans evaluates both sides and gives the same result as ||. A variable type
			// that isCharType accepts (1, 12 or -1) forces that axis to discrete.
			plot.setDiscrete(disXaxis | charX,disYaxis | charY);
			// The data model is set after the discrete flags and before any role variable, the
			// order every branch below keeps.
			scatter.setDataModel(model);
			scatter.setXVar(designer.variableSelector.getRoleVar("X"));
			scatter.setYVar(designer.variableSelector.getRoleVar("Y"));
			scatter.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
			scatter.setDataLabelVar(designer.variableSelector.getRoleVar("Data Label"));

			//error bar variables cannot be used on a discrete axis
			boolean invalidErrorBar=false;
			// The discrete test uses the same combined flag given to setDiscrete, so a character Y
			// also skips its error bars. Both axes are checked before the warning, so one dialog
			// covers both.
			if (disYaxis | charY) {  //if discrete ignore Y error bar settings 
				String yeu = designer.variableSelector.getRoleVar("Y Error Upper");
				String yel = designer.variableSelector.getRoleVar("Y Error Lower");
				if (yeu!=null || yel!=null) invalidErrorBar=true;
			} else {
    			scatter.setYErrorUpperVar(designer.variableSelector.getRoleVar("Y Error Upper"));
    			scatter.setYErrorLowerVar(designer.variableSelector.getRoleVar("Y Error Lower"));
			}
			if (disXaxis | charX) {  //if discrete ignore X error bar settings 
				String xeu = designer.variableSelector.getRoleVar("X Error Upper");
				String xel = designer.variableSelector.getRoleVar("X Error Lower");
				if (xeu!=null || xel!=null) invalidErrorBar=true;
			} else {
    			scatter.setXErrorUpperVar(designer.variableSelector.getRoleVar("X Error Upper"));
    			scatter.setXErrorLowerVar(designer.variableSelector.getRoleVar("X Error Lower"));
			}
			if (invalidErrorBar) {
				String message = RB.getStringResource("InvalidErrorVarMSG.txt");
				String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
				JOptionPane.showMessageDialog(designer, message, title, JOptionPane.WARNING_MESSAGE, null);
			}
							
			// build runs only after every role has been set.
			scatter.build();
	    // Series Branch
		} else if (plotName.equals("SERIES")) {
			SeriesComponent series = new SeriesComponent(designer.getCurrentGraph());
		    plot = series;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;
			if (designer.variableSelector.yAxis.getSelectedIndex()==1)
				disYaxis = disYaxis2;
			
			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
			boolean charY = isCharType(designer.variableSelector.getRoleVarType("Y"));
   			plot.setDiscrete(disXaxis | charX,disYaxis | charY);

		    series.setDataModel(model);
			series.setXVar(designer.variableSelector.getRoleVar("X"));
			series.setYVar(designer.variableSelector.getRoleVar("Y"));
			series.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);

			//use the curve label variable, else a curve label string
			if (designer.variableSelector.getRoleVar("Curve Label")!=null) {
			    series.setCurveLabelVar(designer.variableSelector.getRoleVar("Curve Label"));
			} else {
			    String lval = designer.variableSelector.getRoleStringValue("Curve Label");
			    if (lval!=null && lval.length()>0) {
			        series.setCurveLabelString(lval);
			    }
			}
			series.build();
		    // Band Branch
		} else if (plotName.equals("BAND")) {
			// Band, needle, step and the block plots take only the X discrete setting. Y is always
			// passed as false.
			BandComponent band = new BandComponent(designer.getCurrentGraph());
		    plot = band;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			// Only the X chooser is read for a band; its Y chooser does not change the flags.
   			plot.setDiscrete(disXaxis | charX, false);

		    band.setDataModel(model);
			band.setXVar(designer.variableSelector.getRoleVar("X"));
			// Each band limit is either a variable or, when no variable is chosen, a constant
			// value read from the role's editable entry.
			if (designer.variableSelector.getRoleVar("Limit Upper")!=null) {
				band.setYUVar(designer.variableSelector.getRoleVar("Limit Upper"));
			} else {
				band.setYUValue(designer.variableSelector.getRoleValue("Limit Upper"));
			}
			if (designer.variableSelector.getRoleVar("Limit Lower")!=null) {
				band.setYLVar(designer.variableSelector.getRoleVar("Limit Lower"));
			} else {
				band.setYLValue(designer.variableSelector.getRoleValue("Limit Lower"));
			}
			band.build();
            // Fringe Branch
		} else if (plotName.equals("FRINGE")) {
		    FringeComponent fringe = new FringeComponent(designer.getCurrentGraph());
		    plot = fringe;
		    fringe.setDataModel(model);
			fringe.setXVar(designer.variableSelector.getRoleVar("X"));
		    fringe.build();
		// Bar, Bar_H Branch
	    } else if (plotName.equals("BAR") | plotName.equals("BAR_H")) {
	        // orient is 1 for names ending in "_H" and 0 otherwise. Bars map the Category role to
	        // the X variable and Response to the Y variable.
	        byte orient = plotName.equals("BAR_H") ?
	            (byte) 1 : (byte) 0;
	        BarComponent bar = new BarComponent(designer.getCurrentGraph(),orient);
	        plot = bar;
		    bar.setDataModel(model);
		    bar.setXVar(designer.variableSelector.getRoleVar("Category"));
	        bar.setYVar(designer.variableSelector.getRoleVar("Response"));
	        bar.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
	        bar.setURLVar(designer.variableSelector.getRoleVar("URL"));
			bar.build();
	    //barerror branch
	    } else if (plotName.equals("BARERROR") | plotName.equals("BARERROR_H")) {
	        byte orient = plotName.equals("BARERROR_H") ?
	            (byte) 1 : (byte) 0;
	        // Unlike the plain bar, no Group or URL role is read here. The upper and lower error
	        // variables are set instead.
	        BarComponent bar = new BarComponent(designer.getCurrentGraph(),orient,false);
	        plot = bar;
		    bar.setDataModel(model);
		    bar.setXVar(designer.variableSelector.getRoleVar("Category"));
	        bar.setYVar(designer.variableSelector.getRoleVar("Response"));
	        bar.setErrorUpperVar(designer.variableSelector.getRoleVar("Error Upper"));
	        bar.setErrorLowerVar(designer.variableSelector.getRoleVar("Error Lower"));
			bar.build();
			
		} else if (plotName.equals("NEEDLE")) {
			NeedleComponent needle = new NeedleComponent(designer.getCurrentGraph());
			plot = needle;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX ,false);

		    needle.setDataModel(model);
			needle.setXVar(designer.variableSelector.getRoleVar("X"));
			needle.setYVar(designer.variableSelector.getRoleVar("Y"));
			needle.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
		    needle.build();
	    } else if (plotName.equals("VECTOR")) {
	    	VectorComponent vector = new VectorComponent(designer.getCurrentGraph());
	    	plot = vector;
	    	vector.setDataModel(model);
	    	vector.setXVar(designer.variableSelector.getRoleVar("X"));
	    	vector.setYVar(designer.variableSelector.getRoleVar("Y"));
	    	// Origins follow the band's rule: a chosen variable wins, and otherwise the typed
	    	// value is used.
	    	if (designer.variableSelector.getRoleVar("XOrigin")!=null) {
				vector.setXOriginVar(designer.variableSelector.getRoleVar("XOrigin"));
			} else {
				vector.setXOriginValue(designer.variableSelector.getRoleValue("XOrigin"));
			}
			if (designer.variableSelector.getRoleVar("YOrigin")!=null) {
				vector.setYOriginVar(designer.variableSelector.getRoleVar("YOrigin"));
			} else {
				vector.setYOriginValue(designer.variableSelector.getRoleValue("YOrigin"));
			}
			if (designer.variableSelector.getRoleVar("Group")!=null) {
				vector.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
			}
			vector.build();
		} else if (plotName.equals("STEP")) {
			StepComponent step = new StepComponent(designer.getCurrentGraph());
			plot = step;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX, false);

		    step.setDataModel(model);
			step.setXVar(designer.variableSelector.getRoleVar("X"));
			step.setYVar(designer.variableSelector.getRoleVar("Y"));
			step.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
			
			//use the curve label variable, else a curve label string
			if (designer.variableSelector.getRoleVar("Curve Label")!=null) {
			    step.setCurveLabelVar(designer.variableSelector.getRoleVar("Curve Label"));
			} else {
			    String lval = designer.variableSelector.getRoleStringValue("Curve Label");
			    if (lval!=null && lval.length()>0) {
			        step.setCurveLabelString(lval);
			    }
			}
			// Step plots also take error limits, read after the curve label.
			step.setErrorUpperVar(designer.variableSelector.getRoleVar("Error Upper"));
			step.setErrorLowerVar(designer.variableSelector.getRoleVar("Error Lower"));
			step.build();
		} else if (plotName.equals("CONTOUR")) {
			// Contour plots have no discrete handling; the X, Y and Z roles are set directly.
			ContourComponent contour = new ContourComponent(designer.getCurrentGraph());
			plot = contour;

		    contour.setDataModel(model);
			contour.setXVar(designer.variableSelector.getRoleVar("X"));
			contour.setYVar(designer.variableSelector.getRoleVar("Y"));
			contour.setZVar(designer.variableSelector.getRoleVar("Z"));
			contour.build();
			
			//create a new linear component without a data set
		} else if (plotName.equals("LINE")) {
		    // Line and reference line plots come from helpers with fixed positions and read no
		    // roles, although the data model above has already been created.
		    plot = DraggablePrimitivesPanel.newLinePlot(designer.getCurrentGraph(),0,0,true);
		} else if (plotName.equals("HREF")) {
            plot = DraggablePrimitivesPanel.newReferenceLinePlot(designer.getCurrentGraph(),0,true);
        } else if (plotName.equals("VREF")) {
            plot = DraggablePrimitivesPanel.newReferenceLinePlot(designer.getCurrentGraph(),0,false);
        } else if (plotName.equals("DROPLINE")) {
            plot = DraggablePrimitivesPanel.newDropLinePlot(designer.getCurrentGraph(),0,0);
		
        //DENSITY and NORMAL PLOT Branch	
		} else if (plotName.indexOf("NORMAL") >=0 || plotName.indexOf("KERNEL")>=0) {
	        // The test is by substring, so NORMAL, NORMAL_H, KERNEL and KERNEL_H all land here.
	        byte orient = (plotName.endsWith("_H")) ?
	            (byte) 1 : (byte) 0;
	        SeriesComponent density = new SeriesComponent(designer.getCurrentGraph());
	        density.setType("DensityPlot");
		    plot = density;
		    density.setDataModel(model);
		    // Without a chosen model plot the density uses the X role. With one, it reads the
		    // analysis variable of that histogram, found by name in oc, so oc must be non-null in
		    // that case. Density, histogram, box, ellipse and fit plots are returned without a
		    // build call.
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	density.setXVar(designer.variableSelector.getRoleVar("X"));
		    	density.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        // The cast assumes the named model is a histogram, since the model list of a
		        // density only offers histograms.
		        HistogramComponent hc = (HistogramComponent) oc.getNamedPlot(modelName);
		    	density.setXVar(hc.getVarNameFromSyntax("analysis"));
		    	density.setModelPlot(hc);
		    }
		    density.setDensityType(plotName);
		    density.setDensityOrientation(orient);
	     // Histogram Branch
	    } else if (plotName.equals("HISTOGRAM") | plotName.equals("HISTOGRAM_H")) {
	        byte orient = (plotName.endsWith("_H")) ?
	            (byte) 1 : (byte) 0;
	        HistogramComponent hist = new HistogramComponent(designer.getCurrentGraph(),orient);
	        // Histogram, box and ellipse plots are marked computed before their data model is set.
	        hist.setComputed(true);
	        plot = hist;
		    hist.setDataModel(model);
		    hist.setXVar(designer.variableSelector.getRoleVar("X"));
	    } else if (plotName.equals("BOX") | plotName.equals("BOX_H")) {
	    	int orient = (plotName.equals("BOX_H"))?1:0;
	    	BoxComponent box = new BoxComponent(designer.getCurrentGraph(),orient);
	    	box.setComputed(true);
	    	plot = box;
	    	box.setDataModel(model);
		    box.setYVar(designer.variableSelector.getRoleVar("Y"));
		    box.setXVar(designer.variableSelector.getRoleVar("X"));
		    box.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
		    // 0.4 is the same default box width that setPlotProperties applies when the syntax
		    // holds none.
		    box.setBoxWidth(0.4);
	    } else if (plotName.equals("ELLIPSE")) {
	    	EllipseComponent ellipse = new EllipseComponent(designer.getCurrentGraph());
	    	ellipse.setComputed(true);
	    	plot = ellipse;
	    	ellipse.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	ellipse.setXVar(designer.variableSelector.getRoleVar("X"));
		    	ellipse.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	ellipse.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        // A model scatter provides both X and Y, and the ellipse keeps a reference to it.
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	ellipse.setXVar(sc.getXVar());
		    	ellipse.setYVar(sc.getYVar());
		    	ellipse.setModelPlot(sc);
		    }
		//draw the Loess
	   } else if (plotName.equals("LOESS")) {
	    	SeriesComponent loess = new SeriesComponent(designer.getCurrentGraph());
	    	loess.setType("LoessPlot");
	    	plot = loess;
	    	loess.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	loess.setXVar(designer.variableSelector.getRoleVar("X"));
		    	loess.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	loess.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	loess.setXVar(sc.getXVar());
		    	loess.setYVar(sc.getYVar());
		    	loess.setModelPlot(sc);
		    }
		    //add the confidence limit band when selected
		    if (designer.variableSelector.clm.isVisible() && designer.variableSelector.clm.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(0);
		        loess.setCLMModelBand(mb);
		    }
	   } else if (plotName.equals("REGRESSION")) {
	    	SeriesComponent regression = new SeriesComponent(designer.getCurrentGraph());
	    	regression.setType("RegressionPlot");
	    	plot = regression;
	    	regression.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	regression.setXVar(designer.variableSelector.getRoleVar("X"));
		    	regression.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	regression.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	regression.setXVar(sc.getXVar());
		    	regression.setYVar(sc.getYVar());
		    	regression.setModelPlot(sc);
		    }
		    //add the model bands when selected
		    if (designer.variableSelector.clm.isVisible() && designer.variableSelector.clm.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(0);
		        regression.setCLMModelBand(mb);
		    }
		    // Type 1 goes with the cli box and type 0 with clm, the same pairing that
		    // setPlotProperties uses.
		    if (designer.variableSelector.cli.isVisible() && designer.variableSelector.cli.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(1);
		        regression.setCLIModelBand(mb);
		    }
	   } else if (plotName.equals("PBSPLINE")) {
	    	SeriesComponent spline = new SeriesComponent(designer.getCurrentGraph());
	    	spline.setType("PBSplinePlot");
	    	plot = spline;
	    	spline.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	spline.setXVar(designer.variableSelector.getRoleVar("X"));
		    	spline.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	spline.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	spline.setXVar(sc.getXVar());
		    	spline.setYVar(sc.getYVar());
		    	spline.setModelPlot(sc);
		    }
		    //add the model bands when selected
		    if (designer.variableSelector.clm.isVisible() && designer.variableSelector.clm.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(0);
		        spline.setCLMModelBand(mb);
		    }
		    if (designer.variableSelector.cli.isVisible() && designer.variableSelector.cli.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(1);
		        spline.setCLIModelBand(mb);
		    }
	   } else if (plotName.equals("BLOCK")) {
		   // A block uses X and Block roles; the group form below adds a Group role.
		   BlockComponent block = new BlockComponent(designer.getCurrentGraph());
		   plot = block;

	       //when the second axis entry is selected, use the second discrete setting
		   if (designer.variableSelector.xAxis.getSelectedIndex()==1)
		       disXaxis = disXaxis2;

		   //char variables are always treated as discrete
		   boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   		   plot.setDiscrete(disXaxis | charX, false);

		   block.setDataModel(model);
		   block.setXVar(designer.variableSelector.getRoleVar("X"));
	        block.setBlockVar(designer.variableSelector.getRoleVar("Block"));
			block.build();
	    } else if (plotName.equals("GROUP_BLOCK")) {
			BlockComponent block = new BlockComponent(designer.getCurrentGraph());
			plot = block;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX, false);

			block.setDataModel(model);
			block.setXVar(designer.variableSelector.getRoleVar("X"));
			block.setBlockVar(designer.variableSelector.getRoleVar("Block"));
	    	// A group block also reads Group, which updatePlotData later stores under the class
	    	// attribute.
	    	block.setGroupVar(designer.variableSelector.getRoleVar("Group"));
	    	block.build();
	    }

        //no plot was created for an unknown plot name
	    if (plot == null)
	        return null;

        //let the designer listen for attribute and cell changes of the plot
		plot.addAttrListener(designer);
		// Both listeners are added only to a created plot, so the designer hears of attribute and
		// cell changes.
		plot.addCellListener(designer);
		return plot;	    
	}



    // check if the required selector has been filled in
	static boolean isRequiredFilled( String name, PlotVarSelectorPanel vsp ) {
        // Works from the plot name rather than the plot code used by requiredFilled. Names not
        // listed here need both X and Y.
        boolean ok = false;
        if( name.equals("BAND") )
         ok = ( vsp.getRoleVar( "X" ) != null );
        else if( name.equals("BAR") || name.equals("BAR_H") )
         ok = ( vsp.getRoleVar( "Category" ) != null );
        else if( name.equals("BARERROR") || name.equals("BARERROR_H") )
         ok = ( vsp.getRoleVar( "Category" ) != null && vsp.getRoleVar( "Response" ) != null );
        else if( name.equals("HISTOGRAM") || name.equals("HISTOGRAM_H") 
          || name.equals("NORMAL") || name.equals("NORMAL_H") 
          || name.equals("KERNEL") || name.equals("KERNEL_H") ) {
          // ok starts true, so a density or histogram also counts as filled when it uses a model
          // plot whose selector panel is not found, or when the panel does not sit inside this
          // dialog.
          ok = true;
          // hasValidVariableRoles is false when the panel uses a model plot or when its plot code
          // is 13, 15, 16 or 17. In that case the linked histogram's own panel decides instead.
          if ( vsp.hasValidVariableRoles() )
           ok = ( vsp.getRoleVar( "X" ) != null );
          else if ( vsp.getTopLevelAncestor() instanceof VariableSelectorDialog ) {
           // find which histogram we are
           VariableSelectorDialog vsd = (VariableSelectorDialog)vsp.getTopLevelAncestor();
           String modelName = vsp.getSelectedModelName(); // may be null
           OverlayComponent oc = vsp.plot.getOverlayContainer();
           HistogramComponent hist = (HistogramComponent)oc.getNamedPlot( modelName );
           // now find the selector panel of that histogram
           JPanel[] vs = vsd.getVariableSelectorPanels();
           // The first panel whose plot is that very histogram object decides. Objects are
           // compared by identity, not by name.
           for( int i=0; i<vs.length; i++ ) {
            if ( vs[i] instanceof PlotVarSelectorPanel
              && ( (PlotVarSelectorPanel)vs[i] ).plot == hist )
            {
             PlotVarSelectorPanel pvsp = (PlotVarSelectorPanel)vs[i];
             ok = ( pvsp.getRoleVar( "X" ) != null );
             return ok;
            }
           }
          }
        }
        else if( name.equals("LOESS") || name.equals("REGRESSION")
         || name.equals("PBSPLINE") || name.equals("ELLIPSE") ) 
        {
          // Same scheme for fits and ellipses, except that the model scatter's panel must have
          // both X and Y.
          ok = true;
          if ( vsp.hasValidVariableRoles() )
           ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Y" ) != null );
          else if ( vsp.getTopLevelAncestor() instanceof VariableSelectorDialog ) 
          {
           // find which scatter we are
           VariableSelectorDialog vsd = (VariableSelectorDialog)vsp.getTopLevelAncestor();
           String modelName = vsp.getSelectedModelName(); // may be null
           OverlayComponent oc = vsp.plot.getOverlayContainer();
           ScatterComponent sc = (ScatterComponent)oc.getNamedPlot( modelName );
           // now find the selector panel of that scatter
           JPanel[] vs = vsd.getVariableSelectorPanels();
           for( int i=0; i<vs.length; i++ ) 
           {
            if ( vs[i] instanceof PlotVarSelectorPanel
              && ( (PlotVarSelectorPanel)vs[i] ).plot == sc )
            {
                PlotVarSelectorPanel pvsp = (PlotVarSelectorPanel)vs[i];
                ok = ( pvsp.getRoleVar( "X" ) != null && pvsp.getRoleVar( "Y" ) != null );
             return ok;
            }
           }
          }
        }
        else if( name.equals("BOX") || name.equals("BOX_H")  )
         ok = ( vsp.getRoleVar( "Y" ) != null );
        else if( name.equals("FRINGE")  )
         ok = ( vsp.getRoleVar( "X" ) != null );
        else if( name.equals("CONTOUR")  )
         ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Y" ) != null
            && vsp.getRoleVar( "Z" ) != null );
        else if( name.equals("BLOCK")  )
          ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Block" ) != null );
        else if( name.equals("GROUP_BLOCK")  )
          ok = ( vsp.getRoleVar( "X" ) != null
               && vsp.getRoleVar( "Block" ) != null
               && vsp.getRoleVar( "Group" ) != null);
        else
         ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Y" ) != null );
        
        // Every branch that found its model panel has already returned, so this covers the direct
        // role checks and the unmatched model case.
        return ok;
	}

    /**
     * AreVariableTypesCompatible checks the variable types against the axes current ranges
     * for compatibility. For instance, you cannot assign a character value to a continuous axis.
     * Two variables of one plot on the same axis must be of the same type.
     */
    public boolean[] areVariableTypesCompatible( JPanel[] variableSelectors, OverlayComponent oc ) {
      // Flags in X, X2, Y, Y2 order. Paneled graphs and overlays without common axes are reported
      // compatible on every axis without any check.
      boolean[] ok = new boolean[] { true, true, true, true };
      if ( !oc.isCommonAxes() || oc.graph.gdd.isPanelPlot() ) return ok; // always compatible
      //
      for( int i=0; i<variableSelectors.length; i++ ) {
        if ( variableSelectors[i] instanceof PlotVarSelectorPanel ) {
         PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
         // Six type codes for this plot, -1 where the plot places no variable.
         int[] types = getXYVarTypes( variableSelector );
         int xType = types[0];
         int x2Type = types[1];
         int yType = types[2];
         int y2Type = types[3];
         int yType2 = types[4];
         int y2Type2 = types[5];
         //
         // If there is a common axis, check for incompatibility with the plot axes. After
         // the first incompatible plot variable, set the state to incompatible and stop checking.
         //
         if ( oc.isCommonXAxis() && x2Type != -1 )
           ok[0] = false;
         if ( oc.isCommonX2Axis() && xType != -1 )
           ok[1] = false;
         if ( oc.isCommonYAxis() && y2Type != -1 )
           ok[2] = false;
         if ( oc.isCommonY2Axis() && yType != -1 )
           ok[3] = false;
 
         // Once a flag is false, later panels skip its type test, so it stays false. The discrete
         // flags let a non-character variable sit on a non-empty discrete range.
         boolean [] discrete = oc.getDiscreteAxes();
         if ( xType != -1 && oc.isCommonXAxis() && ok[0] )
           ok[0] = isCompatibleType( xType, oc.getCommonXAxis().getOutputRange(), discrete[0] );
         if ( x2Type != -1 && oc.isCommonX2Axis() && ok[1] )
           ok[1] = isCompatibleType( x2Type, oc.getCommonX2Axis().getOutputRange(), discrete[1] );
         // For a band both Y limits must share a type before the first one is tested against the
         // axis. For example, codes 8 and 12 on the two limits fail Y at once.
         if ( yType != -1 && oc.isCommonYAxis() && ok[2] ) {
           if ( yType2 != -1 && yType2 != yType ) // check two Y's are same type
             ok[2] = false;
           else
             ok[2] = isCompatibleType( yType, oc.getCommonYAxis().getOutputRange(), discrete[2] );
         }
         if ( y2Type != -1 && oc.isCommonY2Axis() && ok[3] ) {
           if ( y2Type2 != -1 && y2Type2 != y2Type ) // check two Y2's are same type
             ok[3] = false;
           else
             ok[3] = isCompatibleType( y2Type, oc.getCommonY2Axis().getOutputRange(), discrete[3] );
         }
        }
      }
      return ok;
    }

    //
    // Returns the variable types on x, x2, y, y2 and of the second y and y2 variables;
    // -1 where the plot puts no variable.
    //
    private int[] getXYVarTypes( PlotVarSelectorPanel variableSelector ) {
       // Returns six codes in order: X, X2, Y, Y2, second Y and second Y2. Each axis chooser, with
       // index 0 for the primary axis, decides which slot a role fills. Fixed code 1 is used for
       // the category axis of bars and boxes, and isCompatibleType treats it as character. Code 8
       // is used for histogram and density count axes and constant band limits, and it treats that
       // as numeric.
       int xType = -1;
       int x2Type = -1;
       int yType = -1;
       int y2Type = -1;
       int yType2 = -1;
       int y2Type2 = -1;

       // Plot names not listed below, such as CONTOUR or the line plots, return all -1 and so
       // never clash.
       String plotName = variableSelector.plotName;
       if ( plotName.equals("SCATTER") || plotName.equals("SERIES")
         || plotName.equals("NEEDLE") || plotName.equals("VECTOR")
         || plotName.equals("STEP") || plotName.equals("ELLIPSE")
         || plotName.equals("LOESS") || plotName.equals("REGRESSION")
         || plotName.equals("PBSPLINE") )
       {
         // Each role follows its own chooser. For example, X with X2 chosen fills slot 1 and
         // leaves slot 0 at -1.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "Y" );
         else
           y2Type = variableSelector.getRoleVarType( "Y" );
       }
       else if ( plotName.equals("BAND"))
       {
        // x axis
        if ( variableSelector.xAxis.getSelectedIndex() == 0 )
          xType = variableSelector.getRoleVarType( "X" );
        else
          x2Type = variableSelector.getRoleVarType( "X" );
        //
        if ( variableSelector.yAxis.getSelectedIndex() == 0 ) {
         // y axis
         if ( variableSelector.getRoleVar( "Limit Upper" ) != null )
           yType = variableSelector.getRoleVarType( "Limit Upper" );
         else
           yType = 8;
         // The lower limit fills the second Y slot. A missing variable means a typed constant,
         // coded 8.
         if ( variableSelector.getRoleVar( "Limit Lower" ) != null )
           yType2 = variableSelector.getRoleVarType( "Limit Lower" );
         else
           yType2 = 8;
        }
        else { // y2 axis
         if ( variableSelector.getRoleVar( "Limit Upper" ) != null )
           y2Type = variableSelector.getRoleVarType( "Limit Upper" );
         else
           y2Type = 8;
         if ( variableSelector.getRoleVar( "Limit Lower" ) != null )
           y2Type2 = variableSelector.getRoleVarType( "Limit Lower" );
         else
           y2Type2 = 8;
        }
       }
       else if ( plotName.equals("FRINGE") )
       {
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
       }
       else if ( plotName.equals("HISTOGRAM")
        || ( ( plotName.equals("NORMAL") || plotName.equals("KERNEL") )
        && variableSelector.getSelectedModelName() == null ) )
       {
         // Densities count here only without a model plot; with one they contribute no types at
         // all.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = 8;
         else
           y2Type = 8;
       }
       else if ( plotName.equals("HISTOGRAM_H")
       || ( ( plotName.equals("NORMAL_H") || plotName.equals("KERNEL_H") )
       && variableSelector.getSelectedModelName() == null ) )
       {
         // Horizontal forms put the analysis variable in the Y slots and the count code 8 in the X
         // slots.
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "X" );
         else
           y2Type = variableSelector.getRoleVarType( "X" );
         //
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = 8;
         else
           x2Type = 8;
       }
       else if ( plotName.equals("BAR") || plotName.equals("BARERROR") )
       {
         // The category axis takes the fixed code 1 whatever variable is chosen, and the response
         // type goes on the value axis.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = 1;
         else
           x2Type = 1;
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "Response" );
         else
           y2Type = variableSelector.getRoleVarType( "Response" );
       }
       else if ( plotName.equals("BAR_H") || plotName.equals("BARERROR_H") ) {
         // Horizontal bars swap this: the response goes on X and the category code on Y.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "Response" );
         else
           x2Type = variableSelector.getRoleVarType( "Response" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = 1;
         else
           y2Type = 1;
       }
       else if ( plotName.equals("BOX") ) {
         // Boxes place the category code on X and the Y analysis variable on Y; BOX_H below swaps
         // them.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = 1;
         else
           x2Type = 1;
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "Y" );
         else
           y2Type = variableSelector.getRoleVarType( "Y" );
       }
       else if ( plotName.equals("BOX_H") ) {
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "Y" );
         else
           x2Type = variableSelector.getRoleVarType( "Y" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = 1;
         else
           y2Type = 1;
       }
       else if ( plotName.equals("BLOCK") || plotName.equals("GROUP_BLOCK") )
       {
         // Blocks place only X; their Y chooser stays disabled (see hideAxes).
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
       }
       
       return new int[] { xType, x2Type, yType, y2Type, yType2, y2Type2 };
    }

    // false if variable type not compatible with axis type (e.g. date and non-date or number and char)
    private boolean isCompatibleType( int type, DataRange dr, boolean discrete ) {
        // convert type to our simple classification: 0 == numeric or float,
        // 1 == chartype or undetermined, 2 == date/time
        int type2 = 0;
        // Codes -1, 1 and 12 fall in the character class and 91 to 93 in the date/time class.
        // Every other code, including 8, stays in the numeric class 0.
        switch ( type ) {
            case -1:
            case 1:
            case 12:
               type2 = 1;
               break;
            case 91:
            case 92:
            case 93:
               type2 = 2;
               break;
               
        }
        // compatible if same type
        if ( dr instanceof ContinuousRange )
        {
            // check if date or time vars.
            if ( dr.getFormat() instanceof SASDateTimeFormat )
            {
                // A continuous range with a date-time format accepts only date/time variables, and
                // any other continuous range only numeric ones. For example, code 12 on a plain
                // continuous axis is rejected.
                if ( type2 != 2 )
                {
                    return false;
                }
            }
            else if ( type2 != 0 )
            {
                return false;
            }
        }
        else if ( dr instanceof DiscreteRange ) 
        {
          if ( ( (DiscreteRange)dr ).isEmpty() ) {
            return true; // an empty range takes any type
          }
          else {
            if ( type2 != 1 && !discrete ) return false; // a non-character variable needs a discrete axis
            else return true;
          }
        }
        // Any other range kind, including a null range, sets no rule.
        return true;
    }

    //
    // Check the selected variables to see if any axes need to be coerced into discrete axes where
    // they might otherwise be continuous axes.
    // 
    private boolean[] discreteAxesRequired( JPanel[] variableSelectors, OverlayComponent oc ) {
      // Flags in X, X2, Y, Y2 order for axes that must be forced to discrete. Only an overlay with
      // several panels can need this.
      boolean[] discrete = new boolean[]{ false, false, false, false };
      if ( variableSelectors.length == 1 ) return discrete; // cannot have this check for one plot
      //
      boolean[] continuous = new boolean[]{ false, false, false, false };
      // rules:
      //   1. The plot's required variables must be filled in
      //   2. The variable on the axis must be of a character type
      //   3. It must have more than one plot on the same axis
      //   4. An axis that is already discrete needs no coercion
      //
      int[] plotCount = new int[ 4 ];
      // Two counts are gathered per axis: how many plots sit on it, and whether any plot puts a
      // continuous variable there.
      for( int i=0; i<variableSelectors.length; i++ ) {
       // Parameter panels only add to the plot counts and never supply types. A null axis chooser
       // adds nothing.
       if ( variableSelectors[i] instanceof ParmInputDialog.ParmInputPanel )
       {
         ParmInputDialog.ParmInputPanel variableSelector = (ParmInputDialog.ParmInputPanel)variableSelectors[i];
         PlotComponent plot = variableSelector.getPlot();
         String plotName = GraphDefinitionDocument.getPlotName( plot );
         // a reference line counts only on the axis it does not cross
         if ( variableSelector.xAxis != null && !( plotName.equals("HREF") ) ) {
           // determine if new plot on other axis
           if ( variableSelector.xAxis.getSelectedIndex() == 0 ) plotCount[0]++;
           else plotCount[1]++;
         }
         if ( variableSelector.yAxis != null && !( plotName.equals("VREF") ) ) {
           // determine if new plot on other axis
           if ( variableSelector.yAxis.getSelectedIndex() == 0 ) plotCount[2]++;
           else plotCount[3]++;
         }
       }
       else { // Plot selector
         PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
         PlotComponent plot = variableSelector.getPlot();
         String plotName = GraphDefinitionDocument.getPlotName( plot );
         // Plots with unfilled required roles neither vote nor count.
         if ( !isRequiredFilled( plotName, variableSelector ) ) continue;
         int[] types = getXYVarTypes( variableSelector );
         for( int t=0; t<4; t++ ) {
           // Codes 12 and 1 vote discrete and any other real code votes continuous. Code -1 votes
           // neither way here, unlike in isCharType.
           if ( types[t] == 12 || types[t] == 1 ) discrete[t] = true;
           else if ( types[t] != -1 ) continuous[t] = true;
         }
         // determine if new plot on other axis
         if ( variableSelector.xAxis != null ) {
           if ( variableSelector.xAxis.getSelectedIndex() == 0 ) plotCount[0]++;
           else plotCount[1]++;
         }
         if ( variableSelector.yAxis != null ) {
           if ( variableSelector.yAxis.getSelectedIndex() == 0 ) plotCount[2]++;
           else plotCount[3]++;
         }
       }
      }

      //
      // Insist on multiple plots being at the same axis for discretability.
      //
      if ( discrete[0] && plotCount[0] <= 1 ) discrete[0] = false;
      if ( discrete[1] && plotCount[1] <= 1 ) discrete[1] = false;
      if ( discrete[2] && plotCount[2] <= 1 ) discrete[2] = false;
      if ( discrete[3] && plotCount[3] <= 1 ) discrete[3] = false;

      //
      // An axis of type 6 needs no coercion, unless other plots put
      // continuous variables on it.
      //
      if ( discrete[0] && !continuous[0] && oc.getXAxis() != null && oc.getXAxis().getType() == AbstractAxis.DISCRETE ) discrete[0] = false;
      if ( discrete[1] && !continuous[1] && oc.getX2Axis() != null && oc.getX2Axis().getType() == AbstractAxis.DISCRETE ) discrete[1] = false;
      if ( discrete[2] && !continuous[2] && oc.getYAxis() != null && oc.getYAxis().getType() == AbstractAxis.DISCRETE ) discrete[2] = false;
      if ( discrete[3] && !continuous[3] && oc.getY2Axis() != null && oc.getY2Axis().getType() == AbstractAxis.DISCRETE ) discrete[3] = false;

      // Example: two scatters with character X on the primary axis give plotCount[0] = 2 and
      // discrete[0] = true. The flag is still cleared if the X axis is already discrete and no
      // plot put a continuous variable on it.
      return discrete;
    }

    //
    // Check the selected variables to see if any axes need to be coerced into discrete axes where
    // they might otherwise be continuous axes.
    // 
    public boolean[] discreteAxesRequired( PlotVarSelectorPanel variableSelector, OverlayComponent oc ) {
      // Single-plot form: any character X or Y slot (code 12 or 1) needs a discrete axis unless
      // that axis is already discrete. Plot counts and continuous votes are not considered.
      boolean[] discrete = new boolean[]{ false, false, false, false };
         int[] types = getXYVarTypes( variableSelector );
         for( int t=0; t<4; t++ ) {
           if ( types[t] == 12 || types[t] == 1 ) discrete[t] = true;
         }
      //
      // An axis of type 6 needs no coercion.
      //
      if ( discrete[0] && oc.getXAxis() != null && oc.getXAxis().getType() == AbstractAxis.DISCRETE ) discrete[0] = false;
      if ( discrete[1] && oc.getX2Axis() != null && oc.getX2Axis().getType() == AbstractAxis.DISCRETE ) discrete[1] = false;
      if ( discrete[2] && oc.getYAxis() != null && oc.getYAxis().getType() == AbstractAxis.DISCRETE ) discrete[2] = false;
      if ( discrete[3] && oc.getY2Axis() != null && oc.getY2Axis().getType() == AbstractAxis.DISCRETE ) discrete[3] = false;

      return discrete;
    }
    
    /**
     * Unlike discreteAxesRequired, a type of -1 also counts here, so getNamedPlot and
     * updatePlotData make the axis discrete for it.
     */
    private static boolean isCharType( int type ) {
        return ( type == 12 || type == 1 || type == -1 );
    }

    private static void updatePlot( OverlayComponent oc, PlotComponent plot ) {
    	// if an overlay contains any computed plot then bail out and
		// do the update later.
		for( int i=0; i<oc.getPlotCount(); i++ ) {
			if ( PlotComponent.isComputedPlot( oc.getPlot(i) ) ) {
				return;
			}
		}
        //
        // Overlay axes need to be recalculated because there may be a new list of variables.
        //
        plot.getOverlay().setModel( plot.getCRD() );
        // Runs after the new model has been set above, so the axis types and ranges are worked out
        // from the current variables. The per-plot refresh follows.
        oc.setAutomaticAxisTypes();
        oc.updateAxisRanges();
        oc.graph.style.resetCounters();
        plot.setEncoders();
        plot.setVarsModified();
        plot.updateLegendContents(); // may have new group variable values (Legend and key cell)
	}




	/**
	 * Rebinds every plot of an overlay after its data assignment changed. The first pass removes
	 * plots whose required roles are empty, together with any plot whose model plot is removed.
	 * The second builds one data model over all variables still in use and rebinds each remaining
	 * plot's roles, both on the component and as dynamic variables of the document. The last pass
	 * links fit and density plots to their model plots.
	 */
	public void updatePlotData(final boolean dataChanged, final JPanel[] variableSelectors, final OverlayComponent oc, final SGDesigner designer) {		
		// Nothing happens unless the caller reports a data change.
		if(!dataChanged) {
			return;
		}
		// Every plot is rebound to the single dataset chosen in the shared data panel.
		String currentDataset = this.dataPanel.getDataSet();
		ArrayList removelist = new ArrayList();
		// The variable list starts from the class panel's variables and grows with each filled
		// plot that does not use a model plot.
		ArrayList varList = this.classPanel.getSelectedVariableNames(null);
		for(int i=0; i<variableSelectors.length; i++) {
			if( variableSelectors[i] instanceof PlotVarSelectorPanel ) {
				PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
				PlotComponent plot = variableSelector.getPlot();
				String plotName = GraphDefinitionDocument.getPlotName(plot);
				// An unfilled plot is still flagged as changed below, although it is removed after
				// this loop.
				if (!isRequiredFilled(plotName, variableSelector))
				{
					removelist.add(plot);
				} else if( variableSelector.getSelectedModelName() == null) {
					varList = variableSelector.getSelectedVariableNames(varList);		
				}
				plot.setDataAssignmentChanged(true);		
				String modelName = variableSelector.getSelectedModelName();
				if(modelName == null) {
					plot.setModelPlot(null);
				} else {
					plot.updateRoleDynamic("x",currentDataset,null);
					plot.updateRoleDynamic("y",currentDataset,null);
					plot.setModelPlot(oc.getNamedPlot(modelName));					
					// A plot whose model plot is already listed for removal goes too, and the
					// contains check keeps it from being listed twice.
					if (removelist.contains(plot.getModelPlot()) && !removelist.contains(plot))
					{
						removelist.add(plot);	
					}
				}
			}
		}

		// Removal waits until the scan is over so the panel loop is not disturbed. Plots no longer
		// in oc are skipped.
		for (int i = 0; i < removelist.size(); i++)
		{
			PlotComponent plot = (PlotComponent) removelist.get(i);
			if (oc.getPlotIndex(plot) >= 0)
				oc.deletePlot(plot);
		}
			
		// The overlay's axes are reset before any plot is rebound, and a trellis parent also
		// resets its external axes for this overlay.
		oc.setDirty();
		oc.resetAxes();	
		if( oc.getParent() instanceof TrellisComponent)
			((TrellisComponent)oc.getParent()).resetExternalAxes(oc);
		
 		oc.graph.style.resetCounters();
		// Current discrete flags of the overlay's axes in X, X2, Y, Y2 order, read after the axis
		// reset above.
		boolean[] discrete = oc.getDiscreteAxes();
		boolean discreteX = discrete[0];
		boolean discreteX2 = discrete[1];
		boolean discreteY = discrete[2];
		boolean discreteY2 = discrete[3];
			
		// create a model for this dataset and variable list
		String varNames = "";
		// Same joining as getNamedPlot: comma-separated names, or "*" when the list is empty.
		if(varList.size() == 0) {
			varNames = "*";
		} else {
			
			varNames = (String)varList.get(0);
			for(int i=1; i<varList.size(); i++) {
				varNames += ","+(String)varList.get(i);
			}
		}
			
		// With no non-computed plot left, one observation is enough, so "(obs=1)" is passed.
		String where = oc.hasNonComputedPlots() ? "" : "(obs=1)";
		DataModel model = designer.workspace.createDataModel( currentDataset, varNames, where);
		// Without a model nothing is rebound, but the plots removed above stay removed.
		if( model == null )
			return;
		
		// Maps each dependent plot to the name of its model plot for the last pass.
		HashMap allDependentPlots = new HashMap();
		
		for(int i=0; i<variableSelectors.length; i++) {
		
			// A parameter panel applies its own values. If every plot of the overlay is a
			// parameter plot they are all removed, and an overlay left with no plots drops its
			// axes.
			if( variableSelectors[i] instanceof ParmInputDialog.ParmInputPanel ) {
				((ParmInputDialog.ParmInputPanel)variableSelectors[i]).okAction();
				if( oc.isAllParmedPlots() )
					oc.removeAllPlots(false);
				else if( oc.getPlotCount() == 0 )
					oc.getComposite().removeAllAxes();
				continue;
			}
			
			PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
			PlotComponent plot = variableSelector.getPlot();
			String plotName = GraphDefinitionDocument.getPlotName(plot);
			
			// Unfilled panels were handled by the removal pass above.
			if( !isRequiredFilled(plotName, variableSelector) ) {
				continue;
			}
			// The plot's dataset is switched and its overlay role map cleared, so each branch
			// below builds the roles again from nothing.
			plot.dataset = currentDataset;
			plot.getOverlay().getRoleMap().clear();
			plot.getSyntaxElement();
			
			if( plotName.equals("SCATTER") ) {
				
				ScatterComponent scatter = (ScatterComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				if( variableSelector.yAxis.getSelectedIndex() == 1 )
					discreteY = discreteY2;
			
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				boolean charY = isCharType(variableSelector.getRoleVarType("Y"));
				// Same combined flag as getNamedPlot: the axis flag, or a character variable type.
				plot.setDiscrete( discreteX | charX, discreteY | charY );
				scatter.setDataModel( model );
				scatter.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				scatter.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				String group = variableSelector.getRoleVar( "Group" );
				// Group is reset only when a non-null group differs, ignoring case, from the group
				// variable already in the syntax. The same variable written in another case keeps
				// its state.
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				scatter.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				scatter.setDataLabelVar( variableSelector.getRoleVar( "Data Label" ) );
				plot.updateRoleDynamic( "dataLabel", currentDataset, variableSelector.getRoleVar( "Data Label" ) );
				// A data label makes the last selected overlay, if any, reset its point label
				// manager. Without a label only the overlay's label visible flag is turned off.
				if( variableSelector.getRoleVar( "Data Label" ) != null ) {
					if( designer.lastSelectedCell instanceof OverlayComponent )
						((OverlayComponent)designer.lastSelectedCell).getComposite().resetPointLabelManager();
				} else {
					((ScatterOverlay)scatter.getOverlay()).setLabelVisible( false ); // just set flag
				}
				// error bars are not allowed on a discrete axis
				boolean invalidErrorBar = false;
				// Same rule as getNamedPlot: error roles on a discrete or character axis are not
				// applied, and a single warning follows.
				if( discreteY|charY ) {
					String yeu = designer.variableSelector.getRoleVar("Y Error Upper");
					String yel = designer.variableSelector.getRoleVar("Y Error Lower");
					if( yeu != null || yel != null ) {
						invalidErrorBar = true;
					}
				} else {
					scatter.setYErrorUpperVar( variableSelector.getRoleVar( "Y Error Upper" ) );
					plot.updateRoleDynamic( "yErrorUpper", currentDataset, variableSelector.getRoleVar( "Y Error Upper" ) );
					scatter.setYErrorLowerVar( variableSelector.getRoleVar( "Y Error Lower" ) );
					plot.updateRoleDynamic( "yErrorLower", currentDataset, variableSelector.getRoleVar( "Y Error Lower" ) );
				}
				if( discreteX|charX ) {
					String xeu = designer.variableSelector.getRoleVar("X Error Upper");
					String xel = designer.variableSelector.getRoleVar("X Error Lower");
					if( xeu != null || xel != null ) {
						invalidErrorBar = true;
					}
				} else {
					scatter.setXErrorUpperVar( variableSelector.getRoleVar( "X Error Upper" ) );
					plot.updateRoleDynamic( "xErrorUpper", currentDataset, variableSelector.getRoleVar( "X Error Upper" ) );
					scatter.setXErrorLowerVar( variableSelector.getRoleVar( "X Error Lower" ) );
					plot.updateRoleDynamic( "xErrorLower", currentDataset, variableSelector.getRoleVar( "X Error Lower" ) );
				}
				if( invalidErrorBar ) {
					String message = RB.getStringResource("InvalidErrorVarMSG.txt");
					String title = RB.getStringResource( "DataAssignmentWarningMSGTITLE.txt");
					JOptionPane.showMessageDialog(designer, message, title, JOptionPane.WARNING_MESSAGE, null);
				}
				// Every plot type that updates its overlay axes calls updatePlot once its roles
				// are in place.
				updatePlot( oc, plot );
				
			} else if( plotName.equals("SERIES") ) {
				
				SeriesComponent series = (SeriesComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				if( variableSelector.yAxis.getSelectedIndex() == 1 )
					discreteY = discreteY2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				boolean charY = isCharType(variableSelector.getRoleVarType("Y"));
				plot.setDiscrete( discreteX | charX, discreteY | charY );
				series.setDataModel( model );
				series.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				series.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				String group = variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				series.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				// A grouped series takes a curve label variable and resets the label manager. An
				// ungrouped one takes a constant string, which is written to the curveLabel
				// attribute. When neither is given, both are cleared.
				if( plot.isGrouped() ) {
					if( variableSelector.getRoleVar( "Curve Label" ) != null ) {
						series.setCurveLabelVar( variableSelector.getRoleVar( "Curve Label") );
						plot.updateRoleDynamic( "curveLabel", currentDataset, variableSelector.getRoleVar( "Curve Label" ));
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						series.setCurveLabelString( null );
						series.setCurveLabelVar( null );
					}
				} else {
					String lval = variableSelector.getRoleStringValue( "Curve Label");
					if( lval != null && lval.length()>0 ) {
						series.setCurveLabelString( lval );
						plot.updateAttr( "curveLabel", lval );
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						series.setCurveLabelString( null );
						series.setCurveLabelVar( null );
					}
				}
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("BAND") ) {
				
				BandComponent band = (BandComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				// Only X can be discrete for a band; its limits are always treated as continuous.
				plot.setDiscrete( discreteX | charX, false );
				band.setDataModel( model );
				band.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				
				if( variableSelector.getRoleVar( "Limit Upper" ) != null ) {
					band.setYUVar( variableSelector.getRoleVar( "Limit Upper" ) );
					plot.updateRoleDynamic( "limitUpper", currentDataset, variableSelector.getRoleVar( "Limit Upper" ) );
				} else {
					// For a constant limit the dynamic role is removed and the value is written as
					// a plain attribute instead.
					band.setYUValue( variableSelector.getRoleValue( "Limit Upper" ) );
					plot.removeRoleDynamic( "limitUpper" );
					plot.updateAttr( "limitUpper", String.valueOf(band.getYUValue()));
				}
				if( variableSelector.getRoleVar( "Limit Lower" ) != null ) {
					band.setYLVar( variableSelector.getRoleVar( "Limit Lower" ));
					plot.updateRoleDynamic( "limitLower", currentDataset, variableSelector.getRoleVar( "Limit Lower" ) );
				} else {
					band.setYLValue( variableSelector.getRoleValue( "Limit Lower" ) );
					plot.removeRoleDynamic( "limitLower" );
					plot.updateAttr( "limitLower", String.valueOf(band.getYLValue()));
				}
				
				// The band is extended only when X is neither a category nor discrete.
				band.setExtended( !band.isCategoryX() && !discreteX );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("FRINGE") ) {
				
				FringeComponent fringe = (FringeComponent)plot;
				fringe.setDataModel( model );
				fringe.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("BAR") || plotName.equals("BAR_H") ) {
				
				BarComponent bar = (BarComponent)plot;
				// The old Y variable decides whether the y dynamic role is added or updated.
				// Removing the response also drops the y attribute from the syntax.
				String oval = bar.getYVar();
				bar.setDataModel( model );
				bar.setXVar( variableSelector.getRoleVar("Category") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("Category") );
				
				String nval = variableSelector.getRoleVar("Response");
				bar.setYVar( nval );
				if( oval == null && nval != null ) {
					plot.addRoleDynamic( "y", currentDataset, nval );
				} else {
					plot.updateRoleDynamic( "y", currentDataset, nval );	
					if( nval == null )
						plot.getSyntaxElement().removeAttribute( "y" );
				}
				
				String group = variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				bar.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				// The URL role follows the same component-then-document pattern as the others.
				bar.setURLVar( variableSelector.getRoleVar( "URL" ));
				plot.updateRoleDynamic( "url", currentDataset, variableSelector.getRoleVar( "URL" ));
				
			} else if( plotName.equals("BARERROR") || plotName.equals("BARERROR_H") ) {
				
				BarComponent bar = (BarComponent)plot;
				String oval = bar.getYVar();
				bar.setDataModel( model );
				bar.setXVar( variableSelector.getRoleVar("Category") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("Category") );
				
				String nval = variableSelector.getRoleVar("Response");
				bar.setYVar( nval );
				if( oval == null && nval != null ) {
					plot.addRoleDynamic( "y", currentDataset, nval );
				} else {
					plot.updateRoleDynamic( "y", currentDataset, nval );	
					if( nval == null )
						plot.getSyntaxElement().removeAttribute( "y" );
				}
				
				// Error limits of a bar with errors are rebound like any other role.
				bar.setErrorUpperVar( variableSelector.getRoleVar( "Error Upper" ) );
				plot.updateRoleDynamic( "errorUpper", currentDataset, variableSelector.getRoleVar( "Error Upper" ) );
				bar.setErrorLowerVar(  variableSelector.getRoleVar( "Error Lower" ) );
				plot.updateRoleDynamic( "errorLower", currentDataset, variableSelector.getRoleVar( "Error Lower" ) );
				
				} else if( plotName.equals("NEEDLE") ) {
				
				NeedleComponent needle = (NeedleComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				// Needle plots, like bands, take only the X discrete flag.
				plot.setDiscrete( discreteX | charX, false );
				needle.setDataModel( model );
				needle.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				needle.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				
				String group = variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				needle.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("VECTOR") ) {
				
				VectorComponent vector = (VectorComponent)plot;
				vector.setDataModel( model );
				vector.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				vector.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				
				String group = variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				vector.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );

				// Origins follow the band's rule: a variable becomes a dynamic role, while a typed
				// value becomes a plain attribute and the role is removed.
				if( variableSelector.getRoleVar( "XOrigin" ) != null ) {
					vector.setXOriginVar( variableSelector.getRoleVar( "XOrigin" ) );
					plot.updateRoleDynamic( "xOrigin", currentDataset, variableSelector.getRoleVar( "XOrigin" ) );
				} else {
					vector.setXOriginValue( variableSelector.getRoleValue( "XOrigin" ) );
					plot.removeRoleDynamic( "xOrigin" );
					plot.updateAttr( "xOrigin", String.valueOf(vector.getXOriginValue()));
				}
				if( variableSelector.getRoleVar( "YOrigin" ) != null ) {
					vector.setYOriginVar( variableSelector.getRoleVar( "YOrigin"));
					plot.updateRoleDynamic( "yOrigin", currentDataset, variableSelector.getRoleVar( "YOrigin" ) );
				} else {
					vector.setYOriginValue( variableSelector.getRoleValue( "YOrigin" ) );
					plot.removeRoleDynamic( "yOrigin" );
					plot.updateAttr( "yOrigin", String.valueOf(vector.getYOriginValue()));
				}

				updatePlot( oc, plot );
				
			} else if( plotName.equals("STEP") ) {
				
				StepComponent step = (StepComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				step.setDataModel( model );
				step.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				step.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				
				String group = variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				step.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				// Same curve label rules as SERIES.
				if( plot.isGrouped() ) {
					if( variableSelector.getRoleVar( "Curve Label" ) != null ) {
						step.setCurveLabelVar( variableSelector.getRoleVar( "Curve Label") );
						plot.updateRoleDynamic( "curveLabel", currentDataset, variableSelector.getRoleVar( "Curve Label" ));
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						step.setCurveLabelString( null );
						step.setCurveLabelVar( null );
					}
				} else {
					String lval = variableSelector.getRoleStringValue( "Curve Label");
					if( lval != null && lval.length()>0 ) {
						step.setCurveLabelString( lval );
						plot.updateAttr( "curveLabel", lval );
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						step.setCurveLabelString( null );
						step.setCurveLabelVar( null );
					}
				}
				
				step.setErrorUpperVar( variableSelector.getRoleVar( "Error Upper" ) );
				plot.updateRoleDynamic( "errorUpper", currentDataset, variableSelector.getRoleVar( "Error Upper" ) );
				step.setErrorLowerVar( variableSelector.getRoleVar( "Error Lower" ) );
				plot.updateRoleDynamic( "errorLower", currentDataset, variableSelector.getRoleVar( "Error Lower" ) );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("CONTOUR") ) {
				
				ContourComponent contour = (ContourComponent)plot;
				contour.setDataModel( model );
				contour.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				contour.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				contour.setZVar(variableSelector.getRoleVar("Z") );
				plot.updateRoleDynamic( "z", currentDataset, variableSelector.getRoleVar("Z") );

				updatePlot( oc, plot );
				
			} else if( plotName.equals("LINE") ) {
				
				plot = DraggablePrimitivesPanel.newLinePlot( designer.getCurrentGraph(), 0.0, 15.0, true );
				
			} else if( plotName.equals("NORMAL") || plotName.equals("KERNEL") ) {
								
				SeriesComponent density = (SeriesComponent)plot;
				density.setDataModel( model );
				
				// Without a model plot the density is bound to X. If it had no model plot before,
				// updateRoleDynamic is enough. Otherwise a new dynamic variable named by
				// gdd.nextVar is registered for dataset.X and attached to the analysis attribute.
				if( variableSelector.getSelectedModelName() == null ) {
					density.setXVar( variableSelector.getRoleVar("X") );
					
					if( density.getModelPlotName() == null) {
						plot.updateRoleDynamic( "analysis", currentDataset, variableSelector.getRoleVar("X") );
					} else {						
						String var = plot.graph.gdd.nextVar(variableSelector.getRoleVar("X") );
						density.getSyntaxElement().setAttribute( "analysis", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+variableSelector.getRoleVar("X") );
						plot.graph.gdd.addDynamicVarAttr( var, density.getSyntaxElement(), "analysis" );
					}
				} else {
					// With a model plot, linking is deferred to the loop after this one, when
					// every model plot has already been rebound.
					String modelName = variableSelector.getSelectedModelName();
					HistogramComponent hist = (HistogramComponent)oc.getNamedPlot(modelName);
					if(hist != null) {
						allDependentPlots.put(plot, modelName);
					}
				}
				
			} else if( plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H") ) {
				
				// A histogram keeps its variable in the analysis attribute, which densities copy
				// later.
				HistogramComponent hist = (HistogramComponent)plot;
				hist.setDataModel( model );
				hist.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "analysis", currentDataset, variableSelector.getRoleVar("X") );
				
			} else if( plotName.equals("BOX") || plotName.equals("BOX_H") ) {
				
				BoxComponent box = (BoxComponent)plot;
				box.setDataModel( model );
				box.setYVar( variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
				box.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				
				String group = variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				box.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				
				updatePlot( oc, plot );
			} else if( plotName.equals("ELLIPSE") ) {
								
				EllipseComponent ellipse = (EllipseComponent)plot;
				ellipse.setDataModel( model );
				
				// Ellipses follow the density pattern, but with both x and y attributes.
				if( variableSelector.getSelectedModelName() == null ) {
					ellipse.setXVar( variableSelector.getRoleVar("X") );
					ellipse.setYVar( variableSelector.getRoleVar("Y") );
					if( ellipse.getModelPlotName() == null) {
						plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
						plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
					} else {						
						String var = plot.graph.gdd.nextVar(variableSelector.getRoleVar("X") );
						ellipse.getSyntaxElement().setAttribute( "x", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+variableSelector.getRoleVar("X") );
						plot.graph.gdd.addDynamicVarAttr( var, ellipse.getSyntaxElement(), "x" );
						var = plot.graph.gdd.nextVar(variableSelector.getRoleVar("Y") );
						ellipse.getSyntaxElement().setAttribute( "y", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+variableSelector.getRoleVar("Y") );
						plot.graph.gdd.addDynamicVarAttr( var, ellipse.getSyntaxElement(), "y" );
					}
					ellipse.setModelPlot(null);
				} else {
					String modelName = variableSelector.getSelectedModelName();
					ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
					if(sc != null) {
						allDependentPlots.put(plot, modelName);
					}
				}
				
			} else if( plotName.equals("LOESS") || plotName.equals("REGRESSION") || plotName.equals("PBSPLINE") ) {
								
				SeriesComponent fit = (SeriesComponent)plot;
				fit.setDataModel( model );
				
				if( variableSelector.getSelectedModelName() == null ) {
					fit.setXVar( variableSelector.getRoleVar("X") );
					fit.setYVar( variableSelector.getRoleVar("Y") );
					// A linked document always takes the updateRoleDynamic path, even for a plot
					// that had a model plot.
					if( fit.getModelPlotName() == null || plot.graph.gdd.isLinked()) {
						plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
						plot.updateRoleDynamic( "y", currentDataset, variableSelector.getRoleVar("Y") );
					} else {						
						String var = plot.graph.gdd.nextVar(variableSelector.getRoleVar("X") );
						fit.getSyntaxElement().setAttribute( "x", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+variableSelector.getRoleVar("X") );
						plot.graph.gdd.addDynamicVarAttr( var, fit.getSyntaxElement(), "x" );
						var = plot.graph.gdd.nextVar(variableSelector.getRoleVar("Y") );
						fit.getSyntaxElement().setAttribute( "y", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+variableSelector.getRoleVar("Y") );
						plot.graph.gdd.addDynamicVarAttr( var, fit.getSyntaxElement(), "y" );
					}
					fit.setModelPlot(null);
				} else {
					String modelName = variableSelector.getSelectedModelName();
					ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
					if(sc != null) {
						allDependentPlots.put(plot, modelName);
					}
				}
				
			} else if( plotName.equals("BLOCK") ) {
				
				BlockComponent block = (BlockComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				block.setDataModel( model );
				block.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				block.setBlockVar( variableSelector.getRoleVar("Block") );
				plot.updateRoleDynamic( "block", currentDataset, variableSelector.getRoleVar("Block") );
				
				updatePlot( oc, plot );
				
				// Block plots also get DnDAdapter.applyHeuristics after updatePlot.
				DnDAdapter.applyHeuristics(oc, plot);
				
			} else if( plotName.equals("GROUP_BLOCK") ) {
				
				BlockComponent block = (BlockComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				block.setDataModel( model );
				block.setXVar( variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, variableSelector.getRoleVar("X") );
				block.setBlockVar( variableSelector.getRoleVar("Block") );
				plot.updateRoleDynamic( "block", currentDataset, variableSelector.getRoleVar("Block") );
				block.setGroupVar( variableSelector.getRoleVar("Group") );
				// A group block's Group role is stored under the class attribute, which
				// setDefaultRoles reads back.
				plot.updateRoleDynamic( "class", currentDataset, variableSelector.getRoleVar("Group") );
				
				updatePlot( oc, plot );
				
				DnDAdapter.applyHeuristics(oc, plot);
			}
		}
		
		// link each dependent plot to the variables of its model plot
		Iterator iter = allDependentPlots.keySet().iterator();
		while(iter.hasNext()) {
			PlotComponent plot = (PlotComponent)iter.next();
			String plotName = GraphDefinitionDocument.getPlotName(plot);
			if(plotName.equals("NORMAL") || plotName.equals("KERNEL")) {
				SeriesComponent density = (SeriesComponent)plot;
				String modelName = (String)allDependentPlots.get(plot);
				HistogramComponent hist = (HistogramComponent)oc.getNamedPlot(modelName);
				// The density copies the histogram's analysis attribute as it stands, so both
				// refer to the same dynamic variable.
				density.setXVar(hist.getVarNameFromSyntax("analysis"));
				Element he = hist.getSyntaxElement();
				density.getSyntaxElement().setAttribute("analysis", he.getAttribute("analysis"));
				density.setModelPlot(hist);
			} else if(plotName.equals("ELLIPSE")) {
				EllipseComponent ellipse = (EllipseComponent)plot;
				String modelName = (String)allDependentPlots.get(plot);
				ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
				ellipse.setXVar(sc.getXVar());
				Element sce = sc.getSyntaxElement();
				// The ellipse copies the scatter's x and y attributes in the same way.
				ellipse.getSyntaxElement().setAttribute("x", sce.getAttribute("x"));
				ellipse.setYVar(sc.getYVar());
				ellipse.getSyntaxElement().setAttribute("y", sce.getAttribute("y"));
				ellipse.setModelPlot(sc);
			} else if(plotName.equals("LOESS") || plotName.equals("REGRESSION") || plotName.equals("PBSPLINE")) {
				SeriesComponent fit = (SeriesComponent)plot;
				String modelName = (String)allDependentPlots.get(plot);
				ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
				fit.setXVar(sc.getXVar());
				Element sce = sc.getSyntaxElement();
				// Fits copy x and y from their model scatter, just as ellipses do.
				fit.getSyntaxElement().setAttribute("x", sce.getAttribute("x"));
				fit.setYVar(sc.getYVar());
				fit.getSyntaxElement().setAttribute("y", sce.getAttribute("y"));
				fit.setModelPlot(sc);
			}
		}
		
		
		// Parameter plots are adjusted only after every data plot has been rebound.
		oc.adjustParmPlot();
		
		// if parent trellis component, reset external axes title
		if( oc.getParent() instanceof TrellisComponent )
			((TrellisComponent)oc.getParent()).resetExternalAxesTitle();
		
	}



	/**
	 * Editor for a single plot. It holds the role choosers that createVarPanel builds from the
	 * plot type, and option rows for position, statistic, group display, model bands, contour
	 * type, name, axes and advanced options. setDefaultValues and setDefaultRoles copy a plot's
	 * current settings into the widgets, and setPlotProperties writes them back on OK. As an inner
	 * class it shares the dialog's jt, classPanel, overlayVarPanel and initialPlotName.
	 */
	public class PlotVarSelectorPanel extends VariableSelectionPanel implements ActionListener {

		/**
		 * Plot being edited; null for the single-plot panel built without one.
		 */
		protected PlotComponent plot;

		/**
		 * Statistic choices when no Response is set (stat1) and when one is (stat2).
		 * variableChanged and setDefaultRoles switch between them.
		 */
		DefaultComboBoxModel stat1 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Frequency.txt"),
				RB.getStringResource("Percent.txt")
		});
		DefaultComboBoxModel stat2 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Sum.txt"),
				RB.getStringResource("Mean.txt")
		});
		
		/**
		 * Group display choices: gd1 for bars, gd2 for the other grouped plots. Index 0 is the
		 * Cluster entry in both.
		 */
		DefaultComboBoxModel gd1 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Cluster.txt"),
				RB.getStringResource("Stack.txt")
		});
		DefaultComboBoxModel gd2 = new DefaultComboBoxModel(new String[] {
				RB.getStringResource("Cluster.txt"),
				RB.getStringResource("Overlay.txt")
		});		
		
		public JPanel statPanel; 
		public JPanel groupDisplayPanel;
		/**
		 * Holds only the first choice until a bar plot's defaults or a role change install stat1
		 * or stat2.
		 */
		public JComboBox stat = new JComboBox(new String[] {
			RB.getStringResource("Frequency.txt")				
		});
		/**
		 * Its selected index becomes the group display type in setPlotProperties, and it also
		 * decides whether the Group chooser stays enabled.
		 */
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
		/**
		 * Items follow DesignerContourCustomizerPanel.RB_cTypes; the selected index is looked up
		 * in cTypes.
		 */
		public JComboBox contourType = new JComboBox(DesignerContourCustomizerPanel.RB_cTypes);

		
    	public JPanel namePanel;
    	public JLabel nameTextLabel;
    	public DesignerTextField nameText;
    	
    	/**
    	 * Index 0 places the plot on the primary axis (RB_X or RB_Y) and index 1 on the secondary
    	 * one.
    	 */
    	public JComboBox xAxis;
    	public JComboBox yAxis;
    	public JPanel axesPanel;

    	/** True when the X variable goes on the primary axis (index 0 of xAxis, or no choice). */
    	public boolean getPrimaryX() {
    		return xAxis == null || xAxis.getSelectedIndex() == 0;
    	}

    	/** True when the Y variable goes on the primary axis (index 0 of yAxis, or no choice). */
    	public boolean getPrimaryY() {
    		return yAxis == null || yAxis.getSelectedIndex() == 0;
    	}
    	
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
        
        /**
         * Fit and density plots can take their variables from an existing model plot chosen in
         * modelNames, once useModel is checked.
         */
        JCheckBox useModel;
        JPanel modelNamePanel;
        JComboBox modelNames;

        /**
         * Maps role choosers of the model plots' panels to the role name, X or Y, to copy into
         * this panel when they change.
         */
        public HashMap linkedRoleMap = new HashMap();
        
        /**
         * X and X2 discrete flags supplied by setDiscreteX or read from a block's overlay.
         */
        boolean discreteX = false;
        boolean discreteX2 = false;
        boolean innermarginAllowed = false;
        /**
         * Set by user edits, but not while initVars is true during setup. isVarChanged reports it.
         */
        boolean varChanged = false;
		boolean initVars = false;
        
        /**
         * Model plot names offered for this plot; null when none are set.
         */
        Object[] models;
        
		public PlotComponent getPlot() {
            return plot;
        }
        
        /**
         * A visible model choice always counts as a change. Otherwise an enabled Cancel means a
         * change, because the edit handlers enable it.
         */
        public boolean isChanged() {
        	if(modelNamePanel!=null && modelNamePanel.isVisible() && useModel!=null && useModel.isVisible()) return true;
        	return (dataPanel.cancel!=null)?dataPanel.cancel.isEnabled(): false;
        }
        
 
        /**
         * Binds the panel to a plot and its document, then re-seeds the dialog's class panel from
         * that document.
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
         * A null list clears the models, so getSelectedModelName returns null afterwards.
         */
        public void setModelNames(ArrayList names) {
        	if(names==null) models = null;
        	else models = names.toArray();
        }
        
        /**
         * Null unless model names are set and the "fit an existing plot" box is checked.
         */
        public String getSelectedModelName() {
        	if(models==null) return null;
        	if(useModel!=null && useModel.isSelected()) return (String)modelNames.getSelectedItem();
        	return null;
        }
        
        /**
         * Stored for reference by the block plot handling.
         */
        public void setDiscreteX(boolean disX, boolean disX2) {
        	discreteX = disX;
        	discreteX2 = disX2;
        }
        
        public void setInnerMarginAllowed(boolean allow) {
        	innermarginAllowed  = allow;
        }
    	
        
        /**
         * Rebuilds the panel for a new plot type in single-plot mode. It reserves a unique name,
         * shows or hides option rows by type, recreates the role choosers and their defaults, and
         * shows the model choice only for fit or density types with models.
         */
        public void setPlotName(String name, GraphDefinitionDocument gdd) {
        	
        	plotName = name;             	
        	this.gdd = gdd;
    		
    		// The unique name reserved here becomes initialPlotName, which validateName treats as
    		// this plot's own name.
    		VariableSelectorDialog.this.initialPlotName = gdd.getUniquePlotName(plotName);
        	
    		nameText.setValue(VariableSelectorDialog.this.initialPlotName);
    		
            // The role entries and the role panel are cleared before createVarPanel fills them
            // again for the new type.
            hm.clear();
            rolesPanel.removeAll();
            
            // A panel plot has no per-plot axes, and the pseudo-plot "Panel" also hides its name
            // row.
            hideAxes(isPanel());
            hideName(isPanel() && plotName.equals("Panel"));

            hideOverlayPosition(!plotName.equals("BLOCK") && !plotName.equals("GROUP_BLOCK"));
            hideStats(!plotName.equals("BAR") && !plotName.equals("BAR_H"));
            hideModelBand(!plotName.equals("REGRESSION") && !plotName.equals("LOESS") && !plotName.equals("PBSPLINE") );
            hideContourType(!plotName.equals("CONTOUR"));    
            
            // Sets both the model and the initial selection of the group display for the new type.
            setDefaultGroupDisplay(plotName);
            
            // Only these plot names have an advanced options panel in actionPerformed.
            advanced.setEnabled(plotName.equals("LOESS") || plotName.equals("REGRESSION") || plotName.equals("PBSPLINE") 
            		|| plotName.equals("ELLIPSE")  || plotName.equals("SCATTER") || plotName.equals("NEEDLE") || plotName.equals("SERIES")             		
            		|| plotName.equals("STEP") || plotName.equals("BAND") || plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H")
            		|| plotName.equals("BAR") || plotName.equals("BAR_H")
            		|| plotName.equals("BARERROR") || plotName.equals("BARERROR_H")
            		|| plotName.equals("BOX") || plotName.equals("BOX_H")
            );
          
            rolesPanel.add(createVarPanel());
            setDefaultValues();
        
            // The model list appears only for fit or density types and only when model names were
            // set beforehand.
            if((PlotComponent.isFitPlot(name) || PlotComponent.isDensityPlot(name)) && models!=null) {
               modelNames.setModel(new DefaultComboBoxModel(models));
               modelNames.setEnabled(true);
               modelNamePanel.setVisible(true);
            }
            else {
            	modelNames.setModel(new DefaultComboBoxModel());
            	modelNamePanel.setVisible(false);
            }
            
            // Turning the box off and then on fires its change listener. Since the box ends up
            // selected, the listener disables the role choosers when the model list is non-empty
            // and enables them otherwise.
            if(useModel!=null) {
            	useModel.setSelected(false);
            	useModel.setSelected(true);
            }
        
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);    
        }

        /**
         * Builds the panel from top to bottom: model choice, roles, option rows, axes and the
         * advanced button. initVars stays true throughout, so listeners fired by setup leave
         * varChanged alone.
         */
        public void initialize() {
        	
        	initVars = true;

            // Registering adds this panel to dataPanel.varPanels, the list that the fit and
            // density constructor searches for the model plots' panels.
            dataPanel.addVarPanel(this);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            modelNamePanel = new VerticalPanel();
            JPanel px = new JPanel();
			useModel = new JCheckBox(RB.getStringResource("Fitanexistingplot.txt"));
            // Checking the box, while models exist, disables every role chooser so the variables
            // come from the model plot. Unchecking it enables them again. Either way the buttons
            // are refreshed, and a user change marks the panel changed.
            useModel.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent e) {
            		JCheckBox jc = (JCheckBox)e.getSource();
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
            		if(!initVars) varChanged = true;
            	}
            });
            // The check box is capped at its preferred size so the glue to its right takes the
            // spare width.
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
            // Every label and widget is collected in labels and widgets, and labelSize and
            // widgetSize grow to the largest preferred size seen. setLabelPreferredSize and
            // setWidgetPreferredSize later give all of them that size.
            labels.add(plotLabel);        
            ps = plotLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
	           	 
            modelNames = new JComboBox();
            // The prototype value fixes the combo's width whatever names it later holds.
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
            // Hidden until setPlotName or the plot constructor decides that model plots are
            // available.
            modelNamePanel.setVisible(false);
        	
        	
            // Created once here; setPlotName clears it and fills it again for other plot types.
            rolesPanel = new VerticalPanel();
            rolesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("Variables.txt")), GapSpecs.tabBorder));
            rolesPanel.add(createVarPanel());
            add(rolesPanel);

            
            // The option rows always exist, and the checks below and in setPlotName only hide
            // them.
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
            
            // plotName is set here only when the panel was built for an existing plot.
            if(plotName!=null) {
                if(!plotName.equals("BLOCK") && !plotName.equals("GROUP_BLOCK"))
             	   hideOverlayPosition(true);
                if(!plotName.equals("BAR") && !plotName.equals("BAR_H"))
              	   hideStats(true);
                if(!plotName.equals("LOESS") && !plotName.equals("REGRESSION") && !plotName.equals("PBSPLINE"))
                	hideModelBand(true);
                if(!plotName.equals("CONTOUR"))
                	hideContourType(true);
                // The group display row stays visible only for the grouped plot names listed here.
                if(!plotName.equals("BAR") && !plotName.equals("BAR_H") && !plotName.equals("SCATTER") && !plotName.equals("SERIES") && !plotName.equals("BOX") && !plotName.equals("BOX_H") && !plotName.equals("NEEDLE") && !plotName.equals("STEP") && !plotName.equals("DROPLINE"))
                	hideGroupDisplay(true);
                                      
                if(!plotName.equals("LOESS") && !plotName.equals("REGRESSION") && !plotName.equals("PBSPLINE") && !plotName.equals("ELLIPSE") && !plotName.equals("SERIES") && !plotName.equals("STEP") && !plotName.equals("BAND") && !plotName.equals("HISTOGRAM") && !plotName.equals("HISTOGRAM_H") && !plotName.equals("BAR") && !plotName.equals("BAR_H") && !plotName.equals("BARERROR") && !plotName.equals("BARERROR_H") && !plotName.equals("SCATTER") && !plotName.equals("NEEDLE") && !plotName.equals("BOX") && !plotName.equals("BOX_H") && !plotName.equals("HREF") && !plotName.equals("VREF") && !plotName.equals("DROPLINE"))
                	advanced.setEnabled(false);                            
                
            }

            setBorder(new EmptyBorder(GapSpecs.MARGIN, GapSpecs.MARGIN, 0, GapSpecs.MARGIN));

            // The data panel and this panel are given the same label and widget sizes, the larger
            // of the two for each.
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
            
            // Run after sizing, so setDefaultRoles can fill the finished widgets.
            setDefaultValues();
            
            // From here on, listener events count as user changes.
            initVars = false;
            varChanged = false;
        }
        
        boolean isPanel() { // panel if selected plot is panel or preselected panel (when adding to existing panel)
        	if(plotName!=null && plotName.equals("Panel")) return true;
        	else if(gdd!=null) return gdd.isPanelPlot();
        	return false;
        }
        
        
        /**
         * Does nothing until createStatPanel has built the row.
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
         * Bars start on Cluster (gd1, index 0), boxes on Cluster (gd2, index 0), and scatter,
         * step, needle and series on the second gd2 entry. Other types hide the row.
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
         * The CLI box is never shown for LOESS, even when the row is shown.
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
        
        /**
         * Hides the name label, field and row together.
         */
        void hideName(boolean hide) {
        	if(nameText!=null) {
            	nameTextLabel.setVisible(!hide);
            	nameText.setVisible(!hide);
            	namePanel.setVisible(!hide);
        	}
        }
    
        /**
         * The Y chooser stays disabled for BLOCK, GROUP_BLOCK and FRINGE, which use only X.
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
         * Each create*Panel method builds one row of label, gap, widget and glue, registers the
         * label and widget for shared sizing, and keeps the row so that the hide* methods can
         * toggle it.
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
			// Group display changes go to actionPerformed, which may enable or disable the Group
			// chooser.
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

        /**
         * Items are ordered Center, Top, Bottom; PositionListCellRenderer keys its rules on
         * indices 1 and 2.
         */
        JPanel createPositionPanel() {
        	positionPanel = new JPanel();
        	positionPanel.setLayout(new BoxLayout(positionPanel, BoxLayout.X_AXIS));
        	positionPanel.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));
           
			positionLabel = new JLabel(RB.getStringResource("PositionColon.txt"));
			position = new JComboBox(new String [] {VariableSelectorDialog.RB_CENTER, VariableSelectorDialog.RB_TOP, VariableSelectorDialog.RB_BOTTOM});
			// The renderer can show Top and Bottom as disabled.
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
        


    /**
     * Advanced options panel. It is created on the first Advanced click, dropped by
     * setDefaultValues, and applied last by setPlotProperties when present.
     */
    AdvancedCustomizerPanel.Advanced adv = null;

    /**
     * The CLM and CLI boxes report to actionPerformed, which marks the panel changed. Their
     * visibility decides whether setPlotProperties touches the model bands.
     */
    JPanel createModelBandPanel() {
      modelBandPanel = new JPanel();
      modelBandPanel.setLayout(new BoxLayout(modelBandPanel, BoxLayout.X_AXIS));
      modelBandPanel.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));
      modelBandLabel = new JLabel(RB.getStringResource("ModelBandColon.txt"));
      modelBandPanel.add(modelBandLabel);
      modelBandPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      clm = new JCheckBox(RB.getStringResource("CLM.txt"));
      clm.setBorder(null);
      clm.addActionListener(this);
      modelBandPanel.add(clm);
      modelBandPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
      cli = new JCheckBox(RB.getStringResource("CLI.txt"));
      cli.setBorder(null);
      cli.addActionListener(this);
      modelBandPanel.add(cli);
      modelBandPanel.add(Box.createHorizontalGlue());

      Dimension ps = modelBandLabel.getPreferredSize();
      labelSize.width = Math.max(ps.width, labelSize.width);
      labelSize.height = Math.max(ps.height, labelSize.height);
      labels.add(modelBandLabel);

      return modelBandPanel;
    }

    JPanel createContourTypePanel() {
      contourTypePanel = new JPanel();
      contourTypePanel.setLayout(new BoxLayout(contourTypePanel, BoxLayout.X_AXIS));
      contourTypeLabel = new JLabel(RB.getStringResource("ContourTypeColon.txt"));
      contourTypePanel.add(contourTypeLabel);
      contourTypePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      // Index 1 is the default until setDefaultRoles selects the plot's own contour type.
      contourType.setSelectedIndex(1);
      contourTypePanel.add(contourType);
      contourType.addActionListener(this);

      contourTypePanel.add(Box.createHorizontalGlue());

      Dimension ps = contourTypeLabel.getPreferredSize();
      labelSize.width = Math.max(ps.width, labelSize.width);
      labelSize.height = Math.max(ps.height, labelSize.height);
      labels.add(contourTypeLabel);

      ps = contourType.getPreferredSize();
      widgetSize.width = Math.max(ps.width, widgetSize.width);
      widgetSize.height = Math.max(ps.height, widgetSize.height);
      widgets.add(contourType);

      contourTypePanel.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));

      return contourTypePanel;
    }

    /**
     * Moves the name generator's reservation from the old name to the new one. In overlay mode it
     * also relabels the current entry of the name combo; an empty field gets the old name back
     * instead. Editing the name enables Cancel.
     */
    private void updateName() {
      if (dataPanel != null) {
        if (dataPanel.cancel != null) {
          dataPanel.cancel.setEnabled(true);
        }
      }

      // Only a non-blank name replaces initialPlotName, so clearing the field never frees the
      // plot's name.
      if (nameText.getText().trim().length() > 0) {
        gdd.getNameGenerator().delete(initialPlotName);
        initialPlotName = nameText.getText();
        gdd.getNameGenerator().add(initialPlotName);
      }

      if (overlayVarPanel != null) {
        int idx = overlayVarPanel.curIndex;
        JLabel jl = (JLabel) overlayVarPanel.getNameCombo().getModel().getElementAt(idx);

        if (nameText.getText().trim().length() > 0) {
          jl.setText(initialPlotName);
        } else {
          nameText.setValue(initialPlotName);
        }

        overlayVarPanel.getNameCombo().repaint();
      }
    }

    /**
     * Empty input is replaced by the old name. A name is refused only when the generator already
     * has it and it is not this plot's own name.
     */
    private boolean validateName() {
      String name = nameText.getText().trim();
      if (name.length() == 0) {
        nameText.setText(initialPlotName);
      }

      // A field not yet placed in a container passes, as does a panel without a document.
      if (nameText.getParent() == null) {
        return true;
      }

      if (gdd == null) {
        return true;
      }

      // name is the trimmed text read before any restore, so a blank entry is checked as "" rather
      // than as the old name.
      if (gdd.getNameGenerator().isInUse(name) && !name.equals(initialPlotName)) {
        String errMsg = Message.format(RB.getStringResource("Namealreadyexists.fmt.txt"), name);
        JOptionPane.showMessageDialog(this, errMsg, RB.getStringResource("GraphNameErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
        // After the error message the field is set back to its last value.
        nameText.setValue(nameText.getValue().toString());

        return false;
      }

      return true;
    }

    /**
     * Builds the name row. The field validates on commit, sends Enter to OK, and refuses pasted or
     * typed apostrophes and pastes longer than 32 characters.
     */
    JPanel createNamePanel() {
      namePanel = new JPanel();
      namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
      nameTextLabel = new JLabel(RB.getStringResource("NameColon.txt"));
      // commitEdit commits only after validation and the rename. The error flag it sets also stops
      // Enter from triggering OK.
      nameText = new DesignerTextField() {
        public void commitEdit() {
          error = !validateName();

          if (!error) {
            updateName();
            super.commitEdit();
          }
        }

        // Enter sends an "OK" command to the dialog, but only while OK is enabled on the data
        // panel or the overlay selector.
        public void actionPerformed(ActionEvent e) {
          if (!this.error
              && ((dataPanel != null && dataPanel.ok.isEnabled()) || (overlayVarPanel != null && overlayVarPanel.ok.isEnabled()))) {
            getDialog().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
          }
        }

        // Paste is refused with a beep when clipboard access is denied, when the clipboard has no
        // string, or when the text has an apostrophe.
        public void paste() {
          if (System.getSecurityManager() != null) {
            try {
              System.getSecurityManager().checkPermission(new java.awt.AWTPermission("accessClipboard"));
            } catch (SecurityException se) {
              Toolkit.getDefaultToolkit().beep();
              return;
            }
          }

          Clipboard cb = getToolkit().getSystemClipboard();
          try {
            Transferable trans = cb.getContents(null);
            Object obj = trans.getTransferData(DataFlavor.stringFlavor);

            String value = obj.toString();
            // The length test adds the pasted text to the whole current text. For example, 30
            // typed characters plus 3 pasted make 33, over 32, so the paste is refused.
            if (value.indexOf('\'') != -1 || (value.length() + this.getDocument().getLength() > 32)) {
              Toolkit.getDefaultToolkit().beep();
              return;
            }
          } catch (java.lang.IllegalStateException ise) {
            Toolkit.getDefaultToolkit().beep();
            return;
          } catch (Exception ise) {
            Toolkit.getDefaultToolkit().beep();
            return;
          }

          super.paste();
        }
      };
      nameText.setColumns(20);
      namePanel.add(nameTextLabel);
      // beep when an apostrophe is typed
      Action beep = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          Toolkit.getDefaultToolkit().beep();
        }
      };
      // The apostrophe key is mapped to a beep action, so it cannot be typed.
      nameText.getInputMap().put(KeyStroke.getKeyStroke('\''), "beep");
      nameText.getActionMap().put("beep", beep);

      namePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      namePanel.add(nameText);
      namePanel.add(Box.createHorizontalGlue());

      Dimension ps = nameTextLabel.getPreferredSize();
      labelSize.width = Math.max(ps.width, labelSize.width);
      labelSize.height = Math.max(ps.height, labelSize.height);
      labels.add(nameTextLabel);

      ps = nameText.getPreferredSize();
      widgetSize.width = Math.max(ps.width, widgetSize.width);
      widgetSize.height = Math.max(ps.height, widgetSize.height);
      widgets.add(nameText);

      return namePanel;
    }
    
    /**
     * Builds the X and Y axis choosers. Any change enables Cancel, marks the panel changed after
     * setup, and re-checks the panel tab in overlay mode.
     */
    JPanel createAxesPanel() {
      axesPanel = new JPanel();
      axesPanel.setLayout(new BoxLayout(axesPanel, BoxLayout.X_AXIS));
      JLabel axesLabel = new JLabel(RB.getStringResource("AxisColon.txt"));
      axesPanel.add(axesLabel);
      axesPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      String choices[] = { RB_X, RB_X2 };
      xAxis = new JComboBox(choices);
      // The prototype sets the starting width; setWidgetPreferredSize widens the choosers later.
      xAxis.setPrototypeDisplayValue("XXXX");
      panel.add(xAxis);
      xAxis.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (dataPanel.cancel != null) {
            dataPanel.cancel.setEnabled(true);
          }
          if (!initVars) {
            varChanged = true;
          }

          if (overlayVarPanel != null) {
            // Whether the overlay can be paneled is re-evaluated after each axis change, and the
            // panel tab follows.
            jt.setEnabledAt(panelTabIndex, overlayVarPanel.isPanelable());
          }
        }
      });
      panel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
      panel.add(Box.createHorizontalGlue());

      String y[] = { RB_Y, RB_Y2 };
      yAxis = new JComboBox(y);
      yAxis.setPrototypeDisplayValue("XXXX");
      panel.add(yAxis);

      yAxis.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (dataPanel.cancel != null) {
            dataPanel.cancel.setEnabled(true);
          }
          if (!initVars) {
            varChanged = true;
          }

          if (overlayVarPanel != null) {
            jt.setEnabledAt(panelTabIndex, overlayVarPanel.isPanelable());
          }
        }
      });

      axesPanel.add(panel);
      axesPanel.add(Box.createHorizontalGlue());

      Dimension ps = axesLabel.getPreferredSize();
      labelSize.width = Math.max(ps.width, labelSize.width);
      labelSize.height = Math.max(ps.height, labelSize.height);
      labels.add(axesLabel);

      ps = panel.getPreferredSize();
      widgetSize.width = Math.max(ps.width, widgetSize.width);
      widgetSize.height = Math.max(ps.height, widgetSize.height);
      widgets.add(panel);

      return axesPanel;
    }

    /**
     * The empty label sits in the label column so the button lines up with the other widgets.
     */
    JPanel createAdvancedPanel() {
      advancedPanel = new JPanel();
      advancedPanel.setLayout(new BoxLayout(advancedPanel, BoxLayout.X_AXIS));

      advanced = new JButton(RB.getStringResource("AdvancedOptionsEllipsis.txt"));
      advanced.addActionListener(this);
      advanced.setActionCommand("Advanced");

      JLabel label = new JLabel();
      labels.add(label);
      advancedPanel.add(label);
      advancedPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      advancedPanel.add(advanced);
      advancedPanel.add(Box.createHorizontalGlue());

      return advancedPanel;
    }

    /**
     * Resets the widgets, drops any pending advanced panel and clears CLM and CLI. It then reads
     * the plot's roles only when a dataset is known from the document or from the plot.
     */
    protected void setDefaultValues() {
      dataPanel.initVariablePanel(this);
      adv = null;

      if (clm != null) {
        clm.setSelected(false);
      }

      if (cli != null) {
        cli.setSelected(false);
      }

      if (more != null) {
        more.setEnabled(isMoreAvailable(plotName));
      }

      // Without any dataset the role choosers keep the values set by initVariablePanel.
      if (gdd != null && gdd.getFirstDataset() != null) {
        setDefaultRoles();
      } else if (plot != null && plot.dataset != null) {
        setDefaultRoles();
      }
    }

    /**
     * Looks up the attribute's dynamic variable in the document and returns its column name. The
     * result is null when there is no document or syntax element, or when the attribute is empty.
     */
    String getVarNameFromSyntax(String attrName) {
      Element elem = plot.getSyntaxElement();
      String dynName;

      if (gdd == null || elem == null) {
        return null;
      }

      dynName = elem.getAttribute(attrName);
      if ((dynName.length() == 0)) {
        dynName = elem.getAttribute(attrName);
        if ((dynName.length() == 0) || StatGraphContext.isNumber(dynName)) {
          return null;
        }
      }

      // The attribute holds the name of a dynamic variable; the document maps it to a
      // dataset.column string, which is reduced to the column.
      String varName = gdd.getDynamicVar(dynName);
      return GraphDefinitionDocument.getDynVarColumnName(varName);
    }

    boolean hasVarInSyntax(String aVarName) {
      Element elem = plot.getSyntaxElement();

      if (gdd == null || elem == null) {
        return false;
      }

      return (elem.hasAttribute(aVarName) || elem.hasAttribute(aVarName));
    }

    /**
     * Only SCATTER and STEP enable the More button.
     */
    boolean isMoreAvailable(String name) {
      if (name == null) {
        return false;
      }
      return (name.equals("SCATTER") || name.equals("STEP"));
    }


		/**
		 * Panel without a plot, used in single-plot mode; the dialog calls initialize and later
		 * setPlotName.
		 */
		public PlotVarSelectorPanel(DataSelectionPanel dataPanel) {
			this.dataPanel = dataPanel;
		}

		/**
		 * The height is held at the preferred height so a vertical BoxLayout never stretches the
		 * panel.
		 */
		@Override
		public Dimension getMaximumSize() {
			Dimension ms = super.getMaximumSize();
			ms.height = getPreferredSize().height;

			return ms;
		}

		@Override
		public Dimension getMinimumSize() {
			Dimension ms = super.getMinimumSize();
			ms.height = getPreferredSize().height;

			return ms;
		}

		/**
		 * Widens both axis choosers to share the widget column. If a chooser is 60 wide, the gap
		 * is 5 and the column is 185 wide, then w = 125 and dw = (185 - 125) / 3 = 20, so each
		 * chooser becomes 80 wide. A narrower column leaves them as they are.
		 */
		@Override
		public void setWidgetPreferredSize(Dimension ps) {
			super.setWidgetPreferredSize(ps);
			// Since we know this container will have only 2 Axis Comboboxes, we'll adjust them here to consume all the available space.
			if (xAxis == null || yAxis == null) return;

			// resize the axis comboboxes
			Dimension pp = xAxis.getPreferredSize(); 
			pp.height = widgetSize.height;
			int w = 2 * pp.width + GapSpecs.COMP_GAP;
			int dw = ( widgetSize.width - w ) / 3;
			if (dw > 0) pp.width += dw;
			xAxis.setPreferredSize(pp);
			xAxis.setMaximumSize(pp);

			yAxis.setPreferredSize(pp);
			yAxis.setMaximumSize(pp);
		}

		/**
		 * Copies the bound plot's current settings into the widgets: statistic, group display,
		 * model bands, contour type, position, name, axes, and finally each role variable read
		 * back from the plot's syntax.
		 */
		protected void setDefaultRoles() {
			if (statLabel != null && 
					plot instanceof BarComponent && 
					((BarComponent) plot).isComputed()) {

				// Statistics 2 and 3 go with the no-response choices (stat1, with 3 at index 1).
				// Every other value uses stat2, with 1 at index 1. setPlotProperties writes the
				// same codes back.
				int statistic = ((BarComponent) plot).getStatistic();

				if (statistic != 2 && statistic != 3) {
					stat.setModel(stat2);
					if (statistic == 1)
						stat.setSelectedIndex(1);
					else stat.setSelectedIndex(0);
				} else {
					stat.setModel(stat1);
					if (statistic == 3)
						stat.setSelectedIndex(1);
					else stat.setSelectedIndex(0);
				}
			}

			if (groupDisplayLabel != null) 
			{
				// The listener is removed while the model and selection are set, so these calls do
				// not run actionPerformed.
				groupDisplay.removeActionListener(this);

				if (plot instanceof BarComponent) {
					groupDisplay.setModel(gd1);
					byte type = ((BarComponent) plot).getGroupDisplayType();
					// Bar type 1 selects index 1; any other bar type selects Cluster.
					if (type == 1)
						groupDisplay.setSelectedIndex(1);
					else groupDisplay.setSelectedIndex(0);
				} else if (plot instanceof ScatterComponent) {
					groupDisplay.setModel(gd2);
					int type = ((ScatterComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof SeriesComponent) {
					groupDisplay.setModel(gd2);
					int type = ((SeriesComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof NeedleComponent) {
					groupDisplay.setModel(gd2);
					int type = ((NeedleComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof StepComponent) {
					groupDisplay.setModel(gd2);
					int type = ((StepComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof BoxComponent) {
					groupDisplay.setModel(gd2);
					int type = ((BoxComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				}

				groupDisplay.addActionListener(this);
			}

			// A model band box is checked when the series' syntax has a non-empty clm or cli
			// attribute. LOESS hides CLI.
			if (modelBandLabel != null && plot instanceof SeriesComponent) {
				String type = ((SeriesComponent) plot).getType();

				Element elem = plot.getSyntaxElement();

				if (type.equalsIgnoreCase("LoessPlot")) {
					cli.setVisible(false);
					clm.setSelected(elem.getAttribute("clm").length() > 0);
				} else if (type.equalsIgnoreCase("RegressionPlot") || type.equalsIgnoreCase("PBSplinePlot")) {
					cli.setVisible(true);
					cli.setSelected(elem.getAttribute("cli").length() > 0);
					clm.setSelected(elem.getAttribute("clm").length() > 0);
				}
			}

			// Everything below needs a plot.
			if (plot == null) {
				return;
			}

			if (contourTypeLabel != null && plot instanceof ContourComponent) {
				String str = ((ContourComponent) plot).getContourType();
				int idx = 0;

				// A contour type not found in cTypes leaves index 0.
				for (int i = 0; i < DesignerContourCustomizerPanel.cTypes.length; i++) {
					if (str.equalsIgnoreCase(DesignerContourCustomizerPanel.cTypes[i])) {
						idx = i;
						break;
					}
				}

				contourType.setSelectedIndex(idx);
			}

			// Block justification 2 shows Bottom and 1 shows Top; anything else shows Center, the
			// inverse of setPlotProperties.
			if (positionLabel != null && plot instanceof BlockComponent) {
				String pos;
				int align = ((BlockComponent)plot).getJustification();

				if (align == 2)
					pos = VariableSelectorDialog.RB_BOTTOM;
				else if (align == 1)
					pos = VariableSelectorDialog.RB_TOP;
				else pos = VariableSelectorDialog.RB_CENTER;

				position.setSelectedItem(pos);
			}

			// The plot's element name becomes this plot's own name for validateName.
			if (nameText != null) {
				VariableSelectorDialog.this.initialPlotName = plot.getElementName();
				nameText.setText(VariableSelectorDialog.this.initialPlotName);
			}

			// The chooser shows the overlay's current X axis. It is disabled when the document has
			// a common column axis, and the Y chooser below likewise when there is a common row
			// axis.
			if (xAxis != null) {
				String x = plot.getOverlay().getXAxis().toUpperCase();

				if (x.equals("X2"))
				{
					xAxis.setSelectedItem(VariableSelectorDialog.RB_X2);
				}
				else 
				{
					xAxis.setSelectedItem(VariableSelectorDialog.RB_X);
				}

				if (gdd.isCommonColumnAxis()) 
				{
					xAxis.setEnabled(false);
				} 
				else 
				{
					xAxis.setEnabled(true);
				}
			}

			if (yAxis != null) {
				String y = plot.getOverlay().getYAxis().toUpperCase();

				if (y.equals("Y2"))
				{
					yAxis.setSelectedItem(VariableSelectorDialog.RB_Y2);
				}
				else
				{
					yAxis.setSelectedItem(VariableSelectorDialog.RB_Y);
				}

				if (gdd.isCommonRowAxis())
				{
					yAxis.setEnabled(false);
				}
				else
				{
					// Otherwise Y stays disabled only for block and fringe plots.
					yAxis.setEnabled(!(plot instanceof BlockComponent) && !(plot instanceof FringeComponent));
				}
			}

			// A role is preset only where the plot's CRD reports it available. Role names map to
			// syntax attributes: for example Category reads x, Response reads y, Block reads
			// block, and a group block's Group reads class.
			CRD crd = plot.getCRD();

			if (plotName.equals("SCATTER")) {      

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if(crd.isAvailable(Roles.YVALUE) )
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if(crd.isAvailable(Roles.GROUP) )
					setRoleVar("Group", getVarNameFromSyntax("group"));

				if (crd.isAvailable(Roles.LABEL))
					setRoleVar("Data Label", getVarNameFromSyntax("dataLabel"));

				if (crd.isAvailable(Roles.YUERROR))
					setRoleVar("Y Error Upper", getVarNameFromSyntax("yErrorUpper"));

				if (crd.isAvailable(Roles.YLERROR))
					setRoleVar("Y Error Lower", getVarNameFromSyntax("yErrorLower"));

				if (crd.isAvailable(Roles.XUERROR))
					setRoleVar("X Error Upper", getVarNameFromSyntax("xErrorUpper"));

				if (crd.isAvailable(Roles.XLERROR))
					setRoleVar("X Error Lower", getVarNameFromSyntax("xErrorLower"));
			} else if (plotName.equals("SERIES")) {
				SeriesComponent series = (SeriesComponent) plot;
				VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI) hm.get("Curve Label");

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.YVALUE))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				// A grouped series takes a curve label variable; an ungrouped one shows its
				// constant curve label string.
				if (crd.isAvailable(Roles.GROUP))
				{
					setRoleVar("Group", getVarNameFromSyntax("group"));

					if (crd.isAvailable(Roles.CURVELABEL))
					{
						setRoleVar("Curve Label", getVarNameFromSyntax("curveLabel"));
					}
				}
				else
				{
					setRoleStringValue("Curve Label", series.getCurveLabelString());
				}
			} 
			else if (plotName.equals("BAND")) 
			{
				if (crd.isAvailable(Roles.XVALUE))
				{
					setRoleVar("X", getVarNameFromSyntax("x"));
				}

				BandComponent band = (BandComponent) plot;
				VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI) hm.get("Limit Upper");

				if (crd.isAvailable(Roles.YULIMIT)) 
				{
					setRoleVar("Limit Upper", getVarNameFromSyntax("limitUpper"));
				} 
				else 
				{     
					// A constant limit selects the chooser's editable entry so the typed value is
					// shown.
					setRoleValue("Limit Upper", band.getYUValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
				}

				vi = (VariableSelectionPanel.VI) hm.get("Limit Lower");

				if (crd.isAvailable(Roles.YLLIMIT)) 
				{
					setRoleVar("Limit Lower", getVarNameFromSyntax("limitLower"));
				} 
				else {
					setRoleValue("Limit Lower", band.getYLValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
				}  
			}
			else if (plotName.equals("FRINGE")) 
			{
				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));
			} 
			else if (plotName.equals("BAR") || plotName.equals("BAR_H")) {      

				// Bars store Category in x and Response in y, the attributes updatePlotData
				// writes.
				if (crd.isAvailable(Roles.CATEGORY))
					setRoleVar("Category", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.RESPONSE))
					setRoleVar("Response", getVarNameFromSyntax("y"));

				if (crd.isAvailable(Roles.GROUP))
					setRoleVar("Group", getVarNameFromSyntax("group"));

				if (crd.isAvailable(Roles.URL))
					setRoleVar("URL", getVarNameFromSyntax("url"));

			} 
			else if (plotName.equals("BARERROR") || plotName.equals("BARERROR_H")) {

				if (crd.isAvailable(Roles.CATEGORY))
					setRoleVar("Category", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.RESPONSE))
					setRoleVar("Response", getVarNameFromSyntax("y"));

				if (crd.isAvailable(Roles.YUERROR))
					setRoleVar("Error Upper", getVarNameFromSyntax("errorUpper"));

				if (crd.isAvailable(Roles.YLERROR))
					setRoleVar("Error Lower", getVarNameFromSyntax("errorLower"));

			} 
			else if (plotName.equals("NEEDLE")) {      

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.YVALUE))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if (crd.isAvailable(Roles.GROUP))
					setRoleVar("Group", getVarNameFromSyntax("group"));

			}
			else if (plotName.equals("VECTOR")) {      

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.YVALUE))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				VectorComponent vector = (VectorComponent) plot;
				VariableSelectionPanel.VI vi;

				vi = (VariableSelectionPanel.VI) hm.get("XOrigin");

				// For origins the component's own variable decides, not the CRD, and a constant
				// also makes the chooser editable.
				if(vector.getXOriginVar() != null)
				{
					setRoleVar("XOrigin", getVarNameFromSyntax("xOrigin"));
				}
				else 
				{
					setRoleValue("XOrigin", vector.getXOriginValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
					vi.getVarChooser().setEditable(true);
				}

				vi = (VariableSelectionPanel.VI) hm.get("YOrigin");
				if(vector.getYOriginVar() != null)
				{
					setRoleVar("YOrigin", getVarNameFromSyntax("yOrigin"));
				}
				else 
				{     
					setRoleValue("YOrigin", vector.getYOriginValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
					vi.getVarChooser().setEditable(true);
				} 
				
				if (crd.isAvailable(Roles.GROUP))
					setRoleVar("Group", getVarNameFromSyntax("group"));
			}
			else if (plotName.equals("STEP")) {      

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.YVALUE))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if (crd.isAvailable(Roles.GROUP))
					setRoleVar("Group", getVarNameFromSyntax("group"));

				StepComponent step = (StepComponent) plot;
				VariableSelectionPanel.VI vi;

				vi = (VariableSelectionPanel.VI) hm.get("Curve Label");

				if (crd.isAvailable(Roles.CURVELABEL)) 
				{
					setRoleVar("Curve Label", getVarNameFromSyntax("curveLabel"));
				} 
				else 
				{
					setRoleStringValue("Curve Label", step.getCurveLabelString());
				}

				if (crd.isAvailable(Roles.YUERROR)) 
				{
					setRoleVar("Error Upper", getVarNameFromSyntax("errorUpper"));
				}

				if (crd.isAvailable(Roles.YLERROR)) 
				{
					setRoleVar("Error Lower", getVarNameFromSyntax("errorLower"));
				}
			}
			else if (plotName.equals("CONTOUR")) {      

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.YVALUE))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if (crd.isAvailable(Roles.ZVALUE))
					setRoleVar("Z", getVarNameFromSyntax("z"));

			} else if (plotName.equals("LINE")) {
				// Line plots have no roles to preset.
			} else if (plotName.equals("NORMAL") || plotName.equals("NORMAL_H") || plotName.equals("KERNEL") || plotName.equals("KERNEL_H")) {
				// Densities and histograms keep their variable in the analysis attribute.
				setRoleVar("X", getVarNameFromSyntax("analysis"));
			} else if (plotName.equals("LOESS")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("REGRESSION")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("PBSPLINE")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H")) {
				setRoleVar("X", getVarNameFromSyntax("analysis"));
			} else if (plotName.equals("BOX") || plotName.equals("BOX_H")) {
				setRoleVar("Y", getVarNameFromSyntax("y"));

				// The X of a box is optional and is preset only when the syntax has an x
				// attribute.
				if (hasVarInSyntax("x")) setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(Roles.GROUP))
					setRoleVar("Group", getVarNameFromSyntax("group"));
			} else if (plotName.equals("ELLIPSE")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("BLOCK")) {

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));
				if (crd.isAvailable(Roles.LABEL))
					setRoleVar("Block", getVarNameFromSyntax("block"));
			} else if (plotName.equals("GROUP_BLOCK")) {

				if (crd.isAvailable(Roles.XVALUE))
					setRoleVar("X", getVarNameFromSyntax("x"));
				if (crd.isAvailable(Roles.LABEL))
					setRoleVar("Block", getVarNameFromSyntax("block"));
				if (crd.isAvailable(Roles.GROUP))
					setRoleVar("Group", getVarNameFromSyntax("class"));
			}
		}



		/**
		 * Binds the panel to an existing plot. For blocks it works out whether Top and Bottom are
		 * allowed and reads the discrete flags from the overlay's X axes. For fit and density
		 * plots it lists the overlay's scatters or computed histograms as model choices and
		 * listens to those plots' role choosers.
		 */
		public PlotVarSelectorPanel(final DataSelectionPanel dataPanel, PlotComponent plot) {
			this.dataPanel = dataPanel;
			plotName = GraphDefinitionDocument.getPlotName(plot);
			this.plot = plot;
			this.gdd = this.plot.graph.gdd;
			// Top and Bottom stay allowed for a block already using them. Otherwise they need more
			// than one independent plot in the overlay and a graph that is not a panel plot.
			if (plot instanceof BlockComponent) {
				OverlayComponent oc = plot.getOverlayContainer();
				if (((BlockComponent) plot).getJustification() != 0) {
					innermarginAllowed = true;
				}
				else {
					innermarginAllowed = (oc.getIndependentPlotCount() > 1 && !gdd.isPanelPlot());
				}
				discreteX = (oc.getXAxis() != null && oc.getXAxis().getType()== AbstractAxis.DISCRETE);
				discreteX2 = (oc.getX2Axis() != null && oc.getX2Axis().getType()== AbstractAxis.DISCRETE);
			}
			// plotName and plot must be set before initialize, which chooses option rows by
			// plotName and reads the plot's defaults.
			initialize();
			VariableSelectorDialog.this.initialPlotName = plot.getElementName();
			nameText.setValue(VariableSelectorDialog.this.initialPlotName);
			// Only fit and density plots can have a model plot.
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
					// Fits take scatters as models, and densities take histograms, but only
					// computed ones.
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
        // With no candidate models the model row stays hidden.
        if(m.size() > 0){
					this.setModelNames(m);
					this.modelNames.setModel(new DefaultComboBoxModel(models));
					if (mn != null) {
						// select the model plot and disable the data roles
						useModel.setSelected(true);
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
						// Searches the panels registered with dataPanel for each model plot and
						// listens to their X choosers, plus Y for fits below. The role name is
						// kept in linkedRoleMap for actionPerformed's "Role" case.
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
			// Setup may have fired listeners, so the change flag is cleared at the end.
			varChanged = false;
		}

		/**
		 * Writes the widgets into newPlot, or into the bound plot when newPlot is null. Nothing
		 * happens if both are null.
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
					// For a computed bar with a Response, the statistic is 1 at index 1 and 6
					// otherwise. Without one it is 3 at index 1 and 2 otherwise, the same codes
					// that setDefaultRoles maps back.
					if (isRoleDefined("Response")) {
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
					// The selected index is written as the bar's group display type.
					int type = groupDisplay.getSelectedIndex();

					bar.setGroupDisplayType((byte)type);

					// Grouped bars in Cluster mode get cluster width 0.85; every other case gets
					// 1.
					if (isRoleDefined("Group") == true && type == 0) { //Cluster
						bar.setClusterWidth(0.85);
					} else {
						bar.setClusterWidth(1);
					}
				}
			}


			if (thePlot instanceof SeriesComponent) {
        SeriesComponent series = (SeriesComponent) thePlot;
        // A density's type attribute follows its density type: "kernel" for KERNEL, and "normal"
        // for anything else.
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
        // A visible, checked CLM box gives the series a name taken from the document's name
        // generator (stored in the clm attribute) and a model band of type 0. The band's syntax is
        // inserted before the overlay's first plot. Unchecking removes the band, the name and the
        // attribute. Existing names and bands are kept, so nothing is made twice.
        if (clm.isVisible()) {
					if (clm.isSelected()) {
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
							oc.getSyntaxElement().insertBefore(mb.getSyntaxElement(), oc.getPlot(0).getSyntaxElement());
						}
					}
					else {
						//since it's unchecked, need to get rid of the modelname and modelband
						ModelBandComponent mb = series.getCLMModelBand();
						if (mb != null) {
							OverlayComponent oc = series.getOverlayContainer();
							oc.removePlot(mb);
							series.setCLMModelBand(null);
							series.setCLMName(null);
              series.getSyntaxElement().removeAttribute("clm");
						}
					}
				}
				// CLI works the same way with type 1 and the cli attribute.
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

			// Scatter, step, needle and box plots take the group display index directly as their
			// type.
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
				// The default box width of 0.4 is set only when the syntax has no boxWidth
				// attribute, so a user value is kept.
				if( (thePlot.getSyntaxElement() == null) || (!thePlot.getSyntaxElement().hasAttribute("boxWidth")) ){
					((BoxComponent) thePlot).setBoxWidth(0.4); //set default boxwidth
				}
			}

			if (thePlot instanceof ContourComponent) {
				ContourComponent contour = (ContourComponent) thePlot;
				int index = contourType.getSelectedIndex();
				// The index into cTypes relies on cTypes having the same order as the RB_cTypes
				// items of the combo, as setDefaultRoles also does.
				String type = DesignerContourCustomizerPanel.cTypes[index];
				if (!type.equalsIgnoreCase(contour.getContourType())) {
					contour.setContourType(type);
				}
			}

			if (thePlot instanceof BlockComponent) {
				BlockComponent block = (BlockComponent) thePlot;
				// Top becomes justification 1 and Bottom 2; anything else becomes 0, matching
				// setDefaultRoles.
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
			// Set when either axis assignment changes; the layout frame is then hidden and shown
			// again.
			boolean relayout = false;
			if (xAxis != null) {
				String s;
				if (xAxis.getSelectedIndex() == 0) {
					s = "X";
        }
				else {
          s = "X2";
        }
				// Compared before setXAxis, so the overlay's old axis is read.
				relayout = !s.equalsIgnoreCase(thePlot.getOverlay().getXAxis() );
				thePlot.setXAxis(s);
				//Check for model band
				if (thePlot instanceof SeriesComponent) {
					if (((SeriesComponent) thePlot).getCLIModelBand() != null) {
						ModelBandComponent mb = ((SeriesComponent) thePlot).getCLIModelBand();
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
				// Hiding and showing the current layout frame makes it lay out again with the new
				// axes.
				LayoutFrame f = thePlot.graph.designer.getCurrentLayout();
				f.setVisible(false);
				f.setVisible(true);
			}

			// A blank name leaves the plot's name unchanged.
			if (nameText != null && nameText.getText() != null && nameText.getText().length() > 0) {
        thePlot.setElementName(nameText.getText());
      }
			// Applied last, so the advanced settings override anything set above.
			if (adv != null) {
        adv.setPlotProperties(thePlot);
      }
		}
		/**
		 * Handles the Advanced and More buttons, the copying of model plot roles, the group
		 * display chooser and the model band boxes. Afterwards, for bar, box, scatter, series,
		 * step and needle plots, any event except Advanced and More enables Cancel and marks a
		 * change.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Advanced")) {
				// The advanced panel is chosen by plot name on first use. An existing panel saves
				// its state first, so that cancelling can reset it to that state.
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
          adv.save();
        }

				// the discrete offset is disabled for clustered groups
				boolean enabled = true;
				if(groupDisplay.isVisible() && groupDisplay.getSelectedIndex() == 0 && isRoleDefined("Group"))
					enabled = false;

				adv.setDiscreteOffsetEnabled(enabled);

				String title = Message.format(RB.getStringResource("AdvancedOptionsMSGTITLEHyphen.fmt.txt"), PlotComponent.getPlotDisplayName(plotName));
				// showInputDialog is called with the same owner frame that getFrame found for the
				// dialog.
				int result = DesignerDialog.showInputDialog(VariableSelectorDialog.getFrame(this), /*title=*/title, /*mainComponent=*/adv);

				// While the panel forbids losing focus, the dialog is shown again. The flag is set
				// back to true after each repeat.
				while( !AdvancedCustomizerPanel.okayToLooseFocus )
				{
					result = DesignerDialog.showInputDialog(VariableSelectorDialog.getFrame(this), /*title=*/title, /*mainComponent=*/adv);
					AdvancedCustomizerPanel.okayToLooseFocus = true;
				}

				// Any result other than 0 resets the panel to its saved state.
				if (result != 0) {
          adv.reset();
        }
				// After the dialog, a nonzero discrete offset with Cluster disables the Group
				// chooser, and a defined Group locks the group display.
				if (groupDisplay.isVisible()) {
					double offset = adv.getDiscreteOffset();
					boolean enable = true;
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
				// The More dialog edits the extra roles in place. Their old values are saved first
				// and restored when it is cancelled.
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
				// Copies a linked model chooser's selection into this panel's role of the same
				// name, but only while a model plot is in use.
				if (modelNamePanel.isVisible() && useModel.isSelected()) {
					// copy the selection to the linked role
					Object src = e.getSource();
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
				// In Cluster mode a nonzero discrete offset disables the Group chooser; Overlay
				// mode or a zero offset enables it.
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
			// Any other event reaching here for these plot types counts as an edit.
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

		/**
		 * Re-applies the same group display and Group chooser locks as after the Advanced dialog,
		 * when the role panels are refreshed.
		 */
		@Override
		public void updateVarPanels()
		{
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


    /**
     * Single-plot mode answers whether the document is empty. Overlay mode answers whether every
     * plot panel reports the same library.dataset.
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
              String dataset2 = ((PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).getDataSet();
              if ( !dataset2.equals(dataset) ) 
                 return (false);
          }
         }   
        }
      }  
      return true;
    }
		/**
		 * For bars the statistic choices follow the Response role: stat2 with a response, stat1
		 * without. Boxes keep gd2.
		 */
		@Override
		protected void variableChanged() {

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

			// The overlay selector is repainted so its display reflects the role change.
			if (overlayVarPanel != null)
				overlayVarPanel.repaint();
			
			if (!initVars)
			 varChanged = true;
		}

		/**
		 * dualVarChanged comes from the superclass and counts alongside this panel's own flag.
		 */
		public boolean isVarChanged() {
			return (varChanged || dualVarChanged);
		}
		
		public String getLibraryName() {
			return dataPanel.library;
		}

		public void selectDataset(String lib, String ds) {
			dataPanel.selectDataset(lib, ds);
		}

		/**
		 * Joined as library + "." + dataset from the shared data panel.
		 */
		public String getDataSet() {
			return dataPanel.library + "." + dataPanel.dataset;
		}

		public String getDatasetName() {
			return dataPanel.dataset;
		}

		/**
		 * Table plots keep their own role design and are skipped. For the others, after the
		 * superclass loads the roles, the group display and Group chooser locks are applied again.
		 */
		@Override
		protected void initAllRoles(ResultSet rs) {
			//Table design is different than normal roles
			if (plotName!= null && plotName.equals("Table"))
				return;
			super.initAllRoles(rs);
			
			boolean enable = true;
			double offset = getDiscreteOffset();
			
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
		
		/**
		 * A pending advanced panel gives the offset being edited. Otherwise the plot's stored
		 * offset is used for series (when supported), step, needle, scatter, bar and box plots.
		 * Other types, or no plot, give 0.
		 */
		double getDiscreteOffset() {
			
			double offset = 0;

			if (adv == null) {
				if (plot != null) {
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
			// Both pseudo-plots count as filled once any one of their class roles is set.
			if (plotName.equals("Panel")) {

				filled = isRoleDefined("Class 1") || isRoleDefined("Class 2") || isRoleDefined("Column") || isRoleDefined("Row");
				return filled;
			} else if (plotName.equals("DataLattice")) {
				filled = isRoleDefined("Column") || isRoleDefined("Row");
				return filled;				
			}											
			
			// A plot that takes its variables from a model plot needs no roles of its own.
			if (modelNamePanel.isVisible() && modelNames != null && useModel != null && useModel.isSelected())
			return true;

			type = GraphDefinitionDocument.getPlotEnum(plotName);

			// Codes from getPlotEnum pick the required roles; a code not listed here leaves filled
			// false.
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
				// The same codes cover plain bars, which need only Category, and bars with errors,
				// which also need Response.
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
			
			// A model-based plot reports false, which makes isRequiredFilled consult the model
			// plot's panel instead.
			if (modelNamePanel.isVisible() && modelNames != null && useModel != null && useModel.isSelected())
			return false;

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

			// Builds the role rows for the plot's code, followed by the More row. Group rows carry
			// the group level limit and a warning when the plot says its group needs a reset.
			JPanel panel = new VerticalPanel();

			if (plotName == null)
				return panel;

			CRD crd = null;
			boolean groupWarning = false;
			if (plot != null) {
				crd = plot.getCRD();
				// Without a plot there is no CRD and no group warning.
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
				// Category is required for bars with errors but not for plain bars.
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

			// The More row is always added; setDefaultValues enables its button only where
			// isMoreAvailable allows.
			panel.add(createMorePanel());
			
			VI vi = (VI) hm.get("Group");
			
			if (vi != null) {
			vi.getVarChooser().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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
		
		/**
		 * Builds the optional error role rows shown by the More dialog, for plot codes 0 and 2.
		 */
		protected JPanel createMoreVarsPanel() {
			JPanel panel = new VerticalPanel();

			if (plotName == null)
				return panel;

			CRD crd = null;
			if (plot != null) {
				crd = plot.getCRD();
			}

			// The shared sizes and list lengths are saved so that the rows made here do not widen
			// the main panel.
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
				// The new labels and widgets get the sizes as they now stand, are taken out of the
				// shared lists, and labelSize and widgetSize are restored. For example, if the
				// main labels are 80 wide and a new label raises labelSize to 110, the new rows
				// get 110 and labelSize goes back to 80.
				Dimension ps = new Dimension(labelSize.width, labelSize.height);
				JComponent c;
				for (int i = labels.size() - 1; i >= ls; i--) {
					c = (JComponent) labels.get(i);
					c.setPreferredSize(ps);
					c.setMaximumSize(ps);
					labels.remove(i);
				}
				labelSize.width = lw;
				labelSize.height = lh;
				ps = new Dimension(widgetSize.width, widgetSize.height);
				for (int i = widgets.size() - 1; i >= ws; i--) {
					c = (JComponent) widgets.get(i);
					c.setPreferredSize(ps);
					c.setMaximumSize(ps);
					widgets.remove(i);
				}
				widgetSize.width = ww;
				widgetSize.height = wh;
			}

			panel.setBorder(new EmptyBorder(GapSpecs.COMP_GAP,
					GapSpecs.COMP_GAP, 0, 0));

			return panel;
		}

		/**
		 * An unset role is recorded as OPTIONAL, so that restoring it brings back the empty state
		 * rather than a null.
		 */
		private String getRoleState(String roleName) {
			
			String str = getRoleVar(roleName);
			if (str == null) {
				str = OPTIONAL;
			}
			return str;
		}

		
		/**
		 * Stores the state of the additional variable roles in the given map.
		 */
		private void saveMoreVarsState(HashMap values) {
			// Saves the same roles for codes 0 and 2 that createMoreVarsPanel builds; other codes
			// save nothing.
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


        /**
         * Puts back the values saved before the More dialog was shown, for the same two codes.
         */
        private void restoreMoreVarsState(HashMap roles) {
			switch (GraphDefinitionDocument.getPlotEnum(plotName)) {
				case 0 :
					setRoleVar("Y Error Upper",
							(String) roles.get("Y Error Upper"));
					setRoleVar("Y Error Lower",
							(String) roles.get("Y Error Lower"));
					setRoleVar("X Error Upper",
							(String) roles.get("X Error Upper"));
					setRoleVar("X Error Lower",
							(String) roles.get("X Error Lower"));

					break;
				case 2 :
					setRoleVar("Error Upper",
							(String) roles.get("Error Upper"));
					setRoleVar("Error Lower",
							(String) roles.get("Error Lower"));

					break;
			}
		}

        /**
         * The empty label holds the label column, so the More button lines up with the widgets
         * above.
         */
        private JPanel createMorePanel() {
            morePanel = new JPanel();
            morePanel.setLayout(new BoxLayout(morePanel, BoxLayout.X_AXIS));
			more = new JButton(RB.getStringResource("MoreVariablesEllipsis.txt"));
            moreVarsPanel = createMoreVarsPanel();

            more.addActionListener(this);
            more.setActionCommand("More");

            JLabel label = new JLabel();
            labels.add(label);
			morePanel.add(label);
			
			morePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

            morePanel.add(more);

            morePanel.add(Box.createHorizontalGlue());

            return morePanel;
        }

        // Renders position entries; entries 1 and 2 are disabled when not allowed
        class PositionListCellRenderer extends DefaultListCellRenderer {

            /**
             * Indices 1 and 2, Top and Bottom, are drawn disabled unless inner margins are
             * allowed, and always once class variables are filled. Index -1, the combo's own
             * display, and index 0 are always enabled.
             */
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                boolean isEnabled = true;

                switch (index) {
                    case 1 :
                    case 2 :
                        isEnabled = innermarginAllowed;

                        if ((classPanel != null) && (classPanel.requiredFilled()))
                            isEnabled = false;
                        break;
                }

                setEnabled(isEnabled);

                // Choosing a disabled row sets the list selection back to the combo's current
                // item.
                if ((isSelected) && (!isEnabled)) {
                    list.setSelectedIndex(position.getSelectedIndex());
                }

                if ((isSelected) && (isEnabled)) {
                    setForeground(list.getSelectionForeground());
                    setBackground(list.getSelectionBackground());
                } else {
                    setForeground(list.getForeground());
                    setBackground(list.getBackground());
                }

                setText((String)value);
                return this;
            }
        }
    }



    /**
     * Row with a fixed size taken from a reference customizer panel. Its width is label + gap +
     * widget + insets; for example 80 + 6 + 150 + 4 = 240. Its height is the widget height plus
     * insets. Maximum and minimum return the preferred size, so layouts never stretch or shrink
     * it.
     */
    class HorizontalPanel extends JPanel 
	
	{
        SGCustomizerPanel refPanel;

        public HorizontalPanel(SGCustomizerPanel refPanel) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            this.refPanel = refPanel;
        }

        public Dimension getPreferredSize() {
            Dimension maxsize = super.getPreferredSize();
            Insets insets = getInsets();
            Dimension labelSize = refPanel.getLabelPreferredSize();
			Dimension widgetSize = refPanel.getWidgetPreferredSize();
			
            maxsize.width = labelSize.width + GapSpecs.LABEL_GAP_HORZ + widgetSize.width
                    + insets.left + insets.right;
            maxsize.height = widgetSize.height + insets.top + insets.bottom;
            return maxsize;
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

		
        public Dimension getMinimumSize() 
		{
            return getPreferredSize();
        }
    }

    /**
     * After the window is disposed, removes its listeners and drops the panels, workspace and
     * maps, so the dialog no longer holds them. These fields are null afterwards, and the dialog's
     * other methods read them.
     */
    public void dispose() {
        super.dispose();

        int i;
        WindowListener[] wl = getWindowListeners();

        for (i = 0; i < wl.length; i++) {
            removeWindowListener(wl[i]);
        }

        // The tab change listener refers to the panels, so it is removed along with every tab.
        if (jt != null) {
            ChangeListener[] cl = jt.getChangeListeners();	            
            for (i = 0; i < cl.length; i++) {
                jt.removeChangeListener(cl[i]);
            }
			
			jt.removeAll();
			jt = null;
        }

        if (classPanel != null) {
            classPanel.dataPanel = null;
            classPanel = null;
        }

        if (varPanel != null) {
            varPanel.dataPanel = null;
            varPanel = null;
        }
            
        // Each overlay panel loses its data panel reference, and its slot is cleared.
        if (overlayVarPanel != null) {
            for (i = 0; i < overlayVarPanel.overlayPanels.length; i++) {
                if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel) {
                    ((PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).dataPanel = null;
                }
                overlayVarPanel.overlayPanels[i] = null;
            }
            overlayVarPanel = null;
        }

        if (dataPanel != null) {
            // The OK and Cancel listeners are removed before the data panel reference is dropped.
            dataPanel.ok.removeActionListener(this);
            dataPanel.cancel.removeActionListener(this);
            dataPanel = null;
        }

        // Clears the content pane so the panels it holds are released.
        getContentPane().removeAll();

        if (varCountMap != null) {
            varCountMap.clear();
            varCountMap = null;
        }
	
        workspace = null;
    }
} // end of VariableSelectorDialog
