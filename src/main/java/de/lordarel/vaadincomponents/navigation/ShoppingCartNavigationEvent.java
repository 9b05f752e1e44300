/*
 * Requests navigation to the shopping cart target, carrying the UUID given at construction.
 */
package de.lordarel.vaadincomponents.navigation;

import java.util.UUID;

public class ShoppingCartNavigationEvent extends NavigationEvent {

	private final UUID uuid;

	public ShoppingCartNavigationEvent(UUID uuid) {
		super(NavigationTarget.SHOPPING_CART);
		this.uuid = uuid;
	}

	public UUID getUuid() {
		return uuid;
	}
}
