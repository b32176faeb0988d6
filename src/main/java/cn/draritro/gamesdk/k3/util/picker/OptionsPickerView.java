/*
 * Builds a dialog with one or two columns of tappable rows from the kkk_options_picker layout.
 * Setters store the items, title, listener and initial selection. show creates a new dialog, and
 * refresh rebuilds both columns from selected1 and selected2 after every tap. The confirm button
 * closes the dialog and reports the chosen positions.
 */
package cn.draritro.gamesdk.k3.util.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.k3.util.ResUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 一级或两级联动的选项弹窗：点选一项后按确定，回调选中的位置。
 * 选项显示 getPickerViewText() 的文字（没有该方法时为 toString()）
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        /**
         * Reports the first and second column positions; the third argument is always 0.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private String title = "";
    /**
     * Starts empty, so show without setPicker draws no rows and confirm reports nothing.
     */
    private ArrayList<T> options1Items = new ArrayList<T>();
    private ArrayList<ArrayList<T>> options2Items;
    private int selected1;
    private int selected2;
    private OnOptionsSelectListener listener;
    private Dialog dialog;
    private LinearLayout options1View;
    private LinearLayout options2View;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setPicker(ArrayList<T> items) {
        setPicker(items, null, false);
    }

    /**
     * linkage 为 true 时第二列随第一列的选中项变化（options2Items 与 options1Items 一一对应）
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * 列表形式的选项不循环滚动，这里不做处理
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected1 = option1;
        selected2 = option2;
    }

    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResUtils.getViewId(context, "kkk_options_picker", "layout"));
        ((TextView) dialog.findViewById(ResUtils.getViewId(context, "kkk_picker_title", "id"))).setText(title);
        options1View = (LinearLayout) dialog.findViewById(ResUtils.getViewId(context, "kkk_picker_options1", "id"));
        options2View = (LinearLayout) dialog.findViewById(ResUtils.getViewId(context, "kkk_picker_options2", "id"));
        dialog.findViewById(ResUtils.getViewId(context, "kkk_picker_confirm", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The bounds check skips the callback when the first list is empty or the preset
                // selection lies past its end. For example, setSelectOptions(3, 0, 0) with two
                // items reports nothing.
                if (listener != null && selected1 < options1Items.size()) {
                    listener.onOptionsSelect(selected1, selected2, 0);
                }
            }
        });
        refresh();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void refresh() {
        fill(options1View, options1Items, selected1, true);
        // The second column appears only when options2Items has a non-empty list at selected1.
        // With first items [A, B] and second lists [[a1, a2], []], choosing B hides it.
        boolean hasSecond = options2Items != null && selected1 < options2Items.size() && !options2Items.get(selected1).isEmpty();
        options2View.setVisibility(hasSecond ? View.VISIBLE : View.GONE);
        if (hasSecond) {
            fill(options2View, options2Items.get(selected1), selected2, false);
        }
    }

    private void fill(LinearLayout column, ArrayList<T> items, int selected, final boolean first) {
        column.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(context)
                    .inflate(ResUtils.getViewId(context, "kkk_options_picker_item", "layout"), column, false);
            row.setText(textOf(items.get(i)));
            // Highlights the row at the selected index; an out-of-range index highlights none.
            row.setSelected(i == selected);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (first) {
                        selected1 = position;
                        // A new first choice resets the second to 0, so it does not point past a
                        // shorter list.
                        selected2 = 0;
                    } else {
                        selected2 = position;
                    }
                    // Rebuilding both columns moves the highlight and swaps in the second list for
                    // the new first choice.
                    refresh();
                }
            });
            column.addView(row);
        }
    }

    private static String textOf(Object item) {
        try {
            // getMethod finds only public methods, inherited ones included. A missing method, a
            // failing call or a null item falls to the catch.
            Method method = item.getClass().getMethod("getPickerViewText");
            method.setAccessible(true);
            return String.valueOf(method.invoke(item));
        } catch (Exception e) {
            // String.valueOf turns a null item into the text null.
            return String.valueOf(item);
        }
    }
}
