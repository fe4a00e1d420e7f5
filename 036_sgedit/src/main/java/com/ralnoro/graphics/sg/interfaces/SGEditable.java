/*
 * Lets the editor add titles and footnotes at an int position, each returned as an editable
 * element. The position can be read back, either kind can be removed, and the session and system
 * locales can be read.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.util.Locale;

/**
 * A graph whose titles and footnotes can be added, placed and removed.
 */
public interface SGEditable {
    SGEETitleFootnote addFootnote(String text, int pos);
    SGEETitleFootnote addTitle(String text, int pos);
    int getFootnotePosition(SGEETitleFootnote footnote);
    Locale getSasSessionLocale();
    Locale getSystemLocale();
    int getTitlePosition(SGEETitleFootnote title);
    void remove(SGEETitleFootnote titleOrFootnote);
}
