/*
 * Draws a horizontal line through the shape's vertical centre, split into equal segments, one for
 * each color in order. With 4 colors and a width of 200, the segments cover 0–50, 50–100, 100–150
 * and 150–200. An empty array draws nothing.
 */
package com.tellerex.winebuyer.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 *
 * 分段多色画Shape
 */
public class ColorsShape extends Shape {
    private int[] colors;
    private float strokeWidth;

    public ColorsShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float segment = 1f / colors.length;
        int i = 0;

        paint.setStrokeWidth(strokeWidth);
        for (int color : colors) {
            paint.setColor(color);
            canvas.drawLine(getWidth() * ((i++) * segment), getHeight() / 2f, getWidth() * ((i) * segment), getHeight() / 2f, paint);
        }
    }
}
