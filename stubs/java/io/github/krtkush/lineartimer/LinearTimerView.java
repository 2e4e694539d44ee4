package io.github.krtkush.lineartimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the LinearTimer library's view (no registry here serves it): an empty view that
 * holds its place in the quiz layout.
 */
public class LinearTimerView extends View {
    public LinearTimerView(Context context, AttributeSet attrs) {
        // Draws nothing in this stub, unlike the library's timer view.
        super(context, attrs);
    }
}
