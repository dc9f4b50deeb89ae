package com.zenredex.dubai.activities.popups;

import androidx.appcompat.app.AppCompatActivity;

// Issue 13 (notifications and the popup quick reply) fills this in from the first commit's pieces.
public class MessagesPopupActivity extends AppCompatActivity {
}
