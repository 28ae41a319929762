/*
 * Holds the parameters of one download: identifiers, source URL, the final and partial paths built
 * from the destination name, version and display fields, and the entity whose fields are stored
 * with the progress metadata.
 */
package com.lanmevel.sunmobile.download;

import com.lanmevel.sunmobile.entity.DownloadEntity;

/**
 * 说明：下载过程中的参数
 */
public class FileDownloaderData {
    public String mStrId ;
    public String gameId ;
    public String mFile ;
    public String mFileSource ;
    public String mFileDestination ;
    public String mFileLength = "";
    public String mUrl ;
    public String mFileVersion ;
    public String userId ;
    public String mDate ;
    public String mFileIcon ;
    public String mFileAlias ;
    public String projectId ;
    public DownloadEntity de;

    public FileDownloaderData(String fileLength) {
        this.mFileLength = fileLength;
    }
}
