package com.elvoro.vpnmasterpro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvoro.vpnmasterpro.R;

/**
 * Lists the countries a VPN server can be chosen in, each code beside its flag, the drawable named
 * by the lower-cased code. A tap makes it MainActivity.selectedCountry and goes back.
 */
public class Servers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] countries = getResources().getStringArray(R.array.server_countries);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                int flag = getResources().getIdentifier(countries[position].toLowerCase(), "drawable", getPackageName());
                view.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
                return view;
            }
        });
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            MainActivity.selectedCountry = countries[position];
            finish();
        });
        setContentView(listView);
    }
}
