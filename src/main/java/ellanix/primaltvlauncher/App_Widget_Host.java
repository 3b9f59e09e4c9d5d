package ellanix.primaltvlauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Widget host whose views flag a touch to HomeActivity, so the scrolling home screen does not
 * take the gesture away from the widget (see HomeActivity.dispatchTouchEvent).
 */
public class App_Widget_Host extends AppWidgetHost {

    public App_Widget_Host(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new TouchReportingHostView(context);
    }

    /**
     * Reports the start of a touch and never intercepts it, so the widget's own views still get
     * every event.
     */
    private static class TouchReportingHostView extends AppWidgetHostView {

        TouchReportingHostView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                HomeActivity.setWidgetTouched(1);
            }
            return false;
        }
    }
}
