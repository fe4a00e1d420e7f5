/*
 * Builds and runs the plot tab of a chart properties dialog: it edits a scatter chart's line,
 * interpolation, markers, point labels and needles. The constructor builds four bordered sections
 * through initialize, and initControls then loads the chart's current state into the controls.
 * Four listener inner classes write each user change straight into the chart and redraw it through
 * refreshChart. saveChart snapshots the chart into the saved* fields and restoreChart writes that
 * snapshot back, so saveChart must run before any edit. restoreChart does nothing unless a
 * listener has set chartChanged since initControls last cleared it.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.OverlayChart;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.Unit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;

public class PlotPropertiesTab extends Panel implements PropertiesTab
{
    Component

                parent;



	ResourceBundle

                appRB=null; //application resource bundle

	GraphAppletComponent

                applet;

	ScatterChart

                chart;


	/**
	 * Each checkbox is created by one of the init...Panel methods and gets its own
	 * PlotPropertiesItemListener instance, which tells the boxes apart by comparing the event
	 * source with these fields.
	 */
	Checkbox

                showLineCbx,
                showLabelsCbx,
                showMarkersCbx,
                showNeedlesCbx;


	/**
	 * interpolationChoice lists the entries of interpolations in the same order, so its selected
	 * index indexes that array directly; thicknessChoice index n means a thickness of n+1.
	 */
	Choice

                interpolationChoice,
                thicknessChoice,
                shapeChoice;


	Label

                interpolationLbl,
                lineColorLbl,
                thicknessLbl,
                markerColorLbl,
                shapeLbl,
                sizeLbl;


	Button

                fontBtn,
                detailBtn;


	/**
	 * Both editors report to a ScatterPropertiesColorListener, which checks the event source to
	 * decide whether the marker or the line colour changed.
	 */
	ColorEditorComponent

                lineColorEditor,
                markerColorEditor;

	/**
	 * Range 1 to 11 with a visible amount of 1 is set in initMarkerControls, so the highest value
	 * the user can reach is 10; the value is applied as a marker size in percent.
	 */
	Scrollbar

                sizeScroll;

	FontDialog

                fontDialog =  null;

	/**
	 * Every section panel is given gridwidth REMAINDER, so the sections stack one per row; weighty
	 * 5, 4, 1 and 1 gives the line section the most spare height.
	 */
	GridBagLayout

	            gridBagLayout = new GridBagLayout();

	String

                savedDataLabelsStat;

	/**
	 * Short menu names; their localised labels are looked up with keys built from these names with
	 * whitespace removed. Step and Regression are expanded into full chart names in the item
	 * listener.
	 */
	String[]

                interpolations ={
                                    "Join",
                                    "Step",
                                    "Spline",
                                    "Smooth",
                                    "Lagrange",
                                    "Regression"
                                };
    /**
     * Set to true by every listener that touches the chart and cleared by initControls;
     * restoreChart returns at once while it is false.
     */
    boolean

                chartChanged = false;

    /**
     * Position of "None" in getScatterShapes, recorded by initMarkersPanel; "None" is not added to
     * shapeChoice, so choice indices at or past it are shifted by one. Example: shapes {Square,
     * None, Circle} give index 1 and choice items {Square, Circle}, so choice index 1 maps to
     * shapes[2], Circle.
     */
    int

                noneMarkerIndex = -1;

    /**
     * Full interpolation name sent to the chart, such as "Step Left" or "Linear Regression"; it
     * keeps the last non-None value so that ticking Show line again restores it.
     */
    String

                interpolationString = "Join";

	/**
	 * The detail dialogs are created on the first Detail click for their interpolation and reused
	 * afterwards.
	 */
	StepDetailsDialog

                stepDetailsDialog;

	RegressionDetailsDialog

                regressionDetailsDialog;

	SplineDetailsDialog

                splineDetailsDialog;

	LagrangeDetailsDialog

                lagrangeDetailsDialog;

	SmoothDetailsDialog

	            smoothDetailsDialog;


    /**
     * The saved* fields hold the snapshot written by saveChart and applied again by restoreChart.
     */
    boolean

                savedNeedlesVisible;


    boolean

                savedPointLabelsVisible;

    Marker

                savedMarker;

    String

                savedInterpolation;

    Line

                savedLine;

    String

                savedJoinThicknessType;

    Vector

                savedSubgroupJoinSizes,
                savedInterpolationSorts;

    boolean

                savedIsParametric;

    short

                savedSmoothPercent;

    int

                savedLagrangeDegree;

    /**
     * The fields are assigned before initialize because the panel builders read appRB, chart and
     * applet.
     */
    public PlotPropertiesTab(Component newParent, ResourceBundle rb, ScatterChart newChart, GraphAppletComponent newApplet)
    {
       setLayout(gridBagLayout);
       appRB = rb;
       applet = newApplet;
       parent = newParent;
       chart  = newChart;
       initialize();
    }
    /**
     * Panels are added in this order and each ends its grid row, so the tab shows line, markers,
     * data labels and needles from top to bottom.
     */
    protected void initialize()
    {
       initLinePanel();
       initMarkersPanel();
       initDataLabelsPanel();
       initShowNeedlesPanel();
       initFillerPanel();
    }
    /**
     * Empty hook called last by initialize; a subclass can override it to append a panel.
     */
    protected void initFillerPanel()
    {
    }
	/**
	 * Needles are loaded after the line because the needle checkbox's enabled state is taken from
	 * the line checkbox state just set.
	 */
	public void initControls()
	{
	    chartChanged = false;
        initLineControls();
        initMarkerControls();
        initShowNeedlesControls();
        initDataLabelsControls();
	}

    public void initLineControls()
    {
        String  currentInterpolation = chart.GetInterpolation();

        // An interpolation of "None" means no line is drawn, so the checkbox is cleared and every
        // line control is disabled.
        if (currentInterpolation.equalsIgnoreCase("None"))
        {
	        showLineCbx.setState(false);
	        interpolationChoice.setEnabled(false);
            interpolationLbl.setEnabled(false);
            thicknessLbl.setEnabled(false);
            thicknessChoice.setEnabled(false);
            lineColorLbl.setEnabled(false);
            lineColorEditor.setEnabled(false);
            detailBtn.setEnabled(false);

        }
        else
        {
            // Kept so the item listener can restore this interpolation when Show line is ticked
            // again.
            interpolationString = currentInterpolation;
            showLineCbx.setState(true);
	        interpolationChoice.setEnabled(true);
            interpolationLbl.setEnabled(true);
            thicknessLbl.setEnabled(true);
            thicknessChoice.setEnabled(true);
            lineColorLbl.setEnabled(true);
            lineColorEditor.setEnabled(true);
            detailBtn.setEnabled(true);

	        // Chart names map back to menu names: any name starting with "Step" becomes "Step",
	        // and any ending in "Regression", such as "Linear Regression", becomes "Regression".
	        // Join has no detail dialog, so its Detail button stays disabled.
	        if (currentInterpolation.startsWith("Step"))
	        {
		        currentInterpolation = "Step";
	        }
	        else if (currentInterpolation.endsWith("Regression"))
	        {
		        currentInterpolation = "Regression";
	        }
	        else if (currentInterpolation.equalsIgnoreCase("Join"))
	        {
		        detailBtn.setEnabled(false);
	        }


             showLineCbx.setState(true);
             // Selects by localised label: the key is built the same way as in initLinePanel, with
             // the chart's name as the fallback text, so the label matches the entry added there.
             interpolationChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot."+
             			                                                   stripWhitespace(currentInterpolation) + ".txt", currentInterpolation));
            // A line with no colour is shown as black in the editor.
            Color c = chart.GetLine().GetColor();
            if (c == null)
            {
                Color color =  c;
                c = Color.black;
            }
            lineColorEditor.setColor(c);

            // Thickness n selects entry n-1, so 3 selects index 2, the "3 pt." entry; a thickness
            // of 0 or less leaves the selection unchanged.
            int thickness = (int) chart.GetLine().GetThickness().GetValue();
            if (thickness > 0)
            {
                thicknessChoice.select(thickness-1);
            }
        }

    }

    public void initMarkerControls()
    {
        // Subgrouped charts get every marker control disabled; bubble charts are matched against
        // "Sphere" instead of the marker's own shape.
        boolean isBubble = chart.IsBubble();
        boolean isSubgrouped = (chart.GetSubgroupVariable(false) != null);

        String[] markerShapes = chart.getScatterShapes();
        Marker m = (Marker)chart.GetMarker();
        // A chart with no marker is read through a default Marker, so the controls still get
        // values.
        if (m == null)
        {
            m = new Marker();
        }

        String initShape = m.GetShape();
        if (isBubble)
        {
            initShape = "Sphere";
        }

        // Markers count as shown only when the visible flag is set and the shape is not "None".
        boolean markerVisible = (m.GetVisible() && !(m.GetShape().equalsIgnoreCase("None")));
        double markerSize = m.GetSize().GetValue();

        showMarkersCbx.setState(markerVisible);
        showMarkersCbx.setEnabled(!isSubgrouped);
        shapeLbl.setEnabled(markerVisible && !isSubgrouped);
        shapeChoice.setEnabled(markerVisible && !isSubgrouped);

		if (markerVisible)
		{
			// Walks the choice entries, skipping the "None" slot as described at noneMarkerIndex,
			// and selects the first entry whose shape name matches initShape regardless of case.
			for (int i = 0; i < shapeChoice.getItemCount(); i++)
			{
				int index = i;
				if (i >= noneMarkerIndex)
				{
					index++;
				}
				if (markerShapes[index].equalsIgnoreCase(initShape))
				{
					shapeChoice.select(i);
					break;
				}
			}

		}

		// Derived from the checkbox state set above, so colour and size follow the same rule as
		// the shape controls.
		boolean enabled = showMarkersCbx.getState() && !isSubgrouped;

		markerColorLbl.setEnabled(enabled);
		markerColorEditor.setColor(chart.GetMarkerColor());
		markerColorEditor.setEnabled(enabled);
        sizeLbl.setEnabled(enabled);
        sizeScroll.setEnabled(enabled);
        // A size of 0 or less is shown as 4; the range is set afterwards, and AWT keeps the value
        // inside the new range.
        sizeScroll.setValue((int)((markerSize > 0.0)?markerSize:4.0));
        sizeScroll.setVisibleAmount(1);
        sizeScroll.setMinimum(1);
        sizeScroll.setMaximum(11);

    }

    public void initShowNeedlesControls()
    {
        // Needles can be switched on only while the line is hidden; the listener enforces the same
        // rule.
        if (showLineCbx != null)
        {
            showNeedlesCbx.setEnabled(!showLineCbx.getState());
        }
        showNeedlesCbx.setState(chart.IsNeedlesVisible());
    }
    public void initDataLabelsControls()
    {
        showLabelsCbx.setState(chart.IsLabelsVisible());
    }

	/**
	 * Restores the snapshot from saveChart and redraws, and does so only when a listener has
	 * changed the chart since initControls.
	 */
	public void restoreChart()
	{
	    if (!chartChanged)
	    {
	        return;
	    }

        chart.GetNeedle().SetVisible(savedNeedlesVisible);
        chart.SetMarker(savedMarker);
        chart.SetLine(savedLine);
        chart.SetInterpolation(savedInterpolation);
        // An OverlayChart also keeps a join setting for its menu, which must follow the
        // interpolation.
        if(chart instanceof OverlayChart){
        	((OverlayChart) chart).setMenuJoin(savedInterpolation);
        }

        chart.SetLabelsVisible(savedPointLabelsVisible);
        chart.SetSubgroupJoinSizes(savedSubgroupJoinSizes);
        chart.setInterpolationSorts(savedInterpolationSorts);
        chart.SetParametricSpline(savedIsParametric);
        chart.SetSmoothPercentage(savedSmoothPercent);
        chart.SetLagrangeDegree(savedLagrangeDegree);
        refreshChart();

	}
	/**
	 * Builds new Marker and Line objects and fills them field by field, so the snapshot is
	 * separate from the chart's own instances; the listeners modify the objects returned by
	 * GetMarker and GetLine.
	 */
	public void saveChart()
	{

        Marker currentMarker = (Marker)chart.GetMarker();

        if (currentMarker != null)
        {
            savedMarker = new Marker();
            savedMarker.SetColor(chart.GetMarkerColor());
            savedMarker.SetSymbol(currentMarker.GetSymbol());
            savedMarker.SetVisible(currentMarker.GetVisible());

            double markerSize =  currentMarker.GetSize().GetValue();
            savedMarker.GetSize().SetUnitType(currentMarker.GetSize().GetUnitType());
            // A zero marker size is stored as a fixed value in percentage units instead, replacing
            // the unit type copied above.
            if (markerSize == 0.0)
            {
                markerSize = 2.3255813953;
                savedMarker.GetSize().SetUnitType("Percentage");
            }
            savedMarker.GetSize().SetValue(markerSize);

        }

        Line currentLine = (Line)chart.GetLine();
        if (currentLine != null)
        {
            savedLine = new Line();
            savedLine.SetColor(currentLine.GetColor());
            // A missing line colour is saved as black, matching what initLineControls shows.
            if (savedLine.GetColor() == null)
            {
                savedLine.SetColor(Color.black);
            }
            savedLine.GetThickness().SetValue(currentLine.GetThickness().GetValue());
            savedLine.GetThickness().SetUnitType(currentLine.GetThickness().GetUnitType());
        }

        savedNeedlesVisible = chart.GetNeedle().GetVisible();

        savedInterpolation = chart.GetInterpolation();

        savedPointLabelsVisible = chart.IsLabelsVisible();

		// Both Vectors are stored exactly as the chart returns them.
		savedSubgroupJoinSizes = chart.GetSubgroupJoinSizes();

		savedInterpolationSorts= chart.getInterpolationSorts();

		savedIsParametric = chart.IsParametricSpline();

		savedSmoothPercent = chart.GetSmoothPercentage();

		savedLagrangeDegree = chart.GetLagrangeDegree();
	}

	/**
	 * Borderless row holding only the needles checkbox, with an empty label filling the grid's
	 * second column.
	 */
	protected void initShowNeedlesPanel()
	{
        BorderPanel bPanel = new BorderPanel();
	    bPanel.setLayout(new GridLayout(0, 2, 5, 5));
	    try
        {
            // BorderPanel setters declare PropertyVetoException; a veto leaves the default style
            // in place.
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        }
        catch (PropertyVetoException e)
        {}

	    showNeedlesCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.ShowNeedles.txt" , "Show needles"));
	    bPanel.add(showNeedlesCbx);
        showNeedlesCbx.addItemListener(new PlotPropertiesItemListener());

        bPanel.add(new Label());
        GridBagConstraints s = new GridBagConstraints();
        s.anchor = GridBagConstraints.CENTER;
        s.gridwidth = GridBagConstraints.REMAINDER;
        s.gridheight = 1;
        s.fill = GridBagConstraints.BOTH;
        s.weightx = 1.0;
        s.weighty = 1.0;
        gridBagLayout.setConstraints(bPanel,s);
        add(bPanel);

	}
	/**
	 * Builds the markers section; every shape except "None" becomes a choice entry, and the
	 * position of "None" is recorded for the index mapping.
	 */
	protected void initMarkersPanel()
	{
        BorderPanel bPanel =  new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Markers.txt" , "Markers"));
	    bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        try
        {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException e)
        {}


	    showMarkersCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.ShowMarkers.txt" , "Show markers"));
	    bPanel.add(showMarkersCbx);
	    bPanel.add(new Label());
	    showMarkersCbx.addItemListener(new PlotPropertiesItemListener());

	    shapeLbl =   new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Shape.txt" , "Shape"));
	    bPanel.add(shapeLbl);
	    shapeChoice= new Choice();
	    String[] markerShapes = chart.getScatterShapes();
	    for (int i = 0; i < markerShapes.length; i++)
        {
	      if (markerShapes[i].equals("None"))
	      {
              noneMarkerIndex = i;
	      }
	      else{
		    shapeChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot." + markerShapes[i] + ".txt" , markerShapes[i]));
	       }
	   }
	   bPanel.add(shapeChoice);

	   shapeChoice.addItemListener(new PlotPropertiesItemListener());

	   markerColorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Color.txt" , "Color:"));
	   bPanel.add(markerColorLbl);

       // Both colour editors start black and open the applet's colour edit dialog;
       // initMarkerControls sets the real colour.
       markerColorEditor = new ColorEditorComponent(Color.black, applet.GetColorEditDialog());
       bPanel.add(markerColorEditor);
       markerColorEditor.addColorListener(new ScatterPropertiesColorListener());


       sizeLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Size.txt" , "Size:"));
       bPanel.add(sizeLbl);


       // Only the page increment is set here; range and value come from initMarkerControls.
       sizeScroll = new Scrollbar(Scrollbar.HORIZONTAL);
       sizeScroll.setPageIncrement(2);
       sizeScroll.addAdjustmentListener(new PlotPropertiesAdjustmentListener());
       bPanel.add(sizeScroll);


	   GridBagConstraints s = new GridBagConstraints();
       s.anchor = GridBagConstraints.CENTER;
       s.gridwidth = GridBagConstraints.REMAINDER;
       s.gridheight = 1;
	   s.fill = GridBagConstraints.BOTH;
       s.weightx = 1.0;
       s.weighty = 4.0;
       gridBagLayout.setConstraints(bPanel,s);

	   add(bPanel);

	}
	/**
	 * Builds the line section: show checkbox, interpolation choice, Detail button, thickness
	 * choice and colour editor, laid out in two columns.
	 */
	protected void initLinePanel()
	{
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Line.txt" , "Line"));
	    bPanel.setLayout(new GridLayout(0, 2, 5, 5));
         try
        {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException e)
        {}
	    showLineCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.ShowLine.txt" , "Show line"));
	    bPanel.add(showLineCbx);
	    bPanel.add(new Label());

	    showLineCbx.addItemListener(new PlotPropertiesItemListener());

	    interpolationLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Interpolation.txt" , "Interpolation:"));
	    bPanel.add(interpolationLbl);

	    interpolationChoice= new Choice();

		for (int i = 0; i < interpolations.length; i++)
		{
	        // Key example: "Spline" gives "ChartProperties.Plot.Spline.txt", with "Spline" as the
	        // fallback label.
	        interpolationChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot."+ stripWhitespace(interpolations[i]) + ".txt"  , interpolations[i]));
	    }
	    interpolationChoice.addItemListener(new PlotPropertiesItemListener());
	    bPanel.add(interpolationChoice);


        //
        // fillerLbl takes the first grid cell so that
        // detailBtn lands in the second column
        //
        Label fillerLbl =  new Label();
	    bPanel.add(fillerLbl);

	    detailBtn = new Button(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Detail.txt" , "Detail..."));
	    bPanel.add(detailBtn);

	    detailBtn.addActionListener(new PlotPropertiesButtonListener());

	    thicknessLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Thickness.txt" , "Thickness:"));
	    bPanel.add(thicknessLbl);

	    // Six fixed entries whose index plus one is the thickness the listener applies.
	    thicknessChoice= new Choice();
	    thicknessChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.1pt.txt"  , "1 pt."));
	    thicknessChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.2pt.txt"  , "2 pt."));
		thicknessChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.3pt.txt"  , "3 pt."));
	    thicknessChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.4pt.txt"  , "4 pt."));
		thicknessChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.5pt.txt"  , "5 pt."));
	    thicknessChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.6pt.txt"  , "6 pt."));
	    thicknessChoice.addItemListener(new PlotPropertiesItemListener());
	    bPanel.add(thicknessChoice);

	    lineColorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.Plot.Color.txt" , "Color:"));

        lineColorEditor = new ColorEditorComponent(Color.black, applet.GetColorEditDialog());

	    lineColorEditor.addColorListener(new ScatterPropertiesColorListener());

	    bPanel.add(lineColorLbl);
        bPanel.add(lineColorEditor);

        GridBagConstraints s = new GridBagConstraints();
        s.anchor = GridBagConstraints.CENTER;
        s.gridwidth = GridBagConstraints.REMAINDER;
        s.gridheight = 1;
        s.fill = GridBagConstraints.BOTH;
        s.weightx = 1.0;
        s.weighty = 5.0;
        gridBagLayout.setConstraints(bPanel,s);
	    add(bPanel);


	}

	/**
	 * Data labels section; it reuses the bar chart's resource keys for its texts.
	 */
	protected void initDataLabelsPanel()
	{
        BorderPanel bPanel =  new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.DataLabels.txt", "Data labels"));
        bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        try
        {
             bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
             bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException e)
        {}
		showLabelsCbx =  new Checkbox(ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.ShowLabels.txt", "Show labels"));
		showLabelsCbx.addItemListener(new PlotPropertiesItemListener());
		bPanel.add(showLabelsCbx);
		Panel fontBtnPanel = new Panel();
		// The empty label takes the centre of the BorderLayout and the button sits at EAST, so the
		// button stays at the right edge of the cell.
		fontBtnPanel.setLayout(new BorderLayout());
		// The padding spaces widen the button.
		fontBtn=  new Button("  " + ResourceLoader.getResourceString(appRB, "ChartProperties.Bar.Font.txt", "Font...") + "  ");
		fontBtn.addActionListener(new PlotPropertiesButtonListener());
		fontBtnPanel.add(new Label());
		fontBtnPanel.add(fontBtn, BorderLayout.EAST);
		// The button starts disabled; no code in this class enables it.
		fontBtn.setEnabled(false);
		bPanel.add(fontBtnPanel);

		GridBagConstraints s = new GridBagConstraints();
        s.anchor = GridBagConstraints.CENTER;
        s.gridwidth = GridBagConstraints.REMAINDER;
        s.gridheight = 1;
        s.fill = GridBagConstraints.BOTH;
        s.weightx = 1.0;
        s.weighty = 1.0;
        gridBagLayout.setConstraints(bPanel,s);
	    add(bPanel);
    }
    /**
     * The chart properties are applied and the chart is rebuilt before the applet repaints, so the
     * repaint shows the new state.
     */
    private void refreshChart()
    {
        chart.SetProperties();
        chart.Build();
        applet.repaint();
    }
    /**
     * Drops every character with a code at or below a space, control characters included, so
     * "Linear Regression" becomes "LinearRegression"; null or empty input comes back unchanged.
     */
    protected String stripWhitespace(String instrg)
    {
        String outstrg =  null;
        StringBuffer strgbuf = null;
        int len;

        if (instrg!=null)
        {
            len = instrg.length();
            if (len > 0)
            {
                if ((strgbuf = new StringBuffer(len)) != null)
                {
                    for (int i = 0; i < len; ++i)
                    {
                        char ch = instrg.charAt(i);
                        if (ch > ' ')
                        {
                            strgbuf.append(ch);
                        }
                    }
                    outstrg = strgbuf.toString();
                    return outstrg;
                }
            }
        }
        return instrg;
    }

    /**
     * Shared by all checkboxes and choices; one branch per source field, then one redraw at the
     * end.
     */
    class PlotPropertiesItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent evt)
        {

            Object source = evt.getSource();
            // Any item event marks the chart as changed, even if the value is the same.
            chartChanged = true;

            if (source == showNeedlesCbx)
            {
                // The marker is set again after the needle change; the chart is rebuilt below in
                // any case.
                chart.SetNeedlesVisible(showNeedlesCbx.getState());
                chart.SetMarker(chart.GetMarker());
            }
            else if (source == showMarkersCbx)
            {
                int index =0;
                Marker marker = (Marker)chart.GetMarker();
                String[] markerShapes = chart.getScatterShapes();
                // Hiding markers sets the symbol to "None" as well as clearing the visible flag,
                // which matches the visibility test in initMarkerControls.
                if (!showMarkersCbx.getState())
                {
                    shapeChoice.setEnabled(false);
                    shapeLbl.setEnabled(false);
                    markerColorEditor.setEnabled(false);
                    markerColorLbl.setEnabled(false);
                    sizeLbl.setEnabled(false);
                    sizeScroll.setEnabled(false);
                    marker.SetSymbol("None");
                    marker.SetVisible(false);

                }
                else
                {

                    shapeChoice.setEnabled(true);
                    shapeLbl.setEnabled(true);
                    markerColorEditor.setEnabled(true);
                    markerColorLbl.setEnabled(true);
                    sizeLbl.setEnabled(true);
                    sizeScroll.setEnabled(true);
                    // Showing markers takes the shape from the current choice, mapped past the
                    // "None" slot.
                    index = shapeChoice.getSelectedIndex();
                    if (index >= noneMarkerIndex)
                    {
                        index++;
                    }
                    marker.SetSymbol(markerShapes[index]);
                    marker.SetVisible(true);
                }
                chart.SetMarker(marker);
            }
            else if (source == shapeChoice)
            {
                // Same index mapping as in initMarkerControls: an index at or past noneMarkerIndex
                // moves up by one.
                int index = shapeChoice.getSelectedIndex();
                if (index >= noneMarkerIndex)
                {
                    index++;
                }

                String[] markerShapes = chart.getScatterShapes();
                Marker marker = (Marker)chart.GetMarker();
                marker.SetSymbol(markerShapes[index]);
                chart.SetMarker(marker);
            }
            else if (source == showLineCbx)
            {

                boolean state = showLineCbx.getState();


               // Line and needles are kept mutually exclusive: turning the line on clears,
               // disables and hides the needles, and then restores the last interpolation.
               if (state)
                {

                    interpolationChoice.setEnabled(true);
                    interpolationLbl.setEnabled(true);
                    thicknessLbl.setEnabled(true);
                    thicknessChoice.setEnabled(true);
                    lineColorLbl.setEnabled(true);
                    lineColorEditor.setEnabled(true);
                    showNeedlesCbx.setState(false);
                    showNeedlesCbx.setEnabled(false);
                    chart.SetNeedlesVisible(false);

                    chart.SetInterpolation(interpolationString);
                    if(chart instanceof OverlayChart){
                    	((OverlayChart)chart).setMenuJoin(interpolationString);
                    }

                    if (interpolationString.equalsIgnoreCase("Join"))
                    {
                        detailBtn.setEnabled(false);
                    }
                    else
                    {
                        detailBtn.setEnabled(true);
                    }
                }
                else
                {

                    // Turning the line off sets the interpolation to "None" and makes needles
                    // available, without ticking them.
                    interpolationChoice.setEnabled(false);
                    interpolationLbl.setEnabled(false);
                    thicknessLbl.setEnabled(false);
                    thicknessChoice.setEnabled(false);
                    lineColorLbl.setEnabled(false);
                    lineColorEditor.setEnabled(false);
                    showNeedlesCbx.setEnabled(true);
                    chart.SetInterpolation("None");
                    if(chart instanceof OverlayChart){
                    	((OverlayChart)chart).setMenuJoin("None");
                    }

                    detailBtn.setEnabled(false);
                }
                chart.SetMarker(chart.GetMarker());
            }
            else if (source == showLabelsCbx)
            {

                chart.SetLabelsVisible(showLabelsCbx.getState());
            }
            else if (source == interpolationChoice)
            {

                // Menu names become chart names: Step defaults to "Step Left", Regression to
                // "Linear Regression", and the other names pass through unchanged.
                int index = interpolationChoice.getSelectedIndex();

                if (interpolations[index].equalsIgnoreCase("Join"))
                {
                    detailBtn.setEnabled(false);
                }
                else
                {
                    detailBtn.setEnabled(true);
                }
                if (interpolations[index].equalsIgnoreCase("Step"))
                {
                    interpolationString = "Step Left";
                }
                else if (interpolations[index].equalsIgnoreCase("Regression"))
                {
                    interpolationString = "Linear Regression";
                }
                else
                {
                    interpolationString = interpolations[index];
                }
                chart.SetInterpolation(interpolationString);
                if(chart instanceof OverlayChart){
                	((OverlayChart)chart).setMenuJoin(interpolationString);
                }

            }
            else if (source == thicknessChoice)
            {

                // Index 0 gives 1 pixel and index 5 gives 6 pixels; the same size is also sent as
                // a one-element list of subgroup join sizes.
                Unit thickness = (Unit)chart.GetLine().GetThickness();
                int joinSize = thicknessChoice.getSelectedIndex()+1;
                thickness.SetValue(joinSize);
                thickness.SetUnitType("Pixels");
                Vector v = new Vector();
                v.addElement(new Double(joinSize));
                chart.SetSubgroupJoinSizes(v);
            }
            refreshChart();
        }
    }

    /**
     * Applies a marker or line colour picked in either editor and redraws.
     */
    class ScatterPropertiesColorListener implements ColorListener
    {
        public void colorUpdate(ColorEvent evt)
        {
            ColorEditorComponent source = (ColorEditorComponent)evt.getSource();

            chartChanged = true;
            if (source == markerColorEditor)
            {
                Color color = markerColorEditor.getColor();


                Marker marker = (Marker)chart.GetMarker();
                marker.SetColor( color);
                chart.SetMarker(marker);
            }
            else if (source == lineColorEditor)
            {

                chart.GetLine().SetColor(lineColorEditor.getColor());
            }
            refreshChart();
        }
    }
    /**
     * The slider value becomes the marker size in percent; the unit type is set on every change,
     * replacing any other unit the marker had.
     */
    class PlotPropertiesAdjustmentListener implements AdjustmentListener
	{
    	public void adjustmentValueChanged(AdjustmentEvent evt)
    	{
    		 chartChanged = true;
             Marker m = (Marker)chart.GetMarker();
             Unit size = (Unit)m.GetSize();
             size.SetUnitType("Percentage");
             size.SetValue(sizeScroll.getValue());
             chart.SetMarker(m);
             refreshChart();
    	}
    }

    /**
     * fontBtn and detailBtn share this listener, but only Detail clicks are acted on.
     */
    class PlotPropertiesButtonListener implements ActionListener
   {
       public void actionPerformed( ActionEvent evt)
       {
           Object source = evt.getSource();
           if (source == detailBtn)
           {

               // The flag is set before any dialog opens, so restoreChart later writes back the
               // snapshot however the dialog is left.
               chartChanged = true;
               // The dialog that opens is chosen by the menu entry currently selected; each dialog
               // is built on first use with the applet's top-level parent and kept for reuse.
               int index = interpolationChoice.getSelectedIndex();

               if (interpolations[index].equalsIgnoreCase("Step"))
               {
                    if (stepDetailsDialog == null)
                    {
                        stepDetailsDialog = new StepDetailsDialog(applet.GetTopLevelParent(applet), appRB, applet);
                    }

                    stepDetailsDialog.setVisible(true);
                    // Builds the full step name from the dialog's placement choice: a placement X
                    // gives "Step X". Only interpolationString is updated here.
                    interpolationString = "Step " + StepDetailsDialog.stepPlacements[stepDetailsDialog.stepPlacementChoice.getSelectedIndex()];
               }
               else if (interpolations[index].equalsIgnoreCase("Regression"))
               {

                    if (regressionDetailsDialog == null)
                    {
                        regressionDetailsDialog = new RegressionDetailsDialog( applet.GetTopLevelParent(applet), appRB, applet);
                    }
                    regressionDetailsDialog.setVisible(true);
               }
               else
               if (interpolations[index].equalsIgnoreCase("Spline"))
               {

                    if (splineDetailsDialog == null)
                    {
                        splineDetailsDialog = new SplineDetailsDialog(applet.GetTopLevelParent(applet), appRB, applet);
                    }
                    splineDetailsDialog.setVisible(true);
               }
               else if (interpolations[index].equalsIgnoreCase("Lagrange"))
               {

                    if (lagrangeDetailsDialog == null)
                    {
                        lagrangeDetailsDialog = new LagrangeDetailsDialog( applet.GetTopLevelParent(applet), appRB, applet);
                    }
                    lagrangeDetailsDialog.setVisible(true);
               }
               else if (interpolations[index].equalsIgnoreCase("Smooth"))
               {

                    if (smoothDetailsDialog == null)
                    {
                        smoothDetailsDialog = new SmoothDetailsDialog( applet.GetTopLevelParent(applet), appRB, applet);
                    }
                    smoothDetailsDialog.setVisible(true);
               }

           }
       }
   }
}
