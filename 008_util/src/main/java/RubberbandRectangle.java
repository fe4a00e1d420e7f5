/*
 * Draws the rubber-band outline as a plain rectangle: drawLast uses the previous bounds from
 * Rubberband and drawNext uses the current bounds.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class RubberbandRectangle
	extends Rubberband {

	public RubberbandRectangle( Component cmpnt )
	{
		super( cmpnt );
	}

	public void drawLast( Graphics g )
	{
		
		Rectangle r = LastBounds();
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	public void drawNext( Graphics g )
	{
		Rectangle r = Bounds();
		g.drawRect(r.x, r.y, r.width, r.height);
	}

}
