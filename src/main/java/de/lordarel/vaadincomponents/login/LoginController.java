/*
 * Shows a login form and, on submit, checks the credentials with the user service; on success it
 * stores the user in the session context, refreshes the navigation, then sends the user to the
 * state saved under the session's redirect attribute.
 */
package de.lordarel.vaadincomponents.login;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;

import de.unigreifswald.botanik.floradb.model.User;
import de.unigreifswald.botanik.floradb.model.UserService;

import org.vergien.vaadincomponents.VaadinControllerImpl;
import org.vergien.vaadincomponents.login.LoginCallback;

/**
 * The login page. After a login the user goes on to the state that the login
 * guard stored, else to the home page.
 */
public class LoginController extends VaadinControllerImpl<Component> implements LoginCallback {

	private UserService userService;

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	@Override
	public void init() {
		TextField userName = new TextField("Benutzername");
		PasswordField password = new PasswordField("Passwort");
		// The button reads both fields at click time; Enter triggers it as well.
		Button login = new Button("Anmelden", event -> login(userName.getValue(), password.getValue()));
		login.setClickShortcut(KeyCode.ENTER);
		view = new FormLayout(userName, password, login);
	}

	@Override
	public void login(String userName, String password) {
		User user = userService.login(userName, password);
		// A wrong name or password leaves the user logged out and on this form.
		if (user == null) {
			Notification.show("Benutzername oder Passwort ist falsch.", Notification.Type.WARNING_MESSAGE);
			return;
		}
		context.setUser(user);
		refreshCallback.refresh();
		VaadinSession session = VaadinSession.getCurrent();
		Object redirect = session.getAttribute("REDIRECT_AFTER_LOGIN");
		// Clearing the attribute means a later login, without a newly stored state, goes to the
		// home page.
		session.setAttribute("REDIRECT_AFTER_LOGIN", null);
		// An empty state shows the home page.
		refreshCallback.navigate(this, redirect == null ? "" : (String) redirect);
	}
}
