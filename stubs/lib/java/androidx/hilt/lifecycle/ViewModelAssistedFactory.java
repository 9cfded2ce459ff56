/*
 * Stand-in for androidx.hilt:hilt-lifecycle-viewmodel (not served by any registry here): the one
 * interface that the app's generated *_AssistedFactory classes implement.
 */
package androidx.hilt.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface ViewModelAssistedFactory<T extends ViewModel> {
    @NonNull
    T create(@NonNull SavedStateHandle handle);
}
