// Stand-in for the TableFixHeaders library (served by no registry here): the corner and header row on top, the header
// column on the left, the cells scrolling under them (header row follows the cells sideways); each cell is the adapter's
// view sized getWidth(column) x getHeight(row). Rebuilt whole on setAdapter and when the adapter notifies a change.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

public class TableFixHeaders extends LinearLayout {
    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        Context context = getContext();
        int rows = adapter.getRowCount();

        LinearLayout top = new LinearLayout(context);
        HorizontalScrollView headerScroll = new HorizontalScrollView(context);
        headerScroll.setHorizontalScrollBarEnabled(false);
        top.addView(cell(top, -1, -1));
        headerScroll.addView(row(-1));
        top.addView(headerScroll);
        addView(top);

        ScrollView bodyScroll = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        LinearLayout headerColumn = new LinearLayout(context);
        headerColumn.setOrientation(VERTICAL);
        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(VERTICAL);
        for (int r = 0; r < rows; r++) {
            headerColumn.addView(cell(headerColumn, r, -1));
            cells.addView(row(r));
        }
        HorizontalScrollView cellScroll = new HorizontalScrollView(context);
        cellScroll.addView(cells);
        body.addView(headerColumn);
        body.addView(cellScroll);
        bodyScroll.addView(body);
        addView(bodyScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        cellScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> headerScroll.scrollTo(x, 0));
        headerScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> cellScroll.scrollTo(x, 0));
    }

    // the cells of one row, header column excluded
    private LinearLayout row(int row) {
        LinearLayout line = new LinearLayout(getContext());
        for (int c = 0; c < adapter.getColumnCount(); c++) line.addView(cell(line, row, c));
        return line;
    }

    private View cell(LinearLayout parent, int row, int column) {
        // convertView is always null here, so each rebuild makes every cell anew, whereas the
        // library passes back recycled views by item type.
        View view = adapter.getView(row, column, null, parent);
        view.setLayoutParams(new LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
        return view;
    }
}
