/*
 * Builds five text stars in a horizontal LinearLayout, each with its own click listener that calls
 * setRating with the star's 1-based position. setRating stores the value and recolours every
 * child, so the colours follow the last value set, whether it came from a tap or from code.
 */
package com.velvidex.ui.Ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; tapping the n-th star sets the rating to n. getRating() gives the number of
 * filled stars (0 until the user taps one).
 */
public class BaseRatingBar extends LinearLayout {

    private static final int NUM_STARS = 5;
    private static final int FILLED_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#CCCCCC");

    private float rating = 0;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            // Copied into a final local so each listener keeps its own count; i changes in the
            // loop, so the anonymous class could not use it.
            final int stars = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(26);
            star.setGravity(Gravity.CENTER);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(stars);
                }
            });
            addView(star);
        }
        // Paints every star in the empty colour at once; without this they would keep the
        // TextView's default text colour until the first tap.
        setRating(0);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
        // Child i is filled when i < rating: 3 fills indexes 0 to 2, 2.5 also fills 0 to 2 (2 <
        // 2.5), and 0 leaves all grey. There is no range check, so 7 fills all five while
        // getRating still returns 7.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
        }
    }
}
