/*
 * Builds a grid of Swing cell components from two value trees, one giving columns and one giving
 * rows, and lays the cells out. The constructor gets the leaf nodes of each tree and asks a
 * CellComponentFactory for one component per column-row pair, or one per leaf when only one tree
 * yields leaves. Each component is added to contentPanel and indexed either in rowToColMap or in
 * componentMap. The static helpers read those components back: they measure preferred heights per
 * row and widths per column, sum them into a pane size, and write AlignableComponentConstraints
 * onto each cell while setting the content panel bounds. The helpers get the leaf nodes from the
 * pane's trees again on every call, so cells are found only while the trees yield the same leaf
 * nodes as they did at construction.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

public class CellPane extends HierarchicalPane
{
   /**
    * Never null once a constructor has run, because a null argument is replaced by a
    * DefaultCellComponentFactory.
    */
   private final CellComponentFactory     cellComponentFactory;
   
   protected ValueTree                    rowTree;
   /**
    * Maps each row leaf node to a HashMap from column leaf node to that cell's component. It is
    * built only when both trees yield leaves and stays null otherwise, so the two-node
    * getCellComponent returns null for single-axis panes.
    */
   protected final HashMap                rowToColMap;   
   // the channel shared with other panes, as given to the four-argument constructor; else null
   protected Channel                      channel;
   
   /**
    * Uses the default factory, so every cell shows its node's text.
    */
   public CellPane( ValueTree columnTree, 
		            ValueTree rowTree )
   {
	   this( columnTree,
	         rowTree,
	         new DefaultCellComponentFactory() );
   }

   /**
    * Which creation path runs depends on which trees yield leaf nodes. When neither does, no
    * components are created. rowToColMap is final, so each branch assigns it exactly once.
    */
   public CellPane( ValueTree columnTree, 
		            ValueTree rowTree,
		            CellComponentFactory cellComponentFactory)
   {
      super( columnTree );
      this.rowTree = rowTree;
      if ( cellComponentFactory != null )
      {
         this.cellComponentFactory = cellComponentFactory;
      }
      else	   
      {
    	 // default factory
    	 this.cellComponentFactory = new DefaultCellComponentFactory();
      }
      
      // A null result means that tree adds no axis to the grid.
      DataTreeGroupNode[] columnLeafNodes = GTKUtil.getLeafNodes( columnTree );
      DataTreeGroupNode[] rowLeafNodes = GTKUtil.getLeafNodes( rowTree );
      
      // For example, 3 column leaves and 2 row leaves give up to 6 components, stored as 2 row
      // entries that each hold a map of up to 3 columns.
      if ( columnLeafNodes != null && rowLeafNodes != null )
      {
    	 // columns and rows
    	 rowToColMap = new HashMap();
    	 // rowToColMap has to be assigned before this call, because the two-axis creation method
    	 // puts each row's map into it.
    	 createCellComponents( columnLeafNodes,
    			               rowLeafNodes );
      }
      else if ( columnLeafNodes != null )
      {
    	 // columns only    	
    	 rowToColMap = null;
    	 // With a single axis, components are keyed only by their leaf node in componentMap, and
    	 // rowToColMap stays null.
    	 createCellComponents( columnLeafNodes );
      }
      else if ( rowLeafNodes != null )
      {
    	 // rows only 	   
    	 rowToColMap = null;
    	 createCellComponents( rowLeafNodes );
      }
      else
      {
     	 rowToColMap = null;
      }
   }

   public CellPane( ValueTree columnTree, 
		            ValueTree rowTree,
		            CellComponentFactory cellComponentFactory,
		            Channel channel )
   {
      // The channel is set only after the three-argument constructor has built the cells. Panes
      // made by the other constructors keep it null.
      this( columnTree, rowTree, cellComponentFactory );
      this.channel = channel;
   }

   public ValueTree getColumnTree() 
   {
      // The column tree is the one handed to the superclass constructor.
      return getTree();
   }
   
   public ValueTree getRowTree() 
   {
      return rowTree;
   }
   
   /**
    * Finds cells of single-axis panes, which the constructor stores in componentMap. It returns
    * null for a node that has no cell, including when the factory gave null for that node.
    */
   public JComponent getCellComponent( TreeNode node ) 
   {
      return (JComponent)componentMap.get( node );
   }
   
   /**
    * Looks up the row first and then the column inside that row's map. It returns null when the
    * pane is single-axis or when either node has no cell.
    */
   public JComponent getCellComponent( TreeNode colNode, 
		                                 TreeNode rowNode ) 
   {
      JComponent c = null;
      if ( rowToColMap != null )
      {
    	 HashMap map = (HashMap)rowToColMap.get( rowNode );
         if ( map != null )
         {
        	c = (JComponent)map.get( colNode );
         }
      }
      return c;
   }
   
   /**
    * When the factory returns null for a node, nothing is added and the node gets no map entry.
    * Later lookups for it return null, and the layout helpers skip it.
    */
   private void createCellComponents( DataTreeGroupNode[] leafNodes )
   {
	  for ( int i = 0; i < leafNodes.length; i++ )
	  {
		 DataTreeGroupNode node = leafNodes[i];
         JComponent component = cellComponentFactory.newCellComponent( node );
         if ( component != null )
         {
            contentPanel.add( component );
            componentMap.put( node, component );
         }

	  }
   }

   /**
    * The outer loop runs over rows, so every row gets a map even when the factory gives null for
    * all of its columns. Components are added to contentPanel in row-major order.
    */
   private void createCellComponents( DataTreeGroupNode[] colLeafNodes,
		                                 DataTreeGroupNode[] rowLeafNodes )
   {
	   for ( int j = 0; j < rowLeafNodes.length; j++ )
	   {
		  HashMap map = new HashMap();
		  rowToColMap.put( rowLeafNodes[j], map );
		  for ( int i = 0; i < colLeafNodes.length; i++ )
		  {
             JComponent component = cellComponentFactory.newCellComponent( colLeafNodes[i], rowLeafNodes[j] );
             if ( component != null )
             {
                contentPanel.add( component );
                map.put( colLeafNodes[i], component );
             }
		  }
	   }
   }
   
   // --------- static methods for CellPane components and layouts

   public static Map getRowToPreferredHeight( CellPane pane )
   {
      // Returns a map from row leaf node to preferred row height, or null for a null pane or when
      // neither tree yields leaves. With both axes, each row takes its tallest cell: cells 20 and
      // 30 high give 30. With columns only, one entry under the null key holds the tallest cell,
      // since the pane is one row high.
      if ( pane == null )
      {
         return null;
      }

      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );
      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );

      if ( rowLeafNodes == null && colLeafNodes == null )
      {
         return null;
      }

      // The initial capacity matches the row count, or is 1 for the single null-keyed entry.
      HashMap rowToPreferredMap = 
    	  new HashMap( rowLeafNodes == null ? 1 : rowLeafNodes.length );

      // Rows only: each row takes its own cell's height. Rows whose cell the factory skipped get
      // no entry.
      if ( colLeafNodes == null )
      {
    	// get preferredSize for each row
        for ( int i = 0; i < rowLeafNodes.length; i++ )
        {
           JComponent c = pane.getCellComponent( rowLeafNodes[i] );
           if ( c != null )
           {
              int prefH = c.getPreferredSize().height;
              rowToPreferredMap.put( rowLeafNodes[i], 
            		                 new Integer(prefH) );
           }
        }
      }
      else if ( rowLeafNodes == null )
      {
    	// use maximum preferred height of all row cells
        int maxPrefH = 0;
        // Columns only: the maximum over all column cells, starting at 0.
        for ( int i = 0; i < colLeafNodes.length; i++ )
        {
           JComponent c = pane.getCellComponent( colLeafNodes[i] );
           if ( c != null )
           {
        	  if ( maxPrefH < c.getPreferredSize().height )
        	  {
        	     maxPrefH = c.getPreferredSize().height;
        	  }
           }
        }
        rowToPreferredMap.put( null, 
        		               new Integer(maxPrefH) );
      }
      else 
      {
    	// get maximum preferred size for each row   
        for ( int i = 0; i < rowLeafNodes.length; i++ )
        {
        	// A row with no cells at all still gets an entry of 0, unlike the rows-only case,
        	// where it gets none.
        	int maxPrefH = 0;
        	for ( int j = 0; j < colLeafNodes.length; j++ )
        	{
        	   JComponent c = pane.getCellComponent( colLeafNodes[j],
        			                                    rowLeafNodes[i] );
        	   if ( c != null && maxPrefH < c.getPreferredSize().height )
        	   {
        		  maxPrefH = c.getPreferredSize().height;
        	   }
        	}
        	rowToPreferredMap.put( rowLeafNodes[i],
        			               new Integer( maxPrefH ) );
        }
      }

      // return the row to preferredHeight map
      return rowToPreferredMap;
   }

   /**
    * Mirrors getRowToPreferredHeight with widths and columns. For example, a column whose cells
    * are 40 and 55 wide maps to 55. With rows only, a single null-keyed entry holds the widest row
    * cell.
    */
   public static Map getColumnToPreferredWidth( CellPane pane )
   {
      if ( pane == null )
      {
         return null;
      }

      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );
      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );

      if ( rowLeafNodes == null && colLeafNodes == null )
      {
         return null;
      }

      HashMap colToPreferredMap = 
    	  new HashMap( colLeafNodes == null ? 1 : colLeafNodes.length );

      // Columns only: each column's own cell width. A skipped cell leaves its column out of the
      // map.
      if ( rowLeafNodes == null )
      {
    	// get preferredWidth for each col
        for ( int i = 0; i < colLeafNodes.length; i++ )
        {
           JComponent c = pane.getCellComponent( colLeafNodes[i] );
           if ( c != null )
           {
              int prefW = c.getPreferredSize().width;
              colToPreferredMap.put( colLeafNodes[i], 
            		                 new Integer( prefW ) );
           }
        }
      }
      else if ( colLeafNodes == null )
      {
    	// use maximum preferred Width of all column cells
        int maxPrefW = 0;
        // Rows only: the pane is one column wide, so the widest row cell is stored under the null
        // key.
        for ( int i = 0; i < rowLeafNodes.length; i++ )
        {
           JComponent c = pane.getCellComponent( rowLeafNodes[i] );
           if ( c != null )
           {
        	  if ( maxPrefW < c.getPreferredSize().width )
        	  {
        	     maxPrefW = c.getPreferredSize().width;
        	  }
           }
        }
        // set the preferred width for the pane
        colToPreferredMap.put( null, 
        		               new Integer( maxPrefW ) );
      }
      else 
      {
    	// get maximum preferred width for each col   
        for ( int i = 0; i < colLeafNodes.length; i++ )
        {
        	// Each column takes its widest cell across all rows, or 0 when it has none.
        	int maxPrefW = 0;
        	for ( int j = 0; j < rowLeafNodes.length; j++ )
        	{
        	   JComponent c = pane.getCellComponent( colLeafNodes[i],
        			                                    rowLeafNodes[j] );
        	   if ( c != null && maxPrefW < c.getPreferredSize().width )
        	   {
        		  maxPrefW = c.getPreferredSize().width;
        	   }
        	}
            colToPreferredMap.put( colLeafNodes[i],
            		               new Integer( maxPrefW ) );
        }
      }

      // return the column to preferredWidth map
      return colToPreferredMap;
   }
   
   /**
    * Sums the per-column widths and per-row heights into a new Dimension. For example, columns of
    * 40 and 60 with three rows of 20 give 100 x 60. For a null pane or a pane with no leaves it
    * returns 0 x 0.
    */
   public static Dimension getPreferredSize( CellPane pane )
   {
      Dimension d = new Dimension(0,0);

      if ( pane == null )
      {
         return d;
      }

      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );
      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );

      if ( rowLeafNodes == null && colLeafNodes == null )
      {
         return d;
      }

      Map colToPreferredMap = getColumnToPreferredWidth( pane );
      Map rowToPreferredMap = getRowToPreferredHeight( pane );

      // Both helpers return null only under the conditions already tested above, in which case d
      // stays 0 x 0.
      if ( colToPreferredMap == null || rowToPreferredMap == null )
      {
    	  // abort
      }
      else
      {
    	  // calculate widths
          if ( colLeafNodes != null )
          {
        	  for ( int i = 0; i < colLeafNodes.length; i++ )
        	  {
        		  Integer w = (Integer)colToPreferredMap.get( colLeafNodes[i] );
        		  if ( w != null )
        		  {
        			  d.width += w.intValue();
        		  }
        	  }
          }
          else
          {
        	  // With no column leaves, the width comes from the single null-keyed entry made by
        	  // getColumnToPreferredWidth.
        	  Integer w = (Integer)colToPreferredMap.get( null );
    		  if ( w != null )
    		  {
    			  d.width += w.intValue();
    		  }
          }
          // calculate heights
          if ( rowLeafNodes != null )
          {
        	  for ( int i = 0; i < rowLeafNodes.length; i++ )
        	  {
        		  Integer h = (Integer)rowToPreferredMap.get( rowLeafNodes[i] );
        		  if ( h != null )
        		  {
        			  d.height += h.intValue();
        		  }
        	  }
          }
          else
          {
        	  // With no row leaves, the height comes from the null-keyed entry made by
        	  // getRowToPreferredHeight.
        	  Integer h = (Integer)rowToPreferredMap.get( null );
    		  if ( h != null )
    		  {
    			  d.height += h.intValue();
    		  }
          }
      }

      return d;
   }
   
   /**
    * Sizes every cell like the largest preferred size among the content panel components, then
    * multiplies by the leaf counts of the tree roots. For example, 50 x 20 with 4 column leaves
    * and 3 row leaves gives 200 x 60. A null tree counts as 1. A null pane gives 0 x 0.
    */
   public static Dimension getUniformPreferredSize( CellPane pane )
   {
	  if ( pane != null )
	  {
		  Dimension baseSize = getMaxContentPanelComponentPreferredSize( pane );
	      int cols = 1;
	      int rows = 1;
	      ValueTree colTree = pane.getColumnTree();
	      ValueTree rowTree = pane.getRowTree();
	      if ( colTree != null )
	      {
	         // The root is cast to DataTreeGroupNode, so a column tree must have a root of that
	         // type.
	         cols = ((DataTreeGroupNode)colTree.getRoot()).getLeafCount();
	      }
	      if ( rowTree != null )
	      {
	         rows = ((DataTreeGroupNode)rowTree.getRoot()).getLeafCount();
	      }
	
	      return new Dimension( cols * baseSize.width, 
	                            rows * baseSize.height );
	  }
	  return new Dimension(0,0);
   }
   
   /**
    * Lays the cells out on a uniform grid, each cell taking the width and height of
    * compConstraints' bounds. The content panel goes at x, y and is sized to cover the grid. It
    * does nothing when the pane, the constraints or their bounds are null.
    */
   public static void doLayout( CellPane pane, 
		                        AlignableComponentConstraints compConstraints,
		                        int x, int y )
   {
	  if ( pane == null || 
		   compConstraints == null || 
		   compConstraints.getBounds() == null  )
	  {
		 return;
	  }

      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );
      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );

      // This rectangle's width and height fix each cell's size. Its x and y are rewritten for each
      // cell just before a new constraints object is built from compConstraints.
      Rectangle bounds = compConstraints.getBounds();
      int w = bounds.width;
      int h = bounds.height;

	  if ( colLeafNodes != null && rowLeafNodes != null )
	  {
	      for ( int i = 0; i < colLeafNodes.length; i++ )
	      {
		     for ( int j = 0; j < rowLeafNodes.length; j++ )
		     {
		        JComponent c = pane.getCellComponent( colLeafNodes[i],
		        		                                 rowLeafNodes[j] );
		        if ( c != null )
		        {
			       // For example, with w 80 and h 20, the cell in column 2, row 1 goes to (160,
			       // 20).
			       bounds.x = i * w;
			       bounds.y = j * h;
                   AlignableComponentConstraints.setConstraints( 
                      c, new AlignableComponentConstraints(compConstraints) ); 
		        }
		     }
	      }
	      
	      // The panel is sized by leaf counts, not by cells actually found, so skipped cells still
	      // take up their slot.
	      pane.setContentPanelBounds( x, y,
			                          colLeafNodes.length * w,
	                                  rowLeafNodes.length * h );
	  }
	  else
	  {
		 if ( colLeafNodes != null )
		 {
		    // Columns only: a single row at y 0.
		    bounds.y = 0;
		    for ( int i = 0; i < colLeafNodes.length; i++ )
		    {
		       JComponent c = pane.getCellComponent( colLeafNodes[i] );
		       if ( c != null )
		       {
			      bounds.x = i * w;
                  AlignableComponentConstraints.setConstraints( 
                    c, new AlignableComponentConstraints(compConstraints) ); 
		       }
		    }
		    
		    pane.setContentPanelBounds( x, y,
		    		                    colLeafNodes.length * w, 
		    		                    h );
		    
		 }
		 else 
		 if ( rowLeafNodes != null )
		 {
		    // Rows only: a single column at x 0.
		    bounds.x = 0;
		    for ( int i = 0; i < rowLeafNodes.length; i++ )
		    {
		       JComponent c = pane.getCellComponent( rowLeafNodes[i] );
		       if ( c != null )
		       {
			      bounds.y = i * h;
                  AlignableComponentConstraints.setConstraints( 
                    c, new AlignableComponentConstraints(compConstraints) ); 
		       }
		    }
		    
		    pane.setContentPanelBounds( x, y,
			                            w, 
			                            rowLeafNodes.length * h );
		 }
	  }
   }

   /**
    * Lays cells out with a width per column taken from colMap, for example the result of
    * getColumnToPreferredWidth, and one height from compConstraints. A column with no colMap entry
    * is skipped and takes no space. For a rows-only pane this does nothing, not even set the panel
    * bounds.
    */
   public static void doLayoutByColumn( CellPane pane,
		        AlignableComponentConstraints compConstraints,
		        Map colMap, 
		        int x, int y )
   {
	  if ( pane == null || 
		   compConstraints == null || 
		   compConstraints.getBounds() == null ||
		   colMap == null )
	  {
		 return;
	  }

      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );
      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );

      int h = compConstraints.getBounds().height;

	  if ( colLeafNodes != null && rowLeafNodes != null )
	  {
	      int totalX = 0;
	      // go through each col node
	      for ( int i = 0; i < colLeafNodes.length; i++ )
	      {
	    	 Integer colWidth = (Integer)colMap.get( colLeafNodes[i] );
	    	 if ( colWidth != null )
	    	 {
		    	// Each column gets its own constraints object. Its rectangle gets the column width
		    	// and then each cell's position before that cell's constraints are built from it.
		    	AlignableComponentConstraints cConstraints = 
		    	   new AlignableComponentConstraints(compConstraints);
		    	Rectangle bounds = cConstraints.getBounds();
		    	// reset the column width
		    	bounds.width = colWidth.intValue();
		        for ( int j = 0; j < rowLeafNodes.length; j++ )
		        {
		           JComponent c = pane.getCellComponent( colLeafNodes[i],
		        		                                    rowLeafNodes[j] );
		           if ( c != null )
		           {
		        	  // For example, widths 40 and 60 put the columns at x 0 and x 40 and bring
		        	  // totalX to 100.
		        	  bounds.x = totalX;
			          bounds.y = j * h;
                      AlignableComponentConstraints.setConstraints( 
                        c, new AlignableComponentConstraints(cConstraints) ); 
		           }
		        }
		        // The width is added even when no cell of the column exists, so the space is still
		        // reserved.
		        totalX += bounds.width;
	    	 }
	      }
	      
	      pane.setContentPanelBounds( x, y, 
	    		                      totalX, 
	    		                      rowLeafNodes.length * h );
	  }
	  else
	  {
		 if ( colLeafNodes != null )
		 {
		    int totalX = 0;
		    for ( int i = 0; i < colLeafNodes.length; i++ )
		    {
		    	// Columns only: the same running-x scheme in one row, with cConstraints handed
		    	// straight to the single cell.
		    	Integer colWidth = (Integer)colMap.get( colLeafNodes[i] );
		    	if ( colWidth != null )
		    	{
			       	AlignableComponentConstraints cConstraints = 
			    	   new AlignableComponentConstraints(compConstraints);
			    	Rectangle bounds = cConstraints.getBounds();
			    	// reset the column width
			    	bounds.width = colWidth.intValue();
		            JComponent c = pane.getCellComponent( colLeafNodes[i] );
		        	if ( c != null )
		        	{
			        	bounds.x = totalX;
			            bounds.y = 0;
                        AlignableComponentConstraints.setConstraints( 
                          c, cConstraints ); 
		        	}
		            // The width is added whether or not a component exists, which keeps the later
		            // columns in step with colMap.
		            totalX += bounds.width;
		    	}
		    }
		    
		    pane.setContentPanelBounds( x, y, 
		    		                    totalX, h );
		    
		 }
		 else 
		 if ( rowLeafNodes != null )
		 {
		    // do nothing
		 }
	  }
   }
   
   /**
    * The mirror of doLayoutByColumn: row heights come from rowMap and one width comes from
    * compConstraints. Rows with no rowMap entry take no space, and a columns-only pane is left
    * untouched.
    */
   public static void doLayoutByRow( CellPane pane,
		        AlignableComponentConstraints compConstraints,
		        Map rowMap, 
		        int x, int y )
   {
	  if ( pane == null || 
		   compConstraints == null || 
		   compConstraints.getBounds() == null ||
		   rowMap == null )
	  {
		 return;
	  }

      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );
      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );

      // Every column uses this width, so column i starts at i * w.
      int w = compConstraints.getBounds().width;

	  if ( colLeafNodes != null && rowLeafNodes != null )
	  {
	      int totalY = 0;
	      // go through each row node
	      for ( int j = 0; j < rowLeafNodes.length; j++ )
	      {
	    	 Integer rowHeight = (Integer)rowMap.get( rowLeafNodes[j] );
	    	 if ( rowHeight != null )
	    	 {
		    	AlignableComponentConstraints cConstraints = 
		    	   new AlignableComponentConstraints(compConstraints);
		    	Rectangle bounds = cConstraints.getBounds();
		    	// reset the row height
		    	bounds.height = rowHeight.intValue();
		        for ( int i = 0; i < colLeafNodes.length; i++ )
		        {
		           JComponent c = pane.getCellComponent( colLeafNodes[i],
		        		                                    rowLeafNodes[j] );
		           if ( c != null )
		           {
		        	  bounds.x = i * w;
			          bounds.y = totalY;
                      AlignableComponentConstraints.setConstraints( 
                        c, new AlignableComponentConstraints(cConstraints) ); 
		           }
		        }
		        // The height is added even when the row has no cells.
		        totalY += bounds.height;
	    	 }
	      }
	      
	      pane.setContentPanelBounds( x, y, 
	    		                      colLeafNodes.length * w, 
	    		                      totalY );
	  }
	  else
	  {
		 if ( colLeafNodes != null )
		 {
		    // do nothing
		 }
		 else 
		 if ( rowLeafNodes != null )
		 {
		    // Rows only: rows are stacked at x 0, each with its own height.
		    int totalY = 0;
		    for ( int j = 0; j < rowLeafNodes.length; j++ )
		    {
		    	Integer rowHeight = (Integer)rowMap.get( rowLeafNodes[j] );
		    	if ( rowHeight != null )
		    	{
			       	AlignableComponentConstraints cConstraints = 
			    	   new AlignableComponentConstraints(compConstraints);
			    	Rectangle bounds = cConstraints.getBounds();
			    	// reset the row height
			    	bounds.height = rowHeight.intValue();
		            JComponent c = pane.getCellComponent( rowLeafNodes[j] );
		        	if ( c != null )
		        	{
			        	bounds.y = totalY;
			            bounds.x = 0;
                        AlignableComponentConstraints.setConstraints( 
                           c, cConstraints ); 
		        	}
		            // The height is added whether or not a component exists, so later rows stay in
		            // step with rowMap.
		            totalY += bounds.height;
		    	}
		    }
		    
		    pane.setContentPanelBounds( x, y, 
		    		                    w, 
		    		                    totalY );
		 }
	  }
   }

   /**
    * Sizes each column from colMap and each row from rowMap, for example the two preferred-size
    * maps. A missing axis is replaced by a single null node, so one loop handles all three pane
    * shapes and finds the null-keyed entries those maps make for a missing axis.
    */
   public static void doLayoutByColumnAndRow( CellPane pane,
		        AlignableComponentConstraints compConstraints,
                Map colMap, Map rowMap, 
		        int x, int y )
   {
	  if ( pane == null || 
		   compConstraints == null || 
		   compConstraints.getBounds() == null ||
		   colMap == null ||
		   rowMap == null )
	  {
		 return;
	  }

      DataTreeGroupNode[] colLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getColumnTree() );
      DataTreeGroupNode[] rowLeafNodes = 
    	 GTKUtil.getLeafNodes( pane.getRowTree() );

      if ( colLeafNodes == null )
      {
    	 // A one-element array holding null stands for the single column of a rows-only pane.
    	 colLeafNodes = new DataTreeGroupNode[1];
    	 colLeafNodes[0] = null;
      }
      if ( rowLeafNodes == null )
      {
    	  rowLeafNodes = new DataTreeGroupNode[1];
    	  rowLeafNodes[0] = null;
      }

      Dimension totalDim = new Dimension(0,0);
      int totalY = 0;
      
      // go through each row node
      for ( int j = 0; j < rowLeafNodes.length; j++ )
      {
    	 // A row with no height entry is skipped completely and does not move totalY.
    	 Integer rowHeight = (Integer)rowMap.get( rowLeafNodes[j] );
    	 if ( rowHeight == null )
    	 {
    		continue;
    	 } 
    	 int totalX = 0;
    	 // go through each col node
    	 for ( int i = 0; i < colLeafNodes.length; i ++ )
    	 {
	    	Integer colWidth = (Integer)colMap.get( colLeafNodes[i] );
	    	// A column with no width entry is skipped and does not move totalX.
	    	if ( colWidth == null )
	    	{
	    	   continue;
	    	}
	        // When exactly one node is null, the pane is single-axis and the cell lives in
	        // componentMap under the other node. Otherwise the two-node lookup is used, which
	        // gives null when both are null.
	        JComponent c = ( colLeafNodes[i] == null ) != ( rowLeafNodes[j] == null )
	           ? pane.getCellComponent( colLeafNodes[i] == null ? rowLeafNodes[j] : colLeafNodes[i] )
	           : pane.getCellComponent( colLeafNodes[i],
			                                         rowLeafNodes[j] );
	    	if ( c != null )
	    	{
		       	AlignableComponentConstraints cConstraints = 
		    	   new AlignableComponentConstraints(compConstraints);
		    	Rectangle bounds = cConstraints.getBounds();
		    	// reset the row height
		    	bounds.height = rowHeight.intValue();
		    	// reset the column width
		    	bounds.width = colWidth.intValue();
		    	// set the x and y location
	        	bounds.x = totalX;
	        	bounds.y = totalY;
                AlignableComponentConstraints.setConstraints( 
                  c, new AlignableComponentConstraints(cConstraints) ); 
	    	}
	    	// The width is added even when no component exists, so the columns keep their offsets.
	    	totalX += colWidth.intValue();
	        // The panel size is the largest running total reached, so rows skipped by a missing
	        // height add nothing to it.
	        if ( totalDim.width < totalX )
	        {
	           totalDim.width = totalX;
	        }
    	 }
         totalY += rowHeight.intValue();
         if ( totalDim.height < totalY )
         {
           totalDim.height = totalY;
         }
      }
	      
      pane.setContentPanelBounds( x, y, 
    		                      totalDim.width, 
    		                      totalDim.height );
   }
   
   // --------- inner classes and interfaces

   public interface CellComponentFactory
   {
	  /**
	   * Returning null means the node gets no cell, and that node is then left out of lookups and
	   * layouts.
	   */
	  public JComponent newCellComponent( TreeNode node );

	  /**
	   * Used when both trees yield leaves. Either node may be null when this is called directly.
	   */
	  public JComponent newCellComponent( TreeNode colNode, TreeNode rowNode );
   }
   
   public interface CellConstraintsFactory
   {
	  /**
	   * Gives the constraints for the cell of a single node.
	   */
	  public AlignableComponentConstraints newCellConstraints( TreeNode node );
   }
   
   /**
    * Makes text components showing each node's value, using a column-and-row label for two-axis
    * cells.
    */
   public static class DefaultCellComponentFactory implements CellComponentFactory
   {
	  public JComponent newCellComponent( TreeNode node )
	  {
		 // Any other TreeNode type gets null and so has no cell.
		 if ( node instanceof DataTreeGroupNode )
		 {
		    return new StringComponent( stringValue( node ) );
		 }
		 return null;
	  }

	  public JComponent newCellComponent( TreeNode colNode, TreeNode rowNode )
	  {
		 if ( colNode != null && rowNode != null )
		 {
		    // The text is the column value, a comma, and then the row value, for example "Q1,
		    // North".
		    return new StringComponent( stringValue( colNode ) + ", " +
	     	                               stringValue( rowNode ) );
		 }
		 else if ( colNode != null )
		 {
			// When only one node is given, the single-node rules apply, so a node that is not a
			// DataTreeGroupNode gives null.
			return newCellComponent( colNode );
		 }
		 else if ( rowNode != null )
		 {
		    return newCellComponent( rowNode );
		 }
		 return null;
	  }
	  
	  /**
	   * Uses the formatted value when there is one and otherwise the raw value's toString. A node
	   * that is not a DataTreeGroupNode, which can only reach here through the two-node method,
	   * shows the word node.
	   */
	  private String stringValue( TreeNode node )
	  {
		  String str = "node";
		  if ( node instanceof DataTreeGroupNode )
		  {
		     str = ((DataTreeGroupNode)node).getFormattedValue();
		     if ( str == null )
		     {
		        str = ((DataTreeGroupNode)node).getValue().toString();
		     }
		  }
		  return str;
	  }
   }

}
