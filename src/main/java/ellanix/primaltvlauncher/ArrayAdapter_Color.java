package ellanix.primaltvlauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for colour lists: each row keeps its raw text ("#RRGGBB" or "Transparent") and is
 * painted in that colour, with black or white text, whichever reads better. "Transparent" (or any
 * text that is not a colour) gets no background and white text. The layout's root must be a
 * TextView.
 */
public class ArrayAdapter_Color extends ArrayAdapter<String> {

    public ArrayAdapter_Color(Context context, int layout, String[] items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return paint(super.getView(position, convertView, parent), getItem(position));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return paint(super.getDropDownView(position, convertView, parent), getItem(position));
    }

    private View paint(View view, String item) {
        int color;
        try {
            color = Color.parseColor(item);
        } catch (Exception e) {
            color = Color.TRANSPARENT;
        }
        view.setBackgroundColor(color);
        if (view instanceof TextView) {
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            ((TextView) view).setTextColor(Color.alpha(color) != 0 && luminance > 0.5 ? Color.BLACK : Color.WHITE);
        }
        return view;
    }
}
