/*
 * Holds the survey replies gathered for a proposed context change, along with a noContinue flag;
 * both fields are public and can be changed directly.
 */
package gov.va.med.hds.cd.ccow.internal;

class ContextChangeProposalResponse
{
	public ContextChangeProposalResponse(String[] surveyResponses, boolean noContinue)
	{
		this.surveyResponses = surveyResponses;
		this.noContinue = noContinue;
	}

	public String[] surveyResponses;
	public boolean noContinue;

	public void addResponse(String additionalSurveyResponse)
	{
		if ((additionalSurveyResponse == null) || (additionalSurveyResponse.length() == 0))
			return;
		if ((surveyResponses != null) && (surveyResponses.length != 0))
		{
			// New replies are put first, at index 0, and the older ones shift up by one; null or
			// empty replies are ignored.
			String[] newResponses = new String[surveyResponses.length + 1];
			newResponses[0] = additionalSurveyResponse;
			System.arraycopy(surveyResponses, 0, newResponses, 1, surveyResponses.length);
			surveyResponses = newResponses;
		}
		else
		{
			surveyResponses = new String[1];
			surveyResponses[0] = additionalSurveyResponse;
		}
	}

}
