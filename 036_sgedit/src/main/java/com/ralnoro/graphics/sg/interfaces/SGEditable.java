package com.ralnoro.graphics.sg.interfaces;

import java.util.Locale;

public interface SGEditable {
    SGEETitleFootnote addFootnote(String text, int pos);
    SGEETitleFootnote addTitle(String text, int pos);
    int getFootnotePosition(SGEETitleFootnote footnote);
    Locale getSasSessionLocale();
    Locale getSystemLocale();
    int getTitlePosition(SGEETitleFootnote title);
    void remove(SGEETitleFootnote titleOrFootnote);
}
