/* Macros the designer runs before it submits a graph: none are needed. */
