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
 * Modal, fixed-size dialog with Columns and Rows tabs. OK only hides the dialog. Cancel first
 * calls restoreChart on both tabs.
 */
public class TableDialog extends JDialog 
{
	public static final String RB_KEY = "TableDialog.";
	// Tabbed pane
	JTabbedPane tabs = new JTabbedPane();

	// button panel controls
	JButton cancelBtn;
	JButton okBtn;
	JButton applyBtn;

	// the panels
	ColumnsTab columnsTab;
	RowsTab rowsTab;

	// the chart model to pass to the sub panels
	GanttChartModel ganttModel;
	GanttChart ganttChart;

	/**
	 * Constructor for the dialog
	 * 
	 * @param owner frame that represents the parent of this dialog
	 */
	public TableDialog(Frame owner, GanttChart chart) {
		super(owner);
		createDialog(chart);
	}

	/**
	 * Constructor for the dialog
	 * 
	 * @param owner dialog that represents the parent of this dialog
	 */
	public TableDialog(Dialog owner, GanttChart chart) {
		super(owner);
		createDialog(chart);
	}

	private void createDialog(GanttChart chart) {
		this.setResizable( false );
		this.setModal(true);
		this.ganttChart = chart;
		// The chart must not be null. Its graph model is read once here and handed to the rows
		// tab, while the columns tab gets the chart itself.
		this.ganttModel = this.ganttChart.getGraphModel();
		
		// set the dialog title
		this.setTitle(RB.getStringResource(RB_KEY, "Table.txt"));

		// set the layout
		this.getContentPane().setLayout( new BorderLayout(5,5) );

		// create the columns tab and the rows tab
		this.columnsTab = new ColumnsTab( chart );

		this.rowsTab = new RowsTab(this.ganttModel);

		// set up the tabbed pane
		this.tabs.setBorder( new EmptyBorder(5,5,5,5) );
		this.tabs.addTab( RB.getStringResource(RB_KEY, "Columns.txt"), this.columnsTab );
		this.tabs.addTab( RB.getStringResource(RB_KEY, "Rows.txt"), this.rowsTab );

		// get the button panel
		JPanel buttonPnl = this.getButtonPanel();

		// add the panels to the dialog
		this.getContentPane().add(this.tabs);
		this.getContentPane().add(buttonPnl, BorderLayout.SOUTH);

		// pack must run before the resize below, which reads the packed size. For example, a
		// packed size of 400x300 becomes 420x300.
		this.pack();
		
		// widen the packed dialog a little
		this.setSize((int)(this.getSize().getWidth()+20), (int)(this.getSize().getHeight()));
	}

	/**
	 * The single row has three equal cells, and the empty filler label takes the first one. This
	 * pushes OK and Cancel into the right two thirds.
	 */
	private JPanel getButtonPanel() {
		JPanel pnl = new JPanel();

		// create the panel
		pnl.setLayout( new GridLayout(1,3,5,5) );
		pnl.setBorder( new EmptyBorder(0,10,5,5) );

		// create the panel components
		JLabel filler = new JLabel();
		this.cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
		this.okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

		// add the components
		pnl.add(filler);
		pnl.add(this.okBtn);
		pnl.add(this.cancelBtn);

		// add the button listeners
		ReferenceLinesDialogButtonListener listener = new ReferenceLinesDialogButtonListener();

		this.okBtn.addActionListener(listener);
		this.cancelBtn.addActionListener(listener);

		return pnl;
	}

	/**
	 * Both tabs reload their controls from the current model on every show. This has to happen
	 * before super.setVisible(true), which blocks on a modal dialog until it is hidden.
	 */
	public void setVisible( boolean bln ) {
		if ( bln == true ) {
			this.rowsTab.initControls();
			this.columnsTab.initControls();
		}
			
		super.setVisible(bln);
	}

	/**
	 * Use to restore the original model settings in the chart. Should be called
	 * when cancel button is pressed.
	 */
	protected void restoreChart() {
		this.rowsTab.restoreChart();
		this.columnsTab.restoreChart();
	}

	class ReferenceLinesDialogButtonListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			// Any other source, here only OK, falls through to hiding. Whatever the tabs have
			// already written to the model is kept.
			if( ( (JButton)evt.getSource() ) == cancelBtn )
			{
				restoreChart();
			}

			// hide this dialog
			setVisible( false );
		}
	}
}
