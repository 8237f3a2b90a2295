package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that the finger drags around inside the screen area it is given (setScreen_W/H).
 */
public class DragImageView extends ImageView {
	private Activity mActivity;
	private int screen_W, screen_H;
	private float lastX, lastY;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			setTranslationX(clamp(getTranslationX() + event.getRawX() - lastX, getWidth(), screen_W));
			setTranslationY(clamp(getTranslationY() + event.getRawY() - lastY, getHeight(), screen_H));
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Keeps the image over the area: a larger image may move by its overhang, a smaller one not at all. */
	private static float clamp(float offset, int size, int screen) {
		float room = Math.abs(size - screen) / 2f;
		return screen <= 0 ? offset : Math.max(-room, Math.min(room, offset));
	}
}
