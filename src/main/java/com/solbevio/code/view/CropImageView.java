/*
 * Shows a drawable with a crop frame the user can drag or resize, and cuts the framed area out as
 * a bitmap. setDrawable stores the drawable and the frame size and flags a new layout. onDraw then
 * lays out the image and frame once, draws the image, dims everything outside cropRect and draws
 * the overlay at cropRect's bounds. On a touch, hitTest picks a handle at ACTION_DOWN, ACTION_MOVE
 * shifts or resizes cropRect, and ACTION_UP puts it back onto the image. getCropImage draws the
 * drawable into a view-sized bitmap and copies the cropRect area out of it.
 */
package com.solbevio.code.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	protected Context context;
	/**
	 * When a second pointer arrives, the state goes from stateSingle to statePointerDown, and a
	 * further multi-pointer event makes it stateMultiTouch. Any single-pointer event returns it to
	 * stateSingle.
	 */
	private final int stateSingle = 1;
	private final int statePointerDown = 2;
	private final int stateMultiTouch = 3;
	private int touchState = stateSingle;
	/**
	 * hitTest returns one of these codes and the result is kept in hitArea. handleNone is set on
	 * ACTION_POINTER_UP, so later moves match no case in the switch and only sort and redraw.
	 */
	private final int handleTopLeft = 1;
	private final int handleTopRight = 2;
	private final int handleBottomLeft = 3;
	private final int handleBottomRight = 4;
	private final int handleCenter = 5;
	private final int handleOutside = 6;
	private final int handleNone = 7;
	public int hitArea = handleNone;
	protected Drawable drawable;

	/**
	 * This is the intrinsic width divided by the intrinsic height, set in layoutDrawable; for
	 * example an 800x600 image gives 1.333.
	 */
	protected float aspectRatio = 0;
	protected final float cornerLength = 5F;
	protected final float edgeRatio = 0.333333F;
	/**
	 * fitRect is the laid-out image area, and drawableRect starts equal to it and is where the
	 * drawable is drawn. cropRect is the frame in view pixels, and lastCropRect is the frame as it
	 * was at ACTION_DOWN.
	 */
	protected Rect fitRect = new Rect();
	protected Rect drawableRect = new Rect();
	protected Rect cropRect = new Rect();
	protected Rect lastCropRect = new Rect();

	/**
	 * setDrawable sets this flag, and layoutDrawable recomputes the rects only while it is true.
	 */
	protected boolean needsLayout = true;
	protected CropOverlayDrawable cropOverlay;

	public CropImageView(Context context) {
		super(context);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		this.context = context;
		// The view uses a software layer on API 11 and above. Any exception from that call is
		// printed and ignored, so the overlay is still created.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cropOverlay = new CropOverlayDrawable(context);
	}

	/**
	 * This runs after a corner drag. It first moves each edge that crossed the image back onto it,
	 * keeping top at 0 or more and right and bottom within the view. Then, for each edge that
	 * moved inward since ACTION_DOWN, if the frame is now smaller than a handle, that edge is set
	 * one handle size from the opposite edge. Example: with a handle width of 40, left moves from
	 * 100 to 250 while right is 270; the width of 20 is below 40, so left becomes 230.
	 */
	private void clampCropRect() {
		boolean needInvalidate = false;
		// clamp cropRect
		if (cropRect.left < drawableRect.left) {
			cropRect.left = drawableRect.left;
			needInvalidate = true;
		}
		if (cropRect.top < Math.max(drawableRect.top, 0)) {
			cropRect.top = Math.max(drawableRect.top, 0);
			needInvalidate = true;
		}
		if (cropRect.right > drawableRect.right) {
			cropRect.right = drawableRect.right > getWidth() ? getWidth()
					: drawableRect.right;
			needInvalidate = true;
		}
		if (cropRect.bottom > drawableRect.bottom) {
			cropRect.bottom = drawableRect.bottom > getHeight() ? getHeight()
					: drawableRect.bottom;
			needInvalidate = true;
		}

		if (lastCropRect.left < cropRect.left && isWidthTooSmall()) {
			cropRect.left = cropRect.right - cropOverlay.getHandleWidth();
			needInvalidate = true;
		}
		if (lastCropRect.top < cropRect.top && isHeightTooSmall()) {
			cropRect.top = cropRect.bottom - cropOverlay.getHandleHeight();
			needInvalidate = true;
		}
		if (lastCropRect.right > cropRect.right && isWidthTooSmall()) {
			cropRect.right = cropRect.left + cropOverlay.getHandleWidth();
			needInvalidate = true;
		}
		if (lastCropRect.bottom > cropRect.bottom && isHeightTooSmall()) {
			cropRect.bottom = cropRect.top + cropOverlay.getHandleHeight();
			needInvalidate = true;
		}

		if (needInvalidate) {
			invalidate();
		}
	}

	private boolean isHeightTooSmall() {
		return (cropRect.height() < cropOverlay.getHandleHeight());
	}

	private boolean isWidthTooSmall() {
		return (cropRect.width() < cropOverlay.getHandleWidth());
	}

	/**
	 * 判定拖动区域
	 */
	public int hitTest(int x, int y) {
		// The four handle-sized corner squares of the overlay bounds are tested in order:
		// top-left, top-right, bottom-left, bottom-right. On a small frame where squares overlap,
		// the earlier one wins. Left and top edges count as inside and right and bottom as
		// outside. Any other point in the bounds is center, and everything else is outside.
		if (cropOverlay.getBounds().left <= x
				&& x < (cropOverlay.getBounds().left + cropOverlay.getHandleWidth())
				&& cropOverlay.getBounds().top <= y
				&& y < (cropOverlay.getBounds().top + cropOverlay.getHandleHeight())) {
			return handleTopLeft;
		} else if ((cropOverlay.getBounds().right - cropOverlay.getHandleWidth()) <= x
				&& x < cropOverlay.getBounds().right
				&& cropOverlay.getBounds().top <= y
				&& y < (cropOverlay.getBounds().top + cropOverlay.getHandleHeight())) {
			return handleTopRight;
		} else if (cropOverlay.getBounds().left <= x
				&& x < (cropOverlay.getBounds().left + cropOverlay.getHandleWidth())
				&& (cropOverlay.getBounds().bottom - cropOverlay.getHandleHeight()) <= y
				&& y < cropOverlay.getBounds().bottom) {
			return handleBottomLeft;
		} else if ((cropOverlay.getBounds().right - cropOverlay.getHandleWidth()) <= x
				&& x < cropOverlay.getBounds().right
				&& (cropOverlay.getBounds().bottom - cropOverlay.getHandleHeight()) <= y
				&& y < cropOverlay.getBounds().bottom) {
			return handleBottomRight;
		} else if (cropOverlay.getBounds().contains(x, y)) {
			return handleCenter;
		} else {
			return handleOutside;
		}
	}

	/**
	 * This rounds to the nearest pixel; for example 33dp at density 1.5 is 49.5, plus 0.5 gives
	 * 50.
	 */
	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Sizing runs once per setDrawable, but the bounds are applied on every call. The image width
	 * is the view width or the density-scaled intrinsic width, whichever is smaller. The height
	 * follows the aspect ratio and the image is centered, so a tall image can have a negative top.
	 * The frame is drawableWidth by drawableHeight in dp, converted to pixels, shrunk to the view
	 * keeping its ratio, and centered. Example: a 300x200dp frame at density 3 is 900x600, and in
	 * a 720-wide view it becomes 720x480.
	 */
	protected void layoutDrawable() {
		if (needsLayout) {
			aspectRatio = (float) drawable.getIntrinsicWidth()
					/ drawable.getIntrinsicHeight();
			// set drawable to maximum view size (with same aspect ratio)
			float scale = context.getResources().getDisplayMetrics().density;
			int width = Math.min(getWidth(),
					(int) (drawable.getIntrinsicWidth() * scale + 0.5f));
			int height = (int) (width / aspectRatio);

			int left = (getWidth() - width) / 2;
			int top = (getHeight() - height) / 2;
			fitRect.set(left, top, left + width, top + height);
			drawableRect.set(fitRect);

			// crop frame size in px, shrunk to fit the view with the same ratio
			int imagecropWidth = dpToPx(context, drawableWidth);
			int imagecropHeight = dpToPx(context, drawableHeight);
			if (imagecropWidth > getWidth()) {
				imagecropWidth = getWidth();
				imagecropHeight = (imagecropWidth * drawableHeight)
						/ drawableWidth;

			}
			if (imagecropHeight > getHeight()) {
				imagecropHeight = getHeight();
				imagecropWidth = (imagecropHeight * drawableWidth)
						/ drawableHeight;
			}

			int cropleft = (getWidth() - imagecropWidth) / 2;
			int crop_top = (getHeight() - imagecropHeight) / 2;
			cropRect.set(cropleft, crop_top, cropleft + imagecropWidth,
					crop_top + imagecropHeight);

			needsLayout = false;
		}

		drawable.setBounds(drawableRect);
		cropOverlay.setBounds(cropRect);
	}

	/**
	 * This runs after a center drag and moves the frame without resizing it. Left and top stay at
	 * 0 or more, and right and bottom stay within the view. The right and bottom checks run last,
	 * so if the frame is wider than the image the right edge decides its position. Example: image
	 * right is 700, frame width 200 and left 600, so newLeft becomes 500.
	 */
	protected void moveCropRectInside() {
		boolean needsInvalidate = false;
		int newLeft = cropRect.left;
		int newTop = cropRect.top;

		if (cropRect.left < drawableRect.left) {
			newLeft = drawableRect.left < 0 ? 0 : drawableRect.left;
			needsInvalidate = true;
		}
		if (cropRect.top < drawableRect.top) {
			newTop = drawableRect.top >= 0 ? drawableRect.top : 0;
			needsInvalidate = true;
		}
		if (cropRect.right > drawableRect.right) {
			newLeft = (drawableRect.right > getWidth() ? getWidth()
					: drawableRect.right) - cropRect.width();
			needsInvalidate = true;
		}
		if (cropRect.bottom > drawableRect.bottom) {
			newTop = (drawableRect.bottom > getHeight() ? getHeight()
					: drawableRect.bottom) - cropRect.height();
			needsInvalidate = true;
		}

		cropRect.offsetTo(newLeft, newTop);

		if (needsInvalidate) {
			invalidate();
		}
	}

	/**
	 * The drawable is drawn at its current bounds into a bitmap the size of the view, so
	 * cropRect's view coordinates index straight into it. The view must already have been drawn
	 * with a drawable, because the rects are only set during onDraw's layout pass.
	 */
	public Bitmap getCropImage() {
		// 求出屏幕尺寸的整个图片的bitmap，带着cropRect的位置和尺寸
		Bitmap screenShot = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(screenShot);
		drawable.draw(canvas);

		Matrix matrix = new Matrix();
		// fitRect and drawableRect are set equal in layoutDrawable and this class never changes
		// either one, so the scale here is 1.
		float scale = (float) fitRect.width() / (float) drawableRect.width();
		matrix.postScale(scale, scale);

		// 得到最终bitmap并返回
		Bitmap cropImage = Bitmap.createBitmap(screenShot, cropRect.left,
				cropRect.top, cropRect.width(), cropRect.height(), matrix, true);
		// The intermediate view-sized bitmap is recycled, and only the cut-out is returned.
		screenShot.recycle();
		screenShot = null;
		return cropImage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is skipped when there is no drawable or its intrinsic size is zero, which also
		// protects the aspect-ratio division in layoutDrawable.
		if (drawable != null && drawable.getIntrinsicWidth() != 0
				&& drawable.getIntrinsicHeight() != 0) {
			layoutDrawable();

			drawable.draw(canvas);

			canvas.save();
			// The canvas is clipped to the area outside cropRect and filled with translucent
			// black, so only the frame stays bright. restore removes the clip before the overlay
			// is drawn.
			canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.parseColor("#a0000000"));
			canvas.restore();

			cropOverlay.draw(canvas);
		}
	}

	/**
	 * These hold the last pointer position, updated on every move so that deltas are incremental.
	 * touchInside records whether ACTION_DOWN landed inside cropRect.
	 */
	private float lastX = 0f;
	private float lastY = 0f;
	private boolean touchInside = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			if (touchState == stateSingle) {
				touchState = statePointerDown;
			} else if (touchState == statePointerDown) {
				touchState = stateMultiTouch;
			}
		} else {
			// When the gesture drops back to one finger, the position is re-read so the next move
			// does not jump by the distance between the fingers.
			if (touchState == statePointerDown || touchState == stateMultiTouch) {
				lastX = event.getX();
				lastY = event.getY();
			}
			touchState = stateSingle;
		}

		switch (event.getAction()) {
		// lastCropRect records the rect at touch-down so clampCropRect can tell which edges moved
		// inward.
		case MotionEvent.ACTION_DOWN:
			lastCropRect.left = cropRect.left;
			lastCropRect.top = cropRect.top;
			lastCropRect.right = cropRect.right;
			lastCropRect.bottom = cropRect.bottom;

			lastX = event.getX();
			lastY = event.getY();

			// The handle is chosen once, at ACTION_DOWN, and stays fixed for the rest of the
			// gesture.
			hitArea = hitTest((int) lastX, (int) lastY);

			touchInside = cropRect.contains((int) event.getX(),
					(int) event.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchState == stateMultiTouch) {
				break;
			}
			if (touchState == stateSingle) {
				// The deltas are cut to whole pixels while lastX and lastY take the exact
				// position, so any fraction of a pixel is lost; a 0.7px step moves nothing.
				int deltaX = (int) (event.getX() - lastX);
				int deltaY = (int) (event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();

				if (deltaX == 0 && deltaY == 0) {
					break;
				}

				switch (hitArea) {
				case handleCenter:
					// A center drag moves the frame only when the touch started inside cropRect.
					if (touchInside) {
						cropRect.offset(deltaX, deltaY);
					}
					break;
				case handleOutside:
					break;
				case handleTopLeft:
					cropRect.set(deltaX + cropRect.left, deltaY + cropRect.top,
							cropRect.right, cropRect.bottom);
					break;
				case handleTopRight:
					cropRect.set(cropRect.left, deltaY + cropRect.top, deltaX
							+ cropRect.right, cropRect.bottom);
					break;
				case handleBottomLeft:
					cropRect.set(deltaX + cropRect.left, cropRect.top,
							cropRect.right, deltaY + cropRect.bottom);
					break;
				case handleBottomRight:
					cropRect.set(cropRect.left, cropRect.top, deltaX
							+ cropRect.right, deltaY + cropRect.bottom);
					break;
				}
				// sort swaps edges that a corner drag pushed past the opposite edge, keeping left
				// at or below right and top at or below bottom.
				cropRect.sort();

				invalidate();
			}

			break;

		case MotionEvent.ACTION_UP:
			// On release, a moved frame is shifted back inside the image, while a resized one has
			// its edges clamped.
			if (hitArea == handleCenter) {
				moveCropRectInside();
			} else {
				clampCropRect();
			}

			break;

		case MotionEvent.ACTION_POINTER_UP:
			hitArea = handleNone;
			break;
		}

		return true;
	}

	private int drawableWidth;
	private int drawableHeight;

	/**
	 * width and height become the frame size in dp for the next layout pass; they are not the
	 * image size.
	 */
	public void setDrawable(Drawable drawable, int width, int height) {
		this.drawable = drawable;
		this.drawableWidth = width;
		this.drawableHeight = height;
		needsLayout = true;
		invalidate(); // to draw we need to process layout
	}

}
