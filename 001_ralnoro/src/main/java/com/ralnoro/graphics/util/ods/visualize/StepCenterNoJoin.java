/*
 * Builds horizontal steps centred on each point, without vertical risers. init emits start and end
 * pairs, each step spanning from the midpoint before a point to the midpoint after it, and draw
 * renders every pair as its own line.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

public class StepCenterNoJoin extends SimpleJoin {
	public void init(Vector somePoints) {
		if(somePoints == null){
			return;
		}
		
		joinPoints = new Vector();
		
		// Fewer than two points leave an empty list, so draw renders nothing.
		if(somePoints.size() <= 1) {
			return;
		}
		
		joinPoints.addElement(somePoints.firstElement());
		double centx = (((Vec3d)somePoints.elementAt(0)).x+((Vec3d)somePoints.elementAt(1)).x)*0.5;
		joinPoints.addElement(new Vec3d(centx,((Vec3d)somePoints.elementAt(0)).y,((Vec3d)somePoints.elementAt(0)).z));
		// Points at x 0, 2, 6 with y 1, 3, 5 give pairs (0,1)-(1,1), (1,3)-(4,3), (4,5)-(6,5), an
		// even count that draw consumes two at a time.
		for(int i=1,n=somePoints.size()-1;i<n;i++){
			joinPoints.addElement(new Vec3d(centx,
										 ((Vec3d)somePoints.elementAt(i)).y,
										 ((Vec3d)somePoints.elementAt(i)).z));
			
			centx = (((Vec3d)somePoints.elementAt(i)).x+((Vec3d)somePoints.elementAt(i+1)).x)*0.5;
			
			joinPoints.addElement(new Vec3d(centx,
										 ((Vec3d)somePoints.elementAt(i)).y,
										 ((Vec3d)somePoints.elementAt(i)).z));
		}

		joinPoints.addElement(new Vec3d(centx,((Vec3d)somePoints.lastElement()).y,((Vec3d)somePoints.lastElement()).z));
		joinPoints.addElement(somePoints.lastElement());
	}
	public void draw(Channel ch) {
		Vec3d p1;
		Vec3d p2;

		ch.glColor(lineColor);
		ch.glLineWidth(lineWidth);

		for(int i=0;i<joinPoints.size();i+=2){
			p1 = (Vec3d)joinPoints.elementAt(i);
			p2 = (Vec3d)joinPoints.elementAt(i+1);
			// Segments with a NaN x or y at either end are skipped.
			if(!((new Double(p2.x)).isNaN()) && !((new Double(p2.y)).isNaN())
			   && !((new Double(p1.x)).isNaN()) && !((new Double(p1.y)).isNaN())){
				Shapes.addLine(ch,p1,p2);
			}
		}
		
	}

}
