package core.shared.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a ListView or GridView whose rows all come from one layout, filled by bind().
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    private final int layout;
    private List<T> items = new ArrayList<>();

    public RowAdapter(int layout) {
        this.layout = layout;
    }

    /**
     * True for a success answer. An error answer shows its reason; a null answer, or one that
     * comes after the screen has gone (null context), is ignored.
     */
    public static boolean answered(Context context, GeneralResultP result) {
        if (result == null || context == null) {
            return false;
        }
        if (!result.isErrorNone()) {
            Toast.makeText(context, result.getError_reason(), Toast.LENGTH_SHORT).show();
        }
        return result.isErrorNone();
    }

    public void setItems(List<T> list) {
        items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        bind(convertView, items.get(position));
        return convertView;
    }

    protected abstract void bind(View row, T item);
}
