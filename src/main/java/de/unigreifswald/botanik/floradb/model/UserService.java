package de.unigreifswald.botanik.floradb.model;

/**
 * FloraDB's users.
 */
public interface UserService {

	/**
	 * @return the user, or null if the name or the password is wrong
	 */
	public User login(String userName, String password);

	public void agreeToTermsOfUse(User user);
}
