/*
 * Swing component that shows one trimmed string by rebuilding a RasterLabel in the inherited
 * composite on every paint, shortening the string with "..." until it fits and placing it by
 * justification, insets and margins. The text angle is snapped to 0, 90 or 270 degrees. Preferred
 * and minimum sizes are measured through a bounding-box action and cached, and the preferred-size
 * cache is cleared when the angle, anti-aliasing or border changes. A left click selects fixed
 * rows in a ListSelectionModel, a right click opens a popup of provider actions, and hovering
 * shows a small window with the full text.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.ComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;

/**
 * Manages a rendering task that will render a text component.
 */
public class StringComponent extends NetworkComponent implements MouseListener
{
   private final transient String text;
   private final transient TextStyle textStyle;
   private transient JWindow tipWindow;
   private final transient ListSelectionModel selectionModel;
   private final transient int[] selectionIndexes;
   private final transient ActionUIFactory actionUIFactory;
   private final transient ActionSupportFilter actionSupportFilter;
   private final transient SwingActionProvider actionProvider;
   private final transient Map actionSupportFilterAttributes;
   private final transient OLAPDataSetInterface olapDataSet;
   private transient int textAngle;
   /**
    * Used only when the style's justification is AUTOMATIC. setAutomaticJustification keeps it at
    * 0, 2 or 4.
    */
   private transient int automaticJustification = 0;
   private transient Color backgroundColor;
   private Dimension minimumSize = null;
   /**
    * Null means "stale". getPreferredSize recomputes it lazily after setTextAngle, an
    * anti-aliasing change or a border change clears it.
    */
   private Dimension preferredSizeCache = null;

   public StringComponent(String text)
   {
      this(text,
           null,
           null,
           null,
           null,
           null,
           null,
           null,
           null,
           (OLAPDataSetInterface)null);
   }

   public StringComponent(String text,
                          TextStyle textStyle,
                          Color backgroundColor)
   {
      this(text,
           textStyle,
           backgroundColor,
           null,
           null,
           null,
           null,
           null,
           null,
           (OLAPDataSetInterface)null);
   }

   /**
    * @param text text to display; it is trimmed.
    * @param textStyle null for default text style.
    */
   public StringComponent(String text,
                          TextStyle textStyle,
                          Color backgroundColor,
                          ListSelectionModel selectionModel,
                          int[] selectionIndexes,
                          ActionUIFactory actionUIFactory,
                          ActionSupportFilter actionSupportFilter,
                          SwingActionProvider actionProvider,
                          Map actionSupportFilterAttributes,
                          OLAPDataSetInterface olapDataSet)
   {
      if (textStyle == null) textStyle = new TextStyle();
      // A null text stays null. Otherwise leading and trailing whitespace is removed before
      // display, measuring and the tip.
      this.text = (text == null)? null: text.trim();
      this.textStyle = textStyle;
      this.selectionModel = selectionModel;
      this.selectionIndexes = selectionIndexes;
      this.actionUIFactory = actionUIFactory;
      this.actionSupportFilter = actionSupportFilter;
      this.actionProvider = actionProvider;
      this.actionSupportFilterAttributes = actionSupportFilterAttributes;
      this.olapDataSet = olapDataSet;
      this.backgroundColor = backgroundColor;
      if (backgroundColor != null)
      {
         setBackground(backgroundColor);
         // Only a fully opaque colour lets Swing paint the background. A translucent one is
         // painted by paintComponent.
         setOpaque(backgroundColor.getAlpha() == 255);
      }

      // The component listens to its own mouse events for selection, the popup and the tip.
      addMouseListener(this);

      if (this.textStyle instanceof AdvancedTextStyle)
      {
         AdvancedTextStyle ats = (AdvancedTextStyle)this.textStyle;
         // Snaps the baseline angle to the nearest multiple of 90. For example, 100 gives
         // round(1.11)=1, so 90. An angle of 180 or -90 falls to the default, 0.
         int angle = (int)(Math.round(ats.getBaselineAngle()/90.0)*90);

         switch(angle)
         {
            case 90:
               textAngle = 90;
               break;
            case 270:
               textAngle = 270;
               break;
            case 0:
            default:
               textAngle = 0;
         }
      }
      else
         textAngle = 0;
   }

   /**
    * Only styles that are not AdvancedTextStyle can be rotated here, and the method returns false
    * for an AdvancedTextStyle. For example, 135 gives round(1.5)=2, so 180, which the switch maps
    * to 0.
    */
   public boolean setTextAngle(double angle)
   {
      if (!(textStyle instanceof AdvancedTextStyle))
      {
         double tmpTextAngle;

         int tmpAngle = (int)(Math.round(angle / 90)*90);
         switch(tmpAngle)
         {
            case 90:
               tmpTextAngle = 90;
               break;
            case 270:
               tmpTextAngle = 270;
               break;
            case 0:
            default:
               tmpTextAngle = 0;
         }

         if (textAngle != tmpTextAngle)
         {
            textAngle = (int)tmpTextAngle;

            // The measured size depends on the angle, so the cached preferred size is discarded
            // and remeasured on the next request.
            preferredSizeCache = null;
         }
         return true;
      }
      else
         return false;
   }

   public void setTextAntiAliasingEnabled(boolean enabled)
   {
      boolean currentEnabled = isTextAntiAliasingEnabled();

      super.setTextAntiAliasingEnabled(enabled);

      // The state is compared before and after so the cache is cleared only when the effective
      // setting actually changed.
      if (currentEnabled != isTextAntiAliasingEnabled())
      {
         preferredSizeCache = null;
      }
   }

   protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      // A new border changes the insets that _computePreferredSize adds, so the cache is cleared
      // before listeners hear of the change.
      if ("border".equals(propertyName)) preferredSizeCache = null;

      super.firePropertyChange(propertyName, oldValue, newValue);
   }

   public final void setAutomaticJustification(int automaticJustification)
   {
      // accepted values: center (0), left (2), right (4)
      switch (automaticJustification)
      {
         case 0: break;
         case 2: break;
         case 4: break;
         // Any other value returns early and keeps the previous justification.
         default: return;
      }
      this.automaticJustification = automaticJustification;
   }

   public final int getAutomaticJustification() { return automaticJustification; }

   private int _getJustification()
   {
      int justification = textStyle.getJustification();
      // 10200: no explicit justification in the text style
      if (justification == GraphConstants.AUTOMATIC) justification = automaticJustification;
      return justification;
   }

   /**
    * Translates justification codes for RasterLabel: left (2) becomes 0, right (4) becomes 2, and
    * centre or any other code becomes 1.
    */
   private int _getGtkJustification()
   {
      switch (_getJustification())
      {
         case 2:
         {
            return 0;
         }
         case 4:
         {
            return 2;
         }
         default:
         {
            return 1;
         }
      }
   }

   public String getName()
   {
      return text;
   }

   public void paintComponent(Graphics g)
   {
      if (g != null)
      {
         // Only a translucent background given to the constructor needs manual painting, since
         // opaque components have their background filled by Swing.
         if (backgroundColor != null && !isOpaque())
         {
            Rectangle r = getBounds();
            Insets in = getInsets();

            if (r != null)
            {
               if (in != null)
               {
                  // getBounds is relative to the parent, so the origin moves to local coordinates
                  // inside the insets. For example, a 100x40 component with 2-pixel insets fills
                  // (2,2,96,36).
                  r.x = in.left;
                  r.y = in.top;
                  r.width -= (in.left + in.right);
                  r.height -= (in.top + in.bottom);
               }
               else
               {
                  r.x = 0;
                  r.y = 0;
                  // Without insets the whole area is filled, one pixel narrower and shorter than
                  // the bounds.
                  r.width--;
                  r.height--;
               }

               g.setColor(backgroundColor);
               g.fillRect(r.x, r.y, r.width, r.height);
            }
         }
      }

      super.paintComponent(g);
   }

   public void paint(Graphics graphics)
   {
      // The label scene is rebuilt from the current size and text before the superclass paint, so
      // each frame uses up-to-date layout.
      buildNetwork(graphics);
      super.paint(graphics);
   }

   public PickInfo createPickInfo(int cellRow, int cellColumn, int topZ)
   {
      return null;
   }

   public TextStyle getTextStyle()
   {
      return textStyle;
   }

   public String getText()
   {
      return text;
   }

   protected synchronized void buildNetwork(Graphics graphics)
   {
      Channel channel = getChannel();
      Rectangle r = getBounds();

      // A missing channel or an empty size leaves the composite as it was, and nothing is
      // measured.
      if (channel == null || r.width == 0 || r.height == 0) return;

      channel.glViewport(0, 0, r.width, r.height);
      channel.glOrtho(0, r.width, 0, r.height, -1000, 1000);

      // geometry is oriented on the XY plane, at origin, viewed from (0,0,0)

      channel.gluLookAt(0, 0, 0, 0.5, 0, 0, 0);
      channel.setSingleBufferGraphics(graphics);

      // Clears the previous paint's label so the composite holds exactly the one added at the end.
      getComposite().removeAllElements();

      Rectangle internalBounds;

      // Initialize to xInset and yInset of the JComponent.
      Insets xyInset = getInsets();

      // Inner margin of the alignable component constraints, null otherwise.
      Insets innerMargin = null;

      // The available box starts as the whole component and then shrinks by insets and the outer
      // margin. For example, 200x50 with 5-pixel insets and an outer left margin of 10 gives x=15,
      // y=5, width=180, height=40.
      internalBounds = new Rectangle(0, 0, r.width, r.height);

      // Determine internal bounds of the text.
      internalBounds.x = xyInset.left;
      internalBounds.y = xyInset.top;
      internalBounds.width -= (xyInset.left + xyInset.right);
      internalBounds.height -= (xyInset.top + xyInset.bottom);

      if (getAlignableComponentConstraints() != null)
      {
         Insets outerMargin = getAlignableComponentConstraints().getOuterMargin();
         innerMargin = getAlignableComponentConstraints().getInnerMargin();

         if (outerMargin != null)
         {
            internalBounds.x += outerMargin.left;
            internalBounds.y += outerMargin.top;
            internalBounds.width -= (outerMargin.left + outerMargin.right);
            internalBounds.height -= (outerMargin.top + outerMargin.bottom);
         }

      }

      RasterLabel cell = _newRasterLabel(text);
      cell.maxWidth.setValue(internalBounds.width);
      cell.maxHeight.setValue(internalBounds.height);

      BoundingBox bb = new BoundingBox();

      RasterLabel.computeBoundingBox(bb,
                                     channel,
                                     text,                // string
                                     textAngle,           // angle
                                     0,
                                     1,
                                     false,
                                     false,
                                     internalBounds.width,
                                     internalBounds.height,
                                     textStyle.getFont());

      // The x extent of the measured box is treated as the text width and the y extent as its
      // height.
      int textBBoxDimension = (int)bb.getSize().x;
      int maxBoxDimension = (int)bb.getSize().y;
      int deltaX = 0;
      int deltaY = 0;
      int _textBBoxDimension;
      int _maxBoxDimension;

      // Horizontal text is checked by width against the internal width less the inner left margin.
      // Rotated text is checked by its y extent against the internal height.
      if (textAngle == 0)
      {
         _textBBoxDimension = textBBoxDimension + deltaX;
         _maxBoxDimension = internalBounds.width;
         if (innerMargin != null) _maxBoxDimension -= innerMargin.left;
      }
      else
      {
         _textBBoxDimension = maxBoxDimension;
         _maxBoxDimension = internalBounds.height;
      }

      // Shorten the text with "..." until it fits the available space.
      int i = (text == null)? 0: text.length();
      int a = 0;
      String outputString = text;

      // Each pass drops one more trailing character and remeasures. Because a stays 0, "Hello"
      // becomes "Hell...", "Hel..." and so on, down to "..." when i reaches 0. A null text skips
      // the loop.
      while (_textBBoxDimension > _maxBoxDimension && i > 0)
      {
         i--;

         if (text.length() > i+a)
         {
            outputString = text.substring(0, i) + "..." + text.substring(text.length()-a, text.length());

            // Reset so each measurement of a shortened string starts from an empty box.
            bb.makeEmpty();

            RasterLabel.computeBoundingBox(bb,
                                           channel,
                                           outputString,        // string
                                           textAngle,           // angle
                                           0,
                                           1,
                                           false,
                                           false,
                                           internalBounds.width,
                                           internalBounds.height,
                                           textStyle.getFont());

            textBBoxDimension = (int)bb.getSize().x;
            maxBoxDimension = (int)bb.getSize().y;

            if (textAngle == 0)
            {
               _textBBoxDimension = textBBoxDimension;
            }
            else
            {
               _textBBoxDimension = maxBoxDimension;
            }
         }
      }

      // The label shows the shortened string, or the full text if it already fit.
      cell.string.setValue(outputString);

      double tx = 0;
      double ty = 0;
      double _x = 0;
      double _y = 0;
      // Half of the last measured width is used to keep the label's left half clear of the inner
      // left margin. For example, width 60 gives 30, so a tx of 20 with margin 10 becomes
      // 30+10=40.
      double xAspectOffset = Math.floor(bb.getSize().x / 2);

      switch (_getJustification())
      {
         // Left: the anchor sits at the left edge of the internal box and halfway down.
         case 2:
         {
            tx = internalBounds.x;
            ty = internalBounds.y + Math.floor(internalBounds.height / 2);

            if (innerMargin != null)
            {
               if (tx - xAspectOffset < innerMargin.left)
               {
                  tx = xAspectOffset + innerMargin.left;
               }
            }
            break;
         }
         // Right: the anchor sits at the right edge and halfway down, with the same inner-margin
         // floor.
         case 4:
         {
            tx = internalBounds.x + internalBounds.width;
            ty = internalBounds.y + Math.floor(internalBounds.height / 2);

            if (innerMargin != null)
            {
               if (tx - xAspectOffset < innerMargin.left)
               {
                  tx = xAspectOffset + innerMargin.left;
               }
            }
            break;
         }
         // Centre, or any other code: the anchor is the midpoint of the internal box.
         default:
         {
            tx = internalBounds.x + Math.floor(internalBounds.width / 2);
            ty = internalBounds.y + Math.floor(internalBounds.height / 2);

            if (innerMargin != null)
            {
               if (tx - xAspectOffset < innerMargin.left)
               {
                  tx = xAspectOffset + innerMargin.left;
               }
            }
         }
      }

      // The orthographic view has y pointing up, so Swing's downward y is flipped. For example,
      // height 50 and ty 20 give _y=30. Rotated text also mirrors x from the right edge.
      if (textAngle == 0)
      {
         _x = tx;
         _y = r.height - ty;
      }
      else
      {
         _x = r.width - tx;
         _y = r.height - ty;
      }

      cell.transform.translateX.setValue(_x);
      cell.transform.translateY.setValue(_y);

      getComposite().addElement(cell);
   }

   /**
    * Measures the full text, not the shortened paint string, for the preferred size.
    */
   private RasterLabel _newRasterLabel()
   {
      return _newRasterLabel(text);
   }

   private RasterLabel _newRasterLabel(String text)
   {
      RasterLabel cell = new RasterLabel();
      cell.string.setValue(text);
      cell.setFont(textStyle.getFont());
      cell.angle.setValue(textAngle);
      cell.color.setValue(textStyle.getColor());
      cell.angle.setValue(textAngle);
      cell.horizontalJustification.setValue(_getGtkJustification());
      cell.verticalJustification.setValue(1);
      cell.fit.setValue(false);
      return cell;
   }

   /**
    * Measured once with a single "." and kept, unlike the preferred size, so later style or angle
    * changes do not update it.
    */
   public Dimension getMinimumSize()
   {
      if (minimumSize == null)
      {
         minimumSize = _computePreferredSize(_newRasterLabel("."));
      }
      return minimumSize;
   }

   public Dimension getPreferredSize()
   {
      if (preferredSizeCache == null) preferredSizeCache = _computePreferredSize(_newRasterLabel());
      return preferredSizeCache;
   }

   /**
    * Measures in a throwaway 1x1 view with the style's font and shadow applied, then adds insets
    * and 3 pixels along the text direction. For example, a 57.2x14.0 box with 1-pixel insets gives
    * ceil(59.2)+3=63 by ceil(16.0)=16.
    */
   private Dimension _computePreferredSize(RasterLabel cell)
   {
      Channel channel = getChannel();
      channel.glViewport(0, 0, 1, 1);
      channel.glOrtho(0, 1, 0, 1, -1000, 1000);

      // geometry is oriented on the XY plane, at origin, viewed from (0,0,0)

      channel.gluLookAt(0, 0, 0, 0.5, 0, 0, 0);
      channel.glSelect2DFont(textStyle.getFont());
      ShadowStyle shadowStyle = textStyle.getShadowStyle();
      // The style's shadow settings are applied to the channel before measuring, and the shadow is
      // turned off when not visible.
      if (shadowStyle.isVisible())
      {
         channel.glEnable(11);
         channel.setShadowColor(shadowStyle.getColor());
         channel.setShadowSoftness((float)shadowStyle.getSoftness());
         channel.setShadowOffset((int)shadowStyle.getOffsetX().getMagnitude("px"),
                                 (int)shadowStyle.getOffsetY().getMagnitude("py"));
      }
      else
      {
         channel.glDisable(11);
      }
      ComputeBoundingBoxAction cbba = new ComputeBoundingBoxAction(channel);

      try
      {
         cell.getBoundingBox(cbba);
      }
      catch (MissingValueException mve)
      {
         // A label missing a needed value has no measurable size, so 0x0 is returned.
         return new Dimension(0, 0);
      }

      Vec3d bbSize = cbba.getElementBoundingBox().getSize();
      Insets xyInset = getInsets();

      int w = (int)Math.ceil(bbSize.x + xyInset.left + xyInset.right);
      int h = (int)Math.ceil(bbSize.y + xyInset.top + xyInset.bottom);

      if (textAngle == 0)
         w += 3;
      else
         h += 3;

      return new Dimension(w, h);
   }

   public void mouseClicked(MouseEvent e)
   {
      // Button 1 selects, button 3 opens the action popup, and other buttons do nothing.
      if (e.getButton() == MouseEvent.BUTTON1)
         performSelection(e);
      else if (e.getButton() == MouseEvent.BUTTON3)
         performOLAPAction(e);
   }


   public void mousePressed(MouseEvent e)
   {
   }


   public void mouseReleased(MouseEvent e)
   {
   }


   public void mouseEntered(MouseEvent e)
   {
      // Climbs the parent chain and stops at the first Window, which becomes the owner of the tip
      // window.
      Component comp = this;
      while (comp.getParent() != null)
      {
         comp = comp.getParent();
         if (comp instanceof Window) break;
      }

      showTip((Window)comp, e.getY());
   }


   public void mouseExited(MouseEvent e)
   {
      disposeTip();
   }


   public void setVisible(boolean visible)
   {
      super.setVisible(visible);

      // Hiding the component also closes any open tip, which would otherwise stay on screen.
      if (!visible) disposeTip();
   }


   public void finalize() throws Throwable
   {
      super.finalize();
      disposeTip();
   }


   public void showTip(Window container, int y)
   {
      // Only one tip window exists at a time, and the old one is disposed before a new one is
      // built.
      if (tipWindow != null) disposeTip();

      tipWindow = new JWindow(container);

      JLabel label = new JLabel(" " + this.text + " ");
      label.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));
      label.setForeground(this.textStyle.getColor());
      // The tip copies the component background without its alpha, so the opaque label is never
      // translucent.
      label.setBackground(new Color(this.getBackground().getRed(),
                                    this.getBackground().getGreen(),
                                    this.getBackground().getBlue()));
      label.setOpaque(true);

      tipWindow.setContentPane(label);
      tipWindow.pack();
      tipWindow.setLocationRelativeTo(this);

      double x = tipWindow.getX();
      double newY = tipWindow.getY();

      // The tip starts centred on the component and is shifted to the pointer. For example, a
      // centred y of 300, component height 40 and mouse y 10 give 300-20+10-20=270.
      newY -= this.getBounds().height / 2;
      newY += y;
      newY -= 20;

      tipWindow.setLocation((int)x, (int)newY);

      tipWindow.show();
   }


   public void disposeTip()
   {
      if (tipWindow != null)
      {
         tipWindow.dispose();
         tipWindow = null;
      }
   }

   /**
    * A null pane is ignored. Only direct children of contentPanel that are StringComponents
    * change, and other components are skipped.
    */
   public static void applyAutomaticJustification(HierarchicalPane pane, int just)
   {
      if (pane == null) return;

      int compCount = pane.contentPanel.getComponentCount();

      for(int x=0; x<compCount; x++)
      {
         JComponent comp = (JComponent)pane.contentPanel.getComponent(x);

         if (comp instanceof StringComponent)
            ((StringComponent)comp).setAutomaticJustification(just);
      }
   }

   private void performSelection(MouseEvent e)
   {
      if (selectionModel == null || selectionIndexes == null)
         return;

      // Without Ctrl the clicked rows replace the selection, and with Ctrl they are added to it.
      if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0)
         selectionModel.clearSelection();

      // Listeners see getValueIsAdjusting() as true during the additions and get the final change
      // when it is reset to false.
      selectionModel.setValueIsAdjusting(true);

      // Each stored index is added as a one-row interval, so indexes need not be contiguous.
      for(int x=0; x<selectionIndexes.length; x++)
         selectionModel.addSelectionInterval(selectionIndexes[x], selectionIndexes[x]);

      selectionModel.setValueIsAdjusting(false);
   }

   private void performOLAPAction(MouseEvent e)
   {
      try
      {
         if (actionProvider != null)
         {
            // The filter gets the OLAP data set under "model" plus the extra attributes. The
            // provider's matching actions are then shown as a popup at the click point.
            actionSupportFilter.setAttribute("model", olapDataSet);
            actionSupportFilter.setAttributes(actionSupportFilterAttributes);
            ActionList actionList = actionProvider.getActions(actionSupportFilter);
            actionUIFactory.getPopupMenu(actionList).show(e.getComponent(), e.getX(), e.getY());
         }
      }
      catch(AttributeSetException e1)
      {
         // A failed attribute assignment prints its stack trace, and no menu is shown.
         e1.printStackTrace();
      }
   }

}
