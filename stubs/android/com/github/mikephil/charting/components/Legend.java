// Stand-in for MPAndroidChart's Legend (not served by any registry here): the chart's legend; the stand-in draws none
// and only keeps the enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
