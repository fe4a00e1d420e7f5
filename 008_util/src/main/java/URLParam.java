/*
 * Ties a URL string to a rectangle given by two corners, with a flag that starts active.
 * PointIsinRegion includes all four edges.
 */
import java.awt.Rectangle;

class URLParam {
	protected int topLeftx;
	protected int topLefty;
	protected int bottomRightx;
	protected int bottomRighty;
	protected String urlText;
	protected boolean isActive = true;

	public URLParam(int x1, int y1, int x2, int y2, String url ) {
		topLeftx = x1;
		topLefty = y1;
		bottomRightx = x2;
		bottomRighty = y2;
		// A copy is kept, and a null url throws NullPointerException here.
		urlText = new String( url );
	}

	/**
	 * Width is x2 - x1; for corners (10,10) and (20,20) the width is 10, but PointIsinRegion still
	 * accepts x = 20.
	 */
	public Rectangle Bounds() {
		return new Rectangle( topLeftx, topLefty,
			bottomRightx - topLeftx, bottomRighty - topLefty );
	}

	public boolean GetURLActive() {
		return ( isActive );
	}

	public String GetURLText() {
		return( new String( urlText ) );
	}


	public boolean PointIsinRegion( int x, int y ) {
	  boolean result = false;
	  if ( ( x >= topLeftx ) && ( x <= bottomRightx ) ) {
		if( (y >= topLefty) && (y <= bottomRighty) )
		  result = true;
	  }
	  return ( result );
	}

	public void SetURLActive( boolean val ) {
		isActive = val;
	}

}
