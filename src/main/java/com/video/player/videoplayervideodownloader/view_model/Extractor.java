/*
 * Abstract Thread base; subclasses give each worker thread a name through the constructor.
 */
package com.video.player.videoplayervideodownloader.view_model;

public abstract class Extractor extends Thread{
    public Extractor(String threadName) {
        super(threadName);
    }
}
