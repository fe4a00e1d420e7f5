package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.io.Serializable;

/**
 <p>An instance of a Vertical Bar Chart View.
 The abstract class ColorBar describes properties common to all bar charts.
 The classes VerticalBar, and HorizontalBar inherit from ColorBar and extend the class
 for vertical and horizontal orientations.</p>
 A bar chart has three variables: one that defines the length of bars, another
 that determines their color, and a third that determines their location in the chart.
 <p><i>Creating and using a view:</i></p>
 <p>User code should not usually construct instances of this class directly.
 Instances are created as plots are added as needed.</p>
 <p><i>View Properties:</i></p>
 <p> This View encloses no properties not already inherited from ColorBar.</p>
 */
public class VerticalBar extends ColorBar
                                implements Serializable
{
    static final long    serialVersionUID = -9100493065476998463l;

  /**
   * Construct a new view with a default vertical orientation
   */
  public VerticalBar()
  {
    // The cast selects the String constructor; a bare null would also match the ColorBar
    // constructor and not compile.
    this((String)null);
  }

   
  /**
   * Construct a new Bar View with a given title.  Vertical orientation is the default.
   * @param aName the title of the new view
   */
  public VerticalBar(String aName)
  {
    super(aName);
  }

  /**
   * Construct a new Bar View, initializing it with the settings
   * from another existing bar view.
   * @param aBarView the view from which to get initial settings
   */
  public VerticalBar(ColorBar aBarView)
  {
    super(aBarView);
    if(aBarView instanceof HorizontalBar) {
      // Converting from a horizontal bar swaps axis roles: the row legend style becomes the column
      // style, and the row axis gets a hidden grid and axis type 1.
      columnLegendStyle = new AxisStyle(aBarView.rowLegendStyle); // throw out non-inheritable settings, then switch axis types
      rowLegendStyle.grid.setVisible(false);
      rowLegendStyle.axisType = 1;
    }
  }

  /**
   * Initialize and check all variable assignments.
   **/
  protected void validateVariables()
  {
    // When only the row variable is assigned, the column variable is derived from it.
    if(isNoneVariable(columnVariable) && !isNoneVariable(rowVariable))
      columnVariable = new IndependentVariable(rowVariable); // if #byvar assigned but not x, assign default to x
    rowVariable.setIndex(-1);  // flag not to sort on this non-numeric variable
    super.validateVariables();
    // After the inherited checks a column variable is required; without one a
    // VisualizationException with no message is thrown.
    if(isNoneVariable(columnVariable))
      throw new VisualizationException();
    defaultResponseVariable(columnVariable, heightVariable); // if height variable not specified, make it same as independent variable
  }

  /**
   * Overrides the generic plot to add bars for every observation.
   * The height of each bar comes from the given height variable.
   * Bar colors are determined by the named color variable.
   * @param ch the gl object to which to draw
   **/

  protected void addObservations(Channel ch)
  {
 // one group on Row axis, one bar column within that group
    int gnum = groupMapper.getIntervalCount();
    int cnum = columnMapper.getIntervalCount();
    // With 3 groups of 2 columns and 1 spacing slot, the width computed next is 3*(2+1)-1 = 8
    // slots.
    calcSlots(gnum, cnum);
 // bar slots of all groups, without spacing after the last group
    xSize = numColumns = gnum * (cnum + groupSpaceSlots) - groupSpaceSlots;
    ySize = xSize * aspect;
    zSize = numRows = rowMapper.getIntervalCount();
    yPadding = getActualHeight(getYPadding());
   // mapped height origin is used as the baseline of the bars
    double heightOrigin = 0.0;
    // A ConstantMapper keeps the baseline at 0.
    if(!(heightMapper instanceof ConstantMapper))
      heightOrigin = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.origin));
    Vec3d location = new Vec3d(); // this is the center of the box in 3D to be drawn

    int rowCount = data.getRowCount();
    float xfudge = 0;
    // Non-riser charts with depth 1 and a nonzero geometry type shift every bar a quarter slot
    // along x.
    boolean geomProj = !isRiserChart() && (depth==1) && geometryType!=0;
    if(geomProj) xfudge = 0.25f;
   // Flag valid obs and use that to help determine decision to simplify.
    boolean[] validRow = new boolean[rowCount];
    int numValidRows = 0;
    // A row is valid only if none of the five variables is missing; invalid rows are skipped when
    // drawing and left out of the count that decides simplification.
    for(int i = 0; i < rowCount; i++) {
      data.setRow(i);
      if(data.isValueMissing(rowVariable) ||
         data.isValueMissing(columnVariable) || data.isValueMissing(groupVariable) ||
         data.isValueMissing(colorVariable) || data.isValueMissing(heightVariable)) {
        validRow[i] = false;
          continue;
       }
      validRow[i] = true;
      numValidRows++;
    }

    int precision = 4;
    // Restored at the end, since simplification and the 3D facet modes both change the polygon
    // mode.
    int polygonMode = ch.getPolygonMode(); // save polygon mode
    // The local copy lets simplification use type 8 without overwriting the field.
    int geometryType = this.geometryType;
    if(forceSimpleGeometry && numValidRows > thresholdSize) { simpleGeometry = true; // if lots of obs, use faster code
      geometryType = 8; ch.glPolygonMode(5); }
    else
      simpleGeometry = false;
    switch(geometryType) {
      case 1:
      case 2: if(depth!=0) ch.glPolygonMode(3); // only want new facets in 3D
              // E.g. 800 pixels, 10 rows, resolution 1 gives 800/(10*4) = 20; the result is never
              // below 12.
              precision = Math.max(12, xSizePixels / ( Math.max(1, rowCount) * (int)Math.pow(4, resolution) ));
              break;
      case 3: precision = 3; break;
      case 4: precision = 5; break;
      case 5: precision = 6; break;
      case 6: precision = 8; break;
      default: break;
    }
    Shapes.setPrecision(precision);

    for(int i = 0; i < rowCount; i++) {
      data.setRow(i);
      if(!validRow[i]) continue;
      String[] label = new String[9];
      label[0] = data.getString(rowVariable);
      label[1] = data.getString(columnVariable);
      label[2] = data.getString(heightVariable);
      label[3] = data.getString(colorVariable);
      label[4] = data.getString(groupVariable);
      // Height is relative to the baseline and may be negative. E.g. origin 10 and mapped 4 give
      // -6, centered at y 7, spanning 4 to 10.
      double height = heightMapper.getMappedValue(data.getString(heightVariable)) - heightOrigin;
      // E.g. group 1, column 0, cnum 2, spacing 1 gives x = 3.
      location.x  = xfudge + columnMapper.getMappedValue(data.getString(columnVariable) ) + groupMapper.getMappedValue(data.getString(groupVariable)) * (cnum +  groupSpaceSlots);
      location.y = height/2 + heightOrigin;
      location.z  = -0.5;  // 3D objects expect center of object
      // label[8] is the front face: the center z plus half the geometry size.
      label[5] = "CTAG"; label[6] = DoubleData.toString(location.x); label[7] = DoubleData.toString(location.y); label[8] = DoubleData.toString(location.z+0.5*geometrySize);
      ch.glPushName(label);
      ch.glColor(colorMapper.getMappedRGBColor(data.getString(colorVariable)) );
      if(depth==0){
        // Triangles are drawn only in 2D.
        if(geometryType==2) // doesn't apply in 3D
          Shapes.addTriangle(ch, true, location.x, location.y, location.z, geometrySize, Math.abs(height) );

        else Shapes.addRectangle(ch, location.x, location.y, location.z, geometrySize, Math.abs(height) );
        if(geometryType==8) // no depth in 2D
          Shapes.addLine(ch, location.x, location.y+height/2, location.z, location.x, location.y-height/2, location.z);
      }
      else switch(geometryType) {
          case 1:
          case 3:
          case 4:
          case 5:
          case 6: Shapes.addVCylinder(ch, location.x, location.y, location.z, geometrySize/2, Math.abs(height) ); break;
          case 2: Shapes.addVCone(ch, location.x, location.y, location.z, geometrySize/2, Math.abs(height) ); break;
          case 7: Shapes.addVStar(ch, location.x, location.y, location.z, geometrySize/2, Math.abs(height) ); break;
          case 8: Shapes.addRectangle  (ch, location.x, location.y, location.z, geometrySize, Math.abs(height) );
                                  Shapes.addLine(ch, location.x, location.y+height/2, location.z, location.x, location.y-height/2, location.z);
                            break;
                default: Shapes.addBox          (ch, location.x, location.y, location.z, geometrySize, Math.abs(height), geometrySize);
      }
      ch.glPopName();
    }
    ch.glPolygonMode(polygonMode);  // restore
  }

}
