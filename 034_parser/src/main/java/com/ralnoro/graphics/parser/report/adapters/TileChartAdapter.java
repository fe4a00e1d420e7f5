package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.ColorPosition;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyle;
import com.ralnoro.graphics.parser.report.models.graph.Categorization;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamp;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.Tile;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * Default converter from existing graph components to Report Object Model.
 *
 * Adapter which converts a TileChart model into object model classes which may
 * be efficiently persisted.
 *
 */
public class TileChartAdapter extends RelationalGraphAdapter
{
	/**
	 * Static adaptation method for creating a TileChart from a graph, using a table model
	 * created from the graph's data.
	 * @param rGraph A report graph describing the TileChart.
	 * @return The adapted TileChart
	 */	 
    public static TileChart adapt(Graph rGraph)
    {
    	// The table model is built from the graph's own data, and no locale is applied.
    	TableModel model = createTableModelAdapter(rGraph);
        return adapt(rGraph, model, null);
    }
    

	public static TileChart adapt(Graph rGraph, HashMap dataModelMap)
	{
		return adapt(rGraph, dataModelMap, null);
	}	

	/**
	 * Only the dataName of the first ChartData is matched, so the graph needs at least one
	 * ChartData. Map keys are cast to String. Returns null when dataName is null or when no key
	 * equals it.
	 */
	public static TileChart adapt(Graph rGraph, HashMap dataModelMap, Locale locale)
	{
		//get the name of the rGraphs ChartData.dataName
		String chartDataName = ((ChartData)rGraph.getChartDataList().getChartDataElementList().get(0)).getDataName();
		
		//if available search through hash map trying for a match, if one is found use it
		if (chartDataName != null)
		{
			Iterator iter = dataModelMap.keySet().iterator();
			while (iter.hasNext())
			{
				String name = (String) iter.next();
				if (chartDataName.equals(name))
					return adapt(rGraph, (TableModel)dataModelMap.get(name), locale);
			}
		}
		
		//if nothing found in the above block, return null
		return null;
	}
    
    /**
     * Static adaptation method for creating a TileChart from a javax.swing.table.TableModel,
     * an implementation using the BusinessQueryTableModel should be passed to this method
     * for the creation and setup of a TileChart data source.
     */
    private static TileChart adapt(Graph rGraph, TableModel dataModel, Locale locale)
    {
        // The locale is set before any properties are adapted, and only when one is given.
        TileChart tileChart = new TileChart();
        if( locale != null )
        {
            tileChart.setLocale(locale);
        }
        
        //set the size of this TileChart component from rGraph.
		setComponentSize(rGraph, tileChart);        
		 
        //adapt the TileChart properties
        adapt(tileChart, rGraph);        
        
         // Setup the data model
        TileChartTableDataModel tileChartDataModel = new TileChartTableDataModel(dataModel);
        // The data model is filled from the roles before it is attached. setDataModel can also
        // switch on the discrete flags of the graph model before setTileChartModel runs.
        setDataModel(tileChartDataModel, tileChart.getGraphModel(), rGraph);
        tileChart.setDataModel(tileChartDataModel);
 
        //Adapt TileChart Model
        setTileChartModel(tileChart, tileChart.getGraphModel(), rGraph);

        //set Root path of this TileChart from report end being adapted
        setRootPath(rGraph, tileChart);


        
        return tileChart;
    }
    
    /**
     * Public static method to set up TileChartModels with a Graph object model
     * @param tileChartModel The TileChartModel to be modified with the Graph's properties
     * @param rGraph The Graph containing the source properties
     */
    public static void setTileChartModel(TileChartModel tileChartModel, Graph rGraph)
    {
    	// The public overload passes null for the chart.
    	setTileChartModel(null, tileChartModel, rGraph);
    }
    
    
    /**
     * Sets up TileChartModels with a Graph Object Model
	 * @param tileChart The TileChart being adapted, or null.
     * @param tileChartModel The TileChartModel to be modified with the Graph's properties
     * @param rGraph The Graph containing the source properties
     */
    private static void setTileChartModel(TileChart tileChart, TileChartModel tileChartModel, Graph rGraph)
    {    	
    	// dpiScale stays 0.0 when the extension is absent or null. A non-numeric value makes the
    	// Double constructor throw NumberFormatException.
    	double dpiScale = 0.0;
		if( rGraph.getAttributeExtensions().containsKey("style:dpiScale") && rGraph.getAttributeExtensions().getProperty("style:dpiScale") != null)
			dpiScale = new Double(rGraph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
    	
		//set the antialias on the graph model	
		if (rGraph.getAttributeExtensions().containsKey("style:antiAlias") && rGraph.getAttributeExtensions().getProperty("style:antiAlias") != null)
		{
			// Only an explicit "false", in any case, turns antialiased text off. Any other value
			// leaves the model's setting unchanged.
			String aanswer = rGraph.getAttributeExtensions().getProperty("style:antiAlias");
			if (aanswer.equalsIgnoreCase("false"))
				tileChartModel.setAntialiasedText(false);
		}
		
        // a collection of common adaptations.
        applyCommonGraphProperties(tileChartModel, rGraph);

        //A tileChartModel object will be set with only one tile object housed
        //within the charts collection of the chart area.  
        ChartArea chArea = rGraph.getChartAreaList().getChartArea();
        
        // Chart: Tiles
		List charts = chArea.getChartList().getCharts();
		// Only the first chart is used, and only if it is a Tile. Any further charts are ignored.
		if( !charts.isEmpty() )
		{
			ViewElement tmp = (ViewElement)charts.get(0);
			if( tmp instanceof Tile )
	        {
				Tile tile = (Tile)tmp;
				setTileChartModel(tileChartModel, tile, dpiScale);
	        }			
		}
	    
        // Chart Area line
        if( chArea.getChartBorderLine() != null )
        {
            // The frame line is copied only when present. Without a border line, the model keeps
            // its own frame style.
            setLineStyle(tileChartModel.getFrameLineStyle(), chArea.getChartBorderLine());
        }
		 
	    // Legend(s)
		if( rGraph.getLegends() != null )
		{
			List lList = rGraph.getLegends().getLegends();
			Legend legend;
			LegendModel legendModel;
			
			Iterator iter = lList.iterator();			
			// Every Legend in the list is applied to this one legend model. Where two legends set
			// the same property, the later one wins.
			legendModel = tileChartModel.getLegendModel();//only one legend allowed
			while ( iter.hasNext() )
			{			
				legend = (Legend)iter.next();
				setLegendModel(legendModel, legend, dpiScale);
			}			
		}
	}
    

    /**
     * Sets up TileChartModels with a Graph Object Model
	 * @param tmTileChartDataModel A TileChartTableDataModel to hold the newly created data model.
     * @param tileChartModel The TileChartModel that will render the TileChart
     * @param rGraph The Graph containing the source properties
     */
    public static void setDataModel(TileChartTableDataModel tmTileChartDataModel, TileChartModel tileChartModel, Graph rGraph)
    {
    	setDataModel(tmTileChartDataModel, tileChartModel, rGraph, null);
    }
    
    
    /**
     * A null chartDataElList means every ChartData of the graph is used. model is declared outside
     * the loop. If no IQData name matches, or a MetadataException is thrown, the model from the
     * previous ChartData (or null) is used.
     */
    public static void setDataModel(TileChartTableDataModel tmTileChartDataModel, TileChartModel tileChartModel, Graph rGraph, List chartDataElList)
    {
        TableModel model = null;

        Role frequencyRole = null;
        Role highRole = null;
        Role lowRole = null;
        Role targetRole = null;
            
        // Roles
        List roles;
        ChartData cData;
        Iterator iter;
        Role role;
        Categorization catg;
        
        if (chartDataElList == null)
        	chartDataElList = rGraph.getChartDataList().getChartDataElementList();
        		
        Iterator chartDataListIter = chartDataElList.iterator();
        
        while(chartDataListIter.hasNext())
        {
        	cData=(ChartData)chartDataListIter.next();
        	setSortStrategy(tmTileChartDataModel, cData);
            roles = cData.getRoleList().getRoles();
            // The special roles array is read by position: 0 frequency, 1 high, 2 low, 3 target.
            // These are found again for each ChartData.
            Role[] specialRoles = GraphAdapter.findSpecialRoles(roles);
            frequencyRole = specialRoles[0];
            highRole = specialRoles[1];
            lowRole = specialRoles[2];
            targetRole = specialRoles[3];
        	iter = roles.iterator();
        	
			if (tmTileChartDataModel.getModel() != null) 
				model = tmTileChartDataModel.getModel();
			else
			{
	 			try{
					List iqDataList = rGraph.getSASReport().getData().getIQDataList();
					
					for(int i=0; i<iqDataList.size(); i++)
					{
						IQData iqD = (IQData) iqDataList.get(i);
						if(iqD.getName().equals(cData.getDataName()))
						{
							model = new BusinessQueryToTableModelAdapter(iqD.getBusinessQuery(0));
							break;
						}
					}
	 			}
	 			catch (MetadataException me){}
			}
            // Role types are matched without regard to case. A role of any other type is still
            // checked for a categorization below.
            while( iter.hasNext() )
            {
            	role = (Role)iter.next();
            	if( role.getRoleType().equalsIgnoreCase("category") )
                {
                	//Tile
            		tmTileChartDataModel.setTileVariable(newClassificationVariable(tmTileChartDataModel.getTileVariable(), role, model));
                }
            	else if(role.getRoleType().equalsIgnoreCase("size") )
                {
                	//size
            		tmTileChartDataModel.setSizeVariable(newAnalysisVariable(tmTileChartDataModel.getSizeVariable(), role, targetRole, frequencyRole, highRole, lowRole, model));
                }
            	else if(role.getRoleType().equalsIgnoreCase("x") )
                {
                	//x
            		tmTileChartDataModel.setSizeVariable(newAnalysisVariable(tmTileChartDataModel.getXVariable(), role, targetRole,  frequencyRole, highRole, lowRole, model));
                }
            	else if(role.getRoleType().equalsIgnoreCase("y") )
                {
                	//y
                	tmTileChartDataModel.setSizeVariable(newAnalysisVariable(tmTileChartDataModel.getYVariable(), role, targetRole,  frequencyRole, highRole, lowRole, model));
                }
            	else if(role.getRoleType().equalsIgnoreCase("color") )
                {
                	//color
                	tmTileChartDataModel.setColorVariable(newAnalysisVariable(tmTileChartDataModel.getColorVariable(), role, targetRole,  frequencyRole, highRole, lowRole, model));
                    
                }
                else if( role.getRoleType().equalsIgnoreCase("tip") )
                {
                	tmTileChartDataModel.setDataTipVariable(newVariable(tmTileChartDataModel.getDataTipVariable(), role, model));
                }
                else if( role.getRoleType().equalsIgnoreCase("auxiliary") )
                {
                	tmTileChartDataModel.setAuxiliaryVariable(newVariable(tmTileChartDataModel.getAuxiliaryVariable(), role, model));
                }

                // A role with a "Discrete" categorization, in any case, sets both discrete flags.
                // Nothing here ever sets them back to false.
                catg = role.getCategorization();
                if (catg != null && catg.getCategorizationType().compareToIgnoreCase("Discrete") == 0) 
                {
              	  tileChartModel.setDiscreteColorVariable(true);
              	  tileChartModel.setDiscreteCategorization(true);
                }               	                              
            }
		}
	}
	

    /**
     * Sets up TileChartModels with a Tile Object Model
     * @param tileChartModel The TileChartModel to be modified with the tile's properties
     * @param tile The Tile containing the source properties
     * @param dpiScale The dpi scale of the graph
     */
	public static void setTileChartModel(TileChartModel tileChartModel, Tile tile, double dpiScale)
	{
		//set labelLevel (if > 0)            
		if (tile.getLabelLevel() > 0)
			tileChartModel.setDataLabelLevel(tile.getLabelLevel());

		//set DetailLevel (if > 0)
		if (tile.getDetailLevel() > 0)
			tileChartModel.setDetailLevel(tile.getDetailLevel());
		
		// get the layout
		if (tile.getLayout() != null ) 
			tileChartModel.setLayoutType(TileChartModel.LAYOUT.valueOfJSPAttribute(tile.getLayout()));
		
		// set the legend baseline
		tileChartModel.getLegendModel().setBaseline(tile.getBaseLine());
		
		// get the color to use for missing value rectangles
		if (tile.getMissingColor() != null)
		{
			// If the name does not resolve to a color, the missing-value fill is left unchanged.
			Color color = getColorForName(tile.getMissingColor(), 255);
			if (color != null) 
				tileChartModel.getDataElementStyles().getMissingFillStyle().setSolidFillColor(color);
		}

		//set the outline line style for each border style defined
		if (tile.getBorderStyles() != null)
		{
			List styleList = tile.getBorderStyles().getBorderStyleList();		
			BorderStyle bStyle;
			Iterator iter = styleList.iterator();			

			while (iter.hasNext())
			{
				bStyle = (BorderStyle)iter.next();
				if (bStyle.getLine() != null)
				{
					LineStyle borderStyle = new LineStyle();
					GraphAdapter.setLineStyle(borderStyle, bStyle.getLine());
					// BorderStyle level indexes start at 0, and the model's outline levels start
					// at 1. For example, level index 0 is stored at outline level 1.
					// TileChartToROMAdapter subtracts the 1 again.
					tileChartModel.putOutlineLineStyle(borderStyle, bStyle.getLevelIndex()+1);
				}
			}
		}
		
		// Symmetry is always copied, even when the tile leaves it at its default.
		tileChartModel.getLegendModel().setSymmetricEnabled(tile.isSymmetric());
		
		if (tile.getColorRamps() != null) {
			List colorRamps = tile.getColorRamps().getColorRampList();

			if (colorRamps != null && colorRamps.size() > 0) {
				// Any non-empty ramp list sets this palette type. TileChartToROMAdapter reads this
				// same type back as a continuous spectrum.
				tileChartModel.setColorPaletteType(GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM);
				
				// The array has one slot per list entry. An entry that is not a ColorRamp leaves
				// its slot null.
				ColorPosition[] spectrumArray = new ColorPosition[colorRamps.size()];
				
				for (int i = 0; i < colorRamps.size(); ++i) {
					if (colorRamps.get(i) instanceof ColorRamp) {
						ColorRamp ramp = (ColorRamp)colorRamps.get(i);
						spectrumArray[i] = new ColorPosition(ReportUtils.getColorForName(ramp.getColor()), ramp.getNormalizedValue());
					}
				}
				
				tileChartModel.getDataElementStyles().setContinuousColorSpectrum(spectrumArray);
			}
		}
		
	    // The legend min and max are parsed with Double. A non-numeric string throws
	    // NumberFormatException.
	    if (tile.getMinLegendValue() != null)
	    	tileChartModel.setMinimumColorValue((new Double(tile.getMinLegendValue())).doubleValue());

	    if (tile.getMaxLegendValue() != null)
	    	tileChartModel.setMaximumColorValue((new Double(tile.getMaxLegendValue())).doubleValue());	
	}
	////////////////////////PROTECTED & PRIVATE METHODS/////////////////////////////
	
	/**
	 * Sets the root path of the TileChart being adapted from the first Tile of the graph, if there is one.
	 * @param rGraph Report Graph definition of the TileChart being adapted. 
	 * @param tileChart The TileChart being adapted.
	 */
	protected static void setRootPath (Graph rGraph, TileChart tileChart)
	{
		//if rGraph does not have a chart area list, or the chart area list has no chart area in it, return out.
		if (!(rGraph != null && rGraph.getChartAreaList() != null && rGraph.getChartAreaList().getChartArea() != null))
			return;
		
	    // The guard above ensures the graph, its chart area list and its chart area are all
	    // non-null here.
	    ChartArea chArea = rGraph.getChartAreaList().getChartArea();
        
        // Chart: Tiles
		List charts = chArea.getChartList().getCharts();
		if( !charts.isEmpty() )
		{
			ViewElement tmp = (ViewElement)charts.get(0);
			if( tmp instanceof Tile )
	        {
				Tile tile = (Tile)tmp;
				if (tileChart != null)
				{
					//set Root path of this TileChart from report end being adapted
					String[] rPaths = tile.getRootPathAsStringArray();
					// The root path is set only when it is non-empty. A null or empty array leaves
					// the chart's current root path.
					if (rPaths != null && rPaths.length > 0)
						tileChart.setRootPath(rPaths);
				}
	        }			
		}
	}
    ////////////////////////END OF PROTECTED & PRIVATE METHODS//////////////////////////////////////////////

}
