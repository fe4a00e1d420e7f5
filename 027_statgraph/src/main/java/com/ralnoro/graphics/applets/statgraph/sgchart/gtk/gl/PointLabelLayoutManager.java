/*
 * Collects PointLabelLayout objects and, once layoutReady is set, places their point labels with
 * one shared solver: a conflict graph (initGraph) or simulated annealing (initSAObj), chosen by
 * saLabeling. init first initializes each layout's x, y, label and visibility data. It then
 * rebuilds the placement unless every layout reports it was already initialized. Both solver paths
 * record each connected layout's index offset so that a local point index maps to a global node
 * index. Both may also rerun with smaller fonts and then lower each raster label's font size. The
 * query methods read results back from the solver that saLabeling selects.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Node;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Places the labels of a set of point label layouts, either through a conflict
 * graph or through simulated annealing.
 */
public final class PointLabelLayoutManager {
    /**
     * Raw list of PointLabelLayout; its order, skipping unconnected layouts, fixes the global node
     * numbering through the index offsets.
     */
    ArrayList layouts = new ArrayList();
   
    /**
     * Conflict graph rebuilt by each initGraph call; queried by the label, position and align
     * methods when saLabeling is false.
     */
    Graph cg;
    Rectangle clipBounds;
    /**
     * Height used to flip data y into graph coordinates (ypos = yOutputRange - y) and back again
     * in getPositionValue.
     */
    int yOutputRange;
    
    /**
     * Shift limits and step sizes are passed to the graph only while labelDisplaceable is true;
     * otherwise zeros are used.
     */
    protected int maxHLabelShift = 30;
    protected int maxVLabelShift = 30;
    protected int hLabelShiftDelta = 5;
    protected int vLabelShiftDelta = 5;
    
    /**
     * init returns immediately until this is set.
     */
    public boolean layoutReady = false;
    
    private boolean userCandidates = false;
    private boolean labelVerbose = false;
    private boolean saLabeling = false;
    /**
     * When false, labels get no shift and no space padding, use precise bounding boxes, and the
     * graph path may shrink fonts.
     */
    private boolean labelDisplaceable = true;
    private HashMap saWeightMap = null;
    private int saMaxIterations = 100;
    private int saSeed = 1234567;
    private SALabeling saObj;
    private boolean diagonalOffset = false;
    

    /**
     * Upper bound on place-and-shrink passes in both solver paths.
     */
    final static int MAX_ITERATIONS = 10;
 
    /**
     * Only initGraph consults this; when true it disables font shrinking there.
     */
    public boolean fixedFont = false;
    
    public void setFixedFont(boolean b) {
    	fixedFont = b;
    }
    
    public boolean isFixedFont() {
    	return fixedFont;
    	
    }
    /**
     * Delegates with userCandidates false.
     */
    public PointLabelLayoutManager(Rectangle bounds, int range) {
		this(bounds, range, false);
	}

    public PointLabelLayoutManager(Rectangle bounds, int range, boolean user) {
        this.clipBounds = bounds;
        this.yOutputRange = range;
        this.userCandidates = user;
    }
    
    /**
     * Only stores the new values; they take effect at the next initGraph or initSAObj.
     */
    public void updateClipBounds(Rectangle bounds, int range) {
        this.clipBounds = bounds;
        this.yOutputRange = range;
    }

	/**
	 * Duplicates, by equals, are ignored so a layout cannot contribute its points twice; the
	 * layout also gets a back reference to this manager.
	 */
	public void addLayout(PointLabelLayout layout) {
        if (layouts.contains(layout)) {
            return;
        }
        layouts.add(layout);
        layout.setLayoutManager(this);
    }

    public void init(PointLabelLayout layout, AInitAction initAction) {
        if (!layoutReady)
            return;
        int vc = 0;
        boolean beenInitialized = true;
        for (int i = 0; i < layouts.size(); i++) {
            PointLabelLayout l = (PointLabelLayout) layouts.get(i);
            // The push/pop pair brackets each layout, so the count read afterwards belongs to that
            // layout alone.
            initAction.pushValueCount();
            l.x.init(initAction);
            l.y.init(initAction);
            l.label.init(initAction);
            l.visibility.init(initAction);
            vc = initAction.getValueCount();
            l.setValueCount(vc);
            initAction.popValueCount();
            // ANDed over all layouts, so a single layout that is not yet initialized triggers a
            // full rebuild of every layout's labels.
            beenInitialized &= initAction.beenInitialized(l);
        }
        if (beenInitialized ) {
            return;
        } else {
        	if (this.saLabeling) {
        		this.initSAObj();
        	} else {
        		this.initGraph();
        	}
        }
    }
    
    /**
     * Sums overlap area over pairs of labels. A node's box is its only remaining candidate, or
     * else its lastRemovedCandidate. j starts at i, so each unordered pair is counted once, and i
     * == j is excluded. Only overlaps wider and taller than 1 pixel count. The area is divided by
     * the squared DPI scale, so a 10x8 overlap with factor 2 scores 20.
     */
    private double scoreLabel2Label(Graph sg) {
    	double subscores = 0;
    	double suminter = 0;
    	double sumprior = 0;
    	for (int i = 0; i < sg.getNumNodes(); i++) {
			for (int j = i; j < sg.getNumNodes(); j++) {
				// Empty or null labels take no part in label overlap.
				if (sg.getNode(i).text == null || sg.getNode(i).text.equals("")||sg.getNode(j).text == null || sg.getNode(j).text.equals(""))
					continue;
				// Branch order picks the box for each side; a pair where either node has neither a
				// single candidate nor a removed one adds nothing.
				if (sg.getNode(i).getNumCandidates() == 1 && sg.getNode(j).getNumCandidates() == 1) {
			    	Rectangle intR = sg.getNode(i).getCandidate(0).getBBox().intersection(sg.getNode(j).getCandidate(0).getBBox());
			    	if (i != j && intR.width > 1 && intR.height > 1) {
			    		suminter += intR.getWidth()*intR.getHeight();
			    	}
				} else if (sg.getNode(i).lastRemovedCandidate != null && sg.getNode(j).getNumCandidates() == 1) {
			    	Rectangle intR = sg.getNode(i).lastRemovedCandidate.getBBox().intersection(sg.getNode(j).getCandidate(0).getBBox());
			    	if (i != j && intR.width > 1 && intR.height > 1) {
			    		suminter += intR.getWidth()*intR.getHeight();
			    	}
				} else if (sg.getNode(i).getNumCandidates() == 1 && sg.getNode(j).lastRemovedCandidate != null) {
			    	Rectangle intR = sg.getNode(i).getCandidate(0).getBBox().intersection(sg.getNode(j).lastRemovedCandidate.getBBox());
			    	if (i != j && intR.width > 1 && intR.height > 1) {
			    		suminter += intR.getWidth()*intR.getHeight();
			    	}
				} else if (sg.getNode(i).lastRemovedCandidate != null && sg.getNode(j).lastRemovedCandidate != null) {
			    	Rectangle intR = sg.getNode(i).lastRemovedCandidate.getBBox().intersection(sg.getNode(j).lastRemovedCandidate.getBBox());
			    	if (i != j && intR.width > 1 && intR.height > 1) {
			    		suminter += intR.getWidth()*intR.getHeight();
			    	}
				}
		    }
		}
    	subscores = suminter / (StatGraph.dataDPIScaleFactor*StatGraph.dataDPIScaleFactor);
    	return subscores;
    }
    
    /**
     * Scores each non-empty label against every other node's marker rectangle, as ordered pairs (j
     * from 0). Markers of nodes with empty labels still count because only node i's text is
     * checked. The same 1-pixel threshold and DPI scaling apply as in scoreLabel2Label.
     */
    private double scoreMarker2Label(Graph sg) {
    	double subscores = 0;
    	double suminter = 0;
    	for (int i = 0; i < sg.getNumNodes(); i++) {
    		for (int j = 0; j < sg.getNumNodes(); j++) {
    			if (sg.getNode(i).text == null || sg.getNode(i).text.equals("")) {
    				continue;
    			}
    			if (sg.getNode(i).getNumCandidates() == 1) {
    				Rectangle intR = sg.getNode(i).getCandidate(0).getBBox().intersection(sg.getNode(j).getMarkerRect());
    				if (i != j && intR.width > 1 && intR.height > 1) {
    					suminter += intR.getWidth()*intR.getHeight();
    				}
    			} else if (sg.getNode(i).lastRemovedCandidate != null) {
    				Rectangle intR = sg.getNode(i).lastRemovedCandidate.getBBox().intersection(sg.getNode(j).getMarkerRect());
    				if (i != j && intR.width > 1 && intR.height > 1) {
    					suminter += intR.getWidth()*intR.getHeight();
    				}
    			}
    		}
    	}
    	subscores = suminter / (StatGraph.dataDPIScaleFactor*StatGraph.dataDPIScaleFactor);
    	return subscores;
    }
    
   
    
    public void initGraph() {
    	
		// A fresh graph per call discards any earlier placement.
		cg = new Graph(clipBounds, userCandidates);
		
		for (int i = 0; i < layouts.size(); i++) {
			PointLabelLayout l = (PointLabelLayout) layouts.get(i);
			// Obstacles go in before any label node is added.
			l.addObstacles(cg, yOutputRange);
		}
    
		if (labelDisplaceable) {
			cg.setHMaxShift(maxHLabelShift);
			cg.setVMaxShift(maxVLabelShift);
			cg.setVDistanceWeight(1);
			cg.setShiftDeltaX(hLabelShiftDelta);
			cg.setShiftDeltaY(vLabelShiftDelta);
		} else {
			cg.setHMaxShift(0);
			cg.setVMaxShift(0);
			cg.setVDistanceWeight(1);
			cg.setShiftDeltaX(0);
			cg.setShiftDeltaY(0);
		}
		// Font shrinking is enabled (minFont > 0) only for fixed labels without fixedFont; -1
		// turns it off.
		int minFont = !labelDisplaceable && !fixedFont ? Graph.MIN_FONTSIZE : -1; 
		boolean preciseBBox = !labelDisplaceable;
		int offset = 0;
		for (int i = 0; i < layouts.size(); i++) {
			PointLabelLayout l = (PointLabelLayout) layouts.get(i);
			if (!l.isLabelConnected())
				continue;
			for (int j = 0; j < l.getValueCount(); j++) {
				// The -Double.MAX_VALUE sentinels let the catch block tell whether both
				// coordinates were read before the failure.
				double xpos = -Double.MAX_VALUE;
				double ypos = -Double.MAX_VALUE;
				int[] candidates = {-1};
				try {
					xpos = l.x.getValue(j);
					ypos = yOutputRange - l.y.getValue(j);
					candidates = getCandidateList(l.candidate.getValue(j));
					if (l.isVisible(j)) {
						String str;
						// Surrounding spaces widen the label box, leaving a margin when labels may
						// be shifted.
						if (labelDisplaceable)	str = " "+l.label.getValue(j).trim()+" ";
						else					str = l.label.getValue(j).trim();
						cg.addNode(j, str, (int) xpos, (int) ypos, l
							.getFontMetrics(), l.getMarkerSize(), candidates, preciseBBox, this.diagonalOffset);
					} else {
						cg.addNode(j, "", (int) xpos, (int) ypos, l
								.getFontMetrics(), l.getMarkerSize(), candidates, preciseBBox, this.diagonalOffset);
					}
				} catch (MissingValueException e) {
					if (xpos != -Double.MAX_VALUE && ypos != -Double.MAX_VALUE)
						cg.addNode(j, " ", (int) xpos, (int) ypos, l
								.getFontMetrics(), l.getMarkerSize(), candidates, preciseBBox, this.diagonalOffset);
					else
						cg.addNode(j, null, -1, -1, null, 0, candidates, preciseBBox, this.diagonalOffset);
				}
	
			}
			// Offset equals the summed value counts of earlier connected layouts: with counts 5
			// and 3 the offsets are 0 and 5, so point 2 of the second layout is node 7.
			l.setIndexOffset(offset);
			offset += l.getValueCount();
	
		}

		int fontDec = 0;
		// Ten passes when shrinking is enabled, but just one if the largest font is already at or
		// below the minimum.
		int iter = minFont > 0 ? MAX_ITERATIONS : 1;
		if (iter > 1 && getMaxFontSize() <= minFont) iter = 1;
		double previousScore = 0;
		for (int i = 0; i < iter; i++) {
			cg.buildConflictGraph();
			cg.placeLabels();

		    double labelScore = scoreLabel2Label(cg);
		    double markerScore = scoreMarker2Label(cg);
			double totalShift = cg.getTotalShiftedDistance();
			// Overlap areas and total label displacement are added into one score.
			double totalScore = labelScore + markerScore + totalShift;
			if (this.labelVerbose) {
				if (cg.getTotalShiftedDistance() == 0)	System.out.println("Scores ===> Label:"+labelScore+"  Marker:"+markerScore);
				else									System.out.println("Scores ===> Label:"+labelScore+"  Marker:"+markerScore+"  Total displacement:"+totalShift);
			}
			// Stop after the first pass with diagonalOffset, or when the score is acceptable with
			// shift under 50, or when it stops changing, or on the last pass. For scores 300, 120,
			// 120 the loop ends on the third pass with fontDec = 2.
			if (this.diagonalOffset || ((totalScore < Graph.MIN_ACCEPTABLE_SCORE) && (totalShift<50)) || totalScore == previousScore || i+1 == iter) {
				break;
			} else {
				previousScore = totalScore;
				fontDec++;
			}
			// Shrinks node fonts before the graph is rebuilt and relabelled on the next pass.
			cg.reduceFonts();
		}
		// Applies the shrink count to each connected layout's raster label, clamped at
		// MIN_FONTSIZE. Sizes already at the minimum are left alone, so size 12 with fontDec 3
		// becomes max(MIN_FONTSIZE, 9).
		if (fontDec > 0) {
			for (int i = 0; i < layouts.size(); i++) {
				PointLabelLayout l = (PointLabelLayout) layouts.get(i);
				if (!l.isLabelConnected())
					continue;
				ObstaclesInterface oi = l.getObstaclesSource();
				RasterLabel rl = oi.getRasterDataLabel();
				if (rl != null) {
					int oldSize = rl.fontSize.getValue();
					if (oldSize > Graph.MIN_FONTSIZE) {
						int newSize = Math.max(Graph.MIN_FONTSIZE, oldSize-fontDec);
						rl.fontSize.setValue(newSize);
					}
				}
			}
		}
    }
    
    /**
     * Largest font size among layouts that have font metrics, never below MIN_FONTSIZE.
     */
    private int getMaxFontSize() {
    	int maxFontSize = Graph.MIN_FONTSIZE;
        for (int i = 0; i < layouts.size(); i++) {
            PointLabelLayout l = (PointLabelLayout) layouts.get(i);
            if (l.getFontMetrics() != null) {
            	maxFontSize = Math.max(maxFontSize, l.getFontMetrics().getFont().getSize());
            }
        }
        return maxFontSize;
    }
    
    public void initSAObj() {
		int offset = 0;
		saObj=new SALabeling(clipBounds, yOutputRange, labelVerbose);
		
		if (saWeightMap != null) {			
			saObj.setWeightMap(saWeightMap);
		}
	
		saObj.setMainIterations(saMaxIterations);
		saObj.setSeed(saSeed);

		for (int i = 0; i < layouts.size(); i++) {
			PointLabelLayout l = (PointLabelLayout) layouts.get(i);
			l.addObstacles(saObj, yOutputRange);
			// Fills preferredCandidates, which the loop below reads for each point.
			l.setPreferredCadidates(yOutputRange);
		}
		
		for (int i = 0; i < layouts.size(); i++) {
			PointLabelLayout l = (PointLabelLayout) layouts.get(i);
			if (!l.isLabelConnected())	continue;
			
			for (int j = 0; j < l.getValueCount(); j++) {
				double xpos = -Double.MAX_VALUE;
				double ypos = -Double.MAX_VALUE;
				try {
					xpos = l.x.getValue(j);
					// Unlike the graph path, y is not flipped here; SALabeling receives
					// yOutputRange itself.
					ypos = l.y.getValue(j);
					saObj.addValue(new Double(xpos), new Double(ypos));
				} catch (MissingValueException e) {
					if (xpos != -Double.MAX_VALUE && ypos != -Double.MAX_VALUE) {
						saObj.addValue(new Double(xpos), new Double(ypos));
					} else {
						// A point with no usable coordinates is placed at the clip center so every
						// point still gets a value entry.
						saObj.addValue(new Double(clipBounds.getCenterX()), new Double(clipBounds.getCenterY()));
					}
				} 
				// Each point adds exactly one label, one font metrics and one penalty, keeping
				// these lists aligned with the values.
				try {
					if (l.isVisible(j)) {
						String str = l.label.getValue(j).trim();
						// Label text is kept only when both coordinates were read.
						if (xpos != -Double.MAX_VALUE && ypos != -Double.MAX_VALUE) {
							saObj.addLabel(str, l.getMarkerSize());                           
						} else {
							saObj.addLabel("", l.getMarkerSize());
						}
					} else {
						saObj.addLabel("", l.getMarkerSize());
					}
					saObj.addFontMetrics(l.getFontMetrics());
	        	} catch (MissingValueException e) {
	        		saObj.addLabel("", l.getMarkerSize());
					saObj.addFontMetrics(l.getFontMetrics());
	        	}
				// Preferred candidates are looked up per point when the layout has any, else null
				// is passed.
				int[] can = l.preferredCandidates.size() > 0 ? l.preferredCandidates.get(j) : null;
				saObj.addCustomPenalty(saObj.getCustomPenalty(can));
			}
			l.setIndexOffset(offset);
			offset += l.getValueCount();
		}
		// The minimum is fixed here, so fixedFont and labelDisplaceable do not affect shrinking on
		// this path.
		int minFont = Graph.MIN_FONTSIZE;
		int fontDec = 0;
		int iter = minFont > 0 ? MAX_ITERATIONS : 1;
		if (iter > 1 && getMaxFontSize() <= minFont) iter = 1;
		double previousScore = 0;
		for (int i = 0; i < iter; i++) {
			if (this.labelVerbose) System.out.println("*** Shrink font: iteration "+(i+1)+" ***");
			double totalScore = saObj.SALabelingMain();
			// Same stopping rules as initGraph, without the shift or diagonalOffset conditions.
			if ((totalScore < Graph.MIN_ACCEPTABLE_SCORE) || totalScore == previousScore || i+1 == iter) {
				break;
			} else {
				previousScore = totalScore;
				fontDec++;
			}
			saObj.reduceFonts();
		}
		if (fontDec > 0) {
			for (int i = 0; i < layouts.size(); i++) {
				PointLabelLayout l = (PointLabelLayout) layouts.get(i);
				if (!l.isLabelConnected())
					continue;
				ObstaclesInterface oi = l.getObstaclesSource();
				RasterLabel rl = oi.getRasterDataLabel();
				if (rl != null) {
					int oldSize = rl.fontSize.getValue();
					if (this.labelVerbose) System.out.println("*** Shrink font: oldFont = "+oldSize+" ***");
					if (oldSize > Graph.MIN_FONTSIZE) {
						int newSize = Math.max(Graph.MIN_FONTSIZE, oldSize-fontDec);
						if (this.labelVerbose) System.out.println("*** Shrink font: newFont = "+newSize+" ***");
						rl.fontSize.setValue(newSize);
					}
				}
			}
		} else {
			saObj.SALabelingMain();
		}
	}

    /**
     * Each entry is truncated toward zero by the int cast; an empty array gives an empty list.
     */
    private int[] getCandidateList(double[] candidate) {
    	 int[] list = new int[candidate.length];
    	 for (int i = 0; i < candidate.length; i++) {
    		 list[i] = (int)candidate[i];
    	 }
    	 return list;
	}

    /**
     * Returns -1 for hidden points, a failed node lookup or empty text. Returns 1 under SA
     * labeling or fixed labels. Otherwise it maps the node's chosen position, with v selecting the
     * vertical code.
     */
    public int getAlignValue(int i, PointLabelLayout layout, boolean v) {
        if (!layout.isVisible(i)) return -1;
        if (saLabeling || !labelDisplaceable) return 1;
        Node n;
        try {
            n = cg.getNode(i + layout.getIndexOffset());
        } catch (Exception e) { return -1; }

        if ((n.text != null) && (n.text.trim().length() != 0)) {
            int labelPosition = n.getLabelPosition();
            int align = -1;
            // maps the chosen label position to a horizontal or vertical alignment code
            switch(labelPosition) {
            // For example, position 3 yields 2 horizontally and 0 vertically; positions outside
            // 0..7 keep -1.
            case 0:
            	if (!v)	align = 0;
            	else	align = 3;
            	break;
            case 1:
            	if (!v)	align = 2;
            	else	align = 3;
            	break;
            case 2:
            	if (!v)	align = 0;
            	else	align = 0;
            	break;
            case 3:
            	if (!v)	align = 2;
            	else	align = 0;
            	break;
            case 4:
            	if (!v)	align = 0;
            	else	align = 1;
            	break;
            case 5:
            	if (!v)	align = 1;
            	else	align = 3;
            	break;
            case 6:
            	if (!v)	align = 2;
            	else	align = 1;
            	break;
            case 7:
            	if (!v)	align = 1;
            	else	align = 0;
            	break;
            }
            return align;
        }
        else
            return -1;
    }

    /**
     * Under SA the stored label is returned as is, possibly empty. In graph mode the node text is
     * returned, including any padding spaces, or null when it is blank.
     */
    public String getLabelValue(int i, PointLabelLayout layout) {
        if (!layout.isVisible(i)) return null;
        if (saLabeling)
            return saObj.labels[i + layout.getIndexOffset()];
        Node n;
        try {
            n = cg.getNode(i + layout.getIndexOffset());
        } catch (Exception e) { return null; }

        if ((n.text != null) && (n.text.trim().length() != 0))
            return n.text;
        else
            return null;
    }

    /**
     * Under SA the solved coordinates are returned directly. For fixed labels the center of the
     * placed box is returned, with y flipped back. Otherwise the result is the data value plus the
     * node shift and a half-marker offset: x = 100, dx = 5, marker 8, position 0 gives 109.
     */
    public double getPositionValue(int i, PointLabelLayout layout, boolean v) {
        if (!layout.isVisible(i)) return Double.NaN;
        if (saLabeling) {
            if (v) { return saObj.outxy[i + layout.getIndexOffset()][1]; }
            else { return saObj.outxy[i + layout.getIndexOffset()][0]; }
        }
        Node n;
        if (!this.labelDisplaceable) {
	        try {
	            n = cg.getNode(i + layout.getIndexOffset());
	            if (n.getNumCandidates() == 1)
	            	return v ? yOutputRange - n.getCandidate(0).getBBox().getCenterY() : n.getCandidate(0).getBBox().getCenterX();
	            else if (n.lastRemovedCandidate != null) 
	            	return v ? yOutputRange - n.lastRemovedCandidate.getBBox().getCenterY() : n.lastRemovedCandidate.getBBox().getCenterX();
	        } catch (Exception e) { return Double.NaN; }
        }
            
        double value;
        try {
            n = cg.getNode(i + layout.getIndexOffset());
            // Vertical shift is subtracted because dy was measured in flipped graph coordinates.
            value = v ? layout.y.getValue(i) - n.dy : layout.x.getValue(i) + n.dx;
            int hms = layout.getMarkerSize()/2;
            value += offsetByHalfMarkerSize(n.getLabelPosition(), v, hms);
        } catch (Exception e) { return Double.NaN; }
        // Blank labels give NaN even when a position was computed.
        if ((n.text != null) && (n.text.trim().length() != 0))
            return value;
        else
            return Double.NaN;
    }
    
    /**
     * Half-marker nudge per label position; positions outside 0..7 give 0. The caller halves the
     * marker size with integer division, so a size of 7 gives 3.
     */
    private int offsetByHalfMarkerSize(int labelPosition, boolean vertical, int hms) {
        int offset = 0;
    	switch(labelPosition) {
        case 0:
        	if (vertical)	offset = 0;
        	else			offset = hms;
        	break;
        case 1:
        	if (vertical)	offset = 0;
        	else			offset = -hms;
        	break;
        case 2:
        	if (vertical)	offset = 0;
        	else			offset = hms;
        	break;
        case 3:
        	if (vertical)	offset = 0;
        	else			offset = -hms;
        	break;
        case 4:
        	if (vertical)	offset = 0;
        	else			offset = hms;
        	break;
        case 5:
        	if (vertical)	offset = hms;
        	else			offset = 0;
        	break;
        case 6:
        	if (vertical)	offset = 0;
        	else			offset = -hms;
        	break;
        case 7:
        	if (vertical)	offset = -hms;
        	else			offset = 0;
        	break;
        }
        return offset;   	
    }
    
    /**
     * A 12x12 circle centered on the origin.
     */
    private final static Ellipse2D arrowHeadEllipse = new Ellipse2D.Double(-6, -6, 12, 12);
    /**
     * Moves the circle 4 units back from (x2,y2) toward (x1,y1), so (0,0)->(10,0) centers it at
     * (6,0). Coincident points center it on the endpoint, avoiding division by zero.
     */
    private static Shape createArrowHeadBBox(double x1, double y1, double x2, double y2) {
        double d = Math.sqrt ((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));

        double x,y;
        AffineTransform at;
        if (d == 0) {
            at = AffineTransform.getTranslateInstance(x2, y2);
        } else {
            x = x2 - 4*(x2-x1)/d;
            y = y2 - 4*(y2-y1)/d;
            at = AffineTransform.getTranslateInstance(x, y);
        }
        return at.createTransformedShape(arrowHeadEllipse);
    }
    
    public int getHLabelShiftDelta() {
		return hLabelShiftDelta;
	}

    
	/**
	 * Step sizes and limits take effect at the next initGraph and only while labelDisplaceable is
	 * true.
	 */
	public void setHLabelShiftDelta(int labelShiftDeltaX) {
		this.hLabelShiftDelta = labelShiftDeltaX;
	}

	public int getVLabelShiftDelta() {
		return vLabelShiftDelta;
	}

	public void setVLabelShiftDelta(int labelShiftDeltaY) {
		this.vLabelShiftDelta = labelShiftDeltaY;
	}

	public int getMaxHLabelShift() {
		return maxHLabelShift;
	}

	public void setMaxHLabelShift(int maxHLabelShift) {
		this.maxHLabelShift = maxHLabelShift;
	}

	public int getMaxVLabelShift() {
		return maxVLabelShift;
	}

	public void setMaxVLabelShift(int maxVLabelShift) {
		this.maxVLabelShift = maxVLabelShift;
	}

	public boolean isSALabeling() {
		return saLabeling;
	}

	/**
	 * Decides which solver the next init builds and which one the query methods read.
	 */
	public void setSALabeling(boolean saLabeling) {
		this.saLabeling = saLabeling;
	}
	
	public boolean isLabelDisplaceable() {
		return labelDisplaceable;
	}

	/**
	 * Read by initGraph and by the position and align queries.
	 */
	public void setLabelDisplaceable(boolean labelDisplaceable) {
		this.labelDisplaceable = labelDisplaceable;
	}

	public HashMap getSAWeightMap() {
		return saWeightMap;
	}

	/**
	 * Handed to SALabeling only when non-null.
	 */
	public void setSAWeightMap(HashMap map) {
		this.saWeightMap = map;
	}
	
	public boolean isLabelVerbose() {
		return labelVerbose;
	}

	public void setLabelVerbose(boolean labelVerbose) {
		this.labelVerbose = labelVerbose;
	}
	
	public int getSAMaxIterations() {
		return saMaxIterations;
	}

	/**
	 * Passed to SALabeling as its main iteration count at the next initSAObj.
	 */
	public void setSAMaxIterations(int maxIterations) {
		this.saMaxIterations = maxIterations;
	}
	
	public int getSASeed() {
		return saSeed;
	}

	/**
	 * Fixed seed passed to SALabeling at each initSAObj.
	 */
	public void setSASeed(int seed) {
		this.saSeed = seed;
	}
	
	/**
	 * Passed to every graph node and limits initGraph to a single placement pass.
	 */
	public void setDiagonalOffset(boolean b) {
		this.diagonalOffset = b;
	}
	
	public boolean hasDiagonalOffset() {
		return this.diagonalOffset;
	}

}
