/*
 * Abstract chart element that holds a polygon's per-vertex coordinates and its drawing settings,
 * most of them as property objects that other elements can feed. The constructor gives edge, fill,
 * fill-pattern, label-outline and rotation properties their starting values. Plain fields with
 * getter/setter pairs carry label placement, alignment offsets, wall bounds, skin, scale factors
 * and text options. getBoundingBox grows the action's element box from the first vertexCount
 * coordinate pairs, so vertexCount must be set before it runs. replaceObservation swaps the
 * selection names on a GL channel for one observation index.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.Color;
import java.awt.Font;

public abstract class APolygonElement extends Element {

  public final NumericProperty id = new NumericProperty(this, false);
  public final StringProperty stringID = new StringProperty(this, false);
  
  
  /**
   * Both are read per vertex index from 0 to vertexCount-1 by getBoundingBox; a missing value at
   * an index drops that vertex only.
   */
  public final NumericProperty coordX = new NumericProperty(this, true);
  public final NumericProperty coordY = new NumericProperty(this, true);
  public final StringProperty label = new StringProperty(this, false);
  public final ColorProperty color = new ColorProperty(this, true);
  public final ColorProperty edgeColor = new ColorProperty(this, true);
  public final ColorProperty labelColor = new ColorProperty(this, true);
  
  public final BooleanProperty labelOutlineOn = new BooleanProperty(this, true);
  public final IntegerProperty labelOutlineWidth = new IntegerProperty(this, true);
  public final NumericProperty labelBacklight = new NumericProperty(this, true);
  public final BooleanProperty edgeOn = new BooleanProperty(this, true);
  public final IntegerProperty edgeWidth = new IntegerProperty(this, true);
  public final IntegerProperty edgePattern = new IntegerProperty(this, true);
  public final BooleanProperty fillOn = new BooleanProperty(this, true);
  public final BooleanProperty fillPatternOn = new BooleanProperty(this, true);
  public final IntegerProperty fillPatternType = new IntegerProperty(this, true);
  public final ColorProperty fillPatternColor = new ColorProperty(this, true);
  public final NumericProperty fillPatternWidth = new NumericProperty(this, true);
  public final NumericProperty fillPatternScaleFactor = new NumericProperty(this, true);
  public final NumericProperty rotate = new NumericProperty(this, true);  
  
  /**
   * Codes held in labelLocation; setLabelLocation stores any int without checking it against
   * these.
   */
  public static final int LABEL_LOCATION_INSIDEPOLYGON = 0;
  public static final int LABEL_LOCATION_OUTSIDEPOLYGON = 1;
  public static final int LABEL_LOCATION_OUTSIDE = 2;
  
  protected int labelLocation = LABEL_LOCATION_INSIDEPOLYGON;
  
  /**
   * Codes held in labelPosition; like the location codes, the setter does not range-check them.
   */
  public static final int LABEL_POSITION_CENTER = 0;
  public static final int LABEL_POSITION_CENTROID = 1;
  public static final int LABEL_POSITION_XMIN = 2;
  public static final int LABEL_POSITION_XMAX = 3;
  public static final int LABEL_POSITION_YMIN = 4;
  public static final int LABEL_POSITION_YMAX = 5;
  
  protected int labelPosition = LABEL_POSITION_CENTER;
  
  /**
   * Codes held in labelRotation, which starts at LABEL_ROTATE_AUTO.
   */
  public static final int LABEL_ROTATE_AUTO = 0;
  public static final int LABEL_ROTATE_NONE = 1;
  public static final int LABEL_ROTATE_VERTICAL = 2;
  
  protected int labelRotation = LABEL_ROTATE_AUTO;
  
  private Font font = null;  
  /**
   * Nothing in this class assigns vertexCount, so it stays 0 unless a subclass sets it, and at 0
   * getBoundingBox adds no points.
   */
  protected int vertexCount;
  /**
   * Set only together through setWallBounds, which stores them as given with no check that min is
   * below max.
   */
  protected double xMin, xMax, yMin, yMax;  
  
  protected double alignmentOffsetX = 0d;
  protected double alignmentOffsetX2 = 0d;
  protected double alignmentOffsetY = 0d;
  protected double alignmentOffsetY2 = 0d;
  
  protected boolean drawOutsideLabel = false;
  
  /**
   * Static and not final, so a change here is seen by every instance.
   */
  public static int DEFAULT_INSIDELABEL_GAP = 4;
  
  protected boolean drawLabelGuideLine = false;
    
  private int skinType = 0;  
  /**
   * Starts at 1, meaning no DPI scaling until a caller sets it.
   */
  private float DPIScaleFactor = 1f;
  protected boolean rotatedPolygon = false;
  
  protected boolean labelSplit = false;
  protected int multiLineJustify = Overlay.SPLIT_JUSTIFY_AUTO;
  private boolean subpixelRendering = false;
  
  protected double stippleScaleFactor = 1.0d;
    
  /**
   * Starting values: edges off, fill on, edge and fill pattern type -1, no rotation, label outline
   * off with width 1, backlight 0, pattern color black, pattern width and scale 1. Properties not
   * set here keep whatever their property class starts them with.
   */
  public APolygonElement(ATransform newTransform) {
    super(newTransform);
    edgeOn.setValue(false);
    fillOn.setValue(true);
    edgePattern.setValue(-1);
    rotate.setValue(0.0);
    labelOutlineOn.setValue(false);
    labelOutlineWidth.setValue(1);
    labelBacklight.setValue(0.0);
    fillPatternOn.setValue(false);
    fillPatternType.setValue(-1);
    fillPatternColor.setValue(Color.black);
    fillPatternWidth.setValue(1.0);
    fillPatternScaleFactor.setValue(1.0);
    
  }
  
  /**
   * Reuses bBoxAction.pt1 as a scratch point and overwrites only x and y, so z keeps whatever pt1
   * already held. Each pair is passed to union on the action's element box, which is changed in
   * place. With vertexCount 3 and coordY missing at index 1, only points 0 and 2 are added.
   */
  public void getBoundingBox(AComputeBoundingBoxAction bBoxAction) throws MissingValueException {
    Vec3d pt = bBoxAction.pt1;
    BoundingBox box = bBoxAction.getElementBoundingBox();
    int i, i2;
    
    for (i = 0; i < vertexCount; i++) {
      // The try sits inside the loop so that one missing coordinate skips that vertex and the loop
      // goes on with the next.
      try {
        pt.x = coordX.getValue(i);
        pt.y = coordY.getValue(i);
        box.union(pt);
      } catch (MissingValueException mve) {
      }
    }
  }
  
  /**
   * Pops two names and pushes two back, the select entry for index and then a null, so the name
   * stack depth is unchanged. The caller must already have pushed two names, or the pops underflow
   * the stack.
   */
  protected void replaceObservation(Channel channel, int index) {
    channel.glPopName();
    channel.glPopName();
    channel.glPushName(buildSelectEntry(index));
    // In SVG selection mode the observation also gets a text form of its user data for that index.
    if (channel.isSVGSelectionMode()) {
      channel.setSVGSelectionText(userDataToString(index));
    }
    // The null placeholder restores the second level so that the caller's later pop still
    // balances.
    channel.glPushName(null);
  }  
    
  public void setFont(Font font) {
    this.font = font;
  }
  
  public Font getFont() {
    return font;
  }

  /**
   * @return the labelPosition
   */
  public int getLabelPosition() {
    return labelPosition;
  }

  /**
   * @param labelPosition the labelPosition to set
   */
  public void setLabelPosition(int labelPosition) {
    this.labelPosition = labelPosition;
  }

  /**
   * @return the labelLocation
   */
  public int getLabelLocation() {
    return labelLocation;
  }

  /**
   * @param labelLocation the labelLocation to set
   */
  public void setLabelLocation(int labelLocation) {
    this.labelLocation = labelLocation;    
  }
  
  
  public void setWallBounds(double xMin, double xMax, double yMin, double yMax) {
    this.xMin = xMin;
    this.xMax = xMax;
    this.yMin = yMin;
    this.yMax = yMax;
  }  

  public double getAlignmentOffsetX() {
    return alignmentOffsetX;
  }

  public void setAlignmentOffsetX(double alignmentOffsetX) {
    this.alignmentOffsetX = alignmentOffsetX;
  }

  public double getAlignmentOffsetX2() {
    return alignmentOffsetX2;
  }

  public void setAlignmentOffsetX2(double alignmentOffsetX2) {
    this.alignmentOffsetX2 = alignmentOffsetX2;
  }

  public double getAlignmentOffsetY() {
    return alignmentOffsetY;
  }

  public void setAlignmentOffsetY(double alignmentOffsetY) {
    this.alignmentOffsetY = alignmentOffsetY;
  }

  public double getAlignmentOffsetY2() {
    return alignmentOffsetY2;
  }

  public void setAlignmentOffsetY2(double alignmentOffsetY2) {
    this.alignmentOffsetY2 = alignmentOffsetY2;
  }

  public boolean isDrawLabelGuideLine() {
    return drawLabelGuideLine;
  }

  public void setDrawLabelGuideLine(boolean drawGuideLine) {
    this.drawLabelGuideLine = drawGuideLine;
  }  

  public int getSkinType() {
    return skinType;
  }

  public void setSkinType(int skinType) {
    this.skinType = skinType;
  }

  public float getDPIScaleFactor() {
    return DPIScaleFactor;
  }

  public void setDPIScaleFactor(float DPIScaleFactor) {
    this.DPIScaleFactor = DPIScaleFactor;
  }

  public int getLabelRotation() {
    return labelRotation;
  }

  public void setLabelRotation(int labelRotation) {
    this.labelRotation = labelRotation;
  }

  public boolean isRotatedPolygon() {
    return rotatedPolygon;
  }

  public void setRotatedPolygon(boolean rotatedPolygon) {
    this.rotatedPolygon = rotatedPolygon;
  }

  public boolean isLabelSplit() {
    return labelSplit;
  }

  public void setLabelSplit(boolean labelSplit) {
    this.labelSplit = labelSplit;
  }

  public int getMultiLineJustify() {
    return multiLineJustify;
  }

  public void setMultiLineJustify(int multiLineJustify) {
    this.multiLineJustify = multiLineJustify;
  }

  public boolean isSubpixelRendering() {
    return subpixelRendering;
  }

  public void setSubpixelRendering(boolean subpixelRendering) {
    this.subpixelRendering = subpixelRendering;
  }

  /**
   * Defaults to 1.0; stored as given with no range check.
   */
  public void setStippleScaleFactor(double fac) {
    stippleScaleFactor = fac;
  }
  
  public double getStippleScaleFactor() {
    return stippleScaleFactor;
  }
  
}
