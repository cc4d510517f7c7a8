// Stand-in for the SegmentedControl library (served by no registry here): a grid whose child TextViews are the segments
// (from the layout or addSegments); a tap selects the tapped segment when the select-request listener (if any) agrees,
// and the selected segment is shaded.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Each child added gets a click listener that wraps its index in a SegmentViewHolder and, unless
 * the listener refuses, calls select, which stores the index and marks and shades only the
 * matching child, so -1 clears all. A set text size reaches current and later segments.
 */
public class SegmentedControl extends GridLayout {
    private int selected = -1;
    private int textSize;
    private OnSegmentSelectRequestListener listener;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            SegmentViewHolder holder = new SegmentViewHolder(indexOfChild(v));
            if (listener == null || listener.onSegmentSelectRequest(holder)) select(holder.getAbsolutePosition());
        });
    }

    public void addSegments(List<String> segments) {
        for (String segment : segments) {
            TextView view = new TextView(getContext());
            view.setText(segment);
            view.setPadding(16, 16, 16, 16);
            if (textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            addView(view);
        }
    }

    public void setTextSize(int size) {
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSelectedSegment(int position) {
        select(position);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundColor(i == position ? 0xFFBBDEFB : 0);
        }
    }

    public int getSelectedAbsolutePosition() {
        return selected;
    }

    public void clearSelection() {
        select(-1);
    }

    public SegmentViewHolder getSelectedViewHolder() {
        return selected < 0 ? null : new SegmentViewHolder(selected);
    }

    public void setOnSegmentSelectRequestListener(OnSegmentSelectRequestListener listener) {
        this.listener = listener;
    }

    public interface OnSegmentSelectRequestListener {
        boolean onSegmentSelectRequest(SegmentViewHolder segmentViewHolder);
    }

    public class SegmentViewHolder {
        private final int position;

        SegmentViewHolder(int position) {
            this.position = position;
        }

        public int getAbsolutePosition() {
            return position;
        }

        public CharSequence getSegmentData() {
            return ((TextView) getChildAt(position)).getText();
        }
    }
}
