// Stand-in for MPAndroidChart's OnChartValueSelectedListener (not served by any registry here): told when a bar is
// selected, or when a selection finds no bar.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
