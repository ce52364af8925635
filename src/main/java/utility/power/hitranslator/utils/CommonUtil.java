/*
 * Layout and display helpers. Grid column count and column spacing are worked out from the screen
 * width in dp. A flag drawable is looked up by language code with a fallback. HTML text is set on
 * a TextView.
 */
package utility.power.hitranslator.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import utility.power.hitranslator.R;

public class CommonUtil {

    /**
     * How many items itemWidthDp wide fit across the screen, at least minSpacingDp apart, inside
     * a margin of marginDp on each side. Never less than one.
     */
    public static int calculateNoOfColumns(Context context, int itemWidthDp, int minSpacingDp, int marginDp) {
        float widthDp = usableWidthDp(context, marginDp);
        // Adding one spacing to the width lets n items share n-1 gaps. For example, a 360dp screen
        // with margin 8 leaves 344; with items of 100 and spacing 10, (344+10)/110 = 3.2, giving 3
        // columns.
        return Math.max(1, (int) ((widthDp + minSpacingDp) / (itemWidthDp + minSpacingDp)));
    }

    /**
     * The space in pixels between the columns calculateNoOfColumns gives for the same arguments,
     * shared out so that the columns fill the width.
     */
    public static int calculatePadding(Context context, int itemWidthDp, int minSpacingDp, int marginDp) {
        int columns = calculateNoOfColumns(context, itemWidthDp, minSpacingDp, marginDp);
        // In that example, (344 - 300)/2 gives 22dp between columns. A single column falls back to
        // minSpacingDp. The dp value becomes pixels by multiplying by density and truncating.
        float spacingDp = columns > 1
                ? (usableWidthDp(context, marginDp) - columns * itemWidthDp) / (columns - 1)
                : minSpacingDp;
        return (int) (spacingDp * context.getResources().getDisplayMetrics().density);
    }

    private static float usableWidthDp(Context context, int marginDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density - 2 * marginDp;
    }

    /**
     * The flag drawn for a language code (drawable flag_<code>), or flag_default when there is
     * none.
     */
    public static Drawable getFlag(Context context, String langCode) {
        // getIdentifier returns 0 when no drawable of that name exists, and that case picks the
        // default flag.
        int id = context.getResources().getIdentifier("flag_" + langCode, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.flag_default);
    }

    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
    }
}
