/*
 * Holds a language's id and name, set once in the constructor and read through getters.
 */
package com.example.Item;

public class LanguageItem {
	String id;
	String name;

	public LanguageItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getLanguageName() {
		return name;
	}
}
