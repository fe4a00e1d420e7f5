/*
 * Converts a tile chart model into a Graph report element that holds the chart area border, one
 * legend, the supplied ChartDataList and one Tile per ChartData entry. toGraphElement builds the
 * graph and calls toTileElement for each data entry. toTileElement maps legend symmetry, the color
 * palette, detail level, layout, per-level outline styles and the legend min/max values onto the
 * Tile. It uses addToColorRampList to write each color stop as a hex RGB string plus a normalized
 * position.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.ColorPosition;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyle;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyles;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamp;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamps;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Tile;

import java.awt.Color;
import java.util.List;

public class TileChartToROMAdapter
{
	/**
     * Build a Graph element from a TileChart model
     *
     * @param tileChartModel The TileChart model to be adapted
     * @param name         Name for resulting Graphics EndPoint
     * @param chartDataList A ChartDataList object model which will be put within the resulting tags.
     */
    protected static Graph toGraphElement( TileChartModel tileChartModel,
			    String name, 
			    ChartDataList chartDataList )
    {
    	Graph r = new Graph();
    	r.setName(name);

        // The Chart Area
    	ChartArea area = r.getChartAreaList().getChartArea();
        area.setChartBorderLine(GraphToROMAdapter.toLineElement(tileChartModel.getFrameLineStyle(), false));

        // Legends
        Legends lTag = new Legends();
        // Only the model's single legend model is converted, so the Legends list always holds
        // exactly one entry.
        lTag.getLegends().add(GraphToROMAdapter.toLegendElement(tileChartModel.getLegendModel()));
        r.setLegends(lTag);
    	
    	// Loop through the charts
        
        // Add in the chart data list
        r.setChartDataList(chartDataList);

        List list = chartDataList.getChartDataElementList();
        // The loop index becomes the tile's name suffix, giving TileChart0, TileChart1 and so on,
        // in data list order.
        for( int i = 0; i < list.size(); ++i )
        {
        	ChartData chartData = (ChartData)list.get(i);
        	String name1 = chartData.getName();
        	area.getChartList().getCharts().add(toTileElement(tileChartModel, name1, i));
        }
        return r;
    }

	private static Tile toTileElement( TileChartModel tileChartModel, String dataName, int index ) 
	{
        Tile tile = new Tile();
        tile.setName("TileChart" + index );
        tile.setChartData( dataName );
        
        // Legend
        tile.setSymmetric(tileChartModel.getLegendModel().isSymmetricEnabled());
        
        // Only two palette types produce color ramps. Any other palette type leaves the tile
        // without ramps.
        switch (tileChartModel.getColorPaletteType()) {
        case GraphConstants.COLOR_PALETTE_TWO_COLOR_CONTINUOUS:
        	ColorRamps ramps = new ColorRamps();

        	// In the two-color case the start color is placed at position 0.0 and the end color at
        	// 1.0.
        	addToColorRampList(ramps, tileChartModel.getDataElementStyles().getContinuousFillTwoColorStartColor(), 0.0);
			addToColorRampList(ramps, tileChartModel.getDataElementStyles().getContinuousFillTwoColorEndColor(), 1.0);
			
			tile.setColorRamps(ramps);			
			break;
		case GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM:
			ColorPosition[] position = tileChartModel.getDataElementStyles().getContinuousColorSpectrum();
			
			// A null spectrum writes no ramps. Otherwise each ColorPosition becomes one ramp stop
			// that keeps its own position.
			if (position != null)
			{
				ColorRamps cRamps = new ColorRamps();
				
				for (int i = 0; i < position.length; ++i) {
					addToColorRampList(cRamps, position[i].getColor(), position[i].getPosition());
				}
				
				tile.setColorRamps(cRamps);
			}
			break;

        }

        tile.setDetailLevel(tileChartModel.getDetailLevel());
        tile.setLayout(TileChartModel.LAYOUT.toJSPAttribute(tileChartModel.getLayoutType()));       

        // Model outline levels are numbered from 1 up to the detail level. A detail level of 0 or
        // less writes no border styles. For example, detail level 3 gives three BorderStyle
        // entries with level indexes 0, 1 and 2.
        for ( int i = 1; i <= tileChartModel.getDetailLevel(); i++)
		{
			LineStyle lstyle = tileChartModel.getOutlineLineStyle(i);			
			Line bLine = GraphToROMAdapter.toLineElement(lstyle, true); 
				
	        // Sets the border style for this level (level indexes are zero based)
			BorderStyles bStyles = tile.getBorderStyles();
			// A new BorderStyles is created only when the tile has none yet.
			if (bStyles == null)
				bStyles = new BorderStyles();
			
			List statList = bStyles.getBorderStyleList();

			BorderStyle bStyle = new BorderStyle();
			bStyle.setLine(bLine);
			bStyle.setLevelIndex(i-1);
			statList.add(bStyle);
			
			tile.setBorderStyles(bStyles);
		}        
        // The min and max legend values are always written, converted with doubleToString.
        tile.setMinLegendValue(GraphToROMAdapter.doubleToString(tileChartModel.getMinimumColorValue()));
        tile.setMaxLegendValue(GraphToROMAdapter.doubleToString(tileChartModel.getMaximumColorValue()));		
        return tile;
	}
	
	private static void addToColorRampList(ColorRamps list, Color color, double position) {
		ColorRamp cRamp = new ColorRamp();

		// Masking with 0x00ffffff drops the alpha byte, so only RGB is written. Leading zeros are
		// padded to six digits. For example, opaque red 0xffff0000 gives "#ff0000".
		cRamp.setColor(String.format("#%06x", color.getRGB() & 0x00ffffff));
		// The position is written unchanged as the ramp's normalized value.
		cRamp.setNormalizedValue(position);
		list.getColorRampList().add(cRamp);
	}
}
