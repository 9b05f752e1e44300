/*
 * A mutable, serializable holder for a person's first and last name, reached from a User and
 * returned by the session context.
 */
package de.unigreifswald.botanik.floradb.model;

import java.io.Serializable;

public class Person implements Serializable {

	private String firstName;

	private String lastName;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
