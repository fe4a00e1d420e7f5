/*
 * Draws the joined points as separate polylines or filled areas, splitting them wherever a point
 * has a NaN x or y. init stores the point vector and sorts it, and draw then reads it. draw sets
 * the color and line width on the channel, collects runs of consecutive valid points, and passes
 * each run to Shapes.addArea or Shapes.addLine depending on getFillArea.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

public class SimpleJoin extends Join {
    static boolean first = true;
    
    /**
    This method Initializes the join information
    */
    public void init(Vector somePoints){
        joinPoints = somePoints;
        if (joinPoints == null){
            return;
        }
        sortPoints();
    }
    /**
    This method draws the joins of the points that have been initialized
    */
    
    public void draw(Channel ch){
        // With fewer than two points nothing is drawn, not even a single valid point.
        if (joinPoints == null || joinPoints.size() <= 1){
            return;
        }
	
        ch.glColor(lineColor);
	
        ch.glLineWidth(lineWidth);
        Vector lines = new Vector();
	
        int count = 0;
        boolean done = false;
        while (!done){
                        
            Vec3d p1 = (Vec3d)joinPoints.elementAt(count);
            // Skips NaN points; reaching the end sets done and stops collecting runs.
            while ((Double.isNaN(p1.x) || Double.isNaN(p1.y)) && !done){
                count++;
                if (count >= joinPoints.size()){
                    done = true;
                    break;
                }
                p1 = (Vec3d)joinPoints.elementAt(count);
            }
            if (done){
                break;
            }
            int temp = count;
            Vec3d p2 = (Vec3d)joinPoints.elementAt(temp);
            int size = 0;
            // Counts the consecutive valid points starting at count, stopping at the first NaN
            // point or setting done at the end of the vector. For points A, B, NaN, C the first
            // pass gives size 2 and the second gives size 1.
            while (!(Double.isNaN(p2.x) 
                    || Double.isNaN(p2.y)) && !done){
                if (temp >= joinPoints.size()){
                    done = true;
                    break;
                }
                p2 = (Vec3d)joinPoints.elementAt(temp);
                if (!(Double.isNaN(p2.x) 
                    || Double.isNaN(p2.y))){
                    temp++;
                    size++;
                }
            }
            Vec3d[] segment = new Vec3d[size];
            for (int i = 0; i < size; i++){
                // The segment holds the same Vec3d objects as joinPoints, so the adjustments below
                // change those points too.
                segment[i] = (Vec3d)joinPoints.elementAt(count);
                count++;
            }
        	
            if (size > 0){
                lines.addElement(segment);
            }
        }
	
        for (int i = 0; i < lines.size(); i++){
            if (getFillArea()){
                // If it is a bar like object -- the underlying geometry might
                // contain zero-extent line segments which have to suppressed
                
                ch.glEdgeFlag (false);
		
                Vec3d[] points = (Vec3d[])lines.elementAt(i);
        
                if (points.length > 1){		
                    Vec3d point_n = points [points.length-1];
                    Vec3d point_nminus1 = points [points.length-2];
                    Vec3d point_1 = points [0];
                    Vec3d point_2 = points [1];
		
                    // If the first two points share x, the first point takes the second point's y,
                    // which collapses a vertical end step; the last two points are handled the
                    // same way.
                    if (point_1.x == point_2.x) {
                        point_1.y = point_2.y;
                    }

                    if (point_n.x == point_nminus1.x){
                        point_n.y = point_nminus1.y;
                    }
                }
                
                Shapes.addArea(ch, points, getBaseline(), getSort());
                ch.glEdgeFlag (true);    
		
            } else{
                Shapes.addLine(ch, (Vec3d[])lines.elementAt(i), false);
            }       
        }
    }		
}
