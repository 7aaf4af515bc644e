/*
 * Progress dialog for a multi-stage job. setProcessingStage advances five progress bars and their
 * step labels, ending in a done state (6) or an error state (7). updateEstimate writes the
 * remaining-time text until stage 6. While the dialog is open, timed tasks run a one-minute
 * learning countdown on countdownExecutor, and the dots animation and tip rotation share executor.
 * All timed view work is posted through the main-looper handler. Back presses go to the
 * PaymentCallback until the job is done or has failed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.data.AppUtils;
import app.data.ErrorLogger;

import com.bumptech.glide.Glide;
import com.fenlanor.R;
import com.fenlanor.modules.models.TipModel;

import app.databinding.DialogProgressBinding;

import adapters.TipAdapter;

import listeners.PaymentCallback;

import permissions.PermissionHelper;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProcessingDialog extends Dialog {

    Activity activity;
    private PaymentCallback listener;
    final DialogProgressBinding binding;
    /**
     * Single-thread scheduler shared by the dots animation and the tip rotation; whichever starts
     * first creates it, and stopExecutor ends both.
     */
    private ScheduledExecutorService executor;

    /**
     * Last stage passed to setProcessingStage, 0 until the first call; read by updateEstimate and
     * onBackPressed.
     */
    private int processingState = 0;
    private boolean cancelable = true;
    /**
     * Every scheduled task hands its view work to this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    TipAdapter tipsAdapter;
    /**
     * Pager index for the next rotation step. TipAdvanceTask sets it, and the scroll callback in
     * startTipRotation overwrites it with the pager's position.
     */
    int currentPage = 0;
    int tipCount;
    private final ArrayList<TipModel> tips;
    /**
     * Separate scheduler for the learning countdown, untouched by stopExecutor.
     */
    private ScheduledExecutorService countdownExecutor;
    private String analyticsMessage = "DIALOG SHOWN: The user has started the Video Translation process";
    /**
     * Minute value the countdown shows next; lowered after each tick that shows it.
     */
    private int remainingMinutes = 2;

    public ProcessingDialog(Activity activity, PaymentCallback listener, ArrayList<TipModel> tips) {
        super(activity, R.style.custom_dialog_theme);
        this.activity = activity;
        this.listener = listener;
        this.tips = tips;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        binding = DialogProgressBinding.inflate(LayoutInflater.from(activity));
        setCanceledOnTouchOutside(false);
        setContentView(binding.getRoot());
        setOnShowListener(dialogInterface -> logDialogShown("ProcessingDialog", dialogInterface));
        // The timers start here at construction, not when the dialog is shown.
        initialize();
    }

    // Counts the "learning" estimate down once a minute until it runs out.
    private void startCountdown() {
        // Trace from 2: the first run, immediately, shows learning with 2 and mins, then sets 1. A
        // minute later it shows 1 with min and sets 0. The next run finds 0 and stops the
        // countdown, leaving the previous text in place.
        Runnable updateCountdown = new Runnable() {
            @Override
            public void run() {


                binding.tvTranslating.setVisibility(View.VISIBLE);
                binding.ivWaiting.setVisibility(View.GONE);
                binding.tvEtaPart1.setVisibility(View.VISIBLE);
                String learning = activity.getString(R.string.learning);
                String message = "";
                message = learning + " " + remainingMinutes;
                if (remainingMinutes < 1)
                    stopCountdown();
                else {
                    if (remainingMinutes > 1)
                        message = message + " " + activity.getString(R.string.mins);
                    else
                        message = message + " " + activity.getString(R.string.min);

                    SpannableString spannableString = new SpannableString(message);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getColor(R.color.colorAccent));
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(activity.getColor(R.color.textColor));
                    // The accent colour covers the text before the first space, and the normal
                    // colour covers everything after it.
                    spannableString.setSpan(colorSpan, 0, message.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan2, message.indexOf(" ") + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvEtaPart1.setText(spannableString);
                    remainingMinutes--;
                }
            }


        };

        if (countdownExecutor == null) {
            countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // Views are only touched on the main thread.
        countdownExecutor.scheduleAtFixedRate(() -> handler.post(updateCountdown), 0, 1000 * 60, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow also drops pending ticks; the field keeps the stopped executor.
     */
    private void stopCountdown() {
        if (countdownExecutor != null && !countdownExecutor.isShutdown())
            countdownExecutor.shutdownNow();
    }


    /**
     * With isSecondary true, showLearningMessage chooses between starting the countdown and
     * showing the plain estimate area. With isSecondary false, all three estimate views are
     * hidden. Both non-countdown branches stop the countdown and clear any Glide load into
     * ivWaiting. Errors are printed and swallowed.
     */
    private void setProcessingUi(boolean isSecondary, boolean showLearningMessage) {
        try {
            if (isSecondary) {

                if (showLearningMessage) {
                    startCountdown();
                } else {
                    binding.tvTranslating.setVisibility(View.VISIBLE);
                    binding.ivWaiting.setVisibility(View.GONE);
                    Glide.with(activity).clear(binding.ivWaiting);
                    binding.tvEtaPart1.setVisibility(View.VISIBLE);
                    stopCountdown();
                }
            } else {
                binding.tvTranslating.setVisibility(View.GONE);
                binding.ivWaiting.setVisibility(View.GONE);
                Glide.with(activity).clear(binding.ivWaiting);
                binding.tvEtaPart1.setVisibility(View.GONE);

                stopCountdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startDotsAnimation() {


        Runnable updateDots = () -> {
            updateDots();
        };

        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        // The first dot appears after one second, then one per second; each tick only posts a
        // DotsTask to the main thread.
        executor.scheduleAtFixedRate(updateDots, 1000, 1000, TimeUnit.MILLISECONDS);

    }

    private void startTipRotation() {

        // Keeps currentPage in step when the user swipes, so rotation continues from the visible
        // page.
        binding.tipViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                currentPage = position;
            }
        });
        Runnable runnable = () -> {
            advanceTip();
        };

        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Rotation starts after three seconds and repeats every three seconds, on the same thread
        // as the dots.
        executor.scheduleAtFixedRate(runnable, 3000, 3000, TimeUnit.MILLISECONDS);

    }

    /**
     * Stops both the dots and the tip rotation; the countdown is stopped only through
     * stopCountdown.
     */
    private void stopExecutor() {
        if (executor != null && !executor.isShutdown())
            executor.shutdownNow();
    }


    private void initialize() {

        // Tips are set up first, then the dots animation starts, then setProcessingUi(true, true)
        // starts the countdown.
        setupTips();

        binding.btnRunInBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activity != null && !activity.isFinishing()) {
                    // The whole tap is ignored when the activity is null or finishing. Without
                    // storage permission the tap only requests it and does not notify the
                    // listener; a tap made once permission is granted does.
                    if (PermissionHelper.getInstance().hasStoragePermission(activity)) {
                        if (listener != null) {
                            listener.onRunInBackground();
                        }
                    } else {
                        PermissionHelper.getInstance().requestPermission(activity, 15627);
                    }
                }


            }
        });
        startDotsAnimation();
        setProcessingUi(true, true);

    }

    private void updateDots() {

        handler.post(new DotsTask(this));

    }


    private void advanceTip() {
        handler.post(new TipAdvanceTask(this));
    }

    private void logDialogShown(String dialogName, DialogInterface dialogInterface) {

        try {
            AppUtils.logTrackEvent(binding.getRoot().getContext(), dialogName, analyticsMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateIndicators(int position) {

        // Marks the indicator at position as active and every other one as inactive; a position
        // past the child count leaves all inactive.
        int count = binding.layoutIndicators.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) binding.layoutIndicators.getChildAt(i);
            if (i == position) {
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.onboarding_indicator_active));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.onboarding_indicator_inactive));
            }
        }
    }

    private void addIndicators() {
        // One indicator per adapter item, all sharing one LayoutParams with 8 px margins left and
        // right.
        int count = tipsAdapter.getItemCount();
        ImageView[] indicators = new ImageView[count];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(8, 0, 8, 0);
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(activity);
            indicators[i].setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.onboarding_indicator_inactive)
            );
            indicators[i].setLayoutParams(layoutParams);
            binding.layoutIndicators.addView(indicators[i]);
        }
    }

    private void setupTips() {


        // With null or empty tips, the tips area is hidden, tipsAdapter stays null and rotation
        // never starts, so TipAdvanceTask only ever runs with an adapter.
        if (tips != null && tips.size() > 0) {
            tipCount = tips.size();

            tipsAdapter = new TipAdapter(tips, activity, cancelable);
            binding.tipViewPager.setAdapter(tipsAdapter);
            addIndicators();
            updateIndicators(0);

            binding.tipViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    updateIndicators(position);
                }
            });
            startTipRotation();

        } else
            binding.rlTipsPager.setVisibility(View.GONE);


    }


    /**
     * Only minutesLeft is used, and its integer part is shown. Example: 5.7 gives "5" with
     * _mins_left, 1.0 gives "1" with _min_left, and 0 or less gives almost_there. From stage 6 on,
     * the estimate area is hidden instead.
     */
    public void updateEstimate(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes) {
        // Only a processingState below 6 gets an estimate. Each such call also switches to the
        // plain estimate view, which stops the learning countdown.
        if (processingState < 6) {

            setProcessingUi(true, false);
            String message = "";
            int estimatedMinutes = (int) minutesLeft;
            if (minutesLeft <= 0)
                message = activity.getString(R.string.almost_there);
            else {
                if (minutesLeft > 1)
                    message = estimatedMinutes + activity.getString(R.string._mins_left);
                else
                    message = estimatedMinutes + activity.getString(R.string._min_left);
            }
            SpannableString spannableString = new SpannableString(message);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getColor(R.color.colorAccent));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(activity.getColor(R.color.textColor));
            // The text before the last space gets the accent colour, and the text after it gets
            // the normal colour.
            spannableString.setSpan(colorSpan, 0, message.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan2, message.lastIndexOf(" ") + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvEtaPart1.setText(spannableString);

        } else {
            setProcessingUi(false, false);
        }

    }

    public void setProcessingStage(int processingState, String errorMessage) {
        this.processingState = processingState;
        // Each of stages 2 to 5 completes the previous bar, starts the next as indeterminate and
        // colours the previous step label, so stages must arrive in order. Jumping from 1 to 4,
        // for example, never completes bars 1 and 2. Values outside 1 to 7 only update
        // processingState.
        switch (processingState) {
            case 1:
                binding.progressBar1.setIndeterminate(true);
                binding.btnRunInBackground.setVisibility(View.VISIBLE);
                break;

            case 2:
                ErrorLogger.logError("PROCESSING TRANSCRIBING 1");
                binding.progressBar1.setIndeterminate(false);
                binding.progressBar1.setProgress(100);
                binding.progressBar2.setIndeterminate(true);
                binding.tvStep1.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                ErrorLogger.logError("PROCESSING TRANSCRIBING 2");

                break;
            case 3:


                binding.progressBar2.setIndeterminate(false);
                binding.progressBar2.setProgress(100);
                binding.progressBar3.setIndeterminate(true);
                binding.tvStep2.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                break;

            case 4:
                binding.progressBar3.setIndeterminate(false);
                binding.progressBar3.setProgress(100);
                binding.progressBar4.setIndeterminate(true);
                binding.tvStep3.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                break;
            case 5:
                binding.progressBar4.setIndeterminate(false);
                binding.progressBar4.setProgress(100);
                binding.progressBar5.setIndeterminate(true);
                binding.tvStep4.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                break;

            case 6:

                // Done: bar 5 completes; the estimate, the run-in-background button and the tips
                // are hidden; the finished message and the check icon appear. Cancelability is not
                // changed here.
                setProcessingUi(false, false);
                binding.btnRunInBackground.setVisibility(View.GONE);
                binding.progressBar5.setIndeterminate(false);
                binding.progressBar5.setProgress(100);
                binding.tvStep5.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                binding.tvMessage.setText(activity.getResources().getString(R.string.panini_just_finished_processing));
                binding.tvMessage.setVisibility(View.VISIBLE);
                binding.ivDone.setVisibility(View.VISIBLE);
                AppUtils.setZoomImage(activity, binding.ivDone, R.drawable.ic_round_check);
                binding.rlTipsPager.setVisibility(View.GONE);
                break;
            case 7:

                setProcessingUi(false, false);
                binding.llProgressBars.setVisibility(View.GONE);
                binding.btnRunInBackground.setVisibility(View.GONE);
                // errorMessage is used only in this stage and is rendered as HTML. Stage 7 is also
                // the only stage that makes the dialog cancelable.
                binding.tvMessage.setText(Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY));
                binding.tvMessage.setVisibility(View.VISIBLE);
                binding.ivDone.setVisibility(View.VISIBLE);
                AppUtils.setZoomImage(activity, binding.ivDone, R.drawable.ic_round_error_outline_24);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                binding.rlTipsPager.setVisibility(View.GONE);
                break;

        }

    }


    @Override
    public void dismiss() {
        // The base dismiss runs first, then the shared timer stops so no further dots or tip tasks
        // are posted.
        super.dismiss();
        stopExecutor();
    }

    @Override
    public void onBackPressed() {
        // While a listener exists and the stage is neither 6 nor 7, back goes to onBackRequested
        // and the dialog stays open. Otherwise the default Dialog back handling applies.
        if (listener != null && isShowing() && processingState != 6 && processingState != 7) {
            listener.onBackRequested();
        } else
            super.onBackPressed();
    }
}
