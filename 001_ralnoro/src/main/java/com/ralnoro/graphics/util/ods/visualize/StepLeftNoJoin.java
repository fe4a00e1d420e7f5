/*
 * Draws horizontal segments from each point to the next point's x at the point's own y, with no
 * vertical links; points are used in the order given.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

public class StepLeftNoJoin extends SimpleJoin {
	public void init(Vector somePoints) {
		if(somePoints == null){
			return;
		}
		
		joinPoints = new Vector();
		
		for(int i=0;i<somePoints.size()-1;i++){
			joinPoints.addElement(somePoints.elementAt(i));
			joinPoints.addElement(new Vec3d(((Vec3d)somePoints.elementAt(i+1)).x,
					((Vec3d)somePoints.elementAt(i)).y,((Vec3d)somePoints.elementAt(i)).z));
			
		}
		// The trailing point makes the count odd, and the size-1 bound in draw leaves it unpaired,
		// so it is never drawn.
		joinPoints.addElement(somePoints.lastElement());
	}
	
	public void draw(Channel ch) {
		Vec3d p1;
		Vec3d p2;
		
		if(joinPoints == null) {
			return;
		}
		
		ch.glColor(lineColor);
		ch.glLineWidth(lineWidth);
		
		for(int i=0;i<joinPoints.size()-1;i+=2){
			p1 = (Vec3d)joinPoints.elementAt(i);
			p2 = (Vec3d)joinPoints.elementAt(i+1);
			if(!((new Double(p2.x)).isNaN()) && !((new Double(p2.y)).isNaN())
			   && !((new Double(p1.x)).isNaN()) && !((new Double(p1.y)).isNaN())){
				Shapes.addLine(ch,p1,p2);
			}
		}
		
	}
}
