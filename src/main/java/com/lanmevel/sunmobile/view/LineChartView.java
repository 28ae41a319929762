/*
 * Draws a twelve-month line chart with two series on a vertical scale of 0 to 100. Every
 * constructor runs init, which reads the margins and builds the paints, and setRandomNumbersTab
 * stores the data and asks for a redraw. Drawing happens in an override of draw rather than
 * onDraw: after the superclass draws, the method lays out three axis lines, month and value
 * labels, tick marks and vertical grid lines, then plots rows 0 and 1 of randomNumbersTab as dots
 * joined by lines. Every position is worked out again from the current width and height on each
 * pass.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.lanmevel.sunmobile.R;

/**
 * The Class LineChartView.
 *
 */
public class LineChartView extends View {

    /**
     * The x start point.
     */
    private int xStartPoint = 30;
    /**
     * The y start point.
     */
    private int yStartPoint = 30;
    /**
     * The x end point.
     */
    private int xEndPoint = 0;
    /**
     * The y end point.
     */
    private int yEndPoint = 0;
    /**
     * The x distance.
     */
    private int xDistance = 50;
    /**
     * The y distance.
     */
    private int yDistance = 50;
    /**
     * The x num patit.
     */
    private Paint xNumPatit = null;
    /**
     * The y num paint.
     */
    private Paint yNumPaint = null;
    /**
     * The xy start line paint.
     */
    private Paint xyStartLinePaint = null;
    /**
     * The y line paint.
     */
    private Paint yLinePaint = null;
    /**
     * The x paint.
     */
    private Paint xPaint = null;
    /**
     * The y paint.
     */
    private Paint yPaint = null;
    /**
     * The random numbers tab.
     */
    private float[][] randomNumbersTab = null;

    /**
     * Sets the random numbers tab.
     *
     * @param randomNumbersTab the new random numbers tab
     */
    public void setRandomNumbersTab(float[][] randomNumbersTab) {
        // Rows 0 and 1 are read as the two series, one value per month on the 0 to 100 scale, so a
        // non-null array needs at least two rows; while it is null only the empty grid is drawn.
        this.randomNumbersTab = randomNumbersTab;
        invalidate();
    }

    /**
     * Instantiates a new line chart view.
     *
     * @param context the context
     */
    public LineChartView(Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new line chart view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new line chart view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style
     */
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Init view settings

    private void init() {

        // Both margins become 30dp in whole pixels, replacing the field defaults before any
        // drawing happens.
        xStartPoint = (int) getResources().getDimension(R.dimen.common_measure_30dp);
        yStartPoint = (int) getResources().getDimension(R.dimen.common_measure_30dp);

        // Paint for the month labels below the bottom axis.
        xNumPatit = new Paint();
        xNumPatit.setColor(getResources().getColor(R.color.color_999999));
        xNumPatit.setTextSize(getResources().getDimension(R.dimen.common_measure_13dp));
        xNumPatit.setStyle(Style.FILL);
        xNumPatit.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        xNumPatit.setAntiAlias(true);

        // Paint for the value labels on the left and for their tick marks.
        yNumPaint = new Paint();
        yNumPaint.setColor(getResources().getColor(R.color.color_333333));
        yNumPaint.setTextSize(getResources().getDimension(R.dimen.common_measure_16dp));
        yNumPaint.setStyle(Style.FILL);
        yNumPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        yNumPaint.setAntiAlias(true);

        xyStartLinePaint = new Paint();
        xyStartLinePaint.setColor(Color.GRAY);
        xyStartLinePaint.setStyle(Style.FILL);
        xyStartLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_2dp));
        xyStartLinePaint.setAntiAlias(true);

        yLinePaint = new Paint();
        yLinePaint.setColor(getResources().getColor(R.color.color_C8C8C8));
        yLinePaint.setStyle(Style.FILL);
        yLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        yLinePaint.setAntiAlias(true);

        // xPaint draws series 0 and yPaint series 1; their stroke width is changed during drawing,
        // so the 10dp set here is set again before each dot.
        xPaint = new Paint();
        xPaint.setColor(getResources().getColor(R.color.color_099EAD));
        xPaint.setStyle(Style.FILL);
        xPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
        xPaint.setAntiAlias(true);

        yPaint = new Paint();
        yPaint.setColor(getResources().getColor(R.color.color_FAC000));
        yPaint.setStyle(Style.FILL);
        yPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
        yPaint.setAntiAlias(true);
    }


    /**
     * (non-Javadoc)
     *
     * @see android.view.View#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // startlineX,startlineY,endLineX,endLineY
        canvas.drawLine(xStartPoint, yStartPoint, getWidth() - xStartPoint
                - getResources().getDimension(R.dimen.common_measure_8dp), yStartPoint, xyStartLinePaint);
        // Three axis lines frame the plot: the top line drawn just before this, this left line,
        // and a bottom line yStartPoint above the bottom edge; no axis is drawn on the right.
        canvas.drawLine(xStartPoint, yStartPoint, xStartPoint, getHeight() - yStartPoint, xyStartLinePaint);
        canvas.drawLine(xStartPoint, getHeight() - yStartPoint, getWidth() - xStartPoint
                - getResources().getDimension(R.dimen.common_measure_8dp), getHeight() - yStartPoint, xyStartLinePaint);
        for (int i = 0; i < 12; i++) {
            // Month labels 1 to 12 sit at (width - xStartPoint) / 12 * (i + 1), shifted 9dp left
            // and 20dp below the bottom axis; unlike the grid lines these positions do not add the
            // left margin. The twelfth label carries the unit suffix.
            canvas.drawText(i + 1 == 12 ? String.valueOf(i + 1) + "(月)" : String.valueOf(i + 1), (getWidth() - xStartPoint)
                    / 12 * (i + 1)
                    - getResources().getDimension(R.dimen.common_measure_9dp), getHeight() - yStartPoint
                    + getResources().getDimension(R.dimen.common_measure_20dp), xNumPatit);
        }
        for (int i = 0; i < 10; i++) {
            // The height less both margins is split into ten bands by integer division, and label
            // i reads (10 - i) * 10; with a height of 660 and 30px margins each band is 60px, so
            // 100 sits near y = 60 and 10 near y = 600.
            canvas.drawText(String.valueOf((10 - i) * 10), i < 1 ? (getResources().getDimension(R.dimen.common_measure_1dp)) : (getResources().getDimension(R.dimen.common_measure_5dp)),
                    (getHeight() - yStartPoint * 2) / 10 * (i + 1) + getResources().getDimension(R.dimen.common_measure_3dp), yNumPaint);
            // The first boundary gets only its label; every later one also gets a 4dp tick to the
            // right of the left axis.
            if (i != 0) {
                canvas.drawLine(xStartPoint, (getHeight() - yStartPoint * 2) / 10 * (i + 1), xStartPoint
                        + getResources().getDimension(R.dimen.common_measure_4dp), (getHeight() - yStartPoint * 2) / 10 * (i + 1),
                        yNumPaint);
            }
        }
        for (int i = 0; i < 12; i++) {
            // Eleven grid lines are drawn at xStartPoint plus one to eleven slots; the break at i
            // == 11 leaves out a twelfth line.
            if (i == 11) {
                break;
            }
            canvas.drawLine(xStartPoint + (getWidth() - xStartPoint) / 12 * (i + 1), yStartPoint, xStartPoint
                    + (getWidth() - xStartPoint) / 12 * (i + 1), getHeight() - yStartPoint, yLinePaint);
        }
        // A value v for month i + 1 is plotted at x = slot * (i + 1) - 6dp and y = band * (10 - v
        // / 10) + 35dp; with 60px bands, v = 50 lands at 300px plus 35dp, v = 100 at 35dp and v =
        // 0 at 600px plus 35dp.
        if (randomNumbersTab != null) {
            // startX and startY hold the previous point so each segment joins it to the current
            // one.
            float startX = 0;
            float startY = 0;
            for (int i = 0; i < randomNumbersTab[0].length; i++) {
                // The width goes back to 10dp for the dot because the segment drawn below switches
                // it to 2dp.
                xPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
                canvas.drawCircle((getWidth() - xStartPoint) / 12 * (i + 1)
                                - getResources().getDimension(R.dimen.common_measure_6dp),
                        (float) ((getHeight() - yStartPoint * 2) / 10 * (10.0 - randomNumbersTab[0][i] / 10.0)) + getResources().getDimension(R.dimen.common_measure_35dp),
                        getResources().getDimension(R.dimen.common_measure_5dp), xPaint);
                // The first point has no previous point, so no segment is drawn for it.
                if (!(i == 0)) {
                    xPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_2dp));
                    canvas.drawLine(
                            startX,
                            startY,
                            (getWidth() - xStartPoint) / 12 * (i + 1) - getResources().getDimension(R.dimen.common_measure_6dp),
                            (float) ((getHeight() - yStartPoint * 2) / 10 * (10.0 - randomNumbersTab[0][i] / 10.0))
                                    + getResources().getDimension(R.dimen.common_measure_35dp), xPaint);
                }
                // This point becomes the start of the next segment.
                startX = (getWidth() - xStartPoint) / 12 * (i + 1)
                        - getResources().getDimension(R.dimen.common_measure_6dp);
                startY = (float) ((getHeight() - yStartPoint * 2) / 10 * (10.0 - randomNumbersTab[0][i] / 10.0)
                        + getResources().getDimension(R.dimen.common_measure_35dp));
            }
            // The second series reuses startX and startY, which still hold the last point of row
            // 0; the i == 0 check below is what keeps the two series from being joined.
            for (int i = 0; i < randomNumbersTab[1].length; i++) {
                yPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
                canvas.drawCircle((getWidth() - xStartPoint) / 12 * (i + 1)
                                - getResources().getDimension(R.dimen.common_measure_6dp),
                        (float) ((getHeight() - yStartPoint * 2) / 10 * (10.0 - randomNumbersTab[1][i] / 10.0))
                                + getResources().getDimension(R.dimen.common_measure_35dp),
                        getResources().getDimension(R.dimen.common_measure_5dp), yPaint);
                if (!(i == 0)) {
                    yPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_2dp));
                    canvas.drawLine(
                            startX,
                            startY,
                            (getWidth() - xStartPoint) / 12 * (i + 1) - getResources().getDimension(R.dimen.common_measure_6dp),
                            (float) ((getHeight() - yStartPoint * 2) / 10 * (10.0 - randomNumbersTab[1][i] / 10.0))
                                    + getResources().getDimension(R.dimen.common_measure_35dp), yPaint);
                }
                startX = (getWidth() - xStartPoint) / 12 * (i + 1)
                        - getResources().getDimension(R.dimen.common_measure_6dp);
                startY = (float) ((getHeight() - yStartPoint * 2) / 10 * (10.0 - randomNumbersTab[1][i] / 10.0)
                        + getResources().getDimension(R.dimen.common_measure_35dp));
            }
        }
    }
}
