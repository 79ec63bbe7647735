/*
 * Lets the user set up a simulated system incoming call (caller name, voice, delay, call style and
 * shown region), then hands those settings to SimulateCallsService and closes. Saved values are
 * read back from SPManager when the views are bound. They are edited through dialogs, a two-level
 * region picker and a style screen opened for a result. Region data arrives asynchronously from
 * RegionPresenter into two parallel lists that the picker reads. On save, every setting is written
 * to storage under its "SystemCall_" key and also copied into the service intent.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import core.common.form.BaseForm;
import core.common.presenter.BasePresenter;
import core.widget.picker.OptionsPicker;
import core.simulate.iview.IRegionView;
import core.simulate.presenter.RegionPresenter;

import com.app.activity.BaseActivity;
import com.app.model.protocol.RegionP;
import com.app.model.protocol.bean.CitiesB;
import com.app.model.protocol.bean.CommonB;
import com.app.model.protocol.bean.RegionB;
import com.app.util.SPManager;
import com.app.utils.TitleBarUtil;
import com.app.widget.ConfirmDialog;
import com.solmevan.main.R;
import com.solmevan.main.SimulateCallsService;

import java.util.ArrayList;

/**
 * 来电信息设置界面
 *
 */
public class SystemCallsOptionActivity extends BaseActivity implements IRegionView,
        View.OnClickListener {

    private OptionsPicker pickerView;
    private TextView sexText;
    private TextView callTimeText;
    private TextView qcellcoreText;
    private EditText nameEdit;
    private TextView styleText;
    private RegionPresenter presenter = null;


    /**
     * Voice choice: 0 when the dialog's positive "女声" button is pressed, 1 for "男声". It is sent to
     * the service as "sex".
     */
    private int sex = 0;
    /**
     * Never changed here; the service launches SystemCallsActivity only when this equals "system".
     */
    private String callType = "system";
    private String friendName;
    /**
     * Holds a drawable id that doubles as the style key. restoreSettings accepts only the two
     * known ids, and the style screen's result replaces it.
     */
    private int styleResId = R.drawable.activity_callstyle_image_1;


    /**
     * Parallel to cities: regions.get(i) is the province whose child names sit in cities.get(i),
     * which is the two-column shape the picker is given.
     */
    private ArrayList<RegionB> regions = new ArrayList<RegionB>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();

    /**
     * Delay in seconds before the call appears. Only 5 or 60 are set here, and the service
     * multiplies it by 1000 for its postDelayed delay.
     */
    private int callTime = 5;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base class handles creation, and initView follows, so each
        // findViewById finds these views.
        setContentView(R.layout.activity_systemcallsoption);
        super.onCreateContent(savedInstanceState);
        TitleBarUtil.fitStatusBar(findViewById(R.id.title_top_base));
        initView();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("来电设置");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the field directly, so it relies on getPresenter having already created the
        // presenter; the results come back through getDataSucceed.
        presenter.getRegionData();
        sexText.setOnClickListener(this);
        callTimeText.setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.imgView_right_time).setOnClickListener(this);
        findViewById(R.id.imgView_right_type).setOnClickListener(this);
        findViewById(R.id.layout_style).setOnClickListener(this);
        findViewById(R.id.layout_qcellcore).setOnClickListener(this);
        initEvents();
    }


    @Override
    public void getDataSucceed(RegionP region) {
        loadRegions(region);
    }

    /**
     * Appends each region and a list of its children's names, so regions and cities grow by the
     * same count; neither list is cleared first.
     */
    private void loadRegions(RegionP region) {
        for (int i = 0; i < region.getRegion().size(); i++) {
            RegionB regionB = region.getRegion().get(i);
            regions.add(regionB);
            ArrayList<String> items = new ArrayList<String>();
            for (int y = 0; y < regionB.getChild().size(); y++) {
                items.add(regionB.getChild().get(y).getName());
            }
            cities.add(items);
        }
    }

    /**
     * A stored value that matches no known option leaves the field default in place. For example,
     * a stored call time of 30 keeps callTime at 5 and leaves the time label unchanged.
     */
    private void restoreSettings() {
        String qcellcore = SPManager.getInstance().getString("SystemCall_qcellcore");
        if (!TextUtils.isEmpty(qcellcore)) {
            qcellcoreText.setText(qcellcore);
        }

        friendName = SPManager.getInstance().getString("SystemCall_name");
        if (!TextUtils.isEmpty(friendName)) {
            nameEdit.setText(friendName);
        }

        int ct = SPManager.getInstance().getInt("SystemCall_callTime");
        int st = SPManager.getInstance().getInt("SystemCall_style");
        // Copied straight into sex, but the label changes only for 1; any other value keeps
        // whatever text the layout already shows.
        sex = SPManager.getInstance().getInt("SystemCall_sex");
        if (ct == 5) {
            callTimeText.setText("5s后");
            callTime = ct;
        } else if (ct == 60) {
            callTimeText.setText("1分钟后");
            callTime = ct;
        }


        if (st == R.drawable.activity_callstyle_image_1) {
            styleText.setText("样式1");
            styleResId = st;
        } else if (st == R.drawable.activity_callstyle_image_2) {
            styleText.setText("样式2");
            styleResId = st;
        }

        if (sex == 1) {
            sexText.setText("男声");
        }
    }

    private void initView() {
        nameEdit = (EditText) findViewById(R.id.txt_friend_name);
        sexText = (TextView) findViewById(R.id.txt_type);
        callTimeText = (TextView) findViewById(R.id.txt_time);
        styleText = (TextView) findViewById(R.id.txt_style);
        qcellcoreText = (TextView) findViewById(R.id.txt_qcellcore);
        // Places the cursor at the end of the current text; this runs before restoreSettings fills
        // in a saved name.
        nameEdit.setSelection(nameEdit.getText().length());
        restoreSettings();
    }

    /**
     * Writes under the keys restoreSettings reads, so the next visit shows these choices; the type
     * key is written as well.
     */
    private void saveSettings(String qcellore) {
        SPManager.getInstance().putString("SystemCall_qcellcore", qcellore);
        SPManager.getInstance().putString("SystemCall_type", callType);
        SPManager.getInstance().putString("SystemCall_name", friendName);
        SPManager.getInstance().putInt("SystemCall_callTime", callTime);
        SPManager.getInstance().putInt("SystemCall_style", styleResId);
        SPManager.getInstance().putInt("SystemCall_sex", sex);
    }


    /**
     * A new picker is built on each tap and fed whatever regions have loaded so far.
     */
    private void showRegionPicker() {
        pickerView = new OptionsPicker.OptionsPickerBuilder(this, new OptionsPicker.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String qcellcoreText1 = regions.get(options1).getName();
                // options2 indexes the city list of the chosen province, so both indexes refer to
                // the same pair of lists.
                String qcellcoreText2 = cities.get(options1).get(options2);
                // When the city name repeats the province name, it is shown once. Otherwise the
                // two are joined with no separator, e.g. "A" and "B" show "AB".
                if (qcellcoreText1.equals(qcellcoreText2)) {
                    qcellcoreText.setText(qcellcoreText2);
                } else {
                    qcellcoreText.setText(qcellcoreText1 + qcellcoreText2);
                }
            }
        }).setTitleText("来电归属地").setCyclic(false).build();
        pickerView.setPicker(regions, cities);
        pickerView.show();
    }

    private void initEvents() {


    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily and cached, so every caller gets the same presenter instance.
        if (presenter == null) {
            presenter = new RegionPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_save:
                // Read from the edit box before saving, so the stored name and the sent name both
                // match what is on screen.
                friendName = nameEdit.getText().toString();
                saveSettings(qcellcoreText.getText().toString());
                // The extra keys match those SimulateCallsService reads; no "avatarPath" is sent,
                // so the service gets null for it.
                Intent intent = new Intent(SystemCallsOptionActivity.this,
                        SimulateCallsService.class);
                intent.putExtra("type", callType);
                intent.putExtra("name", friendName);
                intent.putExtra("callTime",callTime);
                intent.putExtra("style", styleResId);
                intent.putExtra("qcellcore",qcellcoreText.getText().toString());
                intent.putExtra("sex", sex);
                startService(intent);
                // The activity closes right away, and the service delivers the call after callTime
                // seconds.
                finish();
                break;
            case R.id.txt_type:
            case R.id.imgView_right_type:
                // The positive button maps to female voice (0) and the negative to male (1);
                // onResult does nothing for this dialog.
                ConfirmDialog.getInstance().showCustomDialog(SystemCallsOptionActivity.this,
                        "选择来电声音", "请设置你要接到的来电声音", "女声", "男声",
                        R.layout.dialog_call_selectsex_common_layout,
                        new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onPositive() {
                                sex = 0;
                                sexText.setText("女声");
                            }

                            @Override
                            public void onNegative() {
                                sex = 1;
                                sexText.setText("男声");
                            }

                            @Override
                            public void onResult(Object o) {

                            }
                        });
                break;
            case R.id.txt_time:
            case R.id.imgView_right_time:
                // The positive button chooses a one-minute delay (60), the negative five seconds
                // (5).
                ConfirmDialog.getInstance().showDialog(SystemCallsOptionActivity.this,
                        "选择来电时间", "设置来电时间后请不要关闭APP\n否则会接收不到伪装来电哦",
                        "1分钟后", "5s后", new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onPositive() {
                                callTime = 60;
                                callTimeText.setText("1分钟后");
                            }

                            @Override
                            public void onNegative() {
                                callTime = 5;
                                callTimeText.setText("5s后");
                            }


                            @Override
                            public void onResult(Object o) {

                            }
                        });

                break;
            case R.id.layout_qcellcore:
                showRegionPicker();
                break;
            case R.id.layout_style:
                // The current style id goes out in the form, and the choice comes back in
                // onActivityResult under request code 0x1c2.
                BaseForm callstyle = new BaseForm();
                callstyle.setId(styleResId);
                goToForResult(CallstyleActivity.class, callstyle, 0x1c2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present for this request code.
        if (requestCode == 0x1c2 && data != null){
            // The returned value becomes the label, and its index becomes styleResId, which is
            // later stored and sent as "style".
            CommonB result = (CommonB) data.getSerializableExtra("selected");
            styleText.setText(result.getValue());
            styleResId = result.getIndex();
        }
    }
}
