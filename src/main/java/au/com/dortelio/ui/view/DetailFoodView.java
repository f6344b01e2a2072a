/*
 * Row of centred food icons showing how much of a meal was eaten. Whole portions appear as full
 * icons plus one partial icon for a quarter, half or three quarters; when nothing was eaten, a
 * single status icon appears instead.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

public final class DetailFoodView extends LinearLayout {

    public DetailFoodView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public DetailFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public DetailFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public final void setNumOfMeal(double meal, String mealStatus) {
        removeAllViews();
        // A zero amount with a non-null status shows one status icon, and an unrecognised status
        // still adds an ImageView with no image. Zero with a null status goes to the else branch.
        if (meal == 0 && mealStatus != null) {

            ImageView imageView = new ImageView(getContext());

            if (Intrinsics.areEqual(mealStatus, "Refused")) {
                imageView.setImageResource(R.drawable.ic_food_refused);

            } else if (Intrinsics.areEqual(mealStatus, "Not Present")) {
                imageView.setImageResource(R.drawable.ic_food_na);
            }

            addView(imageView);

        } else {
            double divider = 1;
            // Truncation gives the whole portions, so 2.75 yields 2 full icons and a rest of 0.75.
            // The exact equality tests work because quarters are exactly representable and % on
            // doubles is exact.
            int numberOfRoundMeal = (int) (meal / divider);
            for (int i = 0; i < numberOfRoundMeal; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ic_food_full);
                addView(imageView);
            }

            double rest = meal % divider;

            // Added even when the rest matches no quarter, such as 0 or 0.3, so a blank image
            // always follows the full icons.
            ImageView imageView = new ImageView(getContext());

            if (rest == 0.25) {
                imageView.setImageResource(R.drawable.ic_food_25);

            } else if (rest == 0.5) {
                imageView.setImageResource(R.drawable.ic_food_50);

            } else if (rest == 0.75) {
                imageView.setImageResource(R.drawable.ic_food_75);
            }
            addView(imageView);
        }
    }

}
