/*
 * Lists people from the server as a plain list of nicknames inside the host screen. The arguments
 * decide both the request and the taps. "follow" is passed unchanged to getFollowUsers. Only
 * "select" adds a click listener, which sets the tapped UserSimpleB as the host activity's result
 * and finishes that activity.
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

import com.app.controller.ReminderController;
import com.app.model.protocol.bean.UserSimpleB;
import com.solmevan.main.R;

import core.shared.adapter.RowAdapter;

/**
 * The people followed ("follow" argument). With the "select" argument a tap returns that person
 * under "user" with RESULT_OK and closes the screen; otherwise a tap does nothing.
 */
public class FriendFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RowAdapter<UserSimpleB> adapter = new RowAdapter<UserSimpleB>(R.layout.item_friend) {
            @Override
            protected void bind(View row, UserSimpleB item) {
                ((TextView) row.findViewById(R.id.txt_name)).setText(item.getNickname());
            }
        };
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The arguments are read without a null check, so the fragment must be created with a
        // bundle, as AttentionActivity does.
        if (getArguments().getBoolean("select")) {
            listView.setOnItemClickListener((parent, row, position, id) -> {
                Activity activity = requireActivity();
                // The result is set on the activity, not the fragment, so whoever started the host
                // screen receives the person.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("user", adapter.getItem(position)));
                activity.finish();
            });
        }
        ReminderController.getInstance().getFollowUsers(getArguments().getBoolean("follow"), result -> {
            if (RowAdapter.answered(getContext(), result)) {
                // A null user list in a success answer empties the adapter.
                adapter.setItems(result.getUsers());
            }
        });
    }
}
