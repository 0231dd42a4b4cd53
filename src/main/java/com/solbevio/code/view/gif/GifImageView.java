/*
 * Decodes GIF bytes into a Movie and draws one frame per onDraw, centred and scaled to fit.
 * startTime and frameTime are shared by the start call and drawing. startAnimation back-dates
 * startTime by the current frameTime, so playback resumes where it stopped. Each animated draw
 * recomputes frameTime from the clock and schedules the next frame.
 */
package com.solbevio.code.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays a GIF given as bytes, decoded with android.graphics.Movie and scaled to fit the view.
 * Frames advance only between startAnimation and stopAnimation; otherwise the current frame stays.
 */
public class GifImageView extends ImageView {
    private Movie movie;
    private boolean animating;
    private long startTime;
    private int frameTime;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        // A null array throws here; while movie is null, onMeasure and onDraw fall back to plain
        // ImageView behaviour.
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        // Restarts at the first frame; requestLayout lets onMeasure take the new movie's size.
        frameTime = 0;
        requestLayout();
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        // Example: stopped at frameTime 400 ms and started at uptime 10 000 gives startTime 9 600,
        // so the next draw computes 400 again.
        startTime = SystemClock.uptimeMillis() - frameTime;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The movie size is the wished size, which the parent's spec may limit or override.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        if (animating && duration > 0) {
            // Elapsed time modulo duration loops the GIF; a movie whose duration is 0 keeps
            // showing frameTime.
            frameTime = (int) ((SystemClock.uptimeMillis() - startTime) % duration);
        }
        movie.setTime(frameTime);
        // The smaller ratio makes the whole frame fit: a 200x100 movie in a 300x300 view gets 1.5,
        // and the translate then leaves 75 px above and below.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (animating) {
            // Redraws once per frame only while animating; after stopAnimation the loop ends at
            // the next draw.
            postInvalidateOnAnimation();
        }
    }
}
