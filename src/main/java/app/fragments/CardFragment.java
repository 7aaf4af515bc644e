/*
 * Shows one onboarding page built from an OnBoardingModel. newInstance stores the model as a
 * Serializable argument, and onCreate reads it back. onCreateView inflates the page layout. Text
 * and image are filled in only when a caller invokes bindOnBoardingContent, which must happen
 * after the view exists.
 */
package app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.AppUtils;
import app.databinding.OnboardingPageBinding;

import com.bumptech.glide.Glide;
import com.fenlanor.modules.models.OnBoardingModel;

import com.bumptech.glide.request.RequestOptions;

public class CardFragment extends Fragment {

    private OnboardingPageBinding binding;
    private OnBoardingModel model;

    /**
     * Passing the model through arguments rather than a field lets it come back when the framework
     * recreates the fragment from its arguments.
     */
    public static CardFragment newInstance(OnBoardingModel model) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putSerializable("onBoardingItem", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.model = (OnBoardingModel) getArguments().getSerializable("onBoardingItem");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingPageBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logTrackEvent(getContext(),"CardFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing until both onCreate has read a model and onCreateView has made the binding. The
     * two description strings are parsed as HTML in legacy mode (flag 0). The image is loaded with
     * Glide as an animated GIF and center-cropped into the image view, using the current activity
     * as the Glide context.
     */
    public void bindOnBoardingContent() {
        if (model != null && binding != null) {
            binding.descriptionText.setText(Html.fromHtml(model.getDescription(), 0));
            binding.subDescriptionText.setText(Html.fromHtml(model.getSubDescription(), 0));
            Glide.with(getActivity())
                    .asGif()
                    .load(model.getImage())
                    .apply(new RequestOptions().centerCrop())
                    .into(binding.onboardingImage);
        }
    }
}
