/*
 * Shows the memorial reminders, one row each with name, nickname, date text and day distance. A
 * tap starts RemindMemorialDayActivity for a result, with the tapped RemindFrienderB as its param.
 * When that screen finishes with RESULT_OK, the list is fetched again into the same adapter, so
 * changes made there show here.
 */
package core.module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.activity.BaseActivity;
import com.app.controller.ReminderController;
import com.app.model.protocol.bean.RemindFrienderB;
import com.solmevan.activity.RemindMemorialDayActivity;
import com.solmevan.main.R;

import core.shared.adapter.RowAdapter;

/**
 * The memorial reminders. A tap opens the detail; an OK result from it reloads the list.
 */
public class RemindDateFragment extends Fragment {

    /**
     * Kept as a field because both the first load and the reload after a result fill it.
     */
    private RowAdapter<RemindFrienderB> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RowAdapter<RemindFrienderB>(R.layout.item_remind_date) {
            @Override
            protected void bind(View row, RemindFrienderB item) {
                ((TextView) row.findViewById(R.id.txt_name)).setText(item.getName());
                ((TextView) row.findViewById(R.id.txt_nickname)).setText(item.getNickname());
                ((TextView) row.findViewById(R.id.txt_date)).setText(item.getRemind_time_at_text());
                ((TextView) row.findViewById(R.id.txt_day)).setText(item.getDistance_remind_time_day());
            }
        };
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Request code 1000 is sent, but onActivityResult does not check it, so any OK result this
        // fragment receives triggers a reload.
        listView.setOnItemClickListener((parent, row, position, id) -> startActivityForResult(
                new Intent(getActivity(), RemindMemorialDayActivity.class)
                        .putExtra(BaseActivity.PARAM, adapter.getItem(position)), 1000));
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled detail screen leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    private void load() {
        ReminderController.getInstance().getMemorialList(result -> {
            // The memorial answer's rows come from getUsers; a null list empties the adapter and
            // an error answer shows its reason.
            if (RowAdapter.answered(getContext(), result)) {
                adapter.setItems(result.getUsers());
            }
        });
    }
}
