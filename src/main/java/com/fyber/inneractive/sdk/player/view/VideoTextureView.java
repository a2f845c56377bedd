package com.fyber.inneractive.sdk.player.view;

import android.view.TextureView;

import com.fyber.inneractive.sdk.util.Utils;

import java.lang.ref.WeakReference;

/**
 * A {@link TextureView} that handles a proper measurement of the actual video size,
 * to ensure its proper scaling.
 */
public final class VideoTextureView extends TextureView {

    /**
     * A weak reference to the video player
     */
    private WeakReference<VideoPlayer> mPlayerRef;

    public VideoTextureView(VideoPlayer player) {
        super(player.getContext());

        mPlayerRef = new WeakReference<>(player);
    }

    /**
     * Overridden to set the correct size values in order to prevent any distortion.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent
     * @param heightMeasureSpec vertical space requirements as imposed by the parent
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The player is held weakly so this view does not keep it alive. Once it is gone, the
        // parent's specs pass through unchanged.
        VideoPlayer player = Utils.getReferent(mPlayerRef);

        if (player != null) {

            // Forces the view to exactly the video's size in pixels, whatever the parent allowed.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(player.videoSize.width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(player.videoSize.height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
