/*
 * Describes geometry as shared coordinate lists plus an index list in which negative markers split
 * the entries into primitives, with colors chosen per vertex, per primitive or per set. init must
 * run before the other methods. It reads every property through the init action's value-count
 * frames, derives the counts and the greatest coordinate index, and checks the indexes and colors
 * against them. getBoundingBox and getCoordinateIndex then walk coordIndex up to numCoordIndexes,
 * and subclasses call getCoordinateIndex and getColorIndex to find the span of coordinate and
 * color indexes for each primitive.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Debug;
import com.ralnoro.graphics.util.Vec3d;

import java.awt.Color;

/**
 * Base class for indexed sets. coordX, coordY and coordZ hold the coordinates, and coordIndex
 * lists positions in them. PRIMITIVE_END (-1) closes each primitive. For example, [0, 1, 2, -1, 2,
 * 3, 0] describes two primitives.
 */
public abstract class AIndexedSet extends Element {
  // Public Constants
  public static final int PRIMITIVE_END = -1;
  /**
   * EDGE_OFF may appear in coordIndex like PRIMITIVE_END but does not end a primitive; the
   * bounding box skips both markers.
   */
  public static final int EDGE_OFF = -2;

  // Type of the color scope property

  public static final int PER_VERTEX = 0;
  /**
   * These values are the only ones setColorScope accepts, and init and getColorIndex branch on
   * them.
   */
  public static final int PER_PRIMITIVE = 1;
  public static final int PER_SET = 2;

  // Properties
  public final NumericProperty coordX = new NumericProperty(this, false);
  public final NumericProperty coordY = new NumericProperty(this, false);
  public final NumericProperty coordZ = new NumericProperty(this, false);
  /**
   * Entries are cast to int wherever they are read, so a fractional entry such as 2.7 is used as
   * index 2.
   */
  public final NumericProperty coordIndex = new NumericProperty(this, false);
  public final ColorProperty color = new ColorProperty(this, false);
  /**
   * init reads this property to check color indexes against the number of colors and against the
   * markers in coordIndex.
   */
  public final NumericProperty colorIndex = new NumericProperty(this, false);

  // Protected Instance Fields

  // Value of the color scope property

  protected int colorScope;

  // Number of indexed set coordinates

  protected int numCoords;

  // Number of indexed set coordinate indexes

  protected int numCoordIndexes;

  // Number of indexed set color indexes

  protected int numColorIndexes;

  // Number of colors

  protected int numColors;

  // The largest coordinate index in the coordinate index set

  protected int greatestCoordIndex;

  // Number of primitives

  protected int numPrimitives;

  // Public Instance Classes
  public class IndexDescriptor {
    /**
     * A firstIndex of -1 with numIndices of 0 means the descriptor covers no indices.
     */
    int numIndices = 0;
    int firstIndex = -1;
  }

  // Protected Constructors
  protected AIndexedSet(ATransform t) {
    super(t);
    coordX.setValue(0.0);
    coordY.setValue(0.0);
    coordZ.setValue(0.0);
    color.setValue(Color.black);
    // An unset coordIndex is a single PRIMITIVE_END, so it references no coordinate.
    coordIndex.setValue((double) PRIMITIVE_END);
    colorIndex.setValue((double) PRIMITIVE_END);
    colorScope = PER_VERTEX;
    // numCoords and numColors are not set here and keep Java's default of 0 until init runs.
    numCoordIndexes = 0;
    numColorIndexes = 0;
    greatestCoordIndex = 0;
    numPrimitives = 0;
  }

  /**
   * Unions every coordinate referenced by coordIndex into the element box. action.pt1 is reused as
   * scratch and overwritten for each vertex.
   */
  public void getBoundingBox(AComputeBoundingBoxAction action) {
    Vec3d p = action.pt1;
    BoundingBox elementBoundingBox = action.getElementBoundingBox();

    int currentValueIndex = 0;
    // On a missing value, the catch block moves i forward to the primitive's PRIMITIVE_END, and
    // the loop's i++ then steps past it. Vertices added before the missing one stay in the box.
    for (int i = 0; i < numCoordIndexes; i++) {
      try {
        // The cast truncates, so a stored -1.0 compares equal to PRIMITIVE_END.
        currentValueIndex = (int) coordIndex.getValue(i);

        switch (currentValueIndex) {
          case EDGE_OFF:
          case PRIMITIVE_END:
            break;
          default:
            // If any of the three coordinate reads throws, union is never reached, so none of that
            // vertex's coordinates enter the box.
            p.x = coordX.getValue(currentValueIndex);
            p.y = coordY.getValue(currentValueIndex);
            p.z = coordZ.getValue(currentValueIndex);
            elementBoundingBox.union(p);
            break;
        }
      } catch (MissingValueException e) {
        // Skip the rest of the primitive containing the missing value
        for (; i < numCoordIndexes; i++) {
          try {
            // Missing values met while skipping are ignored, so the scan continues to the next
            // marker.
            if ((int) coordIndex.getValue(i) == PRIMITIVE_END)
              break;
          } catch (MissingValueException e1) {
          }
        }
      }
    }
  }

  // Recommended Public Methods

  // This utility function provides a consistent way to for subintances of
  // AIndexedSet to
  // deal with the meaning of the color scope property
  public IndexDescriptor getColorIndex(int primitiveIndex,
                                       IndexDescriptor descriptor) {
    // PER_PRIMITIVE gives one color index equal to the primitive index, for example primitive 3
    // gives firstIndex 3 and numIndices 1, or none when there are no colors. PER_SET gives none.
    // PER_VERTEX returns the caller's descriptor object itself.
    IndexDescriptor newDescriptor;
    switch (colorScope) {
      case PER_PRIMITIVE:
        newDescriptor = new IndexDescriptor();
        // numColors is -1 when color holds a constant, and that case also lands here, so a
        // constant color gives no per-primitive index.
        if (numColors <= 0) {
          newDescriptor.firstIndex = -1;
          newDescriptor.numIndices = 0;
        } else {
          newDescriptor.firstIndex = primitiveIndex;
          newDescriptor.numIndices = 1;
        }
        break;
      case PER_SET:
        newDescriptor = new IndexDescriptor();
        newDescriptor.firstIndex = -1;
        newDescriptor.numIndices = 0;
        break;
      default:
        // Because the argument comes back as it was passed, a null descriptor from the caller is
        // returned as null.
        newDescriptor = descriptor;
        break;
    }

    return newDescriptor;
  }

  // Implements the color scope property
  public int getColorScope() {
    return colorScope;
  }

  // This utility function converts a primitive index into a description spanned
  // by two consequtive primitive end markers in the coordinateIndex property.
  public IndexDescriptor getCoordinateIndex(int primitiveIndex) {
    // primitiveIndex counts from 0. For coordIndex [0, 1, 2, -1, 3, 4, -1], primitive 1 gives
    // firstIndex 4 and numIndices 2. Primitive 5 gives firstIndex 7 and numIndices 0.
    IndexDescriptor d = new IndexDescriptor();
    d.firstIndex = -1;
    d.numIndices = 0;

    try {
      // Find the PRIMITIVE_END marker that ends the previous primitive.
      int pindex = 0;
      int start = 0;
      // For primitive 0, or a negative primitiveIndex, the loop never runs and start stays 0. For
      // an index past the last primitive, start stays just after the last marker found.
      for (int i = 0; i < numCoordIndexes && pindex < primitiveIndex; i++) {
        if (coordIndex.getValue(i) == PRIMITIVE_END) {
          pindex++;
          start = i + 1;
        }
      }

      // Compute size of current primitive
      if (start <= numCoordIndexes) {
        d.firstIndex = start;
        // Only PRIMITIVE_END ends the span, so EDGE_OFF entries are counted in numIndices.
        for (int i = start; i < numCoordIndexes && coordIndex.getValue(i) != PRIMITIVE_END; i++) {
          d.numIndices++;
        }
      }
    } catch (MissingValueException e) {
      // After a missing value, the descriptor is returned as filled so far, possibly with
      // firstIndex set and a partial count.
      Debug.println("AIndexedSet: getCoordinateIndex() found a missing value");
    }

    return d;
  }

  // Protected Methods

  /**
   * Reads the values of the coordIndex and
   * colorIndex properties.
   * 
   * @param a the init action.
   */
  public void init(AInitAction a) {
    // The derived counts are cleared before super.init so a repeated init does not add onto the
    // previous totals.
    numColors = 0;
    greatestCoordIndex = 0;
    numPrimitives = 0;
    super.init(a);

    int coordIndexValCount = 0;

    // This is the count in effect after super.init, before this element pushes its own frames. The
    // PER_SET check compares it with the number of colors.
    coordIndexValCount = a.getValueCount();

    // coordX, coordY and coordZ share one frame, so their value counts must agree or setValueCount
    // throws MismatchedValueCountException. A count of -1 means a constant value.
    a.pushValueCount();
    coordX.init(a);
    coordY.init(a);
    coordZ.init(a);
    numCoords = a.getValueCount();
    a.popValueCount();

    a.pushValueCount();
    color.init(a);
    // A constant color gives -1 here, and the color checks further down are then skipped.
    numColors = a.getValueCount();
    a.popValueCount();

    a.pushValueCount();
    coordIndex.init(a);
    // When this is -1, the loops in getBoundingBox and getCoordinateIndex run zero times.
    numCoordIndexes = a.getValueCount();
    a.popValueCount();

    a.pushValueCount();
    colorIndex.init(a);
    numColorIndexes = a.getValueCount();
    a.popValueCount();

    // Check that we don't have more indexed sets than colors
    if ((colorScope == PER_SET) && (numColors != -1)) {
      if (coordIndexValCount > numColors) {
        throw new MismatchedValueCountException(
            "The number of indexed sets is greater than the number of colors");
      }
    }

    try {
      // A constant coordIndex skips all counting and checks, leaving numPrimitives at 0.
      if (numCoordIndexes != -1) {
        int currentIndex = -1;

        for (int i = 0; i < numCoordIndexes; i++) {
          currentIndex = (int) coordIndex.getValue(i);
          // Markers are negative and the maximum starts at 0, so markers never raise
          // greatestCoordIndex.
          greatestCoordIndex = Math.max(currentIndex, greatestCoordIndex);
          // Only PRIMITIVE_END is counted; EDGE_OFF entries do not start a new primitive.
          if (currentIndex == PRIMITIVE_END) {
            numPrimitives++;
          }
        }

        // A last primitive without a closing marker still counts. [0, 1, -1, 2, 3] gives 2
        // primitives, [0, 1, -1] gives 1, and an empty list gives 0.
        if (currentIndex != PRIMITIVE_END) {
          numPrimitives++;
        }
      } else {
        return;
      }

      // Indexes must stay below the coordinate count, for example 0..4 for 5 coordinates.
      if ((numCoords != -1)
          && (greatestCoordIndex >= numCoords)) {
        throw new MismatchedValueCountException(
            "One or more indexes in the coordIndex property are greater than the number of coordinates");
      }

      // A constant color skips every color check below.
      if (numColors == -1) {
        return;
      }

      if (numColorIndexes == -1) {
        // Only the colors property contains colors.

        switch (colorScope) {
          case PER_VERTEX:
            // Without colorIndex, per-vertex colors are addressed by coordinate index, so there
            // must be more colors than the greatest coordinate index.
            if (greatestCoordIndex >= numColors) {
              throw new MismatchedValueCountException(
                  "One or more indexes in the coordIndex property are greater than the number of colors");
            }
            return;
          case PER_PRIMITIVE:
            // For example, 3 primitives need at least 3 colors.
            if (numColors < numPrimitives) {
              throw new RuntimeException("More primitives than colors.");
            } else {
              return;
            }
          case PER_SET:
            // PER_SET was already checked against the incoming count above.
            return;
          default:
            return;
        }
      } else {
        // The colorIndex property indexes into the colors.

        int currentColorIndex = 0;
        int maxIndex = 0;

        for (int i = 0; i < numColorIndexes; i++) {
          currentColorIndex = (int) colorIndex.getValue(i);
          // Negative entries cannot raise maxIndex because it starts at 0.
          maxIndex = Math.max(currentColorIndex, maxIndex);

          // Under PER_VERTEX, a negative color index must sit where coordIndex also holds a
          // marker. PER_PRIMITIVE forbids negatives, and PER_SET accepts them.
          if (currentColorIndex < 0) {
            if (colorScope == PER_VERTEX) {
              // The same position i is read in both lists, so colorIndex is expected to line up
              // with coordIndex entry for entry.
              if (coordIndex.getValue(i) >= 0) {
                throw new RuntimeException("Out of order primitive marker.");
              }
            } else {
              if (colorScope == PER_PRIMITIVE) {
                throw new RuntimeException("Negative color index.");
              }
            }
          }
        }

        // For example, 4 colors allow color indexes up to 3.
        if (maxIndex >= numColors) {
          throw new RuntimeException(
              "Color index greater than number of colors");
        }

        if (colorScope == PER_VERTEX) {
          // Every coordIndex entry, markers included, needs its own color index, so 7 coordinate
          // indexes need at least 7 color indexes.
          if (numColorIndexes < numCoordIndexes) {
            throw new RuntimeException("Not enough per vertex color indices.");
          } else {
            return;
          }
        }

        // PER_SET never throws here and returns through the else branch.
        if (colorScope == PER_PRIMITIVE && numColorIndexes < numPrimitives) {
          throw new RuntimeException("More primitives than colors.");
        } else {
          return;
        }
      }
    } catch (MissingValueException e) {
      // Any missing value met during this validation is rethrown as a RuntimeException.
      throw new RuntimeException(
          "A missing value was found in either the normalIndex or colorIndex Properties. "
              + "These properties can not have missing values.");
    }
  }

  // Implements the colorScope property
  // @param scope, either 0, 1, or 2
  public void setColorScope(int scope) {
    // Values outside PER_VERTEX..PER_SET are ignored, and the previous scope is kept.
    if ((scope >= PER_VERTEX) && (scope <= PER_SET)) {
      colorScope = scope;
    }
  }
}
