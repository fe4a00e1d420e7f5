/*
 * Loads map regions from hex strings, one per value of spatialData, into WKBMultiPolygon objects
 * and answers questions about them: extents, a label point per region and highlight membership.
 * readSpatialData counts the values and calls readMapFromStrings, which walks each string through
 * readMultiPolygon and readPolygon using one character buffer and cursor held in fields. Every
 * point read widens the map-wide min and max fields that getBoundingBox reports. init calls the
 * subclass's rebuildLists only when the action reports this element not yet initialized.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.ReusableDouble;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;

import java.awt.Color;
import java.util.Vector;

/**
 * Base for maps whose regions are parsed from hex-encoded polygon strings held in spatialData, one
 * string per region index.
 */
public abstract class ASpatialDataMap extends Element {
  public final ColorProperty color = new ColorProperty(this, true);
  public final StringProperty spatialData = new StringProperty(this, true);
  public ColorProperty edgeColor = new ColorProperty(this, true);
  public BooleanProperty edgeOn = new BooleanProperty(this, true);
  public BooleanProperty fillOn = new BooleanProperty(this, true);
  public NumericProperty height = new NumericProperty(this, true);
  public BooleanProperty heightOn = new BooleanProperty(this, true);
  /**
   * Parsing cursor state shared by the read methods: the chars of the current region and the next
   * position to read.
   */
  private char[] charArray = null;
  private int charArrayPointer = 0;
  private ReusableDouble key = new ReusableDouble();
  /**
   * -1 until a setter stores a value; these are only stored and returned here.
   */
  protected double worldPixelWidth = -1f;
  protected double worldPixelHeight = -1f;
  protected boolean vertexCullingEnabled = true;
  /**
   * One entry per region index, filled by readMapFromStrings and dropped by clear.
   */
  protected WKBMultiPolygon[] multiPolygons = null;
  /**
   * Holds ReusableDouble values of region numbers; adding the same region twice stores two
   * entries.
   */
  protected Vector highlightRegions = new Vector();
  protected java.awt.Color highlightColor = java.awt.Color.white;
  public boolean centers = true;

  /**
   * Set by readSpatialData from the value count of spatialData; readMapFromStrings sizes
   * multiPolygons by it and size returns it.
   */
  protected int numMultiPolygons;

  /**
   * Extents start inverted so the first point read sets both min and max. They grow across every
   * readPolygon call and clear() does not reset them.
   */
  protected double xMin = java.lang.Double.MAX_VALUE;
  protected double xMax = -java.lang.Double.MAX_VALUE;
  protected double yMin = java.lang.Double.MAX_VALUE;
  protected double yMax = -java.lang.Double.MAX_VALUE;

  protected ASpatialDataMap(ATransform parentTransform) {
    super(parentTransform);
    edgeColor.setValue(java.awt.Color.black);
    fillOn.setValue(true);
    heightOn.setValue(false);
  }

  public void addHighlightRegion(int region) {
    highlightRegions.addElement(new ReusableDouble((double) region));
  }

  public void clear() {
    // numMultiPolygons keeps its value, so size still reports the earlier region count after this.
    multiPolygons = null;
  }

  /**
   * Null entries are possible for regions with empty or unparsable data.
   */
  private WKBMultiPolygon elementAt(int indx) {
    return multiPolygons[indx];
  }

  /**
   * If no points have been read, the corners are still at plus and minus Double.MAX_VALUE.
   */
  public void getBoundingBox(AComputeBoundingBoxAction action) {
    // Only the map-wide extents are used, never the action's value index, so every value index
    // gets the box of the whole map.
    BoundingBox bbox = action.getElementBoundingBox();
    Vec3d pt1 = action.pt1;
    Vec3d pt2 = action.pt2;
    pt1.set(xMin, yMin, 0);
    pt2.set(xMax, yMax, 0);
    bbox.union(pt1);
    bbox.union(pt2);
  }

  /**
   * Radix 16, so "01" gives 1 and "7F" gives 127. Values above 7F throw NumberFormatException.
   */
  public byte getByteFromString(String wt) {
    return Byte.parseByte(wt, 16);
  }

  /**
   * Returns null for an empty region. Otherwise it returns a point inside the polygon with the
   * largest outer-ring bounding-box diagonal.
   */
  public Vec3d getCenter(int i) {
    Vec3d center = null;
    // MIN_VALUE is the smallest positive double, so polygons of zero extent never qualify. Ties go
    // to the later polygon because of >=.
    double maxSize = java.lang.Double.MIN_VALUE;
    int maxN = -1;
    if (multiPolygons[i] == null) return center;
    //find the largest polygon
    for (int j = 0; j < multiPolygons[i].num_wkbPolygons; j++) {
      double size = getPolygonSize(multiPolygons[i].WKBPolygons[j]);
      if (size >= maxSize) {
        maxSize = size;
        maxN = j;
      }
    }
    if (maxN != -1) {
      center = getCenterWithinPolygon(multiPolygons[i].WKBPolygons[maxN]);
    }
    return center;
  }

  /**
   * Starts at the bounding-box centre, then moves x onto the widest inside span of the horizontal
   * line through that centre.
   */
  Vec3d getCenterWithinPolygon(WKBPolygon polygon) {
    double crossings[];
    int n_crossings;

    Vec3d center = new Vec3d();
    Vec3d centroid = new Vec3d();
    Vec3d p = new Vec3d();

    double xmin, xmax, ymin, ymax;
    xmin = ymin = java.lang.Double.MAX_VALUE;
    xmax = ymax = -java.lang.Double.MAX_VALUE;
    int total_points = 0;
    for (int j = 0; j < polygon.numRings; j++) {
      for (int k = 0; k < polygon.rings[j].numPoints; k++) {
        Vec3d pt = polygon.rings[j].points[k];
        if (pt.x < xmin) xmin = pt.x;
        if (pt.x > xmax) xmax = pt.x;
        if (pt.y < ymin) ymin = pt.y;
        if (pt.y > ymax) ymax = pt.y;
        // The centroid is the plain average of vertices over all rings. It is only used when no
        // edge crosses the scanline.
        centroid.x += pt.x;
        centroid.y += pt.y;
      }
      total_points += polygon.rings[j].numPoints;
    }
    // With no points at all, total_points is 0 and the centroid becomes NaN.
    centroid.x /= total_points;
    centroid.y /= total_points;
    // The box midpoint is the fallback x and the y of the scanline; y keeps this value in every
    // case except no crossings.
    center.x = (xmax + xmin) * 0.5f;
    center.y = (ymax + ymin) * 0.5f;

    // Scanning needs at least three points in the first ring together with the extent test;
    // otherwise the box midpoint is returned.
    if (polygon.rings[0].numPoints > 2L && yMin != yMax) {
      n_crossings = 0;
      // Each edge gives at most one crossing and there are fewer edges than points, so
      // total_points slots are enough.
      crossings = new double[total_points];
      for (int j = 0; j < polygon.numRings; j++) {
        // k stops one short, so edges join consecutive points only; the last-to-first edge is
        // included only when a ring repeats its first point at the end.
        for (int k = 0; k < polygon.rings[j].numPoints - 1L; k++) {
          double y1 = polygon.rings[j].points[k].y;
          double x1 = polygon.rings[j].points[k].x;
          double y2 = polygon.rings[j].points[k + 1].y;
          double x2 = polygon.rings[j].points[k + 1].x;
          // Ordering the endpoints by y lets one half-open test serve edges running either way.
          if (y1 > y2) { //swap
            double t1 = y1;
            y1 = y2;
            y2 = t1;
            t1 = x1;
            x1 = x2;
            x2 = t1;
          }
          // The half-open test [y1, y2) counts a vertex shared by two edges once and skips
          // horizontal edges, which would divide by zero below.
          if (center.y >= y1 && center.y < y2) {
            // Linear interpolation: an edge from (0, 0) to (4, 2) crossed at y 1 gives x 2.
            p.x = x1 + ((center.y - y1) / (y2 - y1) * (x2 - x1));
            if (n_crossings == 0) {
              crossings[0] = p.x;
            } else {
              // Insertion keeps crossings sorted by x, so consecutive pairs bound inside spans.
              if (p.x >= crossings[n_crossings - 1]) {
                crossings[n_crossings] = p.x;
              } else {
                int m;
                // Larger entries shift one slot right until the gap reaches the position of p.x.
                for (m = n_crossings; m > 0 && p.x < crossings[m - 1]; m--) {
                  crossings[m] = crossings[m - 1];
                }
                crossings[m] = p.x;
              }
            }
            n_crossings++;
          }
        }
      }
      switch (n_crossings) {
        case 0: //pt is vertex, one dimensional polygon, centroid is as good as any
          center.x = centroid.x;
          center.y = centroid.y;
          break;
        // With three crossings, the first pair is used.
        case 2:
        case 3: //majority of cases, single horizontal, average
          center.x = (crossings[0] + crossings[1]) * 0.5f;
          break;
        // An odd count drops the last crossing. Spans are the pairs (0,1), (2,3), and so on. For
        // example, [0, 2, 5, 9] gives widths 2 and 4, so x = 7.
        default: //find the greatest delta
          if ((n_crossings & 1) != 0) n_crossings--;
          int maxN = 0;
          for (int j = 2; j < n_crossings; j += 2) {
            if ((crossings[j + 1] - crossings[j]) > (crossings[maxN + 1] - crossings[maxN])) {
              maxN = j;
            }
          }
          center.x = (crossings[maxN] + crossings[maxN + 1]) * 0.5f;
          break;
      }
    }

    return center;
  }

  public double getDoubleFromString(String dbl, boolean xchg) {
    // With xchg set, the byte pairs are reversed before the hex is read, so text in the other byte
    // order gives the same bits.
    if (xchg) dbl = swapEnd(dbl);
    // The 16 hex chars are taken as the raw bit pattern of the double, not as a number.
    long bitPattern = getLongBitsFromString(dbl);
    return Double.longBitsToDouble(bitPattern);
  }

  public java.awt.Color getHighlightColor() {
    return highlightColor;
  }

  public Vector getHighlightRegions() {
    return highlightRegions;
  }

  public int getIntFromString(String int1, boolean xchg) {
    if (xchg) int1 = swapEnd(int1);
    // For example, "0300" with xchg becomes "0003" and gives 3.
    return Integer.parseInt(int1, 16);
  }

  /**
   * Reads exactly the first 16 chars as hex, last char least significant, giving a raw 64-bit
   * pattern. Characters outside 1-9 and A-F add nothing, so '0' needs no case. For example,
   * "3FF0000000000000" yields the bits of 1.0.
   */
  public long getLongBitsFromString(String bit1) {
    long bitPattern = 0l;
    int x1 = 0;
    int x2 = 0;
    // The shift grows by 4 bits per char from the right, so char 15 fills bits 0 to 3 and char 0
    // bits 60 to 63, and the shifted digits never overlap. A string shorter than 16 chars makes
    // charAt throw StringIndexOutOfBoundsException.
    for (int cnt = 15; cnt >= 0; cnt--) {
      switch (bit1.charAt(cnt)) {
        case '1':
          bitPattern += 1L << x1;
          break;
        case '2':
          bitPattern += 2L << x1;
          break;
        case '3':
          bitPattern += 3L << x1;
          break;
        case '4':
          bitPattern += 4L << x1;
          break;
        case '5':
          bitPattern += 5L << x1;
          break;
        case '6':
          bitPattern += 6L << x1;
          break;
        case '7':
          bitPattern += 7L << x1;
          break;
        case '8':
          bitPattern += 8L << x1;
          break;
        case '9':
          bitPattern += 9L << x1;
          break;
        case 'A':
        case 'a':
          bitPattern += 10L << x1;
          break;
        case 'B':
        case 'b':
          bitPattern += 11L << x1;
          break;
        case 'C':
        case 'c':
          bitPattern += 12L << x1;
          break;
        case 'D':
        case 'd':
          bitPattern += 13L << x1;
          break;
        case 'E':
        case 'e':
          bitPattern += 14L << x1;
          break;
        case 'F':
        case 'f':
          bitPattern += 15L << x1;
          break;
      }
      x1 += 4;
      x2++;
    }
    return bitPattern;
  }

  public long getLongFromString(String lng, boolean xchg) {
    if (xchg) lng = swapEnd(lng);
    // Used for the 8-char counts; for example, "02000000" with xchg becomes "00000002" and gives
    // 2.
    return Long.parseLong(lng, 16);
  }

  /**
   * Diagonal of the outer ring's bounding box; inner rings are ignored. A 3 by 4 box gives 5.
   */
  protected double getPolygonSize(WKBPolygon polygon) {
    double xmin, xmax, ymin, ymax;
    xmin = ymin = java.lang.Double.MAX_VALUE;
    xmax = ymax = -java.lang.Double.MAX_VALUE;
    for (int i = 0; i < polygon.rings[0].numPoints; i++) {
      Vec3d pt = polygon.rings[0].points[i];
      if (pt.x < xmin) xmin = pt.x;
      if (pt.x > xmax) xmax = pt.x;
      if (pt.y < ymin) ymin = pt.y;
      if (pt.y > ymax) ymax = pt.y;
    }
    return java.lang.Math.pow(((xmax - xmin) * (xmax - xmin) + (ymax - ymin) * (ymax - ymin)), 0.5f);
  }

  public double getWorldPixelWidth() {
    return worldPixelWidth;
  }

  public double getWorldPixelheight() {
    return worldPixelHeight;
  }

  public double getXMax() {
    return xMax;
  }

  public double getXMin() {
    return xMin;
  }

  public double getYMax() {
    return yMax;
  }

  public double getYMin() {
    return yMin;
  }

  public void init(AInitAction action) {
    super.init(action);
    if (!action.beenInitialized(this)) {
      // Once numMultiPolygons and the extents are known, the subclass builds whatever it draws
      // from them.
      rebuildLists(action);
    }
  }

  /**
   * A shared key is reused for lookups instead of allocating one per call.
   */
  public boolean isRegionHighlighted(int region) {
    key.value = (double) region;
    return highlightRegions.indexOf(key) != -1;
  }

  public boolean isVertexCullingEnabled() {
    return vertexCullingEnabled;
  }

  protected abstract void rebuildLists(AInitAction action);

  /**
   * Any failure in one region is logged and leaves that slot null, so the remaining regions still
   * load.
   */
  protected void readMapFromStrings() {
    String swtkt;
    // A new array replaces the old one, so regions from an earlier read are discarded.
    multiPolygons = new WKBMultiPolygon[numMultiPolygons];
    for (int i = 0; i < numMultiPolygons; i++) {
      try {
        // An empty string marks a region with no geometry.
        swtkt = spatialData.getValue(i);  //actually, read in the individual regions...
        if (swtkt.length() == 0) {
          multiPolygons[i] = null;
        } else {
          // Parsing state lives in charArray and charArrayPointer, which the read methods advance
          // as they consume fields.
          charArray = swtkt.toCharArray();
          // The cursor restarts at 0 for each region, so a region that failed halfway leaves no
          // state behind for the next.
          charArrayPointer = 0;
          multiPolygons[i] = readMultiPolygon();
        }
      } catch (Throwable t) {
        System.out.println("Error reading map data: index=" + i);
      }
    }
    int naerg = 5;
  }

  /**
   * The layout as read is: 2 hex chars for the order flag plus 2 skipped, 4 for the type, then 8
   * for the polygon count.
   */
  public WKBMultiPolygon readMultiPolygon() {
    String byteOrder, wkbType, num_wkbPolygons;
    WKBMultiPolygon ret = new WKBMultiPolygon();
    // Only the first two chars are parsed as the flag; the cursor then moves four, skipping two.
    byteOrder = new String(charArray, charArrayPointer, 2);
    charArrayPointer += 4;
    // A flag of 1 makes every following field of this record have its hex byte pairs reversed
    // before parsing.
    ret.byteOrder = getByteFromString(byteOrder) == 1 ? true : false;
    wkbType = new String(charArray, charArrayPointer, 4);
    charArrayPointer += 4;
    ret.wkbType = getIntFromString(wkbType, ret.byteOrder);
    num_wkbPolygons = new String(charArray, charArrayPointer, 8);
    charArrayPointer += 8;
    // The count is read as a long and cast to int to size the array.
    long numWkbPolygons = getLongFromString(num_wkbPolygons, ret.byteOrder);
    ret.num_wkbPolygons = numWkbPolygons;
    ret.WKBPolygons = new WKBPolygon[(int) numWkbPolygons];
    for (int i = 0; i < numWkbPolygons; i++) {
      // Each polygon starts where the previous one ended, because readPolygon advances the shared
      // cursor.
      ret.WKBPolygons[i] = readPolygon();
    }
    return ret;
  }

  /**
   * Same header layout as a multipolygon. Each ring then has an 8-char point count, 8 skipped
   * chars, and 32 chars per point (x then y).
   */
  public WKBPolygon readPolygon() {
    String byteOrder, wkbType, num_Rings, val, val1;
    WKBPolygon ret = new WKBPolygon();
    byteOrder = new String(charArray, charArrayPointer, 2);
    charArrayPointer += 4;
    ret.byteOrder = getByteFromString(byteOrder) == 1 ? true : false;
    wkbType = new String(charArray, charArrayPointer, 4);
    charArrayPointer += 4;
    ret.wkbType = getIntFromString(wkbType, ret.byteOrder);
    num_Rings = new String(charArray, charArrayPointer, 8);
    charArrayPointer += 8;
    ret.numRings =  getLongFromString(num_Rings, ret.byteOrder);
    ret.rings = new LinearRing[(int) ret.numRings];
    for (int i = 0; i < ret.numRings; i++) {
      ret.rings[i] = new LinearRing();
      val = new String(charArray, charArrayPointer, 8);
      charArrayPointer += 8;
      ret.rings[i].numPoints = getLongFromString(val, ret.byteOrder);
      // The 8 chars after the point count are skipped without being read.
      charArrayPointer += 8;
      ret.rings[i].points = new Vec3d[(int) ret.rings[i].numPoints];
      for (int j = 0; j < ret.rings[i].numPoints; j++) {
        // x and y take 16 hex chars each and are read as raw doubles in this record's byte order.
        val = new String(charArray, charArrayPointer, 16);
        charArrayPointer += 16;
        val1 = new String(charArray, charArrayPointer, 16);
        charArrayPointer += 16;
        ret.rings[i].points[j] = new Vec3d(getDoubleFromString(val, ret.byteOrder), getDoubleFromString(val1, ret.byteOrder), 0);
        // Every point read widens the map-wide extents used by getBoundingBox.
        if (ret.rings[i].points[j].x < xMin) xMin = ret.rings[i].points[j].x;
        if (ret.rings[i].points[j].x > xMax) xMax = ret.rings[i].points[j].x;
        if (ret.rings[i].points[j].y < yMin) yMin = ret.rings[i].points[j].y;
        if (ret.rings[i].points[j].y > yMax) yMax = ret.rings[i].points[j].y;
      }
    }
    return ret;
  }

  /**
   * Resolves spatialData first, so the region count reflects its current connection before
   * parsing.
   */
  public void readSpatialData() {
    AInitAction act = new AInitAction();
    spatialData.init(act);
    numMultiPolygons = act.getValueCount();
    // numMultiPolygons must be set before this call, because readMapFromStrings sizes its array by
    // it.
    readMapFromStrings();
  }

  public void removeAllHighlightRegions() {
    highlightRegions.removeAllElements();
  }

  public void removeHighlightRegion(int region) {
    key.value = (double) region;
    // removeElement drops only the first matching entry, so a region added twice stays highlighted
    // after one removal.
    highlightRegions.removeElement(key);
  }

  public void setHighlightColor(java.awt.Color color) {
    highlightColor = color;
  }

  public void setVertexCullingEnabled(boolean state) {
    vertexCullingEnabled = state;
  }

  public void setWorldPixelHeight(double newHeight) {
    worldPixelHeight = newHeight;
  }

  public void setWorldPixelWidth(double newWidth) {
    worldPixelWidth = newWidth;
  }

  public void setupHighlight(ASpatialDataMap base, Vector rgns) {
  }

  public int size() {
    return numMultiPolygons;
  }

  /**
   * Reverses the order of two-char byte pairs, so "12345678" becomes "78563412". The input length
   * must be even.
   */
  public String swapEnd(String in) {
    char[] ca = in.toCharArray();
    char[] ret = new char[ca.length];
    int y = 0;
    // y advances twice per step, once in the body and once in the loop header, so each pair is
    // copied from the end with its two chars kept in order.
    for (int i = ca.length - 1; i >= 0; i -= 2, y++) {
      ret[y++] = ca[i - 1];
      ret[y] = ca[i];
    }
    return new String(ret);
  }
}
