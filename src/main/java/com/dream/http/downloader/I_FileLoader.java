/*
 * Contract for a download that can be started, resumed and stopped from outside.
 */
package com.dream.http.downloader;

public interface I_FileLoader {

    void doDownload(String url, boolean isResume);

    boolean isStop();

    void stop();
}
