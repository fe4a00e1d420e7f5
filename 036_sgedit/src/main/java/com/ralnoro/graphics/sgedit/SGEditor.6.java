package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.draw.DrawInterface;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.text.Message;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Editor frame around a StatGraphComponent. It keeps the Edit and Move menus in step with the
 * current selection, tracks unsaved changes and writes the graph back into the zip it was opened
 * from.
 */
public class SGEditor extends JFrame
        implements MouseListener, ActionListener, MenuListener, MouseMotionListener,
                   ImageObserver, Apply, SGActionListener, PropertyChangeListener,
                   com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener,
                   FocusListener, GroupAttrsInterface
{
    StatGraphComponent graph;

    EditorFileChooser fc;

    JButton cut;

    JButton copy;

    JButton paste;

    private static String emptyString = new String();

    private static final GraphFileFilter[] filters = {new GraphFileFilter(8), new GraphFileFilter(12),
            new GraphFileFilter(3), new GraphFileFilter(9), new GraphFileFilter(10)};

    SGEditableElement currentElement;

    private JMenu editMenu;

    private TreeSet<String> imageFileList = new TreeSet<>();

    private SGToolBar toolBar = null;

    private JLayeredPane layeredPane;

    private DPIPanel dpiPanel;

    String graphFile;

    String dataFile;

    String inZipFile;

    Document dom;

    GraphActionListener graphListener;

    Stack actionStack = new Stack<>();

    private HashSet lastActionsBeforeSavedFile = new HashSet<>();

    private TreeSet<String> curFileList = new TreeSet<>();

    private boolean drawBorder = false;

    JComponent textEditor;

    /**
     * With no graph loaded, every Edit item is disabled. The toolbar buttons are left as they are.
     */
    private void updateEditMenu(boolean resetCurrent)
    {
        if (editMenu == null) {
            return;
        }
        if (graph == null) {
            for (int i = 0; i < editMenu.getItemCount(); i++) {
                if (editMenu.getItem(i) != null) {
                    editMenu.getItem(i).setEnabled(false);
                }
            }
            return;
        }

        // Resource strings are looked up under the graph's system locale so they match the menu
        // labels, because items are found by label text. The default locale is put back at the
        // end, so any return added after this point must restore it too.
        Locale locale = Locale.getDefault();
        Locale.setDefault(graph.getSystemLocale());

        boolean elemSelected = currentElement instanceof DrawInterface;
        boolean canPaste = graph.isPasteActive();

        JMenuItem mi = getItem(editMenu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                RB.getStringResource("SGEditor.", "cut.txt")));
        mi.setEnabled(elemSelected);
        mi = getItem(editMenu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                RB.getStringResource("SGEditor.", "copy.txt")));
        mi.setEnabled(elemSelected);
        mi = getItem(editMenu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                RB.getStringResource("SGEditor.", "paste.txt")));
        mi.setEnabled(canPaste);
        cut.setEnabled(elemSelected);
        copy.setEnabled(elemSelected);
        paste.setEnabled(canPaste);

        mi = getItem(editMenu, RB.getStringResource("SGEditor.", "delete.txt"));
        // Delete has more cases than cut and copy. It is also enabled while a border is drawn, for
        // any title or footnote, and whenever a text editor is open.
        elemSelected |= drawBorder;
        if (currentElement instanceof SGEETitleFootnote) {
            SGEETitleFootnote tf = (SGEETitleFootnote) currentElement;
            if (textEditor == null) {
                elemSelected |= tf.isTitle() || tf.isFootnote();
            }
            else {
                elemSelected = true;
            }
        }
        else {
            elemSelected |= textEditor != null;
        }
        mi.setEnabled(elemSelected);

        mi = getItem(editMenu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                RB.getStringResource("SGEditor.", "selectAll.txt")));
        mi.setEnabled(graph.hasDrawElements());

        // Text editing is ended before the element is deselected, and drawBorder is cleared with
        // it.
        if (resetCurrent && currentElement != null) {
            if (textEditor != null) {
                endTextEditing();
                drawBorder = false;
            }
            if (currentElement.isSelected()) {
                currentElement.setSelected(false);
            }
            currentElement = null;
        }
        Locale.setDefault(locale);
    }

    /**
     * Only titles and footnotes can be moved. Any other element, or no selection, gives false.
     */
    private boolean isMovable()
    {
        boolean enable = currentElement != null && currentElement instanceof SGEETitleFootnote;
        if (enable) {
            SGEETitleFootnote tf = (SGEETitleFootnote) currentElement;
            enable = tf.isTitle() || tf.isFootnote();
        }
        return enable;
    }

    /**
     * This menu moves the selected title or footnote up/down or to the top/bottom.
     */
    private JMenu createMoveMenu(Icon icon)
    {
        String label = RB.getStringResource("SGEditor.", "move.txt");
        JMenu menu = new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        if (icon != null) {
            menu.setIcon(icon);
        }

        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));

        // up
        menu.setEnabled(false);
        label = RB.getStringResource("SGEditor.", "up.txt");
        JMenuItem menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));

        // Every item's action command, such as move:up, is handled by graphListener rather than by
        // this frame.
        menuItem.addActionListener(graphListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("move:up");
        menu.add(menuItem);

        // down
        label = RB.getStringResource("SGEditor.", "down.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(graphListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("move:down");
        menu.add(menuItem);

        menu.addSeparator();

        // top
        label = RB.getStringResource("SGEditor.", "totop.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(graphListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("move:top");
        menu.add(menuItem);

        // bottom
        label = RB.getStringResource("SGEditor.", "tobottom.txt");
        menuItem = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menuItem.addActionListener(graphListener);
        menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menuItem.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menuItem.setActionCommand("move:bottom");
        menu.add(menuItem);

        menu.addMenuListener(new MenuListener()
        {
            @Override
            public void menuSelected(MenuEvent e)
            {
                // Enablement is worked out again each time the menu opens, because the selection
                // can change between openings.
                boolean enable = isMovable();
                JMenu menu = (JMenu) e.getSource();
                JMenuItem mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                        RB.getStringResource("SGEditor.", "up.txt")));
                // The enable check comes first and short-circuits, so the cast to
                // SGEETitleFootnote only runs when currentElement really is one.
                mi.setEnabled(enable && graph.canMoveUp((SGEETitleFootnote) currentElement));

                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                        RB.getStringResource("SGEditor.", "down.txt")));
                mi.setEnabled(enable && graph.canMoveDown((SGEETitleFootnote) currentElement));

                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                        RB.getStringResource("SGEditor.", "totop.txt")));
                mi.setEnabled(enable && !graph.isOnTop((SGEETitleFootnote) currentElement));
                mi = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(
                        RB.getStringResource("SGEditor.", "tobottom.txt")));
                mi.setEnabled(enable && !graph.isAtBottom((SGEETitleFootnote) currentElement));
            }

            @Override
            public void menuDeselected(MenuEvent e)
            {
            }

            @Override
            public void menuCanceled(MenuEvent e)
            {
            }
        });

        return menu;
    }

    /**
     * This menu allows to align selected title or footnote
     */
    private JMenu createAlignMenu()
    {
        String label = RB.getStringResource("SGEditor.", "align.txt");
        JMenu menu = new JMenu(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        menu.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        menu.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));

        label = RB.getStringResource("SGEditor.", "left.txt");
        JMenuItem mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        mi.setActionCommand("align:left");
        menu.add(mi);

        label = RB.getStringResource("SGEditor.", "center.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("align:center");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(mi);

        label = RB.getStringResource("SGEditor.", "right.txt");
        mi = new JMenuItem(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
        mi.addActionListener(graphListener);
        mi.setActionCommand("align:right");
        mi.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
        mi.setDisplayedMnemonicIndex(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label));
        menu.add(mi);

        return menu;
    }

    /**
     * Returns false only when the user picks Cancel, so the caller stops. Yes saves first, and No
     * returns true without saving. Closing the dialog returns neither Yes nor Cancel, so it also
     * counts as true with no save. When cancel is false no Cancel button is offered.
     */
    boolean askAndSave(boolean cancel)
    {
        if (!graphDirty) {
            // nothing to be saved
            return true;
        }
        // currentDirectory is the file last saved or opened. When it is null, the message names a
        // new file instead of a path.
        String message = currentDirectory == null ? Message.format(RB.getStringResource("SGEditor.",
                "savefile.fmt.txt"), RB.getStringResource("SGEditor.", "tnew.txt")) : Message
                .format(RB.getStringResource("SGEditor.", "savefile.fmt.txt"),
                        currentDirectory.getAbsolutePath());
        int options = !cancel ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION;
        int rc = JOptionPane.showConfirmDialog(this, message, RB.getStringResource("SGEditor.",
                "warning.txt"), options, JOptionPane.WARNING_MESSAGE, null);
        if (rc == JOptionPane.CANCEL_OPTION) {
            return false;
        }
        else if (rc == JOptionPane.YES_OPTION) {
            save();
        }

        return true;
    }

    private File currentDirectory = null;

    /**
     * Rewrites zipname from scratch. The graph entry gets its contents from graphname when that is
     * given, otherwise from graphFile. An IOException is only printed, so callers cannot tell
     * whether the zip was written.
     */
    private void _saveZipFile(String zipname, String graphname)
    {
        // First drop image files that are no longer referenced by the graph
        ArrayList allimages = new ArrayList();
        // Image files (those accepted by filters[4]) that no DrawImage element still references
        // are dropped from both lists before anything is written. Other files are always kept.
        NodeList list = dom.getElementsByTagName("DrawImage");

        for (int i = 0; i < list.getLength(); i++) {
            allimages.add(((Element) list.item(i)).getAttribute("image"));
        }

        Iterator iter = curFileList.iterator();
        ArrayList<String> removeList = new ArrayList();
        while (iter.hasNext()) {
            String filename = (String) iter.next();
            File file = new File(filename);
            if (filters[4].accept(file) && !allimages.contains(filename)) {
                removeList.add(filename);
            }
        }

        for (String item : removeList) {
            curFileList.remove(item);
        }
        removeList.clear();
        for (String item : imageFileList) {
            File file = new File(item);
            if (filters[4].accept(file) && !allimages.contains(item)) {
                removeList.add(item);
            }
        }
        for (String item : removeList) {
            imageFileList.remove(item);
        }

        try {
            byte[] buf = new byte[1024];
            File zipfile = new File(zipname);
            if (zipfile.exists()) {
                zipfile.delete();
                zipfile = new File(zipname);
            }

            // Create the ZIP file
            FileOutputStream fos = new FileOutputStream(zipfile);
            // The first entry is an empty ".MARKED" marker, written before any file.
            ZipOutputStream out = new ZipOutputStream(fos);

            // Add ZIP entry to output stream.
            out.putNextEntry(new ZipEntry(".MARKED"));
            // Base names already in the zip. Both file lists are TreeSets, so when two paths share
            // a base name the one that sorts first wins and the other is skipped.
            HashSet nameset = new HashSet();
            iter = curFileList.iterator();
            while (iter.hasNext()) {
                String filename = (String) iter.next();
                File file;
                // The graph file is not recorded in nameset, so an image with the same base name
                // is not skipped.
                if (filename.equals(graphFile)) {
                    if (graph == null) { // no graph loaded
                        file = new File(graphFile);
                        int index = graphFile.lastIndexOf(".");
                        // With no graph loaded, the entry is renamed and keeps its extension. For
                        // example, "plot.xml" becomes "main_sge_XX.xml". A name with no dot, or a
                        // dot only at index 0, gives plain "main_sge_XX".
                        String name = (index > 0 && index < graphFile.length()) ? "main_sge_XX" + graphFile.substring(index) : "main_sge_XX";
                        out.putNextEntry(new ZipEntry(name));
                    }
                    else {
                        // The entry name is the last path component of graphFile, even when the
                        // bytes come from graphname.
                        int index = graphFile.lastIndexOf(java.io.File.separator);
                        out.putNextEntry(new ZipEntry(graphFile.substring(index + 1)));
                        if (graphname != null) {
                            file = new File(graphname);
                        }
                        else {
                            file = new File(graphFile);
                        }
                    }
                }
                else {
                    file = new File(filename);
                    if (nameset.contains(file.getName())) {
                        continue;
                    }
                    nameset.add(file.getName());
                    out.putNextEntry(new ZipEntry(file.getName()));
                }
                FileInputStream in = new FileInputStream(file);
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                // Complete the entry
                out.closeEntry();
                in.close();
            }
            // now the image files not added yet
            for (String filename : imageFileList) {
                File file = new File(filename);
                // Images already added from curFileList are not written twice.
                if (nameset.contains(file.getName())) {
                    continue;
                }
                nameset.add(file.getName());
                FileInputStream in = new FileInputStream(file);
                out.putNextEntry(new ZipEntry(file.getName()));
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.closeEntry();
                in.close();
            }

            // Complete the ZIP file
            out.close();
            fos.close();
        }
        catch (IOException e) {
            System.out.println(e.getMessage());
        }

    }

    private boolean graphDirty = false;

    /**
     * Routes by target. With no current file, a read-only file (after a warning) or a file not
     * opened from a zip, it falls back to saveas. A png target is exported as an image. Otherwise
     * the graph is written to graphFile and the zip is rebuilt.
     */
    public void save()
    {
        if (currentDirectory == null) {
            saveas(emptyString);
            return;
        }
        boolean sasFile = isSASFile(currentDirectory);
        if (!canWrite(currentDirectory)) {
            String message = sasFile ? Message.format(RB.getStringResource("SGEditor.",
                    "sasReadOnly.fmt.txt"), currentDirectory.getName()) : Message.format(RB
                    .getStringResource("SGEditor.", "readOnly.fmt.txt"), currentDirectory.getName());
            String title = RB.getStringResource("SGEditor.", "sge.txt");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            saveas(emptyString);

            return;
        }
        boolean imageFile = "png".equals(GraphFileFilter.getExtension(currentDirectory));
        if (imageFile) {
            saveImage(currentDirectory.getAbsolutePath());
        }
        else if (inZipFile == null) {
            // the file was not opened from zip file
            saveas(emptyString);
        }
        else {
            try {
                // The data file is extracted again if it is missing, so the rebuilt zip can still
                // include it.
                if (dataFile != null) {
                    File data = new File(dataFile);
                    if (!data.exists()) {
                        _extractDataFile();
                    }
                }
                FileOutputStream fos = new FileOutputStream(graphFile);
                graph.save(fos);
                if (fos != null) {
                    fos.close();
                }
                _saveZipFile(inZipFile, graphFile);
            }
            catch (IOException ioe) {
                System.out.println(ioe.getMessage());
            }
        }

        // The dirty flag is cleared here even if the zip write failed above.
        graphDirty = false;
        // Remember the actions to track if the file is again modified

        lastActionsBeforeSavedFile.clear();
        if (actionStack.size() > 0) {
            Iterator iter = actionStack.iterator();
            while (iter.hasNext()) {
                lastActionsBeforeSavedFile.add(iter.next());
            }
        }
        // Assumes the toolbar has an item named "save". getItem's result is used without a null
        // check.
        JButton save = getItem(toolBar, "save");
        save.setEnabled(false);
    }

    void saveImage()
    {
        // The chooser is created once and reused, so its directory and DPI panel carry over
        // between calls.
        if (fc == null) {
            fc = createFileChooser();
            fc.setCurrentDirectory(currentDirectory);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(false);
            fc.setAcceptAllFileFilterUsed(false);
            fc.setDPIPanel(dpiPanel);
            fc.addPropertyChangeListener(dpiPanel);
        }
        // Filters are reset on every call, so only filters[2] is offered here whatever was there
        // before.
        fc.resetChoosableFileFilters();
        fc.addChoosableFileFilter(filters[2]);

        File dir = fc.getCurrentDirectory();
        String fname = dir.getName();
        // If the chooser sits on an .xml name, its last four characters are removed. For example,
        // "report.xml" becomes "report", which is used as the start directory.
        if (fname != null && "xml".equals(GraphFileFilter.getExtension(fname))) {
            File file = new File(dir, fname.substring(0, fname.length() - 4));
            fc.setCurrentDirectory(file);
        }

        int returnVal = fc.showSaveDialog(layeredPane);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // This remembers the chosen file itself, not its parent, for the next save.
            currentDirectory = file; // update the current directory
            String absName = file.getAbsolutePath();
            String ext = GraphFileFilter.getExtension(file);

            int type = ((GraphFileFilter) fc.getFileFilter()).getType();
            // With no extension typed, one is taken from the selected filter's type. For example,
            // "chart" becomes "chart." followed by that extension.
            if (ext == null) {
                ext = GraphFileFilter.getExtension(type);
                absName = absName.concat(".").concat(ext);
            }
            saveImage(absName);
        }
    }

}
