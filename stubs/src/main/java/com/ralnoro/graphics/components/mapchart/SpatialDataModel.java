package com.ralnoro.graphics.components.mapchart;

import com.ralnoro.graphics.components.Variable;

import java.awt.geom.GeneralPath;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Stand-in for the graphics library's map regions (not available): a table whose rows give a
 * region id and its outline as WKB (Well-Known Binary: Polygon or MultiPolygon, either byte
 * order; as bytes, hex text or Base64 text). Without id and WKB variables, the first column is
 * taken as the id and the last as the WKB.
 */
public class SpatialDataModel {

  private final TableModel table;
  private final Variable idVariable;
  private final Variable wkbVariable;

  public SpatialDataModel(TableModel table) {
    this(table, null, null);
  }

  public SpatialDataModel(TableModel table, Variable idVariable, Variable wkbVariable) {
    this.table = table;
    this.idVariable = idVariable;
    this.wkbVariable = wkbVariable;
  }

  public TableModel getModel() {
    return table;
  }

  /** The region outlines by id (map coordinates); rows that do not read as WKB are left out. */
  public Map getRegions() {
    Map regions = new LinkedHashMap();
    if (table == null || table.getColumnCount() == 0) {
      return regions;
    }
    int idColumn = column(idVariable, 0);
    int wkbColumn = column(wkbVariable, table.getColumnCount() - 1);
    for (int r = 0; r < table.getRowCount(); r++) {
      byte[] wkb = toBytes(table.getValueAt(r, wkbColumn));
      if (wkb == null) {
        continue;
      }
      try {
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        readGeometry(ByteBuffer.wrap(wkb), path);
        regions.put(String.valueOf(table.getValueAt(r, idColumn)), path);
      } catch (RuntimeException e) {
        // not a polygon: left out
      }
    }
    return regions;
  }

  private int column(Variable v, int fallback) {
    if (v == null) {
      return fallback;
    }
    if (v.getColumnIndex() >= 0) {
      return v.getColumnIndex();
    }
    for (int c = 0; c < table.getColumnCount(); c++) {
      if (table.getColumnName(c).equals(v.getColumnName())) {
        return c;
      }
    }
    return fallback;
  }

  static byte[] toBytes(Object cell) {
    if (cell instanceof byte[]) {
      return (byte[]) cell;
    }
    if (!(cell instanceof String)) {
      return null;
    }
    String s = ((String) cell).trim();
    if (s.matches("([0-9A-Fa-f]{2})+")) {
      byte[] b = new byte[s.length() / 2];
      for (int i = 0; i < b.length; i++) {
        b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
      }
      return b;
    }
    try {
      return Base64.getDecoder().decode(s);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static void readGeometry(ByteBuffer in, GeneralPath path) {
    in.order(in.get() == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    int type = in.getInt();
    if (type == 3) {
      int rings = in.getInt();
      for (int r = 0; r < rings; r++) {
        int points = in.getInt();
        for (int p = 0; p < points; p++) {
          double x = in.getDouble();
          double y = in.getDouble();
          if (p == 0) {
            path.moveTo((float) x, (float) y);
          } else {
            path.lineTo((float) x, (float) y);
          }
        }
        path.closePath();
      }
    } else if (type == 6) {
      int polygons = in.getInt();
      for (int i = 0; i < polygons; i++) {
        readGeometry(in, path);
      }
    } else {
      throw new IllegalArgumentException("WKB type " + type + " is not a polygon");
    }
  }
}
