/*
 * Plain holder for one media item's URI, title and absolute path, set once in the constructor and
 * read through accessors; it has no setters and is Serializable.
 */
package com.zalremex.mediaplayer.files;

import java.io.Serializable;

public class MediaFile implements Serializable {
  private String uri;
  private String title;
  private String absolutePath;

  public MediaFile(String uri, String title, String absolutePath) {
    this.uri = uri;
    this.title = title;
    this.absolutePath = absolutePath;
  }

  public String uri() {
    return uri;
  }

  public String title() {
    return title;
  }

  public String absolutePath() {
    return absolutePath;
  }
}
