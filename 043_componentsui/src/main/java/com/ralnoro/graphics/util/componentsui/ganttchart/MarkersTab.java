/*
 * Builds a Swing panel that edits the marker styles of a Gantt chart: the milestone style, shown
 * when the data has a duration variable, and the first data-element marker style, shown when it
 * has a target variable. The top combo picks one of those live MarkerStyle objects. The symbol,
 * color, size and visibility controls write straight into the selected style as the user changes
 * them. The updateControls flag keeps the listeners from writing while initControls loads a
 * style's values into the controls. saveChart keeps separate copies of every listed style so that
 * restoreChart can put them back.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MarkersTab extends JPanel 
{
	/**
	 * Prefix joined to each resource key, so "Style.txt" is looked up as "MarkersTab.Style.txt".
	 */
	public final static String RB_KEY = "MarkersTab.";

	GanttChartModel ganttModel;
	/**
	 * Every listener returns at once while this is false, so values set from code (setSelected,
	 * setValue, setSelectedIndex) are not written back into a style. It starts false so that
	 * building the panel and the first load leave the chart as it was.
	 */
	boolean updateControls = false;
	 
	GridBagLayout gridBagLayout = new GridBagLayout();
	JComboBox markerCombo;
	JComboBox symbolCombo;
	ColorEditorComponent colorEditor;
	JSlider sizeSlider;
	JLabel symbolLbl;
	JLabel colorLbl;
	JLabel sizeLbl;
	JLabel typeLbl;
	JRadioButton automaticCbx;
	JRadioButton specifyCbx;
	JCheckBox showMarkerCbx;

	/**
	 * One snapshot per combo entry, in combo order; restoreChart matches them to the entries by
	 * index.
	 */
	MarkerStyle[] savedMarkers;

	GanttChartTableDataModel ganttData;

	public MarkersTab(GanttChart chart)
	{
		ganttModel = chart.getGraphModel();
		// The cast fails with ClassCastException if the chart's data model is not a
		// GanttChartTableDataModel.
		ganttData = (GanttChartTableDataModel)chart.getDataModel();
		setLayout(gridBagLayout);
		setBorder(new EmptyBorder(5,5,5,5));

	 	// initialize must come first because initControls reads markerCombo and the other controls
	 	// it creates; listeners are enabled only after the first load.
	 	initialize();
		initControls();
		updateControls=true;
	}

	protected void initControls()
	{
		initControls(false);
	}

	protected void initControls(boolean saveMarker)
	{
		// The flag is saved and restored, not forced to true, so a call made while listeners are
		// off (the constructor) leaves them off. Both exits restore it.
		boolean save = updateControls;
		updateControls=false;

		// Disable all controls if no markers are available
		if (markerCombo.getItemCount()<1)
		{
			enableStyleControls(false);
			showMarkerCbx.setEnabled(false);
			markerCombo.setEnabled(false);
			typeLbl.setEnabled(false);
			updateControls=save;
			return;
		}

		MarkerPair mpair = (MarkerPair)markerCombo.getSelectedItem();
		MarkerStyle style  = mpair.getStyle();
		// The size is read in pixels and truncated, so 7.8px gives 7; a size of 0 means automatic
		// sizing, as the radio listener writes it.
		int size =  (int)style.getSize().getMagnitude("px"); 

		boolean defined = (size!=0);
		sizeSlider.setEnabled(defined);
		specifyCbx.setSelected(defined);
		automaticCbx.setSelected(!defined);

		// Reset to default if the size was not previously specified
		if (size==0) size=12;

		// For an automatic size the slider shows 12, which is inside its 1 to 25 range; picking
		// "specify" later writes that value.
		sizeSlider.setValue(size);
		showMarkerCbx.setSelected(style.isVisible());

		// Set the color
		colorEditor.setColor(style.getColor());

		// Set the symbol
		int currentSymbol = style.getSymbol();
		// Clearing the selection first means a symbol code that is not in the list leaves nothing
		// selected, rather than the previous marker's symbol.
		symbolCombo.setSelectedIndex(-1);
		for (int i=0; i<symbolCombo.getItemCount(); i++)
		{
			if (currentSymbol == ((SymbolPair)symbolCombo.getItemAt(i)).getType())
			{
				symbolCombo.setSelectedIndex(i);
				break;
			}
		}
		// This can disable the slider again after the enabling above, because enableStyleControls
		// also needs the markers to be visible.
		enableStyleControls(showMarkerCbx.isSelected());

		// Save the marker styles
		if (saveMarker) saveChart();
		updateControls=save;
	}

	protected void saveChart()
	{
		// The array is sized from the current combo count. Each entry is a new MarkerStyle, not
		// the live object, and apply fills it from the live style.
		savedMarkers = new MarkerStyle[markerCombo.getItemCount()];
		for (int i=0; i<savedMarkers.length; i++)
		{
			savedMarkers[i] = new MarkerStyle();
			MarkerPair mpair = (MarkerPair)markerCombo.getItemAt(i);
			savedMarkers[i].apply(mpair.getStyle());
		}
	}

	public void restoreChart()
	{
		// Each snapshot is applied back onto the live style at the same combo index, so saveChart
		// must have run while the combo had the same entries.
		for (int i=0; i<markerCombo.getItemCount(); i++)
			((MarkerPair)markerCombo.getItemAt(i)).getStyle().apply(savedMarkers[i]);
	}

	protected void initialize()
	{
		initTopPanel();
		initStylePanel();
		// Added last, the empty panel has weights of 1.0 and REMAINDER spans, so it takes the
		// spare space and keeps the other two panels at the top.
		initEmptyPanel();
	}

	protected void initEmptyPanel()
	{
		JPanel emptyPanel = new JPanel(new BorderLayout());
		JLabel emptyLbl =  new JLabel();
		emptyPanel.add(emptyLbl);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx=1.0;
		gbc.weighty=1.0;

		gridBagLayout.setConstraints(emptyPanel,gbc);
		add(emptyPanel);
	}

	protected void initStylePanel()
	{
		JPanel stylePanel = new JPanel();

		stylePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
			RB.getStringResource(RB_KEY,"Style.txt")), new EmptyBorder(5,5,5,5)));
		// With 0 rows and 2 columns, components fill row by row as label/control pairs; the blank
		// JLabels keep the second radio button and the slider in the right column.
		stylePanel.setLayout(new GridLayout(0,2,5,5));
	
		symbolLbl = new JLabel(RB.getStringResource(RB_KEY,"Symbol.txt"));
		stylePanel.add(symbolLbl);
		symbolCombo = new JComboBox();
		// Each item pairs a localized name with the int symbol code that goes to setSymbol;
		// initControls finds the item to select by this code.
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Triangle.txt"), 18));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"TriangleDown.txt"), 21));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"TriangleLeft.txt"), 105));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"TriangleRight.txt"), 106));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Square.txt"), 19));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Diamond.txt"), 22));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"DiamondNarrow.txt"), 109));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Home.txt"), 107));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"HomeDown.txt"), 108));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Hourglass.txt"), 120));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Star.txt"), 23));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"ArrowWide.txt"), 113));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"ArrowWideDown.txt"), 114));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"CircleArrowWide.txt"), 115));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"CircleArrowWideDown.txt"), 116));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"CircleTriangle.txt"), 117));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"CircleTriangleDown.txt"), 118));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"CircleOdd.txt"), 119));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"HomeNarrow.txt"), 110));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"HomeNarrowDown.txt"), 111));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Cross.txt"), 17));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Flag.txt"), 81));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"FemaleFigure.txt"), 128));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"MaleFigure.txt"), 129));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Plus.txt"), 1));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Asterisk.txt"), 58));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Dagger.txt"), 80));
		symbolCombo.addItem(new SymbolPair(RB.getStringResource(RB_KEY,"Vertical.txt"), 34));

		stylePanel.add(symbolCombo);
		symbolCombo.addActionListener(new MarkersTabComboListener());

		colorLbl = new JLabel(RB.getStringResource(RB_KEY, "Color.txt"));
		stylePanel.add(colorLbl);
		colorEditor = new ColorEditorComponent(null);
		stylePanel.add(colorEditor);
		colorEditor.addActionListener(new MarkersTabColorListener());

		sizeLbl = new JLabel(RB.getStringResource(RB_KEY,"Size.txt"));
		stylePanel.add(sizeLbl);
		automaticCbx = new JRadioButton(RB.getStringResource(RB_KEY,"Automatic.txt"));
		stylePanel.add(automaticCbx);
		stylePanel.add(new JLabel());
		specifyCbx = new JRadioButton(RB.getStringResource(RB_KEY,"Specify.txt"));
		stylePanel.add(specifyCbx);
		// The group makes the two radio buttons exclusive; the listener looks only at specifyCbx
		// to decide.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(specifyCbx);
		bgroup.add(automaticCbx);
		automaticCbx.addActionListener(new MarkersTabRadioButtonListener());
		specifyCbx.addActionListener(new MarkersTabRadioButtonListener());

		stylePanel.add(new JLabel());
		sizeSlider = new JSlider();
		sizeSlider.setBorder(new EmptyBorder(0,10,0,0));
		// The slider never yields 0, so automatic sizing can only be chosen through the automatic
		// radio button.
		sizeSlider.setMinimum(1);
		sizeSlider.setMaximum(25);
		stylePanel.add(sizeSlider);
		sizeSlider.addChangeListener(new MarkersTabChangeListener());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1.0;
		gbc.weighty=0.0;

		gridBagLayout.setConstraints(stylePanel,gbc);
		add(stylePanel);
	}

	protected void initTopPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(0,2,5,5));
		topPanel.setBorder(new EmptyBorder(10,3,10,3));

		typeLbl = new JLabel(RB.getStringResource(RB_KEY,"Type.txt"));
		topPanel.add(typeLbl);
		markerCombo = new JComboBox();

		// The milestone entry comes first when present. With neither variable the combo stays
		// empty, and initControls then disables every control.
		if (ganttData.getDurationVariable()!=null)
		{
			markerCombo.addItem(new MarkerPair(
				RB.getStringResource(RB_KEY,"Milestone.txt"),
				ganttModel.getMilestoneMarkerStyle()));
		}

		// Only element 0 of the element marker styles is offered, under the Target label.
		MarkerStyle[] styles = ganttModel.getDataElementStyles().getMarkerStyles();

		if (ganttData.getTargetVariable()!=null)
		{
			markerCombo.addItem(new MarkerPair(
				RB.getStringResource(RB_KEY,"Target.txt"),
				styles[0]));
		}

		topPanel.add(markerCombo);
		// Picking another marker reloads every control from that marker's style.
		markerCombo.addActionListener(new MarkersTabComboListener());

		showMarkerCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ShowMarker.txt"));
		topPanel.add(showMarkerCbx);
		showMarkerCbx.addActionListener(new MarkersTabCheckBoxListener());
		topPanel.add(new JLabel());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1.0;
		gbc.weighty=0.0;

		gridBagLayout.setConstraints(topPanel,gbc);

		add(topPanel);
	}

	public void enableStyleControls(boolean enable)
	{
		colorEditor.setEnabled(enable);
		// The slider needs both enable and "specify", so an automatic size keeps it disabled even
		// while the style controls are enabled.
		sizeSlider.setEnabled(enable && specifyCbx.isSelected());
		symbolCombo.setEnabled(enable);
		symbolLbl.setEnabled(enable);
		colorLbl.setEnabled(enable);
		automaticCbx.setEnabled(enable);
		specifyCbx.setEnabled(enable);
		sizeLbl.setEnabled(enable);
	}

	class MarkersTabComboListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// One listener serves both combos and tells them apart by the event source.
			if (updateControls==false) return;
			Object src = e.getSource();
			if (src==markerCombo)
				initControls();
			else if (src==symbolCombo)
			{
				MarkerPair mstyle = (MarkerPair)markerCombo.getSelectedItem();		
				SymbolPair spair = (SymbolPair)symbolCombo.getSelectedItem();
				// Writes the chosen item's code into the style of the marker selected in the top
				// combo.
				mstyle.getStyle().setSymbol(spair.getType());
			}
		}
	}

	class MarkersTabChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e) 
		{
			if (updateControls==false) return;
			Object src = e.getSource();
			if (src==sizeSlider) updateMarkerSize();
		}
	}

	public void updateMarkerSize()
	{
		// Builds a pixel length from the slider value and sets it on the selected style.
		BaseLength size = new BaseLength(sizeSlider.getValue(), "px");
		MarkerPair mpair = (MarkerPair)markerCombo.getSelectedItem();
		mpair.getStyle().setSize(size);
	}

	class MarkersTabColorListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (updateControls==false) return;
			Object src = e.getSource();

			MarkerPair mpair = (MarkerPair)markerCombo.getSelectedItem();
			MarkerStyle style  = mpair.getStyle();

			if (src == colorEditor)
				style.setColor(colorEditor.getColor());
			
		}
	}

	class MarkersTabRadioButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (updateControls==false) return;
			Object src = e.getSource();
			// "Specify" writes the current slider value, so switching back restores the size shown
			// on the slider; "automatic" writes 0.
			if (src==specifyCbx || src==automaticCbx)
			{
				boolean enable = specifyCbx.isSelected();
				sizeSlider.setEnabled(enable);
				if (enable)
					updateMarkerSize();
				else
				{
					// A marker size of 0 selects automatic sizing
					BaseLength size = new BaseLength(0.0,"px");
					MarkerPair mpair = (MarkerPair)markerCombo.getSelectedItem();
					mpair.getStyle().setSize(size);
				}
			}
		}
	}

	class MarkersTabCheckBoxListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (updateControls==false) return;
			Object src = e.getSource();
			if (src == showMarkerCbx)
			{
				MarkerPair mpair = (MarkerPair)markerCombo.getSelectedItem();
				MarkerStyle style  = mpair.getStyle();
				// Writes visibility into the style, then enables or disables the style controls to
				// match.
				style.setVisible(showMarkerCbx.isSelected());
				enableStyleControls(showMarkerCbx.isSelected());
			}
		}
	}

	/**
	 * Holds the chart model's own MarkerStyle, so edits made through it change the chart right
	 * away; toString supplies the combo label.
	 */
	class MarkerPair
	{
		MarkerStyle style;
		String name;

		public MarkerPair(String name, MarkerStyle style)
		{
			this.style = style;
			this.name = name;
		}
		public String getName() {return name;}
		public MarkerStyle getStyle() {return style;}
		public String toString(){return name;}
	}


	/**
	 * Pairs a combo label, returned by toString, with the int symbol code stored into MarkerStyle.
	 */
	class SymbolPair
	{
		String name;
		int type;

		public SymbolPair(String name, int type)
		{
			this.type = type;
			this.name = name;
		}
		public String getName() {return name;}
		public int getType() {return type;}
		public String toString(){return name;}
	}
}
