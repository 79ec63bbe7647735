/*
 * Splits RecyclerView's holder work into two abstract steps and hands the binding step the list
 * item for its position. Subclasses set the list with setData and must call a notify method
 * themselves, since setData does not.
 */
package core.shared.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list it keeps as given, so changes to that list show after
 * notifyDataSetChanged().
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    protected ArrayList list;

    public void setData(ArrayList list) {
        this.list = list;
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list must be set before binding; getItemCount returns 0 while it is null, so no row
        // is bound then.
        onBindHolder(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
