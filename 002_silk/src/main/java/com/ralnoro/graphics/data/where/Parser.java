/*
 * Turns a text expression into postfix form and evaluates it against variable values supplied from
 * outside. parseInfix scans the string with getToken, which tries the special, function, constant,
 * operator and name recognizers in that order and records each result in lastToken so the sign
 * handling of '+' and '-' can tell whether an operand came just before. It reorders tokens with an
 * operator stack by priority and associativity and returns either a Vector of Tokens ending in an
 * end-of-expression token or an error message String. evaluatePostfix then walks that Vector with
 * a value stack, resolving names through the object given to setParseInfoObject, and returns null
 * if any step cannot produce a value.
 */
package com.ralnoro.graphics.data.where;

import com.ralnoro.graphics.silk.interfaces.ParseInfoInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

public class Parser {
    /**
     * Set by getToken to the most recent token; isConstant and isOperation read it to decide
     * whether '+' is a sign and '-' is unary, and parseInfix resets it to null so each new
     * expression starts in operand position.
     */
    protected Token lastToken = null;
    /**
     * Source of variable values during evaluatePostfix; while it is null, any expression
     * containing a name evaluates to null.
     */
    protected ParseInfoInterface infoObj = null;
    
    // indexed by operator token id
    protected Operator[] ops = {
	new Operator(true, Operator.ID_AND, 1, Operator.RESULT_NUMERIC, "&"),
	new Operator(true, Operator.ID_MULTIPLICATION, 6, Operator.RESULT_NUMERIC, "*"),
	new Operator(false, Operator.ID_EXPONTENTIATION, 7, Operator.RESULT_NUMERIC, "**"),
	new Operator(true, Operator.ID_ADDITION, 5, Operator.RESULT_NUMERIC, "+"),
	new Operator(true, Operator.ID_SUBTRACTION, 5, Operator.RESULT_NUMERIC, "-"),
	new Operator(true, Operator.ID_DIVISION, 6, Operator.RESULT_NUMERIC, "/"),
	new Operator(true, Operator.ID_LT, 3, Operator.RESULT_BOOLEAN, "<"),
	new Operator(true, Operator.ID_LE, 3, Operator.RESULT_BOOLEAN, "<="),
	new Operator(false, Operator.ID_MAXIMUM, 7, Operator.RESULT_NUMERIC, "<>"),
	new Operator(true, Operator.ID_EQUALS, 3, Operator.RESULT_BOOLEAN, "="),
	new Operator(true, Operator.ID_GT, 3, Operator.RESULT_BOOLEAN, ">"),
	new Operator(false, Operator.ID_MINIMUM, 7, Operator.RESULT_NUMERIC, "><"),
	new Operator(true, Operator.ID_GE, 3, Operator.RESULT_BOOLEAN, ">="),
	new Operator(true, Operator.ID_NE, 3, Operator.RESULT_BOOLEAN, "^="),
	new Operator(true, Operator.ID_OR, 1, Operator.RESULT_BOOLEAN, "|"),
	new Operator(true, Operator.ID_LEFT_PAREN, 0, Operator.RESULT_NONE, "("),
	new Operator(true, Operator.ID_CONTAINS, 3, Operator.RESULT_BOOLEAN, "?"),	// contains
	new Operator(true, Operator.ID_NOT_CONTAINS, 3, Operator.RESULT_BOOLEAN, "^?")	// does not contain
    };
    
    /**
     * Bundle of texts that parseInfix uses for the error messages it returns in place of a token
     * list.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.data.silk_data_NLS");
    
    /**
     * Returns the characters from startStringIndex through endStringIndex inclusive, so
     * getString(1, 3, "x+ab") gives "+ab"; when endStringIndex is startStringIndex - 1 the result
     * is empty, and bad indices or a null expression give null instead of an exception.
     */
    protected String getString(int startStringIndex, int endStringIndex, String expression) {
	String	s = null;
	try {
	    s = expression.substring(startStringIndex, endStringIndex + 1);
	    return s;				
	} catch (StringIndexOutOfBoundsException se) {
	    return null;	
	} catch (NullPointerException e) {
	    return null;	
	}
    }
    
    /**
     * Skips spaces and tabs only and returns the index of the first other character; if blanks run
     * to the end, the caught exception makes it return expression.length(), and a start index
     * already past the end comes back unchanged. isSpecial relies on that length result to detect
     * the end of input.
     */
    protected int eatWhiteSpace(String expression, int currentIndex) {
	int index = currentIndex;
	try {
	    char c = expression.charAt(index);
	    while (c == ' ' || c == '\t') {
		c = expression.charAt(++index);
	    }
	    return index;
	} catch (StringIndexOutOfBoundsException se) {
	    return index;
	}
    }
    
    /**
     * Unary tokens bypass the table: unary minus gets 7, equal to '**', and every function gets 8,
     * so a function binds tighter than any binary operator. Ids outside the table fall back to 0.
     */
    protected int getTokenPriority(final Token token) {
	int priority = 0;
	// unary minus and function tokens
	if (token.type == Token.TOKEN_UNARY) {
	    if (token.id == Operator.ID_UNARY_MINUS) {
		priority = 7;
	    } else {
		priority = 8;
	    }
	} else	if (token.id >= 0 && token.id < ops.length) { 
	    priority = ops[token.id].priority;
	} else {
	    priority = 0;
	}
	return priority;
    }
    
    /**
     * Only consulted by parseInfix when two priorities tie; unary tokens and unknown ids report
     * false, which leaves the stacked token in place so the new operator groups to its right.
     */
    protected boolean isLeftRightAssociativity(final Token token) {
	if (token.type == Token.TOKEN_UNARY) {
	    return false;
	} else	if (token.id >= 0 && token.id < ops.length) { 
	    return ops[token.id].assoc;
	} 
	
	return false;
    }
    
    /**
     * Positive when token1 binds tighter than token2 and zero on a tie; '*' against a stacked '+'
     * gives 6 - 5 = 1.
     */
    int comparePriority(Token token1, Token token2) {
	return getTokenPriority(token1) - getTokenPriority(token2);
    }
    
    
    /**
     * Recognizes cos, abs, exp, log, log10, sqrt, sin and tan in any letter case after optional
     * blanks, and only when a '(' follows after optional blanks. It counts nested parentheses to
     * the matching ')' and sets the length from currentIndex to just past it, so "sin(x)" at 0 has
     * length 6. Running off the end, including an unmatched '(', returns null so getToken can try
     * the other recognizers.
     */
    protected Token isReserved(String expression, int currentIndex) {
	int index = currentIndex;
	int start = 0;
	int end = 0;
	int len = 0;
	int id = -1;
	String s = null;
	final char d = '(';
	Token token = null;
	try {
	    start = index;
	    start = eatWhiteSpace(expression, start);
	    char c = expression.charAt(start);
	    switch (c) {
		case 'c':
		case 'C':
		    char c2 = expression.charAt(++start);
		    if (c2 == 'o' || c2 == 'O') {
			char c3 = expression.charAt(++start);
			if (c3 == 's' || c3 == 'S') {
			    len = 3;
			    s = "cos";
			    id = Operator.ID_COS;
			}
		    }
		    break;
		case 'a':
		case 'A':
		    char c4 = expression.charAt(++start);
		    if (c4 == 'b' || c4 == 'B') {
			char c5 = expression.charAt(++start);
			if (c5 == 's' || c5 == 'S') {
			    len = 3;
			    s = "abs";
			    id = Operator.ID_ABS;
			}
		    }
		    break;
		case 'e':
		case 'E':
		    char c6 = expression.charAt(++start);
		    if (c6 == 'x' || c6 == 'X') {
			char c7 = expression.charAt(++start);
			if (c7 == 'p' || c7 == 'P') {
			    len = 3;
			    s = "exp";
			    id = Operator.ID_EXP;
			}
		    }
		    break;
		case 'L':
		case 'l':
		    char c8 = expression.charAt(++start);
		    if (c8 == 'o' || c8 == 'O') {
			char c9 = expression.charAt(++start);
			if (c9 == 'g' || c9 == 'G') {
			    // check for log10
			    char c10 = expression.charAt(++start);
			    // Any character other than '1' means plain log; start steps back to the 'g' so the
			    // '(' check below begins right after it, and the break leaves the outer switch.
			    if (c10 != '1') {
				len = 3;
				s = "log";
				id = Operator.ID_LOG;
				start--;
				break;
			    }
					
			    // After "log1" only a '0' completes log10; anything else leaves len at 0 and the
			    // method returns null.
			    c10 = expression.charAt(++start);
			    if (c10 == '0') {
				len = 5;
				s = "log10";
				id = Operator.ID_LOG10;
			    }
			}
		    }
		    break;
		case 's':
		case 'S':
		    // Both following characters are read before either is checked, so a lone "s" or "sq"
		    // at the end of the string throws and yields null; the inner switch then tells sqrt
		    // from sin.
		    char c1 = expression.charAt(++start);
		    char c11 = expression.charAt(++start);
		    switch (c1) {
			case 'q':
			case 'Q':
			    if (c11 == 'r' || c11 == 'R') {
				char c12 = expression.charAt(++start);
				if (c12 == 't' || c12 == 'T') {
				    len = 4;
				    s = "sqrt";
				    id = Operator.ID_SQRT;
				}
			    }
			    break;
			case 'i':
			case 'I':
			    if (c11 == 'n' || c11 == 'N') {
				len = 3;
				s = "sin";
				id = Operator.ID_SIN;
			    }
			    break;
		    }
					
		    break;
		case 't':
		case 'T':
		    char c13 = expression.charAt(++start);
		    if (c13 == 'a' || c13 == 'A') {
			char c14 = expression.charAt(++start);
			if (c14 == 'n' || c14 == 'N') {
			    len = 3;
			    s = "tan";
			    id = Operator.ID_TAN;
			}
		    }
		    break;
	    }
	    if (len == 0)
		return null;
			
	    // now strip off the function information
	    end = eatWhiteSpace(expression, start + 1);
	    // A matched word not followed by '(' is no function here: "sine(" stops at the 'e' and
	    // "sine" is later read by getName as a plain name.
	    if (expression.charAt(end) != d)
		return null;
			
	    end++;
	    int openCount = 1;
	    // Starts with one open parenthesis and stops just past the ')' that brings the count back
	    // to zero; a missing ')' makes charAt throw, which returns null.
	    while (openCount != 0) {
		char c20 = expression.charAt(end);
		if (c20 == ')') {
		    openCount--;
		} else if (c20 == '(') {
		    openCount++;
		}
		end++;
	    }
	    len = end - currentIndex;
			
	    // fill in reserved word information
	    token = new Token();
	    token.type = Token.TOKEN_UNARY;
	    token.id = id;
	    token.len = len;
	    token.value = s;
			
	} catch (StringIndexOutOfBoundsException se) {
	    token = null;
	}
		
	return token;
    }
        
    
    /**
     * Reads a numeric or quoted-string constant and returns a TOKEN_CONST whose len counts from
     * currentIndex, leading blanks included. Numbers become Double values and a quoted run becomes
     * its String content; anything else returns null so getToken moves on.
     */
    protected Token isConstant(String expression, int currentIndex) {
	int index = currentIndex;
	int start = 0;
	int end = 0;
	int len = 0;
	Object value = null;
	Token token = null;
	String s = null;
	final char d = '.';
	final char sd = 'e';
	final char sd2 = 'E';
	boolean isNumber = true;
	int numCount = 0;
	
	try {
	    start = index;
	    start = eatWhiteSpace(expression, start);
	    end = start;
	    char c = expression.charAt(end);
	    // '+' is taken as a sign only where an operand is expected; after a name, constant or ')'
	    // this returns null so isOperation reads it as addition.
	    if (c == '+') {
		if (lastToken != null &&
		    (lastToken.type == Token.TOKEN_NAME ||
		     lastToken.type == Token.TOKEN_CONST ||
		     lastToken.type == Token.TOKEN_RIGHT_PAREN)) {
		    // plus acts like an operator here
		    return null;
		} else {
		    c = expression.charAt(++end);
		}
	    } else if (c == '"' || c == '\'') {
		// A string runs to the next occurrence of the same quote character, with no escape
		// handling; for "  'ab'" at 0 the length is 6 and the value is "ab", while an unclosed
		// quote ends in the catch below and returns null because isNumber is false.
		isNumber = false;
		// must be a String "xxxx"
		char c2 = c;
		c = expression.charAt(++end);
		while (c != c2) {
		    c = expression.charAt(++end);
		}
		len = end - index + 1;
		s = getString(start + 1, end - 1, expression);
		token = new Token();
		token.type = Token.TOKEN_CONST;
		token.len = len;
		token.value = s;
		return token;
	    }
		
	    // After an optional '+', a number must begin with a digit or a decimal point.
	    if (!Character.isDigit(c) && c != d) {
		return null;
	    }
			
	    // Integer digits, an optional point, then fraction digits; numCount counts digits on both
	    // sides, so a bare "." has none.
	    while (Character.isDigit(expression.charAt(end))) {
		end++;
		numCount++;
	    }
	    if (expression.charAt(end) == d) {
		end++;
	    }
	    while ((end < expression.length()) && Character.isDigit(expression.charAt(end))) {
		end++;
		numCount++;
	    }
	    // A point with no digits on either side is accepted as a NaN constant, so "." and "+."
	    // read as NaN.
	    if (numCount == 0) {
		if (c == d) {
		    len = end - index;
		    token = new Token();
		    token.type = Token.TOKEN_CONST;
		    token.len = len;
		    token.value = new Double(Double.NaN);
		    return token;
		} else {
		    return null;
		}
	    }
			
	    // Optional exponent: 'e' or 'E', an optional sign, then digits; if no digit ends it, as in
	    // "1e+x", the constant is rejected.
	    char c3 = expression.charAt(end);
	    if (c3 == sd || c3 == sd2) {
		end++;
		char c4 = expression.charAt(end);
		if (c4 == '+' || c4 == '-') {
		    end++;
		}
		while (Character.isDigit(expression.charAt(end))) {
		    end++;
		}
		if (!Character.isDigit(expression.charAt(end-1))) {
		    return null;
		}
	    }
			
	} catch (StringIndexOutOfBoundsException se) {
	    // Reaching the end of the string is the normal way a trailing number ends: for "3.5" the
	    // fraction loop stops at the length, charAt(3) throws, and the token is built here with
	    // length 3 and value 3.5. Strings and digitless input return null.
	    if (isNumber && (numCount > 0)) {
		len = end - index;
		try {
		    // Double.valueOf accepts the leading '+' that start may still include, and rejects an
		    // exponent with no digits such as "2e", which then returns null.
		    value = Double.valueOf(getString(start, end - 1, expression));
		} catch (java.lang.NumberFormatException e) {
		    return null;
		}
		token = new Token ();
		token.type = Token.TOKEN_CONST;
		token.len = len;
		token.value = value;
		return token;
	    } else {
		return null;
	    }
	}
		
	// Here the number ended before the string did; len still counts the leading blanks and any '+'
	// sign.
	len = end - index;
	s = getString(start, end - 1, expression);
	try {
	    value = Double.valueOf(s);
	} catch (NumberFormatException e) {
	    return null;
	}
	token = new Token ();
	token.type = Token.TOKEN_CONST;
	token.len = len;
	token.value = value;
	return token;
    }
    
    /**
     * Reads an identifier: a letter or '_' followed by letters, digits or '_', possibly running to
     * the end of the string, where the caught exception just stops the scan. The value is the bare
     * name, while len also covers leading blanks.
     */
    protected Token getName(String expression, int currentIndex) {
	int index = currentIndex;
	int len = 0;
	Token t = null;
	String s = null;
	
	index = eatWhiteSpace(expression, index);
	int start = index;
		
	try {
	    char c = expression.charAt(index);
	    if (Character.isLetter(c) || c == '_') {
		c = expression.charAt(++index);
		while (Character.isLetterOrDigit(c) || c == '_') {
		    c = expression.charAt(++index);		
		}
	    } else {
		// not a name
		return null;
	    }
	} catch (StringIndexOutOfBoundsException e) {}
					
        len = index - currentIndex;
	s = getString(start, index-1, expression);
		
	// fill in name information (this may be a variable)
	t = new Token();
	t.type = Token.TOKEN_NAME;
	t.len = len;
	t.value = s;			
		
	return t;
    }
    
    /**
     * Maps operator characters to tokens, peeking one character ahead for two-character forms; len
     * counts leading blanks plus one or two characters. '><' is minimum, '<>' maximum, '^='
     * not-equal and '^?' does-not-contain. A '*', '<', '>' or '^' as the last character throws on
     * the peek and returns null, as does '^' followed by anything other than '=' or '?'.
     */
    protected Token isOperation(String expression, int currentIndex) {
	int index = currentIndex;
	Token t = null;
	
	index = eatWhiteSpace(expression, index);
	try {
	    char c = expression.charAt(index);
	    switch (c) {
		case '?':
		    t = new Token();
		    t.type = Token.TOKEN_BINARY;
		    t.len = index - currentIndex + 1;
		    t.value = "?";
		    t.id = Operator.ID_CONTAINS;
		    break;
		case '|':
		    t = new Token();
		    t.type = Token.TOKEN_BINARY;
		    t.len = index - currentIndex + 1;
		    t.id = Operator.ID_OR;
		    t.value = "|";
		    break;
		case '&':
		    t = new Token();
		    t.type = Token.TOKEN_BINARY;
		    t.len = index - currentIndex + 1;
		    t.value = "&";
		    t.id = Operator.ID_AND;
		    break;
		case '+':
		    t = new Token();
		    t.type = Token.TOKEN_BINARY;
		    t.len = index - currentIndex + 1;
		    t.value = "+";
		    t.id = Operator.ID_ADDITION;
		    break;
		case '-':
		    // binary minus only after an operand, otherwise unary minus
		    if (lastToken != null && 
			(lastToken.type == Token.TOKEN_CONST ||
			 lastToken.type == Token.TOKEN_NAME ||
			 lastToken.type == Token.TOKEN_RIGHT_PAREN)) {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 1;
			t.value = "-";
			t.id = Operator.ID_SUBTRACTION;
		    } else {
			// Unary minus carries -1 as its value, but evaluation negates through doUnaryOperation
			// by id and does not read it.
			t = new Token();
			t.type = Token.TOKEN_UNARY;
			t.id = Operator.ID_UNARY_MINUS;
			t.len = index - currentIndex + 1;
			t.value = new Double(-1);
		    }
		    break;
		case '*':
		    // For '**' index advances past the second '*', so the +1 below covers both characters.
		    char c2 = expression.charAt(index+1);
		    if (c2 == '*') {
			index++;
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 1;
			t.id = Operator.ID_EXPONTENTIATION;
			t.value = "**";			
		    } else {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 1;
			t.id = Operator.ID_MULTIPLICATION;
			t.value = "*";	
		    }
		    break;
		case '/':
		    t = new Token();
		    t.type = Token.TOKEN_BINARY;
		    t.len = index - currentIndex + 1;
		    t.value = "/";
		    t.id = Operator.ID_DIVISION;
		    break;
		case '>':
		    c2 = expression.charAt(index+1);
		    if (c2 == '<') {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 2;
			t.id = Operator.ID_MINIMUM;
			t.value = "><";	
		    } else if (c2 == '=') {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 2;
			t.id = Operator.ID_GE;
			t.value = ">=";							
		    } else {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 1;
			t.id = Operator.ID_GT;
			t.value = ">";	
		    }
		    break;
		case '<':
		    c2 = expression.charAt(index+1);
		    if (c2 == '>') {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 2;
			t.id = Operator.ID_MAXIMUM;
			t.value = "<>";	
		    } else if (c2 == '=') {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 2;
			t.id = Operator.ID_LE;
			t.value = "<=";							
		    } else {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 1;
			t.id = Operator.ID_LT;
			t.value = "<";	
		    }
		    break;
		case '=':
		    t = new Token();
		    t.type = Token.TOKEN_BINARY;
		    t.len = index - currentIndex + 1;
		    t.value = "=";
		    t.id = Operator.ID_EQUALS;
		    break;
		case '^':
		    c2 = expression.charAt(index+1);
		    if (c2 == '=') {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 2;
			t.value = "^=";
			t.id = Operator.ID_NE;
		    } else if (c2 == '?') {
			t = new Token();
			t.type = Token.TOKEN_BINARY;
			t.len = index - currentIndex + 2;
			t.value = "^?";
			t.id = Operator.ID_NOT_CONTAINS;
		    }
		    break;
	    }
	} catch (StringIndexOutOfBoundsException se) {
	    return null;
	}
	
	return t;
    }
    
    /**
     * Checked first by getToken, so trailing blanks or an exhausted string produce the
     * end-of-expression token with len 0 before any other recognizer calls charAt past the end.
     */
    protected Token isSpecial(String expression, int currentIndex) {
	int index = currentIndex;
	Token t = null;
	
	index = eatWhiteSpace(expression, index);		
	if (index >= expression.length()) {
	    // end of expression
	    t = new Token();
	    t.len = 0;
	    t.type = Token.TOKEN_END_OF_EXPRESSION;
	    t.value = null;
	    return t;
	}
	
	char c = expression.charAt(index);
	switch (c) {
	    case '(':
		t = new Token();
		t.type = Token.TOKEN_LEFT_PAREN;
		t.len = index - currentIndex + 1;
		// The id links '(' to its table entry, whose priority 0 makes any binary operator stop
		// popping when it reaches this token in parseInfix.
		t.id = Operator.ID_LEFT_PAREN;
		t.value = "(";
		break;
	    case ')':
		t = new Token();
		t.type = Token.TOKEN_RIGHT_PAREN;
		t.len = index - currentIndex + 1;
		t.value = ")";
		break;
	}
	
	return t;
    }
    
	
    /**
     * The order matters: functions are tried before plain names, and constants before operators so
     * that a '+' sign is read with its number; the first non-null result is stored in lastToken,
     * which the next call's sign checks depend on.
     */
    protected Token getToken(String expression, int index) {
	int currentIndex = index;
	Token t = null;
	
	// try all types
	if ((t = isSpecial(expression, currentIndex)) != null ||
	    (t = isReserved(expression, currentIndex)) != null ||
	    (t = isConstant(expression, currentIndex)) != null ||
	    (t = isOperation(expression, currentIndex)) != null ||
	    (t = getName(expression, currentIndex)) != null) {
	} else {
	    return null;
	}
	lastToken = t;
	return t;
    }
    
    
    /**
     * Must be called before evaluatePostfix on any expression containing a name.
     */
    public void setParseInfoObject(ParseInfoInterface o) {
	infoObj = o;
    }
    
    /**
     * The outer loop is in operand position, where only '(', a unary minus or function, a constant
     * or a name is accepted; after an operand the inner loop is in operator position, expecting a
     * binary operator, ')' or the end. Returns a Vector of Tokens ending in the end-of-expression
     * token, or a String message on any error, so callers must check the result's type.
     */
    public Object parseInfix (String expression) {
	boolean keepGoing = true;
	int index = 0;
	Token nextToken = null;
	Stack stack = new Stack();
	Vector stringClauses = new Vector();
	
	lastToken = null;
	index = 0;
	
	// Running out of characters here, as after "3+", means the input ended where an operand was
	// needed, which gives the unexpected-end message at the bottom.
	while (index < expression.length()) {
	    // parse the input string and generate postfix notation expression
	    if ((nextToken = getToken(expression, index)) == null) {
		return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression.txt", "Error in expression");
	    }
	    
	    switch (nextToken.type) {
		case Token.TOKEN_LEFT_PAREN:	// open parenthesis
		case Token.TOKEN_UNARY:	// unary minus or function
		    // Unary minus and functions wait on the stack until an operator of lower or equal
		    // priority, or the end, pops them after their operand.
		    stack.push(nextToken);
		    index = index + nextToken.len;
		    break;
		case Token.TOKEN_CONST:	// constant
		case Token.TOKEN_NAME:	// variable
		    // Operands go straight to the output; the inner loop then reads what follows them.
		    stringClauses.addElement(nextToken);
		    index = index + nextToken.len;
					
		    keepGoing = true;
		    do {
			if ((nextToken = getToken(expression, index)) == null) {
			    return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression.txt", "Error in expression");
			}
			switch (nextToken.type) {
			    case Token.TOKEN_BINARY:	// binary operator
				// Pops stacked operators that bind tighter, or equally tight when the new one is
				// left-associative. For "a+b*c" the '*' (6) meets '+' (5), stops and is pushed,
				// giving a b c * +; for "2-3-4" the second '-' ties and pops the first, giving 2 3
				// - 4 -; for "-2**2" '**' ties with unary minus but is not left-associative,
				// giving 2 2 ** - and the value -4.
				do {
				    if (stack.isEmpty()) {
					break;
				    }
				    Token t = (Token)stack.pop();
				    int order = comparePriority(nextToken, t);
				    if (order > 0) {
					stack.push(t);
					break;
				    }  else if (order < 0) {
					stringClauses.addElement(t);
				    } else {
					if (isLeftRightAssociativity(nextToken)) {
					    stringClauses.addElement(t);	
					} else {
					    stack.push(t);
					    break;
					}
				    }
				} while (true);
				stack.push(nextToken);
				// A binary operator must be followed by a new operand, so control goes back to the
				// outer loop.
				keepGoing = false;	
				break;
			    case Token.TOKEN_RIGHT_PAREN:	// close parenthesis
				if (stack.isEmpty()) {
				    return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression.txt", "Error in expression");
				}
				// Moves operators to the output until the matching '(', which is dropped; an empty
				// stack first means a ')' with no '('. The inner loop continues, since what
				// precedes the next token is still a complete operand.
				Token t = (Token)stack.pop();
				while (t.type != Token.TOKEN_LEFT_PAREN) {
				    if (t.type == Token.TOKEN_UNARY || t.type == Token.TOKEN_BINARY) {
					stringClauses.addElement(t);
				    }
				    if (stack.isEmpty()) {
					return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression.txt", "Error in expression");
				    }
				    t = (Token)stack.pop();
				}
				break;
			    case Token.TOKEN_END_OF_EXPRESSION:	// end of expression
				// At the end every remaining operator is emitted; a '(' still on the stack means
				// it was never closed.
				while (!stack.isEmpty()) {
				    Token t2 = (Token)stack.pop();
				    if (t2.type == Token.TOKEN_LEFT_PAREN) {
					return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression,_unmatched_(.txt", "Error in expression, unmatched (");
				    }
				    stringClauses.addElement(t2);
				}
				// The end token is kept as the terminator that evaluatePostfix scans for.
				stringClauses.addElement(nextToken);
				return stringClauses;
			    // Another operand, '(' or unary token right after an operand, as in "2 3" or "a(",
			    // is an error.
			    default:
				return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression.txt", "Error in expression");
			}
			// Binary operators and ')' both advance here; the binary case has cleared keepGoing,
			// so the loop then exits.
			index = index + nextToken.len;
		    } while (keepGoing);
		    break;
		default:
		    // In operand position a binary operator, ')' or the end is an error, as in "*2", "()"
		    // or a string of blanks.
		    return ResourceLoader.getResourceString(rb, "Parser.Error_in_expression.txt", "Error in expression");
	    }
	}
	// Also the result for an empty expression, since the loop never runs.
	return ResourceLoader.getResourceString(rb, "Parser.Unexpected_end_of_expression_found.txt", "Unexpected end of expression found");
    }
    
    /**
     * Applies one binary operator to two evaluated operands, returning null when either is null,
     * the types do not suit the operator (a caught ClassCastException or mismatched classes in a
     * comparison) or the id is unknown; evaluatePostfix treats that null as failure of the whole
     * expression.
     */
    protected Object doBinaryOperation(Object expr1, Object expr2, Token token) {
	boolean expr1IsNumber = false;
	boolean expr2IsNumber = false;
	boolean expr1IsNaN = false;
	boolean expr2IsNaN = false;
	// non-numeric operands keep NaN for arithmetic
	double expr1Val = Double.NaN;
	double expr2Val = Double.NaN;
	Object finalValue = null;
	
	
	if (expr1 == null || expr2 == null)
	    return null;
		
	if (expr1 instanceof Number) {
	    expr1Val = ((Number)expr1).doubleValue();
	    expr1IsNumber = true;
	    expr1IsNaN = Double.isNaN(expr1Val);
	}
	
	if (expr2 instanceof Number) {
	    expr2Val = ((Number)expr2).doubleValue();
	    expr2IsNumber = true;
	    expr2IsNaN = Double.isNaN(expr2Val);
	}
	try {
	    switch (token.id) {
		case Operator.ID_ADDITION:	// +
		    // Any NaN operand makes the arithmetic result NaN.
		    if (expr1IsNaN || expr2IsNaN) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(expr1Val + expr2Val);
		    }
		    break;
		case Operator.ID_AND:	// &
		    // '&' and '|' need Boolean operands, such as the results of comparisons; any other
		    // type ends in the ClassCastException handler and null.
		    Boolean b1 = (Boolean)expr1;
		    Boolean b2 = (Boolean)expr2;
		    finalValue = new Boolean(b1.booleanValue() && b2.booleanValue());
		    break;
		case Operator.ID_DIVISION:	// /
		    double v2 = expr2Val;
		    // Division by zero yields NaN rather than an infinity, so 1/0 gives NaN.
		    if (expr1IsNaN || expr2IsNaN || v2 == 0) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(expr1Val / v2);
		    }
		    break;
		case Operator.ID_EQUALS:	// =
		    // Numbers compare by double value, so an Integer 2 equals a Double 2.0, and two NaN
		    // values count as equal. Other operands must share a class and use equals; for "1" = 1
		    // the classes differ, finalValue stays null and the expression fails.
		    if (expr1IsNumber && expr2IsNumber) {
			if (expr1IsNaN && expr2IsNaN) {
			    finalValue = new Boolean(true);
			} else if (expr1IsNaN != expr2IsNaN) {
			    finalValue = new Boolean(false);						
			} else {
			    finalValue = new Boolean(expr1Val == expr2Val);
			}
		    } else {
			if (expr1.getClass() != expr2.getClass()) {
			    break;
			}
			finalValue = new Boolean(expr1.equals(expr2));
		    }
		    break;
		case Operator.ID_NE:	// ^=
		    // Mirrors '=': NaN differs from every number but not from another NaN.
		    if (expr1IsNumber && expr2IsNumber) {
			if (expr1IsNaN && expr2IsNaN) {
			    finalValue = new Boolean(false);
			} else if (expr1IsNaN != expr2IsNaN) {
			    finalValue = new Boolean(true);						
			} else {
			    finalValue = new Boolean(expr1Val != expr2Val);
			}
		    } else {
			if (expr1.getClass() != expr2.getClass()) {
			    break;
			}
			finalValue = new Boolean(!expr1.equals(expr2));
		    }
		    break;
		case Operator.ID_GT:	// >
		    // Across >, >=, < and <= NaN acts as the smallest value and equal to itself: NaN > 3
		    // is false, 3 > NaN is true, NaN >= NaN is true. A String left operand needs a String
		    // right operand, otherwise the cast throws and the result is null.
		    if (expr1 instanceof String) {
			finalValue = new Boolean(((String)expr1).compareTo((String)expr2) > 0);
		    } else if (expr1IsNumber && expr2IsNumber) {
			if (expr1IsNaN && expr2IsNaN) {
			    finalValue = new Boolean(false);
			} else if (expr1IsNaN) {
			    finalValue = new Boolean(false);
			} else if (expr2IsNaN) {
			    finalValue = new Boolean(true);
			} else {
			    finalValue = new Boolean(expr1Val > expr2Val);
			}
		    } else {
			finalValue = null;
		    }
		    break;
		case Operator.ID_GE:	// >=
		    if (expr1 instanceof String) {
			finalValue = new Boolean(((String)expr1).compareTo((String)expr2) >= 0);
		    } else if (expr1IsNumber && expr2IsNumber) {
			if (expr1IsNaN && expr2IsNaN) {
			    finalValue = new Boolean(true);
			} else if (expr1IsNaN) {
			    finalValue = new Boolean(false);
			} else if (expr2IsNaN) {
			    finalValue = new Boolean(true);
			} else {
			    finalValue = new Boolean(expr1Val >= expr2Val);
			}
		    } else {
			finalValue = null;
		    }					
		    break;
		case Operator.ID_LT:	// <
		    // For < and <= non-numeric operands must share a class up front, otherwise finalValue
		    // stays null.
		    if (!(expr1IsNumber && expr2IsNumber) && expr1.getClass() != expr2.getClass()) {
			break;
		    }
		    if (expr1 instanceof String) {
			finalValue = new Boolean(((String)expr1).compareTo((String)expr2) < 0);
		    } else if (expr1IsNumber && expr2IsNumber) {
			if (expr1IsNaN && expr2IsNaN) {
			    finalValue = new Boolean(false);
			} else if (expr1IsNaN) {
			    finalValue = new Boolean(true);
			} else if (expr2IsNaN) {
			    finalValue = new Boolean(false);
			} else {
			    finalValue = new Boolean(expr1Val < expr2Val);
			}
		    } else {
			finalValue = null;
		    }
		    break;
		case Operator.ID_LE:	// <=
		    if (!(expr1IsNumber && expr2IsNumber) && expr1.getClass() != expr2.getClass()) {
			break;
		    }
		    if (expr1 instanceof String) {
			finalValue = new Boolean(((String)expr1).compareTo((String)expr2) <= 0);
		    } else if (expr1IsNumber && expr2IsNumber) {
			if (expr1IsNaN && expr2IsNaN) {
			    finalValue = new Boolean(true);
			} else if (expr1IsNaN) {
			    finalValue = new Boolean(true);
			} else if (expr2IsNaN) {
			    finalValue = new Boolean(false);
			} else {
			    finalValue = new Boolean(expr1Val <= expr2Val);
			}
		    } else {
			finalValue = null;
		    }
		    break;
		case Operator.ID_MULTIPLICATION:	// *
		    if (expr1IsNaN || expr2IsNaN) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(expr1Val * expr2Val);
		    }
		    break;
		case Operator.ID_OR:	// |
		    Boolean b12 = (Boolean)expr1;
		    Boolean b22 = (Boolean)expr2;
		    finalValue = new Boolean(b12.booleanValue() || b22.booleanValue());
		    break;
		case Operator.ID_EXPONTENTIATION:	// **
		    if (expr1IsNaN || expr2IsNaN) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.pow(expr1Val, expr2Val));
		    }
		    break;
		case Operator.ID_NOT_CONTAINS:	// ^?
		    // Containment tests use the operands' toString forms, so a numeric constant matches by
		    // its Double text: 12.5 ? 2 is false because "12.5" does not contain "2.0".
		    String s1 = expr1.toString();
		    String f1 = expr2.toString();
		    if (s1 == null || f1 == null) {
			finalValue = new Boolean(false);
		    } else {
			finalValue = new Boolean(s1.indexOf(f1) < 0);
		    }
		    break;					
		case Operator.ID_CONTAINS:	// ?
		    s1 = expr1.toString();
		    f1 = expr2.toString();
		    if (s1 == null || f1 == null) {
			finalValue = new Boolean(false);
		    } else {
			finalValue = new Boolean(s1.indexOf(f1) >= 0);
		    }
		    break;					
		case Operator.ID_MAXIMUM:	// <> (maximum)
		    // Maximum ignores a NaN operand and returns the other value, so NaN <> 3 gives 3,
		    // while minimum below returns NaN if either side is NaN.
		    if (expr1IsNaN) {
			finalValue = new Double(expr2Val);
		    } else if (expr2IsNaN) {
			finalValue = new Double(expr1Val);						
		    } else {
			finalValue = new Double(Math.max(expr1Val, expr2Val));
		    }
		    break;
		case Operator.ID_MINIMUM:	// >< (minimum)
		    if (expr1IsNaN || expr2IsNaN) {
			finalValue = new Double(Double.NaN);						
		    } else {
			finalValue = new Double(Math.min(expr1Val, expr2Val));						
		    }
		    break;
		case Operator.ID_SUBTRACTION:	// -
		    if (expr1IsNaN || expr2IsNaN) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(expr1Val - expr2Val);
		    }
		    break;
		default:
		    finalValue = null;
		    break;
	    }
	} catch (ClassCastException ce) {
	    return null;
	}	
	
	return finalValue;
    }
    
	
    /**
     * Applies unary minus or a function to one numeric operand; a non-Number operand fails the
     * cast and returns null, NaN passes through as NaN, and other out-of-domain inputs follow
     * Math, so sqrt(-1) is NaN.
     */
    protected Object doUnaryOperation(Object expr1, Token token) {
	Number expr1Val = null;
	Double finalValue = null;
			
	try {
	    expr1Val = (Number)expr1;
	    double val1 = expr1Val.doubleValue();
	    switch (token.id) {
		case Operator.ID_UNARY_MINUS:	// unary minus
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(-val1);
		    }
		    break;
		case Operator.ID_COS:	// cos
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.cos(val1));
		    }
		    break;
		case Operator.ID_ABS:	// abs
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.abs(val1));
		    }
		    break;
		case Operator.ID_EXP:	// exp
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.exp(val1));
		    }
		    break;
		case Operator.ID_LOG10:	// log10
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			// log10 is derived as ln(x) / ln(10), so log10(1000) comes out close to 3 but not
			// necessarily exactly 3.
			finalValue = new Double(Math.log(val1)/Math.log(10));
		    }
		    break;
		case Operator.ID_LOG:	// log
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.log(val1));
		    }
		    break;
		case Operator.ID_SIN:	// sin
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.sin(val1));
		    }
		    break;
		case Operator.ID_SQRT:	// sqrt
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.sqrt(val1));
		    }
		    break;
		case Operator.ID_TAN:	// tan
		    if (Double.isNaN(val1)) {
			finalValue = new Double(Double.NaN);
		    } else {
			finalValue = new Double(Math.tan(val1));
		    }
		    break;
		default:
		    finalValue = null;
		    break;
	    }
	} catch (ClassCastException ce) {
	    return null;
	}
	
	return finalValue;
    }
    
    
    /**
     * Constants and resolved names are pushed, and each operator replaces its operands with its
     * result. A null from a name lookup or operation, a missing infoObj, a stray token type or a
     * non-Token element makes the whole result null; otherwise the value on top when the end token
     * is reached is returned. For "x*2" with x = 3 the list x 2 * END yields 6.0.
     */
    public Object evaluatePostfix(Vector stringClauses) {
	int listIndex = 0;
	Object expr1 = null;
	Object expr2 = null;
	Token nextToken = null;
	Object result = null;
	Stack evalStack = new Stack();
	
	if (stringClauses == null || evalStack == null) {
	    return null;
	}
	
	try {
	    // The list must end with the end-of-expression token, which is what stops this loop.
	    nextToken = (Token)stringClauses.elementAt(listIndex);
	    while (nextToken.type != Token.TOKEN_END_OF_EXPRESSION) {
		switch (nextToken.type) {
		    case Token.TOKEN_CONST:	// constant
			evalStack.push(nextToken.value);
			break;
		    case Token.TOKEN_UNARY:	// unary minus or function
			expr1 = evalStack.pop();
			result = doUnaryOperation(expr1, nextToken);
			if (result == null) {
			    return null;
			}
			evalStack.push(result);
			break;
		    case Token.TOKEN_NAME:	// variable
			if (infoObj == null) {
			    return null;
			}
			// The name's String is handed to infoObj; a null answer means the variable has no
			// value and stops evaluation.
			expr1 = infoObj.getVariableValue(nextToken.value);
			if (expr1 == null) {
			    return null;
			} else {
			    evalStack.push(expr1);
			}
			break;
		    case Token.TOKEN_BINARY:	// binary operator
			// The right operand is on top, so it is popped first; for 5 2 - this gives 5 - 2 = 3.
			expr2 = evalStack.pop();
			expr1 = evalStack.pop();
			result = doBinaryOperation(expr1, expr2, nextToken);
			if (result == null) {
			    return null;
			}				
			evalStack.push(result);
			break;
		    default:
			return null;
		}
		listIndex++;
		nextToken = (Token)stringClauses.elementAt(listIndex);
	    }
	} catch (ClassCastException ce) {
	    return null;
	}
	// The final value may be a Double, Boolean or String, or whatever type infoObj returned for a
	// lone name.
	return evalStack.pop();
    }
}
