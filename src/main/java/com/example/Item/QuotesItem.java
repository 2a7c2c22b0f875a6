/*
 * Holds one quote record as strings: ids, a category name, the quote text, an image name, like,
 * dislike and share counts, and a time. The constructor fills every field except time, which stays
 * null until setTime is called. getLikes and getShares turn their stored counts into short display
 * text, while getDislikes and the other getters return fields as stored. Being Serializable lets
 * whole lists of these travel in an Intent extra.
 */
package com.example.Item;

import java.io.Serializable;

public class QuotesItem implements Serializable{
	String id;
	String lid;
	String cid;
	String cname;
	String quote;
	String image;
	
	public String likes;
	String dislikes;
	public String shares;
	
	String time;
	

	public QuotesItem(String id, String lid, String cid, String cname,
			String quote, String image, String likes, String dislikes,
			String shares) {
		super();
		this.id = id;
		this.lid = lid;
		this.cid = cid;
		this.cname = cname;
		this.quote = quote;
		this.image = image;
		this.likes = likes;
		this.dislikes = dislikes;
		this.shares = shares;
	}

	public String getLID() {
		return lid;
	}

	public String getCID() {
		return cid;
	}

	public String getCName() {
		return cname;
	}

	public String getQuote() {
		return quote;
	}

	public String getImage() {
		return image;
	}

	// Abbreviates large counts, e.g. 4000 -> "4K", 1500000 -> "1.5M"
	public String getLikes() {
		
		// Throws NumberFormatException if likes is null or not a whole number, and nothing here
		// catches it.
		long like = Long.parseLong(likes);
		
		String s;
		if(like > 999999){
			// Scales to tenths of a million and rounds. For example, 1,549,999 gives
			// round(15.49999) = 15, shown as 1.5M, while 999,950 stays in the K branch, rounds to
			// 10000 tenths and shows as 1000K.
			int tmp = Math.round(like*10/1000000f);
			
			if (tmp%10==0) s = (tmp/10) + "M";
			else s = ((double)tmp/10) + "M";
		}else if(like>999){
			int tmp = Math.round(like*10/1000f);
			
			if (tmp%10==0) s = (tmp/10) + "K";
			else s = ((double)tmp/10) + "K";
		}else{
			// Counts of 999 or less, negatives included, come back as the original text without
			// reformatting.
			s = likes;
		}
		
		return s;
	}

	public String getID() {
		return id;
	}

	public String getDislikes() {
		return dislikes;
	}

	public String getShares() {
		
		// Uses the same scaling and suffix rules as getLikes, applied to shares; a null or
		// non-numeric value throws here too.
		long share = Long.parseLong(shares);
		
		String s;
		if(share > 999999){
			int tmp = Math.round(share*10/1000000f);
			
			if (tmp%10==0) s = (tmp/10) + "M";
			else s = ((double)tmp/10) + "M";
		}else if(share>999){
			int tmp = Math.round(share*10/1000f);
			
			if (tmp%10==0) s = (tmp/10) + "K";
			else s = ((double)tmp/10) + "K";
		}else{
			s = shares;
		}
		
		return s;
		
	}

	public void setID(String id) {
		this.id = id;
	}
	
	public void setLID(String lid) {
		this.lid = lid;
	}
	
	public void setCID(String cid) {
		this.cid = cid;
	}
	
	public void setCName(String cname) {
		this.cname = cname;
	}
	
	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public void setLikes(String likes) {
		this.likes = likes;
	}

	public void setDislikes(String dislikes) {
		this.dislikes = dislikes;
	}
	

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
