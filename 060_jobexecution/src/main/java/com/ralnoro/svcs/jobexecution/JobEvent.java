/*
 * Immutable pair of a job id and the execution state it reached. toString gives "id: state", for
 * example "J1: " followed by the state's text.
 */
package com.ralnoro.svcs.jobexecution;

import com.ralnoro.svcs.jobexecution.client.ExecutionState;

/**
 * An event fired to the observers of a submitted job: the job reached an execution state.
 */
public class JobEvent {

    private final String _id;
    private final ExecutionState _executionState;

    public JobEvent(String id, ExecutionState executionState) {
        _id = id;
        _executionState = executionState;
    }

    public String getID() {
        return _id;
    }

    public ExecutionState getExecutionState() {
        return _executionState;
    }

    public String toString() {
        return _id + ": " + _executionState;
    }
}
