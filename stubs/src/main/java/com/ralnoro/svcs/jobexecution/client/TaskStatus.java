package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client data (not available): the status of a task,
 * with how it completed (NORMAL until told otherwise) and the
 * exception it failed with.
 */
public class TaskStatus extends AbstractStatus {

  static final long serialVersionUID = 1L;

  private CompletionCode completionCode = CompletionCode.NORMAL;
  private Exception exception;

  public TaskStatus(String id, String name) {
    super(id, name);
  }

  /** A status already in the state (no time is stamped), completed with the code. */
  public TaskStatus(String id, String name, ExecutionState state, CompletionCode completionCode) {
    super(id, name);
    setState(state);
    this.completionCode = completionCode;
  }

  public CompletionCode getCompletionCode() { return completionCode; }
  public void setCompletionCode(CompletionCode code) { completionCode = code; }
  public Exception getException() { return exception; }
  public void setException(Exception exception) { this.exception = exception; }
  public void setException(TaskExecutionException exception) { this.exception = exception; }

  public String toString() {
    return super.toString() + (completionCode == null ? "" : " " + completionCode)
        + (exception == null ? "" : " " + exception.getMessage());
  }
}
