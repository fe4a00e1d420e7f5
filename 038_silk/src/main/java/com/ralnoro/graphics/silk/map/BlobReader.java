/*
 * Parses hex-text polygon records from a string column of a data filter into multi-polygons of
 * polygons of rings of points, and tracks the x and y extents of every point. The two-argument
 * constructor and setData call readMapFromStrings, which loads each observation into charArray and
 * resets charArrayPointer. readMultiPolygon and readPolygon then consume fixed-width fields from
 * that shared cursor, two hex characters per byte. The get*FromString helpers turn a field into a
 * number, reversing byte pairs first when the record's byte-order flag is 1.
 */
package com.ralnoro.graphics.silk.map;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;

public class BlobReader
{
  /**
   * Shared cursor: each reader takes a slice at charArrayPointer and advances it, so both must be
   * set before readMultiPolygon is called.
   */
  private char[] charArray = null;
  private int charArrayPointer = 0;
  public WKBMultiPolygon[] multiPolygons = null;
  public int numMultiPolygons = 0;
  /**
   * Extents are only widened, by readPolygon, and are reset by readMapFromStrings before each
   * read of the map data.
   */
  public double xMin;
  public double xMax;
  public double yMin;
  public double yMax;

  /** Data and role for the spatial blob data. */
  protected DataFilterReadInterface spatialData = null;
  protected Object spatialRoleID = null;

  /** Default constructor. */
  public BlobReader()
  {
    super();
  }

  /** Set spatial blob to read.
      @param spatialRoleID The data and role for the spatial blob data. */
  public BlobReader(DataFilterReadInterface data, Object spatialRoleID)
  {
    super();
    this.spatialData = data;
    this.spatialRoleID = spatialRoleID;
    // Parsing is eager, and the observation count is read outside the per-entry try, so a null or
    // failing data source propagates to the caller.
    readMapFromStrings();
  }

  /** Sets spatial blob to read.
      @param spatialRoleID The data and role for the spatial blob data. */
  public void setData(DataFilterReadInterface data, Object spatialRoleID)
  {
    this.spatialData = data;
    this.spatialRoleID = spatialRoleID;
    readMapFromStrings();
  }

  /** Get number of multi-polygons.
      @return Number of multi-polygons.
      @see #getMultiPolygons */
  public int getNumMultiPolygons() {
    return this.numMultiPolygons;
  }

  /** Get multi-polygons.
      @return Array of multi-polygons.
      @see #getNumMultiPolygons */
  public WKBMultiPolygon[] getMultiPolygons()
  {
    return this.multiPolygons;
  }

  /** Reads map from string.  Expects (only) one role with three levels:
      1.  Array of multi-polygons.
      2.  Array of polygons.
      3.  Array of linear rings (line segments).
      Data values must be strings descending from the role.
      @see #getMultiPolygons */
  protected void readMapFromStrings()
  {
    int tempNumMultiPolygons = 0; // 1st level
    String tempString = null;

    tempNumMultiPolygons = spatialData.getNumberObservations(spatialRoleID);
    numMultiPolygons = tempNumMultiPolygons;

    multiPolygons = new WKBMultiPolygon[numMultiPolygons];

    // Infinities let the first point set each bound; if no point is read, each min stays above its
    // max.
    xMin = Double.POSITIVE_INFINITY;
    yMin = Double.POSITIVE_INFINITY;
    xMax = Double.NEGATIVE_INFINITY;
    yMax = Double.NEGATIVE_INFINITY;

    for (int i = 0; i < tempNumMultiPolygons; i++)
    {
      try
      {
        tempString = (String) spatialData.getValue(spatialRoleID, i);

        // An empty string leaves a null entry; a null value throws here and is handled by the
        // catch.
        if (tempString.length() == 0)
          multiPolygons[i] = null;
        else
        {
          charArray = tempString.toCharArray();
          charArrayPointer = 0;

          multiPolygons[i] = readMultiPolygon();
        }
      }
      catch(Throwable t)
      {
        // Any failure (cast, short string, bad hex) only logs the index. The entry stays null,
        // later entries are still read, and the extents may already hold points from the partly
        // read record.
        System.out.println("Error reading map data: index=" + i);
      }
    }
  }

  /** Read a multi-polygon.
      @return Multi-polygon. */
  public WKBMultiPolygon readMultiPolygon()
  {
    WKBMultiPolygon multiPolygon = new WKBMultiPolygon();
    String tempString;
    long tempLong;
    int tempInt;

    // Header in hex characters: a 2-character byte-order flag plus 2 skipped, a 4-character type
    // and an 8-character count, 16 in all.
    tempString = new String(charArray, charArrayPointer, 2);
    charArrayPointer += 4;
    // A flag of 1 makes the later numeric reads reverse byte pairs; any other value reads fields
    // as written.
    multiPolygon.byteOrder = getByteFromString(tempString) == 1 ? true : false;

    tempString = new String(charArray, charArrayPointer, 4);
    charArrayPointer += 4;
    tempInt = getIntFromString(tempString, multiPolygon.byteOrder);
    multiPolygon.wkbType = tempInt;

    tempString = new String(charArray, charArrayPointer, 8);
    charArrayPointer += 8;
    tempLong = getLongFromString(tempString, multiPolygon.byteOrder);
    multiPolygon.num_wkbPolygons = tempLong;
    multiPolygon.WKBPolygons = new WKBPolygon[(int)tempLong];

    for (int i = 0; i < tempLong; i++)
    {
      // Each polygon reads and applies its own byte-order flag, independent of the
      // multi-polygon's.
      multiPolygon.WKBPolygons[i] = readPolygon();
    }

    return multiPolygon;
  }

  /** Read a polygon.
      @return Polygon. */
  public WKBPolygon readPolygon()
  {
    WKBPolygon polygon = new WKBPolygon();
    String interiorEndianString;
    String tempString;

    //
    // Byte Order (01 or 00)
    //

    interiorEndianString = new String(charArray, charArrayPointer, 2);
    charArrayPointer += 4;
    polygon.byteOrder = getByteFromString(interiorEndianString) == 1 ? true : false;

    //
    // WKB Type (00 00 00 03)
    //

    tempString = new String(charArray, charArrayPointer, 4);
    charArrayPointer += 4;
    polygon.wkbType = getIntFromString(tempString, polygon.byteOrder);

    //
    // Number of Interior Rings
    //

    tempString = new String(charArray, charArrayPointer, 8);
    charArrayPointer += 8;
    polygon.numRings = getLongFromString(tempString, polygon.byteOrder);
    polygon.rings = new LinearRing[(int)polygon.numRings];

    //
    // Linear Rings
    //

    for (int i = 0; i < polygon.numRings; i++)
    {
      // Per ring: an 8-character point count, 8 skipped characters, then 32 per point (16 for x,
      // 16 for y). A 4-point ring therefore uses 8 + 8 + 4 * 32 = 144 characters.
      polygon.rings[i] = new LinearRing();

      //
      // Number of Points
      //

      tempString = new String(charArray, charArrayPointer, 8);
      charArrayPointer += 8;
      polygon.rings[i].numPoints = getLongFromString(tempString, polygon.byteOrder);

      //
      // Points
      //

      charArrayPointer += 8;
      polygon.rings[i].points = new Vec3d[(int)polygon.rings[i].numPoints];

      for (int j = 0; j < polygon.rings[i].numPoints; j++)
      {
        String xString = new String(charArray, charArrayPointer, 16);
        charArrayPointer += 16;
        String yString = new String(charArray, charArrayPointer, 16);
        charArrayPointer += 16;

        polygon.rings[i].points[j] = new Vec3d(
          getDoubleFromString(xString, polygon.byteOrder),
          getDoubleFromString(yString, polygon.byteOrder), 0.0);

        if (polygon.rings[i].points[j].x < xMin)
          xMin = polygon.rings[i].points[j].x;

        if (polygon.rings[i].points[j].x > xMax)
          xMax = polygon.rings[i].points[j].x;

        if (polygon.rings[i].points[j].y < yMin)
          yMin = polygon.rings[i].points[j].y;

        if (polygon.rings[i].points[j].y > yMax)
          yMax = polygon.rings[i].points[j].y;
      }
    }

    return polygon;
  }

  /**
   * "01" gives 1; values above 7F throw NumberFormatException because byte is signed.
   */
  public byte getByteFromString(String tempString)
  {
    return (Byte.parseByte(tempString, 16));
  }

  /**
   * With byteSwap set, "0300" becomes "0003" and parses to 3.
   */
  public int getIntFromString(String tempString, boolean byteSwap)
  {
    if (byteSwap)
    {
      tempString = swapEnd(tempString);
    }

    return (Integer.parseInt(tempString, 16));
  }

  public long getLongFromString(String tempString, boolean byteSwap)
  {
    if (byteSwap)
    {
      tempString = swapEnd(tempString);
    }

    return (Long.parseLong(tempString, 16));
  }

  /**
   * "3FF0000000000000" gives 1.0; with byteSwap, "000000000000F03F" is first turned into that same
   * string.
   */
  public double getDoubleFromString(String tempString, boolean byteSwap)
  {
    if (byteSwap)
    {
      tempString = swapEnd(tempString);
    }

    return (Double.longBitsToDouble(getLongBitsFromString(tempString)));
  }

  /**
   * Decodes by hand because Long.parseLong throws on 16-digit values with the top bit set, which
   * includes every negative double (leading digit 8 to F).
   */
  public long getLongBitsFromString(String tempString)
  {
    long tempLong = 0;
    int shiftLeft = 0;
    // Reads exactly 16 characters from the right, adding each digit shifted 4 bits per position
    // ("..A0" adds 160). Shorter input throws, and zero or non-hex characters add nothing.
    for (int i = 15; i >= 0; i--)
    {
      switch (tempString.charAt(i))
      {
        case '1':
          tempLong += 1l << shiftLeft;
          break;
        case '2':
          tempLong += 2l << shiftLeft;
          break;
        case '3':
          tempLong += 3l << shiftLeft;
          break;
        case '4':
          tempLong += 4l << shiftLeft;
          break;
        case '5':
          tempLong += 5l << shiftLeft;
          break;
        case '6':
          tempLong += 6l << shiftLeft;
          break;
        case '7':
          tempLong += 7l << shiftLeft;
          break;
        case '8':
          tempLong += 8l << shiftLeft;
          break;
        case '9':
          tempLong += 9l << shiftLeft;
          break;
        case 'A':
        case 'a':
          tempLong += 10l << shiftLeft;
          break;
        case 'B':
        case 'b':
          tempLong += 11l << shiftLeft;
          break;
        case 'C':
        case 'c':
          tempLong += 12l << shiftLeft;
          break;
        case 'D':
        case 'd':
          tempLong += 13l << shiftLeft;
          break;
        case 'E':
        case 'e':
          tempLong += 14l << shiftLeft;
          break;
        case 'F':
        case 'f':
          tempLong += 15l << shiftLeft;
          break;
        default:
          break;
      }

      shiftLeft += 4;
    }
    return tempLong;
  }

  /**
   * Reverses the order of two-character groups while keeping each pair intact; input must have
   * even length, or index -1 is read.
   */
  public String swapEnd(String tempString)
  {
    char[] ary = tempString.toCharArray();
    char[] rev = new char[ary.length];
    int placement = 0;

    for (int i = ary.length - 1; i >= 0; i -= 2)
    {
      rev[placement++] = ary[i - 1];
      rev[placement++] = ary[i];
    }

    return new String(rev);
  }
}
