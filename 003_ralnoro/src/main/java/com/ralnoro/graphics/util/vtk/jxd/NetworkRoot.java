package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Debug;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.vtk.AInitAction;
import com.ralnoro.graphics.util.vtk.ANetworkRoot;
import com.ralnoro.graphics.util.vtk.Element;

import java.awt.Color;
import java.util.Stack;

/**
 * Binds the element network to a Channel and records it into display lists. With the channel
 * constructor the cached actions stay bound to that channel; with the no-argument one, each call
 * creates actions for the channel passed in.
 */
public class NetworkRoot extends ANetworkRoot
{
	private Channel								channel;
	private long								rootListName;
	private long								bboxListName;
	private Stack								nameStack				= new Stack();
	private InitAction							initAction;
	private BuildAction							buildAction;
	private ComputeBoundingBoxAction			bboxAction;
	private boolean								showBoundingBox			= false;
	
	public NetworkRoot() { }
	
    public NetworkRoot (Channel channel)
    {
        this.channel = channel;
        rootListName = this.channel.glGenLists (1);
        bboxListName = this.channel.glGenLists(1);
        initAction   = new InitAction (this.channel);
        buildAction  = new BuildAction (this.channel);
		bboxAction   = new ComputeBoundingBoxAction(this.channel);
        buildAction.setDisplayListName (rootListName);
    }
	
	private void addBoundingBox(Channel channel)
	{
		// The box is drawn centred by translating there and back, so the transform after the list
		// is as it was before.
		BoundingBox   bbox   = computeBoundingBox(channel);
		Vec3d         center = bbox.getCenter();
		Vec3d         size   = bbox.getSize();
		
		channel.glNewList(bboxListName);
		
		// translate it
		channel.glTranslate(center.x, center.y, center.z);
		
		// create it
		Box.drawBox(channel, size.x, size.y, size.z, Color.orange, Color.orange, 0, true, false);
		
		// translate it back
		channel.glTranslate(-center.x, -center.y, -center.z);

		channel.glEndList();
	}
	
    /**
     * Build this object's display list using the current channel state.
     * <P>
     * Upon return, the display list associated with this network will
     * have been set using the <code>glNewList(listName)</code>
     * method. The object can then be drawn by calling <code>channel.glCallList(listName)</code>
     * method. 
     */
    public void build()
    {
        if (channel == null) { Debug.println("NetworkRoot.build(): No associated channel."); return; }
        build (channel, rootListName);
    }
    
    /** 
     * Build this object's display list using the provided channel state.
     * <P>
     * Upon return, the display list associated with this network will
     * have been set using the <code>glNewList(listName)</code>
     * method. The object can then be drawn by calling <code>channel.glCallList(listName)</code>
     * method. 
     * <P>
     * The actions are bound to the channel argument only if the constructor
     * without channel argument had previously been invoked.
     * 
     * @param channel channel to bind the display list to
     * @param listName display list name
     */
    public synchronized void build (Channel channel, long listName)
    {
        AInitAction	initializer;
		BuildAction builder;
		
		// When bound, the cached actions keep the constructor's channel and rootListName, and the
		// arguments only choose the list opened here.
		if (this.channel == null)
		{
			initializer = new InitAction (channel);
			builder     = new BuildAction (channel);
			
			builder.setDisplayListName (listName);
		}
		else
		{
			initializer = initAction;
			builder     = buildAction;
		}
		
        int           i, count  = getElementCount ();
		
        // Every element is initialised before any is built.
        for (i = 0; i < count; i++) { initializer.apply (getElement (i)); }
		
		// The box list is recorded before the root list is opened, so the root list only calls it.
		if(showBoundingBox)
		{
			if (this.channel == null && bboxListName == 0) bboxListName = channel.glGenLists(1);
			addBoundingBox(channel);
		}
        channel.glNewList (listName);
        // finally closes the list even if an action throws, so the channel is not left recording.
        try
        {
            for (i = 0; i < count; i++) { builder.apply(getElement (i)); }
			if(showBoundingBox) channel.glCallList(bboxListName);
        }
        finally { channel.glEndList (); }
    }

    /**
     * Build this object's display list using the provided channel state
     * but this time for a particular element.
     * <P>
     * This method is used when the network underwent some dynamic change.
     * In that case, a single element needs to rebuilt rather than the whole
     * network.
     * 
     * @param channel current channel
     * @param listName display list name
     * @param el element to be rebuilt in the display list
     */
    public synchronized void build(Channel channel, long listName, Element el)
    {
        AInitAction	initializer;
		BuildAction builder;
		
		initializer = new InitAction (channel);
		builder     = new BuildAction (channel);
		
		builder.setDisplayListName (listName);
		initializer.apply (el);
        try
        {
            channel.glNewList (listName);
            builder.apply (el);
        }
        finally { channel.glEndList (); }
    }

    /**
     * Cast a network root object to this class.
     */
    public static NetworkRoot castNetworkRoot (ANetworkRoot nr) { return((NetworkRoot)nr); }
    
	/**
	 * Compute the precise bounding box of the hierarchical network rooted at this node.
	 * <P>
	 * The channel (taken from the class constructor) should have all of its state set prior
	 * to invoking this method. This is all level of detail setting, field bindings, view matrix,
	 * viewport, etc. Failure to have correctly defined the channel prior to making this call
	 * will result in incorrect bounding box information.
	 * 
	 * @return bounding box of the network
	 */
    public BoundingBox computeBoundingBox()
	{
		// Returns null when no channel is bound.
		if (channel == null) { Debug.println("NetworkRoot.computeBoundingBox(): No associated channel."); return(null); }
        return computeBoundingBox(channel);
	}

	/**
	 * Compute the precise bounding box of the hierarchical network rooted at this node.
	 * <P>
	 * The channel argument should have all of its state set prior
	 * to invoking this method. This is all level of detail setting, field bindings, view matrix,
	 * viewport, etc. Failure to have correctly defined the channel prior to making this call
	 * will result in incorrect bounding box information.
	 * 
	 * @param channel channel state settings
	 * 
	 * @return bounding box of the network
	 */
	public BoundingBox computeBoundingBox(Channel channel)
	{
		AInitAction		initializer;
		AComputeBoundingBoxAction boundingBoxer;
		
		if (this.channel == null)
		{
			initializer = new InitAction(channel);
			boundingBoxer   = new ComputeBoundingBoxAction(channel);
		}
		else
		{
			initializer = initAction;
			boundingBoxer   = bboxAction;
		}
		
		int				i, count  = getElementCount();
		Element			el;
		
		// Both boxes are emptied first because the action objects are reused. The returned box is
		// the action's own object and is overwritten by the next call.
		boundingBoxer.getElementBoundingBox().makeEmpty();
		boundingBoxer.getNetworkBoundingBox().makeEmpty();
		for (i = 0; i < count; i++)
		{
			el               = getElement(i);
			initializer.apply(el);
			boundingBoxer.apply(el);
		}
		
		return(boundingBoxer.getNetworkBoundingBox());
	}

    /**
     * Implementation of the OpenGL selection.
     * 
     * @param x X coordinate (upper-left) of pick operation in viewport units
     * @param y Y coordinate (upper-left) of pick operation in viewport units
     * @param w width of pick window in viewport units
     * @param h height of pick window in viewport units
     * @param channel channel to be used for drawing or picking
     * @param listName name of display list to be selected
     * @param names <code>true</code> if select, <code>false</code> if probe
     * @return trace information of most frontal rendered object, or <code>null</code>
     *	if no object selected
     */
    private synchronized SelectResult doSelect(int x, int y, int w, int h, Channel channel, long listName, boolean names)
    {
		SelectResult        sr = null;
		
		// nameStack is cleared and handed to the channel as the hit buffer for this pick only.
		channel.glRenderMode(1);
		channel.gluPickMatrix(x, y, w, h);
		nameStack.removeAllElements();
		channel.glSelectBuffer(nameStack);
		channel.glCallList(listName, names);
		// A hit is reported only when leaving the mode returns true and the result has a path;
		// otherwise the result is null.
		if (channel.glRenderMode(0))
		{
			sr = new SelectResult(nameStack);
			if (sr.getPath() == null) { sr = null; }
		}
		
		return(sr);
    }

    /**
     * Draw this object's display list using the channel current state.
     */
    public void draw()
    {
        if (channel == null) { Debug.println("NetworkRoot.draw(): No associated channel."); return; }
        draw (channel, rootListName);
    }
    
    /** 
     * Draw this object's display list using the provided channel current state.
     * 
     * @param channel channel to build the display list with
     * @param listName display list name
     */
    public synchronized void draw (Channel channel, long listName)
    {
        AInitAction initializer;
		BuildAction builder;
		
		if (this.channel == null)
		{
			initializer = new InitAction (channel);
			builder 	= new BuildAction (channel);
			
			builder.setDisplayListName (listName);
		}
		else
		{
			initializer = initAction;
			builder 	= buildAction;
		}
		
        int           i, count = getElementCount ();
        Element       el;
        // clear and refresh the channel the actions draw into
        Channel       target   = (this.channel != null) ? this.channel : channel;
        
        target.clearBGC();
        for (i = 0; i < count; i++)
        {
        	el = getElement(i);
        	initializer.apply(el);
	    	builder.apply(el);
        }
        target.glRefresh ();
    }

	public boolean getBoundingBoxVisible()	{ return(showBoundingBox); }

    /**
     * Returns the objects graphics channel.
     */
    public Channel getChannel()
    {
        return channel;
    }

    public long getRootListName() { return(rootListName); }
	
	public SelectResult probe(int x, int y, int w, int h)
    {
		if (channel == null) { Debug.println("NetworkRoot.select(): No associated channel."); return(null); }
        return doSelect(x, y, w, h, channel, rootListName, false);
    }

	public SelectResult probe(int x, int y, int w, int h, Channel channel, long listName)
    {
        return doSelect(x, y, w, h, channel, listName, false);
    }

    // refresh using the channel
    public synchronized void refresh()
	{
		// Replays the existing root list without rebuilding, and needs the channel constructor.
		channel.clearBGC();
		channel.glCallList(rootListName);
		channel.glRefresh();
	}
	
	public SelectResult select(int x, int y, int w, int h)
    {
		if (channel == null) { Debug.println("NetworkRoot.select(): No associated channel."); return(null); }
        return doSelect(x, y, w, h, channel, rootListName, true);
    }

	public SelectResult select(int x, int y, int w, int h, Channel channel, long listName)
    {
        return doSelect(x, y, w, h, channel, listName, true);
    }

	public void setBoundingBoxVisible(boolean visible) { showBoundingBox = visible; }

	public double setObliqueView(BoundingBox bbox, double oblique, double azimuth, double elevation)
	{
		double        ratio   = 0.5656;
		double        dist    = 1;
		double        lookAz  = 0;
		
		// When unbound, returns 1 and leaves the view unchanged.
		if (channel == null) { Debug.println("NetworkRoot.setglObliqueView(): No associated channel."); return(dist); }
		
		double[]      view = channel.glGetDoublev(0);
		double        aspect  = view[3] / view[2];
		
		Vec3d         size   = bbox.getSize();
		Vec3d         center = bbox.getCenter();
		// Depth is sheared into x and y, so half the depth times ratio is added to each
		// half-extent. Example: size 10x6x4 gives sd 2, sv 1.1312, sw 6.1312 and sh 4.1312.
		double        sd     = size.z * 0.5;
		double        sv     = size.z * ratio * 0.5;
		double        sw     = size.x * 0.5 + sv;
		double        sh     = size.y * 0.5 + sv;
		
		// The larger half-extent relative to aspect sets the window, keeping it in aspect
		// proportion. With aspect 1, the example uses sw on both axes.
		if (sh / sw < aspect)
			channel.glOblique(center.x - sw, center.x + sw, center.y - sw * aspect, center.y + sw * aspect, -10, 10, ratio, 45.0);
		else
			channel.glOblique(center.x - sh / aspect, center.x + sh / aspect, center.y - sh, center.y + sh, -10, 10, ratio, 45.0);
		
		channel.gluLookAt(0, 0, 0, sd, lookAz, elevation, 0);
		
		return(sd);
	}

	public double setPerspectiveView(BoundingBox bbox, double fovy, double azimuth, double elevation)
	{
		double        dist    = 3;
		
		// When unbound, returns 3 and leaves the view unchanged.
		if (channel == null) { Debug.println("NetworkRoot.setPerspectiveView(): No associated channel."); return(dist); }
		
		final double  toRAD  = Math.PI / 180.0;
		double[]      view   = channel.glGetDoublev(0);
		double        aspect = view[2] / view[3];
		
		double        halfFovy = fovy * 0.5 * toRAD;
		
		Vec3d         size   = bbox.getSize();
		Vec3d         center = bbox.getCenter();
		
		// Example: fovy 30, aspect 1 and size 10x10x4 give 4 + 10 / tan(15°) = 41.32, halved to
		// 20.66 at azimuth and elevation 0. Angles near ±90 drive a cosine toward 0 and the
		// distance toward infinity.
		if (size.x / size.y >= aspect)
		{
			dist = size.z;
			dist += size.x / (aspect * Math.tan(halfFovy));
		}
		else
		{
			dist = size.z;
			dist += size.y / Math.tan(halfFovy);
		}
		dist *= 0.5 / Math.cos(azimuth * toRAD) / Math.cos(elevation * toRAD);
		
		// The ratio passed is the viewport's width over height. The far plane is
		// twice the distance.
		channel.gluPerspective(fovy, aspect, 0.1, 2 * dist);
		channel.gluLookAt(center.x, center.y, center.z, dist, azimuth, elevation, 0);
		
		return(dist);
	}

    public void setRootListName(long name) { rootListName = name; }
}
