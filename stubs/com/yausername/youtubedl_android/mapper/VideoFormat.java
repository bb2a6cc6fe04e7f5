// Stand-in for youtubedl-android's mapper.VideoFormat: one video URL found by the stand-in YoutubeDL.
package com.yausername.youtubedl_android.mapper;

import com.google.gson.annotations.SerializedName;

/**
 * Five fields only; the library's VideoFormat also has width, height, codecs and more.
 */
public class VideoFormat {
    @SerializedName("format_id")
    private String formatId;
    private String url;
    private String ext;
    @SerializedName("filesize")
    private long fileSize;
    @SerializedName("format_note")
    private String formatNote;

    public VideoFormat() {
    }

    public VideoFormat(String formatId, String url, String ext, long fileSize, String formatNote) {
        this.formatId = formatId;
        this.url = url;
        this.ext = ext;
        this.fileSize = fileSize;
        this.formatNote = formatNote;
    }

    public String getFormatId() {
        return formatId;
    }

    public String getUrl() {
        return url;
    }

    public String getExt() {
        return ext;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFormatNote() {
        return formatNote;
    }
}
