package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;

public class LineChartOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay
{
	protected DataRange xRange;
	protected DataRange yRange;
	
	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;

	protected ColorEncoder colorEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;
	protected ShapeEncoder shapeEncoder;
	protected ColorEncoder shapeColorEncoder;
	protected ColorEncoder shapeFillColorEncoder;
	
	private NetworkRoot networkRoot;
	
	private Variable categoryVar;
	private NumericVariable responseVar;
	protected Variable groupVar;
	protected Variable gIndexVar;
	protected Variable colorVar;
	protected Variable lineColorVar;
	protected Variable lineVar;
	protected Variable shapeVar;
	protected Variable shapeColorVar;
	protected Variable shapeFillColorVar;
	
	private NumericVariable[] multiResponseVars = null;
	
	private StringVariable stringGroupVar;
	
	private int responseCount=0;
	
	private boolean numericGroup = false;
	
	private boolean subset;
	private int subsetObs[];
	private int subsetObsCount;
	
	private int statistic = 6;
	private int connectionOrder = 0;

	protected double discreteOffset = 0.0;
	private boolean vertical = true;
	
	private boolean fillOn = false;
	private boolean lineOn = true;
	private boolean markerOn = false;
	private boolean vertexLabelOn = false;
	private boolean baselineOn = false;
	
	private FillAttrs fillStyle = new FillAttrs();
	private LineAttrs lineStyle = new LineAttrs();
	private LineAttrs baselineStyle = new LineAttrs();
	private MarkerAttrs markerStyle = new MarkerAttrs();
	private TextAttrs labelStyle = new TextAttrs();
	private SASFormat labelFormat = null;
	
	private boolean smooth = false;
	private boolean breakMissing = false;
	
	private double baseline = 0.0;
	
	private double clusterWidth = 0.85;
	private int groupDisplay = 1;
	private int groupsPerCategory[];
	
	private String overlayID;
	
	private ArrayList groupCategoryLists[];
	
	private boolean filledOutlinedMarker = false;
	private FillAttrs markerFillStyle = new FillAttrs();
	private LineAttrs markerOutlineStyle = new LineAttrs();
	
	private boolean useMarkerAttrsColor = false;
	private boolean useMarkerFillAttrsColor = false;
	private boolean useMarkerOutlineAttrsColor = false;
	private boolean useMarkerOutlineAttrsThickness = false;
	
	private boolean gradientColor = false;

	@Override
	public boolean connectNetwork()
	{	
		// Non-regular skins need the data skin checked
		if (skinType != 0)
		{
			checkDataSkin();
		}		
		
		// At least one range is required before anything is built.
		if (xRange == null && yRange == null)
			return false;
			
		if (xEncoder != null && yEncoder != null)
		{
			VariableProcessor vp = new VariableProcessor();
			
			// Set subset
			if (subset == true)
			{
				vp.setSubsetByObservation(subsetObs, subsetObsCount);
			}
			
			// Add category variable
			categoryVar.setUniqueValueSort(0);
			vp.addGroupVariable(categoryVar);
			
			// Add response variable and group variable
			if (groupVar != null)
			{
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(groupVar);
				
				if (getGroupOrder() == 1)
					groupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					groupVar.setUniqueValueSort(2);
				
				// Numeric groups sort by raw value, and string groups sort by formatted value.
				groupVar.setSortByFormattedValues(!numericGroup);
				
				vp.addVariable(stringGroupVar, 0);
			}
			
			if (isMultiResponse())
			{
				for (int i=0; i<multiResponseVars.length; i++)
				{
					vp.addVariable(multiResponseVars[i], statistic);
				}
			}
			else
			{
				vp.addVariable(responseVar, statistic);
			}
			
			// Add Line variables
			if (lineColorVar != null)
			{
				vp.addVariable(lineColorVar);
			}
			
			if (lineVar != null)
			{
				vp.addVariable(lineVar);
			}
			
			if (colorVar != null)
			{
				vp.addVariable(colorVar);
			}
			
			// Add marker variables
			if (shapeVar != null)
			{
				vp.addVariable(shapeVar);
			}
			
			if (shapeColorVar != null)
			{
				vp.addVariable(shapeColorVar);
			}
			
			if (shapeFillColorVar != null)
			{
				vp.addVariable(shapeFillColorVar);
			}
			
			if (gIndexVar != null)
			{
				vp.addVariable(gIndexVar, 0);
			}
			
			if (gradientColor)
			{
				if (colorVar != null)
					vp.addVariable(colorVar, 12);
				if (lineColorVar != null)
					vp.addVariable(lineColorVar, 12);
			}
				
			addCRDWhereClause(vp);
			
			// Paired with postProcessVars at the end of a successful connect.
			if (isMultiResponse())
				preProcessVars();
			
			// Set the format of the category and response variables
			SASFormat format = xEncoder.getInput().getFormat();
			if (format != null)
			{
				GTKFormat gtkFMT = new GTKFormat(format);
				if (vertical)
					categoryVar.setFormat(gtkFMT);
				else
					responseVar.setFormat(gtkFMT);
			}
			
			format = yEncoder.getInput().getFormat();
			if (format != null)
			{
				GTKFormat gtkFMT = new GTKFormat(format);
				if (vertical)
					responseVar.setFormat(gtkFMT);
				else
					categoryVar.setFormat(gtkFMT);
			}			
								
			ValueMap map = null;
			
			// Convert the category values into x coords
			PositionEncoder ve = vertical ? xEncoder : yEncoder;
			map = ve.getValueMap();
			// Every false return leaves needConnect unchanged. Only a full build clears it.
			if (!(map instanceof StringToNumericMap))
				return false;
			// Create a new copy of the category variable so that we can sort it without influencing its original order
			StringVariable sortedCategoryVar = new StringVariable();
			sortedCategoryVar.connectFrom((StringVariable)categoryVar);
			StringToNumericMapper categoryMapper = new StringToNumericMapper();
			categoryMapper.setMap((StringToNumericMap)map);
			categoryMapper.input.connectFrom(sortedCategoryVar.value);
			
			double stride = ((StringToNumericMap)map).getStrideValue();
			// discreteOffset is a fraction of one category stride. For example, 0.25 with stride
			// 100 shifts by 25. The shift flips sign on a reversed axis so it moves the same way
			// on screen.
			double discreteOffsetValue = discreteOffset * stride;
			if (ve.isReversed())
				discreteOffsetValue = -discreteOffsetValue;
			
			NumericPipe categoryPipe;
			
			if (groupVar != null && groupDisplay == 0)
			{
				NumericVector groupPosition = new NumericVector();
				
				// Slot count is responseCount for multiple responses. Otherwise it is the model's
				// maximum groups per category for this overlayID.
				int maxGroups = isMultiResponse() ? responseCount : ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

				StringVariable catVar = (StringVariable)categoryVar;
				// Width of one group slot, rounded to whole units. With stride 100, clusterWidth
				// 0.85 and maxGroups 4: 85/4 = 21.25, which rounds to 21.
				double groupSize = Math.round((stride * clusterWidth) / (maxGroups));
				
				catVar.getUniqueValueCount();
				groupVar.getUniqueValueCount();
				
				for (int i=0; i<catVar.getValueCount(); i++)
				{
					try
					{
						int category = catVar.category.getValue(i);
						
						double offset = categoryMapper.getValue(i);
						
						int groupCategory;
						if (groupVar instanceof NumericVariable)
							groupCategory = ((NumericVariable)groupVar).category.getValue(i);
						else
							groupCategory = ((StringVariable)groupVar).category.getValue(i);
						
						if (isMultiResponse())
						{
							// For multiple responses, every category uses the same count,
							// maxGroups, and the group category serves directly as the slot index.
							offset += -(int)((((maxGroups / 2.0) - 0.5) * groupSize)) + (groupSize * groupCategory);
						}
						else
						{
							// Centers this category's groups on the category position, then steps
							// by each group's index in the category's own group list. For 3 groups
							// and groupSize 21 the start is -21, giving -21, 0 and 21. For 4
							// groups, -(1.5*21) truncates to -31, giving -31, -10, 11 and 32.
							offset += -(int)( ((groupsPerCategory[category] / 2.0) - 0.5) * groupSize) + (groupSize * groupCategoryLists[category].indexOf(groupCategory));
						}
						groupPosition.addValue(offset);
					}
					catch (MissingValueException e)
					{
						// Skip category
						groupPosition.addValue(Double.NaN);
					}
				}
				categoryPipe = makeOffsetCalculator(discreteOffsetValue, groupPosition);
			}
			else
			{
				categoryPipe = makeOffsetCalculator(discreteOffsetValue, categoryMapper);
			}	
			
			// Convert the response values into y coords
			ve = vertical ? yEncoder : xEncoder;
			map = ve.getValueMap();
			if (!(map instanceof ContinuousRangeToNumericMap))
				return false;
			ContinuousRangeToNumericMapper responseMapper = new ContinuousRangeToNumericMapper();
			responseMapper.setMap((ContinuousRangeToNumericMap)map);
			responseMapper.input.connectFrom(responseVar.value);
			
			ContinuousRangeToNumericMapper responseMapper2 = responseMapper;
			
			// On a broken axis, markers use responseMapper2 with the broken map. Line, fill,
			// labels and tags keep the unbroken responseMapper.
			if (ve instanceof BrokenPositionEncoder)
			{
				BrokenContinuousRangeToNumericMap rmap2 = ((BrokenPositionEncoder)ve).getBrokenValueMap();
				responseMapper2 = new ContinuousRangeToNumericMapper();
				responseMapper2.setMap(rmap2);
				responseMapper2.input.connectFrom(responseVar.value);
			}
			
			double baseVal = getBaselineValue();
			
			ContinuousRangeToNumericMapper baselineMapper = null;
			if (baselineOn)
			{
				baselineMapper = new ContinuousRangeToNumericMapper();
				baselineMapper.setMap((ContinuousRangeToNumericMap)map);
				// The baseline uses the response map, so it is placed in data units on the
				// response axis.
				baselineMapper.input.setValue(baseVal);
			}
			
			ContinuousRangeToNumericMapper responseMapperUnder;
			responseMapperUnder = new ContinuousRangeToNumericMapper();
			responseMapperUnder.setMap((ContinuousRangeToNumericMap)map);
			// With no stacking, the lower fill edge is the constant baseline. Stacking replaces it
			// with the previous group's sum.
			responseMapperUnder.input.setValue(baseVal);

			StringVectorVariable stackedGroupVar = null;
			
			Probe probe = this.probe;
			
			if (groupVar != null && groupDisplay == 2)
			{
				// Determine the sum
				int n2 = groupVar.getUniqueValueCount();
				
				int groupCategoryOrder[] = new int[n2];
				int subGroupCategory[] = new int[n2];
				for (int i=0; i<n2; i++)
				{
					if (groupOrder == 3)
					{
						groupCategoryOrder[i] = (n2-1) - i;
						subGroupCategory[i] = (n2-1) - i;
					}
					else
					{
						groupCategoryOrder[i] = i;
						subGroupCategory[i] = i; 
					}
				}
				
				int n1 = categoryVar.getUniqueValueCount();
				double resp[] = new double[n1*n2];
				double catNo[] = new double[n1*n2];
				double catOffset[] = new double[n1];
				int n = categoryVar.getValueCount();
				// lookUp: point in packed data to point in unpacked
				int indexLookup[] = new int[n];
				for (int i=0; i<n; i++)
				{
					int c=0, g=0;
					int pos=0;
					try
					{
						c = ((StringVariable)categoryVar).category.getValue(i);
						if (groupVar instanceof NumericVariable) 
							g = ((NumericVariable)groupVar).category.getValue(i);
						else
							g = ((StringVariable)groupVar).category.getValue(i);
						
						// Packs each observation into a group-major grid of n1 categories per
						// group. With n1=3, group slot 1 and category 2, pos = 1*3+2 = 5. When
						// groupOrder is 3, groups are placed in reverse.
						pos = (groupCategoryOrder[g] * n1) + c;
						catNo[pos] = c;
						indexLookup[pos] = i;
					}
					catch (MissingValueException e)
					{
						// Skip group
					}
					
					try
					{
						catOffset[c] = categoryPipe.getValue(i);
					}
					catch (MissingValueException e)
					{
						catOffset[c] = Double.NaN;
					}
					
					try
					{
						resp[pos] = responseVar.value.getValue(i);
					}
					catch (MissingValueException e)
					{
						// A missing response is stored as 0, so accumulation passes through that
						// point and later sums keep the running total.
						resp[pos] = 0;
					}
				}
				
				NumericVectorVariable tempCatNoVar = new NumericVectorVariable();
				tempCatNoVar.connectFrom(catNo);
				NumericVectorVariable tempRespVar = new NumericVectorVariable();
				tempRespVar.connectFrom(resp);
				
				BidirectionalAccumulatorByCategory lineAccumulator = new BidirectionalAccumulatorByCategory();
				lineAccumulator.category.connectFrom(tempCatNoVar.value);
				lineAccumulator.input.connectFrom(tempRespVar.value);
				// Two accumulators read the same packed data. The non-post one feeds the line
				// points and the post one feeds the lower edge of the fill, through respVector and
				// respVectorUnder below.
				lineAccumulator.setPostAccumulate(false);
				
				BidirectionalAccumulatorByCategory lineAccumulatorUnder = new BidirectionalAccumulatorByCategory();
				lineAccumulatorUnder.category.connectFrom(tempCatNoVar.value);
				lineAccumulatorUnder.input.connectFrom(tempRespVar.value);
				lineAccumulatorUnder.setPostAccumulate(true);
				
				// Both accumulators must be initialized before getValue is read in the loop below.
				lineAccumulator.init(new AInitAction(null));
				lineAccumulatorUnder.init(new AInitAction(null));
				
				NumericVector catOffsetVector = new NumericVector();
				NumericVector respVector = new NumericVector();
				NumericVector respVectorUnder = new NumericVector();
				StringVector groupVector = new StringVector();
				
				for (int j=0; j<n2; j++)
				{
					try
					{
						String grp = stringGroupVar.uniqueValue.getValue( subGroupCategory[ j ] );
						// Output follows the packed layout: row j*n1+i is category i of group j.
						// If a group's unique value is missing, all n1 rows for that group are
						// skipped.
						int offset = j * n1;
						for (int i=0; i<n1; i++)
						{
							catOffsetVector.addValue(catOffset[i]);
							respVector.addValue(lineAccumulator.getValue(offset+i));
							respVectorUnder.addValue(lineAccumulatorUnder.getValue(offset+i));
							groupVector.addValue(grp);
						}
					}
					catch (MissingValueException e)
					{
						// Skip group
					}
				}
				
				// Line and fill now read the stacked sums instead of the raw responses.
				responseMapper.input.connectFrom(respVector);
				responseMapperUnder.input.connectFrom(respVectorUnder);
				
				// From here on, every element takes its category position from the packed order
				// instead of the observation order. This covers the connector, markers, labels and
				// tags.
				categoryPipe = catOffsetVector;
							
				stackedGroupVar = new StringVectorVariable();
				stackedGroupVar.connectFrom(groupVector);
				stackedGroupVar.setBlankMissing(false);
				
				if (!isMultiResponse())
					probe = rearrangeProbePipes(indexLookup);
			}
			
			// Set up the color mapper for filled areas
			ColorMapper colorMapper = null;
			
			if (colorVar != null && colorEncoder != null)
			{
			  if (gradientColor)
				{
					ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
					crtcm.setMap((ContinuousRangeToColorMap) colorEncoder.getValueMap());
					crtcm.input.connectFrom(((NumericVectorVariable)colorVar).value);
					colorMapper = crtcm;
				}
				else
				{
				  map = colorEncoder.getValueMap();
					if (!(map instanceof StringToColorMap))
						return false;
					StringToColorMapper stcm = new StringToColorMapper(); 	
					colorMapper = stcm;
					if (stackedGroupVar != null)
						stcm.input.connectFrom(stackedGroupVar.value);
					else
						stcm.input.connectFrom(((StringVariable)colorVar).value);
					// Missing inputs are mapped to replacement colors instead of left unmapped.
					stcm.setReplaceMissingValues(true);
					if (gIndexVar==null)
						stcm.setMap((StringToColorMap)map);
					else
					{
						for (int i=0; i<colorVar.getUniqueValueCount(); i++)
						{
							Color c = getIndexColor(colorEncoder, colorVar, i, fillStyle);
							try
							{
								String gval = ((StringVariable)colorVar).uniqueValue.getValue(i);
								stcm.add(gval,c);
							}
							catch (MissingValueException e)
							{
								// The color is registered as the replacement for that particular
								// missing value instead of as a mapped string.
								stcm.setMissingReplacement(c, e.getMissingValue());
							}
						}
					}
				}		
			}
			
			// Set up the color mapper for lines
			ColorMapper lineColorMapper = null;
		
			if (lineColorVar != null && lineColorEncoder != null)
			{
			  if (gradientColor)
				{
					ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
					crtcm.setMap((ContinuousRangeToColorMap)lineColorEncoder.getValueMap());
					crtcm.input.connectFrom(((NumericVectorVariable)lineColorVar).value);
					lineColorMapper = crtcm;
				}
				else
				{
				  StringToColorMapper stcm = new StringToColorMapper();
					HashMap lcht = lineColorEncoder.colorList;
					lineColorMapper = stcm;
					
					if (stackedGroupVar != null)
						stcm.input.connectFrom(stackedGroupVar.value);
					else
						stcm.input.connectFrom(((StringVariable)lineColorVar).value);
				
					stcm.setReplaceMissingValues(true);			
			
					for (int i=0; i<lineColorVar.getUniqueValueCount(); i++)
					{		
						Color c;
						if (gIndexVar==null)
						{
							try
							{
								String lcval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
								c = (Color) lcht.get(lcval);
							}
							catch (MissingValueException e)
							{
								c = applyDataTransparency(lineStyle.getColor());
							}
						}
						else
							c = getIndexColor(lineColorEncoder, lineColorVar, i, lineStyle);
				
						try
						{
							String gval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
							stcm.add(gval,c);
						}
						catch (MissingValueException e)
						{
							stcm.setMissingReplacement(c, e.getMissingValue());
						}
					}
				}
			}				
			
			// Set up the line pattern mapper
			StringToNumberMapper lineWidthMapper = null;
			StringToNumberMapper linePatternMapper = null;
			
			if (lineVar != null && lineEncoder != null)
			{
				LineAttrs ll[] = lineEncoder.styleArray;
				HashMap ht = lineEncoder.styleList;
				
				lineWidthMapper = new StringToNumberMapper();
				linePatternMapper = new StringToNumberMapper();
				
				if (stackedGroupVar != null)
				{
					lineWidthMapper.input.connectFrom(stackedGroupVar.value);
					linePatternMapper.input.connectFrom(stackedGroupVar.value);
				}
				else
				{
					lineWidthMapper.input.connectFrom(((StringVariable)lineVar).value);
					linePatternMapper.input.connectFrom(((StringVariable)lineVar).value);
				}
				
				// Missing line values get a replacement width and pattern and keep their own
				// labels.
				lineWidthMapper.setReplaceMissingValues(true);
				lineWidthMapper.setLabelMissingValues(true);
				
				linePatternMapper.setReplaceMissingValues(true);
				linePatternMapper.setLabelMissingValues(true);			
			
				for (int i=0; i<lineVar.getUniqueValueCount(); i++)
				{		
					LineAttrs ls;
					if (gIndexVar==null)
					{
						try
						{
							String lval = ((StringVariable)lineVar).uniqueValue.getValue(i);
							ls = (LineAttrs) ht.get(lval);
						}
						catch (MissingValueException e)
						{
							ls = lineStyle;
						}
					}
					else
					{
						int obs = ((StringVariable)lineVar).getFirstOccurringValueIndex(i);
						try
						{
							// gIndex values are 1-based. The modulo cycles through the style
							// array, so gIndex 5 with 3 styles gives index 4 % 3 = 1.
							int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs) - 1;
							ls = ll[idx % ll.length];
						}
						catch (MissingValueException e)
						{
							ls = lineStyle;
						}
					}
					try
					{
						String gval = ((StringVariable)lineVar).uniqueValue.getValue(i);					
						// Every line value gets the width of lineStyle. Only the pattern varies by
						// value.
						lineWidthMapper.add(gval,new Double(lineStyle.getWidth()));
						linePatternMapper.add(gval,new Double(ls.getLinePattern()));
					}
					catch (MissingValueException e)
					{
						lineWidthMapper.setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
						linePatternMapper.setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
					}
				}
			}				
		
			// Setup marker color mapper
			StringToColorMapper shapeColorMapper = null;
			
			if (shapeColorVar != null && shapeColorEncoder != null)
			{
				HashMap scht = shapeColorEncoder.colorList;
				
				shapeColorMapper = new StringToColorMapper(); 	
				
				if (stackedGroupVar != null)
					shapeColorMapper.input.connectFrom(stackedGroupVar.value);
				else
					shapeColorMapper.input.connectFrom(((StringVariable)shapeColorVar).value);
				
				shapeColorMapper.setReplaceMissingValues(true);
			
				for (int i=0; i<shapeColorVar.getUniqueValueCount(); i++)
				{		
					Color c;
					if (gIndexVar==null)
					{
						try
						{
							String scval = ((StringVariable)shapeColorVar).uniqueValue.getValue(i);
							c = (Color) scht.get(scval);
						}
						catch (MissingValueException e)
						{
							c = applyDataTransparency(markerStyle);
						}
					}
					else
						c = getIndexColor(shapeColorEncoder, shapeColorVar, i, markerStyle);
				
					try
					{
						String gval = ((StringVariable)shapeColorVar).uniqueValue.getValue(i);
						shapeColorMapper.add(gval,c);
					}
					catch (MissingValueException e)
					{
						shapeColorMapper.setMissingReplacement(c, e.getMissingValue());
					}
				}
			}
			
			// The marker fill transparency is synced before markerFillStyle is used as a fallback
			// color below.
			markerFillStyle.setTransparency(markerStyle.getTransparency());
			
			// Setup marker fill color mapper
			StringToColorMapper shapeFillColorMapper = null;
			
			if (shapeFillColorVar != null && shapeFillColorEncoder != null)
			{
				HashMap scht = shapeFillColorEncoder.colorList;
				
				shapeFillColorMapper = new StringToColorMapper(); 	
				
				if (stackedGroupVar != null)
					shapeFillColorMapper.input.connectFrom(stackedGroupVar.value);
				else
					shapeFillColorMapper.input.connectFrom(((StringVariable)shapeFillColorVar).value);
				
				shapeFillColorMapper.setReplaceMissingValues(true);
			
				for (int i=0; i<shapeFillColorVar.getUniqueValueCount(); i++)
				{		
					Color c;
					if (gIndexVar==null)
					{
						try
						{
							String scval = ((StringVariable)shapeFillColorVar).uniqueValue.getValue(i);
							c = (Color) scht.get(scval);
						}
						catch (MissingValueException e)
						{
							c = applyDataTransparency(markerFillStyle);
						}
					}
					else
						c = getIndexColor(shapeFillColorEncoder, shapeFillColorVar, i, markerFillStyle);
				
					try
					{
						String gval = ((StringVariable)shapeFillColorVar).uniqueValue.getValue(i);
						shapeFillColorMapper.add(gval,c);
					}
					catch (MissingValueException e)
					{
						shapeFillColorMapper.setMissingReplacement(c, e.getMissingValue());
					}
				}
			}			
			
			// Setup marker shape mapper
			StringToNumberMapper shapeMapper = null;			
			
			if (shapeVar != null && shapeEncoder != null)
			{
				int sl[] = shapeEncoder.shapeArray;
				HashMap scht = shapeEncoder.shapeList;
				
				shapeMapper = new StringToNumberMapper();
				if (stackedGroupVar != null)
					shapeMapper.input.connectFrom(stackedGroupVar.value);
				else
					shapeMapper.input.connectFrom(((StringVariable)shapeVar).value);				
			
				shapeMapper.setReplaceMissingValues(true);
				shapeMapper.setLabelMissingValues(true);
			
				for (int i=0; i<shapeVar.getUniqueValueCount(); i++)
				{
					int sh;
					if (gIndexVar==null)
					{
						try
						{
							String sval = ((StringVariable)shapeVar).uniqueValue.getValue(i);
							sh = ((Integer) scht.get(sval)).intValue();
						}
						catch (MissingValueException e)
						{
							sh = markerStyle.getShape();
						}
					}
					else
					{
						int obs = ((StringVariable)shapeVar).getFirstOccurringValueIndex(i);
						try
						{
							int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs) - 1;
							sh = sl[idx % sl.length];
						}
						catch (MissingValueException e)
						{
							sh = markerStyle.getShape();
						}
					}
					try
					{
						String gval = ((StringVariable)shapeVar).uniqueValue.getValue(i);
						shapeMapper.add(gval,sh);
					}
					catch (MissingValueException e)
					{
						shapeMapper.setMissingReplacement(sh, e.getMissingValue());
					}
				}
			}
			
			// Generate any grouped pipes that are necessary
			DiscreteAttrMapper groupAttrMapper = null;
			
			if (hasAttrVar("GROUP"))
				groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
			
			if (groupAttrMapper != null)
			{
				groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
				groupAttrMapper.setUseFillTransparency(useFillTransparency);
				groupAttrMapper.setLineTransparency(dataTransparency);
				// A negative marker transparency means the data transparency is used instead.
				groupAttrMapper.setMarkerTransparency(markerStyle.getTransparency() < 0 ? dataTransparency : markerStyle.getTransparency());
				groupAttrMapper.setUseMarkerTransparency(useMarkerTransparency);
				
				if (stackedGroupVar != null)
					groupAttrMapper.variable = stackedGroupVar.value;
				else
				{
					if (numericGroup)	
						groupAttrMapper.variable = ((NumericVariable)groupVar).formattedValue;
					else
						groupAttrMapper.variable = ((StringVariable)groupVar).formattedValue;
				}
									
				groupAttrMapper.fillColorMapper = colorMapper;
				groupAttrMapper.lineColorMapper = lineColorMapper;
				groupAttrMapper.linePatternMapper = linePatternMapper;
				groupAttrMapper.markerColorMapper = shapeColorMapper;
				groupAttrMapper.markerSymbolMapper = shapeMapper;
				
				if (filledOutlinedMarker)
				{
					groupAttrMapper.markerColorMapper = shapeColorMapper;
					groupAttrMapper.markerFillColorMapper = shapeFillColorMapper;
					groupAttrMapper.addLineThicknessPipe("markerOutline", markerOutlineStyle.getWidth());
				}
				
				groupAttrMapper.addLineThicknessPipe("line", lineStyle.getWidth());
				groupAttrMapper.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
				groupAttrMapper.addMarkerSizePipe("marker", getScaledMarkerSize(markerStyle.getSize()));
				if (useMarkerSize && !useMarkerWeight)
					groupAttrMapper.addMarkerEdgeThicknessPipe("marker", getScaledMarkerSize(markerStyle.getSize()), markerStyle.getWeight(), true);
				else
					groupAttrMapper.addMarkerEdgeThicknessPipe("marker", getScaledMarkerSize(markerStyle.getSize()), markerStyle.getWeight());
				if (scaleMarkers)
				{
					// Marker scaling ratios compare the channel size to the component size.
					double ratio_h = (double)networkRoot.getChannel().getHeight() / (double)compHeight;
					double ratio_w = (double)networkRoot.getChannel().getWidth() / (double)compWidth;
					groupAttrMapper.setScaleMarkers(true);
					groupAttrMapper.setMinMarkerSize(5);
					groupAttrMapper.setRatioW(ratio_w);
					groupAttrMapper.setRatioH(ratio_h); 
				}
			}
			
			// Add Network Elements
			
			// Create a generic color property.
			ColorProperty color = new ColorProperty();
			
			// Use the color variable when there is one
			if (colorVar != null && colorMapper != null)
			{
				if (hasAttrVar("COLORRESPONSE"))
				{
					RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
					
					double min = ((ContinuousRangeToColorMapper)colorMapper).getInputMin();
					double max = ((ContinuousRangeToColorMapper)colorMapper).getInputMax();
					
					String error = mapper.createColorMapper(min, max, false);

					if (error != null)
					{
						color.connectFrom(colorMapper);

						StatGraph.printWarning(error);
					}
					else
					{
						mapper.setTransparency(dataTransparency);
						
						mapper.variable = ((ContinuousRangeToColorMapper)colorMapper).input;
						
						color.connectFrom(mapper.color);	
					}
				}
				else if (groupAttrMapper != null && !gradientColor)
					color.connectFrom(groupAttrMapper.fillColor);	
				else
					color.connectFrom(colorMapper);
			}	
			else
			{
				// Set the color to the fillStyle color
				color.setValue(applyDataTransparency(fillStyle));
			}
			
			// Create a lineColor property.
			ColorProperty lineColor = new ColorProperty();
			
			if (lineColorVar != null && lineColorMapper != null)
			{
				if (hasAttrVar("COLORRESPONSE"))
				{
					RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
					
					double min = ((ContinuousRangeToColorMapper)lineColorMapper).getInputMin();
					double max = ((ContinuousRangeToColorMapper)lineColorMapper).getInputMax();					
					String error = mapper.createColorMapper(min, max, true);
					
					if (error != null)
					{
						lineColor.connectFrom(lineColorMapper);

						StatGraph.printWarning(error);
					}
					else
					{
						mapper.setTransparency(dataTransparency);
						
						mapper.variable = ((ContinuousRangeToColorMapper)lineColorMapper).input;
						
						lineColor.connectFrom(mapper.color);	
					}
				}
				else if (groupAttrMapper != null && !gradientColor)
					lineColor.connectFrom(groupAttrMapper.lineColor);
				else
					lineColor.connectFrom(lineColorMapper);
			}	
			else
			{
				// Set the lineColor to the lineStyle color
				lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
			}
			
			NumericProperty linePattern = new NumericProperty();
			
			if (lineVar != null && linePatternMapper != null)
			{
				if (groupAttrMapper != null)
					linePattern.connectFrom(groupAttrMapper.linePattern);
				else
					linePattern.connectFrom(linePatternMapper);
			}
			else
			{
				linePattern.setValue(lineStyle.getLinePattern());
			}
			
			NumericProperty lineWidth = new NumericProperty();
			
			if (!useLineThickness && hasAttrVar("GROUP"))
			{
				// hasAttrVar("GROUP") guarantees groupAttrMapper was assigned above, so the lookup
				// is reached with a mapper present.
				lineWidth.connectFrom((IntegerPipe) groupAttrMapper.lineThickness.get("line"));
			}
			else
			{
				if (lineVar != null && lineWidthMapper != null)
				{
					lineWidth.connectFrom(lineWidthMapper);
				}
				else
				{
					lineWidth.setValue(lineStyle.getWidth());
				}
			}
			
			//Shape color if gradient
			ColorProperty shapeColor = new ColorProperty();
			
			// With gradient color, no fill and no marker color override, markers take the line
			// color. The color follows the line's connection when there is one, otherwise its
			// constant value.
			if (gradientColor && (!fillOn && !useMarkerAttrsColor))
			{
				if (lineColor.getConnection() != null)
					shapeColor.connectFrom(lineColor.getConnection());
				else
					shapeColor.setValue(lineColor.getValue());
			}
			else
			{
				if (shapeColorVar != null && shapeColorMapper != null)
				{
					// When lines are shown without a line color encoder, markers use the plain
					// line color with the marker transparency, so they match the line.
					if (lineOn && lineColorEncoder == null)
					shapeColor.setValue(applyDataTransparency(lineStyle.getColor(),markerStyle.getTransparency()));
					else if (groupAttrMapper != null)
						shapeColor.connectFrom(groupAttrMapper.markerColor);
					else
						shapeColor.connectFrom(shapeColorMapper);
				}
				else
				{
					// Set the shape color to markerStyle color if shapeColorVar is not set.
					shapeColor.setValue(applyDataTransparency(markerStyle));
				}
			}

			NumericProperty shape = new NumericProperty();
			
			if (shapeVar != null && shapeMapper != null)
			{
				if (groupAttrMapper != null)
					shape.connectFrom(groupAttrMapper.markerSymbol);
				else
					shape.connectFrom(shapeMapper);
			}
			else
			{
				shape.setValue(markerStyle.getShape());
			}						
						
			ColorProperty labelColor = new ColorProperty();
								
			labelColor.setValue(applyDataTransparency(labelStyle.getColor()));
			
			// Get rid of the old elements
			networkRoot.removeAllElements();
		
			if (baselineOn)
			{
				LineSegment baseline = new LineSegment();
				networkRoot.addElement(baseline);
				if (vertical)
				{
					baseline.beginX.setValue(xEncoder.getLowerLimit());
					baseline.beginY.connectFrom(baselineMapper);
					baseline.endX.setValue(xEncoder.getUpperLimit());
					baseline.endY.connectFrom(baselineMapper);
				}
				else
				{
					baseline.beginY.setValue(yEncoder.getLowerLimit());
					baseline.beginX.connectFrom(baselineMapper);
					baseline.endY.setValue(yEncoder.getUpperLimit());
					baseline.endX.connectFrom(baselineMapper);
				}
				
				baseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
				baseline.lineWidth.setValue(baselineStyle.getWidth());
				baseline.setStipple(baselineStyle.getStipplePattern(), baselineStyle.getStippleFactor());
			}
			
			if (lineOn || fillOn)
			{
				FilledLineConnector lineConnector = null;
				
				if (smooth == true)
				{
					lineConnector = new SplineConnector();
				}
				else
				{
					lineConnector = new LineConnector();
				}
				lineConnector.setSubpixelRendering( subpixelRendering );
				
				networkRoot.addElement(lineConnector);
				
				if (vertical)
				{
					lineConnector.pointX.connectFrom(categoryPipe);
					lineConnector.pointY.connectFrom(responseMapper);
				}
				else
				{
					lineConnector.pointY.connectFrom(categoryPipe);
					lineConnector.pointX.connectFrom(responseMapper);
					// Horizontal lines skip missing values along the x axis, where the response
					// now lies.
					lineConnector.setSkipMissingOnXAxis(true);
				}
			
				lineConnector.lineOn.setValue(lineOn);
				
				lineConnector.color.connectFrom(lineColor);
				lineConnector.linePattern.connectFrom(linePattern);
				lineConnector.lineWidth.connectFrom(lineWidth);
			
				lineConnector.fillOn.setValue(fillOn);
			
				lineConnector.fillColor.connectFrom(color);
				
				if (vertical)
				{
					lineConnector.pointX2.connectFrom(categoryPipe);
					lineConnector.pointY2.connectFrom(responseMapperUnder);
				}
				else
				{
					lineConnector.pointY2.connectFrom(categoryPipe);
					lineConnector.pointX2.connectFrom(responseMapperUnder);
				}
			
				lineConnector.setSkipMissingOn(breakMissing);
			
				lineConnector.setMultipleGroup(true);
			
				if (groupVar != null)
				{
					if (stackedGroupVar != null)
						lineConnector.stringGroup.connectFrom(stackedGroupVar.value);
					else 
					{
						if (groupVar instanceof StringVariable)
							lineConnector.stringGroup.connectFrom(((StringVariable)groupVar).formattedValue);
						else
							lineConnector.stringGroup.connectFrom(((NumericVariable)groupVar).formattedValue);
					}
				}		
				
				// The connector sorts the points itself before connecting them in connectionOrder.
				lineConnector.setPresortRequired(true);
				lineConnector.setConnectionOrder(connectionOrder);
				
				lineConnector.setSkinType(skinType);
				lineConnector.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);	
				
				lineConnector.setUserData(probe);
			}
			
			int markerSize = markerStyle.getSize();
			
			if (markerOn)
			{
				markerSize = getScaledMarkerSize(markerSize);
				
				int edgeWidth = StatGraph.getMarkerEdgeWidth(markerSize, markerStyle.getWeight());
				
				Marker marker = new Marker();
				networkRoot.addElement(marker);
				
				marker.setSVGRender(StatGraph.VGF);
				if (vertical)
				{
					marker.coordX.connectFrom(categoryPipe);
					marker.coordY.connectFrom(responseMapper2);
				}
				else
				{
					marker.coordY.connectFrom(categoryPipe);
					marker.coordX.connectFrom(responseMapper2);
				}
				
				// Weighted edges are always turned off
				marker.weightedEdgeEnabled.setValue( false ); 
				marker.edgeWeight.setValue( markerStyle.getWeight() );
				marker.type.connectFrom(shape);
				
				// Without a marker size override, group attributes supply both marker size and
				// edge width.
				if (!useMarkerSize && hasAttrVar("GROUP"))
				{
					marker.size.connectFrom((IntegerPipe) groupAttrMapper.markerSize.get("marker"));
					marker.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.markerEdgeThickness.get("marker"));
				}
				else
				{
					marker.size.setValue(markerSize);				
					// Edge width can still come from the group attributes when the marker weight
					// is not overridden.
					if (hasAttrVar("GROUP") && !useMarkerWeight)
					{
						marker.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.markerEdgeThickness.get("marker"));
					}
					else
					{
						marker.edgeWidth.setValue(edgeWidth);
					}
				}
				marker.color.connectFrom(shapeColor); 
				marker.edgeColor.connectFrom(shapeColor);
				 
				marker.setSkinType(skinType);
				marker.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);	
				marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));

				marker.setUserData(probe);
				
				if (filledOutlinedMarker)
				{
					// Create a shapeFillColor property.
					ColorProperty shapeFillColor = new ColorProperty();
										
					if (gradientColor && (!fillOn && !useMarkerFillAttrsColor))
					{
						if (lineColor.getConnection() != null)
							shapeFillColor.connectFrom(lineColor.getConnection());
						else
							shapeFillColor.setValue(lineColor.getValue());
					}
					else
					{
						if (shapeFillColorVar != null && shapeFillColorMapper != null)
						{
							if (groupAttrMapper != null)
								shapeFillColor.connectFrom(groupAttrMapper.markerFillColor);	
							else
								shapeFillColor.connectFrom(shapeFillColorMapper);	
						}	
						else
						{
							shapeFillColor.setValue(applyDataTransparency(markerFillStyle));
						}
					}
					
					// Create a edgeColor property.
					ColorProperty shapeOutlineColor = new ColorProperty();
					
					// undoAlpha is set only when the outline comes from the marker color mapper.
					// The mapper's alpha is then replaced by the outline style transparency.
					boolean undoAlpha = false;
					
					if (!useMarkerOutlineAttrsColor && shapeColorVar != null && shapeColorMapper != null)
					{
						if (groupAttrMapper != null && !gradientColor)
						{
							if (lineOn && lineColorVar == null)
								shapeOutlineColor.connectFrom(lineColor);
							else
								shapeOutlineColor.connectFrom(groupAttrMapper.lineColor);
						}
						else
						{
							if(lineOn)
								shapeOutlineColor.connectFrom(lineColor);
							else
							{
								shapeOutlineColor.connectFrom(shapeColorMapper);
								undoAlpha = true;
							}
						}
					}
					else
					{
						// Otherwise use the marker outline style color.
						shapeOutlineColor.setValue(applyDataTransparency(markerOutlineStyle));
					}
					
					// The marker inputs are initialized so their per-observation values can be
					// read in the loop below.
					marker.type.init( new AInitAction( null ) );
					marker.color.init( new AInitAction( null ) );
					marker.edgeColor.init( new AInitAction( null ) );
					marker.edgeWidth.init( new AInitAction( null ) );
					marker.size.init( new AInitAction( null ) );
					
					shapeFillColor.init( new AInitAction( null ) );
					shapeOutlineColor.init( new AInitAction( null ) );
					
					// fix marker types and calc colors
					IntegerVector type = new IntegerVector();
					
					ColorVector mColor = new ColorVector();
					ColorVector eColor = new ColorVector();					
					NumericVector eWidth = new NumericVector();
					NumericVector size = new NumericVector();
					
					int n = categoryVar.getValueCount();
					
					// A missing value ends the loop, so observations after it get no precomputed
					// entries.
					try
					{
						for( int i = 0; i < n; ++i )
						{
							int s = marker.type.getValue( i );
																					
							if( Markers.isFilled( s ) )
							{							
								double ew = marker.edgeWidth.getValue(i);
								Color fc = shapeFillColor.getValue(i);
								Color oc = shapeOutlineColor.getValue(i);
								
								if (undoAlpha)
									oc = applyNewTransparency(oc,markerOutlineStyle.getTransparency());
								
								if (useMarkerOutlineAttrsThickness)
								{
									// An outline width below 1 keeps the marker's own edge width
									// but paints the outline in the fill color, which hides it.
									if (markerOutlineStyle.getWidth()<1)
									{
										eWidth.addValue( ew );
										oc = fc;
									}
									else
										eWidth.addValue(markerOutlineStyle.getWidth());
								}
								else if (groupAttrMapper != null && groupAttrMapper.lineThickness.containsKey("markerOutline"))
									eWidth.addValue(((DiscreteAttrMapper.LineThicknessPipe) groupAttrMapper.lineThickness.get("markerOutline")).getValue(i));
								else
									eWidth.addValue( ew );
									
								// Any non-zero skin draws the outline in the fill color.
								if( skinType != 0 )
									oc = fc;												
															
								mColor.addValue( fc );
								eColor.addValue( oc );
								
								// A visible outline thicker than 1 enlarges the marker by the edge
								// width. Size 7 with edge width 2 becomes 9.
								if (ew > 1 && !fc.equals(oc))
									size.addValue( marker.size.getValue( i ) + ew );
								else
									size.addValue( marker.size.getValue( i ) );	
							}
							else
							{
								if (useMarkerAttrsColor)
								{
									mColor.addValue(applyDataTransparency(markerStyle.getColor(),markerStyle.getTransparency()));
									eColor.addValue(applyDataTransparency(markerStyle.getColor(),markerStyle.getTransparency()));
								}
								else
								{
									mColor.addValue( marker.color.getValue( i ) );
									eColor.addValue( marker.edgeColor.getValue( i ) );
								}
								eWidth.addValue( marker.edgeWidth.getValue( i ) );
								size.addValue( marker.size.getValue( i ) );
							}
								
							// Shape codes 0 and 16 are swapped for 187 and 188 in the
							// filled-and-outlined marker path.
							if( s == 0 )
								s = 187;
							else if( s == 16 )
								s = 188;
																				
							type.addValue(s);
						}
					}
					catch (MissingValueException mve) {}
					
					// The marker now reads fixed precomputed vectors instead of the property pipes
					// it was connected to above.
					marker.color.connectFrom( mColor );
					marker.edgeColor.connectFrom( eColor );
					marker.edgeWidth.connectFrom( eWidth );					
					marker.size.connectFrom( size );
					marker.type.connectFrom( type );
				}
			}
			
			if (vertexLabelOn)
			{
				NumericVariable labelVar = new NumericVectorVariable();
				((NumericVectorVariable)labelVar).connectFrom(responseMapper.input);
				if (labelFormat != null)
					labelVar.setFormat(new GTKFormat(labelFormat));
				else
				{
					SASFormat fmt;
					if (isMultiResponse())
						fmt = getFormat(610);
					else
						fmt = getFormat(2);
					if (fmt == null)
						fmt = DataModel.defaultFormat;
					else if (fmt.getFormatDescription().isDecimalWidthSupported())
					{
						int w = fmt.getFormatDescription().getMaxWidth();
						int d = fmt.getDecimalWidth();
						fmt = SASFormat.getInstance(fmt.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
						fmt.setInsertBlanks(false);
					}
					labelVar.setFormat(new GTKFormat(fmt));
				}
				
				// Label layout reserves the marker size plus 2 when markers are drawn, otherwise
				// just 2.
				if (markerOn)
					plLayout.setMarkerSize(markerSize+2);
				else
					plLayout.setMarkerSize(2);
				
				FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
				plLayout.setFontMetrics(fm);
				
				plLayout.label.connectFrom(labelVar.formattedValue);
				
				if (vertical)
				{
					plLayout.x.connectFrom(categoryPipe);
					plLayout.y.connectFrom(responseMapper);
				}
				else
				{
					plLayout.y.connectFrom(categoryPipe);
					plLayout.x.connectFrom(responseMapper);
				}
				
				RasterLabel label = new RasterLabel();
				networkRoot.addElement(label);
				
				label.trimOn.setValue(true);
				
				label.string.connectFrom(plLayout.adjustedLabel);
				label.transform.translateX.connectFrom(plLayout.xpos);
				label.transform.translateY.connectFrom(plLayout.ypos);
				label.horizontalJustification.connectFrom(plLayout.hAlign);
				label.verticalJustification.connectFrom(plLayout.vAlign);
				label.color.connectFrom(labelColor);
				
				label.fontName.setValue(labelStyle.getFont().getName());
				label.fontSize.setValue(labelStyle.getFont().getSize());
				label.fontStyle.setValue(labelStyle.getFont().getStyle());
			}
			
			if (isConditionalHilited())
			{
				for (int i=0; i<getNumCHPipes(); i++)
				{
					BooleanVector bv = getCHPipe(i);	
					
					Image tag = RPFUtil.newTagElement(i, true, networkRoot.getChannel().getComponent());
					networkRoot.addElement(tag);
					tag.transform.translateX.connectFrom(categoryPipe);
					tag.transform.translateY.connectFrom(responseMapper);
					tag.horizontalJustification.setValue(2);
					tag.verticalJustification.setValue(0);
					tag.visibility.connectFrom(bv);
				}
			}
				
			if (isMultiResponse())
			{
				postProcessVars();
			}
				
			// Cleared only after every element has been added.
			needConnect = false;
							
			return true;
		}
		return false;
	}

}
