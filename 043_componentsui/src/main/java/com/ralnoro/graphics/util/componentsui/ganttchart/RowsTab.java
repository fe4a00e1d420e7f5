/*
 * Builds a Swing panel that edits the cell font, text color and background color of the Gantt
 * model's table axis. The constructor creates the widgets, fills them from the model and snapshots
 * those values with saveChart, which restoreChart can later write back. The two inner listeners
 * push each edit made in the color editor or font button straight into the model.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.FontButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RowsTab extends JPanel{
	public static final String RB_KEY = "RowsTab.";

	GanttChartModel ganttModel;	 		
	ColorEditorComponent backgroundEditor;	
	FontButton fontBtn;	
		
	Font savedFont;
	Color savedFontColor;
	Color savedColor;		
		
	/**
	 * False during construction and set true once the constructor has filled the controls.
	 */
	boolean updateControls = false;	//flag to stop recursive loop when updating components

	/**
	 * initialize must run before initControls, because initControls uses fontBtn and
	 * backgroundEditor, which stay null until initTopPanel creates them.
	 */
	public RowsTab( GanttChartModel ganttModel ) {	
		this.ganttModel = ganttModel;
		initialize();	
		initControls();									
		updateControls = true;
	}

	protected void initControls() {
		// Keeps the caller's flag value and clears it while the controls are filled, then puts it
		// back at the end, so the flag is false before the constructor sets it true and stays true
		// on later calls.
		boolean updateControls = this.updateControls;
		this.updateControls = false;
						
		fontBtn.setCurrentFont( ganttModel.getTableAxisModel().getCellFont() );
		fontBtn.setColor( ganttModel.getTableAxisModel().getCellTextColor() );
		
		backgroundEditor.setColor( ganttModel.getTableAxisModel().getCellBackgroundColor() );
			
		// The snapshot is taken after loading, so it matches what the controls now show.
		saveChart();
		
		this.updateControls = updateControls;
	}

	protected void saveChart() {
				
		savedFont = ganttModel.getTableAxisModel().getCellFont();
		savedFontColor = ganttModel.getTableAxisModel().getCellTextColor();
				
		savedColor = ganttModel.getTableAxisModel().getCellBackgroundColor();
	}

	/**
	 * Writes back the three values from the last saveChart call, undoing model edits made through
	 * the listeners since then.
	 */
	protected void restoreChart() {
		
		ganttModel.getTableAxisModel().setCellFont( savedFont );
		ganttModel.getTableAxisModel().setCellTextColor( savedFontColor );
		
		ganttModel.getTableAxisModel().setCellBackgroundColor( savedColor );
	}

	protected void initialize() {	
		setLayout( new BorderLayout( 5, 5 ) );
		setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

		initTopPanel();
	}

	protected void initTopPanel() {
		JPanel topPanel = new JPanel();
		// Zero rows with one column stacks the added panels vertically, here the cell panel above
		// the font panel.
		topPanel.setLayout( new GridLayout( 0, 1, 5, 5 ) );
		topPanel.setBorder( new CompoundBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ), RB.getStringResource( RB_KEY, "Style.txt" ) ), new EmptyBorder( 5, 5, 5, 5 ) ) );

		// Two columns put the label on the left and the color editor on the right.
		JPanel cellPanel = new JPanel( new GridLayout( 0, 2, 5, 5 ) );

		cellPanel.add( new JLabel( RB.getStringResource( RB_KEY, "Background.txt" ) ) );
		backgroundEditor = new ColorEditorComponent(null);
		cellPanel.add( backgroundEditor );
		backgroundEditor.addActionListener( new RowsTabColorListener() );
		topPanel.add( cellPanel );
		
		JPanel fontPanel = new JPanel( new BorderLayout() );
		fontBtn = new FontButton();
		// EAST keeps the button at its preferred width against the right edge.
		fontPanel.add( fontBtn, BorderLayout.EAST);
		fontBtn.addFontListener( new RowsTabFontListener() );
		topPanel.add( fontPanel );

		add( topPanel, BorderLayout.NORTH );
	}

	class RowsTabColorListener implements ActionListener {
		public void actionPerformed( ActionEvent e ) {
			if( e.getSource() == RowsTab.this.backgroundEditor ) {
				RowsTab.this.ganttModel.getTableAxisModel().setCellBackgroundColor( RowsTab.this.backgroundEditor.getColor() );
			}
		}
	}

	class RowsTabFontListener implements ActionListener {
		public void actionPerformed( ActionEvent e ) {
			// Font and text color are both read from the button and applied together for each
			// event.
			if( e.getSource() == RowsTab.this.fontBtn ) {
				RowsTab.this.ganttModel.getTableAxisModel().setCellFont( RowsTab.this.fontBtn.getCurrentFont() );			
				RowsTab.this.ganttModel.getTableAxisModel().setCellTextColor( RowsTab.this.fontBtn.getColor() );
			}
		}
	}
}
