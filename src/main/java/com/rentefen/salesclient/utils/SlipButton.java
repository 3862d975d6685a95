/*
 * Two-state slide switch drawn from three bitmaps: a left background, a right background and a
 * sliding thumb. Touch events update currentX and the dragging flag. On release or cancel, the
 * position decides the checked state, the listener is told only if that state changed, and
 * invalidate triggers a redraw. onDraw picks the background and thumb offset from currentX,
 * dragging, checked and the one-shot animating flag, then clamps the thumb inside the left
 * bitmap's width. setCheck sets the state from code without notifying the listener.
 */
package com.rentefen.salesclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentefen.salesclient.activity.R;

public class SlipButton extends View implements View.OnTouchListener {

    /**
     * True when the thumb rests on the right, that is, when the release point was at or past the
     * midpoint.
     */
    private boolean checked = false;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, onDraw follows the
     * finger.
     */
    private boolean dragging = false;

    /**
     * 当前触摸位置和按下时的位置
     */
    private float currentX, downX;

    /**
     * 左、右背景图和滑块图
     */
    private Bitmap leftBitmap, rightBitmap, thumbBitmap;

    /**
     * Set by setCheck(true) and cleared by the next onDraw, forcing one frame with leftBitmap
     * drawn and the thumb at the right.
     */
    private boolean animating;

    /**
     * 滑块位于左端和右端时的位置
     */
    private Rect leftRect;

    /**
     * Only its left edge is read, as the thumb offset in the checked state; leftRect likewise
     * supplies 0 for the unchecked state.
     */
    private Rect rightRect;

    private OnSexChangeListener listener;

    /**
     * Lets touches work before any listener has been set.
     */
    private boolean hasListener = false;

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initBitmaps();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initBitmaps();
    }

    public SlipButton(Context context) {
        super(context);
        this.initBitmaps();
    }

    private void initBitmaps() {
        // 加载图片,初始化Rect
        this.leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_left_1);
        this.rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_right_1);
        this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_1);
        // Example: a thumb 40 px wide gives leftRect from 0 to 40.
        this.leftRect = new Rect(0, 0, this.thumbBitmap.getWidth(), this.thumbBitmap.getHeight());
        // Example: with rightBitmap 100 px wide and a 40 px thumb, rightRect spans 60 to 100.
        this.rightRect = new Rect(this.rightBitmap.getWidth() - this.thumbBitmap.getWidth(), 0, this.rightBitmap.getWidth(), this.thumbBitmap.getHeight());
        // The view handles its own touches, so onTouch receives events with no outside setup.
        this.setOnTouchListener(this);
    }

    public void setOnStateChangeListener(OnSexChangeListener l) {
        this.hasListener = true;
        this.listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left;
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        Bitmap showBitmap;
        // Left of the midpoint rightBitmap is drawn, otherwise leftBitmap; for example, with width
        // 100 the midpoint is 50 by integer division, so currentX 30 draws rightBitmap.
        if (this.currentX < (this.leftBitmap.getWidth() / 2)) {
            showBitmap = this.rightBitmap;
            left = currentX - (this.thumbBitmap.getWidth() / 2);
            canvas.drawBitmap(showBitmap, matrix, paint);
        } else {
            showBitmap = this.leftBitmap;
            left = this.leftBitmap.getWidth() - this.thumbBitmap.getWidth() / 2;
            canvas.drawBitmap(showBitmap, matrix, paint);
        }
        // While dragging, the thumb is centred on the finger: with width 100 and thumb 40,
        // currentX 50 gives 30; at or past 100 it gives 80, which the clamp below cuts to 60; a
        // negative currentX gives 0.
        if (dragging) {
            // 拖动
            if (currentX >= this.leftBitmap.getWidth()) {
                left = this.leftBitmap.getWidth() - this.thumbBitmap.getWidth() / 2;
            } else {
                if (currentX < 0) {
                    left = 0;
                } else {
                    left = currentX - (this.thumbBitmap.getWidth() / 2);
                }
            }
        } else {
            // 非拖动
            if (this.checked) {
                // When idle and checked, leftBitmap is drawn over the background chosen above.
                left = this.rightRect.left;
                canvas.drawBitmap(this.leftBitmap, matrix, paint);
            } else {
                left = this.leftRect.left;
            }
        }
        // setCheck 设置后按选中状态绘制一次
        if (animating) {
            // Runs once after setCheck(true), whatever currentX holds.
            canvas.drawBitmap(this.leftBitmap, matrix, paint);
            left = this.rightRect.left;
            animating = !animating;
        }
        // Keeps the thumb inside leftBitmap, between 0 and width minus thumb width, for example 0
        // to 60 for 100 and 40.
        if (left < 0) {
            // <- -
            left = 0;
        } else if (left > (this.leftBitmap.getWidth() - this.thumbBitmap.getWidth())) {
            // ->
            left = this.leftBitmap.getWidth() - this.thumbBitmap.getWidth();
        }
        canvas.drawBitmap(this.thumbBitmap, left, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                // Presses outside leftBitmap's area return false without redrawing, leaving the
                // event unconsumed by this listener.
                if (event.getX() > this.leftBitmap.getWidth() || event.getY() > this.leftBitmap.getHeight()) {
                    return false;
                }
                dragging = true;
                currentX = event.getX();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                dragging = false;
                boolean lastState = checked;
                // The release point decides the state, not the distance dragged; currentX still
                // holds the last down or move position.
                if (event.getX() >= (this.leftBitmap.getWidth() / 2)) {
                    checked = true;
                    // Example: width 100 and thumb 40 park currentX at 80, to the right of the
                    // midpoint.
                    currentX = this.leftBitmap.getWidth() - this.thumbBitmap.getWidth() / 2;
                } else {
                    checked = false;
                    // Shifting left by half the thumb keeps currentX left of the midpoint, so the
                    // right background is drawn.
                    currentX -= (this.thumbBitmap.getWidth() / 2);
                }
                if (this.hasListener && lastState != checked) {
                    listener.onSexChanged(checked);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                boolean lastState = checked;
                // 取消时按最后的触摸位置判断
                if (currentX >= (this.leftBitmap.getWidth() / 2)) {
                    // Same rule as release, but it tests the last recorded position.
                    checked = true;
                    currentX = this.leftBitmap.getWidth() - this.thumbBitmap.getWidth() / 2;
                } else {
                    checked = false;
                    currentX -= (this.thumbBitmap.getWidth() / 2);
                }
                if (this.hasListener && lastState != checked) {
                    listener.onSexChanged(checked);
                }
                break;
            }
        }
        invalidate();
        // Every action, including unhandled ones, is consumed and triggers a redraw.
        return true;
    }

    public void setCheck(boolean state) {
        // No listener call here, unlike a touch change; animating is set only for true.
        this.animating = state;
        this.checked = state;
        // currentX 0 is left of the midpoint, so the unchecked state draws rightBitmap.
        this.currentX = state ? this.leftBitmap.getWidth() - this.thumbBitmap.getWidth() / 2 : 0;
        invalidate();
    }
}
