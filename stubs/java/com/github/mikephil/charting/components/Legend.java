package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * the chart's legend; it keeps only whether it is enabled.
 */
public class Legend extends ComponentBase {
}
