package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.TimeNowModel;
import com.ralnoro.graphics.util.componentsui.CalendarComboBox;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Edits the time-now reference line of a GanttChartModel. Listeners write each change into the
 * model as soon as it is made. saveChart and restoreChart keep a copy for cancelling.
 */
public class TimenowTab extends JPanel 
{
	public static final String RB_KEY = "TimenowTab.";

	// Controls
	JCheckBox showTimenowCbx;
	JRadioButton useDataBtn;
	JRadioButton specifyBtn;
	JLabel widthLbl;
	JLabel typeLbl;
	JLabel colorLbl;
	JComboBox widthCombo;
	JComboBox typeCombo;
	CalendarComboBox calCombo;
	ColorEditorComponent colorEditor;

	// The gantt chart model being edited
	GanttChartModel ganttModel;
	// The timeNowModel for cancel functionality;
	TimeNowModel timenowSaved;

	// Required for avoiding overwriting the gantt chart model
	// with bogus data
	boolean updateControls = false;

	/**
	 * updateControls stays false through initialize and the first initControls. This keeps
	 * listeners fired while the controls are filled from writing to the model.
	 */
	public TimenowTab( GanttChartModel ganttModel )
	{
		// create the initial controls
		super();

		this.ganttModel = ganttModel;

		this.initialize();

		// initialize the controls
		this.initControls();

		// allow updates
		this.updateControls = true;
	}

	// Saves the chart while the dialog is open
	public void saveChart( )
	{
		// If the model has no time-now model, the snapshot is null, so restoreChart later clears
		// it.
		this.timenowSaved = new TimeNowModel();

		TimeNowModel tnm = this.ganttModel.getTimeNowModel();
		if ( tnm != null )
		{
			this.timenowSaved.apply(tnm);
		}
		else
		{
			this.timenowSaved = null;
		}
	}

	// Restores the chart to original settings
	public void restoreChart( )
	{
		// A null snapshot removes the time-now model from the chart.
		this.ganttModel.setTimeNowModel(this.timenowSaved);
	}

	// Initialize the controls (based on what is in the ganttModel
	protected void initControls( )
	{
		// make sure we don't accidentally try to set this chart's properties to the default
		// values in the tab
		boolean controlsEnabled = this.updateControls;
		// Listeners are muted while controls are set here, then the previous flag is restored.
		// Each call also takes a new snapshot through saveChart, so Cancel returns to the state at
		// the last show.
		this.updateControls = false;
		
		// Get the timenow model
		TimeNowModel tmod = this.ganttModel.getTimeNowModel();

		// Get the ref line model (if there is one)
		ReferenceLineModel rmod = null;

		if ( tmod != null ) 
			rmod = tmod.getReferenceLineModel();

		boolean rmodPresent = (rmod != null);
		
		// the checkbox for show timenow will enable/disable reference
		// line specific controls
		this.showTimenowCbx.setSelected(rmodPresent);

		if ( rmodPresent && rmod != null)
		{

			// Get other form elements based on the ref line
			this.colorEditor.setColor( rmod.getLineStyle().getColor() );
		
			// Index is pixels minus one, so 3 px selects index 2. A width of 0 or less, or one
			// above the item count, selects the first entry.
			int pxWidth = (int)rmod.getLineStyle().getThickness().getMagnitude("px");

			// 0 based index
			if ( pxWidth <= this.widthCombo.getItemCount() && pxWidth > 0)
				this.widthCombo.setSelectedIndex( pxWidth - 1 );
			else
				this.widthCombo.setSelectedIndex( 0 );

			// Matching simply due to constants set in LineStylePair
			int sasGraphLineStyle = rmod.getLineStyle().getSASGraphLineStyle();

			// default to first. Overwrite if we find something
			this.typeCombo.setSelectedIndex( 0 );

			// Pick the entry whose style id equals the line's style. An id not in the list leaves
			// the first entry selected.
			for ( int i = 0; i < this.typeCombo.getItemCount(); i++ )
			{
				if ( sasGraphLineStyle == ((LineStylePair)this.typeCombo.getItemAt(i)).getStyleId() )
				{
					this.typeCombo.setSelectedIndex( i );
					break;
				}
			}


		}
		else
		{
			// set to default values
			this.colorEditor.setColor( Color.red );
			this.widthCombo.setSelectedIndex( 0 );
			this.typeCombo.setSelectedIndex( 0 );
		}


		// set the date radio buttons (NaN position means use data)
		boolean useData = true;

		// A NaN position means the date comes from the data. Without a reference line, Use Data is
		// the default.
		if ( rmod != null )
			useData = Double.isNaN( rmod.getPosition() );

		this.specifyBtn.setSelected(!useData);
		this.useDataBtn.setSelected( useData );

		// enable/disable controls based on whether or not the timenow
		// checkbox is selected.
		this.enableTimenowControls( rmodPresent );


		// Save the chart by default
		this.saveChart( );

		// make sure to restore this setting
		this.updateControls = controlsEnabled;
	}

	protected void initialize() 
	{
		this.setLayout( new BorderLayout(5,5) );
		this.setBorder( new EmptyBorder(5,5,5,5) );

		// initialize the top panel
		this.initTopPanel();

		// initialize the panel for line properties
		this.initStylePanel();

	}


	protected void initStylePanel( )
	{
		JPanel pnl = new JPanel();
		pnl.setBorder(new CompoundBorder(
					new TitledBorder( new EtchedBorder(), RB.getStringResource(RB_KEY, "Style.txt") ),
					new EmptyBorder(5,5,5,5)
		));

		GridBagLayout lay = new GridBagLayout();
		GridBagConstraints cons = null; 

		pnl.setLayout(lay);

		// width fields
		this.widthLbl = new JLabel( RB.getStringResource(RB_KEY, "Width.txt") );

		cons = new GridBagConstraints();

		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = 1;
		cons.insets = new Insets(5,0,0,0);
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 1;
		cons.weighty = 0;

		lay.setConstraints( this.widthLbl, cons );

		pnl.add( this.widthLbl );

		this.widthCombo = new JComboBox();

		// Six entries, where entry i means i+1 px. This matches the thickness the listeners derive
		// from the selected index.
		for ( int i = 0; i < 6; i++ )
		{
			this.widthCombo.addItem( RB.getStringResource(RB_KEY, "Point"+(i+1)+".txt") );
		}

		this.widthCombo.addActionListener( new TimenowTabComboBoxListener() );

		cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.insets = new Insets(5,0,0,0);
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 1;
		cons.weighty = 0;

		lay.setConstraints(this.widthCombo, cons);

		pnl.add( this.widthCombo );

		// type
		this.typeLbl = new JLabel(RB.getStringResource(RB_KEY, "Type.txt"));

		cons = new GridBagConstraints();

		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.insets = new Insets(5,0,0,0);
		cons.fill = GridBagConstraints.HORIZONTAL; 
		cons.weightx = 1;
		cons.weighty = 0;

		lay.setConstraints( this.typeLbl, cons );

		pnl.add( this.typeLbl );

		this.typeCombo = new JComboBox();

		// These ids are compared with the line style's SASGraph style in initControls and written
		// back by the listeners. Each one must stay distinct for the lookup to work.
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "Solid.txt"), StrokeLineStyle.SASGRAPH_LINE01));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "Dash.txt"), StrokeLineStyle.SASGRAPH_LINE02));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "DotDash.txt"), StrokeLineStyle.SASGRAPH_LINE08));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "DoubleDotDash.txt"), StrokeLineStyle.SASGRAPH_LINE14));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "WideDash.txt"), StrokeLineStyle.SASGRAPH_LINE22));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "WideDotDash.txt"), StrokeLineStyle.SASGRAPH_LINE25));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "ThinDot.txt"), StrokeLineStyle.SASGRAPH_LINE33));
		this.typeCombo.addItem(new LineStylePair(RB.getStringResource(RB_KEY, "ThinDotDash.txt"), StrokeLineStyle.SASGRAPH_LINE41));

		cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.HORIZONTAL; 
		cons.insets = new Insets(5,0,0,0);
		cons.weightx = 1;
		cons.weighty = 0;

		lay.setConstraints( this.typeCombo, cons );

		pnl.add( this.typeCombo );

		this.typeCombo.addActionListener( new TimenowTabComboBoxListener() );


		// add color objects
		// label first.
		this.colorLbl = new JLabel(RB.getStringResource(RB_KEY, "Color.txt"));

		cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.HORIZONTAL; 
		cons.weightx = 1;
		cons.weighty = 0;
		cons.insets = new Insets(5,0,0,0);

		lay.setConstraints(this.colorLbl, cons);

		pnl.add(this.colorLbl);

		// color picker
		this.colorEditor = new ColorEditorComponent( null );

		cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.HORIZONTAL; 
		cons.weightx = 1;
		cons.weighty = 0;
		cons.insets = new Insets(5,0,0,0);

		lay.setConstraints(this.colorEditor, cons);

		pnl.add(this.colorEditor);

		// add an action listener
		this.colorEditor.addActionListener( new TimenowTabColorListener( ) );

		this.add( pnl );
	}

	protected void initTopPanel()
	{
		JPanel top = new JPanel();
		top.setBorder( new EmptyBorder(5,5,5,5) );
		top.setLayout( new BorderLayout(5,5) );

		this.showTimenowCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowTimenow.txt"));
		top.add( this.showTimenowCbx, "North" );

		// add action listeners
		this.showTimenowCbx.addActionListener( new TimenowTabCheckBoxListener() );

		// Zero rows with one column stacks the date options vertically.
		JPanel datePnl = new JPanel( new GridLayout(0,1,5,5) );
		datePnl.setBorder( new EmptyBorder(0,15,0,10) );

		// The group keeps Use Data and Specify mutually exclusive.
		ButtonGroup timenowDateBtns = new ButtonGroup();

		// create date radio buttons and add to button group
		this.useDataBtn = new JRadioButton(RB.getStringResource(RB_KEY, "UseData.txt"));
		JPanel specifyPnl = new JPanel(new BorderLayout(5,5));

		this.specifyBtn = new JRadioButton(RB.getStringResource(RB_KEY, "Specify.txt"));
		specifyPnl.add(this.specifyBtn, BorderLayout.WEST);
		this.calCombo = new CalendarComboBox();
		specifyPnl.add(this.calCombo);
		this.calCombo.addActionListener( new TimenowTabComboBoxListener() );


		timenowDateBtns.add( this.useDataBtn );
		timenowDateBtns.add( this.specifyBtn );

		datePnl.add(this.useDataBtn);
		datePnl.add(specifyPnl);

		this.useDataBtn.addActionListener(new TimenowTabCheckBoxListener());
		this.specifyBtn.addActionListener(new TimenowTabCheckBoxListener());

		top.add( datePnl );

		this.add( top, BorderLayout.NORTH );
	}

	/**
	 * Handles the show checkbox and both date radio buttons.
	 */
	class TimenowTabCheckBoxListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			if ( !updateControls )
				return;

			Object source = e.getSource();

			if ( source == showTimenowCbx )
			{
				if ( ganttModel == null ) return;

				boolean useTimenow = showTimenowCbx.isSelected();

				if ( useTimenow )
				{
					// create a new reference line model and set to current settings in this tab
					ReferenceLineModel ref = new ReferenceLineModel();
					StrokeLineStyle lineStyle = new StrokeLineStyle();

					lineStyle.setColor( colorEditor.getColor() );
					// Index 0 gives 1 px.
					lineStyle.setThickness( new BaseLength(widthCombo.getSelectedIndex()+1, "px") );
					lineStyle.setSASGraphLineStyle(  ((LineStylePair)typeCombo.getSelectedItem()).getStyleId() );

					ref.setLineStyle( lineStyle );
					ref.setInFront( true );

					TimeNowModel timenow = new TimeNowModel();
					timenow.setReferenceLineModel( ref );

					ganttModel.setTimeNowModel( timenow );

					if ( useDataBtn.isSelected() )
					{
						// need to set the reference line position to NaN
						ganttModel.getTimeNowModel().getReferenceLineModel().setPosition( Double.NaN );
						// Uses the same time context as updateTimenowDate.
						ganttModel.getTimeNowModel().setTimeContext(GraphConstants.TIME_CONTEXT_JAVA);
					}
					else
					{
						// set the time context and the reference line position from the calendar
						updateTimenowDate( );
					}
				}
				else
				{
					// Unchecking keeps the TimeNowModel but drops its reference line. initControls
					// then shows the box unchecked.
					ganttModel.getTimeNowModel().setReferenceLineModel(null);
				}

				enableTimenowControls( useTimenow );
			}
			else if ( source == specifyBtn || source == useDataBtn )
			{
				// This branch needs an existing reference line. The radio buttons are disabled
				// whenever the show box is unchecked.
				boolean useDateVal = useDataBtn.isSelected();

				// enable or disable calendar combo accordingly
				calCombo.setEnabled(!useDateVal);
				
				if ( useDateVal )
				{
					// need to set the reference line position to NaN
					ganttModel.getTimeNowModel().getReferenceLineModel().setPosition( Double.NaN );
					ganttModel.getTimeNowModel().setTimeContext(GraphConstants.TIME_CONTEXT_JAVA);
				}
				else
				{
					updateTimenowDate( );
				}
			}
		}
	}

	class TimenowTabComboBoxListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			// leave if we are not supposed to do this.
			if ( ! updateControls )
				return;

			Object source = e.getSource();

			// Like the other edit listeners, this assumes a reference line exists. It can only
			// fire while the controls are enabled.
			if ( source == widthCombo )
			{
				ganttModel.getTimeNowModel().getReferenceLineModel().getLineStyle().setThickness( new BaseLength(widthCombo.getSelectedIndex()+1, "px") );
			}
			else if ( source == typeCombo )
			{
				int type = ((LineStylePair)typeCombo.getSelectedItem()).getStyleId();

				ganttModel.getTimeNowModel().getReferenceLineModel().getLineStyle().setSASGraphLineStyle( type );
			}
			else if ( source == calCombo )
			{
				updateTimenowDate();
			}
		}
	}

	class TimenowTabColorListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			if ( !updateControls )
				return;

			if ( e.getSource() == colorEditor )
			{
				ganttModel.getTimeNowModel().getReferenceLineModel().getLineStyle().setColor( colorEditor.getColor() );
			}
		}
	}

	protected void enableTimenowControls( boolean enable )
	{
		this.colorEditor.setEnabled(enable);
		this.colorLbl.setEnabled(enable);
		this.specifyBtn.setEnabled(enable);
		this.typeCombo.setEnabled(enable);
		this.typeLbl.setEnabled(enable);
		this.useDataBtn.setEnabled(enable);
		this.widthCombo.setEnabled(enable);
		this.widthLbl.setEnabled(enable);

		// The calendar is usable only while the line is shown and Specify is selected.
		this.calCombo.setEnabled( enable && this.specifyBtn.isSelected() );
	}

	/**
	 * Pairs a display name with a style id. toString supplies the text shown in the combo box.
	 */
	class LineStylePair
	{
		int styleId;
		String styleName;

		public LineStylePair( String styleName, int styleId )
		{
			this.styleId = styleId;
			this.styleName = styleName;
		}

		public String getStyleName( ) { return this.styleName; }
		public int getStyleId( ) { return this.styleId; }
		public String toString( ) { return this.styleName; }
	}

	/**
	 * Requires a time-now model with a reference line. The position becomes the date's
	 * milliseconds since the epoch.
	 */
	public void updateTimenowDate( )
	{
		Date date = this.calCombo.getDate();

		TimeNowModel tmod = this.ganttModel.getTimeNowModel();

		// set the time context, then the reference line position
		tmod.setTimeContext(GraphConstants.TIME_CONTEXT_JAVA);

		tmod.getReferenceLineModel().setPosition(date.getTime());
	}
}
