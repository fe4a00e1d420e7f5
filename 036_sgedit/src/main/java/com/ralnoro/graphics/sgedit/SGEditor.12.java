package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.SGTextPane;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Stack;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.event.MenuListener;
import org.w3c.dom.Element;

public class SGEditor extends JFrame implements MouseListener, ActionListener, MenuListener,
     MouseMotionListener, ImageObserver, Apply,
     SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface,
     KeyListener, ItemListener, FocusListener, GroupAttrsInterface
{

  StatGraphComponent graph;
  EditorFileChooser fc;
  GlassPane glassPane;
  private static String emptyString = new String("");
  /**
   * DPIPanel compares the chooser's filter with filters[2] by identity, so the order of this array
   * matters.
   */
  private final static GraphFileFilter[] filters =
  {
    new GraphFileFilter(8),
    new GraphFileFilter(12),
    new GraphFileFilter(3),
    new GraphFileFilter(9),
    new GraphFileFilter(10),
  };
  SGEditableElement currentElement;
  ScaledPanel graphPanel;
  private int scale = 2;
  private JMenu editMenu;
  private JButton undoButton;
  private JLayeredPane layeredPane;
  Stack actionStack = new Stack();
  private boolean ready = false;
  JScrollPane scrollPane;
  private JComboBox fontName;
  private JComboBox fontSize;
  private SwatchComboBox colorBox;
  private JToggleButton bold;
  private JToggleButton italic;

  private boolean drawBorder = false;
  SGEditableElement editingText;
  JComponent textEditor;
  JMenuItem undo;

  AffineTransform transform = new AffineTransform();

  void startTextEditing(SGEEAxis text)
  {
    initEditing(text);
    TextInterface ts = text.getLabelTextStyle();
    Font f = ts.getFont();
    if (f == null && text instanceof DefaultTextInterface)
      f = ((DefaultTextInterface)text).getDefaultFont();

    Rectangle rect = text.getLabelArea();

    int type = text.getAxisType();
    boolean isRotated = text.isLabelRotated();
    // The vertical scale is passed to the field so its font size matches the zoomed graph; with no
    // transform it is 1.0.
    double sy = transform == null ? 1.0 : transform.getScaleY();
    String label = text.getLabel();
    // Hiding the field ends the edit, so the typed text is committed however the field goes away.
    ComponentListener cl = new ComponentAdapter()
    {
      public void componentHidden(ComponentEvent e)
      {
        endTextEditing();
      }
    };
    final SGTextField textPane = new SGTextField(cl, label, ts, sy);
    // Clicking or dragging changes the selection inside the field, so the formatting controls are
    // re-enabled or disabled to match it.
    textPane.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent arg0)
      {
        Object src = arg0.getSource();
        if (src instanceof SGTextField)
        {
          boolean enabled = ((SGTextField)src).isFormattingEnabled();
          fontName.setEnabled(enabled);
          fontSize.setEnabled(enabled);
          bold.setEnabled(enabled);
          italic.setEnabled(enabled);
          colorBox.setEnabled(enabled);
        }
      }
    });
    textPane.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseDragged(MouseEvent arg0)
      {
        Object src = arg0.getSource();
        if (src instanceof SGTextField)
        {
          boolean enabled = ((SGTextField)src).isFormattingEnabled();
          fontName.setEnabled(enabled);
          fontSize.setEnabled(enabled);
          bold.setEnabled(enabled);
          italic.setEnabled(enabled);
          colorBox.setEnabled(enabled);
        }
      }
    });
    textPane.addFocusListener(this);
    textPane.setCaretAtEnd();
    textPane.addKeyListener(this);
    // The element origin and its label area are both converted to screen coordinates before being
    // added. This keeps the field aligned at any zoom.
    Point org = graph.getOrigin(currentElement);
    Point2D p2 = scaleToScreen(org.x, org.y);
    org.x = (int)p2.getX();
    org.y = (int)p2.getY();

    rect = scaleToScreen(rect).getBounds();
    textPane.setMinimumSize(new Dimension(rect.width, rect.height));
    // A rotated label runs vertically, so the padding is swapped. Minor padding goes on the x
    // edges and major padding on the y edges, and the field is turned 90 degrees.
    if (isRotated)
    {
      textPane.setTheta(90.0);
      textPane.setAnchorLocation(2);
      int xx = org.x + rect.x - SGTextField.MINOR_PADDING;
      int yy = org.y + rect.y - SGTextField.MAJOR_PADDING;
      // A negative top edge is doubled, moving it further up; for example -5 becomes -10.
      if (yy < 0) yy = (int)(yy * 2.0);
      textPane.setMinimumOrigin(new Point(xx, yy));
      textPane.setBounds(xx, yy,
          rect.width + 2 * SGTextField.MINOR_PADDING,
          rect.height + 2 * SGTextField.MAJOR_PADDING);
    }
    else
    {
      if (type == 0)
      {
        textPane.setAnchorLocation(3);
      }
      else
      {
        textPane.setAnchorLocation(1);
      }
      // The left edge is clamped at 0 so the field never starts left of the pane.
      int xx = Math.max(0, org.x + rect.x - SGTextField.MINOR_PADDING);
      textPane.setMinimumOrigin(new Point(xx, org.y + rect.y - SGTextField.MINOR_PADDING));
      textPane.setBounds(xx, org.y + rect.y - SGTextField.MINOR_PADDING,
          rect.width + 2 * SGTextField.MAJOR_PADDING,
          rect.height + 2 * SGTextField.MINOR_PADDING);
    }
    // Colors fall back from the graph's own value to its default, then to white for the fill and
    // gray for the border.
    Color fill = graph.getBackgroundColor();
    if (fill == null)
      if (graph instanceof DefaultBackInterface)
        fill = ((DefaultBackInterface)graph).getDefaultBackgroundColor();
      else
        fill = Color.WHITE;
    Color line = graph.getBorderColor();
    if (line == null)
      if (graph instanceof DefaultBackInterface)
        line = ((DefaultBackInterface)graph).getDefaultBorderColor();
      else
        line = Color.GRAY;

    textPane.setBackground(fill);
    textPane.setCaretColor(line);
    textPane.setBorder(BorderFactory.createLineBorder(line, 2));
    layeredPane.add(textPane);
    layeredPane.moveToFront(textPane);
    textPane.requestFocus();
    // This listener is removed again in endTextEditing.
    textPane.addMouseListener(this);
    updateFormatToolbar(textPane);
    textEditor = textPane;
    layeredPane.repaint();
    JMenuItem mi = getItem(editMenu, RB.getStringResource("SGEditor.", "delete.txt"));
    mi.setEnabled(true);

  }

  void startCompoundTextEditing(SGDraw text)
  {
  }

  /**
   * SGDraw text is edited in place. The caret is drawn on the glass pane, which takes focus, and
   * no editor component is created.
   */
  void startTextEditing(SGDraw text)
  {
    drawBorder = false;
    initEditing(text);
    updateFormatToolbar(text);
    text.setCaretOn(glassPane, true);
    glassPane.requestFocus();
    textEditor = null;
    JMenuItem mi = getItem(editMenu, RB.getStringResource("SGEditor.", "delete.txt"));
    mi.setEnabled(true);

    updateAlign(true);
  }

  /**
   * Any edit in progress is ended first, and the previous element is deselected unless it is the
   * same one. A null element clears currentElement and returns before editingText is set.
   */
  private void initEditing(SGEditableElement text)
  {
    if (editingText != null)
    {
      endTextEditing();
      drawBorder = false;
    }
    if (currentElement != null && currentElement != text)
      currentElement.setSelected(false);
    currentElement = text;
    if (currentElement == null) return;
    currentElement.setSelected(true);
    editingText = text;
    // Formatting controls are enabled only for titles and footnotes, or for SGDraw text that has
    // compound text or formatting enabled.
    boolean enabled = text instanceof SGEETitleFootnote ||
        (text instanceof SGDraw && (((SGDraw)text).hasCompoundText() || ((SGDraw)text).isFormattingEnabled()));
    fontName.setEnabled(enabled);
    fontSize.setEnabled(enabled);
    bold.setEnabled(enabled);
    italic.setEnabled(enabled);
    colorBox.setEnabled(enabled);

  }

  void startTextEditing(SGEELegend text)
  {
    String label = text.getTitle();
    TextInterface ts = text.getTitleTextStyle();

    Rectangle rect = text.getTitleArea();
    // An empty legend title is replaced by the localized default and stored on the legend so that
    // a title area can be computed. If there is still no area, this returns before initEditing, so
    // no edit state changes.
    if (label == null || label.length() == 0)
    {
      label = RB.getStringResource("SGEditor.", "legend.txt");
      text.setTitle(label);
      rect = text.getTitleArea();
      if (rect == null || rect.width <= 0)
      {
        return;
      }
      // The area is 4 units taller, measured before scaling.
      rect.height += 4;
    }
    initEditing(text);

    double sy = transform == null ? 1.0 : transform.getScaleY();
    ComponentListener cl = new ComponentAdapter()
    {
      public void componentHidden(ComponentEvent e)
      {
        endTextEditing();
      }
    };
    final SGTextField textPane = new SGTextField(cl, label, ts, sy);
    textPane.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent arg0)
      {
        Object src = arg0.getSource();
        if (src instanceof SGTextField)
        {
          boolean enabled = ((SGTextField)src).isFormattingEnabled();
          fontName.setEnabled(enabled);
          fontSize.setEnabled(enabled);
          bold.setEnabled(enabled);
          italic.setEnabled(enabled);
          colorBox.setEnabled(enabled);
        }
      }
    });
    textPane.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseDragged(MouseEvent arg0)
      {
        Object src = arg0.getSource();
        if (src instanceof SGTextField)
        {
          boolean enabled = ((SGTextField)src).isFormattingEnabled();
          fontName.setEnabled(enabled);
          fontSize.setEnabled(enabled);
          bold.setEnabled(enabled);
          italic.setEnabled(enabled);
          colorBox.setEnabled(enabled);
        }
      }
    });
    textPane.addKeyListener(this);
    textPane.addFocusListener(this);
    Point org = graph.getOrigin(currentElement);
    Point2D p2 = scaleToScreen(org.x, org.y);
    org.x = (int)p2.getX();
    org.y = (int)p2.getY();

    rect = scaleToScreen(rect).getBounds();
    textPane.setMinimumSize(new Dimension(rect.width, rect.height));
    // Discrete legends always anchor with 3. Continuous ones rotate for orientation 1, otherwise
    // they anchor with 1 for position 1 and 3 for anything else.
    if (text.isDiscrete())
    {
      textPane.setMinimumOrigin(new Point(org.x + rect.x - SGTextField.MAJOR_PADDING,
          org.y + rect.y - SGTextField.MINOR_PADDING));
      textPane.setAnchorLocation(3);
      textPane.setBounds(org.x + rect.x - SGTextField.MAJOR_PADDING, org.y + rect.y - SGTextField.MINOR_PADDING,
          rect.width + 2 * SGTextField.MAJOR_PADDING, rect.height + 2 * SGTextField.MINOR_PADDING);
    }
    else
    {
      int orientation = text.getOrientation();
      int position = text.isInside() ? text.getInsidePosition() : text.getOutsidePosition();

      if (orientation == 1)
      {
        textPane.setMinimumOrigin(new Point(org.x + rect.x - SGTextField.MINOR_PADDING,
            org.y + rect.y - SGTextField.MAJOR_PADDING));
        textPane.setTheta(90.0);
        textPane.setAnchorLocation(2);
        textPane.setBounds(org.x + rect.x - SGTextField.MINOR_PADDING,
            org.y + rect.y - SGTextField.MAJOR_PADDING,
            rect.width + 2 * SGTextField.MINOR_PADDING,
            rect.height + 2 * SGTextField.MAJOR_PADDING);
      }
      else
      {
        if (position == 1)
        {
          textPane.setMinimumOrigin(new Point(org.x + rect.x - SGTextField.MAJOR_PADDING,
              org.y + rect.y - SGTextField.MINOR_PADDING));
          textPane.setAnchorLocation(1);
          textPane.setBounds(org.x + rect.x - SGTextField.MAJOR_PADDING,
              org.y + rect.y - SGTextField.MINOR_PADDING,
              rect.width + 2 * SGTextField.MAJOR_PADDING,
              rect.height + 2 * SGTextField.MINOR_PADDING);
        }
        else
        {
          textPane.setMinimumOrigin(new Point(org.x + rect.x - SGTextField.MAJOR_PADDING,
              org.y + rect.y - SGTextField.MINOR_PADDING));
          textPane.setAnchorLocation(3);
          textPane.setBounds(org.x + rect.x - SGTextField.MAJOR_PADDING,
              org.y + rect.y - SGTextField.MINOR_PADDING,
              rect.width + 2 * SGTextField.MAJOR_PADDING,
              rect.height + 2 * SGTextField.MINOR_PADDING);
        }
      }
    }
    Color fill;
    // The legend's own background is used only when it is turned on. Otherwise the field matches
    // the graph background.
    if (text.isBackgroundOn())
    {
      fill = text.getBackgroundColor();
      if (fill == null)
        if (text instanceof DefaultBackInterface)
          fill = ((DefaultBackInterface)text).getDefaultBackgroundColor();
        else fill = Color.WHITE;
    }
    else
    {
      fill = graph.getBackgroundColor();
      if (fill == null)
        if (graph instanceof DefaultBackInterface)
          fill = ((DefaultBackInterface)graph).getDefaultBackgroundColor();
        else fill = Color.WHITE;
    }
    Color line = text.getBorderColor();
    if (line == null)
      if (text instanceof DefaultBackInterface)
        line = ((DefaultBackInterface)text).getDefaultBorderColor();
      else
        line = Color.GRAY;
    textPane.setBackground(fill);
    textPane.setCaretColor(line);
    textPane.setBorder(BorderFactory.createLineBorder(line, 2));
    textPane.setCaretAtEnd();
    layeredPane.add(textPane);
    layeredPane.moveToFront(textPane);
    textPane.requestFocus();
    textPane.addMouseListener(this);
    updateFormatToolbar(textPane);
    textEditor = textPane;
    layeredPane.repaint();
    JMenuItem mi = getItem(editMenu, RB.getStringResource("SGEditor.", "delete.txt"));
    mi.setEnabled(true);
  }

  /**
   * With border false, the element is also dropped as current and all formatting controls are
   * disabled, whatever the text held.
   */
  void endTextEditing(boolean border)
  {
    endTextEditing();
    if (!border)
    {
      drawBorder = false;
      fontName.setEnabled(false);
      fontSize.setEnabled(false);
      italic.setEnabled(false);
      bold.setEnabled(false);
      colorBox.setEnabled(false);
      currentElement = null;
    }
  }

  void endTextEditing()
  {
    // Calling this with no edit in progress does nothing, so it is safe to repeat from focus, hide
    // and menu handlers.
    if (editingText == null) return;
    if (textEditor != null)
    {
      textEditor.removeMouseListener(this);
      if (textEditor instanceof SGTextPaneInline)
      {
        // An inline pane is only cast to title/footnote types, so it must only be created for
        // SGEETitleFootnote elements. Rich text is written back only when the pane reports a
        // change, but painting is always re-enabled.
        if (((SGTextPaneInline)textEditor).modified)
        {
          RichTextInterface[] text = ((SGTextPane)textEditor).getRichText();
          ((SGEETitleFootnote)editingText).setRichText(text);
        }
        ((SGEETitleFootnote)editingText).setPaintEnabled(true);
        drawBorder = false;
      }
      else if (textEditor instanceof SGTextField)
      {
        SGTextField textField = (SGTextField)textEditor;
        String text = textField.getText();
        // The border and formatting controls stay on only when the field holds text.
        drawBorder = text.length() > 0;
        fontName.setEnabled(drawBorder);
        fontSize.setEnabled(drawBorder);
        bold.setEnabled(drawBorder);
        italic.setEnabled(drawBorder);
        colorBox.setEnabled(drawBorder);
        if (editingText instanceof SGEEAxis)
        {
          SGEEAxis axis = (SGEEAxis)editingText;
          String label = axis.getLabel();
          // The label is written back only when it differs, so an unchanged field does not touch
          // the axis. A null label never equals the text, so it is always replaced.
          if (!text.equals(label))
            axis.setLabel(text);
        }
        else if (editingText instanceof SGEELegend)
        {
          SGEELegend legend = (SGEELegend)editingText;
          String title = legend.getTitle();
          if (!text.equals(title))
            legend.setTitle(text);
        }
      }
      // If the editor sits inside another container, that wrapper is removed from the layered pane
      // instead of the editor itself.
      Container c = textEditor.getParent();
      if (c != null && c != layeredPane)
        layeredPane.remove(c);
      else
        layeredPane.remove(textEditor);
      textEditor = null;
    }
    else
    {
      // SGDraw editing has no separate editor component (textEditor is null), so only its caret on
      // the glass pane is turned off.
      if (editingText instanceof SGDraw)
        ((SGDraw)editingText).setCaretOn(glassPane, false);
    }

    // The undo stack holds Object[] entries whose slot 1 may be a saved Element state. With more
    // than two entries, the entry under the top is dropped when its state matches the element's
    // state now. An edit session that changed nothing therefore leaves no extra undo step, and the
    // top entry is pushed back on.
    Element curstate = editingText.getState();
    if (actionStack.size() > 2)
    {
      Object[] o1 = (Object[])actionStack.pop();
      Object[] o2 = (Object[])actionStack.pop();
      if (!(o2[1] instanceof Element && Util.isSame(curstate, (Element)o2[1])))
          actionStack.push(o2);
      actionStack.push(o1);
    }
    else if (actionStack.size() > 0)
    {
        undo.setEnabled(true);
        undoButton.setEnabled(true);
    }
    if (!(editingText instanceof SGDraw))
    {
      // A blank first entry in the font name box is removed here. Its listeners are detached first
      // so that selecting index 1 and removing index 0 fire no actions that would restyle the
      // element. They are then re-added in their original order. This needs at least two items
      // once the blank one is present.
      if (fontName.getItemAt(0).equals(emptyString))
      {
        ActionListener[] ll = fontName.getActionListeners();
        for (int i = 0; i < ll.length; i++)
          fontName.removeActionListener(ll[i]);
        fontName.setSelectedIndex(1);
        fontName.removeItemAt(0);
        for (int i = 0; i < ll.length; i++)
          fontName.addActionListener(ll[i]);
      }
      // The same blank first entry is removed from the font size box, with listeners detached for
      // the same reason.
      if (fontSize.getItemAt(0).equals(emptyString))
      {
        ActionListener[] ll = fontSize.getActionListeners();
        for (int i = 0; i < ll.length; i++)
          fontSize.removeActionListener(ll[i]);
        fontSize.setSelectedIndex(1);
        fontSize.removeItemAt(0);
        for (int i = 0; i < ll.length; i++)
          fontSize.addActionListener(ll[i]);
      }
      fontName.setEnabled(drawBorder);
      fontSize.setEnabled(drawBorder);
      bold.setEnabled(drawBorder);
      italic.setEnabled(drawBorder);
      colorBox.setEnabled(drawBorder);
    }
    editingText = null;
    layeredPane.repaint();
  }

  public void validate()
  {
    super.validate();
    int width = getWidth();
    int height = getHeight();
    // Sizing the layered pane to the graph panel happens only when scale is 0 and the frame has a
    // real size. With the initial scale of 2 this returns right after super.validate().
    if (width == 0 || height == 0 || scale != 0) return;
    Dimension newSize = graphPanel.getSize();
    layeredPane.setPreferredSize(newSize);
    scrollPane.invalidate();
    scrollPane.validate();
  }

  /**
   * Items are matched by their displayed, localized text. Null is returned when none matches.
   */
  private JMenuItem getItem(MenuElement pm, String name)
  {
    MenuElement[] list = pm.getSubElements();
    if (list == null) return null;
    for (int i = 0; i < list.length; i++)
      if (((JMenuItem)list[i]).getText().equals(name))
        return (JMenuItem)list[i];
    return null;
  }

  class PrintComponent extends JComponent
  {
    public PrintComponent()
    {
      // Not opaque, so whatever lies below shows through where the graph does not paint.
      setOpaque(false);
    }
    public void paint(Graphics g)
    {
      // Nothing is painted until the editor is ready and the graphics supports Java 2D.
      if (!ready || !(g instanceof Graphics2D)) return;
      if (graph == null) return;
      graph.paint(g);
    }
  }

  class DPIPanel extends JPanel implements PropertyChangeListener
  {
    JComboBox dpi;
    Integer[] DPI_VALUES = {new Integer(100), new Integer(150), new Integer(200), new Integer(300)};

    public DPIPanel()
    {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.setBorder(UIUtil.emptyItemBorder);
      panel.add(Box.createRigidArea(new Dimension(100 * UIUtil.DLU, 0)));
      JLabel dpilabel = new JLabel(RB.getStringResource("SGEditor.", "dpi.txt"));
      panel.add(dpilabel);
      panel.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));
      dpi = new JComboBox(DPI_VALUES);
      dpi.setEnabled(false);
      panel.add(dpi);
      panel.add(Box.createHorizontalGlue());
      add(panel);
    }


    /**
     * The DPI box is usable only while the third filter is selected in the chooser.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      if ("fileFilterChanged".equals(e.getPropertyName()))
      {
        dpi.setEnabled(fc.getFileFilter() == filters[2]);
      }
    }
  }

  boolean setDPI = false;

}
