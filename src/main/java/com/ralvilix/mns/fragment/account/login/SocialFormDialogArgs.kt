/*
 * Carries the one required SocialLogin argument of a navigation destination to and from a Bundle
 * under the key "social". toBundle stores it as Parcelable when the SocialLogin class implements
 * Parcelable, or else as Serializable, and throws when it implements neither. fromBundle reverses
 * this and rejects a bundle that lacks the key or holds null there, so both sides must agree on
 * the key and the value type.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.social.model.SocialLogin
import java.io.Serializable

data class SocialFormDialogArgs(
    val social: SocialLogin
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not on the runtime object, so every instance
        // takes the same branch, and Parcelable wins if the type implements both.
        if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
            result.putParcelable("social", this.social as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
            result.putSerializable("social", this.social as Serializable)
        } else {
            throw UnsupportedOperationException(SocialLogin::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SocialFormDialogArgs {
            // Setting the class loader first lets the bundle unmarshal the app's own SocialLogin
            // class when get is called below.
            bundle.classLoader = SocialFormDialogArgs::class.java.classLoader
            if (!bundle.containsKey("social")) {
                throw IllegalArgumentException("Required argument \"social\" is missing and does not have an android:defaultValue")
            }
            // This repeats the type check from toBundle, so an unsupported type fails here even
            // when the key is present.
            if (!Parcelable::class.java.isAssignableFrom(SocialLogin::class.java) &&
                    !Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                throw UnsupportedOperationException(SocialLogin::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A value of some other type stored under "social" fails this cast with
            // ClassCastException rather than reaching the IllegalArgumentException below.
            val social = bundle.get("social") as SocialLogin?
            if (social == null) {
                throw IllegalArgumentException("Argument \"social\" is marked as non-null but was passed a null value.")
            }
            return SocialFormDialogArgs(social)
        }
    }
}
