package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
  * This class defines helper methods for building and dealing with GridBagConstraints.
  * Its use follows:<br><br>
  *
  * <code>
  * &nbsp;&nbsp;&nbsp;&nbsp; import com.ralnoro.graphics.silk.util.GridBag;<br>
  * &nbsp;&nbsp;&nbsp;&nbsp; import javax.swing.JFrame;
  * &nbsp;&nbsp;&nbsp;&nbsp; import javax.swing.JButton;
  * &nbsp;&nbsp;&nbsp;&nbsp; // create a new button<br>
  * &nbsp;&nbsp;&nbsp;&nbsp; JButton b = new JButton("Cancel");
  * &nbsp;&nbsp;&nbsp;&nbsp; // create a simple container
  * &nbsp;&nbsp;&nbsp;&nbsp; JFrame f = new JFrame();
  * &nbsp;&nbsp;&nbsp;&nbsp; // add the button to the frame
  * &nbsp;&nbsp;&nbsp;&nbsp; GridBag.addTo(f, b, 10, 10, 10, 10, 1.0, 1.0);<br>
  * </code>
  */
public final class GridBag
{
	/**
	 * This single zero-inset instance is passed by every overload that takes no insets.
	 */
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

        /**
          * Add a component to a container using the GridBag layout.
          *
          * @param cont         target container
          * @param comp		component to add to the container
          * @param gridX        grid x
          * @param gridY        grid y
          * @param gridW        grid width
          * @param gridH        grid height
          * @param weightX      horizontal weight
          */
	public static void addTo(Container cont, Component comp,
                                 int gridX, int gridY, int gridW, int gridH,
				 double weightX, double weightY,
				 int anchor, int fill,
				 Insets arg_insets)
	{
		// A fresh constraints object per call keeps settings from leaking between components.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridX;
		c.gridy = gridY;
		c.gridwidth = gridW;
		c.gridheight = gridH;
		c.anchor = anchor;
		c.fill = fill;
		c.weightx = weightX;
		c.weighty = weightY;
		c.insets = arg_insets;
	
		// A container with any other layout has it replaced by a new GridBagLayout. An existing
		// GridBagLayout is reused, so repeated calls fill one grid.
		LayoutManager lm = cont.getLayout();
		if(!(lm instanceof GridBagLayout))
                {
			lm = new GridBagLayout();
			cont.setLayout((GridBagLayout)lm);
		}
	
		((GridBagLayout)lm).setConstraints(comp, c);
		cont.add(comp);
	}
        /**
          * Add a component to a container using the GridBag layout.
          *
          * @param cont         target container
          * @param comp		component to add to the container
          * @param gridX        grid x
          * @param gridY        grid y
          * @param gridW        grid width
          * @param gridH        grid height
          * @param weightX      horizontal weight
          */
	public static void addTo(Container cont, Component comp,
                                 int gridX, int gridY, int gridW, int gridH,
				 double weightX, double weightY,
				 int anchor, int fill)
	{
		// Same as the full form, with all four insets zero.
		addTo(cont, comp, gridX, gridY, gridW, gridH, weightX, weightY, anchor, fill, EMPTY_INSETS);
	}
        /**
          * Add a component to a container using the GridBag layout.  The constraints will be
          * initialized as follows:
          * <ul>
          *    <li>anchor -		GridBagConstraints.NORTHWEST
          *    <li>fill -		GridBagConstraints.BOTH
          * <ul>
          *
          * @param cont         target container
          * @param comp		component to add to the container
          * @param gridX        grid x
          * @param gridY        grid y
          * @param gridW        grid width
          * @param gridH        grid height
          * @param weightX      horizontal weight
          */
	public static void addTo(Container cont, Component comp,
                                 int gridX, int gridY, int gridW, int gridH,
				 double weightX, double weightY, Insets arg_insets)
	{
		// Anchor NORTHWEST and fill BOTH are fixed here, so the component stretches in both
		// directions within its cell.
		addTo(cont, comp, gridX, gridY, gridW, gridH,
								weightX, weightY,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, arg_insets);
	}
        /**
          * Add a component to a container using the GridBag layout.  The constraints will be
          * initialized as follows:
          * <ul>
          *    <li>anchor -		GridBagConstraints.NORTHWEST
          *    <li>fill -		GridBagConstraints.BOTH
          * <ul>
          *    <li>insets -		0, 0, 0, 0;
          * <ul>
          *
          * @param cont         target container
          * @param comp		component to add to the container
          * @param gridX        grid x
          * @param gridY        grid y
          * @param gridW        grid width
          * @param gridH        grid height
          * @param weightX      horizontal weight
          */
	public static void addTo(Container cont, Component comp,
                                 int gridX, int gridY, int gridW, int gridH,
								 double weightX, double weightY)
	{
		// Anchor NORTHWEST, fill BOTH and zero insets. Only the grid cell and the weights come
		// from the caller.
		addTo(cont, comp, gridX, gridY, gridW, gridH,
								weightX, weightY,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, EMPTY_INSETS);
	}
        /**
          * Add a component to a container using the GridBag layout.  The constraints will be
          * initialized as follows:
          * <ul>
          *    <li>anchor -		GridBagConstraints.NORTHWEST
          *    <li>fill -		GridBagConstraints.BOTH
          *    <li>weightX -	0.0
          *    <li>weightY -	0.0
          * <ul>
          *    <li>insets -		0, 0, 0, 0;
          * <ul>
          *
          * @param cont         target container
          * @param comp		component to add to the container
          * @param gridX        grid x
          * @param gridY        grid y
          * @param gridW        grid width
          * @param gridH        grid height
          */
	public static void addTo(Container cont, Component comp,
                                 int gridX, int gridY, int gridW, int gridH)
	{
		// Zero weights mean this component is given none of the container's extra space.
		addTo(cont, comp, gridX, gridY, gridW, gridH,
								0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, EMPTY_INSETS);
	}
        /**
          * Add a component to a container using the GridBag layout.  The constraints will be
          * initialized as follows:
          * <ul>
          *    <li>anchor -		GridBagConstraints.NORTHWEST
          *    <li>fill -		GridBagConstraints.BOTH
          *    <li>weightX -	0.0
          *    <li>weightY -	0.0
          * <ul>
          *
          * @param cont         target container
          * @param comp		component to add to the container
          * @param gridX        grid x
          * @param gridY        grid y
          * @param gridW        grid width
          * @param gridH        grid height
          */
	public static void addTo(Container cont, Component comp,
                                 int gridX, int gridY, int gridW, int gridH, Insets arg_insets)
	{
		// Like the previous overload, but with the caller's insets instead of zero insets.
		addTo(cont, comp, gridX, gridY, gridW, gridH,
								0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, arg_insets);
	}
}
