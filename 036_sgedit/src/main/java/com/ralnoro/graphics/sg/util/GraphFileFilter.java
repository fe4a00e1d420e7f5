/*
 * accept and getDescription both branch on the type code. The two multi-extension codes have their
 * own cases, and every other code is matched against getExtension(int), the single extension a
 * saved file of that type gets. Descriptions come from the resource bundle under the
 * GraphFileFilter. prefix.
 */
package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.ui.RB;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file types of the graph editor's choosers, by the codes the editor passes: PNG images,
 * the graph XML, editor files (.sge), image files an image annotation can show, and editor
 * files together with PNG images (what the editor opens). Directories always pass so the
 * chooser can navigate.
 */
public class GraphFileFilter extends FileFilter {

    public static final int PNG_FILE      = 3;
    public static final int XML_FILE      = 8;
    public static final int SGE_FILE      = 9;
    public static final int IMAGE_FILES   = 10;
    public static final int SGE_PNG_FILES = 12;

    /** The extensions of IMAGE_FILES, the formats the image reader takes. */
    private static final String[] IMAGE_EXTENSIONS = {"png", "gif", "jpg", "jpeg", "bmp"};

    private final int type;

    public GraphFileFilter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String ext = getExtension(f);
        // Files without a usable extension, such as "README" or "notes.", never pass unless they
        // are directories.
        if (ext == null)
            return false;
        switch (type) {
            case IMAGE_FILES:
                for (int i = 0; i < IMAGE_EXTENSIONS.length; i++)
                    if (IMAGE_EXTENSIONS[i].equals(ext))
                        return true;
                return false;
            case SGE_PNG_FILES:
                return ext.equals("sge") || ext.equals("png");
            default:
                // Codes other than the named ones fall back to sge, so an unknown code filters
                // like SGE_FILE.
                return ext.equals(getExtension(type));
        }
    }

    public String getDescription() {
        String key;
        switch (type) {
            case IMAGE_FILES:
                key = "images.txt";
                break;
            case SGE_PNG_FILES:
                key = "sgepng.txt";
                break;
            default:
                // For single-extension types the key is the extension plus .txt: XML_FILE looks up
                // xml.txt, and an unknown code looks up sge.txt.
                key = getExtension(type) + ".txt";
                break;
        }
        return RB.getStringResource("GraphFileFilter.", key);
    }

    public static String getExtension(File f) {
        return getExtension(f.getName());
    }

    /** The extension of a name, lower case, without the dot; null for none (".profile", "a."). */
    public static String getExtension(String s) {
        int i = s.lastIndexOf('.');
        // The test i > 0 rejects a leading dot and the second test rejects a trailing one; only
        // the last dot counts, so "Chart.Tar.SGE" gives "sge".
        return i > 0 && i < s.length() - 1 ? s.substring(i + 1).toLowerCase() : null;
    }

    /** The extension a name saved under a filter of this type gets. */
    public static String getExtension(int type) {
        switch (type) {
            case PNG_FILE:
            // Image files are saved as PNG, even though IMAGE_FILES accepts several formats when
            // opening.
            case IMAGE_FILES:
                return "png";
            case XML_FILE:
                return "xml";
            default:
                return "sge";
        }
    }
}
