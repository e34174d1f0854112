// Stand-in for MPAndroidChart's IndexAxisValueFormatter (not served by any registry here): the axis labels, the one at
// index i for x value i; the stand-in chart draws no labels.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }
}
