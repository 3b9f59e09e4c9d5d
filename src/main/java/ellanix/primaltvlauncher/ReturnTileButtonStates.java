package ellanix.primaltvlauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Builds tile images. Tiles are TILE_HEIGHT px high and as wide for "square", 1.76 times as wide
 * for "rectangle" (any other dimensions value counts as square).
 */
public class ReturnTileButtonStates {

    private static final int TILE_HEIGHT = 240;

    private static int tileWidth(String tileDimensions, int height) {
        return "rectangle".equals(tileDimensions) ? (int) (height * 1.76) : height;
    }

    /**
     * Returns the tile image for the stored tile fields:
     * "drawableresource" - the drawable of package imageSource, found by imageResourceName when
     * that entry still exists (resource ids change between app versions), else by imageResourceID;
     * "image" - the picture in imageBytes, a base64 data URI such as "data:image/png;base64,...".
     * The picture is fitted into a tile of the given shape. customColor 0 leaves the tile transparent
     * and lets the picture fill it; any other colour fills the tile and centres the picture at 60%
     * of the tile height on it. Corners are rounded by roundTileCorners px.
     * Any other type, or a picture that cannot be loaded (for example the app was uninstalled),
     * gives this app's "_removed" drawable; when the row does not show tile names below the tiles
     * (showTileName other than 2), tileName is written on it so the tile can still be told apart.
     */
    public static Drawable loadAppIcons(int showTileName, int roundTileCorners, String tileName, String tileBorderColor, String imageSource, String imageResourceID, String imageResourceName, int customColor, String imageType, String tileDimensions, Context context, int rowID, String imageBytes) {
        Drawable picture = null;
        try {
            if ("drawableresource".equals(imageType)) {
                Resources res = context.getPackageManager().getResourcesForApplication(imageSource);
                int id = 0;
                if (imageResourceName != null) {
                    id = res.getIdentifier(imageResourceName, "drawable", imageSource);
                    if (id == 0) {
                        id = res.getIdentifier(imageResourceName, "mipmap", imageSource);
                    }
                }
                if (id == 0) {
                    id = Integer.parseInt(imageResourceID);
                }
                picture = res.getDrawable(id, null);
            } else if ("image".equals(imageType) && imageBytes != null) {
                byte[] decoded = Base64.decode(imageBytes.substring(imageBytes.indexOf(",") + 1), Base64.DEFAULT);
                picture = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
            }
        } catch (Exception e) {
            Log.d("DXITag", "Tile image not loaded: " + e);
            picture = null;
        }

        if (picture == null) {
            return removedTile(context, showTileName, tileName, tileDimensions);
        }

        int height = TILE_HEIGHT;
        int width = tileWidth(tileDimensions, height);
        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);

        if (roundTileCorners > 0) {
            Path corners = new Path();
            corners.addRoundRect(new RectF(0, 0, width, height), roundTileCorners, roundTileCorners, Path.Direction.CW);
            canvas.clipPath(corners);
        }

        // The box the picture is fitted into, keeping its proportions.
        float boxWidth = width;
        float boxHeight = height;
        if (customColor != 0) {
            canvas.drawColor(customColor);
            boxWidth = width - height * 0.4f;
            boxHeight = height * 0.6f;
        }
        int pictureWidth = picture.getIntrinsicWidth() > 0 ? picture.getIntrinsicWidth() : width;
        int pictureHeight = picture.getIntrinsicHeight() > 0 ? picture.getIntrinsicHeight() : height;
        float scale = Math.min(boxWidth / pictureWidth, boxHeight / pictureHeight);
        int w = Math.round(pictureWidth * scale);
        int h = Math.round(pictureHeight * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        picture.setBounds(left, top, left + w, top + h);
        picture.draw(canvas);

        return new BitmapDrawable(context.getResources(), tile);
    }

    private static Drawable removedTile(Context context, int showTileName, String tileName, String tileDimensions) {
        Drawable removed = context.getResources().getDrawable(R.drawable._removed, null);
        if (showTileName == 2 || tileName == null || tileName.isEmpty()) {
            return removed;
        }
        int height = TILE_HEIGHT;
        int width = tileWidth(tileDimensions, height);
        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        removed.setBounds(0, 0, width, height);
        removed.draw(canvas);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(height / 8f);
        canvas.drawText(tileName, width / 2f, height - height / 8f, text);
        return new BitmapDrawable(context.getResources(), tile);
    }

    /**
     * Decodes the image file at filePath and crops it to the middle of the tile's shape
     * (see loadAppIcons), scaled to TILE_HEIGHT px high. Returns null when the file cannot be read or
     * is not an image.
     */
    public static Bitmap getBitmap(String filePath, String tileSize) {
        int height = TILE_HEIGHT;
        int width = tileWidth(tileSize, height);

        byte[] data;
        try (FileInputStream in = new FileInputStream(filePath)) {
            data = HomeActivityHelper.getBytes(in);
        } catch (IOException e) {
            Log.d("DXITag", "Tile image file not read: " + e);
            return null;
        }

        // Decode at the smallest power-of-two reduction that still covers the tile.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (source == null) {
            return null;
        }

        // The largest middle part of the source with the tile's proportions.
        float scale = Math.min(source.getWidth() / (float) width, source.getHeight() / (float) height);
        int cropWidth = Math.round(width * scale);
        int cropHeight = Math.round(height * scale);
        int left = (source.getWidth() - cropWidth) / 2;
        int top = (source.getHeight() - cropHeight) / 2;

        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(tile).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return tile;
    }
}
