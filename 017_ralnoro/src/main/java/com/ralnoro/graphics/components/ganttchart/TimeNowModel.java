package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.ModelBase;
import com.ralnoro.graphics.components.ReferenceLineModel;

/**
 * This class describes the time-now property settings for a Gantt chart.
 * The Gantt chart plots time when scheduled activities begin and end.
 * The time reference line plotted is just an instance
 * of a reference line.
 * 
 */
public class TimeNowModel  extends ModelBase {
	
	private ReferenceLineModel refLineModel = null;
	/**
	 * Default time context; setTimeContext accepts only 11500 and 11501.
	 */
	private int timeContext = GraphConstants.TIME_CONTEXT_SAS;

	public TimeNowModel() {
		super();
		setContainedModel("referenceLineModel", this.refLineModel);
	}
	
	/**
	 * @param model the reference line model used for the time reference line.
	 */
	public TimeNowModel( ReferenceLineModel model) {
		super();
		this.refLineModel = model;
		setContainedModel("referenceLineModel", this.refLineModel);
	}
	
	/**
	 * @param timeContext the time context
	 * @param model the reference line model used for the time reference line.
	 */
	public TimeNowModel(int timeContext, ReferenceLineModel model) {
		super();
		this.refLineModel = model;
		this.timeContext = timeContext;
		setContainedModel("referenceLineModel", this.refLineModel);
	}

	/**
	 * Applies another time-now model to this model.
	 *
	 * @param model the other time-now model
	 */
	public final void apply(TimeNowModel model) {
		// A null model is a no-op and fires no event.
		if (model == null) {
			return;
		}
		// Events stay suspended while the fields change, so listeners get one event at the end
		// instead of one per property.
		disablePropertyChange();
		if (model.refLineModel == null) {
			this.refLineModel = null;
		} else {
			// Copies into this model's own reference line model, creating one if needed, so the
			// two time-now models never share that instance.
			if (this.refLineModel == null) {
				this.refLineModel = new ReferenceLineModel();
			}
			this.refLineModel.apply(model.refLineModel);
		}
		this.timeContext = model.timeContext;
		// Events are re-enabled before the summary fire, or that event would be suppressed along
		// with the others.
		enablePropertyChange();
		firePropertyChange("", null, this);
	}	
	
	
	/**
	 * Sets the reference line model used to describe the time-now reference values. 
	 *
	 * @param refLineModel the reference line model describing the time-now reference value.
	 */
	public final void setReferenceLineModel(ReferenceLineModel refLineModel) {
		ReferenceLineModel oldReferenceLineModel = this.refLineModel;
		this.refLineModel = refLineModel;
		firePropertyChange("referenceLineModel",
											 oldReferenceLineModel,
											 this.refLineModel);
	}

	/**
	 * Gets the reference line model used to describe the reference line.
	 *
	 * @return the reference line model
	 */
	public final ReferenceLineModel getReferenceLineModel() {
		return this.refLineModel;
	}

	/**
	 * Sets the time context.
	 *
	 * @param timeNowContext the time context, 11500 or 11501
	 * @throws IllegalArgumentException when the value assigned to <em>timeNowContext</em>
	 * is not a recognized time context
	 */
	public final void setTimeContext(int timeNowContext) throws IllegalArgumentException {
		// Validation runs before any state change, so a rejected value leaves the context
		// unchanged and fires no event.
		switch (timeNowContext) {
			case GraphConstants.TIME_CONTEXT_SAS:
			case GraphConstants.TIME_CONTEXT_JAVA:
				break;
			default:
 				throw new IllegalArgumentException(
 					RB.getStringResource("unRecognized.ex.txt"));
 		}
		int oldtimeNowContext = this.timeContext;
		this.timeContext = timeNowContext;
		firePropertyChange("timeContext",
							 oldtimeNowContext,
							 timeNowContext);
	}

	/**
	 * Gets the time context.
	 *
	 * @return int
	 */
	public final int getTimeContext() {
		return this.timeContext;
	}

	/**
	 * Compares the specified object with this model for equality.
	 *
	 * @param o Object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Exact class match, not instanceof, so a subclass instance never equals a TimeNowModel
		// and the test stays symmetric.
		if (o == null || !getClass().equals(o.getClass())) {
			return false;
		}

		TimeNowModel model = (TimeNowModel) o;
		return (this.timeContext == model.timeContext &&
				com.ralnoro.util.Util.equal(this.refLineModel, model.refLineModel) &&
			    super.equals(model));
	}

	/**
	 * Returns the hash code value for this model.
	 *
	 * @return int
	 */
	public int hashCode() {
		// Constant per class, so it agrees with equals and does not change as the mutable
		// properties change; every instance of a class lands in the same hash bucket.
		return getClass().getName().hashCode();
	}
}
