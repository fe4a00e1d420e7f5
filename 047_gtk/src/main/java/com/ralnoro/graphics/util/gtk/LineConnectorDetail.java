package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

public class LineConnectorDetail extends SelectDetail {

  private FilledLineConnector.PolylineGroup polylineGroup;

  public LineConnectorDetail( FilledLineConnector.PolylineGroup polylineGroup ) {
    this.polylineGroup = polylineGroup;
  }

  public void computeDetails() {
        // Nothing to compute.
  }

  /**
   * Always false, even when compared with itself.
   */
  public boolean equals( Object obj ) {
        // We have no way to compare to other detail objects of this type.
        return false;
  }

  public int getGroupValueIndexCount() {
    return polylineGroup.getVertexCount();
  }

  /**
   * Here i indexes the vertices of all polylines laid end to end. For example, with sizes 3 and 2,
   * i=4 is element 1 of the second polyline. An index past the total throws IllegalStateException.
   */
  public int getGroupValueIndexAt( int i ) {
    int nprior = 0;
    int npolylines = polylineGroup.getPolylineCount();
    for ( int j = 0; j < npolylines; j++ ) {
      Vector v = polylineGroup.getPolyline( j );
      int n = v.size();
      if ( i < nprior + n ) {
        return ((Integer)v.elementAt( i - nprior )).intValue();
      } else {
        nprior += n;
      }
    }
    throw new IllegalStateException();
  }


  /**
   * Whether the detail holds the vertices of its line, so values along it can be looked up.
   */
  public boolean isInterpolationAvailable() {
    return polylineGroup != null && polylineGroup.getVertexCount() > 0;
  }
}
