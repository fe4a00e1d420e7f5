/*
 * Runs a GraphApplet as a standalone application inside a top-level AWT window and fills it with a
 * sample bar chart. The constructor marks the applet as an application, places it in the window
 * and then calls init. LoadFromFile builds data, chart data, two numeric variables and a bar chart
 * through the applet, then releases the display hold. Closing the window stops and destroys the
 * applet before the process exits.
 */
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASData;

class GraphAppletFrame
	extends java.awt.Frame
	implements java.awt.event.WindowListener {
    public GraphApplet applet;

    public GraphAppletFrame(String title) {
        super(title);

        this.addWindowListener(this);

        if ((applet = new GraphApplet()) != null) {
            // The flag is set before init is called.
            applet.asApplication = true;

            this.add("Center", applet);

            applet.init();
	    }
	}
	
	public boolean LoadFromFile(String fileName) {
		ISASData data = null;
		ISASChartData chartData = null;
		ISASChart chart = null;
		DataVariable xVar = null;
		DataVariable yVar = null;
		
		if ((data = applet.NewData()) == null)
			return false;
			
		if ((chartData = applet.NewChartData()) == null)
			return false;
		
		// The data object is attached before its variables are created and given roles.
		chartData.SetDataObject(data);
		
		if ((xVar = (DataVariable)data.NewVariable("Numeric", "X", "X")) == null)
			return false;
		
		chartData.SetRoleVariable("Category", "X");
		
		if ((yVar = (DataVariable)data.NewVariable("Numeric", "Y", "Y")) == null)
			return false;
		
		chartData.SetRoleVariable("Response", "Y");
		
		// Eleven points, with y the square of x; for example x = -3 gives y = 9.
		for (int i = -5; i <= 5;i++) {
			xVar.Append(new Double(i));
			yVar.Append(new Double(i * i));
			
		}
		
		if ((chart = applet.NewChart("Bar")) == null)
			return false;

		// The chart is bound only after both variables hold all their values.
		chart.SetChartData(chartData);
		
		// The hold is released last, so the chart appears with its data already complete.
		applet.SetHoldDisplay(false);
		
		return true;
	}

    /* Window Listener implementation */
    public void windowActivated(java.awt.event.WindowEvent e) {}
    public void windowClosed(java.awt.event.WindowEvent e) {}
    public void windowClosing(java.awt.event.WindowEvent e) {
        // stop comes before destroy, and System.exit then ends the process.
        if (applet != null) {
            applet.stop();
            applet.destroy();
	    }

        System.exit(0);
	}
    public void windowDeactivated(java.awt.event.WindowEvent e) {}
    public void windowDeiconified(java.awt.event.WindowEvent e) {}
    public void windowIconified(java.awt.event.WindowEvent e) {}
    public void windowOpened(java.awt.event.WindowEvent e) {}
}
