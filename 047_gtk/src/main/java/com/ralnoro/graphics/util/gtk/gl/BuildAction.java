/*
 * Renders scene elements through a Channel. On top of ABuildAction it adds a reset of per-element
 * state, name-stack bookkeeping for selection, and a display-list toggle and name. The constructor
 * pairs the action with a ResetAction that points back to it. Each element passes through apply,
 * which resets front face and disable state before the inherited handling. Elements call pushName
 * and popName around their drawing; both go to static helpers shared with
 * ComputeBoundingBoxAction, so the two actions keep the name stack balanced the same way. Shapes
 * draw through getChannel and turn face and edge toggles into a fill style with getJXDFillStyle or
 * getGLFillStyle.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.Element;

/**
 * An "action" used to render (build up) the scene graph into a graphics context having JXD semantics.
 *
 */
public class BuildAction extends ABuildAction {

	
	/**
	 * Display list creation is on until setDisplayListCreate(false) is called.
	 */
	private boolean displayListCreate=true;
	/**
	 * This stays 0 until setDisplayListName is called, and 0 is reported as "no display list".
	 */
	private long displayListName;

	/**
	 * Both this action and its ResetAction are built on the same channel.
	 */
	public BuildAction(Channel channel) {
		// The ResetAction must exist before the super call, but it can only be linked back once
		// this object exists, so the link is made on the next line.
		super(new ResetAction(channel), channel);
		getResetAction().setCompanionAction(this);
	}

	/**
	 * Applies the given element to the render state. Sets the front face and disable state
	 * common to all elements and then calls apply on the super class.
	 * 
	 * @see com.ralnoro.graphics.util.gtk.ABuildAction#apply(Element)
	 */
	@Override
	public void apply(Element element) {
		Channel channel=getChannel();
		// Front face and disable state are reset before every element, so each element starts from
		// the same state whatever the previous element changed.
		channel.glFrontFace(0);

		channel.glDisable(0);
		// The inherited apply runs only after the two resets, so any state an element sets while
		// being applied overrides the reset values rather than being overwritten by them.
		super.apply(element);
		
	}
	
	/**
	 * Casts the given build action to a JXD build action.
	 * Assumes the build action is a JXD build action.
	 *
	 * @param buildAction The build action to cast.
	 * @return buildAction
	 */
	public static BuildAction castBuildAction(ABuildAction buildAction) {
		// This throws ClassCastException if the action is not a JXD BuildAction.
		return (BuildAction)buildAction;
	}
	
	/**
	 * Returns the graphics context cast to a JXD graphics channel.
	 * Assumes the graphics context is a JXD channel.
	 *
	 * @return The JXD graphics channel for this build action. 
	 */
	public Channel getChannel(){
		// Throws ClassCastException when the graphics context is not a Channel. Every shape
		// renderer in this package reaches the channel through this cast.
		return (Channel)getGraphicsContext();
	}

	/**
	 * Returns the name of a display list, if it exists. Returns 0 if,
	 * there is no display list.
	 *
	 * @return The name of the display list.
	 */
	public long getDisplayListName() {
		// Reports whatever setDisplayListName last stored. Nothing in this class creates a list.
		return displayListName;
	}
	
	/**
	 * Converts the given fillOn and edgeOn simple models to a fill style.
	 *
	 * @param facesOn faces are on
	 * @param edgesOn edges are on
	 * @return fill style
	 */
	public static int getJXDFillStyle(boolean facesOn,boolean edgesOn)
	{
		// Faces and edges give 4, faces only gives 3, edges only gives 2, and neither gives 5.
		int style=5;
		// Example: facesOn false and edgesOn true skip this branch and reach the else-if, giving
		// 2. Both false fall through and keep the initial 5.
		if(facesOn)
		{
			if(edgesOn)
				style=4;
			else
				style=3;
		}
		else if(edgesOn)
		{
			style=2;
		}
		return style;
 }

	/**
	 * Converts the given fillOn and edgeOn simple models to a gl polygon mode: faces and edges
	 * give 4, faces only 3, edges only 2, and neither 5.
	 *
	 * @param facesOn faces are on
	 * @param edgesOn edges are on
	 * @return fill style
	 */
	public static int getGLFillStyle(boolean facesOn,boolean edgesOn)
	{
		// Delegates with no conversion, so both methods always return the same value for the same
		// flags. Cylinder and CuttingPlane call this one, while Cone calls getJXDFillStyle.
		return getJXDFillStyle(facesOn, edgesOn);
	}

	/**
	 * Returns a boolean to indicate whether display lists are being created.
	 *
	 * @return true if caching toggle is on
	 */
	public boolean isDisplayListCreationEnabled() {
		// Starts true from the field initializer and changes only through setDisplayListCreate.
		return displayListCreate;
	}

	/**
	 * Pops the name stack for the given element. If the element can have details, it also pops the 
	 * additional null name pushed by pushName.
	 *
	 * @param channel the graphics channel
	 * @param element the element to pop a name for
	 * @see #pushName(Channel,int,Element)
	 */
	public static void popName(Channel channel,Element element) {
		// Pops must mirror pushName exactly: the same element gives the same canHaveSelectDetails
		// result, so one or two names are removed to keep the stack balanced.
		channel.glPopName();

		if(canHaveSelectDetails(element))
		{
			// The first pop removed the top slot, which for such elements is the null or per-face
			// slot. This pop removes the select entry pushed beneath it.
			channel.glPopName();
		}
	}
	
	/**
	 * Pops the name stack for the given element. If the element can have details, it also pops the 
	 * additional null name pushed by pushName.
	 *
	 * @param element the element to pop a name for
	 * @see #pushName(Element)
	 */
	public void popName(Element element) 
	{
		// Names are pushed only while the name stack is in use, so they are popped likewise.
		if (!isUseNameStack())
			return;
		// The static form lets this action and ComputeBoundingBoxAction share one pop routine.
		BuildAction.popName(getChannel(), element);
	}

	/**
	 * Pushes the select entry for the given element given the valueIndex of the build action. 
	 * If the element can have details, this method pushes an additional name with the value null.
	 *
	 * @param channel the channel to push the name onto
	 * @param valueIndex the valueIndex of the build action
	 * @param element the element to push a name for
	 * @see #popName(Channel,Element)
	 */
	public static void pushName(Channel channel,int valueIndex,Element element) 
	{

		// Always push Select entry
		channel.glPushName(element.buildSelectEntry(valueIndex));
		// When the element has no select details, exactly one name is pushed, which matches the
		// single pop in popName.
		if(canHaveSelectDetails(element))	
		{
			// This null slot is the one that IndexedFaceSet overwrites per face with glLoadName.
			// If it is never overwritten, getSelectDetail there finds null and returns null.
			channel.glPushName(null);
		}
	}
	
	/**
	 * Pushes the select entry for the given element given the valueIndex of the build action. 
	 * If the element can have details, this method pushes an additional name with the value null.
	 *
	 * @param element the element to push a name for
	 * @see #popName(Element)
	 */
	public void pushName(Element element) 
	{
		// The current value index selects which entry of the element's fields forms the select
		// entry. Without the name stack in use nothing is pushed.
		if (!isUseNameStack())
			return;
		// The value index is read at push time, so it must already be set for the element being
		// drawn.
		BuildAction.pushName(getChannel(), getValueIndex(), element);
		
	}

	/**
	 *
	 * Sets the boolean toggle to indicate whether to create display lists.
	 * Caching is on by default for JXD.
	 *
	 * @param displayListCreate set caching toggle if true
	 */
	public void setDisplayListCreate(boolean displayListCreate) {
		// Only stores the flag; it affects what isDisplayListCreationEnabled reports from then on.
		this.displayListCreate = displayListCreate;
	}
	
	/**
	 * Sets the display list name for this build action.
	 *
	 * @param displayListName the name of the display list
	 */
	public void setDisplayListName(long displayListName) {
		// No check is made on the value, so storing 0 makes getDisplayListName report no display
		// list again.
		this.displayListName = displayListName;
	}
}
