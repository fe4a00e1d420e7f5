/*
 * Lays out a graph's nodes by moving each NLDNode's xpos/ypos in place, using one of two
 * force-directed schemes. arrange may first seed nodes on a circle. It then calls relax repeatedly
 * until moves become small, and center scales the result into a fixed square around the origin.
 * relax pulls linked nodes toward a target length, adds short-range repulsion, clamps each step
 * and carries half of each node's pending displacement over in ndx/ndy. DynamicLayout instead
 * integrates damped velocities under pairwise link-length and boundary forces, and returns DONE,
 * UNSTABLE or TOO_LONG. The time and tolerance setters affect only DynamicLayout.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.Dimension;
import java.util.Date;
import java.util.Hashtable;

public class NLDLayoutStrategy {
	
  /**
   * Both lists come from the model passed to the constructor; nodes are looked up by index and
   * links reference nodes through getFromNode/getToNode or from/to indices.
   */
  private VectorNodeModel nodes;
  public VectorLinkModel links = null;
  
  /**
   * Pending displacement per node index, accumulated by relax and halved after each move so part
   * of it carries into the next call; arrange allocates and zeroes these, so relax needs arrange
   * to have run first.
   */
  private double ndx[], ndy[];

  /**
   * Maps a Long key from*nodeCount+to to the Integer index of that link; built once by
   * ComputeLinkMap and reused on later DynamicLayout calls.
   */
  Hashtable linkTable = null;
  Long[]    hashValues = null;

  /**
   * Result codes of DynamicLayout: converged, force exceeded MAX_FORCE, or out of steps or
   * wall-clock time.
   */
  public static final int DONE       = 0;
  public static final int UNSTABLE   = 1;
  public static final int TOO_LONG   = 2;

  /**
   * DynamicLayout runs up to MAX_TIME_SCALE*(nodeCount+1) steps of TIME_STEP, e.g. 5500 steps for
   * 10 nodes.
   */
  public static final double MAX_TIME_SCALE       =   500.0;
  public static final double TIME_STEP            =   1.0;

  /**
   * Over a DynamicLayout run the damping h rises linearly from MIN_FRICTION by DIFF_FRICTION (0.6
   * to 0.9), while the gain g falls from MAX_INV_INERTIA by DIFF_INV_INERTIA (0.4 to 0.1).
   */
  public static final double MAX_FRICTION         =   0.9;
  public static final double MIN_FRICTION         =   0.6;
  public static final double MAX_INV_INERTIA      =   0.4;
  public static final double MIN_INV_INERTIA      =   0.1;
  /**
   * A step whose largest per-node force exceeds MAX_FORCE aborts as UNSTABLE; MIN_FORCE is the
   * floor on pair distance so the force divisor is never zero.
   */
  public static final double MAX_FORCE            =     5.0;
  public static final double MIN_FORCE            =    0.01;

  public static final double DIFF_FRICTION        =   0.3;
  public static final double DIFF_INV_INERTIA      =   0.3;

  /**
   * WOUT_DRV scales the restoring force for how far a node lies outside the window; WMARGIN_DRV
   * scales the gentler push inside a margin next to the edge.
   */
  public static final double WMARGIN_DRV         =    0.001;
  public static final double WOUT_DRV            =    0.08;

  /**
   * Half-width and half-height of the window, so DynamicLayout's boundary forces act around [-1,1]
   * on each axis.
   */
  public static final double WINDOW_X            =    1.0;
  public static final double WINDOW_Y            =    1.0;

  
  private boolean firstTime = true;
	private double error = 1.0;
	private int maxTime = 120;

  public NLDLayoutStrategy(NLDModel model )
  {
  	nodes	= model.nodes;
  	links	= model.links;
  }
  
  /**
   * Always returns true, the result of center.
   */
  public boolean arrange()
  {
	  final int maxcount = 100;
	  final double fac                = 1.6;
	  final double lenoffset          = 0.4;
	  final double minoffset          = 0.1;
	  final double maxoffset          = 4;

	  final double wmargin            = 0.001;
	  final double length             = 0.1;

	  // this is sqrt of the max we want the layout to occupy.  It is "sacred" and
	  // we don't want to vary it.
	  final double theta=Math.sqrt(nodes.size())/fac;

	  final double errorlimit = wmargin*theta;

	  double[] x = new double[nodes.size()];
	  double[] y = new double[nodes.size()];
	  double[] dx= new double[nodes.size()];
	  double[] dy= new double[nodes.size()];

	  ndx	 = new double[nodes.size()];
	  ndy	 = new double[nodes.size()];

	  for (int i =0; i < nodes.size();i++){
		  ndx[i] = 0.;
		  ndy[i] = 0.;
	  }
      

	  int count = 0;
	  boolean operating = true;
	  double nodehere,totallink;
	  // Culled links are skipped in both the count and the layout.
	  totallink=0.0; // find total # of links.
 	  int linkCount = 0;
 	  for( int i=0, k=links.size(); i<k; i++ )
	  {
	  	if( !links.isCulled(i) )
	  	{
	  		linkCount++;	
	  	}
	  } 	
	  totallink=(double)linkCount/2.;
	  nodehere=totallink/(double)nodes.size();
	  // nodehere is 1.5*(links/2)/n², which slightly lengthens the target link length on denser
	  // graphs.
	  nodehere=1.5*nodehere/(double)(nodes.size());
	  // Sparse graphs put each link's from-node on a circle of radius paralen at angle
	  // 2π*lencount/ncount. Example: 4 links give paralen 0.4+0.1*2 = 0.6 and ncount 2, so angles
	  // step by π. A node that is the from-node of several links keeps the last position written.
	  if(nodes.size()>linkCount*4) { //for uncluttering when #nodes>4*links.length
		double paralen = lenoffset+minoffset*Math.min(maxoffset,Math.sqrt(linkCount));
		
		int lencount = 0;
		int ncount = linkCount;
		if( ncount>2 ) ncount = ncount-2;
		else ncount=2;
		for( int i=0, k=links.size(); i<k; i++ ){
 			if( links.isCulled(i) ) continue;
			
			int fromnode = nodes.getIndexOf(links.getFromNode(i));
			
			x[fromnode] = paralen*Math.cos(2 *Math.PI*lencount/ncount);
			y[fromnode] = paralen*Math.sin(2 *Math.PI*lencount/ncount);
			nodes.setCurLoc(fromnode, x[fromnode], y[fromnode] );
		    lencount++;
		}		
	  }
	  while( (count < maxcount) && operating )
	  {
	  	// Snapshot positions before this pass so the displacement caused by relax can be measured.
	  	for( int i=0, k=nodes.size(); i<k; i++ )
	  	{
			NLDNode node = (NLDNode)nodes.elementAt(i);				
			x[i] = node.xpos;
			y[i] = node.ypos;
	  	}
		
		// Layout loosely to clear up overlaps 
		relax( (length + nodehere)*theta );

		double maxerr = 0.0;
		double maxdle = 0.0;
		for( int i=0, k=nodes.size(); i<k; i++ )
		{
			NLDNode node = (NLDNode)nodes.elementAt(i);				
			double xi = node.xpos;
			double yi = node.ypos;

			double stepx = xi - x[i];
			double stepy = yi - y[i];

			double rdisp = Math.sqrt( stepx*stepx + stepy*stepy );
			// maxerr is the largest single-pass move; maxdle is the largest move measured against
			// the older snapshot, zero on the first pass.
			maxerr = Math.max(rdisp,maxerr);
  
			// dx/dy hold the positions from the previous pass
			if( count==0 )	rdisp=0.0;
			else       		rdisp = Math.sqrt( (xi-dx[i])*(xi-dx[i]) + (yi-dy[i])*(yi-dy[i]) );

			maxdle = Math.max( rdisp,maxdle );  
  
			dx[i] = x[i];
			dy[i] = y[i];
		}
		
		// Forcing continuation when count is 0 guarantees at least two passes; afterwards the loop
		// stops once either measure falls to errorlimit, or after maxcount passes.
		operating = (count == 0) || ((maxerr > errorlimit) && (maxdle > errorlimit));
	  	count++;
	  }
	  // Move nodes to center layout
	  return center();
  }


  /**
   * One relaxation step toward link length len that moves nodes in place and returns the largest
   * accumulated displacement magnitude before repulsion is added.
   */
  double relax( double len )
  {
	  final double	TIME_STEP	=	1.0;
	  final double	eps			=	0.01;

	  double  x,y,xi,yi,maxerr,lenx,leny,linklen;
	  double  e=0.0;
	  double  ex=0.0;
	  double  ey=0.0;
	  double  r=0.0;
	  double  epsx=0.0;
	  double  epsy=0.0;
	  double  totaly=0.0;
	  double totalx =0.0;
	  maxerr=0.0;

	  for( int i=0, k=links.size(); i<k; i++ ){
	  	if( links.isCulled(i) ) continue;

		int fromnode = nodes.getIndexOf(links.getFromNode(i));
		int tonode   = nodes.getIndexOf(links.getToNode(i)  );			

		// Links whose endpoints are not found in the node list are ignored.
		if( fromnode < 0 || fromnode >= nodes.size() || tonode < 0 || tonode >= nodes.size() ) continue;
		
		NLDNode node1 = (NLDNode)nodes.elementAt(fromnode);
		NLDNode node2 = (NLDNode)nodes.elementAt(tonode  );
	  	
		totaly = 0.0;
		totalx = 0.0;
	  	
		lenx = node2.xpos - node1.xpos;
		leny = node2.ypos - node1.ypos;
		
		linklen  = Math.sqrt(lenx*lenx+leny*leny);
		// e is positive when the link is shorter than len, pushing the to-node away along the link
		// and the from-node the opposite way. Example: len 0.3 and linklen 0.1 give e = 0.2/0.3 ≈
		// 0.67. Coincident endpoints get no link force.
		if(linklen==0.0) e = 0.0;
		else         e = (len - linklen)/(3.0 * linklen) ;
	
		ex = e * lenx;
		totalx = totalx+ex; 	
		ey = e * leny;
		totaly = totaly+ey;
	
		ndx[tonode]   = totalx+ndx[tonode];
		ndy[tonode]   = totaly+ndy[tonode];	
		ndx[fromnode] = -totalx+ndx[fromnode];
		ndy[fromnode] = -totaly+ndy[fromnode];
		
	  }
	  for(int j = 0;j<nodes.size();j++){
		  double maxdle=Math.sqrt(ndx[j]*ndx[j]+ndy[j]*ndy[j]);
		  maxerr = Math.max(maxdle,maxerr);
		  epsx=0.0;
		  epsy=0.0;
		  NLDNode node = (NLDNode)nodes.elementAt(j);
		  x = node.xpos;
		  y = node.ypos;
		  for( int i = 0; i<nodes.size(); i++ ){
 			  if (i!=j){
				  NLDNode node1 = (NLDNode)nodes.elementAt(i);
				  xi=node1.xpos;
				  yi = node1.ypos;
				  lenx = x - xi;
				  leny = y - yi;
				  
				  // r is squared distance, so only nodes within 2*len repel, each weighted by
				  // direction/distance; coincident nodes get a random jitter instead to break the
				  // tie.
				  r = lenx * lenx + leny * leny;
				  
				  if( r==0.0 ){
					epsx = epsx + eps * Math.random();
					epsy = epsy + eps * Math.random();
				  }else {
					if (r < len*2.*(len*2.)){
						epsx=epsx+eps*lenx/r;
						epsy=epsy+eps*leny/r;
					}
				  }
			  }
		  }
		  r=epsx*epsx+epsy*epsy;
		  // Dividing by half the sum's length rescales the repulsion to a fixed magnitude of 2*eps
		  // = 0.02 in its summed direction.
		  if (r>0.) {
			  e=Math.sqrt(r)/2.;
			  epsx = eps*epsx/e;
			  epsy = eps*epsy/e;
			  ndx[j]=ndx[j]+epsx;
			  ndy[j]=ndy[j]+epsy;
		  }
	  }
	  double maxx,maxy;
	  Dimension s = new Dimension(2,2);
	  
	  for(int k = 0;k<nodes.size();k++){
		  NLDNode node = (NLDNode)nodes.elementAt(k);
		  
		  x = node.xpos;
	   	  y = node.ypos;
			
	   	  // Each axis step is clamped to ±0.05, and positions are then clamped to [-1,1].
	   	  lenx = TIME_STEP*Math.max(-.05,Math.min(.05,ndx[k]));
	   	  leny = TIME_STEP*Math.max(-.05,Math.min(.05,ndy[k]));
	   	  x = x+lenx;
	   	  y = y+leny;
	   	  maxx = 1.0;
	   	  maxy = 1.0;

		  if (x<-maxx) {
			  node.xpos = -maxx;
	   	  } else if(x>maxx) {
	   		  node.xpos = maxx;
	  	  } else {
	   		  node.xpos = x;
	   	  }

		  if (y<-maxy) {
			  node.ypos = -maxy;
		  } else if(y>maxy) {
			  node.ypos = maxy;
		  } else {
		  	  node.ypos = y;
		  }
		// Keeping half the pending displacement gives relax a decaying momentum across calls.
		ndx[k]=TIME_STEP*ndx[k]/2.;
		ndy[k]=TIME_STEP*ndy[k]/2.;
	  }
	  return maxerr;

  }
  /**
   * Translates the bounding box's midpoint to the origin and scales uniformly so the larger
   * relative span fills [-s,s]. Example: with 9 nodes s is 0.8; a box x∈[-0.2,0.6], y∈[0,0.4]
   * gives ratios 2 and 4, so both axes scale by 2 to x∈[-0.8,0.8], y∈[-0.4,0.4].
   */
  private boolean center()
  {
  	double minx = 0.0;
  	double maxx = 0.0;
  	double miny = 0.0;
  	double maxy = 0.0;
  	
  	for( int i=0, k=nodes.size(); i<k; i++ )
  	{
  		NLDNode node = (NLDNode)nodes.elementAt(i);
  		double x = node.xpos;
  		double y = node.ypos;
  		
  		if( i == 0 )
  		{
  			minx = maxx = x;
  			miny = maxy = y;
  		}
  		else
  		{
  			minx = Math.min(x, minx);
  			maxx = Math.max(x, maxx);
  			miny = Math.min(y, miny);
  			maxy = Math.max(y, maxy);
  		}
  	}
		
  	double midi = (minx + maxx)/2.0;
  	double midj = (miny + maxy)/2.0;
  	double spani = maxx - minx;
  	double spanj = maxy - miny;
		
  	// compute the amount that we will shift during
  	// centering, and the amount that layout spans in x and y
  	double s = 0.6 + 0.1*Math.min(2.0, Math.sqrt(nodes.size()));
  	double left = -s;
  	double right = s;
  	double bottom = -s;
  	double top = s;
  	// shift in x is the difference between where we want to be, (0)
  	// and where we are.
  	double centeri = (left+right)/2.0;
  	double centerj = (bottom+top)/2.0;
  	double spanini = right - left;
  	double spaninj = top-bottom;
		
  	double deltai = centeri - midi;
  	double deltaj = centerj - midj;
		
  	// figure out how much we have to stretch in x and y
  	// so we can fill the area
  	double ri = spanini/spani;
  	double rj = spaninj/spanj;
  	ri = Math.min(ri, rj);
  	// With both spans zero (one node, all nodes coincident, or no nodes) the ratio is infinite and
  	// scaling is skipped; if only one span is zero the finite ratio wins the min.
  	if( Double.isInfinite(ri) ) ri = 1.0;
  	rj=ri;
		
  	for( int i=0, k=nodes.size(); i<k; i++ )
		{
  		NLDNode node = (NLDNode)nodes.elementAt(i);	
  		double xi = node.xpos + deltai;
  		double xj = node.ypos + deltaj;
  		double x  = centeri + (xi - centeri)*ri;
  		double y  = centerj + (xj - centerj)*rj;
  		
  		node.xpos = x;
  		node.ypos = y;
		}
  	return true;  
  }

   /**
    * Each step zeroes forces, applies link forces for every ordered node pair, then for each node
    * adds boundary forces, updates its velocity and position, and tracks the largest force to
    * decide whether to stop.
    */
   public int DynamicLayout()
   {
  	
  	int numberOfNodes = nodes.size();

  	if( numberOfNodes <= 0 ) return DONE;

  	double[] freeParam  = new double[numberOfNodes];
  	double fracComplete = TIME_STEP*(double)(numberOfNodes + 1);
  	double time = MAX_TIME_SCALE*fracComplete;

  	if( linkTable == null ) // this is an optimization
  	{
  		linkTable = ComputeLinkMap();
  	}
  	double minforce = MIN_FORCE;

  	double [] minMaxLinkValue = getMinMaxLinkValue();
        // With no links, ComputeLinkMap leaves linkTable null and this exits as DONE before the
        // table is read.
        if (minMaxLinkValue == null) 
    	      return DONE;
  	double minLinkValue = minMaxLinkValue[0];
  	double maxLinkValue = minMaxLinkValue[1];

  	// Map link values onto natural link lengths: the largest value
  	// gets the shortest length.  If all links are of the same value,
  	// they all get the shortest length.

  	double NatLinkLen = 0.5/3.5;
  	double linkValueDiff  = (maxLinkValue == minLinkValue) ? 1.0 :
  		(maxLinkValue - minLinkValue);
  	// Example: the highest-valued link gets length 0.5/3.5 ≈ 0.143, the lowest 0.143+1/3.5 ≈
  	// 0.429; unlinked or culled pairs use length 1.0.
  	double OsDiff = (1.0/3.5)/linkValueDiff;

  	final double WMARGIN_DEC = 0.1;

  	double Th  = MIN_FRICTION;
  	double Dth = DIFF_FRICTION;
  	double Tg  = MAX_INV_INERTIA;
  	double Dtg = -DIFF_INV_INERTIA;
  	double minchange = 0.0;
  	double time1 = 0.0;
  	double time2 = 0.0;
  	double h0 = 0.0;
  	double v0 = 0.0;
  	double h0a = 0.0;

  	double [][] v = new double[numberOfNodes][2];  // velocity
  	double [][] f = new double[numberOfNodes][2];  // force

  // record start time to see how long this takes
  	long startTime = new Date().getTime();

  	// The stop threshold is the tolerance but never above 0.01; the default tolerance of 1.0 gives
  	// 0.01.
  	double eps = Math.min(0.01, error);  // to stop the iterations

  	for( double time0=0.0; time0<time; time0+=TIME_STEP )
  	{
  		for( int i=0; i<numberOfNodes; i++ )
  		{
  			f[i][0] = f[i][1] = 0.0;
  		}
	// Compute current increments of damper h(t)
  		double h = Th + Dth*time0/time;
  		double g = Tg + Dtg*time0/time;

		/**** calculate forces ****/

	// forces due to links which prefers no/very small load
  		for( int i = -1; ++i < numberOfNodes; )
  		{
  			NLDNode node1 = (NLDNode)nodes.elementAt(i);	
  			for (int j = -1; ++j < numberOfNodes;)
  			{
  				// Each unordered pair is visited twice, as (i,j) and (j,i), and the link lookup is
  				// by ordered key, so a link stored from→to sets the length only on the visit in
  				// that direction.
  				if (i == j) continue;

  				NLDNode node2 = (NLDNode)nodes.elementAt(j);		  

  				double xL = node1.xpos - node2.xpos;
  				double yL = node1.ypos - node2.ypos;
  				double linkLen = Math.sqrt(xL*xL + yL*yL);
  				if (linkLen < minforce) linkLen = minforce;
  				// This local ndx is a link index and shadows the displacement field.
  				Integer ndx = (Integer)linkTable.get(new Long(i*numberOfNodes+j));

  				double L0 = (ndx == null || links.isCulled(ndx.intValue())) ? 1.0 :
  					(NatLinkLen + OsDiff*((maxLinkValue - ((NLDLink)links.elementAt(ndx)).value)));

  				// alpha is positive when the pair is closer than L0, pushing node1 away from node2
  				// and node2 back equally; dividing by the node count keeps the summed force
  				// bounded as graphs grow.
  				double alpha = (L0 - linkLen)/linkLen;
  				double fx = alpha * xL / numberOfNodes;
  				double fy = alpha * yL / numberOfNodes;

  				f[i][0] += fx; f[i][1] += fy;
  				f[j][0] -= fx; f[j][1] -= fy;
  			}
  		} // loops through all nodes ( computers force due to links)


  		// forces due to boundary if the node is outside, and push nodes inside
  		double maxforce = 0.0;
  		for( int j=-1; ++j<numberOfNodes; )
  		{
  			NLDNode node = (NLDNode)nodes.elementAt(j);

  			// Example: xpos -1.5 gives xdiff -0.5 and adds 0.08*0.5+0.001*0.1 = 0.0401 toward the
  			// inside; xpos -0.95 gives xdiff 0.05 and adds 0.001*0.05.
  			double xdiff = node.xpos+WINDOW_X;
  			if (xdiff<0) {
  				f[j][0] = f[j][0]+(-WOUT_DRV*xdiff+WMARGIN_DRV*WMARGIN_DEC);
  				f[j][1] = f[j][1];
  			} else if (xdiff<WMARGIN_DEC) {
  				f[j][0]=f[j][0]+(WMARGIN_DRV*(WMARGIN_DEC-xdiff));
  				f[j][1]=f[j][1];
  			}

  			// On the right edge, xpos in (0.9,1] adds 0.001*(-0.1-xdiff), a small push left.
  			xdiff= node.xpos - WINDOW_X;
  			if (xdiff>0) {
  				f[j][0]=f[j][0]+(-WOUT_DRV*xdiff+WMARGIN_DRV*WMARGIN_DEC);
  				f[j][1]=f[j][1];
  			} else if (-xdiff < WMARGIN_DEC){
  				f[j][0]=f[j][0]+(WMARGIN_DRV*(-WMARGIN_DEC-xdiff));
  				f[j][1]=f[j][1];
  			}
  			double ydiff= node.ypos+WINDOW_Y;
  			if (ydiff < 0) {
  				f[j][0] = f[j][0]+0.0;
  				f[j][1] = f[j][1]+(-WOUT_DRV*ydiff+WMARGIN_DRV*WMARGIN_DEC);
  			} else if (ydiff < WMARGIN_DEC) {
  				f[j][0]=f[j][0]+0.0;
  				f[j][1]=f[j][1]+(WMARGIN_DRV*(WMARGIN_DEC-ydiff));
  			}
  			ydiff = node.ypos - WINDOW_Y;
  			if (ydiff>0) {
  				f[j][0]=f[j][0]+0.0;
  				f[j][1]=f[j][1]+(-WOUT_DRV*ydiff+WMARGIN_DRV*WMARGIN_DEC);
  			} else if (-ydiff<WMARGIN_DEC){
  				f[j][0]=f[j][0]+0.0;
  				f[j][1]=f[j][1]+(WMARGIN_DRV*(-WMARGIN_DEC-ydiff));
  			}

  		// ****** Now adds up part of new velocity

  			double vx0 = v[j][0];
  			double vy0 = v[j][1];

  			// Damped velocity update
  			v[j][0] = (1.-h)*vx0 + g*f[j][0];
  			v[j][1] = (1.-h)*vy0 + g*f[j][1];

  			// Integrator: average of old and new velocity
  			node.xpos += 0.5*(vx0+v[j][0]);
  			node.ypos += 0.5*(vy0+v[j][1]);

  			double fr = Math.sqrt(f[j][0]*f[j][0]+f[j][1]*f[j][1]);
  			if (fr > maxforce) maxforce = fr;

  		}// loops through all nodes (does boundary checking and updates nodes positions

		/** check if the layout has converge  **/

  		if (maxforce>MAX_FORCE)  return UNSTABLE;

		 // layout converged, gotta inflate it since we want min overlap maximal space occupied

  		if (maxforce < eps )
  		{
  			center();
  			return DONE;
  		}

     // Return TOO_LONG if iteration takes longer than maxTime seconds
  		long thisTime = new Date().getTime();
  		// Elapsed time is measured in whole seconds against maxTime, which is checked once per
  		// step.
  		long timeTaken = (thisTime - startTime)/1000;
  		if( timeTaken > maxTime )
  		{
  			return TOO_LONG;
  		}
  	}  // repeats if number of steps have not exceeded time*fracCompete
  	return TOO_LONG;
}

  /**
   * Result order is minX, maxX, minY, maxY, seeded from node 0, so it needs at least one node.
   */
  private double[] getMinMaxPos()
  {
  	double[] minMaxPositions = new double[4];

  	NLDNode node = (NLDNode)nodes.elementAt(0);

  	minMaxPositions[0] = node.xpos;
  	minMaxPositions[1] = node.xpos;
  	minMaxPositions[2] = node.ypos;
  	minMaxPositions[3] = node.ypos;
  	int i,k;
  	for( i=1, k=nodes.size(); i<k; i++ )
  	{
  		minMaxPositions[0] = Math.min(minMaxPositions[0], node.xpos);
  		minMaxPositions[1] = Math.max(minMaxPositions[1], node.xpos);
  		minMaxPositions[2] = Math.min(minMaxPositions[2], node.ypos);
  		minMaxPositions[3] = Math.max(minMaxPositions[3], node.ypos);
  	}
  	return minMaxPositions;
  }

  /**
   * Returns null when there are no links. Fills any from/to index still at -1 from the link itself
   * before keying, and records each link's key in hashValues at the link's index.
   */
  private Hashtable ComputeLinkMap()
  {
  	int numberOfLinks = links.size();
  	int numberOfNodes = nodes.size();

  	if( numberOfLinks <= 0 ) return null;

  	Hashtable hashtable = null;

  	hashtable = new Hashtable(numberOfLinks);
  	hashValues = new Long[numberOfLinks];

  	for( int i=0; i<numberOfLinks; i++ )
  	{
  		NLDLink link = (NLDLink)links.elementAt(i);

  		if( link.from == -1 ) 
  		{
     	  		link.from = link.getFromIndex();
  		}
  		if( link.to == -1 )
  		{
     	  		link.to   = link.getToIndex();
  		}

  		// key is the (from, to) node index pair
  		hashValues[i] = new Long(link.from*numberOfNodes + link.to);

  		hashtable.put(hashValues[i], new Integer(i));
  	}	
  	return hashtable;
  }

  /**
   * Culled links are included; returns null for an empty list.
   */
  private double[] getMinMaxLinkValue()
  {
		
  	int numLinks = links.size();
  	double maxLinkValue = 0.0;
  	double minLinkValue = 0.0;

  	if( numLinks <= 0 ) return null;

  	NLDLink link = (NLDLink)links.elementAt(0);

  	maxLinkValue = link.value;
  	minLinkValue = maxLinkValue;

  	for( int i=1; i<numLinks; i++ )
  	{
  		link = (NLDLink)links.elementAt(i);
  		maxLinkValue = Math.max(maxLinkValue, link.value);
  		minLinkValue = Math.min(minLinkValue, link.value);
  	}
  	return new double[]{minLinkValue, maxLinkValue};
  }

  /**
   * Places nodes in index order: each node goes to the centroid of already-placed nodes it links
   * to (key j*n+i), otherwise to a random point in [-1,1)². Requires linkTable to be built.
   */
  private void setInitialPositions()
  {
  	int n = nodes.size();

  	if( n <= 0 ) return;

  	Location[] neighbors = new Location[n];
  	Location   position  = new Location();

  	boolean[] placed = new boolean[n];

  	int i,j;
  	for( i=0; i<n; i++ ) placed[i] = false;

  	for( j =0; j<n; j++ )
  	{
  		int a = 0;

  		for( i=0; i<n; i++ )
  		{
  			neighbors[i] = null;

  			if( j == i ) continue;

  			Integer linkID = (Integer)linkTable.get(new Long(j*n + i));

  			if( linkID != null && placed[i] )
  			{
  				NLDNode node = (NLDNode)nodes.elementAt(i);
  				neighbors[a++] = new Location(node.xpos, node.ypos);
  			}
  		}
  		if( a > 0 )
  		{
  			Location centroid = computeCentroid(a, neighbors);
  			position.x = centroid.x;
  			position.y = centroid.y;
  		}
  		else
  		{
  			position.x = 2*Math.random() - 1.0;
  			position.y = 2*Math.random() - 1.0;
  		}
  		NLDNode node = (NLDNode)nodes.elementAt(j);
  		node.xpos = position.x;
  		node.ypos = position.y;
  		placed[j] = true;
  	}
  }

  /**
   * Averages the first a entries; a must be positive.
   */
  private Location computeCentroid(int a, Location[] neighbors)
  {
  	Location centroid = new Location();

  	for( int i=0; i<a; i++ )
  	{
  		centroid.x  += neighbors[i].x;
  		centroid.y  += neighbors[i].y;
  	}
  	centroid.x /= (double)a;
  	centroid.y /= (double)a;

  	return centroid;
  }

  /**
   * Wall-clock limit in seconds for DynamicLayout.
   */
  public void setLayoutTime( int layoutTime ){
  	maxTime = layoutTime;
  }

	/**
	 * Stopping threshold for DynamicLayout's largest force, capped at 0.01 when used.
	 */
	public void setLayoutTolerance( double layoutTolerance ){
		error = layoutTolerance;	
	}

  /**
   * A mutable 2-D point used while placing nodes and computing centroids.
   */
  private class Location
  {
  	double x,y;

	Location(){ x = y = 0.0; };

	Location( double xPos, double yPos ){
  		x = xPos;
  		y = yPos;
	}

	Location( Location location ){
  		x = location.getX();
  		y = location.getY();
	}

	double getX(){
  		return x;
	}

	double getY(){
		return y;
	}
   }         
}
