/*
 * Lets the user edit the defining numbers of one plot element (values and their axes, slope,
 * label, drop direction or ellipse geometry) and its name, in a modal dialog. ParmInputDialog
 * wraps a ParmInputPanel above an OK/Cancel row. setPlot rebuilds the panel's rows for the plot's
 * kind in initialize and fills them from the plot in setDefaultValues. On OK,
 * checkInvalidTextField commits every text field, and only if none reports an error does okAction
 * write the parsed values back before the dialog hides. The same integer plot kind drives three
 * switches, and role names tie rows to values through the hm map; date and time text becomes a
 * number by running a small data step in the designer's SAS workspace and reading the result back
 * over its JDBC connection.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.DropLineComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.LineComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ReferenceLineComponent;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The buttons only hide the dialog and never dispose it, so a caller shows it modally and reads
 * lastAction once setVisible(true) returns to learn whether OK went through.
 */
public class ParmInputDialog extends JDialog implements ActionListener {

    /**
     * Created in the constructor before initialize runs, because initialize adds it to the content
     * pane and hands it the buttons. getPlot, setPlot and enableAxes only forward to it.
     */
    ParmInputPanel parmPanel;
    /**
     * Set by callers. While it is null, updateName skips the overlay name combo; otherwise the
     * entry at its curIndex is relabelled whenever a new name is committed.
     */
    public OverlayVariableSelectorPanel overlayVarPanel;  

    public PlotComponent getPlot() {
        return parmPanel.getPlot();
    }
    
    /**
     * Must be called before the dialog is shown. Until then the panel has no plot and none of its
     * role rows exist.
     */
    public void setPlot(PlotComponent plot, GraphDefinitionDocument gdd) {
        parmPanel.setPlot(plot, gdd);
    }

    /**
     * Enable the axes attribution for the reference line, drop line, and line with slope
     */
    public void enableAxes() {
        // Forwards to the panel, which re-applies the per-plot axis flags but leaves combos
        // untouched when the document uses a common axis.
        parmPanel.enableAxes();
    }

    /**
     * Called once from the constructor, after parmPanel exists. OK becomes the root pane's default
     * button, so Enter in any field that does not consume the key triggers OK.
     */
    public void initialize() {
        // Setup buttons panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        final JButton okButton = new JButton(RB.getStringResource("OK.txt"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        getRootPane().setDefaultButton(okButton);
        buttonPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        final JButton cancelButton = new JButton(RB.getStringResource("Cancel.txt"));
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        // Giving OK the Cancel button's preferred size makes both buttons the same width whatever
        // the two localized captions are.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        // Add the buttons and the panel containing all the controls
        getContentPane().setLayout(new BorderLayout());
        ((JComponent) getContentPane()).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), GapSpecs.emptyBorder));
        // Added with no constraint, so BorderLayout puts the panel in the centre, above the button
        // row in SOUTH.
        getContentPane().add(parmPanel);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The panel needs both references. Its field listeners re-enable cancel, and
        // CustomTextField.actionPerformed checks ok.isEnabled() before acting as OK.
        parmPanel.ok = okButton;
        parmPanel.cancel = cancelButton;
    }

    /**
     * Holds the command of the last event handled by actionPerformed: "OK" from the button, or
     * from Enter in a field, or "Cancel". It stays null if the dialog is closed some other way
     * before any such event.
     */
    public String lastAction = null;

    /**
     * OK hides the dialog only after every text field commits without an error, so a bad value
     * keeps the dialog open with that field's message shown. Any other command hides it without
     * calling okAction, so the plot keeps its old values.
     */
    public void actionPerformed(ActionEvent e) {
        lastAction = e.getActionCommand();
        if (lastAction.equalsIgnoreCase("OK")) {
            // Commits pending edits first, so okAction reads committed text and the error flags
            // are current.
            if(parmPanel.checkInvalidTextField()) {    
                parmPanel.okAction();
                setVisible(false);
            }
        } else {
            setVisible(false);
        }
    }

    /**
     * Modal and not resizable. The panel is empty at this point; its rows appear only once setPlot
     * supplies a plot.
     */
    public ParmInputDialog(JFrame parent) {
        super(parent, RB.getStringResource("AssignData.txt"), true);
        setResizable(false);
        parmPanel = new ParmInputPanel();
        initialize();
        pack();
    }

    /**
     * Builds a whole dialog just to get a panel bound to plot and filled with its values, then
     * disposes the window. The returned panel still holds its fields and the ok and cancel
     * buttons, so okAction can be run on it outside the dialog. plot.graph and its designer must
     * be set.
     */
    public static ParmInputPanel getParmInputPanel(PlotComponent plot) {
        ParmInputDialog pid = new ParmInputDialog(plot.graph.designer);
        ParmInputPanel panel = pid.parmPanel;
        panel.setPlot(plot, plot.graph.gdd);
        pid.dispose();
        return panel;            
    }

    /**
     * Rows depend on the plot kind from GraphDefinitionDocument.getPlotEnum(getPlotName(plot)).
     * The same kind values choose rows in initialize, starting values in setDefaultValues and
     * write-back in okAction, so a new kind needs a matching case, with the same role names, in
     * all three.
     */
    public class ParmInputPanel extends SGCustomizerPanel {

        protected PlotComponent plot;
        public JButton ok;
        public JButton cancel;

        /**
         * Maps each role string passed to createRole, such as "X" or "Slope", to its
         * CustomTextField. initialize does not clear it; a role built again replaces its old
         * entry, and getRoleValueEditor returns null for a role never built.
         */
        HashMap hm = new HashMap();
        protected GraphDefinitionDocument gdd;
        public JLabel nameTextLabel;
        public DesignerTextField nameText;
        public JLabel xAxisLabel;
        /**
         * Null until createAxesPanel or createXAxis builds it, so every use outside okAction
         * checks for null first. The same holds for yAxis.
         */
        public JComboBox xAxis;
        public JLabel yAxisLabel;
        public JComboBox yAxis;
        public JLabel droptoLabel;
        /**
         * Built only by createDropToPanel, which initialize calls only for the kind that sets the
         * drop flag. Only that kind's branches read it.
         */
        public JComboBox dropto;
        /**
         * Always the name currently registered in the name generator for this plot. validateName
         * falls back to it for blank or duplicate input, and updateName swaps it out when a new
         * name is committed.
         */
        String initialPlotName;   //Save the initial plot name for the nameText field

        public PlotComponent getPlot() {
            return plot;
        }

        /**
         * plot and gdd are set before initialize because initialize and setDefaultValues both read
         * them. A plot with no element name gets a unique generated name shown in nameText; for a
         * named plot, setDefaultValues has already copied the name into the field.
         */
        public void setPlot(PlotComponent plot, GraphDefinitionDocument gdd) {
            this.plot = plot;
            this.gdd = gdd;
            initialize();   
            if (plot.getElementName() == null) {
                initialPlotName = gdd.getUniquePlotName(GraphDefinitionDocument.getPlotName(plot));
                nameText.setText(initialPlotName);
            } else {
                initialPlotName = plot.getElementName();
            }
            if (xAxis != null) {
                // A common column axis always disables the X combo. Otherwise a reference line has
                // one flag covering both axes, drop lines and lines ask per axis with "X" or "Y",
                // and every other kind is enabled. The Y block mirrors this with the common row
                // axis.
                if (gdd.isCommonColumnAxis()) {
                    xAxis.setEnabled(false);
                } else if (plot instanceof ReferenceLineComponent) {
                    xAxis.setEnabled(((ReferenceLineComponent) plot).isAxisEnabled());
                } else if (plot instanceof DropLineComponent) {
                    xAxis.setEnabled(((DropLineComponent) plot).isAxisEnabled("X"));
                } else if (plot instanceof LineComponent) {
                    xAxis.setEnabled(((LineComponent) plot).isAxisEnabled("X"));
                } else {
                    xAxis.setEnabled(true);                    
                }
            }
            if (yAxis != null) {
                if (gdd.isCommonRowAxis()) {
                    yAxis.setEnabled(false);
                } else if (plot instanceof ReferenceLineComponent) {
                    yAxis.setEnabled(((ReferenceLineComponent) plot).isAxisEnabled());
                } else if (plot instanceof DropLineComponent) {
                    yAxis.setEnabled(((DropLineComponent) plot).isAxisEnabled("Y"));
                } else if (plot instanceof LineComponent) {
                    yAxis.setEnabled(((LineComponent) plot).isAxisEnabled("Y"));
                } else {
                    yAxis.setEnabled(true);                                        
                }
            }

        }

        /**
         * Enable the axes attribution for the reference line, drop line, and line with slope
         */
        public void enableAxes() {
            // Unlike setPlot, this does nothing when the document uses a common axis or when the
            // plot is none of the three line types, so a combo's enabled state only changes for
            // those plots.
            if (xAxis != null && !gdd.isCommonColumnAxis()) {
                if (plot instanceof ReferenceLineComponent) {
                    xAxis.setEnabled(((ReferenceLineComponent) plot).isAxisEnabled());
                } else if (plot instanceof DropLineComponent) {
                    xAxis.setEnabled(((DropLineComponent) plot).isAxisEnabled("X"));
                } else if (plot instanceof LineComponent) {
                    xAxis.setEnabled(((LineComponent) plot).isAxisEnabled("X"));
                }
            }
            if (yAxis != null && !gdd.isCommonRowAxis()) {
                if (plot instanceof ReferenceLineComponent) {
                    yAxis.setEnabled(((ReferenceLineComponent) plot).isAxisEnabled());
                } else if (plot instanceof DropLineComponent) {
                    yAxis.setEnabled(((DropLineComponent) plot).isAxisEnabled("Y"));
                } else if (plot instanceof LineComponent) {
                    yAxis.setEnabled(((LineComponent) plot).isAxisEnabled("Y"));
                }                
            }
        }

        /**
         * Builds one label and field row for a role. The label key is the role with its spaces
         * removed; for example "X" gives "RoleXColon.txt". The running maxima in labelSize and
         * widgetSize are applied later by setLabelPreferredSize and setWidgetPreferredSize, so
         * every row's label and field line up.
         */
        JPanel createRole(String role, boolean required, boolean isNumeric) {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            String labelKey = "Role" + role.replaceAll(" ", "") + "Colon.txt";
            JLabel label = new JLabel(RB.getStringResource(labelKey));
            // A numeric field starts with the full double range as its limits; setDefaultValues
            // may later switch isNumeric off when the plot's format is not numeric.
            CustomTextField value = new CustomTextField(isNumeric);
            value.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Pressing Enter in the field, or leaving it, re-enables Cancel. The null
                        // check covers a panel whose buttons were never assigned.
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            value.addFocusListener(
                new FocusListener() {
                    public void focusGained(FocusEvent e) {
                    }
                    public void focusLost(FocusEvent e) {
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            p.add(label);
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            p.add(value);
            p.add(Box.createHorizontalGlue());
            Dimension ps = label.getPreferredSize();
            // Each dimension keeps the larger of the old maximum and this label's size. With a
            // widest earlier label of 60 and this one at 80, labelSize.width becomes 80 and every
            // label is later sized to 80.
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            labels.add(label);
            ps = value.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            widgets.add(value);
            // Stored under the role exactly as given, spaces included, so getRoleValueEditor must
            // be called with the same string.
            hm.put(role, value);
            return p;
        }

        /**
         * Returns null for a role that the current plot kind did not build; the callers only ask
         * for roles that their own switch case created.
         */
        CustomTextField getRoleValueEditor(String role) {
            return (CustomTextField) hm.get(role);
        }

        /**
         * Runs only from nameText.commitEdit, after validateName accepted the text. For non-blank
         * text, the old name leaves the generator and the new one enters it, keeping exactly one
         * entry per plot. For example, changing "PlotA" to "Fit" deletes "PlotA", adds "Fit", and
         * "Fit" becomes initialPlotName.
         */
        private void updateName() {
            if(cancel != null) {
                cancel.setEnabled(true);
            }            
            if(nameText.getText().trim().length() > 0) {
                gdd.getNameGenerator().delete(initialPlotName);
                initialPlotName = nameText.getText();
                gdd.getNameGenerator().add(initialPlotName);
            }
            if (overlayVarPanel != null) {
                int idx = overlayVarPanel.curIndex;
                // The overlay combo's model is expected to hold JLabel items; curIndex is the
                // entry for this plot.
                JLabel jl = (JLabel) overlayVarPanel.getNameCombo().getModel().getElementAt(idx);
                if(nameText.getText().trim().length() > 0) {
                    jl.setText(initialPlotName);
                } else {
                    // Blank text is not applied anywhere; the field is put back to the registered
                    // name instead.
                    nameText.setValue(initialPlotName);
                }
                overlayVarPanel.getNameCombo().repaint();
            }
        }

        /**
         * Blank text is first replaced in the field by the registered name. The check is skipped
         * when the field is not yet in a container or gdd is unset. A name already in the
         * generator fails unless it is this plot's own registered name, so committing the plot's
         * own name again passes.
         */
        private boolean validateName() {
            String name = nameText.getText().trim();
            if(name.length() == 0) {
                nameText.setText(initialPlotName);
            }
            if (nameText.getParent() == null) {
                return true;
            }
            if(gdd == null) {
                return true;
            }
            if (gdd.getNameGenerator().isInUse(name) && !name.equals(initialPlotName)) {
                String errMsg = Message.format(RB.getStringResource("Namealreadyexists.fmt.txt"), name);
                JOptionPane.showMessageDialog(this, errMsg,
                    RB.getStringResource("GraphNameErrorMSGTITLE.txt"),
                    JOptionPane.ERROR_MESSAGE);
                // Restores the registered name and returns false. commitEdit then sets error and
                // skips both updateName and the superclass commit.
                nameText.setValue(initialPlotName);
                return false;                                                   
            }
            return true;
        }
        /**
         * Offers "X" and "Y". setDefaultValues selects dropline.getDropTo() and okAction writes
         * the chosen item back with setDropTo.
         */
        JPanel createDropToPanel() {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            droptoLabel = new JLabel(RB.getStringResource("DropToColon.txt"));
            String[] choices = {"X", "Y"};
            dropto = new JComboBox(choices);
            p.add(droptoLabel);
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            p.add(dropto);
            p.add(Box.createHorizontalGlue());
            dropto.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (plot instanceof DropLineComponent) {
                        }
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            Dimension ps = droptoLabel.getPreferredSize();
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            labels.add(droptoLabel);
            ps = dropto.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            widgets.add(dropto);
            return p;
        }

        /**
         * Builds the name row. nameText's anonymous subclass changes three things: commits
         * validate and register the name, Enter acts as OK, and paste is filtered.
         */
        JPanel createNamePanel() {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            nameTextLabel = new JLabel(RB.getStringResource("NameColon.txt"));
            nameText = new DesignerTextField() {

                public void commitEdit() {
                    // error is read by checkInvalidTextField and by actionPerformed below. On
                    // failure super.commitEdit is skipped, so the field's committed value stays as
                    // it was.
                    error = !validateName();
                    if(!error) {
                        updateName();
                        super.commitEdit();
                    }
                }
                // Enter acts as OK only when the last commit succeeded. It goes through the
                // dialog's own actionPerformed, which commits and checks every field again.
                public void actionPerformed(ActionEvent e) {
                    if(!error) {
                        ParmInputDialog.this.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
                    }                    
                }

                public void paste() {
                    // Where a security manager forbids clipboard access, the paste is refused with
                    // a beep rather than letting the exception escape.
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
                        // Reject pasted text containing a quote or exceeding the name length limit
                        Transferable trans = cb.getContents(null);
                        Object obj = trans.getTransferData(DataFlavor.stringFlavor);
                        String value = obj.toString();
                        if (value.indexOf('\'') != -1 ||
                            value.length() + getDocument().getLength() > 32) {
                            Toolkit.getDefaultToolkit().beep();
                            return;
                        }
                    } catch (Exception ise) {
                        // The clipboard was unavailable.
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    // Only reached after the contents passed both tests; the superclass then does
                    // the actual insertion.
                    super.paste();                    
                }               
            };
            final Action beep =
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        Toolkit.getDefaultToolkit().beep();
                    }
                };            
            // A typed quote is bound to the "beep" action in the field's focused input map, so the
            // key runs that action instead of inserting the character. Together with the paste
            // filter, quotes cannot enter the name.
            nameText.getInputMap().put(KeyStroke.getKeyStroke('\''), "beep");
            nameText.getActionMap().put("beep", beep);
            p.add(nameTextLabel);
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            p.add(nameText);
            p.add(Box.createHorizontalGlue());
            Dimension ps = nameTextLabel.getPreferredSize();
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            labels.add(nameTextLabel);
            ps = nameText.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            // Added to widgets so the name field shares the common widget width with the role
            // fields.
            widgets.add(nameText);
            return p;
        }

        /**
         * Reached only when a kind sets both axis flags, and those kinds are handled as
         * DropLineComponent or LineComponent. X/X2 and Y/Y2 sit side by side under one label, and
         * their inner panel counts as a single widget for sizing. The prototype value fixes each
         * combo's width independently of its items.
         */
        JPanel createAxesPanel() {
            JPanel axesPanel = new JPanel();
            axesPanel.setLayout(new BoxLayout(axesPanel, BoxLayout.X_AXIS));
            JLabel axesLabel = new JLabel(RB.getStringResource("AxisColon.txt"));
            axesPanel.add(axesLabel);
            axesPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
            String[] choices = {"X", "X2"};
            xAxis = new JComboBox(choices);
            xAxis.setPrototypeDisplayValue("XXXX");
            panel.add(xAxis);
            xAxis.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Changing the axis rewrites the X field from the plot's stored value in
                        // the format of the newly chosen axis. For example, picking "X2" formats
                        // getXValue() with getValueFormat("X2") and trims the padding.
                        // setDefaultValues also fires this when it selects the axis, but it fills
                        // the fields afterwards.
                        if (plot instanceof DropLineComponent) {
                            getRoleValueEditor("X").setText(((DropLineComponent) plot).getValueFormat((String) xAxis.getSelectedItem()).format(new Double(((DropLineComponent) plot).getXValue())).trim());
                        } else if (plot instanceof LineComponent) {
                            getRoleValueEditor("X").setText(((LineComponent) plot).getValueFormat((String) xAxis.getSelectedItem()).format(new Double(((LineComponent) plot).getXVal())).trim());
                        }
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            panel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
            panel.add(Box.createHorizontalGlue());
            choices = new String[]{"Y", "Y2"};
            yAxis = new JComboBox(choices);
            yAxis.setPrototypeDisplayValue("XXXX");
            panel.add(yAxis);
            yAxis.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Same as the X listener, but for the Y field and the Y/Y2 choice.
                        if (plot instanceof DropLineComponent) {                            
                            getRoleValueEditor("Y").setText(((DropLineComponent) plot).getValueFormat((String) yAxis.getSelectedItem()).format(new Double(((DropLineComponent) plot).getYValue())).trim());
                        } else if (plot instanceof LineComponent) {
                            getRoleValueEditor("Y").setText(((LineComponent) plot).getValueFormat((String) yAxis.getSelectedItem()).format(new Double(((LineComponent) plot).getYVal())).trim());
                        }
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            axesPanel.add(panel);
            axesPanel.add(Box.createHorizontalGlue());
            Dimension ps = axesLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(axesLabel);
            // The inner panel's preferred size covers both combos and the gap;
            // setWidgetPreferredSize later resizes the combos themselves.
            ps = panel.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(panel);
            return axesPanel;            
        }

        /**
         * X-only axis row for kinds that set just the X flag. Unlike the combined row, its
         * listener also handles ReferenceLineComponent, whose getValueFormat takes no axis
         * argument; the axis choice is still written back in okAction.
         */
        JPanel createXAxis() {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            xAxisLabel = new JLabel(RB.getStringResource("XAxisColon.txt"));
            String[] choices = {"X", "X2"};
            xAxis = new JComboBox(choices);
            p.add(xAxisLabel);
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            p.add(xAxis);
            p.add(Box.createHorizontalGlue());
            xAxis.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (plot instanceof ReferenceLineComponent) {
                            getRoleValueEditor("X").setText(((ReferenceLineComponent) plot).getValueFormat((String) xAxis.getSelectedItem()).format(new Double(((ReferenceLineComponent) plot).getXValue())).trim());
                        } else if (plot instanceof DropLineComponent) {
                            getRoleValueEditor("X").setText(((DropLineComponent) plot).getValueFormat((String) xAxis.getSelectedItem()).format(new Double(((DropLineComponent) plot).getXValue())).trim());
                        } else if (plot instanceof LineComponent) {
                            getRoleValueEditor("X").setText(((LineComponent) plot).getValueFormat((String) xAxis.getSelectedItem()).format(new Double(((LineComponent) plot).getXVal())).trim());
                        }
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            Dimension ps = xAxisLabel.getPreferredSize();
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            labels.add(xAxisLabel);
            ps = xAxis.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            widgets.add(xAxis);
            return p;
        }

        /**
         * Y-only counterpart of createXAxis, reached when a kind sets only the Y flag.
         */
        JPanel createYAxis() {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            yAxisLabel = new JLabel(RB.getStringResource("YAxisColon.txt"));
            String[] choices = {"Y", "Y2"};
            yAxis = new JComboBox(choices);
            p.add(yAxisLabel);
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            p.add(yAxis);
            p.add(Box.createHorizontalGlue());
            yAxis.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (plot instanceof ReferenceLineComponent) {
                            getRoleValueEditor("Y").setText(((ReferenceLineComponent) plot).getValueFormat((String) yAxis.getSelectedItem()).format(new Double(((ReferenceLineComponent) plot).getYValue())).trim());
                        } else if (plot instanceof DropLineComponent) {                            
                            getRoleValueEditor("Y").setText(((DropLineComponent) plot).getValueFormat((String) yAxis.getSelectedItem()).format(new Double(((DropLineComponent) plot).getYValue())).trim());
                        } else if (plot instanceof LineComponent) {
                            getRoleValueEditor("Y").setText(((LineComponent) plot).getValueFormat((String) yAxis.getSelectedItem()).format(new Double(((LineComponent) plot).getYVal())).trim());
                        }
                        if(cancel != null) {
                            cancel.setEnabled(true);
                        }
                    }
                });
            Dimension ps = yAxisLabel.getPreferredSize();
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            labels.add(yAxisLabel);
            ps = yAxis.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            widgets.add(yAxis);
            return p;
        }

        /**
         * Indents by the label gap plus the widest label so far, so the note lines up under the
         * fields above it. In initialize it follows the X, Y and Slope rows, so their labels are
         * already counted. The formatted message is given ".", the same text the slope field
         * accepts and that okAction reads as Double.MAX_VALUE.
         */
        JPanel createNotePanel() {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ + labelSize.width));
            String msg = Message.format(RB.getStringResource("Infinity.fmt.txt"), ".");
            JLabel note = new JLabel(msg);
            p.add(note);
            p.add(Box.createHorizontalGlue());
            Dimension ps = note.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            widgets.add(note);
            return p;
        }

        /**
         * Clears and rebuilds the panel, so setPlot can be called again for another plot. The
         * local booleans xAxis and yAxis hide the combo fields of the same names inside this
         * method; they only choose which axis row gets built. An unlisted kind gets an empty
         * titled parameter box but still has the name row.
         */
        void initialize() {
            removeAll();
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            JPanel panel = new VerticalPanel();
            boolean xAxis = false;
            boolean yAxis = false;
            boolean drop = false;
            switch (GraphDefinitionDocument.getPlotEnum(GraphDefinitionDocument.getPlotName(plot))) {                
                case 13:
                    panel.add(createRole("X", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("Y", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("Slope", true, true));
                    panel.add(createNotePanel());
                    xAxis = true;
                    yAxis = true;
                    // Lets the slope field accept "." as well as numbers. setDefaultValues shows
                    // "." for a slope of Double.MAX_VALUE, and okAction turns it back into that
                    // value.
                    CustomTextField tf = getRoleValueEditor("Slope");
                    tf.setValidChars(".");
                    break;
                case 16:
                    panel.add(createRole("X", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("Label", false, false));
                    xAxis = true;
                    break;
                case 15:
                    panel.add(createRole("Y", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("Label", false, false));
                    yAxis = true;
                    break;
                case 17:
                    panel.add(createRole("X", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("Y", true, true));
                    xAxis = true;
                    yAxis = true;
                    drop = true;
                    break;
                case 26:
                    panel.add(createRole("SemiMajor", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("SemiMinor", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("XOrigin", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("YOrigin", true, true));
                    panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                    panel.add(createRole("Slope", true, true));
                    break;
            }
            // The drop direction row goes inside the titled parameter box, below the value rows.
            if (drop) {
                panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                panel.add(createDropToPanel());
            }
            Border outer = BorderFactory.createCompoundBorder(GapSpecs.emptyBorder, BorderFactory.createTitledBorder(RB.getStringResource("ParameterTitle.txt")));
            panel.setBorder(BorderFactory.createCompoundBorder(outer, GapSpecs.tabBorder));
            add(panel);
            panel = new VerticalPanel();
            panel.setBorder(new EmptyBorder(0, 3 * GapSpecs.MARGIN, 0, 3 * GapSpecs.MARGIN));
            panel.add(createNamePanel());
            panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
            // Both flags give the combined axes row, otherwise the single-axis row; a kind with
            // neither flag gets no axis row.
            if (xAxis && yAxis) {
                panel.add(createAxesPanel());
            } else if (xAxis) {
                panel.add(createXAxis());
            } else if (yAxis) {
                panel.add(createYAxis());
            }
            add(panel);
            panel.add(Box.createVerticalStrut(GapSpecs.MARGIN));
            add(Box.createVerticalGlue());
            // Values are filled before sizing. The size setters run last because labelSize and
            // widgetSize must already hold the maxima from every row built above.
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }

        /**
         * Each combo is selected from the overlay's axis name in upper case, so "x2" selects "X2".
         * Every value field then gets the plot's format. A numeric format stores a Double; a
         * SASDateTimeFormat stores the Double and also records the formatted text in initValue;
         * any other format shows only the formatted text. initValue matters only when isNumeric is
         * false, the one path of CustomTextField.commitEdit that restores it.
         */
        private void setDefaultValues() {
            if (plot == null) {
                return;
            }
            if (xAxis != null) {
                xAxis.setSelectedItem(plot.getOverlay().getXAxis().toUpperCase());
            }
            if (yAxis != null) {
                yAxis.setSelectedItem(plot.getOverlay().getYAxis().toUpperCase());
            }
            CustomTextField df = null;
            SASFormat format = null;
            ReferenceLineComponent refline = null;
            switch (GraphDefinitionDocument.getPlotEnum(GraphDefinitionDocument.getPlotName(plot))) {                
                case 13:
                    LineComponent line = (LineComponent) plot;
                    double slope = line.getSlope();
                    df = getRoleValueEditor("Slope");
                    // Double.MAX_VALUE is the slope value shown as "."; okAction maps "." back to
                    // it.
                    if (slope == Double.MAX_VALUE) {
                        df.setValue(".");
                    } else {
                        df.setValue(Double.toString(slope));
                    }
                    df = getRoleValueEditor("Y");
                    // The Y format depends on the selected Y axis, so the axis must be selected
                    // first, as the lines above do.
                    format = line.getValueFormat((String) yAxis.getSelectedItem());
                    df.setFormat(format);
                    if (format.isNumericFormat()) {
                        df.setValue(new Double(line.getYVal()));
                        df.isNumeric = true;
                    } else if ((Object) format instanceof SASDateTimeFormat) {
                        df.isNumeric = false;
                        df.setValue(new Double(line.getYVal()));
                        df.initValue = format.format(new Double(line.getYVal()));
                    } else {
                        df.isNumeric = false;
                        df.initValue = format.format(new Double(line.getYVal()));    
                        df.setText(df.initValue);
                    }
                    df = getRoleValueEditor("X");
                    format = line.getValueFormat((String) xAxis.getSelectedItem());
                    df.setFormat(format);
                    if (format.isNumericFormat()) {
                        df.setValue(new Double(line.getXVal())); 
                        df.isNumeric = true;
                    } else if ((Object) format instanceof SASDateTimeFormat) {
                        df.isNumeric = false;
                        df.setValue(new Double(line.getXVal()));
                        df.initValue = format.format(new Double(line.getXVal()));
                    } else {
                        df.isNumeric = false;
                        df.initValue = format.format(new Double(line.getXVal()));
                        df.setText(df.initValue);
                    }
                    break;
                case 15:
                    refline = (ReferenceLineComponent) plot;
                    df = getRoleValueEditor("Y");
                    // A reference line has one value format for its single value, so no axis
                    // argument is passed.
                    format = refline.getValueFormat();
                    df.setFormat(format);
                    if (format.isNumericFormat()) {
                        df.setValue(new Double(refline.getYValue()));
                        df.isNumeric = true;
                    } else if ((Object) format instanceof SASDateTimeFormat) {
                        df.isNumeric = false;
                        df.setValue(new Double(refline.getYValue()));
                        df.initValue = format.format(new Double(refline.getYValue()));
                    } else {
                        df.isNumeric = false;  
                        df.initValue = format.format(new Double(refline.getYValue()));
                        df.setText(df.initValue);
                    }
                    // A null curve label leaves the Label field as it was; okAction stores null
                    // again when the field is empty.
                    if (refline.getCurveLabelString() != null) {
                        getRoleValueEditor("Label").setText(refline.getCurveLabelString());
                    }
                    break;
                case 16:
                    refline = (ReferenceLineComponent) plot;
                    df = getRoleValueEditor("X");
                    format = refline.getValueFormat();
                    df.setFormat(format);
                    if (format.isNumericFormat()) {
                        df.setValue(new Double(refline.getXValue()));
                        df.isNumeric = true;
                    } else if ((Object) format instanceof SASDateTimeFormat) {
                        df.isNumeric = false;
                        df.setValue(new Double(refline.getXValue()));
                        df.initValue = format.format(new Double(refline.getXValue()));
                    } else {
                        df.isNumeric = false;
                        df.initValue = format.format(new Double(refline.getXValue()));
                        df.setText(df.initValue);
                    }
                    if (refline.getCurveLabelString() != null) {
                        getRoleValueEditor("Label").setText(refline.getCurveLabelString());
                    }
                    break;
                case 17:
                    DropLineComponent dropline = (DropLineComponent) plot;
                    df = getRoleValueEditor("X");
                    format = dropline.getValueFormat((String) xAxis.getSelectedItem());
                    df.setFormat(format);
                    if (format.isNumericFormat()) {
                        df.setValue(new Double(dropline.getXValue()));
                        df.isNumeric = true;
                    } else if ((Object) format instanceof SASDateTimeFormat) {
                        df.isNumeric = false;
                        df.setValue(new Double(dropline.getXValue()));
                        df.initValue = format.format(new Double(dropline.getXValue()));
                    } else {
                        df.isNumeric = false;
                        df.initValue = format.format(new Double(dropline.getXValue()));
                        df.setText(df.initValue);
                    }
                    df = getRoleValueEditor("Y");
                    format = dropline.getValueFormat((String) yAxis.getSelectedItem());
                    df.setFormat(format);
                    if (format.isNumericFormat()) {
                        df.setValue(new Double(dropline.getYValue()));
                        df.isNumeric = true;
                    } else if ((Object) format instanceof SASDateTimeFormat) {
                        df.isNumeric = false;
                        df.setValue(new Double(dropline.getYValue()));
                        df.initValue = format.format(new Double(dropline.getYValue()));
                    } else {
                        df.isNumeric = false;
                        df.initValue = format.format(new Double(dropline.getYValue()));
                        df.setText(df.initValue);
                    }
                    // Selects the stored drop direction; a value other than "X" or "Y" leaves the
                    // combo unchanged, since it is not editable.
                    dropto.setSelectedItem(dropline.getDropTo());
                    break;
                case 26:
                    EllipseComponent ellipse = (EllipseComponent) plot;
                    // Ellipse values are shown as plain Double.toString text with no format.
                    // okAction reads them back with Double.parseDouble.
                    getRoleValueEditor("SemiMajor").setText(Double.toString(ellipse.getSemiMajor()));
                    getRoleValueEditor("SemiMinor").setText(Double.toString(ellipse.getSemiMinor()));
                    getRoleValueEditor("XOrigin").setText(Double.toString(ellipse.getXOrigin()));
                    getRoleValueEditor("YOrigin").setText(Double.toString(ellipse.getYOrigin()));
                    getRoleValueEditor("Slope").setText(Double.toString(ellipse.getSlope()));
                    break;
            }
            // Runs for every kind, so a named plot's stored name replaces whatever initialize or
            // setPlot put in the field.
            if (plot.getElementName() != null) {
                nameText.setText(plot.getElementName());
            }
        }

        /**
         * Returning the preferred size stops the BoxLayout parent from stretching the panel beyond
         * its packed size.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        /**
         * Finds every DesignerTextField under the panel, the name field included, and commits each
         * one whose commit flag is false. The loop never stops early, so each invalid field shows
         * its own message before false is returned.
         */
        public boolean checkInvalidTextField() {// return true if all valid
            ArrayList list =  DesignerDialog.findChildComponents(this, DesignerTextField.class, null);
            boolean ok = true;
            int count = (list == null) ? 0 :list.size();
            for(int i = 0; i < list.size(); i++){
                DesignerTextField tf = (DesignerTextField)list.get(i);
                if(!tf.commit) {
                   tf.commitEdit();
                }
               ok &= !tf.error;    
            }
            return ok;
        }
        /**
         * Expects checkInvalidTextField to have passed, since it parses the field text directly.
         * Each case writes the edited values back; afterwards the plot is marked modified and a
         * non-empty name is stored.
         */
        public void okAction() {
            JTextField tf;
            ReferenceLineComponent refline;
            switch (GraphDefinitionDocument.getPlotEnum(GraphDefinitionDocument.getPlotName(plot))) {                
                case 13:
                    LineComponent line = (LineComponent) plot;
                    double slope = 0;
                    double x = 0, y = 0;
                    tf = getRoleValueEditor("Slope");
                    // A "." slope stores Double.MAX_VALUE and NaN for Y, sets only the X intercept
                    // from X, and ignores the Y field.
                    if (tf.getText().equals(".")) {
                        slope = Double.MAX_VALUE;
                        y = Double.NaN;
                    } else {
                        slope = getDoubleValue(SASFormat.getInstance("Best6"), tf.getText(), line.getSlope());                        
                        tf = getRoleValueEditor("Y");
                        y = getDoubleValue(line.getValueFormat((String) yAxis.getSelectedItem()), tf.getText(), line.getYVal());
                    }
                    tf = getRoleValueEditor("X");
                    x = getDoubleValue(line.getValueFormat((String) xAxis.getSelectedItem()), tf.getText(), line.getXVal());

                    if (slope == Double.MAX_VALUE) {
                        line.setXIntercept(x);
                        line.setSlope(slope);
                    } else {
                        line.setSlope(slope);
                        // Point-slope form gives the Y intercept. With x = 2, y = 5 and slope 1.5,
                        // the intercept is 5 - 1.5 * 2 = 2.
                        double yIntercept = y - slope * x;
                        line.setYIntercept(yIntercept);
                    }
                    line.setXVal(x);
                    line.setYVal(y);
                    line.setXAxis((String) xAxis.getSelectedItem());
                    line.setYAxis((String) yAxis.getSelectedItem());
                    break;
                case 15:
                    refline = (ReferenceLineComponent) plot;
                    tf = getRoleValueEditor("Y");
                    // The field text is parsed with the reference line's format, and the old Y
                    // value is kept if parsing fails.
                    refline.setYValue(getDoubleValue(refline.getValueFormat(), tf.getText(), refline.getYValue()));
                    tf = getRoleValueEditor("Label");
                    if (tf.getText().length() > 0) {
                        refline.setCurveLabelString(tf.getText());
                    } else {
                        refline.setCurveLabelString(null);
                    }
                    // The overlay model is cleared after the axis change, for the reference-line
                    // cases only.
                    refline.setYAxis((String) yAxis.getSelectedItem(), true);
                    refline.getOverlay().setModel(null);
                    break;
                case 16:
                    refline = (ReferenceLineComponent) plot;
                    tf = getRoleValueEditor("X");
                    refline.setXValue(getDoubleValue(refline.getValueFormat(), tf.getText(), refline.getXValue()));
                    tf = getRoleValueEditor("Label");
                    if (tf.getText().length() > 0) {
                        refline.setCurveLabelString(tf.getText());
                    } else {
                        refline.setCurveLabelString(null);
                    }
                    refline.setXAxis((String) xAxis.getSelectedItem(), true);                    
                    refline.getOverlay().setModel(null);
                    break;
                case 17:
                    DropLineComponent dropline = (DropLineComponent) plot;
                    tf = getRoleValueEditor("X");
                    dropline.setXValue(getDoubleValue(dropline.getValueFormat((String) xAxis.getSelectedItem()), tf.getText(), dropline.getXValue()));
                    tf = getRoleValueEditor("Y");
                    dropline.setYValue(getDoubleValue(dropline.getValueFormat((String) yAxis.getSelectedItem()), tf.getText(), dropline.getYValue()));
                    dropline.setDropTo((String) dropto.getSelectedItem());
                    dropline.setXAxis((String) xAxis.getSelectedItem(), true);
                    dropline.setYAxis((String) yAxis.getSelectedItem(), true);
                    // updateLine is called after the values, direction and both axes are set, so
                    // the line is rebuilt from the new settings.
                    dropline.updateLine();
                    break;
                case 26:
                    EllipseComponent ellipse = (EllipseComponent) plot;
                    tf = getRoleValueEditor("SemiMajor");
                    // Parsed with Double.parseDouble, so these fields must hold plain numeric
                    // text; anything else throws NumberFormatException.
                    double v = Double.parseDouble(tf.getText());
                    ellipse.setSemiMajor(v);

                    tf = getRoleValueEditor("SemiMinor");
                    v = Double.parseDouble(tf.getText());
                    ellipse.setSemiMinor(v);

                    tf = getRoleValueEditor("XOrigin");
                    v = Double.parseDouble(tf.getText());
                    ellipse.setXOrigin(v);

                    tf = getRoleValueEditor("YOrigin");
                    v = Double.parseDouble(tf.getText());
                    ellipse.setYOrigin(v);

                    tf = getRoleValueEditor("Slope");
                    // "*" in the ellipse's Slope field is stored as Double.MAX_VALUE.
                    if (tf.getText().equals("*")) {
                        ellipse.setSlope(Double.MAX_VALUE);
                    } else {
                        v = Double.parseDouble(tf.getText());
                        ellipse.setSlope(v);
                    }
                    break;

            }
            // Marked after every kind, even if no value changed. A blank name field never clears
            // the stored name.
            plot.setVarsModified(true);
            if(nameText != null && nameText.getText() != null && nameText.getText().length() > 0) {
               plot.setElementName(nameText.getText());
            }
        }

        /**
         * Turns field text into a double, returning initValue on failure. A numeric format tries
         * Double.parseDouble, then DesignerTextField.getDoubleValue. A date, datetime or time
         * format sends the text to SAS. Any other format whose parseObject fails returns initValue
         * straight away.
         */
        private double getDoubleValue(SASFormat format, String text, double initValue) {
            if (format.isNumericFormat()) {
                try {
                    return Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    double val = DesignerTextField.getDoubleValue(text);
                    // val == val is false only for NaN, so a NaN from the fallback parser yields
                    // initValue.
                    if (val == val) {
                        return val;
                    } else {
                        return initValue;
                    }
                }
            }
            try {
                format.parseObject(text);
            } catch (Exception e) {
                if (!((Object) format instanceof SASDateTimeFormat)) {
                    return initValue;
                }
            }
            // The informat follows the format family: date gives DATE9., datetime DATETIME40. and
            // time TIME20. DATE9. is also used when none of the three checks match.
            String informat = "DATE9.";
            if (format.isDateFormat()) {
                informat = "DATE9.";
            } else if (format.isDateTimeFormat()) {
                informat = "DATETIME40.";
            } else if (format.isTimeFormat()) {
                informat = "TIME20.";
            }
            // Even text that parseObject accepted takes its value from the SAS step, not from the
            // parse.
            double val = initValue;
            try {
                // Quotes are doubled so the text stays inside the SAS string literal
                String code = "data temp; foo=input('" + text.replace("'", "''") + "', ?? " + informat + ");run;";
                // In SAS, the ?? modifier makes input() return a missing value instead of writing
                // an error for text the informat cannot read. The single value is then read back
                // from work.temp with a query.
                plot.graph.designer.workspace.sasLanguage.Submit(code);
                Statement statement = plot.graph.designer.workspace.connection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                statement.setFetchDirection(ResultSet.FETCH_FORWARD);
                ResultSet resultSet = statement.executeQuery("select foo from work.temp");
                if (resultSet.first()){
                    double d = resultSet.getDouble(1);
                    // A null column keeps initValue rather than storing 0.
                    if(!resultSet.wasNull()) {
                        val = d;
                    }
                }
                statement.close();
            } catch (Exception ex) {
                // Any failure in submitting or querying is swallowed, so the result is initValue.
                ;
            }
            return val;
        }

        /**
         * Overrides the superclass hook with no action, so setValue calls on the panel change
         * nothing.
         */
        protected void setValue(Object newValue) {
        }
        
        public void setWidgetPreferredSize(Dimension ps) {
            super.setWidgetPreferredSize(ps);
            if (xAxis != null && yAxis != null) {
                Dimension pp = xAxis.getPreferredSize();
                pp.height = widgetSize.height;
                // After the superclass sizes the widgets, both combos are made the same size with
                // the common widget height, and each gets a third of any spare width. For example,
                // with widgetSize.width 200, combos 50 wide and a gap of 10: w = 110, dw = 30, and
                // each combo becomes 80 wide. Integer division drops any remainder.
                int w = 2 * pp.width + GapSpecs.COMP_GAP;
                int dw = (widgetSize.width - w) / 3;
                if (dw > 0) {
                    pp.width += dw;
                }
                xAxis.setPreferredSize(pp);
                xAxis.setMaximumSize(pp);
                yAxis.setPreferredSize(pp);
                yAxis.setMaximumSize(pp);
            }
        }
    }

    /**
     * A role field that adds three things to DesignerTextField: an isNumeric mode, one optional
     * extra accepted string (validChar) and initValue, the text restored after a bad non-numeric
     * entry. setDefaultValues may set its format and change isNumeric after construction.
     */
    class CustomTextField extends DesignerTextField {

        boolean isNumeric;
        String validChar = null;
        String initValue;

        public CustomTextField(boolean numeric) {
            if (numeric) {
                isNumeric = true;
                // Numeric fields accept any finite double, so the superclass range check never
                // rejects a number.
                min = -Double.MAX_VALUE;
                max = Double.MAX_VALUE;
            }
        }

        public void setValidChars(String validChar) {
            this.validChar = validChar;
        }
        
        /**
         * Three paths. A non-numeric field with a format parses by format, falls back to SAS for
         * date or time formats, and on failure restores initValue and shows a message. A numeric
         * field whose text is not a number passes only if it equals validChar. Everything else
         * goes to the superclass commit.
         */
        public void commitEdit() {
            String text = getText().trim();
            if (!isNumeric && format != null) {
                try {
                    // error is cleared before parsing, so a parse or SAS success leaves it false
                    // and checkInvalidTextField counts the field as valid.
                    error = false;
                    Object obj = format.parseObject(text);
                    setValue(obj);
                    commit = true;
                    return;
                } catch (Exception e) {
                    if ((Object) format instanceof SASDateTimeFormat) {
                        boolean valid = true;
                        String informat = "DATE9.";
                        if (((SASFormat) format).isDateFormat()) {
                            informat = "DATE9.";
                        } else if (((SASFormat) format).isDateTimeFormat()) {
                            informat = "DATETIME40.";
                        } else if (((SASFormat) format).isTimeFormat()) {
                            informat = "TIME20.";
                        }
                        double val = Double.NaN;
                        try {
                            // Quotes are doubled as in getDoubleValue, and the same ?? informat
                            // call yields a missing value for unreadable text; a missing result
                            // leaves val as NaN.
                            String code = "data temp; foo=input('" + text.replace("'", "''") + "', ?? " + informat + ");run;";
                            parmPanel.getPlot().graph.designer.workspace.sasLanguage.Submit(code);
                            Statement statement = parmPanel.getPlot().graph.designer.workspace.connection.createStatement(
                                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                            statement.setFetchDirection(ResultSet.FETCH_FORWARD);
                            ResultSet resultSet = statement.executeQuery("select foo from work.temp");
                            if (resultSet.first()){
                                double d = resultSet.getDouble(1);
                                if(!resultSet.wasNull()) {
                                    val = d;
                                }
                            }
                            statement.close();
                        } catch (Exception ex) {
                            ;
                        }
                        if (!Double.isNaN(val)) {
                            setValue(new Double(val));
                            commit = true;
                            return;
                        }
                    }
                }
                // commit is set even though the value was rejected, and error stays true. The text
                // goes back to what setDefaultValues recorded in initValue.
                setText(initValue);
                commit = true;
                String m1 = Message.format(RB.getStringResource("TextisinvalidResettingtopreviousvalue.fmt.txt"), text);                
                JOptionPane.showMessageDialog(this,
                    m1, RB.getStringResource("InvalidValueErrorMSGTITLE.txt"),
                    JOptionPane.ERROR_MESSAGE);
                error = true;
                return;
            }           
            if (isNumeric && !isNumber(text)) {
                // With validChar "." (the Slope role), text "." is stored as the string and
                // accepted, while "abc" is rejected and reverts to the last committed value.
                if (text.length() > 0 && text.equals(validChar)) {
                    setValue(text);
                    commit = true;
                    return;
                } else {
                    error = true;
                }
                if (error) {
                    setValue(getValue());
                    commit = true;
                    // The message names the extra accepted string only when the field has one.
                    String m1 = (validChar == null) ?
                        RB.getStringResource("ValuemustbeanumberMSG.txt") :
                        RB.getStringResource("ValuemustbevalidCharoranumber.fmt.txt");           
                    JOptionPane.showMessageDialog(this,
                        m1, RB.getStringResource("InvalidValueErrorMSGTITLE.txt"),
                        JOptionPane.ERROR_MESSAGE);
                }                
                return;
            } 
            super.commitEdit();
        }

        /**
         * Applies the same tests as commitEdit but changes no value; it only clears error and may
         * run the SAS data step. A numeric field with a format is also range-checked against min
         * and max, and validChar is accepted last.
         */
        public boolean checkEdit() {
            String text = getText().trim();
            if (!isNumeric && format != null) {
                try {
                    error = false;
                    format.parseObject(text);
                    return true;
                } catch (Exception e) {
                    if ((Object) format instanceof SASDateTimeFormat) {
                        boolean valid = true;
                        String informat = "DATE9.";
                        if (((SASFormat) format).isDateFormat()) {
                            informat = "DATE9.";
                        } else if (((SASFormat) format).isDateTimeFormat()) {
                            informat = "DATETIME40.";
                        } else if (((SASFormat) format).isTimeFormat()) {
                            informat = "TIME20.";
                        }
                        double val = Double.NaN;
                        try {
                            String code = "data temp; foo=input('" + text.replace("'", "''") + "', ?? " + informat + ");run;";
                            parmPanel.getPlot().graph.designer.workspace.sasLanguage.Submit(code);
                            Statement statement = parmPanel.getPlot().graph.designer.workspace.connection.createStatement(
                                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                            statement.setFetchDirection(ResultSet.FETCH_FORWARD);
                            ResultSet resultSet = statement.executeQuery("select foo from work.temp");
                            if (resultSet.first()){
                                double d = resultSet.getDouble(1);
                                if(!resultSet.wasNull()) {
                                    val = d;
                                }
                            }
                            statement.close();
                        } catch (Exception ex) {
                            ;
                        }
                        // NaN means the SAS step returned missing or failed, so the text counts as
                        // invalid.
                        if (!Double.isNaN(val)) {
                            return true;
                        } else {
                             return false; // Invalid value
                        }
                    } else {
                        return false; // Invalid value
                    }
                }
            }           
            if ((!isNumeric || isNumber(text)) && format != null) {
                double value = 0;
                try {
                    value = getDoubleValue(text);                    
                    if(text.length() > 1 && value >= min && value <= max) {
                        return true;
                    }
                } catch(NumberFormatException e) {
                   return false; 
                }
            }
            if (text.length() > 0 && text.equals(validChar)) {
                return true;
            }
            return false; // Invalid value
        }
        
        /**
         * Enter in a role field acts as OK when the last commit had no error and OK is enabled.
         * The event goes to the top-level window only if that window is an ActionListener, as
         * ParmInputDialog is; a panel hosted elsewhere ignores Enter.
         */
        public void actionPerformed(ActionEvent e) {
            if(!error) {
                if(parmPanel != null && parmPanel.ok.isEnabled()) {
                    Container c = parmPanel.getTopLevelAncestor();
                    if(c instanceof ActionListener) {
                        ((ActionListener) c).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
                    }
                }
            }
        }
    }

    /**
     * Checks a name against the document's name generator. A free name is accepted and registered
     * at once as a side effect of verify, and any name the generator already holds is rejected.
     */
    class NameVerifier extends InputVerifier {

        GraphDefinitionDocument gdd;

        public NameVerifier(GraphDefinitionDocument gdd) {
            this.gdd = gdd;
        }

        public boolean verify(JComponent input) {
            JTextField tf = (JTextField) input;
            if (!gdd.getNameGenerator().isInUse(tf.getText())) {
                gdd.getNameGenerator().add(tf.getText());
                return true;
            } else {
                return false;
            }
        }
    }
}
