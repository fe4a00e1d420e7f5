/*
 * Reads pie chart settings from a named resource set through the inherited getters, storing each
 * value or its fallback in public fields; the no-argument constructor passes a null name.
 */
package com.ralnoro.graphics.silk.pie;

import com.ralnoro.graphics.silk.util.SILKDefaults;

/**
 * This class retrieves and parses Resources for Pie plots
 *
 */
public class PieDefaults extends SILKDefaults {
	/* Pie Defaults*/
	public double minimumPiePercentage;
	public int labelSeperation;
	public int pieDirection = 0;
	public int startAngle = 0 ;
	public int maximumGroupsPerPie;
	public int maximumSlicesPerGroup;

	public PieDefaults(String resname) {
		super(resname);
		
		minimumPiePercentage = getResourceDouble("Pie.MinimumPiePercentage", 0.35);
		labelSeperation = getResourceInteger("Pie.LabelSeperation", 10);
		// Only "Clockwise" and "CounterClockwise", in any letter case, are recognised; any other
		// text leaves the direction at 0, the clockwise value.
		String dir = getResourceString("Pie.PieDirection", "CounterClockwise");
		if (dir.equalsIgnoreCase("Clockwise")) {
	    	pieDirection = 0;
		}
		else if (dir.equalsIgnoreCase("CounterClockwise")) {
	    	pieDirection = 1;
		}
		// Java's remainder keeps the sign, so 450 becomes 90 but -90 stays -90.
		startAngle = getResourceInteger("Pie.StartAngle", 0) % 360;
		maximumGroupsPerPie = getResourceInteger("Pie.MaximumGroupsPerPie", 10);
		maximumSlicesPerGroup = getResourceInteger("Pie.MaximumSlicesPerGroup", 100);
	}

	public PieDefaults() {
		this(null);
	}

}
