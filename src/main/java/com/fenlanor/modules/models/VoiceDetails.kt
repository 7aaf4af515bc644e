/*
 * Holds one voice entry that Gson fills from snake_case JSON keys, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes an id presence flag, then nine strings;
 * the Parcel constructor, reached through CREATOR, reads them back in the same order, so both must
 * change together.
 */
package com.fenlanor.modules.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoiceDetails(
    val id: Int?,
    @SerializedName(value = "api_name")
    val apiName: String?,
    @SerializedName(value = "voice_id")
    val voiceId: String?,
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "display_name")
    val displayName: String?,
    @SerializedName(value = "language_code")
    val languageCode: String?,
    @SerializedName(value = "gender")
    val gender: String?,
    @SerializedName(value = "accent")
    val accent: String?,
    @SerializedName(value = "voice_sample_url")
    val voiceSampleUrl: String?,
    @SerializedName(value = "default_voice")
    val defaultVoice: String?
) : Parcelable {
    /**
     * A leading 0 yields a null id; otherwise the next int is the id, so id 5 arrives as 1 then 5.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable id: presence flag followed by the value
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        // Strings follow declaration order, mirrored by the Parcel constructor; reordering either
        // side shifts every later value.
        parcel.writeString(apiName)
        parcel.writeString(voiceId)
        parcel.writeString(name)
        parcel.writeString(displayName)
        parcel.writeString(languageCode)
        parcel.writeString(gender)
        parcel.writeString(accent)
        parcel.writeString(voiceSampleUrl)
        parcel.writeString(defaultVoice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VoiceDetails> {

        override fun createFromParcel(parcel: Parcel): VoiceDetails {
            return VoiceDetails(parcel)
        }

        override fun newArray(size: Int): Array<VoiceDetails?> {
            return arrayOfNulls(size)
        }
    }
}
