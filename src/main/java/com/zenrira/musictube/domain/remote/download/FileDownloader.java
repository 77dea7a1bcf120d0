/*
 * Declares a single operation that turns a URI string into a Flowable emitting File results.
 */
package com.zenrira.musictube.domain.remote.download;

import io.reactivex.Flowable;

import java.io.File;

public interface FileDownloader {

    Flowable<File> downloadFile(String uri);
}
