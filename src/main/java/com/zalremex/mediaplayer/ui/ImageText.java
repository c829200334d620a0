/*
 * Button-like compound view that pairs an image with a text label, both configured from custom XML
 * attributes. Setting an image keeps the original as the enabled drawable and a greyed copy from
 * ViewUtils as the disabled drawable. setEnabled swaps between the two only when the state
 * actually changes. The selected state is forwarded to the label so that its colour state list can
 * follow.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.R;

public class ImageText extends FrameLayout {

    private ImageView imageView;
    private TextView textView;
    private Drawable disabledImage;
    private Drawable enabledImage;

    public ImageText(Context context) {
        this(context, null);
    }

    public ImageText(Context context, AttributeSet attrs) {
         this(context, attrs, R.style.AdvancedActionButton);
    }

    public ImageText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildView(context, attrs);
    }

    private void buildView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View parent = inflater.inflate(R.layout.layout_image_text, this);

        // The finally block recycles the TypedArray even if a lookup or cast in between throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        try {
            imageView = (ImageView) parent.findViewById(R.id.imageTextImage);
            setImageTextImage(a.getDrawable(R.styleable.ImageText_imageTextImage));

            textView = (TextView) parent.findViewById(R.id.imageTextText);
            textView.setText(a.getString(R.styleable.ImageText_imageTextText));
            Drawable textBackground = a.getDrawable(R.styleable.ImageText_imageTextTextBackground);
            // Background and text colour are applied only when the attribute is given, so
            // otherwise the inflated layout's own values stay.
            if (textBackground != null) {
                textView.setBackground(textBackground);
            }
            ColorStateList imageTextColor = a.getColorStateList(R.styleable.ImageText_imageTextTextColor);
            if (imageTextColor != null) {
                textView.setTextColor(imageTextColor);
            }
        } finally {
            a.recycle();
        }
    }

    public void setImageTextImage(Drawable drawable) {
        // Both drawables are kept so that setEnabled can swap them without building the grey copy
        // again.
        enabledImage = drawable;
        // Shows the image that matches the current enabled state.
        disabledImage = ViewUtils.greyImage(drawable, getContext().getResources());
        imageView.setImageDrawable(isEnabled() ? enabledImage : disabledImage);
    }

    public void setImageTextText(String text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection is not passed to children by default, so the label is set explicitly to let
        // its selector colours react.
        textView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Compared before super.setEnabled changes the state, so calling with the current state
        // leaves the image as it is.
        if (enabled != this.isEnabled()) {
            if (enabled) {
                imageView.setImageDrawable(enabledImage);
            } else {
                imageView.setImageDrawable(disabledImage);
            }
        }
        super.setEnabled(enabled);
    }
}
