/*
 * Static builders for DataRequest: each method pairs one IBufferModel request constant with an
 * optional size or starting key. Forms without a size leave size at 0, and forms without a start
 * leave startAt null.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public class DataRequestFactory {
	
	public static DataRequest reset(){
		return new DataRequest(IBufferModel.RESET_REQUEST);
	}
	
	public static DataRequest getTop(){
		return new DataRequest(IBufferModel.TOP_REQUEST);
	}
	public static DataRequest getTop(int size){
		return new DataRequest(IBufferModel.TOP_REQUEST,size);
	}
	
	public static DataRequest getBottom(){
		return new DataRequest(IBufferModel.BOTTOM_REQUEST);
	}
	public static DataRequest getBottom(int size){
		return new DataRequest(IBufferModel.BOTTOM_REQUEST,size);
	}
	
	public static DataRequest getNext(){
		return new DataRequest(IBufferModel.NEXT_REQUEST);
	}
	public static DataRequest getNext(int callSize){
		return new DataRequest(IBufferModel.NEXT_REQUEST,callSize);
	}
	public static DataRequest getPrev(){
		return new DataRequest(IBufferModel.PREV_REQUEST);
	}
	public static DataRequest getPrev(int callSize){
		return new DataRequest(IBufferModel.PREV_REQUEST,callSize);
	}
	/**
	 * The search key is carried in startAt.
	 */
	public static DataRequest getSearch(Object startFrom){
		return new DataRequest(IBufferModel.SEARCH_REQUEST,startFrom);
	}
	public static DataRequest getSearch(Object startFrom, int callSize){
		return new DataRequest(IBufferModel.SEARCH_REQUEST,startFrom,callSize);
	}
}
