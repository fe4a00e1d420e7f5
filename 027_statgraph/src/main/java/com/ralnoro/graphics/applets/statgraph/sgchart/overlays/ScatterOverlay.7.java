package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

public class ScatterOverlay extends SpecLimitsOverlay {


	protected int plotType = 0;  // for bar, plotType = 5
	protected byte joinType = 0;
	protected byte stepPlacement = 0;
	protected double barWidth = 0.85;
	
	protected double discreteOffset = 0.0;
	protected String curveLabelString = null;//text of the curve label
	protected boolean verticalFill =true;//whether bars fill vertically; defaulted to be true
	
	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected TextStyle curveLabelStyle = new TextStyle();
	private int curveLabelPosition = 3;
	
	//The closest axis to each curve label, kept from the first layout
	private IntegerVector curveLabelClosestAxis = null;
	private int[] groupsPerCategory; // number of groups in each category
	private ArrayList[] groupCategoryLists; // group indices present in each category
	private String overlayID; // identify a overlay with ID key
	private double clusterWidth = 0.85;
	private boolean clusterByX = true;




	
	private boolean numericX = true; // x-axis numeric
	private boolean numericY = true;
	private Variable xvalueVar; // xvalue variable
	private Variable yvalueVar;
	private Variable curveLabelVar;
	private Variable groupVar; // Group variable
	private PointLabelLayout pclLayout;
	private Variable pointCurveLabelVar = null;
	private Variable pointCurveXVar = null;
	private Variable pointCurveYVar = null;
	private HashMap twoObservations = null;
	private int[] candidates = null;

	double  strideX =0.0;
	double  strideY =0.0;
	
	/**
	 * Adds the bounding boxes of the curve labels that lie nearest the x axes.
	 * @param xb Receives the bounding boxes for the primary x-axis.
	 * @param x2b Receives the bounding boxes for the secondary x-axis.
	 */
	public void addXBBoxes(ArrayList xb,ArrayList x2b)
	{

		int xl = (int)xEncoder.getOutputMin();
		int xu = (int)xEncoder.getOutputMax();
		int yl = (int)yEncoder.getOutputMin();
		int yu = (int)yEncoder.getOutputMax();
		// The plot rectangle is in output pixels, truncated to int. It is partitioned into one
		// region per axis for closestAxis.
		Rectangle bounds = new Rectangle(xl,yl,xu-xl,yu-yl);


		Polygon px = new Polygon();
		Polygon px2 = new Polygon();
		Polygon py = new Polygon();
		Polygon py2 = new Polygon(); 
		CurveGraph.getPartitions(bounds,px,px2,py,py2);

		String[] cLabels;
		String[] groups;
		Object[] xEnds;
		Object[] yEnds;
		//getting ALL the curve End points
		if (curveLabelVar != null)
		{
			int nCurves = groupVar.getUniqueValueCount();
			//make vectors of labels, make vectors of end points
			cLabels = new String[nCurves];
			xEnds = new Object[nCurves];
			yEnds = new Object[nCurves];
			groups = getCurveEndPoints(groupVar, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
			// Curves with no x or y end point are dropped, and all four arrays are compacted
			// together so index i still refers to the same curve.
			int cnt = 0;
			for(int i=0;i<xEnds.length;i++)
			{
				if ( xEnds[i] == null || yEnds[i] == null)
					cnt++;
			}
			if (cnt >0)
			{
				int newLen = cLabels.length - cnt;
				String[] newCLabels = new String[newLen];
				String[] newGroups = new String[newLen];
				Object[] newXEnds = new Object[newLen];
				Object[] newYEnds = new Object[newLen];
				int idx = 0;
				for ( int i = 0; i < xEnds.length; i++ )
				{
					if ( xEnds[i] != null && yEnds[i] != null )
					{
						newGroups[idx]=groups[i];
						newCLabels[idx]=cLabels[i];
						newXEnds[idx]=xEnds[i];
						newYEnds[idx]=yEnds[i];
						idx++;
					}
				}
				groups=newGroups;
				cLabels=newCLabels;
				xEnds=newXEnds;
				yEnds=newYEnds;
			}
		}
		else
		{
			cLabels = new String[1];
			xEnds = new Object[1];
			yEnds = new Object[1];
			cLabels[0] = curveLabelString;
			if (curveLabelSplit){
				cLabels = splitCurveLabels(cLabels);
			}
			
			getCurveEndPoints(xEnds,yEnds,curveLabelPosition);
			
		}

		FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
		
		boolean required = true; //closest axes have not been computed yet
		// A null vector means this is the first layout, so every axis is computed and appended in
		// label order.
		if ( curveLabelClosestAxis == null )
			curveLabelClosestAxis = new IntegerVector();
	 	else
	 		required = false;
		for ( int i = 0; i < cLabels.length; i++ )
		{
			try 
			{
				if (xEnds[i] != null && yEnds[i] != null )
				{
					double x;
					if (numericX)
						x = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue((Double)xEnds[i]);
					else
						x = ((StringToNumericMap)xEncoder.getValueMap()).getValue((String)xEnds[i]);
					
					double y;
					if (numericY)
						y = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getValue((Double)yEnds[i]);
					else
						y = ((StringToNumericMap)yEncoder.getValueMap()).getValue((String)yEnds[i]);
					
					//add the labels to nearest boundary
					int axis;
					if ( required )
					{
						axis = CurveGraph.closestAxis((int)x,(int)y,px,px2,py,py2); // get which axis the point is near by
						curveLabelClosestAxis.addValue(axis);
					}
					else
					{
						int prev_axis = -1;
						try
						{
							prev_axis = curveLabelClosestAxis.getValue(i);
						}
						catch ( MissingValueException mve )
						{}
						
						// A stored axis is reused so a label keeps its side across layouts. A
						// negative or missing entry is computed now and stored at this index.
						if ( prev_axis >= 0 )
							axis = prev_axis;
						else
						{
							axis = CurveGraph.closestAxis((int)x,(int)y,px,px2,py,py2);
							curveLabelClosestAxis.setValueAt(axis,i);
						}
						
					}
					// Only axis 0 (primary x) and axis 1 (secondary x) produce boxes here. Any
					// other axis result adds nothing.
					if ( axis == 0 )
					{
						if ( curveLabelSplit )
							xb.add(new Rectangle((int)x,0,getTextWidth(fm, cLabels[i]),3));
						else
							xb.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+ " "),3));	
					}
					else if ( axis == 1 )
					{
						if ( curveLabelSplit )
							x2b.add(new Rectangle((int)x,0,getTextWidth(fm, cLabels[i]),3));
						else
							x2b.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+ " "),3));
						
					}
				}
			}
			catch ( MissingValueException mve )
			{}
		}
	}

	 // Computes the margins the point curve labels need beyond the plot area
	 private Insets getPointCurveLabelMargin()
	 {
		 Insets labelMargin = new Insets(0,0,0,0);
		 
		
		 // When the layout manager reports isSALabeling, no margin is reserved here.
		 if ( pclLayout != null && pclLayout.getLayoutManager().isSALabeling() )
			 return labelMargin;
		 
		 FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
		 int h = fm.getHeight() + StatGraph.getExtraPadding();
		 double lineOffsetValue = 0.0;
		 double xmin = xEncoder.getOutputMin();//get output min
		 double xmax = xEncoder.getOutputMax();
		 double ymin = yEncoder.getOutputMin();
		 double ymax = yEncoder.getOutputMax();
		 
		 NumericMapper xMapper;
		 NumericMapper yMapper;
		 
		 double xCategoryOffsetValue = 0.0;
		 double yCategoryOffsetValue = 0.0;
		 
		 
		 //X value mapper
		 if (numericX)//if the x-axis is numeric
		 {
			 xMapper = new ContinuousRangeToNumericMapper();
			 ((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
			 ((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVariable)pointCurveXVar).value);
		 }
		 else//if the x axis is string
		 {
			 xMapper = new StringToNumericMapper();
			 ((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
			 ((StringToNumericMapper)xMapper).input.connectFrom(((StringVariable)pointCurveXVar).value);

			 double stride = ((StringToNumericMap)xEncoder.getValueMap()).getStrideValue();
			 // For bars filled vertically on a discrete x-axis, the label offset comes from the
			 // bar width in pixels. For example, 0.85 * stride 40 gives 34.
			 if ( plotType == 5 && verticalFill && plotType == 5) //for the bar plot type filled vertically
			 {
				lineOffsetValue = getLineTopOffset(barWidth * stride);
			 }
				 
			 // The offset is a fraction of the category stride, so 0.2 * 40 gives 8 pixels. It is
			 // negated on a reversed axis so it moves the same way relative to the data.
			 xCategoryOffsetValue =discreteOffset * stride;
			 if ( xEncoder.isReversed() )
				 xCategoryOffsetValue = -xCategoryOffsetValue;
		 }
			 
		 //Y value mapper
		 if ( numericY ) //if the y-axis is numeric
		 {
			 yMapper = new ContinuousRangeToNumericMapper();
			 ((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
			 ((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVariable)pointCurveYVar).value);
		 }
		 else
		 {
			 yMapper = new StringToNumericMapper();
			 ((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
			 ((StringToNumericMapper)yMapper).input.connectFrom(((StringVariable)pointCurveYVar).value);
			 double stride = ((StringToNumericMap)yEncoder.getValueMap()).getStrideValue();
			 
			 if ( plotType == 5 && !verticalFill && plotType == 5)
			 {
				 lineOffsetValue = getLineTopOffset(barWidth * stride);
			 }
			 yCategoryOffsetValue = discreteOffset * stride;
			 if ( yEncoder.isReversed() )
				 yCategoryOffsetValue = -yCategoryOffsetValue;
		 }
	
		 NumericPipe groupPosition = null;
		 // Positions are clustered only when a group variable exists and getGroupDisplayInUse()
		 // returns 0.
		 if ( groupVar != null && getGroupDisplayInUse() == 0 )
		 {
			 groupPosition = new NumericVector();
			 double groupSize;
			 Variable valueVar = null; // value variable of the clustered axis
			 Variable pointCurveVar = null;
			 NumericMapper mapper = null;
			 // This is the largest group count in any category for this overlay. It divides the
			 // clustered width into equal slots.
			 int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
			 if ( clusterByX )
			 {
				 double strideX; 
				 if ( xvalueVar instanceof StringVariable )
					 strideX = ((StringToNumericMap)xEncoder.getValueMap()).getStrideValue();
				 else
				 {	double intvl = getMinimumInterval((short)10);
					// A minimum interval of 0 has no spacing to measure, so the stride falls back
					// to a quarter of the axis data range.
					if ( intvl == 0.0 )
						strideX = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
					else
						strideX = getDefaultIntervalClusterSize(intvl,xEncoder,true);
				 }
				 // Rounded to whole pixels. For example, stride 100, clusterWidth 0.85 and 4
				 // groups give 85/4 = 21.25, which rounds to 21.
				 groupSize =  (Math.round(strideX * clusterWidth/maxGroups));
				 valueVar = xvalueVar;
				 pointCurveVar = pointCurveXVar;
				 mapper = xMapper;
				 
			 }
			 else
			 {
				 double strideY;
				 if ( yvalueVar instanceof StringVariable )
					 strideY = ((StringToNumericMap)yEncoder.getValueMap()).getStrideValue();
				 else
				 {	double intvl = getMinimumInterval((short)11);
					if ( intvl == 0.0 )
						strideY = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
					else
						strideY = getDefaultIntervalClusterSize(intvl,yEncoder,true);
				 }
				 groupSize =  (Math.round(strideY * clusterWidth/maxGroups));
				 valueVar = yvalueVar;
				 pointCurveVar = pointCurveYVar;
				 mapper = yMapper;
			}
			 
			 // Cluster position i is matched to the i-th key of twoObservations. This is the same
			 // pairing the label loop uses when it reads groupPosition.getValue(i).
			 Object[] groups = twoObservations.keySet().toArray();
			 for ( int i = 0; i < pointCurveVar.getValueCount(); i++ )
			 {
				 try
				 {
					 int valueCategory = -1;
					 double x;
					 if ( valueVar instanceof StringVariable )
					 {
						
						String str = ((StringVariable)pointCurveVar).value.getValue(i);
					 
						for ( int j = 0; j < ((StringVariable)valueVar).getUniqueValueCount(); j++ )
						{
							if ( ((StringVariable)valueVar).uniqueValue.getValue(j).equals(str) )
							{
								valueCategory = j;
								break;
							}
						}
					 	x = ((StringToNumericMapper)mapper).getValue(i);
					 }
					 else
					 {
						 double dVal = ((NumericVariable)pointCurveVar).value.getValue(i);
						 for ( int j = 0; j < ((NumericVariable)valueVar).getUniqueValueCount(); j++ )
						 {
							try
							{
								if ( ((NumericVariable)valueVar).uniqueValue.getValue(j) == dVal )
								{
									valueCategory = j;
									break;
								}
						 	 }
							catch ( MissingValueException mve )
							{}
						 }
						 x = ((ContinuousRangeToNumericMapper)mapper).getValue(i);
					}

					int groupCategory = -1;
					if ( groupVar instanceof NumericVariable )
					{
						for ( int j = 0; j < ((NumericVariable)groupVar).getUniqueValueCount(); j++ )
						{
							try
							{
								// Numeric group values are compared as text against the key. A
								// missing unique value matches the key StatGraph.missingOption
								// instead.
								if ( String.valueOf(((NumericVariable)groupVar).uniqueValue.getValue(j)).equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
							catch ( MissingValueException mve)
							{
								if ( StatGraph.missingOption.equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
						}
					}
					else
					{
						for ( int j = 0; j < ((StringVariable)groupVar).getUniqueValueCount(); j++ )
						{
							try
							{
								if ( ((StringVariable)groupVar).uniqueValue.getValue(j).equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
							catch ( MissingValueException mve )
							{
								// Missing string group values match the key
								// StatGraph.missingCharacter.
								if ( StatGraph.missingCharacter.equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
						}
					}
					// Centres the cluster on the category position. For 3 groups and groupSize 20
					// the shift is -(1.5-0.5)*20 = -20, so group slots 0,1,2 land at -20, 0 and
					// +20. For 2 groups the shift is -10, giving -10 and +10. The int cast
					// truncates the shift.
					x -= (int)(((double)groupsPerCategory[valueCategory]/2. - .5) * groupSize);
					// Moves the point to its group's slot by its index among the groups present in
					// this category, not by its index among all groups.
					x += groupSize * groupCategoryLists[valueCategory].indexOf(groupCategory);
					((NumericVector)groupPosition).addValue(x);
				 }
				 catch ( MissingValueException mve )
				 {

				 }
			 }
			 // The category offset is applied on the clustered axis after the group shift.
			 groupPosition = clusterByX?
				makeOffsetCalculator(xCategoryOffsetValue, groupPosition):
				makeOffsetCalculator(yCategoryOffsetValue, groupPosition);
		 }
		 		 
		 double rightmost = xmax;//right most value in the label; default also the right most boundary of the plot
		 double leftmost = xmin;// left most value in the label; 
		 double topmost = ymax;//default equal to the top output lim
		 double bottommost = ymin;//default equal to the bottom of the output limit
		 
		 // The array is reallocated on each call with one candidate per label.
		 candidates = new int[pointCurveLabelVar.getValueCount()];
		 
		 boolean stepCenter = joinType == 2 && stepPlacement == 2;
		 // Label i is paired with the i-th key of twoObservations. The first observation stored
		 // under that key gives the anchor.
		 Object[] group = twoObservations.keySet().toArray();
		 for ( int i = 0; i < pointCurveLabelVar.getValueCount(); i++ )//for each of the curve labels
		 {
		 	// A label with a missing value is skipped and does not widen any margin.
		 	try		 
		 	{
		 		String lab = ((StringVariable)pointCurveLabelVar).value.getValue(i);//get the curve label string
		 		
		 		int w;//for curve label width
		 		if (curveLabelSplit)
		 		{
		 			//calculate the width and height of the curve labels
		 			w=(int)Math.ceil(splitCurveLabelWidth.getValue(i))+StatGraph.getExtraPadding();
		 			// In split mode the height is replaced per label, overriding the single-line
		 			// font height.
		 			h=(int)Math.ceil(splitCurveLabelHeight.getValue(i))+StatGraph.getExtraPadding();
		 		}
		 		else
		 			w = fm.stringWidth(" "+lab.trim()+" ") + StatGraph.getExtraPadding();
		 		
		 		//extents of the label
		 		double x1;
		 		double y1;
		 		double x2;
		 		double y2;

		 		//obtain x and y 
		 		Object[] obs = (Object[])twoObservations.get(group[i]);//Obs = the points
		 		
		 		Object xObj = ((Object[])obs[0])[0];//get the first x position
		 		Object yObj = ((Object[])obs[0])[1];//get the first y position
		 		
		 		
		 		//set x1, x2 here
		 		if (numericX)//if the x-values are numeric
			 	{
			 		if (groupPosition != null && clusterByX)//grouping and the values are clustered by the x-value
			 		{
			 			x1=x2=groupPosition.getValue(i);//the position are then set as those in the cluster
			 		}
			 		else
			 		{
			 			x1=x2=((ContinuousRangeToNumericMapper)xMapper).getValue(((Double)xObj).doubleValue());
			 		}
				}
				else//the x-values are strings
				{	
				
					if (groupPosition != null && clusterByX)//x-values are also clustered
					{
						x1=x2=groupPosition.getValue(i);
					}
					else
					{
						x1=x2=((StringToNumericMapper)xMapper).getValue(xObj) + xCategoryOffsetValue;
					}
				}
		
				//set y1 and y2 here
				if (numericY)
				{
			 		if (groupPosition != null && !clusterByX)//grouping and the values are clustered by the y-value
			 		{
			 			y1=y2=groupPosition.getValue(i);
			 		}
			 		else
			 		{
			 			y1=y2=((ContinuousRangeToNumericMapper)yMapper).getValue(((Double)yObj).doubleValue());
			 		}
				}
				else
				{
					if (groupPosition != null && !clusterByX)//y-values are also clustered
					{
						y1=y2=groupPosition.getValue(i);
					}
					else
					{
						y1=y2=((StringToNumericMapper)yMapper).getValue(yObj) + yCategoryOffsetValue;
					}
				}

				//choose where to draw the label
				candidates[i] = getCurveCandidate(xMapper,yMapper,obs,curveLabelPosition,stepCenter);
				// Grows the label box out from the anchor point on the side the candidate picks.
				// Cases 4 and 6 centre the box vertically and cases 5 and 7 centre it
				// horizontally. For case 4 with the anchor at (100,50), w 40 and h 12, the box
				// spans x 100..140 and y 44..56.
				switch(candidates[i])
				{
		 			case 1:
		 				x1-=w; y2+=h;
		 				break;
		 			case 2:
		 				x2+=w; y1-=h;
		 				break;
		 			case 3:
						x1-=w; y1-=h; 
		 				break;
					case 4:
		 				x2+=w; y2+=0.5*h; y1-=0.5*h; 
		 				break;
					case 5:
		 				x2+=0.5*w; x1-=0.5*w; y2+=h; 
		 				break;
					case 6:
		 				x1-=w; y1-=0.5*h; y2+=0.5*h; 
		 				break;
					case 7:
		 				x2+=0.5*w; x1-=0.5*w; y1-=h; 
		 				break;
					default:
		 				x2+=w; y2+=h; 
		 				break;
				}								
				
				// Pushes the box past the bar by lineOffsetValue. Position 2 moves the lower edge
				// and other positions move the upper edge of the fill direction.
				if (plotType == 5 && lineOffsetValue != 0.0)//for bar plot type 
				{
					if ( verticalFill )//the verticalFill is true
					{
						if (curveLabelPosition == 2)
							x1+=lineOffsetValue;
						else
							x2+=lineOffsetValue;
					}
					else
					{
						if (curveLabelPosition == 2)//depending on the position
							y1+=lineOffsetValue;
						else
							y2+=lineOffsetValue;
					}
				}
				rightmost = Math.max(x2,rightmost);
				leftmost = Math.min(x1,leftmost);
				topmost = Math.max(y2,topmost);
				bottommost = Math.min(y1,bottommost);
		 	}
		 	catch (MissingValueException m)
		 	{
		 	}
		
		 }
		 // The extremes start at the plot edges and only grow outward, so each margin is zero or
		 // more. Partial pixels round up, so topmost 203.2 with ymax 200 gives a top margin of 4.
		 labelMargin.top = (int)Math.ceil(topmost - ymax);//might be negative values
		 labelMargin.bottom = (int)Math.ceil(ymin - bottommost);
	  	 labelMargin.left = (int)Math.ceil(xmin - leftmost);
		 labelMargin.right = (int)Math.ceil(rightmost - xmax);
			 
		 return labelMargin;
	 }
}
