/*
 * Stand-in for the data binding runtime (not served by any registry here): the type of the mapper
 * that the data binding compiler generates in the app (DataBinderMapperImpl).
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
