package com.privenex.document.word.trace;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * Makes a set of check boxes act like radio buttons: checking one unchecks the others, and
 * unchecking the checked one leaves none checked. The listener hears every change.
 */
public class CheckBoxGroupManager {

    public interface CheckBoxGroupListener {
        void onCheckChanged(CheckBoxGroupManager group, int id, int checkedPos);
    }

    private final ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private CheckBoxGroupListener listener;

    public void addCheckBox(CheckBox checkBox) {
        checkBoxes.add(checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    for (CheckBox other : checkBoxes) {
                        if (other != button)
                            other.setChecked(false);
                    }
                }
                if (listener != null)
                    listener.onCheckChanged(CheckBoxGroupManager.this, button.getId(), checkBoxes.indexOf(button));
            }
        });
    }

    public void setOnCheckChangedListener(CheckBoxGroupListener listener) {
        this.listener = listener;
    }

    /** Position of the checked box, or -1 when none is checked. */
    public int getCheckedIndex() {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked())
                return i;
        }
        return -1;
    }

    public void setChecked(int index, boolean checked) {
        checkBoxes.get(index).setChecked(checked);
    }

    /** Unchecks every box. */
    public void refresh() {
        for (CheckBox checkBox : checkBoxes)
            checkBox.setChecked(false);
    }
}
