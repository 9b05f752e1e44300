/*
 * A serializable account record: login name, password, a portal admin flag, a terms of use flag
 * and the linked Person. The session context reads the two flags only when a user is set, and
 * UserService.login returns one on success or null.
 */
package de.unigreifswald.botanik.floradb.model;

import java.io.Serializable;

public class User implements Serializable {

	private String login;

	private String password;

	private boolean portalAdmin;

	private boolean termsOfUseAgreed;

	private Person person;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isPortalAdmin() {
		return portalAdmin;
	}

	public void setPortalAdmin(boolean portalAdmin) {
		this.portalAdmin = portalAdmin;
	}

	public boolean isTermsOfUseAgreed() {
		return termsOfUseAgreed;
	}

	public void setTermsOfUseAgreed(boolean termsOfUseAgreed) {
		this.termsOfUseAgreed = termsOfUseAgreed;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}
}
