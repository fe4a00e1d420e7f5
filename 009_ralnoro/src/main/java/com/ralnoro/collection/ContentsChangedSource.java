/*
 * A model that registers and unregisters contents-changed listeners; views attach to it to hear
 * when its contents change.
 */
package com.ralnoro.collection;

import com.ralnoro.ModelInterface;

/**
 * A model whose contents can change, with listeners for those changes.
 */
public interface ContentsChangedSource extends ModelInterface
{
    public void addContentsChangedListener(ContentsChangedListener listener);

    public void removeContentsChangedListener(ContentsChangedListener listener);
}
