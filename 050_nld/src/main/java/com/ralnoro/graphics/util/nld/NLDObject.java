package com.ralnoro.graphics.util.nld;

import java.awt.Color;
import java.util.Vector;

/**
* The class that represents an observation, variable,
* node or link
*/   
public class NLDObject {

   /*
   * Label associated with an object
   */
   String label;

   /*
   * Multiline (i.e. \n in the string) label
   */
   Vector mlabel;


   /*
   * Information associated with an observation
   */
   String info;

   /*
   * Multiline information associated with an observation
   */
   Vector minfo;


   /*
   * Is object hidden on graph
   */
   boolean hide;


   /*
   * Is link or edge culled because node is hidden
   */
   boolean cull;

   /*
   * Is object selected on graph
   */
   boolean selected;

   /*
   * Is object flagged as a special item
   */
   boolean flagged;

   /*
   * Show/hide label for individual observation/node
   */
   boolean showLabel;

   /*
   * Color for the object
   */
   Color color;


   /*
   * Color for hilite display (selected object)
   */
   public Color selectColor = Color.red;

   /*
   * Color for text display
   */
   public Color textColor = Color.white;

   /*
   * The variable, node or link value
   */
   double value;

   /*
   * The variable, node or link color value
   */
   double colval;

   /*
   * Links/Nodes/Observations grouping
   */
   String group = "";

   /*
   * Index of observation or variable
   */
   int index;

   /*
   * Newline str
   */
   static String newLine = "\n";

   /*
   * Number of lines of label (line feed in string)
   */
   int numLines;

   //Index in color array
   int colorIndex;


   /**
    * colorIndex can only be -1 from here, because setColorIndex ignores negative values. numLines
    * starts at 1 for a single-line label.
    */
   NLDObject() { 
     label = null; 
     info = null; 
     hide = false; 
     index = -1; 
     selected = false; 
     numLines = 1; 
     colval = 0. ; 
     colorIndex = -1;
   }

   /**
    * Copies label, info, flags and colors by reference. mlabel, minfo, value, colval, group, cull
    * and flagged are not copied and keep their field defaults, e.g. group "" and colval 0.
    */
   NLDObject(NLDObject obj) { 
     label = obj.label; 
     info = obj.info; 
     hide = obj.hide; 
     showLabel = obj.showLabel; 
     index = obj.index; 
     selected = obj.selected;
     numLines = obj.numLines; 
     color = obj.color; 
     textColor = obj.textColor;
     selectColor = obj.selectColor;
     colorIndex = obj.colorIndex;
   }

   /* Initializea all the buffers need to render the label */
   void analyseLabel() {
     // The Vector takes precedence and its lines overwrite label. It must hold at least one
     // element, because element 0 is read unconditionally.
     if (mlabel != null) { // multi lines label
       int i;

       numLines = mlabel.size();

       StringBuffer sb = new StringBuffer();
       // Lines are joined with newLine between them and none at the end, so ["a","b"] gives "a",
       // newline, "b".
       sb.append((String)mlabel.elementAt(0));
       for (i=1; i<numLines; i++) 
           sb.append(newLine + (String)mlabel.elementAt(i));

       label = new String(sb);
       return;
     }

     // Without mlabel, label must be non-null here. The searched text is the two characters
     // backslash and n, not a real newline.
     int loc0 = label.indexOf("\\n");
     if ( loc0 != -1) { // multi lines label

        StringBuffer sb = new StringBuffer();
        int labellen = label.length();
        int labelndx = 0;
        while (loc0 != -1) {
          // A backslash just before the escape is dropped as well, so a doubled backslash before n
          // still splits the line and both backslashes disappear.
          if (loc0 > 0 && label.charAt(loc0-1) == '\\')  
              sb.append(label.substring(labelndx, loc0-1));
           else sb.append(label.substring(labelndx, loc0));

           labelndx = loc0 + 2; // 2 = strlen(\n)
           // An escape at the very end adds no newline: "ab" followed by backslash-n becomes just
           // "ab".
           if (labelndx < labellen) {
             sb.append(newLine);
             loc0 = label.indexOf("\\n", labelndx);
           }
           else loc0 = -1;
        }
        // Text after the last escape is kept as the final line.
        if (labelndx < labellen) sb.append(label.substring(labelndx, labellen));

        label = new String(sb);
     }

   }

   /* Initializes all the buffers needed to render multiline info */
   void analyseInfo() {
     // Unlike the label, every line gets a trailing newLine, so ["a","b"] gives "a", newline, "b",
     // newline. An empty Vector gives "".
     if (minfo != null) {
       int size = minfo.size();

       StringBuffer sb = new StringBuffer();
       for (int i=0; i<size; i++) 
         sb.append((String)minfo.elementAt(i) + newLine);

       info = new String(sb);
       return;
     }


     // Without minfo, info must be non-null here. This path fills minfo from info, while info
     // itself keeps its escape characters.
     int loc0 = info.indexOf("\\n");
     if ( loc0 != -1) { // multi lines info

        minfo = new Vector();
        int infolen = info.length();
        int infondx = 0;
        while (loc0 != -1) {
          if (loc0 > 0 && info.charAt(loc0-1) == '\\')  
              minfo.addElement(info.substring(infondx, loc0-1));
           else minfo.addElement(info.substring(infondx, loc0));

           // An escape at the end adds no empty element: "x", backslash-n, "y" gives ["x","y"],
           // and "x" followed by backslash-n gives ["x"].
           infondx = loc0 + 2; // 2 = strlen(\n)
           if (infondx < infolen) { 
              loc0 = info.indexOf("\\n", infondx);
           }
           else loc0 = -1;
        }
        if (infondx < infolen) minfo.addElement(info.substring(infondx, infolen));
     }

   }


   /**
   * Sets the mulitlines label for this object to be <code>mlabel</code>.
   * An attempt is made to display all the lines when rendering the label.
   * This attribute takes precedence over label and the specified label
   * is concatinated to generate the label.
   * @param mlabel  the multi line label for this object
   */
   public void setMultilineLabel(Vector mlabel) { this.mlabel = mlabel; analyseLabel(); }

   /**
   * Returns the mulitlines label of this object.
   * @return the multi line label for this object
   */
   public Vector getMultilineLabel() { return mlabel; }

   /**
   * Sets the label for this object to be <code>label</code>.
   * An attempt is made to display the label when rendering
   * the object
   * @param label  the label for this object, may be null
   */
   public void setLabel(String label) { this.label = label; mlabel = null;}

   /**
   * Returns the label of this object.
   * @return the label for this object
   */
   public String getLabel() { return label; }


   /**
   * Sets the mulitlines information about this object to be <code>minfo</code>.
   * An attempt is made to display all the lines when rendering the information.
   * This attribute takes precedence over info and the specified info
   * is concatinated to generate the information.
   * @param minfo  the multi line information for this object
   */
   public void setMultilineInfo(Vector minfo) { this.minfo = minfo; analyseInfo();}

   /**
   * Returns the mulitlines information about this object.
   * @return the multi line information for this object
   */
   public Vector getMultilineInfo() { return minfo; }

   /**
   * Sets the information  for this object to be <code>info</code>.
   * An attempt is made to display the label when rendering
   * or picking  the object
   * @param info  the information about this object
   */
   public void setInfo(String info) { this.info = info; minfo = null;}

   /**
   * Returns the information about this object.
   * @return the information about this object
   */
   public String getInfo() { return info; }

   /**
   * Set the value of this object to be <code>val</code>
   * @param val  the value for this object
   */
   public void setValue(double val) { this.value = val; }

   /**
   * Return the value of this object
   * @return the value of this object
   */
   public double getValue() { return value; }

   /**
   * Set the color value of this object to be <code>val</code> to be
   * used in color rendering
   * @param val  the color value for this object
   */
   public void setColorValue(double val) { this.colval = val; }

   /**
   * Return the color value of this object to be
   * used in color rendering
   * @return the color value of this object
   */
   public double getColorValue() { return colval; }

    /**
    * Sets the index of the variable/node represented by this object.
    * This is method should be used with care.
    * @param ndx  the index of the variable/node for this object
    */
    public void setIndex(int ndx) {this.index = ndx; }

    /**
    * Returns the index of the variable/node represented by this object.
    * @return the index of the variable/node for this object
    */
    public int getIndex() {return index; }

    /**
    * Sets the color of this object to be <code>clr</code>.
    * An attempt is made to use this color when rendering the object.
    * Alternatively, some extension of NLDColorMap class may specify
    * the color of this object. Some rendering styles like colormap, will 
    * compute the color dynamically 
    * @param clr  the color for this object, may be null
    */
    public void setColor(Color clr) { this.color = clr; }

    /**
    * Returns the color of this object.
    * @return the color for this object, may be null
    */
    public Color getColor() {return color; }

    /**
    * Sets the text color of this object to be <code>clr</code>.
    * An attempt is made to use this color when rendering the label.
    * @param tclr  text color for the label
    */
    public void setTextColor(Color tclr) { this.textColor = tclr; }

    /**
    * Returns the text color of this object.
    * @return text color of this object
    */
    public Color getTextColor() {return textColor; }


    /**
    * Sets the hilite color  to be <code>clr</code>.
    * An attempt is made to use this color when rendering the object
    * with emphasis. Used mostly to indicate that the object is selected
    * or flagged.
    * @param clr  hilite color for this object, may be null
    */
    public void setSelectColor(Color clr) { this.selectColor = clr; }

    /**
    * Returns hilite color of this object
    * @return hilite color of this object
    */
    public Color getSelectColor() {return selectColor; }

    /**
    * Returns visibility of this object.
    * @return true if object is visible
    */
    public boolean isVisible() { return (!hide); }

    /**
    * Sets visibility of this object to be <code>visible</code>.
    * If <code>visible</code> is false, the object is not drawn
    * @param visible hide/show object
    */
    public void setVisible(boolean visible) { hide = (!visible); }


    /**
    * Returns if node/link is culled (not rendered)
    * @return cull  true if node/link should not be visible
    */
    public boolean getCulled() { return cull; }

    /**
    * Sets culling attribute (i.e. node/link not to be rendered)
    * @param cull  true if node/link should not be visible
    */
    public void setCulled(boolean cull) { this.cull = cull; }


    /**
    * Returns visibility of label for this object.
    * @return true if label is displayed
    */
    public boolean isShowLabel() { return showLabel; }

    /**
    * Sets visibility of label of this object to be <code>disp</code>.
    * @param disp show/hide label of object
    */
    public void setShowLabel(boolean disp) { this.showLabel = disp; }


    /**
    * Returns selection of this object.
    * @return true if object is selected
    */
    public boolean isSelected() { return selected; }

    /**
    * Sets selection of this object to be <code>sel</code>.
    * @param sel mark/unmark object as selected
    */
    public void setSelected(boolean sel) { this.selected = sel; }

    /**
    * Returns whether this object is flagged or not.
    * @return true if object is flagged
    */
    public boolean isFlagged() { return flagged; }

    /**
    * Flags/Unflags this object.
    * @param flg  flag (true) or unflag (false) object
    */
    public void setFlagged(boolean flg) { this.flagged = flg; }


    /**
    * Returns index for for object color map
    */
    public int getColorIndex() { return colorIndex; }

    /**
    * Sets the index for the color map 
    */
    public void setColorIndex(int colorIndex) { if (colorIndex >= 0) this.colorIndex = colorIndex; }

   /**
    * Returns group name of this object.
    * @return the group name
    */
    public String getGroup() { return group; }

   /**
    * Sets the group name of this object to be <code>grp</code>.
    * This group is for grouping similar items
    */
    public void setGroup(String grp) { this.group = grp; }
}
