/*
 * Holds one promo list entry as plain values. The texts, media and store links have package
 * access, so code in this package fills them directly and mostly reads them through getters. free,
 * playNow, id, weight and packageName are private and go through setters.
 */
package com.zalteto.promotion;

/**
 * One entry of the promo list, as PromoParser reads it.
 */
public class PromoEntry {
	String name;
	String description;
	String iconUrl;
	String imageUrl;
	String linkAndroid;
	String linkIos;
	String linkVideo;
	String imageInter;
	/**
	 * free, playNow and id have setters but no getters in this class, so nothing here reads them
	 * back.
	 */
	private String free;
	private String playNow;
	private String id;
	private int weight;
	private String packageName;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkAndroid() {
		return linkAndroid;
	}

	public String getLinkIos() {
		return linkIos;
	}

	public String getLinkVideo() {
		return linkVideo;
	}

	public String getImageInter() {
		return imageInter;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public void setPlayNow(String playNow) {
		this.playNow = playNow;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
