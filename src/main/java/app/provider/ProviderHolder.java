/*
 * Exposes a TaskHandle through a single getter.
 */
package app.provider;

import task.TaskHandle;

public interface ProviderHolder {
    TaskHandle getProvider();
}
