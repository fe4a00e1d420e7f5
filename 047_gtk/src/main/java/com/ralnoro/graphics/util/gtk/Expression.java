/*
 * Builds a typed expression tree from text and evaluates it for one row at a time. Operands are
 * registered by name before parsing. The inner Parser tokenizes the text and parses it by
 * recursive descent into Node objects, checking operand types as it goes. The tree is cached in
 * root and evaluated through num, bool or str, chosen by the root's type. Adding or removing
 * operands or changing the text clears the cache, so the next call to getEvaluationType or
 * evaluate parses again.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses and evaluates an expression over named operands, row by row. Operands are numeric or
 * string pipes (or the value pipes of numeric and string variables) registered with addOperand.
 * <br><br>
 * The grammar, lowest precedence first: <code>|</code> (or), <code>&amp;</code> (and),
 * <code>^</code>/<code>!</code> (not), comparisons <code>= ^= != &lt; &gt; &lt;= &gt;=</code>
 * (also <code>eq ne lt gt le ge and or not</code>), <code>+ -</code>, <code>* /</code>,
 * unary minus, <code>**</code>, then numbers, quoted strings, operand names, the functions
 * <code>cos(x)</code> and <code>sin(x)</code> (x in radians) and parentheses.
 * A missing numeric operand is lower than every number in comparisons and makes arithmetic
 * missing; a missing string operand reads as the empty string.
 * <br>
 * Evaluation types: 0 numeric, 1 boolean, 2 string.
 */
public class Expression extends PropertyContainer
{
	/**
	 * Type codes held by Node.type and Result.type; getEvaluationType returns one of them.
	 */
	public static final int NUMERIC = 0;
	public static final int BOOLEAN = 1;
	public static final int STRING = 2;

	/**
	 * The result of one evaluation; the field matching the evaluation type is set.
	 */
	public static class Result
	{
		public double doubleValue;
		public boolean booleanValue;
		public String stringValue;
		/**
		 * Copied from the root node, so a caller in the package can tell which value field was
		 * filled.
		 */
		int type;
	}

	private String expression;
	/**
	 * operandNames, operands and caseSensitive are parallel lists: index i of each describes the
	 * same operand.
	 */
	private Vector operandNames = new Vector();
	private Vector operands = new Vector();
	private Vector caseSensitive = new Vector();
	/**
	 * Cached parse tree; null means the text or the operands changed and parse must run before
	 * evaluation.
	 */
	private Node root;

	public Expression()
	{
	}

	/**
	 * Registers an operand. When caseSensitiveName is false, the name matches in any case.
	 */
	public void addOperand(String name, Object operand, boolean caseSensitiveName)
	{
		operandNames.addElement(name);
		operands.addElement(operand);
		caseSensitive.addElement(Boolean.valueOf(caseSensitiveName));
		// The cache must be dropped because operand names decide tokenizing: a word such as "and"
		// becomes an operator only while no operand has that name.
		root = null;
		setModified();
	}

	public void removeOperands()
	{
		operandNames.removeAllElements();
		operands.removeAllElements();
		caseSensitive.removeAllElements();
		root = null;
		setModified();
	}

	public String getExpression()
	{
		return expression;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
		root = null;
		setModified();
	}

	/**
	 * Parses the expression against the registered operands.
	 * @throws ExpressionParseException on a syntax error, an unknown name or mixed types
	 */
	public void parse()
	{
		if (expression == null) {
			throw new ExpressionParseException("Expression: no expression set.");
		}
		// Constructing the Parser tokenizes the whole text at once, so bad characters and
		// unterminated strings fail here before any parsing.
		Parser p = new Parser(expression);
		Node n = p.parseConditional();
		// Tokens left over mean the text did not reduce to one expression, for example "a < b <
		// c", where parsing stops after the first comparison.
		if (p.peek() != null) {
			throw new ExpressionParseException("Expression: unexpected '" + p.peek().text + "' in " + expression);
		}
		// root is set only after a full parse succeeds, so a failed parse leaves it null and the
		// next call tries again.
		root = n;
	}

	/**
	 * Returns 0 (numeric), 1 (boolean) or 2 (string) for the parsed expression.
	 */
	public int getEvaluationType()
	{
		// Parses on demand, so an ExpressionParseException can come from here as well as from
		// parse.
		if (root == null) {
			parse();
		}
		return root.type;
	}

	/**
	 * Evaluates the expression for one row.
	 * @throws MissingValueException when a numeric result is missing
	 */
	public Result evaluate(int row) throws MissingValueException
	{
		if (root == null) {
			parse();
		}
		Result r = new Result();
		r.type = root.type;
		// Only the accessor matching the root type is called; the other Node accessors throw, so a
		// mismatch would show as a parse exception.
		switch (root.type) {
			case NUMERIC:
				r.doubleValue = root.num(row);
				// Inside the tree a missing number travels as NaN; it becomes an exception only
				// here, at the top. Boolean and string results never throw for missing data.
				if (Double.isNaN(r.doubleValue)) {
					throw MissingValueException.getDefaultMissingValueExeption();
				}
				break;
			case BOOLEAN:
				r.booleanValue = root.bool(row);
				break;
			default:
				r.stringValue = root.str(row);
		}
		return r;
	}

	private Object findOperand(String name)
	{
		// Entries are searched in registration order, so when two operands match the same name the
		// earlier one wins.
		for (int i = 0; i < operandNames.size(); i++) {
			String n = (String) operandNames.elementAt(i);
			boolean cs = ((Boolean) caseSensitive.elementAt(i)).booleanValue();
			if (cs ? n.equals(name) : n.equalsIgnoreCase(name)) {
				return operands.elementAt(i);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- tree

	private abstract static class Node
	{
		int type;
		/**
		 * Defaults that throw; each subclass overrides only the accessors for its own type.
		 */
		double num(int row) throws MissingValueException { throw new ExpressionParseException("Expression: not numeric"); }
		boolean bool(int row) throws MissingValueException { throw new ExpressionParseException("Expression: not boolean"); }
		String str(int row) throws MissingValueException { throw new ExpressionParseException("Expression: not a string"); }
	}

	private static class Constant extends Node
	{
		double d; String s;
		/**
		 * A number constant keeps s null and a string constant keeps d at 0; the type decides
		 * which one is read.
		 */
		Constant(double d) { this.d = d; type = NUMERIC; }
		Constant(String s) { this.s = s; type = STRING; }
		double num(int row) { return d; }
		String str(int row) { return s; }
	}

	private static class NumericOperand extends Node
	{
		NumericPipe pipe;
		NumericOperand(NumericPipe pipe) { this.pipe = pipe; type = NUMERIC; }
		/**
		 * NaN stands for a missing value so Arithmetic, Function and Comparison can check for it
		 * without catching exceptions.
		 */
		double num(int row) {
			try {
				return pipe.getValue(row);
			} catch (MissingValueException e) {
				return Double.NaN;
			}
		}
	}

	private static class StringOperand extends Node
	{
		StringPipe pipe;
		StringOperand(StringPipe pipe) { this.pipe = pipe; type = STRING; }
		/**
		 * A null value and a missing value both read as "", so string comparisons never see null.
		 */
		String str(int row) {
			try {
				String s = pipe.getValue(row);
				return (s == null) ? "" : s;
			} catch (MissingValueException e) {
				return "";
			}
		}
	}

	private static class Arithmetic extends Node
	{
		char op; Node a, b;
		Arithmetic(char op, Node a, Node b) { this.op = op; this.a = a; this.b = b; type = NUMERIC; }
		double num(int row) throws MissingValueException {
			double x = a.num(row);
			double y = (b == null) ? 0 : b.num(row);
			// Any missing side makes the whole result missing, for example missing + 1 gives NaN.
			if (Double.isNaN(x) || Double.isNaN(y)) {
				return Double.NaN;
			}
			switch (op) {
				case '+': return x + y;
				case '-': return (b == null) ? -x : x - y;
				case '*': return x * y;
				// Division by zero counts as missing rather than infinity, so evaluate throws
				// MissingValueException for 1/0.
				case '/': return (y == 0) ? Double.NaN : x / y;
				// The parser builds '^' only for "**"; Math.pow handles it, for example 2 ** 3
				// gives 8.
				default: return Math.pow(x, y);
			}
		}
	}

	/**
	 * A numeric function of one numeric argument; a missing argument gives a missing result.
	 */
	private static class Function extends Node
	{
		String name; Node a;
		Function(String name, Node a) { this.name = name; this.a = a; type = NUMERIC; }
		double num(int row) throws MissingValueException {
			double x = a.num(row);
			if (Double.isNaN(x)) {
				return Double.NaN;
			}
			// Only "cos" and "sin" reach here, already lower-cased by the parser, so any name
			// other than "cos" means sine.
			return name.equals("cos") ? Math.cos(x) : Math.sin(x);
		}
	}

	private static class Comparison extends Node
	{
		String op; Node a, b;
		Comparison(String op, Node a, Node b) { this.op = op; this.a = a; this.b = b; type = BOOLEAN; }
		boolean bool(int row) throws MissingValueException {
			int c;
			// The parser ensures both sides have one type, so a's type alone picks the branch.
			if (a.type == STRING) {
				// Strings compare trimmed and case-sensitively by character code, so "ab " = "ab"
				// is true and "B" < "a" is true.
				c = a.str(row).trim().compareTo(b.str(row).trim());
			} else {
				double x = a.num(row), y = b.num(row);
				// Missing sorts below every number.
				if (Double.isNaN(x)) {
					// Example: with x missing and y = 5, c is -1, so "x < 5" is true and "x = 5"
					// is false; two missing values are equal.
					c = Double.isNaN(y) ? 0 : -1;
				} else if (Double.isNaN(y)) {
					c = 1;
				} else {
					// Double.compare gives 0 for two equal numbers, so = and != behave as expected
					// for ordinary values.
					c = Double.compare(x, y);
				}
			}
			if (op.equals("=")) return c == 0;
			if (op.equals("!=")) return c != 0;
			if (op.equals("<")) return c < 0;
			if (op.equals(">")) return c > 0;
			if (op.equals("<=")) return c <= 0;
			// Any other op reaching here is ">=", the last comparison the parser builds.
			return c >= 0;
		}
	}

	/**
	 * "x is missing" (or "x is not missing"): a missing numeric value, or a missing or blank string.
	 */
	private static class IsMissing extends Node
	{
		Node a; boolean negate;
		IsMissing(Node a, boolean negate) { this.a = a; this.negate = negate; type = BOOLEAN; }
		boolean bool(int row) throws MissingValueException {
			boolean missing;
			// A plain operand is read straight from its pipe, so here a string that is only blanks
			// also counts as missing, while StringOperand.str would give "".
			if (a instanceof NumericOperand) {
				try {
					missing = Double.isNaN(((NumericOperand) a).pipe.getValue(row));
				} catch (MissingValueException e) {
					missing = true;
				}
			} else if (a instanceof StringOperand) {
				try {
					String v = ((StringOperand) a).pipe.getValue(row);
					missing = (v == null) || v.trim().length() == 0;
				} catch (MissingValueException e) {
					missing = true;
				}
			} else if (a.type == STRING) {
				// Computed string expressions count as missing when they trim to empty.
				missing = a.str(row).trim().length() == 0;
			} else {
				missing = Double.isNaN(a.num(row));
			}
			// negate is set for "is not missing".
			return negate ? !missing : missing;
		}
	}

	private static class Logical extends Node
	{
		char op; Node a, b;
		Logical(char op, Node a, Node b) { this.op = op; this.a = a; this.b = b; type = BOOLEAN; }
		boolean bool(int row) throws MissingValueException {
			switch (op) {
				// && and || short-circuit, so b is not evaluated when a alone decides the result;
				// for '!' b is null and unused.
				case '&': return a.bool(row) && b.bool(row);
				case '|': return a.bool(row) || b.bool(row);
				default: return !a.bool(row);
			}
		}
	}

	// ---------------------------------------------------------------- parser

	private static class Conditional extends Node
	{
		Node c, a, b;
		/**
		 * The parser has already required both branches to share a type, so a's type stands for
		 * both. Only the chosen branch is evaluated.
		 */
		Conditional(Node c, Node a, Node b) { this.c = c; this.a = a; this.b = b; type = a.type; }
		double num(int row) throws MissingValueException { return c.bool(row) ? a.num(row) : b.num(row); }
		boolean bool(int row) throws MissingValueException { return c.bool(row) ? a.bool(row) : b.bool(row); }
		String str(int row) throws MissingValueException { return c.bool(row) ? a.str(row) : b.str(row); }
	}

	private static class Token
	{
		static final int NUM = 0, STR = 1, NAME = 2, OP = 3;
		int kind; String text;
		Token(int kind, String text) { this.kind = kind; this.text = text; }
	}

	/**
	 * Keys are lower case and looked up with the lower-cased word, so AND, And and and all map to
	 * "&".
	 */
	private static final Hashtable keywordOps = new Hashtable();
	static {
		keywordOps.put("eq", "=");
		keywordOps.put("ne", "!=");
		keywordOps.put("lt", "<");
		keywordOps.put("gt", ">");
		keywordOps.put("le", "<=");
		keywordOps.put("ge", ">=");
		keywordOps.put("and", "&");
		keywordOps.put("or", "|");
		keywordOps.put("not", "!");
	}

	private class Parser
	{
		private Vector tokens = new Vector();
		private int pos = 0;

		Parser(String s)
		{
			// Tokenizes the whole text up front; later parse methods only move pos over the tokens
			// vector.
			int i = 0, n = s.length();
			while (i < n) {
				char c = s.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
					int j = i;
					while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
					// An exponent is taken only when digits follow, so "2e5" is one token but in
					// "2e" the e becomes a name token. Several dots are accepted here and then
					// rejected by parseDouble in parsePrimary.
					if (j < n && (s.charAt(j) == 'e' || s.charAt(j) == 'E')) {
						int k = j + 1;
						if (k < n && (s.charAt(k) == '+' || s.charAt(k) == '-')) k++;
						if (k < n && Character.isDigit(s.charAt(k))) {
							j = k;
							while (j < n && Character.isDigit(s.charAt(j))) j++;
						}
					}
					tokens.addElement(new Token(Token.NUM, s.substring(i, j)));
					i = j;
				} else if (c == '"' || c == '\'') {
					StringBuffer b = new StringBuffer();
					int j = i + 1;
					while (true) {
						if (j >= n) throw new ExpressionParseException("Expression: unterminated string in " + s);
						char d = s.charAt(j);
						if (d == c) {
							// A doubled quote stands for one quote character.
							if (j + 1 < n && s.charAt(j + 1) == c) { b.append(c); j += 2; continue; }
							break;
						}
						b.append(d);
						j++;
					}
					tokens.addElement(new Token(Token.STR, b.toString()));
					i = j + 1;
				} else if (Character.isLetter(c) || c == '_') {
					int j = i;
					while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) j++;
					String word = s.substring(i, j);
					// A keyword turns into an operator only when no registered operand has that
					// name, which is why operands must be added before parsing.
					String op = (String) keywordOps.get(word.toLowerCase());
					tokens.addElement((op != null && findOperand(word) == null)
						? new Token(Token.OP, op) : new Token(Token.NAME, word));
					i = j;
				} else {
					// Two-character operators are tried before single ones so that "<=" is not
					// read as "<" followed by "=".
					String two = (i + 1 < n) ? s.substring(i, i + 2) : "";
					if (two.equals("==")) {
						tokens.addElement(new Token(Token.OP, "="));
						i += 2;
					} else if (two.equals("**") || two.equals("<=") || two.equals(">=") || two.equals("!=")
						|| two.equals("^=") || two.equals("~=") || two.equals("<>")) {
						// "^=", "~=", "<>" and "!=" all become "!=", so the comparison code needs
						// only one inequality form.
						String op = two.equals("**") || two.equals("<=") || two.equals(">=") ? two : "!=";
						tokens.addElement(new Token(Token.OP, op));
						i += 2;
					} else if ("+-*/()=<>&|!^~?:".indexOf(c) >= 0) {
						// A lone '^' or '~' means not, the same as '!'.
						String op = (c == '^' || c == '~') ? "!" : String.valueOf(c);
						tokens.addElement(new Token(Token.OP, op));
						i++;
					} else {
						throw new ExpressionParseException("Expression: unexpected character '" + c + "' in " + s);
					}
				}
			}
		}

		/**
		 * null marks the end of input; every parse method treats it as "no more operators".
		 */
		Token peek() { return (pos < tokens.size()) ? (Token) tokens.elementAt(pos) : null; }

		boolean isOp(String op)
		{
			Token t = peek();
			return t != null && t.kind == Token.OP && t.text.equals(op);
		}

		void expect(String op)
		{
			if (!isOp(op)) throw new ExpressionParseException("Expression: expected '" + op + "' in " + expression);
			pos++;
		}

		/**
		 * Type checking happens while parsing, so type errors appear at parse time and never
		 * during evaluation.
		 */
		Node check(Node n, int type, String what)
		{
			if (n.type != type) throw new ExpressionParseException("Expression: " + what + " in " + expression);
			return n;
		}

		/**
		 * condition ? a : b, where the condition is boolean and a and b have one type.
		 */
		Node parseConditional()
		{
			// The branches are parsed by parseConditional itself, so "a ? b : c ? d : e" groups to
			// the right.
			Node n = parseOr();
			if (isOp("?")) {
				pos++;
				Node a = parseConditional();
				expect(":");
				Node b = parseConditional();
				// Both branches are checked against each other first; the condition must be
				// boolean as well.
				check(b, a.type, "'?' needs branches of one type");
				n = new Conditional(check(n, BOOLEAN, "'?' needs a boolean condition"), a, b);
			}
			return n;
		}

		Node parseOr()
		{
			Node n = parseAnd();
			// The loop builds left-leaning trees, so a | b | c becomes (a | b) | c.
			while (isOp("|")) {
				pos++;
				n = new Logical('|', check(n, BOOLEAN, "'|' needs boolean operands"),
					check(parseAnd(), BOOLEAN, "'|' needs boolean operands"));
			}
			return n;
		}

		Node parseAnd()
		{
			Node n = parseNot();
			while (isOp("&")) {
				pos++;
				n = new Logical('&', check(n, BOOLEAN, "'&' needs boolean operands"),
					check(parseNot(), BOOLEAN, "'&' needs boolean operands"));
			}
			return n;
		}

		Node parseNot()
		{
			// Recursion lets "not not x" nest, and not binds tighter than & and |.
			if (isOp("!")) {
				pos++;
				return new Logical('!', check(parseNot(), BOOLEAN, "'not' needs a boolean operand"), null);
			}
			return parseComparison();
		}

		boolean isWord(int at, String word)
		{
			Token t = (at < tokens.size()) ? (Token) tokens.elementAt(at) : null;
			return t != null && t.kind == Token.NAME && t.text.equalsIgnoreCase(word);
		}

		Node parseComparison()
		{
			Node n = parseAdditive();
			// "x is missing" and "x is not missing"
			if (isWord(pos, "is")) {
				Token nt = (pos + 1 < tokens.size()) ? (Token) tokens.elementAt(pos + 1) : null;
				boolean negate = nt != null && nt.kind == Token.OP && nt.text.equals("!");
				if (isWord(pos + (negate ? 2 : 1), "missing")) {
					// Skips "is missing" (2 tokens) or "is not missing" (3 tokens).
					pos += negate ? 3 : 2;
					return new IsMissing(n, negate);
				}
			}
			Token t = peek();
			// Only one comparison is taken, so comparisons do not chain.
			if (t != null && t.kind == Token.OP && ("=".equals(t.text) || "!=".equals(t.text) || "<".equals(t.text)
				|| ">".equals(t.text) || "<=".equals(t.text) || ">=".equals(t.text))) {
				pos++;
				Node m = parseAdditive();
				// Booleans cannot be compared, and a number cannot be compared with a string; both
				// are rejected before a Comparison is built.
				if (n.type == BOOLEAN || n.type != m.type) {
					throw new ExpressionParseException("Expression: cannot compare these types in " + expression);
				}
				n = new Comparison(t.text, n, m);
			}
			return n;
		}

		Node parseAdditive()
		{
			Node n = parseTerm();
			// Left-associative: 10 - 3 - 2 parses as (10 - 3) - 2 = 5.
			while (isOp("+") || isOp("-")) {
				char op = peek().text.charAt(0);
				pos++;
				n = new Arithmetic(op, check(n, NUMERIC, "arithmetic needs numbers"),
					check(parseTerm(), NUMERIC, "arithmetic needs numbers"));
			}
			return n;
		}

		Node parseTerm()
		{
			Node n = parseUnary();
			while (isOp("*") || isOp("/")) {
				char op = peek().text.charAt(0);
				pos++;
				n = new Arithmetic(op, check(n, NUMERIC, "arithmetic needs numbers"),
					check(parseUnary(), NUMERIC, "arithmetic needs numbers"));
			}
			return n;
		}

		Node parseUnary()
		{
			if (isOp("-")) {
				pos++;
				// Unary minus is built as Arithmetic with a null right side; it binds looser than
				// "**", so "-2 ** 2" gives -4.
				return new Arithmetic('-', check(parseUnary(), NUMERIC, "'-' needs a number"), null);
			}
			if (isOp("+")) {
				pos++;
				// Unary plus adds no node; it only checks that its operand is numeric.
				return check(parseUnary(), NUMERIC, "'+' needs a number");
			}
			return parsePower();
		}

		Node parsePower()
		{
			Node n = parsePrimary();
			if (isOp("**")) {
				pos++;
				// The right side is parsed with parseUnary, which reaches parsePower again, so
				// "**" is right-associative and takes a sign: 2 ** 3 ** 2 is 2 ** 9 = 512, and 2
				// ** -1 is 0.5.
				n = new Arithmetic('^', check(n, NUMERIC, "'**' needs numbers"),
					check(parseUnary(), NUMERIC, "'**' needs numbers"));
			}
			return n;
		}

		Node parsePrimary()
		{
			Token t = peek();
			if (t == null) throw new ExpressionParseException("Expression: unexpected end of " + expression);
			pos++;
			switch (t.kind) {
				case Token.NUM:
					try {
						return new Constant(Double.parseDouble(t.text));
					} catch (NumberFormatException e) {
						throw new ExpressionParseException("Expression: bad number " + t.text);
					}
				case Token.STR:
					return new Constant(t.text);
				case Token.NAME:
					// cos(x) and sin(x), unless an operand has the name
					String f = t.text.toLowerCase();
					// The function form needs "(" right after the name, so "cos" alone with no
					// operand of that name ends as an unknown name in operandNode.
					if ((f.equals("cos") || f.equals("sin")) && isOp("(") && findOperand(t.text) == null) {
						pos++;
						// The argument may be any full expression, including a conditional, but
						// its result must be numeric.
						Node a = check(parseConditional(), NUMERIC, f + " needs a number");
						expect(")");
						return new Function(f, a);
					}
					return operandNode(t.text);
				default:
					if (t.text.equals("(")) {
						// Parentheses restart at the lowest precedence and must be closed by
						// expect.
						Node n = parseConditional();
						expect(")");
						return n;
					}
					throw new ExpressionParseException("Expression: unexpected '" + t.text + "' in " + expression);
			}
		}

		Node operandNode(String name)
		{
			Object o = findOperand(name);
			// Variables are unwrapped to their value pipes so they are treated like the pipes
			// themselves.
			if (o instanceof NumericVariable) o = ((NumericVariable) o).value;
			if (o instanceof StringVariable) o = ((StringVariable) o).value;
			if (o instanceof NumericPipe) return new NumericOperand((NumericPipe) o);
			// An IntegerPipe is adapted to a NumericPipe, its values widened to double, so integer
			// operands join arithmetic and numeric comparisons.
			if (o instanceof IntegerPipe) {
				final IntegerPipe ip = (IntegerPipe) o;
				return new NumericOperand(new NumericPipe() {
					public double getValue(int i) throws MissingValueException { return ip.getValue(i); }
					public Formatter getFormatter() { return ip.getFormatter(); }
					public void init(AInitAction a) { ip.init(a); }
					public void reset(AResetAction a) { ip.reset(a); }
				});
			}
			if (o instanceof StringPipe) return new StringOperand((StringPipe) o);
			// Unless an operand has the name, obs is the observation (row) index, as in the where
			// expressions the data trees build for their groups: (obs=0|obs=3).
			if (o == null && name.equalsIgnoreCase("obs")) {
				return new NumericOperand(new NumericPipe() {
					public double getValue(int i) { return i; }
					public Formatter getFormatter() { return Formatter.defaultFormatter; }
					public void init(AInitAction a) { }
					public void reset(AResetAction a) { }
				});
			}
			throw new ExpressionParseException("Expression: unknown name " + name + " in " + expression);
		}
	}
}
