/*
 * Renders a count as centred coffee icons, switching to one icon with an " x N" label above three,
 * and can show plain text instead. Each setter clears the row before adding its views.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

public final class DetailWatterView extends LinearLayout {
    public DetailWatterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public DetailWatterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public DetailWatterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public final void setNumOfMeal(int meal) {
        removeAllViews();
        // Counts above 3 collapse to one icon and a label: 5 shows the icon followed by " x 5" in
        // colorPrimary.
        if (meal > 3) {
            Context context = getContext();
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ic_coffee);
            addView(imageView);
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            CustomTextView textView = new CustomTextView(context2);
            textView.setTextColor(getContext().getColor(R.color.colorPrimary));
            String textString = String.format(" x %s", (new Object[]{meal}));
            Intrinsics.checkNotNullExpressionValue(textString, "java.lang.String.format(format, *args)");
            textView.setText(textString);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 16sp and follows the user's
            // font scale.
            textView.setTextSize(2, 16.0F);
            addView(textView);
        } else {
            // Counts from 0 to 3 draw that many icons; zero or a negative count leaves the row
            // empty.
            for (int i = 0; i < meal; i++) {
                Context context = getContext();
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.ic_coffee);
                addView(imageView);
            }
        }
    }

    /**
     * Replaces any icons with a single CustomTextView, so this method and setNumOfMeal each clear
     * what the other added.
     */
    public final void setText(String text) {
        removeAllViews();
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        CustomTextView cstTextView = new CustomTextView(context2);
        cstTextView.setText(text);
        cstTextView.setTextSize(2, 16.0F);
        cstTextView.setTextColor(getContext().getColor(R.color.item_list_content));
        addView(cstTextView);
    }
}
