/*
 * Draws the letters after the items so they sit on top, centred in a 28dp strip at the right edge,
 * with text half the strip width. Each letter gets an equal share of the height, matching how
 * FastScrollRecyclerView turns a touch into an entry.
 */
package utility.power.hitranslator.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the adapter's index letters down the right edge of the list, one equal section each, where
 * FastScrollRecyclerView takes touches.
 */
public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indexWidth;

    public FastScrollRecyclerViewItemDecoration(Context context) {
        indexWidth = indexWidth(context);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(indexWidth / 2);
    }

    static float indexWidth(Context context) {
        // 28dp converted to pixels; FastScrollRecyclerView uses the same width for its touch area.
        return 28 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        List<String> letters = new ArrayList<>(((FastScrollRecyclerViewInterface) parent.getAdapter()).getMapIndex().keySet());
        float section = (float) parent.getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // Each letter is centred in the strip and in its section. With height 1000 and 5
            // letters, letter 2 is placed at 500 plus half the text size, which lowers the
            // baseline so the glyph sits near the middle.
            canvas.drawText(letters.get(i), parent.getWidth() - indexWidth / 2,
                    (i + 0.5f) * section + paint.getTextSize() / 2, paint);
        }
    }
}
