/*
 * Turns the promotion server's JSON reply into a list of PromoEntry objects. The reply must be an
 * object whose boolean "return" is true and whose "data" array holds one object per ad. Each field
 * is read with optString or optInt, so a missing field becomes "" or 0 instead of failing. A false
 * "return", a missing key or malformed JSON yields an empty list, never null, and entries parsed
 * before an error are dropped.
 */
package com.zalteto.promotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoParser {
	String json;
	
	public PromoParser(String json) {
		this.json = json;
	}
	
	public ArrayList<PromoEntry> parse() {
		ArrayList<PromoEntry> entries = new ArrayList<PromoEntry>();
		
		try {
			JSONObject root = new JSONObject(this.json);
			if (root.getBoolean("return")) {
				JSONArray datalist = root.getJSONArray("data");
				for (int i = 0; i < datalist.length(); i++) {
					JSONObject data = datalist.getJSONObject(i);
					PromoEntry entry = new PromoEntry();
					entry.name = data.optString("nameadv");
					entry.description = data.optString("desadv");
					entry.iconUrl = data.optString("iconadv");
					entry.imageUrl = data.optString("imageadv");
					entry.linkAndroid = data.optString("linkandroid");
					entry.linkIos = data.optString("linkios");
					entry.linkVideo = data.optString("linkvideo");
					entry.imageInter = data.optString("imageinter");
					entry.setFree(data.optString("isfree"));
					entry.setPlayNow(data.optString("isplaynow"));
					// The id is read as an int and stored as its decimal string, so a missing id
					// becomes "0".
					entry.setId("" + data.optInt("id"));
					entry.setWeight(data.optInt("weight"));
					entry.setPackageName(data.optString("package"));
					entries.add(entry);
				}
				
				return entries;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<PromoEntry>();
	}
	
}
