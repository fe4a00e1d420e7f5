package com.ralnoro.graphics.sg.interfaces;

import com.ralnoro.graphics.components.pfd.PFDLink;

public interface PathDiagramInterface extends LineInterface {
    void copyLinkProperties(PFDLink from, PFDLink to);
}
