package com.ralnoro.graphics.util.componentsui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * A horizontal color bar built from gradient markers, each a color at a position in 0..1, with
 * triangles and value labels under the bar. Double-clicking adds a marker, dragging moves one, and
 * the popup edits or deletes the picked one. Markers must stay sorted by value for painting and
 * color interpolation to work.
 */
public class GradientSlider extends JComponent
{
	GradientMarker[] colorPoints;

	Polygon markers[] = new Polygon[0];

	Rectangle colorRect = new Rectangle();

	JColorChooser colorChooser = new JColorChooser();

	GradientSliderPopup popup = new GradientSliderPopup(this);

	JMenuItem editColorItem;

	JMenuItem deleteItem;

	boolean markersVisible = true;

	boolean editable = true;

	int lastPickedMarker = -1;

	public GradientSlider(Color[] colors)
	{
		this(colors, null);
	}

	public GradientSlider(Color[] colors, double[] cPoints)
	{
		addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName() == "markers" || e.getPropertyName() == "color" || e.getPropertyName() == "position")
				{
					repaint();
				}
			}
		});
		createDataPoints(colors, cPoints);
		GradientSliderMouseListener ml = new GradientSliderMouseListener();
		addMouseListener(ml);
		addMouseMotionListener(ml);
		editColorItem = new JMenuItem("Edit color...");
		deleteItem = new JMenuItem("Delete marker");
		popup.add(editColorItem);
		popup.add(deleteItem);
		editColorItem.addActionListener(new GradientSliderMenuItemListener());
		deleteItem.addActionListener(new GradientSliderMenuItemListener());
	}

	/**
	 * Gets the preferred size. 
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// The fixed 40 pixel height leaves room for the bar, triangles and labels. Without markers
		// the bar is as tall as a default label.
		if (markersVisible)
		{
			return new Dimension(super.getPreferredSize().width, 40);
		}
		else
		{
			return new Dimension(super.getPreferredSize().width, (new JLabel().getPreferredSize().height));
		}
	}

	/**
	 * Gets the markers visibility. 
	 * @return the marker visibilty
	 */
	public boolean isMarkersVisible()
	{
		return markersVisible;
	}

	/**
	 * Sets the markers visibility.
	 * @param <code>markersVisible</code> <code>true</code> if markers are visible; <code>false</code> otherwise
	 */
	public void setMarkersVisible(boolean markersVisible)
	{
		this.markersVisible = markersVisible;
	}

	/**
	 * Gets the editable flag
	 * @return the editable flag 
	 */
	public boolean isEditable()
	{
		return editable;
	}

	/**
	 * Sets the editable flag 
	 */
	public void setEditable(boolean editable)
	{
		boolean wasEditable = this.editable;
		this.editable = editable;
		// Turning editing off removes every mouse and motion listener on the component, including
		// any added from outside.
		if (editable == false)
		{
			MouseListener[] mouseListeners = this.getMouseListeners();
			for (int i = 0; i < mouseListeners.length; i++)
			{
				removeMouseListener(mouseListeners[i]);
			}
			MouseMotionListener[] mouseMotionListeners = this.getMouseMotionListeners();
			for (int i = 0; i < mouseMotionListeners.length; i++)
			{
				removeMouseMotionListener(mouseMotionListeners[i]);
			}
		}
		else if (!wasEditable)
		{
			GradientSliderMouseListener ml = new GradientSliderMouseListener();
			addMouseListener(ml);
			addMouseMotionListener(ml);
		}
	}

	/**
	 * Positions default to even spacing, so four colors give 0, 1/3, 2/3 and 1. If the first
	 * position is below 0 or the last is above 1, the positions are rescaled in place, so the
	 * caller's array changes: {10, 20, 30} becomes {0, 0.5, 1}. Only the first and last entries
	 * are checked, so positions are expected in ascending order. Colors or positions past the end
	 * of the shorter array are dropped.
	 */
	protected void createDataPoints(Color[] aColors, double[] aColorPoints)
	{
		if (aColors == null || aColors.length < 1)
		{
			colorPoints = new GradientMarker[0];
			return;
		}
		Color[] colors = aColors;

		double[] cPoints;
		if (aColorPoints == null || aColorPoints.length < 1)
		{
			cPoints = new double[aColors.length];
			for (int i = 0; i < aColors.length; i++)
			{
				cPoints[i] = (1.0 / (aColors.length - 1)) * i;
			}
		}
		else
		{
			if (aColorPoints[0] >= 0 && aColorPoints[aColorPoints.length - 1] <= 1)
			{
				cPoints = aColorPoints;
			}
			else
			{
				double min = aColorPoints[0];
				double max = aColorPoints[aColorPoints.length - 1];
				cPoints = aColorPoints;
				double range = max - min;
				for (int i = 0; i < cPoints.length; i++)
				{
					cPoints[i] = (cPoints[i] - min) / range;
				}
			}
		}

		// One color with no positions computes 1.0 / 0 * 0, which is NaN. This branch replaces any
		// single point with that color at both 0 and 1, so the bar always starts with two markers.
		if (cPoints.length == 1)
		{
			colors = new Color[] { colors[0], colors[0] };
			cPoints = new double[] { 0, 1 };
		}

		colorPoints = new GradientMarker[Math.min(colors.length, cPoints.length)];
		for (int i = 0; i < colorPoints.length; i++)
		{
			colorPoints[i] = new GradientMarker(colors[i], cPoints[i]);

		}

		firePropertyChange("markers", null, null);

	}

	/**
	 * Sets the marker colors. 
	 */
	public void setMarkerColors(Color[] colors, double[] position)
	{
		createDataPoints(colors, position);
	}

	/**
	 * Gets the  values for each color marker
	 * @return the  values for each color marker
	 */
	public double[] getColorValues()
	{
		double[] values = new double[colorPoints.length];
		for (int i = 0; i < colorPoints.length; i++)
		{
			values[i] = colorPoints[i].getValue();
		}
		return values;
	}

	/**
	 * Gets the color of each color marker
	 * @return the color of each color marker
	 */
	public Color[] getColorRange()
	{
		Color[] colors = new Color[colorPoints.length];
		for (int i = 0; i < colorPoints.length; i++)
		{
			colors[i] = colorPoints[i].getColor();
		}
		return colors;
	}

	/**
	 * Gets the color markers. 
	 * @return the color markers
	 */
	public GradientMarker[] getMarkers()
	{
		return this.colorPoints;
	}

	/**
	 * Gets the last picked marker. 
	 * @return the last picked marker
	 */
	public int getLastPickedMarker()
	{
		return this.lastPickedMarker;
	}

	/**
	 * @see JComponent#paintComponent
	 */
	protected void paintComponent(Graphics g)
	{

		super.paintComponent(g);
		{
			// getBounds is in parent coordinates, so x and y are reset to the insets. The extra
			// pixel keeps the outline drawn by draw(colorRect) inside the component.
			colorRect = getBounds();
			Insets theInsets = getInsets();
			Font theFont = getFont();
			colorRect.width -= theInsets.left + theInsets.right + 1;
			colorRect.height -= theInsets.top + theInsets.bottom + 1;
			colorRect.x = theInsets.left;
			colorRect.y = theInsets.top;

			Graphics2D g2d = (Graphics2D) g;

			// set a smaller font for marker value text
			g2d.setFont(new Font(theFont.getName(), theFont.getStyle(), 9));
			FontMetrics fontMetrics = g2d.getFontMetrics();

			// Two font lines are reserved below the bar: one for the marker triangles and one for
			// the value labels.
			if (markersVisible)
				colorRect.height -= fontMetrics.getHeight() * 2;

			// Half a label width of margin on each side keeps the labels at 0 and 1 inside the
			// component. With a 20 pixel label the bar starts 10 pixels in and loses 20 pixels of
			// width.
			int labelWidth = fontMetrics.stringWidth("0.00");
			if (markersVisible)
			{
				colorRect.width -= labelWidth;
				colorRect.x += labelWidth / 2;
			}

			if (this.colorPoints == null)
				return;
			int numColors = colorPoints.length;

			int lastPoint = colorRect.x;
			int mostRect = colorRect.x + colorRect.width;
			int midHeight = colorRect.y + colorRect.height / 2;
			int labelY = midHeight;
			if (numColors <= 0)
				return;

			int markerWidth = fontMetrics.stringWidth("00");
			if (markersVisible)
			{
				// The polygons are rebuilt on every paint, and hit tests in doPopupMenu and
				// mousePressed use the ones from the last paint. When markers are hidden, the
				// previous array is kept.
				markers = new Polygon[numColors];
			}


			// paint basic color when outside color range on the left side
			if (colorPoints[0].getValue() != 0)
			{
				g2d.setColor(colorPoints[0].getColor());
				g2d.fillRect(colorRect.x, colorRect.y, colorRect.width, colorRect.height);
			}

			// paint basic color when outside color range on the right side
			if (colorPoints[numColors - 1].getValue() != 1)
			{
				g2d.setColor(colorPoints[numColors - 1].getColor());
				g2d.fillRect(
					(int) (colorRect.x - 1 + colorRect.width * colorPoints[numColors - 1].getValue()),
					colorRect.y,
					(int) (colorRect.width - colorRect.width * colorPoints[numColors - 1].getValue()) + 2,
					colorRect.height);
			}

			DecimalFormat nf = new DecimalFormat("#.##");
			// Segment i runs from marker i to marker i+1, so the last marker is drawn after the
			// loop, at mostRect from the final segment. With one marker the loop is skipped and
			// that marker sits at the right edge.
			for (int i = 0; i < numColors - 1; i++)
			{
				lastPoint = colorRect.x + (int) (colorRect.width * colorPoints[i].getValue());
				mostRect = colorRect.x + (int) (colorRect.width * colorPoints[i + 1].getValue());
				GradientPaint gradient = new GradientPaint(
					lastPoint,
					midHeight,
					colorPoints[i].getColor(),
					mostRect,
					midHeight,
					colorPoints[i + 1].getColor());
				g2d.setPaint(gradient);
				g2d.fillRect(lastPoint, colorRect.y, mostRect - lastPoint, colorRect.height);

				//paint markers
				if (markersVisible)
				{
					Polygon poly = new Polygon();
					poly.addPoint(lastPoint, colorRect.y + colorRect.height);
					poly.addPoint((int) (lastPoint + (markerWidth / 2.0)), colorRect.y + colorRect.height + fontMetrics.getHeight());
					poly.addPoint((int) (lastPoint - (markerWidth / 2.0)), colorRect.y + colorRect.height + fontMetrics.getHeight());
					// This fills with the current gradient paint, so each triangle takes the bar
					// color at its position. The apex touches the bottom of the bar and the base
					// lies one font height below.
					g2d.fill(poly);
					markers[i] = poly;
					g2d.setColor(getForeground());
					g2d.draw(poly);
					// The label is centered under the apex, with its baseline two font heights
					// below the bar.
					g2d.drawString(
						nf.format(colorPoints[i].getValue()),
						lastPoint - fontMetrics.stringWidth(nf.format(colorPoints[i].getValue())) / 2,
						colorRect.y + colorRect.height + fontMetrics.getHeight() * 2);
				}

			}
			if (markersVisible)
			{
				Polygon poly = new Polygon();
				poly.addPoint(mostRect, colorRect.y + colorRect.height);
				poly.addPoint((int) (mostRect + (markerWidth / 2.0)), colorRect.y + colorRect.height + fontMetrics.getHeight());
				poly.addPoint((int) (mostRect - (markerWidth / 2.0)), colorRect.y + colorRect.height + fontMetrics.getHeight());
				g2d.setColor(colorPoints[colorPoints.length - 1].getColor());
				g2d.fill(poly);
				markers[numColors - 1] = poly;
				g2d.setColor(getForeground());
				g2d.draw(poly);
				g2d.drawString(
					nf.format(colorPoints[colorPoints.length - 1].getValue()),
					mostRect - fontMetrics.stringWidth(nf.format(colorPoints[colorPoints.length - 1].getValue())) / 2,
					colorRect.y + colorRect.height + fontMetrics.getHeight() * 2);
			}

			g2d.setColor(getForeground());
			g2d.draw(colorRect);
		}

	}

	/**
	 * Arrays.sort on objects is stable, so markers with equal values keep their relative order;
	 * insertMarker relies on that.
	 */
	public void updateDataPointsOrder()
	{
		Comparator comparator = new GradientMarkerComparator();
		Arrays.sort(colorPoints, comparator);
	}

	public void doPopupMenu(Point mouse)
	{
		// The first marker hit wins. Delete is enabled only while more than two markers exist, so
		// the menu always leaves at least two.
		for (int i = 0; i < markers.length; i++)
		{
			if (markers[i].contains(mouse))
			{
				this.lastPickedMarker = i;
				this.colorChooser.setColor(colorPoints[i].getColor());
				deleteItem.setEnabled(colorPoints.length > 2 ? true : false);
				popup.show(this, mouse.x, mouse.y);
				break;
			}
		}
	}

	/**
	 * Drops the marker at lastPickedMarker, which must be a valid index.
	 */
	protected void deleteMarker()
	{
		// delete last picked marker
		GradientMarker[] newMarkers = new GradientMarker[colorPoints.length - 1];
		int count = 0;
		for (int i = 0; i < colorPoints.length; i++)
		{
			if (i != this.lastPickedMarker)
				newMarkers[count++] = colorPoints[i];
		}
		this.colorPoints = newMarkers;
		firePropertyChange("markers", null, null);
	}

	/**
	 * Removes the given color marker.
	 * @param <code>marker</code> the color marker
	 */
	public void removeMarker(GradientMarker marker)
	{
		GradientMarker[] newMarkers = new GradientMarker[colorPoints.length - 1];
		this.lastPickedMarker = -1;
		for (int i = 0; i < colorPoints.length; i++)
		{
			if (marker == colorPoints[i])
			{
				this.lastPickedMarker = i;
				break;
			}
		}
		deleteMarker();
	}

	/**
	 * Inserts a new color marker.
	 * @param <code>color</code> the color of the color marker
	 * @param <code>value</code> the value position of the color marker
	 */
	public void insertMarker(Color color, double value)
	{
		// add new marker
		GradientMarker[] newMarkers = new GradientMarker[colorPoints.length + 1];
		for (int i = 0; i < colorPoints.length; i++)
		{
			newMarkers[i] = colorPoints[i];
		}
		newMarkers[colorPoints.length] = new GradientMarker(color, value);
		this.colorPoints = newMarkers;

		// The new marker is appended before the sort, so it stays last among markers of equal
		// value. Searching from the end therefore selects it.
		updateDataPointsOrder();
		// focus on the newly added marker
		for (int i = colorPoints.length - 1; i >= 0; i--)
		{
			if (colorPoints[i].getValue() == value)
			{
				this.lastPickedMarker = i;
				break;
			}
		}
		firePropertyChange("markers", null, null);

	}

	protected void createMarker(Point mouse)
	{
		// add new marker
		if (colorPoints.length == 0)
			return;
		double range = Math.min(1, Math.max(0, (mouse.x - colorRect.x) / ((double) colorRect.width * 1)));
		Color newColor = colorPoints[0].getColor();
		for (int i = 0; i < colorPoints.length - 1; i++)
		{
			double pos = colorPoints[i].getValue();
			double posNext = colorPoints[i + 1].getValue();
			// The loop does not stop at the first match, so at a shared marker position the later
			// segment decides the color.
			if (pos <= range && posNext >= range)
			{
				if (pos == posNext)
					newColor = colorPoints[i].getColor();
				else
				{
					// Colors are blended linearly per channel. Between markers at 0.2 and 0.6, a
					// click at 0.3 gives d = 0.25, so red going from 0 to 200 becomes 50. Alpha is
					// not carried over.
					double d = (range - pos) / (posNext - pos);
					Color color1 = colorPoints[i].getColor();
					Color color2 = colorPoints[i + 1].getColor();
					int redDifference = color2.getRed() - color1.getRed();
					int greenDifference = color2.getGreen() - color1.getGreen();
					int blueDifference = color2.getBlue() - color1.getBlue();
					int red = (int) (color1.getRed() + redDifference * d);
					int green = (int) (color1.getGreen() + greenDifference * d);
					int blue = (int) (color1.getBlue() + blueDifference * d);
					newColor = new Color(red, green, blue);

				}
			}
		}
		// Left of the first marker the first color set above applies; right of the last marker the
		// last color is used.
		if (range > colorPoints[colorPoints.length - 1].getValue())
			newColor = colorPoints[colorPoints.length - 1].getColor();

		insertMarker(newColor, range);
	}

	public class GradientMarker
	{
		double value = 0;
		Color color;

		public GradientMarker(Color color, double position)
		{
			this.value = position;
			this.color = color;
		}

		public double getValue()
		{
			return value;
		}

		public void setValue(double d)
		{
			this.value = d;
		}

		public void setColor(Color color)
		{
			this.color = color;
		}

		public Color getColor()
		{
			return this.color;
		}

		public String toString()
		{
			return new DecimalFormat("#.##").format(value);
		}
	}

	class GradientMarkerComparator implements Comparator
	{
		/**
		 * This compares the values of the markers
		 */
		public int compare(Object marker1, Object marker2)
		{
			if (marker1 instanceof GradientMarker && marker2 instanceof GradientMarker)
			{
				double double1 = ((GradientMarker) marker1).getValue();
				double double2 = ((GradientMarker) marker2).getValue();
				if (double1 < double2)
					return -1;
				if (double1 > double2)
					return 1;
			}
			return 0;
		}
	}

	static class GradientSliderPopup extends JPopupMenu
	{
		private final GradientSlider slider;

		GradientSliderPopup(GradientSlider slider)
		{
			this.slider = slider;
		}
	}

	class GradientSliderMouseListener implements MouseListener, MouseMotionListener
	{
		int targetMarker = -1;

		/**
		 * This method implements the MouseListener.mouseClicked() 
		 * method.
		 * 
		 * @param mouse the MouseEvent
		 */
		public void mouseClicked(MouseEvent mouse)
		{
			Point mouseLoc = mouse.getPoint();

			// Popup triggers are checked on press, release and click because platforms raise them
			// on different events.
			if (mouse.getClickCount() == 2)
			{
				createMarker(mouseLoc);
			}
			else if (mouse.isPopupTrigger())
			{
				doPopupMenu(mouseLoc);
			}

		}

		/**
		 * This method implements the MouseListener.mouseEntered() 
		 * method.
		 * 
		 * @param e the MouseEvent
		 */
		public void mouseEntered(MouseEvent e)
		{
		}

		/**
		 * This method implements the MouseListener.mouseExited() 
		 * method.
		 * 
		 * @param e the MouseEvent
		 */
		public void mouseExited(MouseEvent e)
		{
		}

		/**
		 * This method implements the MouseListener.mousePressed() 
		 * method. It activates a marker when it is being clicked
		 * on.
		 * 
		 * @param mouse the MouseEvent
		 */
		public void mousePressed(MouseEvent mouse)
		{
			Point mouseLoc = mouse.getPoint();
			if (mouse.isPopupTrigger())
			{
				doPopupMenu(mouseLoc);
			}

			// if one is being pressed on, note that one and exit
			for (int i = markers.length - 1; i >= 0; i--)
			{
				if (markers[i].contains(mouseLoc))
				{
					targetMarker = i;
					lastPickedMarker = targetMarker;
					break;
				}
			}

		}
		/**
		 * This method implements the MouseListener.mouseReleased() 
		 * method. 
		 * 
		 * @param mouse the MouseEvent
		 */
		public void mouseReleased(MouseEvent mouse)
		{
			// Ends any drag. A release always fires "position", so listeners see the final
			// positions.
			targetMarker = -1;

			if (mouse.isPopupTrigger())
			{
				doPopupMenu(mouse.getPoint());
			}

			Color[] colors = new Color[colorPoints.length];
			double[] positions = new double[colorPoints.length];
			
			for (int i = 0; i < colors.length; i++)
			{
				colors[i] = colorPoints[i].getColor();
				positions[i] = colorPoints[i].getValue();
			}
			firePropertyChange("position", null, null);
		}

		/**
		 * This method implements the MouseMotionListener.mouseDragged() 
		 * method. It moves the Marker being pointed to and fires a 
		 * property change of the marker position.
		 * 
		 * @param mouse the MouseEvent
		 */
		public void mouseDragged(MouseEvent mouse)
		{

			if (targetMarker == -1)
				return;

			Point mouseLoc = mouse.getPoint();

			mouseLoc.x = Math.min(
				Math.max(mouseLoc.x, (colorRect.x)),
				(colorRect.x + colorRect.width));

			// The value is recomputed from the clamped x. Sorting may move the marker, so its new
			// index is found again by identity.
			colorPoints[targetMarker].setValue((mouseLoc.getX() - colorRect.x) / colorRect.width);
			GradientMarker fmarker = colorPoints[targetMarker];
			updateDataPointsOrder();
			for (int i = 0; i < colorPoints.length; i++)
			{
				if (colorPoints[i] == fmarker)
				{
					targetMarker = i;
					lastPickedMarker = i;
				}
			}

			firePropertyChange("position", null, null);
		}

		/**
		 * This method implements the MouseMotionListener.mouseMoved() 
		 * method.
		 * 
		 * @param e the MouseEvent
		 */
		public void mouseMoved(MouseEvent e)
		{
		}

	}

	/**
	 * This class implements the ActionListener interface and 
	 * listens to the PopupMenu actions.
	 */
	class GradientSliderMenuItemListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source == editColorItem)
			{
				// The dialog is modal and blocks until OK or Cancel. It shares the slider's single
				// colorChooser.
				JDialog dlg = JColorChooser.createDialog(
					GradientSlider.this,
					"Color",
					true,
					colorChooser,
					new GradientSliderOKListener(),
					new GradientSliderCancelListener());
				dlg.setLocationRelativeTo(GradientSlider.this);
				dlg.setVisible(true);
			}
			else if (source == deleteItem)
			{
				int input =
					JOptionPane.showConfirmDialog(
						GradientSlider.this,
						"Are you sure you want to delete this marker at position "
							+ (new DecimalFormat("#.##")).format(colorPoints[lastPickedMarker].getValue()),
						"Delete Marker",
						JOptionPane.YES_NO_OPTION);
				if (input == JOptionPane.YES_OPTION)
				{
					deleteMarker();
					lastPickedMarker = -1;
				}
			}
		}
	}

	/**
	 * This class implements the color chooser dialog's OK Listener
	 * and reacts when the ok button is hit.
	 */
	class GradientSliderOKListener implements ActionListener
	{
		/**
		 * This method implements the ActionListener.actionPerformed() 
	 	 * method. It updates the color.
	 	 * 
		 * @param e the ActionEvent
		 */
		public void actionPerformed(ActionEvent e)
		{
			Color theColor = colorChooser.getColor();
			if (theColor != null)
			{
				// The chooser was set to this marker's color in doPopupMenu, so pressing OK
				// without changes keeps the same color.
				colorPoints[lastPickedMarker].setColor(theColor);

				firePropertyChange("color", null, null);
			}
		}
	}

	/**
	 * This class implements the color chooser dialog's Cancel Listener
	 * and reacts when the cancel button is hit.
	 */
	class GradientSliderCancelListener implements ActionListener
	{
		/**
		 * This method implements the ActionListener.actionPerformed() 
	 	 * method. It does nothing.
	 	 * 
		 * @param e the ActionEvent
		 */
		public void actionPerformed(ActionEvent e)
		{
		}
	}
}
