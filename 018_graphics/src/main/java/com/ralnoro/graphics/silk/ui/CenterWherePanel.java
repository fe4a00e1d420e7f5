package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Lays out the where clause panels and the AND/OR connectors between them.
 */
class CenterWherePanel extends JPanel implements ComponentListener {
    private static final long serialVersionUID = -2259974643014479349L;
    /**
     * When there is at least one clause, connectors holds one fewer entry than clauses; connector
     * i joins clause i to clause i + 1.
     */
    Vector clauses;
    Vector connectors;
    DataFilterReadInterface data = null;
    ResourceBundle rb;

    public CenterWherePanel(ResourceBundle rb) {
        this.rb = rb;
        this.clauses = new Vector();
        this.connectors = new Vector();
        addComponentListener(this);
    }

    public void setApplied() {
        for (int i = 0; i < clauses.size(); i++) {
            ((WhereClausePanel) clauses.elementAt(i)).setApplied();
        }
        for (int i = 0; i < connectors.size(); i++) {
            ((JComboBox) connectors.elementAt(i)).setEnabled(false);
        }
    }

    public void removeAllClauses() {
        // The result is one empty clause and no connectors, because addClause adds no connector
        // while only one clause exists.
        this.clauses = new Vector();
        addClause();
        this.connectors = new Vector();
        layoutClauses();
    }

    public void setCustom(String clause) {
        this.clauses = new Vector();
        this.connectors = new Vector();
        clauses.addElement(new WhereClausePanel(clause));
        layoutClauses();
    }

    /**
     * indices must be distinct and in ascending order: with {2, 0}, index 0 is never matched and
     * clause 0 is kept.
     */
    public void remove(int[] indices) {
        Vector newClauses = new Vector();
        Vector newConnectors = new Vector();
        int counter = 0;
        for (int i = 0; i < clauses.size(); i++) {
            // Remove this clause
            if (indices.length > counter && indices[counter] == i) {
                counter++;
            } else { // Keep this clause and connector
                newClauses.addElement(clauses.elementAt(i));
                // A kept clause keeps the connector that linked it to its predecessor, but only if
                // an earlier clause survived. Removing clause 0 from [c0, c1, c2] with [k0, k1]
                // gives [c1, c2] with [k1].
                if (i != 0 && newClauses.size() > 1) {
                    newConnectors.addElement(connectors.elementAt(i - 1));
                }
            }
        }
        clauses = newClauses;
        connectors = newConnectors;

        // At least one clause always remains after a removal.
        if (clauses.size() == 0) {
            addClause();
        }

        layoutClauses();
    }

    private JComboBox getConnector() {
        JComboBox connector = new JComboBox();
        connector.setFont(TabbedPropertiesDialog.dialogFont);
        connector.setBackground(Color.white);
        connector.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.AND.txt", "AND"));
        connector.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.OR.txt", "OR"));
        return connector;
    }

    /**
     * @param data
     */
    public void setData(DataFilterReadInterface data) {
        this.data = data;
    }

    public void addClause() {
        clauses.addElement(new WhereClausePanel(data));
        if (clauses.size() > 1) {
            connectors.addElement(getConnector());
        }
        layoutClauses();
    }

    public void addNotify() {
        // Bounds are computed before the native peer is created.
        layoutClauses();
        super.addNotify();
    }

    // Each clause gets 75 pixels, plus 125 extra if there is a custom clause
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // For example, three clauses with one custom clause give 125 + 10 + 3 * 75 = 360 pixels;
        // the width is always 580.
        return new Dimension(580, (hasCustom() ? 125 : 0) + 10 + 75 * clauses.size());
    }

    private boolean hasCustom() {
        for (int i = 0; i < clauses.size(); i++) {
            if (((WhereClausePanel) clauses.elementAt(i)).isCustom()) {
                return true;
            }
        }
        return false;
    }

    private void layoutClauses() {
        this.removeAll();

        // Bounds are absolute and use the current width, so the component listener repeats this
        // layout after every resize.
        this.setLayout(null);
        boolean custom = false;

        for (int i = 0; i < clauses.size(); i++) {

            WhereClausePanel panel = (WhereClausePanel) clauses.elementAt(i);

            // A custom clause is 200 tall and pushes the following ones down by 125
            if (panel.isCustom()) {
                custom = true;
                // The custom clause keeps its own row position; only the clauses after it are
                // shifted.
                panel.setBounds(60, 10 + i * 75, getWidth() - 70, 200);

            } else {
                panel.setBounds(60, 10 + (custom ? 125 : 0) + i * 75, getWidth() - 70, 75);
            }

            this.add(panel);

            if (i > 0) {

                JComboBox box = (JComboBox) connectors.elementAt(i - 1);
                // The connector sits 25 pixels below the top of its clause: for i = 1, the clause
                // starts at 85 and the box at 110, plus 125 once a custom clause has been passed.
                box.setBounds(5, (custom ? 125 : 0) + 35 + i * 75, 55, 25);

                this.add(box);
            }
        }
    }

    /**
     * Sequentially builds a string for each where clause.
     * 
     * @return String Array
     */
    public String[] getAllClauses(boolean formatted) {
        String[] result = new String[clauses.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((WhereClausePanel) clauses.elementAt(i)).getClause(formatted);
        }
        return result;
    }

    /**
     * Sequentially builds a string - reading each clause and it's associated
     * connector. Attempts to keep the order of operation for each clause being
     * evaluated, i.e. anything within parenthesis is evaluated before anything
     * that is outside of parenthesis.
     * 
     * @return String
     */
    public String getWhereClause() {
        String result = "";

        // no clauses at all
        if (clauses.size() == 0) {
            return result;
        }

        // Clauses are joined as "(a) & (b) | (c)", and null clauses are skipped. If the first
        // clause is null, the next non-null clause starts the result, in parentheses and with no
        // operator.
        String clause = ((WhereClausePanel) clauses.elementAt(0)).getClause(false);
        if (clause != null) {
            result += "(" + clause + ")";
        }

        for (int i = 0; i < connectors.size(); i++) {
            JComboBox box = (JComboBox) connectors.elementAt(i);

            WhereClausePanel panel = (WhereClausePanel) clauses.elementAt(i + 1);
            clause = panel.getClause(false);

            if (result.length() > 0 && clause != null) {
                // The connector is matched against the localized AND text; any other selection is
                // written as "|".
                result += " "
                        + (box.getSelectedItem().toString()
                                .equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.AND.txt", "AND")) ? "&"
                                : "|") + " (" + panel.getClause(false) + ")";
            } else if (clause != null) {
                result += "(" + clause + ")";
            }
        }

        return result;

    }

    public void componentMoved(ComponentEvent ce) {

    }

    public void componentShown(ComponentEvent ce) {
        // Relaying out on show as well as resize keeps the widths in step with getWidth.
        layoutClauses();
        repaint();
    }

    public void componentResized(ComponentEvent ce) {
        layoutClauses();
        repaint();
    }

    public void componentHidden(ComponentEvent ce) {

    }
}
