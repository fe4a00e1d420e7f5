/*
 * Holds one tile chart node's data: raw and formatted size and color values, optional aux strings,
 * a layout rectangle and a fill color, plus a link to its tree node. toString, idPath and
 * idPathMultiLine walk that DefaultMutableTreeNode chain and cast each node's user object to Tile,
 * so treeNode must be set and every node on the path must carry a Tile. toDataTip builds tip text
 * chosen by a numeric type code.
 */
package com.ralnoro.graphics.util.cell.tilechart;

import com.ralnoro.MissingValues;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Defines a single tile in a Tile Chart. A tile represents a node in the data tree.
 * 
 * @see TileChartCellModel
 */

class Tile {
    public String idValue;
    public double sizeValue;
    public double colorValue;
    public MissingValues missingColor;
    public String formattedSize;
    public String formattedColor;
    public String[] formattedAux;
    public Rectangle2D.Double rect;
    public Color fillColor = Color.BLACK;
    /**
     * Null after construction; idPath and idPathMultiLine dereference it without a check.
     */
    DefaultMutableTreeNode treeNode;	// to get to parents (need sizes, but also path, parent-chain ids,...)

    public Tile(String idValue) {
	this.idValue = idValue;
	sizeValue = 0;
	colorValue = 0;
	missingColor = null;
	formattedSize = "";
	formattedColor = "";
	formattedAux = null;
	rect = null;
	treeNode = null;
    }

    public Tile(String idValue, double sizeValue, double colorValue) {
	// The formatted strings come from plain double concatenation, so a size of 2.5 gives "2.5".
	this(idValue, sizeValue, "" + sizeValue, colorValue, "" + colorValue);
    }

    public Tile(String idValue, double sizeValue, String formattedSize,
		double colorValue, String formattedColor) {
	this.idValue = idValue;
	this.sizeValue = sizeValue;
	this.formattedSize = formattedSize;
	this.formattedColor = formattedColor;
	formattedAux = null;
	this.colorValue = colorValue;
	rect = null ;
	treeNode = null;
    }

    public String toString() {
	String msg = idValue;
	if (treeNode != null) {
	    DefaultMutableTreeNode n = treeNode;
	    // Appends ancestor ids from parent up to root, so leaf "a" under "b" under root "r" gives
	    // "a-->b-->r".
	    while (n.getParent() != null) {
		n = (DefaultMutableTreeNode) n.getParent();
		msg += "-->" + ((Tile) n.getUserObject()).idValue;
	    }
	}
	
	String str = "id=" + msg + " : size=" + formattedSize + " : color=" + formattedColor;
	return(str);
    } 

    
    public String toDataTip(int dataTipType)
    {
    	return(toDataTip(dataTipType, null));
    }
    
    public String toDataTip(int dataTipType, String [] names)
    {
    	String msg = "";
    	
    	// The trimmed strings are stored back into the fields, so they stay trimmed after the
    	// call; a null formatted string throws here.
    	formattedSize = formattedSize.trim();
    	formattedColor = formattedColor.trim();
    	
		switch (dataTipType)
		{
			
			case 30: // id only
				msg = idValue;
				break;
			
			case 31: // id path, multi-line
				msg = idPathMultiLine(names);
				break;
				
			case 36: // role names, multi-line
				// The last three names label id, size and color, so names needs at least three
				// entries; toDataTip(int) passes null names, which throws in this case and in case
				// 31.
				msg = names[names.length-3] + ": " + idValue       + "\n" + 
					  names[names.length-2] + ": " + formattedSize + "\n" + 	      				
	                  names[names.length-1] + ": " + formattedColor;    			  					 				            				
				break;
			
			case 37: // custom
				msg = "Custom";       				            				
				break;
       			
			// Any other code returns an empty string.
			default:
				break;
		}
		
		return(msg.trim());
    }
    
    public String idPath()
    {
        String msg = "";
        
        TreeNode [] nodes = treeNode.getPath();
        
        // Index 1 skips the root node, so path r, b, a gives "b > a".
        for (int i=1; i<nodes.length; i++)
        {            
            msg += ((Tile)((DefaultMutableTreeNode)nodes[i]).getUserObject()).idValue;
            
            if (i < nodes.length-1)
                msg += " > ";
        }
        
        return(msg);
    }
    
    public String idPathMultiLine(String [] names)
    {
        String msg = "";
        
        TreeNode [] nodes = treeNode.getPath();
        
        for (int i=1; i<nodes.length; i++)
        {   
        	// names[i-1] labels depth i, so names must hold one label per level below the root,
        	// followed by the size and color labels.
        	if (names[i-1] != null)
            	msg += names[i-1] + ": ";
        	
            msg += ((Tile)((DefaultMutableTreeNode)nodes[i]).getUserObject()).idValue;
            msg += "\n";
        }
        
    	if (names[names.length-2] != null)
        	msg += names[names.length-2] + ": ";               
        
        msg += formattedSize;
        
        msg += "\n";
        
    	// Compares references, not text: the color line is added only when the size and color
    	// labels are different objects.
    	if (names[names.length-2] != names[names.length-1])
    	{
	    	if (names[names.length-1] != null)
	        	msg += names[names.length-1] + ": ";               
    	
	    	msg += formattedColor;
    	}
        
        if (formattedAux != null)
        {
        	msg += "\n----------\n";
        	
        	for (int j=0; j<formattedAux.length; j++)
        		msg += formattedAux[j] + "\n";
        }
        
        return(msg);
    }
    
}
