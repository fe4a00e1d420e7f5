/*
 * Extends the indexed set with per-face data: edge and fill switches, normals, texture coordinates
 * and extrusion vectors, each group with its own index property. init first runs the base init,
 * then sizes each field group in isolation. Once per node for an action, it checks that these
 * indices and counts agree with the coordinate indices and primitive count from the base class,
 * and throws on a mismatch. getBoundingBox walks the coordinate indices, adding each vertex and,
 * where extrusion is on, its offset copy. The geometry flags are plain fields that are read by the
 * init checks and by getNormalIndex.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;

/*
* An indexed set of faces. In addition to the fields of the indexed set,
* it has the following fields:
* <ul>
* <li>edge color, edge on and fill on
* <li>normal coord
* <li>normalIndex
* <li>texture coord
* <li>texture coordIndex
* <li>extrude vector coords, thickness and on flag
* <li>extrude vector indexes
* </ul>
*/

public abstract class AIndexedFaceSet extends com.ralnoro.graphics.util.gtk.AIndexedSet
{
    //the edge and fill properties that exist on a face set
    public final com.ralnoro.graphics.util.gtk.ColorProperty edgeColor = 
        new com.ralnoro.graphics.util.gtk.ColorProperty(this, false);
    /**
     * Defaults to false, so edges are off unless set.
     */
    public final com.ralnoro.graphics.util.gtk.BooleanProperty edgeOn = 
        new com.ralnoro.graphics.util.gtk.BooleanProperty(this, false);
    /**
     * Defaults to true, so faces are filled unless turned off.
     */
    public final com.ralnoro.graphics.util.gtk.BooleanProperty fillOn = 
        new com.ralnoro.graphics.util.gtk.BooleanProperty(this, false);
  
    //the normal coord properties that exist on a face set
    public final com.ralnoro.graphics.util.gtk.NumericProperty normalX = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty normalY = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty normalZ =
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    /**
     * Points into normalX/Y/Z. Its default of -1 is also the marker that the init checks accept
     * for per-vertex normals where the coordinate index is a marker too.
     */
    public final com.ralnoro.graphics.util.gtk.NumericProperty normalIndex = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    
    //the texture coord properties that exist on a face set
    public final com.ralnoro.graphics.util.gtk.NumericProperty texCoordX = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty texCoordY = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty texCoordZ =
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty texCoordIndex = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    
    //the extrude vector properties that exist on a face set
    public final com.ralnoro.graphics.util.gtk.NumericProperty extrudeVectorX = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty extrudeVectorY = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.NumericProperty extrudeVectorZ =
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    /**
     * getBoundingBox reads this once per face, at the face's position, not once per vertex. It
     * selects the extrude vector, thickness and on flag for every vertex of that face.
     */
    public final com.ralnoro.graphics.util.gtk.NumericProperty extrudeVectorIndex = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    /**
     * Defaults to 0.2, the offset length an extruded vertex gets after its vector is normalized.
     */
    public final com.ralnoro.graphics.util.gtk.NumericProperty extrudeThickness = 
        new com.ralnoro.graphics.util.gtk.NumericProperty(this, false);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty extrudeOn = 
        new com.ralnoro.graphics.util.gtk.BooleanProperty(this, false);
 
    /** The number of entries in the extrude vector index Field.*/
    protected int numExtrudeVectorIndexes;
    /**
     * The value count of the extrude vector group at the last init. A count of -1 skips the
     * extrude checks.
     */
    protected int numExtrudeVectors;
    
    /** Whether extrude and edge values apply per primitive (1) or per indexed set (2). */    
    protected int extrudeScope;
    /**
     * Edge scope 1 checks the edge group count against the primitive count, and scope 2 checks it
     * against the indexed set count.
     */
    protected int edgeScope;
    
    //Geometry flags
    protected boolean normalPerVertex;
    protected boolean ccw;
    protected boolean solid;
    protected boolean convex;
    /**
     * Only stored and returned here; no method shown uses it.
     */
    protected double creaseAngle;

    //Various book keeping values
    protected int numNormalIndexes;
    protected int numTexCoordIndexes;
    /**
     * The value count of the normal components at the last init. A count of -1 skips all the
     * normal checks.
     */
    protected int numNormals;
    
    /**
     * A scratch vector that is overwritten for every extruded vertex in getBoundingBox.
     */
    protected Vec3d extrusion = new Vec3d();
    
    /**
     * Create an indexedFaceSet with the specified transformation node.
     *
     */
    protected AIndexedFaceSet(ATransform transformation) {
        super(transformation);
        
        // Texture coordinates start at zero with index -1, matching the normal and extrude
        // defaults below.
        texCoordX.setValue(0.0);
        texCoordY.setValue(0.0);
        texCoordZ.setValue(0.0);
        // An index of -1 is the default for the texture, normal and extrude index fields.
        texCoordIndex.setValue(-1.0);
        
        edgeOn.setValue(false);
        fillOn.setValue(true);

        normalX.setValue(0.0);
        normalY.setValue(0.0);
        normalZ.setValue(0.0);
        normalIndex.setValue(-1.0);
        
        // By default normals are per vertex, faces are counterclockwise, solid and convex, and the
        // crease angle is 0.
        normalPerVertex = true;
        ccw = true;
        solid = true;
        convex = true;
        creaseAngle = 0.0;
    
        // Both scopes start at 1, so edge and extrude values are checked against the primitive
        // count.
        edgeScope = 1;
        extrudeOn.setValue(false);
        extrudeVectorX.setValue(0.0);
        extrudeVectorY.setValue(0.0);
        extrudeVectorZ.setValue(0.0);
        extrudeVectorIndex.setValue(-1.0);
        extrudeThickness.setValue(.2);

        // All counts stay 0 until init replaces them.
        numExtrudeVectors = 0;
        numExtrudeVectorIndexes = 0;
        
        numTexCoordIndexes = 0;
        extrudeScope = 1;
        numNormalIndexes = 0;
        numNormals = 0;
    }
    
    /**
     * Include the vertices of this node, and their extruded positions when
     * extrusion is on, in the accumulating bounding box. A face that has a
     * missing value is skipped.
     *
     * @param action The current ComputeBoundingBoxAction
     */
    public void getBoundingBox(AComputeBoundingBoxAction action) {
        // coordIndex1 and extrudeVectorIndex1 carry over between iterations. A -1 or -2 entry
        // therefore keeps the extrude index of the last vertex.
        int coordIndex1 = 0;
        int extrudeVectorIndex1 = 0;
        int extrudeVectorPos = 0;

        final Vec3d pt1 = action.pt1;
        final BoundingBox box = action.getElementBoundingBox();

      
            // Every coordinate index is visited, including the -1 and -2 markers. extrudeVectorPos
            // advances at each -1 marker that ends a face.
            for (int coordPos1 = 0; coordPos1 < numCoordIndexes; coordPos1++) {
                try {
                    // A missing coordinate index throws into the catch below, as does a missing
                    // coordinate, extrude or thickness value.
                    coordIndex1 = (int) coordIndex.getValue(coordPos1);

                    //get the extrude data if necessary
                    if (numExtrudeVectorIndexes != -1) { 
                        // The extrude index is read only at vertex entries, at the current face
                        // position. With coordIndex [0,1,2,-1,3,4,5,-1] and extrudeVectorIndex
                        // [4,2], the first face uses extrude entry 4 and the second uses entry 2.
                        // A count of -1 makes the face position itself the extrude index.
                        if (coordIndex1 >= 0) extrudeVectorIndex1 = (int) extrudeVectorIndex.getValue(extrudeVectorPos);
                    }
                    else extrudeVectorIndex1 = extrudeVectorPos;

                    // -1 and -2 are markers, not vertices, so they add nothing to the box.
                    switch (coordIndex1) {
                        case -1:
                            // Only the -1 marker ends a face and moves to the next extrude entry.
                            // The -2 marker advances nothing.
                            extrudeVectorPos++;
                            break;
                        case -2:
                            break;
                        default:
                            // Coordinates are read at the index value, not at the position in
                            // coordIndex.
                            pt1.x = coordX.getValue(coordIndex1);
                            pt1.y = coordY.getValue(coordIndex1);
                            pt1.z = coordZ.getValue(coordIndex1);
                            // The base vertex is added before its extruded copy, so the box holds
                            // both ends of the extrusion.
                            box.union(pt1);
                            
                            //get the extrude vector
                            if (extrudeOn.getValue(extrudeVectorIndex1)) {
                                // Thickness, vector and on flag all come from the same per-face
                                // extrude index.
                                double thickness = extrudeThickness.getValue(extrudeVectorIndex1);
                                
                                extrusion.x = extrudeVectorX.getValue(extrudeVectorIndex1);
                                extrusion.y = extrudeVectorY.getValue(extrudeVectorIndex1);
                                extrusion.z = extrudeVectorZ.getValue(extrudeVectorIndex1);
                                // Normalizing makes thickness the offset length: vector (0, 0, 5)
                                // with thickness 0.2 moves the vertex by (0, 0, 0.2).
                                extrusion.normalize();
                                pt1.x += extrusion.x * thickness;
                                pt1.y += extrusion.y * thickness;
                                pt1.z += extrusion.z * thickness;
                                box.union(pt1);
                            }  

                            break;
                    }
                } catch(MissingValueException e) {
                    // A missing value drops the rest of the current face. The scan stops on the
                    // next -1 marker, and the outer increment then steps past it. Missing entries
                    // met during the scan are passed over.
                    for (;coordPos1 < numCoordIndexes; coordPos1++) {
                        try {
                            coordIndex1 = (int) coordIndex.getValue(coordPos1);

                            if (coordIndex1 == -1) break;
                        } catch (MissingValueException e2) {// keep looking
                        } 
                    }
                    // The dropped face's -1 is stepped past by the outer loop and not by the -1
                    // case, so the face position is advanced here instead. This keeps later faces
                    // on their own extrude entries.
                    extrudeVectorPos++;
                }
            }                    
    }
    
    /**
     * Returns the crease angle for the faceSet.
     */
    public double getCreaseAngle() {
        return creaseAngle;
    }
    
    /**
     * Returns the edge scope of the indexedFaceSet.
     */
    public int getEdgeScope() {
        return edgeScope;
    }

    /**
     * Returns the face Set's extrude scope
     *
     */
      public int getExtrudeScope() {
        return extrudeScope;
      }

    /**
     * Returns the specified normal index.
     * @param Index the index of the normal to retrieve
     * @param current  returned unchanged when normals are per vertex
     */
    public IndexDescriptor getNormalIndex(int Index, IndexDescriptor current) {
        IndexDescriptor id = null;
        
        // Per-primitive normals get a fresh descriptor naming the single normal at Index, or
        // firstIndex -1 with no indices when there are no normals. Per-vertex normals return
        // current unchanged.
        if (!normalPerVertex) {
            // this.new creates the inner IndexDescriptor bound to this set.
            id = this.new IndexDescriptor();
            if (numNormals <= 0) {
                id.firstIndex = -1;
                id.numIndices = 0;
            }
            else {
                // For example, getNormalIndex(3, d) with per-primitive normals and five normals
                // gives firstIndex 3 and one index.
                id.firstIndex = Index;
                id.numIndices = 1;
            }
        }
        else {
            id = current;
        }

        return id;
    }

    /**
     * Initialize the data fields.
     *
     * @param action The current AInitAction
     */
    public void init(AInitAction action) {
        int indexedSetNumElements;
        
        int normalIndex1 = 0, extrudeVectorIndex1 = 0; 
        
        // After the base init, the value count is the number of indexed sets. It is saved before
        // the field groups below change it.
        super.init(action);
        indexedSetNumElements = action.getValueCount();
       
        // Each field group is bracketed by push and pop so its count is read in isolation, without
        // leaking into the caller or the next group. The count must be read before the pop.
        action.pushValueCount();
        
        //process the normal fields
        normalX.init(action);
        normalY.init(action);
        normalZ.init(action);
        
        numNormals = action.getValueCount();
        
        action.popValueCount();
        
        //copy over their element counts
        action.pushValueCount();
        
        // The index list is sized in its own push, so its length never changes numNormals.
        normalIndex.init(action);

        numNormalIndexes = action.getValueCount();
        
        action.popValueCount();
        
        //process the extrude vector fields
        action.pushValueCount();

        extrudeVectorX.init(action);
        extrudeVectorY.init(action);
        extrudeVectorZ.init(action);
        extrudeThickness.init(action);
        // Thickness and the on flag are sized in the same push as the vector components, so
        // numExtrudeVectors covers all five properties.
        extrudeOn.init(action);

        numExtrudeVectors = action.getValueCount();
        action.popValueCount();
        
        //copy over their element counts
        action.pushValueCount();
        
        extrudeVectorIndex.init(action);
        
        numExtrudeVectorIndexes = action.getValueCount();
        action.popValueCount();
        
        //process the texCoord fields
        action.pushValueCount();
        
        texCoordX.init(action);
        texCoordY.init(action);
        texCoordZ.init(action);
                
        action.getValueCount();
                
        action.popValueCount();
        
        //copy over their element counts
        action.pushValueCount();
        
        // numTexCoordIndexes is the only count kept from the texture groups.
        texCoordIndex.init(action);

        numTexCoordIndexes = action.getValueCount();
        action.popValueCount();
        
        //process the edge and fill fields
        action.pushValueCount();
    
        edgeColor.init(action);
        edgeOn.init(action);
        fillOn.init(action);
        
        // lineSetColor is the count of the edge color, edge on and fill on group, and is checked
        // against the edge scope below.
        int lineSetColor = action.getValueCount();
        
        action.popValueCount();
        
        // The field counts above are refreshed on every call, but the consistency checks below run
        // only once per node for an action.
        if (action.beenInitialized(this)) return;

        try {
            //check the normal indexes
            int tmpNormal = -1;

            // A count of -1 skips the related checks.
            if (numNormals != -1) {
                if (numNormalIndexes != -1) {
                    
                    for (int h = 0; h < numNormalIndexes; h++) {                    

                        tmpNormal = (int) normalIndex.getValue(h);
                        // The range check compares the running maximum. With four normals, indices
                        // [0,3,1] pass, while [0,4] fails at the second entry.
                        normalIndex1 = Math.max(tmpNormal, normalIndex1);
                        
                        // A negative normal index is allowed only for per-vertex normals, and only
                        // where the coordinate index at the same position is also a marker.
                        // coordIndex [0,1,2,-1] with normalIndex [0,1,2,-1] passes, but a -1
                        // facing coordinate 1 fails.
                        if (tmpNormal < 0) {
                            if (!normalPerVertex) {
                                throw new RuntimeException("Negative normal index.");
                            } else if (coordIndex.getValue(h) >= 0.0) {
                                throw new RuntimeException("Out of order primitive marker.");
                            }
                        }
                        
                        if (normalIndex1 >= numNormals) {
                            throw new RuntimeException("Normal index greater than number of normalss");
                        }
                        
                        // Per-vertex normals need at least one normal index for each coordinate
                        // index. Per-primitive normals need at least one for each primitive.
                        if (normalPerVertex) {
                            // These count checks sit inside the loop, so they apply only when
                            // there is at least one normal index.
                            if (numNormalIndexes < numCoordIndexes) {
                                throw new RuntimeException("Not enough per vertex normal indices.");
                            }
                        }
                        else if (numNormalIndexes < numPrimitives)  {
                            throw new RuntimeException("More primitives than normals.");                            
                        } 
                    } // for
                } 
                else {// no normal indexes
                    // Without normal indices, coordinate indices address the normals directly, so
                    // a greatest coordinate index of 7 needs at least 8 normals.
                    if (normalPerVertex) {
                        if (greatestCoordIndex >= numNormals) {
                            throw new RuntimeException("Not enought normals in the Normal node");
                        }
                    }
                    else if (numNormals < numPrimitives) {
                        throw new RuntimeException("Not enought normals in the Normal node");
                    }
                } 
            } // numNormals != -1

            // one extrude vector per indexed set
            if (extrudeScope == 2) {
                // For example, with extrude scope 2, three indexed sets and two extrude vectors
                // fail, and a vector count of -1 skips the check.
                if ((numExtrudeVectors != -1) && (indexedSetNumElements > numExtrudeVectors)) {
                    throw new MismatchedValueCountException("The number of indexed sets is greater than the number of extrude vectors");
                }

            }

            int extrudeVectorIndex2 = -1;

            if (extrudeScope == 1) {
                if (numExtrudeVectors != -1) {
                    if (numExtrudeVectorIndexes != -1) {
                        for (int h = 0; h < numExtrudeVectorIndexes; h++) {
                            extrudeVectorIndex2 = (int) extrudeVectorIndex.getValue(h);
                            // Like the normal check, this tracks a running maximum. With three
                            // extrude vectors, [0,2] passes and [1,3] fails at the second entry.
                            extrudeVectorIndex1 = Math.max(extrudeVectorIndex2, extrudeVectorIndex1);
                            
                            // Unlike normal indices, no extrude index may be negative here;
                            // markers are not accepted.
                            if (extrudeVectorIndex2 < 0) {
                                throw new RuntimeException("Negative ExtrudeVector index.");
                            }
                                
                            if (extrudeVectorIndex1 >= numExtrudeVectors) {
                                throw new RuntimeException("ExtrudeVector index greater than number of ExtrudeVectors");
                            }
                            // This check also runs only when there is at least one extrude index,
                            // since it is inside the loop.
                            if (numExtrudeVectorIndexes < numPrimitives) {
                                throw new RuntimeException("More primitives than ExtrudeVectors.");
                            }
                        } 
                    } else {
                        // one extrude vector per primitive
                        if (numExtrudeVectors < numPrimitives) {
                            // Without an index list, extrude entries map one to one onto
                            // primitives, so there must be at least one per primitive.
                            throw new RuntimeException("Not enough ExtrudeVectors in the ExtrudeVector node");
                        }
                    }
                }

                
            }
            
            //check and make sure the data can be mapped properly
            if (edgeScope == 2) {
                // With edge scope 2, four indexed sets and three edge values fail.
                if ((lineSetColor != -1) && (indexedSetNumElements > lineSetColor))
                    throw new MismatchedValueCountException("The number of indexed sets is greater than the number of edge colors");
            }            

            if (edgeScope == 1) {
                if (lineSetColor != -1) {
                    // With edge scope 1, six primitives and four edge color or switch values fail.
                    if (lineSetColor < numPrimitives) {
                        throw new RuntimeException("More primitives then edge on or color values");
                    }           
                } 
            }
        } catch(MissingValueException e) {
            // A missing value in the index data is turned into a runtime failure instead of being
            // skipped.
            throw new RuntimeException("A missing value was found in either the normalIndex or colorIndex Properties. These properties can not have missing values.");
        }
    }// init(AInitAction)
    
    /**
     * Get the convex field.
     */
    public boolean isConvex() {
        return convex;
    }
    
    /**
     * Get the counterclockwise field.
     */
    public boolean isCounterclockwise() {
        return ccw;
    }
    
    /**
     * Get the normalPerVertex field.
     */
    public boolean isNormalPerVertex() {
        return normalPerVertex;
    }
    
    /**
     * Get the solid field.
     */
    public boolean isSolid() {
        return solid;
    }
    
    /**
     * Set the convex field.
     */
    public void setConvex(boolean value) {
        this.convex = value;
    }

    /**
     * Set the counterclockwise field.
     */
    public void setCounterclockwise(boolean value) {
        this.ccw = value;
    }

    /** Sets the crease angle of the faceSet.
     */
    public void setCreaseAngle(double value) {
        this.creaseAngle = value;
    }
    
    /**
     * Sets the edge scope of the indexedFaceSet.
     */
    public void setEdgeScope(int value) {
        // Values other than 1 or 2 are ignored, and the previous scope is kept.
        if ((value == 1) || (value == 2)) {
            // Edge scope only takes 1 or 2, the two values that the init checks test.
            this.edgeScope = value;
        }
    }
  
    /**
     * Sets the face Set's extrude scope
     *
     */
     public void setExtrudeScope(int value) {
        // Follows the same 1-or-2 rule as setEdgeScope, and other values keep the current scope.
        if ((value == 1) || (value == 2)) {
            this.extrudeScope = value;
        }
     }
    
    // Set the flags that change the interpretation of the normal Index 
    // setNormalPerVertex: if true, uses the per vertex normal field. If False,
    //     uses per primitive shading
    public void setNormalPerVertex(boolean normalPerVertex) { 
        // Read by getNormalIndex and by the normal checks in init. It decides whether negative
        // normal indices are allowed and which count the normal indices must cover.
        this.normalPerVertex = normalPerVertex; 
    }

    /**
     * Set the solid field.
     */
    public void setSolid(boolean solid) {
        this.solid = solid;
    }
}
