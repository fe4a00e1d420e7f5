package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.util.Vector;

/**
 * Join that connects contiguous runs of valid points with lines.
 */
public class SimpleJoin extends Join {

	  static boolean first=true;

	/**
	 * Splits joinPoints into maximal runs whose x and y are both non-NaN and draws each run as its
	 * own line, so a NaN point breaks the line.
	 */
	public void draw(Channel channel) {
	    if (joinPoints==null || joinPoints.isEmpty()) return;
	    
	    channel.glColor(lineColor);
	    Vector vJoinPoints = new Vector();
	    int cntPoints = 0;
	    int index = 0; boolean gotAll=false;
	    while (!gotAll) {
		    Vec3d topPoint = (Vec3d)joinPoints.elementAt(index);

		    /* Skip points with missing coordinates */
		    while ((!gotAll) && (Double.isNaN(topPoint.x)||Double.isNaN(topPoint.y))) {
		    	index++;
		    	if (index>=joinPoints.size()) gotAll=true; else topPoint = (Vec3d)joinPoints.elementAt(index);
		    }
		    if (!gotAll) {
			    int ind = index;
	        Vec3d dataPoint = (Vec3d)joinPoints.elementAt(ind);
		    	    /* Count how many contiguous points do we have */
		    	cntPoints=0;
		    	// Counts the run starting at index, checking the bound before each read.
		    	while ((Double.isNaN(dataPoint.x)==false)&&(Double.isNaN(dataPoint.y)==false)) {
		    		if (ind>=joinPoints.size()) {
		    			gotAll=true; break;
		    		} else {
		    			dataPoint = (Vec3d)joinPoints.elementAt(ind);
		    			if ((Double.isNaN(dataPoint.x)==false)&&(Double.isNaN(dataPoint.y)==false)) {
		    				ind++;
		    				cntPoints++;
		    			}
		    		}
		    	}

		    	/* Ok, now we have cntPoints points, let's add them as a line */
		    	Vec3d conPoints[] = new Vec3d[cntPoints];
		    	for (int i=0; i<cntPoints; i++) {
		    		// Advances index past the run, so the next pass starts at the NaN point that
		    		// ended it.
		    		conPoints[i] = (Vec3d)joinPoints.elementAt(index++);
		    	}
		    	if (cntPoints>0) vJoinPoints.addElement(conPoints);
		    }
	    }
	    	
	    for (int i = 0; i < vJoinPoints.size(); i++) {
	    	// A user-set width draws thick lines of lineWidth; otherwise plain lines.
	    	if (userDefinedLineWidth) Shapes.addThickLine(channel, (Vec3d[])vJoinPoints.elementAt(i),lineWidth,false);
	    	else Shapes.addLine(channel, (Vec3d[])vJoinPoints.elementAt(i), false);
	    }

	}
			
	/**
	 * Stores the join points and sorts them.
	 *
	 * @param joinPoints
	 */
	public void init( Vector joinPoints ) {
	
	  this.joinPoints = joinPoints;
	  // Null leaves no points, and draw then returns at once.
	  if (this.joinPoints==null) return;
	  sortPoints();
	
	} 
}
