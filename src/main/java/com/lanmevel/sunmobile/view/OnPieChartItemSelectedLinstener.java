package com.lanmevel.sunmobile.view;

/**
 * The listener interface for receiving onPieChartItemSelected events
 * from a {@link PieChartView}.
 */
public interface OnPieChartItemSelectedLinstener {

    /**
     * On PieChart item selected.
     *
     * @param view        the view
     * @param arcIndex    the arc index
     * @param arcName     the arc name
     * @param arcDegree   the arc degree
     * @param percentDeg  the percent deg
     * @param isOverlap   the is overlap
     * @param selectedArg the selected arg
     */
    public void onPieChartItemSelected(PieChartView view,
                                       int arcIndex,
                                       String arcName,
                                       float arcDegree,
                                       float percentDeg,
                                       boolean isOverlap,
                                       float selectedArg);
}
