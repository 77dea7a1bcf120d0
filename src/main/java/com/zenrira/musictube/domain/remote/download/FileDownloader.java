package com.zenrira.musictube.domain.remote.download;

import io.reactivex.e_2;

import java.io.File;

public interface FileDownloader {

    e_2<File> downloadFile(String uri);
}
