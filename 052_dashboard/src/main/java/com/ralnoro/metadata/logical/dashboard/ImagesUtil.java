/*
 * Loads dashboard icons by file name and caches them. Each file is resolved relative to this
 * class's package under images/, and every type key maps to the same three icons.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the dashboard framework types: images/dashboard16.gif for an object,
 * dashboardNew16.gif for a new and dashboardUpdate16.gif for an updated one. Every type shares
 * them. Loaded once; null when an image is missing.
 */
class ImagesUtil {

    private static final Map<String, Icon> _icons = new HashMap<String, Icon>();

    private ImagesUtil() {
    }

    /**
     * Synchronized, so concurrent callers trigger at most one load per name. A missing image is
     * also cached as null, and the check uses containsKey rather than a null result from get, so a
     * missing file is looked up only once.
     */
    private static synchronized Icon load(String name) {
        if (!_icons.containsKey(name)) {
            URL url = ImagesUtil.class.getResource("images/" + name);
            _icons.put(name, url == null ? null : new ImageIcon(url));
        }
        return _icons.get(name);
    }

    static Icon getDashboardIcon(String publicType) {
        return load("dashboard16.gif");
    }

    static Icon getDashboardIcon16(DashboardUtil.TYPE_KEY typeKey) {
        return load("dashboard16.gif");
    }

    static Icon getDashboardNewIcon16(DashboardUtil.TYPE_KEY typeKey) {
        return load("dashboardNew16.gif");
    }

    static Icon getDashboardUpdateIcon16(DashboardUtil.TYPE_KEY typeKey) {
        return load("dashboardUpdate16.gif");
    }
}
