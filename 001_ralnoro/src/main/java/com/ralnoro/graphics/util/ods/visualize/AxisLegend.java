package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Font;

/*****************************************************************************
 * AxisLegend may be used as a superclass to develop new Axis legends.  The
 * base AxisLegend class acts as an AxisLegend object that can be used to add
 * raw values to an axis.
 * <p>
 * Subclasses should provide constructors that specify the specific behavior
 * of the subclass by setting the major and minor justification fields.
 * Subclasses may optionally override the addLegend methods to provide
 * more specialized behavior.
 *****************************************************************************/
public abstract class AxisLegend extends Legend {
  /**
   * Values for labelPosition; addLabelRelativeToLegend tests LABEL_END_ALIGN_COLUMN as the literal
   * 3.
   */
  protected static final int LABEL_BEGIN_ALIGN = 0;
  protected static final int LABEL_MIDDLE_ALIGN = 1;
  protected static final int LABEL_END_ALIGN = 2;   // used on Z-axis legends
  protected static final int LABEL_END_ALIGN_COLUMN = 3;
  private static final Vec3d incrementVectorDefault = new Vec3d(Vec3d.xAxis);
  private static final Vec3d endVectorDefault = new Vec3d(Vec3d.zAxis);
  private static final Color colorDefault = Color.black;
  private static final String justifyDefault = "CENTER";
  public Vec3d incrementVector;
  public Vec3d endVector;
  protected boolean uniform;
  protected Vec3d[] incVecList;
  protected Vec3d[] labelIncrementList;
  protected Color majorTickColor, minorTickColor;
  /**
   *
   * The Axis Label
   */
  public String label;
  /**
   *
   * The style of the Label
   */
  public TextStyle labelStyle;
  /**
   * Holds one of the LABEL_* constants and starts as LABEL_MIDDLE_ALIGN.
   */
  public int labelPosition;
  protected double labelHeight;
  protected boolean lastGridLineVisible = true;
  protected boolean oneRow;
  protected double distortX;
  protected int rotAngle;
  protected boolean threeDAxis = false;
  protected double xSize = 1;
  protected double ySize = 1;
  protected double zSize = 1;
  protected double vLabelOffset;
  protected double lastValueLength = 0;
  protected int tickmarkOrientation = 0;
  public boolean isReverseAxis = false; // true if the axis is a reversed one

  /**
   * This is the constructor for class AxisLegend.
   *
   * @param aMapper The mapper to use in positioning the legend
   */
  public AxisLegend(Mapper aMapper) {
    super(aMapper);

    // incrementVector starts as a copy of its default, so an in-place change such as
    // scaleIncrementVector stays with this legend. endVector is the shared static default.
    // setIncVecList and setLabelIncrementList replace the incrementVector reference.
    incrementVector = new Vec3d(incrementVectorDefault);
    endVector = endVectorDefault;

    labelStyle = new TextStyle();
    labelPosition = LABEL_MIDDLE_ALIGN;

    oneRow = false;
    rotAngle = 0;

    minorTickColor = null;
    majorTickColor = null;

    vLabelOffset = 0;

    uniform = true;
    incVecList = null;
    labelIncrementList = null;
  }

  // Returns the associated mapper.
  public Mapper getMapper() {
    return mapper;
  }

  // Sets the associated mapper.
  public void setMapper(Mapper aMapper) {
    mapper = aMapper;
  }

  /**
   * setLabel is called to set the Label of the Axis
   *
   * @param aLabel The label for the axis
   */
  public void setLabel(String aLabel) {
    label = aLabel;
  }

  /**
   * setIntervals is called to set the amount of subdivisions in the axis
   *
   * @param count The amount of intervals
   */
  public void setIntervals(int count) {
    intervals = count;
  }

  /**
   * setStyles is called to set the the styles of the axis
   *
   * @param aValueStyle The style of the values
   * @param aLabelStyle The style of the label
   */
  public void setStyles(TextStyle aValueStyle, TextStyle aLabelStyle) {
    valueStyle = aValueStyle;
    labelStyle = aLabelStyle;
  }

  /**
   * setLabelStyles sets the style of the axis label
   *
   * @param aLabelStyle The style of the label
   */
  public void setLabelStyles(TextStyle aLabelStyle) {
    labelStyle = aLabelStyle;
  }

  public TextStyle getLabelStyles() {
    return labelStyle;
  }

  /**
   * scaleIncrementVector is called to set the IncrementVector of an Axis a
   * scale that is not determined by the actual data.  This is used when an
   * Axis is used to express quantities like percentages or degrees.
   *
   * @param factor The scale to find the Normal of the the increment vector
   */
  public void scaleIncrementVector(double factor) {
    // Keeps the direction and sets the length to factor, e.g. (3,0,0) with factor 2 becomes
    // (2,0,0).
    incrementVector.normalize();
    incrementVector.scale(factor);
  }

  /**
   *
   * Sets whether or not the axis is a uniform axis, false means it support
   * a reference line and multiple scales across the axis.
   *
   * @param aBoolean The boolean value that indicates uniformness
   */
  public void setUniform(boolean aBoolean) {
    uniform = aBoolean;
  }

  public boolean isUniform() {
    return uniform;
  }

  public void setIncVecList(Vec3d[] list) {
    incVecList = list;

    // list must be non-null with at least one entry. Each component is picked separately as the
    // one with the smallest magnitude, keeping its sign and the earlier entry on ties. So
    // {(2,-1,0),(-1,3,0)} gives (-1,-1,0), which may match no single entry.
    Vec3d min = new Vec3d(list[0]);
    for (int i = 0; i < list.length; i++) {
      if (Math.abs(min.x) > Math.abs(list[i].x)) {
        min.x = list[i].x;
      }
      if (Math.abs(min.y) > Math.abs(list[i].y)) {
        min.y = list[i].y;
      }
      if (Math.abs(min.z) > Math.abs(list[i].z)) {
        min.z = list[i].z;
      }
    }

    incrementVector = min;
  }

  public Vec3d[] getIncVecList() {
    return incVecList;
  }

  public void setLabelIncrementList(Vec3d[] list) {
    labelIncrementList = list;

    // Same reduction as setIncVecList, and it also overwrites incrementVector, so whichever of the
    // two setters runs last decides the step.
    Vec3d min = new Vec3d(list[0]);
    for (int i = 0; i < list.length; i++) {
      if (Math.abs(min.x) > Math.abs(list[i].x)) {
        min.x = list[i].x;
      }
      if (Math.abs(min.y) > Math.abs(list[i].y)) {
        min.y = list[i].y;
      }
      if (Math.abs(min.z) > Math.abs(list[i].z)) {
        min.z = list[i].z;
      }
    }

    incrementVector = min;
  }

  public Vec3d[] getLabelIncrementList() {
    return labelIncrementList;
  }

  /**
   * setColors is called to set the colors of the Axis
   *
   * @param aValuesColor The color of the values
   * @param aLabelColor  The color of the label
   */
  public void setColors(Color aValuesColor, Color aLabelColor) {
    valueStyle.setColor(aValuesColor);
    labelStyle.setColor(aLabelColor);
  }

  public Color getMajorTickColor() {
    return majorTickColor;
  }

  public void setMajorTickColor(Color color) {
    majorTickColor = color;
  }

  public Color getMinorTickColor() {
    return minorTickColor;
  }

  public void setMinorTickColor(Color color) {
    minorTickColor = color;
  }

  public void setTickmarkOrientation(int orientation) {
    tickmarkOrientation = orientation;
  }

  public int getTickmarkOrientation() {
    return tickmarkOrientation;
  }

  /**
   * This method draws the legend.
   *
   * @param ch Output channel with graphics primitives methods
   */
  @Override
  public void addLegend(Channel ch, boolean visible) {
    super.addLegend(ch, visible);

    // The label font is selected before measuring because glGetTextHeight reads the selected font.
    // labelHeight is what addLabel adds to vLegendOffset.
    ch.glSelect2DFont(labelStyle.createFont());
    labelHeight = ch.glGetTextHeight();

    // Add the label (if it exists) for the Legend.
    addLabel(ch,
        origin,
        labelStyle.getMajorJustify(),
        labelStyle.getMinorJustify(), true);
  }

  /**
   * This method draws the legend.
   *
   * @param ch Output channel with graphics primitives methods
   */
  public void addLegend(Channel ch, boolean visible, boolean showLabel) {
    super.addLegend(ch, visible);

    // labelHeight is measured even when showLabel is false.
    ch.glSelect2DFont(labelStyle.createFont());
    labelHeight = ch.glGetTextHeight();

    // Add the label (if it exists) for the Legend.

    if (showLabel) {
      addLabel(ch,
          origin,
          labelStyle.getMajorJustify(),
          labelStyle.getMinorJustify(), true);
    }
  }

  /**
   * This method draws the legend.
   *
   * @param ch Output channel with graphics primitives methods
   */
  public void addLegend(Channel ch,
                        boolean visible,
                        AxisLegend LegendToOffsetBy) {
    super.addLegend(ch, visible);

    ch.glSelect2DFont(labelStyle.createFont());
    // addLabelRelativeToLegend returns at once when labelVisible is false.
    labelHeight = ch.glGetTextHeight();

    // Add the label (if it exists) for the Legend.
    addLabelRelativeToLegend(ch,
        origin,
        LegendToOffsetBy,
        labelStyle.getMajorJustify(),
        labelStyle.getMinorJustify(), true);
  }

  /**
   * This method draws the values of the axis.
   *
   * @param ch             Output channel with graphics primitives methods
   * @param startPoint     The point to start drawing at
   * @param majorJustify   The horizontal justification and alignment of the text
   * @param minorJustify   The vertical justification and alignment of the text
   */

  protected void addValues(Channel ch,
                           Vec3d startPoint,
                           String majorJustify,
                           String minorJustify) {
    // skip is set when vertical labels are thinned or horizontal labels are staggered over two
    // rows. toggle picks the upper or lower row for staggered horizontal labels.
    boolean toggle = true;
    boolean skip = false;

    // Limits the output chars of axis values
    int valuesMaxChars = valueStyle.getMaxChars();

    // Set the font and color.
    ch.glSelect2DFont(valueStyle.createFont());
    ch.glColor(valueStyle.getColor());

    int inc;
    // Set the tick mark skip amount.
    if (majorJustify.equals("CENTER")) {
      double len = findMaxValueLength(ch, !continuous);

      if (oneRow) {
        // One row of labels: inc is how many steps one label spans. For example, len 2.3 and step
        // 1 give ceil(3/1) = 3, so every third value is drawn, all in the upper row.
        inc = (int) Math.ceil(Math.ceil(len) / incrementVector.x);
        vLegendOffset += tickSize + ch.glGetTextHeight();
        skip = false;
      } else if (len > incrementVector.x) {
        // Labels are staggered over two rows, so each row needs only half the spacing. For
        // example, len 3.2 and step 1 give ceil(4/2) = 2, and two text heights are reserved.
        inc = (int) Math.ceil(Math.ceil(len) / (2 * incrementVector.x));
        vLegendOffset += tickSize + 2 * ch.glGetTextHeight();
        skip = true;
      } else {
        inc = 1;
        vLegendOffset += tickSize + ch.glGetTextHeight();
        skip = false;
      }
    } else {
      double len = findMaxValueLength(ch, false);
      hLegendOffset += len;
      if (valueHeight > incrementVector.y) {
        // For example, valueHeight 1.5 over a step of 0.5 gives inc 3, so every third value is
        // drawn.
        inc = (int) Math.ceil(valueHeight / incrementVector.y);
        skip = true;
      } else {
        inc = 1;
        skip = false;
      }
    }

    // Loop through the array of mapped values adding them to the list.
    for (int i = 0; i < values.length; i++) {
      Vec3d currentPoint = new Vec3d(startPoint);
      Vec3d increment = new Vec3d(incrementVector);
      // On a continuous axis the mapped value is a distance along the axis direction. Otherwise it
      // counts steps of incrementVector.
      if (continuous) {
        increment.normalize();
      }
      increment.scale(mapper.getMappedValue(values[i]));
      currentPoint.add(increment);

      if (majorJustify.equals("LEFT")) {
        int yunits;
        if (continuous) {
          // Rounds to the nearest step. The discrete case shifts by half a unit and truncates,
          // e.g. y 2.5 with step 1 gives 2.
          yunits = (int) ((currentPoint.y / incrementVector.y) + 0.5);
        } else {
          yunits = (int)
              (((currentPoint.y - 0.5) / incrementVector.y));
        }
        if (!skip || (yunits % inc) == 0) {
          ch.glTextAlign(0,
              2);
          ch.gl2DText(formattedValues[i].trim(),
              currentPoint.x,
              currentPoint.y,
              currentPoint.z);
        }
      } else if (majorJustify.equals("RIGHT")) {
        int yunits;

        if (continuous) {
          yunits = (int) ((currentPoint.y / incrementVector.y) + 0.5);
        } else {
          yunits = (int)
              (((currentPoint.y - 0.5) / incrementVector.y));
        }

        if (!skip || (yunits % inc) == 0) {
          // A tick is drawn to the left of the point. The text ends at 1.5 tick sizes, leaving a
          // half-tick gap.
          ch.glBegin(1);
          ch.glVertex(currentPoint.x - tickSize, currentPoint.y, currentPoint.z);
          ch.glVertex(currentPoint.x, currentPoint.y, currentPoint.z);
          ch.glEnd();

          ch.glTextAlign(2,
              1);
          ch.gl2DText(formattedValues[i].trim(),
              currentPoint.x - (1.5 * tickSize),
              currentPoint.y,
              currentPoint.z);
        }
      } else {
        int xunits;

        if (continuous) {
          xunits = (int)
              (((currentPoint.x - startPoint.x) / incrementVector.x) +
                  0.5);
        } else {

          xunits = (int)
              (((currentPoint.x - startPoint.x - 0.5) / incrementVector.x));
        }

        // With no skip, inc is 1, so every value passes. Tick and text are skipped together.
        if ((xunits % inc) == 0) {
          // Position to the start of the line to draw.
          if (!skip) {
            toggle = true;
          } else if ((xunits / inc) % 2 == 0) {
            toggle = true;
          } else {
            toggle = false;
          }

          ch.glBegin(1);
          ch.glVertex(currentPoint.x, currentPoint.y, currentPoint.z);
          ch.glVertex(currentPoint.x, currentPoint.y - tickSize,
              currentPoint.z);
          ch.glEnd();

          if (toggle) {
            currentPoint.y -= tickSize;
          } else {
            // The lower row sits one valueHeight below, matching the second text height reserved
            // above.
            currentPoint.y -= tickSize + valueHeight;
          }

          ch.glTextAlign(1,
              0);

          // Limit the output chars of the axis value
          if (!continuous) {
            String str = formattedValues[i].trim();
            if (str.length() > valuesMaxChars) {
              // Only discrete values are clipped. A clipping index of 0 falls back to a hard cut
              // at valuesMaxChars.
              int index = ClippingIndex(str, valuesMaxChars);
              if (index != 0) {
                str = str.substring(0, index);
              } else {
                str = str.substring(0, valuesMaxChars);
              }
            }

            ch.gl2DText(str,
                currentPoint.x,
                currentPoint.y,
                currentPoint.z);
          } else {
            ch.gl2DText(formattedValues[i].trim(),
                currentPoint.x,
                currentPoint.y,
                currentPoint.z);
          }
        }
      }
    }
  }

  /**
   * This method draws the label of the axis.
   *
   * @param ch               Output channel with graphics primitives methods
   * @param startPoint       The point to start drawing at
   * @param majorJustify     The horizontal justification and alignment of the text
   * @param minorJustify     The vertical justification and alignment of the text
   * @param flipEndDirection The boolean flag that indicates direction
   */
  protected void addLabel(Channel ch,
                          Vec3d startPoint,
                          String majorJustify,
                          String minorJustify,
                          boolean flipEndDirection) {
    // A null label draws nothing and leaves both offsets unchanged.
    if (label != null) {
      ch.glSelect2DFont(labelStyle.createFont());
      Vec3d location = new Vec3d(startPoint);

      Vec3d vec = new Vec3d(incrementVector);
      if (labelPosition == LABEL_MIDDLE_ALIGN) {
        // Moves to mid-axis, e.g. step (1,0,0) over 10 intervals gives x + 5. The label then moves
        // out along endVector past the space already used (vLegendOffset), and the offset grows so
        // later items stack beyond the label.
        vec.scale(intervals / 2.0);
        location.add(vec);

        vec = new Vec3d(endVector);
        vec.normalize();

        if (flipEndDirection) {
          vec.scale(-1.0);
        }
        vec.scale(vLegendOffset);
        location.add(vec);
        vLegendOffset += labelHeight;
      } else {
        // Account for the potential for the label to jut out
        // to the left and have it get cut off.

        if ((ch.glGetTextWidth(label.trim().substring(
                0,
                Math.min(labelStyle.getMaxChars(), label.trim().length()))) / 2.0) > hLegendOffset) {
          // A centred label overhangs its anchor by half its width, so hLegendOffset is widened to
          // at least that.
          hLegendOffset = ch.glGetTextWidth(label.trim().substring(
              0,
              Math.min(labelStyle.getMaxChars(), label.trim().length()))) / 2.0;
        }
        // This replaces vLegendOffset rather than adding to it.
        vLegendOffset = valueHeight / 2.0 + labelHeight;
        vec = new Vec3d(endVector);
        vec.scale(intervals);
        location.add(vec);

        vec = new Vec3d(incrementVector);
        vec.normalize();
        vec.scale(valueHeight / 2.0);
        // Half a value height along the axis, then one unit back in z.
        vec.z += -1.0;
        location.add(vec);

      }
      // Set the color of the label.
      ch.glColor(labelStyle.getColor());

      // Set the location of the label justifying accordingly.
      if (majorJustify.equals("BEGIN")) {
        ch.glTextAlign(0,
            2);
      } else if (majorJustify.equals("END")) {
        ch.glTextAlign(2,
            2);
      } else {
        if (labelPosition == LABEL_MIDDLE_ALIGN) {
          ch.glTextAlign(1,
              0);
        } else {
          ch.glTextAlign(1,
              3);
        }
      }

      // Display the text of the valueList string.
      ch.gl2DText(label.trim().substring(
              0,
              Math.min(labelStyle.getMaxChars(), label.trim().length())),
          location.x, location.y, location.z,
          labelStyle.getAngle());
    }
  }

  /**************************************************************************
   * This method draws the label of the axis with offset relative to
   * the other axis legend or structural component of the graph.
   * @param ch               Output channel with graphics primitives methods
   * @param startPoint       The point to start drawing at
   * @param relativeLegend   The legend the label is positioned against
   * @param majorJustify     The horizontal justification and alignment of the text
   * @param minorJustify     The vertical justification and alignment of the text
   * @param flipEndDirection The boolean flag that indicates direction
   **************************************************************************/
  protected void addLabelRelativeToLegend(Channel ch,
                                          Vec3d startPoint,
                                          AxisLegend relativeLegend,
                                          String majorJustify,
                                          String minorJustify,
                                          boolean flipEndDirection
  ) {
    // Checked before the null test, so a hidden label never changes offsets.
    if (!labelVisible) {
      return;
    }

    if (label != null) {

      // Clip off the end of the label if it's too long
      String labelTrim = label.trim();
      int labelDigits = labelTrim.length();
      if (labelDigits > labelStyle.getMaxChars()) {
        labelDigits = ClippingIndex(labelTrim, labelStyle.getMaxChars());

        if (labelDigits == 0) {
          labelDigits = labelStyle.getMaxChars();
        }
        labelTrim = labelTrim.substring(0, labelDigits);
      }

      // With rotation under Visualization.isALXorALP, a named font is used at the label size
      // truncated to int.
      if (rotAngle != 0 && (Visualization.isALXorALP())) {
        Font rotateFont = FontManager.getFont("Lucida Sans Regular", Font.PLAIN, (int) labelStyle.getSize());
        ch.glSelect2DFont(rotateFont);
      } else {
        ch.glSelect2DFont(labelStyle.createFont());
      }

      // Set the color of the label.
      ch.glColor(labelStyle.getColor());

      double labelLen = ch.glGetTextWidth(labelTrim);

      /**************************************************************************
       * Determine the start position of label for an axis drawn with font
       * labels
       **************************************************************************/
      Vec3d location;

      //
      // If the incrementVector.y is 0 then the other axis is the parent
      // of the axis for which we are displaying a label
      //

      if (this.incrementVector.y == 0) {

        // Get the y from the start point and the offset from the legend.
        // Use the x and z from the relative legend's origin.
        //
        location = new Vec3d(relativeLegend.origin.x,
            startPoint.y - vLegendOffset,
            relativeLegend.origin.z);
      } else {
        if (labelPosition != LABEL_BEGIN_ALIGN) {
          // Determine the x position of the label for the y axis.
          //
          location = new Vec3d(startPoint.x - ch.glGetTextDescent() - ch.glGetTextHeight(),
              this.incrementVector.y * (0.5d * this.intervals),
              startPoint.z);
          // Draws and returns before the offset and alignment steps below, so the text alignment
          // is whatever was last set on ch.
          ch.gl2DText(labelTrim, location.x, location.y, location.z, rotAngle);
          return;
        } else {
          // Determine the x position of the label for the y axis.
          //
          location = new Vec3d(startPoint.x - 1.0f,
              startPoint.y + this.incrementVector.y,
              startPoint.z);
        }
      }


      // For LABEL_END_ALIGN_COLUMN, vec stays this step vector and is scaled further down.
      Vec3d vec = new Vec3d(relativeLegend.incrementVector);
      if (labelPosition == LABEL_BEGIN_ALIGN) {
        vec = new Vec3d(relativeLegend.endVector);
        vec.normalize();
        if (flipEndDirection) {
          vec.scale(-1.0);
        } else {
          vec.scale(relativeLegend.vLegendOffset);
        }

        // Applies only when the z step is exactly -1.
        if (incrementVector.z == -1.0f) {
          location.x += xSize;
        }

        if ((labelLen + this.tickSize) > hLegendOffset) {
          // Zeroing makes the test labelLen < hLegendOffset below fail, which sends the label
          // toward the rear.
          hLegendOffset = 0;
        }
        location.add(vec);
      } else if (labelPosition == 3) {
        // Remove double offsets
        location = new Vec3d(relativeLegend.origin);
        location.y -= ch.glGetTextHeight();
        location.y -= relativeLegend.vLegendOffset;

        // Three extra tick sizes clear the ticks unless tickmarkOrientation is 1, and a 3D axis
        // drops once more by a tick and the other legend's offset.
        if (this.tickmarkOrientation != 1) {
          location.y -= (3 * relativeLegend.tickSize);
        }

        if (this.threeDAxis) {
          location.y -= relativeLegend.tickSize;
          location.y -= relativeLegend.vLegendOffset;
        }
      }

      if (labelPosition == LABEL_MIDDLE_ALIGN) {
        vec.scale(relativeLegend.intervals / 2.0);
        location.add(vec);

        vec = new Vec3d(relativeLegend.endVector);
        vec.normalize();

        if (flipEndDirection) {
          vec.scale(-1.0);
        } else {
          vec.scale(relativeLegend.vLegendOffset);
        }
        location.add(vec);

        // Increment the vertical offset by the size of the label.
        vLegendOffset += labelHeight;
      } else {
        // This code does the positioning for the z axis.
        //
        double maxLen = this.endVector.x + hLegendOffset + this.distortX;
        boolean shouldOffsetToRear = false;
        Vec3d end = new Vec3d(relativeLegend.endVector);
        end.normalize();

        // First determine if the label comes after the values in the z direction
        // or if they must be placed elsewhere.
        if (labelLen < hLegendOffset) {
          // drawn on top (or above) the now visible values for the z Axis
          //
          end.scale((float) -(labelLen + relativeLegend.tickSize));
          end.z = 0;
          if (distortX > (labelHeight + (valueHeight / 2.0))) {
            vLegendOffset = valueHeight / 4.0;
          } else {
            // For example, labelHeight 1, valueHeight 1 and distortX 0.5 give 1.5 - 0.5 = 1.0.
            // When distortX exceeds the sum, a quarter value height is used instead.
            vLegendOffset = (float) ((labelHeight + (valueHeight / 2.0)) - distortX);
          }
        } else {
          // Too wide to fit beside the values, so the label shifts by the smaller of half its
          // width and the other legend's width allowance, then moves back in z by zSize in 3D or
          // by 1 otherwise.
          if ((labelLen / 2) > (relativeLegend.hLegendOffset + this.distortX)) {
            end.scale((float) -(relativeLegend.hLegendOffset + relativeLegend.distortX));
          } else {
            end.scale(-(labelLen / 2));
          }

          end.z = (this.threeDAxis == true) ? -(float) this.zSize : -1.0;

          vLegendOffset += (labelHeight + (valueHeight / 2.0));
          shouldOffsetToRear = true;
        }
        location.add(end);

        // The linear continuous value axis remaps 0 to end of the plot and the vertical value
        // axis also maps 0 to the end. Make compensation for this
        //
        if (this.continuous == true &&
            relativeLegend.incrementVector.y != 0 &&
            startPoint.y != 0)
        {
          // delta counts the steps between 0 and the start, e.g. start y 2 over step 0.5 gives 4,
          // so the label moves intervals + 4 steps.
          double delta = (startPoint.y / relativeLegend.incrementVector.y);
          vec.scale(relativeLegend.intervals + delta);
        } else if (this.continuous == true &&
            relativeLegend.incrementVector.x != 0 &&
            startPoint.x != 0)
        {
          // Half an extra interval compensates on a horizontal continuous axis.
          vec.scale(relativeLegend.intervals + .5f);
        }

        else {
          vec.scale(relativeLegend.intervals);
        }
        location.add(vec);

        vec = new Vec3d(relativeLegend.incrementVector);
        vec.normalize();

        // A label offset toward the rear uses vLabelOffset when it is set.
        //
        if (this.vLabelOffset > 0 &&
            shouldOffsetToRear == true) {
          vec.scale(vLabelOffset);
        } else {
          vec.scale(valueHeight / 2.0);
        }

        location.add(vec);
      }

      // Set the color of the label.
      ch.glColor(labelStyle.getColor());

      // Set the location of the label justifying accordingly.
      if (majorJustify.equals("BEGIN")) {
        // These alignment pairs differ from addLabel: BEGIN uses 3, and the centred non-middle
        // case uses 0,3.
        ch.glTextAlign(0,
            3);
      } else if (majorJustify.equals("END")) {
        ch.glTextAlign(2,
            2);
      } else {
        if (labelPosition == LABEL_MIDDLE_ALIGN) {
          ch.glTextAlign(1,
              0);
        } else {
          ch.glTextAlign(0,
              3);
        }
      }

      // Display the text of the valueList string.
      ch.gl2DText(labelTrim, location.x, location.y, location.z, rotAngle);
    }
  }

}
