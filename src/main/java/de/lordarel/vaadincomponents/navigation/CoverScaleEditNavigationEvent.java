/*
 * Requests navigation to the cover scale edit target, carrying the id of the scale to edit.
 */
package de.lordarel.vaadincomponents.navigation;

public class CoverScaleEditNavigationEvent extends NavigationEvent {

	private final int coverScaleId;

	public CoverScaleEditNavigationEvent(int coverScaleId) {
		super(NavigationTarget.COVER_SCALE_EDIT);
		this.coverScaleId = coverScaleId;
	}

	public int getCoverScaleId() {
		return coverScaleId;
	}
}
