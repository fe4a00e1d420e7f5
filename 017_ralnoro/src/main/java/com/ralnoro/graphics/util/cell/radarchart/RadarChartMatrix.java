/*
 * Builds a grid of radar-chart cells from a RadarChartMatrixModel and a DataSource. construct
 * reads the row, column, category, response and subgroup variables. It works out one value range
 * per category and gives each an axis model that maps that range onto 0 to 20 with five labels. It
 * may add a subgroup color legend and sets up one shared RadarChartCellModel. It then creates the
 * cells through RadarCellFactory, keeps them in cellList, and gives the shared model the largest
 * width and height among the cells as its preferred size.
 */
package com.ralnoro.graphics.util.cell.radarchart;

import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DrilldownMarker;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;

/**
 * RadarChartMatrix extends Matrix.
 */
public class RadarChartMatrix extends Matrix
{
    /**
     * Set through setModel; construct throws IllegalStateException while this is null.
     */
    private transient RadarChartMatrixModel model;

    /**
     * The same marker goes to the cell model and to the legend model as their title marker.
     */
    private transient DrilldownMarker drillMarker = new DrilldownMarker();

    /**
     * Stays null until construct runs, and construct replaces it on every run; getCells returns it
     * as is.
     */
    private ArrayList cellList;

	/**
	 * Passing the same reference does nothing. Otherwise reconstruct runs before listeners get the
	 * "model" change with the old and new values.
	 */
	public void setModel(RadarChartMatrixModel model)
	{
		if (this.model != model)
		{
			RadarChartMatrixModel old = this.model;
			this.model = model;
			
			reconstruct();
			
			firePropertyChange("model", old,
				model);
		}
	}

	public RadarChartMatrixModel getModel()
	{
		return model;
	}
	
	/**
	 * Hands the radar model to the Matrix base class as its generic matrix model.
	 */
	protected MatrixModel getMatrixModel()
	{
		return getModel();
	}
	
    /**
     * Needs both a model and a data source, and throws IllegalStateException with a resource
     * message if either is missing.
     */
    protected synchronized void construct()
	{
        RadarChartMatrixModel model = getModel();
		
        if (model == null)
		{
			throw new IllegalStateException(RB.getStringResource("graphModelNotSpecified.ex.txt"));
		}
		
        DataSource source = getDataSource();
		
        if (source == null)
		{
			throw new IllegalStateException(RB.getStringResource("dataSourceNotSpecified.ex.txt"));
		} 
        boolean categoryAbsent = (source.getVariable(model.getCategoryRole()) == null);
        boolean responseAbsent = (source.getVariable(model.getResponseRole()) == null);
        boolean uniformAxes = this.model.getRadarChartModel().isUniformAxes();
        int xyType = this.model.getRadarChartModel().getRadarType();
		
        // With no response variable, a FreqVariableDefinition is set on the response role before
        // the response variables are fetched below.
        if (responseAbsent)
		{
            source.setVariableDefinition(model.getResponseRole(), new FreqVariableDefinition());
		}
	
        // The row and column axis models come from the chart model before any cells are built.
        model.setRowModel(model.getRadarChartModel().getRowAxisModel());
        model.setColumnModel(model.getRadarChartModel().getColumnAxisModel());

		Boolean aaGraphics = model.getRadarChartModel().isAntialiasedGraphics() ? 
                                Boolean.TRUE : Boolean.FALSE;
		Boolean aaText = model.getRadarChartModel().isAntialiasedText() ?
                                Boolean.TRUE : Boolean.FALSE;
		
        // Only the first variable of the row, column, category and subgroup roles is used. A
        // missing role counts as zero values, so with no category the arrays below are empty and
        // no axes are built.
        final Variable row = source.getVariable(model.getRowRole(), 0);
        final Variable column = source.getVariable(model.getColumnRole(), 0);
        final Variable category = source.getVariable(model.getCategoryRole(), 0);
        final Variable response[] = source.getVariable(model.getResponseRole());
        final Variable subgroup = source.getVariable(model.getSubgroupRole(), 0);
		
        final int rowcount = (row != null) ? row.getUniqueValueCount() : 0;
        final int columncount = (column != null) ? column.getUniqueValueCount() : 0;
        final int categorycount = (category != null) ? 
                                    category.getUniqueValueCount() : 0;
        final int subgroupCount = (subgroup != null) ? 
                                    subgroup.getUniqueValueCount() : 0;
		
		AxisCellModel[] axisCellModel = new AxisCellModel[categorycount];
		ContinuousRangeToNumericMapper[] mapper = 
                new ContinuousRangeToNumericMapper[categorycount];
		
		// Both bounds start at 0, so every range includes 0. Responses 3 to 8 give 0 to 8, and -5
		// to 4 stays -5 to 4.
		double inputmin = 0d;
		double inputmax = 0d;

		double[] inputMin = new double[categorycount];
		double[] inputMax = new double[categorycount];
        // For each category index i, this scans every row of the first response variable and
        // widens range i with rows whose category label equals unique value i. The category must
        // be a StringVariable or the cast fails. Missing labels become the default missing-value
        // label, so missing rows form their own group.
        if (!uniformAxes)
		{
			// each category axis gets the range of the first response values in that category
			for (int i = 0; i < categorycount; i++)
			{
				inputMin[i] = inputmin;
				inputMax[i] = inputmax;
				String dependent;
				try
				{
                    dependent = ((StringVariable) category).uniqueValue.getValue(i);
				}
				catch (MissingValueException ex)
				{
					dependent = ValueMap.getDefaultMissingValueLabel(ex.getMissingValue());
				}
				for (int i1 = 0; i1 < response[0].getValueCount(); i1++)
				{
					// A MissingValueException from the response value skips that row. The inner
					// catch only handles a missing category label.
					try
					{
						String dependent1;
						try
						{
                            dependent1 = ((StringVariable) category).value.getValue(i1);
						}
						catch (MissingValueException ex)
						{
							dependent1 = ValueMap.getDefaultMissingValueLabel(ex.getMissingValue());
						}
						if (dependent1.equals(dependent))
						{
                            inputMin[i] = Math.min(inputMin[i], ((NumericVariable) response[0]).value.getValue(i1));
                            inputMax[i] = Math.max(inputMax[i], ((NumericVariable) response[0]).value.getValue(i1));
						}
					}
					catch (MissingValueException ex)
					{
						
					}
				}
			}
		}
		else
		{
			// All categories share one range, built from getMin and getMax across every response
			// variable. A with 2 to 10 and B with -1 to 6 give -1 to 10.
			if (response != null)
			{
				for (int i = 0; i < response.length; i++)
				{
					inputmin = Math.min(inputmin, ((NumericVariable) response[i]).getMin());
                    inputmax = Math.max(inputmax, ((NumericVariable) response[i]).getMax());
				}
			}
			for (int i = 0; i < categorycount; i++)
			{
				inputMax[i] = inputmax;
				inputMin[i] = inputmin;
			}
		}
		// Collects the category labels in the same order as the axis models, with missing ones
		// replaced by the default label. The cell model receives these as its categories.
		StringVector dependentValues = new StringVector();
		for (int i = 0; i < categorycount; i++)
		{
			try
			{
                dependentValues.addValue(((StringVariable) category).uniqueValue.getValue(i));
			}
			catch (MissingValueException ex)
			{
				dependentValues.addValue(ValueMap.getDefaultMissingValueLabel(ex.getMissingValue()));
			}
			// Each mapper takes its category's input range and has output 0 to 20 with 5 labels.
			mapper[i] = new ContinuousRangeToNumericMapper();
			mapper[i].setInputMin(inputMin[i]);
			mapper[i].setInputMax(inputMax[i]);
			mapper[i].setOutputMin(0d);
			mapper[i].setOutputMax(20d);
			mapper[i].setLabelCount(5);

			axisCellModel[i] = new AxisCellModel();
			axisCellModel[i].setLocale(source.getLocale());
			axisCellModel[i].setAntialiasedText(aaText);
			axisCellModel[i].setAntialiasedGraphics(aaGraphics);
			axisCellModel[i].setMapper(mapper[i]);
			axisCellModel[i].setValueCount(new Integer(5));
			// Origin 0 and length 20 match the mapper's output range.
			axisCellModel[i].setOrigin(new Double(0d));
			axisCellModel[i].setLength(new Double(20d));
			axisCellModel[i].setValueCount(new Integer(5));
			
			  axisCellModel[i].setAxisModel(this.model.getRadarChartModel().getAxisModel());
			// A local channel with a unit viewport and an orthographic projection, built only so
			// computeParameters can run here.
			Channel channel = new Channel(this, 2);
			channel.glViewport(0, 0, 1, 1);
			channel.glOrtho(0d, 1d, 0d, 1d, -1000d, 1000d);
			axisCellModel[i].computeParameters(channel);
		}
	
		// Returns null when the legend is skipped, and then the cell model keeps its own color
		// mapper.
		ColorMapper mapper1 = _addLegend(source, model, model.getRadarChartModel ());
	
		// This one cell model is given to the factory for every cell, so the settings below apply
		// to all cells.
		RadarChartCellModel cellModel = new RadarChartCellModel();
		cellModel.setCategoryRole(model.getCategoryRole());
		cellModel.setSubgroupRole(model.getSubgroupRole());
		cellModel.setResponseRole(model.getResponseRole());
		cellModel.setRadarChartModel(model.getRadarChartModel());
		cellModel.setTitleMarker(drillMarker);
		cellModel.setAntialiasedGraphics(aaGraphics);
		cellModel.setAntialiasedText(aaText);
		cellModel.setDependentAxisCellModel(axisCellModel);
		cellModel.setWallColor(Matrix.WALL_COLOR);
		cellModel.setStartAngle(new Double(this.model.getRadarChartModel().getStartAngle())); 
		cellModel.setFilledRadar(new Boolean(this.model.getRadarChartModel().isFilledRadar()));
		cellModel.setCategories(dependentValues);

        DataElementStyles dataElementStyles = model.getRadarChartModel().getDataElementStyles();
        // When fill styles exist, their solid fill colors become the color scheme, in the same
        // order.
        if ((dataElementStyles != null) && 
            (dataElementStyles.getFillStyles() != null) && 
            (dataElementStyles.getFillStyles().length > 0))
		{
            FillStyle colorScheme[] = dataElementStyles.getFillStyles();
			Color scheme[] = new Color[colorScheme.length];
			for (int i = 0; i < colorScheme.length; i++)
			{
				scheme[i] = colorScheme[i].getSolidFillColor();
			}
			cellModel.setColorScheme(scheme);
		}

		if (mapper1 != null)
		{
			cellModel.setColorMapper(mapper1);
		}
	
        // AUTOMATIC shows cell outlines only when a row or column variable exists; otherwise
        // visibility follows TRUE.
        int frameLineVisibility = (cellModel.getRadarChartModel().getFrameLineStyle().getVisibilityPolicy());
		if (frameLineVisibility == GraphConstants.AUTOMATIC)
		{
            setMatrixCellOutlineVisible(source.getVariable(model.getRowRole()) != null || source.getVariable(model.getColumnRole()) != null);
		}
		else
		{
            setMatrixCellOutlineVisible(frameLineVisibility == GraphConstants.TRUE);
		}
        setMatrixCellOutlineLineStyle(cellModel.getRadarChartModel().getFrameLineStyle());
	
        // Every cell is built from the single source. cellList gets a copy of the returned list.
        final List newCells = addMatrixCellComponents(new RadarCellFactory(), cellModel, new DataSource[]{source});
        cellList = new ArrayList(newCells);
        ListIterator li = newCells.listIterator();
		
        // Takes the largest width and height over all cells, cut to int. Cells of 200x150 and
        // 180x170 give 200x170. The result is set on the shared model after the cells exist.
        Dimension pSize = new Dimension(0, 0);
        int w = 0;
        int h = 0;
		while (li.hasNext())
		{
            RadarChartCell nextCell = (RadarChartCell) li.next();
			Dimension cellPreferredCellSize = nextCell.getIndividualPreferredSize();
            if (cellPreferredCellSize.getWidth() > w)
			{
                w = (int) cellPreferredCellSize.getWidth();
			}
            if (cellPreferredCellSize.getHeight() > h)
			{
                h = (int) cellPreferredCellSize.getHeight();
			}
		}
		pSize.setSize(w, h);
		cellModel.setPreferredSize(pSize);
	}

    /**
     * Returns null when the source is null or there are no fill styles. It also returns null when
     * there is no subgroup variable, because no mapper or legend is created then. Otherwise it
     * maps subgroup values to colors and adds a LegendCell.
     */
    private ColorMapper _addLegend(DataSource source, RadarChartMatrixModel model, RadarChartModel radarModel)
	{			
        DataElementStyles dataElementStyles = radarModel.getDataElementStyles();

        boolean insertRow = ((source != null) && (dataElementStyles != null) && 
                             (dataElementStyles.getFillStyles() != null) && 
                             (dataElementStyles.getFillStyles().length >= 1));

		if (!insertRow)
		{
			return null;
		}
	
		ColorMapper mapper = null;
        Variable subgrp = source.getVariable(model.getSubgroupRole(), 0);

		if (subgrp != null)
		{
            // A hidden outline style is swapped for a new LineStyle with color zero and alpha,
            // which is fully transparent.
            LineStyle outlineStyle = dataElementStyles.getOutlineLineStyle();
			if (outlineStyle.getVisibilityPolicy() == GraphConstants.FALSE)
			{
				outlineStyle = new LineStyle();
				outlineStyle.setColor(new Color(0,true));
			}
		
            mapper = GTKUtil.newStringToColorMapper(subgrp, dataElementStyles.getFillStyles(), dataElementStyles.getDiscreteFillColors(), null);
		
		
			// The mapper is initialized before the legend and the caller get it.
			mapper.init(new AInitAction());
			LegendCellModel lmodel = new LegendCellModel();
			lmodel.setAntialiasedText(new Boolean(radarModel.isAntialiasedText()));
			lmodel.setAntialiasedGraphics(new Boolean(radarModel.isAntialiasedGraphics()));
		
			lmodel.setMapper(mapper);
			lmodel.setLegendModel(radarModel.getColorLegendModel());
			lmodel.setMarkerOutlineLineStyle(outlineStyle);
			lmodel.setTitleMarker(drillMarker);
			lmodel.setDefaultLabel(subgrp.getLabel());
		
            // PLACEMENT_AUTOMATIC becomes 5. Placement 7 or 3 sets orientation 1, and any other
            // placement sets 0.
            int p = radarModel.getColorLegendModel ().getPlacement();
			if (p == GraphConstants.PLACEMENT_AUTOMATIC)
			{
			    p = 5;
			}
			lmodel.setOrientation(new Integer( ((p == 7) || 
                                               (p == 3)) ? 
                                               1 : 0));

			lmodel.setPlacement(new Integer(p));
			// addLegend gets the legend model's own placement, not the value substituted above.
			addLegend(new LegendCell(lmodel), radarModel.getColorLegendModel().getPlacement());
		}
	
		return mapper;
	}

	/**
	 * Only a RadarChartCell yields a data source; any other object gives null.
	 */
	protected DataSource getPickInfoDataSourceGivenCell(Object cell)
	{
		if (cell instanceof RadarChartCell)
		{
			return ((RadarChartCell) cell).getDataSource();
		}
		
		return null;
	}

	protected List getCells()
	{
		return cellList;
	}

	/**
	 * Returns null when no source is given. Otherwise it casts the model to RadarChartCellModel
	 * and uses only the first source.
	 */
	private static class RadarCellFactory implements CellFactoryInterface
	{
		public JComponent newCellComponent(SimpleModelInterface cellModel, DataSource[] sources)
		{
			return (sources != null && sources.length > 0)
				? new RadarChartCell((RadarChartCellModel) cellModel, sources[0]) : null;
		}
	}
}
