/*
 * Renders a map by delegating to an internal IndexedFaceSet whose transform is connected to this
 * object's transform. For the bounding box, the face set writes into an emptied network box. That
 * result is merged into the element box, and the network box then gets its earlier contents back.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.vtk.AMap;
import com.ralnoro.graphics.util.vtk.MissingValueException;

public class Map extends AMap
{
  /**
   * Create a jxd Map object.
   */
  public Map()
  {
    super( new Transform(), new IndexedFaceSet() );
    this.transform.connectFrom( ( (IndexedFaceSet) this.ifs ).transform );
  }

  public void render( ABuildAction action ) throws MissingValueException
  {
    this.ifs.build( action );
  }

  public void getBoundingBox( AComputeBoundingBoxAction action )
  {
    BoundingBox oldNetworkBoundingBox = action.getNetworkBoundingBox();
    // Copy before clearing, because the action's box object is emptied and reused for the face
    // set's result.
    BoundingBox savedNetworkBoundingBox = new BoundingBox( oldNetworkBoundingBox );
    oldNetworkBoundingBox.makeEmpty();
    this.ifs.computeBoundingBox( action );
    // Merge the newly computed network bounding box into the element bounding box,
    // then restore the saved network bounding box
    BoundingBox elementBoundingBox = action.getElementBoundingBox();
    BoundingBox savedNewNetworkBoundingBox = action.getNetworkBoundingBox();
    elementBoundingBox.union( savedNewNetworkBoundingBox );
    savedNewNetworkBoundingBox.makeEmpty();
    savedNewNetworkBoundingBox.union( savedNetworkBoundingBox );
  }
}
