/*
 * Renders a 3D surface from numeric X, Y and Z role variables, optionally colored by a separate
 * color variable or by one of the three axes. Role events connect the four filter variables to the
 * data. A DataGridder turns the scattered points into a grid, and three numeric mappers scale the
 * gridded outputs. buildNetwork hands those outputs to a TriangleConnector with the axes rotated:
 * connector X takes data Y, connector Y takes data Z, and connector Z takes data X. Picking,
 * tooltips and grid-plane conversion all undo that same rotation. Color wiring (initColorVar) must
 * be settled before build, which prepares the ramp and then builds the network.
 */
package com.ralnoro.graphics.silk.silk3d.surface;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.silk3d.SILK3DChart;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.SurfacePanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorCache;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DataGridder;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.TriangleConnectorDetail;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.TriangleConnector;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Surface layer of a SILK3D chart. State shared across methods: the role objects, the filter
 * variables, the gridder and the mappers. The rebuildRequired and networkBuilt flags decide when
 * build reconnects the network and whether draw, tips and axis sizing do anything.
 */
public class SurfaceObject extends SILK3DChart {
	/**
	 * Role objects for the X, Y, Z and color roles, fetched once in the constructor. getRoleInt
	 * compares incoming role names and numbers against them.
	 */
	private SILKNumber xRole = null;
    private SILKNumber yRole = null;
    private SILKNumber zRole = null;
    private SILKNumber colorRole = null;
    /**
     * Axis role (X, Y or Z) whose gridded output drives the color mapper when no color variable is
     * assigned. It starts as the Z role, and null means the surface is not colored by an axis.
     */
    private SILKNumber colorByRole = null;

    /**
     * Filter variables that the gridder reads. setRole connects them to the data filter, and
     * removeRole or a non-numeric assignment disconnects them. draw and getPreferredRange test
     * isConnected on them.
     */
    private GTKNumericDataFilterVariable xVar = null;
    private GTKNumericDataFilterVariable yVar = null;
    private GTKNumericDataFilterVariable zVar = null;
    private GTKNumericDataFilterVariable colorVar = null;

    /**
     * Grids the X/Y/Z points and exposes outX, outY, outZ and, when a color variable is set,
     * outResponse2, along with min/max values per output.
     */
    private DataGridder dataGridder = null;
    /**
     * Turns a gridded value into a Color through the ramp built in initializeColorMapper. Its
     * input is chosen by initColorVar.
     */
    private ContinuousRangeToColorMapper colorMapper = null;

    /**
     * Pattern for one tooltip line, filled with a variable description and a formatted value. It
     * comes from the resource bundle, with a built-in default.
     */
    private String probeFormat = null;
	
	private ResourceBundle rb = null;

    /**
     * Property ids this layer handles. The constructor registers them both as supported and as
     * already user-set.
     */
    public static final int[] supportedSurfaceProperties = {StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT, StyleElementPropertyInterface.PREFFERED_STYLE_ELEMENTS, StyleElementPropertyInterface.STYLE_ELEMENT_SELECTOR_ENABLED, SILK3DChartPropertyInterface.COLOR_BY, SILK3DChartPropertyInterface.COLOR_MAPPED, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT,
            LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, StyleElementPropertyInterface.FILL_ATTRS};
    
    public SurfaceObject() {
        // Each role is registered with the shared role list before any variables exist, so later
        // RoleEvents for these roles reach setRole and removeRole.
        Roles role = Roles.getInstance(null);
        xRole = role.getRoleObject("ROLE_X");
        roles.newRole(xRole, "X", 1);
        roles.setRoleType(xRole, 1);
        yRole = role.getRoleObject("ROLE_Y");
        roles.newRole(yRole, "Y", 1);
        roles.setRoleType(yRole, 1);
        zRole = role.getRoleObject("ROLE_Z");
        roles.newRole(zRole, "Z", 1);
        roles.setRoleType(zRole, 1);
        colorRole = role.getRoleObject("ROLE_COLOR");
        roles.newRole(colorRole, "Color", 1);
        roles.setRoleType(colorRole, 1);
        // Defaults coloring to the Z axis. With no color variable, initColorVar then feeds the
        // color mapper from the gridder's Z output.
        colorByRole = zRole;
        
        // Initialize style attributes.
        fillAttrs = new StyleElementAttrs();
        
        // Create the variables that store the x, y, z and color data.
        xVar = new GTKNumericDataFilterVariable();
        // The filter variables start out disconnected. They receive data only when setRole
        // connects them.
        yVar = new GTKNumericDataFilterVariable();
        zVar = new GTKNumericDataFilterVariable();
        colorVar = new GTKNumericDataFilterVariable();
        
        // Create the gridder and set its inputs and algorithm.
        dataGridder = new DataGridder();
        // The gridder is bound to the filter variables once here. Later role changes only
        // reconnect those variables and never replace them, so this wiring stays valid.
        dataGridder.setXVariable(xVar);
        dataGridder.setYVariable(yVar);
        dataGridder.setZVariable(zVar);
        dataGridder.setGriddingAlgorithm(0);
        dataGridder.setPreferredGridPlane(Plane.XY);
        
        // Initialize the mappers and connect them to the gridder outputs.
        xMapper = new ContinuousRangeToNumericMapper();
        // Each mapper reads one gridded output. The color mapper is not connected here, because
        // initColorVar picks its source depending on the color and color-by roles.
        yMapper = new ContinuousRangeToNumericMapper();
        zMapper = new ContinuousRangeToNumericMapper();
        colorMapper = new ContinuousRangeToColorMapper();
        ((ContinuousRangeToNumericMapper) xMapper).input.connectFrom(dataGridder.outX);
        ((ContinuousRangeToNumericMapper) yMapper).input.connectFrom(dataGridder.outY);
        ((ContinuousRangeToNumericMapper) zMapper).input.connectFrom(dataGridder.outZ);

        // Layer defaults passed to the base chart: normalized makes getPreferredAxisSize return
        // unit axes. wireframeRotate and enableCullFace are set here without being used further in
        // this class.
        normalized = true;
        wireframeRotate = true;
        enableCullFace = false;

        // The same id list is registered as supported and marked as user-set, so the base class
        // treats these properties as owned by this layer.
        setSupportedProperties(supportedSurfaceProperties);
        userSetProperties.appendProperties(supportedSurfaceProperties);
	    
        // The bundle supplies the probe pattern and the panel title. Each lookup passes a fallback
        // string, so a missing key still yields usable text.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk3d.surface.silk_surface_NLS");
        probeFormat = ResourceLoader.getResourceString(rb,"SurfaceObject.Probe.fmt.txt", "{0} \t= \t{1}");
	}

	/**
	 * Base cleanup runs first, then references are dropped. Once xVar and the others are null,
	 * buildNetwork returns false and draw returns early, so a disposed layer draws nothing.
	 */
	public void dispose() {
        super.dispose();
        xRole = null;
        yRole = null;
        zRole = null;
        colorRole = null;
        colorByRole = null;
        xVar = null;
        yVar = null;
        zVar = null;
        dataGridder = null;
        colorVar = null;
        colorMapper = null;
        // Unregisters from the shared ramp before dropping the reference, so the ramp no longer
        // holds this layer as a registrant.
        if (silkColorMapper != null) {
            silkColorMapper.unRegister(this);
        }
        silkColorMapper = null;
    }

    /**
     * Builds the surface in the SILK3D environment.
     * @param buildData Caller-provided data or null.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean build(Object buildData) {
        // This will check if the chart actually needs to be rebuilt, and if not will just return true.
        if (!isRebuildRequired(buildData)) {
            return true;
        }
   		// Cleared before any checks. The last line sets it again from the outcome, so a failed
   		// build is retried on the next call.
   		rebuildRequired = false;
   		
        Object xvar = null;
        Object yvar = null;
        Object zvar = null;
        Object colorvar = null;
        Object colorbyvar = null;
        
        // The variables are read fresh from the roles on each build, not taken from the filter
        // variables. Any that the data filter does not report as numeric are nulled just below.
        xvar = getObject(roles.getVariable(xRole));
        yvar = getObject(roles.getVariable(yRole));
        zvar = getObject(roles.getVariable(zRole));
        colorvar = getObject(roles.getVariable(colorRole));
        if (colorByRole != null) {
            colorbyvar = getObject(roles.getVariable(colorByRole));
        }
        
        if (dataFilter == null || !dataFilter.isNumericVariable(xvar)) {
            xvar = null;
        }
        if (dataFilter == null || !dataFilter.isNumericVariable(yvar)) {
            yvar = null;
        }
        if (dataFilter == null || !dataFilter.isNumericVariable(zvar)) {
            zvar = null;
        }
        if (dataFilter == null || !dataFilter.isNumericVariable(colorvar)) {
            colorvar = null;
        }
        if (dataFilter == null || !dataFilter.isNumericVariable(colorbyvar)) {
            colorbyvar = null;
        }

        // The checks run in order. Missing data or an empty filter (no observations) gives error
        // code 2 before the roles are checked. Any missing or non-numeric X/Y/Z then gives 4. Only
        // when both checks pass are the color ramp and the network built.
        if (dataFilter == null || dataFilter.getNumberObservations(-1) == 0) {
            networkBuilt = false;
            errorCode = 2;
        }
        else if (xvar == null || yvar == null || zvar == null) {
            networkBuilt = false;
            errorCode = 4;
        }
        else {
            // The ramp must be loaded into colorMapper before buildNetwork, which connects
            // ColorCache to the mapper output.
            initializeColorMapper();
            networkBuilt = buildNetwork();
            errorCode = 0;
        }
        rebuildRequired = !networkBuilt;
        return networkBuilt;
    }
    
	/**
	 * Only dimension 4 is computed here. It is the dimension named in every range event this class
	 * fires when color assignments change. Other dimensions go to the base class. The result is a
	 * NaN range until X, Y and Z all have variables.
	 */
	public DataRange getDataRange(byte dimension) {
		DataRange rc = null;
		switch (dimension) {
        	case 4:
            	double colorMin = Double.NaN;
            	double colorMax = Double.NaN;

                if (areRequiredVariablesSet()) {
                    double min = Double.NaN;
                    double max = Double.NaN;
                    // A color variable (response 2 in the gridder) takes precedence. Only without
                    // one does the range come from the color-by axis, following the same choice
                    // initColorVar makes for the mapper input.
                    if (dataGridder.getResponse2Variable() != null) {
                        min = dataGridder.getResponse2Min();
                        max = dataGridder.getResponse2Max();
                    }
                    else if (colorByRole != null) {
                        int roleInt = getRoleInt(colorByRole);
                        // If the role number matches none of the three axis cases, min and max
                        // stay NaN.
                        switch (roleInt) {
			        		case RoleInterface.ROLE_X_ENUM:
	            			min = dataGridder.getXMin();
	            			max = dataGridder.getXMax();
			        		break;
			        		case RoleInterface.ROLE_Y_ENUM:
				            min = dataGridder.getYMin();
				            max = dataGridder.getYMax();
		                	break;
			        		case RoleInterface.ROLE_Z_ENUM:
				            min = dataGridder.getZMin();
				            max = dataGridder.getZMax();
		                	break;
			        	}
                    }

                    // Only use min and max when they form a valid range; otherwise the color range stays NaN.
                    if (min != Double.NaN && min <= max) {
                        colorMin = min;
                        colorMax = max;
                    }
                }
                rc = new ContinuousRange(colorMin, colorMax);
                break;
            default:
                rc = super.getDataRange(dimension);
            	break;
		}
		return rc;
	}
    
    /**
     * Initializes the colorMapper
     */
    private void initializeColorMapper() {
    	// Builds the break values and colors from the shared ramp. With no neutral value the
    	// breaks are just {min, max}. With a neutral value they are {min, neutral, max}. The color
    	// array is sized separately from whether a neutral color exists.
    	initColorRamp();
    	double[] breakValues = new double[Double.isNaN(silkColorMapper.getNeutralValue()) ? 2 : 3];
    	int count = 0;
    	breakValues[count++] = silkColorMapper.getMinValue();
    	if (!Double.isNaN(silkColorMapper.getNeutralValue())) {
    		breakValues[count++] = silkColorMapper.getNeutralValue();
    	}
    	breakValues[count++] = silkColorMapper.getMaxValue();
    	Color[] rampClrs = new Color[silkColorMapper.getNeutralColor() == null ? 2 : 3];
    	count = 0;
    	rampClrs[count++] = silkColorMapper.getMinColor();
    	if (silkColorMapper.getNeutralColor() != null) {
    		rampClrs[count++] = silkColorMapper.getNeutralColor();
    	}
    	rampClrs[count++] = silkColorMapper.getMaxColor();
    	// Opacity becomes a 0-255 alpha, truncated toward zero. For example, an opacity of 0.5
    	// gives 127.5, which is stored as 127. Every ramp color is rebuilt with that alpha, so the
    	// surface's transparency follows the layer opacity.
    	int alpha = (int) (opacity * 255.0d);
    	for (int i = 0; i < rampClrs.length; i++) {
    	    rampClrs[i] = new Color(rampClrs[i].getRed(), rampClrs[i].getGreen(),
    	            rampClrs[i].getBlue(), alpha);
    	}
    	colorMapper.setColorSpectrumValues(breakValues);
    	colorMapper.setColorSpectrumColors(rampClrs);
    	// Missing gridded values are colored with the fill color of the style's "Missing" element
    	// rather than dropped.
    	colorMapper.setMissingReplacement(style.getFillStyleElement("Missing").getFillColor());
    	colorMapper.setReplaceMissingValues(true);
    }

    /**
     * Connects the color mapper input to the color variable,
     * or to the color-by role when no color variable is assigned.
     */
    protected void initColorVar() {
    	// Picks the color mapper's source in priority order: an assigned color variable, then the
    	// color-by axis, then nothing. The first branch routes the color variable through the
    	// gridder as its second response, so it is gridded like Z.
    	Object cvar = roles.getVariable(colorRole, 0);
        if (cvar != null) {
        	colorVar.connectFrom(dataFilter,cvar.toString());
            dataGridder.setResponse2Variable(colorVar);
            colorMapper.input.connectFrom(dataGridder.outResponse2);
       }
       else if (colorByRole != null) {
            // When coloring by an axis, the color variable is detached and the gridder's second
            // response is cleared. getDataRange then falls through to the axis min/max.
            colorVar.disconnect();
            dataGridder.setResponse2Variable(null);
            int roleInt = getRoleInt(colorByRole);
            // An unrecognized role number leaves the mapper input as it was.
            switch (roleInt) {
    		case RoleInterface.ROLE_X_ENUM:
    			colorMapper.input.connectFrom(dataGridder.outX);
    			break;
    		case RoleInterface.ROLE_Y_ENUM:
    			colorMapper.input.connectFrom(dataGridder.outY);
    			break;
    		case RoleInterface.ROLE_Z_ENUM:
    			colorMapper.input.connectFrom(dataGridder.outZ);
    			break;
            }
       }
       else {
            // With no color source at all, the mapper input is disconnected. buildNetwork then
            // falls back to a single fill color from the style.
            colorVar.disconnect();
            dataGridder.setResponse2Variable(null);
            colorMapper.input.disconnect();
       }
    }
	 
	/**
	 * 
	 * Builds the surface network
	 * @return boolean Flag indicating that the build succeeded.
	 */
	public boolean buildNetwork() {
		// Only the presence of the filter variables is checked here. build has already confirmed
		// that the roles hold numeric variables before calling this.
		if(xVar == null || yVar == null || zVar == null) {
			return false;
		}
		
		// Selection detail is turned on so that getSurfacePoint can get the picked cell's corner
		// indices from the select result.
		TriangleConnector triangleConnect = new TriangleConnector();
	    triangleConnect.selectDetailEnabled.setValue(true);
		// The axes are rotated on input: connector X takes data Y, Y takes data Z, and Z takes
		// data X. getSurfacePoint and convertGridPlane apply the matching inverse mapping.
		triangleConnect.pointX.connectFrom(yMapper);
		triangleConnect.pointY.connectFrom(zMapper);
		triangleConnect.pointZ.connectFrom(xMapper);
        
        // Per-vertex color is used only when initColorVar has connected the color mapper. A
        // ColorCache sits between the mapper and the connector.
        if ((colorMapper != null) && colorMapper.input.isConnected()) {
            ColorCache colorCache = new ColorCache();
            colorCache.input.connectFrom(colorMapper.value);
            triangleConnect.color.connectFrom(colorCache.value);
        }
        else {
            // Uniform color: the fill color of the style element chosen for the Z variable, with
            // the layer opacity applied as alpha. This path needs a variable in the Z role.
            String zId = roles.getVariable(zRole, 0).toString();
            StyleElement se = SILKUtilities.getStyleElement(zId,-1,1,style,fillAttrs.getReference(),fillAttrs.getOverrides(false));
            DataStyleElement dse = se.getAsDataStyle();
            Color dataFillColor = dse.getFillColor();
            int alpha = (int) (opacity * 255.0);
            Color dataColor = 
                new Color(dataFillColor.getRed(), dataFillColor.getGreen(),
                        dataFillColor.getBlue(), alpha);
            triangleConnect.color.setValue(dataColor);
        }

	    // The gridder's plane is expressed in data axes, but the connector sees rotated axes, so
	    // the plane is converted first.
	    triangleConnect.setGridPlane(convertGridPlane(dataGridder.getGridPlane()));
	    triangleConnect.setMajorGridCount(dataGridder.getMajorGridCount());
	    
        if (drawWireframe) {
            triangleConnect.fillOn.setValue(false);
            triangleConnect.edgeOn.setValue(true);
        }
        else {
            triangleConnect.fillOn.setValue(true);
            triangleConnect.edgeOn.setValue(false);
        }
	    
        // Clearing the root first means each rebuild replaces the previous connector instead of
        // stacking a second surface.
        root.removeAllElements();
		root.addElement(triangleConnect);
	    return true;
	}

	/**
	 * Applies the buildNetwork axis rotation (data X to connector Z, Y to X, Z to Y) to both
	 * letters of a plane. For example, XY becomes ZX and YZ becomes XY. Any other value is
	 * returned unchanged.
	 */
	private Plane convertGridPlane (Plane planeIn) {
		if (planeIn == Plane.XY) {
			return Plane.ZX;
		}
		else if (planeIn == Plane.XZ) {
			return Plane.ZY;
		}
		else if (planeIn == Plane.YX) {
			return Plane.XZ;
		}
		else if (planeIn == Plane.YZ) {
			return Plane.XY;
		}
		else if (planeIn == Plane.ZX) {
			return Plane.YZ;
		}
		else if (planeIn == Plane.ZY) {
			return Plane.YX;
		}
		else
			return planeIn;
	}
	
	/**
	 * Turns a role given as a string or a number into a role number. Strings match
	 * case-insensitively, either a single letter or the role object's text, so "x" and "X" both
	 * give xRole.intValue(). Numbers pass through as their int value. Null, other types and
	 * unmatched strings give -1.
	 */
	protected int getRoleInt(Object role) {
		int roleInt = -1;
		if (role != null) {
		    if (role instanceof String) {
		    	String s = (String) role;
		    	if (s.equalsIgnoreCase("x") ||
		    		s.equalsIgnoreCase(xRole.toString())) {
		    		roleInt = xRole.intValue();
		    	}
		    	else if (s.equalsIgnoreCase("y") ||
		    		s.equalsIgnoreCase(yRole.toString())) {
		    		roleInt = yRole.intValue();
		    	}
		    	else if (s.equalsIgnoreCase("z") ||
		    		s.equalsIgnoreCase(zRole.toString())) {
		    		roleInt = zRole.intValue();
		    	}
		    	else if (s.equalsIgnoreCase("color") ||
			    		s.equalsIgnoreCase(colorRole.toString())) {
			    	roleInt = colorRole.intValue();
			    }
		    }
		    else if (role instanceof Number) {
		    	roleInt = ((Number) role).intValue();
		    }
		}
		return roleInt;
	}

	/**
	 * Get the cell corner points if available
	 * @param connector The triangle connector holding the points
	 * @param corners Indices into the data
	 * @return double[][] The array of corner points or null
	 */
	private double[][] getCornerPoints(TriangleConnector connector, int[] corners) {
	    // Reads the connector's rotated X/Y/Z coordinate for each corner index. If any coordinate
	    // is missing, the whole result is null, so callers never get a partly filled array.
	    if (corners == null) {
	        return (double[][]) null;
	    }

	    int numPts = corners.length;
	    double[][] points = new double [numPts][3];
	    for (int i = 0; i < numPts; i++) {
	        try {
	            points[i][0] = connector.pointX.getValue(corners[i]);
	            points[i][1] = connector.pointY.getValue(corners[i]);
	            points[i][2] = connector.pointZ.getValue(corners[i]);
	        }
	        catch (MissingValueException mve) {
		        return (double[][]) null;
	        }
	    }
	    return points;
	}

	/**
	 * Get the point on the surface that intersects
	 * with the picked line.
	 * @param winX the X coordinate in pixels
	 * @param winY the Y coordinate in pixels (OpenGL window coordinates)
	 * @return double[] The x, y and z data values of the point on the surface or null
	 */
	public double[] getSurfacePoint(int winX, int winY) {
	    // Null is returned when the pick hits nothing, hits something other than a
	    // TriangleConnector, or has no TriangleConnectorDetail. It is also null when a corner
	    // coordinate is missing or the pick ray does not meet the cell's plane.
	    double[] surfacePoint = null;
	    SelectResult sr = root.selectClosest(winX, winY, 1, 1);
	    SelectDetail sd = null;
	    Element element = null;
	    if (sr != null && (element = sr.getElement()) != null &&
	        element instanceof TriangleConnector &&
	        (sd = sr.getDetail()) != null &&
	        (Object) sd instanceof TriangleConnectorDetail) {
	        // Room for four corners. The detail object's getCellCorners returns the array that is
	        // then used, which may not be the one passed in.
	        int[] corners = new int[4];
	        corners = ((TriangleConnectorDetail) (Object) sd).getCellCorners(corners);
	        double[][] points = getCornerPoints((TriangleConnector)element, corners);
	        if (points == null) {
	            return null;
	        }

	        Channel ch = root.getChannel();
	        double[] nearPoint = new double[3];
	        double[] farPoint = new double[3];
	        double[] windowPoint = new double[] {winX, winY, 0.0};
	        // Unprojecting the window point at depth 0 and again at depth 1 gives the near and far
	        // ends of the pick ray in the connector's coordinates.
	        ch.gluUnProject(windowPoint, nearPoint);
	        windowPoint[2] = 1.0;
	        ch.gluUnProject(windowPoint, farPoint);

	        // Form a plane from three of the four coordinates of the picked polygon.
	        Plane plane = new Plane(points[0][0], points[0][1], points[0][2], 
	        						points[1][0], points[1][1], points[1][2], 
	        						points[2][0], points[2][1], points[2][2]);

	        // Get the point that the line from the camera to the cursor intersects the plane
	        Vec3d intersection = plane.getPointOfIntersection(new Vec3d(nearPoint[0], nearPoint[1], nearPoint[2]),
	                new Vec3d(farPoint[0], farPoint[1], farPoint[2]));
	        if (intersection == null) {
	            return null;
	        }

	        // Create an array to hold the result.
	        surfacePoint = new double[3];

	        // Map the intersection back to data values; the connector axes are rotated relative to the data axes.
	        surfacePoint[0] = ((ContinuousRangeToNumericMapper) xMapper).getInverseValue(intersection.z);
	        // Undoes the input rotation: data X comes from the intersection's z and is passed
	        // through xMapper's inverse. Data Y comes from x and data Z from y.
	        surfacePoint[1] = ((ContinuousRangeToNumericMapper) yMapper).getInverseValue(intersection.x);
	        surfacePoint[2] = ((ContinuousRangeToNumericMapper) zMapper).getInverseValue(intersection.y);
	    }
	    return surfacePoint;
	}
	
	/**
	 * Selection by region is not supported, so this always reports that nothing was selected.
	 */
	public boolean selectInLayer(boolean select, Object selectRegion,
        MouseEvent event) {
	    return false;
	}

	/**
	 * Builds a three-line probe tip: X, Y and Z in that order. Each line is the variable
	 * description and the formatted value placed into the probe pattern. There is no tip before a
	 * successful build or when the cursor misses the surface.
	 */
	public String getTipText(int screenX, int screenY) {
    	if (!networkBuilt) {
    		return null;
    	}
        double[] surfacePoint = getSurfacePoint(screenX, screenY);
        if (surfacePoint == null) {
        	return null;
        }
        
        Object xvar, yvar, zvar;

        xvar = roles.getVariable(RoleInterface.ROLE_X, 0);
        yvar = roles.getVariable(RoleInterface.ROLE_Y, 0);
        zvar = roles.getVariable(RoleInterface.ROLE_Z, 0);
        
        Object xlabel = dataFilter.getVariableDescription(xvar);
        Object ylabel = dataFilter.getVariableDescription(yvar);
        Object zlabel = dataFilter.getVariableDescription(zvar);
        
        // Values are formatted with each variable's own data filter format, so the tip shows them
        // the way the data filter renders that variable.
        String xval = dataFilter.getFormattedValue(xvar, new Double(surfacePoint[0]), null);
        String yval = dataFilter.getFormattedValue(yvar, new Double(surfacePoint[1]), null);
        String zval = dataFilter.getFormattedValue(zvar, new Double(surfacePoint[2]), null);
        
        Message probeMessage = new Message(probeFormat);
        String xTip = probeMessage.toString(xlabel, xval);
        String yTip = probeMessage.toString(ylabel, yval);
        String zTip = probeMessage.toString(zlabel, zval);
        String tip = xTip + '\n' + yTip + '\n' + zTip;
        return tip;
    }
    
    /**
     * Monitor DataFilter and set the data to the gridder node.
     */
    protected void setRole(RoleEvent e) {
    	// Without a data filter, role changes are ignored here. They are picked up again only when
    	// the roles are set again after a filter exists.
    	if (dataFilter == null) {
            return;
        }
        
        // For an axis role, the matching filter variable is connected only when the new variable
        // is numeric. Otherwise it is disconnected, so a non-numeric assignment leaves that axis
        // without data.
        switch(e.role) {
	        case RoleInterface.ROLE_X_ENUM:
	        	if (dataFilter.isNumericVariable(roles.getVariable(xRole, 0))) {
	        		connectVariableToData(xVar, roles.getVariable(xRole, 0));
	        	}
	        	else {
	        		xVar.disconnect();
	        	}
	        	break;
	        case RoleInterface.ROLE_Y_ENUM:
        		if (dataFilter.isNumericVariable(roles.getVariable(yRole, 0))) {
	        		connectVariableToData(yVar, roles.getVariable(yRole, 0));
	        	}
	        	else {
	        		yVar.disconnect();
	        	}
	        	break;
	        case RoleInterface.ROLE_Z_ENUM:
        		if (dataFilter.isNumericVariable(roles.getVariable(zRole, 0))) {
	        		connectVariableToData(zVar, roles.getVariable(zRole, 0));
	        	}
	        	else {
	        		zVar.disconnect();
	        	}
	        	break;
	        }
        
        // Runs for every set or add event, including the color role's, so the color source is
        // chosen again after any role change.
        initColorVar();
        	
        // Fire a range change event if this layer is colored by anything.
        if (e.role == RoleInterface.ROLE_COLOR_ENUM || colorByRole != null) {
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
            fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED, colorRole);
        }
    }

    /**
     * Axis removals disconnect the matching variable. Removing the color role re-runs initColorVar
     * so the mapper falls back to the color-by axis or disconnects, and listeners are told that
     * the color range and legend title may have changed.
     */
    protected void removeRole(RoleEvent e) {
        switch(e.role) {
        case RoleInterface.ROLE_COLOR_ENUM:
            initColorVar();
        	break;
	        case RoleInterface.ROLE_X_ENUM:
        		xVar.disconnect();
	        	break;
	        case RoleInterface.ROLE_Y_ENUM:
        		yVar.disconnect();
	        	break;
	        case RoleInterface.ROLE_Z_ENUM:
        		zVar.disconnect();
	        	break;
        }
        // The events fire here whenever the color variable is removed.
        if (e.role == RoleInterface.ROLE_COLOR_ENUM) {
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
            fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED, colorRole);
        }
    }
    
    /**
     * Flags each existing filter variable as modified. The color variable also triggers a
     * dimension 4 range event because its range may have changed.
     */
    protected void updateVariables() {
    	if (xVar != null) {
    		xVar.setModified(true);
    	}
    	if (yVar != null) {
    		yVar.setModified(true);
    	}
    	if (zVar != null) {
    		zVar.setModified(true);
    	}
    	if (colorVar != null) {
    	    colorVar.setModified(true);
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
    	}
    }

    /**
     * Intentionally does nothing for this layer.
     */
    protected void validateData() {
    }
	
	/**
	 * Returns relative axis lengths in the order X, Y, Z. Unit lengths are used when normalized,
	 * when a range is not continuous, or when any span is zero or negative. Otherwise each span is
	 * divided by the largest. If the shortest would fall below a fifth of the longest, all spans
	 * are instead scaled so the shortest becomes 0.2. For example, spans 10, 20 and 1 give a ratio
	 * of 0.05, so the sizes are 2, 4 and 0.2. Spans 10, 20 and 5 give 0.5, 1 and 0.25.
	 */
	public double[] getPreferredAxisSize () {
	    if (!networkBuilt) {
            return null;
        }
        double xSpan, ySpan, zSpan;
        xSpan = ySpan = zSpan = 0.0d;

        double[] size = {1.0, 1.0, 1.0};
	    if (normalized) {
	        return size;
	    }

	    if (xRange instanceof ContinuousRange) {
            xSpan = ((ContinuousRange) xRange).getMax() - ((ContinuousRange) xRange).getMin();
	        if (yRange instanceof ContinuousRange) {
	            ySpan = ((ContinuousRange) yRange).getMax() - ((ContinuousRange) yRange).getMin();
    	        if (zRange instanceof ContinuousRange) {
    	            zSpan = ((ContinuousRange) zRange).getMax() - ((ContinuousRange) zRange).getMin();
    	            double max = Math.max(xSpan, Math.max(ySpan, zSpan));
    		        double min = Math.min(xSpan, Math.min(ySpan, zSpan));
        		    // A constant variable has no span to scale by, so unit axes are kept.
        		    if (min <= 0) {
        		        return size;
        		    }
        		    if (min / max < 0.2) {
        		        size[0] = xSpan * 0.2 / min;
        		        size[1] = ySpan * 0.2 / min;
        		        size[2] = zSpan * 0.2 / min;
        		    }
        		    else {
        		        size[0] = xSpan / max;
    		    	    size[1] = ySpan / max;
    			        size[2] = zSpan / max;
        		    }
    	        }
	        }
	    }
		return size;
	}

	/**
	 * True only when all three axis roles hold a variable. Numeric type is not checked here,
	 * unlike in build.
	 */
	protected boolean areRequiredVariablesSet() {
	    if ( (getObject(roles.getVariable(xRole)) != null) &&
	    	 (getObject(roles.getVariable(yRole)) != null) &&
	    	 (getObject(roles.getVariable(zRole)) != null) ) {
	        return true;
	    }
	    return false;
	}
	
    /**
     * Sets the color-by axis from a role name or number. Anything that is not X, Y or Z clears it.
     * Nothing happens unless the chosen role object actually changes. On a change the mapper is
     * rewired, the property is marked user-set, range and legend listeners are notified, and a
     * rebuild and redraw are requested.
     */
    public void setColorBy(Object role) {
        SILKNumber oldColorBy = colorByRole;
        int roleInt = getRoleInt(role);
        switch (roleInt) {
    		case RoleInterface.ROLE_X_ENUM:
    			colorByRole = xRole;
    			break;
    		case RoleInterface.ROLE_Y_ENUM:
    			colorByRole = yRole;
    			break;
    		case RoleInterface.ROLE_Z_ENUM:
    			colorByRole = zRole;
    			break;
    		default:
    			colorByRole = null;
        }
            
        if (oldColorBy != colorByRole) {
            initColorVar();
            userSetProperties.set(SILK3DChartPropertyInterface.COLOR_BY);
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
            fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED, colorRole);
    
            rebuildRequired = true;
            fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
        }
    }

    public SILKNumber getColorBy() {
        return colorByRole;
    }

    /**
     * Color is mapped when the color role holds a variable. The variable's type is not checked.
     */
    private boolean isColorMapped() {
        if (colorRole == null) {
            return false;
        }
        
        Object cvar = getObject(roles.getVariable(colorRole));
        
        if (cvar == null) {
            return false;
        }
        
        return true;
    }
    /**
     * A legend is shown when a color variable is assigned or an axis drives the color.
     */
    public boolean isLegendNeeded() {
        if (isColorMapped()) {
            return true;
        }

        return colorByRole != null;
    }

    /**
     * Returns a title only when the current legend is the color role. It describes the color
     * variable, or else the color-by axis variable. Any other legend, or no data filter, gives
     * null.
     */
    protected Object getLegendTitle(SILKNumber currentLegend) {
        if ((currentLegend == null) || (dataFilter == null)) {
            return null;
        }

        if (colorRole.equals(currentLegend)) {
            if (isColorMapped()) {
                return dataFilter.getVariableDescription(roles.getVariable(colorRole, 0));
            }
            else if (colorByRole != null) {
                return dataFilter.getVariableDescription(roles.getVariable(colorByRole, 0));
            }
        }
        
        return null;
    }

    /**
     * Builds a continuous legend of up to three entries: the color-range minimum, the neutral
     * value if the ramp has a neutral color and the value lies within the range, and the maximum.
     * Each entry carries the ramp color for its value.
     */
    protected Object getLegendEntries(SILKNumber currentLegend) {
        // Called from getPropertyValue().
        if ((currentLegend == null) || !colorRole.equals(currentLegend)) {
            return null;
        }
        
        if (silkColorMapper == null) {
            // The shared ramp may not be loaded yet when the legend is asked for before a build.
            // It is loaded on demand, and null is returned if it still is not available.
            initColorRamp();
        }
        
        if (silkColorMapper == null) {
            return null;
        }
        
        Vector legendEntries = new Vector();

        Color c;
        double cv;
        MarkerStyleInterface msi;
        ContinuousRange r = (ContinuousRange)getDataRange((byte) 4);

        c = silkColorMapper.getColor(r.getMin());
        cv = r.getMin();
        msi = new MarkerAttrib(true, c);
        legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

        c = silkColorMapper.getNeutralColor();
        if (c != null &&
            r.contains(new ContinuousPoint(silkColorMapper.getNeutralValue()))) {
            cv = silkColorMapper.getNeutralValue();
            msi = new MarkerAttrib(true, c);
            legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
        }

        c = silkColorMapper.getColor(r.getMax());
        cv = r.getMax();
        msi = new MarkerAttrib(true, c);
        legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

        return legendEntries;
    }

    /*
     *	Accept a property change, and perform it.
     */
    public boolean setPropertyValue (int id, Object value) {
        // Let the super class handle the change first.
        boolean rc = super.setPropertyValue(id, value);

        // The base class applies the change first. Here only the current-legend choice is refined:
        // it matches the color role, or the color-by axis, by text or English name, ignoring case.
        // An unmatched name leaves currentLegend as the base class set it.
        switch(id) {
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
                if (value != null) {
                    String leg = value.toString();
                    if (leg.equalsIgnoreCase(colorRole.toString()) ||
                        leg.equalsIgnoreCase(colorRole.getEnglishName())) {
                        currentLegend = colorRole;
                    }
                    else if (colorByRole != null) {
                        if (leg.equalsIgnoreCase(colorByRole.toString()) ||
                            leg.equalsIgnoreCase(colorByRole.getEnglishName())) {
                            currentLegend = colorByRole;
                        }
                    }
                }
                break;
        }

        return rc;
    }

    /**
     * getPropertyValue: obtain the set value of a property.
     * @param id  Integer code of property to obtain
     */
        public Object getPropertyValue(int id)
        {
        // Pending (not yet applied) values take precedence over the stored state for any id.
        if (pending != null && pending.isPending(id)) {
            return pending.getValueById(id);
        }

        Object value = null;
        Object obj = null;
        switch(id) {
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
                // the legend
                value = currentLegend;
                break;
            case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
            case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
                // x or y
                if (isLegendNeeded()) {
                    value = colorRole;
                }
                break;
            case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
                // The ramp name is reported only when something is color-mapped. With neither a
                // color variable nor a color-by axis it is null.
                value = (!isColorMapped() && (colorByRole == null)) ? null : rampName;
                break;
            case LegendPropertyInterface.LEGEND_TITLE_TEXT:
                // legend title
                value = getLegendTitle(currentLegend);
                break;
            case LegendPropertyInterface.LEGEND_ENTRIES:
                // legend values
                value = getLegendEntries(currentLegend);
                break;
            case LegendPropertyInterface.LEGEND_VARIABLE:
                // legend variable
                if (colorRole.equals(currentLegend)) {
                    if (isColorMapped()) {
                        value = roles.getVariable(colorRole, 0);
                    }
                    else if (colorByRole != null) {
                        value = roles.getVariable(colorByRole, 0);
                    }
                }
                break;
            case LegendPropertyInterface.LEGEND_CONTINUOUS:
                value = Boolean.TRUE;
                break;
            case SILK3DChartPropertyInterface.COLOR_BY:
                value = colorByRole;
                break;
            case SILK3DChartPropertyInterface.COLOR_MAPPED:
                value = new Boolean(isColorMapped());
                break;
            case SILK3DChartPropertyInterface.X_AXIS_LABEL:
                value = getVarLabel(roles.getVariable(RoleInterface.ROLE_X, 0));
                break;
            case SILK3DChartPropertyInterface.X_AXIS_FORMAT:
                obj = roles.getVariable(RoleInterface.ROLE_X, 0);
                if ((obj != null) && (dataFilter != null)) {
                    value = dataFilter.getFormat(obj, SASFormat.class);
                }
                break;
            case SILK3DChartPropertyInterface.Y_AXIS_LABEL:
                value = getVarLabel(roles.getVariable(RoleInterface.ROLE_Y, 0));
                break;
            case SILK3DChartPropertyInterface.Y_AXIS_FORMAT:
                obj = roles.getVariable(RoleInterface.ROLE_Y, 0);
                if ((obj != null) && (dataFilter != null)) {
                    value = dataFilter.getFormat(obj, SASFormat.class);
                }
                break;
            case SILK3DChartPropertyInterface.Z_AXIS_LABEL:
                value = getVarLabel(roles.getVariable(RoleInterface.ROLE_Z, 0));
                break;
            case SILK3DChartPropertyInterface.Z_AXIS_FORMAT:
                obj = roles.getVariable(RoleInterface.ROLE_Z, 0);
                if ((obj != null) && (dataFilter != null)) {
                    value = dataFilter.getFormat(obj, SASFormat.class);
                }
                break;
            case SILK3DChartPropertyInterface.X_AXIS_ROLES:
                value = new Object[] {RoleInterface.ROLE_X};
                break;
            case SILK3DChartPropertyInterface.Y_AXIS_ROLES:
                value = new Object[] {RoleInterface.ROLE_Y};
                break;
            case SILK3DChartPropertyInterface.Z_AXIS_ROLES:
                value = new Object[] {RoleInterface.ROLE_Z};
                break;
            case SILK3DChartPropertyInterface.PREFERRED_PROJECTION:
            	value = "perspective";
            	break;
            case SILK3DObjectPropertyInterface.OPACITY:
            	value = new Double(opacity);
                break;
            case StyleElementPropertyInterface.FILL_ATTRS:
                value = fillAttrs;
                break;
            default:
                value = super.getPropertyValue(id);
                break;
        }
        return value;
    }

    /**
     * Put immediate changes into effect.
     * @param key The property id.
     * @param value The new property value.
     */
    protected void applyChange (int key, Object value) {
        // A new ramp name is stored, the shared ramp is reloaded, and only then is colorMapper
        // refreshed from it. Reversing these steps would copy the old ramp. Non-string values are
        // ignored.
        switch(key) {
            case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
                if (value instanceof String) {
                    setColorRampName(value.toString());
                    initColorRamp();
                    initializeColorMapper();
                }
                break;
            case SILK3DChartPropertyInterface.COLOR_BY:
                setColorBy(value);
                break;
            case SILK3DObjectPropertyInterface.OPACITY:
            	if (value instanceof Number) {
            		setOpacity(((Number)value).doubleValue());
            	}
            	break;
            default:
                super.applyChange(key, value);
                break;
        }
    }

    /**
     * Wireframe is supported. buildNetwork switches the connector between edges only and fill only
     * based on drawWireframe.
     */
    public boolean isWireframeSupported() {
        return true;
    }

	/**
	 * Adds or reuses the Surface panel on the chart category of either dialog type. An existing
	 * panel just gets this listener added, so several surface layers share one panel. Other
	 * categories are ignored, yet true is still returned.
	 */
	public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
	    PropertyInterface pi = this;
	    if (listener != null &&
	        listener instanceof PropertyInterface) {
	        pi = (PropertyInterface) listener;
	    }
	    TabPanelInterface tpi;
	    if (category == BaseComponentInterface.TAB_CATEGORY_CHART &&
	        (Object) dialogIn instanceof TabbedPropertiesDialog) {
	        TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) (Object) dialogIn;
	        // Reuse an existing surface tab if there is one
	        if ( (tpi = tpd.getTab(SurfacePanel.class)) != null) {
	            tpi.addPropertyListener(pi);
	        }
	        else {
	            tpd.addTab(ResourceLoader.getResourceString(rb,"SurfaceObject.SurfacePanelTitle.txt","Surface"), new SurfacePanel(pi));
	        }
	    }
        else if (category == BaseComponentInterface.TAB_CATEGORY_CHART &&
        		dialogIn instanceof GraphPropertiesDialog) {
        	GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialogIn;
        	GraphPropertiesDialog.PropertiesTreeNode node = gpd.getRootNode("Chart", true);
        	node.setDisplayName(ResourceLoader.getResourceString(rb,"SurfaceObject.SurfacePanelTitle.txt","Surface"));
        	if(node.getPanel() == null) {
        		node.setPanel(new SurfacePanel(pi));
        	}
        	else if (node.getPanel() instanceof TabPanelInterface){
	            ((TabPanelInterface) node.getPanel()).addPropertyListener(pi);
        	}
        }
        return true;
    }
    
	/**
	 * 
	 * Called when a role assignment changes.
	 */
	public void roleChanged(RoleEvent e) {
		// The base class handles the event first. Any set, add or remove then rewires this layer's
		// variables and marks the network for rebuild on the next build call.
		super.roleChanged(e);
		switch(e.type) {
    		case RoleEvent.SET_ROLE:
    		case RoleEvent.ADD_ROLE:
    			setRole(e);
    			rebuildRequired = true;
    			break;
    		case RoleEvent.REMOVE_ROLE:
    			removeRole(e);
    			rebuildRequired = true;
    			break;
		}
	}
	
    /**
     * When X, Y and Z are all connected and the base range has no NaN bound, the base range is
     * replaced by the union of the gridder's min/max for each requested role. Roles are compared
     * by identity with the RoleInterface constants. Otherwise the base range is returned.
     */
    public DataRange getPreferredRange(Object which) {
    	if (dataFilter == null) {
    		return null;
    	}

        DataRange rc = null;
        DataRange superRange = super.getPreferredRange(which);
        if (xVar.isConnected() && yVar.isConnected() && zVar.isConnected()) {
            if (superRange instanceof ContinuousRange) {
                ContinuousRange cr = (ContinuousRange)superRange;
                if (Double.isNaN(cr.getMax()) ||
                    Double.isNaN(cr.getMin())) {
                    return superRange;
                }
            }
            // The roles in which are enumerated one by one, and the first matching range seeds the
            // result. For example, asking for X and Z yields one range from the smaller of the two
            // minima to the larger of the two maxima.
            Enumeration rolesEnum = Extract.elements(which);
            while (rolesEnum.hasMoreElements()) {
                Object role = rolesEnum.nextElement();
                ContinuousRange cr = null;
                if (role == RoleInterface.ROLE_X && xVar.isConnected()) {
                    cr = new ContinuousRange(dataGridder.getXMin(), dataGridder.getXMax());
                }
                else if (role == RoleInterface.ROLE_Y && yVar.isConnected()) {
                    cr = new ContinuousRange(dataGridder.getYMin(), dataGridder.getYMax());
                }
                else if (role == RoleInterface.ROLE_Z && zVar.isConnected()) {
                    cr = new ContinuousRange(dataGridder.getZMin(), dataGridder.getZMax());
                }
    
                if (rc == null) {
                    rc = cr;
                } else if (rc instanceof ContinuousRange) {
                    rc.union(cr);
                }
            }
            return rc;
        }
        return superRange;
    }   

	/**
     * Draw the structures rendered by this class (if any), does a
     * <code>root.draw()</code>.
     */
    public void draw() {
        // Check variables.
        Channel ch = root.getChannel();
        // Nothing is drawn without a GL channel, a built network and all three axis variables
        // connected. This covers a disposed layer too, whose variables are null.
        if (ch == null || !networkBuilt)
            return;
        if (xVar == null || !xVar.isConnected() ||
            yVar == null || !yVar.isConnected() ||
            zVar == null || !zVar.isConnected())
            return;

        // Configure OpenGL environment.
        ch.glPushAttrib(0);
        // The attribute push and pop bracket the state changes, so the capabilities toggled here,
        // including the one switched on only when opacity is below 1, do not leak into other
        // layers' drawing.
        ch.glEnable(4);
        ch.glDisable(1);
        if (opacity < 1.0) {
            ch.glEnable(12);
        } else {
            ch.glDisable(12);
        }

        // Draw scene
        root.draw();
        ch.glPopAttrib();
    }
}
