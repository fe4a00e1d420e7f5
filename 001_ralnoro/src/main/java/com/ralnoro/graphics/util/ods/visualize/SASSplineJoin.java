package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

/**
 * Spline curve drawing code
 */
public class SASSplineJoin extends SimpleJoin
{
	/**
	 * Input x values taken from joinPoints by init; InterpolateCurve copies them into
	 * m_dWorkPtr[0..n).
	 */
	protected double m_dXArray[];
	/**
	 * Input y values, parallel to m_dXArray; copied into m_dWorkPtr[n..2n).
	 */
	protected double m_dYArray[];
	/**
	 * Output x coordinates as Double, read in step with m_dYSplineArray by draw; may hold the gap
	 * sentinel between chunks.
	 */
	protected Vector m_dXSplineArray;
	protected Vector m_dYSplineArray;
	/**
	 * Shared work array for every numeric step; its regions (x, y, weights, parameter,
	 * coefficients) are addressed by integer offsets, so each helper takes offsets into it rather
	 * than separate arrays. Sized 6 or 8 times the point count.
	 */
	protected double m_dWorkPtr[];

	/**
	 * Offsets into m_dWorkPtr of the abscissa and ordinate the next spline solve reads;
	 * CalculateSpline switches them to (t, x) and then (t, y) for parametric fits.
	 */
	protected int m_dXYptr[] = new int[2];
    /**
     * Offsets passed from CalculateSpline to the evaluators: non-parametric splines use [0]
     * values, [1] coefficients, [2] output start in extra; parametric splines use [0] t, [1],[2] x
     * values and coefficients, [3],[4] y values and coefficients, [5] output start; Lagrange uses
     * [0], [2] and [5].
     */
    protected int m_dPtrs[] = new int[6];
	
	protected double m_dX; // X step between interpolated points
    /**
     * Current position along x or t, where the evaluator resumes on its next call.
     */
    protected double m_dXNow;
    /**
     * These four bounds come from the raw input in InterpolateCurve; the evaluators use them for
     * the extra fill points.
     */
    protected double m_dXLow;
    protected double m_dXHigh;
    protected double m_dYLow;
    protected double m_dYHigh;
    /**
     * Largest number of points one evaluator call may emit; starts at the input count and is
     * raised to the counted total when extra has to grow.
     */
    protected long m_nOut;
    /**
     * Number of data points in use; InitializeCalculation lowers it when close points are merged
     * or dropped.
     */
    protected long m_nXY;
    /**
     * Interval index where the evaluator resumes on its next call.
     */
    protected int m_iIndex;		
    /**
     * Lagrange polynomial degree; taken from the smoothing factor and capped for small point
     * counts.
     */
    protected int m_iDegree;	
    /**
     * True until the first evaluator call of a pass, which then resets position and index.
     */
    protected boolean m_bFirstc;
    /**
     * Set by an evaluator once it has emitted the last data point; ends both loops in
     * InterpolateCurve.
     */
    protected boolean m_bDone;

	public static final int INTERPOLATION_SPLINE = 0;
	public static final int INTERPOLATION_SMOOTH = 1;
	public static final int INTERPOLATION_LAGRANGE = 2;

	/**
	 * One of the INTERPOLATION_ constants; picks the evaluator and the work-array layout.
	 */
	protected int m_eInterpolation;
	/**
	 * Fit against a chord-length parameter instead of x; InitializeCalculation may switch it on
	 * when x is unsorted or repeats.
	 */
	protected boolean m_bParametric;
	/**
	 * When set, unsorted x data is sorted in place instead of forcing a parametric fit.
	 */
	protected boolean m_bSort;
	/**
	 * When set, the evaluators add a point at the low bounds before the curve and one at high x
	 * after it.
	 */
	protected boolean m_bFill;
	/**
	 * For smoothing, sets the weight p = 10^(9 - factor/10); setSmoothingFactor also takes the
	 * Lagrange degree from it.
	 */
	protected double m_dSmoothFactor;
	
    /**
     * Constant factors of the band-matrix entries for cubic splines.
     */
    protected double twothird=0.6666666666666666;
    protected double onethird=0.3333333333333333;
    
	/**
	 * Defaults to a non-parametric interpolating spline with no smoothing; m_bSort keeps its
	 * default false here.
	 */
	public SASSplineJoin()
	{
		m_eInterpolation = INTERPOLATION_SPLINE;
		m_dSmoothFactor = 0.0;
		m_bParametric = false;
		m_bDone = false;
		m_bFill = false;
		m_dXNow = 0.0;
		m_dX = 0.0;
		m_iIndex = 0;
		m_nOut = m_nXY = 0;
	}
	
	/**
	 * Draws consecutive spline points as line segments inside clip bounds taken from the bounding
	 * box, skipping any segment that touches the gap sentinel, and restores the previous clip
	 * bounds at the end.
	 */
	public void draw(Channel ch)
	{
		// Nothing to draw until init has produced at least one output point.
		if(joinPoints == null || m_dXSplineArray.size() < 1 ||
		   m_dYSplineArray.size() < 1)
			return;

		ch.glColor(lineColor);
		ch.glLineWidth(lineWidth);				
		
		Vec3d points[] = new Vec3d[m_dXSplineArray.size()];
		Vec3d p1, p2;
		p1 = new Vec3d(((Double)m_dXSplineArray.elementAt(0)).doubleValue(),
					   ((Double)m_dYSplineArray.elementAt(0)).doubleValue(),
					   0.0);
		p2 = p1;					   	

  		// Keep the caller's clip bounds so they can be put back after drawing.
  		Bbox oldBB = ch.getClipBounds();          
		ch.setClipBounds(new Bbox((float)boundingBox.xmin, (float)boundingBox.ymin, (float)boundingBox.zmin,
								  (float)boundingBox.xmax, (float)boundingBox.ymax, (float)boundingBox.zmax));
		
		for(int i=0; i<m_dXSplineArray.size(); i++)
		{
  				p2 = new Vec3d(((Double) m_dXSplineArray.elementAt(i)).doubleValue(),
				       		   ((Double) m_dYSplineArray.elementAt(i)).doubleValue(),
				       		   0.0);
                    	
				// A sentinel x marks a break between chunks: no segment is drawn into or out of
				// it, and p1 still moves on, so the point after a gap starts a new run.
				if ((p1.x != 3.40282346638528860e+38) && (p2.x != 3.40282346638528860e+38)) {

						Shapes.addLine(ch, p1, p2);
						p1 = p2;
						points[i] = p2;
				} else
					p1 = p2;
		}
		
		// Ends the line at the last output point.
		p2 = new Vec3d(((Double)m_dXSplineArray.elementAt(m_dXSplineArray.size()-1)).doubleValue(),
					   ((Double)m_dYSplineArray.elementAt(m_dYSplineArray.size()-1)).doubleValue(),
					   0.0);
		Shapes.addLine(ch, p1, p2);
		
		// When filling is on, the drawn points and the baseline are passed to Shapes.addArea.
		if(fillArea)
		   Shapes.addArea(ch, points, baseline, false);
		   		   		
        ch.setClipBounds(oldBB);		   		
	}
	
	/**
	 * somePoints is kept as joinPoints and changed in place, since points with NaN y are removed
	 * from it.
	 */
	public void init(Vector somePoints)
	{
		joinPoints = somePoints;
		
		if(joinPoints == null)
			return;
			
		int i;
					
		for(i=0; i<joinPoints.size(); i++)
		{
			// i is stepped back after a removal so the element shifted into slot i is checked as
			// well.
			if(Double.isNaN(((Vec3d)joinPoints.elementAt(i)).y))
			{
				joinPoints.removeElementAt(i);
				i--;
			}
		}
		
		// With no points left, both outputs become empty, so draw returns early.
		if(joinPoints.size() == 0)
		{
			m_dXSplineArray = new Vector();
			m_dYSplineArray = new Vector();
			return;
		}
		
		sortPoints();
		
		m_dXArray = new double[joinPoints.size()];

		m_dYArray = new double[joinPoints.size()];
		
		for(i=0; i<joinPoints.size(); i++)
		{
			m_dXArray[i] = ((Vec3d)joinPoints.elementAt(i)).x;
			m_dYArray[i] = ((Vec3d)joinPoints.elementAt(i)).y;
		}	
				
		// The interpolation settings must already be set, because the curve is computed here.
		InterpolateCurve();
	}
	
	public void setInterpolation(int interp)
	{
		m_eInterpolation = interp;
	}
	
	public int getInterpolation()
	{
		return m_eInterpolation;
	}
	
	/**
	 * The integer part also becomes the Lagrange degree; 3.7 gives degree 3. CalculateSpline may
	 * lower it when fewer than six points remain.
	 */
	public void setSmoothingFactor(double smooth)
	{
		m_dSmoothFactor = smooth;
		m_iDegree = (int) m_dSmoothFactor;
	}
	
	public double getSmoothingFactor()
	{
		return m_dSmoothFactor;
	}

	public void setParametric(boolean p)
	{
		m_bParametric = p;
	}

	public boolean getParametric()
	{
		return m_bParametric;
	}

	/**
	 * Builds the output arrays in two passes over the same evaluator: one to count points, one to
	 * store them.
	 */
	public void InterpolateCurve() 
	{
		int	i, nraw, nout, ksize, need;
		int iChunks;
		double x, y, extra[], extratemp[];
		int dx, dy;
		boolean bFirstc, bDone;
		int iIndex, iElements;
		double   dHRange, dVRange, dXNow;		
		
		m_dYLow = Double.MAX_VALUE;
		m_dXLow = Double.MAX_VALUE;

		m_dYHigh = -Double.MAX_VALUE;
		m_dXHigh = -Double.MAX_VALUE;					

		// Get the max and low values
		nout = 0;
		// nout ends up equal to the input length.
		for(i = 0; i < m_dXArray.length; i++) 
		{
			x = m_dXArray[i];
			y = m_dYArray[i];
		
			if ( x > m_dXHigh )	m_dXHigh = x;
			if ( x < m_dXLow )	m_dXLow = x;
			if ( y > m_dYHigh )	m_dYHigh = y;
			if ( y < m_dYLow )	m_dYLow = y;
			nout++;
		}

		// Smoothing needs two more regions of n values for the smoothed values, so the work array
		// is 8n instead of 6n.
		iChunks = (m_eInterpolation == INTERPOLATION_SMOOTH ? 8 : 6);
		need = iChunks * nout;
		m_dWorkPtr = new double[need];
		// 3n+3 holds zssplnp's three band diagonals of n entries each, plus the three offset slots
		// it stores after them.
		ksize = 3 *nout + 3;
		extra= new double[ksize];

    	// x goes to m_dWorkPtr[0..n) and y to [n..2n).
    	dx = 0;
    	dy = nout;
    	nraw = 0;
    	for(i = 0; i < m_dXArray.length; i++) 
    	{	
    		m_dWorkPtr[dx] = m_dXArray[i];
    		m_dWorkPtr[dy] = m_dYArray[i];
      		nraw++;
      		dx++;
      		dy++;
    	}
    	nout = nraw;
    	
	    dHRange = m_dXHigh - m_dXLow;
	    dVRange = m_dYHigh - m_dYLow;

        // The output step is 1% of the x range, or of x plus y range when parametric; x from 0 to
        // 50 gives a step of 0.5, about 100 steps across the data.
        m_dX= (m_bParametric ? dHRange + dVRange : dHRange) * .01;
		m_nOut = m_nXY = nout;
    	// Aspect ratio that scales y in chord lengths; an x range of 10 with a y range of 5 gives
    	// 2, and a flat y range uses 2.
    	x = (dVRange == 0 ? 2 : dHRange / dVRange);
    	
		/* compute the spline coefficients, then run the interpolation once
		   to count the output points before filling the output arrays */
    	int rc = CalculateSpline(extra,x);
    	
		// CalculateSpline has just set the start state; save it so the counting pass below can be
		// undone.
		bFirstc = m_bFirstc;
		bDone = m_bDone;
		dXNow = m_dXNow;
		iIndex = m_iIndex;
		
		i =0;
		iElements=0;
		
		// Counting pass: the evaluator writes into extra and its return values are summed, each
		// chunk holding at most m_nOut points.
		while (m_bDone == false) {
				if(m_eInterpolation == INTERPOLATION_LAGRANGE)
					i = CalculateLagrangian(extra);
				else
					if(m_bParametric == true)
						i = CalculateParametric(extra);
					else
						i = CalculateNonParametric(extra);
    			    			    			
    			iElements +=i;
		}
		
		// Rewind so the fill pass starts again from the first point.
		m_bFirstc = bFirstc;
		m_bDone = bDone;
		m_dXNow = dXNow;
		m_iIndex = iIndex;
		
		// Each output point takes two doubles in extra.
		need = 2 * iElements;
		
		// Grow extra, keeping its contents, and raise the per-call limit to the counted total.
		if (need > ksize) {
			extratemp = new double[need];
			
			for(i = 0; i < extra.length ; i++) {
				extratemp[i] = extra[i];
			}
			
			extra = extratemp;
			ksize = need;
			m_nOut = iElements;
		}		
		
		// dptr walks through extra across chunks; each evaluator call is told to start writing
		// there.
		int dptr = 0;
		m_dXSplineArray = new Vector();
		m_dYSplineArray = new Vector();
		
		int iCurrentIndex = 0;

		// rc is 2 only for Lagrange with fewer than two points; the outputs then stay empty.
		if (rc == 0) {
		
			while (m_bDone == false) {
				if(m_eInterpolation == INTERPOLATION_LAGRANGE) {
					m_dPtrs[5] = dptr;
					iElements = CalculateLagrangian(extra);
				}
				else
					if(m_bParametric == true) {
						m_dPtrs[5] = dptr;
						iElements = CalculateParametric(extra);
					}
					else {
						m_dPtrs[2] = dptr;
						iElements = CalculateNonParametric(extra);
					}
    			    			    			
				// Turn the chunk's count into the end index in the output vectors.
				iElements += iCurrentIndex;
				m_dXSplineArray.setSize(iElements);
				m_dYSplineArray.setSize(iElements);
				
				// Copy the interleaved x,y pairs from extra.
				for(i=iCurrentIndex;i<iElements;i++) {
					m_dXSplineArray.setElementAt(new Double(extra[dptr]), i);
					dptr++;
					m_dYSplineArray.setElementAt(new Double(extra[dptr]), i);
					dptr++;
				}
				
    			// Between chunks, append a sentinel pair that draw treats as a break in the line.
    			if (m_bDone == false)
    			{
    				m_dXSplineArray.setSize(iElements+1);
    				m_dXSplineArray.setElementAt(new Double(3.40282346638528860e+38), iElements);
    				
    				m_dYSplineArray.setSize(iElements+1);
    				m_dYSplineArray.setElementAt(new Double(3.40282346638528860e+38), iElements);
    				
    				iCurrentIndex++;
    			}
    			
    			iCurrentIndex += iElements;
			}
		}
	}
	
	// Lays out the work array and computes the spline coefficients.
	// Returns 2 if there are too few points for a Lagrange fit, otherwise 0.
	protected int CalculateSpline(double extra[], double aspect_ratio) 
	{
	    int y, x, t, a = 0, but0 = 0, ax = 0, c = 0, cx = 0;
	    int i;
	    double p = 0;
	    long nold = m_nXY;
	    int dptr=0;

		// Work-array layout, each region nold long: x, y, weights (spline modes), parameter t,
		// then c and, for smoothing, a. With n = 10 in smoothing mode: x at 0, y at 10, weights at
		// 20, t at 30, c at 40, a at 50.
		x=dptr;
		dptr += nold;
		y =dptr;
		dptr += nold;
		if ( m_eInterpolation != INTERPOLATION_LAGRANGE) {  
			but0 =dptr;
			dptr += nold;
		}   	
		t =dptr;
		dptr += nold;
		m_dXYptr[0] = x;
		m_dXYptr[1] = y;   
		m_dPtrs[0] = t;

		if (m_eInterpolation != INTERPOLATION_LAGRANGE) {
		    c =dptr;
		    dptr += nold;
		    if (m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor > 0 ) {
				a =dptr;
				dptr += nold;
			}
		   	   
		    // Factor 10 gives p = 10^8 and factor 90 gives p = 1.
		    p = m_dSmoothFactor * .1;
		    p = Math.pow(10.0,9-p);
		} 
	    
	    // Merges duplicates and may switch on parametric mode, so the mode checks below see the
	    // updated flag and m_nXY.
	    InitializeCalculation(aspect_ratio);
	    
	    long nt = m_nXY;
	    m_bFirstc = true;
	    m_bDone = false;
	    int s=0;
    
	    if (m_eInterpolation == INTERPOLATION_LAGRANGE) 
	    {	
	        // Degree is capped by the count after merging: 3 points give degree 2, 2 points give
	        // 1.
	        if (nt < 6) m_iDegree = Math.min(3, (int)nt - 1);
   	  
	        m_dPtrs[5] = s;
	        // Lagrange coefficient scratch starts just after the parameter or y region; output
	        // starts at the beginning of extra.
	        m_dPtrs[2] = (m_bParametric == true ? t+(int)nt : y+(int)nt );
	        return ( nt < 2 ? 2 : 0);
	    }	
  
	    if (m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor > 0)
	    {
	    	// scale p by the spread of the x values
	    	double sum = 0;
	        double sum2 = 0;
	    	
	    	// center on the middle x value
	        double as = m_dWorkPtr[x + (int)nt/2 ];
	    	
	        for ( i = 0; i < nt; i++ ) 
	        {
	    	    double bs = (m_dWorkPtr[x + i] - as);
	            sum += bs;
	            sum2 += bs * bs;
	    	}
	        
	    	// p is divided by f^1.5, where f is the sum of squared deviations of x from its mean;
	    	// shifting by the middle x first keeps the sums small. For x = 0,1,2, f = 2, so p is
	    	// divided by about 2.83.
	    	double f = sum2 - sum*sum/nt;
	    	if ( f > 1.0e-12 ) 
	    		p /= f * Math.sqrt(f);
	    }
	    
	    // Parametric fits need extra regions for the x(t) coefficients, placed after the ones laid
	    // out above.
	    if (m_bParametric == true) 
	    {  // parametric
  			cx =dptr;
  			dptr += nt;
  			
  			if(m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor > 0)
  			{
  				ax =dptr;
  				dptr += nt;
  			}
	    }
	  

	    if (m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor > 0) 
		{
	    	// The weights are counts of merged points; turn them into 1/(p*count) for the solver.
	    	// Applying the same map again afterwards restores the counts, since 1/(p*(1/(p*w))) =
	    	// w.
	    	for (i = 0; i < nt; i++) 
	    		m_dWorkPtr[but0+i] = 1.0 / (p * m_dWorkPtr[but0+i]);
	    	
	    	if (m_bParametric == true) 
	        {
	    	    // First x is fitted against t, building and factoring the band matrix; the second
	    	    // fit, y against t, reuses that factorization (firstc false) because the matrix
	    	    // depends only on t and the weights.
	    	    m_dXYptr[0] = t;
	    	    m_dXYptr[1] = x;
	    	    
	    		zssplnp( (int)nt, p, but0, -1, ax, cx, s, extra, true);
	    		
	    		m_dPtrs[0] = t;
	    	    m_dPtrs[1] = ax; 	
	    	    m_dPtrs[2] = cx;   
	    	    m_dXYptr[1] = y;
	    		zssplnp( (int)nt, p, but0, -1, a, c, s, extra, false);
	    		m_dXYptr[0] = x;
	    		m_dPtrs[3] = a;
	    	    m_dPtrs[4] = c;       
	    	    m_dPtrs[5] = s;
	    	}
	    	else 
	        { 
	    	    m_dXYptr[0] = x;
	    	    m_dXYptr[1] = y;   
	    	    
	    	    zssplnp( (int)nt, p, but0, -1, a, c, s, extra, true);
	    		m_dPtrs[0] = a;
	    	    m_dPtrs[1] = c;
	    	    m_dPtrs[2] = s;   
	    	}
	    	
	    	for (i = 0; i < nt; i++) 
	    		m_dWorkPtr[but0+i] = 1.0 / (p * m_dWorkPtr[but0+i]);
	    }
	    else 
	    {
	    	if (m_bParametric == true) 
	        {
	    	    // Interpolating parametric fit: x against t, then y against t with the same
	    	    // factored matrix. The interpolated values are the data themselves, so the x and y
	    	    // regions serve as value regions.
	    	    m_dXYptr[0] = t;
	    	    m_dXYptr[1] = x;
	    	    
	    		zbsplin( (int)nt, 0, but0, cx, s, extra, true);
	    		m_dPtrs[0] = t;
	    	    m_dPtrs[1] = x; 	
	    	    m_dPtrs[2] = cx;   
	    	    m_dXYptr[1] = y;
	    		zbsplin( (int)nt, 0, but0, c, s, extra, false);
	    		m_dXYptr[0] = x;
	    		m_dPtrs[3] = y;
	    	    m_dPtrs[4] = c;       
	    	    m_dPtrs[5] = s;
	    	}
	    	else 
	        { 
	    	    m_dXYptr[0] = x;
	    	    m_dXYptr[1] = y;   
	    	    
	    	    // Free-end interpolating spline of y against x; coefficients go to c and the band
	    	    // matrix to extra at s.
	    	    zbsplin( (int)nt, 0, but0, c, s, extra, true);
	    		m_dPtrs[0] = y;
	    	    m_dPtrs[1] = c;
	    	    m_dPtrs[2] = s;   
	    	}
	    }	
   
	    return 0;
	}
	
	/**
	 * Prepares the data in the work array: clears the weight and parameter regions, checks the x
	 * order, then either builds a chord-length parameter or merges duplicate x values with their y
	 * averaged, leaving m_nXY as the number of distinct points. nx scales y inside the chord
	 * lengths.
	 */
	protected void InitializeCalculation(double nx) 
	{
	    int but = 0, i=0, x, y, t, q;
	    int j;
	    double eps, dt, f;
    
	    x = 0;
	    y = (int)m_nXY;
   
	    if (m_eInterpolation == INTERPOLATION_LAGRANGE) 
	    {
	    	t =  y + (int)m_nXY;
	        // Degree from the raw count: fewer than 4 points gives linear, fewer than 6 gives
	        // cubic.
	        if (m_nXY < 6) m_iDegree = 3;
	        if (m_nXY < 4) m_iDegree = 1;
	    }
	    else 
	    {
	    	// b-splines etc. 
	        but = y + (int)m_nXY;
	        t = but+(int)m_nXY;
	        for ( q = but; q < but + m_nXY; q++) 
	        	m_dWorkPtr[q] = 0;
	    }
    
	    for ( q = t; q < t+m_nXY; q++) 
	    	m_dWorkPtr[q] = 0;
   
	    // sorted on x? 
	    for ( i = 0; i < m_nXY; i++) 
	    {
	    	// Stops at the first descent in x; i reaching the last index means the data is sorted.
	    	if (m_dWorkPtr[x+i] > m_dWorkPtr[x+i+1]) break;
	    }
	    
	    if (i < (m_nXY - 1)) 
	    {
	        if (m_bSort == true)
	        	SortPoints( x, y);
	        else
	        	m_bParametric = true;	// can only do parametric 
	    }

	    // check for duplicate xi data points 
	    eps = m_dX * .0001;
	    // Points closer than 0.01% of the output step count as the same; a step of 0.5 gives eps
	    // 0.00005.
	    j = 0;
 
	    if (m_eInterpolation == INTERPOLATION_LAGRANGE && m_bParametric == false)
	    {
	    	// duplicate x values force a parametric fit, checked before the parameters are built
	    	for ( i = 1; i < m_nXY; i++)
	    	{
	    		// Lagrange keeps all points; a repeated x switches to a parametric fit instead.
	    		if ((m_dWorkPtr[x+i] - m_dWorkPtr[x+i-1]) <= eps) break;
	    	}
	    	if (i < m_nXY)
	    		m_bParametric = true;
	    }

	    // t is the cumulative chord length with y scaled by nx; a point closer than eps to the
	    // previous one is dropped and counted in the kept point's weight. (0,0) then (3,4) with nx
	    // 1 give t = 0, 5.
	    if (m_bParametric == true) 
	    {
	    	m_dWorkPtr[t] = 0;
	    	if (m_eInterpolation != INTERPOLATION_LAGRANGE) 
	    	{
	    		m_dWorkPtr[but] = 1.0;	// first data 
	    	}
	    	for ( i = 1; i < m_nXY; i++) 
	    	{
	    		dt = Math.sqrt((m_dWorkPtr[x + i] -  m_dWorkPtr[x+i-1]) *
	    		   			   (m_dWorkPtr[x + i] -  m_dWorkPtr[x+i-1]) +
	             			   (m_dWorkPtr[y + i] -  m_dWorkPtr[y+i-1]) *
	                           (m_dWorkPtr[y + i] -  m_dWorkPtr[y+i-1]) * nx * nx);
	    	    if (dt > eps) 
	    	    {
	    	     	j ++ ;
	    	        m_dWorkPtr[x + j] = m_dWorkPtr[x + i];
	    	        m_dWorkPtr[y + j] = m_dWorkPtr[y + i];
	    	        m_dWorkPtr[t + j] = m_dWorkPtr[t + j - 1] + dt;
	    	        if (m_eInterpolation != INTERPOLATION_LAGRANGE) 
	    	        	m_dWorkPtr[but + j] = 1.0;
	    	    }
	    	    else 
	    	    {
	    	    	if (m_eInterpolation != INTERPOLATION_LAGRANGE) 
	    	    		m_dWorkPtr[but + j] += 1.0;
	    	    }
	    	}

	    	// The number of kept points becomes the new point count.
	    	int nt = j + 1;
	    	m_nXY = nt;
	    }
	    else if (m_eInterpolation != INTERPOLATION_LAGRANGE)
	    {
	    	// non parametric 
	    	m_dWorkPtr[but] = 1.0;	// first data 
    	
	    	// Runs of x within eps of the last kept x merge into one point with the mean y and a
	    	// weight equal to the run length; x = 1,1,2 with y = 2,4,6 gives x = 1,2, y = 3,6,
	    	// weights 2,1.
	    	f = m_dWorkPtr[y];
	    	for ( i = 1; i < m_nXY; i++) 
	    	{
	    	    if ((m_dWorkPtr[x+i] - m_dWorkPtr[x+j]) > eps) 
	    	    {
	    	    	// average dups 
	    	    	j++;
	    	    	m_dWorkPtr[x+j] = m_dWorkPtr[x+i];
	    	    	m_dWorkPtr[but+j] = 1.0;
	    	    	
	    	    	// remember previous avg
	    	    	m_dWorkPtr[y+j-1] = f / m_dWorkPtr[but+j-1];     
	    	    	// reset avg
	    	    	f = m_dWorkPtr[y+i];  
	    	    }
	    	    else 
	    	    {
	    	    	f += m_dWorkPtr[y+i];
	    	    	m_dWorkPtr[but+j] += 1.0;
	    	    }
	    	}

	    	int nt = j + 1;
	    	m_nXY = nt;
    
	    	// Closes the final run, which the loop leaves open.
	    	m_dWorkPtr[y+j] = f / m_dWorkPtr[but+j];
	    }
	}
	
	/**
	 * Gaps halve from n/2 down to 1, so n = 5 sorts with gap 2 and then gap 1; each x swap is
	 * repeated on y to keep the pairs together.
	 */
	protected void SortPoints(int x, int y) 
	{
	    long gap;
	    long ii;
	    double swap; 
    
	    /* Shell sort on ascending x data; the y data is moved the same way */

	    for (gap = m_nXY / 2; gap > 0; gap /= 2) 
	    {
	    	for (ii = gap; ii < m_nXY; ii++) 
	    	{
	    	    long jjj;
	    	    for (jjj = ii - gap; jjj >= 0 && 
	    	    		 m_dWorkPtr[x+(int)jjj] > m_dWorkPtr[(x + (int)jjj + (int)gap)]; jjj -= gap) 
	    	    {
	    	        swap = m_dWorkPtr[x+(int)jjj];
	    	        m_dWorkPtr[x+(int)jjj] = m_dWorkPtr[(x+(int)jjj+ (int)gap)];
	    	        m_dWorkPtr[(x+(int)jjj+ (int)gap)] = swap;
	    	        
	    	        swap = m_dWorkPtr[y+(int)jjj];
	    	        m_dWorkPtr[y+(int)jjj] = m_dWorkPtr[(y+(int)jjj+(int)gap)];
	    	        m_dWorkPtr[(y+(int)jjj+(int)gap)] = swap;
	    	    }
	    	}
	    }
	}

	protected void zssplnp(int nxy, double p, int deltay, int angles, int a, int c, int workptr, double workarray[], boolean firstc)
	{
	    /* calculate the coefficients of the cubic smoothing spline
	 
	       input: nxy (number of data points)
	              deltay (offset of the weights)
	              angles (offset of the end slopes, -1 if none given)
	              a (smoothed values)
	              c (second derivatives)
	              workptr (start of the band matrix in workarray)
	              firstc (set up and decompose the band matrix)
	 
	       uses zbbksub, zrbchol, zrbchl2, zsplvec */
    
	    double  h0i, h1i, h2i, dfdxm, dfdxp, d1;
	    int t1, t2, t0;
	    int x, y;
	    int i, j, nelt, nd, nn, nn1;
	    int dptr;
	    double eps = 1e-8;
	    boolean given;
    
	    x = m_dXYptr[0];
	    y = m_dXYptr[1];

	    // nn is the last index and nn1 the number of interior unknowns. CalculateSpline always
	    // passes angles = -1, so given is false on those calls and the system covers points
	    // 1..n-2.
	    nn = nxy -1;
	    nn1 = nn -1;
	    nd = 2;
    
	    if (angles == -1)
	    	given = false;
	    else
	    	given = true;
    
	    if (given)
	    	nelt = nxy;
	    else
	    	nelt = nn1;

	    // The three band diagonals, each nxy long, start at workptr; their offsets are stored
	    // right after them as doubles, so zrbchol, zrbchl2 and zbbksub can find each diagonal from
	    // one start index.
	    t0 = workptr;
	    t1 = (t0 + nxy);
	    t2 = (t1 + nxy);
	    dptr = (t2+nxy);
	    workarray[dptr] = t0;
	    workarray[dptr+1] = t1;
	    workarray[dptr+2] = t2;

	    if (nxy == 0)
	    	return;
    
	    // Two points or fewer give a straight line: zero curvature terms and values equal to the
	    // data.
	    if (nxy <= 2) 
	    {
	    	m_dWorkPtr[c] = 0.0;
	    	m_dWorkPtr[a] = m_dWorkPtr[y];
    	
	        if (nxy == 2) 
	        {
	        	m_dWorkPtr[(c+1)] = 0.0;
	        	m_dWorkPtr[(a+1)] = m_dWorkPtr[y+1];
	        }
	        
	        return;
	    }

	    // copy row_vector to row_vector 
	    for (i = 0; i < nxy; i++)
	    	m_dWorkPtr[a+i] = m_dWorkPtr[y+i];
    
	    // set up the symmetric band matrix and its Cholesky decomposition
	    if (firstc) 
	    {
			double tmp5;
			
	    	// the total x range scales the pivot tolerance
	        tmp5 = 0;
	        for (i = 0; i < nn; i++) 
	        	tmp5 += (m_dWorkPtr[(x+i+1)] - m_dWorkPtr[(x+i)]);
	        
	        // The pivot tolerance scales with the x span; a span of 100 gives 1e-6.
	        d1 = tmp5* eps;
        
	    	if (given) 
	    		j = 1;
	    	else 
	    		j = 0;
    	
	    	dfdxp = 1.0 / (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]);
	    	h0i = dfdxp;

	    	// main diagonal
	    	for (i = 1; i < nn; i++, j++) 
	    	{
	        	dfdxp = 1.0 / (m_dWorkPtr[(x+i+1)] - m_dWorkPtr[(x+i)]);

	        	// Row i's diagonal is 2/3 of the span across point i plus the weighted squares of
	        	// the three divided-difference coefficients at i-1, i and i+1.
	        	workarray[t0+j] = twothird*(m_dWorkPtr[(x+i+1)] - m_dWorkPtr[(x+i-1)]) + 
	            		  m_dWorkPtr[(deltay+i-1)] * h0i * h0i + 
	                      m_dWorkPtr[(deltay+i)] * ((-h0i - dfdxp) * (-h0i - dfdxp)) + 
	                      m_dWorkPtr[(deltay+i+1)] * dfdxp * dfdxp;
	        	h0i = dfdxp;
	        }

	    	// end rows when the end slopes are given
	    	if (given) 
	    	{
	        	h0i = 1.0 / (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]);
	        	workarray[t0] = twothird * (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]) + 
	            					  (m_dWorkPtr[(deltay)] + m_dWorkPtr[(deltay+1)])*h0i*h0i;
			
	        	workarray[(t0+nn)] = twothird * (m_dWorkPtr[(x+nn)] - m_dWorkPtr[(x+nn1)]) + 
																	  (m_dWorkPtr[(deltay+nn1)] + m_dWorkPtr[(deltay+nn)])*dfdxp*dfdxp;
	        }

	    	dfdxm = 1.0 / ( m_dWorkPtr[(x+1)] - m_dWorkPtr[x]);
	        dfdxp = 1.0 / ( m_dWorkPtr[(x+2)] - m_dWorkPtr[(x+1)]);

	        if (given) 
	        {
	        	workarray[t1] = onethird * (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]) +				  
	        							m_dWorkPtr[(deltay)] *-dfdxm * dfdxm +
	        							m_dWorkPtr[(deltay+1)] * dfdxm * (-dfdxm - dfdxp);

	        	workarray[t2] = m_dWorkPtr[(deltay+1)] * dfdxm * dfdxp;
	        }

	        h0i = dfdxm;
	        h1i = dfdxp;
	        if (given) 
	            j = 1;
	        else 
	            j = 0;

	        // off-diagonals
	        for (i = 1; i < nn1; i++, j++) 
	        {
	        	// The first subdiagonal adds 1/3 of the interval to weighted products of
	        	// neighbouring operator coefficients; the second is a single weighted product.
	        	h2i = 1.0 / ( m_dWorkPtr[(x+i+2)] - m_dWorkPtr[(x+i+1)]);
		
	            workarray[t1+j] = onethird*(m_dWorkPtr[(x+i+1)] - m_dWorkPtr[(x+i)]) + 
	                      m_dWorkPtr[(deltay+i)] * (-h0i - h1i) * h1i +
	                      m_dWorkPtr[(deltay+i+1)] * (-h1i - h2i) * h1i;

	            workarray[t2+j] = m_dWorkPtr[(deltay+i+1)] * h1i * h2i;

	            h0i = h1i;
	            h1i = h2i;
	        }

	    	if ( given ) 
	        {
	    		workarray[t1+nn1] = onethird * ( m_dWorkPtr[(x+nn)] - m_dWorkPtr[(x+nn1)]) +				       
	        		m_dWorkPtr[(deltay+nn1)] * (-h0i - h1i) * h1i +
					m_dWorkPtr[(deltay+nn)] *-h1i * h1i;
	    	}
    	
	    	// Factor in place; with given false this covers nn1 unknowns and two subdiagonals.
	    	zrbchol(workarray,dptr,workarray,nelt,nd,d1);
	    }

	    // end firstc 
    	zsplvec(c,nn,y,x);

    	// End entries are zero when slopes are not given; the solve then starts at c+1, so c[0]
    	// and c[nn] stay zero.
    	m_dWorkPtr[c] = (given ? (m_dWorkPtr[(y+1)] - m_dWorkPtr[y]) / (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]) -
									m_dWorkPtr[(angles)] : 0.0);
    	
    	m_dWorkPtr[(c+nn)] = (given ? (m_dWorkPtr[(y+nn1)] - m_dWorkPtr[(y+nn)]) / (m_dWorkPtr[(x+nn)] - m_dWorkPtr[(x+nn1)]) +
										   m_dWorkPtr[(angles+1)] : 0.0);

    	zrbchl2(workarray,dptr,workarray,given ? c : c+1,nelt,nd);
    	zbbksub(workarray,dptr,workarray,given ? c : c+1,nelt,nd);

    	// adjust the smoothed values by the weighted second derivative terms
    	dfdxm = 1.0 / (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]);
    	// Smoothed values are y minus the weight times the divided-difference operator applied to
    	// c, handled first at both ends and then at the interior points.
    	m_dWorkPtr[a] -= m_dWorkPtr[deltay] * dfdxm * (m_dWorkPtr[(c+1)] - m_dWorkPtr[c]);

    	dfdxp = 1.0 / (m_dWorkPtr[(x+nn)] - m_dWorkPtr[(x+nn1)]);
    	m_dWorkPtr[(a+nn)] -= m_dWorkPtr[(deltay+nn)] * dfdxp * (m_dWorkPtr[(c+nn1)] - m_dWorkPtr[(c+nn)]);

    	h0i = 1.0 / (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]);
    	for (i = 1; i < nn; i++) 
    	{
    		dfdxp = 1.0 / (m_dWorkPtr[(x+i+1)] - m_dWorkPtr[(x+i)]);

	        m_dWorkPtr[(a+i)] -= m_dWorkPtr[(deltay+i)] *
	    		((-h0i - dfdxp) * m_dWorkPtr[(c+i)] +
	             h0i * m_dWorkPtr[(c+i-1)] +
	             dfdxp * m_dWorkPtr[(c+i+1)]);
        
	        h0i = dfdxp;
    	}
	}
	
	
	/*  In-place Cholesky decomposition of a symmetric band matrix.
	    ptr[ptrStart] is the offset of the main diagonal in workarray,
	    ptr[ptrStart+k] the offset of the k-th subdiagonal.
	    nvar is the matrix size, nd the number of subdiagonals.
	    Returns 1 if a pivot falls below tol, otherwise 0.
	*/
	protected int zrbchol(double ptr[], int ptrStart, double workarray[], int nvar, int nd, double tol)
	{
	    double ss, aa;
	    int pi,pr,j,poffs,soffs;
	    int d,x,result;
    
	    // d is the main-diagonal offset; ptr[ptrStart+k] holds the k-th subdiagonal's offset as a
	    // double.
	    d =(int)ptr[ptrStart];			
    	
	    result = 0;
	    for (soffs = 0; soffs < nvar; soffs++)
	    {
	    	// Row soffs only has entries from soffs-nd onward, so the work starts there.
	    	pi = Math.max(0, soffs - nd);
	        x =pi;
	        pr = soffs - x;
	        // First pass turns each band entry of this row into its dot product with the earlier
	        // rows.
	        for ( ; pi < soffs ; pi++)
	        {
	        	ss = workarray[(int)(ptr[ptrStart+pr] ) + pi];

	            for (j = Math.max(0, soffs - nd); j < pi; j++)
	            {
	            	ss -= workarray[(int)(ptr[ptrStart+ soffs - j] ) + j] *	
	        	 		   workarray[(int)(ptr[ptrStart+pi- j] ) + j] ;
	            }

	            workarray[(int)(ptr[ptrStart +pr] ) + pi] = ss;
	            --pr;			
	        }

	        // scale the row by the diagonal and update the pivot
	        ss = workarray[d+soffs];
	        poffs = (soffs - x);	
	    	for ( pi = x; pi < soffs; pi++) 	
	    	{
	    	    // A pivot below tol gives a zero multiplier instead of a division. Each entry is
	    	    // replaced by its multiplier, leaving a unit lower factor in the subdiagonals and
	    	    // the pivots on the diagonal.
	    	    aa = (Math.abs(workarray[d+pi]) < tol ? 0.0 : workarray[(int)(ptr[ptrStart+poffs] ) + pi]/workarray[d+pi]);
	            ss -= aa* workarray[(int)(ptr[ptrStart+poffs] ) + pi];
	            workarray[(int)(ptr[ptrStart+poffs] ) + pi]=aa;
	            --poffs;			
	        }
        
        	workarray[d+soffs]=ss; 
			// Any pivot below tol sets the result to 1, but factoring still goes on.
			if (ss < tol) 
            {
        		result = 1;
        	}

	    }

	    return result;
	}

	/*  Fills vec[1..nn-1] with the differences of consecutive
	    divided differences of y over x. */
	protected void zsplvec( int vec, int nn, int y, int x )
	{
	    int i;
	    double xd0, xd1, yd0, yd1;
		// For y = x squared at x = 0,1,2 the slopes are 1 and 3, so vec[1] = 2; vec[0] and vec[nn]
		// are left to the caller.
		xd0 = 1.0/( m_dWorkPtr[(x+1)]-m_dWorkPtr[x]);
    	yd0 = m_dWorkPtr[(y+1)] - m_dWorkPtr[y];

	    for (i=1; i < nn; ++i) 
	    {
			xd1 = 1.0/( m_dWorkPtr[(x+i+1)] - m_dWorkPtr[(x+i)]);
	    	yd1 = m_dWorkPtr[(y+i+1)] - m_dWorkPtr[(y+i)];
			
	        m_dWorkPtr[vec+i] =
	       		    yd1*xd1 - yd0*xd0;
        
	    	xd0 = xd1;
	    	yd0 = yd1;
	    }
    
	}

	/*  Forward substitution with the unit lower factor from zrbchol;
	    the vector at vec is solved in place. */
	protected void zrbchl2(double ptrArray [], int startPtr,
				  		   double workarray[],int vec, int nvar, int nd)

	{
	    int j, pr;
		
	    // Row i subtracts multipliers times values solved in earlier iterations, so rows must run
	    // in ascending order.
	    for (int i=0; i < nvar; ++i) 
	    {			
	        pr = vec+i;
	        for (j=Math.max(0, i-nd) ; j < i ; j++) 
	        {
	            m_dWorkPtr[(pr)] -= workarray[(int)(ptrArray[startPtr+i-j] ) + j] * m_dWorkPtr[vec+j];
	        }	
	    }
	}

	/*  Divides by the diagonal from zrbchol and back-substitutes with the
	    transposed factor; the vector at vec is solved in place. */
	protected void zbbksub(double ptrArray [], int startPtr,
						   double workarray[],int vec,int nvar ,int nd)
	{
	    int i, j, jstop, d;
	    double px;
		
		d=(int)(ptrArray[startPtr]);
		
	    // Pivots are divided out first; the upward pass then needs the later rows already solved,
	    // so it runs from the last row up.
	    for (i=0; i<nvar; ++i)
	    {	
	        m_dWorkPtr[(vec+i)] /= workarray[(d+i)];	
	    }

	    for (i=nvar-1; i >= 0; --i) 
	    {
	        px = m_dWorkPtr[vec+i];
	        jstop = Math.min(nvar-1, i+nd);
        
	    	for (j = i+1; j <= jstop; ++j) 
	    	{
	    	    px -= workarray[(int)(ptrArray[startPtr+j-i] ) + i] * m_dWorkPtr[(vec+j)];
	        }
        
	    	m_dWorkPtr[(vec+i)] = px;					 
	    }
		
	}

	/* calculates the cubic interpolating spline coefficients*/
	protected void zbsplin( int nxy, int endType, int angles, int c, int workptr, double workarray[], boolean firstc)
	{
	    /* endType: 0 free ends, -1 given end slopes, 1 periodic

	       input: nxy (number of data points)
	              angles (offset of the given end slopes)
	              c (second derivatives, output)
	              workptr (start of the band matrix in workarray)
	              firstc (set up and decompose the band matrix)
       
	       uses zbbksub, zrbchol, zrbchl2, zspmat, zsplvec */
	    int x, y, but0, but1, lastcol;
	    int i, j, nn, nn1;
	    int baz;
	    double w, h1i , h0i, dx0,  dx1;
	    double d1;
	    double eps = 1e-8;
	    double []dptr1=new double[2];
	    int [] tmparray=new int[1];

	    // With nd = 1 the interpolating spline system is tridiagonal.
	    int nd=1;
	    boolean per;
 
 		x = m_dXYptr[0];
 		y = m_dXYptr[1];
		per = endType == 1;
	    
	    nn = nxy -1;
	    nn1 = nn -1;
    
	    // set up common pointers 
	    but0 = workptr;
	    // The diagonal sits at workptr and the first subdiagonal after it; a periodic fit adds a
	    // full last column after that. dptr1 carries the two offsets for the band routines.
	    but1 =(but0+nxy);
	    if (per) 
	    {	
	        lastcol =(but1+nxy);
	    }
	    else
	    {
	        lastcol = but1;  // dummy 
	    }

	    dptr1[0] =  but0;
	    dptr1[1] =  but1;
	    tmparray[0] =  lastcol;
	    
	    if (nxy == 0) return;

	    // Two points or fewer give a straight line with no curvature.
	    if (nxy <= 2) 
	    {
	    	m_dWorkPtr[(c)] = 0.0;
	        if (nxy == 2) 
	        {
	        	m_dWorkPtr[(c + 1)] = 0.0;
	        }
	        return;
	    }

	    // the total x range scales the pivot tolerance
	    for (w = 0, i = 0; i < nn; i++)
	        w += (m_dWorkPtr[(x + i + 1)] - m_dWorkPtr[x + i]);

	    d1 = w * eps;
    
	    // CalculateSpline passes 0, so its calls take this natural-spline branch: interior
	    // c[1..n-2] are solved and both ends are held at zero.
	    if (endType == 0) 
	    {
	        // free ends
	        if (firstc) 
	        {
	        	// Interior rows only: nn1 = n-2 unknowns.
	        	zspmat(nn,dptr1, workarray, x, endType);
	    		zrbchol(dptr1,0,workarray, nn1, nd, d1);
	    	}

	        zsplvec(c, nn, y, x);
	        zrbchl2(dptr1,0,workarray, c+1, nn1, nd);
	        zbbksub(dptr1,0,workarray, c+1, nn1, nd);
	        m_dWorkPtr[(c)] = 0.0;
	        m_dWorkPtr[(c + nn)] = 0.0;
	    }
	    else 
	    {
	    	// The end rows use slope differences against the end slopes at angles and angles+1, so
	    	// all nxy values are unknowns.
	    	if (endType == -1) 
	        {
	    		// given end slopes
	    		if (firstc) 
	            {
	        		zspmat(nn, dptr1,workarray, x, endType);
	        		zrbchol(dptr1,0, workarray, nxy, nd, d1);
	    		}

	    		m_dWorkPtr[(c)] = (m_dWorkPtr[(y + 1)] - m_dWorkPtr[y]) / ( 
					    				m_dWorkPtr[(x + 1)] - m_dWorkPtr[x] ) - 
	        							m_dWorkPtr[(angles)];
	    		m_dWorkPtr[(c + nn)] = (m_dWorkPtr[(y + nn1)] - 
					    					m_dWorkPtr[(y + nn)]) / (m_dWorkPtr[(x + nn)] -  
	        							m_dWorkPtr[(x + nn1)]) + m_dWorkPtr[(angles+1)];
			
	        	zsplvec(c,nn,y,x);

	        	zrbchl2(dptr1,0,workarray, c,nxy,nd);
	        	zbbksub(dptr1,0,workarray, c,nxy,nd);
	        }
	        else 
	        {
	        	// Periodic: the last point repeats the first, leaving nn+1 unknowns, and the full
	        	// last row is kept as a separate column at lastcol.
	        	if ( per ) 
	            {
	    	    // periodic spline: the last point repeats the first
	    	    nn = nxy -2;
	    	    nn1 = nn -1;
	    		if (firstc) 
	            {
	            	zspmat(nn,dptr1, workarray, x, per ? 1 : 0);
	        		
	        		w = ( m_dWorkPtr[(x + nn + 1)] - m_dWorkPtr[(x + nn)]) * 0.3333333;
	        		for (j = lastcol; j <= lastcol + nn; j++) 
	        			workarray[j] = 0;

	        		// decompose, then fill and factorize the last column
	        		zrbchol(dptr1,0,workarray, nn, nd, d1);
	        		workarray[(lastcol)] = w;
	        		workarray[(lastcol+nn1)] = workarray[(but1+nn1)];
	        		dx0 = workarray[(but0+nn)];
	        		baz = 0;

	        		// Eliminates the last column against the band factor, building up the corner
	        		// pivot in dx0.
	        		for (i = 1; i < nn; i++) 
	                {
	                    dx1 = workarray[(lastcol+baz)];
	                    workarray[(lastcol + i)] -= workarray[(but1+baz)] * dx1;
	                    workarray[(lastcol+baz)] /= workarray[(but0+baz)];
	                    dx0 -= dx1 * workarray[(lastcol+baz)];
	                    baz ++;
	            	}

	        		dx1 = workarray[(lastcol+nn1)];
	        		workarray[(lastcol+nn1)] /= workarray[(but0+nn1)];
	        		workarray[(lastcol+nn)] = dx0 - dx1 * workarray[(lastcol + nn1)];
	        	} 

	    		zsplvec(c, nn, y, x);
	    	
	            h1i = 1.0/( m_dWorkPtr[(x + 1)] - m_dWorkPtr[x] );
	            h0i =  1.0/( m_dWorkPtr[(x + nn + 1)] - m_dWorkPtr[(x+nn)]);
	    	    // Right-hand sides of the wrap-around rows use the neighbours across the seam.
	    	    m_dWorkPtr[c] = h0i * m_dWorkPtr[y + nn] - 
	    			(h0i + h1i) * m_dWorkPtr[y]	+ h1i * m_dWorkPtr[y+1];

				h1i = h0i;
	    		h0i =  1.0/( m_dWorkPtr[(x + nn)] - m_dWorkPtr[(x+nn1)]);
	    	  	m_dWorkPtr[(c+ nn)] = h0i * m_dWorkPtr[(y + nn1)] - 
							(h1i + h0i) * m_dWorkPtr[(y + nn)] + h1i * m_dWorkPtr[y];
				
	        	zrbchl2(dptr1,0,workarray,c,nn,nd);
	        	zbakp2(nn+1,1,c,tmparray,workarray);
	    	    zpbksub(workarray,dptr1,tmparray,1,c,nn+1,nd);
	    	    // The repeated last point takes the first coefficient.
	    	    m_dWorkPtr[(c+nn+1)] = m_dWorkPtr[(c)];
	    	}
	        }
	    }
	}

	/* Fills the main diagonal (bandptr[0]) and the first off-diagonal
	   (bandptr[1]) of the spline band matrix from the x spacing. */
	protected void zspmat( int nn, double []bandptr, double []workarray, int x, int endtype)
     { 
    	 int band0,band1;

    	 band0 = (int)bandptr[0];
    	 band1 = (int)bandptr[1];
    	 
    	 long nn1 = nn;
    	 long nn11 = nn1 -1;
	    
		// Rows start at 1 when the first row holds an end condition.
		int j = (endtype == 0 ? 0 : 1);
		double cnsto2 = onethird; 
		double cnst = 2.0 * onethird;
   	 
    	 // Diagonal is 2/3*(x[i+2]-x[i]), so x = 0,1,2,3 gives 4/3 per row; subdiagonal is
    	 // 1/3*(x[i+2]-x[i+1]).
    	 zvz111( workarray,band0 + j, (x+2), x, nn11, -1.0);
	     zvscl11( workarray,(band0+j),(band0+j),nn11,cnst);

	     zvz111( workarray,(band1+j), (x+2), (x+1), nn11,-1.0);
	     zvscl11( workarray,(band1+j),(band1+j),nn11,cnsto2);

	     if ( endtype == 1 )	/* periodic spline */
	     { 
	         workarray[(band0)] = cnst*( m_dWorkPtr[(x + 1)] - 
	   					  m_dWorkPtr[x] + (m_dWorkPtr[(x + nn + 1)] - m_dWorkPtr[(x+nn)]));
	         workarray[(band0 + nn)] = cnst * ( m_dWorkPtr[(x + nn + 1)] - m_dWorkPtr[(x+(nn - 1))]);
	         workarray[(band1)] = cnsto2 * (m_dWorkPtr[(x + 1)] - m_dWorkPtr[x]);
	     }

	     // End rows for endtype 2: first and last diagonal entries and the first subdiagonal
	     // entry.
	     if ( endtype == 2 )
	     {			
	         workarray[(band1)] = cnsto2 * (m_dWorkPtr[(x+1)] - m_dWorkPtr[x]);
	         workarray[(band0)] = workarray[(band1)]*2.0;

	         workarray[(band0+nn)] = cnst * (m_dWorkPtr[(x+nn)] - m_dWorkPtr[(x+(nn - 1))]);
	     }
     }
     /*end zspmat---------------------------------------- */
    
     /* workarray[c..] = a + alpha * b over n elements (a and b in m_dWorkPtr) */
    protected void zvz111(double workarray[], int c, int a, int b, long n, double alpha)
    {
    	// a and b are read from m_dWorkPtr, but results are written to workarray; n of zero writes
    	// nothing.
    	if(n < 0)
	        return;
		
    	// An alpha of zero is a plain copy.
    	if(alpha == 0.0) 
    	{
    		for (int i = 0; i < n; i++)
	    	{
    			workarray[c+i] = m_dWorkPtr[(a+i)];
	    	}

			return;
    	}
    
    	int j = 0;
    	while(n-- > 0) 	
    	{
    		workarray[c+j] = m_dWorkPtr[(a+j)] + alpha * m_dWorkPtr[(b+j)];
    		j++;
    	}
    } /*end zvz111--------------------------------------*/
    
    protected void zvscl11(double workarray[], int c,int a, long  n, double  alpha)
    {
    	// Scales workarray entries in place when c equals a.
    	if(n <= 0)
    		return;
    
    	int j = 0;
    	while(n-- > 0) 	
    	{	
    		workarray[c+j] = workarray[(a+j)] * alpha;
    		j++;
        }
    } /* end zvscl11---------------------------------------*/
    
    
    protected void zbakp2(int nn, int noff, int c, int  tmpnum[],double workarray[])
    {

    	// Each of the last noff unknowns loses the inner product of its stored column with the
    	// first ihi unknowns.
    	int ihi = nn - noff;
    	
    	for (int k = 0; k < noff; k++) 
	    {
	    	m_dWorkPtr[(c+ihi)] -= 
			    zinner(tmpnum[k],workarray,(c),ihi);
	    	ihi++;
	    }
    } /*end zbakp2--------------------------------------*/
    
    
    /**
     * a indexes workarray and b indexes m_dWorkPtr.
     */
    protected double zinner(int a, double workarray[], int b, int n)
    {
    		double sum = 0.0;
    		int j = 0;
    		while (n-- > 0) 
    		{
    			sum += workarray[(a+j)] * m_dWorkPtr[(b+j)];
    			j++;
    		}
        return sum;
             
    } /*end zinner------------------------------------*/

    
    /*  Back substitution for a band matrix whose last noff rows are stored
        as full columns (lastcols), as used by the periodic spline;
        the vector at vec is solved in place.
	*/
    protected void zpbksub(double ptrArray[], double dptr[], int lastcols[], int noff, int vec, int n, int nd)

    {
    	int d,gn,pr,jstop;
    	double p;
    
    	// Divide by the pivots; the last noff pivots sit in the stored columns at row gn.
    	for(d = 0, gn = 0; gn < n; gn++, d++) 
    	{	
    		double bak = (d < (n - noff) ? ptrArray[(int)(dptr[0] + d)] : 
    						ptrArray[(lastcols[d - (n-noff)]+gn)]);
			m_dWorkPtr[vec+gn] /= bak;
    	}
    
    	// From the second-to-last row up, subtract the band terms and then the stored-column terms
    	// of the last noff unknowns.
    	for(gn = n-2; gn >= 0; --gn) 
    	{		
    		p = m_dWorkPtr[(vec+gn)];
    		jstop = Math.min(n-noff-1, gn + nd);
    		
    		for(pr = gn+1; pr <= jstop; ++pr) 	
    			p -= ptrArray[(int)(dptr[pr-gn] ) + gn] * m_dWorkPtr[(vec+pr)];
    
    		int jj = noff-1;
    		jstop = Math.max(n-noff-1, gn);
    		
    		for(pr = n-1; pr > jstop; --pr, --jj) 	
    			p -= ptrArray[(lastcols[jj]+gn)] * m_dWorkPtr[vec+pr];
    		
    		m_dWorkPtr[(vec+gn)] = p;	
    	}
    } /*end zpbksub*/

    
    // methods for interpolation
	
	////////////////////////////////////////  LAGRANGIAN ////////////////////
	protected int CalculateLagrangian(double extra[]) {
	    int x, t, aa, i, i0;
	    int yy;
	    double xx1, xx2, xold = 0;
	    boolean done = false;
	    int j1, j2, k1, k2, j3, j4;
	    double a1, a2;
	    int k;
	    int spxy, spn;
	    int iLength;

		// Resumes at interval m_iIndex; for non-parametric fits t is the data x.
		x = m_dXYptr[0];
		yy = m_dXYptr[1];
		t = (m_bParametric == true ? m_dPtrs[0] : x);
	    spxy = m_dPtrs[5];
	    aa = m_dPtrs[2];
	    long nn = m_nXY -1;
	    
	    spn = m_iIndex;
	    k = m_iIndex*2;

	    // Clear the slots this call may fill, since y (and x when parametric) are summed with +=.
	    iLength = ((int)m_nOut - m_iIndex)*2;
	    
	    if(iLength > 0)
	    {
	    	for(i=(spxy+(m_iIndex*2));i<(spxy+(m_iIndex*2)+iLength);i++)
	    	{
         		extra[i] = 0.0;
	    	}
	    }
	            
	    
	    // First call of a pass starts at the first parameter value.
	    if(m_bFirstc == true) 
	    {
	    	xold = m_dXNow = m_dWorkPtr[t];
	    	m_iIndex = 0;
	    	m_bDone = false;
		  		    	
	    	if(m_bFill == true) 
	    	{	
	    		extra[spxy+k] = m_dXLow;
	       		k++;
	    	    extra[spxy+k] = m_dYLow;
	    	    k++;
	    	    spn++;
	    	}
	    }  //if(m_bFirstc == true) 
	    
	    m_bFirstc = false;
    
	    // Already at the last node: only the final point is appended.
	    if (m_dXNow == m_dWorkPtr[t+(int)nn])	
            done = true;
	        
	    if(done == false) 
	    {
	        i0 = m_iIndex;
	        
	        // special case for linear interpolation 
	        if (m_iDegree == 1) 
	        {
	        	// Degree 1 emits the data points unchanged, from the resume index to the end, in
	        	// one call.
	        	m_bDone = false;
	        	spn = k = 0;
	    
	            for (j1 = i0; j1 < m_nXY; j1++) 
	            {
	    	    	m_iIndex = j1;		
	        	    extra[spxy+k] = m_dWorkPtr[(x + j1)];
	        	    k++;
	    	        extra[spxy+k] = m_dWorkPtr[(yy + j1)];
	    	        k++;
	    	        spn++;
	        	}
	        
	    	    m_bDone = true;
	        	return spn;
	    	}
	        
	    	for (j1 = i0; j1 < nn; j1++) 
	    	{
	            m_iIndex = j1;
	            xx1 = m_dWorkPtr[t + j1];
	            xx2 = m_dWorkPtr[t + j1 + 1];
	    
	            // figure out interval for fit 
	            k1 = j1;
	            k2 = j1 + 1;
	    
	            // Grows the window [k1,k2] from the interval to degree+1 nodes, adding the nearer
	            // outside neighbour each time and clamping at the data ends. Degree 3 on interval
	            // 2-3 of evenly spaced nodes 0..5 yields window 1..4, since ties go to k1.
	            for (j2 = 0; j2 < m_iDegree - 1; j2++) 
	            {
	                if (k1 == 0)	        {k2++;}
	                else if (k2 == nn) 		{k1--;}
	                else if(m_dWorkPtr[t + k2 + 1] - m_dWorkPtr[t+j1+1] <
	                		m_dWorkPtr[t+j1] - m_dWorkPtr[t + k1 - 1])	{k2++;}
	                else													        	{k1--;}
	            }

	    	    // find coefficients for lagrangian interpolation on
	    	    // interval [k1,k2] 
	    		j4 = 0;	    
	    		// Barycentric weights w_j = 1/prod(t_j - t_k) over the window, stored at aa.
	    		for (j2 = k1; j2 <= k2; j2++) 
	    		{
	        		m_dWorkPtr[(aa + j4)] = 1;
	        	 
	        		for (j3 = k1; j3 <= k2; j3++) 
	        		{
	        		    if (j2 != j3) 
	        		    	m_dWorkPtr[(aa + j4)] /=
	        		        	    (m_dWorkPtr[t+j2] - m_dWorkPtr[t + j3]);
	           		}
	        		j4++;
	    	    }
	    	    
	    	    while (spn < m_nOut) 	// x spacing 
	    	    {
					// At a node (within 1% of the step) the data point is emitted, which avoids
					// dividing by zero.
					if (Math.abs(m_dXNow - xx1) < .01 * m_dX)  
					{
					    extra[spxy+k] = m_dWorkPtr[(x + j1)];
					    k++;
					    extra[spxy+k] = m_dWorkPtr[(yy + j1)];
					    k++;
					    spn++;
					} 
					else 
					{
					    // Past the interval end: emit the right node and go on to the next
					    // interval.
					    if (m_dXNow >= xx2) 
						{
					        extra[spxy+k] = m_dWorkPtr[(x + j1 + 1)];
					        k++;
					        extra[spxy+k] = m_dWorkPtr[(yy + j1 + 1)];
					        k++;
					        spn++;
					        if ( spn >= m_nOut )
							{
								m_dXNow = xold;
								return (int)m_nOut;
							}
					        break;
					    }
					
					    // compute x,y;
						a1 = 0.0;
						// value = sum(w_j y_j/(t-t_j)) / sum(w_j/(t-t_j)); x is computed the same
						// way when parametric, otherwise it is the position itself.
						j3 = 0;
					    for (j2 = k1; j2 <= k2; j2++)  
					    {
							a2 = m_dWorkPtr[(aa + j3)] / (m_dXNow - m_dWorkPtr[(t+j2)]) ;
							j3++;
							a1 += a2;
							extra[spxy+k+1] += m_dWorkPtr[(yy + j2)] * a2;
							
							if ( m_bParametric == true )
								extra[spxy+k] += m_dWorkPtr[(x + j2)] * a2;
						}
							
						if ( m_bParametric == true )
						{
							extra[spxy+k] /= a1;
				        	k++;
						}
				        else
				        {
				        	extra[spxy+k] = m_dXNow;
				        	k++;
				        }

					    extra[spxy+k] /= a1;
					    k++;
					    spn++;
					}
					
					xold = m_dXNow;
					
					/* only advance m_dXNow while inside the interval */
					if (m_dXNow <= xx2) 
					{
					    m_dXNow += m_dX;
					    xold = m_dXNow;
					}
	    		}

				// Chunk full: m_iIndex moves on only if this interval is finished, so the next
				// call resumes in the right place.
				m_dXNow = xold; 
	    		if (spn >= m_nOut) 
				{	/* filled section? */
					if ( m_dXNow >= xx2 )	/* yes, but last? */
						m_iIndex++;
					return spn;
	    		}
			} //for j1....
	    }

	    // The last data point ends the curve; with fill on, a closing point at the high bounds
	    // follows.
	    extra[spxy+k] = m_dWorkPtr[(x + (int)nn)]; 
	    k++;
	    extra[spxy+k] = m_dWorkPtr[(yy + (int)nn)];
	    k++;
	    spn++;

	    if ( m_bFill == false ) { m_bDone = true; return spn; }
	    
	    if ( spn < m_nOut ) {
			extra[spxy+k] = m_dXHigh;	
	    	k++;
			extra[spxy+k] = m_dYHigh;
	    	spn++;
			m_bDone = true;
	        return spn;
		}
		 
	    return spn;
	}
	
	//////////////////////PARAMETRIC///////////////
	
	protected int CalculateParametric(double extra[]) 
	{
		int t, i, i0, k, ax, cx, a, c, spxy, spn = 0;
	    double h, xx1, xx2, xold = 0.0;
	    long nn = m_nXY -1;
	    boolean done = false;
	    double cp, cpx, f, fx, c0, c0x, sum, sumx, sum2, sum2x;
	    
		// Offsets set by CalculateSpline for the x(t) and y(t) fits.
		t = m_dPtrs[0];
		ax = m_dPtrs[1];
		cx = m_dPtrs[2];
		a = m_dPtrs[3];
		c = m_dPtrs[4];
		spxy = m_dPtrs[5];
		k = 0;

		if (m_bFirstc == true) 
	    {
			m_dXNow = m_dWorkPtr[t];
		  	m_iIndex = 0;
		  	m_bDone = false;
	       	    
			if (m_bFill == true) 
			{
				extra[spxy+k] = m_dXLow;	
				k++;
				extra[spxy+k] = m_dWorkPtr[a];
				k++;
				spn++;
			}
	    } 
	    
	    m_bFirstc = false;
	        
	    if ( m_dXNow == m_dWorkPtr[(t+(int)nn)])	
	        done = true;
	        
	    if(done == false) 
	    {
			i0 = m_iIndex;
			 
			// cp and cpx carry each interval's right-end coefficients into the next interval.
			cpx = m_dWorkPtr[(cx+i0)];
			cp = m_dWorkPtr[(c+i0)];
			               
			for ( i = i0; i < nn; i++ ) 
			{ 
		   		m_iIndex = i;
		       	xx1 = m_dWorkPtr[(t+i)];
		    	xx2 = m_dWorkPtr[(t+i+1)];
		    	h	= xx2 - xx1;
			
		    	c0 = cp;
		    	c0x = cpx;
			
		    	cp = m_dWorkPtr[(c+i+1)];
		    	cpx = m_dWorkPtr[(cx+i+1)];
			
		    	// On each interval the cubic in h = t - t_i is value + h*(b + h*(c0 + h*d)), where
		    	// d = (c_next - c0)/(3h) and b makes the cubic reach the next value at the
		    	// interval end.
		    	sum	= (cp - c0) / (3 * h);
		    	sumx = (cpx - c0x) / (3 * h);
			
		    	f = m_dWorkPtr[(a+i)];
		    	fx = m_dWorkPtr[(ax+i)];
			
		    	sum2 = (m_dWorkPtr[(a+i+1)] - f) / h - h * (c0 + sum * h);
		    	sum2x = (m_dWorkPtr[(ax+i+1)] - fx) / h - 
							h * (c0x + sumx * h);
		    
		    	// Steps t by m_dX, taking x and y from their own cubics.
		    	while (spn < m_nOut) 
		       	{
		          	h = m_dXNow - xx1;
				  
		        	extra[spxy+k] = fx + h * (sum2x + h * (c0x + h * sumx));
		        	k++;
		    	    extra[spxy+k] = f + h * (sum2 + h * (c0 + h * sum));
		    	    k++;
		    	    spn++;
				  
		    	    xold = m_dXNow;
		    	    m_dXNow += m_dX;
				  
		    	    // Clamping to the interval end makes the next interval start exactly at its
		    	    // knot; if the chunk is full, the last emitted position is restored and the
		    	    // call returns.
		    	    if (m_dXNow >= xx2) 
		          	{			
		        		m_dXNow = xx2;

		        	     if ( spn >= m_nOut ) 
		        	     {	/* filled section? */
		        	     	m_dXNow = xold;
		        	     	return (int)m_nOut;	/* yes, but last */
		            	}
		        		break;
		        	}
		    	} 	
			    	
			    if ( spn >= m_nOut ) 
			    {	/* filled section? */
			    	m_dXNow = xold;
			    	return (int)m_nOut;	/* yes, but last */
			   	}
			}
	    }
	    
	    // The final point comes from the fitted values at the last knot.
	    extra[spxy+k] = m_dWorkPtr[(ax+(int)nn)]; 
	    k++;
	    extra[spxy+k] = m_dWorkPtr[(a+(int)nn)]; 
	    k++;
	    spn++;

	    if ( m_bFill  == false) { m_bDone = true; return spn; }
	    
	    if ( spn < m_nOut ) {
			extra[spxy+k] = m_dXHigh;	
	    	k++;
			extra[spxy+k] = m_dWorkPtr[(ax+(int)nn)];
	    	spn++;
			m_bDone = true;
	        return spn;
		}
		 
	    return spn;
	}
	    
/////////////////////////////////////NON PARAMETRIC///////////////
	protected int CalculateNonParametric(double extra[])
	{
	    int i, i0, x, a, c, k;
	    double h, xx1, xx2, xold = 0.0;
	    boolean done = false;
	    int spxy, spn = 0;
	    double cp, f, sum, sum2, c0;
	    long nn = m_nXY -1;
	    
	    // Offsets set by CalculateSpline for the y-against-x fit.
	    x = m_dXYptr[0];
		a = m_dPtrs[0];
	    c = m_dPtrs[1];        
	    spxy = m_dPtrs[2];
	    k = 0;         
        
		if ( m_bFirstc == true ) 
	    {
			m_dXNow = m_dWorkPtr[x];
	    	m_iIndex = 0;
	    	m_bDone = false;
	       	    
			if ( m_bFill == true ) 
			{
				extra[spxy+k] = m_dXLow;	
				k++;
				extra[spxy+k] = m_dWorkPtr[a];
				k++;
				spn++;
			}
	    }  //if(m_bFirstc == true) 
	    
	    m_bFirstc = false;
	        
	    if ( m_dXNow == m_dWorkPtr[(x+(int)nn)])	
	        done = true;
	        
	    if(done == false) 
	    {
			i0 = m_iIndex;

	    	cp = m_dWorkPtr[(c+i0)];
			
	        // Same cubic per x interval as the parametric case; x from 0 to 10 gives m_dX = 0.1,
	        // about ten points per unit interval.
	        for ( i = i0; i < nn; i++ ) 
	        { 
	    	    m_iIndex = i;
	    	    xx1 = m_dWorkPtr[(x+i)];
	    	    xx2 = m_dWorkPtr[(x+i+1)];
		    	h	= xx2 - xx1;
		
		    	c0 = cp;
		    	 
		    	cp = m_dWorkPtr[(c+i+1)];
			
		    	sum	= (cp - c0) / (3 * h);
			
		    	f = m_dWorkPtr[(a+i)];
		    
		    	sum2 = (m_dWorkPtr[(a+i+1)] - f) / h - h * (c0 + sum * h);
		    
		    	while (spn < m_nOut) 
		       	{
		          	h = m_dXNow - xx1;
				  
		    	    extra[spxy+k] = m_dXNow;
		        	k++;
		    	    extra[spxy+k] = f + h * (sum2 + h * (c0 + h * sum));
		    	    k++;
		    	    spn++;
				  
		    	    xold = m_dXNow;
		    	    m_dXNow += m_dX; 
		    
		    	    // Clamp to the knot so the next interval starts on it; a full chunk returns
		    	    // with the last emitted x restored.
		    	    if (m_dXNow >= xx2) 
		    	    {			
		        		m_dXNow = xx2;
					   
		        	    if ( spn >= m_nOut ) 
		        	    {	/* filled section? */
		        	     	m_dXNow = xold;
		        	     	return (int)m_nOut;	/* yes, but last */
		            	}
		        		
		        		break;
		    	    }
		    	} 
			    		    	
		    	if ( spn >= m_nOut ) 
		    	{	/* filled section? */
		    		m_dXNow = xold;
		    	    return (int)m_nOut;	/* yes, but last */
		        }
			}
	    }
	    
	    // The last point is the final data x with its fitted value.
	    extra[spxy+k] = m_dWorkPtr[(x+(int)nn)]; 
	    k++;
	    extra[spxy+k] = m_dWorkPtr[(a+(int)nn)];
	    k++;
	    spn++;

	    if ( m_bFill  == false) { m_bDone = true; return spn; }
	    
	    if ( spn < m_nOut ) {
			extra[spxy+k] = m_dXHigh;	
	    	k++;
			extra[spxy+k] = m_dWorkPtr[(a+(int)nn)];
	    	spn++;

			m_bDone = true;
	        return spn;
		}
		 
	    return spn;
	}	
}
