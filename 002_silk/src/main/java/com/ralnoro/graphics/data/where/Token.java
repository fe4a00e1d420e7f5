package com.ralnoro.graphics.data.where;

/**
 *
 *  This is the Token Class
 */

public class Token{
	/**
	 * Values for type. They start at 1, so a new Token whose type is still the default 0 matches
	 * none of them.
	 */
	public static final int TOKEN_BINARY = 1;
	public static final int TOKEN_CONST = 2;
	public static final int TOKEN_END_OF_EXPRESSION = 3;
	public static final int TOKEN_LEFT_PAREN = 4;
	public static final int TOKEN_NAME = 5;
	public static final int TOKEN_RIGHT_PAREN = 6;
	public static final int TOKEN_UNARY = 7;

	/** Specifies the type of this token;
   * it can take on the identifier value either TOKEN_BINARY, TOKEN_CONST,
   * TOKEN_END_OF_EXPRESSION, TOKEN_LEFT_PAREN, TOKEN_NAME, TOKEN_RIGHT_PAREN,
   * or TOKEN_UNARY.
   */
  public int type;
  /** Length of token string*/
  public int len;
  /** Identifier value of the token, if it is an operator*/
  public int id;  
  /** Value of this token. If token type is constant this value will be set with
   * the constants value. The value type is dependent on what constant type this
   * token is..
   */
  public Object value;
}
