package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PrettyDialog library (no registry here serves it): a plain dialog showing an
 * icon, a title, a message and one button per addButton, each running its callback.
 */
public class PrettyDialog extends Dialog {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private Typeface typeface;

    public PrettyDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        content.addView(icon);
        content.addView(title);
        content.addView(message);
        // The views sit in a plain vertical box in a default dialog in this stub, unlike the
        // library, which lays them out in its own styled layout.
        setContentView(content);
    }

    private int color(Integer colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    public PrettyDialog setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        return this;
    }

    public PrettyDialog setIconTint(Integer colorRes) {
        icon.setImageTintList(ColorStateList.valueOf(color(colorRes)));
        return this;
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setTitleColor(Integer colorRes) {
        title.setTextColor(color(colorRes));
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setMessageColor(Integer colorRes) {
        message.setTextColor(color(colorRes));
        return this;
    }

    public PrettyDialog setTypeface(Typeface typeface) {
        this.typeface = typeface;
        title.setTypeface(typeface);
        message.setTypeface(typeface);
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color(textColorRes));
        button.setBackgroundColor(color(backgroundColorRes));
        if (typeface != null) {
            button.setTypeface(typeface);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick();
            }
        });
        content.addView(button);
        return this;
    }
}
