package com.zenredex.dubai.activities.messages;

import androidx.appcompat.app.AppCompatActivity;

// Issue 11 (chat actions: forward) fills this in.
public class TransferMessageContactsActivity extends AppCompatActivity {
}
