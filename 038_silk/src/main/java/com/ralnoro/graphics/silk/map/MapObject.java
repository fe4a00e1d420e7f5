package com.ralnoro.graphics.silk.map;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.simple.SimpleAwtBarChart;
import com.ralnoro.graphics.silk.simple.SimpleAwtPieChart;
import com.ralnoro.graphics.silk.simple.SimpleDataModel;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/** The map engine - combines the different parts of geographic space, response or analytical data, and styles of information to 
	be delivered
*/

public class MapObject
{
	
	/**
	 * Region indices (as Integer) of the selected regions.
	 */
	protected ArrayList selectedRegions = null;
	/**
	 * Response ID value to response row, rebuilt with the index tie.
	 */
	protected HashMap regionIDHashMap = null;
	/**
	 * Map ID value to region index, built on first lookup.
	 */
	protected HashMap mapIDHashMap = null;
	
	/** The spatial geographic information for the map */
	protected WKBMultiPolygon [] multiPolygons = null;
	
	/** The number of multipolygons in the spatial geographic information - essentially the number of regions we have boundary information for */
	protected int numMultiPolygons = 0;
	
	/** The regions referred to in the spatial geographic information as regionArea[regionIndex] */
	protected Area [] regionAreas = null;
	
	/** The centroids of each region, listed as centroid[regionIndex] */
	protected Point [] centroids = null;
	
	/** The color ramp used for numeric map coloring */
	protected ColorRamp colorRamp = null;

	/** The drawing bounds of the map - basically the device's size in pixels */
	protected Rectangle drawingBounds = null;
	
	/** The bounds of the map */
	protected Rectangle totalBounds = null;
	
	/**
	 * Start inverted, so the first value seen sets both.
	 */
	protected double graphMin = Double.MAX_VALUE;
	protected double graphMax = -Double.MAX_VALUE;
		
	protected boolean useContrastColors = true;
	/**
	 * Color table keyed by Double or String value, used by category type 1 and by string color
	 * variables.
	 */
	private Hashtable colorHashtable = null;
	
	/** The spatial geographic data */
	protected DataFilterReadInterface spatialData = null;
	
	/** The response data */
	protected DataFilterReadInterface mapResponseData = null;
	
	/** A RoleManager for mapResponseData */
	protected RoleManager roles = null;
	
	/** Data variable for map values to drive polygon fill values (and maybe graph values) */
	protected Object mapColorRole = null;
	
	/** Data variable for map values to drive polygon tranparency values */
	protected Object mapTransparencyRole = null;
	
	/** Data variable for map values to drive polygon opacity values */
	protected Object mapOpacityRole = null;
	
	/** Data variable for map values to drive polygon "watermark" values.*/
	protected Object mapWatermarkRole = null;
	
	/** Can be used to line up regionAreas with mapResponseData, can be null if there is a map ID role in spatialData */
	protected Vector mapIDVector = null;
	
	protected String graphType = "bar";
	
	/** A record of the indices to enable quick lookup of data values from a region index, such that arr[location on region] = location in data */
	protected int [] indexArray = null;
	
	/** An indicator to use a colorRamp, or if false, cycled ramp colors */
	protected boolean useColorRamp = false;
	
	/** Controls whether we draw shadows under regions */
	protected boolean shadowsOn = false;
	
	/** Indicates whether we show region outlines */
	protected boolean showOutlines = true;
	
	/** Indicates whether we show graphs */
	protected boolean showGraphs  = true;
	
	/**  Indicates whether we show non-exploded graphs (which can be smaller) */
	protected boolean showNonExplodedGraphs = true;
	
	/**  Indicates whether we want to color all the bars in a single graph by the same color or each bar by
	 * 	another color (this is only used for bar graphs, that is, graphType.equalsIgnorecase(bar) is true) */
	protected boolean colorGraphsByChart = true;
	
	protected int outlineWidth = 1;
	
	/** Controls the way categories are assigned in color-ramp driven maps */
	protected Categorization categorization = null;
	
	/** The font for drawing labels */	
	protected Font labelFont = null;
	
	/**
	 * World extents mapped onto drawingBounds.
	 */
	double xMin, xMax, yMin, yMax;
	
	/** Indicates the label transparency when drawn*/
	protected int labelTransparency = 100;
	
	/** The index of a graph when the mouse hits */
	protected int hitsGraphIndex = -1;
	
	/** The object to handle text */
	protected Text text;
	
	/** Outline width used when zoomed, so outlines keep their base level size */
	protected int zoomOutlineWidth = 2;
	
	/** A resource bundle, general for a locale */
	protected ResourceBundle rb = null;
	
	/** The default color for filling regions - gray*/
	protected Color defaultColor = Color.gray;
	
	/** Defines the colors to be used */
	protected Style style = null;
	
	/** Color for region selections */
	protected Color selectionColor = new Color(255,192,0);
	
	/** Color for region outlines, default is black */
	protected Color outlineColor = Color.black;
	
	protected Vector urlConsumers;


	/** Size of the non-exploded graphs as a percentage of the drawing width */
	protected double minGraphPercent = 5.;
	
	/** Size of the exploded graphs as a percentage of the drawing width */
	protected double maxGraphPercent = 15.;
	
	/** Controls whether the selection graphs explode in responseto selection */
	protected boolean explodeGraphs = true;

	/** The range information about transparency values [min,max] */
	double [] transparencyRange = null;
	
	/** The range information about opacity values [min,max] */
	double [] opacityRange = null;
	
	/** The range information about watermarking values [min,max]*/
	double [] watermarkRange = null;
	
	/**
	 * Range bounds per category type: discrete values, numeric breaks, and string values.
	 */
	double [] discreteRanges = null;
	double [] numericRanges = null;
	String [] stringRanges = null;
	
	/** Used to avoid recalculating the graph extents */
	boolean graphExtentsCalculated = false;
	
	/**
	 * When true, every region is drawn whatever its data says.
	 */
	boolean drawAllRegions = false;
	
	/** Default fill colors */
	protected Color[] defaultColors = { new Color( 97, 115, 169), new Color(141, 166, 66), new Color(152, 52, 28),
			new Color(253, 200, 97), new Color(138, 164, 201), new Color(111, 117, 0), new Color(184, 127, 50),
			new Color(214, 198, 110), new Color(94, 82, 139), new Color(103, 153, 32),
			new Color(200, 87, 60), new Color(127, 89, 52)};

	/** The default settings available at a global level, implicit properties */
	protected GlobalDefaults globalDefaults = new GlobalDefaults();
						
	// Constructors --------------------------------------------------------
	
    /** Constuctor with an empty set of map regions */
	public MapObject() {		
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.map.silk_map_NLS");	
		selectedRegions = new ArrayList();		
				
		categorization = new Categorization();
	
		// Labels use 10-point text. The text font keeps its family and style but is resized to 10
		// points.
		labelFont = FontManager.getFont("Dialog", Font.PLAIN, 10);
		text = new Text();
		Font currentFont = text.getFont();
		Font sizedFont = FontManager.getFont(currentFont.getFamily(), currentFont.getStyle(), 10);
		text.setFont(sizedFont);
		
		text.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY, new Integer(0));
		
		urlConsumers = new Vector();
	}

    // accessors
	public void setRoleManager(RoleManager roleManager) {roles = roleManager; }
	/**
	 * Colors are synced before the graph extents are reset. Both steps return early when their
	 * inputs are missing.
	 */
	public void rebuild() {
		syncMapColors();
		resetGraphExtents();
	}
	

	//Methods =========================================
	
	/** Recomputes the minimum and maximum of the graph variables */
	public void resetGraphExtents()
	{
		if(regionAreas == null || indexArray == null || roles == null)
		{
			return;
		}
		
		// The extents start inverted. If every value is null they stay MAX_VALUE and -MAX_VALUE.
		graphMin = Double.MAX_VALUE; 
		graphMax = -Double.MAX_VALUE;

		int numBars = roles.getNumVariablesAssigned(RoleInterface.ROLE_GRAPH_VAR);
	
		Object [] graphRoles = new Object [numBars];
		
		for(int i=0; i<numBars ; i++)
		{
			graphRoles[i] = roles.getVariable(RoleInterface.ROLE_GRAPH_VAR, i);
		}

		for(int i=0; i<regionAreas.length ; i++)
		{
			// Regions without a response row (-1) do not count toward the extents.
			if(indexArray[i] != -1  )
			{
				for(int j=0; j<numBars; j++)
				{
					Double myDouble = (Double)mapResponseData.getValue(graphRoles[j],indexArray[i]);
		
					if(myDouble  == null)
					{
						continue;						
					}
					double d = myDouble.doubleValue();
		
					if(d > graphMax)
					{
						graphMax = d;
					}
					if(d < graphMin)
					{
						graphMin = d;
					}		// if
				} 	//for(int j=0; j<numBars
			}	// if(indexArray[i] != -1 
		}	//for(int i=0; i<regionAreas.length 
		
		// The flag is set only after a full pass. The early return above leaves it unchanged, so
		// drawGraphs will try again.
		graphExtentsCalculated = true;
	}	// resetGraphExtents

	
	/** Whether region i is to be drawn */
	protected boolean isGraphed(int i)
	{
		// Every region is drawn when the index tie or the response data is missing, or when
		// drawing all regions is enabled. Otherwise a region without a row is hidden and the
		// data's own filter decides.
		return indexArray == null ||  mapResponseData == null  || isDrawAllRegions() ? true : 
				(indexArray[i] == -1 ? false : mapResponseData.isGraphed(indexArray[i]));
	}
	
    /** Draws the boundaries of the map with needed colors, shadows, etc. */

	public void drawRegions(Graphics graphics, Point p, int showLevel, double scale) {
		
		if(roles == null) return;
		
		int numWatermarkRoles =  roles.getNumVariablesAssigned(RoleInterface.ROLE_WATERMARK);
		
		Object mapOpacityRole = roles.getVariable(RoleInterface.ROLE_MAP_OPACITY, 0);
		Object mapTransparencyRole = roles.getVariable(RoleInterface.ROLE_MAP_TRANSPARENCY,0);
		Object mapColorRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR,0);
		Object mapLevelRole = roles.getVariable(RoleInterface.ROLE_MAP_LEVEL,0);
		Object mapColorIndexRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR_INDEX, 0);	
		Object URLRole = roles.getVariable(RoleInterface.ROLE_URL, 0);
		
		if(spatialData == null)
		{
			return;
		}
		Graphics2D g = (Graphics2D)graphics;		
				
		Color [] colors = defaultColors;
		colors = style.getDataFillColors();

		Color shadowColor = new Color(0, 0, 0, 128);
		Color transparentColor = new Color(0, 0, 0, 0);
		
		double watermarkMin = 0.0;
		double watermarkMax = 1.0;
		double transMin = 0;
		double transMax = 1.0;
		int trans = 255;
		int index = 0;
		Object [] watermarkRoles = null;
		BasicStroke stroke = new BasicStroke(outlineWidth);
		
		if(numWatermarkRoles > 0)
		{
			watermarkMin = watermarkRange[0];
			watermarkMax = watermarkRange[1];
			watermarkRoles = new Object[numWatermarkRoles];
			
			for(int i=0; i < numWatermarkRoles; i++)
			{
				watermarkRoles[i] = roles.getVariable(RoleInterface.ROLE_WATERMARK, i);
			}
		}
		
		if(mapOpacityRole != null)
		{
			transMin = opacityRange[0];
			transMax = opacityRange[1];
		}
		
		if(mapTransparencyRole != null)
		{
			transMin = transparencyRange[0];
			transMax = transparencyRange[1];
		}
		
		if(showOutlines && outlineWidth != 1)
		{
			g.setStroke(stroke);			
		}

		g.translate(p.x, p.y);
		if(scale != 1.0)
			g.scale(scale, scale);
		
		if (regionAreas != null) {
			
			// Draw the shadows offset beneath the regions
			if (shadowsOn) {
				
				g.setColor(shadowColor);
				g.translate(4, 4);

				for (int e=0; e<regionAreas.length; e++) 
				{
					if(isGraphed(e))
					{
						g.fill(regionAreas[e]);
					}
				}
				g.translate(-4, -4);
			}
			
			

			// #URLs
			boolean writeURLs = URLRole!= null && urlConsumers != null && urlConsumers.size() > 0;

			boolean	didWriteURL	= false;

			for (int i=0; i<regionAreas.length; i++) 
			{
					
				if( isGraphed(i))	//If is Graphed
				{		
					if(mapLevelRole == null || ((Double)mapResponseData.getValue(mapLevelRole,i)).doubleValue() <= showLevel)
					{
						Color color;
						
						// Color precedence: a color-index role wins over a color role, and the
						// default color is used when neither applies or when the region has no
						// matching data row.
						if (mapColorIndexRole != null) {
							if(indexArray[i] == -1)
							{
								color = defaultColor;
							}
							else
							{
								index = ((Double)mapResponseData.getValue(mapColorIndexRole, indexArray[i])).intValue();
								// The index wraps around the fill palette. With 12 fill colors, an
								// index of 13 uses colors[1].
								color = colors[index%colors.length];
							}
						}
						else
						{
							if (mapColorRole != null && indexArray[i] != -1 && mapResponseData != null) 
							{								
								if(mapResponseData.isNumericVariable(mapColorRole)){
								
									// discrete categories
									if(categorization.getCategoryType() == 1) {
										
										Double d =  (Double) mapResponseData.getValue(mapColorRole,indexArray[i]);
											
										if(d.isNaN())
										{
											color = defaultColor;									
										}
										else color = (Color)colorHashtable.get(d);
									} else
									{
										Double d =  (Double) mapResponseData.getValue(mapColorRole,indexArray[i]);	
										if(colorRamp == null){
											color = defaultColor;
										}
										else {
											color = colorRamp.query(d, false, null);
										}
									}
								} else
								{
								String s = (String)mapResponseData.getValue(mapColorRole,indexArray[i]);	
								// String values are looked up in the same table, keyed by the
								// string value.
								color = (Color)colorHashtable.get(s);

								}
							}
							else {
								color = defaultColor;
							}
						}	
						
						if(mapOpacityRole != null && indexArray[i] != -1){
								// Opacity maps the low end of the range to fully opaque. With a
								// range of [0,10] and a value of 5, alpha = 255 - 127 = 128. This
								// expects transMax to differ from transMin.
								trans = (int) (255 - 255 * (((Double)mapResponseData.getValue(mapOpacityRole,indexArray[i])).doubleValue() - transMin) / 
								(transMax - transMin));
								
								color = new Color(color.getRed(), color.getGreen(), color.getBlue(), trans);
						}
						else if(mapTransparencyRole != null && indexArray[i] != -1){							
							trans = (int) (255 * (((Double)mapResponseData.getValue(mapTransparencyRole,indexArray[i])).doubleValue() - transMin) / 
							(transMax - transMin));
							
							color = new Color(color.getRed(), color.getGreen(), color.getBlue(), trans);
						}
						
						
						//#URLs
						// write URL if there is one, begin a marker
						if(writeURLs)
						{
							// writeURL returns false when the row has no URL value, and in that
							// case no close is issued.
							didWriteURL = writeURL(URLRole, i);
						}

						
						if(numWatermarkRoles == 1 && indexArray[i] != -1)
						{							
							GradientPaint paint;
							Double d =  (Double)mapResponseData.getValue(mapWatermarkRole,indexArray[i]);

							// Fill fraction measured from the top. With a range of [0,100] and d =
							// 25, val = 0.75. The color then covers the bottom quarter of the
							// bounds and the top three quarters stay transparent.
							double val = 1.0 - (d.doubleValue() - watermarkMin)/ (watermarkMax - watermarkMin);
							

								// This is a non-cyclic gradient. It runs from color at one pixel
								// below the cut line to transparent at the cut line. Everything
								// below the cut therefore gets the solid color and everything
								// above gets the transparent color.
								paint = new GradientPaint(regionAreas[i].getBounds().x,
								 (int)(regionAreas[i].getBounds().y + regionAreas[i].getBounds().height
										 * val + 1),color,

										regionAreas[i].getBounds().x,
									(int)(regionAreas[i].getBounds().y + regionAreas[i].getBounds().height
											* val),
								
									transparentColor, 
									false);
								
								g.setPaint(paint);
								
								g.fill(regionAreas[i]);

						}
						else if(numWatermarkRoles > 1 && indexArray[i] != -1)
						{
							double [] vals = new double[numWatermarkRoles];
							double sum = 0;
							double runningTotal = 0;
							
							
							for(int e=0; e < numWatermarkRoles; e++)
							{
								vals[e] = ((Double)mapResponseData.getValue(watermarkRoles[e],indexArray[i])).doubleValue();
								sum += vals[e];
							}
							
							// Stacked watermark bands. The whole region is first painted with the
							// first default color. Each later role then repaints everything below
							// its running-total line, so the bands come out in role order from the
							// top down.
							g.setPaint(defaultColors[0]);
							g.fill(regionAreas[i]);
							
							runningTotal = vals[0];
							
							for(int e=1; e < numWatermarkRoles; e++)
							{
							
							
								 // Example: with values 1, 1 and 2 (sum 4), the top 25% keeps the
								 // first color, the next 25% gets colors[1], and the bottom 50%
								 // gets colors[2].
								 double	perc = runningTotal / sum;
								 
								GradientPaint paint = new GradientPaint(regionAreas[i].getBounds().x,
									 (int)(regionAreas[i].getBounds().y + regionAreas[i].getBounds().height
											 * perc +1 ),colors[e%colors.length],

											regionAreas[i].getBounds().x,
										(int)(regionAreas[i].getBounds().y + regionAreas[i].getBounds().height
												* perc),
										transparentColor, 
										false);
									
									g.setPaint(paint);
								 
								g.fill(regionAreas[i]);
								
								runningTotal += vals[e];
							}
							
						}
						else
						{
							g.setColor(color);       
							g.fill(regionAreas[i]);
						}

						// #URLs
						// write URL if needed
						if(didWriteURL) {
							closeURLs();
							}

						if(showOutlines)
						{
							g.setColor(outlineColor);							
							g.draw(regionAreas[i]);
						}
							
					}		//if right level
				}		//If is Graphed
			}		//for(int i=0; i<regionAreas.length
			
	
			// At show level 1, the regions whose level value is 0 are drawn again with a 2-pixel
			// outline, on top of the per-region outlines.
			if(showOutlines && showLevel == 1)
			{
				BasicStroke newStroke = new BasicStroke(2.0f);
				g.setStroke(newStroke);
				g.setColor(outlineColor);
				for(int i=0;i<regionAreas.length;i++)
					{
						if( spatialData.isGraphed(i) && mapLevelRole != null)
						{
							if (  ((Double)mapResponseData.getValue(mapLevelRole,i)).doubleValue() == 0)
							{
								g.draw(regionAreas[i]);					
							}
						}
					}
				newStroke = new BasicStroke(2.0f);
				g.setStroke(newStroke);					
			}
		}

		// The transforms are undone in reverse order: first the scale, then the translation.
		if(scale != 1.0)
			g.scale(1. / scale, 1. / scale);
		g.translate(-p.x, -p.y);
	}
		
	public void drawLabels(Graphics g, Point p)
	{
		Object mapLabelRole = roles.getVariable(RoleInterface.ROLE_MAP_LABEL, 0);
		
		if(mapResponseData == null || mapLabelRole == null || indexArray == null)
		{
			return;
		}
		
		// set the label font
		
		g.setFont(text.getFont());
		
		g.translate(p.x, p.y);
		
		String s;
		
		Object format = text.getFormat();

		// loop thru centroids

		for (int i=0; i<centroids.length; i++) 
		{
			
			if(mapResponseData.isNumericVariable(mapLabelRole))
			{
				Double d =   (Double) mapResponseData.getValue(mapLabelRole,indexArray[i]);
		
				s = mapResponseData.getFormattedValue(mapLabelRole, d, format);				
			}
			else
			{
					s = (String)mapResponseData.getValue(mapLabelRole,indexArray[i]);
			}
			if(s != null) {
				// Labels are drawn 2 pixels above the centroid.
				text.drawText((Graphics2D)g, s, new Point(centroids[i].x, centroids[i].y-2));
				}
			
		}
		
		g.translate(-p.x, -p.y);
		
	}
	
	public void drawGraphs(Graphics graphics, Point p, double scale)
	{

		if(roles == null)
		{
			return;
		}
		
		int numBars = roles.getNumVariablesAssigned(RoleInterface.ROLE_GRAPH_VAR);	
		
		if(numBars == 0  || centroids == null) 
		{
			return;
		}
		
		// Extents are computed lazily, so the bar axis limits below match the values across all
		// regions.
		if(!graphExtentsCalculated) 
		{
			resetGraphExtents();
		}
		
		boolean bars = graphType.equalsIgnoreCase("bar");
		
		Graphics2D g = (Graphics2D)graphics;
		
		g.translate(p.x, p.y);
		if(scale != 1.0)
		{
			g.scale(scale, scale);
		}
		
		Rectangle r = new Rectangle();
		
		SimpleAwtBarChart simpleBar = new SimpleAwtBarChart();
		
		SimpleAwtPieChart  simplePie = new SimpleAwtPieChart();
		
		SimpleDataModel simpleData = new SimpleDataModel();
		
		if(bars)
		{		
			simpleBar.setElementThickness(new Double(0.8));
			
			simpleBar.setPreferredDependentAxisLowerLimit(new Double(graphMin));
			simpleBar.setPreferredDependentAxisUpperLimit(new Double(graphMax));			
		}
		
		double [] graphData = new double [numBars];
		Color [] graphColors = new Color[numBars];
		
		Object [] graphRoles = new Object [numBars];
		for(int i=0; i<numBars ; i++)
		{
			graphRoles[i] = roles.getVariable(RoleInterface.ROLE_GRAPH_VAR, i);
		}
		
		Color [] colors = style.getDataLineColors();		
		
		if(showNonExplodedGraphs)
		{
			// The graph box is 1.5 times as wide as it is tall, and both sizes come from the
			// drawing width. With a width of 800 and 5%, the box is 60 by 40. With 15%, it is 180
			// by 120.
			int xsize = (int)(drawingBounds.width * minGraphPercent / 100.*1.5);
			int ysize = (int)(drawingBounds.width * minGraphPercent / 100.);
				
			for(int i=0; i<centroids.length; i++)
			{
				// the graph of the hit region is drawn separately below
				
				if(hitsGraphIndex != i && indexArray[i] != -1)
				{			
					for(int j=0; j<numBars; j++)
					{
						graphData[j] = ((Double)mapResponseData.getValue(graphRoles[j],indexArray[i])).doubleValue();
						
						if(bars && colorGraphsByChart) // all bars of a chart share one color
						{
							graphColors[j] = colors[0];
						}
						else
						{
							// Without per-chart coloring each bar takes the line color at its own
							// position, wrapping every 12 bars.
							graphColors[j] = colors[j%12];
						}
					}
					
	                simpleData.setValues(SimpleAwtBarChart.HEIGHT, graphData);
	                simpleData.setValues(SimpleAwtBarChart.COLOR, graphColors);
                
		           	r.setBounds(centroids[i].x-xsize/2, centroids[i].y-ysize/2, xsize, ysize);
				
					if(bars)
					{	
				    	simpleBar.setModel(simpleData);
				    	simpleBar.setBounds(r);
				    	
				    	simpleBar.paint(g);
					}
					else
					{
					    simplePie.setModel(simpleData);
				        simplePie.setBounds(r);
				        
				        simplePie.paint(g);
	
					}

				}	// hits 
			}		// for i
		}		// if showNonExploded
		
		if(hitsGraphIndex != -1 && indexArray[hitsGraphIndex] != -1)
		{
			int xsize, ysize;
			
			if(explodeGraphs)
			{
				xsize = (int)(drawingBounds.width * maxGraphPercent / 100.*1.5);
				ysize = (int)(drawingBounds.width * maxGraphPercent / 100.);
			}
			else
			{
				xsize = (int)(drawingBounds.width * minGraphPercent / 100.*1.5);
				ysize = (int)(drawingBounds.width * minGraphPercent / 100.);
			}
			
			for(int j=0; j<numBars; j++)
			{

				graphData[j] = ((Double)mapResponseData.getValue(graphRoles[j],indexArray[hitsGraphIndex])).doubleValue();
				if(bars && colorGraphsByChart) // all bars of a chart share one color
				{
					graphColors[j] = colors[0];
				}
				else
				{
					graphColors[j] = colors[j%12];
				}	
			}
			
            simpleData.setValues(SimpleAwtBarChart.HEIGHT, graphData);
            simpleData.setValues(SimpleAwtBarChart.COLOR, graphColors);
            
            Point cp = new Point();
           	cp.x = centroids[hitsGraphIndex].x-xsize/2;
        	cp.y = centroids[hitsGraphIndex].y-ysize/2;
            
            // Keeps the exploded graph inside the map: it is moved left or up so that its far edge
            // meets the total bounds.
            if(cp.x + xsize > totalBounds.width)
            {
            	cp.x = totalBounds.width - xsize;
            }
            
            if(cp.y + ysize > totalBounds.height)
            {
            	cp.y = totalBounds.height - ysize;
            }
            
            // A negative position is limited to -p.x (or -p.y), which is the device edge because
            // the graphics is translated by p. For example, with p.x = 30 and cp.x = -50, cp.x
            // becomes -30.
            if(cp.x < 0)
            {
            	cp.x = -Math.min(p.x,Math.abs(cp.x));
            }
            
            if(cp.y < 0)
            {
            	cp.y = -Math.min(p.y,Math.abs(cp.y));
            }
	           	
	        r.setBounds(cp.x, cp.y, xsize, ysize);
				
			if(bars)
			{	
		    	simpleBar.setModel(simpleData);
		    	simpleBar.setBounds(r);
  	
		    	simpleBar.paint(g);
			}
			else
			{
			    simplePie.setModel(simpleData);
		        simplePie.setBounds(r);
		            
		        simplePie.paint(g);		
			}	
				
	     }
		
		if(scale != 1.0)
		{
			g.scale(1. / scale, 1. / scale);
		}
		g.translate(-p.x, -p.y);
	}
	
	/** Draws the selected regions with selection color filled in */
	
	public void drawSelectedRegions(Graphics g, Point p, int showLevel) {
		
		Object mapLevelRole = roles.getVariable(RoleInterface.ROLE_MAP_LEVEL,0);
		
		TexturePaint tp = null;
	
		if(globalDefaults.selectionStyle.equalsIgnoreCase("Solid"))
		{
					
		}
		else
		{
			FillPattern fillPattern = new FillPattern();
			
			tp = fillPattern.getHatch45(selectionColor);
		}
		
		((Graphics2D)g).setPaint(selectionColor);
		
		// The translation is applied only when it changes something, and it is undone under the
		// same test.
		if(p.x != 0 || p.y != 0)
		{
			g.translate(p.x, p.y);
		}
		
		for (int i=0; i<selectedRegions.size(); i++) 
		{
			if(mapLevelRole == null || mapResponseData == null || ((Double)mapResponseData.getValue(mapLevelRole,((Integer)selectedRegions.get(i)).intValue())).doubleValue() == showLevel)
			{
				int myInt = ((Integer)selectedRegions.get(i)).intValue();
				
				if(myInt >= 0 && myInt < regionAreas.length)
				{		
					if(globalDefaults.selectionStyle.equalsIgnoreCase("Solid"))
					{
						((Graphics2D)g).fill(regionAreas[myInt]);
					}
					else
					{
						((Graphics2D)g).setPaint(tp);		
						((Graphics2D)g).fill(regionAreas[myInt]);

						((Graphics2D)g).setPaint(selectionColor);
						((Graphics2D)g).draw(regionAreas[myInt]);
					}
				}
			}
		}
		
		// Outlines are drawn in a second pass after all the fills, so a neighbor's fill cannot
		// cover them.
		if(globalDefaults.selectionStyle.equalsIgnoreCase("Solid") && showOutlines)
		{
			((Graphics2D)g).setPaint(outlineColor);		
		
			for (int i=0; i<selectedRegions.size(); i++) 
			{
				if(mapLevelRole == null || mapResponseData == null || ((Double)mapResponseData.getValue(mapLevelRole,((Integer)selectedRegions.get(i)).intValue())).doubleValue() == showLevel)
				{
					int myInt = ((Integer)selectedRegions.get(i)).intValue();
					
					if(myInt >= 0 && myInt < regionAreas.length)
					{
						((Graphics2D)g).draw(regionAreas[myInt]);
					}
				}
			}
		}
		
		if(p.x != 0 || p.y != 0)
		{
			g.translate(-p.x, -p.y);
		}		
	}
	
	private int findID(Object o) 
	{
		try {
			// An ID with no response row yields null. Unboxing it throws, and that exception is
			// caught, so the result is -1.
			return ((Integer)regionIDHashMap.get(o)).intValue();  
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	private void recreateIDHash()   
	{
		Object mapResponseIDRole = roles.getVariable(RoleInterface.ROLE_MAP_RESPONSE_ID, 0);   
		
		regionIDHashMap = new HashMap();
		
		if(mapResponseData == null) 
		{
			return;
		}
		
		int num = mapResponseData.getNumberObservations(mapResponseIDRole);
		
		Object val;
		// If two rows share an ID, the later row wins because put replaces the earlier entry.
		for(int i=0; i<num; i++)
		{
			val = mapResponseData.getValue(mapResponseIDRole, i);
			regionIDHashMap.put(val,new Integer(i));	
		}
	}
	
	/** Rebuilds the index tie between regions and data, e.g., return Wisconsin value for state attributes in multipolygon[reg] location */
	private void regenerateIndexArray()
	{
		Object mapResponseIDRole = roles.getVariable(RoleInterface.ROLE_MAP_RESPONSE_ID, 0);   
		Object mapIDRole =  roles.getVariable(RoleInterface.ROLE_MAP_ID, 0);			
				
		// indexArray is left as it was unless both data sources and both ID roles are present. The
		// map's ID vector, when set, takes the place of the spatial ID role.
		if(spatialData == null || mapResponseData == null || (mapIDRole == null && mapIDVector == null) || mapResponseIDRole == null)
		{
			return;
		}
		
		// indexArray[region] is a response row, or -1 when the region has no matching row. It is
		// sized to the number of multipolygons so it lines up with regionAreas.
		indexArray = new int[numMultiPolygons];
		
		recreateIDHash();
		
		for(int i=0; i<numMultiPolygons; i++)
		{
			if(mapIDVector  != null)
			{
				indexArray[i] = findID(mapIDVector.elementAt(i));
			}
			else
			{
				indexArray[i] = findID(spatialData.getValue(mapIDRole, i));
			}
		}
	}
	
	/** Recalculates the objects (the regionAreas) needed to render the polygons on the instance device element */
	public void regeneratePolygons() 
	{
		/* a region may consist of several polygons or
		* parts of polygons.  a multipolygon may contain only one or it may be several
		* polygons.
		*/
		
		regenerateIndexArray();
		
		regionAreas = new Area[numMultiPolygons];
		
		for (int i=0; i < numMultiPolygons; i++) 
		{	
			regionAreas[i] = new Area();   
			
			for (int j=0; j < multiPolygons[i].num_wkbPolygons; j++) 
			{ 
				for (int k=0; k < multiPolygons[i].WKBPolygons[j].numRings; k++) 
				{
					int [] x, y;
					
					int numPoints = (int)multiPolygons[i].WKBPolygons[j].rings[k].numPoints;
					
					x = new int[numPoints];
					y = new int[numPoints];
				
					for (int l=0; l < numPoints; l++) 
					{
						// World to pixel mapping. With x extents 0 to 100 and a width of 800, x =
						// 25 maps to 200. The y axis is flipped because screen y grows downward.
						x[l] = (int)((multiPolygons[i].WKBPolygons[j].rings[k].points[l].x - xMin) / (xMax - xMin) * drawingBounds.width);
						
						y[l] = drawingBounds.height - (int)((multiPolygons[i].WKBPolygons[j].rings[k].points[l].y - yMin) / (yMax - yMin) * drawingBounds.height);						

						}	//	for (int l=0; l<numPoints; l++)
					
					Polygon polygon = new Polygon(x, y, numPoints);
					
					// the first ring is the outline, later rings are holes
					if (k == 0) 
					{
						regionAreas[i].add(new Area(polygon));
					}		
					else 
					{
						regionAreas[i].subtract(new Area(polygon));
					}		
				}	
			}	
		}		
		
		recreateCentroids();
	}
	
	/** If there is a map color role, rebuilds the colors */
	public void syncMapColors() 
	{
		Object mapColorRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR, 0);
	
		if (mapResponseData == null) {
			
			return;
			}
		
		if (mapColorRole != null) {
			recreateColorRamp();
			}
	}
	
	/** Recreates a color ramp (but not categories) because of a data change */
	private void recreateColorRamp() 
	{

		Object mapColorRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR, 0);
		Object mapResponseIDRole = roles.getVariable(RoleInterface.ROLE_MAP_RESPONSE_ID, 0);
		Object mapColorIndexRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR_INDEX, 0);
		
		Color [] color;
		
		if(spatialData == null || mapResponseData == null || mapResponseIDRole == null || (mapColorRole == null && mapColorIndexRole == null))
		{
			return;
		}

		// The index role gets a ramp with breaks 0 through 11, one for each fill color.
		if(mapColorIndexRole != null)
		{
			double [] d = new double [12];
			d[0] = 0.;
			d[1] = 1.;
			d[2] = 2.;
			d[3] = 3.;
			d[4] = 4.;
			d[5] = 5.;
			d[6] = 6.;
			d[7] = 7.;
			d[8] = 8.;
			d[9] = 9.;
			d[10] = 10.;
			d[11] = 11.;

			Color [] colors = style.getDataFillColors();
			
			colorRamp = new ColorRamp(colors, d, 0L);
			
			colorRamp.setMissingColor(defaultColor);
		} 
		else
		if(mapResponseData.isNumericVariable(mapColorRole)) 
		{		


			if(categorization.getCategoryType() == 0)
			{

				// Category type 0 uses one color per range value. Types 2 and 3 use one color
				// fewer than the number of range bounds. getMapColors trims the last ramp color
				// for those types, so the legend matches.
				color = getColors(numericRanges.length);
				
				colorRamp = new ColorRamp(color, numericRanges, 0L);
				
				colorRamp.setMissingColor(defaultColor);
			}
			else
			if(categorization.getCategoryType() == 3 || 
					categorization.getCategoryType() == 2)
			{	
				color = getColors(numericRanges.length - 1); // one less color than range bounds

				colorRamp = new ColorRamp(color, numericRanges, 0L);
				
				colorRamp.setMissingColor(defaultColor);
			}
			else
			if(categorization.getCategoryType() == 1){
								
				// one color per discrete value
				color = getColors(discreteRanges.length);

				// Type 1 builds a value-to-color table keyed by Double and leaves colorRamp null.
				// drawRegions and getMapColors read colors from this table.
				colorHashtable = new Hashtable(discreteRanges.length);
						
				for(int e=0; e < discreteRanges.length; e++){
					colorHashtable.put(new Double(discreteRanges[e]), color[e]);
				}
				
				colorRamp = null;
			}
		}
		else
		{						
			// one color per string value
			color = getColors(stringRanges.length);
			
			// String values always use the table and never a ramp.
			colorHashtable = new Hashtable(stringRanges.length);		
			for(int e=0; e < stringRanges.length; e++){
				colorHashtable.put(stringRanges[e], color[e]);
			}	
			colorRamp = null;
		}

	}
	
	/** Gets an array of colors to go with the ranges */
	private Color [] getColors(int numColors)
	{
		Color [] colors = new Color[numColors];

		Color minColor, maxColor;
		Color [] rampColors;
		
		float redGradient, greenGradient, blueGradient;
		
		if(useColorRamp)
		{
			// Defines a top and a bottom color.
			rampColors = style.getRampStyleElement("ThreeColorRamp").getColors();
			
			// A single color needs no gradient and avoids dividing by numColors - 1 = 0.
			if(colors.length == 1)//Only one range defined
			{
				colors[0] = rampColors[0]; 
			}
			else
			{
				minColor = rampColors[0];
				maxColor = rampColors[1];
			
				// Per-step change in each channel, on a 0..1 scale. With red going from 0 to 255
				// over 3 colors, the reds are 0, about 128 and 255.
				redGradient = (maxColor.getRed() - minColor.getRed()) / 255.f / (numColors - 1);
				greenGradient = (maxColor.getGreen() - minColor.getGreen()) / 255.f / (numColors - 1);
				blueGradient = (maxColor.getBlue() - minColor.getBlue()) / 255.f / (numColors - 1);
				
				for(int k=0; k<numColors; k++)
				{
					colors[k] = new Color(Math.abs(minColor.getRed()/255.f + k*redGradient),
										  Math.abs(minColor.getGreen()/255.f + k*greenGradient),
										  Math.abs(minColor.getBlue()/255.f + k*blueGradient));

				}	// for
			}	// else (more than one range)
		}		// (if use ramp)
		else	// Cycle through the ramp colors
		{
			Color [] dataColors = style.getRampStyleElement("ThreeColorRamp").getColors();
			
			// The cycle number comes from integer division by the default palette size (12).
			// Positions 0 to 12 get cycle 0 and are unchanged, and positions 13 to 24 get cycle 1.
			for(int i=0; i<numColors; i++)
				colors[i] = getCycledColor(dataColors[i%dataColors.length], (i-1)/defaultColors.length);	
		}		// else (cycled colors)
		
		return colors;
	}
	
	/** Gets a modified color into which one can cycle and still distinguish through the 5th cycle. Then we start to get confused. */
	protected Color getCycledColor(Color color, int cycle) {
			
		// Cycles 1 to 4 scale brightness by 0.8^cycle (cycle 2 gives 0.64). Cycles 5 to 9 scale
		// saturation by 0.8^(cycle - 4). Cycles 10 to 14 scale both by 0.8^(cycle - 9). Cycle 0
		// and cycles from 15 up return the color unchanged.
		if(cycle > 0)
		{
			float [] hsbVals = new float[3];
			float cycleFactor;
			Color.RGBtoHSB(color.getRed(),color.getGreen(), color.getBlue(),hsbVals);
			
			if(cycle < 5)
			{
				//We make it darker
				cycleFactor = (float) Math.pow(.8,cycle);
				color = Color.getHSBColor(hsbVals[0], hsbVals[1], hsbVals[2] * cycleFactor);
			}
			else if(cycle < 10)
			{
				//We make it less saturated
				cycleFactor = (float) Math.pow(.8,cycle - 4.);
				color = Color.getHSBColor(hsbVals[0], hsbVals[1] * cycleFactor, hsbVals[2]);
			}
			else if(cycle < 15)
			{
				//We make it darker again
				cycleFactor = (float) Math.pow(.8,cycle - 9.);
				color = Color.getHSBColor(hsbVals[0], hsbVals[1]* cycleFactor, hsbVals[2]* cycleFactor);
			}
		}
		return color;
	}
	
	
	/** Checks whether the graph is selected and when, upon clicking, it explodes, based on distance from the centroid */
	
	public void checkGraphs(Point p)
	{
		hitsGraphIndex = -1;
		
		if(regionAreas == null || centroids == null || roles.getNumVariablesAssigned(RoleInterface.ROLE_GRAPH_VAR) == 0)
		{
			return;
		}
		
		for(int i=0; i<regionAreas.length; i++)
		{
			// Every centroid is checked without stopping, so when several lie within 20 pixels the
			// last one wins.
			if(Point.distance(p.x, p.y, centroids[i].x, centroids[i].y) < 20.0)
			{
				hitsGraphIndex = i;
			}
		}
	}
	
	public boolean isGraphSelected()
	{
		return hitsGraphIndex != -1;
	}
	
	/** A tool tip string to show in case of hovering over the selected region or graph in explode mode */
	public String getToolTipText(Point p, int showLevel) {
		
		Object mapWatermarkRole = roles.getVariable(RoleInterface.ROLE_WATERMARK, 0);
	
		Object mapOpacityRole = roles.getVariable(RoleInterface.ROLE_MAP_OPACITY, 0);
		Object mapTransparencyRole = roles.getVariable(RoleInterface.ROLE_MAP_TRANSPARENCY,0);
		Object mapColorRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR,0);
		Object mapResponseIDRole = roles.getVariable(RoleInterface.ROLE_MAP_RESPONSE_ID, 0);
		Object mapLevelRole = roles.getVariable(RoleInterface.ROLE_MAP_LEVEL,0);
		Object mapLabelRole = roles.getVariable(RoleInterface.ROLE_MAP_LABEL, 0);
	

		Object mapTipRole = null;
		int numTips = roles.getNumVariablesAssigned(RoleInterface.ROLE_TIP);
		
		if(indexArray == null)
		{
			// Returns an empty string when no index tie exists, and null when no region is hit.
			return new String();
		}
	
		String s = null;
		
		int i = 0;
		// Regions at another level are skipped. The first region in index order that contains the
		// point supplies the text.
		while(i < regionAreas.length)
		{
			if(mapLevelRole != null  && ((Double)mapResponseData.getValue(mapLevelRole,i)).doubleValue() != showLevel)
			{
				i++;
				continue; 					
			}
			else
			if(spatialData.isGraphed(i) && mapResponseData.isGraphed(indexArray[i]) && regionAreas[i].contains(p.x, p.y))
			{	
				s = "";

				if(indexArray[i] != -1)
				{
					// Assigned tip roles replace the default list of role values. Each line reads
					// "description:<tab>formatted value".
					if(numTips > 0)
					{
						for(int j=0; j< numTips; j++)
						{
							mapTipRole = roles.getVariable(RoleInterface.ROLE_TIP, j);
							s += mapResponseData.getVariableDescription(mapTipRole) + ":\t" + 
								mapResponseData.getFormattedValue(mapTipRole, 
								mapResponseData.getValue(mapTipRole, indexArray[i]), mapResponseData.getFormat(mapTipRole, SASFormat.class)).toString() + "\n";
							
						}
						
					}
					else
					{
						if(mapResponseIDRole != null)
						{
							s += mapResponseData.getVariableDescription(mapResponseIDRole) + ":\t" + 
									 mapResponseData.getFormattedValue(mapResponseIDRole, 
									 mapResponseData.getValue(mapResponseIDRole, indexArray[i]), mapResponseData.getFormat(mapResponseIDRole, SASFormat.class)).toString() + "\n";				
							
						}
						
						if(mapColorRole != null ) {
							s += mapResponseData.getVariableDescription(mapColorRole) + ":\t" + 
							mapResponseData.getFormattedValue(mapColorRole, 
							mapResponseData.getValue(mapColorRole, indexArray[i]), mapResponseData.getFormat(mapColorRole, SASFormat.class)).toString() + "\n";				
						}
					

						
						if(mapTransparencyRole != null)
						{
							s += mapResponseData.getVariableDescription(mapTransparencyRole) + ":\t" + 
							mapResponseData.getFormattedValue(mapTransparencyRole, 
							mapResponseData.getValue(mapTransparencyRole, indexArray[i]), mapResponseData.getFormat(mapTransparencyRole, SASFormat.class)).toString() + "\n";
								
						}
						
						if(mapOpacityRole != null)
						{
							s += mapResponseData.getVariableDescription(mapOpacityRole) + ":\t" + 
							mapResponseData.getFormattedValue(mapOpacityRole, 
							mapResponseData.getValue(mapOpacityRole, indexArray[i]), mapResponseData.getFormat(mapOpacityRole, SASFormat.class)).toString() + "\n";
						
						}
	
						if(mapLabelRole != null)
						{
							s += mapResponseData.getVariableDescription(mapLabelRole) + ":\t" + 
							mapResponseData.getFormattedValue(mapLabelRole, 
							mapResponseData.getValue(mapLabelRole, indexArray[i]), mapResponseData.getFormat(mapLabelRole, SASFormat.class)).toString() + "\n";
						
						}
						
						if(mapWatermarkRole != null)
						{
							s += mapResponseData.getVariableDescription(mapWatermarkRole) + ":\t" + 
							mapResponseData.getFormattedValue(mapWatermarkRole, 
							mapResponseData.getValue(mapWatermarkRole, indexArray[i]), mapResponseData.getFormat(mapWatermarkRole, SASFormat.class)).toString() + "\n";
						
						}

					}		// else
	
				}	//if(indexArray[i] != -1)
				else
				{
					// A region with no response row shows only its region index.
					s = ResourceLoader.getResourceString(rb, "MapObject.Region.txt", "Region: ") + Integer.toString(i) + "\n";
				}
				
				
				return s;
			}	// else  
			
			i++;
		}		// while
		
		return null; 
		
	}

	public void setDrawingBounds(Rectangle r) {
		drawingBounds = r;
	}	
	
	public void addSelectedRegion(Integer i) {
		// Keeps the selection free of duplicates.
		if (!isRegionSelected(i)) { 
			selectedRegions.add(i);
		}
	}
	
	public int getMapRegionWithID(Object o)   
	{
		// The ID-to-region map is built on first use and kept afterward; nothing in this class
		// clears it. If IDs repeat, the later region wins.
		if(mapIDHashMap == null)
		{
			if(mapIDVector == null) {
				Object mapIDRole =  roles.getVariable(RoleInterface.ROLE_MAP_ID, 0);
				
				int num = spatialData.getNumberObservations(mapIDRole);
				
				mapIDHashMap = new HashMap();
				
				for(int i=0; i<num; i++)
				{
					mapIDHashMap.put(spatialData.getValue(mapIDRole, i),new Integer(i));	
				}				
			}
			else
			{
				int num = mapIDVector.size();
				
				mapIDHashMap = new HashMap();
				
				for(int i=0; i<num; i++)
				{
					mapIDHashMap.put(mapIDVector.elementAt(i),new Integer(i));	
				}				
			}
		}

		Integer i = (Integer)mapIDHashMap.get(o);
		
		if(i == null)
		{
			return -1;
		}
		else
		{return ((Integer)mapIDHashMap.get(o)).intValue();}
	}
		
	public void removeSelectedRegion(Integer i) {
		// The argument is an Integer, so this removes by value and not by position.
		selectedRegions.remove(i);
	}
	
	public void clearSelectedRegions() {
		selectedRegions.clear();
	}	
	
	/** returns the region if it is referenced in the selectedRegions ArrayList */
	public boolean isRegionSelected(Integer i) {
		return selectedRegions.contains(i);
	}	
	
	/** When we select data rows, it converts them to an equivalent integer index (which is in turn used for spatial data and the drawn map region) */
	public ArrayList getSelectedRegions() {
        // ArrayList of the indexes on the response data of selected map polygons
	    
        ArrayList newList = new ArrayList();
      
        if (indexArray == null) {
            return newList;
        } 
        
        for (int i=0; i < selectedRegions.size(); i++) 
        {
            // Region indices are converted to response rows. A selected region with no row adds
            // -1.
            newList.add(new Integer(indexArray[((Integer)selectedRegions.get(i)).intValue()]));
        }
        return newList;
	}
	
	public void selectTouchingRegions(Rectangle r) 
	{
		
		// Any earlier selection is replaced, not extended.
		selectedRegions.clear();
		
		for (int i=0; i<regionAreas.length; i++) 
		{
			if(spatialData.isGraphed(i) 
				&& (mapResponseData == null || mapResponseData.isGraphed(indexArray[i])) 
				&& regionAreas[i].intersects(r.x, r.y, r.width, r.height)) {			
					Integer myInt = new Integer(i);
					selectedRegions.add(myInt);
				}
		}
	}
	
	/** Finds the polygon in that location and responds with an integer. Tested and used with a graphics transform */
	public int pick(double x, double y) {
		// When regions overlap, the lowest index wins.
		for (int i=0; i<regionAreas.length; i++) {
			if ( spatialData.isGraphed(i) && (mapResponseData == null || mapResponseData.isGraphed(indexArray[i])) && regionAreas[i].contains(x, y)) {
				return i;
			}		
		}	
		
		return -1;
	}
	
	// Accessors --------------------------------------------------------

	public WKBMultiPolygon[] getMultiPolygons() {
		return multiPolygons;
	}
	
	/** Sets the multipolygons used for the map graphic */
	public void setMultiPolygons(WKBMultiPolygon[] multiPolygons) {
		this.multiPolygons = multiPolygons;
		this.numMultiPolygons = multiPolygons.length;		
	}
	
	public void setExtents(double x1, double x2, double y1, double y2) {
		xMin = x1;
		xMax = x2;
		yMin = y1;
		yMax = y2;
	}	

	
	public DataFilterReadInterface getSpatialData() {
		return spatialData;
	}

	
	/** True if the sort order of the map color index role is 1 */
			
	private boolean getSorted() {
		
		boolean sorted = false;
		
		Object order = roles.getSortOrder(RoleInterface.ROLE_MAP_COLOR_INDEX);
		
		// Only a Number sort order equal to 1 counts as sorted. Any other value, or null, gives
		// false.
		if(order instanceof Number) {
			if ((((Number)order).intValue() == 1)) {
				sorted = true;
			}
			else {
				sorted = false;
			}
		}
		return sorted;
		
	}
	
	
	
	public boolean isShadowsOn() {
		return shadowsOn;
	}

	public void setShadowsOn(boolean shadowsOn) {
		this.shadowsOn = shadowsOn;
	}

	public void rolesChanged()
	{
		rolesChanged(false);			// we don't recalc everything unless user invoked on the menu - role change just tosses out current categories
										// or range breaks if user did define them
	}
	
	public void rolesChanged(boolean recalc)	// recalculates contents based on new data
	{
		boolean sorted = getSorted();
		
		Object r = roles.getVariable(RoleInterface.ROLE_MAP_COLOR, 0);	
		
		// Roles are compared by identity. Assigning the same variable object again recomputes
		// nothing unless recalc is true.
		if(recalc || r != mapColorRole) {
			
			mapColorRole = r;
			
			if(mapColorRole != null) {	
				
				checkCategorySize();
				
				if(mapResponseData.isNumericVariable(mapColorRole))
					{
					    if(categorization.getCategoryType() == 1){
					    	discreteRanges = Categorization.getDiscreteRanges(mapResponseData, mapColorRole, sorted);
					    }
					    else {
					    	numericRanges = categorization.getNumericRanges(mapResponseData, mapColorRole);
					    }
					}	// numeric
					else
					{
						// A non-numeric color variable forces category type 1, so colors are taken
						// from the per-value table.
						stringRanges = Categorization.getStringRanges(mapResponseData, mapColorRole, sorted);
						categorization.setCategoryType(1);
					}	
			}	
		}
		
		
		r = roles.getVariable(RoleInterface.ROLE_MAP_TRANSPARENCY,0);
				
				if(r != mapTransparencyRole){
					
				mapTransparencyRole = r;
				
					if(mapTransparencyRole != null){						
						// The continuous ranges are read as [min, max] by drawRegions.
						transparencyRange = Categorization.getContinuousRanges(mapResponseData,mapTransparencyRole,2);
						
					}
				}
				
		r = roles.getVariable(RoleInterface.ROLE_MAP_OPACITY,0);
							
					if(r != mapOpacityRole){
					
					mapOpacityRole = r;
				
						if(mapOpacityRole != null){							
							opacityRange = Categorization.getContinuousRanges(mapResponseData, mapOpacityRole,2);
							
						}
					}
		
					
		r = roles.getVariable(RoleInterface.ROLE_WATERMARK,0);
					
					if(r != mapWatermarkRole){
					
					mapWatermarkRole = r;
				
						if(mapWatermarkRole != null){
							
							watermarkRange = Categorization.getContinuousRanges(mapResponseData, mapWatermarkRole,2);
						}
					}
			
			// The graph extents are refreshed on every role change, even when no color role
			// changed.
			resetGraphExtents();
	}

	/** Gets an array of string that correspond to the colors on the legend */
	public String[] getMapColorLabels(){
	
		Object mapColorRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR, 0);
		
		Object [] breaks = null;
		
		String [] strings;
		
		if(mapResponseData.isNumericVariable(mapColorRole)){
		 
		    
		    if(categorization.getCategoryType() == 1) {
				
				strings = new String[discreteRanges.length];	
				
				for(int i=0; i < discreteRanges.length; i++){
					Double d = new Double(discreteRanges[i]);
					
					strings[i] = mapResponseData.getFormattedValue(mapColorRole, d, mapResponseData.getFormat(mapColorRole, SASFormat.class))
							
							.toString();

					}	
		    }
			else if(categorization.getCategoryType() == 0)
			{
				// Type 0 labels only the first two breaks.
				breaks = colorRamp.getBreaks();
				
				strings = new String[2];
								
				strings[0] = mapResponseData.getFormattedValue(mapColorRole, breaks[0], mapResponseData.getFormat(mapColorRole, SASFormat.class))
							
				.toString();
				
				strings[1] = mapResponseData.getFormattedValue(mapColorRole, breaks[1], mapResponseData.getFormat(mapColorRole, SASFormat.class))
							
				.toString();
			}
		 else {
		 	
		 	breaks = colorRamp.getBreaks();
		 				 	
		 	// One label per interval between consecutive breaks, so there is one fewer label than
		 	// breaks.
		 	int size = breaks.length - 1;
		 	
		 	strings = new String[size];	
		 	
		 	// strings[i] = "Num - Num"
		 	String sep = ResourceLoader.getResourceString(rb, "MapObject.BreakSeparator.txt", " - ");
		 	sep = " " + sep.trim() + " ";		
		 	String s1, s2;
		 	
		 	
			for(int i=0; i < size; i++) {			
				
				 
				s1 =  mapResponseData.getFormattedValue(mapColorRole, breaks[i], mapResponseData.getFormat(mapColorRole, SASFormat.class))
							
									.toString();

				s2 = mapResponseData.getFormattedValue(mapColorRole, breaks[i + 1], mapResponseData.getFormat(mapColorRole, SASFormat.class))
							
									.toString();


				if(categorization.getCategoryType() == 1)
				{
					continue;
				}
				
				strings[i] = s1.trim() + sep + s2.trim();				
			}
			
		}	// numeric, not categories

	}
				
			else	// non-numerics
		{
			// The string range array itself is overwritten with the formatted labels.
			strings = stringRanges;
			
			for(int i=0; i < strings.length; i++) {
		 
				strings[i] = mapResponseData.getFormattedValue(mapColorRole, strings[i], mapResponseData.getFormat(mapColorRole, SASFormat.class));
				
			}
								
		}	// non-numerics
		
		return strings;	
	}	// getMapColorLabels
		
	
	/** Gets an array of Color that corresponds to the different map colors	*/
	
	public Color[] getMapColors()
	{		
		Object mapColorRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR, 0);
		Object mapColorIndexRole = roles.getVariable(RoleInterface.ROLE_MAP_COLOR_INDEX, 0);

		if(mapColorIndexRole != null) {
			return style.getDataFillColors();
		}
		
		if(mapResponseData == null)
		{
			return null;
		}
	
		if (!mapResponseData.isNumericVariable(mapColorRole)) {
		
			Color [] stringColors = new Color[stringRanges.length]; 

			for(int i=0; i < stringRanges.length; i++){
				
				stringColors[i] = (Color)colorHashtable.get(stringRanges[i]);				
			}
			
			return stringColors;
		}

			if(categorization.getCategoryType() == 1){
				
				Color [] discreteColors = new Color[discreteRanges.length]; 

					for(int i=0; i < discreteRanges.length; i++){
					
					discreteColors[i] = (Color)colorHashtable.get(new Double(discreteRanges[i]));
				
				}
					
				return discreteColors;
					
			}
			else if(categorization.getCategoryType() == 0)
			{
				return colorRamp.getColors();
			}
			else{
							
				Color [] allColors = colorRamp.getColors();
				Color [] trimmedColors = new Color[allColors.length - 1];
				
				System.arraycopy(allColors, 0, trimmedColors, 0, allColors.length - 1);

				return trimmedColors;
			}
		
			
		}	
	
	
	public void setStyle(Style styleIn) {
		
		style = styleIn;
    
	}	
	
    public Color getSelectionColor() {
		return selectionColor;
	}

	public void setSelectionColor(Color selectionColor) {
		this.selectionColor = selectionColor;
	}

	public Categorization getCategorization() {
		return categorization;
	}

	/**
	 * The order matters: the category size is checked first, then the ranges are recomputed for
	 * that type, and only then are colors built from those ranges.
	 */
	public void setCategorization(Categorization cat) {
		
		categorization = cat;
			
		checkCategorySize();
		
		rolesChanged(true);		// recalc now
		
		recreateColorRamp();
		
	} 
	
	private void checkCategorySize(){
							
		if(mapColorRole != null && mapResponseData.isNumericVariable(mapColorRole)){
			
		    if(categorization.getCategoryType() != 1){				   
		    	
		    	double [] myRanges = Categorization.getDiscreteRanges(mapResponseData, mapColorRole, true);

		    	// A variable with only one distinct value is switched to type 1, which gives one
		    	// discrete color instead of a ramp.
		    	if(myRanges.length == 1)	// a single value is shown as a discrete category
		    	{
		    		categorization.setCategoryType(1);
		    	}
		    }
		}
	}

	public ColorRamp getColorRamp() {
		return colorRamp;
	}

	public void setColorRamp(ColorRamp colorRamp) {
		this.colorRamp = colorRamp;
	}	

	public boolean isShowOutlines() {
		return showOutlines;
	}
	
	public void setShowOutlines(boolean showOutlines) {
		this.showOutlines = showOutlines;
	}	
	
	public int getOutlineWidth() {
		return outlineWidth;
	}
	
	public void setOutlineWidth(int outlineWidth) {
		this.outlineWidth = outlineWidth;
	}	

	/** reCalculates the center points regions can change with big screen area changes */
	protected void recreateCentroids()
	{
		centroids = new Point[numMultiPolygons];
		
		Vec3d v;
		for(int i=0; i<numMultiPolygons; i++)
		{
			v = getCenter(i);
			if(v != null)
				this.centroids[i] = worldToScreen(v.x, v.y);
			else centroids[i] = null; 
		}
		
	}
	
	
			protected Point worldToScreen(double x, double y)  
		{	
		Point p = new Point();
			
			double xm, xM, ym, yM;
		
			xm = xMin;
			xM = xMax;
			
			ym = yMin;
			yM = yMax;
			
			// Uses the same mapping as regeneratePolygons, so centroids line up with the drawn
			// regions.
			p.x = (int)((x - xm) / (xM - xm) * drawingBounds.width);
			
			// screen y grows downward
			p.y = drawingBounds.height - (int)((y - ym) / (yM- ym) * drawingBounds.height);
			
			return p;
		}
		
	
	/** Center of the largest polygon of a region, or null */
	public Vec3d getCenter(int index)
	{
		// Double.MIN_VALUE is the smallest positive double, so a polygon whose diagonal is 0 is
		// never chosen. A region made only of such polygons gets a null center. Because the test
		// is >=, a tie goes to the later polygon.
		double maxSize = Double.MIN_VALUE;
		double newSize;
		
		int foundIndex = -1;
		int i;
		
		if(multiPolygons[index] == null)
		{
			return null;
		}
		
		for(i=0; i<multiPolygons[index].num_wkbPolygons; i++)
		{
			newSize = getPolygonSize(multiPolygons[index].WKBPolygons[i]);
			
			if(newSize >= maxSize){
				
				maxSize = newSize;
				
				foundIndex = i;
			}
		}
		
		if(foundIndex != -1)
		{	
			return getCenterWithinPolygon(multiPolygons[index].WKBPolygons[foundIndex]);
		}
		else
		{
			return null;
		}
	}
		
	protected double getPolygonSize(WKBPolygon poly) {
		
		double xmin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymin = Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
		
		Vec3d point;
		
		for(int i=0; i<poly.rings[0].numPoints; i++)
		{	
			point = poly.rings[0].points[i];
			
			if(point.x < xmin) {
				xmin = point.x;
			}
			
			if(point.x > xmax) {
				xmax = point.x;
			}
			
			if(point.y < ymin) {
				ymin = point.y;
			}
			
			if(point.y > ymax) {
				ymax = point.y;
			}
		}
		
		// diagonal of the outer ring's bounding box
		return Math.pow((xmax - xmin) * (xmax - xmin) + (ymax - ymin) * (ymax - ymin), 0.5);	
		
	}
		
		/** A point inside the polygon, found on the horizontal scanline through the bounding box center */
		Vec3d getCenterWithinPolygon(WKBPolygon poly) {
			Vec3d centroid = new Vec3d();		// For scan through polygon area
			Vec3d average = new Vec3d();		// For  average center
			Vec3d newPoint = new Vec3d();		// Point within polygon
			
			double y1, x1, y2, x2;
						
			Vec3d point;
			
			int numPoints = 0;
			
			int i, j, k;
			double polyxMin = Double.MAX_VALUE;
			double polyxMax = -Double.MAX_VALUE;
			double polyyMin = Double.MAX_VALUE;
			double polyyMax = -Double.MAX_VALUE;
			
			for(i=0; i<poly.numRings; i++)
			{
				for(j=0; j<poly.rings[i].numPoints; j++)
				{
					point = poly.rings[i].points[j];
					
					if(point.x < polyxMin) {
						polyxMin = point.x;
					}
					
					if(point.x > polyxMax) {
						polyxMax = point.x;
					}
					
					if(point.y < polyyMin) {
						polyyMin = point.y;
					}
					
					if(point.y > polyyMax) {
						polyyMax = point.y;
					}

					average.x += point.x;
					average.y += point.y;
				}
				
				numPoints += poly.rings[i].numPoints;
			}
		
			average.x = (average.x / numPoints);
			average.y = (average.y / numPoints);
			
			centroid.x = (polyxMin + polyxMax) * .5;
			centroid.y = (polyyMin + polyyMax) * .5;
			
			// The early return uses the polygon's bounding-box center. It happens when the outer
			// ring has two points or fewer, or when the map's own y extents are equal.
			if(poly.rings[0].numPoints <= 2 || yMin == yMax) {
				return centroid;
			}
			
			// need oversized work area for multilpolygon even though many regions would be less,
			// this avoids an index out of bounds problem
			
			i = 0;
			int n = 0;
			// There can never be more crossings than edges, and there are fewer edges than the
			// total point count. So an array sized to numPoints holds every crossing.
			double [] work = new double[numPoints];
			
			// Scans every edge of every ring against the horizontal line y = centroid.y. The
			// half-open test (y1 <= y < y2) counts a vertex that lies on the line only once, and
			// it never counts a horizontal edge. The crossings are kept in ascending x order by
			// insertion.
			for(k=0; k<poly.numRings; k++)
			{
				for(i=0; i<poly.rings[k].numPoints-1; i++)
				{
					// Order points so they are bottom to top
					
					y1 = poly.rings[k].points[i].y;
					x1 = poly.rings[k].points[i].x;
					y2 = poly.rings[k].points[i+1].y;
					x2 = poly.rings[k].points[i+1].x;
					{
						if(y1 > y2) 
						{
							double tempY = y1;
							y1 = y2;
							y2 = tempY;
							double tempX = x1;
							x1 = x2;
							x2 = tempX;
						}
					}
					if(centroid.y >= y1 && centroid.y < y2) {
					
						newPoint.x = x1 + ((centroid.y - y1) / (y2 - y1)) * (x2 - x1);

						// insert the crossing into the sorted work array
						if(n == 0) {
							work[0] = newPoint.x;
							}
						else{
							int j1;
							if(newPoint.x >= work[n-1])
							{	
								work[n] = newPoint.x;
								}
							else
							{		
								for (j1=n; j1>0 && newPoint.x < work[j1-1]; j1--) {
									work[j1] = work[j1-1];
									}
								work[j1] = newPoint.x;
							}
						}	
						n++;
					}		// if
				}		// for i
			}		// for k

			// With no crossings, the vertex average is used. With two or three, the midpoint of
			// the two leftmost crossings is used. Otherwise an odd count is dropped to even, and
			// the midpoint of the widest inside span is used. For crossings at 0, 2, 5 and 9, span
			// 5 to 9 is wider than 0 to 2, so x = 7.
			switch (n) {
			
				case 0:

					centroid.x = average.x;
					centroid.y = average.y;
					break;
				case 2:
				case 3:
					// midpoint between the first two crossings
					centroid.x = (work[0] + work[1]) * .5;
					break;
				default:
					int j1;
					
					// midpoint of the widest span between paired crossings
					
					if((n & 1) != 0)
					{
						n--;
					}
					
					j1 = 0;
					
					for(i=2; i < n; i+=2) {
					
						if((work[i+1] - work[i]) > (work[j1+1] - work[j1])){
							j1 = i;
							}
					}
					
					centroid.x = (work[j1] + work[j1+1]) * .5;
					
					return centroid;
			}
  			return centroid;
		}
			
		public int getIndex(int i) {
			
			// Returns -1 both for regions without a row and for indices past the end of the tie.
			if(indexArray != null && indexArray.length > i)
			{	
				return indexArray[i];
			}
			else return -1;
		}
		
		public Color getOutlineColor() {
			return outlineColor;
		}
		
		public void setOutlineColor(Color outlineColor) {
			this.outlineColor = outlineColor;
		}
		
		public int getLabelTransparency() {
			return labelTransparency;
		}
		
		public void setLabelTransparency(int labelTransparency) {
			this.labelTransparency = labelTransparency;
		}			

		public Text getText() {
			return text;
		}
	
		public void setText(Text text) {
			this.text = text;
		}
		
		public DataFilterReadInterface getMapResponseData() {
			return mapResponseData;
		}
		
		public void setMapResponseData(DataFilterReadInterface mapResponseData) {
			this.mapResponseData = mapResponseData;
		}				

		public Color getDefaultColor() {
			return defaultColor;
		}
		
		public void setDefaultColor(Color defaultColor) {
			this.defaultColor = defaultColor;
			if(colorRamp != null)
			{
				colorRamp.setMissingColor(defaultColor);
			}
		}
		
		/** set the spatial data - this is something that comes with the polygons though, is it not? */
		public void setSpatialData(DataFilterReadInterface spatialData) {
			this.spatialData = spatialData;
		}
			
    /** Adds a consumer of URL's in the rendition */
    public synchronized void addURLConsumer(Object context, URLConsumerInterface consumer)
    {
        if(consumer == null || urlConsumers == null) return;
        Object o;
        URLConsumer con;
        int i, n = urlConsumers.size();
        for(i = 0; i < n; i++) {
            if((o = urlConsumers.elementAt(i)) == null) continue;
            if(!(o instanceof URLConsumer)) continue;
            con = (URLConsumer)o;
            if(consumer.equals(con.consumer)) break;
        }
        // The loop stops early only when the consumer is already present. In that case nothing is
        // added.
        if(i < n) return;	// consumer already exists
        urlConsumers.addElement(new URLConsumer(context, consumer));

    }

    /** Removes a consumer of URL's in the rendition */
    public synchronized void removeURLConsumer(URLConsumerInterface consumer)
    {
        if(consumer == null || urlConsumers == null) return;
        Object o;
        URLConsumer con;
        int i, n = urlConsumers.size();
        for(i = 0; i < n; i++) {
            if((o = urlConsumers.elementAt(i)) == null) continue;
            if(!(o instanceof URLConsumer)) continue;
            con = (URLConsumer)o;
            if(consumer.equals(con.consumer)) break;
        }
        // An unknown consumer leaves the list unchanged.
        if(i >= n) return;	// consumer doesn't seem to exist
        urlConsumers.removeElementAt(i);

    }

    /** Write the URL string to all consumers */
    protected boolean writeURL(Object URLRole, int iobs)
    {

        URLConsumer con;

        int n = urlConsumers.size();

        Object o;

        // A null URL value returns false, so the caller does not close any marker.
        if((o=mapResponseData.getValue(URLRole,
                                                   indexArray[iobs])) == null) return(false);

        String s = o.toString();

        for(int i=0; i < n; i++) {
            if((con = (URLConsumer)urlConsumers.elementAt(i)) != null) {
                con.consumer.beginURL(con.context, s, null);
            }
        }

        return(true);
    }


    /** Close all URL's in the rendition */
    protected void closeURLs()
    {
        if(urlConsumers == null) return;
        int n = urlConsumers.size();
        if (n > 0) {
            URLConsumer con;
            for (int i = 0; i < n; i++) {
                if ( (con = (URLConsumer) urlConsumers.elementAt(i)) != null) {
                    con.consumer.endURL(con.context);

                }
            }
        }
    }

	
	/**
	 * Pairs a consumer with the context passed back on every begin and end call.
	 */
	class URLConsumer
	{
				public Object context;
	 
				public URLConsumerInterface consumer;
				
				public URLConsumer(Object context, URLConsumerInterface consumer)
				{
					this.context = context;
					this.consumer = consumer;
				}
	}		
		

	public boolean isShowGraphs() {
		return showGraphs;
	}
		
	public void setShowGraphs(boolean showGraphs) {
		this.showGraphs = showGraphs;
	}
		
	public boolean isShowNonExplodedGraphs() {
		return showNonExplodedGraphs;
	}
	
	public void setShowNonExplodedGraphs(boolean showNonExplodedGraphs) {
		this.showNonExplodedGraphs = showNonExplodedGraphs;
	}
	
	public String getGraphType() {
		return graphType;
	}
	
	public void setGraphType(String graphType) {
		this.graphType = graphType;
	}
	
	public double getMaxGraphPercent() {
		return maxGraphPercent;
	}	
	
	public double getMinGraphPercent() {
		return minGraphPercent;
	}
	
	public void setMaxGraphPercent(double maxGraphPercent) {
		this.maxGraphPercent = maxGraphPercent;
	}
	
	public void setMinGraphPercent(double minGraphPercent) {
		this.minGraphPercent = minGraphPercent;
	}

	public boolean isExplodeGraphs() {
		return explodeGraphs;
	}

	public void setExplodeGraphs(boolean explodeGraphs) {
		this.explodeGraphs = explodeGraphs;
	}
	
	/** An initial cut that sets the colors for watermark numbers */
	public Color[] getWatermarkColors() {
		
		int numWatermarkRoles =  roles.getNumVariablesAssigned(RoleInterface.ROLE_WATERMARK);
		
		Color [] colors = new Color[numWatermarkRoles];
		
		Color [] colorsToUse = defaultColors;
		
		style.getDataFillColors();

		for(int i=0; i < numWatermarkRoles; i++)
		{
			// Wraps every 12 roles, which matches the 12 default colors.
			colors[i] =  colorsToUse[i%12];
		}
		
		return colors;
	}	
		
	public Rectangle getTotalBounds() {
		return totalBounds;
	}
	
	/** The rectangle that defines the total bounds of the map */
	public void setTotalBounds(Rectangle rectangle) {
		totalBounds = rectangle;
	}	
	
	public boolean isUseColorRamp() {
		return useColorRamp;
	}	
	
	public void setUseColorRamp(boolean b) {
		useColorRamp = b;
	}
	
		
	public boolean isColorGraphsByChart() {
		return colorGraphsByChart;
	}	

	
	public void setColorGraphsByChart(boolean b) {
		this.colorGraphsByChart = b;
	}
	
	public Vector getMapIDVector() {
		return mapIDVector;
	}
	
	public void setMapIDVector(Vector mapIDVector) {
		this.mapIDVector = mapIDVector;
	}	
	
	public boolean isDrawAllRegions() {
		return drawAllRegions;
	}
	
	public void setDrawAllRegions(boolean drawAllRegions) {
		this.drawAllRegions = drawAllRegions;
	}
		
}	// class
