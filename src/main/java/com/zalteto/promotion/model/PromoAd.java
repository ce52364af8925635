/*
 * Keeps one promoted app's display data, plus the downloader of its image and the player of its
 * video once they are attached. weight comes from the entry, while cumulativeWeight is only stored
 * here for the caller to set and read. mergeWith lets a later entry with the same media refresh
 * the texts while the attached downloader and player stay in place. release frees both when the ad
 * is dropped.
 */
package com.zalteto.promotion.model;

import com.zalteto.promotion.ImageDownloader;
import com.zalteto.promotion.VideoPlayer;

/**
 * One promoted app ready to show: its texts, links and weight, and the downloaded image and
 * prepared video once attached.
 */
public class PromoAd {
	private String name;
	private String description;
	private String packageName;
	private String imagePath;
	private String logoImagePath;
	private String headerImagePath;
	private String videoUrl;
	private String playImagePath;
	private int videoWidth;
	private int videoHeight;
	private String storeLink;
	private int weight;
	/**
	 * Set by the caller through setCumulativeWeight; nothing here derives it from weight.
	 */
	private float cumulativeWeight;
	private ImageDownloader imageDownloader;
	private VideoPlayer videoPlayer;

	/**
	 * storeLink and weight are not constructor arguments; they stay null and 0 until their setters
	 * run.
	 */
	public PromoAd(String name, String description, String packageName, String imagePath, String logoImagePath,
			String headerImagePath, String videoUrl, String playImagePath, int videoWidth, int videoHeight) {
		this.name = name;
		this.description = description;
		this.packageName = packageName;
		this.imagePath = imagePath;
		this.logoImagePath = logoImagePath;
		this.headerImagePath = headerImagePath;
		this.videoUrl = videoUrl;
		this.playImagePath = playImagePath;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	public void setStoreLink(String storeLink) {
		this.storeLink = storeLink;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public String getHeaderImagePath() {
		return headerImagePath;
	}

	public String getLogoImagePath() {
		return logoImagePath;
	}

	public String getPlayImagePath() {
		return playImagePath;
	}

	/**
	 * True only for a non-null, non-empty url, so an empty string counts as no video.
	 */
	public boolean hasVideo() {
		return videoUrl != null && !videoUrl.isEmpty();
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public float getCumulativeWeight() {
		return cumulativeWeight;
	}

	public void setCumulativeWeight(float cumulativeWeight) {
		this.cumulativeWeight = cumulativeWeight;
	}

	public void attachImage(ImageDownloader imageDownloader) {
		this.imageDownloader = imageDownloader;
	}

	public ImageDownloader getImageDownloader() {
		return imageDownloader;
	}

	public void attachVideo(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	public VideoPlayer getVideoPlayer() {
		return videoPlayer;
	}

	/**
	 * Takes the texts, links and weight of another entry for the same package when it shows the
	 * same image and video, which this ad already holds. Returns whether it did.
	 */
	public boolean mergeWith(PromoAd other) {
		// Both the image path and the video url must match by equals. Any difference returns false
		// with no field changed.
		if (!imagePath.equals(other.imagePath) || !videoUrl.equals(other.videoUrl)) {
			return false;
		}
		// packageName, imagePath, videoUrl and the video size are kept, and the attached
		// downloader and player stay attached.
		name = other.name;
		description = other.description;
		logoImagePath = other.logoImagePath;
		headerImagePath = other.headerImagePath;
		playImagePath = other.playImagePath;
		storeLink = other.storeLink;
		weight = other.weight;
		return true;
	}

	/**
	 * Stops the video player and deletes the downloaded image.
	 */
	public void release() {
		// Either may never have been attached, so each is released only when present.
		if (videoPlayer != null) {
			videoPlayer.stop();
		}
		if (imageDownloader != null) {
			imageDownloader.deleteLocalFile();
		}
	}
}
