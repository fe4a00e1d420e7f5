import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.SASIcon;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.collections.SortedVector;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public final class GraphApplet extends ODSApplet implements MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener
{
	protected boolean stateRedraw = false;
	protected boolean useRBsizing = true;
	protected boolean twoDParamUsed = false;
	protected boolean drillParamUsed = false;
	protected boolean ignoreGroup = false;
	protected boolean ignoreSubgroup = false;

	protected ResourceBundle appRB = null;
	protected int width = 0;
	protected int height = 0;

	protected Vector chartObjects = new Vector();
	protected String styleByString = null;
	protected Integer simpleThreshold = null;

	protected String [] colorChoices = null;
	protected String [] schemeChoices = null;
	protected String [] schemeChoices2 = null;

	protected String [] variableMenuPrefixes =
	{
		"cv_", "cl_", "sv_", "dp_", "gp_", "id_", "sg_"
	};
	protected String [] mouseActions = null;
	protected Vector ddlevelStrings = null;
	protected Rubberband rb = null;
	protected int currentChartObject = 0;

	protected SASIcon sasIcon = null;
	protected URLParam sasimgurl = null;

	protected Vector subsetInfo = null;
	protected String restoreCallback = null;

	protected SortedVector menuRemoves = null;
	protected SortedVector menuDisables = null;

	protected ColorEditDialog cEditDlg = null;
	protected Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	@Override
	public void destroy()
	{
		long delay = 0L;
		Thread thread1;

		String str;
		// Any value at all, even an empty one, triggers the exception.
		if ((str = getParameter("KILLEXCEPTION")) != null)
			throw new RuntimeException("Graph Applet: Kill Exception Requested");
		// KILLDELAY is a sleep in milliseconds. A non-numeric value or an interrupt returns at
		// once, and a negative value makes Thread.sleep throw IllegalArgumentException.
		if ((str = getParameter("KILLDELAY")) != null)
		{
			try
			{
				delay = Long.parseLong(str);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			thread1 = Thread.currentThread();
			try
			{
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	public final ISASChart NewChart(String chartText)
	{
		int i = 0;
		String param = null;
		String role;
		boolean bold;
		ISASDataVariable d0 = null;
		ChartDataRole dataRole;
		Chart chart;
		int count;

		chart = GetCurrentChartObject();

		if (ourData != null)
		{
			count = ourData.GetNumberOfVariables();
			for (i = 0; i < count; i++)
			{
				d0 = ourData.GetVariableByIndex(i);
				if (d0 == null)
					continue;
				// LABEL_ replaces the description and LABELAPPEND_ then appends to it.
				// LABEL_Sales="Revenue" with LABELAPPEND_Sales=" ($)" gives "Revenue ($)".
				if ((param = getParameter("LABEL_" + d0.GetName())) != null)
					d0.SetDescription(param);
				if ((param = getParameter("LABELAPPEND_" + d0.GetName())) != null)
					d0.SetDescription(d0.GetDescription() + param);
			}
			// append/set labels on role subgroups, only if data
			count = ISASChartData.SubroleTable == null ? 0 : ISASChartData.SubroleTable.length;
			for (i = 0; i < count; i++)
			{
				role = ISASChartData.SubroleTable[i];
				// Role labels use "#" plus the role name and apply only to the first ChartData in
				// chartDataObjects.
				if ((param = getParameter("LABEL_#" + role)) != null && chartDataObjects != null)
				{
					dataRole = (ChartDataRole) ((ChartData) chartDataObjects.firstElement()).GetRole(role);
					if (dataRole != null)
						dataRole.SetDescription(param);
				}
				if ((param = getParameter("LABELAPPEND_#" + role)) != null && chartDataObjects != null)
				{
					dataRole = (ChartDataRole) ((ChartData) chartDataObjects.firstElement()).GetRole(role);
					if (dataRole != null)
						dataRole.SetDescription(dataRole.GetDescription() + param);
				}
			}
		}

		// make chart-specific object
		chart = CreateChart(chartText);
		// An unsupported chart type is printed and then aborts with a RuntimeException.
		if (chart == null)
		{
			System.out.println("This version of the applet does not support " + chartText + " chart");
			throw new RuntimeException("This version of the applet does not support "
      								 + chartText + " chart");
		}
		bold = true;
		((Text) ((Legend) chart.GetLegend()).GetTitle()).GetFont().SetBold(bold);
		return chart;
	}

	/**
	 * Called to create a {@link ChartData} instance
	 * @return New ISASChartData instance
	 */
	public ISASChartData NewChartData()
	{
		ISASChartData chartData = null;

		chartData = super.NewChartData();
		// Translated Frequency and Error names are set only on ChartData instances. Other
		// implementations are returned unchanged.
		if (chartData != null && chartData instanceof ChartData)
		{
			String frq = GRS(appRB, "PopupMenu.Variables.Frequency", "Frequency");
			String err = GRS(appRB, "PopupMenu.Variables.Error", "Error");

			((ChartData) chartData).SetFrequencyTranslationString(frq);
			((ChartData) chartData).SetErrorTranslationString(err);
		}

		return chartData;
	}

  	public boolean SaveAsImage(String filename, int x1, int y1, int x2, int y2)
  	{
		Image offscreen = null;
		Graphics offscreenGc = null;
  	    WriteImage image = null;

  	    // Renders the whole applet at width by height into an offscreen image. Returns false if
  	    // the image, its graphics or the write fails.
  	    offscreen = createImage(width, height);
  	    if (offscreen == null)
  	    {
  	      return false;
  	    }

  	    offscreenGc = offscreen.getGraphics();
  	    if (offscreenGc == null)
  	    {
  	      return false;
  	    }
  	    offscreenGc.setPaintMode();
  	    this.paint(offscreenGc);
  	    offscreenGc.setPaintMode();

  	    image = new WriteImage();
  	    if (image == null)
  	    {
  	      return false;
  	    }

  	    if (!image.SaveImage(filename, offscreen))
  	    {
  	      return false;
  	    }

  	    return true;
  	}

	public void keyReleased(KeyEvent e)
	{}

	public boolean Set2DView(boolean set)
	{
		Chart c;

		c = GetCurrentChartObject();

		// Once VIEW2D has fixed the view, outside callers cannot change it. MenuSet2DView skips
		// this check.
		if (this.twoDParamUsed)
			return false;
		super.Set2DView(set);

		if (c != null)
		{
			if (c.Set2DView(set))
			{
				super.Set2DView(set);
				return true;
			}
			else
				return false;
		}
		return super.Set2DView(set);
	}

	protected boolean MenuSet2DView(boolean set)
	{
		Chart c;

		c = GetCurrentChartObject();

		super.Set2DView(set);

		if (c != null)
		{
			if (c.Set2DView(set))
			{
				super.Set2DView(set);
				return true;
			}
			else
				return false;
		}
		return super.Set2DView(set);
	}

	/**
	 * Loads a class by name
	 * @param name Class name
	 * @return The class if found (NoClassDefFoundError if not)
	 */
	private static Class class$(String name)
	{
	    try
	    {
	        return Class.forName(name);
	    }
	    catch(ClassNotFoundException cnf)
	    {
	        throw new NoClassDefFoundError(cnf.getMessage());
	    }
	}

	public void init()
	{
		int URLCount = 1;
		String str = null;
		Axis ax;

		super.init();

		ax = (Axis) GetAxis("Category");
		((Text) ax.GetLabel()).GetFont().SetBold(true);
		((Text) ax.GetGroupValues()).GetFont().SetBold(true);
        ((Text) ax.GetGroupLabel()).GetFont().SetBold(true);

		ax = (Axis) GetAxis("Response");
		((Text) ax.GetLabel()).GetFont().SetBold(true);

		ax = (Axis) GetAxis("Response2");
		((Text) ax.GetLabel()).GetFont().SetBold(true);

		ax = (Axis) GetAxis("Series");
		((Text) ax.GetLabel()).GetFont().SetBold(true);

		borderLine.SetVisible(false);

		if ((str = getParameter("VIEW2D")) != null)
		{
			if (str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("T") || str.equalsIgnoreCase("TRUE"))
			{
				Set2DView(true);
				// twoDParamUsed is set only after Set2DView has run, so this call goes through.
				// Later calls to Set2DView are then refused.
				twoDParamUsed = true;
			}
			else if (str.equalsIgnoreCase("N") || str.equalsIgnoreCase("NO") || str.equalsIgnoreCase("F") || str.equalsIgnoreCase("FALSE"))
			{
				Set2DView(false);
				twoDParamUsed = true;
			}
		}

		if ((str = getParameter("useRBSizing")) != null)
		{
			if (str.equalsIgnoreCase("N") || str.equalsIgnoreCase("NO") || str.equalsIgnoreCase("F") || str.equalsIgnoreCase("FALSE"))
				useRBsizing = false;
		}

		// When the parameter is absent the mode defaults to 3. When it is present, only the flag
		// is recorded here.
		if ((str = getParameter("DRILLDOWNMODE")) == null)
			drilldownMode = 3;
		else
			drillParamUsed = true;

		colorChoices = ColorSpec.GetSelectNamedColors();
		String [] nameTable = ColorSpec.GetSchemeNames();
		if (nameTable != null)
		{
			int i = 0;
			schemeChoices = new String [nameTable.length +1];
			schemeChoices2 = new String [nameTable.length +1];

			for (i = 0; i < nameTable.length; i++)
			{
				schemeChoices[i] = nameTable[i];
				schemeChoices2[i] = "PopupMenu.Graph.Colors.Scheme." + nameTable[i].trim();
			}

			// After the loop, i equals nameTable.length, so "User Defined" takes the extra last
			// slot. Three scheme names give arrays of four, with index 3 as User Defined.
			schemeChoices[i] = "User Defined";
			schemeChoices2[i] = "PopupMenu.Graph.Colors.Scheme.UserDefined";
		}

		ddlevelStrings = new Vector();
		subsetInfo = new Vector();

		addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);

		// appRB must be loaded before the translated strings below and before the color dialog,
		// which receives it. A missing bundle leaves it null, and GRS then gets the English
		// default passed as its third argument.
		try
		{
			if (this.locale != null)
				appRB = ResourceBundle.getBundle("graphapp", this.locale);
			else
				appRB = ResourceBundle.getBundle("graphapp");
		}
		catch (MissingResourceException e)
		{
			appRB = null;
		}

		// Translation strings
		mouseActions = new String [7];
		mouseActions[0] = GRS(appRB, "MouseDialog.Key0", "LEFT = Drilldown/Rubberband");
		mouseActions[1] = GRS(appRB, "MouseDialog.Key1", "SHIFT + DRAG = Rotate (in Navigate mode)");
		mouseActions[2] = GRS(appRB, "MouseDialog.Key2", "ALT + DRAG = Zoom (in Navigate mode)");
		mouseActions[3] = GRS(appRB, "MouseDialog.Key3", "CONTROL + DRAG = Pan (in Navigate mode)");
		mouseActions[4] = GRS(appRB, "MouseDialog.Key4", "SHIFT + ALT + DRAG = Rubberband");
		mouseActions[5] = GRS(appRB, "MouseDialog.Key5", "SHIFT + CONTROL + LEFT = Drillup");
		mouseActions[6] = GRS(appRB, "MouseDialog.Key6", "RIGHT = Popup Menu");

		final String genTitle = GRS(appRB, "ColorEditDialog.Title", "Color");
		// useRBsizing is parsed above because the dialog takes its value when it is built.
		cEditDlg = new ColorEditDialog(appRB, GetTopLevelParent(this), genTitle, true, useRBsizing);

		GetColorNamesParameter("COLORNAMES");

		if ((str = getParameter("SIMPLETHRESHOLD")) != null)
		{
			str = str.trim();
			// "NEVER" maps to 0. A value that is not an integer leaves the threshold unset (null).
			if (str.equalsIgnoreCase("NEVER"))
			{
				simpleThreshold = new Integer(0);
			}
			else
			{
				try
				{
					simpleThreshold = Integer.valueOf(str);
				}
				catch (NumberFormatException e)
				{
					simpleThreshold = null;
				}
			}
		}

		if ((str = getParameter("HELPLOCATION")) != null)
		{
			str = str.trim();
			// "DEFAULT" and an absent parameter both select the built-in help location.
			if (str.equalsIgnoreCase("DEFAULT"))
				SetHelpLocation(null);
			else
				SetHelpLocation(str);
		}
		else
			SetHelpLocation(null);

		if ((str = getParameter("IGNOREGROUP")) != null)
		{
			// Unlike VIEW2D, "ON" also counts as true here, and any other value sets false.
			if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("T")
			 || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("Y")
			 || str.equalsIgnoreCase("ON"))
			{
				ignoreGroup = true;
			}
			else
			{
				ignoreGroup = false;
			}
		}

		if ((str = getParameter("IGNORESUBGROUP")) != null)
		{
			if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("T")
			 || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("Y")
			 || str.equalsIgnoreCase("ON"))
			{
				ignoreSubgroup = true;
			}
			else
			{
				ignoreSubgroup = false;
			}
		}

		// Initialize style variable according to parameter
		if ((str = getParameter("STYLEBY")) != null)
		{
			styleByString = str;
		}

 		if ((str = getParameter("TIMER")) != null)
		{
			if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("T")
			 || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("Y")
			 || str.equalsIgnoreCase("ON"))
			{
				Enable("TIMER", true);
			}
			else
			{
				Enable("TIMER", false);
			}
		}

		menuRemoves = ParseMenuPathParam("MENUREMOVE");
		menuDisables = ParseMenuPathParam("MENUDISABLE");

		sasIcon = new SASIcon(this);
		rb = new RubberbandRectangle(this);
		// The hot spot is the 92 by 32 box at the same offset where paint2 draws the icon. With
		// width 400 and height 300 it spans (154,134) to (246,166).
		sasimgurl = this.NewHotSpot(width / 2 - 46, height / 2 - 16, width / 2 - 46 + 92, height / 2 - 16 + 32, "http://www.graphvendor.example");

		LoadFromParams();

		// count the URL parameters that are present
		while (GetURLParam(URLCount) != null)
		{
			URLCount++;
		}

		if ((this.restoreCallback != null) && (ODSApplet.javaObj != null))
		{
			Object args[] = new Object [1];
			args[0] = this;
			// The applet itself is passed to the callback. A null result clears the callback name.
			Object result = ODSApplet.javaObj.CallJavaScriptFunction(this.restoreCallback, args);
			if (result == null)
			{
				this.restoreCallback = null;
			}
		}
	}

	protected boolean IsVariableCommand(String cmd)
	{
		if (cmd == null)
			return false;
		String prefix = MySubString.substring(cmd, 0, 2);
		for (int i = 0; i < variableMenuPrefixes.length; i++)
		{
			// The table entry is tested against the command's first two characters, so "cv_Sales"
			// matches "cv_". Any command starting with "cv" also matches, with or without the
			// underscore.
			if (variableMenuPrefixes[i].startsWith(prefix))
				return true;
		}
		return false;
	}

	public void paint2(Graphics g1)
	{
	   	int i = 0, nCO = 0;
	   	Chart co = null;

	   	if (chartObjects != null)
	   		nCO = chartObjects.size();
	   	for (i = 0; i < nCO; i++)
	   	{
	   		co = (Chart) chartObjects.elementAt(i);
			if (co != null)
				co.paint2(g1);
	   	}

		// The icon is drawn only when there are no chart objects.
		if (nCO == 0 && sasIcon != null)
			sasIcon.DrawIcon(this, g1, width / 2 - 46, height / 2 - 16);
	}

	public boolean Get2DView()
	{
		boolean val;
		Chart c;

		val = this.is2DView;

		c = GetCurrentChartObject();
		// The current chart's setting overrides the applet-level flag.
		if (c != null)
			val = c.Get2DView();

		return val;
	}

	protected Color GetUserColor(Color currentColor)
	{
		Color theColor = null;

		theColor = currentColor;

		if (cEditDlg == null)
		{
			return null;
		}

		// With no current color, the dialog starts at white.
		if (theColor == null)
		{
			theColor = Color.white;
		}

		cEditDlg.setColor(theColor);
		cEditDlg.show();

		// A cancelled dialog returns null, as does the lack of a dialog.
		if (cEditDlg.getCancelFlag())
		{
			return null;
		}

		theColor = cEditDlg.getColor();

		return theColor;
	}

	protected boolean ReplaceCurrentChartObject(Chart c)
	{
		if (chartObjects == null || chartObjects.size() <= 0)
			return false;

		if (c == null)
			return false;

		// Fails for an empty list, a null chart or an index of -1.
		if (currentChartObject == -1)
			return false;

		chartObjects.setElementAt(c, currentChartObject);

		// The chart is rebuilt and the menu redrawn only when stateRedraw is set. The wait cursor
		// is shown during Build.
		if (stateRedraw)
		{
			Cursor saveCursor = getCursor();
			setCursor(waitCursor);
			c.Build();
			setCursor(saveCursor);
			BuildMenu();
			repaint();
		}

		return true;
	}

}
