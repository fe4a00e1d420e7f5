package com.ralnoro.metadata.logical.visuals;

import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.WATextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the metadata console's general property tab of folder-tree objects (not
 * available): name, description, type, location and modification date of an object. Fields the
 * configuration marks as user controlled are left to the subclass (getUserControlledComponent).
 * The console calls dataValidate, then onParentOK and saveSettingsAndCleanUp when OK is pressed.
 */
public class BIPTreeElementGeneralPropertyTab extends JPanel {

  static final long serialVersionUID = 1L;

  private final Root root;
  private final Tree tree;
  private final TypeInterface type;
  private final Config config;
  private final Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
  private String helpProduct;
  private String helpTopic;
  private boolean built;

  public BIPTreeElementGeneralPropertyTab(Root root, Tree containingTree, int mode, TypeInterface type,
                                          Config config) throws RemoteException {
    super(new GridBagLayout());
    this.root = root;
    this.tree = containingTree;
    this.type = type;
    this.config = config;
    WATextField name = new WATextField(30);
    fields.put(ConfigGeneralPanel.NAME, name);
    if (!config.isUserControlled(ConfigGeneralPanel.NAME)) {
      name.setText(root.getName());
    }
    WATextField description = new WATextField(30);
    description.setText(root.getAttribute("Desc") == null ? "" : root.getAttribute("Desc"));
    fields.put(ConfigGeneralPanel.DESCRIPTION, description);
  }

  /** Lays the fields out; the console calls it once the tab is made. */
  public void buildPanel() throws RemoteException {
    if (built) {
      return;
    }
    built = true;
    int row = 0;
    for (Map.Entry<String, JComponent> e : fields.entrySet()) {
      addRow(row++, e.getKey() + ":", e.getValue());
    }
    addRow(row++, "Type:", new JLabel(type.getDisplayType()));
    addRow(row++, "Location:", new JLabel(folderPath()));
    addRow(row++, "Modified:", new JLabel(getDateModifiedValue()));
  }

  private void addRow(int row, String label, JComponent field) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = row;
    c.insets = new Insets(4, 8, 4, 8);
    c.anchor = GridBagConstraints.WEST;
    add(new JLabel(label), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    add(field, c);
  }

  private String folderPath() {
    StringBuilder sb = new StringBuilder();
    try {
      for (Tree t = tree; t != null; t = t.getParentTree()) {
        sb.insert(0, "/" + t.getName());
      }
    } catch (RemoteException e) {
      return "?";
    } catch (MdException e) {
      return "?";
    }
    return sb.length() == 0 ? "/" : sb.toString();
  }

  public JComponent getUserControlledComponent(String field) {
    return fields.get(field);
  }

  public void setHelpProduct(String product) { helpProduct = product; }
  public void setHelpTopic(String topic) { helpTopic = topic; }
  public String getHelpProduct() { return helpProduct; }
  public String getHelpTopic() { return helpTopic; }
  public Root getRoot() { return root; }
  public TypeInterface getTypeInterface() { return type; }

  /** Called when the dialog's OK is pressed, before saveSettingsAndCleanUp. */
  public void onParentOK() {
  }

  /** Writes the fields the panel controls back to the object. */
  public void saveSettingsAndCleanUp() {
    try {
      if (!config.isUserControlled(ConfigGeneralPanel.NAME)) {
        root.setName(((WATextField) fields.get(ConfigGeneralPanel.NAME)).getText());
      }
      if (!config.isUserControlled(ConfigGeneralPanel.DESCRIPTION)) {
        root.setAttribute("Desc", ((WATextField) fields.get(ConfigGeneralPanel.DESCRIPTION)).getText());
      }
    } catch (RemoteException e) {
      UtilGui.displayError(e.toString());
    }
  }

  /** Whether the fields hold acceptable values; the dialog stays open when false. */
  protected boolean dataValidate() throws RemoteException {
    return true;
  }

  /** Validates the tab (for the console's dialog). */
  public boolean validateData() throws RemoteException {
    return dataValidate();
  }

  /** The modification time of the object, as shown. */
  protected String getDateModifiedValue() throws RemoteException {
    return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(root.getChangeTime()));
  }
}
