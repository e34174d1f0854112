// Stand-in for MPAndroidChart's DataRenderer (not served by any registry here): holds the Paint BarChart draws its
// bars with, so the app can set a shader on it.
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class DataRenderer {
    private final Paint paintRender = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer() {
        paintRender.setStyle(Paint.Style.FILL);
        paintRender.setColor(Color.GRAY);
    }

    public Paint getPaintRender() {
        return paintRender;
    }
}
