/*
 * Connects InputScreen's annotated members to its layout: the constructor stores the text field
 * and sends taps on the search icon to icClick, and unbind clears both. A missing view makes the
 * constructor fail at bind time instead of leaving a null field. After one unbind, the binding
 * cannot be used again.
 */
package com.lorvovia.porsi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputScreen_ViewBinding implements Unbinder {
    private InputScreen target;

    private View searchButton;

    public InputScreen_ViewBinding(final InputScreen target, View source) {
        this.target = target;

        target.et_porsi = Utils.findRequiredViewAsType(source, R.id.et_porsi, "field 'et_porsi'", TextView.class);
        searchButton = Utils.findRequiredView(source, R.id.ic_search, "method 'icClick'");
        // The debouncing listener filters a fast double tap, so icClick runs once per tap.
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.icClick();
            }
        });
    }

    @Override
    public void unbind() {
        InputScreen target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_porsi = null;

        searchButton.setOnClickListener(null);
        searchButton = null;
    }
}
