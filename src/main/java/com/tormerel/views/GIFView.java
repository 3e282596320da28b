package com.tormerel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF file in a loop, scaled to fit the view and centred.
 */
public class GIFView extends View {
	private Movie movie;
	/**
	 * Uptime when the GIF was loaded; frame times count from here, so each new GIF starts at its
	 * first frame.
	 */
	private long startTime;

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void loadGif(String path) {
		movie = Movie.decodeFile(path);
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before loadGif or when the file did not decode. A zero width or height
		// would also make the scale below divide by zero.
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			return;
		}
		// A GIF that gives no duration is shown as a still.
		int duration = movie.duration() > 0 ? movie.duration() : 1;
		// Elapsed time wraps over the GIF's length. For example, 2500 ms into a 1000 ms GIF shows
		// the frame at 500 ms.
		movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
		// The smaller ratio keeps the whole GIF inside the view. For example, a 50x50 GIF in a
		// 200x100 view gets scale 2, is drawn 100x100 and is shifted (50, 0).
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Asks for the next frame at once, so the GIF keeps playing while the view is drawn.
		invalidate();
	}
}
