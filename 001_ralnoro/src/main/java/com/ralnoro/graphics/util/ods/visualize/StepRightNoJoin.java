/*
 * Draws, for each point after the first, a horizontal segment at that point's y from the previous
 * point's x to its own, with no vertical links and no sorting.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

public class StepRightNoJoin extends SimpleJoin {
	
	public void init(Vector somePoints) {
		if(somePoints == null){
			return;
		}
		
		joinPoints = new Vector();
		
		joinPoints.addElement(somePoints.firstElement());
		
		for(int i=1;i<somePoints.size();i++){
			joinPoints.addElement(new Vec3d(((Vec3d)somePoints.elementAt(i-1)).x,
					((Vec3d)somePoints.elementAt(i)).y,((Vec3d)somePoints.elementAt(i)).z));
			joinPoints.addElement(somePoints.elementAt(i));
		}
	}
	public void draw(Channel ch) {
		Vec3d p1;
		Vec3d p2;
		
		if(joinPoints == null) {
			return;
		}
		
		ch.glColor(lineColor);
		ch.glLineWidth(lineWidth);
		
		// Starting at 1 pairs each corner with its point, so the first point only supplies the x
		// of the first corner.
		for(int i=1;i<joinPoints.size();i+=2){
			p1 = (Vec3d)joinPoints.elementAt(i);
			p2 = (Vec3d)joinPoints.elementAt(i+1);
			if(!((new Double(p2.x)).isNaN()) && !((new Double(p2.y)).isNaN())
			   && !((new Double(p1.x)).isNaN()) && !((new Double(p1.y)).isNaN())){
				Shapes.addLine(ch,p1,p2);
			}
		}
		
	}	
}
