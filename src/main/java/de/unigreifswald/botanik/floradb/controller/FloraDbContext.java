package de.unigreifswald.botanik.floradb.controller;

import de.unigreifswald.botanik.floradb.model.Person;
import de.unigreifswald.botanik.floradb.model.User;

import java.io.Serializable;

/**
 * A session's state: who is logged in.
 */
public class FloraDbContext implements Serializable {

	private String sessionId;

	private User user;

	public boolean isLoggedIn() {
		return user != null;
	}

	public boolean isPortalAdmin() {
		return isLoggedIn() && user.isPortalAdmin();
	}

	public boolean isTermsOfUseAgreed() {
		return isLoggedIn() && user.isTermsOfUseAgreed();
	}

	/**
	 * @return the logged in user's person, or null
	 */
	public Person getUserInfo() {
		return isLoggedIn() ? user.getPerson() : null;
	}

	public User getUser() {
		return user;
	}

	/**
	 * @param user the user to log in, or null to log out
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
