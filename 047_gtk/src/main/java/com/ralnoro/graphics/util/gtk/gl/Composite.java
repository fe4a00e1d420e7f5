/*
 * Groups child elements under a transform and, when a box is set, clips their rendering to it.
 * render either delegates straight to the inherited render or wraps it in an attribute push, a
 * clip-bounds change and a pop.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComposite;
import com.ralnoro.graphics.util.gtk.MissingValueException;

/**
 * An interior node for composites.
 *   
 */
public class Composite extends AComposite {

	/**
	 * Constructs a Composite and initializes the transform to a new JXD-specific transform object.
	 */
	public Composite() {
		super(new Transform());
	}

	public void render(ABuildAction buildAction)
			throws MissingValueException {
		// Without a box, the children render unclipped.
		if(box==null)
			super.render(buildAction);
		else
		{
			// Clip the children to the composite's box
			Channel channel=BuildAction.castBuildAction(buildAction).getChannel();
			// Each clipped composite pushes exactly once and pops exactly once, so nested clipped
			// composites keep the attribute stack balanced.
			channel.glPushAttrib(0);
			Vec3d boxCenter=box.getCenter();
			Vec3d boxSize=box.getSize();
			// The clip range is center plus or minus half the size on each axis, narrowed to
			// float. For example, center x 1 and size 4 give -1 to 3.
			channel.setClipBounds(new Bbox((float)(boxCenter.x-boxSize.x/2), (float)(boxCenter.y-boxSize.y/2), (float)(boxCenter.z-boxSize.z/2), 
					(float)(boxCenter.x + boxSize.x/2),(float)(boxCenter.y + boxSize.y/2),(float)(boxCenter.z + boxSize.z/2)));
			super.render(buildAction);
			// This pop pairs with the push above and runs only after all children have rendered.
			channel.glPopAttrib();
		}
	}
}
