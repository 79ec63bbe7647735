/*
 * Clips an ImageView's drawing to a circle, or to a rounded rectangle once corner radii are set.
 * onDraw rebuilds the clip path on every draw from the current size and radii, so a resize or a
 * new radius takes effect on the next draw. setCornerRadius and setImageSize take dp and convert
 * them through DensityUtil.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DensityUtil;

/**
 * A round ImageView, or a rounded square once setCornerRadius is called.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws and reset each time, so onDraw doesn't allocate a new path.
     */
    private final Path path = new Path();
    /** Corner radii in pixels; negative means round. */
    private float radiusX = -1;
    private float radiusY = -1;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounded square with these corner radii in dp. */
    public void setCornerRadius(int x, int y) {
        radiusX = DensityUtil.dip2px(getContext(), x);
        radiusY = DensityUtil.dip2px(getContext(), y);
        // Forces a redraw so the new corners show at once.
        invalidate();
    }

    /** Layout size in dp. */
    public void setImageSize(int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view not yet added to a parent has no layout params, so plain ones are created here.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = DensityUtil.dip2px(getContext(), w);
        lp.height = DensityUtil.dip2px(getContext(), h);
        setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        if (radiusX < 0) {
            // The circle fits the shorter side: in a 200x100 view it is centred at (100, 50) with
            // radius 50.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(0, 0, w, h, radiusX, radiusY, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
