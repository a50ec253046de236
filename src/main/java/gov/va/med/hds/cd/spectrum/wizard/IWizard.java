package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.event.ActionListener;

public interface IWizard {
  /**
   * Passed as the ActionEvent id to the wizard's action listeners, telling them which action the
   * user chose.
   */
  public static final int CANCEL_REQUESTED = 1;
  public static final int BACK_REQUESTED = 2;
  public static final int NEXT_REQUESTED = 3;
  public static final int FINISH_REQUESTED = 4;
  public static final int RESET_REQUESTED = 5;
  public static final int COMPLETED = 6;

  public static final int LAST_PAGE = Integer.MAX_VALUE;

  /**
   * Sets the model used to handle requests
   */
  public void setModel(IPageSetModel model);

  /**
   * Gets the underlying model that drives this wizard
   */
  public IPageSetModel getModel();

  /**
   * Notifies the model that the user has pressed the "Next >" button
   */
  public void goNext();

  /**
   * Notifies the model that the user has pressed the "Finish" button
   */
  public void goFinish();

  /**
   * Notifies the model that the user has pressed the "< Back" button
   */
  public void goBack();

  /**
   * Notifies the model that the user has pressed the "Cancel" button
   */
  public void goCancel();

  /**
   * Notifies the wizard to go to a specific page
   */
  public void goToPage(int page);

  /**
   * Registers an action listener which will be notified of the user's choice.
   */
  public void addActionListener(ActionListener listener);

  /**
   * Removes an action listener
   */
  public void removeActionListener(ActionListener listener);

  /**
   * Allows the calling program to set the standard height of the buttons.
   */
  public void setButtonHeight(int buttonHeight);

  /**
   * Allows the calling program to reset this PageSet.
   */
  public void reset();
  
  /**
   * Returns true if a request has been issued by the user, but the interior model has yet to
   * return the next page via the pageGenerated event.
   */
  public boolean isProcessingRequest();
}
