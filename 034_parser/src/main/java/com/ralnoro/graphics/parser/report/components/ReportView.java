package com.ralnoro.graphics.parser.report.components;

import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.parser.report.adapters.AreaBarChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.BarChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.BarLineChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.GraphToROMAdapter;
import com.ralnoro.graphics.parser.report.adapters.KPIChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.LineChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.LinePlotAdapter;
import com.ralnoro.graphics.parser.report.adapters.MapChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPBarChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPBarLineChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPLineChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPLinePlotAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPPieChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPRadarChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPScatterPlotAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPTileChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.OLAPWaterfallChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.PieChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.RadarChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.ScatterPlotAdapter;
import com.ralnoro.graphics.parser.report.adapters.TileChartAdapter;
import com.ralnoro.graphics.parser.report.adapters.WaterfallChartAdapter;
import com.ralnoro.graphics.parser.report.models.Body;
import com.ralnoro.graphics.parser.report.models.Footer;
import com.ralnoro.graphics.parser.report.models.Header;
import com.ralnoro.graphics.parser.report.models.Image;
import com.ralnoro.graphics.parser.report.models.LinkedContainer;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.View;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.data.Value;
import com.ralnoro.graphics.parser.report.models.data.Values;
import com.ralnoro.graphics.parser.report.models.data.ValuesList;
import com.ralnoro.graphics.parser.report.models.data.Variable;
import com.ralnoro.graphics.parser.report.models.data.Variables;
import com.ralnoro.graphics.parser.report.models.formats.Formats;
import com.ralnoro.graphics.parser.report.models.graph.Box;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.HighLow;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.layout.ConstraintElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint;
import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.table.Table;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.graphics.parser.report.models.text.Text;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.cell.LabelComponent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.swing.visuals.treetable.TreeTable;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A Container class which shows a Report defined from a ReportObjectModel.
 */
public class ReportView extends JComponent {

	private static final Font DEFAULT_TABLE_TITLE_FONT = FontManager.getFont("Dialog", Font.BOLD, 16);
	private static final int TABLE_TITLE_SPACE = 10;

	/**
	 * Maps each data name to its model; with duplicate names, only the last model is kept.
	 */
	private HashMap		data;
	private List		dataList;
	/**
	 * Holds the top-level components in reading order; layout and graph-wide settings iterate over
	 * it.
	 */
	private ArrayList	elements;
	private GraphGrid	grid;
	private SASReport	sasReport;
	private	boolean		gridded = false;
	/**
	 * A header panel waiting for the next graph, image or table.
	 */
	private JPanel		headerPanel;
	private JPanel		footerPanel;
	private Channel		channel;
	/**
	 * True once any business query is OLAP; it then applies to the whole report.
	 */
	private boolean		olap;
	private TreeTable	table;

	/**
	 * Creates a ReportView from an Input Stream with no IQData.
	 * @param		is		An InputStream describing the report.
	 * @exception	SAXException	If there is a problem parsing the xml
	 * 					in the file.
	 */
	public ReportView(InputStream is) throws SAXException {
		this(is, (Locale)null);
	}

	/**
	 * Creates a ReportView from an Input Stream with no IQData.
	 * @param		is		An InputStream describing the report.
	 * @param		locale		A Locale to use to format the data.
	 * @exception	SAXException	If there is a problem parsing the xml
	 * 					in the file.
	 */
	public ReportView(InputStream is, Locale locale) throws SAXException {
		this(is, null, locale);
	}

	/**
	 * Creates a ReportView from an xml String with no IQData.
	 * @param		xml		An xml string describing the report.
	 * @exception	SAXException	If there is a problem parsing the xml
	 * 					in the file.
	 */
	public ReportView(String xml) throws SAXException {
		this(new ReportViewInputStream(xml), (Locale)null);
	}

	/**
	 * Creates a ReportView from an xml String with no IQData.
	 * @param		xml		An xml string describing the report.
	 * @param		locale		A Locale to use to format the data.
	 * @exception	SAXException	If there is a problem parsing the xml
	 * 					in the file.
	 */
	public ReportView(String xml, Locale locale) throws SAXException {
		this(new ReportViewInputStream(xml), null, locale);
	}

	/**
	 * Creates a ReportView from an Input Stream with the specified IQData.
	 * @param		is		An InputStream describing the report.
	 * @param		session		A SessionContext to use to get business query
	 * 					data.
	 * @exception	SAXException	If there is a problem parsing the xml
	 * 					in the file.
	 */
	public ReportView(InputStream is, SessionContextInterface session) throws SAXException {
		this(is, session, Locale.getDefault());
	}

	public ReportView(Document document, SessionContextInterface session, Locale locale, boolean useEffectiveStyles) throws IOException {
		sasReport = (SASReport)XML.readReport(document, locale);
		// The useEffectiveStyles choice reaches readGraph, readText and readSpan only through this
		// attribute extension, so it must be set before createComponents and is removed
		// afterwards. Other constructors never set it, so the property is absent and effective
		// styles are used.
		sasReport.getAttributeExtensions().setProperty("reportview:useEffectiveStyles", useEffectiveStyles ? "true" : "false");
		createComponents(sasReport, session, locale, null);
		sasReport.getAttributeExtensions().remove("reportview:useEffectiveStyles");
	}

	/**
	 * Creates a ReportView from an Input Stream with the specified IQData.
	 * @param		is		An InputStream describing the report.
	 * @param		session		A SessionContext to use to get business query
	 * 					data.
	 * @param		locale		A Locale to use to format the data.
	 * @exception	SAXException	If there is a problem parsing the xml
	 * 					in the file.
	 */
	public ReportView(InputStream is, SessionContextInterface session, Locale locale) throws SAXException {
		List		odsData = null;
		byte[]		bytes;
		String		xmlString;
		boolean		odsStyleData = false;

		try {
			if (is.markSupported()) {
				// Scans to the first '<', re-marking after every other byte, so the reset leaves
				// the stream just before that '<' and any leading bytes are skipped. If the stream
				// has no '<', the reset leaves it at the end.
				is.mark(Integer.MAX_VALUE);

				int c;

				while ((c = is.read()) >= 0)	{
					if ((char)c == '<') {
						break;
					} else {
						is.mark(Integer.MAX_VALUE);
					}
				}

				is.reset();			
			}

			// toByteArray resets a mark-supporting stream to where it started, so `is` still
			// points at the first '<'. A stream without mark support is used up here, which is why
			// the non-ODS branch reads the report from a new ByteArrayInputStream over the same
			// bytes.
			bytes = toByteArray(is);

			// The bytes are first decoded with the platform charset only to find the encoding
			// declaration; line 249 then decodes them with that encoding. An unsupported encoding
			// name throws UnsupportedEncodingException, an IOException, so control reaches the
			// catch below and the report is read from `is` at line 289.
			String encoding = findEncoding(new String(bytes));

			xmlString = (encoding == null) ? new String(bytes) : new String(bytes, encoding);

			// check if this report is ODS style and get the data out if it is
			if (xmlString.indexOf("<V>") != -1) {
				odsStyleData = true;
			}

			if (odsStyleData) {
				// The block from the first "<Data" to the end of the first "</Data>" (7 is the
				// length of "</Data>") is cut out. It is parsed by ReportViewTableModel.parseData,
				// and the remaining XML goes to readReport.
				int startDataIndex = xmlString.indexOf("<Data");
				int endDataIndex = xmlString.indexOf("</Data>") + 7;

				if ((startDataIndex != -1) && (endDataIndex != -1)) {
					StringBuffer	nonData = new StringBuffer();
					String			preData = xmlString.substring(0, startDataIndex);
					String			postData = xmlString.substring(endDataIndex, xmlString.length());
					String			data = xmlString.substring(startDataIndex, endDataIndex);
					ReportViewInputStream rvis;

					xmlString = null;
					nonData.append(preData);
					nonData.append(postData);

					rvis = new ReportViewInputStream(nonData.toString());

					// This path calls readReport without a locale. When no Data block is cut out,
					// sasReport stays null and the report is read from `is` below.
					sasReport = (SASReport)XML.readReport(rvis);
					odsData = ReportViewTableModel.parseData(data);
				}
			} else {
				is = new ByteArrayInputStream(bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// sasReport is null here for non-ODS input, for ODS input without a Data block, or after
		// an IOException. The locale default is applied only on this path.
		if (sasReport == null) {
			try {
				if (locale == null) {
					locale = Locale.getDefault();
				}

				sasReport = (SASReport)XML.readReport(is, locale);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		createComponents(sasReport, session, locale, odsData);
	}

	/**
	 * Creates a ReportView from a ReportObjectModel and a session.
	 * @param		sasReport	A ReportObjectModel describing the report.
	 * @param		session		A SessionContext to use to get business query
	 * 					data.
	 * @param		locale		A Locale to use to format the data.
	 */
	public ReportView(SASReport sasReport, SessionContextInterface session, Locale locale) {
		createComponents(sasReport, session, locale, null);
	}

	/**
	 * Reads in 8000-byte chunks and stops at the first read that fills less than a whole buffer.
	 * For example, 20000 bytes are read as 8000, 8000 and 4000, giving an array of 2 * 8000 + 4000
	 * = 20000. A mark-supporting stream is reset afterwards so it can be read again from the same
	 * place.
	 */
	private static byte[] toByteArray(InputStream is) throws IOException {

		if (is.markSupported()) {
			is.mark(Integer.MAX_VALUE);
		}

		int bufferSize = 8000;
		int lastLength = 0;
		ArrayList bufferList = new ArrayList();

		do {
			byte[] buffer = new byte[bufferSize];

			lastLength = is.read(buffer);

			if (lastLength < 0) {
				lastLength = 0;
			}

			bufferList.add(buffer);
		} while (lastLength == bufferSize);

		byte[] returnArray = new byte[((bufferList.size() - 1) * bufferSize) + lastLength];

		for (int i = 0; i < bufferList.size(); i++) {
			byte[] buffer = (byte[]) bufferList.get(i);

			int length = bufferSize;

			if (i == (bufferList.size() - 1)) {
				length = lastLength;
			}

			System.arraycopy(buffer, 0, returnArray, i * bufferSize, length);
		}

		if (is.markSupported()) {
			is.reset();
		}

		return returnArray;
	}

	/**
	 * creates all the components in the report.
	 * @param		sasReport		A ReportObjectModel describing the report.
	 * @param		session		A SessionContext to use to get business query
	 * 					data.
	 */
	private void createComponents(SASReport sasReport, SessionContextInterface session, Locale locale, List odsData) {

		elements = new ArrayList();
		data = new HashMap();
		grid = new GraphGrid();
		channel = new Channel(this, 2);
		// The locale is set before the view is read because readGraph takes it from getLocale for
		// tile and KPI charts.
		setLocale(locale);

		if (sasReport != null) {

			Formats formats = sasReport.getFormats();

			if (formats != null) {
				formats.loadFormats();
			}

			if (sasReport.getData() != null && sasReport.getData().getIQDataList() != null) {
				List iqDataList = sasReport.getData().getIQDataList();

				sasReport.setSession(session);

				for (int i = 0; i < iqDataList.size(); i++) {

					IQData iqData = (IQData) iqDataList.get(i);

					// Every model is stored under the IQData name, so with several embedded data
					// blocks or business queries, only the last one put remains for that name.
					if (iqData.getEmbeddedDataCount() > 0) {

						for (int j = 0; j < iqData.getEmbeddedDataCount(); j++) {
							data.put(iqData.getName(), new ReportViewTableModel(iqData.getEmbeddedData(j)));
						}
					} else {

						for (int j = 0; j < iqData.getBusinessQueryCount(); j++) {
							try {
								BusinessQuery adjustedQuery;

								adjustedQuery = iqData.getBusinessQuery(j, session);

								if (adjustedQuery != null) {
									if (adjustedQuery.getBusinessModel().getStructure().isOLAP()) {
										data.put(iqData.getName(), new BusinessQueryToOLAPDataSetAdapter(adjustedQuery));
										// The OLAP flag is report-wide: once any query is OLAP,
										// every graph and table read afterwards uses the OLAP
										// adapters and views.
										olap = true;
									} else {
										BusinessQueryToTableModelAdapter businessQueryToTableModelAdapter = new BusinessQueryToTableModelAdapter(adjustedQuery);

										businessQueryToTableModelAdapter.setFormattedDataReturned(false);
										businessQueryToTableModelAdapter.setTrueRowCountCalculated(true);

										data.put(iqData.getName(), businessQueryToTableModelAdapter);
									}
								}
							} catch (MetadataException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (odsData != null) {

				for (int i = 0; i < odsData.size(); i++) {
					ReportViewTableModel tableModel = (ReportViewTableModel)odsData.get(i);

					data.put(tableModel.getDataName(), tableModel);
				}
			}
		}

		// The view is read only after `data` is filled, because the adapters and readTable look
		// models up in it by data name.
		if (sasReport != null && sasReport.getView() != null) {
			readView(sasReport.getView());
		}

	}

	/**
	 * Sets text anti-aliasing enabled or disabled in graphs.
	 *
	 * @param		graphTextAntialiasing
	 * 				is true if text are to be anti-aliased and false
	 * 				otherwise.
	 */
	public void setGraphTextAntialiasing(boolean graphTextAntialiasing) {

		if (elements == null) {
			return;
		}

		for (int i = 0; i < elements.size(); i++) {

			if (elements.get(i) instanceof Graph) {

				// Methods are resolved by name at run time; the boolean parameter needs
				// boolean.class because a Boolean argument would not match it.
				Object graphModel = invokeMethodOnObject("getGraphModel", elements.get(i), null);

				if (graphModel != null) {
					invokeMethodOnObject("setAntialiasedText", graphModel, new Object[] { new Boolean(graphTextAntialiasing) }, new Class[] { boolean.class });
				}
			}
		}
	}

	/**
	 * Gets the collection of data models which define the data for this report
	 * @return		A collection of generic data objects, which model the data for
	 * 				this report.
	 */
	public List getModels() {
		// The list is built once and cached, so models added to `data` later are not reflected.
		// Its order follows HashMap iteration, so "first model" elsewhere means whichever the map
		// yields first.
		if (dataList == null) {
			Iterator		iterator;

			dataList = new ArrayList();

			iterator = data.values().iterator();

			while (iterator.hasNext()) {
				dataList.add(iterator.next());
			}
		}

		return dataList;
	}

	/**
	 * Gets the SASReport that is loaded
	 * @return		The SASReport loaded.
	 */
	public SASReport getSASReport() {
		return sasReport;
	}

	/**
	 * Turns Graphs margins on and off
	 *
	 * @param		graphMarginEnabled	true to enable graph margins and false to disable.
	 */
	public void setGraphMarginEnabled(boolean graphMarginEnabled) {

		if (elements == null) {
			return;
		}

		for (int i = 0; i < elements.size(); i++) {

			if (elements.get(i) instanceof Graph) {

				Object graphModel = invokeMethodOnObject("getGraphModel", elements.get(i), null);

				if (graphModel != null) {
					long customOptions = ((Long)invokeMethodOnObject("getCustomOptions", graphModel, null)).longValue();

					if (graphMarginEnabled) {
						customOptions &= ~GraphConstants.CUSTOM_OPTION_DASHBOARD_MARGIN_ENABLED;
					} else {
						customOptions |= GraphConstants.CUSTOM_OPTION_DASHBOARD_MARGIN_ENABLED;
					}

					invokeMethodOnObject("setCustomOptions", graphModel, new Object[] { new Long(customOptions) }, new Class[] { long.class });
				}
			}
		}
	}

	/**
	 * Sets the GraphActionListener for all graphs in this ReportView.
	 *
	 * @param		graphActionListener		The GraphActionListener the Graphs
	 * 					should have.
	 */
	public void setGraphActionListener(GraphActionListener graphActionListener) {

		for (int i = 0; i < elements.size(); i++) {

			if (elements.get(i) instanceof Graph) {
				((Graph) elements.get(i)).addActionListener(graphActionListener);
			}
		}
	}

	/**
	 * Saves the current graph to a file. Ignored if there is no graph defined or loaded.
	 *
	 * @param		file		The name of the file the image should be saved in.
	 */
	public synchronized void saveAsImage(String file) {
		try {
			FileOutputStream fos = new FileOutputStream(file);

			saveAsImage(fos);

			fos.close();
		} catch (FileNotFoundException fe) {
			System.err.println("Error: Saving image to disk.");
		} catch (IOException fe) {
		}
	}

	/**
	 * Writes the current view as a png image.
	 *
	 * @param		os		The OutputStream the image should be written to.
	 */
	public synchronized void saveAsImage(OutputStream os) {
		Dimension		size = getSize();

		// An unsized view falls back to its preferred size, which comes from the elements' current
		// bounds.
		if (size.width == 0) {
			size = getPreferredSize();
		}

		BufferedImage i = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics ig = i.createGraphics();

		// Auto repaint is turned off while rendering off screen and turned back on at the end.
		setGraphAutoRepaintEnabled(this, false);

		// need to call this to get all elements components created and client properties
		// set before we call the delegate.
		addNotify();

		// Setting the bounds to the image size also lays out the children at that size before
		// painting.
		setBounds(0, 0, i.getWidth(null), i.getHeight(null));
		validate();

		prepareGraphsToPaint(this);
		paintAll(ig);

		try {
			ImageIO.write(i,"png", os);
		} catch (IOException e) {
			System.err.println("Error: Saving image to disk.");
		}

		setGraphAutoRepaintEnabled(this, true);
	}

	/**
	 * Creates a cleaned up JPanel to print with a print job.
	 * @return		a cleaned JPanel to print
	 */
	public JPanel createPrintableTable() {
		JPanel printablePanel = new JPanel();
		JTable printableTable = null;

		printablePanel.setLayout(new BorderLayout());

		JPanel tablePanel = new JPanel();
		int width = 0;

		List dlist = getModels();

		// Only the first model from getModels is printed. An XmlTableModel is rebuilt as a
		// TreeTable sharing the on-screen table's column model and width, so the printed columns
		// match the screen.
		if (table != null && data != null && !dlist.isEmpty() && dlist.get(0) instanceof XmlTableModel) {
			XmlTableModel tableModel = (XmlTableModel)dlist.get(0);
			printableTable = createTable(tableModel);
			printableTable.setColumnModel(table.getColumnModel());
			width = table.getSize().width;

			JLabel printableTableTitle = new JLabel((String) tableModel.getProperty("title"), SwingConstants.CENTER);

			printableTableTitle.setFont(DEFAULT_TABLE_TITLE_FONT);
			printableTableTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, TABLE_TITLE_SPACE, 0));
			printablePanel.add(printableTableTitle, BorderLayout.NORTH);
		} else if (data != null && !dlist.isEmpty() && dlist.get(0) instanceof TableModel) {
			printableTable =  new JTable((TableModel)dlist.get(0));
			width = printableTable.getPreferredSize().width;
		}

		if (printableTable != null) {
			tablePanel.setLayout(new BorderLayout());
			tablePanel.setBorder(new LineBorder(Color.black));

			printablePanel.add(tablePanel, BorderLayout.CENTER);
			tablePanel.add(printableTable.getTableHeader(), BorderLayout.NORTH);
			tablePanel.add(printableTable, BorderLayout.CENTER);

			printablePanel.addNotify();
			printablePanel.setSize(new Dimension(width, printablePanel.getPreferredSize().height));

			printablePanel.validate();

			return printablePanel;
		}

		// Returns null when the first model is neither an XmlTableModel nor a TableModel.
		return null;

	}

	private TreeTable createTable(XmlTableModel tableModel) {
		TreeTable table = new TreeTable(tableModel);

		table.setEditable(false);
		table.setRootVisible(false);
		// With the root hidden and tree display off, expanding one level shows the top-level rows
		// as a flat table.
		table.expandToDepth(1, true);
		table.setDisplayedAsTree(false);

		Vector bgc = (Vector)tableModel.getProperty("rowBgColors");
		if (bgc != null) {
			if (bgc.size() > 0) {
				table.setBackgroundArray((Color[]) bgc.toArray(new Color[0]));
			}
		}
		Vector fgc = (Vector)tableModel.getProperty("rowFgColors");
		if (fgc != null) {
			if (fgc.size() > 0) {
				table.setForegroundArray((Color[]) fgc.toArray(new Color[0]));
			}
		}

		Color hbgc = (Color)tableModel.getProperty("headingBgColor");
		if (hbgc != null) {
			table.getTableHeader().setBackground(hbgc);
		}
		Color hfgc = (Color)tableModel.getProperty("headingFgColor");
		if (hfgc != null) {
			table.getTableHeader().setForeground(hfgc);
		}
		Color tbgc = (Color)tableModel.getProperty("tableBgColor");
		if (tbgc != null) {
			table.setBackground(tbgc);
		}
		Color tfgc = (Color)tableModel.getProperty("tableFgColor");
		if (tfgc != null) {
			table.setForeground(tfgc);
		}

		return table;
	}

	/**
	 * positions all the child components.
	 * if gridded is true GriddedConstraints and sizing will be used. If false
	 * an AutoSizingGridLayout will be used for layout of the top level elements.
	 */
	private void layoutElements() {
		// setBounds calls this on every resize, so all children are removed and re-added each
		// time.
		removeAll();
		if (gridded && elements != null && elements.size() > 0) {

			Dimension size = getSize();

			int numRows = grid.getRows();
			int numCols = grid.getColumns();

			// A grid dimension of -1 is derived from the element count: 5 elements with 2 columns
			// give ceil(5 / 2) = 3 rows.
			if (numRows == -1) {
				numRows = (int) Math.ceil((double) elements.size() / numCols);
			}

			if (numCols == -1) {
				numCols = (int) Math.ceil((double) elements.size() / numRows);
			}

			// With a null layout, the bounds set below are final until the next setBounds.
			setLayout(null);

			// Cells are fractional and edges are rounded with +0.5. For a width of 1000 and 3
			// columns, cellWidth is 333.33, so column index 2 starts at (int)(666.67 + 0.5) = 667.
			double cellWidth = (double) size.width / numCols;
			double cellHeight = (double) size.height / numRows;

			for (int i = 0; i < elements.size(); i++) {

				JComponent component = null;

				if (elements.get(i) instanceof JComponent) {
					component = (JComponent) elements.get(i);
				}

				// In gridded mode, only JComponent elements are placed.
				if (component != null) {

					// Grid rows and columns are 1-based and are converted to 0-based here.
					int row = grid.getRow(component) - 1;
					int column = grid.getColumn(component) - 1;
					int rowSpan = grid.getRowSpan(component);
					int columnSpan = grid.getColumnSpan(component);

					add(component);

					int x = (int) (cellWidth * column + 0.5);
					int y = (int) (cellHeight * row + 0.5);
					int width = (int) (cellWidth * columnSpan + 0.5);
					int height = (int) (cellHeight * rowSpan + 0.5);

					component.setBounds(x, y, width, height);
				}
			}
		} else if (elements != null) {

			// Without a grid, the elements are stacked in one column in reading order, and bare
			// JTables get a scroll pane.
			AutoSizingGridLayout layout = new AutoSizingGridLayout(elements.size(), 1,
					0, 0, true, true, true);
			setLayout(layout);

			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i) instanceof JTable) {
					add(new JScrollPane((JComponent)elements.get(i)));
				} else {
					add((JComponent) elements.get(i));
				}
			}
		}
	}

	/**
	 * Calls setAutoRepaint on each graph in the content pane.
	 *
	 * @param		component		The top level component that has graphs below.
	 * @param		autoRepaintEnabled	true if autoRepaint for a graph is enabled and false
	 * 					otherwise.
	 */
	private void setGraphAutoRepaintEnabled(JComponent component, boolean autoRepaintEnabled) {

		for (int i = 0; i < component.getComponentCount(); i++) {

			Component current = component.getComponent(i);

			if (current instanceof Graph) {
				((Graph) current).setAutoRepaintEnabled(autoRepaintEnabled);
			} else if (current instanceof JComponent) {
				setGraphAutoRepaintEnabled((JComponent) current, autoRepaintEnabled);
			}
		}
	}

	/**
	 * Calls prepareToPaint on each graph in the content pane.
	 *
	 * @param		component		The top level component that has graphs below.
	 */
	private void prepareGraphsToPaint(JComponent component) {

		for (int i = 0; i < component.getComponentCount(); i++) {

			Component current = component.getComponent(i);

			if (current instanceof Graph) {
				((Graph) current).prepareToPaint();
			} else if (current instanceof JComponent) {
				prepareGraphsToPaint((JComponent) current);
			}
		}
	}

	/**
	 * Reads the sections of a View into the component
	 * @param 		view 	A View ROM object.
	 */
	private void readView(View view) {

		List children = view.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof Section) {
				readSection((Section) children.get(i));
			}
		}
	}

	/**
	 * Reads a Section into the component
	 * @param		section		A Section ROM object
	 */
	private void readSection(Section section) {
		List children = section.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof Section) {
				readSection((Section) children.get(i));
			} else if (children.get(i) instanceof Body) {
				readBody((Body) children.get(i));
			} else if (children.get(i) instanceof Header) {
				readHeader((Header) children.get(i));
			} else if (children.get(i) instanceof Footer) {
				readFooter((Footer) children.get(i));
			}
		}
	}

	/**
	 * Reads the Body of a Section into the component
	 * @param		body		A Body ROM object
	 */
	private void readBody(Body body) {
		List children = body.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof com.ralnoro.graphics.parser.report.models.graph.Graph) {
				readGraph((com.ralnoro.graphics.parser.report.models.graph.Graph) children.get(i));
			} else if (children.get(i) instanceof Image) {
				readImage((Image) children.get(i));
			} else if (children.get(i) instanceof Table) {
				readTable((Table) children.get(i));
			} else if (children.get(i) instanceof Text) {
				readText((Text) children.get(i));
			} else if (children.get(i) instanceof GriddedLayout) {
				readGriddedLayout((GriddedLayout) children.get(i));
			} else if (children.get(i) instanceof LinkedContainer) {
				readLinkedContainer((LinkedContainer) children.get(i));
			}
		}
	}

	/**
	 * Reads the LinkedContainer of a Section into the component
	 * @param		linkedContainer		A LinkedContainer ROM object
	 */
	private void readLinkedContainer(LinkedContainer linkedContainer) {
		List children = linkedContainer.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof com.ralnoro.graphics.parser.report.models.graph.Graph) {
				readGraph((com.ralnoro.graphics.parser.report.models.graph.Graph) children.get(i));
			} else if (children.get(i) instanceof Image) {
				readImage((Image) children.get(i));
			} else if (children.get(i) instanceof Table) {
				readTable((Table) children.get(i));
			} else if (children.get(i) instanceof Text) {
				readText((Text) children.get(i));
			} else if (children.get(i) instanceof GriddedLayout) {
				readGriddedLayout((GriddedLayout) children.get(i));
			} else if (children.get(i) instanceof LinkedContainer) {
				readLinkedContainer((LinkedContainer) children.get(i));
			}
		}
	}

	/**
	 * Reads a SASgraph into the component
	 * @param		reportGraph		An SAS Graph ROM object
	 */
	private void readGraph(com.ralnoro.graphics.parser.report.models.graph.Graph reportGraph) {

		JComponent		graph = null;

		Formats formats = reportGraph.getSASReport().getFormats();

		if (formats != null) {
			formats.loadFormats();
		}

		int chartType = reportGraph.getChartType();
		List schemeList = reportGraph.getSASReport().getSchemes();
		if (schemeList != null && schemeList.size() > 0) {
			Scheme scheme = (Scheme)schemeList.get(0);
			if (scheme != null) {
				Style style = null;
				// When the property is absent, effective styles are used; only an explicit "false"
				// selects plain styles.
				String useEffectiveStyles = reportGraph.getSASReport() == null ? "true" : reportGraph.getSASReport().getAttributeExtensions().getProperty("reportview:useEffectiveStyles");

				if ("false".equalsIgnoreCase(useEffectiveStyles)) {
					style = scheme.getStyle("Graph");
				} else {
					style = scheme.getEffectiveStyle("Graph");
				}

				style = scheme.getStyle((String)scheme.getStyleNames().get(0));
			}
		}

		// Chart types without a branch here fall through to the chart-area check below, where a
		// HighLow or Box chart is drawn as a scatter plot and anything else leaves graph null.
		if (olap) {
			if (chartType == 1) {
				graph = OLAPBarChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 2) {
				graph = OLAPPieChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 5) {
				graph = OLAPBarLineChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 3 || chartType == 7) {
				graph = createLineGraph(reportGraph);
			} else if (chartType == 4) {
				graph = OLAPScatterPlotAdapter.adapt(reportGraph, data);
			} else if (chartType == 9) {
				graph = OLAPRadarChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 12) {
				graph = OLAPTileChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 11) {
				graph = OLAPWaterfallChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 13) {
				try {
					// This adapter is looked up by class name. When the class is absent, graph
					// stays null and no element is added.
					graph = (JComponent)invokeStaticMethod("adapt", Class.forName("com.ralnoro.graphics.report.adapters.OLAPESRIMapAdapter"), new Object[] { reportGraph }, new Class[] { com.ralnoro.graphics.parser.report.models.graph.Graph.class });
				} catch (ClassNotFoundException e) {
				}
			} else if ((reportGraph.getChartAreaList() != null) && (reportGraph.getChartAreaList().getChildren() != null)) {

				for (int i = 0; i < reportGraph.getChartAreaList().getChildren().size(); i++) {
					ChartArea chartArea = (ChartArea) reportGraph.getChartAreaList().getChildren().get(i);

					if ((chartArea != null) && (chartArea.getChartList() != null) && (chartArea.getChartList().getChildren() != null)) {

						for (int j = 0; j < chartArea.getChartList().getChildren().size(); j++) {
							if (chartArea.getChartList().getChildren().get(j) instanceof HighLow) {
								graph = OLAPScatterPlotAdapter.adapt(reportGraph, data);

								break;
							} else if (chartArea.getChartList().getChildren().get(j) instanceof Box) {
								graph = OLAPScatterPlotAdapter.adapt(reportGraph, data);

								break;
							}
						}
					}
				}
			}
		} else {
			Locale locale;

			try {
				// Component.getLocale throws IllegalComponentStateException when no locale is set
				// and there is no parent, for example after setLocale(null).
				locale = getLocale();
			} catch (Exception e) {			
				locale = Locale.getDefault();
			}

			if (chartType == 1) {
				graph = BarChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 2) {
				graph = PieChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 5) {
				graph = BarLineChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 3 || chartType == 7) {
				graph = createLineGraph(reportGraph);
			} else if (chartType == 4) {
				graph = ScatterPlotAdapter.adapt(reportGraph, data);
			} else if (chartType == 9) {
				graph = RadarChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 12) {
				graph = TileChartAdapter.adapt(reportGraph, data, locale);
			} else if (chartType == 11) {
				graph = WaterfallChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 6) {
				graph = MapChartAdapter.adapt(reportGraph, data);
			} else if (chartType == 14) {
				graph = KPIChartAdapter.adapt(reportGraph, data, locale);
			} else if (chartType == 8) {
				graph = AreaBarChartAdapter.adapt(reportGraph, data);
			} else if ((reportGraph.getChartAreaList() != null) && (reportGraph.getChartAreaList().getChildren() != null)) {

				for (int i = 0; i < reportGraph.getChartAreaList().getChildren().size(); i++) {
					ChartArea chartArea = (ChartArea) reportGraph.getChartAreaList().getChildren().get(i);

					if ((chartArea != null) && (chartArea.getChartList() != null) && (chartArea.getChartList().getChildren() != null)) {

						for (int j = 0; j < chartArea.getChartList().getChildren().size(); j++) {
							if (chartArea.getChartList().getChildren().get(j) instanceof HighLow) {
								graph = ScatterPlotAdapter.adapt(reportGraph, data);

								break;
							} else if (chartArea.getChartList().getChildren().get(j) instanceof Box) {
								graph = ScatterPlotAdapter.adapt(reportGraph, data);

								break;
							}
						}
					}
				}
			}
		}

		if (graph != null) {
			JLabel title = null;

			if (reportGraph.getTitleList() != null && reportGraph.getTitleList().getSpan() != null) {
				title = toJLabel(reportGraph.getTitleList().getSpan());
			}

			elements.add(graph);

			if (graph instanceof Graph) {

				// A pending header or footer panel goes to the first graph, image or table read after
				// it and is then cleared, so each panel is used at most once.
				if (headerPanel != null) {
					((Graph) graph).setHeader(headerPanel);
					headerPanel = null; // there can only be one.
				}

				if (footerPanel != null) {
					((Graph) graph).setFooter(footerPanel);
					footerPanel = null;
				}

				// The title label takes the graph's own title1 font and is passed to setHeader
				// after any header panel.
				if (title != null) {
					title.setFont(((Graph) graph).getTitle1().getTextStyle().getFont());
					((Graph) graph).setHeader(title);
				}
			}
		}

		// Only GriddedConstraint placement is recorded; other constraints are ignored.
		ConstraintElement constraint = reportGraph.getConstraint();
		if (constraint != null && constraint instanceof GriddedConstraint) {

			grid.addCell(graph, ((GriddedConstraint) constraint).getRow(), ((GriddedConstraint) constraint).getColumn(),
					((GriddedConstraint) constraint).getRowSpan(), ((GriddedConstraint) constraint).getColumnSpan());
		}
	}

	private Graph createLineGraph(com.ralnoro.graphics.parser.report.models.graph.Graph reportGraph) {
		java.util.List roles = reportGraph.getRoles();
		boolean plot = false;

		for (int i = 0; i < roles.size(); i++) {
			Role role = (Role) roles.get(i);

			if ("Response".equalsIgnoreCase(role.getRoleType())) {
				// The last Response role decides. A statistic of null or "None" selects a line
				// plot; any other statistic selects a line chart.
				plot = role.getStatistic() == null || role.getStatistic().equalsIgnoreCase("None");
			}
		}

		if (plot) {
			if (olap) {
				return OLAPLinePlotAdapter.adapt(reportGraph, data);
			} else {
				return LinePlotAdapter.adapt(reportGraph, data);
			}
		} else {
			if (olap) {
				return OLAPLineChartAdapter.adapt(reportGraph, data);
			} else {
				return LineChartAdapter.adapt(reportGraph, data);
			}
		}
	}

	private void readGriddedLayout(GriddedLayout griddedLayout) {

		// Gridded layout is used only when both dimensions are positive, but the dimensions are
		// stored either way.
		if (griddedLayout.getRows() > 0 && griddedLayout.getColumns() > 0) {
			gridded = true;
		}

		grid.setDimensions(griddedLayout.getRows(), griddedLayout.getColumns());
	}

	private void readImage(Image image) {
		ImageIcon imageIcon = null;
		InputStream is = null;

		try {
			is = new FileInputStream(image.getFile());
		} catch (FileNotFoundException e1) {
		}
		if (is != null) {
			java.awt.Image img = null;
			boolean sucess = true;
			ByteArrayOutputStream baos;

			if ((baos = new ByteArrayOutputStream()) != null) {
				try {
					int c;

					while ((c = is.read()) >= 0) {
						baos.write(c);
					}

					Toolkit tk;

					if ((tk = Toolkit.getDefaultToolkit()) == null) {
						return;
					}

					img = tk.createImage(baos.toByteArray());
				} catch (IOException e) {
					sucess = false;
				}

				if (sucess) {
					imageIcon = new ImageIcon(img);

					JLabel graphLabel = new JLabel();

					// A height of -1 means the bytes could not be decoded as an image. A 32x32
					// placeholder icon is shown instead, on a label sized 640x480.
					if ((imageIcon == null) || (imageIcon.getIconHeight() == -1)) {
						imageIcon = new ImageIcon(Resources.getImage("Invalid.gif").getScaledInstance(32, 32, java.awt.Image.SCALE_SMOOTH));

						graphLabel.setSize(640, 480);
					}

					graphLabel.setIcon(imageIcon);

					// For images and tables, pending header and footer panels are added as
					// separate elements before and after the item.
					if (headerPanel != null) {
						elements.add(headerPanel);
						headerPanel = null;
					}

					elements.add(graphLabel);

					if (footerPanel != null) {
						elements.add(footerPanel);
						footerPanel = null;
					}

					ConstraintElement constraint = image.getConstraint();

					if ((constraint != null) && (constraint instanceof GriddedConstraint)) {

						grid.addCell(graphLabel, ((GriddedConstraint) constraint).getRow(), ((GriddedConstraint) constraint).getColumn(),
								((GriddedConstraint) constraint).getRowSpan(), ((GriddedConstraint) constraint).getColumnSpan());
					}
				}
			}
		}
	}

	/**
	 * Reads a Table into the component
	 * @param		reportTable		A Table ROM object
	 */
	private void readTable(Table reportTable) {

		JScrollPane tablePane = null;

		if (olap) {
			String dataName = reportTable.getDataName();

			if (dataName != null) {
				Iterator iter = data.keySet().iterator();

				while (iter.hasNext()) {
					String key = (String)iter.next();

					if (dataName.equals(key)) {
						// In OLAP mode, the model under the matching name is cast to
						// OLAPDataSetInterface; otherwise it is cast to TableModel.
						tablePane = new JScrollPane(new OLAPTableView(new OLAPTableModelAdapter((OLAPDataSetInterface)data.get(key))));
					}
				}
			}
		} else {
			String dataName = reportTable.getDataName();

			if (dataName != null) {
				Iterator iter = data.keySet().iterator();

				while (iter.hasNext()) {
					String key = (String)iter.next();

					if (dataName.equals(key)) {
						tablePane = new JScrollPane(new TableView((TableModel)data.get(key)));
					}
				}
			}
		}

		if (tablePane != null) {
			if (headerPanel != null) {
				elements.add(headerPanel);
				headerPanel = null;
			}

			elements.add(tablePane);

			if (footerPanel != null) {
				elements.add(footerPanel);
				footerPanel = null;
			}

			ConstraintElement constraint = reportTable.getConstraint();

			if ((constraint != null) && (constraint instanceof GriddedConstraint)) {

				grid.addCell(tablePane, ((GriddedConstraint) constraint).getRow(), ((GriddedConstraint) constraint).getColumn(),
						((GriddedConstraint) constraint).getRowSpan(), ((GriddedConstraint) constraint).getColumnSpan());
			}
		}
	}

	/**
	 * Reads a Header into the component
	 * @param		header		A Header ROM object
	 */
	private void readHeader(Header header) {
		List children = header.getChildren();

		// One header panel collects all headers until a graph, image or table takes it, stacking
		// one text line per row.
		if (headerPanel == null) {
			headerPanel = new JPanel();

			headerPanel.setOpaque(false);
			headerPanel.setLayout(new GridLayout(0, 1));
		}

		boolean moreRoom = false;
		int titleNumber = 1;

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof Text) {
				// Each header line takes its default style from a new BarChart's title of the same
				// number. Lines beyond the fourth reuse title 4's style.
				moreRoom = readText((Text) children.get(i), headerPanel, (new BarChart()).getTitle(titleNumber).getTextStyle(), moreRoom);

				if (titleNumber < 4)
					titleNumber++;
			}
		}
	}

	/**
	 * Reads a Footer into the component
	 * @param		footer		A Footer ROM object
	 */
	private void readFooter(Footer footer) {
		List children = footer.getChildren();

		if (footerPanel == null) {
			footerPanel = new JPanel();

			footerPanel.setOpaque(false);
			footerPanel.setLayout(new GridLayout(0, 1));
		}

		boolean moreRoom = false;

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof Text) {
				// Every footer line uses the footnote1 style of a new BarChart.
				moreRoom = readText((Text) children.get(i), footerPanel, (new BarChart()).getFootnote1().getTextStyle(), moreRoom);
			}
		}
	}

	/**
	 * Makes a label with the ROM Span defined. Returns <code>null</code>
	 * if <code>span</code> is <code>null</code>
	 * @param		span		A Span ROM object
	 */
	private JLabel toJLabel(com.ralnoro.graphics.parser.report.models.text.Span span) {

		if (span != null) {

			JLabel label = new JLabel(span.getInlineStyle().getProperty("text"));

			label.setBackground(ReportUtils.getColorForName(span.getInlineStyle().getProperty("backgroundColor")));
			label.setForeground(ReportUtils.getColorForName(span.getInlineStyle().getProperty("textColor")));

			label.setOpaque(true);
			label.setHorizontalAlignment(SwingConstants.CENTER);

			return label;
		}

		return null;
	}

	/**
	 * Reads a Text into the component
	 * @param		text		A Text ROM object
	 */
	private boolean readText(Text text, JPanel textPanel, TextStyle textStyle, boolean moreRoom) {
		List children = text.getChildren();

		JPanel multiPanel = null;

		for (int i = 0; i < children.size(); i++) {

			// Only the first Span of a Text is used, because every branch returns.
			if (children.get(i) instanceof Span) {

				LabelComponent labelComponent = readSpan((Span) children.get(i), textStyle);
				String			width;
				String			useEffectiveStyles = text.getSASReport().getAttributeExtensions().getProperty("reportview:useEffectiveStyles");

				if ("false".equalsIgnoreCase(useEffectiveStyles)) {
					width = ((Span) children.get(i)).getInlineStyle().getProperty("width");
				} else {
					width = ((Span) children.get(i)).getEffectiveStylePropertyValue("width");
				}

				// Two spans of width "50%" share a one-row, two-column panel. The first creates
				// the panel and returns true; the next is added to the last component of textPanel
				// and returns false. For example, three such texts give rows [a, b] and [c].
				if ("50%".equals(width)) {

					// When moreRoom is true, the last component of textPanel must be the panel
					// created for the previous half-width span.
					if (moreRoom) {
						multiPanel = (JPanel) textPanel.getComponent(textPanel.getComponentCount() - 1);
						multiPanel.add(labelComponent);

						return false;
					} else {
						multiPanel = new JPanel();
						multiPanel.setOpaque(false);
						multiPanel.setLayout(new GridLayout(1, 2, 0, 0));

						multiPanel.add(labelComponent);
						textPanel.add(multiPanel);
					}

					return true;
				} else {
					textPanel.add(labelComponent);

					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Reads a Span into the component
	 * @param		span		A Span ROM object
	 */
	private LabelComponent readSpan(Span span, TextStyle textStyle) {

		List children = span.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof StringData) {
				LabelComponent labelComponent = new LabelComponent(((StringData) children.get(i)).getText(), textStyle, channel);
				String alignment;
				String useEffectiveStyles = span.getSASReport().getAttributeExtensions().getProperty("reportview:useEffectiveStyles");

				if ("false".equalsIgnoreCase(useEffectiveStyles)) {
					alignment = span.getInlineStyle().getProperty("textAlign");
				} else {
					alignment = span.getEffectiveStylePropertyValue("textAlign");
				}

				// Alignments other than "right" and "left" keep the text style's default
				// justification.
				if ("right".equals(alignment)) {
					labelComponent.getTextStyle().setJustification(4);
				} else if ("left".equals(alignment)) {
					labelComponent.getTextStyle().setJustification(2);
				}

				// Only the first StringData child becomes a label; a span without one yields null.
				return labelComponent;
			}
		}

		return null;
	}

	/**
	 * Reads a Text into the component
	 * @param		text		A Text ROM object
	 */
	private void readText(Text text) {
		List children = text.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof Span) {
				readSpan((Span) children.get(i));
			}
		}
	}

	/**
	 * Reads a Span into the component
	 * @param		span		A Span ROM object
	 */
	private void readSpan(Span span) {
		List children = span.getChildren();

		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof StringData) {
				// Body text becomes one centered label per StringData, added as its own element.
				elements.add(new JLabel(((StringData) children.get(i)).getText(), SwingConstants.CENTER));
			}
		}
	}

	/**
	 * Sets all the bounds themselves and repopulates the components based
	 * on the bounds.
	 * @param		x		The starting x location of the view.
	 * @param		y		The starting y location of the view.
	 * @param		w		The width of the view.
	 * @param		h		The height of the view.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		layoutElements();
	}

	/**
	 * Gets the preferred size of the ReportView
	 * @return		The preferredSize to be the maximum x+width and height of
	 * 				the elements.
	 */
	public Dimension getPreferredSize() {
		// This is the largest right and bottom edge of the elements' current bounds, so before any
		// layout it is the largest chart's own size (the adapters size the charts), or 0x0.
		Dimension size = new Dimension(0, 0);

		if (elements != null) {
			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i) instanceof Component) {
					Rectangle elementBounds = ((Component) elements.get(i)).getBounds();

					size.width = Math.max(size.width, elementBounds.x + elementBounds.width);
					size.height = Math.max(size.height, elementBounds.y + elementBounds.height);
				}
			}

			return size;
		} else {
			return super.getPreferredSize();
		}
	}

	/**
	 * Returns the elements this report is made of.
	 *
	 * @return		a List of the elements this report is made of.
	 */
	public List getElements() {
		return elements;
	}

	/**
	 * creates xml from the <code>components</code> specified.
	 *
	 * @param		os		the OutputStream to write the xml to, this method
	 * 					does NOT close the OutputStream after writing
	 * 					the xml.
	 * @param		reportName	the name of the report to be created.
	 * @param		applicationName	The name of the application creating
	 * 					the xml.
	 * @param		applicationVersion	The version of the application creating
	 * 					the xml.
	 * @param		components	an array of Graphs, JTables or JInternalFrames
	 * 					holding them.
	 * @param		size		the rows and columns to make the grid
	 * @param		isRemote	true to write the report without grid sizes
	 * 					and graph constraints
	 */
	public static void write(OutputStream os, String reportName, String applicationName, String applicationVersion, Object[] components, Dimension size, boolean isRemote) throws IOException {
		SASReport sasReport = createReport(reportName, applicationName, applicationVersion, components, size, isRemote);

		// write the report as xml
		XML.writeReport(sasReport, os);
	}

	// renders the components to a png image
	public static void writeImage(OutputStream os, SessionContextInterface session, Object[] components, Dimension size) throws IOException {
		SASReport sasReport = createReport(null, null, null, components, size, false);

		try {
			// The report is turned into XML and parsed back so the image is built by the same
			// reading path as a loaded report.
			ReportView reportView = new ReportView(new ByteArrayInputStream(XML.getXMLAsString(sasReport).getBytes()), session);

			if (reportView.getBackground() == null) {
				reportView.setBackground(java.awt.Color.WHITE);
			}

			// In the report built here, grid cells are one pixel, so these bounds reproduce the
			// original component positions.
			reportView.setBounds(0, 0, size.width, size.height);
			reportView.saveAsImage(os);

		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public static SASReport createReport(String reportName, String applicationName, String applicationVersion, Object[] components, Dimension size, boolean simpleLayout) {
		SASReport sasReport	= new SASReport();

		sasReport.setName(reportName);
		sasReport.registerApplication(applicationName, applicationVersion);

		Data data		= new Data();
		Section section			= new Section();

		//Set application name
		section.setApplicationName("WebReportStudio");
		View view				= new View();

		Body body				= new Body();
		LinkedContainer linkedContainer		= new LinkedContainer();

		List		schemes = new ArrayList();
		List   dataAdded = new ArrayList();

		//for each component we need to add all it's styles
		for (int i = 0; i < components.length; i++) {
			Rectangle bounds = new Rectangle(0, 0, 0, 0);
			Component component = null;

			// Hidden internal frames are skipped. For a visible frame, the frame's bounds are used
			// together with the first component of its content pane.
			if ((components[i] instanceof JInternalFrame) && ((JInternalFrame)components[i]).isVisible()) {
				component = ((JInternalFrame)components[i]).getContentPane().getComponent(0);
				bounds = ((JInternalFrame)components[i]).getBounds();
			} else if (components[i] instanceof Component) {
				component = (Component)components[i];
				bounds = ((Component)components[i]).getBounds();
			}

			if (component != null) {

				// A scroll pane is unwrapped so its view component is the one exported.
				if (component instanceof JScrollPane) {
					component = ((JScrollPane)component).getViewport().getView();
				}

				Object map = null;
				
				if (component instanceof JComponent) {
					map = ((JComponent)component).getClientProperty("MapComponent");
				}

				if (component instanceof Graph || map != null) {
					SASReport graphReport = null;
					Scheme styleScheme = null;

					if (map == null) {
						graphReport = GraphToROMAdapter.toSASReport((Graph)component);
						styleScheme = GraphToROMAdapter.toStyleScheme((Graph)component);
					} else {
						try {
							GraphModel graphModel = (GraphModel)invokeMethodOnObject("getGraphModel", map, null);

							graphReport = (SASReport)invokeStaticMethod("toSASReport", Class.forName("com.ralnoro.graphics.parser.report.adapters.ESRIMapToROMAdapter"), new Object[] { map }, new Class[] { map.getClass() });

							if (graphModel != null) {
								styleScheme = GraphToROMAdapter.toStyleScheme(graphModel);
							}
						} catch (ClassNotFoundException e) {
						}
					}

					String schemeName = null;

					if (styleScheme != null) {
						schemes.add(styleScheme);

						// The component index is appended so schemes from different components
						// keep distinct names; a scheme named "S" at index 2 becomes "S2".
						schemeName = styleScheme.getName() + i;

						styleScheme.setName(schemeName);
					}

					Object model = null;
					String iqDataName = null;

					DataModel dataModel = (DataModel)invokeMethodOnObject("getDataModel", component, null);

					if (dataModel != null) {

						model = invokeMethodOnObject("getModel", dataModel, null);

						if (model != null) {

							// An OLAP wrapper is unwrapped first so the business query ID can be
							// used as the data name.
							if (model instanceof GraphOLAPDataSet) {
								model = ((GraphOLAPDataSet) model).getDelegateModel();
							}

							if (model instanceof BusinessQueryProviderInterface) {
								iqDataName = ((BusinessQueryProviderInterface) model).getBusinessQuery().getID();
							}
						}
					}

					List iqDataList = graphReport.getData().getIQDataList();

					for (int j = 0; j < iqDataList.size(); j++) {
						IQData iqData = (IQData) iqDataList.get(j);

						// IQData blocks are added once per name across all components.
						if (!dataAdded.contains(iqData.getName())) {
							dataAdded.add(iqData.getName());
							data.getIQDataList().add(iqData);
						}

						// Without a business query ID, the graph's data refers to the first IQData
						// of its own report.
						if (iqDataName == null) {
							iqDataName = iqData.getName();
						}
					}

					List viewChildren = graphReport.getView().getChildren();

					Section graphSection = null;

					// The last Section in the graph report's view is used, and only the first
					// visual element of its body is copied.
					for (int j = 0; j < viewChildren.size(); j++) {

						if (viewChildren.get(j) instanceof Section) {
							graphSection = (Section)viewChildren.get(j);
						}
					}

					if ((graphSection != null) && (graphSection.getBody() != null) && (graphSection.getBody().getVisualElements().size() > 0)) {
						GriddedConstraint constraint = new GriddedConstraint();

						// Rows and columns are pixel coordinates made 1-based. Bounds x=10, y=20,
						// width 300, height 200 give row 21, column 11, row span 200 and column
						// span 300. With the grid sized to size.height by size.width below, each
						// cell is one pixel.
						if (!simpleLayout) {
							constraint.setRow(bounds.y + 1);
							constraint.setColumn(bounds.x + 1);
							constraint.setRowSpan(bounds.height);
							constraint.setColumnSpan(bounds.width);
						}

						VisualElement visualElement = (VisualElement)graphSection.getBody().getVisualElements().get(0);

						visualElement.setConstraint(constraint);
						visualElement.setStyleSchemeName(schemeName);

						if (visualElement instanceof com.ralnoro.graphics.parser.report.models.graph.Graph) {
							Iterator iter = ((com.ralnoro.graphics.parser.report.models.graph.Graph)visualElement).getChartDataList().getChartDataElementList().iterator();							

							while (iter.hasNext()) {
								ChartData chartData = (ChartData)iter.next();

								chartData.setDataName(iqDataName);
							}
						}

						linkedContainer.getVisualElements().add(visualElement);
					}
				} else if (component instanceof JTable) {
					JTable table = (JTable)component;
					// Table data is named after the component's index in the array.
					String dataName = "TableData" + i;
					Object model = table.getModel();
					IQData iqData = null;

					if (model instanceof OLAPTableModelAdapter) {
						OLAPTableModelAdapter otma = (OLAPTableModelAdapter)model;

						BusinessQuery businessQuery = ((BusinessQueryToOLAPDataSetAdapter)otma.getModel()).getBusinessQuery();

						if (businessQuery instanceof DataSelection) {
							iqData = new IQData((DataSelection)businessQuery);
						}

					} else if (model instanceof BusinessQueryToTableModelAdapter) {
						BusinessQuery businessQuery = ((BusinessQueryToTableModelAdapter)model).getBusinessQuery();

						if (businessQuery instanceof DataSelection) {
							iqData = new IQData((DataSelection)businessQuery);
						}

					} else if (model instanceof TableModel) {
						TableModel tableModel = (TableModel) model;

						iqData = new IQData();

						EmbeddedData embeddedData = new EmbeddedData();

						Variables variables = new Variables();

						for (int j = 0; j < tableModel.getColumnCount(); j++) {

							String name = tableModel.getColumnName(j);

							Variable variable = new Variable();

							variable.setName(name);

							// Only String columns are typed "String"; every other column class is
							// written as "Numeric".
							if (tableModel.getColumnClass(j) == String.class) {
								variable.setVariableType("String");
							} else {
								variable.setVariableType("Numeric");
							}

							variable.setLabel(name);
							variable.setEncoding("Text");

							if (tableModel instanceof FormattedInterface) {
								String format = ((FormattedInterface)tableModel).getFormat(j);

							  	if (format != null && format.length() > 0) {
									variable.setSASFormat(format);
								}
							}

							variables.getVariableList().add(variable);
						}

						embeddedData.setVariables(variables);

						ValuesList valuesList = new ValuesList();

						for (int row = 0; row < tableModel.getRowCount(); row++) {
							Values values = new Values();

							for (int column = 0; column < tableModel.getColumnCount(); column ++) {
								Value value = new Value();
								Object valueToSet = null;

								// Unformatted values are stored when the model offers them. A null
								// cell leaves its Value without a string.
								if (tableModel instanceof FormattedInterface) {
									valueToSet = ((FormattedInterface)tableModel).getUnformattedValueAt(row, column);
								} else {
									valueToSet = tableModel.getValueAt(row, column);
								}

								if (valueToSet != null) {
									value.setString(valueToSet.toString());
								}

								values.getValues().add(value);
							}

							valuesList.getValuesElementList().add(values);
						}

						embeddedData.getValuesList().add(valuesList);

						iqData.setEmbeddedData(embeddedData,0);

					}

					if (iqData != null) {

						iqData.setName(dataName);

						GriddedConstraint constraint = new GriddedConstraint();

						// Table constraints are set even when simpleLayout is true.
						constraint.setRow(bounds.y + 1);
						constraint.setColumn(bounds.x + 1);
						constraint.setRowSpan(bounds.height);
						constraint.setColumnSpan(bounds.width);

						Table reportTable = new Table();

						reportTable.setDataName(dataName);
						reportTable.setConstraint(constraint);

						data.getIQDataList().add(iqData);
						linkedContainer.getVisualElements().add(reportTable);
					}
				}
			}
		}

		GriddedLayout griddedLayout = new GriddedLayout();

		// With simpleLayout, the grid gets no dimensions, and readGriddedLayout then leaves
		// gridded off.
		if (!simpleLayout) {
			griddedLayout.setRows(size.height);
			griddedLayout.setColumns(size.width);
		}

		GriddedConstraint linkedConstraint = new GriddedConstraint();

		linkedConstraint.setRow(1);
		linkedConstraint.setColumn(1);

		linkedContainer.setConstraint(linkedConstraint);
		linkedContainer.setLayout(griddedLayout);
		// The container and section always use the data name "GraphData0".
		linkedContainer.setDataName("GraphData0");
		body.getVisualElements().add(linkedContainer);

		section.setDataName("GraphData0");
		section.setBody(body);
		view.getSections().add(section);

		sasReport.setView(view);
		sasReport.setData(data);
		sasReport.getSchemes().addAll(schemes);

		return sasReport;
	}

	private static Object invokeMethodOnObject(String methodName, Object object, Object[] args) {
		Class[] classes = null;

		// Parameter types are taken from the arguments' runtime classes, so methods with primitive
		// parameters are not found this way. Callers that pass boolean or long must supply the
		// classes explicitly.
		if (args != null) {
			classes = new Class[args.length];

			for (int i = 0; i < args.length; i++) {
				classes[i] = args[i].getClass();
			}
		}

		return invokeMethodOnObject(methodName, object, args, classes);
	}

	/**
	 * Every reflection failure returns null. Null args and classes select a no-argument method.
	 */
	private static Object invokeMethodOnObject(String methodName, Object object, Object[] args, Class[] classes) {

		try {
			return object.getClass().getMethod(methodName, classes).invoke(object, args);
		} catch (IllegalArgumentException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		} catch (InvocationTargetException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Only public methods are considered. Returns null when no method matches or the call fails;
	 * classes must not be null.
	 */
	private static Object invokeStaticMethod(String methodName, Class clasz, Object[] args, Class[] classes) {
		Method[] methods = clasz.getMethods();

		for (int i = 0; i < methods.length; i++) {

			if (methods[i].getName().equals(methodName)) {
				Class[] parameters = methods[i].getParameterTypes();

				boolean ok = true;

				if (parameters.length == classes.length) {

					for (int j = 0; j < parameters.length; j++) {

						if (!parameters[0].isAssignableFrom(classes[j])) {
							ok = false;
						}
					}

					if (ok) {

						try {
							return methods[i].invoke(null, args);
						} catch (IllegalArgumentException e) {
							return null;
						} catch (IllegalAccessException e) {
							return null;
						} catch (InvocationTargetException e) {
							return null;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Adds the specified component to the grid at the given cell.
	 * @param c  the component to be added.
	 * @param row  the row of the cell.
	 * @param column  the column of the cell.
	 * @param rowSpan  the number of rows spanned.
	 * @param columnSpan  the number of columns spanned.
	 */
	public void add(JComponent c, int row, int column, int rowSpan, int columnSpan) {
		elements.add(c);
		grid.addCell(c, row, column, rowSpan, columnSpan);
	}

	/**
	 * The whole area is filled with the background before the children paint, so a saved image has
	 * no unpainted regions left at the BufferedImage's initial color.
	 */
	public void paint(java.awt.Graphics g) {
		java.awt.Dimension size = getSize();

		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);

		super.paint(g);
	}

	/**
	 * The string is encoded with its declared encoding, so the bytes match the declaration the
	 * parser reads. Without a declaration, or with an unsupported one, the platform charset is
	 * used. Mark and reset are supported, so the String constructors take the scanning path at
	 * line 229.
	 */
	private static class ReportViewInputStream extends java.io.InputStream {

		java.io.ByteArrayInputStream delegate;

		public ReportViewInputStream(String xml) {
			try {
				String encoding = ReportView.findEncoding(xml);

				if (encoding != null) {
					delegate = new java.io.ByteArrayInputStream(xml.getBytes(encoding));
				} else {
					delegate = new java.io.ByteArrayInputStream(xml.getBytes());
				}
			} catch (UnsupportedEncodingException e) {
				delegate = new java.io.ByteArrayInputStream(xml.getBytes());
			}
		}

		public int avaliable() {
			return delegate.available();
		}

		public void close() throws IOException {
			delegate.close();
		}

		public void mark(int readAheadLimit) {
			delegate.mark(readAheadLimit);
		}

		public int read() throws IOException {
			return delegate.read();
		}

		public int read(byte[] b) throws IOException {
			return delegate.read(b);
		}

		public int read(byte[] b, int off, int len) {
			return delegate.read(b, off, len);
		}

		public long skip(long n) {
			return delegate.skip(n);
		}

		public boolean markSupported() {
			return delegate.markSupported();
		}

		public void reset() {
			delegate.reset();
		}

		public String toString() {
			return delegate.toString();
		}
	}

	/**
	 * Looks for "encoding" between the first "<?" and the first "?>", then returns the text
	 * between the next two double quotes. For <?xml version="1.0" encoding="UTF-8"?>, the result
	 * is "UTF-8". Returns null when there is no declaration or no encoding in it.
	 */
	private static String findEncoding(String xml) {
		int read_min = xml.indexOf("<?");
		if (read_min != -1) {

			int read_max = xml.indexOf("?>");

			if (read_max > read_min) {
				int start = xml.indexOf("encoding", read_min);

				if ((start != -1) && (start < read_max)) {

					start = xml.indexOf("\"", start);

					if (start != -1) {
						int end = xml.indexOf("\"", start + 1);

						if (end != -1) {
							return xml.substring(start + 1, end);
						}
					}
				}
			}
		}

		return null;
	}

	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);

		// Listeners are forwarded to the elements present now; elements added later do not receive
		// them.
		for (int i = 0; i < elements.size(); i++) {

			if (elements.get(i) instanceof Component) {
				((Component)elements.get(i)).addMouseListener(l);
			}
		}
	}

	public void removeMouseListener(MouseListener l) {
		super.removeMouseListener(l);

		for (int i = 0; i < elements.size(); i++) {

			if (elements.get(i) instanceof Component) {
				((Component)elements.get(i)).removeMouseListener(l);
			}
		}
	}
}
