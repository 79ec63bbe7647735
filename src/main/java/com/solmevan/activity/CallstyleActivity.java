/*
 * Lets the user pick one of two call-screen styles from a four-column grid and returns the choice
 * when the screen is left. onCreateContent builds the fixed style list and preselects the style
 * whose drawable id equals the id of the BaseForm parameter, falling back to the first style. It
 * then sets up the RecyclerView. The adapter shows a check on the selected entry and makes a
 * tapped entry the new selection. Leaving through the system back button or the top-left icon
 * returns selectedStyle under "selected" with RESULT_OK.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.common.form.BaseForm;
import core.common.presenter.BasePresenter;
import core.module.iview.CallstyleView;
import core.module.presenter.CallstylePresenter;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.CommonB;
import com.solmevan.main.R;

import java.util.ArrayList;
import java.util.List;

public class CallstyleActivity extends YWBaseActivity implements CallstyleView, View.OnClickListener {

    private RecyclerView recyclerView;
    private StyleAdapter styleAdapter;

    /**
     * Each CommonB pairs a drawable resource id (getIndex) with a label (getValue); selection is
     * compared by reference against these exact objects.
     */
    private final List<CommonB> styles = new ArrayList<CommonB>();
    /**
     * Set to styles.get(0) in onCreateContent and only ever reassigned to another list entry, so
     * it is never null afterwards.
     */
    private CommonB selectedStyle;

    /**
     * Created lazily in getPresenter; onAfterCreate calls start on it, so it relies on
     * getPresenter having run before then.
     */
    private CallstylePresenter presenter = null;

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        setTitle("来电样式");
        // The icon click goes to onClick, which calls onBackPressed so the result is set on this
        // path too.
        setLeftIcon(R.drawable.icon_back_finish, this);
        presenter.start();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        styles.add(new CommonB(R.drawable.activity_callstyle_image_1, "样式1"));
        styles.add(new CommonB(R.drawable.activity_callstyle_image_2, "样式2"));

        BaseForm param = (BaseForm) getParam();
        selectedStyle = styles.get(0);
        if (param != null) {
            for (int i = 0; i < styles.size(); i++) {
                // Compares the form id with each style's drawable id; if none matches, the first
                // style stays selected.
                if (styles.get(i).getIndex() == param.getId()) {
                    selectedStyle = styles.get(i);
                    break;
                }
            }
        }
        setContentView(R.layout.activity_callstyle);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // Four columns; with the two styles this gives a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        this.styleAdapter = new StyleAdapter();
        recyclerView.setAdapter(this.styleAdapter);
    }

    @Override
    public void getDataSucceed() {

    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CallstylePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the chosen style under "selected".
        intent.putExtra("selected", selectedStyle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_left:
                onBackPressed();
                break;
        }
    }

    private class StyleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView iconView;
        private ImageView checkView;

        public StyleViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.txt_style);
            iconView = (ImageView) itemView.findViewById(R.id.imageView_name);
            checkView = (ImageView) itemView.findViewById(R.id.imageView_check);
        }
    }

    private class StyleAdapter extends RecyclerView.Adapter<StyleViewHolder> {

        @Override
        public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_activity_callstyle_item, parent, false);
            return new StyleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StyleViewHolder holder, int position) {
            final CommonB style = styles.get(position);
            // Reference comparison: only the object held in selectedStyle shows the check.
            if (style == selectedStyle) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already selected style does nothing. Otherwise
                    // notifyDataSetChanged rebinds every item, which hides the old check and shows
                    // the new one.
                    if (style != selectedStyle) {
                        selectedStyle = style;
                        notifyDataSetChanged();
                    }
                }
            });
            // getIndex holds a drawable resource id, so it is used directly as the image.
            holder.iconView.setImageResource(style.getIndex());
            holder.titleText.setText(style.getValue());
        }

        @Override
        public int getItemCount() {
            return styles.size();
        }
    }

}
