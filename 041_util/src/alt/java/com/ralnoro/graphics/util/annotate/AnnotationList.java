package com.ralnoro.graphics.util.annotate;

import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Font;
import java.awt.Graphics;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class AnnotationList implements AnnotationListInterface{
	private Object id = null;

	private Vector<AnnotationBag> list;
	private Annotatable user;	
	private Channel channel;
	private Annotate anno;
	private long listIndex;
	private boolean draw;
	private boolean swapCategory = false;
	private boolean swapYZValues = false;

	/*records which display lists have been drawn */
	private boolean whenA = false;
	private boolean whenB = false;
	private boolean whenS = false;
	
	//Used by poly function
	private static final String FUNCTION_POLY = "poly";
	private static final String KEY_POLYLIST = "polylist";
	
	private static Class[] parameterTypes = new Class[] { AnnotationBag.class };

	//members used for pie slices and pies
	private Vec3d pieCenter = new Vec3d();
	private double pieRadius = 0;

	private static final String dummy = new String();

	private static final String STYLE_SOLID = "solid";	
	private static final String STYLE_EMPTY = "empty";

	// Class constructor, initialize the vector.
		public AnnotationList()
		{		
		list = new Vector<AnnotationBag>(25,5);
		}//AnnotationList
	
	// Class constructor, initialize the vector and list index.  We reserve
	// 3 lists because annotations are rendered 3 times (before, after
	// and sort).
		public AnnotationList(Object annotatableobj, Object channelobj)
		{		
			if(annotatableobj!=null && channelobj!=null &&
			   (annotatableobj instanceof Annotatable)&&(channelobj instanceof Channel) )
			{
				list = new Vector<AnnotationBag>(25,5);
				user=(Annotatable)annotatableobj;
				channel=(Channel)channelobj;
				// Three consecutive list ids are reserved, read by getDisplayListID as base,
				// base+1 and base+2.
				listIndex = channel.glGenLists((long)3);
				anno= new Annotate(user, (Channel )channelobj);
			}
			else
				throw new IllegalArgumentException();

		}//AnnotationList

	/* 
	 * creates a new PropertyBag and adds the property
	 * "function". The value associated with "function"
	 * must be a string with the name of the appropriate
	 * annotation bag function.  
	 */
		public AnnotationBagInterface NewPropertyBag(String functionName)
		{
		// Lower-cased so "Bar" and "bar" both select bar(). A null name throws
		// NullPointerException.
		return createPropertyBag(functionName.toLowerCase());
		}//newPropertyBag

	// convenience method for Poly
		public PolyListInterface NewPolyList()
		{
		//create a property bag for the "poly" function
		AnnotationBag bag = createPropertyBag(FUNCTION_POLY);
		
		PolyList polyList = new PolyList(bag);
		
		//add the property to the list
		bag.AppendProperty(KEY_POLYLIST,polyList);
		
		return polyList;
		}//newPolyList
		
	/* 
	 * Internal method to handle updating object correctly.
	 * 
	 */
	private AnnotationBag createPropertyBag(String function)
		{
		AnnotationBag bag;
		Method method = null;
		//Retrieve the appropriate method from this object
		try
			{
			method = this.getClass().getMethod(function,parameterTypes);
			// The bag's index is its position in the list. removePropertyBag keeps this true.
			bag = new AnnotationBag(list.size());
			bag.method = method;
			
			//add the "function" property
			bag.AppendProperty("function",function);

			//add the property bag to our list
			list.addElement(bag);
			}
		catch (NoSuchMethodException e)
			{
			throw new IllegalArgumentException("Function "+ function + " does not exist");
			}
		return bag;
		}//newPropertyBag

	/* 
	 * return AnnotationBag at index location.  index is zero based
	 */
	public AnnotationBag getPropertyBag(int index){return list.elementAt(index); }

	//PRECONDITION: None.
	/* 
	 * Removes the annotation contained in the zero based index. If the index
	 * is out of range, nothing occurs. false is always returned.
	 * POSTCONDITION: All bags with index greater than index will be
	 * decremented by 1.
	 */
	
	public boolean removePropertyBag(int index)
		{
		boolean results = false;
		int size = list.size();
		if( index >=0 && index < size )
			{
			list.removeElementAt(index);
			//decrement indices greater than index.
			AnnotationBag bag = null;
			// After the removal the later bags have shifted down one slot. Removing index 1 of
			// four bags renumbers the bags now at 1 and 2.
			size--;
			for(int i = index;i< size;i++)
				{
					bag = list.elementAt(i);
					bag.setIndex(bag.getIndex()-1);
				}
			}
		return results;
		}//removePropertyBag
			
	/* 
	 * Clear annotations added to list.
	 */
	public void clear(){ list.removeAllElements(); }
	
	/* 
	 * If true, this list contains no annotations.
	 */
	public boolean isEmpty(){ return (list.isEmpty()); }

	/* 
	 * PRECONDITION: None
	 * Gets the Id associated with this AnnotationList.
	 */
	public java.lang.Object GetId() { return	id; }
	
	/* 
	 * Sets the id associated with this AnnotationList.
	 */
	public boolean SetId(java.lang.Object id)
		{
		this.id = id;
		return true;
		}//SetId

	/**
	 * Setting this value will cause subsequent xpos() and xmid() functions to be placed along the vertical axis.
	 * @param swapCategory true to swap values
	 */
	public void setSwapCategory(boolean swapCategory) 
		{ 
		this.swapCategory = swapCategory;
		}
	/**
	 * Returns true if xpos() and xmid() should be performed on the vertical axis.
	 * @return true if swap occurs
	 */
	public boolean isSwapCategory() { return swapCategory; }
	
	 
	/**
	 * Setting this value will cause the ypos() and ymid() to swap the values  ypos() and zpos() and zmid(). This function is used when 
	 * manipulating three dimensional plots to keep the text facing the front of the viewport.  
	 * @param swapZ true to swap values
	 */
	public void setSwapYZValues(boolean swapZ) 
		{ 
		this.swapYZValues = swapZ;
		}
		
		
	/**
	 * Returns true if the y and z values are swapped.
	 * @return true if swap occurs
	 */
	public boolean isSwapYZValues() { return swapYZValues; }
	
		
	/*set channel*/
	public boolean setChannel(java.lang.Object chan) 
		{
		boolean results = false;
		if(chan!=null && (chan instanceof Channel))
			{
			channel=(Channel)chan;
			listIndex = channel.glGenLists((long)3);
			if( user != null )
				anno= new Annotate(user, channel);
			results = true;
			}//if
		return(results);
		}//setChannel
	
	/*set Annotatable object*/
	public boolean setAnnotatable(java.lang.Object annie) 
		{
		boolean results = false;
		if(annie!=null && (annie instanceof Annotatable))
			{
			user=(Annotatable)annie;
			if( channel != null ) anno= new Annotate(user, channel);
			results = false;
			}//if
		return(results);		
		}//setAnnotatable

	/*user passes in the Annotatable and the Channel objects*/
	public boolean render(java.lang.Object annie, java.lang.Object term)
		{
		boolean results = false;
		if(annie!=null && term!=null && (annie instanceof Annotatable)&&(term instanceof Channel) )
			{
			user = (Annotatable)annie;
			channel = (Channel)term;
			/**
				create new annotate object with the new annotatable and channel
			*/
			listIndex = channel.glGenLists((long)3);
			anno= new Annotate(user, (Channel )term);
			results = this.render();
			}	
		return(results);
		}//render

	/*
		 User calls this function to generate annotation list.  It is 
		 expected the user will call draw() during the rendering loop to
		 render the annotations during the [Annotated] Plot event.
	*/
	public boolean render()
		{
		String whenValue;
		String message;
		AnnotationBag bag=null;
		boolean results = true;
		boolean hasAfterAnno = false;
		boolean hasSortAnno = false;

		int size = list.size();

		//Reset Annotate struct at draw time
		anno.reset();

		channel.glNewList(listIndex);
		channel.glPushAttrib(0);
		channel.glEnable(0);
		// Every bag is run in each of the three passes, with draw false for those not belonging to
		// the pass, so state carried from one bag to the next, such as move() positions, builds up
		// the same way in every list.
		for(int i = 0; i< size; i++)
			{
			try {
				draw = true;
				bag=(AnnotationBag)list.elementAt(i);
				whenValue = (String)bag.getProperty("when");
				// No "when" property means the before list. A value starting with a or s is only
				// flagged here; one starting with any other letter than b, a or s is drawn in no
				// pass.
				if(  whenValue!=null && whenValue.length() > 0 )
					{
					char c = whenValue.charAt(0);
					if( c != 'b' && c != 'B' )
						{
						if( c == 'a' || c == 'A' )
							hasAfterAnno = true;
						else
						if( c == 's' || c == 'S' )
							hasSortAnno = true;
						this.draw = false;
						}
					}
				bag.method.invoke(this,bag.parameters);
				}
			catch (InvocationTargetException e )
				{
				message = e.getTargetException().getMessage();
				System.out.println( message);
				}
			catch (IllegalAccessException iae)//should not occur since public scope
				{ System.out.println(iae.toString()); }
			}//for

		channel.glPopAttrib();
		channel.glEndList();
		anno.reset();

		channel.glNewList(listIndex+1);
		channel.glPushAttrib(0);
		channel.glEnable(0);
		if( hasAfterAnno )
			{
			for(int i = 0; i< size; i++)
				{
				try {
					draw = false;
					bag=(AnnotationBag)list.elementAt(i);
					whenValue = (String)bag.getProperty("when");
					if( whenValue!=null && whenValue.length() > 0 )
						{
						char c = whenValue.charAt(0);
						if( c == 'a' || c == 'A' )
							draw = true;
						else
						if( c == 's' || c == 'S' )
							hasSortAnno = true;
						}
					
					bag.method.invoke(this,bag.parameters);
					}
				catch (InvocationTargetException e )
					{
					message = e.getTargetException().getMessage();
					System.out.println( message);
					}
				catch (IllegalAccessException iae)//should not occur since public scope
					{ System.out.println(iae.toString()); }
				}//for
			}//if
		channel.glPopAttrib();
		channel.glEndList();

		anno.reset();

		channel.glNewList(listIndex+2);
		channel.glPushAttrib(0);
		channel.glEnable(0);
		if( hasSortAnno )
			{
			for(int i = 0; i< size; i++)
				{
				try {
					draw = false;
					bag=(AnnotationBag)list.elementAt(i);
					whenValue = (String)bag.getProperty("when");
					if( whenValue!=null && whenValue.length() > 0 )
						{
						char c = whenValue.charAt(0);
						if( c == 's' || c == 'S' )
							draw = true;
						}
					
					bag.method.invoke(this,bag.parameters);
					}
				catch (InvocationTargetException e )
					{
					message = e.getTargetException().getMessage();
					System.out.println( message);
					}
				catch (IllegalAccessException iae)//should not occur since public scope
					{ System.out.println(iae.toString()); }
				}//for
			}//if
		channel.glPopAttrib();
		channel.glEndList();

		return(results);
		}//render

	/**
	 * With a base of 40: before gives 40, after 41, sort 42. Any other value gives the before
	 * list.
	 */
	public long getDisplayListID(int when)
		{
		long listid = listIndex;
		if( when == AnnotationListInterface.WHEN_AFTER )
			listid ++;
		else
		if( when == AnnotationListInterface.WHEN_SORT )
			listid += 2;
		return listid;
		}//getDisplayListID		

	/*
   Calls the display list for the given when value. It is expected that the
   user will call this function during the [Annotated] Plot event.  
	*/
	public void draw(int when)
		{
		boolean clipplaneup = false;
		// For every pass except sort, capability 4 is switched off while the list runs. It is
		// switched back on only if it was on before.
		if( when != AnnotationListInterface.WHEN_SORT && channel.glIsEnabled(4))
			{
			clipplaneup = true;
			channel.glDisable(4);
			}
		// Flags are only ever set to true here, so isAnnoPresent reports whether a pass has been
		// drawn at least once.
		this.setWhenFlag( when );
		Graphics g = channel.getBackbufferGC();
		// Saved before the list runs so the caller's font is in place again afterwards.
		Font saveFont = g.getFont();//end user's Font
		
		channel.glCallList( getDisplayListID(when) );
		
		//restore Font
		g.setFont(saveFont);

		if( clipplaneup )
			channel.glEnable(4);
		}//draw
	
//___________anno functions
	public void move(AnnotationBag bag)
		{
		if (bag!=null)
			{
			processCoordinateSystemVariables
				(anno,
				 bag.getProperties(),
				 this.swapCategory,
				 this.swapYZValues);
			anno.move();
			}
		}//move

	public void bar(AnnotationBag bag)
		{
		if (bag!=null)
			{
			Hashtable h = bag.getProperties();
			processCoordinateSystemVariables(anno,h,this.swapCategory,this.swapYZValues);
			processColorVariable(h);
			processLineVariable(h);
			processSizeVariable(h);
			processPatternVariable(h);		
			anno.drawBar(draw);
			}
		}//bar

	public void draw(AnnotationBag bag)
		{
			if (bag!=null)
			{
			Hashtable h = bag.getProperties();
			processCoordinateSystemVariables(anno,h,this.swapCategory,this.swapYZValues);
			processColorVariable(h);
			processLineVariable(h);
			processSizeVariable(h);
			anno.drawLine(draw);
			}
		}//draw

	public void draw2txt(AnnotationBag bag)
		{
		if (bag!=null)
			{
			Hashtable h = bag.getProperties();
			// Only the height coordinate system is read; no x, y or z is taken from the bag.
			setCoordSys(anno,h,3,this.swapYZValues);
			processColorVariable(h);
			processLineVariable(h);
			processSizeVariable(h);
			if( draw )
				anno.draw2Txt();			
			}
		}//draw2text

	public void frame(AnnotationBag bag)
		{
		}//frame
	
	public void label(AnnotationBag bag)
		{
		Background bg=null;
		String text=null;
		char pos='5';
		
		if( bag!=null)
			{
			Hashtable h = bag.getProperties();

			// Lstt is switched on only while the label's coordinates are read.
			anno.setUseLstt(true);
			processCoordinateSystemVariables(anno,h,this.swapCategory,this.swapYZValues);
			anno.setUseLstt(false);
									
			//adjust for a box
			Object slot = h.get("cborder");
			if (slot!=null && slot instanceof String)
				{
				bg=new Background();
				bg.setBorderOn(true);
				if(anno.colorTable==null){anno.colorTable=SASColors.getInstance();}
				bg.setBorderColor(anno.colorTable.getColor((String)slot));
				}
			slot = h.get("cbox");
			if (slot!=null && slot instanceof String)
				{
				if(bg==null){bg=new Background();}

				bg.setBackgroundOn(true);
				if(anno.colorTable==null){anno.colorTable=SASColors.getInstance();}
				bg.setBackgroundColor(anno.colorTable.getColor((String)slot));
				}
			processColorVariable(h);
			processFontSizeVariable(h);
			// Only the first character of position is used. The default is '5'.
			slot = h.get("position");
			if (slot!=null && slot instanceof String &&
				((String)slot).length()>=1 )
				{ pos = ((String)slot).charAt(0); }

			slot = h.get("text");
			if (slot!=null && slot instanceof String )
				{text = (String)slot;}
			
			anno.drawLabel(text, pos, bg, draw);
			}
		}//label

	public void pie(AnnotationBag bag)
		{
		double angleVal=0, lineVal=0;
		if( bag!=null )
			{
			Hashtable h = bag.getProperties();
			processCoordinateSystemVariables
				(anno,h,this.swapCategory,this.swapYZValues);

			processColorVariable(h);
			processSizeVariable(h);
			processLineVariable(h);
			processPatternVariable(h);
			Object obj = h.get("angle");
			if( obj!= null && obj instanceof Number )
				angleVal = ((Number)obj).doubleValue();
				
			obj = h.get("rotate");
			if( obj!= null && obj instanceof Number )
				lineVal = ((Number)obj).doubleValue();

			// The center and size are kept afterwards so that piexy can place points relative to
			// this slice.
			anno.drawPieSlice(angleVal,lineVal,16,draw,this.swapYZValues);
			
			//save center location and radius (in Cs).
			anno.getCorrectLocation(pieCenter);
			pieRadius = anno.getSize();
			}
		}//pie
 	
	/**
	 * Sets the pie center and radius without drawing anything.
	 */
	public void piecntr(AnnotationBag bag)
		{
		if( bag != null )
			{
			Hashtable props = bag.getProperties();
			
			processCoordinateSystemVariables
				(anno,props,this.swapCategory,this.swapYZValues);
			
			processSizeVariable(props);
			anno.move();
			anno.getCorrectLocation(pieCenter);
			pieRadius = anno.getSize();
			}
		}//piecntr
	
	public void piexy(AnnotationBag bag)
		{
		if(bag!=null)
			{
			// With no size given, the current anno.size scales the radius.
			double angle = 0.0,sizeval=anno.size;
		
			Hashtable h = bag.getProperties();
			Object slot=null;

			slot = h.get("angle");
			if( slot!=null && slot instanceof Number )
				angle = ((Number)slot).doubleValue();
			
			slot = h.get("size");
			if( slot!= null && slot instanceof Number )
				sizeval = ((Number)slot).doubleValue();

			//degrees to radians
			angle *= 0.017453292519943295;

			anno.setCurrentPosition( 
				pieCenter.x + Math.cos(angle)*(pieRadius*sizeval),
				pieCenter.y + Math.sin(angle)*(pieRadius*sizeval));

		   anno.move();
			}
		}//piexy
 	
	public void point(AnnotationBag bag)
		{
		if( bag != null )
			{
			Hashtable props = bag.getProperties();
			processCoordinateSystemVariables
				(anno,props,this.swapCategory,this.swapYZValues);
			// ONLY THE COLOR FOR POINT, no pattern
			processColorVariable(props);
			anno.drawPoint(draw);
			}

		}//point

	public void poly(AnnotationBag bag)
		{
		// When draw is false poly returns early, so it changes no position state in the passes it
		// does not belong to.
		if( draw == false || bag == null ) return;
		Hashtable props = bag.getProperties();
		Object slot = props.get(KEY_POLYLIST);
		if( slot == null ) return;
		processCoordinateSystemVariables(anno,props,this.swapCategory,this.swapYZValues);
		processPatternVariable(props);
		String color = processColorVariable(props);
		// The edge color is null when the bag has no String color.
		anno.setEdgeColor( color );
		
		((PolyList)slot).renderList(anno,draw,this.swapCategory,this.swapYZValues);
		}//poly
	
	public void polycont(AnnotationBag bag)
		{
		}//polycont
	
	public void symbol(AnnotationBag bag)
		{
		}//symbol

	public void marker(AnnotationBag bag)
		{
		if (bag!=null)
			{
			Hashtable h = bag.getProperties();
			anno.setUseLstt(true);
			processCoordinateSystemVariables(anno,h,this.swapCategory,this.swapYZValues);
			anno.setUseLstt(false);
			String color_s = processColorVariable(h);
			anno.setEdgeColor( color_s );
			processSizeVariable(h);
			Object slot = h.get("markertype");
			if (slot!=null && slot instanceof String)
				anno.setMarkerType((String)slot);
			else
				anno.setMarkerType("Plus");
			anno.drawMarker(draw);
			}
		}//marker

	public void image(AnnotationBag bag)
		{
		}//image

	public void swap(AnnotationBag bag)
		{
		anno.swap();
		}//swap

	public void push(AnnotationBag bag)
		{
		anno.push();
		}//push

	public void pop(AnnotationBag bag)
		{
		anno.pop();
		}//pop

	public void cntl2text(AnnotationBag bag)
		{
		anno.cntl2text();
		}//cntl2text

	public void text2cntl(AnnotationBag bag)
		{
		anno.text2cntl();
		}//text2cntl


// ******************** helper functions ***************

static void processCoordinateSystemVariables
	(Annotate anno, Hashtable h,boolean swapY, boolean swapZ)
	{
	if( h.isEmpty() ) return;//cannot create default values
	boolean invalid_x=true, invalid_y=true, invalid_z=true;
	Object slot = null;
	Object xcToUseAsMidPoint=null, iPosToUseAsInPoint=null,jPosToUseAsInPoint=null;

	int chosen;
	
	// set xpos coordinate system
	if(swapY==false)
		chosen = setCoordSys(anno,h,0,swapZ);
	else
		chosen = setCoordSys(anno,h,1,swapZ);

	if( chosen== 2||chosen==3 )
		{
		// An explicit midpoint wins over xc (or yc when swapped). The group and subgroup read here
		// are reused for y and z.
		xcToUseAsMidPoint=h.get("midpoint");
		if( xcToUseAsMidPoint == null )
			if(swapY==false)
				xcToUseAsMidPoint = h.get("xc");
			else
				xcToUseAsMidPoint = h.get("yc");
		if( xcToUseAsMidPoint != null )
			{
			//prepare for ypos
			iPosToUseAsInPoint = h.get("group");
			jPosToUseAsInPoint = h.get("subgroup");
			if(swapY==false)				
				anno.setXLocation(xcToUseAsMidPoint, iPosToUseAsInPoint, jPosToUseAsInPoint);
			else
				anno.setYLocation(xcToUseAsMidPoint, iPosToUseAsInPoint, jPosToUseAsInPoint);
			invalid_x = false;
			}
		}

	if( invalid_x )
		{
		if(swapY==false)
			{
			slot=h.get("x");
			if( slot!=null && slot instanceof Number )
				{
				anno.setXLocation( ((Number)slot).doubleValue() );
				invalid_x = false;
				}
			}
		else
			{
			slot=h.get("y");
			if( slot!=null && slot instanceof Number )
				{
				anno.setYLocation( ((Number)slot).doubleValue() );
				invalid_x = false;
				}
			}		
		}

	if( invalid_x )
		{
		if(swapY==false)
			anno.setCurrentPositionX(anno.getLastPtX());
		else
			anno.setCurrentPositionY(anno.getLastPtY());		
		}
		
	// set ypos coordinate system
	if(swapY==false)
		chosen = setCoordSys(anno,h,1,swapZ);
	else
		chosen = setCoordSys(anno,h,0,swapZ);

	if( chosen== 2|| chosen== 3 )
		{			
		// y takes only "midpoint", never yc. A y value that is NaN falls back to the midpoint.
		xcToUseAsMidPoint=h.get("midpoint");
		if( xcToUseAsMidPoint != null )
			{
			//if x and y values are specified and not xmid and xval, use them
			if(swapY==false)
				{
				slot = h.get("y");//yval
				if( slot!=null &&
				    !Double.isNaN(((Number)slot).doubleValue()))
					anno.setYLocation(((Number)slot).doubleValue());
				else
					{
					anno.setYLocation
						(xcToUseAsMidPoint, iPosToUseAsInPoint, jPosToUseAsInPoint);			
					}
				}
			else
				{
				slot = h.get("x");//xval
				if( slot!=null&&
					!Double.isNaN(((Number)slot).doubleValue()))
					anno.setXLocation(((Number)slot).doubleValue());
				else
					{
					anno.setXLocation
						(xcToUseAsMidPoint, iPosToUseAsInPoint, jPosToUseAsInPoint);			
					}
				}

			invalid_y = false;
			}
		}
	
	if( invalid_y )
		{
		if(swapY==false)
			{
			if(swapZ==true)
				slot = h.get("z");	
			else
				slot = h.get("y");
			if( slot!=null && slot instanceof Number )
				{
				anno.setYLocation( ((Number)slot).doubleValue() );
				invalid_y = false;
				}
			}
		else
			{
			slot = h.get("x");
			if( slot!=null && slot instanceof Number )
				{
				anno.setXLocation( ((Number)slot).doubleValue() );
				invalid_y = false;
				}
			}
		}
		
	if( invalid_y )
		{
		if(swapY==false)
			anno.setCurrentPositionY(anno.getLastPtY());
		else
			anno.setCurrentPositionX(anno.getLastPtX());		
		}


	chosen = setCoordSys(anno,h,2,swapZ);
	// A midpoint already found for x or y is reused for z. zc is consulted only when none was
	// found.
	if( chosen== 2 )
		{
		if( xcToUseAsMidPoint == null )
			xcToUseAsMidPoint = h.get("zc");
		if( xcToUseAsMidPoint != null )
			{
			anno.setZLocation
				(xcToUseAsMidPoint, iPosToUseAsInPoint, jPosToUseAsInPoint);
			invalid_z = false;
			}
		}

	if( invalid_z )
		{
		if(swapZ==true)
			slot = h.get("y");
		else
			slot = h.get("z");
		if( slot!=null && slot instanceof Number )
			{
			anno.setZLocation( ((Number)slot).doubleValue() );
			invalid_z = false;
			}
		}
		
	if( invalid_z )
		{
		anno.setCurrentPositionZ(anno.getLastPtZ());
		}

	setCoordSys(anno,h,3,swapZ);//set height coordinate system
	}//processCoordinateSystemVariables

	/**
	 * which is 0 for x, 1 for y, 2 for z and 3 for height. swapZ makes 1 and 2 read each other's
	 * key and default. Mapping of the first character: 1→0, 2→2, 7→1, 8→3, 3→10, 9→11, 5→20,
	 * b/B→21, s/S/p/P→83. '.', an empty string, any other character or a value that is neither
	 * String nor Character keeps the default.
	 */
	static int setCoordSys(Annotate anno, Hashtable h, int which,boolean swapZ)
		{
		int chosen = -1;
		String vkey = dummy;

		switch(which)
			{
			case 0:
				vkey = "xsys";
				chosen = 10;
				break;
			case 1:
				if(swapZ==false)
					{
					vkey = "ysys";
					chosen = 10;
					}
				else
					{
					vkey = "zsys";
					chosen = 2;
					}
				break;
			case 2:
				if(swapZ==false)
					{
					vkey = "zsys";
					chosen = 2;
					}
				else
					{
					vkey = "ysys";
					chosen = 10;
					}
				break;
			case 3:
				vkey = "hsys";
				chosen = 10;
				break;
			}
		Object obj = h.get(vkey);
		if( obj!=null )
			{
			char c='.';
			if(obj instanceof String)
				{
				// initialize c
				if( ((String)obj).length()>0 )
					c = ((String)obj).charAt(0);
				}
			else 
			if( obj instanceof Character )
				c = ((Character)obj).charValue();

			if( c=='.' )
				;
			else
			if( c=='1'||c=='2'||c=='7'||c=='8' )
				{
				if( c=='1')
					chosen = 0;
				else
				if( c=='2')
					chosen = 2;
				else
				if( c=='7')
					chosen = 1;
				else
					chosen = 3;
				}
			else
			if( c=='3'||c=='9' )
				{
				if( c=='3')
					chosen = 10;
				else
					chosen = 11;
				}
			else
			if( c=='5'||c=='B'||c=='b' )
				{
				if( c=='5')
					chosen = 20;
				else
					chosen = 21;
				}
			else
			if( c=='S'||c=='s'||c=='P'||c=='p' )
				{
				//S selects style
				chosen = 83;
				}
			}

		anno.setCoordinateSystem(which,chosen);			
		return chosen;
		}//setCoordSys


  /**
	 * Find color property and set it
   */
	private String processColorVariable(Hashtable props)
		{
		Object obj = props.get("color");
		String color = null;
		// Sets the color only for a String value. The returned value is null otherwise, and the
		// previous color stays.
		if( obj!=null && obj instanceof String )
			{
			color =(String)obj;
			anno.setColor( color );
			}
		return color;
		}

	/**
	 * Find size property and set it
   */
	private void processSizeVariable(Hashtable props)
		{
		Object obj = props.get("size");
		if( obj!=null && obj instanceof Number )
			anno.setSize(((Number)obj).doubleValue());
		else
			anno.setSize( 1.0 );
		}

	/**
	 * Find size property and set it as font size
   */
	private void processFontSizeVariable(Hashtable props)
		{
		Object obj = props.get("size");
		if( obj!=null && obj instanceof Number )
			anno.setFontSize(((Number)obj).doubleValue());
		else
			anno.setFontSize( false );
		}

	/**
	 * Find line property and set it
   */
	private void processLineVariable(Hashtable props)
		{
		Object obj = props.get("line");
		if( obj!=null && obj instanceof Number )
			anno.setLineType(((Number)obj).intValue());
		else
			anno.setLineType( 1 );
		}
	
	/**
	 * get fill pattern
   */
	private void processPatternVariable(Hashtable props)
		{
		Object obj = props.get("style");
		int code = 5;
		String s="empty";
		if( obj!=null && obj instanceof String )
			s = (String)obj;
		
		// Only "solid", in any case, gives 3. Anything else, including a missing style, gives 5.
		if( s.equalsIgnoreCase(AnnotationList.STYLE_SOLID) )
			code = 3;

		anno.setFillPattern(code);
		}

	void setWhenFlag(int when)
		{
		switch(when)
			{
			case AnnotationListInterface.WHEN_AFTER:
				whenA = true;
				break;
			case AnnotationListInterface.WHEN_SORT:
				whenS = true;
				break;
			case AnnotationListInterface.WHEN_BEFORE:
			default:
				whenB = true;
				break;
			}//switch
		}//setWhenFlag

	public boolean isAnnoPresent(int type)
		{
		boolean retval = false;
		switch(type)
			{
			case AnnotationListInterface.WHEN_BEFORE:
				retval = whenB;
				break;
			case AnnotationListInterface.WHEN_AFTER:
				retval = whenA;
				break;
			case AnnotationListInterface.WHEN_SORT:
				retval = whenS;
				break;
			}//switch
		return retval;
		}//isAnnoPresent
		
	}
