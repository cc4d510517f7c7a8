package com.ixrimex.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

// one field of a form built at run time: hint, input type, max length and the colour of its line
public class FloatingEditText extends AppCompatEditText {

    public FloatingEditText(Context context) {
        super(context);
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setLineColor(int colorRes) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }
}
