// Stand-in for KMPAutoComplTextView (served by no registry here): the platform AutoCompleteTextView suggesting the
// strings given to setDatas; picking one hands its text and its index among those strings to the popup-item listener.
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class KMPAutoComplTextView extends AutoCompleteTextView {
    private List<String> datas;

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<String> datas) {
        // a copy: the app clears and refills its own list
        this.datas = new ArrayList<>(datas);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, this.datas));
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        setOnItemClickListener((parent, view, position, id) -> {
            String text = (String) parent.getItemAtPosition(position);
            listener.onPopupItemClick(text, datas.indexOf(text));
        });
    }

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence charSequence, int position);
    }
}
