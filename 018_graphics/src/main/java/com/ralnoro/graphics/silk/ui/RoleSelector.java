package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * <p>
 * A panel component that provides roles and assignable variables.
 * <p>
 * <p>
 * The <code>RoleSelector</code> graphically provides the mechanism for adding
 * and removing variables from specific roles of a
 * <code>RoleInterface</code>.
 * <p>
 * <p>
 * For details on specific roles of graphs, see documentation for classes
 * implementing the <code>RoleInterface</code>.
 * <p>
 * 
 */
public class RoleSelector extends JPanel implements ItemListener, ActionListener, MouseListener, RoleListenerInterface {

    private static final long serialVersionUID = 1L;

    // GUI Components
    private JPanel jPanel = null;

    private JLabel jLabel = null;

    private JComboBox jComboBox = null;

    private JPanel jPanel1 = null;

    private JPanel jPanel2 = null;

    private JPanel jPanel3 = null;

    private JPanel jPanel4 = null;

    private JPanel jPanel5 = null;

    private JPanel jPanel6 = null;

    private JButton jButton = null;

    private JButton jButton1 = null;

    private JPanel jPanel7 = null;

    private JLabel jLabel1 = null;

    private JLabel jLabel2 = null;

    private JScrollPane jScrollPane = null;

    private JScrollPane jScrollPane1 = null;

    private JList jList = null;

    private JList jList1 = null;

    // Non-GUI Components
    private ResourceBundle rb = null; // UI Resource bundle

    private RoleInterface chart = null; // Current chart

    private JComponent component = null; // Component that will be repainted in

                                         // the
                                         // event of a role change

    private Object dataId = null; // Currently modifiable data id

    /**
     * RoleSelector default constructor. All parameters, <i>must</i> be
     * manually specified to have a useful object.
     */
    public RoleSelector() {

        // No chart is set and no listeners are attached, so the combo box, buttons and lists stay
        // empty and do nothing.
        initialize();
    }

    /**
     * RoleSelector constructor with parameters that need to be
     * manually updated.
     *
     * @param chart         current chart to update
     * @param component     component that will be repainted if a change occurs
     */
    public RoleSelector(RoleInterface chart, JComponent component) {

        initialize();
        this.rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        this.chart = chart;
        if (chart != null) {
            // Registered as a role listener so roleChanged rebuilds the role list and the variable
            // lists whenever the chart's roles change.
            chart.addRoleListener(this);
        }
        this.component = component;

        // Initialize GUI components
        if (chart != null) {

            // Get default data name (first one that has a data source defined)
            Object[] dataIds = chart.getDataIds();
            if (dataIds != null) {

                // The first data id with a non-null data source wins. If none has one, or
                // getDataIds returns null, dataId stays null and updateVarLists falls back to the
                // chart's default data source.
                for (int id = 0; id < dataIds.length; id++) {

                    if (chart.getDataSource(dataIds[id]) != null) {
                        dataId = dataIds[id];
                        break;
                    }
                }
            }

            // Update roles in combo box
            Object[] list = chart.getSupportedRoles(dataId, true);
            // With a null role list nothing below runs: no item, action or mouse listeners are
            // attached, so the selector shows no roles and ignores clicks.
            if (list != null) {

                for (int i = 0; i < list.length; i++) {
                    getJComboBox().addItem(list[i]);
                }

                // Attached only after the items are in, so filling the combo box does not trigger
                // a refresh per item; the single refresh follows.
                getJComboBox().addItemListener(this);

                // Update variable lists
                updateVarLists();

                // Make sure button listeners are added.
                getJButton().addActionListener(this);
                getJButton1().addActionListener(this);
                getJList().addMouseListener(this);
                getJList1().addMouseListener(this);
            }
        }
    }

    /**
     * Determines if the role requires continuous variables.
     */
    @SuppressWarnings("rawtypes")
    private boolean requiresContinuousVar(Object role) {

        // Compare role against list of roles that require continuous variables
        Object[] list = chart.getSupportedRoles(dataId, false);
        // The roles returned with false are the ones that take continuous variables; a null list
        // means no role needs them.
        if (list == null) { return false; }

        for (int i = 0; i < list.length; i++) {
            if (role.equals(list[i])) { return true; }
        }

        return false;
    }

    /**
     * Updates the variable lists.
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    private void updateVarLists() {

        getJList().removeAll(); // Available variables
        getJList1().removeAll(); // Assigned variables

        // A null dataId means no data id had a data source, so the chart's default source is used.
        Object src = (dataId == null ? chart.getDataSource() : chart.getDataSource(dataId));
        DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(src);
        // Without a filter the method returns before touching the lists or buttons, so they keep
        // what they showed for the previous role.
        if (dfri == null) { return; }

        // Get list of all variables in a DataSource object
        Vector vars = new Vector();
        // Roles needing continuous variables are offered numeric variables only; every other role
        // is offered all of them, in filter order.
        if (requiresContinuousVar(getJComboBox().getSelectedItem())) // Getting
                                                                     // continuous
                                                                     // variables
                                                                     // only
        {
            for (int i = 0; i < dfri.getNumberVariables(); i++) {
                if (dfri.isNumericVariable(i)) {
                    vars.addElement(dfri.getVariableId(i));
                }
            }
        } else // Getting all variables
        {
            for (int i = 0; i < dfri.getNumberVariables(); i++) {
                vars.addElement(dfri.getVariableId(i));
            }
        }
        // The filter is released as soon as the variable ids are copied; nothing below reads from
        // it.
        FilterFactory.detachFilter(dfri);

        // Get list of variables currently assigned to this role
        Vector v = new Vector();
        // Each assigned variable is dropped from the available list, so a variable shows in one
        // list only. Vector.remove drops just the first equal entry.
        for (Enumeration e = Extract.elements(chart.getAllVariables(getJComboBox().getSelectedItem())); e.hasMoreElements();) {

            Object o = e.nextElement();
            v.addElement(o);
            vars.remove(o); // Update full list by removing currently assigned
        }

        // Update lists
        getJList1().setListData(v); // Assigned
        getJList().setListData(vars); // Unassigned

        // Update button states

        // Max allowed variables has been reached, disable add
        int max = chart.getMaxAllowed(getJComboBox().getSelectedItem());
        // Add is disabled only when the assigned count equals the maximum exactly; for a maximum
        // of 2, two assigned disables it and one assigned leaves it enabled.
        if (v.size() == max) {
            getJButton().setEnabled(false);
        } else {
            getJButton().setEnabled(true);
        }

        // No variables assigned, disable remove
        if (v.isEmpty()) {
            getJButton1().setEnabled(false);
        } else {
            getJButton1().setEnabled(true);
        }
    }

    /**
     * A role change in the combo box fires one event for the deselected item and one for the newly
     * selected one, so the lists are rebuilt twice with the same result.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Update
        updateVarLists();
    }

    /**
     * Sets the data identifier that should be assumed modifiable.
     * @param id data identifier
     */
    @SuppressWarnings("rawtypes")
    public void setDataId(Object id) {

        // Update combo box data identifier
        dataId = id;
        Object[] list = chart.getSupportedRoles(dataId, true);

        // A null role list leaves the previous roles in the combo box, but the variable lists are
        // still refreshed for the new data id.
        if (list != null) {

            // Remove item listener to avoid a change call
            getJComboBox().removeItemListener(this);

            // Update contents
            getJComboBox().removeAllItems();
            // The loop body is empty; addItem in the update clause adds each role in order, and
            // the first one added becomes the selected role.
            for (int i = 0; i < list.length; getJComboBox().addItem(list[i++]))
                ;

            // Readd item listener
            getJComboBox().addItemListener(this);
        }

        // Update variable lists
        updateVarLists();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {

        // Initial size only; the layout managers place the children once the panel is shown.
        setSize(new java.awt.Dimension(543, 355));
        // The bundle must be loaded before the panels are built, because the getters called next
        // read label and button texts from it.
        this.rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        this.setLayout(new java.awt.BorderLayout());
        this.add(getJPanel(), java.awt.BorderLayout.NORTH);
        this.add(getJPanel1(), java.awt.BorderLayout.CENTER);
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Each getter builds its component on the first call and returns the same instance
        // afterwards, so repeated calls never add a second copy.
        if (jPanel == null) {
            jLabel = new JLabel();
            jLabel.setFont(UIUtilities.getSILKDialogFont());
            jLabel.setText(ResourceLoader.getResourceString(rb, "RoleSelector.Roles.txt", "Roles:"));
            jLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            jPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            jPanel.add(jLabel, BorderLayout.WEST);
            jPanel.add(getJComboBox(), BorderLayout.CENTER);
        }
        return jPanel;
    }

    /**
     * This method initializes jComboBox
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox() {
        if (jComboBox == null) {
            jComboBox = new JComboBox();
            jComboBox.setFont(UIUtilities.getSILKDialogFont());
            jComboBox.setBackground(Color.white);
        }
        return jComboBox;
    }

    /**
     * This method initializes jPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            jPanel1 = new JPanel();
            // getJPanel1() returns the instance just assigned, so this does not recurse; BoxLayout
            // needs its target container when it is constructed.
            jPanel1.setLayout(new BoxLayout(getJPanel1(), BoxLayout.X_AXIS));
            jPanel1.add(getJPanel2(), null);
            jPanel1.add(getJPanel3(), null);
        }
        return jPanel1;
    }

    /**
     * This method initializes jPanel2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if (jPanel2 == null) {
            jLabel2 = new JLabel();
            jLabel2.setFont(UIUtilities.getSILKDialogFont());
            jLabel2.setText(ResourceLoader.getResourceString(rb, "RoleSelector.AvailableVars.txt", "Available Variables"));

            jPanel2 = new JPanel();
            jPanel2.setLayout(new BorderLayout());
            jPanel2.add(jLabel2, BorderLayout.NORTH);
            jPanel2.add(getJScrollPane(), BorderLayout.CENTER);
        }
        return jPanel2;
    }

    /**
     * This method initializes jPanel3
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel3() {
        if (jPanel3 == null) {
            jPanel3 = new JPanel();
            jPanel3.setLayout(new BorderLayout());
            jPanel3.add(getJPanel4(), BorderLayout.WEST);
            jPanel3.add(getJPanel7(), BorderLayout.CENTER);
        }
        return jPanel3;
    }

    /**
     * This method initializes jPanel4
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel4() {
        if (jPanel4 == null) {
            jPanel4 = new JPanel();
            jPanel4.setLayout(new GridBagLayout());
            // Default constraints keep the button column at its preferred size and centre it in
            // the space between the two lists.
            jPanel4.add(getJPanel5(), new GridBagConstraints());
        }
        return jPanel4;
    }

    /**
     * This method initializes jPanel5
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel5() {
        if (jPanel5 == null) {
            jPanel5 = new JPanel();
            jPanel5.setLayout(new FlowLayout());
            jPanel5.add(getJPanel6(), null);
        }
        return jPanel5;
    }

    /**
     * This method initializes jPanel6
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel6() {
        if (jPanel6 == null) {
            jPanel6 = new JPanel();
            // As with jPanel1, the panel is already assigned; the buttons stack vertically with
            // add above remove.
            jPanel6.setLayout(new BoxLayout(getJPanel6(), BoxLayout.Y_AXIS));
            jPanel6.add(getJButton(), null);
            jPanel6.add(getJButton1(), null);
        }
        return jPanel6;
    }

    /**
     * This method initializes jButton
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton() {
        if (jButton == null) {
            jButton = new JButton();
            jButton.setText(ResourceLoader.getResourceString(rb, "RoleSelector.AssignVar.txt", ">"));
        }
        return jButton;
    }

    /**
     * This method initializes jButton1
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton1() {
        if (jButton1 == null) {
            jButton1 = new JButton();
            jButton1.setText(ResourceLoader.getResourceString(rb, "RoleSelector.UnassignVar.txt", "<"));
        }
        return jButton1;
    }

    /**
     * This method initializes jPanel7
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel7() {
        if (jPanel7 == null) {
            jLabel1 = new JLabel();
            jLabel1.setFont(UIUtilities.getSILKDialogFont());
            jLabel1.setText(ResourceLoader.getResourceString(rb, "RoleSelector.AssignedVars.txt", "Assigned Variables"));
            jPanel7 = new JPanel();
            jPanel7.setLayout(new BorderLayout());
            jPanel7.add(jLabel1, BorderLayout.NORTH);
            jPanel7.add(getJScrollPane1(), BorderLayout.CENTER);
        }
        return jPanel7;
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getJList());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jScrollPane1
     *
     * @return javax.swing.JScrollPane
     */

    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane();
            jScrollPane1.setViewportView(getJList1());
        }
        return jScrollPane1;
    }

    /**
     * This method initializes jList
     *
     * @return javax.swing.JList
     */
    @SuppressWarnings("rawtypes")
    private JList getJList() {
        if (jList == null) {
            jList = new JList();
            jList.setFont(com.ralnoro.graphics.silk.ui.UIUtilities.getSILKDialogFont());
        }
        return jList;
    }

    /**
     * This method initializes jList1
     *
     * @return javax.swing.JList
     */
    @SuppressWarnings("rawtypes")
    private JList getJList1() {
        if (jList1 == null) {
            jList1 = new JList();
            jList1.setFont(com.ralnoro.graphics.silk.ui.UIUtilities.getSILKDialogFont());
        }
        return jList1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Assign
        Object source = e.getSource();
        // getSelectedValue is null when nothing is selected; then neither role call runs, but the
        // repaint and refresh below still do.
        if (source == getJButton() && getJList().getSelectedValue() != null) {

            Object[] vars = getJList().getSelectedValues();

            // &= does not short-circuit, so every selected variable is tried even after a failure,
            // and any number of failures shows one dialog.
            boolean rc = true;
            for (int i = 0; i < vars.length; i++) {
                rc &= this.chart.addRole(vars[i], getJComboBox().getSelectedItem());
            }
            if (!rc) {
                javax.swing.JOptionPane.showMessageDialog(this, ResourceLoader.getResourceString(rb, "RoleSelector.addRole_Failed.txt",
                        "Role assignment failed"), "",
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }

        // Unassign
        else if (source == getJButton1() && getJList1().getSelectedValue() != null) {

            Object[] vars = getJList1().getSelectedValues();

            boolean rc = true;
            for (int i = 0; i < vars.length; i++) {
                rc &= this.chart.removeRole(vars[i], getJComboBox().getSelectedItem());
            }
            if (!rc) {
                // Removal failures show the same message key and text as assignment failures.
                javax.swing.JOptionPane.showMessageDialog(this, ResourceLoader.getResourceString(rb, "RoleSelector.addRole_Failed.txt",
                        "Role assignment failed"), "",
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }

        // Update
        if (component != null) {
            component.repaint();
        }
        updateVarLists();
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        // Only double-clicks act, and only on the list that was clicked.
        if (e.getSource() == getJList() && e.getClickCount() == 2) {
            // locationToIndex returns the nearest cell, so a double-click below the last entry
            // acts on the last entry.
            int index = getJList().locationToIndex(e.getPoint());
            if (index < 0) {
                return;
            }
            ListModel dlm = getJList().getModel();

            Object item = dlm.getElementAt(index);

            // The add button's enabled state doubles as the max-allowed check, so a double-click
            // cannot exceed the limit; the lists are refreshed either way.
            if (getJButton().isEnabled()) {
                boolean rc = this.chart.addRole(item, getJComboBox().getSelectedItem());
                if (!rc) {
                    javax.swing.JOptionPane.showMessageDialog(this, ResourceLoader.getResourceString(rb, "RoleSelector.addRole_Failed.txt",
                            "Role assignment failed"), "",
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }

            if (component != null) {
                component.repaint();
            }
            updateVarLists();
        } else if (e.getSource() == getJList1() && e.getClickCount() == 2) {
            int index = getJList1().locationToIndex(e.getPoint());
            if (index < 0) {
                return;
            }
            ListModel dlm = getJList1().getModel();

            Object item = dlm.getElementAt(index);

            // Likewise removal by double-click needs at least one assigned variable.
            if (getJButton1().isEnabled()) {
                boolean rc = this.chart.removeRole(item, getJComboBox().getSelectedItem());
                if (!rc) {
                    javax.swing.JOptionPane.showMessageDialog(this, ResourceLoader.getResourceString(rb, "RoleSelector.addRole_Failed.txt",
                            "Role assignment failed"), "",
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }

            if (component != null) {
                component.repaint();
            }
            updateVarLists();
        }
    }

    /**
     * Only clicks matter; the other mouse events are ignored.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    @SuppressWarnings({"unchecked","rawtypes"})
    public void roleChanged(RoleEvent e) {

        // Keep the current role selected after the refresh
        Object selectedItem = getJComboBox().getSelectedItem();

        // Update contents
        Object[] list = chart.getSupportedRoles(dataId, true);
        // Unlike setDataId there is no null check, so the chart must return a role list here. The
        // item listener is off during the rebuild so clearing and refilling do not refresh the
        // lists per change.
        getJComboBox().removeItemListener(this);
        getJComboBox().removeAllItems();
        for (int i = 0; i < list.length; ++i) {
            getJComboBox().addItem(list[i]);
        }
        // If the saved role is no longer supported, the combo box keeps the first role added.
        getJComboBox().setSelectedItem(selectedItem);
        getJComboBox().addItemListener(this);

        // Update variable lists
        updateVarLists();
    }

}
