/*
 * Pairs an order status name with whether that status counts as finished.
 */
package gov.va.med.hds.dashboard;

class Status {
  String status;
  boolean complete;
  public Status(String status,boolean complete) {
    this.status = status;
    this.complete = complete;
  }
  public String toString() {
    return status;
  }
  
  public boolean isComplete() {
    return complete;
  }
}
