package app.glide.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

/**
 * A simple identity {@link Transformation} that does not modify the provided {@link Resource}
 * and successfully returns it.
 *
 * @param <T> The type of the {@link Resource}s.
 */
public final class UnitTransformation<T> implements Transformation<T> {

  /**
   * One shared instance serves every type, since transform never touches the resource.
   */
  private static final Transformation<?> instance = new UnitTransformation<>();

  private UnitTransformation() {}

  /**
   * Returns a static instance of this class.
   *
   * @param <T> Technically allows {@link Transformation}s of any type to be returned.
   */
  @NonNull public static <T> UnitTransformation<T> getInstance() {
    // This unchecked cast is sound because the class holds no state that depends on T.
    return (UnitTransformation<T>) instance;
  }

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull final Resource<T> resource,
      int outWidth,
      int outHeight) {
    // Returns the same object, so the caller keeps ownership and nothing new needs recycling.
    return resource;
  }

  /**
   * Adds nothing to the key, so results cache the same as untransformed ones.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {}
}
