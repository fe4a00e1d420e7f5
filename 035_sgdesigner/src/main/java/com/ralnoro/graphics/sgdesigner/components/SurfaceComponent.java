/*
 * Designer component for a surface plot, backed by a SurfaceOverlay. It turns property edits
 * (surface type, variables, fill colour and transparency) into overlay changes and into syntax
 * attributes. The surface type is held only as the overlay's fill and edge flags: edges on means
 * WireFrame, anything else means Fill. After build, labels are hidden on all three axes.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.sg.interfaces.SurfaceInterface;

import java.awt.Color;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

public class SurfaceComponent extends PlotComponent implements SurfaceInterface {

   /**
    * Creates its own SurfaceOverlay and gives its fill the default data fill style of the graph
    * style.
    */
   public SurfaceComponent( StatGraphContext graph ) {
      super( graph, false, true );

      overlay = new SurfaceOverlay();
      setDefaultValues();
   }

   private String getSurfaceTypeString() {
      SurfaceOverlay surface = ((SurfaceOverlay)overlay);
      if (surface.isEdgeOn()) {
         return "WireFrame"; //$NON-NLS-1$
      }
      else {
         return "Fill"; //$NON-NLS-1$
      }
   }

   public String getSurfaceType() {
      return getSurfaceTypeString();
   }

   /**
    * Only WireFrame, in any letter case, turns edges on and fill off; any other string gives a
    * filled surface. The attribute written is read back from the overlay, so it is always
    * WireFrame or Fill.
    */
   public void setSurfaceType(String type) {
      SurfaceOverlay surface = ((SurfaceOverlay)overlay);
      if (type.equalsIgnoreCase("WireFrame")) { //$NON-NLS-1$
         surface.setFillOn(false);
         surface.setEdgeOn(true);
      }
      else {
         surface.setFillOn(true);
         surface.setEdgeOn(false);
      }
      updateAttr("surfacetype", getSurfaceTypeString()); //$NON-NLS-1$
      redraw();
   }

   private void setDefaultValues() {
      SurfaceOverlay surface = ((SurfaceOverlay)overlay);
      GraphStyle.setDefaultDataFillStyle( graph, "", surface.getFillStyle(), "GraphDataStyleDefault" ); //$NON-NLS-1$
   }

   /**
    * Uses the overlay passed in and does not apply default fill values.
    */
   public SurfaceComponent(StatGraphContext graph, Overlay overlay) {
      super(graph, overlay);
   }

   /**
    * A null name is ignored, leaving any existing mapping in place; setYVar and setZVar do the
    * same.
    */
   public void setXVar( String name ) {
      if (name == null)
        return;
      mapName2Role(name, Roles.XVALUE);
   }

   /**
    * The y variable is mapped to the Z value role, and setZVar maps z to the Y value role.
    */
   public void setYVar( String name ) {
      if (name == null)
        return;
      mapName2Role(name, Roles.ZVALUE);
   }

   public void setZVar( String name ) {
      if (name == null)
        return;
      mapName2Role(name, Roles.YVALUE);
   }

   protected String[] getSupportedRoles() {
      //only our roles here.
      return new String[] {
         "x", "y", "z"}; //$NON-NLS-1$
   }

   protected String[] getSyntaxNames() {
      return new String[] { "SurfacePlotParm" }; //$NON-NLS-1$
   }

   protected String getRequiredRole() {
      //we require only the x role.
      return "x"; //$NON-NLS-1$
   }

   public void build() {

      super.build();

      xAxis.getAxisStyle().setLabelsOn(false);
      yAxis.getAxisStyle().setLabelsOn(false);
      zAxis.getAxisStyle().setLabelsOn(false);
   }

   public java.awt.Color getFillColor() {
      return ((SurfaceOverlay)overlay).getFillStyle().getColor();
   }

   public void setFillColor( java.awt.Color c ) {
      ((SurfaceOverlay)overlay).getFillStyle().setColor(c);
      setBundleAttribute( "FillAttrs", "color", StatGraphContext.toSASColor(c) ); //$NON-NLS-1$
      super.redraw();
   }

   /**
    * Clamps negative results to zero, while _getFillTrans returns the raw percentage.
    */
   public int getFillTrans() {
      return Math.max(0, _getFillTrans());
   }

   public int _getFillTrans() {
      // Converts the overlay's fractional transparency to a percentage, truncated; 0.257 gives 25.
      return (int) (((SurfaceOverlay)overlay).getFillStyle().getTransparency() * 100);
   }

   /**
    * Takes a percentage and stores it as a fraction; 40 becomes 0.4 on the overlay and in the
    * FillAttrs bundle.
    */
   public void setFillTrans( int trans ) {
      ((SurfaceOverlay)overlay).getFillStyle().setTransparency(trans / 100.0);
      setBundleAttribute("FillAttrs", "transparency", String.valueOf(trans/100.0) ); //$NON-NLS-1$
      super.redraw();
   }
   
   /**
    * A discrete legend is supported only when the surface does not use a gradient top colour.
    */
   public boolean isDiscreteLegendSupported() {
      SurfaceOverlay surf = (SurfaceOverlay)overlay;
      return (! surf.isGradientTopColor());
   }
   
}
