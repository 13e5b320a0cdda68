/*
 * Holds a contact's name and email address, neither of which can change. toString returns only the
 * email, so a list or text field that shows the object shows the address.
 */
package com.telvelia.app;

/** A contact offered by the share-with-account field: a name and its email address. */
public class Person {
    private final String name;
    private final String email;

    public Person(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() { return name; }

    public String getEmail() { return email; }

    @Override
    public String toString() { return email; }
}
