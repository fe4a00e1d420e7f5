/*
 * Lays out a three-dimensional chart box with the column variable along x, the height variable
 * along y and the row variable along -z. Data flows from processDataModel, which builds the
 * summarized data set, into the three mappers that createMappers assigns and initializeMappers
 * fills. It then flows through addLegends, which draws the back, side and floor planes and then
 * the column, height and row legends. The reference-line methods, computeView and
 * setInitialViewpoint share the padded sizes, the view angles and the accumulated legend sizes
 * with the superclass. The legends are cached and reused until removeLegends clears them, and
 * addBackPlanes must run before addHeightLegends because it sets distortX.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.Serializable;

public abstract class Cityscape extends Visualization implements Serializable {
	static final long serialVersionUID=2738453733015805485L;

	/**
	 * Values of this variable step along -z: each discrete value advances the row legend by one
	 * unit in depth. The constructors, setRowVariable and resetVariables give it index -1 when
	 * they create it.
	 */
	protected IndependentVariable rowVariable;
	/**
	 * The row axis line is drawn by addAxes only while axisType is 1, and then only for 3D scatter
	 * plots and riser charts.
	 */
	protected AxisStyle  rowLegendStyle;
	
	protected IndependentVariable columnVariable;
	protected AxisStyle  columnLegendStyleUser;
	protected AxisStyle  columnLegendStyle;
	
	protected DependentVariable heightVariable;
	protected AxisStyle  heightLegendStyle;
	
	protected DependentVariable frequencyVariable;
	/**
	 * getLabelVariable and setLabelVariable read and write only this user copy; the constructors
	 * set both copies to 0.
	 */
	protected int labelVariableUser;
	protected int labelVariable;

	/**
	 * The mappers are transient, so they are null after deserialization until createMappers runs
	 * again; every legend and reference-line method dereferences them.
	 */
	protected transient Mapper rowMapper;
	protected transient Mapper columnMapper;
	protected transient Mapper heightMapper;

	/**
	 * numRows is compared with 1 when the column legend decides whether to reserve right-hand
	 * space. numColumns divides the x or y size in computeView.
	 */
	protected transient double numRows=0;
	protected transient double numColumns=0;
	/**
	 * Model-unit shifts caused by the perspective projection, set by addBackPlanes at depth 1 and
	 * reset to 0 at other depths. The height legend copies distortX when it is created.
	 */
	protected transient double distortX=0;
	protected transient double distortY=0;
	/**
	 * Each padding is added on both sides of its axis, so the box spans size + 2 * padding along
	 * x, y and z.
	 */
	protected transient double xPadding=0;
	protected transient double yPadding=0;
	protected transient double zPadding=0;

	/**
	 * Each legend is built on the first addLegends call while its field is null; later calls reuse
	 * it and only refresh its geometry, so style changes take effect after removeLegends.
	 */
	protected transient AxisLegend rowLegend;
	protected transient AxisLegend columnLegend;
	protected transient AxisLegend heightLegend;

	/**
	 * Set from the reference-line style each time the X or Y reference lines are actually drawn;
	 * an early return leaves the previous value.
	 */
	protected  boolean clipXReferenceLine;
	protected  boolean clipYReferenceLine;

	/**
	 * Passed to the X reference lines as their group count, except for Scatter charts, which
	 * always use 1.
	 */
	protected transient  int numGroups=1;

	/**
	 * Its style decides whether addYReferenceLines draws a line at the height origin. That line is
	 * drawn for every chart type, riser and scatter included.
	 */
	protected ReferenceLine zeroRefline = null;

	/**
	 * The cast selects the String constructor; a bare null would match both the String and the
	 * Cityscape overloads and not compile.
	 */
	public Cityscape() {
		this((String)null);
	}

	/**
	 * Copies the model's variable and style references, so the two charts share those objects. The
	 * transient mappers, sizes and legends keep their defaults, so this chart rebuilds them. The
	 * zero reference line is new and does not take the model's style.
	 */
	public Cityscape(Cityscape model) {
		super(model);
        rowVariable         =  model.rowVariable;
        rowLegendStyle      =  model.rowLegendStyle;
        columnVariable      =  model.columnVariable;
        columnLegendStyle   =  model.columnLegendStyle;
        heightVariable      =  model.heightVariable;
        heightLegendStyle   =  model.heightLegendStyle;
        frequencyVariable   =  model.frequencyVariable;
        labelVariableUser   =  model.labelVariableUser;
        labelVariable       =  model.labelVariable;
		clipXReferenceLine  =  model.clipXReferenceLine;
		clipYReferenceLine  =  model.clipYReferenceLine;
		zeroRefline			=  new ReferenceLine();
	}

	/**
	 * Builds a chart with empty variables. The row and frequency variables get index -1, as the
	 * null setters do, and the row axis starts without a grid but with an axis line type.
	 */
	public Cityscape(String name) {
		super(name);
		rowVariable   = new IndependentVariable();
		rowVariable.setIndex(-1);
		rowLegendStyle = new AxisStyle();
		rowLegendStyle.grid.setVisible(false);
		rowLegendStyle.setAxisType(1);
		
		columnVariable= new IndependentVariable();
		columnLegendStyle = new AxisStyle();
		
		heightVariable= new DependentVariable();
		heightLegendStyle = new AxisStyle();
		frequencyVariable= new DependentVariable();
		frequencyVariable.setIndex(-1);
		
		labelVariable=0;
		labelVariableUser=0;
		clipXReferenceLine = false;
		clipYReferenceLine = false;
		zeroRefline			=  new ReferenceLine();
	}
	
	/**
	 * Draws up to three axis lines as vectors from an origin. Each one is placed on an edge of the
	 * padded box that depends on the rotation quadrant and the tilt sign when depth is 2; at other
	 * depths the origins of the legend styles are used.
	 */
	protected void addAxes(Channel channel) {
		// doAll is true only at depth 2, the only depth where quadrant and tilt move the axes to
		// other edges of the box.
		boolean doAll = depth == 2;
		// The rotation sum is wrapped into [0, 360) here, so integer truncation gives 0..3; for
		// example 135° gives 1, and -100° gives 2.
		int quadrant = (int)((((view.rotation + view.dRot) % 360 + 360) % 360) / 90);
		double baseY = 0.0;
		double coord;
		
		// Draw axes
		if(rowLegendStyle.axisType == 1 && (is3DScatterPlot() || isRiserChart()) && rowLegendStyle.isAxisLineVisible()){
			Axis axis = new Axis();
			if(view.tilt + view.dTilt < 0){
				// With negative tilt, depth 2 and quadrant 2 or 3, the axis sits at the row
				// origin; in every other negative-tilt case it sits at the far x edge. For
				// example, rotation 200° and tilt -30° gives quadrant 2 and the row origin.
				coord = (doAll && quadrant >= 2) ? rowLegendStyle.getOrigin() : xSize + 2 * xPadding;
			}
			else{
				// With zero or positive tilt the choice is mirrored: the far x edge in quadrants 2
				// and 3 at depth 2, otherwise the row origin.
				coord = (doAll && quadrant >= 2) ? xSize + 2 * xPadding : rowLegendStyle.getOrigin();
			}
			axis.origin = new Vec3d(coord, baseY, 0);
			axis.endVector = new Vec3d(0, 0, -zSize - 2 * zPadding);
		    axis.color  = rowLegendStyle.axisColor;
		    axis.addGeometry(channel);
		}

		if(columnLegendStyle.axisType == 1 && columnLegendStyle.isAxisLineVisible()){
			Axis axis = new Axis();
			double originX = columnLegendStyle.getOrigin();
			double originY = baseY;
			
			if(heightMapper instanceof ConstantMapper){
				originY = 0;
			}

			double originZ;
			// The column axis moves between z = rowOrigin and the far depth -(zSize + 2 *
			// zPadding). At depth 2 with non-negative tilt, quadrants 1 and 2 use the row origin;
			// in the other branch, quadrants 1 and 2 at depth 2 use the far depth.
			if(doAll && !(view.tilt + view.dTilt < 0)){
				originZ = (quadrant == 1 || quadrant == 2) ? rowLegendStyle.getOrigin() : -zSize - 2 * zPadding;
			}
			else{
				originZ = (doAll && (quadrant == 1 || quadrant == 2)) ? -zSize - 2 * zPadding : rowLegendStyle.getOrigin();
			}
			axis.origin = new Vec3d(originX, originY, originZ);
			// The column axis spans the full padded width along +x from its origin.
			axis.endVector = new Vec3d(xSize + 2 * xPadding, 0, 0);
		    axis.color  = columnLegendStyle.axisColor;
		    axis.addGeometry(channel);
		}

		// The height axis rises ySize + 2 * yPadding from y = 0. Its x is the column origin in
		// quadrants 0 and 1 and the far x edge in quadrants 2 and 3, in either tilt branch.
		if(heightLegendStyle.axisType == 1 && heightLegendStyle.isAxisLineVisible()){
			Axis axis = new Axis();
			if(doAll && !(view.tilt + view.dTilt < 0)){
				coord = (quadrant < 2) ? columnLegendStyle.getOrigin() : xSize + 2 * xPadding;
			}
			else{
				coord = (quadrant < 2) ? columnLegendStyle.getOrigin() : xSize + 2 * xPadding;				
			}

			double originY = 0;
			double originZ;
			// The z placement follows the same quadrant rule as the column axis, so the height
			// axis meets the column axis at the same depth.
			if(doAll && !(view.tilt + view.dTilt < 0)){
				originZ = (doAll && (quadrant == 1 || quadrant == 2)) ? rowLegendStyle.getOrigin() : -zSize - 2 * zPadding;
			}
			else{
				originZ = (doAll && (quadrant == 1 || quadrant == 2)) ? -zSize - 2 * zPadding : rowLegendStyle.getOrigin();
			}

			axis.origin = new Vec3d(coord, originY, originZ);
			axis.endVector = new Vec3d(0, ySize + 2 * yPadding, 0);
		    axis.color  = heightLegendStyle.axisColor;
		    axis.addGeometry(channel);
		}
	}
	
	/**
	 * Draws up to four quads as backdrop walls: the back wall at z = -zLen, a front wall at z = 0,
	 * the left and right walls at x = originX and x = originX + xLen, and a floor at y = originY.
	 * Depth 2 and the quadrant choose which of them appear. It also computes distortX and
	 * distortY.
	 */
	protected void addBackPlanes(Channel channel) {
		double originX = columnLegendStyle.getOrigin();
		double originY = heightLegendStyle.getOrigin();
		double xLen;
		double yLen;
		double zLen;
		
		// The walls extend 0.1 of a padding beyond the padded box on each axis. For example, xSize
		// 10 and xPadding 1 give xLen 12.1, not 12.
		xLen = xSize + 2.1 * xPadding;
		yLen = ySize + 2.1 * yPadding;
		zLen = zSize + 2.1 * zPadding;

		/*
			back plane:		-z axis plane
			side plane:		x axis plane
			floor plane:	- y axis plane
		*/
		boolean doAll = depth == 2;
		boolean doAllView = viewFlag;
		
        int oldPolygonMode = channel.getPolygonMode();

		int quadrant = (int)((((view.rotation + view.dRot) % 360 + 360) % 360) / 90);
		// Back-plane edges are drawn only at depth 0, while side-plane edges follow their flag at
		// every depth.
		boolean backDrawEdges = backplaneEdgeVisible && (depth == 0);
		boolean backDrawPlanes = backplaneVisible || backDrawEdges;
		
		// Maps the two flags to a polygon mode: 4 for fill with edges, 2 for edges alone, 3 for
		// fill alone, and 0 when neither is requested (the plane is then skipped).
		int  backPolyMode = 0;
		if (backplaneVisible && backDrawEdges) {
			backPolyMode = 4;
		} else if (!backplaneVisible && backDrawEdges) {
			backPolyMode = 2;
		} else if (backplaneVisible && !backDrawEdges) {
			backPolyMode = 3;
		}
		
		boolean sideDrawEdges = sideplaneEdgeVisible;
		boolean sideDrawPlanes = sideplaneVisible || sideDrawEdges;
		
		int  sidePolyMode = 0;
		if (sideplaneVisible && sideDrawEdges) {
			sidePolyMode = 4;
		} else if (!sideplaneVisible && sideDrawEdges) {
			sidePolyMode = 2;
		} else if (sideplaneVisible && !sideDrawEdges) {
			sidePolyMode = 3;
		}
		
		channel.glColor(backplaneColor);
		// In edge-only mode the current color is switched to the edge color as well, so lines
		// drawn in that mode use the edge color.
		if (backPolyMode == 2) {
			channel.glColor(backplaneEdgeColor);
		}
		channel.glEdgeColor(backplaneEdgeColor);
		channel.glPolygonMode(backPolyMode);
		// The back wall is drawn everywhere except at depth 2 in quadrants 1 and 2 without
		// viewFlag, where it would be the wall facing the viewer.
		if (backDrawPlanes &&(!doAll || doAllView||quadrant == 0 || quadrant == 3)) {
			channel.glBegin(2);
		        channel.glNormal(0, 0, 1);
				channel.glVertex(originX, originY, -zLen);
			    channel.glVertex(originX + xLen, originY, -zLen);
					channel.glVertex(originX + xLen, originY + yLen, -zLen);
					channel.glVertex(originX, originY + yLen, -zLen);
			channel.glEnd();
		}

		channel.glColor(sideplaneColor);
		if (sidePolyMode == 2) {
			channel.glColor(sideplaneEdgeColor);
		}
		channel.glEdgeColor(sideplaneEdgeColor);
		channel.glPolygonMode(sidePolyMode);
		// The front wall at z = 0 is drawn only at depth 2, either with viewFlag set or in
		// quadrants 1 and 2. Its normal faces -z, and its vertex order is the mirror of the back
		// wall's.
		if (sideDrawPlanes
				&& (doAll && (doAllView || quadrant == 1 || quadrant == 2))) {
			// draw opposite side of plane
			channel.glBegin(2);
		        channel.glNormal(0, 0, -1);
				channel.glVertex(originX + xLen, originY, 0);
			    channel.glVertex(originX, originY, 0);
					channel.glVertex(originX, originY + yLen, 0);
					channel.glVertex(originX + xLen, originY + yLen, 0);
			channel.glEnd();
		}
		
		
		// Do plane that is left or right of front
		if ((!doAll||doAllView||quadrant < 2)) {
		    if(quadrant == 1){
		    	channel.glColor(backplaneColor);
					if (backPolyMode == 2) {
						channel.glColor(backplaneEdgeColor);
					}
		        channel.glEdgeColor(backplaneEdgeColor);
		    	
				channel.glPolygonMode(backPolyMode);
		    }
		    else{
		    	channel.glColor(sideplaneColor);
					if (sidePolyMode == 2) {
						channel.glColor(sideplaneEdgeColor);
					}
		        channel.glEdgeColor(sideplaneEdgeColor);
		    	
				channel.glPolygonMode(sidePolyMode);
		    }
		    
			if ((quadrant == 1 && backDrawPlanes)
					|| sideDrawPlanes) {
				channel.glBegin(2);
		        channel.glNormal(1, 0, 0);
					channel.glVertex(originX, originY, 0);
				    channel.glVertex(originX, originY, -zLen);
						channel.glVertex(originX, originY + yLen, -zLen);
						channel.glVertex(originX, originY + yLen, 0);
				channel.glEnd();
			}
		}
		
		// The right wall at x = originX + xLen is the counterpart of the left one. Quadrant 2
		// gives it back-plane styling; quadrants 0, 1 and 3 give it side-plane styling.
		if(doAll && (doAllView||quadrant >= 2)){
		    if(quadrant == 2){
			    	channel.glColor(backplaneColor);
					if (backPolyMode == 2) {
						channel.glColor(backplaneEdgeColor);
					}
				channel.glEdgeColor(backplaneEdgeColor);
			    
				channel.glPolygonMode(backPolyMode);
			}else if (quadrant == 3) {
				channel.glColor(sideplaneColor);
					if (sidePolyMode == 2) {
						channel.glColor(sideplaneEdgeColor);
					}
		        channel.glEdgeColor(sideplaneEdgeColor);
				channel.glPolygonMode(sidePolyMode);
			} else {
				channel.glColor(sideplaneColor);
					if (sidePolyMode == 2) {
						channel.glColor(sideplaneEdgeColor);
					}
				channel.glEdgeColor(sideplaneEdgeColor);
			
				channel.glPolygonMode(sidePolyMode);
			}

			if ((quadrant == 2 && backDrawPlanes)
					|| sideDrawPlanes) {
				channel.glBegin(2);
		        channel.glNormal(-1, 0, 0);
					channel.glVertex(originX + xLen, originY, 0);
				    channel.glVertex(originX + xLen, originY + yLen, 0);
						channel.glVertex(originX + xLen, originY + yLen, -zLen);
						channel.glVertex(originX + xLen, originY, -zLen);
				channel.glEnd();
			}
		}

		// floor
		
		boolean floorDrawPlanes = (floorplaneVisible || floorplaneEdgeVisible);
		if (floorDrawPlanes) {
			channel.glColor(floorplaneColor);
	        channel.glEdgeColor(floorplaneEdgeColor);
		}
		channel.glPolygonMode(3);
		if (floorDrawPlanes && (!doAll || view.tilt <= 0)) {
			channel.glBegin(2);
				channel.glVertex(originX, originY, 0);
			    channel.glVertex(originX + xLen, originY, 0);
			    channel.glVertex(originX + xLen, originY, -zLen);
				channel.glVertex(originX, originY, -zLen);
			channel.glEnd();
		}
		
		// set back polygon mod
		channel.glPolygonMode(oldPolygonMode);
		// set back edge color
		if (edgeColor != null) {
			channel.glEdgeColor(edgeColor);
		}

		// find the distortion or non-uniform scaling caused by the perspective projection of 3D scenes
		if (depth == 1) {
			double[] coord1 = new double[3];
			double[] coord2 = new double[3];
			double[] winCoord1;
			double[] winCoord2;
			
			coord2[2] = -zLen;
			
			// The window-coordinate arrays alias the input arrays, so gluProject overwrites coord1
			// and coord2 with their projected values.
			winCoord1 = coord1;
			winCoord2 = coord2;
			
			channel.gluProject(coord1, winCoord1);
			channel.gluProject(coord2, winCoord2);

			double[] originCoord = new double[3];
			channel.gluUnProject(originCoord, originCoord);
			
			coord2 = new double[3];
			coord2[0] = (winCoord2[0] - winCoord1[0]);
			channel.gluUnProject(coord2, coord2);
			
			// distortX is how far in model x a window shift equal to the depth edge's horizontal
			// projected length reaches from the unprojected window origin. distortY is built the
			// same way from the vertical difference, with the sign reversed.
			distortX = (coord2[0] - originCoord[0]);
			
			coord2 = new double[3];
			coord2[1] = (winCoord1[1] - winCoord2[1]);
			channel.gluUnProject(coord2, coord2);
			
			distortY = (originCoord[1] - coord2[1]);
		} else {
			distortX = 0;
			distortY = 0;
		}
	}
	
	/**
	 * Builds or refreshes the column legend along x, then adds the space it uses to yMinLegendSize
	 * or xMinLegendSize. An axis type of 0 suppresses the legend and its space entirely.
	 */
	protected void addColumnLegends(Channel channel) {
		double columnHPosition;
		
		if (columnLegendStyle.getAxisType() == 0) {
			return;
		}
		
        columnHPosition  = heightMapper.getMappedValue (DoubleData.toString(heightLegendStyle.getOrigin()));

		// Whether the legend is new decides if any style is copied in; an existing legend keeps
		// its styles and only gets new increments, sizes and placement.
		boolean isNew = columnLegend == null;
		boolean oneRow = (columnLegendStyle.numRows == 1);
		
		if (depth == 2) {
			ExtWireLegend legend;
			if (isNew) {
				legend = new ExtWireLegend(columnMapper);
				columnLegend = legend;
				
				columnLegend.labelStyle = columnLegendStyle.labelStyle;
				columnLegend.labelPosition = 1;			
				
				TextStyle titleStyle;
				// numRows 0 uses the style's value text as it is. Otherwise a copy of the style
				// limits each value to maxChars characters, computed from the widths of the "Z"
				// and "  " strings.
				if (columnLegendStyle.numRows == 0) {
					columnLegend.valueStyle = columnLegendStyle.valueStyle;
				} else {
					titleStyle = new TextStyle(columnLegendStyle.valueStyle);
					FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(titleStyle.createFont());
					int cWidth = metrics.stringWidth("Z"); 
					int sWidth = metrics.stringWidth("  ") * columnLegend.intervals;
					
					if (columnLegendStyle.numRows == 1) {
						// The one-row limit divides the free pixels by the per-interval character
						// width. For example, xSizePixels 600, "Z" 10 px wide, "  " 8 px wide and
						// intervals 5 give sWidth 40 and maxChars (600 - 40) / 50 = 11 in integer
						// division, raised to minChars if smaller.
						titleStyle.maxChars = (xSizePixels - sWidth) / (cWidth * columnLegend.intervals);
						if (titleStyle.maxChars < titleStyle.minChars) {
							titleStyle.maxChars = titleStyle.minChars;
						}
						columnLegend.oneRow = true;
					} else {
						// Two-row layouts allow twice the width: in the same example, (1200 - 40)
						// / 50 = 23 characters, but never fewer than minChars.
						titleStyle.maxChars = Math.max(titleStyle.minChars, (2 * xSizePixels - sWidth) / (cWidth * columnLegend.intervals));
					}				
					columnLegend.valueStyle = titleStyle;				
				}
			} else {
				legend = (ExtWireLegend)columnLegend;
			}
			boolean right = true;
	        double origin = zSize + 2 * zPadding;
			
			// Tilt at or below zero, including a flat view, uses the negative-tilt layout;
			// otherwise the positive-tilt layout runs with right set to true, which starts the
			// legend at x = xPadding and z = 0.
			if ((view.tilt + view.dTilt) <= 0) {
				setNegTiltLegend((ExtWireLegend)legend, oneRow);
			} else {
				setPosTiltLegend((ExtWireLegend)legend, right, oneRow);
			}
		} else {
			if (isNew) {
				columnLegend = new WireLegend(columnMapper);
				columnLegend.labelStyle = columnLegendStyle.labelStyle;
				// Below depth 2 the legend starts xPadding in from the left, and its end vector
				// spans the padded height.
				columnLegend.origin = new Vec3d (xPadding, 0, 0);
				columnLegend.endVector = new Vec3d (0, ySize+ 2*yPadding, 0);
				
				columnLegend.labelStyle= columnLegendStyle.labelStyle;
				columnLegend.labelPosition = 1;			
				
				TextStyle titleStyle;
				if (columnLegendStyle.numRows == 0) {
					columnLegend.valueStyle = columnLegendStyle.valueStyle;
				} else {
					titleStyle = new TextStyle(columnLegendStyle.valueStyle);
					FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(titleStyle.createFont());
					int cWidth = metrics.stringWidth("Z"); 
					int sWidth = metrics.stringWidth("  ") * columnLegend.intervals;
					if (columnLegendStyle.numRows == 1) {
						titleStyle.maxChars = (xSizePixels - sWidth) / (cWidth * columnLegend.intervals);
						if (titleStyle.maxChars < titleStyle.minChars) {
							titleStyle.maxChars = titleStyle.minChars;
						}
						columnLegend.oneRow = true;
					} else {

						titleStyle.maxChars = Math.max(titleStyle.minChars, (2 * xSizePixels - sWidth) / (cWidth * columnLegend.intervals));
					}
					
					columnLegend.valueStyle = titleStyle;				
				}
				columnLegend.valueStyle.setJustify("CENTER", "TOP");
				columnLegend.labelStyle.setJustify("CENTER", "TOP");
			}
		}
		// Copies colors, tick visibility, interval counts, the label and the value strings once,
		// when the legend is created.
		if (isNew) {
			Color color = columnLegendStyle.grid.color;
			
			columnLegend.geomColor = color;
			columnLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
			columnLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());
			
			columnLegend.hideTickMark = !columnLegendStyle.isMajorTicksVisible();
			columnLegend.hideMinorTickMark = !columnLegendStyle.isMinorTicksVisible();
			columnLegend.labelVisible = columnLegendStyle.isLabelVisible();
			columnLegend.valuesVisible = columnLegendStyle.isValuesVisible();
			columnLegend.intervals = columnMapper.getIntervalCount();
			columnLegend.minorIntervals = columnLegendStyle.minorIntervals;		
			columnLegend.isReverseAxis  = columnLegendStyle.reverseAxis;
	
			// An explicit axis label overrides the data set's display label for the column
			// variable.
			if (columnLegendStyle.getLabel() != null) {
				columnLegend.label = columnLegendStyle.getLabel();
			} else {
				columnLegend.label = data.getDisplayLabel(columnVariable);
			}
	
			columnLegend.continuous = data.isContinuous(columnVariable);
	
			String[] values = columnMapper.getValueLabels();
			
			// When the formatter returns null, the raw mapper labels are shown instead of
			// formatted ones.
			String[] formattedValues = dataUser.format(columnVariable, values);
			columnLegend.values = values;
			if (formattedValues == null) {		
				columnLegend.formattedValues = values;
			} else {
				columnLegend.formattedValues = formattedValues;
			}
		}
		
		Vec3d legendInc;
		
		// Discrete columns advance one model unit per value. Continuous columns advance xSize
		// divided by the interval count; for example, xSize 10 with 5 intervals gives 2 units per
		// tick.
		if (!data.isContinuous(columnVariable)) {
			legendInc = new Vec3d (1, 0, 0);
		} else {
			legendInc = new Vec3d (xSize/columnMapper.getIntervalCount(), 0, 0);
		}
		columnLegend.incrementVector = legendInc; 

		// A date mapper supplies its own list of tick steps over the x extent, and
		// setUniform(false) makes the legend use that list in place of the fixed increment.
		if (columnMapper instanceof TidyDateMapper) {
			Vec3d[] incVecList = ((TidyDateMapper)columnMapper).getIncVecList(new Vec3d(xSize, 0, 0));
			columnLegend.setIncVecList(incVecList);
			columnLegend.setUniform(false);
		}

		if (depth != 0) {
			columnLegend.threeDAxis = true;
			columnLegend.xSize = xSize + 2 * xPadding;
			columnLegend.ySize = ySize + 2 * yPadding;
			columnLegend.zSize = zSize + 2 * zPadding;
		}
		columnLegend.setTickmarkOrientation(columnLegendStyle.getTickmarkOrientation());
		// With simple geometry and a discrete column variable the grid is never drawn, whatever
		// the style's grid flag says.
		if (simpleGeometry && !data.isContinuous(columnVariable)) {
			columnLegend.addLegend(channel, false);
		} else {
			columnLegend.addLegend(channel, columnLegendStyle.grid.visible);
		}

		// A legend that reports a vertical offset grows the space below the chart by that offset
		// plus one blank width. With numRows equal to 1, xMaxLegendSize is set (not added to) to
		// half the last value's length, so the final label is not cut off on the right. Otherwise
		// the horizontal offset is added on the left.
		if (columnLegend.vLegendOffset > 0) {
			yMinLegendSize += columnLegend.vLegendOffset + blankSpaceSize;
			if (numRows == 1) {
				xMaxLegendSize = columnLegend.lastValueLength / 2.0;
			} 
		} else {
			xMinLegendSize += columnLegend.hLegendOffset;
		}

	}

	/**
	 * Builds or refreshes the height legend along y, places it by rotation quadrant at depth 2,
	 * and adds its offsets to xMinLegendSize and yMaxLegendSize even when the axis itself is not
	 * drawn.
	 */
	protected void addHeightLegends(Channel channel) {
		double rowLHPosition;
		
		rowLHPosition  = heightMapper.getMappedValue (DoubleData.toString(heightLegendStyle.getOrigin()));
		boolean isNew = (heightLegend == null);
		
		if (depth == 2) {
			ExtWireLegend legend;
			if (isNew) {
				legend = new ExtWireLegend(heightMapper);
				heightLegend = legend;
				legend.valueStyle =heightLegendStyle.valueStyle;
				legend.labelStyle = heightLegendStyle.labelStyle;						
				legend.valueAlongX = false;
			} else {
				legend = (ExtWireLegend)heightLegend;
			}
			legend.viewMode = viewFlag;
			legend.labelPosition = 2;
			// Wraps the combined rotation into [0, 360) before taking the quadrant. For example,
			// -30° becomes 330° and quadrant 3.
			double rot = (view.rotation + view.dRot) % 360;
			if (rot < 0) {
				rot += 360;
			}
			int quadrant = (int)Math.floor(rot / 90.0);
			// Labels are left-justified in quadrants 0 and 1 and right-justified in quadrants 2
			// and 3.
			if (quadrant < 2) {
				legend.labelStyle.setJustify("LEFT", "BOTTOM");
			} else {
				legend.labelStyle.setJustify("RIGHT", "BOTTOM");
			}
			double xLen = xSize + 2 * xPadding;
			double zLen = zSize + 2 * zPadding;
			// Each case sets where the legend starts, the first edge (midVector) along the floor
			// and the second edge (endVector). Quadrant 1 starts at the far x edge and runs back
			// along -x then into -z. Quadrant 0 starts at x = 0 and runs into -z then along +x,
			// and only quadrant 0 right-justifies the values.
			switch (quadrant) {
			case 1:
				legend.origin      = new Vec3d(xLen, yPadding, 0);
				legend.midVector   = new Vec3d(-xLen, 0, 0);
				legend.endVector   = new Vec3d(0, 0, -zLen);
				legend.tickDir = 2;
				legend.valueStyle.setJustify("LEFT", "CENTER");
				break;
			case 2:
				legend.origin      = new Vec3d(0, yPadding, 0);
				legend.midVector   = new Vec3d(xLen, 0, 0);
				legend.endVector   = new Vec3d(0, 0, -zLen);
				legend.tickDir = 2;
				legend.valueStyle.setJustify("LEFT", "CENTER");
				break;
			case 3:
				legend.origin    = new Vec3d(xLen, yPadding, 0);
				legend.midVector = new Vec3d(0, 0, -zLen);
				legend.endVector = new Vec3d(-xLen, 0, 0);
				legend.tickDir = 3;
				legend.valueStyle.setJustify("LEFT", "CENTER");
				break;
			default:
				legend.origin    = new Vec3d(0, yPadding, 0);
				legend.midVector = new Vec3d(0, 0, -zLen);
				legend.endVector = new Vec3d(xLen, 0, 0);
				legend.tickDir = 2;
				legend.valueStyle.setJustify("RIGHT", "CENTER");
				break;
			}
		} else {
			// Below depth 2 the legend sits at the row origin depth, yPadding above the floor,
			// with its end vector across the padded width. Only this branch copies the
			// reverse-axis flag.
			if (isNew) {
				heightLegend = new WireLegend(heightMapper);
				heightLegend.valueStyle =heightLegendStyle.valueStyle;
				heightLegend.labelStyle = heightLegendStyle.labelStyle;						
				
				heightLegend.origin = new Vec3d (0, yPadding, rowLegendStyle.getOrigin());
				heightLegend.endVector = new Vec3d (xSize + 2*xPadding, 0, 0);
				heightLegend.valueStyle.setJustify("RIGHT", "CENTER");
				heightLegend.labelStyle.setJustify("RIGHT", "BOTTOM");
				heightLegend.labelPosition = 2;			
				heightLegend.isReverseAxis  = heightLegendStyle.reverseAxis;			
			}
		}	

		if (isNew) {
			Color color = heightLegendStyle.grid.color;

			heightLegend.geomColor = color;
			heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
			heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());
			heightLegend.hideTickMark = !heightLegendStyle.isMajorTicksVisible();
			heightLegend.hideMinorTickMark = !heightLegendStyle.isMinorTicksVisible();
			heightLegend.labelVisible = heightLegendStyle.isLabelVisible();
			heightLegend.valuesVisible = heightLegendStyle.isValuesVisible();
			
			heightLegend.intervals = heightMapper.getIntervalCount();
			heightLegend.minorIntervals = heightLegendStyle.minorIntervals;
			if (heightLegendStyle.getLabel() != null) {
				heightLegend.label = heightLegendStyle.getLabel();
			} else {
				heightLegend.label = data.getDisplayLabel(heightVariable);	
			}
			// Height values are always treated as continuous, whatever the data type.
			heightLegend.continuous = true;		
			// The distortion is copied only at creation, so it must already be set by
			// addBackPlanes; addLegends calls that method first.
			heightLegend.distortX = distortX;
			String[] values = heightMapper.getValueLabels();
			String[] oldValues = values;
			oldValues = dataUser.format(heightVariable, values);
			String[] formattedValues = dataUser.format(heightVariable, values);
			heightLegend.values = values;
			if (formattedValues == null) {		
				heightLegend.formattedValues = values;
			} else {
				heightLegend.formattedValues = formattedValues;
			}
		}
		
		// Ticks are evenly spaced at ySize over the interval count; for example, ySize 8 with 4
		// intervals puts a tick every 2 units. A date mapper then replaces them with its own list.
		Vec3d legendInc = new Vec3d (0, ySize/heightMapper.getIntervalCount(), 0);
		heightLegend.incrementVector = legendInc; 
		if (heightMapper instanceof TidyDateMapper) {
			Vec3d[] incVecList = ((TidyDateMapper)heightMapper).getIncVecList(new Vec3d(0, ySize, 0));
			heightLegend.setIncVecList(incVecList);
			heightLegend.setUniform(false);
		}

		if (depth != 0) {
			heightLegend.threeDAxis = true;
			heightLegend.xSize = xSize + 2 * xPadding;
			heightLegend.ySize = ySize + 2 * yPadding;
			heightLegend.zSize = zSize + 2 * zPadding;
		}

		// The label sits above whatever vertical space earlier legends and reference-line labels
		// have already added to yMaxLegendSize, plus the padding.
		heightLegend.vLabelOffset = yMaxLegendSize + yPadding;

		// With axis type 0 nothing is drawn, but the legend's offsets below are still added to the
		// layout sizes.
		if (heightLegendStyle.getAxisType() != 0) {
			heightLegend.addLegend(channel, heightLegendStyle.grid.visible);
		}
		xMinLegendSize += heightLegend.hLegendOffset;
		yMaxLegendSize += heightLegend.vLegendOffset + verticalSpaceSize;
	}

	
	/**
	 * Measures text with the height legend's value font: verticalSpaceSize is half the line
	 * height, and blankSpaceSize is the width of "X". Those sizes are used while the legends are
	 * laid out.
	 */
	protected void addLegends(Channel channel) {
		channel.glSelect2DFont(heightLegendStyle.valueStyle.createFont());
		verticalSpaceSize    = (float)channel.glGetTextHeight()/2; 
		blankSpaceSize    = (float)channel.glGetTextWidth("X");
		if (depth != 0) {
			channel.glEnable(3);
		}

		// The planes come first because they set distortX, which the height legend reads when it
		// is created. After that the column, height and row legends are added, each only when its
		// variable is set.
		addBackPlanes(channel);
		
		if(!isNoneVariable(columnVariable))
			addColumnLegends(channel);
		
		if(!isNoneVariable(heightVariable))
			addHeightLegends(channel);
		
		if(!isNoneVariable(rowVariable))
			addRowLegends(channel);
	}	
	
	/**
	 * Builds or refreshes the row legend along -z and adds its offset to xMaxLegendSize or
	 * yMinLegendSize. Axis type 0 returns before any legend is created.
	 */
	protected void addRowLegends(Channel channel) {
		if (rowLegendStyle.getAxisType() == 0) {
			return;
		}

		boolean isNew = (rowLegend == null);
		boolean oneRow = (rowLegendStyle.numRows == 1);
		boolean continuous = data.isContinuous(rowVariable);

		if (depth == 2) {
			ExtWireLegend legend;
			if (isNew) {
				legend = new ExtWireLegend(rowMapper);
				rowLegend = legend;
				legend.labelStyle = rowLegendStyle.labelStyle;					
				
				TextStyle titleStyle;
				if (rowLegendStyle.numRows == 0) {
					legend.valueStyle = rowLegendStyle.valueStyle; 
				} else {
					titleStyle = new TextStyle(rowLegendStyle.valueStyle);
					FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(titleStyle.createFont());
					int cWidth = metrics.stringWidth("Z"); 
					// The same character limit as the column legend is used: the value width
					// budget comes from xSizePixels, divided across the row legend's intervals.
					int sWidth = metrics.stringWidth("  ") * rowLegend.intervals;
					
					if (rowLegendStyle.numRows == 1) {
						titleStyle.maxChars = (xSizePixels - sWidth) / (cWidth * rowLegend.intervals);
						if (titleStyle.maxChars < titleStyle.minChars) {
							titleStyle.maxChars = titleStyle.minChars;
						}
						rowLegend.oneRow = true;
					} else {
						titleStyle.maxChars = Math.max(titleStyle.minChars, (2 * xSizePixels - sWidth) / (cWidth * rowLegend.intervals));
					}
									
					legend.valueStyle = titleStyle;				
				}
			} else {
				legend = (ExtWireLegend)rowLegend;
			}
			
			legend.viewMode = viewFlag;

			// A flat view (tilt exactly 0) forces the values onto one row and centers them under
			// their ticks.
			boolean tiltFlat = ((view.tilt + view.dTilt) == 0);
			boolean amReverse = true;
			
			if ((view.tilt + view.dTilt) < 0) {
				setNegTiltRowLegend((ExtWireLegend)legend, oneRow);
			} else {
				// Passing right as false makes setPosTiltLegend rotate the angle by 90° and start
				// from the far x edge, because this axis runs along z rather than x.
				setPosTiltLegend((ExtWireLegend)legend, !amReverse, oneRow);
				// a flat view keeps the values on one row
				if (tiltFlat) {
					legend.oneRow = true;
					legend.valueStyle.setJustify("CENTER", "TOP");
				}
			}		

		} else {
			if (isNew) {
				rowLegend = new WireLegend(rowMapper);
				rowLegend.labelStyle = rowLegendStyle.labelStyle;					
				rowLegend.valueStyle = rowLegendStyle.valueStyle; 
				// Below depth 2 the row legend starts zPadding into the box and spans the padded
				// width, with the label before the values.
				rowLegend.origin = new Vec3d (0, 0, -zPadding);
				rowLegend.endVector = new Vec3d (xSize + 2 * xPadding, 0, 0);

				rowLegend.labelPosition = 0;			
				rowLegend.valueStyle.setJustify("LEFT", "CENTER");
				rowLegend.labelStyle.setJustify("BEGIN", "CENTER");
				rowLegend.isReverseAxis  = rowLegendStyle.reverseAxis;			
			}
		}
		
		if (isNew) {
			rowLegend.geomColor = rowLegendStyle.grid.color;
			rowLegend.setMajorTickColor(rowLegendStyle.getMajorTickColor());
			rowLegend.setMinorTickColor(rowLegendStyle.getMinorTickColor());
			rowLegend.hideTickMark = !rowLegendStyle.isMajorTicksVisible();
			rowLegend.hideMinorTickMark = !rowLegendStyle.isMinorTicksVisible();
			rowLegend.labelVisible = rowLegendStyle.isLabelVisible();
			rowLegend.valuesVisible = rowLegendStyle.isValuesVisible();
			
			rowLegend.intervals = rowMapper.getIntervalCount();
			rowLegend.minorIntervals = rowLegendStyle.minorIntervals;
			if (rowLegendStyle.getLabel() != null) {
				rowLegend.label = rowLegendStyle.getLabel();
			} else {
				rowLegend.label = data.getDisplayLabel(rowVariable);	
			}
			// Only a 3D scatter plot keeps continuous row values; every other chart type labels
			// rows as discrete.
			if (is3DScatterPlot()) {
				rowLegend.continuous = data.isContinuous(rowVariable);
			} else {
				rowLegend.continuous = false;
			}			
			
			String[] values = rowMapper.getValueLabels();
			String[] formattedValues = dataUser.format(rowVariable, values);
			rowLegend.values = values;
			if (formattedValues == null) {		
				rowLegend.formattedValues = values;
			} else {
				rowLegend.formattedValues = formattedValues;
			}
		}
		
		// Unlike the other legends, the row legend is always flagged as a 3D axis and given the
		// padded box, at every depth.
		rowLegend.threeDAxis = true;
		rowLegend.xSize = xSize + 2 * xPadding;
		rowLegend.ySize = ySize + 2 * yPadding;
		rowLegend.zSize = zSize + 2 * zPadding;
		
		
		Vec3d inc;
		// The step uses the data's continuity, not the legend's flag: continuous rows step -zSize
		// over the interval count (zSize 6 with 3 intervals gives -2), and discrete rows step -1
		// per value.
		if (continuous) {
			inc = new Vec3d (0, 0, -zSize/rowMapper.getIntervalCount());
		} else {
			inc = new Vec3d (0, 0, -1);
		}
		rowLegend.incrementVector = inc; 

		if (rowMapper instanceof TidyDateMapper) {
			Vec3d[] incVecList = ((TidyDateMapper)rowMapper).getIncVecList(new Vec3d(0, 0, -zSize));
			rowLegend.setIncVecList(incVecList);
			rowLegend.setUniform(false);
		}
		// The cast matches the legend type built above: ExtWireLegend at depth 2, WireLegend
		// otherwise.
		if (depth == 2) {
			((ExtWireLegend)rowLegend).firstGridLineVisible = true;
		} else {
			((WireLegend)rowLegend).firstGridLineVisible = true;
		}
		if (simpleGeometry && !data.isContinuous(rowVariable)) {
			rowLegend.addLegend(channel, false);
		} else {		
			rowLegend.addLegend(channel, rowLegendStyle.grid.visible);
		}

		// A horizontal offset widens the right margin; otherwise the vertical offset widens the
		// bottom margin.
		if (rowLegend.hLegendOffset > 0) {
			xMaxLegendSize += rowLegend.hLegendOffset;
		} else {
			yMinLegendSize += rowLegend.vLegendOffset;			
		} 	
	}

	
	/**
	 * Draws the column-axis reference lines (direction 1) across the padded height and the depth
	 * of the box. If their labels are on, the tallest label is added to yMaxLegendSize. Riser
	 * charts and 3D scatter plots get none.
	 */
	protected void addXReferenceLines(Channel channel)
	{
		if( isRiserChart() || is3DScatterPlot() )
			return;
		
		double column;
		double height;
		double row;
		
		column = columnLegendStyle.getOrigin();
		height = heightLegendStyle.getOrigin();
		row = rowLegendStyle.getOrigin();
			
        ReferenceLineStyle refLineStyle = columnLegendStyle.getReferenceLineStyle();
        
        if( refLineStyle == null || !refLineStyle.isShowReferenceLines() )
        	return;
        
        // The line is anchored at the three axis origins and spans ySize + 2 * yPadding upward and
        // zSize into the box; paddingVector shifts the mapped x positions by xPadding.
        ReferenceLine refline = new ReferenceLine(this.columnMapper, refLineStyle);
        refline.lineDirection = 1;
        
        if( this instanceof Scatter )
        	refline.numGroups = 1;
        else 
        	refline.numGroups = numGroups;
            
        refline.origin = new Vec3d( column, height, row );
        refline.endVector = new Vec3d( 0, ySize + 2*yPadding, -zSize );
        
        
        refline.paddingVector = new Vec3d( xPadding, 0, 0 );
        
        refline.addGeometry(channel);
        
        if( refLineStyle.isShowLabels() )
        {
	        refline.addLabels(channel);
	        yMaxLegendSize += refline.getMaxLabelHeight(channel);
        }

        clipXReferenceLine = refLineStyle.isClipReferenceLine();            
	}

	
	/**
	 * Draws the zero line and then the height-axis reference lines (direction 2), each spanning
	 * the padded width and the depth. Labels on the height lines widen xMaxLegendSize by the
	 * widest label.
	 */
	protected void addYReferenceLines(Channel channel)
	{
		
		double column = columnLegendStyle.getOrigin();
		double height = heightLegendStyle.getOrigin();
		double row = rowLegendStyle.getOrigin();
			
			
		// The zero line is drawn before the riser or scatter check, so it appears for those charts
		// as well, always with one group and the height axis color.
		if( this.zeroRefline.getReferenceLineStyle().isShowReferenceLines() )
		{
            ReferenceLine refline = new ReferenceLine(this.heightMapper, zeroRefline.getReferenceLineStyle() );
            refline.lineDirection = 2;
            refline.numGroups = 1;
                
            refline.origin = new Vec3d( column, height, row );
			refline.endVector = new Vec3d( xSize + 2 * xPadding, 0, -zSize );
			            
			refline.paddingVector = new Vec3d( 0, yPadding, 0 );
        
			refline.getReferenceLineStyle().setLineColor(heightLegendStyle.getAxisColor());
			
			refline.addGeometry(channel);
		
		}
		
		// Riser charts and 3D scatter plots stop after the zero line and never read the height
		// reference-line style.
		if( isRiserChart() || is3DScatterPlot() )
			return;
		
        ReferenceLineStyle refLineStyle = heightLegendStyle.getReferenceLineStyle();
        
        if( refLineStyle == null || !refLineStyle.isShowReferenceLines() )
        	return;
        
        ReferenceLine refline = new ReferenceLine(this.heightMapper, refLineStyle );
        refline.lineDirection = 2;
        refline.numGroups = 1;
            
        refline.origin = new Vec3d( column, height, row );
        refline.endVector = new Vec3d( xSize + 2 * xPadding, 0, -zSize );
        
        
        refline.paddingVector = new Vec3d( 0, yPadding, 0 );
        
        refline.addGeometry(channel);
        
        if( refLineStyle.isShowLabels() )
        {
	        refline.addLabels(channel);
	        xMaxLegendSize += refline.getMaxLabelWidth(channel);
        }
        
        clipYReferenceLine = refLineStyle.isClipReferenceLine();
	}

	/**
	 * Picks the column mapper. A missing variable gets a constant mapper. A discrete request or
	 * non-continuous data gets one of four discrete mappers chosen by sort code, with a numeric
	 * variant when the data are continuous. Otherwise a tidy continuous mapper is used, or a date
	 * mapper when a date-time format applies.
	 */
	protected void assignColumnMapper(boolean discrete) {
		if (isNoneVariable(columnVariable)) {
			columnMapper = new ConstantMapper(1, .5);
		} else if (discrete || !data.isContinuous(columnVariable)) {
			boolean unsorted = false;
			boolean sorted = false;
			boolean reverseSorted = false;
			boolean reverseData = false;
			
			boolean continuous = data.isContinuous(columnVariable);

			// Sort codes 0 to 3 select unsorted, sorted, reverse-sorted and reverse-data order.
			switch (columnVariable.sort) {
			case 0 : unsorted = true; break;
			case 1 : sorted = true; break;
			case 2 : reverseSorted = true; break;
			case 3 : reverseData = true; break;
			}
			if (!continuous) {
				if (unsorted) {
					columnMapper = new DiscreteMapper(.5);
				} else if (sorted) {
					columnMapper = new SortedDiscreteMapper(.5);
				} else if (reverseSorted) {
					columnMapper = new ReverseSortedDiscreteMapper(.5);
				} else if (reverseData) {
					columnMapper = new ReverseDataDiscreteMapper(.5);
				}
			} else {
				if (unsorted) {
					columnMapper = new DiscreteNumericMapper(.5);
				} else if (sorted) {
					columnMapper = new SortedDiscreteNumericMapper(.5);
				} else if (reverseSorted) {
					columnMapper = new ReverseSortedDiscreteNumericMapper(.5);
				} else if (reverseData) {
					columnMapper = new ReverseDataDiscreteNumericMapper(.5);
				}
			}
		} else {
			// Fixed intervals discard any date-time format, so a fixed-interval date axis gets a
			// plain continuous mapper.
			SASFormat format = getDateTimeFormat(columnVariable);
			if (columnLegendStyle.isFixedIntervals())
				format = null;

			// fLimit is the end of the mapped range: the fixed interval count, or 10. For example,
			// 6 fixed intervals map the data onto 0..6.
			double fLimit;
			if(columnLegendStyle.isFixedIntervals()){
				fLimit = columnLegendStyle.getIntervals();
			}
			else
				fLimit = 10;
			
			boolean reversed = false;
			switch (columnVariable.sort) {
			case 0: 
			case 1: 
			case 3: 
				// Sort codes 0, 1 and 3 reverse the range (fLimit down to 0) only when the axis
				// style asks for it. Sort code 2 below always maps onto the reversed range.
				reversed = columnLegendStyle.isReverseAxis();
				if (reversed) {
					if (format == null) {
						columnMapper = 
							new TidyContinuousMapper(columnLegendStyle.getIntervals(), fLimit, 0);
					} else {
						columnMapper = new TidyDateMapper(columnLegendStyle.getIntervals(), fLimit, 0);
						((TidyDateMapper)columnMapper).setFormat(format);
					}
				} else {
					if (format == null) {
						columnMapper = 
							new TidyContinuousMapper(columnLegendStyle.getIntervals(), 0, fLimit);
					} else {
						columnMapper = new TidyDateMapper(columnLegendStyle.getIntervals(), 0, fLimit);
						((TidyDateMapper)columnMapper).setFormat(format);
					}
				}
				break;
			case 2:
				if (format == null) {
					columnMapper = 
						new TidyContinuousMapper(columnLegendStyle.getIntervals(), fLimit, 0);
				} else {
					columnMapper = new TidyDateMapper(columnLegendStyle.getIntervals(), fLimit, 0);
					((TidyDateMapper)columnMapper).setFormat(format);
				}
				break;
			}
			
			((TidyContinuousMapper)columnMapper).setFixedIntervals(columnLegendStyle.isFixedIntervals());
		}
	}

	
	/**
	 * Picks the height mapper and the length of the y range. The range scales with the column
	 * count and the aspect ratio, so bars keep their proportions as columns are added.
	 */
	protected void assignHeightMapper() {
		// Set before the mapper is chosen so that the processed data keeps the rows with missing
		// values.
		data.setMissingRetained(missingRetained);// this is done here to insure output data set contains the missing data.
		
		double limit;
		// A discrete column variable makes the limit its unique observation count times aspect;
		// for example, 4 columns at aspect 1.5 give a height range of 6. With a continuous column
		// it is the fixed interval count or 10, times aspect.
		if(!data.isContinuous(columnVariable))
			limit = data.getUniqueObservations(columnVariable,heightVariable) * aspect;
		else if(columnLegendStyle.isFixedIntervals())
			limit = columnLegendStyle.getIntervals() * aspect;
		else
			limit = 10 * aspect;
		
		// Without a height variable every height maps to one constant over the full limit.
		if (isNoneVariable(heightVariable)) {
			heightMapper = new ConstantMapper(1, limit);
		} 
		else {
			SASFormat format = getDateTimeFormat(heightVariable);
			
			if(heightLegendStyle.isFixedIntervals())
				format = null;
			
			boolean reversed = heightLegendStyle.isReverseAxis();
			
			if (reversed) {
				if (format == null) {
					heightMapper = 
						new TidyContinuousMapper(heightLegendStyle.getIntervals(), limit, 0);
				} else {
					heightMapper = new TidyDateMapper(heightLegendStyle.getIntervals(), limit, 0);
					((TidyDateMapper)heightMapper).setFormat(format);
				}
			} else {
				if (format == null) {
					heightMapper = 
						new TidyContinuousMapper(heightLegendStyle.getIntervals(), 0, limit);
				} else {
					heightMapper = new TidyDateMapper(heightLegendStyle.getIntervals(), 0, limit);
					((TidyDateMapper)heightMapper).setFormat(format);
				}
			}
			
			
			((TidyContinuousMapper)heightMapper).setFixedIntervals(heightLegendStyle.isFixedIntervals());
			
			// Statistic codes 3 and 5 always force integer tick values; any other statistic
			// follows the axis style's integer flag.
			if ((heightVariable.statistic == 3) || (heightVariable.statistic == 5)) {
				((TidyContinuousMapper)heightMapper).setIntegerValues(true);
			} else {
				((TidyContinuousMapper)heightMapper).setIntegerValues(heightLegendStyle.isIntegerValues());
			}
		}
	}

	/**
	 * Picks the row mapper by the same rules as the column mapper, except that the continuous
	 * range runs from 0 to the row axis interval count (reversed for sort code 2 or a reversed
	 * axis) rather than to fLimit.
	 */
	protected void assignRowMapper(boolean discrete) {
		boolean reversed = false;
		
		if (isNoneVariable(rowVariable)) {
			rowMapper = new ConstantMapper(1, .5);
		} else if (discrete || !data.isContinuous(rowVariable)) {
			boolean unsorted = false;
			boolean sorted = false;
			boolean reverseSorted = false;
			boolean reverseData = false;
			
			boolean continuous = data.isContinuous(rowVariable);

			switch (rowVariable.sort) {
			case 0 : unsorted = true; break;
			case 1 : sorted = true; break;
			case 2 : reverseSorted = true; break;
			case 3 : reverseData = true; break;
			}
			if (!continuous) {
				if (unsorted) {
					rowMapper = new DiscreteMapper(.5);
				} else if (sorted) {
					rowMapper = new SortedDiscreteMapper(.5);
				} else if (reverseSorted) {
					rowMapper = new ReverseSortedDiscreteMapper(.5);
				} else if (reverseData) {
					rowMapper = new ReverseDataDiscreteMapper(.5);
				}
			} else {
				if (unsorted) {
					rowMapper = new DiscreteNumericMapper(.5);
				} else if (sorted) {
					rowMapper = new SortedDiscreteNumericMapper(.5);
				} else if (reverseSorted) {
					rowMapper = new ReverseSortedDiscreteNumericMapper(.5);
				} else if (reverseData) {
					rowMapper = new ReverseDataDiscreteNumericMapper(.5);
				}
			}
		} else {
			SASFormat format = getDateTimeFormat(rowVariable);
			if (rowLegendStyle.isFixedIntervals())
				format = null;
			
			switch (rowVariable.sort) {
			case 0: 
			case 1: 
			case 3: 
				reversed = rowLegendStyle.isReverseAxis();
				if (reversed) {
					if (format == null) {
						rowMapper = 
							new TidyContinuousMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0);
					} else {
						rowMapper = new TidyDateMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0);
						((TidyDateMapper)rowMapper).setFormat(format);
					}
				} else {
					if (format == null) {
						rowMapper = 
							new TidyContinuousMapper(rowLegendStyle.getIntervals(), 0, rowLegendStyle.getIntervals());
					} else {
						rowMapper = new TidyDateMapper(rowLegendStyle.getIntervals(), 0, rowLegendStyle.getIntervals());
						((TidyDateMapper)rowMapper).setFormat(format);
					}
				}
				break;
			case 2:
				if (format == null) {
					rowMapper = 
						new TidyContinuousMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0);
				} else {
					rowMapper = new TidyDateMapper(rowLegendStyle.getIntervals(), rowLegendStyle.getIntervals(), 0);
					((TidyDateMapper)rowMapper).setFormat(format);
				}
				break;
			}
			
			((TidyContinuousMapper)rowMapper).setFixedIntervals(rowLegendStyle.isFixedIntervals());
		}
	}
	
	/**
	 * Sets the default view once per build: tilt -30° and rotation 30°. It then frames the padded
	 * box with its legend margins and extra room for the depth overhang, and derives the camera
	 * distance from the field of view. Once buildDone is set it returns without changing the view.
	 */
	protected void computeView(Channel channel) {

		if (buildDone) {
			return;
		}		

		double size;
		double yScale = ySize/ySizePixels;
		
		//-- initialize the angles, the default view for all 3D charts. 
		view.tilt = -30;
		view.rotation = 30;
		
		// vRot is how far the depth edge overhangs sideways, and vTilt how far it overhangs
		// vertically. For zSize 4 and aspect 1 they are about 0.5 * 0.866 * 4 = 1.73 and |0.5 *
		// -0.5 * 4| = 1.
		double vRot = .5 * Math.cos(view.rotation * Math.PI/180) * zSize;
		double vTilt = Math.abs(.5 * Math.sin(view.tilt * Math.PI/180) * zSize / aspect);
		double overHangX = Math.abs(vRot);
		
		double xLow = -xMinLegendSize - overHangX;
		double xHigh = xSize + xMaxLegendSize + 2 * xPadding + overHangX;
 
		
		// Title and color-legend sizes are in pixels and are converted to model units with yScale
		// = ySize / ySizePixels before they widen the vertical bounds.
		double yLow = -yMinLegendSize - (yColorLegendSize * yScale) - vTilt;
		double yHigh = ySize + yMaxLegendSize + 2 * yPadding + (yTitleSize * yScale) + vTilt;

		// The framed region gets a 6% margin, and the vertical center is pulled down to 80% of the
		// midpoint.
		double vWidth = (xHigh - xLow) * 1.06;
		double vHeight = (yHigh - yLow) * 1.06;
		view.xCenter = .5 * (xHigh + xLow);
		view.yCenter = .8 * .5 * (yHigh + yLow);
		view.zCenter = -zSize * .5;
		
		
		// Horizontal segmented bars scale the aspect, size and field of view by ySize per column.
		// Other charts use the larger framed dimension and an aspect no smaller than xSize per
		// column.
		if ((this instanceof HorizontalSegmentedBar)) {
			double yRatio = ySize/numColumns;
			view.aspect = 1/yRatio;
			size = Math.max(vWidth * yRatio, vHeight * aspect);
			size *= .9;
			view.fov = View.DEFAULT_FOV * yRatio;

		} else {
			double xRatio = xSize/numColumns;
			size = Math.max(vWidth, vHeight);
			view.aspect = Math.max(xRatio, vWidth/size);
			view.fov = View.DEFAULT_FOV;
		}
		// The distance is size divided by tan(fov). For example, a size of 20 and a field of view
		// of 45° give a distance of 20.
		view.distance = size / Math.tan(Math.PI * view.fov / 180.0);
	}	

	/**
	 * discrete is false, so each mapper's kind follows the data's continuity. Mappers must exist
	 * before initializeMappers or any legend runs.
	 */
	protected void createMappers() {		
		boolean discrete = false;
		assignRowMapper(discrete);
		assignColumnMapper(discrete);
		assignHeightMapper();
	}
	
	/**
	 * Adds pixel room for reference-line labels to topLegendPixels and rightLegendPixels. The
	 * additions accumulate on each call. Horizontal segmented bars swap roles, so height labels go
	 * on top and row labels on the right; other charts put column labels on top and height labels
	 * on the right. Riser charts and 3D scatter plots add nothing.
	 */
	protected void estimateLegendPixelSize(Channel channel) {
		if (isRiserChart() || is3DScatterPlot()) {
			return;
		}

		if ((this instanceof HorizontalSegmentedBar)) {
			if( heightLegendStyle.getReferenceLineStyle().isShowReferenceLines()
				&& heightLegendStyle.getReferenceLineStyle().isShowLabels() )
			{
				ReferenceLine refline = new ReferenceLine(this.heightMapper, heightLegendStyle.getReferenceLineStyle() );
				refline.lineDirection = 1;
				topLegendPixels += refline.getMaxLabelPixelHeight(channel);
			}
            if( rowLegendStyle.getReferenceLineStyle().isShowReferenceLines() 
				&& rowLegendStyle.getReferenceLineStyle().isShowLabels() )
			{
				ReferenceLine refline = new ReferenceLine(this.rowMapper, rowLegendStyle.getReferenceLineStyle() );
				refline.lineDirection = 2;
				rightLegendPixels += refline.getMaxLabelPixelWidth(channel);
			}
		} else {
            if( columnLegendStyle.getReferenceLineStyle().isShowReferenceLines()
				&& columnLegendStyle.getReferenceLineStyle().isShowLabels() )
            {
				ReferenceLine refline = new ReferenceLine(this.columnMapper, columnLegendStyle.getReferenceLineStyle() );
				refline.lineDirection = 1;
				topLegendPixels += refline.getMaxLabelPixelHeight(channel);
			}
            if( heightLegendStyle.getReferenceLineStyle().isShowReferenceLines() 
				&& heightLegendStyle.getReferenceLineStyle().isShowLabels() )
			{
				ReferenceLine refline = new ReferenceLine(this.heightMapper, heightLegendStyle.getReferenceLineStyle() );
				refline.lineDirection = 2;
				rightLegendPixels += refline.getMaxLabelPixelWidth(channel);
			}
		}
	}

	public AxisStyle getColumnLegendStyle() {
		return columnLegendStyle;
	}

	public IndependentVariable getColumnVariable() {
		return columnVariable;
	}

	public DependentVariable getFrequencyVariable() {
		return frequencyVariable;
	}

	public AxisStyle getHeightLegendStyle() {
		return heightLegendStyle;
	}

	public DependentVariable getHeightVariable() {
		return heightVariable;
	}
	public int getLabelVariable() {
		return labelVariableUser;
	}

	public AxisStyle getRowLegendStyle() {
		return rowLegendStyle;
	}	

	public IndependentVariable getRowVariable() {
		return rowVariable;
	}


	/**
	 * Feeds each data row's string values to the three mappers, skipping a row when its row,
	 * column or height value is missing. createMappers must have run first, and the data cursor is
	 * left on the last row.
	 */
	protected void initializeMappers() {
		int rowCount =data.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			data.setRow(i);
			if( (data.isValueMissing(rowVariable)) ||
					(data.isValueMissing(columnVariable)) || 
					(data.isValueMissing(heightVariable)) )
				continue;
			rowMapper.addValue(data.getString(rowVariable));
			columnMapper.addValue(data.getString(columnVariable));
			heightMapper.addValue(data.getString(heightVariable));
		}
	}

	/**
	 * True only for a Scatter whose row variable has a non-blank name; for example, a name of "  "
	 * returns false, and the chart stays two-dimensional.
	 */
	public boolean is3DScatterPlot() {
		if (this instanceof Scatter && rowVariable != null) {
			if (rowVariable.name == null || rowVariable.name.trim().equals("")) return false;
			return true;
		}
		return false;
	}

	/**
	 * True only for a VerticalSegmentedBar whose row variable has a non-blank name, the same test
	 * as is3DScatterPlot.
	 */
	public boolean isRiserChart() {
		if (this instanceof VerticalSegmentedBar && rowVariable != null) {
			if (rowVariable.name == null || rowVariable.name.trim().equals("")) return false;
			return true;
		}
		return false;
	}	

	/**
	 * Summarizes the user data with row and column as the independent variables and height as the
	 * only dependent one. The result replaces data, and the height variable is then reset against
	 * it. The frequency variable is not passed in.
	 */
	protected void processDataModel() {
		DataModelProcessor dataModelProcessor = new DataModelProcessor(dataUser);
		IndependentVariable[] independentList = new IndependentVariable[2];
		DependentVariable[] dependentList = new DependentVariable[1];
		independentList[0] = rowVariable;
		independentList[1] = columnVariable;
		dependentList[0] = heightVariable;
		dataModelProcessor.showStatistic = showStatistic;

		data = dataModelProcessor.process(independentList, dependentList);
		resetResponseVariable(heightVariable);
	}
	
	/**
	 * Clearing the cached legends makes the next addLegends call rebuild them from the current
	 * styles and mappers.
	 */
	protected void removeLegends() {
		columnLegend=null;
		rowLegend= null;
		heightLegend= null;
	}

	/**
	 * Creates any variable that is null and marks the existing row, column and height variables as
	 * automatic. The row and frequency indexes are always set back to -1, while column and height
	 * keep theirs.
	 */
	public void resetVariables() {
		
		if (rowVariable == null) 
			rowVariable = new IndependentVariable();
		else	
			rowVariable.setAutomatic(true);

		rowVariable.setIndex(-1);
		
		if (columnVariable == null) 
			columnVariable = new IndependentVariable();
		else
			columnVariable.setAutomatic(true);
		
		if (heightVariable == null) 
			heightVariable = new DependentVariable();
		else
			heightVariable.setAutomatic(true);
		
		if (frequencyVariable == null) 
			frequencyVariable = new DependentVariable();
		frequencyVariable.setIndex(-1);
	
	}

	/**
	 * Sets each axis and reference-line text size: a scalable style gets size + sizeRange *
	 * scaleFactor, and others keep their base size. For example, size 10, range 4 and scaleFactor
	 * 0.5 give 12.
	 */
	protected void scaleText(Channel channel) {

		super.scaleText(channel);

		TextStyle labelStyle = rowLegendStyle.getLabelStyle();
		double rel;
		if (labelStyle.isScalable()) {    
			rel = labelStyle.getSize() + (labelStyle.getSizeRange() * scaleFactor);
			labelStyle.curSize = rel;
		} else {
			labelStyle.curSize = labelStyle.getSize();
		}
		TextStyle valueStyle = rowLegendStyle.getValueStyle();
		if (valueStyle.isScalable()) {    
			rel = valueStyle.getSize() + (valueStyle.getSizeRange() * scaleFactor);
			valueStyle.curSize = rel;
		} else {
			valueStyle.curSize = valueStyle.getSize();
		}
		labelStyle = columnLegendStyle.getLabelStyle();
		if (labelStyle.isScalable()) {    
			rel = labelStyle.getSize() + (labelStyle.getSizeRange() * scaleFactor);
			labelStyle.curSize = rel;
		} else {
			labelStyle.curSize = labelStyle.getSize();
		}
		valueStyle = columnLegendStyle.getValueStyle();
		if (valueStyle.isScalable()) {    
			rel = valueStyle.getSize() + (valueStyle.getSizeRange() * scaleFactor);
			valueStyle.curSize = rel;
		} else {
			valueStyle.curSize = valueStyle.getSize();
		}
		labelStyle = heightLegendStyle.getLabelStyle();
		if (labelStyle.isScalable()) {    
			rel = labelStyle.getSize() + (labelStyle.getSizeRange() * scaleFactor);
			labelStyle.curSize = rel;
		} else {
			labelStyle.curSize = labelStyle.getSize();
		}
		valueStyle = heightLegendStyle.getValueStyle();
		if (valueStyle.isScalable()) {    
			rel = valueStyle.getSize() + (valueStyle.getSizeRange() * scaleFactor);
			valueStyle.curSize = rel;
		} else {
			valueStyle.curSize = valueStyle.getSize();
		}
		
		labelStyle = columnLegendStyle.getReferenceLineStyle().getLabelStyle();
		if (labelStyle.isScalable()) {    
			rel = labelStyle.getSize() + (labelStyle.getSizeRange() * scaleFactor);
			labelStyle.curSize = rel;
		} else {
			labelStyle.curSize = labelStyle.getSize();
		}
		
		labelStyle = rowLegendStyle.getReferenceLineStyle().getLabelStyle();
		if (labelStyle.isScalable()) {    
			rel = labelStyle.getSize() + (labelStyle.getSizeRange() * scaleFactor);
			labelStyle.curSize = rel;
		} else {
			labelStyle.curSize = labelStyle.getSize();
		}
		
		labelStyle = heightLegendStyle.getReferenceLineStyle().getLabelStyle();
		if (labelStyle.isScalable()) {    
			rel = labelStyle.getSize() + (labelStyle.getSizeRange() * scaleFactor);
			labelStyle.curSize = rel;
		} else {
			labelStyle.curSize = labelStyle.getSize();
		}

	}

	public void setColumnLegendStyle(AxisStyle columnLegendStyle) {
		this.columnLegendStyle = columnLegendStyle;
	}

	/**
	 * A null argument is replaced with an empty variable at index -1, so this setter never leaves
	 * the field null.
	 */
	public void setColumnVariable(IndependentVariable columnVariable) {
		if(columnVariable == null){
			this.columnVariable = new IndependentVariable(); 
			this.columnVariable.setIndex(-1);
		}
		else
			this.columnVariable = columnVariable;
	}

	public void setFrequencyVariable(DependentVariable frequencyVariable) {
		if(frequencyVariable == null){
			this.frequencyVariable = new DependentVariable(); 
			this.frequencyVariable.setIndex(-1);
		}
		else
			this.frequencyVariable = frequencyVariable;
	}

	public void setHeightLegendStyle(AxisStyle heightLegendStyle) {
		this.heightLegendStyle = heightLegendStyle;
	}

	public void setHeightVariable(DependentVariable heightVariable) {
		if(heightVariable == null){
			this.heightVariable= new DependentVariable();
			this.heightVariable.setIndex(-1);
		}
		else
			this.heightVariable = heightVariable;
	}

	/**
	 * At depth 2 the camera looks at the view center plus its deltas, from the current distance,
	 * rotation, tilt and twist. Every other depth uses a fixed eye at the origin with distance 0.1
	 * and no angles.
	 */
	protected void setInitialViewpoint(Channel channel) {
		double xFrom;
		double yFrom;
		double zFrom;
		double twist;
		double rot;
		double tilt;
		double dist;
		
		switch (depth) {
		case 2:
			twist = (view.twist + view.dTwist);
			rot = (view.dRot + view.rotation);
			tilt = (view.tilt + view.dTilt);
			
			xFrom = view.xCenter + view.dXCent;
			yFrom = view.yCenter + view.dYCent;
			zFrom = view.zCenter + view.dZCent;
			dist = view.distance + view.dDist;
			
			channel.gluLookAt(xFrom, yFrom, zFrom, dist, rot, tilt, twist);						
			break;
			
		default:
			channel.gluLookAt(0, 0, 0, .1, 0, 0, 0);
			break;
		}
	}
	
	public void setLabelVariable(int labelVariable) {
		this.labelVariableUser = labelVariable;
	}

	/**
	 * Places and justifies the column legend for a view tilted at or below zero at depth 2, by
	 * rotation quadrant and by 30° sector within it. zSize below 3 centers everything and removes
	 * the ticks.
	 */
	protected void setNegTiltLegend(ExtWireLegend legend, boolean oneRow) {
	
		legend.viewMode = viewFlag;
		legend.oneRow = false;
		
		double yLen;
		double degrees;
		
		double xOffset = xPadding;
		double yOffset= 0;
		double zOriginal;
		double zOffset = 0;	
		
		yLen = ySize + 2 * yPadding;
		zOriginal = -zSize - 2 * zPadding;
		
		degrees = (view.rotation + view.dRot)%360;
		if (degrees < 0) {
			degrees += 360;
		}
		
		int quadrant = (int)Math.floor(degrees/90);
		String reverseValueAlign = "TOP";
		String valueAlign = "TOP";
		TextStyle valueStyle;
		valueStyle = new TextStyle(legend.valueStyle);
		FontMetrics valueMetrics = Toolkit.getDefaultToolkit().getFontMetrics(valueStyle.createFont());
		
		// vCriterion is 20% of the text height in model units. For example, a 20 px line with
		// ySize 10 over 400 px gives 0.1; at tilt -30° and rotation 30°, |sin * cos| is about
		// 0.43, so the values are laid along z rather than x.
		double vCriterion= .2 * (valueMetrics.getHeight() * ySize / ySizePixels);
		double tiltDegrees = view.tilt + view.dTilt;
		legend.valueAlongX = (vCriterion > Math.abs(Math.sin(Math.toRadians(tiltDegrees))* Math.cos(Math.toRadians(degrees))));
		if (legend.valueAlongX)	
			legend.oneRow = oneRow & !legend.valueAlongX;
		else  // value on z
			legend.oneRow = oneRow & !legend.valueAlongX;
		
		// sector is the 30° band inside the quadrant: 135° leaves 45° and gives sector 1, while
		// 90° gives sector 0.
		int sector = ((int)(degrees % 90))/ 30;// affects the labels and values.
		String alignVertical;
		String hAlign;
		// determine the orientation and justification of text
		if (zSize < 3) {
			hAlign = "CENTER";
			alignVertical = valueAlign;
			legend.labelPosition = 1;		
		} else if (quadrant == 0 && sector != 0) {
			hAlign = "RIGHT";
			alignVertical = (sector == 1) ? valueAlign : "CENTER";	
			legend.labelPosition = 2;
		} else if (quadrant == 1 && sector != 2) {
			hAlign = "LEFT";
			alignVertical = (sector == 1) ? reverseValueAlign : "CENTER";
			valueAlign = "BOTTOM";
			legend.labelPosition = 0;
		} else if (quadrant == 2 && sector != 0) {
			hAlign = "RIGHT";
			alignVertical = (sector == 1) ? reverseValueAlign : "CENTER";
			valueAlign = "BOTTOM";
			legend.labelPosition = 2;
		} else if (quadrant == 3 && sector != 2) {
			hAlign = "LEFT";
			alignVertical = (sector == 1) ? valueAlign : "CENTER";
			legend.labelPosition = 0;
		} else {
			hAlign = "CENTER";
			alignVertical = valueAlign;
			legend.labelPosition = 1;		
			legend.oneRow = oneRow;
		}
		
		legend.valueStyle.setJustify(hAlign, alignVertical);
		legend.labelStyle.setJustify( hAlign, valueAlign);
		
			// Quadrants 1 and 2 start at the far depth and run back to z = 0; quadrants 0 and 3
			// start at z = 0 and run to the far depth. The legend always sits at x = xPadding and
			// rises the padded height.
			switch (quadrant) {
			case 1:
				legend.origin =  new Vec3d(xOffset, yOffset, zOriginal + zOffset);
				legend.midVector = new Vec3d(0, 0, -zOriginal - zOffset);
			    legend.endVector = new Vec3d(0, yLen, 0);
			   
			    legend.tickDir = (zSize < 3) | (sector   == 2) ? 0 :   3;
				break;
			case 2:
				legend.origin =  new Vec3d(xOffset, yOffset, zOriginal + zOffset);
				legend.midVector = new Vec3d(0, 0, -zOriginal - zOffset);
			    legend.endVector = new Vec3d(0, yLen, 0);
				
			    legend.tickDir = (zSize < 3) | (sector ==  0) ? 0 : 2 ;
				break;
			case 3:
				legend.origin   = new Vec3d(xOffset, yOffset, zOffset);
				legend.midVector = new Vec3d(0, 0, (zOriginal + zOffset));
				legend.endVector = new Vec3d(0, yLen, 0);

			    legend.tickDir = (zSize < 3) | (sector   != 0) ? 0 :   3;
				break;
			default:
				legend.origin    = new Vec3d(xOffset, yOffset, zOffset) ;
				legend.midVector = new Vec3d(0, 0, zOriginal + zOffset);
				legend.endVector = new Vec3d(0, yLen, 0);
	
			    legend.tickDir = (zSize < 3) | (sector == 0) ? 0 :  2;
				break;
			}
	}

	/**
	 * Places and justifies the row legend for a negative tilt at depth 2. The legend always lies
	 * at z = -zPadding along x: it starts from the far x edge in quadrants 0 and 1 and from x = 0
	 * in quadrants 2 and 3.
	 */
	protected void setNegTiltRowLegend(ExtWireLegend legend, boolean oneRow) {
		double xLen;
		double yLen;
		double degrees;
		
		double yOriginal;
		double zOriginal;
		
		degrees = (view.rotation + view.dRot)%360;
		xLen = xSize + 2 * xPadding;
		yOriginal = 0;
		yLen = ySize + 2 * yPadding;
		zOriginal = -zPadding;
		if (degrees < 0) {
			degrees += 360;
		}
		
		int quadrant = (int)Math.floor(degrees/90);
		// This sector cycles through 60° bands, 0, 1 and 2, every 180°; for example, 200° gives 3
		// % 3 = 0. The 30° split is not used here.
		int sector = (int)(degrees / 60) % 3;
		TextStyle valueStyle;
		valueStyle = new TextStyle(legend.valueStyle);
		FontMetrics valueMetrics = Toolkit.getDefaultToolkit().getFontMetrics(valueStyle.createFont());
		
		double vCriterion= .2 * (valueMetrics.getHeight() * ySize / ySizePixels);
		// The row axis runs along z, so its visibility test uses rotation plus 90°.
		double rotationDegrees = degrees + 90;
		double tiltDegrees = view.tilt + view.dTilt;
		legend.valueAlongX = (vCriterion > Math.abs(Math.sin(Math.toRadians(tiltDegrees))* Math.cos(Math.toRadians(rotationDegrees))));
		legend.oneRow = oneRow & !legend.valueAlongX;
		if (!(zSize < 3)  && sector != 1) {
			legend.labelPosition = 2;
			if (sector == 0) {
				// ref above 1 means the angle is in the second half of its 60° band; for example,
				// 45° gives 1.5 and the values become left and top justified.
				double ref = ((degrees %60.0)/30.0);
				if (ref  > 1) {
					legend.valueStyle.setJustify("LEFT", "TOP");				
				} else {
					legend.valueStyle.setJustify("LEFT", "CENTER");	
				}	
				if(quadrant == 0)
					legend.labelStyle.setJustify("LEFT", "BOTTOM");
				else
					legend.labelStyle.setJustify("LEFT", "TOP");

			} else {
				double ref = ((degrees %60.0)/30.0);
				if (ref > 1) {
					legend.valueStyle.setJustify("RIGHT", "CENTER");				
				} else {
					legend.valueStyle.setJustify("RIGHT", "TOP");	
				}
				if(quadrant == 3)
					legend.labelStyle.setJustify("RIGHT", "BOTTOM");
				else
					legend.labelStyle.setJustify("RIGHT", "TOP");
				
			}
		} else {
			legend.valueStyle.setJustify("CENTER", "TOP");
			legend.labelStyle.setJustify("CENTER", "TOP");
			legend.labelPosition = 1;
		} 

		switch (quadrant) {
		case 1:
			legend.origin =  new Vec3d(xLen, yOriginal, zOriginal);
			legend.midVector = new Vec3d(-xLen, 0, 0);
			legend.endVector = new Vec3d(0, yLen, 0);
			legend.tickDir = (!(zSize < 3) && (sector == 2)) ? 2 : 0 ;
			break;
		case 2:
			legend.origin =  new Vec3d(0, yOriginal, zOriginal);
			legend.midVector = new Vec3d(xLen, 0, 0);
			legend.endVector = new Vec3d(0, yLen, 0);
			legend.tickDir = (zSize < 3 | sector == 1) ? 0 : 5 ;
			break;
		case 3:
			legend.origin   = new Vec3d(0, yOriginal, zOriginal);
			legend.midVector = new Vec3d(xLen, 0, 0);
			legend.endVector = new Vec3d(0, yLen, 0);
			legend.tickDir = (!(zSize < 3) && sector == 2) ? 2   : 0;
			break;
		default:
			legend.origin    = new Vec3d(xLen, yOriginal, zOriginal) ;
			legend.midVector = new Vec3d(-xLen, 0, 0);
			legend.endVector = new Vec3d(0, yLen, 0);
			legend.tickDir = (zSize < 3 || sector != 0) ? 0 : 5;
			break;
		}
		
}

	/**
	 * Places and justifies a legend for a view tilted above zero at depth 2. With right true it
	 * serves the column legend from x = xPadding and z = 0; with right false it serves the row
	 * legend, with the angle turned by 90° and the far x edge as the alternate start.
	 */
	protected void setPosTiltLegend(ExtWireLegend legend, boolean right, boolean oneRow) {
		legend.viewMode = viewFlag;
		
		double yLen;
		double degrees;
		
		double xOriginal;
		double xOffset;
		double yOriginal;
		double zOriginal;
		double zOffset;	

		yLen = ySize + 2 * yPadding;
		yOriginal = 0;
		if (right) {
			xOriginal = xPadding;
			xOffset = 0;
			zOriginal = 0;
			zOffset = -zSize - 2 * zPadding;
		} else {
			xOriginal = 0;
			xOffset = xSize + 2 * xPadding;
			zOriginal = -zPadding;
			zOffset = 0;
		}
		
		
		degrees = (view.rotation + view.dRot)%360;
	
		if (degrees < 0) {
			degrees += 360;
		}
		
		if (!right) {
			// Turning the angle by 90° lets the row legend reuse the column quadrant rules; for
			// example, rotation 30° becomes 120°, quadrant 1, sector 1, which gives
			// right-justified text, label position 0 and no ticks.
			degrees = (90 + degrees) % 360;
		} 
		
		TextStyle valueStyle;
		valueStyle = new TextStyle(legend.valueStyle);
		FontMetrics valueMetrics = Toolkit.getDefaultToolkit().getFontMetrics(valueStyle.createFont());
		
		double vCriterion= .2 * (valueMetrics.getHeight() * ySize / ySizePixels);
		legend.valueAlongX = (vCriterion > Math.abs(Math.sin(Math.toRadians(view.tilt + view.dTilt))* Math.cos(Math.toRadians(degrees))));

		int quadrant = (int)Math.floor(degrees/90);
		int sector = ((int)(degrees % 90))/ 30;// affects the labels and values.
		
		String hAlign;
		String vJustify = "TOP";
	
		// Quadrant 0 of the row legend starts at the far x edge and zPadding deep; quadrant 3 of
		// the column legend starts its far-depth origin at x = xPadding.
		if (!right) {
			if (quadrant == 0) {
				xOriginal = xOffset;
				zOffset = -zPadding;
			}
		} else {
			if (quadrant == 3) {
				xOffset = xOriginal;
			}
		}
		
		// determine the orientation and justification of text
		if (zSize < 3) {
			hAlign = "CENTER";
			legend.valueStyle.setJustify(hAlign, vJustify);
			legend.labelStyle.setJustify(hAlign, vJustify);
			legend.labelPosition = 1;
			legend.tickDir = 0;
		} else if ((quadrant % 2 == 0) && (sector != 0)) {
			hAlign = "LEFT";
			legend.valueStyle.setJustify(hAlign, vJustify);
			legend.labelStyle.setJustify(hAlign, vJustify);
			legend.labelPosition = 2;
			legend.tickDir = (sector == 2) ? 3 : 0;
		} else if (quadrant % 2 == 1 && sector != 2) {
			hAlign = "RIGHT";
			legend.valueStyle.setJustify(hAlign, vJustify);
			legend.labelStyle.setJustify(hAlign, vJustify);
			legend.labelPosition = 0;
			legend.oneRow = oneRow;	
			legend.tickDir = (sector == 0) ? 2 : 0;
		} else {
			hAlign = "CENTER";
			legend.valueStyle.setJustify(hAlign, vJustify);
			legend.labelStyle.setJustify(hAlign, vJustify);
			legend.labelPosition = 1;
			legend.tickDir = 0;
		} 
		
		// midVector is zero in every case, so the legend has only its vertical edge; quadrant 3
		// starts from the alternate x and depth, and quadrant 0 from the alternate depth.
		switch (quadrant) {
		case 1:
			legend.origin =  new Vec3d(xOriginal, yOriginal, zOriginal);
			legend.midVector = new Vec3d(0, 0, 0);
		    legend.endVector = new Vec3d(0, yLen, 0);
			break;
		case 2:
			legend.origin =  new Vec3d(xOriginal, yOriginal, zOriginal);
			legend.midVector = new Vec3d(0, 0, 0);
		    legend.endVector = new Vec3d(0, yLen, 0);
			break;
		case 3:
			legend.origin   = new Vec3d(xOffset, yOriginal, zOffset);
			legend.midVector = new Vec3d(0, 0, 0);
			legend.endVector = new Vec3d(0, yLen, 0);
			break;
		default:
			legend.origin    = new Vec3d(xOriginal, yOriginal, zOffset) ;
			legend.midVector = new Vec3d(0, 0, 0);
			legend.endVector = new Vec3d(0, yLen, 0);
			break;
		}
	}

	/**
	 * Each concrete chart supplies its own projection setup for the channel.
	 */
	protected abstract void setProjection(Channel channel);
	
	public void setRowLegendStyle(AxisStyle rowLegendStyle) {
		this.rowLegendStyle = rowLegendStyle;
	}

	public void setRowVariable(IndependentVariable rowVariable) {
		if(rowVariable == null){
			this.rowVariable = new IndependentVariable(); 
			this.rowVariable.setIndex(-1);
		}
		else
			this.rowVariable = rowVariable;
	}

	/**
	 * All four variables must resolve in the user data. The && chain stops at the first one that
	 * is not found, so the later lookups are not made.
	 */
	public boolean validVariables(boolean matchType) {
		boolean valid =	dataUser.findIndex(rowVariable,matchType) && 
			dataUser.findIndex(columnVariable,matchType) &&
			dataUser.findIndex(heightVariable,matchType) &&
			dataUser.findIndex(frequencyVariable,matchType); 

		return valid;
	}

	/**
	 * After clearing the data's references, the frequency and height variables are chosen starting
	 * at the current position and the column and row variables from the start, in that order.
	 */
	protected void validateVariables() {

		boolean startAtCurrent = true;
		data.resetReferences();
		data.chooseVariable(frequencyVariable, startAtCurrent);
		data.chooseVariable(heightVariable, startAtCurrent);
		data.chooseVariable(columnVariable, !startAtCurrent);
		data.chooseVariable(rowVariable, !startAtCurrent);
	}
}
