package gov.va.med.hds.cd.spectrum.longlist;

/**
 * A request always has an id, because the no-argument constructor is private. startAt stays null
 * and size stays 0 when not given.
 */
public class DataRequest {
	
	/**
	 * NO_REQUEST (-1) until an id is set.
	 */
	private int requestID = IBufferModel.NO_REQUEST;
	private Object startAt;
	private int size = 0;
	
	private DataRequest(){
	}
	
	public DataRequest(int requestID){
		this();
		this.requestID = requestID;
	}
	
	public DataRequest(int requestID,int size){
		this();
		this.requestID = requestID;
		this.size = size;
	}
	public DataRequest(int requestID, Object start){
		this();
		this.requestID = requestID;
		this.startAt = start;
	}
	public DataRequest(int requestID, Object start, int size){
		this();
		this.requestID = requestID;
		this.startAt = start;
		this.size = size;
	}	

	/**
	 * Returns the request id.
	 * @return int
	 */
	public int getRequestID() {
		return requestID;
	}

	/**
	 * Returns the size.
	 * @return int
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns the starting object.
	 * @return Object
	 */
	public Object getStartAt() {
		return startAt;
	}

	/**
	 * Sets the request id.
	 * @param requestID The request id to set
	 */
	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * Sets the size.
	 * @param size The size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Sets the starting object.
	 * @param startAt The starting object to set
	 */
	public void setStartAt(Object startAt) {
		this.startAt = startAt;
	}

}
