/*
 * Simulates an incoming phone call: the caller's number, name and sex arrive as intent extras, and
 * a "style" extra picks one of two layouts. The default ringtone plays while waiting; answering,
 * by the button or on the second style by sliding the seek bar to its end, stops the ringtone,
 * switches to the in-call panel, plays answer audio chosen by sex and starts a once-a-second timer
 * shown in the number field. Any hang-up control finishes the screen, and onDestroy stops audio
 * and cancels the timer.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import core.common.presenter.BasePresenter;
import core.shared.presenter.SystemCallsPresenter;
import core.module.media.CallPlayer;
import core.shared.view.SystemCallsView;

import com.app.activity.YWBaseActivity;
import com.app.util.LogUtil;
import com.app.utils.StatusBarUtil;
import com.app.views.CircleImageView;
import com.solmevan.main.R;

import java.text.DecimalFormat;

public class SystemCallsActivity extends YWBaseActivity implements SystemCallsView, View.OnClickListener {

    public static final String SYSTEM = "system";
    /**
     * The style extra is compared to these drawable ids; only TYPE_2 selects the slider layout,
     * and any other value gets the standard layout.
     */
    public static final int TYPE_1 = R.drawable.activity_callstyle_image_1;
    public static final int TYPE_2 = R.drawable.activity_callstyle_image_2;
    private SystemCallsPresenter presenter = null;
    private ImageView answerButton;
    private CircleImageView avatarView;
    /**
     * Bound to the main looper because the timer runnable updates views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView hangupButton;
    private ImageView hangupCallButton;
    private TextView nameText;
    private TextView numberText;
    private View slideLayout;
    private Intent intent;
    private String qcellcore;
    private SeekBar slideSeekBar;
    private int style;
    /**
     * Passed to CallPlayer.playAnswer to choose the answer audio; defaults to 0 when the extra is
     * missing.
     */
    private int sex = 0;
    private Ringtone ringtone;
    /**
     * Created on first answer or when the ringtone fails; released in onDestroy.
     */
    private CallPlayer callHelper;
    private View waitLayout;
    private View callLayout;

    private void initView() {

        slideLayout = findViewById(R.id.laout_slide);
        numberText = (TextView) findViewById(R.id.txt_qcellcore);
        nameText = (TextView) findViewById(R.id.txt_name);
        avatarView = (CircleImageView) findViewById(R.id.imgView_avatar);
        answerButton = (ImageView) findViewById(R.id.imgView_answer);
        hangupButton = (ImageView) findViewById(R.id.imgView_hangup);
        hangupCallButton = (ImageView) findViewById(R.id.imgView_hangup_call);

        waitLayout = findViewById(R.id.layout_wait);
        callLayout = findViewById(R.id.layout_call);

        // The seek bar exists only in the second layout, so it is looked up and wired only for
        // TYPE_2.
        if (style == TYPE_2) {
            slideSeekBar = findViewById(R.id.seek);
            slideSeekBar.setClickable(false);
            slideSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sliding all the way answers the call, otherwise the slider snaps back
                    if (seekBar.getProgress() >= 100) {
                        slideLayout.setVisibility(View.GONE);
                        showCallingView();
                    } else {
                        slideSeekBar.setProgress(0);
                    }
                }
            });
        }
    }

    private void showCallingView() {
        if (ringtone != null) {
            ringtone.stop();
        }
        waitLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_remind).setVisibility(View.GONE);
        callLayout.setVisibility(View.VISIBLE);

        if (callHelper == null) {
            callHelper = new CallPlayer(this);
        }
        callHelper.playAnswer(sex);

        startTimer();
    }

    private int elapsedSeconds = 0;

    /**
     * Minutes are not wrapped into hours: 125 seconds gives "02:05" and 3600 gives "60:00".
     */
    private String formatDuration(int seconds) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(seconds / 60) + ":" + format.format(seconds % 60);
    }

    /**
     * Counts first and then displays, and reschedules itself every second until onDestroy removes
     * all callbacks; once answered, the number field shows the duration instead of the number.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            numberText.setText(formatDuration(elapsedSeconds));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * If the system ringtone cannot be played, CallPlayer's default sound is used as the ring
     * instead.
     */
    private void startRingtone() {
        try {
            defaultCallMediaPlayer();
        } catch (Exception e) {
            LogUtil.warn("XX", "QQCallsAnswerActivity:startPlay:" + e.toString());
            callHelper = new CallPlayer(this);
            callHelper.playDefault();
        }
    }

    private void startTimer() {
        // Posts without delay, so the display reads "00:01" as soon as the call is answered.
        handler.post(timerRunnable);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        qcellcore = intent.getStringExtra("qcellcore");
        sex = intent.getIntExtra("sex", 0);
        // The empty-string concatenation shows a missing extra as "null" rather than failing.
        numberText.setText("" + qcellcore);
        nameText.setText("" + intent.getStringExtra("name"));

        presenter.getData();
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        hangupCallButton.setOnClickListener(this);

        startRingtone();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        intent = getIntent();
        // The layout must be chosen before the base class builds the content, because initView
        // looks up views that only one layout contains.
        style = intent.getIntExtra("style", R.drawable.activity_callstyle_image_1);
        if (style == TYPE_2) {
            setContentView(R.layout.activity_systemcalls_2);
        } else {
            setContentView(R.layout.activity_systemcalls);
        }
        prepareWindow();
        super.onCreateContent(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarMode(this, true);
        }

        initView();
    }

    @Override
    public void getDataSucceed() {
    }

    /**
     * Fetches the default ringtone once and reuses it; showCallingView and onDestroy both stop it.
     */
    public void defaultCallMediaPlayer() throws Exception {
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        ringtone.play();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new SystemCallsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_answer:
                showCallingView();
                break;
            case R.id.imgView_hangup:
            // All hang-up controls, including the top-left view, simply close the screen, and
            // cleanup is left to onDestroy.
            case R.id.view_top_left:
            case R.id.imgView_hangup_call:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callHelper != null) {
            callHelper.release();
        }

        if (ringtone != null) {
            ringtone.stop();
        }
        // A null token removes every pending callback and message, which stops the duration timer.
        handler.removeCallbacksAndMessages(null);
    }
}
