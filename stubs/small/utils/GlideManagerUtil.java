// Stand-in for utils.GlideManagerUtil (a helper from a library no reachable registry serves), holding only the members this app calls.
package utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Glide loading with placeholder / error resources. */
public class GlideManagerUtil {
    /**
     * Loads url into imageView, center-cropped, showing placeholderRes while loading and errorRes on failure;
     * radiusDp above 0 also rounds the corners by that many dp. Does nothing for a null context or view.
     */
    public static void glideLoader(Context context, String url, int placeholderRes, int errorRes, ImageView imageView, int radiusDp) {
        if (context == null || imageView == null) return;
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(errorRes);
        if (radiusDp > 0) {
            int px = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
            options = options.transform(new CenterCrop(), new RoundedCorners(px));
        } else {
            options = options.centerCrop();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
