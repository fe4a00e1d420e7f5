package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.applets.rangeview.RangeCollection;
import com.ralnoro.graphics.applets.rangeview.RangeSegment;
import com.ralnoro.graphics.applets.rangeview.RangeSegmentInterface;
import com.ralnoro.graphics.applets.rangeview.RangeView;
import com.ralnoro.graphics.util.ods.AboutFrame;
import com.ralnoro.graphics.util.ods.SASIcon;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**  RVApplet is a java Applet which displays numbers graphically as a
  *  range view.  The RVApplet class wraps the base class,
  *  RangeView, within an Applet class. This Applet can be called from
  *  within a web page.
  *  @see com.ralnoro.graphics.applets.rangeview.RangeView
  */
public class RVApplet extends Applet
    implements MouseListener, ActionListener {

        protected String   drilldownTarget = "_blank";
        protected String   drilldownURL    = null;
        protected AppletContext appContext = null;
        protected ResourceBundle appRB     = null;
        protected AboutFrame aboutFrame    = null;
        protected PopupMenu  popupMenu     = null;
        protected String[]   menuLabels    = {  "PopupMenu.About" } ;
        protected SASIcon    sasIcon       = null ;
        protected boolean    useRBSizing   = false ;

        /** The internal RangeView object used to render the data */
        RangeView rv;

        /**
         * Returns the implementation version from the package's manifest. It is null when the
         * class has no package information or no version entry.
         */
        public String GetBuildDate() {
            Package p;

            p = RVApplet.class.getPackage();

            return (p != null) ?  p.getImplementationVersion() : null;
        }

        public void init() {

            super.init();

            // Resource bundle for substitutable text
            try {
               // Without the bundle, GRS returns the built-in default strings.
               appRB = ResourceBundle.getBundle("rvapp") ;
            } catch (MissingResourceException mre) {
               appRB = null ;
            }

            // Create icon for application window here
            sasIcon = new SASIcon(this);

            // With no layout manager, rv keeps the size given by setNewSize instead of being
            // resized by a layout.
            setLayout( null );

            // A missing or non-numeric WIDTH or HEIGHT throws NumberFormatException and aborts
            // init.
            Integer thew = new Integer(getParameter("WIDTH"));
            Integer theh = new Integer(getParameter("HEIGHT"));
            setSize( thew.intValue(), theh.intValue() );
            addMouseListener(this);

            // rv must exist before initFromParams, which calls its setters.
            rv = new RangeView();
            rv.setNewSize(thew, theh);
            add( rv );
            initFromParams();
            // ShowURL checks appContext for null, so a press before this point does not open a
            // page.
            appContext = getAppletContext();
            buildMenu();
        }

        private void buildMenu() {
             // Build popupMenu, create handler for About menu item
             popupMenu = new PopupMenu();
             MenuItem mi;
             mi = new MenuItem (
                 GRS( appRB, menuLabels[0], "About RangeView Applet")
                );
             mi.setActionCommand("about");
             mi.addActionListener( this );
             popupMenu.add(mi);
             // The popup is added to this applet so that it has a parent and can be shown over the
             // applet in mousePressed.
             this.add( popupMenu );
        }

        /** Event handler for the popup menu
          * @see java.awt.event.ActionListener
          */
        public synchronized void actionPerformed(ActionEvent e) {
               doMenuAction( e.getActionCommand() );
        }

        /** for handling events performed from menu item activation */
        protected void doMenuAction( String actCommand ) {

               if ( actCommand.equalsIgnoreCase("about") ) {
                    // Display the 'About' window
                    String frameTitle = GRS(  appRB,
                        "AboutDialog.TitleText",
                        "SAS(R) RangeView Applet"
                    );
                    String verNumStrg = GRS( appRB,
                        "AboutDialog.VersionText", "Version 9.1"
                    );

                    // The frame is built once and then reused. The title and version strings
                    // computed above only take effect on this first call.
                    if ( aboutFrame == null ) {
                        // Cache About frame for successive calls
                        aboutFrame = new AboutFrame(
                            appRB, sasIcon,
                                frameTitle, 
                                verNumStrg, 
                                GetBuildDate(),
                                useRBSizing
                        );
                    }
                    // show and toFront run on every selection, so a closed or hidden About window
                    // reappears in front.
                    aboutFrame.show();
                    aboutFrame.toFront();
               }
        }

  /** This method will transfer parameters from the applet tag into an 
   *  internal RangeCollection data storage form.  The RangeCollection data may
   *  then used to initialize the RangeView 
   */
       private void initFromParams() {
           String param = null;
           Color  color = null;

           // This class is used to save data only.
           RangeCollectionData rcd = new RangeCollectionData();

           boolean range = false;
           int pairCount = 0;

           // Retrieve unbound parameters
           if ((param = getParameter("DRILLTARGET")) != null)
                 SetDrilldownTarget( param );

           if ((param = getParameter("DRILLURL")) != null)
               drilldownURL = new String( param );
          
           if ((param = getParameter("VALUE")) != null)
               rv.setValue(
                     new Double( param )
               );

           if ((param = getParameter("DEPTH")) != null) {
               // Unrecognised values here and in the similar blocks below leave the RangeView
               // default unchanged.
               String upparam = param.toUpperCase();
               if (upparam.equals("TWO_DIMENSION"))
                   rv.setDepth( 0 );
               else if (upparam.equals("TWO_AND_A_HALF_DIMENSION"))
                   rv.setDepth( 1 );
           }

           // 'view2d' sets the same depth values as the depth param
           if ((param = getParameter("VIEW2D")) != null) {
               String upparam = param.toUpperCase();
               if (upparam.equals("TRUE") ||  upparam.equals("Y"))
                   rv.setDepth( 0 );
               else if (upparam.equals("FALSE") ||  upparam.equals("N"))
                   rv.setDepth( 1 );
           }

           if ((param = getParameter("GRAPHTYPE")) != null) {
               String upparam = param.toUpperCase();
               if (upparam.equals("CLASSIC"))
                   rv.setGraphType( 0 );
               else if (upparam.equals("DIGITAL"))
                   rv.setGraphType( 1 );
           }

           if ((param = getParameter("DigitalOn")) != null) {
               String upparam = param.toUpperCase();
               if (upparam.equals("TRUE")) 
                    rv.setDigitalOn(true);
               else if (upparam.equals("FALSE"))
                    rv.setDigitalOn(false);
               else if (upparam.equals("OFF"))
                    rv.setDigitalOn(false);
               else if (upparam.equals("ON"))
                    rv.setDigitalOn(true);
           }


           if ((param = getParameter("TITLE")) != null ) 
                 rv.setTitle( new String( param ) );

           if ((param = getParameter("TitlePosition")) != null) {
               String upparam = param.toUpperCase();
               if (upparam.equals("TOP_LEFT"))
                    rv.setTitlePosition( 0 );
               else if (upparam.equals("TOP_CENTER"))
                    rv.setTitlePosition( 1 );
               else if (upparam.equals("TOP_RIGHT"))
                    rv.setTitlePosition( 2 );
               else if (upparam.equals("BOTTOM_LEFT"))
                    rv.setTitlePosition( 3 );
               else if (upparam.equals("BOTTOM_CENTER"))
                    rv.setTitlePosition( 4 );
               else if (upparam.equals("BOTTOM_RIGHT"))
                    rv.setTitlePosition( 5 );
           }

           if ((param = getParameter("ValuePosition")) != null) {
               String upparam = param.toUpperCase();
               if (upparam.equals("TOP_LEFT"))
                    rv.setValuePosition( 0 );
               else if (upparam.equals("TOP_CENTER"))
                    rv.setValuePosition( 1 );
               else if (upparam.equals("TOP_RIGHT"))
                    rv.setValuePosition( 2 );
               else if (upparam.equals("BOTTOM_LEFT"))
                    rv.setValuePosition( 3 );
               else if (upparam.equals("BOTTOM_CENTER"))
                    rv.setValuePosition( 4 );
               else if (upparam.equals("BOTTOM_RIGHT"))
                    rv.setValuePosition( 5 );
           }
           if ((param = getParameter("IndicatorHeight")) != null)
                   rv.setIndicatorHeight( 
                      new Integer(param)
                   );

           if ((param = getParameter("IndicatorWidth")) != null)
                   rv.setIndicatorWidth( 
                      new Integer(param)
                   );

           if ((param = getParameter("IndicatorType")) != null) {
                 String uparam = param.toUpperCase();
                 if (uparam.equals("ARROW"))
                     rv.setIndicatorType( 0 );
                 else if (uparam.equals("SPEAR"))
                     rv.setIndicatorType( 1 );
                 else if (uparam.equals("HARPOON"))
                    rv.setIndicatorType( 2 );
                 else if (uparam.equals("NEEDLE"))
                     rv.setIndicatorType( 3 );
                 else if (uparam.equals("LINE"))
                     rv.setIndicatorType( 4 );
           }
 

           if ((color = getColorParameter("BackgroundColor")) != null)
                     setBackground( color );

           if ((color = getColorParameter("TitleColor")) != null)
                 rv.setTitleColor(color);

           if ((color = getColorParameter("IndicatorColor")) != null)
                 rv.setIndicatorColor(color);

           if ((color = getColorParameter("LabelsColor")) != null)
                 rv.setLabelsColor(color);

           if ((color = getColorParameter("HubColor")) != null)
                 rv.setHubColor(color);

           if ((color = getColorParameter("ValueColor")) != null) 
                 rv.setValueColor(color);

           // Unlike the other colors, an empty OutlineColor is still applied and passes null to
           // the RangeView. An absent parameter changes nothing.
           if ((param = getParameter("OutlineColor")) != null) {
               Color parmColor = null; // an empty value passes null
               if (!param.equals(""))
                   parmColor = ColorSpec.GetColorFromStrg(param);
                 rv.setOutlineColor( parmColor );
           }

           // The match is case-sensitive: only TRUE, T, YES or Y in upper case turn this on. The
           // value must be set before the About frame is first built, because the frame reads it
           // only then.
           if ((param = getParameter("USERBSIZING")) != null &&
                ( param.equals("TRUE") ||
                  param.equals("T")     ||
                  param.equals("YES")   ||
                  param.equals("Y")
                )
              ) useRBSizing = true ;
               
           // Retrieve first bound parameter
           if ((param = getParameter("START")) != null) {

                    // A non-numeric START, or a non-numeric END n read below, throws
                    // NumberFormatException out of init.
                    rcd.start = new Double( param );

                    // This is a flag to indicate that ranges will exist.
                    // If "START" not found, this whole block skipped and
                    //   simple Range View w/o ranges must be created.

                    range = true ;

                    rcdPairs entryListPtr;
                    entryListPtr = rcd.list = new rcdPairs();

                    pairCount = 1 ;

                    // Reads COLOR1/END1, COLOR2/END2 and so on until the first missing one. The &&
                    // stops the END lookup once COLOR n is missing. If COLOR n exists but END n
                    // does not, that color lands in the trailing node and is ignored.
                    while ( (getArrayParams(entryListPtr, "COLOR", pairCount))
                            && (getArrayParams(entryListPtr,   "END", pairCount))
                          ){
                          entryListPtr.next = new rcdPairs();
                          entryListPtr      = entryListPtr.next;
                          pairCount++;
                    };

                    // The last pair variables are incomplete
                    pairCount-- ;
           }

           if ( range ) {
               // Create and register RangeSegments in a RangeCollection,
               // using the start value and the pair list.
               RangeCollection rc = new RangeCollection();
               rc.removeAllSegments();

               rcdPairs currPtr = rcd.list;
               rcdPairs prevPtr = null;

               RangeSegment rs = null;

               // For each range specified, build a segment.

               for (int i = 0; i < pairCount; i++) {

                   if (i == 0) {
                       // This is the first segment
                       // Use start value as prev. segment's end value

                       rs = new RangeSegment(
                          rcd.start,
                          currPtr.end,
                          currPtr.color);

                   } else {

                       // This is a second or higher segment; 
                       // Look back for prev. segment's end value

                       rs = new RangeSegment(
                           prevPtr.end,
                           currPtr.end,
                           currPtr.color);
                   }

                   rc.addSegment(rs);
                   prevPtr = currPtr; 
                   currPtr = currPtr.next;
               }
               rv.setRange(rc);
           }

     } /* initFromParams() */

       /**
        *  This method handles repetitive work of getting parameter arrays.
        *
        *  @returns true:    parameter found successfully
        *           false:   parameter not found, or invalid admin. params
        */
       protected boolean getArrayParams ( rcdPairs ranges, String type, int n ) {
           if (type == null) return false;
           if (n <= 0)       return false;

           // The parameter name is the type with the index appended, such as "END3" or "COLOR1".
           String param = getParameter(type + n);

           boolean found = false;

           if ( param == null )
                return false;

           else if ( type.equals("END") ) {

               ranges.end = new Double( param );
               found = true;

           } else if ( type.equals("COLOR") ) {

               ranges.color = ColorSpec.GetColorFromStrg( param );
               found = true;

           } else {

               // Only "END" and "COLOR" are understood; any other type reports not found.
               return false;
           }

           return found;
        }

        /** Event handler method. It is used here to redirect user back
         *  to an HTML page upon clicking on the RangeView applet.
         *  Right click shows popup menu.
         *  @see java.awt.event.MouseListener
         */
        public void mousePressed(MouseEvent evt) {
               int mx = evt.getX(),
                   my = evt.getY();

               int mstate = evt.getModifiers();
               // The right button (BUTTON3) opens the popup. Every other press drills down, even
               // when no DRILLURL was given.
               if (popupMenu != null &&
                   (mstate & MouseEvent.BUTTON3_MASK) != 0) {

                   popupMenu.show( this, mx, my );

               } else {

                   ShowURL( drilldownURL );

               }
        }

        /** Method to retrieve URL for drilldown support */
        protected boolean ShowURL( String whereto ) {

              String windowID = "_blank";
              URL url;
              String emStrg;

              if (drilldownTarget != null) {

                  // A name starting with '_' is lowercased so that forms like "_TOP" become the
                  // reserved window names. Other frame names are passed through unchanged.
                  // SetDrilldownTarget never stores an empty string, so charAt(0) has a character
                  // to read.
                  if (drilldownTarget.charAt(0) == '_' )
                       windowID = drilldownTarget.toLowerCase();
                  else
                       windowID = drilldownTarget ;

              }
              try {
                   url = new URL(
                        getDocumentBase(),  // base URL
                        whereto             // relative URL
                   );
                   // Without an applet context nothing is shown, yet the method still returns
                   // true.
                   if (appContext != null) {
                       appContext.showDocument( url, windowID );
                   }
              } catch (MalformedURLException e) {
                  emStrg = null ;

                  // Falls back to a fixed English message when there is no bundle or the key is
                  // missing.
                  try {
                     if (appRB != null)
                        emStrg = appRB.getString("Error.MissingURL");
                  } catch (MissingResourceException mre) {
                     emStrg = null ;
                  }
                  if (emStrg == null)
                     emStrg = new String("ERROR: Could not find URL");

                  super.showStatus( new String(
                      emStrg + " = '" + whereto + "'"
                  ) );

                  return false ;
              }
              return true ;                       
        }

        /** No behavior for a mouse click. */
        public void mouseClicked(MouseEvent evt) {}

        /** No behavior for a mouse release. */
        public void mouseReleased(MouseEvent evt) {}

        /** No behavior for a mouse enter. */
        public void mouseEntered(MouseEvent evt) {}

        /** No behavior for a mouse exit. */
        public void mouseExited(MouseEvent evt) {}

        public void SetDrilldownTarget( String value ) {
            // Accepts the four reserved targets in any case, or any name starting with an ASCII
            // letter. Anything else, such as "_foo" or "1frame", is ignored and the previous
            // target is kept.
            if (value == null || value.length() == 0)
                return;
            else if (    value.equalsIgnoreCase("_blank") 
                      || value.equalsIgnoreCase("_self")
                      || value.equalsIgnoreCase("_parent")
                      || value.equalsIgnoreCase("_top")
                      || ( value.charAt(0) >= 'A' && value.charAt(0) <= 'Z' )
                      || ( value.charAt(0) >= 'a' && value.charAt(0) <= 'z' )
            ) {
                  drilldownTarget = new String( value );
            }  
        }

        /**
         * Returns null when the parameter is absent, so callers leave the current color in place.
         */
        protected Color getColorParameter(String param) {

                  String colorStrg = null;
                  Color wantedColor = null;

                  if ((colorStrg = getParameter(param)) != null) {
                      wantedColor = ColorSpec.GetColorFromStrg ( colorStrg );
                  }

                  return wantedColor;
        }

       /**
        * Returns the internal RangeView object
        */
       public RangeView getRV() 
        {
                return rv;
        }
       /**
        * Returns a new RangeSegmentInterface object
        */
       public RangeSegmentInterface makeNewRS(double _start, double _end, String colorString) {
           // Wraps the primitive bounds as Double objects for RangeSegment. The color string is
           // parsed by ColorSpec.
           return new RangeSegment(new Double(_start), new Double(_end), ColorSpec.GetColorFromStrg(colorString));
       }

       public Color makeNewColor(String colorString) {
           return ColorSpec.GetColorFromStrg(colorString);
       }

       public Font makeNewFont(String name, int style, int size) {
           return new Font(name, style,size);
       }

       /**
        * Looks up key in resBun and returns defaultVal when the key is null, the bundle is null or
        * the key is missing.
        */
       protected String GRS( ResourceBundle   resBun,
                                                  String            key,
                                                  String            defaultVal ) {
              String str = null ;

              if (key == null) return defaultVal;

              try {
                   // Check for resouce string
                   if ( resBun != null )
                        str = resBun.getString(key);
              } catch (MissingResourceException mre) {
                   // Key not found, default to Java defaults
                   System.out.println("Resource '"+key+"' not found. Using default value.");
                   str = null ;
              }
              // If string is still null, use default.
              if (str == null) str = defaultVal ;
              return ( str );
       }

        /**
         * Inner class to keep a couple of Range Collection values
         * together for insertion into a RangeCollection
         */
        private class RangeCollectionData {
            Double start;
            rcdPairs list; //first element of linked list of
                        // Range Segment data
       }

       /**
        * One linked-list node per index n, holding END n, COLOR n and the next node.
        */
       private class rcdPairs {
            Double end;
            Color color;
            rcdPairs next;
       }
}
