package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 *    A RegionContainer is container to hold a 2D region
 */
 
public class RegionContainer extends AbstractSGComponent {

    /**
     * The same object is the layout manager; getPreferredOuterMargin reads it back through
     * getLayout.
     */
    private RegionLayout layout = new RegionLayout(); // layout that surrounds the plot region

    private double halign = 0.0;
    private double valign = 0.0;
    private double hsize = 1.0;
    private double vsize = 1.0;
    private String justify = "topleft";
    private float hanchor = 0.5f;
    private float vanchor = 0.5f;


    /**
     * Constructor
     */
    public RegionContainer() {
        setLayout(layout);
        setOpaque(false);
    }

    /**
     * Adds the component to the specfied zindex and layout constraint (position).
     * An "Inset" component is placed at index 0 when other components exist.
     */
    public void add(Component c, int index, String name) {
        // The constraint is registered with the layout before the component joins the container.
        layout.addLayoutComponent(name, c);
        // An "Inset" component always goes to index 0, regardless of the given index, and existing
        // components each move up by one.
        if("Inset".equalsIgnoreCase(name)) {
            if(getComponentCount() > 0) {
                Component [] comps = getComponents();
                removeAll();
                add(c, 0);
                for(int i = 0; i < comps.length; i++) {
                    add(comps[i], i+1);
                }
            }
            else
                add(c, index);
        }
        else
            add(c, index);
    }

    /**
     * Removes the component by position.
     * @param c The component to remove from the RegionLayout container.
     * @param name The string representing the position constraint, e.g. "Sidebar".
     */
    public void remove(Component c, String name) {
        layout.removeLayoutComponent(name, c);
        super.remove(c);
    }


    @Override
    public Component add(Component comp) {
        // A plain add appends the component at the end under the "Plot" constraint.
        add(comp, -1, "Plot");
        return comp;
    }

    /**
     * Adds the legend component at index 0 with the "Legend" layout constraint.
     * @param c The component to add to the RegionComponent.
     */
    public Component addLegend(Component c) {
        layout.addLayoutComponent("Legend", c);
        // A legend takes index 0 directly and bypasses the "Inset" reordering.
        return super.add(c, 0);
    }

    /**
     * Removes a RegionComponent, which is assumed to be a legend RegionComponent.
     * @param c The RegionComponet to remove from the RegionComponent.
     */
    public void removeLegend(Component c) {
        layout.removeLayoutComponent("Legend", c);
        super.remove(c);
    }

    /**
     * Adds the sidebar component at index 0 with the "Sidebar" layout constraint.
     * @param c The RegionComponent to add to the RegionComponent container.
     */
    public Component addSidebar(Component c) {
        layout.addLayoutComponent("Sidebar", c);
        // A sidebar also takes index 0 directly, ahead of any existing inset.
        return super.add(c, 0);
    }

    /**
     * Removes a RegionComponent, which is assumed to be a sidebar RegionComponent
     * @param c The RegionComponent to remove from the RegionComponet.
     */
    public void removeSidebar(Component c) {
        layout.removeLayoutComponent("Sidebar", c);
        super.remove(c);
    }

    /**
     * Paints the component by deferring to the superclass.
     */
  @Override
  protected void paintComponent(Graphics g) {
      super.paintComponent(g);
  }

    /**
     * Gets the preferred layout margin
     * @return An Insets object surrounding the plot.
     */
    public Insets getPreferredOuterMargin() {
         // borderInsets assumes swing border graphics wrap around this component
        Insets borderInsets = this.getInsets();
        RegionLayout layout = (RegionLayout) this.getLayout();
        Insets si = layout.getSurroundingInsets();
        // The layout's surrounding insets are added on top of the border. Example: a border of 2
        // and a 40-pixel left sidebar give left = 42.
        borderInsets.left   += si.left;
        borderInsets.right  += si.right;
        borderInsets.top    += si.top;
        borderInsets.bottom += si.bottom;

        return borderInsets;
    }

    public double getHAlign() {
      return halign;
    }

    public void setHAlign(double halign) {
      this.halign = halign;
    }

    public double getVAlign() {
      return valign;
    }

    public void setVAlign(double valign) {
      this.valign = valign;
    }

    public double getHSize() {
      return hsize;
    }

    public void setHSize(double hsize) {
      this.hsize = hsize;
    }

    public double getVSize() {
      return vsize;
    }

    public void setVSize(double vsize) {
      this.vsize = vsize;
    }

    public String getAlignAnchor() {
      return justify;
    }

    public void setAlignAnchor(String justify) {
      this.justify = justify;
    }

    public float getHAnchor() {
        return hanchor;
    }

    public void setHAnchor(float hanchor) {
        this.hanchor = hanchor;
    }

    public float getVAnchor() {
        return vanchor;
    }

    public void setVAnchor(float vanchor) {
        this.vanchor = vanchor;
    }

   /**
    * Returns the preferred data area size, derived from the size of the parent container.
    */
   public Dimension getPreferredDataAreaSize() {
	    
        Container parent = getParent(); 
        Dimension rs = parent.getSize();
        // A 0 by 0 parent falls back to 87.5 percent of the grandparent, truncated to int.
        // Example: 801 by 600 gives 700 by 525. Without a grandparent, 0 by 0 is returned.
        if (rs.width == 0 && rs.height == 0) {
            if (parent.getParent() != null) {
                rs = parent.getParent().getSize(); 
                rs.width *= 0.875; 
                rs.height *= 0.875;
            }
            return rs;
        }
        Insets pi = parent.getInsets();
        // Otherwise the parent's insets are taken off its size.
        rs.width -= (pi.left + pi.right);
        rs.height -= (pi.top + pi.bottom);	

        return rs;
   }

    /**
     * Get the position constraint of the specified component
     */
    public String getLayoutComponentName(Component comp) {
        return layout.getLayoutComponentName(comp);
    }    



}
