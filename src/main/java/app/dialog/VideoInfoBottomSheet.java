/*
 * A bottom sheet that lists a video's metadata: file name, source language, output languages,
 * voice mode, gender, accents and voices. The detail travels in the fragment arguments under
 * "videoDetail". onCreateView reads it back from there, whichever constructor created the sheet,
 * and then bindDetails fills each text field. A null or blank source value leaves its field empty.
 * The binding is assigned in onCreateView, and getBinding throws if it is read before that.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.AppUtils;
import app.data.ErrorLogger;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenlanor.R;
import com.fenlanor.modules.models.VideoDetail;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import app.databinding.VideoDetailBottomSheetBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class VideoInfoBottomSheet extends BottomSheetDialogFragment {

   private VideoDetail videoDetail;

   public VideoDetailBottomSheetBinding binding;

   /** The framework re-creates the sheet with this after a rotation or a restore; the detail comes from the arguments. */
   public VideoInfoBottomSheet() {
      super();
   }

   /**
    * The detail is kept in the field and in the arguments. onCreateView later overwrites the field
    * from the arguments, so the arguments copy is what gets displayed.
    */
   public VideoInfoBottomSheet(Context context, VideoDetail videoDetail) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(videoDetail, "videoDetail");
      this.videoDetail = videoDetail;
      Bundle args = new Bundle();
      args.putSerializable("videoDetail", videoDetail);
      this.setArguments(args);
   }

   private void bindDetails() {
      // The title is the text after the last '/': ".../clips/intro.mp4" gives "intro.mp4". With no
      // slash, lastIndexOf returns -1, so the substring starts at 0 and the whole string is used.
      // A null result leaves the title as the layout set it.
      String videoName = AppUtils.decryptString(this.videoDetail.getFile(), this.getContext());
      ErrorLogger.logInfo("videoUrl: " + videoName);
      if (videoName != null) {
         TextView titleText = this.getBinding().videoTitleText;
         titleText.setText(videoName.substring(videoName.lastIndexOf("/") + 1));
      }

      if (this.videoDetail.getInputLanguageId() != null) {
         String inputLanguageId = this.videoDetail.getInputLanguageId();
         Intrinsics.checkNotNullExpressionValue(inputLanguageId, "videoDetail.inputLanguageId");
         if (!StringsKt.isBlank((CharSequence) inputLanguageId)) {
            // Parsed as a BCP 47 tag and named in US English, so "es" shows as "Spanish".
            Locale locale = Locale.forLanguageTag(this.videoDetail.getInputLanguageId());
            String displayLanguage = locale.getDisplayLanguage(Locale.US);
            this.getBinding().originalLangMetadataText.setText(displayLanguage);
         } else {
            this.getBinding().originalLangMetadataText.setText("");
         }
      } else {
         this.getBinding().originalLangMetadataText.setText("");
      }

      if (this.videoDetail.getLangauge_ids() != null) {
         String languageIds = this.videoDetail.getLangauge_ids();
         Intrinsics.checkNotNullExpressionValue(languageIds, "videoDetail.langauge_ids");
         if (!StringsKt.isBlank((CharSequence) languageIds)) {
            languageIds = this.videoDetail.getLangauge_ids();
            Intrinsics.checkNotNullExpressionValue(languageIds, "videoDetail.langauge_ids");
            // For example, "en,fr," splits into ["en","fr",""]. Walking back, the first non-empty
            // entry is "fr", nextIndex is 1, and take keeps 2 entries: ["en","fr"].
            List<String> parts = (new Regex(",")).split(languageIds, 0);
            // Drop trailing empty entries; nothing is left when all entries are empty
            Collection<String> languageList = CollectionsKt.emptyList();
            if (!parts.isEmpty()) {
               ListIterator<String> iterator = parts.listIterator(parts.size());

               while (iterator.hasPrevious()) {
                  if (iterator.previous().length() != 0) {
                     languageList = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                     break;
                  }
               }
            }

            String[] languageCodes = languageList.toArray(new String[0]);
            StringBuilder builder = new StringBuilder();
            int count = languageCodes.length;

            // Each code becomes its US-English language name, and the names are joined with ", ".
            // For example, "en,de" gives "English, German". An empty entry in the middle, as in
            // "en,,fr", adds an empty name between the separators.
            for (int index = 0; index < count; ++index) {
               String code = languageCodes[index];
               if (builder.length() > 0) {
                  builder.append(", ");
               }

               builder.append((new Locale(code)).getDisplayLanguage(Locale.US));
            }

            this.getBinding().outputLangMetadataText.setText(builder.toString());
         } else {
            this.getBinding().outputLangMetadataText.setText("");
         }
      } else {
         this.getBinding().outputLangMetadataText.setText("");
      }

      // getContext is null when the fragment is detached, and then the voice field is left as it
      // was. Otherwise 0 shows available_voices, 1 shows voice_cloning, and any other value clears
      // the field.
      Context context = this.getContext();
      if (context != null) {
         if (this.videoDetail.getIsVoiceCloned() == 0) {
            this.getBinding().voicePrefMetadataText.setText(context.getString(R.string.available_voices));
         } else if (this.videoDetail.getIsVoiceCloned() == 1) {
            this.getBinding().voicePrefMetadataText.setText(context.getString(R.string.voice_cloning));
         } else {
            this.getBinding().voicePrefMetadataText.setText("");
         }
      }

      if (this.videoDetail.getOutput_audio_gender() != null) {
         String gender = this.videoDetail.getOutput_audio_gender();
         Intrinsics.checkNotNullExpressionValue(gender, "videoDetail.output_audio_gender");
         // The blank check guarantees at least one character before substring(0, 1). The first
         // letter is upper-cased and the rest lower-cased with Locale.ROOT, so "FEMALE" gives
         // "Female" and a single "m" gives "M".
         if (!StringsKt.isBlank((CharSequence) gender)) {
            TextView genderText = this.getBinding().genderMetadataText;
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] formatArgs = new Object[2];
            String genderValue = this.videoDetail.getOutput_audio_gender();
            Intrinsics.checkNotNullExpressionValue(genderValue, "videoDetail.output_audio_gender");
            String firstLetter = genderValue.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(firstLetter, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Locale locale = Locale.ROOT;
            firstLetter = firstLetter.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(firstLetter, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            formatArgs[0] = firstLetter;
            String rest = this.videoDetail.getOutput_audio_gender();
            Intrinsics.checkNotNullExpressionValue(rest, "videoDetail.output_audio_gender");
            rest = rest.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            rest = rest.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            formatArgs[1] = rest;
            String formatted = String.format("%s%s", Arrays.copyOf(formatArgs, 2));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            genderText.setText(formatted);
         } else {
            this.getBinding().genderMetadataText.setText("");
         }
      } else {
         this.getBinding().genderMetadataText.setText("");
      }

      if (this.videoDetail.getAccents() != null) {
         String accents = this.videoDetail.getAccents();
         Intrinsics.checkNotNullExpressionValue(accents, "videoDetail.accents");
         if (!StringsKt.isBlank((CharSequence) accents)) {
            TextView accentText = this.getBinding().accentMetadataText;
            accents = this.videoDetail.getAccents();
            Intrinsics.checkNotNullExpressionValue(accents, "videoDetail.getAccents()");
            // Each comma gains a following space, so "us,uk" shows as "us, uk".
            accentText.setText(StringsKt.replace(accents, ",", ", ", false));
         } else {
            this.getBinding().accentMetadataText.setText("");
         }
      } else {
         this.getBinding().accentMetadataText.setText("");
      }

      if (this.videoDetail.getVoices() != null) {
         String voices = this.videoDetail.getVoices();
         Intrinsics.checkNotNullExpressionValue(voices, "videoDetail.voices");
         if (!StringsKt.isBlank((CharSequence) voices)) {
            TextView voiceText = this.getBinding().voiceMetadataText;
            String voiceList = this.videoDetail.getVoices();
            Intrinsics.checkNotNullExpressionValue(voiceList, "videoDetail.getVoices()");
            voiceText.setText(StringsKt.replace(voiceList, ",", ", ", false));
            // Returning here skips the clear below, which runs only for a null or blank voice
            // list.
            return;
         }
      }

      this.getBinding().voiceMetadataText.setText("");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      VideoDetailBottomSheetBinding inflated = VideoDetailBottomSheetBinding.inflate(inflater);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater)");
      this.setBinding(inflated);
      // Read back from the arguments on every view creation, before bindDetails, which depends on
      // videoDetail.
      this.videoDetail = (VideoDetail) this.requireArguments().getSerializable("videoDetail");
      this.bindDetails();
      return this.getBinding().getRoot();
   }

   @Override
   public int getTheme() {
      return R.style.AppBottomSheetDialogTheme;
   }


   /**
    * Throws UninitializedPropertyAccessException if called before onCreateView has stored a
    * binding.
    */
   public final VideoDetailBottomSheetBinding getBinding() {
      VideoDetailBottomSheetBinding current = this.binding;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         return null;
      }
   }

   public final void setBinding(VideoDetailBottomSheetBinding value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.binding = value;
   }
}
