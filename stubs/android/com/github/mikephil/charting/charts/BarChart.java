// Stand-in for MPAndroidChart's BarChart (not served by any registry here): a View that draws one plain bar per
// BarEntry of its data, scaled to the left y axis range, and tells its listener which bar is selected. The other
// settings are kept but change nothing drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final DataRenderer renderer = new DataRenderer();
    private BarData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;
    private boolean touchEnabled = true;
    /**
     * These flags are stored but never read, so nothing drawn or touched changes; in
     * MPAndroidChart they control pinch and double-tap zoom, scaling, bar shadows, the grid
     * background, fitting the bars and the value labels.
     */
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private boolean fitBars;
    private int maxVisibleValueCount = 100;
    private int animationMillisY;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Removes the data, so the chart draws empty. */
    public void clear() {
        setData(null);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Kept only: the bars are drawn at once. */
    public void animateY(int durationMillis) {
        animationMillisY = durationMillis;
    }

    /** Selects the bar at x in the given data set and tells the listener, or tells it nothing was found. */
    public void highlightValue(float x, int dataSetIndex) {
        BarEntry entry = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            for (BarEntry e : data.getDataSets().get(dataSetIndex).getEntries()) {
                if (e.getX() == x) {
                    entry = e;
                    break;
                }
            }
        }
        select(entry, dataSetIndex);
    }

    /** Marks the selection without telling the listener (the listener itself calls this). */
    public void highlightValue(Highlight highlight) {
        highlighted = highlight;
        invalidate();
    }

    private void select(BarEntry entry, int dataSetIndex) {
        highlighted = entry == null ? null : new Highlight(entry.getX(), entry.getY(), dataSetIndex);
        invalidate();
        if (listener == null) return;
        if (entry == null) listener.onNothingSelected();
        else listener.onValueSelected(entry, highlighted);
    }

    /** A bar and the index of its data set. */
    private static final class Bar {
        final BarEntry entry;
        final int dataSetIndex;

        Bar(BarEntry entry, int dataSetIndex) {
            this.entry = entry;
            this.dataSetIndex = dataSetIndex;
        }
    }

    /** The bars in drawing order. */
    private List<Bar> bars() {
        List<Bar> bars = new ArrayList<>();
        if (data == null) return bars;
        List<BarDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).getEntries() == null) continue;
            for (BarEntry e : sets.get(i).getEntries()) bars.add(new Bar(e, i));
        }
        return bars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Bar> bars = bars();
        // With no bars the view stays blank, unlike MPAndroidChart, which draws its no-data text.
        if (bars.isEmpty()) return;
        float min = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0f;
        float max;
        if (axisLeft.getAxisMaximum() != null) {
            max = axisLeft.getAxisMaximum();
        } else {
            max = min;
            for (Bar bar : bars) max = Math.max(max, bar.entry.getY());
        }
        if (max <= min) max = min + 1f;
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float plotHeight = bottom - getPaddingTop();
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bars.size();
        // Only the bars are drawn: there are no axes, grid, legend, description or value labels,
        // and a selected bar looks the same as the others, while MPAndroidChart draws all of these
        // and marks the selected bar.
        for (int i = 0; i < bars.size(); i++) {
            float y = bars.get(i).entry.getY();
            float share = Math.max(0f, Math.min(1f, (y - min) / (max - min)));
            float x0 = left + slot * i + slot * 0.2f;
            canvas.drawRect(x0, bottom - plotHeight * share, x0 + slot * 0.6f, bottom, renderer.getPaintRender());
        }
    }

    /** A tap selects the bar whose column it falls in; does nothing while touch is disabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        List<Bar> bars = bars();
        if (bars.isEmpty()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bars.size();
            int i = slot <= 0 ? -1 : (int) Math.floor((event.getX() - getPaddingLeft()) / slot);
            // Tapping the bar that is already selected selects it again, while MPAndroidChart
            // clears the selection and calls onNothingSelected.
            if (i >= 0 && i < bars.size()) select(bars.get(i).entry, bars.get(i).dataSetIndex);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
