/*
 * Draws a horizontal bar chart in which each name in yNames gets one row of four colored bars, one
 * per item type, measured against a top scale labelled 0 to 100. Callers pass data in through
 * setValues, which stores the names and items and asks for a redraw; init, run by every
 * constructor, converts dimension resources to pixels and builds the paints once. onDraw first
 * sets the view's height through new RelativeLayout parameters, then draws the axes, labels, grid
 * lines and bars from the current width and height. The items list is read in groups of four per
 * name, so its order must line up with the names array.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.CircularItem;

import java.util.List;

/**
 * Horizontal bar chart showing course, document, image and video counts per row.
 */
public class ColumnChartView extends View {

    /**
     * The x start point.
     */
    private int xStartPoint = 32;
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
     * The paint1.
     */
    private Paint paint1 = null;
    /**
     * The paint2.
     */
    private Paint paint2 = null;
    /**
     * The paint3.
     */
    private Paint paint3 = null;
    /**
     * The paint4.
     */
    private Paint paint4 = null;
    /**
     * The text paint.
     */
    private Paint textPaint = null;
    /**
     * The y-axis names.
     */
    private String[] yNames = new String[]{};
    /**
     * The column items, four per y-axis name.
     */
    private List<CircularItem> columnItems = null;

    /**
     * Instantiates a new column chart view.
     *
     * @param context the context
     */
    public ColumnChartView(Context context) {
        super(context);
        // init reads resources through the view's context, so it runs only after the superclass
        // constructor has set that context up; the other two constructors follow the same order.
        init();
    }

    /**
     * Instantiates a new column chart view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new column chart view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style
     */
    public ColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the values.
     *
     * @param yNames      the y-axis names
     * @param columnItems the column items
     */
    public void setValues(String[] yNames, List<CircularItem> columnItems) {

        // Both references are stored as given and read again on every draw pass, so yNames must
        // not be null and columnItems must hold four entries for each name, indexed name * 4 to
        // name * 4 + 3.
        this.columnItems = columnItems;
        this.yNames = yNames;
        // Requests a redraw so the new names and bars appear on the next draw pass.
        invalidate();
    }

    // Init view settings

    private void init() {

        // These dimension values, cast to whole pixels, replace the field defaults of 32 and 30
        // before any drawing happens, and fix the left and top margins of the plot.
        xStartPoint = (int) getResources().getDimension(R.dimen.common_measure_35dp);
        yStartPoint = (int) getResources().getDimension(R.dimen.common_measure_30dp);

        // Paint for the 0 to 100 scale labels drawn above the top axis.
        xNumPatit = new Paint();
        xNumPatit.setColor(getResources().getColor(R.color.color_999999));
        xNumPatit.setTextSize(getResources().getDimension(R.dimen.common_measure_13dp));
        xNumPatit.setStyle(Style.FILL);
        xNumPatit.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        xNumPatit.setAntiAlias(true);

        // Paint for the row names drawn at the left edge.
        yNumPaint = new Paint();
        yNumPaint.setColor(getResources().getColor(R.color.color_333333));
        yNumPaint.setTextSize(getResources().getDimension(R.dimen.common_measure_16dp));
        yNumPaint.setStyle(Style.FILL);
        yNumPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        yNumPaint.setAntiAlias(true);

        // Paint for the two axis lines, drawn 2dp wide.
        xyStartLinePaint = new Paint();
        xyStartLinePaint.setColor(Color.GRAY);
        xyStartLinePaint.setStyle(Style.FILL);
        xyStartLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_2dp));
        xyStartLinePaint.setAntiAlias(true);

        // Paint for the thin vertical grid lines.
        yLinePaint = new Paint();
        yLinePaint.setColor(getResources().getColor(R.color.color_C8C8C8));
        yLinePaint.setStyle(Style.FILL);
        yLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        yLinePaint.setAntiAlias(true);

        // The four bar paints use a 10dp stroke because each bar is drawn as one thick line;
        // paint1 draws video bars, paint2 document bars, paint3 course bars and paint4 image bars.
        paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.color_FAC000));
        paint1.setStyle(Style.FILL);
        paint1.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
        paint1.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setColor(getResources().getColor(R.color.color_099EAD));
        paint2.setStyle(Style.FILL);
        paint2.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
        paint2.setAntiAlias(true);

        paint3 = new Paint();
        paint3.setColor(getResources().getColor(R.color.color_86BA25));
        paint3.setStyle(Style.FILL);
        paint3.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
        paint3.setAntiAlias(true);

        paint4 = new Paint();
        paint4.setColor(getResources().getColor(R.color.color_C5D700));
        paint4.setStyle(Style.FILL);
        paint4.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_10dp));
        paint4.setAntiAlias(true);

        // Paint for the value label printed just past the end of each bar.
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.color_666666));
        textPaint.setTextSize(getResources().getDimension(R.dimen.common_measure_13dp));
        textPaint.setStyle(Style.FILL);
        textPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_1dp));
        textPaint.setAntiAlias(true);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height follows the row count: 120dp per name when that total exceeds 400dp, which
        // first happens at four names (480dp), and a fixed 470dp otherwise; an empty name list
        // also gets 470dp.
        if (yNames.length > 0) {

            if ((int) getResources().getDimension(R.dimen.common_measure_120dp) * yNames.length > (int) getResources().getDimension(R.dimen.common_measure_400dp)) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources()
                        .getDimension(R.dimen.common_measure_120dp) * yNames.length);
                lp.addRule(RelativeLayout.BELOW);
                setLayoutParams(lp);
            } else {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources()
                        .getDimension(R.dimen.common_measure_470dp));
                lp.addRule(RelativeLayout.BELOW);
                setLayoutParams(lp);
            }
        } else {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
                    R.dimen.common_measure_470dp));
            lp.addRule(RelativeLayout.BELOW);
            setLayoutParams(lp);
        }

        // startlineX,startlineY,endLineX,endLineY
        canvas.drawLine(xStartPoint, yStartPoint, getWidth() - xStartPoint
                - getResources().getDimension(R.dimen.common_measure_8dp), yStartPoint, xyStartLinePaint);

        // The top axis drawn just before this runs along y = yStartPoint and stops 8dp short of
        // the right margin; this left axis runs from that line down to yStartPoint above the
        // bottom edge.
        canvas.drawLine(xStartPoint, yStartPoint, xStartPoint, getHeight() - yStartPoint, xyStartLinePaint);

        // There are eleven labels, 0 to 100 in steps of 10, over eleven equal slots; the last
        // label carries the unit suffix. The bars use the same width / 11 slot for every step of
        // 10.
        for (int i = 0; i < 11; i++) {
            // Each label sits 4dp left of its slot boundary and 5dp above the top axis; at density
            // 1 with a width of 1135px and a 35px margin the slot is 1100 / 11 = 100px, so label 3
            // lands at x = 300 + 35 - 4 = 331.
            canvas.drawText(
                    i == 0 ? "0" : (i == 10 ? (String.valueOf(i) + "0(数量)") : (String.valueOf(i) + "0")),
                    (getWidth() - xStartPoint) / 11 * i + xStartPoint
                            - getResources().getDimension(R.dimen.common_measure_4dp), yStartPoint
                            - getResources().getDimension(R.dimen.common_measure_5dp), xNumPatit);
        }
        for (int i = 0; i < yNames.length; i++) {
            // Row i has its base line at (height - yStartPoint) / (names + 1) * (i + 1) by integer
            // division, which leaves an empty slot below the last row; with a height of 630, a
            // 30px margin and two names the rows sit at 200 and 400. The name is drawn 20dp below
            // that base line, and names from the fourth row on are indented 5dp instead of 0.
            canvas.drawText(yNames[i], i < 3 ? 0 : (getResources().getDimension(R.dimen.common_measure_5dp)),
                    (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                            + getResources().getDimension(R.dimen.common_measure_20dp), yNumPaint);
        }

        // Ten vertical grid lines are drawn at slot boundaries 1 through 10; the break at i == 10
        // keeps an eleventh line from being drawn, and each line starts 2px above the top axis.
        for (int i = 0; i < 11; i++) {
            if (i == 10) {
                break;
            }
            canvas.drawLine(xStartPoint + (getWidth() - xStartPoint) / 11 * (i + 1), yStartPoint - 2, xStartPoint
                    + (getWidth() - xStartPoint) / 11 * (i + 1), getHeight() - yStartPoint, yLinePaint);
        }

        // Name i owns items i * 4 to i * 4 + 3; each item's type string picks the paint, the
        // offset below the row's base line and the label prefix, and an item matching none of the
        // four types draws nothing. Bars start 2dp right of the left axis and end at xStartPoint +
        // slot * data / 10, so with a 100px slot a value of 45 ends 450px right of the axis, which
        // matches the scale where each slot is worth 10.
        for (int i = 0; i < yNames.length; i++) {
            for (int j = i * 4; j < (i + 1) * 4; j++) {
                if (columnItems.get(j).getType().equals("COURSE")) {
                    // Course bars sit 30dp below the row's base line, with their label's baseline
                    // 3dp lower at 33dp.
                    canvas.drawLine(xStartPoint + getResources().getDimension(R.dimen.common_measure_2dp),
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                                    + getResources().getDimension(R.dimen.common_measure_30dp), xStartPoint
                                    + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f,
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                                    + getResources().getDimension(R.dimen.common_measure_30dp), paint3);
                    // The label starts 3dp past the end of the bar, so it moves with the bar's
                    // length.
                    canvas.drawText("课程" + columnItems.get(j).getData(), xStartPoint
                            + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f
                            + getResources().getDimension(R.dimen.common_measure_3dp), (getHeight() - yStartPoint)
                            / (yNames.length + 1) * (i + 1)
                            + getResources().getDimension(R.dimen.common_measure_33dp), textPaint);
                } else if (columnItems.get(j).getType().equals("DOC")) {
                    // Document bars sit 15dp below the row's base line, just above the row name at
                    // 20dp.
                    canvas.drawLine(xStartPoint + getResources().getDimension(R.dimen.common_measure_2dp),
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                                    + getResources().getDimension(R.dimen.common_measure_15dp), xStartPoint
                                    + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f,
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                                    + getResources().getDimension(R.dimen.common_measure_15dp), paint2);
                    canvas.drawText("文档" + columnItems.get(j).getData(), xStartPoint
                            + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f
                            + getResources().getDimension(R.dimen.common_measure_3dp), (getHeight() - yStartPoint)
                            / (yNames.length + 1) * (i + 1)
                            + getResources().getDimension(R.dimen.common_measure_18dp), textPaint);
                } else if (columnItems.get(j).getType().equals("IMAGE")) {
                    // Image bars sit 45dp below the base line, the lowest bar of each group.
                    canvas.drawLine(xStartPoint + getResources().getDimension(R.dimen.common_measure_2dp),
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                                    + getResources().getDimension(R.dimen.common_measure_45dp), xStartPoint
                                    + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f,
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1)
                                    + getResources().getDimension(R.dimen.common_measure_45dp), paint4);
                    canvas.drawText("图片" + columnItems.get(j).getData(), xStartPoint
                            + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f
                            + getResources().getDimension(R.dimen.common_measure_3dp), (getHeight() - yStartPoint)
                            / (yNames.length + 1) * (i + 1)
                            + getResources().getDimension(R.dimen.common_measure_48dp), textPaint);
                } else if (columnItems.get(j).getType().equals("VEDIO")) {
                    // Video bars sit on the base line itself, so they are the top bar of each
                    // group, above the document bar at 15dp and the row name at 20dp.
                    canvas.drawLine(xStartPoint + getResources().getDimension(R.dimen.common_measure_2dp),
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1), xStartPoint
                                    + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f,
                            (getHeight() - yStartPoint) / (yNames.length + 1) * (i + 1), paint1);
                    canvas.drawText("视频" + columnItems.get(j).getData(), xStartPoint
                            + (getWidth() - xStartPoint) / 11 * columnItems.get(j).getData() / 10f
                            + getResources().getDimension(R.dimen.common_measure_3dp), (getHeight() - yStartPoint)
                            / (yNames.length + 1) * (i + 1)
                            + getResources().getDimension(R.dimen.common_measure_3dp), textPaint);
                }
            }
        }
    }
}
