// Stand-in for life.sabujak:roundedbutton (served by no registry here): a plain AppCompat button.
package life.sabujak.roundedbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RoundedButton extends AppCompatButton {

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
