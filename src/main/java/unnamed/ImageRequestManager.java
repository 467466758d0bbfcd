package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's Glide request manager: what {@code Glide.with(...)} returns once Glide is set up to
 * create this type (adapters and {@link DeviceHelper} load their images through it).
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
