/*
 * Holds a string constant that can be replaced by a connected string pipe. While a pipe is
 * connected every value is read from it, otherwise the constant is returned for any index; a null
 * constant reads as missing.
 */
package com.ralnoro.graphics.util.gtk;

public class StringProperty extends Property implements StringPipe {
	private String string;
	private StringPipe pipe;

	/**
	 * With this constructor the constant stays null, so getValue(int) reports missing until
	 * setValue is called.
	 */
	public StringProperty() {
	}

	public StringProperty(PropertyContainer container, boolean typeMatters) {
		super(container, typeMatters);
		pipe = null;
		string = "";
	}

	protected Pipe getPipe() {
		return pipe;
	}

	public void connectFrom(StringPipe pipe) {
		
		// A null pipe is rejected; use disconnect() to go back to the constant.
		if (pipe != null) {
			this.pipe = pipe;
		} else throw new RuntimeException("Attempt to connect a null pipe.");
		setModified();
	}

	public void disconnect() {
		pipe = null;
		setModified();
	}

	public StringPipe getConnection() {
		return pipe;
	}

	// From Interface StringPipe
	public String getValue(int index) throws MissingValueException {

		if (pipe != null) {
			return pipe.getValue(index);
		} else {
			if (string == null) {
				throw MissingValueException.getDefaultMissingValueExeption();
			}
			return string;
		}
	}

	public void setValue(String string) {
		this.string = string;
		setModified();
	}

	public String getValue() {
		return string;
	}
}
