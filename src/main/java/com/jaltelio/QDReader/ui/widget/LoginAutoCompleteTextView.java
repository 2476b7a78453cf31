/*
 * AutoCompleteTextView whose suggestion filtering starts at the first typed character; both
 * constructors set threshold 1.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The account field of the sign-in form: suggests mail domains as the account is typed, from the
 * first character on.
 */
public class LoginAutoCompleteTextView extends AutoCompleteTextView {

    public LoginAutoCompleteTextView(Context context) {
        super(context);
        setThreshold(1);
    }

    public LoginAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    /**
     * The text length alone decides, so a single character such as "a" already shows suggestions,
     * and an empty field shows none.
     */
    @Override
    public boolean enoughToFilter() {
        return getText().length() > 0;
    }
}
