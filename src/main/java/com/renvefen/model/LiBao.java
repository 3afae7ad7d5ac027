/*
 * Gift pack holder filled by setters. url has a setter but no getter, and card keeps the very
 * array passed in, so later changes to that array show through getCard.
 */
package com.renvefen.model;

/**
 * A gift pack: card holds the amounts it gives, coins (in 10 000s) first.
 */
public class LiBao {

	int id;
	String title;
	String con;
	int[] card;
	String url;

	public LiBao() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCon() {
		return con;
	}
	public void setCon(String con) {
		this.con = con;
	}
	public int[] getCard() {
		return card;
	}
	public void setCard(int[] card) {
		this.card = card;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
