/*
 * Draws the entries of a discrete color legend as 3D marker shapes on a Channel, or uses the
 * parent's geometry when shape drawing is off. Each mapped value in [start, end) is placed on a
 * grid of maxNumColumns columns. It is then drawn as a highlighted tall box if it is the segIndex
 * entry. Otherwise it gets a marker chosen by the mapper's shape or legendMarker when the mapper
 * is one of the marker mapper types, or a shape picked by the value modulo 10. The setters
 * configure fields that addGeometry reads on its next call, and setColor and setShape keep at
 * least one of color and shape true.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;

class DiscreteColorLegend2 extends DiscreteColorLegend {

   /**
    * When false, every entry is drawn in geomColor and the marker-mapper branch is never taken,
    * because dmapper stays null.
    */
   boolean color = true;
   boolean shape = true;
   Color edgeColor = null;
   Color markerColor = null;
   /**
    * Per-value flags indexed by value modulo length. When joins is null, legendJoin decides joins
    * for marker mappers; when marks is null, every entry gets a default shape.
    */
   boolean[] joins = null;
   boolean[] marks = null;
   /**
    * Mapped value drawn as the highlighted entry instead of its normal marker.
    */
   int segIndex = -1;
   /**
    * Fallback marker code, 0 to 17, for marker mappers without per-value shapes; 0 becomes a cross
    * unless a join is drawn.
    */
   int legendMarker = 0;
   /**
    * Non-zero draws a join line for every entry of a marker mapper while joins is null.
    */
   int legendJoin = 0;
   /**
    * Only read by marker code 8: 0 draws the flat Shapes diamond, any other value the
    * ExtendedShapes one.
    */
   int depth = 1;
   /**
    * When true, every non-zero marker code becomes 17, two crossing lines.
    */
   boolean simpleGeometry = false;

   public DiscreteColorLegend2(DiscreteColorMapper mapper) {
      super(mapper);
   }

   /**
    * Color only takes the argument when shape is true; with shape false it stays true, so neither
    * color nor shape is left off.
    */
   public DiscreteColorLegend2(DiscreteColorMapper mapper, boolean shape, boolean color) {
      super(mapper);
      this.shape = shape;
      if (shape) {
         this.color = color;
      }
   }

   /**
    * Emits geometry for each legend entry into c. Color, edge color and polygon mode set on the
    * channel persist across entries, so each shape case that switches polygon mode restores the
    * saved mode afterwards.
    */
   protected void addGeometry(Channel c) {

      if (!shape) {
         super.addGeometry(c);
         return;
      }

      // Half of the entry height and box width; every shape size below is a multiple of these.
      double yHdelta = 0.5 * valueHeight;
      double xWdelta = 0.5 * boxwidth;
      DiscreteColorMapper dmapper = null;
      // Without color, geomColor is set once here and only replaced again by the highlight case.
      if (color) {
         dmapper = (DiscreteColorMapper) mapper;
      } else {
         c.glColor(geomColor);
      }
      if (edgeColor != null) {
         c.glEdgeColor(edgeColor);
         c.glPolygonMode(4);
      }
      // Saved after any edge mode is set, so that shape cases which switch to polygon mode 3 can
      // restore it.
      int frontPolyMode = c.getPolygonMode();

      for (int iter = 0; iter < intervals; iter++) {
         // The mapped value truncated to an int is the entry's slot; values outside [start, end)
         // are skipped.
         int valid = (int) mapper.getMappedValue(values[iter]);
         if (valid < start || valid >= end) {
            continue;
         }
         // Slot offset i = valid - start gives column i % maxNumColumns along incrementVector and
         // row i / maxNumColumns along stepVector with its y negated. Example: maxNumColumns 4 and
         // i 6 give column 2, row 1, so loc = 2*incrementVector + (stepVector.x, -stepVector.y,
         // stepVector.z).
         Vec3d loc = new Vec3d(incrementVector);
         Vec3d rincrement = new Vec3d(stepVector.x, -stepVector.y, stepVector.z);
         loc.scale((valid - start) % maxNumColumns);
         rincrement.scale((valid - start) / maxNumColumns);
         loc.add(rincrement);
         // Marker centre: x and z shifted by a quarter box width, y raised by half the entry
         // height.
         double x = loc.x + (xWdelta / 2.0);
         double y = loc.y + (yHdelta);
         double z = loc.z + (xWdelta / 2.0);

         // The highlighted entry gets a light-gray four-vertex patch in the x-z plane at loc.y,
         // spanning xWdelta either side. A double-height box in its own color is drawn on top, and
         // all marker logic is skipped.
         if (valid == segIndex) {
            c.glColor(Color.lightGray);
            c.glBegin(2);
            c.glNormal(0, 1, 0);
            c.glVertex(x - xWdelta, loc.y, loc.z - xWdelta);
            c.glVertex(x - xWdelta, loc.y, loc.z + xWdelta);
            c.glVertex(x + xWdelta, loc.y, loc.z + xWdelta);
            c.glVertex(x + xWdelta, loc.y, loc.z - xWdelta);
            c.glEnd();
            c.glColor(color ? dmapper.getMappedRGBColor(values[iter]) : geomColor);
            Shapes.addBox(c, x, y, z, xWdelta, 2.0 * yHdelta, xWdelta);
            continue;
         }

         if (color) {
            c.glColor(dmapper.getMappedRGBColor(values[iter]));
         }
         // Shape code for the default path, for example value 23 gives 3, a pyramid.
         int mod = valid % 10;
         // Marker mappers choose the shape themselves; since dmapper is null when color is false,
         // this branch needs color on.
         if (dmapper instanceof DiscreteColorMarkerMapper || dmapper instanceof DiscreteNumericColorMarkerMapper
               || dmapper instanceof SortedDiscreteColorMarkerMapper
               || dmapper instanceof SortedDiscreteNumericColorMarkerMapper) {
            // rule for assigning shape & color of marker
            int mmethod = legendMarker;
            // Per-value shapes override legendMarker; a code outside 0 to 17 falls back to 1, a
            // box.
            if (dmapper.getMappedShapes() != null) {
               mmethod = dmapper.getMappedShape(values[iter]);
               if (mmethod < 0 || mmethod > 17) {
                  mmethod = 1;
               }
            }

            int jmethod = legendJoin;
            // The join color falls back to the mapper's second RGB color when none is mapped.
            Color jcolor = dmapper.getMappedJoinColor2(values[iter]);
            if (jcolor == null) {
               jcolor = ((DiscreteColorMapper) mapper).getMappedRGBColor2(values[iter]);
            }

            c.glColor(jcolor);

            // A join line runs from loc.x - xWdelta to loc.x + 2*xWdelta at the marker's y and z.
            // Only when no join is drawn does code 0 turn into a cross; with a join, code 0 draws
            // no marker, as the switch has no case 0.
            if (joins == null && jmethod != 0 || joins != null && joins[valid % joins.length]) {
               Vec3d vec[] = new Vec3d[3];
               vec[0] = new Vec3d(loc.x - (float) xWdelta, (float) y, (float) z);
               vec[1] = new Vec3d(loc.x + (float) xWdelta * 2.0F, (float) y, (float) z);

               Shapes.addThickLine(c, vec, yHdelta / 4.0, false);
            } else if (mmethod == 0) { // default to cross
               mmethod = 3;
            }
            // simple geometry draws any marker as a plain line cross
            if (simpleGeometry && mmethod != 0) {
               mmethod = 17;
            }
            // The marker uses the mapper's second RGB color, replacing the join color.
            Color mcolor = ((DiscreteColorMapper) mapper).getMappedRGBColor2(values[iter]);
            c.glColor(mcolor);

            // Codes that switch to polygon mode 3 restore frontPolyMode so later entries keep any
            // edge mode.
            switch (mmethod) {
            case 1:
               Shapes.addBox(c, x, y, z, xWdelta, yHdelta, xWdelta);
               break;
            case 2:
               Shapes.addCircle(c, x, y, z, Math.min(xWdelta, yHdelta) / 2.0, 45.0);
               break;
            case 3:
               Shapes.addCross(c, x, y, z, xWdelta, yHdelta);
               break;
            case 4:
               c.glPolygonMode(3);
               Shapes.setPrecision(16);
               ExtendedShapes.addSphere(c, x, y, z, Math.min(xWdelta, yHdelta) / 1.5);
               c.glPolygonMode(frontPolyMode);
               break;
            case 5:
               ExtendedShapes.addPyramid(c, x, y + yHdelta / 4, z, xWdelta, yHdelta);
               break;
            case 6:
               Shapes.addRectangle(c, x, y, z, xWdelta, yHdelta);
               break;
            case 7:
               Shapes.addFlag(c, x, y, z, xWdelta, yHdelta, yHdelta / 4.0);
               break;
            case 8:
               if (depth == 0) {
                  Shapes.addDiamond(c, x, y, z, Math.max(xWdelta, yHdelta) * 1.25, Math.max(xWdelta, yHdelta) * 1.25);
               } else {
                  ExtendedShapes.addDiamond(c, x, y, z, xWdelta * .75, yHdelta * .75);
               }
               break;
            case 9:
               ExtendedShapes.addStar(c, x, y, z, Math.min(xWdelta, yHdelta) / 1.5, yHdelta / 4.0);
               break;
            case 10:
               Shapes.setPrecision(16);
               c.glPolygonMode(3);
               Shapes.addVCylinder(c, x, y, z, xWdelta / 2, yHdelta);
               c.glPolygonMode(frontPolyMode);
               break;
            case 11:
               Shapes.setPrecision(16);
               c.glPolygonMode(3);
               Shapes.addVCylinder(c, x, y, z, xWdelta / 2, yHdelta);
               c.glPolygonMode(frontPolyMode);
               break;
            case 12:
               Shapes.addBox(c, x, y, z, xWdelta, yHdelta, xWdelta);
               break;
            case 13:
               Shapes.addBox(c, x, y, z, xWdelta * 0.1, yHdelta * 0.01, xWdelta * 0.1);
               break;
            case 14:
               Shapes.addHeart(c, x, y, z, xWdelta * 1.5, yHdelta * 1.5, yHdelta / 4.0);
               break;
            case 15:
               Shapes.addSpade(c, x, y, z, xWdelta * 1.5, yHdelta * 1.5, yHdelta / 4.0);
               break;
            case 16:
               Shapes.addClub(c, x, y, z, xWdelta * 1.5, yHdelta * 1.5, yHdelta / 4.0);
               break;
            case 17:
               Shapes.addLine(c, x - 0.75 * xWdelta, y, z, x + 0.75 * xWdelta, y, z);
               Shapes.addLine(c, x, y - 0.75 * yHdelta, z, x, y + 0.75 * yHdelta, z);
               break;
            }

            // Skips the default join and mod-10 shape path below.
            continue;
         }

         // The default path draws a join only when joins is non-null; legendJoin is not consulted
         // here.
         if (joins != null && joins[valid % joins.length]) {
            Vec3d vec[] = new Vec3d[3];
            vec[0] = new Vec3d(loc.x - (float) xWdelta, (float) y, (float) z);
            vec[1] = new Vec3d(loc.x + (float) xWdelta * 2.0F, (float) y, (float) z);

            Shapes.addThickLine(c, vec, yHdelta / 4.0, false);
         }

         // marks filters which values get a shape, indexed like joins; mod 0 draws a sphere, mod 1
         // a box, and so on up to 9.
         if (marks == null || marks[valid % marks.length]) {
            switch (mod) {
            case 0:
               c.glPolygonMode(3);
               Shapes.setPrecision(16);
               ExtendedShapes.addSphere(c, x, y, z, Math.min(xWdelta, yHdelta) / 1.5);
               c.glPolygonMode(frontPolyMode);
               break;
            case 1:
               Shapes.addBox(c, x, y, z, xWdelta, yHdelta, xWdelta);
               break;
            case 2:
               Shapes.addCross(c, x, y, z, xWdelta, yHdelta);
               break;
            case 3:
               ExtendedShapes.addPyramid(c, x, y + yHdelta / 4, z, xWdelta, yHdelta);
               break;
            case 4:
               ExtendedShapes.addStar(c, x, y, z, xWdelta / 1.5, yHdelta / 4.0);
               break;
            case 5:
               Shapes.setPrecision(16);
               c.glPolygonMode(3);
               Shapes.addVCone(c, x, y + yHdelta / 4, z, xWdelta / 1.5, yHdelta * 1.25);
               c.glPolygonMode(frontPolyMode);
               break;
            case 6:
               Shapes.setPrecision(16);
               c.glPolygonMode(3);
               Shapes.addVCylinder(c, x, y, z, xWdelta / 2, yHdelta);
               c.glPolygonMode(frontPolyMode);
               break;
            case 7:
               ExtendedShapes.addDiamond(c, x, y, z, xWdelta, yHdelta * 1.25);
               break;
            case 8:
               Shapes.addCircle(c, x, y, z, Math.min(xWdelta, yHdelta) / 2.0, 45.0);
               break;
            case 9:
               ExtendedShapes.addTriangle(c, true, x, y, z, xWdelta, yHdelta);
               break;
            }
         }
      }
   }

   /**
    * Turning color off forces shape on, so the two flags are never both false.
    */
   protected void setColor(boolean color) {
      this.color = color;
      if (!color) {
         shape = true;
      }
   }

   protected void setDepth(int depth) {
      this.depth = depth;
   }

   protected void setEdgeColor(Color edgeColor) {
      this.edgeColor = edgeColor;
   }

   protected void setJoins(boolean[] joins) {
      this.joins = joins;
   }

   protected void setLegendJoin(int join) {
      this.legendJoin = join;
   }

   protected void setLegendMarker(int marker) {
      this.legendMarker = marker;
   }

   protected void setMarks(boolean[] marks) {
      this.marks = marks;
   }

   /**
    * Turning shape off forces color on, so the two flags are never both false.
    */
   protected void setShape(boolean shape) {
      this.shape = shape;
      if (!shape) {
         color = true;
      }
   }

   protected void setSimpleGeometry(boolean simple) {
      this.simpleGeometry = simple;
   }
}
