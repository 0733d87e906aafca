/*
 * Each test builds a picker dialog straight on a bare AppCompatActivity, records the dialog's
 * callback into a list, sets a preset, shows the dialog, and then reads the NumberPickerView
 * wheels by id. The age and constellation dialogs report on dismiss alone. The item picker reports
 * only on confirm. Across all four dialogs, the reported value follows the preset rather than
 * where the wheels stand.
 */
package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.brivarix.live.R;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.libs.NumberPickerView;

/** The bottom picker dialogs: what the wheels offer, which value is preselected, what closing reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogsTest {

    private Activity activity;
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // LiveCore is given the application context before any dialog is built.
        LiveCore.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void ageWheelRunsFrom18To80AndClosingReportsThePresetAge() {
        BottomAgeDialog dialog = new BottomAgeDialog(activity);
        dialog.setValueChangeListener(reported::add);
        // set before the first show, as the profile screen does with the age it shows
        dialog.setDefaultValue("25");
        dialog.show();

        NumberPickerView wheel = dialog.findViewById(R.id.picker);
        String[] ages = wheel.getDisplayedValues();
        // 18 through 80 inclusive is 80 − 18 + 1 = 63 entries, so the last index is 62.
        assertEquals(63, ages.length);
        assertEquals("18", ages[0]);
        assertEquals("80", ages[62]);
        assertEquals("25", wheel.getContentByCurrValue());

        dialog.dismiss();
        // Dismissing without any button reports the preset once.
        assertEquals(List.of("25"), reported);
    }

    @Test
    public void constellationWheelOffersTheTwelveSignsAndAnUnknownPresetKeepsTheFirst() {
        BottomConstellationDialog dialog = new BottomConstellationDialog(activity);
        dialog.setValueChangeListener(reported::add);
        // A value that is not one of the signs leaves the wheel on its first entry.
        dialog.setDefaultValue("不是星座");
        dialog.show();

        NumberPickerView wheel = dialog.findViewById(R.id.picker);
        assertEquals(12, wheel.getDisplayedValues().length);
        assertEquals("白羊座", wheel.getContentByCurrValue());
        // Set after show while the wheel still shows 白羊座; dismiss then reports 天蝎座, so the report
        // follows the last preset, not the wheel.
        dialog.setDefaultValue("天蝎座");
        dialog.dismiss();
        assertEquals(List.of("天蝎座"), reported);
    }

    @Test
    public void itemPickerConfirmReportsTextAndIndexCancelOnlyCloses() {
        ArrayList<String> prices = new ArrayList<>(Arrays.asList("10钻/分钟", "20钻/分钟", "30钻/分钟"));
        // The third argument is the preselected index: 1 selects "20钻/分钟".
        BottomItemPickerDialog dialog = new BottomItemPickerDialog(activity, prices, 1);
        dialog.setValueConfimListener((content, pos) -> reported.add(content + "@" + pos));
        dialog.show();

        dialog.findViewById(R.id.btn_comfirm).performClick();
        // The listener joins content and position, so index 1 yields "20钻/分钟@1".
        assertEquals(List.of("20钻/分钟@1"), reported);
        assertFalse(dialog.isShowing());

        BottomItemPickerDialog again = new BottomItemPickerDialog(activity, prices, 2);
        again.setValueConfimListener((content, pos) -> reported.add(content + "@" + pos));
        again.show();
        again.findViewById(R.id.bt_cancel).performClick();
        assertFalse(again.isShowing());
        // Cancel reported nothing; the single entry is the earlier confirm.
        assertEquals(1, reported.size());
    }

    @Test
    public void cityPickerReportsThePresetProvinceAndCityButNeverACityOfAnotherProvince() {
        List<String> places = new ArrayList<>();
        BottomCityDialog dialog = new BottomCityDialog(activity);
        dialog.setValueChangeListener((province, city) -> places.add(province + "/" + city));
        dialog.setDefaultValue("浙江", "宁波");
        dialog.show();

        NumberPickerView cities = dialog.findViewById(R.id.city_picker);
        // The city wheel starts at 杭州, yet confirm reports 宁波 from the preset.
        assertEquals("杭州", cities.getDisplayedValues()[0]);
        dialog.findViewById(R.id.btn_comfirm).performClick();
        assertEquals(List.of("浙江/宁波"), places);
        assertFalse(dialog.isShowing());

        // the province wheel moved without the city wheel following: Beijing's district list is
        // still shown while Guangdong is current, so nothing is reported
        BottomCityDialog other = new BottomCityDialog(activity);
        other.setValueChangeListener((province, city) -> places.add(province + "/" + city));
        other.show();
        NumberPickerView provinces = other.findViewById(R.id.province_picker);
        // Selects 广东 by its index among the displayed provinces; the city wheel is not updated and
        // still lists Beijing's districts.
        provinces.setValue(Arrays.asList(provinces.getDisplayedValues()).indexOf("广东"));
        other.findViewById(R.id.btn_comfirm).performClick();
        // Still one entry: the mismatched confirm added nothing but still closed the dialog.
        assertEquals(1, places.size());
        assertFalse(other.isShowing());
    }
}
