/*
 * Turns a recipe number into a WebP image URL on the host set in string resources, and has Glide
 * load that URL into an ImageView. Each loader first zero-pads the number with padNumber. It then
 * uses either the images folder at 512 by 512 or the imagesSmall folder at 256 by 256. loadImage
 * chooses between the two from the useFullImages boolean resource, while loadFullImage and
 * loadThumbnail each fix one choice. All requests show the placeholder drawable while loading,
 * center-crop the image and cache it on disk.
 */
package app.categories

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.seltaria.cookingrecipes.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ImageLoader {

    /**
     * Adds one leading zero per check while the length is under six, so at most five zeros are
     * added. For example, "42" becomes "000042" and "7" becomes "000007", while a value of six or
     * more characters comes back unchanged.
     */
    fun padNumber(value: String): String {
        var sNum = value
        if (sNum.length < 6) sNum = "0$sNum"
        if (sNum.length < 6) sNum = "0$sNum"
        if (sNum.length < 6) sNum = "0$sNum"
        if (sNum.length < 6) sNum = "0$sNum"
        if (sNum.length < 6) sNum = "0$sNum"
        return sNum
    }

    fun loadImage(num: String, image: ImageView, context: Context) {
        val finalNum = padNumber(num)
        // Full and thumbnail URLs for one recipe differ only in the folder name, and Glide is
        // asked for a matching size in each.
        if (context.resources.getBoolean(R.bool.useFullImages)) {
            // Starting with "" makes this a String concatenation, so the CharSequence values from
            // getText become text. For "42" the URL ends in images/img000042.webp.
            val link: String = "" + context.getText(R.string.imagesHost) + context.getText(
                R.string.imagesPath
            ) + "images/img" + finalNum + ".webp"
            Glide.with(context)
                .load(link)
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(512, 512)
                )
                .into(image)
        } else {
            val link: String = "" + context.getText(R.string.imagesHost) + context.getText(
                R.string.imagesPath
            ) + "imagesSmall/img" + finalNum + ".webp"
            Glide.with(context)
                .load(link)
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(256, 256)
                )
                .into(image)
        }
    }

    fun loadFullImage(num: String, image: ImageView, context: Context) {
        val finalNum = padNumber(num)
        val link: String =
            "" + context.getText(R.string.imagesHost) + context.getText(R.string.imagesPath) + "images/img" + finalNum + ".webp"
        Glide.with(context)
            .load(link)
            .apply(
                RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(512, 512)
            )
            .into(image)
    }

    fun loadThumbnail(num: String, image: ImageView, context: Context) {
        val link: String =
            "" + context.getText(R.string.imagesHost) + context.getText(R.string.imagesPath) + "imagesSmall/img" + padNumber(
                num
            ) + ".webp"
        Glide.with(context)
            .load(link)
            .apply(
                RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(256, 256)
            )
            .into(image)
    }
}
