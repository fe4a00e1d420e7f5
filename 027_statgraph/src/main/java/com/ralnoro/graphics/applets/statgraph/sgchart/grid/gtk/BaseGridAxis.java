/*
 * A Swing component that lays out and paints a VRectAxis, splitting its bounds into an outer
 * region and an inner region from two sets of margins. Each bounds or margin change recomputes the
 * regions, then rebuilds the axis's PositionEncoder, then the axis offsets and the drawing origin;
 * the encoder maps data values onto pixels along the inner region. resize() runs updatePOM twice,
 * which measures the axis's extents, derives preferred inner and outer margins, and tells
 * MarginListeners when they differ from the previous ones. Dimension 1 works along the width with
 * left/right margins; dimension 2 works along the height with bottom/top margins. The margin
 * calculation can be suspended, with nesting, by disableMarginPrefCalc and enableMarginPrefCalc.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface2;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListenerList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.text.SASFormat;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class BaseGridAxis extends JComponent implements GridAxisInterface, GridAxisInterface2 {
    /**
     * Preferred margins produced by updatePOM; the getters hand out these same objects rather than
     * copies.
     */
    private Insets prefInner = new Insets(0, 0, 0, 0);
    private Insets prefOuter = new Insets(0, 0, 0, 0);
    /**
     * Margins assigned by callers; updateRegions may shrink innerMargin in place when it does not
     * fit.
     */
    protected Insets innerMargin = new Insets(0, 0, 0, 0);
    protected Insets outerMargin = new Insets(0, 0, 0, 0);
    /**
     * Translation applied before the axis draws, set by position() in bottom-up y coordinates.
     */
    private double xOrig = 0, yOrig = 0;
    private Rectangle innerRegion = new Rectangle(0, 0, 0, 0);
    private Rectangle outerRegion = new Rectangle(0, 0, 0, 0);
    /**
     * mpcLevel counts nested disable calls; margin calculation resumes only when it falls back to
     * zero.
     */
    private boolean mpcEnabled = true;
    private int mpcLevel = 0;
    protected MarginListenerList mlList = new MarginListenerList();
    protected VRectAxis ra;
    protected Channel channel;
    private boolean antiAliased = true;
    private boolean subpixelRendering = false;
    protected boolean ignoreOffset = false;
    /**
     * Once setInnerMargin has run, setBounds stops deriving the inner margin from user offsets and
     * updatePOM stops pushing offsets itself.
     */
    private boolean innerMarginHasBeenSet = false;
    private boolean mirror;
    /**
     * Captured from the axis in getPreferredOuterMargin and handed back to it in draw for a few
     * strategy values.
     */
    private String fitStrategy;
    /**
     * When true, OFFSET_MARGIN is not added to the preferred inner margins.
     */
    private boolean weightedByCategories = false;

    public BaseGridAxis() {
        // Defaults to dimension 1, the layout that uses width and left/right margins.
        this((byte) 1);
    }

    /**
     * Builds the channel bound to this component, attaches it to a new axis of the given
     * dimension, and leaves the component non-opaque so the parent shows through behind the axis.
     */
    public BaseGridAxis(byte dim) {
        channel = new Channel(this, 2);
        channel.glDisable(3);
        channel.glDisable(4);
        channel.glEnable(1);
        ra = new VRectAxis(dim);
        ra.setChannel2(channel);
        setOpaque(false);
    }

    public void setAntiAliased(boolean b) {
        this.antiAliased = b;
    }

    public void setSubpixelRendering(boolean b) {
        this.subpixelRendering = b;
    }

    public Insets getPreferredInnerMargin() {
        return prefInner;
    }

    /**
     * Besides returning the margin, caches the axis's current fit strategy, which draw() later
     * consults.
     */
    public Insets getPreferredOuterMargin() {
        if (ra != null) {
            fitStrategy = ra.getFitStrategy();
        }
        return prefOuter;
    }

    /**
     * Order matters: the regions must be recomputed before the encoder, which reads innerRegion,
     * and before offsets and position, which read the new margin. The passed Insets is kept by
     * reference, so updateRegions may rescale the caller's object.
     */
    public void setInnerMargin(Insets margin) {
        this.innerMargin = margin;
        updateRegions();
        updateEncoder();
        offsets();      // using the latest inner margin from above
        position();     // using the latest inner margin from above
        innerMarginHasBeenSet = true;
    }

    /**
     * Same pipeline as setInnerMargin, but it leaves innerMarginHasBeenSet unchanged.
     */
    public void setOuterMargin(Insets margin) {
        this.outerMargin = margin;
        updateRegions();
        updateEncoder();
        offsets();      // using the latest inner margin from above
        position();     // using the latest inner margin from above
    }

    public void addMarginListener(MarginListener listener) {
        mlList.add(listener);
    }

    public void removeMarginListener(MarginListener listener) {
        mlList.remove(listener);
    }

    /**
     * Output spans the inner region's height for dimension 2, its width otherwise, while the
     * limits reach into the inner margins. Example: width 300, left 20, right 10 gives outMax 300,
     * lower limit -20, upper limit 310. An existing encoder is reused and only gets the new range.
     */
    private void updateEncoder() {
        byte dim = ra.getDimension();
        double outMax = (dim == 2) ? (double)innerRegion.height : (double)innerRegion.width;
        double lowerLim = (dim == 2) ? (double)(0 - innerMargin.bottom) : (double)(0 - innerMargin.left);
        double upperLim = (dim == 2) ? (outMax + innerMargin.top) : (outMax + innerMargin.right);
        PositionEncoder pe = (PositionEncoder)ra.getEncoder(dim);
        DataRange range = ra.getDataRange(dim);
        if (pe == null) {
            pe = new PositionEncoder(range);
        }
        else {
            pe.setRange(range);
        }
        pe.setReversed(ra.isReverse());

        // LOG and TIME set the encoder type, DISCRETE decides ordering or relabels ticks, and any
        // other axis type leaves the type as it was.
        switch (ra.getType()) {
          case AbstractAxis.LOG:
            pe.setType(1);
            break;

          case AbstractAxis.TIME:
            pe.setType(2);
            break;

          case AbstractAxis.DISCRETE:
              // use the axis's own discrete tick values when there are any
              String[] ticks = ra.getDiscreteTicks();
              // With ticks and a range present, the range must be a DiscreteRange for this cast.
              // Without ticks or values, the order is chosen from the tick value order setting and
              // overlay sorting.
              if (ticks == null || range == null || ((DiscreteRange)range).getValuesSize() == 0) {
                  if (ra.getTickValueOrder() == 1)
                      pe.setOrder(1);
                  else if (ra.getTickValueOrder() == 2)
                      pe.setOrder(2);
                  else if (ra.getTickValueOrder() == 3) {
                      if (ra.isSortTickValueByOverlay())
                          pe.setOrder(0);
                      else {
                          // An OrdinalRange not converted to discrete keeps order 1; anything else
                          // gets order 0.
                          if (range instanceof OrdinalRange && !((OrdinalRange)range).isChangedToDiscrete() )
                              pe.setOrder(1);
                          else
                              pe.setOrder(0);
                      }
                  }
                  else if (ra.getTickValueOrder() == 4) {
                      // For settings 4 and 6, overlay sorting leaves the encoder's previous order
                      // untouched.
                      if (!ra.isSortTickValueByOverlay()) {
                          if (range instanceof OrdinalRange && !((OrdinalRange)range).isChangedToDiscrete() )
                              pe.setOrder(1);
                          else
                              pe.setOrder(1);
                      }
                  }
                  else if (ra.getTickValueOrder() == 5) {
                      if (ra.isSortTickValueByOverlay())
                          pe.setOrder(0);
                      else {
                          if (range instanceof OrdinalRange && !((OrdinalRange)range).isChangedToDiscrete() )
                              pe.setOrder(1);
                          else
                              pe.setOrder(0);
                      }
                  }
                  else if (ra.getTickValueOrder() == 6) {
                      if (!ra.isSortTickValueByOverlay()) {
                          if (range instanceof OrdinalRange && !((OrdinalRange)range).isChangedToDiscrete() )
                              pe.setOrder(1);
                          else
                              pe.setOrder(2);
                      }
                  }
                  else if (ra.getTickValueOrder() == 0)
                      pe.setOrder(0);
                  else if (ra.getTickValueOrder() == -1) {
                    // Setting -1 follows the same choice as settings 3 and 5.
                    if (ra.isSortTickValueByOverlay())
                        pe.setOrder(0);
                    else {
                        if (range instanceof OrdinalRange && !((OrdinalRange)range).isChangedToDiscrete() ) {
                            pe.setOrder(1);
                        }
                        else
                            pe.setOrder(0);
                    }
                  }
              }
              else {

                  // The label is read now so it can be put on the replacement range built below.
                  String label = range.getLabel();

                  // Ordinal ranges without a column format fall back to DataModel.defaultFormat;
                  // other ranges without one keep the raw ticks.
                  SASFormat fmt = range.getColumnFormat();
                  if (fmt == null && range instanceof OrdinalRange)
                      fmt = DataModel.defaultFormat;

                  String[] formattedTicks = ticks;

                  if (fmt != null) {
                      // Missing-value text: ordinal ranges format NaN, and a blank or "." result
                      // becomes missingOption; other ranges format a blank string, and an empty
                      // result becomes missingCharacter.
                      String formattedMiss = StatGraph.missingOption;
                      if (range instanceof OrdinalRange) {
                          formattedMiss = fmt.format(new Double(Double.NaN)).trim();
                          if (formattedMiss == null || formattedMiss.equals("."))
                              formattedMiss = StatGraph.missingOption;
                      }
                      else {
                          formattedMiss = fmt.format(" ").trim();
                          if (formattedMiss == null || formattedMiss.length() == 0)
                              formattedMiss = StatGraph.missingCharacter;
                      }

                      formattedTicks = new String[ticks.length];
                      for (int j=0; j<ticks.length; j++) {
                          // Ordinal ticks: "." becomes the missing text, numeric strings are
                          // parsed and formatted and trimmed, other text passes through.
                          // Non-ordinal ticks: blank becomes the missing text, anything else is
                          // formatted without trimming.
                          if (range instanceof OrdinalRange) {
                              if (ticks[j].equals(".")) {
                                  formattedTicks[j]  = formattedMiss;
                              }
                              else {
                                  if (StatGraph.isNumber(ticks[j])) {
                                      Double dv = new Double(ticks[j]);
                                      formattedTicks[j] = fmt.format(dv).trim();
                                  }
                                  else
                                      formattedTicks[j] = ticks[j];
                              }

                          }
                          else {
                              if (ticks[j].trim().length() == 0)
                                  formattedTicks[j] = formattedMiss;
                              else
                                  formattedTicks[j] = fmt.format(ticks[j]);
                          }
                      }
                  }


                  // The encoder's range is replaced by one built from the formatted ticks under
                  // the axis's tick value list policy.
                  DataRange dr = Simple2DOverlayComposite.getModifiedDataRange(range, formattedTicks, ra.getTickValueListPolicy());
                  dr.setLabel(label);
                  pe.setRange(dr);
              }
              break;
            }
        // Positions run from 0 to outMax, but values may land as far out as the limits inside the
        // inner margins.
        pe.setOutputMin(0.0);
        pe.setOutputMax(outMax);
        pe.setLowerLimit(lowerLim);
        pe.setUpperLimit(upperLim);
        ra.setEncoder(dim, pe);

        // A reversed encoder that has a value map re-initialises it after the range and limits
        // above are in place.
        if (pe.isReversed() && pe.getValueMap() != null)
            pe.getValueMap().init(new InitAction(null));
    }

    private void updatePOM() {
        // Skipped while margin calculation is disabled or before the component has a nonzero size.
        if (!mpcEnabled) return;
        if (getWidth() == 0 || getHeight() == 0) return;

        if (getWidth() == 0 || getHeight() == 0)
            setBounds(0, 0, 200, 200);    // set a size on the axis so that it could calculate inner margins

        // Before setInnerMargin has run, the axis offsets come only from here, using the margin
        // set up in setBounds.
        if (!innerMarginHasBeenSet)
            offsets();
        updateEncoder();

        // Runs after updateEncoder so this layout pass uses the new range and limits before the
        // extents are read.
        ra.draw(null);

        Insets oldPOM = prefOuter; // don't set new prefOuter yet, we need old to detect change
        Insets oldPIM = prefInner; // don't set new prefInner yet, we need old to detect change
        boolean inner = false;


        // Saves the text flag, applies the antiAliased setting only while the extents are
        // measured, then restores it so the channel is left as it was.
        boolean textAntialiased = channel.glIsEnabled(14);
        if (antiAliased)
            channel.glEnable(14);
        else
            channel.glDisable(14);

        Insets ext = ra.getExtent();
        Insets labelExt = ra.getLabelExtent();

        if (textAntialiased)
            channel.glEnable(14);
        else
            channel.glDisable(14);


        // For each end offset by tick values, the tick extent moves into the inner margin, plus
        // OFFSET_MARGIN unless weighted, and the outer margin keeps only the label extent; other
        // ends add the label extent to the outer margin. Example, dimension 1: ext.left 15,
        // labelExt.left 8 gives inner 15+OFFSET_MARGIN and outer 8, or outer 23 when not offset by
        // tick values.
        prefInner = new Insets(0, 0, 0, 0);
        if (ext == null) {
            prefOuter = new Insets(0, 0, 0, 0);
        }
        else {
            prefOuter = ext;
            if (getDimension() == 1) {
                if (ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
                    prefInner.left = prefOuter.left + (weightedByCategories ? 0 : VRectAxis.OFFSET_MARGIN);
                    prefOuter.left = labelExt.left;
                    inner = true;
                }
                else
                    prefOuter.left += labelExt.left;
                if (ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
                    prefInner.right = prefOuter.right + (weightedByCategories ? 0 : VRectAxis.OFFSET_MARGIN);
                    prefOuter.right = labelExt.right;
                    inner = true;
                }
                else
                    prefOuter.right += labelExt.right;
            }
            else {
                if (ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
                    prefInner.bottom = prefOuter.bottom + (weightedByCategories ? 0 : VRectAxis.OFFSET_MARGIN);
                    prefOuter.bottom = labelExt.bottom;
                    inner = true;
                }
                else
                    prefOuter.bottom += labelExt.bottom;
                if (ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
                    prefInner.top = prefOuter.top + (weightedByCategories ? 0 : VRectAxis.OFFSET_MARGIN);
                    prefOuter.top = labelExt.top;
                    inner = true;
                }
                else
                    prefOuter.top += labelExt.top;
            }
        }

        // Insets compare by value. An outer change reports whether any end moved into the inner
        // margin; a change in the inner margin alone always reports an inner change. Nothing is
        // sent or invalidated when there are no listeners.
        if (!prefOuter.equals(oldPOM)) { // if changed, then notify any listeners
            if (mlList.count() != 0) {
                MarginChangeEvent mce = new MarginChangeEvent(this);
                mce.setInnerChanged(inner);
                mlList.marginChanged(mce);
                invalidate();
            }
        }
        else if (!prefInner.equals(oldPIM)) {
            if (mlList.count() != 0) {
                MarginChangeEvent mce = new MarginChangeEvent(this);
                mce.setInnerChanged(true);
                mlList.marginChanged(mce);
                invalidate();
            }
        }
    }

    private void offsets() {
        // With ignoreOffset set, the axis keeps whatever start and end offsets it already had.
        if (ignoreOffset)
            return;

        // The inner margin ends along the axis direction become the axis's start and end offsets:
        // left/right for dimension 1, bottom/top for dimension 2.
        if (ra.getDimension() == 1 ) {
            ra.setStartOffset(innerMargin.left);
            ra.setEndOffset(innerMargin.right);
        }
        else if (ra.getDimension() == 2 ) {
            ra.setStartOffset(innerMargin.bottom);
            ra.setEndOffset(innerMargin.top);
        }
    }


    public synchronized void paintComponent(Graphics g) {
        if (g == null) return;
        if (channel == null) return;
        if (!isVisible()) return;

        // The Graphics2D hint is set only when antialiasing and subpixel rendering are both on;
        // the cast expects a Graphics2D. The channel flags are set again on each paint.
        if (antiAliased) {
            if (subpixelRendering) ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,   RenderingHints.VALUE_ANTIALIAS_ON);
            channel.glEnable(13);
            channel.glEnable(14);
        }
        else {
            channel.glDisable(13);
            channel.glDisable(14);
        }

        // The channel must hold this Graphics before draw() runs.
        channel.setSingleBufferGraphics(g);

        draw(g);
    }


    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // apply user-specified offsets as fractions of the component size
        if (!innerMarginHasBeenSet) {
            if(ra.getDimension() == 1) {
                if(ra.getUserStartOffset() >=0)
                    innerMargin.left = (int)(width * ra.getUserStartOffset());
                if(ra.getUserEndOffset() >=0)
                    innerMargin.right= (int)(width * ra.getUserEndOffset());
            }
            else if(ra.getDimension() == 2) {
                if(ra.getUserStartOffset() >=0)
                    innerMargin.bottom = (int)(height * ra.getUserStartOffset());
                if(ra.getUserEndOffset() >=0)
                    innerMargin.top = (int)(height * ra.getUserEndOffset());
            }
        }

        // The regions must be current before resize(), whose margin pass rebuilds the encoder from
        // innerRegion.
        updateRegions();
        updateAxisSize();



        resize();
        repaint();
    }

    /**
     * Centres the view on the component, with one extra pixel on the right and bottom edges, then
     * runs the margin pass twice: once with initial fitting on and once with it off.
     */
    private void resize() {
        if (channel == null) {
            return;
        }

        double wo2 = (double)getWidth()/2;
        double ho2 = (double)getHeight()/2;
        channel.gluLookAt(wo2, ho2, 0.0,   0.5, 0.0, 0.0,     0.0 );
        channel.glViewport(0, 0, getWidth(), getHeight());
        channel.glOrtho(-wo2, wo2+1, -ho2-1, ho2,  -1000.0, 1000.0);
        ra.setInitialFitting(true);
        updatePOM();

        ra.setInitialFitting(false);
        updatePOM();
    }

    private void draw(Graphics g) {
        if (channel == null) {
            return;
        }

        // The channel's subpixel flag is switched to this component's setting only for this draw
        // and then restored.
        boolean subpixel = channel.isSubpixelRendering();
        channel.setSubpixelRendering(subpixelRendering);
        channel.glPushMatrix(); {
            channel.glTranslate(xOrig, yOrig, 0.0);
            // Only "truncatedrop", "nolabels" or a strategy ending in "undoforcefit" is handed
            // back to the axis.
            if (fitStrategy != null &&
                    (fitStrategy.equals("truncatedrop") ||
                            fitStrategy.equals("nolabels") ||
                            fitStrategy.endsWith("undoforcefit")))
                ra.setFitStrategy(fitStrategy);

            ra.draw(g);

        } channel.glPopMatrix();
        channel.setSubpixelRendering(subpixel);
    }

    /**
     * AWT y grows downward, so each y is subtracted from the height. Example: height 200,
     * outerRegion y 10 and height 170 give yo1 20 and yo2 190. A vertical axis sits on the right
     * outer edge when primary and on the left otherwise; a horizontal one sits on the top outer
     * edge when primary and on the bottom otherwise.
     */
    private void position() {
        int xi1 = innerRegion.x;
        int yi1 = getHeight() - (innerRegion.y + innerRegion.height);
        int xo1 = outerRegion.x;
        int xo2 = outerRegion.x+outerRegion.width;
        int yo1 = getHeight()-(outerRegion.y+outerRegion.height);
        int yo2 = getHeight()-(outerRegion.y);

        byte dim = this.ra.getDimension();
        if (dim == 2) {
            xOrig = (this.ra.getPrimary()) ? xo2 : xo1;
            yOrig = yi1;
            // With subpixel rendering, the primary vertical axis shifts one pixel right and the
            // secondary horizontal axis one pixel down.
            if (subpixelRendering && this.ra.getPrimary())
                xOrig += 1;
        }
        else if (dim == 1) {
            xOrig = xi1;
            yOrig = (this.ra.getPrimary()) ? yo2 : yo1;
            if (subpixelRendering && !this.ra.getPrimary())
                yOrig -= 1;
        }
    }

    public Insets getInnerMargin(){
        return this.innerMargin;
    }

    public Insets getOuterMargin() {
        return this.outerMargin;
    }

    /**
     * The outer region is not clamped, so outer margins larger than the component give a negative
     * width or height.
     */
    private void updateRegions() {
        // outerRegion is bounds adjusted by outerMargin
        outerRegion.x = outerMargin.left;
        outerRegion.y = outerMargin.top;
        int x2 = getWidth()-outerMargin.right;
        outerRegion.width = x2-outerRegion.x;
        int y2 = getHeight()-outerMargin.bottom;
        outerRegion.height = y2-outerRegion.y;

        // scale innerMargins down proportionally if they do not fit
        if ((innerMargin.left + innerMargin.right) > outerRegion.width) {
            int left = (int)((double)outerRegion.width * innerMargin.left / (innerMargin.left + innerMargin.right));
            int right = (int)((double)outerRegion.width * innerMargin.right / (innerMargin.left + innerMargin.right));
            innerMargin.left = left;
            innerMargin.right = right;
        }

        if ((innerMargin.top + innerMargin.bottom) > outerRegion.height) {
            int top = (int)((double)outerRegion.height * innerMargin.top / (innerMargin.top + innerMargin.bottom));
            int bottom = (int)((double)outerRegion.height * innerMargin.bottom / (innerMargin.top + innerMargin.bottom));
            innerMargin.top = top;
            innerMargin.bottom = bottom;
        }


        // innerRegion is outerRegion inset by innerMargin
        innerRegion.x = outerRegion.x+innerMargin.left;
        innerRegion.y = outerRegion.y+innerMargin.top;
        x2 = outerRegion.x+outerRegion.width-innerMargin.right;
        // Clamped so a crowded layout yields an empty inner region rather than a negative one.
        innerRegion.width = Math.max(0, x2-innerRegion.x);
        y2 = outerRegion.y+outerRegion.height-innerMargin.bottom;
        innerRegion.height = Math.max(0, y2-innerRegion.y);
    }

    private void updateAxisSize() {
      // Applies only when the axis shows a title or labels: a horizontal axis may reach 1.25 times
      // the width and one pixel less than the height, and a vertical axis the reverse.
      if (ra.getVTKAxis()!=null) {
          if (ra.getVTKAxis().getStyle().isTitleOn() || ra.getVTKAxis().getStyle().isLabelsOn()) {
              if(getDimension() == 1)
                  ra.getVTKAxis().setMaximumSize(new Vec3d(getBounds().width*1.25, getBounds().height-1, 1));
              else
                  ra.getVTKAxis().setMaximumSize(new Vec3d(getBounds().width-1, getBounds().height*1.25, 1));
          }
      }
    }

    /**
     * Example: two disables followed by one enable leave the level at 1, so the calculation stays
     * off. Reaching zero re-enables it and runs it at once.
     */
    public void enableMarginPrefCalc() {
        if (mpcLevel > 0) mpcLevel--;
        if (mpcLevel == 0) {
            mpcEnabled = true;
            updatePOM();
        }
    }


    public void disableMarginPrefCalc() {
        // Every call adds one level, and each level needs its own enable call to undo it.
        mpcEnabled = false;
        mpcLevel++;
    }

    public VRectAxis getAxis() {
        return this.ra;
    }

    public boolean isPrimary() {
        return ra.getPrimary();
    }

    public void setPrimary(boolean primary) {
        ra.setPrimary(primary);
    }

    public byte getDimension() {
        return ra.getDimension();
    }

    public void setDimension(byte dim) {
        ra.setDimension(dim);
    }

    /**
     * The encoder is rebuilt only through updatePOM, so while the calculation is disabled or the
     * size is zero, the new range is not applied to the encoder.
     */
    public void setRange(DataRange range) {
        ra.setInputDataRange(range);
        updatePOM();
        repaint();
    }

    /**
     * Returns the axis's data range for its own dimension, the same range updateEncoder reads.
     */
    public DataRange getOutputRange() {
        return ra.getDataRange(ra.getDimension());
    }

    public void setIgnoreOffset(boolean b) {
        ignoreOffset = b;
    }

    public void setMirror(boolean b) {
        mirror = b;
    }


    public boolean isMirror() {
        return mirror;
    }


    /**
     * The size across the axis is passed on: the height for a horizontal axis, the width for a
     * vertical one.
     */
    public void setMaximumSize(Dimension maximumSize) {

        if (getDimension() == 1) {
            ra.setAllocatedSize(maximumSize.getHeight());
        } else if (getDimension() == 2) {
            ra.setAllocatedSize(maximumSize.getWidth());
        }

        super.setMaximumSize(maximumSize);
    }



    public boolean isWeightedByCategories() {
        return weightedByCategories;
    }

    public void setWeightedByCategories(boolean weightedByCategories) {
        this.weightedByCategories = weightedByCategories;
    }
}
