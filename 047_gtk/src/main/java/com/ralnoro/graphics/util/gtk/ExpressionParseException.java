/*
 * Unchecked exception raised by Expression parsing for bad syntax, unknown names or wrong operand
 * types.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Thrown when an expression cannot be parsed: a syntax error, an unknown name or operands of the
 * wrong type.
 */
public class ExpressionParseException extends RuntimeException
{
	public ExpressionParseException()
	{
		super();
	}

	public ExpressionParseException(String s)
	{
		super(s);
	}
}
