// Stand-in for the maker's Swing visuals library: an image icon loaded from a resource locator (a
// file path or URL); the location is kept as the icon's description.
package com.ralnoro.swing.visuals;

import com.ralnoro.net.BaseResourceLocator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageIconResource extends ImageIcon {

    private final BaseResourceLocator locator;

    public ImageIconResource(BaseResourceLocator locator) {
        this.locator = locator;
        String location = locator == null ? null : locator.getLocation();
        if (location != null) {
            try {
                ImageIcon icon = location.indexOf(":/") > 1 ? new ImageIcon(new URL(location)) : new ImageIcon(location);
                if (icon.getImage() != null)
                    setImage(icon.getImage());
            } catch (MalformedURLException e) {
                // no image: the icon stays empty
            }
            setDescription(location);
        }
    }

    public BaseResourceLocator getResourceLocator() {
        return locator;
    }
}
