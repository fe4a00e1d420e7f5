/*
 * Swing panel that edits a TileChart's graph model: the detail level, the outline color and
 * thickness of tiles at each hierarchy level, and whether data tips show and in which of two
 * styles. The constructor builds the top, outlines and bottom panels, loads every widget from the
 * model through initControls, and only then sets updateControls to true. Four inner listener
 * classes write each user change straight back to the graph model. Each listener returns at once
 * while updateControls is false, so widgets changed by code do not write back. Outline levels are
 * 1-based, so combo index 0 is level 1.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartHighlightModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**  A tab for modifying basic TileChart properties.  Allows manipulation of tile outlines for each hierarchical 
 * 	level and selection of one of 2 degrees of detail in dataTips for hovering over a tile or a leaf tile.
 */
public class ChartPropertiesTab extends JPanel
{
	public static final String RB_KEY = "ChartPropertiesTab.";
	
   	/**
   	 * Gate for all listeners: false while widgets are being filled from the model, true while the
   	 * user is editing.
   	 */
   	boolean updateControls = false;

    
    JSpinner numberLevelSbx;
   	JComboBox levelCombo;	
   	JCheckBox showChartTipsCbx;
   	JRadioButton lowDetailBtn;
   	JRadioButton highDetailBtn;	
   	JSlider thicknessSlider;
   	ColorEditorComponent colorEditor; 
   	
   	/**
   	 * Chart whose graph model is both read by initControls and written by the listeners.
   	 */
   	TileChart tileChart;

	/**
	 * Constructs a new <code>ChartPropertiesTab</code> panel.
	 */
	public ChartPropertiesTab(TileChart tileChart) 
	{
		// Widgets must exist before initControls reads into them, and listeners stay muted until
		// the last step turns updateControls on.
		super();		
		this.setBorder(new EmptyBorder(5,5,5,5));
		this.tileChart = tileChart;
		
		this.setLayout(new BorderLayout(5,5));
		
		initialize();		
		initControls();								
		updateControls = true;
	}

	
	protected void initControls(){
		initControls(false);
	}
	
	/**
	 * Copies the model's state into the widgets and, when save is true, calls saveChart
	 * afterwards.
	 */
	protected void initControls(boolean save)
	{				
		// The previous gate value is put back at the end. Called from the constructor it is false,
		// so the gate stays off until the constructor enables it.
		boolean loadSave = updateControls;
		
		updateControls = false;		
						
		numberLevelSbx.setValue( new Integer(tileChart.getGraphModel().getDetailLevel()) );		
		// Drops the five placeholder items from initOutlinesPanel. If the data model is not a
		// TileChartTableDataModel the combo stays empty and getSelectedIndex returns -1, so later
		// listeners would compute level 0.
		levelCombo.removeAllItems();	

		if ( tileChart.getDataModel()  instanceof TileChartTableDataModel)
		{
			ClassificationVariable cv = ((TileChartTableDataModel)tileChart.getDataModel()).getIdVariable();
			
			// A plain id variable counts as a single level, and a ClassificationVariableList gives
			// one level per entry.
			ClassificationVariable[] ids = {cv};
			if ( cv instanceof ClassificationVariableList)				
				ids =  ((ClassificationVariableList)cv).asArray();
			
			SpinnerNumberModel sm = (SpinnerNumberModel) numberLevelSbx.getModel();
			// The spinner's upper bound becomes the number of levels, so three id variables allow
			// detail levels 1 to 3.
			sm.setMaximum( new Integer(ids.length) );			
			// Clamps only the spinner's value. The change listener is gated off here, so the graph
			// model's own detail level is not written.
			if ( tileChart.getGraphModel().getDetailLevel() > ids.length )
				sm.setValue( new Integer(ids.length) );
			
			for ( int i=0;i<ids.length;i++ )
			{
				// Item text is the 1-based level, a dot and the column name, so index 0 with
				// column "Region" gives "1.Region".
				String text = new String( (i+1) + "." + ids[i].getColumnName() );			
				levelCombo.addItem(text );
			}			
			
			// Shows the outline style of the selected level, with LineStyle defaults when it has none.
			LineStyle edgeLine = tileChart.getGraphModel().getTileEdgeStyle(levelCombo.getSelectedIndex() + 1);
			if ( edgeLine == null )
				edgeLine = new LineStyle();
			colorEditor.setColor( edgeLine.getColor() );
			// The pixel magnitude is cast to int and truncated, so 2.7 px shows as 2 on the
			// slider.
			thicknessSlider.setValue( (int)edgeLine.getThickness().getMagnitude("px"));
		}
		
		showChartTipsCbx.setSelected(tileChart.getGraphModel().getDataTipModel().isVisible());
		// The two detail buttons can be used only while chart tips are shown. The checkbox
		// listener keeps this in step on later changes.
		highDetailBtn.setEnabled(showChartTipsCbx.isSelected());
		lowDetailBtn.setEnabled(showChartTipsCbx.isSelected());
		
		int styleModel = tileChart.getGraphModel().getDataTipHighlightModel().getStyle();
		
		// 31 = high detail style, 30 = low detail style
		highDetailBtn.setSelected( (styleModel == 31 ) );
		lowDetailBtn.setSelected( (styleModel == 30 ) );	

		if ( save )
			saveChart();

		
		updateControls = loadSave;
	}
	
	protected void saveChart(){
		    	
	}
	
	public void restoreChart(){
		
	}
   	
	protected void initialize()
	{
		initTopPanel();
		initOutlinesPanel();
		initBottomPanel();
	}

	protected void initTopPanel()
	{
		// One row with as many columns as components: the label and then the spinner.
		JPanel topPanel = new JPanel(new GridLayout(1,0, 5, 5));	
		topPanel.setBorder(new EmptyBorder(5,5,5,5));
		
		String text = RB.getStringResource(RB_KEY, "LevelOfDetail.txt");
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(text));
		topPanel.add(label);
		GraphUtil.setMnemonic(label, text);
		
		numberLevelSbx = new JSpinner();		
		// Starts at 1 to 10 with value 1. initControls later narrows the maximum to the real
		// number of levels.
		SpinnerNumberModel sm = new SpinnerNumberModel();
		sm.setMinimum(new Integer(1));
		sm.setMaximum( new Integer(10) );
		sm.setValue( new Integer(1));
		numberLevelSbx.setModel(sm);
		label.setLabelFor(numberLevelSbx);
		topPanel.add(numberLevelSbx);		
		
		numberLevelSbx.addChangeListener(new ChartPropertiesTabChangeListener());
		
		this.add(topPanel, BorderLayout.NORTH);
	}


	/** Panel that allows for styling the tile outlines by level.
	 */
	protected void initOutlinesPanel()
	{
		JPanel levelPanel = new JPanel();
		// Two columns, so each label sits beside its control.
		levelPanel.setLayout(new GridLayout(0, 2, 5, 5));
		EtchedBorder etchedBorder = new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED);
		levelPanel.setBorder(new CompoundBorder(new TitledBorder(
				etchedBorder, RB.getStringResource(RB_KEY, "Outlines.txt")),
				new javax.swing.border.EmptyBorder(5,5,5,5)));


		String text = RB.getStringResource(RB_KEY, "Level.txt");
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(text));
		levelPanel.add(label);
		GraphUtil.setMnemonic(label, text);
		levelCombo = new JComboBox();
		label.setLabelFor(levelCombo);				
		
		// Placeholders only. initControls removes them and refills the combo from the data model.
		levelCombo.addItem("1");
		levelCombo.addItem("2");
		levelCombo.addItem("3");
		levelCombo.addItem("4");
		levelCombo.addItem("5");
				
		levelPanel.add(levelCombo);
		levelCombo.addActionListener(new ChartPropertiesTabComboListener());

		text = RB.getStringResource(RB_KEY, "Thickness.txt");
		label = new JLabel(Util.getLabelWithoutMnemonic(text));
		levelPanel.add(label);
		GraphUtil.setMnemonic(label, text);
		thicknessSlider = new JSlider();
		// The slider keeps JSlider's default minimum of 0, so thickness runs 0 to 10 px.
		thicknessSlider.getModel().setMaximum(10);
		label.setLabelFor(thicknessSlider);		
		levelPanel.add(thicknessSlider);
		thicknessSlider.addChangeListener(new ChartPropertiesTabChangeListener());

		text = RB.getStringResource(RB_KEY, "Color.txt");
		label = new JLabel(Util.getLabelWithoutMnemonic(text));
		levelPanel.add(label);
		GraphUtil.setMnemonic(label, text);
		colorEditor = new ColorEditorComponent(null);
		label.setLabelFor(colorEditor);		
		levelPanel.add(colorEditor);	
		
		colorEditor.addActionListener(new ChartPropertiesTabColorListener());		
		
		this.add(levelPanel);
	}



	/** The bottom panel is concerned with the chartTips and their degree of detail. */
	protected void initBottomPanel()
	{
		JPanel bottomPanel = new JPanel(new BorderLayout(5, 5));		
		bottomPanel.setBorder(new EmptyBorder(5,5,5,5));		
		
		String text = RB.getStringResource(RB_KEY, "ShowChartTips.txt");
		showChartTipsCbx = new JCheckBox(Util.getLabelWithoutMnemonic(text));
		GraphUtil.setMnemonic(showChartTipsCbx, text);
		

		bottomPanel.add(showChartTipsCbx,BorderLayout.NORTH);
		
		showChartTipsCbx.addActionListener(new ChartPropertiesTabCheckboxListener());


		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		// A 15 px left inset indents the detail buttons under the checkbox.
		panel.setBorder(new EmptyBorder(0,15,0,0));

		text = RB.getStringResource(RB_KEY, "LowDetail.txt");
		lowDetailBtn = new JRadioButton(Util.getLabelWithoutMnemonic(text));
		GraphUtil.setMnemonic(lowDetailBtn, text);		
		panel.add(lowDetailBtn);

		text = RB.getStringResource(RB_KEY, "HighDetail.txt");
		highDetailBtn = new JRadioButton(Util.getLabelWithoutMnemonic(text));
		GraphUtil.setMnemonic(highDetailBtn, text);		
		panel.add(highDetailBtn);

		// Grouping the buttons makes low and high detail mutually exclusive.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(lowDetailBtn);
		buttonGroup.add(highDetailBtn);

		lowDetailBtn.addActionListener(new ChartPropertiesTabCheckboxListener());
		highDetailBtn.addActionListener(new ChartPropertiesTabCheckboxListener());

		bottomPanel.add(panel	);
		
		add(bottomPanel, BorderLayout.SOUTH);
	}



	// Listeners
	class ChartPropertiesTabComboListener implements ActionListener
	{
		/**
		 * Shows the stored outline of the newly chosen level without changing the model.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			if ( !updateControls )
				return;
			
			if  ( e.getSource() == levelCombo ) 
			{
				int level = 1 + levelCombo.getSelectedIndex();
				
				// Gating off stops the slider's change listener from writing the loaded thickness
				// back, which would also create and register a LineStyle for a level that had
				// none.
				updateControls = false;
				LineStyle edgeLine = tileChart.getGraphModel().getTileEdgeStyle(level);
				
				if ( edgeLine == null )
					edgeLine = new LineStyle();	
				
				colorEditor.setColor( edgeLine.getColor() );
				thicknessSlider.setValue( (int)edgeLine.getThickness().getMagnitude("px"));
				updateControls = true;				
			}
			
		}
	}
	
	class ChartPropertiesTabColorListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			if ( !updateControls )
				return;
			
			if  ( e.getSource() == colorEditor ) 
			{
				// The color is applied to the existing LineStyle object in place. Only a missing
				// one is created and registered first.
				Color c = colorEditor.getColor();
				int levelIdx = levelCombo.getSelectedIndex() + 1;
				LineStyle edgeLine = tileChart.getGraphModel().getTileEdgeStyle(levelIdx);
				
				/// if there's no LineStyle, then need to make one
				if ( edgeLine == null ) {
					edgeLine = new LineStyle();	
					tileChart.getGraphModel().setTileEdgeStyle( edgeLine, levelIdx );					
				}
								
				edgeLine.setColor(c);
			}			
		}
	}
	
	
	
	class ChartPropertiesTabChangeListener implements ChangeListener
	{
		/**
		 * Handles both the spinner and the slider, telling them apart by event source.
		 */
		public void stateChanged(ChangeEvent e) 
		{
			if ( !updateControls )
				return;	
			
			Object source = e.getSource();
			if ( source == numberLevelSbx )
			{
				// The spinner value arrives as an Object and is converted through Number to an int
				// level.
				tileChart.getGraphModel().setDetailLevel( ((Number)numberLevelSbx.getValue()).intValue());
			}
			else if ( source == thicknessSlider )
			{				
				// Stored as a BaseLength in px for the level selected in the combo, the reverse of
				// the px read in initControls.
				int thickness = thicknessSlider.getValue();
				int level = levelCombo.getSelectedIndex() + 1;
				
				LineStyle edgeLine = tileChart.getGraphModel().getTileEdgeStyle(level);
			
				/// if there's no LineStyle, then need to make one
				if ( edgeLine == null ) {
					edgeLine = new LineStyle();	
					tileChart.getGraphModel().setTileEdgeStyle( edgeLine, level );
				}
				
				edgeLine.setThickness( new BaseLength(thickness,"px"));
			}			
		}
	}
	
	
	
	class ChartPropertiesTabCheckboxListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			if ( !updateControls )
				return;		
			
			
			Object source = e.getSource();
			if  ( source == showChartTipsCbx ) 
			{							
				// Applies visibility to the data tip model and enables the detail buttons to
				// match.
				boolean selected = showChartTipsCbx.isSelected();
				tileChart.getGraphModel().getDataTipModel().setVisible( selected );
									
				highDetailBtn.setEnabled(selected);
				lowDetailBtn.setEnabled(selected);
			}
			else if ( source == highDetailBtn || source == lowDetailBtn )
			{
				// Each change installs a new highlight model rather than changing the current one.
				// The button group ensures exactly one button is selected when either fires.
				TileChartHighlightModel model = new TileChartHighlightModel();		
				if ( highDetailBtn.isSelected() )
					model.setStyle( 31 );					
				else
					model.setStyle( 30 );					
				
				tileChart.getGraphModel().setDataTipHighlightModel(model);				
			}				
			
		}
	}

	
}
