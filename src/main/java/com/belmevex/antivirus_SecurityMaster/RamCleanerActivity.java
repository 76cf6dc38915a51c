package com.belmevex.antivirus_SecurityMaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.belmevex.antivirus_SecurityMaster.util.RamCleanerFragment;

/**
 * Hosts RamCleanerFragment, which handles the menu's refresh and select-all items and finishes
 * this activity with its result.
 */
public class RamCleanerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RamCleanerFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ram_cleaner, menu);
        return true;
    }
}
