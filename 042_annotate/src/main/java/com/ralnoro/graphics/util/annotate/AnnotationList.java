package com.ralnoro.graphics.util.annotate;

import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Font;
import java.awt.Graphics;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * A class that accepts calls to all of the functions and correctly processes the variables
 * to all of the functions that add annotations to a plot object.
 */
public class AnnotationList implements AnnotationListInterface
{
	private Object id;
	/**
	 * A vector object with the list of all of the annotation AnnotationBags.
	 */
	private Vector list;
	
	/**
	 * A variable holding the reference to the object with the Annotatable interface.
	 */
	private Annotatable user;
	
	/**
	 * A variable holding the reference to the object with the Channel interface.
	 */
	private Channel channel;
	
	/**
	 * The annotate object that is used internally to create the
	 * openGL calls to create the annotations.
	 */
	private Annotate anno;
	
	/**
	 * A long value that is used as an index in the Channel.
	 */
	private long listIndex;
	
	/**
	 * A flag used to know if the calling of draw() method should occur.
	 */
	private boolean draw;
	
	/**
	 * A flag to determine if the annotate technique of always using the x coordinate
	 * to hold category fits is used.
	 */
	private boolean swapCategory;
	
	/**
	 * A flag used to determine the behavior of the plot and its
	 * coordinate system. By default it is 'off', false. When this flag is on,
	 * its function is to swap the values in the y and z coordinates
	 * in order to provide rotation.
	 */
	private boolean swapYZValues;
	
	/**
	 * Flags to save the state of the when parameter.
	 */
	private boolean whenA = false;
	private boolean whenB = false;
	private boolean whenS = false;
	
	/** Annotation keyword of polylist */
	private static final String FUNCTION_POLY = "poly"; //$NON-NLS-1$
	/** Annotation property keyword to set on poly call */
	private static final String KEY_POLYLIST = "polylist"; //$NON-NLS-1$
	
	public AnnotationList ()
	{
		id = null;
		swapCategory = false;
        swapYZValues = false;
		list = new Vector(25,5);
	}
	
	public AnnotationList (Object annotatable, Object channel)
	{
		id = null;
		swapCategory = false;
        swapYZValues = false;
		
		// Both arguments must be non-null and of the expected types, otherwise
		// IllegalArgumentException is thrown. The no-argument constructor leaves channel, user and
		// anno unset, so they must be supplied through setChannel and setAnnotatable before
		// render() is called.
		if ((annotatable != null && channel != null) &&
			(annotatable instanceof Annotatable && channel instanceof Channel))
		{
			list = new Vector(25,5);
			user = (Annotatable)annotatable;
			this.channel = (Channel)channel;
			// Reserves three consecutive display lists. listIndex holds the "before" pass,
			// listIndex+1 the "after" pass and listIndex+2 the "sort" pass. getDisplayListID and
			// getHTML depend on this layout.
			listIndex = this.channel.glGenLists(3);
			anno = new Annotate(user, (Channel)channel);
			anno.setSwapYZValues(swapYZValues);
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Create a new Annotation property bag for the function specified.
	 * 
	 * @param function The name of the annotation function to add the bag for.
	 * @return An annotation bag of properties to fill out to be added to list.
	 */
	public AnnotationBagInterface NewPropertyBag (String function)
	{
		AnnotationBag bag = null;
		// Lowercased so that "MOVE" or "Move" reaches move(). A null function name fails here
		// before any bag is created.
		String fname = function.toLowerCase();
		
		bag = createPropertyBag(fname);
		
		return bag;
	}
	
	/**
	* Create a new poly list input object.
	* @return PolyListInterface
	*/
	public PolyListInterface NewPolyList()
	{
		// The bag is registered under "poly", and the PolyList is stored in it under KEY_POLYLIST
		// so that poly() can find it when the list is rendered.
		AnnotationBag bag = createPropertyBag(FUNCTION_POLY);

		PolyList plist = new PolyList(bag);
		bag.AppendProperty(KEY_POLYLIST, plist);
		
		return plist;
	}
	
	/**
	 * A static object used in calling the getMethod method.
	 */
	private static Class[] parameterTypes = {AnnotationBag.class};
	
	/**
	 * Create and store an annotation property bag.
	 * 
	 * @param fname The name of the annotation function to add the bag for.
	 * @return An annotation bag of properties.
	 * @throws IllegalArgumentException if the function name is bad.
	 */
	private AnnotationBag createPropertyBag (String fname)
	{
		AnnotationBag bag = null;
		
		try
		{
			// Looks up a public method of the runtime class whose name is fname and whose only
			// parameter is an AnnotationBag. Any such method can be named as an annotation
			// function. "draw" resolves to draw(AnnotationBag), not draw(int). Unknown names
			// become IllegalArgumentException.
			Method method = this.getClass().getMethod(fname, parameterTypes);
			// A bag's index equals its position in list when it is added. removePropertyBag keeps
			// that true.
			bag = new AnnotationBag(list.size());
			bag.method = method;
			bag.AppendProperty("function", fname); //$NON-NLS-1$

			list.addElement(bag);
			
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException("Function " +fname+ " does not exist");
		}
		
		return bag;
	}
	
	/**
	 * Get the AnnotationBag object at the given index.
	 * 
	 * @param index The index of the bag.
	 * @return The bag at the given index.
	 */
	public AnnotationBag getPropertyBag(int index)
	{
		return (AnnotationBag)list.elementAt(index);
	}
	
	/**
	 * Remove the PropertyBag at a certain index.
	 * @param index The index of the bag to remove.
	 * @return True if a bag was removed, false if the index is out of range.
	 */
	public boolean removePropertyBag(int index)
	{
		boolean result = true;
		
		int size = list.size();
		if (index >= 0 && index < size)
		{
			list.removeElementAt(index);
			
			// then update the bag index of all of the remaining objects
			AnnotationBag bag = null;
			// After the removal the list holds size-1 elements, and every element from index
			// onward moves down one slot. For example, with size 5 and index 1, the bags now at
			// 1..3 had indices 2..4 and are set to 1..3.
			for (int i = index, end = size-1; i < end; i++)
			{
				bag = (AnnotationBag)list.elementAt(i);
				bag.setIndex(bag.getIndex() - 1);
			}
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Clear out all elements held by a list object.
	 */
	public void clear()
	{
		// Only the bags are dropped. The display lists and the when flags are left as they are.
		list.removeAllElements();
	}
	
	/**
	 * Tests to see if the list is empty.
	 * 
	 * @return True if the list is empty, false otherwise.
	 */
	public boolean isEmpty ()
	{
		return list.isEmpty();
	}
	
	/**
	 * Gets the id for this object.
	 * 
	 * @return The id for this object.
	 */
	public Object GetId ()
	{
		return id;
	}
	
	/**
	 * Set the id for this object.
	 * 
	 * @param id The id for this object.
	 * @return True when the id is set, false otherwise.
	 */
	public boolean SetId (Object id)
	{
		this.id = id;
		return true;
	}
	
	/**
	 * Set the swapCategory status. This flag causes the 
	 * category values to be stored in the x coordinate value.
	 * This is the case for the horizontal box plot and some
	 * types of bar charts.
	 * @param flag True to operate on the x value, false to operate on the y value.
	 */
	public void setSwapCategory (boolean flag)
	{
		swapCategory = flag;
	}
	
	/**
	 * A test to the see if Annotate is to use the x value as the
	 * category variable, as is the case on some horizontal plots.
	 * @return If true, use the x value as the category variable.
	 */
	public boolean isSwapCategory ()
	{
		return swapCategory;
	}
	
	/**
	 * Set the swapYZValues flag for the list object.
	 * 
	 * @param flag True to switch the meaning of the y and z values
	 * false to have them have their normal meanings.
	 */
	public void setSwapYZValues (boolean flag)
	{
		swapYZValues = flag;
	}
	
	/**
	 * Return the value of the swapYZValues flag.
	 * @return True if the y value is actually stored in z.
	 */
	public boolean isSwapYZValues ()
	{
		return swapYZValues;
	}
	
	/**
	 * Sets or resets the channel. This causes the annotation object to be updated.
     *
	 * @param channel The plotting channel for the annotations to be added to.
	 * @return True if the channel can be set, else false.
	 */
	public boolean setChannel(Object channel)
	{
		boolean result = false;
		
		if (channel != null && channel instanceof Channel)
		{
			this.channel = (Channel)channel;
			listIndex = this.channel.glGenLists(3);
		
			if (this.user != null)
			{
				anno = new Annotate(this.user, this.channel);
			}
			result = true;
		}
		
		return result;
	}

	/**
	 * Sets or resets the annotatable. This causes the annotation object to be updated.
     *
	 * @param user The user object for the annotation system to use.
	 * @return Always false.
	 */
	public boolean setAnnotatable (Object user)
	{
		boolean result = false;
		
		if (user != null && user instanceof Annotatable)
		{
			this.user = (Annotatable)user;
			
			if (channel != null)
			{
				anno = new Annotate(this.user, this.channel);
			}
			else
			{
				// then do not create a new anno object
			}
		}
		
		return result;
	}
	
	/**
	 * Renders the annotations list by calling the Annotate method with appropriate parameters.
     *
	 * @param annotatable The user object to use to obtain the axis info and other plotting variables.
	 * @param channel The channel object that is to hold the plotting info.
	 * @return True if the annotations were rendered, else false.
	 */
	public boolean render (Object annotatable, Object channel)
	{
		boolean result = false;
		
		if ((annotatable != null && channel != null) &&
			(annotatable instanceof Annotatable && channel instanceof Channel))
		{
			user = (Annotatable)annotatable;
			this.channel = (Channel)channel;
			listIndex = this.channel.glGenLists(3);
			
			anno = new Annotate(user, (Channel)channel);
			
			// render the channel list.
			result = render();
		}
		
		return result;
	}
	
	/**
	 * Renders the annotations that are listed in the list via the
	 * processing of the list.
	 */
	public boolean render ()
	{
		AnnotationBag bag = null;
		String when = null;
		int size = list.size();
		
		// Each pass starts from a reset anno so that the current point and pushed state from the
		// previous pass do not carry over.
		anno.reset();
		boolean after = false;
		boolean sort = false;
		
		//---------------------------------------------------
		// loop through once to find any before specifications
		// and to create any needed layers
		channel.glNewList(listIndex);
		channel.glPushAttrib(0);
		channel.glEnable(0);
		
		for (int i = 0; i < size; i++)
		{
			try
			{
				draw = true;
				bag = (AnnotationBag)list.elementAt(i);
				when = (String)bag.getProperty("when"); //$NON-NLS-1$
				// only "before" annotations are drawn in this pass
				if (when != null && when.length() > 0)
				{
					// Only the first character counts, in either case. A null "when" means
					// "before". A letter not handled here is drawn in none of the three passes.
					switch (when.charAt(0))
					{
					case 'b':
					case 'B':
						break;
					case 'a':
					case 'A':
						after = true;
						draw = false;
						break;
					case 's':
					case 'S':
						sort = true;
						draw = false;
						break;
					default:
						draw = false;
						break;
					}
				}
				
				// Every bag is invoked in every pass. The draw field decides whether drawing calls
				// produce output, so position-only functions such as move, piecntr, push and pop
				// run in all passes and each pass follows the same sequence of current points. A
				// failure inside one function is printed and the loop goes on with the next bag.
				bag.method.invoke(this, bag.parameters);
			}
			catch (InvocationTargetException ite)
			{
				System.out.println(ite.getTargetException().getMessage());
			}
			catch (IllegalAccessException iae)
			{
				System.out.println(iae.toString());
			}
		}
		
		channel.glPopAttrib();
		channel.glEndList();
		
		//---------------------------------------------------
		// loop through again to create any needed annotations
		// to be rendered after the plot
		anno.reset();
		// The "after" and "sort" lists are always opened and closed, even when they stay empty, so
		// draw(1) and draw(2) always call a defined list.
		channel.glNewList(listIndex+1);
		channel.glPushAttrib(0);
		channel.glEnable(0);
		
		// This second walk only happens if the first pass met at least one bag whose "when" starts
		// with 'a' or 'A'.
		if (after == true)
		{
			// there was an 'after' defined
			for (int i = 0; i < size; i++)
			{
				try
				{
					draw = false;
					bag = (AnnotationBag)list.elementAt(i);
					when = (String)bag.getProperty("when"); //$NON-NLS-1$
					
					if (when != null && when.length() > 0)
					{
						switch (when.charAt(0))
						{
						case 'b':
						case 'B':
						case ' ':
							// default behavior
							break;
						case 'a':
						case 'A':
							// set back to true
							draw = true;
							break;
						case 's':
						case 'S':
							// signal that a sort was needed
							sort = true;
							break;
						default:
							// should be a bad flag
							break;
						}
					}
					
					bag.method.invoke(this, bag.parameters);
				}
				catch (InvocationTargetException ite)
				{
					System.out.println(ite.getTargetException().getMessage());
				}
				catch (IllegalAccessException iae)
				{
					System.out.println(iae.toString());
				}
			} // end of for loop
		} // end of if (after)
		
		channel.glPopAttrib();
		channel.glEndList();
		
		//---------------------------------------------------
		// loop through again to create any needed annotations
		// based on some sort order in the data.
		anno.reset();
		channel.glNewList(listIndex+2);
		channel.glPushAttrib(0);
		channel.glEnable(0);
		
		// This third walk only happens if an earlier pass met a "when" starting with 's' or 'S'.
		if (sort == true)
		{
			for (int i = 0; i < size; i++)
			{
				try
				{
					draw = false;
					bag = (AnnotationBag)list.elementAt(i);
					when = (String)bag.getProperty("when"); //$NON-NLS-1$
					
					if (when != null && when.length() > 0)
					{
						switch (when.charAt(0))
						{
						case 's':
						case 'S':
							draw = true;
							break;
							
						case 'b':
						case 'B':
						case ' ':
						case 'a':
						case 'A':
						default:
							break;
						} // end of switch
					} // end of if (when != null)
					
					bag.method.invoke(this, bag.parameters);
				}
				catch (InvocationTargetException ite)
				{
					System.out.println(ite.getTargetException().getMessage());
				}
				catch (IllegalAccessException iae)
				{
					System.out.println(iae.toString());
				}
			} // end of for loop
		} // end of if (sort)
			
		channel.glPopAttrib();
		
		channel.glEndList( );
		
		return true;
	}
	
	/**
	 * Get the display list for the given when value.
	 * 0 selects the before list, 1 the after list and 2 the sort list.
	 */
	public long getDisplayListID (int when)
	{
		// Any value other than 1 or 2, including negatives, selects the "before" list.
		long displayList = listIndex;
        
		switch (when)
		{
			case 1:
				displayList++;
				break;
	
			case 2:
				displayList = displayList + 2;
				break;
			default:
				// do nothing
		}
		
		return displayList;
	}
	
	/**
	 * Draws the stored up display list with the annotations. The value of
	 * the when parameter selects the proper list to render.
	 *
     * @param when A variable that selects the group of annotations to render:
     *        0 = before, 1 = after, and 2 = sort.
	 */
	public void draw (int when)
	{
		boolean enableDepthTest = false;
		// Capability 4 is switched off for the before and after lists only, and is switched back
		// on afterwards only if it was on to begin with. The sort list keeps the current setting.
		if (when != 2)
		{
			// only disable the depth test when rendering to view
			if (channel.glIsEnabled(4))
			{
				enableDepthTest = true;
				channel.glDisable(4);
			}	
		}
	
		// The when flags are only ever set here and never cleared in this class. isAnnoPresent
		// therefore reports whether draw has been called for that group at least once.
		setWhenFlag(when);
        
        /*
         * save the font because the following code will set a font
         * in the graphics context used to call displaylists during
         * rollovers. Note manually changing the font manually
         * will change fonts the displaylist depends on.
         */
        Graphics g = channel.getBackbufferGC();
		// Calling the list can change the font of the back buffer graphics context. The caller's
		// font is restored right after the call.
		Font font = g.getFont();
        
		channel.glCallList(getDisplayListID(when));		
        
        /*
         * restore the users font.
         */
        g.setFont(font);
		if (enableDepthTest)
		{
			channel.glEnable(4);
		}
	}
    
	/**
	 * Determine the coordinates and move the current point.
	 *
	 * @param bag Annotation property bag of "xyz..." properties.
	 */
	public void move (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			anno.move();
		}
	}
	
	/**
	 * Draw a bar.
	 * @param bag Annotation property bag.
	 */
	public void bar (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			processColorVariable(properties);
			processLineVariable(properties);
			processSizeVariable(properties);
			
			// process the html string
            Object property = properties.get("html");
            if (property == null || !(property instanceof String))
            {
                anno.setHTMLStr(null);
            }
            else
            {
                anno.setHTMLStr((String)property);
            }

			processPatternVariable(properties);
			anno.drawBar(draw);
		}
	}
	
	/**
	 * Draws a line between the two points.
	 * 
	 * @param bag Annotation property bag.
	 */
	public void draw (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();

			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			processColorVariable(properties);
			processLineVariable(properties);
			processSizeVariable(properties);
			anno.drawLine(draw);
		}
	}
	
	/**
	 * Draw Two text.
	 * @param bag Annotation property bag.
	 */
	public void draw2txt (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			// Only the h coordinate system is applied here. No x, y or z location is read.
			setCoordSys(anno, properties, 3, swapYZValues);
			processColorVariable(properties);
			processLineVariable(properties);
			processSizeVariable(properties);
			
			if (draw)
			{
				anno.draw2Txt();
			}
		}
	}
	
	/**
	 * Draw a frame.
	 * @param bag Annotation property bag.
	 */
	public void frame (AnnotationBag bag)
	{
	}
	
	/**
	 * Draw a label.
	 * @param bag Annotation property bag.
	 */
	public void label (AnnotationBag bag)
	{
		// The default position is '5'. An empty "position" string keeps this default; otherwise
		// only the first character is used.
		char position = '5';
		String str = null;
		Background background = null;
		
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			
			// use LSTT, the input, coordinate values for location
			anno.setUseLstt(true);
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			// stop using LSTT
			anno.setUseLstt(false);
			
			Object property = properties.get("cborder");	//$NON-NLS-1$
			if (property != null && property instanceof String)
			{
				background = new Background();
				background.setBorderOn(true);
				
				// The color table is created on first use by whichever of cborder or cbox comes
				// first.
				if (anno.colorTable == null)
				{
					anno.colorTable = SASColors.getInstance();
				}
				background.setBorderColor(anno.colorTable.getColor((String)property));
			}
			
			property = properties.get("cbox"); //$NON-NLS-1$
			if (property != null && property instanceof String)
			{
				if (background == null)
				{
					background = new Background();
				}
				background.setBackgroundOn(true);
				
				if (anno.colorTable == null)
				{
					anno.colorTable = SASColors.getInstance();
				}
				background.setBackgroundColor(anno.colorTable.getColor((String)property));
			}
			
			processColorVariable(properties);			
			// For labels, "size" sets the font size and not the general annotation size. When it
			// is absent, anno falls back to its own font height.
			processFontSizeVariable(properties);
			
			property = properties.get("position"); //$NON-NLS-1$
			if (property != null && property instanceof String)
			{
				if (((String)property).length() >= 1)
				{
					position = ((String)property).charAt(0);
				}
			}
			
			property = properties.get("style"); //$NON-NLS-1$
			if (property != null && property instanceof String)
			{
					anno.setFont((String)property, Font.PLAIN);
			}
			
			property = properties.get("text"); //$NON-NLS-1$
			if (property != null && property instanceof String)
			{
				str = (String)property;
			}

            property = properties.get("html");
			if (property == null || !(property instanceof String))
			{
				anno.setHTMLStr(null);
			}
			else
			{
				anno.setHTMLStr((String)property);
			}

			anno.drawLabel(str, position, background, draw);
		}
	}
	
	/**
	 * Draw a pie aka sector.
	 * @param bag Annotation property bag.
	 */
	public void pie (AnnotationBag bag)
	{
		if (bag != null)
		{
			double beginAngle = 0.0;
			double endAngle = 0.0;
			Hashtable properties = bag.getProperties();
			
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			
			// The fill color string is reused as the edge color. When no string color is given,
			// null is passed.
			String clr = processColorVariable(properties);
			anno.setEdgeColor(clr);

			processSizeVariable(properties);
			processLineVariable(properties);
			processPatternVariable(properties);
			processWidthVariable(properties);

            Object property = properties.get("html");
            
            if (property == null || !(property instanceof String))
            {
                anno.setHTMLStr(null);
            }
            else
            {
                anno.setHTMLStr((String)property);
            }
            
			property = properties.get("angle");
			
			if (property != null && property instanceof Number)
			{
				beginAngle = ((Number)property).doubleValue();
			}
			
			double angle;
			angle = 0.0;
			
			property = properties.get("rotate");
			if (property != null && property instanceof Number)
			{
				angle = ((Number)property).doubleValue();
			}
			// The slice runs from "angle" to "rotate", and both default to 0.
			endAngle = angle;
			
			anno.drawPieSlice(beginAngle, endAngle, 16, draw, swapYZValues);
			
			// Center and radius are kept so that later piexy calls can position points relative to
			// this slice.
			anno.getCorrectLocation(pieCenter);
			pieRadius = anno.getSize();
		}
	}
	
	/**
	 * Set center and radius for an subsequent pie operations.
	 * @param bag Annotation property bag.
	 */
	public void piecntr (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			processSizeVariable(properties);
			
			anno.move();
			
			anno.getCorrectLocation(pieCenter);
			pieRadius = anno.getSize();
		}
	}
	
	private Vec3d pieCenter = new Vec3d();
	private double pieRadius = 0.0;
	
	/**
	 * Position for a subsequent pie operation.
	 * @param bag Annotation property bag. Only a relaive coordinate is permitted.
	 */
	public void piexy (AnnotationBag bag)
	{
		if (bag != null)
		{
			double angle, r;
			angle = 0.0;
			// When "size" is absent, the radius factor defaults to the current anno size.
			r = anno.size;
			Hashtable properties = bag.getProperties();
			
			Object property = properties.get("angle");
			if (property != null && property instanceof Number)
			{
				angle = ((Number)property).doubleValue();
			}
			
			property = properties.get("size");
			if (property != null && property instanceof Number)
			{
				r = ((Number)property).doubleValue();
			}
			
			// The angle is in degrees and the point is placed at pieRadius*r from the center. For
			// example, angle 90, pieRadius 2 and r 0.5 give cos = 0 and sin = 1, so the point is
			// center + (0, 1). Only x and y are set here.
			angle *= Math.PI / 180.0;
			anno.setCurrentPosition(pieCenter.x + Math.cos(angle) * (pieRadius * r),
									pieCenter.y + Math.sin(angle) * (pieRadius * r));
			anno.move();
		}
	}
	
	/**
	 * Draw a point.
	 * @param bag Annotation property bag.
	 */
	public void point (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			processColorVariable(properties);
			anno.drawPoint(draw);
		}
	}
	
	/**
	 * Draw a set of polygons defined by the poly list.
	 * @param bag Annotation property bag.
	 */
	public void poly (AnnotationBag bag)
	{
		// Unlike bar or label, nothing in poly runs in a pass where draw is false, including the
		// coordinate processing.
		if (draw && bag != null)
		{
			Hashtable properties = bag.getProperties();
			Object property = properties.get(KEY_POLYLIST);
			if (property != null)
			{
				processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);

				processPatternVariable(properties);
                
                String clr = processColorVariable(properties);
                
                processSizeVariable(properties);

                Object htmlProperty = properties.get("html");
                if (htmlProperty == null || !(htmlProperty instanceof String))
                {
                    anno.setHTMLStr(null);
                }
                else
                {
                    anno.setHTMLStr((String)htmlProperty);
                }
                
                anno.setEdgeColor(clr);
				((PolyList)property).renderList(anno, draw, swapCategory, swapYZValues);
			}
		}
	}
	
	/**
	 * Poly continue command. Does nothing.
	 * @param bag Annotation property bag.
	 */
	public void polycont (AnnotationBag bag)
	{
		// not needed
	}
	
	/**
	 * Draw a symbol. Not implemented.
	 * @param bag Annotation property bag.
	 */
	public void symbol (AnnotationBag bag)
	{
	}
	
	/**
	 * Draw a marker.
	 * @param bag Annotation property bag.
	 */
	public void marker (AnnotationBag bag)
	{
		if (bag != null)
		{
			Hashtable properties = bag.getProperties();
			
			// use LSTT, the input, coordinate values for location
			anno.setUseLstt(true);
			processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
			// stop using LSTT
			anno.setUseLstt(false);
			
			String clr = processColorVariable(properties);
			anno.setEdgeColor(clr);
			
			processSizeVariable(properties);
			
			Object property = properties.get("markertype");
			if (property != null && property instanceof String)
			{
				anno.setMarkerType((String)property);
			}
			else
			{
				// default to plus, but always set 
				anno.setMarkerType("Plus");
			}
			
			// process the html string
            property = properties.get("html");
            if (property == null || !(property instanceof String))
            {
                anno.setHTMLStr(null);
            }
            else
            {
                anno.setHTMLStr((String)property);
            }

			anno.drawMarker(draw);
		}
	}
	
	/**
	 * Draw an image.
	 * @param bag Annotation property bag.
	 */
	public void image (AnnotationBag bag)
	{
		// In passes where draw is false, the image's coordinates are not applied, so the current
		// point is left unchanged.
		if (draw && bag != null)
		{
			Hashtable properties = bag.getProperties();
			
			if (properties != null)
			{
				// use LSTT, the input, coordinate values for location
				anno.setUseLstt(true);
				processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
				// stop using LSTT
				anno.setUseLstt(false);
				
				Object property = properties.get("imagepath");
				if (property != null && property instanceof String)
				{
					anno.setImagePath((String)property);
				}
				
				property = properties.get("style");
				if (property != null && property instanceof String)
				{
					anno.setImageStyle((String)property);
				}
                
                // process the html string
                property = properties.get("html");
                if (property == null || !(property instanceof String))
                {
                    anno.setHTMLStr(null);
                }
                else
                {
                    anno.setHTMLStr((String)property);
                }
            
				anno.drawImage(draw);
			}
		}
	}
	
	/**
	 * Draw an arrow.
	 * @param bag Annotation property bag.
	 */
	public void arrow (AnnotationBag bag)
	{
		// Arrows, like images, do not apply their coordinates in non-drawing passes.
		if (draw && bag != null)
		{
			Hashtable properties = bag.getProperties();
			
			if (properties != null)
			{
				processCoordinateSystemVariables(anno, properties, swapCategory, swapYZValues);
				
				Object property = properties.get("angle");
				if (property != null && property instanceof Number)
				{
					anno.setArrowAngle(((Number)property).doubleValue());
				}
				
				property = properties.get("style");
				if (property != null && property instanceof String)
				{
					anno.setArrowStyle((String)property);
				}
				
				// For arrows, "line" sets the head size and not the line type.
				property = properties.get("line");
				if (property != null && property instanceof Number)
				{
					anno.setArrowHeadSize(((Number)property).doubleValue());
				}
				
				processSizeVariable(properties);
				
				processColorVariable(properties);

				anno.drawArrow(draw);
			}
		}
	}
	
	/**
	 * Swap the anno and block 1 objects.
	 * @param bag Annotation property bag.
	 */
	public void swap (AnnotationBag bag)
	{
		// swap, push, pop, cntl2text and text2cntl ignore the bag and act only on the state held
		// in anno.
		anno.swap();
	}
		
	/**
	 * Push the current values of the anno object in to the
	 * block 2 object.
	 * @param bag Annotation property bag.
	 */
	public void push (AnnotationBag bag)
	{
		anno.push();
	}
	
	/**
	 * Pop the information from the anno object block 2 of
	 * the anno temp objects into anno.
	 * @param bag Annotation property bag.
	 */
	public void pop (AnnotationBag bag)
	{
		anno.pop();
	}
	
	/**
	 * Change the content of the current position values from
	 * control point coordinates to text space coordinates.
	 * @param bag Annotation property bag.
	 */
	public void cntl2text (AnnotationBag bag)
	{
		anno.cntl2text();
	}

	/**
	 * Change the content of the current position values from
	 * text space coordinates to control point coordinates.
	 * @param bag Annotation property bag.
	 */
	public void text2cntl (AnnotationBag bag)
	{
		anno.text2cntl();
	}
	
	/**
	 * Processes the properties to set any and all coordinate system
	 * properties of the anno object.
	 * 
	 * Function arguments:
	 * call move([< xc | x | midpoint >= Location] [,<yc | y | midpoint>=] [< zc | z | midpoint>=] [,X | Y | Z ==>
	 * 	[group=] [subgroup=] [xsys=character] [ysys=character] [zsys=character] [is_ok]);
	 * 
	 * @param anno The object used in calculating and in count of the annotation objects.
	 * @param properties The hashtable of properties for the current annotation bag.
	 * @param isSwap Determines if the meaning of the x and y parameters is swapped for
	 * the current plot.
	 * @param isComingFromPolygon If true, swap the meaning of the y and z values.
	 */
	static void processCoordinateSystemVariables(Annotate anno, Hashtable properties,boolean isSwap,
			boolean isComingFromPolygon)
	{
		// An empty property table leaves the location and coordinate systems of anno untouched.
		if (!properties.isEmpty())
		{
			boolean notSet = true;
			int coordSystem = -1;

			Object midpoint, group, subgroup, x, y, z;
			midpoint = null;
			group = null;
			subgroup = null;
			x = null;
			y = null;
			z = null;
			
			boolean swapYZValues = isComingFromPolygon;

			// The axes are resolved in the order category, value, z and finally h. With isSwap
			// set, the category axis is y, and the roles of x/y, xc/yc and xsys/ysys are
			// exchanged.
			if (!isSwap)
			{
				coordSystem = setCoordSys(anno, properties, 0, swapYZValues);			
			}
			else
			{	// Horizontal Chart, xc = yc
				coordSystem = setCoordSys(anno, properties, 1, swapYZValues);
			}

			if (coordSystem == 2 || coordSystem == 3)
			{
				// "midpoint" takes precedence over "xc" (or "yc" on horizontal charts). It is only
				// consulted when the coordinate system code is 2 or 3.
				midpoint = properties.get("midpoint"); //$NON-NLS-1$
				if (midpoint == null)
				{
					if (!isSwap)
					{
						midpoint = properties.get("xc"); //$NON-NLS-1$
					}
					else
					{	// Horizontal Chart, xc = yc
						midpoint = properties.get("yc"); //$NON-NLS-1$
					}
				}
				
				if (midpoint != null)
				{
					group = properties.get("group"); //$NON-NLS-1$
					subgroup = properties.get("subgroup"); //$NON-NLS-1$
					if (!isSwap)
					{
						anno.setXLocation(midpoint, group, subgroup);
					}
					else
					{	// Horizontal Chart, yc = xc
						anno.setYLocation(midpoint, group, subgroup);
					}
					
					notSet = false;
				}
			}
			
			if (notSet)
			{
				if (!isSwap)
				{
					x = properties.get("x"); //$NON-NLS-1$
					if (x != null && x instanceof Number)
					{
						anno.setXLocation(((Number)x).doubleValue());
						notSet = false;
					}		
				}
				else
				{	// Horizontal Chart, x = y
					y = properties.get("y"); //$NON-NLS-1$
					
					if (y != null && y instanceof Number)
					{
						anno.setYLocation(((Number)y).doubleValue());
						notSet = false;
					}
				}
			}
			
			// If no location was given for this axis, the previous point's value is kept.
			if (notSet)
			{
				// fall back to the last point
				if (!isSwap)
				{
					anno.setCurrentPositionX(anno.getLastPtX());
				}
				else
				{	// Horizontal Chart, setting y = ylast
					anno.setCurrentPositionY(anno.getLastPtY());
				}
			}
			
			//--------------------------------------------------
			anno.setSwapYZValues(swapYZValues);
			
			notSet = true;
	
			if (!isSwap)
			{
				coordSystem = setCoordSys(anno, properties, 1, swapYZValues);
			}
			else
			{	// Horizontal Chart
				coordSystem = setCoordSys(anno, properties, 0, swapYZValues);
			}

			if (coordSystem == 2 || coordSystem == 3)
			{
				midpoint = properties.get("midpoint"); //$NON-NLS-1$
				if (midpoint != null)
				{
					group = properties.get("group"); //$NON-NLS-1$
					subgroup = properties.get("subgroup"); //$NON-NLS-1$
					if (!isSwap)
					{
						y = properties.get("y"); //$NON-NLS-1$
						// On a midpoint system, an explicit non-NaN numeric value takes precedence
						// over the midpoint for the value axis.
						if (y != null && !Double.isNaN(((Number)y).doubleValue()))
						{
							anno.setYLocation(((Number)y).doubleValue());
						}
						else
						{
							anno.setYLocation(midpoint, group, subgroup);
						}
					}
					else
					{	// Horizontal Chart, yc = xc
						x = properties.get("x"); //$NON-NLS-1$
						if (x != null && !Double.isNaN(((Number)x).doubleValue()))
						{
							anno.setXLocation(((Number)x).doubleValue());
						}
						else
						{
							anno.setXLocation(midpoint, group, subgroup);
						}
					}

					notSet = false;
				}
			}
		 	
			if (notSet)
			{
				if (!isSwap)
				{
					if (isComingFromPolygon)
					{
						// With y and z swapped, the vertical location is taken from the "z"
						// property.
						y = properties.get("z"); //$NON-NLS-1$
						
						if (y != null && y instanceof Number)
						{
							anno.setYLocation(((Number)y).doubleValue());
							notSet = false;
						}
					}
					else
					{
						y = properties.get("y"); //$NON-NLS-1$
						
						if (y != null && y instanceof Number)
						{
							anno.setYLocation(((Number)y).doubleValue());
							notSet = false;
						}
					}			
				}
				else
				{	// Horizontal Chart, y = x
					x = properties.get("x"); //$NON-NLS-1$
					
					if (x != null && x instanceof Number)
					{
						anno.setXLocation(((Number)x).doubleValue());
						notSet = false;
					}
				}
			}
			
			if (notSet)
			{
				// fall back to the last point
				if (!isSwap)
				{
					anno.setCurrentPositionY(anno.getLastPtY());
				}
				else
				{	// Horizontal Chart, setting x = xlast
					anno.setCurrentPositionX(anno.getLastPtX());
				}
			}

			//--------------------------------------------------
			notSet = true;
			// A midpoint already found for the category axis is reused for z, and "zc" is only
			// read when none was found. Only coordinate system code 2 takes this path, not 3.
			if ((coordSystem = setCoordSys(anno, properties, 2, swapYZValues)) == 2)
			{
				if (midpoint == null)
				{
					midpoint = properties.get("zc"); //$NON-NLS-1$
				}
				if (midpoint != null)
				{
					anno.setZLocation(midpoint, group, subgroup);
					notSet = false;
				}
			}	
			
			if (notSet)
			{
				// With y and z swapped, the z location is taken from the "y" property.
				if (swapYZValues)
				{
					z = properties.get("y"); //$NON-NLS-1$
				}
				else
				{
					z = properties.get("z"); //$NON-NLS-1$
				}
				if (z != null && z instanceof Number)
				{
					anno.setZLocation(((Number)z).doubleValue());
					notSet = false;
				}
			}
			
			if (notSet)
			{
				anno.setCurrentPositionZ(anno.getLastPtZ());
			}
								
			// apply the hsys coordinate system
			setCoordSys(anno, properties, 3, swapYZValues);
		}
	}

	/**
	 * Sets the coordinate system in the observed annotation variable specified
	 * in the hash parameter.
	 * 
	 * @param anno The observed annotation object.
	 * @param properties The hashtable holding the annotation function variables.
	 * @param dimension The dimension: 0 = x, 1 = y, 2 = z, 3 = h.
	 * @param comingFormPolygon If true, the ysys and zsys keys are swapped.
	 * 
	 * @return int
	 */
	static int setCoordSys (Annotate anno, Hashtable properties, int dimension, boolean comingFormPolygon)
	{
		// A dimension outside 0..3 looks up the placeholder key and reports coordinate -1.
		String key = dummy;
		int coordinate = -1;
        
        // If it is swap yz then use opposite key
        switch (dimension)
        {
            case 0:
                key = "xsys"; //$NON-NLS-1$
                // These are the per-dimension default codes used when the property is absent or
                // its first character is '.', unlisted or missing. x, y and h default to 10 and z
                // to 2; the y and z defaults exchange when comingFormPolygon is true.
                coordinate = 10;
                break;
                
            case 1:
                if (comingFormPolygon)
                {
                    key = "zsys"; //$NON-NLS-1$
                    coordinate = 2;
                }
                else
                {
                    key = "ysys"; //$NON-NLS-1$
                    coordinate = 10;
                }
                
                break;
                
            case 2:
                if (comingFormPolygon)
                {
                    key = "ysys"; //$NON-NLS-1$
                    coordinate = 10;
                }
                else
                {
                    key = "zsys"; //$NON-NLS-1$
                    coordinate = 2;
                }
                break;
        
            case 3:
                key = "hsys"; //$NON-NLS-1$
                coordinate = 10;
                break;
                
            default:
                /*
                 * There is no default. This conditional block is used so that the user
                 * cannot cause a NullPointerException to be thrown in the following getProperty call.
                 */
                break;            
        }    
		
		Object property = properties.get(key);
		if (property != null)
		{
			int ci = '.';
			// Both String and Character values are accepted, and only the first character is
			// examined.
			if (property instanceof String)
			{
				if (((String)property).length() > 0)
				{
					ci = ((String)property).charAt(0);
				}
			}	
			else if (property instanceof Character)
			{
				ci = ((Character)property).charValue();
			}
	
			switch (ci)
			{
			case 's':
			case 'S':
			case 'p':
			case 'P':
				{
					coordinate = 83;
				}
				break;
				
			case 'd':
			case 'D':
				{
					coordinate = 83;
				}
				break;
				
			// The mapping is '1' to 0, '2' to 2, '7' to 1 and '8' to 3.
			case '1':
			case '7':
			case '2':
			case '8':
  				{
					if (ci == '1')
					{
						coordinate = 0;
					}
					else if (ci == '2')
					{
						coordinate = 2;
					}
					else if (ci == '7')
					{
						coordinate = 1;
					}
					else
					{
						coordinate = 3;
					}
				}
				break;
				
			case '3':
			case '9':
				{
					if (ci == '3')
					{
						coordinate = 10;
					}
					else
					{
						coordinate = 11;
					}
				}
				break;
				
			// '5' maps to 20, and 'b' or 'B' maps to 21.
			case 'b':
			case 'B':
			case '5':
				{
					if (ci == '5')
					{
						coordinate = 20;
					}
					else
					{
						coordinate = 21;
					}
					
				}
				break;
		
			case '.':
			default:
				// keep the default for the dimension
				break;
			}
		}
		
		// The resolved code is always passed to anno, default or not, and is returned so that
		// callers can test for midpoint systems (2 or 3).
		anno.setCoordinateSystem(dimension, coordinate);
		   
		return coordinate;
	}
	
	/**
	 * Sets the color variable.
	 * 
	 * @param properties The hashtable holding the annotation function variables.
	 */
	private String processColorVariable (Hashtable properties)
	{
		// If "color" is absent or not a String, the anno color is left unchanged and null is
		// returned.
		Object property = properties.get("color"); //$NON-NLS-1$
		if (property != null && property instanceof String)
		{
			anno.setColor((String)property);
		}
        else
        {
            property = null;
        }
        return (String)property;
	}
	
	/**
	 * Sets the size variable.
	 * 
	 * @param properties The hashtable holding the annotation function variables.
	 */
	private void processSizeVariable (Hashtable properties)
	{
		Object property = properties.get("size"); //$NON-NLS-1$
		
		if (property != null && property instanceof Number)
		{
			anno.setSize(((Number)property).doubleValue());
		}
		else
		{
			// Size, width, line type and fill pattern are reset to defaults when absent, so these
			// values never carry over from an earlier bag.
			anno.setSize(1.0);
		}
	}
	
	private void processWidthVariable (Hashtable properties)
	{
		Object property = properties.get("width");
		
		if (property != null && property instanceof Number)
		{
			anno.setWidth(((Number)property).doubleValue());
		}
		else
		{
			anno.setWidth(1.0);
		}
	}
	
	/**
	 * Sets the font size.
	 * Font Size = SIZE=size
	 * 
	 * @param properties The hashtable holding the annotation function variables.
	 */
	private void processFontSizeVariable (Hashtable properties)
	{
		Object property = properties.get("size"); //$NON-NLS-1$
		if (property != null && property instanceof Number)
		{
			anno.setFontSize(((Number)property).doubleValue());
		}
		else
		{
			/*
			 * If no size has been set, have the anno object use the
			 * height if of the font withing the anno object.
			 */
			anno.setFontSize(false);
		}
	}
	
	/**
	 * Sets the line variable.
	 * 
	 * @param properties The hashtable holding the annotation function variables.
	 */
	private void processLineVariable (Hashtable properties)
	{
		Object property = properties.get("line"); //$NON-NLS-1$
		
		if (property != null && property instanceof Number)
		{
			anno.setLineType(((Number)property).intValue());
		}
		else
		{
			anno.setLineType(1);
		}
	}
	
	/**
	 * Sets the style variable.
	 * 
	 * @param properties The hashtable holding the annotation function variables.
	 */
	private void processPatternVariable (Hashtable properties)
	{
		Object property = properties.get("style"); //$NON-NLS-1$
		
		if (property != null && property instanceof String)
		{
			// "solid" in any case selects pattern 3; any other string, or no style at all, selects
			// 5.
			if (((String)property).equalsIgnoreCase(STYLE_SOLID))
			{
				anno.setFillPattern(3);
			}
			else
			{
				anno.setFillPattern(5);
			}
		}
		else
		{
			anno.setFillPattern(5);
		}
	}

	/**
	 * A dummy value string that is used in the processCoordinateSystemVariables.
	 */
	private static final String dummy = new String();

	/**
	 * A string holding an annotation keyword 'solid'.
	 */
	private static final String STYLE_SOLID = "solid"; //$NON-NLS-1$

	/**
	 * Set a flag if a drawing type is in the list.
	 * @param when The value of the when parameter.
	 */
	void setWhenFlag(int when)
	{
		switch (when)
		{
			case 1:
				whenA = true;
				break;
				
			case 2:
				whenS = true;
				break;
				
			default:
				whenB = true;
				break;
		}
	}

	/**
	 * Test to see if any annotations of the specified when
	 * flag have been found.
	 * @param when The flag value for the annotation in
	 * question.
	 * @return If the when flag has been set.
	 */
	public boolean isAnnoPresent (int when)
	{
		// Values other than 0, 1 and 2 report false.
		boolean result = false;
		
		switch (when)
		{
			case 1:
				result = whenA;
				break;
					
			case 2:
				result = whenS;
				break;
				
			case 0:
				result = whenB;
				break;
				
			default:

		}	
		
		return result;
	}
	
	/**
	 * Get the html string from the annotation object that is at the
	 * screen values (x, y).
	 * 
	 * @param x The x screen coordinate to find the object for.
	 * @param y The y screen coordinate to find the object for.
	 * @return The html string for the given point, or null if one is not found.
	 */
	public String getHTML (int x, int y)
	{
		int size = list.size();
		AnnotationBag bag = null;
		String html = null;
		String when = null;
		long displayList = -1;
				
		// Bags are searched in list order, and the first one whose list reports a hit wins. Only
		// bags with an "html" string are tested.
		for (int i = 0; i < size; i++)
		{
			bag = (AnnotationBag)list.elementAt(i);
			html = (String)bag.getProperty("html"); //$NON-NLS-1$
			if (html != null)
			{
				// then has an html string, so found pickable annotation
				displayList = listIndex;
				when = (String)bag.getProperty("when"); //$NON-NLS-1$
				if (when != null)
				{
					// Each bag is mapped to the display list of its "when" pass, matching the
					// layout set up by glGenLists(3).
					switch (when.charAt(0))
					{
					case 'b':
					case 'B':
					case ' ':
					default:
						// all default to "before"
						break;
					case 'a':
					case 'A':
						displayList = listIndex+1;
						break;
					case 's':
					case 'S':
						displayList = listIndex+2;
						break;
					}
				}
				
				String str = null;
				str = getPickableHit(x, y, displayList );	
				if (str != null)
				{
					return str;
				}
			}
		}
		return null;
	}
	
	/**
	 * Renders the display list in selection mode at the given screen point
	 * and returns the topmost hit string, if any.
	 */
	protected String getPickableHit(int x, int y, long displayList)
	{
		Stack hitStack = null;
		
		if (hitStack == null)
		{
			hitStack = new Stack();
		}
		else
		{
			hitStack.removeAllElements();
		}
				
		channel.gluPickMatrix( x, y, 1, 1);	

		// Capability 3 is switched off only while the pick pass runs and is switched back on
		// before returning.
		channel.glDisable(3);
	    
		// Render mode 1 collects hits into hitStack instead of drawing, and mode 0 switches back
		// and reports whether anything was hit.
		channel.glRenderMode(1);
		channel.glSelectBuffer(hitStack);
		channel.glCallList( displayList, true );

		/* restore everything to its prior glory */
		boolean hit = channel.glRenderMode(0);
		String html = null;
		if (hit && !hitStack.empty())
		{ 
			// only want topmost item anyway			
			Object obj = hitStack.pop();
			// Only String hits are returned. Anything else, or an empty stack, yields null.
			if (obj != null && obj instanceof String)
			{
				html = obj.toString();
			}
		}
		
		channel.glEnable(3);
		
		return html;
	}

}
