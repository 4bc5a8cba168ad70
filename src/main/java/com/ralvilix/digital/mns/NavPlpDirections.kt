/*
 * Creates the direction from the product listing to the product detail screen, passing a Product
 * as the only argument.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

public class NavPlpDirections private constructor() {
  public companion object {
    public fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }

  private data class ActionPDP(
    public val product: Product,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_PDP

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the Product class itself, so a Parcelable Product is stored with
        // putParcelable and a Serializable one with putSerializable, under the key product. If
        // Product is neither, getArguments throws on every call, at navigation rather than at
        // construction.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
