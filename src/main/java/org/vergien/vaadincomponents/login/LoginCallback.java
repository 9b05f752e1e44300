package org.vergien.vaadincomponents.login;

/**
 * Logs a user in: the login page's controller.
 */
public interface LoginCallback {

	/**
	 * Logs the user in if name and password are right, else tells the user.
	 */
	public void login(String userName, String password);
}
