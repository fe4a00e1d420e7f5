package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.ContentInterface;

/**
 * A content item (file) of a Model Manager folder.
 */
public interface MMContentInterface extends ContentInterface {
}
