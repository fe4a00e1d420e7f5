package com.ralnoro.metadata.logical;

/**
 * Stand-in for the metadata console's operation user interaction (not available): progress and
 * questions of a long operation over several objects, and whether the user cancelled it.
 */
public interface OperationUserInteractionInterface {

  /** Choices OK (0), OK to all (1), Cancel (2). */
  public static final int OK_OKTOALL_CANCEL_CHOICE_SET = 1;

  public boolean isOperationCancelled();
  public void setOperationCancelled(boolean cancelled);
  public void updateProgress(String text);
  /** Shows the message (kind 0 info, 1 warning, 2 error) and returns the choice made. */
  public int displayMessage(String title, String message, int kind, int choiceSet);
  /** Whether the user chose "to all", so no more questions are asked. */
  public boolean isPromptingTerminated();
  public void setPromptingTerminated(boolean terminated);

  /** Applies a choice to the interaction. */
  public static final class Updater {
    private Updater() {
    }

    /** An "OK to all" choice stops further questions. */
    public static void updateUsingOkOkToAllCancelValue_OkToAllTerminatesPrompting(
        OperationUserInteractionInterface interaction, int choice) {
      if (choice == 1) {
        interaction.setPromptingTerminated(true);
      }
    }
  }
}
