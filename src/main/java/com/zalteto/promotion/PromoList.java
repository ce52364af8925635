/*
 * Wraps the list it is given without copying it, so getEntries returns that same list and changes
 * to it show through.
 */
package com.zalteto.promotion;

import java.util.ArrayList;

/**
 * The entries of one fetched promo list.
 */
public class PromoList {
	private ArrayList<PromoEntry> entries;

	public PromoList(ArrayList<PromoEntry> entries) {
		this.entries = entries;
	}

	public ArrayList<PromoEntry> getEntries() {
		return entries;
	}
}
