/*
 * Modal dialog with a Bars tab and a Markers tab for editing a Gantt chart. Showing the dialog
 * reloads both tabs from the chart and records their state. Edits made in the tabs take effect on
 * the chart model right away. Cancel writes the recorded state back before hiding the dialog; OK
 * just hides it and keeps the edits.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to edit the bars and markers of a Gantt chart.
 *
 */

public class ChartDialog extends JDialog {

    /**
     * Prefix passed with each text key to RB.getStringResource.
     */
    public static final String RB_KEY = "ChartDialog.";

    JTabbedPane tabs = new JTabbedPane();
    JButton cancelBtn, okBtn, applyBtn;

    BarsTab barsTab;
    MarkersTab markersTab;

    GanttChartModel ganttModel;
    GanttChart ganttChart;

    public ChartDialog(Frame f, GanttChart graph)
    {
        super(f);
        createDialog(graph);
    }

    public ChartDialog(Dialog d, GanttChart graph)

    {
        super(d);
        createDialog(graph);
    }

    private void createDialog(GanttChart graph)
    {
        setResizable(false);
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
        // hidden.
        setModal(true);

        ganttModel = graph.getGraphModel();
        ganttChart = graph;

        setTitle(RB.getStringResource(RB_KEY,"Chart.txt"));
        getContentPane().setLayout(new BorderLayout(5,5));

        // Each tab reads its values from the chart when it is constructed.
        barsTab = new BarsTab(ganttChart);
        markersTab = new MarkersTab(ganttChart);

        // Add tabs
        tabs.setBorder(new EmptyBorder(5,5,5,5));
        tabs.addTab(RB.getStringResource(RB_KEY,"Bars.txt"), barsTab);
        tabs.addTab(RB.getStringResource(RB_KEY,"Markers.txt"), markersTab);


        JPanel buttonPanel = getButtonPanel( );
        getContentPane().add(tabs);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

       // pack works out the natural height, then the width is fixed at 300 while that height is
       // kept.
       pack();
       setSize(300, (int) getSize().getHeight());
    }


    // Get the button panel
    private JPanel getButtonPanel( )
    {
        // OK and CANCEL buttons, preceded by an empty cell
        JPanel buttonPanel = new JPanel( );
        // Three equal cells; the empty label fills the first, which pushes OK and Cancel to the
        // right.
        buttonPanel.setLayout(new GridLayout(1,3,5, 5)); // rows, cols
        buttonPanel.setBorder(new EmptyBorder(0, 10, 5, 5));

        JLabel emptyLabel = new JLabel( );

        cancelBtn = new JButton(RB.getStringResource(RB_KEY,"Cancel.txt"));
        okBtn  = new JButton(RB.getStringResource(RB_KEY,"OK.txt"));


        buttonPanel.add(emptyLabel);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);



        ReferenceLinesDialogButtonListener buttonListener =
            new ReferenceLinesDialogButtonListener();



        // add the listener to the jbuttons
        okBtn.addActionListener(buttonListener);
        cancelBtn.addActionListener(buttonListener);

        return buttonPanel;
    }

    public void setVisible(boolean visible) {
        if( visible ) {
            // Reloading and saving must happen before super.setVisible, since that call blocks
            // while the modal dialog is shown. Hiding skips this step.
            barsTab.initControls(true);
            markersTab.initControls(true);
        }
        super.setVisible(visible);
    }


    protected void restoreChart() {
        barsTab.restoreChart();
        markersTab.restoreChart();
    }



    class ReferenceLinesDialogButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {

             Object o = evt.getSource( );

             // OK and Cancel share this listener. Cancel restores both tabs' snapshots before
             // hiding; OK only hides, so the live edits remain.
             if ((JButton) o == cancelBtn)
             {
             // restore changes
             restoreChart();
            }

             setVisible( false );


        }

    }




}
