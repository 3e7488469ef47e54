/*
 * Wraps one non-null object as a Glide Resource: the constructor rejects null through
 * Preconditions, get returns that same object, getSize always reports 1, and recycle releases
 * nothing.
 */
package app.glide.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
  protected final T value;

  public SimpleResource(@NonNull T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  @Override
  public final @NonNull T get() {
    return value;
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }

  @Override
  public @NonNull Class<T> getResourceClass() {
    return (Class<T>) value.getClass();
  }
}
