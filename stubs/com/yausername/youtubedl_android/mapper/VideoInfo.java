// Stand-in for youtubedl-android's mapper.VideoInfo: what the stand-in YoutubeDL reads from a link.
package com.yausername.youtubedl_android.mapper;

import java.util.ArrayList;

/**
 * Five fields only; the library's VideoInfo also has duration, uploader, thumbnail and more.
 */
public class VideoInfo {
    private String id;
    private String title;
    private String url;
    private String ext;
    private ArrayList<VideoFormat> formats = new ArrayList<>();

    public VideoInfo() {
    }

    public VideoInfo(String id, String title, ArrayList<VideoFormat> formats) {
        this.id = id;
        this.title = title;
        this.formats = formats;
        this.url = formats.get(0).getUrl();
        this.ext = formats.get(0).getExt();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getExt() {
        return ext;
    }

    public ArrayList<VideoFormat> getFormats() {
        return formats;
    }
}
