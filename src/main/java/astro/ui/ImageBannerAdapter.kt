/*
 * Feeds a Banner with image pages built from a list of strings. onCreateHolder builds a bare
 * full-size ImageView for each page, and onBindView loads each string into it with Glide,
 * center-cropped.
 */
package astro.ui

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(datas: List<String>) : BannerAdapter<String, ImageBannerAdapter.ImageViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageViewHolder {
        val imageView = ImageView(parent?.context)
        // MATCH_PARENT in both directions, so the image fills the banner page.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageViewHolder(imageView)
    }

    /**
     * A null holder is skipped; otherwise the page's string is handed to Glide as the load source.
     */
    override fun onBindView(holder: ImageViewHolder?, data: String?, position: Int, size: Int) {
        holder?.let {
            Glide.with(it.itemView)
                .load(data)
                .centerCrop()
                .into(it.imageView)
        }
    }

    class ImageViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        val imageView = view
    }
}
