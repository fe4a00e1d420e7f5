/*
 * Legend cell that positions its panes by hand: a value pane, a label pane, a hierarchy pane that
 * stays hidden, and an optional extra text item. The constructor builds the panes from one value
 * tree and the model's styles, and fixes the stacking direction from the model's placement.
 * getPreferredSize measures the panes, caches the result and stores each pane's size in fields
 * that layout() reads afterwards. A preferred-size pass must therefore run before layout.
 * getMinimumSize and getPreferredSize(Dimension) build on the cached size to decide whether the
 * cell fits, and getImageMapInfo reports the pane zones under the cell's role.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class HierarchicalLegendCell extends LegendCell
{
    ///////////////////////////////////////////////////////////////////////////
    // Private constants.
    ///////////////////////////////////////////////////////////////////////////

    // Margin
    private static final int MARGIN = 5;

    /**
     * Largest share of the inner main-axis extent the label pane may take: layout() hides it above
     * this share, and getPreferredSize asks for at least label size / 0.5, twice the label, so a
     * cell given its preferred size with the 5-pixel border keeps its labels.
     */
    private static final double MAX_LABEL_CONSUMPTION = 0.5;

    ///////////////////////////////////////////////////////////////////////////
    // Private variables.
    ///////////////////////////////////////////////////////////////////////////
    // Legend cell model
    private LegendCellModel    m_model;

    private StringToColorMapper    m_colorMapper;

    // First subpane is the "value pane"
    private ValuePane    m_valuePane;

    // Second subpane is the "label pane".
    private LabelPane    m_labelPane;

    // Third subpane is the "hierarchy pane".
    private HierarchyPane    m_hierarchyPane;

    /**
     * Extra text item drawn after the last value; it exists only when otherText was supplied,
     * which m_otherVisible records.
     */
    private StringComponent m_otherStringComponent;
    /**
     * CATEGORY_ROLE or SUBGROUP_ROLE; decides which image-map slots receive this cell's zones.
     */
    private int m_role;
    private boolean    m_isVertical;    // Primary direction of frame.
    private boolean    m_otherVisible;

    // reference to data tree root
    private DataTreeGroupNode    m_root;

    // The tree.
    private ValueTree m_tree;

    /**
     * Written by getPreferredSize and read by layout(); they stay null until a preferred-size pass
     * has run with a visible legend model, and layout() dereferences labelPanePreferredSize.
     */
    Dimension hierarchyPanePreferredSize;
    Dimension labelPanePreferredSize;
    Dimension valuePanePreferredSize;
    Dimension otherPreferredSize;

    /**
     * Placement code from the model, passed unchanged to the panes' static size and layout
     * helpers.
     */
    private final int m_leafGrowthDirection;

    private final float    m_saturationMinimum    = 0.055f;

    private float    m_saturationIncrement;

    private int    m_childCount;



    ///////////////////////////////////////////////////////////////////////////
    // Public constants.
    ///////////////////////////////////////////////////////////////////////////

    // Category Cell Constants
    public final static int    CATEGORY_ROLE    = 2;
    public final static int    SUBGROUP_ROLE    = 3;

    /**
     * Computed once and reused for the cell's lifetime; the getters return copies, so callers
     * cannot alter the cached values.
     */
    private Dimension m_cachedPreferredSize;
    private Dimension m_cachedMinimumSize;

    public HierarchicalLegendCell (ValueTree    aTree,    LegendCellModel    aModel,
            ValuePane.ValueComponentFactory aValueFactory,  SwingActionProvider actionProvider, int role) {
      this( aTree, aModel, aValueFactory, actionProvider,role,null,null );
}

   public HierarchicalLegendCell (ValueTree    aTree,    LegendCellModel    aModel,
           ValuePane.ValueComponentFactory aValueFactory,  SwingActionProvider actionProvider, int role,
           String otherText, Color otherTextColor)
    {
        super (aModel);

        // Keep a reference to the model.
        m_model=aModel;

        // Set down what layout mode we're in: Category or Subgroup.
        m_role = role;

        // Keep reference to tree.
        m_tree = aTree;

        // Keep handy reference to root node.
        m_root = (DataTreeGroupNode) m_tree.getRoot();
        Util.sortChildrenIfNotTimeData(m_root,1);

        m_leafGrowthDirection = aModel.getPlacement();

        // Placements 7 and 3 stack the label strip above the values with one row per leaf; every
        // other placement arranges them along x.
        m_isVertical = (m_leafGrowthDirection == 7)
                    || (m_leafGrowthDirection == 3);


        // No layout manager: layout() sets every child's bounds itself.
        setLayout( null );

        // Instantiate value pane object.
        m_valuePane = new ValuePane(    aTree,
                                                aModel.getLegendModel().getFrameLineStyle(),
                                                aValueFactory    );

        // Instantiate label pane.
        m_labelPane = new LabelPane (    aTree,
                                                aModel.getLegendModel().getLabelTextStyle(),
                                                actionProvider);

        // Instantiate hierarchy pane.
        m_hierarchyPane = new HierarchyPane(    aTree,
                                                aModel.getLegendModel().getLabelTextStyle());


        add( m_valuePane );
        add( m_labelPane );
        add( m_hierarchyPane );

        // The extra item, and the extra slot layout() reserves for it, exist only when text is
        // supplied; the five-argument constructor passes null, so it has none.
        if (otherText !=null) {
          m_otherVisible = true;
          m_otherStringComponent = new StringComponent(otherText, aModel.getLegendModel().getValueTextStyle(), otherTextColor);
          add ( m_otherStringComponent );
        }
        // These insets are the margins layout() subtracts; getPreferredSize adds a matching 10
        // pixels per axis.
        setBorder(new EmptyBorder(MARGIN,MARGIN,MARGIN,MARGIN));
    }

  /**
   * Value and label zones go into the category slots or the subgroup slots according to m_role;
   * with any other role both stay null.
   */
  public ChartImageMapInfo2 getImageMapInfo() {
    ChartImageMapInfo2 info =
      new ChartImageMapInfo2(null, null,
                             (m_role == CATEGORY_ROLE) ? m_valuePane.getChartValueZoneList(this, m_role) : null,
                             (m_role == SUBGROUP_ROLE) ? m_valuePane.getChartValueZoneList(this, m_role) : null,
                             null, null, null,
                             (m_role == CATEGORY_ROLE) ? m_labelPane.getLabelZoneList(this) : null,
                             (m_role == SUBGROUP_ROLE) ? m_labelPane.getLabelZoneList(this) : null,
                             null, null);
    info.source = this;
    return info;
  }



    /* layout - Arrange the sub-components within this cell, using the
          preferred sizes computed by getPreferredSize(). */
    public void layout()
    {
        int clientRectLeft;
        int clientRectTop;

        // Get the rectangle of this component.
        Rectangle rect = getBounds();

        Insets insets = getInsets ();

        // Inner area inside the border; the label strip and then the value cells are carved from
        // it in turn.
        int width = rect.width - insets.left - insets.right;
        int height = rect.height - insets.top - insets.bottom;

        DataTreeInfo rootInfo = (DataTreeInfo) m_root.getValue();

        // Initialize current offsets.
        clientRectLeft = insets.left;
        clientRectTop = insets.top;

       boolean labelPaneCanBeFlux=false;
       // the hierarchy pane is never shown
       boolean hierarchyPaneCanBeFlux=false;

         m_labelPane.setVisible(true);
         m_valuePane.setVisible(true);

        // The label pane is shown only if it takes at most half of the cell.
        if (m_isVertical)
        {
              // Example: inner height 200 and label height 90 show the label pane, since 90 <=
              // 100; a label height of 110 hides it and the values take the whole height.
              if (labelPanePreferredSize.height <= (MAX_LABEL_CONSUMPTION * height))
                labelPaneCanBeFlux = true;
        }
        else
        {
               if (labelPanePreferredSize.width <= (MAX_LABEL_CONSUMPTION * width))
                    labelPaneCanBeFlux = true;
        }

       if (labelPaneCanBeFlux ) {
             m_labelPane.setVisible(true);

             int labelPaneTop = clientRectTop;
             int labelPaneLeft = clientRectLeft;
             int clientRectHeight2;
             int clientRectWidth2;
             int horizontalBounds;
             int verticalBounds;
             if (m_isVertical)
            {
                clientRectWidth2 = width;
                clientRectHeight2 = labelPanePreferredSize.height;
                if (hierarchyPaneCanBeFlux) {
                   clientRectWidth2  -= hierarchyPanePreferredSize.width;
                   labelPaneLeft  += hierarchyPanePreferredSize.width;
                }
                verticalBounds = clientRectHeight2;
                // Each group variable gets an equal column of the label strip; a group variable
                // count of zero would make this integer division throw ArithmeticException.
                horizontalBounds = clientRectWidth2/rootInfo.getGroupVariableCount();
                // The strip is removed from the remaining area, so the value pane starts directly
                // below it.
                clientRectTop += clientRectHeight2;
                height -= clientRectHeight2;
            }
            else
            {
                clientRectHeight2 = height;
                clientRectWidth2 = labelPanePreferredSize.width;
                if (hierarchyPaneCanBeFlux) {
                  clientRectHeight2 -= hierarchyPanePreferredSize.height;
                  labelPaneTop  += hierarchyPanePreferredSize.height;
                }
                horizontalBounds = clientRectWidth2;
                // Horizontal mode mirrors this: the strip runs down the left side with one row per
                // group variable, and the values start to its right.
                verticalBounds = clientRectHeight2/rootInfo.getGroupVariableCount();
                clientRectLeft += clientRectWidth2;
                width -= clientRectWidth2;
              }

              LabelPane.doLayout( m_labelPane, m_leafGrowthDirection,horizontalBounds,verticalBounds);
              m_labelPane.setBounds(labelPaneLeft,labelPaneTop,clientRectWidth2,clientRectHeight2);
        } else {
           m_labelPane.setVisible(false);
        }

       if (hierarchyPaneCanBeFlux)    {
            m_hierarchyPane.setVisible(true);
            HierarchyPane hierarchyPane = m_hierarchyPane;
            String s = ((OLAPLevelVariable) (Object) rootInfo.getGroupVariableAt(0)).getHierachyName();
            AlignableComponentConstraints constraints2 = new AlignableComponentConstraints();
            StringComponent comp = (StringComponent)hierarchyPane.getHierarchyComponent(s);


           int horizontalBounds;
           int verticalBounds;
          if (m_isVertical)
            {
                horizontalBounds= hierarchyPanePreferredSize.width;
                verticalBounds= height;
            }
            else
            {
               horizontalBounds= width;
               verticalBounds = hierarchyPanePreferredSize.height;
            }

            constraints2.setBounds( new Rectangle( 0, 0, horizontalBounds, verticalBounds ) );
            comp.setAlignableComponentConstraints( constraints2 );

            hierarchyPane.setBounds( clientRectLeft,clientRectTop,horizontalBounds,verticalBounds);
            hierarchyPane.setContentPanelBounds(    0,
                                                        0,
                                                        horizontalBounds,
                                                        verticalBounds);
            if (m_isVertical)
              { clientRectLeft += horizontalBounds; width -= horizontalBounds;}
            if (!m_isVertical)
              {clientRectTop += verticalBounds; height -= verticalBounds;}


        }
        else
        {
           m_hierarchyPane.setVisible(false);
        }

        // Size of a single value cell.
        int horizontalBounds;
        int verticalBounds;
        if (m_isVertical)
        {
            // One column per group variable and one row per leaf, plus one row for the extra item;
            // height is then cut back to the leaf rows so the item sits below the value pane.
            // Example: height 110, 10 leaves and the item give rows of 10, a value pane 100 high
            // and the item at offset 100.
            horizontalBounds= (int) ((double) width / rootInfo.getGroupVariableCount());
            verticalBounds= (int) ((double) height/(m_root.getLeafCount()+(m_otherVisible?1:0)));
            height = verticalBounds*m_root.getLeafCount();

        }
        else
        {
            // Mirror of the vertical case: one column per leaf plus one for the extra item, and
            // one row per group variable.
            horizontalBounds= (int) ((double) width/(m_root.getLeafCount()+(m_otherVisible?1:0)));
            verticalBounds = (int) ((double) height / rootInfo.getGroupVariableCount());
            width = horizontalBounds*m_root.getLeafCount();

        }

        // A slot under one pixel leaves nothing drawable, so the three panes are hidden instead of
        // being laid out.
        if (horizontalBounds < 1 || verticalBounds < 1)
        {
          m_labelPane.setVisible(false);
          m_valuePane.setVisible(false);
          m_hierarchyPane.setVisible(false);
        }
        else {

           ValuePane.doLayout( m_valuePane, m_leafGrowthDirection,horizontalBounds,verticalBounds,0,0,0,0);

          m_valuePane.setBounds( clientRectLeft,clientRectTop,width,height);

          if (m_otherVisible) {
            // The extra item takes the slot left after the value pane: below it when vertical, to
            // its right otherwise.
            if (m_isVertical)
              m_otherStringComponent.setBounds(clientRectLeft, clientRectTop+height, width, verticalBounds);
            else
              m_otherStringComponent.setBounds(clientRectLeft+width, clientRectTop, horizontalBounds, height);

            // The side touching the value pane is left open (top when vertical, left otherwise)
            // and the other three get a 1-pixel line in the frame colour; no border is set when
            // the frame visibility policy is FALSE.
            if (m_model.getLegendModel().getFrameLineStyle().
                getVisibilityPolicy() != GraphConstants.FALSE) {

              m_otherStringComponent.setBorder(new MatteBorder(m_isVertical? 0 : 1, m_isVertical? 1: 0 , 1,1,
                  m_model.getLegendModel().getFrameLineStyle().getColor()));
            }
          }

        }

    } // End of layout() method.




      public Dimension getPreferredSize()
      {

        // A copy is returned so a caller changing it leaves the cache intact.
        if (m_cachedPreferredSize != null)
          return new Dimension(m_cachedPreferredSize.width, m_cachedPreferredSize.height);


        // Dunno the real size yet.
        int finalHeightChoice = 0;
        int finalWidthChoice = 0;

        LegendCellModel model = (LegendCellModel) getModel();

        // Check that the model can function.
        if ( model != null )
        {
            LegendModel lm = model.getLegendModel();
            if ( lm != null && lm.isVisible() )
            {

                // Determine label pane preferred size.
                labelPanePreferredSize = LabelPane.getPreferredSize(m_labelPane,m_leafGrowthDirection);

                // Determine value pane preferred size.
                valuePanePreferredSize = ValuePane.getPreferredSize(m_valuePane,m_leafGrowthDirection);
                // Preferred size of the components added to the contentpane is very useful
                // when simmetry between items is required
                Dimension maxContentCompPrefSize = ValuePane.getMaxContentPanelComponentPreferredSize(m_valuePane);

                // if the other component is needed, then its preferred size need to be computed
                otherPreferredSize = new Dimension(0, 0);
                // The extra item is grown to the largest value component, so it matches the value
                // items in size.
                if (m_otherVisible) {
                  otherPreferredSize = m_otherStringComponent.getPreferredSize();
                  otherPreferredSize.width = Math.max(otherPreferredSize.width, maxContentCompPrefSize.width);
                  otherPreferredSize.height = Math.max(otherPreferredSize.height, maxContentCompPrefSize.height);
                }

                // The hierarchy pane is never shown, so it contributes zero and every hierarchy
                // term below drops out.
                hierarchyPanePreferredSize = new Dimension(0,0);

                int valuePaneWidth = valuePanePreferredSize.width;
                int labelPaneWidth = labelPanePreferredSize.width;
                int hierarchyPaneWidth = hierarchyPanePreferredSize.width;
                int otherPaneWidth = otherPreferredSize.width;
                int valuePaneHeight = valuePanePreferredSize.height;
                int labelPaneHeight = labelPanePreferredSize.height;
                int hierarchyPaneHeight = hierarchyPanePreferredSize.height;
                int otherPaneHeight = otherPreferredSize.height;

                // 10 per axis covers the 5-pixel border on both sides.
                int marginLeftRight = 10;
                int marginUpDown = 10;

                if ( m_isVertical )
                {
                    // Value pane, extra item and label strip share the full inner width, so the
                    // widest of them sets the width.
                    int minimumHorizontalSize = hierarchyPaneWidth + Math.max(Math.max(valuePaneWidth, otherPaneWidth), labelPaneWidth);

                   finalWidthChoice = marginLeftRight + Math.max( minimumHorizontalSize,(int)(hierarchyPaneWidth/ MAX_LABEL_CONSUMPTION));

                   // Vertically the value pane, extra item and label strip stack, but the height
                   // is at least twice the label height so layout() keeps the label: label 30,
                   // values 40 and no extra item give 10 + max(70, 60) = 80.
                   finalHeightChoice = marginUpDown + Math.max(Math.max(valuePaneHeight + otherPaneHeight + labelPaneHeight, hierarchyPaneHeight),
                       (int)(labelPaneHeight/ MAX_LABEL_CONSUMPTION));

                }
                else
                {
                    finalHeightChoice = marginUpDown + Math.max(Math.max(Math.max(valuePaneHeight, otherPaneHeight), labelPaneHeight) + hierarchyPaneHeight,
                        (int) (hierarchyPaneHeight / MAX_LABEL_CONSUMPTION ));

                    // Horizontally the three sit side by side, so widths add and heights take the
                    // largest, again with at least twice the label width.
                    finalWidthChoice = marginLeftRight + Math.max(Math.max(valuePaneWidth + labelPaneWidth + otherPaneWidth, hierarchyPaneWidth ),
                        (int)(labelPaneWidth / MAX_LABEL_CONSUMPTION ));

                }

                // Only a visible legend's size is cached; the zero size below is recomputed on
                // each call until the model and legend model allow measuring.
                m_cachedPreferredSize = new Dimension(finalWidthChoice, finalHeightChoice);
                return new Dimension(finalWidthChoice, finalHeightChoice);
             }
        } // end null model checking

        return new Dimension(0, 0);

    } // End of getPreferredSize() method.



   public Dimension getMinimumSize()
   {
      if (m_cachedMinimumSize != null)
        return new Dimension(m_cachedMinimumSize.width, m_cachedMinimumSize.height);

      Dimension minimumSize = getPreferredSize();
      int minimumMainSize = 0;

      // One pixel per value component.
      if ( m_valuePane != null ) {
        Component[] components = m_valuePane.getContentPanelComponents();
        minimumMainSize = components.length;
      }
      // Height is taken whole from the preferred size, so the cell can only shrink in width: 12
      // value components and a preferred 120x80 give a minimum of 12x80.
      m_cachedMinimumSize = new Dimension(minimumMainSize, minimumSize.height);
      return new Dimension(minimumMainSize, minimumSize.height);
   } // End of getMinimumSize() method.


    public Dimension getPreferredSize( Dimension avail )
    {
        Dimension preferredSize = new Dimension();
        Dimension desiredSize = getPreferredSize();

        preferredSize.width = Math.min(desiredSize.width,avail.width);
        preferredSize.height = Math.min(desiredSize.height,avail.height);

        Dimension minimumSize = getMinimumSize();

        // A zero size tells the caller the cell does not fit. Since the minimum height equals the
        // preferred height, any height shortfall lands here: preferred 120x80, minimum 12x80 and
        // 100x60 available clamp to 100x60, then give 0x0 because 60 < 80.
        if (preferredSize.width < minimumSize.width || preferredSize.height < minimumSize.height) {
          preferredSize.width = 0;
          preferredSize.height = 0;
        }
        return preferredSize;

    }

}
