package de.lordarel.vaadincomponents.login;

import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import org.vergien.vaadincomponents.VaadinControllerImpl;

/**
 * The logout view: ends the login and refreshes the navigation.
 */
public class LogoutController extends VaadinControllerImpl<Component> {

	@Override
	public void init() {
		context.setUser(null);
		refreshCallback.refresh();
		view = new Label("Sie sind abgemeldet.");
	}
}
