package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MiningResult;

/**
 * Stand-in for the maker's mining result object (not available): a published model in a folder
 * of the metadata repository, over its remote metadata object, which carries the published
 * model's extensions (ModelUUID...). The repository makes these for the type "MiningResults".
 */
public class MiningResultObject extends Metadata {

  static final long serialVersionUID = 1L;

  public MiningResultObject() {
    super();
  }

  public MiningResultObject(Object o) {
    super(o);
  }

  /** The remote mining result; made on first use, named like this object. */
  public Object getRepositoryEntity() {
    synchronized (entity) {
      MiningResult r = (MiningResult) entity.get("miningResult");
      if (r == null) {
        r = new MiningResult(entity.name);
        entity.put("miningResult", r);
      }
      return r;
    }
  }

  /** Adds a name/value extension to the remote mining result. */
  public void addExtension(String name, String value) {
    ((MiningResult) getRepositoryEntity()).getExtensions().add(new Extension(name, value));
  }
}
