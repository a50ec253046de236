/*
 * Maps order status names to whether each status counts as finished, matching case-insensitively
 * against a fixed table. Unknown names are neither valid nor complete.
 */
package gov.va.med.hds.dashboard;

public class OrderStatus {
	private static Status[] statuses = {
        new Status("discontinued",true),
        new Status("complete",true),
        new Status("hold",false),
        new Status("flagged",false),
        new Status("pending",false),
        new Status("active",false),
        new Status("expired",true),
        new Status("scheduled",false),
        new Status("partial results",false),
        new Status("delayed",false),
        new Status("unreleased",false),
        new Status("discontinued/edit",true),
        new Status("cancelled",true),
        new Status("lapsed",true),
        new Status("renewed",false),
        new Status("no status",false)
	};

	/**
	 * The status argument must not be null, since equalsIgnoreCase is called on it. The first
	 * matching entry wins, so "Complete" returns true and "hold" false.
	 */
	public static boolean isCompleteStatus(String status) {
		for(int i=0;i<statuses.length;i++) {
			if(status.equalsIgnoreCase(statuses[i].toString())) {
				return statuses[i].isComplete();
			}
		}
		return false;
	}
	
	public static boolean isValidStatus(String status) {
		for(int i=0;i<statuses.length;i++) {
			if(status.equalsIgnoreCase(statuses[i].toString())) {
				return true;
			}
		}
		return false;
	}
}
