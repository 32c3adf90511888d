package com.elvoro.vpnmasterpro.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The privacy policy screen, opened from the drawer; its title comes from the manifest. */
public class privacy extends AppCompatActivity {
}
