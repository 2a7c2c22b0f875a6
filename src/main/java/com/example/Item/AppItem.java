/*
 * Holds one app's name, link and image value, set once in the constructor and read through
 * getters.
 */
package com.example.Item;

public class AppItem {
	String name;
	String url;
	String image;

	public AppItem(String name, String url, String image) {
		this.name = name;
		this.url = url;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getURL() {
		return url;
	}

	public String getImage() {
		return image;
	}
}
