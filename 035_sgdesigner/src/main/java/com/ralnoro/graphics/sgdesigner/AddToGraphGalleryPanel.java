/*
 * Builds the form for putting the graph of the selected desktop frame into the user graph gallery,
 * or, in properties mode, for changing the name, icon and tooltip of a graph already there. The
 * shared constructor loads the gallery DOM and group names from designer.pgd, and initialize then
 * builds the rows top to bottom. The group row must come first because it sets labelDimn and
 * fieldDimn, which the later rows use. Listeners keep groupName and graphName current and enable
 * the dialog's default button, which is fetched on the first setBounds. The caller then runs
 * addToGallery or updateInGallery, which write the .sgd zip, edit the DOM, save it as XML and
 * refresh the gallery tabs.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class uses XML DOM to manage plots collections.
 * 
 */
public class AddToGraphGalleryPanel extends JPanel implements ActionListener, CaretListener, FocusListener {
	/**
	 * Supplies designer.pgd, which owns the gallery DOM and every gallery file operation used
	 * here, and also supplies the selected frame's image and the zip writing.
	 */
	private SGDesigner designer = null;
	/**
	 * True when editing an existing graph. In that mode the group is a fixed label, there is no
	 * New group button, Default rereads the icon from the stored file, and no graph name is
	 * proposed.
	 */
	private boolean propertiesMode;

	/**
	 * A JLabel in properties mode and a JComboBox otherwise. groupNameExists and the "New" branch
	 * cast it to JComboBox, and both are reached only in add mode.
	 */
	private JComponent groupNameField;
	private DesignerTextField graphNameField, graphDescField;
	private JLabel iconField;
	private JButton okBtn, defaultBtn, browseBtn;

	/**
	 * Both stay null until createGroupNameBox runs. labelDimn is the group label's preferred size,
	 * and fieldDimn is the shared size of the input fields.
	 */
	private Dimension labelDimn = null;
	private Dimension fieldDimn = null;

	/**
	 * The orig values are null in add mode. updateInGallery compares against them to detect
	 * changes, and an invalid tooltip is reset to origGraphDesc.
	 */
	private String groupName = "", origGraphName = null, origGraphDesc = null;
	private String graphName = "", graphDesc = "";

	private File imgFile = null;
	/**
	 * Set when the icon is replaced. It tells updateInGallery to rewrite the zip with the new
	 * image.
	 */
	private boolean iconUpdated = false;

	/**
	 * Target icon size. Default and Browse images are produced or rescaled to 160x120.
	 */
	private int iconWidth = 160, iconHeight = 120;
	private BufferedImage scaledImage;

	/**
	 * The last caret position seen in the name field. The -1 start makes the first event count as
	 * a move.
	 */
	private int oldPos = -1;

	private Document dom = null;
	private Element groupsE = null, groupE = null, plotsE = null, plotE = null;
	/**
	 * The add-mode constructor puts "" into this list when it is empty, so the combo box always
	 * has an item to select.
	 */
	ArrayList userGroupNames = null;
	String userGGalleryBase = null;

	/**
	 * Both public constructors chain here. When the gallery is not shown at startup and pgd does
	 * not exist yet, the gallery dialog is prepared first so the pgd calls below have an object to
	 * work on.
	 */
	protected AddToGraphGalleryPanel(SGDesigner dsgn, boolean isPropMode) {
		// init
		this.propertiesMode = isPropMode;
		this.designer = dsgn;

		// user plot gallery
		if (!SGDesigner.showGalleryAtStartup && designer.pgd == null) {
			designer.preparePlotGalleryDialog();
			designer.pgd.reorderTabs();
		}
		this.userGGalleryBase = designer.pgd.getUserPlotGalleryBase();
		this.dom = designer.pgd.getUserGraphGalleryConfigDocument();
		// Takes the first Groups element of the user gallery configuration.
		groupsE = (Element) dom.getElementsByTagName("Groups")
																										.item(0);
		userGroupNames = designer.pgd.getUserGroupNames();
	}

	/**
	 * The general case - adding a graph. Note that it uses the current SGDesigner
	 * frame.
	 * 
	 * @param dsgn
	 */
	public AddToGraphGalleryPanel(SGDesigner dsgn) {
		this(dsgn, false); // not properties mode

		// The empty entry becomes the selected group. Its length of 0 keeps graphName empty and
		// the OK button disabled until a real group is chosen or created.
		if (userGroupNames.size() == 0) {
			userGroupNames.add(""); // no nulls
		}

		// The icon defaults to a 160x120 snapshot of the currently selected desktop frame.
		scaledImage = designer
																	.getImageForFrame(designer.desktop.getSelectedFrame(), iconWidth, iconHeight);

		initialize();
	}

	/**
	 * The special case - change properties of existing graph.
	 * 
	 * @param dsgn
	 * @param grpName
	 * @param grphName
	 * @param iconImg
	 */
	public AddToGraphGalleryPanel(SGDesigner dsgn, String grpName, String grphName,
																Image iconImg) {
		this(dsgn, true); // properties mode

		// groupName and graphName start from the existing entry. plotE is kept so updateInGallery
		// can rewrite its attributes.
		groupName = grpName;
		origGraphName = grphName;
		graphName = grphName;

		// get the grouping
		plotsE = (Element) designer.pgd.getPlotsNode(dom, groupName);

		// get the Graph
		plotE = designer.pgd.getGraphCNode(plotsE, origGraphName);

		// get the description of the Graph
		graphDesc = origGraphDesc = PlotGalleryDialog.getGraphCNodeDesc(plotE);

		// get the icon
		scaledImage = (iconImg instanceof BufferedImage) ? (BufferedImage) iconImg :
																																		null;
		// Only a BufferedImage is used as the icon. Any other Image type gives null, a logged
		// message and an empty icon label.
		if (scaledImage == null) {
			System.out.println(Message.format(RB
																													.getStringResource("NoImageForGroupGraph.fmt.txt"),
																											grpName,
																											grphName));
		}
		initialize();
	}

	/**
	 * The order of the calls matters: createGroupNameBox sets labelDimn and fieldDimn, and
	 * createGraphNameBox, createGraphDescBox, createIconBox and createIconBtnBox all size their
	 * components from them.
	 */
	private void initialize() {
		this.setBorder(BorderFactory.createEmptyBorder(GapSpecs.MARGIN,
																										GapSpecs.MARGIN,
																										GapSpecs.MARGIN,
																										GapSpecs.MARGIN));
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		this.add(createGroupNameBox()); // this row and next row set fieldDimn
		this.add(GapSpecs.newVMarginGap());

		this.add(createGraphNameBox());
		this.add(GapSpecs.newVMarginGap());

		this.add(createIconBox());
		this.add(GapSpecs.newVRelatedCompGap());

		this.add(createIconBtnBox());
		this.add(GapSpecs.newVMarginGap());

		this.add(createGraphDescBox());
	}

	/**
	 * @return
	 */
	private Box createGroupNameBox() {
		Box curBox = new Box(BoxLayout.LINE_AXIS);
		curBox.setAlignmentX(Box.LEFT_ALIGNMENT);

		JLabel groupNameL = new JLabel(RB.getStringResource("GroupNameColon.txt")); // group
																																								// name:
		labelDimn = groupNameL.getPreferredSize();
		// labelDimn is taken before the field is built. It later sizes the other labels so every
		// field starts in the same column.
		curBox.add(groupNameL);
		if (propertiesMode) {
			groupNameField = new JLabel(groupName);
		} else {
			// The first group is selected, and groupName is read from it before the name row
			// exists, so updateGraphNameField can propose a name for that group.
			JComboBox tmpCB = new JComboBox(userGroupNames.toArray());
			groupName = (String) tmpCB.getSelectedItem();
			tmpCB.setActionCommand("groupName");
			tmpCB.addActionListener(this);
			groupNameField = tmpCB;
		}
		curBox.add(GapSpecs.newHLabelGap());
		curBox.add(groupNameField);

		curBox.add(GapSpecs.newHRelatedCompGap());

		// add new group button after the group name
		if (!propertiesMode) { // cannot create new groups on modify graph
														// dialog
			ImageIcon icon = new ImageIcon(Resources.getSmallImage("Folder"));
			JButton newGroup = new HoveredButton(Util.getNewIcon(icon));
			newGroup.setEnabled(true);
			newGroup.setToolTipText(RB.getStringResource("NewGroup.txt")); // New
																																			// Group
			newGroup.setActionCommand("New");
			newGroup.addActionListener(this);
			curBox.add(newGroup);
		}

		// set preferred size after adding gap
		final int adjustedH = (int) (labelDimn.height * 1.2 + 2);
		fieldDimn = new Dimension(iconWidth, adjustedH);
		groupNameField.setPreferredSize(fieldDimn);
		groupNameField.setMaximumSize(fieldDimn);

		// Losing focus on the group field re-evaluates the OK button through focusLost.
		groupNameField.addFocusListener(this);

		curBox.add(Box.createHorizontalGlue());
		return curBox;
	}

	/**
	 * @return
	 */
	private Box createGraphNameBox() {
		Box curBox = new Box(BoxLayout.LINE_AXIS);
		curBox.setAlignmentX(Box.LEFT_ALIGNMENT);

		JLabel graphNameL = new JLabel(RB.getStringResource("GraphnameColon.txt")); // graph
																																								// name:
		graphNameField = new DesignerTextField() {
			@Override
			public void commitEdit() {
				error = updateValidateGraphName();
				if (!error) {
					super.commitEdit();
				}
			}
		};
		// Must run after graphNameField exists. In add mode it also proposes the first name for
		// the preselected group.
		updateGraphNameField();
		graphNameField.setPreferredSize(fieldDimn);
		graphNameField.setMaximumSize(fieldDimn);

		// Caret events keep graphName in step with typing, so the OK button follows whether the
		// name is empty.
		graphNameField.addCaretListener(this);

		curBox.add(graphNameL);
		curBox.add(GapSpecs.newHLabelGap());
		curBox.add(graphNameField);

		curBox.add(Box.createHorizontalGlue());
		return curBox;
	}

	/**
	 * Proposes a new graph name for the selected group when adding a graph and
	 * shows the name in the field.
	 */
	private void updateGraphNameField() {
		if (!propertiesMode) {
			// A name is proposed only for a non-empty group, built by pgd from the NewGraph
			// resource text. With the placeholder group the name is cleared. In properties mode
			// graphName keeps the value from the constructor.
			graphName = (groupName.length() > 0) ? designer.pgd
																											.getNewGraphName(dom, groupName,
																																			RB.getStringResource("NewGraph.txt")) : "";
		}
		graphNameField.setValue(graphName);
	}

	/**
	 * @return
	 */
	private Box createGraphDescBox() {
		Box curBox = new Box(BoxLayout.LINE_AXIS);
		curBox.setAlignmentX(Box.LEFT_ALIGNMENT);

		JLabel graphDescL = new JLabel(RB.getStringResource("TooltipColon.txt")); // tooltip:
		// Takes the group label's size so the tooltip field lines up with the fields above it.
		graphDescL.setPreferredSize(labelDimn);

		// Starts with "" in add mode and with the stored description in properties mode. Invalid
		// text over 64 characters is not committed.
		graphDescField = new DesignerTextField(graphDesc) {
			@Override
			public void commitEdit() {
				error = updateValidateGraphDesc();
				if (!error) {
					super.commitEdit();
				}
			}
		};
		graphDescField.setPreferredSize(fieldDimn);
		graphDescField.setMaximumSize(fieldDimn);

		graphDescField.addFocusListener(this);

		curBox.add(graphDescL);
		curBox.add(GapSpecs.newHLabelGap());
		curBox.add(graphDescField);

		curBox.add(Box.createHorizontalGlue());
		return curBox;
	}

	/**
	 * @return
	 */
	private Box createIconBox() {
		Box curBox = new Box(BoxLayout.LINE_AXIS);
		curBox.setAlignmentX(Box.LEFT_ALIGNMENT);

		JLabel iconL = new JLabel(RB.getStringResource("IconColon.txt")); // icon:
		// Capping the label at labelDimn aligns the icon with the field column.
		iconL.setMaximumSize(labelDimn);

		// With no image the label is created without an icon, and Default or Browse can fill it
		// later.
		iconField = (scaledImage != null) ? new JLabel(new ImageIcon(scaledImage)) : new JLabel();

		curBox.add(iconL);
		curBox.add(GapSpecs.newHLabelGap());
		curBox.add(iconField);

		return curBox;
	}

	/**
	 * @return
	 */
	private Box createIconBtnBox() {
		Box curBox = new Box(BoxLayout.LINE_AXIS);
		curBox.setAlignmentX(Box.LEFT_ALIGNMENT);

		JLabel dummyL = new JLabel(); // needed to indent buttons to corresponding
																	// fields
		dummyL.setMaximumSize(labelDimn);

		defaultBtn = new JButton(RB.getStringResource("Default.txt")); // Default
		defaultBtn.setAlignmentX(Box.LEFT_ALIGNMENT);
		defaultBtn.setActionCommand("default");
		defaultBtn.addActionListener(this);

		browseBtn = new JButton(RB.getStringResource("BrowseEllipsis.txt")); // Browse...
		browseBtn.setAlignmentX(Box.LEFT_ALIGNMENT);
		browseBtn.setActionCommand("browse");
		browseBtn.addActionListener(this);

		curBox.add(dummyL);
		curBox.add(defaultBtn);
		curBox.add(GapSpecs.newHRelatedCompGap());
		curBox.add(browseBtn);

		return curBox;
	}

	/**
	 * On the first call, gets the dialog's default button (okBtn) and updates
	 * its enabled state.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The first setBounds happens once the panel sits in a root pane, so the dialog's default
		// button can be looked up. updateOKButton dereferences okBtn, so its first run is placed
		// here.
		super.setBounds(x, y, w, h);
		if (okBtn == null) { // only on first setBounds
			// get OK button
			okBtn = this.getRootPane().getDefaultButton();
			updateOKButton();
		}
	}

	/**
	 * Matches exact strings against the combo box entries (including "" and groups added this
	 * session) and then against the SAS gallery group names. It casts groupNameField, so it is
	 * usable only in add mode.
	 */
	private boolean groupNameExists(String name) {
		// look at current list
		DefaultComboBoxModel model = (DefaultComboBoxModel) ((JComboBox) groupNameField)
																																											.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (name.equals(model.getElementAt(i))) {
				return true;
			}
		}
		// look at sas gallery groups
		ArrayList list = designer.pgd.getSasGroupNames();
		if (list.contains(name)) { // already in sas gallery
			return true;
		}
		return false;
	}

	// ActionListener
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The wait cursor is restored in finally even if reading the image throws. Add mode takes
		// a new snapshot of the selected frame, and properties mode rebuilds the icon from the
		// graph's stored gdf file.
		if (cmd.equals("default")) { // set to current graph's image
			Cursor curCursor = getCursor();// restore later
			try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				if (!propertiesMode) {
					scaledImage = designer
																				.getImageForFrame(designer.desktop
																																					.getSelectedFrame(),
																																iconWidth,
																																iconHeight);
				} else { // get original image from gdf
					File gdfFile = designer.pgd
																	.getPlotGDFFile(groupName,
																									PlotGalleryDialog.plotPrefix
																											+ graphName);
					scaledImage = designer
																				.getImageForGDFFile(gdfFile,
																														iconWidth,
																														iconHeight);
					iconField.setIcon(new ImageIcon(scaledImage));
					// Only properties mode marks the icon as changed. In add mode addToGallery
					// always writes the current scaledImage anyway.
					iconUpdated = true;
				}
			} finally {
				setCursor(curCursor);
			}
			iconField.setIcon(new ImageIcon(scaledImage));
		} else if (cmd.equals("browse")) {
			JFileChooser fc = new JFileChooser(designer.currentDirectory);
			// These four filter codes are passed in this order to GraphFileFilter. Because the
			// accept-all filter is turned off, only these types can be picked.
			int allowedTypes[] = new int[]{3, 7, 4, 2};
			int n = allowedTypes.length;
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setAcceptAllFileFilterUsed(false);
			// Preselects a file named after the graph in the chooser's starting directory.
			fc.setSelectedFile(new File(graphName));
			for (int i = 0; i < n; i++) {
				fc.addChoosableFileFilter(new GraphFileFilter(allowedTypes[i]));
			}
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) { // user selected a file
				imgFile = fc.getSelectedFile();
				if (imgFile.exists()) { // set the icon
					BufferedImage origImg = null;
					try {
						// ImageIO.read returns null when no reader can decode the file. Both that
						// case and a logged IOException leave the current icon unchanged.
						origImg = ImageIO.read(imgFile);
					} catch (IOException ex) {
						System.out.println(Message
																										.format(RB
																														.getStringResource("BadImage.fmt.txt"),
																														ex));
					}
					if (origImg == null) { // unreadable image - keep current icon
						return;
					}

					int origW = origImg.getWidth(null);
					int origH = origImg.getHeight(null);
					// Any size other than 160x120 is reported to the user and then stretched to
					// fit. For example, 320x240 scales by 0.5 on both axes, while 200x100 scales
					// by 0.8 and 1.2, which changes the shape.
					if (origW != iconWidth || origH != iconHeight) {
						String msg = Message.format(RB
																														.getStringResource("Imagesizeis.fmt.txt"),
																												Integer.valueOf(origW),
																												Integer.valueOf(origH),
																												Integer.valueOf(iconWidth),
																												Integer.valueOf(iconHeight));
						JOptionPane.showMessageDialog(this, msg);
						scaledImage = getScaledBufferedImage(origImg,
																													iconWidth,
																													iconHeight);
					} else {
						scaledImage = origImg;
					}
					iconField.setIcon(new ImageIcon(scaledImage));
					iconUpdated = true;
				}
			}
		} else if (cmd.equals("New")) {
			String baseName = RB.getStringResource("NewGroup.txt");
			String name = baseName;
			// Finds the first free default name: the base text, then the base combined with 2, 3
			// and so on, until groupNameExists rejects no more.
			for (int index = 2; groupNameExists(name); index++) {
				name = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"),
																				baseName,
																				Integer.toString(index));
			}
			NewGroupPanel ngPanel = new NewGroupPanel(name);
			// Asks again until the name is new and passes isValidName with limit 16. Any result
			// other than 0 (OK_OPTION) cancels with nothing changed.
			while (true) {
				int result = DesignerDialog
																		.showInputDialog(designer,
																											RB.getStringResource("CreateNewGroup.txt"),
																											ngPanel);
				if (result != 0) {
					return; // exit on cancel
				}
				name = ngPanel.text.getText();

				String errMsg = null;

				if (groupNameExists(name)) {
					errMsg = Message.format(RB
																											.getStringResource("Groupalreadyexists.fmt.txt"),
																									name);

				} else if (!PlotGalleryDialog.isValidName(name, 16)) {
					errMsg = Message.format(RB
																											.getStringResource("Groupisinvalid.fmt.txt"),
																									name);
				}
				if (errMsg != null) {
					JOptionPane.showMessageDialog(designer, errMsg, RB
																																		.getStringResource("NewGroupErrorMSGTITLE.txt"),
																												JOptionPane.ERROR_MESSAGE);
				} else {
					break;
				}
			}

			// add group name
			JComboBox groupNameCB = (JComboBox) groupNameField;
			DefaultComboBoxModel model = (DefaultComboBoxModel) groupNameCB
																																								.getModel();
			model.addElement(name);
			groupNameCB.setSelectedItem(name);
			designer.pgd.insertGroup(name);

		} else if (cmd.equals("groupName")) {
			// Each change of group proposes a fresh graph name for it and re-checks the OK button.
			JComboBox tmpCB = (JComboBox) e.getSource();
			groupName = (String) tmpCB.getSelectedItem();
			updateGraphNameField();
			updateOKButton();
		}
	}

	// CaretListener
	public void caretUpdate(CaretEvent e) {
		Object src = e.getSource();
		int pos = e.getDot();
		// Reacts only while the user edits the focused name field. Programmatic setValue calls
		// while the field lacks focus are ignored.
		if (src == graphNameField && graphNameField.hasFocus()) {
			String newName = graphNameField.getText();
			// Updates when the text changed, or when the caret moves onto or off position 0. For
			// example, typing the first character moves the caret from 0 to 1.
			if ((pos != oldPos && (pos == 0 || oldPos == 0)) || !newName.equals(graphName)) {

				graphName = graphNameField.getText();

				updateOKButton();
			}
			oldPos = pos;
		}

	}

	// FocusListener

	public void focusGained(FocusEvent e) {
		// nothing to do
	}

	public void focusLost(FocusEvent e) {
		Object src = e.getSource();
		Object oppComponent = e.getOppositeComponent();
		// Focus moving to the button whose action command is "cancel" skips the update, and any
		// other focus change re-evaluates OK.
		if (oppComponent instanceof JButton) { // if doing cancel action then return
			JButton btn = (JButton) oppComponent;
			if (btn.getActionCommand().equals("cancel")) {
				return;
			}
		}

		updateOKButton();
	}

	/**
	 * Validate the graph name entered in the field. Reset field to its current
	 * value upon error.
	 *
	 * @return true if the name is invalid
	 */
	private boolean updateValidateGraphName() {
		// Reads the text and checks it with isValidName, limit 32. On failure it shows the error
		// and restores the last committed value from getValue(). The return value becomes the
		// field's error flag.
		String errMsg = null;
		graphName = graphNameField.getText();

		if (!PlotGalleryDialog.isValidName(graphName, 32)) {
			errMsg = Message.format(RB
																									.getStringResource("Graphnameisinvalid.fmt.txt"),
																							graphName);
		}
		if (errMsg != null) {
			JOptionPane.showMessageDialog(this, errMsg, RB
																														.getStringResource("GraphNameErrorMSGTITLE.txt"),
																			JOptionPane.ERROR_MESSAGE);
			// reset the field
			graphName = graphNameField.getValue().toString();
			graphNameField.setValue(graphName);
		}
		return (errMsg != null);
	}

	/**
	 * Validate the graph desc entered in the field. Reset field to the original
	 * description upon error.
	 *
	 * @return true if the description is invalid
	 */
	private boolean updateValidateGraphDesc() {
		String errMsg = null;
		graphDesc = graphDescField.getText();
		// Descriptions longer than 64 characters are rejected, and the field then reverts to the
		// description the panel started with.
		if (graphDesc.length() > 64) {
			errMsg = Message
																					.format(RB
																													.getStringResource("GraphtooltipexceedsMAXGRAPHDESCLENcharacters.fmt.txt"),
																											Integer.valueOf(64));
		}

		if (errMsg != null) {
			JOptionPane.showMessageDialog(this, errMsg, RB
																														.getStringResource("GraphtooltipError.txt"),
																			JOptionPane.ERROR_MESSAGE);
			// reset the field
			graphDesc = origGraphDesc;
			graphDescField.setText(graphDesc);
		}
		return (errMsg != null);
	}

	/**
	 * Enable OK button if group and graph names are not empty. Otherwise disable.
	 */
	public void updateOKButton() {
		// Both names must be non-empty. The "" placeholder group therefore keeps the button off.
		boolean enabled = (groupName.length() > 0 && graphName.length() > 0);
		okBtn.setEnabled(enabled);
	}

	/**
	 * Add the graph of the current frame to the gallery.
	 * 
	 * @return true on success
	 */
	public boolean addToGallery() {
		// Finds or creates the group's plots element and asks before overwriting an existing
		// graph. Only a No answer keeps the dialog open, while any other answer, including closing
		// the prompt, replaces the graph. If the element to replace is missing, it logs the
		// problem and returns false.
		boolean replace = false;
		Element curPlotE = null;
		// get the grouping
		plotsE = (Element) designer.pgd.getPlotsNode(dom, groupName);
		if (plotsE == null) { // this is a NEW group
			plotsE = designer.pgd.createPlotsElement(dom, groupName);
		}
		if (designer.pgd.userGraphExists(groupName, graphName)) { // graph already
																																// exists in plots
																																// grouping
			String errMsg = Message.format(RB
																									.getStringResource("Graphalreadyexists2.fmt.txt"),
																							graphName,
																							groupName);
			int confirmVal = JOptionPane.showConfirmDialog(this, errMsg, RB
																																				.getStringResource("WarningMSGTITLE.txt"),
																											JOptionPane.YES_NO_OPTION,
																											JOptionPane.WARNING_MESSAGE);
			if (confirmVal == JOptionPane.NO_OPTION) { // dont replace - stay in this
																								// dialog
				return false;
			} else { // replace the existing graph
				replace = true;
				curPlotE = designer.pgd.getGraphCNode(plotsE, graphName);
				if (curPlotE == null) { // !
					System.out.println(Message.format(RB
																														.getStringResource("GraphNotFound.fmt.txt"),
																													graphName));
					return false;
				}
			}
		}
		// create and write the file
		String groupBase = userGGalleryBase + File.separator + groupName;
		String sgdPath = graphName + ".sgd";

		File sgdFile = new File(groupBase, sgdPath);
		sgdFile.getParentFile().mkdirs();
		LayoutFrame lFrame = (LayoutFrame) designer.desktop.getSelectedFrame();
		// Zips the selected frame's GDD and GTML with the icon image. On failure it returns false
		// before the DOM is saved.
		boolean rc = designer.writeZipFile(lFrame.getGDD(),
																		lFrame.getGTML(),
																		scaledImage,
																		sgdFile);
		if (!rc) {
			return false;
		}

		// Only a new graph gets a new config element. A replaced graph keeps its existing element.
		if (!replace) {
			// add a child node
			curPlotE = PlotGalleryDialog.createGraphConfigElement(dom,
																														graphName,
																														graphDesc,
																														sgdPath);
			plotsE.appendChild(curPlotE);
		}

		// Marks the element as shared according to whether the current GDD is linked, then saves
		// the DOM and refreshes the gallery tabs.
		PlotGalleryDialog.setSharedElement(dom,
																				curPlotE,
																				designer.getCurrentGDD()
																										.isLinked());

		SGDesigner
								.saveDOMAsXML(designer.pgd.getUserGGalleryConfigFilePath(),
																dom);
		// update gallery markers
		designer.pgd.updateGalleryTabs(dom, userGGalleryBase, false);

		groupE = null;

		return true;
	}

	/**
	 * Update an existing graph in the gallery with the changed name, icon or
	 * tooltip.
	 * 
	 * @return true on success
	 */
	public boolean updateInGallery() {
		boolean nameChanged = !graphName.equals(origGraphName);
		// The reference test first catches an unchanged value, including both being null. An
		// edited value is compared with equals, which is false against a null original.
		boolean descChanged = (graphDesc != origGraphDesc) && !graphDesc
																																										.equals(origGraphDesc);

		// With nothing changed it succeeds without touching any file.
		if (!nameChanged && !iconUpdated && !descChanged) {
			return true;
		}

		if (plotE == null) { // !
			System.out.println(Message.format(RB
																												.getStringResource("GraphNodeNotFound.fmt.txt"),
																											origGraphName));
			return false;
		}

		// The new name decides the target file. The rename must happen before any icon rewrite so
		// that sgdFile points at the renamed zip.
		String groupBase = userGGalleryBase + groupName;

		String sgdPath = graphName + ".sgd";
		File sgdFile = new File(groupBase, sgdPath);
		String iconPath = graphName + ".sgn";
		File iconFile = new File(groupBase, iconPath);

		if (nameChanged) {// check for filename change
			String origSgdPath = PlotGalleryDialog.getGraphCNodeDefFilePath(plotE);
			File origSgdFile = new File(groupBase, origSgdPath);

			// rename sgd file to new graph name
			if (!origSgdFile.renameTo(sgdFile)) {
				String errMsg = Message.format(RB
																										.getStringResource("Graphalreadyexists.fmt.txt"),
																								graphName);
				String rs = Message.format(RB
																										.getStringResource("Resettingtopreviousvalue.fmt.txt"),
																								errMsg);
				JOptionPane.showMessageDialog(this, rs, RB
																																	.getStringResource("GraphNameErrorMSGTITLE.txt"),
																			JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		if (iconUpdated) { // check for icon change
			// Extracts the graph definition to temp_gdf.xml in the workspace, then rezips it with
			// the new icon into the same .sgd file.
			File tmpGDFFile = new File(designer.workspace.workDirectory, "temp_gdf.xml");
			boolean rc = false;
			try {
				rc = designer.unzipSGDFile(sgdFile, tmpGDFFile);
				if (rc) { // zip with new image
					rc = designer.writeZipFile(tmpGDFFile, scaledImage, sgdFile);
				}
				if (!rc) {
					return false;
				}
			} catch (IOException ex) {
				System.out.println(ex);
				return false;
			}
		}
		if (scaledImage != null) {
			// Releases the resources the icon image holds once it has been written.
			scaledImage.flush();
		}

		// Config attributes are rewritten and saved only for a name or tooltip change. An
		// icon-only change alters just the zip, but the tabs are refreshed either way.
		if (nameChanged || descChanged) { // reset attributes new name or tooltip
																				// changed
			PlotGalleryDialog.attrsToGraphCNode(graphName, graphDesc, sgdPath, plotE);
			SGDesigner.saveDOMAsXML(designer.pgd.getUserGGalleryConfigFilePath(),
																	dom);
		}
		// update gallery markers
		designer.pgd.updateGalleryTabs(dom, userGGalleryBase, false);

		groupE = null;

		return true;
	}

	/**
	 * Scales each axis by its own factor, so the aspect ratio is not kept. For example, 640x480 to
	 * 160x120 uses 0.25 on both axes. Bicubic filtering with a null destination makes the
	 * operation create a new image.
	 */
	public static BufferedImage getScaledBufferedImage(BufferedImage inImg,
																											int width,
																											int height) {
		AffineTransform affTx = new AffineTransform();
		AffineTransformOp affOp = null;
		int inWidth = inImg.getWidth(), inHeight = inImg.getHeight();
		double xScale = (double) width / inWidth;
		double yScale = (double) height / inHeight;
		affTx.scale(xScale, yScale);

		// scale with bicubic interpolation
		affOp = new AffineTransformOp(affTx, AffineTransformOp.TYPE_BICUBIC);

		BufferedImage scaledImage = affOp.filter(inImg, null);

		return scaledImage;
	}
}
