package ellanix.primaltvlauncher;

import android.appwidget.AppWidgetHostView;

/**
 * One bound widget: its id, the view the host created for it, and its size on the home screen.
 */
public class App_Widget_Info {
    public int appWidgetId;
    public AppWidgetHostView hostView;

    public App_Widget_Info(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    /**
     * Snaps a widget's pixel size up to whole cells: a span of n cells is n cells plus the n-1 gaps
     * between them. For example, width 200 with 70 px cells and 10 px gaps needs 3 cells, giving
     * 3 * 70 + 2 * 10 = 230. Neither side comes out smaller than previewCellSize.
     * Returns {width, height} in pixels.
     */
    public int[] getLauncherCellDimensions(int width, int height, int cellWidth, int cellHeight, int widthGap, int heightGap, int previewCellSize) {
        int spanX = Math.max(1, (int) Math.ceil((width + widthGap) / (double) (cellWidth + widthGap)));
        int spanY = Math.max(1, (int) Math.ceil((height + heightGap) / (double) (cellHeight + heightGap)));

        int pixelWidth = spanX * cellWidth + (spanX - 1) * widthGap;
        int pixelHeight = spanY * cellHeight + (spanY - 1) * heightGap;

        return new int[]{Math.max(pixelWidth, previewCellSize), Math.max(pixelHeight, previewCellSize)};
    }
}
