/*
 * Edits one axis of a trellis plot that spans many cell GridAxis objects, keeping the axis XML
 * element, the rendered axis and VTK title styles and optional side-bar label Entries in step. The
 * constructor gathers the cell axes, marks which of four display slots are in use and decides
 * whether the label sits on the axes or in a side bar. Each setter first sends an undo element to
 * the single SGActionListener, then edits elem and the rendered objects and ends in _update, which
 * re-lays out the plot. undo applies a recorded element by its tag and returns the inverse element
 * for redo. curAxis and curIndex pick the axis that slot-specific edits act on.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.w3c.dom.Element;

/**
 *  Represents a axis in a trellis plot
 *
 */
public class SGTrellisAxis implements SGEEAxis, TextPropertyListener,
                                      CopyDefaultInterface, DefaultTextInterface,
                                      LineInterface, DefaultLineInterface {

    /**
     * Attribute names of the four display slots. A slot index is 0 for a primary axis and 1 for a
     * secondary one, plus 2 when the axis is an alternate one, so index 3 is an alternate
     * secondary axis. exists, _getDisplay, _setDisplay, _setLabelOn and undo all use this mapping,
     * and every display string stored under these names is a space-separated keyword list such as
     * NONE, ALL, STANDARD, LINE, TICKS, TICKVALUES or LABEL.
     */
    private static String[] DISPLAYS = { "display", "displaySecondary",
                                         "altDisplay", "altDisplaySecondary" };
    private StatGraphContext graph;
    /**
     * Single undo listener; addActionListener replaces it. Every setter sends its before-state
     * element here before changing anything, and when it is null no undo element is built at all.
     */
    private SGActionListener listener;
    /**
     * Plot whose grid cells hold the axes and whose border annotations or column and row
     * axis-label slots hold the side-bar Entries; _update lays it out again after each edit.
     */
    private TrellisPlot parent;
    /**
     * Axis dimension handled, matched against VRectAxis.getDimension(). A value of 1 selects
     * column-side handling with horizontal text and border locations 3 and 1; any other value
     * selects row-side handling with border locations 2 and 4 and side-bar text rotated 90
     * degrees.
     */
    private byte type;

    String defaultLabel;
    /**
     * Style context names read from the labelAttrs and gridAttrs attributes of elem; an absent
     * attribute reads as an empty string. They are passed to every style lookup so label and grid
     * defaults come from that context.
     */
    String labelContext;
    String gridContext;
    String defaultGridDisplay;
    /**
     * Axis XML element being edited. Display strings, label, shortLabel and gridDisplay live here
     * as attributes, undo snapshots are built from it, and undo writes recorded values back into
     * it.
     */
    Element elem;
    /**
     * LabelAttrs child of elem holding text style overrides, or null when the element has none;
     * the label style setters create and append an empty one on demand before writing to it.
     */
    Element labelAttrs;
    /**
     * Shallow copy of labelAttrs taken by createDefaultAttrs. It stays null until the first style
     * edit or default query and supplies the attribute values restored when a style part is reset
     * to its default.
     */
    Element defaultLabelAttrs;
    /**
     * GridAttrs child of elem and its captured default copy; like the label pair, the live element
     * is created on demand and the default copy is filled by createDefaultAttrs.
     */
    Element gridAttrs;
    Element defaultGridAttrs;
    /**
     * Side-bar label for the axes whose GridAxis.isPrimary() is true, since those are the ones
     * where primary[i] differs from axis2. It sits at border location 3 for type 1 and 2
     * otherwise, and is null until found in the constructor or created on demand.
     */
    private Entry labelBar = null;
    /**
     * Side-bar label for the axes whose GridAxis.isPrimary() is false, at border location 1 for
     * type 1 and 4 otherwise.
     */
    private Entry labelBar2 = null;
    /**
     * When true the label is shown by the side-bar Entries rather than as axis titles, and
     * isLabelOn then asks whether the matching Entry is a child of parent instead of reading the
     * title flag.
     */
    private boolean labelInSideBar = false;

    /**
     * Parallel arrays with one entry per cell axis. primary[i] is GridAxis.isPrimary() flipped
     * when axis2 is set, so for the secondary instance the secondary axes count as primary;
     * alts[i] marks alternate axes. Together they give each axis its display slot, for example a
     * primary alternate axis uses slot 2.
     */
    GridAxis[] axes;
    boolean[] alts;
    boolean[] primary;
    /**
     * Which display slots are in use, indexed as DISPLAYS. A slot whose string contains NONE
     * counts as not in use, and _setDisplay refuses to write such a slot, so toggles on it change
     * only the rendered styles.
     */
    boolean[] exists = new boolean[] { true, false, false, false };

    /**
     * Axis that slot-specific edits act on, kept equal to axes[curIndex]. It is null only when
     * axisList was empty, and most methods dereference it, so they need at least one axis.
     */
    GridAxis curAxis = null;
    int               curIndex = 0;
    /**
     * Half-open cell range [rowmin,rowmax) by [colmin,colmax) scanned by _setGridLines. All four
     * are zero until setMinMax is called, and with that range no cell is visited.
     */
    int               rowmin;
    int               rowmax;
    int               colmin;
    int               colmax;
    /**
     * axis2 marks the instance that edits the secondary axes. With independent set, each instance
     * touches only cell axes whose getPrimary() differs from axis2, and the secondary display
     * slots are marked not in use.
     */
    boolean           axis2 = false;
    boolean           independent = false;

    /**
     * Creates a new SGTrellisAxis with paramters specifying the version of
     * the axis to use depending on the type of axis (x, y, and primary,
     * secondary).
     *
     * @param graph the current SG graph
     * @param parent the current plot
     * @param axisList the ArrayList of axes
     * @param altlist the ArrayList of axes
     * @param elem the XML element for the axis
     * @param type this plot's type
     */
    public SGTrellisAxis( StatGraphContext graph, TrellisPlot parent,
                          ArrayList axisList, ArrayList altlist, Element elem,
                          byte type)
    {
        // Builds the primary, non-independent form of the axis.
        this(graph, parent, axisList, altlist, elem, type, false, false);
    }

    /**
     * Creates a new SGTrellisAxis with paramters specifying the version of
     * the axis to use depending on the type of axis (x, y, and primary,
     * secondary).
     *
     * @param graph the current SG graph
     * @param parent the current plot
     * @param axisList the ArrayList of axes
     * @param altlist the ArrayList of axes
     * @param elem the XML element for the axis
     * @param type this plot's type
     * @param axis2 true when this is the secondary version of the axis
     * @param independent true when the axes are independent
     */
    public SGTrellisAxis( StatGraphContext graph, TrellisPlot parent,
                          ArrayList axisList, ArrayList altlist, Element elem,
                          byte type, boolean axis2, boolean independent )
    {
        this.graph = graph;
        this.elem = elem;
        this.parent = parent;
        this.type = type;
        this.axis2 = axis2;
        this.independent = independent;

        // The LabelAttrs and GridAttrs children may be absent, leaving these fields null; the
        // style setters create them on demand.
        labelAttrs = StatGraph.getOptionAttrsElement( elem, "LabelAttrs" );
        labelContext = elem.getAttribute("labelAttrs");

        gridAttrs = StatGraph.getOptionAttrsElement( elem, "GridAttrs" );
        gridContext = elem.getAttribute("gridAttrs");

        // The layout gives the grid size used both for the label search and for the first side-bar
        // decision below.
        TrellisLayout tl = (TrellisLayout)parent.getLayout();

// if the label is null then any axis may have the label

        String label = elem.getAttribute("label");
        // Scans columns, then rows, and stops at the first cell axis of this dimension, restricted
        // to this instance's side when independent, whose data range carries a non-empty label.
        // notdone ends the two outer loops; break only leaves the inner axis loop.
        if ( label == null || label.length() == 0 ) {
            boolean notdone = true;
            for( int i=0; i<tl.getGridColumns() && notdone; i++ ) {
                for( int j=0; j<tl.getGridRows() && notdone; j++ ) {
                    Component comp = parent.getCellItem( j, i );
                    if( comp instanceof OverlayContainer ) {
                        Object [] saxes =
                               ((OverlayContainer)comp).getComposite().getAxes();
                        for( int ii=0; ii<saxes.length; ii++ ) {
                            VRectAxis a = (VRectAxis)saxes[ii];
                            if( a.getDimension() == type &&
                                ( !independent || axis2 != a.getPrimary()) ) {
                                label = a.getDataRange(type).getLabel();
                                if( label != null && label.length() > 0 ) {
                                    notdone = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Column-side axes look for side-bar Entries at border location 3 (primary) and 1
        // (secondary). An existing annotation is adopted only when its text equals the label; with
        // no label or no annotations the plot's column axis label is taken instead, and with a
        // label but no match the bar stays null.
        if( type == 1 ) {
            labelInSideBar = tl.getGridColumns() > 1;

            // The primary bar is sought unless this is the secondary instance of independent axes;
            // the secondary bar below is sought unless this is the primary instance of independent
            // axes, so a non-independent axis looks for both.
            if( !axis2 || !independent ) {
                ArrayList sideBars = parent.getGridBorderAnnotation(3);
                if( label != null && sideBars != null && sideBars.size() > 0 ) {
                    Object c = sideBars.get(0);
                    if( c instanceof Entry &&
                        label.equals(((Entry)c).getText())) {
                        labelBar = (Entry)c;
                    }
                } else {
                    labelBar = (Entry)parent.getColumnAxisLabel();
                }
            }

            if( axis2 || !independent ) {
                ArrayList sideBars = parent.getGridBorderAnnotation(1);
                if( label != null && sideBars != null && sideBars.size() > 0 ) {
                    Object c = sideBars.get(0);
                    if( c instanceof Entry &&
                        label.equals(((Entry)c).getText())) {
                        labelBar2 = (Entry)c;
                    }
                } else {
                    labelBar2 = (Entry)parent.getColumn2AxisLabel();
                }
            }
            // A side bar is used when the grid has several columns or any bar was found; this
            // value is replaced below whenever axisList is non-empty.
            labelInSideBar |= labelBar != null || labelBar2 != null;
        } else {
            // Row-side axes mirror the column case with border locations 2 and 4 and the row axis
            // labels, taking only the first component of each label array.
            labelInSideBar = tl.getGridRows() > 1;

            if( !axis2 || !independent ) {
                ArrayList sideBars = parent.getGridBorderAnnotation(2);
                if( label != null && sideBars != null && sideBars.size() > 0 ) {
                    Object c = sideBars.get(0);
                    if( c instanceof Entry &&
                        label.equals(((Entry)c).getText())) {
                        labelBar = (Entry)c;
                    }
                } else {
                    Component [] comps = parent.getRowAxisLabel();
                    if( comps != null && comps.length > 0 ) {
                        labelBar = (Entry)comps[0];
                    }
                }
            }

            if( axis2 || !independent ) {
                ArrayList sideBars = parent.getGridBorderAnnotation(4);
                if( label != null && sideBars != null && sideBars.size() > 0 ) {
                    Object c = sideBars.get(0);
                    if( c instanceof Entry &&
                        label.equals(((Entry)c).getText())) {
                        labelBar2 = (Entry)c;
                    }
                } else {
                    Component [] comps = parent.getRow2AxisLabel();
                    if( comps != null && comps.length > 0 ) {
                        labelBar2 = (Entry)comps[0];
                    }
                }
            }
            labelInSideBar |= labelBar != null || labelBar2 != null;

        }
        // Copies the axis list and the optional parallel list of alternate flags; a null altlist
        // means no axis is alternate.
        ArrayList modified = new ArrayList();
        ArrayList malts = altlist == null ? null : new ArrayList();
        for( int i=0; i<axisList.size(); i++ ) {
            Boolean obj = null;
            if( altlist != null ) {
                obj = (Boolean)altlist.get(i);
            }
            modified.add(axisList.get(i));
            if( altlist != null ) {
                malts.add(obj);
            }
        }

        axes = new GridAxis[modified.size()];
        alts = new boolean[modified.size()];
        primary = new boolean[modified.size()];
        // primary[i] is isPrimary() for the primary instance and its negation for the secondary
        // instance; for example, with axis2 true an axis whose isPrimary() is false gets
        // primary[i] true.
        for( int i=0; i<modified.size(); i++ ) {
            axes[i] = (GridAxis)modified.get(i);
            alts[i] = altlist == null ? false : (Boolean)malts.get(i);
            primary[i] = (!axis2 && axes[i].isPrimary() ) || 
                         (axis2 && !axes[i].isPrimary() );
        }
        
// what is displayed overall
        String str = elem.getAttribute( DISPLAYS[0]);
        // An absent attribute reads as an empty string, so the primary slot counts as in use
        // unless it says NONE, while the other slots need the attribute to be present as well.
        exists[0] = !str.toUpperCase().contains("NONE");

        if( independent ) {
            exists[1] = false;
        } else {
            str = elem.hasAttribute(DISPLAYS[1]) ? 
                       elem.getAttribute(DISPLAYS[1]) : null;
            exists[1] = str != null && !str.toUpperCase().contains("NONE");
        }

        // Alternate slots are read only when the element's tag name contains Opts; otherwise both
        // are marked not in use.
        if( elem.getTagName().contains("Opts") ) {
            str = elem.hasAttribute(DISPLAYS[2]) ?
                       elem.getAttribute(DISPLAYS[2]) : null;
            exists[2] = str != null && !str.toUpperCase().contains("NONE");

            if( independent ) {
                exists[3] = false;
            } else {
                str = elem.hasAttribute(DISPLAYS[3]) ?
                       elem.getAttribute(DISPLAYS[3]) : null;
                exists[3] = str != null && !str.toUpperCase().contains("NONE");
            }

        } else {
            exists[2] = false;
            exists[3] = false;
        }
        
// see if the label is displayed in a side bar
        if( axes.length > 0 ) {
            // With exactly two axes the label goes to a side bar when both share the same
            // isPrimary() value; otherwise it does unless the first axis reports label position 3.
            curAxis = axes[0];
            VRectAxis vaxis = curAxis.getAxis();
            if( axes.length == 2 ) {
                labelInSideBar = axes[0].isPrimary() == axes[1].isPrimary(); 
            } else {
                labelInSideBar = vaxis.getLabelPosition() != 3;
            }
        }

        // Looks for an axis whose label is both switched on and resolvable. The loop moves curAxis
        // and curIndex because _isLabelOn and getLabel read them.
        boolean labelFound = false;
        for( int i=0; i<axes.length; i++ ) {
            curAxis = axes[i];
            curIndex = i;
            if( _isLabelOn(i) && getLabel() != null ) {
                labelFound = true;
                break;
            }
        }
        // If no visible label has text, every axis whose label is switched on is turned off,
        // passing that axis's own display string so the LABEL token is removed from its slot.
        if( !labelFound ) {
            for( int i=0; i<axes.length; i++ ) {
                curAxis = axes[i];
                curIndex = i;
                if( _isLabelOn(i) ) {
                    int index = primary[curIndex] ? 0 : 1;
                    if( alts[curIndex] ) {
                        index += 2;
                    }
                    String display = elem.getAttribute(DISPLAYS[index]);
                    _setLabelOn( false, display);
                }
            }
        }

        // Leaves the first axis current for the edits that follow.
        curAxis = axes.length > 0 ? axes[0] : null;
        curIndex = 0;

    }

    /**
     * Returns the text to show. With a shortLabel attribute the side-bar or axis variant decides
     * whether the short form fits; otherwise the lookup order is the label attribute, the current
     * axis's data range label, then the title of the first VTK axis found, starting with the
     * current one. An empty result becomes null.
     */
    @Override
    public String getLabel() {

        if( elem.hasAttribute("shortLabel") ) {
            if( labelInSideBar ) {
                return _getSideBarLabel();
            } else {
                return _getLabel();
            }
        }

        RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();

        String str = elem.getAttribute("label");
        if( str == null || str.length() == 0 ) {
            DataRange dr = curAxis.getAxis().getDataRange(type);
            if( dr != null ) {
                str = dr.getLabel();
            }

            if( str == null || str.length() == 0 ) {
                for( int i=0; i<axes.length && vtkAxis==null; i++ ) {
                    vtkAxis = axes[i].getAxis().getVTKAxis();
                }
                if( vtkAxis != null ) {
                    str = vtkAxis.title.getValue();
                }
            }
        }
        if( str != null && str.length() == 0 ) {
            str = null;
        }
        return str;
    }

    /**
     * Resolves the full label the same way as getLabel, then, when a shortLabel attribute exists
     * and the axis has a GL channel, measures the text in the title font and angle. If the
     * measured width of a horizontal axis or height of a vertical one exceeds the VTK axis's
     * maximum title size, the axis short title is returned; a 180-pixel title against a 150-pixel
     * limit switches to the short form.
     */
    private String _getLabel() {
        String str = elem.getAttribute("label");

        RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();
        if( str == null || str.length() == 0 ) {
            DataRange dr = curAxis.getAxis().getDataRange(type);
            if( dr != null ) {
                str = dr.getLabel();
            }

            if( str == null || str.length() == 0 ) {
                for( int i=0; i<axes.length && vtkAxis==null; i++ ) {
                    vtkAxis = axes[i].getAxis().getVTKAxis();
                }
                if( vtkAxis != null ) {
                    str = vtkAxis.title.getValue();
                }
            }
        }
        if( vtkAxis == null ) {
            return str;
        }

        AxisStyle style = vtkAxis.getStyle();
        // getAxisType yields 0 for type 1 and 2 otherwise, so horz is true only for column-side
        // axes; this local type hides the field.
        int type = getAxisType();
        boolean horz = type == 0 || type == 1;

        if( elem.hasAttribute("shortLabel") ) {
            Channel ch = curAxis.getAxis().getChannel();
            if ( ch != null && str != null && str.length() > 0  ) {
                TextStyle tStyle = style.getTitleStyle(  );
                Bbox titleBox = new Bbox();
                ch.glSelect2DFont( tStyle.getFont() );
                ch.glGetText2DBbox( str, 0, 0, 0, (int)tStyle.getAngle(), titleBox );
                int twidth  = (int)(titleBox.xmax - titleBox.xmin);
                int theight = (int)(titleBox.ymax - titleBox.ymin);

                Vec3d maxTitleSize = vtkAxis.getMaximumTitleSize();
            
                if( horz && maxTitleSize.x < twidth ) {
                    str = curAxis.getAxis().getShortTitle();
                } else if( !horz && maxTitleSize.y < theight ) {
                    str = curAxis.getAxis().getShortTitle();
                }
            }
        }
        
        return str;
    }

    /**
     * Picks the bar for the current axis, labelBar when primary[curIndex] differs from axis2,
     * creating it from the element's label and shortLabel with the title colour and font if it is
     * null. The new Entry is not added to the plot here, so isLabelOn still reports off until
     * _setSideLabelOn or _setSideLabel places it. The full text is then measured with the graph's
     * shared JLabel to choose between the full and short label.
     */
    private String _getSideBarLabel() {

        Entry currentBar;
        if( primary[curIndex] ) {
            if( axis2 ) {
                currentBar = labelBar2;
            } else {
                currentBar = labelBar;
            }
        } else {
            if( axis2 ) {
                currentBar = labelBar;
            } else {
                currentBar = labelBar2;
            }
        }
        if( currentBar == null ) {
            if( primary[curIndex] ) {
                if( axis2 ) {
                    labelBar2 = new Entry( elem.getAttribute("label") );
                    currentBar = labelBar2;
                } else {
                    labelBar = new Entry( elem.getAttribute("label") );
                    currentBar = labelBar;
                }
            } else {
                if( axis2 ) {
                    labelBar = new Entry( elem.getAttribute("label") );
                    currentBar = labelBar;
                } else {
                    labelBar2 = new Entry( elem.getAttribute("label") );
                    currentBar = labelBar2;
                }
            }
            currentBar.setShortText(elem.getAttribute("shortLabel"));
            currentBar.setTextAntiAliased( graph.axisAntialiased );
            currentBar.setForeground(curAxis.getAxis().
                                     getAxisStyle().getTitleStyle().getColor() );
            currentBar.setFont(curAxis.getAxis().
                                     getAxisStyle().getTitleStyle().getFont() );
            if( getAxisType() == 2 ) {
                currentBar.setTheta(90);
            }
        }

        String str = currentBar.getText();
        String shortlabel = elem.hasAttribute("shortLabel") ?
                                    elem.getAttribute("shortLabel") : null;
        // Without a short form there is nothing to choose, so the bar text is returned as it is.
        if( shortlabel == null || shortlabel.length() == 0 ) {
            return str;
        }

        VRectAxis vaxis = curAxis.getAxis();
        RectangularAxis vtkAxis = vaxis.getVTKAxis();
        // Falls back to the first cell axis that has a VTK axis, since its style supplies the
        // title font used for measuring.
        for( int i=0; i<axes.length && vtkAxis==null; i++ ) {
            vaxis = axes[i].getAxis();
            vtkAxis = vaxis.getVTKAxis();
        }
        if( vtkAxis == null ) {
            return str;
        }

        AxisStyle style = vtkAxis.getStyle();
        int type = getAxisType();
        boolean horz = type == 0 || type == 1;

        TextStyle tStyle = style.getTitleStyle(  );
        JLabel labelComp = graph.graph.getTextLabel();
        labelComp.setFont( tStyle.getFont() );
        labelComp.setText(str);
        
        Dimension ps = labelComp.getPreferredSize();
        Rectangle area = currentBar.getBounds();

        // Vertical bar text is rotated, so its preferred width is compared with the bar height; a
        // 200-pixel-wide label in a 150-pixel-tall bar takes the short label.
        if( (horz && area.width < ps.width ) ||
            (!horz && area.height < ps.width) ) {
            str = shortlabel;
        } else if( elem.hasAttribute("label") ) {
            str = elem.getAttribute("label");
        } else {
            
            DataRange dr = vaxis.getDataRange(vaxis.getDimension());
            String rangeLabel = dr != null ? dr.getLabel() : null;
            if( rangeLabel != null && rangeLabel.length() > 0 ) {
                rangeLabel = str;
            }
        }

        return str;
    }

    /**
     * Sets or clears the label text for all axes. A null or empty label clears it and hides the
     * label; a non-empty label shows it if it was hidden. Before changing anything one undo
     * element is sent, and short titles are cleared on every axis because they abbreviate the old
     * text.
     */
    @Override
    public void setLabel( String label ) {
        // Defaults are captured before the first edit so later resets still have the original
        // values to go back to.
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        
        int index = primary[curIndex] ? 0 : 1;
        if( alts[curIndex] ) {
            index += 2;
        }
        // If the current axis's slot is not in use, switch to the axis with the same primary flag
        // and the other alternate flag so the edit lands on a slot that exists.
        if( !exists[index] ) {
            for( int i=0; i<primary.length; i++ ) {
                if( primary[i] == primary[curIndex] && 
                    alts[curIndex] != alts[i] ) {
                    curIndex = i;
                    curAxis = axes[i];
                    break;
                } 
            }
        }

        boolean labelsOn = isLabelOn();
        boolean invalidLabel = label == null || label.length() == 0;
        // Turning the label on already sends a Display undo element through _saveCurrentDisplay;
        // if that alone produced the requested text, returning avoids a second undo step.
        if ( !labelsOn && !invalidLabel ) {
            setLabelOn(true);
            labelsOn = true;
// if the label has already been turned on, don't send another event
            if( label.equals(getLabel()) ) {
                return;
            }
        }

        if (listener != null) {
            boolean currentOn;
            boolean otherOn;

            // currentOn and otherOn tell whether the label shows on this side and on the other
            // side, read from the title flags for axis titles or from whether each bar is a child
            // of the plot for side bars.
            if( !labelInSideBar ) {
                currentOn = axes[curIndex].getAxis().getAxisStyle().isTitleOn();
                otherOn = currentOn;
                for( int i=0; i<primary.length; i++ ) {
                    if( primary[i] != primary[curIndex] ) {
                        otherOn = axes[i].getAxis().getAxisStyle().isTitleOn();
                        break;
                    }
                }
            } else {
                boolean primaryOn;
                boolean secondaryOn;
                if( axis2 ) {
                    primaryOn = labelBar2 != null && 
                                labelBar2.getParent() == parent;
                    secondaryOn = labelBar != null && 
                                labelBar.getParent() == parent;
                } else {
                    primaryOn = labelBar != null && 
                                labelBar.getParent() == parent;
                    secondaryOn = labelBar2 != null && 
                                labelBar2.getParent() == parent;
                }
                currentOn = primary[curIndex] ? primaryOn : secondaryOn;
                otherOn = !primary[curIndex] ? primaryOn : secondaryOn;
            }


            Element savedElem;
            // A Display element is saved when clearing the only visible side or setting text while
            // only the other side shows, because undo must then restore display strings; other
            // changes only need the old text in a Label element.
            if( ( currentOn && !otherOn && invalidLabel ) ||
                ( !currentOn && !invalidLabel && otherOn )) {

                savedElem = elem.getOwnerDocument().createElement("Display");
                if (elem.hasAttribute("label")) {
                    savedElem.setAttribute("label", 
                                                elem.getAttribute("label"));
                }
                if (elem.hasAttribute("shortLabel")) {
                    savedElem.setAttribute("shortLabel", 
                                                elem.getAttribute("shortLabel"));
                }

            } else {
                savedElem = elem.getOwnerDocument().createElement("Label");
                String str =
                (elem.hasAttribute("label") ? elem.getAttribute("label") : "");

                // With the label on and no label attribute, the resolved text is recorded so undo
                // can put it back.
                if( labelsOn) {
                    if (str.length() > 0) {
                        savedElem.setAttribute("label", str);
                    } else {
                        savedElem.setAttribute("label", getLabel());
                    }
                    if (elem.hasAttribute("shortLabel")) {
                        savedElem.setAttribute("shortLabel", elem.getAttribute("shortLabel"));
                        elem.removeAttribute("shortLabel");
                    }
                }
            }

            // Every slot in use and curIndex are recorded so undo can restore the strings and
            // reselect the same axis.
            for( int i=0; i<4; i++ ) {
                if( exists[i] ) {
                    savedElem.setAttribute( DISPLAYS[i], 
                                       elem.getAttribute(DISPLAYS[i]));
                }
            }

            savedElem.setAttribute( "curIndex", Integer.toString(curIndex));

            listener.actionPerformed( new SGActionEvent(this, savedElem));
        }

        // Text goes to the element, the VRectAxis title and the VTK title of every cell axis, not
        // only the current one.
        if ( !invalidLabel ) {
            elem.setAttribute("label", label);
            for( int i=0; i<axes.length; i++ ) {
                VRectAxis vraxis = axes[i].getAxis();
            
                vraxis.setUseTitle( label );

                if( vraxis.getShortTitle().length() > 0 ) {
                    vraxis.setShortTitle("");
                }

                RectangularAxis vtkAxis = axes[i].getAxis().getVTKAxis();
                if( vtkAxis != null ) {
                    vtkAxis.title.setValue(label);
                    if( vtkAxis.shortTitle.getValue().length() > 0 ) {
                        vtkAxis.shortTitle.setValue("");
                    }
                }
            }
        } else {
            elem.removeAttribute("label");
            elem.removeAttribute("shortLabel");
            for( int i=0; i<axes.length; i++ ) {
                VRectAxis vraxis = axes[i].getAxis();
            
                vraxis.setUseTitle("");

                if( vraxis.getShortTitle().length() > 0 ) {
                    vraxis.setShortTitle("");
                    RectangularAxis vtkAxis = axes[i].getAxis().getVTKAxis();
                    if( vtkAxis != null ) {
                        vtkAxis.shortTitle.setValue("");
                    }
                }
            }
        }

        // labelsOn equals invalidLabel only when a shown label is being cleared, since a hidden
        // label with new text was switched on above; then every slot drops LABEL and the titles or
        // bars are hidden. Otherwise side bars simply take the new text with no short form.
        if( labelsOn == invalidLabel ) {
            if( labelInSideBar ) {
                _setSideLabel( label, "", !invalidLabel );
            } else {
                _resetLabelOn( invalidLabel ? "" : label );
            }
        } else if( labelInSideBar ) {
            if( labelBar != null ) {
                labelBar.setText(label);
                labelBar.setShortText(null);
            }
            if( labelBar2 != null ) {
                labelBar2.setText(label);
                labelBar2.setShortText(null);
            }
        }
        
        _update();

    }

    /**
     * Adds or removes the TICKS token in the current slot and sets the major tick flag. Turning on
     * replaces a string containing NONE with TICKS, appends TICKS to a list without it, and leaves
     * empty, ALL or STANDARD strings alone. Turning off an empty, ALL or STANDARD string writes
     * the explicit list LINE LABEL TICKVALUES.
     */
    public void setTicksOn(boolean onOrOff) {
        // _saveCurrentDisplay sends the undo element and returns the slot's string uppercased, so
        // the token searches below ignore the case of the stored string.
        String str =  _saveCurrentDisplay(false);
        
        if ( onOrOff ) {
            if ( str.toUpperCase().indexOf("NONE") != -1 ) {
                _setDisplay( null, "TICKS" );
            } else if( str.length() != 0 && 
                         str.toUpperCase().indexOf("ALL") == -1 && 
                         str.toUpperCase().indexOf("STANDARD") == -1 &&
                         str.indexOf("TICKS") == -1 ) {
                _setDisplay( null, str.trim() + " TICKS" );
            }

            curAxis.getAxis().getAxisStyle().setMajorTickMarksOn(true);
        } else {
            if( str.length() != 0 &&
                str.toUpperCase().indexOf("STANDARD") == -1 &&
                str.toUpperCase().indexOf("ALL") == -1 ) {

                // Removes the token plus the character after it, hence start+6. LINE TICKS LABEL
                // becomes LINE plus LABEL, that is LINE LABEL; TICKS alone leaves an empty
                // remainder, which becomes LINE.
                if( str.indexOf("TICKS") != -1 ) {
                    int start = str.indexOf("TICKS");
                    String value = str.substring(0,start);
                    if( str.length() > start + 6) {
                        value = value + str.substring(start+6);
                    }
                    if( value.length() < 2 ) {
                        value = "LINE";
                    }
                    _setDisplay(null, value.trim() );
                }
            } else {
                _setDisplay( null, "LINE LABEL TICKVALUES" );
            }
            curAxis.getAxis().getAxisStyle().setMajorTickMarksOn(false);
        }
        // The VTK style is switched as well; only the current axis changes, not the other cell
        // axes sharing this element.
        curAxis.getAxis().getVTKAxis().getStyle().setMajorTickMarksOn(onOrOff);
        _update();

    }

    public boolean isTicksOn() {
        return curAxis.getAxis().getAxisStyle().isMajorTickMarksOn();
    }

    /**
     * Same token editing for LINE. Turning off rewrites ALL as TICKS LABEL TICKVALUES, does the
     * same for an empty or STANDARD string, and removes LINE from an explicit list; a remainder
     * shorter than two characters becomes NONE, so LINE alone gives NONE.
     */
    public void setLineOn(boolean onOrOff) {
        String str =  _saveCurrentDisplay(false);
        
        if ( onOrOff ) {
            if ( str.toUpperCase().indexOf("NONE") != -1 ) {
                _setDisplay( null, "LINE" );
            } else if( str.length() != 0 && 
                            str.toUpperCase().indexOf("ALL") == -1 && 
                            str.toUpperCase().indexOf("STANDARD") == -1 &&
                            str.indexOf("LINE") == -1 ) {
                _setDisplay( null, str.trim() + " LINE" );
            }
            curAxis.getAxis().getAxisStyle().setAxisLineOn(true);
        } else {
            if( str.length() != 0 &&
                str.toUpperCase().indexOf("STANDARD") == -1 ) {
                if( str.toUpperCase().indexOf("ALL") != -1 ) {
                    _setDisplay( null, "TICKS LABEL TICKVALUES" );
                } else if( str.indexOf("LINE") != -1 ) {
                    // start+5 skips LINE and the following space: TICKS LINE TICKVALUES becomes
                    // TICKS plus TICKVALUES, that is TICKS TICKVALUES.
                    int start = str.indexOf("LINE");
                    String value = str.substring(0,start);
                    if( str.length() > start + 5) {
                        value = value + str.substring(start+5);
                    }
                    if( value.length() < 2 ) {
                        value = "NONE";
                    }
                    _setDisplay(null, value.trim() );
                }
            } else {
                _setDisplay( null, "TICKS LABEL TICKVALUES" );
            }
            curAxis.getAxis().getAxisStyle().setAxisLineOn(false);
        }
        curAxis.getAxis().getVTKAxis().getStyle().setAxisLineOn(onOrOff);
        _update();
    }

    public boolean isLineOn() {
        return curAxis.getAxis().getAxisStyle().isAxisLineOn();
    }

    /**
     * Records the old gridDisplay, absent if there was none, with curIndex, writes on or off, and
     * adds or removes grid lines in the cells set by setMinMax. Layout is skipped while the graph
     * is loading.
     */
    public void setGridOn(boolean onOrOff) {
        String str = elem.getAttribute( "gridDisplay" );
        
        if( listener != null ) {
            Element savedElem =
               elem.getOwnerDocument().createElement("GridDisplay");
            if( elem.hasAttribute("gridDisplay") ) {
                savedElem.setAttribute( "gridDisplay", str );
            }
            savedElem.setAttribute( "curIndex", Integer.toString(curIndex));
            listener.actionPerformed( new SGActionEvent( this, savedElem ) );
        }

        if ( onOrOff ) {
            elem.setAttribute( "gridDisplay", "on" );
        } else {
            elem.setAttribute( "gridDisplay", "off" );
        }

        _setGridLines(onOrOff);

        if( !graph.isLoading() ) {
            _update();
        }
    }

    /**
     * Reads gridDisplay without regard to case; any value containing on counts as on, such as on
     * or auto_on, while off or an absent attribute reads as off.
     */
    public boolean isGridOn() {
        String display = elem.hasAttribute("gridDisplay") ?
                       elem.getAttribute( "gridDisplay" ).toLowerCase() : "";

        String hint  =
                    graph.style.getStyleAttribute("GridLines", "displayOpts");
        boolean stylegrid = hint != null && hint.toLowerCase().equals("on"); 
        boolean grids = display.indexOf("on") != -1 ||
                        ( display.equals("auto_on") && stylegrid );
        return grids;
    }

    /**
     * Token editing for TICKVALUES. Turning on replaces only a string equal to NONE, in any case,
     * with TICKVALUES; other strings without TICKVALUES, ALL or STANDARD get it appended. Turning
     * off rewrites ALL, empty and STANDARD strings as TICKS LINE LABEL.
     */
    public void setTickValuesOn(boolean onOrOff) {
        String str =  _saveCurrentDisplay(false);
        
        if ( onOrOff ) {
            if ( str.equalsIgnoreCase( "NONE" ) ) {
                _setDisplay( null, "TICKVALUES" );
            } else if( str.length() != 0 &&
                         str.toUpperCase().indexOf("ALL") == -1 &&
                         str.toUpperCase().indexOf("STANDARD") == -1 &&
                         str.indexOf("TICKVALUES") == -1 ) {
                  _setDisplay( null, str.trim() + " TICKVALUES" );
            }
            curAxis.getAxis().getAxisStyle().setLabelsOn(true);
            curAxis.getAxis().getVTKAxis().getStyle().setLabelsOn(onOrOff);
        } else {
            if( str.length() != 0 &&
                str.toUpperCase().indexOf("STANDARD") == -1 ) {
                if( str.toUpperCase().indexOf("ALL") != -1 ) {
                    _setDisplay( null, "TICKS LINE LABEL" );
                } else if( str.indexOf("TICKVALUES") != -1 ) {
                    // start+11 skips TICKVALUES and one space: LINE TICKVALUES LABEL becomes LINE
                    // LABEL, and TICKVALUES alone becomes LINE.
                    int start = str.indexOf("TICKVALUES");
                    String value = str.substring(0,start);
                    if( str.length() > start + 11 ) {
                        value = value + str.substring(start+11);
                    }
                    if( value.length() < 2 ) {
                        value = "LINE";
                    }
                    _setDisplay(null, value.trim() );
                }
            } else {
                _setDisplay( null, "TICKS LINE LABEL" );
            }
            axes[curIndex].getAxis().getAxisStyle().setLabelsOn(false);
            axes[curIndex].getAxis().getVTKAxis().getStyle().setLabelsOn(onOrOff);
        }
        _update();
    }

    public boolean isTickValuesOn() {
        return curAxis.getAxis().getAxisStyle().isLabelsOn();
    }

    /**
     * The axis always reports itself visible and ignores visibility changes; its parts are shown
     * or hidden through the display strings instead.
     */
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * Identified by the element's name attribute, which reads as an empty string when absent.
     */
    @Override
    public Object getElementID() {
       return elem.getAttribute("name");
    }

    private boolean selected = false;
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Single property listener set by addPropertyChangeListener; _update sends it an invalidate
     * event after each layout.
     */
    PropertyChangeListener pcl;

    /**
     * Invalidates the plot, lays out the nearest TrellisPlot or GridPanel starting from the plot
     * itself, which the walk accepts at once since it is a TrellisPlot, then validates and
     * notifies pcl. Every edit ends here so sizes that depend on new text, fonts or grid lines
     * take effect.
     */
    private void _update() {
        parent.invalidate();
        Component parent = this.parent;
        while( parent != null && !(parent instanceof TrellisPlot ) &&
               !(parent instanceof GridPanel) ) {
            parent = ((Container)parent).getParent();
        }
        if( parent != null ) {
           ((Container)parent).doLayout();
        } else {
           this.parent.doLayout();
        }
        this.parent.validate();

        if( pcl != null ) {
            pcl.propertyChange( new PropertyChangeEvent( this, "invalidate", 
                                                         null, null ) );
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }
    /**
     * Returns a converter over the effective label text style. It reports edits back to this
     * object under the property name labelstyle, which propertyChange dispatches to the label
     * style setters.
     */
    @Override
    public TextInterface getLabelTextStyle() {
        TextStyleElement textElem =
                SGTextConverter.getTextElement(graph, "LabelText", labelContext, labelAttrs);
        SGTextConverter tc = new SGTextConverter(graph, textElem, "labelstyle", this);
        return tc;
    }

    /**
     * Null until createDefaultAttrs has run; otherwise the style defaults for GridLines in
     * gridContext overlaid with the captured default grid attributes.
     */
    private LineAttrs _getDefaultGridLine() {
        if( defaultGridAttrs == null ) {
            return null;
        }
        LineAttrs lineAttrs = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, gridContext,
                        lineAttrs, "GridLines");

        StatGraph.parseLineAttrs(graph, defaultGridAttrs, lineAttrs);
        return lineAttrs;
    }

    /**
     * Same composition as the default grid line, but over the live gridAttrs.
     */
    private LineAttrs _getGridLine() {
        LineAttrs lineAttrs = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, gridContext,
                        lineAttrs, "GridLines");

        StatGraph.parseLineAttrs(graph, gridAttrs, lineAttrs);
        return lineAttrs;
    }

    /**
     * Default label text style, or null until the defaults are captured.
     */
    private TextStyleElement _getDefaultLabelStyle() {
        if (defaultLabelAttrs == null) {
            return null;
        }

        TextStyleElement textElem =
                SGTextConverter.getTextElement(graph, "LabelText", labelContext, defaultLabelAttrs);
        return textElem;
    }

    /**
     * Captures the current style overrides as defaults with cloneNode(false), which copies
     * attributes but not children, or with empty elements when none exist. It also writes the
     * currently resolved label into elem when the attribute is absent, and records gridDisplay,
     * empty when absent.
     */
    protected void createDefaultAttrs() {
        if (labelAttrs != null) {
            defaultLabelAttrs = (Element)labelAttrs.cloneNode(false);
        } else {
            defaultLabelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
        }

        if (!elem.hasAttribute("label")) {
            elem.setAttribute("label", getLabel());
        }
        defaultLabel = elem.hasAttribute("label") ? elem.getAttribute("label") : null;
        
        if (gridAttrs != null) {
            defaultGridAttrs = (Element)gridAttrs.cloneNode(false);
        } else {
            defaultGridAttrs = elem.getOwnerDocument().createElement("GridAttrs");
        }
        if( elem.hasAttribute("gridDisplay") ) {
            defaultGridDisplay = elem.getAttribute("gridDisplay");
        } else {
            defaultGridDisplay = "";
        }

    }

    /**
     * Takes over another axis's captured defaults and slot flags. The default elements are shared
     * by reference, not copied, so both objects see the same elements afterwards; an argument that
     * is not an SGTrellisAxis is ignored.
     */
    @Override
    public void copyDefaultAttrs( CopyDefaultInterface oldDefaults ) {
        if( !( oldDefaults instanceof SGTrellisAxis ) ) {
            return;
        }
        SGTrellisAxis oldAxis = (SGTrellisAxis)oldDefaults;
        defaultLabelAttrs = oldAxis.defaultLabelAttrs;
        defaultLabel = oldAxis.defaultLabel;
        defaultGridAttrs = oldAxis.defaultGridAttrs;
        defaultGridDisplay = oldAxis.defaultGridDisplay;
        for( int i=0; i<4; i++ ) {
             exists[i] = oldAxis.exists[i];
        }
    }

    /**
     * Applies a whole text style at once. A null colour or font in ts means reset to the default:
     * the default value is shown and the matching labelAttrs attributes are copied from the
     * defaults or removed. Otherwise only differing parts are written. Shown fonts are scaled with
     * graph.scaleFontSize while labelAttrs keeps unscaled sizes with a pt suffix.
     */
    public void setLabelTextStyle(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        // The undo element carries a copy of labelAttrs' attributes as a child, the labelAttrs
        // context attribute, the label texts and curIndex.
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("LabelAttrs");
            if (elem.hasAttribute("labelAttrs")) {
                savedElem.setAttribute("labelAttrs", elem.getAttribute("labelAttrs"));
            }

            if (labelAttrs != null) {
                savedElem.appendChild(labelAttrs.cloneNode(false));
            }

            String label =
             (elem.hasAttribute("label") ? elem.getAttribute("label") : "");
            if (label.length() > 0) {
                savedElem.setAttribute("label", label);
            }
            if( elem.hasAttribute("shortLabel")) {
                savedElem.setAttribute("shortLabel", 
                                               elem.getAttribute("shortLabel"));
            }
            
            savedElem.setAttribute("curIndex", Integer.toString(curIndex));

            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();
        TextStyleElement defaultStyle = _getDefaultLabelStyle();
        TextStyleElement textElem =
                SGTextConverter.getTextElement(graph, "LabelText", labelContext, labelAttrs);

        boolean update = false;
        if (ts.getFontColor() == null) {
            Color c = defaultStyle.getTextColor();
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setColor(c);
            }
            if( labelBar != null ) {
                labelBar.setForeground( c );
            }
            if( labelBar2 != null ) {
                labelBar2.setForeground( c );
            }
            ts.setFontColor(c);
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("color")) {
                labelAttrs.setAttribute("color", defaultLabelAttrs.getAttribute("color"));
            } else if (labelAttrs.hasAttribute("color")) {
                labelAttrs.removeAttribute("color");
            }
            update = true;
        } else if ((ts.getFontColor().getRGB() & 0xFFFFFF)
                    != (textstyle.getColor().getRGB() & 0xFFFFFF)) {
            // Colours are compared on RGB only, masking alpha. The stored form is CX plus the hex
            // digits after the alpha byte: for opaque red getRGB is 0xFFFF0000, its hex is
            // ffff0000, and dropping two characters gives CXff0000.
            Color c = ts.getFontColor();
            labelAttrs.setAttribute("color", "CX" + 
                 Integer.toHexString(c.getRGB()).substring(2));
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setColor(c);
            }
            if( labelBar != null ) {
                labelBar.setForeground( c );
            }
            if( labelBar2 != null ) {
                labelBar2.setForeground( c );
            }
            update = true;
        }
        
        // Reset to the default font: the shown font uses the scaled default size, ts receives the
        // unscaled default, and the family, size, weight and style attributes follow the defaults.
        if (ts.getFont() == null) {
            Font font = defaultStyle.getFont();
            int sz = graph.scaleFontSize(font.getSize());
            Font sfont = new Font(font.getFamily(), font.getStyle(), sz);
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(sfont);
            }
            if( labelBar != null ) {
                labelBar.setFont( sfont );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( sfont );
            }
            ts.setFont(font);
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("family")) {
                labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
            } else if (labelAttrs.hasAttribute("family")) {
                labelAttrs.removeAttribute("family");
            }
            if (defaultLabelAttrs.hasAttribute("size")) {
                labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
            } else if (labelAttrs.hasAttribute("size")) {
                labelAttrs.removeAttribute("size");
            }
            if (defaultLabelAttrs.hasAttribute("weight")) {
                labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
            } else if (labelAttrs.hasAttribute("weight")) {
                labelAttrs.removeAttribute("weight");
            }
            if (defaultLabelAttrs.hasAttribute("style")) {
                labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
            } else if (labelAttrs.hasAttribute("style")) {
                labelAttrs.removeAttribute("style");
            }
            update = true;
        } else {
            Font oldFont = textElem.getFont();
            Font newFont = ts.getFont();
            Font df = defaultStyle.getFont();
            // Each part equal to the default goes back to the default attribute or is removed, so
            // labelAttrs keeps only real overrides; a 12-point font when the default is 10 stores
            // size 12pt.
            if (!SGTextConverter.isFontSame(newFont, oldFont)) {
                if (newFont.getFamily().equals(df.getFamily())) {
                    if (defaultLabelAttrs.hasAttribute("family")) {
                        labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
                    } else {
                        labelAttrs.removeAttribute("family");
                    }
                } else {
                    labelAttrs.setAttribute("family", newFont.getFamily());
                }
                if (newFont.getSize() == df.getSize()) {
                    if (defaultLabelAttrs.hasAttribute("size")) {
                        labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
                    } else {
                        labelAttrs.removeAttribute("size");
                    }
                } else {
                    labelAttrs.setAttribute("size",
                            Integer.toString(newFont.getSize()) + "pt");
                }
                if (newFont.getStyle() == df.getStyle()) {
                    if (defaultLabelAttrs.hasAttribute("weight")) {
                        labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
                    } else {
                        labelAttrs.removeAttribute("weight");
                    }
                    if (defaultLabelAttrs.hasAttribute("style")) {
                        labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
                    } else {
                        labelAttrs.removeAttribute("style");
                    }
                } else {
                    // Weight and style are written together whenever the style bits differ from
                    // the default's.
                    if (newFont.isBold()) {
                        labelAttrs.setAttribute("weight", "BOLD");
                    } else {
                        labelAttrs.setAttribute("weight", "NORMAL");
                    }
                    if (newFont.isItalic()) {
                        labelAttrs.setAttribute("style", "ITALIC");
                    } else {
                        labelAttrs.setAttribute("style", "NORMAL");
                    }
                }

                int sz = graph.scaleFontSize(newFont.getSize());
                Font f = new Font(newFont.getFamily(), newFont.getStyle(), sz);
                textstyle.setFont(f);
                for( int i=0; i<axes.length; i++ ) {
                    axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(f);
                }
                if( labelBar != null ) {
                    labelBar.setFont( f );
                }
                if( labelBar2 != null ) {
                    labelBar2.setFont( f );
                }
                update = true;
            }
        }
        
        if (update) {
            _update();
        }
    }

    /**
     * Handles a font change, subproperty 1. After the undo element is sent, a null font resets to
     * the default unless the stored style already matches it; otherwise differing parts are
     * written as in setLabelTextStyle. Only a changed size is rescaled for display here.
     */
    public void _setLabelFont(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;

        Font font = ts.getFont();

        TextStyleElement textElem =
                SGTextConverter.getTextElement(graph, "LabelText", labelContext, labelAttrs);
        Font df = _getDefaultLabelStyle().getFont();
        if (font == null) {
            // Nothing to reset: the stored font already equals the default.
            if (SGTextConverter.isFontSame(df, textElem.getFont())) {
                return;
            }
            int sz = graph.scaleFontSize(df.getSize());
            font = new Font(df.getFamily(), df.getStyle(), sz);
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("family")) {
                labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
            } else if (labelAttrs.hasAttribute("family")) {
                labelAttrs.removeAttribute("family");
            }
            if (defaultLabelAttrs.hasAttribute("size")) {
                labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
            } else if (labelAttrs.hasAttribute("size")) {
                labelAttrs.removeAttribute("size");
            }
            if (defaultLabelAttrs.hasAttribute("weight")) {
                labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
            } else if (labelAttrs.hasAttribute("weight")) {
                labelAttrs.removeAttribute("weight");
            }
            if (defaultLabelAttrs.hasAttribute("style")) {
                labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
            } else if (labelAttrs.hasAttribute("style")) {
                labelAttrs.removeAttribute("style");
            }
            update = true;
        } else {
            if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
                if (font.getFamily().equals(df.getFamily())) {
                    if (defaultLabelAttrs.hasAttribute("family")) {
                        labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
                    } else {
                        labelAttrs.removeAttribute("family");
                    }
                } else {
                    labelAttrs.setAttribute("family", font.getFamily());
                }
                if (font.getSize() == df.getSize()) {
                    if (defaultLabelAttrs.hasAttribute("size")) {
                        labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
                    } else {
                        labelAttrs.removeAttribute("size");
                    }
                } else {
                    int size = font.getSize();
                    labelAttrs.setAttribute("size", Integer.toString(size) + "pt");
                    size = graph.scaleFontSize(size);
                    font = new Font(font.getFamily(), font.getStyle(), size);
                }
                if (font.getStyle() == df.getStyle()) {
                    if (defaultLabelAttrs.hasAttribute("weight")) {
                        labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
                    } else {
                        labelAttrs.removeAttribute("weight");
                    }
                    if (defaultLabelAttrs.hasAttribute("style")) {
                        labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
                    } else {
                        labelAttrs.removeAttribute("style");
                    }
                } else {
                    if (font.isBold()) {
                        labelAttrs.setAttribute("weight", "BOLD");
                    } else {
                        labelAttrs.setAttribute("weight", "NORMAL");
                    }
                    if (font.isItalic()) {
                        labelAttrs.setAttribute("style", "ITALIC");
                    } else {
                        labelAttrs.setAttribute("style", "NORMAL");
                    }
                }
                update = true;
            }
        }
        
        // The same font goes to the current title style, every cell axis title and both bars, so
        // all views of the label stay alike.
        if (update) {
            textstyle.setFont(font);
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(font);
            }
            if( labelBar != null ) {
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( font );
            }
            _update();
        }
    }

    /**
     * Handles a colour change, subproperty 0. null resets to the default colour, and a colour that
     * differs in RGB is stored in CX hex form; an equal RGB changes nothing after the undo element
     * is sent.
     */
    private void _setLabelColor(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;
        Color color = ts.getFontColor();
        if (color == null) {
            color = _getDefaultLabelStyle().getTextColor();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("color")) {
                labelAttrs.setAttribute("color", defaultLabelAttrs.getAttribute("color"));
            } else if (labelAttrs.hasAttribute("color")) {
                labelAttrs.removeAttribute("color");
            }
            update = true;
        } else if ((ts.getFontColor().getRGB() & 0xFFFFFF)
                != (textstyle.getColor().getRGB() & 0xFFFFFF)) {
            labelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            update = true;
        }

        if (update) {
            textstyle.setColor(color);
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setColor(color);
            }
        if( labelBar != null ) {
                labelBar.setForeground( color );
            }
            if( labelBar2 != null ) {
                labelBar2.setForeground( color );
            }
           _update();
        }
    }

    /**
     * Handles a family change, subproperty 2. A null or empty family resets to the default;
     * otherwise a family differing, ignoring case, from the current title font is stored. The new
     * font keeps the current style and size.
     */
    private void _setLabelFamily(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;

        String family = ts.getFontFamily();
        if (family == null || family.length() == 0) {
            family = _getDefaultLabelStyle().getFont().getFamily();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("family")) {
                labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
            } else if (labelAttrs.hasAttribute("family")) {
                labelAttrs.removeAttribute("family");
            }

            update = true;
        } else {
            if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
                labelAttrs.setAttribute("family", family);
                update = true;
            }
        }
        
        if (update) {
            Font oldfont = textstyle.getFont();
            Font font = new Font(family, oldfont.getStyle(), oldfont.getSize());
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(font);
            }
            if( labelBar != null ) {
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( font );
            }
            _update();
        }
    }

    /**
     * Handles a size change, subproperty 4; -1 resets to the default size. A new size is stored
     * as, for example, 14pt and then read back through StatGraph.parseAttrFontSize, and that
     * parsed value is the size applied.
     */
    private void _setLabelSize(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;

        int size = ts.getFontSize();
        if (size == -1) {
            size = _getDefaultLabelStyle().getFont().getSize();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("size")) {
                labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
            } else if (labelAttrs.hasAttribute("size")) {
                labelAttrs.removeAttribute("size");
            }
            update = true;
        } else if (size != textstyle.getFont().getSize()) {
            labelAttrs.setAttribute("size", Integer.toString(size) + "pt");
            size = StatGraph.parseAttrFontSize("size", graph, labelAttrs);
            update = true;
        }
        
        if (update) {
            Font oldfont = textstyle.getFont();
            Font font = new Font(oldfont.getFamily(), oldfont.getStyle(), size);
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(font);
            }
            if( labelBar != null ) {
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( font );
            }
            _update();
        }
    }

    /**
     * Handles a style change, subproperty 3. -1 rebuilds the default style bits and resets weight
     * and style; otherwise both attributes are rewritten from ts and an update always follows.
     */
    private void _setLabelStyle(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;

        int style = ts.getFontStyle();
        if (style == -1) {
            Font df = _getDefaultLabelStyle().getFont();
            // Style bits follow java.awt.Font, where PLAIN is 0, BOLD 1 and ITALIC 2, so a bold
            // italic default gives 3.
            style = Font.PLAIN;
            if (df.isBold()) {
                style |= Font.BOLD;
            }
            if (df.isItalic()) {
                style |= Font.ITALIC;
            }
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("weight")) {
                labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
            } else if (labelAttrs.hasAttribute("weight")) {
                labelAttrs.removeAttribute("weight");
            }
            if (defaultLabelAttrs.hasAttribute("style")) {
                labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
            } else if (labelAttrs.hasAttribute("style")) {
                labelAttrs.removeAttribute("style");
            }
            update = true;
        } else {
            labelAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
            labelAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
            update = true;
        }
        
        if (update) {
            Font oldfont = textstyle.getFont();
            Font font = new Font(oldfont.getFamily(), style, oldfont.getSize());
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(font);
            }
            if( labelBar != null ) {
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( font );
            }
           _update();
        }
    }

    /**
     * Toggles italic only, subproperty 6, keeping the current bold bit; nothing past the undo
     * element happens when the italic state already matches.
     */
    private void _setLabelItalic(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;

        boolean style = ts.isItalic();
        if( style != textstyle.getFont().isItalic() ) {
            labelAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
            update = true;
        }
        
        if (update) {
            Font oldfont = textstyle.getFont();
            int styleBits = Font.PLAIN;
            if( oldfont.isBold() ) {
                styleBits |= Font.BOLD;
            }
            if( style ) {
                styleBits |= Font.ITALIC;
            }
            Font font = new Font(oldfont.getFamily(), styleBits, oldfont.getSize());
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(font);
            }
            if( labelBar != null ) {
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( font );
            }
            _update();
        }
    }

    /**
     * Sends a LabelAttrs undo element holding a shallow copy of labelAttrs, its context attribute,
     * the label texts when the label is on, and curIndex. Does nothing without a listener.
     */
    private void _saveCurrentLabelAttrs() {
        if (listener != null) {
            Element savedElem =
                labelAttrs == null ? 
                elem.getOwnerDocument().createElement("LabelAttrs") : 
                            (Element)labelAttrs.cloneNode(false);

            if (elem.hasAttribute("labelAttrs")) {
                savedElem.setAttribute("labelAttrs", elem.getAttribute("labelAttrs"));
            }
            // A visible label without a label attribute first gets the VTK title written into
            // elem, so the saved state and later edits agree on the text.
            if ( !elem.hasAttribute("label") && isLabelOn() ) {
                RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();
                for( int i=0; i<axes.length && vtkAxis==null; i++ ) {
                    vtkAxis = axes[i].getAxis().getVTKAxis();
                }
                String str = vtkAxis.title.getValue();
                elem.setAttribute("label", str);
            }
            if( isLabelOn() ) {
                if (elem.hasAttribute("label")) {
                    savedElem.setAttribute("label", elem.getAttribute("label"));
                } else {
                    savedElem.setAttribute("label", getLabel());
                }
                if( elem.hasAttribute("shortLabel") ) {
                    savedElem.setAttribute("shortLabel", 
                                                elem.getAttribute("shortLabel"));
                }
            }

            savedElem.setAttribute("curIndex", Integer.toString(curIndex));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * Toggles bold only, subproperty 5, keeping the current italic bit.
     */
    private void _setLabelBold(TextInterface ts) {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }

        _saveCurrentLabelAttrs();

        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }

        TextStyle textstyle = curAxis.getAxis().getAxisStyle().getTitleStyle();

        boolean update = false;

        boolean style = ts.isBold();

        if( style != textstyle.getFont().isBold() ) {
            labelAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
            update = true;
        }
        
        if (update) {
            Font oldfont = textstyle.getFont();
            int styleBits = Font.PLAIN;
            if( style ) {
                styleBits |= Font.BOLD;
            }
            if( oldfont.isItalic() ) {
                styleBits |= Font.ITALIC;
            }
            Font font = new Font(oldfont.getFamily(), styleBits, oldfont.getSize());
            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().getAxisStyle().getTitleStyle().setFont(font);
            }
            if( labelBar != null ) {
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setFont( font );
            }
            _update();
        }
    }

    /**
     * Reads the current axis's slot from target, or from elem when target is null, trimmed; an
     * absent attribute gives an empty string.
     */
    private String _getDisplay( Element target ) {
        if( target == null ) {
            target = elem;
        }
        int index = primary[curIndex] ? 0 : 1;
        if( alts[curIndex] ) {
            index += 2;
        }
        return target.getAttribute(DISPLAYS[index]).trim();
    }

    /**
     * Writes the current axis's slot on target, or elem when null. Returns true only when a
     * non-empty string was written; an empty string removes the attribute, and a slot not in use
     * is left untouched.
     */
    private boolean _setDisplay( Element target, String display ) {
        if( target == null ) {
            target = elem;
        }
        int index = primary[curIndex] ? 0 : 1;
        if( alts[curIndex] ) {
            index += 2;
        }
        if( !exists[index] ) {
            return false;
        } else if( display.length() > 0 ) {
            target.setAttribute(DISPLAYS[index], display);
            return true;
        } else {
            target.removeAttribute(DISPLAYS[index]);
        }
        return false;
    }

    /**
     * Sends a Display undo element with every slot in use, curIndex and, when the label is on, its
     * texts. Returns the current slot's string uppercased for the callers' token checks.
     */
    private String _saveCurrentDisplay( boolean isLabel ) {
        Element savedElem = elem.getOwnerDocument().createElement("Display");
        
        int index = primary[curIndex] ? 0 : 1;
        if( alts[curIndex] ) {
            index += 2;
        }
        String str = elem.getAttribute(DISPLAYS[index]).toUpperCase();

        for( int i=0; i<4; i++ ) {
            if( exists[i] ) {
                savedElem.setAttribute( DISPLAYS[i], 
                                    elem.getAttribute(DISPLAYS[i]));
            }
        }
        savedElem.setAttribute("curIndex", Integer.toString(curIndex));
        if( isLabelOn()) {
            if ( elem.hasAttribute("label") ) {
                savedElem.setAttribute("label", elem.getAttribute("label"));
            }
            if ( elem.hasAttribute("shortLabel") ) {
                savedElem.setAttribute("shortLabel", 
                                           elem.getAttribute("shortLabel"));
            }
        }

        if( listener != null ) {
            listener.actionPerformed( new SGActionEvent( this, savedElem ) );
        }
        return str;
    }

    /**
     * Shows or hides the label for the current axis, first moving to the same-side axis with the
     * other alternate flag when the current slot is not in use, then recording the undo element
     * and editing the display strings.
     */
    @Override
    public void setLabelOn(boolean onOrOff) {
        int index = primary[curIndex] ? 0 : 1;
        if( alts[curIndex] ) {
            index += 2;
        }
        if( !exists[index] ) {
            for( int i=0; i<primary.length; i++ ) {
                if( primary[i] == primary[curIndex] && 
                    alts[curIndex] != alts[i] ) {
                    curIndex = i;
                    curAxis = axes[i];
                    break;
                } 
            }
        }        
        String str = _saveCurrentDisplay(true);
        _setLabelOn(onOrOff, str);
        _update();
    }

    /**
     * Edits LABEL in the current slot, given as str, and in its companion slot, the other
     * alternate state on the same side, then shows or hides titles or the side bar. cindex is the
     * current slot and index the companion: a primary non-alternate axis has cindex 0 and index 2,
     * a secondary alternate axis has index 1 and cindex 3.
     */
    private void _setLabelOn(boolean onOrOff, String str) {
        int index = 0;
        int cindex = 0;
        String companionDisplay = null;
        if( alts != null ) {
            if( primary[curIndex] ) {
                if( alts[curIndex] ) {
                    cindex = 2;
                } else {
                    index = 2;
                }
            } else {
                if( alts[curIndex] ) {
                    index = 1;
                    cindex = 3;
                } else {
                    cindex = 1;
                    index = 3;
                }
            }

            // companionDisplay stays null for a companion slot not in use, so only slots in use
            // are edited.
            if( exists[index] ) {
                companionDisplay = elem.getAttribute(DISPLAYS[index]);
            }
            // If the current slot is not in use, its display string is not touched. Only the
            // companion slot in companionDisplay is updated.
            if( !exists[cindex] ) {
                str = null;
            }
        }

        if ( onOrOff ) {
            if( str != null ) {
                if ( str.toUpperCase().indexOf("NONE") != -1 ) {
                    _setDisplay( null, "LABEL" );
                } else if( str.length() != 0 && 
                             str.toUpperCase().indexOf("ALL") == -1 && 
                             str.toUpperCase().indexOf("STANDARD") == -1 &&
                             str.indexOf("LABEL") == -1 ) {
                    _setDisplay( null, str.trim() + " LABEL" );
                }
            }

            if( companionDisplay != null ) {
                if ( companionDisplay.toUpperCase().indexOf("NONE") != -1 ) {
                    elem.setAttribute(DISPLAYS[index], "LABEL");
                } else if( companionDisplay.length() != 0 && 
                             companionDisplay.toUpperCase().indexOf("ALL") == -1 && 
                             companionDisplay.toUpperCase().indexOf("STANDARD") == -1 &&
                             companionDisplay.indexOf("LABEL") == -1 ) {
                    elem.setAttribute(DISPLAYS[index], companionDisplay.trim() + " LABEL" );
                }
            }
            // Showing needs text, so a missing or empty label attribute is filled from getLabel.
            if( !elem.hasAttribute("label") || 
                elem.getAttribute("label").length() == 0 ) {
                elem.setAttribute( "label", getLabel() );
            }
            if( !labelInSideBar ) {
                
                curAxis.getAxis().getAxisStyle().setTitleOn(true);
                RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();
                // Titles are switched for every axis on the same side as the current one; vtkAxis
                // ends as the last one matched.
                for( int i=0; i<axes.length; i++ ) {
                    if( curAxis.isPrimary() == axes[i].isPrimary() ) {
                        vtkAxis = axes[i].getAxis().getVTKAxis();
                        if( vtkAxis != null ) {
                            vtkAxis.getStyle().setTitleOn(onOrOff); 
                        }
                    }
                }
                // If the VTK title has no value, the label attribute is used, falling back to a
                // resource string chosen by type when it is empty; that text is stored as the
                // label.
                if (vtkAxis.title.getValue() == null) {
                    String label = elem.getAttribute("label");
                    if (label.length() == 0) {
                        if (type == 1) {
                            label = RB.getStringResource("x.txt");
                        } else {
                            label = RB.getStringResource("y.txt");
                        }

                        elem.setAttribute("label", label);
                    }

                    curAxis.getAxis().setUseTitle(label);
                    vtkAxis.title.setValue(label);
                }
            } else {
                _setSideLabelOn( true, null, null );
            }
        } else {
            if( str != null ) {
                if( str.length() != 0 && 
                    str.toUpperCase().indexOf("STANDARD") == -1 &&
                    str.toUpperCase().indexOf("ALL") == -1 ) {

                    // Same token removal as the other toggles: LINE LABEL TICKS becomes LINE
                    // TICKS, and a bare LABEL becomes LINE.
                    if( str.indexOf("LABEL") != -1 ) {
                        int start = str.indexOf("LABEL");
                        String value = str.substring(0,start);
                        if( str.length() > start + 6) {
                            value = value + str.substring(start+6);
                        }
                        if( value.length() < 2 ) {
                            value = "LINE";
                        }
                        _setDisplay(null, value.trim() );
                    }
                } else {
                    _setDisplay( null, "TICKS LINE TICKVALUES" );
                }
            }

            if( companionDisplay != null ) {
                if( companionDisplay.length() != 0 && 
                    companionDisplay.toUpperCase().indexOf("STANDARD") == -1 &&
                    companionDisplay.toUpperCase().indexOf("ALL") == -1 ) {

                    if( companionDisplay.indexOf("LABEL") != -1 ) {
                        int start = companionDisplay.indexOf("LABEL");
                        String value = companionDisplay.substring(0,start);
                        if( companionDisplay.length() > start + 6) {
                            value = value + companionDisplay.substring(start+6);
                        }
                        if( value.length() < 2 ) {
                            value = "LINE";
                        }
                        elem.setAttribute(DISPLAYS[index], value.trim() );
                    }
                } else {
                    elem.setAttribute(DISPLAYS[index], "TICKS LINE TICKVALUES" );
                }
            }

            if( !labelInSideBar ) {
                curAxis.getAxis().getAxisStyle().setTitleOn(false);
                RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();
                for( int i=0; i<axes.length; i++ ) {
                    if( curAxis.isPrimary() == axes[i].isPrimary() ) {
                        vtkAxis = axes[i].getAxis().getVTKAxis();
                        if( vtkAxis != null ) {
                            vtkAxis.getStyle().setTitleOn(onOrOff); 
                        }
                    }
                }
            } else {
                _setSideLabelOn( false, null, null );
            }
        }
    }

    /**
     * Adds or removes LABEL in every slot in use: a non-empty label adds it, a null or empty one
     * removes it. Empty, ALL and STANDARD count as already showing the label; removing from them
     * writes TICKS LINE TICKVALUES. Each slot in use is rewritten uppercased even when nothing
     * else changes.
     */
    private void _resetSideBarLabelOn( String label ) {
        boolean newLabelOn = label != null && label.length() != 0;

        for( int i=0; i<4; i++ ) {
            if( !exists[i] ) {
                continue;
            }

            String str = elem.getAttribute(DISPLAYS[i]).toUpperCase();

            if( newLabelOn ) {
                if( !str.contains("LABEL") && !str.contains("ALL") && 
                    !str.contains("STANDARD") && str.length() > 0 ) {
                    if ( str.indexOf("NONE") != -1 ) {
                        str = "LABEL";
                    } else {
                        str = str.trim() + " LABEL";
                    }
                }
            } else {
                if( str.indexOf("ALL") == -1 && 
                     str.indexOf("STANDARD") == -1 && str.length() != 0 ) {
                    if( str.indexOf("LABEL") != -1 ) {

                        int start = str.indexOf("LABEL");
                        String value = str.substring(0,start);

                        if( str.length() > start + 6) {
                            value = value + str.substring(start+6);
                        }
                        if( value.length() < 2 ) {
                            value = "LINE";
                        }
                        str = value.trim();
                    }
                } else {
                    str = "TICKS LINE TICKVALUES";
                }
            }
        
            elem.setAttribute(DISPLAYS[i], str);
        }
    }

    /**
     * True when newElem carries a display attribute for any slot in use; _setLabelText uses it to
     * choose between _setSideLabel and _setAllSideLabel.
     */
    private boolean _hasDisplay( Element newElem ) {
        for( int i=0; i<4; i++ ) {
            if( exists[i] && newElem.hasAttribute(DISPLAYS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalizes every slot in use like _resetSideBarLabelOn, then places side bars when on or
     * takes them off the plot when off. labelBar is created when the primary or alternate primary
     * slot is not NONE, labelBar2 when a secondary slot is present and not NONE.
     */
    private void _setAllSideLabel( String label, String shortLabel, 
                                                  boolean labelOn ) {

        if( !labelInSideBar ) { 
            return;
        }

        for( int i=0; i<4; i++ ) {
            if( !exists[i] ) {
                continue;
            }
            String str = elem.getAttribute(DISPLAYS[i]).toUpperCase();

            if( labelOn ) {
                if( !str.contains("LABEL") && !str.contains("ALL") && 
                    !str.contains("STANDARD") && str.length() > 0 ) {
                    if ( str.indexOf("NONE") != -1 ) {
                        str = "LABEL";
                    } else {
                        str = str.trim() + " LABEL";
                    }
                }
            } else {
                if( str.indexOf("ALL") == -1 && 
                     str.indexOf("STANDARD") == -1 && str.length() != 0 ) {
                    if( str.indexOf("LABEL") != -1 ) {

                        int start = str.indexOf("LABEL");
                        String value = str.substring(0,start);

                        if( str.length() > start + 6) {
                            value = value + str.substring(start+6);
                        }
                        if( value.length() < 2 ) {
                            value = "LINE";
                        }
                        str = value.trim();
                    }
                } else {
                    str = "TICKS LINE TICKVALUES";
                }
            }
        
            elem.setAttribute(DISPLAYS[i], str);
        }
        if( labelOn ) {
            if( label != null && label.length() > 0 ) {
                if (labelBar == null) {
                    boolean hasPrimary = 
                             !elem.getAttribute(DISPLAYS[0]).toLowerCase().
                                                    contains("none");
                    if( !hasPrimary ) {
                        hasPrimary =
                             !elem.getAttribute(DISPLAYS[2]).toLowerCase().
                                    contains("none");
                    }
                    if( hasPrimary ) {
                        labelBar = new Entry( label );
                        labelBar.setTextAntiAliased( graph.axisAntialiased );
                        labelBar.setForeground(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getColor() );
                        labelBar.setFont(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getFont() );
                        if( type == 2 ) {
                            labelBar.setTheta(90);
                        } 
                    }
                }
                // A bar without a parent is inserted as the first annotation at its location by
                // removing all annotations there and re-adding them after it: location 3 for type
                // 1, otherwise 2.
                if( labelBar != null && labelBar.getParent() == null ) {
                    int loc = type == 1 ? 3 : 2;
                    ArrayList sideBars = parent.getGridBorderAnnotation(loc);

                    if( sideBars != null ) {
                        parent.removeGridBorderAnnotation(loc);
                    }
        
                    parent.addGridBorderAnnotation(labelBar, loc);

                    if( sideBars != null ) {
                    for( int i=0; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                        }
                    }
                }
                if (labelBar2 == null) {

                    boolean hasSecondary = elem.hasAttribute(DISPLAYS[1]) && 
                            !elem.getAttribute(DISPLAYS[1]).toLowerCase().
                                                    contains("none");
                    if( !hasSecondary ) {
                        hasSecondary = elem.hasAttribute(DISPLAYS[3]) && 
                          !elem.getAttribute(DISPLAYS[3]).toLowerCase().
                                    contains("none");
                    }
                    if( hasSecondary ) {
                        labelBar2 = new Entry( label );
                        labelBar2.setTextAntiAliased( graph.axisAntialiased );
                        labelBar2.setForeground(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getColor() );
                        labelBar2.setFont(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getFont() );
                        if( type == 2 ) {
                            labelBar2.setTheta(90);
                        } 
                    }
                }
                if( labelBar2 != null && labelBar2.getParent() == null ) {
                    int loc = type == 1 ? 1 : 4;
                    ArrayList sideBars = parent.getGridBorderAnnotation(loc);

                    if( sideBars != null ) {
                        parent.removeGridBorderAnnotation(loc);
                    }
        
                    parent.addGridBorderAnnotation(labelBar2, loc);

                    if( sideBars != null ) {
                    for( int i=0; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                        }
                    }
                }
            }
            // An empty short label becomes null so the bars carry no short form.
            if( shortLabel != null && shortLabel.length() == 0 ) {
                shortLabel = null;
            }
            if( labelBar != null ) {
                labelBar.setText(label);
                labelBar.setShortText(shortLabel);
            }
            if( labelBar2 != null ) {
                labelBar2.setText(label);
                labelBar2.setShortText(shortLabel);
            }
        } else {
            // Hiding removes the annotations at the bar's location and re-adds all but the first,
            // which the insertion above makes the bar.
            if( labelBar != null && labelBar.getParent() != null ) {
                int loc = type == 1 ? 3 : 2;
                ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                if( sideBars != null ) {
                    parent.removeGridBorderAnnotation(loc);
                    for( int i=1; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                    }
                }
            }
            if( labelBar2 != null && labelBar2.getParent() != null ) {
                int loc = type == 1 ? 1 : 4;
                ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                if( sideBars != null ) {
                    parent.removeGridBorderAnnotation(loc);
                    for( int i=1; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                    }
                }
            }
        }
    }


    /**
     * Axis-title counterpart of _resetSideBarLabelOn. For each axis it edits that axis's own slot,
     * skipping slots not in use or already in the requested state, and sets the title flag on the
     * axis and its VTK style. An empty label means off; with LINE LABEL and off, the slot becomes
     * LINE and the title is hidden.
     */
    private void _resetLabelOn( String label ) {
        boolean newLabelOn = label.length() > 0;

        for( int i=0; i<axes.length; i++ ) {
            int index = primary[i] ? 0 : 1;
            if( alts[i] ) {
                index += 2;
            }
            if( !exists[index]) {
                continue;
            }

            String str = elem.getAttribute(DISPLAYS[index]).toUpperCase();

            if( newLabelOn ) {
                if( str.contains("LABEL") || str.contains("ALL") || 
                    str.contains("STANDARD") || str.length() == 0 ) {
                    continue;
                }
                if ( str.indexOf("NONE") != -1 ) {
                    str = "LABEL";
                } else {
                    str = str.trim() + " LABEL";
                }
            } else {
                // Off: NONE or an explicit list without LABEL already hides the label, so nothing
                // changes. Empty, ALL and STANDARD pass through and become TICKS LINE TICKVALUES.
                if( str.contains("NONE") || 
                    ( str.length() > 0 && !str.contains("ALL") &&
                      !str.contains("STANDARD") && !str.contains("LABEL") )) {
                    continue;
                }

                if( str.indexOf("ALL") == -1 && 
                     str.indexOf("STANDARD") == -1 && str.length() != 0 ) {
                    if( str.indexOf("LABEL") != -1 ) {

                        int start = str.indexOf("LABEL");
                        String value = str.substring(0,start);

                        if( str.length() > start + 6) {
                            value = value + str.substring(start+6);
                        }
                        if( value.length() < 2 ) {
                            value = "LINE";
                        }
                        str = value.trim();
                    }
                } else {
                    str = "TICKS LINE TICKVALUES";
                }
            }
        
            elem.setAttribute(DISPLAYS[index], str);
            axes[i].getAxis().getAxisStyle().setTitleOn(newLabelOn);
            if( axes[i].getAxis().getVTKAxis() != null ) {
                axes[i].getAxis().getVTKAxis().getStyle().setTitleOn(newLabelOn);
            }
        }
    }

    @Override
    public boolean isLabelOn() {
        return _isLabelOn(curIndex);
    }

    /**
     * For axis titles this is the axis's title flag. For side bars the bar serving that axis,
     * labelBar when primary[index] differs from axis2, must be a child of the plot, so a created
     * but unplaced bar reads as off.
     */
    private boolean _isLabelOn(int index) {
        if( !labelInSideBar ) {
            return axes[index].getAxis().getAxisStyle().isTitleOn();
        }
        if( primary[index] ) {
            if( axis2 ) {
                return labelBar2 != null && labelBar2.getParent() == parent;
            } else {
                return labelBar != null && labelBar.getParent() == parent;
            }
        }
        if( axis2 ) {
            return labelBar != null && labelBar.getParent() == parent;
        }
        return labelBar2 != null && labelBar2.getParent() == parent;
    }

    /**
     * Applies a recorded element and returns the element that reverses it, reusing oldElem where
     * it can. Non-elements and elements identical to elem give null. A valid curIndex reselects
     * the axis first so slot edits land where they were recorded; an unparsable one is ignored.
     * The tag picks what is restored; any other tag restores the full state.
     */
    @Override
    public Object undo(Object oldState) {
        if (!(oldState instanceof Element)) {
            return null;
        }

        Element oldElem = (Element)oldState;
        if (Util.isSame( oldElem, elem )) {
            return null;
        }
        
        if( oldElem.hasAttribute("curIndex") ) {
            int index;
            try {
                index = Integer.parseInt(oldElem.getAttribute("curIndex"));
                if( index >= 0 && index < axes.length && 
                    curIndex != index ) {
                    curIndex = index;
                    curAxis = axes[curIndex];
                }
            } catch( NumberFormatException nfe ) {
// do nothing
            }
        }
        String tag = oldElem.getTagName();

// Label tag specifies the text of the label
        if ("Label".equals(tag)) {
            // Current texts are read before applying the old ones, then written into oldElem so it
            // becomes the redo element.
            String label = elem.hasAttribute("label") ? 
                                elem.getAttribute("label") : "";
            String label2 = elem.hasAttribute("shortLabel") ? 
                                elem.getAttribute("shortLabel") : "";
            boolean labelOn = isLabelOn();
            if ( labelOn && label.length() == 0 ) {
                label = getLabel();
            }

            _setLabelText(oldElem);

            if( labelOn ) {
                if (label != null ) {
                    oldElem.setAttribute("label", label);
                } else {
                    oldElem.removeAttribute("label");
                }
                if (label2.length() > 0 ) {
                    oldElem.setAttribute("shortLabel", label2);
                } else {
                    oldElem.removeAttribute("shortLabel");
                }
            } else {
                  oldElem.removeAttribute("label");
                  oldElem.removeAttribute("shortLabel");
            }
            _update();
            return oldElem;
        } else if ( tag.equals("Display") ) {
            // With side bars, changing LABEL in one slot can change its companion too, so the
            // companion values are swapped between elem and oldElem whenever the label's
            // visibility changed.
            if( labelInSideBar ) {
                String [] displays = new String[4];
                for( int i=0; i<4; i++ ) {
                    displays[i] = exists[i] ? 
                         elem.getAttribute(DISPLAYS[i]) : null;
                }
                String label = elem.hasAttribute("label") ? 
                                    elem.getAttribute("label") : "";
                String label2 = elem.hasAttribute("shortLabel") ? 
                                    elem.getAttribute("shortLabel") : "";
                boolean labelOn = false;
                
                int index = primary[curIndex] ? 0 : 1;
                if( alts[curIndex] ) {
                    index += 2;
                }

                // Primary side: swapIndex is the companion slot, 2 for a non-alternate axis and 0
                // for an alternate one. displays[index] is null only for a slot not in use, which
                // _setDisplay leaves alone.
                if( primary[curIndex] && ( exists[0] || exists[2] )) {
                    labelOn = isLabelOn();
                    _setDisplayProperties(oldElem);
                    _setDisplay( oldElem, displays[index] );
                    if( labelOn != isLabelOn() ) {
                        int swapIndex = 0;
                        if( !alts[curIndex] ) {
                            swapIndex += 2;
                        }
                        if( exists[swapIndex] ) {
                            elem.setAttribute( DISPLAYS[swapIndex],
                                       oldElem.getAttribute(DISPLAYS[swapIndex]));
                            oldElem.setAttribute( DISPLAYS[swapIndex],
                                                 displays[swapIndex]);
                        }
                    }
                }
                // Secondary side: the companion is slot 3 for a non-alternate axis and 1 for an
                // alternate one.
                if( !primary[curIndex] && ( exists[1] || exists[3] )) {
                    labelOn = isLabelOn();
                    _setDisplayProperties(oldElem);
                    if( displays[index] != null ) {
                         _setDisplay( oldElem, displays[index] );
                    }
                    if( labelOn != isLabelOn() ) {
                        int swapIndex = 1;
                        if( !alts[curIndex] ) {
                            swapIndex += 2;
                        }
                        if( exists[swapIndex] ) {
                            elem.setAttribute( DISPLAYS[swapIndex],
                                       oldElem.getAttribute(DISPLAYS[swapIndex]));
                            oldElem.setAttribute( DISPLAYS[swapIndex],
                                                 displays[swapIndex]);
                        }
                    }
                }
                if( labelOn ) {
                    oldElem.setAttribute("label", label);
                    if( label2.length() > 0 ) {
                        oldElem.setAttribute("shortLabel", label2);
                    } else  {
                        oldElem.removeAttribute("shortLabel");
                    }
                } else {
                    oldElem.removeAttribute("label");
                    oldElem.removeAttribute("shortLabel");
                }
            } else {
                // Axis-title case: a plain swap of the current slot, with the resolved text stored
                // in the redo element when the label is on.
                String display = _getDisplay(null);
                String label = elem.hasAttribute("label") ? 
                                elem.getAttribute("label") : "";
                String label2 = elem.hasAttribute("shortLabel") ? 
                                elem.getAttribute("shortLabel") : "";
                boolean labelOn = isLabelOn();
                if ( labelOn && label.length() == 0 ) {
                    label = getLabel();
                }
                _setDisplayProperties(oldElem);
                _setDisplay( oldElem, display );
                if( labelOn ) {
                    oldElem.setAttribute("label", label);
                    if( label2.length() > 0 ) {
                        oldElem.setAttribute("shortLabel", label2);
                    } else  {
                        oldElem.removeAttribute("shortLabel");
                    }
                } else {
                    oldElem.removeAttribute("label");
                    oldElem.removeAttribute("shortLabel");
                }
            }
            
            _update();
            return oldElem;
        } else if ( tag.equals("GridDisplay") ) {
            // Swaps gridDisplay; a null value means the attribute was absent, so it is removed
            // from the redo element.
            String display = elem.hasAttribute("gridDisplay") ?
                              elem.getAttribute("gridDisplay") : null;
            _setGridDisplayProperties(oldElem);
            if( display != null ) {
                oldElem.setAttribute( "gridDisplay", display );
            } else {
                oldElem.removeAttribute("gridDisplay");
            }
            _update();
            return oldElem;
        } else if( tag.equals("LabelAttrs")) {

            // The redo element is a shallow copy of the current labelAttrs. The label text is
            // added when it differs from the recorded one or a short label is involved, because
            // the applied element may also change the text.
            Element node =  labelAttrs != null ? (Element)labelAttrs.cloneNode(false) :
                            elem.getOwnerDocument(  ).createElement("LabelAttrs");
            if (elem.hasAttribute("labelAttrs")) {
                node.setAttribute("labelAttrs", elem.getAttribute("labelAttrs"));
            }
            String  label1 = oldElem.hasAttribute("label") ? 
                                    oldElem.getAttribute("label") : "";
            String  label2 = elem.hasAttribute("label") ?
                                        elem.getAttribute("label") : "";
            
            String label3 = oldElem.hasAttribute("shortLabel") ? 
                                    oldElem.getAttribute("shortLabel") : "";
            String label4 = elem.hasAttribute("shortLabel") ?
                                        elem.getAttribute("shortLabel") : "";
            if( !(label1.equals(label2)) || label3.length() + 
                label4.length() > 0 ) {
                node.setAttribute("label",elem.getAttribute("label"));
                if( label4.length() > 0 ) {
                    node.setAttribute("shortLabel",label4);
                }
            }
             _setLabelProperties(oldElem);
             _update();
            node.setAttribute("curIndex", oldElem.getAttribute("curIndex"));
            return node;
        } else if( tag.equals("GridAttrs")) {
            // Same shape for the grid attributes, without label text.
            Element node =  gridAttrs != null ? (Element)gridAttrs.cloneNode(false) :
                         elem.getOwnerDocument(  ).createElement("GridAttrs");
            if (elem.hasAttribute("gridAttrs")) {
                node.setAttribute("gridAttrs", elem.getAttribute("gridAttrs"));
            }
            _setGridProperties(oldElem);
            _update();
            node.setAttribute("curIndex", oldElem.getAttribute("curIndex"));
            return node;
        }

        // Any other tag: snapshot everything, then apply every part of oldElem in turn.
        Element savedElem = getState();
        
        _setDisplayProperties(oldElem);
        _setGridDisplayProperties(oldElem);
        _setLabelText(oldElem);
        _setLabelProperties(oldElem);
        _setGridProperties(oldElem);

        _update();
        return savedElem;
    }

    /**
     * Replaces the LabelAttrs child with the recorded one, or removes it, then re-derives the
     * title font and colour from the style defaults and the new attributes. label and shortLabel
     * do not count as style overrides, so an element holding only them is treated as having none.
     */
    private void _setLabelProperties(Element newElem) {

        boolean updateLabelAttrs = false;
        String tag = newElem.getTagName();
        Element labelElem = tag.equals("LabelAttrs") ? newElem :
                    StatGraph.getOptionAttrsElement(newElem, "LabelAttrs");
        int num = 0;
        if( labelElem != null ) {
            num = labelElem.getAttributes(  ).getLength(  );
            if( labelElem.hasAttribute("label")) {
                num--;
            }
            if( labelElem.hasAttribute("shortLabel")) {
                num--;
            }
            if( num == 0 ) {
                labelElem = null;
            }
        }

        if ( num > 0 ) {
            if( labelAttrs == null ) {
                updateLabelAttrs = true;
                // The recorded element itself becomes the child rather than a copy, which is why
                // its label attributes are stripped at the end.
                elem.appendChild(labelElem);
            } else if( !Util.isSame( labelElem, labelAttrs )) {
                updateLabelAttrs = true;
                elem.replaceChild(labelElem, labelAttrs);
            }
        } else if( labelAttrs != null ) {
            updateLabelAttrs = true;
            elem.removeChild(labelAttrs);
        }
        
        if( updateLabelAttrs ) {

            labelAttrs = labelElem;
            // If the recorded element also carries label text that differs, or a short label, that
            // text is applied too.
            String text = getLabel();
            if( newElem != null && ( newElem.hasAttribute("label") ||
                newElem.hasAttribute("shortLabel"))) {
                String str = newElem.getAttribute("label");
                if( !str.equals(text) || newElem.hasAttribute("shortLabel")) {
                    _setLabelText(newElem);
                    text = str;
                }
            }

            TextStyle ts = new TextStyle();
            GraphStyle.setDefaultTextStyle( graph, labelContext, ts, "LabelText" );
            if( labelElem != null ) {
                StatGraph.parseTextAttrs(graph, labelElem, ts);
            }
            Font   font  = ts.getFont();
            Color  color = ts.getColor();

            for( int i=0; i<axes.length; i++ ) {
                TextStyle tts = axes[i].getAxis().getAxisStyle().getTitleStyle();
                tts.setFont(font);
                tts.setColor(color);
            }
            
            if( labelBar != null ) {
                labelBar.setForeground( color );
                labelBar.setFont( font );
            }
            if( labelBar2 != null ) {
                labelBar2.setForeground( color );
                labelBar2.setFont( font );
            }

            if( labelAttrs != null ) {
                if( labelAttrs.hasAttribute("label")) {
                    labelAttrs.removeAttribute("label");
                }
                if( labelAttrs.hasAttribute("shortLabel")) {
                    labelAttrs.removeAttribute("shortLabel");
                }
            }
        }
    }

    /**
     * Applies a recorded gridDisplay value, lowercased, or removes the attribute when the value is
     * absent, and redraws grid lines only when the computed on or off state differs from the
     * current one.
     */
    private void _setGridDisplayProperties(Element newElem) {
        String display = newElem.hasAttribute("gridDisplay") ?
                          newElem.getAttribute("gridDisplay").toLowerCase() : "";

        String curDisplay = elem.hasAttribute("gridDisplay") ?
                             elem.getAttribute("gridDisplay").toLowerCase() : "";

        String hint  =
                    graph.style.getStyleAttribute("GridLines", "displayOpts");
        boolean stylegrid = hint != null && hint.toLowerCase().equals("on"); 
        boolean grids = display.indexOf("on") != -1 ||
                        ( display.equals("auto_on") && stylegrid );
        if( !display.equals(curDisplay) ) {
            if( display.length() > 0 ) {
                elem.setAttribute( "gridDisplay", display );
            } else {
                 elem.removeAttribute("gridDisplay");
            }
            boolean curGrids = curDisplay.equals("on") ||
                        ( stylegrid &&  curDisplay.equals("auto_on") );
            if( grids != curGrids ) {
                _setGridLines(grids);
            }
        }
    }

    /**
     * Builds the grid line style from the GridLines defaults and gridAttrs and gives it to each
     * axis, then visits every cell in the setMinMax range. In each overlay, axes of this
     * dimension, restricted to this instance's side when independent, get grid lines created and
     * styled, or removed when off, and the overlay is marked dirty and resized.
     */
    private void _setGridLines(boolean grids) {
        TrellisLayout tl = (TrellisLayout)parent.getLayout();

        LineAttrs lineAttrs = new LineAttrs();
        if( grids ) {
            GraphStyle.setDefaultLineStyle(graph, gridContext,
                        lineAttrs, "GridLines");

            if (gridAttrs != null) {
                StatGraph.parseLineAttrs(graph, gridAttrs, lineAttrs);
            }

            for( int i=0; i<axes.length; i++ ) {
                axes[i].getAxis().setGridStyle(lineAttrs);
            }
        }
        // Half-open ranges: rowmin 0 and rowmax 3 visit rows 0, 1 and 2.
        for( int i=rowmin; i<rowmax; i++ ) {
            for( int j=colmin; j<colmax; j++ ) {
                if( tl.getCell(i,j).getItem() instanceof OverlayContainer ) {
                    OverlayContainer oc = 
                             (OverlayContainer)tl.getCell(i,j).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if( soc!= null ) {
                        Object [] caxes = soc.getAxes();
                        for( int k=0; k<caxes.length; k++ ) {
                            if( caxes[k] instanceof AbstractAxis ) {
                                VRectAxis rectAxis = (VRectAxis)caxes[k];
                                if ( rectAxis.getDimension() == this.type &&
                                     ( !independent || 
                                       axis2 != rectAxis.getPrimary() )) {
                                    VRectGridLines grid = soc.getGridLines(rectAxis);
                                    if( grids ) {
                                        if( grid == null ) {
                                            grid = new VRectGridLines();
                                            soc.connect(grid, rectAxis);
                                        }
                                        grid.setLineStyle(lineAttrs);
                                    } else if( grid != null ) {
                                        soc.removeGridLines(grid);
                                    }
                                }
                            }
                        }
                        oc.setDirty();
                        soc.resize();
                    }
                }
            }
        }
    }

    /**
     * Applies the recorded display string for the current slot. If it equals the current one
     * ignoring case, only the label text is applied; otherwise the string is written and the label
     * visibility it implies is applied.
     */
    private void _setDisplayProperties(Element newElem) {
        String display = _getDisplay(newElem);
        String curDisplay = _getDisplay( null );

        if( !display.equalsIgnoreCase(curDisplay) ) {
            _setDisplay( null, display );
            _setDisplayProperties(display, newElem.getAttribute("label"), 
                                  newElem.getAttribute("shortLabel") );
        } else {
            _setLabelText( newElem );
        }
    }

// set all the properties associated with the Display display= attribute
    private void _setDisplayProperties(String display, String label, 
                                                       String shortLabel) {

        // LABEL, an empty string, STANDARD or ALL show the label and NONE hides it; the result
        // goes to titles or to the side bar depending on labelInSideBar. TICKS LINE shows no
        // label, while STANDARD shows it.
        boolean currentLabelOn = curAxis.getAxis().getAxisStyle().isTitleOn();

        boolean labelOn = false;
        boolean sidebar = false;

        if ( display.toUpperCase().indexOf("NONE") == -1 ) {
            if( display.length() != 0 && 
                  display.toUpperCase().indexOf("STANDARD") == -1 &&
                  display.toUpperCase().indexOf("ALL") == -1 ) {
                if( display.indexOf("LABEL") != -1 ) {
                    if( labelInSideBar ) {
                        sidebar = true;
                    } else {
                        labelOn = true;
                    }
                }
            } else {
                if( labelInSideBar ) {
                    sidebar = labelInSideBar;
                } else {
                    labelOn = true;
                }
            }
        }
        
        for( int i=0; i<axes.length; i++ ) {
            if( curAxis.isPrimary() == axes[i].isPrimary() ) {
                VRectAxis vraxis = axes[i].getAxis();

                vraxis.getAxisStyle().setTitleOn(labelOn);
            }
        }
        // Titles that were off and are now on receive text: the recorded label, or the element's
        // own label and short label when none was recorded.
        if( !currentLabelOn && labelOn ) {
            if( label.length() == 0 ) {
                label = elem.getAttribute("label");
                shortLabel = elem.getAttribute("shortLabel");
            }
            for( int i=0; i<axes.length; i++ ) {
                if( curAxis.isPrimary() == axes[i].isPrimary() ) {
                    VRectAxis vraxis = axes[i].getAxis();
                    RectangularAxis vtkAxis = vraxis.getVTKAxis();

                    vraxis.setUseTitle( label );
                    if( vtkAxis != null ) {
                        vtkAxis.title.setValue(label);
                    }

                    if( shortLabel.length() > 0 ) {
                        if( vtkAxis != null ) {
                            vtkAxis.shortTitle.setValue(shortLabel);
                        }
                        vraxis.setShortTitle(shortLabel);
                    }
                }
            }
        }
        // _setSideLabelOn returns at once when labels are not in a side bar. Afterwards a visible
        // label whose text differs from the recorded one adopts it.
        _setSideLabelOn(sidebar, label, shortLabel);
        if( isLabelOn() && label.length() > 0 && !getLabel().equals(label) ) {
            elem.setAttribute("label", label);
            if( shortLabel.length() > 0 ) {
                elem.setAttribute("shortLabel", shortLabel);
            } else {
                elem.removeAttribute("shortLabel");
            }
        }
    }
// show or hide the label for each axis
    private void _setSideLabel( String label, String shortLabel, 
                                                boolean labelOn ) {
        
        // Normalizes every slot in use for the new label, then places bars that are not yet on the
        // plot. labelBar is created only for the primary instance when slot 0 or 2 is not NONE, or
        // for a non-independent secondary instance when slot 1 or 3 is present and not NONE;
        // labelBar2 mirrors this.
        if( !labelInSideBar ) { 
            return;
        }

        _resetSideBarLabelOn(label);

        if( labelOn ) {
            if( label != null && label.length() > 0 ) {

                if (labelBar == null) {
                    boolean hasPrimary = false;

                    if( !axis2 ){
                        hasPrimary = 
                             !elem.getAttribute(DISPLAYS[0]).toLowerCase().
                                                    contains("none");
                        if( !hasPrimary ) {
                            hasPrimary =
                             !elem.getAttribute(DISPLAYS[2]).toLowerCase().
                                    contains("none");
                        }
                    } else if( !independent ){
                        hasPrimary = elem.hasAttribute(DISPLAYS[1]) && 
                                !elem.getAttribute(DISPLAYS[1]).toLowerCase().
                                                        contains("none");
                        if( !hasPrimary ) {
                            hasPrimary = elem.hasAttribute(DISPLAYS[3]) &&
                                !elem.getAttribute(DISPLAYS[3]).toLowerCase().
                                        contains("none");
                        }
                    } 
                    if( hasPrimary ) {
                        labelBar = new Entry( label );
                        labelBar.setTextAntiAliased( graph.axisAntialiased );
                        labelBar.setForeground(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getColor() );
                        labelBar.setFont(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getFont() );
                        if( type == 2 ) {
                            labelBar.setTheta(90);
                        } 
                    }
                }
                // Placement uses the plot's column or row axis label slot when its position is
                // non-zero, otherwise the bar becomes the first border annotation at location 3 or
                // 2.
                if( labelBar != null && labelBar.getParent() == null ) {
                    if( type == 1 && 
                        parent.getColumnAxisLabelPosition() != 0 ) {
                        parent.addColumnAxisLabel(labelBar);
                    } else if( type == 2 && 
                        parent.getRowAxisLabelPosition() != 0 ) {
                        
                        parent.addRowAxisLabel(new Component[] { labelBar });
                    } else {
                        int loc = type == 1 ? 3 : 2;
                        ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                        if( sideBars != null ) {
                            parent.removeGridBorderAnnotation(loc);
                        }
                        parent.addGridBorderAnnotation(labelBar, loc);

                        if( sideBars != null ) {
                            for( int i=0; i<sideBars.size(); i++ ) {
                                parent.addGridBorderAnnotation( 
                                          (Component)sideBars.get(i), loc );
                            }
                        }
                    }
                }
                if (labelBar2 == null) {
                    boolean hasSecondary = false;
                    if( axis2 ){
                        hasSecondary = 
                             !elem.getAttribute(DISPLAYS[0]).toLowerCase().
                                                    contains("none");
                        if( !hasSecondary ) {
                            hasSecondary =
                             !elem.getAttribute(DISPLAYS[2]).toLowerCase().
                                    contains("none");
                        }
                    } else if( !independent ) {
                        hasSecondary = elem.hasAttribute(DISPLAYS[1]) && 
                            !elem.getAttribute(DISPLAYS[1]).toLowerCase().
                                                    contains("none");
                        if( !hasSecondary ) {
                            hasSecondary = elem.hasAttribute(DISPLAYS[3]) &&  
                              !elem.getAttribute(DISPLAYS[3]).toLowerCase().
                                        contains("none");
                        }
                    }
                    if( hasSecondary ) {
                        labelBar2 = new Entry( label );
                        labelBar2.setTextAntiAliased( graph.axisAntialiased );
                        labelBar2.setForeground(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getColor() );
                        labelBar2.setFont(curAxis.getAxis().
                                         getAxisStyle().getTitleStyle().getFont() );
                        if( type == 2 ) {
                            labelBar2.setTheta(90);
                        } 
                    } 
                }
                if( labelBar2 != null && labelBar2.getParent() == null ) {
                    if( type == 1 && 
                        parent.getColumnAxisLabelPosition() != 0 ) {
                        parent.addColumn2AxisLabel(labelBar2);
                    } else if( type == 2 && 
                        parent.getRow2AxisLabelPosition() != 0 ) {
                        
                        parent.addRow2AxisLabel(new Component[] { labelBar2 });
                    } else {
                        int loc = type == 1 ? 1 : 4;
 
                        ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                        if( sideBars != null ) {
                            parent.removeGridBorderAnnotation(loc);
                        }
                        parent.addGridBorderAnnotation(labelBar2, loc);

                        if( sideBars != null ) {
                            for( int i=0; i<sideBars.size(); i++ ) {
                                parent.addGridBorderAnnotation( 
                                          (Component)sideBars.get(i), loc );
                            }
                        }
                    }
                }

            }
            if( shortLabel != null && shortLabel.length() == 0 ) {
                shortLabel = null;
            }
            if( labelBar != null ) {
                labelBar.setText(label);
                labelBar.setShortText(shortLabel);
            }
            if( labelBar2 != null ) {
                labelBar2.setText(label);
                labelBar2.setShortText(shortLabel);
            }
        } else {
            // Hiding drops the first annotation at each bar's location and re-adds the rest.
            if( labelBar != null && labelBar.getParent() != null ) {
                int loc = type == 1 ? 3 : 2;
                ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                if( sideBars != null ) {
                    parent.removeGridBorderAnnotation(loc);
                    for( int i=1; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                    }
                }
            }
            if( labelBar2 != null && labelBar2.getParent() != null ) {
                int loc = type == 1 ? 1 : 4;
                ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                if( sideBars != null ) {
                    parent.removeGridBorderAnnotation(loc);
                    for( int i=1; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                    }
                }
            }
        }
    }

    /**
     * Shows or hides only the bar of the current axis. Text comes from the argument, then
     * getLabel, then a resource string chosen by type, which is also stored in elem. A new
     * vertical bar is rotated 90 degrees only when the plot's row label position is 0, that is,
     * when it becomes a border annotation.
     */
    private void _setSideLabelOn( boolean labelOn, String label, String shortLabel ) {

        if( !labelInSideBar ) { 
            return;
        }

        if( labelOn ) {
            if( label == null || label.length() == 0 ) {
                label = getLabel();
            }
            if( label == null || label.length() == 0 ) {
                if (type == 1) {
                    label = RB.getStringResource("x.txt");
                } else {
                    label = RB.getStringResource("y.txt");
                }
                elem.setAttribute("label", label);
            }
            if( shortLabel == null && elem.hasAttribute("shortLabel")) {
                shortLabel =  elem.getAttribute("shortLabel");
            }
            if( axis2 != primary[curIndex] ) {
                int loc = type == 1 ? 3 : 2;

                if (labelBar == null) {
                    labelBar = new Entry( label );
                    labelBar.setTextAntiAliased( graph.axisAntialiased );
                    labelBar.setForeground(curAxis.getAxis().
                                     getAxisStyle().getTitleStyle().getColor() );
                    labelBar.setFont(curAxis.getAxis().
                                     getAxisStyle().getTitleStyle().getFont() );
                    if( type == 2 && 
                        parent.getRowAxisLabelPosition() == 0 ) {
                        labelBar.setTheta(90);
                    } 
                }
                // When the plot's axis label slot takes the bar, the method returns right after
                // handing it over.
                if( labelBar.getParent() == null ) {
                    if( type == 1 && 
                        parent.getColumnAxisLabelPosition() != 0 ) {
                        parent.addColumnAxisLabel(labelBar);
                        return;
                    } else if( type == 2 && 
                        parent.getRowAxisLabelPosition() != 0 ) {
                        parent.addRowAxisLabel(new Component[] { labelBar });
                        return;
                    }
                    ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                    
                    if( sideBars != null ) {
                        parent.removeGridBorderAnnotation(loc);
                    }
                    parent.addGridBorderAnnotation(labelBar, loc);

                    if( sideBars != null ) {
                        for( int i=0; i<sideBars.size(); i++ ) {
                            parent.addGridBorderAnnotation( 
                                      (Component)sideBars.get(i), loc );
                        }
                    }
                }
                labelBar.setText( label );
                if( shortLabel != null && shortLabel.length() > 0 ) {
                    labelBar.setShortText(shortLabel);
                }
            } else {
                    int loc = type == 1 ? 1 : 4;

                if (labelBar2 == null) {
                    labelBar2 = new Entry( label );
                    labelBar2.setTextAntiAliased( graph.axisAntialiased );
                    labelBar2.setForeground(curAxis.getAxis().
                                     getAxisStyle().getTitleStyle().getColor() );
                    labelBar2.setFont(curAxis.getAxis().
                                     getAxisStyle().getTitleStyle().getFont() );
                    if( type == 2 && 
                        parent.getRow2AxisLabelPosition() == 0 ) {
                        labelBar2.setTheta(90);
                    } 
                }
                if( labelBar2.getParent() == null ) {
                    if( type == 1 && 
                        parent.getColumnAxisLabelPosition() != 0 ) {
                        parent.addColumn2AxisLabel(labelBar2);
                        return;
                    } else if( type == 2 && 
                        parent.getRow2AxisLabelPosition() != 0 ) {
                        parent.addRow2AxisLabel(new Component[] { labelBar2 });
                        return;
                    }
                    ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                    
                    if( sideBars != null ) {
                        parent.removeGridBorderAnnotation(loc);
                    }
                    parent.addGridBorderAnnotation(labelBar2, loc);

                    if( sideBars != null ) {
                        for( int i=0; i<sideBars.size(); i++ ) {
                            parent.addGridBorderAnnotation( 
                                      (Component)sideBars.get(i), loc );
                        }
                    }
                }
                labelBar2.setText( label );
                if( shortLabel != null && shortLabel.length() > 0 ) {
                    labelBar2.setShortText(elem.getAttribute("shortLabel"));
                }
            }
        } else {
            // Hiding uses the plot's label-slot removal when that slot's position is non-zero,
            // otherwise drops the first annotation at the bar's location.
            if( primary[curIndex] != axis2 ) {
            if( labelBar != null && labelBar.getParent() != null ) {
                if( type == 1 && 
                    parent.getColumnAxisLabelPosition() != 0 ) {
                    parent.removeColumnAxisLabel();
                    return;
                } else if( type == 2 && 
                    parent.getRowAxisLabelPosition() != 0 ) {
                    parent.removeRowAxisLabel();
                    return;
                }
                int loc = type == 1 ? 3 : 2;
                ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                if( sideBars != null ) {
                    parent.removeGridBorderAnnotation(loc);
                    for( int i=1; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                    }
                }
            }
            } else {
            if( labelBar2 != null && labelBar2.getParent() != null ) {
                if( type == 1 && 
                    parent.getColumn2AxisLabelPosition() != 0 ) {
                    parent.removeColumn2AxisLabel();
                    return;
                } else if( type == 2 && 
                    parent.getRow2AxisLabelPosition() != 0 ) {
                    parent.removeRow2AxisLabel();
                    return;
                }
                int loc = type == 1 ? 1 : 4;
                ArrayList sideBars = parent.getGridBorderAnnotation(loc);
                if( sideBars != null ) {
                    parent.removeGridBorderAnnotation(loc);
                    for( int i=1; i<sideBars.size(); i++ ) {
                        parent.addGridBorderAnnotation( 
                                  (Component)sideBars.get(i), loc );
                    }
                }
            }
            }
        }
    }

// set the text, the short text and see if we are turning the label on
    private void _setLabelText( Element newElem ) {
        // Applies label text from a recorded element. A non-empty label that differs is written
        // with its short label, written as empty when absent, to elem and every axis title; if the
        // label was hidden it is then shown through side bars or slots. A recorded element without
        // a label hides a shown label and clears its text.
        boolean labelsOn = isLabelOn();
        String oldLabel = newElem.hasAttribute("label") ? 
                                    newElem.getAttribute("label") : "";

        if( newElem.hasAttribute("label") && 
            newElem.getAttribute("label").length() > 0 ) {
            String label = elem.hasAttribute("label") ? 
                                 elem.getAttribute("label") : "";

            String oldLabel2 = newElem.getAttribute("shortLabel");

            if( !oldLabel.equals(label) ) {
                elem.setAttribute("label", oldLabel);

                if( newElem.hasAttribute("shortLabel")) {
                    elem.setAttribute("shortLabel", oldLabel2);
                } else {
                    elem.removeAttribute("shortLabel");
                }

                for( int i=0; i<axes.length; i++ ) {
                    VRectAxis vraxis = axes[i].getAxis();

                    RectangularAxis vtkAxis = vraxis.getVTKAxis();
                    vraxis.setUseTitle(oldLabel);
                    vraxis.setShortTitle(oldLabel2);
                    if( vtkAxis != null ) {
                        vtkAxis.title.setValue(oldLabel);
                        vtkAxis.shortTitle.setValue(oldLabel2);
                    }
                }
            }
            if( !labelsOn ) {
                if( labelInSideBar ) {
                    // If the recorded element carries display strings, only this label's slots are
                    // normalized and bars placed per side; otherwise every slot and both bars are
                    // handled.
                    if( _hasDisplay(newElem)) {
                        _setSideLabel(oldLabel, oldLabel2, true);
                    } else {
                        _setAllSideLabel(oldLabel, oldLabel2, true);
                    }
                } else {
                    _resetLabelOn(oldLabel);
                }
            } else {
                if( oldLabel2 != null && oldLabel2.length() == 0 ) {
                    oldLabel2 = null;
                }
                
                if( labelBar != null ) {
                    labelBar.setText( oldLabel );
                    labelBar.setShortText( oldLabel2 );
                }
                if( labelBar2 != null ) {
                    labelBar2.setText( oldLabel );
                    labelBar2.setShortText( oldLabel2 );
                }
            }
        } else if( labelsOn && oldLabel.length() == 0 ) {
            elem.removeAttribute("label");
            elem.removeAttribute("shortLabel");
            for( int i=0; i<axes.length; i++ ) {
                VRectAxis vraxis = axes[i].getAxis();
                vraxis.setUseTitle( "" );
            }
            if( labelInSideBar ) {
                _setSideLabel("","", false );
            } else {
                _resetLabelOn( "" );
            }
        }
    }

    /**
     * Deep copy of elem; a visible label without an attribute gets its resolved text so the
     * snapshot restores what is shown.
     */
    @Override
    public Element getState() {
        Element ee = (Element)elem.cloneNode(true);
        if( isLabelOn() && !ee.hasAttribute("label")) {
            ee.setAttribute( "label", getLabel() );
        }
        return ee;
    }

    @Override
    public SGOverlayContainer getContainer() {
        return null;
    }

    /**
     * Replaces any earlier listener.
     */
    @Override
    public void addActionListener(SGActionListener aListener) {
        listener = aListener;
    }

    /**
     * Dispatches labelstyle edits from the converter by subproperty code: 0 colour, 1 font, 2
     * family, 3 style, 4 size, 5 bold, 6 italic, and any other code the whole style. Other
     * property names are ignored.
     */
    @Override
    public void propertyChange( TextPropertyEvent evt ) {
        SGTextConverter src = evt.getSource();
        if ( evt.getPropertyName().equalsIgnoreCase("labelstyle") ) {
            switch( evt.getSubProperty() ) { 
            case 0:
                 _setLabelColor( src );
                 break;
            case 1:
                 _setLabelFont( src );
                 break;
            case 2:
                 _setLabelFamily( src );
                 break;
            case 3:
                 _setLabelStyle( src );
                 break;
            case 4:
                 _setLabelSize( src );
                 break;
            case 5:
                 _setLabelBold( src );
                 break;
            case 6:
                 _setLabelItalic( src );
                 break;
            default:
                 setLabelTextStyle( src );
                 break;
            } 
         }
    }
    /**
     * The default text getters capture the defaults on first use, then read the default label
     * style built from them.
     */
    @Override
    public Color getDefaultFontColor() {
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultLabelStyle();
        return ts.getTextColor();
    }
    @Override
    public Font getDefaultFont() {
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultLabelStyle();
        return ts.getFont();
    }
    @Override
    public String getDefaultFontFamily() {
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultLabelStyle();
        return ts.getFont().getFamily();
    }
    @Override
    public int getDefaultFontSize() {
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getDefaultLabelStyle();
        return ts.getFont().getSize();
    }
    @Override
    public int getDefaultFontStyle() {
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        Font f = _getDefaultLabelStyle().getFont();
        int style = Font.PLAIN;
        if (f.isBold()) {
             style |= Font.BOLD;
        }
        if (f.isItalic()) {
             style |= Font.ITALIC;
        }
        return style;
    }
    /**
     * Maps type 1 to 0 and every other type to 2; callers treat 0 and 1 as horizontal, so only
     * type 1 axes are horizontal.
     */
    @Override
    public int getAxisType(){
        if (type == 1) { 
            return 0;
        }
        return 2;
    }
    /**
     * Tick value styling is not handled by this object: the setter does nothing and the getter
     * returns null.
     */
    public void setValueTextStyle(TextInterface valueStyle) {
    }
    public TextInterface getValueTextStyle() {
        return null;
    }
    /**
     * Grid line defaults, captured on first use like the text defaults.
     */
    public int getDefaultLinePattern() {
        if (defaultGridAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultGridLine().getLinePattern();
    }
    public int getDefaultLineWidth() {
        if (defaultGridAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultGridLine().getWidth();
    }
    public Color  getDefaultLineColor(){
        if (defaultGridAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultGridLine().getColor();
    }
    /**
     * All three default sources report the same automatic resource string.
     */
    public String getDefaultLinePatternSource(){
        return RB.getStringResource("automatic.txt");
    }
    public String getDefaultLineWidthSource(){
        return RB.getStringResource("automatic.txt");
    }
    public String getDefaultLineColorSource(){
        return RB.getStringResource("automatic.txt");
    }    
    
    /**
     * Returns null, read as the default, when gridAttrs has no color attribute or the parsed
     * colour equals the default; otherwise the override.
     */
    @Override
    public Color getLineColor() {
        if( gridAttrs != null && gridAttrs.hasAttribute("color") ) {
            Color color = _getGridLine().getColor();
 
            Color defaultColor = getDefaultLineColor();
            if( defaultColor != null &&
                color.getRGB() == defaultColor.getRGB() ) {
                return null;
            }
            return color;
        }
        return null;
    }
    /**
     * -1 signals that the width equals the default; getLinePattern uses the same convention.
     */
    @Override
    public int getLineWidth(){
        int lineWidth = _getGridLine().getWidth();
        if( lineWidth == getDefaultLineWidth()) {
            return -1;
        } 
        return lineWidth;
    }
 
    @Override
    public int getLinePattern(){
        int pattern = _getGridLine().getLinePattern();
        if( pattern == getDefaultLinePattern()) {
            return -1;
        } 
        return pattern;
    }

    /**
     * A null colour means reset to default, and is skipped entirely when defaults were never
     * captured. Otherwise a GridAttrs undo element is sent, the colour stored and the grid lines
     * redrawn.
     */
    public void setLineColor(Color color) {
        if( defaultGridAttrs == null && color == null ) {
            return;
        } else {
            if (listener != null) {
                Element savedElem =
                         gridAttrs == null ? 
                         elem.getOwnerDocument().createElement("GridAttrs") : 
                         (Element)gridAttrs.cloneNode(false);

                if (elem.hasAttribute("gridAttrs")) {
                    savedElem.setAttribute("gridAttrs", elem.getAttribute("gridAttrs"));
                }

                savedElem.setAttribute("curIndex", Integer.toString(curIndex));
                listener.actionPerformed(new SGActionEvent(this, savedElem));
            }

            _setGridLineColor(color);
            _update();
        }
    }

    /**
     * Stores a colour as CX plus hex digits, or restores the default color attribute, then redraws
     * grid lines with them switched on.
     */
    private void _setGridLineColor(Color color) {
        if (defaultGridAttrs == null) {
            createDefaultAttrs();
        }
        if (gridAttrs == null) {
            gridAttrs = elem.getOwnerDocument().createElement("GridAttrs");
            elem.appendChild(gridAttrs);
        }

        if( color == null ) {
            color = _getDefaultGridLine().getColor(  );
            if (defaultGridAttrs.hasAttribute("color")) {
                gridAttrs.setAttribute("color", 
                                       defaultGridAttrs.getAttribute("color"));
            } else if (gridAttrs.hasAttribute("color")) {
                gridAttrs.removeAttribute("color");
            }
        } else {
            String clr = "CX" +  Integer.toHexString(color.getRGB()).substring(2);
            gridAttrs.setAttribute("color", clr);
        }

        _setGridLines(true);
    }

    /**
     * A negative pattern means reset to default, skipped when defaults were never captured.
     */
    public void setLinePattern(int lineStyle) {
        if( defaultGridAttrs == null && lineStyle < 0 ) {
            return;
        } else {
            if (listener != null) {
                Element savedElem = gridAttrs == null ?
                                    elem.getOwnerDocument().createElement("GridAttrs") :
                                    (Element)gridAttrs.cloneNode(false);
            
                if (elem.hasAttribute("gridAttrs")) {
                    savedElem.setAttribute("gridAttrs", elem.getAttribute("gridAttrs"));
                }

                savedElem.setAttribute("curIndex", Integer.toString(curIndex));
                listener.actionPerformed(new SGActionEvent(this, savedElem));
            }

            _setPattern( lineStyle );
            _update();
        }
    }

    /**
     * Patterns are stored as decimal integers; a reset copies the default attribute or removes it.
     */
    private void _setPattern( int pattern ) {
        if (defaultGridAttrs == null) {
            createDefaultAttrs();
        }
        if (gridAttrs == null) {
            gridAttrs = elem.getOwnerDocument().createElement("GridAttrs");
            elem.appendChild(gridAttrs);
        }

        if( pattern < 0 ) {
            pattern = _getDefaultGridLine().getLinePattern();
            if (defaultGridAttrs.hasAttribute("pattern")) {
                gridAttrs.setAttribute("pattern",
                                       defaultGridAttrs.getAttribute("pattern"));
            } else {
                gridAttrs.removeAttribute("pattern");
            }
        } else {
            gridAttrs.setAttribute("pattern", Integer.toString(pattern));
        }
        _setGridLines(true);
    }

    /**
     * A negative width with no captured defaults is ignored; _setThickness treats only -1 as a
     * reset.
     */
    public void setLineWidth(int thickness) {
        if( defaultGridAttrs == null && thickness < 0 ) {
            return;
        } else {
            if (listener != null) {
                Element savedElem = gridAttrs == null ?
                                    elem.getOwnerDocument().createElement("GridAttrs") :
                                    (Element)gridAttrs.cloneNode(false);

                if (elem.hasAttribute("gridAttrs")) {
                    savedElem.setAttribute("gridAttrs", elem.getAttribute("gridAttrs"));
                }

                savedElem.setAttribute("curIndex", Integer.toString(curIndex));
                listener.actionPerformed(new SGActionEvent(this, savedElem));
            }

            _setThickness( thickness );
            _update();
        }
    }

    /**
     * Widths are stored with Double.toString, so 2 becomes 2.0.
     */
    private void _setThickness( int size ) {

        if (defaultGridAttrs == null) {
            createDefaultAttrs();
        }
        if (gridAttrs == null) {
            gridAttrs = elem.getOwnerDocument().createElement("GridAttrs");
            elem.appendChild(gridAttrs);
        }

        if( size == -1 ) {
            size = _getDefaultGridLine().getWidth();
            if (defaultGridAttrs.hasAttribute("thickness")) {
                gridAttrs.setAttribute("thickness", 
                                          defaultGridAttrs.getAttribute("thickness"));
            } else if( gridAttrs.hasAttribute("thickness")) {
                gridAttrs.removeAttribute("thickness");
            }
        } else {
            gridAttrs.setAttribute("thickness", Double.toString(size));
        }
        _setGridLines(true);
    }

    /**
     * Replaces, adds or removes the GridAttrs child with the recorded one, the recorded element
     * itself becoming the child, and redraws grid lines when it changed.
     */
    private void _setGridProperties(Element newElem) {
        boolean update = false;
        String tag = newElem.getTagName();
        Element gridElem = tag.equals("GridAttrs") ? newElem :
                    StatGraph.getOptionAttrsElement(newElem, "GridAttrs");

        if( gridElem != null ) {
            if( gridAttrs == null ) {
                elem.appendChild(gridElem);
                update = true;
            } else if( !Util.isSame( gridElem, gridAttrs )) {
                elem.replaceChild(gridElem, gridAttrs);
                update = true;
            }
        } else if( gridAttrs != null ) {
            elem.removeChild(gridAttrs);
            update = true;
        }
        
        if( update ) {
            gridAttrs = gridElem;

            LineAttrs lineAttrs = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle( graph, gridContext,
                                                lineAttrs, "GridLines" );
            if( gridAttrs != null ) {
                StatGraph.parseLineAttrs( graph, gridAttrs, lineAttrs );
            }
            _setGridLines(true);
        }
    }

    public boolean isDefaultLineOn(){
        return true;
    }
    /**
     * The axis itself implements the grid line interface.
     */
    public LineInterface getGridStyle() {
        return this;
    }
    // accessors for the title.
    public Entry getLabelBar() {
        return labelBar;
    }

    public void setLabelBar(Entry labelBar) {
        this.labelBar = labelBar;
    }

    public boolean isLabelInSideBar() {
        return labelInSideBar;
    }

    /**
     * Changes only the flag; bars and display strings are left as they are.
     */
    public void setLabelInSideBar(boolean labelInSideBar) {
        this.labelInSideBar = labelInSideBar;
    }

    /**
     * Union of all cell axis bounds, started from a copy of the first so that axis's own rectangle
     * is not changed by Rectangle.add; needs at least one axis.
     */
    @Override
    public Rectangle getBounds() {
       Rectangle first =  axes[0].getBounds();
       Rectangle bounds = new Rectangle(first.x, first.y, first.width,
                                                                  first.height);
       for( int i=1; i<axes.length; i++ ) {
            bounds.add(axes[i].getBounds());
        }
       return bounds;
    }

    /**
     * Hit test that also selects what was hit: a cell axis becomes current, and a hit on labelBar
     * selects the first axis whose GridAxis.isPrimary() is true, a hit on labelBar2 the first
     * whose isPrimary() is false.
     */
    public boolean contains(int x, int y) {
        Component c = parent.getComponentAt(x,y);
        if( c == null ) {
            return false;
        }
        for( int i=0; i<axes.length; i++ ) {
            if( axes[i] == c ) {
                curAxis = axes[i];
                curIndex = i;
                return true;
            }
        }
        if( labelBar == c ) {
            curIndex = 0;
            if( axis2 ) {
                while (primary[curIndex] ) {
                    curIndex++;
                }
            } else while (!primary[curIndex] ) {
                curIndex++;
            }
            curAxis = axes[curIndex];
            return true;
        } 
        if( labelBar2 == c ) {
            curIndex = 0;
            if( axis2 ) {
                while (!primary[curIndex] ) {
                    curIndex++;
                }
            } else while (primary[curIndex] ) {
                curIndex++;
            }
            curAxis = axes[curIndex];
            return true;
        }
        return false;
    }

    public TrellisPlot getPlot() {
        return parent;
    }

    /**
     * Empty when the label is off; otherwise measured from the side bar or from the axis title.
     */
    @Override
    public Rectangle getLabelArea() {
        if (!isLabelOn()) {
            return new Rectangle();
        }

        if( labelInSideBar ) {
            return _getLabelFromSideBar();
        }

        return _getLabelFromAxis();
    }

    /**
     * Measures the VTK title in its GL font and places a box inside the axis component minus its
     * outer margins: bottom centre for a primary horizontal axis, top centre for a secondary one,
     * left middle for a primary vertical axis, right middle for a secondary one. A short title
     * replaces the text when the full one exceeds the maximum title size. Returns an empty
     * rectangle when the title is off or empty, null for other dimensions.
     */
    private Rectangle _getLabelFromAxis() {
        VRectAxis aaxis = curAxis.getAxis();
        RectangularAxis vtkAxis = aaxis.getVTKAxis();
        AxisStyle style = vtkAxis.getStyle();
        String text     = vtkAxis.title.getValue();

        Rectangle r = null;
        if (style.isTitleOn() && text != null && text.length() > 0) {
            int type = -1;

            if (aaxis.getDimension() == 1) {
                if (aaxis.getPrimary()) {
                    type = 0;
                } else {
                    type = 1;
                }
            } else {
                if (aaxis.getDimension() == 2) {
                    if (aaxis.getPrimary()) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                } else {
                    return null;
                }
            }
           
            Point location = new Point( curAxis.getX(), curAxis.getY() );
            boolean horz = type == 0 || type == 1;
            TextStyle tStyle = style.getTitleStyle(  );
            Bbox titleBox = new Bbox();
            Channel channel = curAxis.getAxis().getChannel();
            channel.glSelect2DFont( tStyle.getFont() );
            channel.glGetText2DBbox( text, 0, 0, 0, (int)tStyle.getAngle(), titleBox );
            int theight = (int)(titleBox.ymax - titleBox.ymin);
            int twidth  = (int)(titleBox.xmax - titleBox.xmin);
            if( elem.hasAttribute("shortLabel") ) {
                Vec3d maxTitleSize = vtkAxis.getMaximumTitleSize();

                boolean update = false;

                if( horz && maxTitleSize.x < twidth ) {
                    text = curAxis.getAxis().getShortTitle();
                    update = true;
                } else if( !horz && maxTitleSize.y < theight ) {
                    text = curAxis.getAxis().getShortTitle();
                    update = true;
                }
                if( update ) {
                    channel.glGetText2DBbox( text, 0, 0, 0, (int)tStyle.getAngle(), titleBox );
                    theight = (int)(titleBox.ymax - titleBox.ymin);
                    twidth  = (int)(titleBox.xmax - titleBox.xmin);
                }
            }

            Insets insets = curAxis.getOuterMargin();
            int width = curAxis.getWidth() - insets.left - insets.right;
            int height = curAxis.getHeight() - insets.top - insets.bottom;

            // An axis at x 10 with side margins of 5 and width 200 leaves 190; a 60-wide title
            // starts at 10 + 5 + 95 - 30 = 80.
            if (horz) {
                if (type == 0) {
                    r = new Rectangle(location.x + insets.left + width/2 - twidth/2,
                                      location.y + insets.top + height - theight,
                                      twidth, theight);
                } else {
                    r = new Rectangle(location.x + insets.left + width/2 - twidth/2,
                                      location.y + insets.top,
                                      twidth, theight);
                }
            } else {
                if (type == 2) {
                    r = new Rectangle(location.x + insets.left,
                            location.y + insets.top + height/2 - theight/2,
                            twidth, theight);
                } else {
                    r = new Rectangle(location.x + insets.left + width - twidth,
                            location.y + insets.top + height/2 - theight/2,
                            twidth, theight);
                }
            }
        } else {
            r = new Rectangle();
        }

        return r;
    }

    /**
     * Measures the bar text with the shared JLabel and positions it in the bar: bottom or left for
     * primary axes, top or right otherwise. Vertical text counts as rotated, so its preferred
     * width becomes the height; a vertical axis whose label is not rotated is handled as
     * horizontal. The short text is measured when the full text does not fit and a short form
     * exists.
     */
    private Rectangle _getLabelFromSideBar() {
        
        if( axis2 ) {
            return _getLabelFromSideBarAxis2();
        }
        Rectangle axisArea = primary[curIndex] ? 
                             labelBar.getBounds() : labelBar2.getBounds(); 
        int twidth = axisArea.width;
        int theight = axisArea.height;

        Entry currentBar = primary[curIndex] ? labelBar : labelBar2;
        String str = currentBar.getText();
        String shortlabel = currentBar.getShortText();
        boolean validshort = shortlabel != null && shortlabel.length() > 0;

        RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();
        if( vtkAxis == null ) {
            for( int i=0; i<axes.length && vtkAxis == null; i++ ) {
                if( curAxis.isPrimary() == axes[i].isPrimary() ) {
                   vtkAxis = axes[i].getAxis().getVTKAxis();
                }
            }
        }
        AxisStyle style = vtkAxis.getStyle();
        int type = getAxisType();
        boolean horz = type == 0 || type == 1;

        if( !horz ) {
            horz = !isLabelRotated();
        }

        TextStyle tStyle = style.getTitleStyle(  );
        JLabel labelComp = graph.graph.getTextLabel();
        labelComp.setFont( tStyle.getFont() );
        labelComp.setText(str);

        Dimension ps = labelComp.getPreferredSize();
        
        if( validshort &&
            ((horz && axisArea.width < ps.width ) ||
             (!horz && axisArea.height < ps.width) )) {

            // Only the length along the text direction takes the short text's width; the other
            // side keeps the bar's size.
            labelComp.setText(shortlabel);
            ps = labelComp.getPreferredSize();
            if( horz ) {
                twidth = ps.width;
            } else {
                theight = ps.width;
            }
        } else {
            // A vertical bar of 40 by 300 with a label preferred size of 120 by 16 gives a 16 by
            // 120 box starting 150 - 60 = 90 pixels below the bar top.
            if( horz ) {
                twidth = ps.width;
                theight = ps.height;
            } else {
                twidth = ps.height;
                theight = ps.width;
            }
        }

        Rectangle r;
        if (horz) {
            if( primary[curIndex] ) {
                r = new Rectangle(axisArea.x + axisArea.width/2 - twidth/2,
                                  axisArea.y + axisArea.height - theight,
                                  twidth, theight);
            } else {
                r = new Rectangle(axisArea.x + axisArea.width/2 - twidth/2,
                                  axisArea.y,
                                  twidth, theight);
            }
        } else {
            if( primary[curIndex] ) {
                r = new Rectangle(axisArea.x,
                                  axisArea.y + axisArea.height/2 - theight/2,
                                  twidth, theight);
            } else {
                r = new Rectangle(axisArea.x + axisArea.width - twidth,
                                  axisArea.y + axisArea.height/2 - theight/2,
                                  twidth, theight);
            }
        }

        return r;
    }

    /**
     * Mirror of _getLabelFromSideBar for the secondary instance: the bars swap roles and primary
     * axes are placed at the top or right.
     */
    private Rectangle _getLabelFromSideBarAxis2() {

        Rectangle axisArea = primary[curIndex] ? 
                             labelBar2.getBounds() : labelBar.getBounds(); 
        int twidth = axisArea.width;
        int theight = axisArea.height;

        Entry currentBar = primary[curIndex] ? labelBar2 : labelBar;
        String str = currentBar.getText();
        String shortlabel = currentBar.getShortText();
        boolean validshort = shortlabel != null && shortlabel.length() > 0;

        RectangularAxis vtkAxis = curAxis.getAxis().getVTKAxis();
        if( vtkAxis == null ) {
            for( int i=0; i<axes.length && vtkAxis == null; i++ ) {
                if( curAxis.isPrimary() == axes[i].isPrimary() ) {
                   vtkAxis = axes[i].getAxis().getVTKAxis();
                }
            }
        }
        AxisStyle style = vtkAxis.getStyle();
        int type = getAxisType();
        boolean horz = type == 0 || type == 1;

        TextStyle tStyle = style.getTitleStyle(  );
        JLabel labelComp = graph.graph.getTextLabel();
        labelComp.setFont( tStyle.getFont() );
        labelComp.setText(str);

        Dimension ps = labelComp.getPreferredSize();
        
        if( validshort &&
            ((horz && axisArea.width < ps.width ) ||
             (!horz && axisArea.height < ps.width) )) {

            labelComp.setText(shortlabel);
            ps = labelComp.getPreferredSize();
            if( horz ) {
                twidth = ps.width;
            } else {
                theight = ps.width;
            }
        } else {
            if( horz ) {
                twidth = ps.width;
                theight = ps.height;
            } else {
                twidth = ps.height;
                theight = ps.width;
            }
        }

        Rectangle r;
        if (horz) {
            if( primary[curIndex] ) {
                r = new Rectangle(axisArea.x + axisArea.width/2 - twidth/2,
                                  axisArea.y,
                                  twidth, theight);
            } else {
                r = new Rectangle(axisArea.x + axisArea.width/2 - twidth/2,
                                  axisArea.y + axisArea.height - theight,
                                  twidth, theight);
            }
        } else {
            if( primary[curIndex] ) {
                r = new Rectangle(axisArea.x + axisArea.width - twidth,
                                  axisArea.y + axisArea.height/2 - theight/2,
                                  twidth, theight);
            } else {
                r = new Rectangle(axisArea.x,
                                  axisArea.y + axisArea.height/2 - theight/2,
                                  twidth, theight);
            }
        }

        return r;
    }

    /**
     * Sets the half-open cell range used by _setGridLines; grid changes reach no cell until it is
     * called.
     */
    public void setMinMax(int rmin, int rmax, int cmin, int cmax) {
        this.rowmin = rmin;
        this.rowmax = rmax;
        this.colmin = cmin;
        this.colmax = cmax;
    }

    /**
     * True when the current axis has label position 1 and is vertical; since getAxisType yields 0
     * or 2, that means any type other than 1.
     */
    @Override
    public boolean isLabelRotated() {
        if( curAxis.getAxis().getLabelPosition() == 1 ) {
            int type = getAxisType();
            if( type == 2 || type == 3 ) {
                return true;
            }
        }
        return false;
    }
}
