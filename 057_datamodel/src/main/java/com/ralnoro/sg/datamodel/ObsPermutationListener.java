/*
 * Callback that receives the permutation model itself after it has computed a new observation
 * order.
 */
package com.ralnoro.sg.datamodel;

import java.util.EventListener;

/**
 * Told when an ObsPermutationModel has computed a new order.
 */
public interface ObsPermutationListener extends EventListener {

	public void obsRepermuted(ObsPermutationModel permutation);
}
