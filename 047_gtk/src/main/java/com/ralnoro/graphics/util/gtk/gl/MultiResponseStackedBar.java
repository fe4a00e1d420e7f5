/*
 * Draws one bar made by stacking several responses. Each added response is a length pipe, a
 * response pipe, an optional name and an optional highlight pipe, kept in four parallel lists at
 * the same index. init initializes those pipes and the per-response appearance properties, which
 * are read by response index. It then scans every value index to find the largest positive and
 * most negative stacked totals. render walks the responses in order for the current value index,
 * stacking positive segments upward and negative ones downward from the baseline, and draws each
 * segment in 2D or 3D.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.MultiResponseStackedBarDetail;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.SelectDetail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Draws one bar.
 */

public class MultiResponseStackedBar extends BaseBar {
	/**
	 * These four lists stay the same length because addResponse appends to all of them and
	 * removeAllResponses clears all of them, so index r means the same response in each.
	 */
	private List lengths = new ArrayList();
	private List responses = new ArrayList();
	private List names = new ArrayList();
    private List highlightOns = new ArrayList();

	/**
	 * Both extents start at 0.0 in init, so negativeExtent is never above zero and positiveExtent
	 * is never below zero.
	 */
	private double negativeExtent;
	private double positiveExtent;

	public final NumericProperty baseline = new NumericProperty(this, true);

	private List highlightedBars = new ArrayList();
	
    /**
     * These are the properties that init initializes itself under a value count equal to the
     * response count, and that render reads by response index r rather than by value index.
     */
    public MultiResponseStackedBar() {
        edgeOn                  .setInitByContainer(false);
        fillOn                  .setInitByContainer(false);
        edgeWidth               .setInitByContainer(false);
        edgeColor               .setInitByContainer(false);
        color1                  .setInitByContainer(false);
        color2                  .setInitByContainer(false);
        gradientOn              .setInitByContainer(false);
        gradientDirection       .setInitByContainer(false);
        textureOn               .setInitByContainer(false);
        textureMode             .setInitByContainer(false);
        textureStyle            .setInitByContainer(false);
        textureIndex            .setInitByContainer(false);
        thresholdOn             .setInitByContainer(false);
        thresholdValue          .setInitByContainer(false);
        thresholdColor          .setInitByContainer(false);
        marker3DShape           .setInitByContainer(false);
	}

	public void removeAllResponses() {
	    responses.clear();
		lengths.clear();
		names.clear();
		highlightOns.clear();
	}

	public void addResponse(NumericPipe length, NumericPipe response) {
		addResponse(length,response,null,null);
	}

	/**
	 * name and highlight may be null; a null highlight pipe leaves render using the highlightOn
	 * property for that response.
	 */
	public void addResponse(NumericPipe length, NumericPipe response, String name, NumericPipe highlight) {
		responses.add(response);
		lengths.add(length);
		names.add(name);
		highlightOns.add(highlight);
	}

	/**
	 * Returns null for an index out of range and for a response added without a name.
	 */
	public String getNameAt(int i) {
		String n = null;
		if((i >= 0) && (i < names.size())) {
			n = (String) names.get(i);
		}
		return n;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.graphics.util.gtk.Element#init(com.ralnoro.graphics.util.gtk.AInitAction)
	 */
	public void init(AInitAction action) {
		super.init(action);

		int responseCount = responses.size();
		// initialize the INSUBs so that they are up to date
		for(int r=0;r<responseCount;r++) {
		    NumericPipe ins = (NumericPipe)responses.get(r);
		    ins.init(action);
			((NumericPipe)lengths.get(r)).init(action);
		}

	    // Determine the value count set at a higher level
		int valueCount = action.getValueCount();

		// And change what that the children should be expecting
		// to operate with
		action.pushValueCount();
		// With three responses the appearance properties are initialized for indices 0 to 2,
		// matching the r values render reads them at.
		action.setValueCount(responseCount);
		edgeOn              .init(action);
		fillOn              .init(action);
		edgeWidth           .init(action);
		edgeColor           .init(action);
		color1              .init(action);
		color2              .init(action);
		textureOn           .init(action);
		textureIndex        .init(action);
		textureMode         .init(action);
		textureStyle        .init(action);
		gradientDirection   .init(action);
		gradientOn          .init(action);
		thresholdOn         .init(action);
		thresholdValue      .init(action);
		thresholdColor      .init(action);
		marker3DShape       .init(action);
		// Popping restores the outer value count that the extent scan below relies on through
		// valueCount.
		action.popValueCount();

		// Determine the range of values.
		negativeExtent = 0.0;
		positiveExtent = 0.0;
		// Example: with responses valued 3, -1 and 2 at i=0 and -4, 1 and a missing value at i=1,
		// the totals are +5/-1 and then +1/-4, giving extents 5 and -4; a missing value adds
		// nothing, and a count of zero or less leaves both extents at 0.
		for(int i=0; i<valueCount ;i++) {
			double positivecnt = 0.0;
			double negativecnt = 0.0;
		    for(int r=0;r<responseCount;r++) {
		        try {
		        	NumericPipe ins = (NumericPipe)responses.get(r);
    		    	double value = ins.getValue(i);
			        if (value < 0.0) {
			            negativecnt += value;
			        } else {
			            positivecnt += value;
			        }
		        }
		        catch (MissingValueException e) {
		            // Skip missing values
		        }
		    }
        	if (negativecnt < negativeExtent) {
	    		negativeExtent = negativecnt;
	        }
        	if (positivecnt > positiveExtent) {
	    		positiveExtent = positivecnt;
	        }
		}
	}

	/**
	 * Each call runs a full init with a new action, rescanning all values before the extent is
	 * read.
	 */
	public double getNegativeExtent() {
		AInitAction action = new AInitAction();

		init(action);

		return negativeExtent;
	}

	public double getPositiveExtent() {
		AInitAction action = new AInitAction();

		init(action);

		return positiveExtent;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.graphics.util.gtk.Element#getBoundingBox(com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction)
	 */
	public void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		// Contributes nothing to the bounding box.
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.graphics.util.gtk.Element#render(com.ralnoro.graphics.util.gtk.ABuildAction)
	 */
	public void render(ABuildAction action) throws MissingValueException {
		Channel channel = (Channel)action.getGraphicsContext();

        // Get Parameters
        int valueIndex = action.getValueIndex();
        int responseCount = responses.size();

        // Get Properties
        double   ew = edgeWidth      .getValue(valueIndex);
        boolean  vo = verticalOn     .getValue(valueIndex);
        double   ps = position       .getValue(valueIndex);
        double   th = thickness      .getValue(valueIndex);
        double   bl = baseline       .getValue(valueIndex);
		Color hc = highlightFillColor.getValue(valueIndex);
		Color hec = highlightEdgeColor.getValue(valueIndex);
        // ho starts from the property but is not reset per response, so once a highlight pipe sets
        // it, later responses without a pipe keep that value.
        boolean  ho = highlightOn    .getValue(valueIndex);
        double   hv = highlightPercentage.getValue(valueIndex);

		double increaseBaseline = bl;
		double decreaseBaseline = bl;

        for(int r=0;r<responseCount;r++) {
            try {
                // Get SCALARIZE Properties
                Color   c1 = color1         .getValue(r);
                Color   c2 = color2         .getValue(r);
                Color   ec = edgeColor      .getValue(r);
                boolean fo = fillOn         .getValue(r);
                boolean eo = edgeOn         .getValue(r);
                boolean to = textureOn      .getValue(r);
                int    tp = textureIndex    .getValue(r);
                int    tm = textureMode     .getValue(r);
                int    tx = textureStyle    .getValue(r);
                boolean go = gradientOn     .getValue(r);
                int    gm = gradientDirection.getValue(r);
                Color   tc = thresholdColor .getValue(r);
                int     m3d = marker3DShape .getValue(r);
				double   tv = thresholdValue.getValue(r);
                boolean  tt = thresholdOn   .getValue(r);

				NumericPipe hip = (NumericPipe)highlightOns.get(r);
                if(hip != null) {
					double hval = hip.getValue(valueIndex);
				  	ho = (hval != 0);
				}
                
                
                double response = ((NumericPipe)responses.get(r)).getValue(valueIndex);
                // The segment length is the distance of the length value from the baseline, always
                // non-negative; the response's sign alone picks the direction. Example: baseline
                // 10 and length value 7 give a length of 3.
                double length = Math.abs(((NumericPipe)lengths.get(r)).getValue(valueIndex) - bl);
                
                /* Commit Quality/Display values */
                if (eo) {
                    // Edge width and color are taken per response only when the edge is on;
                    // otherwise the value-index edge width and the unused ec stay as read above.
                    ew = edgeWidth.getValue(r);
                    ec = edgeColor.getValue(r);
                    channel.glPolygonMode(BuildAction.getGLFillStyle(fo,eo));
                    channel.glEdgeColor(ec);
                }
                /* Commit Textured values */
                BufferedImage[] loc = getTextureImage();
                boolean hasTexture = (to && fo) && (loc != null) && (loc.length > 0);
                if (hasTexture) {
                    // A negative index and an index past the last image both fall back to 0; with
                    // three images, index 5 uses image 0.
                    tp = (tp < 0) ? 0 : tp;
                    tp = (tp > loc.length-1) ? 0 : tp;
                    channel.glTexImage2D(loc[tp]);
                    channel.glTexEnv(10, 1, tm);
                    channel.glTexEnv(10, 2, tx);
                }
                
                double barStartValue;
                double barEndValue;
                // Example: baseline 0 and responses +2, -1, +3 with lengths 2, 1, 3 draw segments
                // 0 to 2, 0 to -1, then 2 to 5, since each sign keeps its own running baseline.
                if (response < 0.0) {
                    barStartValue = decreaseBaseline;
                    barEndValue = decreaseBaseline - length;
                } else {
                    barStartValue = increaseBaseline;
                    barEndValue = increaseBaseline + length;
                }
                /* Commit Quality/Display values */
                channel.glLoadName(new Integer(r));
                
                if(isTwoD()) { // check if 3d toggle
                    drawTwoDBar(channel, barStartValue, barEndValue, vo, c1, c2, ec, tc, hc, hec, fo, eo, go, ho, gm, hasTexture, tt, tv, th, ew, ps, hv);
                } else {
                    drawThreeDBar(channel, m3d, barStartValue, barEndValue, vo, c1, c2, ec, tc, hc, hec, ho, eo, hasTexture, tt, tv, th, ps, hv);
                }
                // The matching baseline advances only after the segment is drawn, so the next
                // response of the same sign starts where this one ended.
                if (response < 0.0) {
                    decreaseBaseline -= length;
                } else {
                    increaseBaseline += length;
                }
            }
            catch (MissingValueException e) {
                // Skip missing values
            }
        }
	}
    
    
	/**
	 * The element at index is read as an Integer offset, and the name at index plus offset minus
	 * one becomes the detail. Example: index 2 holding 3 reads element 4. A null there yields
	 * null.
	 */
	protected SelectDetail getSelectDetail(Object details, int index) {
		Stack names = (Stack) details;
		int nameIndex = index+((Integer) names.elementAt(index)).intValue() -1;
		
		MultiResponseStackedBarDetail rDetails = null;
		
		Object o = names.elementAt(nameIndex);
		if (o != null) {
			rDetails = new MultiResponseStackedBarDetail((Integer) o);
		}

		return rDetails;
	}
	    
	/**
	 * Groups, as fields, the same values that render passes one by one to drawTwoDBar and
	 * drawThreeDBar.
	 */
	private static class BarDefinition {
	    double      sv,ev; 
	    boolean     vertical;
	    Color       c1,c2,edgeColor, threshColor,  highlightColor, highlightEdgeColor;
	    boolean     fo,eo,go,ho,gd, textureNeeded;
	    boolean     threshOn;
	    double      thresh;
	    double      thick, ew, pos,hp;
	    int         m3dshape;
	}
}
