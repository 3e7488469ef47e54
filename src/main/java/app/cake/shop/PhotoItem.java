/*
 * Shows the entity's image, title and subtitle in an inflated layout, loading the image with Glide
 * behind a default placeholder; the row carries no price.
 */
package app.cake.shop;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.ShopEntity;

public class PhotoItem extends ShopItem {
    View rootView;

    public PhotoItem(ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener);
        // A null entity leaves rootView null, so getView returns null.
        if (entity == null) {
            return;
        }

        rootView = activity.getLayoutInflater().inflate(R.layout.layout_shop_select_single_photo, null);
        ImageView image = rootView.findViewById(R.id.iv_photo);
        TextView title = rootView.findViewById(R.id.tv_title);
        TextView subTitle = rootView.findViewById(R.id.tv_subtitle);
        ((RequestBuilder) Glide.with(activity).load(entity.getImageUrl()).placeholder(R.drawable.ic_default_photo)).into(image);
        title.setText(entity.getTitle());
        subTitle.setText(entity.getSubtitle());
    }

    public View getView() {
        return rootView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public double getTotal() {
        // Display only, adding nothing to the order total.
        return 0;
    }
}
