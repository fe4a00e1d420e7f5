/*
 * Turns a list of 2D points into a densely sampled curve and draws it as connected line segments.
 * It offers three methods: cubic spline, smoothing spline and piecewise Lagrange interpolation.
 * init drops points whose y is NaN, copies the coordinates and calls InterpolateCurve. That method
 * fills one shared work array and lets CalculateSpline lay out its regions and compute the spline
 * coefficients. It then calls one evaluator (CalculateNonParametric, CalculateParametric or
 * CalculateLagrangian) until it sets m_bDone. The evaluators read offsets from m_dXYptr and
 * m_dPtrs and resume from m_dXNow and m_iIndex, so CalculateSpline must run before any evaluator
 * call.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Bbox;
import com.ralnoro.graphics.util.jxd.Channel;

import java.util.Vector;

/**
 *  <code>SASSplineJoin</code> implements the spline, smoothing spline and lagrange methods for joining points.
 */

public class SASSplineJoin extends SimpleJoin {
    
    /**
     *  The input points.
     */ 
    protected double[] m_dXArray,m_dYArray;
    /**
     * Evaluated curve points as Double objects, filled by InterpolateCurve and read by draw; when
     * an evaluator call ends before the curve is done, a Float.MAX_VALUE entry follows its points
     * in both vectors.
     */
    protected Vector m_dXSplineArray, m_dYSplineArray;
    /**
     * Single scratch array holding the x block at offset 0 and the y block right after it. The
     * later regions (weights, parameters, second-derivative terms, smoothed values) start at
     * offsets that CalculateSpline works out from the point count.
     */
    protected double[] m_dWorkPtr;
    /**
     * Offsets of the abscissa and ordinate blocks that zssplnp and zbsplin read; CalculateSpline
     * points them at (t, x) or (t, y) around each solve and then back at (x, y).
     */
    protected int[]    m_dXYptr = new int[2];
    /**
     * Offsets read by the evaluators, with a meaning set per mode. Non-parametric: y values,
     * coefficients, output start. Parametric: t, x, x coefficients, y, y coefficients, output
     * start. Lagrange: slot 0 holds t, slot 2 the weight scratch, slot 5 the output start.
     */
    protected int[]    m_dPtrs = new int[6];
    /**
     * Sampling step along x, or along the parameter t in parametric mode; InterpolateCurve sets it
     * to one hundredth of the data width.
     */
    protected double   m_dX;
    /**
     * Position of the next sample; it is kept between evaluator calls so a call that fills its
     * quota can resume where it stopped.
     */
    protected double   m_dXNow;
    protected double   m_dXLow;
    protected double   m_dXHigh;
    protected double   m_dYLow;
    protected double   m_dYHigh;
    /**
     * Largest number of (x, y) pairs one evaluator call may write.
     */
    protected long     m_nOut;
    /**
     * Number of points currently in the work array; InitializeCalculation lowers it when it merges
     * or drops close points.
     */
    protected long     m_nXY;
    /**
     * Interval at which the next evaluator call resumes.
     */
    protected int      m_iIndex;
    /**
     * Lagrange polynomial degree; setSmoothingFactor sets it, and InitializeCalculation and
     * CalculateSpline lower it when there are few points.
     */
    protected int      m_iDegree;
    /**
     * True from CalculateSpline until the first evaluator call, which then starts at the first
     * node and may emit the low fill corner.
     */
    protected boolean  m_bFirstc;
    /**
     * Set by an evaluator once it has written the final point; every evaluator loop in
     * InterpolateCurve stops on it.
     */
    protected boolean  m_bDone; 
    
    /**
     *  Spline interpolation.
     */
    public static final int INTERPOLATION_SPLINE    = 0;
    /**
     *  Smoothing.
     */
    public static final int INTERPOLATION_SMOOTH    = 1;
    /** 
     *  Lagrange interpolation.
     */
    public static final int INTERPOLATION_LAGRANGE  = 2; 
    
    /** 
     * The mode of interpolation.
     */
    protected int      m_eInterpolation = 0;
    /**
     * The flag denoting whether or not the curve is parametric.
     */
    protected boolean  m_bParametric   ;
    /**
     * The flag denoting whether out-of-order points are sorted instead of making the curve parametric.
     */
    protected boolean  m_bSort;
    /**
     * The flag denoting whether or not the curve is required to be filled.
     */
    protected boolean  m_bFill;
    /**
     * The spline smoothing factor.
     */
    protected double   m_dSmoothFactor      = 0.0;

    /**
     * Coefficients of the cubic spline equations: the diagonal holds two thirds of a double
     * interval and the off-diagonal one third of an interval.
     */
    protected double twothird = 2.0/3.0;
    protected double onethird = 1.0/3.0;


    
    /**
     * m_bSort keeps its default false, so input with out-of-order x becomes parametric instead of
     * being sorted; interpolation starts in spline mode.
     */
    public SASSplineJoin(){
        super(); 
        m_bParametric  = false;
        m_bDone        = false;
        m_bFill        = false;
        m_dXNow        = 0.0;
        m_dX           = 0.0;
        m_iIndex       = 0;
        m_nOut         = m_nXY = 0;
    }

    /**
     * Evaluates piecewise Lagrange polynomials and writes (x, y) pairs from out offset m_dPtrs[5],
     * returning how many it wrote (at most m_nOut). Each interval uses m_iDegree+1 nearby nodes,
     * with weights 1/prod(t_i - t_ii). A sample's value is sum(w_i*y_i/(t - t_i)) / sum(w_i/(t -
     * t_i)). Degree 1 copies the input nodes instead.
     */
    protected int CalculateLagrangian(double out[]) 
    {
            double xnow_old = 0.0;
            int x_indx = m_dXYptr[0];
            int y_indx = m_dXYptr[1];
            int t_indx = m_bParametric ? m_dPtrs[0] : x_indx;
            int out_indx = m_dPtrs[5];
            int temp_indx = m_dPtrs[2];
            long last = m_nXY - 1;
            // index counts pairs written in this call and j is the write offset; both start after
            // the m_iIndex pairs assumed to be written already.
            int index = m_iIndex;
            int j = m_iIndex * 2;
            // Clears the slots this call may fill, because the sums below add into them with +=.
            int n = ((int)m_nOut - m_iIndex) * 2;
            if (n > 0) 
                    for (int k = out_indx + m_iIndex*2; k < out_indx + m_iIndex*2 + n; k++) 
                            out[k] = 0.0;

            // On the first call, sampling starts at the first node; with m_bFill the corner
            // (m_dXLow, m_dYLow) is written ahead of the curve.
            if (m_bFirstc) 
            {
                    m_dXNow = m_dWorkPtr[t_indx];
                    xnow_old = m_dXNow;
                    m_iIndex = 0;
                    m_bDone = false;
                    if (m_bFill) 
                    {
                            out[out_indx + j++] = m_dXLow;
                            out[out_indx + j++] = m_dYLow;
                            index++;
                    }
            }
            m_bFirstc = false;
            // If the position already equals the last parameter, no interval is left and control
            // goes straight to writing the last node.
            boolean dup = m_dXNow == m_dWorkPtr[t_indx + (int)last] ? true : false;
            if (!dup) 
            {
                    double x1, x2, sum, dx, tol, tmp_sum;
                    int start = m_iIndex;
                    // Degree 1 means straight segments, so the input nodes are copied from
                    // m_iIndex onward; a full quota leaves m_bDone false and the next call resumes
                    // at the node it just wrote.
                    if (m_iDegree == 1) 
                    {
                            m_bDone = false;
                            index = 0;
                            j = 0;
                            for (; start < m_nXY; start++) 
                            {
                                    m_iIndex = start;
                                    out[out_indx + j++] = m_dWorkPtr[x_indx + start];
                                    out[out_indx + j++] = m_dWorkPtr[y_indx + start];
                                    index++;
                                    if (index == m_nOut) 
                                    {
                                            m_dXNow = m_dWorkPtr[x_indx + start];
                                            return (int)m_nOut;
                                    }
                            }
                            m_bDone = true;
                            return index;
                    }
                            // Walks the intervals [t_k, t_k+1] from the resume interval; m_iIndex
                            // tracks k so a later call can restart here.
                            for (int k = start; k < last; k++) 
                            {
                                    m_iIndex = k;
                                    x1 = m_dWorkPtr[t_indx + k];
                                    x2 = m_dWorkPtr[t_indx + k + 1];

                                    // The node window starts as the interval's two ends and grows
                                    // by one node per pass, m_iDegree-1 times. At an end of the
                                    // data it can only grow the other way; otherwise it grows
                                    // toward the nearer outside node. With degree 3 and k = 0, n2
                                    // grows from 1 to 3, giving nodes 0 to 3.
                                    int n1 = k;
                                    int n2 = k + 1;
                                    // Select interval of m_iDegree+1 points to utilize:
                                    for (int i = 0; i < m_iDegree - 1; i++) 
                                    {
                                        if (n1 == 0) // HIT the LO end
                                        {
                                            n2 = n2 + 1;
                                        }
                                        else if (n2 == last) // HIT the HI end
                                        {
                                            n1 = n1 - 1;
                                        }
                                        else if ((m_dWorkPtr[t_indx+n2+1]
                                            - m_dWorkPtr[t_indx+k+1]) 
                                            < (m_dWorkPtr[t_indx+k]-m_dWorkPtr[t_indx+n1-1])) 
                                        {
                                            n2 = n2 + 1;
                                        }
                                        else  
                                        {
                                            n1 = n1 - 1;
                                        }
                                    }

                                    // Weight w_i = 1/prod over ii != i of (t_i - t_ii) for each
                                    // node in the window. For nodes 0, 1, 2 this gives 0.5, -1 and
                                    // 0.5. The weights go in m_dWorkPtr in parametric mode and in
                                    // out otherwise, at offset m_dPtrs[2].
                                    int temp_indx2 = 0;
                                    int ii;
                                    for (int i = n1; i <= n2; i++, temp_indx2++) 
                                    {
                                        if (m_bParametric) 
                                            m_dWorkPtr[temp_indx + temp_indx2] = 1.0;
                                        else 
                                            out[temp_indx + temp_indx2] = 1.0;
                                        for (ii = n1; ii <= n2; ii++) 
                                        {
                                            if (i != ii) {
                                                if (m_bParametric) 
                                                {
                                                    m_dWorkPtr[temp_indx + temp_indx2] /=
                                                        m_dWorkPtr[t_indx + i] 
                                                        - m_dWorkPtr[t_indx + ii];
                                                }
                                                else 
                                                {
                                                    out[temp_indx + temp_indx2] /=
                                                        m_dWorkPtr[t_indx + i] 
                                                        - m_dWorkPtr[t_indx + ii];
                                                }
                                            }
                                        }
                                    }
                                    // Writes samples in this interval until the call's quota of
                                    // m_nOut pairs is reached.
                                    while (index < m_nOut) 
                                    {
                                        // A sample closer to x1 than 1% of the step is written as
                                        // node k itself, which keeps m_dXNow - t_k from being near
                                        // zero in the divisions below.
                                        dx = Math.abs(m_dXNow - x1);
                                        tol = 0.01 * m_dX;
                                        if (!(dx < tol)) 
                                        {
                                            // Once the position reaches the right node, that node
                                            // is written exactly and the loop moves on to the next
                                            // interval.
                                            if (m_dXNow >= x2) 
                                            {
                                                out[out_indx + j++] 
                                                    = m_dWorkPtr[x_indx + k + 1];
                                                out[out_indx + j++] 
                                                    = m_dWorkPtr[y_indx + k + 1];
                                                index++;
                                                if (index >= m_nOut) 
                                                {
                                                    m_dXNow = xnow_old;
                                                    return (int)m_nOut;
                                                }
                                                break;  // end loop
                                            }
                                            sum = 0.0;
                                            // Barycentric sum. With nodes t = 0, 1, 2, y = 0, 1, 4
                                            // and weights 0.5, -1, 0.5, at t = 0.5 the terms are
                                            // 1, 2 and -1/3, so the weight sum is 8/3. The y sum
                                            // is 2/3, giving y = 0.25, which equals t squared.
                                            for (int s = 0, i = n1; i <= n2; i++) 
                                            {
                                                if (m_bParametric)
                                                    tmp_sum = m_dWorkPtr[temp_indx + s] 
                                                        / (m_dXNow -m_dWorkPtr[t_indx + i]);
                                                else
                                                    tmp_sum = out[temp_indx + s] 
                                                        /(m_dXNow - m_dWorkPtr[t_indx + i]);
                                                s++;
                                                sum += tmp_sum;
                                                out[out_indx + j+1] += m_dWorkPtr[y_indx + i] * tmp_sum;
                                                if (m_bParametric) 
                                                    out[out_indx + j] += m_dWorkPtr[x_indx + i] * tmp_sum;
                                            }
                                            // Parametric x is a weighted sum like y; in the
                                            // non-parametric case x is the sample position itself.
                                            if (m_bParametric) out[out_indx + j++] /= sum;
                                            else out[out_indx + j++] = m_dXNow;
                                            out[out_indx + j++] /= sum;
                                            index++;
                                        }
                                        else // Duplicate (within .01) point in shape data
                                        {
                                            out[out_indx + j++] = m_dWorkPtr[x_indx + k];
                                            out[out_indx + j++] = m_dWorkPtr[y_indx + k];
                                            index++;
                                        }
                                        // The position only advances while it is at or below x2;
                                        // past x2 it stays put, so the next pass takes the node
                                        // branch and leaves the interval.
                                        xnow_old = m_dXNow;
                                        if (m_dXNow <= x2) 
                                        {
                                            m_dXNow += m_dX;
                                            xnow_old = m_dXNow;
                                        }
                                    }
                                    // When the quota is reached, the call returns; if the position
                                    // has passed x2, m_iIndex moves on so the next call starts in
                                    // the following interval.
                                    m_dXNow = xnow_old;
                                    if (index >= m_nOut) 
                                    {
                                        if (m_dXNow >= x2)
                                            m_iIndex++;
                                        return index;
                                    }
                            }
            }
            // The last node is written after every interval is done or when nothing was left to
            // sample.
            out[out_indx + j++] = m_dWorkPtr[x_indx + (int)last];
            out[out_indx + j++] = m_dWorkPtr[y_indx + (int)last];
            index++;
            // Without fill, the curve ends at the last node.
            if (!m_bFill) 
            {
                    m_bDone = true;
                    return index;
            } 
            // With fill, the corner (m_dXHigh, m_dYHigh) is added only if the quota has room;
            // otherwise m_bDone stays false and the caller calls again.
            if (index < m_nOut) 
            {
                    out[out_indx + j++] = m_dXHigh;
                    out[out_indx + j++] = m_dYHigh;
                    index++;
                    m_bDone = true;
                    return index;
            }
            return index;
    }

    /**
     * Samples y = a + b*s + c*s^2 + d*s^3 on each x interval, s = x - x_k, with c read from the
     * stored coefficients. It writes pairs from m_dPtrs[2] and returns their count, at most
     * m_nOut. The fill flag adds (m_dXLow, first y) and (m_dXHigh, last y).
     */
    protected int CalculateNonParametric(double[] out) 
    {
            double x1,x2,y1,dx,xnow_old = 0.0;
            double time, dydx, dydx_sq, slope;
            int x_indx,y_indx,d2_indx,out_indx,j,k;
            boolean dup = false;
            x_indx  = m_dXYptr[0];
            // The y offset comes from m_dPtrs[0], which CalculateSpline points at either the raw y
            // block or the smoothed y values.
            y_indx  = m_dPtrs[0];
            d2_indx = m_dPtrs[1];   
            out_indx = m_dPtrs[2];   
            long last = m_nXY-1;   
            j = 0;
            int i = 0;

            if (m_bFirstc) 
            {
                m_dXNow = m_dWorkPtr [x_indx];
                m_iIndex = 0;
                m_bDone = false;
                if (m_bFill) 
                {
                    out[out_indx + j++] = m_dXLow;
                    out[out_indx + j++] = m_dWorkPtr [y_indx];
                    i++;
                }
            }
            m_bFirstc = false;
            // If the position already sits on the last knot, only the closing point or points
            // remain.
            dup = m_dXNow == m_dWorkPtr[x_indx+(int)last] ? true : false;
            if (!dup) 
            {
                k = m_iIndex;
                dydx = m_dWorkPtr[d2_indx+k];
                for (; k < last; k++) 
                {
                    m_iIndex = k;
                    x1 = m_dWorkPtr[x_indx+k];
                    x2 = m_dWorkPtr[x_indx+k+1];
                    dx = x2 - x1;
                    dydx_sq = dydx;  /* get sec derivatives */
                    dydx = m_dWorkPtr[d2_indx+k+1];
                    // time is the cubic coefficient (c_k+1 - c_k)/(3h) and slope the linear one.
                    // For x = 0, 1, 2, y = 0, 1, 4, c = 0, 1.5, 0, the first interval gives time
                    // 0.5 and slope 0.5. At s = 1 that yields y = 1; the second interval gives
                    // time -0.5 and slope 2, and y reaches 4.
                    time = (dydx-dydx_sq)/(3*dx);
                    y1 = m_dWorkPtr[y_indx+k];
                    slope = (m_dWorkPtr[y_indx+k+1]-y1)/dx - dx*(dydx_sq+time*dx);
                    while (i < m_nOut) 
                    {
                        dx = m_dXNow-x1;
                        out[out_indx + j++] = m_dXNow;
                        out[out_indx + j++] = y1 + dx*(slope+dx*(dydx_sq+time*dx));
                        i++;
                        xnow_old = m_dXNow;
                        m_dXNow += m_dX;
                        // The position is clamped to x2, so the next interval starts sampling
                        // exactly at its knot.
                        if (m_dXNow >= x2) 
                        {
                            m_dXNow = x2;
                            // If the quota fills right as the interval ends, the position is set
                            // back to the last written sample and m_iIndex still names this
                            // interval.
                            if (i >= m_nOut) 
                            {
                                m_dXNow = xnow_old;
                                return (int)m_nOut;
                            }
                            break;
                        }
                    }
                    if (i >= m_nOut) { m_dXNow = xnow_old; return (int)m_nOut;}
                }
            } 
            // The last knot is written here because the clamp ends each interval's loop before
            // writing x2.
            out[out_indx + j++] = m_dWorkPtr[x_indx+(int)last];
            out[out_indx + j++] = m_dWorkPtr[y_indx+(int)last];
            i++;
            if (!m_bFill) 
            {
                m_bDone = true;
                return i;
            }
            // The high fill point uses m_dXHigh with the last y; it is written, and m_bDone set,
            // only if the quota still has room.
            if (i < m_nOut)
            {
                out[out_indx + j++] = m_dXHigh;
                out[out_indx + j++] = m_dWorkPtr[y_indx+(int)last];
                i++;
                m_bDone = true;
                return i;
            }
            return i;
    }
	
	/*
	** CalculateParametric.  
	** Calculate the values of an interpolating function between a
	** series of data points.
	*/
	protected int CalculateParametric(double[] out) 
	{
	        // Works like CalculateNonParametric, but x and y are separate cubics in the parameter
	        // t, each built from its own values and second-derivative terms. The fill point uses
	        // m_dXLow with the first y value.
	        double x1,x2,dx,s,xnow_old = 0.0;
	        double x_val,y_val,x_sq_dx,y_sq_dx,x_sq_next,y_sq_next,x_cube_dx,y_cube_dx,x_slope,y_slope;
	        int x_indx,y_indx,x_sq_indx,y_sq_indx,temp_indx,out_indx,i,j,k;
	        boolean dup = false;
	        temp_indx = m_dPtrs[0];   // parameter values
	        x_indx = m_dPtrs[1];
	        x_sq_indx = m_dPtrs[2];   // second derivatives of x
	        y_indx = m_dPtrs[3];
	        y_sq_indx = m_dPtrs[4];   // second derivatives of y
	        out_indx = m_dPtrs[5];
	        long last = m_nXY-1;
	        j=0;
	        k=0;

	        if (m_bFirstc) {
	                m_dXNow = m_dWorkPtr [temp_indx];
	                m_iIndex = 0;
	                m_bDone = false;
	                if (m_bFill) 
	                {    
	                    out[out_indx + j++] = m_dXLow;
	                    out[out_indx + j++] = m_dWorkPtr [y_indx];
	                    k++;
	                }
	            }
	            m_bFirstc = false;
	            // A position already on the last parameter skips sampling and only the closing
	            // points are written.
	            dup = (m_dXNow == m_dWorkPtr [temp_indx +(int)last]) ? true : false;            
	            if (!dup) 
	            {
	                i = m_iIndex;
	                x_sq_next = m_dWorkPtr[x_sq_indx+i];
	                y_sq_next = m_dWorkPtr[y_sq_indx+i];
	            for (; i < last; i++) 
	            {
	                m_iIndex = i;
	                x1 = m_dWorkPtr[temp_indx + i];
	                x2 = m_dWorkPtr[temp_indx + i + 1];
	                dx = x2-x1;
	                y_sq_dx = y_sq_next;  /* get sec derivatives */
	                x_sq_dx = x_sq_next;
	                y_sq_next = m_dWorkPtr[y_sq_indx+i+1];
	                x_sq_next = m_dWorkPtr[x_sq_indx+i+1];
	                // Cubic and linear coefficients for x(t) and y(t), built the same way as in
	                // the non-parametric evaluator.
	                y_cube_dx = (y_sq_next-y_sq_dx)/(3*dx);
	                x_cube_dx = (x_sq_next-x_sq_dx)/(3*dx);
	                y_val = m_dWorkPtr[y_indx+i];
	                x_val = m_dWorkPtr[x_indx+i];
	                y_slope = (m_dWorkPtr[y_indx+i+1]-y_val)/dx-dx*(y_sq_dx+y_cube_dx*dx);
	                x_slope = (m_dWorkPtr[x_indx+i+1]-x_val)/dx-dx*(x_sq_dx+x_cube_dx*dx);
	                while (k < m_nOut) 
	                {
	                    s = m_dXNow-x1;
	                    out[out_indx + j++] = x_val + s*(x_slope+s*(x_sq_dx+x_cube_dx*s));
	                    out[out_indx + j++] = y_val + s*(y_slope+s*(y_sq_dx+y_cube_dx*s)); 
	                    k++;
	                    xnow_old = m_dXNow;
	                    m_dXNow += m_dX;
	                    // Clamping to x2 makes the next interval start exactly at its parameter
	                    // knot.
	                    if (m_dXNow >= x2) 
	                    {
	                        m_dXNow = x2;
	                        if (k >= m_nOut) 
	                        {
	                            m_dXNow = xnow_old;
	                            return (int)m_nOut;
	                        }
	                        break;
	                    }
	                }
	                if (k >= m_nOut) 
	                { 
	                    m_dXNow = xnow_old;
	                    return (int)m_nOut;
	                }
	            }
	        }

	        // The final input point closes the curve, followed by the high fill point when m_bFill
	        // is set and the quota has room.
	        out[out_indx + j++] = m_dWorkPtr[x_indx+(int)last];
	        out[out_indx + j++] = m_dWorkPtr[y_indx+(int)last];
	        k++;
	        if (!m_bFill) {
	            m_bDone = true;
	            return k;
	        }
	        if (k < m_nOut) 
	        {
	            out[out_indx + j++] = m_dXHigh;
	            out[out_indx + j++] = m_dWorkPtr[y_indx+(int)last];
	            k++;
	            m_bDone = true;
	            return k;
	        }
	        return k;        
	}

    /**
     * Lays out the work array, prepares the points with InitializeCalculation and computes
     * per-knot spline coefficients. zbsplin computes them for interpolation and zssplnp for
     * smoothing with a positive factor. It then sets m_dXYptr and m_dPtrs for the evaluator and
     * returns 0. In Lagrange mode it only sets the degree and offsets, and returns 2 when fewer
     * than 2 points remain.
     */
    protected int CalculateSpline(double[] out, double adjust) 
    {
            int y_sm_indx = 0, y_d2_indx = 0, x_sm_indx = 0, x_d2_indx = 0, wt_indx = 0;
            double spline_beta = 0.0, ss2, spline_tolernce;
            long nxy = m_nXY;
	        int n1 = 0;                    // x pointer
	        // Offsets are fixed from the original count, before any merging. With 10 points in
	        // spline mode: x at 0, y at 10, weights at 20, t at 30, y coefficients at 40 and x
	        // coefficients at 50, which fills the 60 slots allocated by InterpolateCurve.
	        int n2 = (int)(n1 + nxy);      // y pointer
	        int n3 = (int)(n2 + nxy);
	        if (m_eInterpolation != INTERPOLATION_LAGRANGE) 
	        {
	            wt_indx = n3;              /* occurrence counts / weights */
	            n3 = (int)(n3 + nxy);
	        }
	        int t_indx = n3;               /* parameter values */
	        n3 = (int)(n3 + nxy);

	        m_dXYptr[0] = n1;      /* x pointer */
	        m_dXYptr[1] = n2;      /* y pointer */
	        m_dPtrs[0] = t_indx;

	        if (m_eInterpolation != INTERPOLATION_LAGRANGE) 
	        {
	            y_d2_indx = n3;            /* 2nd derivatives of y */
	            n3 = (int)(n3 + nxy);
	            if ((m_eInterpolation == INTERPOLATION_SMOOTH) && (m_dSmoothFactor > .0))
	            {
	                y_sm_indx = n3;        /* smoothed y values */
	                n3 = (int)(n3 + nxy);
	            }
	            // spline_beta = 10^(9 - factor/10); a factor of 50 gives 10^4, so larger factors
	            // give smaller values.
	            spline_beta = Math.pow(10.0, 9.0 - m_dSmoothFactor * 0.1);
	        }
	        // Must run after the offsets are fixed and before anything reads m_nXY, because it may
	        // sort, merge or re-parametrize the points and lower m_nXY.
	        InitializeCalculation(adjust);
	        long npts = m_nXY;  
	        m_bFirstc = true;
	        m_bDone = false;
	        int out_indx = 0;
	        if (m_eInterpolation == INTERPOLATION_LAGRANGE) 
	        {
	            // Caps the degree for short inputs. Three points give min(3, 2) = 2, replacing the
	            // 1 that InitializeCalculation set.
	            if (npts<6) 
	                m_iDegree = Math.min(3,(int)npts-1);
	            m_dPtrs[5] = out_indx;
	            // Lagrange weights go just past the parameter block when parametric, or just past
	            // the y block otherwise.
	            m_dPtrs[2] = m_bParametric ? t_indx+(int)npts : n2+(int)npts;
	            return (npts<2) ? 2 : 0;
	        }
	        if (m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor > .0) 
	        {
	            ss2 = 0.0;
	            spline_tolernce = 0.0;
	            double q;
	            // Sums deviations from the middle x value: sum q^2 - (sum q)^2/n equals the sum of
	            // squared deviations from the mean, computed around a nearby value. spline_beta is
	            // then divided by that sum to the power 1.5.
	            double xlh_avg = m_dWorkPtr[n1+(int)npts/2];
	            for (int jj=0; jj < npts; jj++) 
	            {
	                q = m_dWorkPtr[n1+jj]-xlh_avg;
	                ss2 += q;
	                spline_tolernce += q*q;
	            }
	            spline_tolernce -= ss2*ss2/npts;
	            if (spline_tolernce > .000000000001) 
	                spline_beta /= spline_tolernce*Math.sqrt(spline_tolernce);
	        }
	        // In parametric smoothing, x gets its own coefficient block and, after it, a
	        // smoothed-x block.
	        if (m_bParametric) 
	        {
	            x_d2_indx = n3;            /* 2nd derivatives of x */
	            if (m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor> .0) 
	            {
	                x_sm_indx = (int)(n3 + npts);   /* smoothed x values */
	            }
	        }

	        if (m_eInterpolation == INTERPOLATION_SMOOTH && m_dSmoothFactor > .0) 
	        {
	            // Turns each occurrence count into 1/(beta * count), the weight zssplnp expects.
	            for (int nn = 0; nn < npts; nn++) 
	                m_dWorkPtr[wt_indx+nn] = 1.0 / (spline_beta * m_dWorkPtr[wt_indx+nn]);
	            if (m_bParametric) 
	            {
	                // zssplnp reads the abscissa from m_dXYptr[0] and the ordinate from
	                // m_dXYptr[1], so x is smoothed against t first. The second call, for y,
	                // passes false to reuse the matrix factored in the first call, because t has
	                // not changed.
	                m_dXYptr[0] = t_indx;
	                m_dXYptr[1] = n1;
	                zssplnp((int)npts,spline_beta,wt_indx,-1,x_sm_indx,x_d2_indx,out_indx,out,true);
	                m_dPtrs[0] = t_indx;
	                m_dPtrs[1] = x_sm_indx;
	                m_dPtrs[2] = x_d2_indx;
	                m_dXYptr[1] = n2;
	                zssplnp((int)npts,spline_beta,wt_indx,-1,y_sm_indx,y_d2_indx,out_indx,out,false);
	                m_dXYptr[0] = n1;
	                m_dPtrs[3] = y_sm_indx;
	                m_dPtrs[4] = y_d2_indx;
	                m_dPtrs[5] = out_indx;
	            } 
	            else 
	            {
	                m_dXYptr[0] = n1;
	                m_dXYptr[1] = n2;
	                zssplnp((int)npts,spline_beta,wt_indx,-1,y_sm_indx,y_d2_indx,out_indx,out,true);
	                m_dPtrs[0] = y_sm_indx;
	                m_dPtrs[1] = y_d2_indx;
	                m_dPtrs[2] = out_indx;
	            }
	            // Applying the same map again restores the counts: a count of 2 with beta 4
	            // becomes 1/8, then 1/(4/8) = 2.
	            for (int nn = 0; nn < npts; nn++) 
	                m_dWorkPtr[wt_indx+nn] = 1.0 / (spline_beta * m_dWorkPtr[wt_indx+nn]);
	            return 0;
	        }
	        else 
	        {
	            // Plain interpolation: zbsplin with weight code 0 gives zero end coefficients, a
	            // natural spline.
	            if (m_bParametric) 
	            {
	                m_dXYptr[0] = t_indx;
	                m_dXYptr[1] = n1;
	                // x is fitted against t first; the call for y passes false and reuses the
	                // factorization, since both share the same t.
	                zbsplin((int)npts,0,wt_indx,x_d2_indx,out_indx,out,true);
	                m_dPtrs[0] = t_indx;
	                m_dPtrs[1] = n1;
	                m_dPtrs[2] = x_d2_indx;
	                m_dXYptr[1] = n2;               
	                zbsplin((int)npts,0,wt_indx,y_d2_indx,out_indx,out,false);
	                m_dXYptr[0] = n1;
	                m_dPtrs[3] = n2;
	                m_dPtrs[4] = y_d2_indx;
	                m_dPtrs[5] = out_indx;
	            } 
	            else 
	            {
	                // Non-parametric interpolation fits y against x directly, and the evaluator
	                // reads the raw y block.
	                m_dXYptr[0] = n1;
	                m_dXYptr[1] = n2;               
	                zbsplin((int)npts,0,wt_indx,y_d2_indx,out_indx,out,true);
	                m_dPtrs[0] = n2;
	                m_dPtrs[1] = y_d2_indx;
	                m_dPtrs[2] = out_indx;
	            }
	            return 0;
	        }
    }

    /**
     * Prepares the points in place. It switches to parametric mode, or sorts when m_bSort is set,
     * if x is out of order. It then either builds chord-length parameters and drops near-repeated
     * points, or merges points with nearly equal x by averaging y; m_nXY shrinks to the kept
     * count.
     */
    protected void InitializeCalculation(double adjust) 
    {
           int x_indx,y_indx,t_indx,n_indx=0,i,j,k;
           double xlh,delta_x,temp_delta,y_sum;
           x_indx = 0;
           // The y block starts right after the m_nXY x values; merged points are packed toward
           // the start of both blocks.
           y_indx = (int)m_nXY;

           if (m_eInterpolation != INTERPOLATION_LAGRANGE)
           {
                   n_indx = y_indx + (int)m_nXY;  //point to number of occ x-pos index
                   t_indx = n_indx + (int)m_nXY;  //point to offset of parameter pointer
                   for (k = n_indx; k < n_indx + m_nXY; k++) 
                       m_dWorkPtr[k] = 0.0;
           }
           else 
           {
                   t_indx = y_indx + (int)m_nXY;  //point to offset of parameter pointer
                   // Fewer than 6 points use degree 3 and fewer than 4 use degree 1;
                   // CalculateSpline may adjust this again afterwards.
                   if (m_nXY < 6) m_iDegree = 3;              // reduced for less than 6 points
                   if (m_nXY < 4) m_iDegree = 1;              // reduced for less than 4 pts in xy (linear)
           }

           // The parameter block is cleared, so it holds zeros when the curve stays
           // non-parametric.
           for (k = t_indx; k < t_indx + m_nXY; k++)  // zero out array for parameter 
               m_dWorkPtr[k] = 0.0;
           // A break before the last index means some x is larger than the x after it.
           for (i = 0; i < m_nXY; i++)  // find if any points are out of order
               if (m_dWorkPtr[x_indx+i] > m_dWorkPtr[x_indx+i+1])  // x values are out of order
                   break;
           // Sorting keeps y paired with its x; otherwise the curve is treated as parametric.
           if (i < m_nXY - 1) 
           {
                   if (m_bSort) SortPoints(x_indx,y_indx);
                   else m_bParametric = true;   // out of order, set to parametric
           }
           // Two x values or chord lengths closer than 0.01% of the sampling step count as the
           // same point.
           xlh = m_dX * 0.0001;   // tolerance of points

           if (m_eInterpolation == INTERPOLATION_LAGRANGE && !m_bParametric)
           {
                   // A nearly repeated x, the last pair included, would make t_i - t_ii almost
                   // zero in the Lagrange weights, so parametric mode is used instead.
                   for (i = 1; i < m_nXY; i++) 
                          if ((m_dWorkPtr[x_indx+i]-m_dWorkPtr[x_indx+i-1]) <= xlh) break;
                   if (i < m_nXY) m_bParametric = true;
           }

           if (m_bParametric) 
           {       
                // Chord-length parameter: t starts at 0 and grows by the distance from each point
                // to the one before it in the input. With adjust 1, points (0,0) and (3,4) give t
                // = 0 and 5.
                m_dWorkPtr[t_indx+0] = 0.0;
                if (m_eInterpolation != INTERPOLATION_LAGRANGE) m_dWorkPtr[n_indx+0] = 1.0;
                i = 0;
                for (j = 1; j < m_nXY; j++) 
                {
                        // adjust multiplies y differences so both axes count alike in the
                        // distance; InterpolateCurve passes xrange/yrange.
                        delta_x = (m_dWorkPtr[x_indx+j] - m_dWorkPtr[x_indx+j-1]) *
                                        (m_dWorkPtr[x_indx+j] - m_dWorkPtr[x_indx+j-1]) +
                                        (m_dWorkPtr[y_indx+j] - m_dWorkPtr[y_indx+j-1]) *
                                        (m_dWorkPtr[y_indx+j] - m_dWorkPtr[y_indx+j-1]) *
                                        adjust * adjust;
                        temp_delta = Math.sqrt(delta_x);
                        // A point farther than the tolerance is copied to the next kept slot, with
                        // count 1.
                        if (temp_delta > xlh)  // point not near the previous kept point
                        {
                                i++;
                                m_dWorkPtr[x_indx+i] = m_dWorkPtr[x_indx+j];
                                m_dWorkPtr[y_indx+i] = m_dWorkPtr[y_indx+j];
                                m_dWorkPtr[t_indx+i] = m_dWorkPtr[t_indx+i-1] + temp_delta;
                                if (m_eInterpolation != INTERPOLATION_LAGRANGE) m_dWorkPtr[n_indx+i] = 1.0;
                        }
                        else 
                        {
                                // A point within the tolerance is dropped and counted on the last
                                // kept point, where it later weights the smoothing.
                                if (m_eInterpolation != INTERPOLATION_LAGRANGE) m_dWorkPtr[n_indx+i] += 1.0; // increment number of occ
                        }
                }
                // m_nXY becomes the number of kept points.
                m_nXY = i+1;
                return;
           }
           // is not parametric: points with the same x are merged, their y values averaged
           if (m_eInterpolation != INTERPOLATION_LAGRANGE) 
           {
                   m_dWorkPtr[n_indx+0] = 1.0;
                   y_sum = m_dWorkPtr[y_indx+0];
                   i = 0;
                   for (j = 1; j < m_nXY; j++) 
                   {
                           // x is compared with the last kept x. Inputs x = 0, 0, 1 with y = 2, 4,
                           // 5 become x = 0, 1 with y = 3, 5 and counts 2, 1.
                           if ((m_dWorkPtr[x_indx+j]-m_dWorkPtr[x_indx+i]) > xlh) 
                           {
                                   i++;
                                   m_dWorkPtr[x_indx+i] = m_dWorkPtr[x_indx+j];
                                   m_dWorkPtr[n_indx+i] = 1.0;
                                   // The previous group's y is replaced by its average once a new
                                   // x starts a group.
                                   m_dWorkPtr[y_indx+i-1] = y_sum/m_dWorkPtr[n_indx+i-1];
                                   y_sum = m_dWorkPtr[y_indx+j];
                           }
                           else 
                           {
                                   y_sum += m_dWorkPtr[y_indx+j];
                                   m_dWorkPtr[n_indx+i] += 1.0;
                           }
                   }
                   m_nXY = i+1;
                   // The last group is averaged after the loop, since no later x closes it.
                   m_dWorkPtr[y_indx+i] = y_sum/m_dWorkPtr[n_indx+i];
                   return;
           }
    }

    /**
     * Builds the sampled curve for m_dXArray and m_dYArray. It takes the bounding values, fills
     * the work array, picks the step and computes coefficients. A first pass of the evaluator
     * counts the output points; the state is then restored and a second pass stores the points in
     * the two Vectors.
     */
    public void InterpolateCurve()
    {
         int n;
         int size;
         n = 0;
         // Minimum and maximum in x and y, used for the step, the y scaling and the fill corners.
         m_dYLow = Double.MAX_VALUE;
         m_dXLow = Double.MAX_VALUE;
         m_dXHigh = m_dYHigh = -Double.MAX_VALUE;
         for (int i=0; i<m_dXArray.length; ++i) 
         {
             double x = m_dXArray[i];
             double y = m_dYArray[i];
             if (x > m_dXHigh) m_dXHigh = x;
             if (x < m_dXLow) m_dXLow = x;
             if (y > m_dYHigh) m_dYHigh = y;
             if (y < m_dYLow) m_dYLow = y;
             ++n;
         }

         // Eight slots per point leave room for the smoothed blocks in smoothing mode; six are
         // enough otherwise (see the layout in CalculateSpline).
         if (m_eInterpolation == INTERPOLATION_SMOOTH)
             m_dWorkPtr = new double[n*8];
         else
             m_dWorkPtr = new double[n*6];
        
        // Output buffer of 3n+3 doubles, grown later when the counting pass finds more points.
        size = 3*n+3;
        int num = 0;
        double[] out = new double[size];
        
         // x values first, followed by the y values
         for (int i=0; i<m_dXArray.length; ++i) 
         {
              m_dWorkPtr[i] = m_dXArray[i];
              m_dWorkPtr[i+n] = m_dYArray[i];
              ++num;
         }
         double width;
         double xrange = m_dXHigh - m_dXLow;  
         double yrange = m_dYHigh - m_dYLow;  

         // In parametric mode t measures distance in the x-y plane, so the step uses the sum of
         // both ranges. This reads the user flag, before InitializeCalculation can switch to
         // parametric.
         if (m_bParametric)  
              width  = xrange + yrange;  // dx=(xrange+yrange)*.01  
         else 
              width  = xrange; // dx=xrange*.01  
        // A hundredth of the width, so an interval spanning the whole range yields about 100
        // samples.
        m_dX = width * 0.01;
        m_nOut = m_nXY = num;
        
        // y is scaled by xrange/yrange in chord lengths; when every y is equal, 2.0 is used to
        // avoid dividing by zero.
        int rc = CalculateSpline(out, yrange == 0.0 ? 2.0 : xrange/yrange);
        // first pass only counts the output points; the state is restored afterwards
        boolean tmp_bFirstc = m_bFirstc;
        boolean tmp_bDone = m_bDone;
        double tmp_dXNow = m_dXNow;
        int tmp_iIndex = m_iIndex;
        int total = 0;

        // Each call returns the pairs it wrote; the total is the number of points the curve needs.
        while (!m_bDone) 
        {
            if (m_eInterpolation == INTERPOLATION_LAGRANGE)
                n = CalculateLagrangian(out);
            else n = m_bParametric ? CalculateParametric(out) : CalculateNonParametric(out);
            total += n;
        }
        m_bFirstc = tmp_bFirstc;
        m_bDone = tmp_bDone;
        m_dXNow = tmp_dXNow;
        m_iIndex = tmp_iIndex;
        // Two doubles per pair.
        int needed = 2*total;
        if (needed>size) 
        {
            double[] tmp = new double[needed];
            for (int i=0; i<out.length; ++i) 
                tmp[i] = out[i];
            out = tmp;  
            // With the larger buffer, m_nOut is raised to the total so a single call can write the
            // whole curve.
            m_nOut = total;
        } 
        
        int lastindx = 0;
        int n8 = 0;

        m_dXSplineArray = new Vector();
        m_dYSplineArray = new Vector();
        
        int iRc;
        int end;
        // A nonzero rc (Lagrange with under 2 points) leaves both Vectors empty.
        if (rc == 0) 
        { // Successfully calculated Spline for current values                            
            while (!m_bDone) 
            {
                if (m_eInterpolation == INTERPOLATION_LAGRANGE) 
                {       // Lagrangian Interpolation
                    // The evaluator's output offset advances with n8, so each call writes past the
                    // values already copied.
                    m_dPtrs[5] = n8;
                    iRc = CalculateLagrangian(out);
                }
                else 
                {
                    if (m_bParametric) 
                    {
                        m_dPtrs[5] = n8;
                        iRc = CalculateParametric(out);
                    }
                    else 
                    { 
                        m_dPtrs[2] = n8;
                        iRc = CalculateNonParametric(out);
                    }
                }
                // Copies this call's iRc pairs, appending them after lastindx in both Vectors.
                end = lastindx + iRc;

                m_dXSplineArray.setSize(end);
                m_dYSplineArray.setSize(end);
                for (int i = lastindx; i < end; i++) { 
                    m_dXSplineArray.setElementAt(new Double(out[n8]),i);
                    n8++;
                    m_dYSplineArray.setElementAt(new Double(out[n8]),i);
                    n8++;
                }
                if (!m_bDone) {
                    // separator between the pieces
                    m_dXSplineArray.setSize(end+1);
                    m_dYSplineArray.setSize(end+1);
                    m_dXSplineArray.setElementAt(new Double(Float.MAX_VALUE),end);
                    m_dYSplineArray.setElementAt(new Double(Float.MAX_VALUE),end);

                    // One extra slot is counted for the separator written after an unfinished
                    // call.
                    lastindx += iRc+1;
                }
                else 
                    lastindx += iRc;
            }
        }
    }

    /**
     * Shell sort on x, with gaps halving from m_nXY/2 down to 1, moving each y with its x. Five
     * points use gaps 2 then 1.
     */
    protected void SortPoints(int x_indx, int y_indx) 
    {
         long i, j, h;
         double temp;
         for (h = m_nXY >> 1; h > 0; h = h >> 1) 
         { // decreasing array size
                 for (j = h; j < m_nXY; ++j) // outer loop
                 {                                                
                         // Moves an element back by gap steps while the one before it is larger.
                         for (i = j - h; 0 <= i && m_dWorkPtr[x_indx+(int)i] > m_dWorkPtr[x_indx+(int)i + (int)h]; i -= h) 
                         {                                      
                                 //swap inner loops
                                 temp = m_dWorkPtr[x_indx+(int)i];
                                 m_dWorkPtr[x_indx+(int)i] = m_dWorkPtr[x_indx+(int)i + (int)h];
                                 m_dWorkPtr[x_indx+(int)i + (int)h] = temp;
                                 temp = m_dWorkPtr[y_indx+(int)i];
                                 m_dWorkPtr[y_indx+(int)i] = m_dWorkPtr[y_indx+(int)i + (int)h];
                                 m_dWorkPtr[y_indx+(int)i + (int)h] = temp;
                         }
                 }
         }
    }
    
    /**
     * Draws the sampled curve as lines between consecutive entries, clipped to this object's
     * bounding box; the channel's previous clip is put back afterwards.
     */
    public void draw(Channel o) {
        if (joinPoints == null || m_dXSplineArray.isEmpty())
            return;
        o.glColor(lineColor);
        o.glLineWidth(lineWidth);
        // The first line runs from the first point to itself, then each next point is joined to
        // the one before it.
        Vec3d v0 = new Vec3d(((Double)m_dXSplineArray.elementAt(0)).doubleValue(),((Double)m_dYSplineArray.elementAt(0)).doubleValue(),0.0);
        Vec3d v = v0;
        // The current clip is saved so it can be restored after drawing.
        Bbox m_clip = o.getClipBounds();
        Bbox b = new Bbox((float)boundingBox.xmin,(float)boundingBox.ymin,(float)boundingBox.zmin,
                      (float)boundingBox.xmax,(float)boundingBox.ymax,(float)boundingBox.zmax);
        o.setClipBounds(b);
        for (int i=0; i<m_dXSplineArray.size(); ++i) {
            Vec3d u = new Vec3d(((Double)m_dXSplineArray.elementAt(i)).doubleValue(),((Double)m_dYSplineArray.elementAt(i)).doubleValue(),0.0);
            Shapes.addLine(o,v,u);
            v = u;
        }
        o.setClipBounds(m_clip);
    }

    public int getInterpolation(){
        return m_eInterpolation;
    }
    public boolean getParametric(){
        return m_bParametric; 
    }
    public double getSmoothingFactor(){
        return m_dSmoothFactor;
    }
    /**
     * Stores the points, removes those with NaN y, sorts the rest with sortPoints, copies x and y
     * into the input arrays and interpolates. Empty input gives empty curve Vectors.
     */
    public void init(Vector points){
        joinPoints = points;
        if (joinPoints == null)
            return;
        // The index steps back after a removal, so the element shifted into the slot is checked
        // too.
        for (int i=0; i<joinPoints.size(); ++i) {
            if (Double.isNaN(((Vec3d)joinPoints.elementAt(i)).y))
                joinPoints.removeElementAt(i--);
        }
        if (joinPoints.isEmpty()) {
            m_dXSplineArray = new Vector();
            m_dYSplineArray = new Vector();
            return;
        }
        sortPoints();
        m_dXArray = new double[joinPoints.size()];
        m_dYArray = new double[joinPoints.size()];
        for (int i=0; i<joinPoints.size(); ++i) {
            m_dXArray[i] = ((Vec3d)joinPoints.elementAt(i)).x;
            m_dYArray[i] = ((Vec3d)joinPoints.elementAt(i)).y;
        }
        InterpolateCurve();
    }
   /**
     *  Sets the mode of interpolation.
     *  @param i the mode of interpolation
     */
    public void setInterpolation(int i){
        m_eInterpolation = i;
    }
    /**
     *  Sets the parametric value.
     *  @param i the parametric value
     */
    public void setParametric(boolean i){
        // InitializeCalculation may still switch to parametric when x is out of order, whatever
        // this flag is.
        m_bParametric = i;
    }
    /**
     *  Sets the smoothing factor.
     *  @param i the smoothing factor
     */
    public void setSmoothingFactor(double i){
        m_dSmoothFactor = i;
        // The integer part also sets the Lagrange degree, so 3.7 gives degree 3.
        m_iDegree       = (int)m_dSmoothFactor;
    }
    /**
     * Dot product of n entries of rptr from wptr with n entries of m_dWorkPtr from bptr.
     */
    protected double zinner(int wptr, double [] rptr, int bptr, int n) {
        double sum = 0.0;
        int indx = 0;
        while(n-- > 0) sum += rptr[wptr+indx]*m_dWorkPtr[bptr+indx++];
        return sum;
    }

    /**
     * For each of nt border rows, whose entries start at rptr offset pivot[k], subtracts their dot
     * product with the leading unknowns from the next unknown. Each row uses one more unknown than
     * the row before.
     */
    protected void zbakp2(int jspace, int nt, int wptr, int[] pivot, double[] rptr) {
        int nt2 = jspace-nt;
        for (int k = 0; k < nt; k++) {
            int nsing = pivot[k];
            double p = zinner(nsing,rptr,wptr,nt2);
            m_dWorkPtr[wptr+nt2] -= p;
            nt2++;
        }
    }

    /**
     * Solves D L^T x = y in place for a factor from zrbchol. It divides by the diagonal, whose
     * offset is indx[wptr], then substitutes backwards using band d at offset indx[wptr+d], d up
     * to ib1.
     */
    protected void zbbksub(double[] indx, int wptr, double[] rptr, int bptr, int n, int ib1) {
        int n1 = (int)indx[wptr];
        // The diagonal D must be divided out first, because L^T has a unit diagonal.
        for (int i = 0; i < n; i++) m_dWorkPtr[bptr+i] /= rptr[n1+i];
        int m = 0;
        for (int i = n-1; i >= 0; i--) {
            double p = m_dWorkPtr[bptr+i];
            int mend = Math.min(n-1,i+ib1);
            for (int k = i+1; k <= mend; k++) {
                m = (int)indx[wptr+(k-i)];
                p -= rptr[m+i]*m_dWorkPtr[bptr+k];
            }
            m_dWorkPtr[bptr+i] = p;
        }
    }
    /**
     * Factors a symmetric band matrix in place as L D L^T. Band d starts at offset rptr[r+d] in
     * bptr, and entry (row, row-d) sits at that offset plus the column. Pivots below peps give
     * zero multipliers, and the return is 1 if any final diagonal is below peps.
     */
    protected int zrbchol(double[] rptr, int r, double[] bptr, int n, int nbands, double peps) {
        int m = (int)rptr[r];
        int k = 0;
        int err = 0;

        // For each row: first reduce its off-diagonal entries by the earlier rows, then divide
        // them by the pivots and subtract from the diagonal.
        for (int k1 = 0; k1 < n; k1++) {
            int k2 = Math.max(0,k1-nbands);
            k = k1-k2;
            for (int i = k2; i < k1; i++) {
                double t = bptr[(int)rptr[r+k]+i];
                for (int j = Math.max(0,k1-nbands); j < i; j++)
                    t -= bptr[(int)rptr[r+k1-j]+j]*bptr[(int)rptr[r+i-j]+j];
                bptr[(int)rptr[r+k]+i] = t;
                k--;                
            }
            double d = bptr[m+k1];
            k = k1-k2;
            for (int i = k2; i < k1; i++) {                
                double d1 = bptr[m+i];
                // A pivot smaller than peps in magnitude gives a zero multiplier, which avoids
                // dividing by it.
                double v = (Math.abs(d1) < peps) ? 0.0 : bptr[(int)rptr[r+k]+i]/d1;
                d = d - v*bptr[(int)rptr[r+k]+i];
                bptr[(int)rptr[r+k]+i] = v;
                k--;
            }
            bptr[m+k1] = d;
            if (d < peps) err = 1;
        }
        return err;
    }
    /**
     * Forward substitution with the unit lower band factor from zrbchol, in place on m_dWorkPtr
     * from offset yx.
     */
    protected void zrbchl2(double[] rptr, int r, double[] bptr, int yx, int n, int nbands) {
        for (int i=0; i<n; i++) {
            int j = Math.max(0,i-nbands);
            for (int k1=j; k1<i; k1++) {
                m_dWorkPtr[yx+i] -= bptr[(int)rptr[r+i-k1]+k1]*m_dWorkPtr[yx+k1];
            }
        }
    }
    /**
     * Writes the difference of successive secant slopes for knots 1 to ndata-1. For x = 0, 1, 2
     * and y = 0, 1, 4 the slopes are 1 and 3, giving 2.
     */
    protected void zsplvec(int dest, int ndata, int points2d, int pnum) {
        double f1 = 1.0 / (m_dWorkPtr[pnum+1] - m_dWorkPtr[pnum]);
        double f = m_dWorkPtr[points2d+1] - m_dWorkPtr[points2d+0];
        for (int i=1; i<ndata; i++) {
            double f3 = 1.0 / (m_dWorkPtr[pnum+i+1] - m_dWorkPtr[pnum+i]);
            double f2 = m_dWorkPtr[points2d+i+1] - m_dWorkPtr[points2d+i];
            m_dWorkPtr[dest+i] = f2*f3 - f1*f;
            f1 = f3;
            f = f2;
        }        
    }

    /**
     * Fills the band of the cubic spline system. The diagonal at offset rptr[0] gets 2/3*(x_i+2 -
     * x_i) and the off-diagonal at rptr[1] gets 1/3*(x_i+2 - x_i+1), for ndata-1 interior knots.
     * scode 1 and 2 also set end rows.
     */
    protected void zspmat(int ndata, double[] rptr, double[] bptr, int pnum, int scode) 
    {
        int naz = (int)rptr[0];
        int nrw = (int)rptr[1];
        long n1 = ndata-1;
        int sum = (scode == 0) ? 0 : 1;       
        double scal = 2.0*onethird;
        // A nonzero scode shifts the interior rows by one slot so the first slot can hold an end
        // row.
        zvz111(bptr,naz+sum,pnum+2,pnum,n1,-1.0);
        zvscl11(bptr,naz+sum,naz+sum,n1,scal);
        zvz111(bptr,nrw+sum,pnum+2,pnum+1,n1,-1.0);
        zvscl11(bptr,nrw+sum,nrw+sum,n1,onethird);
        if (scode == 1) 
        {
            bptr[naz] = 2.0*onethird*(m_dWorkPtr[pnum+1]-m_dWorkPtr[pnum]
                   +(m_dWorkPtr[pnum+ndata+1]-m_dWorkPtr[pnum+ndata]));
            bptr[naz+ndata] = 2.0*onethird*(m_dWorkPtr[pnum+ndata+1]
                   -m_dWorkPtr[pnum+ndata-1]);
            bptr[nrw] = onethird*(m_dWorkPtr[pnum+1]-m_dWorkPtr[pnum]);
        }
        if (scode == 2) 
        {
            bptr[nrw] = onethird*(m_dWorkPtr[pnum+1]-m_dWorkPtr[pnum]);
            bptr[naz] = bptr[nrw]*2.0;
            bptr[naz+ndata] = 2.0*onethird*(m_dWorkPtr[pnum+ndata]
                   -m_dWorkPtr[pnum+ndata-1]);
        }
    }
    /**
     * Smoothing spline. It builds and factors (when baza) the five-band matrix R + Q^T W Q with
     * weights from avl and solves it for coefficients at x2d2. It then stores smoothed values y -
     * W Q c at dsm2, using abscissa m_dXYptr[0] and ordinate m_dXYptr[1]. sopt -1 gives zero end
     * coefficients.
     */
    protected void zssplnp(int ndata, double wght, int avl, int sopt, int dsm2,int x2d2,int x2d, 
     double[] rptr, boolean baza) 
    {
        int sum, msp1, ndta1, ndta2, nvws, iu, iyd, iww, iwptr, iy, ix, iuvw;
        double f1, f2, f3, f4, f5, f6, ss1, xlh;

        ndta1 = ndata-1;
        ndta2 = ndta1-1;
        double eps = 1.0E-8;
        // With sopt -1 only the ndata-2 interior coefficients are unknown.
        sum = (sopt == -1) ? 0 : 1;
        msp1 = (sum == 1) ? ndata : ndta2;
        iu = x2d;
        iyd = iu+ndata;
        iww = iyd+ndata;
        iwptr = iww+ndata;
        // band offsets used by the Cholesky routines
        rptr[iwptr] = iu;
        rptr[iwptr+1] = iyd;
        rptr[iwptr+2] = iww;
        ix = m_dXYptr[0];
        iy = m_dXYptr[1];
        // Band offsets are stored in rptr before this check, but nothing else is written for zero
        // points.
        if (ndata == 0) return;
        // One or two points cannot be smoothed: the values are copied and the coefficients set to
        // zero.
        if (ndata<=2) 
        {
            m_dWorkPtr[x2d2] = 0.0;
            m_dWorkPtr[dsm2] = m_dWorkPtr[iy];
            if(ndata == 2) 
            {
                m_dWorkPtr[x2d2+1] = 0.0;
                m_dWorkPtr[dsm2+1] = m_dWorkPtr[iy+1];
            }
            return;
        }
        // Smoothed values start as a copy of the ordinate and are corrected after the solve.
        for (int i = 0; i < ndata; i++) m_dWorkPtr[dsm2+i] = m_dWorkPtr[iy+i];
        nvws = 2;
        if (baza) 
        {
            ss1 = 0.0;
            for (int j = 0; j < ndta1; j++)
                ss1 += m_dWorkPtr[ix+j+1]-m_dWorkPtr[ix+j];
            // Pivot tolerance is 1e-8 of the total abscissa span.
            xlh = ss1 * eps;
            iuvw = (sum == 1) ? 1 : 0;
            f2 = 1.0 / (m_dWorkPtr[ix+1]-m_dWorkPtr[ix]);
            f1 = f2;
            for (int j = 1; j < ndta1; j++) 
            {
                f2 = 1.0/(m_dWorkPtr[ix+j+1]-m_dWorkPtr[ix+j]);
                // Diagonal entry: 2/3*(h_j-1 + h_j) + w_j-1/h_j-1^2 + w_j*(1/h_j-1 + 1/h_j)^2 +
                // w_j+1/h_j^2.
                rptr[iu+iuvw] = twothird *(m_dWorkPtr[ix+j+1]
                    -m_dWorkPtr[ix+j-1])+m_dWorkPtr[avl+j-1]*f1*f1
                    +m_dWorkPtr[avl+j]*((-f1-f2)*(-f1-f2))
                    +m_dWorkPtr[avl+j+1]*f2*f2;
                f1 = f2;
                iuvw++;
            }
            if (sum == 1) 
            {
                f3 = 1.0/(m_dWorkPtr[ix+1]-m_dWorkPtr[ix]);
                rptr[iu] = twothird *(m_dWorkPtr[ix+1]-m_dWorkPtr[ix])
                         + (m_dWorkPtr[avl]+m_dWorkPtr[avl+1])*f3*f3;
                double xlast = m_dWorkPtr[ix+ndta2];
                m_dWorkPtr[ix+ndta1] = xlast;
                rptr[iu+ndta1] = twothird*xlast
                     +(m_dWorkPtr[avl+ndta2]+m_dWorkPtr[avl+ndta1])*f2*f2;
            }
            f4 = 1.0/(m_dWorkPtr[ix+1]-m_dWorkPtr[ix]);
            f5 = 1.0/(m_dWorkPtr[ix+2]-m_dWorkPtr[ix+1]);
            if (sum == 1) 
            {
                rptr[iyd] = onethird *(m_dWorkPtr[ix+1]
                    -m_dWorkPtr[ix]) + m_dWorkPtr[avl]*-f4*f4
                    + m_dWorkPtr[avl+1]*f4*(-f4-f5);
                rptr[iww] = m_dWorkPtr[avl+1]*f4*f5;
            }
            iuvw = (sum == 1) ?  1 : 0;
            // First off-diagonal: h/3 plus the weighted products of neighbouring Q entries. Second
            // off-diagonal: w_j+1/(h_j*h_j+1).
            for (int j = 1; j < ndta2; j++) 
            {
                f6 = 1.0/(m_dWorkPtr[ix+j+2]-m_dWorkPtr[ix+j+1]);
                rptr[iyd+iuvw] = onethird*(m_dWorkPtr[ix+j+1]
                    -m_dWorkPtr[ix+j])
                    + m_dWorkPtr[avl+j]*(-f4-f5)*f5 + m_dWorkPtr[avl+j+1]*(-f5-f6)*f5;
                rptr[iww+iuvw] = m_dWorkPtr[avl+j+1]*f5*f6;
                f4 = f5;
                f5 = f6;
                iuvw++;
            }
            if (sum == 1) 
            {
                rptr[iyd+ndta2] = onethird*(m_dWorkPtr[ix+ndta1]
                    -m_dWorkPtr[ix+ndta2])
                    + m_dWorkPtr[avl+ndta2]*(-f4-f5)*f5
                    + m_dWorkPtr[avl+ndta1]*-f5*f5;
            }
            // Two bands below the diagonal, so a five-band matrix.
            zrbchol(rptr,iwptr,rptr,msp1,nvws,xlh);
        }
        // Right-hand side Q^T y, the changes in secant slope.
        zsplvec(x2d2,ndta1,iy,ix);
        m_dWorkPtr[x2d2] = sum == 1
            ? (m_dWorkPtr[iy+1] - m_dWorkPtr[iy])/(m_dWorkPtr[ix+1] - m_dWorkPtr[ix]) - m_dWorkPtr[sopt] : 0.0;
        m_dWorkPtr[x2d2+ndta1] = sum == 1
            ? (m_dWorkPtr[iy+ndta2] - m_dWorkPtr[iy+ndta1])/(m_dWorkPtr[ix+ndta1] - m_dWorkPtr[ix+ndta2]) + m_dWorkPtr[sopt+1] : 0.0;

        // With zero ends, the interior unknowns start one slot into the coefficient block.
        int indx = sum == 1 ? x2d2 : x2d2+1;
        zrbchl2(rptr,iwptr,rptr,indx,msp1,nvws);
        zbbksub(rptr,iwptr,rptr,indx,msp1,nvws);

        // smoothed values from the second derivatives
        f1 = 1.0/(m_dWorkPtr[ix+1]-m_dWorkPtr[ix]);
        // Each smoothed value is y_i - w_i*(Qc)_i; the two end rows have only one neighbour term.
        m_dWorkPtr[dsm2] -= m_dWorkPtr[avl]*f1*(m_dWorkPtr[x2d2+1]-m_dWorkPtr[x2d2]);
        f2 = 1.0/(m_dWorkPtr[ix+ndta1]-m_dWorkPtr[ix+ndta2]);
        m_dWorkPtr[dsm2+ndta1] -= m_dWorkPtr[avl+ndta1]*f2*(m_dWorkPtr[x2d2+ndta2]-m_dWorkPtr[x2d2+ndta1]);
        f1 = 1.0 / (m_dWorkPtr[ix+1]-m_dWorkPtr[ix]);
        for (int i = 1; i < ndta1; i++) 
        {
            f2 = 1.0/(m_dWorkPtr[ix+i+1]-m_dWorkPtr[ix+i]);
            m_dWorkPtr[dsm2+i] -= m_dWorkPtr[avl+i]*((-f1-f2)*m_dWorkPtr[x2d2+i]
                + f1* m_dWorkPtr[x2d2+i-1]+f2*m_dWorkPtr[x2d2+i+1]);
            f1 = f2;
        }
    }
    /**
     * Cubic spline coefficients at iavs, using abscissa m_dXYptr[0] and ordinate m_dXYptr[1]. The
     * band matrix is built in rptr from offset idz and is factored only when basx2y is set. scwght
     * picks the ends: 0 natural, -1 end slopes from iavl, 1 periodic. Three points x = 0, 1, 2
     * with y = 0, 1, 4 give c1 = 2/(4/3) = 1.5.
     */
    protected void zbsplin(int ndata, int scwght, int iavl, int iavs, int idz, 
     double[] rptr, boolean basx2y) 
    {
        int ixy, iy, iu, iv, iw = 0;
        int ndta1,ndata2;
        double ss1,xlh;
        boolean droot = false;
        // Band offsets (diagonal at iu, off-diagonal at iv) passed to the factor and solve
        // helpers.
        double[] d1_indx = new double[2];
        int[]   i_indx = new int[1];
        ndta1 = ndata-1;
        ndata2 = ndta1-1;
        droot  = scwght==1 ? true : false;
        iu     = idz;
        iv     = iu+ndata;
        if (droot) 
        {
            iw = iv+ndata;
            i_indx[0] = iw;
        }
        d1_indx[0]  = iu;
        d1_indx[1]  = iv;
        ixy = m_dXYptr[0]; // x pointer 
        iy  = m_dXYptr[1]; // y pointer
        if (ndata == 0) return;
        // One or two points give zero coefficients, which the evaluators treat as straight
        // segments.
        if (ndata<=2) 
        {
            m_dWorkPtr[iavs] = 0.0;
            if (ndata == 2) 
                m_dWorkPtr[iavs+1] = 0.0;
            return;
        }
        int ib1 = 1;
        ss1 = 0.0;
        for (int j=0; j<ndta1; ++j) 
            ss1 +=   (m_dWorkPtr[ixy+j+1]-m_dWorkPtr[ixy+j]);
        // Pivot tolerance is 1e-8 of the abscissa span.
        xlh = ss1 * 1.0e-8;   
        if (scwght == 0) 
        {
            // A false basx2y reuses the factor already in rptr, which requires the same abscissa
            // as the previous call.
            if (basx2y) 
            {
                zspmat(ndta1,d1_indx,rptr,ixy,scwght);
                zrbchol(d1_indx,0,rptr,ndata2,ib1,xlh);
            }
            // Slope differences are written from iavs+1 and then solved in place for the interior
            // knots.
            zsplvec(iavs,ndta1,iy,ixy);
            zrbchl2(d1_indx,0,rptr,iavs+1,ndata2,ib1);
            zbbksub(d1_indx,0,rptr,iavs+1,ndata2,ib1);
            // Natural ends: both end coefficients are zero.
            m_dWorkPtr[iavs] = 0.0;
            m_dWorkPtr[iavs+ndta1] = 0.0;
        }  
        else if (scwght == -1) 
        {
            if (basx2y) 
            {
                zspmat(ndta1,d1_indx,rptr,ixy,scwght);
                zrbchol(d1_indx,0,rptr,ndata,ib1,xlh);
            }
            // End rows use the first and last secant slopes adjusted by the two values at iavl.
            m_dWorkPtr[iavs] = (m_dWorkPtr[iy+1]-m_dWorkPtr[iy])/(m_dWorkPtr[ixy+1]-m_dWorkPtr[ixy])
                    - m_dWorkPtr[iavl];
            m_dWorkPtr[iavs+ndta1] = (m_dWorkPtr[iy+ndata2]-m_dWorkPtr[iy+ndta1])
                    / (m_dWorkPtr[ixy+ndta1]-m_dWorkPtr[ixy+ndata2]) + m_dWorkPtr[iavl+1];
            zsplvec(iavs,ndta1,iy,ixy);
            zrbchl2(d1_indx,0,rptr,iavs,ndata,ib1);
            zbbksub(d1_indx,0,rptr,iavs,ndata,ib1);
        }
        else if (droot) 
        {
            // Periodic case: a border column couples the last unknown back to the first, and the
            // solve goes through zbakp2 and zpbksub.
            int ndata3 = ndata2-1;
            if (basx2y) 
            {
                zspmat(ndata2,d1_indx,rptr,ixy,droot ? 1 : 0);
                double ck1 = (m_dWorkPtr[ixy+ndata2+1]-m_dWorkPtr[ixy+ndata2])*0.3333333;
                for (int i=iw; i<=iw+ndata2; ++i)
                    rptr[i] = 0.0;
                zrbchol(d1_indx,0,rptr,ndata2,ib1,xlh);
                rptr[iw] = ck1;
                rptr[iw+ndata3] = rptr[iv+ndata3];
                double r0 = rptr[iu+ndata2];
                int k = 0;
                for (int i=1; i<ndata2; ++i) 
                {
                    double u1 = rptr[iw+k];
                    rptr[iw+i] -= rptr[iv+k]*u1;
                    rptr[iw+k] /= rptr[iu+k];
                    r0 -= u1*rptr[iw+k];
                    k++;
                }
                double u1 = rptr[iw+ndata3];
                rptr[iw+ndata3] /= rptr[iu+ndata3];
                rptr[iw+ndata2] = r0 - u1*rptr[iw+ndata3];
            }
            zsplvec(iavs,ndata2,iy,ixy);
            double h1 = 1.0/(m_dWorkPtr[ixy+1]-m_dWorkPtr[ixy]);
            double h2 = 1.0/(m_dWorkPtr[ixy+ndata2+1]-m_dWorkPtr[ixy+ndata2]);
            m_dWorkPtr[iavs] = h2*m_dWorkPtr[iy+ndata2] - (h2+h1)*m_dWorkPtr[iy] + h1*m_dWorkPtr[iy+1];
            double h3 = 1.0/(m_dWorkPtr[ixy+ndata2]-m_dWorkPtr[ixy+ndata3]);
            m_dWorkPtr[iavs+ndata2] = h3*m_dWorkPtr[iy+ndata3] - (h2+h3)*m_dWorkPtr[iy+ndata2] + h2*m_dWorkPtr[iy];
            zrbchl2(d1_indx,0,rptr,iavs,ndata2,ib1);
            zbakp2(ndata2+1,1,iavs,i_indx,rptr);
            zpbksub(rptr,d1_indx,i_indx,1,iavs,ndata2+1,ib1);
            // The coefficient after the last solved one repeats the first, closing the period.
            m_dWorkPtr[iavs+ndata2+1] = m_dWorkPtr[iavs];
        }
   }
   /**
    * Back substitution for a band system with droot border unknowns. It divides by the band
    * diagonal, or by the border row's own entry for the last droot unknowns, then substitutes
    * upwards using the band and border entries.
    */
   protected void zpbksub(double[] rptr, double[] indx1, int[] indx2, int droot, int i4, int ndata, int n_diag)  
   {
       int jb;
       int lsint = (int)indx1[0];
       for (int jjj=0; jjj<ndata; ++jjj) 
       {
           // The first ndata-droot pivots come from the diagonal band; the rest come from the
           // border rows listed in indx2.
           double fct = jjj < (ndata - droot)  ? rptr[lsint+jjj] : rptr[indx2[jjj-(ndata - droot)]+jjj];
           m_dWorkPtr[i4+jjj] /= fct; 
       }
       for (int iii=ndata-2; iii>=0; --iii) 
       {
           double dum = m_dWorkPtr[i4+iii];
           int lidx = Math.min(ndata-droot-1,iii+n_diag);
           for (int i5=iii+1; i5<=lidx; ++i5) 
           {
               jb = (int)indx1[i5-iii]+iii;
               dum -= rptr[jb]*m_dWorkPtr[i4+i5];
           }
           // Border unknowns past the band also feed each earlier unknown.
           int upplim = Math.max(ndata-droot-1,iii);
           int kkk = droot-1; 
           for (int jjj=ndata-1; jjj>upplim; --jjj) 
           {
               dum -= rptr[indx2[kkk]+iii]*m_dWorkPtr[i4+jjj];
               --kkk;
           }         
           m_dWorkPtr[i4+iii] = dum;
       }
   }
   /**
    * r[x+i] = r[w+i] * w1 for ndata entries; x and w may be the same offset for in-place scaling.
    */
   protected void zvscl11(double[] r, int x, int w, long ndata, double w1) {
        if (ndata <= 0) return;
        for (int i=0; ndata-- > 0;i++) r[x+i] = r[w+i]*w1;
   }
   /**
    * rptr[rslt+i] = m_dWorkPtr[bsptr+i] + scle * m_dWorkPtr[bbptr+i]; with scle -1 this gives
    * differences such as x_i+2 - x_i.
    */
   protected void zvz111(double[] rptr, int rslt, int bsptr, int bbptr, long n, double scle) {
        if (n<0) return;
        // A zero scale copies without reading the second operand.
        if (scle == 0.0) 
        {
            for (int i = 0; i < n; ++i) 
               rptr[rslt+i] = m_dWorkPtr[bsptr+i];
            return;
        }
        for (int i = 0; n-- > 0; ++i) 
            rptr[rslt+i] = m_dWorkPtr[bsptr+i] + scle * m_dWorkPtr[bbptr+i];
   }
}
