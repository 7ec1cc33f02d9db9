/*
 * An item decoration for a two-column RecyclerView grid: every item gets a top gap of twice the
 * spacing, and items in the second column also get a left gap equal to the spacing.
 */
package app.freestyle.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount = 2;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 3 gives column 1 and gets the left gap; a position of -1 gives -1 and gets
        // none.
        int column = position % spanCount;
        rect.top = spacing;
        rect.top *= 2;
        if (column == 1) {
            rect.left = spacing;
        }
    }
}
