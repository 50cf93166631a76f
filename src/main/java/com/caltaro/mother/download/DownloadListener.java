/*
 * Receives the running total of bytes downloaded so far, not the size of each chunk.
 */
package com.caltaro.mother.download;

/**
 * 下载进度监听
 */
public interface DownloadListener {

	void onDownloadSize(int size);
}
