/*
 * Region is a Swing component that serves as the shared base for chart elements. It holds
 * per-element settings: names, transparency, role metadata, data tip variables, marker transform
 * values and category or group ordering. Subclasses supply selectable shapes, tip text and URLs,
 * and getImageMap combines them with the component's position inside the enclosing panel to build
 * an image map. The where-clause, category and label helpers all read the CRD, so setCRD must be
 * called before them. The marker paint methods resize the component and paint it centred on a
 * given point.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.AutoContinuousLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * A Region is one of a set of graphical and statistical elements used to represent data.
 */
public class Region extends JComponent implements AutoContinuousLegendInterface, UserDefinedMarkerInterface {

   protected String name = null;
   protected String stmt = null;
   protected String legendLabel = null;
   protected double dataTransparency = 0.0;
   protected boolean useDataTransparency = false;
   protected CRD crd = null;
   protected DataModel dataModel;
   protected HashMap roles = new HashMap();
   protected Variable []dataTipVars = null;
   protected boolean antialiased = true;

   protected BooleanVector chPipe;
   protected boolean tooltipEnabled = true;

   /**
    * Highlighting counts as on only when a vector has been set and it holds at least one entry.
    */
   public boolean isConditionalHilited() {
      return chPipe != null && !chPipe.isEmpty();
   }

   public void setCHPipe(BooleanVector bv) {
      chPipe = bv;
   }

   public BooleanVector getCHPipe() {
      return chPipe;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getStmt() {
      return stmt;
   }

   public void setStmt(String stmt) {
      this.stmt = stmt;
   }

   public double getDataTransparency() {
      return dataTransparency;
   }

   public void setDataTransparency(double dataTransparency) {
      this.dataTransparency = dataTransparency;
      // The flag lets callers tell an explicitly set transparency apart from the 0.0 default.
      useDataTransparency = true;
   }

   public Color applyDataTransparency(Color c, FillAttrs fa) {
      // A negative fill transparency means the fill has none of its own, so the region-wide value
      // is used instead; for example, a fill of -1 with dataTransparency 0.25 gives 0.25.
      double tr = fa.getTransparency() >= 0.0 ? fa.getTransparency() : dataTransparency;
      return applyTransparency(c, tr);
   }

   public Color applyDataTransparency(Color c) {
      return applyTransparency(c, dataTransparency);
   }

   public Color applyTransparency(Color c, double tr) {
      // A null colour passes through, and zero transparency returns the same Color instance rather
      // than a copy.
      if (c == null || tr == 0.0)
         return c;

      // Alpha is opacity, so tr 0.25 gives (int)(255 * 0.75) = 191. tr must stay within 0..1,
      // because the Color constructor rejects alpha outside 0..255.
      int a = (int) (255 * (1.0 - tr));
      Color nc = new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
      return nc;
   }

   public String getLegendLabel() {
      return legendLabel;
   }

   public void setLegendLabel(String legendLabel) {
      this.legendLabel = legendLabel;
   }

   public void addRole(String role, Object colMeta) {
      // colMeta must be a ColumnMetadata or the cast throws. The stored entry is a new object
      // holding the name, type, label and format name, and adding the same role again replaces the
      // earlier entry.
      ColumnMetadata meta = (ColumnMetadata) colMeta;
      ColumnMetadata cmd = new ColumnMetadata(meta.getName(), meta.getType());
      cmd.setLabel(meta.getLabel());

      if (meta.getFormat() != null)
         cmd.setFormat(meta.getFormat().getName());

      roles.put(role, cmd);
   }

   public ColumnMetadata getRoleMetadata(String role) {
      // An unknown role yields null.
      if (!roles.containsKey(role))
         return null;

      return (ColumnMetadata) roles.get(role);
   }

   public void setDataTipVars(Variable []tips) {
      dataTipVars = tips;
   }

   /**
    * A Vector containing SelectableShapes.
    * 
    * @return Vector  - selectable shapes associated with this region.
    */
   protected Vector computeSelectableShapes() {
      // The base returns null, which makes getImageMap return null; subclasses return their
      // shapes.
      return null;
   }

   /** Computes an ImageMap for this region.
     * @return  com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap - Image map corresponding to the selectable shapes of the Region.
     * @see com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap
     */
   public ImageMap getImageMap() {
      // With tooltips disabled, no shapes are computed and no map is produced.
      if (!tooltipEnabled)
         return null;

      ImageMap imageMap = null;

      Vector selectableShapes = computeSelectableShapes();
      if(selectableShapes == null) {
         return null;
      }

      // The shapes are in region coordinates and are shifted by the region's offset inside the
      // enclosing panel, so that the map areas line up with the panel.
      Point location = getAbsLocation();

      SelectableShape.translate(selectableShapes, location.x, location.y); 

      // An empty shape vector leaves imageMap null.
      if (selectableShapes.size() > 0) {
         String alt = null;
         String href = null;
         Shape coords;
         ArrayList rs = new ArrayList(selectableShapes.size());

         // The walk runs backwards, so the map lists the regions in the reverse of the computed
         // order.
         for(int i = selectableShapes.size() -1; i>=0; i--) {
            SelectableShape selectableShape = (SelectableShape) selectableShapes.elementAt(i);
            SelectResult sr = selectableShape.getSelectResult();

            coords = selectableShape.getShape();

            SelectDetail sd = sr.getDetail();
            alt = getTipText(sd);
            href = getURL(sd);

            // Shapes without tip text are dropped, while href may be null. If every shape is
            // dropped, the result is a map with zero regions rather than null.
            if (alt != null){
               ImageMap.Region r = new ImageMap.Region(coords, href, alt);
               rs.add(r);
            }
         }

         ImageMap.Region [] regions = new ImageMap.Region[rs.size()];
         for(int i = 0; i < rs.size(); i++) {
            regions[i] = (ImageMap.Region) rs.get(i);
         }

         imageMap = new ImageMap(regions);
      }

      return imageMap;
   }

   /**
    * Location of this region relative to the enclosing StatGraphPanel or JLayeredPane.
    */
   protected Point getAbsLocation() {
      // getLocation returns a new Point, so the sums below do not move the component. The x and y
      // offsets of each ancestor are added, stopping before the first StatGraphPanel or
      // JLayeredPane; for example, a region at (5,10) inside a panel at (20,30) gives (25,40).
      Point location = getLocation();

      Container parent = getParent();

      while (parent != null && !(parent instanceof StatGraphPanel) && !(parent instanceof JLayeredPane)) {
         location.x += parent.getX();
         location.y += parent.getY();

         parent = parent.getParent();
      }

      return location;
   }

   protected String getTipText(SelectDetail sd) {
      return null;
   }

   protected String getURL(SelectDetail sd) {
      return null;
   }

   /**
    * forceResize only marks a rebuild as needed by setting this flag to true.
    */
   boolean rebuild = true;
   public void forceResize() {
      this.rebuild = true;
   }

   public boolean isAntialiased() {
      return antialiased;
   }

   public void setAntialiased(boolean antialiased) {
      this.antialiased = antialiased;
   }

   protected String getWhereExpression() {
      // crd must be set before this is called, or it throws NullPointerException.
      return crd.whereExpression;
   }

   protected Variable []getWhereClauseVars() {
      // One variable is made for each non-null where variable. Without a where expression, the
      // result is an empty array rather than null.
      Vector vars = new Vector();
      if (crd.whereExpression != null) {
         for (int i = 0; i < crd.whereVars.length; i++) {
            if (crd.whereVars[i] != null) {
               StringVariable sv = crd.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
               // Where variables held on a separate model are found by name in the source model
               // and converted to a class column, with missing values kept according to
               // whereIncludeMissingClass. Otherwise the existing variable is connected directly.
               if (crd.whereVarsOnSeparateModel) {
                  DataModel dm = crd.getSrcModel();
                  int wcol = dm.getColumn(crd.whereVars[i].getName());
                  sv.setName(crd.whereVars[i].getName());
                  ((StringVectorVariable) sv).connectFrom(dm.getColumnAsClassColumn(wcol, crd.whereIncludeMissingClass));

               } else {
                  sv.connectFrom(crd.whereVars[i]);
               }
               vars.add(sv);
            }
         }
      }
      return (Variable[]) vars.toArray(new Variable[vars.size()]);
   }

   protected Variable connectCategory(short role, boolean includeMissing) {
      // A role the CRD does not provide gives null instead of a variable.
      if (!crd.isAvailable(role)) {
		  return null;
      }

      StringVectorVariable outVar = new StringVectorVariable();

      ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(role);
      // Double columns are read through the double class-column path, and all other columns are
      // read as strings.
      boolean numeric = crd.getColumnClass(role) == Double.class;

      if (numeric) {
         outVar.connectFrom(crd.getDoubleAsClassColumn(role, includeMissing));
      }
      else {
         outVar.connectFrom(crd.getStringAsClassColumn(role, includeMissing));
      }

      outVar.setBlankMissing(false);
      // The label comes from getLabel, so it prefers the metadata label.
      outVar.setLabel(getLabel(role));

      return outVar;
   }

   protected String getLabel(short role) {
      // The label prefers the metadata label when it is non-null and otherwise falls back to the
      // label object's toString. A null label object throws NullPointerException.
      Object o = crd.getColumnLabel(role);

      if (o instanceof ColumnMetadata) {
         ColumnMetadata cmd = ((ColumnMetadata) o);
         String l = cmd.getLabel();

         if (l != null)
            return l;
      }

      return o.toString();
   }

   public CRD getCRD() {
      return crd;
   }

   public void setCRD(CRD crd) {
      this.crd = crd;
   }

   /**
    * The base supplies no default continuous or size legend titles.
    */
   public String getDefaultContinuousLegendTitle() {
      return null;
   }

   public String getDefaultSizeLegendTitle() {
      return null;
   }

   public boolean isTooltipEnabled() {
      return tooltipEnabled;
   }

   public void setTooltipEnabled(boolean tooltipEnabled) {
      this.tooltipEnabled = tooltipEnabled;
   }

   // ------------- UserDefinedMarkerInterface methods -------------
   protected double xOffset = 0.0, yOffset = 0.0;
   /**
    * These defaults leave markers unshifted, at the size they are drawn, and unrotated.
    */
   protected double xScale = 1.0, yScale = 1.0;
   protected double rotation = 0.0;

   public double getMarkerOffsetX() {
      return xOffset;
   }

   public void setMarkerOffsetX(double offset) {
      xOffset = offset;
   }

   public double getMarkerOffsetY() {
      return yOffset;
   }

   public void setMarkerOffsetY(double offset) {
      yOffset = offset;
   }

   public double getMarkerScaleX() {
      return xScale;
   }

   public void setMarkerScaleX(double scale) {
      xScale = scale;
   }

   public double getMarkerScaleY() {
      return yScale;
   }

   public void setMarkerScaleY(double scale) {
      yScale = scale;
   }

   public double getMarkerRotation() {
      return rotation;
   }

   public void setMarkerRotation(double angle) {
      rotation = angle;
   }

   public void paint(Graphics2D g2d, Color color, Color edgeColor, int x, int y, int w, int h) {
      // The size is scaled and truncated; for example, w 10 with xScale 1.5 gives 15.
      int width = (int) (xScale * w);
      int height = (int) (yScale * h);

      // Painting goes through a copy of the graphics, so the rotation and translation do not leak
      // to the caller.
      Graphics2D gc = (Graphics2D) g2d.create();

      // The component is sized to the marker so that paint(gc) lays it out at that size.
      setBounds(0, 0, width, height);

      if (rotation != 0.0) {
         // The rotation is applied before the translation, so the marker turns about the target
         // point (x, y), in the negative of the stored angle.
         gc.rotate(-rotation, x, y);
      }
         
      // This puts the component's centre on (x, y); with x 100 and width 15, integer division
      // places the origin at 93.
      gc.translate(x - width / 2, y - height / 2);
      paint(gc);

      gc.dispose();
   }

   public void paint(Graphics2D g2d, Color color, Color edgeColor, double x, double y, int w, int h) {
      int width = (int) (xScale * w);
      int height = (int) (yScale * h);

      Graphics2D gc = (Graphics2D) g2d.create();

      setBounds(0, 0, width, height);
      
      if (rotation != 0.0) {
         gc.rotate(-rotation, x, y);
      }

      // Unlike the int version, the centre keeps its fraction; x 100.0 with width 15 places the
      // origin at 92.5.
      gc.translate(x - (double) width / 2.0, y - (double) height / 2.0);
      paint(gc);

      gc.dispose();
   }

   // --------- ORDINAL DATA METHODS -----------

   // order field
   //  0 => data order
   //  1 => ascending order
   //  2 => descending order
   public static final int DATA = 0;
   /**
    * These constants are the allowed values for categoryOrder and groupOrder.
    */
   public static final int ASCENDING = 1;
   public static final int DESCENDING = 2;

   /**
    * Both orders default to data order, and their setters accept any int without checking.
    */
   protected int categoryOrder = DATA; 
   protected int groupOrder = Region.DATA;

   public int getCategoryOrder() {
      return categoryOrder;
   }

   public void setCategoryOrder(int categoryOrder) {
      this.categoryOrder = categoryOrder;
   }

   public int getGroupOrder() {
      return groupOrder;
   }

   public void setGroupOrder(int groupOrder) {
      this.groupOrder = groupOrder;
   }
}
