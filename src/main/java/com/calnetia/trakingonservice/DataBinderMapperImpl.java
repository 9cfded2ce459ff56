package com.calnetia.trakingonservice;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calnetia.trakingonservice.databinding.FragmentRunBindingImpl;
import com.calnetia.trakingonservice.databinding.FragmentSetupBindingImpl;
import com.calnetia.trakingonservice.databinding.FragmentTrackingBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTRUN = 1;

  private static final int LAYOUT_FRAGMENTSETUP = 2;

  private static final int LAYOUT_FRAGMENTTRACKING = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calnetia.trakingonservice.R.layout.fragment_run, LAYOUT_FRAGMENTRUN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calnetia.trakingonservice.R.layout.fragment_setup, LAYOUT_FRAGMENTSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calnetia.trakingonservice.R.layout.fragment_tracking, LAYOUT_FRAGMENTTRACKING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTRUN: {
          if ("layout/fragment_run_0".equals(tag)) {
            return new FragmentRunBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_run is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUP: {
          if ("layout/fragment_setup_0".equals(tag)) {
            return new FragmentSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRACKING: {
          if ("layout/fragment_tracking_0".equals(tag)) {
            return new FragmentTrackingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tracking is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
}
