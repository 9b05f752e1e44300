/*
 * Stand-in for FloraDB's user database: a UserService over the users written
 * in applicationContext.xml, held in memory. Passwords are compared as plain text.
 */
package de.unigreifswald.botanik.floradb.model;

import java.util.ArrayList;
import java.util.List;

public class UserServiceStub implements UserService {

	private List<User> users = new ArrayList<>();

	public void setUsers(List<User> users) {
		this.users = users;
	}

	@Override
	public User login(String userName, String password) {
		for (User user : users) {
			if (user.getLogin().equals(userName) && user.getPassword().equals(password)) {
				return user;
			}
		}
		return null;
	}

	@Override
	public void agreeToTermsOfUse(User user) {
		user.setTermsOfUseAgreed(true);
	}
}
