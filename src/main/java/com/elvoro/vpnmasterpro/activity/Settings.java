package com.elvoro.vpnmasterpro.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The settings screen, opened from the drawer; its title comes from the manifest. */
public class Settings extends AppCompatActivity {
}
