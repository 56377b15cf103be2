/*
 * Draws a horseshoe-shaped gauge of 70 filled quadrilaterals and lights a leading run of them, set
 * by the shared static MainActivity.SPEED_COUNT. The constructor turns each row of the xyz
 * coordinate table into a closed Path once, so onDraw only has to choose a Paint for each index
 * and fill the ready-made shape. Lit segments take one of four colours by index band, and the rest
 * take the dark fill. Nothing in this class requests a redraw, so a new SPEED_COUNT appears only
 * on the next onDraw the framework runs.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Only a one-argument Context constructor is declared, so instances are built in code. The layout
 * inflater looks for a (Context, AttributeSet) constructor when creating a view from XML.
 */
public class SpeedCircle extends View {

    int temcount = 0;
    Canvas cantem;

    /**
     * Five fill paints: four band colours plus one unlit colour, all assigned in the constructor.
     * None calls setStyle, so each keeps Paint's default FILL style and drawPath fills the
     * quadrilateral instead of outlining it.
     */
    Paint paleFillPaint = new Paint();
    /**
     * Used for lit segments with index 16 to 35 once SPEED_COUNT exceeds 16.
     */
    Paint lightFillPaint = new Paint();
    /**
     * Used for lit segments with index 36 to 59 once SPEED_COUNT exceeds 36.
     */
    Paint blueFillPaint = new Paint();
    /**
     * The unlit colour, used for every segment at or past SPEED_COUNT. When SPEED_COUNT is 0 all
     * 70 segments use it, so the empty track stays visible.
     */
    Paint darkFillPaint = new Paint();
    /**
     * Used for lit segments with index 60 to 69 once SPEED_COUNT exceeds 60.
     */
    Paint greenFillPaint = new Paint();

    // Corner points of each gauge segment; only the first four points of a segment are used
    double[][][] xyz = new double[][][]{{{465.0,578.75},{462.0,575.5},{494.0,535.75},{473.0,569.25}},
            {{456.5,569.0},{452.5,564.25},{508.75,504.5},{511.5,507.75},{505.25,518.0}},
            {{448.0,557.75},{444.0,552.25},{503.25,497.0},{507.0,502.0}},
            {{439.0,544.0},{436.0,539.5},{498.25,489.0},{501.5,494.0}},
            {{432.5,533.0},{429.75,527.5},{492.5,479.5},{495.5,484.75}},
            {{426.0,520.0},{423.75,514.0},{487.5,469.75},{490.0,475.0}},
            {{421.0,506.0},{418.5,500.0},{483.5,460.0},{486.0,466.25}},
            {{416.0,490.5},{414.75,484.0},{479.5,450.0},{481.75,456.0}},
            {{413.0,475.0},{411.5,468.0},{476.5,439.5},{478.5,446.5}},
            {{411.0,459.0},{410.5,452.5},{474.25,429.0},{475.5,435.5}},
            {{410.0,442.75},{409.5,436.0},{472.75,419.0},{473.75,425.5}},
            {{410.5,425.0},{411.5,417.5},{472.25,408.5},{472.5,415.75}},
            {{413.0,408.0},{414.5,400.5},{472.5,396.5},{472.0,403.5}},
            {{416.75,391.0},{418.5,384.0},{474.0,384.25},{473.0,391.75}},
            {{421.5,376.0},{424.5,368.25},{476.5,372.0},{475.0,379.25}},
            {{427.25,361.0},{430.5,354.0},{480.25,360.0},{478.0,366.75}},
            {{434.0,347.5},{437.75,341.0},{484.5,348.25},{481.5,355.0}},
            {{441.5,335.25},{445.0,329.5},{489.0,338.0},{486.0,344.5}},
            {{449.5,324.0},{453.5,318.25},{494.5,328.75},{491.0,334.25}},
            {{459.0,311.75},{463.5,306.5},{501.0,318.75},{497.25,324.0}},
            {{468.5,301.0},{473.75,296.0},{507.75,310.0},{503.5,315.0}},
            {{479.5,291.0},{484.5,286.0},{514.25,302.0},{509.5,306.75}},
            {{490.0,282.5},{495.25,278.0},{521.5,294.5},{517.5,298.5}},
            {{500.5,274.25},{505.75,270.5},{529.5,287.5},{525.0,291.5}},
            {{513.0,266.5},{518.5,262.75},{537.5,281.0},{532.5,284.75}},
            {{525.0,259.25},{530.0,256.5},{546.0,275.0},{541.5,278.25}},
            {{536.0,253.75},{541.0,251.25},{554.25,270.0},{549.5,272.75}},
            {{546.5,249.25},{551.5,247.0},{564.0,264.5},{559.5,267.0}},
            {{559.25,244.5},{564.75,242.5},{573.25,260.5},{568.0,263.0}},
            {{572.0,240.75},{578.5,238.75},{584.0,256.25},{577.5,258.75}},
            {{583.0,238.0},{589.5,236.0},{595.0,253.0},{588.25,255.0}},
            {{596.5,235.0},{603.5,233.75},{606.5,250.25},{600.0,252.0}},
            {{608.5,233.0},{615.75,232.0},{618.0,249.0},{610.75,250.0}},
            {{620.25,232.0},{627.5,231.25},{629.75,247.5},{622.25,248.0}},
            {{635.0,231.0},{641.5,231.0},{641.5,247.0},{635.0,247.25}},
            {{646.25,231.0},{653.0,231.25},{652.5,248.0},{646.0,247.5}},
            {{658.0,231.75},{665.5,232.25},{664.0,249.0},{656.5,248.5}},
            {{670.5,233.0},{677.5,234.0},{675.0,250.75},{668.0,249.5}},
            {{682.0,234.75},{689.0,236.0},{686.25,253.5},{679.5,252.0}},
            {{696.0,237.25},{702.75,239.0},{697.0,257.0},{690.5,255.0}},
            {{707.0,240.0},{714.0,242.25},{708.0,261.0},{701.5,258.5}},
            {{720.5,244.75},{725.75,246.5},{716.75,265.25},{711.75,263.0}},
            {{733.0,249.0},{738.0,251.0},{725.0,269.25},{720.5,266.75}},
            {{743.5,253.5},{748.5,255.75},{734.75,275.25},{730.0,272.5}},
            {{754.0,258.75},{759.0,261.25},{742.5,281.0},{738.0,277.75}},
            {{765.0,265.0},{770.75,268.5},{750.75,287.75},{746.0,284.0}},
            {{777.25,272.5},{782.25,276.25},{757.5,294.0},{753.25,289.75}},
            {{787.75,280.5},{792.5,284.25},{765.25,301.5},{761.25,297.25}},
            {{798.0,288.5},{803.0,292.75},{772.0,308.75},{768.0,304.25}},
            {{808.0,298.0},{813.0,302.75},{778.25,317.0},{774.25,311.75}},
            {{817.75,308.0},{822.5,313.25},{784.25,326.0},{780.25,320.25}},
            {{827.25,319.25},{831.5,325.25},{789.75,335.75},{786.75,330.5}},
            {{835.5,331.0},{839.25,336.5},{794.5,345.5},{791.5,339.25}},
            {{842.25,342.25},{846.25,348.75},{798.5,355.5},{796.25,349.5}},
            {{849.25,355.0},{852.75,361.5},{802.25,367.5},{800.5,360.5}},
            {{855.75,368.75},{858.5,375.75},{805.25,379.25},{803.75,372.75}},
            {{860.75,384.0},{862.75,391.0},{806.75,391.25},{805.75,384.5}},
            {{865.5,400.0},{867.0,407.75},{808.0,403.0},{807.0,396.0}},
            {{868.25,416.25},{869.0,423.75},{807.5,414.25},{807.5,408.0}},
            {{869.75,434.0},{869.5,441.0},{806.75,423.75},{807.5,417.5}},
            {{869.75,450.0},{869.0,457.0},{805.5,433.75},{806.5,427.5}},
            {{868.5,465.25},{867.0,472.5},{803.25,444.5},{804.5,438.0}},
            {{865.75,481.0},{864.5,487.25},{800.25,453.75},{802.0,448.0}},
            {{861.75,496.25},{860.0,502.75},{796.75,464.5},{798.75,458.0}},
            {{857.25,510.25},{854.75,516.25},{793.25,473.0},{795.25,468.0}},
            {{851.25,523.75},{848.75,529.25},{788.25,483.5},{790.75,477.75}},
            {{845.25,535.5},{843.0,540.5},{782.75,492.5},{785.5,487.5}},
            {{838.0,548.25},{834.25,554.0},{777.75,500.5},{780.75,495.5}},
            {{829.75,560.5},{826.0,565.25},{771.5,509.0},{775.0,504.0}},
            {{820.25,571.75},{816.0,576.75},{793.0,549.5},{775.5,520.75}}};

    /**
     * One Path per xyz row, index-aligned so that path[i] is the shape of segment i; the 70 rows
     * give indices 0 to 69. Field initialisers run in textual order before the constructor body,
     * so xyz must stay declared above this line or xyz.length here would be an illegal forward
     * reference.
     */
    Path[] path = new Path[xyz.length];
    /**
     * Scratch values for the point being added. Path methods take floats, so each double from xyz
     * is narrowed here, losing nothing for these quarter-pixel values. After construction they
     * hold the last point read, and onDraw does not use them.
     */
    float x,y;

    /**
     * All colour and geometry setup happens here, once per instance, so onDraw does no parsing or
     * path building per frame.
     */
    public SpeedCircle(Context context) {
        super(context);

        // parseColor accepts #RRGGBB strings and makes them fully opaque. It throws
        // IllegalArgumentException on a malformed string, which would make constructing the view
        // fail.
        paleFillPaint.setColor(Color.parseColor("#C9E8FF"));
        lightFillPaint.setColor(Color.parseColor("#9DD7F5"));
        blueFillPaint.setColor(Color.parseColor("#0098CD"));
        darkFillPaint.setColor(Color.parseColor("#295E99"));
        greenFillPaint.setColor(Color.parseColor("#078B6A"));

        // Every slot is filled before the build loop runs, because that loop calls moveTo and
        // lineTo on path[i] and an empty slot would throw NullPointerException.
        for(int i=0;i<xyz.length;++i){
            path[i] = new Path();
        }

        // The rows sweep clockwise on screen, where y grows downward. Row 0 sits at the lower left
        // (x 462 to 494, y 536 to 579), row 34 at the top (x 635 to 641.5, y 231 to 247), and row
        // 69 at the lower right (x 775 to 820, y 521 to 577). The values are used as raw canvas
        // pixels with no scaling, so the arc's size and position do not follow the view's width or
        // height.
        for(int i=0;i<xyz.length;++i){
            // The bound of 4 is fixed rather than taken from the row length. A row with more
            // points has its extras skipped, and a row with fewer than four points would throw
            // ArrayIndexOutOfBoundsException here during construction.
            for(int j=0;j<4;++j){
                x = (float)xyz[i][j][0];
                y = (float)xyz[i][j][1];
                // Point 0 starts a new contour with moveTo, and points 1 to 3 extend it with
                // lineTo. For row 34 this gives: move to (635.0, 231.0), then lines to (641.5,
                // 231.0), (641.5, 247.0) and (635.0, 247.25).
                if(j==0){
                    path[i].moveTo(x,y);
                }else{
                    path[i].lineTo(x, y);
                }
                // Closing on j==3 adds the edge from the fourth point back to the first, sealing
                // the quadrilateral. Because the test sits inside the j loop, each row is closed
                // exactly once, right after its last point.
                if(j==3){
                    path[i].close();
                }
            }
        }
    }

    // The first SPEED_COUNT segments are lit, coloured by range (0-15, 16-35, 36-59, 60+); the rest stay dark
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One pass per segment, so every segment is painted exactly once per frame for any
        // SPEED_COUNT from 0 to 70. For any other value, negative or above 70, no branch in the
        // chain matches, nothing is drawn, and the arc does not appear at all.
        for(int i=0;i<xyz.length;++i){
            // SPEED_COUNT is re-read at every index, not once per frame. A frame is therefore
            // drawn from a single value only if SPEED_COUNT does not change while this loop runs.
            if(MainActivity.SPEED_COUNT == 0){
                canvas.drawPath(path[i],darkFillPaint);
            }else if(MainActivity.SPEED_COUNT == 1){
                // Values 1 to 16 reach only the pale band: indices below the count are pale and
                // the rest dark. With 1, only segment 0 at the lower-left end of the arc is pale
                // and the other 69 are dark.
                if(i<1){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 2){
                if(i<2){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 3){
                if(i<3){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 4){
                if(i<4){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 5){
                if(i<5){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 6){
                if(i<6){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 7){
                if(i<7){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 8){
                if(i<8){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 9){
                if(i<9){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 10){
                // Worked case 10: segments 0 to 9 are pale and 10 to 69 are dark, which is 10 lit
                // and 60 unlit.
                if(i<10){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 11){
                if(i<11){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 12){
                if(i<12){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 13){
                if(i<13){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 14){
                if(i<14){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 15){
                if(i<15){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 16){
                // 16 is the largest value where every lit segment is pale: indices 0 to 15 pale
                // and 16 to 69 dark.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    canvas.drawPath(path[i],darkFillPaint);
                }
            }else if(MainActivity.SPEED_COUNT == 17){
                // From 17 on, pale is capped at index 16 and lit segments past the cap use the
                // light fill. The cap 16 is written literally in each branch from 17 to 70, so
                // moving that band edge means editing every one of them.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    // This inner test runs only for indices of 16 and up. It picks out exactly the
                    // segments between the pale cap and the count: with 17, that is only segment
                    // 16, while 17 to 69 stay dark.
                    if(i<17){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 18){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<18){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 19){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<19){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 20){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<20){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 21){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<21){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 22){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<22){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 23){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<23){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 24){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<24){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 25){
                // Worked case 25: segments 0 to 15 are pale, 16 to 24 light (9 segments), and 25
                // to 69 dark (45 segments).
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<25){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 26){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<26){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 27){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<27){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 28){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<28){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 29){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<29){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 30){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<30){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 31){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<31){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 32){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<32){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 33){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<33){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 34){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<34){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 35){
                // With 35 the light band reaches index 34 and index 35 stays dark. The light band
                // has its full width of 16 to 35 only from 36 on.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<35){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 36){
                // 36 is the largest value with no blue: 16 pale, 20 light (16 to 35), and 34 dark
                // (36 to 69).
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else{
                        canvas.drawPath(path[i],darkFillPaint);
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 37){
                // From 37 on, light is capped at index 36 and a third band starts. The cap 36
                // appears in every branch from 37 to 70. With 37, segment 36, just right of the
                // top of the arc, is blue and 37 to 69 are dark.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        // The tests run from the lowest band up, so a lit segment takes the first
                        // band whose upper bound exceeds its index. Here that leaves indices from
                        // 36 up to the count for blue.
                        if (i < 37) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 38){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 38) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 39){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 39) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 40){
                // Worked case 40: indices 0 to 15 pale (16), 16 to 35 light (20), 36 to 39 blue
                // (4), and 40 to 69 dark (30). That totals 16+20+4+30 = 70.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 40) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 41){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 41) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 42){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 42) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 43){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 43) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 44){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 44) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 45){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 45) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 46){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 46) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 47){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 47) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 48){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 48) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 49){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 49) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 50){
                // Worked case 50: 16 pale, 20 light, 36 to 49 blue (14 segments), and 50 to 69
                // dark (20 segments).
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 50) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 51){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 51) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 52){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 52) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 53){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 53) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 54){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 54) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 55){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 55) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 56){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 56) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 57){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 57) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 58){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 58) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 59){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 59) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 60){
                // 60 fills the blue band to its full width of 36 to 59 and leaves 60 to 69 dark;
                // it is the largest value without green.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            canvas.drawPath(path[i], darkFillPaint);
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 61){
                // From 61 on, blue is capped at index 60 and green covers lit indices from 60 up.
                // The cap 60 appears in every branch from 61 to 70. With 61, only segment 60, on
                // the right side of the arc near x 870 and y 450, is green.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            // Reached only for indices of 60 and up, so this test separates the
                            // green run from the dark remainder. The same nesting, with a larger
                            // bound, repeats in each branch up to 69.
                            if (i<61){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 62){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<62){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 63){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<63){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 64){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<64){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 65){
                // Worked case 65: 16 pale, 20 light, 24 blue, 5 green (60 to 64) and 5 dark (65 to
                // 69), totalling 70.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<65){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 66){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<66){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 67){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<67){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 68){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<68){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 69){
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            if (i<69){
                                canvas.drawPath(path[i], greenFillPaint);
                            }else {
                                canvas.drawPath(path[i], darkFillPaint);
                            }
                        }
                    }
                }
            }else if(MainActivity.SPEED_COUNT == 70){
                // 70 lights the whole arc: 16 pale, 20 light, 24 blue, and 10 green from index 60
                // to 69.
                if(i<16){
                    canvas.drawPath(path[i],paleFillPaint);
                }else{
                    if(i<36){
                        canvas.drawPath(path[i],lightFillPaint);
                    }else {
                        if (i < 60) {
                            canvas.drawPath(path[i], blueFillPaint);
                        }else {
                            // Since i stays below xyz.length, which is 70, this test holds for
                            // every index that reaches it. So no segment in this branch takes the
                            // dark fill, and segment 69 at the lower right is green.
                            if (i<70){
                                canvas.drawPath(path[i], greenFillPaint);
                            }
                        }
                    }
                }
            }
        }
        cantem = canvas;
    }


}
