package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.sgdesigner.styles.ui.swatch.SwatchComboBox;
import com.ralnoro.graphics.sgdesigner.styles.ui.swatch.SwatchRenderer;
import com.ralnoro.graphics.sgdesigner.styles.ui.swatch.UIUtil;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.StyleUtils;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel showing the attributes of a StyleElement in a two column table and
 * providing the renderers and editors for those attributes.
 */
public class StyleElementEditorPanel extends JPanel implements TableCellRenderer {

	private static final long serialVersionUID = 8603493780656699241L;

	// ATTRIBUTE RENDERERS
	private TableCellRenderer defaultRenderer = null;

	private ColorRenderer colorRenderer = null;

	private LineStyleRenderer lineRenderer = null;

	private MarkerSymbolRenderer markerRenderer = null;

	private CellEditor cellEditor = null;

	private javax.swing.JScrollPane jScrollPane = null;

	private JTable jTable = null;

	// The listeners notified of modifications in the style element's
	// attributes.
	private EventListenerList propertyChangeListeners = new EventListenerList();

	private StyleElementTableModel model = new StyleElementTableModel();

	/*
	 * The reference to itself so it can be used as the parent component for
	 * dialogs.
	 */
	private StyleElementEditorPanel instance = null;

	/**
	 * This is the default constructor
	 */
	public StyleElementEditorPanel() {
		super();
		instance = this;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(300, 400);
		this.setLayout(new BorderLayout());

		this.add(getJScrollPane(), BorderLayout.CENTER);
		defaultRenderer = new DefaultTableCellRenderer();
		((JComponent) defaultRenderer).putClientProperty(new StringBuffer("AATextPropertyKey"), Boolean.TRUE);

		colorRenderer = new ColorRenderer();
		lineRenderer = new LineStyleRenderer();
		markerRenderer = new MarkerSymbolRenderer();
		cellEditor = new CellEditor();

		// Every model change, i.e. each setValueAt, is passed on as a MODIFIED property change.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				firePropertyChangeEvent();
			}
		});
	}

	/**
	 * This method sets the StyleElement context to the editor panel
	 *
	 * @param element
	 */
	public void setStyleElement(StyleElement element) {
		model.setElement(element);
		// Loading an element notifies the table directly instead of going through the model
		// listeners, so it refreshes the rows without firing a MODIFIED event.
		getJTable().tableChanged(new TableModelEvent(model));
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setPreferredSize(new Dimension(250, 80));
			jScrollPane.setBackground(Color.white);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setModel(model);
			jTable.setTableHeader(null);
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable.setRowHeight(32);

			// Set up the JTable with the attribute renderers and editors
			TableColumn tc = jTable.getColumn(Messages.getString("EditorPanel.34.txt"));

			// The value column (model column 1) is found by header text, so this key must match
			// StyleElementTableModel.getColumnName(1). Only this column gets an editor.
			tc.setCellRenderer(this);

			tc.setCellEditor(getCellEditor());

			// The name column (model column 0). It shares this renderer but has no editor,
			// matching isCellEditable.
			tc = jTable.getColumn(Messages.getString("EditorPanel.35.txt"));

			tc.setCellRenderer(this);

			jTable.setShowGrid(false);
		}
		return jTable;
	}

	private CellEditor getCellEditor() {
		if (cellEditor == null) {
			cellEditor = new CellEditor();
		}
		return cellEditor;
	}

	/**
	 * The method implements the TableCellRenderer (@see
	 * javax.swing.table.TableCellRenderer) methods.
	 *
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 * @return the attribute renderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// use the default renderer to figure out the appropriate background
		// color.
		Component defaultComponent;

		// Name cells show the display form of the attribute key and are never drawn as selected or
		// focused.
		if (column == 0) {
			defaultComponent = defaultRenderer.getTableCellRendererComponent(
					table, StyleUtils.getAttributeDisplayName(value.toString()),
					false, false, row, column);
			return defaultComponent;
		}

		String name = model.getValueAt(row, 0).toString();

		// isSelected is forced to false, so the swatch renderers below copy the unselected
		// background.
		defaultComponent = defaultRenderer.getTableCellRendererComponent(table,
				value, false, hasFocus, row, column);

		// scenarios where we want to render as colors
		if (name.equalsIgnoreCase("color")
				|| name.equalsIgnoreCase("altColor")
				|| name.equalsIgnoreCase("textColor")
				|| name.equalsIgnoreCase("lineColor")
				|| name.equalsIgnoreCase("markerColor")
				|| name.equalsIgnoreCase("fillColor")
				|| name.equalsIgnoreCase("shadowColor")
				|| name
						.equalsIgnoreCase("fillGradientStartColor")
				|| name
						.equalsIgnoreCase("fillGradientNeutralColor")
				|| name
						.equalsIgnoreCase("fillGradientEndColor")) {
			colorRenderer.setColor(HTMLColors.getInstance().getColor(
					value.toString()));
			colorRenderer.setBackground(defaultComponent.getBackground());
			return colorRenderer;
		}

		// Line Style
		if (name.equalsIgnoreCase("lineStyle")
				|| name.equalsIgnoreCase("linePattern")) {
			// The value must be a decimal integer string, otherwise Integer.valueOf throws
			// NumberFormatException.
			lineRenderer.setLineStyle(Integer.valueOf(value.toString())
					.intValue());
			lineRenderer.setBackground(defaultComponent.getBackground());
			return lineRenderer;
		}

		// Marker Symbol
		if (name.equalsIgnoreCase("markerSymbol")) {
			markerRenderer.setMarkerSymbol(Markers.getShape(value.toString()));
			markerRenderer.setBackground(defaultComponent.getBackground());
			return markerRenderer;
		}


		return defaultComponent;
	}

	/**
	 * This class implements all the editors for StyleElement attributes
	 *
	 */
	class CellEditor extends AbstractCellEditor implements TableCellEditor,
			CellEditorListener {

		private static final long serialVersionUID = -7665301227081453171L;

		private Object currentEditor = null;

		private DefaultCellEditor defaultEditor = new DefaultCellEditor(
				new JTextField());

		private DefaultCellEditor markerEditor = null;

		private DefaultCellEditor lineEditor = new DefaultCellEditor(
				new JComboBox());

		private DefaultCellEditor fontFamilyEditor = new DefaultCellEditor(
				new JComboBox());

		private DefaultCellEditor colorEditor = null;

		/*
		 * The SwatchComboBox for editing colors.
		 */
		private SwatchComboBox colorCombo = null;

		/*
		 * The SwatchCombobox for editing marker symbols.
		 */
		private SwatchComboBox markerCombo = null;

		/*
		 * The JColorChooser.
		 */
		JColorChooser colorChooser = new JColorChooser();

		/*
		 * The color dialog.
		 */
		JDialog colorDialog = null;

		public CellEditor() {
			super();

			colorCombo = new SwatchComboBox(UIUtil.getColors(), 8, 4, null,
					null, null, Messages.getString("More.txt"));
			colorCombo.setRenderer(new SwatchRenderer());

			colorCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getID() == SwatchComboBox.MORE) {
						// The dialog is modal, so this returns only after it closes. Only its OK
						// button selects the chooser's color, which also commits through the item
						// listener.
						getColorDialog().setVisible(true);
					}
				}
			});

			// Any non-null selection commits at once, so picking a swatch ends editing without
			// another click.
			colorCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (colorCombo.getSelectedItem() != null) {
						stopCellEditing();
					}
				}
			});

			colorEditor = new DefaultCellEditor(colorCombo);

			String[] markerStrings = UIUtil.getMarkers();
			// Marker items are held as Integer shape codes. getCellEditorValue converts the chosen
			// code back with Markers.getShapeName.
			Integer[] markerList = new Integer[markerStrings.length];

			for (int i = 0; i < markerList.length; i++) {
				markerList[i] = new Integer(Markers.getShape(markerStrings[i]));
			}

			markerCombo = new SwatchComboBox(markerList, 6, 4, null, null, null);
			markerCombo.setRenderer(new MarkerListCellRenderer());

			markerCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (markerCombo.getSelectedItem() != null) {
						stopCellEditing();
					}
				}
			});

			markerEditor = new DefaultCellEditor(markerCombo);

			((JComboBox) lineEditor.getComponent()).setBackground(Color.WHITE);
			((JComboBox) lineEditor.getComponent())
					.setRenderer(new LineListCellRenderer());

			// Patterns start at 1, so pattern 0 is never offered. With a count of 5, the items are
			// 1 to 4.
			for (int i = 1; i < SASLinePatterns.getPatternCount(); i++) {
				((JComboBox) lineEditor.getComponent()).addItem(new Integer(i));
			}

			((JComboBox) fontFamilyEditor.getComponent())
					.setBackground(Color.WHITE);
			((JComboBox) fontFamilyEditor.getComponent())
					.setFont(FontManager.getFont("SansSerif", Font.PLAIN, 12));

			/*
			 * Create a list of all the available font names and use them to
			 * populate the font family list.
			 */
			String[] ff = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames();

			for (int i = 0; i < ff.length; i++) {
				((JComboBox) fontFamilyEditor.getComponent()).addItem(ff[i]);
			}

			// The color and marker editors are not registered here, because their item listeners
			// call this editor's stopCellEditing directly. These three pass their stop and cancel
			// on through editingStopped and editingCanceled.
			lineEditor.addCellEditorListener(this);

			fontFamilyEditor.addCellEditorListener(this);

			defaultEditor.addCellEditorListener(this);
		}

		/**
		 * The method implements the TableCellEditor (@see
		 * javax.swing.table.TableCellEditor) methods.
		 *
		 * @param table
		 * @param value
		 * @param isSelected
		 * @param row
		 * @param column
		 * @return the editor for the cell
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			// This is the property name corresponding to the value being edited
			String name = model.getValueAt(row, 0).toString();

			// This must list the same attribute names as the color branch in
			// getTableCellRendererComponent, or a cell would show a swatch but edit as text.
			if (name.equalsIgnoreCase("color")
					|| name.equalsIgnoreCase("altColor")
					|| name.equalsIgnoreCase("textColor")
					|| name.equalsIgnoreCase("lineColor")
					|| name.equalsIgnoreCase("markerColor")
					|| name.equalsIgnoreCase("fillColor")
					|| name.equalsIgnoreCase("shadowColor")
					|| name
							.equalsIgnoreCase("fillGradientStartColor")
					|| name
							.equalsIgnoreCase("fillGradientNeutralColor")
					|| name
							.equalsIgnoreCase("fillGradientEndColor")) {

				currentEditor = colorEditor;
				return colorEditor.getTableCellEditorComponent(table,
						HTMLColors.getInstance().getColor(value.toString()),
						isSelected, row, column);
			}

			if (name.equalsIgnoreCase("markerSymbol")) {
				currentEditor = markerEditor;
				return markerEditor.getTableCellEditorComponent(table,
						new Integer(Markers.getShape((String) value)),
						isSelected, row, column);
			}

			if (name.equalsIgnoreCase("lineStyle")
					|| name.equalsIgnoreCase("linePattern")) {
				currentEditor = lineEditor;
				return lineEditor.getTableCellEditorComponent(table, value,
						isSelected, row, column);
			}

			if (name.equalsIgnoreCase("fontFamily")) {
				// Insert the family name if this is a directive.
				currentEditor = fontFamilyEditor;
				// The directive is added before the editor selects the value, because a
				// non-editable JComboBox ignores a selection that is not in its list.
				insertDirectiveFamilyName((String) value);
				return fontFamilyEditor.getTableCellEditorComponent(table,
						value, isSelected, row, column);
			}

			// text editor
			currentEditor = defaultEditor;
			return defaultEditor.getTableCellEditorComponent(table, value,
					isSelected, row, column);

		}

		/**
		 *
		 * @return Object - the value of the current editor
		 */
		public Object getCellEditorValue() {
			// currentEditor is whatever getTableCellEditorComponent chose last, so the table must
			// have started an edit before this is called.
			if (currentEditor == markerEditor) {
				return Markers.getShapeName(((Integer) (markerEditor
						.getCellEditorValue())).intValue());
			}

			if (currentEditor == lineEditor) {
				// The Integer pattern number is stored as text by the model, e.g. 3 becomes "3".
				return (Integer) lineEditor.getCellEditorValue();
			}

			// The swatch combo returns its selected item. The model turns a Color into "#RRGGBB"
			// text.
			if (currentEditor == colorEditor) {
				return colorCombo.getSelectedItem();
			}

			// using default editor
			if (currentEditor instanceof DefaultCellEditor) {
				return ((DefaultCellEditor) currentEditor).getCellEditorValue();
			}

			// No editor has been chosen yet. The model ignores a null value.
			return null;
		}

		/**
		 * Creates the dialog for the color chooser. This method lazy loads the
		 * dialog.
		 *
		 * @return the dialog for the color dialog
		 */
		private JDialog getColorDialog() {
			if (colorDialog == null) {

				// The dialog is built once and reuses the same chooser, so it opens on the last
				// color chosen. It is modal and centred on this panel.
				colorDialog = JColorChooser.createDialog(instance, Messages
						.getString("EditorPanel.46.txt"), true, colorChooser,
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								colorCombo.setSelectedItem(colorChooser.getColor());
							}
						}, null);
			}
			return colorDialog;
		}

		/**
		 * This class is the ListCellRenderer for the marker list.
		 */
		class MarkerListCellRenderer implements ListCellRenderer {
			MarkerSymbolRenderer renderer = new MarkerSymbolRenderer();

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				renderer.setMarkerSymbol(((Integer) value).intValue());
				renderer.setPreferredSize(new Dimension(85, 35));

				return renderer;
			}
		}

		/**
		 * This class is the ListCellRenderer for the line style list.
		 */
		class LineListCellRenderer implements ListCellRenderer {
			LineStyleRenderer renderer = new LineStyleRenderer();

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// A null value, shown when nothing is selected, is drawn as pattern 1.
				renderer
						.setLineStyle((value == null) ? 1 : ((Integer) value)
								.intValue());
				renderer.setPreferredSize(new Dimension(85, 35));

				return renderer;
			}
		}

		/**
		 * Handles the editingCanceled event.
		 *
		 */
		public void editingCanceled(ChangeEvent e) {
			fireEditingCanceled();
		}

		/**
		 * Handles the editing stopped event.
		 *
		 */
		public void editingStopped(ChangeEvent e) {
			fireEditingStopped();
		}

		/*
		 * This method checks to see if the given object represents a fontFamily
		 * directive and if so insures that it is in the list and is the first
		 * entry, replacing a directive already at the top.
		 */
		private void insertDirectiveFamilyName(Object obj) {
			boolean rc = FontManager.isFamilyNameDirective((String) obj);
			if (rc) {
				JComboBox jcb = (JComboBox) fontFamilyEditor.getComponent();
				// At most one directive is kept at the top of the list. A new directive replaces
				// an earlier one in slot 0, while ordinary family names are never removed.
				boolean rc1 = contains(jcb, obj);
				if (!rc1) {
					boolean rc2 = FontManager.isFamilyNameDirective((String) jcb
							.getItemAt(0));
					if (rc2) {
						jcb.removeItemAt(0);
					}
					jcb.insertItemAt(obj, 0);
				}
			}
		}

		/*
		 * This method checks to see if the combo box contains a string
		 * equivalent to the one specified
		 */
		private boolean contains(JComboBox jcb, Object o) {
			int size = jcb.getItemCount();
			for (int i = 0; i < size; i++) {
				Object obj = jcb.getItemAt(i);
				// Matching uses equals, so the comparison is by string content and is
				// case-sensitive.
				if (obj.equals(o)) {
					return true;
				}
			}
			return false;
		}
	}

	public boolean isModified() {
		return model.isModified();
	}

	/**
	 * Associate the object with a property change listener.
	 *
	 * @param listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners
				.add(PropertyChangeListener.class, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners.remove(PropertyChangeListener.class, listener);
	}

	private void firePropertyChangeEvent() {
		// Old and new values are both null, so listeners learn only that something changed, not
		// what changed.
		PropertyChangeEvent event = new PropertyChangeEvent(this,
				"MODIFIED", null, null);

		EventListener[] arr = propertyChangeListeners
				.getListeners(PropertyChangeListener.class);

		for (int i = 0; i < arr.length; i++) {
			((PropertyChangeListener) arr[i]).propertyChange(event);
		}
	}

}
