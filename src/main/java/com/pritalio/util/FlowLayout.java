/*
 * Lays out children left to right and wraps to a new row when the next child would not fit.
 * onMeasure measures each visible child and fixes lineHeight, the tallest child plus its vertical
 * spacing, across all children. onLayout then uses that value as the height of every row.
 * onMeasure must run before onLayout so that lineHeight and the children's measured sizes are
 * current. GONE children take no space in either pass.
 */
package com.pritalio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

  /**
   * Set in onMeasure and read in onLayout as the height of every row.
   */
  private int lineHeight;

  /**
   * Gap after each child to its right, and extra height added to the child when row height is
   * worked out.
   */
  public static class FlowLayoutParams extends ViewGroup.LayoutParams {

    public final int horizontalSpacing;
    public final int verticalSpacing;

    /**
     * @param horizontalSpacing Pixels between items, horizontally
     * @param verticalSpacing Pixels between items, vertically
     */
    public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
      // Width and height 0 are never read; FlowLayout measures children with its own specs.
      super(0, 0);
      this.horizontalSpacing = horizontalSpacing;
      this.verticalSpacing = verticalSpacing;
    }
  }

  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context,  AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // Only FlowLayoutParams are accepted, because both passes cast child params to this type.
    return p instanceof FlowLayoutParams;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get 10 pixels of spacing in each direction.
    return new FlowLayoutParams(10, 10);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    final int count = getChildCount();
    final int width = r - l;
    int xpos = getPaddingLeft();
    int ypos = getPaddingTop();

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        final int childw = child.getMeasuredWidth();
        final int childh = child.getMeasuredHeight();
        final FlowLayoutParams flp = (FlowLayoutParams) child.getLayoutParams();
        // Wraps when the child's right edge would pass the view's full width r - l. The row below
        // starts lineHeight lower, at the left padding.
        if (xpos + childw > width) {
          xpos = getPaddingLeft();
          ypos += lineHeight;
        }
        child.layout(xpos, ypos, xpos + childw, ypos + childh);
        // Moves the cursor past the child plus its horizontal spacing.
        xpos += childw + flp.horizontalSpacing;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // The children define how big the FlowLayout can be
    assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
    // Space left inside the padding; children are measured against these sizes.
    int widthNeededByParents = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int heightNeededByParents = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
    int childMeasureMode;
    int childMeasureSize;

    // Measure once for each child
    final int count = getChildCount();
    int maxHeight = 0;
    int lastXPos = getPaddingLeft();
    int lastYPos = getPaddingTop();
    // Children may use up to the parent's inner height only under AT_MOST; otherwise, EXACTLY
    // included, they are measured unconstrained.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      childMeasureSize = heightNeededByParents;
      childMeasureMode = MeasureSpec.AT_MOST;
    } else {
      childMeasureSize = 0;
      childMeasureMode = MeasureSpec.UNSPECIFIED;
    }

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        final FlowLayoutParams flp = (FlowLayoutParams) child.getLayoutParams();
        // Each child gets at most the inner width, so a wide child is clipped to one row and never
        // wider.
        child.measure(MeasureSpec.makeMeasureSpec(widthNeededByParents, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(childMeasureSize, childMeasureMode));
        int childw = child.getMeasuredWidth();

        final int rowHeight = child.getMeasuredHeight() + flp.verticalSpacing;
        // maxHeight is a running maximum over all children, not per row. Example: heights 40 and
        // 60 with spacing 10 give 70 for every row.
        maxHeight = Math.max(maxHeight, rowHeight);
        // Same wrap rule as onLayout, but tested against the inner width; lastYPos collects the
        // rows above the current one.
        if (lastXPos + childw > widthNeededByParents) {
          lastXPos = getPaddingLeft();
          lastYPos += maxHeight;
        }
        lastXPos += childw + flp.horizontalSpacing;
      }
    }

    lineHeight = maxHeight;

    // The children have told us how big self viewgroup should be
    int decidedWidth = widthNeededByParents;
    int decidedHeight;

    // UNSPECIFIED takes the content height. AT_MOST takes the smaller of the content height and
    // the inner height. EXACTLY takes the inner height. Example: two rows of 70 with top padding 0
    // give 140 under UNSPECIFIED.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      decidedHeight = lastYPos + maxHeight;
    } else {
      if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
        if (lastYPos + maxHeight < heightNeededByParents) {
          decidedHeight = lastYPos + maxHeight;
        } else {
          decidedHeight = heightNeededByParents;
        }
      } else {
        decidedHeight = heightNeededByParents;
      }
    }
    setMeasuredDimension(decidedWidth, decidedHeight);
  }
}
