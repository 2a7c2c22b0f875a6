// Stand-in for the FancyDialog library (com.geniusforapp.fancydialog), written from this app's calls;
// not that library's code. build() gives a Dialog built in code.
package com.geniusforapp.fancydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder stores texts, an image, colour resource ids and two click listeners; build() lays them
 * out in code as a centred vertical column with two equal-width buttons inside a Dialog that has
 * no title bar.
 */
public class FancyAlertDialog {

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public static class Builder {
        private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
        private final Context context;
        private Drawable image;
        private String title, subTitle, body, negativeText, positiveText;
        // Colour resource ids
        private int backgroundColor, titleColor, subtitleColor, bodyColor, negativeColor, positiveColor;
        private OnNegativeClicked onNegative;
        private OnPositiveClicked onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageDrawable(Drawable image) { this.image = image; return this; }
        public Builder setTextTitle(String title) { this.title = title; return this; }
        public Builder setTextSubTitle(String subTitle) { this.subTitle = subTitle; return this; }
        public Builder setBody(String body) { this.body = body; return this; }
        public Builder setBackgroundColor(int color) { backgroundColor = color; return this; }
        public Builder setTitleColor(int color) { titleColor = color; return this; }
        public Builder setSubtitleColor(int color) { subtitleColor = color; return this; }
        public Builder setBodyColor(int color) { bodyColor = color; return this; }
        public Builder setNegativeColor(int color) { negativeColor = color; return this; }
        public Builder setPositiveColor(int color) { positiveColor = color; return this; }
        public Builder setNegativeButtonText(String text) { negativeText = text; return this; }
        public Builder setPositiveButtonText(String text) { positiveText = text; return this; }
        public Builder setOnNegativeClicked(OnNegativeClicked listener) { onNegative = listener; return this; }
        public Builder setOnPositiveClicked(OnPositiveClicked listener) { onPositive = listener; return this; }

        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(color(backgroundColor));

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(image);
            root.addView(imageView);
            root.addView(text(title, titleColor));
            root.addView(text(subTitle, subtitleColor));
            root.addView(text(body, bodyColor));

            LinearLayout buttons = new LinearLayout(context);
            Button negative = button(negativeText, negativeColor);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegative.OnClick(v, dialog);
                }
            });
            Button positive = button(positiveText, positiveColor);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositive.OnClick(v, dialog);
                }
            });
            buttons.addView(negative, new LinearLayout.LayoutParams(0, WRAP, 1));
            buttons.addView(positive, new LinearLayout.LayoutParams(0, WRAP, 1));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WRAP));

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            return dialog;
        }

        private int color(int id) {
            return ContextCompat.getColor(context, id);
        }

        private TextView text(String s, int colorId) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setTextColor(color(colorId));
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        private Button button(String s, int colorId) {
            Button b = new Button(context);
            b.setText(s);
            b.setBackgroundColor(color(colorId));
            return b;
        }
    }
}
