/*
 * Gives each RecyclerView item equal spacing on the left and right, and on the top and bottom when
 * applyTopBottom is set.
 */
package app.injection;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  private final int spacing;

  private final boolean applyTopBottom;


  public SpacingItemDecoration(int spacing, boolean applyTopBottom) {
    this.spacing = spacing;
    this.applyTopBottom = applyTopBottom;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (applyTopBottom) {
      outRect.top = outRect.bottom = spacing;
    }
    outRect.left = outRect.right = spacing;
  }
}
