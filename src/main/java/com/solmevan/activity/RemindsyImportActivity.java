/*
 * Shows the reminders inside one reminder group, passed in as the launch parameter, as a
 * pull-to-refresh and load-more list, and lets the user add, open or delete reminders or delete
 * the whole group. The list is never held here: the adapter and every row bind read the
 * presenter's list, and presenter callbacks (data loaded, item deleted, group deleted) only
 * redraw, toggle the empty view or close the screen. A single deleteMode flag shared by the
 * activity and adapter decides whether rows show delete icons and whether the bottom button adds a
 * reminder or deletes the group.
 */
package com.solmevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.common.presenter.BasePresenter;
import core.common.presenter.ImageLoader;
import core.shared.adapter.BaseRecyclerAdapter;
import core.shared.presenter.RemindsyImportPresenter;
import core.shared.view.RemindsyImportView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.ReminderFriendListP;
import com.app.model.protocol.bean.RemindFrienderB;
import com.app.model.protocol.bean.RemindersB;
import com.app.util.LogUtil;
import com.app.utils.TitleBarUtil;
import com.app.views.CircleImageView;
import com.app.widget.ConfirmDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solmevan.main.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RemindsyImportActivity extends YWBaseActivity implements RemindsyImportView, View.OnClickListener {

    /**
     * Its refresh listener reloads page one for the current group and its load-more listener asks
     * for the next page; requestDataFinish stops both indicators.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created lazily by getPresenter; initView dereferences it, so it must be set before initView
     * runs.
     */
    private RemindsyImportPresenter presenter = null;
    private ReminderFriendAdapter reminderAdapter;
    private TextView addButton;
    private TextView emptyView;
    /**
     * Loads remote avatar URLs into the row images; rows without a URL use the launcher icon
     * instead.
     */
    private ImageLoader imageLoader = new ImageLoader(-1);

    private RemindersB reminder; //分组:一个
    private View headerView;
    /**
     * Starts false; the title-bar action flips it, and deleteSucess clears it once the list is
     * empty.
     */
    private boolean deleteMode = false;

    private void initView() {
        addButton = (TextView) findViewById(R.id.txt_add);
        emptyView = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.getFirstPage(reminder.getId());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                presenter.getNextPage();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        reminderAdapter = new ReminderFriendAdapter(this);
        // The adapter is given the presenter's list, and onBindHolder also reads
        // presenter.getList() by position.
        reminderAdapter.setData((ArrayList) presenter.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reminderAdapter);
        initHeader();
        addButton.setOnClickListener(this);
    }

    public void initHeader() {

    }

    // Switches the bottom button and the title action between delete mode and normal mode
    private void refreshActionButtons() {
        if (deleteMode) {
            addButton.setBackgroundResource(R.drawable.shape_drawable_reminder_delete_all);
            addButton.setText("删除整个分类");
            updateRightText("取消");
        } else {
            addButton.setBackgroundResource(R.drawable.shape_maincolor_butoon);
            addButton.setText("添加提醒");
            updateRightText("管理");
        }
    }

    /**
     * autoRefresh fires the OnRefreshListener set in initView, so the first page of the group
     * loads as soon as the screen opens.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        refreshLayout.autoRefresh();
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remindsy_import_day);
        super.onCreateContent(savedInstanceState);
        TitleBarUtil.fitStatusBar(findViewById(R.id.title_top_base));

        // The launch parameter must be a RemindersB; without it the screen calls finish.
        reminder = (RemindersB) getParam();
        LogUtil.debug("dev", "remindersB type:=" + (reminder != null ? reminder.getType() : null));
        if (reminder != null) {
            setTitle(reminder.getName());
        } else {
            finish();
        }
        initView();
        // Each tap toggles delete mode, rebinds every row so the delete icons appear or vanish,
        // then swaps the bottom button and this label to match.
        setRightText("管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = !deleteMode;
                reminderAdapter.notifyDataSetChanged();
                refreshActionButtons();
            }
        });

    }

    @Override
    protected BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new RemindsyImportPresenter(this);
        }
        return presenter;
    }

    /**
     * Shows the empty view only for a first page that has a non-null, empty user list; a later
     * empty page or a null list hides it. The title is replaced with the one the server returns.
     */
    @Override
    public void getDataSucess(ReminderFriendListP p) {
        if (p.getCurrent_page() == 1 && p.getUsers() != null && p.getUsers().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        reminderAdapter.notifyDataSetChanged();
        setTitle(p.getTitle());
    }

    /**
     * Any child screen returning RESULT_OK, whatever the request code, reloads page one so added
     * or edited reminders appear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            presenter.getFirstPage(reminder.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.txt_add:
                // In delete mode the bottom button deletes the whole group after confirmation;
                // otherwise it opens a settings screen for a new reminder in this group, with
                // request code 1000 so onActivityResult can reload.
                if (deleteMode) {
                    showDeleteConfirm();
                } else if (reminder != null && reminder.getType_local().equals("app://api/reminder/import_day_list")) {
                    RemindFrienderB reminderFriend = new RemindFrienderB();
                    reminderFriend.setTimed_reminder_id(reminder.getId());
                    reminderFriend.setName(reminder.getName());
                    goToForResult(RemindMemorialSettingActivity.class, reminderFriend, 1000);
                } else {
                    RemindFrienderB reminderFriend = new RemindFrienderB();
                    reminderFriend.setTimed_reminder_id(reminder.getId());
                    reminderFriend.setName(reminder.getName());
                    goToForResult(ReminderSettingActivity.class, reminderFriend, 1000);
                }
                break;
        }
    }

    /**
     * Only the confirm button acts; it asks the presenter to delete the entire group, and
     * deleteGroupSuccess then closes the screen.
     */
    private void showDeleteConfirm() {
        ConfirmDialog.getInstance().show(this, "温馨提示", "删除后，你关心的人将收不到此提醒通知，确认删除吗？", "再想想", "删除", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (reminder != null) {
                    presenter.deleteGroup(reminder.getId());
                }
            }

            @Override
            public void onResult(Object data) {

            }
        });
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Redraws after a single reminder is removed; when that leaves zero rows it leaves delete
     * mode, shows the empty view and restores the normal buttons.
     */
    @Override
    public void deleteSucess() {
        reminderAdapter.notifyDataSetChanged();
        if (reminderAdapter.getItemCount() == 0) {
            deleteMode = false;
            emptyView.setVisibility(View.VISIBLE);
            refreshActionButtons();
        }
    }

    /**
     * Other screens listening on EventBus for this string can rebuild their reminder menu before
     * this screen closes.
     */
    @Override
    public void deleteGroupSuccess() {
        EventBus.getDefault().post("EVENT_UPDATE_REMINDER_MENU");
        finish();
    }

    /**
     * Caches the row's views; the avatar is fixed at 44 by 44 through
     * CircleImageView.setImageSize.
     */
    private class ReminderFriendViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameText;
        private View rootView;
        private TextView timeText;
        private TextView titleText;
        private ImageView deleteView;

        public ReminderFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.imgView_avatar);
            avatarView.setImageSize(44, 44);
            rootView = itemView.findViewById(R.id.layout_root);
            deleteView = itemView.findViewById(R.id.imgView_delete);
            timeText = itemView.findViewById(R.id.txt_time);
            titleText = itemView.findViewById(R.id.tv_reminder_content_title);
        }
    }

    /**
     * Binds rows from the presenter's list and handles both the row tap and the delete-icon tap in
     * one listener.
     */
    public class ReminderFriendAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;

        public ReminderFriendAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {

            ReminderFriendViewHolder holder1 = (ReminderFriendViewHolder) holder;

            // The row's bean comes from the presenter's list at this position, not from the item
            // argument.
            RemindFrienderB value = presenter.getList().get(position);
            if (TextUtils.isEmpty(value.getReminder_avatar_url())) {
                holder1.avatarView.setImageResource(R.mipmap.ic_launcher);
            } else {
                imageLoader.displayImage(value.getReminder_avatar_url(), holder1.avatarView);
            }
            holder1.nameText.setText("" + value.getNickname());
            holder1.timeText.setText("" + value.getDistance_remind_time_day());
            // Delete icons follow the shared deleteMode flag, so toggling the mode needs a full
            // redraw.
            holder1.deleteView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            // The item bean is stored as a tag so the click handler can find it
            holder1.rootView.setTag(R.layout.activity_main, value);
            holder1.rootView.setOnClickListener(this);
            holder1.deleteView.setTag(R.layout.activity_main, value);
            holder1.deleteView.setOnClickListener(this);
            holder1.titleText.setText(value.getTitle());

        }

        /**
         * Only IndexOutOfBoundsException is caught; in that case it is logged and null is
         * returned.
         */
        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            try {
                holder = new ReminderFriendViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_remindsy, parent, false));
            } catch (IndexOutOfBoundsException e) {
                LogUtil.error("XX", "RecyclerView.ViewHolder:" + e.toString());
            }
            return holder;
        }

        /**
         * Item ids are just positions, so they change when rows above are removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Both the row and its delete icon carry the bean under the same tag key; a view without
         * that tag is ignored.
         */
        @Override
        public void onClick(View v) {
            RemindFrienderB friend = (RemindFrienderB) v.getTag(R.layout.activity_main);
            if (friend == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.imgView_delete:
                    // Removal is left to the presenter, which reports back through deleteSucess.
                    presenter.deleteReminder(friend);
                    break;
                case R.id.layout_root:
                    if (reminder == null) {
                        return;
                    }
                    // Only import-day groups open a detail screen on row tap; rows in other group
                    // types do nothing.
                    if (reminder.getType_local().equals("app://api/reminder/import_day_list")) {
                        goToForResult(RemindMemorialDayActivity.class, friend, 1000);
                    }
                    break;
            }
        }
    }
}
