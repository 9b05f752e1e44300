package de.lordarel.vaadincomponents.navigation;

/**
 * Where a navigation event leads, with the view's default name.
 */
public enum NavigationTarget {
	ACTIVATE("aktivieren"), LOGOUT("abmelden"), SURVEY("projekt"), SHOPPING_CART("warenkorb"), TAXON("taxon"),
	COVER_SCALE_EDIT("deckungsgradskala");

	private final String defaultViewName;

	private NavigationTarget(String defaultViewName) {
		this.defaultViewName = defaultViewName;
	}

	public String getDefaultViewName() {
		return defaultViewName;
	}
}
