/*
 * Simulated incoming-call screen whose look is chosen by the "type" extra, WEIXIN or otherwise qq.
 * onCreateContent reads the intent, picks the layout, goes full screen and binds the views.
 * onAfterCreate fills the avatar and name from extras, starts the presenter, wires the buttons and
 * starts the ring through CallPlayer. Answering swaps the waiting layout for the call layout,
 * plays the answer sound for the given sex and starts a one-second timer on the main-thread
 * handler; either hang-up button finishes the screen. onDestroy releases the player, stops any
 * ringtone and drops pending timer callbacks.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.common.presenter.BasePresenter;
import core.module.iview.QQCallsView;
import core.module.media.CallPlayer;
import core.module.presenter.QQCallsAnswerPresenter;

import com.app.activity.YWBaseActivity;
import com.app.utils.StatusBarUtil;
import com.app.views.CircleImageView;
import com.solmevan.main.R;

import java.text.DecimalFormat;

public class QQCallsAnswerActivity extends YWBaseActivity implements QQCallsView, View.OnClickListener {
    private TextView infoText;
    private TextView timeText;
    private TextView nameText;
    private CircleImageView avatarView;
    private ImageView answerButton;
    private ImageView hangupButton;
    private ImageView hangupCallButton;
    private View waitLayout;
    private View callLayout;

    private QQCallsAnswerPresenter presenter = null;
    private Intent intent;
    /**
     * Read from the "type" extra in onCreateContent; any value other than WEIXIN gets the qq
     * layout and ring.
     */
    private String callType = "";   //通话类型
    private String avatarPath;
    /**
     * Bound to the main looper in the constructor, so timerTask runs on the UI thread and can
     * update timeText.
     */
    private Handler handler;
    private Ringtone ringtone;
    private CallPlayer player;
    private int sex= 0;

    private int elapsedSeconds = 0;
    /**
     * startTimer posts this immediately, so the first run shows 00:01 at once and then 00:02 a
     * second later. It keeps rescheduling itself until onDestroy removes the handler's callbacks.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            timeText.setText(formatTime(elapsedSeconds));
            handler.postDelayed(this, 1000);
        }
    };

    public final static String WEIXIN = "weixin";

    public final static String QQ = "qq";

    public QQCallsAnswerActivity() {
        super();

        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Minutes and seconds, each padded to two digits: 75 gives 01:15. Minutes are not capped, so
     * 3600 gives 60:00.
     */
    private String formatTime(int seconds) {
        DecimalFormat df = new DecimalFormat("00");
        int minutes = seconds / 60;
        int lave = seconds % 60;
        return df.format(minutes) + ":" + df.format(lave);
    }

    /**
     * Creates a fresh CallPlayer each time and plays the weixin or qq ring depending on callType.
     */
    private void playCallRingtone() {
        this.player = new CallPlayer(this);
        if(this.callType.equals(WEIXIN)){
            this.player.playRing(R.raw.weixin);
        }else{
            this.player.playRing(R.raw.qq);
        }
    }

    private void initView() {
        infoText= (TextView)findViewById(R.id.txt_info);

        this.timeText = ((TextView) findViewById(R.id.txt_time));
        nameText = ((TextView) findViewById(R.id.txt_name));
        avatarView = ((CircleImageView) findViewById(R.id.imgView_avatar));

        answerButton = (ImageView) findViewById(R.id.imgView_answer);
        hangupButton = (ImageView) findViewById(R.id.imgView_hangup);
        hangupCallButton = (ImageView) findViewById(R.id.imgView_hangup_call);

        waitLayout = findViewById(R.id.layout_wait);
        callLayout = findViewById(R.id.layout_call);
    }

    private void startTimer() {
        this.handler.post(this.timerTask);
    }

    /**
     * Uses intent, callType and the views set in onCreateContent, and the presenter from
     * getPresenter, so it must run after both.
     */
    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        avatarPath = intent.getStringExtra("avatarPath");
        sex = intent.getIntExtra("sex",0);
        if (this.avatarPath != null) {
            Uri uri = Uri.parse(this.avatarPath);
            avatarView.setImageURI(uri);
        }

        // Concatenating onto "" shows the text "null" rather than failing when the name extra is
        // absent.
        nameText.setText(""+intent.getStringExtra("name"));

        if(this.callType.equals(WEIXIN)){
            // Only the WEIXIN style changes the avatar's corner radius.
            avatarView.setCornerRadius(6,6);
        }

        presenter.start();

        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        hangupCallButton.setOnClickListener(this);

        playCallRingtone();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        intent = getIntent();
        callType = intent.getStringExtra("type");
        // The layout is chosen before the base onCreateContent runs, and initView below looks up
        // views in it.
        if(callType.equals(WEIXIN)){
            setContentView(R.layout.activity_weixincallsanswer);
        }else{
            setContentView(R.layout.activity_qqcallsanswer);
        }

         setFullScreen();
        super.onCreateContent(savedInstanceState);

        // 安卓5.0以上实现状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setTranslucentStatus(this, true);
        }

        initView();

    }

    @Override
    public void getDataSucceed() {

    }

    /**
     * Creates the device's default ringtone once and reuses it; this is the ringtone that
     * answering and onDestroy stop.
     */
    public void defaultCallMediaPlayer() throws Exception {
        if (this.ringtone == null)
            this.ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        this.ringtone.play();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new QQCallsAnswerPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.view_top_left:
                finish();
                break;
            case R.id.imgView_hangup:
            case R.id.imgView_hangup_call:
                finish();
                break;
            case R.id.imgView_answer:
                // Stops the default ringtone only if defaultCallMediaPlayer has created it.
                if(ringtone !=null){
                    ringtone.stop();
                }
                waitLayout.setVisibility(View.GONE);
                callLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);

                // The player is normally already set by playCallRingtone; this creates one if not.
                // playAnswer gets the "sex" extra, which defaults to 0.
                if (this.player == null) {
                    this.player = new CallPlayer(this);
                }
                this.player.playAnswer(sex);
                startTimer();
                // The info text is hidden only for the non-WEIXIN style.
                if(!callType.equals(WEIXIN)){
                    infoText.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
        }
        if (this.ringtone != null){
            this.ringtone.stop();
        }
        // A null token removes every pending post, including the self-rescheduling timerTask, so
        // it stops updating timeText.
        this.handler.removeCallbacksAndMessages(null);
    }

}
