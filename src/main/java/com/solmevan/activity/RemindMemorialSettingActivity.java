/*
 * Lets the user create or edit a memorial reminder for a chosen person, and delete an existing
 * one. onInitView reads the passed RemindFrienderB, copies an existing record's fields into
 * addParms (the request body) and the views, then asks the presenter for option lists.
 * getDataSucceed fills the time-type and type choices with defaults and only then enables the type
 * selector. The popup adapters, the date picker and the results from the person and picture
 * screens each write one field of addParms. Save checks the required fields and then calls add or
 * update, depending on whether the record already has an id. presenter is assigned only in
 * getPresenter, so that must run before onInitView and onInitData use it.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import core.common.form.ActivityParams;
import core.common.presenter.ImageLoader;
import core.common.presenter.BasePresenter;
import core.widget.picker.TimePicker.OnTimeSelectListener;
import core.widget.picker.TimePicker.TimePickerBuilder;
import core.widget.picker.TimePicker.TimePickerType;
import core.feature.iview.ReminderView;
import core.feature.presenter.ReminderPresenter;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.controller.ReminderController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TimeTypeP;
import com.app.model.protocol.bean.CommonB;
import com.app.model.protocol.bean.RemindFrienderB;
import com.app.model.protocol.bean.ReminderAddParms;
import com.app.model.protocol.bean.RemindersB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.util.DensityUtil;
import com.app.widget.ConfirmDialog;
import com.solmevan.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemindMemorialSettingActivity extends YWBaseActivity implements ReminderView,View.OnClickListener {

    private TextView friendNameView;
    private ImageView pictureView;
    private EditText nameEdit;
    private TextView timeView;



    private TextView settingView;
    private ImageView rightSettingView;

    private ImageView rightTypeView;
    private TextView typeView;


    private ImageLoader imageLoader=new ImageLoader(-1);
    /**
     * Never null once onInitView has run: a missing parameter is replaced by an empty bean, so
     * later getter calls on it do not need a null check.
     */
    private RemindFrienderB remindFriender;
    private UserSimpleB selectedUser;
    private TextView deleteView;

    /**
     * Created lazily by getPresenter, and the same instance is reused afterwards.
     */
    private ReminderPresenter presenter=null;
    /**
     * At most one popup is held at a time; dismissing it clears this field so the next tap can
     * build a new one.
     */
    private PopupWindow popupWindow;

    /**
     * Collects the values the user chooses across callbacks and is sent as a whole by add or
     * update on save.
     */
    private ReminderAddParms addParms=new ReminderAddParms();
    /**
     * Both lists stay null until getDataSucceed; showPopupWindow does nothing while either is
     * missing.
     */
    private List<CommonB> timeTypeList;
    private List<CommonB> typeList;


    /**
     * type true shows the type list and false shows the time-type list, anchored at the given
     * arrow icon.
     */
    private void showPopupWindow(View anchor, boolean type) {
        if (timeTypeList == null || typeList == null) {
            return;
        }
        // While a popup exists it is only made focusable again, so tapping the other selector does
        // not replace the open list with the other one.
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            return;
        }
        ListView listView= (ListView) LayoutInflater.from(this).inflate(R.layout.activity_remindersetting_memorial_popupwindow_root, null);
        if(type){
            listView.setAdapter(new TypeAdapter(typeList));
        }else{
            listView.setAdapter(new TimeTypeAdapter(timeTypeList));
        }

        // Width is 128dp converted to pixels for this screen's density; the final true makes the
        // popup focusable.
        popupWindow=new PopupWindow(listView, DensityUtil.dip2px(this, 128.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int location[] = new int[2];

        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],location[1]-popupWindow.getHeight());
        // Clears the field however the popup closes, including Back or a row tap, so the early
        // return above does not block the next open.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
    }


    /**
     * Lists the time-type options; tapping a row stores that option's index as a string in
     * time_type and shows its label.
     */
    private class TimeTypeAdapter extends BaseAdapter{

        List<CommonB> items;
        public TimeTypeAdapter(List<CommonB> list){
            this.items=list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_remindersetting_memorial_popupwindow,parent,false);

            }
            final CommonB item=items.get(position);
            ((TextView)convertView.findViewById(R.id.txt_name)).setText(item.getValue()+"");
            View view=convertView.findViewById(R.id.view_line);
            // The divider is hidden on the last row only. Both branches are needed because a
            // recycled row may still have the hidden state from an earlier position.
            if(position==getCount()-1){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addParms.setTime_type(item.getIndex()+"");
                    settingView.setText(item.getValue()+"");
                    // Dismissing also fires the dismiss listener, which clears the field; the
                    // explicit null assignment gives the same result.
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                        popupWindow=null;
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Same row layout and divider rule as TimeTypeAdapter, but the chosen index is stored as the
     * type value without converting it to a string.
     */
    private class TypeAdapter extends BaseAdapter{

        List<CommonB> items;
        public TypeAdapter(List<CommonB> list){
            this.items=list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_remindersetting_memorial_popupwindow,parent,false);

            }
            final CommonB item=items.get(position);
            ((TextView)convertView.findViewById(R.id.txt_name)).setText(item.getValue()+"");
            View view=convertView.findViewById(R.id.view_line);
            if(position==getCount()-1){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addParms.setType(item.getIndex());
                    typeView.setText(item.getValue()+"");
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                        popupWindow=null;
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * The picker starts on today and is limited to the range from 1970-01-01 to 2100-01-01;
     * Calendar months count from 0, so 0 means January. One selected day goes to two places: the
     * label gets the year-month-day pattern with Chinese unit characters, and addParms gets the
     * dash-separated yyyy-MM-dd form.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());

        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 0, 1);
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String time = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                timeView.setText(time);
                time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                addParms.setSet_time_at(time);
            }
        })
                .setType(TimePickerType.YEAR_MONTH_DAY)
                .setTextColorOut(Color.DKGRAY)
                .setTextSize(20)
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText("选择提醒时间")
                .build()
                .show();
    }


    /**
     * Uses the passed record's name as the title when it has one, otherwise a default title for a
     * new reminder. Click listeners for the type selector are wired later, in getDataSucceed, once
     * its options exist.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        if(remindFriender!=null&&remindFriender.getName()!=null){
            setTitle(remindFriender.getName());
        }else{
            setTitle("新增提醒");
        }
        attachView(this);
        setLeftIcon(R.drawable.icon_back_finish, this);
        // Runs after attachView, so the presenter already has this screen as its view when it
        // starts.
        presenter.init();
        settingView.setOnClickListener(this);
        findViewById(R.id.layout_friend_name).setOnClickListener(this);
        findViewById(R.id.imgView_right_setting).setOnClickListener(this);
        findViewById(R.id.layout_time).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remindersetting_memorial);
        super.onInitView(savedInstanceState);

        friendNameView=(TextView)this.findViewById(R.id.txt_friend_name);
        pictureView=(ImageView)this.findViewById(R.id.txt_picture);
        nameEdit=(EditText)this.findViewById(R.id.edt_name);
        timeView=(TextView)this.findViewById(R.id.txt_time);
        settingView=(TextView)this.findViewById(R.id.txt_setting);
        rightSettingView=(ImageView)this.findViewById(R.id.imgView_right_setting);
        typeView=(TextView)this.findViewById(R.id.txt_type);
        deleteView=(TextView)this.findViewById(R.id.txt_delete);
        rightTypeView=(ImageView)this.findViewById(R.id.imgView_right_type);

        // No parameter means a new reminder: the delete button is hidden, and an empty bean stands
        // in so the rest of the screen can read it.
        remindFriender=(RemindFrienderB)getParam();
        if(remindFriender==null){
            deleteView.setVisibility(View.GONE);
            remindFriender=new RemindFrienderB();
        }else{
            // Fields are pre-filled only when the bean carries a record id. A bean without an id
            // is treated as new and hides delete, but its timed_reminder_id is still copied below.
            if(!TextUtils.isEmpty(remindFriender.getId())){
                addParms.setType(remindFriender.getType());
                addParms.setTime_type(remindFriender.getTime_type()+"");
                addParms.setName(remindFriender.getName());
                addParms.setReminder_user_id(remindFriender.getRemind_user_id());
                addParms.setSet_time_at(remindFriender.getUser_remind_time_at_text());
                addParms.setTimed_reminder_friend_id(remindFriender.getId());
                nameEdit.setText(remindFriender.getName());
                // Moves the cursor to the end of the pre-filled name.
                nameEdit.setSelection(remindFriender.getName().length());
                if(!TextUtils.isEmpty(remindFriender.getImage_small_url())){
                    imageLoader.displayImage(remindFriender.getImage_small_url(),pictureView);
                }
                friendNameView.setText(remindFriender.getNickname());
                timeView.setText(remindFriender.getUser_remind_time_at_text());
            }else{
                deleteView.setVisibility(View.GONE);
            }
            addParms.setTimed_reminder_id(remindFriender.getTimed_reminder_id());
        }
       // Requests the option lists; the answer arrives in getDataSucceed.
       presenter.loadData();
    }


    /**
     * Deletes the record through the controller. On success it returns RESULT_OK and closes; on an
     * error it shows the server's reason; a null result is ignored and the screen stays open.
     */
    public void delReminderFriendRecoder(String id){
        ReminderController.getInstance().deleteRecord(id, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if(generalResultP!=null){
                    if(generalResultP.isErrorNone()){
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        showToast(generalResultP.getError_reason());
                    }
                }
            }
        });
    }



    /**
     * The same rule is applied to each option list. If the bean has no label for a field, the
     * first entry of the list becomes the default. If it has a label, the bean's own value and
     * label are kept. An empty or null list leaves the field unset.
     */
    @Override
    public void getDataSucceed(TimeTypeP timeTypeP) {
        timeTypeList=timeTypeP.getTime_type();
        if(TextUtils.isEmpty(remindFriender.getTime_type_text())){
            if(timeTypeList!=null&&timeTypeList.size()>0){
                settingView.setText(timeTypeList.get(0).getValue()+"");
                addParms.setTime_type(timeTypeList.get(0).getIndex()+"");
            }
        }else{
            addParms.setTime_type(remindFriender.getTime_type()+"");
            settingView.setText(remindFriender.getTime_type_text());
        }
        typeList=timeTypeP.getType();
        if(TextUtils.isEmpty(remindFriender.getType_text())){
            if(typeList!=null&&typeList.size()>0){
                typeView.setText(typeList.get(0).getValue()+"");
                addParms.setType(typeList.get(0).getIndex());
            }
        }else{
            addParms.setType(remindFriender.getType());
            typeView.setText(remindFriender.getType_text());
        }
        // The type selector becomes clickable only here, after typeList may have been filled.
        typeView.setOnClickListener(this);
        rightTypeView.setOnClickListener(this);
    }

    /**
     * Called by the presenter after add or update succeeds; returns RESULT_OK so the calling
     * screen can refresh.
     */
    @Override
    public void saveSucess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected BasePresenter getPresenter() {
        if(presenter==null){
            presenter=new ReminderPresenter(this);
        }
        return presenter;
    }



    /**
     * resultCode is not checked. Request 100 returns the chosen person as a "user" extra, and
     * their id becomes the reminder target. Request 450 returns a RemindersB under the key
     * "timed_reminder_id"; its image is shown and its id is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100){
            if(data==null){
                return;
            }
            UserSimpleB user=(UserSimpleB)data.getSerializableExtra("user");
            if(user!=null){
                friendNameView.setText(user.getNickname());
                selectedUser=user;
                addParms.setReminder_user_id(user.getId());
            }
        }else if(requestCode==450&&data!=null){
            RemindersB model=(RemindersB) data.getSerializableExtra("timed_reminder_id");
            imageLoader.displayImage(model.getImage_url(),pictureView);
            addParms.setTimed_reminder_id(model.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_save:
                // A person and a date are both required before anything is sent; the name is read
                // from the edit box only at save time.
                if(addParms.getReminder_user_id()==null){
                    showToast("请先选择"+getResString(R.string.carepeople));
                    return;
                }
                if(addParms.getSet_time_at()==null){
                    showToast("请选择时间");
                    return;
                }
                addParms.setName(nameEdit.getText().toString());
                // Whether to add or update depends on the record id read at start-up, not on
                // anything the user chose.
                if(TextUtils.isEmpty(remindFriender.getId())){
                    presenter.addMemorialReminder(addParms);
                }else{
                    presenter.updateMemorialReminder(addParms);
                }
                break;
            case R.id.view_top_left:
                finish();
                break;
            case R.id.layout_time:
                showDatePicker();
                break;
            case R.id.layout_picture:
                goToForResult(RemindersTiplistActivity.class,450);
                break;
            case R.id.txt_delete:
                // Deletion happens only after the user confirms in the dialog; cancelling does
                // nothing.
                ConfirmDialog.getInstance().show(this, "温馨提示", "删除后，你关心的人将收不到此提醒通知，确认删除吗？", "再想想", "删除", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if(remindFriender!=null){
                            delReminderFriendRecoder(remindFriender.getId());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object obj) {

                    }
                });
                break;
            case R.id.imgView_right_type:
            case R.id.txt_type:
                showPopupWindow(rightTypeView,true);
                break;
            case R.id.txt_setting:
            case R.id.imgView_right_setting:
                showPopupWindow(rightSettingView,false);
                break;
            case R.id.layout_friend_name:
                    // The params type matches the request code, and onActivityResult reads the
                    // result by that code.
                    ActivityParams params=new ActivityParams();
                    params.type = 100;
                    goToForResult(AttentionActivity.class, params, 100);
                break;
        }
    }
}
