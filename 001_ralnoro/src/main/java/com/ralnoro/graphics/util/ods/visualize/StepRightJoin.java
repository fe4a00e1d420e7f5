/*
 * Sorts the points, then joins neighbours by rising at the earlier x to the next y before running
 * across.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

public class StepRightJoin extends SimpleJoin {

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
			// (0,1),(2,5) becomes (0,1),(0,5),(2,5).
			joinPoints.addElement(new Vec3d(((Vec3d)somePoints.elementAt(i)).x,
										 ((Vec3d)somePoints.elementAt(i+1)).y,
										 ((Vec3d)somePoints.elementAt(i+1)).z));
		}
		if(!somePoints.isEmpty()){
			joinPoints.addElement(somePoints.lastElement());
		}
	}

}
