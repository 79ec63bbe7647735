/*
 * Builds the reminder menu screen and routes each tap to another screen. Most fixed rows open
 * their screen with no param; the year progress row first asks the server for the calendar and
 * passes that answer on. The list below holds reminder groups, and a tap opens the import screen
 * with that RemindersB as its param. The fragment is on the EventBus from onCreate to onDestroy,
 * and a matching string event refetches the groups into the same adapter.
 */
package core.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.activity.BaseActivity;
import com.app.controller.ReminderController;
import com.app.model.protocol.bean.RemindersB;
import com.solmevan.activity.CaladerActivity;
import com.solmevan.activity.CreateReminderActionActivity;
import com.solmevan.activity.FriendActivity;
import com.solmevan.activity.RemindDatePageActivity;
import com.solmevan.activity.RemindsyImportActivity;
import com.solmevan.activity.SystemCallsOptionActivity;
import com.solmevan.main.R;

import java.io.Serializable;

import core.common.presenter.ImageLoader;
import core.shared.adapter.RowAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The reminder menu: fixed rows for the year progress, memorial days, the fake call and the people
 * cared about, then the reminder groups from the server. Reloads on "EVENT_UPDATE_REMINDER_MENU".
 */
public class ReminderFragment extends Fragment {

    /**
     * Shared by all rows; the launcher icon shows until each row's small image loads.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.ic_launcher);
    private RowAdapter<RemindersB> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole life, also while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This row has no fixed target: it opens CaladerActivity only after the calendar answer
        // arrives.
        view.findViewById(R.id.txt_year_progress).setOnClickListener(v -> loadCalendar());
        openOnClick(view, R.id.txt_memorial, RemindDatePageActivity.class);
        openOnClick(view, R.id.txt_simulate_call, SystemCallsOptionActivity.class);
        openOnClick(view, R.id.txt_friend, FriendActivity.class);
        openOnClick(view, R.id.txt_add, CreateReminderActionActivity.class);
        adapter = new RowAdapter<RemindersB>(R.layout.item_reminder_menu) {
            @Override
            protected void bind(View row, RemindersB item) {
                ((TextView) row.findViewById(R.id.txt_name)).setText(item.getName());
                imageLoader.displayImage(item.getImage_small_url(), (ImageView) row.findViewById(R.id.img_pic));
            }
        };
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The tapped group itself becomes the import screen's param.
        listView.setOnItemClickListener((parent, row, position, id) ->
                open(RemindsyImportActivity.class, adapter.getItem(position)));
        loadMenu();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Any other string posted on the bus is ignored.
        if ("EVENT_UPDATE_REMINDER_MENU".equals(event)) {
            loadMenu();
        }
    }

    private void loadMenu() {
        ReminderController.getInstance().getReminderMenu(result -> {
            // getContext() is null once the fragment is detached, so a late answer is dropped
            // instead of shown.
            if (RowAdapter.answered(getContext(), result)) {
                adapter.setItems(result.getReminders());
            }
        });
    }

    private void loadCalendar() {
        ReminderController.getInstance().getCalendar(result -> {
            if (RowAdapter.answered(getContext(), result)) {
                // Nothing opens on an error answer; its reason is shown as a toast instead.
                open(CaladerActivity.class, result);
            }
        });
    }

    private void openOnClick(View root, int id, Class<?> screen) {
        root.findViewById(id).setOnClickListener(v -> open(screen, null));
    }

    private void open(Class<?> screen, Serializable param) {
        // A null param still puts the PARAM key into the intent, with a null value.
        startActivity(new Intent(getActivity(), screen).putExtra(BaseActivity.PARAM, param));
    }
}
