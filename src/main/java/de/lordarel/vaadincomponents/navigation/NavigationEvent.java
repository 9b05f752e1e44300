package de.lordarel.vaadincomponents.navigation;

/**
 * A request to navigate to a target.
 */
public class NavigationEvent {

	public final NavigationTarget target;

	public NavigationEvent(NavigationTarget target) {
		this.target = target;
	}
}
