/*
 * Shows every sortable role of a chart as SortEntry rows in a scrolling panel, with one block per
 * role group and a separator between blocks. initialize throws away all rows and rebuilds them
 * from the chart's supported roles and current orders. It runs on construction, on every
 * setVisible call and on role events whose type isn't 5. Rows in a group of more than one role
 * share a ButtonGroup, so only one role in that group carries a sort.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class SortPanel extends JPanel implements RoleListenerInterface {

    private static final long serialVersionUID = -1698082540920053250L;

    private JScrollPane jScrollPane = null;
    private JPanel jPanel = null;

    private RoleInterface chart = null;

    private Vector allEntries = new Vector<Object>();

    public SortPanel(RoleInterface chart) {

        this.chart = chart;

        chart.addRoleListener(this);

        initialize();
    }

    private void initialize() {

        // initialize runs on every rebuild, so clearing jPanel, this panel and allEntries first
        // keeps rows from piling up.
        getJPanel().removeAll();
        removeAll();
        allEntries.removeAllElements();

        this.setLayout(new BorderLayout());
        this.setSize(610, 364);
        this.add(getJScrollPane(), BorderLayout.CENTER);

        Object[][] roles = chart.getSupportedSortableRoles();

        Vector panels = new Vector<Object>();

        // Nothing to show without sortable roles.
        if (roles == null)
            return;

        for (int i = 0; i < roles.length; i++) {

            // Create the entries.
            SortEntry entries[] = new SortEntry[roles[i].length];

            // In a group of more than one role, the ButtonGroup lets only one role be picked. A
            // single role gets a spacer and writes its order at once, unless that order is custom.
            boolean dependent = entries.length > 1;
            ButtonGroup bg = null;
            if (dependent)
                bg = new ButtonGroup();

            for (int j = 0; j < roles[i].length; j++) {
                entries[j] = new SortEntry(roles[i][j], chart.getSupportedSortDirections(roles[i][j]), dependent);
                // Writing a custom order back would store ROLE_SORT_DATA, because init shows
                // custom as the Data item.
                entries[j].init(chart, !dependent && !RoleInterface.ROLE_SORT_CUSTOM.equals(chart.getSortOrder(roles[i][j])));

                if (dependent) {
                    // ignoreEvents stops the radio button's item event from writing an order while
                    // still letting it enable the combo. A role is preselected when the chart
                    // returns any non-null order for it.
                    entries[j].ignoreEvents = true;
                    entries[j].radioButton.setSelected(chart.getSortOrder(roles[i][j]) != null);
                    bg.add(entries[j].radioButton);
                    entries[j].ignoreEvents = false;
                }
                allEntries.addElement(entries[j]);
            }

            // The panel where we will place the entries of these roles.
            JPanel panel = new JPanel();

            if (i > 0) { // add separator if its not the first set of roles.
                JSeparator s = new JSeparator();
                s.setPreferredSize(new Dimension(500, 12));
                s.setMaximumSize(new Dimension(500, 12));
                panels.addElement(Box.createRigidArea(new Dimension(25, 8)));
                panels.addElement(s);
            }

            // Add entries to panel
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            for (int j = 0; j < entries.length; j++)
                panel.add(entries[j]);

            // Add panel to the panels vector
            panels.addElement(panel);
        }

        // Add all the panels.
        for (int i = 0; i < panels.size(); i++)
            jPanel.add((JComponent) panels.elementAt(i));

        Dimension d = new Dimension();

        // The first pass may have written orders for single roles, so this second init pass syncs
        // every combo with the chart again without writing.
        for (int i = 0; i < allEntries.size(); i++) {

            SortEntry entry = (SortEntry) allEntries.elementAt(i);

            entry.init(chart, false);

            // Every label gets the widest width and tallest height found, so all combos start at
            // the same x position; labels of 60 by 16 and 90 by 14 both become 90 by 16.
            Dimension d1 = entry.label.getPreferredSize();

            if (d.width < d1.width)
                d.width = d1.width;

            if (d.height < d1.height)
                d.height = d1.height;
        }

        for (int i = 0; i < allEntries.size(); i++)
            ((SortEntry) allEntries.elementAt(i)).label.setPreferredSize(d);
    }

    /**
     * Rebuilding on both show and hide means the rows match the chart's current roles and orders
     * whenever the panel appears.
     */
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        initialize();
    }

    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getJPanel());
        }

        return jScrollPane;
    }

    private JPanel getJPanel() {
        if (jPanel == null) {

            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        }
        return jPanel;
    }

    /**
     * Events of type 5 only revalidate and repaint the existing rows.
     */
    public void roleChanged(RoleEvent e) {

        if (e.type != 5)
            initialize();

        this.revalidate();
        this.repaint();
    }
}
