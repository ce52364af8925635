package com.zalteto.promotion;

/**
 * A listener of an image download task: the same callbacks as ImageDownloader.DownloadListener.
 */
public interface ImageTaskListener extends ImageDownloader.DownloadListener {
}
