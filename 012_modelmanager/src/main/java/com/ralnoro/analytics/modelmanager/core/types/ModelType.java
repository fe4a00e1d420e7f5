/*
 * Defines a fixed set of model-type constants as a typesafe enumeration. Each instance takes the
 * next number from a static counter, so the six constants get ordinals 0 through 5 in declaration
 * order. Ordering and hashing use that ordinal. Serialization writes only the ordinal because the
 * name is transient, and readResolve swaps in the constant stored at that index.
 */
package com.ralnoro.analytics.modelmanager.core.types;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ModelType implements Comparable<ModelType>, Serializable {
	private static final long serialVersionUID = 1L;
	private static int nextOrdinal = 0;
	private final int ordinal = nextOrdinal++;
	private final transient String name;

	public static final ModelType UNINITIALIZED = new ModelType(
			"Uninitialized");

	public static final ModelType ANALYTICAL = new ModelType("AnalyticalModel");
	
	public static final ModelType MINING = new ModelType("MiningModel");
	
	public static final ModelType PREDICTION = new ModelType("PredictionModel");

	public static final ModelType CLASSIFICATION = new ModelType(
			"ClassificationModel");

	public static final ModelType CLUSTERING = new ModelType("ClusteringModel");

	/**
	 * Must list the constants in declaration order, because readResolve uses a deserialized
	 * ordinal as the index into this array.
	 */
	private static final ModelType[] PRIVATE_VALUES = { UNINITIALIZED, ANALYTICAL, MINING, PREDICTION, CLASSIFICATION, CLUSTERING};

	public static final List<ModelType> VALUES = Collections
			.unmodifiableList(Arrays.asList(PRIVATE_VALUES));

	@Override
	public final String toString() {
		return name;
	}

	public final int compareTo(ModelType o) {
		return ordinal - o.ordinal;
	}

	@Override
	public final int hashCode() {
		return ordinal;
	}

	/**
	 * Joins every name with a pipe, drops the trailing pipe, then appends four names again, giving
	 * Uninitialized|AnalyticalModel|MiningModel|PredictionModel|ClassificationModel|ClusteringModel|AnalyticalModel|PredictionModel|ClassificationModel|ClusteringModel.
	 */
	public static final String getTypeForQuery() {
		StringBuffer rtnVal = new StringBuffer();
		Iterator<ModelType> models = VALUES.iterator();
		while (models.hasNext()) {
			ModelType model = models.next();
			rtnVal.append(model.toString()).append("|");
		}

		rtnVal.deleteCharAt(rtnVal.length() - 1);
		rtnVal.append("|AnalyticalModel|PredictionModel|ClassificationModel|ClusteringModel");
		return rtnVal.toString();
	}

	private ModelType(String name) {
		this.name = name;
	}

	/*
	 * Serialization: readResolve maps a deserialized instance back to the
	 * matching constant, preserving the singleton pattern.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		s.defaultReadObject();
	}

	/**
	 * The deserialized copy has a null name because the field is transient, so returning the
	 * shared constant restores the name and keeps identity comparison working.
	 */
	private Object readResolve() throws ObjectStreamException {
		return PRIVATE_VALUES[ordinal];
	}
}
