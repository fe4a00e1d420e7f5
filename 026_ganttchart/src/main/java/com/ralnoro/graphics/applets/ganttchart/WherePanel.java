/*
 * Swing panel that edits a WhereClauseTableModel's where clause as a vertical stack of
 * WhereClausePanel rows, one per condition; each row after the first carries the conjunction that
 * joins it to the row before. Adding or deleting a row edits the model's condition and conjunction
 * lists in place, while applyWhereClause rebuilds both lists from the rows. Delete, apply and
 * reset notify the FilteredTableModel so its views reload. Rows are placed by hand under a null
 * layout, recomputed when the panel is added, shown or resized, or when its rows change. Delete
 * buttons report to actionPerformed, which finds the owning row by button identity.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel which shows the list of where clause panels with their
 * conditions and conjunctions
 */
class WherePanel extends JPanel implements ComponentListener, ActionListener {

    private final static String RB_KEY = "WhereClauseDialog.";
    /**
     * Rows in display order; add and delete keep index i matched to condition i in the model.
     */
    private List whereClausePanelList = new ArrayList();

    private Variable chartVariables[];
    private WhereClauseTableModel wcDataModel;
    private FilteredTableModel filteredTableModel;

    public WherePanel(final Variable chartVariables[], WhereClauseTableModel wcDataModel, FilteredTableModel filteredTableModel ) {
        this.chartVariables = chartVariables;
        this.wcDataModel = wcDataModel;
        this.filteredTableModel = filteredTableModel;
        // Builds rows from the conditions the model already holds, so an existing clause is shown
        // again.
        createWhereClausePanels();
        layoutClauses();
        addComponentListener(this);
    }

    public void addWhereClausePanel() {
        List wcList = wcDataModel.getWhereClauseList();
        List conjList = wcDataModel.getConjunctionList();
        WhereClauseCondition wcCond = WhereClauseCondition
                .createDefaultWCCondition();
        // The new condition and its AND conjunction are appended to the model's lists directly,
        // but the filter is not re-run until apply.
        wcList.add(wcCond);
        CondOperator condOperator = CondOperator.AND;
        conjList.add(condOperator);
        WhereClausePanel wcPanel = new WhereClausePanel(chartVariables, wcCond,
                condOperator, wcDataModel);
        whereClausePanelList.add(wcPanel);

        // Only rows that have a delete button are wired to actionPerformed.
        JButton deleteButton = wcPanel.getDeleteButton();
        if (deleteButton != null) {
            deleteButton.addActionListener(this);
        }

        layoutClauses();
    }

    public void deleteWhereClause(WhereClausePanel wcPanel) {
        WhereClauseCondition wccond = wcPanel.getWCCondition();
        // The index is taken before removal because it decides which conjunction goes. Example: A,
        // AND B, OR C; deleting B (index 1) removes conjunction 0, which leaves A OR C.
        int panelIndex = whereClausePanelList.indexOf(wcPanel);
        whereClausePanelList.remove(wcPanel);

        if (wccond != null) {
            // Removed from the model's list by equals.
            wcDataModel.getWhereClauseList().remove(wccond);
        }
        List conjList = wcDataModel.getConjunctionList();
        if (panelIndex > 0) {
            // Panel i owns conjunction i-1, so it is removed by position.
            conjList.remove(panelIndex - 1);
        }
        // Re-runs the filter on the edited lists before the table is told to reload.
        wcDataModel.refresh();
        filteredTableModel.fireTableDataChanged();
        layoutClauses();
        
        // Revalidates the enclosing window, since the stack is now one row shorter.
        Window w = SwingUtilities.getWindowAncestor(this);
        if(w != null) {
            w.validate();
        }
        
        validate();
        repaint();
    }

    /**
     * Read off the data from all the WhereClausePanels and apply it to the whereclause
     */
    public void applyWhereClause() {
        // New lists replace the model's lists rather than editing them; any row whose condition or
        // conjunction is null adds nothing to that list.
        List wcList = new ArrayList();
        List conjList = new ArrayList();
        
        for (int i = 0; i < whereClausePanelList.size(); i++) {
            WhereClausePanel wcpanel = (WhereClausePanel) whereClausePanelList
                    .get(i);
            // Copies each row's widget state into its condition before it is read.
            wcpanel.updateWCConditions();
            WhereClauseCondition wccond = wcpanel.getWCCondition();
            CondOperator conjOp = wcpanel.getConjOperator();
            if (wccond != null) {
                wcList.add(wccond);
            }
            if (conjOp != null) {
                conjList.add(conjOp);
            }
        }
         // setWhereClause also turns filtering on.
         wcDataModel.setWhereClause(wcList, conjList);
         filteredTableModel.fireTableDataChanged();
    }

    public void resetWhereClause() {
        
        List wcList = wcDataModel.getWhereClauseList();
        List conjList = wcDataModel.getConjunctionList();
        wcList.clear();
        conjList.clear();
        whereClausePanelList.clear();
        wcDataModel.clearWhereClause();
        filteredTableModel.fireTableDataChanged();
        // The condition list is now empty, so this rebuilds a single default row.
        createWhereClausePanels();
        layoutClauses();
    }

    private void createWhereClausePanels() {
        List wcList = wcDataModel.getWhereClauseList();
        List conjList = wcDataModel.getConjunctionList();
        // Makes sure there is at least one row by adding a default condition to the model's list.
        if(wcList.size() == 0) {
            WhereClauseCondition wcCond = WhereClauseCondition.createDefaultWCCondition();
            wcList.add(wcCond);
        }

        for (int i = 0; i < wcList.size(); i++) {
            WhereClauseCondition wcCond = (WhereClauseCondition) wcList
                    .get(i);
            WhereClausePanel wcPanel = null;
            if (i == 0) {
                // The first row has no conjunction.
                wcPanel = new WhereClausePanel(chartVariables, wcCond, null, wcDataModel);
            } else {
                CondOperator conjOperator = (CondOperator) conjList
                        .get(i - 1);
                wcPanel = new WhereClausePanel(chartVariables, wcCond,
                        conjOperator, wcDataModel);
            }
            whereClausePanelList.add(wcPanel);

            JButton deleteButton = wcPanel.getDeleteButton();
            if (deleteButton != null) {
                deleteButton.addActionListener(this);
            }

        }
    }

    public Dimension getPreferredSize() {
        if (whereClausePanelList.size() > 0) {
            // Height is the sum of the row heights plus a 10-pixel top margin; width is that of
            // the widest row. Example: rows of 200x30 and 250x40 give 250x80.
            int width = 10, height = 10;
            for (int i = 0; i < whereClausePanelList.size(); i++) {
                WhereClausePanel wcPanel = (WhereClausePanel) whereClausePanelList
                        .get(i);
                Rectangle rect = wcPanel.getBounds();
                height += rect.height;
                if (i == 0) {
                    width = rect.width;
                } else {
                    width = rect.width > width ? rect.width : width;
                }
            }
            return new Dimension(width, height);
        }
        // Size used when there are no rows.
        return new Dimension(300, 200);
    }
    


    public void addNotify() {
        // Lays the rows out before the peer is created, so their bounds are set before the first
        // display.
        layoutClauses();
        super.addNotify();
    }

    /**
     * layout where clause rows in the panel with bounds
     */
    private void layoutClauses() {
        // Removes everything and adds it back, so a row dropped from the list also leaves the
        // panel.
        removeAll();
        setLayout(null);
        int x = 10, y = 10;
        for (int i = 0; i < whereClausePanelList.size(); i++) {
            WhereClausePanel wcPanel = (WhereClausePanel) whereClausePanelList
                    .get(i);
            wcPanel.setBounds(x, y, wcPanel.getPreferredSize().width, wcPanel
                    .getPreferredSize().height);
            add(wcPanel);
            // Rows are stacked with no gap between them.
            y += wcPanel.getPreferredSize().height;
        }
    }

    /* componentListener methods */
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        layoutClauses();
        repaint();
    }

    public void componentShown(ComponentEvent e) {
        layoutClauses();
        repaint();
    }

    public void actionPerformed(ActionEvent e) {
        // Other action commands are ignored.
        if (e.getActionCommand().equals("DeleteWCCondition")) {
            Object source = e.getSource();
            WhereClausePanel wcPanelToBeDeleted = null;
            for (int i = 0; i < whereClausePanelList.size(); i++) {
                WhereClausePanel wcPanel = (WhereClausePanel) whereClausePanelList
                        .get(i);
                if (wcPanel.getDeleteButton() == source) {
                    wcPanelToBeDeleted = wcPanel;
                    break;
                }
            }
            if (wcPanelToBeDeleted != null) {
                this.deleteWhereClause(wcPanelToBeDeleted);
            }
            return;
        }
    }
}
