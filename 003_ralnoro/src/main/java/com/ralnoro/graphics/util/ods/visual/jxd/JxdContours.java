package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.visual.Contours;

import java.awt.Color;
import java.util.Stack;

/**
 * Draws contours through a Channel into three display lists: a root list that calls the contour
 * list and then the highlight list. If the device is not a Channel, ch stays null and most methods
 * do nothing or return false/null.
 */
public class JxdContours extends Contours
{
	protected long rootId, ctrId, highlightId;
	protected int glMode, vertexCount;
	protected Channel ch;
	protected Stack pickStack;
	
	public JxdContours( Object device )
	{
		this( device, null );
	}
	
	public JxdContours( Object device, Object definition )
	{
		super( definition );

		// Makes BuildSetup send the outline color to the channel before each build.
		edgeColorSupport = true;

		if( device instanceof Channel )
			ch = (Channel)device;
		else if( device instanceof com.ralnoro.graphics.util.gl.Channel )
			ch = new GlChannel( (com.ralnoro.graphics.util.gl.Channel)device );
		else
			ch = null;

		glMode = 0;
		vertexCount = 0;

		rootId = 0;
		ctrId = 0;
		highlightId = 0;

		pickStack = new Stack(  );
	}

	/**
	 * Closes the list opened by BuildSetup. inBuild is changed while holding this object's lock,
	 * the same lock Draw holds.
	 */
	protected boolean BuildCleanup(  )
	{
		// End main list
		if( ch == null )
			return false;
		
		ch.glEndList(  );

		synchronized( this )
		{
			inBuild = false;
		}

		return true;
	}

	/**
	 * Ends the open list, then opens and closes the same id with nothing in between. The partly
	 * built list is left empty rather than half drawn.
	 */
	protected void BuildError(  )
	{
		long listid = 0;

		// End main list
		if( ch == null )
			return;
		
		ch.glEndList(  );

		// Clear the list that was being built
		if( highlightBuild )
			listid = highlightId;
		else
			listid = ctrId;

		ch.glNewList( listid );
		ch.glEndList(  );

		synchronized( this )
		{
			inBuild = false;
		}
	}
	
	/**
	 * Edge color and edge flag are sent before the list is opened. Only the list chosen by
	 * highlightBuild is rewritten; the other keeps its contents.
	 */
	protected boolean BuildSetup(  )
	{
		if( ch == null )
			return false;
		
		synchronized( this )
		{
			inBuild = true;
		}

		if( edgeColorSupport )
			ch.glEdgeColor( GetOutlineColor() );

		switch( style )
		{
			// Style 3 builds with edges off; Draw also forces polygon mode 4 for this style.
			case LinesAndAreas:
				ch.glEdgeFlag( false );
				break;
			default:
				ch.glEdgeFlag( true );
				break;
		}

		// Use main list
		if( highlightBuild )
			ch.glNewList( highlightId );
		else
			ch.glNewList( ctrId );

		// Build for OpenGL picking
		ch.glInitNames(  );
		// Reserves a name slot that OnNameSegment fills with glLoadName, so each segment can be
		// told apart when picking.
		ch.glPushName( null );
	
		return true;
	}

	/**
	 * Must run before any build, because ctrId and highlightId are zero until then. The root list
	 * calls the other two by id, so rebuilding them later needs no change to the root.
	 */
	public boolean Create(  )
	{
		if( ch == null )
			return false;

		ch.glEdgeFlag( false );
		rootId = ch.glGenLists( 1 );
		ctrId = ch.glGenLists( 1 );
		highlightId = ch.glGenLists( 1 );

		ch.glNewList( rootId );
		ch.glCallList( ctrId );
		ch.glCallList( highlightId );
		ch.glEndList(  );

		return true;
	}

	/**
	 * Replays the contour list in mode 1 inside a 1x1 pick region at (x, y). glRenderMode(0)
	 * switches back and reports whether there are records. Fewer than two stack entries counts as
	 * a miss. The last record's first three rows are three points that define a plane. The result
	 * is where the near-to-far ray meets that plane. Returns null on a miss or on any null input.
	 */
	protected Vec3d DoAdvancedPicking( int x, int y, double[] nearpt, double[] farpt)
	{
		Vec3d result = null;
		double[][] selectRecord = null;
		Plane plane = null;

		// Check input
		if( ( pickStack != null ) && ( ch != null ) && ( nearpt != null ) && ( farpt != null ) )
		{
			// Clear stack and pick at specified location
			pickStack.removeAllElements(  );
			ch.glSelectBuffer( pickStack );
			ch.glRenderMode( 1 );
			ch.gluPickMatrix( x, y, 1, 1 );
			ch.glCallList( ctrId );

			// Was anything picked ?
			if( ch.glRenderMode( 0 ) )
			{
				// Did we really pick anything ?
				if( pickStack.size(  ) < 2 )
					return null;
			
				// Use the last record element in the stack ( closest to screen )
				selectRecord = (double[][])pickStack.elementAt( pickStack.size(  ) - 1 );

				// Check
				if( selectRecord == null )
					return null;

				// Calculate the pick point
				plane = new Plane( selectRecord[0][0], selectRecord[0][1], selectRecord[0][2],
								   selectRecord[1][0], selectRecord[1][1], selectRecord[1][2],
								   selectRecord[2][0], selectRecord[2][1], selectRecord[2][2] );
				if( plane == null )
					return null;
				result = plane.getPointOfIntersection( new Vec3d( nearpt[0], nearpt[1], nearpt[2] ), new Vec3d( farpt[0], farpt[1], farpt[2] ) );
			}
		}

		return result;
	}
	
	/**
	 * Holds this object's lock, the same lock used for inBuild. Saves the polygon mode and the
	 * state of capability 3, then restores both, so later drawing is unaffected.
	 */
	public synchronized void Draw( Object context, boolean pickMode )
	{
		int oldMode = 0;
		boolean lighting = false;

		if( visible && ( ch != null ) )
		{
			// Save old fill mode
			oldMode = ch.getPolygonMode(  );

			// Set contour fill method
			switch( renderMode )
			{
				case PointRender:
					ch.glPolygonMode( 1 );
					break;
				case WireFrameRender:
					ch.glPolygonMode( 2 );
					break;
				default:
					if( GetOutlinesOn(  ) || style == LinesAndAreas )
					{
						ch.glPolygonMode( 4 );
					}
					else
					{
						ch.glPolygonMode( 3 );
					}
					break;
			}

			// Save lighting status and set contour lighting method
			lighting = ch.glIsEnabled( 3 );
			if( isLighted )
				ch.glEnable( 3 );
			else
				ch.glDisable( 3 );

			// Draw contours
			applyLineStyle( lineWidth, lineStyle );
			ch.glCallList( ctrId );
			applyLineStyle( 1, 1 );

			// Draw highlight marker
			if( pickMode )
			{
				// The highlight is drawn only in pick mode, after the contours, so it appears on
				// top.
				DrawHighlight( context );
			}

			// Restore lighting
			if( lighting )
				ch.glEnable( 3 );
			else
				ch.glDisable( 3 );

			// Restore old state
			ch.glPolygonMode( oldMode );
		}
	}

	/**
	 * highlightStyle 2 draws text only, 1 draws the highlight list and text, and any other value
	 * draws the list only. Alignment -1, -1 falls to OnText's default cases.
	 */
	public void DrawHighlight( Object definition )
	{
		if( ( ch != null ) && ( highlightOn == true ) )
		{
			// Draw highlight list
			if( highlightStyle != Label )
				ch.glCallList( highlightId );

			// Draw text
			switch( highlightStyle )
			{
				case ContourLineLabel:
				case Label:
					OnColor( highlightColor );
					OnText( highlightString, highlightX, highlightY, 
							highlightZ, -1, 
							-1, null );
					break;
			}
		}		
	}

	/**
	 * Depth 0 and 1 unproject to points on the near and far planes. centerOfCell is used only on
	 * the non-advanced path.
	 */
	public double[] FindLocation( int x, int y, boolean centerOfCell )
	{
		double[] nearpt = null;
		double[] farpt = null;
		Vec3d result = null;
		double[] d = null;

		// Calculate the points
		nearpt = UnProject( x, y, 0.0 );
		farpt = UnProject( x, y, 1.0 );
		d = null;
		if( RequresAdvancedPicking(  ) )
		{
			result = DoAdvancedPicking( x, y, nearpt, farpt );
			if( result == null )
				return null;
			d = new double[3];
			if( d == null )
				return null;
			d[0] = result.x;
			d[1] = result.y;
			d[2] = result.z;
			return d;
		} 
		else
		{
			// Look through the data and get the coordinates
			return FindLocation( nearpt, farpt, centerOfCell );
		}
	}
	
	public int[] GetNearestLocation( int x, int y )
	{
		double[] nearpt = null;
		double[] farpt = null;

		nearpt = UnProject( x, y, 0.0 );
		farpt = UnProject( x, y, 1.0 );

		return GetNearestLocation( nearpt, farpt );
	}

	public Double GetValueAtLocation( int x, int y )
	{
		Vec3d result = null;
		double[] nearpt = null;
		double[] farpt = null;

		// Calculate the points
		nearpt = UnProject( x, y, 0.0 );
		farpt = UnProject( x, y, 1.0 );
		if( RequresAdvancedPicking(  ) )
		{
			result = DoAdvancedPicking( x, y, nearpt, farpt );
			if( result == null )
				return null;
			return GetValueAtLocation( result.x, result.y, result.z );
		} 
		else
		{
			return GetValueAtLocation( nearpt, farpt );
		}
	}

	protected void OnBeginPrimitive( int primitive )
	{
		// Map the primitive type to a channel drawing mode; unknown types keep the previous mode
		switch( primitive )
		{
			case GLLines:
				glMode = 1;
				break;
			case GLTriangles:
			case GLPolygons:
				glMode = 2;
				break;
		}
		// glMode is also read by OnVertex to decide whether to split lines.
		vertexCount = 0;
		ch.glBegin( glMode );
	}

	protected void OnColor( double red, double green, double blue)
	{
		// java.awt.Color's float constructor throws IllegalArgumentException unless each component
		// is within 0.0 to 1.0.
		OnColor( new Color( (float)red, (float)green, (float)blue ) );
	}

	protected void OnColor( double red, double green, double blue, double opacity )
	{
		// opacity is dropped, so the color is always opaque.
		OnColor( red, green, blue );
	}
	
	protected void OnColor( Color c )
	{
		// Set color
		if( ( c != null ) && ( ch != null ) )
			ch.glColor( c );
	}

	protected void OnEdge( boolean state )
	{
		if( ch == null )
			return;

		// Turn edge drawing on and off
		ch.glEdgeFlag( state );
	}
	
	protected void OnEndPrimitive( int primitive )
	{
		// End primitive
		if( ch != null )
			ch.glEnd(  );
	}

	protected void OnMarker( int shape, double x, double y, double z, double size )
	{
	}

	protected void OnNameSegment( int segnment )
	{
		// Boxes the int so both overloads load names through the same call.
		OnNameSegment( Integer.valueOf( segnment ) );
	}
	
	protected void OnNameSegment( Object definition )
	{
		// Draw names for picking
		if( ch == null )
			return;

		ch.glLoadName( definition );
	}

	protected void OnNormal( double x, double y, double z )
	{
		if( ch == null )
			return;

		ch.glNormal( x, y, z );
	}
	
	protected void OnText(String text, double x, double y,
			double z, int hAlignment, int vAlignment, Object definition)
	{
		// Horizontal mapping: 0 becomes 1, 1 becomes 2, anything else becomes 0. Vertical mapping:
		// 0 becomes 1, 1 becomes 0, anything else becomes 3.
		int glHAlignment = 0;
		int glVAlignment = 0;

		// Check text
		if( text == null )
			return;
			
		// Align text
		switch( hAlignment )
		{
			case 0:
				glHAlignment = 1;
				break;
			case 1:
				glHAlignment = 2;
				break;
			default:
				glHAlignment = 0;
				break;
		}
		switch( vAlignment )
		{
			case 0:
				glVAlignment = 1;
				break;
			case 1:
				glVAlignment = 0;
				break;
			default:
				glVAlignment = 3;
				break;
		}

		// Draw text
		ch.glTextAlign( glHAlignment, glVAlignment );		
		// Text is trimmed before drawing.
		ch.gl2DText( text.trim(  ), x, y, z );
	}

	protected void OnVertex( double x, double y, double z )
	{
		if( ch == null )
			return;

		// Line mode
		if( glMode == 1 )
		{		
			// In mode 1 every third vertex closes the current primitive and restarts with a count
			// of 1. Vertices A B C D E therefore draw A-B, C-D and then start a new pair at E. B-C
			// is never joined.
			vertexCount++;
		
			// Split into separate two-vertex segments
			if( vertexCount > 2 )
			{
				ch.glEnd(  );
				ch.glBegin( glMode );
				vertexCount = 1;
			}
		}
		
		ch.glVertex( x, y, z );
	}

	/**
	 * Styles 0, 1 and 3 need advanced picking only when stacked and pickEnable are both set. Style
	 * 5 needs it whenever pickEnable is set. Other styles never need it.
	 */
	protected boolean RequresAdvancedPicking(  )
	{
		boolean result = false;

		switch( style )
		{
			case Area:
			case Block:
			case LinesAndAreas:
				result = ( stacked && pickEnable );
				break;
			case Surface:
				result = pickEnable;
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * Returns false when the advanced pick misses.
	 */
	public boolean SetHighlightLocation( int x, int y )
	{
		Vec3d result = null;
		double[] nearpt = null;
		double[] farpt = null;

		// Calculate the points
		nearpt = UnProject( x, y, 0.0 );
		farpt = UnProject( x, y, 1.0 );
		result = null;
		if( RequresAdvancedPicking(  ) )
		{
			result = DoAdvancedPicking( x, y, nearpt, farpt );
			if( result == null )
				return false;
			return SetHighLightLocation( result.x, result.y, result.z );
		}
		else
		{
			// Look through the data and get the coordinates
			return SetHighlightLocation( nearpt, farpt );
		}
	}

	/**
	 * Returns a new array of three values for each call, or null with no channel.
	 */
	protected double[] UnProject( int x, int y, double depth )
	{
		double[] poi = null;
		double[] boi = null;

		poi = new double[3];
		boi = new double[3];
		if( ( boi == null ) || ( poi == null ) || ( ch == null ) )
			return null;

		// Get points
		poi[0] = x;
		poi[1] = y;
		poi[2] = depth;
		ch.gluUnProject( poi, boi );
		
		return boi;
	}

	// Settings of the contour lines. Width and style (a SASLinePatterns index) apply to the lines
	// when the lists are drawn; the label and algorithm settings are held for the caller, since
	// this contour library draws no line labels and has one contouring algorithm.
	protected int lineWidth = 1, lineStyle = 1, labelStyle, labelOrientation, contourAlgorithm;
	protected double highlightAreaMin = Double.NaN, highlightAreaMax = Double.NaN;

	public int getLineWidth() { return lineWidth; }
	public void setLineWidth( int width ) { lineWidth = width; }
	public int getLineStyle() { return lineStyle; }
	public void setLineStyle( int style ) { lineStyle = style; }
	public void setLabelStyle( int style ) { labelStyle = style; }
	public int getLabelOrientation() { return labelOrientation; }
	public void setLabelOrientation( int orientation ) { labelOrientation = orientation; }
	public void setContourAlgorithm( int algorithm ) { contourAlgorithm = algorithm; }

	/** The line overlay is the outline of the contour areas. */
	public boolean getShowLineOverlay() { return GetOutlinesOn(); }
	public void setShowLineOverlay( boolean show ) { SetOutlinesOn( show ); }
	public void setLineOverlayColor( Color c ) { SetOutlineColor( c ); }

	/** The response range whose area drawHighlightArea marks. */
	public void setHighlightAreaValues( double min, double max )
	{
		highlightAreaMin = min;
		highlightAreaMax = max;
	}

	/**
	 * Draws the bounds of the highlight area, the contour lines at its minimum and maximum, in the
	 * highlight color (when useColor is set) with the current line width and style. The highlight
	 * list and value are restored afterwards.
	 */
	public synchronized void drawHighlightArea( boolean useColor )
	{
		if( ch == null || data == null )
			return;
		double savedValue = highlightValue;
		boolean savedUseColor = useHighlightColor;
		String savedString = highlightString;
		useHighlightColor = useColor;
		applyLineStyle( lineWidth, lineStyle );
		double[] bounds = { highlightAreaMin, highlightAreaMax };
		for( int i = 0; i < bounds.length; i++ )
		{
			if( Double.isNaN( bounds[i] ) || ( i == 1 && bounds[1] == bounds[0] ) )
				continue;
			highlightValue = bounds[i];
			highlightBuild = true;
			boolean built = Build( null );
			highlightBuild = false;
			if( built )
				ch.glCallList( highlightId );
		}
		applyLineStyle( 1, 1 );
		highlightValue = savedValue;
		useHighlightColor = savedUseColor;
		highlightString = savedString;
		// rebuild the ordinary highlight, or leave its list empty
		highlightBuild = true;
		if( !Build( null ) )
		{
			ch.glNewList( highlightId );
			ch.glEndList(  );
		}
		highlightBuild = false;
	}

	private void applyLineStyle( int width, int style )
	{
		if( ch == null )
			return;
		ch.glLineWidth( Math.max( 1, width ) );
		if( com.ralnoro.graphics.util.SASLinePatterns.getStipplePattern( style ) < 0 )
			style = 1;
		ch.glLineStipple( com.ralnoro.graphics.util.SASLinePatterns.getStippleFactor( style ),
						  com.ralnoro.graphics.util.SASLinePatterns.getStipplePattern( style ) );
	}

	/**
	 * Lets the contours draw on a channel of the gl toolkit (the newer name of jxd): every call
	 * these contours make goes to that channel.
	 */
	static class GlChannel extends Channel
	{
		private final com.ralnoro.graphics.util.gl.Channel gl;

		GlChannel( com.ralnoro.graphics.util.gl.Channel gl )
		{
			super( new java.awt.Container(  ) );
			this.gl = gl;
		}

		public int getPolygonMode(  ) { return gl.getPolygonMode(  ); }
		public void gl2DText( String text, double x, double y, double z ) { gl.gl2DText( text, x, y, z ); }
		public void glBegin( int mode ) { gl.glBegin( mode ); }
		public synchronized void glCallList( long list ) { gl.glCallList( list ); }
		public void glColor( Color color ) { gl.glColor( color ); }
		public void glDisable( int flag ) { gl.glDisable( flag ); }
		public void glEdgeColor( Color color ) { gl.glEdgeColor( color ); }
		public void glEdgeFlag( boolean flag ) { gl.glEdgeFlag( flag ); }
		public void glEnable( int flag ) { gl.glEnable( flag ); }
		public void glEnd(  ) { gl.glEnd(  ); }
		public synchronized void glEndList(  ) { gl.glEndList(  ); }
		public long glGenLists( long size ) { return gl.glGenLists( size ); }
		public void glInitNames(  ) { gl.glInitNames(  ); }
		public boolean glIsEnabled( int mode ) { return gl.glIsEnabled( mode ); }
		public void glLineStipple( int factor, int pattern ) { gl.glLineStipple( factor, pattern ); }
		public void glLineWidth( float width ) { gl.glLineWidth( width ); }
		public void glLoadName( Object name ) { gl.glLoadName( name ); }
		public synchronized void glNewList( long list ) { gl.glNewList( list ); }
		public void glNormal( double x, double y, double z ) { gl.glNormal( x, y, z ); }
		public void glPolygonMode( int mode ) { gl.glPolygonMode( mode ); }
		public void glPushName( Object name ) { gl.glPushName( name ); }
		public boolean glRenderMode( int mode ) { return gl.glRenderMode( mode ); }
		public void glSelectBuffer( Stack buffer ) { gl.glSelectBuffer( buffer ); }
		public void glTextAlign( int mode, int auxiliary ) { gl.glTextAlign( mode, auxiliary ); }
		public void glVertex( double x, double y, double z ) { gl.glVertex( x, y, z ); }
		public void gluPickMatrix( int x, int y, int width, int height ) { gl.gluPickMatrix( x, y, width, height ); }
		public void gluUnProject( double[] winxyz, double[] objxyz ) { gl.gluUnProject( winxyz, objxyz ); }
	}
}
