package com.ralnoro.graphics.components;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.beans.Util;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.collection.ContentsChangedSource;
import com.ralnoro.graphics.util.cell.ChartContainer;
import com.ralnoro.graphics.util.cell.EventMulticaster;
import com.ralnoro.graphics.util.cell.LabelComponent;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public abstract class Graph
	extends JComponent
{

	public static final String RB_KEY = "Graph.";

	private final transient ProbeListener probeListenerTunnel = new ProbeListenerTunnel();
	/**
	 * Receives this before the constructor body runs. MyDataTipPanel only stores the reference.
	 */
	private final transient MyDataTipPanel myDataTipPanel = new MyDataTipPanel(this);
	private final transient GraphActionListener actionListenerTunnel = new GraphActionListenerTunnel();
	private final transient ContainedModelSupport containedModelSupport = new ContainedModelSupport();

	protected transient ChartContainer chartContainer;

	private transient JComponent graph;
	private transient JComponent header;
	private transient JComponent footer;

	private final transient NoteModel[] titles = new NoteModel[4]; // arrays are
																	// always 0
																	// based
	private final transient NoteModel[] footnotes = new NoteModel[2]; // arrays
																		// are
																		// always
																		// 0
																		// based

	private final transient NoteLabel[] titleComponents = new NoteLabel[titles.length];
	/**
	 * The extra slot holds row footnotes.length + 1, the internal footnote.
	 */
	private final transient NoteLabel[] footnoteComponents = new NoteLabel[footnotes.length + 1]; // +1
																									// for
																									// the
																									// internal
																									// build
																									// date
																									// footnote

	protected transient JComponent titleContainer;
	protected transient JComponent footnoteContainer;
	private transient NoteModel internalFootnote;

	private transient int displayPolicy = GraphConstants.DISPLAY_FIT_TO_SCREEN;

	private transient Object currentModel = null;
	private transient Object currentSelectionModel = null;

	/**
	 * Captured once per instance at construction.
	 */
	protected final transient boolean designTime = Util.isDesignTime();

	private static int DEFAULT_WIDTH = 320;
	private static int DEFAULT_HEIGHT = 240;

	private transient GraphModel graphModel;

	/**
	 * The default GraphStyle
	 * 
	 */
	private static transient GraphStyle defaultGraphStyle;

	private static final BaseLength DEFAULT_LINE_THICKNESS = new BaseLength(1.0d, "px");

	/**
	 * The action provider
	 */
	private SwingActionProvider actionProvider;

	/**
	 * @return the listSelectionListener
	 */
	protected ListSelectionListener getListSelectionListener()
	{
		return listSelectionListener;
	}


	/**
	 * @return the tableModelListener
	 */
	protected TableModelListener getTableModelListener()
	{
		return tableModelListener;
	}


	/**
	 * @return the contentsChangedListener
	 */
	protected ContentsChangedListener getContentsChangedListener()
	{
		return contentsChangedListener;
	}


	private final ContentsChangedListener contentsChangedListener = new ContentsChangedListener()
	{
		// Runs on whatever thread fires the event.
		public void contentsChanged(ContentsChangedEvent event)
		{
			Graph.this.applyDataModel();
		}
	};

	private final TableModelListener tableModelListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent tme)
		{
			Graph.this.applyDataModel();
		}
	};

	private final ListSelectionListener listSelectionListener = new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent lse)
		{
			Graph.this.selectionChanged();
		}
	};
	
	private transient int appliedGraphStyleName;
	private transient int appliedGraphStyleModified;
	private transient int appliedColorSchemeName;

	/**
	 * An event multicaster that can be used to send probe events to listeners
	 * registered with the graph component.
	 * 
	 */
	protected ProbeListener probeListeners;

	// actionListener multicaster
	private GraphActionListener actionListeners;

	private void addToListenerList(Object object)
	{
		// Only the first matching interface gets a listener. An object that is both a
		// ContentsChangedSource and a TableModel is only listened to for contents changes. Null
		// matches nothing.
		if (object instanceof ContentsChangedSource)
		{
			((ContentsChangedSource) object).addContentsChangedListener(contentsChangedListener);
		}
		else if (object instanceof TableModel)
		{
			((TableModel) object).addTableModelListener(tableModelListener);
		}
		else if (object instanceof ListSelectionModel)
		{
			((ListSelectionModel) object).addListSelectionListener(listSelectionListener);
		}
	}

	private void removeFromListenerList(Object object)
	{
		if (object instanceof ContentsChangedSource)
		{
			((ContentsChangedSource) object).removeContentsChangedListener(contentsChangedListener);
		}
		else if (object instanceof TableModel)
		{
			((TableModel) object).removeTableModelListener(tableModelListener);
		}
		else if (object instanceof ListSelectionModel)
		{
			((ListSelectionModel) object).removeListSelectionListener(listSelectionListener);
		}
	}
	
	/**
	 * Set a SwingActionProvider.
	 * 
	 * @param actionProvider
	 */
	public void setActionProvider(SwingActionProvider actionProvider)
	{
		this.actionProvider = actionProvider;
	}

	/**
	 * Get the SwingActionProvider
	 * 
	 * @return the actionProvider
	 */
	public SwingActionProvider getActionProvider()
	{
		return actionProvider;
	}

	static
	{
		// One style is shared by every Graph. getDefaultGraphStyle returns that same instance, so
		// changes to it reach all graphs that use it.
		Graph.defaultGraphStyle = new GraphStyle(GraphStyle.STYLE_CONVENTION);
		// Additional defaults for the default GraphStyle
		Graph.defaultGraphStyle.getWallFillStyle().setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
		Graph.defaultGraphStyle.getWallFillStyle().setSolidFillColor(new Color(242, 242, 223, 255));
		MarkerStyle[] markerStyles = Graph.defaultGraphStyle.getDataElementStyles().getMarkerStyles();
		for (int i = 0; i < markerStyles.length; i++)
		{
			markerStyles[i].setInterpolation(MarkerStyle.INTERPOLATION_STRAIGHT);
		}
		StrokeLineStyle[] lineStyles = Graph.defaultGraphStyle.getDataElementStyles().getLineStyles();
		for (int i = 0; i < lineStyles.length; i++)
		{
			lineStyles[i].setSASGraphLineStyle(StrokeLineStyle.SASGRAPH_LINE01);
			lineStyles[i].setThickness(Graph.DEFAULT_LINE_THICKNESS);
		}
	}

	protected final GraphStyle getDefaultGraphStyle()
	{
		return Graph.defaultGraphStyle;
	}

	/**
	 * Disable propagation of Graph events
	 * 
	 */
	protected final void disablePropertyChange()
	{
		this.propertyChangeGate++;
	}

	/**
	 * Enable propagation of Graph events
	 * 
	 */
	protected final void enablePropertyChange()
	{
		// The count is clamped at 0. An extra enable cannot drive it negative, which would
		// otherwise leave events blocked after the next disable.
		this.propertyChangeGate = Math.max(0, this.propertyChangeGate - 1);
	}

	/**
	 * This is a counter, so disable/enable pairs can nest. Two disablePropertyChange calls need
	 * two enablePropertyChange calls before events flow again.
	 */
	private transient int propertyChangeGate = 0;

	/**
	 * Registers newModel under propertyName so its later changes are re-fired under that name. A
	 * null newModel drops the entry, an empty name skips registration, and a null name fires
	 * nothing.
	 */
	protected void firePropertyChange(String propertyName, ModelBase oldModel, ModelBase newModel)
	{
		if (oldModel == newModel)
		{
			return;
		}
		if (propertyName != null)
		{
			if (!"".equals(propertyName))
			{
				containedModelSupport.put(propertyName, newModel);
			}
			this.firePropertyChange(propertyName, oldModel, (Object) newModel);
		}
	}

	protected final void firePropertyChange(String propertyName, Object oldObject, Object newObject)
	{
		if (oldObject == newObject)
		{
			return;
		}
		if (this.propertyChangeGate == 0)
		{
			if (propertyName != null)
			{
				// An empty name is the generic "something in a contained model changed" signal. It
				// marks the applied style as modified and reapplies the graph model.
				if ("".equals(propertyName))
				{
					// contained model has generated a propertyChange that does
					// not fit a known use.
					// e.g, changes made to the graphstyle associated with this
					// graph
					this.appliedGraphStyleModified++;
					this.applyGraphModel();
				}
				else if ("graphModel".equals(propertyName))
				{
					this.applyGraphModel();
				}
				else if ("dataModel".equals(propertyName) || "locale".equals(propertyName))
				{
					if (!this.designTime)
					{
						// Listeners are rewired only when data update events are not disabled, but
						// applyDataModel still runs. At design time neither happens.
						if (graphModel == null || !graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_DATA_UPDATE_EVENTS_DISABLED))
						{
							this.updateDataModelListeners();
						}
						this.applyDataModel();
					}
				}
				else if (propertyName.startsWith("title"))
				{
					// Only "title1" to "title4" refresh a note row. Any other name starting with
					// "title" is just re-fired.
					for (int i = 1; i <= this.titles.length; i++)
					{
						if (new StringBuffer().append("title").append(i).toString().equals(propertyName))
						{
							this._setNote(this.titleContainer, this.titleComponents, this.getTitle(i), i);
						}
					}
				}
				else if (propertyName.startsWith("footnote"))
				{
					for (int i = 1; i <= this.footnotes.length; i++)
					{
						if (new StringBuffer().append("footnote").append(i).toString().equals(propertyName))
						{
							this._setNote(this.footnoteContainer, this.footnoteComponents, this.getFootnote(i), i);
						}
					}
				}
			}

			super.firePropertyChange(propertyName, oldObject, newObject);
		}
	}

	/**
	 * Default constructor, builds the chart container with its title and
	 * footnote containers and creates the title and footnote models.
	 * 
	 */
	public Graph()
	{
		super();

		this.setOpaque(false);

		this.chartContainer = new ChartContainer();

		this.titleContainer = new JPanel();
		this.titleContainer.setOpaque(false);
		this.titleContainer.setLayout(new GridBagLayout());
		this.chartContainer.setTitle(this.titleContainer);

		this.footnoteContainer = new JPanel();
		this.footnoteContainer.setOpaque(false);
		this.footnoteContainer.setLayout(new GridBagLayout());
		this.chartContainer.setFootnote(this.footnoteContainer);

		this.chartContainer.setDataTip(null);

		this.setLayout(new BorderLayout());
		this.add(this.chartContainer, BorderLayout.CENTER);

		// create the titles and footnotes and listen to their changes
		for (int i = 0; i < this.titles.length; i++)
		{
			this.titles[i] = new NoteModel();
			// These keys must match the names that firePropertyChange parses, "title1" to "title4"
			// and "footnote1" to "footnote2".
			this.containedModelSupport.put(new StringBuffer().append("title").append(i + 1).toString(), this.titles[i]);
		}
		for (int i = 0; i < this.footnotes.length; i++)
		{
			this.footnotes[i] = new NoteModel();
			this.containedModelSupport.put(new StringBuffer().append("footnote").append(i + 1).toString(), this.footnotes[i]);
		}

		// Add a default note in design time mode.
		if (this.designTime)
		{
			this.internalFootnote = new NoteModel(RB.getStringResource(Graph.RB_KEY, "sampleData.txt"));
			this.internalFootnote.getTextStyle().setFont(new Font(RB.getStringResource("fontHelvetica.lcl"), Font.PLAIN, 10));
			this.internalFootnote.getTextStyle().setColor(Color.black);
			this.internalFootnote.getTextStyle().setJustification(4);
			// The sample footnote goes into row footnotes.length, which is 2.
			this._setNote(this.footnoteContainer, this.footnoteComponents, this.internalFootnote, this.footnotes.length);
		}
	}

	public static int getDefaultWidth()
	{
		return DEFAULT_WIDTH;
	}

	public static int getDefaultHeight()
	{
		return DEFAULT_HEIGHT;
	}

	public abstract void prepareToPaint();

	/**
	 * Turn on/off autorepaint for the underlying rendering engine (graph)
	 * 
	 * @param enable
	 */
	public abstract void setAutoRepaintEnabled(boolean enable);

	/**
	 * Retrieve the autorepaint status for the underlying rendering engine
	 */
	public abstract boolean isAutoRepaintEnabled();

	/**
	 * super.setBackground is never called. With no graph model, or a null color, the call has no
	 * effect. Otherwise the fill type is forced to 20000, which paintBackground paints as a solid
	 * color.
	 */
	public void setBackground(Color newColor)
	{
		if (this.graphModel != null && newColor != null)
		{
			this.graphModel.getBackgroundFillStyle().setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
			this.graphModel.getBackgroundFillStyle().setSolidFillColor(newColor);
		}
	}

	public Color getBackground()
	{
		// Falls back to the component background only while no graph model is set.
		return this.graphModel != null ? this.graphModel.getBackgroundFillStyle().getSolidFillColor() : super.getBackground();
	}

	/**
	 * Stores the model and hands it to a Matrix graph. It neither applies the model nor fires an
	 * event.
	 */
	protected void setGraphModel(GraphModel newGraphModel) throws IllegalArgumentException
	{
		if (newGraphModel == null)
		{
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		this.graphModel = newGraphModel;

		if (this.graph instanceof Matrix)
		{
			((Matrix) this.graph).setGraphModel(this.graphModel);
		}
	}

	protected void applyGraphModel()
	{
		// graphModel is used without a null check here, so setGraphModel must have run first.
		this.myDataTipPanel.setVisible(this.graphModel.getDataTipModel().isVisible() && this.graphModel.getDataTipModel().getTextStyle().isVisible());

		// The background component is created once and reused. Later calls only refresh its fill
		// and logo.
		if (!(this.chartContainer.getGraphBackground() instanceof MyBackground))
		{
			this.chartContainer.setGraphBackground(new MyBackground());
		}

		MyBackground myBackground = (MyBackground) this.chartContainer.getGraphBackground();

		myBackground.setFillStyle(this.graphModel.getBackgroundFillStyle());
		myBackground.setLogo(this.graphModel.getLogo());
		myBackground.setLogoJustification(this.graphModel.getLogoJustification());
	}

	protected abstract void applyDataModel();

	protected abstract void selectionChanged();

	protected abstract void updateDataModelListeners();

	/**
	 * Models are compared by identity. The listener is removed from the old model before being
	 * added to the new one, and passing the same model again changes nothing.
	 */
	protected void updateDataModelListeners(Object dataModel, Object selectionModel)
	{
		if (this.currentModel != dataModel)
		{
			this.removeFromListenerList(this.currentModel);
			this.addToListenerList(dataModel);
			this.currentModel = dataModel;
		}
		if (this.currentSelectionModel != selectionModel)
		{
			this.removeFromListenerList(this.currentSelectionModel);
			this.addToListenerList(selectionModel);
			this.currentSelectionModel = selectionModel;
		}
	}

	/**
	 * Rows are 1-based. Null arguments or a row outside the component array are ignored. Empty
	 * text or an invisible style removes the row's label instead.
	 */
	private final void _setNote(JComponent container, NoteLabel[] noteComponents, NoteModel newModel, int row)
	{
		if (container != null && noteComponents != null && newModel != null && row >= 1 && row <= noteComponents.length)
		{
			if (newModel.getText() == null || newModel.getText().length() < 1 || newModel.getTextStyle().isVisible() == false)
			{
				// content has been nullified
				this._removeNote(noteComponents, row);
				this.revalidate();
			}
			else
			{
				int index = row - 1;
				NoteLabel component = noteComponents[index];
				if (component == null)
				{
					component = new NoteLabel(newModel);
					noteComponents[index] = component;
				}

				// Use the Anti-aliasing default from the GraphModel
				component.setTextAntiAliasingEnabled(this.graphModel != null ? this.graphModel.isAntialiasedText() : true);

				// Add the component
				if (component.getParent() == null)
				{
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridx = 1;
					// gridy equals the row, so rows stack in order. Row 3 of the footnotes is the
					// internal footnote.
					gbc.gridy = row;
					gbc.gridwidth = 1;
					gbc.gridheight = 1;
					gbc.weightx = 1.0d;
					gbc.weighty = 0.0d;
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.anchor = GridBagConstraints.CENTER;

					container.add(component, gbc);
					this.revalidate();
				}
			}
			if (!this.designTime)
			{
				// A first title of "showBuildDate" shows the implementation version
				if (container == this.titleContainer && row == 1)
				{
					String text = newModel.getText();
					// Outside design time, a first title whose trimmed text is "showBuildDate", in
					// any case, adds the implementation version as footnote row 3.
					if (text != null && "showBuildDate".equalsIgnoreCase(text.trim()))
					{
						this._buildDatehack();
					}
				}
			}
		}
	}

	private static final void _removeNote(NoteLabel[] noteComponents, int row)
	{
		if (noteComponents != null && row >= 1 && row <= noteComponents.length)
		{
			int index = row - 1;
			NoteLabel component = noteComponents[index];
			if (component != null)
			{
				if (component.getParent() != null)
				{
					component.getParent().remove(component);
				}
				noteComponents[index] = null;
			}
		}
	}

	/**
	 * Paints the graph background, logo included, into the given bounds.
	 */
	public void paintBackground(Graphics g, Rectangle bounds, Insets insets)
	{
		JComponent graphBackground = this.chartContainer.getGraphBackground();
		if (graphBackground instanceof MyBackground)
		{
			((MyBackground) graphBackground).paintBackground(g, bounds, insets);
		}
	}

	/**
	 * Sets the display policy: 10000 fits the graph to the screen, 10001 does
	 * not. By default the display policy is 10000.
	 * 
	 * @param policy
	 */
	public final void setDisplayPolicy(int policy) throws IllegalArgumentException
	{
		switch (policy)
		{
		case GraphConstants.DISPLAY_FIT_TO_SCREEN:
		case GraphConstants.DISPLAY_SCROLL_AS_NEEDED:
			if (policy != this.displayPolicy)
			{
				int oldPolicy = this.displayPolicy;
				this.displayPolicy = policy;
				if (this.graph instanceof Matrix)
				{
					((Matrix) this.graph).setFitToScreen(this.displayPolicy == GraphConstants.DISPLAY_FIT_TO_SCREEN);
					((Matrix) this.graph).reconstruct();
					this.revalidate();
					this.repaint();
				}
				// Integer arguments resolve to JComponent's own int overload, not the Object
				// overload below. This event therefore bypasses propertyChangeGate and the name
				// dispatch.
				this.firePropertyChange("displayPolicy", oldPolicy, policy);
			}
			break;
		default:
			throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
		}
	}

	public final int getDisplayPolicy()
	{
		return this.displayPolicy;
	}

	protected void setGraph(JComponent newGraph)
	{
		if (newGraph != this.graph)
		{
			// The old Matrix is unhooked and its model cleared before the swap, so it stops
			// reporting to this Graph.
			if (this.graph instanceof Matrix)
			{
				Matrix matrix = (Matrix) this.graph;
				matrix.removeProbeListener(this.probeListenerTunnel);
				matrix.removeProbeListener(this._getInternalProbeListener());
				matrix.removeActionListener(this.actionListenerTunnel);
				matrix.setGraphModel(null);
			}
			this.graph = newGraph;
			this.chartContainer.setChart(this.graph);
			if (this.graph instanceof Matrix)
			{
				Matrix matrix = (Matrix) this.graph;
				matrix.addProbeListener(this.probeListenerTunnel);
				matrix.addProbeListener(this._getInternalProbeListener());
				matrix.addActionListener(this.actionListenerTunnel);
				// The new Matrix gets both probe listeners, the action tunnel and the current
				// graph model.
				matrix.setGraphModel(this.graphModel);
			}
		}
	}

	protected JComponent getGraph()
	{
		return this.graph;
	}

	public final void setHeader(JComponent newHeader)
	{
		if (newHeader != this.header)
		{
			JComponent oldHeader = this.header;
			this.header = newHeader;
			// A null header restores the built-in title container.
			this.chartContainer.setTitle(this.header != null ? this.header : this.titleContainer);
			if (oldHeader != newHeader)
			{
				this.firePropertyChange("header", oldHeader, newHeader);
			}
		}
	}

	public final JComponent getHeader()
	{
		return this.header;
	}

	public final void setFooter(JComponent newFooter)
	{
		if (newFooter != this.footer)
		{
			JComponent oldFooter = this.footer;
			this.footer = newFooter;
			// A null footer restores the built-in footnote container.
			this.chartContainer.setFootnote(this.footer != null ? this.footer : this.footnoteContainer);
			if (oldFooter != newFooter)
			{
				this.firePropertyChange("footer", oldFooter, newFooter);
			}
		}
	}

	public final JComponent getFooter()
	{
		return this.footer;
	}

	/**
	 * Adds a ProbeListener to this Graph's list of probe listeners
	 * 
	 * @param pl the ProbeListener to be added
	 */
	public final void addProbeListener(ProbeListener pl)
	{
		if (pl != null)
		{
			this.probeListeners = EventMulticaster.addProbeListener(this.probeListeners, pl);
		}
	}

	/**
	 * Removes a ProbeListener from this Graph's list of probe listeners
	 * 
	 * @param pl the ProbeListener to be removed
	 */
	public final void removeProbeListener(ProbeListener pl)
	{
		if (pl != null)
		{
			this.probeListeners = EventMulticaster.removeProbeListener(this.probeListeners, pl);
		}
	}

	/**
	 * Add a GraphActionListener that is notified of graph actions.
	 * 
	 * @param al
	 */
	public void addActionListener(GraphActionListener al)
	{
		if (al != null)
			this.actionListeners = EventMulticaster.addActionListener(this.actionListeners, al);
	}

	/**
	 * Remove a GraphActionListener.
	 * 
	 * @param al
	 */
	public void removeActionListener(GraphActionListener al)
	{
		if (al != null)
			this.actionListeners = EventMulticaster.removeActionListener(this.actionListeners, al);
	}

	private ProbeListener _getInternalProbeListener()
	{
		return this.myDataTipPanel.probeListener;
	}

	/**
	 * Set a title on this Graph, must be one of 1, 2, 3, or 4.
	 * 
	 * @param newTitle
	 * @param row
	 * @throw IllegalArgumentException - Thrown when newTitle is null, or row is
	 *        not in the range defined above.
	 */
	public final void setTitle(NoteModel newTitle, int row) throws IllegalArgumentException
	{
		if (newTitle == null)
		{
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (row < 1 || row > this.titles.length)
		{
			String msg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Integer(1).toString(), new Integer(this.titles.length).toString());
			throw new IllegalArgumentException(msg);
		}

		int index = row - 1;
		String key = new StringBuffer().append("title").append(row).toString();
		NoteModel oldTitle = this.titles[index];
		// _setNote reuses any label already in the slot, and a NoteLabel stays bound to the model
		// it was built with. The old label is dropped first so the new model gets its own label.
		this._removeNote(this.titleComponents, row);
		this.titles[index] = newTitle;
		this._setNote(this.titleContainer, this.titleComponents, newTitle, row);

		// Through the ModelBase overload, this moves the "title<row>" registration, and so the
		// forwarding listener, from the old model to the new one.
		this.firePropertyChange(key, oldTitle, newTitle);
	}

	/**
	 * Get a title from this Graph, must be one of 1, 2, 3, or 4.
	 * 
	 * @param row
	 * @throw IllegalArgumentException - Thrown when row is not in the range
	 *        defined above.
	 */
	public final NoteModel getTitle(int row) throws IllegalArgumentException
	{
		if (row < 1 || row > this.titles.length)
		{
			throw new IllegalArgumentException();
		}

		return this.titles[row - 1];
	}

	/**
	 * Set a title on this Graph, must not be null. Convenience, same as
	 * setTitle( newTitle, 1 );
	 * 
	 * @param newTitle
	 * @throw IllegalArgumentException - Thrown when newTitle is null.
	 */
	public final void setTitle1(NoteModel newTitle) throws IllegalArgumentException
	{
		this.setTitle(newTitle, 1);
	}

	/**
	 * Get a title to this Graph, equivalent to getTitle( 1 ).
	 */
	public final NoteModel getTitle1()
	{
		return this.getTitle(1);
	}

	/**
	 * Set a title on this Graph, must not be null. Convenience, same as setTitle(
	 * newTitle, 2 );
	 * 
	 * @param newTitle
	 */
	public final void setTitle2(NoteModel newTitle) throws IllegalArgumentException
	{
		this.setTitle(newTitle, 2);
	}

	/**
	 * Get a title to this Graph, equivalent to getTitle( 2 ).
	 */
	public final NoteModel getTitle2()
	{
		return this.getTitle(2);
	}

	/**
	 * Set a title on this Graph, must not be null. Convenience, same as setTitle(
	 * newTitle, 3 );
	 * 
	 * @param newTitle
	 */
	public final void setTitle3(NoteModel newTitle) throws IllegalArgumentException
	{
		this.setTitle(newTitle, 3);
	}

	/**
	 * Get a title to this Graph, equivalent to getTitle( 3 ).
	 */
	public final NoteModel getTitle3()
	{
		return this.getTitle(3);
	}

	/**
	 * Set a title on this Graph, must not be null. Convenience, same as setTitle(
	 * newTitle, 4 );
	 * 
	 * @param newTitle
	 */
	public final void setTitle4(NoteModel newTitle) throws IllegalArgumentException
	{
		this.setTitle(newTitle, 4);
	}

	/**
	 * Get a title to this Graph, equivalent to getTitle( 4 ).
	 */
	public final NoteModel getTitle4()
	{
		return this.getTitle(4);
	}

	/**
	 * Set a footnote on this Graph, must be one of 1, or 2.
	 * 
	 * @param newFootnote
	 * @param row
	 * @throw IllegalArgumentException - Thrown when newFootnote is null, or row
	 *        is not in the range defined above.
	 */
	public final void setFootnote(NoteModel newFootnote, int row) throws IllegalArgumentException
	{
		if (newFootnote == null)
		{
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		if (row < 1 || row > this.footnotes.length)
		{
			String msg = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Integer(1).toString(), new Integer(this.footnotes.length).toString());
			throw new IllegalArgumentException(msg);
		}

		int index = row - 1;
		String key = new StringBuffer().append("footnote").append(row).toString();
		NoteModel oldFootnote = this.footnotes[index];
		this._removeNote(this.footnoteComponents, row);
		this.footnotes[index] = newFootnote;
		this._setNote(this.footnoteContainer, this.footnoteComponents, newFootnote, row);

		// Through the ModelBase overload, this moves the "footnote<row>" registration from the old
		// model to the new one.
		this.firePropertyChange(key, oldFootnote, newFootnote);
	}

	/**
	 * Get a footnote from this Graph, must be one of 1, or 2.
	 * 
	 * @param row
	 * @throw IllegalArgumentException - Thrown when row is not in the range
	 *        defined above.
	 */
	public final NoteModel getFootnote(int row) throws IllegalArgumentException
	{
		if (row < 1 || row > this.footnotes.length)
		{
			throw new IllegalArgumentException();
		}

		return this.footnotes[row - 1];
	}

	/**
	 * Set a footnote on this Graph, must not be null. Convenience, same as
	 * setFootnote( newFootnote, 1 );
	 * 
	 * @param newFootnote
	 * @throw IllegalArgumentException - Thrown when newFootnote is null.
	 */
	public final void setFootnote1(NoteModel newFootnote) throws IllegalArgumentException
	{
		this.setFootnote(newFootnote, 1);
	}

	/**
	 * Get a footnote to this Graph, equivalent to getFootnote( 1 ).
	 */
	public final NoteModel getFootnote1()
	{
		return this.getFootnote(1);
	}

	/**
	 * Set a footnote on this Graph, must not be null. Convenience, same as
	 * setFootnote( newFootnote, 2 );
	 * 
	 * @param newFootnote
	 */
	public final void setFootnote2(NoteModel newFootnote) throws IllegalArgumentException
	{
		this.setFootnote(newFootnote, 2);
	}

	/**
	 * Get a footnote to this Graph, equivalent to getFootnote( 2 ).
	 */
	public final NoteModel getFootnote2()
	{
		return this.getFootnote(2);
	}

	/**
	 * Get the name of the GraphStyle that was last successfully applied to this
	 * Graph.
	 */
	public final int getAppliedGraphStyleName()
	{
		return this.appliedGraphStyleName;
	}

	/**
	 * Query whether this Graph's state has been modified from that of the
	 * applied GraphStyle.
	 */
	public final boolean isAppliedGraphStyleModified()
	{
		return this.appliedGraphStyleModified > 0;
	}

	/**
	 * Get the name of the ColorScheme that was last successfully applied to this
	 * Graph.
	 * <P>
	 * Applying a GraphStyle sets this to the ColorScheme associated with that
	 * GraphStyle.
	 */
	public final int getAppliedColorSchemeName()
	{
		return this.appliedColorSchemeName;
	}

	/**
	 * Apply a GraphStyle to change the appearance and behavior of this Graph.
	 */
	public void applyGraphStyle(GraphStyle newGraphStyle)
	{
		if (newGraphStyle == null)
		{
			return;
		}

		// Prevent firing of extra propertyChange events while working with all
		// the nested objects ....
		this.disablePropertyChange();

		// Record existence of the associated GraphStyle
		this.appliedGraphStyleName = newGraphStyle.getName();
		// The values 1 and -1 are chosen with the trailing "" event in mind. That event raises the
		// counter by one, so a clean style ends at 0 and reads as unmodified, while a modified
		// style ends at 2 and reads as modified.
		this.appliedGraphStyleModified = newGraphStyle.isModified() ? 1 : -1;
		this.appliedColorSchemeName = newGraphStyle.getAppliedColorSchemeName();

		// Apply title, and footnotes, these effect only the Graph portion of
		// the Property chain
		this.titles[0].disablePropertyChange();
		this.titles[1].disablePropertyChange();
		this.titles[2].disablePropertyChange();
		this.titles[3].disablePropertyChange();
		this.footnotes[0].disablePropertyChange();
		this.footnotes[1].disablePropertyChange();

		this.titles[0].getTextStyle().apply(newGraphStyle.getTitle1TextStyle());
		this.titles[1].getTextStyle().apply(newGraphStyle.getTitle2TextStyle());
		this.titles[2].getTextStyle().apply(newGraphStyle.getTitle3TextStyle());
		this.titles[3].getTextStyle().apply(newGraphStyle.getTitle4TextStyle());
		this.footnotes[0].getTextStyle().apply(newGraphStyle.getFootnote1TextStyle());
		this.footnotes[1].getTextStyle().apply(newGraphStyle.getFootnote2TextStyle());

		// we can resume updating on all titles/footnotes because to this point
		// all notes REFER to the New state.
		// Property change events registered from this point forward are in
		// response events that occur as a result of applying properties to the
		// underlying Datasets
		this.titles[0].enablePropertyChange();
		this.titles[1].enablePropertyChange();
		this.titles[2].enablePropertyChange();
		this.titles[3].enablePropertyChange();
		this.footnotes[0].enablePropertyChange();
		this.footnotes[1].enablePropertyChange();

		// DataSet styling
		this.graphModel.getDataElementStyles().apply(newGraphStyle.getDataElementStyles());

		// Background, frame and DataTip styling, individually
		this.graphModel.getBackgroundFillStyle().apply(newGraphStyle.getBackgroundFillStyle());
		this.graphModel.getFrameLineStyle().apply(newGraphStyle.getFrameLineStyle());
		this.graphModel.getDataTipModel().getTextStyle().apply(newGraphStyle.getDataTipTextStyle());
		// The data tip background is set unconditionally, while the selection colors below change
		// only when non-null.
		this.graphModel.getDataTipModel().setBackgroundColor(newGraphStyle.getDataTipBackgroundColor());


		Color color;
		if ((color = newGraphStyle.getSelectionColor()) != null)
			this.graphModel.getBrushModel().setSelectionColor(color);

		if ((color = newGraphStyle.getSelectionAccentColor()) != null)
			this.graphModel.getBrushModel().setSelectionAccentColor(color);

		// Resume firing of extra propertyChange events while working with all
		// the nested objects ....
		// ENABLE THE NEST PROPERTYCHANGE GATE AND FIRE AN EVENT OF OUR OWN BY
		// THIS SAME CLASS
		this.enablePropertyChange();

		// The new value is this, so the identity check passes. If the gate is still raised by an
		// outer caller, nothing fires.
		this.firePropertyChange("", null, this);
	}

	/**
	 * Set the ColorScheme of this Graph.
	 * <P>
	 * This flags the associated GraphStyle as modified
	 * <P>
	 * by modifying all known color attributes of this Graph.
	 * <P>
	 */
	public void applyColorScheme(ColorScheme newColorScheme)
	{
		if (newColorScheme == null)
		{
			return;
		}

		// Prevent firing of extra propertyChange events while working with all
		// the nested objects ....
		this.disablePropertyChange();

		// Record the applied name
		this.appliedColorSchemeName = newColorScheme.getName();
		// A color scheme always marks the style as modified. The trailing "" event then raises 1
		// to 2.
		this.appliedGraphStyleModified = 1;

		// Check out non null colors
		Color titleAndFootnotesColor = newColorScheme.getTitleFootnoteColor();
		Color frameColor = newColorScheme.getFrameColor();
		Color shadowColor = newColorScheme.getShadowColor();

		this.titles[0].disablePropertyChange();
		this.titles[1].disablePropertyChange();
		this.titles[2].disablePropertyChange();
		this.titles[3].disablePropertyChange();
		this.footnotes[0].disablePropertyChange();
		this.footnotes[1].disablePropertyChange();

		// titles, and footnotes, these effect only the Graph portion of the
		// Property chain
		if (titleAndFootnotesColor != null)
		{
			this.titles[0].getTextStyle().setColor(titleAndFootnotesColor);
			this.titles[1].getTextStyle().setColor(titleAndFootnotesColor);
			this.titles[2].getTextStyle().setColor(titleAndFootnotesColor);
			this.titles[3].getTextStyle().setColor(titleAndFootnotesColor);
			this.footnotes[0].getTextStyle().setColor(titleAndFootnotesColor);
			this.footnotes[1].getTextStyle().setColor(titleAndFootnotesColor);
			// Include the internal design-time footnote.
			if (this.designTime)
			{
				if (this.internalFootnote != null)
				{
					this.internalFootnote.getTextStyle().setColor(titleAndFootnotesColor);
				}
			}
		}

		if (shadowColor != null)
		{
			this.titles[0].getTextStyle().getShadowStyle().setColor(shadowColor);
			this.titles[1].getTextStyle().getShadowStyle().setColor(shadowColor);
			this.titles[2].getTextStyle().getShadowStyle().setColor(shadowColor);
			this.titles[3].getTextStyle().getShadowStyle().setColor(shadowColor);
			this.footnotes[0].getTextStyle().getShadowStyle().setColor(shadowColor);
			this.footnotes[1].getTextStyle().getShadowStyle().setColor(shadowColor);
			if (this.designTime)
			{
				if (this.internalFootnote != null)
				{
					this.internalFootnote.getTextStyle().getShadowStyle().setColor(shadowColor);
				}
			}
		}

		// A null color in the scheme leaves that attribute unchanged.
		if (newColorScheme.getDataElementColors() != null)
			this.graphModel.getDataElementStyles().applyDataElementColors(newColorScheme.getDataElementColors());

		if (newColorScheme.getBackgroundColor() != null)
			this.graphModel.getBackgroundFillStyle().setSolidFillColor(newColorScheme.getBackgroundColor());

		if (frameColor != null)
			this.graphModel.getFrameLineStyle().setColor(frameColor);

		// we can resume updating on all titles/footnotes because to this point
		// all notes REFER to the New state.
		this.titles[0].enablePropertyChange();
		this.titles[1].enablePropertyChange();
		this.titles[2].enablePropertyChange();
		this.titles[3].enablePropertyChange();
		this.footnotes[0].enablePropertyChange();
		this.footnotes[1].enablePropertyChange();

		// Apply the BrushModel selection colors
		Color color;
		if ((color = newColorScheme.getSelectionColor()) != null)
			this.graphModel.getBrushModel().setSelectionColor(color);

		if ((color = newColorScheme.getSelectionAccentColor()) != null)
			this.graphModel.getBrushModel().setSelectionAccentColor(color);

		// Resume firing of extra propertyChange events while working with all
		// the nested objects ....
		// ENABLE THE NEST PROPERTYCHANGE GATE AND FIRE AN EVENT OF OUR OWN BY
		// THIS SAME CLASS
		this.enablePropertyChange();
		this.firePropertyChange("", null, this);
	}

	private void _buildDatehack()
	{
		Package pkg          = this.getClass().getPackage();
		// The package or its implementation version can be null; then no footnote is added.
		String  datestring   = pkg != null ? pkg.getImplementationVersion() : null;
		
		if (datestring != null)
		{
			this.internalFootnote = new NoteModel(datestring);
			this.internalFootnote.getTextStyle().setJustification(2);
			this._setNote(this.footnoteContainer, this.footnoteComponents, this.internalFootnote, this.footnotes.length + 1);
		}
	}

	private static final class MyDataTipPanel
		extends JComponent
	{

		public final ProbeListener probeListener;
		final Probe cachedprobe;
		Probe activeProbe;
		int probeX, probeY, adjProbeX, adjProbeY;
		private final Graph outer;

		public MyDataTipPanel(Graph graph)
		{
			super();

			this.outer = graph;
			this.probeListener = new MyProbeListener();
			this.cachedprobe = new Probe();
		}

		public void setBounds(int x, int y, int width, int height)
		{
			super.setBounds(x, y, width, height);
			// This keeps the cached probe's viewport equal to the panel's bounds after every move
			// or resize.
			this.cachedprobe.setViewport(x, y, width, height);
		}

		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if (this.activeProbe != null)
			{
				this.activeProbe.draw(g, 0, 0, 0);
			}
		}

		/**
		 * Empty, so the data tip never appears in printed output.
		 */
		public void printComponent(Graphics g)
		{
		}

		public void print(Graphics g)
		{
		}

		class MyProbeListener
			implements ProbeListener
		{

			public void probeUpdate(ProbeEvent probeEvent)
			{
				// Visibility is set in applyGraphModel from the data tip model and its text style.
				// While hidden, probe events are ignored.
				if (MyDataTipPanel.this.isVisible())
				{
					DataTipModel dataTipModel = MyDataTipPanel.this.outer.graphModel.getDataTipModel();
					PickInfo pickInfo = probeEvent.getPickInfo();

					// Only ID 0 with pick info shows the tip. Every other event hides it.
					if (probeEvent.getID() == 0 && pickInfo != null)
					{
						// Probe has been activated, prepare it for this data
						// point display
						MyDataTipPanel.this.activeProbe = MyDataTipPanel.this.cachedprobe;

						// Set the Graph dataTip component ! !
						MyDataTipPanel.this.outer.chartContainer.setDataTip(MyDataTipPanel.this.outer.myDataTipPanel);

						MyDataTipPanel.this.activeProbe.setFont(dataTipModel.getTextStyle().getFont());
						MyDataTipPanel.this.activeProbe.setForegroundColor(dataTipModel.getTextStyle().getColor());
						MyDataTipPanel.this.activeProbe.setBackgroundColor(dataTipModel.getBackgroundColor());

						// if the alpha is anything but 255, we can not say
						// it is opaque
						MyDataTipPanel.this.outer.myDataTipPanel.setOpaque(MyDataTipPanel.this.activeProbe.getBackgroundColor().getAlpha() == 255);

						// Add each string label/value pair in at its
						// corresponding group label
						Vector[] labelValueCollection = pickInfo.getLabelValueCollection();
						if (labelValueCollection != null)
						{
							// Old label/value lines are cleared before the new ones are added.
							MyDataTipPanel.this.activeProbe.removeAll();
							for (int group = 0; group < labelValueCollection.length; group++)
							{
								Vector groupStrings = labelValueCollection[group];
								if (groupStrings != null)
								{
									int size = groupStrings.size();
									for (int index = 0; index < size; index++)
									{
										Hashtable table = (Hashtable) groupStrings.elementAt(index);
										// Null groups and null entries are skipped.
										if (table != null)
										{
											String label = (String) table.get(PickInfo.LABEL);
											String value = (String) table.get(PickInfo.VALUE);
											MyDataTipPanel.this.activeProbe.addString(label, value);
										}
									}
								}
							}

							// Do an adjustment for the source event as
							// necessary
							Object eventSource = pickInfo.getMouseEvent().getSource();
							if (eventSource instanceof Component)
							{
								MyDataTipPanel.this.probeX = pickInfo.getX();
								MyDataTipPanel.this.probeY = pickInfo.getY();

								// walk from the event source to the root taking
								// notice of each parent offset
								Component component = (Component) eventSource;
								while (component != null)
								{
									Rectangle b = component.getBounds();
									MyDataTipPanel.this.probeX += b.x;
									MyDataTipPanel.this.probeY += b.y;
									component = component.getParent();
								}

								// adjust for where this panel is, relative
								// to the top left ( 0, 0 );
								component = MyDataTipPanel.this.getParent();
								while (component != null)
								{
									Rectangle b = component.getBounds();
									MyDataTipPanel.this.probeX -= b.x;
									MyDataTipPanel.this.probeY -= b.y;
									component = component.getParent();
								}
							}

							Dimension size = MyDataTipPanel.this.activeProbe.getPreferredSize(MyDataTipPanel.this.getGraphics(), 0);

							// With 2 the tip starts at the point, and with 4 it ends there;
							// anything else centers it. With a width of 80, 4 moves x back by 80
							// and the default by 40.
							switch (dataTipModel.getHorizontalJustification())
							{
							case 2:
								// Nothing to do
								break;
							case 4:
								MyDataTipPanel.this.probeX -= size.width;
								break;
							default:
								MyDataTipPanel.this.probeX -= size.width / 2;
								break;
							}
							// The tip sits above the point by its own height plus the vertical
							// offset.
							MyDataTipPanel.this.probeY -= size.height + dataTipModel.getVerticalOffset().getMagnitude("px");
							MyDataTipPanel.this.probeX -= dataTipModel.getHorizontalOffset().getMagnitude("px");

							Rectangle bounds = MyDataTipPanel.this.getParent().getBounds();

							// Keep the datatip inside the bounds of its parent
							if (MyDataTipPanel.this.probeY < 0)
							{
								MyDataTipPanel.this.probeY = 0;
							}
							// The right edge is clamped before the left. A tip wider than its
							// parent ends at x = 0: width 300 in a parent of 200 at x = 50 gives
							// 50 + 300 > 200, so x = -100, then 0. The bottom edge is not clamped.
							if (MyDataTipPanel.this.probeX + size.width > bounds.width)
							{
								MyDataTipPanel.this.probeX = bounds.width - size.width;
							}
							if (MyDataTipPanel.this.probeX < 0)
							{
								MyDataTipPanel.this.probeX = 0;
							}

							MyDataTipPanel.this.setBounds(MyDataTipPanel.this.probeX, MyDataTipPanel.this.probeY, size.width, size.height);
						}
						MyDataTipPanel.this.repaint();
					}
					else
					{
						// Clean up
						MyDataTipPanel.this.outer.chartContainer.setDataTip(null);
						MyDataTipPanel.this.activeProbe = null;
						Rectangle bounds = MyDataTipPanel.this.getBounds();
						// The tip is detached first, then its last area on the container is
						// repainted so it disappears.
						MyDataTipPanel.this.outer.chartContainer.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
					}
				}
			}
		}
	}

	/**
	 * Fires a <CODE>GraphActionEvent</CODE> in response to a GraphActionEvent generated by
	 * the underlying Matrix ( cell renderer ) object.
	 */
	private final class GraphActionListenerTunnel
		implements GraphActionListener
	{

		public void actionPerformed(GraphActionEvent evt)
		{
			if (Graph.this.actionListeners != null)
			{
				// The event is re-issued with the tunnel as its source and only the pick info
				// carried over. Listeners never see the Matrix as the source.
				Graph.this.actionListeners.actionPerformed(new GraphActionEvent(this, evt.getPickInfo()));
			}
		}
	}

	/**
	 * Fires a <CODE>ProbeEvent</CODE> in response to a ProbeEvent generated by
	 * the underlying Matrix ( cell renderer ) object.
	 */
	private final class ProbeListenerTunnel
		implements ProbeListener
	{

		public void probeUpdate(ProbeEvent probeEvent)
		{
			if (Graph.this.probeListeners != null)
			{
				// Same re-issue as above: the source is the tunnel and only the pick info is kept.
				Graph.this.probeListeners.probeUpdate(new ProbeEvent(this, probeEvent.getPickInfo()));
			}
		}
	}

	private static final class MyBackground
		extends JComponent
	{

		private final ImageIcon imageIcon;
		private FillStyle fillStyle;
		private ImageIcon logo;
		private int logoJustification;

		public MyBackground()
		{
			super();

			this.imageIcon = new ImageIcon();

			this.setOpaque(false);
		}

		public void setFillStyle(FillStyle newFillStyle)
		{
			this.fillStyle = newFillStyle;
		}

		public FillStyle getFillStyle()
		{
			return this.fillStyle;
		}

		public void setLogo(ImageIcon newLogo)
		{
			this.logo = newLogo;
		}

		public ImageIcon getLogo()
		{
			return this.logo;
		}

		public void setLogoJustification(int logoJustification)
		{
			this.logoJustification = logoJustification;
		}

		public int getLogoJustification()
		{
			return this.logoJustification;
		}

		protected void paintComponent(Graphics g)
		{
			if (g != null)
			{
				super.paintComponent(g);
				Rectangle bounds = this.getBounds();
				Insets insets = this.getInsets();
				if (bounds != null && insets != null)
				{
					this.paintBackground(g, bounds, insets);
				}
			}
		}

		public void paintBackground(Graphics g, Rectangle bounds, Insets insets)
		{
			if (g == null || bounds == null || insets == null)
			{
				return;
			}

			if (this.fillStyle != null && this.fillStyle.isVisible())
			{
				// Types 20002, 20003 and 20004 take the image branch. 20003 and 20004 then add a
				// blend on top. Types other than these, 20000 and 20001 paint no fill.
				if (this.fillStyle.getFillType() != FillStyle.FILL_TYPE_IMAGE && this.fillStyle.getFillType() != FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND && this.fillStyle.getFillType() != FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND)
				{
					if (this.fillStyle.getFillType() == FillStyle.FILL_TYPE_SOLID_COLOR)
					{
						// solid fill, let the fill draw the last row and col
						g.setColor(this.fillStyle.getSolidFillColor());
						g.fillRect(0, 0, bounds.width + 1, bounds.height + 1);
					}
					else if (this.fillStyle.getFillType() == FillStyle.FILL_TYPE_GRADIENT)
					{
						// gradient fill
						Graphics2D g2d = (Graphics2D) g;
						g2d.setPaint(this._newGradientPaint(this.fillStyle, bounds, false));
						// The +1 width and height also cover the last row and column here.
						g2d.fillRect(0, 0, bounds.width + 1, bounds.height + 1);
					}
				}
				else
				{
					// image fills, optionally followed by a blend
					if (this.fillStyle.getImageIcon() != null)
					{
						this.imageIcon.setImage(this.fillStyle.getImageIcon().getImage());
						int imageWidth = this.imageIcon.getIconWidth();
						int imageHeight = this.imageIcon.getIconHeight();
						int availableWidth = bounds.width - (insets.left + insets.right);
						int availableHeight = bounds.height - (insets.top + insets.bottom);

						if (this.fillStyle.getImageFill() == FillStyle.IMAGE_FILL_TILE)
						{
							// tiled image
							int horizontalTiles = availableWidth / imageWidth + 1;
							int verticalTiles = availableHeight / imageHeight + 1;
							for (int x = 0; x < verticalTiles; x++)
							{
								for (int y = 0; y < horizontalTiles; y++)
								{
									this.imageIcon.paintIcon(this, g, insets.left + y * imageWidth, insets.top + x * imageHeight);
								}
							}
						}
						else if (this.fillStyle.getImageFill() == FillStyle.IMAGE_FILL_STRETCH)
						{
							// zoomed image
							g.drawImage(this.imageIcon.getImage(), 0, 0, availableWidth, availableHeight, this);
						}
						else
						{
							int startX = 0;
							int startY = 0;

							switch (this.fillStyle.getImageFill())
							{
							case FillStyle.IMAGE_FILL_POINT:
								startX = this.fillStyle.getX();
								startY = this.fillStyle.getY();
								break;
							case FillStyle.IMAGE_FILL_CENTER:
								// Centers with rounding: (301 - 100) / 2 + 0.5 = 101.
								startX = (int) (((float) (availableWidth - imageWidth)) / 2 + 0.5f);
								startY = (int) (((float) (availableHeight - imageHeight)) / 2 + 0.5f);
								break;
							case FillStyle.IMAGE_FILL_TOP:
								startX = (int) (((float) (availableWidth - imageWidth)) / 2 + 0.5f);
								break;
							case FillStyle.IMAGE_FILL_TOP_RIGHT:
								startX = availableWidth - imageWidth;
								break;
							case FillStyle.IMAGE_FILL_BOTTOM:
								startX = (int) (((float) (availableWidth - imageWidth)) / 2 + 0.5f);
								startY = availableHeight - imageHeight;
								break;
							case FillStyle.IMAGE_FILL_BOTTOM_LEFT:
								startY = availableHeight - imageHeight;
								break;
							case FillStyle.IMAGE_FILL_BOTTOM_RIGHT:
								startX = availableWidth - imageWidth;
								startY = availableHeight - imageHeight;
								break;
							default:
								break;
							}

							// Only positioned images get a background fill first. The tiled and
							// zoomed images do not.
							g.setColor(this.fillStyle.getImageFillColor());

							// Do the initial fill
							g.fillRect(0, 0, bounds.width + 1, bounds.height + 1);

							g.drawImage(this.imageIcon.getImage(), startX, startY, imageWidth, imageHeight, this);
						}
					}

					if (this.fillStyle.getFillType() == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND)
					{
						Color blend = this.fillStyle.getSolidBlendColor();
						// An opaque blend color is given alpha 100, so (200,0,0,255) becomes
						// (200,0,0,100). Translucent colors are used as given.
						if (blend.getAlpha() == 255)
						{
							// make an opaque blend color translucent
							blend = new Color(blend.getRed(), blend.getGreen(), blend.getBlue(), 100);
						}

						g.setColor(blend);
						g.fillRect(0, 0, bounds.width + 1, bounds.height + 1);
					}
					else if (this.fillStyle.getFillType() == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND)
					{
						Graphics2D g2d = (Graphics2D) g;
						g2d.setPaint(this._newGradientPaint(this.fillStyle, bounds, true));
						g2d.fillRect(0, 0, bounds.width + 1, bounds.height + 1);
					}
				}
			}

			// Paint the logo
			if (this.logo != null)
			{
				int logoWidth = this.logo.getIconWidth();
				int logoHeight = this.logo.getIconHeight();
				int availableWidth = bounds.width - (insets.left + insets.right);
				int availableHeight = bounds.height - (insets.top + insets.bottom);
				int logoX = 0;
				int logoY = 0;

				// 2 and 20206 place the logo at the right edge, 4 and 20209 at the bottom-right,
				// and 6 and 20208 at the bottom. Anything else leaves it at (0,0).
				switch (this.logoJustification)
				{
				case 2:
				case FillStyle.IMAGE_FILL_TOP_RIGHT:
					logoX = availableWidth - logoWidth;
					break;
				case 4:
				case FillStyle.IMAGE_FILL_BOTTOM_RIGHT:
					logoX = availableWidth - logoWidth;
					logoY = availableHeight - logoHeight;
					break;
				case 6:
				case FillStyle.IMAGE_FILL_BOTTOM_LEFT:
					logoY = availableHeight - logoHeight;
					break;
				default:
					// nothing to do
				}
				g.drawImage(this.logo.getImage(), logoX, logoY, logoWidth, logoHeight, this);
			}
		}

		private Paint _newGradientPaint(FillStyle fs, Rectangle bounds, boolean translucent)
		{
			int startY = 0;
			int startX = 0;
			int endX = 0;
			int endY = 0;
			Color startColor = null;
			Color endColor = null;

			if (translucent)
			{
				startColor = fs.getGradientBlendBeginColor();
				endColor = fs.getGradientBlendEndColor();
				// Make fully opaque colors translucent so the gradient blends
				// with what lies below.
				if (startColor.getAlpha() == 255 && endColor.getAlpha() == 255)
				{
					startColor = new Color(startColor.getRed(), startColor.getGreen(), startColor.getBlue(), 100);
					endColor = new Color(endColor.getRed(), endColor.getGreen(), endColor.getBlue(), 100);
				}
			}
			else
			{
				startColor = fs.getGradientFillBeginColor();
				endColor = fs.getGradientFillEndColor();
			}

			// 20100 runs (0,0) to (w,0), 20103 runs (0,h) to (w,0), and 20104 runs (w,h) to (0,0).
			// The default runs (0,h) to (0,0).
			switch (fs.getGradientFill())
			{
			case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
				endX = bounds.width;
				break;
			case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
				startY = bounds.height;
				endX = bounds.width;
				break;
			case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
				startY = bounds.height;
				startX = bounds.width;
				break;
			default:
				startY = bounds.height;
				break;
			}

			return new GradientPaint(startX, startY, startColor, endX, endY, endColor);
		}
	}

	/**
	 * Tracks the models contained by this Graph (titles, footnotes, the
	 * GraphModel and others) and forwards their property changes as property
	 * changes of this Graph.
	 */
	private final class ContainedModelSupport
	{

		private final Hashtable containedModels;

		private final PropertyChangeListener containedModelPropertyChangeListener;

		public ContainedModelSupport()
		{
			super();

			this.containedModels = new Hashtable();
			this.containedModelPropertyChangeListener = new PropertyChangeListener()
			{

				public void propertyChange(PropertyChangeEvent evt)
				{
					// Events from contained models are dropped, not queued, while the gate is
					// raised. The apply methods therefore finish with one "" event of their own
					// once the gate is back at 0.
					if (Graph.this.propertyChangeGate == 0)
					{
						// Every entry is scanned, so a model registered under two names is
						// forwarded once per name.
						Enumeration names = ContainedModelSupport.this.containedModels.keys();
						while (names.hasMoreElements())
						{
							String name = (String) names.nextElement();
							ModelBase base = (ModelBase) ContainedModelSupport.this.containedModels.get(name);

							if (evt.getSource() == base)
							{
								// First, handle model specific reactions
								if ("graphModel".equals(name))
								{
									if ("antialiasedText".equals(evt.getPropertyName()))
									{
										// Anti-aliasing only needs the notes
										// repainted
										boolean antialiased = Graph.this.graphModel.isAntialiasedText();
										for (int i = 0; i < Graph.this.titleComponents.length; i++)
										{
											if (Graph.this.titleComponents[i] != null)
											{
												Graph.this.titleComponents[i].setTextAntiAliasingEnabled(antialiased);
												Graph.this.titleComponents[i].repaint();
											}
										}
										for (int i = 0; i < Graph.this.footnoteComponents.length; i++)
										{
											if (Graph.this.footnoteComponents[i] != null)
											{
												Graph.this.footnoteComponents[i].setTextAntiAliasingEnabled(antialiased);
												Graph.this.footnoteComponents[i].repaint();
											}
										}
									}

									// All succeeding case ignore anti-aliasing
									if ("antialiasedGraphics".equals(evt.getPropertyName()) || "antialiasedText".equals(evt.getPropertyName()) || "displayMissing".equals(evt.getPropertyName()))
									{
										// these do not modify the applied
										// GraphStyle
									}
									else
									{
										// now we are left with the one big(
										// should
										// coarsely change GraphStyle case
										Graph.this.appliedGraphStyleModified++;
									}
								}
								else if ((name.startsWith("title") || name.startsWith("footnote")) && !"text".equals(evt.getPropertyName()))
								{
									// now we are left with the one big( should
									// coarsely change GraphStyle case
									Graph.this.appliedGraphStyleModified++;
								}
								
								// The old value is null, so the identity check never swallows this
								// event. It re-enters the name dispatch, so "graphModel" reapplies
								// the graph model and "title1" refreshes title row 1.
								Graph.this.firePropertyChange(name, null, evt.getSource());

							}
						}
					}
				}
			};
		}

		/**
		 * A null model removes the entry. A replaced model loses the forwarding listener, so it
		 * stops reporting.
		 */
		public final void put(String name, ModelBase newModel)
		{
			if (name != null)
			{
				ModelBase oldModel = newModel == null ? (ModelBase) this.containedModels.remove(name) : (ModelBase) this.containedModels.put(name, newModel);
				if (oldModel != null)
				{
					oldModel.removePropertyChangeListener(this.containedModelPropertyChangeListener);
				}
				if (newModel != null)
				{
					newModel.addPropertyChangeListener(this.containedModelPropertyChangeListener);
				}
			}
		}

		public final void remove(String name)
		{
			if (name != null)
			{
				ModelBase oldModel = (ModelBase) this.containedModels.remove(name);
				if (oldModel != null)
				{
					oldModel.removePropertyChangeListener(this.containedModelPropertyChangeListener);
				}
			}
		}
	}

	private static final class NoteLabel
		extends LabelComponent
	{

		private NoteModel noteModel;

		private final NoteLabel_NoteModelListener noteModelListener = new NoteLabel_NoteModelListener();

		public NoteLabel(NoteModel noteModel)
		{
			super(noteModel != null ? noteModel.getText() : null, noteModel != null ? noteModel.getTextStyle() : new TextStyle());

			this.setOpaque(false);
			this.setDoubleBuffered(false);

			// An empty NoteModel is substituted, so noteModel is never null.
			this.noteModel = noteModel != null ? noteModel : new NoteModel();
			this.noteModel.addPropertyChangeListener(this.noteModelListener);
		}

		/**
		 * A null model is ignored, and the listener moves to the new model.
		 */
		public void setNoteModel(NoteModel newNoteModel)
		{
			if (newNoteModel != null)
			{
				this.noteModel.removePropertyChangeListener(this.noteModelListener);
				this.noteModel = newNoteModel;
				this.noteModel.addPropertyChangeListener(this.noteModelListener);
				this._update();
			}
		}

		private void _update()
		{
			super.setLabel(this.noteModel.getText());
			super.setTextStyle(this.noteModel.getTextStyle());
		}

		public NoteModel getNoteModel()
		{
			return this.noteModel;
		}

		public Dimension getPreferredSize()
		{
			Dimension ideal = super.getPreferredSize();
			if (this.noteModel.getTextStyle().getShadowStyle().isVisible())
			{
				// The absolute shadow offsets widen the label so the shadow is not clipped. An
				// offset of (-3,2) adds 3 to the width and 2 to the height.
				ideal.width += Math.abs(this.noteModel.getTextStyle().getShadowStyle().getOffsetX().getMagnitude("px"));
				ideal.height += Math.abs(this.noteModel.getTextStyle().getShadowStyle().getOffsetY().getMagnitude("px"));
			}
			return ideal;
		}

		private final class NoteLabel_NoteModelListener
			implements PropertyChangeListener
		{

			/**
			 * Any property change re-reads both the text and the style.
			 */
			public void propertyChange(PropertyChangeEvent evt)
			{
				NoteLabel.this._update();
				NoteLabel.this.revalidate();
				NoteLabel.this.repaint();
			}
		}
	}
}
