package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;

/**
 *     Pie describes a Pie plot background, legend,
 *  pie variable and weight variable.
 */
public class Pie extends Visualization implements Serializable  {
    protected double pieHeight = 0.1;
    protected IndependentVariable sectorVariable;
    protected DiscreteColorLegendStyle sectorLegendStyle;
    protected transient int sectorLegendSizePixels;
    protected Rectangle legend1Box;
    protected PolarLegendStyle weightLegendStyle;
    private transient int[] index;
    private transient String formattedIds[];

    protected transient DataCell cells[][];

    //  extra width needed so the legend fits at least three value lines
    private transient double adjustedLegendWidth;

    //  height (in pixels) of legend(s) and of titles
    private transient int estimatedLegendHeight;
    private transient int estimatedLegendWidth;
    private transient int titleHeight;
    private transient int footnoteHeight;

    private int numGroups=1;
    private int numMids=1;

    //  used to get at data values for detail lines
    private DataModel detailData;
    private transient int detailIndex[];


 protected void setProjection(Channel ch) {
     if(!validVisualization) {
        return;
    }
    if(depth==2) {
        computeView(ch);
        ch.gluPerspective(view.fov, view.aspect,
                                View.MIN_DISTANCE,
                                View.MAX_DISTANCE);
        return;
    }
    xSizePixels = width - leftMargin - rightMargin;
    ySizePixels = height - topMargin - bottomMargin;
    // World units per pixel left over after the legends. For example, ySize 1 over 400 free pixels
    // gives yfac 0.005.
    double yfac = 2.0 * ySize / (ySizePixels - topLegendPixels - bottomLegendPixels);
    double xfac = 2.0 * xSize / (xSizePixels - leftLegendPixels - rightLegendPixels);


    // Converts the pixel size of the sector legend to extra world space on its side. Position
    // codes match estimateLegendPixelSize: 1 left, 0 right, 3 bottom, 2 top.
    int legLeft=0,legRight=0,legBottom=0,legTop=0;
    if(legend1Box!=null)
    switch(sectorLegendStyle.position) {
        case 1:
           legLeft = legend1Box.width;
           break;
        case 0:
           legRight = legend1Box.width;
           break;
        case 3:
           legBottom = legend1Box.height;
           break;
        case 2:
           legTop = legend1Box.height;
           break;
     }

    dataAnnoArea = new Bbox((float)-xSize, (float)-ySize, 0.0f,
                                           (float)xSize, (float)ySize, (float)pieHeight);


    double xMin = -xMinLegendSize - xSize - legLeft*xfac;
    double xMax = xSize + xMaxLegendSize + 0.1 + legRight*xfac;
    double yMin = -yMinLegendSize - ySize - yColorLegendSize*yfac - legBottom*yfac;
    double yMax = ySize + yMaxLegendSize + yTitleSize*yfac + legTop*yfac + drillupLabelHeight*yfac;
    // 5% padding of the total extent on each side.
    double xIndent = 0.05 * (xMax - xMin);
    double yIndent = 0.05 * (yMax - yMin);
    double xlen = xMax - xMin + 2.0*xIndent;
    double ylen = yMax - yMin + 2.0*yIndent;
    // Stretches the shorter world axis so that one unit covers the same pixels on x and y. For
    // example, xlen 4 and ylen 2 on a 400x400 area give aspect 2, so yf=2 and both axes span 4
    // units over 400 px.
    aspect = (xlen*ySizePixels)/(ylen*xSizePixels);
    double xf,yf;
    if(aspect<1) {
        xf=1/aspect;
        yf=1;
    }
    else {
        xf=1;
        yf=aspect;
    }

   if(depth==0) {
     ch.glOrtho((xMin-xIndent)*xf, (xMax+xIndent)*xf,
                 (yMin-yIndent)*yf, (yMax+yIndent)*yf,
                 (xMin-xIndent)*yf, (xMax+xIndent)*yf);

     annoArea = new Bbox((float)((xMin-xIndent)*xf),
                                                (float)((yMin-yIndent)*yf),
                                                (float)((yMin-yIndent)*yf),
                                                (float)((xMax+xIndent)*xf),
                                                (float)((yMax+yIndent)*yf),
                                                (float)((yMax+yIndent)*yf));
    }
    else {
      double yOffset = 0.0;
      // A single group gets padding added around its bounds. With several groups, the padding is
      // taken off instead, which gives a tighter view.
      if(numGroups == 1 )
         {
         ch.glOblique((xMin-xIndent)*xf,(xMax+xIndent)*xf,
                        (yMin-yIndent-yOffset)*yf, (yMax+yIndent+yOffset)*yf,
                        (xMin-xIndent)*xf, (xMax+xIndent)*xf,
                        1.0, -90.0);
         annoArea = new Bbox((float)((xMin-xIndent)*xf),
                                                    (float)((yMin-yIndent)*yf), 0.0f,
                                                    (float)((xMax+xIndent)*xf),
                                                    (float)((yMax+yIndent)*yf), 0.0f);
        }
      else
         {
          ch.glOblique((xMin+xIndent)*xf,(xMax-xIndent)*xf,
                         (yMin+yIndent)*yf, (yMax-yIndent)*yf,
                         (xMin+xIndent)*xf, (xMax-xIndent)*xf,
                           1.0, -90.0);
          annoArea = new Bbox((float)((xMin+xIndent)*xf),
                                                    (float)((yMin+yIndent)*yf),
                                                    (float)((xMin+xIndent)*xf),
                                                    (float)((xMax-xIndent)*xf),
                                                    (float)((yMax-yIndent)*yf),
                                                    (float)((xMax-xIndent)*xf));
         }
      }
 }

    /**
     * Sets curSize on the four legend text styles for the new frame. A scalable style gets size +
     * sizeRange*scaleFactor: size 10, range 4 and scaleFactor 0.5 give 12. A fixed style keeps its
     * base size.
     */
    protected void scaleText(Channel ch) {
        super.scaleText(ch);
        //  set the sizes for the new frame
        TextStyle ts = sectorLegendStyle.getLabelStyle();
        if(ts.isScalable())
          ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();
        ts = sectorLegendStyle.getValueStyle();
        if(ts.isScalable())
          ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();
        ts = weightLegendStyle.getLabelStyle();
        if(ts.isScalable())
            ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();
        ts = weightLegendStyle.getValueStyle();
        if(ts.isScalable())
            ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();

    }


    /** estimate pixel scale for each discrete legend **/
    protected void estimateLegendPixelSize(Channel ch) {

        Dimension box1 = null;
        int legendIndent= 2;
        sectorLegendSizePixels = 0;

        // discrete legends position and width in pixels
        legend1Box = null;
        if(sectorLegendStyle.visible)  {

            //  determine font sizes in use
            Toolkit tk = Toolkit.getDefaultToolkit();
            TextStyle ts = sectorLegendStyle.labelStyle;
            FontMetrics fm = tk.getFontMetrics(ts.createFont());
            fm.getHeight();
            ts = sectorLegendStyle.valueStyle;
            fm = tk.getFontMetrics(ts.createFont());
            int valueFontPixels = fm.getHeight();

            // Makes the side legend space at least three value-font lines wide. With a 15 px font
            // and 20 px of side legends, adjustedLegendWidth is 25.
            if(leftLegendPixels+rightLegendPixels < 3.0*valueFontPixels)
                 adjustedLegendWidth = 3.0*valueFontPixels-(leftLegendPixels+rightLegendPixels);
            else
                 adjustedLegendWidth = 0.0;

            //  space available after left and right margins
            int legendWidth = width - leftMargin - rightMargin;
            legendWidth = (int) (legendWidth-adjustedLegendWidth);
            //  space available after top and bottom margins
            int legendHeight = height - topMargin - bottomMargin;

            DiscreteColorLegendStyle ls1 = sectorLegendStyle;
            // A legend stacked top or bottom may take 30% of the height. A side legend may take
            // 30% of the width.
            if(ls1.position==2 ||
                        ls1.position==3)
                 box1 = new Dimension(legendWidth,  (int)(legendHeight*0.3));
            else
                 box1 = new Dimension((int)(legendWidth*0.3), legendHeight);
            DiscreteColorLegend2 dleg = new DiscreteColorLegend2(null) ;
            setupDiscreteLegend(dleg,sectorLegendStyle,formattedIds);
            // A null result from canFit means the legend does not fit. No box is reserved, and the
            // estimated sizes below keep their previous values.
            box1 = dleg.canFit(box1);
            if(box1!=null)
               switch(ls1.position){
                 case   1:
                     // Adds to the running legend margins, which setProjection later subtracts
                     // from the plot area.
                     leftLegendPixels += box1.width;
                     legend1Box = new Rectangle(legendIndent, legendIndent,
                                                            box1.width,height-legendIndent);
                     break;
                 case   0:
                     rightLegendPixels += box1.width;
                     legend1Box = new Rectangle(width-box1.width,legendIndent,
                                                            box1.width, height -legendIndent);
                     break;
                 case   3:
                     bottomLegendPixels += box1.height;
                     legend1Box = new Rectangle(legendIndent, legendIndent,
                                                           width-2*legendIndent, box1.height);
                     break;
                 case   2:
                     topLegendPixels += box1.height;
                     // A top legend sits below the drill-up label.
                     legend1Box = new Rectangle(legendIndent, height-box1.height-2*legendIndent-drillupLabelHeight,
                                                            width-2*legendIndent, box1.height + 2*legendIndent);
                     break;
              }
            else legend1Box = null;
        }

        if(box1!=null) {
            // With defaultSize the fitted box is used. Otherwise the style width and height act as
            // fractions of 75% of the output size.
            if(sectorLegendStyle.defaultSize) {
                 estimatedLegendHeight = box1.height + blankSpacePixels;
                 estimatedLegendWidth = box1.width + blankSpacePixels;
              }
            else {
                  estimatedLegendHeight = (int)(sectorLegendStyle.height
                                                              * height * 0.75 + blankSpacePixels);
                  estimatedLegendWidth = (int)(sectorLegendStyle.width
                                                              * width * 0.75 + blankSpacePixels);
              }
           }

    }



    /**
     * formattedVals must be non-null; its length sets the number of legend intervals. Also sets
     * colorLegendTitle as a side effect.
     */
    protected void setupDiscreteLegend(DiscreteColorLegend dleg,DiscreteColorLegendStyle dls, String formattedVals[]) {
         String slabel;
         if(dls.getLabel() !=null) {
               slabel = dls.getLabel();
          }
         else slabel = data.getDisplayLabel(sectorVariable);
         colorLegendTitle = slabel;
         dleg.setLabel(slabel);

         dleg.valueStyle = dls.valueStyle;
         dleg.labelStyle = dls.labelStyle;
         //  justification: 0 = left, 1 = center, 2 = right
         String s = dls.getLabelStyle().getMajorJustify();
         // Comparison ignores case. Any value other than Left or Center, such as Right, yields
         // right justification (2).
         if(s.equalsIgnoreCase("Left"))
           dleg.labelPosition=0;
         else if(s.equalsIgnoreCase("Center"))
              dleg.labelPosition=1;
         else dleg.labelPosition=2;
         s = dls.getValueStyle().getMajorJustify();
         if(s.equalsIgnoreCase("Left"))
           dleg.valuePosition=0;
         else if(s.equalsIgnoreCase("Center"))
              dleg.valuePosition=1;
         else dleg.valuePosition=2;

         dleg.formattedValues = formattedVals;
         dleg.setIntervals(formattedVals.length);
         //  set position
         dleg.defaultSize = dls.defaultSize;
         dleg.setPosition(dls.position, null,null);

         dleg.outlineColor = edgeColor;
         dleg.geomColor = dls.getGeomColor();
         // A null border color leaves the legend's own border color in place.
         if(dls.getBorderColor() != null)
            dleg.borderColor = dls.getBorderColor();
         dleg.fillColor = dls.getFillColor();
         dleg.setLabel(slabel);
         dleg.setBorderVisible(dls.isBorderVisible());

         dleg.numColumns = dls.getAcross();
         dleg.userDefinedColumns = dls.userSetAcross;
         dleg.numRows = dls.getDown();
         dleg.userDefinedRows = dls.userSetDown;

         dleg.setShadowVisible(dls.isShadowVisible());
         dleg.setShadowColor(dls.getShadowColor());

         dleg.entries = dls.getEntries();

    }

    protected void adjustAspect(Channel ch) {
        scaleText(ch);
       //  if necessary,  estimate font size for title
        if(title!=null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            FontMetrics fm = tk.getFontMetrics(titleStyle.createFont());
            titleFontPixels = fm.getHeight();
            // The title reserves one font line at the top. The footnote below reserves a fixed 12
            // px plus blank space at the bottom.
            topLegendPixels += titleFontPixels;
            titleHeight = titleFontPixels;
        } else titleHeight=0;

       //  if necessary, estimate font size for footnote
        if(footnote!=null)  {
            bottomLegendPixels += 12+blankSpacePixels;
            footnoteHeight=12+blankSpacePixels;
        } else footnoteHeight=0;

        //  reset current view
        setStandardView(ch);
        estimateDrillupLabelPixelSize(ch);
        ch.gluLookAt(0.0,0.0,0.0,View.DEFAULT_DISTANCE,0.0,0.0,0.0);
        ch.gluPerspective(View.DEFAULT_FOV, View.DEFAULT_ASPECT,
                              View.MIN_DISTANCE,View.MAX_DISTANCE);
        // Cleared after the standard view is applied to the channel.
        standardView = false;
    }

    /**
     * Row i must hold at least one non-null cell; the leading scan has no bound of its own. Among
     * equal largest sums, the lowest column wins.
     */
    private int largestIndex(int i) {
        //  find first grid index that is not a deleted cell
        int m=0;
        while(cells[i][m] == null) {
           m++;
        }
        int biggestSoFar = m;
        m++;

        for( ; m<numMids; m++) {
            if(cells[i][m]!=null) {
                if(cells[i][m].sum > cells[i][biggestSoFar].sum) biggestSoFar= m;
            }
        }
        return biggestSoFar;
    }

    /**
     * Same precondition and tie rule as largestIndex, for the smallest sum.
     */
    private int smallestIndex(int i) {
        int m=0;
        while(cells[i][m] == null) {
           m++;
        }
        int smallestSoFar = m;
        m++;

        for( ; m<numMids; m++) {
            if(cells[i][m]!=null) {
                if(cells[i][m].sum < cells[i][smallestSoFar].sum) smallestSoFar= m;
            }
        }
        return smallestSoFar;
    }

    /**
     * Returns the cell in row i that follows indexVal in ascending order of sum, or -1 when none
     * is left. Starting from -1 and feeding each result back visits every non-null cell once,
     * smallest first.
     */
    private int nextLargestIndex(int  i, int indexVal) {
        int m;
        int soFar=-1;
        double val,cellVal;

        // -1 means no cell has been visited yet, so the walk starts at the smallest sum.
        if(indexVal==-1) return smallestIndex(i);
        val = cells[i][indexVal].sum;
        // Equal sums are visited in column order: a later column with the same sum comes next.
        // Because of this, the search below only needs strictly larger values.
        for(m=indexVal+1; m<numMids; m++) {
            if(cells[i][m]!=null) {
                cellVal = cells[i][m].sum;
                if(cellVal==val) return m;
            }
        }

        for(m=0; m<numMids; m++)
            if(cells[i][m]!=null) {
                cellVal = cells[i][m].sum;
                // Strict < keeps the lowest column among equal candidates, so tie runs start at
                // their first column.
                if(cellVal>val && (soFar==-1 || cellVal < cells[i][soFar].sum)) soFar=m;
            }
        return soFar;
    }

    /**
     * Mirror of nextLargestIndex: walks row i in descending order of sum, with ties in column
     * order. Returns -1 after the smallest cell.
     */
    private int nextSmallestIndex(int  i, int indexVal) {
        int m;
        int soFar=-1;
        double val,cellVal;

        if(indexVal==-1) return largestIndex(i);
        val = cells[i][indexVal].sum;
        for(m=indexVal+1; m<numMids; m++) {
            if(cells[i][m]!=null) {
                cellVal = cells[i][m].sum;
                if(cellVal==val) return m;
            }
        }

        for(m=0; m<numMids; m++)
            if(cells[i][m]!=null) {
               cellVal = cells[i][m].sum;
               if(cellVal<val && (soFar==-1 || cellVal > cells[i][soFar].sum)) soFar=m;
            }
        return soFar;
    }

    /**
     * Orders index by the numeric value of sortVar, as a selection sort: each pass finds the
     * extreme remaining row and shifts the rows in between one slot right instead of swapping.
     * Other rows keep their relative order, and strict comparisons keep the first of equal values
     * in front, so the sort is stable. Arrays of length 0 or 1 are left unchanged.
     */
    private void indexSort(Variable sortVar, boolean sortDesc) {
        if(index.length==1) return;
        int i,j,hiPos,lowPos;
        int num = index.length;
        double z,hiVal,lowVal;
        int indxt;
        if(sortDesc) {
            for(i=0; i<num-1; i++) {
                data.setRow(index[i]);
                hiVal = DoubleData.valueOf(data.getString(sortVar));
                hiPos = i;
                for(j=i+1; j<num; j++) {
                    data.setRow(index[j]);
                    z = DoubleData.valueOf(data.getString(sortVar));
                    if(z>hiVal) {
                        hiVal = z;
                        hiPos = j;
                    }
                }
                // Rotates index[i..hiPos] right by one, so the chosen row lands at i and rows
                // i..hiPos-1 move up a slot.
                if(hiPos !=i) {
                    indxt = index[hiPos];
                    for(j=hiPos-1; j>=i; j--) {
                        index[j+1] = index[j];
                    }
                    index[i] = indxt;
                }
            }
        }
        else {
            for(i=0; i<num-1; i++) {
                data.setRow(index[i]);
                lowVal = DoubleData.valueOf(data.getString(sortVar));
                lowPos = i;
                for(j=i+1; j<num; j++) {
                    data.setRow(index[j]);
                    z = DoubleData.valueOf(data.getString(sortVar));
                    if(z<lowVal) {
                        lowVal = z;
                        lowPos = j;
                    }
                }
                if(lowPos !=i) {
                    indxt = index[lowPos];
                    for(j=lowPos-1; j>=i; j--) {
                        index[j+1] = index[j];
                    }
                    index[i] = indxt;
                }
            }
        }
    }

    /**
     * Same stable selection sort as indexSort, applied to detailIndex and reading detailData
     * column var.
     */
    private void indexSortDetail(int var, boolean sortDesc) {
        if(detailIndex.length==1) return;
        int i,j,hiPos,lowPos;
        int num = detailIndex.length;
        double z,hiVal,lowVal;
        int indxt;
        if(sortDesc) {
            for(i=0; i<num-1; i++) {
                detailData.setRow(detailIndex[i]);
                hiVal = DoubleData.valueOf(detailData.getString(var));
                hiPos = i;
                for(j=i+1; j<num; j++) {
                    detailData.setRow(detailIndex[j]);
                    z = DoubleData.valueOf(detailData.getString(var));
                    if(z>hiVal) {
                        hiVal = z;
                        hiPos = j;
                    }
                }
                if(hiPos !=i) {
                    indxt = detailIndex[hiPos];
                    for(j=hiPos-1; j>=i; j--) {
                        detailIndex[j+1] = detailIndex[j];
                    }
                    detailIndex[i] = indxt;
                }
            }
        }
        else {
            for(i=0; i<num-1; i++) {
                detailData.setRow(detailIndex[i]);
                lowVal = DoubleData.valueOf(detailData.getString(var));
                lowPos = i;
                for(j=i+1; j<num; j++) {
                    detailData.setRow(detailIndex[j]);
                    z = DoubleData.valueOf(detailData.getString(var));
                    if(z<lowVal) {
                        lowVal = z;
                        lowPos = j;
                    }
                }
                if(lowPos !=i) {
                    indxt = detailIndex[lowPos];
                    for(j=lowPos-1; j>=i; j--) {
                        detailIndex[j+1] = detailIndex[j];
                    }
                    detailIndex[i] = indxt;
                }
            }
        }
    }

}
