/*
 * Draws an analog clock with Canvas calls and redraws it once a second. The ticker re-reads the
 * tile's size and colour from SQLDatabase, invalidates the view, and reschedules itself for the
 * next whole second. A size change requests a new layout, so onMeasure picks up the new diameter.
 * onDraw paints the face parts that the style selects, then the hands, which are drawn for every
 * style. Ticking starts when the view is attached to a window and stops when it is detached.
 */
package ellanix.primaltvlauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock tile. The tile's image type picks the face: "Analogclockwidget-outerring" (a ring),
 * "-hournotches" (12 notches), "-hours" (the numbers 1-12), "-hands" (hands only) or "-full"
 * (ring, minute ticks, notches and numbers). The tile's font size sets the diameter (4 px per
 * step, so the default 40 gives 160 px, limited by the row height) and its font colour the colour.
 * Both are read again every second, so edits in CreateEditWidgetFragment show at once.
 */
public class AnalogClockView extends View {

    private final int tileID;
    private final SQLDatabase sqlDatabase;
    private final String style;
    /**
     * Holds the size in font-size steps. readSettings compares each new value against it, so a new
     * layout is requested only when the size really changes.
     */
    private int clockSize = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            readSettings();
            invalidate();
            // Delays until the next whole second. For example, at a time ending in 250 ms the
            // delay is 750 ms, so the second hand moves on the second.
            postDelayed(this, 1000 - (System.currentTimeMillis() % 1000));
        }
    };

    public AnalogClockView(Context context, int tileID) {
        super(context);
        this.tileID = tileID;
        sqlDatabase = SQLDatabase.getInstance(context);
        // Keeps only the suffix, e.g. "Analogclockwidget-full" becomes "full". A suffix that
        // onDraw does not match draws the hands and centre dot only.
        style = sqlDatabase.getImageType(tileID).replace("Analogclockwidget-", "");
        // The shadow is part of the paint, so every ring, tick, number and hand drawn with it gets
        // the black offset shadow.
        paint.setShadowLayer(1, 2, 2, Color.BLACK);
        readSettings();
    }

    private void readSettings() {
        // If the stored size is missing or not a number, parsing throws and 40 (160 px) is used.
        int size = 40;
        try {
            size = Integer.parseInt(sqlDatabase.getFontSize(tileID));
        } catch (Exception e) {
        }
        if (size != clockSize) {
            clockSize = size;
            requestLayout();
        }
        int color = Color.WHITE;
        try {
            color = Color.parseColor(sqlDatabase.getTextColor(tileID));
        } catch (Exception e) {
        }
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two resolved sides. For example, with the default 160 and a
        // height limited to 120, the side is 120. Each side is then resolved again, so an exact
        // spec can still make the view non-square; onDraw centres the clock in it.
        int diameter = clockSize * 4;
        int side = Math.min(resolveSize(diameter, widthMeasureSpec), resolveSize(diameter, heightMeasureSpec));
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radius is 92% of half the shorter side, which keeps the ring's stroke (half of it
        // outside r) inside the view. The check skips drawing before the view has a size.
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.92f;
        if (r <= 0) {
            return;
        }
        boolean full = style.equals("full");

        if (full || style.equals("outerring")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.05f);
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (full) {
            paint.setStrokeWidth(r * 0.015f);
            // Minute ticks fall every 6°; multiples of 5 are skipped because the hour notches
            // occupy those spots.
            for (int i = 0; i < 60; i++) {
                if (i % 5 != 0) {
                    drawRadial(canvas, cx, cy, i * 6, r * 0.88f, r * 0.93f);
                }
            }
        }
        if (full || style.equals("hournotches")) {
            paint.setStrokeWidth(r * 0.04f);
            for (int i = 0; i < 12; i++) {
                // Hour notches fall every 30°, from 78% to 93% of the radius.
                drawRadial(canvas, cx, cy, i * 30, r * 0.78f, r * 0.93f);
            }
        }
        if (full || style.equals("hours")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            // In the full face the numbers are smaller and sit at 62% of the radius, inside the
            // notches that begin at 78%.
            paint.setTextSize(r * (full ? 0.2f : 0.26f));
            float numberRadius = r * (full ? 0.62f : 0.8f);
            // i = 12 gives 360°, the same direction as 0°, so 12 lands at the top.
            for (int i = 1; i <= 12; i++) {
                double angle = Math.toRadians(i * 30);
                float x = cx + (float) Math.sin(angle) * numberRadius;
                // ascent is negative, so subtracting half of (ascent + descent) centres the glyphs
                // vertically on the point. TextAlign CENTER centres them horizontally.
                float y = cy - (float) Math.cos(angle) * numberRadius - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(String.valueOf(i), x, y, paint);
            }
        }

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs 0-11. For example, 3:30:00 gives minutes 30 and hours 3.5, so the
        // hour hand sits at 105°.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(r * 0.08f);
        drawRadial(canvas, cx, cy, hours * 30, 0, r * 0.5f);
        paint.setStrokeWidth(r * 0.05f);
        drawRadial(canvas, cx, cy, minutes * 6, 0, r * 0.75f);
        paint.setStrokeWidth(r * 0.02f);
        // Starting at -0.15r gives the second hand a short tail on the far side of the centre.
        drawRadial(canvas, cx, cy, seconds * 6, -r * 0.15f, r * 0.85f);
        // The cap is reset so that the next frame's ticks and notches are drawn with flat ends
        // again.
        paint.setStrokeCap(Paint.Cap.BUTT);

        // A filled centre dot covers the point where the hands meet.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r * 0.06f, paint);
    }

    /**
     * Draws a line along the given angle (degrees clockwise from 12 o'clock) between two distances
     * from the centre.
     */
    private void drawRadial(Canvas canvas, float cx, float cy, float degrees, float from, float to) {
        // Screen y grows downward, so y uses -cos. 0° then points to 12 o'clock and 90° to 3
        // o'clock.
        double angle = Math.toRadians(degrees);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        canvas.drawLine(cx + sin * from, cy - cos * from, cx + sin * to, cy - cos * to, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing pending runs first keeps a re-attach from starting a second chain. run() draws
        // at once and then schedules the next tick.
        removeCallbacks(ticker);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain, so a detached view neither reads the database nor redraws.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
