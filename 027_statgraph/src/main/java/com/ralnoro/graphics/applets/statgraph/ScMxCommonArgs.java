/*
 * Carries a set of parsed plot options as package-private mutable fields that code in this package
 * reads and writes directly, with defaults from the field initializers and the constructor.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;

import java.awt.Color;

class ScMxCommonArgs
{
   double dataTransparency = 0.;
   boolean subpixelOff = false;
   LineAttrs wallEdgeStyle;
   FillAttrs wallFillStyle;
   boolean gradientMarkerColor;
   String colorResponseRole;

   int mcgCol;
   Object mcgColLabel;
   boolean labelsAsMarkers;
   boolean labelVisible;
   boolean labelingEnabled;

   int msgCol;
   Object msgColLabel;
   boolean markerCharacterStrip = false;

   int lCol;
   Object lColLabel;

   String gVarID;
   int gCol;
   Object gColLabel;
   boolean groupValid;

   int iCol;
   Object iColLabel;
   boolean indexValid;

   int urlCol;
   Object urlColLabel;
   boolean urlValid;

   int freqCol;
   Object freqColLabel;
   boolean freqValid;

   boolean includeMissingGroup = true;
   int groupOrder = 0;
   boolean drawByGroupOrder = false;
   boolean userSetColor = false;
   boolean userSetSymbol = false;
   /**
    * Starts at -1, unlike dataTransparency; fields without initializers start at Java defaults (0,
    * false or null).
    */
   double markerTransparency = -1;
   
   int numRows;
   int numCols;
   boolean reverseRows;
   LayoutDataLatticeParser.InsetArgs iArgs;
   Color missingGradientColor = Color.black;

   /**
    * These are the values for the display field, which starts as FULL.
    */
   public static final int FULL = 0;
   public static final int UPPER = 1;
   public static final int LOWER = 2;
   int display = FULL;

   /**
    * Each instance gets its own LineAttrs and FillAttrs, so editing one instance's wall styles
    * leaves the others alone.
    */
   ScMxCommonArgs() {
      wallEdgeStyle = new LineAttrs();
      wallFillStyle = new FillAttrs();
   }
}
