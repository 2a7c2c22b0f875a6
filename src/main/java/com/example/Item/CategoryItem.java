/*
 * Holds a category's id, name and image file name; Category shows the name and image and passes id
 * and name on a tap.
 */
package com.example.Item;

public class CategoryItem {
	String cid;
	String name;
	String image;

	public CategoryItem(String cid, String name, String image) {
		this.cid = cid;
		this.name = name;
		this.image = image;
	}

	public String getCID() {
		return cid;
	}

	public String getCategoryName() {
		return name;
	}

	public String getCategoryImage() {
		return image;
	}
}
