package gov.va.med.hds.cd.spectrum.longlist;

import junit.framework.TestCase;

/**
 * The buffered list model as the query tool's lookup lists use it: a request whose data provider
 * fails (the server call throws) must not keep the model from taking the next request.
 */
public class BufferModelFailedRequestTest extends TestCase
{
	public void testARequestAfterAFailedOneIsTaken() throws Exception
	{
		BufferModel model = new BufferModel();
		model.addDataNeededListener(new IDataNeededListener() {
			public void getDataRequest(DataNeededEvent request) throws DataProviderException
			{
				throw new DataProviderException("server call failed");
			}

			public void setBufferModel(IBufferModel bufferModel)
			{
			}

			public void setFilter(Object filter)
			{
			}
		});
		assertTrue(model.getDataRequest(DataRequestFactory.getTop()));
		for (int n = 0; n < 100 && model.isCallInProgress(); n++) {
			Thread.sleep(50);
		}
		assertTrue("next request taken", model.getDataRequest(DataRequestFactory.getTop()));
	}
}
