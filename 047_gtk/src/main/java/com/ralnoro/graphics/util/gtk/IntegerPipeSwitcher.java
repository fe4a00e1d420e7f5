/*
 * Forwards every getValue call to the IntegerPipe that is currently connected, so readers keep
 * hold of one pipe while its source changes. Until another input is connected, the input is an
 * IntegerProperty with no pipe, which answers 0 for every index. The current input is given to the
 * base class through getConnectionPipe.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * An IntegerPipeSwitcher is a Pipe that wraps an IntegerPipe.
 * It allows the user to change the input IntegerPipe objects
 * wrapped by the Pipe.
 * 
 *
 */
public class IntegerPipeSwitcher extends PipeSwitcher implements IntegerPipe {
    
	/**
	 * The value of the Switcher. This is the value to use. 
	 * If input is not set, an IntegerProperty is assumed as input.
	 */
    public final IntegerPipe value = this;
    /**
     * The default input lets getValue work before connectFrom is called.
     */
    private IntegerPipe input = new IntegerProperty();

    /**
     * Constructs a IntegerPipeSwitcher with no input set.
     * 
     */
    public IntegerPipeSwitcher() {
    }

	/**
	 * Constructs a IntegerPipeSwitcher with input set.
	 * 
     * @param input the initial input.
	 */
    public IntegerPipeSwitcher(Pipe input) {
        super(input);
    }

	/**
	 * Sets the input of the Switcher.
	 * 
     * @param input the input (an IntegerPipe).
	 */
    public void connectFrom(IntegerPipe input) {
        // The check comes before the assignment, so if verifyConnection throws, the previous input
        // stays.
        verifyConnection(input);
        this.input = input;
    }

	/**
	 * Returns the current input Pipe of the Switcher.
	 * 
     * @return the current input Pipe of the Switcher.
	 */
    public IntegerPipe getConnection() {
        return input;
    }


    /**
     * @exclude
     * 
     */
    protected Pipe getConnectionPipe() {
        // This is the same object getConnection returns, typed as a plain Pipe for the base class.
        return input;
    }
        
    public int getValue(int index)
        throws MissingValueException
    {
        // A MissingValueException from the input passes through unchanged.
        return input.getValue(index);
    }
}
