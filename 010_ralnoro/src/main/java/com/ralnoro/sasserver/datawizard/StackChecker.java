/*
 * Takes a fresh stack trace of the current thread on every call and walks it frame by frame. It
 * compares each frame's simple class name and method name with the name asked for, and caches
 * nothing.
 */
package com.ralnoro.sasserver.datawizard;

/**
 * Tells whether a method is already running further up the current thread's stack, so that a
 * component can avoid re-entering itself.
 */
public class StackChecker
{
    /**
     * @param method a method as <code>SimpleClassName.methodName</code>
     * @return true when a frame of that method is on the stack of the current thread.
     */
    public boolean checkStack(String method)
    {
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        for (int i = 0; i < frames.length; i++) {
            String cls = frames[i].getClassName();
            // lastIndexOf gives -1 for a class in no package, so +1 starts at 0, and
            // "a.b.Outer$Inner" becomes "Outer$Inner". The trace includes this method, so
            // checkStack("StackChecker.checkStack") is always true.
            String simple = cls.substring(cls.lastIndexOf('.') + 1);
            if (method.equals(simple + "." + frames[i].getMethodName()))
                return true;
        }
        return false;
    }
}
