package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.text.SASFormat;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/**
 * This is the main class for the SA (simulated annealing) labeling algorithm.
 * 
 */

public class SALabeling implements LabelPlacementInterface {
	
	// values (x,y)
	// sizes (w, h) of the text boxes
	private double[] x, y, w, h;
	
    private static final int penalLen = 12; // number of label positions
    private static final int secondaryIterations = 50; // number of inner iterations in the simulated annealing
    private int mainIterations = 100; // max number of iterations in the main loop of the simulated annealing
    private Rectangle clipBounds;
    
    private int M; // number of input
    private double[][] obstacleover;
    private double[][] outbound;
    private double[] penalty; // default cost associated with each position.  The lower the better!
    public double[][] outxy; // output x, y for all labels
    private ArrayList<Double> xa = new ArrayList<Double>();
    private ArrayList<Double> ya = new ArrayList<Double>();
    private ArrayList<String> la = new ArrayList<String>();
    private ArrayList<FontMetrics> fm = new ArrayList<FontMetrics>();
    public String[] labels;
    private ArrayList<Integer> markerSize = new ArrayList<Integer>();
    private ArrayList<Integer> shuffle = new ArrayList<Integer>(); // list of labels in intersection
    private ArrayList<Integer> shuffleTemp = new ArrayList<Integer>(); // list of labels in intersection
    
    private ArrayList<Shape> obstacleList = new ArrayList<Shape>();

    private HashMap<String, String> weightMap; // map containing all the different weights for each term in the cost function
    private boolean verbose = false; // set to true to display messages
    private Random random = null;
    private int seed = 1234567;
    
    private double yOutputRange = 0; // range used to flip the vertical direction of the label boxes before comparing them with java2D shapes
    
    private ArrayList<double[]> customPenalty = new ArrayList<double[]>(); // custom penalty passed by external routines (takes precedence over default)
    
    // Some relative weights assigned to the different terms in the cost function
    public static final String LABEL_WEIGHT="LABEL";
    public static final String MARKER_WEIGHT="MARKER";
    public static final String PRIORITY_WEIGHT="PRIORITY";
    public static final String OBSTACLE_WEIGHT="OBSTACLE";
    public static final String OUTOFBOUND_WEIGHT="OUTOFBOUND";
    public static final String SPACE_WEIGHT="SPACE";
    public static final String DISTANCE_WEIGHT="DISTANCE";

    public SALabeling(Rectangle bounds, double yRange) {
    	this(bounds, yRange, false);
    }
    
    public SALabeling(Rectangle bounds, double yRange, boolean verbose) {
    	this.clipBounds = bounds;
    	this.yOutputRange=yRange;
    	this.verbose=verbose;
    	random = new Random();
    }
    
    public static HashMap<String, String> createDefaultWeightMap() {
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put(LABEL_WEIGHT, "1.0");
    	map.put(MARKER_WEIGHT, "1.0");
    	map.put(OBSTACLE_WEIGHT, "1.0");
    	map.put(PRIORITY_WEIGHT, "1.0");
    	map.put(OUTOFBOUND_WEIGHT, "1.0");
    	map.put(SPACE_WEIGHT, "1.0");
    	map.put(DISTANCE_WEIGHT, "1.0");
    	return map;
    }
    
    // Returns the weight associated with the given key.
    // Return 0 if the key is not found
    public static double getWeight(HashMap<String, String> map, String key)  {
    	// The string is parsed on every call; a non-numeric value throws NumberFormatException.
    	if (map!=null && map.containsKey(key))
    		return(Double.parseDouble(map.get(key)));
    	else
    		return(0.0); // return zero by default
    }
    
    /**
     * A null map is replaced by the defaults, all 1.0.
     */
    public void setWeightMap(HashMap<String, String> map) {
    	if (map==null)
    		map=createDefaultWeightMap();
    	weightMap=map;
    }

    public int getMainIterations() {
		return mainIterations;
	}

	public void setMainIterations(int mainIterations) {
		this.mainIterations = mainIterations;
	}

	public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public void addValue(double xpos, double ypos) {
        xa.add(xpos);
        ya.add(ypos);
    }
    
    public void addLabel(String label, int markerSize) {
        la.add(label);
        this.markerSize.add(markerSize);
    }
    
    public void addFontMetrics(FontMetrics fm) {
        this.fm.add(fm);
    }
    
    /**
     * Lower is preferred; position 0 is the default choice.
     */
    private void createDefaultPriorities() {
        penalty = new double[penalLen];
        penalty[0] = 0;    //above right
        penalty[1] = 0.25;    //above
        penalty[2] = 0.75;    //center right
        penalty[3] = 0.75;    //below right
        penalty[4] = 0.25;    //above left
        penalty[5] = 0.75;    //below
        penalty[6] = 0.75;    //center left
        penalty[7] = 0.75;    //below left
        penalty[8] = 0.5;    //above, shifted right
        penalty[9] = 0.5;    //above, shifted left
        penalty[10] = 0.75; //below, shifted right
        penalty[11] = 0.75; //below, shifted left
   }
    
    //Candidates are given from most to least preferred
    public double[] getCustomPenalty(int[] can) {
    	if (can==null)
            return(penalty);
        double[] pen = new double[penalLen];
        for (int i = 0; i < penalLen; i++)
            pen[i] = 1.0; // default for unspecified positions
        // Ranks are spread evenly over 0 to 0.75. For example, {5, 10, 11, 3, 7} gives an
        // increment of 0.75 / 4 = 0.1875, so the penalties are 0, 0.1875, 0.375, 0.5625 and 0.75.
        // A single candidate gets 0.
        double inc = can.length > 1 ? 0.75 / (can.length -1) : 0.;
        for (int i = 0; i < can.length; i++) {
            // If an index is repeated, the later, higher value wins. An empty array leaves all 12
            // positions at 1.0.
            pen[can[i]] = i * inc;
        }
        return(pen);
    }
    
    // Add a custom penalty to a particular label
    public void addCustomPenalty(double[] penalty) {
    	customPenalty.add(penalty);
    }

    // Add the given shape to the list of obstacles
    public void addObstacle(Shape obstacle) {
    	obstacleList.add(obstacle);
    }
    
    public double SALabelingMain() {
    	// M comes from the labels. addValue, addFontMetrics and addCustomPenalty must each have
    	// supplied at least M entries, in the same order.
    	M = la.size();
    	x = new double[M];
    	y = new double[M];
        labels = new String[M];
        for (int i = 0; i < x.length; i++) {
            x[i] = xa.get(i);
            y[i] = ya.get(i);
            labels[i] = la.get(i);
        }
        // A seed of 0 leaves Random unseeded; any other seed makes repeated runs on the same input
        // give the same layout.
        if (seed!=0)
            random.setSeed(seed);
        createDefaultPriorities();
        // Only shuffle is reset; xa, ya, la and the other input lists keep their entries across
        // runs.
        shuffle.clear();
        // This must run first, because outBound and obstacleIntersect read w and h.
        computeTextSize();
        outBound();
        obstacleIntersect();
        return mainIter();
    }
    
    private void computeTextSize() {
    	w = new double[M];
    	h = new double[M];
        
    	for (int i = 0; i < M; i++) {
    		w[i] = Overlay.getTextWidth(fm.get(i), labels[i]);
    		h[i] = Overlay.getTextHeight(fm.get(i), labels[i]);
        }
    }
    
    //whether label is out of bound
    private void outBound() {
    	outbound = new double[M][penalLen];
        Rectangle2D.Double bb=new Rectangle2D.Double();
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < penalLen; j++) {
            	if(labels[i] == null || labels[i].length() == 0)
                    continue;
               	calcBBox(i, j, bb);
               	// calcBBox uses y growing upward, with bb.y as the top edge; yOutputRange - y
               	// turns that into the java2D top edge. With a range of 300, a top of 120 becomes
               	// 180.
               	bb.y = yOutputRange - (bb.y); // Transformation new_y = -prev_y + ySpan to flip the vertical direction for java2D
               	// The penalty is twice the label area: w = 40 and h = 10 give 800. Positions that
               	// fit, and empty labels, keep 0.
               	if (!clipBounds.contains(bb))
                     outbound[i][j] = 2*w[i]*h[i];
            }
        }
    }
    
    //Simulated annealing main iterations.  
    private double mainIter() {
        int[] bestgene = new int[M];
        int[] newgene = new int[M];

        // Every label starts at position 0, the lowest default penalty.
        int[] gene = firstGene();
        int i = 0;
        // This first call fills shuffle, which SALabelingMain cleared, with the conflicts of the
        // starting layout. With a bestscore of 0 it prints nothing unless the total is negative.
        double[] score = objective(gene, 0, i);

        for (int m = 0; m < M; m++) {
        	bestgene[m] = gene[m];
        }
        double[] bestscore = score;
        
        int iter1 = mainIterations;
    	int iter2 = secondaryIterations;
        double T = 2.5;
        double exp1, exp2;
        for (i = 0; i < iter1; i++) {
        	int K = 1;
        	for (int j = 0; j < iter2; j++) {
        		for (int m = 0; m < M; m++) {
        			newgene[m] = gene[m];
        		}

                // The label to move is drawn from shuffle. That list holds only the labels in
                // conflict in the last evaluated layout, plus their neighbours. A label is listed
                // once per conflict, so a label with more overlaps is picked more often. Both
                // random draws happen even when shuffle is empty, so every step uses the same
                // number of draws.
                double randx = random.nextDouble() * shuffle.size();
                int ind = (int)Math.floor(randx);
                randx = random.nextDouble() * penalLen;
                int value = (int)Math.floor(randx);
                if(!(shuffle.size() == 0) )
                   newgene[shuffle.get(ind)] = value;

                // shuffle is rebuilt by objective for this candidate layout, whether or not the
                // candidate is accepted below.
                shuffle.clear();
                shuffleTemp.clear();
                double[] newscore = objective(newgene, bestscore[0], i);
                
                // addNear reads this copy because addToShuffle appends to shuffle; looping over
                // shuffle itself would also visit the entries it adds.
                for(int n = 0; n < shuffle.size(); n++)
                    shuffleTemp.add(shuffle.get(n));
                addNear(shuffleTemp);

                exp1 = random.nextDouble();
                exp2 = (score[0] - newscore[0]) / T;
                
                //========== NEW POINT === 
                if( newscore[0] <= score[0] || exp1 < Math.exp(exp2) ) {
                    // K starts at 1 and counts accepted moves, so the inner loop stops after 49
                    // accepted moves, after 50 steps, or once the best total is 0.05 or less.
                    K++;
                    score = newscore;
                    for(int m = 0; m < M; m++) {
                        gene[m] = newgene[m];
                    }
                }
                //========== BEST POINT === 
                if( score[0] <= bestscore[0] ) {
                	bestscore = score;
                    for(int m = 0; m < M; m++) {
                        bestgene[m] = gene[m];
                    }
                }
                if(K == iter2 || bestscore[0] <= 0.05) {
                    break;
                }
            }
            // The whole search stops once the best total is 0.5 or less.
            if(bestscore[0] <= 0.5) {
               if (verbose)
            	   System.out.println("Kick-out iteration=" + i);
               break;
            }
           
           // Geometric cooling: after 10 outer passes T = 2.5 * 0.9^10, about 0.87.
           T = 0.9 * T;
        }

        outxy = calcCoord(bestgene); 
    	// Verbose final optimization score
    	if (verbose) {
    		SASFormat fmt = DataModel.defaultFormat;
    		String bs=(fmt.format(new Double(bestscore[0])).trim());
    		String ls=(fmt.format(new Double(bestscore[1])).trim());
    		String ms=(fmt.format(new Double(bestscore[2])).trim());
    		String os=(fmt.format(new Double(bestscore[3])).trim());
    		String ps=(fmt.format(new Double(bestscore[4])).trim());
    		String oi=(fmt.format(new Double(bestscore[5])).trim());
    		String sp=(fmt.format(new Double(bestscore[6])).trim());
    		String ds=(fmt.format(new Double(bestscore[7])).trim());
    		System.out.println("Best Score=" + bs + " " + "===> L:" + ls + "  M:" + ms + "  OOB:" + os + "  P:" + ps + "  O:" + oi + "  S:" + sp + "  D:" + ds + "  Iter:" + ((int)bestscore[8]));
    	}
    	
        return(bestscore[0]);
    }
    
    //initialize genes
    private int[] firstGene() {
        int[] gene = new int[M];
        for(int m = 0; m < M; m++) {
            gene[m] = 0;
        }
        return(gene);
    }

    //objective function = the sum of the penalty
    //score[0]: the total value of the following
    //score[1]: the penalty of label v.s. label
    //score[2]: the penalty of label v.s. markers
    //score[3]: the penalty of out-of-bound
    //score[4]: the penalty of priorities
    //score[5]: the penalty of overlapping with obstacles
    //score[6]: the penalty of whitespace at the border
    //score[7]: the penalty of displacement
    //score[8]: the number of iterations (for convenience for debug)
    private double[] objective(int[] gene, double bestscore, int iter) {
        double[] sum = new double[9];
    	double sumLabel = 0.;
        double sumMarker = 0;
        double sumOOB = 0;
        double sumPriority = 0;
        double sumObstacle = 0;
        double sumSpace = 0;
        double sumDist = 0;
        // If setWeightMap was never called, weightMap is null, every weight reads as 0, and the
        // total is always 0.
        double wLabel=getWeight(weightMap, LABEL_WEIGHT);
        double wMarker=getWeight(weightMap, MARKER_WEIGHT);
        double wOOB=getWeight(weightMap, OUTOFBOUND_WEIGHT);
        double wPriority=getWeight(weightMap, PRIORITY_WEIGHT);
        double wObstacle=getWeight(weightMap, OBSTACLE_WEIGHT);
        double wSpace=getWeight(weightMap, SPACE_WEIGHT);
        double wDist=getWeight(weightMap, DISTANCE_WEIGHT);
        
        sumLabel = rectIntersect(gene);
        sumMarker = markIntersect(gene);

        for (int i = 0; i < M; i++) {
            int gind = gene[i];
            sumOOB += outbound[i][gind];
            sumObstacle += obstacleover[i][gind];
            // customPenalty must hold one entry per label, in label order. A null entry falls back
            // to the default table.
            double score = customPenalty.get(i)==null ? penalty[gind] : customPenalty.get(i)[gind];
            sumPriority += score;
            // An out-of-bounds label enters shuffle M/2 times (10 labels give 5 entries), against
            // once for an obstacle hit, so the next move is more likely to relocate it. With M =
            // 1, M/2 is 0 and nothing is added.
            if ((labels[i].length()>0) && ((outbound[i][gind] != 0.) || (obstacleover[i][gind] != 0))) {
            	int n = (outbound[i][gind] != 0.) ? M/2 : 1;
            	addToShuffle(i, n);
            }
        }

        sum[1] = sumLabel;
        // The marker and obstacle terms carry fixed factors of 5 and 1.5 on top of the map
        // weights.
        sum[2] = sumMarker * 5;
        sum[3] = sumOOB;
        sum[4] = sumPriority;
        sum[5] = sumObstacle * 1.5;
        sum[6] = sumSpace;
        sum[7] = sumDist;

        sum[0] = wLabel*sum[1] + wMarker*sum[2] + wOOB*sum[3] + wPriority*sum[4] + wObstacle*sum[5] + wSpace*sum[6] + wDist*sum[7];
        sum[8] = iter;

        if ((sum[0] < bestscore) && verbose) {
        	SASFormat fmt = DataModel.defaultFormat;
        	System.out.print("Iter=" + iter + "  ");
        	System.out.print("Total=" + (fmt.format(new Double(sum[0])).trim()) + "  ");
        	System.out.print("L=" + (fmt.format(new Double(sum[1])).trim()) + "  ");
        	System.out.print("M=" + (fmt.format(new Double(sum[2])).trim()) + "  ");
        	System.out.print("OOB=" + (fmt.format(new Double(sum[3])).trim()) + "  ");
        	System.out.print("P=" + (fmt.format(new Double(sum[4])).trim()) + "  ");
        	System.out.print("O=" + (fmt.format(new Double(sum[5])).trim()) + "  ");
        	System.out.print("S=" + (fmt.format(new Double(sum[6])).trim()) + "  ");
        	System.out.println("D=" + (fmt.format(new Double(sum[7])).trim()));
        }
        return(sum);
    }
    
    //calculate how much the labels overlap
    private double rectIntersect(int[] gene) {
        double area = 0;
        Rectangle2D.Double boxi = new Rectangle2D.Double();
        Rectangle2D.Double boxj = new Rectangle2D.Double();

        for(int i = 0; i < M; i++) {
        	if (labels[i].length() == 0) {
        		continue;
        	}
            calcBBox(i, gene[i], boxi);
            // Starting j at i visits each unordered pair once, so each overlap area is counted
            // once, while both labels enter shuffle.
            for(int j = i; j < M; j++) {
            	if (i == j)
            		continue;//the label does not overlap with itself
                if (labels[j].length() == 0) {
            		continue;
            	}
                
            	calcBBox(j, gene[j], boxj);
                if(boxi.intersects(boxj)) {
                    addToShuffle(i);
                    addToShuffle(j);
                    area += areaOfIntersection(boxi, boxj);
                }
            }
        }
        return(area);
    }

    //calculate how much the labels overlap with markers
    private double markIntersect(int[] gene) { 
    	
        double area = 0;
        Rectangle2D.Double boxi = new Rectangle2D.Double();
        Rectangle2D.Double boxj = new Rectangle2D.Double();

        for(int i = 0; i < M; i++) {
            if (labels[i].length() == 0) {
            	continue;
            }
            calcBBox(i, gene[i], boxi);
            for(int j = 0; j < M; j++) {
            	if (i == j)
            		continue;//only check against the other markers
            	// A marker size of 0 means there is no marker box to avoid.
            	if (markerSize.get(j) == 0)
            		continue;//marker size is 0
            	
            	// Position -1 gives the marker box of point j, whatever position label j holds.
            	calcBBox(j, -1, boxj);
            	if(boxi.intersects(boxj)) {
                    // A marker at exactly the same coordinates as label i's own point is not
                    // counted against it.
                    if (x[i] != x[j] || y[i] != y[j]) {
                        addToShuffle(i);
                        area += areaOfIntersection(boxi, boxj);
                    }
                }
            }
        }
        return(area);
    }

    //calculate how much obstacles overlap the labels
    private void obstacleIntersect() {
    	obstacleover = new double[M][penalLen];
        // With no obstacles the array stays all zero, so that term adds nothing.
        if(obstacleList.size() == 0)
            return;
        
        Rectangle2D.Double bb = new Rectangle2D.Double();
        // Only width and height are scaled and the corner stays put, so after the flip the box
        // grows right and downward. A width of 40 becomes 44.
        double scale = 1.1; // Increase size of bounding boxes by 10% to ensure labels do not collide with obstacles at the edges
        
        // Calculate obstacles overlap for all labels and positions
        for(int i = 0; i < M; i++) {
            if(labels[i] == null || labels[i].length() == 0)
               continue;
            
            for(int j = 0; j < penalLen; j++) {          
        	   double nx = x[i];
        	   double ny = y[i];
        	   double nw = w[i];
        	   double nh = h[i];
        	   double hOffset = 0.25 * h[i]; // Offset bounding box by a quarter of the label height for the 2 middle positions 
        	   double hms = Math.max(markerSize.get(i) / 2, 0.5); // half marker size                
        	   calcBBox(j, nx, ny, nw, nh, hms, bb, hOffset);
        	   bb.width *= scale;
        	   bb.height *= scale;
        	   bb.y = yOutputRange - bb.y; // Transformation new_y = -prev_y + ySpan to flip the vertical direction for java2D
           
        	   int count = 0;
        	   for (int k = 0; k < obstacleList.size(); k++) {
        		   Shape obstacle = obstacleList.get(k);
        		   if (obstacle.intersects(bb)) {
        			   count++;
        		   }
        	   }
                  
        	   // The cost counts the obstacles hit, scaled by label width, not the overlap area.
        	   // With w = 40 and 2 obstacles it is 80, and 120 after the factor of 1.5 in
        	   // objective.
        	   obstacleover[i][j] = w[i] * count;
            }
        }
    }

    double areaOfIntersection(Rectangle2D.Double r1, Rectangle2D.Double r2) {
        double left = Math.max(r1.x, r2.x);
        double right = Math.min(r1.x + r1.width, r2.x + r2.width);
        double top = Math.max(r1.y, r2.y);
        double bottom = Math.min(r1.y + r1.height, r2.y + r2.height);
        // Boxes that only touch along an edge give 0.
        if (left < right && top < bottom) {
            return (right - left) * (bottom - top);
        }
        else {
            return 0;
        }
    }
    
    
    //add the labels near the given ones to the shuffle list
    private void addNear(ArrayList<Integer> shuffle2) {
    	for(int i = 0; i < shuffle2.size(); i++) {
            for(int j = 0; j < M; j++) {
            	// The neighbourhood is sized from the listed label: w = 40 and h = 10 take points
            	// within 90 horizontally and 25 vertically. A label listed k times adds its
            	// neighbours k times.
            	if( (shuffle2.get(i) != j) && 
                        Math.abs(x[shuffle2.get(i)]-x[j]) <= 2.25 * w[shuffle2.get(i)] &&
                        Math.abs(y[shuffle2.get(i)]-y[j]) <= 2.5 * h[shuffle2.get(i)] ) {
                       
            		addToShuffle(j);
                }
            }
        }
    }
    
    private void addToShuffle(int idx) {
    	addToShuffle(idx, 1);
    }
    
    private void addToShuffle(int idx, int n) {
    	for (int i=0; i<n; i++)
    		shuffle.add(idx);
    }
      
    //calculate the bounding boxes of the labels
    public void calcBBox(int ind, int position, Rectangle2D.Double bbox) {
    	double nx = x[ind];
    	double ny = y[ind];
    	double nw = w[ind];
    	double nh = h[ind];
     	// markerSize / 2 is integer division: a size of 5 gives 2.0, and a size of 0 or 1 gives
     	// the floor of 0.5.
     	double hms = Math.max(markerSize.get(ind) / 2, 0.5); // half marker size                
     	double hOffset = 0.25 * h[ind]; // Offset bounding box by a quarter of the label height for the 2 middle positions
      
        calcBBox(position, nx, ny, nw, nh, hms, bbox, hOffset);
    }
    
    /**
     * Positions 0 to 11 must match penalLen and the penalty table. Any value outside -1 to 11
     * leaves bbox unchanged and only prints a message.
     */
    public static void calcBBox(int position, double nx, double ny, double nw, double nh, double hms, Rectangle2D.Double bbox, double hOffset) {
    	switch (position) {
	        // With hms = 2 the marker box runs from nx - 2, 4.5 wide, with its top at ny + 2 and
	        // 4.5 high.
	        case -1:             
	        	//around the marker
	        	bbox.x = nx - hms;
            	bbox.y = ny + hms;
            	bbox.width = 2.25*hms;
            	bbox.height = 2.25*hms;
            	break;
           	case 0: 
           	 //just above right
                   bbox.x = nx + hms;
                   bbox.y = ny + nh + hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 1: 
             //just above
                   bbox.x = nx - nw / 2;
                   bbox.y = ny + nh + hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 2: 
             //center right
                   bbox.x = nx + hms + hOffset;
                   bbox.y = ny + nh / 2;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 3:
             //just below right
                   bbox.x = nx + hms;
                   bbox.y = ny - hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 4:
             //just above left
                   bbox.x = nx - nw - hms;
                   bbox.y = ny + nh + hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 5: 
             //just below
                   bbox.x = nx - nw / 2;
                   bbox.y = ny - hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 6: 
             //center left
                   bbox.x = nx - nw - hms - hOffset;
                   bbox.y = ny + nh / 2;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 7: 
             //just below left
                   bbox.x = nx - nw - hms;
                   bbox.y = ny - hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 8:
             //just top, shifted right
                   bbox.x = nx - nw / 4;
                   bbox.y = ny + nh + hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 9:
             //just top, shifted left
                   bbox.x = nx - 3*nw / 4;
                   bbox.y = ny + nh + hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;         
            case 10: 
             //just bottom, shifted right
                   bbox.x = nx - nw / 4;
                   bbox.y = ny - hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break;
            case 11: 
             //just bottom, shifted left
                   bbox.x = nx - 3*nw / 4;
                   bbox.y = ny - hms;
                   bbox.width = nw;
                   bbox.height = nh;
                   break; 
            default: 
             System.err.println("Unrecognized label position: value out-of-bounds!");
            }
    }
    
    /**
     * Similar to calcBBox, but for a vertical axis growing downward (java2D):
     * the boxes are placed at the same positions with the vertical offsets flipped.
     */
    public static void calcBBox2(int position, double nx, double ny, double nw, double nh, double hms, Rectangle2D.Double bbox, double hOffset) {
    	// Used by getPreferredCandidates with y growing downward.
    	switch (position) {
        	case 0:
              bbox.x = nx + hms;
              bbox.y = ny - nh - hms;
              bbox.width = nw;
              bbox.height = nh;
              break;
            case 1:
              bbox.x = nx - nw / 2;
              bbox.y = ny - nh - hms;
              bbox.width = nw;
              bbox.height = nh;
              break;
            case 2:
              bbox.x = nx + hms + hOffset;
              bbox.y = ny - nh / 2;
              bbox.width = nw;
              bbox.height = nh;
              break;
            case 3:
              bbox.x = nx + hms;
              bbox.y = ny + hms;
              bbox.width = nw;
              bbox.height = nh;
              break;
            case 4:
             bbox.x = nx - nw - hms;
             bbox.y = ny - nh - hms;
             bbox.width = nw;
             bbox.height = nh;
             break;
            case 5:
             bbox.x = nx - nw / 2;
             bbox.y = ny + hms;
             bbox.width = nw;
             bbox.height = nh;
             break;
            case 6:
             bbox.x = nx - nw - hms - hOffset;
             bbox.y = ny - nh / 2;
             bbox.width = nw;
             bbox.height = nh;
             break;
            case 7:
             bbox.x = nx - nw - hms;
             bbox.y = ny + hms;
             bbox.width = nw;
             bbox.height = nh;
             break;
            case 8:
             bbox.x = nx - nw / 4;
             bbox.y = ny - nh - hms;
             bbox.width = nw;
             bbox.height = nh;
             break;
            case 9:
             bbox.x = nx - 3*nw / 4;
             bbox.y = ny - nh - hms;
             bbox.width = nw;
             bbox.height = nh;
             break;         
            case 10:
             bbox.x = nx - nw / 4;
             bbox.y = ny + hms;
             bbox.width = nw;
             bbox.height = nh;
             break;
            case 11:
             bbox.x = nx - 3*nw / 4;
             bbox.y = ny + hms;
             bbox.width = nw;
             bbox.height = nh;
             break; 
            default: 
             System.err.println("Unrecognized label position: value out-of-bounds!");
       }
    }
    
    //calculate the label center according to the chosen position
    private double[][] calcCoord(int[] bestgene) {
        // The results are label centers, in the same y-up coordinates as the input values.
        double[][] outxy = new double[M][2];
        for(int i = 0; i < M; i++) {
            switch (bestgene[i]) {
                case 0:
                    //just above right
                        outxy[i][0] = x[i] +(w[i] + markerSize.get(i)) / 2;
                        outxy[i][1] = y[i] + h[i] / 2;
                        break;
                case 1:
                    //just above
                        outxy[i][0] = x[i];
                        outxy[i][1] = y[i] + (markerSize.get(i) + h[i]) / 2;
                        break;
                case 2:
                    //center right
                        outxy[i][0] = x[i] + (w[i] + markerSize.get(i)) / 2 + 0.25 * h[i];
                        outxy[i][1] = y[i];
                        break;
                case 3:
                    //just below right
                        outxy[i][0] = x[i] + (w[i] + markerSize.get(i)) / 2;
                        outxy[i][1] = y[i] - h[i] / 2;
                        break;
                case 4:
                    //just above left
                        outxy[i][0] = x[i] - (w[i] + markerSize.get(i)) / 2;
                        outxy[i][1] = y[i] + h[i] / 2;
                        break;
                case 5:
                    //just below
                        outxy[i][0] = x[i];
                        outxy[i][1] = y[i] - (markerSize.get(i) + h[i]) / 2;
                        break;
                case 6:
                    //center left
                        outxy[i][0] = x[i] - (w[i] + markerSize.get(i)) / 2 - 0.25 * h[i];
                        outxy[i][1] = y[i];
                        break;
                case 7:
                    //just below left
                        outxy[i][0] = x[i] - (w[i] + markerSize.get(i)) / 2;
                        outxy[i][1] = y[i] - h[i] / 2;
                        break;
                case 8:
                    //just top, shifted right
                        outxy[i][0] = x[i] + (w[i] + markerSize.get(i)) / 4;
                        // markerSize / 4 is integer division: a size of 6 adds 1, a size of 3 adds
                        // 0.
                        outxy[i][1] = y[i] + h[i] / 2 + markerSize.get(i) / 4;
                        break; 
                case 9:
                    //just top, shifted left
                        outxy[i][0] = x[i] - (w[i] + markerSize.get(i)) / 4;
                        outxy[i][1] = y[i] + h[i] / 2 + markerSize.get(i) / 4;
                        break;
                case 10:
                    //just bottom, shifted right
                        outxy[i][0] = x[i] + (w[i] + markerSize.get(i)) / 4;
                        outxy[i][1] = y[i] - h[i] / 2 - markerSize.get(i) / 4;
                        break;    
                case 11:
                    //just bottom, shifted left
                        outxy[i][0] = x[i] - (w[i] + markerSize.get(i)) / 4;
                        outxy[i][1] = y[i] - h[i] / 2 - markerSize.get(i) / 4;
                        break;  
                 default:
                    outxy[i][0] = y[i];
                    outxy[i][1] = x[i];
                    System.err.println("Unrecognized label position: value out-of-bounds!");
                 }
            }
        return(outxy);
    }
    
    /**
     * Only the metrics are replaced. w and h change at the next SALabelingMain.
     */
    public void reduceFonts() {
        for (int i=0; i<fm.size(); i++) {
            Font f = fm.get(i).getFont();
            if (f.getSize()>Graph.MIN_FONTSIZE) {
                f = new Font(f.getFamily(), f.getStyle(), f.getSize()-1);
                FontMetrics fmi = StatGraph.getFontMetrics(f);
                fm.set(i, fmi);
            }
        }
    }
    
    //Ranks the 12 label positions around the end point by their angular distance
    //to the direction going from the start point to the end point.
    //Only the positions farther from the start point than the end point are kept.
    public static int[] getPreferredCandidates(double xStart, double yStart, double xEnd, double yEnd, double width, double height) {
        // With y growing downward, yStart < yEnd means the end lies lower, so only the below
        // positions are offered.
        if (xStart == xEnd) { // special case vertical
            if (yStart<yEnd)
                return(new int[] {5, 10, 11, 3, 7});
            else
                return(new int[] {1, 8, 9, 0, 4}); 
        }
        
        double dx = xEnd-xStart;
        double dy = yEnd-yStart;
        double r  = Math.sqrt(dx*dx + dy*dy);
        if (r==0)
            return(null);
        double angle = computeAngle(dx, dy); // angle of the end point relative to the start point
        
        ArrayList<Point2D> can = new ArrayList<Point2D>();
        Rectangle2D.Double bbx = new Rectangle2D.Double();
        for (int i=0; i<12; i++) {
            // Fixed values of 3 for hms and 1 for hOffset are used for this ranking, whatever the
            // actual marker size.
            calcBBox2(i, xEnd, yEnd, width, height, 3, bbx, 1); // mimic placement for the label box around the end point
            double xc = bbx.getCenterX();
            double yc = bbx.getCenterY();
            dx = xc-xStart;
            dy=  yc-yStart;
            double d = Math.sqrt(dx*dx + dy*dy); // distance of the box center to the start point 
            // Only boxes whose center lies farther from the start than the end point are kept. The
            // result may be empty, which getCustomPenalty turns into all 1.0.
            if (d>r) { // keep label box only if it is further than the end point
                double angle2 = computeAngle(dx, dy); // angle of the label box relative to the start point
                // Point2D serves as a pair: x holds the position index, y the angular distance in
                // degrees.
                can.add(new Point2D.Double(i, Math.min(Math.abs(angle2 - angle), 360 - Math.abs(angle2 - angle)))); // record position label box index and its angular distance
            }
        }
        
        // Sort the remaining candidates by increasing angular distance
        Comparator<Point2D> comparator = new Comparator<Point2D>() {
            @Override
            public int compare(Point2D pi, Point2D pj) {
            	return((int)(pi.getY() - pj.getY()));
            }};
            
        Collections.sort(can, comparator);
        int[] candidates = new int[can.size()];
        for (int i = 0; i < can.size(); i++) {
            candidates[i] = (int) can.get(i).getX();
        }
        
        return(candidates);
    }
    
    private static double computeAngle(double dx, double dy) {
        // Calculate the angular location
        double rad = 0;
        if (dx==0) {
            rad = dy>0 ? Math.PI/2 : 3*Math.PI/2; 
        }
        else if (dy==0) {
            rad = dx>0 ? 0 : Math.PI;
        }
        else {
            rad = Math.atan(dy/dx);
            if (dx<0 && dy>0)
                rad += Math.PI; // Quadrant II
            else if (dx<0 && dy<0)
                rad += Math.PI; // Quadrant III
            else if (dx>0 && dy<0)
                 rad += 2*Math.PI; // Quadrant IV
        }
        // The result is in degrees, in [0, 360). For example, dx = 1 and dy = -1 give -45 + 360 =
        // 315.
        return(180.*rad/Math.PI);
    }
}
