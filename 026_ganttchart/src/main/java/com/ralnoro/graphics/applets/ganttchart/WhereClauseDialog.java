/*
 * Modal dialog that hosts one WherePanel in a scroll pane, with add, apply and reset buttons under
 * it and OK and Cancel along the bottom. Both constructors store the chart variables and the two
 * table models, then create the buttons, register the dialog as their listener, and build the
 * layout. That order matters because the listener and layout steps use buttons the first step
 * creates. actionPerformed dispatches on the event source: add and reset change the where panel
 * and then revalidate it, apply and OK both call applyWhereClause, and OK and Cancel close the
 * dialog.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.util.componentsui.ganttchart.RB;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Dialog for defining where-clause filtering
 */
public class WhereClauseDialog extends JDialog implements ActionListener
{
    // Buttons
    private JButton addWCPanelButton;
    private JButton applyWCButton;
    private JButton resetButton;
    private JButton okButton;
    private JButton cancelButton;
    
    // Where clause panels to be displayed.
    private List whereClauseCondPanelList;

    private Box whereClausePanelBox;

    /**
     * Full variable list of the chart, passed unchanged to the WherePanel built in initLayout.
     */
    private Variable[] chartVariables;
    /**
     * Model handed to WherePanel together with the filtered model; the dialog itself never reads
     * either one.
     */
    private WhereClauseTableModel wcDataModel;
    private FilteredTableModel filteredTableModel;
    private GanttChart chart;
    private WherePanel wherePanel;
    private JScrollPane jsp;
    
    /**
     * Prefix passed with every key to RB.getStringResource, so all labels of this dialog share one
     * resource namespace.
     */
    static final String RB_KEY = "WhereClauseDialog.";


    public static void main(String[] args)
    {
    }


    /**
     * Constructor
     *
     * @param chart Gantt chart for which this dialog was opened.
     * @param chartVariables Full list of variables in the gantt chart.
     * @param wcDataModel Model filled by the where clause dialog 
     * @param filterTableModel Model filled by the Gantt chart
     */
    public WhereClauseDialog(Frame parent, 
                             GanttChart chart, 
                             Variable[] chartVariables,
                             WhereClauseTableModel wcDataModel,
                             FilteredTableModel filterTableModel)
    {
        super(parent);

        // Because the dialog is modal, the call that shows it blocks until dispose runs from OK or
        // Cancel.
        setModal(true);
        setTitle(RB.getStringResource(RB_KEY, "title.txt"));

        this.chartVariables = chartVariables;
        this.wcDataModel = wcDataModel;
        
        this.filteredTableModel = filterTableModel;
        this.chart = chart;
        
        // initControls must run first: initListeners and initLayout both use the button fields it
        // fills, and would throw NullPointerException on null buttons.
        initControls();        
        initListeners();
        initLayout();

        // The preferred size is set before pack so that pack sizes the dialog to 600 by 300 pixels
        // rather than to its contents.
        setPreferredSize(new Dimension(600, 300));
        pack();
    }


    /**
     * Same build sequence for a Dialog owner, but with no preferred size, so pack sizes the window
     * from its contents.
     */
    public WhereClauseDialog(Dialog parent, 
                             GanttChart chart, 
                             Variable[] chartVariables,
                             WhereClauseTableModel wcDataModel,
                             FilteredTableModel filterTableModel)
    {
        super(parent);

        setModal(true);
        setTitle(RB.getStringResource(RB_KEY, "title.txt"));

        this.chartVariables = chartVariables;
        this.wcDataModel = wcDataModel;
        
        this.filteredTableModel = filterTableModel;
        this.chart = chart;
        
        initControls();        
        initListeners();
        initLayout();

        pack();
    }


    private void initControls()
    {
        // Buttons
        addWCPanelButton = new JButton(RB.getStringResource(RB_KEY, "add.label.txt"));
        applyWCButton = new JButton(RB.getStringResource(RB_KEY, "apply.label.txt"));
        resetButton = new JButton(RB.getStringResource(RB_KEY, "reset.label.txt"));
        
        okButton = new JButton(RB.getStringResource(RB_KEY, "ok.label.txt"));
        cancelButton = new JButton(RB.getStringResource(RB_KEY, "cancel.label.txt"));
    }


    /**
     * Sets all the action listeners for the GUI controls
     */
    private void initListeners()
    {
        // Register action listeners for all buttons
        addWCPanelButton.addActionListener(this);
        resetButton.addActionListener(this);
        applyWCButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }


    /**
     * Row of the add, apply and reset buttons with 5-pixel gaps between them and a 5-pixel empty
     * border around them.
     */
    private Box createButtonLayout()
    {        
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(addWCPanelButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(applyWCButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(resetButton);
        buttonBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        return buttonBox;
    }


    private Box createOKCancelButtonLayout()
    {
        Box buttonBox = Box.createHorizontalBox();
        // The leading glue takes up all spare width, which pushes OK and Cancel to the right edge.
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(cancelButton);
        buttonBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        return buttonBox;
    }


    private void initLayout()
    {
        Container c = getContentPane();
        
        c.setLayout(new BorderLayout());

        // wherePanel is only created here, so action events can reach it only after initLayout has
        // run in the constructor.
        wherePanel = new WherePanel(chartVariables, wcDataModel, filteredTableModel);
        // The scroll pane lets the condition rows scroll once more are added than fit in the
        // panel's height.
        jsp = new JScrollPane(wherePanel);
        
        Box opButtonBox = createButtonLayout();
        Box okcancelBox = createOKCancelButtonLayout();
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(jsp, BorderLayout.CENTER);
        panel.add(opButtonBox, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        
        c.add(panel, BorderLayout.CENTER);
        c.add(okcancelBox, BorderLayout.SOUTH);
    }


    /**
     * Listener for GUI controls
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Sources are compared by reference against the button fields, so only the five buttons
        // registered in initListeners are handled.
        Object source = e.getSource();

        // User clicked on the "Add where clause panel" button.
        if(source == addWCPanelButton)
        {
            wherePanel.addWhereClausePanel();
            // Adding or removing rows changes the component tree, so the dialog and the panel are
            // revalidated and repainted to show the new layout.
            this.validate();
            wherePanel.validate();
            wherePanel.repaint();
        }
        else if(source == resetButton)
        {
            wherePanel.resetWhereClause();
            this.validate();
            wherePanel.validate();
            wherePanel.repaint();
        }
        else if(source == applyWCButton)
        {
            // Apply filters without closing, so the user can keep adjusting conditions.
            wherePanel.applyWhereClause();
        }
        // The user said OK, to the dialog so apply the new filter to the data
        // and close the dialog
        else if(source == okButton)
        {
            wherePanel.applyWhereClause();
            
            // Apply runs before dispose so that the filter is in place when the modal call returns
            // to the caller.
            dispose();
        } 
        // The user canceled out of the dialog, so close it without applying the filter
        else if(source == cancelButton) 
        {
            // Cancel disposes without calling applyWhereClause.
            dispose();
        }
    }

}
