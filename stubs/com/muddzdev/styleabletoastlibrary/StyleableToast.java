// Stand-in for StyleableToast 1.x (com.muddzdev.styleabletoastlibrary), written from this app's calls;
// not that library's code. A Toast whose view is built in code.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The setters only store values; show() builds a padded row with an optional icon and the text on
 * a rounded background, and uses it as a Toast's view.
 */
public class StyleableToast {
    private final Context context;
    private final String text;
    private final int duration;
    private int backgroundColor, textColor, cornerRadius, icon;
    private boolean bold;

    public StyleableToast(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setTextColor(int color) { textColor = color; }
    public void setCornerRadius(int radius) { cornerRadius = radius; }
    public void setBoldText() { bold = true; }
    public void setIcon(int drawableId) { icon = drawableId; }

    public void show() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius * dp);
        layout.setBackground(background);
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp));
            params.rightMargin = (int) (8 * dp);
            layout.addView(iconView, params);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        layout.addView(textView);

        // makeText keeps the text (for Robolectric's ShadowToast); setView puts the styled view in.
        Toast toast = Toast.makeText(context, text, duration);
        toast.setView(layout);
        toast.show();
    }
}
