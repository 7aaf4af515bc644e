package app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflationTest {
    private static final Object[][] BINDINGS = {
        {ActivityCompleteProfileBinding.class, R.layout.activity_complete_profile},
        {ActivityDeepLinkReceiveBinding.class, R.layout.activity_deep_link_receive},
        {ActivityFaqBinding.class, R.layout.activity_faq},
        {ActivityForgotPasswordBinding.class, R.layout.activity_forgot_password},
        {ActivityTicketListBinding.class, R.layout.activity_ticket_list},
        {ActivityTransparentHandlerBinding.class, R.layout.activity_transparent_handler},
        {AddVideoBinding.class, R.layout.dialoge_select},
        {AllVideosBinding.class, R.layout.fragment_all_videos},
        {CategoriesBinding.class, R.layout.fragment_categories},
        {CategoryDialogBinding.class, R.layout.category_dialog},
        {DialogAppRatingPromptBinding.class, R.layout.dialog_app_rating_prompt},
        {DialogCommonStateBinding.class, R.layout.dialog_common_state},
        {DialogContinueOrGetPremiumConfirmBinding.class, R.layout.dialog_continue_or_get_premium_confirm},
        {DialogProgressBinding.class, R.layout.dialog_progress},
        {DialogUserExistBinding.class, R.layout.dialog_user_exist},
        {DownloadOptionsBinding.class, R.layout.dialog_download_options},
        {DownloadSettingsBinding.class, R.layout.dialog_download_settings_layout},
        {DownloadVideoBinding.class, R.layout.activity_media_track_downloader},
        {EarnMoreFeedbackDialogBinding.class, R.layout.dialog_earn_more_time_feedback_layout},
        {FragmentCreateCategoryBinding.class, R.layout.fragment_create_category},
        {FragmentGlobalBinding.class, R.layout.fragment_global},
        {FragmentNotificationBinding.class, R.layout.fragment_notification},
        {FragmentSelectAdvancedOutputBinding.class, R.layout.fragment_select_advanced_output},
        {HomeFragmentLayoutBinding.class, R.layout.home_fragment_layout},
        {LoginBinding.class, R.layout.activity_login},
        {ManageVideosFragmentBinding.class, R.layout.manage_videos_fragment_layout},
        {NewMainBinding.class, R.layout.activity_new_main},
        {OnBoardingBinding.class, R.layout.activity_on_boarding},
        {OnboardingPageBinding.class, R.layout.item_container_boarding_one},
        {OneClickUpgradeBinding.class, R.layout.activity_one_click_upgrade},
        {PlanComparisonBinding.class, R.layout.activity_plan_comparison},
        {PlansLayoutBinding.class, R.layout.plans_layout},
        {PlayVideoBinding.class, R.layout.activity_play_video},
        {PremiumActivityBinding.class, R.layout.activity_premium},
        {ProcessCancelDialogBinding.class, R.layout.dialog_process_cancel_confirmation},
        {ProfileFragmentBinding.class, R.layout.my_profile_fragment},
        {ReferAndEarnBinding.class, R.layout.activity_refer_and_earn},
        {SearchBinding.class, R.layout.activity_search},
        {SignUpBinding.class, R.layout.activity_sign_up},
        {SupportBinding.class, R.layout.activity_support},
        {SupportTicketItemBinding.class, R.layout.item_support_ticket},
        {TicketDetailBinding.class, R.layout.activity_ticket_detail},
        {TicketLogItemBinding.class, R.layout.item_ticket_log},
        {UsageLimitBinding.class, R.layout.usage_limit},
        {UserRateDialogBinding.class, R.layout.dialog_user_rate_output},
        {VideoDetailBottomSheetBinding.class, R.layout.video_detail_bottom_sheet_layout},
        {VoiceItemBinding.class, R.layout.item_output_voice_layout},
        {VoiceOptionsListBinding.class, R.layout.dialog_voice_options_list},
    };

    @Test
    public void everyBindingFindsEachOfItsViews() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        LayoutInflater inflater = controller.setup().get().getLayoutInflater();
        for (Object[] entry : BINDINGS) {
            Class<?> type = (Class<?>) entry[0];
            int layout = (Integer) entry[1];
            Object own = inflateOrBind(type, inflater, layout);
            if (own != null) {
                assertViewsFound(type, own);
            }
            if (ViewDataBinding.class.isAssignableFrom(type)) {
                ViewDataBinding inflated = DataBindingUtil.inflate(inflater, layout, null, false);
                assertViewsFound(type, inflated);
                ViewDataBinding bound = DataBindingUtil.bind(inflater.inflate(layout, null, false));
                assertViewsFound(type, bound);
            } else {
                assertNotNull(type.getSimpleName(), own);
            }
        }
    }

    /** The class's own inflate(LayoutInflater), else inflate(LayoutInflater, ViewGroup, boolean), else bind(View). */
    private static Object inflateOrBind(Class<?> type, LayoutInflater inflater, int layout) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals("inflate") && m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == LayoutInflater.class) {
                return m.invoke(null, inflater);
            }
        }
        try {
            return type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, null, false);
        } catch (NoSuchMethodException e) {
            try {
                return type.getMethod("bind", View.class).invoke(null, inflater.inflate(layout, null, false));
            } catch (NoSuchMethodException noBind) {
                return null;
            }
        }
    }

    private static void assertViewsFound(Class<?> type, Object binding) throws Exception {
        assertTrue(type.getSimpleName(), type.isInstance(binding));
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }
}
