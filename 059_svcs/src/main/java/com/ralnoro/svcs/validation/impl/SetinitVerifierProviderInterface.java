/*
 * Contract for any source that produces the setinit verifiers to check against.
 */
package com.ralnoro.svcs.validation.impl;

import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.util.List;

public interface SetinitVerifierProviderInterface {
	List<SetinitVerifierInterface> getVerifiers();
}
