// Stand-in for Android-PickerView 2.x's OptionsPickerView: a picker dialog with one to three wheels
// showing the given options (toString of each); with linkage the second and third wheels follow the
// choice on the wheels before them. 确定 reports the three positions (0 for a wheel not used).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Only setPicker, the three-flag setCyclic and the select listener are kept; the library's
 * setSelectOptions, setLabels and one-flag setCyclic have no counterpart here.
 */
public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker[] pickers = new NumberPicker[3];
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private final boolean[] cyclic = new boolean[3];
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            pickers[i] = addWheel();
            pickers[i].setVisibility(View.GONE);
        }
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) refill(picker == pickers[0] ? 1 : 2);
            }
        };
        pickers[0].setOnValueChangedListener(follow);
        pickers[1].setOnValueChangedListener(follow);
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        fill(0, items1);
        refill(1);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        for (int i = 0; i < 3; i++) pickers[i].setWrapSelectorWheel(cyclic[i]);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Refills wheel `from` (1 or 2) and the ones after it from the choices before them. */
    private void refill(int from) {
        int a = pickers[0].getValue();
        if (from <= 1) {
            fill(1, items2 == null ? null : linkage ? at(items2, a) : at(items2, 0));
        }
        int b = pickers[1].getValue();
        fill(2, items3 == null ? null : linkage ? at(at(items3, a), b) : at(at(items3, 0), 0));
    }

    private static <E> E at(List<E> list, int i) {
        return list == null || i < 0 || i >= list.size() ? null : list.get(i);
    }

    private void fill(int wheel, List<?> items) {
        NumberPicker picker = pickers[wheel];
        picker.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        // Labels always come from toString here, while the library first uses getPickerViewText
        // for items that implement its IPickerViewData.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setWrapSelectorWheel(cyclic[wheel]);
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue());
        }
    }
}
