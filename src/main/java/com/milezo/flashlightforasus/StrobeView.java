/*
 * TextView for one strobe label that draws a row of tick marks along its bottom edge. init applies
 * the text styling and builds the line paint from bound resource values. onDraw draws the text and
 * then six vertical ticks, the third one taller than the rest.
 */
package com.milezo.flashlightforasus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

public class StrobeView extends TextView {

    private static final int SECTION_COUNT = 6;

    private Paint paint;

    @BindColor(R.color.colorStrobeLine)
    int strobeLineColor;
    @BindDimen(R.dimen.strobe_line_width)
    int strobeLineWidth;
    @BindDimen(R.dimen.strobe_big_line_height)
    int strobeBigLineHeight;
    @BindDimen(R.dimen.strobe_line_height)
    int strobeLineHeight;

    public StrobeView(Context context) {
        super(context);
        init();
    }

    public StrobeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrobeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Must run before the paint is set up, because the colour and width used below come from
        // this binding.
        ButterKnife.bind(this, this);
        setPadding(0, (int) ConvertUtils.convertDpToPixel(10, getContext()), 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setShadowLayer(3, -1, -2, ContextCompat.getColor(getContext(), R.color.colorStrobeTextShadow));
        setTextSize(12);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strobeLineColor);
        // Called after setColor, so it replaces the colour's alpha with 109 out of 255.
        paint.setAlpha(109);
        paint.setStrokeWidth(strobeLineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a width of 605 gives sections of 100 px by integer division, so ticks stand at
        // x = 100 to 600 and the tall one at 300.
        int sectionWidth = getWidth() / SECTION_COUNT;
        for (int i = 0; i < SECTION_COUNT; i++) {
            int x = sectionWidth * (i + 1);
            int startY = getHeight() - (i == 2 ? strobeBigLineHeight : strobeLineHeight);
            int stopY = getHeight();

            canvas.drawLine(x, startY, x, stopY, paint);
        }
    }
}
