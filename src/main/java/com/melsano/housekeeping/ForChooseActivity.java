/*
 * Shows a list of strings chosen by the TYPE extra and returns the tapped row to the caller.
 * initViews loads the string array for TYPE and hands it to ForChooseAdapter together with the NUM
 * extra. On a tap it writes the row index back as NUM into the launching intent, sets a result
 * code equal to TYPE and finishes, while the back button finishes without a result.
 */
package com.melsano.housekeeping;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.List;

public class ForChooseActivity extends BaseActivity {

    @ViewInject(R.id.lv_for_choose)
    private ListView lv_for_choose;

    private Resources resources;
    private Intent intent;

    private ForChooseAdapter adapter;
    private List<String> list;
    private int NUM, TYPE;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_for_choose);
        ViewUtils.inject(this);
        resources = getResources();
        // The launching intent is kept because the click handler returns this same object, so TYPE
        // and any other incoming extras travel back with the new NUM.
        intent = getIntent();
        // Both extras default to -1 when absent, and a TYPE outside 1 to 6 matches no case below.
        NUM = intent.getIntExtra("NUM", -1);
        TYPE = intent.getIntExtra("TYPE", -1);
        switch (TYPE) {
            case 1:
                list = Arrays.asList(resources.getStringArray(R.array.string_array_sex));
                break;
            case 2:
                list = Arrays.asList(resources.getStringArray(R.array.string_array_native_place));
                break;
            case 3:
                list = Arrays.asList(resources.getStringArray(R.array.string_array_nation));
                break;
            case 4:
                list = Arrays.asList(resources.getStringArray(R.array.string_array_education));
                break;
            case 5:
                list = Arrays.asList(resources.getStringArray(R.array.string_array_marital_status));
                break;
            // TYPE 6 loads the same native-place array as TYPE 2; only the result code returned
            // later tells the two apart.
            case 6:
                list = Arrays.asList(resources.getStringArray(R.array.string_array_native_place));
                break;

            default:
                break;
        }
        adapter = new ForChooseAdapter(list, this, NUM);
        lv_for_choose.setAdapter(adapter);

        lv_for_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based row, so tapping the third entry returns NUM = 2.
                intent.putExtra("NUM", position);
                // The result code equals TYPE, letting one caller handle several fields in a
                // single onActivityResult; a TYPE outside 1 to 6 finishes without setting a
                // result.
                switch (TYPE) {
                    case 1:
                        setResult(1, intent);
                        break;
                    case 2:
                        setResult(2, intent);
                        break;
                    case 3:
                        setResult(3, intent);
                        break;
                    case 4:
                        setResult(4, intent);
                        break;
                    case 5:
                        setResult(5, intent);
                        break;
                    case 6:
                        setResult(6, intent);
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
    }

    /**
     * Left empty; all setup happens in initViews.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setLisenter() {

    }

    @Override
    public void killViewsAndRes() {

    }

    @OnClick(R.id.btn_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Finishing without setResult hands the caller the default cancelled result, so no
                // NUM comes back.
                finish();
                break;

            default:
                break;
        }
    }

}
