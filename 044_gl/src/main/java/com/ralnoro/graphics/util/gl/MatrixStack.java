/*
 * A fixed-depth stack of reused Matrix4 objects. push copies the current matrix into the next
 * slot, pop steps back one slot, and no matrices are allocated after construction.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Holds 64 preallocated matrices, and top indexes the current one. Slot 0 starts as identity.
 */
final class MatrixStack
{
    private static final int stackDepth = 64;
    private Matrix4[] stack;
    /**
     * The valid range is 0 to 63. A push past 63 throws and leaves top at 64.
     */
    private int top = 0;

    public MatrixStack()
	{
		stack = new Matrix4[stackDepth];
        for(int i = 0; i < stackDepth; i++)
            stack[i] = new Matrix4();
		top = 0;
	}

    public Matrix4 peek()
	{
		// Returns the live matrix, so changing it alters the current transform without a push.
		return stack[top];
	}

    /**
     * Returns the matrix that becomes current. If underflow throws, top is left at -1.
     */
    public Matrix4 pop()
	{
		top--;
		if(top < 0)
            throw new RuntimeException("Matrix stack underflow.");
		return stack[top];
	}

    public Matrix4 push()
	{
		top++;
		if(top > stackDepth-1)
            throw new RuntimeException("Matrix stack overflow.");
        // The new top starts as a copy of its parent, so edits to it leave the parent intact.
        stack[top].set(stack[top-1]);
		return stack[top];
	}
}
