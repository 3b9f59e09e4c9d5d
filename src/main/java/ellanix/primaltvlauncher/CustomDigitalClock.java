package ellanix.primaltvlauncher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Date;

/**
 * Text clock for the clock tiles. Mode 0 shows the time, mode 1 the time with the date on a
 * second, smaller line. The time follows the system's 12/24-hour setting. While attached to a
 * window it refreshes at each minute boundary.
 */
public class CustomDigitalClock extends TextView {

    private final int mode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            long now = System.currentTimeMillis();
            handler.postDelayed(this, 60000 - (now % 60000));
        }
    };

    public CustomDigitalClock(Context context, int mode) {
        super(context);
        this.mode = mode;
        updateTime();
    }

    private void updateTime() {
        Date now = new Date();
        String time = DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "H:mm" : "h:mm", now).toString();
        if (mode == 1) {
            String date = DateFormat.format("EEE, d MMM", now).toString();
            SpannableString text = new SpannableString(time + "\n" + date);
            text.setSpan(new RelativeSizeSpan(0.45f), time.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(text);
        } else {
            setText(time);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(ticker);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
