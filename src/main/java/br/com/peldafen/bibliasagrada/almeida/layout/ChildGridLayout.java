package br.com.peldafen.bibliasagrada.almeida.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out visible children in a grid of equal cells, choosing the column count whose horizontal
 * and vertical gaps come out closest to equal.
 */
public class ChildGridLayout extends ViewGroup {

	private static final int DEFAULT_SPACING = 10;

	/**
	 * Largest measured child size. It is set in onMeasure and read in onLayout, so layout depends
	 * on a measure pass having run first.
	 */
	private int maxChildWidth = 0;
	private int maxChildHeight = 0;

	public ChildGridLayout(Context context) {
		super(context, null);
	}

	public ChildGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ChildGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		final int height = b - t;

		final int count = getChildCount();

		// Get the number of children we'll actually show
		int showCount = 0;
		for (int i = 0; i < count; i++) {
			if (getChildAt(i).getVisibility() != GONE) {
				showCount++;
			}
		}

		// With no visible children nothing is placed, which also keeps the divisions below from
		// dividing by zero rows.
		if (showCount == 0) {
			return;
		}

		// Calculate the number of rows and columns in the grid
		int numRows;
		int numColumns = 1;
		int smallestDiff = Integer.MAX_VALUE;
		// Tries 1, 2, 3... columns and stops once the score stops improving, stepping back to the
		// last better count. For 6 children, 2 columns gives 3 full rows, while 4 columns leaves 2
		// empty cells and gets its score multiplied by 10.
		while (true) {
			// Ceiling division: 7 children in 3 columns gives 6/3 + 1 = 3 rows.
			numRows = (showCount - 1) / numColumns + 1;

			// Calculate the gap sizes
			int gapWidth = (width - maxChildWidth * numColumns)
					/ (numColumns + 1);
			int gapHeight = (height - maxChildHeight * numRows)
					/ (numRows + 1);

			int currDiff = Math.abs(gapHeight - gapWidth);

			// Discourage grids with empty cells
			if (numRows * numColumns != showCount) {
				currDiff *= 10;
			}

			if (currDiff >= smallestDiff) {
				numColumns--;
				break;
			}
			// One row is the minimum, so adding columns cannot change anything further; the
			// current count is kept without stepping back.
			if (numRows == 1) {
				break;
			}
			smallestDiff = currDiff;
			numColumns++;
		}

		// Get the gap size. Fix it so it can't be negative
		numRows = (showCount - 1) / numColumns + 1;
		int gapWidth = (width - maxChildWidth * numColumns)
				/ (numColumns + 1);
		int gapHeight = (height - maxChildHeight * numRows)
				/ (numRows + 1);
		// Gaps go negative when the largest children don't fit, so they are clamped to zero and
		// the cells share the whole space.
		gapWidth = Math.max(0, gapWidth);
		gapHeight = Math.max(0, gapHeight);

		// Cell size from the space left after the gaps
		int bonusGapWidth = (width - (numColumns + 1) * gapWidth)
				/ numColumns;
		int bonusGapHeight = (height - (numRows + 1) * gapHeight)
				/ numRows;

		// Now, we can finally lay out!
		int index = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			// Which row and column is this?
			int row = index / numColumns;
			int col = index % numColumns;

			int startX = (bonusGapWidth * col)
					+ (gapWidth * (col + 1));
			int startY = (bonusGapHeight * row)
					+ (gapHeight * (row + 1));

			// With zero gap, the last column and last row extend to this view's own right and bottom
			// edges (width and height) so they absorb the division remainder.
			child.layout(
					startX,
					startY,
					(gapWidth == 0 && col == numColumns - 1)
							? width
							: startX + bonusGapWidth,
					(gapHeight == 0 && row == numRows - 1)
							? height
							: startY + bonusGapHeight);
			index++;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxChildWidth = 0;
		maxChildHeight = 0;

		// Measure once to find the maximum child size
		int cellSpecWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
		int cellSpecHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			child.measure(cellSpecWidth, cellSpecHeight);

			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		// Measure children again with their actual desired size
		int childCellSpecWidth = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
		int childCellSpecHeight = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() != GONE) {
				child.measure(childCellSpecWidth, childCellSpecHeight);
			}
		}

		// The requested size is a single cell; resolveSize fits it to the parent's constraint.
		int measuredWidth = resolveSize(maxChildWidth, widthMeasureSpec);
		int measuredHeight = resolveSize(maxChildHeight, heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
