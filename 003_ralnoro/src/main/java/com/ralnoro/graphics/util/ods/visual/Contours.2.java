package com.ralnoro.graphics.util.ods.visual;

/**
 * Draws contour side walls, filled cells and contour lines. The drawing methods are synchronized,
 * so calls on one instance never interleave their primitives.
 */
public abstract class Contours extends Visual
{
protected boolean pickEnable; // Enable Picking
protected double base;
protected boolean stacked;
/**
 * Height span for connected cells. A mean equal to maxy sits maxStack above base.
 */
protected double maxStack;
protected boolean subDivide;
/**
 * Segment count per contour level. Segment w uses intersections entries 2w and 2w+1.
 */
protected int[] numpairs;
protected double[] outlineColor;
protected double[][] rgb;
/**
 * Z at which DrawLines places each level's segments.
 */
protected double[] height;
/**
 * Indexed [level][point][0 = x, 1 = y]. DoSides reads one level's rows as wall endpoints.
 */
protected double[][][] intersections;

// Draws the side walls of one contour level between base and top.
// Cases 5 and 10 hold two segments, all others one.
protected synchronized int DoSides(int valency, int category, double base, double top)
{
	// Returns the number of quads drawn. That is 0 when DrawSides() is false or the valency is
	// outside 1 to 14, 2 for cases 5 and 10, and otherwise 1. intersections[category] needs rows 0
	// and 1, and also rows 2 and 3 for cases 5 and 10.
	int numprim = 0;

	if (!DrawSides())
		return numprim;

	// Odd valencies emit the top-edge vertices first and even ones the base-edge vertices first.
	// The two orders wind the quad in opposite directions. Keep each case's vertex order and its
	// true/false ApplyEdge alternation together.
	switch (valency)
	{
	case 1:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 2:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 3:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 4:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 5:
		// The true flag goes with the first segment here but with the second segment in case 10.
		SetCaseNormal(valency, category, true, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);

		SetCaseNormal(valency, category, false, base, top);

		// Each quad is named on its own, so the second segment repeats the OnNameSegment call.
		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][2][0], intersections[category][2][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][3][0], intersections[category][3][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][3][0], intersections[category][3][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][2][0], intersections[category][2][1], top);
		OnEndPrimitive(4);
		numprim += 2;
		break;

	case 6:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 7:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 8:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 9:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 10:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);

		SetCaseNormal(valency, category, true, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][2][0], intersections[category][2][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][3][0], intersections[category][3][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][3][0], intersections[category][3][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][2][0], intersections[category][2][1], top);
		OnEndPrimitive(4);
		numprim += 2;
		break;

	case 11:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 12:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 13:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		OnEndPrimitive(4);
		numprim++;
		break;

	case 14:
		SetCaseNormal(valency, category, false, base, top);

		if (pickEnable && stacked)
			OnNameSegment(null);

		OnBeginPrimitive(4);
		this.ApplyEdge(true);
		DRAW(intersections[category][0][0], intersections[category][0][1], base);
		this.ApplyEdge(false);
		DRAW(intersections[category][1][0], intersections[category][1][1], base);

		this.ApplyEdge(true);
		DRAW(intersections[category][1][0], intersections[category][1][1], top);
		this.ApplyEdge(false);
		DRAW(intersections[category][0][0], intersections[category][0][1], top);
		OnEndPrimitive(4);
		numprim++;
		break;

	default:
		break;
	}

	return numprim;
}

/**
 * Fills one grid cell whose corner values are a0 to d0, each with a missing flag. dowhat 1 draws
 * two triangles. Any other value draws one quad, which counts as non-missing only when dowhat is
 * 0.
 */
private synchronized void DrawBlock(double x0, double x1, double y0, double y1,
		double a0, int amissing, double b0, int bmissing, double c0, int cmissing, double d0, int dmissing, int dowhat,
		double[] mycolorfirst, double[] mycolorsecond, int iter, double miny, double maxy, boolean connected)
{
	double[] col_0 = new double[3];
	double[] col_1 = new double[3];
	double[] col_2 = new double[3];
	double[] col_3 = new double[3];
	Object rgb_a = null;
	Object rgb_b = null;
	double z_a, z_b;

	z_a = z_b = this.base;

	// Each quarter recurses with iter + 1, so DoDivide alone bounds the depth. Quarters get
	// missing flags 0 and dowhat 0, so they are always drawn as single non-missing quads that use
	// only their first color.
	if (subDivide && DoDivide(a0, amissing, b0, bmissing, c0, cmissing, d0, dmissing, iter) && col_0 != null && col_1 != null && col_2 != null && col_3 != null)
	{
		// Split the cell into four quarters and draw each one
		double newx1 = 0.5 * (x0 + x1);
		double newy1 = 0.5 * (y0 + y1);

		// Corners lie at a (x0,y0), b (x1,y0), c (x1,y1) and d (x0,y1). newval1 to newval4 are
		// edge midpoints and newval5 is the cell mean. For a=0, b=4, c=8, d=4 the midpoints are 2,
		// 6, 2, 6 and the centre is 4.
		double newval1 = 0.5 * (b0 - a0) + a0;
		double newval2 = 0.5 * (c0 - d0) + d0;
		double newval3 = 0.5 * (d0 - a0) + a0;
		double newval4 = 0.5 * (c0 - b0) + b0;
		double newval5 = 0.5 * (newval2 - newval1) + newval1;
		// Each quarter's color comes from the mean of its own four corners. With the numbers
		// above, the first quarter gets (0+2+4+2)/4 = 2.
		GetColor((a0 + newval1 + newval5 + newval3) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_0);

		GetColor((newval1 + b0 + newval4 + newval5) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_1);

		GetColor((newval5 + newval4 + c0 + newval2) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_2);

		GetColor((newval3 + newval5 + newval2 + d0) * 0.25, 0.0, 0.0, 0.0, 0, 0L, false, col_3);

		DrawBlock(x0, newx1, y0, newy1, a0, 0, newval1, 0, newval5, 0, newval3, 0, 0, col_0, col_1, iter + 1, miny, maxy,
				connected);
		DrawBlock(newx1, x1, y0, newy1, newval1, 0, b0, 0, newval4, 0, newval5, 0, 0, col_1, col_0, iter + 1, miny, maxy,
				connected);
		DrawBlock(newx1, x1, newy1, y1, newval5, 0, newval4, 0, c0, 0, newval2, 0, 0, col_2, col_1, iter + 1, miny, maxy,
				connected);
		DrawBlock(x0, newx1, newy1, y1, newval3, 0, newval5, 0, newval2, 0, d0, 0, 0, col_3, col_1, iter + 1, miny, maxy,
				connected);
	}
	else
	{
		switch (dowhat)
		{
		case 1: // cell drawn as two triangles

			// With a and c present, the cell splits along the a-c diagonal into a triangle holding
			// d and one holding b. Otherwise it splits along the b-d diagonal.
			if (amissing == 0 && cmissing == 0)
			{
				double[] color1, color2;

				// A missing d swaps the colors, so the d triangle takes mycolorsecond. Only the
				// other triangle is raised, here from the mean of a, b and c. The triangle on the
				// missing corner stays at base.
				if (dmissing != 0)
				{
					color1 = mycolorsecond;
					color2 = mycolorfirst;

					// Stacked height is maxStack times the mean's position within miny..maxy, plus
					// base. With maxStack 10, miny 0, maxy 100, mean 25 and base 2 this gives 4.5.
					// A NaN bound keeps the base height.
					if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
						z_b = maxStack * ((((a0 + b0 + c0) * 0.33333333) - miny) / (maxy - miny)) + this.base;
				}
				else
				{
					color1 = mycolorfirst;

					if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
						z_a = maxStack * ((((a0 + d0 + c0) * 0.33333333) - miny) / (maxy - miny)) + this.base;

					color2 = mycolorsecond;
				}

				// A triangle is drawn when its off-diagonal corner is present and drawNonMissing
				// is set, or when that corner is missing (flag above 0) and drawMissing is set.
				if ((dmissing == 0 && drawNonMissing) || (dmissing > 0 && drawMissing))
				{
					if (pickEnable && stacked)
						NameSegment(x0, y0, z_a, x1, y1, z_a, x0, y1, z_a);
					OnColor(color1[0], color1[1], color1[2]);
					OnBeginPrimitive(2);
					DRAW(x0, y0, z_a);
					DRAW(x1, y1, z_a);
					DRAW(x0, y1, z_a);
					OnEndPrimitive(2);
					numprimitives++;
				}

				if ((bmissing == 0 && drawNonMissing) || (bmissing > 0 && drawMissing))
				{
					if (pickEnable && stacked)
						NameSegment(x0, y0, z_b, x1, y0, z_b, x1, y1, z_b);
					OnColor(color2[0], color2[1], color2[2]);
					OnBeginPrimitive(2);
					DRAW(x0, y0, z_b);
					DRAW(x1, y0, z_b);
					DRAW(x1, y1, z_b);
					OnEndPrimitive(2);
					numprimitives++;
				}

				break;
			}

			double[] color1;
			double[] color2;

			// Reaching here means a or c is missing. A missing a swaps the colors and raises only
			// the b-c-d triangle, as a missing d does above.
			if (amissing != 0)
			{
				color1 = mycolorsecond;
				color2 = mycolorfirst;

				if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
					z_b = maxStack * ((((b0 + d0 + c0) * 0.33333333) - miny) / (maxy - miny)) + this.base;
			}
			else
			{
				color1 = mycolorfirst;

				if (connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
					z_a = maxStack * ((((a0 + b0 + d0) * 0.33333333) - miny) / (maxy - miny)) + this.base;

				color2 = mycolorsecond;
			}

			if ((amissing == 0 && drawNonMissing) || (amissing > 0 && drawMissing))
			{
				if (pickEnable && stacked)
					NameSegment(x0, y0, z_a, x1, y0, z_a, x0, y1, z_a);
				OnColor(color1[0], color1[1], color1[2]);
				OnBeginPrimitive(2);
				DRAW(x0, y0, z_a);
				DRAW(x1, y0, z_a);
				DRAW(x0, y1, z_a);
				OnEndPrimitive(2);
				numprimitives++;
			}

			if ((cmissing == 0 && drawNonMissing) || (cmissing > 0 && drawMissing))
			{
				if (pickEnable && stacked)
					NameSegment(x1, y0, z_b, x1, y1, z_b, x0, y1, z_b);
				OnColor(color2[0], color2[1], color2[2]);
				OnBeginPrimitive(2);
				DRAW(x1, y0, z_b);
				DRAW(x1, y1, z_b);
				DRAW(x0, y1, z_b);
				OnEndPrimitive(2);
				numprimitives++;
			}

			break;

		default:

			// Draw the cell as a single quad, unless drawing of its kind
			// (missing or non-missing) is switched off.
			if (!((dowhat == 0 && drawNonMissing) || (dowhat > 0 && drawMissing)))
				break;

			// Only non-missing cells (dowhat 0) are raised. Missing cells stay at base.
			if (dowhat == 0 && connected && !Double.isNaN(miny) && !Double.isNaN(maxy))
				z_a = maxStack * ((((a0 + b0 + d0 + c0) * 0.25) - miny) / (maxy - miny)) + this.base;

			if (pickEnable && stacked)
				NameSegment(x0, y0, z_a, x1, y0, z_a, x1, y1, z_a);

			OnBeginPrimitive(4);
			OnColor(mycolorfirst[0], mycolorfirst[1], mycolorfirst[2]);
			DRAW(x0, y0, z_a);
			DRAW(x1, y0, z_a);
			DRAW(x1, y1, z_a);
			DRAW(x0, y1, z_a);
			OnEndPrimitive(4);
			numprimitives++;

			break;
		}
	}
}

private synchronized int DrawLines(int minspot, int maxspot, boolean outline)
{
	int numprim = 0;
	double basepair;

	// The level range is inclusive, so every per-level array needs an entry at maxspot. Segment w
	// of level l joins intersections[l][2w] and intersections[l][2w+1], so each level needs 2 *
	// numpairs[l] points.
	for (int l = minspot; l <= maxspot; l++)
	{
		for (int w = 0; w < numpairs[l]; w++)
		{
			if (outline)
			{
				// Outlines ignore the level color. A level at 0 is lifted to 0.001 because scaling
				// zero would leave it in place. A level at 50 becomes 50.05.
				OnColor(outlineColor[0], outlineColor[1], outlineColor[2]);
				// lift the outline slightly above its contour level
				if (height[l] == 0.0)
					basepair = 0.001;
				else
					basepair = height[l] * 1.001;
			}
			else
			{
				OnColor(rgb[l][0], rgb[l][1], rgb[l][2]);
				basepair = height[l];
			}

			OnBeginPrimitive(1);
			DRAW(intersections[l][2 * w][0], intersections[l][2 * w][1], basepair);

			DRAW(intersections[l][2 * w + 1][0], intersections[l][2 * w + 1][1], basepair);
			OnEndPrimitive(1);
			numprim++;
		}
	}

	// Counts one per segment. The count is zero when minspot exceeds maxspot or every numpairs
	// entry in range is 0.
	return numprim;
}
}
