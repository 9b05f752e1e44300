/*
 * Requests navigation to the survey target, carrying the id of the survey to show.
 */
package de.lordarel.vaadincomponents.navigation;

public class SurveyNavigationEvent extends NavigationEvent {

	private final int surveyId;

	public SurveyNavigationEvent(int surveyId) {
		super(NavigationTarget.SURVEY);
		this.surveyId = surveyId;
	}

	public int getSurveyId() {
		return surveyId;
	}
}
