/*
 * Builds the image tab of a fill style editor: a titled panel with an image chooser, a combo of
 * image placement policies and a Blend/Replace radio pair. Each listener updates the fields that
 * hold the chosen values and then rebuilds the preview style. createLeftPanel must run before
 * initControls, since it creates the controls that initControls fills from the preview style.
 * initControls clears styleChanged while it pushes values into the controls and sets it again at
 * the end, so listeners ignore the events those updates raise. updatePreviewPanel turns the fields
 * into a fresh FillStyle for the preview panel.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.beans.editors.IconEditor;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.net.BaseResourceLocator;
import com.ralnoro.swing.property.PropertyEditorHost;
import com.ralnoro.swing.visuals.ImageIconResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Tab UI for the "Fill Style" panel. This tab allows the user to create a
 * modified Fill Style, using an image.
 */

public class ImageFillStyleTab extends FillStyleTab {
	/**
	 * Passed with every resource key, so all texts on this tab are looked up under the same
	 * prefix.
	 */
	public static final String RB_KEY = "ImageFillStyleTab.";

	JRadioButton blendCbx;
	JRadioButton replaceCbx;
	JComboBox imagePolicyCombo;

	/**
	 * These fields, not the controls, are what updatePreviewPanel reads; the defaults apply until
	 * initControls copies values from the preview style.
	 */
	int policy = FillStyle.IMAGE_FILL_STRETCH;
	ImageIcon image;
	int fillType = FillStyle.FILL_TYPE_IMAGE;
	/**
	 * The blend variant remembered while Replace is chosen, so picking Blend again restores the
	 * last colour or gradient blend.
	 */
	int blendType = FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND;

	/**
	 * Blend colours are only stored here; they reach the preview on the next updatePreviewPanel
	 * call.
	 */
	Color blendStartColor = Color.white;
	Color blendEndColor = Color.white;
	Color blendSolidColor = Color.white;
	/**
	 * False while initControls sets up the controls; every listener returns at once while it is
	 * false.
	 */
	boolean styleChanged = false;

	PropertyEditorHost imageChooser;

	public ImageFillStyleTab(FillStyle style) {
		super(style);
	}

	// Contains the program logic for determining various events
	class ImageFillStyleComboListener implements ActionListener {
		/**
		 * Copies the policy id of the chosen entry into policy; setSelectedIndex in initControls
		 * also fires this, which the styleChanged guard ignores.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (!styleChanged)
				return;

			ImagePolicyPair pair = (ImagePolicyPair) imagePolicyCombo
					.getSelectedItem();
			policy = pair.getPolicyID();

			updatePreviewPanel();
		}
	}

	class ImageFillStyleCheckboxListener implements ActionListener {

		public void actionPerformed(ActionEvent ae) {
			if (!styleChanged)
				return;

			// Both radio buttons share this listener, and as they are grouped the state of
			// blendCbx alone tells which was picked. Example: with blendType the gradient blend,
			// Blend makes fillType the gradient blend and Replace makes it the plain image type.
			if (blendCbx.isSelected()) {
				fillType = blendType;
			} else {
				fillType = FillStyle.FILL_TYPE_IMAGE;
			}

			updatePreviewPanel();
		}
	}

	class ImageFillStylePropertyListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent pce) {
			if (!styleChanged)
				return;

			// Reads both the new icon and its text form from the chooser's editor.
			PropertyEditor propEditor = imageChooser.getPropertyEditor();
			Icon icon = (Icon) propEditor.getValue();
			String filename = propEditor.getAsText();

			if (fillType != FillStyle.FILL_TYPE_IMAGE
					|| (fillType != FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND && fillType != FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND)) {
				fillType = blendCbx.isSelected() ? blendType
						: FillStyle.FILL_TYPE_IMAGE;
			}

			// Only an ImageIcon is kept, with the file name stored as its description, which
			// initControls later turns back into a resource locator; any other icon clears the
			// image.
			if (icon instanceof ImageIcon) {
				image = (ImageIcon) icon;
				image.setDescription(filename);
			} else {
				image = null;
			}

			updatePreviewPanel();
		}
	}

	/**
	 * Combo entry pairing a localized label, shown through toString, with a FillStyle image fill
	 * policy id.
	 */
	class ImagePolicyPair {
		String name;
		int policyID;

		public ImagePolicyPair(String name, int id) {
			this.name = name;
			this.policyID = id;
		}

		public int getPolicyID() {
			return policyID;
		}

		public String toString() {
			return name;
		}
	}

	/**
	 * Lays out labels on the west, chooser and policy combo in the centre, and the Blend and
	 * Replace buttons along the bottom, then wires a listener to each control.
	 */
	public void createLeftPanel() {
		JPanel leftp = new JPanel();

		// 1. Label for border
		TitledBorder tb = new TitledBorder(new EtchedBorder(), RB
				.getStringResource(RB_KEY, "Texture.txt"));
		leftp.setBorder(new CompoundBorder(tb, new EmptyBorder(5, 5, 5, 5)));
		leftp.setLayout(new BorderLayout(10, 10));

		JPanel labelsPanel = new JPanel(new GridLayout(2, 0, 5, 5));
		// 2a. "File" Label
		JLabel fileLabel = new JLabel(RB
				.getStringResource(RB_KEY, "File.txt"));
		// 2b. "Fillstyle Strategy" Label
		JLabel fitLabel = new JLabel(RB.getStringResource(RB_KEY, "Fit.txt"));

		// 2c. "Blend" Radio Button
		blendCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Blend.txt"));

		labelsPanel.add(fileLabel);
		labelsPanel.add(fitLabel);

		JPanel cbPanel = new JPanel(new GridLayout(1, 0, 5, 5));
		cbPanel.add(blendCbx);

		// 3. Panels to hold UI Components
		JPanel textureOptionsPanel = new JPanel(new GridLayout(2, 0, 5, 5));

		// 3a. Image Chooser
		JPanel pickerPanel = new JPanel(new BorderLayout());
		FillStyle style = previewPanel.getStyle();
		// The chooser edits the imageIcon property of the current preview style with an
		// IconEditor; if either call throws, the exception is printed and building goes on.
		imageChooser = new PropertyEditorHost();
		try {
			imageChooser.setProperty(style, "imageIcon");
			imageChooser.setPropertyEditor(new IconEditor());
		} catch (Exception e) {
			System.out.println(e);
		}
		
		pickerPanel.add(imageChooser);

		// Add the behavior that's associated with the panel
		if (imageChooser.getPropertyEditor() != null) {
			imageChooser
					.addPropertyChangeListener(new ImageFillStylePropertyListener());
		}

		textureOptionsPanel.add(pickerPanel);

		// 3b, JComboBox to choose the image fill policy
		imagePolicyCombo = new JComboBox();

		// Nine policies are offered in this order; initControls picks the entry to select by
		// policy id, not by position.
		imagePolicyCombo
				.addItem(new ImagePolicyPair(RB.getStringResource(RB_KEY,
						"Fit.txt"), FillStyle.IMAGE_FILL_STRETCH));
		imagePolicyCombo
				.addItem(new ImagePolicyPair(RB.getStringResource(RB_KEY,
						"Tile.txt"), FillStyle.IMAGE_FILL_TILE));

		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "Center.txt"), FillStyle.IMAGE_FILL_CENTER));
		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "Top.txt"), FillStyle.IMAGE_FILL_TOP));
		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "Bottom.txt"), FillStyle.IMAGE_FILL_BOTTOM));
		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "TopLeft.txt"), FillStyle.IMAGE_FILL_TOP_LEFT));
		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "TopRight.txt"), FillStyle.IMAGE_FILL_TOP_RIGHT));
		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "BottomLeft.txt"), FillStyle.IMAGE_FILL_BOTTOM_LEFT));
		imagePolicyCombo.addItem(new ImagePolicyPair(RB.getStringResource(
				RB_KEY, "BottomRight.txt"), FillStyle.IMAGE_FILL_BOTTOM_RIGHT));

		imagePolicyCombo.addActionListener(new ImageFillStyleComboListener());
		textureOptionsPanel.add(imagePolicyCombo);

		// Bottom left panel has replace radio button
		JPanel outerReplaceRadioPanel = new JPanel(new FlowLayout());
		replaceCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Replace.txt"));
		outerReplaceRadioPanel.add(replaceCbx);

		JPanel outerChkPanel = new JPanel(new GridLayout(1, 0, 5, 5));
		outerChkPanel.add(outerReplaceRadioPanel);

		// Center panel houses the custom settings for the Texture
		JPanel centerTextureStylePanel = new JPanel(new BorderLayout(15, 5));
		centerTextureStylePanel.add(labelsPanel, BorderLayout.WEST);
		centerTextureStylePanel.add(textureOptionsPanel, BorderLayout.CENTER);

		leftp.add(centerTextureStylePanel, BorderLayout.CENTER);

		// Bottom region contains the blend and replace radio buttons
		JPanel outerTexturePanelStylePanel = new JPanel(new BorderLayout(5, 5));
		outerTexturePanelStylePanel.add(cbPanel, BorderLayout.WEST);
		outerTexturePanelStylePanel
				.add(outerChkPanel, BorderLayout.CENTER);
		leftp.add(outerTexturePanelStylePanel, BorderLayout.SOUTH);

		// Group the blend and replace radio buttons
		ButtonGroup bgroup = new ButtonGroup();
		// Grouping makes Blend and Replace exclusive, so one selected state is enough to derive
		// fillType.
		bgroup.add(blendCbx);
		bgroup.add(replaceCbx);

		blendCbx.addActionListener(new ImageFillStyleCheckboxListener());
		replaceCbx.addActionListener(new ImageFillStyleCheckboxListener());

		add(leftp, BorderLayout.CENTER);
	}

	/**
	 * Stores the blend type and switches fillType to it only when a blend is already active.
	 * Example: fillType colour blend with a new gradient blend type gives fillType gradient blend;
	 * with the plain image type fillType stays as it is. The preview is not rebuilt here.
	 */
	public void setBlendType(int blendType) {

		this.blendType = blendType;

		if ((fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND && fillType != this.blendType)
				|| (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND && fillType != this.blendType)) {
			fillType = this.blendType;
		}

	}

	public void setBlendStartColor(Color color) {

		blendStartColor = color;

	}

	public void setBlendEndColor(Color color) {

		blendEndColor = color;

	}

	public void setBlendSolidColor(Color color) {

		blendSolidColor = color;

	}

	protected void initControls() {

		styleChanged = false;

		FillStyle style = previewPanel.getStyle();

		// Cleared first so a null style leaves no image from an earlier call.
		image = null;

		if (style != null) {
			image = style.getImageIcon();
			policy = style.getImageFill();
			fillType = style.getFillType();
		}

		if (style != null) {
			String imagePath = null;
			ImageIconResource iir = null;
			if (image != null) {

				// The description holds the path saved by the property listener; it is wrapped as
				// a resource for the icon editor, and with no image null is passed to clear the
				// editor.
				BaseResourceLocator brl = new BaseResourceLocator(image
						.getDescription());
				iir = new ImageIconResource(brl);
			}
			// If it is null then we need to tell the model editor it's null.
			imageChooser.getPropertyEditor().setValue(iir);

		} else {
			imageChooser.getPropertyEditor().setValue(null);
		}

		// A blend fill type selects Blend and becomes the remembered blendType, with blend colours
		// taken from the style; any other fill type selects Replace.
		if (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND
				|| fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
			blendCbx.setSelected(true);
			blendType = fillType;
			if (style != null) {
				blendStartColor = style.getGradientBlendBeginColor();
				blendEndColor = style.getGradientBlendEndColor();
				blendSolidColor = style.getSolidBlendColor();
			}

		} else {
			replaceCbx.setSelected(true);
		}

		// Selects the entry whose id matches policy; if none matches, the selection is left as it
		// was.
		for (int i = 0; i < imagePolicyCombo.getItemCount(); i++) {
			if (((ImagePolicyPair) imagePolicyCombo.getItemAt(i))
					.getPolicyID() == policy) {
				imagePolicyCombo.setSelectedIndex(i);
				break;
			}
		}

		// From here on, user changes to the controls update the fields and the preview.
		styleChanged = true;
	}

	public void updatePreviewPanel() {
		// A new FillStyle is built from the fields each time. A colour blend uses the solid blend
		// colour as both fill and blend colour; a gradient blend uses the start and end colours
		// for both the blend and fill gradients; other types set only fill type, image and policy.
		FillStyle newStyle = new FillStyle();

		newStyle.setFillType(fillType);
		newStyle.setImageIcon(image);

		newStyle.setImageFill(policy);

		if (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) {

			newStyle.setSolidFillColor(blendSolidColor);
			newStyle.setSolidBlendColor(blendSolidColor);

		} else if (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {

			newStyle.setGradientBlendBeginColor(blendStartColor);
			newStyle.setGradientBlendEndColor(blendEndColor);
			newStyle.setGradientFillBeginColor(blendStartColor);
			newStyle.setGradientFillEndColor(blendEndColor);
		}

		previewPanel.setStyle(newStyle);
		previewPanel.repaint();
	}
}
