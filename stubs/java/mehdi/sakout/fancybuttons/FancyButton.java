package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the FancyButtons library (no registry here serves it): a plain button.
 */
public class FancyButton extends Button {
    /**
     * Unlike the library's FancyButton, a LinearLayout styled by its own attributes, this stub is
     * a plain Button.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
