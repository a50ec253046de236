/*
 * An item with a boolean checked state that CheckList reads for drawing and flips when toggled.
 */
package gov.va.med.hds.cd.spectrum.checklist;

public interface ICheckable
{
  boolean isChecked();

  void setChecked(boolean c);
}
