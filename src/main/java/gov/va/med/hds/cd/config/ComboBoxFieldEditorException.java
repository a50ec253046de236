/*
 * Checked exception for invalid ComboBoxFieldEditor arguments; each of its four constructors
 * passes an optional message and cause directly to Exception.
 */
package gov.va.med.hds.cd.config;

/**
 * Thrown when a ComboBoxFieldEditor is given invalid arguments.
 */
public class ComboBoxFieldEditorException extends Exception
{
  public ComboBoxFieldEditorException()
  {
    super();
  }

  public ComboBoxFieldEditorException(String msg)
  {
    super(msg);
  }

  public ComboBoxFieldEditorException(String msg, Throwable t)
  {
    super(msg, t);
  }

  public ComboBoxFieldEditorException(Throwable t)
  {
    super(t);
  }
}
