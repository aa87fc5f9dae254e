/*
 * Looks up cont_content in ResultScreen's layout and assigns it, failing at bind time if the view
 * is missing. unbind clears the field and can be called only once.
 */
package com.lorvovia.porsi;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultScreen_ViewBinding implements Unbinder {
    private ResultScreen target;

    public ResultScreen_ViewBinding(ResultScreen target, View source) {
        this.target = target;

        target.cont_content = Utils.findRequiredViewAsType(source, R.id.cont_content, "field 'cont_content'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ResultScreen target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cont_content = null;
    }
}
