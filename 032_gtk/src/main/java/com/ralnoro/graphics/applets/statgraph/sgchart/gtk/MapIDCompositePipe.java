/*
 * Builds composite region IDs by joining several string pipes row by row. Each addInput
 * re-initialises every input and rebuilds the whole value vector, so the IDs always reflect all
 * inputs added so far.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the ID columns of a map (for instance country and state) into one ID per row, the parts
 * separated by SEPARATOR, so map regions and response rows built the same way match. A row whose
 * parts are all missing has a missing ID; a missing part among others counts as empty.
 */
public class MapIDCompositePipe
{
	public static final String SEPARATOR = "/";

	private final List inputs = new ArrayList();

	/** The joined IDs, rebuilt whenever an input is added. */
	public final StringVector value = new StringVector();

	public MapIDCompositePipe()
	{
	}

	public void addInput(StringPipe input)
	{
		inputs.add(input);
		rebuild();
	}

	private void rebuild()
	{
		// The shortest non-negative input count wins: inputs of 5 and 3 rows give 3 IDs. With no
		// inputs, or only negative counts, it stays -1 and value is left empty.
		int count = -1;
		for (int k = 0; k < inputs.size(); k++) {
			AInitAction action = new AInitAction();
			((StringPipe) inputs.get(k)).init(action);
			int n = action.getValueCount();
			if (n >= 0 && (count < 0 || n < count))
				count = n;
		}
		value.removeAllValues();
		for (int i = 0; i < count; i++) {
			StringBuffer id = new StringBuffer();
			boolean any = false;
			for (int k = 0; k < inputs.size(); k++) {
				// The separator is written even for a missing part, so parts "A" and missing give
				// "A/".
				if (k > 0)
					id.append(SEPARATOR);
				try {
					String part = ((StringPipe) inputs.get(k)).getValue(i);
					if (part != null) {
						// Trimmed, so padded and unpadded values build the same ID.
						id.append(part.trim());
						any = true;
					}
				} catch (MissingValueException e) {
					// an empty part
				}
			}
			if (any)
				value.addValue(id.toString());
			else
				value.addValue(com.ralnoro.MissingValues.Dot);
		}
	}
}
