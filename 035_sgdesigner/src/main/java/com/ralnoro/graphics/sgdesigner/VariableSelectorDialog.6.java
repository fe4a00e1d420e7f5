package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.ui.AdvancedCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerContourCustomizerPanel;
import com.ralnoro.text.Message;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;

public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener {
  // axes: X and Y
  public static String RB_X = RB.getStringResource("X.txt");
  public static String RB_X2 = RB.getStringResource("X2.txt");
  public static String RB_Y = RB.getStringResource("Y.txt");
  public static String RB_Y2 = RB.getStringResource("Y2.txt");

  public JTabbedPane jt;
  public OverlayVariableSelectorPanel overlayVarPanel;
  public DataSelectionPanel dataPanel;
  String initialPlotName;
  protected int panelTabIndex = 0;

  public class PlotVarSelectorPanel extends VariableSelectionPanel implements ActionListener {
    protected PlotComponent plot;

    public JPanel modelBandPanel;
    public JLabel modelBandLabel;
    public JCheckBox clm;
    public JCheckBox cli;

    public JPanel contourTypePanel;
    public JLabel contourTypeLabel;
    public JComboBox contourType = new JComboBox(
        DesignerContourCustomizerPanel.RB_cTypes);

    public JPanel namePanel;
    public JLabel nameTextLabel;
    public DesignerTextField nameText;

    public JComboBox xAxis;
    public JComboBox yAxis;
    public JPanel axesPanel;

    public JPanel advancedPanel;
    public JButton advanced;

    public JButton more;

    protected String plotName;
    boolean varChanged = false;
    boolean initVars = false;

    AdvancedCustomizerPanel.Advanced adv = null;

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

      // labelSize and widgetSize keep the largest preferred size seen across rows, so labels and
      // widgets can be sized to line up in columns.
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
      // Contour type starts at the second entry of RB_cTypes.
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

    private void updateName() {
      if (dataPanel != null) {
        if (dataPanel.cancel != null) {
          dataPanel.cancel.setEnabled(true);
        }
      }

      // Renaming swaps the old name for the new one in the name generator so that only the current
      // name counts as in use. Blank text leaves the registration unchanged.
      if (nameText.getText().trim().length() > 0) {
        gdd.getNameGenerator().delete(initialPlotName);
        initialPlotName = nameText.getText();
        gdd.getNameGenerator().add(initialPlotName);
      }

      if (overlayVarPanel != null) {
        // The overlay name combo holds labels; the one at curIndex is renamed to follow this plot.
        int idx = overlayVarPanel.curIndex;
        JLabel jl = (JLabel) overlayVarPanel.getNameCombo().getModel().getElementAt(idx);

        if (nameText.getText().trim().length() > 0) {
          jl.setText(initialPlotName);
        } else {
          // Blank text is replaced by the current name rather than blanking the combo label.
          nameText.setValue(initialPlotName);
        }

        overlayVarPanel.getNameCombo().repaint();
      }
    }

    private boolean validateName() {
      String name = nameText.getText().trim();
      if (name.length() == 0) {
        nameText.setText(initialPlotName);
      }

      // A field not yet placed in a container is accepted without checking against other names.
      if (nameText.getParent() == null) {
        return true;
      }

      if (gdd == null) {
        return true;
      }

      // A name already in use is refused unless it is this plot's current name, so re-committing
      // an unchanged name is allowed.
      if (gdd.getNameGenerator().isInUse(name) && !name.equals(initialPlotName)) {
        String errMsg = Message.format(RB.getStringResource("Namealreadyexists.fmt.txt"), name);
        JOptionPane.showMessageDialog(this, errMsg, RB.getStringResource("GraphNameErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
        // Puts the last committed value back in the field after the error.
        nameText.setValue(nameText.getValue().toString());

        return false;
      }

      return true;
    }

    JPanel createNamePanel() {
      namePanel = new JPanel();
      namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
      nameTextLabel = new JLabel(RB.getStringResource("NameColon.txt"));
      nameText = new DesignerTextField() {
        public void commitEdit() {
          // The edit is committed and the name registered only when validation passes; on failure
          // the text stays uncommitted and error blocks Enter from reaching OK.
          error = !validateName();

          if (!error) {
            updateName();
            super.commitEdit();
          }
        }

        public void actionPerformed(ActionEvent e) {
          // Enter acts as OK only with no pending error and an enabled OK button on the data panel
          // or the overlay panel.
          if (!this.error
              && ((dataPanel != null && dataPanel.ok.isEnabled()) || (overlayVarPanel != null && overlayVarPanel.ok.isEnabled()))) {
            getDialog().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
          }
        }

        public void paste() {
          // Clipboard access is checked first when a security manager is installed; a refusal
          // beeps and nothing is pasted.
          if (System.getSecurityManager() != null) {
            try {
              System.getSecurityManager().checkSystemClipboardAccess();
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
            // Rejects the paste with a beep if the clipboard text has an apostrophe or would push
            // the field past 32 characters. The count adds the whole current field length, so 20
            // characters already typed plus 13 pasted gives 33 and is refused.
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
      // Typing an apostrophe beeps instead of inserting it, matching the paste check, so the name
      // can never contain one.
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
      // The prototype value fixes the combo width regardless of the axis text.
      xAxis.setPrototypeDisplayValue("XXXX");
      panel.add(xAxis);
      xAxis.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (dataPanel.cancel != null) {
            dataPanel.cancel.setEnabled(true);
          }
          // While initVars is set, programmatic selection does not mark the variables as changed.
          if (!initVars) {
            varChanged = true;
          }

          if (overlayVarPanel != null) {
            // The tab at panelTabIndex is enabled only while the overlay panel reports it can be
            // panelled, rechecked on every axis change.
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

    JPanel createAdvancedPanel() {
      advancedPanel = new JPanel();
      advancedPanel.setLayout(new BoxLayout(advancedPanel, BoxLayout.X_AXIS));

      advanced = new JButton(RB.getStringResource("AdvancedOptionsEllipsis.txt"));
      advanced.addActionListener(this);
      advanced.setActionCommand("Advanced");

      // The empty label fills the label column so the button lines up with the widgets in the
      // other rows.
      JLabel label = new JLabel();
      labels.add(label);
      advancedPanel.add(label);
      advancedPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      advancedPanel.add(advanced);
      advancedPanel.add(Box.createHorizontalGlue());

      return advancedPanel;
    }

    protected void setDefaultValues() {
      dataPanel.initVariablePanel(this);
      // Dropping adv discards any advanced settings made earlier.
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

      // Default roles are set only when a dataset is available from the document or the plot.
      if (gdd != null && gdd.getFirstDataset() != null) {
        setDefaultRoles();
      } else if (plot != null && plot.dataset != null) {
        setDefaultRoles();
      }
    }

    String getVarNameFromSyntax(String attrName) {
      Element elem = plot.getSyntaxElement();
      String dynName;

      // Gives null when there is no document or no syntax element.
      if (gdd == null || elem == null) {
        return null;
      }

      dynName = elem.getAttribute(attrName);
      if ((dynName.length() == 0)) {
        dynName = elem.getAttribute(attrName);
        // An empty or numeric attribute value is not a variable reference, so null is returned.
        if ((dynName.length() == 0) || StatGraphContext.isNumber(dynName)) {
          return null;
        }
      }

      String varName = gdd.getDynamicVar(dynName);
      // The dynamic variable is resolved to its column name.
      return GraphDefinitionDocument.getDynVarColumnName(varName);
    }

    boolean hasVarInSyntax(String aVarName) {
      Element elem = plot.getSyntaxElement();

      if (gdd == null || elem == null) {
        return false;
      }

      return (elem.hasAttribute(aVarName) || elem.hasAttribute(aVarName));
    }

    boolean isMoreAvailable(String name) {
      if (name == null) {
        return false;
      }
      // Only SCATTER and STEP plots offer more options; a null name gives false.
      return (name.equals("SCATTER") || name.equals("STEP"));
    }

  }
  
}
