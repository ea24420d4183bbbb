/*
 * Draws a bitmap scaled to fit and centred in the view, with a dimmed surround and a crop window,
 * and maps that window back to bitmap pixels. imageRect and window are both in view pixels.
 * layoutImage recomputes imageRect and resets the window whenever the bitmap or the view size
 * changes. A touch down records which parts were grabbed as a bit mask; each move then feeds its
 * delta to moveWindow or resizeWindow, and keepRatio reshapes a resized window while a ratio is
 * fixed. getCroppedImage divides by the one fit scale to return the chosen bitmap pixels.
 */
package com.zalratec.picpj.picture.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop window over it. Dragging a corner or an edge
 * resizes the window, dragging inside moves it; the window always stays on the picture.
 */
public class CropImageView extends View {
    /**
     * These are bit flags, so a corner is two edges combined; for example LEFT | TOP is 3. MOVE is
     * only ever used alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    /**
     * Guidelines: 0 never, 1 while the window is touched, 2 always.
     */
    private int guidelines = 1;
    private Bitmap bitmap;
    private Bitmap cornerBitmap;
    private boolean fixedAspectRatio;
    private float aspectRatio = 1f;
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private final float touchRadius;
    private final float minSize;
    /**
     * Holds the parts grabbed at touch down, and is 0 while nothing is held. onDraw also reads it
     * for guideline mode 1.
     */
    private int dragged;
    /**
     * The previous touch point; each move is applied as the delta from it.
     */
    private float lastX, lastY;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the grab band reaches 48 px either side of an edge, and a free resize stops
        // at 80 px.
        touchRadius = 24 * density;
        minSize = 40 * density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Through layoutImage this also resets the window to the whole picture.
        layoutImage();
    }

    public void setCropOverlayCornerBitmap(Bitmap cornerBitmap) {
        this.cornerBitmap = cornerBitmap;
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio) {
            fitWindow();
        }
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Example: 16 and 9 give about 1.78. The window is refitted only while the ratio is fixed.
        aspectRatio = (float) aspectRatioX / aspectRatioY;
        if (fixedAspectRatio) {
            fitWindow();
        }
    }

    /**
     * The picture's own pixels under the window, at the picture's resolution.
     */
    public Bitmap getCroppedImage() {
        // Before layout there is nothing to map, so the bitmap itself comes back, or null.
        if (bitmap == null || imageRect.isEmpty()) {
            return bitmap;
        }
        // Bitmap pixels per view pixel, the same on both axes because layoutImage scales
        // uniformly. A 400 px wide picture shown 320 wide gives 1.25.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((window.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((window.top - imageRect.top) * scale));
        // Rounding can reach past the bitmap's edge, so the size is capped at what remains from x
        // or y. The floor of 1 keeps createBitmap from being given a zero size, which it rejects.
        int width = Math.min(bitmap.getWidth() - x, Math.round(window.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(window.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the picture in the view, centred, and lays the window over the picture.
     */
    private void layoutImage() {
        // Before the first layout the view has no size. onSizeChanged calls this again once it has
        // one.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        // The smaller ratio fits the whole picture. Example: a 1080 by 1500 view and a 400 by 200
        // picture give 2.7, so the picture shows at 1080 by 540, starting 480 px from the top.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        window.set(imageRect);
        if (fixedAspectRatio) {
            fitWindow();
        }
        invalidate();
    }

    /**
     * The largest window of the fixed ratio on the picture, centred.
     */
    private void fitWindow() {
        if (imageRect.isEmpty()) {
            return;
        }
        // The window takes the full width unless the height limits it. Example: on a 1080 by 540
        // picture, ratio 1 gives 540 by 540, and ratio 0.5625 gives 303.75 by 540.
        float width = Math.min(imageRect.width(), imageRect.height() * aspectRatio);
        float height = width / aspectRatio;
        window.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = touchedParts(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // A touch away from the window and its edges is not consumed, so it is left to the
                // parent.
                return dragged != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged == MOVE) {
                    moveWindow(x - lastX, y - lastY);
                } else if (dragged != 0) {
                    resizeWindow(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /**
     * An edge counts as hit within touchRadius, and the inX and inY bands let a grab reach
     * slightly past the corners. When the window is narrower than two radii, left wins over right,
     * and top wins over bottom. Example: a touch near both the left and top edges returns LEFT |
     * TOP, while one inside and away from all edges returns MOVE.
     */
    private int touchedParts(float x, float y) {
        boolean inX = x > window.left - touchRadius && x < window.right + touchRadius;
        boolean inY = y > window.top - touchRadius && y < window.bottom + touchRadius;
        int parts = 0;
        if (inY && Math.abs(x - window.left) < touchRadius) parts |= LEFT;
        else if (inY && Math.abs(x - window.right) < touchRadius) parts |= RIGHT;
        if (inX && Math.abs(y - window.top) < touchRadius) parts |= TOP;
        else if (inX && Math.abs(y - window.bottom) < touchRadius) parts |= BOTTOM;
        if (parts == 0 && window.contains(x, y)) parts = MOVE;
        return parts;
    }

    private void moveWindow(float dx, float dy) {
        // dx is held between the room to the left (zero or negative) and the room to the right, so
        // the window stops at the picture's edge without changing size. Example: with the window
        // 10 px from the left edge, a drag of -30 moves it only -10.
        dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, dx));
        dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    private void resizeWindow(float dx, float dy) {
        RectF r = new RectF(window);
        // Each dragged edge stays on the picture and, where the picture allows, at least minSize
        // from its opposite edge. touchedParts never sets LEFT with RIGHT or TOP with BOTTOM, so
        // the opposite edge used here is never being moved itself.
        if ((dragged & LEFT) != 0) r.left = clamp(r.left + dx, imageRect.left, r.right - minSize);
        if ((dragged & RIGHT) != 0) r.right = clamp(r.right + dx, r.left + minSize, imageRect.right);
        if ((dragged & TOP) != 0) r.top = clamp(r.top + dy, imageRect.top, r.bottom - minSize);
        if ((dragged & BOTTOM) != 0) r.bottom = clamp(r.bottom + dy, r.top + minSize, imageRect.bottom);
        if (fixedAspectRatio) {
            keepRatio(r);
        }
        window.set(r);
    }

    /**
     * Holds r at the fixed ratio: it follows the dragged width (or the height, for a top or bottom
     * edge alone), keeps the edges opposite the dragged ones in place, and stays on the picture.
     */
    private void keepRatio(RectF r) {
        // A drag that involves the left or right edge follows the width. A top or bottom edge
        // alone follows the height, converted to a width.
        boolean horizontal = (dragged & (LEFT | RIGHT)) != 0;
        float width = horizontal ? r.width() : r.height() * aspectRatio;
        float anchorX = (dragged & LEFT) != 0 ? r.right : (dragged & RIGHT) != 0 ? r.left : r.centerX();
        float anchorY = (dragged & TOP) != 0 ? r.bottom : (dragged & BOTTOM) != 0 ? r.top : r.centerY();
        // Room is measured from the fixed edge to the picture's edge. An axis with no dragged edge
        // stays centred, so it gets twice the smaller half-room.
        float roomX = (dragged & LEFT) != 0 ? anchorX - imageRect.left : (dragged & RIGHT) != 0 ? imageRect.right - anchorX
                : 2 * Math.min(anchorX - imageRect.left, imageRect.right - anchorX);
        float roomY = (dragged & TOP) != 0 ? anchorY - imageRect.top : (dragged & BOTTOM) != 0 ? imageRect.bottom - anchorY
                : 2 * Math.min(anchorY - imageRect.top, imageRect.bottom - anchorY);
        // Multiplying roomY by the ratio turns the vertical room into a width, so the result fits
        // both ways. Example: with ratio 1, a picture spanning 0 to 320 by 0 to 160, and the
        // bottom-right corner dragged on a window whose top-left is at 80,80, roomX is 240 and
        // roomY is 80, so the width is capped at 80.
        width = Math.min(width, Math.min(roomX, roomY * aspectRatio));
        float height = width / aspectRatio;
        r.left = (dragged & LEFT) != 0 ? anchorX - width : (dragged & RIGHT) != 0 ? anchorX : anchorX - width / 2;
        r.right = r.left + width;
        r.top = (dragged & TOP) != 0 ? anchorY - height : (dragged & BOTTOM) != 0 ? anchorY : anchorY - height / 2;
        r.bottom = r.top + height;
    }

    /**
     * If min exceeds max, min wins because Math.max is applied last; for example, clamp(5, 10, 8)
     * is 10.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // The top and bottom strips span the picture's width, while the side strips cover only the
        // window's height, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        // Lines at one and two thirds of the window split it into a 3 by 3 grid.
        if (guidelines == 2 || (guidelines == 1 && dragged != 0)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
        if (cornerBitmap != null) {
            // Each corner image is centred on its corner.
            float w = cornerBitmap.getWidth() / 2f, h = cornerBitmap.getHeight() / 2f;
            canvas.drawBitmap(cornerBitmap, window.left - w, window.top - h, null);
            canvas.drawBitmap(cornerBitmap, window.right - w, window.top - h, null);
            canvas.drawBitmap(cornerBitmap, window.left - w, window.bottom - h, null);
            canvas.drawBitmap(cornerBitmap, window.right - w, window.bottom - h, null);
        }
    }
}
