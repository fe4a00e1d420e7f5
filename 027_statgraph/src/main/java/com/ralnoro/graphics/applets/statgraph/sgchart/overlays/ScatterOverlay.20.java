package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ScatterOverlay extends SpecLimitsOverlay {
    protected int plotType = 0;
    protected boolean labelVisible = false;
    protected boolean labelsAsMarkers = false;
    protected boolean stepJoinVisible = false;
    protected byte stepPlacement = 0;

    protected PositionEncoder xEncoder, yEncoder;

    private int[] groupsPerCategory;

    private ArrayList[] groupCategoryLists;

    private String overlayID;
    private double clusterWidth = 0.85;
    private boolean useDiscreteSize = false;
    private double discreteMarkerSize = 0.5;

    protected boolean autoBaseline = false;
    protected boolean baselineOn = true;

    private boolean clusterByX = true;

    private FilledLineConnector filledLineConnector;

    private Variable xvalueVar, yvalueVar, sizeVar, groupVar;

    protected NumericMapper xvalueMapper, yvalueMapper;

    protected RasterLabel pointDataLabel;

    //
    //The jitter pipe for the category axis positions.
    //
    private com.ralnoro.graphics.util.gtk.NumericVector jitterPipe;
    private HashMap [] jitterMap;

    private int numBins = 200;
    private boolean uniformJitter = false;

    //
    //Returns a jitter mapper for the X or Y category variable
    //
    private NumericMapper getJitterMapper(short role, boolean shareMapper)  {

        //
        //1) determine if the jitter is clustered by group or not
        //
        NumericMapper catMapper;
        PositionEncoder catEncoder;
        Variable catVar;
        Variable resVar;
        int seed;
        short catRole;
        short respRole;

        //
        jitterPipe = new NumericVector();
        boolean clusterJitter = false;

        if (role ==  10) {
            catMapper =  xvalueMapper;
            catEncoder =  xEncoder;
            catVar = xvalueVar;
            resVar = yvalueVar;
            seed = 1234567;
            clusterJitter = ((groupVar != null) && (getGroupDisplayInUse() == 0) && clusterByX);
            catRole = 10;
            respRole = 11;
        } else { //VALY
            catMapper =  yvalueMapper;
            catEncoder =  yEncoder;
            catVar = yvalueVar;
            resVar = xvalueVar;
            seed = 7654321;
            clusterJitter = ((groupVar != null) && (getGroupDisplayInUse() == 0) && !clusterByX);
            catRole = 11;
            respRole = 10;
        }

        boolean numericCatVar = ((catVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable));

        //
        //2) determine the jitter stride based on the minimum interval that would be used if we weren't jittering
        //
        double stride = 0;

        if (numericCatVar) {
            double intvl = getMinimumInterval(role);
            stride = getDefaultIntervalClusterSize(intvl, catEncoder, false);
        } else {
            stride = ((com.ralnoro.graphics.util.gtk.StringToNumericMapper)catMapper).getStrideValue();
        }

        //The number of categories for catVar (either xvar or yvar)
        int numCat;
        //The number of values for resVar (either xvar or yvar)
        int numRes;

        int catIndex;
        // if true then cat has been mapped to missing/other category
        boolean missingCat;

        //
        //3) If the jitter is clustered by group, then
        //we will have to create an extra level for every combination of both
        //cat and group values
        //
        numCat = catVar.getUniqueValueCount();
        numRes = resVar.getValueCount();

        if (clusterJitter) {
            int numCat_g = 0;
            for (int i=0; i < numCat; i++) {
                numCat_g += groupsPerCategory[i];
            }
            // With clustering, the cell count is the total of groupsPerCategory, which matches the
            // range of indices produced by getModifiedCatIndexWithGroup.
            numCat = numCat_g;

            // Clustered cells are narrower: the category stride is split among the most groups any
            // category holds. For example, stride 40, clusterWidth 0.85 and 3 groups give round(34
            // / 3) = 11.
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
            stride =  Math.round((stride * clusterWidth)/maxGroups);
        }

        //
        //4) When jittering by category (X or Y), compute the markersize as a fraction of the stride.
        //
        double maxFac = 0.5;
        if (useDiscreteSize) {
            maxFac = discreteMarkerSize;
        } else {
            // maxFac caps one jitter step at the marker size expressed as a fraction of the
            // stride. For example, marker size 8 and stride 40 give 0.2.
            maxFac = ((double) getScaledMarkerSize())/stride;
        }

        //
        //5) So, for each cell in our target matrix, we will store
        // unique value of vardep/varval and the count of how many are in the cell. This
        // is a triple of  [cat][value][count].
        //
        HashMap[] uniqueResMap;
        uniqueResMap = new HashMap[numCat];

        for (int i=0; i < numCat; i++) {
        uniqueResMap[i] = new HashMap();
        }

        int maxNumJitteredPoints = 0;

        if (( model.allWhereExpressions != null) && uniformJitter) {
            //
            //With where expressions and uniform jitter, the number of markers
            //needs to be the maximum over all of them.
            //
            maxNumJitteredPoints = getUnionAllMaxNumJitteredPoints(respRole, catRole, (short) 3, clusterJitter);
        }

        if (resVar instanceof  NumericVariable) {
            //
            //6) First we need to find the distribution of binned response values within each category
            //
            double max = ((NumericVariable)resVar).getMax();
            double min = ((NumericVariable)resVar).getMin();

            // The response range is split into numBins equal bins. For example, min 0 and max 100
            // give bins 0.5 wide; responses in the same bin and category count as overlapping.
            double binSize = (max-min)/numBins;

            int num_points;
            // First pass: only count the points in each [category][bin] cell. The spacing of a
            // point depends on the final count of its cell, so all counting must finish before any
            // offset is assigned.
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;
                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        //here we mapped to the missing value category
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        //here we mapped to the missing value category
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }

                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                double respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.NumericVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    respValue = Double.NaN;
                }

                Integer bin =  new Integer(getBin(respValue, min, binSize, numBins));
                num_points = 1;
                if (uniqueResMap[catIndex].containsKey(bin)) {
                    num_points= ((Integer)uniqueResMap[catIndex].get(bin)).intValue();
                    num_points++;
                }

                uniqueResMap[catIndex].put(bin, new Integer(num_points));

                // Only bins at or above zero feed the uniform maximum.
                if ((bin.intValue() >=0) && (model.allWhereExpressions == null) && uniformJitter)
                    maxNumJitteredPoints = Math.max(maxNumJitteredPoints, num_points);
            }

            //
            //7) Compute the jitter adjustment from the jitter width, limited by maxFac.
            //
            double jw = resolveJitterWidth();

             double adjustment = 0;
            if (uniformJitter) {
                //
                //a) To get a uniform jitter along the response axis, we'll have to use the maximum number of
                //points in any category for all categories
                //Set the adjustment size based on the maximum number of overlapping points
                //
                adjustment = Math.min(maxFac, jw / maxNumJitteredPoints);
            }

            HashMap[] jitterMap;
            jitterMap = new HashMap[numCat];
            for (int i=0; i < numCat; i++) {
                jitterMap[i] = new HashMap();
            }

            //
            //8) Finally, generate the jitter values
            //
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;

                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }

                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                double respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.NumericVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    respValue = Double.NaN;
                }

                Integer bin =  new Integer(getBin(respValue, min, binSize, numBins));

                num_points = ((Integer)uniqueResMap[catIndex].get(bin)).intValue();

                if (!uniformJitter) {
                    //
                    //9) If the user doesn't want uniform jitter, then re-compute the adjustment for this category
                    //
                    adjustment = Math.min(maxFac, jw / num_points);

                }

                double offset = 0;

                // With an even count the fan is shifted by half a step so it stays centred on the
                // category position.
                if ((num_points % 2) == 0) {
                    offset = (-1) * adjustment/2;
                }

                double j_value = 0.0;

                // Successive points in a cell alternate around the centre: 0, a, -a, 2a, -2a, ...
                // where a is the adjustment. With 4 points and the half-step shift this gives
                // -0.5a, 0.5a, -1.5a, 1.5a.
                if ( jitterMap[catIndex].containsKey(bin)) {
                    j_value = ((Double)jitterMap[catIndex].get(bin)).doubleValue();
                    if ( j_value == 0.0){
                        j_value = adjustment;
                    } else if (j_value > 0.0) {
                        j_value = j_value * (-1);
                    } else {
                        j_value = j_value*(-1) + adjustment;
                    }
                }

                jitterPipe.addValue(j_value + offset);// Add jitter pipe value
                // The unshifted value is stored so the alternation above continues from it for the
                // next point in the cell.
                jitterMap[catIndex].put(bin, new Double(j_value));
            }

        } else { //(resVar instanceOf StringVariable)
            //
            //when the response var is a string variable, then we have to do this the hard way
            //
            int num_points;
            //So now determine the number of distinct strings in each column
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;

                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }
                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                String respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.StringVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    // A missing response is counted under the empty-string key, together with any
                    // response that is actually empty.
                    respValue = "";
                }

                num_points = 1;
                if (uniqueResMap[catIndex].containsKey(respValue)) {
                    num_points= ((Integer)uniqueResMap[catIndex].get(respValue)).intValue();
                    num_points++;
                }
                uniqueResMap[catIndex].put(respValue, new Integer(num_points));
            }
            //
            //Now fill the jitter pipe
            //
            HashMap[] jitterMap;
            jitterMap = new HashMap[numCat];
            for (int i=0; i < numCat; i++) {
                jitterMap[i] = new HashMap();
            }

            //Jitter positions for the response axis
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;

                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        //here we mapped to the missing value category
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }

                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                String respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.StringVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    respValue = "";
                }

                // The count exists because the first loop built the same [category][string] keys.
                num_points = ((Integer)uniqueResMap[catIndex].get(respValue)).intValue();

                double adjustment = resolveJitterWidth()/num_points;

                //Determine the adjustment based on the maximum number of overlapping points
                adjustment = Math.min(maxFac, adjustment);

                double offset = 0;

                if ((num_points % 2) == 0) {
                    offset = (-1) * adjustment/2;
                }

                double j_value = 0.0;

                if ( jitterMap[catIndex].containsKey(respValue)) {
                    j_value = ((Double)jitterMap[catIndex].get(respValue)).doubleValue();
                    if ( j_value == 0.0){
                        j_value = adjustment;
                    } else if (j_value > 0.0) {
                        j_value = j_value * (-1);
                    } else {
                        j_value = j_value*(-1) + adjustment;
                    }
                }

                jitterPipe.addValue(j_value + offset);// Add jitter pipe value
                jitterMap[catIndex].put(respValue, new Double(j_value));
            }
        }

        //
        // 10)  create a mapper to return
        //
        NumericMapper nm = null;

        // The jittered mapper reads the category values and the jitter pipe, and uses the stride
        // as the jitter distance. The two roles use different seeds.
        if (numericCatVar) {
            nm = new JitteredContinuousRangeToNumericMapper(0.1);
            
            ((JitteredContinuousRangeToNumericMapper) nm).setSeed(seed);
            
            ((JitteredContinuousRangeToNumericMapper) nm).jitter.connectFrom(jitterPipe);
            
            ((JitteredContinuousRangeToNumericMapper) nm).setJitterDistance(stride);
            
            ((ContinuousRangeToNumericMapper) nm).input.connectFrom(((com.ralnoro.graphics.util.gtk.NumericVariable) catVar).value);

            // When asked, the new mapper shares the map of the category mapper that is used
            // without jittering.
            if (shareMapper)
                ((ContinuousRangeToNumericMapper) nm).shareMap((ContinuousRangeToNumericMapper) catMapper);

        } else {
            nm = new JitteredStringToNumericMapper();
            
            ((StringToNumericMapper) nm).input.connectFrom(((com.ralnoro.graphics.util.gtk.StringVariable) catVar).value);
            
            ((JitteredStringToNumericMapper) nm).setStrideValue(stride);
            
            ((JitteredStringToNumericMapper) nm).jitter.connectFrom(jitterPipe);
            
            if (shareMapper)
                ((JitteredStringToNumericMapper) nm).shareMap((StringToNumericMapper) catMapper);
        }

        return nm;
    }

    /**
     * Turns a category index into a flat index over every (category, group) pair. For example,
     * groupsPerCategory {2, 3, 1}, category 2 and group position 0 give 2 + 3 + 0 = 5.
     */
    private int getModifiedCatIndexWithGroup(int catIdx, int obsNo, boolean missingCat) {
        int catIdx_g;
        if ((groupVar != null) && (getGroupDisplayInUse() == 0)) {
            int gcat = 0;
            int gIdx = 0;

            try {
                if (groupVar instanceof NumericVariable) {
                    gcat = ((NumericVariable)groupVar).category.getValue(obsNo);
                } else {
                    gcat = ((StringVariable)groupVar).category.getValue(obsNo);
                }

                // This is the position of the group within this category's own list of groups, not
                // the group's global category number.
                gIdx = groupCategoryLists[catIdx].indexOf(gcat);

            } catch (MissingValueException e) {
            }

            // A point in the missing category, or one whose group value is missing, goes to the
            // first slot of its category.
            if (missingCat)
                gIdx = 0;

            catIdx_g = 0;
            for (int ii=0; ii < catIdx; ii++) {
                catIdx_g += groupsPerCategory[ii];
            }

            catIdx = catIdx_g + gIdx;
        }
        return catIdx;
    }

    /**
     * Jitter is turned off when labels are drawn in place of markers, or when markers are sized by
     * a variable.
     */
    public boolean isJitterable() {
        if ((labelVisible) && (labelsAsMarkers))
            return false;

        if (sizeVar != null)
            return false;

        return true;
    }

    @Override
    public RasterLabel getRasterDataLabel() {
        return pointDataLabel;
    }

    //
    //Maps the value at the given index through the map; NaN when the value is missing
    //
    private double getIndexedMapValue(Variable v, boolean numeric, com.ralnoro.graphics.util.gtk.ValueMap map, int index) {

        double pos = Double.NaN;

        try {
        	if (numeric) {
                double val = ((com.ralnoro.graphics.util.gtk.NumericVariable) v).value.getValue(index);
                pos = ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) map).getValue(val);
        	} else {
                String val = ((com.ralnoro.graphics.util.gtk.StringVariable) v).value.getValue(index);
                pos = ((com.ralnoro.graphics.util.gtk.StringToNumericMap) map).getValue(val);
        	}
        } catch (MissingValueException mve) {}

        return pos;
    }

    //
    //Add series obstacles
    //
    private void addSeriesObstacles(com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface lp, double yOutputRange) {
        if (filledLineConnector == null)
            return;

        // The connector is initialised before reading its polylines so that pointX and pointY hold
        // the current positions.
        filledLineConnector.init(new com.ralnoro.graphics.util.gtk.AInitAction(null));
        Vector[] lines = filledLineConnector.getGroupPolylines();

        for (int i=0; i<lines.length; i++) {
            // One obstacle path per group polyline
            java.awt.geom.GeneralPath obstacle = new java.awt.geom.GeneralPath();
            // The path is registered first and then filled in place, point by point.
            lp.addObstacle(obstacle);
            Vector indices = lines[i];
            for (int j=0; j<indices.size(); j++) {
                int idx = ((Integer) indices.get(j)).intValue();
                try {
                    double xpos = filledLineConnector.pointX.getValue(idx);
                    // Y is flipped against the output range for the label placer. For example,
                    // range 400 and y 100 give 300.
                    double ypos = yOutputRange - filledLineConnector.pointY.getValue(idx);
                    
                    com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph.addObstaclePoint(obstacle, (int)xpos, (int)ypos);
                } catch (MissingValueException ex) {}
            }
        }
    }

    //
    //Add step obstacles
    //
    private void addStepObstacles(LabelPlacementInterface lp, double yOutputRange) {
        if (filledLineConnector == null)
            return;

        filledLineConnector.init(new AInitAction(null));
        Vector[] lines = filledLineConnector.getGroupPolylines();

        double x1, x2;
    
        // With step joins shown, all step ends of a polyline go into one path. Otherwise each step
        // becomes a separate segment.
        if (stepJoinVisible){
            //one obstacle path per line
            for (int i=0; i<lines.length; i++) {
                java.awt.geom.GeneralPath line = new java.awt.geom.GeneralPath();
                lp.addObstacle(line);

                Vector indices = lines[i];
                int cnt = indices.size();
                for (int j=0; j<cnt; j++) {
                    int idx = ((Integer) indices.get(j)).intValue();
                    try {
                        double xpos = filledLineConnector.pointX.getValue(idx);
                        double ypos = yOutputRange - filledLineConnector.pointY.getValue(idx);

                        if (stepPlacement == 0) {
                            // Step from this point to the next
                            if (j == (cnt -1))
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j+1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else if (stepPlacement == 1){
                            // Step from this point to the previous
                            if (j == 0)
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j-1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else {
                            // Step centered on the point
                            if (j == 0) {
                               int idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(x2 - xpos);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           } else if (j == (cnt -1)) {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               // x1 has already been moved by half the gap here, so this adds that
                               // same half gap on the right.
                               x2 = xpos + Math.abs(xpos -  x1);
                           } else {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);

                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           }
                        }
                        
                        // x != x is true only for NaN, so points with an undefined position are
                        // skipped.
                        if ((x1 != x1) || x2 != x2 || ypos != ypos)
                            continue;

                        Graph.addObstaclePoint(line, (int) x1, (int)ypos);
                        Graph.addObstaclePoint(line, (int) x2, (int)ypos);
                    } catch (MissingValueException ex) {}
                }
            }
        } else {
            // Just use line segments
            for (int i=0; i<lines.length; i++) {

                Vector indices = lines[i];
                int cnt = indices.size();
                for (int j=0; j<cnt; j++) {
                    int idx = ((Integer) indices.get(j)).intValue();
                    try {
                        double xpos = filledLineConnector.pointX.getValue(idx);
                        double ypos = yOutputRange - filledLineConnector.pointY.getValue(idx);

                        if (stepPlacement == 0) {
                            // Step from this point to the next
                            if (j == (cnt -1))
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j+1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else if (stepPlacement == 1){
                            // Step from this point to the previous
                            if (j == 0)
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j-1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else {
                            if (j == 0) {
                               int idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(x2 - xpos);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           } else if (j == (cnt -1)) {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               x2 = xpos + Math.abs(xpos -  x1);
                           } else {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);

                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           }
                        }

                        if ((x1 != x1) || x2 != x2 || ypos != ypos)
                            continue;

                        Line2D.Double step = new Line2D.Double(x1, ypos, x2, ypos);
                        lp.addObstacle(step);
                    } catch (MissingValueException ex) {}
                }
            }
        }
    }

 //
 //The outline width (an integer) for labels of the given font size
 //
 public static int getLabelOutlineWidth(int fontSize) {
     double ratio = fontSize/10.0;
     return ( (ratio <= 1.5) ? 1 : (int) (1 +  Math.sqrt(ratio - 1.5) + 0.5));
 }

//
    //What are the number of drawing elements for this plot
    //
    @Override
    protected int getNumberOfDrawingElements() {
        // Types 1, 3 and 5 draw one element per group, or one when there are no groups. Types 2
        // and 4 draw one per observation. Any other type gives -1.
        switch (plotType) {
            case 1:
            case 3:
            case 5:
                return (groupVar == null)? 1 : groupVar.getUniqueValueCount();

            case 2:
            case 4:
                return xvalueVar.getValueCount();
        }

        return -1;
    }

    //
    //Whether the baseline is computed automatically
    //
    public boolean isAutoBaseline() {
        return autoBaseline;
    }

    public void setAutoBaseline(boolean auto) {
        autoBaseline = auto;
    }

    //
    //Whether the baseline is shown at all
    //
    public boolean isBaselineOn() {
        return baselineOn;
    }

    public void setBaselineOn(boolean baselineOn) {
        this.baselineOn = baselineOn;
        // Setting the baseline explicitly always turns off the automatic baseline.
        autoBaseline = false;
    }

    //
    //The rotation angle for data labels - defaults to zero (horizontal)
    //
    private double labelRotateAngle = 0;
    public double getLabelRotateAngle() {
    	return labelRotateAngle;
    }

    public void setLabelRotateAngle(double labelRotateAngle) {
    	this.labelRotateAngle = labelRotateAngle;
    }

    //
    //Whether or not label backgrounds are used
    //
    private boolean labelBackgroundOn = false;
    public boolean isLabelBackgroundOn() {
    	return labelBackgroundOn;
    }

    public void setLabelBackgroundOn(boolean labelBackgroundOn) {
    	this.labelBackgroundOn = labelBackgroundOn;
    }

    //
    //Whether or not label backgrounds have an edge (off by default)
    //
    private boolean labelBackgroundEdgeOn = false;
    public boolean isLabelBackgroundEdgeOn() {
        return labelBackgroundEdgeOn;
    }

    public void setLabelBackgroundEdgeOn(boolean labelBackgroundEdgeOn) {
        this.labelBackgroundEdgeOn = labelBackgroundEdgeOn;
    }

    //
    //Label background pad (could be null)
    //
    private java.awt.Insets labelBackgroundPad = null;
    public java.awt.Insets getLabelBackgroundPad() {
    	return labelBackgroundPad;
    }

    public void setLabelBackgroundPad(java.awt.Insets labelBackgroundPad) {
    	this.labelBackgroundPad = labelBackgroundPad;
    }

    //
    //Whether or not to use the label background edge color or a default color
    //
    private boolean useLabelBackgroundEdgeColor = true;
    public boolean isUseLabelBackgroundEdgeColor() {
        return useLabelBackgroundEdgeColor;
    }

    public void setUseLabelBackgroundEdgeColor(boolean useLabelBackgroundEdgeColor) {
        this.useLabelBackgroundEdgeColor = useLabelBackgroundEdgeColor;
    }
}
