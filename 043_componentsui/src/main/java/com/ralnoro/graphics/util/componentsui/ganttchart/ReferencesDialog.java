/*
 * Shows a modal, non-resizable dialog with three tabs (time-now, weekends, holidays) that all edit
 * the same GanttChartModel. Each time the dialog is shown, the weekends and holidays tabs take
 * snapshots, and all three tabs reload their controls from the model. OK only hides the dialog and
 * keeps the edits. Cancel first asks every tab to restore its saved state, then hides the dialog.
 * The constructors that take a chart hand on the chart's graph model.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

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

public class ReferencesDialog extends JDialog
{
	public final static String RB_KEY = "ReferenceLinesDialog.";

	JTabbedPane		tabs = new JTabbedPane();
	JButton			cancelBtn;
	JButton			okBtn;
	TimenowTab		timenowTab;
	WeekendsTab		weekendsTab;
	HolidaysTab		holidaysTab;
	GanttChartModel		ganttModel;

	public ReferencesDialog (Frame parent, GanttChartModel model)
	{
		super(parent);
		createDialog(model);
	}

	public ReferencesDialog (Dialog parent, GanttChartModel model)
	{
		super(parent);
		createDialog(model);
	}

	/**
	 * The references of the chart's model.
	 */
	public ReferencesDialog (Frame parent, com.ralnoro.graphics.components.ganttchart.GanttChart chart)
	{
		this(parent, chart.getGraphModel());
	}

	public ReferencesDialog (Dialog parent, com.ralnoro.graphics.components.ganttchart.GanttChart chart)
	{
		this(parent, chart.getGraphModel());
	}

	private void createDialog(GanttChartModel model)
	{
		// Shared by both parent types; the tabs must be built here because setVisible and
		// restoreChart call them.
		setResizable(false);
		setModal(true);
		ganttModel = model;
		setTitle(RB.getStringResource(RB_KEY, "References.txt"));
		getContentPane().setLayout(new BorderLayout(5,5));
		timenowTab = new TimenowTab(ganttModel);
		weekendsTab = new WeekendsTab(ganttModel);
		holidaysTab = new HolidaysTab(ganttModel);

		tabs.setBorder(new EmptyBorder(5,5,5,5));
		tabs.addTab(RB.getStringResource(RB_KEY,"Timenow.txt"), timenowTab);
		tabs.addTab(RB.getStringResource(RB_KEY,"Weekends.txt"), weekendsTab);
		tabs.addTab(RB.getStringResource(RB_KEY,"Holidays.txt"), holidaysTab);

		JPanel btnPanel = getButtonPanel();
		getContentPane().add(tabs);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);

		pack();
	}

	private JPanel getButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1,3,5,5));
		buttonPanel.setBorder(new EmptyBorder(0,10,5,5));
		JLabel spar = new JLabel();
		cancelBtn = new JButton(RB.getStringResource(RB_KEY,"Cancel.txt"));
		okBtn = new JButton(RB.getStringResource(RB_KEY,"OK.txt"));
		buttonPanel.add(spar);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		// One listener serves both buttons: both hide the dialog, and only Cancel reverts the
		// edits first.
		ReferenceLinesDialogButtonListener l = new ReferenceLinesDialogButtonListener();
		okBtn.addActionListener(l);
		cancelBtn.addActionListener(l);
		return buttonPanel;
	}

	protected void restoreChart()
	{
		timenowTab.restoreChart();
		weekendsTab.restoreChart();
		holidaysTab.restoreChart();
	}

	class ReferenceLinesDialogButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The cast holds because this listener is added only to the two buttons.
			JButton source = (JButton)e.getSource();
			if (source == cancelBtn)
				restoreChart();
			setVisible(false);
		}
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Snapshots are taken every time the dialog opens, so Cancel goes back to the state at
			// that opening, not at construction.
			weekendsTab.saveChart();
			timenowTab.initControls();
			weekendsTab.initControls();
			holidaysTab.saveChart();
			holidaysTab.initControls();
		}
		// Hiding does nothing extra, so closing through OK keeps whatever the tabs wrote into the
		// model.
		super.setVisible(visible);
	}
}
