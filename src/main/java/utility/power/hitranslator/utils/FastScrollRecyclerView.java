/*
 * Recycler view that claims touches on its right index strip before normal scrolling. Both
 * intercept and touch handling try scrollToLetter first and fall back to the base class. The
 * adapter must implement FastScrollRecyclerViewInterface and the layout manager must be a
 * LinearLayoutManager, as both are cast without checks.
 */
package utility.power.hitranslator.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose right edge holds the letter index that FastScrollRecyclerViewItemDecoration draws:
 * touching a letter scrolls to the first position of that letter.
 */
public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return scrollToLetter(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollToLetter(e) || super.onTouchEvent(e);
    }

    private boolean scrollToLetter(MotionEvent e) {
        // The strip width comes from the same indexWidth the decoration draws with, so the touch
        // area and the letters line up.
        if (e.getX() < getWidth() - FastScrollRecyclerViewItemDecoration.indexWidth(getContext())) {
            return false;
        }
        // Values come in the map's own order, the same order the decoration reads keySet in, so
        // entry i here is the letter drawn in section i.
        List<Integer> positions = new ArrayList<>(((FastScrollRecyclerViewInterface) getAdapter()).getMapIndex().values());
        if (positions.isEmpty()) {
            return false;
        }
        // The height is split into one equal section per entry. With height 1000, 5 entries and y
        // 450, 450*5/1000 = 2 picks the third entry. A y outside the view is clamped to the first
        // or last entry.
        int section = Math.max(0, Math.min(positions.size() - 1, (int) (e.getY() * positions.size() / getHeight())));
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(positions.get(section), 0);
        return true;
    }
}
