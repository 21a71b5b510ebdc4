/*
 * Builds pickers from the bigkoo pickerview library that write the user's choice as text into a
 * given TextView. Option pickers take their rows from string-array resources; the address picker
 * takes a three-level province, city and district list parsed from the city.json asset; the date
 * pickers format through DateUtil. Each method returns the configured picker without showing it,
 * so the caller decides when to display it. The listener holds both the source list and the
 * TextView, so the view is updated on every confirmation.
 */
package com.business.a278school.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.util.DateUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.business.a278school.R;
import com.business.a278school.bean.LocalCityBean;
import com.business.a278school.bean.LocalDistrictBean;
import com.business.a278school.bean.LocalProvinceBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickerUtil {

    /**
     * Copies exactly the first three entries of R.array.gender: an array with fewer entries throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored. The array is fetched from
     * resources again on each pass of the loop.
     */
    public static OptionsPickerView initGenderPicker(Context context, TextView view) {
        ArrayList<String> genderPicker = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            genderPicker.add(context.getResources().getStringArray(R.array.gender)[i]);
        }
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setPicker(genderPicker);
        pvOptions.setTitle("选择性别");
        // With a single list only the first wheel is filled, and it is set not to wrap around.
        pvOptions.setCyclic(false, true, true);
        pvOptions.setCancelable(true);
        pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index of the chosen row, so it maps straight back into the list
                // that filled the wheel.
                view.setText(genderPicker.get(options1));
            }

        });
        return pvOptions;
    }

    /**
     * Same pattern with the first two entries of R.array.select.
     */
    public static OptionsPickerView initSelectPicker(Context context, TextView view) {
        ArrayList<String> selectPicker = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            selectPicker.add(context.getResources().getStringArray(R.array.select)[i]);
        }
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setPicker(selectPicker);
        pvOptions.setTitle("是否");
        pvOptions.setCyclic(false, true, true);
        pvOptions.setCancelable(true);
        pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                view.setText(selectPicker.get(options1));
            }

        });
        return pvOptions;
    }

    /**
     * Same pattern with the first nine entries of R.array.education, so that resource must hold at
     * least nine.
     */
    public static OptionsPickerView initEducationPicker(Context context, TextView view) {
        ArrayList<String> educationPicker = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            educationPicker.add(context.getResources().getStringArray(R.array.education)[i]);
        }
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setPicker(educationPicker);
        pvOptions.setTitle("选择学历");
        pvOptions.setCyclic(false, true, true);
        pvOptions.setCancelable(true);
        pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                view.setText(educationPicker.get(options1));
            }

        });
        return pvOptions;
    }

    public static TimePickerView initBirthdayPicker(Context context, TextView view) {
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The year wheel spans the current year minus 56 up to the current year: with current year
        // Y, it covers Y-56 through Y, which is 57 years.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 56, calendar.get(Calendar.YEAR));
        // Starts on today, inside the upper year of that range.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // When DateUtil.compareDate returns true for the picked date, a toast says the
                // birthday cannot be later than today and the TextView keeps its old text;
                // otherwise the date is written in DateUtil.getYMR's format.
                if (DateUtil.compareDate(DateUtil.getTime(date))) {
                    Toast.makeText(context, "生日不能大于今天", Toast.LENGTH_SHORT).show();
                } else {
                    view.setText(DateUtil.getYMR(date));
                }
            }

        });
        return pvTime;
    }

    /**
     * Same range and starting date as the birthday picker, but with no check: any date the wheels
     * allow, including later days of the current year, is written to the view.
     */
    public static TimePickerView initTimePicker(Context context, TextView view) {
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 56, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                view.setText(DateUtil.getYMR(date));
            }

        });
        return pvTime;
    }

    /**
     * If the asset cannot be read, the IOException is only printed, and the picker is returned
     * without data or a listener.
     */
    public static OptionsPickerView initAddressPicker(Context context, TextView view) {
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Lines are appended without separators; JSON treats newlines between tokens as
            // whitespace, so joining them does not change the parse.
            BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open("city.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            ArrayList<LocalProvinceBean> options1Items = new ArrayList<>();
            ArrayList<ArrayList<LocalCityBean>> options2Items = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<LocalDistrictBean>>> options3Items = new ArrayList<>();

            // JsonUtil.parseArray turns the whole file into LocalProvinceBean objects; each
            // province's city_list becomes one entry of options2Items at the same index as its
            // province.
            options1Items.addAll(JsonUtil.parseArray(stringBuilder.toString(), LocalProvinceBean.class));
            for (int i = 0; i < options1Items.size(); i++) {
                ArrayList<LocalCityBean> cityBeans = options1Items.get(i).city_list;
                options2Items.add(cityBeans);
            }

            // For province i, options3Items.get(i) holds one district list per city in city order,
            // so options3Items.get(i).get(j) belongs to options2Items.get(i).get(j).
            for (int i = 0; i < options2Items.size(); i++) {
                ArrayList<ArrayList<LocalDistrictBean>> provinceDistricts = new ArrayList<>();
                int cities = options2Items.get(i).size();
                for (int j = 0; j < cities; j++) {
                    provinceDistricts.add(options2Items.get(i).get(j).district_list);
                }
                options3Items.add(provinceDistricts);
            }

            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
            pvOptions.setTitle("选择城市");
            pvOptions.setCyclic(false, false, false);
            pvOptions.setCancelable(true);
            pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The three wheel indices walk these parallel lists. For example, options1=2,
                    // option2=0, options3=4 gives the third province's name, its first city's name
                    // and that city's fifth district's name, joined by single spaces.
                    String tx = options1Items.get(options1).province_name
                            + " " + options2Items.get(options1).get(option2).city_name
                            + " " + options3Items.get(options1).get(option2).get(options3).district_name;
                    view.setText(tx);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pvOptions;
    }
}
