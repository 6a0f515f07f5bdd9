/*
 * Runs a two-step pick. show lists the province names, and a tap opens a second dialog of that
 * province's cities, titled with its name. A city tap reports both choices to the listener. Dialog
 * positions equal list indices, which is how taps map back to objects.
 */
package app.ui.widget.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.tencent.qcloud.tim.uikit.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then one of its cities, in two list dialogs.
 */
public class AddressPicker {

    public interface OnSelectListener {
        void onSelect(Province province, Province.City city);
    }

    private final Activity activity;
    private List<Province> data;
    private OnSelectListener listener;

    public AddressPicker(Activity activity, List<Province> data) {
        this.activity = activity;
        setData(data);
    }

    public void setData(List<Province> data) {
        // Null is stored as an empty list, so show then opens a dialog with no items.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> showCities(data.get(which)))
                .show();
    }

    private void showCities(Province province) {
        // A province without a city list gets an empty second dialog.
        List<Province.City> cities = province.getCityList() == null ? new ArrayList<>() : province.getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(province.getName())
                .setItems(names, (dialog, which) -> {
                    // The listener is read at tap time, so one set after show still hears the
                    // pick; with none, the pick is dropped.
                    if (listener != null) {
                        listener.onSelect(province, cities.get(which));
                    }
                })
                .show();
    }
}
