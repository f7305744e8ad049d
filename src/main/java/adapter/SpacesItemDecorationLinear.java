package adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal strip: space between items, edgeFactor times space before the first and after
 * the last.
 */
public class SpacesItemDecorationLinear extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edgeFactor;

    public SpacesItemDecorationLinear(int space, int edgeFactor) {
        this.space = space;
        this.edgeFactor = edgeFactor;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is read from the adapter, so the first and last items get their edge
        // spacing wherever they have scrolled to.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? space * edgeFactor : space;
        // Items carry no right offset except the last, so the gap between two items is the next
        // item's left space. With space 8 and edgeFactor 2 the ends get 16.
        outRect.right = position == state.getItemCount() - 1 ? space * edgeFactor : 0;
        outRect.top = space;
        outRect.bottom = space;
    }
}
