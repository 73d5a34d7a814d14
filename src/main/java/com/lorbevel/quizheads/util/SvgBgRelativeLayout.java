/*
 * RelativeLayout whose every constructor calls setWillNotDraw(false), so the layout's own drawing
 * runs.
 */
package com.lorbevel.quizheads.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SvgBgRelativeLayout extends RelativeLayout{
    public SvgBgRelativeLayout(Context ctx) {
        super(ctx);
        setWillNotDraw(false);
    }
    public SvgBgRelativeLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setWillNotDraw(false);
    }
    public SvgBgRelativeLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        setWillNotDraw(false);
    }
    /**
     * An empty dispatchDraw means child views are never drawn, only the layout itself.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {}
}
