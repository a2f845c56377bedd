package com.fyber.inneractive.sdk.player.view;

import android.content.Context;

/** Plays a video in its context; {@link #videoSize} holds the video's size in pixels, given when it is made. */
public class VideoPlayer {

  static final class VideoSize {
    int width, height;
  }

  final VideoSize videoSize = new VideoSize();
  private final Context context;

  public VideoPlayer(Context context, int width, int height) {
    this.context = context;
    videoSize.width = width;
    videoSize.height = height;
  }

  public Context getContext() {
    return context;
  }
}
