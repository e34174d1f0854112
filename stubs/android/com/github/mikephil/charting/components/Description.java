// Stand-in for MPAndroidChart's Description (not served by any registry here): the chart's description; the
// stand-in draws none and only keeps the enabled flag.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
