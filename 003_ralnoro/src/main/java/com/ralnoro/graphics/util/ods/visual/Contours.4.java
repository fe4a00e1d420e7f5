package com.ralnoro.graphics.util.ods.visual;

public abstract class Contours extends Visual
{
	protected boolean pickEnable;

	protected int style;
	protected double base;
	protected boolean drawSides;
	protected boolean stacked;
	protected double maxStack;
	protected boolean subDivide;

	protected int xLowLimit;
	protected int xHighLimit;
	protected int yLowLimit;
	protected int yHighLimit;

	protected double[] surfaceColor;
	protected java.awt.Color surfaceSideColor;

	protected double[][] rgb; //memory to avoid multiple Alloc

	/**
	 * Styles 0 and 3 draw sides only when stacked, style 5 draws them whenever drawSides is set,
	 * and every other style never draws them.
	 */
	protected boolean DrawSides()
	{
		switch( style )
		{
		case 0:
		case 3:
			return drawSides && stacked;

		case 5:
			return drawSides;
		}
		return false;
	}

	/**
	 * This draws one grid cell as two triangles and may first split it into four quadrants.
	 * Corners 00, 11, 10 and 01 sit at (x00,y00), (x11,y00), (x11,y11) and (x00,y11).
	 */
	private synchronized void DrawSmooth(double x00, double x11, double y00, double y11, double z00, int m00, double[] rgb00, double z11, int m11, double[] rgb11, double z10, int m10,  double[] rgb10, double z01, int m01, double[] rgb01, int level, double xmin,  double ymin, double xmax,  double ymax, double v0,  double v1)
	{
		double x0, y0, z0, z1, z2, z3, z4;
		double[] rgb0 = new double[3];
		double[] rgb1 = new double[3];
		double[] rgb2 = new double[3];
		double[] rgb3 = new double[3];
		double[] rgb4 = new double[3];
		double[] rgb5 = new double[3];
		double[] rgbm = new double[3];


		boolean ave;

		// A fixed surface colour for style 5 forces averaging, so per-vertex colours are never
		// switched in.
		if((this.style == 5)&&( this.surfaceColor != null))	
			ave = true;
		else
			ave = this.averageVertexColors;


		if( this.subDivide )
		{
			//determine whether or not to subdivide
			if ( !DoDivide(z00,m00,z11,m11,z10,m10,z01,m01,level) )
			{
			}
			else if ( rgb0 == null || rgb1 == null || rgb2 == null || rgb3 == null || rgb5 == null )
			{
			}
			else
			{
				// The midpoints are z0 on the z00-z11 edge, z3 on z11-z10, z1 on z01-z10 and z2 on
				// z00-z01, with z4 at the centre. For corners 0,2,6,4, z0=1, z1=5 and z4=3.
				x0 = 0.5*(x00+x11);
				y0 = 0.5*(y00+y11);
				z0 = z00 + 0.5*(z11-z00);
				z1 = z01 + 0.5*(z10-z01);
				z2 = z00 + 0.5*(z01-z00);
				z3 = z11 + 0.5*(z10-z11);
				z4 = z0 + 0.5*(z1-z0);
				GetColor(z0, 0.0, 0.0, 0.0, 0, 0, false, rgb1);
				GetColor(z1, 0.0, 0.0, 0.0, 0, 0, false, rgb3);
				GetColor(z2, 0.0, 0.0, 0.0, 0, 0, false, rgb0);
				GetColor(z3, 0.0, 0.0, 0.0, 0, 0, false, rgb2);
				GetColor(z4, 0.0, 0.0, 0.0, 0, 0, false, rgb4);
				// Each quadrant passes its corners in the same order as this cell: 00, 11, 10, 01.
				// The recursion stays consistent only in that order. Children get missing flags of
				// 0, and level+1 lets DoDivide limit the depth.
				DrawSmooth(x00, x0, y00, y0, z00, 0, rgb00, z0, 0, rgb1, z4, 0,  rgb4, z2, 0,  rgb0, level+1, xmin, ymin, xmax, ymax, v0, v1);
				DrawSmooth(x0, x11, y00, y0, z0, 0, rgb1, z11, 0, rgb11, z3, 0, rgb2, z4, 0, rgb4, level+1, xmin, ymin, xmax, ymax, v0, v1);  
				DrawSmooth(x0, x11, y0, y11, z4, 0, rgb4, z3, 0, rgb2, z10,0, rgb10, z1, 0, rgb3, level+1, xmin, ymin, xmax, ymax, v0, v1);
				DrawSmooth(x00, x0, y0, y11, z2, 0, rgb0, z4, 0, rgb4, z1, 0, rgb3, z01,0, rgb01, level+1, xmin, ymin, xmax, ymax, v0, v1);
				return;
			}
		}

		double mz10, mz11, mz01, mz00;

		if( this.style == 5 ) 
		{
			// The height maps z's position in [v0,v1] onto [base, base+maxStack]. For example,
			// v0=0, v1=10, z=5, maxStack=2 and base=1 give 2.0. A NaN corner sits on base. v1 must
			// differ from v0, or the heights become infinite or NaN.
			mz00 = Double.isNaN(z00)?this.base:this.base + ((z00-v0)/(v1-v0) * this.maxStack);
			mz11 = Double.isNaN(z11)?this.base:this.base + ((z11-v0)/(v1-v0) * this.maxStack);
			mz01 = Double.isNaN(z01)?this.base:this.base + ((z01-v0)/(v1-v0) * this.maxStack);
			mz10 = Double.isNaN(z10)?this.base:this.base + ((z10-v0)/(v1-v0) * this.maxStack);
		}
		else
			mz00 = mz11 = mz01 = mz10 = base;

		// split the cell along the diagonal whose corner values differ less
		if(( m00 == 0 )&&(m10 == 0)&&!(Math.abs(z01-z11)<Math.abs(z00-z10)))
		{
			if( ( (drawMissing)&&( (m00>0)||(m11>0)||(m10 > 0) ) ) || ((drawNonMissing)&&(m00 == 0)&&(m11 ==0)&&(m10 == 0)) )
			{
				if((this.pickEnable)&&(this.style== 5))
					NameSegment(x00,y00,mz00,x11,y00,mz11,x11,y11,mz10);
				
				OnBeginPrimitive(2);
				
				double[] normal;
				// The normal comes from two edges of this triangle. It is left unset when
				// UnitCrossProduct returns null.
				if(( this.style == 5 )&&((normal = UnitCrossProduct(0.0,y11-y00,mz10-mz11,x00-x11,0.0,mz00-mz11))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);
				
				double[] c;
				
				if(( this.style == 5 )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m00,rgb00,m11,rgb11,m10,rgb10,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb00;
				
				OnColor(c[0],c[1],c[2]);

				DRAW(x00, y00,mz00);

				// Without averaging, a new colour goes before each vertex, which gives per-vertex
				// shading. With averaging, the first colour applies to the whole triangle.
				if(!ave)
					OnColor( rgb11[0],rgb11[1],rgb11[2]);
				DRAW(x11,y00,mz11);

				if(!ave)
					OnColor( rgb10[0],rgb10[1],rgb10[2]);
				DRAW(x11,y11,mz10);

				OnEndPrimitive(2);
				this.numprimitives++;
			}
			if( ( (drawMissing)&&( (m00>0)||(m10>0)||(m01 > 0) ) ) || ((drawNonMissing)&&(m00 == 0)&&(m10 == 0)&&(m01 == 0)) )
			{
				if((this.pickEnable)&&(this.style== 5))
					NameSegment(x00,y00,mz00,x11,y11,mz10,x00,y11,mz01);
				OnBeginPrimitive(2);
				double[] normal;

				if(( this.style == 5 )&&((normal = UnitCrossProduct(0.0,y00-y11,mz00-mz01,x11-x00,0.0,mz10-mz01))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);

				double[] c;
				if(( this.style == 5 )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m00,rgb00,m10,rgb10,m01,rgb01,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb00;

				OnColor(c[0],c[1],c[2]);
				DRAW(x00, y00,mz00);
				if(!ave)
					OnColor(rgb10[0],rgb10[1],rgb10[2]);
				DRAW(x11,y11,mz10);				
				if(!ave)
					OnColor(rgb01[0],rgb01[1],rgb01[2]);
				DRAW(x00,y11,mz01);
				OnEndPrimitive(2);
				this.numprimitives++;
			}

		}
		else
		{
			if( ( (drawMissing)&&( (m00>0)||(m11>0)||(m01 > 0) ) ) || ((drawNonMissing)&&(m00 == 0)&&(m11 == 0)&&(m01 == 0)) )
			{
				if((this.pickEnable)&&(this.style== 5))
					NameSegment(x00,y00,mz00,x11,y00,mz11,x00,y11,mz01);
				OnBeginPrimitive(2);
				
				double[] normal;
				if(( this.style == 5 )&&((normal = UnitCrossProduct(x11-x00,0.0,mz11-mz00,0.0,y11-y00,mz01-mz00))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);
				
				double[] c;
				if(( this.style == 5 )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m00,rgb00,m11,rgb11,m01,rgb01,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb00;
					
				OnColor(c[0],c[1],c[2]);
				DRAW(x00, y00,mz00);
				if(!ave)
					OnColor(rgb11[0],rgb11[1],rgb11[2]);
				DRAW(x11,y00,mz11);
				if(!ave)
					OnColor(rgb01[0],rgb01[1],rgb01[2]);
				DRAW(x00,y11,mz01);
				OnEndPrimitive(2);
				this.numprimitives++;
			}
			if( ( (drawMissing)&&( (m11>0)||(m10>0)||(m01 > 0) ) ) || ((drawNonMissing)&&(m11 == 0)&&(m10 == 0)&&(m01 == 0)) )
			{
				if((this.pickEnable)&&(this.style== 5))
					NameSegment(x11,y00,mz11,x11,y11,mz10,x00,y11,mz01);				
				OnBeginPrimitive(2);	
				double[] normal;
				if(( this.style == 5 )&&((normal = UnitCrossProduct(x00-x11,0.0,mz01-mz10,0.0,y00-y11,mz11-mz10))!=null ))
					SET_NORMAL(normal[0],normal[1],normal[2]);
				
				double[] c;
				if(( this.style == 5 )&&(this.surfaceColor != null))
					c = this.surfaceColor;
				else if(ave)
				{
					this.AverageColors(3,m11,rgb11,m10,rgb10,m01,rgb01,0,null,rgbm);
					c = rgbm;
				}
				else
					c = rgb11;
				
				OnColor(c[0],c[1],c[2]);
				DRAW(x11,y00,mz11);
				if(!ave)
					OnColor(rgb10[0],rgb10[1],rgb10[2]);
				DRAW(x11,y11,mz10);
				if(!ave)
					OnColor(rgb01[0],rgb01[1],rgb01[2]);
				DRAW(x00,y11,mz01);

				OnEndPrimitive(2);
				this.numprimitives++;
			}
		}
		
		if(( this.DrawSides() && (this.style == 5 )))
		{
			java.awt.Color c;
			// A fixed surface colour wins, then the side colour, then the first ramp colour, then
			// white.
			if(surfaceColor != null)
				c = new java.awt.Color( (float)surfaceColor[0],(float)surfaceColor[1],(float)surfaceColor[2]);
			else if( this.surfaceSideColor != null )
				c = this.surfaceSideColor;
			else if( this.colorRamp != null )
				c = this.colorRamp.Query(0,false);
			else
				c = java.awt.Color.white;

			// Walls are drawn only on cells whose edge equals the grid bound exactly. Each wall is
			// a quad rising from base to the surface heights.
			if( x00 == xmin )
			{
				SET_NORMAL(-1.0,0.0,0.0);
				OnColor(c);
				OnBeginPrimitive(4);
				OnVertex(x00,y11,this.base);
				OnVertex(x00,y00,this.base);
				OnVertex(x00,y00,mz00);
				OnVertex(x00,y11,mz01);
				OnEndPrimitive(4);
			}
			if( x11 == xmax )
			{
				SET_NORMAL(1.0,0.0,0.0);
				OnColor(c);
				OnBeginPrimitive(4);
				OnVertex(x11,y00,this.base);
				OnVertex(x11,y11,this.base);
				OnVertex(x11,y11,mz10);
				OnVertex(x11,y00,mz11);
				OnEndPrimitive(4);
			}
			if( y00 == ymin )
			{
				SET_NORMAL(0.0,-1.0,0.0);
				OnColor(c);
				OnBeginPrimitive(4);
				OnVertex(x00,y00,this.base);
				OnVertex(x11,y00,this.base);
				OnVertex(x11,y00,mz11);
				OnVertex(x00,y00,mz00);
				OnEndPrimitive(4);
			}
			if( y11 == ymax )
			{
				SET_NORMAL(0.0,1.0,0.0);
				OnColor(c);
				OnBeginPrimitive(4);
				OnVertex(x11,y11,this.base);
				OnVertex(x00,y11,this.base);
				OnVertex(x00,y11,mz01);
				OnVertex(x11,y11,mz10);
				OnEndPrimitive(4);
			}
		}

	}
	
	/**
	 * This returns the number of colour rows written: 1 or 2 for style 1, 4 for styles 4 and 5,
	 * and 0 otherwise.
	 */
	private int FindColors(double[][][] values, int numSurf, int[][] mix,int mode, double[][] rgbcolors)
	{
		double rgb[] = new double[3];
		double[][] colors;
		final double third=0.3333333333333333;
		int numColors = 0;

		if(rgb == null)
			return 0;

		// with several surfaces, per-surface colors go to scratch memory and are summed into rgbcolors
		colors = (numSurf<2)?rgbcolors:this.rgb;

		switch( this.style )
		{
		case 1:
			switch( mode )
			{
			case 0:
				numColors = 1;
				for( int i = 0; i < numSurf; ++i )
				{
					double d = 0.25*(values[i][0][0]+values[i][1][0]+values[i][1][1]+values[i][0][1]);
					GetColor(d, 0.0, 0.0, 0.0, i, 0, false, colors[i]);
				}
				if( numSurf >= 2 )
				{
					// The channels are summed across surfaces and clamped to 1.0 after each
					// addition, so 0.6+0.7 gives 1.0.
					rgbcolors[0][0] = rgbcolors[0][1] = rgbcolors[0][2] = 0.0;
					for( int i = 0; i < numSurf; ++i )
					{
						rgbcolors[0][0] += colors[i][0];
						rgbcolors[0][1] += colors[i][1];
						rgbcolors[0][2] += colors[i][2];
						if(rgbcolors[0][0]>1.0)
							rgbcolors[0][0] = 1.0;
						if(rgbcolors[0][1]>1.0)
							rgbcolors[0][1] = 1.0;
						if(rgbcolors[0][2]>1.0)
							rgbcolors[0][2] = 1.0;
					}
					// Rows of rgbcolors need at least four entries, because index 3 holds the
					// alpha.
					rgbcolors[0][3] = opacity;
				}
				return numColors;

			case 1:
				{

					int h0, h1, h2, v0, v1, v2;

					numColors = 2;

					// The mix flags choose which three of the four corners form the coloured
					// triangle. Row 1 gets the colour for a NaN value.
					if(((mix[0][0] == 0))&&(mix[1][1] == 0))
					{
						if((mix[0][1]!=0))
						{
							h0 = 0;
							h1 = 1;
							h2 = 1;
							v0 = 0;
							v1 = 0;
							v2 = 1;
						}
						else
						{
							h0 = 0;
							h1 = 1;
							h2 = 0;
							v0 = 0;
							v1 = 1;
							v2 = 1;
						}
					}
					else
					{
						if((mix[0][0]!=0))
						{
							h0 = 1;
							h1 = 1;
							h2 = 0;
							v0 = 0;
							v1 = 1;
							v2 = 1;
						}
						else
						{
							h0 = 0;
							h1 = 1;
							h2 = 0;
							v0 = 0;
							v1 = 0;
							v2 = 1;
						}
					}

					GetColor(Double.NaN,0.0,0.0,0.0,0,0,false,rgbcolors[1]);

					rgbcolors[0][0] = rgbcolors[0][1] = rgbcolors[0][2] = 0.0;
					for( int i = 0; i < numSurf; ++i )
					{
						// The triangle colour comes from the mean of its three corner values.
						GetColor(third*(values[i][h0][v0]+values[i][h1][v1]+values[i][h2][v2]),0.0,0.0,0.0,i,0,false,rgb);

						rgbcolors[0][0] += rgb[0];
						rgbcolors[0][1] += rgb[1];
						rgbcolors[0][2] += rgb[2];
						if(rgbcolors[0][0]>1.0)
							rgbcolors[0][0] = 1.0;
						if(rgbcolors[0][1]>1.0)
							rgbcolors[0][1] = 1.0;
						if(rgbcolors[0][2]>1.0)
							rgbcolors[0][2] = 1.0;
					}

					rgbcolors[0][3] = rgbcolors[1][3] = opacity;
				}
				return numColors;

			default:
				numColors = 1;
				GetColor(Double.NaN,0.0,0.0,0.0,0,0,false,rgbcolors[0]);
				return numColors;
			}

		case 4:
		case 5:
			numColors = 4;
			for( int i = 0; i < numSurf; ++i )
			{
				// Each surface fills four consecutive rows, in corner order 00, 10, 11, 01.
				GetColor(values[i][0][0], 0.0, 0.0, 0.0, i, 0, false, colors[4*i]);
				GetColor(values[i][1][0], 0.0, 0.0, 0.0, i, 0, false, colors[4*i+1]);
				GetColor(values[i][1][1], 0.0, 0.0, 0.0, i, 0, false, colors[4*i+2]);
				GetColor(values[i][0][1], 0.0, 0.0, 0.0, i, 0, false, colors[4*i+3]);
			}
			
			if( numSurf >= 2 )
			{
				for(int k=0;k<4;++k)
					rgbcolors[k][0] = rgbcolors[k][1] = rgbcolors[k][2] = 0.0;
				for( int i = 0; i < numSurf; ++i )
					for(int k=0;k<4;++k)
					{
						rgbcolors[k][0] += colors[k+4*i][0];
						rgbcolors[k][1] += colors[k+4*i][1];
						rgbcolors[k][2] += colors[k+4*i][2];
					if(rgbcolors[k][0]>1.0)
						rgbcolors[k][0] = 1.0;
					if(rgbcolors[k][1]>1.0)
						rgbcolors[k][1] = 1.0;
					if(rgbcolors[k][2]>1.0)
						rgbcolors[k][2] = 1.0;
					}
			}
			
			break;

		}

		return numColors;
	}
	
	public double[] FindLocation(int x, int y, boolean bounded)
	{
		return(null);
	}

	public double[] FindLocation(double[] p1, double[] p2)
	{
		double[] s = new double[4];
		double[] result = new double[3];
		if( !FindDrawPlaneIntersection(this.drawPlane, this.base, p1, p2, s) )
			return(null);
		// For plane 0, s[0] and s[2] are swapped, and for plane 1, s[1] and s[2] are swapped. Any
		// other plane keeps s as it is, and only the first three values are returned.
		switch( this.drawPlane )
		{
		case 0:
			{
				double temp = s[0];
				s[0] = s[2];
				s[2] = temp;
			}
			break;
		case 1:
			{
				double temp = s[1];
				s[1] = s[2];
				s[2] = temp;
			}
			break;
		}

		result[0] = s[0];
		result[1] = s[1];
		result[2] = s[2];
		return result;
	}
	
	public double[] FindLocation(double[] p1, double[] p2, boolean interpolate)
	{
		double result[];
		double x[];
		double y[];
		result=this.FindLocation(p1,p2);
		if(!interpolate)
			return(result);
		x = GetChartData(0);
		y = GetChartData(1);
		if((result == null )||(x == null))
			return (null);
		// The result is clamped to the data range at the limit indices. With x={0,5,10}, limits
		// 0..2 and 12, the result is 10.
		if(result[0] < x[this.xLowLimit])
			result[0] = x[this.xLowLimit];
		else if(result[0] > x[this.xHighLimit])
			result[0] = x[this.xHighLimit];
		if(result[1] < y[this.yLowLimit])
			result[1] = y[this.yLowLimit];
		else if(result[1] > y[this.yHighLimit])
			result[1] = y[this.yHighLimit];
		return(result);
	}

}
