package com.ralnoro.graphics.silk.ui.desktop;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.LineBorder;

/**
 * The SILK Internal Frame can be used to display a chart within the context of
 * an MDI. The one convenience here is that the internal frame will clean up
 * associated charts on calls to dispose().
 */
public class SILKInternalFrame
  extends JInternalFrame
{

  private static final long serialVersionUID = -7532893162255432545L;

  protected JComponent chart = null;

  public SILKInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
  {
    super(title, resizable, closable, maximizable, iconifiable);
    setBorder(new LineBorder(Color.LIGHT_GRAY, 2, true));
  }

  /**
   * @param chart The chart to set.
   */
  public void setChart(JComponent chart)
  {
    this.chart = chart;
  }

  /**
   * @return Returns the chart.
   */
  public JComponent getChart()
  {
    return chart;
  }

  /*
   * @see javax.swing.JInternalFrame#dispose()
   */
  public void dispose()
  {
    // The chart is disposed after the frame, then the reference is cleared and the children
    // removed. A second call therefore finds chart null and does not dispose the chart again.
    super.dispose();
    if (chart != null && chart instanceof BaseComponentInterface)
    {
      ((BaseComponentInterface) chart).dispose();
    }
    chart = null;
    removeAll();
  }
}
