/*
 * Cycles through a list of strings, animating each one by translating the canvas by offset in
 * onDraw. The step runnable shrinks offset toward 0 every 30 ms frame, then waits delayTime before
 * startItem shows the next text.
 */
package com.dorbero.exgs.ui.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows texts one after another like a highway information board: each text moves in from one
 * side (scroll mode 1 from the right, 2 from the left, 3 from below, 4 from above; 0 shows it at
 * once), stays for the delay time, then the next one comes in. The speed is in dp per frame.
 */
public class MoveTextView extends TextView {

    private static final int FRAME_MS = 30;

    private ArrayList<String> list = new ArrayList<>();
    private int index;
    private int scrollMode = 1;
    private int scrollSpeed = 4;
    private int delayTime = 3000;
    /**
     * Pixels still to travel. Its sign gives the direction, and 0 means the text rests in place.
     */
    private float offset;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (offset == 0) {
                // the shown text has stayed its time: bring in the next one
                if (list.size() > 1 || scrollMode != 0) {
                    index = (index + 1) % list.size();
                    startItem();
                }
                return;
            }
            float move = scrollSpeed * getResources().getDisplayMetrics().density;
            // Snaps to 0 when the next step would overshoot. At width 300 px and speed 4 dp with
            // density 2, the text moves 8 px a frame: offset goes 300, 292, …, 4, then reaches 0
            // after 38 frames, about 1.1 s.
            offset = Math.abs(offset) <= move ? 0 : offset - Math.signum(offset) * move;
            invalidate();
            postDelayed(this, offset == 0 ? delayTime : FRAME_MS);
        }
    };

    public MoveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        index = 0;
        if (!list.isEmpty()) {
            startItem();
        }
    }

    private void startItem() {
        // Drops any pending step, so a new list or the next item never runs two animation loops at
        // once.
        removeCallbacks(step);
        setText(list.get(index));
        switch (scrollMode) {
            case 1:
                // Before layout the size is 0; an offset of 1 still runs one frame and then the
                // usual delay.
                offset = getWidth() > 0 ? getWidth() : 1;
                break;
            case 2:
                offset = -(getWidth() > 0 ? getWidth() : 1);
                break;
            case 3:
                offset = getHeight() > 0 ? getHeight() : 1;
                break;
            case 4:
                offset = -(getHeight() > 0 ? getHeight() : 1);
                break;
            default:
                offset = 0;
                break;
        }
        invalidate();
        postDelayed(step, offset == 0 ? delayTime : FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Modes 1 and 2 shift horizontally. Every other mode shifts vertically, which in mode 0 is
        // a shift of 0.
        if (scrollMode == 1 || scrollMode == 2) {
            canvas.translate(offset, 0);
        } else {
            canvas.translate(0, offset);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so that no posted step outlives the view.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
