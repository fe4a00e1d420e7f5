/*
 * Sorts the points with sortPoints, then joins neighbours by a horizontal run at the earlier y
 * followed by a rise at the next x.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

public class StepLeftJoin extends SimpleJoin {
	public void init(Vector somePoints) {
		joinPoints = somePoints;
		
		if(joinPoints == null){
			return;
		}
		
		sortPoints();
		
		somePoints = joinPoints;
		joinPoints = new Vector();
		
		for(int i=0;i<somePoints.size()-1;i++){
			joinPoints.addElement(somePoints.elementAt(i));
			// (0,1),(2,5) becomes (0,1),(2,1),(2,5).
			joinPoints.addElement(new Vec3d(((Vec3d)somePoints.elementAt(i+1)).x,
										 ((Vec3d)somePoints.elementAt(i)).y,
										 ((Vec3d)somePoints.elementAt(i+1)).z));
		}
		joinPoints.addElement(somePoints.lastElement());
	}
}
