package com.calnetia.trakingonservice.trakingonservice;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Generated base of the @AndroidEntryPoint TrackingUIActivity; it has no injected members.
 */
public abstract class Hilt_TrackingUIActivity extends AppCompatActivity {
}
